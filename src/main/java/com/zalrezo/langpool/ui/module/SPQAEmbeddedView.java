/*
 * Renders one quiz card from an OutlineBean and handles the card's clicks. The card has a
 * formatted question caption, up to four lettered choices, a reveal-answer button, detail rows,
 * images above and below, a reference link, a four-button mark area and vertical-swipe forwarding.
 * The caller sets material_outline, parent_activity and subject_selected, then calls updateUI.
 * updateUI inflates the layout once, resets the choice flags, derives qa_key from the object id
 * and redraws every area. is_show_answer is the shared switch: once it is true, the answer-only
 * areas appear. Picking the choice whose number equals seq_answer sets that switch, redraws the
 * card and plays a configured sound through an AudioManageNewEntity. The mark buttons write to and
 * read from StatisticEntity under (subject_selected, module_selected, qa_key).
 */
package com.zalrezo.langpool.ui.module;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.common.StatisticEntity;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.MarkAreaView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaAdapter;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphSelectionView;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * None of the constructors builds child views; the layout is inflated into this RelativeLayout by
 * initUI, and the view is its own click listener for the items wired there.
 */
public class SPQAEmbeddedView extends RelativeLayout implements View.OnClickListener{


    private int background_color = 0;

    // views
    public RelativeLayout rl_above_area;
    private RelativeLayout rl_above_picture;
    private ImageView iv_above_picture;

    /**
     * Status badge next to the question, redrawn from the four stored marks by
     * ParagraphAreaAdapter.updateDoneTextAreaBy4 at the end of updateMarkAreaView.
     */
    private RelativeLayout rl_donetext;
    private ImageView iv_donetext;
    public RelativeLayout rl_below_area;
    private RelativeLayout rl_below_picture;
    private ImageView iv_below_picture;

    public TextView tv_caption;
    public TextView tv_caption_bk;

    private RelativeLayout rl_selection_area;
    private RelativeLayout rl_selection1;
    private RelativeLayout rl_item1;
    private ImageView iv_icon1;
    private TextView tv_prefix1;
    private TextView tv_text1;
    private RelativeLayout rl_selection2;
    private RelativeLayout rl_item2;
    private ImageView iv_icon2;
    private TextView tv_prefix2;
    private TextView tv_text2;
    private RelativeLayout rl_selection3;
    private RelativeLayout rl_item3;
    private ImageView iv_icon3;
    private TextView tv_prefix3;
    private TextView tv_text3;
    private RelativeLayout rl_selection4;
    private RelativeLayout rl_item4;
    private ImageView iv_icon4;
    private TextView tv_prefix4;
    private TextView tv_text4;
    private RelativeLayout rl_show_answer;

    private ParagraphSelectionView selection_view_1;
    private ParagraphSelectionView selection_view_2;
    private ParagraphSelectionView selection_view_3;
    private ParagraphSelectionView selection_view_4;
    private SPQASelectionView qa_selection_view;

    private LinearLayout ll_detail;
    private RelativeLayout rl_detail_mask;
    private RelativeLayout rl_1;
    private RelativeLayout rlicon_1;
    private TextView tv_1;
    private RelativeLayout rl_2;
    private RelativeLayout rlicon_2;
    private TextView tv_2;
    private RelativeLayout rl_3;
    private RelativeLayout rlicon_3;
    private TextView tv_3;
    private RelativeLayout rl_4;
    private RelativeLayout rlicon_4;
    private TextView tv_4;
    private RelativeLayout rl_5;
    private RelativeLayout rlicon_5;
    private TextView tv_5;
    private RelativeLayout rl_6;
    private RelativeLayout rlicon_6;
    private TextView tv_6;

    /**
     * Parallel lists built in initUI with six entries each: index i holds the row, its icon and
     * its text for detail line i. Detail lines past the sixth have no row and are not shown.
     */
    private List<RelativeLayout> rl_list;
    private List<RelativeLayout> rlicon_list;
    private List<TextView> tv_list;

    public RelativeLayout rl_action;
    public TextView tv_action;

    private RelativeLayout rl_mark_area;
    private MarkAreaView mark_area_view;

    /**
     * Set to true in updateMarkAreaView when at least one of the four marks is stored for qa_key,
     * and false otherwise.
     */
    private boolean is_marked = false;
    /**
     * Per-choice tapped flags. myStatInit clears them on every updateUI. clickMySelectionItem sets
     * one per tap, and sets all four once the correct choice is tapped.
     */
    private boolean is_item1_clicked, is_item2_clicked, is_item3_clicked, is_item4_clicked;

    public RelativeLayout rl_web_view_container;
    private RelativeLayout rl_web_mask_view;
    public SPWebView my_web_view;

    /**
     * Both must be assigned before updateUI. With a null material_outline every text is empty,
     * qa_key stays empty and the mark area is hidden.
     */
    public Activity parent_activity;
    public OutlineBean material_outline;

    // properties
    public String subject_selected = "";
    public String module_selected = "qa";
    private String qa_key = "";
    /**
     * One-based number of the correct choice taken from the "answer=" entry of the outline format;
     * it is -1 when the format has no such entry.
     */
    private int seq_answer;

    /**
     * above_url comes from the outline's weburl and below_url from its imageurl; both are refilled
     * on every updateImageArea.
     */
    private String above_url = "";
    private String below_url = "";

    private String video_caption;
    private String video_url;
    private String material_desc = "";

