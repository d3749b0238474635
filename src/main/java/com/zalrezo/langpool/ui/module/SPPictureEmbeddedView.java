/*
 * Shows one learning item's picture content, built from an OutlineBean: a top picture that can
 * page through several URLs, an optional answer picture below it, rich text, and a row of buttons.
 * updateUI inflates the layout on first use and then refreshes data, buttons, both picture areas,
 * text, page dots and background in that order, so each later step reads fields the earlier ones
 * set. The picture index is shared state: taps on the lower areas, page-dot clicks and horizontal
 * swipes move it, and every move runs updateUI again. Swipes and answer reveals are also passed to
 * an onMyListener, and button taps go to a separate onViewListener as event strings.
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
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.hint.HintViewWithTimer;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.tool.MultiSlideIconArea;
import com.zalrezo.langpool.ui.common.web.SPWebMaskView;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示图片内容
 */
public class SPPictureEmbeddedView extends RelativeLayout implements View.OnClickListener {
    /**
     * Activity used to open web pages and handed on to the web view, the page-dot area and the
     * hint view; it must be set before those actions run.
     */
    public Activity parent_activity;

    public RelativeLayout rl_item;

    //top_area
    public RelativeLayout rl_top_area;
    public TextView tv_right_top;

    //above_area
    public RelativeLayout rl_above_area;
    //above_pic_area
    public RelativeLayout rl_web_view_container;
    public SPWebView my_web_view;
    private RelativeLayout rl_web_mask;
    private RelativeLayout rl_above_picture;
    private ImageView iv_above_picture;
    public RelativeLayout rl_icon;
    public ImageView iv_icon;
    //below_pic_area
    private RelativeLayout rl_below_void_area;
    private RelativeLayout rl_below_pic_area;
    private ImageView iv_below_picture;
    //below_area
    public RelativeLayout rl_below_left_area;
    public RelativeLayout rl_below_middle_area;
    public RelativeLayout rl_below_right_area;
    //below_left_area
    public boolean is_show_leftbutton_area;
    private LinearLayout ll_leftbutton_area;
    public boolean is_show_answer = false;
    private RelativeLayout rl_show_answer;
    public boolean is_show_word = false;
    private RelativeLayout rl_show_word;
    public boolean is_show_group = false;
    private RelativeLayout rl_show_group;
    public boolean is_show_chapter = false;
    private RelativeLayout rl_show_chapter;
    public boolean is_show_oral = false;
    private RelativeLayout rl_show_oral;
    public boolean is_show_list = false;
    private RelativeLayout rl_show_list;
    public boolean is_show_subject = false;
    private RelativeLayout rl_show_subject;
    public boolean is_control_txt = true;
    private RelativeLayout rl_control_txt;
    //below_richtext_area
    private LinearLayout ll_text_area;
    private RelativeLayout rl_title;
    private TextView tv_desc_bk;
    private TextView tv_title;
    private RelativeLayout rl_caption;
    private TextView tv_caption;
    private RelativeLayout rl_text;
    private TextView tv_text_bk;
    private TextView tv_text;
    private RelativeLayout rl_desc;
    private TextView tv_desc;
    //below_multi_slide_icon_area
    private RelativeLayout rl_multi_slide_area;
    private MultiSlideIconArea multi_slide_icon_area;
    //below_hint_view
    private RelativeLayout rl_hint_view;
    public HintViewWithTimer hint_view;
    /**
     * True while the wrap-around hint is showing, so a second wrap does not show it again.
     */
    private boolean is_hint_view_visible;

    /**
     * Top picture URLs parsed from the outline's weburl. Null means not parsed yet, which is how
     * updateData knows it must parse.
     */
    private List<String> above_picture_list;
    private String above_url;
    private String below_url;
    private String click_url;
    private String click_caption;
    private String click_stat;
    /**
     * Static, so it is loaded from settings once per process and shared by every instance. URLs
     * that contain any of these entries are shown in the web view and not in the ImageView.
     */
    private static List<String> webview_list;

    /**
     * In review mode, the answer picture stays hidden and the listener is not asked for text until
     * is_show_answer is true.
     */
    public boolean is_mode_review = false;
    public boolean is_show_txt = true;

    public OutlineBean material_outline;
    private String material_stat;
    private String material_format;
    /**
     * Index of the current top picture; -1 means there is no valid picture.
     */
    private int seq_selected;

    /**
     * Passed only to the web view; the layout's own background comes from updateBKColor.
     */
    private int background_color = 0;
    public String subject_selected = "";

