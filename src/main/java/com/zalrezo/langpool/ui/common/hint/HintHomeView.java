/*
 * Full-screen hint panel that chooses a message and button captions from a source type and shows
 * them through a one-row HintHomeAdapter. updateUI inflates the layout on first use, recomputes
 * hint_text, action_caption and more_caption in updateData, then either creates the adapter or
 * notifies it. The adapter reads those three fields back through its listener each time it binds.
 * The owner must set parent_activity and source_type, and may set hint_text, before calling
 * updateUI. Taps on the background, the list area or the row close the panel through onMyListener,
 * while the action and more captions open other screens depending on the source type.
 */
package com.zalrezo.langpool.ui.common.hint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.base.LoginHomeActivity;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.ToastUtil;

public class HintHomeView extends RelativeLayout implements View.OnClickListener {

    /**
     * Set by the host before updateUI; updateData replaces it with the value returned by
     * SPStringUtil.checkNull, and clickAction and clickMore compare that stored value.
     */
    public String source_type;
    /**
     * Handed to the adapter and used to start every follow-up screen, including the login screen,
     * so activity results go back to this activity.
     */
    public Activity parent_activity;

    private RelativeLayout rl_bk;

    private RelativeLayout rl_recycleview_area;
    private RecyclerView rv;
    private HintHomeAdapter rvAdapter;

    private RelativeLayout rl_login;
    private TextView tv_login;

    /**
     * Text supplied by the caller; when it is non-empty it takes the place of the per-type default
     * in most branches of updateData.
     */
    public String hint_text;
    private String action_caption;
    private String more_caption;


    /**
     * None of the constructors inflate anything; the layout is added on the first call to
     * updateUI.
     */
    public HintHomeView(Context context) {
        super(context);
    }