    /**
     * Choices parsed from the outline event text, split on "]]"; only the first four are drawn.
     */
    private List<String> selection_list;
    private String selection_text;

    // data
    private AudioManageNewEntity audio_entity;
    public boolean is_audio_pause_by_click = false;
    private boolean is_never_ending = false;
    private boolean is_auto_playing;
    /**
     * Public and not cleared by updateUI or myStatInit. While false, the detail rows, the lower
     * picture and the action link stay hidden; once true, the show-answer button is hidden.
     */
    public boolean is_show_answer = false;
    private List<ParagraphBean> paragraph_list_auto_audio;


    // gesture properties
    private boolean is_need_updown_gesture = true;
    /**
     * Gesture thresholds are read from dimension resources when the view is constructed.
     * handleMotion compares them against the finger's travel in pixels.
     */
    private float Min_Distance_Y_When_UpDown = MyUtil.getResuolt().getDimension(R.dimen.dp10);
    private float Max_Distance_X_When_UpDown = MyUtil.getResuolt().getDimension(R.dimen.dp30);
    private float Min_Distance_X_When_LeftRight = MyUtil.getResuolt().getDimension(R.dimen.dp10);
    private float Max_Distance_Y_When_LeftRight = MyUtil.getResuolt().getDimension(R.dimen.dp120);
    /**
     * Touch-down coordinates from onInterceptTouchEvent, kept until the matching ACTION_UP.
     */
    private float downX = 0;
    private float downY = 0;
    private float moveX1 = -1;
    private float moveY1 = -1;

    // listeners
    private SPListenerHolder.onViewListener viewListener;
    private SPPictureEmbeddedView.onMyListener listener;

    /**
     * Like the other two constructors, this only calls the superclass; no layout exists until
     * initUI runs, either directly or through updateUI.
     */
    public SPQAEmbeddedView(Context context) {
        super(context);
    }

    public SPQAEmbeddedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPQAEmbeddedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Order matters. initUI must come first so the view fields are set. myStatInit makes a redraw
     * start with no choice tapped. updateData must run before updateMarkAreaView because the mark
     * area depends on qa_key. Any exception is logged and swallowed, so a failure partway leaves
     * the earlier areas updated and the later ones stale.
     */
    public void updateUI() {

        try
        {
            // tv_caption doubles as the "already inflated" marker, here and in initUI.
            if (tv_caption == null) initUI();

            myStatInit();
            updateData();
            updateQAArea();
            updateMarkAreaView();
        }
        catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }


