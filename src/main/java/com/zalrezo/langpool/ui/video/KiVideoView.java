/*
 * Drives a full-screen video practice screen. It picks a word or oral-sentence level from the
 * saved exam setting and loads and filters a list of outline items off the UI thread. It then
 * turns the selected item into video paragraphs and pushes that data into a word or sentence mask
 * view and an embedded video view. triggerUpdateUI is the entry point: it inflates the layout once
 * and resets the material fields, then triggerUpdateData runs threadUpdateData on a worker thread
 * and posts updateUI back, dropping stale loads through a generation counter. Child views report
 * taps as string event names that the clickItemBy methods route to navigation, the settings or
 * range panels, or a full-screen hand-off. Vertical swipes caught in onInterceptTouchEvent step
 * between items, horizontal swipes open the item's detail, and the host must forward onResume,
 * onPause and onDestroy.
 */
package com.zalrezo.langpool.ui.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.data.update.NetworkUpdateEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.web.SPWebEmbeddedView;
import com.zalrezo.langpool.ui.common.web.SPWebOneActivityByLandscapeVideo;
import com.zalrezo.langpool.ui.common.web.SPWebOneActivityByVertiVideo;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.ui.ki.KiHomeActivity;
import com.zalrezo.langpool.ui.language.book.SectionCardView;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.word.WordCardView;
import com.zalrezo.langpool.ui.mine.SPSuggestionView;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * parent_activity should be set before the first triggerUpdateUI. Without it, triggerUpdateData
 * skips threadUpdateData and calls updateUI at once on the reset, empty fields, and every child
 * view gets a null activity.
 */
public class KiVideoView extends RelativeLayout implements View.OnClickListener {
    public String section_key;
    /*初始数据*/
    private String exam_subject;
    private String exam_subject_caption = "";
    /**
     * The filtered list the user steps through, indexed by seq_selected. Setting it to null is how
     * callers force loadProfileList to run on the next threadUpdateData.
     */
    public List<OutlineBean> profile_list;
    /**
     * The list as it was just before the marked-state filter: exam-word filtered for the filtered
     * word levels, otherwise the raw query result. updateVideoRangeView counts marks over this
     * list, so the counts include items the marked filter hid.
     */
    public List<OutlineBean> profile_list_all;
    /**
     * Videos parsed from the selected item; null when the item has no URL, and the hint area is
     * shown when it is null or empty.
     */
    private List<ParagraphBean> paragraph_list_by_video;
    /**
     * -1 means nothing is selected. loadProfileList sets it to 0 for a non-empty list, and
     * prevHandle and nextHandle move it.
     */
    public int seq_selected = -1;
    public String video_module;
    /*已转译数据*/
    public String material_text = "";
    public String material_unitkey = "";
    public String material_key = "";
    /**
     * Forwarded to the word mask as its expression_meaning_color.
     */
    private String material_sub = "";
    public String material_stat = "";
    public String material_search = "";
    public String material_objectid = "";
    public String material_audioplain = "";
    public String material_audioclick = "";
    /*变量数据*/
    public Activity parent_activity;
    /**
     * Forwarded unchanged to the embedded video view on each updateMyVideoView.
     */
    public boolean is_mask_video;
    public boolean is_chapter = false;
    /**
     * Record whether the settings or range panel is open. handleWhenBackKeydown uses them to close
     * a panel instead of leaving, and updateUI refreshes the range panel only while its flag is
     * true.
     */
    private boolean is_settingview_visible, is_rangeview_visible;
    /**
     * Level flags. analyzeVideoLevel clears all of them and then sets exactly one level flag, plus
     * is_oral for the three sentence levels.
     */
    public boolean is_oral = false;
    public boolean is_oral_morelevel = false;
    public boolean is_oral_basiclevel = false;
    public boolean is_oral_zerolevel = false;
    public boolean is_word_morelevel = false;
    public boolean is_word_basiclevel = false;
    public boolean is_word_zerolevel = false;
    /**
     * True only for word levels reached through a non-empty group ID; it is the sole input to
     * isNeedFilterByExamWord.
     */
    public boolean is_need_filter = false;
    /**
     * Passed with subject_root to MaterialEntity on every list query; no method in this class
     * assigns either of them.
     */
    private String subject_selected = "chinese-english";
    private String subject_root = "";
    /**
     * Set by analyzeVideoModule from the level flags; it is used by the list query and passed on
     * to the word detail page.
     */
    private String moduleName_selected = "";
    /**
     * Defaults to "all", and analyzeVideoModule restores "all" whenever it is empty.
     */
    private String categoryID_selected = "all";
    /**
     * Computed by the mask update and then copied to the video view. For that reason updateUI runs
     * the mask update before updateMyVideoView.
     */
    private boolean is_material_marked;
    /**
     * Incremented for each threaded load. A posted updateUI runs only if the value it captured
     * still matches, so a slower, older load cannot overwrite the result of a newer one.
     */
    private int load_generation = 0;
    /*页面组件*/
    private RelativeLayout rl_cover_mask, rl_bk, rl_video, rl_maskoral, rl_maskword, rl_hint, rl_range_view, rl_setting_view;
    private MyVideoEmbeddedView video_embedded_view;
    private MyMaskOralView mask_oral_view;
    private MyMaskWordView mask_word_view;
    private VideoRangeView video_range_view;
    private VideoSettingView video_setting_view;
    /**
     * Looked up only when isNeedVisitYarWebsite holds during the first triggerUpdateUI.
     */
    private SPWebView my_web_view;
    /**
     * The web view handed to the full-screen player by screenTransfer; non-null until
     * screenRestore.
     */
    private SPWebEmbeddedView web_embedded_view;
    /**
     * Looked up lazily on the first picture event.
     */
    private ImageView iv_cover;
    private TextView tv_hint;
    private ProgressBar pb_loading;
    /*其他控制数据*/
    public String chapter_caption = "";
    public String chapter_id = "";
    public String chapter_key = "";
    /**
     * Replaced by a new bean in each loadProfileList and passed to the ModuleVideoPager filters.
     * The analyzeMarkedStatistic methods write a "]]"-joined count string into its text, which the
     * range view reads.
     */
    private OutlineBean statistic_outline;
    /**
     * Cleared by analyzeVideoLevel and set to the exam subject only for the oral more-level; it is
     * passed as the last argument of the list query.
     */
    public String filter_text = "";
    public String my_title = "";
    /**
     * Copied into whichever mask is updated.
     */
    public boolean is_need_more = true;
    /**
     * When true, the marked filter receives "done", answers and subtitles are forced hidden, and
     * the empty-list hint uses the marked-only wording.
     */
    public boolean is_marked_only = false;
    /**
     * Set by handleMarkedPriority and passed to both marked-state filters on the next load.
     */
    private boolean is_marked_priority = false;
    /**
     * Receives page-back events and the must-mark hint; it may be null.
     */
    private SPListenerHolder.onViewListener viewListener;
    private static boolean is_need_hint = true;
    /**
     * Set by every onPause and cleared by the next onResume after the masks refresh their mark
     * display, so that refresh happens once per return to this screen.
     */
    private boolean is_open_new_activity = false;
    /*手势滑动机制*/
    public boolean is_need_updown_gesture = true;
    /**
     * Swipe thresholds in pixels, read from the dp10, dp30, dp10 and dp120 dimension resources
     * when the view is constructed; handleMotion compares distances against the two minimums.
     */
    private float Min_Distance_Y_When_UpDown = MyUtil.getResuolt().getDimension(R.dimen.dp10);
    private float Max_Distance_X_When_UpDown = MyUtil.getResuolt().getDimension(R.dimen.dp30);
    private float Min_Distance_X_When_LeftRight = MyUtil.getResuolt().getDimension(R.dimen.dp10);
    private float Max_Distance_Y_When_LeftRight = MyUtil.getResuolt().getDimension(R.dimen.dp120);
    /**
     * Touch-down position recorded on ACTION_DOWN and compared with the ACTION_UP position.
     */
    private float downX = 0, downY = 0;
    private float moveX1 = -1, moveY1 = -1;

    /**
     * The constructors only pass through to RelativeLayout; the layout is inflated later by
     * initUI, so every child field stays null until triggerUpdateUI runs.
     */
    public KiVideoView(Context context) {
        super(context);
    }

