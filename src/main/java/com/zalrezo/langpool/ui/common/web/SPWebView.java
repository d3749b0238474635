/*
 * Hosts an Android WebView inside a custom layout and rewrites shorthand addresses into full URLs
 * before loading them. A caller passes an activity and an address to updateUI, which inflates the
 * views once, restores the address through restoreWebURL and the shared restore maps, configures
 * WebView settings and loads the page. While pages load, the WebViewClient checks each URL against
 * static prefix lists read once from SettingEntity: a match can hand the URL to the system
 * browser, show a hint overlay, reload the start page or drop the navigation. Other pages are
 * recorded in url_list, and the back button state is passed to web_interface. A separate group of
 * static helpers converts video and picture addresses between short prefixed ids and full player
 * or download URLs, and UI events are reported to a single SPListenerHolder listener.
 */
package com.zalrezo.langpool.ui.common.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.SPNetworkComm;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.AppMarketUtils;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Acts as its own click listener: initUI registers this instance on the hint, more, setting
 * background, op icon/text and progress bar views, and onClick dispatches by view id.
 */
public class SPWebView extends RelativeLayout implements View.OnClickListener {

    /**
     * Stays null until initUI runs; updateUI uses that null to decide whether the layout still has
     * to be inflated.
     */
    private WebView android_web_view = null;
    private RelativeLayout rl_hint = null;
    private RelativeLayout rl_more = null;
    private TextView tv_hint = null;
    private ProgressBar pb_loading = null;
    private RelativeLayout rl_android_web_view = null;
    /**
     * When true, this class never makes pb_loading visible, although onPageFinished and
     * clickLoadingIcon still hide it.
     */
    public boolean is_ban_loading_hint = false;
    private boolean is_hint_visible = false; //标记浮层提示信息是否已显示

    private RelativeLayout rl_web = null;


    /**
     * Holds the restored start address; the reload paths in onPageStarted and onStopWebView load
     * this value again.
     */
    public String web_url = null;
    public String web_url_last = null;
    /**
     * Simplified navigation record kept by onPageStarted; created fresh in updateWebView and
     * cleared by updateData, so it is null before the first updateWebView.
     */
    private List<String> url_list = null;

    public Activity parent_activity = null; //关联activity

    public SPWebViewInterface web_interface = null;  //WebView界面交互接口

    /**
     * All seven prefix lists are static, so every SPWebView shares them; initUI fills each one
     * only while it is null and nothing shown resets them, so the first values read stay in use.
     */
    private static List<String> pagestart_new_prefix_list = null; //开始打开页面时，以之为前导的URL修改为新窗口打开的前导列表
    private static List<String> pagestart_sysbrowser_prefix_list = null; //开始打开页面时，以之为前导的URL以系统浏览器打开的前导列表
    private static List<String> pagestart_sysbrowser_ignore_prefix_list = null;  //开始打开页面时，忽略的前导列表
    private static List<String> pagestart_ignore_prefix_list = null; //开始打开页面时，忽略的前导列表

    private static List<String> override_new_prefix_list = null; //重定向打开页面时，以之为前导的URL修改为新窗口打开的前导列表
    private static List<String> override_sysbrowser_prefix_list = null; //重定向打开页面时，以之为前导的URL以系统浏览器打开的前导列表
    private static List<String> override_ignore_prefix_list = null;  //重定向打开页面时，忽略的前导列表

    /**
     * Filled lazily by checkRestoreMap from settings text split with the "]]" and ">>" separators,
     * with built-in defaults when that yields nothing.
     */
    private static Map<String, String> weburl_restore_start_map = null; //网络路径简化还原-前导
    private static Map<String, String> weburl_restore_contain_map = null;  //网络路径简化还原-包含
    private static Map<String, String> weburl_restore_http_map = null;  //网络路径简化还原-http替换

    private RelativeLayout rl_setting_area = null;
    private RelativeLayout rl_setting_bk = null;
    private RelativeLayout rl_op_area = null;
    private ImageView iv_op = null;
    private TextView tv_op = null;
    private boolean is_webtool_visible = false; //标记设置框是否已显示
    private RelativeLayout rl_web_tool = null;
    private WebToolView web_tool_view = null;
    /**
     * Selects the page background in updateWebView: 0 gives black, 30 gray, and any other value,
     * including this default of 90, gives the slim white color.
     */
    private int background_color = 90;
    /**
     * Set to true whenever a URL is handed to the system browser and reset in onResume.
     */
    boolean is_open_system_browser = false;

    public SPWebView(Context context) {
        super(context);
    }

