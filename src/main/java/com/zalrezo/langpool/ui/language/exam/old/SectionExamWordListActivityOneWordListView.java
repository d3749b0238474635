/*
 * Shows the words of one word group, chosen from a list of groups, and lets the user step through
 * the groups one at a time. Groups come either by story or book, or by word root, depending on
 * source_type. updateActivityUI is the single entry point. It sets up views and intent parameters
 * once, then updateData loads the group list, words, captions and paragraph lists on a worker
 * thread. updateUI then pushes them to the list view, tool area, background and auto-play audio on
 * the UI thread. group_list, group_seq_selected and group_id are the shared cursor: prevHandle,
 * nextHandle and moveToHandle move it, and each ends in switchHandle. switchHandle resets the view
 * options and calls updateActivityUI again. The hint toggle swaps the shown list between the
 * word-only list and the hint list, and auto-play keeps its own paragraph list plus a map back to
 * positions in the displayed list.
 */
package com.zalrezo.langpool.ui.language.exam.old;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.CommonUnitBean;
import com.zalrezo.langpool.bean.ExpressionBean;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.ExpressionUnitBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.common.StatisticEntity;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.data.language.ExamGroupEntity;
import com.zalrezo.langpool.data.language.ExpressionEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.data.language.WordEntity;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.ToolAreaViewByOdd;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.MainActivity;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.exam.ExpressionHomeActivity;
import com.zalrezo.langpool.ui.language.exam.ExpressionMeaningView;
import com.zalrezo.langpool.ui.language.exam.WordPortraitByGroupView;
import com.zalrezo.langpool.ui.language.oral.old.OralUnitHomeActivity;
import com.zalrezo.langpool.ui.language.tool.ContentIndexView;
import com.zalrezo.langpool.ui.language.tool.SPConfigView;
import com.zalrezo.langpool.ui.language.tool.SPConfigViewToWordGroup;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The activity passes itself to setOnClickListener for every clickable control it wires, so all
 * those clicks arrive in onClick and are told apart by view id.
 */
public class SectionExamWordListActivityOneWordListView extends BaseActivity {

    /**
     * onResume tests this public static flag and asks the list view to redraw its data when it is
     * set. Both onResume and onPause clear it, so only a change raised while the activity is
     * paused triggers that redraw.
     */
    public static boolean is_change_done = false;

    // 不显示完整标题时使用的组标题
    private String group_caption_hide;
    // 较短的组名
    private String group_caption_simple;
    // 完整的组标题，例如 “词根 xxx：此词根常表示"..."”
    private String group_caption_full;

    // 当前分组的ID
    private String group_id;
    // 序号提示
    private String seq_hint;
    // 选中的分组所包含的词汇，空值表示分隔
    private List<String> expression_list_with_void;
    // 不含空值的词汇表
    private List<String> expression_list;
    // 根据优先度安排的表达
    private List<String> expression_list_by_proir;


    /**
     * Looked up lazily by showConfigView; is_config_view_visible records whether it is open so the
     * back key can close it first.
     */
    SPConfigViewToWordGroup config_view;

    //默认显示单行,这个参数代表设置中的参数
    boolean is_config_view_visible = false;
    /**
     * Re-read from SPConfigView.isMultiOneline() on every updateActivityUI. When true, words are
     * packed several per line, the background is dimmed to 0.5 instead of 0.8, and auto-play
     * neither scrolls nor fills the position map.
     */
    private boolean is_show_wordonly_multioneline = false;
    private RelativeLayout rl_bottom;
    private RelativeLayout rl_top;
    private RelativeLayout rl_contentlist_inner_test;
    private RelativeLayout rl_setting_inner_test;
    private RelativeLayout rl_next_inner_test;
    private RelativeLayout rl_hint_inner_test;

    /**
     * Only read in this class. When true, the top bar and its four buttons replace the bottom tool
     * area, the one-word-per-line list drops its title, and the membership check in nextHandle is
     * skipped.
     */
    private boolean is_inner_test = false;


    private RelativeLayout rl_tool_area;

    private ToolAreaViewByOdd tool_area_view;
    SPSnapshotView snapshot_view;


    /**
     * Also serves as the "views already set up" marker: updateActivityUI and initUI both treat a
     * null value as the first run.
     */
    private SectionExamWordListView section_examword_list_view;
    //用以展示可能会出现所有的段落
    public List<ParagraphBean> paragraph_list_hint_all;
    //一单元一行
    public List<ParagraphBean> paragraph_list_wordonly;
    //当前视图使用的段落，可能是单行显示的，也可能是多行显示的
    public List<ParagraphBean> paragraph_list;
    /**
     * Handed unchanged to the list view and to the story hint builder; when its first entry
     * carries a web url, the hint list gets a video mask paragraph after the title.
     */
    public List<ParagraphBean> paragraph_list_by_video;
    //将要用于自动播放时使用的段落List
    private List<ParagraphBean> paragraph_list_auto_audio;
    //用以存储各个位置键值对
    private Map<String, String> seq_map_auto_audio;


    /* 以下为视觉设置选项 */
    public ContentIndexView content_index_view;
    private ImageView iv_image_bk;
    private View view_bk;
    public Activity activity;
    private RelativeLayout rl_content_index, bk_content_index;


    private boolean is_content_index_view_visible;
    private ImageView iv_hint;
    private ImageView iv_next;
    /**
     * Index into group_list, or -1 when there is no group. It drives the "n/m" hint, the
     * background image cycle and the selected row in the content index.
     */
    private int group_seq_selected = -1;
    /**
     * False shows paragraph_list_wordonly and true shows paragraph_list_hint_all; every group
     * switch resets it to false.
     */
    private boolean is_show_hint = false;
    /**
     * Copied into the list view in updateWordListView; switchHandle restores these two defaults
     * whenever the group changes.
     */
    private boolean is_hide_english_example = true;
    private boolean is_hide_chinese_example = false;


    /**
     * Created on the first auto-play rebuild and reused afterwards. Each rebuild or stopAudioPlay
     * stops its download and playback and resets its state before anything else happens.
     */
    private AudioManageNewEntity audio_once_entity;
    private LinearLayout ll_hint;
    private LinearLayout ll_next;
    /**
     * Position in the displayed paragraph list of the first item queued for auto-play;
     * onTimerHandler passes it to scrollToParagraph together with the target position.
     */
    private int first_secrollseq_auto_audio;


    /**
     * Filled from the "chapter" intent extra; analyzeTitleWhenSectionList overwrites it with the
     * first two characters of the group id.
     */
    private String chapter_id;
    private String chapter_caption;

    //这里的考试类型参照ExamEntity中的分类编码
    private String exam_subject;
    /**
     * paramInit replaces this default with the "source_type" extra passed through checkNull.
     * isGroupByStroy treats an empty value or "book" as story grouping and anything else as root
     * grouping.
     */
    private String source_type = "book";


    /**
     * Comes from the "string-list" intent extra. When that extra is absent, threadUpdateData loads
     * the list itself and restores the last group viewed.
     */
    private List<String> group_list;


    //分群序号的初始值
    private int cluster_seq_seed;


    //新词类别表
    private ExamGroupEntity exam_group_entity;

    /**
     * Made visible before the worker thread starts and hidden on the UI thread once loading ends,
     * whether or not the load threw.
     */
    private ProgressBar pb_loading;

    //在方案改变时，是否需要存储新的设置
    private boolean is_need_setting = false;
    private String section_desc;


