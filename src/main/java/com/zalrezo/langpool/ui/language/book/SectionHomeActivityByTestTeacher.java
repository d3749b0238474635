/*
 * Shows one book section on a screen and keeps it in step with the user's range, exam and
 * oral-level settings. A section ID comes from the launch intent, either directly, as the first
 * entry of a semicolon-separated section list, or together with an outline list and index.
 * updateUI is the central path: updateData reloads the section through a reused BookSectionEntity
 * and rebuilds every paragraph list, and the home view, video list and tool area are then
 * refreshed from those fields. Next and previous handlers pick a new ID and call switchHandle,
 * which reruns the same path. The settings panels call back through the listener interfaces to
 * save choices and reload, and snapshot overlays are looked up on first use.
 */
package com.zalrezo.langpool.ui.language.book;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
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
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.ToolAreaViewByOdd;
import com.zalrezo.langpool.ui.common.material.MaterialUnitContentView;
import com.zalrezo.langpool.ui.common.myview.SPVideoListView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.web.SPWebMaskView;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.ui.language.MainActivity;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.middle.MiddleHomeView;
import com.zalrezo.langpool.ui.language.oral.old.OralUnitHomeActivity;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for the exam and oral settings panels, so those panels call
 * straight back into updateData and updateSectionHomeView through the overrides further down.
 */
