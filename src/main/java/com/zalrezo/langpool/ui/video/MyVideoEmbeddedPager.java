/*
 * Hosts a single embedded video view inside a page. The first update looks up the container and
 * the video view from the inflated layout. Every later update pushes video_module and section_key
 * into the video view and asks it to refresh. Pausing the page stops playback, and destroying the
 * page forwards the destroy to the video view. All lifecycle work is wrapped so exceptions are
 * logged instead of thrown.
 */
package com.zalrezo.langpool.ui.video;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;

/**
 * 模块单元：视频内嵌页
 */

public class MyVideoEmbeddedPager extends BasePager {

    //视频
    private KiVideoView module_video_embedded_view;
    /**
     * Doubles as the marker that the layout lookup has run: initData and updatePagerUI call initUI
     * only while this is still null.
     */
    private RelativeLayout rl_video;

    //数据
    public Activity parent_activity;
    /**
     * This value and section_key are copied into the video view on each updatePagerUI, so set them
     * before calling it.
     */
    public String video_module;
    public String section_key;

    public interface onMyListener {
        void onChangeDone();
        void onClickContentIndexView();
        void onSetHideExample(boolean is_hide, boolean is_anim);
        void onSlideUpwards();
        void onSlideDownwards();
    }
    private onMyListener listener;

    public MyVideoEmbeddedPager(Activity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected View createView() {
        // Inflated with the application context and no parent; the page container attaches the
        // returned view.
        View view = View.inflate(MyApplication.getContext(), R.layout.module_video_embedded_pager,null);
        return view;
    }

    @Override
    public void initData() {
        // Setup failures are logged and swallowed, so a missing layout element leaves the page
        // blank instead of crashing.
        try {
            if(rl_video==null) {
                initUI();
            }
        }
        catch (Exception e) {
            LogUtil.printError(e);
        }
    }
    @Override
    public void updatePagerUI() {
        try {
            if(rl_video==null) {
                initUI();
            }

            // updateData runs before the video view is refreshed, so anything it sets is in place
            // when triggerUpdateUI runs.
            updateData();
            updateMyVideoView();
        }
        catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    public void handleWhenOpenNewActivity() {

    }
    public void stopAll() {
        if(module_video_embedded_view !=null) {
            module_video_embedded_view.stopAll();
        }
    }
    public void updateData() {

    }
    @Override
    public void updateUI(PagerParamBean bean,boolean is_init) {

    }
    public void initUI() {
        if(rl_video!=null) {
            return;
        }

        rl_video = (RelativeLayout) $(R.id.rl_video);
    }

    //------------------------------------------------------------------
    //视频
    private void updateMyVideoView() {

        if(module_video_embedded_view ==null) {
            initMyVideoView();

            // If the layout has no video view, the field stays null and the lookup is simply
            // retried on the next update.
            if(module_video_embedded_view ==null) {
                return;
            }
        }

        // Both keys are assigned before triggerUpdateUI so the refresh sees the current values.
        module_video_embedded_view.video_module = video_module;
        module_video_embedded_view.section_key = section_key;
        module_video_embedded_view.triggerUpdateUI();
    }
    public void initMyVideoView() {
        module_video_embedded_view = (KiVideoView) $(R.id.module_video_embedded_view);
        if(module_video_embedded_view ==null) {
            return;
        }

        // parent_activity is copied only once, at lookup time; setting the pager's field later
        // does not reach the video view.
        module_video_embedded_view.parent_activity = parent_activity;
        // Item clicks from the video view are forwarded to clickItemByVideoView along with their
        // event, value and index.
        module_video_embedded_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event,String value,int seq) {
                clickItemByVideoView(event,value,seq);
            }
        });
    }
    public void clickItemByVideoView(String event,String value,int seq) {
        String str_event = SPStringUtil.checkNull(event);
        // A null event is normalised by checkNull, and an empty event returns at once.
        if(SPStringUtil.isEmpty(str_event)) {
            return;
        }
    }

    //-----------------------------------------------------------------------------------
    @Override
    public void onResume() {
        try {
            super.onResume();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    @Override
    public void onPause() {
        try {
            // Playback is stopped before the base pause runs, so video does not keep playing while
            // the page is in the background.
            stopAll();

            super.onPause();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    @Override
    public void onDestroy() {
        try {
            // The video view is destroyed first, while this page's reference to it is still valid.
            if (module_video_embedded_view !=null) {
                module_video_embedded_view.onDestroy();
            }
            super.onDestroy();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    //-----------------------------------------------------------------------------------
    public void setOnMyListener(onMyListener listener) {
        // Replaces any earlier listener; passing null clears it.
        this.listener = listener;
    }


}
