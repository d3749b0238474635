/*
 * Shows one exam word group as a scrollable vocabulary list, or a web page when no group spec is
 * set. On a refresh, triggerUpdateData first checks whether the selected group is already on
 * screen. If it is not, the group's words, captions and paragraph lists are rebuilt on a
 * background thread, and the result is drawn on the UI thread. A generation counter and a lock
 * make sure only the newest load runs and paints. Previous and next events from the list view
 * change the selected group index and start a reload. Scroll, notify and lifecycle calls go to the
 * full or the simple list view, depending on which one is marked as shown.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.ExamGroupEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.web.SPWebOneView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A BasePager with two display modes, chosen by isWebDict(): an SPWebOneView placed in
 * rl_web_container, or WordGroupHomeCommonView lists filled from ExamGroupEntity data. Call initUI
 * before updateUI, and set parent_activity before any load or web view is created.
 */
public class ExpressionMoreEmbeddedPager extends BasePager {
    /**
     * Parsed lazily from group_init on the first load. Null means it has not been parsed yet,
     * which makes threadUpdateData parse it and reset the selection to 0.
     */
    private List<String> group_list;//语言组
    private String group_id;
    private String group_text;
    private int group_seq_selected;
    private String group_caption;
    private String seq_hint;// 1/8

    /**
     * Raw group spec, either "story=" followed by entries separated by "]]", or "root=" followed
     * by entries. An empty or null value switches the pager to web mode.
     */
    public String group_init;//初始化

    private String subject_selected;
    private String exam_subject;//针对某个考试科目进行的词的记录和查询
    private ExamGroupEntity exam_group_entity;

    private List<String> expression_list;
    private List<String> expression_list_with_void;
    private Map<String, String> expression_map;

    public List<ParagraphBean> paragraph_list_all;
    public List<ParagraphBean> paragraph_list_by_video;
    public List<ParagraphBean> paragraph_list_simple;
    public Map<String, String> seq_map_all;
    public Map<String, String> seq_map_simple;

    public WordGroupHomeCommonView word_group_all_view;
    public WordGroupHomeCommonView word_group_simple_view;

    private RelativeLayout rl_pager;
    private RelativeLayout rl_title, rl_back, rl_more, rl_web_container;
    private TextView tv_title, tv_seq;
    private TextView tv_page1, tv_page2, tv_page3;
    private LinearLayout ll_pagehint_bar;
    private TextView tv_group_caption;
    /**
     * Chooses how group_init is split, how the caption is built, and which paragraph builder runs.
     */
    public boolean is_story;//是否是story型

    private SPListenerHolder.onViewListener viewListener;
    private ParagraphAreaView.onShowDetailListener showdetail_listener;
    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    private ParagraphAreaView.onHideLanguageListener hide_language_listener;
    private ParagraphAreaView.onExpressionListener exp_listener;
    private ParagraphAreaView.onHideToolAreaListener hideToolAreaListener;

    public Activity parent_activity;
    public SPWebOneView web_one_view;
    private ParagraphAreaView.onTitleListener titleListener;

    /**
     * Picks which list view gets the forwarded calls, and which last-rendered id triggerUpdateData
     * compares against.
     */
    private boolean is_show_all;//是否显示全部
    public String source_type;
    /**
     * Copied into the web view, and decides whether ll_pagehint_bar is shown. The default of 2
     * makes the bar visible.
     */
    public int page_total;//一页总共多少页
    public int page_seq;//当前是第几页
    public boolean is_need_title;

    public ExpressionMoreEmbeddedPager(Activity act) {
        super(act);
        is_need_title = true;
        page_total = 2;
        page_seq = 0;

        is_show_all = false;

        // -1 means no group is selected. threadUpdateData sets it to 0 when it first parses
        // group_list.
        group_seq_selected = -1;
        source_type = "";
    }

    @Override
    protected View createView() {
        // Inflated with the application context, not the activity.
        return View.inflate(MyApplication.getContext(), R.layout.word_group_pager_embedded, null);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        try {
            // initUI returns at once after the first time, so repeated calls only cost a null
            // check.
            if (rl_pager == null) initUI();
        } catch (Exception e) {
            LogUtil.print(e.toString());
        }
    }

    /**
     * 刷新数据
     */
    @Override
    public void updatePagerUI() {
        try {
            // Unlike initData, this also starts a data load or web refresh. Any exception is
            // logged rather than thrown to the caller.
            if (rl_pager == null) initUI();
            triggerUpdateUI();
        } catch (Exception e) {
            LogUtil.print(e.toString());
        }
    }

