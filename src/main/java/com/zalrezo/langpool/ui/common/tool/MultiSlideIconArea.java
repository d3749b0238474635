/*
 * updateUI rebuilds every dot from total_num and seq_selected, so callers set those fields first
 * and call it again after any change. Each dot is a plain view with an oval background whose click
 * reports its position to the registered listener.
 */
package com.zalrezo.langpool.ui.common.tool;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;

/**
 * Page indicator: a row of total_num dots, the one at seq_selected larger and darker. A tap on a
 * dot sends "event-item-singleclick" with its position.
 */
public class MultiSlideIconArea extends LinearLayout {

    public Activity parent_activity;
    public int total_num = 0;
    public int seq_selected = -1;

    private SPListenerHolder.onViewListener listener;

    public MultiSlideIconArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    // -write-
    public void updateUI() {
        // Clearing first keeps repeated calls from piling up dots; total_num 0 leaves the row
        // empty, and seq_selected -1 or out of range highlights none.
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < total_num; i++) {
            // Copied into a final so each click listener keeps its own position.
            final int position = i;
            boolean is_selected = i == seq_selected;
            // Example at density 3: the selected dot is 24 px, the others 18 px, each with 12 px
            // on both sides.
            int size = (int) ((is_selected ? 8 : 6) * density);

            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(is_selected ? Color.DKGRAY : Color.LTGRAY);

            View view = new View(getContext());
            view.setBackground(dot);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins((int) (4 * density), 0, (int) (4 * density), 0);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so setOnMyViewListener may come before
                    // or after updateUI.
                    if (listener != null) {
                        listener.onClickItem("event-item-singleclick", "", position);
                    }
                }
            });
            addView(view, params);
        }
    }

    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        this.listener = listener;
    }
}
