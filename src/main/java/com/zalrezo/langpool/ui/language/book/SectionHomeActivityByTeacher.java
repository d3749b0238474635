/*
 * Shows one section (专题) of the chinese-english textbook on a teacher-facing screen and builds the
 * paragraph lists its word-list views render. updateActivityUI runs initUI once and then updateUI.
 * updateUI calls updateData, which reads the Intent through paramInit, derives exam subject, range
 * and oral level from settings and privilege, loads a BookSectionEntity, and turns its mapping
 * list into typed ParagraphBean lists held in public fields. The views then read these fields.
 * section_id stays null until a six-character id arrives, and each later step depends on it. The
 * public static helpers take all their input as parameters. The back key and the finish button
 * first close the full word-list panel if it is open.
 */
package com.zalrezo.langpool.ui.language.book;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.BookSectionMapBean;
import com.zalrezo.langpool.bean.CommonUnitBean;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.NeighborBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.common.StatisticEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.BookNeighborEntity;
import com.zalrezo.langpool.data.language.BookSectionEntity;
import com.zalrezo.langpool.data.language.ExpressionEntity;
import com.zalrezo.langpool.data.language.IntroductionEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.MaterialUnitContentView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.oral.old.OralUnitHomeActivity;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SectionHomeActivityByTeacher extends BaseActivity {

    /**
     * Intent extra keys. paramInit reads Param_SectionID, Param_Search_Keys and
     * Param_Section_List_String, together with the literal keys "subject", "module-name",
     * "category-id", "outlinebean-id" and "seq".
     */
    public static String Param_ExamSubject = "examSubject";
    public static String Param_SectionID = "sectionID";
    public static String Param_Search_Keys = "searchKeys";
    public static String Param_Section_List_String = "section_list_string";
    public static String Param_ExternalWebURL = "Param_ExternalWebURL";
    public static String Param_ExternalWebStat = "ExternalWebStat";
    public static String Param_ExternalWeCaption = "ExternalWebCaption";


    /**
     * Filled from the "module-name" extra in paramInit; the next two public profile fields come
     * from "subject" and "category-id" in the same way.
     */
    public String profile_moduleName;

    private boolean is_open_web_landscape = false;

    /**
     * Section ids parsed from a ";"-separated extra. When present, the first entry replaces the
     * single id extra, and the list size becomes the denominator of the "专题 n/m" hint.
     */
    private List<String> section_list;
    private List<OutlineBean> profile_list;

    /**
     * Zero-based position taken from the "seq" extra (default 0). It is reset to 0 when a section
     * list string is given, and the hint shows it plus one.
     */
    private int seq_selected = -1;   //在词汇表中的序号
    private String section_id;
    private String search_keys;


    private String title_hint;
    private String seq_hint;

    private String chapter_id;
    private String chapter_caption;
    private String chapter_caption_with_seq;

    private String chapter_image_id;
    public String profile_subject;
    public String profile_categoryID;
    private String section_caption_simple;
    private String section_caption_full;
    private String section_desc;

    /**
     * Created on the first updateData and re-initialised with paramInit on every later one, so
     * reloads reuse the same entity object.
     */
    private BookSectionEntity section_entity;


    private String exam_subject;
    /**
     * Empty for non-members. The value "口" makes updateData pass an empty exam subject to the
     * entity and selects the shorter oral level list.
     */
    private String range_setting;
    /**
     * A ";"-separated list of level tokens, or empty; produced by analyzeOralSetting.
     */
    private String oral_level;


    private String section_statistic_hint;
    /**
     * Holds "count;exam_count" from analyzeStatisticHint and becomes the text of the
     * exam-word-setting paragraph in the overall list.
     */
    private String section_statistic_info;

    /**
     * These three values are written only by analyzeMappingList.
     */
    private int total_expression_count;
    private int seq_of_first_example;
    private int seq_of_last_example;

    /**
     * Shares the entity's list object after each load rather than holding a copy.
     */
    public List<BookSectionMapBean> section_mapping_list; //篇章的单词列表
    public List<String> expression_list;  //从0开始排每一个单词
    private ExpressionEntity expression_entity;

    private String section_expression_list_text;
    /**
     * Built by analyzeExpressionListText with is_page_map false, so groups after expressions start
     * on a blank line.
     */
    public String expression_list_text;

    public List<String> oral_unit_list;

    //顶部栏
    private RelativeLayout rl_statusbar;
    private RelativeLayout rl_title;
    private RelativeLayout rl_below;



    /**
     * May be null when no teaching-book unit matches; makeParagraphListByOverall guards every read
     * of it.
     */
    private CommonUnitBean introduction_unit;

    private ExpressionOutlineBean expression_outline_bean;

    /**
     * Wrapped by SPViewUtil.createSnapshotListner when each word-list view is first set up.
     */
    private ParagraphAreaView.onSnapshotListener snapshotlistener;


    public List<ParagraphBean> expression_paragraph_list;
    /**
     * Built lazily by analyzeAllExampleList and kept after the first build.
     */
    public List<ParagraphBean> paragraph_list_by_all_example;
    public List<ParagraphBean> paragraph_list_by_overall;
    public List<ParagraphBean> paragraph_list_by_video;

    /**
     * Both oral lists are the entity's own list objects, taken over in makeParagraphListByOral.
     */
    public List<ParagraphBean> paragraph_list_by_oral_all;
    public List<ParagraphBean> paragraph_list_by_oral_chinese;

    /**
     * The three outputs of makeParagraphListByExpressionUnit. Outline and full start with a
     * page-title entry; simple does not.
     */
    public List<ParagraphBean> paragraph_list_by_wordlist_outline;
    public List<ParagraphBean> paragraph_list_by_wordlist_simple;
    public List<ParagraphBean> paragraph_list_by_wordlist_full;


    //位于第一页
    private RelativeLayout rl_hint_usage;
    private ImageView iv_hint_usage;


    public SectionHomeExpressionAllView wordlist_simple_view;
    private RelativeLayout rl_wordlist_simple;
    /**
     * Toggled by clickWordListSimple and mirrored into the teacher simple-mode setting.
     */
    private boolean is_wordlist_simple_view_visible;

    public SectionHomeExpressionAllView wordlist_all_view;
    private RelativeLayout rl_wordlist_all;
    /**
     * Toggled by clickWordListAll and mirrored into the teacher all-mode setting. onKeyDown and
     * clickBack also check it to decide whether back only closes this panel.
     */
    private boolean is_wordlist_all_view_visible;

    private SectionHomeExpressionAllView.onMyListener wordlistlistener;

    @Override
    public View initContentView() {
        // Inflates the teacher layout that holds both word-list views, the hint overlay and the
        // title areas.
        View view = View.inflate(this, R.layout.book_section_activity_by_teacher, null);
        return view;
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {
        // wordlist_simple_view doubles as the "UI built" marker. It stays null until
        // updateWordListSimpleView first runs, so initUI does its work only until the first
        // successful update. Any exception is logged and swallowed, leaving the screen as it was.
        try {
            if (wordlist_simple_view == null) {
                initUI();
            }
            updateUI();
        } catch (Exception e) {
            LogUtil.printError(e);
        }

    }

    public void updateToolAreaView() {

    }


    public void initUI() {
        // Same guard as the caller, so a direct call after setup does not attach the click
        // listener a second time.
        if (wordlist_simple_view != null) {
            return;
        }

        rl_hint_usage = findViewById(R.id.rl_hint_usage);
        iv_hint_usage = findViewById(R.id.iv_hint_usage);
        // Clicks on the overlay reach onClick, which hides it.
        rl_hint_usage.setOnClickListener(this);

        rl_title = (RelativeLayout) $(R.id.rl_title);
        rl_below = (RelativeLayout) $(R.id.rl_below);

    }

    public void updateUI() {
        try {
            // Data must be rebuilt first, because updateWordListSimpleView copies the freshly
            // built fields into the view.
            updateData();
            updateWordListSimpleView();
        } catch (Exception e) {
            LogUtil.printError(e);
        }

    }


    private void updateData() {
        // Retries paramInit while no valid id is known. If the Intent never supplies one, every
        // update repeats the lookup and the failure toast.
        if (section_id == null) {
            paramInit();
        }

        // Settings are re-read on every update, so changes to member privilege or teacher mode
        // take effect on the next reload.
        analyzeSetting();

        if (section_entity == null) {
            section_entity = new BookSectionEntity();
        }

        // In the oral-only range ("口") the exam subject is replaced by an empty string; all other
        // arguments are the same in both branches.
        if (range_setting.equals("口")) {
            section_entity.paramInit("chinese-english", section_id, oral_level, "", search_keys);
        } else {
            section_entity.paramInit("chinese-english", section_id, oral_level, exam_subject, search_keys);
        }
        // Must run before mapping_list and expression_list are read below, since those fields are
        // only filled by the load.
        section_entity.loadSectionData();

        section_mapping_list = section_entity.mapping_list;
        expression_list = section_entity.expression_list;


        // analyzeTitle reads section_title_full from the loaded entity. It also sets
        // chapter_caption_with_seq and chapter_image_id, which the paragraph builders below copy
        // into their entries.
        analyzeTitle();
        analyzeIntroduction();

        // Computed before makeParagraphListByOverall, which places this value in its
        // exam-word-setting entry.
        section_statistic_info = analyzeStatisticHint(section_entity, section_id, range_setting, oral_level, search_keys);
        expression_list_text = analyzeExpressionListText(section_mapping_list, false);

        // Receives a light copy of each sub, group and expression entry. These copies feed
        // duplicate marking and the overall list.
        ArrayList<ParagraphBean> list_cache_by_expression =  new ArrayList<>();

        paragraph_list_by_wordlist_outline = new ArrayList<>();
        paragraph_list_by_wordlist_simple = new ArrayList<>();
        paragraph_list_by_wordlist_full = new ArrayList<>();

        makeParagraphListByExpressionUnit(section_id, chapter_image_id, section_mapping_list, list_cache_by_expression, paragraph_list_by_wordlist_outline, paragraph_list_by_wordlist_simple, paragraph_list_by_wordlist_full);

        // Duplicates are marked before the overall list is built. Because that list holds the same
        // bean objects, their "multi" stat appears there too.
        analyzeDuplicateWord(list_cache_by_expression);
        makeParagraphListByOverall(list_cache_by_expression);
        makeParagraphListByOral();

        // Runs last; it only fills oral_unit_list and leaves the paragraph lists untouched.
        analyzeRelatedOral();
    }


    private void paramInit() {
        // Guard that lets paramInit be called repeatedly; the Intent is parsed only while no id
        // has been accepted.
        if (section_id != null) {
            return;
        }

        Intent intent = getIntent();
        String id = intent.getStringExtra(Param_SectionID);
        search_keys = intent.getStringExtra(Param_Search_Keys);
        profile_subject = intent.getStringExtra("subject");
        profile_moduleName = intent.getStringExtra("module-name");
        profile_categoryID = intent.getStringExtra("category-id");
        // Expects a serialized List<OutlineBean>. It is null when the extra is absent, and
        // analyzeSectionSeqString then falls back to section_list or neighbour data.
        profile_list = (List<OutlineBean>) intent.getSerializableExtra("outlinebean-id");
        seq_selected = intent.getIntExtra("seq", 0);

        // A list string overrides the single id. For example, "X;Y" gives section_list [X, Y],
        // seq_selected 0 and id X.
        String list_string = intent.getStringExtra(Param_Section_List_String);
        if (!TextUtils.isEmpty(list_string)) {
            section_list = analyzeSectionList(list_string);
            seq_selected = 0;
            id = section_list.get(seq_selected);
        }

        // 专题ID须为6位
        if (id != null && id.length() == 6) {
            section_id = id;
            return;
        }

        section_id = null;
        ToastUtil.show("未打开成功");
    }


    /**
     * Finds the first and last indexes whose entry isExpression, and counts all entries including
     * subs and groups. For example, [sub, expr, group, expr] gives first 1, last 3, total 4. With
     * no expressions, both indexes stay -1.
     */
    private void analyzeMappingList() {
        if (section_mapping_list == null) {
            return;
        }

        int last_seq = -1;
        boolean is_first = true;
        int first_seq = -1;

        for (int i=0; i<section_mapping_list.size(); i++) {
            if (section_mapping_list.get(i).isExpression()) {
                if (is_first) {
                    is_first = false;
                    first_seq = i;
                }
                last_seq = i;
            }
        }

        total_expression_count = section_mapping_list.size();
        seq_of_first_example = first_seq;
        seq_of_last_example = last_seq;
    }


    /**
     * Loads the teaching-book introduction unit for this section. The chapter name comes from the
     * first two characters of the id, lower-cased, and falls back to "all" when the id is null or
     * shorter than two characters.
     */
    private void analyzeIntroduction() {
        String key = BookIndexLibrary.keyFromSectionID("chinese-english", section_id);

        String chapter_name;
        if (section_id != null && section_id.length() >= 2) {
            chapter_name = SPStringUtil.checkNull(BookIndexLibrary.analyzeChapterName(section_id.substring(0, 2).toLowerCase()));
        } else {
            chapter_name = "all";
        }

        introduction_unit = IntroductionEntity.loadUnitByTeachingBook("chinese-english", chapter_name, key);
    }


    private void analyzeTitle() {
        // Needs the full six-character id because the chapter id is its first two characters.
        // Otherwise all title fields keep their previous values.
        if (section_id == null || section_id.length() < 6) {
            return;
        }
        chapter_id = section_id.substring(0, 2);
        chapter_caption = BookIndexLibrary.captionOfChapter(chapter_id);
        chapter_caption = SPStringUtil.checkNull(chapter_caption);

        // Only a caption containing a space is reduced with analyzeSecondStringPart; others are
        // kept whole.
        if (chapter_caption.contains(" ")) {
            chapter_caption = SPStringUtil.analyzeSecondStringPart(chapter_caption, " ");
        }

        seq_hint = analyzeSectionSeqString();

        chapter_caption_with_seq = "英语开关->" + chapter_caption;

        chapter_image_id = BookIndexLibrary.imageIDOfChapter("", chapter_id);

        // The simple caption depends on the UI mode. The full caption is the entity title
        // unchanged, and section_desc is the part split off at the full-width colon "：".
        section_caption_simple = SPLanguageUtil.analyzeFirstPartOfBookIndexCaptionByUIMode(section_entity.section_title_full);
        section_caption_full = section_entity.section_title_full;

        section_desc = SPStringUtil.analyzeSecondStringPart(section_caption_full, "：");

    }


    private String analyzeSectionSeqString() {
        // Priority is profile_list, then section_list, then neighbour data. For example,
        // seq_selected 0 in a three-item list gives "专题1/3". The neighbour seq is used without
        // adding one, and the fallback "0/0" has no "专题" prefix.
        String result = "";
        if (profile_list != null) {
            result = "专题" + (seq_selected + 1) + "/" + profile_list.size();
        } else if (section_list != null) {
            result = "专题" + (seq_selected + 1) + "/" + section_list.size();
        } else {
            NeighborBean neighborBean = BookNeighborEntity.LoadData("chinese-english", section_id);
            if (neighborBean != null) {
                result = "专题" + neighborBean.getSeq() + "/" + neighborBean.getTotalInAll();
            } else {
                result = "0/0";
            }
        }
        return result;
    }


    /**
     * Members see everything. Otherwise the unit's outline stat must contain the substring "free".
     * A null unit, a null outline or any other stat gives false.
     */
    public static boolean isCanBeSee(CommonUnitBean unit_bean) {
        boolean is_can_be_see = false;
        if (PrivilegeEntity.isHasMemberPrivilege("chinese-english")) {
            is_can_be_see = true;
        } else {
            if (unit_bean != null) {
                OutlineBean outline_bean = unit_bean.getOutline();
                if (outline_bean != null) {
                    String stat = SPStringUtil.checkNull(outline_bean.getStat());
                    if (stat.contains("free")) {
                        is_can_be_see = true;
                    } else {
                        is_can_be_see = false;
                    }
                }
            }

        }

        return is_can_be_see;
    }


    /**
     * The fields share the entity's list objects, so whatever the two SPLanguageUtil calls do to
     * them also applies to the entity's own lists.
     */
    private void makeParagraphListByOral() {
        paragraph_list_by_oral_all = section_entity.paragraph_list_by_oral_all;
        paragraph_list_by_oral_chinese = section_entity.paragraph_list_by_oral_chinese;

        SPLanguageUtil.addVoidParagraph(paragraph_list_by_oral_all);
        SPLanguageUtil.addVoidParagraph(paragraph_list_by_oral_chinese);

        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_by_oral_all);
        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_by_oral_chinese);

    }


    /**
     * Assembles the overview page in a fixed order: section title, the cached entries with nulls
     * skipped, the exam-word-setting line, the memory part, a "场景对话" area with dialogues and
     * networks, a "相关微场景" area with related units, and the chapter image. The list is stored in
     * paragraph_list_by_overall and also returned.
     */
    public List<ParagraphBean> makeParagraphListByOverall(List<ParagraphBean> input_list) {

        List<ParagraphBean> input_list1 = new ArrayList<>();
        List<ParagraphBean> output_list = new ArrayList<>();

        ParagraphBean paragraph_bean = null;

        paragraph_bean = new ParagraphBean();
        paragraph_bean.setType("section-title");
        paragraph_bean.setText("");
        paragraph_bean.setTitle(chapter_caption_with_seq);
        // chapter_caption_with_seq and section_caption_full come from analyzeTitle. They stay null
        // if the id was too short for it to run.
        paragraph_bean.setCaption(section_caption_full);
        paragraph_bean.setSectionid(section_id);
        paragraph_bean.setImageid(chapter_image_id);
        output_list.add(paragraph_bean);


        if (input_list != null) {
            for (int i=0; i<input_list.size(); i++) {
                paragraph_bean = input_list.get(i);
                if (paragraph_bean == null) {
                    continue;
                }
                output_list.add(paragraph_bean);
            }
        }

        paragraph_bean = new ParagraphBean();
        paragraph_bean.setType("exam-word-setting");
        paragraph_bean.setText(section_statistic_info);
        output_list.add(paragraph_bean);


        // A missing introduction passes a null memory value, which goes to the helper whose name
        // ends in WithNull.
        OralUnitHomeActivity.addParagraphByMemoryPartWithNull(output_list, "记忆方法", (introduction_unit != null ? introduction_unit.getMemory() : null), "", true);


        paragraph_bean = new ParagraphBean();
        paragraph_bean.setType("area");
        paragraph_bean.setText("场景对话");
        output_list.add(paragraph_bean);
        // Dialogues and networks share the single "场景对话" heading added just above.
        OralUnitHomeActivity.copyParagraphListByFree(output_list, (introduction_unit != null ? introduction_unit.getDialogues() : null));
        OralUnitHomeActivity.copyParagraphListByFree(output_list, (introduction_unit != null ? introduction_unit.getNetworks() : null));

        paragraph_bean = new ParagraphBean();
        paragraph_bean.setType("area");
        paragraph_bean.setText("相关微场景");
        output_list.add(paragraph_bean);
        OralUnitHomeActivity.copyParagraphListByFree(output_list, (introduction_unit != null ? introduction_unit.getRelates() : null));


        paragraph_bean = new ParagraphBean();
        paragraph_bean.setType("image");
        paragraph_bean.setImageid(chapter_image_id);
        paragraph_bean.setFormat("m");
        output_list.add(paragraph_bean);


        // The closing calls pad the list, analyze its audio text, and check its entry types, in
        // that order, after all entries are in place.
        SPLanguageUtil.addVoidParagraph(output_list);

        SPLanguageUtil.analyzeAllAudioTextInList(output_list);

        ParagraphAreaView.checkParagraphListType(output_list);

        paragraph_list_by_overall = output_list;
        return paragraph_list_by_overall;
    }


    /**
     * Marks expression-classified entries whose key appears more than once by setting stat "multi"
     * on every occurrence. For example, keys [a, b, a] mark indexes 0 and 2. The beans are changed
     * in place, so any list holding them sees the mark.
     */
    public static void analyzeDuplicateWord(List<ParagraphBean> paragraph_list) {
        if (paragraph_list == null) {
            return;
        }
        // The outer loop stops before the last element, because that element has no later entry to
        // compare against; an empty list ends the loop at once.
        for (int i=0; i<paragraph_list.size() && i!=paragraph_list.size()-1; i++) {
            ParagraphBean paragraph_bean_1 = paragraph_list.get(i);
            String type = SPStringUtil.checkNull(paragraph_bean_1.getType());
            String expression_key = SPStringUtil.checkNull(paragraph_bean_1.getExpressionkey());

            // Entries with an empty key or another type are never used as the reference for a
            // search.
            if (SPStringUtil.isEmpty(expression_key) || !type.equals("expression-classified")) {
                continue;
            }

            boolean is_find = false;

            for (int j=i+1; j<paragraph_list.size(); j++) {
                ParagraphBean paragraph_bean_2 = paragraph_list.get(j);
                String stype = SPStringUtil.checkNull(paragraph_bean_2.getType());
                String skey = SPStringUtil.checkNull(paragraph_bean_2.getExpressionkey());
                if (SPStringUtil.isEmpty(expression_key) || !stype.equals("expression-classified")) {
                    continue;
                }

                if (skey.equals(expression_key)) {
                    is_find = true;
                    paragraph_bean_2.setStat("multi");
                }
            }

            if (is_find) {
                paragraph_bean_1.setStat("multi");
            }

        }
    }


    /**
     * Turns the section mapping list into three display lists plus a cache. A single null list
     * argument makes it return without adding anything. Outline gets the example text, simple gets
     * teaching sentences, and full gets member-checked sentences.
     */
    public static void makeParagraphListByExpressionUnit(String section_id, String chapter_image_id,
                                                  List<BookSectionMapBean> input_list, List<ParagraphBean> cache_list,
                                                  List<ParagraphBean> output_list_by_outline, List<ParagraphBean> output_list_by_simple, List<ParagraphBean> output_list_by_full) {
        if (input_list == null || cache_list == null || output_list_by_outline == null || output_list_by_simple == null || output_list_by_full == null) {
            return;
        }


        BookSectionMapBean map_bean;
        String item_type;
        String caption;

        // Read once before the loop and passed to every sentence builder, so membership is checked
        // once per build.
        boolean is_privilege_exist = PrivilegeEntity.isHasMemberPrivilege("chinese-english");

        ParagraphBean paragraph_bean = null;

        // The same page-title instance goes into both outline and full; simple has no page title.
        paragraph_bean = new ParagraphBean();
        paragraph_bean.setType("page-title");
        paragraph_bean.setText("");
        paragraph_bean.setImageid("cover_2.gw");
        output_list_by_outline.add(paragraph_bean);
        output_list_by_full.add(paragraph_bean);

        String current_section_id = section_id;

        for (int i=0; i<input_list.size(); i++) {
            map_bean = input_list.get(i);
            if (map_bean == null) {
                continue;
            }

            item_type = SPStringUtil.checkNull(map_bean.loadItemType());
            caption = map_bean.getCaption();

            if (item_type.equals("sub")) {
                // One bean instance is shared by the three output lists. A separate instance goes
                // into the cache, so stat changes made on cache entries do not reach the outputs.
                paragraph_bean = new ParagraphBean();
                paragraph_bean.setType("section-sub");
                paragraph_bean.setText(caption);
                output_list_by_outline.add(paragraph_bean);
                output_list_by_simple.add(paragraph_bean);
                output_list_by_full.add(paragraph_bean);

                paragraph_bean = new ParagraphBean();
                paragraph_bean.setType("section-sub");
                paragraph_bean.setText(caption);
                cache_list.add(paragraph_bean);
            } else if (item_type.equals("group")) {
                String str = caption;
                // Drops the word "表达" from group captions. For example, "动词类表达" becomes "动词类".
                str = str.replace("表达", "");

                paragraph_bean = new ParagraphBean();
                paragraph_bean.setType("grammar-group");
                paragraph_bean.setText(str);
                output_list_by_outline.add(paragraph_bean);
                output_list_by_simple.add(paragraph_bean);
                output_list_by_full.add(paragraph_bean);

                paragraph_bean = new ParagraphBean();
                paragraph_bean.setType("grammar-group");
                paragraph_bean.setText(str);
                cache_list.add(paragraph_bean);
            } else {
                paragraph_bean = new ParagraphBean();
                paragraph_bean.setType("expression-unit");

                paragraph_bean.setExpressionkey(caption);

                // section_id is only passed through checkNull; each expression entry gets the same
                // section id.
                current_section_id = SPStringUtil.checkNull(current_section_id);

                paragraph_bean.setSectionid(current_section_id);

                // Each mapping field passes through SPStringUtil.checkNull before being set. The
                // same local values are reused for the cache copy below.
                String sub_id = SPStringUtil.checkNull(map_bean.getSub());
                paragraph_bean.setSubid(sub_id);

                String voice = SPStringUtil.checkNull(map_bean.getVoice());
                paragraph_bean.setVoice(voice);

                String grammar_string = SPStringUtil.checkNull(map_bean.getGrammar());
                paragraph_bean.setGrammar(grammar_string);

                String grammarUI_string = SPStringUtil.checkNull(map_bean.getGrammarUI());
                paragraph_bean.setGrammarUI(grammarUI_string);

                String meaning_string = SPStringUtil.checkNull(map_bean.getMeaning());
                paragraph_bean.setMeaning(meaning_string);

                String search_string = SPStringUtil.checkNull(map_bean.getSearch());
                paragraph_bean.setSearch(search_string);

                String oral_string = SPStringUtil.checkNull(map_bean.getOral());
                paragraph_bean.setOral(oral_string);

                String oralUI_string = SPStringUtil.checkNull(map_bean.getOralUI());
                paragraph_bean.setOralUI(oralUI_string);

                String exam_string = SPStringUtil.checkNull(map_bean.getExam());
                paragraph_bean.setExam(exam_string);

                String examUI_string = SPStringUtil.checkNull(map_bean.getExamUI());
                paragraph_bean.setExamUI(examUI_string);

                // Concatenating with "" turns the int sequence into its decimal text. For example,
                // 3 becomes "3".
                String seq_string = SPStringUtil.checkNull(map_bean.getSeqInExp() + "");
                paragraph_bean.setSeq(seq_string);

                String example = SPStringUtil.checkNull(map_bean.getExample());


                paragraph_bean.setText(example);

                int count = map_bean.getCount();
                // Negative counts are clamped. For example, -1 becomes "0", and the same applies
                // to number below.
                if (count<=0) {
                    count = 0;
                }
                paragraph_bean.setExamplecount(count+"");

                int number = map_bean.getNumber();
                if (number<=0) {
                    number = 0;
                }
                paragraph_bean.setNumber(number+"");



                output_list_by_outline.add(paragraph_bean);
                output_list_by_simple.add(paragraph_bean);
                output_list_by_full.add(paragraph_bean);


                //对于词汇的复制
                paragraph_bean = new ParagraphBean();
                paragraph_bean.setType("expression-classified");
                paragraph_bean.setSectionid(current_section_id);
                paragraph_bean.setExpressionkey(caption);
                paragraph_bean.setSubid(sub_id);
                paragraph_bean.setGrammar(grammar_string);
                paragraph_bean.setGrammarUI(grammarUI_string);
                cache_list.add(paragraph_bean);


                // The sentences follow their expression entry, so each list shows an expression
                // followed by its own example content.
                SPLanguageUtil.makeParagraphListFromTextByOne(output_list_by_outline, example, 0, is_privilege_exist);

                SPLanguageUtil.makeParagraphListFromTextByTeaching(output_list_by_simple, map_bean.getSentences(), is_privilege_exist);
                SPLanguageUtil.makeParagraphListFromTextWithCheckMember(output_list_by_full, 0, map_bean.getSentences(), is_privilege_exist, -1, "");


            }

        }

        SPLanguageUtil.addVoidParagraph(output_list_by_outline);
        SPLanguageUtil.addVoidParagraph(output_list_by_full);

        // The simple list receives addVoidParagraph five times, while outline and full receive it
        // once each.
        SPLanguageUtil.addVoidParagraph(output_list_by_simple);
        SPLanguageUtil.addVoidParagraph(output_list_by_simple);
        SPLanguageUtil.addVoidParagraph(output_list_by_simple);
        SPLanguageUtil.addVoidParagraph(output_list_by_simple);
        SPLanguageUtil.addVoidParagraph(output_list_by_simple);


        SPLanguageUtil.analyzeAllAudioTextInList(output_list_by_outline);
        SPLanguageUtil.analyzeAllAudioTextInList(output_list_by_simple);
        SPLanguageUtil.analyzeAllAudioTextInList(output_list_by_full);



    }

    /**
     * Collapses the mapping list into form paragraphs. Each sub yields a "section-form-sub" entry,
     * and each group's expressions yield one "section-form-expression-list" entry with "- " items.
     * For example, [group 动词类, go, run, group 名词类, cat] yields "- go \n- run" tagged "vi.vt.v."
     * and "- cat" tagged "n.nc.nu.".
     */
    public static void analyzeExpressionListForm(List<ParagraphBean> output_list, List<BookSectionMapBean> map_list) {

        if (output_list == null || map_list == null) {
            return;
        }

        String pre_group_caption = "";
        String current_subid = "";
        String pre_grammar = "";
        boolean has_paragraph = false;
        String current_expression_list_text = "";

        for (int i=0; i<map_list.size(); i++) {
            BookSectionMapBean map_bean = map_list.get(i);
            if (map_bean == null) {
                continue;
            }

            String caption = SPStringUtil.checkNull(map_bean.getCaption());
            String item_type = SPStringUtil.checkNull(map_bean.loadItemType());
            String sub = SPStringUtil.checkNull(map_bean.getSub());

            if (item_type.equals("sub")) {
                // A sub first flushes the pending group text under the previous group caption and
                // grammar, so no expressions are lost across a sub boundary.
                if (has_paragraph) {
                    addParagraphByExpressionListForm(output_list, "section-form-expression-list", pre_group_caption, current_expression_list_text, current_subid, pre_grammar);
                    current_expression_list_text = "";
                    has_paragraph = false;
                }

                addParagraphByExpressionListForm(output_list, "section-form-sub", caption, caption, sub, pre_grammar);
                current_subid = sub;
            } else if (item_type.equals("group")) {
                // The pending block is emitted with the previous group's caption and grammar,
                // before they are overwritten below.
                if (has_paragraph) {
                    addParagraphByExpressionListForm(output_list, "section-form-expression-list", pre_group_caption, current_expression_list_text, current_subid, pre_grammar);
                }


                String grammar = SPStringUtil.checkNull(map_bean.getGrammar());

                // The grammar tag is chosen from the raw caption. Captions matching none of the
                // patterns, including "未分类", get "other".
                if (caption.contains("俚语或短语") || caption.contains("俚语/短语") || caption.contains("短语/俚语")) {
                    pre_grammar = "idiom";
                } else if (caption.contains("形容词或副词") || caption.contains("形容词/副词")) {
                    pre_grammar = "adj.adv.a.";
                } else if (caption.contains("动词类")) {
                    pre_grammar = "vi.vt.v.";
                } else if (caption.contains("名词类")) {
                    pre_grammar = "n.nc.nu.";
                } else if (caption.contains("未分类")) {
                    pre_grammar = "other";
                } else {
                    pre_grammar = "other";
                }

                // Line breaks are inserted only after the grammar checks above, because those
                // checks look for the "/" forms that these replacements remove.
                caption = caption.replace("俚语/短语", "俚语或\n短语");
                caption = caption.replace("短语/俚语", "俚语或\n短语");
                caption = caption.replace("形容词/副词类", "形容词\n或副词");

                pre_group_caption = caption;
                current_expression_list_text = "";
                has_paragraph = true;
            } else {
                String text = caption;
                if (SPStringUtil.isEmpty(current_expression_list_text)) {
                    current_expression_list_text = "- " + text;
                } else {
                    current_expression_list_text = current_expression_list_text + " \n- " + text;
                }
                has_paragraph = true;
            }

        }

        // Flushes the last block. With no expression after the final sub or group, nothing more is
        // added.
        if (!SPStringUtil.isEmpty(current_expression_list_text)) {
            addParagraphByExpressionListForm(output_list, "section-form-expression-list", pre_group_caption, current_expression_list_text, current_subid, pre_grammar);

        }
    }



    /**
     * Adds one form paragraph. A null list or an empty type adds nothing. An empty caption becomes
     * "未分类", while subid and grammar are stored as given.
     */
    public static void addParagraphByExpressionListForm(List<ParagraphBean> output_list, String type, String caption, String text, String subid, String grammar) {
        if (output_list == null || SPStringUtil.isEmpty(type)) {
            return;
        }
        caption = SPStringUtil.checkNull(caption);
        if (SPStringUtil.isEmpty(caption)) {
            caption = "未分类";
        }
        text = SPStringUtil.checkNull(text);

        ParagraphBean paragraph_bean = new ParagraphBean();

        paragraph_bean.setType(type);
        paragraph_bean.setCaption(caption);
        paragraph_bean.setText(text);
        paragraph_bean.setSubid(subid);
        paragraph_bean.setGrammar(grammar);

        output_list.add(paragraph_bean);
    }


    /**
     * Builds a plain-text outline whose separators depend on the previous entry type. For example,
     * [sub S, group 名词类表达, cat, dog, group 动词类的表达, go] with is_page_map false gives
     * "S\n\n名词类：cat、dog\n\n动词类：go\n". A null list returns null, and an empty list returns "\n".
     */
    public static String analyzeExpressionListText(List<BookSectionMapBean> map_list, boolean is_page_map) {
        if (map_list == null) {
            return null;
        }

        String result = "";
        String pre_type = "";

        for (int i=0; i<map_list.size(); i++) {
            BookSectionMapBean map_bean = map_list.get(i);
            if (map_bean == null) {
                continue;
            }

            String caption = SPStringUtil.checkNull(map_bean.getCaption());
            String item_type = SPStringUtil.checkNull(map_bean.loadItemType());

            if (item_type.equals("sub")) {
                if (SPStringUtil.isEmpty(pre_type)) {
                    result = result + caption + "\n\n";
                } else {
                    result = result + "\n\n" + caption + "\n\n";
                }
                pre_type = "sub";

            } else if (item_type.equals("group")) {
                // "的表达" is removed before "表达", so no stray "的" is left behind.
                caption = caption.replace("的表达", "");
                caption = caption.replace("表达", "");
                if (SPStringUtil.isEmpty(pre_type)) {
                    result = result + caption;
                } else if (pre_type.equals("sub")) {
                    result = result + caption;
                } else {
                    // Page-map output keeps groups on one line with "；"; otherwise a group after
                    // expressions starts a new paragraph.
                    if (is_page_map) {
                        result = result + "；" + caption;
                    } else {
                        result = result + "\n\n" + caption;
                    }

                }
                pre_type = "group";

            } else if (item_type.equals("fulltext")) {
                continue;
            } else {

                if (pre_type.equals("sub")) {
                    result = result + caption;
                } else if (pre_type.equals("group")) {
                    result = result + "：" + caption;
                } else if (pre_type.equals("")) {
                    result = result + caption;
                } else {
                    result = result + "、" + caption;
                }
                pre_type = "expression";
            }
        }

        result = result + "\n";
        return result;
    }



    private void analyzeAllExampleList() {
        // Built only while the field is null, so later calls reuse the first result.
        if (paragraph_list_by_all_example == null) {
            paragraph_list_by_all_example = new ArrayList<>();
            section_entity.makeParagraphListSectionWithOnlyExpression( paragraph_list_by_all_example);
            ParagraphAreaView.checkParagraphListType(paragraph_list_by_all_example);
            SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_by_all_example);
        }

    }

    private List<String> analyzeSectionList(String list_string)  {
        List<String> section_list = new ArrayList<>();
        // String.split drops trailing empty strings but keeps inner ones. For example, "A;;B"
        // yields [A, "", B]. The caller never passes an empty string here.
        if (list_string.contains(";")) {
            String[] section_array = list_string.split(";");
            for (int i=0; i<section_array.length; i++) {
                String str = section_array[i];
                section_list.add(str);
            }
        } else {
            section_list.add(list_string);
        }
        return section_list;
    }


    private void analyzeSetting() {
        // Oral level depends on the range, so the range must be resolved first.
        exam_subject = analyzeExamSubjectSetting();
        range_setting = analyzeRangeSetting();

        oral_level = analyzeOralSetting(range_setting);
    }

    public static String analyzeExamSubjectSetting() {
        String exam_subject;
        // Teacher mode always forces exam subject "6" and ignores the stored exam setting.
        if (SettingEntity.isTeacherSetting()) {
            exam_subject = "6";
        } else {
            exam_subject = ExamWordNavigationView.loadExamSubjectSetting();
        }
        exam_subject = SPStringUtil.checkNull(exam_subject);
        return exam_subject;
    }

    public static String analyzeRangeSetting() {
        String range_setting;
        range_setting = SettingEntity.loadSettingItem(SettingEntity.settingKeyOfBookRangeSetting("chinese-english"));
        range_setting = SPStringUtil.checkNull(range_setting);
        // Non-members always get an empty range, whatever is stored, which in turn makes
        // analyzeOralSetting return "".
        if (!PrivilegeEntity.isHasMemberPrivilege("chinese-english")) {
            range_setting = "";
        }
        return range_setting;
    }


    /**
     * Teacher mode is checked before privilege and yields "$0;$x;$1;$2". Non-members and members
     * with an empty range get "". Members with "口" get levels up to $3, and any other range gets
     * levels up to $6.
     */
    public static String analyzeOralSetting(String range_setting) {
        String oral_level;
        if (SettingEntity.isTeacherSetting()) {
            oral_level = "$0;$x;$1;$2";
        } else {
            if (!PrivilegeEntity.isHasMemberPrivilege("chinese-english")) {
                oral_level = "";
            } else {
                if (SPStringUtil.isEmpty(range_setting)) {
                    oral_level = "";
                } else {
                    if (range_setting.equals("口")) {
                        oral_level = "$0;$x;$1;$2;$3";
                    } else {
                        oral_level = "$0;$x;$1;$2;$3;$4;$5;$6";
                    }
                }

            }
        }


        return oral_level;
    }


    /**
     * Returns 0 before the first load, when no entity exists yet.
     */
    public int loadExpressionCount() {
        int result;
        if (section_entity != null) {
            result = section_entity.countOfExpression();
        } else {
            result = 0;
        }
        return result;
    }

    public static int loadSearchCount(BookSectionEntity entity) {
        int result;
        if (entity != null) {
            result = entity.countOfSearch();
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * Returns "count;exam_count". For example, countOfAll 12 and exam count "5" give "12;5". A
     * negative count is clamped to 0. exam_count stays "" when no exam caption is found, giving
     * for example "12;".
     */
    public static String analyzeStatisticHint(BookSectionEntity entity, String section_id, String range_setting, String oral_level, String search_keys) {
        String objectOfAll = "单词/短语";

        int count = entity.countOfAll();
        count = count < 0 ? 0 : count;

        String tone = "";

        int search_count = loadSearchCount(entity);


        // The exam subject is read from the entity's field rather than from a parameter.
        String exam_subject = SPStringUtil.checkNull(entity.exam_subject);

        String exam_subject_caption = "";
        String statistic_hint = "";

        String exam_count = "";
        OutlineBean exam_bean = ExamWordNavigationView.loadExamBean("chinese-english", exam_subject);
        if (exam_bean != null) {
            exam_subject_caption = exam_bean.getCaption();
        }
        // The sequence is derived before the caption check, but it is only used when a caption
        // exists.
        int exam_subject_sequence = SPLanguageUtil.analyzeExamSubjectSeq(exam_subject);

        if (TextUtils.isEmpty(exam_subject_caption)) {
            //若未设置
        }
        else {
            if (entity != null) {
                exam_count =  SPStringUtil.checkNull(entity.countOfExam(exam_subject_sequence));
            }

        }


        if (TextUtils.isEmpty(oral_level) && !TextUtils.isEmpty(exam_subject_caption)) {

            if (SPStringUtil.isEmpty(exam_subject_caption)) {
                statistic_hint = "此专题共" + count + "个" + objectOfAll + tone+ "\n当前只显示0个*考试词汇" + "\n";
            } else {
                statistic_hint = "此专题共" + count + "个" + objectOfAll + tone + "\n当前只显示" + exam_count + "个" + exam_subject_caption + "考试词汇" + "\n";
            }
        }

        else if (!TextUtils.isEmpty(oral_level) && TextUtils.isEmpty(exam_subject_caption)) {
            statistic_hint = "此专题共" + count + "个" + objectOfAll + tone + "\n当前只显示口语常用的" + objectOfAll + "\n";
        }

        else {
            statistic_hint = "此专题共" + count + "个" + objectOfAll + tone + "\n当前显示全部";
        }

        String return_text = count + ";" + exam_count;
        return return_text;
    }


    /**
     * Writes an outline text of every section in the book through StatisticEntity. One entity is
     * reused and re-initialised for each id, and the current oral_level, exam_subject and
     * search_keys fields are used, so analyzeSetting must already have run.
     */
    private void analyzeExpressionListByAllSection() {
        BookSectionEntity entity = new BookSectionEntity();
        List<String> section_id_list = BookIndexLibrary.loadSectionList();
        if (section_id_list == null) {
            return;
        }

        String result = "";
        for (int i=0; i<section_id_list.size(); i++) {
            String id = section_id_list.get(i);
            if (TextUtils.isEmpty(id)) {
                continue;
            }
            entity.paramInit("chinese-english", id, oral_level, exam_subject, search_keys);
            entity.loadSectionData();
            List<BookSectionMapBean> map_list = entity.mapping_list;

            // Each section block gets a "###" header with its caption and uses the page-map style,
            // which joins groups with "；".
            result = result + "###" + BookIndexLibrary.captionOfSection(id) + "\n\n";
            result = result + analyzeExpressionListText(map_list, true) + "\n\n\n\n";
        }

        StatisticEntity.createBookSectionOutlineForReading("chinese-english", "book_expresslin_list", result);
    }


    /**
     * Same per-section loop as analyzeExpressionListByAllSection, but headed by the raw id. Each
     * call to analyzeSectionOutlineByEnglish also saves that section's own text.
     */
    private void analyzeSectionOutlineForReading() {
        BookSectionEntity entity = new BookSectionEntity();
        List<String> section_id_list = BookIndexLibrary.loadSectionList();
        if (section_id_list == null) {
            return;
        }

        String result = "";
        for (int i=0; i<section_id_list.size(); i++) {
            String id = section_id_list.get(i);
            if (TextUtils.isEmpty(id)) {
                continue;
            }
            entity.paramInit("chinese-english", id, oral_level, exam_subject, search_keys);
            entity.loadSectionData();

            result = result + "\r\n\r\n\n###" + id + "\r\n\r\n" + analyzeSectionOutlineByEnglish(id, entity.mapping_list);
        }

        StatisticEntity.createBookOutlineForReading("chinese-english", result);
    }


    /**
     * Lists each expression caption with its example cut at the first "【", using CRLF line ends.
     * The text is saved per section and also returned for the whole-book outline.
     */
    private String analyzeSectionOutlineByEnglish(String id, List<BookSectionMapBean> map_list) {
        if (map_list == null) {
            return "";
        }

        String result = "";
        for (int i=0; i<map_list.size(); i++) {
            BookSectionMapBean map_bean = map_list.get(i);
            if (map_bean.isExpression()) {
                String example = SPStringUtil.analyzeFirstStringPart(SPStringUtil.checkNull(map_bean.getExample()), "【");
                result = result + map_bean.getCaption() + "\r\n";
                result = result + example + "\r\n\r\n\r\n";
            }
        }

        StatisticEntity.createBookSectionOutlineForReading("chinese-english", id, result);
        return result;
    }


    /**
     * Keeps non-expression rows only when their caption contains "子类". Expressions show caption,
     * voice and grammar separated by six spaces, then meaning, then example.
     */
    private void analyzeSectionOutlineByAll(String id, List<BookSectionMapBean> map_list) {
        if (map_list == null) {
            return;
        }

        String result = "";
        for (int i=0; i<map_list.size(); i++) {
            BookSectionMapBean map_bean = map_list.get(i);
            if (!map_bean.isExpression()) {
                if (map_bean.getCaption().contains("子类")) {
                    result = result + map_bean.getCaption() + "\r\n\r\n\r\n\r\n";
                }
            } else {
                result = result + map_bean.getCaption() + "      " + map_bean.getVoice() + "      " + map_bean.getGrammar() + "\r\n";
                result = result + map_bean.getMeaning() + "\r\n\r\n";
                result = result + map_bean.getExample() + "\r\n\r\n\r\n\r\n\r\n\r\n";
            }
        }

        StatisticEntity.createBookSectionOutlineForReading("chinese-english", id, result);
    }


    /**
     * Returns the Chinese exam-subject name, a newline, then the section's count for that subject.
     * The count is "" before any entity exists.
     */
    public String loadExamSubjectCaption(int seq) {
        String count = "";
        if (section_entity != null) {
            count = section_entity.countOfExam(seq);
        }

        String caption = SPLanguageUtil.chineseNameOfExamSubjectBySeq(seq);
        caption = caption + "\n" + count;
        return caption;
    }

    private void analyzeRelatedOral() {
        String text = loadRelatedOral();
        // When no related oral text exists, oral_unit_list keeps its previous value, which is null
        // on a first load.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        oral_unit_list = analyzeUnitList(text);
    }


    /**
     * Splits on ";" in the same way as analyzeSectionList; text without ";" becomes a one-element
     * list.
     */
    private List<String> analyzeUnitList(String text) {

        List<String> result_list = new ArrayList<>();

        if (text.contains(";")) {
            String[] unit_array = text.split(";");
            for (int i=0; i<unit_array.length; i++) {
                String str = unit_array[i];
                result_list.add(str);
            }
        } else {
            result_list.add(text);
        }

        return result_list;
    }

    private String loadRelatedOral() {
        // The map is keyed by section id. A null map or an id with no entry yields null.
        Map<String, String> map = BookSectionEntity.loadBookOralRelatedMap("chinese-english");
        if (map == null) {
            return null;
        }
        return map.get(section_id);
    }



    private void updateWordListSimpleView() {
        // First-call setup: binds the container and view, links the view back to this activity,
        // and attaches the listeners. Later calls skip straight to the data push below.
        if (wordlist_simple_view == null) {
            rl_wordlist_simple = findViewById(R.id.rl_wordlist_simple);

            wordlist_simple_view = findViewById(R.id.wordlist_simple_view);
            wordlist_simple_view.parent_activity = this;
            ParagraphAreaView.onSnapshotListener paragraphlistener = SPViewUtil.createSnapshotListner(snapshotlistener);
            wordlist_simple_view.setOnSnapshotListener(paragraphlistener);
            wordlist_simple_view.setOnContentListener(new MaterialUnitContentView.onMyListener() {

                @Override
                public void onClickSwitchUIMode() {

                }
            });
            wordlist_simple_view.setOnMyListener(new SectionHomeExpressionAllView.onMyListener() {
                @Override
                public void onClickExampleAudio(int seq) {

                }

                @Override
                public void onSetHideExample(boolean is_hide_simple_example, boolean is_hide_full_example) {

                }
            });
        }

        // Assigned on every call because updateData replaces the lists with new objects on each
        // reload.
        wordlist_simple_view.section_id = section_id;
        wordlist_simple_view.section_entity = section_entity;
        wordlist_simple_view.paragraph_list_by_simple = paragraph_list_by_wordlist_simple;
        wordlist_simple_view.paragraph_list_by_full = paragraph_list_by_wordlist_simple;
        wordlist_simple_view.expression_list = expression_list;

        wordlist_simple_view.updateUI();
    }

    private void updateWordListAllView() {
        // Runs only while the panel is open. Data reaches this view when it is opened, not on
        // every updateUI.
        if (!is_wordlist_all_view_visible) {
            return;
        }

        if (wordlist_all_view == null) {
            rl_wordlist_all = findViewById(R.id.rl_wordlist_all);
            wordlist_all_view = findViewById(R.id.wordlist_all_view);
            wordlist_all_view.parent_activity = this;
            ParagraphAreaView.onSnapshotListener paragraphlistener = SPViewUtil.createSnapshotListner(snapshotlistener);
            wordlist_all_view.setOnSnapshotListener(paragraphlistener);
            wordlist_all_view.setOnContentListener(new MaterialUnitContentView.onMyListener() {
                @Override
                public void onClickSwitchUIMode() {

                }
            });

            wordlist_all_view.setOnMyListener(new SectionHomeExpressionAllView.onMyListener() {
                @Override
                public void onClickExampleAudio(int seq) {

                }

                @Override
                public void onSetHideExample(boolean is_hide_simple_example, boolean is_hide_full_example) {

                }
            });
        }

        wordlist_all_view.section_id = section_id;
        wordlist_all_view.section_entity = section_entity;
        // This view receives the full list for both of its list fields.
        wordlist_all_view.paragraph_list_by_simple = paragraph_list_by_wordlist_full;
        wordlist_all_view.paragraph_list_by_full = paragraph_list_by_wordlist_full;
        wordlist_all_view.expression_list = expression_list;

        wordlist_all_view.updateUI();
    }





    /**
     * Toggles the simple panel and persists the choice. The view is refreshed before it is shown.
     * rl_wordlist_simple is null until updateWordListSimpleView has run once, hence the null
     * checks.
     */
    private void clickWordListSimple() {
        if (is_wordlist_simple_view_visible) {
            is_wordlist_simple_view_visible = false;
            SettingEntity.settingOfIsTeacherSimpleMode(false);

            if (rl_wordlist_simple != null) {
                rl_wordlist_simple.setVisibility(View.GONE);
            }
        } else {
            is_wordlist_simple_view_visible = true;
            SettingEntity.settingOfIsTeacherSimpleMode(true);
            updateWordListSimpleView();

            if (rl_wordlist_simple != null) {
                rl_wordlist_simple.setVisibility(View.VISIBLE);
            }
        }
    }



    private void clickWordListAll() {
        if (is_wordlist_all_view_visible) {
            is_wordlist_all_view_visible = false;
            SettingEntity.settingOfIsTeacherAllMode(false);

            if (rl_wordlist_all != null) {
                rl_wordlist_all.setVisibility(View.GONE);
            }
        } else {
            // The flag must be set before updateWordListAllView, which returns early while it is
            // false.
            is_wordlist_all_view_visible = true;
            SettingEntity.settingOfIsTeacherAllMode(true);

            updateWordListAllView();
            if (rl_wordlist_all != null) {
                rl_wordlist_all.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Returns false when the call only closed the full panel, and true when the caller may finish
     * the activity.
     */
    private boolean clickBack() {
        if (is_wordlist_all_view_visible) {
            clickWordListAll();
            return false;
        }
        return true;
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean is_handle = false;

        // Back closes an open full panel and consumes the key. Otherwise the key goes to the
        // default handling below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (is_wordlist_all_view_visible) {
                clickWordListAll();
                is_handle = true;
            }
        }

        if (is_handle) {
            return is_handle;
        }


        //自带手势或按钮的处理
        return super.onKeyDown(keyCode, event);
    }




    @Override
    public void onClick(View v) {
        try {
            // Both title areas share one handler. Any exception from a click is logged rather than
            // propagated.
            switch (v.getId()) {
                case R.id.rl_title:
                    clickTitle();
                    break;
                case R.id.rl_finish:
                    if (clickBack()) {
                        finish();
                    }
                    break;
                case R.id.rl_hint_usage:
                    rl_hint_usage.setVisibility(View.GONE);
                    break;
                case R.id.rl_subtitle:
                    clickTitle();
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }


    public void clickTitle() {

    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The adapter runs after the superclass has applied the new configuration.
        configurationChangedAdapter(newConfig);

    }


    private void configurationChangedAdapter(Configuration newConfig) {

    }

    @Override
    public void onPause() {
        super.onPause();


    }


    @Override
    public void onResume() {
        super.onResume();
    }



    /**
     * Compares the exam subject in use with the stored "book" exam-subject setting. Both empty, or
     * both equal, leaves the screen alone. Any other combination shows a toast and calls updateUI,
     * which re-reads the settings through analyzeSetting.
     */
    private void handleResume() {

        String exam_subject_new = SettingEntity.loadSettingItem("chinese-english", "book", "exam-subject");

        if (TextUtils.isEmpty(exam_subject) && TextUtils.isEmpty(exam_subject_new)) {
            //不需要强制更新
        } else {
            if (!TextUtils.isEmpty(exam_subject) && !TextUtils.isEmpty(exam_subject_new) && exam_subject.equals(exam_subject_new)) {
                //不需要强制更新
            } else {
                // The toast text is chosen from exam_subject as it stood before updateUI runs.
                if (TextUtils.isEmpty(exam_subject)) {
                    ToastUtil.show("切换到显示 所有词汇（单词/词组/短语）");
                } else {
                    String exam_subject_caption = SPLanguageUtil.chineseNameOfExamSubjectBySeq(SPLanguageUtil.analyzeExamSubjectSeq(exam_subject));
                    ToastUtil.show("切换到只显示 " + exam_subject_caption + "考试词汇");

                }

                updateUI();

            }


        }
    }

    @Override
    public void onDestroy() {
        try {
            // Removes this section's entry from SPViewUtil's book-section map. Errors are logged
            // so that super.onDestroy still runs.
            if (!SPStringUtil.isEmpty(section_id)) {
                SPViewUtil.removeFromBookSectionMap(section_id);
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
        super.onDestroy();
    }

}
