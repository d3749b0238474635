/*
 * Shows the "expand" outline list for the "chinese-english" subject and the selected category in a
 * RecyclerView, with an UpDownView for scroll navigation. updateUI is the entry point. It inflates
 * the layout once, loads the outline list lazily, and wires an ExpandProfileAdapter whose
 * callbacks pull the count and items back from this view. It then scrolls to the material last
 * opened, which is stored in SettingEntity under a key built from subject, module and category. A
 * click opens MaterialUnitHomeActivityOld with the whole list and saves the clicked material ID
 * under that same key, so the next updateUI returns to it. categoryID_selected and parent_activity
 * must be set before updateUI, because loading, the adapter and starting the activity all read
 * them.
 */
package com.zalrezo.langpool.ui.language.clip.expand;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.ExpandEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.language.MaterialUnitEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.UpDownView;
import com.zalrezo.langpool.ui.common.material.base.MaterialUnitHomeActivityOld;
import com.zalrezo.langpool.utils.ToastUtil;

import java.io.Serializable;
import java.util.List;

public class ExpandProfileView extends RelativeLayout implements View.OnClickListener{
    private UpDownView up_down_view;
    private RecyclerView rv;
    private ExpandProfileAdapter rvAdapter;
    /**
     * Loaded on first need by updateData, getExpandCount or loadOutlineBean. Nothing in this class
     * resets it, so once loaded it keeps the list of the category that was current at that moment.
     */
    private List<OutlineBean> profile_list;
    /**
     * Position of the last clicked item, or the value SPViewUtil returned when scrolling to the
     * saved material.
     */
    private int seq_selected;
    /**
     * ID the adapter compares against through onIsSelected to mark the current item.
     */
    private String materialID_selected;
    public String categoryID_selected;
    public Activity parent_activity;

    @Override
    public void onClick(View view) {

    }

    public ExpandProfileView(Context context) {
        super(context);
    }

    public ExpandProfileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ExpandProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * initUI must run before updateAdapter and updateUpDownView, since both use the views it
     * finds; the rv null check makes inflation happen only once per view.
     */
    public void updateUI (){
        if ( rv == null ){
            initUI();
        }
        updateData();
        updateAdapter();
        updateUpDownView();
    }

    private void updateData(){
        if ( profile_list == null ){
            profile_list = ExpandEntity.loadExpandProfileList("chinese-english",categoryID_selected);
        }
    }