    /**
     * Safe to call repeatedly, since it returns once tv_caption is set. Click listeners are
     * attached only to the action link, the four choice items, the show-answer button and the
     * detail mask; onClick dispatches these by view id.
     */
    public void initUI() {

        if (tv_caption != null) return;

        // Inflating with this as the root attaches the layout's children to this view, so the
        // findViewById calls below search inside the card.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.qa_embedded_view, this);
        rl_above_area = (RelativeLayout) findViewById(R.id.rl_above_area);
        rl_above_picture = (RelativeLayout) findViewById(R.id.rl_above_picture);
        iv_above_picture = (ImageView) findViewById(R.id.iv_above_picture);

        rl_below_picture = (RelativeLayout) findViewById(R.id.rl_below_picture);
        iv_below_picture = (ImageView) findViewById(R.id.iv_below_picture);
        rl_below_area = (RelativeLayout) findViewById(R.id.rl_below_area);

        rl_donetext = (RelativeLayout) findViewById(R.id.rl_donetext);
        iv_donetext = (ImageView) findViewById(R.id.iv_donetext);

        tv_caption_bk = (TextView) findViewById(R.id.tv_caption_bk);
        tv_caption = (TextView) findViewById(R.id.tv_caption);

        rl_action = (RelativeLayout) findViewById(R.id.rl_action);
        tv_action = (TextView) findViewById(R.id.tv_action);
        if (rl_action != null) {
            rl_action.setOnClickListener(this);
        }

        rl_selection_area = (RelativeLayout) findViewById(R.id.rl_selection_area);
        rl_selection1 = (RelativeLayout) findViewById(R.id.rl_selection1);
        rl_selection2 = (RelativeLayout) findViewById(R.id.rl_selection2);
        rl_selection3 = (RelativeLayout) findViewById(R.id.rl_selection3);
        rl_selection4 = (RelativeLayout) findViewById(R.id.rl_selection4);

        rl_item1 = (RelativeLayout) findViewById(R.id.rl_item1);
        iv_icon1 = (ImageView) findViewById(R.id.iv_icon1);
        tv_prefix1 = (TextView) findViewById(R.id.tv_prefix1);
        tv_text1 = (TextView) findViewById(R.id.tv_text1);
        if (rl_item1 != null) {
            rl_item1.setOnClickListener(this);
        }
        rl_item2 = (RelativeLayout) findViewById(R.id.rl_item2);
        iv_icon2 = (ImageView) findViewById(R.id.iv_icon2);
        tv_prefix2 = (TextView) findViewById(R.id.tv_prefix2);
        tv_text2 = (TextView) findViewById(R.id.tv_text2);
        if (rl_item2 != null) {
            rl_item2.setOnClickListener(this);
        }
        rl_item3 = (RelativeLayout) findViewById(R.id.rl_item3);
        iv_icon3 = (ImageView) findViewById(R.id.iv_icon3);
        tv_prefix3 = (TextView) findViewById(R.id.tv_prefix3);
        tv_text3 = (TextView) findViewById(R.id.tv_text3);
        if (rl_item3 != null) {
            rl_item3.setOnClickListener(this);
        }
        rl_item4 = (RelativeLayout) findViewById(R.id.rl_item4);
        iv_icon4 = (ImageView) findViewById(R.id.iv_icon4);
        tv_prefix4 = (TextView) findViewById(R.id.tv_prefix4);
        tv_text4 = (TextView) findViewById(R.id.tv_text4);
        if (rl_item4 != null) {
            rl_item4.setOnClickListener(this);
        }
        rl_show_answer = (RelativeLayout) findViewById(R.id.rl_show_answer);
        if (rl_show_answer != null) {
            rl_show_answer.setOnClickListener(this);
        }

        ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
        rl_detail_mask = (RelativeLayout) findViewById(R.id.rl_detail_mask);
        if (rl_detail_mask != null) {
            rl_detail_mask.setOnClickListener(this);
        }

        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
        rlicon_1 = (RelativeLayout) findViewById(R.id.rlicon_1);
        tv_1 = (TextView) findViewById(R.id.tv_1);

        rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
        rlicon_2 = (RelativeLayout) findViewById(R.id.rlicon_2);
        tv_2 = (TextView) findViewById(R.id.tv_2);

        rl_3 = (RelativeLayout) findViewById(R.id.rl_3);
        rlicon_3 = (RelativeLayout) findViewById(R.id.rlicon_3);
        tv_3 = (TextView) findViewById(R.id.tv_3);

        rl_4 = (RelativeLayout) findViewById(R.id.rl_4);
        rlicon_4 = (RelativeLayout) findViewById(R.id.rlicon_4);
        tv_4 = (TextView) findViewById(R.id.tv_4);

        rl_5 = (RelativeLayout) findViewById(R.id.rl_5);
        rlicon_5 = (RelativeLayout) findViewById(R.id.rlicon_5);
        tv_5 = (TextView) findViewById(R.id.tv_5);

        rl_6 = (RelativeLayout) findViewById(R.id.rl_6);
        rlicon_6 = (RelativeLayout) findViewById(R.id.rlicon_6);
        tv_6 = (TextView) findViewById(R.id.tv_6);

        // The lists were just created, so the null checks below always pass. Insertion order 1..6
        // fixes the mapping from detail line index to row.
        rl_list = new ArrayList<>();
        rlicon_list = new ArrayList<>();
        tv_list = new ArrayList<>();
        if (rl_list != null) {
            rl_list.add(rl_1);
            rl_list.add(rl_2);
            rl_list.add(rl_3);
            rl_list.add(rl_4);
            rl_list.add(rl_5);
            rl_list.add(rl_6);
        }
        if (rlicon_list != null) {
            rlicon_list.add(rlicon_1);
            rlicon_list.add(rlicon_2);
            rlicon_list.add(rlicon_3);
            rlicon_list.add(rlicon_4);
            rlicon_list.add(rlicon_5);
            rlicon_list.add(rlicon_6);
        }
        if (tv_list != null) {
            tv_list.add(tv_1);
            tv_list.add(tv_2);
            tv_list.add(tv_3);
            tv_list.add(tv_4);
            tv_list.add(tv_5);
            tv_list.add(tv_6);
        }

        // The MarkAreaView inside this container is looked up later, in initMarkAreaView, on the
        // first updateMarkAreaView that has a qa_key.
        rl_mark_area = (RelativeLayout) findViewById(R.id.rl_mark_area);

    }


    /**
     * Clears only the choice flags. Whether the answer is revealed is controlled separately
     * through is_show_answer.
     */
    public void myStatInit() {

         is_item1_clicked = false;
         is_item2_clicked = false;
         is_item3_clicked = false;
         is_item4_clicked = false;
    }


    public void updateData() {

        // qa_key: the part after the second "=" of the object id
        qa_key = "";
        if (material_outline == null) return;
        String path = SPStringUtil.checkNull(material_outline.getObjectid());
        if (SPStringUtil.isEmpty(path)) return;
        String midpart = SPStringUtil.analyzeSecondStringPart(path, "=");
        String rightpart = SPStringUtil.analyzeSecondStringPart(midpart, "=");
        if (SPStringUtil.isEmpty(path)) return;
        qa_key = rightpart;
    }


