/*
 * Wraps a MaterialHomeBaseViewByMulti that is inflated from material_home_view_by_multi. It loads
 * the category list for the selected subject and module once, makes sure four shared maps exist,
 * passes the list and maps by reference to the inner view, and refreshes it. The inner view calls
 * back through its listener for work this view does itself: per-category profile lists, the head
 * image setting, head image and unit clicks, and opening the by-one home activity. UI-mode and
 * category-title clicks go on to the external onMyListener. onPause clears material_all_map, which
 * the inner view shares, and onDestroy saves the scroll position so the next refresh passes it
 * back.
 */
package com.zalrezo.langpool.ui.common.material.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.MaterialUnitActivity;
import com.zalrezo.langpool.ui.language.clip.expand.ExpandProfileActivity;
import com.zalrezo.langpool.ui.language.clip.old.CourseProfileActivity;
import com.zalrezo.langpool.ui.language.middle.MiddleHomeView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialHomeViewByMulti extends RelativeLayout implements View.OnClickListener {
    private MaterialHomeBaseViewByMulti material_home_view;

    // viewpager
    public Activity parent_activity;

    // load data
    public Map<String, List<OutlineBean>> material_all_map;
    /**
     * These maps start null and are created empty in updateData. This class never adds entries to
     * them; it only clears material_all_map.
     */
    public Map<String, String> material_totalcount_map;
    public Map<String, String> material_pos_map;
    public Map<String, List<OutlineBean>> material_four_map;
    public List<OutlineBean> category_list;

    // th && category
    public int image_seq = 1;
    /**
     * Saved in onDestroy and passed back to the inner view on the next updateMaterialHomeView.
     */
    public int first_visible_rv_item = -1;
    public boolean is_show_uimode = false;

    // params
    public String subject_selected = "";
    public String moduleName_selected = "";

    private onMyListener listener;
    private MiddleHomeView.onMyListener snapshotListener;

    public interface onMyListener{
        void onClickUIMode();
        void onClickCategoryTitle(OutlineBean categoryBean, final int index);
    }

    @Override
    public void onClick(View v) {
    }

    public MaterialHomeViewByMulti(Context context) {
        super(context);
    }

    public MaterialHomeViewByMulti(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialHomeViewByMulti(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    public void updateUI() {
        // ui
        try {

            // The layout is inflated only while material_home_view is null.
            if(material_home_view == null) initUI();
            updateData();
            updateMaterialHomeView();

        }catch (Exception e){
            LogUtil.printError("MaterialHomeViewByMulti updateUI:: ",e);
        }
    }


    /**
     * Categories are loaded once. A null result becomes an empty list, so later refreshes never
     * query again. Each map is created only if missing, so the same instances persist across
     * refreshes.
     */
    private void updateData() {
        // data
        if(category_list == null) category_list = loadCategoryList();
        if(category_list == null) category_list = new ArrayList<>();

        if(material_all_map == null) material_all_map = new HashMap<>();
        if(material_totalcount_map == null) material_totalcount_map = new HashMap<>();
        if(material_pos_map == null) material_pos_map = new HashMap<>();
        if(material_four_map == null) material_four_map = new HashMap<>();
    }

    private List<OutlineBean> loadCategoryList(){
        // Redundant when called from updateData, which already checks for null, but it keeps
        // direct calls from querying twice.
        if(category_list != null) return category_list;
        category_list = MaterialEntity.loadMaterialCatagoryList(subject_selected, moduleName_selected);
        return category_list;
    }




    /**********************************************************************
     * profile list
     **********************************************************************/
    private void initUI() {
        inflate(MyApplication.getContext(), R.layout.material_home_view_by_multi,this);
        material_home_view = (MaterialHomeBaseViewByMulti) findViewById(R.id.material_home_view);
    }

    private void updateMaterialHomeView() {
        // load params
        material_home_view.parent_activity = parent_activity;
        // Passes back the position saved by the last onDestroy, or -1 if none was saved.
        material_home_view.first_visible_rv_item = first_visible_rv_item;
        material_home_view.is_show_uimode = is_show_uimode;
        material_home_view.category_list = category_list;
        // The same map objects are passed, not copies, so changes on either side are visible to
        // both.
        material_home_view.material_all_map = material_all_map;
        material_home_view.material_pos_map = material_pos_map;
        material_home_view.material_totalcount_map = material_totalcount_map;
        material_home_view.material_four_map = material_four_map;

        material_home_view.subject_selected = subject_selected;
        material_home_view.moduleName_selected = moduleName_selected;


        // on my listener
        material_home_view.setOnMyListener(new MaterialHomeBaseViewByMulti.onMyListener() {
            @Override
            public List<OutlineBean> onLoadProfileList(String categoryID) {
                // Profile lists are fetched per category whenever the inner view asks; nothing is
                // cached here.
                return loadProfileList(categoryID);
            }

            @Override
            public String onLoadHeadImage() {
                return loadImageURL();
            }

            @Override
            public void onClickHeadImage() {
                clickHeadImage();
            }

            @Override
            public void onClickUIMode() {
                if(listener != null) listener.onClickUIMode();
            }

            @Override
            public void onClickCategoryTitle(OutlineBean category_item, final int pos) {
                if(listener != null) listener.onClickCategoryTitle(category_item,pos);
            }

            @Override
            public void onOpenMaterialProfileActivity(OutlineBean whole_item) {
                // Despite the callback's name, this opens the by-one material home activity
                // through SPViewUtil.
                openMaterialProfileActivity(whole_item);
            }

            @Override
            public void onClickMaterialUnit(String categoryID, OutlineBean whole_item) {
                // The unit click is reported only to the snapshot listener; nothing happens if
                // none is set.
                clickMaterialUnit(categoryID, whole_item);
            }
        });
        material_home_view.updateUI();

    }


    public int getFirstVisibleRVItem(){
        if(material_home_view != null) {
            return material_home_view.getFirstVisibleRVItem();
        }
        return -1;
    }

    public void scrollToPostion(int index){
        if(material_home_view != null) {
            material_home_view.scrollToPostion(index);
        }
    }

    /**
     * 读取一个类型下面的profile
     */
    public List<OutlineBean> loadProfileList(String categoryID) {
        // An empty categoryID returns null without a query.
        if(TextUtils.isEmpty(categoryID)) return null;
        List<OutlineBean> list_temp = MaterialEntity.loadMaterialProfileList(subject_selected, moduleName_selected, categoryID);
        if(list_temp == null) return null;
        // Each returned item's seq is overwritten with its 1-based position as text, so three
        // items get "1", "2" and "3".
        for(int i = 0; i < list_temp.size(); i++){
            OutlineBean whole_item = list_temp.get(i);
            whole_item.setSeq((i+1)+"");
        }
        return list_temp;
    }


/////////////////////////////////
    private String loadImageURL() {
        // Normalizes the field in place. "clip" picks the clip setting key; every other module,
        // including "expand", uses the expand key.
        moduleName_selected = SPStringUtil.checkNull(moduleName_selected);
        if(moduleName_selected.equals("clip")) return loadImageURLOfClip();
        if(moduleName_selected.equals("expand")) return loadImageURLByExpand();
        return loadImageURLByExpand();
    }

    private String loadImageURLByExpand(){
        // The subject is fixed here; subject_selected is not used.
        String setting_key = SettingEntity.settingKeyOfHeadImageByExpand("chinese-english");
        setting_key = SPStringUtil.checkNull(setting_key);
        String setting_item = SettingEntity.loadSettingItem(setting_key);
        setting_item = SPStringUtil.checkNull(setting_item);
        // When the setting is missing or empty, a fixed numeric string is returned instead.
        if(SPStringUtil.isEmpty(setting_item)) return "2131427705";


        return setting_item;
    }


    private String loadImageURLOfClip(){
        String setting_key = SettingEntity.settingKeyOfHeadImageByClip("chinese-english");
        setting_key = SPStringUtil.checkNull(setting_key);
        String setting_item = SettingEntity.loadSettingItem(setting_key);
        setting_item = SPStringUtil.checkNull(setting_item);
        // Same fallback as the expand variant when no clip setting is stored.
        if(SPStringUtil.isEmpty(setting_item)) return "2131427705";

        return setting_item;
    }


    ////////////////////
    private void clickHeadImage() {
        // Both fields are normalized in place before they are passed on.
        subject_selected = SPStringUtil.checkNull(subject_selected);
        moduleName_selected = SPStringUtil.checkNull(moduleName_selected);
        SPViewUtil.clickHeadImage(parent_activity,subject_selected,moduleName_selected, "");
    }

    private void openMaterialProfileActivity(OutlineBean whole_item) {
        SPViewUtil.openMaterialHomeActivityByOne(parent_activity,subject_selected,moduleName_selected,whole_item);
    }

    private void openMaterialProfileActivityByExpand(OutlineBean whole_item){
        // whole_item must be non-null. The item's id is sent under the CategoryID key and its
        // caption under the CategoryCaption key.
        Intent intent_material = new Intent( MyApplication.getContext(), MaterialUnitActivity.class);
        final String profileID = whole_item.getId();
        final String categoryCaption = whole_item.getCaption();
        intent_material.putExtra(ExpandProfileActivity.Param_CategoryID,profileID);
        intent_material.putExtra(ExpandProfileActivity.Param_CategoryCaption,categoryCaption);
        parent_activity.startActivity(intent_material);
    }

    private void openMaterialProfileActivityByCourse(OutlineBean whole_item){
        // course
        if(whole_item == null) return;
        // A null item or id returns without starting anything. The outline is cast to Parcelable,
        // so an item that does not implement it throws ClassCastException.
        if(whole_item.getId() == null) return;
        final String courseID = whole_item.getId();
        Intent intent = new Intent(parent_activity, CourseProfileActivity.class);
        intent.putExtra(CourseProfileActivity.Course_ID, courseID);
        intent.putExtra(CourseProfileActivity.Course_Outline,(android.os.Parcelable) whole_item);
        parent_activity.startActivity(intent);
    }


    private void clickMaterialUnit(String categoryID, OutlineBean material_unit) {
        if(material_unit == null) return;
        final String material_id = material_unit.getId();
        // Unlike the big-mode variant, the categoryID supplied by the inner view is forwarded as
        // is, with the unit's id and false.
        if(snapshotListener != null) snapshotListener.onClickShowMaterialUnitSnapshotView(
                subject_selected, moduleName_selected, categoryID,
                material_id, false
        );
    }




    // click item
    public boolean clickItem(List<OutlineBean> material_list, int which_item){
        // Stores which_item under "ui"/"hhh" before any access check, even when access is later
        // refused. The method returns true when the item is not member-only or the subject grants
        // member privilege. Otherwise it shows the alert and returns false, for example for an
        // item marked "yes" when the user has no privilege.
        SettingEntity.saveSettingItem(subject_selected, "ui","hhh",""+which_item);
        if(!isShowMemberIcon(material_list,which_item)) return true;
        if(PrivilegeEntity.isHasMemberPrivilege(subject_selected)) return true;
        alertNotMember();
        return false;
    }

    /**
     * An item counts as member-only only when getMember equals "yes" exactly. A null list, an
     * index at or beyond the size, or a null item all count as not member-only.
     */
    private boolean isShowMemberIcon(List<OutlineBean> material_list,int which_item){
        // 0. check data
        if(material_list == null || which_item >= material_list.size()) return false;
        OutlineBean item = material_list.get(which_item);
        if(item == null) return false;
        String type = item.getMember();
        if(TextUtils.isEmpty(type)) return  false;
        if(type.equals("yes")) return true;
        return false;
    }

    private void alertNotMember(){
        // 0. alert
        List<String> alert_list = new ArrayList<>();
        // The list carries the image type, the message text and the button caption, in that order.
        alert_list.add(SPViewUtil.Alert_Image_Type_Happy);
        alert_list.add("报告，我们还不是会员，更多内容看不了。");
        alert_list.add("知道了");
        // Neither button callback does anything further here.
        SPViewUtil.showMyAlertDialog(parent_activity, alert_list, new SPViewUtil.onMyAlertDialogListener() {
            @Override
            public void onClickOK() {

            }

            @Override
            public void onClickCancel() {

            }
        });

    }




    ////////////////////
    public void onPause(){
        // clear
        if(material_all_map != null) material_all_map.clear();
        // Clearing the shared map means the inner view also sees it empty after a pause.
        if(material_home_view != null){
            material_home_view.onPause();
        }
    }

    public void onResume(){
        if(material_home_view != null){
            material_home_view.onResume();
        }
    }

    public void onDestroy() {
        // Moves to the next head image sequence on each destroy.
        image_seq = SPViewUtil.nextImageSeq(image_seq);
        if(material_home_view != null){
            // The position is read before the inner view is destroyed, then kept for the next
            // refresh.
            first_visible_rv_item = material_home_view.getFirstVisibleRVItem();
            material_home_view.onDestroy();
        }
    }

    public void setOnSnapshotListener(MiddleHomeView.onMyListener listener){
        this.snapshotListener = listener;
    }

    public void setOnMyListener(onMyListener listener){
        this.listener = listener;
    }

}
