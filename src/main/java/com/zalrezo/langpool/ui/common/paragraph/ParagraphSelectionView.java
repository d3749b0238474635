/*
 * Shows one option of a choice question as a prefix and a text, and marks whether it is the right
 * one once it is tapped. seq_mine identifies this option and seq_answer the correct option. Before
 * a tap the option is gray and shows no icon. A tap sets is_clicked, redraws the option in brown
 * with a done icon when the two numbers match, or in black with a delete icon when they differ,
 * and then reports seq_mine to viewListener. The caller sets the fields and then calls updateUI.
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
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;

public class ParagraphSelectionView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout rl_item;
    private ImageView iv_image;
    private TextView tv_prefix, tv_text;

    /**
     * Compared only for equality: seq_mine 2 with seq_answer 2 gives brown text and
     * icon_word_done, while seq_mine 1 with seq_answer 2 gives black text and icon_delete_brown.
     */
    public int seq_mine, seq_answer;

    public String my_prefix = "";
    public String my_text = "";

    /**
     * Public, so a caller can set it before updateUI to show the revealed state; this class only
     * ever sets it to true.
     */
    public boolean is_clicked = false;

    public Activity parent_activity;
    private SPListenerHolder.onViewListener viewListener;

    public ParagraphSelectionView(Context context) {
        super(context);
    }

    public ParagraphSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParagraphSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates on the first call only and then draws the current state.
     */
    public void updateUI() {
        if (rl_item == null) {
            initUI();
        }
        updateImageAndText();
    }

    public void initUI() {
        // rl_item being non-null means the layout is already inflated, which prevents duplicate
        // children.
        if (rl_item != null) {
            return;
        } else {
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.paragraph_selection_item_view, this);
            rl_item = (RelativeLayout) findViewById(R.id.rl_item);
            iv_image = (ImageView) findViewById(R.id.iv_image);
            tv_prefix = (TextView) findViewById(R.id.tv_prefix);
            tv_text = (TextView) findViewById(R.id.tv_text);
            rl_item.setClickable(true);
            rl_item.setOnClickListener(this);
        }
    }

    public void updateImageAndText() {
        // Called before inflation, this does nothing instead of failing on missing views.
        if (rl_item == null || tv_prefix == null || tv_text == null) {
            return;
        }

        tv_prefix.setText(SPStringUtil.checkNull(my_prefix));
        tv_text.setText(SPStringUtil.checkNull(my_text));

        // The background is the same in both branches; only the colours and the icon show the
        // state.
        if (is_clicked) {
            rl_item.setBackgroundResource(R.drawable.selection_rect);
            iv_image.setVisibility(VISIBLE);
            if (seq_mine == seq_answer) {
                tv_prefix.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
                tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
                SPViewUtil.loadImageSrcWithGIF(iv_image, "", R.mipmap.icon_word_done);
            } else {
                tv_prefix.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
                tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
                SPViewUtil.loadImageSrcWithGIF(iv_image, "", R.mipmap.icon_delete_brown);
            }
        } else {
            tv_prefix.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
            rl_item.setBackgroundResource(R.drawable.selection_rect);
            iv_image.setVisibility(GONE);
        }
    }

    public void clickItem() {
        // State is updated and redrawn before the listener runs, so the option already shows its
        // result when the listener acts; repeated taps report again.
        is_clicked = true;
        updateImageAndText();

        if (viewListener != null) {
            // The third argument carries seq_mine so that the receiver knows which option was
            // chosen.
            viewListener.onClickItem("event-item-singleclick", "", seq_mine);
        }
    }

    @Override
    public void onClick(View v) {

        try {
            // Exceptions from the listener are logged instead of escaping the click.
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



}
