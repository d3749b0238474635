/*
 * Shows three pages of review sentences in a swipeable view, one page each for the focus, part and
 * simple outline lists, with a text tab bar and a line indicator kept on the same page. The caller
 * sets parent_activity and the lists, then calls updateUI. updateUI inflates the layout on first
 * use, sets the title, builds the tab captions with counts and pushes each list into its pager,
 * creating the pagers on the first pass. Swipes and tab taps both end in slidePager, which moves
 * currentPager, updates both bars, saves the index to settings and notifies the outer listener.
 * The saved index is read back when the pagers are first built.
 */
package com.zalrezo.langpool.ui.language.oral;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPPageNavBar;
import com.zalrezo.langpool.ui.common.SPPageNavBarByText;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the pagers as its children and forwards their item events, minus single-click events, to
 * the listener given through setOnMyViewListener.
 */
public class SentenceReviewHomeView extends RelativeLayout implements View.OnClickListener {
	// < viewpager >
	public Activity parent_activity ;
	private List<BasePager> pagerList ;
	private int Default_Page = 0 ;
	/**
	 * Shared page index: the ViewPager, both nav bars and the saved "last-pagenumber" setting are
	 * all driven from this one value.
	 */
	public int currentPager = Default_Page ; // index of the page being shown
	// < top title area >
	public static int ExpressionHome_Max_PageNum = 3 ;
	public boolean is_need_title = false ;
	private RelativeLayout rl_title ;
	private TextView tv_title ;
	private RelativeLayout rl_list ;
	private SPPageNavBarByText page_nav_bar ;
	private SPPageNavBar page_nav_line ;
	/**
	 * When true, onPageSelected does not call slidePager; onPageScrollStateChanged clears it as
	 * soon as a drag starts.
	 */
	private boolean is_click_page_nav ;
	// < view pager pages >
	public SentenceReviewIndexPager focusPager ;
	/**
	 * Page indices; they must match the order in which initPagerList adds the pagers and
	 * updatePageTypeBar adds the captions.
	 */
	public static int Focus_Page = 0 ;
	private SentenceReviewIndexPager partPager ;
	public static int Part_Page = 1 ;
	private SentenceReviewIndexPager knownPager ;
	public static int Simple_Page = 2 ;
	// < data >
	public String source_type ;
	/**
	 * Supplied by the caller before updateUI; the focus, part and simple lists feed the three
	 * pagers and the tab counts.
	 */
	public List<OutlineBean> profile_list_simple ;
	public List<OutlineBean> profile_list_part ;
	public List<OutlineBean> profile_list_focus ;
	public List<OutlineBean> profile_list_master ;
	// < widget >
	private RelativeLayout rl_done ;
	private ImageView iv_done ;
	private RelativeLayout rl_focus ;
	private ImageView iv_focus ;
	private TextView tv_caption ;

	private ViewPager vp_container;

	private SPListenerHolder.onViewListener viewListener ;

	public SentenceReviewHomeView(Context context) {
		super(context);
	}

