/*
 * Shows one question-and-answer card inside a RelativeLayout: a caption, up to four lettered
 * choices, an upper image, a lower answer image, up to six detail rows, a reference link and a
 * four-button marking strip. updateUI runs one refresh in a fixed order. It binds views once,
 * clears the per-choice click flags, derives the marking key from the outline's object id, redraws
 * the QA area, then the marking strip. A correct choice or the show-answer button sets
 * is_show_answer and redraws, which reveals the detail rows and the lower image; a correct choice
 * also plays a cheer sound. Vertical swipes caught while intercepting touches go to the
 * onMyListener, and the static helpers store four kinds of marks per key through StatisticEntity.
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
 * Callers set material_outline, subject_selected, module_selected and parent_activity before
 * calling updateUI, because the data parsing, the mark helpers and the audio and web actions read
 * these public fields.
 */
public class SPQAEmbeddedViewError1 extends RelativeLayout implements View.OnClickListener{
    private int background_color = 0;

    /**
     * Receives the slide callbacks; when it is null a vertical swipe is still intercepted but
     * nobody is notified.
     */
    private SPPictureEmbeddedView.onMyListener listener;
    public Activity parent_activity;
    public boolean is_audio_pause_by_click = false;

    /**
     * Passed to makeParagraphListAutoAudio whenever the cheer sound list is rebuilt; nothing in
     * this class sets it to true.
     */
    private boolean is_never_ending = false;
    /**
     * Once true, the show-answer button stays hidden and the detail rows and lower picture can
     * show. clickShowAnswer sets it, and updateUI does not clear it, so a reused card stays
     * revealed until a caller resets it.
     */
    public boolean is_show_answer = false;

    //视图
    public RelativeLayout rl_above_area;
    private RelativeLayout rl_above_picture;
    private ImageView iv_above_picture;
    private RelativeLayout rl_below_picture;
    private ImageView iv_below_picture;
    public RelativeLayout rl_below_area;

    private RelativeLayout rl_donetext;
    private ImageView iv_donetext;
    public TextView tv_caption_bk;
    public TextView tv_caption;
    public RelativeLayout rl_action;
    public TextView tv_action;

    private RelativeLayout rl_selection_area;

    private RelativeLayout rl_selection1;
    private ParagraphSelectionView selection_view_1;
    private RelativeLayout rl_selection2;
    private ParagraphSelectionView selection_view_2;
    private RelativeLayout rl_selection3;
    private ParagraphSelectionView selection_view_3;
    private RelativeLayout rl_selection4;
    private ParagraphSelectionView selection_view_4;

    private RelativeLayout rl_item1;
    private ImageView iv_icon1;
    private TextView tv_prefix1;
    private TextView tv_text1;
    private RelativeLayout rl_item2;
    private ImageView iv_icon2;
    private TextView tv_prefix2;
    private TextView tv_text2;
    private RelativeLayout rl_item3;
    private ImageView iv_icon3;
    private TextView tv_prefix3;
    private TextView tv_text3;
    private RelativeLayout rl_item4;
    private ImageView iv_icon4;
    private TextView tv_prefix4;
    private TextView tv_text4;
    private RelativeLayout rl_show_answer;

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
     * Parallel lists of the six detail rows, their bullet icons and their text views. Index i in
     * each list refers to the same row, so updateDetailTextArea can fill row i from the i-th
     * detail segment.
     */
    private List<RelativeLayout> rl_list;
    private List<RelativeLayout> rlicon_list;
    private List<TextView> tv_list;

    private RelativeLayout rl_mark_area;
    private MarkAreaView mark_area_view;
    public SPWebView my_web_view;
    public RelativeLayout rl_web_view_container;
    private RelativeLayout rl_web_mask_view;

    private String video_url;
    private String video_caption;

    //数据
    public OutlineBean material_outline;
    private SPQASelectionView qa_selection_view;
    /**
     * Created on the first correct pick and reused afterwards; stopAutoAudio, and through it
     * onPause, stops it only if it exists.
     */
    private AudioManageNewEntity audio_entity;
    private List<ParagraphBean> paragraph_list_auto_audio;

    /**
     * True when at least one of the four marks is stored for qa_key; recomputed on every
     * updateMarkAreaView.
     */
    private boolean is_marked = false;

    public String subject_selected = "";
    public String module_selected = "qa";
    /**
     * Derived in updateData from the outline object id. While it is empty the mark strip is
     * hidden, and the mark helpers store nothing.
     */
    private String qa_key = "";
    /**
     * The upper image comes from the outline's weburl and the lower answer image from its
     * imageurl; both are reset to empty on each updateImageArea.
     */
    private String above_url = "";
    private String below_url = "";
    private String material_desc = "";
    // 选择题
    private List<String> selection_list;
    private String selection_text;
    /**
     * 1-based number of the correct choice, read from the answer= entry of the format string, or
     * -1 when there is none, so that no row then matches.
     */
    private int seq_answer;
    /**
     * Per-choice reveal flags: a set flag shows that row's verdict icon. myStatInit clears them on
     * each updateUI, and a correct pick sets all four so that every row shows its verdict.
     */
    private boolean is_item1_clicked;
    private boolean is_item2_clicked;
    private boolean is_item3_clicked;
    private boolean is_item4_clicked;
    // 以下用来判断是否上划与下划
    private boolean is_need_updown_gesture = true;
    /**
     * These thresholds are read from dimension resources when the view is built, so they are in
     * pixels for the current display; handleMotion compares the vertical travel against
     * Min_Distance_Y_When_UpDown.
     */
    private float Min_Distance_Y_When_UpDown = MyUtil.getResuolt().getDimension(R.dimen.dp10);   // When the gesture is recognized as slipping up / down,the min Move-Distance.
    private float Max_Distance_X_When_UpDown = MyUtil.getResuolt().getDimension(R.dimen.dp30);   // When the gesture is recognized as slipping up / down ,the max Move-Distance.
    private float Min_Distance_X_When_LeftRight = MyUtil.getResuolt().getDimension(R.dimen.dp10); // When the gesture is recognized as slipping left / right,the min Move-Distance.
    private float Max_Distance_Y_When_LeftRight = MyUtil.getResuolt().getDimension(R.dimen.dp120); // When the gesture is recognized as slipping left / right,the max Move-Distance.
    /**
     * Touch-down point saved on ACTION_DOWN and compared with the ACTION_UP point to classify the
     * gesture.
     */
    private float downX = 0;
    private float downY = 0;
    private float moveX1 = -1;
    private float moveY1 = -1;
    private boolean is_auto_playing;
    /**
     * Receives the events forwarded by clickMore and clickOutline; when it is null they are
     * dropped.
     */
    private SPListenerHolder.onViewListener viewListener;
    /**
     * init
     * @param context
     */
    public SPQAEmbeddedViewError1(Context context) {
        // None of the constructors inflate the layout; initUI binds the views when updateUI first
        // runs.
        super(context);
    }

