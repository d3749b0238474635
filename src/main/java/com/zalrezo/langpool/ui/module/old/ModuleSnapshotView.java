/*
 * Custom view that loads one material unit's paragraphs through MaterialUnitEntity and lists them
 * in a RecyclerView with ModuleSnapshotAdapter. Callers set the public selection fields and
 * parent_activity, then call triggerUpdateUI, which inflates once and starts the load. When the
 * load completes, handleReadUnitDataComplete stores the list and the outline and calls updateUI.
 * updateUI creates the adapter on its first run and afterwards only notifies it.
 */
package com.zalrezo.langpool.ui.module.old;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.MaterialUnitEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class ModuleSnapshotView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout rl_title;
    private TextView tv_title;

    private RecyclerView rv;

 //参数
    public Activity parent_activity;

    /**
     * This and the selection fields below are copied into the unit entity on every load; the
     * category defaults to "all".
     */
    public String material_id;

    public String subject_selected = "";
    public String moduleName_selected = "";
    public String categoryID_selected = "all";


    //参数
    public String source_type;


 //字段
    private ModuleSnapshotAdapter rvAdapter;

    //数据字段
    private List<ParagraphBean> paragraph_list;
    private List<ParagraphBean> paragraph_list_full;

    //分析
    private List<ParagraphBean> paragraph_list_simple;

    private String exam_subject;

    //选中的段落
    private int seq_selected;


    //文章材料章节信息
    private OutlineBean material_outline;
    private String material_stat;

    //materila_unit_entity
    private MaterialUnitEntity material_unit_entity;


 //方法

    public ModuleSnapshotView(Context context){
        super(context);
    }

    public ModuleSnapshotView(Context context, AttributeSet attr){
        super(context, attr);
    }

    public ModuleSnapshotView(Context context, AttributeSet attr, int defStyleAttr){
        super(context, attr, defStyleAttr);
    }

    /**
     * Only starts the load; the list is drawn later, from the completion callback.
     */
    public void triggerUpdateUI(){

        try {
            //初始化UI
            if(rv == null) this.initUI();

            this.updateData();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Redraws from data already loaded without starting a new load.
     */
    public void updateUI(){
        try {
            //初始化UI
            if(rv == null) this.initUI();

            this.updateTitle();
            this.updateAdapter();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    //初始化ui
    public void initUI(){
        // This line does not check for an earlier inflation. Both callers check rv == null first,
        // since a second call would attach another copy of the layout.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.module_snapshot_view,this);

        rl_title = (RelativeLayout) this.findViewById(R.id.rl_title);
        rl_title.setOnClickListener(this);

        tv_title = (TextView) this.findViewById(R.id.tv_title);

        rv = (RecyclerView) this.findViewById(R.id.rv);

        // LinearLayoutManager defaults to a vertical list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyApplication.getContext());
        rv.setLayoutManager(linearLayoutManager);
    }

    /**
     * Starts a thread whose only work is to post updateUI back onto the UI thread. Without
     * parent_activity nothing happens.
     */
    public void updateDataBySelfThread(){

        if(parent_activity == null) return;

        new Thread(){
            @Override
            public void run() {
                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        updateUI();
                    }
                });
            }
        }.start();
    }

    //更新数据
    public void updateData(){

        this.loadParagraphList();
    }

    /**
     * The entity is created once and reused. The selection fields and the listener are set again
     * on each call, so changes made between loads take effect.
     */
    private void loadParagraphList(){
        if(material_unit_entity == null) material_unit_entity = new MaterialUnitEntity();

        material_unit_entity.parent_activity = parent_activity;
        material_unit_entity.material_id = material_id;

        material_unit_entity.subject_selected = subject_selected;
        material_unit_entity.moduleName_selected = moduleName_selected;
        material_unit_entity.categoryID_selected = categoryID_selected;
        material_unit_entity.source_type = source_type;

        material_unit_entity.setOnMyListener(new MaterialUnitEntity.onMyListener() {
            @Override
            public void onDownloadFailure() {

            }

            @Override
            public void onReadUnitDataComplete() {
                handleReadUnitDataComplete();
            }

            @Override
            public void onReadUnitDataFailure(Exception e) {
                LogUtil.printError(e.toString());
            }
        });
        material_unit_entity.loadMaterialUnitData();
    }

    /**
     * A result is dropped while is_stop is set. A null or empty list leaves the current display
     * unchanged, and a missing outline is replaced by an empty OutlineBean so getStat can be
     * called on it.
     */
    public void handleReadUnitDataComplete(){
        if(is_stop) return;

        paragraph_list = material_unit_entity.paragraph_list;
        if(paragraph_list == null || paragraph_list.size() == 0) return;

        material_outline = material_unit_entity.material_outline;
        if(material_outline == null) material_outline = new OutlineBean();

        material_stat = SPStringUtil.checkNull(material_outline.getStat());

        updateUI();
    }

    //更新title
    private void updateTitle(){

        String title = "";

        if(SPStringUtil.isEmpty(title)) rl_title.setVisibility(View.GONE);
        else rl_title.setVisibility(View.VISIBLE);

        tv_title.setText("");
    }


    //更新adapter
    private void updateAdapter(){
        // On later calls the adapter is only notified, so it keeps reading the list object it was
        // given when it was created.
        if(rvAdapter != null)
        {
            rvAdapter.notifyDataSetChanged();
            return;
        }

        rvAdapter = new ModuleSnapshotAdapter();
        // The adapter is attached before its list is set; the notify call at the end then draws
        // the rows.
        rv.setAdapter(rvAdapter);

        rvAdapter.paramInit(parent_activity);
        rvAdapter.setOnAdapterListener(new ModuleSnapshotAdapter.onAdapterListener() {
            @Override
            public void onClickItem(int seq) {

            }

            @Override
            public void onClickShowDetail(int seq) {

            }
        });

        // The list is shared by reference, so the adapter sees any changes made to this same list
        // object.
        rvAdapter.paragraph_list = paragraph_list;
        rvAdapter.notifyDataSetChanged();
    }

 //分析数据

    private void analyzeParagraphList(){



    }

    private void clickExamSubject(String subject){

    }

    @Override
    public void onClick(View v) {

    }

    public void goTop(){

    }

    public void onDestroy(){

    }

    public void onResume(){

    }

    public void onPause(){

    }

    public void clickExamHot(){

    }

    private onMyListener listener;
    public void setOnMyListener(onMyListener listener){
        this.listener = listener;
    }

    public interface onMyListener{
        public void onClickExamSubject(String exam_subject);
        public void onPagescroll(String outline_id_current);
    }

    public void onNotifyDataSetChanged(){

    }

    /**
     * Checked by handleReadUnitDataComplete to ignore load results that arrive while it is set.
     */
    private boolean is_stop = false;
    public void stopAudio(){

    }
}
