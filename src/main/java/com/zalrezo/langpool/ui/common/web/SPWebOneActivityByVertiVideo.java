/*
 * Same static-view web video page as the landscape activity, inflating the same layout, but it
 * passes true for is_bottom_close, so a reattached view shows the bottom close button, and the
 * screen-transfer button also closes the page. Its static web_embedded_view is a field of its own,
 * separate from the landscape class's. onPause removes the view inline, onResume re-adds it before
 * calling super, and onDestroy clears the three listeners so the static view stops calling back
 * into this activity. The back key finishes through the same delayed handler timer.
 */
package com.zalrezo.langpool.ui.common.web;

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

public class SPWebOneActivityByVertiVideo extends BaseActivity {

    /**
     * Extra key that paramInit reads the URL from; it has the same value as the landscape
     * activity's key.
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
     * Shared across instances of this class only; onResume hands it to the landscape builder and
     * stores the view that comes back.
     */
    public static SPWebEmbeddedView web_embedded_view;

    private String web_url;

    @Override
    public View initContentView() {
        // Inflates the same layout as the landscape activity, so rl_web_area has to be present in
        // it.
        return View.inflate(MyApplication.getContext(), R.layout.web_activity_landscape_by_video, null);
    }

    @Override
    public void updateActivityUI() {
        rl_web_area = (RelativeLayout) $(R.id.rl_web_area);

        updateUI();
    }

    // 更新所有UI
    private void updateUI() {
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
        // true makes a reattached view show the bottom close button instead of the right one.
        web_embedded_view = SPWebOneActivityByLandscapeVideo.updateWebEmbeddedViewCommom(this,rl_web_area,web_embedded_view,web_url,true);

        updateListener();
    }

    /*添加监听器*/
    public void updateListener(){
        // Registered on every resume so callbacks reach the current instance; onDestroy sets all
        // three listeners back to null.
        web_embedded_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String action, String value, int index) {

                clickItem(action,value);
            }
        });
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

            // Unlike the landscape page, the screen-transfer button closes this page through
            // handleWhenSlide and then clickFinish.
            @Override
            public void onClickScreenTransfer() {

                // 关闭当前活动页
                handleWhenSlide();
            }

            @Override
            public void onClickOpenTxt() {

            }
        });
    }


    // 点击事件
    public void clickItem(String action,String value){
        // The trimmed-to-safe action is checked; value is ignored, and only the two event names
        // below close the page.
        String value_str = SPStringUtil.checkNull(action);
        if(!SPStringUtil.isEmpty(value_str)){
            if(value_str.equals("event-screentransfer-singleclick")){
                clickFinish();
            }else if(value_str.equals("event-finish")){
                clickFinish();
            }
        }
    }

    public void clickFinish() {

        // Hiding the close button before finish keeps it from showing when the shared view is
        // attached again later.
        if(web_embedded_view != null){
            web_embedded_view.hideCloseButton();
        }
        finish();
    }

    public void handleWhenSlide() {

        clickFinish();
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
     * Consuming back here means the activity only finishes when the timer message arrives,
     * gapOfTimer milliseconds after the first press.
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

    @Override
    public void onPause() {
        // 删除视频
        try {
            // Removing the view lets the next onResume add it back without a parent conflict.
            if(web_embedded_view != null){
                web_embedded_view.hideCloseButton();
                if(rl_web_area != null) rl_web_area.removeView(web_embedded_view);
            }
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }

        super.onPause();

    }


    @Override
    public void onResume() {
        try {
            // Runs before super.onResume, and a failure is only logged, so the page can still
            // resume without its web view.
            updateWebEmbeddedView();
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // 停止定时器
        stopTimer();

        // 释放静态视图上持有本活动页的监听器
        if (web_embedded_view != null) {
            // The static view outlives this activity, so its listeners are cleared to stop it from
            // holding and calling this instance.
            web_embedded_view.setOnMyViewListener(null);
            web_embedded_view.setOnMyListener(null);
            web_embedded_view.setOnButtonListener(null);
        }

        // Only a finishing activity with a detached view drops the shared reference; otherwise the
        // view is kept for reuse.
        if (isFinishing() && web_embedded_view != null && web_embedded_view.getParent() == null) {
            web_embedded_view = null;
        }

        super.onDestroy();
    }

    // 启动定时器
    private void startTimer() {

        try {
            // 已启动了定时器，直接返回
            if (is_start_timer) {
                return;
            }

            is_start_timer = true;

            if (myHandler == null) {
                myHandler = new MyHandler(this);
            }
            // 还没有消息，才发送消息
            if (!myHandler.hasMessages(0)) {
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
                myHandler.removeMessages(0);
                myHandler.removeMessages(1);
            }

            if (myHandler != null) {
                // Clears every pending message, so a destroyed activity is never asked to finish
                // again.
                myHandler.removeCallbacksAndMessages(null);
            }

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
     * Each message runs triggerTimerHandler, which finishes the activity; errors are logged.
     */
    private class MyHandler extends Handler {

        private SPWebOneActivityByVertiVideo entity;

        public MyHandler(SPWebOneActivityByVertiVideo entity) {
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