    /**
     * Returns without drawing if any of the four required views is missing. Every outline string
     * passes through checkNull, so later code works on empty strings rather than nulls.
     */
    public void updateQAArea() {

        if (rl_show_answer == null) return;
        if (tv_caption == null) return;
        if (rl_action == null) return;
        if (tv_action == null) return;

        String caption = "";
        String text = "";
        String clickurl = "";
        String selection = "";
        String format = "";
        if (material_outline != null) {
            caption = SPStringUtil.checkNull(SPLanguageUtil.adjustCharacter(material_outline.getCaption()));
            text = SPStringUtil.checkNull(SPLanguageUtil.adjustCharacter(material_outline.getText()));
            clickurl = SPStringUtil.checkNull(material_outline.getClickurl());
            selection = SPStringUtil.checkNull(material_outline.getEvent());
            format = SPStringUtil.checkNull(material_outline.getFormat());
        }
        selection_text = selection;
        selection_list = SPStringUtil.stringToList(selection_text, "]]");
        // Computed from the unmodified format, before the colour substitution below.
        seq_answer = analyzeSeqAnswer(format);

        tv_caption.setText(caption);
        // The substitution applies only to the caption styling: a "brown=" style in the format is
        // drawn with "yellow=" on the caption.
        format = format.replace("brown=", "yellow=");
        ParagraphViewHolder.adjustTextUI(tv_caption, null, null, caption, format, R.color.colorWhiteFull);
        // The show-answer button appears only for an unrevealed card that has no choices. When
        // choices exist, tapping the correct one is the way to reveal the answer.
        if (is_show_answer) {
            rl_show_answer.setVisibility(View.GONE);
        }
        else if (material_outline == null) {
            rl_show_answer.setVisibility(View.GONE);
        }
        else {
            if (!SPStringUtil.isEmpty(selection)) {
                rl_show_answer.setVisibility(View.GONE);
            }
            else {
                rl_show_answer.setVisibility(View.VISIBLE);
            }
        }


        // Each sub-area reads is_show_answer itself, so calling this method again after
        // clickShowAnswer flips all of them together.
        updateSelectionArea();
        updateDetailTextArea(text);
        updateImageArea();

        // The link is shown only after the answer is revealed and only when the outline has a
        // click url; the label is a fixed underlined string.
        if (!is_show_answer) {
            rl_action.setVisibility(View.GONE);
        }
        else if (SPStringUtil.isEmpty(clickurl)) {
            rl_action.setVisibility(View.GONE);
        }
        else {
            rl_action.setVisibility(View.VISIBLE);
            tv_action.setText("参考链接");
            SPViewUtil.underlineTextView(tv_action, true);
        }

    }

    /**
     * Before the reveal, the detail block is hidden and nothing else runs. After it, the text is
     * split on "]]" and each piece fills one row. All six rows are hidden first so that rows left
     * from a previous, longer question do not stay visible.
     */
    public void updateDetailTextArea(String text) {

        if (is_show_answer) {
            ll_detail.setVisibility(View.VISIBLE);
        }
        else {
            ll_detail.setVisibility(View.GONE);
            return;
        }
        if (ll_detail == null) return;

        List<String> text_list = SPStringUtil.stringToList(text, "]]");
        if (text_list == null) {
            ll_detail.setVisibility(View.GONE);
            return;
        }

        for (int i = 0; i < rl_list.size(); i++) {

            RelativeLayout rl = rl_list.get(i);
            if (rl != null) {
                rl.setVisibility(View.GONE);
            }
        }

        for (int i = 0; i < text_list.size(); i++) {

            String item_text = SPStringUtil.checkNull(text_list.get(i));
            String item_format = "";

            // an item may carry its own format after "##"
            if (item_text.contains("##")) {
                String item_text_part = SPStringUtil.analyzeFirstStringPart(item_text, "##");
                item_text_part = SPStringUtil.checkNull(item_text_part);
                String item_text_format = SPStringUtil.analyzeSecondStringPartWithNull(item_text, "##");
                item_format = SPStringUtil.checkNull(item_text_format);
                item_format = SPStringUtil.checkNull(SPLanguageUtil.adjustFormatText(item_format));

                item_text = item_text_part;
            }


            // This guard skips pieces beyond the sixth, since no row exists for them.
            if (rl_list.size() > i && tv_list.size() > i) {
                RelativeLayout rl = rl_list.get(i);
                if (rl != null) {
                    rl.setVisibility(View.VISIBLE);
                }
                RelativeLayout rlicon = rlicon_list.get(i);
                if (rlicon != null) {
                    // The "plainlist=" marker only switches the row's icon on; it is removed
                    // before the text is displayed.
                    if (item_text.startsWith("plainlist=")) {
                        rlicon.setVisibility(View.VISIBLE);
                    }
                    else {
                        rlicon.setVisibility(View.GONE);
                    }
                }

                item_text = item_text.replace("plainlist=", "");
                item_text = item_text.trim();
                ParagraphViewHolder.adjustTextUI(tv_list.get(i), null, null, item_text, item_format, R.color.TextColorOfBlack);
            }

        }
    }

    /**
     * The upper picture depends only on weburl and shows even before the answer is revealed. The
     * lower picture needs both the reveal and a non-empty imageurl. Both pictures use bk_black as
     * the placeholder while loading.
     */
    public void updateImageArea() {

        if (rl_above_picture == null) return;
        if (rl_below_picture == null) return;
        if (iv_above_picture == null) return;
        if (iv_below_picture == null) return;

        above_url = "";
        below_url = "";
        if (material_outline != null) {
            above_url = SPStringUtil.checkNull(material_outline.getWeburl());
            below_url = SPStringUtil.checkNull(material_outline.getImageurl());
        }

        if (SPStringUtil.isEmpty(above_url)) {
            rl_above_picture.setVisibility(View.GONE);
        }
        else {
            rl_above_picture.setVisibility(View.VISIBLE);
            SPViewUtil.loadImageSrcWithGIF(iv_above_picture, above_url, R.mipmap.bk_black);
        }

        if (!is_show_answer) {
            rl_below_picture.setVisibility(View.GONE);
        }
        else if (SPStringUtil.isEmpty(below_url)) {
            rl_below_picture.setVisibility(View.GONE);
        }
        else {
            rl_below_picture.setVisibility(View.VISIBLE);
            SPViewUtil.loadImageSrcWithGIF(iv_below_picture, below_url, R.mipmap.bk_black);
        }

    }

