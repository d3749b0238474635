/*
 * Shows an image search for search_text in an inflated SPWebOneView child, loading a URL made of a
 * fixed prefix plus the URL-encoded text. updateUI builds the URL from the first prefix, inflates
 * the layout on first use and pushes the URL and display flags into the child. switchSource flips
 * between the two prefixes and reloads. Stop and destroy calls go to the child once it exists.
 */
package com.zalrezo.langpool.ui.common.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

public class SPWebImageView extends RelativeLayout implements View.OnClickListener {

    public Activity parent_activity;

    private String first_prefix,second_prefix;
    /**
     * Static, so every instance shares it and the last switch in any instance decides which prefix
     * the next switch moves to.
     */
    private static String selected_prefix = "first";

    public SPWebViewInterface listener;

    private SPWebOneView web_one_view;

    public String web_url;
    public String search_text;

    public SPWebImageView(Context context) {
        super(context);
    }

    public SPWebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPWebImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateUI() {
        try {
            updateData();

            // The layout is inflated only once; later calls just refresh the URL and the child's
            // settings.
            if (web_one_view == null) {
                initUI();
            }

            updateWebView();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void updateData() {
        webURLInit();
        // Uri.encode escapes spaces and non-ASCII text, so "red apple" becomes "red%20apple".
        web_url = first_prefix + Uri.encode(search_text);
    }

    public void initUI() {
        if (web_one_view != null) {
            return;
        }

        // Passing this as the root attaches the inflated views to this layout, which lets
        // findViewById below find the child.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.web_image_view, this);
        web_one_view = (SPWebOneView) findViewById(R.id.web_one_view);
    }

    public void updateWebView() {
        web_one_view.parent_activity = parent_activity;
        web_one_view.web_url = web_url;

        web_one_view.is_show_refresh = true;
        web_one_view.is_show_prev = true;
        web_one_view.settingOfBackgroundColor(Color.TRANSPARENT);
        web_one_view.updateUI();
    }

    /**
     * updateUI must run first, because web_one_view is set there and updateWebView would throw
     * without it.
     */
    public void switchSource(){
        if(selected_prefix.equals("first")){
        // 切换到下一个搜索源
            web_url = second_prefix + Uri.encode(search_text);
            selected_prefix = "second";
        ToastUtil.show("切换到《微软Bing图片搜索》");
        }
        else {
        // 回到百度
            web_url = first_prefix + Uri.encode(search_text);
            selected_prefix = "first";
        ToastUtil.show("切换到《百度图片搜索》");
        }
        updateWebView();
    }


    public void webURLInit() {
        first_prefix = "http://image.baidu.com/search/wiseala?tn=wiseala&active=1&ie=utf8&from=index&fmpage=index&pos=top&word=";
        second_prefix = "https://cn.bing.com/images/search?q=";
    }

    /**
     * This does nothing until initUI has created the child.
     */
    public void stopWebView() {
        if (web_one_view != null) {
            web_one_view.stopWebView();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            int view_id = v.getId();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void onDestroy() {
        if (web_one_view != null) {
            web_one_view.onDestroy();
        }
    }

    public void onResume() {
    }
}