    /**
     * Only inflates the layout; every child view is looked up later in initUI, on the first
     * updateActivityUI.
     */
    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.section_exam_word_list_activity, null);
    }

    /**
     * Left empty because all loading starts from updateActivityUI.
     */
    @Override
    public void initData() {

    }


    /**
     * Builds or rebuilds the screen. The first call runs initUI and then paramInit, because the
     * list view is still null. Later calls, made after a group switch or a config change, skip
     * both so intent values are read only once. The multi-line setting is read on every call so a
     * config change takes effect, and any exception is printed instead of propagated.
     */
    @Override
    public void updateActivityUI() {

        try {
            if (section_examword_list_view == null) {
                initUI();
                paramInit();
            }

            if (SPConfigView.isMultiOneline()) {
                is_show_wordonly_multioneline = true;
            } else {
                is_show_wordonly_multioneline = false;
            }

            triggerUpdateUI();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return;
    }



    /**
     * The null check makes repeated calls harmless. Which control set is shown depends only on
     * is_inner_test: the top bar and its buttons, or the bottom bar, tool area and hint/next
     * icons. The two sets are never visible together.
     */
    private void initUI() {

        if (section_examword_list_view!=null) {
            return;
        }

        activity = this;

        iv_image_bk = (ImageView) $(R.id.iv_image_bk);
        view_bk = (View) $(R.id.view_bk);
        rl_top  = (RelativeLayout) $(R.id.rl_top);
        rl_bottom = (RelativeLayout) $(R.id.rl_bottom);
        rl_contentlist_inner_test = (RelativeLayout) $(R.id.rl_contentlist_inner_test);
        rl_setting_inner_test = (RelativeLayout) $(R.id.rl_setting_inner_test);

        rl_contentlist_inner_test.setOnClickListener(this);
        rl_setting_inner_test.setOnClickListener(this);

        rl_next_inner_test   = (RelativeLayout) $(R.id.rl_next_inner_test);
        rl_hint_inner_test = (RelativeLayout) $(R.id.rl_hint_inner_test);

        rl_next_inner_test.setOnClickListener(this);
        rl_hint_inner_test.setOnClickListener(this);

        if (is_inner_test) {
            rl_top.setVisibility(View.VISIBLE);
            rl_bottom.setVisibility(View.GONE);
            rl_contentlist_inner_test.setVisibility(View.VISIBLE);
            rl_setting_inner_test.setVisibility(View.VISIBLE);

            rl_next_inner_test.setVisibility(View.VISIBLE);
            rl_hint_inner_test.setVisibility(View.VISIBLE);

        } else {
            rl_top.setVisibility(View.GONE);
            rl_bottom.setVisibility(View.VISIBLE);
            rl_contentlist_inner_test.setVisibility(View.GONE);
            rl_setting_inner_test.setVisibility(View.GONE);

            rl_next_inner_test.setVisibility(View.GONE);
            rl_hint_inner_test.setVisibility(View.GONE);
        }


        section_examword_list_view = (SectionExamWordListView) $(R.id.section_examword_list_view);

        rl_tool_area = (RelativeLayout) $(R.id.rl_tool_area);
        tool_area_view = (ToolAreaViewByOdd) $(R.id.tool_area_view);
        iv_hint = (ImageView) $(R.id.iv_hint);

        iv_hint.setClickable(true);
        iv_hint.setOnClickListener(this);

        iv_next  = (ImageView) $(R.id.iv_next);
        iv_next.setClickable(true);
        iv_next.setOnClickListener(this);
        ll_hint = (LinearLayout) $(R.id.ll_hint);
        ll_next = (LinearLayout) $(R.id.ll_next);

        if (is_inner_test) {
            rl_tool_area.setVisibility(View.GONE);
            ll_hint.setVisibility(View.GONE);
            ll_next.setVisibility(View.GONE);
        } else {
            rl_tool_area.setVisibility(View.VISIBLE);
            ll_hint.setVisibility(View.VISIBLE);
            ll_next.setVisibility(View.VISIBLE);
        }



        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);


        // Done last, after every view reference has been looked up.
        SPViewUtil.configStatusBar(this);
    }

    //初始化Activity传入的参数
    private void paramInit() {
        // The exam subject below comes from the saved navigation setting, not from the intent. A
        // missing or empty "string-list" leaves group_seq_selected at -1 and group_id empty.
        // Otherwise the first group, index 0, is selected.
        Intent it = getIntent();

        chapter_id   = SPStringUtil.checkNull(it.getStringExtra("chapter"));
        source_type  = SPStringUtil.checkNull(it.getStringExtra("source_type"));


        exam_subject = SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectSetting());

        // May be null when the extra is absent, which is how threadUpdateData knows it must load
        // and remember the group list itself.
        group_list = it.getStringArrayListExtra("string-list");

        if (group_list == null || group_list.size() == 0) {
            group_seq_selected = -1;
            group_id= "";
        } else {
            group_seq_selected = 0;
            group_id = group_list.get(group_seq_selected);
        }

        return;
    }

    /**
     * Wraps updateData so a failure to start the load is printed instead of thrown out of
     * updateActivityUI.
     */
    private void triggerUpdateUI() {
        try {
            updateData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread after each data load. The group id is registered with SPViewUtil
     * first, and onDestroy and the navigation methods remove it again. updateToolAreaView needs
     * seq_hint from analyzeTitle, and the audio rebuild needs both the paragraph lists and the
     * list view's paragraphs, so it comes last.
     */
    private void updateUI() {

        try {
            //添加到表中，以便保留到退出时
            SPViewUtil.addToWordGroupMap(group_id);

            updateWordListView();
            updateToolAreaView();
            updateBKImage();

            updateAudioOnceManageEntity();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * The overlay alpha depends on the layout mode, and the image cycles through eight backgrounds
     * by group index. For example index 10 gives 10 % 8 = 2 and loads "pf2.gw", while index -1,
     * meaning no group, returns early with "pf0.gw".
     */
    private void updateBKImage() {

        if (is_show_wordonly_multioneline) {
            view_bk.setAlpha(0.5f);
        } else {
            view_bk.setAlpha(0.8f);
        }


        if (group_seq_selected < 0) {
            SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf0.gw", R.mipmap.white_bk);
            return;
        }


        //按分组序号在8张背景之间循环
        if (group_seq_selected % 8 == 0) {
            SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf0.gw", R.mipmap.white_bk);
        } else if (group_seq_selected % 8 == 1) {
            SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf1.gw", R.mipmap.white_bk);
        } else if (group_seq_selected % 8 == 2) {
            SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf2.gw", R.mipmap.white_bk);
        } else if (group_seq_selected % 8 == 3) {
            SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf3.gw", R.mipmap.white_bk);
        } else if (group_seq_selected % 8 == 4) {
            SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf4.gw", R.mipmap.white_bk);
        } else if (group_seq_selected % 8 == 5) {
            SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf5.gw", R.mipmap.white_bk);
        } else if (group_seq_selected % 8 == 6) {
            SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf6.gw", R.mipmap.white_bk);
        } else if (group_seq_selected % 8 == 7) {
            SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf7.gw", R.mipmap.white_bk);
        } else {
            SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf0.gw", R.mipmap.white_bk);
        }
    }

    /**
     * Loading runs on a new thread. An exception from threadUpdateData is only logged, so updateUI
     * still runs and shows whatever lists were built before the failure.
     */
    public void updateData() {

        pb_loading.setVisibility(View.VISIBLE);
        new Thread() {
            @Override
            public void run() {

                try {
                    threadUpdateData();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }


                // Views may only be touched on the main thread, so hiding the spinner and
                // refreshing the UI are posted back with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pb_loading.setVisibility(View.GONE);
                        updateUI();
                    }
                });

            }
        }.start();
    }


    /**
     * Synchronized on the activity, so two loads started in quick succession run one after the
     * other rather than interleaving. Order matters: the group list and group_id first, then the
     * words, then the captions from analyzeTitle, then the layout. analyzeLayoutList fills
     * expression_list, which the word-only and audio builders rely on. The hint list is always
     * built, whichever list is shown, so toggling hints needs no reload.
     */
    private synchronized void threadUpdateData() {

        // A null list means no list came with the intent; is_need_setting is raised so the chosen
        // group is saved under the settings key below.
        if (group_list == null) {

            is_need_setting = true;
            loadGroupListByStoryOrRoot();
        }

        // With no groups at all the load stops here, leaving the word and paragraph lists from any
        // earlier load untouched.
        if (group_list == null || group_list.size() == 0) {
            group_seq_selected = -1;
            this.group_id= "";
            return;
        }

        // The key combines language pair, exam subject and source_type, and
        // loadGroupListByStoryOrRoot reads the same key back to restore the group on the next
        // visit.
        if (is_need_setting) {
            //这里需要考试科目
            SettingEntity.saveSettingItem(SettingEntity.settingKeyOfWordGroup("chinese-english", exam_subject, source_type), this.group_id);
        }

        // 分组列表由Intent传入时，这里还没有创建分组实体
        if (exam_group_entity == null) {
            // When the group list came with the intent, loadGroupListByStoryOrRoot never ran, so
            // the entity is created here.
            exam_group_entity = new ExamGroupEntity();
            exam_group_entity.paramInit(SettingEntity.loadSubject(), exam_subject);
        }

        if ( group_list != null) {
            // Empty entries are kept in this list; later steps treat them as separators.
            expression_list_with_void = loadGroupWords(exam_group_entity, exam_subject, group_id, isGroupByStroy());
        }


        /* 解析Caption和seq_hint */
        analyzeTitle();

        Random random_instance = new Random();
        // Clusters are numbered from 1 on every load. The builders only change their own copies,
        // so this field stays 1 after analyzeLayoutList.
        cluster_seq_seed = 1;

        expression_list = new ArrayList<>();
        // expression_list is passed in empty and filled by analyzeLayoutList with every real word,
        // in order. A word's index there equals the "#@" number in its layout token.
        layout_list = analyzeLayoutList(expression_list_with_void, expression_list, cluster_seq_seed);

        if (is_show_wordonly_multioneline) {
            paragraph_list_wordonly = makeParagraphListWordOnlyWithMultiOneLine(layout_list, paragraph_list_by_video, group_caption_hide, source_type, isGroupByStroy(), true);
        } else {

            // Title paragraphs are shown here only outside inner-test mode.
            paragraph_list_wordonly = makeParagraphListWordOnlyWithOneOneLine(expression_list_with_void, expression_list, group_caption_hide, source_type, cluster_seq_seed, is_inner_test?false:true);
        }



        // Built on every load, whatever is_show_hint says, so the hint toggle only swaps lists.
        makeParagraphListHint();
    }

    /**
     * Loads every group by book or by root and restores the last group viewed. For example, a
     * saved id found at index 3 selects index 3 and keeps that id. A saved id no longer in the
     * list falls back to index 0 and saves the new id at once. With nothing saved, index 0 is
     * chosen and threadUpdateData saves it.
     */
    private void loadGroupListByStoryOrRoot() {

        if (exam_group_entity == null) {
            exam_group_entity = new ExamGroupEntity();
            exam_group_entity.paramInit(SettingEntity.loadSubject(), exam_subject);
        }

        if (isGroupByStroy()) {
            group_list     = exam_group_entity.myLoadAllGroupListByBook();
        } else {
            group_list     = exam_group_entity.myLoadAllGroupListByRoot();
        }


        if (group_list == null || group_list.size() == 0) {
            group_seq_selected = -1;
            group_id= "";
            return;
        }


        String key = SettingEntity.settingKeyOfWordGroup("chinese-english", exam_subject, source_type);

        String str = SettingEntity.loadSettingItem(key);


        str = SPStringUtil.checkNull(str);

        int seq =-1;
        boolean ret = false;


        if (!SPStringUtil.isEmpty(str)){


            // Stops at the first match, so when the list contains duplicates the earliest index
            // wins.
            for (int i=0; i<group_list.size(); i++) {

                //group_list中可能出现空值，所以先转成非空字符串
                if (str.equals(SPStringUtil.checkNull(group_list.get(i)))) {
                    seq = i;
                    ret = true;
                    break;
                }
            }

            if (ret == false) {
                seq = 0;

                this.group_seq_selected = seq;
                this.group_id= group_list.get(group_seq_selected);

                SettingEntity.saveSettingItem(key, group_id);

                return;
            }

            this.group_seq_selected = seq;
            this.group_id = str;

            return;


        } else {
            seq = 0;

            this.group_seq_selected = seq;
            this.group_id= group_list.get(group_seq_selected);

            return;
        }


    }


    /**
     * Story grouping is the default: an empty source_type counts as "book".
     */
    private boolean isGroupByStroy() {

        if (SPStringUtil.isEmpty(source_type)) {
            return true;
        } else if (source_type.equals("book")) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Normalizes a null source_type to a non-null value as a side effect before comparing; only
     * "wordgroup-root" counts as root grouping.
     */
    private boolean isGroupByRoot() {
        source_type = SPStringUtil.checkNull(source_type);
        if (source_type.equals("wordgroup-root")){
            return true;
        } else {
            return false;
        }
    }



    /* 成组单词列表 */
    private List<String> layout_list;

    /**
     * Static so other screens can load a group's words. A null entity is replaced by a new one set
     * up for the given subject. Story groups are filtered to the exam subject, with separators
     * kept; root groups are returned unfiltered. The returned list may be null.
     */
    public static List<String> loadGroupWords(ExamGroupEntity exam_group_entity, String section_type, String group_id, boolean is_group_by_story) {

        if (exam_group_entity == null) {
            exam_group_entity = new ExamGroupEntity();
            exam_group_entity.paramInit(SettingEntity.loadSubject(), section_type);
        }



        List<String> list = null;
        if (is_group_by_story) {
            // The "by story" list may contain empty entries that mark where one topic ends.
            list = exam_group_entity.loadExpressionOnlyListByStory(group_id);
            //按考试科目过滤，保留空值
            list = filterExpressionListByExamSubjectWithVoid(list, SettingEntity.loadSubject(), section_type);

        } else {
            // Root groups skip the exam-subject filter.
            list = exam_group_entity.myLoadWordListByRootGroup(group_id);
        }

        return list;
    }


    /**
     * Keeps order and keeps every empty entry so separators survive filtering, dropping only words
     * that ExamEntity says are outside the subject. For example ["a", "", "b"] with "b" outside
     * the subject gives ["a", ""]. A null input gives null.
     */
    public static List<String> filterExpressionListByExamSubjectWithVoid(List<String> old_list, String app_subject, String exam_subject) {

        if (old_list == null ) {
            return null;
        }


        List<String> list = new ArrayList<>();

        for (int i = 0; i < old_list.size(); i++) {

            String s = SPStringUtil.checkNull(old_list.get(i));

            if (SPStringUtil.isEmpty(s)) {
                list.add(s);
                continue;
            }

            if (ExamEntity.isContainInExamSubject(app_subject, exam_subject, s)) {
                list.add(s);
            }
        }

        return list;
    }



    public static List<String> analyzeLayoutList(List<String> exp_list, List<String> expression_list, int cluster_seq_seed) {

        if (exp_list == null || expression_list == null) {
            return null;
        }

        List<String> layout_list = new ArrayList<>();
        String line = "";
        int line_words_inside = 0;
        int line_length = 0;
        int expression_seq=0;


        for (int i = 0; i < exp_list.size(); i++) {

            String s = SPStringUtil.checkNull(exp_list.get(i));
            if (SPStringUtil.isEmpty(s) || s.equals("++++")) {
                continue;
            }


            // Break before this word when the line already has four words, or three words longer
            // than 15 characters. For example "ab", "cdefgh", "ijklmnop" reach length 16, so the
            // next word starts line two with cluster 2.
            if ((line_words_inside == 3 && line_length > 15)
                || (line_words_inside >= 4)) {
                layout_list.add(line);
                line = "";
                //结束了，要换行了，就要更新群参数了
                cluster_seq_seed++;

                line_words_inside = 0;
                line_length = 0;
            }

            // The second rule keeps a line within 30 characters. A word that would push it past 30
            // starts a new line, but a lone word longer than 30 is still placed because an empty
            // line never breaks.
            int word_length = s.length();

            //到达最大长度，就提前换行
            if (line_length + word_length > 30 && line_words_inside > 0) {

                layout_list.add(line);
                line = "";
                //结束了，要换行了，就要更新群参数了
                cluster_seq_seed++;

                line_words_inside = 0;
                line_length = 0;
            }

            line_length += word_length;

            line_words_inside++;

            // The sequence number counts only real words, so it matches the word's index in
            // expression_list and the seq used by the multi-line audio list.
            line += s + "#@" + expression_seq + "##" + cluster_seq_seed + "]]";

            expression_seq ++;

            expression_list.add(s);

        }


        // Flushes the last, partly filled line. An input with no real words gives an empty list,
        // not null.
        if (!SPStringUtil.isEmpty(line)) {

            layout_list.add(line);
        }


        return layout_list;

    }

    public static int analyzeExpressionSeq(String exp_seq_str) {

        if (SPStringUtil.isEmpty(exp_seq_str)) {
            return -1;
        }

        String s = SPStringUtil.analyzeFirstStringPart(exp_seq_str, "##");
        s = SPStringUtil.analyzeSecondStringPartWithNull(s, "#@").trim();

        int i = SPStringUtil.toInteger(s);

        return i;
    }


    /**
     * Variant of the layout that follows the topic separators. Each empty entry ends the current
     * line and advances the cluster number. A line already holding three words is flushed. Tokens
     * carry the index i in the list that still holds the separators, not a compacted word count.
     */
    private List<String> analyzeLayoutListWithNewLineWhenNewTopic() {

        if (expression_list_with_void == null) {
            return null;
        }


        List<String> layout_list = new ArrayList<>();

        int cluster_seq = this.cluster_seq_seed;
        String line = "";
        int word_count_in_line = 0;


        for (int i = 0; i < expression_list_with_void.size(); i++) {

            String s = SPStringUtil.checkNull(expression_list_with_void.get(i));

            // Consecutive empty entries each advance the cluster number, but only a non-empty line
            // is flushed.
            if (SPStringUtil.isEmpty(s)) {  //空值表示要添加一个空行
                if (!SPStringUtil.isEmpty(line)) {
                    layout_list.add(line);
                    line = "";
                    word_count_in_line = 0;
                }

                //结束了，要换行了，就要更新群参数了
                cluster_seq++;

            } else if (word_count_in_line == 3) {
                // 换一行
                if (!SPStringUtil.isEmpty(line)) {

                    layout_list.add(line);
                    line = "";
                    word_count_in_line = 0;
                }

            } else {
                // Uses the raw position i, so these numbers skip over separator positions.
                line += s + "#@" + i + "##" + cluster_seq + "]]";
                word_count_in_line++;
            }

        }



        if (!SPStringUtil.isEmpty(line)) {

            layout_list.add(line);
        }

        return layout_list;
    }

    /* 根据layout的配置，来直接显示结果 */
    public static List<ParagraphBean> makeParagraphListWordOnlyWithMultiOneLine(List<String> layout_list, List<ParagraphBean> paragraph_list_by_video,
                                                                                String group_caption, String format, boolean is_group_by_story, boolean is_show_title) {

        // Null in gives null out, which leaves paragraph_list_wordonly null for this load. The
        // list opens with a blank line, then the title when is_show_title is set. It continues
        // with one "expression-multi" paragraph per layout line and ends with SPLanguageUtil's
        // closing paragraph.
        if (layout_list == null) {
            return null;
        }

        List<ParagraphBean> paragraph_list = new ArrayList<>();

        SPLanguageUtil.addVoidLineParagraph(paragraph_list);

        ParagraphBean section_title_pb = new ParagraphBean();

        section_title_pb.setType("section-title");
        section_title_pb.setCaption(group_caption);
        section_title_pb.setTitle("");
        section_title_pb.setImageid("");
        // The "by" field carries the source format so the title paragraph can tell book and root
        // groups apart.
        section_title_pb.setBy(format);
        section_title_pb.setSource("wordgroup-home");
        if (is_show_title) {
            paragraph_list.add(section_title_pb);
        }


        String s;
        int i = 0;
        ParagraphBean pb;

        // Each paragraph's text is the raw token string from analyzeLayoutList; splitting it back
        // into words is left to the list view.
        for (i = 0; i < layout_list.size(); i++) {

            s = SPStringUtil.checkNull(layout_list.get(i));
            pb = new ParagraphBean();
            pb.setType("expression-multi");
            pb.setText(s);
            paragraph_list.add(pb);
        }

        SPLanguageUtil.addVoidParagraph(paragraph_list);

        return paragraph_list;

    }


    /**
     * One "expression-bk" paragraph per word, with "++++" turned into a blank line and empty
     * entries dropped. Both this method and analyzeLayoutList skip the same entries in the same
     * order, so each paragraph's seq equals the word's index in expression_list. The 15 blank
     * lines at the end let the last words scroll clear of the bottom controls.
     */
    public static List<ParagraphBean> makeParagraphListWordOnlyWithOneOneLine(List<String> exp_list, List<String> expression_list,
                                                                              String group_caption, String format, int cluster_seq_seed, boolean is_show_title) {

        if (exp_list == null || expression_list == null) {
            return null;
        }

        List<ParagraphBean> paragraph_list_wordonly   = new ArrayList<>();


        ParagraphBean section_title_pb = new ParagraphBean();

        section_title_pb.setType("section-title");
        section_title_pb.setCaption(group_caption);
        section_title_pb.setTitle("");
        section_title_pb.setImageid("");
        section_title_pb.setBy(format);
        section_title_pb.setSource("wordgroup-home");
        if (is_show_title) {
            paragraph_list_wordonly.add(section_title_pb);
        }


        String s;
        int i = 0;
        ParagraphBean pb;
        int expression_seq=0;

        for (i = 0; i < exp_list.size(); i++) {

            s = SPStringUtil.checkNull(exp_list.get(i));


            if (SPStringUtil.isEmpty(s)) {
                continue;
            }

            //分隔标记表示要添加一个空行
            if (s.equals("++++")) {

                // Only the "++++" marker produces visible spacing in this layout; empty entries
                // are ignored entirely.
                SPLanguageUtil.addVoidLineParagraph(paragraph_list_wordonly);

                continue;
            }

            pb = new ParagraphBean();
            pb.setType("expression-bk");

            pb.setText(s);
            // Counted only for real words, so the first word gets "0" even after a title or a
            // blank line.
            pb.setSeq("" + expression_seq);
            expression_seq ++;

            pb.setExpressionkey(s);

            paragraph_list_wordonly.add(pb);
        }

        //尾巴多15个空行,让下面的内容可以显示出来
        for (i=0; i<15; i++)
            SPLanguageUtil.addVoidLineParagraph(paragraph_list_wordonly);

        return paragraph_list_wordonly;
    }



    /**
     * Builds a richer one-word-per-line list. Any "##" suffix is stripped from each word, the
     * word's done state and exam frequency are attached, and each word is numbered in order. The
     * words are then reordered by priority into expression_list_by_proir, and the audio text and
     * paragraph types are checked. Separators produce no spacing here.
     */
    private void makeParagraphListWordOnlyOld() {


        if (expression_list_with_void == null) {
            return;
        }


        paragraph_list_wordonly = new ArrayList<>();

        expression_list_by_proir    = new ArrayList<>();

        SPLanguageUtil.addVoidLineParagraph(paragraph_list_wordonly);



        ParagraphBean section_title_pb = new ParagraphBean();

        section_title_pb.setType("section-title");
        section_title_pb.setCaption(group_caption_hide);
        section_title_pb.setTitle("");
        section_title_pb.setImageid("");
        section_title_pb.setSource("wordgroup-home");

        paragraph_list_wordonly.add(section_title_pb);

        SPLanguageUtil.addVoidLineParagraph(paragraph_list_wordonly);



        HashMap<String, String> hashMap = new HashMap<>();

        int index;
        ParagraphBean pb;
        int expression_seq=0;

        for (index = 0; index < expression_list_with_void.size(); index++) {

            String s = SPStringUtil.checkNull(expression_list_with_void.get(index));


            if (SPStringUtil.isEmpty(s)) {
                continue;
            }

            if (s.equals("++++")) {
                continue;
            }


            if (s.contains("##")) {
                s = SPStringUtil.analyzeFirstStringPart(s, "##");
            }

            pb = new ParagraphBean();
            pb.setType("expression");

            pb.setText(s);
            pb.setExpressionkey(s);

            // Done state is looked up per word, so a word shared by several groups shows the same
            // state in each.
            if (StatisticEntity.isDone("chinese-english", "expression", s)) {
                pb.setDone("done");
            } else {
                pb.setDone("");
            }

            //这里加上频次
            String frequency = ExamEntity.loadWordFrequency("chinese-english", exam_subject, s);
            pb.setFrequency(frequency);

            pb.setSeq("" + expression_seq);
            expression_seq ++;

            paragraph_list_wordonly.add(pb);
        }

        // Reads the paragraphs just built; see analyzeWordByPriorityUnknown for the ordering rule.
        analyzeWordByPriorityUnknown(paragraph_list_wordonly, expression_list_by_proir);

        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_wordonly);

        ParagraphAreaView.checkParagraphListType(paragraph_list_wordonly);


        SPLanguageUtil.addVoidParagraph(paragraph_list_wordonly);

    }

    /**
     * The story builder returns its list, while the root builder assigns paragraph_list_hint_all
     * itself; either way the field holds the hint list afterwards.
     */
    private void makeParagraphListHint() {

        if (isGroupByStroy()) {
            paragraph_list_hint_all = makeParagraphListHintByStory(exam_group_entity, paragraph_list_by_video, group_id, group_caption_full, cluster_seq_seed, exam_subject, source_type);

        } else {
            makeParagraphListHintByRoot();
        }
    }


    /**
     * Builds the hint list for a story group. It starts with a blank line and a title, then a
     * video mask when the first video paragraph has a url. The group's stored paragraphs follow.
     * Word paragraphs are turned into "expression-portrait" entries with meaning, frequency,
     * memory texts, a running seq and a cluster number, and other paragraphs pass through
     * unchanged. cluster_seq_seed is a local copy, so the caller's value never changes.
     */
    public static List<ParagraphBean> makeParagraphListHintByStory(ExamGroupEntity exam_group_entity, List<ParagraphBean> paragraph_list_by_video,
                                                                   String group_id, String group_caption, int cluster_seq_seed, String exam_subject, String format) {
        List<ParagraphBean> paragraph_list_hint_all = new ArrayList<>();

        SPLanguageUtil.addVoidLineParagraph(paragraph_list_hint_all);

        ParagraphBean section_title_pb = new ParagraphBean();
        section_title_pb.setType("section-title");
        section_title_pb.setCaption(group_caption);
        section_title_pb.setTitle("");
        section_title_pb.setImageid("");
        section_title_pb.setBy(format);
        section_title_pb.setSource("wordgroup-home");

        paragraph_list_hint_all.add(section_title_pb);

        int expression_seq = 0;

        //如果存在视频
        if (paragraph_list_by_video != null && paragraph_list_by_video.size() > 0) {
            //这里只考虑有一个视频的情况
            section_title_pb = paragraph_list_by_video.get(0);

            // A null first entry is replaced by an empty bean so the url check below reads an
            // empty string rather than failing.
            if (section_title_pb == null) {
                section_title_pb = new ParagraphBean();
            }

            String video_url         = SPStringUtil.checkNull(section_title_pb.getWeburl());
            if (!SPStringUtil.isEmpty(video_url)){

                SPLanguageUtil.addWebVideoMaskParagraph(paragraph_list_hint_all, video_url.trim(),
                        SPStringUtil.checkNull(section_title_pb.getCaption()),
                        SPStringUtil.checkNull(section_title_pb.getDesc()),
                        SPStringUtil.checkNull(section_title_pb.getStat()));

            }
        }


        if (exam_group_entity == null) {
            exam_group_entity = new ExamGroupEntity();
            exam_group_entity.paramInit(SettingEntity.loadSubject(), exam_subject);
        }



        // A null paragraph list makes the whole method return null, even though the title was
        // already built; updateAudioOnceManageEntityHandler then skips auto-play.
        List<ParagraphBean> paragraph_list_in_entiry = exam_group_entity.loadParagraphList(group_id);

        if (paragraph_list_in_entiry == null) {
            return null;
        }


        ParagraphBean pb;
        for (int i=0;i< paragraph_list_in_entiry.size(); i++){

            pb = paragraph_list_in_entiry.get(i);

            // A null entry ends the loop early and returns the list built so far, without the
            // closing paragraph and without the type check.
            if (pb == null) {
                return paragraph_list_hint_all;
            }


            String type =  SPStringUtil.checkNull(pb.getType());


            // Each "plain" paragraph, such as a topic heading, starts a new cluster for the words
            // that follow it.
            if (type.equals("plain")) {
                cluster_seq_seed++;
            } else if (type.equals("expression-unit") || type.equals("expression-portrait")) {

                // The bean from the entity is changed in place and reused, so its type is
                // "expression-portrait" from here on.
                pb.setType("expression-portrait");

                String expression_key = SPStringUtil.checkNull(pb.getObjectid());

                // The object id may carry a "#@" suffix; only the part before it is the word key.
                expression_key = SPStringUtil.analyzeFirstStringPart(expression_key, "#@").trim();

                if (SPStringUtil.isEmpty(expression_key)) {
                    continue;
                }

                // Words outside the current exam subject are dropped, so seq numbers stay
                // consecutive over the words actually shown.
                if (!ExamEntity.isContainInExamSubject(SettingEntity.loadSubject(), exam_subject, expression_key)) {
                    continue;
                }

                pb.setExpressionkey(expression_key);


                String meaning = SPStringUtil.checkNull(pb.getMeaning());
                // 词义附带词频
                String meaning_frequecy_v  = WordPortraitByGroupView.analyzeMeaningTextWithAllAndFrequecy(meaning, "chinese-english", exam_subject, expression_key);


                // The stored meaning is replaced by text that also carries the word's frequency
                // for this subject.
                pb.setMeaning(meaning_frequecy_v);


                String x_string = ExamEntity.loadWordFrequency("chinese-english", exam_subject, expression_key);
                if (!SPStringUtil.isEmpty(x_string)) {
                    pb.setFrequency(x_string);
                }


                // 词根记忆文本
                x_string = exam_group_entity.myLoadRootMemoryText(expression_key);
                if (!SPStringUtil.isEmpty(x_string)) {
                    pb.setText2(x_string);
                }

                // 常规记忆文本
                x_string = exam_group_entity.myLoadNoralMemoryText(expression_key);
                if (!SPStringUtil.isEmpty(x_string)) {
                    pb.setText1(x_string);
                }


                // Only words that survive both filters are numbered, starting at "0".
                pb.setSeq("" + expression_seq);
                expression_seq ++;


                // Holds the cluster number current at this point, which each earlier "plain"
                // paragraph has advanced.
                pb.setGroupid(""+ cluster_seq_seed);

            }

            // Non-word paragraphs fall through to this line too, so headings stay in their
            // original place.
            paragraph_list_hint_all.add(pb);
        }


        SPLanguageUtil.addVoidParagraph(paragraph_list_hint_all);
        ParagraphAreaView.checkParagraphListType(paragraph_list_hint_all);

        return paragraph_list_hint_all;
    }


    /**
     * Builds the hint list for a root group straight from expression_list_with_void. Empty entries
     * and "++++" both become blank lines and start a new cluster, starting from the field's seed.
     * Each word becomes an "expression-portrait" with only its key, seq and cluster set, so any
     * detail must be filled elsewhere. Does nothing, and leaves the field unchanged, when the word
     * list is null.
     */
    public void makeParagraphListHintByRoot() {


        if (expression_list_with_void == null) {
            return;
        }


        paragraph_list_hint_all = new ArrayList<>();

        SPLanguageUtil.addVoidLineParagraph(paragraph_list_hint_all);


        ParagraphBean section_title_pb = new ParagraphBean();

        section_title_pb.setType("section-title");
        section_title_pb.setCaption(group_caption_full);
        section_title_pb.setTitle("");
        section_title_pb.setImageid("");
        section_title_pb.setBy(source_type);
        section_title_pb.setSource("wordgroup-home");
        paragraph_list_hint_all.add(section_title_pb);


        if (exam_group_entity == null) {
            exam_group_entity = new ExamGroupEntity();
            exam_group_entity.paramInit(SettingEntity.loadSubject(), exam_subject);
        }


        String s;
        int index;
        ParagraphBean pb;
        int expression_seq=0;
        int cluster_seq_seed = this.cluster_seq_seed;


        for (index = 0; index < expression_list_with_void.size(); index++) {

            s = SPStringUtil.checkNull(expression_list_with_void.get(index));

            //空值表示要添加一个空行,并显示各个分组
            if (SPStringUtil.isEmpty(s) || s.equals("++++")) {
                // The cluster counter starts from the field's value and is advanced here; the
                // field itself keeps its value.
                SPLanguageUtil.addVoidLineParagraph(paragraph_list_hint_all);
                cluster_seq_seed++;

                continue;
            }


            // Keys may carry a "#@" suffix; only the text before it is used.
            String expression_key = SPStringUtil.analyzeFirstStringPart(s, "#@").trim();

            pb = new ParagraphBean();
            pb.setType("expression-portrait");
            pb.setSeq("" +expression_seq);
            pb.setGroupid("" + cluster_seq_seed);

            pb.setExpressionkey(expression_key);


            paragraph_list_hint_all.add(pb);
            expression_seq ++;
        }


        SPLanguageUtil.addVoidParagraph(paragraph_list_hint_all);
        ParagraphAreaView.checkParagraphListType(paragraph_list_hint_all);
        return;
    }



    /**
     * Fills pb_dest with the details shown for one word: voice, default meaning, root and normal
     * memory texts, frequency and one example from this group. Any missing item leaves that field
     * of pb_dest untouched, except the meaning, which is always set, possibly to an empty string.
     * Returns without change when the entity or pb_dest is null or the id is empty.
     */
    public static void analyzeExpressionPortrait(ExamGroupEntity exam_group_entity, String exam_subject, String group_id, String ref_expression_id, ParagraphBean pb_dest) {


        if (exam_group_entity == null || pb_dest == null || SPStringUtil.isEmpty(ref_expression_id)) {
            return;
        }


        ExpressionEntity    expression_entity;
        ExpressionBean      expression_bean;

        //解析音频
        expression_entity = new ExpressionEntity();
        expression_bean = null;
        String voice = "";


        ref_expression_id = SPStringUtil.checkNull(ref_expression_id);
        expression_bean   = expression_entity.loadExpressionBean(ref_expression_id);

        if (expression_bean != null) {
            expression_bean.setKey(ref_expression_id);
            voice = ExpressionMeaningView.getVoiceByExpressionBean(expression_bean);
            voice = SPStringUtil.checkNull(voice);
        }


        if (!SPStringUtil.isEmpty(voice)) {
            pb_dest.setVoice(voice);
        }


        //解析缺省的词义
        String suggested_meaning = ExpressionMeaningView.getExamMeaningByPolicy("", expression_bean, exam_subject);

        // Falls back to the stored dictionary text when the policy-based meaning is empty, which
        // includes the case where no expression bean was found.
        if (SPStringUtil.isEmpty(suggested_meaning)) {
            suggested_meaning = SPStringUtil.checkNull(WordEntity.loadCCToEE("chinese-english", ref_expression_id));
        }

        pb_dest.setMeaning(suggested_meaning);

        String x_string = exam_group_entity.myLoadRootMemoryText(ref_expression_id);

        if (!SPStringUtil.isEmpty(x_string)) {
            pb_dest.setText2(x_string);
        }

        x_string = exam_group_entity.myLoadNoralMemoryText(ref_expression_id);

        if (!SPStringUtil.isEmpty(x_string)) {
            pb_dest.setText1(x_string);
        }


        x_string = ExamEntity.loadWordFrequency(SettingEntity.loadSubject(), exam_subject, ref_expression_id);

        // 处理频次
        if (!SPStringUtil.isEmpty(x_string)) {
            pb_dest.setFrequency(x_string);
        }


        //取本分组中的一个例句
        String  display_string = ExpressionMeaningView.getOneMaxExampleInSection(expression_bean, group_id);

        // The example is picked for this group id, so the same word can show a different example
        // in another group.
        if (!SPStringUtil.isEmpty(display_string)) {
            pb_dest.setText(display_string);
        }


        if (SPStringUtil.isEmpty(suggested_meaning)) {
            return;
        }

    }


    /**
     * Expands a word list into "expression-with-more" entries, each followed by its outline
     * paragraphs, and appends them all to paragraph_list_with_more. The first pass copies only
     * "expression" paragraphs and renumbers them from 0. The second pass attaches voices and
     * outline details. examples_list is only checked for null.
     */
    public static void makeParagraphListMoreOld(String sc, ExamGroupEntity exam_group_entity, String group_id, List<ParagraphBean> exp_list, List<ParagraphBean> examples_list, List<ParagraphBean> paragraph_list_with_more) {

        if (exp_list == null || examples_list == null || paragraph_list_with_more == null) {
            return;
        }

        List<ParagraphBean> more_list      = new ArrayList<>();
        HashMap<String, ParagraphBean> hashmap  = new HashMap<>();

        int  i=0, expression_seq=0;
        ParagraphBean pb_dest;
        ParagraphBean pb;

        for (i=0; i<exp_list.size(); i++){

            pb_dest  = exp_list.get(i);

            if (pb_dest == null || !SPStringUtil.checkNull(pb_dest.getType()).equals("expression")) {
                continue;
            }

            pb = new ParagraphBean();
            pb.setType("expression-with-more");
            pb.setText(SPStringUtil.checkNull(pb_dest.getExpressionkey()));
            pb.setExpressionkey(SPStringUtil.checkNull(pb_dest.getExpressionkey()));

            pb.setDone(SPStringUtil.checkNull(pb_dest.getDone()));
            pb.setFrequency(SPStringUtil.checkNull(pb_dest.getFrequency()));

            pb.setSeq("" + expression_seq);
            expression_seq ++;

            more_list.add(pb);
        }


        String key;

        ExpressionBean      expression_bean;

        String exp_voice;

        for (i=0; i<more_list.size(); i++){

            pb                  = more_list.get(i);
            key                 = pb.getExpressionkey();

            // A fresh entity is created for each word; a word with no stored bean still gets its
            // entry but no outline, because the outline builder returns on a null bean.
            expression_bean     = new ExpressionEntity().loadExpressionBean(key);
            exp_voice = "";


            if (expression_bean != null) {
                expression_bean.setKey(key);

                exp_voice           = ExpressionMeaningView.getVoiceByExpressionBean(expression_bean);
                exp_voice           = SPStringUtil.checkNull(exp_voice);
            }


            if (!SPStringUtil.isEmpty(exp_voice)) {
                pb.setVoice(exp_voice);
            }

            paragraph_list_with_more.add(pb);

            // The outline paragraphs go straight after their word's entry, so each word and its
            // details stay together.
            makeParagraphListByExpressionOutlineOld(paragraph_list_with_more, expression_bean, key, group_id, exam_group_entity, sc);
        }

        return;
    }


    /**
     * Appends outline paragraphs for one word. First comes a framed meaning with frequency when
     * there is one, then the memory parts from the word's introduction. The root memory text
     * follows, with the word's root ids in groupid, and the coloured meaning lines come last.
     * Nothing is added when the bean is null or has neither a meaning nor a unit list.
     */
    private static void makeParagraphListByExpressionOutlineOld(List<ParagraphBean> paragraph_list, ExpressionBean expression_bean, String expression_key,
                                                                String group_id, ExamGroupEntity exam_group_entity, String sc) {

        if (paragraph_list == null || expression_bean == null || SPStringUtil.isEmpty(expression_key)) {
            return;
        }

        CommonUnitBean introduction_bean = ExpressionHomeActivity.analyzeIntroduction(expression_key);
        List memory_list = introduction_bean != null ? introduction_bean.getMemory() : null;

        if (SPStringUtil.isEmpty(expression_bean.meaning) && expression_bean.getUnitList() == null) {
            return;
        }

        List<ExpressionUnitBean> unit_list = new ArrayList<>();
        if (expression_bean != null && expression_bean.getUnitList() != null) {
            // Only units that belong to this group are kept for the coloured lines; with no unit
            // list the empty list stays.
            unit_list = ExpressionMeaningView.filterExpressionUnit(expression_bean, group_id);
        }

        String meaning_text = SPStringUtil.checkNull(ExpressionMeaningView.getExamMeaningWithFrequency(expression_bean, sc, false));
        if (!SPStringUtil.isEmpty(meaning_text)) {
            new ParagraphBean();
            ParagraphBean pb = new ParagraphBean();
            pb.setType("plain-frame");
            pb.setText(meaning_text);
            pb.setFormat("tight");
            paragraph_list.add(pb);
        }

        // memory_list may be null when the word has no introduction; the empty strings and the
        // flag are passed unchanged.
        OralUnitHomeActivity.addParagraphByMemoryPartWithNull(paragraph_list, "", memory_list, "", true);

        if (exam_group_entity != null) {
            /* 将当前词根的说明加到此处 */
            String root_memory_text = exam_group_entity.myLoadRootMemoryText(expression_key);
            // Stored in the frame's groupid so the root ids travel with the root memory paragraph.
            String root_ids = exam_group_entity.myLoadWordRootIDs(expression_key);
            if (!SPStringUtil.isEmpty(root_memory_text)) {
                new ParagraphBean();
                ParagraphBean pb = new ParagraphBean();
                pb.setType("plain-frame");
                pb.setText(root_memory_text);
                pb.setFormat("tight");
                pb.setGroupid(root_ids);
                paragraph_list.add(pb);
            }
        }

        ExpressionMeaningView.addMeaningColorLinesParagraph(unit_list, paragraph_list, null);
        return;
    }



    /**
     * Orders words for study from the "expression" paragraphs, reading the done flag from getBy().
     * Done words before the first undone word are held back, and later done words keep their
     * place. For example d1, d2, u1, d3, u2 puts u1, d3, u2 in the result and holds d1, d2 for the
     * copy at the end. Returns without change when either list is null.
     */
    public static void analyzeWordByPriorityUnknown(List<ParagraphBean> paragraph_list, List<String> expression_list_by_proir) {

        if (paragraph_list == null || expression_list_by_proir == null) {
            return;
        }


        List<String> lat_pb_list_proir_low  = new ArrayList<>();

        boolean isFindDone      = false;

        for (int i = 0; i < paragraph_list.size(); i++) {

            ParagraphBean pb_dest = paragraph_list.get(i);

            if (pb_dest == null || !SPStringUtil.checkNull(pb_dest.getType()).equals("expression")){
                continue;
            }

            String expression_key = SPStringUtil.checkNull(pb_dest.getExpressionkey());
            String flag = SPStringUtil.checkNull(pb_dest.getBy());


            if (flag.equals("done")) {
                if (isFindDone) {
                    expression_list_by_proir.add(expression_key);
                } else {
                    lat_pb_list_proir_low.add(expression_key);
                }


                continue;
            }



            expression_list_by_proir.add(expression_key);


            if (!isFindDone) {
                isFindDone = true;
            }

        }


        // The held-back leading done words are passed with the result list to
        // MyUtil.copyStringList so they come after the rest.
        MyUtil.copyStringList(expression_list_by_proir, lat_pb_list_proir_low);

        return;

    }





    /**
     * Same ordering rule as analyzeWordByPriorityUnknown, but it works on plain strings, skips
     * empty entries and asks StatisticEntity for each word's done state under the current subject.
     */
    public static void analyzeExpListByPriorityUnknown(List<String> expression_list, List<String> expression_list_by_proir) {

        if (expression_list == null || expression_list_by_proir == null) {
            return;
        }


        List<String> lat_pb_list_proir_low  = new ArrayList<>();

        boolean isFindDone      = false;

        for (int i = 0; i < expression_list.size(); i++) {

            String expression_key = SPStringUtil.checkNull(expression_list.get(i));


            if (SPStringUtil.isEmpty(expression_key)) {
                continue;
            }


            if (StatisticEntity.isDone(SettingEntity.loadSubject(), "expression", expression_key)) {
                if (isFindDone) {
                    expression_list_by_proir.add(expression_key);
                } else {
                    lat_pb_list_proir_low.add(expression_key);
                }


                continue;
            }


            expression_list_by_proir.add(expression_key);


            if (!isFindDone) {
                isFindDone = true;
            }

        }


        MyUtil.copyStringList(expression_list_by_proir, lat_pb_list_proir_low);

        return;

    }



    /**
     * Sets seq_hint, group_caption_full (shown on the hint list) and group_caption_hide (shown on
     * the word-only list). It relies on exam_group_entity being non-null, which threadUpdateData
     * ensures before calling it.
     */
    private void analyzeTitle() {


        if (isGroupByStroy()) {

            seq_hint = analyzeSeqString();

            String story_desc = exam_group_entity.loadStroyDesc(group_id);
            story_desc = SPStringUtil.checkNull(story_desc);

            String group_name = SPLanguageUtil.ChineseSimpleNameOfExamSubject(exam_subject);
            if (SPStringUtil.isEmpty(group_name)) {
                group_name = "小伙伴词";
            } else {
                group_name = "小伙伴词" +"（" + group_name + "）";
            }

            // An id that already contains "#@" is shown as it is; otherwise the story description
            // is appended after " ...#@".
            if (this.group_id.contains("#@")) {
                group_caption_full = group_name + "：" + group_id;
            } else {
                group_caption_full = group_name + "：" + group_id +  " ...#@" +story_desc;
            }

            group_caption_hide = group_name;


        } else {

            String group_desc = exam_group_entity.myLoadRootExplanation(group_id);
            group_desc = SPStringUtil.checkNull(group_desc);

            seq_hint = analyzeSeqString();


            // The dash position decides the kind of root group. "-tion" starts with a dash and is
            // a suffix, "re-" ends with one and is a prefix, and anything else is a root. A lone
            // "-" counts as a suffix because this test comes first.
            if (group_id.startsWith("-")) {

                group_caption_full = "后缀 " + group_id + "：此后缀常表示\"" + group_desc + "\"";
                group_caption_hide = "后缀 " + group_id;

            } else if (group_id.endsWith("-")) {

                group_caption_full = "前缀 " + group_id + "：此前缀常表示\"" + group_desc + "\"";
                group_caption_hide = "前缀 " + group_id;

            } else {
                group_caption_full = "词根 " + group_id + "：此词根常表示\"" + group_desc + "\"";
                group_caption_hide = "词根 " + group_id;
            }



        }


    }


    private void analyzeTitleWhenSectionList() {

        // Needs at least six characters, since the first two are taken as the chapter id; shorter
        // or null ids leave every caption unchanged.
        if (    (this.group_id == null)
                || (this.group_id.length() < 3+3) ) {
            return;
        }



        // For example "AB1234" gives chapter id "AB", whose caption is then looked up.
        this.chapter_id = this.group_id.substring(0, 2);
        this.chapter_caption = SPStringUtil.checkNull(BookIndexLibrary.captionOfChapter(this.chapter_id));


        // Only the part after the first space is kept when the caption contains one.
        if (chapter_caption.contains(" ")) {
            chapter_caption = SPStringUtil.analyzeSecondStringPart(chapter_caption, " ");
        }


        seq_hint = analyzeSeqString();

        String section_name_lang = BookIndexLibrary.captionOfSection(this.group_id);
        // The section caption is cut after the first space, then before the first full-width
        // colon, to get the short name used in the full caption.
        String section_name = SPStringUtil.analyzeSecondStringPart(section_name_lang, " ");
        String section_name_ch  = SPStringUtil.analyzeFirstStringPart(section_name, "：");

        this.group_caption_full = section_name_ch + "/...";

        this.group_caption_hide = SPLanguageUtil.uiIDOfSectionID(this.group_id);

    }




    /**
     * Gives a 1-based "position/total" text. Index 2 of 5 groups gives "3/5", a single group
     * always gives "1/1" and no groups give "0/0".
     */
    private String analyzeSeqString() {

        if (group_list == null || group_list.size() == 0){
            return "0/0";
        }

        if (group_list.size() == 1) {
            return "1"+"/"+"1";
        } else {
            return (group_seq_selected + 1)+"/"+group_list.size();
        }
    }

    /**
     * The order matters: every word is marked done first, then the screen moves to the next group.
     * On the last group it closes instead.
     */
    private void clickAllKnown() {
        markAllDone();
        nextHandle();
    }

    /**
     * Collects only words not yet done and records them in one batch call. The upload flag is
     * raised only when at least one word changed, so pressing again on a finished group writes
     * nothing.
     */
    private void markAllDone() {

        if (expression_list == null) {
            return;
        }

        List<String> undone_words = new ArrayList<>();
        String expression;


        for (int i=0; i<expression_list.size(); i++) {

            expression = SPStringUtil.checkNull(expression_list.get(i));

            boolean is_done = StatisticEntity.isDone("chinese-english",  "expression", expression);

            if (!is_done) {

                undone_words.add(expression);

            }
        }

        if (undone_words.size() > 0) {

            SettingEntity.setIsNeedUploadUserData(SettingEntity.loadSubject(), true);
            StatisticEntity.markDoneBatch("chinese-english", undone_words);
        }

    }



    /**
     * Catches and logs anything thrown while rebuilding auto-play, so a failure there cannot break
     * updateUI or clickHint.
     */
    public void updateAudioOnceManageEntity() {

        try {
            updateAudioOnceManageEntityHandler();

        } catch (Exception e) {
            LogUtil.print(e.toString());
        }
    }


    /**
     * Rebuilds auto-play for the current view, but only when auto-play is enabled for this screen.
     * It also needs expression_list and a non-empty hint list, even while the word-only list is
     * shown. An existing player is stopped and reset, a fresh listener is attached, and the queue
     * is rebuilt. Playback then starts at the returned position, with all-cycle enabled.
     */
    public void updateAudioOnceManageEntityHandler() {


        if (!SPConfigView.isAutoPlay("wordgroup-home")) {
            return;
        }


        if (expression_list == null || paragraph_list_hint_all == null || paragraph_list_hint_all.size() == 0) {
            return;
        }

        if (audio_once_entity == null){
            audio_once_entity = new AudioManageNewEntity();
            audio_once_entity.parent_activity = this;
        } else {
            audio_once_entity.stopDownload();
            audio_once_entity.stopAudioPlay();
            audio_once_entity.statInit();
        }

        audio_once_entity.is_audio_sample = false;
        audio_once_entity.setMyListener(new AudioManageNewEntity.onMyListener() {
            @Override
            public void onTimerHandler(int seq) {

                // The seq passed in is a position in the audio list, not in the displayed list, so
                // it is checked against paragraph_list_auto_audio.
                if (!MyUtil.isValidListAndSeq(paragraph_list_auto_audio, seq)) {
                    return;
                }

                ParagraphBean pb = paragraph_list_auto_audio.get(seq);
                if (pb == null) {
                    return;
                }


                // The audio entry's seq is the word number, which is both the highlight key and
                // the key of seq_map_auto_audio.
                String expression_key = pb.getSeq();

                int exp_seq = SPStringUtil.toInteger(expression_key);
                String pb_seq = seq_map_auto_audio.get(expression_key);
                int pb_int_seq  = SPStringUtil.toInteger(pb_seq);

                boolean is_auto_scroll = false;

                // Mode 1 is used unless the multi-line layout is showing, which uses mode 0 and
                // never scrolls because several words share one row.
                int scroll_mode = 1;
                if (is_show_hint) {
                    is_auto_scroll = SPConfigView.isAutoScroll();
                } else {

                    if (is_show_wordonly_multioneline) {
                        is_auto_scroll = false;
                        scroll_mode = 0; //多词一行时不自动滚动
                    } else {
                        is_auto_scroll = SPConfigView.isAutoScroll();
                    }
                }

                /* 标记当前朗读的单词 */
                section_examword_list_view.setAutoAudioExpressionSeq(exp_seq);

                // The map gives the word's position in the displayed list. For example, in the
                // one-per-line view with a title at 0, word "0" maps to "1".
                if (is_auto_scroll) {
                    section_examword_list_view.scrollToParagraph(pb_int_seq, first_secrollseq_auto_audio, scroll_mode);
                }
            }

            @Override
            public void onStartDownloadOneAudioFile(int position) {

            }

            // Returns true for every position.
            @Override
            public boolean onNotifyCompleteAt(int position) {

                return true;
            }

            @Override
            public void onFailureDownloadOneAudioFile(int position) {

            }

            @Override
            public void onFinishDownloadOneAudioFile(int position) {

            }

            @Override
            public void onPosition(int keyseq, int curr, int dura) {

            }

            @Override
            public void onNotifyStartHandleExampleAt(int position) {

            }

            @Override
            public void onNotifyDataSetChangedByAudioManage() {

            }

            @Override
            public void onMemoryNotEnough() {

            }
        });


        // Refreshes the player before the new queue is attached below.
        audio_once_entity.updateEntity();

        int first_seq = makeParagraphListToAutoAudio();

        // The queue repeats from the start after the last entry.
        audio_once_entity.is_all_cycle = true;

        // The same list object is reused across rebuilds, since makeParagraphListToAutoAudio
        // clears it rather than replacing it.
        audio_once_entity.paragraph_list = paragraph_list_auto_audio;

        // With an empty queue nothing plays and no word is highlighted.
        if (paragraph_list_auto_audio != null && paragraph_list_auto_audio.size()>0) {
            section_examword_list_view.setAutoAudioExpressionSeq(first_seq);
            audio_once_entity.clickPlayOrPause(first_seq);
        }


    }

    /**
     * Clears the queue and the position map but keeps the same objects, then fills them for
     * whichever list is showing: the hint list, or the multi-line or one-per-line word list.
     * Returns the queue position where playback should start, or -1 when the needed list is null.
     */
    public int makeParagraphListToAutoAudio(){
        if (paragraph_list_auto_audio == null) {
            paragraph_list_auto_audio = new ArrayList<>();
        } else {
            paragraph_list_auto_audio.clear();
        }

        if (seq_map_auto_audio == null) {
            seq_map_auto_audio = new HashMap<>();
        } else {
            seq_map_auto_audio.clear();;
        }

        if (is_show_hint) {
            return makeParagraphListToAutoAudioByHint();
        } else {

            if (is_show_wordonly_multioneline) {

                return makeParagraphListToAutoAudioByMultiOneLine();
            } else {

                return makeParagraphListToAutoAudioByOneOneLine();
            }
        }
    }


    /**
     * Queues each word portrait from the hint list, followed by its example text when it has one.
     * Both entries share the word's seq so either highlights the same word. For example portraits
     * at 3 (with text) and 4 (without) give the queue key3, text3, key4 and the map
     * {"0":"3","1":"4"}. The first scroll position is 3 and the return value is 0.
     */
    public int makeParagraphListToAutoAudioByHint(){

        if (paragraph_list_auto_audio == null || paragraph_list_hint_all == null) {

            return -1;
        }



        int i = 0, j=0;
        int rtn_seq = -1;
        boolean is_first_export = true;

        //首先将所有的单词变成音频列表
        for (i=0; i< paragraph_list_hint_all.size(); i++){

            ParagraphBean pb_dest = paragraph_list_hint_all.get(i);

            if (pb_dest == null ||
                    !SPStringUtil.checkNull(pb_dest.getType()).equals("expression-portrait")) {
                continue;
            }

            String expression_key = SPStringUtil.checkNull(pb_dest.getExpressionkey());
            String text = SPStringUtil.checkNull(pb_dest.getText());

            String seq = SPStringUtil.checkNull(pb_dest.getSeq());

            if (SPStringUtil.isEmpty(expression_key)) {
                continue;
            }

            // Only portraits with a key are mapped, so the map points each word number at its row
            // in the hint list.
            seq_map_auto_audio.put(seq, "" + i);

            ParagraphBean pb = new ParagraphBean();
            pb.setType("iexamplev");

            pb.setText(expression_key);
            pb.setSeq(seq);
            paragraph_list_auto_audio.add(pb);


            // Runs once, for the first queued portrait, recording its list row and its queue
            // position.
            if (is_first_export) {
                first_secrollseq_auto_audio = i;//i是段落列表中的位置
                if (j >= 0) {
                    rtn_seq = j; //j是音频列表中的位置
                }
                is_first_export = false;
            }
            j++;

            if (!SPStringUtil.isEmpty(text)) {

                pb = new ParagraphBean();
                pb.setType("iexamplev");

                pb.setText(text);
                pb.setSeq(seq);
                paragraph_list_auto_audio.add(pb);

                j++;
            }

        }

        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_auto_audio);

        ParagraphAreaView.checkParagraphListType(paragraph_list_auto_audio);

        return rtn_seq;
    }


    /**
     * Queues each "expression-bk" word from the one-per-line list, numbering them from 0 in list
     * order. That numbering matches the seq set by makeParagraphListWordOnlyWithOneOneLine, since
     * the same entries are counted. Each number is mapped to its row, and the first word's row
     * becomes the scroll origin.
     */
    public int makeParagraphListToAutoAudioByOneOneLine(){

        if (paragraph_list_auto_audio == null || paragraph_list_wordonly == null) {

            return -1;
        }

        int expression_seq = 0;
        int first_temp_seq=0;
        boolean is_first_export = true;

        for (int i = 0; i < paragraph_list_wordonly.size(); i++) {

            ParagraphBean pb_dest = paragraph_list_wordonly.get(i);

            if (pb_dest == null ||
                    !SPStringUtil.checkNull(pb_dest.getType()).equals("expression-bk")) {
                continue;
            }

            String str = SPStringUtil.checkNull(pb_dest.getExpressionkey());

            if (SPStringUtil.isEmpty(str)) {
                continue;
            }

            seq_map_auto_audio.put("" + expression_seq, "" + i);

            ParagraphBean pb = new ParagraphBean();
            pb.setType("iexamplev");

            pb.setText(str);
            pb.setSeq("" + expression_seq);
            expression_seq ++;


            // expression_seq has already been advanced, so subtracting one gives the first word's
            // queue position, 0.
            if (is_first_export) {
                first_secrollseq_auto_audio       = i;
                if (expression_seq >= 0) {
                    first_temp_seq = expression_seq - 1;
                }
                is_first_export = false;
            }

            paragraph_list_auto_audio.add(pb);

        }


        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_auto_audio);

        ParagraphAreaView.checkParagraphListType(paragraph_list_auto_audio);

        return first_temp_seq;//从第一个开始播放
    }


    /**
     * Queues every non-empty word of expression_list with its index as seq, which matches the "#@"
     * number in the layout tokens the list view highlights. The position map stays empty here, and
     * onTimerHandler does not scroll in this layout. Playback always starts at 0.
     */
    public int makeParagraphListToAutoAudioByMultiOneLine(){

        if (paragraph_list_auto_audio == null || expression_list == null) {

            return -1;
        }

        for (int i = 0; i < expression_list.size(); i++) {

            String str = SPStringUtil.checkNull(expression_list.get(i));


            if (SPStringUtil.isEmpty(str)) {
                continue;
            }


            ParagraphBean pb = new ParagraphBean();
            pb.setType("iexamplev");

            pb.setText(str);
            pb.setSeq("" + i);

            paragraph_list_auto_audio.add(pb);

        }


        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_auto_audio);

        ParagraphAreaView.checkParagraphListType(paragraph_list_auto_audio);

        return 0;//从第一个开始播放
    }

    /**
     * Rebinds the list view to the activity's current state on every data load and every hint
     * toggle. The example-language flags and the listeners are set first. analyzeParagraphListUsed
     * then decides which list is shown, and that list, with the video paragraphs, is handed over
     * before the list view refreshes.
     */
    private void updateWordListView() {

        section_examword_list_view.parent_activity = this;

        section_examword_list_view.source_type     = source_type;

        section_examword_list_view.is_hide_english_example = is_hide_english_example;
        section_examword_list_view.is_hide_chinese_example = is_hide_chinese_example;

        /* 隐藏工具栏 */
        section_examword_list_view.setOnHideToolArea(new ParagraphAreaView.onHideToolAreaListener() {

            @Override
            public void hideToolArea() {
                // The tool area callbacks only hide or show the next button; the bottom tool area
                // itself is left alone.
                ll_next.setVisibility(View.GONE);
            }

            @Override
            public void showToolArea() {
                ll_next.setVisibility(View.VISIBLE);
            }

        });

        section_examword_list_view.setOnHideLanguageListener(new ParagraphAreaView.onHideLanguageListener() {
            @Override
            public void onSetHideLanguage(boolean is_hide_english_example, boolean is_hide_chinese_example) {
            }
        });





        section_examword_list_view.setOnExpressionListener(new ParagraphAreaView.onExpressionListener() {
            @Override
            public ExpressionOutlineBean loadExpressionOutlineBean() {
                return null;
            }


            // Tapping a word's own voice pauses auto-play so the two do not talk over each other.
            @Override
            public void onClickExpressionVoice() {

                //pause music
                stopAudioPlay();
            }

            @Override
            public void onClickExpressionTitle() {

            }

            // seq is a row in the displayed list. The bean's own seq, the word number, is what
            // clickExpression needs, so rows without a valid bean are ignored.
            @Override
            public void onClickExpression(int seq) {

                //open study section list page
                if (!MyUtil.isValidListAndSeq(paragraph_list, seq) || paragraph_list.get(seq) == null) {
                    return;
                }
                clickExpression(SPStringUtil.toInteger(SPStringUtil.checkNull(paragraph_list.get(seq).getSeq(), true)));
            }

            @Override
            public void onClickExpressionImage() {

            }

            @Override
            public boolean onIsDone() {
                return false;
            }

            @Override
            public void onClickDone() {

            }

            @Override
            public void onChangeDone() {

            }

            @Override
            public String onLoadMeaningFullText(int seq) {
                return "";
            }

            @Override
            public void onClickIsOnlyShowMeaning(int selected_seq) {

            }

            @Override
            public void onClickShowOrHideAllExample(int selected_seq) {

            }
        });

        section_examword_list_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener() {

            @Override
            public void onClickOpenOralSnapshot(String oral_part) {


            }

            // Every snapshot callback creates and binds the snapshot view on first use, then shows
            // the requested panel in it.
            @Override
            public void onClickOpenBookIndexSnapshot(String chapter, String subject) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showBookIndexSnapshotView(chapter, subject);
            }

            @Override
            public void onClickOpenGoogleTranslate(String google_url) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showGoogleTransView(google_url);
            }

            @Override
            public void onClickOpenWeb(String it_value, String title, String desc) {

                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showWebSnapshotView(it_value, title, desc);

            }

            @Override
            public void onClickOralSentenceIndexSnapshot(String category, String key) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showOralSentenceIndexView(category, key);
            }

            @Override
            public void onClickOpenExpressionExampleSnapshot(int cid) {

            }

            @Override
            public void onClickWordInExample(String exp_item) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }

                snapshot_view.showExpressionSnapshotView(exp_item);
            }


            @Override
            public void onClickOpenSectionSnapshot(String section_id) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showSectionSnapshotView(section_id);
            }


            @Override
            public void onClickOpenCCToEESearchView(String part_cc_text, String right_value, String source) {

                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showCCToEESearchView(part_cc_text, right_value, source);

            }

            @Override
            public void onClickOpenBookSearchSnapshot(String default_book, String keyword) {

                if (snapshot_view == null) {
                    updateSnapShotView();
                }

                snapshot_view.showBookSearchSnapshotView(default_book, keyword);
            }

            @Override
            public void onClickHide() {

            }

            @Override
            public void onShowHintHomeView(String key, String source, String resource_url, String item_info) {

                if (snapshot_view == null) {
                    updateSnapShotView();
                }


                snapshot_view.showHintHomeView(key, source, resource_url, item_info);

            }



            @Override
            public void onAlertMemoryNotEnough() {

                if (snapshot_view == null) {
                    updateSnapShotView();
                }


                snapshot_view.showAlertMemoryNotEnoughView();

            }

        });


        // Must run before the handover below so the list view gets the list that matches
        // is_show_hint.
        analyzeParagraphListUsed();

        section_examword_list_view.paragraph_list = paragraph_list;

        section_examword_list_view.paragraph_list_by_video = paragraph_list_by_video;
        section_examword_list_view.updateUI();

    }

    //点击弹出迷你窗口，这些迷你窗口是具有阅读功能的小部件
    public void updateSnapShotView() {

        // Looked up once and then rebound to this activity with a refresh on every call.
        if (snapshot_view == null) {
            snapshot_view = (SPSnapshotView) findViewById(R.id.snapshot_view);
        }

        snapshot_view.parent_activity = this;
        snapshot_view.updateUI();
    }







    /**
     * Only works while the index is marked visible. The first call looks up the index views and
     * wires their listeners; later calls just pass the current group index and the outline rows
     * before refreshing.
     */
    private void updateContentIndexView(List<OutlineBean> index_list) {
        if (!is_content_index_view_visible) {
            return;
        }


        if (content_index_view == null) {
            rl_content_index = (RelativeLayout)findViewById(R.id.rl_content_index);
            bk_content_index = (RelativeLayout)findViewById(R.id.bk_content_index);


            bk_content_index.setClickable(true);
            bk_content_index.setOnClickListener(this);

            content_index_view = (ContentIndexView)findViewById(R.id.content_index_view);
            content_index_view.parent_activity = this;

            content_index_view.setOnMyListener(new ContentIndexView.onMyListener() {
                @Override
                public void onClickHide() {
                    clickContentIndexView();
                }

                // floor is used as the group index for moveToHandle, and the index closes before
                // the switch.
                @Override
                public void onClickItem(int seq, int floor, String title) {

                    clickContentIndexView();
                    moveToHandle(floor);
                }


                @Override
                public void onClickSetting() {

                }

                @Override
                public String onLoadItemStat(int i, String detaill) {

                    return "";
                }
            });
        }


        content_index_view.content_seq_selected = this.group_seq_selected;

        content_index_view.index_list = index_list;
        content_index_view.updateUI();

    }

    /**
     * Toggles the content index. Opening it builds the outline rows from the book outline or the
     * root outline, or otherwise from group_list itself. It needs exam_group_entity in the first
     * two cases, and that entity exists once a load has run.
     */
    private void clickContentIndexView() {
        if (is_content_index_view_visible) {
            is_content_index_view_visible = false;

            if (rl_content_index != null) {
                rl_content_index.setVisibility(View.GONE);
            }

        } else {
            is_content_index_view_visible = true;

            List<OutlineBean> index_list;


            if (isGroupByStroy()) {

                index_list = exam_group_entity.loadAllGroupListByStoryOutline(null);

            } else if (isGroupByRoot()) {

                index_list = exam_group_entity.myLoadAllGroupListByRootOutline();

            } else {

                index_list = ExamGroupEntity.transformToOutlineList(group_list, "");

            }


            updateContentIndexView(index_list);

            if (rl_content_index != null) {
                rl_content_index.setVisibility(View.VISIBLE);
            }

        }
    }


    /**
     * Toggles between the word list and the hint list. Auto-play is rebuilt first, because the
     * audio queue depends on is_show_hint, and then the list view is rebound to the matching list.
     * The overlay is made nearly opaque, 0.95, for hints; closing restores the layout-dependent
     * value used by updateBKImage.
     */
    private void clickHint() {
        if (is_show_hint) {
            is_show_hint = false;
            updateAudioOnceManageEntity();

            if (is_show_wordonly_multioneline) {
                view_bk.setAlpha(0.5f);

            } else {
                view_bk.setAlpha(0.8f);
            }

        } else {
            is_show_hint = true;
            updateAudioOnceManageEntity();

            view_bk.setAlpha(0.95f);


        }

        updateWordListView();
    }



    /**
     * Sets the given mode on every "expression-with-more" row of the displayed list;
     * paragraph_list must be non-null here.
     */
    private void changeMeaningUnitBeanStat(String meaning_mode) {

        ParagraphBean pb;

        for (int i=0; i<paragraph_list.size(); i++) {

            pb = paragraph_list.get(i);

            if (pb == null) {
                continue;
            }


            if (SPStringUtil.checkNull(pb.getType()).equals("expression-with-more")) {

                pb.setStat(SPStringUtil.checkNull(meaning_mode));

            }
        }
    }


    /**
     * is_show_hint alone picks the displayed list. Either source may be null if its builder
     * returned null, and that null is passed on to the list view.
     */
    private void analyzeParagraphListUsed() {

        if (!is_show_hint) {
            paragraph_list     = paragraph_list_wordonly;
            return;
        }

        paragraph_list         = paragraph_list_hint_all;

        return;
    }





    /**
     * Applies the mode only to "meaning-unit" rows; other rows and null entries are skipped.
     */
    private void configExpressionUnitStat(String stat_mode) {

        if (paragraph_list == null) {
            return;
        }

        ParagraphBean pb;
        for (int i=0; i<paragraph_list.size(); i++) {


            pb = paragraph_list.get(i);
            if (pb == null) {
                continue;
            }



            String type = SPStringUtil.checkNull(pb.getType());

            if (type.equals("meaning-unit")) {
                pb.setStat(stat_mode);
            }
        }

    }


    /**
     * Opens the study pages with undone words first, using the same leading-done rule as
     * analyzeExpListByPriorityUnknown, and starts at position 0.
     */
    void startStudy() {

        expression_list_by_proir = new ArrayList<>();
        analyzeExpListByPriorityUnknown(expression_list, expression_list_by_proir);

        SPViewUtil.openExpressionOutline(this, expression_list_by_proir, 0, "", "", source_type, false, true);

    }






    /**
     * Opens the study pages starting at the tapped word and wrapping around, so every word of the
     * group is included. For example words a, b, c with index 1 open as b, c, a. An index outside
     * expression_list shows an error toast instead.
     */
    void clickExpression(int index) {

        if (!MyUtil.isValidListAndSeqByString(expression_list, index)) {
            ToastUtil.show("未打开成功 errcode=A1");
            return;
        }


        List<String> str_list = new ArrayList<>();

        String expression_key;
        //从点击的词开始，循环取出全部词汇
        for (int i=0; i<expression_list.size(); i++) {

            // Reads the word at the rotating index, not at i; index wraps to 0 after the last
            // word.
            expression_key = SPStringUtil.checkNull(expression_list.get(index));

            // Any "##" suffix is removed so only the word key is passed on.
            if (expression_key.contains("##")) {
                expression_key = SPStringUtil.analyzeFirstStringPart(expression_key, "##");
            }

            str_list.add(expression_key);

            index++;
            if (index>= expression_list.size()) {
                index = 0;
            }
        }

        SPViewUtil.openExpressionOutline(this, str_list, 0, "", "", source_type, false, true);

    }






    public void updateToolAreaView() {

        // Only the third button is made visible. It opens study, and its label is set just after
        // updateUI. The position hint comes from seq_hint, so analyzeTitle must have run.
        tool_area_view.setOnToolAreaListener(new ToolAreaViewByOdd.onMyListener() {

            // The first button, when it is shown, stops both auto-play and the list view's own
            // audio and brings back the next button.
            @Override
            public void clickFirst() {
                //关闭声音播放
                stopAudioPlay();

                if (section_examword_list_view != null) {
                    section_examword_list_view.stopAudio();
                }

                ll_next.setVisibility(View.VISIBLE);

            }

            @Override
            public void clickSecond() {
            }

            @Override
            public void clickThird() {
                startStudy();
            }

            @Override
            public void clickForth() {
                clickContentIndexView();
            }

            @Override
            public void clickFifth() {
                showConfigView();
            }

        });


        tool_area_view.settingOfVisibility(false, false, true, false, false);
        tool_area_view.settingOfSourceType("wordgroup-home");

        tool_area_view.updateUI(this);

        tool_area_view.settingOfText("", "", "深入学", "", "");
        tool_area_view.settingOfHintText(""+seq_hint);
        tool_area_view.settingOfConfigText("设置");



        return;
    }


    public void showConfigView() {

        // Looked up once. The listener is replaced on every open, and both layout choices reload
        // the whole screen through updateActivityUI.
        if (config_view == null) {

            config_view = (SPConfigViewToWordGroup) findViewById(R.id.config_view);
        }

        config_view.parent_activity = this;
        config_view.setOnMyListener(new SPConfigViewToWordGroup.onMyListener() {

            @Override
            public void onClickMultiOneLine() {
                updateActivityUI();
            }

            @Override
            public void onClickHintAll() {
                updateActivityUI();
            }

            @Override
            public void onClickClose() {
                hideConfigView();
            }
        });


        config_view.updateUI();

        config_view.setVisibility(View.VISIBLE);

        is_config_view_visible = true;

        return;
    }

    /**
     * Does nothing if the panel was never opened.
     */
    public void hideConfigView() {
        if (config_view == null) {
            return;
        }

        config_view.setVisibility(View.GONE);

        is_config_view_visible = false;
    }



    /**
     * Moves to the previous group. The first group shows a toast instead, and a null list does
     * nothing. The current group id is removed from SPViewUtil's map before switchHandle replaces
     * it.
     */
    private void prevHandle() {
        if (group_list == null) {
            return;
        }

        if (group_seq_selected == 0) {
            ToastUtil.show("\n已经是第一个了\n  ");
            return;
        }

        // Only reached when the index is above 0.
        int seq = MyUtil.prevSeq(group_seq_selected, group_list.size());
        String group_id = SPStringUtil.checkNull(group_list.get(seq), true);

        group_seq_selected = seq;



        /* 切换前先清除当前的组信息，防止因为记录重复而超出限制 */
        SPViewUtil.removeFromWordGroupMap(this.group_id);

        switchHandle(group_id);
        return;
    }



    /**
     * On the last group the activity finishes instead of wrapping. Outside inner-test mode, groups
     * at index 10 or later need member privilege unless source_type is "wordfunny". Moving from 9
     * to 10 without it opens the hint page and keeps the current group.
     */
    private void nextHandle() {

        if (group_list == null || group_list.size() == 0) {
            return;
        }


        if (group_seq_selected == group_list.size() - 1) {
            finish();
            return;
        }


        int seq = MyUtil.nextSeq(group_seq_selected, group_list.size());


        if (!is_inner_test) {
            if (seq >= 10) {
                source_type = SPStringUtil.checkNull(source_type, true);
                if (!source_type.equals("wordfunny") && !PrivilegeEntity.isHasMemberPrivilege(SettingEntity.loadSubject())) {

                    SPViewUtil.openHintActivity(this, "no-content-privilege");
                    return;
                }
            }
        }



        // The index is committed only after the privilege check, so a refused move leaves the
        // cursor where it was.
        String group_id = group_list.get(seq);
        group_seq_selected = seq;



        /* 切换前先清除当前的组信息，防止因为记录重复而超出限制 */
        SPViewUtil.removeFromWordGroupMap(this.group_id);


        // The old group id was removed from the map just before this; updateUI adds the new one.
        switchHandle(group_id);
    }


    /**
     * Jumps straight to a group chosen in the content index; an invalid index is ignored.
     */
    private void moveToHandle(int seq) {

        if (!MyUtil.isValidListAndSeqByString(group_list, seq)) {
            return;
        }


        String group_id = SPStringUtil.checkNull(group_list.get(seq));
        group_seq_selected    = seq;

        /* 切换前先清除当前的组信息，防止因为记录重复而超出限制 */
        SPViewUtil.removeFromWordGroupMap(this.group_id);

        switchHandle(group_id);
    }


    /**
     * Common end of every group change. The caller must already have updated group_seq_selected.
     * Captions are cleared and the view options go back to their defaults. Audio stops, and
     * updateActivityUI reloads the words without rerunning paramInit, because the list view
     * already exists.
     */
    private void switchHandle(String new_group_id) {


        // A null id is refused with a toast and nothing changes.
        if (new_group_id == null) {
            ToastUtil.show("\n切换未成功\n");
            return;
        }

        group_id = new_group_id;



        group_caption_hide     = "";
        group_caption_simple   = "";
        group_caption_full     = "";
        section_desc           = "";




        /*** 视觉设置选项 ***/
        is_show_hint = false;
        // These defaults match the field initialisers, so each group opens with the same view
        // settings.
        is_hide_english_example = true;
        is_hide_chinese_example = false;


        stopAudioPlay();
        updateActivityUI();
    }



    private void clickTitle() {
        if (section_examword_list_view == null) {
            return;
        }

        // Scrolls the list back to its top; it is a no-op before the views exist.
        section_examword_list_view.goTop();
        return;
    }



    /**
     * Closes the topmost overlay in the same order as onKeyDown: content index, then settings,
     * then any open snapshot. Returns true only when nothing was closed, which is when the caller
     * may finish.
     */
    private boolean clickBack() {

        if (is_content_index_view_visible) {

            clickContentIndexView();
            return false;
        }

        if (is_config_view_visible) {

            hideConfigView();
            return false;
        }


        if (MainActivity.handleWhenBackKeydown(snapshot_view)){
            return false;
        }

        return true;
    }



    /**
     * The back key first closes the content index, then the settings panel, then any snapshot
     * panel. Only when none of these consumes it does the default handling run, which normally
     * leaves the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean is_overload = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            /* 返回键需要特殊处理 */
            if (is_content_index_view_visible) {

                clickContentIndexView();
                is_overload = true;
            } else if (is_config_view_visible) {

                hideConfigView();
                is_overload = true;
            } else if (MainActivity.handleWhenBackKeydown(snapshot_view)){
                is_overload = true;
            }

        }

        if (is_overload){
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Stops downloading and playback and resets the player state; safe to call before auto-play
     * was ever set up.
     */
    private void stopAudioPlay() {
        if (audio_once_entity != null) {
            audio_once_entity.stopDownload();
            audio_once_entity.stopAudioPlay();;
            audio_once_entity.statInit();
        }
    }

    /**
     * Clicks on the top-bar controls and the bottom icons share handlers: contents, hint and "all
     * known" do the same thing from either bar.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                if (clickBack()) {
                    finish();
                }
                break;

            case R.id.rl_contentlist_inner_test:
                clickContentIndexView();
                break;


            case R.id.rl_hint_inner_test:
                clickHint();
                break;


            // Marks the whole group known and moves on.
            case R.id.rl_next_inner_test:
                clickAllKnown();
                break;

            case R.id.rl_setting_inner_test:
                showConfigView();
                break;

            case R.id.bk_content_index:
                clickContentIndexView();
                break;

            case R.id.iv_hint:
                clickHint();
                break;

            case R.id.iv_next:
                clickAllKnown();
                break;

        }
    }

    /**
     * Lets the list view resume first, then redraws its data when is_change_done was raised while
     * this screen was paused.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (section_examword_list_view != null) {
            section_examword_list_view.onResume();
        }

        if (is_change_done && section_examword_list_view != null) {
            section_examword_list_view.onNotifyDataSetChanged();
        }

        is_change_done = false;
    }
    @Override
    public void onPause() {
        // Cleared before pausing so only changes made while this screen is away trigger the redraw
        // in onResume.
        is_change_done = false;


        if (section_examword_list_view != null) {
            section_examword_list_view.onPause();
        }


        // Auto-play is stopped so it does not keep playing after the screen leaves the foreground.
        stopAudioPlay();

        super.onPause();
    }

    @Override
    public void onDestroy() {

        //移除当前组
        if (!SPStringUtil.isEmpty(group_id)) {
            // Removes the id that updateUI added for the current group.
            SPViewUtil.removeFromWordGroupMap(group_id);
        }


        if (section_examword_list_view != null) {
            section_examword_list_view.onDestroy();
        }

        super.onDestroy();
    }

}