    public KiVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KiVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Public entry point for a full load. A null rl_video marks the first call, so the layout and
     * the optional web view are set up only once. myStatInit then clears the list, which makes
     * every call reload the list rather than only re-reading the selection. Exceptions thrown on
     * the calling thread are logged and swallowed.
     */
    public void triggerUpdateUI() {
        try {
            if (rl_video == null) {/*第一次*/
                initUI();/*初始化*/
                if (SettingEntity.isNeedVisitYarWebsite()) {
                    updateMyWebView();/*设置来源网址*/
                }
            }
            // Must come before triggerUpdateData, because the null profile_list it leaves is what
            // makes threadUpdateData call loadProfileList.
            myStatInit();/*重置变量*/
            triggerUpdateData();/*数据*/
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Pushes the current material fields into the children. The mask update must come first, since
     * it computes is_material_marked before updateMyVideoView forwards it. Autoplay is skipped
     * once the app is expired, and checkNetworkUpdate runs on every refresh, including each next
     * or previous switch.
     */
    private void updateUI() {
        try {
            if (is_oral) {
                updateMyMaskOral();
            } else {
                updateMyMaskWord();
            }
            updateMaskVisibility();/*设置词组或句子的显示*/
            updateMyVideoView();
            if (is_rangeview_visible) {
                updateVideoRangeView();
            }
            if (!SettingEntity.isAppExpired()) {
                autoPlayVideo();
            }
            checkNetworkUpdate();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Inflates myvideo_full_view into this view, using the application context rather than
     * parent_activity, and caches the containers. A call made after rl_video has been found
     * returns at once.
     */
    public void initUI() {/*设置组件基本控制*/
        if (rl_video != null) {
            return;
        }
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.myvideo_full_view, this);

        /*获取组件*/
        rl_cover_mask = findViewById(R.id.rl_cover_mask);
        rl_bk = findViewById(R.id.rl_video);
        /*设置单击背景按钮*/
        if (rl_bk != null) {
            rl_bk.setOnClickListener(this);
        }
        rl_video = findViewById(R.id.rl_video);
        rl_maskoral = findViewById(R.id.rl_maskoral);
        rl_maskword = findViewById(R.id.rl_maskword);

        rl_hint = findViewById(R.id.rl_hint);
        tv_hint = findViewById(R.id.tv_hint);
        pb_loading = findViewById(R.id.pb_loading);

        rl_range_view = findViewById(R.id.rl_range_view);
        rl_setting_view = findViewById(R.id.rl_setting_view);
    }

    /**
     * Stops playback and forces a full reload; downloadSubjectFile calls it after a level file
     * arrives. Because the method is synchronized, it waits while a worker thread is inside
     * threadUpdateData.
     */
    public synchronized void refreshDataAndUIAnyway() {/*当某列表完成下载时，重载该列表*/
        stopAll();
        profile_list = null;/*清空列表以重新加载*/
        seq_selected = -1;
        triggerUpdateUI();/*更新数据*/
    }

    /**
     * At most one level-specific file is requested, chosen by the first level flag that is set.
     * That request goes through downloadSubjectFile, which can reload this view when the download
     * completes. The files after it are checked on every call whatever the level, and they go
     * through KiHomeActivity.downloadSubjectFile, which is given only the activity and the name,
     * not this view.
     */
    public void checkNetworkUpdate() {
        if (is_oral_morelevel) {
            if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-orcl.zip")) {
                downloadSubjectFile("ccee-orcl.zip");
            }
        } else if (is_oral_basiclevel) {
            if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-orba.zip")) {
                downloadSubjectFile("ccee-orba.zip");
            }
        } else if (is_oral_zerolevel) {
            if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-orze.zip")) {
                downloadSubjectFile("ccee-orze.zip");
            }
        } else if (is_word_morelevel) {
            if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-wocl.zip")) {
                downloadSubjectFile("ccee-wocl.zip");
            }
        } else if (is_word_basiclevel) {
            if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-wocl.zip")) {
                downloadSubjectFile("ccee-wocl.zip");
            }
        } else if (is_word_zerolevel) {
            if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-woze.zip")) {
                downloadSubjectFile("ccee-woze.zip");
            }
        }

        // Each of these shared files is checked on its own, one if per name, so several downloads
        // can start in a single call.
        if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-0bavi.zip")) {
            KiHomeActivity.downloadSubjectFile(parent_activity, "ccee-0bavi.zip");
        }
        if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-0bavi2.zip")) {
            KiHomeActivity.downloadSubjectFile(parent_activity, "ccee-0bavi2.zip");
        }
        if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-0bavi3.zip")) {
            KiHomeActivity.downloadSubjectFile(parent_activity, "ccee-0bavi3.zip");
        }
        if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-0bavi4.zip")) {
            KiHomeActivity.downloadSubjectFile(parent_activity, "ccee-0bavi4.zip");
        }
        if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-0bavi5.zip")) {
            KiHomeActivity.downloadSubjectFile(parent_activity, "ccee-0bavi5.zip");
        }
        if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-0bavi6.zip")) {
            KiHomeActivity.downloadSubjectFile(parent_activity, "ccee-0bavi6.zip");
        }

        if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-2ex.zip")) {
            KiHomeActivity.downloadSubjectFile(parent_activity, "ccee-2ex.zip");
        }
        if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-2exwome.zip")) {
            KiHomeActivity.downloadSubjectFile(parent_activity, "ccee-2exwome.zip");
        }

        if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-wofu.zip")) {
            KiHomeActivity.downloadSubjectFile(parent_activity, "ccee-wofu.zip");
        }

        if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-2woro.zip")) {
            KiHomeActivity.downloadSubjectFile(parent_activity, "ccee-2woro.zip");
        }

        if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-2wosyba.zip")) {
            KiHomeActivity.downloadSubjectFile(parent_activity, "ccee-2wosyba.zip");
        }

        if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-2wosyde.zip")) {
            KiHomeActivity.downloadSubjectFile(parent_activity, "ccee-2wosyde.zip");
        }
    }

    /**
     * Shows the spinner and hands the download to NetworkUpdateEntity; every callback hides the
     * spinner again. pb_loading is used without a null check, so initUI must already have run, as
     * it has whenever this is reached from updateUI.
     */
    private void downloadSubjectFile(final String fileName) {/*下载项目新词库文件*/
        if (SPStringUtil.isEmpty(fileName)) {
            return;
        }
        pb_loading.setVisibility(View.VISIBLE);

        NetworkUpdateEntity.downloadSubjectFile(parent_activity, fileName, new DownLoadUtil.GetHandler() {
            @Override
            public void onSuccess(int code, String r) {
                pb_loading.setVisibility(View.GONE);
                /*下载成功后，重新刷新数据和界面*/
                String fN = SPStringUtil.checkNull(fileName);
                if (fN.equals("ccee-orcl.zip")) {
                    if (is_oral_morelevel) {
                        refreshDataAndUIAnyway();
                    }
                } else if (fN.equals("ccee-orba.zip")) {
                    if (is_oral_basiclevel) {
                        refreshDataAndUIAnyway();
                    }
                } else if (fN.equals("ccee-orze.zip")) {
                    if (is_oral_zerolevel) {
                        refreshDataAndUIAnyway();
                    }
                } else if (fN.equals("ccee-wocl.zip")) {
                    // This file is shared by the word more and basic levels, so either flag
                    // triggers the reload.
                    if (is_word_morelevel || is_word_basiclevel) {
                        refreshDataAndUIAnyway();
                    }
                } else if (fN.equals("ccee-woze.zip")) {
                    if (is_word_zerolevel) {
                        refreshDataAndUIAnyway();
                    }
                }
            }

            @Override
            public void onFailure(Exception exception, int code, String r) {
                // Failures only hide the spinner and log; the current data stays on screen and the
                // next updateUI checks the file again.
                pb_loading.setVisibility(View.GONE);
                LogUtil.printError(exception);
            }

            @Override
            public void onFailure(Exception exception) {
                pb_loading.setVisibility(View.GONE);
                LogUtil.printError(exception);
            }

            // Download progress is ignored; the spinner shows no position.
            @Override
            public void onPosition(int position, int all) {
            }
        });
    }

    /**
     * Shows the spinner, then loads. With no parent_activity there is no way to post back to the
     * UI thread, so it hides the spinner and runs updateUI directly without loading anything.
     */
    public void triggerUpdateData() {
        if (pb_loading != null) {
            pb_loading.setVisibility(View.VISIBLE);/*显示进度*/
        }
        if (parent_activity == null) {
            if (pb_loading != null) {
                pb_loading.setVisibility(View.GONE);
            }
            updateUI();
        } else {
            // List loading and item parsing run off the UI thread. Only the final updateUI is
            // posted back, and only the latest load's updateUI runs.
            final int generation = ++load_generation;
            new Thread() {
                @Override
                public void run() {
                    try {
                        // Errors are logged and the post to the UI thread still happens, so the
                        // spinner is hidden even when loading throws an exception.
                        threadUpdateData();/*需要时才请求数据*/
                    } catch (Exception e) {
                        LogUtil.printError(e);
                    }
                    /*启动UI*/
                    parent_activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {/*结束进度*/
                            // The spinner is hidden before the generation check, so whichever load
                            // finishes first clears it.
                            if (pb_loading != null) {
                                pb_loading.setVisibility(View.GONE);
                            }
                            if (generation != load_generation) return;
                            updateUI();
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Runs before each new load and is synchronized, so it waits for a worker that is still inside
     * threadUpdateData before clearing the fields that worker writes.
     */
    private synchronized void myStatInit() {/*在加载数据之前，重置这些数据*/
        profile_list = null;
        profile_list_all = null;
        seq_selected = -1;
        paragraph_list_by_video = null;
        material_text = "";
        material_unitkey = "";
        material_key = "";
        material_sub = "";
        material_stat = "";
        material_search = "";
        material_objectid = "";
        material_audioplain = "";
        material_audioclick = "";
    }

    /**
     * Runs on the worker thread while holding the view's lock. The list is rebuilt only when
     * profile_list is null, but analyzeVideoList re-derives the selected item's fields on every
     * call.
     */
    private synchronized void threadUpdateData() {
        if (profile_list == null) {
            loadProfileList();
        }
        analyzeVideoList();
    }

    /**
     * Derives the level and module, queries MaterialEntity, then applies the marked-state filter.
     * For filtered word levels the exam-word filter runs first. profile_list becomes the
     * marked-filter result and profile_list_all the list given to that filter, and the selection
     * starts at 0, or at -1 when the result is null or empty.
     */
    private void loadProfileList() {
        analyzeVideoLevel();/*分析句子等级*/
        analyzeVideoModule();/*分析句子模块*/
        if (is_chapter) {/*特定章节的列表*/
            profile_list = MaterialEntity.loadProfileListByDateAndPeople(subject_selected, subject_root, moduleName_selected, categoryID_selected, filter_text);
        } else {
            profile_list = MaterialEntity.loadProfileListByDateAndPeople(subject_selected, subject_root, moduleName_selected, categoryID_selected, filter_text);
        }
        // Both locals start as the raw query result; each branch below decides what list and all
        // end up holding.
        List<OutlineBean> list = profile_list;
        List<OutlineBean> all = profile_list;
        /*附加未标记的数据*/
        statistic_outline = new OutlineBean();
        // The membership flag comes from the saved subject and is handed to whichever marked
        // filter runs.
        boolean is_member = ModuleVideoPager.checkIsNotMemberOnly(SettingEntity.loadSubject());
        String markedFilter = "";
        if (is_marked_only) {
            markedFilter = "done";
        }
        // Oral levels skip the exam-word step, so for them profile_list_all keeps the raw query
        // list.
        if (is_oral) {
            list = ModuleVideoPager.filterProfileListBySentenceMarked(list, statistic_outline, is_marked_priority, markedFilter, is_member);
        } else {
            all = list;
            // isNeedFilterByExamWord answers from is_need_filter alone, so only the word levels
            // that set that flag are narrowed by the exam subject.
            if (isNeedFilterByExamWord(subject_selected, moduleName_selected)) {
                all = ModuleVideoPager.filterProfileListByExamWord(profile_list, exam_subject);
            }
            list = ModuleVideoPager.filterProfileListByWordMarked(all, statistic_outline, is_marked_priority, markedFilter, is_member);
        }
        profile_list = list;
        profile_list_all = all;
        // A null or empty result leaves -1, and analyzeVideoList then returns before touching any
        // field.
        if (profile_list != null && profile_list.size() > 0) {
            seq_selected = 0;
        } else {
            seq_selected = -1;
        }
    }

    /**
     * Maps the saved exam subject to a level. All flags and filter_text are cleared first, so
     * flags from an earlier level cannot combine. The group ID is matched by substring in a fixed
     * order: empty, then oralmore, oralbasic, oralzero, wordzero and wordbasic, with anything else
     * falling to the filtered word more-level. Example: a group ID of "x-wordbasic" sets
     * is_word_basiclevel and is_need_filter; an ID containing both "oralmore" and "wordzero" picks
     * oralmore, because it is tested first.
     */
    private void analyzeVideoLevel() {/*基础或中级*/
        is_oral = false;
        is_oral_zerolevel = false;
        is_oral_basiclevel = false;
        is_oral_morelevel = false;
        is_word_zerolevel = false;
        is_word_basiclevel = false;
        is_word_morelevel = false;
        is_need_filter = false;
        filter_text = "";
        String exam_subject = SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectSetting());
        this.exam_subject = exam_subject;
        OutlineBean caption = ExamWordNavigationView.loadExamBean("chinese-english", exam_subject);
        String groupID = "";
        if (caption != null) {
            groupID = SPStringUtil.checkNull(caption.getGroupid());
        }
        // An empty group ID, including the case where no exam bean is found, gives the word
        // more-level without the exam-word filter.
        if (SPStringUtil.isEmpty(groupID)) {
            is_word_morelevel = true;/*中级*/
        } else if (groupID.contains("oralmore")) {
            // Only this level puts the exam subject into the list query through filter_text.
            filter_text = exam_subject;/*比较特殊，仍使用过滤*/
            is_oral_morelevel = true;/*口语中级*/
            is_oral = true;
        } else if (groupID.contains("oralbasic")) {
            is_oral_basiclevel = true;/*口语基础*/
            is_oral = true;
        } else if (groupID.contains("oralzero")) {
            is_oral_zerolevel = true;/*口语零基础*/
            is_oral = true;
        } else if (groupID.contains("wordzero")) {
            is_word_zerolevel = true;/*单词零基础*/
            is_need_filter = true;
        } else if (groupID.contains("wordbasic")) {
            is_word_basiclevel = true;/*单词基础*/
            is_need_filter = true;
        } else {
            is_word_morelevel = true;/*单词中级*/
            is_need_filter = true;
        }
        // Forwarded to both masks as exam_subject_caption.
        exam_subject_caption = SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectCaption());
    }

    /**
     * Turns the level flag into the module name used by the list query and by the word detail
     * page. The word more and basic levels share "wordclip". The final else is not reached after
     * analyzeVideoLevel, which always sets one flag.
     */
    private void analyzeVideoModule() {/*基础或中级*/
        if (is_oral_morelevel) {/*口语中级*/
            moduleName_selected = "oralclip";/*当前CLip为口语取值*/
        } else if (is_oral_basiclevel) {/*口语基础*/
            moduleName_selected = "oralbasic";/*当前基础为口语取值*/
        } else if (is_oral_zerolevel) {/*口语零基础*/
            moduleName_selected = "oralzero";/*当前零基础为口语取值*/
        } else if (is_word_morelevel) {/*单词中级*/
            moduleName_selected = "wordclip";/*当前按过滤为单词取值*/
        } else if (is_word_basiclevel) {
            moduleName_selected = "wordclip";/*当前按过滤为单词取值*/
        } else if (is_word_zerolevel) {/*单词零基础*/
            moduleName_selected = "wordzero";
        } else {
            moduleName_selected = "wordclip";/*兜底*/
        }
        if (SPStringUtil.isEmpty(categoryID_selected)) {
            categoryID_selected = "all";/*默认值*/
        }
    }

    /**
     * subject and moduleName are not consulted; the answer is whatever is_need_filter holds.
     */
    private boolean isNeedFilterByExamWord(String subject, String moduleName) {
        if (is_need_filter) {
            return true;
        }
        return false;
    }

    private boolean isNeedFilterByOralLevel(String subject, String moduleName) {
        subject = SPStringUtil.checkNull(subject);
        moduleName = SPStringUtil.checkNull(moduleName);
        if (moduleName.equals("oralclip")) {
            return true;
        }
        return false;
    }

    /**
     * Copies the selected item into the material fields and parses its video fields. An empty list
     * returns before any field changes, leaving what myStatInit set. An out-of-range selection, -1
     * included, is reset to 0.
     */
    private void analyzeVideoList() {
        /*校准数据*/
        if (profile_list == null || profile_list.size() <= 0) {/*单词表为空，返回即可*/
            return;
        }
        if (!MyUtil.isValidListAndSeqByOutline(profile_list, seq_selected)) {
            seq_selected = 0;/*未声明或超出范围均归0；0是一个兜底保护choice*/
        }
        /*数据转化*/
        OutlineBean outline = profile_list.get(seq_selected);
        if (outline == null) {
            return;
        }
        /*获取基本数据*/
        material_text = SPStringUtil.checkNull(outline.getText());
        if (SPStringUtil.isEmpty(material_text)) {
            material_text = SPStringUtil.checkNull(outline.getCaption());
        }
        material_unitkey = SPStringUtil.checkNull(outline.getUnitkey()).trim();
        material_key = SPStringUtil.checkNull(outline.getKey()).trim();
        material_sub = SPStringUtil.checkNull(outline.getSub());
        material_stat = SPStringUtil.checkNull(outline.getStat());
        material_search = SPStringUtil.checkNull(outline.getSearch());
        material_objectid = SPStringUtil.checkNull(outline.getObjectid()).trim();
        /*解析视频列表信息*/
        String video_weburl = SPStringUtil.checkNull(outline.getClickurl());
        String video_caption = SPStringUtil.checkNull(outline.getClickcaption());
        String video_stat = SPStringUtil.checkNull(outline.getClickstat());
        String video_cover = SPStringUtil.checkNull(outline.getClickimage());
        material_audioplain = SPStringUtil.checkNull(outline.getAudioplain());
        material_audioclick = SPStringUtil.checkNull(outline.getAudioclick());
        paragraph_list_by_video = analyzeParagraphListByVideo(video_weburl, video_caption, video_stat, video_cover);
    }

    /**
     * The URL list sets how many entries there are; a shorter caption, stat or cover list just
     * yields empty values at the missing indexes. Entries with an empty URL are dropped, and so
     * are entries whose stat contains "member" when the user is not a member. Returns null when no
     * URL parses, otherwise a list that may be empty. Example: URLs split into [a, b, c] and stats
     * into [free, member]; a non-member gets beans for a and c, and c's stat is empty.
     */
    public static List<ParagraphBean> analyzeParagraphListByVideo(String video_weburl, String video_caption, String video_stat, String video_cover) {/*从Video中拆分出段落数据*/
        List<ParagraphBean> list = new ArrayList<>();
        if (list == null) {
            return null;
        }
        List<String> weburl_list = SPStringUtil.stringToList(video_weburl, "]]");
        List<String> caption_list = SPStringUtil.stringToList(video_caption, "]]");
        List<String> stat_list = SPStringUtil.stringToList(video_stat, "]]");
        List<String> cover_list = SPStringUtil.stringToList(video_cover, "]]");
        if (weburl_list == null || weburl_list.size() == 0) {
            return null;
        }
        // Membership is looked up once per call rather than once per video.
        boolean is_member = SPSuggestionView.isMember();/*是否会员*/
        for (int k = 0; k < weburl_list.size(); k++) {/*数量按网址为准，部份列表项为空也要考虑*/
            String weburl = SPStringUtil.checkNull(weburl_list.get(k));
            if (SPStringUtil.isEmpty(weburl)) {
                continue;
            }
            String video_stat_child = "";
            if (stat_list != null && stat_list.size() > k) {
                video_stat_child = SPStringUtil.checkNull(stat_list.get(k));
            }
            if (is_member == false && video_stat_child.contains("member")) {
                continue;/*非会员时，过滤视频*/
            }
            String caption = "";
            if (caption_list != null && caption_list.size() > k) {
                caption = SPStringUtil.checkNull(caption_list.get(k));
            }

            String desc = "";
            // With "&&" present, the caption is replaced by the result of analyzeFirstStringPart
            // and desc comes from the first "desc=" segment. Without it, the whole caption stays
            // the title and desc stays empty.
            if (caption.contains("&&")) {/*含有&&标签，才能分割标题与描述，否则都算标题，无描述*/
                String title = SPStringUtil.analyzeFirstStringPart(caption, "&&");/*解析标题*/
                desc = SPStringUtil.checkNull(analyzeVideoSource(caption));/*解析描述*/
                caption = title;
            }
            String cover = "";
            if (cover_list != null && cover_list.size() > k) {
                cover = SPStringUtil.checkNull(cover_list.get(k));
            }
            // A cover of "-" means the video has no image, so the bean gets an empty image URL.
            if (cover.equals("-")) {/*无图*/
                cover = "";
            }

            ParagraphBean bean = new ParagraphBean();
            bean.setWeburl(weburl);
            bean.setCaption(caption);
            bean.setDesc(desc);
            bean.setStat(video_stat_child);
            bean.setImageurl(cover);
            list.add(bean);
        }
        return list;
    }

    /**
     * Scans the "&&"-separated segments, each trimmed, for the first one starting with "desc=" and
     * returns the remainder, trimmed. Empty or null input, or no such segment, gives "". Example:
     * a segment " desc= Street " trims to "desc= Street" and yields "Street".
     */
    private static String analyzeVideoSource(String values) {/*解析视频来源*/
        if (SPStringUtil.isEmpty(values)) {
            return "";
        }
        List<String> list = SPStringUtil.stringToList(values, "&&");
        if (list == null || list.size() == 0) {
            return "";
        }
        for (int k = 0; k < list.size(); k++) {
            String source = SPStringUtil.checkNull(list.get(k)).trim();/*去除掉字符串前后的空格*/
            if (SPStringUtil.isEmpty(source)) {
                continue;
            }
            if (source.startsWith("desc=")) {
                return source.replace("desc=", "").trim();
            }
        }
        return "";
    }

    /**
     * Exactly one of the two mask containers is visible, chosen by is_oral; a missing container is
     * skipped.
     */
    private void updateMaskVisibility() {/*设置词组或句子的显示*/
        if (is_oral) {
            if (rl_maskoral != null) {
                rl_maskoral.setVisibility(View.VISIBLE);
            }
            if (rl_maskword != null) {
                rl_maskword.setVisibility(View.GONE);
            }
        } else {
            if (rl_maskoral != null) {
                rl_maskoral.setVisibility(View.GONE);
            }
            if (rl_maskword != null) {
                rl_maskword.setVisibility(View.VISIBLE);
            }
        }
    }

    /*将更新口语子控件*/
    private void updateMyMaskOral() {
        // The child is found on first use; if the layout has no such view, the oral update is
        // skipped entirely.
        if (mask_oral_view == null) {
            initMaskOralView();
            if (mask_oral_view == null) {
                return;
            }
        }
        /*形成其他的辅助数据*/
        mask_oral_view.material_text = material_text;
        // The oral mask receives the unit key as its sentence_chn.
        mask_oral_view.sentence_chn = material_unitkey;
        mask_oral_view.material_stat = material_stat;
        mask_oral_view.material_search = material_search;
        mask_oral_view.exam_subject_caption = exam_subject_caption;
        mask_oral_view.is_need_more = is_need_more;
        mask_oral_view.is_chapter = is_chapter;

        // The marked state is read from SectionCardView under "sentence-chn" for the unit key and
        // later forwarded to the video view.
        is_material_marked = SectionCardView.isDoneAllType("sentence-chn", material_unitkey);
        /*是否显示答案*/
        if (is_marked_only) {
            mask_oral_view.is_show_answer = false;/*强制是否显示答案*/
        } else {
            mask_oral_view.is_show_answer = SettingEntity.isVideoDefaultShowAnswer(SettingEntity.loadSubject(), "common");/*按用户习惯显示答案*/
        }
        mask_oral_view.triggerUpdateUI();
    }

    /*将更新口语子控件*/
    public void initMaskOralView() {
        // Binds the child, copies parent_activity into it and routes its events to
        // clickItemByMaskOral. The activity reference is copied when this runs, so a later change
        // to parent_activity does not reach the child.
        mask_oral_view = findViewById(R.id.mask_oral_view);
        if (mask_oral_view == null) {
            return;
        }
        mask_oral_view.parent_activity = parent_activity;
        mask_oral_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String eventName, String param, int position) {
                /*点击流程*/
                clickItemByMaskOral(eventName, param, position);
            }
        });
    }

    /**
     * Routes sentence-mask events by name; empty and unknown names are ignored. Page-back goes up
     * to the host listener, detail and group taps open the detail page, and slide-next advances
     * directly, without the must-mark check that an upward swipe applies.
     */
    public void clickItemByMaskOral(String eventName, String param, int position) {
        eventName = SPStringUtil.checkNull(eventName);
        if (SPStringUtil.isEmpty(eventName)) {
            return;
        }
        if (eventName.equals("event-show-range")) {
            showVideoRangeView();
        } else if (eventName.equals("event-bkarea-singleclick")) {
            if (video_embedded_view != null) {
                video_embedded_view.clickBkArea();
            }
        } else if (eventName.equals("event-more")) {
            showVideoSettingView();
            /*页面操作*/
        } else if (eventName.equals("event-page-back")) {
            if (viewListener != null) {
                viewListener.onClickItem(eventName, param, position);
            }
        } else if (eventName.equals("event-detail") || eventName.equals("event-opengroup-singleclick")) {
            slideHorizHandle();/*进入详情*/
        } else if (eventName.equals("event-slide-next")) {
            nextHandle();
        }
    }

    /*将更新词组子控件*/
    private void updateMyMaskWord() {
        // Found on first use; if the layout lacks the word mask, the update is skipped.
        if (mask_word_view == null) {
            initMaskWordView();
            if (mask_word_view == null) {
                return;
            }
        }
        mask_word_view.material_text = material_text;
        mask_word_view.material_stat = material_stat;
        // The word mask receives the unit key as its word group.
        mask_word_view.material_wordgroup = material_unitkey;
        mask_word_view.expression_meaning_color = material_sub;/*传入当前意思*/
        // The word key is the first expression in material_key, or the object ID when the key is
        // empty.
        mask_word_view.expression_key = SPStringUtil.isEmpty(material_key) ? material_objectid : analyzeFirstExpression(material_key);
        mask_word_view.is_need_more = is_need_more;
        mask_word_view.is_chapter = is_chapter;
        mask_word_view.exam_subject_caption = exam_subject_caption;

        // The marked state comes from WordCardView for the same expression key that the mask
        // shows.
        is_material_marked = WordCardView.isMarked(mask_word_view.expression_key);
        /*是否显示答案*/
        if (is_marked_only) {
            mask_word_view.is_show_answer = false;/*强制是否显示答案*/
        } else {
            mask_word_view.is_show_answer = SettingEntity.isVideoDefaultShowAnswer(SettingEntity.loadSubject(), "common");/*按用户习惯显示答案*/
        }
        mask_word_view.triggerUpdateUI();
    }

    /*将更新词组子控件*/
    public void initMaskWordView() {
        mask_word_view = findViewById(R.id.mask_word_view);
        if (mask_word_view == null) {
            return;
        }
        mask_word_view.parent_activity = parent_activity;
        mask_word_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String eventName, String param, int position) {
                /*点击流程*/
                clickItemByMaskWord(eventName, param, position);
            }
        });
    }

    /**
     * Word-mask counterpart of the oral router. A simple tap advances to the next item, part and
     * focus taps show the subtitle, and only event-detail opens the detail page.
     */
    public void clickItemByMaskWord(String eventName, String param, int position) {
        eventName = SPStringUtil.checkNull(eventName);
        if (SPStringUtil.isEmpty(eventName)) {
            return;
        }
        if (eventName.equals("event-simple-singleclick")) {
            nextHandle();
        } else if (eventName.equals("event-part-singleclick")) {
            if (video_embedded_view != null) {
                video_embedded_view.showSubTitle();
            }
        } else if (eventName.equals("event-focus-singleclick")) {
            if (video_embedded_view != null) {
                video_embedded_view.showSubTitle();
            }
        } else if (eventName.equals("event-show-range")) {
            showVideoRangeView();
        } else if (eventName.equals("event-bkarea-singleclick")) {
            if (video_embedded_view != null) {
                video_embedded_view.clickBkArea();
            }
        } else if (eventName.equals("event-more")) {
            showVideoSettingView();
            /*页面操作*/
        } else if (eventName.equals("event-page-back")) {
            if (viewListener != null) {
                viewListener.onClickItem(eventName, param, position);
            }
        } else if (eventName.equals("event-detail")) {
            slideHorizHandle();/*进入详情*/
        } else if (eventName.equals("event-slide-next")) {
            nextHandle();
        }
    }

    /**
     * Normalizes separators with adjustDivisionSymbol, then returns the first trimmed entry of the
     * formatted split, or the whole normalized string when no separator is found. Empty input, or
     * a split that yields no entries, gives "".
     */
    private String analyzeFirstExpression(String s) {
        if (SPStringUtil.isEmpty(s)) {
            return "";
        }
        String key = "";
        s = SPLanguageUtil.adjustDivisionSymbol(s);/*统一变换分隔符*/
        if (SPStringUtil.isConstainDivisionSymbol(s)) {/*只取第一个短语*/
            List<String> list = SPStringUtil.stringToListWithFormat(s);
            if (list != null && list.size() >= 1) {
                key = SPStringUtil.checkNull(list.get(0)).trim();
            }
        } else {/*只有一个，直接取*/
            key = s;
        }
        return key;
    }

    /**
     * Shows the panel, records it for back-key handling and refreshes the child, which is created
     * on first use.
     */
    private void showVideoSettingView() {
        if (rl_setting_view == null) {
            return;
        }
        rl_setting_view.setVisibility(View.VISIBLE);
        is_settingview_visible = true;
        updateVideoSettingView();
    }

    private void hideVideoSettingView() {
        if (rl_setting_view == null) {
            return;
        }
        rl_setting_view.setVisibility(View.GONE);
        is_settingview_visible = false;
    }

    /**
     * The child is told the current module type, and is_listening is always false from this
     * screen.
     */
    private void updateVideoSettingView() {
        if (video_setting_view == null) {
            initVideoSettingView();
            if (video_setting_view == null) {
                return;
            }
        }
        video_setting_view.is_oral = is_oral;/*句子模块标记*/
        video_setting_view.is_listening = false;
        video_setting_view.updateUI();
    }

    /**
     * Binds the settings child on first use and routes its events to clickItemByVideoSettingView.
     */
    public void initVideoSettingView() {
        video_setting_view = findViewById(R.id.video_setting_view);
        if (video_setting_view == null) {
            return;
        }
        video_setting_view.parent_activity = parent_activity;
        video_setting_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String eventName, String param, int position) {
                /*点击流程*/
                clickItemByVideoSettingView(eventName, param, position);
            }
        });
    }

    /**
     * Routes settings events: answer toggle, video mask, question video, mark priority and hide;
     * other names are ignored.
     */
    public void clickItemByVideoSettingView(String eventName, String param, int position) {
        eventName = SPStringUtil.checkNull(eventName);
        if (SPStringUtil.isEmpty(eventName)) {
            return;
        }
        if (eventName.equals("event-showanswer")) {
            handleDefaultShwoAnswerSetting(param);
        } else if (eventName.equals("event-videomask-singleclick")) {
            handleMaskVideoSetting(param);
        } else if (eventName.equals("event-show-question-video")) {
            handleShowQuestionVideoSetting(param);
        } else if (eventName.equals("event-hide")) {
            clickHideSettingView();
        } else if (eventName.equals("event-mark-priority")) {
            handleMarkedPriority(param);
        }
    }

    /**
     * Only a param of exactly "yes" shows answers; null, empty, "no" or any other value hides
     * them. Only the active mask is changed, and no setting is saved here.
     */
    private void handleDefaultShwoAnswerSetting(String param) {
        boolean is_show_answer = (!(SPStringUtil.isEmpty(param) || param.equals("no")) && param.equals("yes")) ? true : false;
        if (is_show_answer) {
            if (is_oral) {
                if (mask_oral_view != null) {
                    mask_oral_view.showAnswer();
                }
            } else {
                if (mask_word_view != null) {
                    mask_word_view.showAnswer();
                }
            }
        } else {
            if (is_oral) {
                if (mask_oral_view != null) {
                    mask_oral_view.hideAnswer();
                }
            } else {
                if (mask_word_view != null) {
                    mask_word_view.hideAnswer();
                }
            }
        }
    }

    private void clickHideSettingView() {
        hideVideoSettingView();
    }

    /**
     * param is ignored and the saved mask setting is read instead, so the settings view has to
     * save its choice before it sends this event.
     */
    private void handleMaskVideoSetting(String param) {
        if (SettingEntity.isMaskVideoSetting(SettingEntity.loadSubject(), "common")) {
            if (video_embedded_view != null) {
                video_embedded_view.showVideoMask();
            }
        } else {
            if (video_embedded_view != null) {
                video_embedded_view.hideVideoMask();
            }
        }
    }

    /**
     * param is ignored; the video view re-reads whatever it needs.
     */
    private void handleShowQuestionVideoSetting(String param) {
        if (video_embedded_view != null) {
            video_embedded_view.updateWhenClickShowQuestionVideo();
        }
    }

    /**
     * Opening the panel always recomputes the statistics before the panel is drawn.
     */
    private void showVideoRangeView() {
        if (rl_range_view == null) {
            return;
        }
        rl_range_view.setVisibility(View.VISIBLE);
        is_rangeview_visible = true;
        updateVideoRangeView();
    }

    private void hideVideoRangeView() {
        if (rl_range_view == null) {
            return;
        }
        rl_range_view.setVisibility(View.GONE);
        is_rangeview_visible = false;
    }

    /**
     * Recounts marks over profile_list_all into statistic_outline and hands it to the range view.
     * It runs when the panel opens and, while it stays open, on every updateUI. Before any load,
     * both values are null and the counters return without writing.
     */
    private void updateVideoRangeView() {
        if (video_range_view == null) {
            initVideoRangeView();
            if (video_range_view == null) {
                return;
            }
        }
        if (is_oral) {
            analyzeMarkedStatisticByOralSentence(profile_list_all, statistic_outline);
        } else {
            analyzeMarkedStatisticByWord(profile_list_all, statistic_outline);
        }
        video_range_view.statistic_outline = statistic_outline;
        video_range_view.triggerUpdateUI();
    }

    public void initVideoRangeView() {
        video_range_view = findViewById(R.id.video_range_view);
        if (video_range_view == null) {
            return;
        }
        video_range_view.parent_activity = parent_activity;
        video_range_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String eventName, String param, int position) {
                /*点击流程*/
                clickItemByVideoRangeView(eventName, param, position);
            }
        });
    }

    /**
     * Puts each item with a non-empty word key into one bucket, by its first matching state in the
     * order focus, part, known, master, else unmarked. It then writes
     * "total]]normal]]focus]]part]]known]]master" into statistic_outline's text. Items without a
     * key are skipped and left out of the total. Example: five items, one focus, one both known
     * and master, three unmarked give "5]]3]]1]]0]]1]]0".
     */
    private static void analyzeMarkedStatisticByWord(List<OutlineBean> profile_list, OutlineBean statistic_outline) {/*依据所有数据，并且拼接过滤出来的标记数据*/
        if (profile_list == null) {
            return;
        }
        /*存放标记数据*/
        List<OutlineBean> normal_list = new ArrayList<>();
        List<OutlineBean> focus_list = new ArrayList<>();
        List<OutlineBean> part_list = new ArrayList<>();
        List<OutlineBean> known_list = new ArrayList<>();
        List<OutlineBean> master_list = new ArrayList<>();
        if (normal_list == null || focus_list == null || part_list == null || known_list == null || master_list == null) {
            return;
        }
        /*查询每个标记*/
        for (int k = 0; k < profile_list.size(); k++) {
            OutlineBean outline = profile_list.get(k);
            String key = ModuleVideoPager.analyzeWordInKey(outline);
            if (SPStringUtil.isEmpty(key)) {
                continue;
            }
            boolean is_master = WordCardView.isMaster(key);
            boolean is_known = WordCardView.isKnown(key);
            boolean is_part = WordCardView.isPart(key);
            boolean is_focus = WordCardView.isFocus(key);
            /*内存查询有标记先*/
            if (is_focus) {
                focus_list.add(outline);
            } else if (is_part) {
                part_list.add(outline);
            } else if (is_known) {
                known_list.add(outline);
            } else if (is_master) {
                master_list.add(outline);
            } else {/*无标记*/
                normal_list.add(outline);
            }
        }
        if (statistic_outline != null) {
            int normal_size = normal_list.size();
            int focus_size = focus_list.size();
            int part_size = part_list.size();
            int known_size = known_list.size();
            int master_size = master_list.size();
            int total_size = normal_size + focus_size + part_size + known_size + master_size;
            statistic_outline.setText(total_size + "]]" + normal_size + "]]" + focus_size + "]]" + part_size + "]]" + known_size + "]]" + master_size);
        }
    }

    /**
     * Same bucketing and output format as the word version, but keyed by each item's unit key and
     * checked through SectionCardView under "sentence-chn".
     */
    private static void analyzeMarkedStatisticByOralSentence(List<OutlineBean> profile_list, OutlineBean statistic_outline) {/*依据所有数据，并且拼接过滤出来的标记数据*/
        if (profile_list == null) {
            return;
        }
        /*存放标记数据*/
        List<OutlineBean> normal_list = new ArrayList<>();
        List<OutlineBean> focus_list = new ArrayList<>();
        List<OutlineBean> part_list = new ArrayList<>();
        List<OutlineBean> known_list = new ArrayList<>();
        List<OutlineBean> master_list = new ArrayList<>();
        if (normal_list == null || focus_list == null || part_list == null || known_list == null || master_list == null) {
            return;
        }
        /*查询每个标记*/
        for (int k = 0; k < profile_list.size(); k++) {
            OutlineBean outline = profile_list.get(k);
            String key = outline.getUnitkey();
            if (SPStringUtil.isEmpty(key)) {
                continue;
            }
            boolean is_master = SectionCardView.isMaster("sentence-chn", key);
            boolean is_known = SectionCardView.isKnown("sentence-chn", key);
            boolean is_part = SectionCardView.isPart("sentence-chn", key);
            boolean is_focus = SectionCardView.isFocus("sentence-chn", key);
            /*内存查询有标记先*/
            if (is_focus) {
                focus_list.add(outline);
            } else if (is_part) {
                part_list.add(outline);
            } else if (is_known) {
                known_list.add(outline);
            } else if (is_master) {
                master_list.add(outline);
            } else {/*无标记*/
                normal_list.add(outline);
            }
        }
        if (statistic_outline != null) {
            int normal_size = normal_list.size();
            int focus_size = focus_list.size();
            int part_size = part_list.size();
            int known_size = known_list.size();
            int master_size = master_list.size();
            int total_size = normal_size + focus_size + part_size + known_size + master_size;
            statistic_outline.setText(total_size + "]]" + normal_size + "]]" + focus_size + "]]" + part_size + "]]" + known_size + "]]" + master_size);
        }
    }

    /**
     * Routes range-panel events: level switch, mark priority and hide; other names are ignored.
     */
    public void clickItemByVideoRangeView(String eventName, String param, int position) {
        eventName = SPStringUtil.checkNull(eventName);
        if (SPStringUtil.isEmpty(eventName)) {
            return;
        }
        if (eventName.equals("event-switch")) {
            switchVideoLevelViewBySettingView();
        } else if (eventName.equals("event-mark-priority")) {
            handleMarkedPriority(param);
        } else if (eventName.equals("event-hide")) {
            clickHideRangeView();
        }
    }

    /**
     * Any non-empty param turns priority on, and null or empty turns it off. The list is then
     * rebuilt so both marked filters see the new flag. Being synchronized, this waits for an
     * in-progress worker load.
     */
    private synchronized void handleMarkedPriority(String param) {
        param = SPStringUtil.checkNull(param);
        if (SPStringUtil.isEmpty(param)) {
            is_marked_priority = false;
        } else {
            is_marked_priority = true;
        }
        /*强制重载数据*/
        stopAll();
        profile_list = null;
        seq_selected = -1;
        triggerUpdateUI();
    }

    /**
     * The level is re-derived from the saved exam subject in analyzeVideoLevel, so the range view
     * must save the new level before sending event-switch.
     */
    private synchronized void switchVideoLevelViewBySettingView() {
        stopAll();
        profile_list = null;
        seq_selected = -1;
        triggerUpdateUI();
    }

    private void clickHideRangeView() {
        hideVideoRangeView();
    }

    /*将更新视频子控件*/
    private void updateMyVideoView() {
        // Found on first use; if the layout has no video view, the video update is skipped.
        if (video_embedded_view == null) {
            initMyVideoView();
            if (video_embedded_view == null) {
                return;
            }
        }
        video_embedded_view.paragraph_list_by_video = paragraph_list_by_video;
        // The child's own index is reset to -1 on every update, including each next or previous
        // switch.
        video_embedded_view.seq_selected = -1;
        video_embedded_view.material_key = material_key;
        video_embedded_view.material_audioplain = material_audioplain;
        video_embedded_view.material_audioclick = material_audioclick;
        video_embedded_view.material_stat = material_stat;
        // An empty paragraph list shows the hint, using the marked-only wording when
        // is_marked_only is set. rl_hint and tv_hint are used without null checks, so initUI must
        // have found them.
        if (paragraph_list_by_video == null || paragraph_list_by_video.size() == 0) {
            rl_hint.setVisibility(View.VISIBLE);
            if (is_marked_only) {
                tv_hint.setText("暂无已标记的视频");
            } else {
                tv_hint.setText("暂无相关的视频");
            }
        } else {
            rl_hint.setVisibility(View.GONE);
        }
        /*是否显示字幕*/
        if (is_marked_only) {
            video_embedded_view.is_show_subtitle = false;/*强制不显示字幕*/
        } else {
            video_embedded_view.is_show_subtitle = SettingEntity.isVideoDefaultShowAnswer(SettingEntity.loadSubject(), "common");/*按用户习惯显示答案*/
        }
        video_embedded_view.is_marked_only = is_marked_only;
        video_embedded_view.is_material_marked = is_material_marked;
        video_embedded_view.is_mask_video = is_mask_video;
        video_embedded_view.updateUI();
    }

    /**
     * Binds the video child as full-screen, copies the activity into it and routes its events to
     * clickItemByVideoView.
     */
    public void initMyVideoView() {
        video_embedded_view = findViewById(R.id.video_embedded_view);
        if (video_embedded_view == null) {
            return;
        }
        video_embedded_view.parent_activity = parent_activity;
        video_embedded_view.is_fullscreen = true;
        video_embedded_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String eventName, String param, int position) {
                /*点击流程*/
                clickItemByVideoView(eventName, param, position);
            }
        });
    }

    /**
     * Routes video-view events. Hide and show go to the active mask, the description and picture
     * events pass param through, and the screen-transfer event's param is the video URL.
     */
    public void clickItemByVideoView(String eventName, String param, int position) {
        eventName = SPStringUtil.checkNull(eventName);
        if (SPStringUtil.isEmpty(eventName)) {
            return;
        }
        if (eventName.equals("event-picture")) {
            updatePictureArea(param);
        } else if (eventName.equals("event-slide-next")) {
            if (paragraph_list_by_video != null) {
                int total_paragraph = paragraph_list_by_video.size();
            }
            // Advances without the must-mark check that an upward swipe applies.
            nextHandle();/*下一个短视频*/
        } else if (eventName.equals("event-hide")) {
            if (is_oral) {
                if (mask_oral_view != null) {
                    mask_oral_view.hideAnswer();
                }
            } else {
                if (mask_word_view != null) {
                    mask_word_view.hideAnswer();
                }
            }
        } else if (eventName.equals("event-show")) {
            if (is_oral) {
                if (mask_oral_view != null) {
                    mask_oral_view.showAnswer();
                }
            } else {
                if (mask_word_view != null) {
                    mask_word_view.showAnswer();
                }
            }
        } else if (eventName.equals("event-update-desc")) {
            if (is_oral) {
                if (mask_oral_view != null) {
                    mask_oral_view.updateSourceArea(param);
                }
            } else {
                if (mask_word_view != null) {
                    mask_word_view.updateSourceArea(param);
                }
            }
        } else if (eventName.equals("event-notify-videosize")) {
            updateCoverMask(param);
        } else if (eventName.equals("event-screentransfer-singleclick")) {
            screenTransfer(param);
        }
    }

    /**
     * As SPWebMultiView.screenTransfer, but the player here is no web view, so a web view on the
     * playing video's URL is handed to the full-screen activity through its static field.
     */
    public void screenTransfer(String web_url) {
        // An empty URL shows a toast and leaves web_embedded_view unchanged, so onResume will not
        // call screenRestore.
        if (SPStringUtil.isEmpty(web_url)) {
            ToastUtil.show("未打开成功");
            return;
        }
        // The web view is built on parent_activity and loaded through updateUI before the activity
        // starts, so parent_activity must be non-null here.
        web_embedded_view = new SPWebEmbeddedView(parent_activity);
        web_embedded_view.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        web_embedded_view.parent_activity = parent_activity;
        web_embedded_view.web_url = web_url;
        web_embedded_view.updateUI();
        // isVertiVideo chooses the orientation from the URL and material_stat, and the matching
        // activity's static field is set before startActivity.
        if (ModuleVideoPager.isVertiVideo(web_url, material_stat)) {
            SPWebOneActivityByVertiVideo.web_embedded_view = web_embedded_view;
            parent_activity.startActivity(new Intent(MyApplication.getContext(), SPWebOneActivityByVertiVideo.class));
        } else {
            SPWebOneActivityByLandscapeVideo.web_embedded_view = web_embedded_view;
            parent_activity.startActivity(new Intent(MyApplication.getContext(), SPWebOneActivityByLandscapeVideo.class));
        }
    }

    /**
     * Called by onResume after the full-screen activity is left: stops the handed web view and
     * clears the static field that held it.
     */
    public void screenRestore() {
        // web_embedded_view is dereferenced without a check; onResume calls this only when it is
        // non-null.
        web_embedded_view.stopWebView();
        // Each static field is cleared only if it still holds this view's instance, so a web view
        // placed there by another caller is left alone.
        if (SPWebOneActivityByVertiVideo.web_embedded_view == web_embedded_view) SPWebOneActivityByVertiVideo.web_embedded_view = null;
        if (SPWebOneActivityByLandscapeVideo.web_embedded_view == web_embedded_view) SPWebOneActivityByLandscapeVideo.web_embedded_view = null;
        web_embedded_view = null;
    }

    public void autoPlayVideo() {
        if (video_embedded_view == null) {
            return;
        }
        video_embedded_view.autoPlayVideo();
    }

    /**
     * Loads the given image path into the cover view, found lazily. An empty path falls back to
     * the file path that configImageFilePathAndName builds, and bk_video is passed as the resource
     * argument.
     */
    private void updatePictureArea(String values) {/*资源图片区域*/
        if (iv_cover == null) {
            iv_cover = findViewById(R.id.iv_cover);
            if (iv_cover == null) {
                return;
            }
        }
        if (SPStringUtil.isEmpty(values)) {
            values = SPDataBase.configImageFilePathAndName("h1370.gw");
        }
        SPViewUtil.loadImageSrcWithGIF(iv_cover, values, R.mipmap.bk_video);
    }

    private void updateCoverMask(String values) {
        if (rl_cover_mask == null) {
            return;
        }

    }

    /**
     * No wrap-around: at index 0, or with a single item, it shows a toast and stays. Otherwise
     * prevSeq moves back and switchHandle refreshes. Being synchronized, it waits for an
     * in-progress load.
     */
    private synchronized void prevHandle() {/*上一个视频*/
        if (profile_list == null || profile_list.size() == 0) {/*单词表为空，返回即可*/
            ToastUtil.show(Constants.SP_Hint_Common_NoMoreVideo);
            return;
        }
        if (seq_selected == 0 || profile_list.size() == 1) {
            ToastUtil.show(Constants.SP_Hint_Common_NoMoreVideo_ByFirst);
            return;
        }
        seq_selected = MyUtil.prevSeq(seq_selected, profile_list.size());
        switchHandle();
    }

    /**
     * Needs at least two items. From the last index it shows a toast and still calls nextSeq
     * rather than stopping. Example: with three items at index 2, the toast shows and the
     * selection becomes nextSeq(2, 3).
     */
    private synchronized void nextHandle() {/*下一个视频*/
        if (profile_list == null || profile_list.size() == 0 || profile_list.size() == 1) {/*单词表为空，返回即可*/
            ToastUtil.show(Constants.SP_Hint_Common_NoMoreVideo);
            return;
        }
        if (seq_selected == (profile_list.size()) - 1) {
            ToastUtil.show("回到第一个视频了");
        }
        seq_selected = MyUtil.nextSeq(seq_selected, profile_list.size());
        switchHandle();
    }

    /**
     * Stops playback, re-parses the new selection on the calling thread and refreshes. Unlike
     * triggerUpdateUI, it keeps the list and does not reset the fields first.
     */
    private void switchHandle() {
        stopAll();
        analyzeVideoList();
        updateUI();
    }

    /**
     * Runs only during first setup, and only when the setting asks for it; it loads the saved
     * target URL into the web view.
     */
    private void updateMyWebView() {/*第一次才需要*/
        if (my_web_view == null) {
            my_web_view = findViewById(R.id.my_web_view);
        }
        String url = SettingEntity.loadWebTargetByYar();
        my_web_view.updateUI(parent_activity, url);
    }

    /**
     * Opens the detail page for the selected item, sentence or word, after the same index repair
     * as analyzeVideoList; an empty list does nothing. The word detail receives the current module
     * and category.
     */
    public void slideHorizHandle() {/*滑动至详情*/
        if (profile_list == null || profile_list.size() <= 0) {/*单词表为空，返回即可*/
            return;
        }
        if (!MyUtil.isValidListAndSeqByOutline(profile_list, seq_selected)) {
            seq_selected = 0;/*未声明或超出范围均归0；0是一个兜底保护choice*/
        }
        /*数据转化*/
        OutlineBean outline = profile_list.get(seq_selected);
        if (outline == null) {
            return;
        }
        if (is_oral) {/*句子详情*/
            ModuleVideoPager.clickOpenOral(parent_activity, outline);
        } else {
            ModuleVideoPager.clickOpenWord(parent_activity, outline, "", moduleName_selected, categoryID_selected, "");
        }
    }

    /**
     * Delegates to the video child, which is null before the first updateUI; in that case nothing
     * happens.
     */
    public void stopAll() {
        if (video_embedded_view != null) {
            video_embedded_view.stopAll();
        }
    }

    /**
     * Returns true when the back press closed a panel. Settings closes before range when both are
     * open, one panel per press, and false lets the host handle back.
     */
    public boolean handleWhenBackKeydown() {
        if (is_settingview_visible) {
            clickHideSettingView();
            return true;
        } else if (is_rangeview_visible) {
            clickHideRangeView();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                default:
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Any web view handed to the full-screen player is released first. Then, only after an
     * onPause, the oral mask's mark area and the word mask are refreshed once. The video, range
     * and setting children are resumed on every call.
     */
    public void onResume() {
        if (web_embedded_view != null) {
            screenRestore();
        }
        if (is_open_new_activity) {
            if (mask_oral_view != null) {
                mask_oral_view.updateMarkAreaView();
            }
            if (mask_word_view != null) {
                mask_word_view.onResume();/*完全更新列表*/
            }
            is_open_new_activity = false;
        }
        if (video_embedded_view != null) {
            video_embedded_view.onResume();
        }
        if (video_range_view != null) {
            video_range_view.onResume();
        }
        if (video_setting_view != null) {
            video_setting_view.onResume();
        }
    }

    /**
     * Marks that the screen was left, so the next onResume refreshes the masks; the mask views
     * themselves are not paused here.
     */
    public void onPause() {
        is_open_new_activity = true;

        if (video_embedded_view != null) {
            video_embedded_view.onPause();
        }
        if (video_range_view != null) {
            video_range_view.onPause();
        }
        if (video_setting_view != null) {
            video_setting_view.onPause();
        }
    }

    /**
     * Destroys the video, range and setting children; the mask views and any handed-off web view
     * are not touched.
     */
    public void onDestroy() {
        if (video_embedded_view != null) {
            video_embedded_view.onDestroy();
        }
        if (video_range_view != null) {
            video_range_view.onDestroy();
        }
        if (video_setting_view != null) {
            video_setting_view.onDestroy();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (is_need_updown_gesture == false) {
            return false;
        }
        boolean is_intercepted = false;
        switch (event.getAction()) {/*进行手势判定*/
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                float upY = event.getY();
                is_intercepted = handleMotion(downX, downY, upX, upY);
                break;
            case MotionEvent.ACTION_MOVE:/*记录滑动手势的起点*/
                float moveX = event.getX();
                float moveY = event.getY();
                if (moveX1 == -1) {/*第一次赋值*/
                    moveX1 = moveX;
                    moveY1 = moveY;
                } else {/*第二次只重置*/
                    moveX1 = -1;
                    moveY1 = -1;
                }
                break;
        }
        return is_intercepted;
    }

    /**
     * Classifies by the dominant axis. It is vertical when the vertical distance passes its
     * minimum and exceeds the horizontal one, and horizontal under the mirrored test. Anything
     * else, including a tap, returns false and is not intercepted. Example: down (100,400) and up
     * (120,250) give a vertical distance of 150 against 20, so if 150 exceeds the dp10 threshold
     * it is an upward swipe.
     */
    public boolean handleMotion(float downX, float downY, float upX, float upY) {
        boolean is_scroll_updown = false;
        boolean is_scroll_leftright = false;
        if (Math.abs(upY - downY) > Min_Distance_Y_When_UpDown && Math.abs(upX - downX) < Math.abs(upY - downY)) {
            is_scroll_updown = true;/*上下滚动*/
        } else if (Math.abs(upX - downX) > Min_Distance_X_When_LeftRight && Math.abs(upY - downY) < Math.abs(upX - downX)) {
            is_scroll_leftright = true;/*左右滚动*/
        }
        if (is_scroll_updown) {/*上下滚动*/
            return handleMotionByUpDown(downX, downY, upX, upY);
        } else if (is_scroll_leftright) {/*左右滚动*/
            return handleMotionByLeftRight(downX, downY, upX, upY);
        }
        return false;
    }

    /**
     * An upward swipe, where upY is not greater than downY, goes to the next item and a downward
     * one to the previous. It returns true even when the handler throws, so the gesture is
     * consumed either way.
     */
    public boolean handleMotionByUpDown(float downX, float downY, float upX, float upY) {
        boolean is_move_handle_up = upY > downY ? false : true;
        try {
            if (is_move_handle_up) {
                slideUpwards();
            } else {
                slideDownwards();
            }
            return true;
        } catch (Exception e) {
            LogUtil.printError("Error MaterialUnitSnapshotView onInterceptTouchEvent: " + e);
        }
        return true;
    }

    /**
     * Advancing is blocked while the current item is unmarked, unless the saved setting allows it
     * (default false). The hint goes through the host listener when one is set, else a toast. The
     * check reads the active mask's is_marked; if that mask was never created, the access throws,
     * the error is logged and the item does not change.
     */
    public void slideUpwards() {
        try {
            boolean is_not_marked = is_oral ? !mask_oral_view.is_marked : !mask_word_view.is_marked;
            if (is_not_marked && !SettingEntity.isAllowNextWhenNotMark(SettingEntity.loadSubject(), "video", false)) {
                if (viewListener != null) {
                    viewListener.onClickItem("event-hint-withtimer", "先在底部标记状态\n才能下一个 ]] 标记状态", 0);
                } else {
                    ToastUtil.show("先在底部标记状态，才能下一个");
                }
                return;
            }
            nextHandle();/*下一个视频*/
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * Moves to the previous item; any exception is logged and the selection stays as it was.
     */
    public void slideDownwards() {
        try {
            prevHandle();/*上一个视频*/
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * Both directions open the same detail page through slideToLeft or slideToRight, and an upX
     * equal to downX counts as a right swipe. Returns true either way.
     */
    public boolean handleMotionByLeftRight(float downX, float downY, float upX, float upY) {
        boolean is_move_handle_right = upX < downX ? false : true;
        try {
            if (is_move_handle_right) {
                slideToLeft();
            } else {
                slideToRight();
            }
            return true;
        } catch (Exception e) {
            LogUtil.printError("Error SPWebEmbeddedView handleMotionByLeftRight: " + e);
        }
        return true;
    }


    /**
     * Reached by a rightward swipe despite its name; it opens the detail page.
     */
    public void slideToLeft() {/*详情*/
        try {
            slideHorizHandle();/*进入详情*/
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    public void slideToRight() {/*详情*/
        try {
            slideHorizHandle();/*进入详情*/
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }


    /**
     * Stores the host listener for page-back and hint events. Null is allowed, and the must-mark
     * hint then falls back to a toast.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public void checkRefreshDataWhenClickNavButton() {

    }
}
