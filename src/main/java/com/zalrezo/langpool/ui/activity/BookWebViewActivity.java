/*
 * Shows a page passed in through the "url" extra inside an in-app WebView, adding login details to
 * the address when a user is signed in. A WebViewClient records each link the page navigates to.
 * The close button appears once two links are recorded and hides again when back navigation brings
 * the list back to one. The back icon steps back through WebView history before it finishes the
 * activity.
 */
package com.zalrezo.langpool.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.language.MainActivity;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class BookWebViewActivity extends BaseActivity {

    private RelativeLayout rl_finish;
    private WebView webview;
    private ProgressBar pb_loading;

    @Override
    public View initContentView() {
        return View.inflate(MyApplication.getContext(), R.layout.activity_book_webview, null);
    }

    /**
     * Intent extra key that carries the address to open.
     */
    public static final String URL="url";
    private RelativeLayout rl_close;
    /**
     * URLs seen by shouldOverrideUrlLoading, newest last; they are used only to decide when
     * rl_close is visible.
     */
    private List<String> urlList = new ArrayList<>();
    @Override
    public void initData() {
        Intent intent = getIntent();
        String url = intent.getStringExtra(URL);
        WebSettings settings = webview.getSettings();

        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);

        //覆写shouldOverrideUrlLoading实现内部显示网页
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        if (SpUtil.getBoolean("is_login")) {
            // Appends uid, token and lang, choosing "&" when the URL already has a query and "?"
            // otherwise, so "page?id=2" becomes "page?id=2&uid=…".
            webview.loadUrl(url + (url.contains("?") ? "&" : "?") + "uid=" + MyUtil.getUserBean().uid + "&token=" + MyUtil.getUserBean().token + "&lang=" + MainActivity.subject_id);
        }else{
            webview.loadUrl(url);
        }
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                urlList.add(url);
                if (urlList.size()==2){
                    rl_close.setVisibility(View.VISIBLE);
                }
                // Returning the default result lets the WebView load the link itself.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the spinner after the first finished load; nothing in this class shows it
                // again.
                pb_loading.setVisibility(View.GONE);
            }
        });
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

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_close:
                finish();
                break;
            case R.id.rl_finish:
                try {
                    // Steps back one history entry and drops the newest recorded URL. Any
                    // exception in this block is printed instead of propagated.
                    if (webview.canGoBack()) {
                        webview.goBack();
                        urlList.remove(urlList.size()-1);
                        if (urlList.size()==1){
                            rl_close.setVisibility(View.GONE);
                        }
                        return;
                    }else{
                        finish();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }

    }
}
