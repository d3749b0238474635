/*
 * Shows a course's materials in a MaterialProfileDetailView and offers a purchase bar at the
 * bottom. updateActivityUI binds the views, loads the list for the fixed "chinese-english"/"clip"
 * pair using the course id from the intent, and hands it to the detail view, whose item clicks
 * open MaterialUnitHomeActivityOld. On each resume, checkPrivilege shows or hides the tool area
 * based on member privilege and adjusts the list's bottom margin to match. Tapping the tool area
 * sends users who are not logged in, or are logged in anonymously, to the login screen, and
 * everyone else to the payment screen.
 */
package com.zalrezo.langpool.ui.language.clip.old;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.base.LoginHomeActivity;
import com.zalrezo.langpool.ui.common.material.base.MaterialUnitHomeActivityOld;
import com.zalrezo.langpool.ui.mine.ServicePayActivity;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

public class CourseProfileActivityByWechat extends BaseActivity{

    private RelativeLayout rl_finish, rl_title, rl_tool_area;
    private TextView tv_title;
    private ImageView iv_image_bk;
    private MaterialProfileDetailView profile_view;

    public String course_id;
    public OutlineBean course_outline;

    public static String Course_ID = "course_id";
    public static String Course_Outline = "course_outline";

    public List<OutlineBean> profile_list;

    @Override
    public void initData() {
    }

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.course_profile_activity_old, null);
    }

    @Override
    public void updateActivityUI() {
        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        rl_finish.setOnClickListener(this);

        rl_title = (RelativeLayout) $(R.id.rl_title);
        tv_title = (TextView) $(R.id.tv_title);

        iv_image_bk = (ImageView)$(R.id.iv_image_bk);
        ImageLoaderUtil.loadImageBackground(R.mipmap.image_sand_shell, iv_image_bk);

        profile_view = (MaterialProfileDetailView) $(R.id.material_profile_view);

        rl_tool_area = (RelativeLayout) $(R.id.rl_tool_area);
        rl_tool_area.setOnClickListener(this);

        updateUI();
    }

    private void updateUI() {
        updateData();
        profile_view.updateUI(CourseProfileActivityByWechat.this, profile_list);

        profile_view.setOnListener(new MaterialProfileDetailView.onListener() {
            @Override
            public void onItemClick(OutlineBean one) {
                clickItem(one);
            }
        });
    }

    private void updateData() {
        // 获取从别处打包过来的数据
        Intent intent = getIntent();
        course_id = intent.getStringExtra(Course_ID);
        // The outline extra must be supplied, because openPayActivity reads its caption.
        course_outline = intent.getParcelableExtra(Course_Outline);
        // The list is loaded for a fixed subject and module, with the course id as the category.
        profile_list = MaterialEntity.loadMaterialProfileList("chinese-english", "clip", course_id);
    }

    private void updateTitle() {
    }

    private void checkPrivilege() {
        // With member privilege, the tool area is hidden and the list's bottom margin shrinks to
        // 10dp. Without it, the area is shown and 68dp is left below the list.
        if (PrivilegeEntity.isHasMemberPrivilege(course_id) == true){
            rl_tool_area.setVisibility(View.GONE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) profile_view.getLayoutParams();
            layoutParams.bottomMargin = MyUtil.dip2px(CourseProfileActivityByWechat.this, 10);
            profile_view.setLayoutParams(layoutParams);
        }
        else{
            rl_tool_area.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) profile_view.getLayoutParams();
            layoutParams.bottomMargin = MyUtil.dip2px(CourseProfileActivityByWechat.this, 68);
            profile_view.setLayoutParams(layoutParams);
        }
    }

    private void clickItem(OutlineBean one) {
        // The extras identify the tapped material by subject, module, category (the course id) and
        // material id.
        Intent intent = new Intent(MyApplication.getContext(), MaterialUnitHomeActivityOld.class);
        intent.putExtra("subject", "chinese-english");
        intent.putExtra("module-name", "clip");
        intent.putExtra("category-id", course_id);
        intent.putExtra("material-id", one.getId());
        startActivity(intent);
    }

    public void clickBuy(){
        String uid = SettingEntity.loginUserID();
        // A null or empty user id, or an anonymous login, opens login with request code 0 instead
        // of payment.
        if ((uid == null) || (uid.length() <= 0)||(SettingEntity.isAnonymousLogin())){
            Intent intent = new Intent(MyApplication.getContext(), LoginHomeActivity.class);
            startActivityForResult(intent, 0);
            return;
        }

        openPayActivity();
    }

    /**
     * Starts payment with request code 110, passing money "1", the course caption as the title and
     * the course id as servid.
     */
    public void openPayActivity(){
        Intent intent = new Intent(CourseProfileActivityByWechat.this, ServicePayActivity.class);
        intent.putExtra("money", "1");
        intent.putExtra("title", "" + course_outline.caption);
        intent.putExtra("servid", course_id);
        intent.putExtra("type", "");
        startActivityForResult(intent, 110);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_finish:
                finish();
                break;

            case R.id.rl_tool_area:
                clickBuy();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs again on every resume, so returning from login or payment updates the tool
        // area.
        checkPrivilege();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
