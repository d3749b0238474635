/*
 * Shows the word-study home screen as a single RecyclerView whose adapter gets caption strings and
 * counts computed here. triggerUpdateUI inflates the list on first use. updateData then reads the
 * chosen exam subject and its statistics on a worker thread and posts updateUI back to the UI
 * thread, which pushes the texts into the adapter. Adapter clicks come back through clickItem and
 * open other activities through SPViewUtil using parent_activity, which must be set before any
 * update or click. onPause and onResume together clear the cached state and reload when the screen
 * comes back from another activity.
 */
package com.zalrezo.langpool.ui.language.word;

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
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.common.StatisticEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

public class EnglishHomeWordView extends RelativeLayout implements View.OnClickListener {

    private onMyListener listener;
    public Activity parent_activity;

    private RecyclerView rv;
    private EnglishHomeWordAdapter rvAdapter;

    private String exam_subject;
    private OutlineBean exam_bean;
    /**
     * Static, so the last loaded statistics are shared by every instance of this view; it is
     * written on the worker thread and cleared in onResume.
     */
    public static StatisticBean statistic_bean;

    /**
     * Display texts built by analyzeStatisticDesc on the worker thread and copied into the adapter
     * by updateAdapter on the UI thread.
     */
    public String exam_subject_desc = "";
    public String text_total = "";
    public String text_done = "";
    public String text_unknown = "";

    public String subject_selected = "chinese-english";
    public String moduleName_selected = "";
    public String categoryID_selected = "all";
    /**
     * Counts for the selected exam; unknown_number is derived as total minus done and never goes
     * below zero.
     */
    private int done_number, total_number, unknown_number;

    /**
     * Set by onPause so that the next onResume knows the screen came back and must reload.
     */
    boolean is_open_new_activity = false;

    public EnglishHomeWordView(Context context) {
        super(context);
    }

