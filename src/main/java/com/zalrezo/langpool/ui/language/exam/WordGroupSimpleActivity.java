/*
 * Shows one group of words at a time as two switchable lists and can read the group aloud in a
 * loop. Groups arrive as strings, from the launching intent or from ExamGroupEntity;
 * updateActivityUI starts updateData, whose background thread parses the selected group into
 * expression_list and two ParagraphBean lists. updateUI then hands those lists to the two
 * SectionExamWordListView instances and restarts AudioManageNewEntity. The hint button swaps the
 * visible list and rebuilds the audio queue for that mode, starting near the row last seen. The
 * next, previous and index actions change group_seq_selected and reload through switchHandle;
 * lifecycle methods stop audio and keep the shared word-group map in step.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.common.StatisticEntity;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.data.language.ExamGroupEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.ToolAreaViewByOdd;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.MainActivity;
import com.zalrezo.langpool.ui.language.exam.old.SectionExamWordListView;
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
 * Two separate field groups drive the screen: the parsed data for the selected group, and the view
 * and audio state rebuilt from it. The background load writes the data fields, and UI-thread code
 * reads them only after updateUI has been posted back.
 */
public class WordGroupSimpleActivity extends BaseActivity {

    /**
     * Set only when the group list had to be loaded from ExamGroupEntity, not passed in the
     * intent; only then is the chosen group id saved as the remembered group under the word-group
     * setting key.
     */
    private boolean is_need_setting;
    /**
     * threadUpdateData sets this to 1 and passes it to analyzeLayoutList and makeParagraphList.
     */
    private int cluster_seq_seed;
    /**
     * Entries without meanings, shown by section_word_list_view. The next list holds the same
     * entries with meanings, for the hint list view. Both add void paragraphs for "++++" and blank
     * entries.
     */
    public List<ParagraphBean> paragraph_list_wordonly;
    public List<ParagraphBean> paragraph_list_hint_all;
    /**
     * The queue handed to audio_once_entity. It is cleared and refilled by
     * makeParagraphListToAutoAudio each time audio restarts.
     */
    private List<ParagraphBean> paragraph_list_auto_audio;
    private AudioManageNewEntity audio_once_entity;
    /**
     * Maps a queued item's seq string to a row index in the visible list. onTimerHandler uses it
     * to scroll the list to the row being read.
     */
    private Map<String, String> seq_map_auto_audio;

    public Activity activity;
    public ContentIndexView content_index_view;

    private List<String> group_list_init;
    private List<String> group_list;

    private String group_caption_hide;
    private String group_caption_simple;
    private String group_caption_full;
    private String section_desc;
    private String exam_subject;
    private String group_id;
    /**
     * Index of the selected group in group_list, with -1 for no group. group_id holds the same
     * index as a decimal string.
     */
    private int group_seq_selected = -1;
    /**
     * paramInit replaces this with "word-list-to-video" before any load. The value is part of the
     * setting key for the remembered group and is passed to both list views.
     */
    private String source_type = "book";

    /**
     * expression_list holds only the non-void entries, each cut to its first "#@" part. Its
     * indexes therefore line up with the seq numbers that makeParagraphList gives to the same
     * entries.
     */
    private List<String> expression_list;
    private List<String> expression_list_by_proir;
    private List<String> expression_list_with_void;
    public List<ParagraphBean> paragraph_list_by_video;
    public List<ParagraphBean> paragraph_list;

    private List<String> layout_list;

    private String chapter_id;
    private ExamGroupEntity exam_group_entity;

    private boolean is_show_hint = false;
    private boolean is_show_wordonly_multioneline = true;

    private boolean is_hide_english_example = true;
    private boolean is_hide_chinese_example = false;

    private SectionExamWordListView section_word_list_view;
    private SectionExamWordListView section_wordportrait_list_view;

    private String chapter_caption;
    private String seq_hint;

    private ImageView iv_image_bk;
    private View view_bk;
    private View tv_brand;
    private RelativeLayout rl_top;
    private RelativeLayout rl_bottom;
    private LinearLayout ll_hint;
    private LinearLayout ll_next;

    private RelativeLayout rl_contentlist_inner_test;
    private RelativeLayout rl_setting_inner_test;
    private RelativeLayout rl_next_inner_test;
    private RelativeLayout rl_hint_inner_test;

    private ImageView iv_hint;
    private ImageView iv_next;
    //底部工具栏区域
    private RelativeLayout rl_tool_area;
    private ToolAreaViewByOdd tool_area_view;
    /**
     * When true, the top bar shows the four test buttons and the bottom tool area, hint and next
     * rows are hidden. When false, the opposite set is shown.
     */
    private boolean is_inner_test = true;

    /**
     * First visible row of each list, saved when that list is hidden; -1 means none has been
     * saved. The audio builder for each mode reads its own list's value, so returning to a list
     * starts reading near where the reader left it.
     */
    private int first_visibleitem_seq_wordlist;
    private int first_visibleitem_seq_wordportraitlist;
    /**
     * List row that matches the first item to play. It is passed to scrollToParagraph as a
     * reference position while audio runs.
     */
    private int first_secrollseq_auto_audio;

    SPSnapshotView snapshot_view;
    boolean is_config_view_visible;
    private boolean is_content_index_view_visible;
    SPConfigViewToWordGroup config_view;
    private RelativeLayout rl_content_index;
    private RelativeLayout bk_content_index;

    private ProgressBar pb_loading;

