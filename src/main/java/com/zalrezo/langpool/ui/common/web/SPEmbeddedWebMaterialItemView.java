/*
 * A tappable tile for one web-material OutlineBean in the horizontal material strip, showing an
 * image above or beside a text label and reporting taps by item_tag. The owning list sets
 * item_tag, item_bean and the listener, then calls updateUI. That call inflates the layout only on
 * first use and then loads the image and the text. updateUIWhenClicked changes the label colour to
 * show which tile is selected, and it needs initUI to have run because the widgets are created
 * there.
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

public class SPEmbeddedWebMaterialItemView extends RelativeLayout implements View.OnClickListener {
    //----
    public int item_tag;
    /**
     * Source of the image URL and the text; when it is null, updateImageAndText shows defaults.
     */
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

    public SPEmbeddedWebMaterialItemView(Context context) {
        super(context);
    }

    public SPEmbeddedWebMaterialItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPEmbeddedWebMaterialItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * updateUI
     */
    public void updateUI() {
        // A null rl_item means the layout has not been inflated yet, and once inflated it is never
        // inflated twice.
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

        // The list-item layout is inflated into this view itself, which makes its children
        // reachable by id.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.embedded_web_material_list_item, this);

        rl_item = (RelativeLayout)findViewById(R.id.rl_item);
        iv_image = (ImageView)findViewById(R.id.iv_image);
        tv_text = (TextView)findViewById(R.id.tv_text);

        // clickable
        rl_item.setClickable(true);
        rl_item.setOnClickListener(this);
    }

    /**
     * updateImageAndText
     */
    public void updateImageAndText() {
        // A missing bean resets the tile to the mine_app placeholder and a blank label, so no data
        // from an earlier bean remains.
        if (item_bean == null) {
            SPViewUtil.loadImageBackgroundWithConfig(iv_image, "", R.mipmap.mine_app);
            tv_text.setText("");
            return;
        }

        String type = SPStringUtil.checkNull(item_bean.getType());
        String imageurl = item_bean.getImageurl();
        // The text and image URL pass through SPStringUtil.checkNull before use, and "#@" markers
        // in the text are shown as line breaks.
        String text = SPStringUtil.checkNull(item_bean.getText());

        // init image
        SPViewUtil.loadImageBackgroundWithConfig(iv_image, SPStringUtil.checkNull(imageurl), R.mipmap.mine_app);

        // init text
        text = text.replace("#@", "\n");
        // The image is requested before the label is set, the reverse of the order used by the
        // module tile.
        tv_text.setText(text);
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
            // The selected tile's label turns colorBrown and every other label turns colorGray.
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
                // A tap on the inner item layout is forwarded with item_tag, and the owning list
                // uses that tag as an index into its lists.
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
            // A listener failure is only logged, so a bad handler cannot break touch handling.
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
