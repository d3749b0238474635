/*
 * Shows the expressions of one book section in one of three modes: a scrolling barrage view (the
 * default), an animated sticker view with audio, or a swipeable card panel. The host sets
 * section_id, exam_subject, seq_start, parent_activity and the two mode flags, then calls
 * triggerUpdateUI. Data loads on a background thread into profile_list, and on the UI thread it is
 * cut from seq_start into card_outline_list, which every mode reads through index_selected. Audio
 * for the current expression restarts whenever the shown item changes. In sticker mode a Handler
 * timer moves on to the next item once playback is complete.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.BookSectionMapBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.BookSectionEntity;
import com.zalrezo.langpool.data.language.ExamGroupEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.card.CardItemAdapter;
import com.zalrezo.langpool.ui.common.card.CardItemView;
import com.zalrezo.langpool.ui.common.card.CardSlidePanel;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaAdapter;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.exam.ExpressionHomeView;
import com.zalrezo.langpool.ui.language.exam.ExpressionIndexView;
import com.zalrezo.langpool.ui.language.tool.BarrageCommonView;
import com.zalrezo.langpool.ui.language.word.WordCardView;
import com.zalrezo.langpool.ui.language.word.WordStickView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A RelativeLayout that inflates its own layout on first use and also serves as the click listener
 * for its head, bottom, index and web-overlay controls.
 */
public class SectionExpressionCardView extends RelativeLayout implements View.OnClickListener {
    RelativeLayout rl_head;

    private LinearLayout ll_card_panel;
    private CardSlidePanel card_panel;
    private CardSlidePanel.CardSwitchListener cardSwitchListener;
    private RelativeLayout rl_barrage_area;
    private BarrageCommonView barrage_card_view;
    private RelativeLayout rl_stick_area;
    private WordStickView sticker_view;

    RelativeLayout rl_range;
    TextView tv_range;
    RelativeLayout rl_attr;
    TextView tv_attr;
    private RelativeLayout rl_focus, rl_done;
    private ImageView iv_focus, iv_done;
    private RelativeLayout rl_icon;
    private ImageView iv_icon;

    private RelativeLayout rl_bottom_bk;
    private Button bn_more;
    private Button bn_left, bn_right;

    public Activity parent_activity;
    private MyHandler myHandler;
    /**
     * Delay in milliseconds before the first timer tick; later ticks are re-posted by MyHandler
     * every 1000 ms.
     */
    private static int gapOfTimer = 500;
    private AudioManageNewEntity audio_once_entity;
    private boolean is_timer_already_start;
    /**
     * Read by initUI and by the audio and timer callbacks, so it must be set before the first
     * triggerUpdateUI to take effect on the layout.
     */
    public boolean is_sticker_mode;
    private RelativeLayout bk_content_index;
    private RelativeLayout rl_content_index;
    public ExpressionIndexView content_index_view;

    /**
     * Without it threadUpdateData returns at once, profile_list stays null and only the empty UI
     * is drawn.
     */
    public String section_id;//section id
    private String section_key;

    private String section_caption_full;//章节名字
    private String section_caption_simple;//用于显示的名称
    private BookSectionEntity section_entity;
    public List<BookSectionMapBean> section_mapping_list;
    private List<String> expression_list;
    public String subject_selected;
    /**
     * Absolute position in profile_list where card_outline_list begins; index_selected counts from
     * here, so the shown item is seq_start + index_selected.
     */
    public int seq_start = 0;
    public String range_selected;
    private String range_setting;
    public String exam_subject;
    private String oral_level;
    private String expression_key;
    /**
     * Index into card_outline_list, not into profile_list.
     */
    private int index_selected = 0;
    private boolean is_content_index_view_visible;
    /**
     * Paragraphs handed to the audio entity for the current expression; onNotifyCompleteAt
     * compares against its last index.
     */
    private List<ParagraphBean> audio_paragraph_list = null;
    /**
     * Slice of profile_list from seq_start, renumbered from 0; null means it must be rebuilt
     * before use.
     */
    private List<OutlineBean> card_outline_list;
    private String image_url;
    private RelativeLayout rl_mask_clickable;
    private RelativeLayout rl_image_web;
    private SPWebView image_web_view;
    private TextView tv_close_bottom;
    /**
     * Set while the image web overlay is open so the audio timer callback does not resume the
     * sticker animation behind it.
     */
    private boolean is_stop_animation;//当web页面展示的时候，停止动画
    private boolean is_gif;//判断是否用GIF模式展示
    private String range_caption = "";
    /**
     * null means not loaded yet, an empty list means loaded with nothing to show; updateData
     * treats the two differently.
     */
    private List<OutlineBean> profile_list;
    /**
     * Defaults to true, so the barrage view is used unless the host clears this flag before initUI
     * runs.
     */
    public boolean is_scroll_mode = true;//是否用滚动查看方式展示

    public SectionExpressionCardView(Context context) {
        super(context);
    }
    public SectionExpressionCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SectionExpressionCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Entry point for the host and for moveToHandle: builds the views once, then loads or reuses
     * data; any exception is printed instead of thrown.
     */
    public void triggerUpdateUI() {
        try {
            if (bn_more == null) {
                initUI();
            }
            updateData();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * bn_more doubles as the "already inflated" marker, so later calls return at once and mode
     * flags changed afterwards do not change visibility.
     */
    public void initUI() {
        if (bn_more != null) {
            return;
        }

        // Inflates into this view itself, so every findViewById below searches the inflated
        // children.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.word_card_vew, this);

        //head
        rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        if (is_sticker_mode) {
            rl_head.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorStickerBK));
        }
        //card_view
        ll_card_panel = (LinearLayout) findViewById(R.id.ll_card_panel);
        // Card panel and barrage area are shown in opposite cases: scroll mode shows only the
        // barrage, any other mode shows only the card panel.
        if (is_scroll_mode) {
            ll_card_panel.setVisibility(View.GONE);
        } else {
            ll_card_panel.setVisibility(View.VISIBLE);
        }
        //barrage_view
        rl_barrage_area = (RelativeLayout) findViewById(R.id.rl_barrage_area);
        if (is_scroll_mode) {
            rl_barrage_area.setVisibility(View.VISIBLE);
        } else {
            rl_barrage_area.setVisibility(View.GONE);
        }
        //stick_view
        rl_stick_area = (RelativeLayout) findViewById(R.id.rl_stick_area);
        if (is_sticker_mode) {
            rl_stick_area.setVisibility(View.VISIBLE);
        } else {
            rl_stick_area.setVisibility(View.GONE);
        }
        //head_area
        rl_range = (RelativeLayout) findViewById(R.id.rl_range);
        tv_range = (TextView) findViewById(R.id.tv_range);
        rl_attr = (RelativeLayout) findViewById(R.id.rl_attr);
        tv_attr = (TextView) findViewById(R.id.tv_attr);
        rl_focus = (RelativeLayout) findViewById(R.id.rl_focus);
        iv_focus = (ImageView) findViewById(R.id.iv_focus);
        iv_focus.setOnClickListener(this);
        rl_done = (RelativeLayout) findViewById(R.id.rl_done);
        iv_done = (ImageView) findViewById(R.id.iv_done);
        iv_done.setOnClickListener(this);
        rl_icon = (RelativeLayout) findViewById(R.id.rl_icon);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);

