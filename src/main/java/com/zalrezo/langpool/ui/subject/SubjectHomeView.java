/*
 * Hosts the subject home screen: it inflates a layout with a title bar, back and more buttons, two
 * page navigation bars, a ViewPager and a map container, then fills the pager with one page, a
 * picture pager for QA subjects or an article pager otherwise. The host sets the public fields
 * (parent_activity, is_qa_page, subject text, page_init) and then calls updateUI; the first call
 * builds the views, and every call pushes the parsed subject into the pager. The current page
 * index is shared by the pager, both nav bars and a stored setting that is saved on every page
 * change. Clicks from the pagers, map and buttons are passed as action strings to one listener,
 * and the host's lifecycle calls are passed on to each pager.
 */
package com.zalrezo.langpool.ui.subject;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPPageNavBar;
import com.zalrezo.langpool.ui.common.SPPageNavBarByText;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.ki.KiMapView;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能：主题首页
 */
public class SubjectHomeView extends RelativeLayout implements View.OnClickListener{
	/** 各页面定义 */
	public int currentPager = 0;
	/**
	 * Page indices that page_init names map to; an index is also what savePageSetting stores and
	 * what the nav bars and pager list are indexed by.
	 */
	private final static int Page_Funny = 0;
	private final static int Page_Knowledge = 1;
	private final static int Page_Discovery = 2;
	public final static int Page_CollectedLink = 15;
	/**
	 * Read by both initPagerList and updatePagerList to choose picPager or discoveryPager, so it
	 * must be set before the first updateUI and left unchanged; only the chosen pager is ever
	 * created, and the other field stays null.
	 */
	public boolean is_qa_page = false;//是否是图文qa主题
	
	/**
	 * Set by clickNavButton just before slidePager, so the onPageSelected callback caused by
	 * setCurrentItem does not run slidePager a second time; it is cleared when the user starts
	 * dragging.
	 */
	private boolean is_click_page_nav = false;
	
	/**
	 * "funny", "knowledge" or "discovery" picks the start page; any other value, empty included,
	 * falls back to the last saved page.
	 */
	public String page_init = "";
	public Activity parent_activity;
	public boolean is_db = false;
	public boolean is_kihome = false;
	public boolean is_has_activity = false; 
	private boolean is_subject_map_view_visible;
	private RelativeLayout rl_title;
	/**
	 * Built once by initPagerList and never replaced; with the shown code it holds exactly one
	 * pager, at position 0.
	 */
	private List<BasePager> pagerList;
	private SubjectArticlePager discoveryPager;
	private SubjectArticlePager funnyPager;
	private SubjectPicturePager picPager;
	
	
	private RelativeLayout rl_back;
	private RelativeLayout rl_more;
	
	private ViewPager vp_container;
	private TextView tv_title;
	private TextView tv_seq;
	
	private SPPageNavBarByText page_nav_bar;
	private SPPageNavBar page_nav_line;
	
	public boolean is_need_side_navigation = false;
	public String subject_text_article = "";
	public String subject_text_qa = "";
	public String source_type = "";
	private RelativeLayout rl_subject_map;
	public KiMapView ki_map_view;
	private RelativeLayout rl_subject_nav;
	public SubjectNavView subject_nav_view;
	
	/**
	 * The one receiver for every action forwarded from this view; when null, events are dropped.
	 */
	private SPListenerHolder.onViewListener viewListener;
	
	/**
	 * Root subject used when the subject string is empty, and read as the starting value in
	 * analyzeSubjectInfo.
	 */
	public String subject_root = "";
	
	public SubjectHomeView(Context context) {
		super(context);
	}

	public SubjectHomeView(Context context, AttributeSet attr) {
		super(context, attr);
	}
	
	public SubjectHomeView(Context context, AttributeSet attr, int style) {
		super(context, attr, style);
	}
	
	/**
	 * vp_container stays null until initUI runs, so only the first call inflates the layout; every
	 * call then reapplies the subject to the pager. Any exception is logged and swallowed, which
	 * can leave the view only partly built.
	 */
	public void updateUI() {
		try {
			if (vp_container == null) {
				initUI();
			}
			updatePagerList();
		} catch (Exception e) {
			LogUtil.printError(e);
		}
	}
	
