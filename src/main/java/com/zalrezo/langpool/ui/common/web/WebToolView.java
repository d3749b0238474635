/*
 * Overlay of web tools that, when web_url contains one of a set of known URL stems, shows a notice
 * that the page comes from a third-party source, with a tap to toggle a per-stem viewing
 * preference. The stem-to-name map is static and loaded once from settings, falling back to
 * built-in entries; instance rendering and the static checks share it. updateUI inflates lazily,
 * then updateFucArea shows or hides the notice. The stored preference chooses between showing the
 * tool buttons and covering them with a mask. Background, close and mask clicks send event-finish
 * to the view listener; the second item sends event-systembrowser-singleclick.
 */
package com.zalrezo.langpool.ui.common.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * web工具
 * web的一些操作
 */
public class WebToolView extends RelativeLayout implements View.OnClickListener {
    //main
    public Activity parent_activity;
    /**
     * Receives string event names from clicks; when it is null, clicks are ignored.
     */
    private SPListenerHolder.onViewListener viewListener;
    //element
    private RelativeLayout rl_bk;
    private RelativeLayout rl_mask;
    private RelativeLayout rl_recommend_area;
    private TextView tv_recommend;
    private RelativeLayout rl_op_area;
    private RelativeLayout rl_1;
    private ImageView iv_1;
    private TextView tv_1;
    private RelativeLayout rl_2;
    private ImageView iv_2;
    private TextView tv_2;
    private RelativeLayout rl_close;
    private ImageView iv_close;
    //data
    private static Map<String, String> recomend_urlstem_map;
    /**
     * Last decision made by updateTextSource; true until a matching stem says otherwise.
     */
    private boolean isview_recommend = true;
    //value
    public String web_url = "";

    public WebToolView(Context context) {
        super(context);
    }

