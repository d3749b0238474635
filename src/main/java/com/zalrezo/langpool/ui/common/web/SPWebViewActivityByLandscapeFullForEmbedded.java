/*
 * A full-screen activity that shows one SPWebView held in a static field, so every live instance
 * shares the same page. updateActivityUI binds the web area and the right close area and reads the
 * URL. The web view is attached in onResume and detached in onPause, so it sits in whichever
 * instance is in front. The back key and the close area finish the activity only after a short
 * delayed message. An item click carrying the screen-transfer event finishes it at once.
 */
package com.zalrezo.langpool.ui.common.web;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;

public class SPWebViewActivityByLandscapeFullForEmbedded extends BaseActivity {
    public static final String Param_WebURL = "weburl";
    public RelativeLayout rl_web_area;
    private String web_url;
    private RelativeLayout rl_close_right;
    /**
     * Delay in milliseconds before a requested close runs; at 100, a back press finishes about a
     * tenth of a second later.
     */
    private static int gapOfTimer = 100;
    /**
     * Set by the first close request and cleared only by stopFinishTimer, so repeated presses post
     * a single message.
     */
    private boolean is_start_timer = false;
    private MyHandler myHandler;
    /**
     * Static, so instances alive at the same time share the page. Only parent_activity and the click
     * listener are re-pointed to the newest instance. It is dropped when its current owner finishes.
     */
    public static SPWebView my_web_view;

    @Override
    public View initContentView() {
        return View.inflate(MyApplication.getContext(), R.layout.webview_activity_by_landscape_full, null);
    }

    @Override
    public void updateActivityUI() {
        if (rl_web_area == null) {
            initUI();
        }
        updateUI();
    }

    public void initUI() {
        if (rl_web_area != null) {
            return;
        }
        rl_web_area = (RelativeLayout)$(R.id.rl_web_area);
        // The null check lets the layout omit the close area.
        rl_close_right = (RelativeLayout)findViewById(R.id.rl_close_right);
        if (rl_close_right != null) {
            rl_close_right.setVisibility(View.VISIBLE);
            rl_close_right.setOnClickListener(this);
        }
    }

    private void updateUI() {
        try {
            updateData();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    private void updateData() {
        paramInit();
    }

    private void paramInit() {
        web_url = SPStringUtil.checkNull(getIntent().getStringExtra(Param_WebURL));
    }

    public void updateWebView() {
        try {
            // Writing the result back to the static field keeps the first-created view for later
            // resumes and later instances.
            my_web_view = updateWebViewCommom(this, rl_web_area, my_web_view, web_url, true);
            updateListener();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Shared by both full-screen activities. With no view yet, it builds one for parent_activity
     * and loads web_url. Otherwise it only re-adds and re-points the existing view, so that view
     * keeps its page and web_url is ignored. The caller must first remove the view from any
     * previous parent, because ViewGroup.addView throws IllegalStateException for a child that
     * already has one.
     */
    public static SPWebView updateWebViewCommom(final Activity parent_activity, RelativeLayout rl_web_area, SPWebView my_web_view, String web_url, boolean is_swipe_back) {
        if (my_web_view == null) {
            my_web_view = new SPWebView(parent_activity);
            my_web_view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            rl_web_area.addView(my_web_view);
            my_web_view.parent_activity = parent_activity;
            my_web_view.updateUI(parent_activity, SPStringUtil.checkNull(web_url));
        } else {
            rl_web_area.addView(my_web_view);
            my_web_view.parent_activity = parent_activity;
        }
        return my_web_view;
    }

    public void updateListener() {
        // Replaced on every resume so item clicks reach the instance that currently shows the
        // view.
        my_web_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String url, String desciption, int index) {
                clickItem(url, desciption);
            }
        });
    }

    public void removeWebView() {
        try {
            // Only detaches the view; the static field keeps it for the next onResume.
            if (my_web_view != null && rl_web_area != null) {
                rl_web_area.removeView(my_web_view);
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void clickItem(String url, String desciption) {
        url = SPStringUtil.checkNull(url);
        if (!SPStringUtil.isEmpty(url)) {
            // Only this exact event string closes the screen; any other URL is ignored.
            if (url.equals("event-screentransfer-singleclick")) {
                clickFinish();
            }
        }
    }

    public void handleWhenSlide() {
        clickFinish();
    }

    public void clickFinish() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close_right:
                startFinishTimer();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back so the default handling does not run; the timer closes the
        // screen instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startFinishTimer();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // Detaching before pausing lets another instance's onResume add the same view without it
        // still having a parent.
        removeWebView();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateWebView();
    }

    @Override
    public void onDestroy() {
        stopFinishTimer();
        // The shared view is cleared only when this instance is finishing and is still its
        // parent_activity. An older instance destroyed under a newer one, or a destroy that is not
        // finishing, leaves the view in place.
        if (isFinishing() && my_web_view != null && my_web_view.parent_activity == this) {
            my_web_view = null;
        }
        super.onDestroy();
    }

    /**
     * Sends every message, whatever its what value, to the activity's timer callback.
     */
    private class MyHandler extends Handler {
        private SPWebViewActivityByLandscapeFullForEmbedded entity = null;
        public MyHandler(SPWebViewActivityByLandscapeFullForEmbedded entity) {
            this.entity = entity;
        }
        @Override
        public void handleMessage(Message msg) {
            try {
                if (entity != null) {
                    entity.triggerTimerHandler();
                }
            } catch (Exception e) {
                LogUtil.printError(e.toString());
            }
        }
    }

    private void startFinishTimer() {
        try {
            if (is_start_timer) {
                return;
            }
            is_start_timer = true;
            if (myHandler == null) {
                myHandler = new MyHandler(SPWebViewActivityByLandscapeFullForEmbedded.this);
            }
            // Posts message 0 after gapOfTimer milliseconds.
            if (!myHandler.hasMessages(0)) {
                myHandler.sendEmptyMessageDelayed(0, gapOfTimer);
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void stopFinishTimer() {
        try {
            if (myHandler != null) {
                myHandler.removeMessages(0);
                myHandler.removeMessages(1);
            }
            if (myHandler != null) {
                // Clears every pending message and callback, including 0 and 1; resetting the flag
                // afterwards allows a new close request.
                myHandler.removeCallbacksAndMessages(null);
            }
            is_start_timer = false;
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    private void triggerTimerHandler() {
        try {
            SPWebViewActivityByLandscapeFullForEmbedded.this.timerHandler();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    private void timerHandler() {
        // The delayed message finishes the activity exactly as a direct close would.
        clickFinish();
    }

    @Override
    public void initData() {
    }
}
