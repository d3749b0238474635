/*
 * Lists the materials of one course passed in by intent and keeps member-only items behind the
 * course privilege. updateActivityUI leads to updateUI, which binds views once, reads the course
 * id and outline from the intent, builds the profile list, sets up the MaterialProfileView with
 * callbacks into this class and sets the title. The bottom tool area shows a caption chosen from
 * the outline's stat and buy fields or from the privilege state. checkPrivilege refreshes that
 * caption on every resume, and tapping the area shows a toast or opens CourseMoreActivity with the
 * same extras. Tapping the title scrolls the list back to the top.
 */
package com.zalrezo.langpool.ui.language.clip.old;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.MaterialProfileView;
import com.zalrezo.langpool.ui.mine.CourseMoreActivity;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseProfileActivity extends BaseActivity{

    private RelativeLayout rl_finish, rl_title, rl_tool_area;
    private TextView tv_title, tv_tool_caption;
    private MaterialProfileView material_profile_view;

    public String subject_selected = "chinese-english";
    public String moduleName_selected = "clip";
    public String categoryID_selected;
    public String course_id;
    public OutlineBean course_outline;

    /**
     * Intent extra keys that updateData reads and that are reused when forwarding to
     * CourseMoreActivity.
     */
    public static String Course_ID = "course_id";
    public static String Course_Outline = "course_outline";

    private List<OutlineBean> profile_list;

    /**
     * Starting selection given to the child view on every refresh.
     */
    private int seq_beginning = 0;

    @Override
    public void initData() {
    }

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.course_profile_activity, null);
    }

    @Override
    public void updateActivityUI() {
        updateUI();
    }

    /** 刷新整个界面，包括基本信息的更新。 **/
    private void updateUI(){
        // 初始化构造布局，绑定好监听器。多次刷新只执行一次。
        if(material_profile_view == null) {
            // initUI binds the views and click listeners once; later refreshes skip it because the
            // profile view is already set.
            initUI();
        }
        updateData();
        updateMaterialProfileView();
        updateTitle();
    }

    private void initUI(){
        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        rl_finish.setOnClickListener(this);

        rl_title = (RelativeLayout) $(R.id.rl_title);
        rl_title.setOnClickListener(this);
        tv_title = (TextView) $(R.id.tv_title);

        material_profile_view = (MaterialProfileView) $(R.id.material_profile_view);

        rl_tool_area = (RelativeLayout) $(R.id.rl_tool_area);
        tv_tool_caption = (TextView) $(R.id.tv_tool_caption);
        rl_tool_area.setOnClickListener(this);
    }

    private void updateData() {
        // 获取从别处打包过来的数据
        Intent intent = getIntent();
        // The id is trimmed; the outline is read as a Parcelable and is null if the caller did not
        // supply it.
        course_id = SPStringUtil.checkNull(intent.getStringExtra(Course_ID)).trim();
        course_outline = intent.getParcelableExtra(Course_Outline);
        // The list category is the course id itself.
        categoryID_selected = course_id;

        loadProfileList();
    }

    /**
     * Each call queries MaterialEntity again and replaces profile_list, so every request from the
     * child view rebuilds the list. Items whose trimmed member value is not "yes" (empty included)
     * come first in source order, then the "yes" items. A null result returns null and keeps
     * whatever list was built before.
     */
    private List<OutlineBean> loadProfileList(){
        List<OutlineBean> o = MaterialEntity.loadMaterialProfileList(subject_selected, moduleName_selected, categoryID_selected);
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

        // The second pass adds only the "yes" items that the first pass skipped.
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

    private void updateMaterialProfileView() {
        // The selection fields are copied into the child view before its updateUI call.
        material_profile_view.parent_activity = CourseProfileActivity.this;
        material_profile_view.seq_selected = seq_beginning;
        material_profile_view.subject_selected = subject_selected;
        material_profile_view.moduleName_selected = moduleName_selected;
        material_profile_view.categoryID_selected = categoryID_selected;

        material_profile_view.updateUI();

        // These callbacks send list loading, member-icon checks and item clicks back to this
        // activity, and positions index the reordered list.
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
                // The head caption is the outline's event text, or a fixed welcome string when
                // there is no outline.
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

    private void updateTitle() {
        // Removes every "#@" marker from the caption, so "A#@B" is shown as "AB".
        String temp = SPStringUtil.checkNull(course_outline.caption).trim();
        temp = temp.replace("#@","");
        tv_title.setText(temp);
    }

    /**
     * Builds the list if needed; a position past the end or a null entry gives false. The member
     * value is compared without trimming, so only an exact "yes" marks an item.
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
     * Picks the tool caption in this order. A stat of "no" shows a not-yet-available notice.
     * Otherwise, a buy value starting with "no" shows either the result of analyzeSecondStringPart
     * on the "#@"-separated value or, without the separator, the outline's description. Only after
     * that is the course privilege checked: it shows the end time when held and a join prompt when
     * not.
     */
    private void checkPrivilege() {
        String stat = SPStringUtil.checkNull(course_outline.getStat()).trim();
        String buy = SPStringUtil.checkNull(course_outline.getBuy()).trim();
        if (stat != null){
            if (stat.equals("no")){
                tv_tool_caption.setText("暂未推出，敬请期待");
                return;
            }
        }

        if ((buy != null) && (buy.startsWith("no"))){

            if (buy.contains("#@") == false){
                tv_tool_caption.setText(course_outline.getDesc());
            }
            else{
                String price = SPStringUtil.analyzeSecondStringPart(SPStringUtil.checkNull(buy), "#@");
                tv_tool_caption.setText(price);
            }

            return;
        }

        if (PrivilegeEntity.isHasCoursePrivilege(course_id) == true){
            String end_time = "" + PrivilegeEntity.loadCaptionOfPrivilegeEndTime(course_id);
            tv_tool_caption.setText("学霸好！迷你课有效期到 " + end_time);
        }
        else{
            tv_tool_caption.setText("参加迷你课");
        }
    }

    public void clickHeadImage(){
        // An empty web URL falls back to the local error page.
        String url = SPStringUtil.checkNull(course_outline.getWeburl());
        if (TextUtils.isEmpty(url)){
            url = SPDataBase.urlOfLocalErrorHtml();
        }
        SPViewUtil.openWebOneActivity(CourseProfileActivity.this, url, "");
    }

    /**
     * Stores the clicked position under the "ui"/"hhh" setting first. Returns true for items not
     * marked "yes" or when the course privilege is held; otherwise it shows the notice and returns
     * false.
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
        List<String> menu_list = new ArrayList<>();
        menu_list.add(SPViewUtil.Alert_Image_Type_Happy);
        menu_list.add("报告，我们还没有参加这个迷你课，更多内容看不了。");
        menu_list.add("知道了");

        // Both dialog callbacks are empty, so the notice only informs the user.
        SPViewUtil.showMyAlertDialog(CourseProfileActivity.this, menu_list, new SPViewUtil.onMyAlertDialogListener() {
            @Override
            public void onClickCancel() {

            }

            @Override
            public void onClickOK() {

            }
        });
    }

    private void clickTitle(){
        // The list scrolls only when the view exists and the list has items.
        if (material_profile_view == null) return;

        if ((profile_list == null) || (profile_list.size() == 0)){
            return ;
        }

        material_profile_view.goTop();
    }

    /**
     * Follows the same order as checkPrivilege but reports through toasts, and reads stat and buy
     * without trimming. For a course that is neither unreleased nor blocked by buy, the caption is
     * refreshed and CourseMoreActivity opens whether or not the privilege is held.
     */
    public void clickToolArea(){
        String stat = course_outline.getStat();
        if (stat != null){
            if (stat.equals("no")){
                ToastUtil.show("我们将在后续推出此迷你课，敬请期待");
                return;
            }
        }

        String buy = course_outline.getBuy();

        if ((buy != null) && (buy.startsWith("no"))){

            // When buy contains "#@", the toast shows what analyzeSecondStringPart returns for it;
            // otherwise it shows the outline's description.
            ToastUtil.show(SPStringUtil.checkNull(buy.contains("#@") ? SPStringUtil.analyzeSecondStringPart(SPStringUtil.checkNull(buy), "#@") : course_outline.getDesc()));

            return;
        }

        checkPrivilege();

        openCourseMoreActivity();
    }

    public void openCourseMoreActivity(){
        Intent intent = new Intent(CourseProfileActivity.this, CourseMoreActivity.class);
        // Forwards the course under the same keys this activity reads.
        intent.putExtra(Course_ID, course_id);
        intent.putExtra(Course_Outline, (android.os.Parcelable) course_outline);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_finish:
                finish();
                break;

            case R.id.rl_title:
                clickTitle();
                break;

            case R.id.rl_tool_area:
                clickToolArea();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resumes the child view, then refreshes the tool caption, so privilege changes made
        // elsewhere appear when the user returns.
        if (material_profile_view != null) material_profile_view.onResume();

        checkPrivilege();
    }

    @Override
    public void onPause() {
        // The child view is paused before the base activity's own pause, just as onDestroy
        // destroys it before the base handling.
        if (material_profile_view != null) material_profile_view.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (material_profile_view != null) material_profile_view.onDestroy();
        super.onDestroy();
    }
}