    public WebToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebToolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void updateUI() {
        try {
            // rl_op_area serves as the "already inflated" marker.
            if (rl_op_area == null) {
                initUI();
            }

            updateFucArea();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    private void initUI() {
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.web_tool_view, this);
        rl_bk = findViewById(R.id.rl_bk);
        // Each listener is attached only if the view exists, so a layout without some of these ids
        // still works.
        if (rl_bk != null) rl_bk.setOnClickListener(this);
        rl_mask = findViewById(R.id.rl_mask);
        if (rl_mask != null) rl_mask.setOnClickListener(this);

        rl_recommend_area = findViewById(R.id.rl_recommend_area);
        tv_recommend = findViewById(R.id.tv_recommend);
        if (tv_recommend != null) tv_recommend.setOnClickListener(this);

        rl_op_area = findViewById(R.id.rl_op_area);
        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
        rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        if (iv_1 != null) iv_1.setOnClickListener(this);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        if (tv_1 != null) tv_1.setOnClickListener(this);

        iv_2 = (ImageView) findViewById(R.id.iv_2);
        if (iv_2 != null) iv_2.setOnClickListener(this);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        if (tv_2 != null) tv_2.setOnClickListener(this);

        rl_close = (RelativeLayout) findViewById(R.id.rl_close);
        if (rl_close != null) rl_close.setOnClickListener(this);
        iv_close = (ImageView) findViewById(R.id.iv_close);
    }


    private static void initRecommendMap() {
        if (recomend_urlstem_map == null) {
            String recommend_urlstem_map_str = SPStringUtil.checkNull(SettingEntity.textOfRecommendURLStemInSetting());
            // The setting text is parsed with "]]" and "#@" as delimiters.
            recomend_urlstem_map = SPStringUtil.stringToMap(recommend_urlstem_map_str, "]]", "#@");
            // A null or empty parse result is replaced by built-in entries, so the map is non-null
            // after this method.
            if (recomend_urlstem_map == null || recomend_urlstem_map.size() == 0) {
                recomend_urlstem_map = new HashMap<>();
                recomend_urlstem_map.put("mp.weixin.qq.com", "微信公众号");
                recomend_urlstem_map.put("toutiao.com", "今日头条");
                recomend_urlstem_map.put("ixigua.com", "爱西瓜视频");
                recomend_urlstem_map.put("baojiahao.baidu.com", "百家号");
                recomend_urlstem_map.put("haokan.baidu.com", "好看视频");
                // This stem is also a suffix of two stems above, so a URL on either of those hosts
                // matches more than one entry. Which one is used first depends on the map's
                // iteration order.
                recomend_urlstem_map.put("baidu.com", "百度");
                recomend_urlstem_map.put("163.com", "网易");
                recomend_urlstem_map.put("sohu.com", "搜狐");
            }
        }
    }

    private void updateFucArea() {
        // Returns early when called before initUI or when the layout lacks these views.
        if (rl_recommend_area == null || tv_recommend == null || rl_mask == null) return;
        // Normalised and written back so that later clicks see the same value.
        web_url = SPStringUtil.checkNull(web_url);
        if (isHasRecommend(web_url)) {
            rl_recommend_area.setVisibility(View.VISIBLE);
            updateTextSource(web_url);
        } else {
            rl_recommend_area.setVisibility(View.GONE);
            // With no match the mask is also hidden, so nothing covers the page.
            rl_mask.setVisibility(View.GONE);
            tv_recommend.setText("");
        }
    }

    /**
     * Plain substring test, not a host comparison. With a stem "ab.com", a URL such as
     * "m.ab.com/x" matches, and so would any URL that has "ab.com" only in its path or query.
     */
    private boolean isHasRecommend(String url) {
        url = SPStringUtil.checkNull(url);
        if (recomend_urlstem_map == null) initRecommendMap();
        if (recomend_urlstem_map != null) {
            Set<String> stems = recomend_urlstem_map.keySet();
            for (String stem : stems) {
                stem = SPStringUtil.checkNull(stem);
                if (url.contains(stem)) return true;
            }
        }
        return false;
    }

    /**
     * The first stem found in iteration order decides both the stored preference and the display
     * name. With no match, isview stays true and src stays empty.
     */
    private String updateTextSource(String url) {
        url = SPStringUtil.checkNull(url);
        boolean isview = true;
        String src = "";
        if (recomend_urlstem_map == null) initRecommendMap();
        if (recomend_urlstem_map != null) {
            Set<String> stems = recomend_urlstem_map.keySet();
            for (String stem : stems) {
                stem = SPStringUtil.checkNull(stem);
                if (url.contains(stem)) {
                    // Reads the per-stem preference saved by clickRecommend.
                    isview = SettingEntity.isViewByRecommendURLStem(stem);
                    src = SPStringUtil.checkNull(recomend_urlstem_map.get(stem));
                    break;
                }
            }
        }
        String text_source = "";
        if (isview) {
            text_source = "该页面来自第三方"+src+"的分享链接，第三方会显示相关的推荐信息，默认观看此第三方提供的页面，点此切换为默认不看";
            rl_mask.setVisibility(View.GONE);
            rl_op_area.setVisibility(View.VISIBLE);
        }  else {
            text_source = "该页面来自第三方"+src+"的分享链接，第三方会显示相关的推荐信息，默认不看此第三方提供的页面，点此切换为默认观看";
            rl_mask.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE, so the tool area keeps its space under the mask and the
            // layout does not shift.
            rl_op_area.setVisibility(View.INVISIBLE);
        }
        // Cached so that isViewWhenRecommend answers without scanning the map again.
        isview_recommend = isview;
        SPViewUtil.underlineTextView(tv_recommend, true);
        tv_recommend.setText(text_source);
        return text_source;
    }

    public boolean isViewWhenRecommend() {
        return isview_recommend;
    }

    /**
     * Returns false as soon as the URL contains any stem, whatever the stored preference; returns
     * true when nothing matches.
     */
    public static boolean isViewWhenRecommnedCommon(String url) {
        url = SPStringUtil.checkNull(url);
        boolean isview = true;
        if (recomend_urlstem_map == null) initRecommendMap();
        if (recomend_urlstem_map == null) return isview;
        Set<String> stems = recomend_urlstem_map.keySet();
        for (String stem : stems) {
            stem = SPStringUtil.checkNull(stem);
            if (url.contains(stem)) {
                return false;
            }
        }
        return isview;
    }

    /**
     * Unlike the method above, this returns the stored preference of the first matching stem. It
     * defaults to true when nothing matches.
     */
    public static boolean isViewWhenRecommned(String url) {
        url = SPStringUtil.checkNull(url);
        boolean isview = true;
        if (recomend_urlstem_map == null) initRecommendMap();
        if (recomend_urlstem_map == null) return isview;
        Set<String> stems = recomend_urlstem_map.keySet();
        for (String stem : stems) {
            stem = SPStringUtil.checkNull(stem);
            if (url.contains(stem)) {
                isview = SettingEntity.isViewByRecommendURLStem(stem);
                break;
            }
        }
        return isview;
    }

    /**
     * Flips the stored yes/no for every stem contained in the URL, not only the first one. If two
     * stems match, both are toggled. The notice is then rebuilt from the first match.
     */
    private void clickRecommend() {
        String url = SPStringUtil.checkNull(web_url);
        if (recomend_urlstem_map == null) initRecommendMap();
        // initRecommendMap always leaves the map non-null, so no null check is needed before
        // iterating.
        Set<String> stems = recomend_urlstem_map.keySet();
        for (String stem : stems) {
            stem = SPStringUtil.checkNull(stem);
            // Empty keys are skipped, since contains("") would match every URL.
            if (SPStringUtil.isEmpty(stem)) continue;
            if (url.contains(stem)) {
                if (SettingEntity.isViewByRecommendURLStem(stem)) {
                    SettingEntity.saveIsViewByRecommendURLStem(stem, "no");
                } else {
                    SettingEntity.saveIsViewByRecommendURLStem(stem, "yes");
                }
            }
        }
        updateTextSource(web_url);
    }

    /**
     * Puts a fixed deep-link string on the clipboard, replacing what was there, and then launches
     * a fixed launcher activity of another app. A missing parent_activity, or a missing target
     * activity, shows a failure toast instead.
     */
    private void openBilibili() {
        if (parent_activity == null) {
            ToastUtil.show("打开未成功");
            return;
        }
        ClipboardManager cmb = (ClipboardManager)MyApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
            String para = "bilibili://video/226449197?page=0&h5awaken=b3Blbl9hcHBfZnJvbV90eXBlPWg1Jm9wZW5fYXBwX3V1aWQ9Mzk0NUYyMkMtQzdCMi0xMDg0Mi04QjcxLTEwNkU1MTA1QzFBQjVBNTgwOThpbmZvYyZvcGVuX2FwcF9ncm91cGlkPSU3QiU3RCZvcGVuX2FwcF91cmw9aHR0cHMlM0ElMkYlMkZtLmJpbGliaWxpLmNvbSUyRnZpZGVvJTJGQlYxNGI0MTFvN1A1Jm9wZW5fYXBwX2FkZGl0aW9uPSU3QiUyMnRlY2hfdHlwZSUyMiUzQSUyMnNjaGVtYSUyMiUyQyUyMnVhU291cmNlJTIyJTNBJTIyY2hyb21lYnJvd3NlciUyMiUyQyUyMmJzb3VyY2UlMjIlM0ElMjJkZWZhdWx0JTIyJTJDJTIyc3BtaWQlMjIlM0ElMjIzMzMuNDAxLmNsaWNrLmF1dG9PcGVuQXBwJTIyJTJDJTIyaDVfYnV2aWQlMjIlM0ElMjI1QzhDMTYxNy0yMkIwLTFBNjktMDU2RC1BQjRGMkEyNTU0REM1ODg0MmluZm9jJTIyJTJDJTIyaDVfbWlkJTIyJTNBJTIyJTIyJTJDJTIydHMlMjIlM0ExNjc5NTI2MzQ2MDgwJTJDJTIydWElMjIlM0ElMjJNb3ppbGxhJTJGNS4wJTIwKExpbnV4JTNCJTIwQW5kcm9pZCUyMDEwJTNCJTIwUEFBTTAwJTIwQnVpbGQlMkZRS1ExLjE5MTIyNC4wMDMlM0IlMjB3diklMjBBcHBsZVdlYktpdCUyRjUzNy4zNiUyMChLSFRNTCUyQyUyMGxpa2UlMjBHZWNrbyklMjBWZXJzaW9uJTJGNC4wJTIwQ2hyb21lJTJGNzcuMC4zODY1LjkyJTIwTW9iaWxlJTIwU2FmYXJpJTJGNTM3LjM2JTIyJTJDJTIyYml6X3R5cGUlMjIlM0ElMjJtc3RhdGlvbiUyMiUyQyUyMnNlc3Npb25JZCUyMiUzQSUyMjFscHAycWpoem5lYW81ZXVsZmthbTQ3OSUyMiUyQyUyMml0ZW1faWQlMjIlM0ElN0IlMjJhdmlkJTIyJTNBMjI2NDQ5MTk3JTJDJTIyY2lkJTIyJTNBMTA2NTMzMDQ2NiU3RCUyQyUyMm9wZW5pZCUyMiUzQSUyMiUyMiUyQyUyMnd4ZmlkJTIyJTNBJTIyJTIyJTJDJTIyY3VycmVudFRpbWUlMjIlM0EwJTJDJTIyZHVyYXRpb24lMjIlM0FudWxsJTdE";
            ClipData label = ClipData.newPlainText("Label", SPStringUtil.checkNull(para));
            cmb.setPrimaryClip(label);
        }

        try {
            Intent mIntent = new Intent(Intent.ACTION_MAIN);
            ComponentName comp = new ComponentName("tv.danmaku.bili", "tv.danmaku.bili.MainActivityV2");
            mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK makes the other app start in its own task rather than on this activity's
            // back stack.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.setComponent(comp);
            parent_activity.startActivity(mIntent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("打开未成功");
        }
    }

    private void clickItem1() {

    }

    private void clickSystemBrowser() {
        // The empty string and 0 are passed as the extra arguments of onClickItem.
        if (viewListener != null) viewListener.onClickItem("event-systembrowser-singleclick", "", 0);
    }

    private void clickBK() {
        if (viewListener != null) viewListener.onClickItem("event-finish", "", 0);
    }

    //onclick
    @Override
    public void onClick(View v) {
        try {
            // The background, close button and mask all end the view with the same event. A tap on
            // the notice text toggles the preference instead.
            switch (v.getId()) {
                case R.id.rl_bk:
                    clickBK();
                    break;
                case R.id.rl_close:
                    clickBK();
                    break;
                case R.id.rl_mask:
                    clickBK();
                    break;

                case R.id.tv_recommend: clickRecommend(); break;

                case R.id.iv_1:
                case R.id.tv_1:
                    clickItem1();
                    break;
                case R.id.iv_2:
                case R.id.tv_2:
                    clickSystemBrowser();
                    break;
            }
        } catch (Exception e) {
            // Any exception from a click handler, including settings writes in clickRecommend, is
            // only logged.
            LogUtil.printError(e);
        }
    }

    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        this.viewListener = listener;
    }

}
