/*
 * slideMenu animates an offset between 0 and 1 over 250 ms and moves the last child right by that
 * offset times the first child's width, telling one listener when the slide starts, at each frame,
 * and whether it ended open or closed. The open state lives in a static field that the constructor
 * resets and only the end of an animation changes.
 */
package com.zalrezo.langpool.ui.common.myview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Main layout with a left side menu. The first child is the menu and the last child the main
 * content drawn over it; slideMenu moves the main content right by the menu width, or back.
 */
public class MainRelativeLayout extends RelativeLayout {

    /**
     * Static, so every instance and outside code read the same value; it changes only when an
     * animation ends, so a call made during a slide still sees the old state and animates the same
     * way.
     */
    public static boolean is_open_menu = false;

    private OnMenuChangeStateListener listener;

    public interface OnMenuChangeStateListener {
        void onOpen();

        void onClose();

        void onStartSlide();

        void onSlide(float slideOffset);
    }

    public MainRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        is_open_menu = false;
    }

    public void slideMenu() {
        // With fewer than two children there is no separate menu and content, so nothing moves.
        if (getChildCount() < 2)
            return;
        final View menu = getChildAt(0);
        final View main = getChildAt(getChildCount() - 1);
        final boolean is_open = !is_open_menu;

        if (listener != null) {
            listener.onStartSlide();
        }
        ValueAnimator animator = ValueAnimator.ofFloat(is_open ? 0 : 1, is_open ? 1 : 0);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float offset = (float) animation.getAnimatedValue();
                // Example: a 600 px menu at offset 0.5 puts the content 300 px to the right.
                main.setTranslationX(offset * menu.getWidth());
                if (listener != null) {
                    listener.onSlide(offset);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The new state is stored before onOpen or onClose, so these callbacks already see
                // it.
                is_open_menu = is_open;
                if (listener != null) {
                    if (is_open) {
                        listener.onOpen();
                    } else {
                        listener.onClose();
                    }
                }
            }
        });
        animator.start();
    }

    public void setOnMenuChangeStateListener(OnMenuChangeStateListener listener) {
        this.listener = listener;
    }
}
