/*
 * Pager page that shows one URL in an SPWebOneView. updateUI takes the URL from
 * param_bean.getText() and reloads only when it changed or a forced update is asked for.
 * parent_activity, is_show_refresh and is_show_prev are public and are copied into the view by
 * updateWebView, so they should be set before updateUI runs. onDestroy loads a fixed address into
 * the view before the base teardown.
 */
package com.zalrezo.langpool.ui.common.web;

import android.app.Activity;
import android.view.View;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;

public class SPWebOnePager extends BasePager {

    public Activity parent_activity;
    private SPWebOneView web_one_view;
    public String web_url;
    // 是否展示刷新按钮
    public boolean is_show_refresh = true;
    // 是否显示请求上一页面按钮
    public boolean is_show_prev    = true;

    public SPWebOnePager(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {

        return View.inflate(MyApplication.getContext(), R.layout.web_one_pager, null);
    }

    /**
     * 更新UI（页面变换时，判断是否已经有相关内容，再更新）
     */
    @Override
    public void updateUI(PagerParamBean param_bean, boolean is_force_update) {
        try {
            if(web_one_view == null){
                web_one_view = (SPWebOneView) $(R.id.web_one_view);
            }

            // 判断是HTML地址是否和本地已更新的地址一样
            if(web_url != null && web_url.equals(param_bean.getText()) && !is_force_update){
                return;
            }
            web_url = param_bean.getText();

            // 更新WEBview
            updateWebView();
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    // 更新webview
    public void updateWebView(){
        // Copies the pager's settings into the view each time; updateUI on the view applies them
        // and loads web_url.
        web_one_view.parent_activity = parent_activity;
        web_one_view.web_url = web_url;
        web_one_view.is_show_refresh = is_show_refresh;
        web_one_view.is_show_prev = is_show_prev;
        web_one_view.settingOfBackgroundColor(90);

        web_one_view.updateUI();
    }

    // 加载URL
    public void loadUrl(String url){
        // Does nothing until updateUI has looked up the view at least once.
        if(web_one_view != null){
            web_one_view.loadUrl(url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {

        if(web_one_view != null) {

            // Replaces the current page in the view with a fixed address before super.onDestroy
            // runs.
            web_one_view.loadUrl("http://www.baidubaidubaidu.com");
        }

        super.onDestroy();
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {

    }

    @Override
    public void updatePagerUI() {

    }

    @Override
    public void onClick(View v) {

    }
}
