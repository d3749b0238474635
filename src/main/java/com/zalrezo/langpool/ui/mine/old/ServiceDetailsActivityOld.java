/*
 * Shows a service's web page from the URL in the starting intent and offers a buy button that
 * hands the intent's price, title, service id and type to the purchase screen. updateActivityUI
 * finds the views and registers the click listener. initData then reads the extras, configures the
 * WebView and loads the page, so it relies on updateActivityUI having run first.
 */
package com.zalrezo.langpool.ui.mine.old;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.ui.activity.BuyServiceActivity;

public class ServiceDetailsActivityOld extends BaseActivity {

    private WebView wv_service_details;
    private TextView tv_buy;
    /**
     * Kept from the starting intent so that onClick can forward them.
     */
    private String money;
    private String title;

    @Override
    public View initContentView() {
        return View.inflate(this,R.layout.activity_service_details,null);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String uri = intent.getStringExtra("url");
        money = intent.getStringExtra("money");
        title = intent.getStringExtra("title");
        // Only a type of exactly "book" hides the buy button; every other type leaves it visible.
        if (intent.getStringExtra("type").equals("book")){
            tv_buy.setVisibility(View.GONE);
        }

        WebSettings webSettings = wv_service_details.getSettings();
        // A wide viewport together with overview mode lets the page open zoomed out to the screen
        // width.
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);//显示放大缩小功能
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);//默认缩放大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);//支持js

        wv_service_details.setWebViewClient(new WebViewClient(){
            //点击超级链接时回调该方法
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方
                return true;
            }
        });
        // Loads the address from the "url" extra; links clicked afterwards stay inside this
        // WebView through the client set above.
        wv_service_details.loadUrl(uri);
    }

    @Override
    public void updateActivityUI() {
        wv_service_details = (WebView) $(R.id.wv_service_details);
        tv_buy = (TextView) $(R.id.tv_buy);
        tv_buy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_buy:
                // Passes on the money, title, service id and type from the starting intent unchanged.
                Intent intent = new Intent(this, BuyServiceActivity.class);
                intent.putExtra("money",money);
                intent.putExtra("title",title);
                intent.putExtra("servid",getIntent().getStringExtra("servid"));
                intent.putExtra("type",getIntent().getStringExtra("type"));
                startActivity(intent);
                break;
        }
    }
}