    /**
     * 初始化界面
     */
    public void initUI() {
        // rl_pager acts as the "already initialised" flag for every lookup below.
        if (rl_pager != null) return;

        rl_pager = (RelativeLayout) $(R.id.rl_pager);
        rl_web_container = (RelativeLayout) $(R.id.rl_web_container);
        rl_title = (RelativeLayout) $(R.id.rl_title);
        rl_back = (RelativeLayout) $(R.id.rl_back);
        rl_more = (RelativeLayout) $(R.id.rl_more);
        tv_title = (TextView) $(R.id.tv_title);
        tv_seq = (TextView) $(R.id.tv_seq);
        // Runs before the other lookups and uses rl_title without a null check, so the inflated
        // layout must contain rl_title.
        updateTitleVisibility();
        ll_pagehint_bar = (LinearLayout) $(R.id.ll_pagehint_bar);
        tv_page1 = (TextView) $(R.id.tv_page1);
        tv_page2 = (TextView) $(R.id.tv_page2);
        tv_page3 = (TextView) $(R.id.tv_page3);

        if (rl_back != null) rl_back.setOnClickListener(this);
        if (rl_more != null) rl_more.setOnClickListener(this);
        // The bar is only made visible here. A page_total of 0 or less leaves the bar as the
        // layout defines it.
        if (ll_pagehint_bar != null && page_total > 0) ll_pagehint_bar.setVisibility(View.VISIBLE);

        tv_group_caption = (TextView) $(R.id.tv_group_caption);
    }

    /**
     * 刷新UI
     */
    @Override
    public void updateUI(PagerParamBean pager_param_bean, boolean is_need_insert_history_otherwise_update) {
        // rl_pager is used without a null check, so initUI must have run first. The list view is
        // refreshed from data already loaded, with no reload.
        rl_pager.setVisibility(View.VISIBLE);
        updateWordGroupVocabularyView();
    }

