/*
 * A RelativeLayout that inflates a layout holding an SPWebView with a title bar, a page hint bar
 * and several buttons, and drives that web view from public fields its owner sets. The owner sets
 * parent_activity, web_url and the flags, then calls updateUI. updateUI inflates once, refreshes
 * the page hint labels, passes the URL and background color to the web view, and then applies the
 * height mode from is_full. The show flags and page_total are read only while inflating, so they
 * must be set before the first updateUI. Clicks go through onClick to handlers that resize the web
 * area, open a browser, step back in history or notify the registered listener.
 */
package com.zalrezo.langpool.ui.common.web;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.NavigationSideView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.exam.ExpressionMeaningPager;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

/*
	One Web View
*/
public class SPWebOneView extends RelativeLayout implements SPWebViewInterface,View.OnClickListener
{
	public SPWebOneView(Context context){
		super(context);
	}

	public SPWebOneView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SPWebOneView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/*
		Update All for UI
	*/
	public void updateUI(){
		// updateData is an empty hook here; any exception from inflating or loading is logged and
		// swallowed, which can leave the view partly built.
		try{
			updateData();
			// my_web_view doubles as the "already inflated" marker, so later updateUI calls only
			// refresh the page hint bar and the web view.
			if(my_web_view==null)
				this.initUI();
			this.updateTitle();
			this.updateWebView();
		}catch(Exception e){
			LogUtil.printError(e.toString());
		}
	}

	/*
		initialize
	*/
	public void initUI(){
		if(my_web_view!=null)
			return;

		// Inflates into this view using the application context rather than parent_activity.
		LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.web_one_view, this);

		// title view
		rl_title = (RelativeLayout)findViewById(R.id.rl_title);
		// The title bar is only ever made visible here, so is_need_title has no effect if it is
		// set after the first inflate.
		if(is_need_title && rl_title!=null)
			rl_title.setVisibility(View.VISIBLE);

		rl_title = (RelativeLayout)findViewById(R.id.rl_title);
		rl_back = (RelativeLayout)findViewById(R.id.rl_back);
		rl_more = (RelativeLayout)findViewById(R.id.rl_more);
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_seq = (TextView)findViewById(R.id.tv_seq);

		ll_pagehint_bar = (LinearLayout)findViewById(R.id.ll_pagehint_bar);
		tv_page1 = (TextView)findViewById(R.id.tv_page1);
		tv_page2 = (TextView)findViewById(R.id.tv_page2);
		tv_page3 = (TextView)findViewById(R.id.tv_page3);

		if(rl_back!=null){
			rl_back.setOnClickListener(this);
		}

		if(rl_more!=null){
			rl_more.setOnClickListener(this);
		}

		// With the default page_total of 2 the hint bar is shown; the owner must set page_total to
		// 0 before inflating to keep it hidden.
		if(ll_pagehint_bar!=null && page_total>0){
			ll_pagehint_bar.setVisibility(View.VISIBLE);
		}

		// web view
		my_web_view = (SPWebView) findViewById(R.id.web_view);
      	rl_web_view = (RelativeLayout)findViewById(R.id.rl_web_view);
      	rl_refresh = (RelativeLayout)findViewById(R.id.rl_refresh);
      	// Unlike the title views, these views are used without null checks, so the layout must
      	// contain every one of these ids; a missing one throws, and updateUI only logs the error.
      	rl_refresh.setOnClickListener(this);
      	iv_refresh = (ImageView)findViewById(R.id.iv_refresh);
	  	iv_refresh.setOnClickListener(this);
	  	// Despite its name, the refresh button is wired in onClick to clickZoom.
	  	rl_refresh.setVisibility(is_show_refresh ? View.VISIBLE : View.GONE);

      	rl_source = (RelativeLayout)findViewById(R.id.rl_source);
      	rl_source.setOnClickListener(this);
      	iv_source = (ImageView)findViewById(R.id.iv_source);
	  	iv_source.setOnClickListener(this);

