/*
 * Shows one paragraph item as an image and a line of text. An owning listener receives taps on the
 * item and also decides whether the item is drawn as selected. updateUI inflates the layout on
 * first use and then refreshes from item_bean. The view keeps no selection state of its own, so
 * every refresh asks the listener again. Callers set item_bean and the listener before calling
 * updateUI.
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
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;

public class ParagraphWebItemView extends RelativeLayout implements View.OnClickListener {

    private ImageView iv_image;
    private TextView tv_text;
    private RelativeLayout rl_item;

    public ParagraphBean item_bean;
    public Activity parent_activity;
    //callback
    public interface onMyListener {
        void onClickItem();
        boolean onIsSelected();
    }
    public onMyListener listener;

    public ParagraphWebItemView(Context context) {
        super(context);
    }

    public ParagraphWebItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParagraphWebItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Initialisation is lazy and keyed on rl_item, so repeated calls inflate only once and
     * afterwards just refresh.
     */
    public void updateUI() {
        if (rl_item == null) this.initUI();
        this.updateImageAndText();
    }

    public void initUI() {
        if (rl_item != null) return;
        // Inflates into this view using the application context; the guard above keeps a second
        // call from adding the layout twice.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.paragraph_web_item_view, this);
        rl_item = (RelativeLayout) findViewById(R.id.rl_item);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        tv_text = (TextView) findViewById(R.id.tv_text);
        rl_item.setClickable(true);
        rl_item.setOnClickListener(this);
    }

    public void updateImage() {

    }

    public void updateText() {

    }

    public void updateImageAndText() {
        // With no bean, the image falls back to the mine_app placeholder and the text is cleared;
        // the text color keeps whatever selection state it last had.
        if (item_bean == null) {
            SPViewUtil.loadImageBackgroundWithConfig(iv_image, "", R.mipmap.mine_app);
            tv_text.setText("");
            return;
        }
        String type = SPStringUtil.checkNull(item_bean.getType());
        String image_url = item_bean.getImageurl();
        // "#@" marks a line break in the stored text, so "Hello#@World" shows as two lines.
        String text = SPStringUtil.checkNull(item_bean.getText()).replace("#@", "\n");
        tv_text.setText(text);
        // Without a listener the item is always drawn unselected.
        boolean is_selected = false;
        if (null != listener) {
            is_selected = this.listener.onIsSelected();
        }
        this.updateUIWhenClicked(is_selected);
    }

    /**
     * Selected items get brown text and all others gray; only the text color changes, not the
     * image or background.
     */
    public void updateUIWhenClicked(boolean is_selected) {
        if (is_selected) {
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        } else {
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
        }
    }

    @Override
    public void onClick(View view) {
        // Any exception thrown by the listener's onClickItem is logged rather than passed up to
        // the click dispatcher.
        try {
            switch (view.getId()) {
                case R.id.rl_item:
                    if (null != listener) {
                        listener.onClickItem();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void setOnMyListener(ParagraphWebItemView.onMyListener l) {
        this.listener = l;
    }
}