    /**
     * A reduced variant that sets only the first choice's visibility and text, without letters,
     * colours or icons.
     */
    public void updateSelectionArea2() {

        if (rl_item1 == null) return;
        if (tv_text1 == null) return;

        if (selection_list == null) {
            rl_item1.setVisibility(View.GONE);
            return;
        }
        if (selection_list.size() >= 1) {

            rl_item1.setVisibility(View.VISIBLE);
            String selection_item1 = SPStringUtil.checkNull(SPStringUtil.checkNull(selection_list.get(0)));

            tv_text1.setText(selection_item1);
        }

    }

    /**
     * The whole area is hidden only when selection_list is null. Otherwise, with three choices for
     * example, items 1 to 3 are shown with letters A, B and C, and item 4 stays GONE from the
     * reset just above.
     */
    public void updateSelectionArea() {

        if (rl_selection_area == null) return;

        if (selection_list == null) {
            rl_selection_area.setVisibility(View.GONE);
            return;
        }
        rl_selection_area.setVisibility(View.VISIBLE);

        if (rl_item1 == null) return;
        if (rl_item2 == null) return;
        if (rl_item3 == null) return;
        if (rl_item4 == null) return;

        rl_item1.setVisibility(View.GONE);
        rl_item2.setVisibility(View.GONE);
        rl_item3.setVisibility(View.GONE);
        rl_item4.setVisibility(View.GONE);

        if (selection_list.size() >= 1) {

            rl_item1.setVisibility(View.VISIBLE);
            updateSelectionItem(rl_item1, iv_icon1, tv_prefix1, tv_text1, 1, is_item1_clicked, "A", SPStringUtil.checkNull(selection_list.get(0)));
        }
        if (selection_list.size() >= 2) {

            rl_item2.setVisibility(View.VISIBLE);
            updateSelectionItem(rl_item2, iv_icon2, tv_prefix2, tv_text2, 2, is_item2_clicked, "B", SPStringUtil.checkNull(selection_list.get(1)));
        }
        if (selection_list.size() >= 3) {

            rl_item3.setVisibility(View.VISIBLE);
            updateSelectionItem(rl_item3, iv_icon3, tv_prefix3, tv_text3, 3, is_item3_clicked, "C", SPStringUtil.checkNull(selection_list.get(2)));
        }
        if (selection_list.size() >= 4) {

            rl_item4.setVisibility(View.VISIBLE);
            updateSelectionItem(rl_item4, iv_icon4, tv_prefix4, tv_text4, 4, is_item4_clicked, "D", SPStringUtil.checkNull(selection_list.get(3)));
        }

    }

    /**
     * Untapped choices are grey with no icon. Tapped choices show the icon: brown text with
     * icon_word_done when seq equals seq_answer, black text with icon_delete_brown otherwise.
     * Example: seq_answer is 2 and the user taps A, so A turns black with the delete icon while B
     * stays grey.
     */
    public void updateSelectionItem(RelativeLayout item, ImageView iv_icon, TextView tv_prefix, TextView tv_text, int seq, boolean is_item_clicked, String caption, String details) {

        if (iv_icon == null) return;
        if (tv_prefix == null) return;
        if (tv_text2 == null) return;

        tv_prefix.setText(SPStringUtil.checkNull(caption));
        tv_text.setText(SPStringUtil.checkNull(details));

        if (is_item_clicked) {

            item.setBackgroundResource(R.drawable.selection_rect);
            iv_icon.setVisibility(View.VISIBLE);
            if (seq == seq_answer) {
                tv_prefix.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
                tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
                SPViewUtil.loadImageSrcWithGIF(iv_icon, "", R.mipmap.icon_word_done);
            }
            else {
                tv_prefix.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
                tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
                SPViewUtil.loadImageSrcWithGIF(iv_icon, "", R.mipmap.icon_delete_brown);
            }

        }
        else {
            item.setBackgroundResource(R.drawable.selection_rect);
            tv_prefix.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
            iv_icon.setVisibility(View.GONE);
        }
    }

    /**
     * A wrong tap marks that choice and redraws the choices. A correct tap sets all four flags
     * before clickShowAnswer, so the redraw inside updateQAArea shows the right and wrong state of
     * every choice, and then the sound is played. With seq_answer -1, no tap matches and the
     * answer is never revealed this way.
     */
    public void clickMySelectionItem(int seq) {

        if (seq == 1) {
            is_item1_clicked = true;
        }
        else if (seq == 2) {
            is_item2_clicked = true;
        }
        else if (seq == 3) {
            is_item3_clicked = true;
        }
        else if (seq == 4) {
            is_item4_clicked = true;
        }

        updateSelectionArea();

        if (seq > 0) {
            if (seq == seq_answer) {
                is_item1_clicked = true;
                is_item2_clicked = true;
                is_item3_clicked = true;
                is_item4_clicked = true;
                clickShowAnswer();
                updateAutoAudioEntity(0);
            }
        }
    }

    /**
     * Creates the audio entity on first use; otherwise it stops the download and playback in
     * progress and resets the entity. The loop flags are then cleared so the list plays once.
     * Playback starts at index 0 only when the list is non-empty.
     */
    private void updateAutoAudioEntity(int total_time) {

        if (audio_entity == null) {
            initAudioManagementEntity();
        }
        else {
            audio_entity.stopDownload();
            audio_entity.stopAudioPlay();
            audio_entity.statInit();
        }
        audio_entity.updateEntity();
        audio_entity.is_never_endding = false;
        audio_entity.is_all_cycle = false;
        audio_entity.is_one_cycle = false;

        paragraph_list_auto_audio = makeParagraphListAutoAudio(is_never_ending);

        audio_entity.paragraph_list = paragraph_list_auto_audio;
        if (paragraph_list_auto_audio != null && paragraph_list_auto_audio.size() > 0) {
            audio_entity.clickPlayOrPause(0);
        }
    }

