/*
 * Shows a hint box whose text can carry one coloured phrase, and asks its listener to hide it
 * either when tapped or once a one-shot delay runs out. A host sets the public fields, optionally
 * calls configGapOfTimer and setOnMyListener, then calls updateUI, which inflates the layout on
 * first use, restyles the text and schedules the delay. The delay is a Handler message that, when
 * delivered, goes through triggerTimerHandler and timerHandler to clickHide, the same path a tap
 * takes, so both end in the same "event-hide" callback. onDestroy cancels any pending message.
 */
package com.zalrezo.langpool.ui.common.hint;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;

public class HintViewWithTimer extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout rl_bk, rl_text;
    private TextView tv_text, tv_text_bk;
    private SPListenerHolder.onViewListener listener;
    /**
     * Inputs read by updateText, so set them before calling updateUI; core_text names the phrase
     * to colour inside hint_text, and when it is empty handleText searches for a fixed phrase
     * instead.
     */
    public String hint_text = "", core_text = "";
    /**
     * is_green_bk is checked before is_white_bk, so with both true the green branch wins and the
     * white flag is ignored.
     */
    public boolean is_transparent = false, is_green_bk = false, is_white_bk = false;
    private MyHandler myHandler;
    /**
     * Handed to clickable spans, which use it to resolve their text colour.
     */
    public Activity parent_activity;
    //******************** 默认1s
    private int gapOfTimer = 1000;

    public HintViewWithTimer(Context context) {
        super(context);
    }

    public HintViewWithTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HintViewWithTimer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //**************************************************************************************************
    public void updateUI(){
        // The first call builds the views; later calls only refresh the text and the timer.
        if (rl_text == null){
            initUI();
        }
        updateText();
        // Text is refreshed on every call, but the timer is scheduled only when none is pending,
        // so calling updateUI again within the delay does not push the hide time back.
        startTimer();
    }

    public void initUI(){
        // Inflates app_hint_view with the application context and attaches it as children of this
        // layout.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.app_hint_view, this);
        rl_bk = (RelativeLayout) findViewById(R.id.rl_bk);
        if (rl_bk != null){
            rl_bk.setOnClickListener(this);
        }
        rl_text = (RelativeLayout) findViewById(R.id.rl_text);
        rl_text.setOnClickListener(this);
        if (rl_text != null){
            rl_text.setOnClickListener(this);
        }
        tv_text = (TextView) findViewById(R.id.tv_text);
        tv_text_bk = (TextView) findViewById(R.id.tv_text_bk);
    }

    /**
     * 最小为1秒、最大为5秒
     * @param gap
     */
    public void configGapOfTimer(int gap){
        // Values outside 1000 to 5000 ms fall back to the default rather than being clamped: 2500
        // stays 2500, while 6000 and 500 both become 1000. A change only affects the next
        // scheduled message, not one already pending.
        if (gap >= 1000 && gap <= 5000){
            gapOfTimer = gap;
        }else {
            gapOfTimer = 1000;
        }
    }

    public void updateText(){
        // Before initUI has run there are no views to fill, so the call does nothing.
        if (tv_text == null || tv_text_bk == null){
            return;
        }
        hint_text = SPStringUtil.checkNull(hint_text);
        // handleText returns null only for empty hint text, in which case the plain string is set.
        SpannableStringBuilder spanString = handleText(hint_text, core_text);
        if (spanString == null){
            tv_text.setText(SPStringUtil.checkNull(hint_text));
        }else {
            tv_text.setText(spanString);
        }
        // Needed for ClickableSpan regions in the text to receive taps.
        tv_text.setMovementMethod(LinkMovementMethod.getInstance());
        // At 0.9 alpha, whatever lies behind the background shows slightly through.
        if (is_transparent){
            tv_text_bk.setAlpha(0.9f);
        }else {
            tv_text_bk.setAlpha(1);
        }
        if (tv_text_bk != null){
            // The background drawable and the text colour are chosen together, so each style keeps
            // readable contrast.
            if (is_green_bk){
                tv_text_bk.setBackgroundResource(R.drawable.blue_rect_with_small_corner);
                tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            }else if (is_white_bk){
                tv_text_bk.setBackgroundResource(R.drawable.common_white_rect_with_white_small_corner);
                tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
            }else {
                tv_text_bk.setBackgroundResource(R.drawable.common_gray_rect_with_gray_small_corner);
                tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
            }
        }
    }

    /**
     * Builds a spannable copy of the text and colours one phrase in it. When core_text is empty,
     * the first of four fixed phrases found in the text, in the order checked, becomes the phrase,
     * and if none occurs it stays empty. The colour is colorRedDark with is_green_bk and
     * colorBrown otherwise.
     */
    private SpannableStringBuilder handleText(String text, String core_text){
        String show = text;
        if (SPStringUtil.isEmpty(show)){
            return null;
        }

        SpannableStringBuilder spanString = new SpannableStringBuilder(show);
        if (SPStringUtil.isEmpty(core_text)){
            String core = core_text;
            if (show.contains("第一个")){ // 第一个
                core = "第一个";
            }else if (show.contains("第一张")){ // 第一张
                core = "第一张";
            }else if (show.contains("最后一个")){ // 最后一个
                core = "最后一个";
            }else if (show.contains("最后一张")){ // 最后一张
                core = "最后一张";
            }
            // Only the local parameter is reassigned; the core_text field keeps its value.
            core_text = core;
        }else {
            core_text = SPStringUtil.checkNull(core_text).trim();
        }

        if (is_green_bk){
            ParagraphViewHolder.setSpanByColor(spanString, text, core_text, R.color.colorRedDark);
        }else {
            ParagraphViewHolder.setSpanByColor(spanString, text, core_text, R.color.colorBrown);
        }
        return spanString;
    }

    /**
     * Marks the first occurrence of word_clicked in show_text as a clickable, brown span; for
     * "cat" in "a cat" it covers indexes 2 to 5. The colour span is EXCLUSIVE_INCLUSIVE, so text
     * inserted right after the word takes the colour too.
     */
    private void bindSpanWithText1(final SpannableStringBuilder spanString, String show_text, String word_clicked){
        if (SPStringUtil.isEmpty(show_text) || SPStringUtil.isEmpty(word_clicked)){
            return;
        }
        int index = show_text.indexOf(word_clicked);
        int last = index+word_clicked.length();
        word_clicked = show_text.substring(index, last);
        spanString.setSpan(new MyClickableSpan(word_clicked, parent_activity), index, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown)), index, last, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    /**
     * Draws its text in TextColorOfBlack with no underline; without an activity it logs an error
     * and leaves the paint unchanged.
     */
    class MyClickableSpan extends ClickableSpan {
        private String word_clicked;
        private Activity activity = null;
        public MyClickableSpan(){

        }
        public MyClickableSpan(String word_clicked, Activity activity){
            this.word_clicked = SPStringUtil.checkNull(word_clicked);
            this.activity = activity;
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            if (activity == null){
                LogUtil.printError("MyClickableSpan updateDrawState activity == null");
                return;
            }
            //设置文字颜色
            ds.setColor(activity.getResources().getColor(R.color.TextColorOfBlack));
            // 去除下划线
            ds.setUnderlineText(false);
        }
        @Override
        public void onClick(View view) {

        }
    }

    //**************************************************************************************************
    public void clickHide(){
        // Sends the hide event with an empty string and -1; with no listener set, nothing happens.
        if (listener != null){
            listener.onClickItem("event-hide", "", -1);
        }
    }
    @Override
    public void onClick(View view) {
        // Taps on the backdrop and on the hint box both request hiding; a pending timer is not
        // cancelled here, so it can still deliver its own hide event unless stopTimer is called.
        switch (view.getId()) {
            case R.id.rl_bk:
                clickHide();
                break;
            case R.id.rl_text:
                clickHide();
                break;
            default:
                break;
        }
    }

    //**************************************************************************************************
    private void startTimer(){
        try {
            // Created on first use, so it binds to the looper of the thread that first calls
            // startTimer.
            if (myHandler == null){
                myHandler = new MyHandler(this);
            }
            // Message what 0 is the hide countdown.
            if (!myHandler.hasMessages(0)){
                myHandler.sendEmptyMessageDelayed(0, gapOfTimer);
            }
        }catch (Exception ex) {
            LogUtil.printError(ex.toString());
        }
    }

    /**
     * Clears every message and callback queued on the handler, so no hide event fires afterwards;
     * it does nothing if no timer was ever started.
     */
    public void stopTimer(){
        try {
            if (myHandler != null){
                myHandler.removeMessages(0);
                myHandler.removeMessages(1);
            }
            if (myHandler != null){
                myHandler.removeCallbacksAndMessages(null);
            }
        }catch (Exception ex) {
            LogUtil.printError(ex.toString());
        }
    }

    /**
     * Forwards each delivered message to the view, whatever its what value.
     */
    private class MyHandler extends Handler {

        private HintViewWithTimer entity;
        public MyHandler(HintViewWithTimer entity) {
            this.entity = entity;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                if (entity != null){
                    entity.triggerTimerHandler();
                }
            } catch (Exception ex) {
                LogUtil.printError(ex.toString());
            }
        }
    }

    /**
     * Exceptions from the listener are logged here instead of escaping into the handler's looper.
     */
    private void triggerTimerHandler(){
        try {
            timerHandler();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    private void timerHandler(){
        clickHide();
    }

    public void onResume(){

    }
    public void onPause(){

    }
    public void onDestroy(){
        // Without this, a message still pending after the host goes away would deliver a hide
        // event.
        stopTimer();
    }


    /**
     * Holds one listener: a later call replaces it, and null turns the hide event off.
     */
    public void setOnMyListener(SPListenerHolder.onViewListener listener){
        this.listener = listener;
    }

    public static void click1(Activity context){

    }

    public static void click2(Activity context){

    }
}