public class SectionHomeActivityByTestTeacher
        extends BaseActivity
        implements BookOralSettingView.onMyListener, BookExamSettingView.onMyListener {
    /**
     * Intent extra keys. paramInit reads Param_SectionID, Param_Search_Keys and
     * Param_Section_List_String through these fields, while the outline-list extras ("subject",
     * "module-name", "category-id", "outlinebean-id", "seq") are read by literal key.
     */
    public static String Param_SectionID = "sectionID";
    public static String Param_ExternalWeCaption = "ExternalWebCaption";
    public static String Param_Search_Keys = "searchKeys";
    public static String Param_ExamSubject = "examSubject";
    public static String Param_Section_List_String = "section_list_string";
    public static String Param_ExternalWebURL = "Param_ExternalWebURL";
    public static String Param_ExternalWebStat = "ExternalWebStat";

    private RelativeLayout rl_statusbar;
    private RelativeLayout rl_top;
    private RelativeLayout rl_web_mask_view;
    private SPWebMaskView web_mask_view;
    private RelativeLayout rl_below;
    private SectionHomeView section_home_view;
    private RelativeLayout rl_tool_area;
    private ToolAreaViewByOdd tool_area_view;
    private RelativeLayout rl_exam_setting;
    private RelativeLayout rl_oral_setting;

    /**
     * Ordered rows of the loaded section: "sub" headers, "group" headers and expression rows, as
     * told apart by loadItemType. updateData replaces it from section_entity.mapping_list on every
     * reload, so positions taken from it go stale when the section changes.
     */
    public List<BookSectionMapBean> section_mapping_list;
    /**
     * URL of the selected video. analyzeFirstVideoInfo or makeDefaultVideoList set it when the
     * list is rebuilt, clickVideoItem sets it on a tap, and isSelectedWebsItem compares items
     * against it.
     */
    public String video_url_current;
    public String video_url_last;
    public List<String> expression_list;
    /**
     * These paragraph lists are rebuilt by updateData and handed by reference to the child views,
     * so a view keeps showing the old list until its own update method assigns the new one.
     */
    public List<ParagraphBean> paragraph_list_by_oral_chinese;
    public List<ParagraphBean> paragraph_list_by_oral_all;
    public List<ParagraphBean> paragraph_list_by_overall;
    public List<ParagraphBean> paragraph_list_by_all_example;
    public List<ParagraphBean> paragraph_list_by_wordlist_simple;
    public List<ParagraphBean> paragraph_list_by_wordlist_outline;
    public List<ParagraphBean> paragraph_list_by_wordlist_full;
    public List<ParagraphBean> paragraph_list_by_video;
    public List<String> oral_unit_list;

    private BookExamSettingView exam_setting_view;
    private BookOralSettingView oral_setting_view;

    private String title_hint;
    private String seq_hint;
    private String chapter_id;
    private String chapter_caption;
    public String expression_list_text;
    private boolean is_exam_setting_view_visible;
    private boolean is_oral_setting_view_visible;
    private OrientationEventListener mOrientationListener;
    /**
     * Index into section_list or profile_list. It is -1 until paramInit sets it from the "seq"
     * extra (default 0), or to 0 when a section list is passed. The next and previous handlers
     * move it before the new section loads.
     */
    private int seq_selected = -1;
    private boolean is_open_web_landscape = false;
    private ImageView iv_hint_usage;
    private boolean is_video_list_view_visible;
    private boolean is_wordlist_simple_view_visible;
    private boolean is_wordlist_all_view_visible;

    /**
     * Written only in configurationChangedAdapter. Until the first configuration change it stays
     * 0, which is not ORIENTATION_LANDSCAPE, so updateUI takes the portrait branch.
     */
    private int app_orientation;//横竖屏状态
    /**
     * Title, caption and text of the video at material_seq, copied in by analyzeWebMaskOutline and
     * shown by the web mask view.
     */
    public OutlineBean web_mask_outline;
    private RelativeLayout rl_hint_usage;
    private SectionHomeExpressionAllView.onMyListener wordlistlistener;
    public SectionHomeExpressionAllView wordlist_simple_view;
    public SectionHomeExpressionAllView wordlist_all_view;
    private ExpressionOutlineBean expression_outline_bean;
    private ExpressionEntity expression_entity;
    private CommonUnitBean introduction_unit;
    private String chapter_image_id;

    private String search_keys;
    private int total_expression_count;
    public List<ParagraphBean> expression_paragraph_list;
    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    private RelativeLayout rl_wordlist_simple;
    private RelativeLayout rl_wordlist_all;
    private SectionWordListTextModeView word_list_textmode_view;
    private RelativeLayout rl_word_list_textmode;
    /**
     * Set by analyzeMappingList to the positions of the first and last expression rows; -1 when
     * the section has none.
     */
    private int seq_of_first_example;
    private int seq_of_last_example;
    private SPSnapshotView snapshot_view;
    private List<String> section_list;
    private String chapter_caption_with_seq;
    private String section_id;
    private BookSectionEntity section_entity;
    private String oral_level;
    private String exam_subject;
    private String range_setting;
    /**
     * Holds the "total;examCount" string returned by analyzeStatisticHint, not readable text. It
     * is passed on as the text of the "exam-word-setting" paragraph and as the home view's
     * statistic hint.
     */
    private String section_statistic_info;
    private String section_statistic_hint;
    public String profile_subject;
    public String profile_moduleName;
    public String profile_categoryID;
    private List<OutlineBean> profile_list;

    private String section_expression_list_text;
    /**
     * Index of the selected entry in paragraph_list_by_video. The video-list rebuild resets it to
     * 0, and analyzeWebMaskOutline skips its copy while it is out of range.
     */
    public int material_seq = -1;
    public String external_webby;
    public String external_webstat;

    public String external_webcaption;
    public String external_weburl;

    @Override
    public View initContentView() {
        // Inflates the screen layout with no parent view, so no container layout parameters are
        // applied to the root.
        return View.inflate(this, R.layout.book_section_activity_by_test_teacher, null);
    }

    /**
     * Fills the four external_* fields from the outline entry at seq_selected and returns its web
     * URL. This applies only when the module name is "hhh". For any other module all four fields
     * are cleared and "" is returned. An index outside profile_list also returns "" but leaves the
     * fields as they were: with three entries and seq_selected 3, the URL, stat, by and caption
     * from the previous call remain.
     */
    public String analyzeExternalWeb() {
        if (profile_moduleName != null && profile_moduleName.equals("hhh")) {
            if (profile_list == null || seq_selected < 0 || seq_selected >= profile_list.size()) {
                return "";
            }
            OutlineBean local_bean = profile_list.get(seq_selected);
            String mark = "";
            if (local_bean != null) {
                mark = local_bean.getId();
                external_weburl = SPStringUtil.checkNull(local_bean.getWeburl());
                external_webstat = SPStringUtil.checkNull(local_bean.getStat());
                external_webby = SPStringUtil.checkNull(local_bean.getBy());
            } else {
                external_weburl = "";
                external_webstat = "";
                external_webby = "";
            }
            // A null outline entry leaves mark as "", so the caption is derived from an empty
            // material ID.
            external_webcaption = MaterialEntity.analyzeMaterialCaption(mark);
            external_webcaption = SPStringUtil.checkNull(external_webcaption);
            return external_weburl;
        }
        external_webcaption = "";
        external_weburl = "";
        external_webstat = "";
        external_webby = "";
        return "";
    }

    /**
     * Nothing is loaded here; all data loading happens in updateData, reached through
     * updateActivityUI.
     */
    @Override
    public void initData() {

    }

    /**
     * True when the item at seq has the same URL as video_url_current. A negative seq, a seq past
     * the end or a null item gives false, and a null item URL counts as "" through checkNull.
     */
    private boolean isSelectedWebsItem(int seq) {
        if (seq < 0 || seq >= paragraph_list_by_video.size() || paragraph_list_by_video == null)
            return false;
        ParagraphBean bean = paragraph_list_by_video.get(seq);
        if (bean == null)
            return false;
        String curr_weburl = SPStringUtil.checkNull(bean.getWeburl());
        return curr_weburl.equals(video_url_current);
    }

    /**
     * Moves the selection to the video at seq by storing its URL. Items whose URL is empty leave
     * video_url_current unchanged, so a tap on an entry that has only an object ID does not change
     * the selection here.
     */
    private void clickVideoItem(int seq) {
        if (seq < 0 || seq >= paragraph_list_by_video.size() || paragraph_list_by_video == null)
            return;
        ParagraphBean bean = paragraph_list_by_video.get(seq);
        if (bean == null)
            return;
        String curr_weburl = SPStringUtil.checkNull(bean.getWeburl());
        if (SPStringUtil.isEmpty(curr_weburl))
            return;
        video_url_current = curr_weburl;
    }

    /**
     * initUI runs only while section_home_view is still unbound. Any exception from binding or
     * loading is logged here and not rethrown, so a failed load leaves the screen showing whatever
     * it had.
     */
    @Override
    public void updateActivityUI() {
        try {
            if (section_home_view == null) {
                initUI();
            }
            updateUI();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * Binds the containers and child views once; the tool_area_view check makes later calls
     * no-ops. The hint overlay's clicks go to onClick, which hides it.
     */
    public void initUI() {
        if (tool_area_view != null) {
            return;
        }

        rl_hint_usage = (RelativeLayout) findViewById(R.id.rl_hint_usage);
        iv_hint_usage = (ImageView) findViewById(R.id.iv_hint_usage);
        rl_hint_usage.setOnClickListener(this);
        rl_top = (RelativeLayout) $(R.id.rl_top);
        rl_web_mask_view = (RelativeLayout) findViewById(R.id.rl_web_mask_view);
        web_mask_view = (SPWebMaskView) findViewById(R.id.web_mask_view);

        rl_below = (RelativeLayout) $(R.id.rl_below);
        section_home_view = (SectionHomeView) $(R.id.section_home_view);
        rl_tool_area = (RelativeLayout) $(R.id.rl_tool_area);
        tool_area_view = (ToolAreaViewByOdd) $(R.id.tool_area_view);
        rl_exam_setting = (RelativeLayout) findViewById(R.id.rl_exam_setting);
        rl_oral_setting = (RelativeLayout) findViewById(R.id.rl_oral_setting);
    }

    /**
     * updateData must run first: every later step reads the fields it fills, and the section map
     * registration needs the section_id it may set. Exceptions are caught and logged, so one
     * failing step skips the steps after it without stopping the activity.
     */
    public void updateUI() {
        try {
            updateData();
            // Registers the shown section. The next and previous handlers remove the old ID before
            // switching, and onDestroy removes the current one.
            SPViewUtil.addToBookSectionMap(section_id);
            updateHintUsageImage();
            updateSectionHomeView();
            updateVideoListView();
            updateToolAreaView();

            // In landscape the orientation adapter lays out the containers; otherwise the stored
            // layout_type is applied through adapteToLayout.
            boolean isHorizontal = (app_orientation == Configuration.ORIENTATION_LANDSCAPE);
            if (isHorizontal) {
                SPViewUtil.orientationChangedAdapter(app_orientation, layout_type, rl_top, rl_below, rl_tool_area, rl_web_mask_view, this);
            } else {
                adapteToLayout();
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * Picks the previous section from one of three sources, checked in order: the explicit section
     * list, the outline list, or the stored neighbor data for the current ID. The first two move
     * seq_selected before anything loads. An empty target ID shows a toast and stops; otherwise
     * switchHandle loads the target.
     */
    private void prevHandle() {
        String targetSectionID = null;
        if (section_list != null) {
            int currIndex = seq_selected;
            int prevIndex = MyUtil.prevSeq(currIndex, section_list.size());
            seq_selected = prevIndex;
            targetSectionID = section_list.get(prevIndex);
        } else if (profile_list != null) {
            // At the first outline entry it stops with a toast, leaving seq_selected at 0 and the
            // section still registered.
            if (seq_selected == 0) {
                ToastUtil.show("\n" + "已经到第一个了" + "\n");
                return;
            }
            int currIndex = seq_selected;
            int prevIndex = MyUtil.prevSeq(currIndex, profile_list.size());
            seq_selected = prevIndex;
            targetSectionID = analyzeSectionIDByMaterial(prevIndex);
        } else {
            NeighborBean neighborBean = BookNeighborEntity.LoadData("chinese-english", section_id);
            if (neighborBean == null) {
                ToastUtil.show("\n" + "切换未成功" + "\n");
                return;
            }
            targetSectionID = neighborBean.getPrev();
        }
        // The current ID leaves the section map before the empty-target check, so when there is no
        // neighbor the shown section stays unregistered until updateUI runs again.
        SPViewUtil.removeFromBookSectionMap(section_id);
        if (targetSectionID.length() == 0) {
            ToastUtil.show("\n" + "已经是第一个了" + "\n  ");
            return;
        }
        switchHandle(targetSectionID);
    }

    /**
     * Mirror of prevHandle. For the outline list, a next index of 0 is taken as having passed the
     * last entry: a toast is shown and seq_selected is left unchanged. For the section list, the
     * index moves without such a stop.
     */
    private void nextHandle() {
        String targetSectionID;
        if (section_list != null) {
            int currIndex = seq_selected;
            int nextIndex = MyUtil.nextSeq(currIndex, section_list.size());
            seq_selected = nextIndex;
            targetSectionID = section_list.get(nextIndex);
        } else if (profile_list != null) {
            int currIndex = seq_selected;
            int nextIndex = MyUtil.nextSeq(currIndex, profile_list.size());
            if (nextIndex == 0) {
                ToastUtil.show("\n" + "已经到最后一个了" + "\n");
                return;
            }
            seq_selected = nextIndex;
            targetSectionID = analyzeSectionIDByMaterial(nextIndex);
        } else {
            NeighborBean neighborBean = BookNeighborEntity.LoadData("chinese-english", section_id);
            if (neighborBean == null) {
                ToastUtil.show("\n" + "切换未成功" + "\n");
                return;
            }
            targetSectionID = neighborBean.getNext();
        }
        SPViewUtil.removeFromBookSectionMap(section_id);
        if (targetSectionID.length() == 0) {
            ToastUtil.show("\n" + "已经是最后一个了" + "\n  ");
            return;
        }
        switchHandle(targetSectionID);
    }

    /**
     * Turns the outline entry at the given index into a section ID. MiddleHomeView.loadOutlineBean
     * is called with the "hhh" mark and the "all" range, the section key from its result is mapped
     * through BookIndexLibrary, and a fixed default ID is returned when there is no key or no
     * match. The index name is used for both directions.
     */
    private String analyzeSectionIDByMaterial(int prevIndex) {
        OutlineBean bean = profile_list.get(prevIndex);
        String material_id = "";
        if (bean != null) {
            material_id = bean.getId();
        }
        String caption = MaterialEntity.analyzeMaterialCaption(material_id);
        String radio_mark = "hhh";
        String current_range = "all";
        OutlineBean section_outline_bean = MiddleHomeView.loadOutlineBean("chinese-english", radio_mark, current_range, profile_list, prevIndex);
        String sectionKey = "";
        String external_weburl = "";
        if (section_outline_bean != null) {
            external_weburl = section_outline_bean.getWeburl();
            sectionKey = section_outline_bean.getSectionkey();
        }

        String targetSectionID = "";
        if (!SPStringUtil.isEmpty(sectionKey)) {
            targetSectionID = BookIndexLibrary.sectionIDFromKeyToSection("chinese-english", sectionKey);
        }
        if (SPStringUtil.isEmpty(targetSectionID)) {
            return "050201";
        }
        return targetSectionID;
    }

    /**
     * A null target shows a toast and changes nothing. Otherwise the caption fields are cleared so
     * analyzeTitle and the video list fill them again. Because section_id is now non-null,
     * updateData skips paramInit and the intent is not reread.
     */
    private void switchHandle(String targetSectionID) {
        if (targetSectionID == null) {
            ToastUtil.show("\n" + "切换未成功" + "\n");
            return;
        }
        section_id = targetSectionID;
        section_desc = "";
        section_caption_full = "";
        section_caption_simple = "";
        chapter_caption_with_seq = "";
        updateUI();
        showToast();

    }

    /**
     * Rebuilds all section data from the current settings. The order matters: analyzeTitle needs
     * the loaded section title, makeParagraphListByOverall needs the title fields,
     * introduction_unit and section_statistic_info, analyzeVideoList needs the captions and
     * expression_list_text, and analyzeWebMaskOutline needs the finished video list.
     */
    private void updateData() {
        if (section_id == null) {
            // paramInit runs while no section ID is set, which covers the first load and any run
            // after its six-character check rejected the ID.
            paramInit();
        }
        analyzeSetting();
        if (section_entity == null) {
            section_entity = new BookSectionEntity();
        }
        // In the "口" range the exam subject is passed as "", so only the oral level and search
        // keys filter the section.
        if (range_setting.equals("口")) {
            section_entity.paramInit("chinese-english", section_id, oral_level, "", search_keys);
        } else {
            section_entity.paramInit("chinese-english", section_id, oral_level, exam_subject, search_keys);
        }
        section_entity.loadSectionData();
        section_mapping_list = section_entity.mapping_list;

        expression_list = section_entity.expression_list;
        analyzeTitle();
        analyzeIntroduction();
        section_statistic_info = analyzeStatisticHint(section_entity, section_id, range_setting, oral_level, search_keys);

        expression_list_text = analyzeExpressionListText(section_mapping_list, false);
        // word_list2 collects the light "expression-classified" rows. They are marked for repeats
        // before becoming the body of the overall list.
        List<ParagraphBean> word_list2 = new ArrayList<>();
        paragraph_list_by_wordlist_outline = new ArrayList<>();
        paragraph_list_by_wordlist_simple = new ArrayList<>();
        paragraph_list_by_wordlist_full = new ArrayList<>();
        // Argument order maps the fields onto the helper's parameters: outline is its
        // example_simple list, simple is its vocabulary_simple list, full is its example_full
        // list, and word_list2 is its vocabulary list.
        makeParagraphListByExpressionUnit(section_id, chapter_image_id, section_mapping_list, word_list2,
                paragraph_list_by_wordlist_outline, paragraph_list_by_wordlist_simple, paragraph_list_by_wordlist_full);
        analyzeDuplicateWord(word_list2);
        makeParagraphListByOverall(word_list2);

        makeParagraphListByOral();


        analyzeVideoList();
        analyzeRelatedOral();

        analyzeWebMaskOutline();

    }

    /**
     * Reads the launch extras once. A non-empty section list overrides both the direct section ID
     * and the "seq" extra, so the screen starts at entry 0. For example, "abc;def" gives the list
     * [abc, def] and starts at abc. Any ID that is not exactly six characters is set to null with
     * a toast, and the next updateData call runs this method again.
     */
    private void paramInit() {
        if (section_id != null) {
            return;
        }
        Intent intent = getIntent();
        section_id = intent.getStringExtra(Param_SectionID);
        search_keys = intent.getStringExtra(Param_Search_Keys);//搜索词条

        profile_subject = intent.getStringExtra("subject");
        profile_moduleName = intent.getStringExtra("module-name");
        profile_categoryID = intent.getStringExtra("category-id");
        // Unchecked generic cast. An extra that is not a List throws ClassCastException, which
        // ends in the catch block of updateUI or updateActivityUI.
        profile_list = (List<OutlineBean>) intent.getSerializableExtra("outlinebean-id");
        seq_selected = intent.getIntExtra("seq", 0);
        String section_list_string = intent.getStringExtra(Param_Section_List_String);
        if (!TextUtils.isEmpty(section_list_string)) {
            section_list = analyzeSectionList(section_list_string);
            seq_selected = 0;
            section_id = section_list.get(seq_selected);
        }
        if (section_id == null || section_id.length() != 6) {
            section_id = null;
            ToastUtil.show("未打开成功");
        }
    }

    /**
     * Scans for expression rows and records the positions of the first and last one. The total
     * counts every row, including headers. For example, [sub, expr, group, expr, expr] gives first
     * 1, last 4 and total 5, and a list with no expression rows gives -1 and -1.
     */
    private void analyzeMappingList() {
        if (section_mapping_list == null)
            return;
        int seq_of_first_example = -1;
        int seq_of_last_example = -1;
        boolean is_first_example = true;
        for (int i = 0; i < section_mapping_list.size(); i++) {
            BookSectionMapBean map_bean = section_mapping_list.get(i);
            boolean is_simple = map_bean.isExpression();
            if (is_simple) {
                if (is_first_example) {
                    seq_of_first_example = i;
                    is_first_example = false;
                }
                seq_of_last_example = i;
            }
        }
        this.total_expression_count = section_mapping_list.size();
        this.seq_of_first_example = seq_of_first_example;
        this.seq_of_last_example = seq_of_last_example;
    }


    /**
     * The chapter name comes from the first two characters of the section ID, lowercased. An ID
     * shorter than two characters keeps "all". The introduction unit is loaded from that chapter
     * name plus the section key.
     */
    private void analyzeIntroduction() {
        String section_key = BookIndexLibrary.keyFromSectionID("chinese-english", section_id);
        String chapter_caption = "all";
        if (section_id != null && section_id.length() >= 2) {
            String chapter_mark = section_id.substring(0, 2);
            chapter_mark = chapter_mark.toLowerCase();
            chapter_caption = BookIndexLibrary.analyzeChapterName(chapter_mark);
            chapter_caption = SPStringUtil.checkNull(chapter_caption);
        }
        introduction_unit = IntroductionEntity.loadUnitByTeachingBook("chinese-english", chapter_caption, section_key);
    }

    /**
     * Always leaves web_mask_outline non-null. When material_seq is out of range, the fields from
     * the last successful copy stay in place.
     */
    private void analyzeWebMaskOutline() {
        if (web_mask_outline == null)
            web_mask_outline = new OutlineBean();

        if (paragraph_list_by_video == null || material_seq < 0 || material_seq >= paragraph_list_by_video.size())
            return;
        ParagraphBean bean = paragraph_list_by_video.get(material_seq);
        if (bean != null) {
            web_mask_outline.setTitle(SPStringUtil.checkNull(bean.getTitle()));
            web_mask_outline.setCaption(SPStringUtil.checkNull(bean.getCaption()));
            web_mask_outline.setText(SPStringUtil.checkNull(bean.getText()));
        }


    }

    /**
     * Fallback when the section has no video of its own: one item built from the default oral
     * video, with a notice appended to its caption. It becomes the selection. If no default bean
     * loads, the item has an empty URL and caption, and video_url_current becomes "".
     */
    private void makeDefaultVideoList() {
        String external_weburl = "";
        String external_webcaption = "";
        OutlineBean bean = IntroductionEntity.loadDefaultVideo("chinese-english", "oral");
        if (bean != null) {
            external_weburl = SPStringUtil.checkNull(bean.getWeburl());
            external_webcaption = SPStringUtil.checkNull(bean.getCaption()) + "（此专题暂无解说视频，我们将不定期更新，敬请关注）";
        }
        SPLanguageUtil.addMaterialItem(external_weburl, section_caption_simple, external_webcaption, section_desc, "", "", "", paragraph_list_by_video);
        material_seq = 0;
        video_url_current = external_weburl;
    }

    /**
     * True only when all three sources are empty: the book list and the related list are null or
     * size 0, and the external URL is empty.
     */
    public static boolean isNeedMakeDefaultVideoList(List<ParagraphBean> paragraph_list_by_overall, List<ParagraphBean> paragraph_list_by_business, String external_weburl) {
        return (paragraph_list_by_overall == null || paragraph_list_by_overall.size() == 0)
                && (paragraph_list_by_business == null || paragraph_list_by_business.size() == 0)
                && SPStringUtil.isEmpty(external_weburl);
    }

    /**
     * Removes the first item whose URL equals the given one. The loop stops there, so later
     * duplicates stay and no index shifts during the loop.
     */
    private void deleteDuplicateItemByWeburl(List<ParagraphBean> paragraph_list_by_video, String external_weburl) {
        if (paragraph_list_by_video == null)
            return;
        if (SPStringUtil.isEmpty(external_weburl))
            return;
        for (int i = 0; i < paragraph_list_by_video.size(); i++) {
            ParagraphBean bean = paragraph_list_by_video.get(i);
            if (bean == null)
                continue;
            String curr_weburl = SPStringUtil.checkNull(bean.getWeburl());
            if (curr_weburl.equals(external_weburl)) {
                paragraph_list_by_video.remove(i);
                break;
            }
        }
    }

    /**
     * Adds one "web-item" built from the outline's URL, with the given caption as its title and
     * the outline's own caption, stat, by and time. An outline with an empty URL adds nothing.
     */
    public static void analyzeWeburlInOutline(OutlineBean outline, List<ParagraphBean> list_selected, String caption, String text) {
        if (outline == null || list_selected == null)
            return;
        String external_weburl = outline.getWeburl();
        if (!SPStringUtil.isEmpty(external_weburl)) {
            ParagraphBean bean = new ParagraphBean();
            {
                bean.setType("web-item");
                bean.setWeburl(external_weburl);
                bean.setTitle(caption);
                String bean_caption = outline.getCaption();
                bean_caption = SPStringUtil.checkNull(bean_caption);
                bean.setCaption(bean_caption);
                bean.setText(text);
                bean.setStat(SPStringUtil.checkNull(outline.getStat()));
                bean.setBy(SPStringUtil.checkNull(outline.getBy()));
                bean.setTime(SPStringUtil.checkNull(outline.getTime()));
                list_selected.add(bean);
            }
        }
    }

    /**
     * The beans are changed in place, so every list holding the same beans sees the new address.
     */
    public static void tempVideoParagraphList(List<ParagraphBean> list_selected_source) {//将所有条目的网址替换为同一个固定网址
        if (list_selected_source == null)
            return;
        for (int i = 0; i < list_selected_source.size(); i++) {
            ParagraphBean map_bean = list_selected_source.get(i);
            if (map_bean == null)
                continue;
            map_bean.setWeburl("https://author.example/home/channel");
        }
    }

    /**
     * Appends source beans to the target, skipping any whose object ID is already in map_selected.
     * A bean without an object ID gets one derived from its URL. The beans are not copied: their
     * type, title, caption and text are overwritten in place and the same instances are added. Two
     * source beans with the same object ID add only the first.
     */
    public static void copyVideoParagraphList(List<ParagraphBean> list_target, List<ParagraphBean> list_source, String title, String text, Map<String, String> map_selected) {
        if (list_target == null || list_source == null || map_selected == null)
            return;
        for (int i = 0; i < list_source.size(); i++) {
            ParagraphBean bean = list_source.get(i);
            if (bean == null)
                continue;
            String weburl = SPStringUtil.checkNull(bean.getWeburl());
            String objectid = SPStringUtil.checkNull(bean.getObjectid());
            if (SPStringUtil.isEmpty(objectid)) {
                objectid = SPWebView.analyzeVideoID(weburl);
            }
            boolean is_exist = !SPStringUtil.isEmpty(map_selected.get(objectid));
            if (is_exist)
                continue;
            map_selected.put(objectid, "Y");
            String caption = SPStringUtil.checkNull(bean.getCaption());
            bean.setType("web-video");
            bean.setTitle(title);
            bean.setCaption(caption);
            bean.setText(text);
            list_target.add(bean);
        }
    }

    /**
     * Rebuilds the video list in this order: the external URL item, then the book videos, then the
     * related online videos, with repeats removed across all three by object ID. The list is
     * cleared in place rather than replaced, so views that already hold this reference see the new
     * contents. The first entry is then resolved and selected.
     */
    private void analyzeVideoList() {
        if (paragraph_list_by_video == null) {
            paragraph_list_by_video = new ArrayList<>();
        } else {
            paragraph_list_by_video.clear();
        }
        String external_weburl = analyzeExternalWeb();
        this.external_weburl = external_weburl;
        OutlineBean outline = null;

        List<ParagraphBean> paragraph_list_by_book_video = null;
        if (introduction_unit != null) {
            outline = introduction_unit.getOutline();
            paragraph_list_by_book_video = introduction_unit.getMaterials();
            // A unit without materials gets a single item made from its outline URL, so a section
            // with only an outline link still has one book video.
            boolean is_internal = paragraph_list_by_book_video == null || paragraph_list_by_book_video.size() == 0;
            if (is_internal) {
                paragraph_list_by_book_video = new ArrayList<>();
                analyzeWeburlInOutline(outline, paragraph_list_by_book_video, section_caption_simple, section_desc);
            }
        }

        List<ParagraphBean> paragraph_list_by_internet_video = analyzeRelatedVideoList();
        if (paragraph_list_by_internet_video == null)
            paragraph_list_by_internet_video = new ArrayList<>();

        // With nothing from any source, the default item becomes the whole list and the dedup
        // steps below are skipped.
        if (isNeedMakeDefaultVideoList(paragraph_list_by_book_video, paragraph_list_by_internet_video, external_weburl)) {
            makeDefaultVideoList();
            analyzeFirstVideoInfo();
            return;
        }
        Map<String, String> map_selected = new HashMap<>();
        // Seeding the map with the external video's ID makes the book or related entry for the
        // same video be skipped, since the external item is already first.
        if (!SPStringUtil.isEmpty(external_weburl)) {
            {
                String external_webobjectid = SPWebView.analyzeVideoID(external_weburl);
                map_selected.put(external_webobjectid, "exist");
            }
            // Prefers the caption of the book item with the same URL over the caption taken from
            // the outline entry.
            String external_caption = analyzeExternWebCaption(paragraph_list_by_book_video, external_weburl, external_webcaption);

            SPLanguageUtil.addMaterialItem(external_weburl, section_caption_simple, external_caption, section_desc, external_webstat, external_webby, "", paragraph_list_by_video);
        }
        if (paragraph_list_by_book_video != null && paragraph_list_by_book_video.size() > 0) {
            copyVideoParagraphList(paragraph_list_by_video, paragraph_list_by_book_video, section_caption_simple, expression_list_text, map_selected);
        }
        if (paragraph_list_by_internet_video != null && paragraph_list_by_internet_video.size() > 0) {
            copyVideoParagraphList(paragraph_list_by_video, paragraph_list_by_internet_video, section_caption_simple, expression_list_text, map_selected);
        }
        analyzeFirstVideoInfo();
    }

    /**
     * Returns the caption of the first book item whose URL equals external_weburl, or the given
     * caption when none matches. external_weburl must be non-null because equals is called on it;
     * analyzeVideoList calls this only with a non-empty URL.
     */
    public String analyzeExternWebCaption(List<ParagraphBean> paragraph_list_by_business, String external_weburl, String external_webcaption) {
        if (paragraph_list_by_business == null)
            return SPStringUtil.checkNull(external_webcaption);

        for (int i = 0; i < paragraph_list_by_business.size(); i++) {
            ParagraphBean bean = paragraph_list_by_business.get(i);
            if (bean == null)
                continue;
            String curr_weburl = SPStringUtil.checkNull(bean.getWeburl());
            if (external_weburl.equals(curr_weburl)) {
                external_webcaption = SPStringUtil.checkNull(bean.getCaption());
                break;
            }
        }
        return external_webcaption;
    }


    /**
     * Builds items from the related-video index text of the section. It returns null when there is
     * no section ID, no section key or no index text. Each trimmed, non-blank line becomes one
     * item that carries only an object ID; a URL is looked up later, and only for the first entry,
     * in analyzeFirstVideoInfo.
     */
    public List<ParagraphBean> analyzeRelatedVideoList() {
        if (SPStringUtil.isEmpty(section_id))
            return null;
        String section_key = BookIndexLibrary.keyFromSectionID("chinese-english", section_id);
        if (SPStringUtil.isEmpty(section_key))
            return null;
        String video_index_text = IntroductionEntity.loadRelatedVideoIndexTextBySection("chinese-english", section_key);
        video_index_text = SPStringUtil.checkNull(video_index_text);
        if (SPStringUtil.isEmpty(video_index_text))
            return null;
        List<String> list = SPStringUtil.stringToListWithFormat(video_index_text);
        List<ParagraphBean> paragraph_list_by_related_video = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String line = list.get(i);
            line = SPStringUtil.checkNull(line);
            line = line.trim();
            if (SPStringUtil.isEmpty(line))
                continue;
            addVideoItem(line, paragraph_list_by_related_video);
        }
        return paragraph_list_by_related_video;
    }

    /**
     * Up to three leading markers are stripped, each checked once and only in the order "*", "@",
     * "#", and each sets a stat. A later marker's stat overwrites an earlier one. For example,
     * "*#abc" gives object ID "abc" with stat "talking". "@*abc" gives "*abc" with stat "clip",
     * because "*" is no longer checked after "@".
     */
    public static void addVideoItem(String line, List<ParagraphBean> paragraph_list_by_related_video) {
        if (paragraph_list_by_related_video == null || SPStringUtil.isEmpty(line))
            return;
        boolean is_teacher_profile = false;
        boolean is_weixin_clip = false;
        boolean is_mini_item = false;
        if (line.startsWith("*")) {
            is_teacher_profile = true;
            line = line.substring(1);
            line = line.trim();
        }
        if (line.startsWith("@")) {
            is_weixin_clip = true;
            line = line.substring(1);
            line = line.trim();
        }
        if (line.startsWith("#")) {
            is_mini_item = true;
            line = line.substring(1);
            line = line.trim();
        }
        ParagraphBean bean = new ParagraphBean();
        {
            bean.setType("web-item");
            bean.setObjectid(line);
            if (is_teacher_profile)
                bean.setStat("teaching");
            if (is_weixin_clip)
                bean.setStat("clip");
            if (is_mini_item)
                bean.setStat("talking");
        }
        paragraph_list_by_related_video.add(bean);
    }

    /**
     * Selects entry 0. An entry that has an object ID but no URL is looked up with
     * loadSectionVideoBaseOutline, and the bean is updated in place with the URL and caption
     * found. If the lookup fails, the selection URL is "". An empty list also clears the
     * selection.
     */
    private void analyzeFirstVideoInfo() {
        material_seq = 0;
        if (paragraph_list_by_video.size() > 0) {
            ParagraphBean curr_bean = paragraph_list_by_video.get(0);
            if (curr_bean != null) {
                String curr_weburl = SPStringUtil.checkNull(curr_bean.getWeburl());
                String objectid = SPStringUtil.checkNull(curr_bean.getObjectid());
                boolean is_online = (SPStringUtil.isEmpty(curr_weburl) && !SPStringUtil.isEmpty(objectid));
                if (is_online) {
                    OutlineBean bean = IntroductionEntity.loadSectionVideoBaseOutline("chinese-english", objectid);
                    if (bean != null) {
                        curr_weburl = SPStringUtil.checkNull(bean.getWeburl());
                        String caption = SPStringUtil.checkNull(bean.getCaption());
                        curr_bean.setWeburl(curr_weburl);
                        curr_bean.setCaption(caption);
                    }
                }
                video_url_current = SPStringUtil.checkNull(curr_weburl);
            }
        } else {
            video_url_current = "";
        }
    }

    /**
     * Assembles the overall page in a fixed order: the section title, the classified word rows,
     * the exam-setting row carrying the "total;examCount" string, the memory part, a dialogue area
     * with dialogues and networks, a related-scenes area, and the chapter image. Post-processing
     * then runs over the whole list. The result is stored in paragraph_list_by_overall and also
     * returned.
     */
    public List<ParagraphBean> makeParagraphListByOverall(List<ParagraphBean> word_list) {
        List<ParagraphBean> distributed_list = new ArrayList<>();
        List<ParagraphBean> result_list = new ArrayList<>();
        ParagraphBean bean = new ParagraphBean();
        {
            bean.setType("section-title");
            bean.setText("");
            bean.setTitle(chapter_caption_with_seq);
            bean.setCaption(section_caption_full);
            bean.setSectionid(section_id);
            bean.setImageid(chapter_image_id);
        }
        result_list.add(bean);

        if (word_list != null) {
            for (int i = 0; i < word_list.size(); i++) {
                ParagraphBean bean3 = word_list.get(i);
                if (bean3 == null)
                    continue;
                result_list.add(bean3);
            }
        }

        {
            ParagraphBean bean2 = new ParagraphBean();
            bean2.setType("exam-word-setting");
            bean2.setText(section_statistic_info);
            result_list.add(bean2);
        }

        {
            // A missing introduction unit passes null lists to the OralUnitHomeActivity helpers,
            // so the area headers are still added with no entries under them.
            List<ParagraphBean> paragraph_list_by_memory = introduction_unit != null ? introduction_unit.getMemory() : null;
            boolean will_add = true;
            OralUnitHomeActivity.addParagraphByMemoryPartWithNull(result_list, "记忆方法", paragraph_list_by_memory, "", will_add);
        }
        {
            ParagraphBean bean1 = new ParagraphBean();
            bean1.setType("area");
            bean1.setText("场景对话");
            result_list.add(bean1);
            List<ParagraphBean> copied_list = introduction_unit != null ? introduction_unit.getDialogues() : null;
            OralUnitHomeActivity.copyParagraphListByFree(result_list, copied_list);
            copied_list = introduction_unit != null ? introduction_unit.getNetworks() : null;
            OralUnitHomeActivity.copyParagraphListByFree(result_list, copied_list);
        }
        {
            ParagraphBean bean1 = new ParagraphBean();
            bean1.setType("area");
            bean1.setText("相关微场景");
            result_list.add(bean1);
            List<ParagraphBean> copied_list = introduction_unit != null ? introduction_unit.getRelates() : null;
            OralUnitHomeActivity.copyParagraphListByFree(result_list, copied_list);
        }

        {
            ParagraphBean bean3 = new ParagraphBean();
            bean3.setType("image");
            bean3.setImageid(chapter_image_id);
            bean3.setFormat("m");
            result_list.add(bean3);
        }

        SPLanguageUtil.addVoidParagraph(result_list);
        SPLanguageUtil.analyzeAllAudioTextInList(result_list);
        // Post-processing runs on the finished list, so the type check and the audio-text pass
        // also see the header and image rows added above.
        ParagraphAreaView.checkParagraphListType(result_list);

        paragraph_list_by_overall = result_list;
        return paragraph_list_by_overall;
    }

    /**
     * Members can always see the unit. Anyone else needs a unit whose outline stat contains
     * "free"; a missing unit or outline gives false.
     */
    public static boolean isCanBeSee(CommonUnitBean section_unit) {
        if (PrivilegeEntity.isHasMemberPrivilege("chinese-english"))
            return true;
        if (section_unit == null)
            return false;
        OutlineBean outline = section_unit.getOutline();
        if (outline == null)
            return false;
        String stat = SPStringUtil.checkNull(outline.getStat());
        if (stat.contains("free"))
            return true;
        return false;
    }

    /**
     * Takes the entity's oral lists by reference and appends to them in place, so the entity's own
     * lists change as well.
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
     * Compares every classified row with each later one, O(n²). When keys match, the later row
     * gets "multi" at once and the earlier row gets it once the inner loop ends. For keys [a, b,
     * a], rows 0 and 2 are marked and row 1 is not. Rows of other types or with empty keys are
     * skipped. The last row is never a starting row because no row follows it.
     */
    public static void analyzeDuplicateWord(List<ParagraphBean> list_by_expression_unit) {
        //把重复的标为multi
        if (list_by_expression_unit == null)
            return;
        for (int i = 0; i < list_by_expression_unit.size(); i++) {
            if (i == list_by_expression_unit.size() - 1)
                break;
            ParagraphBean curr_bean = list_by_expression_unit.get(i);
            String curr_type = SPStringUtil.checkNull(curr_bean.getType());
            String curr_key = SPStringUtil.checkNull(curr_bean.getExpressionkey());
            if (SPStringUtil.isEmpty(curr_key))
                continue;
            if (!curr_type.equals("expression-classified"))
                continue;

            boolean is_duplicate = false;
            for (int j = i + 1; j < list_by_expression_unit.size(); j++) {
                if (j >= list_by_expression_unit.size())
                    break;
                ParagraphBean tach_bean = list_by_expression_unit.get(j);
                String tach_type = SPStringUtil.checkNull(tach_bean.getType());
                String tach_key = SPStringUtil.checkNull(tach_bean.getExpressionkey());
                if (SPStringUtil.isEmpty(curr_key))
                    continue;
                if (!tach_type.equals("expression-classified"))
                    continue;
                if (!tach_key.equals(curr_key))
                    continue;
                tach_bean.setStat("multi");
                is_duplicate = true;
            }
            if (!is_duplicate)
                continue;
            curr_bean.setStat("multi");
        }
    }

    /**
     * Builds four parallel lists from the mapping rows, and does nothing if any argument is null.
     * Sub and group rows add one shared header bean to the three display lists and a separate copy
     * to the vocabulary list. Each expression row adds one shared "expression-unit" bean to the
     * display lists and a lighter "expression-classified" bean to the vocabulary list. Each
     * display list then gets example paragraphs from its own SPLanguageUtil helper, filtered by
     * membership.
     */
    public static void makeParagraphListByExpressionUnit(String section_id, String chapter_image_id, List<BookSectionMapBean> section_mapping_list, List<ParagraphBean> paragraph_list_by_vocabulary, List<ParagraphBean> paragraph_list_by_example_simple, List<ParagraphBean> paragraph_list_by_vocabulary_simple, List<ParagraphBean> paragraph_list_by_example_full) {
        if (section_mapping_list == null || paragraph_list_by_vocabulary == null || paragraph_list_by_example_simple == null || paragraph_list_by_vocabulary_simple == null || paragraph_list_by_example_full == null)
            return;
        boolean is_member_user = PrivilegeEntity.isHasMemberPrivilege("chinese-english");
        ParagraphBean cover_bean = new ParagraphBean();
        {
            cover_bean.setType("page-title");
            cover_bean.setText("");
            cover_bean.setImageid("cover_2.gw");
        }
        // The one cover bean is shared by two lists, and the sub, group and unit beans below are
        // shared by three. Because they are the same objects, a field changed through one list
        // shows in the others.
        paragraph_list_by_example_simple.add(cover_bean);
        paragraph_list_by_example_full.add(cover_bean);

        String caption_of_section = "";
        for (int i = 0; i < section_mapping_list.size(); i++) {
            BookSectionMapBean mapping_bean = section_mapping_list.get(i);
            if (mapping_bean == null)
                continue;
            caption_of_section = mapping_bean.getCaption();
            String expression_type = SPStringUtil.checkNull(mapping_bean.loadItemType());

            if (expression_type.equals("sub")) {
                ParagraphBean bean = new ParagraphBean();
                {
                    bean.setType("section-sub");
                    bean.setText(caption_of_section);
                }
                paragraph_list_by_example_simple.add(bean);
                paragraph_list_by_vocabulary_simple.add(bean);
                paragraph_list_by_example_full.add(bean);
                {
                    ParagraphBean bean3 = new ParagraphBean();
                    {
                        bean3.setType("section-sub");
                        bean3.setText(caption_of_section);
                    }
                    paragraph_list_by_vocabulary.add(bean3);
                }
                continue;
            }

            if (expression_type.equals("group")) {
                // Group headers drop "表达" from their caption, the same word that
                // analyzeExpressionListText strips.
                String group_caption = caption_of_section.replace("表达", "");
                ParagraphBean bean = new ParagraphBean();
                {
                    bean.setType("grammar-group");
                    bean.setText(group_caption);
                }
                paragraph_list_by_example_simple.add(bean);
                paragraph_list_by_vocabulary_simple.add(bean);
                paragraph_list_by_example_full.add(bean);
                {
                    ParagraphBean bean3 = new ParagraphBean();
                    {
                        bean3.setType("grammar-group");
                        bean3.setText(group_caption);
                    }
                    paragraph_list_by_vocabulary.add(bean3);
                }
                continue;
            }

            ParagraphBean bean = new ParagraphBean();
            bean.setType("expression-unit");
            bean.setExpressionkey(caption_of_section);
            // A null section ID becomes "" here, so every unit and classified bean carries a
            // non-null ID.
            section_id = SPStringUtil.checkNull(section_id);
            bean.setSectionid(section_id);
            bean.setSubid(SPStringUtil.checkNull(mapping_bean.getSub()));
            bean.setVoice(SPStringUtil.checkNull(mapping_bean.getVoice()));
            bean.setGrammar(SPStringUtil.checkNull(mapping_bean.getGrammar()));
            bean.setGrammarUI(SPStringUtil.checkNull(mapping_bean.getGrammarUI()));
            bean.setMeaning(SPStringUtil.checkNull(mapping_bean.getMeaning()));
            bean.setSearch(SPStringUtil.checkNull(mapping_bean.getSearch()));
            bean.setOral(SPStringUtil.checkNull(mapping_bean.getOral()));
            bean.setOralUI(SPStringUtil.checkNull(mapping_bean.getOralUI()));
            bean.setExam(SPStringUtil.checkNull(mapping_bean.getExam()));
            bean.setExamUI(SPStringUtil.checkNull(mapping_bean.getExamUI()));
            String seq_string = SPStringUtil.checkNull("" + mapping_bean.getSeqInExp());
            bean.setSeq(seq_string);

            String example_caption = SPStringUtil.checkNull(mapping_bean.getExample());
            bean.setText(example_caption);
            int count = mapping_bean.getCount();
            // Negative counts and numbers from the mapping row become 0 before they are stored as
            // strings.
            if (count < 0) {
                count = 0;
            }
            bean.setExamplecount(count + "");
            int number_in_section = mapping_bean.getNumber();
            if (number_in_section < 0)
                number_in_section = 0;
            bean.setNumber("" + number_in_section);
            paragraph_list_by_example_simple.add(bean);
            paragraph_list_by_vocabulary_simple.add(bean);
            paragraph_list_by_example_full.add(bean);
            {
                ParagraphBean bean3 = new ParagraphBean();
                {
                    bean3.setType("expression-classified");
                    section_id = SPStringUtil.checkNull(section_id);
                    bean3.setSectionid(section_id);
                    bean3.setExpressionkey(caption_of_section);
                    bean3.setSubid(SPStringUtil.checkNull(mapping_bean.getSub()));
                    bean3.setGrammar(SPStringUtil.checkNull(mapping_bean.getGrammar()));
                    bean3.setGrammarUI(SPStringUtil.checkNull(mapping_bean.getGrammarUI()));
                }
                paragraph_list_by_vocabulary.add(bean3);
            }
            SPLanguageUtil.makeParagraphListFromTextByOne(paragraph_list_by_example_simple, example_caption, 0, is_member_user);
            SPLanguageUtil.makeParagraphListFromTextByTeaching(paragraph_list_by_vocabulary_simple, mapping_bean.getSentences(), is_member_user);
            SPLanguageUtil.makeParagraphListFromTextWithCheckMember(paragraph_list_by_example_full, 0, mapping_bean.getSentences(), is_member_user, -1, "");
        }

        // The vocabulary-simple list ends with five void paragraphs and the other two display
        // lists with one each.
        SPLanguageUtil.addVoidParagraph(paragraph_list_by_example_simple);
        SPLanguageUtil.addVoidParagraph(paragraph_list_by_example_full);
        SPLanguageUtil.addVoidParagraph(paragraph_list_by_vocabulary_simple);
        SPLanguageUtil.addVoidParagraph(paragraph_list_by_vocabulary_simple);
        SPLanguageUtil.addVoidParagraph(paragraph_list_by_vocabulary_simple);
        SPLanguageUtil.addVoidParagraph(paragraph_list_by_vocabulary_simple);
        SPLanguageUtil.addVoidParagraph(paragraph_list_by_vocabulary_simple);
        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_by_example_simple);
        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_by_vocabulary_simple);
        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_by_example_full);
    }

    /**
     * Turns the mapping rows into form rows. Each sub header becomes a "section-form-sub" row. The
     * expression captions under a group are joined into bullet text and flushed as one
     * "section-form-expression-list" row when the next sub or group begins, or at the end. For
     * example, [group "动词类…", expr go, expr run, sub X] gives a list row with text "- go \n- run"
     * and grammar "vi.vt.v.", followed by the sub row for X.
     */
    public static void analyzeExpressionListForm(List<ParagraphBean> paragraph_list_by_all_example, List<BookSectionMapBean> list_selected) {
        if (paragraph_list_by_all_example == null || list_selected == null)
            return;

        String value_by_list_form = "";
        String caption_by_list_form = "";
        String sub_id = "";
        String grammar = "";
        String sub_caption = "";
        String group_caption = "";
        String group_grammar = "";//用于只能适用一类词性的词组表达
        String section_caption = "";
        boolean hasValue = false;
        for (int i = 0; i < list_selected.size(); i++) {
            BookSectionMapBean bean = list_selected.get(i);
            if (bean == null)
                continue;
            section_caption = SPStringUtil.checkNull(bean.getCaption());
            String item_type = SPStringUtil.checkNull(bean.loadItemType());
            sub_id = SPStringUtil.checkNull(bean.getSub());

            boolean is_sub = item_type.equals("sub");
            if (is_sub) {
                //遇到新的sub时，先将之前累计的表达存入列表
                if (hasValue) {
                    caption_by_list_form = group_caption;
                    addParagraphByExpressionListForm(paragraph_list_by_all_example, "section-form-expression-list", caption_by_list_form, value_by_list_form, sub_caption, group_grammar);
                    value_by_list_form = "";
                    hasValue = false;
                }

                addParagraphByExpressionListForm(paragraph_list_by_all_example, "section-form-sub", section_caption, section_caption, sub_id, group_grammar);
                sub_caption = sub_id;
                continue;
            }

            boolean is_group = item_type.equals("group");
            if (is_group) {
                // A group header sets hasValue even before any expressions arrive, so a group
                // followed directly by another header still flushes a list row with empty text.
                if (hasValue) {
                    caption_by_list_form = group_caption;
                    addParagraphByExpressionListForm(paragraph_list_by_all_example, "section-form-expression-list", caption_by_list_form, value_by_list_form, sub_caption, group_grammar);
                }
                grammar = SPStringUtil.checkNull(bean.getGrammar());
                // The grammar category comes from keywords in the group caption, checked in this
                // order. Any caption without a known keyword falls back to "other".
                if (section_caption.contains("俚语或短语") || section_caption.contains("俚语/短语") || section_caption.contains("短语/俚语")) {
                    group_grammar = "idiom";
                } else if (section_caption.contains("形容词或副词") || section_caption.contains("形容词/副词")) {
                    group_grammar = "adj.adv.a.";
                } else if (section_caption.contains("动词类")) {
                    group_grammar = "vi.vt.v.";
                } else if (section_caption.contains("名词类")) {
                    group_grammar = "n.nc.nu.";
                } else if (section_caption.contains("未分类")) {
                    group_grammar = "other";
                } else {
                    group_grammar = "other";
                }

                {
                    group_caption = section_caption;
                    // The caption shown on the form gets line breaks for the two long category
                    // names; the grammar match above uses the unchanged caption.
                    group_caption = group_caption.replace("俚语/短语", "俚语或\n短语");
                    group_caption = group_caption.replace("短语/俚语", "俚语或\n短语");
                    group_caption = group_caption.replace("形容词/副词类", "形容词\n或副词");
                }
                value_by_list_form = "";
                hasValue = true;
                continue;
            }

            {
                if (SPStringUtil.isEmpty(value_by_list_form)) {
                    value_by_list_form = "- " + section_caption;
                } else {
                    value_by_list_form = value_by_list_form + " \n- " + section_caption;
                }
                hasValue = true;
            }
        }
        // The last group is flushed only when it collected at least one expression; a trailing
        // empty group adds nothing.
        if (!SPStringUtil.isEmpty(value_by_list_form)) {
            addParagraphByExpressionListForm(paragraph_list_by_all_example, "section-form-expression-list", group_caption, value_by_list_form, sub_caption, group_grammar);
        }
    }

    /**
     * Appends one form row. A null target list or an empty type adds nothing. An empty caption is
     * replaced by the "未分类" label, and a null text becomes "".
     */
    public static void addParagraphByExpressionListForm(List<ParagraphBean> paragraph_list_to_be_added, String bean_type, String affect_caption_of_bean, String affect_text_of_bean, String affect_subid_of_bean, String affect_grammar_of_bean) {
        if (paragraph_list_to_be_added == null || SPStringUtil.isEmpty(bean_type))
            return;
        affect_caption_of_bean = SPStringUtil.isEmpty(affect_caption_of_bean) ? "未分类" : affect_caption_of_bean;
        affect_caption_of_bean = SPStringUtil.checkNull(affect_caption_of_bean);
        affect_text_of_bean = SPStringUtil.checkNull(affect_text_of_bean);
        ParagraphBean bean = new ParagraphBean();
        bean.setType(bean_type);
        bean.setCaption(affect_caption_of_bean);
        bean.setText(affect_text_of_bean);
        bean.setSubid(affect_subid_of_bean);
        bean.setGrammar(affect_grammar_of_bean);
        paragraph_list_to_be_added.add(bean);
    }

    /**
     * Joins the section's rows into one text block. Sub captions stand on their own lines. A group
     * caption, with "的表达" or "表达" removed, is followed by "：" and its expressions joined by "、".
     * For example, [sub S, group 名词表达, a, b, group 动词的表达, c] gives "S\n\n名词：a、b\n\n动词：c\n"; with
     * has_semicolon the second group is joined with "；" instead. A null list gives null and an
     * empty list gives "\n".
     */
    public static String analyzeExpressionListText(List<BookSectionMapBean> mapping_list_selected, boolean has_semicolon) {
        if (mapping_list_selected == null)
            return null;
        String catenation = "";
        String prev_expression_type = "";
        for (int i = 0; i < mapping_list_selected.size(); i++) {
            BookSectionMapBean bean = mapping_list_selected.get(i);
            if (bean == null)
                continue;
            String caption = SPStringUtil.checkNull(bean.getCaption());
            String item_type = SPStringUtil.checkNull(bean.loadItemType());
            boolean is_sub = item_type.equals("sub");
            if (is_sub) {//分组
                if (SPStringUtil.isEmpty(prev_expression_type))
                    catenation = catenation + caption + "\n\n";
                else
                    catenation = catenation + "\n\n" + caption + "\n\n";
                prev_expression_type = "sub";
                continue;
            }
            boolean is_group = item_type.equals("group");
            if (is_group) {//分组
                String group_text = caption.replace("的表达", "");
                group_text = group_text.replace("表达", "");
                if (SPStringUtil.isEmpty(prev_expression_type))
                    catenation = catenation + group_text;
                else if (prev_expression_type.equals("sub"))
                    catenation = catenation + group_text;
                else if (has_semicolon)
                    catenation = catenation + "；" + group_text;
                else
                    catenation = catenation + "\n\n" + group_text;
                prev_expression_type = "group";
                continue;
            }
            // Full-text rows are skipped without updating prev_expression_type, so the next
            // expression is joined as if the row were not there.
            boolean is_fulltext = item_type.equals("fulltext");
            if (is_fulltext) {//全文
                continue;
            }

            if (prev_expression_type.equals("sub")) {
                catenation = catenation + caption;
            } else if (prev_expression_type.equals("group")) {
                catenation = catenation + "：" + caption;
            } else if (prev_expression_type.equals("")) {
                catenation = catenation + caption;
            } else {
                catenation = catenation + "、" + caption;
            }
            prev_expression_type = "expression";
        }
        catenation = catenation + "\n";
        return catenation;
    }

    /**
     * Built only while the field is null, so the first list made stays in place across later
     * calls.
     */
    private void analyzeAllExampleList() {
        if (paragraph_list_by_all_example == null) {
            paragraph_list_by_all_example = new ArrayList<>();
            section_entity.makeParagraphListSectionWithOnlyExpression(paragraph_list_by_all_example);
            ParagraphAreaView.checkParagraphListType(paragraph_list_by_all_example);
            SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_by_all_example);
        }
    }

    /**
     * Static, so the chosen layout is shared by every instance of this activity and kept when the
     * section changes. switchLayout writes the toggled value back here.
     */
    private static String layout_type = "small";
    private RelativeLayout rl_video_list;
    public SPVideoListView video_list_view;
    private SPVideoListView.onMyListener materialListlistener;

    /**
     * Splits on ";" with String.split, which drops trailing empty strings but keeps inner ones.
     * "a;b;" gives [a, b] and "a;;b" gives [a, "", b]. A string with no semicolon becomes a single
     * entry.
     */
    private List<String> analyzeSectionList(String section_list_string) {
        List<String> result_list = new ArrayList<>();
        boolean has_semicolon = section_list_string.contains(";");
        if (has_semicolon) {
            String[] array_by_group = section_list_string.split(";");
            for (int i = 0; i < array_by_group.length; i++) {
                String list_item = array_by_group[i];
                result_list.add(list_item);
            }
        } else {
            result_list.add(section_list_string);
        }

        return result_list;
    }

    /**
     * The range is read before the oral level because analyzeOralSetting picks its default level
     * set from the range.
     */
    private void analyzeSetting() {
        exam_subject = analyzeExamSubjectSetting();
        range_setting = analyzeRangeSetting();
        oral_level = analyzeOralSetting(range_setting);
    }

    /**
     * The teacher setting always forces subject "6"; otherwise the saved exam-subject setting is
     * used, with null turned into "".
     */
    public static String analyzeExamSubjectSetting() {
        String exam_subject_setting;
        if (SettingEntity.isTeacherSetting()) {
            exam_subject_setting = "6";
            return exam_subject_setting;
        }
        exam_subject_setting = ExamWordNavigationView.loadExamSubjectSetting();
        exam_subject_setting = SPStringUtil.checkNull(exam_subject_setting);
        return exam_subject_setting;
    }

    /**
     * Non-members always get "", whatever range is saved.
     */
    public static String analyzeRangeSetting() {
        String range_setting;
        {
            String setting_book_range_key = SettingEntity.settingKeyOfBookRangeSetting("chinese-english");
            String value = SettingEntity.loadSettingItem(setting_book_range_key);
            range_setting = SPStringUtil.checkNull(value);
            boolean has_member_privilege = PrivilegeEntity.isHasMemberPrivilege("chinese-english");
            if (!has_member_privilege) {
                range_setting = "";
            }
        }
        return range_setting;
    }

    /**
     * Teacher setting has a fixed level list. Non-members get "". Otherwise the levels saved in the
     * oral settings panel are used; with none saved, an empty range gives "", the "口" range levels
     * $0 to $3 and any other range $0 to $6.
     */
    public static String analyzeOralSetting(String range_setting) {
        String oral_setting = "";
        boolean is_teacher_setting = SettingEntity.isTeacherSetting();
        if (is_teacher_setting) {
            oral_setting = "$0;$x;$1;$2";
            return oral_setting;
        }
        boolean has_member_privilege = PrivilegeEntity.isHasMemberPrivilege("chinese-english");
        if (!has_member_privilege) {
            oral_setting = "";
            return oral_setting;
        }
        // A non-empty saved level string, as written by onClickOralLevel, wins over the
        // range-based defaults below.
        oral_setting = SettingEntity.loadSettingItem("chinese-english", "book", "oral-level");
        if (!SPStringUtil.isEmpty(oral_setting)) {
            return oral_setting;
        }
        if (SPStringUtil.isEmpty(range_setting)) {
            oral_setting = "";
        } else if (range_setting.equals("口")) {
            oral_setting = "$0;$x;$1;$2;$3";
        } else {
            oral_setting = "$0;$x;$1;$2;$3;$4;$5;$6";
        }
        return oral_setting;
    }

    /**
     * Runs only for IDs of at least six characters. The first two characters are the chapter mark.
     * A chapter caption with a space keeps only its second part. section_desc is the part of the
     * full section title after the full-width colon. It fills the caption fields that switchHandle
     * clears.
     */
    private void analyzeTitle() {
        if (section_id == null || section_id.length() < 6)
            return;
        String chapter_mark = section_id.substring(0, 2);
        this.chapter_id = chapter_mark;
        String chapter_caption = BookIndexLibrary.captionOfChapter(chapter_mark);
        chapter_caption = SPStringUtil.checkNull(chapter_caption);
        if (chapter_caption.contains(" "))
            chapter_caption = SPStringUtil.analyzeSecondStringPart(chapter_caption, " ");
        this.chapter_caption = chapter_caption;

        seq_hint = analyzeSectionSeqString();
        String chapter_caption_with_seq = "英语开关->" + this.chapter_caption;
        this.chapter_caption_with_seq = chapter_caption_with_seq;

        chapter_image_id = BookIndexLibrary.imageIDOfChapter("", chapter_mark);
        section_caption_simple = SPLanguageUtil.analyzeFirstPartOfBookIndexCaptionByUIMode(section_entity.section_title_full);
        section_caption_full = section_entity.section_title_full;
        section_desc = SPStringUtil.analyzeSecondStringPart(section_caption_full, "：");
    }

    /**
     * Builds a one-based "专题N/M" position. With seq_selected 2 in a list of five it gives "专题3/5".
     * The outline list is checked before the section list. Without either, the stored neighbor
     * data supplies the position, and "0/0" is used when none is found.
     */
    private String analyzeSectionSeqString() {
        String seq_hint;
        if (profile_list != null) {
            seq_hint = "专题" + (seq_selected + 1) + "/" + profile_list.size();
        } else if (section_list != null) {
            seq_hint = "专题" + (seq_selected + 1) + "/" + section_list.size();
        } else {
            NeighborBean entity = BookNeighborEntity.LoadData("chinese-english", section_id);
            if (entity == null) {
                seq_hint = "0/0";
            } else {
                seq_hint = "专题" + entity.getSeq() + "/" + entity.getTotalInAll();
            }
        }
        return seq_hint;
    }

    /**
     * Returns "total;examCount", for example "42;17". The total is clamped at 0. The exam count is
     * "" when the exam subject has no caption, which gives "42;". section_entity must be non-null,
     * because countOfAll is called before any check.
     */
    public static String analyzeStatisticHint(BookSectionEntity section_entity, String section_id, String range_setting, String oral_level, String search_keys) {
        String statistic_hint = "";
        int total_expression_count = section_entity.countOfAll();
        total_expression_count = total_expression_count < 0 ? 0 : total_expression_count;
        int search_count = loadSearchCount(section_entity);
        String exam_subject = SPStringUtil.checkNull(section_entity.exam_subject);
        String exam_caption = "";
        {
            OutlineBean curr_exam_bean = ExamWordNavigationView.loadExamBean("chinese-english", exam_subject);
            if (curr_exam_bean != null)
                exam_caption = curr_exam_bean.getCaption();
        }
        int exam_seq = SPLanguageUtil.analyzeExamSubjectSeq(exam_subject);
        String exam_count = "";
        if (!TextUtils.isEmpty(exam_caption)) {
            exam_count = section_entity != null ? section_entity.countOfExam(exam_seq) : "";
            exam_count = SPStringUtil.checkNull(exam_count);
        }
        if (TextUtils.isEmpty(oral_level) && !TextUtils.isEmpty(exam_caption)) {
            if (SPStringUtil.isEmpty(exam_caption)) {
                statistic_hint = "此专题共" + total_expression_count + "个单词/短语\n当前只显示0个*考试词汇\n";
            } else {
                statistic_hint = "此专题共" + total_expression_count + "个单词/短语\n当前只显示" + exam_count + "个" + exam_caption + "考试词汇\n";
            }
        } else if (!TextUtils.isEmpty(oral_level) && TextUtils.isEmpty(exam_caption)) {
            statistic_hint = "此专题共" + total_expression_count + "个单词/短语\n当前只显示口语常用的单词/短语\n";
        } else {
            statistic_hint = "此专题共" + total_expression_count + "个单词/短语\n当前显示全部";
        }

        String profile_string = total_expression_count + ";" + exam_count;
        return profile_string;
    }

    public int loadExpressionCount() {
        if (section_entity != null)
            return section_entity.countOfExpression();
        return 0;
    }

    public static int loadSearchCount(BookSectionEntity section_entity){
        if (section_entity != null)
            return section_entity.countOfSearch();
        return 0;
    }

    /**
     * Walks every section through a single reused entity, using this screen's oral level, exam
     * subject and search keys. It joins a "###caption" heading and the semicolon-style expression
     * text of each section, then saves the combined text through StatisticEntity.
     */
    private void analyzeExpressionListByAllSection() {
        BookSectionEntity section_entity = new BookSectionEntity();
        List<String> section_list = BookIndexLibrary.loadSectionList();
        if (section_list == null) {
            return;
        }
        String expression_list = "";
        for (int i = 0; i < section_list.size(); i++) {
            String section_id = section_list.get(i);
            if (TextUtils.isEmpty(section_id))
                continue;
            section_entity.paramInit("chinese-english", section_id, oral_level, exam_subject, search_keys);
            section_entity.loadSectionData();
            List<BookSectionMapBean> section_mapping_list = section_entity.mapping_list;
            expression_list += "###" + BookIndexLibrary.captionOfSection(section_id) + "\n\n";
            expression_list += SectionHomeActivityByTestTeacher.analyzeExpressionListText(section_mapping_list, true) + "\n\n\n\n";
        }
        StatisticEntity.createBookSectionOutlineForReading("chinese-english", "book_expresslin_list", expression_list);

    }

    /**
     * Same walk as above. analyzeSectionOutlineByEnglish also saves each section's text on its
     * own, so every section is written once individually and once as part of the combined text.
     */
    private void analyzeSectionOutlineForReading() {
        BookSectionEntity section_entity = new BookSectionEntity();
        List<String> section_list = BookIndexLibrary.loadSectionList();
        if (section_list == null) {
            return;
        }
        String total_text = "";
        for (int i = 0; i < section_list.size(); i++) {
            String section_id = section_list.get(i);
            if (TextUtils.isEmpty(section_id))
                continue;
            section_entity.paramInit("chinese-english", section_id, oral_level, exam_subject, search_keys);
            section_entity.loadSectionData();
            String outline_text_by_section = analyzeSectionOutlineByEnglish(section_id, section_entity.mapping_list);
            total_text += "\r\n\r\n\n###" + section_id + "\r\n\r\n" + outline_text_by_section;
        }
        StatisticEntity.createBookOutlineForReading("chinese-english", total_text);
    }

    /**
     * For each expression row it writes the caption line, then the example text up to the first
     * "【", followed by blank lines. Header rows are left out.
     */
    private String analyzeSectionOutlineByEnglish(String section_id, List<BookSectionMapBean> section_mapping_list) {
        if (section_mapping_list == null)
            return "";
        String continual_describe = "";
        String keyword = "";
        String text = "";
        for (int i = 0; i < section_mapping_list.size(); i++) {
            BookSectionMapBean map_bean = section_mapping_list.get(i);
            if (map_bean.isExpression()) {
                keyword = SPStringUtil.checkNull(map_bean.getExample());
                text = SPStringUtil.analyzeFirstStringPart(keyword, "【");
                String line = map_bean.getCaption() + "\r\n";
                continual_describe += line;
                line = text + "\r\n\r\n\r\n";
                continual_describe += line;
            }
        }
        StatisticEntity.createBookSectionOutlineForReading("chinese-english", section_id, continual_describe);
        return continual_describe;
    }

    /**
     * Header rows are written only when their caption contains "子类". Expression rows give caption,
     * voice and grammar on one line, then the meaning, then the full example.
     */
    private void analyzeSectionOutlineByAll(String section_id, List<BookSectionMapBean> section_mapping_list) {
        if (section_mapping_list == null)
            return;
        String continual_describe = "";
        for (int i = 0; i < section_mapping_list.size(); i++) {
            BookSectionMapBean map_bean = section_mapping_list.get(i);
            if (!map_bean.isExpression()) {
                if (map_bean.getCaption().contains("子类")) {
                    String line = map_bean.getCaption() + "\r\n";
                    continual_describe += line;
                    line = "\r\n\r\n\r\n";
                    continual_describe += line;
                }
                continue;
            }
            String line = map_bean.getCaption() + "      " + map_bean.getVoice() + "      " + map_bean.getGrammar() + "\r\n";
            continual_describe += line;
            line = map_bean.getMeaning() + "\r\n\r\n";
            continual_describe += line;
            line = map_bean.getExample() + "\r\n\r\n\r\n\r\n\r\n\r\n";
            continual_describe += line;
        }
        StatisticEntity.createBookSectionOutlineForReading("chinese-english", section_id, continual_describe);
    }

    /**
     * The usage hint shows only while the setting is empty. Saving "no" at that moment hides it on
     * every later load.
     */
    private void updateHintUsageImage() {
        String setting_key = SettingEntity.settingKeyOfShowHintUsage("chinese-english", "section");
        String value = SettingEntity.loadSettingItem(setting_key);
        if (SPStringUtil.isEmpty(value)) {
            rl_hint_usage.setVisibility(View.VISIBLE);
            SettingEntity.saveSettingItem(setting_key, "no");
        } else {
            rl_hint_usage.setVisibility(View.GONE);
        }
    }

    /**
     * Ensures the snapshot view exists before delegating, since the public overload does not
     * create it.
     */
    private void showExpressionExampleSnapshotView(int seq) {
        if (snapshot_view == null)
            updateSnapShotView();
        showExpressionExampleSnapshotView(section_entity, seq);
    }

    /**
     * seq indexes paragraph_list_by_wordlist_outline, which includes the cover and header rows.
     * The key, sub ID and grammar come from that row, and the oral level and exam subject come
     * from the entity passed in. An index outside the list or a null entity does nothing.
     */
    public void showExpressionExampleSnapshotView(BookSectionEntity section_entity, int seq) {
        if (section_entity == null)
            return;
        if (paragraph_list_by_wordlist_outline == null || seq < 0 || paragraph_list_by_wordlist_outline.size() <= seq)
            return;
        if (expression_entity == null)
            expression_entity = new ExpressionEntity();

        String section_id = section_entity.section_id;
        String oral_level = section_entity.oral_level;
        String exam_subject = section_entity.exam_subject;
        if (seq < 0 && seq >= paragraph_list_by_wordlist_outline.size())
            return;
        ParagraphBean bean = paragraph_list_by_wordlist_outline.get(seq);
        if (bean == null)
            return;
        String expression_key = bean.getExpressionkey();
        String expression_subid = bean.getSubid();
        String expression_grammar = bean.getGrammar();
        ExpressionOutlineBean bean_of_expression_outline = new ExpressionOutlineBean();
        {
            bean_of_expression_outline.setSectionID(section_id);
            bean_of_expression_outline.setKey(expression_key);
            bean_of_expression_outline.setSubID(expression_subid);
            bean_of_expression_outline.setGrammar(expression_grammar);
        }
        snapshot_view.showExpressionExampleSnapshotView(bean_of_expression_outline, oral_level, exam_subject);

    }

    /**
     * A positive seq is treated as one-based: 3 opens mapping row 2, and 0 stays 0. The outline
     * bean is built from the mapping row's caption, sub ID and grammar.
     */
    public void showExpressionExampleSnapshotView(BookSectionEntity section_entity, List<BookSectionMapBean> section_mapping_list , int seq) {
        if (section_entity == null)
            return;
        if (seq > 0)
            seq--;
        if (section_mapping_list == null || seq < 0 || section_mapping_list.size() <= seq)
            return;
        if (expression_entity == null)
            expression_entity = new ExpressionEntity();

        String section_id = section_entity.section_id;
        String oral_level = section_entity.oral_level;
        String exam_subject = section_entity.exam_subject;
        if (seq < 0 && seq >= section_mapping_list.size())
            return;
        BookSectionMapBean bean = section_mapping_list.get(seq);
        if (bean == null)
            return;
        String expression_key = bean.getCaption();
        String expression_subid = bean.getSub();
        String expression_grammar = bean.getGrammar();
        ExpressionOutlineBean bean_of_expression_outline = new ExpressionOutlineBean();
        {
            bean_of_expression_outline.setSectionID(section_id);
            bean_of_expression_outline.setKey(expression_key);
            bean_of_expression_outline.setSubID(expression_subid);
            bean_of_expression_outline.setGrammar(expression_grammar);
        }
        snapshot_view.showExpressionExampleSnapshotView(bean_of_expression_outline, oral_level, exam_subject);
    }

    /**
     * Binds the panel on first use, then sets its parent and listener on every show so its
     * callbacks reach this activity.
     */
    private void showExamSettingView() {
        if (exam_setting_view == null)
            exam_setting_view = (BookExamSettingView) findViewById(R.id.exam_setting_view);
        this.is_exam_setting_view_visible = true;
        rl_exam_setting.setVisibility(View.VISIBLE);
        exam_setting_view.parent_activity = this;
        exam_setting_view.listener = this;
        exam_setting_view.updateUI();
    }

    /**
     * Reloads the data and only the home view; the video list and tool area keep their state until
     * the next updateUI.
     */
    @Override
    public void onBookRangeSettingChange(String new_setting) {
        updateData();
        updateSectionHomeView();
    }

    @Override
    public void onShowHintHomeView(String video_id, String ivseq, String keyword, String subid) {
        if (snapshot_view == null)
            updateSnapShotView();
        snapshot_view.showHintHomeView(video_id, ivseq, keyword, subid);
    }

    /**
     * An empty subject is ignored; the new subject has already been saved, since updateData reads
     * settings again.
     */
    @Override
    public void onClickExamSubject(String selected_subject) {
        boolean is_empty = SPStringUtil.isEmpty(selected_subject);
        if (is_empty)
            return;
        updateData();
        updateSectionHomeView();
    }

    /**
     * Returns the subject name and its count in the current section on two lines, with the count
     * "" when nothing is loaded.
     */
    @Override
    public String loadExamSubjectCaption(int exam_subject_seq) {
        String exam_count = "";
        if (section_entity != null)
            exam_count = section_entity.countOfExam(exam_subject_seq);
        String exam_caption_desc = SPLanguageUtil.chineseNameOfExamSubjectBySeq(exam_subject_seq);
        String caption = exam_caption_desc + "\n" + exam_count;
        return caption;
    }

    /**
     * Hides the container only if the panel was bound, but always clears the visibility flag.
     */
    @Override
    public void onClickExamClose() {
        if (exam_setting_view != null)
            rl_exam_setting.setVisibility(View.INVISIBLE);
        this.is_exam_setting_view_visible = false;
    }


    private void updateOralSettingView() {
        if (oral_setting_view == null)
            oral_setting_view = (BookOralSettingView) findViewById(R.id.oral_setting_view);
        this.is_oral_setting_view_visible = true;
        rl_oral_setting.setVisibility(View.VISIBLE);
        oral_setting_view.parent_activity = this;
        oral_setting_view.listener = this;
        oral_setting_view.updateUI();
    }

    /**
     * Maps each panel button to one or two level codes and toggles them in the saved string: 0 is
     * $0 and $x, 1 is $1, 2 is $2 and $3, 3 is $4, 4 is $5 and $6. Starting from "$1;", button 0
     * gives "$1;$0;$x;", and pressing it again gives "$1;". Any other index changes nothing. The
     * presence check uses contains on the code.
     */
    @Override
    public void onClickOralLevel(int selected_seq) {
        String level_string = null;
        String consistent_level_string;
        if (selected_seq == 0) {
            level_string = "$0";
            consistent_level_string = "$x";
        } else if (selected_seq == 1) {
            level_string = "$1";
            consistent_level_string = null;
        } else if (selected_seq == 2) {
            level_string = "$2";
            consistent_level_string = "$3";
        } else if (selected_seq == 3) {
            level_string = "$4";
            consistent_level_string = null;
        } else if (selected_seq == 4) {
            level_string = "$5";
            consistent_level_string = "$6";
        } else {
            consistent_level_string = null;
        }
        String oral_setting = SettingEntity.loadSettingItem("chinese-english", "book", "oral-level");
        boolean is_empty = oral_setting == null || oral_setting.length() == 0;
        if (!is_empty) {
            if (level_string != null) {
                if (oral_setting.contains(level_string)) {
                    oral_setting = oral_setting.replace(level_string + ";", "");
                } else {
                    oral_setting = oral_setting + level_string + ";";
                }
            }
            if (consistent_level_string != null) {
                if (oral_setting.contains(consistent_level_string)) {
                    oral_setting = oral_setting.replace(consistent_level_string + ";", "");
                } else {
                    oral_setting = oral_setting + consistent_level_string + ";";
                }
            }
        } else {
            if (level_string != null) {
                oral_setting = level_string + ";";
            }
            if (consistent_level_string != null) {
                oral_setting = oral_setting + consistent_level_string + ";";
            }
        }
        // The string is saved before updateUI so that analyzeOralSetting reads the new levels
        // during the reload.
        SettingEntity.saveSettingItem("chinese-english", "book", "oral-level", oral_setting);
        updateUI();
        updateOralSettingView();
    }

    @Override
    public String loadOralLevelSetting() {
        String oral_level_setting = "";
        if (section_entity != null)
            oral_level_setting = section_entity.oral_level;
        return oral_level_setting;
    }

    /**
     * Returns the level name and its count in the current section on two lines.
     */
    @Override
    public String loadOralLevelCaption(int seq) {
        String oral_count = "";
        if (section_entity != null)
            oral_count = section_entity.countOfOral(seq);
        String oral_caption_desc = SPLanguageUtil.nameOfOralLevelBySeq(seq);
        String caption = oral_caption_desc + "\n" + oral_count;
        return caption;
    }

    @Override
    public int loadTotalCount() {
        return  loadTotalCount(section_entity);
    }

    /**
     * Zero when no section is loaded.
     */
    public static int loadTotalCount(BookSectionEntity section_entity) {
        if (section_entity != null)
            return section_entity.countOfAll();
        return 0;
    }

    @Override
    public void onClickOralClose() {
        if (oral_setting_view != null)
            rl_oral_setting.setVisibility(View.INVISIBLE);
        this.is_oral_setting_view_visible = false;
    }

    /**
     * Loads the expression at seq into the given entity, using its caption, sub ID and grammar
     * with the current filters, and returns the entity's outline bean. It expects list to be
     * non-null and seq to be a valid index into it. A null row shows a toast and gives null.
     */
    public static ExpressionOutlineBean analyzeExpressionOutlineBean(String subject, ExpressionEntity entity, List<BookSectionMapBean> list , int seq, String oral_level, String exam_subject, String search_keys) {
        if (seq < 0 && seq >= list.size()){
            ToastUtil.show("未打开成功");
            return null;
        }
        BookSectionMapBean bean = list.get(seq);
        if (bean == null){
            ToastUtil.show("未打开成功");
            return null;
        }
        String expression_caption = bean.getCaption();
        String expression_subid = bean.getSub();
        String expression_grammar = bean.getGrammar();
        entity.paramInit(subject, expression_subid, expression_caption, expression_grammar, oral_level, exam_subject, search_keys);
        entity.LoadData();
        return entity.outline_bean;
    }

    /**
     * Starts the list with an "expression-outline" header, then adds paragraphs from the entity's
     * example strings, then runs the type check and the audio-text pass.
     */
    public static List<ParagraphBean> makeExpressionParagraphList(ExpressionEntity entity) {
        List<ParagraphBean> paragraph_list = new ArrayList<>();
        ParagraphBean bean = new ParagraphBean();
        bean.setType("expression-outline");
        bean.setText("");
        paragraph_list.add(bean);
        ExpressionEntity.makeParagraphList(paragraph_list, entity.example_string_list);
        ParagraphAreaView.checkParagraphListType(paragraph_list);
        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list);
        return paragraph_list;
    }

    /**
     * Builds the outline bean straight from the mapping row without loading the expression, for
     * openExpressionActivity.
     */
    public ExpressionOutlineBean analyzeExpressionOutlineBean(int seq) {
        if (seq < 0 && seq >= section_mapping_list.size()){
            ToastUtil.show("未打开成功");
            return null;
        }
        BookSectionMapBean bean = section_mapping_list.get(seq);
        if (bean == null){
            ToastUtil.show("未打开成功");
            return null;
        }
        ExpressionOutlineBean outline_bean = new ExpressionOutlineBean();
        outline_bean.setKey(bean.getCaption());
        outline_bean.setSectionID(section_id);
        outline_bean.setSubID(bean.getSub());
        outline_bean.setGrammar(bean.getGrammar());
        return outline_bean;
    }

    public void openExpressionActivity(int seq, boolean is_current_activity_closed) {
        ExpressionOutlineBean outline_bean = analyzeExpressionOutlineBean(seq);
        String mark = "";
        SPViewUtil.openExpressionDetail(this, outline_bean, mark, is_current_activity_closed);
    }

    /**
     * Pushes the current fields and lists into the home view, then redraws it. The vocabulary slot
     * gets the overall list and the example-simple slot gets the word-list outline. Listeners are
     * created again on every call, replacing the earlier ones.
     */
    public void updateSectionHomeView() {
        section_home_view.parent_activity = this;
        section_home_view.section_id = section_id;
        section_home_view.section_statistic_hint = this.section_statistic_info;
        section_home_view.expression_list_text = this.expression_list_text;
        section_home_view.chapter_id = this.chapter_id;
        section_home_view.chapter_caption = this.chapter_caption;
        section_home_view.chapter_caption_with_seq = this.chapter_caption_with_seq;
        section_home_view.section_entity = this.section_entity;
        section_home_view.expression_list = expression_list;
        section_home_view.paragraph_list_by_oral_all = paragraph_list_by_oral_all;
        section_home_view.paragraph_list_by_vocabulary = paragraph_list_by_overall;
        section_home_view.paragraph_list_by_example_simple = paragraph_list_by_wordlist_outline;
        section_home_view.paragraph_list_by_example_full = paragraph_list_by_wordlist_full;

        section_home_view.video_url_current = video_url_current;
        section_home_view.setOnMaterialContentListener(new MaterialUnitContentView.onMyListener() {
            @Override
            public void onClickSwitchUIMode() {
            }
        });
        section_home_view.setOnVideoListListener(new SPVideoListView.onMyListener() {
            @Override
            public void onClickItem(int seq) {
                clickVideoItem(seq);
            }

            @Override
            public void onNotMember() {
            }
        });
        section_home_view.setOnMyListener(new SectionHomeView.onMyListener() {
            @Override
            public void onStartAudioPlay() {
            }

            @Override
            public void onClickExamSetting() {
                showExamSettingView();
            }

            @Override
            public void onBookRangeSettingChange(String new_setting) {
                updateData();
                updateSectionHomeView();
            }

            @Override
            public void onSlidePage(int seq) {
            }

            @Override
            public void onClickSectionFormLeaf(int seq, String caption) {
                // seq indexes paragraph_list_by_overall. The home view scrolls to the item
                // matching the row's sub ID, its display grammar and the tapped caption.
                if (MyUtil.isValidListAndSeq(paragraph_list_by_overall, seq)) {
                    ParagraphBean paragraph_bean = paragraph_list_by_overall.get(seq);
                    if (paragraph_bean == null)
                        return;
                    String expression_subid = SPStringUtil.checkNull(paragraph_bean.getSubid());
                    String expression_grammar = SPStringUtil.checkNull(paragraph_bean.getGrammarUI());
                    if (section_home_view != null)
                        section_home_view.scrollToSpecifiedExpressionItem(expression_subid, expression_grammar, caption);
                }
            }
        });
        // Every snapshot callback binds the snapshot view first if needed, because these can fire
        // before any other code has created it.
        section_home_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener() {

            @Override
            public void onClickWordInExample(String expression_key) {
                if (snapshot_view == null)
                    updateSnapShotView();
                snapshot_view.showExpressionSnapshotView(expression_key);
            }

            @Override
            public void onClickOpenWeb(String weburl, String caption, String by) {
                if (snapshot_view == null)
                    updateSnapShotView();
                snapshot_view.showWebSnapshotView(weburl, caption, by);
            }

            @Override
            public void onClickOpenGoogleTranslate(String text) {
                if (snapshot_view == null)
                    updateSnapShotView();
                snapshot_view.showGoogleTransView(text);
            }

            @Override
            public void onClickOpenSectionSnapshot(String section_id) {
                if (snapshot_view == null)
                    updateSnapShotView();
                snapshot_view.showSectionSnapshotView(section_id);
            }

            @Override
            public void onClickOpenCCToEESearchView(String keys, String sub_move_series_id, String change_source_mark) {
                if (snapshot_view == null)
                    updateSnapShotView();
                snapshot_view.showCCToEESearchView(keys, sub_move_series_id, change_source_mark);
            }

            @Override
            public void onShowHintHomeView(String tag, String ivseq, String keyword, String subid) {
                if (snapshot_view == null)
                    updateSnapShotView();
                snapshot_view.showHintHomeView(tag, ivseq, keyword, subid);
            }

            @Override
            public void onClickHide() {

            }

            @Override
            public void onClickOpenOralSnapshot(String section_id) {
            }

            @Override
            public void onClickOpenExpressionExampleSnapshot(int seq) {
            }

            @Override
            public void onAlertMemoryNotEnough() {
                if (snapshot_view == null)
                    updateSnapShotView();
                snapshot_view.showAlertMemoryNotEnoughView();
            }

            @Override
            public void onClickOralSentenceIndexSnapshot(String content_text, String section_id) {
                if (snapshot_view == null)
                    updateSnapShotView();
                snapshot_view.showOralSentenceIndexView(content_text, section_id);
            }

            @Override
            public void onClickOpenBookSearchSnapshot(String line, String section_id) {
                if (snapshot_view == null)
                    updateSnapShotView();
                snapshot_view.showBookSearchSnapshotView(line, section_id);
            }

            @Override
            public void onClickOpenBookIndexSnapshot(String line, String section_id) {
                if (snapshot_view == null)
                    updateSnapShotView();
                snapshot_view.showBookIndexSnapshotView(line, section_id);
            }
        });

        section_home_view.updateUI();
    }

    /**
     * Looks the view up once, then sets its parent and redraws it on every call.
     */
    public void updateSnapShotView() {
        if (snapshot_view == null)
            snapshot_view = (SPSnapshotView) findViewById(R.id.snapshot_view);
        snapshot_view.parent_activity = this;
        snapshot_view.updateUI();
    }

    /**
     * Tapping detail hides the mask and toggles the layout with switchLayout.
     */
    private void updateWebMaskView() {
        web_mask_view.parent_activity = this;
        web_mask_view.item_bean = web_mask_outline;
        web_mask_view.setOnMyListener(new SPWebMaskView.onMyListener() {
            @Override
            public void onClickDetail() {
                {
                    rl_web_mask_view.setVisibility(View.INVISIBLE);
                    switchLayout();
                }
            }
        });
        web_mask_view.updateUI();
    }

    private String section_desc;

    private void showToast() {

    }

    /**
     * When the section has no related oral entry, oral_unit_list keeps the value from the previous
     * section.
     */
    private void analyzeRelatedOral() {
        String oral_unit_array_list = loadRelatedOral();
        if (TextUtils.isEmpty(oral_unit_array_list))
            return;
        List<String> list_by_unit = analyzeUnitList(oral_unit_array_list);
        oral_unit_list = list_by_unit;
    }

    /**
     * Same split as analyzeSectionList: ";" separates entries, trailing empty parts are dropped
     * and a string without ";" is one entry.
     */
    private List<String> analyzeUnitList(String oral_unit_array_list) {
        List<String> result_list = new ArrayList<>();
        boolean has_semicolon = oral_unit_array_list.contains(";");
        if (has_semicolon) {
            String[] array_by_group = oral_unit_array_list.split(";");
            for (int i = 0; i < array_by_group.length; i++) {
                String list_item = array_by_group[i];
                result_list.add(list_item);
            }
        } else {
            result_list.add(oral_unit_array_list);
        }

        return result_list;
    }

    /**
     * Looks the section up in the book-to-oral map; null when the map or the entry is missing.
     */
    private String loadRelatedOral() {
        Map<String, String> map_selected = BookSectionEntity.loadBookOralRelatedMap("chinese-english");
        if (map_selected == null)
            return null;
        String str = map_selected.get(section_id);
        return str;
    }

    private String section_caption_simple;
    private String section_caption_full;
    /**
     * Does nothing while the panel is hidden, so clickWordListSimple sets the flag before calling
     * it. The view is bound once. Both of its list slots get the same simple list.
     */
    private void updateWordListSimpleView() {
        if (!this.is_wordlist_simple_view_visible)
            return;
        if (wordlist_simple_view == null) {
            rl_wordlist_simple = (RelativeLayout) findViewById(R.id.rl_wordlist_simple);
            wordlist_simple_view = (SectionHomeExpressionAllView) findViewById(R.id.wordlist_simple_view);
            wordlist_simple_view.parent_activity = this;
            ParagraphAreaView.onSnapshotListener snapshot_listner = SPViewUtil.createSnapshotListner(snapshotlistener);
            wordlist_simple_view.setOnSnapshotListener(snapshot_listner);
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
                public void onSetHideExample(boolean is_hide_example_all, boolean is_exclude_first_item) {

                }
            });
        }
        wordlist_simple_view.section_id = section_id;
        wordlist_simple_view.section_entity = section_entity;
        wordlist_simple_view.paragraph_list_by_simple = paragraph_list_by_wordlist_simple;
        wordlist_simple_view.paragraph_list_by_full = paragraph_list_by_wordlist_simple;
        wordlist_simple_view.expression_list = expression_list;
        wordlist_simple_view.updateUI();
    }

    /**
     * Same as the simple panel, but both list slots get the full word list.
     */
    private void updateWordListAllView() {
        if (!this.is_wordlist_all_view_visible)
            return;
        if (wordlist_all_view == null) {
            rl_wordlist_all = (RelativeLayout) findViewById(R.id.rl_wordlist_all);
            wordlist_all_view = (SectionHomeExpressionAllView) findViewById(R.id.wordlist_all_view);
            wordlist_all_view.parent_activity = this;
            ParagraphAreaView.onSnapshotListener snapshot_listner = SPViewUtil.createSnapshotListner(snapshotlistener);
            wordlist_all_view.setOnSnapshotListener(snapshot_listner);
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
                public void onSetHideExample(boolean is_hide_example_all, boolean is_exclude_first_item) {

                }
            });
        }
        wordlist_all_view.section_id = section_id;
        wordlist_all_view.section_entity = section_entity;
        wordlist_all_view.paragraph_list_by_simple = paragraph_list_by_wordlist_full;
        wordlist_all_view.paragraph_list_by_full = paragraph_list_by_wordlist_full;
        wordlist_all_view.expression_list = expression_list;
        wordlist_all_view.updateUI();
    }

    /**
     * Runs only while the list is shown; it binds the view once, then gives it the current list
     * and selection on each call.
     */
    private void updateVideoListView() {
        if (!this.is_video_list_view_visible)
            return;
        if (this.video_list_view == null) {
            rl_video_list = (RelativeLayout) findViewById(R.id.rl_video_list);
            video_list_view = (SPVideoListView) findViewById(R.id.video_list_view);
            video_list_view.parent_activity = this;
            video_list_view.source_type = "";
            video_list_view.setOnMyListener(new SPVideoListView.onMyListener() {
                @Override
                public void onClickItem(int seq) {
                    clickVideoItem(seq);
                }

                @Override
                public void onNotMember() {
                }
            });

            video_list_view.setOnContentListener(new MaterialUnitContentView.onMyListener() {
                @Override
                public void onClickSwitchUIMode() {

                }
            });

        }
        video_list_view.paragraph_list = paragraph_list_by_video;
        video_list_view.video_url_selected = video_url_current;
        video_list_view.updateUI();

    }

    /**
     * An outline or section list with fewer than two entries gets the flag set (false, false,
     * true, false, false). Longer lists, and navigation by neighbor data, get (false, true, true,
     * true, false). The listener maps the buttons to the simple word list, the full word list, the
     * layout toggle and next section.
     */
    public void updateToolAreaView() {
        if (section_list != null) {
            if (section_list.size() == 0) {
                tool_area_view.settingOfVisibility(false, false, true, false, false);
            } else if (section_list.size() == 1) {
                tool_area_view.settingOfVisibility(false, false, true, false, false);
            } else {
                tool_area_view.settingOfVisibility(false, true, true, true, false);
            }
        } else {
            if (profile_list != null) {
                if (profile_list.size() == 0) {
                    tool_area_view.settingOfVisibility(false, false, true, false, false);
                } else if (profile_list.size() == 1) {
                    tool_area_view.settingOfVisibility(false, false, true, false, false);
                } else {
                    tool_area_view.settingOfVisibility(false, true, true, true, false);
                }
            } else {
                tool_area_view.settingOfVisibility(false, true, true, true, false);
            }
        }
        tool_area_view.setOnToolAreaListener(new ToolAreaViewByOdd.onMyListener() {
            @Override
            public void clickFirst() {
                clickWordListSimple();
            }

            @Override
            public void clickSecond() {
                clickWordListAll();
            }

            @Override
            public void clickThird() {
                switchLayout();
            }

            @Override
            public void clickForth() {
                nextHandle();
            }

            @Override
            public void clickFifth() {
            }
        });
        tool_area_view.updateUI(this);
    }


    /**
     * Toggles the video list. Hiding only changes visibility; showing refreshes the list first.
     */
    private void clickVideoList() {
        if (this.is_video_list_view_visible) {
            this.is_video_list_view_visible = false;
            if (this.rl_video_list != null)
                this.rl_video_list.setVisibility(View.GONE);
        } else {
            this.is_video_list_view_visible = true;
            updateVideoListView();
            if (this.rl_video_list != null)
                this.rl_video_list.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Toggles the simple word list and saves the choice as the teacher simple-mode setting.
     */
    private void clickWordListSimple() {
        if (this.is_wordlist_simple_view_visible) {
            this.is_wordlist_simple_view_visible = false;
            SettingEntity.settingOfIsTeacherSimpleMode(false);
            if (this.rl_wordlist_simple != null)
                this.rl_wordlist_simple.setVisibility(View.GONE);
        } else {
            this.is_wordlist_simple_view_visible = true;
            SettingEntity.settingOfIsTeacherSimpleMode(true);
            updateWordListSimpleView();
            if (this.rl_wordlist_simple != null)
                this.rl_wordlist_simple.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same toggle for the full word list, saved as the teacher all-mode setting.
     */
    private void clickWordListAll() {
        if (is_wordlist_all_view_visible) {
            is_wordlist_all_view_visible = false;
            SettingEntity.settingOfIsTeacherAllMode(false);
            if (this.rl_wordlist_all != null)
                this.rl_wordlist_all.setVisibility(View.GONE);
        } else {
            is_wordlist_all_view_visible = true;
            SettingEntity.settingOfIsTeacherAllMode(true);
            updateWordListAllView();
            if (this.rl_wordlist_all != null)
                this.rl_wordlist_all.setVisibility(View.VISIBLE);
        }
    }

    public void adapteToLayout() {
        SPViewUtil.adapteToLayout(layout_type, rl_top, rl_below, rl_tool_area, rl_web_mask_view);
    }

    public void switchLayout() {
        layout_type = SPViewUtil.switchLayout(layout_type, rl_top, rl_below, rl_tool_area, rl_web_mask_view);
    }

    /**
     * Angles of 0–30 or 330 and above count as portrait and do nothing. Angles of 40–130 and
     * 230–310 call clickLandscape unless web landscape is open. The gaps between these bands, and
     * -1 (ORIENTATION_UNKNOWN, device flat), are ignored.
     */
    private void startOrientationEventListener() {
        mOrientationListener = new OrientationEventListener(this) {

            @Override
            public void onOrientationChanged(int orientation) {
                if ((orientation >= 0 && orientation <= 30) || orientation >= 330) {
                    /* portrait, sensor */
                } else if (orientation >= 40 && orientation <= 130) {
                    /* landscape ,sensor */
                    if (is_open_web_landscape)
                        return;
                    clickLandscape();
                } else if (orientation >= 230 && orientation <= 310) {
                    /* landscape ,sensor */
                    if (is_open_web_landscape)
                        return;
                    clickLandscape();
                }
            }
        };
        mOrientationListener.enable();
    }

    public void clickLandscape() {

    }

    /**
     * Closes the top open panel in the order simple list, full list, video list. It returns true
     * only when nothing handled the back action, meaning the caller should finish. onKeyDown
     * checks the video list first.
     */
    private boolean clickBack() {
        if (is_wordlist_simple_view_visible) {
            clickWordListSimple();
            return false;
        }
        if (is_wordlist_all_view_visible) {
            clickWordListAll();
            return false;
        }
        if (is_video_list_view_visible) {
            clickVideoList();
            return false;
        }
        boolean is_ok = MainActivity.handleWhenBackKeydown(snapshot_view);
        if (is_ok)
            return false;
        else
            return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed when a panel closes or the snapshot view handles it. Other
        // keys, and an unhandled back, fall through to the default handling.
        boolean is_processed = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:  // 表示按“返回键”
                // 消息处理后不再向下传递
                if (is_video_list_view_visible) {
                    clickVideoList();
                    is_processed = true;
                } else if (is_wordlist_simple_view_visible) {
                    clickWordListSimple();
                    is_processed = true;
                } else if (is_wordlist_all_view_visible) {
                    clickWordListAll();
                    is_processed = true;
                } else {
                    is_processed = MainActivity.handleWhenBackKeydown(snapshot_view);
                }
                break;
            default:
                break;
        }
        if (is_processed) {
            return is_processed;
        }
        return super.onKeyDown(keyCode, event);    // 系统处理
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.rl_subtitle:
                    clickTitle();
                    break;
                case R.id.rl_title:
                    clickTitle();
                    break;
                case R.id.rl_finish:
                    // The screen finishes only when clickBack finds nothing open to close.
                    boolean is_finished = clickBack();
                    if (is_finished)
                        finish();
                    break;
                case R.id.rl_hint_usage:
                    rl_hint_usage.setVisibility(View.GONE);
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }

    }

    public void clickTitle() {

    }

    /**
     * Compares the saved exam subject with the one last loaded. Both empty or both equal does
     * nothing. Otherwise a toast names the new state and updateUI reloads the section.
     */
    private void handleResume() {
        String current_exam_subject = SettingEntity.loadSettingItem("chinese-english", "book", "exam-subject");
        if (TextUtils.isEmpty(exam_subject) && TextUtils.isEmpty(current_exam_subject)) {
            return;
        } else if (!TextUtils.isEmpty(exam_subject) && !TextUtils.isEmpty(current_exam_subject) && exam_subject.equals(current_exam_subject)) {
            return;
        } else if (TextUtils.isEmpty(exam_subject)) {
            ToastUtil.show("切换到显示 所有词汇（单词/词组/短语）");
        } else {
            ToastUtil.show("切换到只显示 " + SPLanguageUtil.chineseNameOfExamSubjectBySeq(SPLanguageUtil.analyzeExamSubjectSeq(exam_subject)) + "考试词汇");
        }
        updateUI();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //转横竖屏时调用
        configurationChangedAdapter(newConfig);
    }

    /**
     * Failures are logged and ignored, so a change before initUI has bound the containers does not
     * crash the activity.
     */
    private void configurationChangedAdapter(Configuration newConfig) {
        try {
            app_orientation = newConfig.orientation;
            SPViewUtil.orientationChangedAdapter(app_orientation, layout_type, rl_top, rl_below, rl_tool_area, rl_web_mask_view, this);
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Unregisters the section and releases the child views that need it. super.onDestroy runs even
     * when that cleanup throws.
     */
    @Override
    public void onDestroy() {
        try {

            if (!SPStringUtil.isEmpty(section_id))
                SPViewUtil.removeFromBookSectionMap(section_id);
            if (section_home_view != null) section_home_view.onDestroy();
            if (video_list_view != null) video_list_view.onDestroy();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
        super.onDestroy();
    }


}