    /**
     * Static, so all instances share it. onResume refreshes both lists when it is true, and both
     * onResume and onPause clear it.
     */
    public static boolean is_change_done = false;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.word_group_simple_activity, null);
    }

    @Override
    public void initData() {
    }

    /**
     * The first call builds the views and reads the intent. Every call then forces the one-by-one
     * playback mode and starts a reload. The config panel and switchHandle also call this to
     * redraw after a change.
     */
    @Override
    public void updateActivityUI() {
        try {
            if (section_word_list_view == null) {
                is_inner_test = true;
                initUI();
                paramInit();
            }
            is_show_wordonly_multioneline = false;
            triggerUpdateUI();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A non-null section_word_list_view marks the views as already bound, so a second call does
     * nothing. All click handling goes to this activity's onClick.
     */
    private void initUI() {
        if (section_word_list_view != null)
            return;
        activity = WordGroupSimpleActivity.this;
        iv_image_bk = $(R.id.iv_image_bk);
        view_bk = $(R.id.view_bk);
        tv_brand = $(R.id.tv_brand);

        rl_top = $(R.id.rl_top);
        rl_bottom = $(R.id.rl_bottom);

        rl_contentlist_inner_test = $(R.id.rl_contentlist_inner_test);
        rl_setting_inner_test = $(R.id.rl_setting_inner_test);
        rl_contentlist_inner_test.setOnClickListener(this);
        rl_setting_inner_test.setOnClickListener(this);
        rl_next_inner_test = $(R.id.rl_next_inner_test);
        rl_hint_inner_test = $(R.id.rl_hint_inner_test);
        rl_next_inner_test.setOnClickListener(this);
        rl_hint_inner_test.setOnClickListener(this);

        // Test mode shows the four top buttons on a white top bar and hides the bottom bar. The
        // branch below does the same for the tool area and the hint and next rows.
        if (is_inner_test) {
            rl_bottom.setVisibility(View.GONE);
            rl_top.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            rl_contentlist_inner_test.setVisibility(View.VISIBLE);
            rl_setting_inner_test.setVisibility(View.VISIBLE);
            rl_next_inner_test.setVisibility(View.VISIBLE);
            rl_hint_inner_test.setVisibility(View.VISIBLE);
        } else {
            rl_bottom.setVisibility(View.VISIBLE);
            rl_contentlist_inner_test.setVisibility(View.GONE);
            rl_setting_inner_test.setVisibility(View.GONE);
            rl_next_inner_test.setVisibility(View.GONE);
            rl_hint_inner_test.setVisibility(View.GONE);
        }

        section_word_list_view = $(R.id.section_word_list_view);
        section_wordportrait_list_view = $(R.id.section_wordportrait_list_view);


        rl_tool_area = $(R.id.rl_tool_area);

        //底部工具栏区域
        tool_area_view = $(R.id.tool_area_view);
        iv_hint = $(R.id.iv_hint);
        iv_hint.setClickable(true);
        iv_hint.setOnClickListener(WordGroupSimpleActivity.this);
        iv_next = $(R.id.iv_next);
        iv_next.setClickable(true);
        iv_next.setOnClickListener(WordGroupSimpleActivity.this);

        ll_hint = $(R.id.ll_hint);
        ll_next = $(R.id.ll_next);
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
        SPViewUtil.configStatusBar(this);

    }

    /**
     * Sets up the starting state from the intent. The "string-list" extra, if present, is used as
     * the group list, and the first group is selected only if the list has entries.
     */
    private void paramInit() {
        Intent intent = getIntent();
        chapter_id = SPStringUtil.checkNull(intent.getStringExtra("chapter"));
        source_type = "word-list-to-video";

        exam_subject = SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectSetting());
        group_list_init = intent.getStringArrayListExtra("string-list");
        group_list = group_list_init;
        // A null list here leaves group_list null, so threadUpdateData loads groups itself. An
        // empty non-null list skips that load and ends up with no group selected.
        if (group_list == null || group_list.size() == 0) {
            group_seq_selected = -1;
            group_id = "";
        } else {
            group_seq_selected = 0;
            group_id = "" + 0;
        }
        // -1 means no list position has been saved, so the first audio load starts from the first
        // playable row.
        first_visibleitem_seq_wordlist = -1;
        first_visibleitem_seq_wordportraitlist = -1;
    }

    /**
     * Exceptions raised while the background thread is being started are printed and dropped, so
     * the caller continues.
     */
    private void triggerUpdateUI() {
        try {
            updateData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run on the UI thread after threadUpdateData has filled the lists. The group id is
     * registered in the shared map before the views are built, and the previous id was removed by
     * the caller that switched groups.
     */
    private void updateUI() {
        try {
            SPViewUtil.addToWordGroupMap(group_id);
            updateWordListView();
            updateWordPortraitListView();
            updateToolAreaView();
            updateBKImage();
            //默认显示普通句型列表
            section_word_list_view.setVisibility(View.VISIBLE);
            section_wordportrait_list_view.setVisibility(View.GONE);

            // Audio starts against the word list because that list was just made visible. In the
            // one-by-one mode this queue uses first_visibleitem_seq_wordlist.
            updateAudioOnceManageEntity(section_word_list_view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The overlay is more opaque in the multi-line mode (0.6) than in the one-by-one mode (0.5).
     * The background picture cycles over eight config names by group index, e.g. group 10 gives 10
     * % 8 = 2, so "pf2.gw".
     */
    private void updateBKImage() {
        if (is_show_wordonly_multioneline) {
            view_bk.setAlpha(0.6f);
        } else {
            view_bk.setAlpha(0.5f);
        }

        // No group selected (-1) uses the same picture as index 0, with R.mipmap.white_bk as the
        // fallback image.
        if (group_seq_selected < 0) {
            SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf0.gw", R.mipmap.white_bk);
            return;
        } else if (group_seq_selected % 8 == 0) {
            SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf0.gw", R.mipmap.white_bk);
            return;
        } else if (group_seq_selected % 8 == 1) {
            SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf1.gw", R.mipmap.white_bk);
            return;
        } else if (group_seq_selected % 8 == 2) {
            SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf2.gw", R.mipmap.white_bk);
            return;
        } else if (group_seq_selected % 8 == 3) {
            SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf3.gw", R.mipmap.white_bk);
            return;
        } else if (group_seq_selected % 8 == 4) {
            SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf4.gw", R.mipmap.white_bk);
            return;
        } else if (group_seq_selected % 8 == 5) {
            SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf5.gw", R.mipmap.white_bk);
            return;
        } else if (group_seq_selected % 8 == 6) {
            SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf6.gw", R.mipmap.white_bk);
            return;
        } else if (group_seq_selected % 8 == 7) {
            SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf7.gw", R.mipmap.white_bk);
            return;
        } else {
            SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf0.gw", R.mipmap.white_bk);
            return;
        }

    }

    /**
     * Shows the spinner and loads on a new thread. The UI update is posted back whether or not the
     * load threw, so the spinner is always hidden and the views are rebuilt, from whatever fields
     * were set.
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
                // runOnUiThread is needed here because updateUI touches views and list adapters,
                // which must not be changed from the worker thread.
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
     * Runs on the worker thread. It turns group_list[group_seq_selected] into expression_list,
     * paragraph_list_wordonly and paragraph_list_hint_all, and creates the ExamGroupEntity only on
     * the first load.
     */
    private void threadUpdateData() {
        if (exam_group_entity == null) {
            exam_group_entity = new ExamGroupEntity();
            exam_group_entity.paramInit(SettingEntity.loadSubject(), exam_subject);
        }

        //分组数据
        if (group_list == null) {
            // The flag marks that the list came from the entity and not the intent, so the chosen
            // group is saved as the remembered one below.
            is_need_setting = true;
            loadGroupListByVideoInner();
        }
        // With no groups, the data lists keep their earlier values and updateUI runs with no group
        // selected.
        if (group_list == null || group_list.size() == 0) {
            group_seq_selected = -1;
            group_id = "";
            return;
        }

        // Saves the current group id so the next visit reopens the same group.
        if (is_need_setting) {
            SettingEntity.saveSettingItem(SettingEntity.settingKeyOfWordGroup(
                    "chinese-english",
                    exam_subject,
                    source_type), group_id);
        }

        if (group_list != null) {
            expression_list_with_void = loadGroupWords(exam_group_entity, exam_subject, group_id);
        }

        analyzeTitle();

        //分析 布局数据
        Random rand = new Random();
        cluster_seq_seed = 1;
        expression_list = new ArrayList<String>();
        // Blank entries and "++++" separators are left out, and each entry keeps only its first
        // "#@" part. For example, "run#@m" and "++++" give just "run".
        if (expression_list_with_void != null) {
            for (int i = 0; i < expression_list_with_void.size(); i++) {
                String str_paragraph = SPStringUtil.checkNull(expression_list_with_void.get(i));
                if (SPStringUtil.isEmpty(str_paragraph) || str_paragraph.equals("++++")) {
                    continue;
                }
                expression_list.add(SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(str_paragraph, "#@")));
            }
        }
        // For any two non-null lists this returns an empty ArrayList, so layout_list stays empty.
        layout_list = analyzeLayoutList(expression_list_with_void, expression_list, cluster_seq_seed);

        //构建 段落列表
        paragraph_list_wordonly = makeParagraphList(expression_list_with_void, cluster_seq_seed, true);
        // Built from the same source as the word-only list and in the same order, so seq numbers
        // match between the two lists and expression_list.
        paragraph_list_hint_all = makeParagraphList(expression_list_with_void, cluster_seq_seed, false);

    }

    //获取分组列表
    private void loadGroupListByVideoInner() {
        // Without the entity nothing is loaded, and group_list stays null.
        if (exam_group_entity == null) {
            return;
        }

        group_list = exam_group_entity.myLoadAllGroupListByVideoInner();
        if (group_list == null || group_list.size() == 0) {
            group_seq_selected = -1;
            group_id = "";
            return;
        }

        //如果本地中有设定，则尝试读取用户上次玩的话题
        String setting_key = SettingEntity.settingKeyOfWordGroup(
                "chinese-english",
                exam_subject,
                source_type);
        // No saved value means the first group, and nothing is written back to settings here.
        String tmp_group_id = SPStringUtil.checkNull(SettingEntity.loadSettingItem(setting_key));
        if (SPStringUtil.isEmpty(tmp_group_id)) {
            group_seq_selected = 0;
            group_id = "0";
            return;
        }

        //在组列表中查找对应的 group_seq_selected
        boolean success = false;
        // Group ids are just index strings. A saved "3" with five groups selects index 3. A saved
        // "7" with five groups finds no match and falls through to the reset below.
        for (int i = 0; i < group_list.size(); i++) {
            String group_id = "" + i;
            if (tmp_group_id.equals(group_id)) {
                group_seq_selected = i;
                this.group_id = tmp_group_id;
                success = true;
                break;
            }
        }
        // An id that is out of range falls back to group 0 and overwrites the saved value, so the
        // stale id is not tried again.
        if (!success) {
            group_seq_selected = 0;
            group_id = "0";
            SettingEntity.saveSettingItem(setting_key, group_id);
        }

    }

    /*加载当前选中分组的表达列表*/
    public List<String> loadGroupWords(ExamGroupEntity exam_group_entity, String exam_subject, String group_id) {
        // The result comes from the group_list entry at group_seq_selected, so the caller must set
        // that index first. An invalid index or an unparseable entry gives null.
        if (!MyUtil.isValidListAndSeqByString(group_list, group_seq_selected)) {
            return null;
        }

        List<String> expression_list = new ArrayList<String>();
        String str_expression_list = SPStringUtil.checkNull(group_list.get(group_seq_selected));

        // SPStringUtil.stringToListWithFormat splits one group string into entries. The loop drops
        // blank entries and keeps "++++" separators for the callers to handle.
        List<String> exprssion_list_original = SPStringUtil.stringToListWithFormat(str_expression_list);
        if (exprssion_list_original == null) {
            return null;
        }

        for (int i = 0; i < exprssion_list_original.size(); i++) {
            String expression = SPStringUtil.checkNull(exprssion_list_original.get(i));
            if (SPStringUtil.isEmpty(expression)) {
            } else {
                expression_list.add(expression);
            }
        }
        return expression_list;
    }

    /**
     * Returns null if either list is null. Otherwise it returns a new empty list, whatever the
     * inputs and the seed hold.
     */
    public static List<String> analyzeLayoutList(List<String> expression_list_original, List<String> resut_expression_list, int seed) {
        if (expression_list_original != null && resut_expression_list != null) {
            return new ArrayList<String>();
        } else {
            return null;
        }
    }


    /**
     * Builds one "expression-with-meaning" bean per non-void entry, with a void-line bean for each
     * blank or "++++" entry. Meanings are copied only when is_load_meaning is true. Returns null
     * for a null input.
     */
    public List<ParagraphBean> makeParagraphList(List<String> expression_list_orginal, int seed, boolean is_load_meaning) {
        if (expression_list_orginal == null) {
            return null;
        }

        List<ParagraphBean> paragraph_list = new ArrayList<ParagraphBean>();
        ParagraphBean paragraph_bean = null;

        // index_seq_global counts only real entries, so it matches the expression_list index.
        // index_group and index_seq alternate the group id in runs of four.
        int index_seq_global = 0;
        int index_group = 0;
        int index_seq = 1;

        int index_frequency = 0;

        for (int i = 0; i < expression_list_orginal.size(); i ++) {
            String str_paragraph = SPStringUtil.checkNull(expression_list_orginal.get(i));
            String expression = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(str_paragraph, "#@"));
            String meaning = SPStringUtil.checkNull(SPStringUtil.analyzeSecondStringPartWithNull(str_paragraph, "#@"));

            // The separator test uses the whole entry, so "++++#@x" still counts as an expression.
            if (SPStringUtil.isEmpty(str_paragraph) || str_paragraph.equals("++++")) {
                SPLanguageUtil.addVoidLineParagraph(paragraph_list);
            } else {
                paragraph_bean = new ParagraphBean();
                paragraph_bean.setType("expression-with-meaning");

                paragraph_bean.setText(expression);
                paragraph_bean.setExpressionkey(expression);
                if (is_load_meaning) {
                    paragraph_bean.setMeaning(meaning);
                }

                paragraph_bean.setSeq("" + index_seq_global);
                index_seq_global++;

                // Trace of the alternation: the counter starts at 1 and rises after each entry,
                // and the group flips once it passes 4. Entries 0 to 3 get "0", entries 4 to 7 get
                // "1", 8 to 11 get "0" again. Void lines do not advance the count.
                if (index_group != 0) {
                    paragraph_bean.setGroupid("1");
                } else {
                    paragraph_bean.setGroupid("0");
                }

                index_seq ++;
                if (index_seq > 4) {
                    index_group = 1 - index_group;
                    index_seq = 1;
                }

                if (index_frequency %3 == 0) {
                    index_frequency ++;
                }

                // The word frequency is looked up from the current exam subject setting for each
                // entry. This runs on the worker thread once per expression.
                String frequency = ExamEntity.loadWordFrequency("chinese-english", ExamWordNavigationView.loadExamSubjectSetting(), expression);
                paragraph_bean.setFrequency(frequency);

                paragraph_list.add(paragraph_bean);
            }

        }

        // Five empty paragraphs are added at the end. These are appended even for an empty input,
        // so the result is never an empty list.
        SPLanguageUtil.addVoidParagraph(paragraph_list);
        SPLanguageUtil.addVoidParagraph(paragraph_list);
        SPLanguageUtil.addVoidParagraph(paragraph_list);
        SPLanguageUtil.addVoidParagraph(paragraph_list);
        SPLanguageUtil.addVoidParagraph(paragraph_list);

        return  paragraph_list;
    }

    /**
     * Marks the whole group as known and moves on. On the last group this finishes the activity.
     */
    private void clickAllKnown() {
        markAllDone();
        nextHandle();
    }

    /**
     * Only expressions not already done are sent. If any are new, the upload flag is set and they
     * are marked done in one batch, so a group that is all known causes no write.
     */
    private void markAllDone() {
        if (expression_list == null) {
            return ;
        }

        List<String> list_all_done = new ArrayList<>();
        for (int i = 0; i < expression_list.size(); i++) {
            String expression = SPStringUtil.checkNull(expression_list.get(i));
            if (!StatisticEntity.isDone("chinese-english",
                    "expression",
                    expression)) {
                list_all_done.add(expression);
            }
        }
        if (list_all_done.size() > 0) {
            SettingEntity.setIsNeedUploadUserData(SettingEntity.loadSubject(),true);
            StatisticEntity.markDoneBatch("chinese-english", list_all_done);
        }
    }

    /**
     * Errors while setting up audio are logged and ignored, so a playback failure cannot break a
     * list switch.
     */
    public void updateAudioOnceManageEntity(SectionExamWordListView view) {
        try {
            updateAudioOnceManageEntityHandler(view);
        } catch (Exception e) {
            LogUtil.print(e.toString());
        }
    }

    /**
     * Restarts looping playback for the given list view. It does nothing when the view is null,
     * auto-play is off for "wordgroup-home", or no group data has loaded yet.
     */
    public void updateAudioOnceManageEntityHandler(final SectionExamWordListView final_section_word_list_view) {
        if (final_section_word_list_view == null)
            return ;
        //检查自动播放设置
        if (!SPConfigView.isAutoPlay("wordgroup-home"))
            return ;

        if (expression_list == null)
            return ;
        if (paragraph_list_hint_all == null || paragraph_list_hint_all.size() == 0)
            return ;

        // The entity is created once. Later calls stop its downloads and playback and reset its
        // state before it gets a new listener and queue, so two queues never play at once.
        if (audio_once_entity == null) {
            audio_once_entity = new AudioManageNewEntity();
            audio_once_entity.parent_activity = WordGroupSimpleActivity.this;
        } else {
            audio_once_entity.stopDownload();
            audio_once_entity.stopAudioPlay();
            audio_once_entity.statInit();
        }
        audio_once_entity.is_audio_sample = false;

        audio_once_entity.setMyListener(new AudioManageNewEntity.onMyListener() {

            @Override
            public void onStartDownloadOneAudioFile(int seq) {
            }

            @Override
            public void onFinishDownloadOneAudioFile(int seq) {
            }

            @Override
            public void onFailureDownloadOneAudioFile(int seq) {
            }

            @Override
            public void onMemoryNotEnough() {
            }

            @Override
            public void onPosition(int index, int duration, int cursor) {
            }

            @Override
            public boolean onNotifyCompleteAt(int paragraph_index) {
                return true;
            }

            @Override
            public void onNotifyStartHandleExampleAt(int paragraph_index) {

            }

            @Override
            public void onNotifyDataSetChangedByAudioManage() {
            }

            // Runs as the player moves to queue item index. It highlights the item's seq and
            // scrolls to the row mapped by seq_map_auto_audio, using the starting row as
            // reference.
            @Override
            public void onTimerHandler(int index) {
                //根据索引自动移动列表
                if (!MyUtil.isValidListAndSeq(paragraph_list_auto_audio, index)) {
                    return;
                }
                ParagraphBean paragraph_bean = paragraph_list_auto_audio.get(index);
                if (paragraph_bean == null) {
                    return;
                }
                // In the hint queue, seq is the paragraph's own seq. In the one-by-one queue, seq
                // is the play ordinal, and the map turns it into the row index.
                String str_seq = paragraph_bean.getSeq();
                int visibleItemPosition = SPStringUtil.toInteger(str_seq); //获取段落原始的序列号
                str_seq = seq_map_auto_audio.get(str_seq); //获取对应段落的位置
                int num = SPStringUtil.toInteger(str_seq);

                //移动列表
                boolean is_auto_scroll = false;
                int type = 0;
                // The hint and one-by-one modes scroll in style 1 when the config allows
                // auto-scroll. The multi-line mode never scrolls here.
                if (is_show_hint) {
                    //全部提示
                    type = 1;
                    is_auto_scroll = SPConfigView.isAutoScroll();
                } else if (!is_show_wordonly_multioneline) {
                    //逐个播放
                    type = 1;
                    is_auto_scroll = SPConfigView.isAutoScroll();
                } else {
                    //连读
                    type = 0;
                }
                //驱动自动播放当前句子结果
                final_section_word_list_view.setAutoAudioExpressionSeq(visibleItemPosition);
                if (is_auto_scroll) {
                    //驱动自动播放时的列表居中行为
                    final_section_word_list_view.scrollToParagraph(num, first_secrollseq_auto_audio, type);
                }
            }
        });

        // Refreshes the entity's settings before the new queue is built.
        audio_once_entity.updateEntity();

        //转化化播放列表
        int seq = makeParagraphListToAutoAudio();
        // is_all_cycle makes the queue repeat. Playback starts at the returned index, which the
        // view also highlights.
        audio_once_entity.is_all_cycle = true;
        audio_once_entity.paragraph_list = paragraph_list_auto_audio;
        if (paragraph_list_auto_audio != null && paragraph_list_auto_audio.size() > 0) {
            //设置面板提示及回调参数
            final_section_word_list_view.setAutoAudioExpressionSeq(seq);
            audio_once_entity.clickPlayOrPause(seq);
        }
    }

    /**
     * Reuses the same list and map objects, cleared, so the entity and the timer callback keep
     * their references. The hint mode takes priority over the multi-line mode, and the one-by-one
     * mode is the default. Returns the queue index to start from.
     */
    public int makeParagraphListToAutoAudio() {

        //生成自动播放的音频地址列表
        if (paragraph_list_auto_audio == null) {
            paragraph_list_auto_audio = new ArrayList<ParagraphBean>();
        } else
            paragraph_list_auto_audio.clear();
        if (seq_map_auto_audio == null) {
            seq_map_auto_audio = new HashMap<String, String>();
        } else
            seq_map_auto_audio.clear();

        if (is_show_hint) {
            return makeParagraphListToAutoAudioByHint();
        }

        if (is_show_wordonly_multioneline) {
            return makeParagraphListToAutoAudioByMultiOneLine();
        }
        return makeParagraphListToAutoAudioByOneOneLine();
    }

    /**
     * Queues each "expression-portrait" paragraph that has an expression key: first its key, then
     * its text if that is not empty. Both items carry the paragraph's seq, and that seq maps to
     * the paragraph's row.
     */
    public int makeParagraphListToAutoAudioByHint() {
        if (paragraph_list_auto_audio == null || paragraph_list_hint_all == null)
            return -1;

        ParagraphBean paragraph_bean;
        int k = 0; //播放的序列号
        int k_visible = -1;
        int paragraph_index = -1;
        int k_first = -1;
        int paragraph_index_first = -1;
        for (int i = 0; i < paragraph_list_hint_all.size(); i++) {
            paragraph_bean = paragraph_list_hint_all.get(i);
            if (paragraph_bean == null)
                continue;
            String str_type = SPStringUtil.checkNull(paragraph_bean.getType());
            if (!str_type.equals("expression-portrait"))
                continue;

            String expression = SPStringUtil.checkNull(paragraph_bean.getExpressionkey());
            String example = SPStringUtil.checkNull(paragraph_bean.getText());
            String str_seq = SPStringUtil.checkNull(paragraph_bean.getSeq());

            boolean is_have_compass = true;
            if (SPStringUtil.isEmpty(expression)) {
                is_have_compass = false;
            }
            if (!is_have_compass) {
                continue;
            }

            // This row index is used by onTimerHandler for scrolling. Two paragraphs with the same
            // seq would keep only the later row.
            seq_map_auto_audio.put(str_seq, "" + i);

            paragraph_bean = new ParagraphBean();
            paragraph_bean.setType("iexamplev");
            paragraph_bean.setText(expression);
            paragraph_bean.setSeq(str_seq);
            paragraph_list_auto_audio.add(paragraph_bean);
            // Records the first playable item as the fallback start, e.g. k_first = 0 at whichever
            // row first qualifies.
            if (k_first < 0) {
                k_first = k;
                paragraph_index_first = i;
            }
            k++;
            // Picks the first expression item at or after the saved visible row. For example, with
            // a saved row of 5 and playable rows 2, 4 and 6, each with text, items 0 to 3 come
            // from rows 2 and 4, and row 6 gives k_visible = 4 and paragraph_index = 6.
            if (k_visible < 0 && first_visibleitem_seq_wordportraitlist >= 0 && i >= first_visibleitem_seq_wordportraitlist) {
                k_visible = k - 1;
                paragraph_index = i;
            }

            // Example items are added after the visible check, so the start point is always an
            // expression item, never its example.
            String str_example = SPStringUtil.checkNull(example);
            if (SPStringUtil.isEmpty(str_example)) {

            } else {
                paragraph_bean = new ParagraphBean();
                paragraph_bean.setType("iexamplev");
                paragraph_bean.setText(str_example);
                paragraph_bean.setSeq(str_seq);
                paragraph_list_auto_audio.add(paragraph_bean);
                k++;
            }
        }

        //进行音频文件对应设置
        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_auto_audio);
        //检测段落类型
        ParagraphAreaView.checkParagraphListType(paragraph_list_auto_audio);

        //确定起始播放位置
        if (k_visible > 0) {
            // A k_visible of 0 falls through to the fallback, which picks the same item and row.
            // With nothing playable, both results are -1 and the caller skips playback.
            first_secrollseq_auto_audio = paragraph_index;
            return k_visible;
        }
        first_secrollseq_auto_audio = paragraph_index_first;
        return k_first;
    }

    /**
     * Queues the expression key of each "expression-bk" paragraph in the word-only list. Here seq
     * is the play ordinal k, not the paragraph's own seq.
     */
    public int makeParagraphListToAutoAudioByOneOneLine() {
        if (paragraph_list_auto_audio == null || paragraph_list_wordonly == null)
            return -1;

        ParagraphBean paragraph_bean;
        int k = 0; //播放的序列号
        int k_visible = -1;
        int paragraph_index = -1;
        int k_first = -1;
        int paragraph_index_first = -1;
        for (int i = 0; i < paragraph_list_wordonly.size(); i++) {
            paragraph_bean = paragraph_list_wordonly.get(i);
            if (paragraph_bean == null)
                continue;
            String str_type = SPStringUtil.checkNull(paragraph_bean.getType());
            if (!str_type.equals("expression-bk"))
                continue;

            String expression = SPStringUtil.checkNull(paragraph_bean.getExpressionkey());

            boolean is_have_compass = true;
            if (SPStringUtil.isEmpty(expression)) {
                is_have_compass = false;
            }
            if (!is_have_compass) {
                continue;
            }

            // The key is the ordinal k, so onTimerHandler can find the row from the item's seq.
            // For example, play item 2 coming from row 5 maps "2" to "5".
            seq_map_auto_audio.put("" + k, "" + i);

            paragraph_bean = new ParagraphBean();
            paragraph_bean.setType("iexamplev");
            paragraph_bean.setText(expression);
            paragraph_bean.setSeq("" + k);
            if (k_first < 0) {
                k_first = k;
                paragraph_index_first = i;
            }
            k++;
            // Uses first_visibleitem_seq_wordlist, which clickHint saves when it leaves this list,
            // with the same start-point rule as the hint builder.
            if (k_visible < 0 && first_visibleitem_seq_wordlist >= 0 && i >= first_visibleitem_seq_wordlist) {
                k_visible = k - 1;
                paragraph_index = i;
            }

            paragraph_list_auto_audio.add(paragraph_bean);
        }

        //进行音频文件对应设置
        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_auto_audio);
        //检测段落类型
        ParagraphAreaView.checkParagraphListType(paragraph_list_auto_audio);

        //确定起始播放位置
        if (k_visible > 0) {
            first_secrollseq_auto_audio = paragraph_index;
            return k_visible;
        }
        first_secrollseq_auto_audio = paragraph_index_first;
        return k_first;
    }

    /**
     * Queues each non-blank expression_list entry with seq set to its list index. No map entries
     * are added, and playback starts at item 0.
     */
    public int makeParagraphListToAutoAudioByMultiOneLine() {
        if (paragraph_list_auto_audio == null || expression_list == null)
            return -1;

        ParagraphBean paragraph_bean;
        for (int i = 0; i < expression_list.size(); i++) {
            String str_paragraph = SPStringUtil.checkNull(expression_list.get(i));
            if (SPStringUtil.isEmpty(str_paragraph)) {

            } else {
                paragraph_bean = new ParagraphBean();
                paragraph_bean.setType("iexamplev");
                paragraph_bean.setText(str_paragraph);
                paragraph_bean.setSeq("" + i);
                paragraph_list_auto_audio.add(paragraph_bean);

            }
        }

        //进行音频文件对应设置
        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_auto_audio);
        //检测段落类型
        ParagraphAreaView.checkParagraphListType(paragraph_list_auto_audio);
        return 0;
    }

    /**
     * Binds the word-only list. Hiding or showing the tool area only toggles the next row, and the
     * voice button stops the loop player so the two kinds of audio do not overlap.
     */
    private void updateWordListView() {
        section_word_list_view.parent_activity = WordGroupSimpleActivity.this;
        section_word_list_view.source_type = source_type;

        section_word_list_view.is_hide_english_example = false;
        section_word_list_view.is_hide_chinese_example = false;

        //隐藏底部工具栏时的回调
        section_word_list_view.setOnHideToolArea(new ParagraphAreaView.onHideToolAreaListener() {
            @Override
            public void hideToolArea() {
                ll_next.setVisibility(View.GONE);
            }

            @Override
            public void showToolArea() {
                ll_next.setVisibility(View.VISIBLE);
            }
        });
        //隐藏语言时的回调
        section_word_list_view.setOnHideLanguageListener(new ParagraphAreaView.onHideLanguageListener() {
            @Override
            public void onSetHideLanguage(boolean is_hide_english_example, boolean is_hide_chinese_example) {

            }
        });
        //在点击集合段落或展开按钮时的回调
        section_word_list_view.setOnExpressionListener(new ParagraphAreaView.onExpressionListener() {
            @Override
            public void onClickIsOnlyShowMeaning(int paragraph_index) {
            }

            @Override
            public void onClickExpression(int paragraph_index) {
                clickExpression(paragraph_index);
            }

            @Override
            public void onClickExpressionImage() {
            }

            @Override
            public void onClickShowOrHideAllExample(int paragraph_index) {
            }

            @Override
            public void onClickExpressionTitle() {
            }

            @Override
            public void onClickExpressionVoice() {
                stopAudioPlay();
            }

            @Override
            public String onLoadMeaningFullText(int paragraph_index) {
                return "";
            }

            @Override
            public ExpressionOutlineBean loadExpressionOutlineBean() {
                return null;
            }

            @Override
            public boolean onIsDone() {
                return false;
            }

            @Override
            public void onChangeDone() {

            }

            @Override
            public void onClickDone() {

            }

        });

        //设置单词列表
        section_word_list_view.paragraph_list = paragraph_list_wordonly;


        //设置部分播放需要的参数
        section_word_list_view.paragraph_list_by_video = paragraph_list_by_video;


        //构建 ParagraphAreaView 列表
        section_word_list_view.updateUI();
    }

    /**
     * Binds the hint list. Its snapshot callbacks create the snapshot overlay on first use before
     * showing the requested panel.
     */
    private void updateWordPortraitListView() {
        section_wordportrait_list_view.parent_activity = WordGroupSimpleActivity.this;
        section_wordportrait_list_view.source_type = source_type;

        section_wordportrait_list_view.is_hide_english_example = false;
        section_wordportrait_list_view.is_hide_chinese_example = false;

        //隐藏底部工具栏时的回调
        section_wordportrait_list_view.setOnHideToolArea(new ParagraphAreaView.onHideToolAreaListener() {
            @Override
            public void hideToolArea() {
                ll_next.setVisibility(View.GONE);
            }

            @Override
            public void showToolArea() {
                ll_next.setVisibility(View.VISIBLE);
            }
        });
        //隐藏语言时的回调
        section_wordportrait_list_view.setOnHideLanguageListener(new ParagraphAreaView.onHideLanguageListener() {
            @Override
            public void onSetHideLanguage(boolean is_hide_english_example, boolean is_hide_chinese_example) {
            }
        });
        //在点击集合段落或展开按钮时的回调
        section_wordportrait_list_view.setOnExpressionListener(new ParagraphAreaView.onExpressionListener() {
            @Override
            public void onClickIsOnlyShowMeaning(int paragraph_index) {
            }

            // Turns a list position into the paragraph's seq before opening the outline. Void rows
            // shift positions, but seq matches the expression_list index.
            @Override
            public void onClickExpression(int positon) {
                if (!MyUtil.isValidListAndSeq(paragraph_list_hint_all, positon)) {
                    return;
                }
                ParagraphBean paragraph_bean = paragraph_list_hint_all.get(positon);
                if (paragraph_bean == null)
                    return;
                int paragraph_index = SPStringUtil.toInteger(SPStringUtil.checkNull(paragraph_bean.getSeq(), true));
                clickExpression(paragraph_index);
            }

            @Override
            public void onClickExpressionImage() {
            }

            @Override
            public void onClickShowOrHideAllExample(int paragraph_index) {
            }

            @Override
            public void onClickExpressionTitle() {
            }

            @Override
            public void onClickExpressionVoice() {
                stopAudioPlay();
            }

            @Override
            public String onLoadMeaningFullText(int paragraph_index) {
                return "";
            }

            @Override
            public ExpressionOutlineBean loadExpressionOutlineBean() {
                return null;
            }

            @Override
            public boolean onIsDone() {
                return false;
            }

            @Override
            public void onChangeDone() {

            }

            @Override
            public void onClickDone() {

            }
        });
        //弹窗相关的回调
        section_wordportrait_list_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener() {
            // Each snapshot callback below checks snapshot_view for null first, because the
            // overlay is bound only when a panel is first requested.
            @Override
            public void onClickOralSentenceIndexSnapshot(String str_sentence_seq, String str_index_seq) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showOralSentenceIndexView(str_sentence_seq, str_index_seq);
            }

            @Override
            public void onClickOpenCCToEESearchView(String str_book_seq, String str_section_seq, String str_cc) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showCCToEESearchView(str_book_seq, str_section_seq, str_cc);
            }

            @Override
            public void onClickWordInExample(String str_word) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showExpressionSnapshotView(str_word);
            }

            @Override
            public void onClickOpenOralSnapshot(String example) {
            }

            @Override
            public void onClickHide() {
            }

            @Override
            public void onClickOpenExpressionExampleSnapshot(int paragraph_index) {
            }

            @Override
            public void onClickOpenBookSearchSnapshot(String str_book_seq, String str_section_seq) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showBookSearchSnapshotView(str_book_seq, str_section_seq);
            }

            @Override
            public void onClickOpenBookIndexSnapshot(String str_book_seq, String str_section_zh) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showBookIndexSnapshotView(str_book_seq, str_section_zh);
            }

            @Override
            public void onClickOpenSectionSnapshot(String str_section_seq) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showSectionSnapshotView(str_section_seq);
            }

            @Override
            public void onClickOpenGoogleTranslate(String chinese_content) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showGoogleTransView(chinese_content);
            }

            @Override
            public void onClickOpenWeb(String str_chapter_id, String str_source_type, String str_web_seq) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showWebSnapshotView(str_chapter_id, str_source_type, str_web_seq);
            }

            @Override
            public void onShowHintHomeView(String str_chapter_id, String str_source_type, String str_caption, String str_wordgroup_seq) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showHintHomeView(str_chapter_id, str_source_type, str_caption, str_wordgroup_seq);
            }

            @Override
            public void onAlertMemoryNotEnough() {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showAlertMemoryNotEnoughView();
            }
        });


        //设置单词列表
        section_wordportrait_list_view.paragraph_list = paragraph_list_hint_all;


        //设置部分播放需要的参数
        section_wordportrait_list_view.paragraph_list_by_video = paragraph_list_by_video;

        //构建 ParagraphAreaView 列表
        section_wordportrait_list_view.updateUI();
    }

    /**
     * The overlay is looked up once. Its parent is set and its contents refreshed on every call.
     */
    public void updateSnapShotView() {
        if (snapshot_view == null) {
            snapshot_view = (SPSnapshotView) findViewById(R.id.snapshot_view);
        }

        snapshot_view.parent_activity = WordGroupSimpleActivity.this;

        snapshot_view.updateUI();
    }

    /**
     * Returns at once unless the index panel is marked visible. The views and listener are bound
     * the first time, and later calls only pass in the selection and the outline list.
     */
    private void updateContentIndexView(List<OutlineBean> index_list) {
        //视图是否可见
        if (!is_content_index_view_visible) {
            return;
        }
        if (content_index_view == null) {
            rl_content_index = (RelativeLayout) findViewById(R.id.rl_content_index);
            bk_content_index = (RelativeLayout) findViewById(R.id.bk_content_index);
            bk_content_index.setClickable(true);
            bk_content_index.setOnClickListener(WordGroupSimpleActivity.this);
            content_index_view = (ContentIndexView) findViewById(R.id.content_index_view);
            content_index_view.parent_activity = this;

            // Captured once, when the listener is bound. The stat callback keeps using this value
            // even if source_type changes later.
            final String sourceTypeFinal = SPStringUtil.checkNull(source_type);
            content_index_view.setOnMyListener(new ContentIndexView.onMyListener() {

                @Override
                public void onClickSetting() {
                }

                // Items at seq 11 or higher need member privilege, except in test mode or when the
                // source type is "wordfunny". A user without it gets the hint activity and the
                // group does not change.
                @Override
                public void onClickItem(int group, int seq, String str_group) {
                    clickContentIndexView();

                    if(is_inner_test &&  seq>=11){

                    }else{
                        if(seq>=11){
                            boolean toLogin = false;
                            {
                                source_type = SPStringUtil.checkNull(source_type, true);
                                if(!source_type.equals("wordfunny")){
                                    if (!PrivilegeEntity.isHasMemberPrivilege(SettingEntity.loadSubject())) {
                                        toLogin = true;
                                    }
                                }
                            }
                            if (toLogin){
                                SPViewUtil.openHintActivity(activity, "no-content-privilege");
                                return;
                            }
                        }
                    }

                    moveToHandle(seq);
                }

                @Override
                public void onClickHide() {
                }

                // Uses the same rule as onClickItem, but on the group argument. A locked item
                // reports "member"; otherwise the stat for "wordgroup-" plus the source type is
                // returned.
                @Override
                public String onLoadItemStat(int group, String str_group) {
                    if(is_inner_test){
                    }else{
                        if (group >= 11) {
                            boolean toLogin = false;
                            {
                                if(!sourceTypeFinal.equals("wordfunny")){
                                    if (!PrivilegeEntity.isHasMemberPrivilege(SettingEntity.loadSubject())) {
                                        toLogin = true;
                                    }
                                }
                            }
                            if (toLogin){
                                return "member";
                            }

                        }
                    }
                    return SettingEntity.isOpenedByContentIndexStat(SettingEntity.loadSubject(), "wordgroup-" + sourceTypeFinal, str_group);
                }

            });
        }

        // The selection passed to the panel is the current group index, so the panel highlights
        // the group on screen.
        content_index_view.content_seq_selected = group_seq_selected;
        content_index_view.index_list = index_list;
        content_index_view.updateUI();
    }

    private void clickContentIndexView() {
    }

    /**
     * Swaps between the word list and the hint list. The row position of the list being hidden is
     * saved first, and audio is restarted after the mode flag flips, so the builder matches the
     * list now shown.
     */
    private void clickHint() {
        if (view_bk == null || section_word_list_view == null || section_wordportrait_list_view == null) {
            return;
        }
        if (is_show_hint) {
            //切换成普通列表
            is_show_hint = false;
            // Saved for the next visit to the hint list, where makeParagraphListToAutoAudioByHint
            // starts near this row.
            first_visibleitem_seq_wordportraitlist = section_wordportrait_list_view.getFirstItemPos();

            updateAudioOnceManageEntity(section_word_list_view);

            tv_brand.setVisibility(View.VISIBLE);
            if (is_show_wordonly_multioneline) {
                view_bk.setAlpha(0.8f);
            } else {
                view_bk.setAlpha(0.5f);
            }
            section_word_list_view.setVisibility(View.VISIBLE);
            section_wordportrait_list_view.setVisibility(View.GONE);

        } else {
            //切换成提示列表
            is_show_hint = true;
            // Saved for the next visit to the word list, which the one-by-one builder reads.
            first_visibleitem_seq_wordlist = section_word_list_view.getFirstItemPos();

            updateAudioOnceManageEntity(section_wordportrait_list_view);

            view_bk.setAlpha(0.5f);
            tv_brand.setVisibility(View.GONE);
            section_word_list_view.setVisibility(View.GONE);
            section_wordportrait_list_view.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Sets the stat of every "expression-with-more" bean in paragraph_list and skips null beans.
     * Unlike configExpressionUnitStat below, there is no null check on the list itself.
     */
    private void changeMeaningUnitBeanStat(String stat) {
        for (int i = 0; i < paragraph_list.size(); i++) {
            ParagraphBean paragraph_bean = paragraph_list.get(i);
            if (paragraph_bean == null) {
                continue;
            }

            String str_type = SPStringUtil.checkNull(paragraph_bean.getType());
            if (str_type.equals("expression-with-more")) {
                paragraph_bean.setStat(SPStringUtil.checkNull(stat));
            }
        }
    }

    /**
     * Sets the stat of every "meaning-unit" bean in paragraph_list, and does nothing when the list
     * is null.
     */
    private void configExpressionUnitStat(String stat) {
        if (paragraph_list == null) {
            return;
        }

        for (int i = 0; i < paragraph_list.size(); i++) {
            ParagraphBean paragraph_bean = paragraph_list.get(i);
            if (paragraph_bean == null) {
                continue;
            }

            String str_type = SPStringUtil.checkNull(paragraph_bean.getType());
            if (str_type.equals("meaning-unit")) {
                paragraph_bean.setStat(stat);
            }
        }
    }

    private void analyzeTitle() {

    }

    //按未掌握优先排序后打开表达大纲
    void startStudy() {
        // WordGroupHomeActivity reorders the group's expressions with unknown ones first, and the
        // outline opens at index 0.
        expression_list_by_proir = new ArrayList<String>();
        WordGroupHomeActivity.analyzeExpListByPriorityUnknown(expression_list, expression_list_by_proir);

        SPViewUtil.openExpressionOutline(WordGroupSimpleActivity.this,
                expression_list_by_proir, 0, "", "", source_type, false, true);
    }

    /**
     * Opens the outline on a rotated copy of expression_list that starts at the clicked entry,
     * each cut to its first "##" part. For example, with four entries and index 2 the order is e2,
     * e3, e0, e1. An invalid index shows a toast.
     */
    void clickExpression(int paragraph_index) {
        if (!MyUtil.isValidListAndSeqByString(expression_list, paragraph_index)) {
            ToastUtil.show("未打开成功 errcode=A1");
            return;
        }

        List<String> example_list = new ArrayList<String>();

        // The loop runs size times and wraps paragraph_index to 0 at the end, so each entry
        // appears exactly once.
        for (int i = 0; i < expression_list.size(); i++) {
            String str_expression = SPStringUtil.checkNull(expression_list.get(paragraph_index));
            if (str_expression.contains("##")) {
                str_expression = SPStringUtil.analyzeFirstStringPart(str_expression, "##");
            }
            example_list.add(str_expression);

            paragraph_index++;
            if (paragraph_index >= expression_list.size()) {
                paragraph_index = 0;
            }
        }

        SPViewUtil.openExpressionOutline(WordGroupSimpleActivity.this,
                example_list, 0, "", "", source_type, false, true);
    }

    /**
     * Only the third tool button is shown, labelled for deeper study, and it opens startStudy. The
     * first button's handler stops every audio source and shows the next row again.
     */
    public void updateToolAreaView() {
        tool_area_view.setOnToolAreaListener(new ToolAreaViewByOdd.onMyListener() {

            @Override
            public void clickFirst() {
                stopAudioPlay();
                if (section_word_list_view != null) {
                    section_word_list_view.stopAudio();
                }
                if (section_wordportrait_list_view != null) {
                    section_wordportrait_list_view.stopAudio();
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

        // The visibility flags are set before updateUI and the text is set after it.
        tool_area_view.settingOfVisibility(false, false, true, false, false);
        tool_area_view.settingOfSourceType("wordgroup-home");
        tool_area_view.updateUI(WordGroupSimpleActivity.this);
        tool_area_view.settingOfText("", "", "深入学", "", "");
        tool_area_view.settingOfHintText("" + seq_hint);
        tool_area_view.settingOfConfigText("设置");
    }

    /**
     * The listener is registered again on every open. Both mode options reload through
     * updateActivityUI, and close hides the panel.
     */
    public void showConfigView() {
        if (config_view == null) {
            config_view = (SPConfigViewToWordGroup) findViewById(R.id.config_view);
        }

        config_view.parent_activity = WordGroupSimpleActivity.this;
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
    }

    public void hideConfigView() {
        if (config_view == null) {
            return;
        }
        config_view.setVisibility(View.GONE);
        is_config_view_visible = false;
    }

    /**
     * Stops with a toast on the first group. Otherwise MyUtil.prevSeq picks the new index, and the
     * old id is removed from the shared map before the switch.
     */
    private void prevHandle() {
        if (group_list == null) {
            return;
        }

        if (group_seq_selected == 0) {
            ToastUtil.show("\n已经是第一个了\n  ");
            return;
        }

        int new_group_seq_selected = MyUtil.prevSeq(group_seq_selected, group_list.size());
        String group_id = "" + new_group_seq_selected;
        group_seq_selected = new_group_seq_selected;
        SPViewUtil.removeFromWordGroupMap(this.group_id);
        switchHandle(group_id);
    }

    /**
     * Finishes the activity after the last group, e.g. index 4 of five groups. Otherwise
     * MyUtil.nextSeq picks the next index.
     */
    private void nextHandle() {
        if (group_list == null  || group_list.size() == 0) {
            return;
        }

        // This check is what ends the session, because clickAllKnown calls this after marking the
        // group done.
        if (group_seq_selected == group_list.size() -1) {
            finish();
            return;
        }

        int new_group_seq_selected = MyUtil.nextSeq(group_seq_selected, group_list.size());
        String group_id = "" + new_group_seq_selected;
        group_seq_selected = new_group_seq_selected;
        SPViewUtil.removeFromWordGroupMap(this.group_id);
        switchHandle(group_id);
    }

    /**
     * Ignores an index outside group_list. Otherwise it jumps straight to that group.
     */
    private void moveToHandle(int seq) {
        if (!MyUtil.isValidListAndSeqByString(group_list, seq)) {
            return;
        }

        String group_id = "" + seq;
        group_seq_selected = seq;
        SPViewUtil.removeFromWordGroupMap(this.group_id);
        switchHandle(group_id);
    }

    /**
     * The callers have already set group_seq_selected. This stores the id, clears the captions and
     * saved positions, returns to the word list and hides languages as on a fresh start.
     */
    private void switchHandle(String group_id) {
        if (group_id == null) {
            ToastUtil.show("\n切换未成功\n");
            return;
        }

        this.group_id = group_id;
        group_caption_hide = "";
        group_caption_simple = "";
        group_caption_full = "";
        section_desc = "";

        first_visibleitem_seq_wordlist = -1;
        first_visibleitem_seq_wordportraitlist = -1;
        is_show_hint = false;

        is_hide_english_example = true;
        is_hide_chinese_example = false;

        // Stops the old group's audio before the reload, because the background load and the
        // restart of audio happen later on.
        stopAudioPlay();
        updateActivityUI();
    }

    /**
     * Returns true only when the activity should finish. An open index panel or config panel is
     * closed first, and otherwise the snapshot overlay gets a chance to consume the back press.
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

        return !MainActivity.handleWhenBackKeydown(snapshot_view);
    }

    /**
     * Back follows the same order as clickBack: the index panel, then the config panel, then the
     * snapshot overlay. Back is passed to the system only when the overlay does not handle it, and
     * other keys always are.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean is_handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (is_content_index_view_visible) {
                clickContentIndexView();
            } else if (is_config_view_visible) {
                hideConfigView();
            } else {
                is_handled = MainActivity.handleWhenBackKeydown(snapshot_view);
            }
        } else {
            is_handled = false;
        }
        if (is_handled) {
            return is_handled;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Same three calls as the reset in updateAudioOnceManageEntityHandler. It does nothing before
     * playback has first been set up.
     */
    private void stopAudioPlay() {
        if (audio_once_entity != null) {
            audio_once_entity.stopDownload();
            audio_once_entity.stopAudioPlay();
            audio_once_entity.statInit();
        }
    }

    /**
     * The top test buttons and the bottom tool buttons call the same actions, so either layout
     * from initUI works.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bk_content_index:  //目录界面
                clickContentIndexView();
                break;
            case R.id.iv_next:   //全部已知
                clickAllKnown();
                break;
            case R.id.iv_hint:  //全部提示
                clickHint();
                break;
            case R.id.rl_contentlist_inner_test:
                clickContentIndexView();
                break;
            case R.id.rl_setting_inner_test:
                showConfigView();
                break;
            case R.id.rl_next_inner_test:
                clickAllKnown();
                break;
            case R.id.rl_hint_inner_test:
                clickHint();
                break;
            case R.id.rl_finish:
                if (clickBack()) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Forwards onResume to both lists, then redraws them if is_change_done was set while the
     * screen was hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (section_word_list_view != null) {
            section_word_list_view.onResume();
        }

        if (section_wordportrait_list_view != null) {
            section_wordportrait_list_view.onResume();
        }

        if (is_change_done) {
            if (section_word_list_view != null) {
                section_word_list_view.onNotifyDataSetChanged();
            }
            if (section_wordportrait_list_view != null) {
                section_wordportrait_list_view.onNotifyDataSetChanged();
            }
        }
        is_change_done = false;

    }

    /**
     * Clears the shared flag so only changes made after this point trigger a refresh, and stops
     * audio before the system pauses the activity.
     */
    @Override
    public void onPause() {
        is_change_done = false;
        if (section_word_list_view != null) {
            section_word_list_view.onPause();
        }
        if (section_wordportrait_list_view != null) {
            section_wordportrait_list_view.onPause();
        }

        stopAudioPlay();
        super.onPause();
    }

    /**
     * Removes the current group id from the shared map that updateUI added it to, then releases
     * both lists.
     */
    @Override
    public void onDestroy() {
        if (!SPStringUtil.isEmpty(group_id)) {
            SPViewUtil.removeFromWordGroupMap(group_id);
        }
        if (section_word_list_view != null) {
            section_word_list_view.onDestroy();
        }
        if (section_wordportrait_list_view != null) {
            section_wordportrait_list_view.onDestroy();
        }

        super.onDestroy();

    }

}
