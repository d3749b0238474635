/*
 * Shows an expansion page for one index item in a WebView, loading a local HTML file or
 * downloading a newer one first. initData binds the views and configures the WebView once. When
 * AudioActivity.isUpData is set, the page asks the server for the current version and compares it
 * with the version saved in SpUtil under a key built from MainActivity.pool_id and the item id. It
 * then either loads the cached path or downloads the listed files, saving the seq "1" file's path
 * and version for later offline opens. The hosting activity must be an AudioActivity, whose
 * loading animation is started and stopped around each step.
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
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class ExpandPager extends BasePager {


    /**
     * Item whose id, together with MainActivity.pool_id, forms the SpUtil keys for the saved
     * version and HTML path, and part of every request.
     */
    private IndexBean bean;
    public ExpandPager(Activity activity, IndexBean bean) {
        super(activity);
        this.bean = bean;
    }
    private WebView wv_expand;
    /**
     * Version saved for this item by an earlier download; if it is empty, there is no cached page
     * to fall back to when the version check fails.
     */
    private String version;
    private LinearLayout ll_no_content;

    @Override
    public void initData() {
        // wv_expand stays null until updatePagerUI runs, so later initData calls skip rebinding
        // and reloading.
        if (wv_expand == null) {
            updatePagerUI();
            setWebView();
        }
    }

    /*设置webview*/
    private void setWebView() {
        // Colour 0 is fully transparent, so the layout behind the page shows through.
        wv_expand.setBackgroundColor(0);
        WebSettings webSettings = wv_expand.getSettings();
        webSettings.setTextSize(WebSettings.TextSize.SMALLER);
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR); //设置页面默认缩放密度
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应  在WebView中显示网页 进行单列布局，重新布局页面内的超链接文本
        webSettings.setLoadWithOverviewMode(true);//自适应
        // Read before the request so the response handler can compare the server version against
        // it.
        version = SpUtil.getString("expand_version_"+ MainActivity.pool_id+"_"+bean.id);
        if (AudioActivity.isUpData){//需要检测版本
            requestVersion();
        }else {
            loadLocal();
        }
    }

    /**
     * 加载本地文件
     */
    private void loadLocal() {
        // Path saved by DownloadData the last time the seq "1" file downloaded successfully.
        String html_path = SpUtil.getString("expand_html_"+ MainActivity.pool_id+"_"+bean.id);
        wv_expand.loadUrl("file://"+html_path);
        ((AudioActivity)activity).stopAnima();

    }

    /**
     * localver is always sent as "0"; whether to download is decided in onSuccess by comparing the
     * returned version with the saved one.
     */
    private void requestVersion() {
        ((AudioActivity)activity).startAnima();
        RequestParams params = new RequestParams();
        params.put("pool_id", MainActivity.pool_id);
        params.put("itemid", bean.id);
        params.put("modetype", "20");//拓展
        params.put("localver", "0");
        params.put("uid",MyUtil.getUserBean().uid);
        params.put("token",MyUtil.getUserBean().token);
        HttpUtil.post(Constants.GETFILE, params,new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try{
                    JSONObject jsonObject = new JSONObject(new String(bytes));
                    final String newVersion = jsonObject.getString("version");
                    // Example: saved "3" and server "3" loads the cached file with no download;
                    // saved "3" (or nothing) and server "4" parses models and downloads.
                    if (newVersion.equals(version)){
                        loadLocal();
                    }else {
                        String models = jsonObject.getString("models");
                        List<FileBean> list = MyUtil.getGson().fromJson(models,new TypeToken<List<FileBean>>(){}.getType());
                        DownloadData(list,newVersion);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Any parse failure lands here, including a missing "version" or "models" key;
                    // the cached page is shown if a version was saved, otherwise the empty-state
                    // layout.
                    if (!TextUtils.isEmpty(version)){//走原来版本
                        loadLocal();
                    }else {
                        ll_no_content.setVisibility(View.VISIBLE);
                        ((AudioActivity)activity).stopAnima();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
                // A network failure takes the same fallback as a parse failure.
                if (!TextUtils.isEmpty(version)){//走原来版本
                    loadLocal();
                }else {
                    ll_no_content.setVisibility(View.VISIBLE);
                    ((AudioActivity)activity).stopAnima();
                }
            }
        });
    }

    /**
     * Downloads every listed file into a folder named by pool id and the first two characters of
     * the item id; only the seq "1" file gets a name and is shown.
     */
    private void DownloadData(List<FileBean> list, final String newVersion) {
        // A null or empty list leaves nothing to show, so the empty state appears and the
        // animation stops.
        if (list == null || list.size() == 0){
            ll_no_content.setVisibility(View.VISIBLE);
            ((AudioActivity)activity).stopAnima();
            return;
        }
        for (final FileBean file:list){
            ((AudioActivity)activity).startAnima();
            final String down_url = Constants.DOWNLOADFILE+"?pool_id="+MainActivity.pool_id+"&modetype=20&fid="+file.fid;
            // Example: pool_id 7 and item id "0512" give "/7/05/". The item id needs at least two
            // characters or substring throws.
            final String savePath = File.separator+MainActivity.pool_id+File.separator+this.bean.id.substring(0,2)+File.separator;
            // Files other than seq "1" pass an empty name.
            String fileName = "";
            if (file.seq.equals("1")){
                fileName = "expand_html_"+MainActivity.pool_id+"_"+this.bean.id+".html";
            }
            DownLoadUtil.get(activity, down_url, savePath, fileName, new DownLoadUtil.GetHandler() {
                @Override
                public void onSuccess(int i, String path) {
                    // The new version is stored once the seq "1" file succeeds, so the next check
                    // treats this version as cached.
                    ((AudioActivity)activity).saveLastUpDataTime();
                    // saveLastUpDataTime above runs for each successful file. Only the seq "1"
                    // file is displayed and has its path and version saved, so if that file fails,
                    // the old version stays and the next check downloads again.
                    if (file.seq.equals("1")){
                        wv_expand.loadUrl("file://"+path);
                        SpUtil.putString("expand_html_"+MainActivity.pool_id+"_"+bean.id,path);
                        // With this version saved, the next check that returns the same version
                        // goes to loadLocal instead of downloading.
                        SpUtil.putString("expand_version_"+MainActivity.pool_id+"_"+bean.id,newVersion);
                    }
                    ((AudioActivity)activity).stopAnima();
                }

                @Override
                public void onFailure(Exception e, int i, String s) {
                    // The exception can be null on this path, hence the check before printing.
                    if (e != null) {
                        e.printStackTrace();
                    }
                    ((AudioActivity)activity).stopAnima();
                }

                @Override
                public void onFailure(Exception e) {
                    if (e != null) {
                        e.printStackTrace();
                    }
                    ((AudioActivity)activity).stopAnima();
                }

                @Override
                public void onPosition(int bytesWritten, int totalSize) {

                }
            });
        }
    }

    @Override
    public void updatePagerUI() {
        // Must run before setWebView, which uses wv_expand and ll_no_content.
        wv_expand = (WebView) $(R.id.wv_expand);
        ll_no_content = (LinearLayout) $(R.id.ll_no_content);
    }

    @Override
    public void updateUI(PagerParamBean paramBean, boolean isCancel) {

    }

    @Override
    protected View createView() {
        // Layout holding the WebView and the empty-state view looked up in updatePagerUI.
        return View.inflate(MyApplication.getContext(), R.layout.pager_expand,null);
    }

    @Override
    public void onClick(View view) {

    }
}
