/*
 * A RelativeLayout that builds its five-image rating row lazily. The constructors only pass
 * through to the superclass. The first updateUI call inflates item_five_rating into this view,
 * caches the text and the five image children, and registers this view as the row's click handler.
 * Later calls skip that work, and every call ends in updateRating.
 */
package com.zalrezo.langpool.ui.common.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.global.MyApplication;

public class SPRatingView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout rl_item;
    private TextView tv_text;
    private ImageView iv_image_1, iv_image_2, iv_image_3, iv_image_4, iv_image_5;

    public SPRatingView(Context context) {
        super(context);
    }

    public SPRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateUI() {

        // rl_item doubles as the "already inflated" flag: inflating a second time would attach
        // another copy of the layout under this view.
        if (rl_item == null) {

            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.item_five_rating, this);

            rl_item = (RelativeLayout) findViewById(R.id.rl_item);
            tv_text = (TextView) findViewById(R.id.tv_text);

            iv_image_1 = (ImageView) findViewById(R.id.iv_image_1);
            iv_image_2 = (ImageView) findViewById(R.id.iv_image_2);
            iv_image_3 = (ImageView) findViewById(R.id.iv_image_3);
            iv_image_4 = (ImageView) findViewById(R.id.iv_image_4);
            iv_image_5 = (ImageView) findViewById(R.id.iv_image_5);


            rl_item.setOnClickListener(this);
        }

        updateRating();

    }

    private void updateRating() {
    }

    public void setOnListListener(SPRatingView.onListListener onListListener) {
        this.listener = onListListener;
    }

    /**
     * Holds the listener given to setOnListListener; it stays null until that call.
     */
    private SPRatingView.onListListener listener;

    @Override
    public void onClick(View view) {
        view.getId();
    }

    public interface onListListener {

        void clickRating();

    }


}
