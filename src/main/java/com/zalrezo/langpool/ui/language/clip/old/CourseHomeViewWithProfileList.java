/*
 * Shows the materials of one fixed course inside a layout that an activity can embed, by giving a
 * MaterialProfileView its selection fields and callbacks. updateUI inflates the layout once, then
 * updateData loads the course outline and the profile list, then updateMaterialProfileView copies
 * the selection into the child view, refreshes it and installs listeners that call back into this
 * class. The list is cached in profile_list and reordered so that free items come before member
 * items, and the item positions the child view reports index this reordered list. parent_activity,
 * which the host assigns, is passed to the child view and used for the alert and the web page.
 */
package com.zalrezo.langpool.ui.language.clip.old;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.CourseEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.MaterialProfileView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseHomeViewWithProfileList extends RelativeLayout implements View.OnClickListener{

    private MaterialProfileView material_profile_view;
    public Activity parent_activity;

    /**
     * Subject and module keys used when loading the material list, also copied into the child
     * view.
     */
    public String subject_selected = "chinese-english";
    public String moduleName_selected = "clip";
    /**
     * Set to the same value as course_id once updateData runs, and null before that.
     */
    public String categoryID_selected;
    public String course_id;
    public OutlineBean course_outline;

    /**
     * Cached reordered list; it stays null if the loader returns null, so a later call tries the
     * load again.
     */
    private List<OutlineBean> profile_list;

    public CourseHomeViewWithProfileList(Context context) {
        super(context);
    }

    public CourseHomeViewWithProfileList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseHomeViewWithProfileList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 刷新整个界面，包括基本信息的更新。 **/
    public void updateUI(){
        // Any exception during inflation or loading is only logged, so the view may stay partly
        // built.
        try {
            // 初始化布局，多次刷新只执行一次。
            if(material_profile_view == null) {
                initUI();
            }
            updateData();
            updateMaterialProfileView();
        }
        catch (Exception e){
            LogUtil.printError("CourseHomeView updateUI:: ", e);
        }
    }

    public void updateData(){
        // 读取固定课程的大纲，并加载资料列表
        course_id = "co-ccee-video-a";
        course_outline = CourseEntity.loadCourseCategoryOutline(course_id);
        categoryID_selected = course_id;

        loadProfileList();

    }

    /**
     * Returns the cached list when there is one, so once it is built, calls from the child view's
     * listener never reload it. Items whose trimmed member value is anything other than "yes"
     * (empty included) come first in source order, then the "yes" items in source order. Example:
     * A "yes", B "", C "no", D " yes " gives B, C, A, D.
     */
    private List<OutlineBean> loadProfileList() {
        if(profile_list != null) return profile_list;

        List<OutlineBean> o = MaterialEntity.loadMaterialProfileList(subject_selected, moduleName_selected, categoryID_selected);
        // A null result leaves profile_list null and is returned to the caller as is.
        if (o == null) return null;

        // 非会员内容在前，会员内容在后
        profile_list = new ArrayList<OutlineBean>();
        String temp;
        int i;
        for (i=0; i< o.size(); i++){
            OutlineBean one = o.get(i);
            temp = SPStringUtil.checkNull(one.getMember()).trim();
            if (TextUtils.isEmpty(temp)){
                profile_list.add(one);
                continue;
            }
            if (! temp.equals("yes")){
                profile_list.add(one);
            }
        }

        // The second pass adds exactly the items the first pass skipped, so each source item
        // appears once.
        for (i=0; i< o.size(); i++){
            OutlineBean one = o.get(i);
            temp = SPStringUtil.checkNull(one.getMember()).trim();
            if (TextUtils.isEmpty(temp) == false){
                if (temp.equals("yes")){
                    profile_list.add(one);
                }
            }
        }

        return profile_list;
    }



    private void initUI(){
        if(material_profile_view != null) return;

        // Inflates into this view as the root, using the application context, not the activity.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.course_home_view, this);

        material_profile_view = (MaterialProfileView) findViewById(R.id.material_profile_view);

    }

    private void updateMaterialProfileView(){
        if (material_profile_view == null) return ;

        // The selection is copied into the child view before its updateUI call.
        material_profile_view.parent_activity = parent_activity;
        material_profile_view.seq_selected = 0;
        material_profile_view.subject_selected = subject_selected;
        material_profile_view.moduleName_selected = moduleName_selected;
        material_profile_view.categoryID_selected = categoryID_selected;

        material_profile_view.updateUI();

        // These callbacks send list loading, member-icon checks and item clicks back to this
        // class, so the child view works on the cached, reordered list.
        material_profile_view.setOnMyListener(new MaterialProfileView.onMyListener() {
            @Override
            public List<OutlineBean> onLoadProfileList() {
                return loadProfileList();
            }

            @Override
            public boolean onIsShowMemberIcon(int position) {
                return isShowMemberIcon(position);
            }

            @Override
            public boolean onClickItem(int position) {
                return clickItem(position);
            }

            @Override
            public String onLoadSourceType() {
                return "clip";
            }
        });

        material_profile_view.setOnHeadAreaListListener(new MaterialProfileView.onHeadAreaListener() {
            @Override
            public String onLoadHeadImage() {
                return "";
            }

            @Override
            public String onLoadHeadCaption() {
                // The caption is the outline's event text, or a fixed welcome string when no
                // outline was loaded.
                if (course_outline != null) return SPStringUtil.checkNull(course_outline.getEvent());
                return "欢迎您";
            }

            @Override
            public void onClickHeadImage() {
                clickHeadImage();
            }

            @Override
            public void onClickLogoImage() {

            }
        });

    }


    /**
     * Loads the list if needed; a position past the end or a null entry gives false. Here the
     * member value is compared without trimming, so only an exact "yes" shows the icon.
     */
    private boolean isShowMemberIcon(int position) {
        if(profile_list == null) loadProfileList();

        if ((profile_list == null) || (position >= profile_list.size())){
            return false;
        }

        OutlineBean one_word = profile_list.get(position);
        if (one_word == null){
            return false;
        }

        String temp = one_word.getMember();
        if (TextUtils.isEmpty(temp)){
            return false;
        }

        if (temp.equals("yes")){
            return true;
        }

        return false;
    }

    /**
     * Returns early when the buy value starts with "no"; otherwise it queries the course
     * privilege.
     */
    private void checkPrivilege() {
        String stat = SPStringUtil.checkNull(course_outline.getStat()).trim();
        String buy = SPStringUtil.checkNull(course_outline.getBuy()).trim();

        if (buy != null && buy.startsWith("no")) {
            return;
        }

        PrivilegeEntity.isHasCoursePrivilege(course_id);
    }

    public void clickHeadImage(){
        // A missing outline or an empty web URL falls back to the local error page.
        String url = (course_outline == null) ? "" : SPStringUtil.checkNull(course_outline.getWeburl());
        if (TextUtils.isEmpty(url)){
            url = SPDataBase.urlOfLocalErrorHtml();
        }
        SPViewUtil.openWebOneActivity(parent_activity, url, "");
    }

    /**
     * Saves the clicked position under the "ui"/"hhh" setting for the current subject before any
     * check. Returns true for items not marked "yes" or when the course privilege is held;
     * otherwise it shows the notice and returns false.
     */
    public boolean clickItem(int position) {
        SettingEntity.saveSettingItem(subject_selected, "ui", "hhh", "" + position);

        // 会员内容无权限查看时弹窗提示
        if(isShowMemberIcon(position) == false) return true;
        if(PrivilegeEntity.isHasCoursePrivilege(course_id) == true) return true;
        alertNotMember();
        return false;
    }

    private void alertNotMember() {
        // The list holds the image type, the message and the button caption, in that order, for
        // the dialog helper.
        List<String> menu_list = new ArrayList<>();
        menu_list.add(SPViewUtil.Alert_Image_Type_Happy);
        menu_list.add("报告，我们还不是会员，更多内容看不了。");
        menu_list.add("知道了");

        // Both dialog callbacks are empty, so the dialog only informs the user.
        SPViewUtil.showMyAlertDialog(parent_activity, menu_list, new SPViewUtil.onMyAlertDialogListener() {
            @Override
            public void onClickCancel() {

            }

            @Override
            public void onClickOK() {

            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    public void onPause() {
        if (material_profile_view != null) material_profile_view.onPause();
    }

    /**
     * Besides forwarding to the child view, this re-runs the privilege check each time the host
     * resumes.
     */
    public void onResume() {
        if (material_profile_view != null) material_profile_view.onResume();

        checkPrivilege();
    }

    public void onDestroy() {
        if (material_profile_view != null) material_profile_view.onDestroy();
    }
}
