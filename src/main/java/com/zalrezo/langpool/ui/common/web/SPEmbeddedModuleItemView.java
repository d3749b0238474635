/*
 * Shows one OutlineBean as a tappable tile with an image and a text label, and reports taps by the
 * integer item_tag. The caller sets item_tag, item_bean and a listener, then calls updateUI, which
 * inflates the layout once and fills the image and the text from the bean. updateUIWhenClicked
 * recolours the label to mark the tile as selected or not. The widget fields stay null until
 * initUI runs, so updateImageAndText and updateUIWhenClicked must come after updateUI or initUI.
 */
package com.zalrezo.langpool.ui.common.web;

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
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;

public class SPEmbeddedModuleItemView extends RelativeLayout implements View.OnClickListener {
    //----
    public int item_tag;
    public OutlineBean item_bean;
    public Activity parent_activity;
    //----
    // widget
    private RelativeLayout rl_item;
    private ImageView iv_image;
    private TextView tv_text;
    // listener
    public onMyListener listener;
    //---

    public SPEmbeddedModuleItemView(Context context) {
        super(context);
    }

    public SPEmbeddedModuleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPEmbeddedModuleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * updateUI
     */
    public void updateUI() {
        // rl_item serves as the already-inflated flag, so later updateUI calls refresh the content
        // without inflating the layout again.
        if (rl_item == null) {
            initUI();
        }

        // update views
        updateImageAndText();
    }

    /**
     * initUI
     */
    public void initUI() {
        if (rl_item != null) return;

        // The children are attached directly under this view, so the findViewById calls below can
        // find them.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.embedded_module_item, this);

        rl_item = (RelativeLayout)findViewById(R.id.rl_item);
        iv_image = (ImageView)findViewById(R.id.iv_image);
        tv_text = (TextView)findViewById(R.id.tv_text);

        // clickable
        rl_item.setClickable(true);
        // Taps on the inner layout come back to this view's onClick, which forwards item_tag.
        rl_item.setOnClickListener(this);
    }

    /**
     * updateImageAndText
     */
    public void updateImageAndText() {
        // With no bean the tile is reset to the default mine_app image and an empty label, so a
        // reused tile shows no stale data.
        if (item_bean == null) {
            SPViewUtil.loadImageBackgroundWithConfig(iv_image, "", R.mipmap.mine_app);
            tv_text.setText("");
            return;
        }

        String type = SPStringUtil.checkNull(item_bean.getType());
        String imageurl = item_bean.getImageurl();
        // The bean text marks line breaks with "#@", which become newlines below, so "Unit
        // 1#@Intro" shows on two lines.
        String text = SPStringUtil.checkNull(item_bean.getText());

        // init text
        text = text.replace("#@", "\n");
        tv_text.setText(text);

        // init image
        SPViewUtil.loadImageBackgroundWithConfig(iv_image, SPStringUtil.checkNull(imageurl), R.mipmap.mine_app);
    }

    /**
     * updateImage
     */
    public void updateImage() {
    }

    /**
     * updateText
     */
    public void updateText() {
    }

    /**
     * updateUIWhenClicked
     */
    public void updateUIWhenClicked(boolean is_selected) {
        if (is_selected) {
            // Only the label colour changes: colorBrown when selected and colorGray otherwise,
            // while the image stays as it is.
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        }
        else {
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
        }
    }

    /**
     * onClick
     */
    @Override
    public void onClick(View v) {
        try {
            int vid = v.getId();

            switch (vid) {
                // Only taps on rl_item reach the listener, and the listener identifies the tile by
                // its tag, not by the view.
                case R.id.rl_item:
                    if (listener != null) {
                        listener.onClickItem(item_tag);
                    }
                    break;
                default:
                    break;
            }

        }
        catch (Exception ex) {
            // Exceptions thrown by the listener are logged and not rethrown, so they do not leave
            // the click handler.
            LogUtil.printError(ex.toString());
        }
    }

    /**
     * setOnMyListener
     */
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    // interfaces
    public interface onMyListener {
        void onClickItem(int item_tag);
    }


}
