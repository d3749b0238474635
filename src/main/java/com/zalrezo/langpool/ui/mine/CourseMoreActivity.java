package com.zalrezo.langpool.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.CourseEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.base.LoginHomeActivity;
import com.zalrezo.langpool.ui.common.NavigationAreaView;
import com.zalrezo.langpool.ui.common.SPViewUtil;

/**
 * Shows a VIP course detail page. Views are looked up once; then each updateActivityUI and
 * onResume refreshes a CourseMoreView, the close area and the action caption. The course id is
 * read from the launching Intent once. The outline is loaded once from CourseEntity, or replaced
 * by an empty OutlineBean when none is found. Tapping the action area sends a user with no login
 * ID, or an anonymous login, to the login screen; any other user goes to ServicePayActivity with
 * the outline.
 */
public class CourseMoreActivity extends BaseActivity {
    public OutlineBean course_outline;
    /**
     * Key for an Intent extra; this class never reads it.
     */
    public static String Course_ID_Prefix = "course_id_prefix";
    /**
     * Key under which the caller puts the course id that paramInit reads.
     */
    public static String Course_ID = "course_id";

    private RelativeLayout rl_title;
    private RelativeLayout rl_finish;
    private ImageView iv_image_bk;
    private TextView tv_title;

    private CourseMoreView course_more_view;

    private RelativeLayout rl_action_area;
    private TextView tv_action_caption;
    private RelativeLayout rl_navigation_area;
    private NavigationAreaView navigation_close_view;

    public String course_id_prefix;
    public String course_id;

    private RelativeLayout rl_protocol;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.course_more_activity, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {
        // course_more_view stays null until this block runs, so the view lookups and listener
        // setup happen only on the first call.
        if (course_more_view == null) {
            rl_title = (RelativeLayout) $(R.id.rl_title);
            tv_title = (TextView) $(R.id.tv_title);
            // Raises the title bar in its parent's drawing order so it stays above overlapping
            // siblings.
            rl_title.bringToFront();

            iv_image_bk = (ImageView) $(R.id.iv_image_bk);

            course_more_view = (CourseMoreView) $(R.id.course_more_view);
            course_more_view.setVisibility(View.VISIBLE);

            rl_protocol = (RelativeLayout) $(R.id.rl_protocol);
            rl_protocol.setOnClickListener(this);

            rl_action_area = (RelativeLayout) $(R.id.rl_action_area);
            tv_action_caption = (TextView) $(R.id.tv_action_caption);
            rl_action_area.setOnClickListener(this);

            rl_navigation_area = (RelativeLayout) $(R.id.rl_navigation_area);
            navigation_close_view = (NavigationAreaView) $(R.id.navigation_close_view);

            rl_title.setOnClickListener(this);

            // Status bar setup also runs only once, together with the lookups.
            SPViewUtil.configStatusBar(this);
        }

        updateUI();
    }

    private void updateUI() {
        // Any exception stops the remaining steps and is only printed. For example, a failure in
        // updateCourseMoreView leaves the navigation area and the caption untouched.
        try {
            updateData();
            updateCourseMoreView();
            updateNavigationAreaView();
            checkPrivilege();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateData() {
        paramInit();
        // Once an outline is held, later refreshes reuse it instead of calling CourseEntity again.
        if (course_outline != null) {
            return;
        }
        course_outline = CourseEntity.analyzeVIPCourseOutline();
        if (course_outline == null) {
            // An empty bean lets later getProtocol calls and the pay Intent work on an object
            // instead of null.
            course_outline = new OutlineBean();
        }
    }

    private void paramInit() {
        // The id is read from the Intent only on the first refresh; later refreshes keep the
        // stored value.
        if (this.course_id != null) {
            return;
        }
        this.course_id = SPStringUtil.checkNull(getIntent().getStringExtra(Course_ID));
    }

    private void updateCourseMoreView() {
        course_more_view.parent_activity = this;

        course_more_view.course_id = this.course_id;
        course_more_view.course_outline = this.course_outline;
        // A new listener is set on every refresh. A title from the course view goes to the title
        // bar, and a close request ends this activity.
        course_more_view.setOnMyListener(new CourseMoreView.onMyListener() {
            @Override
            public void onUpdateTitle(String title) {
                updateTitle(title);
            }

            @Override
            public void onClickClose() {
                finish();
            }
        });
        course_more_view.updateUI();
    }

    private void updateNavigationAreaView() {
        rl_navigation_area.setVisibility(View.VISIBLE);
        navigation_close_view.parent_activity = this;
        navigation_close_view.ui_style = "course";
        navigation_close_view.setOnMyListener(new NavigationAreaView.onMyListener() {
            @Override
            public void onClickClose() {
                finish();
            }
        });
        navigation_close_view.updateUI();
    }

    private void updateTitle(String title) {
        tv_title.setText(title);
    }

    private void checkPrivilege() {
        // The caption is the renewal text when the user holds this course's privilege, and the VIP
        // sign-up text otherwise.
        if (PrivilegeEntity.isHasCoursePrivilege(this.course_id) == true) {
            tv_action_caption.setText("我要续期");
        } else {
            tv_action_caption.setText("我要开通VIP会员");
        }
    }

    public void clickProtocolArea() {
        ///打开协议
        String protocol = course_outline.getProtocol();
        // The same protocol value is passed for both string arguments.
        SPViewUtil.openWebOneActivity(this, protocol, protocol);
    }

    public void clickToolArea() {
        // The caption is refreshed before the purchase flow starts, so it matches the current
        // privilege.
        checkPrivilege();

        clickBuy();
    }

    public void clickBuy() {
        String userID = SettingEntity.loginUserID();
        // A null or empty user id, or an anonymous login, goes to login with request code 0; only
        // a real logged-in user reaches the pay screen.
        if (userID == null || userID.length() <= 0 || SettingEntity.isAnonymousLogin()) {
            Intent loginHomeIntent = new Intent(MyApplication.getContext(), LoginHomeActivity.class);
            startActivityForResult(loginHomeIntent, 0);
            return ;
        }

        openPayActivity();
    }

    public void openPayActivity() {
        Intent payIntent = new Intent(this, ServicePayActivity.class);
        // The cast needs OutlineBean to implement Parcelable, or it throws ClassCastException. The
        // pay screen is started with request code 110.
        payIntent.putExtra(ServicePayActivity.Param_OutlineBean, (android.os.Parcelable) this.course_outline);
        startActivityForResult(payIntent, 110);
    }

    @Override
    public void onClick(View v) {
        // rl_title is also registered but matches no case, so tapping it does nothing.
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.rl_protocol:
                clickProtocolArea();
                break;
            case R.id.rl_action_area:
                clickToolArea();
                break;
        }
    }

    @Override
    public void onPause() {
        // The view is still null if no updateActivityUI has looked it up yet.
        if (course_more_view != null) {
            course_more_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes on every return to the screen, so the caption reflects any privilege gained
        // after login or payment.
        updateUI();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
