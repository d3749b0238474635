/*
 * Builds a four-page word home screen: a header with an app-name bar and a voice-search bar, a
 * text page navigation bar, and a ViewPager holding a video pager, two WordHomePagers (the third
 * flagged as a review page) and a subject article pager. updateUI is the entry point: it inflates
 * the layout once, sets up the nav bar, builds or flags the pagers, and starts downloads for any
 * related file that needs updating. The selected index lives in the static currentPager and is
 * saved per subject under the "wordhome" tag, so it is restored on the next build. Nav-bar taps
 * and swipes both end in slidePager, with is_click_page_nav keeping a tap from being processed
 * twice.
 */
package com.zalrezo.langpool.ui.language.word;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.update.NetworkUpdateEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.ui.common.SPPageNavBarByText;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeView;
import com.zalrezo.langpool.ui.language.expand.ExpandHomeView;
import com.zalrezo.langpool.ui.language.middle.SwitchHomeActivity;
import com.zalrezo.langpool.ui.language.search.FindActivity;
import com.zalrezo.langpool.ui.language.search.VoiceSearchHomeActivity;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.ui.subject.SubjectArticlePager;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class WordHomeView extends RelativeLayout implements View.OnClickListener{
	
	private RelativeLayout rl_top;
	private RelativeLayout rl_title_bar;

	private RelativeLayout rl_appname;
	private TextView tv_app;
	
	private RelativeLayout rl_voice_bar;
	private ImageView iv_voice;
	private TextView tv_voice;
	
	private SPPageNavBarByText page_nav_bar;
	
	private ViewPager vp_container;
	private List<BasePager> pagerList;
	
	/**
	 * Holds "position-offset-pixels" samples from onPageScrolled during one scroll; cleared when
	 * scrolling goes idle and replaced on each updateUI.
	 */
	private List<String> postion_list;
	
	private onMyListener listener;
	
	/**
	 * Static, so every instance shares it and it outlives the view; it indexes pagerList, 0 to 3,
	 * defaulting to 1.
	 */
	public static int currentPager=1;
	
	/**
	 * Index of the video pager; slidePager stops playback when leaving it.
	 */
	public static int Page_Video = 0;
	
	/**
	 * Set by clickNavButton and cleared when a drag starts; while set, onPageSelected skips
	 * slidePager and the idle state skips gesture analysis.
	 */
	private boolean is_click_page_nav;
	
	/**
	 * Must be set before updateUI, since it is handed to the nav bar and every pager when they are
	 * created and is used to start activities.
	 */
	public Activity parent_activity;
	
	private ModuleVideoPager firstPager;
	private WordHomePager secondPager;
	private WordHomePager thirdPager;
	private SubjectArticlePager fourthPager;
	
	public WordHomeView(Context context) {
		super(context);
	}
	
	public WordHomeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public WordHomeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Order matters: the layout must be inflated before the nav bar is looked up, and the nav bar
	 * must exist before initPagerList restores the saved page and recolors it.
	 */
	public void updateUI(){
		try {
			if(vp_container==null) initUI();
			postion_list = new ArrayList<String>();
			updatePageNavBar();
			updatePagerList();
			if(isNeedUpdateRelatedFile()) triggerDownloadRelatedFile();
		} catch (Exception e) {
			LogUtil.printError(e);
		}
	}
	
	/**
	 * Shared by all instances: the first lists the fixed related file names, the second is
	 * refilled by isNeedUpdateRelatedFile and read by triggerDownloadRelatedFile.
	 */
	private static List<String> relatedfile_list;
	private static List<String> downloadfile_list;

	/**
	 * Both lists are created together, so a non-null relatedfile_list means downloadfile_list
	 * exists too.
	 */
	private static void initRelatedFileList(){
		relatedfile_list = new ArrayList<String>();
		if(relatedfile_list==null) return;
		
		relatedfile_list.add("ccee-wocl.zip");
		
		downloadfile_list = new ArrayList<String>();
	}
	
	/**
	 * The argument must be non-null, since equals is called on it; matching is exact against each
	 * listed name.
	 */
	public static boolean isRelatedFile(String related_filename) {
		if(relatedfile_list==null){
			initRelatedFileList();
			if(relatedfile_list==null || downloadfile_list==null) return false;
		}
		
		for(int i=0;i<relatedfile_list.size();i++){
			String sourceFileName = relatedfile_list.get(i);
			if(related_filename.equals(SPStringUtil.checkNull(sourceFileName)))
				return true;
		}
		return false;
	}

	/**
	 * Rebuilds the pending list from scratch on each call; if one of the listed names is reported
	 * as needing update, the list holds that one name and the result is true.
	 */
	private boolean isNeedUpdateRelatedFile() {
		if(relatedfile_list==null){
			initRelatedFileList();
			if(relatedfile_list==null || downloadfile_list==null) return false;
		}
		
		downloadfile_list.clear();
		for(int i=0;i<relatedfile_list.size();i++){
			String sourceFileName = relatedfile_list.get(i);
			if(NetworkUpdateEntity.isNeedUpdateSubjectFile(sourceFileName)){
				 downloadfile_list.add(sourceFileName);
			}
		}
		return downloadfile_list.size()>0;
	}
	
	/**
	 * One download starts per pending name; the callbacks only log, so the outcome is not tracked
	 * here and the list is left as is.
	 */
	public void triggerDownloadRelatedFile() {
		if(downloadfile_list==null || downloadfile_list.size()==0) return;
		
		for(int i=0;i<downloadfile_list.size();i++){
			String sourceFileName = downloadfile_list.get(i);
			downloadRelatedFile(sourceFileName);
		}
	}
	
	public void downloadRelatedFile(String sourceFileName) {
		
		NetworkUpdateEntity.downloadSubjectFile(parent_activity, 
				sourceFileName, new DownLoadUtil.GetHandler() {
			
			@Override public void onSuccess(int statusCode, String message) {
				LogUtil.printDebug("");
			}
			
			@Override public void onFailure(Exception e, int statusCode, String message) {
				LogUtil.printDebug("");
			}
			
			@Override public void onFailure(Exception e) {
				LogUtil.printDebug("");
			}
			
			@Override
			public void onPosition(int position, int id) {
			}
		});
	}
	
	/**
	 * vp_container serves as the initialized flag. Both header bars use this view as their click
	 * listener, handled in onClick.
	 */
	public void initUI(){
		if(vp_container!=null) return;
		LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.language_home_view, this);
		
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		rl_title_bar = (RelativeLayout) findViewById(R.id.rl_title_bar);

		rl_appname = (RelativeLayout) findViewById(R.id.rl_appname);
		rl_appname.setOnClickListener(this);
		tv_app = (TextView) findViewById(R.id.tv_app);
		
		SPViewUtil.underlineTextView(tv_app,true);
		SPViewUtil.boldTextView(tv_app,true);
				
		rl_voice_bar = (RelativeLayout) findViewById(R.id.rl_voice_bar);
		rl_voice_bar.setOnClickListener(this);
		iv_voice = (ImageView) findViewById(R.id.iv_voice);
		tv_voice = (TextView) findViewById(R.id.tv_voice);
		SPViewUtil.underlineTextView(tv_voice,true);
		SPViewUtil.boldTextView(tv_voice,true);
		
		vp_container = (ViewPager) findViewById(R.id.vp_selected);
	} 
	
	/**
	 * Configured once with four captions in the same order as pagerList, and its tap callback goes
	 * through clickNavButton; each call then re-syncs the highlighted page with currentPager.
	 */
	private void updatePageNavBar() {
		if (page_nav_bar == null) {
			
			page_nav_bar = (SPPageNavBarByText) findViewById(R.id.page_nav_bar);
			
			page_nav_bar.parent_activity = parent_activity;
			page_nav_bar.page_count = 4;
			
			List<String> page_caption_list = new ArrayList<String>();
			page_caption_list.add("单词视频");
			page_caption_list.add("巧记单词");
			page_caption_list.add("复习单词");
			page_caption_list.add("特色词汇");
			page_nav_bar.page_caption_list = page_caption_list;
			page_nav_bar.is_greenbk_whiteselected = true;
			
			page_nav_bar
					.setOnMyListener(new SPPageNavBarByText.onMyListener() {
						@Override
						public void onClickPageAt(int page_index) {
							clickNavButton(page_index);
						}
					});
		}
		page_nav_bar.page_selected = currentPager;
		page_nav_bar.updateUI();
	}
	
	/**
	 * The first call builds the pagers; later calls flag all four for update before
	 * SPViewUtil.updatePagers refreshes them around currentPager.
	 */
	public void updatePagerList() {
		if (pagerList == null) {
			initPagerList();
		}else {
			firstPager.is_need_update_ui = true;
			secondPager.is_need_update_ui = true;
			thirdPager.is_need_update_ui = true;
			fourthPager.is_need_update_ui = true;
		}
		SPViewUtil.updatePagers(pagerList, currentPager);
	}
	
	/**
	 * The add order fixes indices 0 to 3, which the nav captions and the casts in
	 * handleWhenOpenNewActivity depend on. The adapter and page listener are attached only once.
	 */
	public void initPagerList(){
		if(pagerList!=null) return;
		
		pagerList = new ArrayList<BasePager>();
		
		firstPager = new ModuleVideoPager(parent_activity);
		secondPager = new WordHomePager(parent_activity);
		//2.复习单词，学过的单词
		thirdPager = new WordHomePager(parent_activity);
		//3.特色词汇
		fourthPager = new SubjectArticlePager(parent_activity);
		
		pagerList.add(firstPager);
		pagerList.add(secondPager);
		pagerList.add(thirdPager);
		pagerList.add(fourthPager);
		
		firstPager.parent_activity = parent_activity;
		secondPager.parent_activity = parent_activity;
		thirdPager.parent_activity = parent_activity;
		fourthPager.parent_activity = parent_activity;
		
		firstPager.subject_selected = "chinese-english";
		firstPager.moduleName_selected = "wordclip";
		firstPager.categoryID_selected = "all";
		
		thirdPager.is_review_page = true;

		fourthPager.parent_activity = parent_activity;
		
		fourthPager.is_need_update_ui = true;
		
		fourthPager.subject_selected = "chinese-englishhome";
		fourthPager.subject_root = "";
		fourthPager.filter_text = "英语词汇";
		
		vp_container.setAdapter(new LanguagePagerAdapter(pagerList));
		vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Samples pile up during a scroll and are analyzed once it goes idle.
				String str = "" + position + "-" + positionOffset + "-" + positionOffsetPixels;
				if (postion_list != null) {
					postion_list.add(str);
				}
			}

			@Override
			public void onPageSelected(int position) {
				try {
					// A tap has already gone through slidePager before setCurrentItem fires this,
					// so it is skipped to avoid a second pass.
					if(!is_click_page_nav){
						slidePager(position);
					}
				} catch (Exception e) {
					LogUtil.printError(e);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					is_click_page_nav = false;
				}
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					// After a tap, the samples are dropped without gesture analysis.
					if (is_click_page_nav) {
						if (postion_list != null) {
							postion_list.clear();
						}
						return;
					}
					//分析手势
					String scroll = ExpandHomeView.analyzePageScroll(postion_list, 4);
					if (!SPStringUtil.isEmpty(scroll) && listener!=null) {
						listener.onPagescroll(scroll);
					}
					if (postion_list != null) {
						postion_list.clear();
					}
				}
			}
		});
		
		analyzeDefaultPagerToShow();
	}
	
	/**
	 * Loads the saved index for the current subject, using 1 when nothing is stored; for a stored
	 * "3", 3 is passed to SPViewUtil, and whatever index it returns becomes currentPager and is
	 * saved back.
	 */
	public void analyzeDefaultPagerToShow() {
		
		String LANGUAGE_TAG = "wordhome";
		
		String last_page_number = SettingEntity.loadSettingItem(SettingEntity.loadSubject(), LANGUAGE_TAG, "last-pagenumber");
		if(SPStringUtil.isEmpty(last_page_number)){
			currentPager = 1;
		}else{
			currentPager = SPStringUtil.toInteger(last_page_number);
		}
		
		currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container, currentPager);
		
		String filename = SettingEntity.loadSubject();
		SettingEntity.saveSettingItem(filename, LANGUAGE_TAG, "last-pagenumber", ""+currentPager );
		
		page_nav_bar.updateColorOfPageBar(currentPager);
	}
	
	/**
	 * Negative or unchanged indices are ignored. For example, going from page 0 to 2 first stops
	 * the video, then moves the pager, saves "2", recolors the nav bar and notifies the pagers.
	 */
	public void slidePager(int page_index) {
		if(page_index<0) return;
		if(page_index==currentPager) return;
		if(currentPager == Page_Video){
			stopAllByVideoPage();
		}
		
		vp_container.setCurrentItem(page_index);
		currentPager = page_index;
		
		String LANGUAGE_TAG = "wordhome";
		String filename = SettingEntity.loadSubject();
		SettingEntity.saveSettingItem(filename, LANGUAGE_TAG, "last-pagenumber", ""+currentPager );
		
		page_nav_bar.updateColorOfPageBar(currentPager);
		
		SPViewUtil.slideToPager(pagerList, currentPager);
	}
	
	public void clickNavButton(int page_index) {
		// The flag is set before slidePager so the onPageSelected raised by setCurrentItem does
		// not re-enter it.
		if(page_index==currentPager) return;
		is_click_page_nav = true;
		
		slidePager(page_index);
	}
	
	public void clickBottomButton(){
		// The index that MyUtil.nextSeq derives from currentPager with a count of 4 is handled
		// like a nav-bar tap.
		int next_currentPager = MyUtil.nextSeq(currentPager, 4);
		clickNavButton(next_currentPager);
	}
	
	public void goTop(int currentPager){
		
		if(pagerList!=null && pagerList.size()>=currentPager) return;
	}
	
	private void clickGoSearch() {
		Intent intent = new Intent(MyApplication.getContext(), VoiceSearchHomeActivity.class);
    	parent_activity.startActivityForResult(intent,0);
	}
	
	private void clickAppName() {
		if(listener !=null) listener.onClickFinish();
	}
	
	private void goSearchUI() {
		Intent intent = new Intent(MyApplication.getContext(), FindActivity.class);
    	parent_activity.startActivityForResult(intent,0);
	}
	
	private void goSwitchHome() {
		Intent intent = new Intent(MyApplication.getContext(), SwitchHomeActivity.class);
    	parent_activity.startActivityForResult(intent,0);
	}
	
	/**
	 * Only the first three pagers receive the subject switch; the article pager does not.
	 */
	public void SwitchExamSubject() {
		if(firstPager!=null)
			firstPager.SwitchExamSubject();
		if(secondPager!=null)
			secondPager.SwitchExamSubject();
		if(thirdPager!=null)
			thirdPager.SwitchExamSubject();
	}

	/**
	 * The video pager gets the back key only while the current page equals
	 * WordGroupHomeView.Page_0; otherwise false is returned so the caller handles it.
	 */
	public boolean handleWhenBackKeydown() {
		//说明当前已进入词汇视频页面
		if (currentPager == WordGroupHomeView.Page_0){
			return firstPager.handleWhenBackKeydown();
		}
		return false;
	}
	
	public void stopAll(){
		stopAllByVideoPage();
	}
	
	//停听单词视频
	public void stopAllByVideoPage(){
    	
		if(firstPager !=null)
			firstPager.stopAll();
	}

	/**
	 * Each pager except the one shown is torn down and flagged for update so it is rebuilt later;
	 * with currentPager 1, pagers 0, 2 and 3 are torn down. The casts rely on the order set in
	 * initPagerList.
	 */
	public void handleWhenOpenNewActivity(){
		if(pagerList==null) return;
		
		if(pagerList.size()>=0 && currentPager!=0){
			ModuleVideoPager pager = (ModuleVideoPager) pagerList.get(0);
			if(pager!=null){
				pager.handleWhenOpenNewActivity();
				pager.is_need_update_ui = true;
			}
		}
		
		if(pagerList.size()>=1 && currentPager!=1){
			WordHomePager pager_1 = (WordHomePager) pagerList.get(1);
			if(pager_1!=null){
				pager_1.handleWhenOpenNewActivity();
				pager_1.is_need_update_ui = true;
			}
		}
		
		if(pagerList.size()>=2 && currentPager!=2){
			WordHomePager pager_2 = (WordHomePager) pagerList.get(2);
			if(pager_2!=null){
				pager_2.handleWhenOpenNewActivity();
				pager_2.is_need_update_ui = true;
			}
		}
		
		if(pagerList.size()>=3 && currentPager!=3){
			SubjectArticlePager pager_3 = (SubjectArticlePager) pagerList.get(3);
			if(pager_3!=null){
				pager_3.handleWhenOpenNewActivity();
				pager_3.is_need_update_ui = true;
			}
		}
	}

	/**
	 * Playback stops first, then every pager pauses, then the hidden pagers are torn down;
	 * exceptions are logged.
	 */
	public void onPause() {
        try {
			stopAll();
            if (pagerList != null) {
                for (BasePager pager : pagerList) {
                    pager.onPause();
                }
            }
            handleWhenOpenNewActivity();
		} catch (Exception e) {
			LogUtil.printError(e.toString());
		}
    } 
	
	public void onResume() {
	    if (pagerList != null) {
	        for (BasePager pager : pagerList) {
	            pager.onResume();
	        }
	    }
	}
	
	public void refreshWordNavigationView(){
	}
	
	public void onDestroy() {
	    if (pagerList != null) {
	        for (BasePager pager : pagerList) {
	        	pager.onDestroy();
	        }
	    }
	}
	
	/**
	 * The voice bar opens VoiceSearchHomeActivity with request code 0; the app name asks the
	 * listener to finish.
	 */
	@Override
	public void onClick(View view) {
		try {
			int viewId = view.getId();
			switch (viewId) {
			case R.id.rl_voice_bar:
				clickGoSearch();
				break;
			case R.id.rl_appname:
				clickAppName();
				break;
			}
			
		} catch (Exception e) {
			LogUtil.printError(e);
		}
	}
	
    public void setOnMyListener(onMyListener listener){
    	this.listener = listener;
    }
    /**
     * onPagescroll receives the non-empty gesture result from the idle scroll state, and
     * onClickFinish is raised by a tap on the app name.
     */
    public interface onMyListener{
		void onPagescroll(String scroll);
		void onClickExamSubject(String subject);
		void onClickFinish();
	}
}