    /**
     * init.
     * @param context
     * @param attr
     */
    public SPQAEmbeddedViewError1(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * init.
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public SPQAEmbeddedViewError1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Update the UI,for example Erase all And reload them.
     */
    public void updateUI() {
        // The steps run in this order for two reasons: updateMarkAreaView reads the qa_key set by
        // updateData, and updateQAArea draws the choice rows from the flags cleared by myStatInit.
        // An exception in any step is logged, and the remaining steps are skipped.
        try {
            // tv_caption serves as the marker that the layout is already inflated, so repeated
            // refreshes do not inflate it again.
            if (tv_caption == null) {
                initUI();
            }
            myStatInit();
            updateData();
            updateQAArea();
            updateMarkAreaView();
        } catch (Exception e) { LogUtil.printError(e.toString()); }
    }

    /**
     * onResume
     */
    public void onResume() {

    }

    /**
     * 初始化控件
     */
    public void initUI() {
        if (tv_caption != null) { return; }
        // Inflates with the application context and attaches the layout directly to this view as
        // its root.
        Context context = MyApplication.getContext();
        LayoutInflater.from(context).inflate(R.layout.qa_embedded_view, this);

        //上面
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
        // Each clickable area registers this view as its listener, and onClick routes the tap by
        // view id.
        if (rl_action != null) { rl_action.setOnClickListener(this); }

        rl_selection_area = (RelativeLayout) findViewById(R.id.rl_selection_area);
        rl_selection1 = (RelativeLayout) findViewById(R.id.rl_selection1);
        rl_selection2 = (RelativeLayout) findViewById(R.id.rl_selection2);
        rl_selection3 = (RelativeLayout) findViewById(R.id.rl_selection3);
        rl_selection4 = (RelativeLayout) findViewById(R.id.rl_selection4);

        rl_item1 = (RelativeLayout) findViewById(R.id.rl_item1);
        iv_icon1 = (ImageView) findViewById(R.id.iv_icon1);
        tv_prefix1 = (TextView) findViewById(R.id.tv_prefix1);
        tv_text1 = (TextView) findViewById(R.id.tv_text1);
        if (rl_item1 != null) { rl_item1.setOnClickListener(this); }
        rl_item2 = (RelativeLayout) findViewById(R.id.rl_item2);
        iv_icon2 = (ImageView) findViewById(R.id.iv_icon2);
        tv_prefix2 = (TextView) findViewById(R.id.tv_prefix2);
        tv_text2 = (TextView) findViewById(R.id.tv_text2);
        if (rl_item2 != null) { rl_item2.setOnClickListener(this); }
        rl_item3 = (RelativeLayout) findViewById(R.id.rl_item3);
        iv_icon3 = (ImageView) findViewById(R.id.iv_icon3);
        tv_prefix3 = (TextView) findViewById(R.id.tv_prefix3);
        tv_text3 = (TextView) findViewById(R.id.tv_text3);
        if (rl_item3 != null) { rl_item3.setOnClickListener(this); }
        rl_item4 = (RelativeLayout) findViewById(R.id.rl_item4);
        iv_icon4 = (ImageView) findViewById(R.id.iv_icon4);
        tv_prefix4 = (TextView) findViewById(R.id.tv_prefix4);
        tv_text4 = (TextView) findViewById(R.id.tv_text4);
        if (rl_item4 != null) { rl_item4.setOnClickListener(this); }

        rl_show_answer = (RelativeLayout) findViewById(R.id.rl_show_answer);
        if (rl_show_answer != null) { rl_show_answer.setOnClickListener(this); }

        ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
        rl_detail_mask = (RelativeLayout) findViewById(R.id.rl_detail_mask);
        if (rl_detail_mask != null) { rl_detail_mask.setOnClickListener(this); }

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

        // The rows are added in order 1 to 6 so that list index i matches the i-th detail segment.
        // Null entries are kept, and updateDetailTextArea skips null row and icon entries.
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

        rl_mark_area = (RelativeLayout) findViewById(R.id.rl_mark_area);
    }

    /**
     * 初始化统计数据
     */
    public void myStatInit() {
        // Clearing the flags hides every choice's verdict icon on the next redraw, so a refreshed
        // card starts unanswered.
        is_item1_clicked = false;
        is_item2_clicked = false;
        is_item3_clicked = false;
        is_item4_clicked = false;
    }

    //更新数据与界面
    public void updateData() {
        // qa_key is cleared first, so a missing outline or object id leaves marking disabled
        // instead of keeping the previous card's key.
        qa_key = "";
        if (material_outline == null) { return; }

        String str_objectid = SPStringUtil.checkNull(material_outline.getObjectid());
        if (SPStringUtil.isEmpty(str_objectid)) { return; }

        // key 取 objectid 中第二个 "=" 之后的部分
        String str_key2 = SPStringUtil.analyzeSecondStringPart(str_objectid, "=");
        // The second call works on the remainder of the first, so by the rule above an id of the
        // form "a=b=k" yields "k".
        String str_key = SPStringUtil.analyzeSecondStringPart(str_key2, "=");

        if (SPStringUtil.isEmpty(str_objectid)) { return; }
        qa_key = str_key;
    }

    public void updateQAArea() {
        // Returns before changing anything if the core views are missing, which includes any call
        // made before initUI.
        if (rl_show_answer == null
                || tv_caption == null
                || rl_action == null
                || tv_action == null
                ) { return; }

        String str_caption = "";
        String str_text = "";
        String str_click_url = "";
        String str_event = "";
        String str_format = "";
        if (material_outline != null) {
            // Each field passes through checkNull before use. With no outline all five stay empty,
            // which hides the choices, the show-answer button and the link.
            str_caption = SPStringUtil.checkNull(SPLanguageUtil.adjustCharacter(material_outline.getCaption()));
            str_text = SPStringUtil.checkNull(SPLanguageUtil.adjustCharacter(material_outline.getText()));
            str_click_url = SPStringUtil.checkNull(material_outline.getClickurl());
            str_event = SPStringUtil.checkNull(material_outline.getEvent());
            str_format = SPStringUtil.checkNull(material_outline.getFormat());
        }

        // The event field carries the choices joined by "]]". For example, three joined choices
        // show rows A, B and C and leave D hidden.
        selection_text = str_event;
        selection_list = SPStringUtil.stringToList(selection_text, "]]");

        // seq_answer must be set before updateSelectionArea, which compares each row's number with
        // it to choose the verdict icon.
        seq_answer = analyzeSeqAnswer(str_format);
        updateSelectionArea(selection_text);

        tv_caption.setText(str_caption);
        // brown= entries are rewritten to yellow= only for the caption, which is drawn with a
        // white base colour; the unmodified format has already been used for the answer lookup.
        String str_format_adjust = str_format.replace("brown=", "yellow=");
        ParagraphViewHolder.adjustTextUI(tv_caption, null, null, str_caption, str_format_adjust, R.color.colorWhiteFull);
        // The show-answer button appears only while the answer is hidden, an outline exists and
        // the card has no choices. Multiple-choice cards reveal the answer through a correct pick
        // instead.
        if (is_show_answer) {
            rl_show_answer.setVisibility(GONE);
        } else {
            if (material_outline == null) {
                rl_show_answer.setVisibility(GONE);
            } else {
                if (!SPStringUtil.isEmpty(str_event)) {
                    rl_show_answer.setVisibility(GONE);
                } else {
                    rl_show_answer.setVisibility(VISIBLE);
                }
            }
        }

        updateDetailTextArea(str_text);
        updateImageArea();

        if (!is_show_answer)  { rl_action.setVisibility(GONE); }
        // The click url decides the action row's final visibility: with a url the row shows the
        // underlined link text, and without one it is hidden.
        if (SPStringUtil.isEmpty(str_click_url)) {
            rl_action.setVisibility(GONE);
        } else {
            rl_action.setVisibility(VISIBLE);
            tv_action.setText("参考链接");
            SPViewUtil.underlineTextView(tv_action, true);
        }
    }

    public void updateDetailTextArea(String str_text) {
        // The detail rows are shown only after the answer is revealed. While it is hidden the
        // whole block is collapsed and no row is rebuilt.
        if (is_show_answer) {
            ll_detail.setVisibility(VISIBLE);
        } else {
            ll_detail.setVisibility(GONE);
            return;
        }
        if (ll_detail == null) { return; }

        // Detail text is split on "]]" into segments. Each segment may have the form
        // "caption##format", where the part after ## becomes the format applied to that row's
        // caption.
        List<String> temp_list = SPStringUtil.stringToList(str_text, "]]");
        if (temp_list == null) {
            ll_detail.setVisibility(GONE);
            return;
        }

        /**
         * 全部隐藏
         */
        for (int i = 0; i < rl_list.size(); i++) {
            RelativeLayout temp_rl = rl_list.get(i);
            if (temp_rl != null) {
                temp_rl.setVisibility(GONE);
            }
        }

        /**
         * 显示
         */
        for (int i = 0; i < temp_list.size(); i++) {
            String str_each = SPStringUtil.checkNull(temp_list.get(i));
            String str_caption = str_each;
            String str_text_temp = "";
            if (str_each.contains("##")) {
                str_caption = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(str_each, "##"));
                str_text_temp = SPStringUtil.checkNull(SPStringUtil.analyzeSecondStringPartWithNull(str_each, "##"));
                str_text_temp = SPLanguageUtil.adjustFormatText(str_text_temp);
                str_text_temp = SPStringUtil.checkNull(str_text_temp);
            }
            // Segments beyond the sixth have no row and are skipped; for example, eight segments
            // fill rows 1 to 6 and drop the last two.
            if (rl_list.size() <= i || tv_list.size() <= i) { continue; }
            RelativeLayout temp_rl = rl_list.get(i);
            TextView temp_tv = tv_list.get(i);

            if (temp_rl != null) { temp_rl.setVisibility(VISIBLE); }
            RelativeLayout temp_rlicon = rlicon_list.get(i);
            if (temp_rlicon != null) {
                // A plainlist= prefix on the caption shows the row's bullet icon; the prefix is
                // stripped before the text is drawn.
                if (str_caption.startsWith("plainlist=")) {
                    temp_rlicon.setVisibility(VISIBLE);
                } else {
                    temp_rlicon.setVisibility(GONE);
                }
            }

            str_caption = str_caption.replace("plainlist=", "").trim();
            ParagraphViewHolder.adjustTextUI(temp_tv, null, null, str_caption, str_text_temp, R.color.TextColorOfBlack);
        }
    }

