/*
 * Shows one chapter's topic sections as cards in a RelativeLayout, either as an auto-advancing
 * barrage view or as a swipeable card panel, and records per-section learning marks.
 * triggerUpdateUI inflates the layout once, then updateData loads the chapter index list, picks a
 * start position from the saved setting and builds the outline list on a worker thread before
 * refreshing the UI on the host activity's UI thread. The outline list, start_seq and
 * index_selected are shared state: the title, the done and focus icons, navigation and the chapter
 * index overlay all read the selected outline. When source_type is "chapter", each move to another
 * section is written back to settings. Static helpers read and write done, known, part, simple and
 * focus marks through StatisticEntity and flag user data for upload.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.IndexBean;
import com.zalrezo.langpool.bean.NeighborBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.common.StatisticEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.BookNeighborEntity;
import com.zalrezo.langpool.data.language.BookSectionEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.card.CardItemAdapter;
import com.zalrezo.langpool.ui.common.card.CardItemView;
import com.zalrezo.langpool.ui.common.card.CardSlidePanel;
import com.zalrezo.langpool.ui.language.tool.BarrageCommonView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SectionCardView extends RelativeLayout implements View.OnClickListener {
    /**
     * Host activity; when null, updateData skips all loading and only refreshes the UI, and the
     * card views get no activity to open screens from.
     */
    public Activity parent_activity = null;
    /**
     * Set by updateData from source_type; when true the start section is restored from settings
     * and every section change is saved back.
     */
    public boolean is_need_setting = false;

    /**
     * Compared against "chapter" in updateData and passed through when opening the oral and
     * expression card screens; null is treated as an empty string.
     */
    public String source_type;

    public String subject_selected;

    // 相关口语微场景
    public String exam_subject;
    /**
     * Fallback text for the title suffix when chapter_caption is empty; also handed to the chapter
     * index overlay.
     */
    public String material_desc;

    /**
     * Chapter whose sections are shown; threadUpdateData loads nothing while it is empty, and
     * moveToHandle replaces it when the user jumps to a section of another chapter.
     */
    public String chapter_id;
    /**
     * Created on the first analyzeSectionData call and then reused, being re-initialised with
     * paramInit for each section it loads.
     */
    private BookSectionEntity section_entity = null;
    private IndexBean chapter_bean = null;
    /**
     * Built by analyzeChapterInfo from the chapter bean's caption with every "章" replaced by "类";
     * empty when the chapter bean could not be loaded.
     */
    private String chapter_caption;
    private String chapter_desc;

    private String chapter_imageid;
    private int chapter_image_res_id;

    //可见内容控制
    private boolean is_scroll_mode = true;


    //控制显示
    public boolean is_one_cycle = false;

    //分页相关
    private List<OutlineBean> chapter_list = null;

    /**
     * Section to open first; when empty, the section last saved in settings for this chapter is
     * used instead.
     */
    public String start_section_id = "";
    private String range_caption = "";

    /**
     * Position in index_list of the first card; -1 until loaded, and makeOutlineList yields
     * nothing while it is outside the list's range.
     */
    public int start_seq = -1;
    /**
     * Flat list of the chapter's index entries; built only once while null, so clearing it is what
     * makes threadUpdateData reload the chapter.
     */
    public List<IndexBean> index_list = null;
    /**
     * Not used by the loading code here; passed straight to the chapter index overlay.
     */
    public List<ParagraphBean> paragraph_index_list = null;

    /**
     * One outline per card, starting at start_seq; null until built and rebuilt by
     * threadUpdateData only after being reset to null.
     */
    private List<OutlineBean> card_outline_list = null;

    /**
     * Index into card_outline_list of the card on screen; every title, mark and navigation action
     * reads it, so it must stay within that list's range.
     */
    public int index_selected = 0;

    //UI相关
    private LinearLayout ll_card_panel;
    RelativeLayout rl_head;
    RelativeLayout rl_range;
    TextView tv_range, tv_range_bk;
    private RelativeLayout rl_attr;
    private TextView tv_attr;
    private RelativeLayout rl_focus;
    private ImageView iv_focus;
    private RelativeLayout rl_done;
    private ImageView iv_done;
    private RelativeLayout rl_icon;
    private ImageView iv_icon;

    private RelativeLayout rl_switch;
    private CardSlidePanel card_panel;
    private CardSlidePanel.CardSwitchListener cardSwitchListener;

    private RelativeLayout rl_barrage_area;
    private BarrageCommonView barrage_card_view;

    private Button bn_more, bn_left, bn_right;
    ImageView iv_image_bk;

    //窗口显示控制
    private RelativeLayout rl_chapter_index;
    private RelativeLayout bk_chaper_index;
    public BookIndexListView chapter_index_view;
    /**
     * Guards updateChapterIndexView, which does nothing while this is false, and decides whether
     * the back key is consumed.
     */
    private  boolean is_chapter_index_view_visible = false;

    public SectionCardView(Context context) {
        super(context);
    }

    public SectionCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Safe to call repeatedly: the layout is inflated only while bn_more is still null, and every
     * call starts a fresh data load.
     */
    public void triggerUpdateUI() {
        try {
            if (bn_more == null)
                initUI();
            updateData();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * bn_more doubles as the "already initialised" marker, so it is assigned after the other
     * lookups that the later code depends on. Since nothing in this class changes is_scroll_mode,
     * it stays true and the barrage area plus the left and right buttons are shown while the card
     * panel is hidden.
     */
    public void initUI() {
        if (bn_more != null)
            return;

        // Inflates the layout with this view as the root, so the findViewById calls below search
        // this view's own children.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.common_card_view_with_bk, this);

        ll_card_panel = (LinearLayout) findViewById(R.id.ll_card_panel);
        if (is_scroll_mode)
            ll_card_panel.setVisibility(View.GONE);
        else
            ll_card_panel.setVisibility(View.VISIBLE);

        rl_barrage_area = (RelativeLayout) findViewById(R.id.rl_barrage_area);
        if (is_scroll_mode)
            rl_barrage_area.setVisibility(View.VISIBLE);
        else
            rl_barrage_area.setVisibility(View.GONE);


        rl_range = (RelativeLayout) findViewById(R.id.rl_range);
        tv_range = (TextView) findViewById(R.id.tv_range);
        tv_range_bk = (TextView) findViewById(R.id.tv_range_bk);

        rl_attr = (RelativeLayout) findViewById(R.id.rl_attr);
        tv_attr = (TextView) findViewById(R.id.tv_attr);
        rl_focus = (RelativeLayout) findViewById(R.id.rl_focus);
        rl_focus.setVisibility(View.VISIBLE);
        iv_focus = (ImageView) findViewById(R.id.iv_focus);
        iv_focus.setOnClickListener(this);
        rl_done = (RelativeLayout) findViewById(R.id.rl_done);
        iv_done = (ImageView) findViewById(R.id.iv_done);
        iv_done.setOnClickListener(this);
        rl_icon = (RelativeLayout) findViewById(R.id.rl_icon);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);

        bn_more = (Button) findViewById(R.id.bn_more);
        bn_more.setOnClickListener(this);
        bn_left = (Button) findViewById(R.id.bn_left);
        bn_left.setOnClickListener(this);
        bn_right = (Button) findViewById(R.id.bn_right);
        bn_right.setOnClickListener(this);

        if (is_scroll_mode) {
            bn_left.setVisibility(View.VISIBLE);
            bn_right.setVisibility(View.VISIBLE);
        } else {
            bn_left.setVisibility(View.GONE);
            bn_right.setVisibility(View.GONE);
        }

        iv_image_bk = (ImageView) findViewById(R.id.iv_image_bk);
    }

    /**
     * Chooses the barrage view or the card panel by is_scroll_mode; exceptions are logged so a
     * failed refresh does not crash the host.
     */
    public void updateUI() {
        try {
            if (is_scroll_mode)
                updateBarrageCardView();
            else
                updateSectionCardView();
        } catch (Exception ex) {
            LogUtil.printError(ex.toString());
        }
    }

    /**
     * Without a parent activity no data is loaded at all: updateUI runs directly with whatever
     * lists already exist. Otherwise loading runs on a new thread, and updateUI is posted back
     * with runOnUiThread even when loading threw, so the view is always refreshed after the
     * attempt.
     */
    public void updateData() {
        source_type = SPStringUtil.checkNull(source_type);
        if (source_type.equals("chapter"))
            is_need_setting = true;
        else
            is_need_setting = false;

        if (parent_activity == null) {
            updateUI();
            return;
        }

        new Thread() {
            public void run() {
                try {
                    threadUpdateData();
                } catch (Exception ex) {
                    LogUtil.printError(ex);
                }

                parent_activity.runOnUiThread(new Runnable() {
                    public void run() {
                        updateUI();
                    }
                });
            }
        }.start();
    }

    /**
     * Runs off the UI thread and only fills state that is still null, so a second call after a
     * successful load reuses index_list and card_outline_list. With settings on, the start id
     * comes from start_section_id or else from the saved setting, and analyzeStartPos turns it
     * into start_seq (0 when not found); without settings the chapter always starts at its first
     * entry.
     */
    private void threadUpdateData() {
        if (index_list == null && !SPStringUtil.isEmpty(chapter_id)) {
            index_list = analyzChapter();
            if (is_need_setting) {
                String the_id = start_section_id;
                if (SPStringUtil.isEmpty(the_id))
                    the_id = loadSettingSectionID("chinese-english", chapter_id, "");
                start_seq = analyzeStartPos(index_list, the_id);
            } else
                start_seq = 0;
        }
        // An empty chapter leaves card_outline_list null, which the update methods treat as
        // "nothing to show".
        if (index_list == null || index_list.size() == 0)
            return;

        if (card_outline_list == null)
            card_outline_list = makeOutlineList();
    }

    /**
     * Also refreshes chapter_bean and the caption fields as a side effect; returns an empty list,
     * not null, when the chapter index cannot be loaded.
     */
    public List<IndexBean> analyzChapter() {
        chapter_bean = BookIndexLibrary.loadChapterIndexBean(chapter_id);

        List<IndexBean> result_list = new ArrayList<IndexBean>();
        if (chapter_bean != null)
            BookIndexLibrary.mappingOfIndexList(result_list, chapter_bean.getChildren());
        analyzeChapterInfo();
        return result_list;
    }

    /**
     * The neighbour record is looked up with chapter_id followed by "0101"; its total fills the
     * "共N个专题" text, and "*" stands in for N when no record exists.
     */
    private void analyzeChapterInfo() {
        if (chapter_bean != null)
            chapter_caption = SPStringUtil.checkNull(chapter_bean.getCaption());
        else
            chapter_caption = "";
        chapter_imageid = SPStringUtil.checkNull(BookIndexLibrary.imageIDOfChapter("", chapter_id));
        String the_caption = chapter_caption.replace("章", "类");
        NeighborBean neighbor = BookNeighborEntity.LoadData("chinese-english", chapter_id + "0101");
        if (neighbor != null) {
            chapter_desc = "共" + neighbor.getTotalInAll() + "个专题";
        } else
            chapter_desc = "共*个专题";
        chapter_caption = "" + the_caption;
    }

    //根据index_seq(序号)，取start_section_id
    private String analyzeStartSectionID(int index_seq) {
        if (index_list == null || index_list.size() == 0)
            return "";
        if (index_seq < 0 || index_seq >= index_list.size())
            return "";
        IndexBean the_bean = index_list.get(index_seq);
        if (the_bean == null)
            return "";
        String the_id = SPStringUtil.checkNull(the_bean.getID());
        return the_id;
    }

    /**
     * Finds the first entry whose ID equals the_id, skipping null entries and IDs exactly four
     * characters long. Returns -1 only for a null or empty list; an unmatched ID gives 0, so
     * callers fall back to the first entry. Example: IDs ["ABCD","A1","A2"] and the_id "A2" give
     * 2, while "Z9" gives 0.
     */
    public static int analyzeStartPos(List<IndexBean> story_list, String the_id) {
        if (story_list == null || story_list.size() == 0)
            return -1;

        int index_seq = 0;

        String check_id = SPStringUtil.checkNull(the_id);
        for (int i = 0; i < story_list.size(); i++) {
            IndexBean the_bean = story_list.get(i);
            if (the_bean == null)
                continue;
            String story_id = SPStringUtil.checkNull(the_bean.getID());
            if (story_id.length() == 4)
                continue;
            if (story_id.equals(check_id)) {
                index_seq = i;
                break;
            }
        }
        return index_seq;
    }

    /**
     * Loads the section behind a key and returns its counts as "sentences]]expressions", for
     * example "12]]5". Returns "" when the key maps to no section or the section has no mapping
     * list.
     */
    private String analyzeSectionData(String objectid) {
        String story_id = SPStringUtil.checkNull(BookIndexLibrary.sectionIDFromKeyToSection(SettingEntity.loadSubject(), objectid));
        if (SPStringUtil.isEmpty(story_id))
            return "";
        final String the_story_id = story_id;

        // The two SectionHomeActivity settings choose the load: a range setting of "口" loads
        // without exam_subject, anything else includes it.
        final String m_source_type = SPStringUtil.checkNull(SectionHomeActivity.analyzeRangeSetting());
        final String range_id = SPStringUtil.checkNull(SectionHomeActivity.analyzeOralSetting());
        final String backgroup_image_id = "";

        if (section_entity == null) {
            section_entity = new BookSectionEntity();
            if (section_entity == null)
                return "";
        }

        if (m_source_type.equals("口"))
            section_entity.paramInit("chinese-english", the_story_id, range_id, "", backgroup_image_id);
        else
            section_entity.paramInit("chinese-english", the_story_id, range_id, exam_subject, backgroup_image_id);
        section_entity.loadSectionData();
        if (section_entity.mapping_list == null)
            return "";

        int sentence_count = 0;
        // Sentences are counted only in the paragraph list held in paragraph_list_by_oral_all; a
        // missing list counts as 0.
        if (section_entity.paragraph_list_by_oral_all != null) {
            sentence_count += analyzeSentenceCount(section_entity.paragraph_list_by_oral_all);
        }
        int expression_count = 0;
        if (section_entity.expression_list != null)
            expression_count = section_entity.expression_list.size();
        return sentence_count + "]]" + expression_count;
    }

    /**
     * Counts only paragraphs whose type is "chnline"; null entries are skipped and a null or empty
     * list gives 0.
     */
    private int analyzeSentenceCount(List<ParagraphBean> paragraph_index_list) {
        if (paragraph_index_list == null || paragraph_index_list.size() == 0)
            return 0;
        int count = 0;
        for (int i = 0; i < paragraph_index_list.size(); i++) {
            ParagraphBean the_paragraph = paragraph_index_list.get(i);
            if (the_paragraph == null)
                continue;
            String the_type = SPStringUtil.checkNull(the_paragraph.getType());
            if (the_type.equals("chnline"))
                count++;
        }
        return count;
    }

    /**
     * Builds one outline per index entry from start_seq to the end, skipping null entries and
     * four-character IDs. seq counts only the entries actually added, so it is the position in the
     * returned list. Example: start_seq 3 over 10 entries with one four-character ID at position 5
     * gives 6 outlines with seq 0 to 5. Returns null when the index list is missing or start_seq
     * is out of range.
     */
    public List<OutlineBean> makeOutlineList() {
        List<OutlineBean> seg_list = new ArrayList<OutlineBean>();
        if (index_list == null || index_list.size() == 0 || start_seq < 0 || start_seq >= index_list.size())
            return null;

        int seg_index = 0;
        for (int i = start_seq; i < index_list.size(); i++) {
            IndexBean the_story = index_list.get(i);
            if (the_story == null)
                continue;

            OutlineBean the_seg = new OutlineBean();

            String caption = SPStringUtil.checkNull(the_story.getCaption());
            String section_id = SPStringUtil.checkNull(the_story.getID());
            // The section key is stored both as objectid and as sectionkey; the done and focus
            // marks are read with this key.
            String objectid = SPStringUtil.checkNull(BookIndexLibrary.keyFromSectionID(SettingEntity.loadSubject(), section_id));
            if (section_id.length() == 4)
                continue;

            // Falls back to the library's caption when the index entry has none.
            if (SPStringUtil.isEmpty(caption))
                caption = BookIndexLibrary.captionOfSection(section_id);
            the_seg.setCaption(SPStringUtil.checkNull(caption));
            the_seg.setObjectid(SPStringUtil.checkNull(objectid));
            the_seg.setSectionkey(SPStringUtil.checkNull(objectid));
            the_seg.setSectionid(SPStringUtil.checkNull(section_id));

            the_seg.setText(SPStringUtil.checkNull(""));
            the_seg.setFormat("translationY-large");
            the_seg.setSeq("" + seg_index);

            seg_list.add(the_seg);
            seg_index++;
        }
        return seg_list;
    }

    /**
     * Supplies a card's content on request from the card views: a "sectioncard-item" paragraph
     * carrying the "sentences]]expressions" counts, followed by a "sectionhome-link" paragraph.
     * The index argument is not used, and an empty key returns an empty list.
     */
    private List<ParagraphBean> loadItemData(String objectid, int index) {
        List<ParagraphBean> result_list = new ArrayList<ParagraphBean>();
        if (SPStringUtil.isEmpty(objectid))
            return result_list;

        // Loads the whole section synchronously, so it runs on whatever thread the card view asks
        // from.
        String index_string = analyzeSectionData(objectid);
        ParagraphBean the_paragraph = new ParagraphBean();
        the_paragraph.setType("sectioncard-item");
        the_paragraph.setSectionkey(objectid);
        the_paragraph.setNumber(index_string);
        result_list.add(the_paragraph);

        ParagraphBean next_paragraph = new ParagraphBean();
        next_paragraph.setType("sectionhome-link");
        next_paragraph.setSectionkey(objectid);
        result_list.add(next_paragraph);

        return result_list;
    }

    /**
     * Wraps one section in a single-entry list; when sectionid is empty but objectid is not, the
     * section ID is derived from the key with the current subject.
     */
    public static List<IndexBean> generateIndexList(String objectid, String sectionid) {
        List<IndexBean> result_list = new ArrayList<IndexBean>();
        IndexBean the_index = new IndexBean();
        if (SPStringUtil.isEmpty(sectionid) && !SPStringUtil.isEmpty(objectid))
            sectionid = BookIndexLibrary.sectionIDFromKeyToSection(SettingEntity.loadSubject(), objectid);
        the_index.setID(sectionid);
        result_list.add(the_index);
        return result_list;
    }

    /**
     * Returns null for empty text; otherwise the text is split by SPStringUtil.stringToList and
     * converted like generateIndexListByList.
     */
    public static List<IndexBean> generateIndexListByText(String text) {
        if (SPStringUtil.isEmpty(text))
            return null;
        List<String> id_list = SPStringUtil.stringToList(text);
        return generateIndexListByList(id_list);
    }

    /**
     * Each key is trimmed and converted to a section ID with the current subject; blank keys are
     * dropped, so the result can be shorter than the input.
     */
    public static List<IndexBean> generateIndexListByList(List<String> id_list) {
        if (id_list == null)
            return null;
        List<IndexBean> result_list = new ArrayList<IndexBean>();
        for (int i = 0; i < id_list.size(); i++) {
            String the_id_key = SPStringUtil.checkNull(id_list.get(i)).trim();
            if (SPStringUtil.isEmpty(the_id_key))
                continue;
            IndexBean the_index = new IndexBean();
            String the_id = BookIndexLibrary.sectionIDFromKeyToSection(SettingEntity.loadSubject(), the_id_key);
            the_index.setID(the_id);
            result_list.add(the_index);
        }
        return result_list;
    }

    //使用处：翻页积累模式
    public void updateSectionCardView() {
        if (card_panel == null) {
            initSectionCardView();
            if (card_panel == null)
                return;
        }

        card_panel.updateUI(card_outline_list);
        updateTitleArea(0);
    }

    //使用处：翻页积累模式
    public void initSectionCardView() {
        if (card_panel != null)
            return;

        card_panel = (CardSlidePanel) findViewById(R.id.card_panel);
        cardSwitchListener = new CardSlidePanel.CardSwitchListener() {
            @Override
            public void onShow(int index) {
                if (card_outline_list == null || index >= card_outline_list.size()) {
                    if (rl_attr != null)
                        rl_attr.setVisibility(View.GONE);
                    if (iv_icon != null)
                        iv_icon.setVisibility(View.GONE);
                    return;
                }
                index_selected = index;

                if (is_need_setting)
                    saveSetting(chapter_id, "", "", card_outline_list, index);
                updateTitleArea(index);
                if (rl_attr != null)
                    rl_attr.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCardVanish(int index, int type) {

            }

            @Override
            public void onItemClick(View cardView, int index) {
            }
        };
        card_panel.setCardSwitchListener(cardSwitchListener);
        card_panel.setOnBookSectionListener(new CardItemAdapter.onBookSectionListener() {
            @Override
            public void onClickSectionOralCard(String sectionid, String objectid) {
                clickSectionOralCard(sectionid, objectid);
            }

            @Override
            public void onClickSectionExpressionCard(String sectionid, String objectid) {
                clickSectionExpressionCard(sectionid, objectid);
            }

            @Override
            public void onClickSectionHomeLink(int seq) {
                // Card links open the section home page for the outline at seq, so seq must be a
                // position in card_outline_list.
                clickSectionHomeLink(parent_activity, card_outline_list, seq, SectionHomeView.SectionHome_OralExpression_VocabularyOnly_Page);
            }

            @Override
            public void onClickSectionCardLink(int seq) {

            }
        });
        card_panel.setOnMyListener(new CardItemView.onMyListener() {
            @Override
            public void onClickHint(String objectid, int index) {

            }

            @Override
            public void onClickSwitch(String objectid, int index, String before_status) {

            }

            @Override
            public void onClickItem(String objectid, int seq) {
                clickSectionHomeLink(parent_activity, card_outline_list, seq, SectionHomeView.SectionHome_OralExpression_VocabularyOnly_Page);
            }

            @Override
            public List<ParagraphBean> onLoadItemData(String objectid, int index) {
                return loadItemData(objectid, index);
            }
        });
        // Set after the listeners, which only need to be attached once since the guard above
        // returns early on later calls.
        card_panel.source_type = "sectioncard";
    }

    //使用处：滚动积累模式
    public void updateBarrageCardView() {
        if (barrage_card_view == null) {
            initBarrageCardView();
            if (barrage_card_view == null)
                return;
        }

        if (card_outline_list != null && card_outline_list.size() > 1)
            barrage_card_view.is_one_cycle = is_one_cycle;
        else
            barrage_card_view.is_one_cycle = true;

        updateTitleArea(index_selected);
        updateButtonArea();

        OutlineBean next_outline = null;
        if (card_outline_list != null && card_outline_list.size() > 0)
            next_outline = card_outline_list.get(index_selected);
        barrage_card_view.updateUI(next_outline);
    }

    //使用处：滚动积累模式
    public void initBarrageCardView() {
        if (barrage_card_view != null)
            return;
        barrage_card_view = (BarrageCommonView) findViewById(R.id.barrage_card_view);
        barrage_card_view.is_need_scroll = false;
        barrage_card_view.setOnMyListener(new BarrageCommonView.onMyListener() {
            @Override
            public List<ParagraphBean> onLoadItemData(String objectid, int index) {
                return loadItemData(objectid, index);
            }

            @Override
            public void onAnimationEnd() {
                nextHandle();
            }

            @Override
            public void onClickItem(String objectid, int seq) {
                clickSectionHomeLink(parent_activity, card_outline_list, seq, SectionHomeView.SectionHome_OralExpression_VocabularyOnly_Page);
            }
        });
        barrage_card_view.setOnBookSectionListener(new CardItemAdapter.onBookSectionListener() {
            @Override
            public void onClickSectionOralCard(String sectionid, String objectid) {
                clickSectionOralCard(sectionid, objectid);
            }

            @Override
            public void onClickSectionExpressionCard(String sectionid, String objectid) {
                clickSectionExpressionCard(sectionid, objectid);
            }

            @Override
            public void onClickSectionHomeLink(int seq) {
                clickSectionHomeLink(parent_activity, card_outline_list, seq, SectionHomeView.SectionHome_OralExpression_VocabularyOnly_Page);
            }

            @Override
            public void onClickSectionCardLink(int seq) {

            }
        });
        barrage_card_view.setOnExpressionListener(new CardItemAdapter.onExpressionListener() {
            @Override
            public void onClickGoToDict(String knowitab_id, int seq) {

            }

            @Override
            public void onClickWordGroupHomeLink(String paragraph_key, int seq) {

            }

            @Override
            public void onClickWordGroupCardSingle(String paragraph_key, int seq) {

            }
        });
        // The activity reference is copied at init time, so parent_activity must be set before the
        // first update.
        barrage_card_view.parent_activity = parent_activity;
        barrage_card_view.source_type = "sectioncard";
        barrage_card_view.speed_mode = "fastrun-speed";
    }

    /**
     * The counter is the 1-based position in index_list of the card shown: start_seq 4 and
     * the_index 2 over 20 entries give "7/20 ", and a sum past the end shows 0. The suffix prefers
     * the chapter caption, then material_desc, then a bare label.
     */
    public void updateTitleArea(int the_index) {
        int index_num = 0;
        if (index_list != null && start_seq + the_index < index_list.size())
            index_num = start_seq + the_index + 1;
        String range_caption = "";
        if (index_list == null || index_list.size() == 0)
            range_caption = "0/0 ";
        else
            range_caption = "" + index_num + "/" + index_list.size() + " ";
        if (!SPStringUtil.isEmpty(chapter_caption))
            range_caption += "（口语微场景 " + chapter_caption + "）";
        else if (!SPStringUtil.isEmpty(material_desc))
            range_caption += "（相关口语微场景 " + material_desc + "）";
        else
            range_caption += "（相关口语微场景）";
        tv_range.setText(range_caption);
        updateDoneArea();
    }

    /**
     * Reads the marks of the selected section's key; with no valid selection both icons are
     * hidden. A done section gets the done icon plus the corner badge, and the focus icon changes
     * with the focus mark.
     */
    public void updateDoneArea() {
        String objectid = "";
        if (MyUtil.isValidListAndSeqByOutline(card_outline_list, index_selected))
            objectid = SPStringUtil.checkNull(card_outline_list.get(index_selected).getSectionkey());
        if (SPStringUtil.isEmpty(objectid)) {
            iv_done.setVisibility(View.GONE);
            iv_icon.setVisibility(View.GONE);
            return;
        }

        iv_done.setVisibility(View.VISIBLE);
        if (isDone("section", objectid)) {
            SPViewUtil.loadImageBackgroundWithConfig(iv_done, "", R.mipmap.icon_word_done);
            SPViewUtil.loadImageBackgroundWithConfig(iv_icon, "", R.mipmap.done);
            iv_icon.setVisibility(View.VISIBLE);
        } else {
            SPViewUtil.loadImageBackgroundWithConfig(iv_done, "", R.mipmap.icon_word_done_wait_graybk);
            iv_icon.setVisibility(View.GONE);
        }
        if (isFocus("section", objectid)) {
            iv_focus.setBackgroundResource(R.mipmap.word_focus_selected);
        }
        else {
            iv_focus.setBackgroundResource(R.mipmap.word_focus);
        }
    }

    public void updateButtonArea() {
        bn_left.setText("上一微场景专题");
        bn_right.setText("下一微场景专题");
    }

    /**
     * Blocked with an upgrade toast when the oral feature has expired; an empty sectionid is
     * derived from objectid using the current subject.
     */
    private void clickSectionOralCard(String sectionid, String objectid) {
        if (SettingEntity.isSectionOralExpired()) {
            ToastUtil.show("需升级App到新版本\n内容和功能都有较大更新 ...");
            return;
        }
        final String the_key = objectid;
        String the_id = sectionid;
        if (SPStringUtil.isEmpty(the_id))
            the_id = BookIndexLibrary.sectionIDFromKeyToSection(SettingEntity.loadSubject(), the_key);
        SPViewUtil.openSectionOralCardActivity(parent_activity, null, -1, the_id, source_type, false);
    }

    /**
     * Same expiry check and ID fallback as clickSectionOralCard, but opens the expression card
     * screen.
     */
    private void clickSectionExpressionCard(String sectionid, String objectid) {
        if (SettingEntity.isSectionOralExpired()) {
            ToastUtil.show("需升级App到新版本\n内容和功能都有较大更新 ...");
            return;
        }

        final String the_key = objectid;
        String the_id = sectionid;
        if (SPStringUtil.isEmpty(the_id))
            the_id = BookIndexLibrary.sectionIDFromKeyToSection(SettingEntity.loadSubject(), the_key);

        SPViewUtil.openSectionExpressionCardActivity(parent_activity, the_id, -1, false, false, source_type);
    }

    /**
     * Takes the section ID from the outline at the_index; an invalid index or empty ID only shows
     * a failure toast.
     */
    public static void clickSectionHomeLink(Activity activity, List<OutlineBean> outline_list, int the_index, int page_index) {
        if (SettingEntity.isSectionHomeExpired()) {
            ToastUtil.show("需升级App到新版本\n内容和功能都有较大更新 ...");
            return;
        }
        String sectionid = "";
        if (MyUtil.isValidListAndSeqByOutline(outline_list, the_index))
            sectionid = SPStringUtil.checkNull(outline_list.get(the_index).getSectionid());
        if (SPStringUtil.isEmpty(sectionid)) {
            ToastUtil.show("操作未成功");
            return;
        }

        SPViewUtil.openSectionHomeActivity(activity, "", sectionid, "", "", page_index, -1, false, "chapter");
    }

    //从setting查该章上次的专题关键字，再转为专题ID
    public static String loadSettingSectionID(String the_subject_selected, String chapter_key, String chapter_caption) {
        String the_key = loadSettingSectionKey("chinese-english", chapter_key, "");
        return BookIndexLibrary.sectionIDFromKeyToSection("chinese-english", the_key);
    }

    //从setting查该章上次的专题关键字
    public static String loadSettingSectionKey(String the_subject_selected, String chapter_key, String chapter_caption) {
        if (SPStringUtil.isEmpty(chapter_caption)) {
            chapter_caption = BookIndexLibrary.analyzeChapterName(chapter_key);
            chapter_caption = SPStringUtil.checkNull(chapter_caption);
            if (SPStringUtil.isEmpty(chapter_caption))
                return "";
        }
        String setting_key = "last-chapter-section-" + chapter_caption;
        String the_key = SettingEntity.loadSettingItem(the_subject_selected, "ui", setting_key);
        return the_key;
    }

    /**
     * Either sectionid or a valid outline_list and the_index must be given; sectionid wins and is
     * turned into a key, otherwise the outline's objectid is used. The key is saved for the
     * chapter and as "last-book-section", and the chapter itself is recorded under the current
     * subject.
     */
    public static void saveSetting(String chapter_key, String chapter_caption, String sectionid, List<OutlineBean> outline_list, int the_index) {
        if (SPStringUtil.isEmpty(chapter_caption))
            chapter_caption = BookIndexLibrary.analyzeChapterName(chapter_key);
        chapter_caption = SPStringUtil.checkNull(chapter_caption);
        if (SPStringUtil.isEmpty(chapter_caption))
            return;

        if (SPStringUtil.isEmpty(sectionid) && !MyUtil.isValidListAndSeqByOutline(outline_list, the_index))
            return;

        SettingEntity.saveLastChapterInSetting(SettingEntity.loadSubject(), chapter_caption);

        String objectid = sectionid;
        if (SPStringUtil.isEmpty(sectionid)) {
            OutlineBean the_outline = outline_list.get(the_index);
            if (the_outline == null)
                return;
            objectid = SPStringUtil.checkNull(the_outline.getObjectid());
        } else
            objectid = BookIndexLibrary.keyFromSectionID("chinese-english", sectionid);

        if (SPStringUtil.isEmpty(objectid))
            return;
        String setting_key = "last-chapter-section-" + chapter_caption;

        SettingEntity.saveSettingItem("chinese-english", "ui", setting_key, objectid);
        SettingEntity.saveSettingItem("chinese-english", "ui", "last-book-section", objectid);
    }

    /**
     * Created lazily on first display; choosing a section stops the barrage animation before
     * jumping, so the running animation cannot advance the card during the switch.
     */
    private void updateChapterIndexView() {
        if (is_chapter_index_view_visible == false)
            return;

        if (chapter_index_view == null) {
            rl_chapter_index = (RelativeLayout) findViewById(R.id.rl_chapter_index);
            bk_chaper_index = (RelativeLayout) findViewById(R.id.bk_chaper_index);
            bk_chaper_index.setClickable(true);
            bk_chaper_index.setOnClickListener(this);

            chapter_index_view = (BookIndexListView) findViewById(R.id.chapter_index_view);
            chapter_index_view.parent_activity = parent_activity;
            chapter_index_view.setOnMyListener(new BookIndexListView.onMyListener() {
                @Override
                public void onClickSection(String sectionid) {
                    cancelMyAnimtiaon();
                    hideChapterIndexView();
                    moveToHandle(sectionid);
                }

                @Override
                public void onClickBack() {
                    hideChapterIndexView();
                }
            });
        }

        // The overlay is told which section is selected now so it can start from it.
        String sectionid_first = "";
        if (MyUtil.isValidListAndSeqByOutline(card_outline_list, index_selected)) {
            OutlineBean the_outline = card_outline_list.get(index_selected);
            if (the_outline != null)
                sectionid_first = SPStringUtil.checkNull(the_outline.getSectionid());
        }
        chapter_index_view.sectionid_first = sectionid_first;
        chapter_index_view.is_need_title = true;
        chapter_index_view.is_need_bottom = true;
        chapter_index_view.is_need_tool = false;
        chapter_index_view.chapter_id = chapter_id;
        chapter_index_view.paragraph_index_list = paragraph_index_list;
        chapter_index_view.material_desc = material_desc;
        chapter_index_view.triggerUpdateUI();
    }

    //让某一个卡片打钩、取消打钩
    public static boolean slideDone(List<OutlineBean> outline_list, int the_index, int done_type, String done_section_type) {
        if (!MyUtil.isValidListAndSeqByOutline(outline_list, the_index))
            return false;
        OutlineBean the_outline = outline_list.get(the_index);
        String the_objectid = "";
        if (the_outline != null) {
            the_objectid = SPStringUtil.checkNull(the_outline.getObjectid());
            if (SPStringUtil.isEmpty(the_objectid))
                the_objectid = SPStringUtil.checkNull(the_outline.getKey());
        }

        boolean refresh_need = false;
        boolean is_done = SectionCardView.isDone(done_section_type, the_objectid);
        // done_type为0时取消打钩，否则打钩
        if (done_type == 0) {
            if (is_done) {
                SectionCardView.cancelDone(done_section_type, the_objectid);
                refresh_need = true;
            }
        } else {
            if (!is_done) {
                SectionCardView.markDone(done_section_type, the_objectid);
                refresh_need = true;
            }
        }
        if (refresh_need == false)
            return false;
        return true;
    }

    /**
     * Cycles "known" to done, done to "known", and anything else to done.
     */
    public static void clickDoneText(String the_object_type, String the_object_id) {
        if (isSimple(the_object_type, the_object_id))
            markDone(the_object_type, the_object_id);
        else if (isDone(the_object_type, the_object_id))
            markSimple(the_object_type, the_object_id);
        else
            markDone(the_object_type, the_object_id);
        SettingEntity.setIsNeedUploadUserData(SettingEntity.loadSubject(), true);
    }

    /**
     * Cycles done → known → part → focus → done; an object in none of these states is left
     * unchanged, though the upload flag is still set.
     */
    public static void clickDoneIconWith5(String the_object_type, String the_object_id) {
        if (isDone(the_object_type, the_object_id))
            markSimple(the_object_type, the_object_id);
        else if (isSimple(the_object_type, the_object_id))
            markPart(the_object_type, the_object_id);
        else if (isPart(the_object_type, the_object_id))
            markFocus(the_object_type, the_object_id);
        else if (isFocus(the_object_type, the_object_id))
            markDone(the_object_type, the_object_id);
        SettingEntity.setIsNeedUploadUserData(SettingEntity.loadSubject(), true);
    }

    /**
     * Cycles known → part → focus → cleared, and anything else, including done or cleared, becomes
     * known.
     */
    public static void clickDoneIconWith4(String the_object_type, String the_object_id) {
        if (isSimple(the_object_type, the_object_id))
            markPart(the_object_type, the_object_id);
        else if (isPart(the_object_type, the_object_id))
            markFocus(the_object_type, the_object_id);
        else if (isFocus(the_object_type, the_object_id))
            cancelDone(the_object_type, the_object_id);
        else
            markSimple(the_object_type, the_object_id);
        SettingEntity.setIsNeedUploadUserData(SettingEntity.loadSubject(), true);
    }

    public static void clickDoneIconWith2(String the_object_type, String the_object_id) {
        if (isDone(the_object_type, the_object_id))
            cancelDone(the_object_type, the_object_id);
        else
            markDone(the_object_type, the_object_id);
        SettingEntity.setIsNeedUploadUserData(SettingEntity.loadSubject(), true);
    }

    /**
     * Never clears: an object already done returns early without flagging an upload.
     */
    public static void clickDone(String the_object_type, String the_object_id) {
        if (isDone(the_object_type, the_object_id))
            return;
        markDone(the_object_type, the_object_id);
        SettingEntity.setIsNeedUploadUserData(SettingEntity.loadSubject(), true);
    }

    /**
     * Empty type or ID counts as not done without querying statistics.
     */
    public static boolean isDone(String the_object_type, String the_object_id) {
        if (SPStringUtil.isEmpty(the_object_type) || SPStringUtil.isEmpty(the_object_id))
            return false;
        return StatisticEntity.isObjectMarked(SettingEntity.loadSubject(), the_object_type,
                "statistic-done", the_object_id, "done");
    }

    /**
     * True unless the object carries the "simple", "known", "part" or "focus" mark; a "done"
     * object is not among the checks and so returns true.
     */
    public static boolean isNeedLearnType(String the_object_type, String the_object_id) {
        if (SPStringUtil.isEmpty(the_object_type) || SPStringUtil.isEmpty(the_object_id))
            return false;
        if (isMaster(the_object_type, the_object_id))
            return false;
        if (isSimple(the_object_type, the_object_id))
            return false;
        if (isPart(the_object_type, the_object_id))
            return false;
        if (isFocus(the_object_type, the_object_id))
            return false;
        return true;
    }

    /**
     * Counts "known", "part" and "focus" as done; the "done" mark itself is not checked here.
     */
    public static boolean isDoneAllType(String the_object_type, String the_object_id) {
        if (SPStringUtil.isEmpty(the_object_type) || SPStringUtil.isEmpty(the_object_id))
            return false;
        if (isKnown(the_object_type, the_object_id))
            return true;
        if (isPart(the_object_type, the_object_id))
            return true;
        if (isFocus(the_object_type, the_object_id))
            return true;
        return false;
    }

    /**
     * Each mark is written as a one-element batch under "statistic-done" with the mark name as
     * value; an empty ID writes nothing.
     */
    public static void markDone(String the_object_type, String the_objet_id) {
        if (SPStringUtil.isEmpty(the_objet_id))
            return;
        List<String> id_list = new ArrayList<String>();
        id_list.add(the_objet_id);
        StatisticEntity.markObjectBatch(SettingEntity.loadSubject(), id_list, the_object_type,
                "statistic-done", "done");
        SettingEntity.setIsNeedUploadUserData(SettingEntity.loadSubject(), true);
    }

    /**
     * Clears the mark by writing an empty value, which no is-check in this class matches.
     */
    public static void cancelDone(String the_object_type, String the_objet_id) {
        if (SPStringUtil.isEmpty(the_objet_id))
            return;
        List<String> id_list = new ArrayList<String>();
        id_list.add(the_objet_id);
        StatisticEntity.markObjectBatch(SettingEntity.loadSubject(), id_list, the_object_type,
                "statistic-done", "");
        SettingEntity.setIsNeedUploadUserData(SettingEntity.loadSubject(), true);
    }

    public static void clickMaster(String the_object_type, String the_object_id) {
        markMaster(the_object_type, the_object_id);
        SettingEntity.setIsNeedUploadUserData(SettingEntity.loadSubject(), true);
    }

    /**
     * Writes the "simple" value, which isMaster reads back.
     */
    public static void markMaster(String the_object_type, String the_objet_id) {
        if (SPStringUtil.isEmpty(the_objet_id))
            return;
        List<String> id_list = new ArrayList<String>();
        id_list.add(the_objet_id);
        StatisticEntity.markObjectBatch(SettingEntity.loadSubject(), id_list, the_object_type,
                "statistic-done", "simple");
        SettingEntity.setIsNeedUploadUserData(SettingEntity.loadSubject(), true);
    }

    public static boolean isMaster(String the_object_type, String the_object_id) {
        return StatisticEntity.isObjectMarked(SettingEntity.loadSubject(), the_object_type,
                "statistic-done", the_object_id, "simple");
    }

    public static void clickSimple(String the_object_type, String the_object_id) {
        markSimple(the_object_type, the_object_id);
        SettingEntity.setIsNeedUploadUserData(SettingEntity.loadSubject(), true);
    }

    /**
     * Writes "known", the same value as markKnown; isSimple and isKnown read it back identically.
     */
    public static void markSimple(String the_object_type, String the_objet_id) {
        if (SPStringUtil.isEmpty(the_objet_id))
            return;
        List<String> id_list = new ArrayList<String>();
        id_list.add(the_objet_id);
        StatisticEntity.markObjectBatch(SettingEntity.loadSubject(), id_list, the_object_type,
                "statistic-done", "known");
        SettingEntity.setIsNeedUploadUserData(SettingEntity.loadSubject(), true);
    }

    public static boolean isSimple(String the_object_type, String the_object_id) {
        return StatisticEntity.isObjectMarked(SettingEntity.loadSubject(), the_object_type,
                "statistic-done", the_object_id, "known");
    }

    public static void markKnown(String the_object_type, String the_objet_id) {
        if (SPStringUtil.isEmpty(the_objet_id))
            return;
        List<String> id_list = new ArrayList<String>();
        id_list.add(the_objet_id);
        StatisticEntity.markObjectBatch(SettingEntity.loadSubject(), id_list, the_object_type,
                "statistic-done", "known");
        SettingEntity.setIsNeedUploadUserData(SettingEntity.loadSubject(), true);
    }

    public static boolean isKnown(String the_object_type, String the_object_id) {
        return StatisticEntity.isObjectMarked(SettingEntity.loadSubject(), the_object_type,
                "statistic-done", the_object_id, "known");
    }

    public static void clickPart(String the_object_type, String the_object_id) {
        markPart(the_object_type, the_object_id);
        SettingEntity.setIsNeedUploadUserData(SettingEntity.loadSubject(), true);
    }

    public static void markPart(String the_object_type, String the_objet_id) {
        if (SPStringUtil.isEmpty(the_objet_id))
            return;
        List<String> id_list = new ArrayList<String>();
        id_list.add(the_objet_id);
        StatisticEntity.markObjectBatch(SettingEntity.loadSubject(), id_list, the_object_type,
                "statistic-done", "part");
        SettingEntity.setIsNeedUploadUserData(SettingEntity.loadSubject(), true);
    }

    public static boolean isPart(String the_object_type, String the_object_id) {
        return StatisticEntity.isObjectMarked(SettingEntity.loadSubject(), the_object_type,
                "statistic-done", the_object_id, "part");
    }

    public static List<String> loadSectionListByDone(String the_object_type) {
        return StatisticEntity.listOfObjectMarked(SettingEntity.loadSubject(), the_object_type,
                "statistic-done", "done");
    }

    public static List<String> loadSectionListByFocus(String the_object_type) {
        return StatisticEntity.listOfObjectMarked(SettingEntity.loadSubject(), the_object_type,
                "statistic-done", "focus");
    }

    public static void clickFocus(String the_object_type, String the_object_id) {
        markFocus(the_object_type, the_object_id);
        SettingEntity.setIsNeedUploadUserData(SettingEntity.loadSubject(), true);
    }

    public static void markFocus(String the_object_type, String the_objet_id) {
        if (SPStringUtil.isEmpty(the_objet_id))
            return;
        List<String> id_list = new ArrayList<String>();
        id_list.add(the_objet_id);
        StatisticEntity.markObjectBatch(SettingEntity.loadSubject(), id_list, the_object_type,
                "statistic-done", "focus");
        SettingEntity.setIsNeedUploadUserData(SettingEntity.loadSubject(), true);
    }

    /**
     * Only the ID is checked for emptiness; the type is passed on as given.
     */
    public static boolean isFocus(String the_object_type, String the_objet_id) {
        if (SPStringUtil.isEmpty(the_objet_id))
            return false;
        return StatisticEntity.isObjectMarked(SettingEntity.loadSubject(), the_object_type,
                "statistic-done", the_objet_id, "focus");
    }

    /* ------------------------- Click Function ------------------------- */
    private void clickChapterIndexView() {
        is_chapter_index_view_visible = true;
        updateChapterIndexView();
        if (rl_chapter_index != null)
            rl_chapter_index.setVisibility(View.VISIBLE);
    }

    /**
     * Marks are re-read for the current card when the overlay closes.
     */
    private void hideChapterIndexView() {
        is_chapter_index_view_visible = false;
        if (rl_chapter_index != null)
            rl_chapter_index.setVisibility(View.GONE);
        updateDoneArea();
    }

    private void cancelMyAnimtiaon() {
        if (barrage_card_view != null)
            barrage_card_view.cancelMyAnimator();
    }

    private void resumeMyAnimation() {
        if (barrage_card_view != null)
            barrage_card_view.resumeMyAnimator();
    }

    //切换到上一专题
    public void prevHandle() {
        if (card_outline_list == null)
            return;
        int next_index_selected = MyUtil.prevSeq(index_selected, card_outline_list.size());
        if (next_index_selected < 0)
            return;
        index_selected = next_index_selected;
        updateBarrageCardView();
        if (is_need_setting)
            saveSetting(chapter_id, "", "", card_outline_list, index_selected);
    }

    //切换到下一专题，滚动动画结束时也调用
    public void nextHandle() {
        if (card_outline_list == null)
            return;
        int index_selected_next = MyUtil.nextSeq(index_selected, card_outline_list.size());
        if (index_selected_next < 0)
            return;
        index_selected = index_selected_next;
        updateBarrageCardView();
        if (is_need_setting)
            saveSetting(chapter_id, "", "", card_outline_list, index_selected);
    }

    /**
     * A section from another chapter reloads index_list for that chapter first, and the chapter
     * check is skipped when chapter_id is empty. Clearing card_outline_list and setting
     * index_selected to 0 makes the next load rebuild the cards starting at the chosen section.
     */
    private void moveToHandle(String sectionid) {
        if (SPStringUtil.isEmpty(sectionid)) {
            ToastUtil.show("切换未成功");
            return;
        }
        final String the_id = sectionid;

        //检查是否章节切换
        if (!SPStringUtil.isEmpty(chapter_id) && !SPLanguageUtil.chapterOfSection(the_id).equals(chapter_id)) {
            chapter_id = SPLanguageUtil.chapterOfSection(the_id);
            index_list = analyzChapter();
        }

        int index_seq = analyzeStartPos(index_list, the_id);
        start_seq = index_seq;
        index_selected = 0;

        card_outline_list = null;

        if (is_need_setting)
            saveSetting(chapter_id, "", the_id, null, -1);
        triggerUpdateUI();
    }

    /**
     * Wired to the right button: moves to the next section.
     */
    private void clickSpeed() {
        nextHandle();
    }

    /**
     * Wired to the left button: moves to the previous section.
     */
    private void clickCycle() {
        prevHandle();
    }

    /**
     * Marks the current section done only; a second tap does not clear it.
     */
    private void clickDone() {
        String the_object_type = "section";
        String objectid = analyzeSectionKey();
        final String the_object_id = objectid;
        clickDone(the_object_type, the_object_id);
        updateDoneArea();
    }

    public void clickFocus() {
        String the_object_type = "section";
        String objectid = analyzeSectionKey();
        final String the_object_id = objectid;
        clickFocus(the_object_type, the_object_id);
        updateDoneArea();
    }

    private String analyzeSectionKey() {
        String sectionkey = "";
        if (MyUtil.isValidListAndSeqByOutline(card_outline_list, index_selected))
            sectionkey = SPStringUtil.checkNull(card_outline_list.get(index_selected).getSectionkey());
        return sectionkey;
    }

    /**
     * Returns true when it closed the chapter index overlay, so the host should not handle the
     * back key further.
     */
    public boolean handleWhenBackKeydown() {
        if (is_chapter_index_view_visible) {
            hideChapterIndexView();
            return true;
        }
        return false;
    }

    /**
     * Clicks from the buttons and the two mark icons; exceptions are logged rather than thrown.
     */
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.bn_more:
                    clickChapterIndexView();
                    break;
                case R.id.bn_left:
                    clickCycle();
                    break;
                case R.id.bn_right:
                    clickSpeed();
                    break;
                case R.id.iv_done:
                    clickDone();
                    break;
                case R.id.iv_focus:
                    clickFocus();
                    break;
            }
        } catch (Exception ex) {
            LogUtil.printError(ex.toString());
        }
    }

    /* ------------------------- Parent Activity Control ------------------------- */
    public void onResume() {
        try {
            updateDoneArea();
            if (barrage_card_view != null)
                barrage_card_view.onResume();
        } catch (Exception ex) {
            LogUtil.printError(ex.toString());
        }
    }

    public void onPause() {
        if (barrage_card_view != null)
            barrage_card_view.onPause();
    }

    public void onDestroy() {
        if (barrage_card_view != null)
            barrage_card_view.onDestroy();
    }

}