    private void initAudioManagementEntity() {

        audio_entity = new AudioManageNewEntity();
        if (audio_entity == null) return;
        audio_entity.parent_activity = parent_activity;
    }

    /**
     * Static; builds the playlist from the current subject's stored right-answer sound. When that
     * setting is empty, a built-in sound string is used instead. The list is then run through the
     * same text analysis and type check as other paragraph lists.
     */
    public static List<ParagraphBean> makeParagraphListAutoAudio(boolean is_never_ending) {

        List<ParagraphBean> paragraph_list_auto_audio = new ArrayList<>();

        String subject = SettingEntity.loadSubject();
        String right_answer_sound = SettingEntity.loadSoundAnswerRight(subject);
        if (SPStringUtil.isEmpty(right_answer_sound)) {
            right_answer_sound = "gw-sound=喝彩掌声 开场掌声声音音效";
        }
        SPLanguageUtil.addAudioVoidParagraph(paragraph_list_auto_audio, right_answer_sound, 0, false);

        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_auto_audio);
        ParagraphAreaView.checkParagraphListType(paragraph_list_auto_audio);

        return paragraph_list_auto_audio;
    }

    /**
     * Returns -1 for an empty format. The format is split with stringToListWithFormat, and each
     * trimmed "answer=" entry overwrites seq, so the last one wins. Example: "answer=3" yields 3.
     */
    public int analyzeSeqAnswer(String format) {

        if (SPStringUtil.isEmpty(format)) return -1;

        int seq = -1;

        List<String> format_list = SPStringUtil.stringToListWithFormat(format);
        if (format_list != null) {

            for (int i = 0; i < format_list.size(); i++) {

                String format_item = SPStringUtil.checkNull(format_list.get(i));
                format_item = format_item.trim();
                if (SPStringUtil.isEmpty(format_item)) continue;

                if (format_item.startsWith("answer=")) {

                    format_item = format_item.replace("answer=", "");
                    format_item = format_item.trim();
                    int format_item_int = SPStringUtil.toInteger(format_item);
                    seq = format_item_int;
                }
            }
        }

        return seq;
    }

    /**
     * Forwards an arbitrary event and caption to viewListener with seq 0; does nothing while no
     * listener is set.
     */
    public void clickMore(String event_key, String caption) {

        if (viewListener != null) {
            viewListener.onClickItem(event_key, caption, 0);
        }
    }

    /**
     * Turns the outline's click url, caption and stat into an outline list and opens it in a web
     * activity hosted by parent_activity. With an empty url, it shows the unsuccessful-operation
     * hint instead.
     */
    public void clickAction() {

        String clickurl = "";
        String clickcaption = "";
        String clickstat = "";
        if (material_outline != null) {
            clickurl = SPStringUtil.checkNull(material_outline.getClickurl());
            clickcaption = SPStringUtil.checkNull(material_outline.getClickcaption());
            clickstat = SPStringUtil.checkNull(material_outline.getClickstat());
        }
        if (!SPStringUtil.isEmpty(clickurl)) {

            List<OutlineBean> outline_list = SPPictureEmbeddedView.analyzeProfileList(clickurl, clickcaption, clickstat);
            SPViewUtil.openWebMultiActivity(parent_activity, outline_list, false);
        }
        else {
            ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
        }
    }

    /**
     * Reports a tap on the card to viewListener with a fixed event name and seq -1.
     */
    public void clickOutline() {

        if (viewListener != null) {
            viewListener.onClickItem("event-qaitem-singleclick", "", -1);
        }
    }

    /**
     * Redraws only the QA areas; the mark area and the badge are left as they were.
     */
    private void clickShowAnswer() {

        is_show_answer = true;
        updateQAArea();
    }

    /**
     * Hidden when qa_key is empty. The MarkAreaView is created lazily, and its four flags are
     * copied from storage so the buttons match the saved state. It is used in four-button mode,
     * without the next or tag controls. Each mark handler calls this method again after writing.
     */
    public void updateMarkAreaView() {

        if (rl_mark_area == null) return;
        if (SPStringUtil.isEmpty(qa_key)) {
            rl_mark_area.setVisibility(View.GONE);
            return;
        }
        rl_mark_area.setVisibility(View.VISIBLE);

        if (mark_area_view == null) {

            initMarkAreaView();

            // If the layout has no MarkAreaView, the container stays visible but is left unfilled.
            if (mark_area_view == null) return;
        }

        boolean is_master = SPQAEmbeddedView.isMaster(subject_selected, module_selected, qa_key);
        boolean is_simple = SPQAEmbeddedView.isSimple(subject_selected, module_selected, qa_key);
        boolean is_part = SPQAEmbeddedView.isPart(subject_selected, module_selected, qa_key);
        boolean is_focus = SPQAEmbeddedView.isFocus(subject_selected, module_selected, qa_key);

        if (is_master || is_simple || is_part || is_focus) {
            is_marked = true;
        }
        else {
            is_marked = false;
        }

        mark_area_view.isMaster = is_master;
        mark_area_view.isSimple = is_simple;
        mark_area_view.isPart = is_part;
        mark_area_view.isFocus = is_focus ;

        mark_area_view.is_show_next = false;
        mark_area_view.is_show_tag = false;
        mark_area_view.is_four_button = true;

        mark_area_view.sentence_chn = qa_key;
        mark_area_view.updateUI();

        ParagraphAreaAdapter.updateDoneTextAreaBy4(rl_donetext, iv_donetext, is_master, is_simple, is_part, is_focus);
    }

    /**
     * Wires the MarkAreaView's callbacks back into clickItemByMarkAreaView and hands it
     * parent_activity; runs at most once because of the null check at the top.
     */
    private void initMarkAreaView() {

        if (mark_area_view != null) return;
        mark_area_view = (MarkAreaView) findViewById(R.id.mark_area_view);
        if (mark_area_view == null) return;
        mark_area_view.parent_activity = parent_activity;
        mark_area_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String text_caption, int seq) {

                clickItemByMarkAreaView(event, text_caption, seq);
            }
        });

    }

    /**
     * Maps the four mark-button event names to their handlers; empty or unrecognised events are
     * ignored.
     */
    public void clickItemByMarkAreaView(String event, String text_caption, int seq) {

        event = SPStringUtil.checkNull(event);
        if (!SPStringUtil.isEmpty(event)) {
            if (event.equals("event-master-singleclick")) {
                clickMarkMaster();
            }
            else if (event.equals("event-simple-singleclick")) {
                clickMarkSimple();
            }
            else if (event.equals("event-part-singleclick")) {
                clickMarkPart();
            }
            else if (event.equals("event-focus-singleclick")) {
                clickMarkFocus();
            }
        }
    }

    /**
     * Writes the mark through the static helper, then redraws so the buttons and the badge reflect
     * the stored state.
     */
    private void clickMarkMaster() {

        clickMaster(subject_selected, module_selected, qa_key);
        updateMarkAreaView();
    }

    private void clickMarkSimple() {

        clickSimple(subject_selected, module_selected, qa_key);
        updateMarkAreaView();
    }

    private void clickMarkPart() {

        clickPart(subject_selected, module_selected, qa_key);
        updateMarkAreaView();
    }

    private void clickMarkFocus() {

        clickFocus(subject_selected, module_selected, qa_key);
        updateMarkAreaView();
    }

    /**
     * Static, so the mark can be set without an instance. The upload flag is set here and again
     * inside markMaster.
     */
    public static void clickMaster(String subject, String module, String qa_key) {

        markMaster(subject, module, qa_key);
        SettingEntity.setIsNeedUploadUserData(subject, true);
    }

    /**
     * Stores qa_key under category "statistic-done" with tag "simple"; markSimple uses "known",
     * markPart "part" and markFocus "focus". An empty key writes nothing.
     */
    public static void markMaster(String subject, String module, String qa_key) {

        if (SPStringUtil.isEmpty(qa_key)) return;
        List<String> qa_key_list = new ArrayList<>();
        qa_key_list.add(qa_key);
        StatisticEntity.markObjectBatch(subject, qa_key_list, module, "statistic-done", "simple");
        SettingEntity.setIsNeedUploadUserData(subject, true);
    }

    /**
     * Reads the same category and tag pair that markMaster writes.
     */
    public static boolean isMaster(String subject, String module, String qa_key) {

        return StatisticEntity.isObjectMarked(subject, module, "statistic-done", qa_key, "simple");
    }

    public static void clickSimple(String subject, String module, String qa_key) {

        markSimple(subject, module, qa_key);
        SettingEntity.setIsNeedUploadUserData(subject, true);
    }

    /**
     * Uses tag "known" for the simple mark; isSimple queries the same pair.
     */
    public static void markSimple(String subject, String module, String qa_key) {

        if (SPStringUtil.isEmpty(qa_key)) return;
        List<String> qa_key_list = new ArrayList<>();
        qa_key_list.add(qa_key);
        StatisticEntity.markObjectBatch(subject, qa_key_list, module, "statistic-done", "known");
        SettingEntity.setIsNeedUploadUserData(subject, true);
    }

    public static boolean isSimple(String subject, String module, String qa_key) {

        return StatisticEntity.isObjectMarked(subject, module, "statistic-done", qa_key, "known");
    }

    public static void clickPart(String subject, String module, String qa_key) {

        markPart(subject, module, qa_key);
        SettingEntity.setIsNeedUploadUserData(subject, true);
    }

    public static void markPart(String subject, String module, String qa_key) {

        if (SPStringUtil.isEmpty(qa_key)) return;
        List<String> qa_key_list = new ArrayList<>();
        qa_key_list.add(qa_key);
        StatisticEntity.markObjectBatch(subject, qa_key_list, module, "statistic-done", "part");
        SettingEntity.setIsNeedUploadUserData(subject, true);
    }

    public static boolean isPart(String subject, String module, String qa_key) {

        return StatisticEntity.isObjectMarked(subject, module, "statistic-done", qa_key, "part");
    }

    public static void clickFocus(String subject, String module, String qa_key) {

        markFocus(subject, module, qa_key);
        SettingEntity.setIsNeedUploadUserData(subject, true);
    }

    public static void markFocus(String subject, String module, String qa_key) {

        if (SPStringUtil.isEmpty(qa_key)) return;
        List<String> qa_key_list = new ArrayList<>();
        qa_key_list.add(qa_key);
        StatisticEntity.markObjectBatch(subject, qa_key_list, module, "statistic-done", "focus");
        SettingEntity.setIsNeedUploadUserData(subject, true);

    }

    /**
     * Unlike the other three queries, this one returns false for an empty key without consulting
     * StatisticEntity.
     */
    public static boolean isFocus(String subject, String module, String qa_key) {

        if (SPStringUtil.isEmpty(qa_key)) return false;
        return StatisticEntity.isObjectMarked(subject, module, "statistic-done", qa_key, "focus");
    }


    /**
     * Called from onPause, so audio and the web view stop when the host forwards its pause.
     */
    public void stopAll() {

        stopAutoAudio();
        stopWebView();
    }

    /**
     * Same stop-and-reset steps as in updateAutoAudioEntity, but the entity is kept so the next
     * correct answer can reuse it.
     */
    public void stopAutoAudio() {

        if (audio_entity != null) {
            audio_entity.stopDownload();
            audio_entity.stopAudioPlay();
            audio_entity.statInit();
        }
    }

    /**
     * Does nothing while my_web_view is null.
     */
    public void stopWebView() {

        if (my_web_view != null) {
            my_web_view.onStopWebView();
        }
    }

    /**
     * Only views registered in initUI reach this method. Exceptions from a handler are logged and
     * swallowed so that a tap cannot crash the host.
     */
    @Override
    public void onClick(View v) {

        try {

            int id = v.getId();
            switch (id) {

                case R.id.rl_item1:
                    clickMySelectionItem(1);
                    break;
                case R.id.rl_item2:
                    clickMySelectionItem(2);
                    break;
                case R.id.rl_item3:
                    clickMySelectionItem(3);
                    break;
                case R.id.rl_item4:
                    clickMySelectionItem(4);
                    break;
                case R.id.rl_show_answer:
                    clickShowAnswer();
                    break;
                case R.id.rl_action:
                    clickAction();
                    break;
                case R.id.rl_detail_mask:
                    clickDetailMask();
                    break;
            }

        }
        catch (Exception e) {
            LogUtil.printError(e.toString());
        }

    }

    private void clickDetailMask() {



    }





    public void onResume() {



    }

    /**
     * The host screen must call this itself; the view does not receive the activity lifecycle on
     * its own.
     */
    public void onPause() {

        stopAll();
    }


    public void onDestroy() {

    }






    /**
     * Returns false when is_need_updown_gesture is off. Otherwise it only observes DOWN and MOVE.
     * On UP it returns handleMotion's verdict; a true value makes Android cancel the touch for the
     * child under the finger, so a vertical swipe that starts over a choice is not also taken as a
     * tap.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (!is_need_updown_gesture) return false;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:

                float upX = ev.getX();
                float upY = ev.getY();
                float moveX = upX;
                float moveY = upY;

                boolean is_intercept = handleMotion(downX, downY, moveX, moveY);
                return is_intercept;
            case MotionEvent.ACTION_MOVE:

                float moveX3 = ev.getX();
                float moveY3 = ev.getY();
                if (moveX1 == -1) {
                    moveX1 = moveX3;
                    moveY1 = moveY3;
                }
                else {
                    moveX1 = -1;
                    moveY1 = -1;
                }
                break;
        }

        return false;
    }

    /**
     * Example: down at (100,100) and up at (110,180) give distance_x 10 and distance_y 80. If 80
     * px exceeds the dp10 threshold, the move counts as vertical. Horizontal moves and short taps
     * return false, so children keep them.
     */
    public boolean handleMotion(float downX, float downY, float moveX, float moveY) {

        float distance_x = Math.abs(moveX - downX);
        float distance_y = Math.abs(moveY - downY);
        boolean is_updown = distance_y > Min_Distance_Y_When_UpDown && (distance_x < distance_y);
        boolean is_leftright = distance_x > Min_Distance_X_When_LeftRight && (distance_y < distance_x);

        if (is_updown) {

            return handleMotionByUpDown(downX, downY, moveX, moveY);
        }
        else if (is_leftright) {

            return false;
        }

        return false;
    }

    public boolean handleMotionByUpDown(float downX, float downY, float moveX, float moveY) {

        // Screen y grows downward, so an end point at or above the start (moveY <= downY) counts
        // as an upward swipe.
        boolean is_up = moveY > downY ? false : true;
        try {
            if (is_up) {
                slideUpwards();
            }
            else {
                slideDownwards();
            }
            // The swipe is consumed whether or not the callback throws, since both paths return
            // true.
            return true;

        }
        catch (Exception e) {
            LogUtil.printError(e.toString());

        }

        return true;
    }

    public void slideUpwards() {

        if (listener != null) {
            listener.onSlideUpwards();
        }

    }

    public void slideDownwards() {

        if (listener != null) {
            listener.onSlideDownwards();
        }

    }


    public boolean handleMotionByLeftRight(float downX, float downY, float moveX, float moveY) {

        boolean is_right = moveX < downX ? false : true;
        try {
            if (is_right) {
                slideToLeft();
            }
            else {
                slideToRight();
            }
            return true;

        }
        catch (Exception e) {
            LogUtil.printError(e.toString());

        }

        return true;
    }

    public void slideToLeft() {

        if (listener != null) {
            listener.onSlideToLeft();
        }
    }

    public void slideToRight() {

        if (listener != null) {
            listener.onSlideToRight();
        }
    }









    // listener
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {

        // Replaces any earlier listener; clickMore and clickOutline report to whichever listener
        // is set at the time.
        viewListener = listener;
    }

    public void setOnMyListener(SPPictureEmbeddedView.onMyListener listener) {

        // When this is null, vertical swipes are still intercepted and consumed, but no slide
        // callback is made.
        this.listener = listener;
    }

}
