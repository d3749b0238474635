/*
 * Activity that opens one web page in an SPWebOneView laid out by web_activity_by_horiz, with its
 * URL built from the launch Intent. Each updateActivityUI call looks up the title bar and web
 * view, then runs updateUI, which reads the extras, builds the URL and configures and opens the
 * view; exceptions are only logged. A non-empty "weburl" extra is used directly. Otherwise the
 * network mode chooses a search, dictionary or image prefix, followed by the encoded search text.
 * Back clicks go to the web view first.
 */
package com.zalrezo.langpool.ui.common.web;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;

public class SPWebOneActivityByHoriz extends BaseActivity{

    /**
     * Extra key for the mode; values other than "web-search", "web-dict" and "web-image" fall into
     * the plain-link branch.
     */
    public static final String Param_NetworkMode = "networkmode";
    //values
    //sender
    private String network_mode;
    private String search_text;
    private String weburl_prefix;
    private String web_url;

    private String source_type;

    /**
     * Extra key for a ready URL that, when non-empty, bypasses the mode logic.
     */
    public static final String Param_WebURL="weburl";
    //pointers
    private RelativeLayout rl_title;
    private RelativeLayout rl_back;
    private RelativeLayout rl_more;
    private TextView tv_title;
    private TextView tv_seq;
    //views
    private SPWebOneView web_one_view;

    @Override
    public View initContentView() {
        return View.inflate(MyApplication.getContext(), R.layout.web_activity_by_horiz, null);
    }

    @Override
    public void initData() {
    }

    @Override
    public void updateActivityUI() {
        //title-bar
        rl_title=findViewById(R.id.rl_title);
        tv_title=findViewById(R.id.tv_title);

        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_more = (RelativeLayout) findViewById(R.id.rl_more);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_seq = (TextView) findViewById(R.id.tv_seq);
        //back
        if(rl_back!=null){
            // The activity handles rl_back clicks in onClick below.
            rl_back.setOnClickListener(this);
        }
        //descendants
        web_one_view = (SPWebOneView)$(R.id.web_one_view);
        updateUI();
    }


    /**flagA********************************************Init********************************************/
    private void updateUI(){
        // Exceptions from URL building or view setup are logged and otherwise ignored.
        try {
            //data
            updateData();
            //web-view
            updateWebView();

        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**flagB********************************************Data********************************************/
    //updateData
    private void updateData(){
        //init-param
        paramInit();
        //web-url
        analyzeWebURL();
    }

    /**
     * Extras may be missing; analyzeWebURL and updateWebView deal with empty values.
     */
    private void paramInit(){
        Intent dataIntent = getIntent();
        network_mode=dataIntent.getStringExtra(Param_NetworkMode);
        search_text=dataIntent.getStringExtra("search-text");

        web_url=dataIntent.getStringExtra(Param_WebURL);

        source_type=dataIntent.getStringExtra("source_type");
    }

    private void analyzeWebURL(){
        // A non-empty given URL is kept, and mode and search text are not used.
        if(!SPStringUtil.isEmpty(web_url)){
            return;
        }

        //init network-mode
        if(SPStringUtil.isEmpty(network_mode)){
            network_mode="web-link";
            search_text="";
        }
        //flag-A-judge-network-mode
        if(network_mode.equals("web-search")){
            weburl_prefix = "http://www.baidu.com/s?ie=utf8&wiseps=1&word=";
        }else if(network_mode.equals("web-dict")){
            weburl_prefix="http://cn.bing.com/dict/";
        }else if(network_mode.equals("web-image")){
            weburl_prefix="http://image.baidu.com/search/wiseala?tn=wiseala&active=1&ie=utf8&from=index&fmpage=index&pos=top&word=";
        }else {
            weburl_prefix=web_url;
            search_text="";
        }
        // Example: mode "web-search" with " cat " is trimmed to "cat", and its encoded form is
        // appended to the search prefix.
        search_text=SPStringUtil.checkNull(search_text).trim();
        String encode_text = SPStringUtil.encodeWebURLParam(search_text);
        web_url = weburl_prefix+encode_text;
    }

    //flagB web view
    public void updateWebView(){

        // These fields must be set before updateUI loads the page.
        web_one_view.parent_activity=this;
        web_one_view.web_url=web_url;

        source_type=SPStringUtil.checkNull(source_type);
        // Video and picture sources hide the refresh and previous buttons; other values show them.
        if((source_type.equals("video"))||(source_type.equals("picture"))){
            web_one_view.is_show_refresh=false;
            web_one_view.is_show_prev=false;
        }else {
            web_one_view.is_show_refresh=true;
            web_one_view.is_show_prev=true;
        }

        web_one_view.settingOfBackgroundColor(0);
        // Any item click reported by the view finishes the activity.
        web_one_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String name, String value, int flag) {
                finish();
            }
        });
        //open
        web_one_view.updateUI();
    }


    /**flagD********************************************Listener********************************************/
    private void myFinishActivity(){
        // The back action is given to the web view first; true means it was consumed and the
        // activity stays.
        boolean is_consumed = false;
        if(web_one_view !=null){
            is_consumed = web_one_view.handleWhenBackKeydown();
        }
        if(is_consumed){
            return;
        }
        finish();
    }

    //btn-click
    public void clickBack(){
        myFinishActivity();
    }

    //on-click-event
    @Override
    public void onClick(View v) {
        // Only rl_back is wired to this listener here.
        switch (v.getId()){
            case R.id.rl_back:
                clickBack();
                break;
        }
    }

    @Override
    public void onPause() {
        // The web view is paused before super.onPause.
        if(web_one_view !=null){
            web_one_view.onPause();
        }
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
