/*
 * Hosts the video category page: it inflates the layout and, on the first updateActivityUI, sets
 * up the status bar and reads the "source_type" intent extra. It then finds the
 * VideoCategoryPageView and gives it this activity, the source type and a listener before calling
 * its updateUI. The page view's pause, resume and destroy are driven from this activity's
 * lifecycle.
 */
package com.zalrezo.langpool.ui.video;

import android.view.KeyEvent;
import android.view.View;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;

/**
 * 视频目录Activity
 */

public class VideoCategoryActivity extends BaseActivity {
    @Override
    public View initContentView() {
        return View.inflate(MyApplication.getContext(), R.layout.video_category_activity,null);
    }

    @Override
    public void initData() {

    }

    /**
     * A null page view marks the first call. paramInit must run before the page view is set up,
     * because initVideoCategoryPageView copies source_type into it.
     */
    @Override
    public void updateActivityUI() {
        if(video_category_view == null){
            initUI();
            paramInit();
        }

        updateUI();
    }

    private void initUI(){
        SPViewUtil.configStatusBar(this);
    }

    private void updateUI() {
        try {
            updateVideoCategoryPageView();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    private void updateData(){

    }

    private void paramInit() {
        // The extra is normalized with checkNull before it reaches the page view.
        source_type = SPStringUtil.checkNull(getIntent().getStringExtra("source_type"));
    }

    private String source_type;

    private VideoCategoryPageView video_category_view;
    private void updateVideoCategoryPageView() {
        if(video_category_view == null){
            initVideoCategoryPageView();
            if(video_category_view == null)
                return;
        }

        video_category_view.updateUI();
    }

    /**
     * If the page view is not found, none of its fields or its listener are set, and
     * updateVideoCategoryPageView returns without drawing.
     */
    private void initVideoCategoryPageView() {
        if(video_category_view == null){
            video_category_view = (VideoCategoryPageView) $(R.id.video_category_view);
            if(video_category_view == null)
                return;
        }

        video_category_view.parent_activity = VideoCategoryActivity.this;
        video_category_view.source_type = source_type;
        updateVideoCategoryPageViewListener();
    }

    private void updateVideoCategoryPageViewListener() {
        video_category_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String event_source_code, int seq) {
                clickItem(event,event_source_code,seq);
            }
        });
    }

    /**
     * Empty events are dropped; no event names are matched here.
     */
    private void clickItem(String event,String event_source_code,int seq) {
        event = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(event)) {
            return;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

        }
    }

    @Override
    public void onPause() {
        // The page view pauses before super.onPause, resumes after super.onResume and is destroyed
        // before super.onDestroy.
        if(video_category_view != null){
            video_category_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if(video_category_view != null){
            video_category_view.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if(video_category_view != null){
            video_category_view.onDestroy();
        }
        super.onDestroy();
    }
}
