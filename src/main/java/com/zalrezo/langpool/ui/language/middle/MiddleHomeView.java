/*
 * Builds the oral-learning home list: a RelativeLayout that inflates its own layout, works out
 * sentence-group, card, fun-video and review figures on a background thread, and then copies them
 * into a MiddleHomeAdapter on the UI thread. triggerUpdateUI inflates the views once through
 * initUI and starts updateData. The loaders fill plain fields, and startUpdateUI hands those
 * fields to the adapter, then checks whether newer data files should be downloaded. The adapter
 * and the side navigation report clicks as string tags, and clickItem maps each tag to the screen
 * it opens. A static sentence-group map and a static head-image index are shared by all instances;
 * a successful download of the sentence file sets the map back to null.
 */
package com.zalrezo.langpool.ui.language.middle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.CommonUnitBean;
import com.zalrezo.langpool.bean.IndexBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.bean.ParamBean;
import com.zalrezo.langpool.bean.StatisticBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.common.StatisticEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.BookSectionEntity;
import com.zalrezo.langpool.data.language.FindEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.data.update.NetworkUpdateEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.ui.common.NavigationSideView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.ki.KiMapView;
import com.zalrezo.langpool.ui.language.book.BookChapterActivity;
import com.zalrezo.langpool.ui.language.book.SectionCardView;
import com.zalrezo.langpool.ui.language.oral.OralLearnByGroupView;
import com.zalrezo.langpool.ui.language.oral.OralReviewView;
import com.zalrezo.langpool.ui.language.oral.OralTestCardView;
import com.zalrezo.langpool.ui.language.search.MaterialSearchBookView;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.ui.subject.SubjectArticleView;
import com.zalrezo.langpool.ui.subject.SubjectNavView;
import com.zalrezo.langpool.ui.subject.SubjectPictureListInOneItemAdapter;
import com.zalrezo.langpool.ui.subject.SubjectPictureListView;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.zalrezo.langpool.data.Constants.SP_Hint_Common_Unsuccessful;
import static com.zalrezo.langpool.data.SPStringUtil.analyzeFirstStringPart;
import static com.zalrezo.langpool.data.SPStringUtil.analyzeSecondStringPart;
import static com.zalrezo.langpool.data.SPStringUtil.analyzeSecondStringPartWithNull;
import static com.zalrezo.langpool.data.SPStringUtil.checkNull;
import static com.zalrezo.langpool.data.SPStringUtil.isEmpty;
import static com.zalrezo.langpool.data.SPStringUtil.stringToList;
import static com.zalrezo.langpool.data.language.BookIndexLibrary.captionOfChapter;
import static com.zalrezo.langpool.data.language.BookIndexLibrary.captionSimpleOfSection;
import static com.zalrezo.langpool.data.language.MaterialEntity.analyzeMaterialCaption;
import static com.zalrezo.langpool.data.language.SPLanguageUtil.adjustCharacter;
import static com.zalrezo.langpool.ui.common.SPViewUtil.loadImageBackgroundWithGIF;
import static com.zalrezo.langpool.ui.common.SPViewUtil.nextImageSeq;
import static com.zalrezo.langpool.ui.common.SPViewUtil.openMaterialHomeActivityByMulti;
import static com.zalrezo.langpool.utils.LogUtil.printError;
import static com.zalrezo.langpool.utils.MyUtil.isValidListAndSeqByOutline;
import static com.zalrezo.langpool.utils.MyUtil.isValidListAndSeqByString;

public
class MiddleHomeView extends RelativeLayout implements View.OnClickListener {
    /**
     * Never filled in this class; updateAdapter passes this reference to the adapter as it is.
     */
    private Map<String, String> statistic_map;

    /**
     * Static head-image index shared by every instance. nextImageSeq advances it only when no URL
     * is stored for the current index, so the next request tries a different index.
     */
    private static int image_seq = 1;

    public static boolean is_change;

    private NavigationSideView navigation_side_view;

    private RecyclerView rv;

    private TextView tv_title;
    private RelativeLayout rl_title, rl_image_bk;

    private SwipeRefreshLayout srl;

    public Activity parent_activity;

    private MiddleHomeAdapter rvAdapter;
    /**
     * Static cache of the sentence-group file. It maps each section key to its sentence list, and
     * a "section-list" entry holds the ordered groups. loadSectionList and loadSentenceList fill
     * it on first use, and a successful download of the sentence file sets it back to null so the
     * next load reads the file again.
     */
    private static Map<String, List<OutlineBean>> booksentence_map;
    private static boolean is_first = true;
    /**
     * Stays false in this class; the adapter reads it through onIsShowComment.
     */
    private static boolean is_show_comment = false;

    private ImageView iv_image_bk;
    private ProgressBar pb_loading;

    private List<OutlineBean> chapter_outline_list;
    public List<OutlineBean> profile_list_article;
    private List<OutlineBean> profile_list_hhh;
    /**
     * Loaded once by loadProfileListByOralClip. The adapter reads the entry at
     * seq_selected_webmask through onLoadFirstOutlineBeanByTalking.
     */
    private List<OutlineBean> profile_list_webmask;//oralclip

    /**
     * Each entry is one row layout string that holds chapter keys. clickSubjectListItemBy3 and
     * clickSubjectListItemBy2 split it, and loadChapterData fills it.
     */
    private List<String> chapter_layout_list;

    //参数
    private List<OutlineBean> section_list;//最终组句子列表
    /**
     * Keys of the groups already marked done, set by analyzeNumberBySectionReview. The
     * "event-review-oral-by-section" tag hands this list to OralReviewView.
     */
    public List<String> section_list_review;
    /**
     * Key of the chapter clicked last. updateAdapter turns it into the chapter id that the adapter
     * highlights.
     */
    public String chapter_key_selected;

    /**
     * Set by the setOnMyListener overload that takes onMyListener.
     */
    private onMyListener listener;
    /**
     * Receives the side-navigation single click, the "event-hint-withtimer" tag and the
     * "event-switch" notice sent after the oral level changes. Each forward is skipped while this
     * is null.
     */
    private SPListenerHolder.onViewListener viewListener;

    public
    MiddleHomeView(Context context) {
        super(context);
    }

    public
    MiddleHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public
    MiddleHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public
    void triggerUpdateUI() {
        // rv is null until initUI has run, so the first call inflates the layout and later calls
        // only reload. Exceptions thrown while inflating or starting the reload are logged here
        // and not rethrown. Failures inside the background thread are caught separately in
        // updateData.
        try {
            if (rv == null) {
                initUI();
            }
            updateData();
        } catch (Exception e) {
            printError(e);
        }
    }

    /*
     * 初始化
     * 此处要求采用findviewbyid 加载所有
     * */
    public
    void initUI() {
        // Returns early once rv exists, so the layout is inflated into this view at most once and
        // the cached view references stay valid.
        if (rv != null) {
            return;
        }

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.middle_home_view, this);

        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_title.setOnClickListener(this);

        rv = (RecyclerView) findViewById(R.id.rv);

