/*
 * Shows a web dictionary page for a search text taken from the launching intent, and lets the user
 * switch between the dictionary site from settings ("bing") and Google Translate. updateUI binds
 * the views once and builds web_url from a prefix plus the encoded text. It then pushes that URL
 * into the embedded SPWebOneView and refreshes the title and tool area. The tool area's first
 * button calls switchDictSource, which flips the static source_type and reruns updateUI. Because
 * source_type and url_prefix are static, the chosen source carries over to later instances in the
 * same process.
 */
package com.zalrezo.langpool.ui.common.web;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.ToolAreaViewByOdd;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

public class SPWebDictActivity extends BaseActivity {
    public static final String Param_WebURL = "weburl";
    /**
     * Static, so the last chosen source outlives this activity and is used by the next one; only
     * "bing" and "google" are handled.
     */
    private static String source_type = "bing";
    /**
     * Rebuilt from the current source and dict-site setting each time the URL is built.
     */
    private static String url_prefix = SettingEntity.loadWebPrefixByDictSite();

    private RelativeLayout rl_title;
    private TextView tv_title;
    private RelativeLayout rl_finish;
    private SPWebOneView web_one_view;
    private RelativeLayout rl_tool_area;
    private ToolAreaViewByOdd tool_area_view;

    //Params
    private String search_text;
    private String network_mode;
    private String web_url;
    private String web_title;

    //
    private String weburl_prefix;
    /**
     * Cached "yes"/"no" result of the Chinese-text check, computed once per activity and reused on
     * each switch.
     */
    private String is_chinese_text;	//判断输入的文本是中文，还是英文

