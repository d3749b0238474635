/*
 * Renders one learning card whose layout and content depend on source_type: a paragraph-area
 * layout for types containing "voicetest", or a recycler-view layout for the expression,
 * word-group, section and oral card types. The host first sets the public fields and the
 * listeners, then calls updateUI, which inflates the chosen layout once through initUI and hands
 * the OutlineBean to one updateUIBy* method. That method reads the card's key, caption and
 * sequence, asks onMyListener for the paragraph rows, points the embedded web view at an
 * image-search or given URL, and decides which of the web area, list, detail, mask and tappable
 * overlay are shown. A tap on the overlay or the image opens the hint list through showHintArea,
 * and other taps go through onClick to the registered listeners, which always receive the shared
 * content_key and index_selected.
 */
package com.zalrezo.langpool.ui.common.card;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaAdapter;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeActivity;
import com.zalrezo.langpool.ui.language.tool.SPConfigView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class CardItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Each constructor only builds an empty LinearLayout; no child views exist until initUI
     * inflates one of the two layouts, so every view field stays null until then.
     */
    public CardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Chains to the two-argument constructor with null attributes, which then passes default style
     * 0 to the three-argument one.
     */
    public CardItemView(Context context) {
        this(context, null);
    }

    public CardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // /////////////////////////////////////////////////////////////////////////////
    // view
    public Activity parent_activity;

    /**
     * Bound only by the paragraph layout; it stays null under the recycler layout, which is what
     * updateParagraphAreaView checks and what initUIByVideoWebView's guard relies on.
     */
    private ParagraphAreaView paragraph_area_view;
    private RelativeLayout rl_caption;
    /**
     * Bound only by the recycler layout: the caption text and the view behind it, whose colour and
     * text size each updateUIBy* method sets.
     */
    private TextView tv_caption, tv_caption_bk;
    private RelativeLayout rl_recycleview;
    /**
     * Present only in the recycler layout; rv receives the CardItemAdapter that updateAdapter
     * builds on first use.
     */
    private RecyclerView rv;
    private SwipeRefreshLayout srl;
    private RelativeLayout rl_detail;
    private TextView tv_detail;
    private RelativeLayout rl_web;
    private SPWebView my_web_view;
    /**
     * Tapping it opens the hint area; updateImageHint loads its background when a card hides the
     * image search.
     */
    public ImageView iv_image;
    /**
     * rl_mask is the layer shown once the hint list is open, and its click handler is empty;
     * rl_mask_clickable is the overlay shown before that, and tapping it opens the hint list.
     */
    private RelativeLayout rl_mask;
    private RelativeLayout rl_mask_clickable;
    private LinearLayout ll_action;
    private RelativeLayout rl_1, rl_2;
    /**
     * tv_1 labels the auto-play toggle held by rl_1, and tv_2 labels the open-more action held by
     * rl_2.
     */
    private TextView tv_action, tv_1, tv_2;
    private RelativeLayout rl_switch, rl_switch_oral;
    private LinearLayout ll_switch_word;
    private TextView tv_switch;
    /**
     * Taps on these ask the host to switch views through onClickSwitch with a fixed tag.
     */
    private RelativeLayout rl_open_barrage, rl_open_sticker;

    // /////////////////////////////////////////////////////////////////////////////
    // data

    public List<ParagraphBean> paragraph_list;
    /**
     * Set this before updateUI: initUI picks the layout by substring match on "voicetest", while
     * updateUI dispatches on exact values. Null is normalised to empty, which only reaches the
     * error log branch.
     */
    public String source_type = "";
    /**
     * Both flags are reset at the top of each updateUIBy* method and then decide which of the web
     * area, list, detail and mask views are shown.
     */
    private boolean is_show_image_search = false;
    private boolean is_show_hint = false;
    /**
     * Read only by updateUIByWord: when true, the image search uses a random text from
     * SPLanguageUtil instead of the card key.
     */
    public boolean is_random_picture = false;
    /**
     * Card sequence parsed from OutlineBean.getSeq; passed to listener callbacks and used to pick
     * the background image in updateImageHint.
     */
    private int index_selected;
    /**
     * Last URL loaded by updateUIByListeningTest, stored after the web view has been given it.
     */
    private String web_url;

    /**
     * Identifies the card to the row loader and to every listener, and is the image-search text
     * whenever a method passes an empty key to updateWebEmbedArea.
     */
    private String content_key = "";

    // /////////////////////////////////////////////////////////////////////////////
    // adapter
    private CardItemAdapter rvAdapter;

    // /////////////////////////////////////////////////////////////////////////////
    // listener
    private SPListenerHolder.onViewListener viewListener;
    /**
     * The adapter wrappers built in updateAdapter read these fields at click time, so a listener
     * set after the adapter exists is still reached.
     */
    private CardItemAdapter.onBookSectionListener bookIndexListener;
    private CardItemAdapter.onExpressionListener expressionListener;
    /**
     * Supplies the rows for each card type and receives item, hint and switch taps; when it is
     * null no rows are loaded and the list stays empty.
     */
    private onMyListener listener;
    /**
     * Wrapped by SPViewUtil and handed to the paragraph area in updateParagraphAreaView.
     */
    private ParagraphAreaView.onSnapshotListener snapshotlistener;

    /**
     * Callbacks from the card to its host, each keyed by the card's content_key and
     * index_selected.
     */
    public interface onMyListener {
        void onClickItem(String key, int index);

        /**
         * Raised when the hint area opens for the voicetest, oralsentence and section-oral-card
         * types.
         */
        void onClickHint(String key, int index);

        /**
         * tag is "barrage" or "expression-sticker", from the two open buttons.
         */
        void onClickSwitch(String key, int index, String tag);

        /**
         * Called synchronously while the card binds and each time an expression hint opens; a null
         * return is replaced by an empty list.
         */
        List<ParagraphBean> onLoadItemData(String key, int index);
    }

    // /////////////////////////////////////////////////////////////////////////////
    // init

    // -write-
    public void initUI() {
        // Normalising first keeps contains from failing on null; any type containing "voicetest"
        // gets the paragraph layout, all others the recycler layout.
        source_type = SPStringUtil.checkNull(source_type);
        if (source_type.contains("voicetest")) {
            initUIByVideoWebView();
        } else {
            initUIByRecyleView();
        }
    }

    // -write-
    public void initUIByVideoWebView() {
        // Returns once this layout has been inflated, so repeated updateUI calls reuse the same
        // children. This guard is separate from the recycler one, so a card whose source_type
        // changes between calls would get the other layout inflated as well.
        if (paragraph_area_view != null)
            return;

        // Inflating with this as root attaches the layout's children to this LinearLayout, which
        // is what lets the findViewById calls below find them.
        LayoutInflater.from(MyApplication.getContext()).inflate(
                R.layout.card_item_view_by_paragraph, this);

        // Part 1.
        paragraph_area_view = (ParagraphAreaView) findViewById(R.id.paragraph_area_view);

        // Part 2.
        rl_caption = (RelativeLayout) findViewById(R.id.rl_caption);

        // Part 3.
        rl_web = (RelativeLayout) findViewById(R.id.rl_web);
        my_web_view = (SPWebView) findViewById(R.id.my_web_view);

        // Part 4.
        iv_image = (ImageView) findViewById(R.id.iv_image);
        // Only the image and the two mask layers take taps in this layout; no caption, list or
        // action buttons are bound here.
        iv_image.setOnClickListener(this);
        rl_mask = (RelativeLayout) findViewById(R.id.rl_mask);
        rl_mask.setOnClickListener(this);
        rl_mask_clickable = (RelativeLayout) findViewById(R.id.rl_mask_clickable);
        rl_mask_clickable.setOnClickListener(this);
    }

    // -write-
    public void initUIByRecyleView() {
        // Same one-time guard as the paragraph layout, keyed on a view only this layout binds.
        if (rl_recycleview != null)
            return;

        LayoutInflater.from(MyApplication.getContext()).inflate(
                R.layout.card_item_view_by_recycleview, this);

        // Part 2.
        rl_caption = (RelativeLayout) findViewById(R.id.rl_caption);
        rl_caption.setOnClickListener(this);
        tv_caption = (TextView) findViewById(R.id.tv_caption);
        tv_caption_bk = (TextView) findViewById(R.id.tv_caption_bk);

        rl_recycleview = (RelativeLayout) findViewById(R.id.rl_recycleview);
        rv = (RecyclerView) findViewById(R.id.rv);
        // LinearLayoutManager lays the rows out vertically by default.
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));

        srl = (SwipeRefreshLayout) findViewById(R.id.srl_fresh);
        srl.setColorSchemeResources(R.color.colorAccent, R.color.colorOrange, R.color.colorPrimary, R.color.colorEBB450);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stops the spinner at once; a pull does not reload the card's rows.
                srl.setRefreshing(false);
            }
        });

        // Part 3.
        rl_web = (RelativeLayout) findViewById(R.id.rl_web);
        my_web_view = (SPWebView) findViewById(R.id.my_web_view);

        // Part 4.
        iv_image = (ImageView) findViewById(R.id.iv_image);
        iv_image.setOnClickListener(this);
        rl_mask = (RelativeLayout) findViewById(R.id.rl_mask);
        rl_mask.setOnClickListener(this);
        rl_mask_clickable = (RelativeLayout) findViewById(R.id.rl_mask_clickable);
        rl_mask_clickable.setOnClickListener(this);

        // Part 5.
        rl_detail = (RelativeLayout) findViewById(R.id.rl_detail);
        rl_detail.setOnClickListener(this);
        tv_detail = (TextView) findViewById(R.id.tv_detail);

        // Part 6.
        ll_action = (LinearLayout) findViewById(R.id.ll_action);
        // rl_1 leads to clickAutoAudio and rl_2 to clickOpenMore through onClick.
        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
        rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
        rl_1.setOnClickListener(this);
        rl_2.setOnClickListener(this);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);

        // Part 7.
        rl_switch = (RelativeLayout) findViewById(R.id.rl_switch);
        tv_switch = (TextView) findViewById(R.id.tv_switch);
        // The tap is taken on the text view, not on rl_switch, and clickSwitch has an empty body.
        tv_switch.setOnClickListener(this);

        // Part 9.

        rl_open_barrage = (RelativeLayout) findViewById(R.id.rl_open_barrage);
        rl_open_barrage.setOnClickListener(this);
        rl_open_sticker = (RelativeLayout) findViewById(R.id.rl_open_sticker);
        rl_open_sticker.setOnClickListener(this);
    }

    // -write-
    public void updateUI(OutlineBean data) {
        // Any exception while binding is logged and swallowed, so a view missing from the inflated
        // layout leaves the card partly updated instead of crashing its host.
        try {

            // initUI has to run first because each per-type method uses the bound view fields.
            initUI();

            source_type = SPStringUtil.checkNull(source_type);
            // Exact-string dispatch: "expression" and "section-expression-card" share one path, as
            // do the two word-group types. For example "wordgroup-root" reaches
            // updateUIByWordGroupOverall, which then builds the root caption.
            if (source_type.equals("expression") || source_type.equals("section-expression-card")) {
                updateUIByWord(data);
            } else if (source_type.equals("wordgroup-story") || source_type.equals("wordgroup-root")) {
                updateUIByWordGroupOverall(data);
            } else if (source_type.equals("sectioncard")) {
                updateUIBySection(data);
            } else if (source_type.equals("section-oral-card")) {
                updateUIBySectionOral(data);
            } else if (source_type.equals("oralsentence")) {
                updateUIByOralSentence(data);
            } else if (source_type.equals("voicetest")) {
                updateUIByListeningTest(data);
            } else {
                // An unknown type only logs, and the card keeps whatever it showed before.
                LogUtil.printError("error type：" + source_type);
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    // -write-
    public void updateUIByWord(OutlineBean data) {
        // Expression cards open with the image search visible and the hint list closed; the rows
        // are built later by showHintArea when the overlay is tapped.
        is_show_image_search = true;
        is_show_hint = false;

        if (data != null) {
            // Prefers the bean key and falls back to its object id when the key is empty, so
            // content_key is never null afterwards.
            content_key = SPStringUtil.checkNull(data.getKey());
            if (SPStringUtil.isEmpty(content_key)) {
                content_key = SPStringUtil.checkNull(data.getObjectid());
            }
            // When data is null, content_key and index_selected keep the previous card's values.
            index_selected = SPStringUtil.toInteger(SPStringUtil.checkNull(data.getSeq()));
        }

        // Part 1
        if (is_show_image_search) {
            rl_web.setVisibility(VISIBLE);
            // With is_show_hint false on this path, only the random-picture flag matters: true
            // searches the random text, false passes an empty key so the search uses content_key.
            if (is_show_hint) {
                updateWebEmbedArea("", "");
            } else if (is_random_picture) {
                updateWebEmbedArea("", SPLanguageUtil.analyzeRandomImageSearchText());
            } else {
                updateWebEmbedArea("", "");
            }
        } else {
            rl_web.setVisibility(GONE);
            updateImageHint();
        }


        // Part 2
        if (is_show_hint) { // in order to avoid the change the adapter
            // Skipped while the hint is closed, so the adapter's rows are not replaced until the
            // user opens the hint.
            paragraph_list = analyzeListByExpression();
            updateAdapter(); // open adapter
        }

        // Three states: hint open shows the list under the plain mask; image search alone shows
        // only the tappable overlay; otherwise all four are hidden. Here the middle state applies.
        if (is_show_hint) {
            rl_detail.setVisibility(GONE);
            rl_recycleview.setVisibility(VISIBLE);
            rl_mask.setVisibility(VISIBLE);
            rl_mask_clickable.setVisibility(GONE);
        } else if (is_show_image_search) {
            rl_detail.setVisibility(GONE);
            rl_recycleview.setVisibility(GONE);
            rl_mask.setVisibility(GONE);
            rl_mask_clickable.setVisibility(VISIBLE);
        } else {
            rl_detail.setVisibility(GONE);
            rl_recycleview.setVisibility(GONE);
            rl_mask.setVisibility(GONE);
            rl_mask_clickable.setVisibility(GONE);
        }

        tv_caption.setText(content_key);

        // When auto play for "expression-card" is on, tv_1 shows the "no auto play" label,
        // otherwise the plain one; clickAutoAudio reapplies the same rule after a tap.
        if (SPConfigView.isAutoPlayOn("expression-card")) {
            tv_1.setText("不自动播放语音");
        } else {
            tv_1.setText("自动播放语音");
        }

        tv_2.setText("词汇解析");
    }

    // -write-
    public void updateUIBySectionOral(OutlineBean data) {
        is_show_image_search = true;
        is_show_hint = false;

        String caption = "";

        if (data != null) {
            // The caption doubles as content_key, so the row loader, the image search and every
            // listener receive the caption text.
            caption = SPStringUtil.checkNull(data.getCaption());
            content_key = SPStringUtil.checkNull(caption);
            index_selected = SPStringUtil.toInteger(SPStringUtil.checkNull(data.getSeq()));
        }

        // Part 0
        paragraph_list = null;
        if (listener != null) {
            paragraph_list = listener.onLoadItemData(content_key, index_selected);
        }
        if (paragraph_list == null) {
            paragraph_list = new ArrayList<>();
        }

        // Part 1
        if (is_show_image_search) {
            rl_web.setVisibility(VISIBLE);
            updateWebEmbedArea("", "");
        } else {
            rl_web.setVisibility(GONE);
            updateImageHint();
        }

        // Part 2

        if (is_show_hint) { // in order to avoid the change the adapter
            // is_show_hint is false here, so the rows loaded above are shown only when
            // showHintArea runs, which calls updateAdapter without loading again.
            updateAdapter(); // open adapter
        }

        if (is_show_hint) {
            rl_detail.setVisibility(GONE);
            rl_recycleview.setVisibility(VISIBLE);
            rl_mask.setVisibility(VISIBLE);
            rl_mask_clickable.setVisibility(GONE);
        } else if (is_show_image_search) {
            rl_detail.setVisibility(GONE);
            rl_recycleview.setVisibility(GONE);
            rl_mask.setVisibility(GONE);
            rl_mask_clickable.setVisibility(VISIBLE);
        } else {
            rl_detail.setVisibility(GONE);
            rl_recycleview.setVisibility(GONE);
            rl_mask.setVisibility(GONE);
            rl_mask_clickable.setVisibility(GONE);
        }

        tv_caption.setText(caption);
        // Oral cards use size 20 on green, while section and word-group cards use 18 on blue.
        tv_caption.setTextSize(20);
        tv_caption_bk.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGreen));

        // Uses the "sectioncard" setting key, the same one clickAutoAudio reads for
        // section-oral-card.
        if (SPConfigView.isAutoPlayOn("sectioncard")) {
            tv_1.setText("不自动播放语音");
        } else {
            tv_1.setText("自动播放语音");
        }
    }

    // -write-
    public void updateUIByOralSentence(OutlineBean data) {
        is_show_image_search = true;
        is_show_hint = false;

        String caption = "";

        if (data != null) {
            // The key is the object id; the caption that is shown and searched is derived from it
            // by MaterialEntity.analyzeMaterialCaption.
            content_key = SPStringUtil.checkNull(data.getObjectid());
            caption = MaterialEntity.analyzeMaterialCaption(content_key);
            index_selected = SPStringUtil.toInteger(SPStringUtil.checkNull(data.getSeq()));
        }

        // Part 0
        paragraph_list = null;
        if (listener != null) {
            paragraph_list = listener.onLoadItemData(content_key, index_selected);
        }
        if (paragraph_list == null) {
            paragraph_list = new ArrayList<>();
        }

        // Part 1
        if (is_show_image_search) {
            rl_web.setVisibility(VISIBLE);
            // The derived caption is the search text; if it comes back empty, updateWebEmbedArea
            // searches the object id instead.
            updateWebEmbedArea("", caption);
        } else {
            rl_web.setVisibility(GONE);
            updateImageHint();
        }

        // Part 2

        if (is_show_hint) { // in order to avoid the change the adapter
            updateAdapter(); // open adapter
        }

        if (is_show_hint) {
            rl_detail.setVisibility(GONE);
            rl_recycleview.setVisibility(VISIBLE);
            rl_mask.setVisibility(VISIBLE);
            rl_mask_clickable.setVisibility(GONE);
        } else if (is_show_image_search) {
            rl_detail.setVisibility(GONE);
            rl_recycleview.setVisibility(GONE);
            rl_mask.setVisibility(GONE);
            rl_mask_clickable.setVisibility(VISIBLE);
        } else {
            rl_detail.setVisibility(GONE);
            rl_recycleview.setVisibility(GONE);
            rl_mask.setVisibility(GONE);
            rl_mask_clickable.setVisibility(GONE);
        }

        tv_caption.setText(caption);
        tv_caption.setTextSize(20);
        tv_caption_bk.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGreen));

        if (SPConfigView.isAutoPlayOn("oralsentence")) {
            tv_1.setText("不自动播放语音");
        } else {
            tv_1.setText("自动播放语音");
        }
        // clickOpenMore sends this type to bookIndexListener.onClickSectionCardLink with the
        // card's index.
        tv_2.setText("查看相关的口语专题");
        SPViewUtil.underlineTextView(tv_2, true);
    }

    // -write-
    public void updateUIByListeningTest(OutlineBean data) {
        is_show_image_search = false;

        // This local shadows the web_url field; the field is written from it once the page is
        // loaded.
        String web_url = "";

        if (data != null) {
            web_url = SPStringUtil.checkNull(data.getWeburl());
            content_key = SPStringUtil.checkNull(data.getObjectid());
            MaterialEntity.analyzeMaterialCaption(content_key);
            index_selected = SPStringUtil.toInteger(SPStringUtil.checkNull(data.getSeq()));
        }

        // Part 3

        rl_web.setVisibility(VISIBLE);
        if (SPStringUtil.isEmpty(web_url)) { // use default
            web_url = "";
        }
        // The one-argument overload loads the URL as given, without the image-search prefix and
        // suffix.
        updateWebEmbedArea(web_url);
        this.web_url = web_url;

        // Part 4

        rl_mask.setVisibility(GONE);
        // Caption and tappable overlay cover the page until tapped; showHintArea's voicetest
        // branch then hides both and calls onClickHint.
        rl_caption.setVisibility(VISIBLE);
        rl_mask_clickable.setVisibility(VISIBLE);

        // Part 7

        rl_switch.setVisibility(GONE);
    }

    // -write-
    public void updateUIByListeningTestByTextMode(OutlineBean data) {

        // Renders the loaded rows in the paragraph area next to the web page; it needs the
        // paragraph layout, since updateParagraphAreaView returns early without it.
        is_show_image_search = true;

        String caption = "";

        if (data != null) {
            content_key = SPStringUtil.checkNull(data.getObjectid());
            caption = MaterialEntity.analyzeMaterialCaption(content_key);
            index_selected = SPStringUtil.toInteger(SPStringUtil.checkNull(data.getSeq()));
        }

        // Part 0
        paragraph_list = null;
        if (listener != null) {
            paragraph_list = listener.onLoadItemData(content_key, index_selected);
        }
        if (paragraph_list == null) {
            paragraph_list = new ArrayList<>();
        }

        // Part 1
        if (is_show_image_search) {
            rl_web.setVisibility(VISIBLE);
            updateWebEmbedArea("", caption);
        } else {
            rl_web.setVisibility(GONE);
            updateImageHint();
        }

        // Part 1
        updateParagraphAreaView();

        // Part 2

        rl_mask.setVisibility(VISIBLE);
        // The plain mask is shown and the overlay hidden, so the text is open from the start.
        rl_mask_clickable.setVisibility(GONE);

        // Part 7

        rl_switch.setVisibility(GONE);
    }

    // -write-
    public void updateUIByWordGroupOverall(OutlineBean data) {
        // Word-group cards open with both the image search and the hint list visible.
        is_show_image_search = true;
        is_show_hint = true;

        String caption = "";

        if (data != null) {
            content_key = SPStringUtil.checkNull(data.getKey());
            if (SPStringUtil.isEmpty(content_key)) {
                content_key = SPStringUtil.checkNull(data.getObjectid());
            }
            caption = content_key;
            index_selected = SPStringUtil.toInteger(SPStringUtil.checkNull(data.getSeq()));
        }

        // Part 0
        paragraph_list = null;
        if (listener != null) {
            paragraph_list = listener.onLoadItemData(content_key, index_selected);
        }
        if (paragraph_list == null) {
            paragraph_list = new ArrayList<>();
        }

        // Part 1
        if (is_show_image_search) {
            rl_web.setVisibility(VISIBLE);
            String key = content_key; // remove /
            // Only the leading segment is searched: the key is cut with analyzeFirstStringPart at
            // ';' and then at '/'.
            String key_after_check = SPStringUtil.analyzeFirstStringPart(key, ";");
            key_after_check = SPStringUtil.analyzeFirstStringPart(key_after_check, "/");
            updateWebEmbedArea("", key_after_check);
        } else {
            rl_web.setVisibility(GONE);
            updateImageHint();
        }

        // Part 2

        if (is_show_hint) { // in order to avoid the change the adapter
            // is_show_hint is true here, so the loaded rows go into the adapter right away.
            updateAdapter(); // open adapter
        }

        if (is_show_hint) {
            rl_detail.setVisibility(GONE);
            rl_recycleview.setVisibility(VISIBLE);
            rl_mask.setVisibility(VISIBLE);
            rl_mask_clickable.setVisibility(GONE);
        } else if (is_show_image_search) {
            rl_detail.setVisibility(GONE);
            rl_recycleview.setVisibility(GONE);
            rl_mask.setVisibility(GONE);
            rl_mask_clickable.setVisibility(VISIBLE);
        } else {
            rl_detail.setVisibility(GONE);
            rl_recycleview.setVisibility(GONE);
            rl_mask.setVisibility(GONE);
            rl_mask_clickable.setVisibility(GONE);
        }

        // Root cards get the caption adjusted by WordGroupHomeActivity plus a fixed suffix, unless
        // the caption already contains either of the two group labels checked.
        if (source_type.equals("wordgroup-root")) {
            String subject_caption = ExamWordNavigationView.loadExamSubjectCaption();
            subject_caption = subject_caption.replace("大学","");
            if (!caption.contains("近形词") && !caption.contains("近音词")) {
                caption = WordGroupHomeActivity.adjustWordRootCaption(caption) + " 词源词根";
            }
            tv_caption.setText(caption);
        } else {
            tv_caption.setText(caption);
        }

        // Word-group and section cards share size 18 on a blue backing.
        tv_caption.setTextSize(18);
        tv_caption_bk.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlue));

        // Part 7

        rl_switch.setVisibility(GONE);
    }

    // -write-
    public void updateUIBySection(OutlineBean data) {
        is_show_image_search = true;
        is_show_hint = true;


        String caption = "";

        if (data != null) {
            // The caption is display text, while the object id is the key for loading rows and for
            // listeners.
            caption = SPStringUtil.checkNull(data.getCaption());
            content_key = SPStringUtil.checkNull(data.getObjectid());
            index_selected = SPStringUtil.toInteger(SPStringUtil.checkNull(data.getSeq()));
        }

        // Part 0
        paragraph_list = null;
        if (listener != null) {
            paragraph_list = listener.onLoadItemData(content_key, index_selected);
        }
        if (paragraph_list == null) {
            paragraph_list = new ArrayList<>();
        }

        // Part 1
        if (is_show_image_search) {
            rl_web.setVisibility(VISIBLE);
            // Search text is the part of the caption before the full-width colon, then the part
            // that analyzeSecondStringPart returns for a space.
            String key_first_part = SPStringUtil.analyzeFirstStringPart(caption, "：");
            key_first_part = SPStringUtil.analyzeSecondStringPart(key_first_part, " ");
            updateWebEmbedArea("", key_first_part);
        } else {
            rl_web.setVisibility(GONE);
            updateImageHint();
        }

        // Part 2

        if (is_show_hint) { // in order to avoid the change the adapter
            updateAdapter(); // open adapter
        }

        if (is_show_hint) {
            rl_detail.setVisibility(GONE);
            rl_recycleview.setVisibility(VISIBLE);
            rl_mask.setVisibility(VISIBLE);
            rl_mask_clickable.setVisibility(GONE);
        } else if (is_show_image_search) {
            rl_detail.setVisibility(GONE);
            rl_recycleview.setVisibility(GONE);
            rl_mask.setVisibility(GONE);
            rl_mask_clickable.setVisibility(VISIBLE);
        } else {
            rl_detail.setVisibility(GONE);
            rl_recycleview.setVisibility(GONE);
            rl_mask.setVisibility(GONE);
            rl_mask_clickable.setVisibility(GONE);
        }

        tv_caption.setText(caption);
        tv_caption.setTextSize(18);
        tv_caption_bk.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlue));


        // Part 7

        rl_switch.setVisibility(GONE);
    }

    // background image chosen by index_selected % 8
    private void updateImageHint() {
        // Java's % keeps the sign of the dividend, so negatives are caught first and get the first
        // image. For example index 10 gives 10 % 8 = 2 and the third name, while -3 also gets the
        // first name; white_bk is the fallback resource passed each time.
        if (index_selected < 0) {
            SPViewUtil.loadImageBackgroundByConfig(iv_image, "pf0.gw", R.mipmap.white_bk);
        } else if (index_selected % 8 == 0) {
            SPViewUtil.loadImageBackgroundByConfig(iv_image, "pf0.gw", R.mipmap.white_bk);
        } else if (index_selected % 8 == 1) {
            SPViewUtil.loadImageBackgroundByConfig(iv_image, "pf1.gw", R.mipmap.white_bk);
        } else if (index_selected % 8 == 2) {
            SPViewUtil.loadImageBackgroundByConfig(iv_image, "pf2.gw", R.mipmap.white_bk);
        } else if (index_selected % 8 == 3) {
            SPViewUtil.loadImageBackgroundByConfig(iv_image, "pf3.gw", R.mipmap.white_bk);
        } else if (index_selected % 8 == 4) {
            SPViewUtil.loadImageBackgroundByConfig(iv_image, "pf4.gw", R.mipmap.white_bk);
        } else if (index_selected % 8 == 5) {
            SPViewUtil.loadImageBackgroundByConfig(iv_image, "pf5.gw", R.mipmap.white_bk);
        } else if (index_selected % 8 == 6) {
            SPViewUtil.loadImageBackgroundByConfig(iv_image, "pf6.gw", R.mipmap.white_bk);
        } else if (index_selected % 8 == 7) {
            SPViewUtil.loadImageBackgroundByConfig(iv_image, "pf7.gw", R.mipmap.white_bk);
        } else {
            SPViewUtil.loadImageBackgroundByConfig(iv_image, "pf0.gw", R.mipmap.white_bk);
        }
    }

    /**
     * Loads the expression rows and guarantees at least one: when none come back it adds an empty
     * bean of type "expression-detail". The first row, new or loaded, is filled by
     * WordGroupHomeActivity.analyzeExpressionPortrait using the current subject setting, the word
     * key and the group key taken from that bean's source.
     */
    private List<ParagraphBean> analyzeListByExpression() {
        // A local list; the caller stores the return value into the field.
        List<ParagraphBean> paragraph_list = null;
        if (listener != null) {
            paragraph_list = listener.onLoadItemData(content_key, index_selected);
        }
        if (paragraph_list == null) {
            paragraph_list = new ArrayList<>();
        }

        ParagraphBean init_bean = null;
        if (paragraph_list.size() == 0) {
            init_bean = new ParagraphBean();
            init_bean.setType("expression-detail");
            paragraph_list.add(init_bean);
        } else {
            init_bean = paragraph_list.get(0);
        }

        String group_key = init_bean.getSource();
        String word_key = SPStringUtil.checkNull(content_key);

        // A null source becomes empty before it is passed on.
        group_key = SPStringUtil.checkNull(group_key);
        WordGroupHomeActivity.analyzeExpressionPortrait(null, null, ExamWordNavigationView.loadExamSubjectSetting(),
                "", word_key,
                init_bean, group_key);
        return paragraph_list;
    }

    // -write-
    private void updateAdapter() {
        // After the first call the adapter is reused: only its list is swapped and redrawn, and
        // the activity and listeners set at creation stay as they are.
        if (rvAdapter != null) {
            rvAdapter.paragraph_list = paragraph_list;
            rvAdapter.notifyDataSetChanged();
            return;
        }
        rvAdapter = new CardItemAdapter();
        rvAdapter.paragraph_list = paragraph_list;
        // parent_activity is captured once here, so it has to be set before the first list is
        // shown.
        rvAdapter.activity = parent_activity;
        rv.setAdapter(rvAdapter);
        rvAdapter.setOnAdapterListener(new CardItemAdapter.onAdapterListener() {
            @Override
            public void onClickItem() {
                // Row taps take the same route as a caption tap, reporting the card's key and
                // index.
                clickItem();
            }
        });
        rvAdapter.setOnBookSectionListener(new CardItemAdapter.onBookSectionListener() {
            @Override
            public void onClickSectionOralCard(String url, String source) {
                // URL callbacks pass through as given, but the two link callbacks below send this
                // card's index_selected instead of the index the adapter supplies.
                if (bookIndexListener != null) {
                    bookIndexListener.onClickSectionOralCard(url, source);
                }
            }

            @Override
            public void onClickSectionExpressionCard(String url, String source) {
                if (bookIndexListener != null) {
                    bookIndexListener.onClickSectionExpressionCard(url, source);
                }
            }

            @Override
            public void onClickSectionHomeLink(int index) {
                if (bookIndexListener != null) {
                    bookIndexListener.onClickSectionHomeLink(index_selected);
                }
            }

            @Override
            public void onClickSectionCardLink(int index) {
                if (bookIndexListener != null) {
                    bookIndexListener.onClickSectionCardLink(index_selected);
                }
            }
        });
        rvAdapter.setOnExpressionListener(new CardItemAdapter.onExpressionListener() {
            @Override
            public void onClickWordGroupCardSingle(String tag, int index) {
                if (expressionListener != null) {
                    // Expression callbacks ignore the adapter's tag and index and report the
                    // card's content_key and index_selected instead.
                    expressionListener.onClickWordGroupCardSingle(content_key, index_selected);
                }
            }

            @Override
            public void onClickWordGroupHomeLink(String tag, int index) {
                if (expressionListener != null) {
                    expressionListener.onClickWordGroupHomeLink(content_key, index_selected);
                }
            }

            @Override
            public void onClickGoToDict(String tag, int index) {
                if (expressionListener != null) {
                    expressionListener.onClickGoToDict(content_key, index_selected);
                }
            }
        });
    }

    private void updateParagraphAreaView() {
        // Only the paragraph layout binds this view, so under the recycler layout nothing happens.
        if( paragraph_area_view == null)
            return;

        paragraph_area_view.parent_activity = parent_activity;

        // Fixed settings for this card: section mode, audio shown, both example languages hidden
        // and no membership check.
        paragraph_area_view.source_type = "section";
        paragraph_area_view.is_show_audio = true;
        paragraph_area_view.is_hide_english_example = true;
        paragraph_area_view.is_hide_chinese_example = true;
        paragraph_area_view.is_check_member = false;

        // listener
        ParagraphAreaView.onSnapshotListener view_listener = SPViewUtil.createSnapshotListner(snapshotlistener);
        paragraph_area_view.setOnSnapshotListener(view_listener);
        // The remaining listeners do nothing; the list-play callbacks report 0 for the count and
        // for both sequence bounds.
        paragraph_area_view.setOnHideLanguageListener(new ParagraphAreaView.onHideLanguageListener() {
            @Override
            public void onSetHideLanguage(boolean is_hide_chinese, boolean is_hide_english) {

            }
        });
        paragraph_area_view.setOnAudioPlayListener(new ParagraphAreaView.onAudioPlayListener() {
            @Override
            public void onStopListPlay() {

            }

            @Override
            public void onStartListPlay() {

            }

            @Override
            public int onLoadCountWhenListPlay() {
                return 0;
            }

            @Override
            public void onTriggerNextPage() {

            }

            @Override
            public int onLoadFirstSeqWhenListPlay() {
                return 0;
            }

            @Override
            public int onLoadLastSeqWhenListPlay() {
                return 0;
            }
        });
        paragraph_area_view.setOnSectionListener(new ParagraphAreaAdapter.onAdapterSectionListener() {
            @Override
            public void onClickSectionFormLeaf(int seq, String key) {

            }

            @Override
            public void onBookRangeSettingChange(String tag) {

            }

            @Override
            public void onClickShowOrHideAll(int type) {

            }

            @Override
            public void onClickSection(int seq, String key) {

            }

            @Override
            public void onClickExamSetting() {

            }
        });

        // Rows are handed over last, after every setting and listener is in place.
        paragraph_area_view.updateUI(paragraph_list);
    }


    private void updateWebEmbedArea(String web_url) {


        // Null becomes empty; the URL then reaches the web view unchanged, together with
        // parent_activity.
        final String url_local = SPStringUtil.checkNull(web_url);

        my_web_view.updateUI(parent_activity, url_local);
    }

    // /////////////////////////////////////////////////////////////////////////////
    // web view
    private void updateWebEmbedArea(String prefix, String key) {
        // empty key falls back to content_key
        String key_final = key;

        if (SPStringUtil.isEmpty(key)) {
            key_final = SPStringUtil.checkNull(content_key);
        }
        // The text is adjusted by SPLanguageUtil and then passed through encodeWebURLParam before
        // it sits between the prefix and the suffix.
        key_final = SPLanguageUtil.adjustImageSearchText(key_final);
        key_final = SPStringUtil.encodeWebURLParam(key_final);

        // URL is the configured image-site prefix, the encoded text and the configured suffix,
        // e.g. content_key "apple" with an empty key gives prefix + encoded adjusted "apple" +
        // suffix.
        final String url_local = SettingEntity.loadWebPrefixByImageSite1() + SPStringUtil.checkNull(key_final) + SettingEntity.loadWebSuffixByImageSite1();
        my_web_view.updateUI(parent_activity, url_local);
    }

    // /////////////////////////////////////////////////////////////////////////////
    // action
    public void myCardVanish() {

        // The web view exists only after initUI, so a card that was never bound returns here.
        if (my_web_view == null)
            return;

        my_web_view.onStopWebView();

    }

    private void clickItem() {
        // Taps on the caption, the detail area and list rows all end here.
        if (listener != null) {
            listener.onClickItem(content_key, index_selected);
        }
    }

    /**
     * The image and the tappable overlay both open the same hint area.
     */
    private void clickImageHint() {
        showHintArea();
    }

    private void clickMaskClickable() {
        showHintArea();
    }

    /**
     * Each branch sets visibility itself and then loads or reports. Expression types build their
     * rows now and reload the image search on content_key; voicetest hides the caption and both
     * overlays and leaves the rest to onClickHint; every other type reveals the list with rows
     * loaded during binding.
     */
    private void showHintArea() {
        source_type = SPStringUtil.checkNull(source_type);
        if (source_type.equals("expression") || source_type.equals("section-expression-card")) {
            rl_web.setVisibility(VISIBLE);
            rl_recycleview.setVisibility(VISIBLE);
            rl_mask.setVisibility(VISIBLE);
            rl_mask_clickable.setVisibility(GONE);
            // Expression rows are loaded only here, so the host's onLoadItemData runs again on
            // every open.
            paragraph_list = analyzeListByExpression();
            updateAdapter(); // open adapter
            updateWebEmbedArea("", "");
        } else if (source_type.equals("voicetest")) {

            rl_mask.setVisibility(GONE);
            rl_caption.setVisibility(GONE);
            rl_mask_clickable.setVisibility(GONE);

            if (listener != null) {
                listener.onClickHint(content_key, index_selected);
            }
        } else { // other type hint come here
            rl_web.setVisibility(VISIBLE);
            rl_recycleview.setVisibility(VISIBLE);
            rl_mask.setVisibility(VISIBLE);
            rl_mask_clickable.setVisibility(GONE);
            // Substring matches here, unlike the exact matches above; the host is told before the
            // adapter is filled.
            if (source_type.contains("oralsentence") || source_type.contains("section-oral-card")) {
                if (listener != null) {
                    listener.onClickHint(content_key, index_selected);
                }
            }
            updateAdapter(); // open adapter
        }
    }

    private void clickAutoAudio() {
        // The host is told first, and tv_1 is relabelled afterwards from whatever the setting
        // holds once the listener has run.
        if (viewListener != null) {
            viewListener.onClickItem("event-autoaudio-click", "", 0);
        }
        // Same setting keys as the updateUIBy* methods; any other type leaves tv_1 unchanged.
        if (source_type.equals("expression") || source_type.equals("section-expression-card")) {
            if (SPConfigView.isAutoPlayOn("expression-card")) {
                tv_1.setText("不自动播放语音");
            } else {
                tv_1.setText("自动播放语音");
            }
        } else if (source_type.equals("section-oral-card")) {
            if (SPConfigView.isAutoPlayOn("sectioncard")) {
                tv_1.setText("不自动播放语音");
            } else {
                tv_1.setText("自动播放语音");
            }
        } else if (source_type.equals("oralsentence")) {
            if (SPConfigView.isAutoPlayOn("oralsentence")) {
                tv_1.setText("不自动播放语音");
            } else {
                tv_1.setText("自动播放语音");
            }
        }
    }

    private void clickOpenMore() { // 打开更多
        // Expression types open the item through onMyListener; oral types go to bookIndexListener
        // with the card's index; other types do nothing.
        if (source_type.equals("expression") || source_type.equals("section-expression-card")) {
            if (listener != null) {
                listener.onClickItem(content_key, index_selected);
            }
        } else if (source_type.equals("section-oral-card") || source_type.equals("oralsentence")) {
            if (bookIndexListener != null) {
                bookIndexListener.onClickSectionCardLink(index_selected);
            }
        }
    }

    private void clickOpenBarrage() {
        // The tag tells the host which view to switch to; the sticker button sends the other tag.
        if (listener != null) {
            listener.onClickSwitch(content_key, index_selected, "barrage");
        }
    }

    private void clickOpenSticker() {
        if (listener != null) {
            listener.onClickSwitch(content_key, index_selected, "expression-sticker");
        }
    }

    // /////////////////////////////////////////////////////////////////////////////
    // click
    @Override
    public void onClick(View v) {
        // Any exception from a handler is logged, so a failing tap leaves the card as it was.
        try {
            // A switch on R.id values compiles because resource ids of the app module are
            // constants.
            switch (v.getId()) {
                case R.id.iv_image:
                    clickImageHint();
                    break;
                case R.id.rl_caption:
                    clickItem();
                    break;
                case R.id.rl_detail:
                    clickItem();
                    break;
                case R.id.rl_1:
                    clickAutoAudio();
                    break;
                case R.id.rl_2: // 打开更多
                    clickOpenMore();
                    break;
                case R.id.tv_action: // 打开更多
                    clickOpenMore();
                    break;
                // Registering the listener makes the mask a click target that takes the tap,
                // though its handler is empty.
                case R.id.rl_mask:
                    clickMask();
                    break;
                case R.id.rl_mask_clickable:
                    clickMaskClickable();
                    break;
                case R.id.tv_switch:
                    clickSwitch();
                    break;
                case R.id.rl_open_barrage:
                    clickOpenBarrage();
                    break;
                case R.id.rl_open_sticker:
                    clickOpenSticker();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    // /////////////////////////////////////////////////////////////////////////////
    // mask
    private void clickMask() {

    }

    // /////////////////////////////////////////////////////////////////////////////
    // switch
    private void clickSwitch() {

    }

    // ///////////////////////////////////////////////////////////////////////////////////////
    // listener
    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) {
        // Each setter only stores the reference, which is read at callback time.
        this.viewListener = viewListener;
    }

    public void setOnBookSectionListener(CardItemAdapter.onBookSectionListener listener) {
        this.bookIndexListener = listener;
    }

    public void setOnExpressionListener(CardItemAdapter.onExpressionListener listener) {
        this.expressionListener = listener;
    }

    /**
     * Set this before updateUI, because its onLoadItemData is called while the card binds; without
     * it every card gets an empty list.
     */
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }
}