    private void triggerUpdateUI() {
        try {
            // Web mode needs no background load, so it goes straight to drawing. List mode may
            // need the group data rebuilt first.
            if (isWebDict()) {
                updateUIWithoutUpdateData();
            } else {
                triggerUpdateData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateUIWithoutUpdateData() {
        try {
            // Shows or hides the web container and the web view together. The web view's own
            // visibility only changes when the container exists.
            if (isWebDict()) {
                if (rl_web_container != null) {
                    rl_web_container.setVisibility(View.VISIBLE);
                    if (web_one_view != null) web_one_view.setVisibility(View.VISIBLE);
                }
                updateWebView();
            } else {
                if (rl_web_container != null) {
                    rl_web_container.setVisibility(View.GONE);
                    if (web_one_view != null) web_one_view.setVisibility(View.GONE);
                }
                updateWordGroupVocabularyView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * URL given to the web view in web mode. updateWebView compares it with web_url_last to avoid
     * reloading the same page.
     */
    public String web_url;

    public boolean isWebDict() {
        // Any null or empty group_init means web mode. For example, after myInitStat the pager
        // always takes the web branch.
        if (SPStringUtil.isEmpty(group_init)) return true;
        return false;
    }

    public void myInitStat() {
        // Clearing group_init returns the pager to web mode. Clearing group_list and both
        // last-rendered ids forces the next list load to re-parse and redraw. exam_group_entity
        // and the loaded lists are kept.
        group_init = "";
        is_story = false;
        group_list = null;
        group_id = "";
        group_seq_selected = -1;
        group_id_all_last = "";
        group_id_simple_last = "";
        web_url = "";
    }

    public void triggerUpdateData() {
        // Each call takes a new generation number. Any older load still queued or running then
        // knows it is stale and drops its result.
        final int generation = ++load_generation;
        //先判断是否需要更新UI
        if (is_show_all) {
            // Cache hit: for example, with is_show_all true and group_id "spect" equal to
            // group_id_all_last "spect", the views are redrawn from current data and no thread
            // starts. A null group_list always forces a load.
            if (group_list != null && !SPStringUtil.isEmpty(group_id_all_last) && group_id_all_last.equals(group_id)) {
                updateUIWithoutUpdateData();
                return;
            }
        } else {
            if (group_list != null && !SPStringUtil.isEmpty(group_id_simple_last) && group_id_simple_last.equals(group_id)) {
                updateUIWithoutUpdateData();
                return;
            }
        }

        new Thread() {
            public void run() {
                // The lock stops two loads from rebuilding the shared lists at the same time. The
                // generation is checked only after the lock is taken, so a load that waited behind
                // a newer request exits without loading or posting.
                synchronized (load_lock) {
                    if (generation != load_generation) return;
                    try {
                        threadUpdateData();
                    } catch (Exception e) {
                        LogUtil.printError(e);
                    }
                }

                // Runs even if threadUpdateData threw, because the exception was caught above, so
                // the views are drawn from whatever state was left. parent_activity must be
                // non-null here.
                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the UI thread, because a newer request may have started
                        // between the load finishing and this runnable running.
                        if (generation != load_generation) return;
                        updateUIWithoutUpdateData();
                    }
                });
            }
        }.start();
    }

    private volatile int load_generation;
    private final Object load_lock = new Object();

    private void threadUpdateData() {
        // The subject settings are read once, when the entity is first created. Later loads reuse
        // that entity and those subjects.
        if (exam_group_entity == null) {
            exam_group_entity = new ExamGroupEntity();

            subject_selected = SettingEntity.loadSubject();
            exam_subject = ExamWordNavigationView.loadExamSubjectSetting();
            exam_group_entity.paramInit(subject_selected, exam_subject);
        }

        // Only a fresh parse resets the selection to the first group. A later switchHandle keeps
        // its own index because group_list is already non-null.
        if (group_list == null) {
            group_list = analyzeGroupList();
            group_seq_selected = 0;
        }
        // With no groups, the selection and id are cleared and the lists from any earlier load
        // stay as they were.
        if (group_list == null || group_list.size() == 0) {
            group_seq_selected = -1;
            group_id = "";
            return;
        }
        // An out-of-range index clears group_id but leaves group_seq_selected as it is.
        if (!MyUtil.isValidListAndSeqByString(group_list, group_seq_selected)) {
            group_id = "";
            return;
        }
        group_text = SPStringUtil.checkNull(group_list.get(group_seq_selected));
        // The group id is taken from the selected entry's text. switchHandle uses the same call so
        // both paths agree on the id.
        group_id = WordGroupHomeActivity.analyzeObjectID(group_text);

        if (group_list != null) {
            expression_list_with_void = WordGroupHomeActivity.loadGroupWords(exam_group_entity, exam_subject, group_id, isGroupByStroy());
        }

        // Must run after group_list, group_seq_selected and group_id are set, because it builds
        // seq_hint and group_caption from them. It must also run before makeParagraphListMeaning,
        // because the story builder takes both values as arguments.
        analyzeTitle();

        expression_list = new ArrayList<>();
        // expression_list comes from the raw word list through analyzeExpressionList, and
        // expression_map is built from that result.
        expression_list = WordGroupHomeActivity.analyzeExpressionList(expression_list_with_void);
        expression_map = MyUtil.stringListToMap(expression_list);

        // A new list is created for each load. makeParagraphListMeaning receives it as its first
        // argument and is not given anything to assign back, so seq_map_all below must be built
        // after it returns.
        paragraph_list_all = new ArrayList<>();
        makeParagraphListMeaning();//生成 paragraph_list

        seq_map_all = WordGroupHomeActivity.analyzeSeqMap(paragraph_list_all, "wordgroup-home");

        // The video paragraphs use the processed expression_list, not the raw list.
        paragraph_list_by_video = WordGroupHomeActivity.makeParagraphListVideo(group_id, expression_list, is_story);
    }

    private List<String> analyzeGroupList() {
        List<String> ls = null;
        // Null is turned into "" before the prefix is stripped, so replace never meets a null
        // string.
        group_init = SPStringUtil.checkNull(group_init);
        if (is_story) {
            // Story entries are separated by "]]". For example, "story=a]]b" becomes "a" and "b"
            // after the prefix is removed. Root specs use stringToList's default separator.
            ls = SPStringUtil.stringToList(group_init.replace("story=", "").trim(), "]]");
        } else {
            ls = SPStringUtil.stringToList(group_init.replace("root=", "").trim());
        }
        return ls;
    }

    private void makeParagraphListMeaning() {
        if (isGroupByStroy()) {
            // The story builder gets the processed expression_list together with the caption, text
            // and seq hint. The root builder gets the raw expression_list_with_void instead.
            WordGroupHomeActivity.makeParagraphListMeaningByStory(paragraph_list_all, null, expression_list, exam_group_entity, null, group_text, group_id, group_caption, seq_hint, 1, exam_subject, false, source_type);
        } else {
            WordGroupHomeActivity.makeParagraphListMeaningByRoot(paragraph_list_all, null, expression_list_with_void, exam_group_entity, exam_subject, 1, false);
        }
    }

    private void analyzeTitle() {
        if (exam_group_entity == null) return;

        String examname = SPLanguageUtil.ChineseFullNameOfExamSubject(exam_subject);
        // The position hint is only built when an entity exists. If the entity is missing, the
        // method returns before this line.
        seq_hint = analyzeSeqString();

        String caption = "";
        group_id = SPStringUtil.checkNull(group_id);

        if (isGroupByStroy()) {
            caption = group_id;
            // A trailing ";" is dropped from the displayed story caption. For example, "a;b;"
            // becomes "a;b". The result is then shortened through trimCustomized with a limit of
            // 20.
            if (group_id.endsWith(";")) {
                caption = caption.substring(0, caption.length() - 1);
            }
            group_caption = SPStringUtil.trimCustomized(caption, 20, true);
        } else {
            caption = WordGroupHomeActivity.adjustWordRootCaption(group_id);
            String root_explanation = exam_group_entity.myLoadRootExplanation(group_id);
            root_explanation = SPStringUtil.checkNull(root_explanation);
            if (group_id.equals("firm")) root_explanation = "坚定/坚固";
            boolean pre = false, suf = false;
            if (group_id.startsWith("-")) {
                pre = true;
            } else if (group_id.endsWith("-")) {
                suf = true;
            }
            // A caption containing "近形词" is shown exactly as it is. Any other root caption ends up
            // as "词源词根 " followed by the adjusted caption.
            if (caption.contains("近形词")) {//这里只改显示标题
                group_caption = "" + caption;
            } else {
                if (pre) {
                    group_caption = examname + "词源词根 " + caption + " 常表示\"" + root_explanation + "\"";
                } else if (suf) {
                    group_caption = examname + "词源词根 " + caption + " 常表示\"" + root_explanation + "\"";
                } else {
                    group_caption = examname + "词源词根 " + caption + " 常表示\"" + root_explanation + "\"";
                }
                group_caption = "词源词根 " + caption;
            }
        }
    }

    private String analyzeSeqString() {
        // Empty for zero or one group. Otherwise it is one-based: index 2 of 8 groups gives "3/8".
        if (group_list == null || group_list.size() == 0) return "";
        if (group_list.size() == 1) return "";
        return (group_seq_selected + 1) + "/" + group_list.size();
    }

    private boolean isGroupByStroy() {
        return is_story;
    }

    /**
     * Sets the group caption text and updates the three page hint labels from page_total and
     * page_seq. It does nothing if the caption view was not found.
     */
    private void updateTitle() {
        if (tv_group_caption == null) return;
        updateTitleVisibility();
        String caption = SPStringUtil.checkNull(group_caption);
        tv_group_caption.setText(caption);

        ExpressionMeaningPager.updatePageHintBar(page_total, page_seq, tv_page1, tv_page2, tv_page3);
    }

    private void updateTitleVisibility() {
        // Hides the title bar whatever is_need_title holds.
        rl_title.setVisibility(View.GONE);
    }

    public String web_url_last;

    public void updateWebView() {
        // The web view is built on first use. If it still cannot be made, nothing is drawn.
        if (web_one_view == null) {
            initWebView();
            if (web_one_view == null) return;
        }
        // Skips a reload of the page already shown. For example, if web_url_last and web_url are
        // both the same non-empty address, this returns. An empty web_url_last always lets the
        // update go through.
        if (!SPStringUtil.isEmpty(web_url_last)) {
            if (web_url_last.equals(web_url)) return;
        }

        web_one_view.web_url = web_url;
        web_one_view.is_need_title = true;
        web_one_view.is_show_refresh = true;
        web_one_view.is_show_prev = true;
        web_one_view.settingOfBackgroundColor(0);

        // The web view receives this pager's page position so it can show the same page hint.
        web_one_view.page_total = this.page_total;
        web_one_view.page_seq = this.page_seq;

        web_one_view.updateUI();

        // Recorded only after updateUI has been called, so a call that returned early does not
        // mark the URL as shown.
        web_url_last = web_url;
    }

    private void initWebView() {
        // Without a container the view is created but never attached. That still counts as
        // existing for later updateWebView calls.
        web_one_view = new SPWebOneView(parent_activity);
        if (web_one_view == null) return;
        if (rl_web_container == null) return;

        // Fills the whole container.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        web_one_view.setLayoutParams(layoutParams);
        rl_web_container.addView(web_one_view);

        web_one_view.parent_activity = this.parent_activity;

        //设置监听
        web_one_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String id, int seq) {
                // Of the web view's events, only "event-page-back" is passed on, to the outer view
                // listener.
                clickItemByWebOneView(event, id, seq);
            }
        });
    }

