/*
 * Custom layout that renders one question item from an OutlineBean. Callers set the public fields
 * and flags, then call updateUI, which inflates the layout once and refreshes the text area, the
 * side buttons and the picture. The text area shows a numbered caption and a selection line.
 * Answer text and description are revealed when the action button toggles is_show_answer, which
 * also swaps the caption's answer handling. Button clicks become event-name strings sent through
 * viewListener. Answer toggles and swipe gestures, found by intercepting touches, go to the second
 * listener.
 */
package com.zalrezo.langpool.ui.module;

import android.app.Activity;
import android.content.Context;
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
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

public class SPQAEmbeddedViewWithLeftButton extends RelativeLayout implements View.OnClickListener {

    /**
     * Source of every string and the picture URL; when null, all derived text is empty and the
     * matching views are hidden.
     */
    public OutlineBean material_outline;

    /**
     * Assigned by callers. updateWebView uses it without a null check, so it must be set before
     * that call; stop, pause and destroy skip it when null.
     */
    public SPWebView my_web_view;
    public Activity parent_activity;

    public boolean is_show_leftbutton_area;
    public RelativeLayout rl_above_area;
    private RelativeLayout rl_above_picture;
        private ImageView iv_above_picture;
    public RelativeLayout rl_icon;
        public ImageView iv_icon;
    public RelativeLayout rl_seq;
        public TextView tv_seq;
    public TextView tv_caption;
    public TextView tv_selection;
    public RelativeLayout rl_action;
        public TextView tv_action;
    public RelativeLayout rl_below_area;
    private RelativeLayout rl_below_picture;
        private ImageView iv_below_picture;
    private LinearLayout ll_leftbutton_area;
        private RelativeLayout rl_show_word;
        private RelativeLayout rl_show_group;
        private RelativeLayout rl_show_chapter;
        private RelativeLayout rl_show_oral;
        private RelativeLayout rl_show_subject;
        private RelativeLayout rl_show_list;
    private RelativeLayout rl_control_txt;
        private TextView tv_text;
        private TextView tv_desc;

    private SPListenerHolder.onViewListener viewListener;
    private SPPictureEmbeddedView.onMyListener listener;

    public boolean is_show_word = false;
    public boolean is_show_group = false;
    public boolean is_show_chapter = false;
    public boolean is_show_oral = false;
    public boolean is_show_list = false;
    public boolean is_show_subject = false;
    public boolean is_control_txt = false;
    public boolean is_show_txt = true;

    public RelativeLayout rl_web_view_container;
    private RelativeLayout rl_web_mask_view;

    /**
     * Stored by settingOfBackgroundColor and applied only when updateWebView passes it to the web
     * view.
     */
    private int background_color = 0;

    private String above_url = "";
    private String below_url = "";

    private String material_desc = "";

    /**
     * Toggled by clickAction. It controls whether text and desc are shown and whether the caption
     * goes through the answer adjustment.
     */
    public boolean is_show_answer = false;

    public boolean is_need_updown_gesture = true;
    /**
     * Gesture thresholds, in the units getDimension returns for the dimension resources, read when
     * the view is constructed. handleMotion uses the two Min values.
     */
    private float Min_Distance_Y_When_UpDown = MyUtil.getResuolt().getDimension(R.dimen.dp10);
    private float Max_Distance_X_When_UpDown = MyUtil.getResuolt().getDimension(R.dimen.dp30);
    private float Min_Distance_X_When_LeftRight = MyUtil.getResuolt().getDimension(R.dimen.dp10);
    private float Max_Distance_Y_When_LeftRight = MyUtil.getResuolt().getDimension(R.dimen.dp120);
    /**
     * Start point recorded on ACTION_DOWN and compared with the ACTION_UP point to classify a
     * swipe.
     */
    private float downX = 0, downY = 0;
    private float moveX1 = -1, moveY1 = -1;

    public SPQAEmbeddedViewWithLeftButton(Context context) {
        super(context);
    }

    public SPQAEmbeddedViewWithLeftButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPQAEmbeddedViewWithLeftButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // UI
    public void updateUI() {
        try {
            // Order matters: initUI must have run before the update methods, which dereference the
            // looked-up views. An exception in any step is logged and the later steps are skipped.
            updateData();
            if (rl_above_area == null) initUI();
            updateQAArea();
            updateButton();
            updateImageArea();
        } catch(Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void initUI() {
        // rl_above_area being non-null marks the layout as already inflated, so a second call
        // cannot inflate a duplicate copy.
        if (rl_above_area != null) return;

        // Inflates into this view, so the findViewById calls below search this layout's own
        // children.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.qa_embedded_view, this);

        rl_above_area = (RelativeLayout) findViewById(R.id.rl_above_area);
        rl_above_area.setOnClickListener(this);

        rl_above_picture = (RelativeLayout) findViewById(R.id.rl_above_picture);
        iv_above_picture = (ImageView) findViewById(R.id.iv_above_picture);

        rl_icon = (RelativeLayout) findViewById(R.id.rl_icon);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);

        rl_seq = (RelativeLayout) findViewById(R.id.rl_seq);
        tv_seq = (TextView) findViewById(R.id.tv_seq);

        tv_caption = (TextView) findViewById(R.id.tv_caption);
        tv_selection = (TextView) findViewById(R.id.tv_selection);

        rl_action = (RelativeLayout) findViewById(R.id.rl_action);
        tv_action = (TextView) findViewById(R.id.tv_action);
        rl_action.setOnClickListener(this);

        rl_below_area = (RelativeLayout) findViewById(R.id.rl_below_area);
        rl_below_picture = (RelativeLayout) findViewById(R.id.rl_below_picture);
        iv_below_picture = (ImageView) findViewById(R.id.iv_below_picture);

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
        tv_text = (TextView) findViewById(R.id.tv_text);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
    }

    public void updateData() {

    }

    public void settingOfBackgroundColor(int type) {
        background_color = type;
    }

    /**
     * Rebuilds the whole text area from material_outline and is_show_answer; clickAction calls it
     * alone to redraw after a toggle.
     */
    public void updateQAArea() {
        String caption = "";
        String text = "";
        String text_format = "";
        String selection = "";
        String desc = "";
        String desc_format = "";
        String seq = "";
        String imageurl = "";
        String stat = "";
        String format = "";
        if (material_outline != null) {
            caption = SPStringUtil.checkNull(SPLanguageUtil.analyzeContentInParagraphText(material_outline.getCaption()));
            selection = SPStringUtil.checkNull(SPLanguageUtil.analyzeContentInParagraphText(material_outline.getEvent()));
            text = SPStringUtil.checkNull(SPLanguageUtil.analyzeContentInParagraphText(material_outline.getText()));
            text_format = SPStringUtil.checkNull(SPLanguageUtil.analyzeFormatInParagraphText(material_outline.getText()));
            desc = SPStringUtil.checkNull(SPLanguageUtil.analyzeContentInParagraphText(material_outline.getDesc()));
            desc_format = SPStringUtil.checkNull(SPLanguageUtil.analyzeFormatInParagraphText(material_outline.getDesc()));
            seq = SPStringUtil.checkNull(SPLanguageUtil.analyzeContentInParagraphText(material_outline.getSeq()));
            imageurl = SPStringUtil.checkNull(material_outline.getImageurl());
            stat = SPStringUtil.checkNull(material_outline.getStat());
            format = SPStringUtil.checkNull(material_outline.getFormat());
        }

        // The double-space form must be replaced first: after "answer =" was handled, "answer  ="
        // would still not contain "answer =" and would be missed.
        format = format.replace("answer  =", "answer=");
        format = format.replace("answer =", "answer=");
        format = SPLanguageUtil.adjustFormatText(format);
        // The action button appears when the format carries an answer marker or there is answer
        // text or a description. Otherwise it is hidden and the caption is left unadjusted.
        if (format.contains("answer=") || !SPStringUtil.isEmpty(text) || !SPStringUtil.isEmpty(desc)) {
            rl_action.setVisibility(VISIBLE);
            if (is_show_answer) {
                tv_action.setText("已显示答案");
            }
            else {
                tv_action.setText("已隐藏答案");
                // The caption is passed through adjustAnswerUI with the format only while the
                // answer is hidden.
                caption = ParagraphViewHolder.adjustAnswerUI(caption, format);
            }

        }
        else {
            rl_action.setVisibility(GONE);
        }

        // A non-negative seq adds a 1-based prefix: seq "0" and caption "Q" give "1、Q". This
        // happens even when the caption is empty, so seq "2" alone gives "3、", which is shown.
        if (!SPStringUtil.isEmpty(seq)) {
            int seq_number = SPStringUtil.toInteger(seq);
            if (seq_number >= 0) {
                caption = (seq_number + 1) + "、" + caption;
            }
        }

        if (SPStringUtil.isEmpty(caption)) {
            tv_caption.setVisibility(GONE);
        }
        else {
            tv_caption.setVisibility(VISIBLE);
            tv_caption.setText(caption);
            // This rewrite stays in format, so the selection below is styled with the "brown="
            // version too.
            format = format.replace("red=", "brown=");
            ParagraphViewHolder.adjustTextUI(tv_caption, null, null, caption, format, R.color.colorWhite);
        }

        if (SPStringUtil.isEmpty(selection)) {
            tv_selection.setVisibility(GONE);
        }
        else {
            tv_selection.setVisibility(VISIBLE);
            selection = SPStringUtil.checkNull(SPLanguageUtil.adjustCharacter(selection));
            // Any "]]" left after adjustCharacter is stripped before display.
            if (selection.contains("]]")) selection = selection.replace("]]", "");
            tv_selection.setText(selection);
            ParagraphViewHolder.adjustTextUI(tv_selection, null, null, selection, format, R.color.colorGolden);
        }

        // Answer text and description show only when the answer is revealed and they are
        // non-empty; otherwise they are hidden.
        if (is_show_answer && !SPStringUtil.isEmpty(text)) {
            tv_text.setVisibility(VISIBLE);
            tv_text.setText(text);
            ParagraphViewHolder.adjustTextUI(tv_text, null, null, text, text_format, R.color.colorWhite);
        }
        else {
            tv_text.setVisibility(GONE);
        }

        if (is_show_answer && !SPStringUtil.isEmpty(desc)) {
            tv_desc.setVisibility(VISIBLE);
            tv_desc.setText(desc);
            ParagraphViewHolder.adjustTextUI(tv_desc, null, null, desc, desc_format, R.color.colorWhite);
        }
        else {
            tv_desc.setVisibility(GONE);
        }

        // The icon marker is shown when stat contains "more"; a null outline gives an empty stat
        // and hides it.
        if (stat.contains("more")) {
            rl_icon.setVisibility(VISIBLE);
        }
        else {
            rl_icon.setVisibility(GONE);
        }
    }

    /**
     * Maps each is_show_* flag to its button's visibility, so flags changed after updateUI take
     * effect only on the next updateButton or updateUI.
     */
    public void updateButton() {

        if (is_show_word) {
            rl_show_word.setVisibility(VISIBLE);
        }
        else {
            rl_show_word.setVisibility(GONE);
        }

        if (is_show_group) {
            rl_show_group.setVisibility(VISIBLE);
        }
        else {
            rl_show_group.setVisibility(GONE);
        }

        if (is_show_chapter) {
            rl_show_chapter.setVisibility(VISIBLE);
        }
        else {
            rl_show_chapter.setVisibility(GONE);
        }

        if (is_show_oral) {
            rl_show_oral.setVisibility(VISIBLE);
        }
        else {
            rl_show_oral.setVisibility(GONE);
        }

        if (is_show_subject) {
            rl_show_subject.setVisibility(VISIBLE);
        }
        else {
            rl_show_subject.setVisibility(GONE);
        }

        if (is_show_list) {
            rl_show_list.setVisibility(VISIBLE);
        }
        else {
            rl_show_list.setVisibility(GONE);
        }

        // The text-control button is hidden on every update, whatever is_control_txt holds.
        rl_control_txt.setVisibility(GONE);

    }

    public void updateWebView() {
        my_web_view.settingOfBackgroundColor(background_color);
        my_web_view.updateUI(parent_activity, above_url);
    }

    /**
     * Re-reads the URL from the outline each time, so a null outline clears it and hides the
     * picture.
     */
    public void updateImageArea() {
        if (material_outline != null) {
            below_url = SPStringUtil.checkNull(material_outline.getImageurl());
        }
        else {
            below_url = "";
        }

        // Guards calls made before initUI has looked up the picture view.
        if (iv_below_picture == null) return;

        if (SPStringUtil.isEmpty(below_url)) {
            iv_below_picture.setVisibility(GONE);
        }
        else {
            iv_below_picture.setVisibility(VISIBLE);
            SPViewUtil.loadImageSrcWithGIF(iv_below_picture, below_url, R.mipmap.bk_black);
        }
    }

    // EVENT
    public void clickItem(String what, String value) {
        if (viewListener != null) {
            viewListener.onClickItem(what, value, 0);
        }
    }

    /**
     * Flips the answer state and redraws only the text area; buttons and picture are not
     * refreshed. The answer listener is notified after the redraw.
     */
    public void clickAction() {
        if (is_show_answer) {
            is_show_answer = false;
        }
        else {
            is_show_answer = true;
        }

        updateQAArea();

        if (listener != null) {
            listener.onClickAnswer();
        }
    }

    public void clickOutline() {
        if (viewListener != null) {
            // Uses seq -1, unlike clickItem's 0.
            viewListener.onClickItem("event-qaitem-singleclick", "", -1);
        }
    }

    public void stopWebView() {
        if (my_web_view != null) {
            my_web_view.onStopWebView();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            int id = view.getId();
            switch (id) {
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
                // A click on the text-control button is received but does nothing.
                case R.id.rl_control_txt:
                    break;
                case R.id.rl_action:
                    clickAction();
                    break;
                case R.id.rl_above_area:
                    clickOutline();
                    break;
            }
        }
        catch(Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void onPause() {
        if (my_web_view != null) {
            my_web_view.onPause();
        }
    }

    public void onResume() {
        return;
    }

    public void onDestroy()  {
        if (my_web_view != null) {
            my_web_view.onDestroy();
        }
    }

    /**
     * FINGERS
     **/
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts only on ACTION_UP, and only when handleMotion reports a swipe. Returning true
        // then cancels the touch for the child, so a swipe over a button does not also click it.
        boolean event_mark = false;
        // With the gesture disabled, touches always pass through to the children.
        if (!is_need_updown_gesture) return event_mark;

        switch (ev.getAction()) {

            case MotionEvent.ACTION_MOVE:
                float moveX2 = ev.getX();
                float moveY2 = ev.getY();
                if(moveX1 == -1){
                    moveX1 = moveX2;
                    moveY1 = moveY2;
                }else{
                    moveX1 = -1;
                    moveY1 = -1;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Once a child consumes the down event, later events keep passing through here, so
                // the UP can be compared with this point.
                downX = ev.getX();
                downY = ev.getY();
                break;

            case MotionEvent.ACTION_UP:
                float upX = ev.getX();
                float upY = ev.getY();
                event_mark = handleMotion(downX, downY, upX, upY);
                break;
        }

        return event_mark;
    }

    /**
     * Classifies by the dominant axis. If the dp10 resource gives 30, a down at (100,100) and an
     * up at (110,200) give dx 10 and dy 100, so it is vertical and goes downwards. Moves with dx
     * equal to dy, or below both minimums, return false, so a tap is not intercepted.
     */
    public boolean handleMotion(float startX, float startY, float endX, float endY) {
        boolean mark = false;
        float distance_x = Math.abs(endX - startX);
        float distance_y = Math.abs(endY - startY);
        boolean is_up_down_slide = distance_y > Min_Distance_Y_When_UpDown && distance_x < distance_y;
        boolean is_left_right_slide = distance_x > Min_Distance_X_When_LeftRight && distance_y < distance_x;
        if (is_up_down_slide) {
            mark = handleMotionByUpDown(startX, startY, endX, endY);
        }
        else if (is_left_right_slide) {
            mark = handleMotionByLeftRight(startX, startY, endX, endY);
        }

        return mark;
    }


    public boolean handleMotionByUpDown(float startX, float startY, float endX, float endY) {
        // Always returns true, so a detected swipe is consumed even when no listener is set.
        boolean mark = true;

        // endY greater than startY means the finger moved down and calls slideDownwards; otherwise
        // slideUpwards is called.
        boolean is_upwards_slide = endY > startY ? false : true;
        try {
            if (is_upwards_slide) {
                slideUpwards();
            } else {
                slideDownwards();
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }

        return mark;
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

    public boolean handleMotionByLeftRight(float startX, float startY, float endX, float endY) {
        boolean mark = true;

        // A finger moving rightwards (endX not below startX) calls slideToLeft; a leftwards move
        // calls slideToRight.
        boolean is_toleft_slide = endX < startX ? false : true;
        try {
            if (is_toleft_slide) {
                slideToLeft();
            } else {
                slideToRight();
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }

        return mark;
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

    /**
     * SETTER
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        this.viewListener = listener;
    }

    /**
     * Receives answer toggles and the four swipe directions; each call is skipped while it is
     * null.
     */
    public void setOnMyListener(SPPictureEmbeddedView.onMyListener listener) {
        this.listener = listener;
    }
}
