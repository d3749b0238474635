/*
 * Shows the page named by the "url" extra in an embedded WebView with zoom, wide viewport and
 * JavaScript enabled. The back button steps back through the WebView's history and closes the
 * screen only when no history is left, while the close button always finishes. onDestroy blanks
 * and destroys the WebView before the activity goes away.
 */
package com.zalrezo.langpool.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.global.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class WebViewActivity extends BaseActivity {

    /**
     * Extra key read by initData; callers that put the literal "url" match it.
     */
    public static final String URL = "url";
    private WebView webview;
    private ProgressBar pb_loading;
    private RelativeLayout rl_close;
    private RelativeLayout rl_finish;
    private List<String> urlList = new ArrayList<>();


    @Override
    public View initContentView() {
        // Inflated with the application context from MyApplication rather than with this activity.
        return View.inflate(MyApplication.getContext(), R.layout.activity_webview, null);
    }

    @Override
    public void initData() {
        // Needs webview already bound by updateActivityUI, since settings are read from it.
        WebSettings settings = webview.getSettings();
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);  //设置显示缩放按钮
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);//设置默认缩放级别
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  //支持内容重新布局
        settings.setLoadWithOverviewMode(true); //网页自适应屏幕大小
        settings.setJavaScriptEnabled(true);  //设置启用js
        settings.setPluginState(WebSettings.PluginState.ON);  //设置网页可以加载插件

        // The page comes from whatever the launching screen put under URL, for example
        // VersionActivity's help pages or InRegActivity's search page.
        webview.loadUrl(getIntent().getStringExtra(URL));
    }

    @Override
    public void updateActivityUI() {
        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        webview = (WebView) $(R.id.webview);
        pb_loading = (ProgressBar) $(R.id.pb_loading);
        rl_close = (RelativeLayout) $(R.id.rl_close);
        rl_finish.setOnClickListener(this);
        rl_close.setOnClickListener(this);
    }

    /**
     * 打开系统自带浏览器
     */
    private void openSystemBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_finish:
                // WebView failures are caught and logged, so the screen stays open instead of
                // crashing.
                try {
                    if (webview.canGoBack()){
                        webview.goBack();
                        // One entry is dropped from urlList for each back step, and only while the
                        // list is non-empty.
                        if (!this.urlList.isEmpty()){
                            this.urlList.remove(urlList.size()-1);
                        }
                        // The close button hides once the first history entry is reached.
                        if (!webview.canGoBackOrForward(-2)){
                            rl_close.setVisibility(View.GONE);
                        }
                    }else {
                       // With no WebView history left, back closes the screen.
                       finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.rl_close:
                // Close leaves straight away, whatever history the WebView holds.
                finish();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        if (webview != null) {
            // The page is blanked and the history cleared before destroy, and the field is nulled
            // so a repeated call skips this block.
            webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webview.clearHistory();
            webview.destroy();
            webview = null;
        }
        // The parent teardown runs only after the WebView has been released.
        super.onDestroy();
    }
}
