/*
 * Shows a web page, typically a video, in an activity whose embedded web view lives in a static
 * field so one view can outlive a single activity instance. updateActivityUI reads the URL from
 * the launching intent. onResume then builds the view, or re-adds the existing one, inside
 * rl_web_area, and onPause takes it out again. That pairing matters because re-adding a view that
 * still has a parent throws. The page closes on a web event, the close button, or the back key,
 * which arms a one-shot handler timer that finishes the activity. The static builder here is also
 * used by the vertical video activity.
 */
package com.zalrezo.langpool.ui.common.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;

public class SPWebOneActivityByLandscapeVideo extends BaseActivity {

    /**
     * Intent extra key read by paramInit; whoever starts this activity must put the page URL under
     * this key.
     */
    public final static String Param_WebURL = "weburl";
    // 定时器间隔
    private static int gapOfTimer = 100;
    // 定时器
    private MyHandler myHandler;
    // 是否启动了定时器
    private boolean is_start_timer = false;

    // 标题栏区域
    private RelativeLayout rl_title;
    // 返回区域
    private RelativeLayout rl_finish;
    // 标题
    private TextView tv_title;
    // WEBview区域
    public RelativeLayout rl_web_area;
    /**
     * Static, so a later instance of this activity receives the same view through
     * updateWebEmbeddedViewCommom instead of reloading the page; onDestroy clears it only under
     * narrow conditions.
     */
    public static SPWebEmbeddedView web_embedded_view;

    private String web_url;

    @Override
    public View initContentView() {
        return View.inflate(MyApplication.getContext(), R.layout.web_activity_landscape_by_video, null);
    }

    @Override
    public void updateActivityUI() {
        // Container the embedded view is added to; if it is still null when onResume runs
        // updateWebEmbeddedView, addView throws and the exception is only logged.
        rl_web_area = (RelativeLayout) $(R.id.rl_web_area);

        updateUI();
    }

