/*
 * Shows one item's summary HTML in a WebView and keeps a downloaded copy and its version in
 * SpUtil, under keys built from MainActivity.pool_id and the item id. When AudioActivity.isUpData
 * is set, it first asks the server for the current version and downloads the files only when that
 * version differs from the stored one. Otherwise, and whenever the check fails but a version is
 * stored, it loads the saved local file. The hosting activity must be an AudioActivity, because
 * this code casts to it to start and stop the loading animation.
 */
package com.zalrezo.langpool.ui.common.pager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.FileBean;
import com.zalrezo.langpool.bean.IndexBean;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.network.HttpUtil;
import com.zalrezo.langpool.ui.activity.AudioActivity;
import com.zalrezo.langpool.ui.language.MainActivity;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.SpUtil;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class SummaryPager extends BasePager {
    /**
     * Version last stored for this item. Whether it is empty decides between the local fallback
     * and the empty-state view when the server check fails.
     */
    private String version;
    private WebView wv_summary;
    private LinearLayout ll_no_content;

    /**
     * Item whose id goes into every storage key and into the download folder name.
     */
    private IndexBean bean;

    public SummaryPager(Activity activity, IndexBean bean) {
        super(activity);
        this.bean = bean;
    }

    @Override
    public void initData() {
        // wv_summary doubles as a first-run flag: views are bound and the WebView is configured
        // only on the first call, so later calls leave the page as loaded.
        if (wv_summary == null) {
            updatePagerUI();
            setWebView();
        }
    }

    private void setWebView() {
        // Colour 0 is fully transparent, so the layout's background shows behind the page.
        wv_summary.setBackgroundColor(0);
        WebSettings settings = wv_summary.getSettings();

        //2、设置网页的字体大小
        settings.setTextSize(WebSettings.TextSize.SMALLER);
        //3、设置网页的自适应

        settings.setUseWideViewPort(true);
        //设置可以点击缩放
        settings.setBuiltInZoomControls(true);
        //设置webview的初始缩放
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);

        // Single-column layout plus overview mode fits wide content to the screen width when the
        // page first loads.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);

        // The stored version is read before any request so the reply can be compared with it. For
        // example, pool_id "p1" and id "ab123" give the key summary_version_p1_ab123.
        version = SpUtil.getString("summary_version_" + MainActivity.pool_id + "_" + bean.id);
        if (AudioActivity.isUpData) {
            //获取资源的Html代码数据
            requestVersion();
        } else {
            loadLocal();
        }

    }

    /**
     * Loads the path saved by the last successful download of the seq "1" file, then ends the
     * loading animation.
     */
    private void loadLocal() {
        String htmlPath = SpUtil.getString("summary_html_" + MainActivity.pool_id + "_" + bean.id);
        //加载资源， 将Html的代码的数据加载出来
        wv_summary.loadUrl("file://" + htmlPath);
        ((AudioActivity) activity).stopAnima();
    }

    /**
     * 1 请求服务器获取summary html 的版本号
     */
    private void requestVersion() {
        ((AudioActivity) activity).startAnima();
        // The request always reports local version "0"; the comparison with the stored version is
        // done in onSuccess.
        RequestParams params = new RequestParams();
        params.put("pool_id", MainActivity.pool_id);
        params.put("itemid", bean.id);
        params.put("modetype", "10");
        params.put("localver", "0");
        params.put("uid", MyUtil.getUserBean().uid);
        params.put("token", MyUtil.getUserBean().token);
        HttpUtil.post(Constants.GETFILE, params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    String version = object.getString("version");
                    // The local version declared above shadows the field, so the stored value has
                    // to be reached through SummaryPager.this.
                    if (version.equals(SummaryPager.this.version)) {
                        loadLocal();
                    } else {
                        String models = object.getString("models");
                        //下载Html
                        List<FileBean> mList = MyUtil.getGson().fromJson(models, new TypeToken<List<FileBean>>() {
                        }.getType());
                        // The new version is recorded only after its seq "1" file has downloaded,
                        // so until then the old version and path stay in force.
                        DownloadData(mList, version);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Here version means the field again, since the local one is out of scope in
                    // catch. An unparsable reply shows the stored copy if there is one, otherwise
                    // the empty-state view.
                    if (!TextUtils.isEmpty(version)) {
                        loadLocal();
                    } else {
                        ll_no_content.setVisibility(View.VISIBLE);
                        ((AudioActivity) activity).stopAnima();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                ((AudioActivity) activity).stopAnima();
                if (!TextUtils.isEmpty(version)) {
                    //如果新版本获取失败，直接加载本地
                    loadLocal();
                } else {
                    ll_no_content.setVisibility(View.VISIBLE);
                    ((AudioActivity) activity).stopAnima();
                }
            }
        });
    }

    //下载summary 数据
    private void DownloadData(List<FileBean> mList, final String version) {
        // An empty or missing file list shows the empty-state view instead of the old page.
        if (mList == null || mList.size() == 0) {
            ll_no_content.setVisibility(View.VISIBLE);
            ((AudioActivity) activity).stopAnima();
            return;
        }
        for (final FileBean fileBean : mList) {
            ((AudioActivity) activity).startAnima();
            final String url = Constants.DOWNLOADFILE + "?pool_id=" + MainActivity.pool_id + "&modetype=10&fid=" + fileBean.fid;
            // Files go under /<pool_id>/<first two chars of id>/, for example "/p1/ab/" for id
            // "ab123". An id shorter than two characters throws here.
            final String filePath = File.separator + MainActivity.pool_id + File.separator + bean.id.substring(0, 2) + File.separator;
            String fileName = "";
            // Only the seq "1" file gets a named file; every other file is passed an empty name.
            if (fileBean.seq.equals("1")) {
                fileName = "summary_html_" + MainActivity.pool_id + "_" + bean.id + ".html";
            }
            LogUtil.print(url);
            DownLoadUtil.get(activity, url, filePath, fileName, new DownLoadUtil.GetHandler() {
                @Override
                public void onSuccess(int statusCode, String path) {
                    ((AudioActivity) activity).saveLastUpDataTime();
                    // Version and path are saved together and only for the seq "1" file, which
                    // keeps the version key in step with the HTML that is loaded.
                    if (fileBean.seq.equals("1")) {
                        SpUtil.putString("summary_version_" + MainActivity.pool_id + "_" + bean.id, version);
                        SpUtil.putString("summary_html_" + MainActivity.pool_id + "_" + bean.id, path);
                        //加载资源， 将Html的代码的数据加载出来
                        wv_summary.loadUrl("file://" + path);
                    }
                    ((AudioActivity) activity).stopAnima();
                }

                @Override
                public void onFailure(Exception e, int statusCode, String errorMsg) {
                    if (e != null) {
                        e.printStackTrace();
                    }
                    ((AudioActivity) activity).stopAnima();
                }

                @Override
                public void onFailure(Exception error) {
                    if (error != null) {
                        error.printStackTrace();
                    }
                    ((AudioActivity) activity).stopAnima();
                }

                @Override
                public void onPosition(int currentPosition, int total) {
                }
            });
        }
    }


    @Override
    protected View createView() {
        return View.inflate(MyApplication.getContext(), R.layout.pager_summary, null);
    }


    @Override
    public void updateUI(PagerParamBean pagerParamBean, boolean b) {

    }

    @Override
    public void updatePagerUI() {
        // Must run before setWebView, which uses both views without a null check.
        wv_summary = (WebView) $(R.id.wv_summary);
        ll_no_content = (LinearLayout) $(R.id.ll_no_content);
    }

    @Override
    public void onClick(View view) {

    }


}
