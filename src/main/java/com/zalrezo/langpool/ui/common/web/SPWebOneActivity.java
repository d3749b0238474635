/*
 * Activity that opens one web page in an SPWebOneView, building its URL from the launch Intent.
 * updateActivityUI runs updateUI, which binds the views once, reads the extras, builds the URL and
 * then configures and opens the web view; any exception is only logged. A non-empty "weburl" extra
 * is used as is. Otherwise the network mode picks a search, dictionary or image prefix and appends
 * the encoded, trimmed search text. A back click first offers the action to the web view and
 * finishes the activity only if the view did not consume it.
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
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;

public class SPWebOneActivity extends BaseActivity {

    /**
     * Extra key for the mode; "web-search", "web-dict" and "web-image" pick a prefix, and any
     * other value, or none, takes the plain-link branch.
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
     * Extra key for a ready URL; when present and non-empty, analyzeWebURL leaves it unchanged.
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
        return View.inflate(MyApplication.getContext(), R.layout.web_activity, null);
    }

    @Override
    public void initData() {
    }

    @Override
    public void updateActivityUI() {
        //descendants
        updateUI();

    }

    //flagA init
    private void updateUI(){
        try {
            // web_one_view doubles as the "already bound" flag, so repeated updateActivityUI calls
            // skip the lookups.
            if(web_one_view ==null){
                iniUI();
            }
            //data
            updateData();
            //title-bar
            updateTitle();
            //web-view
            updateWebView();

        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    private void iniUI(){
        if(web_one_view !=null){
            return;
        }
        //title-bar
        rl_title=findViewById(R.id.rl_title);
        tv_title=findViewById(R.id.tv_title);

        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_more = (RelativeLayout) findViewById(R.id.rl_more);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_seq = (TextView) findViewById(R.id.tv_seq);
        //listener-of-titlebar
        if(rl_back!=null){
            // The activity is the click listener; onClick below routes rl_back to clickBack.
            rl_back.setOnClickListener(this);
        }
        //descendants
        web_one_view = (SPWebOneView)$(R.id.web_one_view);
        //phone-status-bar
        SPViewUtil.configStatusBar(this);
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
     * Each extra may be absent; the later isEmpty and checkNull calls are where missing values are
     * handled.
     */
    private void paramInit(){
        Intent dataIntent = getIntent();
        network_mode=dataIntent.getStringExtra(Param_NetworkMode);
        search_text=dataIntent.getStringExtra("search-text");

        web_url=dataIntent.getStringExtra(Param_WebURL);

        source_type=dataIntent.getStringExtra("source_type");
    }

    private void analyzeWebURL(){
        // A given URL wins, and mode and search text are then ignored.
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
        // Example: mode "web-dict" with search text " apple " is trimmed to "apple", and its
        // encoded form is appended to the dictionary prefix.
        search_text=SPStringUtil.checkNull(search_text).trim();
        String encode_text = SPStringUtil.encodeWebURLParam(search_text);
        web_url = weburl_prefix+encode_text;
    }

    //flagB web view
    public void updateWebView(){

        // parent_activity and web_url must be set before updateUI, which opens the page.
        web_one_view.parent_activity=this;
        web_one_view.web_url=web_url;

        source_type=SPStringUtil.checkNull(source_type);
        // Video and picture sources hide the refresh and previous buttons; every other value shows
        // them. checkNull runs first, so equals is called on its result.
        if((source_type.equals("video"))||(source_type.equals("picture"))){
            web_one_view.is_show_refresh=false;
            web_one_view.is_show_prev=false;
        }else {
            web_one_view.is_show_refresh=true;
            web_one_view.is_show_prev=true;
        }

        web_one_view.settingOfBackgroundColor(0);
        // Any item click from the view closes the activity; name, value and flag are not used.
        web_one_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String name, String value, int flag) {
                finish();
            }
        });
        //open
        web_one_view.updateUI();
    }

    /**flagC********************************************Title********************************************/
    //title data
    public void updateTitle(){
    }


    /**flagD********************************************Listener********************************************/
    private void myFinishActivity(){
        // handleWhenBackKeydown returning true means the view used the back action itself, so the
        // activity stays open.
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
        // rl_back is the only view registered to this listener in this class.
        switch (v.getId()){
            case R.id.rl_back:
                clickBack();
                break;
        }
    }

    @Override
    public void onPause() {
        // The web view is paused before the activity's own onPause.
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
