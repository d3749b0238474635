/*
 * A Scroller that runs every scroll for the one duration set through setDuration, in place of any
 * duration its caller passes.
 */
package com.zalrezo.langpool.ui.common.Transformer;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ViewPagerScroller extends Scroller {
    /**
     * Stays 0 until setDuration is called.
     */
    private int mDuration;

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is dropped, so a caller's own timing gives way to mDuration.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
