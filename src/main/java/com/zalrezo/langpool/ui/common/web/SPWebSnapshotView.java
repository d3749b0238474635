/*
 * A RelativeLayout that wraps one SPWebOneView and shows a page built from search_text at an image
 * site, a dictionary site or a general search engine, chosen by network_mode. updateUI builds
 * web_url only while it is empty, inflates once, then hands the activity and URL to the inner view
 * with its refresh and back-page buttons turned on. The site chosen for each mode is kept in
 * static fields, so a change made by switchSource applies to every instance. Tapping the
 * background reports a hide to the snapshot listener.
 */
package com.zalrezo.langpool.ui.common.web;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;

public class SPWebSnapshotView extends RelativeLayout implements View.OnClickListener {
    public SPWebSnapshotView(Context context){
        super(context);
    }

    public SPWebSnapshotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPWebSnapshotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /*
        Function : Update UI( update data | initialize | update web view )
    */
    public void updateUI(){
        try{
            this.updateData();
            // web_one_view marks whether the layout has already been inflated.
            if(web_one_view==null)
                this.initUI();

            this.updateWebView();
        }catch(Exception e){
            LogUtil.printError(e.toString());
        }
    }

    /*
        Function : initialize UI
    */
    public void initUI(){
        if(web_one_view!=null)
            return;

        // rl_bk and tv_open_detail are used without null checks, so the layout must contain them.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.web_snapshot_view, this);

        rl_bk = (RelativeLayout)findViewById(R.id.rl_bk);
        rl_bk.setOnClickListener(this);
        rl_open_detail = (RelativeLayout)findViewById(R.id.rl_open_detail);
        tv_open_detail = (TextView)findViewById(R.id.tv_open_detail);
        tv_open_detail.setOnClickListener(this);

        web_one_view = (SPWebOneView)findViewById(R.id.web_one_view);
    }

    public void updateData(){
        // Once web_url is set it is kept across updateUI calls, so changing search_text later does
        // not change the page.
        if(SPStringUtil.isEmpty(web_url)){
            this.analyzeWebURL();
        }
    }

    /*
        Function : Analyze Search Text => Web URL
    */
    public void analyzeWebURL(){
        // A null or empty network_mode falls back to image mode, "web-dict" selects dictionary
        // mode, and any other value selects general search. search_text is URL-encoded before it
        // is appended to the prefix.
        if(TextUtils.isEmpty(network_mode) || network_mode.equals("web-image")){
            if(webimage_type.equals("baidu")){
                web_url = SettingEntity.loadWebPrefixByImageSite2() + SPStringUtil.encodeWebURLParam(search_text);
            }else{
                web_url = SettingEntity.loadWebPrefixByImageSite1() + SPStringUtil.encodeWebURLParam(search_text);
            }
        }else if(network_mode.equals("web-dict")){
            // In dictionary mode both branches use the same dictionary prefix.
            if(webdict_type.equals("baidu"))
                web_url = SettingEntity.loadWebPrefixByDictSite() + SPStringUtil.encodeWebURLParam(search_text);
            else
                web_url = SettingEntity.loadWebPrefixByDictSite() + SPStringUtil.encodeWebURLParam(search_text);
        }else{
            // Chooses the Baidu search address for "baidu" and the Bing address for any other
            // value.
            if(websearch_type.equals("baidu"))
                web_url = "http://www.baidu.com/s?ie=utf8&wiseps=1&word=" + SPStringUtil.encodeWebURLParam(search_text);
            else
                web_url = "http://cn.bing.com/search?ensearch=1&q=" + SPStringUtil.encodeWebURLParam(search_text);
        }
    }

    /*
        Function : update Web View
    */
    public void updateWebView(){
        web_one_view.parent_activity = parent_activity;
        web_one_view.web_url = web_url;
        // These flags are set before the inner updateUI because SPWebOneView reads them only when
        // it first inflates.
        web_one_view.is_show_refresh = true;
        web_one_view.is_show_prev = true;
        web_one_view.settingOfBackgroundColor(0);
        web_one_view.updateUI();
    }

    /**
     * Switches the current mode's site between "baidu" and "bing". For example, image mode with
     * the static value "bing" becomes "baidu", so the URL uses image prefix 2. Dictionary mode
     * stays on "bing".
     */
    public void switchSource(){
        if(TextUtils.isEmpty(network_mode) || network_mode.equals("web-image")){
            if(webimage_type.equals("baidu"))
                webimage_type = "bing";
            else
                webimage_type = "baidu";
        }else if(network_mode.equals("web-dict")){
            if(webdict_type.equals("bing"))
                webdict_type = "bing";
            else
                webdict_type = "bing";
        }else{
            if(websearch_type.equals("baidu"))
                websearch_type = "bing";
            else
                websearch_type = "baidu";
        }
        // The URL is rebuilt here directly because updateData skips analyzeWebURL once web_url is
        // set.
        this.analyzeWebURL();
        this.updateUI();
    }

    /*
        Function : Click Hide
    */
    private void clickHide(){
        if(snapshotlistener!=null)
            snapshotlistener.onClickHide();
    }

    /*
        Function : Click Open Detail
    */
    private void clickOpenDetail(){
    }

    public void stopWebView(){
        if(web_one_view!=null)
            web_one_view.stopWebView();
    }

    /*
        Function : on Click
    */
    @Override
    public void onClick(View v) {
        try{
            // Only the background and the open-detail label have listeners; any other id is
            // ignored.
            switch (v.getId()) {
                case R.id.rl_bk:
                    this.clickHide();
                    break;
                case R.id.tv_open_detail:
                    this.clickOpenDetail();
                    break;
                default:
                    break;
            }
        }catch(Exception e){
            LogUtil.printError(e.toString());
        }
    }

    public void onResume(){
    }

    public void onDestroy(){
        if(web_one_view!=null){
            web_one_view.onDestroy();
        }
    }

    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener snapshotlistener) {
        this.snapshotlistener = snapshotlistener;
    }

    /*

    Instance Variable Of Class

     */
    public Activity parent_activity;

    public String web_url;

    public String search_text;
    public String network_mode;

    /*
        UI Variable
    */
    private RelativeLayout rl_bk,rl_open_detail;
    private TextView tv_open_detail;

    private SPWebOneView web_one_view;

    /**
     * Static, so the site choice is shared by every instance and lasts as long as the process.
     */
    private static String webimage_type = "bing";
    private static String webdict_type = "bing";
    private static String websearch_type = "bing";

    /*
        OnSnapshotListener
    */
    private ParagraphAreaView.onSnapshotListener snapshotlistener;
}