    public EnglishHomeWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnglishHomeWordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts a full refresh, but the adapter is updated asynchronously when the worker thread
     * posts updateUI, so the list may not have changed when this method returns.
     */
    public void triggerUpdateUI() {
        try {
            if (rv == null){
                initUI();
            }
            updateData();

            checkNetworkUpdate();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Must run on the UI thread because it touches the RecyclerView and notifies the adapter;
     * updateData posts it there.
     */
    public void updateUI() {
        try {
            if (rv == null){
                initUI();
            }
            updateAdapter();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    private void initUI() {
        // Keeps the layout from being inflated into this view a second time.
        if (rv != null) return;
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_recycleview, this);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
    }

    /**
     * Loads data off the UI thread and then posts updateUI even if loading threw, so the list
     * shows whatever values the fields hold. parent_activity must be non-null here because the
     * post goes through it.
     */
    public void updateData() {
        new Thread() {
            public void run() {
                try {
                    threadUpdateData();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
                parent_activity.runOnUiThread(new Runnable() {
                    public void run() {
                        updateUI();
                    }
                });
            }
        }.start();
    }

    public void threadUpdateData() {
        exam_subject = SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectSetting());
        exam_bean = ExamWordNavigationView.loadExamBean("chinese-english", exam_subject);

        // Order matters: analyzeStatisticDesc formats the counts that analyzeStatisticNumber has
        // just set.
        analyzeStatisticNumber();
        analyzeStatisticDesc();
    }

    private void analyzeStatisticNumber() {
        // Without an exam bean every count is reset to zero.
        if (exam_bean == null) {
            done_number = 0;
            total_number = 0;
            unknown_number = 0;
            return;
        }
        statistic_bean = StatisticEntity.LoadStatisticDataByExam("chinese-english", "word",
                (exam_bean != null) ? SPStringUtil.checkNull(exam_bean.getId()) : "");
        // If no statistics are found, the counts keep their previous values. For example, total
        // 100 and done 30 give unknown 70, while done 120 against total 100 gives unknown 0
        // instead of a negative number.
        if (statistic_bean != null) {
            done_number = statistic_bean.getCount();
            total_number = statistic_bean.getTotal();
            if (total_number >= done_number) {
                unknown_number = total_number - done_number;
            } else {
                unknown_number = 0;
            }
        }
    }

    private void analyzeStatisticDesc() {
        if (exam_bean == null) {
            // With no exam bean, the description depends on whether a subject has been set up, and
            // all three count texts show zero.
            if (!ExamWordNavigationView.isInitExamSubject()) {
                exam_subject_desc = "选择考试科目";
            } else {
                exam_subject_desc = "当前选择：不需要考试";
            }
            text_total = "共 0 个单词";
            text_done = "已认识单词\n0个";
            text_unknown = "待学习单词\n0个";
        } else {
            exam_subject_desc = "当前选择的考试科目：" + SPStringUtil.checkNull(exam_bean.getCaption(), true);
            text_total = "共 " + total_number + " 个单词";
            text_done = "已认识单词\n" + done_number + "个";
            text_unknown = "待学习单词\n" + unknown_number + "个";
        }
    }

    private void updateAdapter() {
        if (rvAdapter == null) {
            initAdapter();
        }
        // paramInit is called before the new texts are assigned, and notifyDataSetChanged then
        // redraws the list with them.
        rvAdapter.paramInit();
        rvAdapter.exam_subject_desc = exam_subject_desc;
        rvAdapter.text_total = text_total;
        rvAdapter.text_done = text_done;
        rvAdapter.text_unknown = text_unknown;
        rvAdapter.notifyDataSetChanged();
    }

    /**
     * Requires rv to exist, which updateUI ensures by calling initUI first.
     */
    private void initAdapter() {
        rvAdapter = new EnglishHomeWordAdapter();
        rvAdapter.activity = parent_activity;

        rv.setAdapter(rvAdapter);
        rvAdapter.setOnAdapterListener(new EnglishHomeWordAdapter.onAdapterListener() {
            // The numbers are read from the fields at call time, so they reflect the latest load;
            // any key other than the two handled ones yields 0.
            public int onLoadNumber(String type) {
                String temp_type = SPStringUtil.checkNull(type);
                if (temp_type.equals("unknown_number")) {
                    return unknown_number;
                } else if (temp_type.equals("total_number")) {
                    return total_number;
                }
                return 0;
            }

            public void onClickItem(String event_type, String parm_1, int position) {
                clickItem(event_type, parm_1, position);
            }
        });
    }

    public void clickRange() {
        triggerUpdateUI();
    }

    public static void clickSwitchExamSubject(Activity parent_activity) {
        if (parent_activity == null) return;
        SPViewUtil.openStatisticActivity(parent_activity, "choose-exam-subject");
    }

    public static boolean isNoExamSubject(String exam_subject) {
        if (SPStringUtil.isEmpty(exam_subject)) {
            return true;
        }
        return false;
    }

    /**
     * Dispatches adapter events by name; an empty type or an unrecognised name does nothing.
     */
    public void clickItem(String event_type, String parm_1, int position) {
        String temp_event_type = SPStringUtil.checkNull(event_type);
        if (!SPStringUtil.isEmpty(temp_event_type)) {
            if (temp_event_type.equals("event-subject-singleclick")) {
                clickSwitchExamSubject(parent_activity);
                return;
            } else if (temp_event_type.equals("event-1-singleclick")) {
                clickReviewAllDone();
            } else if (temp_event_type.equals("event-2-singleclick")) {
                clickLearnBySticker();
            } else if (temp_event_type.equals("event-3-singleclick")) {
                clickReviewByFunnyVideo();
            } else if (temp_event_type.equals("event-4-singleclick")) {
                clickReviewByFunnyPicture();
            }
        }
    }

    /**
     * When no exam subject has been set up, the user is sent to the subject chooser instead of the
     * word cards.
     */
    public void clickLearnBySticker() {
        if (!ExamWordNavigationView.isInitExamSubject()) {
            EnglishHomeWordView.clickSwitchExamSubject(parent_activity);
            return;
        }
        SPViewUtil.openWordCardActivity(parent_activity, exam_subject, "exp-all-with-priority");
    }

    /**
     * Same guard as clickLearnBySticker, but the cards open in the exam-done mode.
     */
    private void clickReviewAllDone() {
        if (!ExamWordNavigationView.isInitExamSubject()) {
            EnglishHomeWordView.clickSwitchExamSubject(parent_activity);
            return;
        }
        SPViewUtil.openWordCardActivity(parent_activity, exam_subject, "exp-exam-done");
    }

    public void clickReviewByFunnyVideo() {
        // Without a host activity nothing can be started, so a generic failure toast is shown
        // instead.
        if (parent_activity == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        String search_category = "wordfunny";
        String search_subcategory = "all";
        String search_object = "（有趣视频）记单词";
        String dataID = "";
        SPViewUtil.openModuleVideoHomeActivity(parent_activity, "chinese-english",
                search_category, search_subcategory, search_object, dataID, true);
    }

    public void clickReviewByFunnyPicture() {
        if (parent_activity == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        String search_category = "knowledge";
        String categoryID = "all";
        String titleCaption = "（有趣图片）记单词";
        SPViewUtil.openModulePictureSingleActivity(parent_activity, null, -1, "",
                "chinese-englishhome",
                search_category, categoryID, titleCaption, true);
    }

    public void clickInnerStickerByFunnyPicture() {
        if (parent_activity == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        Intent it = new Intent(MyApplication.getContext(), WordStickActivity.class);
        parent_activity.startActivity(it);
    }

    public void checkNetworkUpdate() {
        SPDataBase.isMemoryNotEnough();
    }

    /**
     * Builds the settings key from the currently loaded subject and returns whatever value is
     * stored under that key.
     */
    public static String loadExamSubjectSetting() {
        String sp_key = SettingEntity.settingKeyOfExamSubject(SettingEntity.loadSubject());
        String value = SettingEntity.loadSettingItem(sp_key);
        SPStringUtil.isEmpty(value);
        return value;
    }

    /**
     * Returns an empty string when no subject is stored or no exam bean matches it.
     */
    public static String loadExamSubjectCaption() {
        String caption = "";
        String exam_subject = loadExamSubjectSetting();
        if (!SPStringUtil.isEmpty(exam_subject)) {
            OutlineBean bean = ExamWordNavigationView.loadExamBean("chinese-english", exam_subject);
            if (bean != null) {
                caption = SPStringUtil.checkNull(bean.getCaption());
            }
        }
        return caption;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Redraws with the adapter's current values without reloading; does nothing before the first
     * adapter exists.
     */
    public void refreshDataInView() {
        if (rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();
        }
    }

    public void SwitchExamSubject() {
        triggerUpdateUI();
    }

    public void goTop() {
        SPViewUtil.scrollToTop(rv);
    }

    public void stopWebView() {

    }

    public void onDestroy() {
    }

    public void onPause() {
        is_open_new_activity = true;
    }

    /**
     * Only a resume that follows onPause reloads. The subject, bean, shared statistics and counts
     * are cleared first, so if the new load finds no statistics the screen shows zeros rather than
     * values from before the pause.
     */
    public void onResume() {
        if (is_open_new_activity) {
            is_open_new_activity = false;

            exam_subject = "";
            exam_bean = null;
            statistic_bean = null;
            exam_subject_desc = "";
            done_number = 0;
            unknown_number = 0;
            total_number = 0;
            triggerUpdateUI();
        }
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    public interface onMyListener {

        public void onClickExamSubject();

        public void onShowBookChapterSnapshotView(String score_type);

        public void onClickShowHint(String object_result);

    }

}