        //bottom
        rl_bottom_bk = (RelativeLayout) findViewById(R.id.rl_bottom_bk);
        bn_more = (Button) findViewById(R.id.bn_more);
        bn_more.setOnClickListener(this);
        bn_left = (Button) findViewById(R.id.bn_left);
        bn_left.setOnClickListener(this);
        bn_right = (Button) findViewById(R.id.bn_right);
        bn_right.setOnClickListener(this);
        if (is_sticker_mode) {
            rl_bottom_bk.setVisibility(View.VISIBLE);
        }

        //bottom
        if (is_scroll_mode || is_sticker_mode) {
            bn_left.setVisibility(View.VISIBLE);
            bn_right.setVisibility(View.VISIBLE);
        } else {
            bn_left.setVisibility(View.GONE);
            bn_right.setVisibility(View.GONE);
        }
    }

    /**
     * Picks one of the three renderers with scroll mode taking priority over sticker mode; errors
     * are logged so a render failure does not crash the host.
     */
    public void updateUI() {

        try {
            if (bn_more == null) {
                initUI();
            }

            if (is_scroll_mode) {
                //barrage_view
                updateWordBarrageView();
            } else if (is_sticker_mode) {
                //sticker_view
                updateWordStickerView();
            } else {
                //card_view
                updateWordCardView();
            }

        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Without an activity there is no way back to the UI thread, so only the current state is
     * drawn and nothing is loaded.
     */
    public void updateData() {
        if (parent_activity == null) {
            updateUI();
            return;
        }

        // Data already loaded: clamp a negative seq_start to 0 and rebuild the outline slice only
        // if moveToHandle cleared it, then redraw without reloading.
        if (profile_list != null && profile_list.size() > 0) {
            if (this.seq_start < 0) {
                this.seq_start = 0;
            }
            if (card_outline_list == null) {
                card_outline_list = makeOutlineList();
            }
            updateUI();
            return;
        }

        //已加载但列表为空，则不要加载新的信息了
        if (profile_list != null && profile_list.size() == 0) {
            // A loaded but empty list is final; no new thread is started for it.
            updateUI();
            return;
        }

        //后台线程加载数据
        new Thread() {
            @Override
            public void run() {
                // Runs on a background thread and writes the section and list fields that the UI
                // thread later reads; a failure is logged and the redraw below still runs.
                try {
                    threadUpdateData();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }

                //后续刷新页面
                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Redraws on the UI thread whether or not the load succeeded, so the empty
                        // states "0/0" are shown on failure.
                        updateUI();
                    }
                });
            }
        }.start();

    }

    /**
     * Loads the section from the book data and fills section_mapping_list, expression_list, the
     * captions and profile_list; must stay off the UI thread because loadSectionData is called
     * here.
     */
    private void threadUpdateData() {
        //no section_id, just return
        if (section_id == null) { return ;}

        //initData
        section_key = BookIndexLibrary.keyFromSectionID(SettingEntity.loadSubject(), section_id);
        range_setting = SectionHomeActivity.analyzeRangeSetting();
        oral_level = SectionHomeActivity.analyzeOralSetting();

        //loadData
        if (section_entity == null) {
            section_entity = new BookSectionEntity();
        }
        // When the range setting equals "口" the exam subject is left out of paramInit; any other
        // setting passes exam_subject.
        if (range_setting.equals("口")) {
            section_entity.paramInit("chinese-english", section_id, oral_level, "", "");
        } else {
            section_entity.paramInit("chinese-english", section_id, oral_level, exam_subject, "");
        }
        section_entity.loadSectionData();
        section_mapping_list = section_entity.mapping_list;
        expression_list = section_entity.expression_list;
        section_caption_full = section_entity.section_title_full;
        // The short caption is what updateTitleArea appends after the counter; an empty one leaves
        // the brackets with no name.
        section_caption_simple = SPLanguageUtil.analyzeFirstPartOfBookIndexCaptionByUIMode(section_caption_full);

        //format to need
        profile_list = makeProfileList();
        // Same clamp and slice as in updateData, done here so the first redraw after loading
        // already has card_outline_list.
        if (profile_list != null && profile_list.size() > 0) {
            if (this.seq_start < 0) {
                this.seq_start = 0;
            }
            if (card_outline_list == null) {
                card_outline_list = makeOutlineList();
            }
        }
    }

    /**
     * Turns the section's mapping beans into outline beans for display, skipping null entries and
     * entries whose item type is "sub" or "group"; returns null when no mapping list was loaded.
     */
    public List<OutlineBean> makeProfileList() {
        if (section_mapping_list == null) {
            return null;
        }

        //format to olist
        List<OutlineBean> olist = new ArrayList<>();
        // Recomputed locally with checkNull, so this key is never null even if the lookup returns
        // null.
        String section_key = SPStringUtil.checkNull(BookIndexLibrary.keyFromSectionID(SettingEntity.loadSubject(), section_id));
        int seq = 0;
        // seq counts only kept entries: mapping types [word, sub, word] give two beans with seq
        // "0" and "1".
        for (int i = 0; i < section_mapping_list.size(); i++) {
            BookSectionMapBean mapbean = section_mapping_list.get(i);
            if (mapbean == null) { continue; }
            String temp_item_type = SPStringUtil.checkNull(mapbean.loadItemType());
            String legal_caption = SPStringUtil.checkNull(mapbean.getCaption());

            // Caption is used as both key and caption, so the key later read by
            // analyzeExpressionkey is the displayed expression text.
            if (temp_item_type.equals("sub") || temp_item_type.equals("group")) {
                //不加入
            } else {
                //加入
                OutlineBean bean = new OutlineBean();
                bean.setKey(SPStringUtil.checkNull(legal_caption));
                bean.setCaption(SPStringUtil.checkNull(legal_caption));
                bean.setSeq("" + seq);
                seq++;
                bean.setSectionkey(section_key);
                bean.setSub(SPStringUtil.checkNull(mapbean.getSub()));
                bean.setVoice(SPStringUtil.checkNull(mapbean.getVoice()));
                bean.setGrammar(SPStringUtil.checkNull(mapbean.getGrammar()));
                bean.setGrammarUI(SPStringUtil.checkNull(mapbean.getGrammarUI()));
                bean.setMeaning(SPStringUtil.checkNull(mapbean.getMeaning()));
                bean.setSearch(SPStringUtil.checkNull(mapbean.getSearch()));
                bean.setText(SPStringUtil.checkNull(mapbean.getExample()));
                olist.add(bean);
            }
        }
        return olist;
    }

    /**
     * Returns the beans of profile_list from seq_start to the end, renumbered from 0 and stamped
     * with section key and id; for seq_start 3 and ten profiles the result has seven beans with
     * seq 0 to 6.
     */
    public List<OutlineBean> makeOutlineList() {
        List<OutlineBean> olist = new ArrayList<>();
        // Returns null rather than an empty list when MyUtil rejects seq_start for profile_list,
        // which callers treat as no data.
        if (profile_list == null || !MyUtil.isValidListAndSeqByOutline(profile_list, seq_start)) {
            return null;
        } else {
            int k = 0;
            // Beans are added by reference, so stamping seq here also changes the objects held in
            // profile_list.
            for (int i = seq_start; i < profile_list.size(); i++) {
                OutlineBean bean = profile_list.get(i);
                if (bean == null ) {continue;}
                bean.setSeq("" + k);
                bean.setSectionkey(SPStringUtil.checkNull(section_key));
                bean.setSectionid(SPStringUtil.checkNull(section_id));
                olist.add(bean);
                k++;
            }
        }

        return olist;
    }

    /**
     * Called by the card, barrage and sticker views for an item's content; seq is the position in
     * card_outline_list and null is returned when it is out of range.
     */
    private List<ParagraphBean> loadItemData(String key, int seq) {
        if (!MyUtil.isValidListAndSeqByOutline(card_outline_list, seq)) {return null;}
        OutlineBean bean = card_outline_list.get(seq);
        if (bean == null) {return null;}
        List<ParagraphBean> list = new ArrayList<>();
        //item1
        ParagraphBean bean1 = new ParagraphBean();
        // First paragraph renders the expression card itself from the outline bean's fields, with
        // every string passed through checkNull.
        list.add(bean1);
        bean1.setType("expressioncard");
        bean1.setVoice(SPStringUtil.checkNull(bean.getVoice()));
        bean1.setMeaning(SPStringUtil.checkNull(bean.getMeaning()));
        bean1.setMeaningall(SPStringUtil.checkNull(bean.getMeaningall()));
        bean1.setText(SPStringUtil.checkNull(bean.getText()));
        bean1.setSectionkey(SPStringUtil.checkNull(bean.getSectionkey()));
        bean1.setObjectid(SPStringUtil.checkNull(bean.getObjectid()));
        bean1.setSubid(SPStringUtil.checkNull(bean.getSub()));
        bean1.setGrammar(SPStringUtil.checkNull(bean.getGrammar()));
        bean1.setGrammarUI(SPStringUtil.checkNull(bean.getGrammarUI()));
        bean1.setExpressionkey(SPStringUtil.checkNull(bean.getKey()));
        bean1.setSource("section-expression-card");

        //item2
        ParagraphBean bean2 = new ParagraphBean();
        // Second paragraph is a link back to the section home page for this section.
        bean2.setType("sectionhome-link");
        bean2.setSectionkey(section_key);
        bean2.setSectionid(section_id);
        list.add(bean2);

        return list;
    }

    //if search has space, or meaning is empty or equals key, return ""
    public static String analyzeMeaningAllUIBySectionExpressionCard(String search, String key,
                                                                    String meaning, String meaningall, String meaningall_ui) {
        // Builds the "more dictionary meanings" line: empty when search contains a space, when
        // meaning is empty, or when meaning equals key. Example: search "run", key "run", meaning
        // "move fast" gives the prefix plus "move fast"; search "take off" gives "".
        String result = "";

        //base
        search = SPStringUtil.checkNull(search);
        key = SPStringUtil.checkNull(key);
        meaning = SPStringUtil.checkNull(meaning);

        //只要search非空，如果有空格，直接返回空（不显示多释意）
        if (!SPStringUtil.isEmpty(search) && search.contains(" ")) {
            // A multi-word search is checked before meaning, so it yields "" even when meaning has
            // text.
            return result;
        }

        //显示不显示ALL的UI，先加载需要加载的结果
        if (SPStringUtil.isEmpty(meaning)) {
            //meaning为空，一定是不显示的
            result = "";
        } else {
            if (meaning.equals(key)) {
                //meaning等于原来的词条，也是没有必要显示的
                result = "";
            } else {
                // Only reached when meaning is non-empty and differs from key.
                result = "更多词典意思：" + meaning;
            }
        }

        return result;
    }

    /**
     * Hands the whole outline list to the card panel and sets the title for index 0, since the
     * panel is refilled from its first card.
     */
    public void updateWordCardView() {
        if (card_panel == null) {
            initSectionCardView();
            if (card_panel == null) { return; }
        }
        // A null card_outline_list is passed through here; the panel decides how to show that.
        card_panel.updateUI(card_outline_list);
        analyzeExpressionkey(0);
        updateTitleArea(0);
    }

    /**
     * Wires the card panel's callbacks once; the null check keeps the listeners from being
     * registered twice.
     */
    public void initSectionCardView() {
        if (card_panel != null) { return; }

        card_panel = (CardSlidePanel) findViewById(R.id.card_panel);

        //listener
        cardSwitchListener = new CardSlidePanel.CardSwitchListener() {
            @Override
            public void onShow(int index) {
                // An index past the list means the last card has gone, so the key is cleared,
                // audio stops and the attribute and icon areas are hidden.
                if (card_outline_list == null || index >= card_outline_list.size()) {
                    expression_key = "";
                    stopAudio();
                    if (rl_attr != null) { rl_attr.setVisibility(View.GONE); }
                    if (iv_icon != null) { iv_icon.setVisibility(View.GONE); }

                    return;
                }

                // index_selected must change before the key and title are refreshed, because both
                // read it; the audio then loops for the new key.
                index_selected = index;
                analyzeExpressionkey(index_selected);
                updateAudioOnceManageEntity(expression_key, true);
                updateTitleArea(index);
                if (rl_attr != null) { rl_attr.setVisibility(View.VISIBLE); }

            }

            @Override
            public void onCardVanish(int index, int type) {
                // Records the swipe result through WordCardView for the vanished card, then
                // refreshes the focus and done icons.
                if (type == 0) {
                    WordCardView.slideDone(card_outline_list, index, false, type);
                } else {
                    WordCardView.slideDone(card_outline_list, index, false, type);
                }

                //更新焦点区域
                updateDoneArea();
            }

            @Override
            public void onItemClick(View cardView, int index) {
            }
        };
        card_panel.setCardSwitchListener(cardSwitchListener);

        //listener
        card_panel.setOnMyListener(new CardItemView.onMyListener() {
            @Override
            public void onClickHint(String eng, int type) {

            }

            @Override
            public void onClickSwitch(String eng, int type, String from) {
                // from is forwarded as the target mode; clickSwitch opens a new activity at the
                // current absolute position.
                clickSwitch(from);
            }

            @Override
            public void onClickItem(String key, int type) {
                // Passes the index within the slice to read the bean and the absolute index
                // seq_start + index_selected as the start position for the section home.
                clickSectionHomeLink(parent_activity, card_outline_list, index_selected,
                        index_selected + seq_start, SectionHomeView.SectionHome_Flash_Page);
            }

            @Override
            public List<ParagraphBean> onLoadItemData(String key, int type) {
                return loadItemData(key, type);
            }
        });

        //listener for other action
        card_panel.setOnBookSectionListener(new CardItemAdapter.onBookSectionListener() {
            @Override
            public void onClickSectionCardLink(int type) {

            }

            @Override
            public void onClickSectionHomeLink(int type) {
                clickSectionHomeLink(parent_activity, card_outline_list, index_selected,
                        index_selected + seq_start, SectionHomeView.SectionHome_Flash_Page);
            }

            @Override
            public void onClickSectionOralCard(String key, String tag) {

            }

            @Override
            public void onClickSectionExpressionCard(String key, String tag) {

            }
        });

        //goto dict
        card_panel.setOnExpressionListener(new CardItemAdapter.onExpressionListener() {
            @Override
            public void onClickGoToDict(String expression, int page) {
                clickGoToDict(expression, page, ExpressionHomeView.ExpressionHome_Dict_Page);
            }

            @Override
            public void onClickWordGroupCardSingle(String expression, int type) {

            }

            @Override
            public void onClickWordGroupHomeLink(String group_key, int type) {

            }
        });
        // These two settings are assigned after the listeners, before the panel receives data in
        // updateWordCardView.
        card_panel.source_type = "section-expression-card";
        card_panel.is_random_picture = false;
    }

    /**
     * Draws the current item in the barrage view, building the outline slice first if it was
     * cleared.
     */
    public void updateWordBarrageView() {
        if (barrage_card_view == null) {
            initBarrageCardView();
            if (barrage_card_view == null) { return; }
        }

        // moveToHandle clears card_outline_list, so it is rebuilt here from the current seq_start.
        if (card_outline_list == null) {
            card_outline_list = makeOutlineList();
        }

        analyzeExpressionkey(index_selected);
        updateTitleArea(index_selected);
        updateButtonAreaWhenBarrage();

        OutlineBean bean = null;
        if (card_outline_list!= null && card_outline_list.size() > 0) {
            // Reads index_selected directly, so it must lie within the list; nextHandle and
            // moveToHandle keep it so.
            bean = card_outline_list.get(index_selected);
        }
        // bean stays null for an empty or missing list and is passed on as is.
        barrage_card_view.updateUI(bean);
        updateAudioOnceManageEntity(expression_key, true);
    }

    /**
     * Wires the barrage view once; its animation-end callback drives automatic advance through
     * nextHandle.
     */
    public void initBarrageCardView() {
        if (barrage_card_view != null) { return; }

        barrage_card_view = (BarrageCommonView) findViewById(R.id.word_barrage_view);
        barrage_card_view.setOnMyListener(new BarrageCommonView.onMyListener() {
            @Override
            public void onClickItem(String expression, int seq) {
                clickSectionHomeLink(parent_activity, card_outline_list, index_selected, index_selected + seq_start,
                        SectionHomeView.SectionHome_Flash_Page);
            }

            @Override
            public void onAnimationEnd() {
                // Each finished barrage animation moves to the next item, which redraws this view
                // and restarts the audio.
                nextHandle();
            }

            @Override
            public List<ParagraphBean> onLoadItemData(String key, int type) {
                return loadItemData(key, type);
            }
        });
        barrage_card_view.setOnBookSectionListener(new CardItemAdapter.onBookSectionListener() {
            @Override
            public void onClickSectionHomeLink(int type) {
                clickSectionHomeLink(parent_activity, card_outline_list, index_selected, seq_start + index_selected, SectionHomeView.SectionHome_Flash_Page);
            }

            @Override
            public void onClickSectionCardLink(int type) {

            }

            @Override
            public void onClickSectionOralCard(String key, String tag) {

            }

            @Override
            public void onClickSectionExpressionCard(String key, String tag) {

            }
        });
        barrage_card_view.setOnExpressionListener(new CardItemAdapter.onExpressionListener() {
            @Override
            public void onClickGoToDict(String expression, int page) {
                clickGoToDict(expression, page, ExpressionHomeView.ExpressionHome_Dict_Page);
            }

            @Override
            public void onClickWordGroupCardSingle(String expression, int type) {

            }

            @Override
            public void onClickWordGroupHomeLink(String group_key, int type) {

            }
        });
        // parent_activity is copied now, so it must already be set when this view is first drawn.
        barrage_card_view.parent_activity = this.parent_activity;
        barrage_card_view.source_type = "expression";
        barrage_card_view.speed_mode = "fastrun-speed";
    }

    /**
     * Same steps as the barrage update but for the sticker view, and without rebuilding a cleared
     * outline list.
     */
    public void updateWordStickerView() {
        if (sticker_view == null) {
            initWordStickerView();
            if (sticker_view == null) { return; }
        }

        analyzeExpressionkey(index_selected);
        updateTitleArea(index_selected);
        updateButtonAreaWhenSticker();
        OutlineBean bean = null;
        if (card_outline_list!= null && card_outline_list.size() > 0) {
            bean = card_outline_list.get(index_selected);
        }

        // bean is null when there is no list, exactly as in the barrage case.
        sticker_view.updateUI(bean);
        updateAudioOnceManageEntity(expression_key, true);
    }

    /**
     * Wires the sticker view once; item clicks open the section home and image clicks open the web
     * overlay.
     */
    public void initWordStickerView() {
        if (sticker_view != null) { return; }

        sticker_view = (WordStickView) findViewById(R.id.sticker_view);
        sticker_view.setOnMyListener(new WordStickView.onMyListener() {
            @Override
            public void onClickItem(String expression, int seq) {
                clickSectionHomeLink(parent_activity, card_outline_list, index_selected, index_selected + seq_start,
                        SectionHomeView.SectionHome_Flash_Page);
            }

            @Override
            public List<ParagraphBean> onLoadItemData(String key, int type) {
                return loadItemData(key, type);
            }

            @Override
            public void onClickImage(String url) {
                // The overlay is only opened in sticker mode; the button labels are refreshed
                // before the page loads.
                if (is_sticker_mode) {
                    updateButtonAreaWhenSticker();
                    updateWebView(url);
                }
            }

            @Override
            public void onAnimationEnd() {

            }
        });

        sticker_view.setOnExpressionListener(new CardItemAdapter.onExpressionListener() {
            @Override
            public void onClickGoToDict(String expression, int page) {
                clickGoToDict(expression, page, ExpressionHomeView.ExpressionHome_Dict_Page);
            }

            @Override
            public void onClickWordGroupCardSingle(String expression, int type) {

            }

            @Override
            public void onClickWordGroupHomeLink(String group_key, int type) {

            }
        });
        // Copied at setup like the barrage view, so a parent_activity set later is not seen by
        // this child.
        sticker_view.parent_activity = this.parent_activity;
        sticker_view.source_type = "expression";
        sticker_view.speed_mode = "fastrun-speed";
    }

    //gotodict
    public void clickGoToDict(String expression, int index, int page) {
        // Opens the network dictionary for the expression; index and page are not passed on.
        SPViewUtil.openNetworkDictActivity(parent_activity, expression);
    }

    /**
     * Sets expression_key from the bean at index, or to "" when the index is invalid or the bean
     * is null; audio, title and done icons all use this key.
     */
    public void analyzeExpressionkey(int index) {
        expression_key = "";
        // Cleared first so a failed lookup never leaves the previous item's key in place.
        if (!MyUtil.isValidListAndSeqByOutline(card_outline_list, index)) { return; }
        OutlineBean bean = card_outline_list.get(index);
        if (bean == null) { return; }
        expression_key = SPStringUtil.checkNull(bean.getKey());
    }

    /**
     * Writes the "current/total" counter with the section caption, the frequency attributes of
     * expression_key, the done icons and the mode text colour.
     */
    public void updateTitleArea(int index) {
        int current = 0;
        // current is the 1-based absolute position: seq_start 5 and index 2 in a 20-item profile
        // give "8/20"; an invalid position shows 0.
        if (MyUtil.isValidListAndSeqByOutline(profile_list, seq_start + index)) {
            current = seq_start + index + 1;
        }
        // "0/0" covers both a null and an empty profile list.
        String title = "0/0";
        if (profile_list != null && profile_list.size() != 0) {
            title = current + "/" + profile_list.size();
        }

        if (SPStringUtil.isEmpty(section_caption_simple)) {
            tv_range.setText(title + "（重点词汇 " + "）");
        } else {
            tv_range.setText(title + "（重点词汇 " + section_caption_simple + "）");
        }

        // Local value read from the navigation setting, separate from the exam_subject field.
        String exam_subject = ExamWordNavigationView.loadExamSubjectSetting();
        String exam_caption = SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectSimpleCaption());

        // Must run after analyzeExpressionkey so the frequency area matches the shown item.
        WordCardView.updateFrequencyArea(tv_attr, expression_key, exam_subject, exam_caption);

        //更新完成注意区
        updateDoneArea();

        // Scroll mode uses black text and the other modes gray.
        if (is_scroll_mode) {
            tv_range.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            tv_attr.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
        } else {
            tv_range.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
            tv_attr.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
        }

    }

    /**
     * Updates the focus, done and icon images from the stored marks of expression_key.
     */
    public void updateDoneArea() {
        //set icon
        ParagraphAreaAdapter.dealDoneArea(expression_key, iv_focus, iv_done, iv_icon);
    }

    /**
     * Labels the left button with the barrage view's cycle mode (single item or whole list) and
     * the right button with its current speed text.
     */
    public void updateButtonAreaWhenBarrage() {
        if (this.barrage_card_view == null) { return; }
        //single or all
        if (this.bn_left != null) {
            if (barrage_card_view.isOneCycleAnimation()) {
                this.bn_left.setText("单个循环");
            } else {
                this.bn_left.setText("整体循环");
            }
        }
        //speed
        if (this.bn_right != null) {
            // checkNull keeps a null speed text from reaching setText.
            String speed_text = SPStringUtil.checkNull(barrage_card_view.analyzeSpeedText());
            this.bn_right.setText(speed_text);
        }
    }

    /**
     * Same labelling as the barrage version, reading the sticker view's cycle mode and speed.
     */
    public void updateButtonAreaWhenSticker() {
        if (this.sticker_view == null) { return; }
        //single or all
        if (this.bn_left != null) {
            if (sticker_view.isOneCycleAnimation()) {
                this.bn_left.setText("单个循环");
            } else {
                this.bn_left.setText("整体循环");
            }
        }
        //speed
        if (this.bn_right != null) {
            String speed_text = SPStringUtil.checkNull(sticker_view.analyzeSpeedText());
            this.bn_right.setText(speed_text);
        }
    }

    /**
     * Opens the section home for the bean at current_seq in card_olist, starting at start_seq;
     * shows a failure toast when the position is invalid or the bean has no section id.
     */
    public static void clickSectionHomeLink(Activity activity, List<OutlineBean> card_olist,
                                            int current_seq, int start_seq, int page) {
        String target_section_id = "";
        if (MyUtil.isValidListAndSeqByOutline(card_olist, current_seq)) {
            OutlineBean bean = card_olist.get(current_seq);
            target_section_id = SPStringUtil.checkNull(bean.getSectionid());
        }
        // Also reached when the bean exists but its section id is empty.
        if (SPStringUtil.isEmpty(target_section_id)) {
            ToastUtil.show("操作未成功");
            return ;
        }

        // The page argument chooses which section home page opens; callers here always pass the
        // flash page.
        SPViewUtil.openSectionHomeActivity(activity, "", target_section_id, "", "",
                page, start_seq, false, "chapter");
    }

    //for sticker
    public void updateAudioOnceManageEntity(String key, boolean is_never_endding) {
        // Wraps the audio restart so a failure only logs and the UI change that triggered it still
        // completes.
        try {
            updateAudioOnceManageEntityHandler(key, is_never_endding);
        } catch (Exception e) {
            LogUtil.print(e.toString());
        }
    }

    /**
     * Replaces whatever was playing with the audio for key: the entity is created on first use,
     * otherwise the old playback and download are stopped first so two items never overlap.
     */
    public void updateAudioOnceManageEntityHandler(String key, boolean is_never_endding) {
        if (audio_once_entity == null) {
            initAudioManageEntity();
        } else {
            stopAudio();
        }

        // Settings are written before updateEntity so it reads the new values.
        audio_once_entity.is_audio_sample = false;
        audio_once_entity.is_never_endding = is_never_endding;
        audio_once_entity.updateEntity();

        // The paragraph list is rebuilt for each key and kept in the field for the completion
        // check below.
        audio_paragraph_list = ExpressionHomeView.makeParagraphListAutoAudio(key, is_never_endding);
        audio_once_entity.paragraph_list = audio_paragraph_list;

        // Playback only starts from the first paragraph when there is something to play; an empty
        // list leaves the entity stopped.
        if (audio_paragraph_list != null && audio_paragraph_list.size() > 0) {
            //开始播放
            audio_once_entity.clickPlayOrPause(0);
        }
    }

    /**
     * Creates the audio entity bound to parent_activity; only the completion and timer callbacks
     * do anything here.
     */
    public void initAudioManageEntity() {
        audio_once_entity = new AudioManageNewEntity();
        audio_once_entity.parent_activity = parent_activity;
        audio_once_entity.setMyListener(new AudioManageNewEntity.onMyListener() {
            @Override
            public void onNotifyDataSetChangedByAudioManage() {

            }

            @Override
            public void onMemoryNotEnough() {

            }

            @Override
            public void onStartDownloadOneAudioFile(int index) {

            }

            @Override
            public void onFinishDownloadOneAudioFile(int index) {

            }

            @Override
            public void onFailureDownloadOneAudioFile(int index) {

            }

            @Override
            public void onNotifyStartHandleExampleAt(int index) {

            }

            @Override
            public boolean onNotifyCompleteAt(int index) {

                //如果是单个，自己内部处理
                if (!is_sticker_mode || sticker_view == null) { return true; }
                // Returns true outside sticker mode, when the sticker view is missing, or in
                // single-item cycle.
                if (sticker_view.isOneCycleAnimation()) { return true; }

                // Returns false only at the last paragraph of the list; every earlier index
                // returns true.
                if (audio_paragraph_list == null || index != audio_paragraph_list.size() - 1) {
                    return true;
                } else {
                    return false;
                }
            }

            // Resumes the sticker animation on each audio timer tick unless the web overlay has
            // set is_stop_animation.
            @Override
            public void onTimerHandler(int index) {
                //不是停止操作，播放GIF图
                if (!is_sticker_mode || sticker_view == null || is_stop_animation) { return ; }

                //播放GIF图
                sticker_view.resumeMyAnimator();
            }

            @Override
            public void onPosition(int old_Index, int old_OnePartOfPlayIndex, int current_index) {

            }
        });
    }

    /**
     * Stops download and playback, then resets the entity state; does nothing before the entity
     * exists.
     */
    public void stopAudio() {
        if (this.audio_once_entity != null) {
            this.audio_once_entity.stopDownload();
            this.audio_once_entity.stopAudioPlay();
            this.audio_once_entity.statInit();
        }
    }

    //content index view
    private void updateContentIndexView(List<OutlineBean> index_list) {
        //判断是否显示
        if (!is_content_index_view_visible) { return ; }

        // The index views are looked up and wired once; later calls only refresh their data.
        if (content_index_view == null) {
            rl_content_index = (RelativeLayout) findViewById(R.id.rl_content_index);
            bk_content_index = (RelativeLayout) findViewById(R.id.bk_content_index);
            // The dimmed background takes clicks so tapping outside the list hides it through
            // onClick.
            bk_content_index.setClickable(true);
            bk_content_index.setOnClickListener(this);

            content_index_view = (ExpressionIndexView) findViewById(R.id.content_index_view);
            content_index_view.parent_activity = parent_activity;
            // The resulting stat key is "wordgroup-section-expression-card" for every item.
            final String sourceTypeFinal = SPStringUtil.checkNull("section-expression-card");
            PrivilegeEntity.isHasMemberPrivilege(SettingEntity.loadSubject());
            content_index_view.setOnMyListener(new ExpressionIndexView.onMyListener() {
                @Override
                public void onClickItem(int seq, String caption) {
                    // Hides first, then jumps; moveToHandle validates seq against expression_list,
                    // the same list the index was built from.
                    hideContentIndexView();
                    moveToHandle(seq);
                }

                @Override
                public void onClickSetting() {

                }

                @Override
                public void onClickHide() {
                    hideContentIndexView();
                }

                @Override
                public String onLoadItemStat(int index, String expression) {
                    return SettingEntity.isOpenedByContentIndexStat(SettingEntity.loadSubject(),
                            "wordgroup-" + sourceTypeFinal, expression);//获取项目状态
                }
            });
        }

        //update data
        content_index_view.seq_selected = seq_start + index_selected;
        // seq_selected is the absolute position so the index highlights the item being shown.
        content_index_view.index_list = index_list;
        content_index_view.is_need_gap_top = false;
        content_index_view.is_need_gap_bottom = true;
        // Flags above are set before updateUI, which reads them.
        content_index_view.updateUI();
    }


    /**
     * Shows the content index built from expression_list.
     */
    private void clickContentIndexView() {
        // Must be set before updateContentIndexView, which returns without drawing while the flag
        // is false.
        is_content_index_view_visible = true;
        // An empty key prefix is passed to the transform for every expression.
        List<OutlineBean> list = ExamGroupEntity.transformToOutlineList(expression_list, "");
        updateContentIndexView(list);

        if (rl_content_index != null) { rl_content_index.setVisibility(View.VISIBLE); }
    }

    /**
     * Hides the index and refreshes the done icons of the current expression.
     */
    private void hideContentIndexView() {
        is_content_index_view_visible = false;
        if (rl_content_index != null) { rl_content_index.setVisibility(View.GONE); }
        updateDoneArea();
    }

    //暂停动画
    private void cancelMyAnimtiaon() {
        if (barrage_card_view != null) {
            barrage_card_view.cancelMyAnimator();
        }
    }

    //恢复动画
    private void resumeMyAnimation() {
        // Counterpart of the pause above, again only for the barrage view.
        if (barrage_card_view != null) {
            barrage_card_view.resumeMyAnimator();
        }
    }

    /**
     * Advances to the next item after a barrage animation ends or, in sticker mode, after all
     * audio has played; a negative index from MyUtil.nextSeq stops the advance.
     */
    public void nextHandle() {
        if (card_outline_list == null) {return;}
        int new_index = MyUtil.nextSeq(index_selected, card_outline_list.size());

        if (new_index < 0) {
            return ;
        }

        // A wrap to 0 goes through moveToHandle, which resets seq_start to 0, so after the wrap
        // the whole list is shown rather than the original slice.
        if (new_index == 0) {
            //如果是从尾部循环到头部，则按照滑动的模式处理---->表面看起来真正改变了index
            moveToHandle(0);
            return;
        } else {
            //只改变index_selected，展示对应的信息就可以
            index_selected = new_index;
            // For other indexes only index_selected changes and the active renderer redraws, which
            // also restarts the audio.
            if (is_scroll_mode) {
                //barrage_view
                updateWordBarrageView();
            } else if (is_sticker_mode) {
                //sticker_view
                updateWordStickerView();
            } else {
                //card_view
                updateWordCardView();
            }
        }
    }

    /**
     * Jumps to absolute position start_seq by rebuilding the slice from there; an invalid position
     * shows a failure toast and changes nothing.
     */
    private void moveToHandle(int start_seq) {
        // Checked against expression_list, while the slice is later cut from profile_list.
        if (!MyUtil.isValidListAndSeqByString(expression_list, start_seq)) {
            ToastUtil.show("操作未成功");
            return ;
        }

        // Order matters: the new start, a zero index and a cleared outline must all be in place
        // before triggerUpdateUI rebuilds the slice.
        seq_start = start_seq;
        index_selected = 0;
        card_outline_list = null;
        triggerUpdateUI();
    }

    /**
     * Opens the expression card activity again at the current absolute position; "barrage" passes
     * the two mode booleans as true, false and any other value as false, true.
     */
    private void clickSwitch(String type) {
        String mode = SPStringUtil.checkNull(type);
        if (mode.equals("barrage")) {
            SPViewUtil.openSectionExpressionCardActivity(parent_activity, section_id, seq_start + index_selected,
                    true, false, "");
        } else {
            SPViewUtil.openSectionExpressionCardActivity(parent_activity, section_id, seq_start + index_selected,
                    false, true, "");
        }
    }

    /**
     * Stores the focus mark for the current expression through WordCardView, then redraws the
     * icons to show it.
     */
    private void clickFocus() {
        WordCardView.clickFocus(SettingEntity.loadSubject(), expression_key);

        //设置点击View
        updateDoneArea();
    }

    /**
     * Stores the done mark for the current expression, then redraws the icons.
     */
    private void clickDone() {
        WordCardView.clickDoneIcon(SettingEntity.loadSubject(), expression_key);

        //设置点击View
        updateDoneArea();
    }

    /**
     * The barrage view takes priority when both child views were created; the matching labels are
     * refreshed after the change.
     */
    private void clickSpeed() {
        if (barrage_card_view != null) {
            barrage_card_view.clickSpeed();
            updateButtonAreaWhenBarrage();
        } else if (sticker_view != null) {
            sticker_view.clickSpeed();
            updateButtonAreaWhenSticker();
        }
    }

    /**
     * Toggles single-item or whole-list cycling on the active child view and relabels the left
     * button.
     */
    private void clickCycle() {
        if (barrage_card_view != null) {
            barrage_card_view.clickCycle();
            updateButtonAreaWhenBarrage();
        } else if (sticker_view != null) {
            sticker_view.clickCycle();
            updateButtonAreaWhenSticker();
        }

    }

    /**
     * Only refreshes the sticker button labels, and only when no barrage view exists.
     */
    private void clickImage() {
        if (barrage_card_view == null && sticker_view != null) {
            updateButtonAreaWhenSticker();
        }
    }

    // 图片点击事件
    private void updateWebView(String url) {
        // The overlay views are looked up on first use; if the layout has no overlay container
        // nothing is opened and animation is not stopped.
        if (rl_image_web == null) {
            rl_image_web = (RelativeLayout) findViewById(R.id.rl_image_web);
            image_web_view = (SPWebView) findViewById(R.id.image_web_view);
            tv_close_bottom = (TextView) findViewById(R.id.tv_close_bottom);
            tv_close_bottom.setOnClickListener(this);

            if (rl_image_web == null) { return ; }
        }
        // Set before the page loads so the audio timer callback stops resuming the sticker
        // animation.
        is_stop_animation = true;

        //开启
        rl_image_web.setVisibility(View.VISIBLE);

        //加载
        image_web_view.updateUI(parent_activity, url);

    }

    /**
     * Closes the overlay and lets the audio timer callback resume the sticker animation again.
     */
    private void hideWebView() {
        if (rl_image_web == null) { return; }

        //关闭
        rl_image_web.setVisibility(View.GONE);

        // Cleared only after the overlay is hidden, the reverse of updateWebView.
        is_stop_animation = false;
    }

    //handle_onBackPressed
    public boolean handleWhenBackKeydown() {
        // Returns true when the back press closed the content index, false to let the host handle
        // it.
        if (is_content_index_view_visible) {
            //如果显示目录页，先关闭
            hideContentIndexView();
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        try {
            // Dispatches by view id; an exception in any handler is logged rather than thrown.
            switch (v.getId()) {
                case R.id.tv_close_bottom:
                    hideWebView();
                    break;
                case R.id.bk_content_index://hide
                    hideContentIndexView();
                    break;
                case R.id.iv_done:
                    //显示完成注意区
                    clickDone();
                    break;
                case R.id.iv_focus:
                    //显示完成注意区
                    clickFocus();
                    break;
                case R.id.bn_more:
                    //点击目录
                    clickContentIndexView();
                    break;
                case R.id.bn_left:
                    clickCycle();
                    break;
                case R.id.bn_right:
                    clickSpeed();
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }


    //sticker animation
    public void startTimer() {
        // Starts the sticker-mode timer once; repeated calls are ignored until stopTimer resets
        // the flag.
        if (is_timer_already_start) { return;}

        if (!is_sticker_mode) { return; }

        //启动定时器
        startMyHandler();
    }

    /**
     * Stops the timer only if it was started and sticker mode is on.
     */
    public void stopTimer() {
        if (!is_timer_already_start) { return; }

        if (!is_sticker_mode) { return; }

        //关闭定时器
        stopMyHandler();
    }


    private void startMyHandler() {
        try {
            // Handler is created on first start and reused, so it binds to the looper of the
            // thread that first calls this, the UI thread in onResume.
            if (myHandler == null) {
                myHandler = new MyHandler(this);
            }
            // Skips posting when a message is already queued, so a second start does not double
            // the tick rate.
            if (!myHandler.hasMessages(0)) {
                myHandler.sendEmptyMessageDelayed(0, gapOfTimer);
            }
            is_timer_already_start = true;
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }

    }

    /**
     * Removes every queued message and callback, which breaks the re-posting chain in MyHandler.
     */
    public void stopMyHandler() {
        try {
            if (myHandler != null) {
                myHandler.removeMessages(0);
            }
            if (myHandler != null) {
                myHandler.removeCallbacksAndMessages(null);
            }
            is_timer_already_start = false;
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Timer handler: each message calls back into the view and queues the next one, so ticks come
     * 500 ms after start and then every 1000 ms until removed.
     */
    static class MyHandler extends Handler {
        private SectionExpressionCardView entity;

        public MyHandler(SectionExpressionCardView entity) {
            this.entity = entity;
        }
        @Override
        public void handleMessage(Message msg) {
            try {
                if (entity != null) {
                    entity.triggerTimerHandler();
                    // Re-posting happens after the callback, so a tick that throws stops the
                    // chain.
                    sendEmptyMessageDelayed(0, 1000);
                }
            } catch (Exception e) {
                LogUtil.printError(e.toString());
            }

        }
    }


    /**
     * Keeps an exception in one tick from reaching MyHandler.
     */
    private void triggerTimerHandler() {
        try {
            timerHandler();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }


    //onTimerHandler
    private void timerHandler() {
        // No audio entity means nothing has played yet, so the tick does nothing.
        if (audio_once_entity == null) { return; }

        //全部播放完毕后切到下一个
        if (audio_once_entity.isAllPlayComplete()) {
            // Advances only once the audio entity reports all playback complete, so each item
            // stays up for its full audio.
            nextHandle();
        }
    }


    /**
     * Stops audio in every mode, the timer in sticker mode, and forwards the pause to whichever
     * child views exist.
     */
    public void onPause() {
        //音频取消
        stopAudio();//没有return

        if (is_sticker_mode) {
            //动画取消
            stopTimer();//没有return
        }

        if (barrage_card_view != null) {
            barrage_card_view.onPause();
        }

        if (sticker_view != null) {
            sticker_view.onPause();
        }
    }


    /**
     * Refreshes the marks first, restarts the timer in sticker mode and resumes the child views.
     */
    public void onResume() {
        updateDoneArea();

        if (is_sticker_mode) {
            //动画开启
            startTimer();//没有return
        }

        if (barrage_card_view != null) {
            barrage_card_view.onResume();
        }

        if (sticker_view != null) {
            sticker_view.onResume();
        }
    }

    /**
     * Only forwards destroy to the child views; audio and the timer are stopped in onPause.
     */
    public void onDestroy() {
        if (barrage_card_view != null) {
            barrage_card_view.onDestroy();
        }

        if (sticker_view != null) {
            sticker_view.onDestroy();
        }
    }


}
