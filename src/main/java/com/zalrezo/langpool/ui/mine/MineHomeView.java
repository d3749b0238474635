/*
 * A RelativeLayout for the "mine" home page that builds a vertical RecyclerView on first use and
 * fills it through MineHomeAdapter. A refresh resets the counters, then triggerUpdateData runs
 * threadUpdateData on a new thread. That thread loads the exam subject, word statistics, today's
 * count and a profile list into fields, then posts updateUIWithNoData to the UI thread, which
 * copies those fields into the adapter. Clicks raised by the adapter come back as event strings or
 * callbacks and open activities through parent_activity, which must be set before any refresh.
 * onInterceptTouchEvent claims rightward horizontal drags and reports them to onMyListener as
 * "left".
 */
package com.zalrezo.langpool.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.bean.StatisticBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.common.StatisticEntity;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.base.LoginHomeActivity;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.exam.ExamStatisticActivity;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.module.SPPictureEmbeddedView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MineHomeView extends RelativeLayout implements View.OnClickListener {
    /**
     * 是否改变了我本地的数据
     * 在onResume时判断 在这个类使用时记得加上这个
     * 在本地数据发生改变时记得将这个至true
     */
    public static boolean is_change = false;

    /**
     * UI
     */
    private RecyclerView rv;
    /**
     * Created lazily by initAdapter on the first updateAdapter call, and null until then.
     */
    private MineHomeAdapter rvAdapter;
    private View v_view_bk;

    /**
     * 显示用的文字
     */
    private String exam_subject_caption = "";
    /**
     * These display strings are written by analyzeStatisticDesc on the worker thread and read
     * afterwards.
     */
    public String exam_subject_switch = "";
    public String exam_subject_statistc = "";
    public String exam_subject_statistc_today = "";
    public String text_total = "";

    /**
     * view listener
     */
    private SPListenerHolder.onViewListener viewListener;


    /**
     * 入参
     */
    public Activity parent_activity;

    /**
     * Both are reloaded on every threadUpdateData. exam_bean stays null when no exam subject
     * resolves.
     */
    private String exam_subject;
    private OutlineBean exam_bean;

    /**
     * Reset to zero by myStatInit. analyzeNumberByKnown refills them from the stored statistics.
     */
    private int total_number;
    private int master_number;
    private int simple_number;
    private int part_number;
    private int focus_number;
    private int marked_number;
    private int unknown_number;
    private int today_done_number;

    /**
     * UI - list
     */
    public List<OutlineBean> profile_list;
    private List<ParagraphBean> paragraph_list;

    /**
     * param - list 特点，但凡有这个集合就需要几个基础的参数
     */
    public int default_number = -1;
    /**
     * Index into profile_list, and also into paragraph_list, since both have the same size and
     * order. It is 0 after a load with a non-empty list, -1 otherwise, and openLinkURL updates it.
     */
    private int seq_selected = -1;
    /**
     * Object id of the profile at seq_selected, or empty when the index is invalid.
     */
    private String material_id_selected = "";
    private onListListener listListener;

    /**
     * 平时用来存储UI所需的临时变量
     */
    private float downX = 0;
    private float downY = 0;
    /**
     * Read once when the class loads, from dimension resources, so they scale with screen density.
     */
    private static float Min_Distance_Y_When_UpDown = MyUtil.getResuolt().getDimension(R.dimen.dp10);
    private static float Max_Distance_X_When_UpDown = MyUtil.getResuolt().getDimension(R.dimen.dp30);  // 默认阀值
    /**
     * Minimum horizontal travel, in pixels, before a drag can count as left-right.
     */
    private static float Min_Distance_X_When_LeftRight = MyUtil.getResuolt().getDimension(R.dimen.dp10);
    private static float Max_Distance_Y_When_LeftRight = MyUtil.getResuolt().getDimension(R.dimen.dp120);  // 默认阀值

    /**
     * listener
     */
    private onMyListener listener;

    /**
     * None of the constructors builds UI. initUI inflates the layout on the first triggerUpdateUI
     * or updateUIWithNoData.
     */
    public MineHomeView(Context context) {
        super(context);
    }

    public MineHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MineHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 需要时初始化UI 然后在后台线程更新数据
     */
    public void triggerUpdateUI() {
        try {
            // rv doubles as the "already inflated" marker.
            if (rv == null) {
                initUI();
            }
            // Returns at once. Data loads on a background thread and the list refreshes later on
            // the UI thread.
            triggerUpdateData();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Only delegates. Both entry points reset the counters before reloading.
     */
    public void refreshDataAndUIAnyway() {
        refreshDataAndUI();
    }

    public void refreshDataAndUI() {
        try {
            // The reset matters because analyzeNumberByKnown leaves the counters untouched when
            // the statistic is missing but an exam bean exists. Without it, counts from an earlier
            // subject would stay on screen.
            myStatInit();
            triggerUpdateUI();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * 用于更新已经加载好了的数据
     */
    private void updateUIWithNoData() {
        // Runs on the UI thread after a load. It pushes the already-loaded fields into the adapter
        // without reading storage again.
        try {
            if (rv == null) {
                initUI();
            }
            updateAdapter();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    private void initUI() {
        // Makes repeated calls harmless, so the layout is inflated into this view only once.
        if(rv != null){
            return;
        }
        // Passing this as the root attaches the inflated children here, so findViewById can locate
        // them right after.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.rv_vertical, this);
        v_view_bk =  findViewById(R.id.v_view_bk);
        v_view_bk .setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteBK));
        rv = (RecyclerView) findViewById(R.id.rv_list);
        // A vertical LinearLayoutManager must be set before the adapter, otherwise the
        // RecyclerView lays out no rows.
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
    }

    private void myStatInit() {
        total_number = 0;
        unknown_number = 0;
        marked_number = 0;
        today_done_number = 0;

        master_number = 0;
        simple_number = 0;
        part_number = 0;
        focus_number = 0;
    }

    public void triggerUpdateData() {
        // Each call starts a fresh thread. Overlapping refreshes run at the same time and write
        // the same fields, so the last one to finish wins.
        new Thread() {
            @Override
            public void run() {
                try {
                    // A load failure is only logged. The UI update is still posted, so the adapter
                    // shows whatever the fields hold.
                    threadUpdateData();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUIWithNoData();
                    }
                });
            }
        }.start();
    }

    private void threadUpdateData() {
        // Order matters. The subject is needed for the bean, the bean for the caption and counts,
        // and the counts for the texts. analyzeMaterial needs the profile_list and seq_selected
        // set by loadProfileList.
        exam_subject = ExamWordNavigationView.loadExamSubjectSetting();
        exam_bean = ExamWordNavigationView.loadExamBean("chinese-english", exam_subject);
        analyzeCaptionString();
        analyzeNumberByKnown();
        analyzeNumberByTodayDone();
        analyzeStatisticDesc();  // 得到正式的显示出来的描述

        loadProfileList();
        analyzeMaterial();  // 得到要学习的material
    }

    private void analyzeCaptionString() {
        // Without an exam bean the caption is cleared, so no stale subject name survives.
        if (exam_bean == null) {
            exam_subject_caption = "";
        } else {
            exam_subject_caption = SPStringUtil.checkNull(exam_bean.getCaption(), true);
        }
    }

    private void analyzeNumberByKnown() {
        // With no exam bean the statistic is looked up with an empty exam id.
        StatisticBean bean = StatisticEntity.LoadStatisticDataByExam("chinese-english", "word",
                exam_bean != null ? SPStringUtil.checkNull(exam_bean.getId()) : "");
        if (bean != null) {
            total_number = bean.getTotal();

            master_number = bean.getMaster();
            simple_number = bean.getSimple();
            part_number = bean.getPart();
            focus_number = bean.getFocus();

            // For example, total 100 with master 10, simple 20, part 5 and focus 5 gives marked 40
            // and unknown 60. If total were 30, unknown would be clamped to 0 rather than -10.
            marked_number = master_number + simple_number + part_number + focus_number;
            if (total_number >= marked_number) {
                unknown_number = total_number - marked_number;
            } else {
                unknown_number = 0;
            }
        } else {
            // When the statistic is missing but an exam bean exists, the counters keep their prior
            // values, which are 0 after myStatInit.
            if (exam_bean == null) {  // 默认数字 无 的情况
                total_number = default_number;
                unknown_number = default_number;
                marked_number = default_number;
            }
        }
    }

    /**
     * Counts how many words from the exam's full word list were done on today's date. On failure
     * the error is logged and today_done_number keeps its previous value.
     */
    public void analyzeNumberByTodayDone() {
        try {
            List<String> list = ExamEntity.loadAllWordList("chinese-english", exam_subject);
            String today = MyUtil.today();
            today_done_number = StatisticEntity.countOfWordDoneByDayAndExam("chinese-english", list, exam_subject, today);
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    private void analyzeStatisticDesc() {
        // Negative values, such as the -1 default, are turned into 0 before they are built into
        // the visible texts.
        if (marked_number < 0) {
            marked_number = 0;
        }
        if (total_number < 0) {
            total_number = 0;
        }
        if (today_done_number < 0) {
            today_done_number = 0;
        }
        // With no exam the texts prompt for a subject and the total line is empty. Otherwise they
        // show the exam caption and its counts.
        if (exam_bean == null) {
            exam_subject_caption = "";
            if (!ExamWordNavigationView.isInitExamSubject()) {
                exam_subject_switch = "选择考试科目";
            } else {
                exam_subject_switch = "选择考试科目";
            }
            exam_subject_statistc = "复习已学的单词";
            exam_subject_statistc_today = "其中今日新学" + today_done_number + "个";
            text_total = "";
        } else {
            // The chained assignment gives caption and switch text the same value. For example,
            // total 3500 and today 12 give "共 3500 个词汇" and "今日新学12个".
            exam_subject_switch = exam_subject_caption = SPStringUtil.checkNull(exam_bean.getCaption(), true);
            exam_subject_statistc = "复习已学的单词";
            exam_subject_statistc_today = "今日新学" + today_done_number + "个";
            text_total = "共 " + total_number + " 个词汇";
        }
    }

    public void loadProfileList() {
        // Queried with fixed keys, so the same profile list loads whatever subject is active.
        profile_list = MaterialEntity.loadProfileListByDateAndPeople("chinese-home", "", "mine", "all", "");
        if (profile_list != null && profile_list.size() > 0) {
            seq_selected = 0;
        } else {
            seq_selected = -1;
        }
        // Every converted item is tagged "event" and is never null, so the filter keeps all of
        // them. paragraph_list therefore has the same size and order as profile_list, which lets
        // pos and seq_selected index either list.
        paragraph_list = TransformProfileToParagraphList(profile_list, "event");
        paragraph_list = filterParagraphListByType(paragraph_list, "event");
    }

    /**
     * 转换为RecyclerView使用的段落结构 每一项都标上给定的类型
     */
    public static List<ParagraphBean> TransformProfileToParagraphList(List<OutlineBean> ps, String type) {
        // A null input gives null, which updateAdapter passes on to the adapter as is. A null
        // entry still yields an empty bean of the given type, so indexes stay aligned with the
        // input.
        if (ps == null) {
            return null;
        }
        List<ParagraphBean> ls = new ArrayList<ParagraphBean>();
        for (int i = 0; i < ps.size(); i++) {
            OutlineBean profile = ps.get(i);
            ParagraphBean tmp = new ParagraphBean();
            if (profile == null) {
                tmp.setType(type);
                ls.add(tmp);
            } else {
                tmp.setType(type);
                // Each copied text field goes through checkNull, so nulls in the profile are
                // normalized before the adapter reads them.
                tmp.imageurl = SPStringUtil.checkNull(profile.imageurl);
                tmp.caption = SPStringUtil.checkNull(profile.caption);
                tmp.stat = SPStringUtil.checkNull(profile.stat);
                tmp.format = SPStringUtil.checkNull(profile.format);
                tmp.clickurl = SPStringUtil.checkNull(profile.clickurl);
                tmp.clickcaption = SPStringUtil.checkNull(profile.clickcaption);
                tmp.clickstat = SPStringUtil.checkNull(profile.clickstat);
                tmp.category = SPStringUtil.checkNull(profile.category);
                tmp.time = SPStringUtil.checkNull(profile.time);
                tmp.setObjectid(SPStringUtil.checkNull(profile.getObjectid()));
                ls.add(tmp);
            }
        }
        return ls;
    }

    /**
     * 按类型过滤段落列表
     */
    public static List<ParagraphBean> filterParagraphListByType(List<ParagraphBean> paragraph_list, String type) {
        // Returns null both for a null list and for an empty type, so callers cannot tell those
        // cases from each other by the result.
        if (paragraph_list == null || SPStringUtil.isEmpty(type)) {
            return null;
        }
        List<ParagraphBean> ls = new ArrayList<ParagraphBean>();
        for (int i = 0; i < paragraph_list.size(); i++) {
            ParagraphBean paragraph = paragraph_list.get(i);
            if (paragraph != null) {
                // Match is exact and case-sensitive. A bean with a null type is normalized by
                // checkNull before the comparison, and null entries are dropped.
                if (SPStringUtil.checkNull(paragraph.getType()).equals(type)) {
                    ls.add(paragraph);
                }
            }
        }
        return ls;
    }

    private void analyzeMaterial() {
        // An empty list or seq_selected of -1 clears the selection.
        if (!MyUtil.isValidListAndSeqByOutline(profile_list, seq_selected)) {
            material_id_selected = "";
            return;
        }
        OutlineBean selected_profile_opened = profile_list.get(seq_selected);
        // A null entry at the index leaves the earlier material_id_selected unchanged.
        if (selected_profile_opened == null) {
            return;
        }
        material_id_selected = SPStringUtil.checkNull(selected_profile_opened.getObjectid());
    }

    public void updateAdapter() {
        if (rvAdapter == null) {
            initAdapter();
            if (rvAdapter == null) {
                return;
            }
        }
        // paramInit runs before the fields are assigned, so it cannot overwrite the new values.
        // notifyDataSetChanged then rebinds every visible row.
        rvAdapter.paramInit();
        rvAdapter.paragraph_list = paragraph_list;
        rvAdapter.material_id_selected = material_id_selected;
        rvAdapter.exam_subject = exam_subject;
        rvAdapter.exam_subject_caption = exam_subject_caption;
        rvAdapter.total_number = total_number;
        rvAdapter.unknown_number = unknown_number;
        rvAdapter.marked_number = marked_number;
        rvAdapter.today_number = today_done_number;
        rvAdapter.notifyDataSetChanged();
    }

    public void initAdapter() {
        // rv must already exist. This is reached only through updateAdapter after initUI.
        rvAdapter = new MineHomeAdapter(parent_activity);
        rv.setAdapter(rvAdapter);
        // Item events from the adapter arrive as event strings, which clickItem dispatches.
        rvAdapter.setOnMyListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String param, int pos) {
                clickItem(event, param, pos);
            }
        });
        rvAdapter.setOnAdapterListener(new MineHomeAdapter.onAdapterListener() {
            @Override
            public OutlineBean onLoadFirstOutlineBean() {
                return null;
            }

            @Override
            public String loadHeadImage() {
                return myLoadHeadImage();
            }

            @Override
            public String loadUserName() {
                return myLoadUserName();
            }

            @Override
            public String loadUserCellphone() {
                return myLoadUserCellphone();
            }

            @Override
            public void onClickAccount() {
                clickAccount();
            }

            @Override
            public void onClickService() {
                clickService();
            }

            @Override
            public void onClickProgress() {
                clickProgress();
            }

            @Override
            public void onClickStorage() {
                clickStorage(parent_activity);
            }

            @Override
            public void onClickAppSetting() {
                clickAppSetting(parent_activity);
            }

            @Override
            public void onClickAppInfo() {
                clickAppInfo(parent_activity);
            }

            @Override
            public void onClickFreeEvent() {
                clickFreeEvent();
            }

            @Override
            public void onClickItem(int pos) {

            }
        });
    }

    /**
     * Empty or unknown event strings are ignored. "event-show-subject-switch" is not handled here
     * but forwarded to the view listener set through the onViewListener overload of
     * setOnMyListener.
     */
    public void clickItem(String event, String param, int pos) {
        String e = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(e)) {
            return;
        }
        if (e.equals("event-review-all-known")) {
            clickReview();
        } else if (e.equals("event-adpic-singleclick")) {
            openLinkURL(pos);
        } else if (e.equals("event-info")) {
            clickAppInfo(parent_activity);
        } else if (e.equals("event-setting")) {
            clickAppSetting(parent_activity);
        } else if (e.equals("event-show-subject-switch")) {
            if (viewListener != null) {
                viewListener.onClickItem(e, param, pos);
            }
        } else if (e.equals("event-show-range")) {
            clickSwitchRange(parent_activity);
        } else if (e.equals("event-storage")) {
            clickStorage(parent_activity);
        }
    }

    private void clickReview() {
        // The trimmed subject is stored back, so later reads see the same value.
        exam_subject = SPStringUtil.checkNull(exam_subject).trim();

        // Any subject whose name contains "oral" opens sentence review. All others open word
        // review filtered by "exp-exam-done".
        if(!exam_subject.contains("oral"))
            SPViewUtil.openWordReviewHomeActivity(parent_activity, exam_subject, "", "exp-exam-done");
        else  SPViewUtil.openSentenceReviewHomeActivity(parent_activity, "", "");  // 口语科目复习句子

    }

    public static void clickSwitchRange(Activity act) {
        if (act == null) {
            return;
        }
        SPViewUtil.openStatisticActivity(act, "choose-exam-subject");
    }

    /**
     * pos indexes paragraph_list. An out-of-range pos gives no paragraph, so only the fallback URL
     * is used.
     */
    public void openLinkURL(int pos) {
        ParagraphBean paragraph = MyUtil.isValidListAndSeq(paragraph_list, pos) ? paragraph_list.get(pos) : null;
        String focus_material = paragraph == null ? "" : SPStringUtil.checkNull(paragraph.getObjectid()).trim();
        if (!SPStringUtil.isEmpty(focus_material) && pos >= 0) {
            material_id_selected = focus_material;
            seq_selected = pos;
            // Saved as index and id joined by "#@". For example, pos 2 with id "abc" stores
            // "2#@abc" under the last-material key.
            SettingEntity.saveSettingItem(SettingEntity.settingKeyOfLastMaterial("chinese-home", "adpic", "all"), "" + seq_selected + "#@" + focus_material);
        }
        String url = "";
        String caption = "";
        String stat = "";
        if (paragraph != null) {
            url = SPStringUtil.checkNull(paragraph.clickurl);
            caption = SPStringUtil.checkNull(paragraph.clickcaption);
            stat = SPStringUtil.checkNull(paragraph.clickstat);
        }
        if (SPStringUtil.isEmpty(url)) {
            // An empty click URL falls back to the default web URL from settings.
            url = SettingEntity.defaultClickWebURL();
        }
        url = url.replace("kisys-privacy-policy-p1-1-m89n", "kisys-privacy-policy-p1-2-a88y");
        // The URL, caption and stat are parsed into outline beans. An empty or null result shows a
        // toast instead of opening the web page.
        List<OutlineBean> new_profile_list = SPPictureEmbeddedView.analyzeProfileList(url, caption, stat);

        if (new_profile_list == null || new_profile_list.size() == 0) {
            ToastUtil.show("没有更多内容");
        } else {
            SPViewUtil.openWebMultiActivity(parent_activity, new_profile_list, false);
        }
    }

    public void openKiMapActivity() {
        // Started for a result with a fixed request code, so the answer arrives in
        // parent_activity's onActivityResult.
        SPViewUtil.openKiMapActivity(parent_activity, true, "", "", Constants.Mine_Request_KiMapActivity_Code);
    }


    /**
     * These read the logged-in user bean on every call rather than caching it.
     */
    public String myLoadHeadImage() {
        return SettingEntity.loginUserBean().wechatHeandImageURL;
    }

    public String myLoadUserName() {
        return SettingEntity.loginUserBean().wechatName;
    }

    public String myLoadUserCellphone() {
        return SettingEntity.loginUserBean().getCellphone();
    }

    public void clickAccount() {
        String userid = SettingEntity.loginUserID();
        // A null, empty or "anonymous" user id counts as not logged in and opens login for a
        // result with request code 100. Any other id opens the account page.
        if (userid != null && userid.length() != 0 && !userid.equals("anonymous")) {
            Intent intent = new Intent(MyApplication.getContext(), AccountHomeActivity.class);
            parent_activity.startActivity(intent);
        } else {
            Intent intent = new Intent(MyApplication.getContext(), LoginHomeActivity.class);
            parent_activity.startActivityForResult(intent, 100);
        }
    }

    public void clickService() {
        SPViewUtil.openCoursePrivateActivity(parent_activity);
    }

    public void clickProgress() {
        Intent intent = new Intent(MyApplication.getContext(), ExamStatisticActivity.class);
        parent_activity.startActivity(intent);
    }

    /**
     * These three are static so other screens can reuse them. A null activity shows the
     * operation-unsuccessful toast instead of opening a page.
     */
    public static void clickAppInfo(Activity act) {
        if (act == null) {
            ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
            return;
        }
        Intent intent = new Intent(MyApplication.getContext(), AppInfoActivity.class);
        act.startActivity(intent);
    }

    public static void clickStorage(Activity act) {
        if (act == null) {
            ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
            return;
        }
        Intent intent = new Intent(MyApplication.getContext(), StorageHomeActivity.class);
        act.startActivity(intent);
    }

    public static void clickAppSetting(Activity act) {
        if (act == null) {
            ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
            return;
        }
        Intent intent = new Intent(MyApplication.getContext(), AppSettingActivity.class);
        act.startActivity(intent);
    }

    public void clickFreeEvent() {
        Intent intent = new Intent(MyApplication.getContext(), FreeEventActivity.class);
        parent_activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Stored only; no shown code calls it back.
     */
    public void setOnListListener(onListListener listListener) {
        this.listListener = listListener;
    }

    public void onPause() {
        is_change = false;
    }

    /**
     * Only rebinds the rows the adapter already holds; nothing is reloaded from storage here.
     */
    public void onResume() {
        if (is_change && rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();
        }
        is_change = false;
    }

    public void onDestroy() {

    }


    /**
     * Returning true takes the gesture from the children, the RecyclerView included. Android then
     * sends them a cancel and routes the rest of the gesture to this view.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float upX = ev.getX();
                    float upY = ev.getY();
                    intercept = handleMotionEvent(downX, downY, upX, upY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveX = ev.getX();
                    float moveY = ev.getY();
                    intercept = handleMotionEvent(downX, downY, moveX, moveY);
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
        return intercept;
    }

    /**
     * Only one outcome intercepts: a horizontal drag whose current x is greater than the down x.
     * It reports "left" and returns true. For example, down at (100,200) and a move to (130,205)
     * gives dx 30 and dy 5, which is horizontal if 30 exceeds the dp10 threshold.
     */
    public boolean handleMotionEvent(float px, float py, float ox, float oy) {
        float distance_x = Math.abs(ox - px);  // 有距离
        float distance_y = Math.abs(oy - py);  // 有距离
        boolean is_valid_up_down = isValidUpDown(distance_x, distance_y);
        boolean is_valid_left_right = isValidLeftRight(distance_x, distance_y);
        if (is_valid_up_down) {
            if (oy > py) {
                return false;
            } else if (oy < py) {
                return false;
            } else {
                return false;
            }
        } else if (is_valid_left_right) {
            if (ox > px) {
                if (listener != null) {
                    listener.onPagescroll("left");
                }
                return true;
            } else if (ox < px) {
                return false;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Vertical needs dy above its minimum and greater than dx. When dx equals dy, the drag is
     * neither vertical nor horizontal.
     */
    public static boolean isValidUpDown(float distance_x, float disatance_y) {
        if (disatance_y > Min_Distance_Y_When_UpDown && distance_x < disatance_y) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Mirror of isValidUpDown: dx must pass its minimum and strictly exceed dy.
     */
    public static boolean isValidLeftRight(float distance_x, float disatance_y) {
        if (distance_x > Min_Distance_X_When_LeftRight && disatance_y < distance_x) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Classifies the drag the same way as handleMotionEvent but inline. Only a horizontal drag
     * goes on to handleMotionByLeftRight, which returns true.
     */
    public boolean handleMotion(float px, float py, float ox, float oy) {
        float distance_x = Math.abs(ox - px);  // 有距离
        float distance_y = Math.abs(oy - py);  // 有距离
        boolean is_valid_up_down = false;
        boolean is_valid_left_right = false;
        if (distance_y > Min_Distance_Y_When_UpDown && distance_x < distance_y) {
            is_valid_up_down = true;
        }
        if (distance_x > Min_Distance_X_When_LeftRight && distance_y < distance_x) {
            is_valid_left_right = true;
        }
        if (is_valid_up_down) {
            return false;
        } else if (is_valid_left_right) {
            return handleMotionByLeftRight(px, py, ox, oy);
        } else {
            return false;
        }
    }

    /**
     * A drag ending lower on screen, with oy greater than py, calls slideDownwards. Any other drag
     * calls slideUpwards. Every path returns true, even after a logged exception.
     */
    public boolean handleMotionByUpDown(float px, float py, float ox, float oy) {
        int status = 0;
        if (oy > py) {
            status = 0;
        } else {
            status = 1;
        }
        try {
            if (status == 0) {
                slideDownwards();
            } else {
                slideUpwards();
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
        return true;
    }

    /**
     * Leftward movement calls slideToRight and any other movement calls slideToLeft. Both
     * directions return true.
     */
    public boolean handleMotionByLeftRight(float px, float py, float ox, float oy) {
        int status = 0;
        if (ox < px) {
            status = 0;
        } else {
            status = 1;
        }
        try {
            if (status == 0) {
                slideToRight();
            } else {
                slideToLeft();
            }
        } catch (Exception e) {
            LogUtil.printError("Error SPWebEmbeddedView handleMotionByLeftRight: " + e);
        }
        return true;
    }

    public void slideUpwards() {
        // 暂时没有什么好做的
    }

    public void slideDownwards() {

    }

    /**
     * Tells the parent container to move to the next page.
     */
    public void slideToLeft() {
        // 用于提醒父容器 我左刷要进入下页了
        if (listener != null) {
            listener.onPagescroll("left");
        }
    }

    public void slideToRight() {
        // 没有做右刷的机制
    }


    /**
     * 监听器
     */
    public interface onListListener {
        /**
         * Callback type held by setOnListListener.
         */
        void onItemClick(String content);
    }

    public interface onMyListener {
        /**
         * Receives "left" when a rightward horizontal drag is detected.
         */
        void onPagescroll(String scroll);  // 滑动帧听
    }

    /**
     * Two overloads: this one sets the page-scroll listener, and the other sets the view listener
     * that receives subject-switch clicks.
     */
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    public void setOnMyListener(SPListenerHolder.onViewListener listener) {
        this.viewListener = listener;
    }
}