    //上下滑动的手势
    public boolean is_need_updown_gesture = true;
    /**
     * Swipe thresholds in pixels, read once per instance from dimension resources; only the two
     * minimum distances are used by handleMotion.
     */
    private float Min_Distance_Y_When_UpDown = MyUtil.getResuolt().getDimension(R.dimen.dp10);
    private float Max_Distance_X_When_UpDown = MyUtil.getResuolt().getDimension(R.dimen.dp30);
    private float Min_Distance_X_When_LeftRight = MyUtil.getResuolt().getDimension(R.dimen.dp10);
    private float Max_Distance_Y_When_LeftRight = MyUtil.getResuolt().getDimension(R.dimen.dp120);
    /**
     * Position of the last ACTION_DOWN, kept until ACTION_UP to measure the swipe.
     */
    private float downX = 0;
    private float downY = 0;
    private float moveX1 = -1;
    private float moveY1 = -1;

    /**
     * Receives swipes, answer toggles and text requests; viewListener below receives only the
     * button events sent by clickItem.
     */
    private onMyListener listener;
    private SPListenerHolder.onViewListener viewListener;


    public SPPictureEmbeddedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SPPictureEmbeddedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPPictureEmbeddedView(Context context) {
        super(context);
    }

    /**
     * Any exception in one step is logged and skips all later steps, so a failure in the picture
     * area also leaves the text and dots stale.
     */
    public void updateUI() {
        try {
            if (rl_above_area == null) {
                initUI();
            }
            updateData();
            updateButton();
            updateAboveImageArea();
            updateBelowImageArea();
            updateTextArea();
            updateMultiSlideIconArea();
            updateBKColor(rl_item, material_format);
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * rl_above_area being non-null marks the layout as already inflated, so this runs only once
     * per instance. The rl_show_* and rl_control_txt lookups are not null-checked, so the layout
     * must contain those ids.
     */
    public void initUI() {
        if (rl_above_area != null) {
            return;
        }
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.embedded_picture_view, this);
        rl_item = (RelativeLayout) findViewById(R.id.rl_item);
        //top_area
        rl_top_area = (RelativeLayout) findViewById(R.id.rl_top_area);
        if (rl_top_area != null) {
            rl_top_area.setOnClickListener(this);
        }
        tv_right_top = (TextView) findViewById(R.id.tv_right_top);
        //above_area
        rl_above_area = (RelativeLayout) findViewById(R.id.rl_above_area);
        //above_pic_area
        rl_web_view_container = (RelativeLayout) findViewById(R.id.rl_web_view_container);
        my_web_view = (SPWebView) findViewById(R.id.web_view);
        rl_web_mask = (RelativeLayout) findViewById(R.id.rl_web_mask);
        if (rl_web_mask != null) {
            rl_web_mask.setOnClickListener(this);
        }
        rl_above_picture = (RelativeLayout) findViewById(R.id.rl_above_picture);
        iv_above_picture = (ImageView) findViewById(R.id.iv_above_picture);
        if (iv_above_picture != null) {
            iv_above_picture.setOnClickListener(this);
        }
        rl_icon = (RelativeLayout) findViewById(R.id.rl_icon);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        //below_pic_area
        rl_below_void_area = (RelativeLayout) findViewById(R.id.rl_below_void_area);
        rl_below_pic_area = (RelativeLayout) findViewById(R.id.rl_below_pic_area);
        iv_below_picture = (ImageView) findViewById(R.id.iv_below_picture);
        //below_area
        rl_below_left_area = (RelativeLayout) findViewById(R.id.rl_below_left_area);
        if (rl_below_left_area != null) {
            rl_below_left_area.setOnClickListener(this);
        }
        rl_below_middle_area = (RelativeLayout) findViewById(R.id.rl_below_middle_area);
        if (rl_below_middle_area != null) {
            rl_below_middle_area.setOnClickListener(this);
        }
        rl_below_right_area = (RelativeLayout) findViewById(R.id.rl_below_right_area);
        if (rl_below_right_area != null) {
            rl_below_right_area.setOnClickListener(this);
        }
        //below_left_area
        ll_leftbutton_area = (LinearLayout) findViewById(R.id.ll_leftbutton_area);
        rl_show_word = (RelativeLayout) findViewById(R.id.rl_show_word);
        rl_show_word.setOnClickListener(this);
        rl_show_group = (RelativeLayout) findViewById(R.id.rl_show_group);
        rl_show_group.setOnClickListener(this);
        rl_show_chapter = (RelativeLayout) findViewById(R.id.rl_show_chapter);
        rl_show_chapter.setOnClickListener(this);
        rl_show_oral = (RelativeLayout) findViewById(R.id.rl_show_oral);
        rl_show_oral.setOnClickListener(this);
        rl_show_subject = (RelativeLayout) findViewById(R.id.rl_show_subject);
        rl_show_subject.setOnClickListener(this);
        rl_show_list = (RelativeLayout) findViewById(R.id.rl_show_list);
        rl_show_list.setOnClickListener(this);
        rl_control_txt = (RelativeLayout) findViewById(R.id.rl_control_txt);
        rl_control_txt.setOnClickListener(this);
        //below_richtext_area
        ll_text_area = (LinearLayout) findViewById(R.id.ll_text_area);
        rl_caption = (RelativeLayout) findViewById(R.id.rl_caption);
        tv_caption = (TextView) findViewById(R.id.tv_caption);
        rl_text = (RelativeLayout) findViewById(R.id.rl_text);
        tv_text = (TextView) findViewById(R.id.tv_text);
        rl_show_answer = (RelativeLayout) findViewById(R.id.rl_show_answer);
        rl_show_answer.setOnClickListener(this);
        rl_desc = (RelativeLayout) findViewById(R.id.rl_desc);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_desc_bk = (TextView) findViewById(R.id.tv_desc_bk);
        //data
        boolean is_prepare_webview_list = (webview_list == null);
        if (is_prepare_webview_list) {
            webview_list = SPStringUtil.stringToList(SPStringUtil.checkNull(SettingEntity.textOfPictureWebViewInSetting()));
            if (webview_list == null
                    || webview_list.size() == 0) {
                webview_list = new ArrayList<>();
                webview_list.add("xiaohongshu.com");
            }
        }
    }

    /**
     * Resets state when there is no outline. Otherwise it parses the picture list only the first
     * time, so statInit (or a null outline) must clear it before a different outline can be shown.
     */
    public void updateData() {
        if (material_outline == null) {
            statInit();
            return;
        }
        if (above_picture_list == null) {
            analyzeAbovePictureList();
        }
        //url
        above_url = analyzeCurrentPicture();
    }

    /**
     * seq_selected becomes -1 and the list becomes null, so the next updateData with an outline
     * parses it again from the start.
     */
    public void statInit() {
        material_stat = "";
        material_format = "";
        above_picture_list = null;
        seq_selected = -1;
        above_url = "";
        below_url = "";
        click_url = "";
        click_caption = "";
        click_stat = "";
    }

    /**
     * Copies all outline fields into plain strings, turning nulls into empty ones, then splits
     * weburl into the picture list. The first picture is selected when the list has at least one
     * entry.
     */
    public void analyzeAbovePictureList() {
        //stat
        material_stat = SPStringUtil.checkNull(material_outline.getStat());
        //format
        material_format = SPStringUtil.checkNull(material_outline.getFormat());
        //below_url
        below_url = SPStringUtil.checkNull(material_outline.getImageurl());
        //click
        click_url = SPStringUtil.checkNull(material_outline.getClickurl());
        click_caption = SPStringUtil.checkNull(material_outline.getClickcaption());
        click_stat = SPStringUtil.checkNull(material_outline.getClickstat());
        //图片url，待分析
        String weburl = SPStringUtil.checkNull(material_outline.getWeburl());
        above_picture_list = new ArrayList<>();
        if (above_picture_list == null) {
            above_url = weburl;
            return;
        }
        if (SPStringUtil.isEmpty(weburl)) {
            above_url = "";
            return;
        }
        above_picture_list = SPStringUtil.stringToList(weburl);
        boolean is_valid = (above_picture_list != null && above_picture_list.size() > 0);
        if (is_valid) {
            seq_selected = 0;
        } else {
            seq_selected = -1;
        }
    }

    /**
     * Gives "" when the index does not fit the list, for example -1 after a reset or an empty
     * weburl.
     */
    private String analyzeCurrentPicture() {
        String re = "";
        if (MyUtil.isValidListAndSeqByString(above_picture_list, seq_selected)) {
            re = SPStringUtil.checkNull(above_picture_list.get(seq_selected));
        }
        return re;
    }

    public void settingOfBackgroundColor(int color) {
        background_color = color;
    }

    public void updateButton() {
        //word
        if (is_show_word) rl_show_word.setVisibility(VISIBLE);
        else rl_show_word.setVisibility(GONE);
        //group
        if (is_show_group) rl_show_group.setVisibility(VISIBLE);
        else rl_show_group.setVisibility(GONE);
        //chapter
        if (is_show_chapter) rl_show_chapter.setVisibility(VISIBLE);
        else rl_show_chapter.setVisibility(GONE);
        //oral
        if (is_show_oral) rl_show_oral.setVisibility(VISIBLE);
        else rl_show_oral.setVisibility(GONE);
        //subject
        if (is_show_subject) rl_show_subject.setVisibility(VISIBLE);
        else rl_show_subject.setVisibility(GONE);
        //list
        if (is_show_list) rl_show_list.setVisibility(VISIBLE);
        else rl_show_list.setVisibility(GONE);
        //control_txt
        if (is_control_txt) rl_control_txt.setVisibility(VISIBLE);
        else rl_control_txt.setVisibility(GONE);
    }

    /**
     * For index 1 of 5 pictures the label reads "2/5图"; with one picture or none it is hidden.
     */
    public void updateRightTopText() {
        if (tv_right_top != null && above_picture_list != null && above_picture_list.size() > 1) {
            String text = "";
            text += (seq_selected + 1) + "";
            text += "/";
            text += above_picture_list.size();
            text += "图";
            tv_right_top.setText(text);
            tv_right_top.setVisibility(VISIBLE);
        } else {
            tv_right_top.setVisibility(GONE);
        }
    }

    /**
     * Visibility set here is a first pass; SPWebMaskView.updateTextDescPart decides the final
     * state of the caption, text, description and answer button from the same flags.
     */
    public void updateTextArea() {
        if (rl_caption == null || rl_text == null || rl_desc == null || rl_desc == null) {
            return;
        }
        String title = "";
        String caption = "";
        String text = "";
        String desc = "";
        if (material_outline != null) {
            title = SPStringUtil.checkNull(material_outline.getTitle());
            caption = SPStringUtil.checkNull(material_outline.getCaption());
            text = SPStringUtil.checkNull(material_outline.getText());
            desc = SPStringUtil.checkNull(material_outline.getDesc());
        }
        if (!is_show_txt) {
            ll_text_area.setVisibility(GONE);
            rl_caption.setVisibility(GONE);
            rl_text.setVisibility(GONE);
            rl_desc.setVisibility(GONE);
        } else {
            ll_text_area.setVisibility(VISIBLE);
            rl_caption.setVisibility(VISIBLE);
            rl_text.setVisibility(VISIBLE);
            rl_desc.setVisibility(VISIBLE);
        }
        // An empty caption hides its row even when text is switched on.
        if (SPStringUtil.isEmpty(caption)) {
            rl_caption.setVisibility(GONE);
        } else {
            rl_caption.setVisibility(VISIBLE);

            caption = SPLanguageUtil.analyzeContentInParagraphText(caption);
            tv_caption.setText(caption);
        }
        //text
        text = SPLanguageUtil.analyzeContentInParagraphText(text);
        //desc
        desc = SPLanguageUtil.analyzeContentInParagraphText(desc);

        // 除复习模式未显示答案外，文字为空时由监听者提供文字
        boolean is_need_update_desc = !(is_mode_review && !is_show_answer);
        if (is_need_update_desc
                && SPStringUtil.isEmpty(text)
                && listener != null) {
            String question = listener.onLoadMaterialText();
            text = SPStringUtil.checkNull(question);
        }
        SPWebMaskView.updateCaptionPart(rl_caption, tv_caption, caption);
        SPWebMaskView.updateTextDescPart(null, null, rl_caption, tv_caption, rl_text, tv_text, rl_desc, tv_desc
                , rl_show_answer, is_mode_review, is_show_answer, true
                , title, caption, text, desc);
    }

    /**
     * The page dots are looked up lazily on first use; if the layout lacks them, this returns
     * without doing anything.
     */
    public void updateMultiSlideIconArea() {
        if (multi_slide_icon_area == null
                || rl_multi_slide_area == null) {
            initPictureEmbeddedView();
            if (multi_slide_icon_area == null
                    || rl_multi_slide_area == null) {
                return;
            }
        }
        // Dots appear only for two or more pictures. For a single picture total_num is 0 and the
        // index is -1, so the area draws nothing.
        if (above_picture_list != null && above_picture_list.size() > 1) {
            multi_slide_icon_area.total_num = above_picture_list.size();
            multi_slide_icon_area.seq_selected = seq_selected;
            rl_multi_slide_area.setVisibility(VISIBLE);
        } else {
            multi_slide_icon_area.total_num = 0;
            multi_slide_icon_area.seq_selected = -1;
            rl_multi_slide_area.setVisibility(GONE);
        }
        multi_slide_icon_area.updateUI();
    }

    private void initPictureEmbeddedView() {
        rl_multi_slide_area = (RelativeLayout) findViewById(R.id.rl_multi_slide_icon_area);
        multi_slide_icon_area = (MultiSlideIconArea) findViewById(R.id.multi_slide_icon_area);
        if (multi_slide_icon_area == null) return;
        multi_slide_icon_area.parent_activity = parent_activity;
        // Any click on a dot moves to the next picture; the event, URL and total it receives are
        // ignored.
        SPListenerHolder.onViewListener listener = new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String url, int total) {
                nextPic();
            }
        };
        multi_slide_icon_area.setOnMyViewListener(listener);
    }

    /**
     * The color resets to white on every call, so a format without "bk=black" restores white after
     * a black item.
     */
    private void updateBKColor(RelativeLayout rl, String format) {
        if (rl == null) {
            return;
        }
        default_bkcolor = R.color.colorWhiteFull;
        int color_id = default_bkcolor;
        color_id = analyzeColorID(format, "bk=", "", color_id);
        int color_bk = ContextCompat.getColor(MyApplication.getContext(), color_id);
        rl.setBackgroundColor(color_bk);
    }

    /**
     * Returns the black resource when format contains before + "black" + after. For example
     * "x;bk=black" with "bk=" and "" matches; any other format keeps the default passed in.
     */
    public static int analyzeColorID(String format, String before, String after, int default_bkcolor) {
        if (!SPStringUtil.isEmpty(format)) {
            if (format.contains(before + "black" + after)) {
                return R.color.colorBlackBK;
            }
        }
        return default_bkcolor;
    }

    public int default_bkcolor = R.color.colorWhiteFull;

    /**
     * The loading hint is turned off before updateUI loads the page. refreshScale runs only for
     * URLs on the list, not for GIFs that use the web view only because of their setting.
     */
    public void updateWebView() {
        my_web_view.settingOfBackgroundColor(background_color);
        my_web_view.is_ban_loading_hint = true;
        my_web_view.updateUI(parent_activity, above_url);
        if (isInWebviewList(webview_list, above_url)) {
            my_web_view.refreshScale();
        }
    }

    public boolean isInWebviewList(List<String> webview_list, String url) {
        boolean re = false;
        if (webview_list == null || webview_list.size() == 0) {
            return re;
        }
        url = SPStringUtil.checkNull(url).trim();
        for (int i = 0; i < webview_list.size(); i++) {
            String pattern = SPStringUtil.checkNull(webview_list.get(i)).trim();
            if (SPStringUtil.isEmpty(pattern)) {
                continue;
            }
            if (url.contains(pattern)) {
                re = true;
                break;
            }
        }
        return re;
    }

    /**
     * material_stat picks the lower layout: "fullpic" hides both lower areas, "mostpic" shows only
     * the empty spacer, and anything else shows the answer picture area.
     */
    public void updateAboveImageArea() {
        material_stat = SPStringUtil.checkNull(material_stat);
        if (material_stat.contains("fullpic")) {
            rl_below_pic_area.setVisibility(GONE);
            rl_below_void_area.setVisibility(GONE);
        } else if (material_stat.contains("mostpic")) {
            rl_below_pic_area.setVisibility(GONE);
            rl_below_void_area.setVisibility(VISIBLE);
        } else {
            rl_below_pic_area.setVisibility(VISIBLE);
            rl_below_void_area.setVisibility(GONE);
        }
        // Settings follow the "#@" separator in the URL. A "pic=gif" setting or a URL on the web
        // view list sends the picture to the web view; all other URLs load into the ImageView,
        // with bk_black as the placeholder.
        String url_setting = SPStringUtil.checkNull(SPStringUtil.analyzeSecondStringPartWithNull(above_url, "#@"));
        boolean is_gif = url_setting.contains("pic=gif");
        boolean is_use_webview = (isInWebviewList(webview_list, above_url) ? true : false)
                || is_gif
                ;
        if (is_use_webview) {
            //webview
            rl_web_view_container.setVisibility(VISIBLE);
            rl_above_picture.setVisibility(GONE);
            updateWebView();
        } else {
            //image
            rl_web_view_container.setVisibility(GONE);
            rl_above_picture.setVisibility(VISIBLE);
            SPViewUtil.loadImageSrcWithGIF(iv_above_picture, above_url, R.mipmap.bk_black);
        }

        // The link icon appears when the stat asks for it or when the outline has a click URL.
        boolean is_need_show_icon = (material_stat.contains("more") ? true : false)
                || (material_stat.contains("clickmore") ? true : false)
                || (SPStringUtil.isEmpty(click_url) ? false : true)
                ;
        if (is_need_show_icon) {
            rl_icon.setVisibility(VISIBLE);
        } else {
            rl_icon.setVisibility(GONE);
        }
    }

    /**
     * In review mode the answer picture stays hidden until the answer is revealed; an empty URL
     * also hides it.
     */
    public void updateBelowImageArea() {
        if (iv_below_picture == null) return;
        if (is_mode_review && !is_show_answer) {
            //review_mode
            iv_below_picture.setVisibility(GONE);
            return;
        }

        if (SPStringUtil.isEmpty(below_url)) {
            iv_below_picture.setVisibility(GONE);
        } else {
            iv_below_picture.setVisibility(VISIBLE);
            SPViewUtil.loadImageSrcWithGIF(iv_below_picture, below_url, R.mipmap.bk_black);
        }
    }

    /**
     * The third argument to the view listener is always 0 here.
     */
    public void clickItem(String event, String url) {
        if (viewListener != null) viewListener.onClickItem(event, url, 0);
    }

    /**
     * The answer picture is refreshed only when there is one, and the text area always is, because
     * both depend on is_show_answer. The listener hears about it last, after the view has been
     * updated.
     */
    public void clickShowAnswer() {
        if (is_show_answer) {
            is_show_answer = false;
        } else {
            is_show_answer = true;
        }
        // 答案图
        if (!SPStringUtil.isEmpty(below_url)) {
            updateBelowImageArea();
        }
        // 文字描述
        updateTextArea();

        if (listener != null) {
            listener.onClickAnswer();
        }
    }

    /**
     * Hides or shows the button row and the text block together. The new is_show_txt is also what
     * updateTextArea uses on the next refresh.
     */
    public void clickContrlText() {
        if (is_show_txt) {
            ll_leftbutton_area.setVisibility(GONE);
            ll_text_area.setVisibility(GONE);
            is_show_txt = false;
        } else {
            ll_leftbutton_area.setVisibility(VISIBLE);
            ll_text_area.setVisibility(VISIBLE);
            is_show_txt = true;
        }
    }

    /**
     * Opens the current top picture URL in a web page; it does nothing when there is no picture.
     */
    public void clickTopArea() {
        if (SPStringUtil.isEmpty(above_url)) return;
        SPViewUtil.openWebOneActivity(parent_activity, above_url, "");
    }

    /**
     * Opens every link packed into click_url as a page list; it does nothing when there is no
     * link.
     */
    public void clickAboveLink() {
        if (SPStringUtil.isEmpty(click_url)) return;
        List<OutlineBean> profile_list = analyzeProfileList(click_url, click_caption, click_stat);
        boolean is_no_date = false;
        SPViewUtil.openWebMultiActivity(parent_activity, profile_list, is_no_date);
    }

    /**
     * Splits the three strings on "]]" and pairs them by index. Captions and stats that run short
     * become "". For example, url "u1]]u2" with caption "c1" gives two beans, and the second has
     * an empty caption. Each caption is stored at the end of an objectid with a fixed prefix,
     * joined by "=".
     */
    public static List<OutlineBean> analyzeProfileList(String click_url, String click_caption, String click_stat) {
        List<OutlineBean> re = null;
        if (SPStringUtil.isEmpty(click_url)) return null;
        re = new ArrayList<>();
        List<String> url_list = SPStringUtil.stringToList(click_url, "]]");
        List<String> caption_list = SPStringUtil.stringToList(click_caption, "]]");
        List<String> stat_list = SPStringUtil.stringToList(click_stat, "]]");
        if (url_list == null) return null;
        for (int i = 0; i < url_list.size(); i++) {
            String weburl = SPStringUtil.checkNull(url_list.get(i));
            String desc = "", stat = "";
            if (caption_list != null && i < caption_list.size()) {
                desc = SPStringUtil.checkNull(caption_list.get(i));
            }
            if (stat_list != null && i < stat_list.size()) {
                stat = SPStringUtil.checkNull(stat_list.get(i));
            }
            OutlineBean outline_one = new OutlineBean();
            outline_one.weburl = weburl;
            String objectid = "group1" + "=" + "2022-01-01" + "=" + desc;
            outline_one.objectid = objectid;
            outline_one.stat = stat;
            re.add(outline_one);
        }
        return re;
    }

    /**
     * Builds a one-item list. Unlike analyzeProfileList, the caption argument becomes the objectid
     * as it is, and the description is stored separately.
     */
    public static List<OutlineBean> analyzeProfileListByObjectID(String click_url, String click_caption, String click_desc, String click_stat) {
        List<OutlineBean> re = null;
        if (SPStringUtil.isEmpty(click_url)) return null;
        re = new ArrayList<>();
        OutlineBean outline_one = new OutlineBean();
        outline_one.weburl = SPStringUtil.checkNull(click_url);
        outline_one.objectid = SPStringUtil.checkNull(click_caption);
        outline_one.desc = SPStringUtil.checkNull(click_desc);
        outline_one.stat = SPStringUtil.checkNull(click_stat);
        re.add(outline_one);
        return re;
    }

    /**
     * Needs at least two pictures. If the index MyUtil.prevSeq returns is 0, the wrap hint is
     * offered before switching.
     */
    private void prevPic() {
        if (above_picture_list == null
                || above_picture_list.size() == 0
                || above_picture_list.size() == 1
                ) {
            return;
        }
        int seq_old = seq_selected;
        int seq_new = MyUtil.prevSeq(seq_selected, above_picture_list.size());
        if (seq_new == 0) {
            showHintView();
        }
        switchHandle(seq_new);
    }

    /**
     * Needs at least two pictures. When MyUtil.nextSeq returns 0 the hint is offered, then
     * switchHandle applies the new index.
     */
    private void nextPic() {
        if (above_picture_list == null
                || above_picture_list.size() == 0
                || above_picture_list.size() == 1
                ) {
            return;
        }
        int seq_old = seq_selected;
        int size = above_picture_list.size();
        int seq_new = MyUtil.nextSeq(seq_selected, above_picture_list.size());
        if (seq_new == 0) {
            showHintView();
        }
        switchHandle(seq_new);
    }

    /**
     * An index that does not fit the list shows a toast and keeps the old picture. A valid one
     * triggers a full updateUI, which reads the new above_url because the list is already parsed.
     */
    private void switchHandle(int seq_new) {
        boolean is_valid = MyUtil.isValidListAndSeqByString(above_picture_list, seq_new);
        if (!is_valid) {
            ToastUtil.show("没有找到图片");
            return;
        }
        seq_selected = seq_new;
        updateUI();
    }

    /**
     * Skipped for lists of two pictures or fewer and while the hint is already shown. The hint
     * view is looked up once, and a click on it hides it again.
     */
    private void showHintView() {
        if (above_picture_list != null
                && above_picture_list.size() <= 2
                ) {
            return;
        }
        if (is_hint_view_visible) {
            return;
        }
        if (hint_view == null) {
            rl_hint_view = (RelativeLayout) findViewById(R.id.rl_hint_view);
            hint_view = (HintViewWithTimer) findViewById(R.id.hint_view);

            hint_view.parent_activity = parent_activity;
            Activity activity = parent_activity;
            if (hint_view != null) {
                SPListenerHolder.onViewListener listener = new SPListenerHolder.onViewListener() {
                    @Override
                    public void onClickItem(String event, String url, int total) {
                        hideHintView();
                    }
                };
                hint_view.setOnMyListener(listener);
            }
        }
        is_hint_view_visible = true;
        if (rl_hint_view != null) {
            rl_hint_view.setVisibility(VISIBLE);
        }
        if (hint_view != null) {
            hint_view.hint_text = "回到第一张了";
            hint_view.updateUI();
        }
    }

    /**
     * Stopping the timer here also runs from onDestroy, so a pending timer does not outlive the
     * view.
     */
    private void hideHintView() {
        is_hint_view_visible = false;
        if (rl_hint_view != null) {
            rl_hint_view.setVisibility(GONE);
        }
        if (hint_view != null) {
            hint_view.stopTimer();
        }
    }

    @Override
    public void onClick(View v) {
        // Exceptions from any handler are logged so a tap cannot crash the activity.
        try {
            switch (v.getId()) {
                //left
                case R.id.rl_show_word:
                    clickItem("event-openword-singleclick", "");
                    break;
                case R.id.rl_show_group:
                    clickItem("event-opengroup-singleclick", "");
                    break;
                case R.id.rl_show_chapter:
                    clickItem("event-openchapter-singleclick", "");
                    break;
                case R.id.rl_show_oral:
                    clickItem("event-openoral-singleclick", "");
                    break;
                case R.id.rl_show_subject:
                    clickItem("event-subject-singleclick", "");
                    break;
                case R.id.rl_show_list:
                    clickItem("event-showlist-singleclick", "");
                    break;
                case R.id.rl_control_txt:
                    clickContrlText();
                    break;
                case R.id.rl_top_area:
                    clickTopArea();
                    break;
                // The picture itself and either web mask open the click links; tapping anywhere in
                // the three lower areas goes to the next picture.
                case R.id.iv_above_picture:
                case R.id.rl_web_mask_view:
                    clickAboveLink();
                    break;
                case R.id.rl_web_mask:
                    clickAboveLink();
                    break;
                case R.id.rl_show_answer:
                    clickShowAnswer();
                    break;
                //below
                case R.id.rl_below_left_area:
                    nextPic();
                    break;
                case R.id.rl_below_middle_area:
                    nextPic();
                    break;
                case R.id.rl_below_right_area:
                    nextPic();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void stopWebView() {
        if (my_web_view != null) my_web_view.onStopWebView();
    }

    public void onResume() {
    }

    public void onPause() {
        if (my_web_view != null) my_web_view.onPause();
    }

    /**
     * Hiding the hint also stops its timer.
     */
    public void onDestroy() {
        if (my_web_view != null) my_web_view.onDestroy();
        hideHintView();
    }

    /**
     * Records the down point and decides on ACTION_UP. Returning true there takes the event from a
     * child, and the framework sends that child a cancel, so a swipe does not also count as a tap.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean is_handle = false;
        if (!is_need_updown_gesture) return is_handle;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX2 = ev.getX();
                float moveY2 = ev.getY();
                if (moveX1 == -1) {
                    moveX1 = moveX2;
                    moveY1 = moveY2;
                } else {
                    moveX1 = -1;
                    moveY1 = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
                float upX = ev.getX();
                float upY = ev.getY();
                is_handle = handleMotion(downX, downY, upX, upY);
                break;
        }
        return is_handle;
    }

    /**
     * The larger axis wins once it passes its minimum. For example, down (100,100) and up
     * (110,200) give dy 100 against dx 10, so this is an up-down swipe, and because upY is larger
     * it goes to slideDownwards.
     */
    public boolean handleMotion(float downX, float downY, float upX, float upY) {
        boolean re = false;
        boolean gesture_updown = Math.abs(upY - downY) > Min_Distance_Y_When_UpDown && Math.abs(upX - downX) < Math.abs(upY - downY) ? true : false;
        boolean gesture_leftright = Math.abs(upX - downX) > Min_Distance_X_When_LeftRight && Math.abs(upY - downY) < Math.abs(upX - downX) ? true : false;
        if (gesture_updown) {
            re = handleMotionByUpDown(downX, downY, upX, upY);
        } else if (gesture_leftright) {
            re = handleMotionByLeftRight(downX, downY, upX, upY);
        }
        return re;
    }

    /**
     * Upwards means the finger ended higher on screen (smaller or equal Y). The method reports
     * handled even if the callback throws.
     */
    public boolean handleMotionByUpDown(float downX, float downY, float upX, float upY) {
        boolean re = false;
        boolean is_upwards = (upY > downY) ? false : true;
        try {
            if (is_upwards) {
                slideUpwards();
            } else {
                slideDownwards();
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
        re = true;
        return re;
    }

    public void slideUpwards() {
        if (listener != null) listener.onSlideUpwards();
    }

    public void slideDownwards() {
        if (listener != null) listener.onSlideDownwards();
    }

    /**
     * Moving the finger leftwards (smaller X) counts as a swipe to the left, and the method always
     * reports handled.
     */
    public boolean handleMotionByLeftRight(float downX, float downY, float upX, float upY) {
        boolean re = false;
        boolean is_toLeft = (upX < downX);
        try {
            if (is_toLeft) {
                slideToLeft();
            } else {
                slideToRight();
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
        re = true;
        return re;
    }

    /**
     * A left swipe advances only when the current picture is not the last, so swiping never wraps;
     * the listener is told about the swipe either way.
     */
    public void slideToLeft() {
        if (above_picture_list != null && above_picture_list.size() > 1) {
            if (seq_selected < above_picture_list.size() - 1) {
                nextPic();
            }
        }
        if (listener != null) listener.onSlideToLeft();
    }

    /**
     * A right swipe goes back only from an index above 0, and the listener is told either way.
     */
    public void slideToRight() {
        if (above_picture_list != null && above_picture_list.size() > 1) {
            if (seq_selected > 0) {
                prevPic();
            }
        }
        if (listener != null) listener.onSlideToRight();
    }

    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        this.viewListener = listener;
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks from this view. onLoadMaterialText supplies text when the outline has none and the
     * answer may be shown.
     */
    public interface onMyListener {
        void onSlideUpwards();

        void onSlideDownwards();

        void onSlideToLeft();

        void onSlideToRight();

        void onClickAnswer();

        String onLoadMaterialText();
    }
}
