/*
 * A full-screen activity, like the landscape variant, that shows an SPWebView kept in its own
 * static field. It reuses the landscape class's static helper but not its field, so the two
 * activities do not share a page with each other. It inflates the layout named for landscape full
 * screen but binds the bottom close area. The view is attached in onResume and detached in
 * onPause. Back and close requests finish after a delayed message, and a screen-transfer item
 * click finishes at once.
 */
package com.zalrezo.langpool.ui.common.web;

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

public class SPWebViewActivityByVertiFullForEmbedded extends BaseActivity {
    public static final String Param_WebURL = "weburl";
    public RelativeLayout rl_web_area;
    private String web_url;
    private RelativeLayout rl_close_bottom;
    /**
     * Close delay in milliseconds; back then finishes about 100 ms later.
     */
    private static int gapOfTimer = 100;
    /**
     * Blocks a second close request from posting again until stopFinishTimer resets it.
     */
    private boolean is_start_timer = false;
    private MyHandler myHandler;
    /**
     * Static per class, so instances of this activity share one page while the landscape activity
     * keeps a separate one.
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
        // Optional in the layout; when missing, only back and item clicks can close the screen.
        rl_close_bottom = (RelativeLayout)findViewById(R.id.rl_close_bottom);
        if (rl_close_bottom != null) {
            rl_close_bottom.setVisibility(View.VISIBLE);
            rl_close_bottom.setOnClickListener(this);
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
            // Builds the view on first use and afterwards re-attaches the stored one, whose page
            // stays as first loaded whatever web_url now holds.
            my_web_view = SPWebViewActivityByLandscapeFullForEmbedded.updateWebViewCommom(this, rl_web_area, my_web_view, web_url, true);
            updateListener();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void updateListener() {
        // Re-registered on every resume so clicks reach the current instance.
        my_web_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String url, String desciption, int index) {
                clickItem(url, desciption);
            }
        });
    }

    public void removeWebView() {
        try {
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
            // Any URL other than this event string is ignored.
            if (url.equals("event-screentransfer-singleclick")) {
                clickFinish();
            }
        }
    }

    public void clickFinish() {
        finish();
    }

    public void handleWhenSlide() {
        clickFinish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close_bottom:
                startFinishTimer();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back stops the default handling; the close happens once the delayed message
        // arrives.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startFinishTimer();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // The view must leave this parent before any instance's onResume adds it again, or addView
        // throws.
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
        // Cleared only when this instance is finishing and still owns the view; otherwise the view
        // is kept for whichever instance re-parents it.
        if (isFinishing() && my_web_view != null && my_web_view.parent_activity == this) {
            my_web_view = null;
        }
        super.onDestroy();
    }

    /**
     * Sends any incoming message to the activity's timer callback.
     */
    private class MyHandler extends Handler {
        private SPWebViewActivityByVertiFullForEmbedded entity = null;
        public MyHandler(SPWebViewActivityByVertiFullForEmbedded entity) {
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
                myHandler = new MyHandler(SPWebViewActivityByVertiFullForEmbedded.this);
            }
            // Message 0 is posted only if one is not already queued.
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
                // Removes everything still queued; with the flag reset, a later back press can
                // start the timer again.
                myHandler.removeCallbacksAndMessages(null);
            }
            is_start_timer = false;
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    private void triggerTimerHandler() {
        try {
            SPWebViewActivityByVertiFullForEmbedded.this.timerHandler();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    private void timerHandler() {
        clickFinish();
    }

    @Override
    public void initData() {
    }
}