    public void updateImageArea() {
        if (rl_above_picture == null
                || rl_below_picture == null
                || iv_above_picture == null
                || iv_below_picture == null
                ) { return; }

        // The upper picture depends only on weburl. The lower picture also requires the answer to
        // be revealed. Each one loads into its ImageView with bk_black as the placeholder.
        above_url = "";
        below_url = "";
        if (material_outline != null) {
            above_url = SPStringUtil.checkNull(material_outline.getWeburl());
            below_url = SPStringUtil.checkNull(material_outline.getImageurl());
        }

        if (SPStringUtil.isEmpty(above_url)) {
            rl_above_picture.setVisibility(GONE);
        } else {
            rl_above_picture.setVisibility(VISIBLE);
            SPViewUtil.loadImageSrcWithGIF(iv_above_picture, above_url, R.mipmap.bk_black);
        }
        if (!is_show_answer) {
            rl_below_picture.setVisibility(GONE);
        } else if (SPStringUtil.isEmpty(below_url)) {
            rl_below_picture.setVisibility(GONE);
        } else {
            rl_below_picture.setVisibility(VISIBLE);
            SPViewUtil.loadImageSrcWithGIF(iv_below_picture, below_url, R.mipmap.bk_black);
        }
    }

    public void updateSelectionArea(String str_event) {
        if (rl_selection_area == null) { return; }
        // An empty event string hides the whole choice block. Otherwise all four rows are hidden,
        // then re-shown one per parsed choice, in order from A to D.
        if (SPStringUtil.isEmpty(str_event)) {
            rl_selection_area.setVisibility(GONE);
            return;
        } else {
            rl_selection_area.setVisibility(VISIBLE);
        }

        if (rl_item1 == null
                || rl_item2 == null
                || rl_item3 == null
                || rl_item4 == null
                ) { return; }

        rl_item1.setVisibility(GONE);
        rl_item2.setVisibility(GONE);
        rl_item3.setVisibility(GONE);
        rl_item4.setVisibility(GONE);

        if (selection_list == null) { return; }

        if (selection_list.size() >= 1) {
            rl_item1.setVisibility(VISIBLE);
            updateSelectionItem(rl_item1, iv_icon1, tv_prefix1, tv_text1, 1, is_item1_clicked, "A", SPStringUtil.checkNull(selection_list.get(0)));
        }
        if (selection_list.size() >= 2) {
            rl_item2.setVisibility(VISIBLE);
            updateSelectionItem(rl_item2, iv_icon2, tv_prefix2, tv_text2, 2, is_item2_clicked, "B", SPStringUtil.checkNull(selection_list.get(1)));
        }
        if (selection_list.size() >= 3) {
            rl_item3.setVisibility(VISIBLE);
            updateSelectionItem(rl_item3, iv_icon3, tv_prefix3, tv_text3, 3, is_item3_clicked, "C", SPStringUtil.checkNull(selection_list.get(2)));
        }
        if (selection_list.size() >= 4) {
            rl_item4.setVisibility(VISIBLE);
            updateSelectionItem(rl_item4, iv_icon4, tv_prefix4, tv_text4, 4, is_item4_clicked, "D", SPStringUtil.checkNull(selection_list.get(3)));
        }
    }

