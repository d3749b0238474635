/*
 * Provides a screen view that inflates a pull-to-refresh RecyclerView plus an UpDownView scroll
 * control, and feeds it a filtered course list through a CourseHomeAdapter listener.
 * parent_activity must be set before updateUI, because the adapter, the UpDownView and the course
 * screen intent all use it. updateUI builds the views once, resets the selection, loads the list,
 * then wires the adapter and the scroll buttons. The filtered list is cached in course_list after
 * the first successful load, and the selected course id is kept in a static field that survives
 * across instances and is used to scroll back to that course.
 */
package com.zalrezo.langpool.ui.language.clip.old;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.CourseEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.UpDownView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseHomeViewWithList extends RelativeLayout implements View.OnClickListener {
    public Activity  parent_activity;
    private RecyclerView rv;
    private CourseHomeAdapter 	rvAdapter;
    private SwipeRefreshLayout 	srl;
    private UpDownView up_down_view;

    public String subject_selected = "chinese-english";
    public String moduleName_selected = "clip";

    /**
     * Static, so it is shared by every instance. It is set by a zoom or an item tap and used to
     * scroll back to that course when the list is rebuilt.
     */
    private static String course_id_selected;
    /**
     * 0-based list index of the course highlighted in text mode. updateData resets it to the first
     * course.
     */
    private int seq_selected;

    /**
     * Null until the first successful load. Once set, the shown code never reloads it, so
     * refreshes only re-bind the same list.
     */
    public List<OutlineBean> course_list;

    //===========================================
    //Constructor
    //===========================================
    public CourseHomeViewWithList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public CourseHomeViewWithList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public CourseHomeViewWithList(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
    }
    //===========================================
    //lifecycle callbacks
    //===========================================
    public void onDestroy() {
    }
    public void onResume() {
        // Re-binds rows so that data that may have changed while paused, such as privilege end
        // times, is shown again.
        if( rvAdapter != null ) rvAdapter.notifyDataSetChanged();
    }
    public void onPause() { }

    //================================================================================
    // Controller
    //================================================================================
    public void updateUI(){
        try {
            // initUI must run first, because updateRecyclerView and updateUpDownView use rv and
            // up_down_view, which it creates.
            if( rv == null ) initUI();
            updateData();
            updateRecyclerView();
            updateUpDownView();
        }catch (Exception e){
            LogUtil.printError("CourseHomeView updateUI:: ",e);
        }
    }

    public void updateData(){
        seq_selected = 0;
        if( course_list == null ) loadProfileList();
    }

    private List<OutlineBean> loadProfileList(){
        if(course_list != null ) return  course_list;
        // The source is checked before course_list is assigned. If the source returns null, this
        // call returns null and later calls query the source again.
        List<OutlineBean> tmp_list =  CourseEntity.loadCourseCategoryList("chinese-english");
        // A null source leaves course_list null, so the adapter shows only its header.
        if( tmp_list == null) return null;
        course_list = new ArrayList<OutlineBean>();
        for( int i = 0 ; i <tmp_list.size() ; i ++ ){
            OutlineBean outlineBean = tmp_list.get(i);
            if( outlineBean == null) continue;
            String stat = outlineBean.getStat();
            stat = SPStringUtil.checkNull(stat);
            stat = stat.trim();
            // Filters: a null bean or a stat of "yes" after trimming is dropped. A bean with a
            // non-empty maxver is kept only if isVerBefore is true for it, and a bean with a
            // non-empty minver only if isVerAfter is true. A stat of " yes " is dropped, while
            // "no" is kept and dimmed by the adapter.
            if( !TextUtils.isEmpty(stat) && stat.equals("yes")) continue;
            String maxver = outlineBean.getMaxver();
            maxver = SPStringUtil.checkNull(maxver);
            maxver = maxver.trim();
            if( !TextUtils.isEmpty(maxver) && !SettingEntity.isVerBefore(maxver) ) continue;
            String minver = outlineBean.getMinver();
            minver = SPStringUtil.checkNull(minver);
            minver = minver.trim();
            if( !TextUtils.isEmpty(minver) && !SettingEntity.isVerAfter(minver)  ) continue;
            course_list.add(outlineBean);
        }
        return course_list;
    }
    public OutlineBean loadOutlineBean(int seq){
        if( course_list == null )  loadProfileList();
        if (course_list == null) return null;
        // List.get throws IndexOutOfBoundsException for seq outside 0 to size-1. When called from
        // the adapter, that is caught in its onBindViewHolder.
        OutlineBean outlineBean = course_list.get(seq);
        if( outlineBean == null ){
            ToastUtil.show("未打开成功");
            return null;
        }
        return  outlineBean;
    }

    //================================================================================
    //View
    //================================================================================
    private void initUI() {
        // Inflates only once, so repeated updateUI calls keep the same RecyclerView and refresh
        // layout.
        if( rv != null ) return;
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_recycleview_with_srl_and_white_scroll, this);
        up_down_view = (UpDownView)this.findViewById(R.id.up_down_view);
        rv = (RecyclerView)this.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
        //----------------------------------------------------
        //SwipeRefreshLayout
        srl = (SwipeRefreshLayout)this.findViewById(R.id.srl_fresh);
        srl.setColorSchemeResources(R.color.colorAccent, R.color.colorOrange, R.color.colorPrimary, R.color.colorEBB450);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }
    //----------------------------------------------------
    private void refreshData(){
        // Pulling to refresh only re-binds the cached list and then stops the spinner at once. It
        // does not reload the course data.
        rvAdapter.notifyDataSetChanged();
        srl.setRefreshing(false);
    }
    //----------------------------------------------------
    public void updateRecyclerView(){
        // The adapter is created once, but the listener below is replaced on every call, including
        // the call made from onClickZoom.
        if( rvAdapter == null ) rvAdapter = new CourseHomeAdapter(parent_activity);
        rv.setAdapter(rvAdapter);
        rvAdapter.setOnAdapterListener(new CourseHomeAdapter.onAdapterListener() {

            @Override
            public List<OutlineBean> onLoadProfileList() {
                return loadProfileList();
            }

            @Override
            public OutlineBean onLoadOutlineBean(int seq) {
                OutlineBean outlineBean = loadOutlineBean(seq);
                return  outlineBean;
            }

            @Override
            public boolean onIsSelected(int seq) {
                // Selection is by index only, so after the list changes a different course can
                // appear selected.
                if( seq_selected == seq) return  true;
                else return false;
            }

            @Override
            public void onClickZoom(int seq) {
                // Records the zoomed row, then rebuilds the list. The adapter has already flipped
                // its mode, so the rows come back in the other layout, scrolled to the course with
                // that id.
                seq_selected = seq;
                if( course_list != null ){
                    OutlineBean outlineBean = course_list.get(seq_selected);
                    if( outlineBean != null) {
                        course_id_selected = outlineBean.getId();
                    }
                }
                updateRecyclerView();
            }

            @Override
            public void onClickHeadImage() {

            }

            @Override
            public void onClickLogoImage() {

            }

            @Override
            public String onLoadHeadImage() {
                return "";
            }

            @Override
            public OutlineBean loadFirstClass(String course_id) {
                OutlineBean outlineBean = CourseEntity.loadFirstInProfileList("chinese-english", course_id);
                return outlineBean;
            }

            @Override
            public void onItemClick(OutlineBean outlineBean) {
                clickItem(outlineBean);
            }
        });

        rvAdapter.notifyDataSetChanged();
        // Scrolls so that the last selected course is visible, allowing for the header row at
        // position 0.
        SPViewUtil.scrollToDefaultPositionWithHead(rv,course_list, course_id_selected);
    }

    public void clickItem(OutlineBean outlineBean){
        if (outlineBean  == null) return;
        String id = outlineBean.getId();
        // Only an id of null stops the tap here, unlike the adapter, which also skips empty and
        // "null" ids when binding.
        if( id == null ) return;
        course_id_selected = id;
        Intent intent = new Intent(parent_activity, CourseProfileActivity.class);
            intent.putExtra(CourseProfileActivity.Course_ID, id);
            // The cast succeeds only if OutlineBean implements Parcelable; otherwise the tap
            // throws ClassCastException.
            intent.putExtra(CourseProfileActivity.Course_Outline, (android.os.Parcelable) outlineBean);
        parent_activity.startActivity(intent);
    }

    //================================================================================
    //UpDownView
    //================================================================================
    private void updateUpDownView(){
        // The activity is handed over before updateUI, so the UpDownView has it when it draws.
        up_down_view.parent_activity = parent_activity;
        up_down_view.settingOfColorStyle(UpDownView.Param_Style_BlackBK);
        up_down_view.updateUI();
        up_down_view.setOnMyListener(new UpDownView.onMyListener() {
            @Override
            public void onClickUpward() {
                clickUpward();
            }
            @Override
            public void onClickDownward() {
                clickDownward();
            }
            @Override
            public void onClickMoveToTop() {
                clickMoveToTop();
            }
            @Override
            public void onClickMoveToBottom() {
                clickMoveToBottom();
            }
        });
    }
    //--------------------------------------------------------------------------------
    public void clickMoveToTop(){
        // Position 0 is the header image, so this shows the very top of the list.
        rv.scrollToPosition(0);
        ToastUtil.show("到第一个");
    }
    //--------------------------------------------------------------------------------
    public void clickMoveToBottom(){
        List<OutlineBean> outlineList = loadProfileList();
        if(outlineList == null ) return;
        // Position 0 is the header, so the courses run from 1 to size. The
        // last course is at size, and the footer is at size+1.
        rv.scrollToPosition(outlineList.size()+1);
        ToastUtil.show("到最后第一个");
    }
    //--------------------------------------------------------------------------------
    public void clickUpward(){
        // Stepping up and down is left to SPViewUtil, which works on the RecyclerView as it is.
        SPViewUtil.scrollToUpward(rv);
    }
    //--------------------------------------------------------------------------------
    public void clickDownward(){
        SPViewUtil.scrollToDownward(rv);
    }

}