    /**
     * Inflates into this view itself, so the RecyclerView and UpDownView become children of this
     * layout.
     */
    private void initUI(){
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_recycleview, this);
        up_down_view = (UpDownView) findViewById(R.id.up_down_view);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
    }

    private void updateAdapter(){
        if ( rvAdapter == null ){
            rvAdapter = new ExpandProfileAdapter();
        }
        // paramInit runs on every updateUI, even when the adapter already existed, so the adapter
        // gets the current parent_activity.
        rvAdapter.paramInit(parent_activity);
        rv.setAdapter(rvAdapter);
        // The listener is replaced on each updateUI; all its data comes from this view, so the
        // adapter holds no list of its own.
        rvAdapter.setOnAdapterListener(new ExpandProfileAdapter.onAdapterListener() {
            @Override
            public int onLoadCount() {
                return getExpandCount();
            }

            @Override
            public OutlineBean onLoadOutlineBean(int position) {
                return loadOutlineBean(position);
            }

            @Override
            public void onClickExpandUnit(int position) {
                clickExpandUnit(position);
            }

            // True only when both IDs are non-empty and equal: selected "m1" with id "m1" gives
            // true, while an empty id or nothing selected gives false.
            @Override
            public boolean onIsSelected(String id) {
                if ( TextUtils.isEmpty(materialID_selected) || TextUtils.isEmpty(id) ){
                    return false;
                }else {
                    if ( materialID_selected != null && materialID_selected.equals(id) ){
                        return true;
                    }else {
                        return false;
                    }
                }
            }

            @Override
            public void onClickSecondByVideoBar(int position) {

            }

            @Override
            public void onClickMiddleByVideoBar(int position) {
                ExpandProfileView.this.clickExpandUnit(position);
            }

            @Override
            public void onClickFourthByVideoBar(int position) {

            }

            @Override
            public void onClickAreaByVideoBar(int position) {
                ExpandProfileView.this.clickExpandUnit(position);
            }
        });
        // Scrolling comes after the adapter is attached and notified, so the RecyclerView has
        // items to scroll to.
        rvAdapter.notifyDataSetChanged();
        scrollToDefaultPosition();
    }

    // Scroll to the last opened material, called via updateUI()
    public void scrollToDefaultPosition(){
        // Same key that clickExpandUnit writes, so the last clicked material of this category is
        // read back here.
        String field = SettingEntity.settingKeyOfLastMaterial("chinese-english", "expand", categoryID_selected);
        String materialID = SettingEntity.loadSettingItem(field);

        // Nothing saved yet, so the list stays at its current position and no item is marked
        // selected.
        if ( materialID == null || materialID.length() == 0 ){
            return;
        }

        seq_selected =  SPViewUtil.scrollToDefaultPositionByOutlineBean(rv,profile_list,materialID);
        materialID_selected = materialID;
    }

    public void goTop(){
        // Without views or items there is nothing to scroll.
        if ( rv == null || profile_list == null || profile_list.size() == 0 ){
            return;
        }

        rv.scrollToPosition(0);
    }

    /**
     * A list that still fails to load reports 0, so the adapter shows an empty list instead of
     * failing.
     */
    private int getExpandCount(){
        if ( profile_list == null ){
            profile_list = ExpandEntity.loadExpandProfileList("chinese-english",categoryID_selected);
        }

        if ( profile_list == null ){
            return 0;
        }else {
            return profile_list.size();
        }
    }

    /**
     * Gets the ID through loadOutlineBean, so a null item gives "". That value is still sent in
     * the intent and saved as the last material.
     */
    private void clickExpandUnit(int position){
        String materialID = loadMaterialID(position);
        Intent intent = new Intent(MyApplication.getContext(), MaterialUnitHomeActivityOld.class);
        intent.putExtra("subject","chinese-english");
        intent.putExtra("module-name","expand");
        intent.putExtra("category-id",categoryID_selected);
        intent.putExtra("material-id",materialID);
        intent.putExtra("seq",position);
        // The full list and the clicked position go with the intent along with subject, module and
        // category.
        intent.putExtra("outlinebean-id",(Serializable)profile_list);
        parent_activity.startActivity(intent);

        String field = SettingEntity.settingKeyOfLastMaterial("chinese-english", "expand", categoryID_selected);
        SettingEntity.saveSettingItem(field,materialID);

        // Selection is updated after the setting is saved; notifyDataSetChanged then redraws so
        // the new item is marked through onIsSelected.
        seq_selected = position;
        materialID_selected = materialID;

        if ( rvAdapter != null ){
            rvAdapter.notifyDataSetChanged();
        }
    }

    private String loadMaterialID(int position){
        OutlineBean ob = loadOutlineBean(position);
        if ( ob == null ){
            return "";
        }else {
            return ob.getId();
        }
    }

    /**
     * Items with a web URL are returned as they are. So are items without an ID. For any other
     * item, its caption is derived from the ID and set on the bean held in profile_list. The bean
     * is then merged with its related base material, and the merged bean is returned.
     */
    private OutlineBean loadOutlineBean(int position){
        if ( profile_list == null ){
            profile_list = ExpandEntity.loadExpandProfileList("chinese-english",categoryID_selected);
            if ( profile_list == null ){
                ToastUtil.show("未打开成功");
                return null;
            }
        }

        OutlineBean ob = profile_list.get(position);
        if ( ob == null ){
            ToastUtil.show("未打开成功");
            return null;
        }

        if ( ob.getWeburl() != null ){
            return ob;
        }
        String materialId = ob.getId();
		if ( materialId == null ){
            return ob;
        }
        String caption = MaterialEntity.analyzeMaterialCaption(materialId);
        ob.setCaption(caption);

        OutlineBean newOb = MaterialUnitEntity.mergeOutlineWithRelatedBaseMaterial("chinese-english","",ob,null);
        // A failed merge shows a toast, and the null is still returned to the caller.
        if ( newOb == null ){
            ToastUtil.show("未打开成功");
        }
        return newOb;
    }



    /**
     * Passes the parent activity and white-background style before updateUI, then routes its four
     * buttons to this view's scroll methods.
     */
    private void updateUpDownView(){
        up_down_view.parent_activity = parent_activity;
        up_down_view.settingOfColorStyle(UpDownView.Param_Style_WhiteBK);
        up_down_view.updateUI();
        up_down_view.setOnMyListener(new UpDownView.onMyListener() {
            @Override
            public void onClickUpward() {
                ExpandProfileView.this.clickUpward();
            }

            @Override
            public void onClickDownward() {
                ExpandProfileView.this.clickDownward();
            }

            @Override
            public void onClickMoveToTop() {
                ExpandProfileView.this.clickMoveToTop();
            }

            @Override
            public void onClickMoveToBottom() {
                ExpandProfileView.this.clickMoveToBottom();
            }
        });
    }

    public void clickMoveToTop(){
        if ( profile_list == null ){
            return ;
        }
        rv.scrollToPosition(0);
        ToastUtil.show("到第一个");
    }

    public void clickMoveToBottom(){
        if ( profile_list == null ){
            return ;
        }
        // Scrolls to the last index, size - 1.
        rv.scrollToPosition(profile_list.size() - 1);
        ToastUtil.show("到最后第一个");
    }

    public void clickUpward(){
        SPViewUtil.scrollToUpward(rv);
    }

    public void clickDownward(){
        SPViewUtil.scrollToDownward(rv);
    }

    public void stopWebView(){
        if ( rvAdapter != null ){
            rvAdapter.stopWebView();
        }
    }

    protected void onResume() {

    }

    /**
     * Stopping web content on pause depends on a global setting; onDestroy always stops it.
     */
    protected void onPause() {
        if ( SettingEntity.isNeedStopWebViewWhenPause() ){
            stopWebView();
        }
    }

    protected void onDestroy() {
        stopWebView();
    }
}
