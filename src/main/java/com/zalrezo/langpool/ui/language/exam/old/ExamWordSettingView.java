/*
 * Custom RelativeLayout that shows the exam-word settings as a RecyclerView driven by
 * ExamWordSettingAdapter. Each updateUI inflates the list once, reloads the stored exam subject
 * and range, and finds the matching chinese-english subject outline. It then builds a progress
 * caption from that subject's word statistics and creates or refreshes the adapter. The adapter
 * reads exam_bean and statistic_caption back through its listener and sends clicks to methods here
 * that start activities through parent_activity, so the owner must set parent_activity before the
 * first updateUI.
 */
package com.zalrezo.langpool.ui.language.exam.old;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.StatisticBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.common.StatisticEntity;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.language.exam.ExamStatisticActivity;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;

import java.util.List;

public class ExamWordSettingView extends RelativeLayout implements View.OnClickListener{
    //view
    private RecyclerView rv;

    //presenter
    private onMyListener listener;

    //adapter
    private ExamWordSettingAdapter rvAdapter;

    //parent
    public Activity parent_activity;

    //data
    private String exam_subject;
    private OutlineBean exam_bean;
    private String range_selected;
    private String statistic_caption;

    //*********************************************INIT*********************************************//

    public ExamWordSettingView(Context context) {
        super(context);
    }

    public ExamWordSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExamWordSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateUI(){//updateUI
        try {
            // rv doubles as the initialized flag, so the layout is inflated into this view only
            // once.
            if (rv == null)
                initUI();

            updateData();//data
            updateAdapter();//adapter

        } catch (Exception exp) {
            // Any exception from loading or from the adapter is printed, and the rest of the
            // refresh is skipped.
            exp.printStackTrace();
        }
    }

    private void initUI(){
        //Main Layout
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_recycleview, this);
        //RecycleView
        rv=(RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
    }

    private void updateAdapter() {//1.adpter
        // Later refreshes only notify the existing adapter, which rebinds the head and pulls the
        // new exam_bean and caption through the listener.
        if (rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();
            return;
        }

        rvAdapter=new ExamWordSettingAdapter();
        // activity is copied only here, so a later change to parent_activity does not reach the
        // adapter.
        rvAdapter.activity=parent_activity;
        rv.setAdapter(rvAdapter);

        rvAdapter.setOnAdapterListener(new ExamWordSettingAdapter.onAdapterListener() {

            @Override
            public OutlineBean onLoadExamOutlineBean() {
                return exam_bean;
            }

            @Override
            public String onLoadStatisticCaption() {
                return statistic_caption;
            }

            @Override
            public void onClickSwitchExamSubject() {
                clickSwitchExamSubject();
            }

            @Override
            public void onClickStart() {
                clickStart();
            }

            @Override
            public void onClickMore() {
                clickMore();
            }

        });
    }

    private void updateData(){

        // Settings are reloaded first so that exam_subject is the value stored right now.
        loadSetting();

        //data
        String languageid="chinese-english";
        List<OutlineBean> list=ExamEntity.loadExamSubject(languageid);
        // On a null list the method returns early and keeps exam_bean and statistic_caption from
        // the previous call.
        if (list==null)
            return;

        //for
        OutlineBean outline=null;
        // The whole list is scanned and each match overwrites outline, so the last entry whose id
        // equals exam_subject wins. A null id in the list throws, and updateUI's catch ends the
        // refresh.
        for (int i=0; i<list.size(); i++){
            OutlineBean p_outline=list.get(i);
            if (p_outline.id.equals(exam_subject))
                outline=p_outline;

        }
        exam_bean=outline;
        // With no matching subject exam_bean becomes null, so the head shows no icon, but
        // statistic_caption keeps its earlier value.
        if(exam_bean==null)
            return;

        StatisticBean statistic=StatisticEntity.LoadStatisticDataByExam(languageid,"word",exam_bean.getId());
        int count=0;
        int total=0;
        // Missing statistics count as zero of zero.
        if (statistic!=null){
            count=statistic.getCount();
            total=statistic.getTotal();
        }

        // For example, caption X with count 120 and total 4500 gives two lines: X, then 已搞定 120个 /
        // 共 4500个.
        statistic_caption=exam_bean.getCaption()+"\n已搞定 "+count+"个 / 共 "+total+"个";
    }

    private void clickSwitchExamSubject(){
        Intent intent=new Intent(MyApplication.getContext(), ExamStatisticActivity.class);
        parent_activity.startActivity(intent);
    }

    private void clickStart(){
        // Settings are read again at click time, so the subject and range passed on are the stored
        // ones rather than those from the last refresh.
        loadSetting();
        String exam_id=exam_subject;
        String langlevel=range_selected;
        SPViewUtil.openExpressionOutline(parent_activity,exam_id,langlevel);
    }

    private void clickMore(){
        Intent intent=new Intent(MyApplication.getContext(), ExamWordSpecialtyActivity.class);
        parent_activity.startActivity(intent);
    }

    private void loadSetting(){
        exam_subject= SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectSetting());

        range_selected= SettingEntity.loadSettingItem("chinese-english", "exam","done_setting");
        // A missing range is saved as an empty string, so range_selected is non-null from here on
        // and the next load finds a stored value.
        if (range_selected==null) {
            range_selected = "";
            SettingEntity.saveSettingItem("chinese-english","exam","done_setting",range_selected);
        }
    }

    //*********************************************EVENT*********************************************//

    @Override
    public void onClick(View view) {
        view.getId();
    }

    public void onPause() {

    }

    /**
     * Every resume runs a full refresh, so the caption and subject pick up changes made while
     * another screen was in front.
     */
    public void onResume() {
        updateUI();
    }

    //*********************************************PRESENTER*********************************************//

    public void setOnMyListener(onMyListener listener){
        this.listener=listener;
    }

    //listener
    public interface onMyListener {
    }

}