    public SPWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public SPWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Entry point for showing a page: the activity is stored first because the Douyin check and
     * startDouyin need it, then the address is restored, loaded, and any old hint is hidden. Any
     * exception from these steps is logged and not rethrown.
     */
    public void updateUI(Activity activity, String web_url) {
        try {
            parent_activity = activity;
            // Inflation happens only once per view; later calls reuse the existing WebView and
            // only reload.
            if (android_web_view == null) {
                initUI();
            }

            updateData(web_url);
            updateWebView();
            hideHint();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void initUI() {
        // Inflates with the application context and attaches the layout to this view, so every
        // findViewById below searches the inflated children.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.web_view, this);

        rl_android_web_view = findViewById(R.id.rl_android_web_view);

        android_web_view = findViewById(R.id.android_web_view);

        pb_loading = findViewById(R.id.pb_loading);
        if (pb_loading != null) {
            // The progress bar starts hidden and only appears when updateWebView or onPageStarted
            // shows it.
            pb_loading.setVisibility(View.INVISIBLE);
            pb_loading.setOnClickListener(this);
        }


        rl_hint = findViewById(R.id.rl_hint);
        if (rl_hint != null) {
            rl_hint.setOnClickListener(this);
        }

        rl_more = findViewById(R.id.rl_more);
        if (rl_more != null) {
            rl_more.setOnClickListener(this);
        }

        tv_hint = findViewById(R.id.tv_hint);
        if (tv_hint != null) {
            tv_hint.setText("可点击右上角图标，打开手机浏览器，进行相关操作");
        }

        rl_setting_area = findViewById(R.id.rl_setting_area);
        rl_setting_bk = findViewById(R.id.rl_setting_bk);
        if (rl_setting_bk != null) {
            rl_setting_bk.setOnClickListener(this);
        }
        rl_op_area = findViewById(R.id.rl_op_area);
        iv_op = findViewById(R.id.iv_op);
        if (iv_op != null) {
            iv_op.setOnClickListener(this);
        }

        tv_op = findViewById(R.id.tv_op);
        if (tv_op != null) {
            tv_op.setOnClickListener(this);
        }

        //初始化静态参数
        if (pagestart_new_prefix_list == null) {
            // Each list is built from settings text; a null or empty result falls back to the
            // built-in defaults below, which for the two "new" lists is simply an empty list.
            pagestart_new_prefix_list = SPStringUtil.stringToList(SPStringUtil.checkNull(SettingEntity.textOfNewURLPrefixInSetting()));
            if (pagestart_new_prefix_list == null || pagestart_new_prefix_list.size() == 0) {
                pagestart_new_prefix_list = new ArrayList<>();
            }
        }
        if (pagestart_sysbrowser_prefix_list == null) {
            pagestart_sysbrowser_prefix_list = SPStringUtil.stringToList(SPStringUtil.checkNull(SettingEntity.textOfSysbrowserURLPrefixInSetting()));
            if (pagestart_sysbrowser_prefix_list == null || pagestart_sysbrowser_prefix_list.size() == 0) {
                pagestart_sysbrowser_prefix_list = new ArrayList<>();
                pagestart_sysbrowser_prefix_list.add("snssdk");
                pagestart_sysbrowser_prefix_list.add("baiduboxapp:");
                pagestart_sysbrowser_prefix_list.add("baiduhaokan:");
                pagestart_sysbrowser_prefix_list.add("xhsdiscover:");
            }
        }
        if (pagestart_sysbrowser_ignore_prefix_list == null) {
            pagestart_sysbrowser_ignore_prefix_list = SPStringUtil.stringToList(SPStringUtil.checkNull(SettingEntity.textOfSysbrowserIgnoreURLPrefixInSetting()));
            if (pagestart_sysbrowser_ignore_prefix_list == null || pagestart_sysbrowser_ignore_prefix_list.size() == 0) {
                pagestart_sysbrowser_ignore_prefix_list = new ArrayList<>();
                pagestart_sysbrowser_ignore_prefix_list.add("bilibili://");
            }
        }
        if (pagestart_ignore_prefix_list == null) {
            pagestart_ignore_prefix_list = SPStringUtil.stringToList(SPStringUtil.checkNull(SettingEntity.textOfIgnoreURLPrefixInSetting()));
            if (pagestart_ignore_prefix_list == null || pagestart_ignore_prefix_list.size() == 0) {
                pagestart_ignore_prefix_list = new ArrayList<>();
                pagestart_ignore_prefix_list.add("zhihu://");
                pagestart_ignore_prefix_list.add("dldir1.qq.com/qqmi/aphone_p2p/");
            }
        }

        if (override_sysbrowser_prefix_list == null) {
            override_sysbrowser_prefix_list = SPStringUtil.stringToList(SPStringUtil.checkNull(SettingEntity.textOfOverrideSysbrowserURLPrefixInSetting()));
            if (override_sysbrowser_prefix_list == null || override_sysbrowser_prefix_list.size() == 0) {
                override_sysbrowser_prefix_list = new ArrayList<>();
                // Entries use the segment syntax of isInURLPrefixURL: this one matches URLs that
                // start with "kwai:" and do not contain "userId=&", while the weishi entries need
                // both the "weishi:" prefix and the text after "]]".
                override_sysbrowser_prefix_list.add("kwai: ]]  <-->userId=&");

                override_sysbrowser_prefix_list.add("snssdk");

                override_sysbrowser_prefix_list.add("xhsdiscover:");

                override_sysbrowser_prefix_list.add("weishi: ]] session_from=");
                override_sysbrowser_prefix_list.add("weishi: ]] video.comment");
                override_sysbrowser_prefix_list.add("weishi: ]] video.like");
                override_sysbrowser_prefix_list.add("weishi: ]] recommend.open");

                override_sysbrowser_prefix_list.add("bilibili:");

                override_sysbrowser_prefix_list.add("https://bingdict.chinacloudsites.cn/download");
            }
        }
        if (override_ignore_prefix_list == null) {
            override_ignore_prefix_list = SPStringUtil.stringToList(SPStringUtil.checkNull(SettingEntity.textOfOverrideIgnoreURLPrefixInSetting()));
            if (override_ignore_prefix_list == null || override_ignore_prefix_list.size() == 0) {
                override_ignore_prefix_list = new ArrayList<>();
                override_ignore_prefix_list.add("zhihu://");
            }
        }
        if (override_new_prefix_list == null) {
            override_new_prefix_list = SPStringUtil.stringToList(SPStringUtil.checkNull(SettingEntity.textOfOverrideNewURLPrefixInSetting()));
            if (override_new_prefix_list == null || override_new_prefix_list.size() == 0) {
                override_new_prefix_list = new ArrayList<>();
            }
        }
    }

    /**
     * Clears url_list before restoring so the back-button state starts again for the new address;
     * a null address leaves web_url null and skips restoring.
     */
    public void updateData(String web_url) {
        this.web_url = web_url;
        if (url_list != null) {
            url_list.clear();
        }
        if (this.web_url == null) {
            return;
        }

        //解析URL前导，将简化写法还原为真实地址
        this.web_url = analyzeWebURL();
    }

    /**
     * Writes the restored address back into web_url as well as returning it, so callers see the
     * same value either way; an empty address becomes "".
     */
    public String analyzeWebURL() {
        if (SPStringUtil.isEmpty(web_url)) {
            return "";
        }
        web_url = restoreWebURL(web_url);
        return web_url;
    }

    //取“#@”前的地址，gwvs-/yar-开头的还原为真实下载地址
    public static String restorePictureDownloadURL(String weboldurl) {
        // Only the text before "#@" is used. A "gwvs-" id becomes a small-database file URL with
        // ".mp4" added; a "yar-" id does the same when SettingEntity.isUseByGWVideo() is true and
        // otherwise has "yar-" replaced by the configured prefix, e.g. "yar-abc" becomes that
        // prefix plus "abc.mp4".
        if (SPStringUtil.isEmpty(weboldurl)) {
            return "";
        }
        String weburl = SPStringUtil.analyzeFirstStringPart(weboldurl, "#@");

        weburl = SPStringUtil.checkNull(weburl).trim();

        if (weburl.startsWith("gwvs-")) {
            weburl = SPNetworkComm.urlOfSmallDatabaseFile("kisys", "30", weburl + ".mp4");
        } else if (weburl.startsWith("yar-")) {
            if (SettingEntity.isUseByGWVideo()) {
                weburl = SPNetworkComm.urlOfSmallDatabaseFile("kisys", "30", weburl + ".mp4");
            } else {
                weburl = weburl.replace("yar-", SettingEntity.loadVideoPrefixByYar()) + ".mp4";
            }
        }

        return weburl;
    }


    //取“#@”前的地址，按下载类型或gwv-/gwvs-/yar-开头还原为真实视频地址
    public static String restoreVideoURL(String weboldurl, String video_download_type) {
        // The download type, when it names a video source, decides the result before any id prefix
        // is looked at. Otherwise "gwvs-" and "gwv-" ids both become small-database ".mp4" URLs,
        // and "yar-" follows the same switch as restorePictureDownloadURL.
        if (SPStringUtil.isEmpty(weboldurl)) {
            return "";
        }
        String weburl = SPStringUtil.analyzeFirstStringPart(weboldurl, "#@");

        weburl = SPStringUtil.checkNull(weburl).trim();
        String video_download_type_null = SPStringUtil.checkNull(video_download_type);
        if (video_download_type_null.contains("gwvideosource")) {
            weburl = SPNetworkComm.urlOfSmallDatabaseFile("kisys", "30", weburl + ".mp4");
        } else if (video_download_type_null.contains("yarvideosource")) {
            weburl = weburl.replace("yar-", SettingEntity.loadVideoPrefixByYar()) + ".mp4";
        } else if (weburl.startsWith("gwvs-")) {
            weburl = SPNetworkComm.urlOfSmallDatabaseFile("kisys", "30", weburl + ".mp4");
        } else if (weburl.startsWith("gwv-")) {
            weburl = SPNetworkComm.urlOfSmallDatabaseFile("kisys", "30", weburl + ".mp4");
        } else if (weburl.startsWith("yar-")) {
            if (SettingEntity.isUseByGWVideo()) {
                weburl = SPNetworkComm.urlOfSmallDatabaseFile("kisys", "30", weburl + ".mp4");
            } else {
                weburl = weburl.replace("yar-", SettingEntity.loadVideoPrefixByYar()) + ".mp4";
            }
        }

        return weburl;
    }

    //将**开头简化写法、或者其他写法， 还原为真实地址
    public static String restoreWebURL(String weboldurl) {
        // Applies the fixed prefix rules first (gw-, yar-, tx-, bl-), then the contain map, the
        // start map and the http map in that order, so a map key can also match text that a prefix
        // rule has just inserted.
        if (SPStringUtil.isEmpty(weboldurl)) {
            return "";
        }

        String weburl = SPStringUtil.analyzeFirstStringPart(weboldurl, "#@");
        weburl = SPStringUtil.checkNull(weburl).trim();

        if (weburl.startsWith("gw-")) {
            weburl = weburl.replace("gw-", SettingEntity.loadWebTargetByGW());

        } else if (weburl.startsWith("yar-")) {
            weburl = weburl.replace("yar-", SettingEntity.loadVideoPrefixByYar()) + ".mp4";

        } else if (weburl.startsWith("tx-")) { //腾讯视频链接
            weburl = weburl.replace("tx-", SettingEntity.loadWebTargetByTx());

        } else if (weburl.startsWith("bl-")) { //B站视频链接
            // For a "bl-" id a trailing slash is removed before "&page=1" is appended, e.g.
            // "bl-XYZ/" without "&bvid=" becomes the simple target followed by "XYZ&page=1"; ids
            // that contain "&bvid=" use the full target instead.
            if (weburl.endsWith("/")) {
                weburl = weburl.substring(0, weburl.length() - 1);
            }
            if( weburl.contains("&bvid=") ) {
                weburl = weburl.replace("bl-", SettingEntity.loadWebTargetByBSiteFull());
            } else {
                weburl = weburl.replace("bl-", SettingEntity.loadWebTargetByBSiteSimple());
            }

            weburl = weburl + "&page=1";
        }

        // The restore maps are filled on first use here because these static helpers can run
        // before any view has called initUI.
        checkRestoreMap();

        if (weburl_restore_contain_map != null) {
            String cur_key = null;
            String cur_val = "";
            for (Iterator iter = weburl_restore_contain_map.keySet().iterator(); iter.hasNext(); ) {
                cur_key = (String) iter.next();
                cur_val = SPStringUtil.checkNull(weburl_restore_contain_map.get(cur_key)).trim();
                // Entries with an empty key or an empty trimmed value are skipped in both
                // replacement maps, so an empty value can never delete text from the URL.
                if (!SPStringUtil.isEmpty(cur_key) && !SPStringUtil.isEmpty(cur_val)) {
                    if (weburl.contains(cur_key)) {
                        weburl = weburl.replace(cur_key, cur_val).trim();
                    }
                }
            }
        }

        if (weburl_restore_start_map != null) {
            String cur_key = null;
            String cur_val = "";
            for (Iterator iter = weburl_restore_start_map.keySet().iterator(); iter.hasNext(); ) {
                cur_key = (String) iter.next();
                cur_val = SPStringUtil.checkNull(weburl_restore_start_map.get(cur_key)).trim();
                if (!SPStringUtil.isEmpty(cur_key) && !SPStringUtil.isEmpty(cur_val)) {
                    if (weburl.startsWith(cur_key)) {
                        weburl = weburl.replace(cur_key, cur_val).trim();
                    }
                }
            }
        }

        if (weburl_restore_http_map != null) {
            String cur_key = null;
            String cur_val = "";
            for (Iterator iter = weburl_restore_http_map.keySet().iterator(); iter.hasNext(); ) {
                cur_key = (String) iter.next();
                cur_val = SPStringUtil.checkNull(weburl_restore_http_map.get(cur_key)).trim();
                if (!SPStringUtil.isEmpty(cur_key)) {
                    if (weburl.contains(cur_key)) {
                        weburl = weburl.replace("https://", "http://").trim();
                    }
                }
            }
        }

        if (weburl.contains("v.qq.com")) {
        }

        return weburl;
    }

    /**
     * Each map is built only while it is null; if the settings text gives a null or empty map, the
     * built-in entries are used instead.
     */
    public static void checkRestoreMap() {
        if (weburl_restore_start_map == null) {
            weburl_restore_start_map = SPStringUtil.stringToMap(SPStringUtil.checkNull(SettingEntity.textOfWeburlRestoreStartInSetting()), "]]", ">>");
            if (weburl_restore_start_map == null || weburl_restore_start_map.size() == 0) {
                weburl_restore_start_map = new HashMap<String, String>();

                weburl_restore_start_map.put("pictt-", "https://p9.toutiaoimg.com/origin/pgc-image/");
                weburl_restore_start_map.put("pictt6-", "https://p6.toutiaoimg.com/origin/pgc-image/");
                weburl_restore_start_map.put("pictt26-", "https://p26.toutiaoimg.com/origin/pgc-image/");
            }
        }

        if (weburl_restore_contain_map == null) {
            weburl_restore_contain_map = SPStringUtil.stringToMap(SPStringUtil.checkNull(SettingEntity.textOfWeburlRestoreContainInSetting()), "]]", ">>");
            if (weburl_restore_contain_map == null || weburl_restore_contain_map.size() == 0) {
                weburl_restore_contain_map = new HashMap<String, String>();

                weburl_restore_contain_map.put("#@getwant/", "http://www.appvendor.example/assets/common/picture/");
                weburl_restore_contain_map.put("#@picA1/", "https://mmbiz.qpic.cn/mmbiz_jpg/");
                weburl_restore_contain_map.put("/#@picA2", "/640?wx_fmt=jpeg&wxfrom=5&wx_lazy=1");
            }
        }

        if (weburl_restore_http_map == null) {
            weburl_restore_http_map = SPStringUtil.stringToMap(SPStringUtil.checkNull(SettingEntity.textOfWeburlRestoreHttpInSetting()), "]]", ">>");
            if (weburl_restore_http_map == null || weburl_restore_http_map.size() == 0) {
                weburl_restore_http_map = new HashMap<String, String>();

                weburl_restore_http_map.put("appvendor.example", "");
                weburl_restore_http_map.put("partnersite.example", "");
            }
        }
    }

    /**
     * Builds a nine-digit string from nine draws of Random.nextInt(9), each in 0 to 8. The first
     * digit is remapped so it never starts with 0: 0 and 6 become 1, 7 becomes 2 and 8 becomes 3,
     * which leaves the first digit in 1 to 5; e.g. draws 6,0,3,... give "103...".
     */
    public static String generateRandomCid() {
        Random random = new Random();
        int randomNum1 = random.nextInt(9);
        randomNum1 = randomNum1 < 0 ? 2 : randomNum1;
        if (randomNum1 == 0 || randomNum1 == 6) {
            randomNum1 = 1;
        } else if (randomNum1 == 7) {
            randomNum1 = 2;
        } else if (randomNum1 == 8) {
            randomNum1 = 3;
        } else if (randomNum1 == 9) {
            randomNum1 = 4;
        }

        int randomNum2 = random.nextInt(9);
        randomNum2 = randomNum2 < 0 ? 7 : randomNum2;

        int randomNum3 = random.nextInt(9);
        randomNum3 = randomNum3 < 0 ? 6 : randomNum3;

        int randomNum4 = random.nextInt(9);
        randomNum4 = randomNum4 < 0 ? 4 : randomNum4;

        int randomNum5 = random.nextInt(9);
        randomNum5 = randomNum5 < 0 ? 7 : randomNum5;

        int randomNum6 = random.nextInt(9);
        randomNum6 = randomNum6 < 0 ? 5 : randomNum6;

        int randomNum7 = random.nextInt(9);
        randomNum7 = randomNum7 < 0 ? 9 : randomNum7;

        int randomNum8 = random.nextInt(9);
        randomNum8 = randomNum8 < 0 ? 8 : randomNum8;

        int randomNum9 = random.nextInt(9);
        randomNum9 = randomNum9 < 0 ? 4 : randomNum9;

        return "" + randomNum1 + randomNum2 + randomNum3 + randomNum4 + randomNum5 + randomNum6 + randomNum7 + randomNum8 + randomNum9;
    }


    /**
     * Applies a fixed copy of the default restore rules to an image address: only the text before
     * "#@" is kept, https becomes http for the two listed hosts, the pictt prefixes are expanded,
     * and the three marker strings are replaced. The settings-based maps are not consulted.
     */
    private static String restoreImageURL(String weboldurl) {
        String imageURL = SPStringUtil.checkNull(weboldurl);
        imageURL = SPStringUtil.analyzeFirstStringPart(imageURL, "#@");
        if (imageURL.contains("appvendor.example")) {//https图片地址改为http
            imageURL = imageURL.replace("https://", "http://").trim();
        }
        if (imageURL.contains("partnersite.example")) {//https图片地址改为http
            imageURL = imageURL.replace("https://", "http://").trim();
        }
        // The checks run in this order: "pictt-" is tested before "pictt6-" and "pictt26-", and
        // the three strings do not overlap as prefixes.
        if( imageURL.startsWith("pictt-") ) {
            imageURL = imageURL.replace("pictt-", "https://p9.toutiaoimg.com/origin/pgc-image/");
        } else if( imageURL.startsWith("pictt6-") ) {
            imageURL = imageURL.replace("pictt6-", "https://p6.toutiaoimg.com/origin/pgc-image/");
        } else if( imageURL.startsWith("pictt26-") ) {
            imageURL = imageURL.replace("pictt26-", "https://p26.toutiaoimg.com/origin/pgc-image/");
        }

        imageURL = imageURL.replace("#@getwant/", "http://www.appvendor.example/assets/common/picture/");
        imageURL = imageURL.replace("#@picA1/", "https://mmbiz.qpic.cn/mmbiz_jpg/");
        imageURL = imageURL.replace("/#@picA2", "/640?wx_fmt=jpeg&wxfrom=5&wx_lazy=1");

        return imageURL;
    }

    /**
     * Turns a full player or page URL into a short prefixed id (tx-, bl- or xg-). Ids that already
     * start with tx- pass through unchanged, and bl- ids are cut down to their bvid. A null input
     * returns "".
     */
    public static String analyzeVideoID(String video_id) {
        //1.如果video_id为null，则返回空字符串
        if (video_id == null) {
            return "";
        }

        //2. 如果网址包含qq.com，则判断为腾讯视频，修正相关地址
        if (video_id.contains("qq.com")) {
            // The ".html" removal runs before the player prefixes, so a URL ending in
            // "player.html?vid=abc&tiny=0&auto=0" first becomes "player?vid=abc&tiny=0&auto=0" and
            // is then matched by the "player?vid=" prefixes, giving "tx-abc".
            video_id = "tx-" + video_id
                    .replace("http:", "https:")
                    .replace(".html", "")
                    .replace("https://v.qq.com/iframe/player.html?vid=", "")
                    .replace("https://v.qq.com/iframe/player?vid=", "")
                    .replace("https://v.qq.com/txp/iframe/player.html?vid=", "")
                    .replace("https://v.qq.com/txp/iframe/player?vid=", "")
                    .replace("&tiny=0&auto=0", "");
        } else if (video_id.startsWith("tx-")) {
            //已是tx-格式，保持不变
        } else if (video_id.contains("bilibili.com")) {
            String bl_url = video_id.replace("http:", "").replace("https:", "");
            String bl_id = "";

            if (bl_url.contains("www.bilibili.com")) {
                bl_id = bl_url.replace("www.bilibili.com/video/", "");
            } else if (bl_url.contains("player.bilibili.com")) {
                // For player URLs the id is the text after "bvid=" and before "&cid="; if neither
                // host string matches, bl_id stays "" and the result is just "bl-".
                String bl_id_temp = SPStringUtil.analyzeSecondStringPartWithNull(bl_url, "bvid=");
                bl_id = SPStringUtil.analyzeFirstStringPart(bl_id_temp, "&cid=");
            }
            bl_id = bl_id.replace(".html", "");
            bl_id = "bl-" + bl_id;
            bl_id = bl_id.replace("/", "");
            video_id = bl_id;
        } else if (video_id.startsWith("bl-")) {
            // A stored "bl-" id that still carries query text is reduced to the same bvid-only
            // form as the player-URL branch.
            if( video_id.contains("bvid=") ) {
                String bl_id_temp = SPStringUtil.analyzeSecondStringPartWithNull(video_id, "bvid=");
                bl_id_temp = SPStringUtil.analyzeFirstStringPart(bl_id_temp, "&cid=");
                video_id = "bl-" + bl_id_temp;
            }
        } else if (video_id.contains("ixigua.com")) { //西瓜视频处理方式
            // The scheme, the iframe or plain host path and the autoplay flag are removed, and
            // what is left gets the "xg-" prefix.
            String xigua_id = video_id.replace("http:", "").replace("https:", "");
            xigua_id = xigua_id.replace("www.ixigua.com/iframe/", "");
            xigua_id = xigua_id.replace("www.ixigua.com/", "");
            xigua_id = xigua_id.replace("?autoplay=0", "");
            xigua_id = "xg-" + xigua_id;
            video_id = xigua_id;
        }

        if (SPStringUtil.isEmpty(video_id)) {
            video_id = "";
        }
        // Only ids that still contain "http" are trimmed; the converted short ids are returned as
        // built.
        if (video_id.contains("http") || video_id.contains("https")) {
            video_id = video_id.trim();
        }

        return video_id;
    }

    /**
     * Reduces a player URL with one of two fixed prefixes to its vid, without adding a prefix;
     * addresses without that host are returned unchanged.
     */
    public static String analyzeVideoIDOld(String web_url) {
        if (SPStringUtil.isEmpty(web_url)) {
            return "";
        }
        String tx_url = web_url;

        if (tx_url.contains("v.qq.com")) {
            tx_url = tx_url.replace("https://v.qq.com/txp/iframe/player.html?vid=", "");
            tx_url = tx_url.replace("https://v.qq.com/iframe/player.html?vid=", "");
            tx_url = tx_url.replace(".html", "");
            tx_url = tx_url.replace("&tiny=0&auto=0", "");
        }
        return tx_url;
    }

    public static String adjustURLByTencentWithTxp(String weburl) {
        // Empty input gives "". Otherwise the "/txp" segment is inserted first and then "tx-" is
        // expanded, so "tx-abc" becomes the txp player.html URL with vid=abc and is not changed by
        // the first step.
        if (SPStringUtil.isEmpty(weburl)) {
            return "";
        }

        //1. 如果未包含txp的，在iframe下增加txp
        weburl = weburl.replace("https://v.qq.com/iframe/", "https://v.qq.com/txp/iframe/");

        //2. 如果未包含完整格式，需要补全
        weburl = weburl.replace("tx-", "https://v.qq.com/txp/iframe/player.html?vid=");

        return weburl;
    }

    /**
     * Reverses the txp insertion by removing the "/txp" path segment wherever it appears; empty
     * input gives "".
     */
    public static String adjustURLWithNoTxp(String weburl) {
        if (SPStringUtil.isEmpty(weburl)) {
            return "";
        }

        //去掉地址中的txp路径
        weburl = weburl.replace("v.qq.com/txp/", "v.qq.com/");


        return weburl;
    }



    /**
     * Sets the initial page scale to 25 percent; this takes effect for pages loaded after the
     * call.
     */
    public void refreshScale() {
        if (android_web_view == null) {
            return;
        }
        float scale_x = android_web_view.getScaleX();
        float scale_y = android_web_view.getScaleY();
        android_web_view.setInitialScale(25);
    }

    /**
     * Must be called before updateWebView, because the color is only applied there.
     */
    public void settingOfBackgroundColor(int color) {
        background_color = color;
    }

    public void updateWebView() {
        // Shows the WebView again in case onReceivedError hid it after a failed start page.
        android_web_view.setVisibility(VISIBLE);

        if (!is_ban_loading_hint) {
            pb_loading.setVisibility(VISIBLE);
        }

        if (background_color == 0) {
            android_web_view.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlack));
        } else if (background_color == 30) {
            android_web_view.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
        } else {
            android_web_view.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteSlim));
        }

        // A new navigation record per load, so the back state is rebuilt from the first page
        // started after this call.
        url_list = new ArrayList<String>();

        WebSettings webSettings = android_web_view.getSettings();
        // JavaScript, pop-up windows, zoom, wide viewport, overview layout, DOM storage, databases
        // and file/content access are all turned on for every page this view loads.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //设置运行JS新窗口
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR); // 缩放
        webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
        webSettings.setUseWideViewPort(true); //使用宽视口
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setAppCacheEnabled(true); // 开启缓存功能
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // 开启或关闭访问本地文件
        webSettings.setAllowFileAccess(true);
        // 开启或关闭访问content URL
        webSettings.setAllowContentAccess(true);

        //视频自动播放
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets media start without a user tap on API 17 and above.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        //混合内容兼容模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, the compatibility mixed-content mode lets an https page load
            // some http resources, which matters because restoreWebURL can turn https addresses
            // into http.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The clients are installed before loadUrl so the first page's start, redirect and error
        // events go through the filters below.
        updateWebViewClient(web_url);

        android_web_view.loadUrl(web_url);
    }


    public void updateWebViewClient(String webURL) {
        // Only the page title is forwarded, as the "event-title" event with position 0.
        android_web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                //将页面标题通知监听者
                if (viewListener != null) {
                    viewListener.onClickItem("event-title", title, 0);
                }
            }

        });
        android_web_view.setWebViewClient(new WebViewClient() {

            //======================前导处理========================

            @Override
            public void onPageFinished(WebView view, String url) {

                // Hides the bar when any page finishes loading, including pages this client
                // rejected in onPageStarted.
                pb_loading.setVisibility(GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Runs for every page start before the filters, so the bar appears even when the
                // URL is then rejected.
                if (!is_ban_loading_hint) {
                    pb_loading.setVisibility(VISIBLE);
                }

                url = SPStringUtil.checkNull(url);

                // A URL containing this marker goes straight to the base client with no filtering
                // or recording.
                if (url.contains("http://www.baidubaidubaidu.com")) {
                    super.onPageStarted(view, url, favicon);
                    return;
                }

                if (url.contains("tbopen://")) {
                    super.onPageStarted(view, web_url_last, favicon);
                    return;
                }

                //检查URL前导是否和特定前导进行浏览器打开匹配，如果匹配，立即使用浏览器打开
                if (isInURLPrefixURL(pagestart_new_prefix_list, url)) {
                    is_open_system_browser = true;
                    openSystemBrowser(SPStringUtil.checkNull(url));
                    return;
                }
                //匹配则显示提示浮层，并重新加载web_url
                if (isInURLPrefixURL(pagestart_sysbrowser_prefix_list, url)) {
                    // The hint overlay is shown at most once until hideHint resets the flag, so
                    // repeated matches do not show it again.
                    if (!is_hint_visible) { //是否已显示浮层
                        rl_hint.setVisibility(View.VISIBLE);
                        is_hint_visible = true;
                    }
                    // Cache and history are cleared before reloading the start address, so back
                    // navigation cannot return to the matched URL.
                    android_web_view.clearCache(true);
                    android_web_view.clearHistory();

                    if (!is_ban_loading_hint) {
                        pb_loading.setVisibility(VISIBLE);
                    }

                    android_web_view.loadUrl(web_url);

                    //重定向web_url
                    return;
                }

                //对于可忽略的前导，直接取消继续执行前导和相关重定向
                if (isInURLPrefixURL(pagestart_sysbrowser_ignore_prefix_list, url)) {
                    // Same hint and clearing as above, but no reload is started, so the WebView is
                    // left wherever this start takes it.
                    if (!is_hint_visible) { //是否已显示浮层
                        rl_hint.setVisibility(View.VISIBLE);
                        is_hint_visible = true;
                    }
                    android_web_view.clearCache(true);
                    android_web_view.clearHistory();

                    if (!is_ban_loading_hint) {
                        pb_loading.setVisibility(VISIBLE);
                    }

                    return;
                }
                // Ignored URLs are not recorded and do not update the back button.
                if (isInURLPrefixURL(pagestart_ignore_prefix_list, url)) {
                    return;
                }

                // Only URLs that pass every filter reach here and become web_url_last.
                web_url_last = url;
                // A start URL equal to the second-to-last entry is treated as going back and
                // removes the last entry, e.g. [A,B] then A gives [A]; a different URL is
                // appended, so [A,B] then C gives [A,B,C].
                if (url_list.size() > 1) {
                    if (url_list.get(url_list.size() - 2).equals(url)) { //如果列表前一个和当前链接总是相同，简化后退步骤
                        url_list.remove(url_list.size() - 1);
                    } else {
                        url_list.add(url);
                    }
                } else if (url_list.size() == 1) {
                    if (!url_list.get(0).equals(url)) { //如果列表果和当前链接不同，添加到链接
                        url_list.add(url);
                    }
                } else {
                    // The first entry is the address passed to updateWebViewClient, not the URL
                    // reported by this callback, so a redirected first page is recorded under its
                    // start address.
                    url_list.add(webURL);
                }

                // A back option is offered only once at least two pages are recorded.
                boolean bshow_back = false; //是否可以显示后退提示
                if (url_list.size() >= 2) {
                    bshow_back = true;
                }
                if (web_interface != null) {
                    web_interface.handleCloseButton(bshow_back);
                }

                super.onPageStarted(view, url, favicon);
            }

            //======================重定向处理========================

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true here stops the WebView from loading the URL itself; only URLs
                // that match none of the checks fall through to the base client.
                url = SPStringUtil.checkNull(url);

                //如果识别是抖音链接，单独处理
                if (url.startsWith("snssdk1128") && url.contains("www.iesdouyin.com")) {
                    // Opening the Douyin link in its app needs all three: the app package
                    // installed, the setting enabled and a parent activity. Otherwise the URL goes
                    // on to the prefix checks.
                    boolean is_ins = AppMarketUtils.isInstallApp(parent_activity, "com.ss.android.ugc.aweme");
                    boolean is_allow_start_douyin = SettingEntity.isAllowStartDouyin();
                    if (is_ins && is_allow_start_douyin && parent_activity != null) {
                        startDouyin(url);
                        return true;
                    }
                }

                //检查URL前导是否和特定前导进行重定向URL匹配，如果匹配，直接使用浏览器打开
                if (isInURLPrefixURL(override_new_prefix_list, url)) {
                    // Unlike onPageStarted, the ignore list is checked before the system-browser
                    // list, and a system-browser match here only shows the hint and never opens
                    // anything.
                    is_open_system_browser = true;
                    openSystemBrowser(SPStringUtil.checkNull(url));
                    return true;
                }

                if (isInURLPrefixURL(override_ignore_prefix_list, url)) {
                    return true;
                }
                if (isInURLPrefixURL(override_sysbrowser_prefix_list, url)) {
                    if (!is_hint_visible) { //是否已显示浮层
                        rl_hint.setVisibility(View.VISIBLE);
                        is_hint_visible = true;
                    }
                    return true;
                }

                // The base client's default result is returned for URLs that match none of the
                // lists.
                return super.shouldOverrideUrlLoading(view, url);
            }

            // Hides the WebView only when the failing URL equals the start address passed to
            // updateWebViewClient; errors on other resources or pages leave it visible.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if( webURL.equals(failingUrl) ) {
                    android_web_view.setVisibility(INVISIBLE);
                } else {
                    if( failingUrl.startsWith("http") ) {

                    }
                }
            }

            // On API 23 and above the request-based callback converts its arguments and forwards
            // to the older overload, so both paths follow the same rule.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }
        });
    }


    /**
     * 判断URL地址是否匹配前导列表中的某一项。
     * 每项以"]]"分隔为多段：第一段按前导匹配，其余段按包含匹配；
     * 带"<-->"的段表示不得匹配。
     */
    public boolean isInURLPrefixURL(List<String> prefix_list, String url) {
        // Each entry is split on "]]": the first non-skipped segment position tests startsWith,
        // later ones test contains, and a segment holding "<-->" has that marker removed and its
        // test negated. Empty and "-" segments are skipped, so an entry made only of those matches
        // every URL. The first matching entry returns true; a null or empty list returns false.
        if (prefix_list == null || prefix_list.size() == 0) {
            return false;
        }

        boolean is_in = false;

        String cur_url = SPStringUtil.checkNull(url).trim();

        String cur_prefix = "";
        for (int idx = 0; idx < prefix_list.size(); idx++) {
            cur_prefix = SPStringUtil.checkNull(prefix_list.get(idx)).trim();

            // An entry that cannot be split is skipped rather than treated as a match.
            List<String> check_prefix_list = SPStringUtil.stringToList(cur_prefix , "]]");
            if( check_prefix_list == null ) {
                continue;
            }

            String cur_prefix_check = "";
            boolean is_check_suc = true;
            for(int idx_prefix = 0;idx_prefix < check_prefix_list.size();idx_prefix++) {
                cur_prefix_check = SPStringUtil.checkNull(check_prefix_list.get(idx_prefix)).trim();
                if( SPStringUtil.isEmpty(cur_prefix_check) ) {
                    continue;
                }
                if( cur_prefix_check.equals("-") ) {
                    continue;
                }
                // Position 0 is the prefix test even when it carries "<-->", so "<-->abc" means
                // the URL must not start with "abc".
                if( idx_prefix == 0 ) {
                    if( cur_prefix_check.contains("<-->") ) {
                        cur_prefix_check = cur_prefix_check.replace("<-->", "");
                        is_check_suc = is_check_suc && !cur_url.startsWith(cur_prefix_check);
                    } else {
                        is_check_suc = is_check_suc && cur_url.startsWith(cur_prefix_check);
                    }
                } else {
                    if( cur_prefix_check.contains("<-->") ) {
                        cur_prefix_check = cur_prefix_check.replace("<-->", "");
                        is_check_suc = is_check_suc && !cur_url.contains(cur_prefix_check);
                    } else {
                        is_check_suc = is_check_suc && cur_url.contains(cur_prefix_check);
                    }
                }
            }

            if( is_check_suc ) {

                return true;
            }
        }

        return is_in;
    }

    //显示其他操作，将网址转换为系统浏览器打开，作为其他操作选择
    public void showWebToolView() {
        // Shows the "open in system browser" area and reports "event-more"; nothing happens if the
        // layout has no such area.
        if (rl_setting_area == null) {
            return;
        }

        is_webtool_visible = true;
        rl_setting_area.setVisibility(RelativeLayout.VISIBLE);

        if (viewListener != null) {
            viewListener.onClickItem("event-more", "", 0);
        }
    }

    /**
     * Uses the separate WebToolView panel, found and wired lazily through initWebToolView, and
     * passes it the parent activity and current address before updateUI; it stops if the panel
     * cannot be found.
     */
    public void showWebToolViewOld() {
        if (rl_web_tool == null) {
            initWebToolView();
            if (rl_web_tool == null) {
                return;
            }
        }

        is_webtool_visible = true;
        rl_web_tool.setVisibility(View.VISIBLE);

        web_tool_view.parent_activity = parent_activity;
        web_tool_view.web_url = web_url;
        web_tool_view.updateUI();

        if (viewListener != null) {
            viewListener.onClickItem("event-more", "", 0);
        }
    }

    /**
     * Reports "event-hide" to the listener each time the area is hidden, even if it was already
     * hidden.
     */
    public void hideWebToolView() {
        if (rl_setting_area == null) {
            return;
        }

        is_webtool_visible = false;
        rl_setting_area.setVisibility(RelativeLayout.GONE);

        if (viewListener != null) {
            viewListener.onClickItem("event-hide", "", 0);
        }
    }

    private void hideWebToolViewOld() {
        if (rl_web_tool == null) {
            return;
        }

        is_webtool_visible = false;
        rl_web_tool.setVisibility(View.GONE);

        if (viewListener != null) {
            viewListener.onClickItem("event-hide", "", 0);
        }
    }

    /**
     * Routes WebToolView clicks into clickItemByWebToolView; if the panel view is missing, no
     * listener is set.
     */
    private void initWebToolView() {
        rl_web_tool = findViewById(R.id.rl_web_tool);
        web_tool_view = findViewById(R.id.web_tool_view);
        if (web_tool_view == null) {
            return;
        }
        web_tool_view.setVisibility(VISIBLE);
        web_tool_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String data, int position) {
                clickItemByWebToolView(event, data);
            }
        });
    }


    /**
     * Only two events have an effect: "event-finish" hides the tool area and
     * "event-systembrowser-singleclick" opens the current address in the system browser; anything
     * else, or an empty event, is ignored.
     */
    public void clickItemByWebToolView(String event, String data) {
        event = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(event)) {
            return;
        }

        if (event.equals("event-finish")) {
            hideWebToolView();
        } else if (event.equals("event-systembrowser-singleclick")) {
            openSystemBrowserActivity();
        }
    }

    /**
     * Starts an activity from the parent activity with the URL as data; without a parent activity
     * nothing happens.
     */
    public void startDouyin(String url) {
        if (parent_activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));

        parent_activity.startActivity(intent);
    }

    /**
     * A null web_url is turned into an empty string and written back before it is handed to the
     * system browser.
     */
    public void openSystemBrowserActivity() {
        is_open_system_browser = true;

        web_url = SPStringUtil.checkNull(web_url);

        openSystemBrowser(web_url);
    }

    //======================按钮点击响应========================

    //设置浮层
    public boolean clickMore() {

        // The hint is always hidden first, so a tap on "more" dismisses the hint and the panel at
        // the same time; the result is always true.
        hideHint();

        // If the area is already open, a toast is shown instead of opening it again.
        if (!is_webtool_visible) {
            showWebToolView();
        } else {
            ToastUtil.show("已显示用手机浏览器打开");
        }


        return true;
    }

    //隐藏设置浮层
    public boolean clickHideMore() {

        // Always returns true; the area is hidden only if it is currently marked visible.
        hideHint();

        if (is_webtool_visible) {
            hideWebToolView();
        }


        return true;
    }

    //关闭-设置提示浮层
    private void clickSettingBK() {
        // Tapping the dimmed background behind the tool area closes it.
        hideWebToolView();
    }


    //点击了操作区，用系统浏览器打开
    private void clickOpArea() {
        // Both the op icon and its text lead here and open the current start address, not the page
        // shown now, in the system browser.
        openSystemBrowserActivity();
    }


    //======================页面导航关联函数========================

    //是否可以WebView执行后退操作
    public boolean canGoBack() {
        // Like the other navigation helpers, returns a neutral value before initUI has created the
        // WebView.
        if (android_web_view != null) {
            return android_web_view.canGoBack();
        }
        return false;
    }

    //执行WebView后退操作
    public void goBack() {
        if (android_web_view != null) {
            android_web_view.goBack();
        }
    }

    /**
     * Returns "" when the WebView does not exist yet; after that, the result comes from
     * WebView.getUrl().
     */
    public String getURL() {
        if (android_web_view != null) {
            return android_web_view.getUrl();
        }
        return "";
    }

    /**
     * Loads the URL as given: unlike updateUI, no restoring of shorthand addresses is done here.
     */
    public void loadUrl(String url) {
        if (android_web_view != null) {
            android_web_view.loadUrl(url);
        }
    }

    //隐藏提示浮层
    public void hideHint() {
        // Resetting is_hint_visible lets the next filter match in onPageStarted or
        // shouldOverrideUrlLoading show the hint again.
        if (rl_hint != null) {
            rl_hint.setVisibility(View.GONE);
            is_hint_visible = false;
        }
    }

    //关闭-网页提示浮层
    private void clickHint() {
        hideHint();
    }

    /**
     * Lets the user tap away the loading indicator while the page is still loading.
     */
    private void clickLoadingIcon() {
        pb_loading.setVisibility(INVISIBLE);
    }


    //======================其他方法========================
    //是否为腾讯视频Web页面
    public static boolean isQQVideoWeb(String weburl) {
        // Any address containing "tx-" anywhere counts, not only at the start; empty input gives
        // false.
        if (SPStringUtil.isEmpty(weburl)) {
            return false;
        }
        if (weburl.contains("tx-")) {
            return true;
        }

        return false;
    }

    /**
     * 通过系统浏览器打开网页
     */
    public static void openSystemBrowser(String webUrl) {

        // Any failure to start the browser, such as no app handling the URL, is logged and shown
        // as a toast instead of being thrown.
        try {
            Intent intent = new Intent();
            if (null == intent) {
                return;
            }
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(SPStringUtil.checkNull(webUrl)));
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context and not from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Context context = MyApplication.getContext();
            if (null != context) {
                context.startActivity(intent);
            }

        } catch (Exception e) {
            LogUtil.printError(e);
            ToastUtil.show("未成功打开");
        }
    }


    //按下后退键时需要调用的函数
    public boolean handleWhenBackKeydown() {
        // Overlays are closed in this order, hint before tool area, one per key press; true means
        // the press was used here, and false leaves it to the caller, e.g. for canGoBack and
        // goBack.
        if (is_hint_visible) {
            hideHint();
            return true;
        }
        if (is_webtool_visible) {
            hideWebToolView();
            return true;
        }
        return false;
    }


    @Override
    public void onClick(View view) {
        // Each case matches a view that initUI registered with this listener; other ids do
        // nothing.
        switch (view.getId()) {
            case R.id.rl_more: {
                clickMore();
                break;
            }
            case R.id.iv_op:
            case R.id.tv_op: {
                clickOpArea();
                break;
            }
            case R.id.rl_setting_bk: {
                clickSettingBK();
                break;
            }

            case R.id.rl_hint: {
                clickHint();
                break;
            }
            case R.id.pb_loading: {
                clickLoadingIcon();
                break;
            }
            default:
                break;
        }
    }


    /**
     * 重新加载web_url
     */
    public void onStopWebView() {
        // Reloads the start address when paused; this covers the stored web_url only, not the page
        // the user navigated to.
        if (android_web_view != null) {
            loadUrl(web_url);
        }
    }

    public void onResume() {
        // Clears the flag set when a URL was handed to the system browser, so it only covers the
        // time until the user returns.
        is_open_system_browser = false;

    }

    /**
     * Pausing runs onStopWebView, so the start address is reloaded each time the host pauses.
     */
    public void onPause() {
        onStopWebView();
    }

    //======================自定义事件接口中心========================
    private SPListenerHolder.onViewListener viewListener;

    /**
     * Only one listener is kept; a new call replaces the previous one, and null turns off the
     * "event-title", "event-more" and "event-hide" reports.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener myViewListener) {
        this.viewListener = myViewListener;
    }


    /**
     * Takes no action; the WebView is not released here.
     */
    public void onDestroy() {

    }
}
