/*
 * Activity that shows a page in an SPWebEmbeddedView held in a static field, so one view is shared
 * by every instance of this activity. The first instance builds the view, sets its URL and opens
 * it; later instances only attach the existing view to their rl_web_area. onPause detaches the
 * view, and onResume re-attaches it if it has no parent. Slide gestures, the screen-transfer
 * button, rl_finish and the close callback each finish the activity. The URL comes from the mode
 * prefix plus the trimmed search text, which is not encoded.
 */
package com.zalrezo.langpool.ui.common.web;

import android.content.Intent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.NavigationAreaView;
import com.zalrezo.langpool.utils.LogUtil;

public class SPWebOneActivityByLandscape extends BaseActivity implements NavigationAreaView.onMyListener{

    /**
     * Extra key for the mode that selects the URL prefix in analyzeWebURL.
     */
    public static final String Param_NetworkMode = "networkmode";
    //values
    //view
    public RelativeLayout rl_web_area;
    //sender
    private String network_mode;
    private String search_text;
    private String weburl_prefix;
    public static final String Param_WebURL="weburl";
    /**
     * Static, so it outlives each activity instance; its parent_activity is reassigned to the
     * instance that currently shows it.
     */
    public static SPWebEmbeddedView web_embedded_view;
    private String web_url;
    private String web_title;
    //pointers
    private RelativeLayout rl_title;
    private TextView tv_title;
    private RelativeLayout rl_finish;
    private OrientationEventListener mOrientationListener; // 屏幕方向改变监听器

    @Override
    public View initContentView() {
        return View.inflate(MyApplication.getContext(), R.layout.web_activity, null);
    }

    @Override
    public void initData() {
    }

    @Override
    public void updateActivityUI() {
        //title
        rl_title = (RelativeLayout)$(R.id.rl_title);
        tv_title = (TextView)$(R.id.tv_title);
        rl_finish = (RelativeLayout)$(R.id.rl_finish);
        // rl_finish is the only view this activity registers for clicks.
        rl_finish.setOnClickListener(this);
        //web-area
        rl_web_area = (RelativeLayout)$(R.id.rl_web_area);
        updateUI();
    }

