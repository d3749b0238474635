/*
 * Hosts five swipeable pages in a ViewPager and keeps them in step with one current page index.
 * updateUI inflates the layout once and sets up the top navigation bar. It then builds the five
 * pagers on first use, pushes shared settings such as the parent activity and subject into each,
 * and has a helper update them for currentPager. Swipes and top-button taps both end in
 * slidePager, which stops media on the page being left, saves the index under the
 * "last-pagenumber" setting and reports an "event-page-singleclick" event to the outer listener.
 * Pause, resume and destroy calls are forwarded to every pager once the list exists.
 */
package com.zalrezo.langpool.ui.ki;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPPageNavBar;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeView;
import com.zalrezo.langpool.ui.language.voice.VoiceRulePager;
import com.zalrezo.langpool.ui.mine.MineHomePager;
import com.zalrezo.langpool.ui.module.ModuleQAPager;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.ui.subject.SubjectArticlePager;
import com.zalrezo.langpool.ui.subject.SubjectPicturePager;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class KiHomeViewWith5Page extends RelativeLayout implements
		View.OnClickListener {
	/**
	 * Outer listener that receives every pager's item clicks and each page-change event; it may be
	 * null, so every forward checks it first.
	 */
	private SPListenerHolder.onViewListener listener;
	public boolean is_open_new_ui = false;

	private RelativeLayout rl_search;
	public Activity parent_activity;

	private SPPageNavBar page_type_bar;
	private RelativeLayout rl_page_type_bar;
	private ViewPager vp_container;
	private List<BasePager> pagerList;
	public boolean is_exist_video = false;// 重要

	/**
	 * Typed references to the same objects held in pagerList; they stay null until initPagerList
	 * runs, and updatePagerList dereferences them without checks, so it calls initPagerList first.
	 */
	private ModuleVideoPager firstPager = null;
	private SubjectPicturePager secondPager = null;
	private KiMapPager thirdPager = null;
	private SubjectArticlePager fourthPager = null;
	private MineHomePager fifthPager = null;
	
	/**
	 * Page indices that match the order in which initPagerList adds the pagers; Page_Total matches
	 * the five pagers added there.
	 */
	public static int PageSeq_Video = 0;
	public static int PageSeq_Picture = 1;
	public static int PageSeq_Map = 2;
	public static int Page_Total = 5;

	/**
	 * Index into paragraph_list_by_video; it is changed only through switchHandle, after the index
	 * has been validated.
	 */
	private int seq_selected_video;
	public List<ParagraphBean> paragraph_list_by_video;// 重要
	private List<ParagraphBean> paragraph_list_auto_audio;// 自动播放===

	private AudioManageNewEntity audio_once_entity;
	/**
	 * Index of the visible page in the range 0 to 4; analyzeDefaultPagerToShow restores it from
	 * the saved setting, and the refresh, stop and back-key logic all branch on it.
	 */
	public int currentPager = 0;// 一进入app则是0
	public String subject_selected = "chinese-home";// 避免为空===
	public String source_type = "";
	/**
	 * Set by clickTopButton before it slides, so that onPageSelected does not run slidePager a
	 * second time; cleared when a drag starts.
	 */
	private boolean is_click_page_type;// 页面头部是否被点击==

	public KiHomeViewWith5Page(Context context) {
		super(context);
	}

	public KiHomeViewWith5Page(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KiHomeViewWith5Page(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * vp_container doubles as the initialized flag, so the layout is inflated only on the first
	 * call. Exceptions from any step are logged and swallowed, which can leave the view partly set
	 * up instead of crashing.
	 */
	public void updateUI() {
		try {
			if (vp_container == null) {
				initUI();
			}
			updatePageTypeBar();
			updatePagerList();
		} catch (Exception e) {
			LogUtil.printError(e);
		}
	}
	/**
	 * Inflates with this view as the attach root, so a second call would add a second copy of the
	 * layout; updateUI prevents that. The container of the page-type bar starts hidden.
	 */
	public void initUI() {
		View rootView = LayoutInflater.from(MyApplication.getContext()).inflate(
				R.layout.common_home_view_with_pager, this);
		rl_page_type_bar = (RelativeLayout) rootView
				.findViewById(R.id.rl_page_type_bar);
		rl_page_type_bar.setVisibility(View.GONE);
		page_type_bar = (SPPageNavBar) rootView
				.findViewById(R.id.page_type_bar);
		vp_container = (ViewPager) rootView.findViewById(R.id.vp_selected);
		rl_search = (RelativeLayout) rootView.findViewById(R.id.rl_search);
		rl_search.setOnClickListener(this);
	}
	/**
	 * Only the visible pager refreshes immediately; the others are just flagged. Pages 0 and 1 are
	 * flagged for both data and UI, pages 2 to 4 for UI only. For example, with currentPager 2 the
	 * map pager refreshes at once, while the video and picture pagers get both flags set.
	 */
	public void refreshDataAndUI() {
		if (firstPager != null) {
			if (currentPager == 0) {
				firstPager.refreshDataAndUI();
			} else {
				firstPager.is_need_update_ui = true;
				firstPager.is_need_refresh_data = true;
			}
		}
		if (secondPager != null) {
			if (currentPager == 1) {
				secondPager.refreshDataAndUI();
			} else {
				secondPager.is_need_update_ui = true;
				secondPager.is_need_refresh_data = true;
			}
		}
		if (thirdPager != null) {
			if (currentPager == 2) {
				thirdPager.refreshDataAndUI();
			} else {
				thirdPager.is_need_update_ui = true;
			}
		}
		if (fourthPager != null) {
			if (currentPager == 3) {
				fourthPager.refreshDataAndUI();
			} else {
				fourthPager.is_need_update_ui = true;
			}
		}
		if (fifthPager != null) {
			if (currentPager == 4) {
				fifthPager.refreshDataAndUI();
			} else {
				fifthPager.is_need_update_ui = true;
			}
		}
	}
	// 顶部按钮栏页面类型
	private void updatePageTypeBar() {
		// The bar is fixed at five slots with text turned off, and its selected slot mirrors
		// currentPager; the captions are all passed as empty strings.
		page_type_bar.parent_activity = parent_activity;
		page_type_bar.page_count = 5;
		page_type_bar.is_need_text = false;
		page_type_bar.page_selected = currentPager;
		page_type_bar.setOnMyListener(new SPPageNavBar.onMyListener() {
			@Override
			public void onClickPageAt(int pageIndex) {

			}
		});
		page_type_bar.updateUI();
		page_type_bar.updatePageCaption("", "", "", "", "", "");
	}

	/**
	 * Creates the pagers on the first call, then rewrites each pager's shared fields on every
	 * call. This way a changed parent_activity or subject_selected reaches all five pagers before
	 * updatePagers runs. The video and picture pages get the module names "video" and "knowledge",
	 * both with category "all".
	 */
	public void updatePagerList() {
		if (pagerList == null) {
			initPagerList();
		}
		{
			firstPager.parent_activity = parent_activity;
			firstPager.is_need_update_ui = true;
			firstPager.is_need_title = true;
			firstPager.page_title = Constants.SP_Title_VideoPage;
			firstPager.subject_selected = subject_selected;
			firstPager.subject_root = "";
			firstPager.moduleName_selected = "video";
			firstPager.categoryID_selected = "all";
			firstPager.is_need_title = true;
			firstPager.is_need_title_finish = false;
			firstPager.is_need_title_more = false;
			firstPager.is_need_side_navigation = true;
		}
		{
			secondPager.parent_activity = parent_activity;
			secondPager.is_need_update_ui = true;
			secondPager.page_title = Constants.SP_Title_PicturePage;
			secondPager.subject_selected = subject_selected;
			secondPager.subject_root = "";
			secondPager.moduleName_selected = "knowledge";
			secondPager.categoryID_selected = "all";
			secondPager.is_need_side_navigation = true;
		}
		{
			thirdPager.parent_activity = parent_activity;
			thirdPager.is_need_update_ui = true;
			thirdPager.subject_selected = subject_selected;
		}
		{
			fourthPager.parent_activity = parent_activity;
			fourthPager.is_need_update_ui = true;
			fourthPager.is_need_title = true;
			fourthPager.page_title = Constants.SP_Title_ArticlePage;
			fourthPager.subject_selected = subject_selected;
			fourthPager.subject_root = "";
		}
		{
			fifthPager.parent_activity = parent_activity;
			fifthPager.is_need_update_ui = true;
		}
		updatePagers();
	}
	/**
	 * Returns at once if the list already exists. The order of the add calls fixes page indices 0
	 * to 4, which the casts elsewhere depend on, for example get(0) as ModuleVideoPager. initUI
	 * must run first, because this method uses vp_container and, through
	 * analyzeDefaultPagerToShow, page_type_bar.
	 */
	public void initPagerList() {
		if (pagerList != null) {
			return;
		}
		pagerList = new ArrayList<BasePager>();
		firstPager = new ModuleVideoPager(parent_activity);
		secondPager = new SubjectPicturePager(parent_activity);
		thirdPager = new KiMapPager(parent_activity);
		fourthPager = new SubjectArticlePager(parent_activity);
		fifthPager = new MineHomePager(parent_activity);

		pagerList.add(firstPager);
		pagerList.add(secondPager);
		pagerList.add(thirdPager);
		pagerList.add(fourthPager);
		pagerList.add(fifthPager);
		vp_container.setAdapter(new LanguagePagerAdapter(pagerList));
		vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int state) {
				// State 1 is ViewPager.SCROLL_STATE_DRAGGING: a user drag clears the tap flag, so
				// the selection that follows is handled as a swipe.
				if (state == 1) {
					is_click_page_type = false;// 结束点击
				}
				// 1 开始点击/滑动时调用
			}
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			public void onPageSelected(int position) {
				// 切换此页面会更新数据
				try {
					// After a top-button tap, slidePager has already run, so it is skipped here to
					// avoid a second event. For a swipe, currentPager still holds the old index,
					// so slidePager does the full switch.
					if (!is_click_page_type) {
						slidePager(position);// 切换数字position
					}
				} catch (Exception e) {
					LogUtil.printError(e);
				}
			}
		});
		
		// Every pager's item clicks pass straight through to the outer listener, which is read at
		// click time, so a listener set later still receives them.
		firstPager.setOnMyViewListener(new SPListenerHolder.onViewListener() {
			public void onClickItem(String action, String value, int position) {
				if (listener != null) {
					listener.onClickItem(action, value, position);
				}
			}
		});
		secondPager.setOnMyViewListener(new SPListenerHolder.onViewListener() {
			public void onClickItem(String action, String value, int position) {
				if (listener != null) {
					listener.onClickItem(action, value, position);
				}
			}
		});
		thirdPager.setOnMyViewListener(new SPListenerHolder.onViewListener() {
			public void onClickItem(String action, String value, int position) {
				if (listener != null) {
					listener.onClickItem(action, value, position);
				}
			}
		});
		fourthPager.setOnMyViewListener(new SPListenerHolder.onViewListener() {
			public void onClickItem(String action, String value, int position) {
				if (listener != null) {
					listener.onClickItem(action, value, position);
				}
			}
		});
		fifthPager.setOnMyViewListener(new SPListenerHolder.onViewListener() {
			public void onClickItem(String action, String value, int position) {
				if (listener != null) {
					listener.onClickItem(action, value, position);
				}
			}
		});
		// 设置当前页为默认页面
		analyzeDefaultPagerToShow();
	}
	public void analyzeDefaultPagerToShow() {
		// Restores the last page index and falls back to 0 when nothing is saved. SPViewUtil
		// applies the index to the ViewPager and returns the index it actually used, and that
		// value is saved back so the stored setting matches what is shown. The listener is then
		// told about the page as if it had been tapped.
		String value=SettingEntity.loadSettingItem("kihome", "ui", "last-pagenumber");
		if(SPStringUtil.isEmpty(value)){
			currentPager=0;
		}else{
			currentPager=SPStringUtil.toInteger(value);
		}
		currentPager=SPViewUtil.analyzeDefaultPagerToShow(vp_container,currentPager);
		SettingEntity.saveSettingItem("kihome", "ui",
				"last-pagenumber", ""+currentPager);
		page_type_bar.switchToPageAt(currentPager);
		if(listener!=null){
			listener.onClickItem("event-page-singleclick", "", currentPager);
		}
	}
	private void updatePagers() {
		SPViewUtil.updatePagers(pagerList, currentPager);
	}
	/**
	 * Negative or unchanged indices are ignored. Media on page 0 or 1 is stopped before that page
	 * is left; then the ViewPager, currentPager and the saved setting are updated. For example,
	 * sliding from 0 to 3 stops the video page, saves "3" and sends event-page-singleclick with
	 * position 3.
	 */
	public void slidePager(int pageIndex) {
		if (pageIndex<0) {
			return;
		}
		if (pageIndex==currentPager) {
			return;
		}
		// 切换页面之前
		if (currentPager==0) {
			stopAllByVideoPage();
		}
		if (currentPager==1) {
			stopAllByPicturePage();
		}
		int pageOld = currentPager;
		vp_container.setCurrentItem(pageIndex);
		currentPager = pageIndex;
		SettingEntity.saveSettingItem("kihome", "ui",
				"last-pagenumber", ""+currentPager);
		
		SPViewUtil.slideToPager(pagerList, currentPager);
		if(listener!=null){
			listener.onClickItem("event-page-singleclick", "", pageIndex);
		}
	}
	/**
	 * Tapping the button of the page already shown scrolls that page to the top; any other index
	 * marks the coming onPageSelected as already handled, then switches.
	 */
	public void clickTopButton(int pageIndex) {
		if (pageIndex == currentPager) {
			goTop(pageIndex);
		} else {
			is_click_page_type = true;
			slidePager(pageIndex);
		}
	}
	public void goTop(int pageIndex) {
		if (pagerList == null) {
			return;
		}
		if (pagerList.size() < pageIndex) {
			return;
		}
		// Only a pager that is a VoiceRulePager reacts; a pager of any other type is left as it
		// is.
		BasePager basePager = pagerList.get(pageIndex);
		if (basePager instanceof VoiceRulePager) {
			((VoiceRulePager) basePager).goTop();
		}
	}
	private void prevHandle() {
		if (paragraph_list_by_video == null) {
			ToastUtil.show("\n切换未成功 errcode=A1\n");
			return;
		}
		// MyUtil.prevSeq derives the target index from the current index and the list size.
		// Reaching 0 shows a "first item" toast, but the move is still applied.
		int seq_to_set = MyUtil.prevSeq(seq_selected_video,
				paragraph_list_by_video.size());// seq为0则不动
		if (seq_to_set == 0) {
			ToastUtil.show("\n到第一个了\n");
		}
		switchHandle(seq_to_set);
	}
	private void nextHandle() {
		if (paragraph_list_by_video == null) {
			ToastUtil.show("\n切换未成功 errcode=A1\n");
			return;
		}
		int seq_to_set = MyUtil.nextSeq(seq_selected_video,
				paragraph_list_by_video.size());
		// The last valid index is size minus 1; reaching it shows a "last item" toast, but the
		// move still goes through.
		if (seq_to_set == paragraph_list_by_video.size() - 1) {
			ToastUtil.show("\n到最后一个了\n");
		}
		switchHandle(seq_to_set);
	}
	private void moveHandle(int seq_to_set) {
		switchHandle(seq_to_set);
	}
	private void switchHandle(int seq_to_set) {
		// The index is stored only when MyUtil.isValidListAndSeq accepts it together with the
		// list; otherwise toast code A2 is shown and the selection stays unchanged.
		if (!MyUtil.isValidListAndSeq(paragraph_list_by_video, seq_to_set)) {
			ToastUtil.show("\n切换未成功 errcode=A2\n");
			return;
		}
		// 赋值
		this.seq_selected_video = seq_to_set;
	}
	// 自动播放
	public void updateAudioOnceManageEntity() {
		// 音频播放部分
		if (audio_once_entity == null) {
			// The entity is created once and then reused; a reused entity first has its download
			// and playback stopped and its state reset.
			audio_once_entity = new AudioManageNewEntity();
			audio_once_entity.parent_activity = parent_activity;
		} else {
			audio_once_entity.stopDownload();
			audio_once_entity.stopAudioPlay();
			audio_once_entity.statInit();
		}
		audio_once_entity.is_audio_sample = false;
		audio_once_entity
				.setMyListener(new AudioManageNewEntity.onMyListener() {
					@Override
					public void onNotifyStartHandleExampleAt(int seq_selected) {
						// 开始前
					}
					@Override
					public boolean onNotifyCompleteAt(int seq_selected) {
						return true;
					}
					@Override
					public void onStartDownloadOneAudioFile(int seq_arrive) {
					}
					@Override
					public void onFinishDownloadOneAudioFile(int seq_arrive) {
					}
					@Override
					public void onFailureDownloadOneAudioFile(int seq_arrive) {
					}
					@Override
					public void onMemoryNotEnough() {
					}
					@Override
					public void onNotifyDataSetChangedByAudioManage() {
					}
					@Override
					public void onTimerHandler(int timer_seq) {
					}
					@Override
					public void onPosition(int during, int progress, int seq) {
					}
				});
		// The play list is reset by makeParagraphListAudio before it is handed over, and
		// is_all_cycle is set before clickPlayOrPause(0) starts from index 0.
		audio_once_entity.updateEntity();
		makeParagraphListAudio();
		audio_once_entity.is_all_cycle = true;
		audio_once_entity.paragraph_list = paragraph_list_auto_audio;
		audio_once_entity.clickPlayOrPause(0);
	}
	/**
	 * The same list object is cleared and reused rather than replaced, so any holder of that
	 * reference sees the cleared contents.
	 */
	public void makeParagraphListAudio() {
		if (this.paragraph_list_auto_audio == null) {
			this.paragraph_list_auto_audio = new ArrayList<ParagraphBean>();
		} else {
			this.paragraph_list_auto_audio.clear();
		}
	}
	/**
	 * Only the video and picture pagers are asked, when currentPager equals WordGroupHomeView's
	 * Page_0 or Page_1; returning false leaves the back key to the caller.
	 */
	public boolean handleWhenBackKeydown() {
		if (currentPager == WordGroupHomeView.Page_0) {
			return firstPager.handleWhenBackKeydown();
		}
		if (currentPager == WordGroupHomeView.Page_1) {
			return secondPager.handleWhenBackKeydown();
		}
		return false;
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_search) {
			clickSearch();
		}
	}
	// 跳转语音搜索
	private void clickSearch() {
		SPViewUtil.openVoiceSearchActivity(parent_activity,"");
	}
	/**
	 * Each helper checks pagerList first, so this does nothing before the pagers are built.
	 */
	public void stopAll() {
		stopAllByVideoPage();
		stopAllByPicturePage();
		stopAllBySpecialtyPage();
	}
	public void stopAllByVideoPage() {
		if (pagerList == null || pagerList.size()==0) {
			return;
		}
		// The cast relies on initPagerList placing ModuleVideoPager at index 0.
		ModuleVideoPager moduleVideoPager=(ModuleVideoPager) pagerList.get(0);
		if(moduleVideoPager!=null) {
			moduleVideoPager.stopAll();
		}
	}
	public void stopAllByPicturePage() {
		if (pagerList == null) {
			return;
		}
		if (pagerList != null && pagerList.size() >= 2) {
			SubjectPicturePager subjectPicturePager=((SubjectPicturePager) pagerList.get(1));
			if(subjectPicturePager!=null){
				subjectPicturePager.stopAll();
			}
		}
	}
	public void stopAllBySpecialtyPage() {
		if (pagerList == null) {
			return;
		}
		// Slot 3 is tested with instanceof before the cast, so this acts only when that slot holds
		// a ModuleQAPager.
		if (pagerList != null && pagerList.size() >= 4
				&& pagerList.get(3) instanceof ModuleQAPager) {
			ModuleQAPager moduleQAPager=((ModuleQAPager) pagerList.get(3));
			if(moduleQAPager!=null){
				moduleQAPager.stopAll();
			}
		}
	}
	/**
	 * Every pager except the visible one is told that a new activity is opening, and is marked for
	 * a UI update. Each slot is cast to the type initPagerList placed at that index.
	 */
	public void handleWhenOpenNewActivity() {
		if (pagerList == null) {
			return;
		}
		// 抽取pager
		if (pagerList != null && pagerList.size() >= 0 && currentPager != 0) {
			ModuleVideoPager pager00=  ((ModuleVideoPager) pagerList.get(0));
			if(pager00!=null){
				pager00.handleWhenOpenNewActivity();
				pager00.is_need_update_ui=true;// 关键语句
			}
		}
		if (pagerList != null && pagerList.size() >= 1
				&& currentPager != 1) {
			SubjectPicturePager pager01 = ((SubjectPicturePager) pagerList.get(1));
			if(pager01!=null){
				pager01.handleWhenOpenNewActivity();
				pager01.is_need_update_ui=true;// 关键语句
			}
		}
		if (pagerList != null && pagerList.size() >= 2
				&& currentPager != 2) {
			KiMapPager pager02 = ((KiMapPager) pagerList.get(2));
			if(pager02!=null){
				pager02.handleWhenOpenNewActivity();
				pager02.is_need_update_ui=true;// 关键语句
			}
		}

		if (pagerList != null && pagerList.size() >= 3
				&& currentPager != 3) {
			SubjectArticlePager pager03 = ((SubjectArticlePager) pagerList.get(3));
			if(pager03!=null){
				pager03.handleWhenOpenNewActivity();
				pager03.is_need_update_ui=true;// 关键语句
			}
		}

		if (pagerList != null && pagerList.size() >= 4
				&& currentPager != 4) {
			MineHomePager pager04 = ((MineHomePager) pagerList.get(4));
			if(pager04!=null){
				pager04.handleWhenOpenNewActivity();
				pager04.is_need_update_ui=true;// 关键语句
			}
		}
	}
	/**
	 * Pauses every pager, then runs handleWhenOpenNewActivity for the hidden ones; an exception is
	 * logged as text and not rethrown.
	 */
	public void onPause() {
		// pagerList有可能未被初始化
		try {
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
	public void onDestroy() {
		if (pagerList != null) {
			for (BasePager pager : pagerList) {
				pager.onDestroy();
			}
		}
	}

	public void updateData() {
	}
	/**
	 * The stored listener is read at each event, so it can be set before or after the pagers are
	 * built.
	 */
	public void setOnMyListener(SPListenerHolder.onViewListener listener) {
		this.listener = listener;
	}
	private void clickShowDetail(int seq) {
		
	}
}
