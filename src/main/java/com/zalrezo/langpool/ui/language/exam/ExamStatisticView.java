/*
 * A self-inflating panel that lists exam subjects and lets the user choose one; in statistic mode
 * it also hands sentence progress counts to its adapter. triggerUpdateUI inflates the layout once,
 * then updateData loads the subjects, and the counts when needed, on a worker thread. It posts
 * updateUI back through parent_activity, which refreshes the title and pushes the list and flags
 * into ExamStatisticAdapter. Adapter callbacks go to clickItem, clickExamSubject and clickExamHot.
 * Choosing a new or uninitialised subject saves it, clears the exam cache and reports
 * "event-page-back" with mode "change". The public flags must be set before the first
 * triggerUpdateUI, because initUI reads them while inflating; horizontal swipes become
 * onPagescroll calls.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.common.StatisticEntity;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.mine.MineHomeView;
import com.zalrezo.langpool.ui.mine.SPSuggestionView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ExamStatisticView extends RelativeLayout implements View.OnClickListener {
    // view
    private RelativeLayout rl_title;
    private RelativeLayout rl_back;
    private RelativeLayout rl_more;
    private TextView tv_title;
    private TextView tv_seq;
    private RelativeLayout rl_current;
    private TextView tv_current;
    private TextView tv_desc;
    private RelativeLayout rl_bk;
    private ImageView iv_image_bk;
    private RecyclerView rv;
    private ExamStatisticAdapter rvAdapter;

    // data
    private OutlineBean exam_bean;
    private String subject_caption;
    private String exam_subject_selected;
    private List<OutlineBean> exam_subject_outline_list;
    private List<OutlineBean> profile_list;
    /**
     * Index into profile_list, computed together with that list in loadProfileList; it stays 0
     * until that method has run.
     */
    private int seq_selected;

    // event
    private SPListenerHolder.onViewListener viewListener;
    /**
     * Static, so one value is shared by every instance; this class only writes it, resetting it to
     * false in onPause.
     */
    public static boolean is_change = false;
    public Activity parent_activity = null;
    private onMyListener listener;
    public String source_type;
    /**
     * Position of the last ACTION_DOWN, kept between touch events so that later MOVE and UP events
     * can measure the drag from it.
     */
    private float downX = 0, downY = 0;

    // state
    public int sentence_done_number = 0;
    public int sentence_total_number = 0;
    public boolean is_embedded_page = false;        // in the frame of viewpage
    public boolean is_need_current = false;
    public boolean is_need_headpic = true;
    public boolean is_splash_activity = false;
    public boolean is_statistic_ui = false;


    public ExamStatisticView(Context context) {
        super(context);
    }

    public ExamStatisticView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ExamStatisticView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }


    /**
     * rv doubles as the inflation marker: it is null until initUI runs, so the layout is inflated
     * only once per view. Exceptions are logged rather than thrown to the caller.
     */
    public void triggerUpdateUI() {
        try {
            if (rv == null) {
                initUI();
            }
            updateData();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Runs on the UI thread once loading has finished; it inflates first if triggerUpdateUI was
     * never called.
     */
    public void updateUI() {
        try {
            if (rv == null) {
                initUI();
            }
            updateTitle();
            updateAdapter();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void initUI() {
        // Inflates into this view itself, using the application context instead of the hosting
        // activity's context.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.exam_statistic_view, this);
        rl_title = ((RelativeLayout) findViewById(R.id.rl_title));
        rl_back = ((RelativeLayout) findViewById(R.id.rl_back));
        rl_more = ((RelativeLayout) findViewById(R.id.rl_more));
        tv_title = ((TextView) findViewById(R.id.tv_title));
        tv_seq = ((TextView) findViewById(R.id.tv_seq));
        // rl_back and rl_more are null-checked, whereas rl_current, rl_bk and rv are used without
        // a check and must exist in the layout.
        if(rl_back != null){
            if(is_splash_activity){
                // INVISIBLE keeps the button's space in the layout, and no click handler is
                // registered in splash mode.
                rl_back.setVisibility(View.INVISIBLE);
            }
            else{
                rl_back.setVisibility(View.VISIBLE);
                rl_back.setOnClickListener(this);
            }
        }
        if(rl_more != null){
            rl_more.setOnClickListener(this);
        }
        rl_current = ((RelativeLayout) findViewById(R.id.rl_current));
        if (rl_title != null) {
            if (is_embedded_page) {
                rl_title.setVisibility(View.GONE);
            } else {
                rl_title.setVisibility(View.VISIBLE);
            }
        }
        if (is_need_current) {
            rl_current.setVisibility(View.VISIBLE);
        } else {
            rl_current.setVisibility(View.GONE);
        }
        tv_current = ((TextView) findViewById(R.id.tv_current));
        tv_desc = ((TextView) findViewById(R.id.tv_desc));
        rl_bk = ((RelativeLayout) findViewById(R.id.rl_bk));
        if(is_splash_activity){
            rl_bk.setVisibility(View.GONE);
        }
        iv_image_bk = ((ImageView) findViewById(R.id.iv_image_bk));
        if (iv_image_bk != null) {
            // The image path is built by SPDataBase from a fixed file name, and R.mipmap.bk_video
            // is passed to the loader along with it.
            String bkImageFile = SPDataBase.configImageFilePathAndName("h1370.gw");
            SPViewUtil.loadImageSrcWithGIF(iv_image_bk, bkImageFile, R.mipmap.bk_video);
        }

        rv = ((RecyclerView) findViewById(R.id.rv));
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
    }


    public void updateData() {
        // The UI refresh is posted whether loading succeeded or threw, so the screen is redrawn
        // with whatever the data fields hold at that point.
        new Thread() {
            @Override
            public void run() {
                try {
                    threadUpdateData();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
                // Without a host activity there is no way back to the UI thread, so the refresh is
                // skipped entirely.
                if (parent_activity == null) {
                    return;
                }
                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUI();
                    }
                });
            }
        }.start();
    }

    public void threadUpdateData() {
        analyzeExamSubjectList();
        if (is_statistic_ui){
            analyzeSentenceData();
        }
    }

    private void analyzeSentenceData() {
        String sentence_total = SPStringUtil.checkNull(SettingEntity.loadOralSentenceTotalByChineseEnglish());
        int number = SPStringUtil.toInteger(sentence_total);
        // A stored total of zero or less is replaced by 11000. For example, "8500" gives 8500 and
        // "0" gives 11000.
        if(number > 0){
            sentence_total_number = number;
        }
        else{
            sentence_total_number = 11000;
        }
        // There are three lookups with the same subject and category that differ only in the mark;
        // a null list counts as zero.
        List<String> recite_known_string_list = StatisticEntity.listOfObjectMarked(SettingEntity.loadSubject(), "sentence-chn", "statistic-done", "known");
        List<String> recite_partknown_string_list = StatisticEntity.listOfObjectMarked(SettingEntity.loadSubject(), "sentence-chn", "statistic-done", "part");
        List<String> recite_focus_string_list = StatisticEntity.listOfObjectMarked(SettingEntity.loadSubject(), "sentence-chn", "statistic-done", "focus");
        int recite_known_number = 0;
        int recite_partknown_number = 0;
        int recite_focus_number = 0;
        if(recite_known_string_list != null){
            recite_known_number = recite_known_string_list.size();
        }
        if(recite_partknown_string_list != null){
            recite_partknown_number = recite_partknown_string_list.size();
        }
        if(recite_focus_string_list != null){
            recite_focus_number = recite_focus_string_list.size();
        }
        // Example: 120 known, 30 partly known and 5 focus sentences give 155 done sentences.
        int total_number = recite_known_number + recite_partknown_number + recite_focus_number;
        if(total_number > 0){
            sentence_done_number = total_number;
        }
        else{
            sentence_done_number = 0;
        }
    }

    public List<OutlineBean> loadProfileList() {
        // The list and its index are loaded once per view instance; later calls return the cached
        // list without reloading it.
        if(profile_list == null){
            profile_list = MaterialEntity.loadMaterialProfileList("chinese-english", "examhot", "all", true);
            seq_selected = MaterialEntity.analyzeSeqByPrior(profile_list, "chinese-english", "examhot", "all");
        }
        return profile_list;
    }

    private void analyzeExamSubjectList() {
        List<OutlineBean> all_exam_subject_outline_list = ExamEntity.loadExamSubject("chinese-english");
        // A null source sets the list to null, and updateAdapter then passes that null on to the
        // adapter unchanged.
        if(all_exam_subject_outline_list == null){
            exam_subject_outline_list = null;
            return;
        }
        boolean is_vip = SPSuggestionView.isMember();
        exam_subject_outline_list = new ArrayList<OutlineBean>();
        for(int i=0;i<all_exam_subject_outline_list.size();i++){
            OutlineBean bean = all_exam_subject_outline_list.get(i);
            if(bean == null)
                continue;

            String stat = SPStringUtil.checkNull(bean.getStat());
            // Null entries are always skipped, and non-members also skip any subject whose stat
            // contains "member". Example: stats "free", "member-only" and "" for a non-member keep
            // the first and the third.
            if(!is_vip){
                if(stat.contains("member"))
                    continue;
            }
            exam_subject_outline_list.add(bean);
        }
    }

    private void updateTitle() {
        if (tv_title == null) {
            return;
        }
        // Statistic mode leaves the title untouched and does not read the saved subject, so
        // exam_subject_selected keeps its earlier value.
        if (is_statistic_ui) {
            return;
        }
        // This shows the title bar unless initUI hid it for an embedded page. In that case the
        // caption goes into tv_current instead of tv_title.
        if (!is_embedded_page) {
            rl_title.setVisibility(View.VISIBLE);
        }
        // In splash mode a fixed hint is shown under the title; otherwise the hint is cleared and
        // hidden.
        if(is_splash_activity){
            tv_desc.setVisibility(View.VISIBLE);
            tv_desc.setText("后续可在\"我的\"页面，重新选择");
        }
        else{
            tv_desc.setVisibility(View.GONE);
            tv_desc.setText("");
        }
        // The saved subject is read on each call, so the caption reflects a subject click handled
        // just before this call.
        exam_subject_selected = SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectSetting());
        exam_bean = ExamWordNavigationView.loadExamBean("chinese-english", exam_subject_selected);
        subject_caption = analyzeCaptionString(exam_bean);
        if (is_embedded_page) {
            tv_current.setText(subject_caption);
        } else {
            tv_title.setText(subject_caption);
        }
    }

    /**
     * do/while(false) serves as a block that break can leave early. A null bean or an empty
     * caption gives a fixed prompt, and any other caption is shown after a fixed prefix.
     */
    public static String analyzeCaptionString(OutlineBean bean){
        String result = "";
        do{
            if(bean == null){
                result = "选择英语学习内容";
                break;
            }
            String my_caption = SPStringUtil.checkNull(bean.getCaption(), true);
            if (SPStringUtil.isEmpty(my_caption)) {
                my_caption = "选择英语学习内容";
            } else {
                my_caption = "当前选择的学习内容：" + my_caption;
            }
            result = my_caption;
        }while (false);
        return result;
    }

    /**
     * The adapter is created on first use; after that, the list, counts and flags are pushed on
     * every refresh and notifyDataSetChanged redraws the whole list.
     */
    private void updateAdapter() {
        if (rvAdapter == null) {
            initAdapter();
        }
        rvAdapter.is_need_headpic = false;
        rvAdapter.list = exam_subject_outline_list;
        rvAdapter.sentence_total_number = sentence_total_number;
        rvAdapter.sentence_done_number = sentence_done_number;
        rvAdapter.is_splash_activity = is_splash_activity;
        rvAdapter.is_statistic_ui = is_statistic_ui;
        rvAdapter.notifyDataSetChanged();
    }

    /**
     * Runs once, from the first updateAdapter, so the initial scroll below happens only when the
     * list is first shown.
     */
    private void initAdapter() {
        rvAdapter = new ExamStatisticAdapter();
        rv.setAdapter(rvAdapter);
        rvAdapter.paramInit(parent_activity);
        rvAdapter.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String item, String mode, int index) {
                clickItem(item, mode, index);
            }
        });
        rvAdapter.setOnAdapterListener(new ExamStatisticAdapter.onAdapterListener() {
            @Override
            public void onShowHintHomeView(String item, String mode, String exam_file_string, String exam_last_string) {
            }

            @Override
            public OutlineBean onLoadFirstOutlineBean() {
                OutlineBean tempOneBean = null;
                // Reads profile_list without loading it, so this returns null unless
                // loadProfileList has already run (in this code, through clickExamHot) and
                // seq_selected is valid.
                if (MyUtil.isValidListAndSeqByOutline(profile_list, seq_selected)) {
                    tempOneBean = profile_list.get(seq_selected);
                }
                return tempOneBean;
            }

            @Override
            public void onClickExamHot() {
                clickExamHot();
            }

            @Override
            public void onClickExamSubject(String exam_subject) {
                // The title is refreshed straight after the subject click so that the caption
                // shows the newly saved subject.
                clickExamSubject(exam_subject);
                updateTitle();
            }

            @Override
            public void onClickHeadImage() {
                SPViewUtil.clickHeadImage(parent_activity, "chinese-english", "exam", "");
            }

            @Override
            public String onLoadHeadImage() {
                return "";
            }
        });
        // exam_subject_selected is filled by updateTitle, which updateUI calls just before this.
        // Example of the scroll: subject index 3 scrolls to row 2 so that one row shows above it,
        // index 0 scrolls to row 0, and -1 skips scrolling.
        int exam_seq = SPLanguageUtil.analyzeExamSubjectSeq(exam_subject_selected);
        if (exam_seq != -1) {
            int scroll_seq = exam_seq;
            if (exam_seq > 0) {
                scroll_seq = exam_seq - 1;
            }
            rv.scrollToPosition(scroll_seq);
        }
    }

    /**
     * Routes item events from the adapter; unrecognised or empty items are ignored.
     */
    public void clickItem(String item, String mode, int index) {
        String my_item = SPStringUtil.checkNull(item);
        if (SPStringUtil.isEmpty(my_item)) {
            return;
        }
        if (my_item.equals("event-action-singleclick")) {
            SPViewUtil.openVoiceSearchActivity(parent_activity, "");
        } else if (my_item.equals("event-reset-singleclick")) {
            // Resetting passes an empty subject, which marks the subject as not initialised and
            // saves the empty value.
            ExamStatisticView.this.clickExamSubject("");
            ExamStatisticView.this.updateTitle();
        } else if (my_item.equals("event-1-singleclick")) {
            MineHomeView.clickAppInfo(parent_activity);
        } else if (my_item.equals("event-2-singleclick")) {
            MineHomeView.clickStorage(parent_activity);
        } else if (my_item.equals("event-3-singleclick")) {
            MineHomeView.clickAppSetting(parent_activity);
        }
    }

    public void clickExamHot() {
        List<OutlineBean> list = loadProfileList();
        // The profile index is range-checked before opening the video screen; otherwise a toast is
        // shown.
        if (list != null && 0 <= seq_selected && seq_selected < list.size()) {
            SPViewUtil.openWebVideoActivity(parent_activity, "", list, seq_selected, "chinese-english", "mine", "way", false, "mine");
            return;
        }
        ToastUtil.show("未打开成功");
    }

    /**
     * A static form of the saving steps in clickExamSubject: it records whether a subject is set
     * and saves it, but does not clear the exam cache or notify any listener.
     */
    public static void configExamSubject(String exam_subject){
        String hasSubjectKey = SettingEntity.settingKeyOfIsInitExamSubject(SettingEntity.loadSubject());
        if (SPStringUtil.isEmpty(exam_subject)) {
            SettingEntity.saveSettingItem(hasSubjectKey, "no");
        } else {
            SettingEntity.saveSettingItem(hasSubjectKey, "yes");
        }
        ExamWordNavigationView.saveExamSubjectSetting(exam_subject);
    }

    private void clickExamSubject(String exam_subject) {
        // The yes/no flag is written before the comparison below, so it is updated even when the
        // method then returns early.
        String hasSubjectKey = SettingEntity.settingKeyOfIsInitExamSubject(SettingEntity.loadSubject());
        if (SPStringUtil.isEmpty(exam_subject)) {
            SettingEntity.saveSettingItem(hasSubjectKey, "no");
        } else {
            SettingEntity.saveSettingItem(hasSubjectKey, "yes");
        }
        String my_exam_subject = SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectSetting());
        // Example: with "A" saved, clicking "A" on an initialised subject returns here. Clicking
        // "B" saves B, clears the cache and reports a change.
        if (my_exam_subject.equals(exam_subject)) {
            // same subject already initialised: nothing to reset
            boolean has = ExamWordNavigationView.isInitExamSubject();
            if (has) {
                return;
            }
        }
        ExamWordNavigationView.saveExamSubjectSetting(exam_subject);
        ExamEntity.clearCache();    // clear cache and create new exam
        // fresh (whole exam page of tab) after setting
        if(viewListener != null) {
            // Mode "change" makes ExamStatisticActivity set its change result before it finishes.
            viewListener.onClickItem("event-page-back","change",0);
        }
    }
    private void clickBack(){
        if(viewListener != null) {
            // An empty mode makes the host finish without setting a result.
            viewListener.onClickItem("event-page-back", "", 0);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if(id == R.id.rl_back){
                clickBack();
            }
            else if(id == R.id.rl_more){
                clickMore();
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    public void onResume() {
    }

    public void onPause() {
        is_change = false;
    }

    public void goTop() {

    }


    public void onNotifyDataSetChanged() {

    }
    public void onDestroy() {

    }

    public void stopAudio() {

    }
    /**
     * Returning false tells the caller that this view did not handle the back key.
     */
    public boolean handleWhenBackKeydown() {
        return false;
    }

    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        this.viewListener = listener;
    }
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }
    public interface onMyListener {
        void onClickExamSubject(String exam_subject);
        void onPagescroll(String direction);
    }

    // for up to down, or left to right
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The gesture is taken from child views only when a MOVE or UP event forms a valid
        // horizontal swipe. ACTION_DOWN is never intercepted, so children still receive the start
        // of a tap.
        boolean result = false;
        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                // Every MOVE is measured against the same down point, so a long horizontal drag
                // can call onPagescroll more than once.
                case MotionEvent.ACTION_MOVE:
                    float upX = ev.getX();
                    float upY = ev.getY();
                    result = handleMotionEvent(downX, downY, upX, upY);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
        return result;
    }

    public boolean handleMotionEvent(float start_x, float start_y, float stop_x, float stop_y) {
        float dx = Math.abs(stop_x - start_x);
        float dy = Math.abs(stop_y - start_y);
        // The vertical test is checked first; if both tests pass, the vertical branch wins and the
        // method returns false.
        boolean needUpDownChange = MineHomeView.isValidUpDown(dx, dy);
        boolean needLeftRightChange = MineHomeView.isValidLeftRight(dx, dy);
        if (needUpDownChange) {
            if (stop_y > start_y) {
                // downSlide
            } else if (stop_y < start_y) {
                // upSlide
            } else {
                // no move
            }
        } else if (needLeftRightChange) {
            boolean result = false;
            do {
                // A finger moving right reports "left", and a finger moving left reports "right".
                // Example: down at x 100 and moving to x 300 reports "left" and returns true.
                if (stop_x > start_x) {
                    // rightSlide
                    if (listener != null) {
                        listener.onPagescroll("left");
                    }
                    result = true;
                    break;
                }
                if (stop_x < start_x) {
                    // leftSlide
                    if (listener != null) {
                        listener.onPagescroll("right");
                    }
                    result = true;
                    break;
                }
                // no move
            } while (false);
            // True is returned even when no listener is set, so the swipe is still consumed.
            return result;
        }
        return false;
    }

    private void clickMore() {
    }
}