        // The list gets a vertical layout manager here, but no adapter yet; initAdapter attaches
        // the adapter on the first updateAdapter call.
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));

        rl_image_bk = (RelativeLayout) findViewById(R.id.rl_image_bk);
        iv_image_bk = (ImageView) findViewById(R.id.iv_image_bk);

        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
    }

    /**
     * Display strings derived from the counts below. Only the two unknown strings are filled, and
     * updateAdapter passes those two on.
     */
    public String text_total_bycard = "", text_done_bycard = "", text_unknown_bycard = "";
    public String text_total_byfunvideo = "", text_done_byfunvideo = "", text_unknown_byfunvideo = "";

    /**
     * Card and fun-video counts. Each reload sets them to zero and then copies them from a
     * ParamBean: param1 is the total, param2 the done count and param3 the unknown count.
     */
    private int total_bycard, done_bycard, unknown_bycard;
    private int total_byfunvideo, done_byfunvideo, unknown_byfunvideo;
    private int seq_beginning;

    /**
     * analyzeNumberByKnownReview sets these to -1 before each load, so -1 reaches the adapter
     * whenever no statistic bean is found.
     */
    private int focus_number = 0;
    private int part_number = 0;
    private int simple_number = 0;
    private int section_number_review;
    public int seq_selected_section;
    private int seq_selected_article;
    public int seq_selected_webmask;
    public int seq_selected_hhh;
    /**
     * Row of the chapter clicked last; -1 means none, and scrollToDefaultChapter does nothing in
     * that case.
     */
    private int seq_selected = -1;

    private String sectionkey_selected = "";
    private String text_sentence_bysection = "";
    private String desc_sentence_bysection = "";
    public String subject_selected = "chinese-english";
    public String moduleName_selected = "";
    public String categoryID_selected = "";
    private String material_id_selected = "";

    private List<String> switch_stat_list;
    /**
     * True unless the current group's stat contains "unknown"; updateAdapter copies it to the
     * adapter.
     */
    private boolean is_section_done = false;
    /**
     * onPause sets this and the next onResume clears it, so each pause causes exactly one adapter
     * refresh on return.
     */
    private boolean is_open_new_activity = false;

    /**
     * 刷新数据
     */
    private
    void refreshDataBySrl() {
        // The spinner is turned off straight away because triggerUpdateUI returns before the
        // background reload ends; pb_loading shows progress until startUpdateUI hides it.
        refreshDataAnyway();
        srl.setRefreshing(false);
    }

    /**
     * 强制刷新
     */
    private
    void refreshDataAnyway() {
        // Raises the static refresh flag of OralLearnByGroupView, then reloads this view.
        OralLearnByGroupView.is_refresh_all_oralbygroup = true;
        triggerUpdateUI();
    }

    private
    void updateData() {
        // Shown on the UI thread before the thread starts, and hidden again only in startUpdateUI.
        pb_loading.setVisibility(VISIBLE);

        new Thread() {
            @Override
            public
            void run() {
                try {
                    // The six loaders run in this order and only compute fields; no view is
                    // touched off the UI thread. If one of them throws, the loaders after it are
                    // skipped, but the UI update below still runs with whatever fields were
                    // already set.
                    loadSentenceBySection();
                    loadSentenceByCard();
                    loadSentenceByFunVideo();
                    analyzeNumberBySectionReview();
                    analyzeNumberByKnownReview();
                    loadProfileListByArticle();
                } catch (Exception e) {
                    printError(e);
                }
                // Posts back through parent_activity, so parent_activity must be set before any
                // reload starts; the views are updated only inside this Runnable.
                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public
                    void run() {
                        try {
                            startUpdateUI();//开始更新
                        } catch (Exception e) {
                            printError(e);
                        }
                    }
                });
            }
        }.start();
    }

    private
    void loadSentenceBySection() {

        // The group list is loaded only while section_list is null, and the position goes back to
        // the first group at that moment. Later calls keep both the list and seq_selected_section,
        // which lets clickNextSection step through the groups.
        if (section_list == null) {
            section_list = loadSectionList();

            seq_selected_section = 0;//每次这里都要初始化
            sectionkey_selected = "";
        }

        // Holds the total number of groups rather than a remainder; it is zero when the list is
        // null or empty.
        int section_remainder = 0;//无后续组句子
        if (section_list != null && section_list.size() > 0) {
            section_remainder = section_list.size();
        }

        if (isValidListAndSeqByOutline(section_list, seq_selected_section)) {
            OutlineBean outlineBean = section_list.get(seq_selected_section);
            if (outlineBean != null) {
                sectionkey_selected = checkNull(outlineBean.getSectionkey());

                String section_caption = analyzeDescSuffix(sectionkey_selected, false);
                // The caption is wrapped in full-width parentheses only when it is not empty;
                // otherwise nothing is appended after the count.
                if (!isEmpty(section_caption)) {
                    section_caption = "（" + section_caption + "）";
                }

                // The description stays empty when there is at most one group or when the position
                // is on the last group. Otherwise it counts the groups from the current one to the
                // end, so 5 groups at position 1 give 5 - 1 = 4 and the text "4组" plus the
                // caption.
                if (section_remainder <= 0) {//无组句子
                    desc_sentence_bysection = "";//当前页描述
                } else if (section_remainder == 1) {//最后一个
                    desc_sentence_bysection = "";
                } else if (section_remainder == seq_selected_section + 1) {//最后一个
                    desc_sentence_bysection = "";
                } else {
                    desc_sentence_bysection = (section_remainder - seq_selected_section) + "组" + section_caption;
                }

                // Uses the key of the current group, so the preview always matches the description
                // set just above.
                text_sentence_bysection = analyzeSentenceTextBySection(sectionkey_selected);

                // The stat was written into the bean by loadSectionList, so this reflects the done
                // state at the time the list was last built.
                if (checkNull(outlineBean.getStat()).contains("unknown")) {
                    is_section_done = false;
                } else {
                    is_section_done = true;
                }
            }
        }
    }

    /**
     * 根据sectionkey 返回例句描述后缀
     *
     * @param sectionkey sectionkey
     * @return 目前恒为空
     */
    public static
    String analyzeDescSuffix(String sectionkey, boolean is_need_simple) {
        /*
        目前简化，不判断同页和同章节了。
        * */

        String selected_section = BookIndexLibrary.sectionIDFromKeyToSection("chinese-english", sectionkey);
        // The section key is resolved under the fixed subject "chinese-english", not under the
        // saved subject that loadSentenceList uses.
        String selected_page = checkNull(captionSimpleOfSection(selected_section));

        String selected_chapter = checkNull(captionOfChapter(SPLanguageUtil.chapterOfSection(selected_section)));

        return "";
    }

    /**
     * 根据组句子返回 字符串例句ui
     *
     * @return 不足6句时用空行补齐
     */
    public
    static String analyzeSentenceTextBySection(String sectionkey) {
        // Builds the preview text from loadSentenceList, one line per sentence. A null or empty
        // list gives seven dash lines separated by newlines.
        List<OutlineBean> list_sentence = loadSentenceList(sectionkey);

        if (list_sentence == null || list_sentence.size() == 0) {
            return "-\n-\n-\n-\n-\n-\n-";
        }

        int max_size = 6;

        String text = "";
        for (int i = 0; i < list_sentence.size(); i++) {
            OutlineBean outlineBean = list_sentence.get(i);
            if (outlineBean == null) {
                continue;
            }

            // Null beans and blank sentences are skipped and add no line.
            String sentence = checkNull(outlineBean.getText());
            if (isEmpty(sentence)) {
                continue;
            }

            // Sentences longer than 13 characters are cut to their first 12 characters followed by
            // " ...". A 20-character sentence therefore shows 12 characters plus the suffix, while
            // one of exactly 13 characters is kept whole.
            if (sentence.length() > 13) {
                sentence = sentence.substring(0, 12) + " ...";
            }

            text = text + sentence + "\n";
        }

        // size counts every list entry, including the null or blank ones skipped above, so the
        // padding can leave fewer than six lines in total when entries were dropped.
        int size = list_sentence.size();//实际句子数量，防止不够的情况

        //[2、补齐个数]
        int left_count = 0;//缺失个数
        // Pads with blank lines up to six entries; 4 sentences, for example, add 6 - 4 = 2
        // newlines. With six or more sentences all of them are kept and "......" is appended
        // instead.
        if (size < max_size) {
            left_count = max_size - size;
            for (int i = 0; i < left_count; i++) {
                text = text + "\n";
            }
        }

        if (size >= max_size && !isEmpty(text)) {
            text = text + "......";
        }

        return text;
    }

    /**
     * 点击下一组
     *
     */
    private
    void clickNextSection() {
        // An empty list or a negative position only shows the failure toast, and nothing is marked
        // done.
        if (section_list == null || section_list.size() == 0) {
            ToastUtil.show(SP_Hint_Common_Unsuccessful);
            return;
        }

        if (seq_selected_section < 0) {
            ToastUtil.show(SP_Hint_Common_Unsuccessful);
            return;
        }

        //1、更新状态
        if (!SectionCardView.isDone("section", sectionkey_selected)) {
            // Marks the current group done at most once and flags OralReviewView. This happens
            // before the index check, so the last group is also marked when the user reaches it.
            SectionCardView.markDone("section", sectionkey_selected);
            OralReviewView.is_change = true;
        }

        //2、更新下标
        if (seq_selected_section >= section_list.size() - 1) {
            ToastUtil.show("最后一个了，可下拉刷新一下");
            //到末尾了，提示用户下拉刷新
            if (rvAdapter != null) {
                rvAdapter.notifyDataSetChanged();
            }
            return;
        } else {
            seq_selected_section++;
        }

        //3、刷新ui
        loadSentenceBySection();
        updateAdapter();
    }

    /**
     * 加载组句子列表
     * 优先返回未掌握的组句子，全部掌握时返回完整列表
     */
    private static
    List<OutlineBean> loadSectionList() {
        // Shares the static map with loadSentenceList, so whichever of the two runs first reads
        // the file for the saved subject; null is returned when the file cannot be read.
        if (booksentence_map == null) {
            String subject = SettingEntity.loadSubject();
            booksentence_map = loadSectionSentenceHotMapFromFile(subject);
            if (booksentence_map == null) {
                return null;
            }
        }

        List<OutlineBean> section_list = booksentence_map.get("section-list");

        if (section_list == null) {
            return null;
        }

        // Writes "done" or "unknown" into each bean in place. The beans are the ones held in the
        // static map, so the cache carries the latest state.
        List<OutlineBean> unknown_list = new ArrayList<>();
        for (int j = 0; j < section_list.size(); j++) {
            OutlineBean outlineBean = section_list.get(j);

            String sectionkey = checkNull(outlineBean.getSectionkey());

            if (SectionCardView.isDone("section", sectionkey)) {
                outlineBean.setStat("done");
            } else {
                outlineBean.setStat("unknown");
                unknown_list.add(outlineBean);
            }
        }

        // Returns the unknown groups in file order. When every group is done, the full list is
        // returned instead, so the user can start over.
        if (unknown_list.size() == 0) {
            return section_list;
        }

        return unknown_list;
    }

    /**
     * 根据sectionkey，读取句子列表
     * 组句子表中没有时，从章节例句中提取
     */
    public static
    List<OutlineBean> loadSentenceList(String sectionkey) {
        // The same lazy load as in loadSectionList; this method returns null only when the map
        // file cannot be read.
        if (booksentence_map == null) {
            String subject = SettingEntity.loadSubject();
            booksentence_map = loadSectionSentenceHotMapFromFile(subject);
            if (booksentence_map == null) {
                return null;
            }
        }

        // A null key is looked up as an empty string through checkNull.
        List<OutlineBean> rand_list_hot = booksentence_map.get(checkNull(sectionkey));

        // When the map has no sentences for this key, the oral examples of the matching section,
        // resolved under the saved subject, are filtered by analyzeTargetSentence. That path
        // returns a list, possibly empty, never null.
        if (rand_list_hot == null || rand_list_hot.size() == 0) {

            String subject = SettingEntity.loadSubject();
            String sectionid = BookIndexLibrary.sectionIDFromKeyToSection(subject, sectionkey);
            List<String> list_sentence = BookSectionEntity.loadOralExampleOfSection(subject, sectionid);
            rand_list_hot = analyzeTargetSentence(list_sentence);
        }

        return rand_list_hot;

    }

    /**
     * @param list_sentence
     * @return 带***标记的句子优先，最多补足到6句
     */
    private static
    List<OutlineBean> analyzeTargetSentence(List<String> list_sentence) {
        List<OutlineBean> rand_list_hot = new ArrayList<>();

        if (list_sentence == null || list_sentence.size() == 0) {
            return rand_list_hot;
        }

        List<String> keep_list = new ArrayList<>();
        List<String> alternate_list = new ArrayList<>();

        Map<String, String> sort_map = new HashMap<>();//避免相同的例句

        if (keep_list == null || alternate_list == null) {
            return rand_list_hot;
        }

        for (int j = 0; j < list_sentence.size(); j++) {

            String full_sentence = list_sentence.get(j);
            if (isEmpty(full_sentence)) {
                continue;
            }

            // Only the Chinese part of each line is used, and it is cut before the first "【" when
            // one is present.
            String chn_sentence = checkNull(SPLanguageUtil.extractChnSentence(full_sentence));

            if (chn_sentence.contains("【")) {
                chn_sentence = analyzeFirstStringPart(chn_sentence, "【");
            }

            // Duplicates are detected on this cut Chinese text, so the first occurrence of a
            // sentence decides whether it counts as marked or unmarked.
            if (!isEmpty(sort_map.get(chn_sentence))) {
                continue;//去除重复添加
            } else {
                sort_map.put(chn_sentence, chn_sentence);

                if (full_sentence.contains("***")) {
                    keep_list.add(chn_sentence);
                } else {
                    alternate_list.add(chn_sentence);
                }
            }
        }

        for (int i = 0; i < alternate_list.size(); i++) {
            String sentence = alternate_list.get(i);
            if (isEmpty(sentence)) {
                continue;
            }

            // Unmarked sentences pass through adjustCharacter before they are added; every kept
            // sentence passes through it once more in the loop below.
            sentence = adjustCharacter(sentence);

            if (keep_list.size() >= 6) {//例句达到6
                break;
            } else {
                keep_list.add(sentence);
            }
        }

        for (int i = 0; i < keep_list.size(); i++) {
            String sentence = keep_list.get(i);
            if (isEmpty(sentence)) {
                continue;
            }

            OutlineBean dataBean = new OutlineBean();
            if (dataBean == null) {
                continue;
            }

            // A sentence that ends up empty after adjustment is dropped, so the result can hold
            // fewer than six beans even when enough lines existed.
            sentence = adjustCharacter(sentence);

            if (!isEmpty(sentence)) {
                dataBean.setText(sentence);
                rand_list_hot.add(dataBean);
            }
        }

        return rand_list_hot;
    }

    public static
    Map<String, List<OutlineBean>> loadSectionSentenceHotMapFromFile(String subject) {
        // The path comes from the subject, so each subject has its own sentence-group file; the
        // result maps keys to outline lists.
        String filename = SPDataBase.filePathAndNameOfSentenceHotMap(subject);
        return SPDataBase.readDataBaseFileByOutlineListMap(filename);
    }

    /**
     * 根据卡片读取句子数量
     */
    public
    void loadSentenceByCard() {
        // The counts are zeroed first and then copied from the bean, so they show zeros when the
        // statistic finds nothing. Only the unknown count becomes display text.
        done_bycard = 0;
        total_bycard = 0;
        unknown_bycard = 0;

        ParamBean paramBean = new ParamBean();
        analyzeStatisticNumberByCard(paramBean);

        if (paramBean != null) {
            total_bycard = paramBean.getIntParam1();
            done_bycard = paramBean.getIntParam2();
            unknown_bycard = paramBean.getIntParam3();
        }

        text_unknown_bycard = unknown_bycard + "句待学习";
    }

    /**
     * 口语卡片句子统计
     * 参数1-总数，参数2-已掌握，参数3-待学习
     */
    public static
    void analyzeStatisticNumberByCard(ParamBean paramBean) {
        // Fills the caller's bean in place. The method is static and keeps no state of its own.
        if (paramBean == null) {
            return;
        }

        paramBean.setIntParam1(0);
        paramBean.setIntParam2(0);
        paramBean.setIntParam3(0);

        //0、掌握句子
        String subject_selected = SettingEntity.loadSubject();

        // The saved level chooses the material rank: an empty value or "中高级" selects "selective",
        // and any other value selects "basic".
        String oral_level = checkNull(SettingEntity.loadSettingItem(SettingEntity.settingKeyOfOralLevelBySentence(subject_selected)));

        String rank = "selective";
        if (isEmpty(oral_level)) {
            oral_level = "中高级";
        }

        if (oral_level.equals("中高级")) {
            rank = "selective";
        } else {
            rank = "basic";
        }

        String moduleName_selected = "oralsentence";

        List<OutlineBean> list_profile = MaterialEntity.loadMaterialProfileList("chinese-english", moduleName_selected, rank, false);

        // Duplicates by object id are removed before counting, so the total counts distinct
        // entries.
        list_profile = OralTestCardView.adjustProfileListByObjectIDAndDuplicate(list_profile);

        List<OutlineBean> list_sort_profile = ModuleVideoPager.filterProfileListBySentenceMarked(list_profile, null, false, "", false);

        // When the filtered list comes back null or empty while profiles exist, the full list is
        // used instead. Done then becomes 0 and unknown equals the total.
        if (list_profile != null && list_profile.size() > 0) {
            if (list_sort_profile == null || list_sort_profile.size() == 0) {
                list_sort_profile = list_profile;
            }
        }

        int profile_size = 0;
        if (list_profile != null && list_profile.size() != 0) {
            profile_size = list_profile.size();
        }

        int sort_size = 0;
        if (list_sort_profile != null && list_sort_profile.size() != 0) {
            sort_size = list_sort_profile.size();
        }

        int done_count = 0;

        // Done is the total minus the unknown count; 120 profiles with 45 still unknown give 75.
        // If the filtered list were ever longer than the total, done would stay 0.
        if (profile_size >= sort_size) {
            done_count = profile_size - sort_size;
        }

        paramBean.setIntParam1(profile_size);
        paramBean.setIntParam2(done_count);
        paramBean.setIntParam3(sort_size);
    }

    public
    void loadSentenceByFunVideo() {
        // Follows the same pattern as loadSentenceByCard, but for the fun-video statistic.
        total_byfunvideo = 0;
        done_byfunvideo = 0;
        unknown_byfunvideo = 0;

        ParamBean paramBean = new ParamBean();
        analyzeStatisticNumberByFunVideo(paramBean);

        if (paramBean != null) {
            total_byfunvideo = paramBean.getIntParam1();
            done_byfunvideo = paramBean.getIntParam2();
            unknown_byfunvideo = paramBean.getIntParam3();
        }

        text_unknown_byfunvideo = unknown_byfunvideo + "句待学习";
    }

    /**
     * 有趣视频句子统计
     * 参数1-总数，参数2-已掌握，参数3-待学习
     *
     * @param paramBean
     */
    public static
    void analyzeStatisticNumberByFunVideo(ParamBean paramBean) {
        // Fills the caller's bean in place; all three values start at zero so that any early
        // return leaves zeros.
        if (paramBean == null) {
            return;
        }

        paramBean.setIntParam1(0);
        paramBean.setIntParam2(0);
        paramBean.setIntParam3(0);

        int done_sentence = 0;
        int unknown_sentence = 0;

        //0、掌握句子
        String subject_selected = SettingEntity.loadSubject();

        //1、judge statistic
        String moduleName_selected = "oralfunny";
        String categoryId = "all";
        String classstarttime = "";

        // Loads the "oralfunny" profiles for category "all" with an empty start time, then runs
        // them through the level filter with an empty level.
        List<OutlineBean> list_profile = MaterialEntity.loadProfileListByDateAndPeople(subject_selected, classstarttime, moduleName_selected, categoryId, "");

        String oral_level = "";//移除等级区分
        list_profile = ModuleVideoPager.filterProfileListByOralLevel(list_profile, oral_level);

        // A null list after filtering leaves all three counts at zero.
        if (list_profile == null) {
            return;
        }

        for (int i = 0; i < list_profile.size(); i++) {
            OutlineBean outlineBean = list_profile.get(i);
            // The caption of each profile serves as the sentence key. Entries without a caption
            // are not counted at all, so the total can be lower than the number of profiles.
            String sectionkey = outlineBean.getCaption();

            if (isEmpty(sectionkey)) {
                continue;
            }

            // An entry counts as unknown while SectionCardView still needs it learned as type
            // "sentence-chn"; otherwise it counts as done.
            if (SectionCardView.isNeedLearnType("sentence-chn", sectionkey)) {
                unknown_sentence++;
            } else {
                done_sentence++;
            }
        }

        int total = done_sentence + unknown_sentence;
        paramBean.setIntParam1(total);
        paramBean.setIntParam2(done_sentence);
        paramBean.setIntParam3(unknown_sentence);
    }

    /**
     * 统计已掌握的组句子，供复习使用
     */
    private
    void analyzeNumberBySectionReview() {
        // Stores the keys of the done groups and their count for the review card. A null or empty
        // list gives a count of 0, and section_list_review keeps the same reference, which may be
        // null.
        List<String> sectionlist = SectionCardView.loadSectionListByDone("section");

        int size;
        if (sectionlist != null && sectionlist.size() > 0) {
            size = sectionlist.size();
        } else {
            size = 0;
        }

        if (size < 0) {
            size = 0;
        }

        int section_number = size;

        section_list_review = sectionlist;
        section_number_review = section_number;
    }

    /**
     * 统计已掌握句子数量
     * 返回
     * simple_number
     * part_number
     * focus_number
     *
     */
    private
    void analyzeNumberByKnownReview() {
        // Starts from -1, which stays in place when no bean is found. Otherwise the values come
        // from the "statistic-done" record of type "sentence-chn" for the saved subject.
        simple_number = -1;
        part_number = -1;
        focus_number = -1;

        StatisticBean statisticBean = StatisticEntity.LoadStatisticDataByCommon(SettingEntity.loadSubject(), "sentence-chn", "statistic-done");

        if (statisticBean != null) {
            simple_number = statisticBean.getSimple();
            part_number = statisticBean.getPart();
            focus_number = statisticBean.getFocus();
        }
    }

    /**
     * 加载章节布局列表
     */
    public
    void loadChapterData() {
        // updateData does not call this. chapter_layout_list stays null until it runs, and
        // clickSubjectListItemBy3 and clickSubjectListItemBy2 reject every row until then.
        chapter_layout_list = BookIndexLibrary.loadChapterLayoutListBy3Simple();
    }

    public
    List<OutlineBean> loadProfileListByOralClip() {
        // The list is loaded once and then cached for the subject_selected of the first call,
        // while the preferred index is recomputed from that cached list on every call.
        if (profile_list_webmask == null) {
            profile_list_webmask = MaterialEntity.loadMaterialProfileList(subject_selected, "oralclip", "all", true);
        }

        //依赖于文件加载好之后
        seq_selected_webmask = MaterialEntity.analyzeSeqByPrior(profile_list_webmask, subject_selected, "oralclip", "all");
        return profile_list_webmask;
    }

    /**
     * 加载口语文章列表
     */
    public
    void loadProfileListByArticle() {
        //判断是否读取数据
        boolean is_load_knowledge = SettingEntity.isOpenArticleInDB(SettingEntity.loadSubject());
        // When article loading is off, the list becomes null and the index -1, so the adapter gets
        // a null list on the next update.
        if (!is_load_knowledge) {
            profile_list_article = null;
            seq_selected_article = -1;
            return;
        }

        KiMapView.loadSubjectAll();

        // These assignments overwrite the public selection fields, including subject_selected. The
        // oral-clip, HHH, image and oral-video calls read that field afterwards, so after this
        // runs they use "chinese-englishhome" instead of the starting "chinese-english".
        subject_selected = "chinese-englishhome";
        moduleName_selected = "knowledge";
        categoryID_selected = "all";
        String moduleCaption = "口语";

        String index_tag = "";
        List<OutlineBean> profile_list = MaterialEntity.loadProfileListByDateAndPeople(subject_selected, index_tag, moduleName_selected, categoryID_selected, moduleCaption);
        // The loaded list passes through SubjectPictureListView.handleProfileListByTop before it
        // is stored, and the index starts again at 0.
        profile_list_article = SubjectPictureListView.handleProfileListByTop(profile_list);

        seq_selected_article = 0;
    }

    public
    List<OutlineBean> loadProfileListByHHH() {
        // Cached after the first call; later calls return the cached list even when
        // subject_selected has changed since then.
        if (profile_list_hhh == null) {
            String moduleName = "hhh";
            String categoryID = "all";
            profile_list_hhh = MaterialEntity.loadMaterialProfileList(subject_selected, moduleName, categoryID, true);
        }

        return profile_list_hhh;
    }

    /**
     * 分析list<paragraph<material>>
     *
     * @param list_profile
     * @return
     */
    public static
    List<ParagraphBean> analyzeParagrapphListByProfileList(List<OutlineBean> list_profile) {
        // Turns each profile that has a web URL into a "web-mask" ParagraphBean. Profiles without
        // a URL are dropped, so the result can be shorter than the input, and it is empty rather
        // than null when none qualify. The section key is stored as the section id, and the
        // caption comes from analyzeMaterialCaption applied to the profile id.
        if (list_profile == null) {
            return null;
        }

        List<ParagraphBean> paragraphBeanList = new ArrayList<>();

        for (int i = 0; i < list_profile.size(); i++) {
            OutlineBean outlineBean = list_profile.get(i);
            if (outlineBean == null) {
                continue;
            }

            String url = checkNull(outlineBean.getWeburl());
            String sectionkey = checkNull(outlineBean.getSectionkey());

            String objectid = checkNull(outlineBean.getObjectid());

            if (isEmpty(url)) {
                continue;
            }

            ParagraphBean paragraphBean = new ParagraphBean();
            if (paragraphBean == null) {
                continue;
            }

            paragraphBean.setType("web-mask");
            paragraphBean.setWeburl(url);
            paragraphBean.setObjectid(objectid);
            paragraphBean.setSectionid(sectionkey);

            paragraphBean.setStat("");
            paragraphBean.setCaption(checkNull(analyzeMaterialCaption(checkNull(outlineBean.getId()))));
            paragraphBean.setDesc(checkNull(outlineBean.getDesc()));
            paragraphBean.setWeburl(url);

            paragraphBeanList.add(paragraphBean);
        }

        return paragraphBeanList;
    }

    /**
     * 仅保留含teaching的条目
     */
    public
    void filterProfileList() {
        // A null or empty list is left as it is. Otherwise the cached field is replaced by a new
        // list that keeps the order of the qualifying entries.
        if (profile_list_hhh == null || profile_list_hhh.size() == 0) {
            return;
        }

        List<OutlineBean> profile_list = new ArrayList<>();
        for (int i = 0; i < profile_list_hhh.size(); i++) {
            OutlineBean outlineBean = profile_list_hhh.get(i);
            if (outlineBean == null) {
                continue;
            }

            String teaching = checkNull(outlineBean.getTeaching());

            if (!isEmpty(teaching)) {
                profile_list.add(outlineBean);
            }
        }

        profile_list_hhh = profile_list;
    }

    /**
     * 为每个条目初始化切换状态
     */
    public
    void analyzeSwitchStatList() {
        // Builds one "material" entry per HHH profile, so positions in the switch list match
        // profile indexes. A null profile list keeps the old switch list; an empty one, or one
        // with more than 100000 entries, leaves a new empty list.
        if (profile_list_hhh == null) {
            return;
        }

        switch_stat_list = new ArrayList<>();

        if (profile_list_hhh.size() == 0) {
            return;
        }

        int count = profile_list_hhh.size();
        if (count > 100000) {
            return;
        }

        for (int i = 0; i < count; i++) {
            switch_stat_list.add("material");//默认都是material
        }

        return;
    }

    public
    void startUpdateUI() {
        // Runs on the UI thread after the loaders have finished. It pushes all fields into the
        // adapter, hides the progress bar, and then starts any downloads that are needed.
        updateAdapter();
        pb_loading.setVisibility(GONE);

        checkNetworkUpdate();
    }

    /**
     * 检测需要更新的文件
     */
    public
    void checkNetworkUpdate() {
        SPDataBase.isMemoryNotEnough();//判断存储内存不够
        // Each of the three files is checked on its own, so any combination of them may start
        // downloading.
        if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-1senho.zip")) {
            downloadSubjectFile("ccee-1senho.zip");
        }

        if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-1ind.zip")) {
            downloadSubjectFile("ccee-1ind.zip");
        }

        // The big file is downloaded without a completion handler, so finishing it clears no cache
        // here.
        if (NetworkUpdateEntity.isNeedUpdateBigFile("concha.zip")) {
            NetworkUpdateEntity.downloadBigFile(parent_activity, "concha.zip", null);
        }
    }

    private
    void downloadSubjectFile(final String filename) {
        // An empty name starts no download.
        if (isEmpty(filename)) {
            return;
        }

        NetworkUpdateEntity.downloadSubjectFile(parent_activity, filename, new DownLoadUtil.GetHandler() {
            @Override
            public
            void onSuccess(int statusCode, String response) {
                String key = checkNull(filename);
                // A new sentence file sets the static group map to null so the next load reads it
                // again, and a new index file clears BookIndexLibrary's cache. Both cases then
                // flag OralLearnByGroupView and redraw the list; section_list itself is kept, and
                // any other file name does nothing.
                if (key.equals("ccee-1senho.zip")) {
                    booksentence_map = null;
                    updateOralLearnWhenDownloadNewFile();
                } else if (key.equals("ccee-1ind.zip")) {
                    BookIndexLibrary.clearCache();//索引文件已更新，清除内存中的索引
                    updateOralLearnWhenDownloadNewFile();
                }
            }

            @Override
            public
            void onFailure(Exception e, int errorNo, String response) {
                // Both failure callbacks only log the error, so a failed download leaves the old
                // data in place.
                printError(e);
            }

            @Override
            public
            void onFailure(Exception e) {
                printError(e);
            }

            @Override
            public
            void onPosition(int position, int length) {
            }
        });
    }

    public
    void initImageBK() {
        // Does nothing until initUI has found the image view. A background is loaded only when a
        // map picture URL is saved, with bk_index given to the loader as the fallback image.
        if (iv_image_bk == null) {
            return;
        }

        String webURL = SettingEntity.loadSettingItem(SettingEntity.settingKeyOfWebURLOfMapBKPicture(SettingEntity.loadSubject()));
        if (!isEmpty(webURL)) {
            loadImageBackgroundWithGIF(iv_image_bk, webURL, R.mipmap.bk_index);
        }

        String sizeSetting = checkNull(SettingEntity.loadSettingItem(SettingEntity.settingKeyOfMapPictureSizeSetting(SettingEntity.loadSubject())));
        updateImageBK(sizeSetting);
    }

    /**
     * 更新背景图在尺寸的显示和隐藏。
     *
     * @param sizeSetting
     */
    public
    void updateImageBK(String sizeSetting) {
        if (rl_image_bk == null || iv_image_bk == null) {
            return;
        }

        sizeSetting = checkNull(sizeSetting);
        // An empty setting or "小图模式" shows the background holder; any other value hides it.
        if (sizeSetting.equals("") || sizeSetting.equals("小图模式")) {
            rl_image_bk.setVisibility(VISIBLE);
        } else {
            rl_image_bk.setVisibility(GONE);
        }
    }

    private
    void updateNavigationSideView() {
        // Finds and wires the side view on first use. When the layout holds no such view, the
        // method returns and nothing is shown.
        if (navigation_side_view == null) {
            initNavigationSideView();
            if (navigation_side_view == null) {
                return;
            }
        }

        navigation_side_view.setVisibility(VISIBLE);

        //视图显示级别
        navigation_side_view.is_side_finish = false;
        navigation_side_view.is_need_icon = false;
        navigation_side_view.updateUI();
    }

    /**
     * 侧边选择
     */
    private
    void initNavigationSideView() {
        navigation_side_view = (NavigationSideView) findViewById(R.id.navigation_side_view);
        if (navigation_side_view == null) {
            return;
        }

        // Side-view clicks go through clickItemByNavigationSideView, which forwards only the
        // "event-side-singleclick" tag.
        navigation_side_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public
            void onClickItem(String tag, String content, int seq) {
                clickItemByNavigationSideView(tag, content, seq);
            }
        });
    }

    public
    void clickItemByNavigationSideView(String tag, String content, int seq) {
        tag = checkNull(tag);
        if (isEmpty(tag)) {
            return;
        }

        // Any other tag from the side view is ignored.
        if (tag.equals("event-side-singleclick")) {
            if (viewListener != null) {
                viewListener.onClickItem(tag, content, seq);
            }
        }
    }

    public
    void clickSideArea() {
    }

    private
    void updateAdapter() {
        // Creates the adapter on first use, and returns with no effect while rv does not exist
        // yet. A field changed elsewhere appears on screen only after the next call copies it
        // over.
        if (rvAdapter == null) {
            initAdapter();
            if (rvAdapter == null) {
                return;
            }
        }

        //更新卡片列表
        rvAdapter.chapterInit(chapter_layout_list, chapter_outline_list);
        rvAdapter.statistic_map = statistic_map;

        //选中章节id
        String chapter_id = BookIndexLibrary.analyzeChapterID(chapter_key_selected);
        rvAdapter.chapter_id_selected = chapter_id;

        //选中组句子
        rvAdapter.desc_sentence_bysection = desc_sentence_bysection;
        rvAdapter.text_sentence_bysection = text_sentence_bysection;

        rvAdapter.is_section_done = is_section_done;

        //卡片：复习数字
        rvAdapter.text_unknown_bycard = text_unknown_bycard;
        rvAdapter.text_unknown_byfunvideo = text_unknown_byfunvideo;

        rvAdapter.section_number_review = section_number_review;

        //整个：掌握
        rvAdapter.focus_number = this.focus_number;
        rvAdapter.part_number = this.part_number;
        rvAdapter.simple_number = this.simple_number;

        rvAdapter.profile_list =  profile_list_article;

        rvAdapter.material_id_clicked = material_id_selected;

        // The adapter's updateData runs after every field has been assigned, and only then is the
        // list redrawn.
        rvAdapter.updateData();

        rvAdapter.notifyDataSetChanged();
    }

    public
    void initAdapter() {
        // initUI must have run first. The adapter receives the activity before it is attached, and
        // three listeners are registered: the main callbacks, chapter clicks and generic tag
        // clicks, the last two ending in this view's own handlers.
        if (rv == null) {
            return;
        }

        rvAdapter = new MiddleHomeAdapter();
        if (rvAdapter == null) {
            return;
        }

        rvAdapter.paramInit(parent_activity);

        rv.setAdapter(rvAdapter);

        rvAdapter.setOnAdapterListener(new MiddleHomeAdapter.onAdapterListener() {
            @Override
            public
            OutlineBean onLoadFirstOutlineBeanByTalking() {
                // Returns the preferred oral-clip profile only when loadProfileListByOralClip has
                // run and the index is in range; otherwise it returns null.
                return isValidListAndSeqByOutline(profile_list_webmask, seq_selected_webmask) ? profile_list_webmask.get(seq_selected_webmask) : null;
            }

            @Override
            public
            boolean onIsShowComment() {
                return is_show_comment;
            }

            @Override
            public
            String onLoadHeadCaption() {
                return "";
            }

            @Override
            public
            String onLoadHeadImage() {
                // Uses the stored head-image URL for the current index. When none is stored, it
                // advances the shared static index for the next call and returns the default image
                // resource id as a string.
                String url = SettingEntity.loadMiddleHeadImageURL("chinese-english", image_seq);
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }

                image_seq = nextImageSeq(image_seq);
                return R.mipmap.image_default + "";
            }

            @Override
            public
            void onClickItem(String tag, String content, int aux) {
                clickItem(tag, content, aux);
            }

            @Override
            public
            int onLoadCount() {
                // Reports no extra items: the count is 0 and every bean is null.
                return 0;
            }

            @Override
            public
            OutlineBean onLoadOutlineBean(int seq) {
                return null;
            }

            @Override
            public
            void onClickIndex() {
                clickIndex();//用户点击书籍
            }

            @Override
            public
            void onClickHeadImage() {
                // The intent is built with the application context and started from
                // parent_activity.
                Intent intent = new Intent(MyApplication.getContext(), BookChapterActivity.class);
                parent_activity.startActivity(intent);
            }

            @Override
            public
            void onClickImage1() {
                // Image 1 uses the fixed subject "chinese-english", while images 2 and 3 use
                // subject_selected, which loadProfileListByArticle may already have changed.
                openMaterialHomeActivityByMulti(parent_activity, "chinese-english", "expand");
            }

            @Override
            public
            void onClickImage2() {
                SPViewUtil.openMaterialHomeActivityByOne(parent_activity, subject_selected, "middlepage");
            }

            @Override
            public
            void onClickImage3() {
                SPViewUtil.openMaterialHomeActivityByOne(parent_activity, subject_selected, "kid");
            }

            @Override
            public
            void onClickAreaByVideoBar(int seq) {
            }

            @Override
            public
            void onClickFirstByVideoBar(int seq) {
            }

            @Override
            public
            void onClickSecondByVideoBar(int seq) {
            }

            @Override
            public
            void onClickMiddleByVideoBar(int seq) {
            }

            @Override
            public
            void onClickFourthByVideoBar(int seq) {
            }

            @Override
            public
            void onClickOralSentence() {
                clickOralSentence();
            }

            @Override
            public
            void onClickOralDiff() {
                clickOralDiff();
            }

            @Override
            public
            void onClickOralClip() {
                clickOralClip();
            }

            @Override
            public
            void onClickOralTest() {
                clickOralTest();
            }

            @Override
            public
            void onClickOralHot() {
            }

            @Override
            public
            boolean onIsTeachingVideo(int seq) {
                return false;
            }

            @Override
            public
            void onClickSwitch(int seq) {
            }
        });

        rvAdapter.setOnChapterListener(new MiddleHomeAdapter.onChapterListener() {
            @Override
            public
            void onClickItem(String contentpage, int seq) {
                // Chapter clicks pass the content key and row straight to clickChapter.
                clickChapter(contentpage, seq);
            }
        });

        rvAdapter.setOnMyListener(new SPListenerHolder.onViewListener() {
            @Override
            public
            void onClickItem(String tag, String content, int seq) {
                clickItem(tag, content, seq);
            }
        });
    }

    private
    void scrollToDefaultChapter() {
        // Scrolls so that the selected chapter row has one row above it: seq 5 scrolls to 4 and
        // seq 0 stays at 0, while a negative seq does nothing. rv must already exist.
        if (seq_selected >= 0) {
            int scroll_seq;

            if (seq_selected < 1) {
                scroll_seq = seq_selected;
            } else {
                scroll_seq = seq_selected - 1;
            }
            rv.scrollToPosition(scroll_seq);
        }
    }

    //滚动到顶部
    public
    void goTop() {
        if (rv != null) {
            rv.scrollToPosition(0);
        }
    }

    /**
     * 列表点击事件分发
     *
     * @param tag
     * @param content
     * @param seq
     */
    public
    void clickItem(String tag, String content, int seq) {
        // Tags are matched as exact strings, and unknown tags are ignored. Several tags share a
        // target: the index and subject tags both open the chapter list, and the four review-all
        // tags open the same review screen.
        tag = checkNull(tag);
        if (isEmpty(tag)) {
            return;
        }

        if (tag.equals("event-section-singleclick")) {
            // Uses the key of the group shown now, as set by loadSentenceBySection; an empty key
            // produces the failure toast inside openSectionHomeActivity.
            openSectionHomeActivity(parent_activity, sectionkey_selected, false);
        } else if (tag.equals("event-action-singleclick")) {
            clickNextSection();
        } else if (tag.equals("event-index-singleclick")) {
            clickIndex();
        } else if (tag.equals("event-subject-singleclick")) {
            clickIndex();
        } else if (tag.equals("event-learn-by-basiclevel")) {
            clickReviewByBasicLevel();
        } else if (tag.equals("event-learn-by-zerolevel")) {
            clickReviewByZeroLevel();
        } else if (tag.equals("event-learn-oral-by-funpic")) {
            clickLearnByFunPic();
        } else if (tag.equals("event-learn-oral-by-funvideo")) {
            clickLearnByFunnyVideo(content);
        } else if (tag.equals("event-subject-list-item1-singleclick")) {
            clickSubjectListItemBy3(1, seq);
        } else if (tag.equals("event-subject-list-item2-singleclick")) {
            clickSubjectListItemBy3(2, seq);
        } else if (tag.equals("event-subject-list-item3-singleclick")) {
            clickSubjectListItemBy3(3, seq);
        } else if (tag.equals("event-review-oral-by-section")) {
            OralReviewView.clickReviewByOralSection(parent_activity, section_list_review);
        } else if (tag.equals("event-review-all-focus")) {
            clickReview();
        } else if (tag.equals("event-review-all-part")) {
            clickReview();
        } else if (tag.equals("event-test")) {
            clickTest();
        } else if (tag.equals("event-review-all-simple")) {
            clickReview();
        } else if (tag.equals("event-review-all-known")) {
            clickReview();
        } else if (tag.equals("event-1-singleclick")) {
            clickPictureItem(seq, true);
        } else if (tag.equals("event-2-singleclick")) {
            clickPictureItem(seq, false);
        } else if (tag.equals("event-item-singleclick")) {
            openWebMultiActivity(seq);
        } else if (tag.equals("event-more")) {
            openMoreArticle();
        } else if (tag.equals("event-hint-withtimer")) {
            // Only this tag is forwarded to viewListener, along with its content and seq
            // unchanged.
            if (viewListener != null) {
                viewListener.onClickItem(tag, content, seq);
            }
        }
    }

    public
    void clickPictureItem(int seq, boolean is_call) {
        // The row item is resolved against the article list, with is_call true for
        // "event-1-singleclick" and false for "event-2-singleclick". A missing bean or an empty
        // object id ends with a toast before anything is remembered.
        OutlineBean dataBean = SubjectPictureListInOneItemAdapter.analyzeOutline(profile_list_article, seq, is_call);
        if (dataBean == null) {
            ToastUtil.show(SP_Hint_Common_Unsuccessful);
            return;
        }

        String objectid = checkNull(dataBean.getObjectid()).trim();
        if (isEmpty(objectid)) {
            ToastUtil.show(SP_Hint_Common_Unsuccessful);
            return;
        }

        material_id_selected = objectid;
        SubjectArticleView.openWebMultiActivityByKnowledge(parent_activity, dataBean);

        // The clicked id is stored before the redraw so that the adapter can mark the opened
        // article.
        if (rvAdapter != null) {
            rvAdapter.material_id_clicked = material_id_selected;
            rvAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 打开文章
     *
     * @param seq profile_list_article 的下标位置
     */
    private
    void openWebMultiActivity(int seq) {
        // The index is checked against the article list, which is null when article loading is
        // off, so every click then shows the failure toast.
        if (!isValidListAndSeqByOutline(profile_list_article, seq)) {
            ToastUtil.show(SP_Hint_Common_Unsuccessful);
            return;
        }

        OutlineBean dataBean = profile_list_article.get(seq);
        if (dataBean == null) {
            ToastUtil.show(SP_Hint_Common_Unsuccessful);
            return;
        }

        String objectid = checkNull(dataBean.getObjectid()).trim();
        // Unlike clickPictureItem, an empty object id does not stop the method: the article still
        // opens and the previously clicked id stays marked.
        if (!isEmpty(objectid)) {
            material_id_selected = objectid;
        }

        SubjectArticleView.openWebMultiActivityByKnowledge(parent_activity, dataBean);

        if (rvAdapter != null) {
            rvAdapter.material_id_clicked = material_id_selected;
            rvAdapter.notifyDataSetChanged();
        }
    }

    private
    void openMoreArticle() {
        SubjectNavView.openSubjectHomeActivity(parent_activity, "口语#@chinese-englishhome", null, true);
    }

    public
    void clickIndex() {
        SPViewUtil.openBookChapterActivity(parent_activity, "");
    }

    //切换口语等级并刷新
    public
    void clickSwitchOralLevel() {
        // Switches the saved level: an empty value or "中高级" becomes "初级", and any other value
        // becomes "中高级". analyzeStatisticNumberByCard treats an empty value as "中高级", so the first
        // switch moves to "初级".
        String settingKey = SettingEntity.settingKeyOfOralLevelBySentence(SettingEntity.loadSubject());
        String settingItem = checkNull(SettingEntity.loadSettingItem(settingKey));

        //初级和中高级切换
        if (isEmpty(settingItem)) {
            SettingEntity.saveSettingItem(settingKey, "初级");
        } else if (settingItem.equals("中高级")) {
            SettingEntity.saveSettingItem(settingKey, "初级");
        } else {
            SettingEntity.saveSettingItem(settingKey, "中高级");
        }

        //先要恢复为空
        done_bycard = 0;
        total_bycard = 0;
        unknown_bycard = 0;

        triggerUpdateUI();

        if (viewListener != null) {
            viewListener.onClickItem("event-switch", "", -1);
        }
    }

    public static
    String analyzeOralLevelBySentence() {
        // Returns the saved level, defaulting to "中高级" when empty, which is the same default the
        // card statistic uses.
        String subject = SettingEntity.loadSubject();
        String settingKey = SettingEntity.settingKeyOfOralLevelBySentence(subject);
        String settingItem = checkNull(SettingEntity.loadSettingItem(settingKey));

        if (isEmpty(settingItem)) {
            settingItem = "中高级";
        }

        settingItem = checkNull(settingItem);
        return settingItem;
    }

    public
    void clickReview() {
        SPViewUtil.openSentenceReviewHomeActivity(parent_activity, "", "");
    }

    public
    void clickTest() {
        // Opens the question screen for the oral module of "chinese-englishhome".
        SPViewUtil.openSubjectQAHomeActivity(parent_activity, "", "chinese-englishhome", "qa", "oral", "测测口语知识", "oral");
    }

    /**
     * 有趣视频学句子
     *
     * @param categoryid
     */
    public
    void clickLearnByFunnyVideo(String categoryid) {
        // Content from the adapter is passed on as the category id, while the module is fixed to
        // "oralfunny" under "chinese-english".
        if (parent_activity == null) {
            ToastUtil.show(SP_Hint_Common_Unsuccessful);
            return;
        }

        SPViewUtil.openModuleVideoHomeActivity(parent_activity, "chinese-english", "oralfunny", "all", "有趣视频学句子", categoryid, false);
    }

    public
    void clickReviewByBasicLevel() {
        SPViewUtil.openModuleVideoActivity(parent_activity, "oral-basiclevel");
    }

    public
    void clickReviewByZeroLevel() {
        SPViewUtil.openModuleVideoActivity(parent_activity, "oral-zerolevel");
    }

    public
    void clickLearnByFunPic() {
        SPViewUtil.openOralTestCardActivity(parent_activity, false, "event-learn-oral-by-funpic");
    }

    public
    void clickOralTest() {
        SPViewUtil.openOralTestCardActivity(parent_activity, false, "oraltest");
    }

    /**
     * 一行三个条目的章节点击
     *
     * @param position_image 1 2 3
     * @param seq
     */
    public
    void clickSubjectListItemBy3(int position_image, int seq) {
        // The row index must be valid in chapter_layout_list, which is null until loadChapterData
        // runs.
        if (!isValidListAndSeqByString(chapter_layout_list, seq)) {
            ToastUtil.show(SP_Hint_Common_Unsuccessful);
            return;
        }

        String chapter_layout = checkNull(chapter_layout_list.get(seq));
        if (isEmpty(chapter_layout)) {
            ToastUtil.show(SP_Hint_Common_Unsuccessful);
            return;
        }

        // After "class=" is removed, stringToList splits the row into up to three chapter keys,
        // and each key is trimmed.
        chapter_layout = chapter_layout.replace("class=", "");

        List<String> stringlist = new ArrayList<>();
        stringlist = stringToList(chapter_layout);

        if (stringlist == null) {
            return;
        }

        String target_key_1st = "";
        if (stringlist.size() >= 1) {
            target_key_1st = checkNull(stringlist.get(0)).trim();
        }

        String target_key_2nd = "";
        if (stringlist.size() >= 2) {
            target_key_2nd = checkNull(stringlist.get(1)).trim();
        }

        String target_key = "";
        if (stringlist.size() >= 3) {
            target_key = checkNull(stringlist.get(2)).trim();
        }

        // Position 1 or 2 picks the first or second key, and any other position the third. A row
        // with two keys gives an empty key for position 3, and clickChapter ignores it.
        if (position_image == 1) {
            target_key = target_key_1st;
        } else if (position_image == 2) {
            target_key = target_key_2nd;
        }

        clickChapter(target_key, seq);
    }

    /**
     * 一行两个条目的章节点击，以||分隔
     *
     * @param position_image 1 2
     * @param seq
     */
    public
    void clickSubjectListItemBy2(int position_image, int seq) {
        // Follows the three-item form but splits on "||": position 1 takes the part before it, any
        // other position the part after it. When the row has no "||", the second part is empty and
        // the click does nothing.
        if (!isValidListAndSeqByString(chapter_layout_list, seq)) {
            ToastUtil.show(SP_Hint_Common_Unsuccessful);
            return;
        }

        String chapter_layout = checkNull(chapter_layout_list.get(seq));
        if (isEmpty(chapter_layout)) {
            ToastUtil.show(SP_Hint_Common_Unsuccessful);
            return;
        }

        chapter_layout = chapter_layout.replace("class=", "");

        String content_1st = analyzeFirstStringPart(chapter_layout, "||").trim();
        String content_2nd = chapter_layout.contains("||") ? analyzeSecondStringPart(chapter_layout, "||").trim() : "";

        clickChapter(position_image == 1 ? content_1st : content_2nd, seq);
    }

    /**
     * 点击目录
     *
     * @param contentpage 章节key
     * @param seq         即是seq_selected
     */
    private
    void clickChapter(String contentpage, int seq) {
        // Saves the key as the last chapter before checking that it resolves to a chapter id, so a
        // key that does not resolve is still saved. With a valid id, the adapter highlights that
        // chapter and seq_selected records the row.
        if (isEmpty(contentpage)) {
            return;
        }

        chapter_key_selected = contentpage;

        if (!isEmpty(chapter_key_selected)) {
            SettingEntity.saveLastChapterInSetting(SettingEntity.loadSubject(), chapter_key_selected);
        }

        String chapter_id_selected = BookIndexLibrary.analyzeChapterID(contentpage);

        if (isEmpty(chapter_id_selected)) {
            ToastUtil.show("未打开成功");
            return;
        }

        if (rvAdapter != null) {
            rvAdapter.chapter_id_selected = chapter_id_selected;//保留 显示
        }

        seq_selected = seq;

        // target is "index", which selects the book-index screen for the resolved chapter id.
        String target = "index";
        if (target.equals("index")) {
            openBookIndexActivity(chapter_id_selected);
        } else if (target.equals("section-card")) {
            SPViewUtil.openSectionCardActivity(parent_activity, chapter_id_selected, "", false, "chapter");

            if (rvAdapter != null) {
                rvAdapter.notifyDataSetChanged();
            }
            return;
        } else {
            if (!isEmpty(chapter_key_selected)) {
                SettingEntity.saveLastChapterInSetting(SettingEntity.loadSubject(), chapter_key_selected);
            }

            SPViewUtil.openSectionHomeActivity(parent_activity, chapter_key_selected, "", "", "", "chapter");
        }

        if (rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();
        }
    }

    public
    void openBookIndexActivity(String chapter_id_selected) {
        // An empty chapter id shows the failure toast and opens nothing.
        if (isEmpty(chapter_id_selected)) {
            ToastUtil.show(SP_Hint_Common_Unsuccessful);
            return;
        }

        SPViewUtil.openBookIndexActivity(parent_activity, chapter_id_selected);
    }

    /**
     * sectionkey ---》 chapterid normalized
     *
     * @param sectionkey
     */
    public static
    void openSectionCardActivity(Activity activity, String sectionkey) {
        // Maps the section key to a section id under the saved subject and then to its chapter,
        // and opens the section card with both. A null activity, an empty key or an unknown
        // chapter shows the failure toast.
        if (activity == null || isEmpty(sectionkey)) {
            ToastUtil.show(SP_Hint_Common_Unsuccessful);
            return;
        }

        String section_id = BookIndexLibrary.sectionIDFromKeyToSection(SettingEntity.loadSubject(), sectionkey);

        String chapter = SPLanguageUtil.chapterOfSection(section_id);
        if (isEmpty(chapter)) {
            ToastUtil.show(SP_Hint_Common_Unsuccessful);
            return;
        }

        SPViewUtil.openSectionCardActivity(activity, chapter, section_id, false, "chapter");
    }

    public static
    void clickChapterIndex(Activity activity, String key, boolean is_screen_landscape) {
        // Resolves the section id and chapter id from the key and opens the book index at that
        // section with an empty edit key.
        String sectionkey = key;

        String subject = SettingEntity.loadSubject();
        String sectionid = BookIndexLibrary.sectionIDFromKeyToSection(subject, sectionkey);

        String edit_index_key = "";

        String chapter_id = BookIndexLibrary.analyzeChapterID(SPLanguageUtil.chapterOfSection(sectionid));
        SPViewUtil.openBookIndexActivity(activity, chapter_id, sectionkey, sectionid, edit_index_key);
    }

    /**
     * 打开组句子学习
     *
     * @param sectionkey
     */
    public static
    void openSectionHomeActivity(Activity activity, String sectionkey, boolean is_screen_landscape) {
        // Opens group learning with only the section key filled in, two -1 int arguments and the
        // origin "orallearning".
        if (activity == null || isEmpty(sectionkey)) {
            ToastUtil.show(SP_Hint_Common_Unsuccessful);
            return;
        }

        SPViewUtil.openSectionHomeActivity(activity, "", "", sectionkey, "", -1, -1, is_screen_landscape, "orallearning");
    }

    /**
     * 根据设置的跳转配置打开对应页面
     * 格式：类型#@参数，类型为chapter/section/search
     */
    private
    void clickLearnByMind() {
        // Reads the head-image click target saved for "oralmind-picture". When nothing is saved,
        // the chapter list opens with the argument "sleep".
        String settingKey = checkNull(SettingEntity.settingKeyOfClickWebURLOfHeadImageBy(SettingEntity.loadSubject(), "oralmind-picture"));
        String settingItem = checkNull(SettingEntity.loadSettingItem(settingKey));

        if (isEmpty(settingItem)) {
            SPViewUtil.openBookChapterActivity(parent_activity, "sleep");
        } else {
            String contentpage = "chapter";
            String param = settingItem;
            // A value such as "section#@key" is split into a type and a parameter; without "#@"
            // the whole value becomes the parameter of the "chapter" type.
            if (settingItem.contains("#@")) {
                contentpage = analyzeFirstStringPart(settingItem, "#@");
                param = analyzeSecondStringPartWithNull(settingItem, "#@");
            }

            // "section" opens the section card, and "search" runs an automatic search and opens
            // the results under the text from analyzeSearchUIText. Any other type opens the
            // chapter list with an empty argument.
            if (contentpage.equals("chapter")) {
                SPViewUtil.openBookChapterActivity(parent_activity, param);
            } else if (contentpage.equals("section")) {
                openSectionCardActivity(parent_activity, param);
            } else if (contentpage.equals("search")) {
                List<IndexBean> list = MaterialSearchBookView.autoSearch(param);
                String caption = FindEntity.analyzeSearchUIText(param);
                SPViewUtil.openSectionIndexActivity(parent_activity, list, 0, caption, "material");
            } else {
                SPViewUtil.openBookChapterActivity(parent_activity, "");
            }
        }
    }

    /**
     * 读取素材条目，优先使用素材文件中的outline
     */
    public static
    OutlineBean loadOutlineBean(String subject, String moduleName, String categoryID, List<OutlineBean> list_profile, int seq_selected) {
        // Returns null for a null list, an index outside the list or a null entry; in a list of 3
        // entries, for example, seq 3 is already out of range.
        if (list_profile == null) {
            return null;
        }

        if (seq_selected < 0 || seq_selected > (list_profile.size() - 1)) {
            return null;
        }

        OutlineBean dataBean = list_profile.get(seq_selected);
        if (dataBean == null) {
            return null;
        }

        String objectid = checkNull(dataBean.getId());

        // When the material unit for the entry's id loads and has an outline, that outline is
        // returned with the list entry's id copied into it. Otherwise the list entry itself is
        // returned.
        CommonUnitBean commonUnitBean = MaterialEntity.loadMaterialUnit(subject, moduleName, categoryID, objectid);
        if (commonUnitBean != null) {
            OutlineBean outlineBean = commonUnitBean.getOutline();
            if (outlineBean != null) {
                outlineBean.setId(dataBean.getId());//新条目包含老条目
                return outlineBean;
            }
        }

        return dataBean;
    }

    /**
     * 同loadOutlineBean，就是不读取本地数据
     *
     * @param subject
     * @param moduleName
     * @param categoryID
     * @param list_profile
     * @param seq_selected
     * @return
     */
    public static
    OutlineBean loadOutlineBeanWithoutReadFile(String subject, String moduleName, String categoryID, List<OutlineBean> list_profile, int seq_selected) {
        // Does the same lookup without reading the file, but bad input gives an empty OutlineBean
        // instead of null.
        if (list_profile == null) {
            return new OutlineBean();
        }

        if (seq_selected < 0 || seq_selected > (list_profile.size() - 1)) {
            return new OutlineBean();
        }

        OutlineBean dataBean = list_profile.get(seq_selected);
        if (dataBean == null) {
            return new OutlineBean();
        }

        String objectid = checkNull(dataBean.getId());

        // null comes back only when no material unit is found, and an empty bean when the unit has
        // no outline, so callers have to handle both cases.
        CommonUnitBean commonUnitBean = MaterialEntity.loadMaterialUnitWithoutReadFile(subject, moduleName, categoryID, objectid);
        if (commonUnitBean != null) {
            OutlineBean outlineBean = commonUnitBean.getOutline();
            if (outlineBean != null) {
                outlineBean.setId(dataBean.getId());//新条目包含老条目
                return outlineBean;
            } else {
                return new OutlineBean();
            }
        } else {
            return null;
        }
    }

    public
    void clickOralSentence() {
        // Each oral click passes subject_selected with its own module name and the category "all".
        openOralMultiVideoActivity(parent_activity, subject_selected, "oralsentence", "all");
    }

    public
    void onClickOralHot() {
        openOralMultiVideoActivity(parent_activity, subject_selected, "oralhot", "all");
    }

    public
    void clickOralClip() {
        openOralMultiVideoActivity(parent_activity, subject_selected, "oralclip", "all");
    }

    public
    void clickOralDiff() {
        openOralMultiVideoActivity(parent_activity, subject_selected, "oraldiff", "all");
    }

    /**
     * 打开模块内的网页视频
     *
     * @param subject
     * @param moduleName
     * @param categoryID
     */
    public static
    void openModuleWebVideo(Activity activity, String subject, String moduleName, String categoryID) {

        // Always loads category "all", whatever categoryID is passed in.
        String MOULDE_BY_OTHER = "all";
        List<OutlineBean> list_profile = MaterialEntity.loadMaterialProfileList(subject, moduleName, MOULDE_BY_OTHER, true);

        if (list_profile == null || list_profile.size() == 0) {
            ToastUtil.show("未打开成功");
            return;
        }

        // An empty list ends with the toast above; otherwise the video screen opens at the index
        // chosen by analyzeSeqByPrior for that list.
        int seq_selected = MaterialEntity.analyzeSeqByPrior(list_profile, subject, moduleName, MOULDE_BY_OTHER);

        SPViewUtil.openWebVideoActivityWithTxt(activity, list_profile, seq_selected, subject, moduleName, MOULDE_BY_OTHER);
    }

    public static
    void openOralMultiVideoActivity(Activity activity, String subject, String moduleName, String categoryID) {
    }

    /**
     * 根据滚动位置显示或隐藏返回顶部标题
     *
     * @param scrollY
     */
    public
    void updateTitleWithBackTop(int scrollY) {
        // With a scroll below 8 the title bar is hidden. From 8 upward it shows with empty text at
        // 30% opacity, and a tap on it scrolls back to the top through onClick.
        if (scrollY < 8) {
            if (tv_title != null) {
                rl_title.setVisibility(GONE);
            }
        } else {
            if (tv_title != null) {
                tv_title.setText("");
                rl_title.setAlpha(0.3f);
                rl_title.setVisibility(VISIBLE);
            }
        }
    }

    public
    void updateOralLearnWhenDownloadNewFile() {
        // Does not reload this view's data; it only flags OralLearnByGroupView and redraws the
        // adapter with the current fields.
        OralLearnByGroupView.is_refresh_all_oralbygroup = true;
        if (rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();
        }
    }

    public
    void updateBookSectionWhenClickIndex(String sectionkey) {
        // Has the same effect as updateOralLearnWhenDownloadNewFile, whatever sectionkey is
        // passed.
        OralLearnByGroupView.is_refresh_all_oralbygroup = true;
        if (rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();
        }
    }

    public
    void updateWhenClickNavButton() {
        if (rvAdapter != null) {
            rvAdapter.updateWhenClickNavButton();
        }
    }

    public
    void openGroupIndex() {
        if (rvAdapter != null) {
            rvAdapter.openGroupIndex();
        }
    }

    public
    void clickBackTop() {
        if (rv != null) {
            rv.scrollToPosition(0);
        }
    }

    public
    void stopAll() {
        // Pauses the adapter as onPause does, but leaves is_open_new_activity unchanged, so the
        // next onResume does not refresh.
        if (rvAdapter != null) {
            rvAdapter.onPause();
        }
    }

    public
    void onPause() {
        if (rvAdapter != null) {
            rvAdapter.onPause();
        }
        // Set on every pause, so the next onResume triggers one adapter refresh and then clears
        // the flag.
        is_open_new_activity = true;
    }

    public
    void onResume() {
        if (is_open_new_activity) {
            is_open_new_activity = false;
            if (rvAdapter != null) {
                rvAdapter.refreshWhenOpenNewActivity();
            }
        }
    }

    public
    void onDestroy() {
        if (rvAdapter != null) {
            rvAdapter.onDestroy();
        }
    }

    @Override
    public
    void onClick(View view) {
        try {
            // initUI registers this listener only on the title bar; any error is logged as text.
            if (view.getId() == R.id.rl_title) {
                clickBackTop();
            }
        } catch (Exception e) {
            printError(e.toString());
        }
    }

    /**
     * This overload and the next share a name, so a call with a bare null argument does not
     * compile; callers must pass a typed value.
     */
    public
    void setOnMyListener(SPListenerHolder.onViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public
    void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    public
    void refreshDataWhenSlide() {
    }

    /**
     * Callback for showing snapshot views of a material unit, a book chapter or an oral category.
     */
    public
    interface onMyListener {
        void onClickShowMaterialUnitSnapshotView(String subject, String moduleName, String categoryID, String objectid, boolean is_need);

        void onShowBookChapterSnapshotView(String chapter_key);

        void onShowOralCategorySnapshotView(String category);
    }
}