    // 更新所有UI
    private void updateUI() {
        // A failure while reading the intent is logged and leaves web_url unset, and the builder
        // then receives that value.
        try {

            // 更新数据
            updateData();


        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    // 更新数据
    private void updateData(){
        paramInit();
    }


    private void paramInit() {

        Intent intent = getIntent();
        web_url = SPStringUtil.checkNull(intent.getStringExtra(Param_WebURL));
    }


    public void updateWebEmbeddedView(){
        // Passing false means a reattached view shows its right close button; the returned view is
        // written back to the static field so the next resume takes the reattach branch.
        web_embedded_view = updateWebEmbeddedViewCommom(this,rl_web_area,web_embedded_view,web_url,false);

        updateListener();
    }

    /**
     * This builder is shared by both video activities. When the view is null, it builds a new one
     * that fills rl_web_area and loads web_url, with refresh and prev hidden. Otherwise it reattaches
     * the existing view to the given activity, and web_url is not used. The caller must store the
     * returned instance.
     */
    public static SPWebEmbeddedView updateWebEmbeddedViewCommom(Activity parent_activity,RelativeLayout rl_web_area,SPWebEmbeddedView web_embedded_view,String web_url,boolean is_bottom_close){
        // First use: the view is created, sized to fill the container and configured; all flags
        // must be set before the updateUI call at the end, which applies them.
        if (web_embedded_view == null) {
            web_embedded_view = new SPWebEmbeddedView(parent_activity);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            web_embedded_view.setLayoutParams(params);
            rl_web_area.addView(web_embedded_view);

            web_embedded_view.parent_activity = parent_activity;
            web_embedded_view.web_url = SPStringUtil.checkNull(web_url);
            web_embedded_view.settingOfBackgroundColor(0);
            web_embedded_view.is_show_refresh = false;
            web_embedded_view.is_show_prev = false;
            // On first creation both values of is_bottom_close lead to the same flags, right close
            // shown and bottom close hidden; the flag only changes which button appears in the
            // reattach branch.
            if(is_bottom_close){
                web_embedded_view.is_show_close_right = true;
                web_embedded_view.is_show_close_bottom = false;
            }else{
                web_embedded_view.is_show_close_right = true;
                web_embedded_view.is_show_close_bottom = false;
            }
            web_embedded_view.updateUI();
        }else{
            // Reattach path: the view must already be detached from its previous container, which
            // onPause does through removeWebVideo, or addView throws.
            rl_web_area.addView(web_embedded_view);
            // Points the shared view at the current instance, since the activity it was first
            // built for may already be gone.
            web_embedded_view.parent_activity = parent_activity;
            web_embedded_view.hideLeftButtonArea();
            if(is_bottom_close){
                web_embedded_view.showBottomCloseButton();
            }else{
                web_embedded_view.showRightCloseButton();
            }
        }
        return web_embedded_view;
    }

    /*添加监听器*/
    public void updateListener(){
        // Runs on every resume after the view is (re)attached, so web events from the shared view
        // reach this instance's clickItem.
        web_embedded_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String action, String value, int index) {

                clickItem(action,value);
            }
        });
        // Slide and button callbacks are left empty, so gestures and toolbar buttons on the
        // embedded view have no effect on this page.
        web_embedded_view.setOnMyListener(new SPWebEmbeddedView.onMyListener() {
            @Override
            public void onSlideToLeft() {
            }
            @Override
            public void onSlideToRight() {
            }
            @Override
            public void onSlideUpwards() {
            }
            @Override
            public void onSlideDownwards() {
            }
        });
        web_embedded_view.setOnButtonListener(new SPWebEmbeddedView.onButtonListener() {
            @Override
            public void onClickLeftButton5() {
            }
            @Override
            public void onClickRightButton5() {
            }
            @Override
            public void onClickControlText() {
            }
            @Override
            public void onClickShowList() {
            }
            @Override
            public void onClickWebSwitch() {
            }
            @Override
            public void onClickOpenBookSection() {
            }

            @Override
            public void onClickOpenWordGroup() {
            }

            @Override
            public void onClickOpenWord() {
            }

            @Override
            public void onClickScreenTransfer() {
            }

            @Override
            public void onClickOpenTxt() {
            }
        });
    }


    // 点击事件
    public void clickItem(String action,String value){
        // Only the screen-transfer single click and the finish event close the page; an empty or
        // unknown action does nothing, and value is not used.
        action = SPStringUtil.checkNull(action);
        if(!SPStringUtil.isEmpty(action)){
            if(action.equals("event-screentransfer-singleclick")){
                clickFinish();
            }else if(action.equals("event-finish")){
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

    // 删除视频
    public void removeWebVideo(){
        try {
            // Detaching here is what lets onResume re-add the same view without a parent conflict;
            // the close button is hidden first so it is not visible while the view is out of the
            // layout.
            if(web_embedded_view != null){
                web_embedded_view.hideCloseButton();
                if(rl_web_area != null) rl_web_area.removeView(web_embedded_view);
            }
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_finish:

                clickFinish();

                break;
        }
    }

    /**
     * Back is consumed by returning true, so the default back handling never runs; the activity
     * finishes when the timer fires, gapOfTimer milliseconds later.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 监听Back键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 启动定时器
            startTimer();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The view is detached before super.onPause so the shared view never stays inside a paused
     * activity's layout.
     */
    @Override
    public void onPause() {
        // 删除视频
        removeWebVideo();

        super.onPause();

    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            updateWebEmbeddedView();
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    @Override
    public void onDestroy() {
        // 停止定时器
        stopTimer();

        // The static view is dropped only when this activity is really finishing and the view has
        // no parent; if another instance has already re-added it, the reference is kept for that
        // instance.
        if (isFinishing() && web_embedded_view != null && web_embedded_view.getParent() == null) {
            web_embedded_view = null;
        }

        super.onDestroy();
    }

    // 启动定时器
    private void startTimer() {

        // Repeated back presses return early here because is_start_timer stays true until
        // stopTimer runs; for example, three presses within 100 ms post a single message.
        try {
            // 已启动了定时器，直接返回
            if (is_start_timer) {
                return;
            }

            is_start_timer = true;

            if (myHandler == null) {
                // Created lazily on the first back press; the handler keeps a reference to this
                // activity until its messages are removed in stopTimer.
                myHandler = new MyHandler(this);
            }
            // 还没有消息，才发送消息
            if (!myHandler.hasMessages(0)) {
                // Posts message 0 to fire once after gapOfTimer; nothing reposts it, so the timer
                // fires only once per start.
                myHandler.sendEmptyMessageDelayed(0, gapOfTimer);
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    // 停止定时器
    public void stopTimer() {

        try {
            if (myHandler != null) {
                // removeCallbacksAndMessages(null) below already clears everything, messages 0 and
                // 1 included, so onDestroy leaves no pending finish.
                myHandler.removeMessages(0);
                myHandler.removeMessages(1);
            }

            if (myHandler != null) {
                myHandler.removeCallbacksAndMessages(null);
            }

            // Reset so a later back press can arm the timer again.
            is_start_timer = false;
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    // 进行一次定时器处理
    private void triggerTimerHandler() {
        try {
            timerHandler();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    // 定时器触发处理初始
    private void timerHandler() {

        clickFinish();
    }

    /**
     * Any message it receives, whatever its what value, ends in clickFinish through
     * triggerTimerHandler; exceptions there are logged, not rethrown.
     */
    private class MyHandler extends Handler {

        private SPWebOneActivityByLandscapeVideo entity;

        public MyHandler(SPWebOneActivityByLandscapeVideo entity) {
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

    @Override
    public void initData() {

    }
}