    public void updateSelectionItem(RelativeLayout rl_item
            , ImageView iv_icon
            , TextView tv_prefix
            , TextView tv_text
            , int seq
            , boolean is_clicked
            , String myprefix
            , String mytext
            ) {
        if (iv_icon == null
                || tv_prefix == null
                || tv_text2 == null
                ) { return; }

        // Fills in the letter and the text, then colours the row. A clicked row shows its icon:
        // brown with the done icon when its number equals seq_answer, otherwise black with the
        // delete icon. An unclicked row is gray and has no icon. For example, with seq_answer 2
        // and B clicked, B turns brown with the done icon while A, C and D stay gray.
        tv_prefix.setText(SPStringUtil.checkNull(myprefix));
        tv_text.setText(SPStringUtil.checkNull(mytext));

        if (is_clicked) {
            rl_item.setBackgroundResource(R.drawable.selection_rect);

            iv_icon.setVisibility(VISIBLE);
            if (seq == seq_answer) {
                tv_prefix.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
                tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
                SPViewUtil.loadImageSrcWithGIF(iv_icon, "", R.mipmap.icon_word_done);
            } else {
                tv_prefix.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
                tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
                SPViewUtil.loadImageSrcWithGIF(iv_icon, "", R.mipmap.icon_delete_brown);
            }
        } else {
            rl_item.setBackgroundResource(R.drawable.selection_rect);
            tv_prefix.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
            iv_icon.setVisibility(View.GONE);
        }

    }