	  	rl_prev_page = (RelativeLayout)findViewById(R.id.rl_prev_page);
	  	rl_prev_page.setOnClickListener(this);
        // The back-page button starts out GONE and becomes visible only when is_show_prev is set;
        // handleCloseButton can later switch it to INVISIBLE.
        rl_prev_page.setVisibility(View.GONE);
	  	if (is_show_prev)
	  	    rl_prev_page.setVisibility(View.VISIBLE);
	  	else
	  	    rl_prev_page.setVisibility(View.GONE);
	}

	/**
	 * Only stores the color; it reaches the web view on the next updateWebView.
	 */
	public void settingOfBackgroundColor(int background_color){
		this.background_color = background_color;
	}

	/*
		update Title
	*/
	private void updateTitle(){
		ExpressionMeaningPager.updatePageHintBar(page_total, page_seq, tv_page1, tv_page2, tv_page3);
	}

	/*
		update Web View 
	*/
	public void updateWebView(){
		// Registers this view as the web view's interface so the web view can call
		// handleCloseButton.
		my_web_view.web_interface = this;
		my_web_view.settingOfBackgroundColor(background_color);
		my_web_view.updateUI(parent_activity, web_url);
		// The height is reapplied after every load from is_full, so a page is shown at full height
		// unless clickZoom has turned it off.
		this.handleZoom(is_full);
	}

	/*
		update Navigation Side View
	*/
	private void updateNavigationSideView(){
		// The side view is looked up lazily; if the layout lacks it, this returns without showing
		// anything.
		if(navigation_side_view==null){
			this.initNavigationSideView();

			if(navigation_side_view==null)
			return;
		}

		navigation_side_view.setVisibility(View.VISIBLE);
		// is_side_finish is reset before updateUI so the side view starts in its open state.
		navigation_side_view.is_side_finish = false;
		navigation_side_view.updateUI();
	}

	/*
		initialize "Navigation View"
	*/
	private void initNavigationSideView(){
		navigation_side_view = (NavigationSideView)findViewById(R.id.navigation_side_view);
		if(navigation_side_view==null)
			return;

		/*
			Set "click event" of Outsider Side
		*/
		navigation_side_view.setOnMyViewListener(new SPListenerHolder.onViewListener(){
			@Override
			public void onClickItem(String type, String action, int index) {
				clickItemByNavigationSideView(type, action, index);
			}
		});
	}

	public void clickItemByNavigationSideView(String type, String action,int index){
		// A null type becomes empty and is ignored; only "event-side-singleclick" is acted on.
		String tmp_type = SPStringUtil.checkNull(type);
		if(SPStringUtil.isEmpty(tmp_type))
			return;
			
		if(tmp_type.equals("event-side-singleclick")){
			clickSideArea();
		}
	}

	public void clickSideArea(){
		if(viewListener!=null)
			viewListener.onClickItem("event-finish", "", 0);
	}

	private void clickBack(){
	    if (viewListener != null) {
	        viewListener.onClickItem("event-page-back", "", 0);
	    }
	}

	private void clickMore(){
	    if (my_web_view != null) {
	        my_web_view.showWebToolView();
        }
	}

	/**
	 * Flips the height mode. With the default is_full true, the first click shrinks the web area
	 * to the dimension resource height, and a second click restores full height.
	 */
	public void clickZoom() {
	    if (!is_full) {
	        this.handleZoom(true);
	        is_full = true;
        } else {
            this.handleZoom(false);
            is_full = false;
        }
	}

	public void handleFull(){
        this.handleZoom(true);
    }

    public void handlePart(){
	    this.handleZoom(false);
    }

	/**
	 * Needs initUI to have run, because rl_web_view is dereferenced. A height of -1 is
	 * MATCH_PARENT; the partial height is the dimension in pixels from getDimension, truncated to
	 * int.
	 */
	public void handleZoom(boolean full){
	    if (!full) {
            int cur_height = (int)MyUtil.getResuolt().getDimension(R.dimen.dpHeightOfIntroductionView);
            RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams)rl_web_view.getLayoutParams();
            para.height = cur_height;
            rl_web_view.setLayoutParams(para);
        } else {
            RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams)rl_web_view.getLayoutParams();
            para.height = -1;
            rl_web_view.setLayoutParams(para);
        }
	}

	public void clickSource() {
        // Without the "chinese-english" member privilege the user is sent to a hint screen and no
        // browser opens.
        if(!PrivilegeEntity.isHasMemberPrivilege("chinese-english")){
            SPViewUtil.openHintActivity(parent_activity, "no-source-weburl-privilege");
            return;
        }

        // source_url is preferred; an empty or null source_url falls back to web_url.
        if (!TextUtils.isEmpty(source_url))
            SPWebView.openSystemBrowser(source_url);
        else
            SPWebView.openSystemBrowser(web_url);
    }

    @Override
    public void handleCloseButton(boolean is_full){
        // The web view calls this with its full/partial state. When the back-page button is
        // allowed, partial mode makes it INVISIBLE so it still holds its space in the layout.
        if (!is_show_prev) {
            rl_prev_page.setVisibility(View.GONE);
        } else {
            if (is_full)
                rl_prev_page.setVisibility(View.VISIBLE);
            else
                rl_prev_page.setVisibility(View.INVISIBLE);
        }
	}

    public boolean canGoBack(){
        if(my_web_view!=null){
            return my_web_view.canGoBack();
        }
        return false;
	}

	public void goBack(){
	    // With no history, going back only hides the back-page button through
	    // handleCloseButton(false); with is_show_prev set it becomes INVISIBLE.
	    if (!canGoBack()) {
	        this.handleCloseButton(false);
        } else {
            if (my_web_view != null)
                my_web_view.goBack();
        }
	}

	public void stopWebView(){
		if(my_web_view!=null) {
			my_web_view.onStopWebView();
		}
	}

	public void loadUrl(String url){
		if (my_web_view != null) {
			my_web_view.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		try{
			// The refresh and source actions map both the container id and the icon id to the same
			// handler, because initUI gives both a click listener.
			switch (v.getId()) {
                case R.id.ll_pagehint_bar:
                    clickPageHintBar();
                    break;
                case R.id.rl_back:
                    clickBack();
                    break;
                case R.id.rl_more:
                    clickMore();
                    break;
                case R.id.rl_refresh:
                case R.id.iv_refresh:
                    clickZoom();
                    break;
                case R.id.rl_source:
                case R.id.iv_source:
                    clickSource();
                    break;
                case R.id.rl_prev_page:
                    goBack();
			}
		}catch(Exception e){
			LogUtil.printError(e.toString());
		}
	}

	public void updateData(){
	}

	/**
	 * Always returns false, so the owner handles the back key itself.
	 */
	public boolean handleWhenBackKeydown(){
	    return false;
	}

	public void onResume(){
	}

	public void onPause(){
		if(my_web_view!=null)
			my_web_view.onPause();
	}

	public void onDestroy(){
		if(my_web_view!=null)
			my_web_view.onDestroy();
	}

	public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
		viewListener = listener;
	}

	private void clickPageHintBar(){
	}

	/*
		variable of instance
	*/
	public Activity parent_activity;

	public String web_url;
	public String source_url;

	/**
	 * Read by initUI to decide whether the hint bar is shown, and by updateTitle.
	 */
	public int page_total = 2;

	public int page_seq = 0;

	/**
	 * Passed to the web view unchanged on each updateWebView; SPWebSnapshotView replaces it with
	 * 0.
	 */
	private int background_color = 0x1e;


	private ImageView iv_refresh, iv_source;

	private RelativeLayout rl_web_view;
	private RelativeLayout rl_refresh, rl_source ,rl_prev_page;

	/*
    	UI Variable
	*/
	private NavigationSideView  navigation_side_view;

	private RelativeLayout rl_title, rl_more;
	private RelativeLayout rl_back;
	private TextView tv_title, tv_seq;

	private LinearLayout ll_pagehint_bar;
	private TextView tv_page1, tv_page2, tv_page3;

	public boolean is_show_refresh = false;

	public boolean is_show_prev = false;

	/**
	 * Read by updateWebView and toggled by clickZoom; handleFull and handlePart resize the web
	 * area without changing it.
	 */
	public boolean is_full = true;

	public boolean is_need_title = false;

	private SPWebView my_web_view;

	public SPWebViewInterface listener;

	private SPListenerHolder.onViewListener viewListener;
}