    @Override
    public void removePageView() {
        // The web view is destroyed and detached, and the field is cleared, so the next
        // updateWebView builds a new one.
        if (rl_web_container != null) {
            if (web_one_view != null) {
                web_one_view.onDestroy();
                rl_web_container.removeView(web_one_view);
            }
        }
        web_one_view = null;
    }

    private void clickItemByWebOneView(String event, String id, int seq) {
        event = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(event)) return;
        if (event.equals("event-page-back")) {
            if (viewListener != null) viewListener.onClickItem(event, id, seq);
        }
    }

    private void updateWordGroupVocabularyView() {
        // The list path always shows the full view and marks it active. The simple view is only
        // reached through its own event handlers.
        is_show_all = true;

        updateWordGroupAllView();
    }

    private void clickExpressonByAll(int seq) {
    }

    /**
     * is_show_all is updated even when the simple view is missing, so forwarded calls may then go
     * to a null view and be skipped.
     */
    private void showMeaningSimpleView() {
        if (word_group_simple_view != null) {
            word_group_simple_view.setVisibility(View.VISIBLE);
            word_group_simple_view.myNotifyDataSetChanged();
        }

        is_show_all = false;
    }

    private void hideMeaningSimpleView() {
        if (word_group_simple_view != null) {
            word_group_simple_view.setVisibility(View.GONE);
        }

        is_show_all = true;
    }

    private void updateMeaningSimpleView() {
        if (word_group_simple_view == null) {
            initWordGroupSimpleView();
            if (word_group_simple_view == null) {
                return;
            }
        }
        // Same cache rule as the full view: it is not redrawn while group_id matches the last id
        // drawn here.
        if (!SPStringUtil.isEmpty(group_id_simple_last) && group_id_simple_last.equals(group_id)) return;

        word_group_simple_view.source_type = this.source_type;
        word_group_simple_view.seq_map = this.seq_map_simple;
        word_group_simple_view.paragraph_list = this.paragraph_list_simple;

        // The simple view is set to show only the vocabulary.
        word_group_simple_view.is_vocabulary_only = true;//只显示概念

        word_group_simple_view.updateUI();
        // Recorded after updateUI so a later call for the same group is skipped.
        group_id_simple_last = group_id;
    }

    private void initWordGroupSimpleView() {
        word_group_simple_view = (WordGroupHomeCommonView) $(R.id.word_group_simple_view);
        if (word_group_simple_view == null) return;

        word_group_simple_view.parent_activity = this.parent_activity;

        // A newly found simple view is shown right away, which sets is_show_all to false.
        showMeaningSimpleView();


        //设置监听
        word_group_simple_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String id, int seq) {
                clickItemBySimpleView(event, id, seq);
            }
        });

        //==========================================================================================

        word_group_simple_view.setOnExpressionListener(new ParagraphAreaView.onExpressionListener() {
            @Override
            public void onClickShowOrHideAllExample(int seq) {

                // This is the only expression callback passed on to an outside listener. The
                // others do nothing, and onIsDone always reports false.
                if (exp_listener != null) exp_listener.onClickShowOrHideAllExample(seq);
            }

            @Override
            public void onClickExpression(int seq) {
                clickExpressonBySimple(seq);
            }

            @Override
            public void onClickExpressionImage() {
            }

            @Override
            public void onClickExpressionVoice() {
            }

            @Override
            public void onClickExpressionTitle() {
            }

            @Override
            public boolean onIsDone() {
                return false;
            }

            @Override
            public void onClickDone() {
            }

            @Override
            public void onClickIsOnlyShowMeaning(int seq) {
            }

            @Override
            public String onLoadMeaningFullText(int seq) {
                return "";
            }

            @Override
            public void onChangeDone() {
            }

            @Override
            public ExpressionOutlineBean loadExpressionOutlineBean() {
                return null;
            }
        });
    }

    private void clickItemBySimpleView(String event, String id, int seq) {
        event = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(event)) return;
        // Side clicks and finish go to the outer listener. "event-hide" swaps back to the full
        // view and is not forwarded.
        if (event.equals("event-side-singleclick")) {
            if (viewListener != null) viewListener.onClickItem(event, id, seq);
        } else if (event.equals("event-finish")) {
            if (viewListener != null) viewListener.onClickItem(event, id, seq);
        } else if (event.equals("event-hide")) {
            hideMeaningSimpleView();
            showMeaningAllView();
        }
    }

    private void clickExpressonBySimple(int seq) {
        // If the full view is missing, it is created and filled first, so the scroll below has a
        // view to act on.
        if (word_group_all_view == null) {
            updateWordGroupAllView();
            if (word_group_all_view == null) return;
        }

        hideMeaningSimpleView();
        showMeaningAllView();

        // The scroll happens after the swap, so it runs on the view that is now visible.
        word_group_all_view.scrollToExpression(seq);
    }

    //==============================================================================================

    private String group_id_all_last;
    /**
     * Ids of the groups last drawn in each list view. They are used to skip redraws and reloads
     * for the same group, and myInitStat clears them.
     */
    private String group_id_simple_last;

    private void showMeaningAllView() {
        if (word_group_all_view != null) {
            word_group_all_view.setVisibility(View.VISIBLE);
            word_group_all_view.myNotifyDataSetChanged();
        }

        is_show_all = true;
    }

    private void hideMeaningAllView() {
        if (word_group_all_view != null) {
            word_group_all_view.setVisibility(View.GONE);
        }

        is_show_all = false;
    }

    private void updateWordGroupAllView() {
        if (word_group_all_view == null) {
            initWordGroupPageView();
            if (word_group_all_view == null) {
                return;
            }
        }
        // The full view is only refilled when the selected group changes. Flag changes alone do
        // not redraw it.
        if (!SPStringUtil.isEmpty(group_id_all_last) && group_id_all_last.equals(group_id)) return;

        //======================================================================================

        word_group_all_view.source_type = source_type;
        word_group_all_view.expression_list = this.expression_list;//设置考试词组
        // Each new group opens at its first expression, and automatic video is turned off.
        word_group_all_view.seq_expression_selected = 0;
        word_group_all_view.seq_map = this.seq_map_all;
        word_group_all_view.paragraph_list = this.paragraph_list_all;
        word_group_all_view.paragraph_list_by_video = this.paragraph_list_by_video;
        word_group_all_view.group_seq_hint = WordGroupHomeActivity.analyzeSeqString(group_list, group_seq_selected);
        word_group_all_view.group_caption_simple = WordGroupHomeActivity.analyzeCaptionSimple(group_id, is_story);
        word_group_all_view.is_auto_video = false;

        // After this redraw, group_id_all_last is set to group_id, so the next refresh for the
        // same group hits the cache.
        word_group_all_view.updateUI();

        //======================================================================================

        group_id_all_last = group_id;
    }

    private void initWordGroupPageView() {
        word_group_all_view = (WordGroupHomeCommonView) $(R.id.word_group_all_view);
        if (word_group_all_view == null) return;

        word_group_all_view.parent_activity = this.parent_activity;

        // The found view is made visible and marked active before any data is pushed into it.
        showMeaningAllView();

        //设置监听
        word_group_all_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String id, int seq) {
                clickItemByAllView(event, id, seq);
            }
        });

        //==========================================================================================
    }

    private void clickItemByAllView(String event, String id, int seq) {
        event = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(event)) return;

        // event-update-toolarea
        if (event.equals("event-update-toolarea")) {
            // Tool area, expression click, previous and next are handled here. Start clicks are
            // ignored. Any other event goes to the outer listener.
            updateToolArea();
            return;
        } else if (event.equals("event-expression-singleclick")) {
            clickExpressonByAll(seq);
            return;
        } else if (event.equals("event-prev")) {
            prevHandle();
            return;
        } else if (event.equals("event-next")) {
            nextHandle();
            return;
        } else if (event.equals("event-start-singleclick")) {
            return;
        }

        if (viewListener != null) viewListener.onClickItem(event, id, seq);

    }

    public void updateToolArea() {
        boolean is_show = true;
        boolean is_show_prev = false;
        boolean is_show_next = false;
        boolean is_show_prev_expression = false;

        // The navigation bar is hidden when there are zero or one groups. For three groups: index
        // 0 shows only next, index 2 shows only previous, and index 1 shows both.
        if (group_list == null || group_list.size() == 0 || group_list.size() == 1) {
            is_show = false;
            is_show_prev = false;
            is_show_next = false;
        } else {
            is_show = true;
            if (group_seq_selected == 0) {
                is_show_prev = false;
                is_show_next = true;//这里一定是 true
            } else if (group_seq_selected == group_list.size() - 1) {
                is_show_prev = true;//这里一定是 true
                is_show_next = false;
            } else {
                is_show_prev = true;//这里一定是 true
                is_show_next = true;//这里一定是 true
            }
        }

        if (word_group_all_view != null) {
            // The previous-expression button is always passed as hidden, and the first flag is
            // always true.
            word_group_all_view.updateToolArea(true, is_show, is_show_prev, is_show_next, is_show_prev_expression);
        }

    }

    private void prevHandle() {
        if (group_list == null) return;
        // At the first group a toast is shown and the index does not move. The new index comes
        // from MyUtil.prevSeq.
        if (group_seq_selected == 0) {
            ToastUtil.show("\n已经是第一个了\n  ");
            return;
        }
        int seq_selected = MyUtil.prevSeq(group_seq_selected, group_list.size());

        switchHandle(seq_selected);
    }

    private void nextHandle() {
        if (group_list == null || group_list.size() == 0) return;
        if (group_list.size() == 0) return;

        // At the last group a toast is shown instead of moving. For example, with 5 groups and
        // index 4, nothing changes.
        if (group_seq_selected == group_list.size() - 1) {
            ToastUtil.show("这是最后一组了");
            return;
        }

        int seq_selected = MyUtil.nextSeq(group_seq_selected, group_list.size());

        switchHandle(seq_selected);
    }

    private void moveToHandle(int seq) {
        switchHandle(seq);
    }

    private void switchHandle(int seq_selected) {
        // switchHandle rejects an index that is not valid for group_list. The word-group map entry
        // is then removed for the current group_id, so that removal must come before group_id is
        // reassigned.
        if (!MyUtil.isValidListAndSeqByString(group_list, seq_selected)) {
            ToastUtil.show("\n切换未成功\n");
            return;
        }

        //修正问题，第一步
        SPViewUtil.removeFromWordGroupMap(group_id);

        //开始修改第二步
        String group_text_t = group_list.get(seq_selected);
        group_text_t = SPStringUtil.checkNull(group_text_t);
        String group_id_t = WordGroupHomeActivity.analyzeObjectID(group_text_t);

        // Text, index and id are updated together so that threadUpdateData and updateToolArea see
        // the same group.
        group_text = group_text_t;
        group_seq_selected = seq_selected;
        group_id = group_id_t;

        // Audio from the previous group is stopped before the reload starts.
        if (word_group_all_view != null) word_group_all_view.stopAudio();

        // group_id has changed, so the cache check in triggerUpdateData fails and a background
        // reload runs, unless the pager is in web mode.
        triggerUpdateUI();
    }

    //==============================================================================================

    public void updateWhenNotification(int seq) {
        // Like the methods below, this sends the call to whichever list view is_show_all marks as
        // active, and skips it if that view is null.
        if (is_show_all) {
            if (word_group_all_view != null) word_group_all_view.updateWhenNotification(seq);
        } else {
            if (word_group_simple_view != null) word_group_simple_view.updateWhenNotification(seq);
        }
    }

    /**
     * 更新某条数据
     */
    public void updateSelectedItem(int seq) {
        if (is_show_all) {
            if (word_group_all_view != null) word_group_all_view.updateSelectedItem(seq);
        } else {
            if (word_group_simple_view != null) word_group_simple_view.updateSelectedItem(seq);
        }
    }

    /**
     * 定位到某条数据
     */
    public void scrollToExpression(int seq) {
        if (is_show_all) {
            if (word_group_all_view != null) word_group_all_view.scrollToExpression(seq);
        } else {
            if (word_group_simple_view != null) word_group_simple_view.scrollToExpression(seq);
        }
    }

    /**
     * 定位到某条数据
     */
    public void scrollToParagraph(int select_true, int seq, int sen_seq) {
        if (is_show_all) {
            if (word_group_all_view != null) word_group_all_view.scrollToParagraph(select_true, seq, sen_seq);
        } else {
            if (word_group_simple_view != null) word_group_simple_view.scrollToParagraph(select_true, seq, sen_seq);
        }
    }

    /**
     * 第一个条目
     */
    public int getFirstItemPos() {
        if (is_show_all) {
            if (word_group_all_view != null) return word_group_all_view.getFirstItemPos();
        } else {
            if (word_group_simple_view != null) return word_group_simple_view.getFirstItemPos();
        }
        // -1 is returned when the active view does not exist.
        return -1;
    }

    /**
     * 隐藏和显示
     */
    @Override
    public void setPagerVisibility(int visibility) {
        if (rl_pager != null) rl_pager.setVisibility(visibility);
    }

    /**
     * 通知更新UI
     */
    public void onNotifyDataSetChanged() {
        if (is_show_all) {
            if (word_group_all_view != null) word_group_all_view.myNotifyDataSetChanged();
        } else {
            if (word_group_simple_view != null) word_group_simple_view.myNotifyDataSetChanged();
        }
    }

    public void goTop() {
        if (is_show_all) {
            if (word_group_all_view != null) word_group_all_view.goTop();
        } else {
            if (word_group_simple_view != null) word_group_simple_view.goTop();
        }
    }

    /**
     * Stops audio in both lists, video in the full list, and the web view.
     */
    public void stopAll() {
        stopAudio();
        stopMyVideo();
        stopWebView();
    }

    public void stopAudio() {
        if (word_group_all_view != null) word_group_all_view.stopAudio();
        if (word_group_simple_view != null) word_group_simple_view.stopAudio();
    }

    public void stopMyVideo() {
        if (word_group_all_view != null) word_group_all_view.stopMyVideo();
    }

    @Override
    public void stopWebView() {
        if (web_one_view != null) web_one_view.stopWebView();
    }

    private void clickPageHintBar() {
    }

    private void clickBack() {
        if (viewListener != null) viewListener.onClickItem("event-page-back", "", 0);
    }

    private void clickMore() {

    }

    public boolean handleWhenBackKeydown() {
        return false;
    }

    public void handleWhenOpenNewActivity() {
    }

    //==============================================================================================

    @Override
    public void onResume() {
        // Resume calls the superclass first, while onPause calls it last, so the order is
        // mirrored.
        super.onResume();
        if (word_group_all_view != null) word_group_all_view.onResume();
        if (word_group_simple_view != null) word_group_simple_view.onResume();
        if (web_one_view != null) web_one_view.onResume();
    }

    @Override
    public void onPause() {
        if (word_group_all_view != null) word_group_all_view.onPause();
        if (word_group_simple_view != null) word_group_simple_view.onPause();
        if (web_one_view != null) web_one_view.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Each child view is destroyed, then removePageView detaches the web view and clears its
        // field.
        if (word_group_all_view != null) word_group_all_view.onDestroy();
        if (word_group_simple_view != null) word_group_simple_view.onDestroy();
        if (web_one_view != null) web_one_view.onDestroy();
        removePageView();
        super.onDestroy();
    }

    /*==============================================================================*/

    @Override
    public void onClick(View v) {
        try {
            // Routes the clicks registered in initUI. Back is reported as "event-page-back" with
            // an empty id and seq 0.
            switch (v.getId()) {
                case R.id.rl_back:
                    clickBack();
                    break;
                case R.id.rl_more:
                    clickMore();
                    break;
                case R.id.ll_pagehint_bar:
                    clickPageHintBar();
                    break;
            }

        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /*==================================================================================================*/

    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) {
        // This listener receives the events this pager passes on from both list views and the web
        // view.
        this.viewListener = viewListener;
    }

    public void setOnTitleListener(ParagraphAreaView.onTitleListener listener) {
        this.titleListener = listener;
    }

    public void setOnHideLanguageListener(ParagraphAreaView.onHideLanguageListener hide_language_listener) {
        this.hide_language_listener = hide_language_listener;
    }

    /**
     * Used by the simple view's show/hide-all-example callback.
     */
    public void setOnExpressionListener(ParagraphAreaView.onExpressionListener exp_listener) {
        this.exp_listener = exp_listener;
    }

    public void setOnHideToolArea(ParagraphAreaView.onHideToolAreaListener hideToolAreaListener) {
        this.hideToolAreaListener = hideToolAreaListener;
    }

    public void setOnShowDetailListener(ParagraphAreaView.onShowDetailListener listener) {
        this.showdetail_listener = listener;
    }

    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener) {
        this.snapshotlistener = listener;
    }

    /*==================================================================================================*/

    public interface onMyListener {

    }

    /**
     * Stored by setOnMyListener. The interface has no methods.
     */
    private onMyListener listener;

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }
}