    //flagA init
    private void updateUI(){
        try {
            //data
            updateData();
            //web-view
            updateWebEmbeddedView();

        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**flagB********************************************Data********************************************/
    //updateData
    private void updateData(){
        //init-param
        paramInit();
        //web-url
        analyzeWebURL();
    }

    private void paramInit(){
        Intent dataIntent = getIntent();
        network_mode=dataIntent.getStringExtra(Param_NetworkMode);
        search_text=dataIntent.getStringExtra("search-text");
        // The "title" extra is stored for updateTitle.
        web_title=dataIntent.getStringExtra("title");
        web_url=dataIntent.getStringExtra(Param_WebURL);
    }

    /**
     * There is no early return for a given URL. With no mode, the "weburl" extra becomes the
     * prefix with empty search text, so "page" ends up as "page".
     */
    private void analyzeWebURL(){
        //init network-mode
        if(SPStringUtil.isEmpty(network_mode)){
            network_mode="web-link";
            search_text="";
        }
        //flag-A-judge-network-mode
        if(network_mode.equals("web-search")){
            weburl_prefix = "http://www.baidu.com/s?ie=utf8&wiseps=1&word=";
        }else if(network_mode.equals("web-dict")){
            weburl_prefix="http://cn.bing.com/dict/";
        }else if(network_mode.equals("web-image")){
            weburl_prefix="http://image.baidu.com/search/wiseala?tn=wiseala&active=1&ie=utf8&from=index&fmpage=index&pos=top&word=";
        }else {
            weburl_prefix=web_url;
            search_text="";
        }
        search_text=SPStringUtil.checkNull(search_text).trim();
        // The search text is appended raw: mode "web-search" with "red car" yields the prefix
        // followed by "red car", space included.
        web_url = weburl_prefix+search_text;
    }

    //flagB web view
    public void updateWebEmbeddedView(){
        //init-web-embedded-view
        if(web_embedded_view ==null){
            web_embedded_view = new SPWebEmbeddedView(this);
            RelativeLayout.LayoutParams re_layout_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            web_embedded_view.setLayoutParams(re_layout_params);
            rl_web_area.addView(web_embedded_view);
            //web-url
            web_embedded_view.parent_activity = this;
            web_embedded_view.web_url=web_url;
            web_embedded_view.settingOfBackgroundColor(0);
            web_embedded_view.is_show_refresh=false;
            web_embedded_view.is_show_prev=false;
            //open
            web_embedded_view.updateUI();
        }else {
            // This relies on the previous instance's onPause having removed the view, because
            // addView rejects a child that already has a parent; that exception would be logged by
            // updateUI.
            rl_web_area.addView(web_embedded_view);
            web_embedded_view.parent_activity=this;
        }
        updateListener();
    }

    /**flagC********************************************Title********************************************/
    //title data
    public void updateTitle() {
        // The title is set only for URLs containing "tx-"; other URLs keep the layout's title.
        if (web_url.contains("tx-")) {
            tv_title.setText(SPStringUtil.checkNull(web_title));
        }
    }

    /**flagD********************************************Listener********************************************/

    /** 初始化 屏幕方向改变监听器 */
    private void startOrientationEventListener(){
        mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                // rotation is in degrees; 0–15 or from 345 (near upright) and 150–210 (near upside
                // down) close the activity. Example: 350 finishes, 90 does nothing, and -1 for a
                // flat device matches neither range.
                if (rotation >= 0 && rotation <= 15 || rotation >= 345) {
                    handleWhenOrientation(); // 处理 方向 改变后的处理 逻辑
                } else if (rotation >= 150 && rotation <=210) {
                    handleWhenOrientation();
                }
            }
        };

        mOrientationListener.enable();  // 打开
    }

    public void handleWhenOrientation(){
        finish();
    }

    public void updateListener(){
        // The listener is set again on each call, so the shared view reports slides to the current
        // instance, and each direction finishes it.
        web_embedded_view.setOnMyListener(new SPWebEmbeddedView.onMyListener() {
            @Override
            public void onSlideUpwards() {
                handleWhenSlide();
            }

            @Override
            public void onSlideDownwards() {
                handleWhenSlide();
            }

            @Override
            public void onSlideToLeft() {
                handleWhenSlide();
            }

            @Override
            public void onSlideToRight() {
                handleWhenSlide();
            }
        });

        web_embedded_view.setOnButtonListener(new SPWebEmbeddedView.onButtonListener() {
            @Override
            public void onClickLeftButton5() {

            }

            @Override
            public void onClickRightButton5() {

            }

            // Of the button callbacks, only screen transfer does anything; it finishes the
            // activity.
            @Override
            public void onClickScreenTransfer() {
                //back
                finish();
            }

            @Override
            public void onClickControlText() {

            }

            @Override
            public void onClickOpenWord() {

            }

            @Override
            public void onClickShowList() {

            }

            @Override
            public void onClickOpenTxt() {

            }

            @Override
            public void onClickOpenWordGroup() {

            }

            @Override
            public void onClickOpenBookSection() {

            }

            @Override
            public void onClickWebSwitch() {

            }
        });
    }

    public void handleWhenSlide(){
        finish();
    }


    /**
     * Close request from NavigationAreaView, handled like the finish button.
     */
    @Override
    public void onClickClose() {
        finish();
    }

    //btn-click
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    @Override
    public void onPause() {
        // The shared view is detached so the next instance can add it to its own rl_web_area.
        rl_web_area.removeView(web_embedded_view);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-attach only when the view has no parent, which avoids adding it twice when
        // updateActivityUI has already attached it; parent_activity is reset to this instance.
        if (web_embedded_view != null && rl_web_area != null && web_embedded_view.getParent() == null) {
            rl_web_area.addView(web_embedded_view);
            web_embedded_view.parent_activity = this;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