    public HintHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HintHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }





    public void updateUI() {

        try {
            // rv serves as the sign that the layout is inflated, so the layout is added only once
            // even though onResume calls this repeatedly.
            if (rv == null) {
                initUI();
            }

            updateData();

            updateAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void initUI() {
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.hint_home_view, this);

        rl_bk = (RelativeLayout) findViewById(R.id.rl_bk);
        // The background and the list area both use this class as their click listener, so taps
        // outside the row close the panel.
        rl_bk.setOnClickListener(this);

        rl_recycleview_area = (RelativeLayout) findViewById(R.id.rl_recycleview_area);
        rl_recycleview_area.setOnClickListener(this);

        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));

        rl_login = (RelativeLayout) findViewById(R.id.rl_login);

        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_login.setOnClickListener(this);
    }

    private void updateData() {
        source_type = SPStringUtil.checkNull(source_type);

        // Each privilege branch builds its default from a fixed sentence plus login_hint, which
        // stays empty once the user is logged in. The default is written back into hint_text, so
        // later runs, for example from onResume, find it set and keep it rather than rebuilding
        // it.
        if (source_type.equals("no-audio-privilege")) {
            String login_hint = "";
            if (!PrivilegeEntity.isAlreadyLogin()) {
                login_hint = "（若是会员请您先登录）";
            }

            if (SPStringUtil.isEmpty(hint_text)) {
                hint_text = "这里的英文例句，语音播放功能（单句循环或顺序循环），是会员专属功能" + login_hint;
            }

            action_caption = "了解会员";
            more_caption = "";
        } else if (source_type.equals("no-content-privilege")) {
            String login_hint = "";
            if (!PrivilegeEntity.isAlreadyLogin()) {
                login_hint = "（若是会员请您先登录）";
            }

            if (SPStringUtil.isEmpty(hint_text)) {
                hint_text = "此内容是会员专属福利" + login_hint;
            }

            action_caption = "了解会员";
            more_caption = "";
        } else if (source_type.equals("no-function-privilege")) {
            String login_hint = "";
            if (!PrivilegeEntity.isAlreadyLogin()) {
                login_hint = "（若是会员请您先登录）";
            }

            if (SPStringUtil.isEmpty(hint_text)) {
                hint_text = "此功能是会员专属福利" + login_hint;
            }

            action_caption = "了解会员";
            more_caption = "";
        } else if (source_type.equals("no-vip-content-privilege")) {
            String login_hint = "";
            if (!PrivilegeEntity.isAlreadyLogin()) {
                login_hint = "（若是VIP会员请您先登录）";
            }

            if (SPStringUtil.isEmpty(hint_text)) {
                hint_text = "此内容是VIP会员专属福利" + login_hint;
            }

            action_caption = "了解VIP会员";
            more_caption = "";
        } else if (source_type.equals("no-vip-function-privilege")) {
            String login_hint = "";
            if (!PrivilegeEntity.isAlreadyLogin()) {
                login_hint = "（若是VIP会员请您先登录）";
            }

            if (SPStringUtil.isEmpty(hint_text)) {
                hint_text = "此功能是VIP会员专属福利" + login_hint;
            }

            action_caption = "了解VIP会员";
            more_caption = "";
        } else if (source_type.equals("no-privilege") || source_type.equals("sectionhome-example")) {
            String login_hint = "";
            if (!PrivilegeEntity.isAlreadyLogin()) {
                login_hint = "（若是会员请您先登录）";
            }

            if (SPStringUtil.isEmpty(hint_text)) {
                hint_text = "此功能是会员专属福利" + login_hint;
            }

            action_caption = "了解会员";
            more_caption = "";
        } else if (source_type.equals("no-text-index-privilege")) {
            String login_hint = "";
            if (!PrivilegeEntity.isAlreadyLogin()) {
                login_hint = "（若是会员请您先登录）";
            }

            if (SPStringUtil.isEmpty(hint_text)) {
                hint_text = "这部分是会员专属福利" + login_hint;
            }

            action_caption = "如何加入会员";
            more_caption = "";
        } else if (source_type.equals("search")) {
            if (SPStringUtil.isEmpty(hint_text)) {
                hint_text = "最多打开两次搜索页，前面已经打开了两次搜索页";
            }

            action_caption = "";
            more_caption = "";
        } else if (source_type.equals(HintHomeActivity.Param_Source_Type_UI_Already_Open)) {
            hint_text = "前面已经打开过，想看的话可回退";
            action_caption = "";
            more_caption = "";
        } else if (source_type.equals(HintHomeActivity.Param_Source_Type_UI_Too_many)) {
            if (SPStringUtil.isEmpty(hint_text)) {
                hint_text = "打开太多页面了，不能再打开了";
            }

            action_caption = "";
            more_caption = "";
        } else if (source_type.equals("no-source-weburl-privilege")) {
            if (SPStringUtil.isEmpty(hint_text)) {
                hint_text = "此功能是会员专属福利" + "，这个功能用不了（用来启动手机浏览器浏览该内容，然后可在手机浏览器中打开内容对应的APP，进行视频的下载缓存等操作）";
            }

            action_caption = "";
            more_caption = "";
        } else if (source_type.equals(HintHomeActivity.Param_Source_Min_Ver)) {
            String min_ver_desc = SettingEntity.minVerDesc();
            String latest_ver = SettingEntity.latestVer();
            String latest_ver_desc = SettingEntity.latestVerDesc();

            if (SPStringUtil.isEmpty(hint_text)) {
                hint_text = "当前APP版本（" + SettingEntity.getAppVerByDate() + "发布的）" + min_ver_desc + "\r\n\r\n最新版本是" + latest_ver + "发布的\r\n\r\n" + latest_ver_desc;
            }

            action_caption = "更新一下APP版本";
            more_caption = "";
        } else if (source_type.equals(HintHomeActivity.Param_Source_Download_Allki)) {
            if (SPStringUtil.isEmpty(hint_text)) {
                hint_text = "此功能是会员专属福利" + "，暂时不支持手动升级数据";
            }

            action_caption = "如何加入会员";
            more_caption = "";
        } else {
            hint_text = "";
            action_caption = "";
            more_caption = "";
        }
    }

    /**
     * Called only from clickLogin; otherwise the login area keeps the visibility it had when
     * inflated.
     */
    private void updateLoginArea() {
        if (!PrivilegeEntity.isAlreadyLogin()) {
            rl_login.setVisibility(View.VISIBLE);
        } else {
            rl_login.setVisibility(View.GONE);
        }
    }


    private void updateAdapter() {
        // The adapter is created and wired only once; later calls just notify it, and rebinding
        // picks up the new field values through the listener below.
        if (rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();
        } else {
            rvAdapter = new HintHomeAdapter();
            // Set before setAdapter so the screen width can be measured on the first bind.
            rvAdapter.activity = parent_activity;

            rv.setAdapter(rvAdapter);

            // The loaders return the fields as they are when called, so values from later
            // updateData runs show up on the next rebind.
            rvAdapter.setOnAdapterListener(new HintHomeAdapter.onAdapterListener() {
                @Override
                public String onLoadHintText() {
                    return hint_text;
                }

                @Override
                public String onLoadActionCaption() {
                    return action_caption;
                }

                @Override
                public String onLoadMoreCaption() {
                    return more_caption;
                }

                @Override
                public void onClickAction() {


                    clickAction();
                }

                @Override
                public void onClickMore() {
                    clickMore();
                }

                @Override
                public void onClickClose() {
                    clickClose();
                }
            });


        }


    }

    /**
     * The membership-related types, including Param_Source_Download_Allki, open the same course
     * screen, and Param_Source_Min_Ver goes to openUpdateApp. Any other type just closes the
     * panel.
     */
    public void clickAction() {
        if (source_type.equals("no-audio-privilege")) {
            SPViewUtil.openCoursePrivateActivity(parent_activity);
        } else if (source_type.equals("no-content-privilege")) {
            SPViewUtil.openCoursePrivateActivity(parent_activity);
        } else if (source_type.equals("no-vip-function-privilege")) {
            SPViewUtil.openCoursePrivateActivity(parent_activity);
        } else if (source_type.equals("no-vip-content-privilege")) {
            SPViewUtil.openCoursePrivateActivity(parent_activity);
        } else if (source_type.equals("no-function-privilege")) {
            SPViewUtil.openCoursePrivateActivity(parent_activity);
        } else if (source_type.equals("no-privilege")) {
            SPViewUtil.openCoursePrivateActivity(parent_activity);
        } else if (source_type.equals("no-text-index-privilege")) {
            SPViewUtil.openCoursePrivateActivity(parent_activity);
        } else if (source_type.equals("sectionhome-example")) {
            SPViewUtil.openCoursePrivateActivity(parent_activity);
        } else if (source_type.equals(HintHomeActivity.Param_Source_Download_Allki)) {
            SPViewUtil.openCoursePrivateActivity(parent_activity);
        } else if (source_type.equals(HintHomeActivity.Param_Source_Min_Ver)) {
            openUpdateApp();
        } else {
            clickClose();
        }
    }

    /**
     * Only these two types react to the more link; for any other type the tap does nothing.
     */
    public void clickMore() {
        if (source_type.equals("no-audio-privilege")) {
            SPViewUtil.openHintNoExampleAudioActivity(parent_activity, false);
        } else if (source_type.equals("sectionhome-example")) {
            openExampleSectionActivity();
        }
    }

    public void openExampleSectionActivity() {
        // The example section id is looked up under the "chinese-english" key and opened with the
        // other arguments left empty.
        String section_id = SettingEntity.exampleSection("chinese-english");

        SPViewUtil.openSectionHomeActivity(parent_activity, "", section_id, "", "", "");
    }

    /**
     * clickClose and clickHide both forward to onMyListener; if no listener is set, the tap does
     * nothing.
     */
    private void clickClose() {
        if (listener != null) {
            listener.onClickClose();
        }
    }


    private void clickLogin() {
        // If the user is already logged in, a toast is shown and the login area is hidden instead
        // of opening the login screen.
        if (PrivilegeEntity.isAlreadyLogin()) {
            ToastUtil.show("我们已经登录过了");
            updateLoginArea();
            return;
        }

        Intent intent = new Intent(MyApplication.getContext(), LoginHomeActivity.class);
        // Started from parent_activity with request code 0, so any result goes to that activity,
        // not to this view.
        parent_activity.startActivityForResult(intent, 0);
    }

    private void clickBottomArea() {

    }

    private void clickHide() {
        if (listener != null) {
            listener.onClickClose();
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Background and list-area taps close the panel; the row itself closes through the
        // adapter's onClickClose.
        if (id == R.id.rl_bk) {
            clickHide();

            return;
        }

        if (id == R.id.rl_recycleview_area) {
            clickHide();

            return;
        }

        if (id == R.id.tv_login) {
            clickLogin();

            return;
        }
    }



    private void updateTitle() {

    }




    public void onPause() {

    }

    /**
     * Each resume runs updateUI again, so the texts and captions are recomputed and the row is
     * rebound.
     */
    public void onResume() {
        updateUI();
    }


    public void openUpdateApp() {
    }


    /**
     * Set by the host activity; while it is null, close and hide taps are ignored.
     */
    private onMyListener listener;

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    public interface onMyListener {
        void onClickClose();
    }
}
