/*
 * Shows an OutlineBean's text in a tight row with an optional tappable hint and a background
 * colour chosen by is_greenbk. The caller sets item_bean, hint_text, the flags and item_tag, then
 * calls updateUI; the first call inflates the layout and every call rebinds. A tap on the row
 * reports item_tag to onMyListener, so one listener can serve many rows. A tap on the hint hides
 * it until the next rebind. The text colour is set separately through updateUIWhenClicked, using a
 * state supplied by the caller.
 */
package com.zalrezo.langpool.ui.common.paragraph;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;

public class ParagraphPatternItemView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout rl_item;
    private ImageView iv_image;
    private TextView tv_text, tv_text_bk, tv_hint;

    public OutlineBean item_bean;
    public String hint_text;
    public Activity parent_activity;

    /**
     * With these defaults the hint is shown, because one hide flag is already true.
     */
    public boolean is_hide_english_example = true;
    public boolean is_hide_chinese_example = false;
    public boolean is_greenbk = false;

    /**
     * Opaque number handed back through onClickItem so that the listener knows which row was
     * tapped.
     */
    public int item_tag;

    public ParagraphPatternItemView(Context context) {
        super(context);
    }

    public ParagraphPatternItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParagraphPatternItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateImage() {

    }

    public void updateText() {

    }

    public void updateUI() {
        if (rl_item == null) {
            initUI();
        }
        updateImageAndText();
    }

    /**
     * rl_item being non-null means the layout is already inflated, which avoids adding duplicate
     * children.
     */
    public void initUI() {
        if (rl_item != null) {
            return;
        } else {
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.paragraph_pattern_item_view_tightmode, this);
            rl_item = (RelativeLayout) findViewById(R.id.rl_item);
            iv_image = (ImageView) findViewById(R.id.iv_image);
            tv_text = (TextView) findViewById(R.id.tv_text);
            tv_text_bk = (TextView) findViewById(R.id.tv_text_bk);
            tv_hint = (TextView) findViewById(R.id.tv_hint);

            rl_item.setClickable(true);
            rl_item.setOnClickListener(this);

            // The hint gets its own click handling, separate from the row's.
            tv_hint.setOnClickListener(this);

        }
    }

    public void updateImageAndText() {
        // With no bean only the text is cleared; the hint visibility and background keep their
        // previous state.
        if (item_bean == null) {
            tv_text.setText("");
            return;
        }
        String s_type = SPStringUtil.checkNull(item_bean.getType());

        String s_image_url = item_bean.getImageurl();
        String s_text = SPStringUtil.checkNull(item_bean.getText());
        // Each "#@" marker becomes a line break, so "A#@B" shows as two lines.
        s_text = s_text.replace("#@", "\n");

        tv_text.setText(s_text);

        // The hint is shown whenever either example is hidden and is gone only when both flags are
        // false; a null hint_text is passed through checkNull first.
        if (is_hide_english_example || is_hide_chinese_example) {
            tv_hint.setVisibility(VISIBLE);
            tv_hint.setText(SPStringUtil.checkNull(hint_text));
        } else {
            tv_hint.setVisibility(GONE);
        }

        // The background view may be missing from the layout, so its colour is set only when it
        // exists.
        if (tv_text_bk != null) {
            if (is_greenbk) {
                tv_text_bk.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGreenByFieldParagraphBK));
            } else {
                tv_text_bk.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGraySelected));
            }
        }

    }

    /**
     * The caller decides the state: blue when clicked, gray otherwise; this method needs initUI to
     * have run.
     */
    public void updateUIWhenClicked(boolean is_clicked) {
        if (is_clicked) {
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlue1));
        } else {
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
        }
    }

    @Override
    public void onClick(View v) {

        try {
            switch (v.getId()) {
                case R.id.rl_item:
                    if (listener != null) {
                        listener.onClickItem(item_tag);
                    }
                    break;
                // Hiding lasts only until the next updateImageAndText, which shows the hint again
                // if a hide flag is still set.
                case R.id.tv_hint:
                    tv_hint.setVisibility(GONE);
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public onMyListener listener;
    public interface onMyListener {
        void onClickItem(int i_item_tag);
    }
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }




}
