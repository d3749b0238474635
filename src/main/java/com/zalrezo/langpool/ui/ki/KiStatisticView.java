/*
 * Shows a fixed statistics list in a RecyclerView through KiStatisticAdapter: a subject entry,
 * oral-sentence and vocabulary statistics, a search hint and three "done" rows. triggerUpdateUI
 * inflates the layout once and starts a background thread that builds the list through
 * loadProfileList, then posts updateUI to the activity's UI thread to bind the adapter and set the
 * title. The list is cached in profile_list and rebuilt only after a pause followed by a resume
 * clears it, so counts refresh when the user comes back from another screen. Adapter events are
 * routed by type to subject, module or search actions, and choosing an exam subject saves settings
 * and notifies the owner's listener.
 */
package com.zalrezo.langpool.ui.ki;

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
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.common.StatisticEntity;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.LanguageHomeView;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.ui.subject.EnglishHomeActivity;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class KiStatisticView extends RelativeLayout implements View.OnClickListener{

    private RelativeLayout rl_statusbar;
    private RelativeLayout rl_title;
    private TextView tv_title;
    private RecyclerView rv;
    private KiStatisticAdapter rvAdapter;
    private List<OutlineBean> profile_list;		//内容对象列表,对应适配器的list
    private List<OutlineBean> exam_subject_outline_list;
    /**
     * Index into profile_list chosen by MaterialEntity.analyzeSeqByPrior when the list is built;
     * its readers check it against the list bounds before use.
     */
    private int seq_selected;
    public Activity parent_activity;
    public boolean is_embedded_page = false;
    public boolean is_need_current = false;
    public boolean is_need_headpic = true;
    private float downX = 0f;
    private float downY = 0f;
    private RelativeLayout rl_current;
    private TextView tv_current;
    /**
     * Set by onPause and consumed by the next onResume to force a reload.
     */
    public boolean is_open_new_activity = false;
    public static boolean is_change;
    public String source_type;
    private String exam_subject_selected;
    private String subject_caption;
    private OutlineBean exam_bean;
    private onMyListener listener;

    public KiStatisticView(Context context) {
        super(context);
    }

    public KiStatisticView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KiStatisticView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void triggerUpdateUI(){
        try {
            // rv is assigned only in initUI, so null means the layout has not been inflated into
            // this view yet.
            if(rv==null){
                initUI();
            }
            // updateData returns at once; the list is built on a worker thread and the UI refresh
            // happens later.
            updateData();
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    public void updateUI(){
        try {
            if(rv==null){
                initUI();
            }

            updateAdapter();
            updateTitle();
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    public void initUI(){
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.exam_statistic_view,this);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        rl_title.setOnClickListener(this);
        rl_current = (RelativeLayout) findViewById(R.id.rl_current);

        // is_embedded_page and is_need_current are read only here, so they must be set before the
        // first inflate; later changes do not alter visibility.
        if (is_embedded_page) {
            rl_title.setVisibility(View.GONE);
        } else {
            rl_title.setVisibility(View.VISIBLE);
        }

        if (is_need_current) {
            rl_current.setVisibility(View.VISIBLE);
        } else {
            rl_current.setVisibility(View.GONE);
        }
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_current = (TextView) findViewById(R.id.tv_current);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
    }

    @Override
    public void onClick(View view) {

    }

    public void updateData()
    {
        // Building the list reads settings and statistic records, so it runs off the UI thread;
        // only updateUI is posted back.
        new Thread() {
            @Override
            public void run() {
                // A failed load is logged, and the UI refresh below still runs with whatever
                // profile_list holds.
                try {
                    threadUpdateData();
                }catch (Exception e){
                    LogUtil.printError(e);
                }

                // Without an activity there is no UI thread to post to; the built list stays
                // cached for the next updateUI call.
                if(parent_activity==null){
                    return;
                }
                //以下代码运行到主线程,然后刷新
                parent_activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // 更新UI
                        updateUI();
                    }
                });
            }
        }.start();
    }

    public void threadUpdateData()
    {
        // Calling loadProfileList here fills the profile_list cache on the worker thread before
        // updateUI binds it.
        List<OutlineBean> list = loadProfileList();
        if(list==null){
            return;
        }
    }

    public List<OutlineBean> loadProfileList()
    {
        // A cached list is returned as it is; only onResume sets profile_list back to null to
        // force a rebuild.
        if(profile_list == null){

            List<OutlineBean> list = new ArrayList<OutlineBean>();


            //主题
            OutlineBean subjectBean = new OutlineBean();
            subjectBean.setType("subject-item");
            subjectBean.setSubjectkey("chinese-englishhome");
            subjectBean.setCaption("英语");
            list.add(subjectBean);

            //口语
            OutlineBean statisticBean1 = new OutlineBean();
            statisticBean1.setType("statistic");
            statisticBean1.setUnitkey("orallearning");
            statisticBean1.setCaption("口语句子");
            statisticBean1.setDesc("句");
            // The stored total is used when it parses above zero, for example "8500" gives maxver
            // "8500"; "0" falls back to "11000".
            String oralTotal = SPStringUtil.checkNull(SettingEntity.loadOralSentenceTotalByChineseEnglish());
            if(SPStringUtil.toInteger(oralTotal)>0){
                statisticBean1.setMaxver(oralTotal);
            }else{
                statisticBean1.setMaxver("11000");
            }
            // Sentences marked "known" and "part" both count as learned: 120 known plus 30 part
            // gives minver "150"; a null list counts as zero.
            List list_known = StatisticEntity.listOfObjectMarked(SettingEntity.loadSubject(), "sentence-chn", "statistic-done", "known");
            List list_part = StatisticEntity.listOfObjectMarked(SettingEntity.loadSubject(), "sentence-chn", "statistic-done", "part");
            int learnCount = 0;
            if (list_known != null) {
                learnCount = learnCount + list_known.size();
            }

            if (list_part != null) {
                learnCount = learnCount + list_part.size();
            }
            statisticBean1.setMinver(learnCount + "");
            list.add(statisticBean1);

            //词汇
            String subjectkey = ExamWordNavigationView.loadExamSubjectSetting();
            String caption = ExamWordNavigationView.loadExamSubjectCaption();
            OutlineBean statisticBean2 = new OutlineBean();
            statisticBean2.setType("statistic");
            statisticBean2.setUnitkey("wordlearning");
            statisticBean2.setObjectid(subjectkey);
            statisticBean2.setCaption(caption + "词汇");
            statisticBean2.setDesc("个");
            list.add(statisticBean2);

            //搜索提示
            OutlineBean hintBean2 = new OutlineBean();
            hintBean2.setType("textcenter");
            hintBean2.setUnitkey("");
            hintBean2.setObjectid("");
            hintBean2.setText("搜索英语口语或单词");
            hintBean2.setFormat("gray、underline");
            list.add(hintBean2);

            //子页面1
            OutlineBean itemBean1 = new OutlineBean();
            // The three "done" rows carry only their type and take their content from the adapter.
            itemBean1.setType("done");
            list.add(itemBean1);

            //子页面2
            OutlineBean itemBean2 = new OutlineBean();
            itemBean2.setType("done");
            list.add(itemBean2);

            //子页面3
            OutlineBean itemBean3 = new OutlineBean();
            itemBean3.setType("done");
            list.add(itemBean3);


            // profile_list is assigned only after the whole list is built, so readers never see a
            // partly filled cache.
            profile_list = list;

            // The selected index is recomputed only when the list is rebuilt, so it stays matched
            // to the cached list.
            seq_selected = MaterialEntity.analyzeSeqByPrior(profile_list,"chinese-english","examhot","all");
        }

        return profile_list;
    }

    private void updateTitle()
    {
        tv_title.setText("打墨知识统计");
    }

    private void updateAdapter(){
        // The adapter is created once; each refresh rebinds the current list and redraws all rows.
        if(rvAdapter==null){
            initAdapter();
        }

        // The head picture is turned off on the adapter no matter what this view's is_need_headpic
        // field holds.
        rvAdapter.is_need_headpic = false;
        rvAdapter.list = profile_list;
        rvAdapter.notifyDataSetChanged();
    }

    private void initAdapter(){
        rvAdapter = new KiStatisticAdapter();
        rv.setAdapter(rvAdapter);
        rvAdapter.paramInit(parent_activity);
        rvAdapter.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String eventType, String objectKey, int position) {
                clickItem(eventType,objectKey,position);
            }
        });

        rvAdapter.setOnAdapterListener(new KiStatisticAdapter.onAdapterListener() {
            @Override
            public OutlineBean onLoadFirstOutlineBean() {
                OutlineBean bean = null;

                // Returns null instead of throwing when seq_selected does not point into the list.
                if(MyUtil.isValidListAndSeqByOutline(profile_list,seq_selected)){
                    bean = profile_list.get(seq_selected);
                }

                return bean;
            }

            @Override
            public void onShowHintHomeView(String tag,String title,String text,String caption) {
            }

            @Override
            public void onClickExamHot() {
                clickExamHot();
            }

            @Override
            public void onClickExamSubject(String subjectKey) {
                clickExamSubject(subjectKey);
                // The title is refreshed after a subject change is handled.
                updateTitle();
            }

            @Override
            public void onClickHeadImage() {
                SPViewUtil.clickHeadImage(parent_activity,"chinese-english","exam","");
            }

            @Override
            public String onLoadHeadImage() {
                return "";
            }
        });
    }

    public void clickItem(String eventType, String objectKey, int anObject) {
        // checkNull turns a null event type into a value that isEmpty rejects; event types other
        // than the three handled ones are ignored.
        String type = SPStringUtil.checkNull(eventType);
        if(SPStringUtil.isEmpty(type)){
            return;
        }

        if(type.equals("event-subject-singleclick")){
            clickSubject(objectKey);
        }else if(type.equals("event-item-singleclick")){
            clickModule(objectKey);
        }else if(type.equals("event-action-singleclick")){
            clickSearch();
        }
    }

    public void clickSubject(String objectKey){
        ModuleVideoPager.clickOpenSubject(parent_activity,objectKey);
    }

    public void clickModule(String objectKey){
        // These settings are saved before the subject opens, so the opened English home screen can
        // read which fragment and page to show: the oral page for orallearning, the word page for
        // wordlearning.
        EnglishHomeActivity.saveFragmentSetting(1);

        String unitkey = SPStringUtil.checkNull(objectKey);
        if(unitkey.equals("orallearning")){
            LanguageHomeView.savePageSetting(LanguageHomeView.Oral_Learn_Page);
        }else if(unitkey.equals("wordlearning")){
            LanguageHomeView.savePageSetting(LanguageHomeView.Word_Learn_Page);
        }

        ModuleVideoPager.clickOpenSubject(parent_activity,"chinese-englishhome");
    }

    public void clickSearch(){
        SPViewUtil.openVoiceSearchActivity(parent_activity,"");
    }

    public void clickExamHot(){

        List<OutlineBean> list = loadProfileList();

        // A missing list or an out-of-range index, for example -1, shows a failure toast instead
        // of opening the player.
        if(list==null || seq_selected<0 || seq_selected>=list.size()){
            ToastUtil.show("未打开成功");
            return;
        }

        SPViewUtil.openWebVideoActivity(parent_activity,"",list,seq_selected,"chinese-english","mine","way",false,"mine");
    }

    /**
     * Static form that saves the init flag and the subject key only, with no comparison, cache
     * clearing, toast or listener call.
     */
    public static void configExamSubject(String subjectKey) {
        String subject = SettingEntity.loadSubject();
        String is_init_exam_subject = SettingEntity.settingKeyOfIsInitExamSubject(subject);
        if (SPStringUtil.isEmpty(subjectKey)) {
            SettingEntity.saveSettingItem(is_init_exam_subject, "no");
        } else {
            SettingEntity.saveSettingItem(is_init_exam_subject, "yes");
        }

        ExamWordNavigationView.saveExamSubjectSetting(subjectKey);
    }

    //修改考试科目设置
    private void clickExamSubject(String subjectKey) {
        String subject = SettingEntity.loadSubject();
        String is_init_exam_subject = SettingEntity.settingKeyOfIsInitExamSubject(subject);
        // The init flag is written before the comparison below, so it is updated even when the
        // selected subject is unchanged.
        if (SPStringUtil.isEmpty(subjectKey)) {
            SettingEntity.saveSettingItem(is_init_exam_subject, "no");
        } else {
            SettingEntity.saveSettingItem(is_init_exam_subject, "yes");
        }

        String examSubject = SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectSetting());
        // Reselecting the saved subject while it is already initialized returns before any save,
        // cache clearing, toast or listener call.
        if (examSubject.equals(subjectKey) && ExamWordNavigationView.isInitExamSubject()) {
            return;
        }

        ExamWordNavigationView.saveExamSubjectSetting(subjectKey);
        // The exam cache is cleared after the new key is saved, so later exam data loads use the
        // new subject.
        ExamEntity.clearCache();

        if(SPStringUtil.isEmpty(subjectKey)){
            // An empty key always shows the no-exam toast; a non-empty key shows a toast only when
            // loadExamBean finds the subject.
            ToastUtil.show("考试科目已切换到：不需要考试");
        }else{
            OutlineBean emxamBean = ExamWordNavigationView.loadExamBean("chinese-english",subjectKey);
            if(emxamBean!=null){
                ToastUtil.show("考试科目已切换到：" + emxamBean.getCaption());
            }
        }

        // The owner is told last, after the settings and cache have been updated.
        if (listener != null) {
            listener.onClickExamSubject(subjectKey);
        }
    }

    /**
     * 页面生命周期方法
     */

    public void onPause(){
        // A pause marks the list as stale; the next onResume then rebuilds it.
        is_change = true;
        is_open_new_activity = true;
    }

    public void onResume(){
        // A pause followed by a resume clears the cache and reloads in the background; a resume
        // with no earlier pause does nothing.
        if(is_open_new_activity){
            is_open_new_activity = false;
            profile_list = null;
            triggerUpdateUI();
        }
    }

    public void onDestroy(){
    }

    public void goTop(){
    }

    public void onNotifyDataSetChanged(){

    }

    public void stopAudio() {

    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks to the owner; onClickExamSubject fires from clickExamSubject only after a changed
     * subject has been saved.
     */
    public interface onMyListener {
        void onPagescroll(String direction);

        void onClickExamSubject(String subjectKey);
    }
}