	public void initUI() {
		// Inflates into this view itself, so the layout's children become children of this
		// RelativeLayout; the inflater is taken from the application context.
		LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.subject_home_view, this);
		
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_more = (RelativeLayout) findViewById(R.id.rl_more);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_seq = (TextView) findViewById(R.id.tv_seq);
		
		// The null checks let a layout without these ids still inflate without failing.
		if (rl_back != null) {
			rl_back.setOnClickListener(SubjectHomeView.this);
		}
		
		if (rl_more != null) {
			rl_more.setOnClickListener(SubjectHomeView.this);
		}
		
		page_nav_bar = (SPPageNavBarByText) findViewById(R.id.page_nav_bar);
		
		page_nav_line = (SPPageNavBar) findViewById(R.id.page_nav_line);
		
		// This field doubles as the "already initialised" marker checked by updateUI, and
		// initPagerList needs it set before calling setAdapter.
		vp_container = (ViewPager) findViewById(R.id.vp_selected);
		
		rl_subject_map = (RelativeLayout) findViewById(R.id.rl_subject_map);
	}
	
	public void updateTitle() {
		if (tv_title == null || tv_seq == null) {
			return;
		}
	}
	
	/** 顶部page导航 */
	private void updatePageTypeBar() {
		if (page_nav_bar == null || page_nav_line == null) {
			return;
		}

		page_nav_bar.parent_activity = parent_activity;
		page_nav_bar.page_count = 3;
		List<String> list = new ArrayList<String>();
		list.add("动态");
		list.add("知识");
		list.add("发现");

		page_nav_bar.page_caption_list = list;
		page_nav_bar.is_greenbk_whiteselected = true;
		page_nav_bar.setOnMyListener(new SPPageNavBarByText.onMyListener() {
			@Override
			public void onClickPageAt(int seq) {
				clickTopButton(seq);
			}
		});
		page_nav_bar.page_selected = currentPager;
		page_nav_bar.updateUI();

		page_nav_line = (SPPageNavBar) findViewById(R.id.page_nav_line);
		page_nav_line.parent_activity = parent_activity;
		page_nav_line.is_need_text = false;
		page_nav_line.page_count = 3;

		page_nav_line.page_selected = currentPager;
		page_nav_line.updateUI();
	}
	
	/**
	 * On the first call the pager list is created; after that, each call hands the subject text to
	 * the single pager and asks SPViewUtil to update the pagers for currentPager.
	 */
	public void updatePagerList() {
		if (pagerList == null) {
			initPagerList();
		}
		
		if (is_qa_page) {
			picPager.parent_activity = parent_activity;
			// Passing null for the article pager makes analyzeSubjectInfo write the parsed subject
			// into picPager.
			analyzeSubjectInfo(picPager, null, subject_text_qa);
			//图文qa都是自定义主题
			picPager.moduleName_selected  = "qa";
			picPager.categoryID_selected = "all";
		} else {
			//for update UI
			discoveryPager.parent_activity = parent_activity;
			// Flags the article pager to redraw, so each updatePagerList call reaches its UI.
			discoveryPager.is_need_update_ui = true;
			analyzeSubjectInfo(null, discoveryPager, subject_text_article);
			discoveryPager.is_db = false;
			discoveryPager.is_need_title = true;
		}
		
		// Runs last so the pager sees the fields set above.
		updatePagers();
	}
	
	public void initPagerList() {
		// The guard keeps repeat calls from adding a second page-change listener or another pager.
		if (pagerList != null) {
			return;
		}
		
		pagerList = new ArrayList<BasePager>();
		if (is_qa_page) {
			picPager = new SubjectPicturePager(parent_activity);
			pagerList.add(picPager);
		} else {
			discoveryPager = new SubjectArticlePager(parent_activity);
			pagerList.add(discoveryPager);
		}
		
		vp_container.setAdapter(new LanguagePagerAdapter(pagerList));
		vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				try {
					if (!is_click_page_nav) {
						slidePager(position);
					}
				} catch (Exception e) {
					LogUtil.printError(e);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// State 1 is ViewPager's dragging state: once the user drags, the next
				// onPageSelected comes from a swipe and has to go through slidePager.
				if (state == 1) {
					is_click_page_nav = false;
				}
			}
		});
		
		if (is_qa_page) {
			picPager.setOnMyViewListener(new SPListenerHolder.onViewListener() {
				@Override
				public void onClickItem(String action, String data, int seq) {
					clickItem(action, data, seq);
				}
			});
		} else {
			discoveryPager.setOnMyViewListener(new SPListenerHolder.onViewListener() {
				@Override
				public void onClickItem(String action, String data, int seq) {
					clickItem(action, data, seq);
				}
			});
		}
		
		// Runs after the adapter is set so the chosen start page can be applied to the ViewPager.
		analyzeDefaultPagerToShow();
	}
	

	/**
	 * @param subject 选中主题与根主题，以"#@"分隔
	 * */
	public void analyzeSubjectInfo(SubjectPicturePager m_pager, SubjectArticlePager m_pager2, String subject) {
		String subject_selected = "首页";
		// This local shadows the field of the same name and starts from it (the activity's "root"
		// extra), so the field is never changed here.
		String subject_root = this.subject_root;
		// The subject string has the form "selected#@root", so "A #@ B" gives selected "A" and
		// root "B" after trimming; an empty subject keeps "首页" with the field's root.
		if (!SPStringUtil.isEmpty(subject)) {
			subject_selected = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(subject, "#@")).trim();
			subject_root = SPStringUtil.checkNull(SPStringUtil.analyzeSecondStringPart(subject, "#@")).trim();
		}
		
		// picPager wins when both pagers are given; the article pager is filled only when the
		// first argument is null, and with both null the parsed values are dropped.
		if (m_pager != null) {
			m_pager.subject_root = subject_root;
			m_pager.subject_selected = subject_selected;
		} else {
			if (m_pager2 != null) {
				m_pager2.subject_root = subject_root;
				m_pager2.subject_selected = subject_selected;
			}
		}
	}
	
	/**
	 * The chosen page is saved right away, so a later open without page_init returns to it; both
	 * nav bars are then moved to match.
	 */
	public void analyzeDefaultPagerToShow() {
		analyzeDefaultPagerToShowByMulti();
		
		savePageSetting(currentPager);
		
		if (page_nav_bar != null) {
			page_nav_bar.updateColorOfPageBar(currentPager);
		}
		
		if (page_nav_line != null) {
			page_nav_line.switchToPageAt(currentPager);
		}
	}
	
	public void analyzeDefaultPagerToShowByMulti() {
		// Examples: page_init "knowledge" gives 1; page_init "" with a stored "2" gives 2;
		// page_init "" with nothing stored gives 0.
		page_init = SPStringUtil.checkNull(page_init);
		if (page_init.equals("funny")) {
			currentPager = Page_Funny;
		} else if (page_init.equals("knowledge")) {
			currentPager = Page_Knowledge;
		} else if (page_init.equals("discovery")) {
			currentPager = Page_Discovery;
		} else {
			// Reads the decimal string written by savePageSetting under the same three keys.
			String page_setting = SettingEntity.loadSettingItem("subjecthome", "ui", "last-pagenumber");
			if (SPStringUtil.isEmpty(page_setting)) {
				currentPager = Page_Funny;
			} else {
				currentPager = SPStringUtil.toInteger(page_setting);
			}
		}
		
		// Whatever SPViewUtil returns for this ViewPager and index becomes the final currentPager.
		currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container, currentPager);
	}
	
	private void updatePagers() {
		SPViewUtil.updatePagers(pagerList, currentPager);
	}
	
	public void refreshDataWhenChangeLink() {
	}
	
	/**
	 * @swipe page
	 * */
	public void slidePager(int index) {
		// A negative index is ignored, and so is the current page, so tapping it again neither
		// re-saves nor fires the page event.
		if (index < 0) {
			return;
		}
		
		if (index == currentPager) {
			return;
		}
		
		// The ViewPager moves before currentPager is updated; with is_click_page_nav false, its
		// onPageSelected callback calls slidePager again with the same index.
		vp_container.setCurrentItem(index);
		currentPager = index;
		savePageSetting(currentPager);
		
		if (page_nav_bar != null) {
			page_nav_bar.updateColorOfPageBar(currentPager);
		}
		
		if (page_nav_line != null) {
			page_nav_line.switchToPageAt(currentPager);
		}
		
		// Lets the pagers react to the newly selected page after the index and nav bars are
		// updated.
		SPViewUtil.slideToPager(pagerList, currentPager);
		
		if (viewListener != null) {
			// Tells the host which page is now shown, using the new index as seq.
			viewListener.onClickItem("event-page-singleclick", "", index);
		}
	}
	
	/**
	 * Static, so the saved page can be written without an instance; the index is stored as text,
	 * for example 2 as "2".
	 */
	public static void savePageSetting(int index) {
		SettingEntity.saveSettingItem("subjecthome", "ui", "last-pagenumber", index + "");
	}
	
	public void clickTopButton(int index) {
		// Tapping the tab of the page already shown goes to goTop instead of switching.
		if (index == currentPager) {
			goTop(index);
			return;
		}
		
		slidePager(index);
	}
	
	public void goTop(int index) {
		if (pagerList == null || pagerList.size() <= index) {
			return;
		}
		
		BasePager pager = pagerList.get(index);
	}
	
	public void clickBottomButton() {
		// Asks MyUtil.nextSeq for the page after currentPager among the three page indices, then
		// switches as a nav click.
		clickNavButton(MyUtil.nextSeq(currentPager, 3));
	}
	
	public void clickNavButton(int index) {
		if (index == currentPager) {
			return;
		}
		
		// Set before slidePager so that the page-change callback fired by setCurrentItem does not
		// switch pages a second time.
		is_click_page_nav = true;
		slidePager(index);
	}
	
	private void clickPageHintBar() {
		
	}
	
	private void prevHandle() {
		if (paragraph_list_by_video == null) {
			ToastUtil.show("\n" + Constants.SP_Hint_Common_Unsuccessful + "\n");
			return;
		}
		
		if (paragraph_list_by_video.size() == 1) {
			ToastUtil.show("\n" + "没有更多了" + "\n");
			return;
		}
		
		if (seq_selected_video == 0) {
			ToastUtil.show("\n" + "已经是第一个了，没有更多了" + "\n");
			return;
		}
		
		int seq_prev = MyUtil.prevSeq(seq_selected_video, paragraph_list_by_video.size());
		switchHandle(seq_prev);
	}
	
	private void nextHandle() {
		if (paragraph_list_by_video == null) {
			ToastUtil.show("\n" + Constants.SP_Hint_Common_Unsuccessful + "\n");
			return;
		}
		
		if (paragraph_list_by_video.size() == 1) {
			ToastUtil.show("\n" + "没有更多了" + "\n");
			return;
		}
		
		if (seq_selected_video == paragraph_list_by_video.size() - 1) {
			ToastUtil.show("\n" + "已经是最后一个了，没有更多了" + "\n");
			return;
		}
		
		int seq_next = MyUtil.nextSeq(seq_selected_video, paragraph_list_by_video.size());
		switchHandle(seq_next);
	}
	
	private void moveHandle(int seq) {
		switchHandle(seq);
	}
	
	private void switchHandle(int seq) {
		if (!MyUtil.isValidListAndSeq(paragraph_list_by_video, seq)) {
			ToastUtil.show("\n" + Constants.SP_Hint_Common_Unsuccessful + "\n");
			return;
		}
		
		seq_selected_video = seq;
	}
	
	/**
	 * Only sets flags and loads nothing now; picPager is flagged to reload data and discoveryPager
	 * to redraw.
	 */
	public void needRefreshDataByAll() {
		if (picPager != null) {
			picPager.is_need_refresh_data = true;
		}
		
		if (discoveryPager != null) {
			discoveryPager.is_need_update_ui = true;
		}
	}
	
	public void refreshDataAndUI() {
		if (picPager != null) {
			// Only the pager on screen refreshes now; the others are flagged so they refresh when
			// shown. picPager and discoveryPager, each the only pager of its subject, sit at
			// page 0.
			if (currentPager == 0) {
				picPager.refreshDataAndUI();
			} else {
				// The off-screen picture pager gets both the UI and data flags, while the article
				// pager below gets only the UI flag.
				picPager.is_need_update_ui = true;
				picPager.is_need_refresh_data = true;
			}
		}
		
		if (discoveryPager != null) {
			if (currentPager == 0) {
				discoveryPager.refreshDataAndUI();
			} else {
				discoveryPager.is_need_update_ui = true;
			}
		}
	}
	
	/**
	 * A null map container makes this a no-op; the KiMapView is looked up on the first show and
	 * reused after that.
	 */
	public void showKiMapView() {
		if (rl_subject_map == null) {
			return;
		}

		rl_subject_map.setVisibility(View.VISIBLE);
		is_subject_map_view_visible = true;

		updateKiMapView();
	}

	public void hideKiMapView() {
		if (rl_subject_map == null) {
			return;
		}

		rl_subject_map.setVisibility(View.GONE);
		is_subject_map_view_visible = false;
	}
	
	private void updateKiMapView() {
		if (ki_map_view == null) {
			initSubjectMapView();
			if (ki_map_view == null) {
				return;
			}
		}
		
		ki_map_view.updateUI();
	}
	
	private void initSubjectMapView() {
		ki_map_view = (KiMapView) findViewById(R.id.ki_map_view);
		ki_map_view.parent_activity = parent_activity;
		// Marks the map as shown inside this view; its clicks come back through
		// clickItemByKiMapView.
		ki_map_view.is_embedded = true;
		
		ki_map_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
			@Override 
			public void onClickItem(String action, String data, int seq) { 
				clickItemByKiMapView(action, data, seq); 
			}
		});
	}
	
	private void clickItemByKiMapView(String action, String data, int seq) {
		action = SPStringUtil.checkNull(action);
		if (SPStringUtil.isEmpty(action)) {
			return;
		}
	
		// Of the map's actions, only "event-side-singleclick" is passed to the host; all others
		// are dropped here.
		if (action.equals("event-side-singleclick") && viewListener != null) {
			viewListener.onClickItem(action, data, seq);
		}
	}
	
	private void clickItemByMineHomeView(String action, String data, int seq) {
		action = SPStringUtil.checkNull(action);
		if (SPStringUtil.isEmpty(action)) {
			return;
		}
	
		if (action.equals("event-subject-change") && viewListener != null) {
			viewListener.onClickItem(action, data, seq);
		}
	}
	
	/**
	 * Pager clicks are forwarded unchanged except that a null action is passed through checkNull
	 * first.
	 */
	private void clickItem(String action, String data, int seq) {
		action = SPStringUtil.checkNull(action);
	
		if (viewListener != null) {
			viewListener.onClickItem(action, data, seq);
		}
	}
	
	private AudioManageNewEntity audio_once_entity;
	
	public void updateAudioOnceManageEntity() {
		// The first call creates the entity; later calls stop its download and playback and reset
		// it before reuse.
		if (audio_once_entity == null) {
			audio_once_entity = new AudioManageNewEntity();
			audio_once_entity.parent_activity = parent_activity;
		} else {
			audio_once_entity.stopDownload();
			audio_once_entity.stopAudioPlay();
			audio_once_entity.statInit();
		}
		
		audio_once_entity.is_audio_sample = false;
		audio_once_entity.setMyListener(new AudioManageNewEntity.onMyListener() {
			@Override public void onNotifyDataSetChangedByAudioManage() { }
			@Override public void onPosition(int seek, int max, int is_mock) { }
			@Override public boolean onNotifyCompleteAt(int type) { 
				return true; 
			}
			@Override public void onStartDownloadOneAudioFile(int pos) { }
			@Override public void onFinishDownloadOneAudioFile(int pos) { }
			@Override public void onFailureDownloadOneAudioFile(int pos) { }
			@Override public void onTimerHandler(int cycle_time) { }
			@Override public void onMemoryNotEnough() {  }
			@Override public void onNotifyStartHandleExampleAt(int type) { }
		});
		// updateEntity runs before the paragraph list is attached, and playback starts at index 0
		// with all-cycle on.
		audio_once_entity.updateEntity();
		
		makeParagraphListAudio();
		
		audio_once_entity.is_all_cycle = true;
		audio_once_entity.paragraph_list = paragraph_list_auto_audio;
		audio_once_entity.clickPlayOrPause(0);
	}
	
	public List<ParagraphBean> paragraph_list_by_video;
	private List<ParagraphBean> paragraph_list_auto_audio;
	private int seq_selected_video;
	
	public boolean is_exist_video = false;
	
	public void makeParagraphListAudio() {
		// The same list object is cleared rather than replaced, so the reference held by
		// audio_once_entity remains this instance.
		if (paragraph_list_auto_audio == null) {
			paragraph_list_auto_audio = new ArrayList<ParagraphBean>();
		} else {
			paragraph_list_auto_audio.clear();
		}
	}
	
	private void clickBack() {
		if (viewListener != null) {
			viewListener.onClickItem("event-page-back", "", 0);
		}
	}
	
	private void clickMore() { 
		if (viewListener != null) {
			viewListener.onClickItem("event-switch", "", 0);
		}
	}
	
	private void clickSearch() {
		SPViewUtil.openVoiceSearchActivity(parent_activity, "");
	}
	
	@Override
	public void onClick(View v) {
		// Back sends "event-page-back" and more sends "event-switch" to the listener, both with
		// seq 0.
		switch (v.getId()) {
		case R.id.rl_back:
			clickBack();
			break;
		case R.id.rl_more:
			clickMore();
			break;
		default:
			break;
		}
	}
	
	public void stopAll() {
	}
	
	public void handleWhenOpenNewActivity() {
		// Before initPagerList has run, there are no pagers to notify.
		if (pagerList == null) {
			return;
		}
		
		// Position 0 is cast only when it holds a SubjectArticlePager; the casts assume position 2
		// holds SubjectArticlePager and position 1 holds SubjectPicturePager; the current page is
		// left as it is, while the others are notified and flagged for a UI update.
		if (pagerList.size() > 0 && currentPager != 0 && pagerList.get(0) instanceof SubjectArticlePager) {
			SubjectArticlePager pager = (SubjectArticlePager) pagerList.get(0);
			if (pager != null) {
				pager.handleWhenOpenNewActivity();
				pager.is_need_update_ui = true;
			}
		}
		
		if (pagerList.size() > 1 && currentPager != 1) {
			SubjectPicturePager pager = (SubjectPicturePager) pagerList.get(1);
			if (pager != null) {
				pager.handleWhenOpenNewActivity();
				pager.is_need_update_ui = true;
			}
		}
		
		if (pagerList.size() > 2 && currentPager != 2) {
			SubjectArticlePager pager = (SubjectArticlePager) pagerList.get(2);
			if (pager != null) {
				pager.handleWhenOpenNewActivity();
				pager.is_need_update_ui = true;
			}
		}
	}
	
	public boolean handleWhenBackKeydown() {
		return false;
	}
	
	/**
	 * Every pager is paused first, then the pagers not on screen are notified and flagged; any
	 * exception is logged as its string and swallowed.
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
		// Does nothing before initPagerList; otherwise resumes the pagers in list order.
		if (pagerList != null) {
			for (BasePager pager : pagerList) {
				pager.onResume();
			}
		}
	}
	
	public void onDestroy() {
		// Does nothing before initPagerList; otherwise destroys the pagers in list order.
		if (pagerList != null) {
			for (BasePager pager : pagerList) {
				pager.onDestroy();
			}
		}
	}
	
	/**
	 * Only one listener is kept; a later call replaces the earlier one.
	 */
	public void setOnMyListener(SPListenerHolder.onViewListener to_viewListener) {
		this.viewListener = to_viewListener;
	}
	
	private void clickShowDetail(int seq) {
	}
	
	public void updateData() {
	}
}