    public void clickMySelectionItem(int seq) {
        // Marks only the tapped row and redraws, so a wrong pick shows just that row's delete icon
        // and the card stays open for another try. A seq outside 1 to 4 sets no flag.
        if (seq == 1) {
            is_item1_clicked = true;
        } else if (seq == 2) {
            is_item2_clicked = true;
        } else if (seq == 3) {
            is_item3_clicked = true;
        } else if (seq == 4) {
            is_item4_clicked = true;
        }

        updateSelectionArea(selection_text);

        if (seq > 0) {
            // A correct pick sets every flag, so the redraw inside clickShowAnswer shows the
            // verdict on all rows. The answer is then revealed and the cheer sound is played from
            // index 0.
            if (seq == seq_answer) {
                // 选择正确
                // 触发自动播放
                is_item1_clicked = true;
                is_item2_clicked = true;
                is_item3_clicked = true;
                is_item4_clicked = true;
                clickShowAnswer();

                updateAutoAudioEntity(0);
            }
        }
    }

    private void updateAutoAudioEntity(int position) {
        // An existing entity is stopped and reset before reuse, so an earlier cheer does not
        // overlap the new one. The cycle flags are then cleared so the clip plays through once,
        // and playback starts only if the rebuilt list has entries.
        if (audio_entity == null) {
            initAudioManagementEntity();
        } else {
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

    /**
     * 初始化AudioManageNewEntity
     */
    private void initAudioManagementEntity() {
        audio_entity = new AudioManageNewEntity();
        if (audio_entity == null) { return; }
        // The entity keeps the parent_activity reference current at creation; a later change to
        // the field does not reach this entity.
        audio_entity.parent_activity = parent_activity;
    }

    public static List<ParagraphBean> makeParagraphListAutoAudio(boolean is_never_endding) {
        // Builds the list from the right-answer sound text configured for the current subject,
        // falling back to a built-in gw-sound tag when the setting is empty. The list is then
        // parsed for audio text and typed by ParagraphAreaView so that the audio entity can play
        // it.
        ArrayList<ParagraphBean> temp_paragraph_list = new ArrayList<>();
        String str_text = SettingEntity.loadSoundAnswerRight(SettingEntity.loadSubject());
        if (SPStringUtil.isEmpty(str_text)) {
            str_text = "gw-sound=喝彩掌声 开场掌声声音音效";
        }
        SPLanguageUtil.addAudioVoidParagraph(temp_paragraph_list, str_text, 0, false);

        SPLanguageUtil.analyzeAllAudioTextInList(temp_paragraph_list);
        ParagraphAreaView.checkParagraphListType(temp_paragraph_list);
        return temp_paragraph_list;
    }

    public void updateSelectionArea2(String str_event) {
        // Renders the choices through ParagraphSelectionView children. Each view receives its own
        // number, seq_answer, letter and text, then redraws itself; taps come back through
        // clickItemBySelectionView.
        if (rl_selection_area == null) { return; }
        if (SPStringUtil.isEmpty(str_event)) {
            rl_selection_area.setVisibility(GONE);
            return;
        } else {
            rl_selection_area.setVisibility(VISIBLE);
        }

        // The selection views are looked up on first use. If any one is still missing afterwards,
        // the method returns before hiding any row, leaving them as they were.
        if (selection_view_1 == null
                || selection_view_2 == null
                || selection_view_3 == null
                || selection_view_4 == null
                ) {
            initSelectionView();
        }

        if (rl_selection1 == null
                || selection_view_1 == null
                || rl_selection2 == null
                || selection_view_2 == null
                || rl_selection3 == null
                || selection_view_3 == null
                || rl_selection4 == null
                || selection_view_4 == null
                ) { return; }

        rl_selection1.setVisibility(GONE);
        rl_selection2.setVisibility(GONE);
        rl_selection3.setVisibility(GONE);
        rl_selection4.setVisibility(GONE);

        if (selection_list == null) { return; }
        if (selection_list.size() >= 1) {
            rl_selection1.setVisibility(VISIBLE);
            selection_view_1.seq_mine = 1;
            selection_view_1.seq_answer = seq_answer;
            selection_view_1.my_prefix = "A";
            selection_view_1.my_text = SPStringUtil.checkNull(selection_list.get(0));
            selection_view_1.updateUI();
        }
        if (selection_list.size() >= 2) {
            rl_selection2.setVisibility(VISIBLE);
            selection_view_2.seq_mine = 2;
            selection_view_2.seq_answer = seq_answer;
            selection_view_2.my_prefix = "B";
            selection_view_2.my_text = SPStringUtil.checkNull(selection_list.get(1));
            selection_view_2.updateUI();
        }
        if (selection_list.size() >= 3) {
            rl_selection3.setVisibility(VISIBLE);
            selection_view_3.seq_mine = 3;
            selection_view_3.seq_answer = seq_answer;
            selection_view_3.my_prefix = "C";
            selection_view_3.my_text = SPStringUtil.checkNull(selection_list.get(2));
            selection_view_3.updateUI();
        }
        if (selection_list.size() >= 4) {
            rl_selection4.setVisibility(VISIBLE);
            selection_view_4.seq_mine = 4;
            selection_view_4.seq_answer = seq_answer;
            selection_view_4.my_prefix = "D";
            selection_view_4.my_text = SPStringUtil.checkNull(selection_list.get(3));
            selection_view_4.updateUI();
        }
    }

    public void initSelectionView() {
        selection_view_1 = (ParagraphSelectionView) findViewById(R.id.selection_view_1);
        selection_view_2 = (ParagraphSelectionView) findViewById(R.id.selection_view_2);
        selection_view_3 = (ParagraphSelectionView) findViewById(R.id.selection_view_3);
        selection_view_4 = (ParagraphSelectionView) findViewById(R.id.selection_view_4);

        // Listeners are attached only when all four views exist; each one forwards to
        // clickItemBySelectionView together with the seq the view reports.
        if (selection_view_1 == null
                || selection_view_2 == null
                || selection_view_3 == null
                || selection_view_4 == null
                ) { return; }

        selection_view_1.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String str_event, String str_param, int seq) {
                clickItemBySelectionView(str_event, str_param, seq);
            }
        });
        selection_view_2.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String str_event, String str_param, int seq) {
                clickItemBySelectionView(str_event, str_param, seq);
            }
        });
        selection_view_3.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String str_event, String str_param, int seq) {
                clickItemBySelectionView(str_event, str_param, seq);
            }
        });
        selection_view_4.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String str_event, String str_param, int seq) {
                clickItemBySelectionView(str_event, str_param, seq);
            }
        });
    }

    public void clickItemBySelectionView(String str_event, String str_param, int seq) {
        String str_event_safe = SPStringUtil.checkNull(str_event);
        // Only event-item-singleclick is handled; empty and other events are ignored.
        if (SPStringUtil.isEmpty(str_event_safe)) { return; }
        if (str_event_safe.equals("event-item-singleclick")) {
            clickSelectionItem(seq);
        }
    }

    private void clickSelectionItem(int position) {
        // Adds 1 to the reported position before comparing it with the 1-based seq_answer; for
        // example, position 1 is choice B and matches seq_answer 2. Only a correct pick acts: it
        // redraws the choices and reveals the answer, with no cheer sound.
        int seq = position + 1;
        if (seq > 0) {
            if (seq == seq_answer) {
                // 选择正确
                updateSelectionArea(selection_text);
                clickShowAnswer();
            }
        }
    }

    /**
     * SelectionView
     * @param str_selection
     * @param str_answer
     */
    private void updateSelectionView(String str_selection, String str_answer) {
        // An empty selection string hides the choice block. Otherwise the string and the answer
        // number parsed from str_answer are handed to qa_selection_view, which is asked to redraw.
        if (SPStringUtil.isEmpty(str_selection)) {
            rl_selection_area.setVisibility(GONE);
            return;
        } else {
            rl_selection_area.setVisibility(VISIBLE);
        }

        if (qa_selection_view == null) {
            initMeaningSimpleView();
            if (qa_selection_view == null) { return; }
        }
        qa_selection_view.selection_text = SPStringUtil.checkNull(str_selection);
        qa_selection_view.seq_answer = analyzeSeqAnswer(str_answer);
        qa_selection_view.triggerUpdateUI();
    }

    /**
     * 初始化
     */
    private void initMeaningSimpleView() {
        if (qa_selection_view != null) { return; }

        if (qa_selection_view == null) { return; }
        qa_selection_view.parent_activity = parent_activity;

        qa_selection_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String str_event, String str_param, int seq) {
                clickItem(str_event, str_param, seq);
            }
        });
    }
    public void clickItem(String str_event, String str_param, int seq) {
        String str_event_safe = SPStringUtil.checkNull(str_event);
        if (SPStringUtil.isEmpty(str_event_safe)) { return; }
        if (str_event_safe.equals("event-title")) {
        } else if (str_event_safe.equals("event-page-back")) {
        }
    }
    public int analyzeSeqAnswer(String str_answer) {
        // Scans every entry of the format string for an answer= prefix and parses the rest as the
        // answer number. If several entries match, the last one wins, and -1 means no answer was
        // found. For example, the entry "answer= 3" is trimmed to "3" and yields 3.
        int result = -1;
        if (SPStringUtil.isEmpty(str_answer)) { return result; }
        List<String> temp_list = SPStringUtil.stringToListWithFormat(str_answer);
        if (temp_list != null) {
            for (int i = 0; i < temp_list.size(); i++) {
                String str_each = SPStringUtil.checkNull(temp_list.get(i)).trim();
                if (SPStringUtil.isEmpty(str_each)) { continue; }
                if (str_each.startsWith("answer=")) {
                    str_each = str_each.replace("answer=", "").trim();
                    result = SPStringUtil.toInteger(str_each);
                }
            }
        }
        return result;
    }

    public void clickMore(String str_event, String str_param) {
        // Forwards the event and its parameter to the host listener with seq 0.
        if (viewListener != null) {
            viewListener.onClickItem(str_event, str_param, 0);
        }
    }

    public void clickAction() {
        // With a click url, the url, caption and stat are turned into an outline list by
        // SPPictureEmbeddedView.analyzeProfileList and opened in a multi-page web activity from
        // parent_activity. Without a url a failure toast is shown instead.
        String str_click_url = "";
        String str_click_caption = "";
        String str_click_stat = "";
        if (material_outline != null) {
            str_click_url = SPStringUtil.checkNull(material_outline.getClickurl());
            str_click_caption = SPStringUtil.checkNull(material_outline.getClickcaption());
            str_click_stat = SPStringUtil.checkNull(material_outline.getClickstat());
        }

        if (!SPStringUtil.isEmpty(str_click_url)) {
            List<OutlineBean> temp_list = SPPictureEmbeddedView.analyzeProfileList(str_click_url, str_click_caption, str_click_stat);
            SPViewUtil.openWebMultiActivity(parent_activity, temp_list, false);
        } else {
            ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
        }
    }

    public void clickOutline() {
        String str_event = "event-qaitem-singleclick";
        // Reports the card tap to the host as event-qaitem-singleclick with seq -1.
        if (viewListener != null) {

            viewListener.onClickItem(str_event, "", -1);
        }
    }

    private void clickShowAnswer() {
        // The flag is set before the redraw because updateQAArea and its detail and image helpers
        // all read is_show_answer.
        is_show_answer = true;
        updateQAArea();
    }

    /**
     * 标注
     */
    public void updateMarkAreaView() {
        if (rl_mark_area == null) { return; }
        // With no key there is nothing to mark, so the strip is hidden. Otherwise the four stored
        // marks for the subject, module and key are read, copied into the MarkAreaView, and also
        // used to update the done-text badge.
        if (SPStringUtil.isEmpty(qa_key)) {
            rl_mark_area.setVisibility(GONE);
            return;
        }
        if (mark_area_view == null) { initMarkAreaView(); if (mark_area_view == null) { return; } }

        boolean is_master = isMaster(subject_selected, module_selected, qa_key);
        boolean is_simple = isSimple(subject_selected, module_selected, qa_key);
        boolean is_part = isPart(subject_selected, module_selected, qa_key);
        boolean is_focus = isFocus(subject_selected, module_selected, qa_key);

        if (is_master || is_simple || is_part || is_focus) {
            is_marked = true;
        } else {
            is_marked = false;
        }

        mark_area_view.isMaster = is_master;
        mark_area_view.isSimple = is_simple;
        mark_area_view.isPart = is_part;
        mark_area_view.isFocus = is_focus;
        // The strip is set up with four buttons, no next button and no tag, and qa_key is passed
        // to it as sentence_chn.
        mark_area_view.is_show_next = false;
        mark_area_view.is_show_tag = false;
        mark_area_view.is_four_button = true;
        mark_area_view.sentence_chn = qa_key;
        mark_area_view.updateUI();

        ParagraphAreaAdapter.updateDoneTextAreaBy4(rl_donetext, iv_donetext, is_master, is_simple, is_part, is_focus);
    }
    private void initMarkAreaView() {
        // Bound once; taps on its buttons come back through clickItemByMarkAreaView.
        if (mark_area_view != null) { return; }
        mark_area_view = (MarkAreaView) findViewById(R.id.mark_area_view);
        if (mark_area_view == null) { return; }
        mark_area_view.parent_activity = parent_activity;
        mark_area_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String str_event, String str_param, int seq) {
                clickItemByMarkAreaView(str_event, str_param, seq);
            }
        });
    }
    public void clickItemByMarkAreaView(String str_event, String str_param, int seq) {
        String str_event_safe = SPStringUtil.checkNull(str_event);
        // Each of the four button events stores its mark, then redraws the strip so the new state
        // shows at once; any other event is ignored.
        if (SPStringUtil.isEmpty(str_event_safe)) { return; }

        if (str_event_safe.equals("event-master-singleclick")) {
            clickMarkMaster();
        } else if (str_event_safe.equals("event-simple-singleclick")) {
            clickMarkSimple();
        } else if (str_event_safe.equals("event-part-singleclick")) {
            clickMarkPart();
        } else if (str_event_safe.equals("event-focus-singleclick")) {
            clickMarkFocus();
        }
    }
    private void clickMarkMaster() {
        // The redraw must follow the store, because updateMarkAreaView reads the marks back from
        // StatisticEntity.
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
     *
     * @param subject
     * @param section
     * @param key
     */
    public static void clickMaster(String subject, String section, String key) {
        // Stores the mark and flags the subject's user data for upload; the flag is set here even
        // when markMaster stores nothing because the key is empty.
        markMaster(subject, section, key);
        SettingEntity.setIsNeedUploadUserData(subject, true);
    }
    public static void markMaster(String subject, String section, String key) {
        // An empty key stores nothing and leaves the upload flag unchanged. Otherwise the key is
        // stored as a one-item batch under statistic-done with category simple.
        if (SPStringUtil.isEmpty(key)) { return; }
        List<String> temp_list = new ArrayList<>();
        temp_list.add(key);
        StatisticEntity.markObjectBatch(subject, temp_list, section, "statistic-done", "simple");
        SettingEntity.setIsNeedUploadUserData(subject, true);
    }
    public static boolean isMaster(String subject, String section, String key) {
        // Reads the same simple category that markMaster writes, so the two must be changed
        // together.
        return StatisticEntity.isObjectMarked(subject, section, "statistic-done", key, "simple");
    }

    /**
     *
     * @param subject
     * @param section
     * @param key
     */
    public static void clickSimple(String subject, String section, String key) {
        // Stores the mark and flags the subject's user data for upload, whatever the key.
        markSimple(subject, section, key);
        SettingEntity.setIsNeedUploadUserData(subject, true);

    }
    public static void markSimple(String subject, String section, String key) {
        if (SPStringUtil.isEmpty(key)) { return; }
        List<String> temp_list = new ArrayList<>();
        temp_list.add(key);
        // Simple marks use category known under statistic-done, and isSimple reads that same
        // category.
        StatisticEntity.markObjectBatch(subject, temp_list, section, "statistic-done", "known");
        SettingEntity.setIsNeedUploadUserData(subject, true);
    }
    public static boolean isSimple(String subject, String section, String key) {
        return StatisticEntity.isObjectMarked(subject, section, "statistic-done", key, "known");
    }

    /**
     *
     * @param subject
     * @param section
     * @param key
     */
    public static void clickPart(String subject, String section, String key) {
        markPart(subject, section, key);
        SettingEntity.setIsNeedUploadUserData(subject, true);
    }
    public static void markPart(String subject, String section, String key) {
        if (SPStringUtil.isEmpty(key)) { return; }
        List<String> temp_list = new ArrayList<>();
        temp_list.add(key);
        // Part marks use category part under statistic-done, matching isPart.
        StatisticEntity.markObjectBatch(subject, temp_list, section, "statistic-done", "part");
        SettingEntity.setIsNeedUploadUserData(subject, true);

    }
    public static boolean isPart(String subject, String section, String key) {
        return StatisticEntity.isObjectMarked(subject, section, "statistic-done", key, "part");
    }

    /**
     *
     * @param subject
     * @param section
     * @param key
     */
    public static void clickFocus(String subject, String section, String key) {
        markFocus(subject, section, key);
        SettingEntity.setIsNeedUploadUserData(subject, true);
    }
    public static void markFocus(String subject, String section, String key) {
        if (SPStringUtil.isEmpty(key)) { return; }
        List<String> temp_list = new ArrayList<>();
        temp_list.add(key);
        // Focus marks use category focus under statistic-done, matching isFocus.
        StatisticEntity.markObjectBatch(subject, temp_list, section, "statistic-done", "focus");
        SettingEntity.setIsNeedUploadUserData(subject, true);
    }
    public static boolean isFocus(String subject, String section, String key) {
        // Here an empty key returns false without querying StatisticEntity.
        if (SPStringUtil.isEmpty(key)) { return false; }
        return StatisticEntity.isObjectMarked(subject, section, "statistic-done", key, "focus");
    }


    public void onPause() {
        // Pausing stops the cheer audio and the web view; onResume restarts neither.
        stopAll();
    }
    public void onDestroy() {

    }

    public void stopAll() {
        // Audio is stopped before the web view, and each stop is skipped when its object is null.
        stopAutoAudio();
        stopWebView();
    }
    public void stopAutoAudio() {
        // Stops any download and playback and resets the entity's state, the same reset
        // updateAutoAudioEntity performs before reuse.
        if (audio_entity != null) {
            audio_entity.stopDownload();
            audio_entity.stopAudioPlay();
            audio_entity.statInit();
        }
    }
    public void stopWebView() {
        if (my_web_view != null) {
            my_web_view.onStopWebView();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Routes the tap by view id, with choice rows passing their 1-based number. An
            // exception from a handler is logged instead of propagating out of the click.
            switch (v.getId()) {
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
                case R.id.rl_detail_mask:
                    clickDetailMask();
                    break;
                case R.id.rl_action:
                    clickAction();
                    break;
            }
        } catch (Exception e) { LogUtil.printError(e.toString()); }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns true only on an ACTION_UP that ends a gesture classified as vertical, taking the
        // event from the children at that point. Down and move events are not intercepted, so taps
        // and horizontal drags reach the children.
        if (!is_need_updown_gesture) { return false; }

        boolean is_touch_area = false;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();
                if (moveX1 == -1) {
                    moveX1 = moveX;
                    moveY1 = moveY;
                } else {
                    moveX1 = -1;
                    moveY1 = -1;
                }
                break;

            case MotionEvent.ACTION_UP:
                float upX = ev.getX();
                float upY = ev.getY();
                // The gesture is judged from the down and up points alone; the move events in
                // between do not change the result.
                is_touch_area = handleMotion(downX, downY, upX, upY);
                break;
        }

        return is_touch_area;
    }

    public boolean handleMotion(float x1, float y1, float x2, float y2) {
        boolean is_touch_area = false;
        // A gesture is vertical when its vertical travel exceeds Min_Distance_Y_When_UpDown and is
        // larger than its horizontal travel. For example, a swipe from (100,400) to (120,300)
        // gives dx 20 and dy 100, so it counts as upward whenever the threshold is below 100 px.
        float distanceX = Math.abs(x2 - x1);
        float distanceY = Math.abs(y2 - y1);

        boolean is_up_down = distanceY > Min_Distance_Y_When_UpDown && distanceX < distanceY;

        if (is_up_down) {
            // 我的手势为上划，下划
            is_touch_area = handleMotionByUpDown(x1, y1, x2, y2);
        }
        return is_touch_area;
    }

    public boolean handleMotionByUpDown(float x1, float y1, float x2, float y2) {
        boolean is_touch_area = false;

        // Screen y grows downward; a swipe from y 400 to y 300 calls slideUpwards, one from 300 to
        // 400 calls slideDownwards. The gesture is reported as consumed even if the callback
        // throws.
        boolean is_up_down = y2 > y1 ? false : true; // true when moving up (y2 <= y1)
        int seq_updown = is_up_down ? 1 : 0;

        try {
            if (seq_updown != 0) {
                slideUpwards();
            } else {
                slideDownwards();
            }

            is_touch_area = true;
        } catch (Exception e) {
            LogUtil.printError(e.toString());
            is_touch_area = true;
        }

        return is_touch_area;
    }
    public void slideUpwards() {
        if (listener != null) { listener.onSlideUpwards(); }
    }
    public void slideDownwards() {
        if (listener != null) { listener.onSlideDownwards(); }
    }

    public boolean handleMotionByLeftRight(float x1, float y1, float x2, float y2) {
        // An up point at or to the right of the down point calls slideToLeft, and one further left
        // calls slideToRight; for example, x 100 to 250 calls slideToLeft. The result is true even
        // if the callback throws.
        boolean is_touch_area = false;

        boolean is_left_right = x2 < x1 ? false : true; // true when x2 >= x1
        int seq_leftright = is_left_right ? 1 : 0;

        try {
            if (seq_leftright != 0) {
                slideToLeft();
            } else {
                slideToRight();
            }

            is_touch_area = true;
        } catch (Exception e) {
            LogUtil.printError(e.toString());
            is_touch_area = true;
        }

        return is_touch_area;
    }
    public void slideToLeft() {
        if (listener != null) { listener.onSlideToLeft(); }
    }
    public void slideToRight() {
        if (listener != null) { listener.onSlideToRight(); }
    }

    /**
     *  其它事件监听
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener_view) {
        // Host listener used by clickMore and clickOutline; setting a new one replaces the
        // previous one.
        viewListener = listener_view;
    }
    public void setOnMyListener(SPPictureEmbeddedView.onMyListener listener) {
        // This listener receives the up, down, left and right slide callbacks.
        this.listener = listener;
    }

    private void clickDetailMask() {

    }



}
