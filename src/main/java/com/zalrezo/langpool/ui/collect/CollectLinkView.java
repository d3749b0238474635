/*
 * Shows a one-screen flow for saving a web link from the clipboard into a local collection file.
 * The host sets parent_activity and the public init fields, then calls triggerUpdateUI, which
 * inflates the layout once and posts an adapter refresh to the UI thread. Taps from
 * CollectLinkAdapter arrive in clickItem. A first action tap reads the clipboard and loads the
 * link in an SPWebView whose title event fills the caption, a later action tap saves the link
 * under that caption, and other events open the link or a subject picker. Link state lives in
 * fields that updateAdapter copies into the adapter; saved links go to one JSON file holding a
 * "profile-list" of outlines plus one entry per link key.
 */
package com.zalrezo.langpool.ui.collect;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.NavigationSideView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.ui.ki.KiMapView;
import com.zalrezo.langpool.ui.module.SPPictureEmbeddedView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CollectLinkView extends RelativeLayout implements View.OnClickListener {

    //控件
    private RecyclerView rv;
    private SwipeRefreshLayout srl;
    private ProgressBar pb_loading;
    private NavigationSideView navigation_side_view;

    // 适配器
    private CollectLinkAdapter rvAdapter;

    //参数
    public Activity parent_activity;
    ClipboardManager clipboard_manager;

    /**
     * Progress marker passed to the adapter: "" when idle, "nodata" or "link-invalid" after a
     * failed clipboard read, and "caption-failure", "caption-analyze" or "caption-complete" while
     * the title is fetched.
     */
    private String link_stat;
    /**
     * The link being handled; filled from the clipboard, or from outline_init in edit mode, and
     * used as the storage key once the marker suffix is added.
     */
    private String clipboard_text;
    /**
     * Empty until a title arrives; clickItem uses this to pick between reading the clipboard and
     * saving the link.
     */
    private String link_caption;
    private String link_subjectid;

    /**
     * Host-provided defaults for the subject, read only by initData, so they must be set before
     * the first triggerUpdateUI.
     */
    public String subjectkey_init;
    public String subjectcaption_init;
    public String link_subjectcaption;

    /**
     * Receives "event-side-singleclick" and the post-save "event-action-singleclick" notifications
     * for the host.
     */
    private SPListenerHolder.onViewListener viewListener;

    /**
     * When true together with outline_init, initData preloads an existing saved link and
     * collectLink updates it instead of adding a new one.
     */
    public boolean is_edit;
    public OutlineBean outline_init;

    public CollectLinkView(Context context) {
        super(context);
    }

    public CollectLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollectLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /*全局入口生命周期*/
    public void triggerUpdateUI() {
        try {
            if (rv == null) {
                initUI();
                initData();
            }
            updateData();
        }catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    public void onResume() {

    }
    public void onPause() {

    }

    public void onDestroy() {

    }

    /*全局生命周期*/
    public void startUpdateUI() {
        updateAdapter(true);

    }


    /*获取数据生命周期*/
    public void initUI() {
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.voice_home_view, this);

        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));

        srl = (SwipeRefreshLayout) findViewById(R.id.srl_fresh);
        srl.setColorSchemeResources(R.color.colorAccent, R.color.colorOrange, R.color.colorPrimary, R.color.colorEBB450);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshDataBySrl();
            }
        });

        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);

    }
    /**
     * Resets the link state; in edit mode the saved outline's URL, subject and caption replace the
     * defaults, and the subject caption is looked up again from the subject key rather than taken
     * from subjectcaption_init.
     */
    private void initData() {
        link_stat = "";
        link_caption = "";
        link_subjectid = SPStringUtil.checkNull(subjectkey_init);
        link_subjectcaption = SPStringUtil.checkNull(subjectcaption_init);

        if (is_edit && outline_init != null) {
            clipboard_text = SPStringUtil.checkNull(outline_init.getWeburl());
            link_subjectid = SPStringUtil.checkNull(outline_init.getSubjectkey());
            link_caption = SPStringUtil.checkNull(outline_init.getCaption());
            link_subjectcaption = KiMapView.analyzeSubjectCaptionWithDefault(link_subjectid);
        }
    }
    /**
     * The spinner is stopped at once because refreshData only posts the work and does not wait for
     * it.
     */
    private void refreshDataBySrl() {
        refreshData();
        srl.setRefreshing(false);
    }
    public void refreshData() {
        triggerUpdateUI();
    }
    /**
     * The worker thread does no work of its own; it only posts startUpdateUI to the UI thread, so
     * parent_activity must be non-null here.
     */
    private void updateData() {
        new Thread() {
            @Override
            public void run() {
                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            startUpdateUI();
                        } catch (Exception e) {
                            LogUtil.printError(e);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Concatenates the text of every clip item, trims the text down to the part starting at the
     * first web scheme, and then starts title loading; on an empty clipboard or a missing scheme
     * it sets link_stat, refreshes the adapter and stops.
     */
    private void analyzeClipboard() {
        if (clipboard_manager == null) {
            clipboard_manager = (ClipboardManager) MyApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard_manager == null) return;
        }

        String clipboard_data = "";

        //检测剪贴板
        if (! clipboard_manager.hasPrimaryClip()) {
            clipboard_text = "";
            link_stat = "nodata";
            link_caption = "";
            updateAdapter(true);
            ToastUtil.show("未获取到数据");
            return;
        }
        //获取剪贴板内容
        ClipData clip_data = clipboard_manager.getPrimaryClip();
        int count = clip_data.getItemCount();
        // Items are coerced to text so that non-text clips still contribute a string; multiple
        // items are joined with no separator.
        for (int n = 0; n < count; n++) {
            ClipData.Item item = clip_data.getItemAt(n);
            CharSequence text = item.coerceToText(parent_activity);

            String str = text.toString();
            clipboard_data += str;
        }

        link_stat = "";
        link_caption = "";
        clipboard_text = clipboard_data;
        clipboard_text = SPStringUtil.checkNull(clipboard_text);

        //拼接完整网址,从开头网址处拼接
        if (clipboard_text.contains("https://")) {
            String string = SPStringUtil.analyzeSecondStringPartWithNull(clipboard_text, "https://");
            clipboard_text = "https://" + string;
        }else if (clipboard_text.contains("http://")) {
            String string = SPStringUtil.analyzeSecondStringPartWithNull(clipboard_text, "http://");
            clipboard_text = "http://" + string;
        }else {
            ToastUtil.show("疑似无效链接，有效链接通常包含 http 或 https 这一标识");
            link_stat = "link-invalid";
            updateAdapter(true);
            return;
        }

        // The adapter is refreshed before title loading starts so the cleared caption and the new
        // link show at once.
        updateAdapter(true);
        analyzeLinkCaption();
    }
    /**
     * Loads clipboard_text in a fresh SPWebView and waits for its callback; the spinner stays
     * visible until clickItemByWebView receives "event-title".
     */
    public void analyzeLinkCaption() {
        SPWebView webView = new SPWebView(parent_activity);
        if (webView == null) {
            link_stat = "caption-failure";
            link_caption = "";
            return;
        }

        pb_loading.setVisibility(VISIBLE);
        link_stat = "caption-analyze";
        link_caption = "";

        //激活网页
        webView.web_interface = null;
        webView.updateUI(parent_activity , clipboard_text);
        webView.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String stype, String sparam, int nparam) {
                clickItemByWebView(stype, sparam, nparam);
            }
        });
    }
    /**
     * Only "event-title" is handled; its sparam becomes the caption, and an empty title is
     * replaced by a placeholder so that link_caption is non-empty and the next action tap saves
     * instead of re-reading the clipboard.
     */
    public void clickItemByWebView(String stype, String sparam, int nparam) {

        // 此处是外界对本界面的调用
        String event = SPStringUtil.checkNull(stype);
        if (SPStringUtil.isEmpty(event)) return;

        if (event.equals("event-title")) {
            pb_loading.setVisibility(GONE);
            link_stat = "caption-complete";

            link_caption = SPStringUtil.checkNull(sparam);
            if (SPStringUtil.isEmpty(link_caption)) {
                link_caption = "编辑标题";
            }
            updateAdapter(true);
        }

    }

    private void updateNavigationSideView()
    {
        if (navigation_side_view == null) {
            initNavigationSideView();
            if (navigation_side_view == null) return;
        }

        navigation_side_view.setVisibility(VISIBLE);
        navigation_side_view.is_side_finish = false;
        navigation_side_view.is_need_icon = false;
        navigation_side_view.updateUI();
    }
    private void initNavigationSideView()
    {
        navigation_side_view = (NavigationSideView) findViewById(R.id.navigation_side_view);
        if (navigation_side_view == null) return;


        // 设置回调
        navigation_side_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String stype, String sparam, int nparam) {
                clickItemByNavigationSideView(stype, sparam, nparam);
            }
        });

    }
    /**
     * Forwards a single tap on the side navigation area to the host listener; other event names
     * are ignored.
     */
    public void clickItemByNavigationSideView(String stype, String sparam, int nparam) {

        // 此处是外界对本界面的调用
        String event = SPStringUtil.checkNull(stype);
        if (SPStringUtil.isEmpty(event)) return;

        // 侧边点击事件
        if (event.equals("event-side-singleclick")) {
            clickSideArea();
        }

    }

    public void clickSideArea()
    {
        if (viewListener != null) viewListener.onClickItem("event-side-singleclick", "", 0);
    }

    /*业务相关生命周期*/
    private void updateAdapter(boolean is_refresh) {

        if (rvAdapter == null) {
            rvAdapter = new CollectLinkAdapter();
        }

        rvAdapter.paramInit(parent_activity);

        rvAdapter.clipboard_text = clipboard_text;
        rvAdapter.link_caption = link_caption;
        rvAdapter.link_subjectcaption = link_subjectcaption;
        rvAdapter.link_stat = link_stat;
        rvAdapter.is_edit = is_edit;

        rv.setAdapter(rvAdapter);

        rvAdapter.setOnMyListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String stype, String sparam, int nparam) {
                clickItem(stype, sparam, nparam);
            }
        });
        rvAdapter.setOnAdapterListener(new CollectLinkAdapter.onAdapterListener() {

            @Override
            public void onClickItem(String stype, String sparam, int nparam) {
                clickItem(stype, sparam, nparam);
            }

            @Override
            public String onLoadHeadImage() {
                return "";
            }

        });
        return;
    }

    /**
     * Dispatch for adapter taps. For "event-action-singleclick", sparam carries the caption to
     * save, used only once link_caption is already filled.
     */
    public void clickItem(String stype, String sparam, int nparam) {

        // 此处是外界对本界面的调用
        String event = SPStringUtil.checkNull(stype);
        if (SPStringUtil.isEmpty(event)) return;



        if (event.equals("event-text-singleclick")) {
            clickLink();
        }else if (event.equals("event-more")) {
            clickClassification();
        }else if (event.equals("event-action-singleclick")) {
            if (SPStringUtil.isEmpty(link_caption)) {
                analyzeClipboard();
            }else {
                collectLink(sparam);
            }
        }

    }
    /**
     * Opens the subject picker for a result; the host is expected to pass the chosen subject back
     * through updateClassification.
     */
    public void clickClassification() {
        SPViewUtil.openKiMapActivity(parent_activity, true, "", KiMapView.ClassifyInfo_Mode ,Constants.CollectHomeActivity_Request_KiMapActivity_Code );
    }
    /**
     * Records the picked subject and its display caption, then rebinds the adapter so the new
     * caption is shown.
     */
    public void updateClassification(String subjectid) {
        link_subjectid = subjectid;
        link_subjectcaption = KiMapView.analyzeSubjectCaptionWithDefault(subjectid);

        updateAdapter(false);
    }
    /**
     * Opens the current link in the multi-page web screen without saving it. The URL is rebuilt
     * from the first scheme like in analyzeClipboard and suffixed with " #@ webie" before
     * analyzeProfileList turns it into the outline list passed on.
     */
    public void clickLink() {

        if (SPStringUtil.isEmpty(clipboard_text)) return;

        //拼接完整网址,从开头网址处拼接
        String outline_title = "";
        clipboard_text = SPStringUtil.checkNull(clipboard_text);
        String outline_web_url = clipboard_text;


        boolean is_has_http = (outline_web_url.contains("http://") || outline_web_url.contains("https://"));
        if (!is_has_http) {
            ToastUtil.show("疑似无效链接，有效链接通常包含 http 或 https 这一标识");
            return;
        }
        if (outline_web_url.contains("https://")) {
            String string = SPStringUtil.analyzeSecondStringPartWithNull(outline_web_url, "https://");
            outline_web_url = "https://" + string;
        }else if (outline_web_url.contains("http://")) {
            String string = SPStringUtil.analyzeSecondStringPartWithNull(outline_web_url, "http://");
            outline_web_url = "http://" + string;
        }else {
            ToastUtil.show("疑似无效链接，有效链接通常包含 http 或 https 这一标识");
            return;
        }

        outline_web_url += " #@ webie";
        List<OutlineBean> update_list = SPPictureEmbeddedView.analyzeProfileList(outline_web_url, outline_title, "");

        SPViewUtil.openWebMultiActivity(parent_activity, update_list, false);
    }
    /**
     * Validates the link and caption, loads the collection file, then either renames and re-files
     * an existing entry (edit mode) or appends a new one, writes the file, records the subject,
     * and notifies the host on success.
     */
    public void collectLink(String caption) {

        clipboard_text = SPStringUtil.checkNull(clipboard_text);
        boolean is_has_http = (clipboard_text.contains("http://") || clipboard_text.contains("https://"));
        if (! is_has_http) {
            ToastUtil.show("疑似无效链接，有效链接通常包含 http 或 https");
            return;
        }
        // Limits are checked on length in chars: a 2049-char link or a 101-char caption is
        // rejected, while 2048 and 100 are accepted.
        if (clipboard_text.length() > 2048) {
            ToastUtil.show("链接太长了，暂不支持");
            return;
        }

        link_caption = SPStringUtil.checkNull(caption);
        if (SPStringUtil.isEmpty(link_caption)) {
            ToastUtil.show("标题不能为空");
            return;
        }
        if (link_caption.length() > 100) {
            ToastUtil.show("标题太长了，暂不支持");
            return;
        }

        //读取文件
        Map<String, List<OutlineBean>> link_map;
        // An unreadable existing file throws here and aborts the save, so it is never replaced by
        // a fresh map; only a missing file yields null and starts an empty collection.
        try {
            link_map = readCollectLinkMap();
        } catch (Exception e) {
            LogUtil.printError(e);
            ToastUtil.show("收藏未成功，存储出现异常");
            return;
        }
        if (link_map == null) {
            link_map = new HashMap<>();
            if (link_map == null) {
                ToastUtil.show("收藏未成功，存储出现异常");
                return;
            }
        }
        List<OutlineBean> profile_list = link_map.get("profile-list");
        if (profile_list == null) {
            profile_list = new ArrayList<>();
            if (profile_list == null) {
                ToastUtil.show("收藏未成功，存储出现异常");
                return;
            }

            link_map.put("profile-list", profile_list);
        }

        //添加数据
        String key = clipboard_text;
        if (! clipboard_text.contains("#@webie")) {
            key = clipboard_text + " #@webie";
        }

        List<OutlineBean> item_list = new ArrayList<>();
        item_list = link_map.get(key);

        // Editing needs the link's own map entry to exist, then finds the outline in
        // "profile-list" whose weburl equals clipboard_text; the first match is changed in place,
        // and the subject is stored in settings before the file write.
        if (is_edit) {
            //修改
            if (item_list == null) {
                ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
                return;
            }

            //按照链接查找
            OutlineBean outline_item = null;
            for (int k = 0; k < profile_list.size(); k ++) {
                OutlineBean item = profile_list.get(k);
                if (item != null) {
                    String inner_weburl = SPStringUtil.checkNull(item.getWeburl());
                    if (inner_weburl.equals(clipboard_text)) {
                        outline_item = item;
                        break;
                    }
                }
            }
            if (outline_item == null) {
                ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
                return;
            }

            outline_item.setCaption(SPStringUtil.checkNull(link_caption));

            saveSubjectHavingCollectLinkToSetting(link_subjectid);
            outline_item.setSubjectkey(SPStringUtil.checkNull(link_subjectid));

            if (!writeCollectLinkToFile(link_map)) {
                ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
                return;
            }

            ToastUtil.show("修改成功");

        }else {
            //添加
            if (item_list != null) {
                profile_list = removeDuplicateLink(profile_list, key);
                link_map.put("profile-list", profile_list);
                link_map.remove(key);
            }

            OutlineBean outline_item = new OutlineBean();
            if (outline_item == null) {
                ToastUtil.show("收藏未成功，存储出现异常");
                return;
            }

            outline_item.setWeburl(key);
            outline_item.setCaption(SPStringUtil.checkNull(link_caption));
            outline_item.setSubjectkey(SPStringUtil.checkNull(link_subjectid));

            // New entries are stamped with the current day and get an empty list under their key
            // for nested pages.
            outline_item.setTime(MyUtil.today());
            outline_item.toString();

            profile_list.add(outline_item);

            //此处多级网址
            List<OutlineBean> profile_multi = new ArrayList<>();
            if (profile_multi != null) {
                link_map.put(key, profile_multi);
            }

            if (!writeCollectLinkToFile(link_map)) {
                ToastUtil.show("收藏未成功，存储出现异常");
                return;
            }

            // In add mode the subject is stored in settings only after the file write succeeds.
            saveSubjectHavingCollectLinkToSetting(link_subjectid);

            ToastUtil.show("收藏成功，可在《自己收藏的链接》页面查看，收藏的链接目前仅存储在手机本地");
        }

        if (viewListener != null) viewListener.onClickItem("event-action-singleclick", "", 0);
    }
    /**
     * Keeps the set of subjects that have saved links as a JSON map whose keys equal their values,
     * so storing a subject twice leaves one entry.
     */
    private static void saveSubjectHavingCollectLinkToSetting(String subject_key) {
        String data = SettingEntity.loadSubjectByHavingLinkCollect();
        Map<String, String> value_map = SPStringUtil.toStringMap(data);
        if (value_map == null) value_map = new HashMap<>();
        value_map.put(subject_key, subject_key);

        data = JSON.toJSONString(value_map);
        SettingEntity.saveSubjectByHavingLinkCollect(data);
    }

    /**
     * Returns a new list without entries whose weburl equals the given key, also dropping null
     * entries; a null list or empty key returns the input unchanged.
     */
    private static List<OutlineBean> removeDuplicateLink(List<OutlineBean> profile_list, String clipboard_text) {
        if (profile_list == null || SPStringUtil.isEmpty(clipboard_text)) return profile_list;

        List<OutlineBean> result_list = new ArrayList<>();
        if (result_list == null) return profile_list;

        for (int k = 0; k < profile_list.size(); k ++) {
            OutlineBean item = profile_list.get(k);
            if (item == null) continue;
            String inner_weburl = SPStringUtil.checkNull(item.getWeburl());
            if (inner_weburl.equals(clipboard_text)) continue;

            result_list.add(item);
        }
        return result_list;
    }

    // 一、文件读写
    public static Map<String, List<OutlineBean>> readCollectLinkMapFromFile() {
        try {
            return readCollectLinkMap();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Both reading and writing use the "chinese-home" file name under the statistics path; null
     * means no file yet, and an exception means the file exists but could not be parsed.
     */
    private static Map<String, List<OutlineBean>> readCollectLinkMap() throws Exception {
        String file_path = SPDataBase.statisticFilePath();
        String file_name = SPDataBase.linkCollectFileName("chinese-home");
        if (!new File(file_path + file_name).exists()) return null;

        Map<String, List<OutlineBean>> tag_map = SPDataBase.readDataBaseFileByOutlineListMap(file_path + file_name);
        if (tag_map == null) throw new Exception("collect link file unreadable: " + file_name);
        return tag_map;
    }
    /**
     * Public wrapper that discards the success flag of writeCollectLinkToFile.
     */
    public static void saveCollectLinkToFile(Map<String, List<OutlineBean>> link_map) {
        writeCollectLinkToFile(link_map);
    }
    /**
     * Serializes the whole map and overwrites the file; a null or empty map writes nothing yet
     * still returns true, and false is returned only when serializing or writing throws.
     */
    private static boolean writeCollectLinkToFile(Map<String, List<OutlineBean>> link_map) {

        if (link_map == null || link_map.size() == 0) return true;
        try {
            String data = JSON.toJSONString(link_map);

            String file_path = SPDataBase.statisticFilePath();
            String file_name = SPDataBase.linkCollectFileName("chinese-home");
            String parent_path = file_path;

            SPDataBase.writeFile(parent_path, file_name, data);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // 二、网络获取
    private void testWeb() {

        try {
            URL url = new URL("https://www.toutiao.com/article/7074872044852380199/");
            Document document = Jsoup.parse(url, 5000);

            Element head = document.head();

            String title = head.getElementsByTag("title").text();

            // 获取图片 src 用法
            Elements listImageElements = document.getElementsByTag("img");
            if (listImageElements.size() > 0) {
                Element element_image = listImageElements.get(0);
                String image_url = element_image.attr("abs:src");
            }

        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 七、外界调用本界面(点击/开始/停止)
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener){
        viewListener=listener;
    }

    // 八、点击事件
    @Override
    public void onClick(View v) {

    }



}