    @Override
    public View initContentView() {
        return View.inflate(MyApplication.getContext(), R.layout.web_dict_activity, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {
        updateUI();
    }

    /**
     * initUI must run before updateWebView needs web_one_view. updateData must come before
     * updateWebView and updateTitle, because both read web_url. An exception is logged and skips
     * the remaining steps.
     */
    private void updateUI() {
        try {
            if (web_one_view == null) {
                initUI();
            }

            updateData();

            updateWebView();

            updateTitle();

            updateToolAreaView();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void initUI() {
        if (web_one_view != null) {
            return;
        }

        rl_title = (RelativeLayout)$(R.id.rl_title);

        tv_title = (TextView)$(R.id.tv_title);

        rl_finish = (RelativeLayout)$(R.id.rl_finish);
        rl_finish.setOnClickListener(this);

        web_one_view = (SPWebOneView) $(R.id.web_one_view);

        rl_tool_area = (RelativeLayout) $(R.id.rl_tool_area);
        tool_area_view = (ToolAreaViewByOdd)$(R.id.tool_area_view);
    }

    private void updateData() {
        if (search_text == null) {
            paramInit();
        }

        analyzeWebURL();
    }

    /**
     * Extras are read only while search_text is still null, so later updateUI calls keep the first
     * values.
     */
    private void paramInit() {
        if (search_text != null) return;

        Intent intent = getIntent();
        this.search_text = SPStringUtil.checkNull(intent.getStringExtra("search-text"));	// 搜索文本
        this.web_title = SPStringUtil.checkNull(intent.getStringExtra("title"));	// 标题
    }

    private void analyzeWebURL() {
        // Trimmed before encoding so surrounding spaces never reach the URL. The Google direction
        // follows the cached language check: Chinese text goes zh-CN to en, and anything else goes
        // en to zh-CN.
        search_text = search_text.trim();

        if ("google".equals(source_type)) {
            if (SPStringUtil.isEmpty(is_chinese_text)) {
                is_chinese_text = SPStringUtil.isContainChinese(search_text) ? "yes" : "no";
            }
            url_prefix = is_chinese_text.equals("yes") ? "https://translate.google.com/#zh-CN/en/" : "https://translate.google.com/#en/zh-CN/";
        } else {
            url_prefix = SettingEntity.loadWebPrefixByDictSite();
        }

        // The text is URL-encoded before it is appended. Example: the English-to-Chinese Google
        // prefix plus "apple".
        web_url = url_prefix + Uri.encode(search_text);
    }

    /* 为WebView设置参数Param */
    public void updateWebView() {
        // Every field is assigned before web_one_view.updateUI is called, and 0 is passed as the
        // background color.
        web_one_view.parent_activity = this;

        web_one_view.web_url = web_url;				//Url地址

        web_one_view.is_show_refresh = true;
        web_one_view.is_show_prev = true;

        web_one_view.settingOfBackgroundColor(0);	//设置透明背景

        web_one_view.updateUI();
    }

    public void updateToolAreaView() {
        // Only clickFirst does any work; the other tool callbacks and the list-play stop callback
        // are empty.
        tool_area_view.settingOfVisibility(true, false, false, false, false);
        tool_area_view.settingOfThirdType("");

        tool_area_view.settingOfListPlay(false);	    //右侧，不需要“顺序播放&&列表循环”控件
        tool_area_view.setOnListPlayListener(new ToolAreaViewByOdd.onListPlayListener() {
            @Override
            public void onStopListPlay() {

            }
        });

        tool_area_view.setOnToolAreaListener(new ToolAreaViewByOdd.onMyListener() {
            @Override
            public void clickFirst() {
                switchDictSource();
            }

            @Override public void clickSecond() {}
            @Override public void clickThird() {}
            @Override public void clickForth() {}
            @Override public void clickFifth() {}
        });

        tool_area_view.updateUI(this);
    }

    public void switchDictSource() {
        // An empty source falls back to "bing" first. analyzeWebURL rebuilds the same prefix
        // during updateUI, which then reloads the page. A value other than the two known ones only
        // triggers updateUI.
        if (SPStringUtil.isEmpty(source_type)) source_type = "bing";

        if (source_type.equals("bing")) {
            source_type = "google";

            if (SPStringUtil.isEmpty(is_chinese_text)) {
                if (SPStringUtil.isContainChinese(search_text)) is_chinese_text = "yes";
                else is_chinese_text = "no";
            }
            if (is_chinese_text.equals("yes")) {
                url_prefix = "https://translate.google.com/#zh-CN/en/";
            } else {
                url_prefix = "https://translate.google.com/#en/zh-CN/";
            }

            ToastUtil.show("切换至《谷歌Google翻译》");
        }
        else if (source_type.equals("google")) {
            source_type = "bing";
            url_prefix = SettingEntity.loadWebPrefixByDictSite();

            ToastUtil.show("切换至《微软Bing词典》");
        }

        updateUI();
    }

    public void updateTitle() {
        // The title is set only for URLs containing "tx-"; otherwise tv_title keeps whatever the
        // layout gave it.
        if (web_url.contains("tx-")) {
            tv_title.setText(SPStringUtil.checkNull(web_title));
        }
    }

    ////////////////////////////////////////////
    // Click Listner
    ////////////////////////////////////////////
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish: {
                finish();
                break;
            }

            default:
                break;
        }
    }

    ////////////////////////////////////////////
    // Configuration Changed
    ////////////////////////////////////////////
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configurationChangedAdapter(newConfig.orientation);
    }

    private void configurationChangedAdapter(final int oritation) {
        // The title bar is hidden in both orientations.
        if (oritation == Configuration.ORIENTATION_LANDSCAPE) {	// 横屏
            rl_title.setVisibility(View.GONE);
        } else if (oritation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
            rl_title.setVisibility(View.GONE);
        }
    }

    ////////////////////////////////////////////
    // Activity Life Cycle
    ////////////////////////////////////////////
    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        // The embedded web view is released before the base class tears down the activity.
        if (web_one_view != null) web_one_view.onDestroy();
        super.onDestroy();
    }

}
