/*
 * Shows one item's HTML document in a WebView, either from a file path saved earlier in SpUtil or
 * from a fresh download. initData binds the views once, configures the WebView and reads the saved
 * version under "sax_version_<pool_id>_<item id>". When AudioActivity.isUpData is set, it asks the
 * server for the current version and either loads the local file or downloads the server's file
 * list. The downloaded file with seq "1" has its path and version saved and is then displayed. The
 * host activity is cast to AudioActivity, whose startAnima/stopAnima calls bracket each load.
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
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.SpUtil;
import com.zalrezo.langpool.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class SaxPager extends BasePager{

    /**
     * Stays null until initData first binds the views, so it doubles as the "already initialised"
     * flag.
     */
    private WebView wv_sax;
    // get file version
    private String version;
    /**
     * Its id keys the saved version and path entries, and its first two characters name the
     * download subfolder, so the id needs at least two characters.
     */
    private IndexBean bean;


    public SaxPager(Activity activity, IndexBean bean) {
        super(activity);
        this.bean = bean;
    }

    /**
     * Placeholder made visible when there is nothing to show: no saved version and the server gave
     * no usable answer, or the server returned an empty file list.
     */
    private LinearLayout ll_no_content;
    @Override
    protected View createView() {
        return View.inflate(MyApplication.getContext(), R.layout.pager_sax, null);
    }

    @Override
    public void initData() {
        // Repeated initData calls do nothing once the WebView is bound; updatePagerUI must run
        // first because setWebView uses wv_sax.
        if (wv_sax == null) {
            updatePagerUI();
            setWebView();
        }
    }

    private void setWebView() {
        // A colour value of 0 is fully transparent, so the layout behind the WebView shows
        // through.
        wv_sax.setBackgroundColor(0);
        // 声明WebSettings子类
        WebSettings webSettings = wv_sax.getSettings();
        // 字体大小
        webSettings.setTextSize(WebSettings.TextSize.SMALLER);
        //设置此属性，可任意比例缩放
        webSettings.setUseWideViewPort(true);
        //设置是否应支持使用其屏幕缩放控件和手势缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        //get local file version
        version = SpUtil.getString("sax_version_" + MainActivity.pool_id + "_" + bean.id);
        // Read before any request so that both the version comparison and the failure fallbacks
        // can use it; when isUpData is false, no network call is made at all.
        if(AudioActivity.isUpData){
            //request version from server
            requestVersion();
        }else {
            // Loads whatever path was saved, without checking for an update.
            loadLocal();
        }
    }

    private void loadLocal() {
        //load local html path
        String html = SpUtil.getString("sax_html_" + MainActivity.pool_id + "_" + bean.id);
        wv_sax.loadUrl("file://"+html);
        ((AudioActivity)activity).stopAnima();
    }

    @Override
    public void updatePagerUI() {
        wv_sax = (WebView) $(R.id.wv_sax);
        ll_no_content = (LinearLayout) $(R.id.ll_no_content);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void updateUI(PagerParamBean bean, boolean isBottom) {

    }
    /**
     * Sends localver as "0" in every request; the decision to update is made on the client by
     * comparing the reply with the saved version.
     */
    private void requestVersion() {
        ((AudioActivity)activity).startAnima();
        RequestParams params = new RequestParams();
        params.put("pool_id", MainActivity.pool_id);
        params.put("itemid", bean.id);
        params.put("modetype", "21");
        params.put("localver", "0");
        params.put("uid", MyUtil.getUserBean().uid);
        params.put("token", MyUtil.getUserBean().token);
        HttpUtil.post(Constants.GETFILE, params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The reply must be JSON with a "version" field, and also a "models" field
                    // when an update is needed. Any parse or lookup error falls into the catch
                    // below.
                    JSONObject json = new JSONObject(new String(responseBody));
                    String newversion = json.getString("version");
                    // For example, saved "3" and server "3" loads the local file, while server "4"
                    // downloads. When nothing is saved, the comparison fails and a download
                    // starts. Calling equals on the server value keeps a missing saved value from
                    // throwing.
                    if (newversion.equals(version)) {
                        //当前版本是最新
                        loadLocal();
                    } else {
                        //新版本，下载
                        String models = json.getString("models");
                        List<FileBean> saxBeanList = MyUtil.getGson().fromJson(models, new TypeToken<List<FileBean>>() {
                        }.getType());
                        DownloadData(saxBeanList,newversion);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The same fallback as onFailure: show an older copy if one was saved,
                    // otherwise show the placeholder and stop the animation.
                    if(!TextUtils.isEmpty(version)){
                        loadLocal();
                    }else {
                        ll_no_content.setVisibility(View.VISIBLE);
                        ((AudioActivity)activity).stopAnima();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                if(!TextUtils.isEmpty(version)){
                    //本地存在版本文件
                    loadLocal();
                }else {
                    //无版本文件
                    ll_no_content.setVisibility(View.VISIBLE);
                    ((AudioActivity)activity).stopAnima();
                }
            }
        });

    }
    /**
     * Starts one download per file. Only the file with seq "1" gets a name, and only it has its
     * path and version saved and shown. The new version is saved only after that download
     * succeeds, so a failed download keeps the old version and the next check tries again.
     */
    private void DownloadData(List<FileBean> fileList, final String newversion) {
        if(fileList==null||fileList.size()==0){
            ll_no_content.setVisibility(View.VISIBLE);
            ((AudioActivity)activity).stopAnima();
            return;
        }
        for (final FileBean fileBean : fileList) {
            ((AudioActivity) activity).startAnima();
            String url = Constants.DOWNLOADFILE;
            String params = "?pool_id=" + MainActivity.pool_id + "&modetype=21&fid=" + fileBean.fid;
            // For example, pool_id 7 and item id "ab12" give "/7/ab/".
            String downloadpath = File.separator + MainActivity.pool_id + File.separator + bean.id.substring(0,2) + File.separator;
            String name = "";
            if (fileBean.seq.equals("1")) {
                name = "sax_html_" + MainActivity.pool_id + "_" + bean.id+".html";
            }
            DownLoadUtil.get(activity, url + params, downloadpath, name, new DownLoadUtil.GetHandler() {
                @Override
                public void onSuccess(int code, final String path) {
                    ((AudioActivity)activity).saveLastUpDataTime();
                    if (fileBean.seq.equals("1")) {
                        // The version and path are written together, so a later loadLocal opens
                        // the file that matches the saved version.
                        SpUtil.putString("sax_version_" + MainActivity.pool_id + "_" + bean.id, newversion);
                        SpUtil.putString("sax_html_" + MainActivity.pool_id + "_" + bean.id, path);
                        wv_sax.loadUrl("file://"+path);

                    }
                    ((AudioActivity)activity).stopAnima();
                }

                @Override
                public void onFailure(Exception ex, int code, String path) {
                    if (ex != null) {
                        ex.printStackTrace();
                    }
                    ((AudioActivity)activity).stopAnima();
                    // Both failure overloads do the same thing: stop the animation and show a
                    // download-failed toast.
                    ToastUtil.show("下载失败!");
                }

                @Override
                public void onFailure(Exception ex) {
                    if (ex != null) {
                        ex.printStackTrace();
                    }
                    ((AudioActivity)activity).stopAnima();
                    ToastUtil.show("下载失败!");
                }

                // Progress updates are ignored.
                @Override
                public void onPosition(int position, int len) {

                }
            });
        }
    }
}
