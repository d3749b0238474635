/*
 * A RelativeLayout panel lists selectable video ranges, or listening levels, in a RecyclerView
 * through VideoRangeAdapter, and saves the user's choice through SettingEntity. triggerUpdateUI
 * builds the row list on a background thread, then posts updateUI to parent_activity's UI thread,
 * which fills the adapter and runs checkNumber. Clicks on rows come back from the adapter through
 * clickItem, update settings or the mark filter, and are reported to the host through the listener
 * set by setOnMyViewListener, using event-type strings. Set parent_activity, is_listening and
 * statistic_outline before the first triggerUpdateUI, because the row list is cached and the UI
 * refresh is skipped without an activity.
 */
package com.zalrezo.langpool.ui.video;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.hint.HintViewWithTimer;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoRangeView extends RelativeLayout implements View.OnClickListener {
    /**
     * Needed to post updateUI back to the UI thread, and also handed to the adapter and the hint
     * view; while it is null, updateData builds data but never refreshes the screen.
     */
    public Activity parent_activity;

    /**
     * Built once, lazily, by threadUpdateData and then reused; the adapter holds the same list
     * reference after updateAdapter, so the two share its contents.
     */
    private List<OutlineBean> profile_list;
    /**
     * Its text is read by checkNumber as counts in the order all, easydo, focus, part, known,
     * easy; it is also passed to the adapter on every updateAdapter.
     */
    public OutlineBean statistic_outline;

    /**
     * Chooses which row list is built and which setting stores the chosen level; it must be set
     * before the first data build, since the cached list is never rebuilt.
     */
    public boolean is_listening = false; // 是否为听力范围
    public String source_type;

    public HintViewWithTimer hint_view;
    /**
     * Guard so only one hint shows at a time; while true, further showHintView calls are ignored
     * until hideHintView clears it.
     */
    private boolean is_hint_view_visible;
    private RelativeLayout rl_hint_view;

    private RelativeLayout rl_bk;
    private RecyclerView rv;
    private VideoRangeAdapter rvAdapter;
    private TextView tv_caption;
    private RelativeLayout rl_1;
    private ImageView iv_1;
    private TextView tv_1;
    private TextView tv_desc1;
    private RelativeLayout rl_2;
    private ImageView iv_2;
    private TextView tv_2;
    private TextView tv_desc2;
    private RelativeLayout rl_close;

    /**
     * Empty means no mark filter; checkNumber recognises the values focus, part, known and easy,
     * and any other value shows no hint.
     */
    private String mark_tag_selected = "";
    private boolean is_marked_priority = false;
    /**
     * Reloaded from settings on each updateAdapter, so it always mirrors the stored choice rather
     * than the last click.
     */
    private String video_level_selected = "";

    private SPListenerHolder.onViewListener viewListener;

    public VideoRangeView(Context context) {
        super(context);
    }

    public VideoRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoRangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Full refresh: inflates the layout on first use, then rebuilds data off the UI thread; any
     * exception is only logged.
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
     * Runs on the UI thread after data is ready, pushing the cached list into the adapter and then
     * possibly showing an empty-range hint. rv being non-null marks the layout as already
     * inflated.
     */
    public void updateUI() {
        try {
            if (rv == null) {
                initUI();
            }
            updateAdapter();
            checkNumber();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Inflates the layout into this view as its root, so calling it twice would add a second copy;
     * the callers avoid that through the rv null check.
     */
    public void initUI() {
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.video_range_view, this);

        rl_bk = (RelativeLayout) findViewById(R.id.rl_bk);
        if (rl_bk != null) {
            rl_bk.setOnClickListener(this);
        }

        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));

        tv_caption = (TextView) findViewById(R.id.tv_caption);
        if (tv_caption != null) {
            if (is_listening) {
                tv_caption.setText("选择范围");
            } else {
                tv_caption.setText("选择范围");
            }
        }

        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        if (rl_1 != null) {
            rl_1.setOnClickListener(this);
        }

        rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        if (rl_2 != null) {
            rl_2.setOnClickListener(this);
        }

        rl_close = (RelativeLayout) findViewById(R.id.rl_close);
        if (rl_close != null) {
            rl_close.setOnClickListener(this);
        }
    }

    /**
     * Starts a new thread on each call. updateUI is still posted when threadUpdateData throws,
     * because the catch only logs, so the UI shows whatever list was already cached.
     */
    public void updateData() {
        new Thread() {
            @Override
            public void run() {
                try {
                    threadUpdateData();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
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

    /**
     * The list is built only while null, so changing is_listening after the first build does not
     * switch lists.
     */
    public void threadUpdateData() {
        if (profile_list == null) {
            if (is_listening) {
                profile_list = analyzeProfileListByListening();
            } else {
                profile_list = analyzeProfileList();
            }
        }

        if (!is_listening) {
            analyzeExamSubjectList();
        }
    }

    /**
     * Returns five rows: two "level" rows carrying the ids saved by clickVideoLevel, followed by
     * three "done" rows with empty id and caption.
     */
    private List<OutlineBean> analyzeProfileListByListening() {
        List<OutlineBean> list = new ArrayList<>();
        if (list == null) { return null; }

        OutlineBean ptr_tem;

        ptr_tem = new OutlineBean();
        if (ptr_tem != null) {
            ptr_tem.setType("level");
            ptr_tem.setObjectid("listeningbasic");
            ptr_tem.setCaption("初级听力");
            list.add(ptr_tem);
        }

        ptr_tem = new OutlineBean();
        if (ptr_tem != null) {
            ptr_tem.setType("level");
            ptr_tem.setObjectid("listeningmore");
            ptr_tem.setCaption("提高级听力");
            list.add(ptr_tem);
        }

        ptr_tem = new OutlineBean();
        if (ptr_tem != null) {
            ptr_tem.setType("done");
            ptr_tem.setObjectid("");
            ptr_tem.setCaption("");
            list.add(ptr_tem);
        }

        ptr_tem = new OutlineBean();
        if (ptr_tem != null) {
            ptr_tem.setType("done");
            ptr_tem.setObjectid("");
            ptr_tem.setCaption("");
            list.add(ptr_tem);
        }

        ptr_tem = new OutlineBean();
        if (ptr_tem != null) {
            ptr_tem.setType("done");
            ptr_tem.setObjectid("");
            ptr_tem.setCaption("");
            list.add(ptr_tem);
        }

        return list;
    }

    /**
     * Returns nine fixed rows, three pairs of "level" rows each followed by a "gap" row, and then
     * one word-video row for each exam subject.
     */
    private List<OutlineBean> analyzeProfileList() {
        List<OutlineBean> list = new ArrayList<>();
        if (list == null) { return null; }

        OutlineBean ptr_tem;

        ptr_tem = new OutlineBean();
        if (ptr_tem != null) {
            ptr_tem.setType("level");
            ptr_tem.setObjectid("oralspecialty");
            ptr_tem.setCaption("英语口语视频");
            list.add(ptr_tem);
        }

        ptr_tem = new OutlineBean();
        if (ptr_tem != null) {
            ptr_tem.setType("level");
            ptr_tem.setObjectid("wordspecialty");
            ptr_tem.setCaption("英语词汇视频");
            list.add(ptr_tem);
        }

        ptr_tem = new OutlineBean();
        if (ptr_tem != null) {
            ptr_tem.setType("gap");
            ptr_tem.setObjectid("");
            ptr_tem.setCaption("");
            list.add(ptr_tem);
        }

        ptr_tem = new OutlineBean();
        if (ptr_tem != null) {
            ptr_tem.setType("level");
            ptr_tem.setObjectid("oralzero");
            ptr_tem.setCaption("入门口语视频");
            list.add(ptr_tem);
        }
        ptr_tem = new OutlineBean();
        if (ptr_tem != null) {
            ptr_tem.setType("level");
            ptr_tem.setObjectid("wordzero");
            ptr_tem.setCaption("入门词汇视频");
            list.add(ptr_tem);
        }

        ptr_tem = new OutlineBean();
        if (ptr_tem != null) {
            ptr_tem.setType("gap");
            ptr_tem.setObjectid("");
            ptr_tem.setCaption("");
            list.add(ptr_tem);
        }

        ptr_tem = new OutlineBean();
        if (ptr_tem != null) {
            ptr_tem.setType("level");
            ptr_tem.setObjectid("oralbasic");
            ptr_tem.setCaption("基础口语视频");
            list.add(ptr_tem);
        }
        ptr_tem = new OutlineBean();
        if (ptr_tem != null) {
            ptr_tem.setType("level");
            ptr_tem.setObjectid("wordbasic");
            ptr_tem.setCaption("基础词汇视频");
            list.add(ptr_tem);
        }

        ptr_tem = new OutlineBean();
        if (ptr_tem != null) {
            ptr_tem.setType("gap");
            ptr_tem.setObjectid("");
            ptr_tem.setCaption("");
            list.add(ptr_tem);
        }

        // Subjects come from the "chinese-english" exam list; when it is null, only the nine fixed
        // rows are returned.
        List<OutlineBean> try_list = analyzeExamSubjectList();
        if (try_list == null) {
            return list;
        }

        String code;
        String caption;
        for (int i = 0; i < try_list.size(); ++i) {
            OutlineBean ptr = try_list.get(i);
            if (ptr != null) {
                code = SPStringUtil.checkNull(ptr.getObjectid());
                // Subjects whose id is 中 or 高 get no row.
                if (code.equals("中") || code.equals("高")) {
                    continue;
                }

                // Example: a subject captioned 中考 becomes 中考词汇视频, and if the original caption is
                // not to be shown, the replace below turns it into 英语初级词汇视频.
                caption = SPStringUtil.checkNull(ptr.getCaption()) + "词汇视频";
                if (!SettingEntity.isShowOriginalSchoolExamSubjectCaption(SettingEntity.loadSubject())) {
                    caption = caption.replace("中考", "英语初级").replace("高考", "英语中级");
                }

                ptr_tem = new OutlineBean();
                if (ptr_tem != null) {
                    ptr_tem.setType("level");
                    // The stored id is the prefix wordexamsubject#@ joined to the subject id, e.g.
                    // id X gives wordexamsubject#@X.
                    ptr_tem.setObjectid("wordexamsubject#@" + code);
                    ptr_tem.setCaption(caption);
                    list.add(ptr_tem);
                }
            }
        }
        return list;
    }

    /**
     * Hands back ExamEntity's subject list as is, null when nothing loads.
     */
    private List<OutlineBean> analyzeExamSubjectList() {
        List<OutlineBean> list = ExamEntity.loadExamSubject("chinese-english");
        if (list == null) { return null; }
        return list;
    }

    /**
     * Resets both option icons and texts to the unselected look, then highlights option 2 when
     * is_marked_priority is true and option 1 otherwise.
     */
    private void updateMarkSettingArea() {
        if (iv_1 == null) { return; }
        if (iv_2 == null) { return; }

        iv_1.setBackgroundResource(R.mipmap.icon_check_normal_gray);
        iv_2.setBackgroundResource(R.mipmap.icon_check_normal_gray);
        tv_1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
        tv_2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));

        if (is_marked_priority) {
            iv_2.setBackgroundResource(R.mipmap.icon_check_selected_green);
            tv_2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        } else {
            iv_1.setBackgroundResource(R.mipmap.icon_check_selected_green);
            tv_1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        }
    }

    /**
     * Needs rv to exist, because initAdapter attaches the adapter to it. Each call copies the
     * current list, mark filter, stored level and statistics into the adapter and redraws every
     * row.
     */
    private void updateAdapter() {
        if (rvAdapter == null) {
            initAdapter();
        }
        rvAdapter.list = profile_list;

        if (is_listening) {
            // Listening mode reads the listening level setting; video mode reads the video module
            // setting, both for the currently loaded subject.
            video_level_selected = SPStringUtil.checkNull(SettingEntity.listeningLevelInSetting(SettingEntity.loadSubject()));
        } else {
            video_level_selected = SPStringUtil.checkNull(SettingEntity.videoModuleInSetting(SettingEntity.loadSubject()));
        }

        rvAdapter.mark_tag_selected = mark_tag_selected;
        rvAdapter.video_level_selected = video_level_selected;

        rvAdapter.statistic_outline = statistic_outline;

        rvAdapter.notifyDataSetChanged();
    }

    /**
     * Binds the adapter to parent_activity and routes its row events into clickItem, so every row
     * action passes through this view.
     */
    private void initAdapter() {
        rvAdapter = new VideoRangeAdapter();
        rv.setAdapter(rvAdapter);
        rvAdapter.paramInit(parent_activity);
        rvAdapter.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event_type, String data, int seq) {
                clickItem(event_type, data, seq);
            }
        });
    }

    /**
     * Dispatches on the event type from the adapter; a null or empty type, or any type not listed,
     * does nothing.
     */
    public void clickItem(String event_type, String data, int seq) {
        String t = SPStringUtil.checkNull(event_type);
        if (SPStringUtil.isEmpty(t)) {
            return;
        }

        if (t.equals("event-showanswer")) {
            clickDefaultShowAnswer();
        } else if (t.equals("event-mark-priority")) {
            clickMarkedPriority(data, seq);
        } else if (t.equals("event-level")) {
            clickVideoLevel(seq);
        } else if (t.equals("event-hide")) {
            clickClose();
        }
    }

    /**
     * Toggles the stored flag under the "common" key between "yes" and the empty string, tells the
     * host the new value ("yes" or ""), then redraws the rows.
     */
    public void clickDefaultShowAnswer() {
        if (SettingEntity.isVideoDefaultShowAnswer(SettingEntity.loadSubject(), "common")) {
            SettingEntity.configVideoDefaultShowAnswer(SettingEntity.loadSubject(), "common", "");

            if (viewListener != null) {
                viewListener.onClickItem("event-showanswer", "", 0);
            }
        } else {
            SettingEntity.configVideoDefaultShowAnswer(SettingEntity.loadSubject(), "common", "yes");

            if (viewListener != null) {
                viewListener.onClickItem("event-showanswer", "yes", 0);
            }
        }

        updateAdapter();
    }

    /**
     * seq is treated as the video count for the tag: zero or less shows the no-video hint and
     * keeps the old selection. The host is told only when the tag changes; picking the same tag
     * again only redraws.
     */
    public void clickMarkedPriority(String data, int seq) {
        if (seq <= 0) {
            showHintView("当前范围，没有视频");
            return;
        }

        mark_tag_selected = SPStringUtil.checkNull(mark_tag_selected);
        if (!mark_tag_selected.equals(data)) {
            mark_tag_selected = data;
            if (viewListener != null) {
                viewListener.onClickItem("event-mark-priority", data, 0);
            }
        }

        updateAdapter();
    }
    /**
     * seq is an index into profile_list, checked by MyUtil before use. The row's id is saved as
     * the listening level or the video module, and the host gets "event-switch" with empty data.
     */
    private void clickVideoLevel(int seq) {
        if (!MyUtil.isValidListAndSeqByOutline(profile_list, seq)) { return; }
        OutlineBean ptr = profile_list.get(seq);
        if (ptr == null) { return; }

        String code = SPStringUtil.checkNull(ptr.getObjectid());

        if (is_listening) {
            SettingEntity.configListeningLevel(SettingEntity.loadSubject(), code);
        } else {
            SettingEntity.configVideoModuleInSetting(SettingEntity.loadSubject(), code);
        }

        if (viewListener != null) {
            viewListener.onClickItem("event-switch", "", 0);
        }

        updateAdapter();
    }

    /**
     * Missing trailing fields stay 0. Example: if the text yields ["12","3","0","5"], then all=12,
     * easydo=3, focus=0, part=5 and known=easy=0; with the mark filter "focus", the
     * no-unknown-videos hint appears, while with no filter nothing shows because all is 12.
     */
    public void checkNumber() {
        if (statistic_outline == null) { return; }

        String s = statistic_outline.getText();
        List<String> list = SPStringUtil.stringToList(s);
        if (list == null) { return; }

        int i_all = 0; // 总数
        int i_focus = 0; // 不会
        int i_part = 0; // 模糊
        int i_known = 0; // 会
        int i_easy = 0; // 简单
        int i_easydo = 0;

        if (list.size() > 0) {
            String s_all = SPStringUtil.checkNull(list.get(0));
            i_all = SPStringUtil.toInteger(s_all);
        }
        if (list.size() > 1) {
            String s_easydo = SPStringUtil.checkNull(list.get(1));
            i_easydo = SPStringUtil.toInteger(s_easydo);
        }
        if (list.size() > 2) {
            String s_focus = SPStringUtil.checkNull(list.get(2));
            i_focus = SPStringUtil.toInteger(s_focus);
        }
        if (list.size() > 3) {
            String s_part = SPStringUtil.checkNull(list.get(3));
            i_part = SPStringUtil.toInteger(s_part);
        }
        if (list.size() > 4) {
            String s_known = SPStringUtil.checkNull(list.get(4));
            i_known = SPStringUtil.toInteger(s_known);
        }
        if (list.size() > 5) {
            String s_easy = SPStringUtil.checkNull(list.get(5));
            i_easy = SPStringUtil.toInteger(s_easy);
        }

        if (i_all < 0) { i_all = 0; }
        if (i_easy < 0) { i_easy = 0; }
        if (i_focus < 0) { i_focus = 0; }
        if (i_known < 0) { i_known = 0; }
        if (i_part < 0) { i_part = 0; }

        // Each branch compares only the count that matches the active filter; the empty filter
        // uses the total.
        if (SPStringUtil.isEmpty(mark_tag_selected)) {
            if (i_all <= 0) {
                showHintView("当前范围，没有视频");
            }
        } else if (mark_tag_selected.equals("focus")) {
            if (i_focus <= 0) {
                showHintView("当前范围，没有不会的视频");
            }
        } else if (mark_tag_selected.equals("part")) {
            if (i_part <= 0) {
                showHintView("当前范围，没有模糊的视频");
            }
        } else if (mark_tag_selected.equals("known")) {
            if (i_known <= 0) {
                showHintView("当前范围，没有会的视频");
            }
        } else if (mark_tag_selected.equals("easy")) {
            if (i_easy <= 0) {
                showHintView("当前范围，没有简单的视频");
            }
        }
    }

    /**
     * The hint views are looked up once and set to hide themselves when the timer listener fires.
     * While a hint is visible, a new message is dropped rather than replacing it.
     */
    private void showHintView(String s) {
        if (is_hint_view_visible) { return; }

        if (hint_view == null) {
            rl_hint_view = (RelativeLayout) findViewById(R.id.rl_hint_view);
            hint_view = (HintViewWithTimer) findViewById(R.id.hint_view);
            hint_view.parent_activity = parent_activity;
            hint_view.is_transparent = false;
            if (hint_view != null) {
                // The timer gap is 2000, and the listener callback below hides the hint.
                hint_view.configGapOfTimer(2000);
                hint_view.setOnMyListener(new SPListenerHolder.onViewListener() {
                    @Override
                    public void onClickItem(String s, String d, int seq) {
                        hideHintView();
                    }
                });
            }
        }

        is_hint_view_visible = true;
        if (rl_hint_view != null) {
            rl_hint_view.setVisibility(VISIBLE);
        }
        if (hint_view != null) {
            hint_view.hint_text = SPStringUtil.checkNull(s);
            hint_view.updateUI();
        }
    }
    /**
     * Clearing the flag here is what lets the next showHintView display again; the timer is
     * stopped so it cannot fire after the hint is gone.
     */
    private void hideHintView() {
        is_hint_view_visible = false;
        if (rl_hint_view != null) {
            rl_hint_view.setVisibility(GONE);
        }
        if (hint_view != null) {
            hint_view.stopTimer();
        }
    }

    /**
     * Only informs the host with "event-hide"; the view does not hide itself.
     */
    public void clickClose() {
        if (viewListener != null) {
            viewListener.onClickItem("event-hide", "", 0);
        }
    }

    /**
     * Only the backdrop and the close button are handled; clicks on any other view do nothing
     * here.
     */
    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == R.id.rl_bk
                    || view.getId() == R.id.rl_close) {
                clickClose();
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * Lifecycle hooks called by the host have empty bodies, and handleWhenBackKeydown always
     * returns false.
     */
    public void goTop() {
    }
    public void onPause() {
    }
    public void onResume() {
    }
    public void onDestroy() {
    }
    public boolean handleWhenBackKeydown() {
        return false;
    }

    /**
     * Holds a single listener; a new call replaces the previous one.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        this.viewListener = listener;
    }
}