	public SentenceReviewHomeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SentenceReviewHomeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Lazy setup: the layout is inflated only while vp_container is still null. Any exception is
	 * printed and swallowed, so a failure in one step skips the steps after it.
	 */
	public void updateUI(){
		try{
			if( vp_container == null ){
				initUI();
			}
			updateTitle ();
			updatePageTypeBar ();
			updatePagerList ();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	public void initUI(){
		// Inflates into this view itself, so the found ids belong to this instance's children.
		LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.word_review_home_view, this);
		// < area title >
		rl_title = (RelativeLayout)findViewById(R.id.rl_title1);
		tv_title = (TextView)findViewById(R.id.tv_title1);
		page_nav_bar = (SPPageNavBarByText) findViewById(R.id.page_nav_bar);
		page_nav_line = (SPPageNavBar) findViewById(R.id.page_nav_line);
		page_nav_bar.setOnMyListener(new SPPageNavBarByText.onMyListener() {
			@Override
			public void onClickPageAt(int seq) {
				clickTopButton(seq);
			}
		});
		// < page.container >
		vp_container = (ViewPager) findViewById(R.id.vp_selected);  // page area
	}
	public void updateTitle(){
		// Before initUI has run, tv_title is null and the title update is a no-op.
		if( tv_title == null ){ return; }
		tv_title.setText("复习口语句子");
		tv_title.setTextSize(20);
	}
	private void updatePageTypeBar(){
		if( page_nav_bar == null ){ return; }
		if( page_nav_line == null ){ return; }
		// < top bar
		page_nav_bar.parent_activity = parent_activity ;
		page_nav_bar.page_count = ExpressionHome_Max_PageNum ;
		// Captions are added in focus, part, simple order so tab index N names pager N. Each
		// caption is a label plus a space and the list size; a null or empty list shows 0, for
		// example 7 focus items give the focus label followed by " 7".
		List<String> page_list = new ArrayList<String >();

		if(profile_list_focus != null && profile_list_focus.size()!=0){
			page_list.add("不会 "+profile_list_focus.size());
		}else{
			page_list.add("不会 0");
		}
		if(profile_list_part != null && profile_list_part.size()!=0){
			page_list.add("模糊 "+profile_list_part.size());
		}else{
			page_list.add("模糊 0") ;
		}
		if(profile_list_simple != null && profile_list_simple.size()!=0){
			page_list.add("会 "+profile_list_simple.size()) ;
		}else{
			page_list.add("会 0" ) ;
		}
		page_nav_bar.page_caption_list = page_list ;
		page_nav_bar.is_greenbk_whiteselected = true ;
		page_nav_bar.page_selected = currentPager ;
		page_nav_bar.updateUI();
		// top line
		page_nav_line = (SPPageNavBar) findViewById(R.id.page_nav_line);
		page_nav_line.parent_activity = parent_activity ;
		page_nav_line.is_need_text = false ;
		page_nav_line.page_count = ExpressionHome_Max_PageNum ;
		page_nav_line.page_selected = currentPager ;
		page_nav_line.updateUI();
	}
	/**
	 * Requires initUI to have run, because the first call builds the pagers and attaches them to
	 * vp_container. Each pass resets seq_selected to -1, sets is_need_update_ui so the pager
	 * reloads, and tags the pager with its own source_type.
	 */
	public void updatePagerList(){
		if( pagerList == null ){
			initPagerList();
		}
		// Pager : focus
		focusPager.profile_list = profile_list_focus ;
		focusPager.seq_selected = -1 ;
		focusPager.parent_activity = parent_activity ;
		focusPager.is_need_update_ui = true ;
		focusPager.is_need_bottom = true ;
		focusPager.title_suffix = "不会" ;
		focusPager.source_type = "event-review-all-focus" ;
		// Pager : part
		partPager.profile_list = profile_list_part ;
		partPager.seq_selected = -1 ;
		partPager.is_need_update_ui = true ;
		partPager.parent_activity = parent_activity ;
		partPager.is_need_bottom = true ;
		partPager.title_suffix = "模糊" ;
		partPager.source_type = "event-review-all-part" ;
		// Pager : simple
		knownPager.profile_list = profile_list_simple ;
		knownPager.seq_selected = -1 ;
		knownPager.is_need_update_ui = true ;
		knownPager.parent_activity = parent_activity ;
		knownPager.is_need_bottom = true ;
		knownPager.title_suffix = "会" ;
		knownPager.source_type = "event-review-all-simple" ;

		// Hands all pagers and the current index to the shared helper once every pager has its new
		// data.
		SPViewUtil.updatePagers ( pagerList , currentPager );
	}
	/**
	 * Runs once, because of the null check. The pagers are built with parent_activity, so that
	 * field must be set first.
	 */
	public void initPagerList(){
		if( pagerList != null ){ return; }
		// < series pagers >
		pagerList = new ArrayList<BasePager>() ;
		focusPager = new SentenceReviewIndexPager(parent_activity);
		partPager = new SentenceReviewIndexPager(parent_activity);
		knownPager = new SentenceReviewIndexPager(parent_activity);
		// < sync with pagerlist >
		pagerList.add(focusPager); //
		pagerList.add(partPager); //
		pagerList.add(knownPager); //
		// < load data to pager adapter >
		vp_container.setAdapter(new LanguagePagerAdapter(pagerList));
		// < set scroll speed >
		int duration = 1000 ;
		WordGroupHomeView.setViewPagerScrollSpeed( vp_container , duration );
		// < page change listener >
		vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				// State 1 is ViewPager.SCROLL_STATE_DRAGGING, meaning a user swipe has started.
				if (state == 1) { is_click_page_nav = false; }
			}
			@Override
			public void onPageSelected(int seq) {
				try {
                    // A swipe reaches slidePager from here. A tab tap calls slidePager first,
                    // which sets currentPager before setCurrentItem, so this callback then sees
                    // seq equal to currentPager and returns without repeating the work.
                    if (!is_click_page_nav) {
                        slidePager(seq);
                    }
                }catch(Exception ex){
                    LogUtil.printError(ex);
                }
			}
		});
		// < set listener >
		focusPager.setOnMyViewListener(new SPListenerHolder.onViewListener() {
			@Override
			public void onClickItem(String event_type, String event_data, int event_seq) {
				SentenceReviewHomeView.this.clickItem(event_type, event_data, event_seq);
			}
		});
		partPager.setOnMyViewListener(new SPListenerHolder.onViewListener() {
			@Override
			public void onClickItem(String event_type, String event_data, int event_seq) {
				SentenceReviewHomeView.this.clickItem(event_type, event_data, event_seq);
			}
		});
		knownPager.setOnMyViewListener(new SPListenerHolder.onViewListener() {
			@Override
			public void onClickItem(String event_type, String event_data, int event_seq) {
				SentenceReviewHomeView.this.clickItem(event_type, event_data, event_seq);
			}
		});
		// Restores the saved page only after the adapter and listeners are in place, so the
		// selection applies to a populated ViewPager.
		analyzeDefaultPagerToShow();
	}
	/**
	 * Reads the saved index for the current subject. An empty value gives page 0, and a negative
	 * value such as "-1" is reset to 0. The index returned by SPViewUtil then replaces
	 * currentPager, and both bars are recoloured to match.
	 */
	public void analyzeDefaultPagerToShow(){
		String last_pagenumber = SettingEntity.loadSettingItem(
				SettingEntity.loadSubject(), "sentence-review-home", "last-pagenumber");
		if (SPStringUtil.isEmpty(last_pagenumber)) {
			currentPager = Default_Page;
		} else {
			currentPager = SPStringUtil.toInteger( last_pagenumber );
		}
		if (currentPager < 0 || currentPager > ExpressionHome_Max_PageNum ) {
			currentPager = 0;
		}
		currentPager = SPViewUtil.analyzeDefaultPagerToShow( vp_container , currentPager );
		// < page switch Icon change >
		if (page_nav_bar != null) {
			page_nav_bar.updateColorOfPageBar ( currentPager );
		}
		if ( page_nav_line != null) {
			page_nav_line.switchToPageAt( currentPager );
		}
	}
	/**
	 * Ignores negative and unchanged indices, which also ends the re-entrant call from
	 * onPageSelected. For example, moving from page 0 to page 2 saves "2", so the next
	 * initPagerList reopens page 2. Listeners then receive "event-switch".
	 */
	public void slidePager(int seq){
		if (seq < 0) { return; }
		if (seq == currentPager) { return; }
		int iOldSeq = currentPager;
		// < trigger pager >
		currentPager = seq;
		vp_container.setCurrentItem(seq);
		// < after trigger pager work ,should do anything ,sync status to other widgets >
		SPViewUtil.slideToPager( pagerList , currentPager );
		if ( page_nav_bar != null) {
			page_nav_bar.updateColorOfPageBar ( currentPager );
		}
		if ( page_nav_line != null) {
			page_nav_line.switchToPageAt( currentPager );
		}
		// < save latest session status to menu data entity . after App killed , restore the status as same as before >
		SettingEntity.saveSettingItem(
				SettingEntity.loadSubject(), "sentence-review-home", "last-pagenumber", "" + currentPager);
		// update the top title to match selected page
		updateTitle ();
		if( viewListener != null ){
			viewListener.onClickItem("event-switch","",0);
		}
	}
	/**
	 * Tapping the tab that is already showing goes to goTop instead of sliding.
	 */
	public void clickTopButton(int seq) {
		if (seq == currentPager) {
			goTop(seq);
			return;
		}
		slidePager(seq);
	}

	public void goTop(int page_seq ){
		if( pagerList == null ){ return; }
		if( pagerList.size() < page_seq ){ return; }
		// <1> what page
		BasePager current_pager = pagerList.get( page_seq );
		// <2> as what source type ;
		if( page_seq == Focus_Page ){
			SentenceReviewIndexPager index_pager = (SentenceReviewIndexPager) current_pager;
		}else if( page_seq == Part_Page ){
			SentenceReviewIndexPager index_pager = (SentenceReviewIndexPager) current_pager;
		}else if( page_seq == Simple_Page ){
			SentenceReviewIndexPager index_pager = (SentenceReviewIndexPager) current_pager;
		}
	}
	public void clickNavButton(int seq) {
		if (seq == currentPager) {
			goTop(seq);
			return;
		}
		slidePager(seq);
	}
	/**
	 * checkNull converts a null type before the comparisons. The three single-click types stop
	 * here; every other type, including an empty one, is passed to viewListener when one is set.
	 */
	public void clickItem( String event_type , String event_data , int event_seq ){
		event_type = SPStringUtil.checkNull(event_type);
		if( !SPStringUtil.isEmpty(event_type)
				&& ( event_type.equals("event-simple-singleclick")
				|| event_type.equals("event-part-singleclick")
				|| event_type.equals("event-focus-singleclick") )
				){
			// single-click events are not passed on
		}else {
			if( viewListener != null ){
				viewListener.onClickItem(event_type, event_data, event_seq);
			}
		}
	}
	/**
	 * Reports a list-button tap as "event-showlist-singleclick" with empty data.
	 */
	public void clickList(){
		if( viewListener != null ){
			viewListener.onClickItem("event-showlist-singleclick","",0);
		}
	}
	/**
	 * Resets every pager except the visible one and flags it to reload the next time it is shown.
	 * For example, with currentPager 1, pages 0 and 2 are reset and page 1 is left as it is.
	 */
	public void handleWhenOpenNewActivity() {
		// <0> check null object
		if( pagerList == null ){ return; }
		// <1> check current page no match with reset page : reset it
		if( pagerList.size() >= Focus_Page && currentPager != Focus_Page ){
			SentenceReviewIndexPager leaf_pager = (SentenceReviewIndexPager) pagerList.get(Focus_Page);
			if( leaf_pager != null ){
				leaf_pager.handleWhenOpenNewActivity();
				leaf_pager.is_need_update_ui = true;  // update next time when enter into this page
			}
		}
		// <2> check current page no match with reset page : reset it
		if( pagerList.size() >= Part_Page && currentPager != Part_Page ){
			SentenceReviewIndexPager leaf_pager = (SentenceReviewIndexPager) pagerList.get(Part_Page);
			if( leaf_pager != null ){
				leaf_pager.handleWhenOpenNewActivity();
				leaf_pager.is_need_update_ui = true;  // update next time when enter into this page
			}
		}
		// <3> check current page no match with reset page : reset it
		if( pagerList.size() >= Simple_Page && currentPager != Simple_Page ){
			SentenceReviewIndexPager leaf_pager = (SentenceReviewIndexPager) pagerList.get(Simple_Page);
			if( leaf_pager != null ){
				leaf_pager.handleWhenOpenNewActivity();
				leaf_pager.is_need_update_ui = true;  // update next time when enter into this page
			}
		}
	}
	public void stopAll(){
	}
	@Override
	public void onClick(View v) {
		if( v.getId() == R.id.rl_list ){
			// click the list button
			clickList();
		}
	}
	/**
	 * Pauses the pagers in list order; an exception is logged and stops the rest of the loop.
	 */
	public void onPause(){
		try{
			stopAll ();
			if( pagerList != null ){
				for (BasePager basePager : pagerList) {
					basePager.onPause ();
				}
			}
		}catch(Exception ex){
			LogUtil.printError(ex.toString());
		}
	}
	/**
	 * Does nothing until the pagers exist. It pushes the current lists into the pagers before
	 * resuming them, so they resume with fresh data.
	 */
	public void onResume(){
		try{
			if( pagerList != null ){
				updatePagerList();
				for( BasePager pager : pagerList ){
					pager.onResume ();
				}
			}
		}catch(Exception ex){
			LogUtil.printError(ex);
		}
	}
	/**
	 * Passes destroy on to every pager that was created.
	 */
	public void onDestroy(){
		if( pagerList != null ){
			for( BasePager pager : pagerList ){
				pager.onDestroy ();
			}
		}
	}
	public void setOnMyViewListener( SPListenerHolder.onViewListener listener ){
		this.viewListener = listener;
	}
}
