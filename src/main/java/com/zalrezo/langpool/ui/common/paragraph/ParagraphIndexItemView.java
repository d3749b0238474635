/*
 * Shows one ParagraphBean as a compact list row: a caption with the bean's key coloured brown, a
 * description, and a small icon chosen from the bean's stat string rather than from an image URL.
 * Callers set item_bean and is_need_gap, then call updateUI. The first call inflates the layout in
 * initUI, where is_need_gap decides whether the gap strip is visible, and every call rebinds text
 * and icon. A tap on rl_item is reported first to viewListener as "event-item-singleclick" and
 * then to onMyListener.onClickItem. onMyListener.onIsSelected drives the caption colour only when
 * updateUIWhenClicked is called, because updateImageAndText does not call it.
 */
package com.zalrezo.langpool.ui.common.paragraph;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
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
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;

public class ParagraphIndexItemView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout rl_item, rl_image, rl_gap;
    private ImageView iv_image;
    private TextView tv_caption, tv_desc;

    public ParagraphBean item_bean;
    public Activity parent_activity;
    private SPListenerHolder.onViewListener viewListener;

    /**
     * Read only in initUI, so it fixes the gap's visibility at first inflation; setting it
     * afterwards has no effect.
     */
    public boolean is_need_gap;

    public String source_type;

    public ParagraphIndexItemView(Context context) {
        super(context);
    }

    public ParagraphIndexItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParagraphIndexItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateImage() {

    }

    public void updateText() {

    }

    /**
     * Inflates on the first call only, then rebinds content from item_bean on every call.
     */
    public void updateUI() {
        if (rl_item == null) {
            initUI();
        }
        updateImageAndText();
    }

    public void initUI() {
        // rl_item being non-null marks the layout as already inflated, which prevents a duplicate
        // set of children.
        if (rl_item != null) {
            return;
        } else {
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.paragraph_index_item_view_with_small_image, this);

            rl_gap = (RelativeLayout) findViewById(R.id.rl_gap);

            // The gap view may be missing from the layout, so its visibility is set only when it
            // is found.
            if (rl_gap != null) {
                if (is_need_gap) {
                    rl_gap.setVisibility(VISIBLE);
                } else {
                    rl_gap.setVisibility(GONE);
                }
            }

            rl_item = (RelativeLayout) findViewById(R.id.rl_item);
            iv_image = (ImageView) findViewById(R.id.iv_image);
            tv_caption = (TextView) findViewById(R.id.tv_caption);
            tv_desc = (TextView) findViewById(R.id.tv_desc);


            rl_item.setClickable(true);
            rl_item.setOnClickListener(this);
        }
    }

    public void updateImageAndText() {
        // With no bean the row shows the five_angle placeholder and blank texts; initUI must
        // already have run.
        if (item_bean == null) {
            SPViewUtil.loadImageBackgroundWithConfig(iv_image, "", R.mipmap.five_angle);
            tv_caption.setText("");
            tv_desc.setText("");
            return;
        }

        String s_text = SPStringUtil.checkNull(item_bean.getText());
        String s_key = SPStringUtil.checkNull(item_bean.getKey());
        String s_desc = SPStringUtil.checkNull(item_bean.getDesc());
        String s_stat = SPStringUtil.checkNull(item_bean.getStat());

        // "#@" in the stored text stands for a line break, so "A#@B" is shown on two lines.
        String s_text_org = s_text.replace("#@", "\n");


        // Without a key the caption is plain text; otherwise the key is passed for highlighting.
        if (SPStringUtil.isEmpty(s_key)) {
            tv_caption.setText(s_text_org);
        } else {
            // The span builder is made from the converted text so that positions found for the key
            // match what the caption actually shows.
            SpannableStringBuilder spannable_nativelanguage = new SpannableStringBuilder(s_text_org);
            if (spannable_nativelanguage != null) {
                // Hands the builder, the shown text, the key and the brown colour resource to
                // ParagraphViewHolder.setSpanByColor, then displays the builder.
                ParagraphViewHolder.setSpanByColor(
                        spannable_nativelanguage
                        , s_text_org
                        , s_key
                        , R.color.colorBrown
                );
                tv_caption.setText(spannable_nativelanguage);
            } else {
                tv_caption.setText(s_text_org);
            }
        }


        tv_desc.setText(s_desc);

        int def_id;

        // The checks use contains and run in order, so the first match wins; a stat of
        // "word-review oral-review" gets mine_app because word-review is tested before
        // oral-review. An empty or unmatched stat gets review_unknown. No URL is passed, so the
        // icon comes only from def_id.
        if (s_stat.contains("word-learn-by-funny")) {
            def_id = R.mipmap.learn_by_funvideo;
            SPViewUtil.loadImageBackgroundWithGIF(iv_image, "", def_id);
        } else if (s_stat.contains("word-review")) {
            def_id = R.mipmap.mine_app;
            SPViewUtil.loadImageBackgroundWithGIF(iv_image, "", def_id);
        } else if (s_stat.contains("oral-review")) {
            def_id = R.mipmap.review_oral;
            SPViewUtil.loadImageBackgroundWithGIF(iv_image, "", def_id);
        } else {
            def_id = R.mipmap.review_unknown;
            SPViewUtil.loadImageBackgroundWithGIF(iv_image, "", def_id);
        }
    }

    /**
     * Colours the caption brown when onIsSelected returns true and black otherwise, including when
     * no onMyListener is set; the caller must invoke this after binding.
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
     * Notifies both listener kinds, and either may be absent; viewListener is told first.
     */
    public void clickItem() {
        if (viewListener != null) {
            viewListener.onClickItem("event-item-singleclick", "", 0);
        }
        if (listener != null) {
            listener.onClickItem();
        }
    }

    @Override
    public void onClick(View v) {

        // Exceptions from either listener are caught and logged so that a click cannot crash the
        // row.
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
