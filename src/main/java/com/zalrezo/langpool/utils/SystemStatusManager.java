/*
 * Adds one full-width view, as tall as the system status bar, to the top of an activity's decor
 * view, hidden at first; the two setters then show or hide it and set its background.
 */
package com.zalrezo.langpool.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A tint view laid over the status bar area of the activity's window; resource 0 leaves it without
 * background.
 */
public class SystemStatusManager {

    private View statusBarTintView;

    public SystemStatusManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        int height = 0;
        // Looks up the framework's own status_bar_height dimen; when it is missing the id is 0 and
        // the view stays 0 pixels high.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0)
            height = activity.getResources().getDimensionPixelSize(resId);
        statusBarTintView = new View(activity);
        // The decor view is a FrameLayout, so TOP gravity places the view above the window's
        // content, at the status bar's place.
        statusBarTintView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        statusBarTintView.setVisibility(View.GONE);
        decorView.addView(statusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int res) {
        statusBarTintView.setBackgroundResource(res);
    }
}
