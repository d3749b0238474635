/*
 * Shows one ParagraphBean as a list row with a large image, a caption and a description. Callers
 * set the public fields (item_bean, source_type, listeners) and then call updateUI. The first call
 * inflates the layout through initUI, and every call rebinds the text and image through
 * updateImageAndText. A tap on rl_item goes through onClick to clickItem, which reports a fixed
 * event name to viewListener. In this class onMyListener is only asked onIsSelected, to choose the
 * caption colour.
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
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;

public class ParagraphIndexImageItemView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout rl_item, rl_image;
    private ImageView iv_image;
    private TextView tv_caption, tv_desc;

    /**
     * Bean shown by this row; while it is null, updateImageAndText shows the five_angle
     * placeholder and empty texts.
     */
    public ParagraphBean item_bean;
    public Activity parent_activity;
    private SPListenerHolder.onViewListener viewListener;

    /**
     * Read only inside initUI, so it must be set before the first updateUI; changing it later does
     * not change the caption's line limit.
     */
    public String source_type;

    public ParagraphIndexImageItemView(Context context) {
        super(context);
    }

    public ParagraphIndexImageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParagraphIndexImageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateImage() {

    }

    public void updateText() {

    }

    /**
     * Can be called repeatedly for a reused row: the layout is inflated at most once, and every
     * call rebinds content from item_bean.
     */
    public void updateUI() {
        if (rl_item == null) {
            initUI();
        }
        updateImageAndText();
    }

    public void initUI() {
        // rl_item doubles as the "already inflated" marker; without this guard a second call would
        // inflate another copy of the children into this view.
        if (rl_item != null) {
            return;
        } else {
            // Inflates with this as the parent so the layout's children become children of this
            // RelativeLayout; the application context is used, not the view's own context.
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.paragraph_index_item_view_with_big_image, this);
            rl_item = (RelativeLayout) findViewById(R.id.rl_item);
            iv_image = (ImageView) findViewById(R.id.iv_image);
            tv_caption = (TextView) findViewById(R.id.tv_caption);
            tv_desc = (TextView) findViewById(R.id.tv_desc);

            // The "wordfunny" source lets the caption take 3 lines, and any other value, including
            // null, limits it to 2.
            if (source_type != null && source_type.equals("wordfunny")) {
                tv_caption.setMaxLines(3);
            } else {
                tv_caption.setMaxLines(2);
            }

            rl_item.setClickable(true);
            rl_item.setOnClickListener(this);
        }
    }

    public void updateImageAndText() {
        // Requires initUI to have run, since the views are used directly here.
        if (item_bean == null) {
            SPViewUtil.loadImageBackgroundWithConfig(iv_image, "", R.mipmap.five_angle);
            tv_caption.setText("");
            tv_desc.setText("");
            return;
        }

        String s_text = SPStringUtil.checkNull(item_bean.getText());
        String s_desc = SPStringUtil.checkNull(item_bean.getDesc());
        String s_iamge_url = SPStringUtil.checkNull(item_bean.getImageurl());
        String s_iamge_id = SPStringUtil.checkNull(item_bean.getImageid());
        // The URL wins when it is non-empty; for example, an empty URL and an id "abc" make the
        // loader receive "abc".
        String s_iamge_res = s_iamge_url;
        if (SPStringUtil.isEmpty(s_iamge_res)) {
            s_iamge_res = s_iamge_id;
        }

        // "#@" is the stored line-break marker; "Line one#@Line two" is shown on two lines.
        String s_text_org = s_text.replace("#@", "\n");

        tv_caption.setText(s_text_org);
        tv_desc.setText(s_desc);

        SPViewUtil.loadImageSrcWithGIF(iv_image, s_iamge_res, R.mipmap.image_default);

        // Reapplies the selection colour on each rebind so that a reused row does not keep the
        // previous item's colour.
        updateUIWhenClicked();
    }

    /**
     * With no onMyListener the row counts as unselected and the caption is black; when
     * onIsSelected returns true it is brown.
     */
    public void updateUIWhenClicked() {
        boolean is_clicked = false;
        if (listener != null) {
            is_clicked = listener.onIsSelected();
        }
        if (is_clicked) {
            tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        } else {
            tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
        }
    }

    /**
     * Sends only the event name, an empty string and 0, so the receiver must already know which
     * bean this row holds.
     */
    public void clickItem() {
        if (viewListener != null) {
            viewListener.onClickItem("event-item-singleclick", "", 0);
        }
    }

    @Override
    public void onClick(View v) {

        // Any exception thrown by the listener is logged here instead of escaping the click
        // dispatch.
        try {
            switch (v.getId()) {
                case R.id.rl_item:
                    clickItem();
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        this.viewListener = listener;
    }



    public onMyListener listener;
    public interface onMyListener {
        boolean onIsSelected();
        void onClickItem();
    }
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }




}
