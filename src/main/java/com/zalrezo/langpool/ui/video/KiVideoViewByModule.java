/*
 * Hosts a ViewPager holding a single ModuleVideoPager page. It pushes the selected subject, module
 * and category into that page and forwards lifecycle calls to it. updateUI inflates the layout
 * once and builds the pager list on first use; later calls only flag the page for a UI update. It
 * then copies the selection into the page, asks SPViewUtil to update the pagers at currentPager,
 * and checks whether a subject archive needs downloading. onPause stops playback, pauses each page
 * and resets the first page when currentPager is not 0. Clicks go to parent_activity or the
 * registered listeners, so parent_activity must be set before updateUI.
 */
package com.zalrezo.langpool.ui.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.data.update.NetworkUpdateEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.ki.KiHomeActivity;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.ui.language.middle.SwitchHomeActivity;
import com.zalrezo.langpool.ui.language.search.FindActivity;
import com.zalrezo.langpool.ui.language.search.VoiceSearchHomeActivity;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程界面
 *
 */
public class KiVideoViewByModule extends RelativeLayout implements View.OnClickListener {

	private ViewPager vp_container;
	/**
	 * While false, page selections from swipes are passed to slidePager; it is set back to false
	 * whenever a drag starts.
	 */
	private boolean is_click_page_nav;// 是否点击导航切换页面
	/**
	 * Static, so every instance shares it; it starts at 1 but is reset to 0 by
	 * analyzeDefaultPagerToShow when the pager list is first built.
	 */
	public static int currentPager = 1;// 当前页面的位置(下标从0开始)
	private List<BasePager> pagerList;

	private ModuleVideoPager firstPager;

	private onMyListener listener;// 监听器
	private SPListenerHolder.onViewListener viewListener;//监听器

	public String subject_selected = "";
	public String moduleName_selected = "";
	public String categoryID_selected = "";
	public Activity parent_activity;
	public boolean is_mainpage_video = false;

	public KiVideoViewByModule(Context context) {
		super(context);
	}

	public KiVideoViewByModule(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KiVideoViewByModule(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The order matters: initUI must run before updatePagerList, because initPagerList sets the
	 * adapter on vp_container.
	 */
	public void updateUI(){//刷新界面
		try {
			if(vp_container ==null){
				initUI();
			}

			updateData();

			updatePagerList();

			checkNetworkUpdate();

		} catch (Exception e) {
			LogUtil.printError(e);
		}
	}

	public void updateData() {

	}

	public void refreshDataAndUI() {
	}

	public void refreshWordNavigationView() {
	}

	public void clickNavButton() {
	}

	public void initUI() {
		if (vp_container != null) {
			return;
		}
		// Inflating into this makes the ViewPager a child of this view; a non-null vp_container
		// marks the layout as already built.
		LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.ki_video_view_bymodule, this);
		vp_container = (ViewPager) findViewById(R.id.vp_selected);
	}

	/**
	 * 网络是否需要更新？
	 */
	public void checkNetworkUpdate() {
		// Checks the archive by a fixed file name, and when an update is needed starts the
		// download through parent_activity.
		boolean is_need_update = NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-enho.zip");
		if(is_need_update){
			KiHomeActivity.downloadSubjectFile(parent_activity, "ccee-enho.zip");
		}
	}

	/**
	 * 刷新集合数据
	 */
	public void updatePagerList() {
		// The first call builds the list and its page. Later calls mark firstPager so it redraws.
		// Either way, the selection fields are copied into the page afterwards.
		if (pagerList == null) {
			initPagerList();
		}else{
			firstPager.is_need_update_ui = true;
		}

		firstPager.subject_selected = subject_selected;
		firstPager.moduleName_selected = moduleName_selected;
		firstPager.categoryID_selected = categoryID_selected;
		firstPager.is_mainpage_video = is_mainpage_video;
		// Runs right after initPagerList has reset currentPager, so on the first call this targets
		// index 0.
		SPViewUtil.updatePagers(pagerList, currentPager);
	}

	/**
	 * 初始化集合
	 */
	public void initPagerList() {
		if (pagerList != null) {
			return;
		}

		pagerList = new ArrayList<BasePager>();
		// The list holds only this one page, so index 0 is the only valid position.
		firstPager = new ModuleVideoPager(parent_activity);
		pagerList.add(firstPager);
		firstPager.parent_activity = parent_activity;
		vp_container.setAdapter(new LanguagePagerAdapter(pagerList));
		vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			/**
			 * 当页面滑动过程中的回调，position表示当前的页面，positionOffset表示滑动比例0~1，
			 * positionOffsetPixels表示滑动像素
			 */
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			/**
			 * 当页面被选中时的回调
			 */
			@Override
			public void onPageSelected(int position) {
				try {
					if (!is_click_page_nav) {
						slidePager(position);// 根据手势滑动页卡，切换页面
					}
				} catch (Exception e) {
					LogUtil.printError(e);
				}
			}

			/**
			 * 当页面滑动状态改变的回调，state表示滑动状态
			 * 
			 * state == 1 时表示正在滑动，此时 is_click_page_nav=false
			 */
			@Override
			public void onPageScrollStateChanged(int arg0) {
				// ViewPager state 1 is dragging and 0 is idle; a drag always clears the
				// navigation-click flag so the selection that follows is handled as a swipe.
				if (arg0 == 1) {
					is_click_page_nav = false;
				}

				if (arg0 == 0) {
					if (is_click_page_nav) {
						return;
					}
				}
			}
		});

		analyzeDefaultPagerToShow();
	}


	/**
	 * 选择页面
	 */
	public void analyzeDefaultPagerToShow() {
		currentPager = 0;
	}

	/**
	 * 滑动Pager
	 */
	public void slidePager(int page) {
		// Negative positions and the page already current are ignored. Otherwise the pager moves,
		// currentPager is updated, and SPViewUtil is told to switch to that index.
		if(page<0){
			return;
		}

		// 与当前页相同时不切换
		if (page == currentPager) {
			return;
		}

		// 切换到指定页面
		vp_container.setCurrentItem(page);
		currentPager = page;
		SPViewUtil.slideToPager(pagerList, currentPager);
	}

	public void goTop(int seq) {
		if (pagerList != null && pagerList.size() >= seq) {
			return;
		}
	}

	/**
	 * 点击搜索
	 */
	private void clickGoSearch() {
		// Without an activity there is nothing to start the search screen from, so the click is
		// dropped.
		if (parent_activity == null) {
			return;
		}

		Intent intent = new Intent(MyApplication.getContext(), VoiceSearchHomeActivity.class);
		parent_activity.startActivityForResult(intent, 0);
	}

	/**
	 * 点击title
	 */
	private void clickAppName() {
		if (listener != null) {
			listener.onClickFinish();
		}
	}

	/**
	 * 点击知库
	 */
	private void clickKnowledgeDB() {
		if (viewListener != null) {
			// Tells the host view listener to switch, with no value and position 0.
			viewListener.onClickItem("event-switch", "", 0);
		}
	}

	/**
	 * 进到搜索界面
	 */
	private void goSearchUI() {
		Intent intent = new Intent(MyApplication.getContext(), FindActivity.class);
		parent_activity.startActivityForResult(intent, 0);
	}

	private void goSwitchHome() {
		Intent intent = new Intent(MyApplication.getContext(), SwitchHomeActivity.class);
		parent_activity.startActivityForResult(intent, 0);
	}


	/**
	 * 标记第一页需要刷新数据和界面
	 */
	public void needRefreshDataByAll() {
		// Before initPagerList runs, firstPager is null and this does nothing. Otherwise the page
		// is marked to reload its data and redraw.
		if (firstPager != null) {
			firstPager.is_need_update_ui = true;
			firstPager.is_need_refresh_data = true;
		}
	}

	/**
	 * 打开科目界面
	 */
	public void switchSubject() {
		if (viewListener != null) {
			// The host view listener is asked to change the subject; nothing happens if no
			// listener is set.
			viewListener.onClickItem("event-subject-change", "", 0);
		}
	}

	/**
	 * 打开统计
	 */
	public void clickStatistic() {
		SPViewUtil.openStatisticActivity(parent_activity, "");
	}

	public void onClick(View v) {
		try {
			int id = v.getId();
			switch (id) {
				case R.id.rl_switch:
					switchSubject();
					break;
				case R.id.rl_voice_bar:
					clickGoSearch();
					break;
				default:
					break;
			}
		} catch (Exception e) {
			LogUtil.printError(e);
		}
	}

	/**
	 * 页面不显示时，停止控件上运行的资源
	 */
	public void stopAll() {
		stopAllByVideoPage();
	}

	public void stopAllByVideoPage() {
		if (firstPager != null) {
			firstPager.stopAll();
		}
	}

	/**
	 * 打开其它页面时，进行重置界面。
	 */
	public void handleWhenOpenNewActivity() {
		/**
		 * 列表为空
		 */
		if (pagerList == null) {
			return;
		}

		boolean is_open_other_first_url = false;
		// The size check holds for any list, so the first page is reset exactly when currentPager
		// is not 0.
		if (pagerList.size() >= 0) {
			if (currentPager != 0) {
				is_open_other_first_url = true;
			}
		}
		/**
		 * 当前不是第一页时，重置第一页
		 */
		if (is_open_other_first_url) {
			// The cast relies on index 0 being the ModuleVideoPager added in initPagerList.
			ModuleVideoPager pager0 = (ModuleVideoPager) pagerList.get(0);
			if (pager0 != null) {
				pager0.handleWhenOpenNewActivity();
				pager0.is_need_update_ui = true;
			}
		}
	}

	/**
	 * 当onPause的时候
	 */
	public void onPause() {
		try {
			// Video is stopped first, then every page is paused, then the first page is reset if
			// another page was showing.
			stopAll();// 停止Video
			if (pagerList != null) {
				for (BasePager page : pagerList) {
					page.onPause();
				}
			}

			handleWhenOpenNewActivity();
		} catch (Exception e) {
			LogUtil.printError(e.toString());
		}
	}

	public void onResume() {
		if (pagerList == null) {
			return;
		}
		// Each lifecycle call is forwarded to every page; before the list is built there is
		// nothing to forward.
		for (BasePager page : pagerList) {
			page.onResume();
		}
	}

	public void onDestroy() {
		if (pagerList == null) {
			return;
		}
		for (BasePager page : pagerList) {
			page.onDestroy();
		}
	}

	/**
	 * 返回键是否是特殊处理？
	 */
	public boolean handleWhenBackKeydown() {
		boolean result = false;

		return result;
	}

	/**
	 * 设置监听器
	 */
	public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
		this.viewListener = listener;
	}


	/**
	 * 设置监听器
	 */
	public void setOnMyListener(onMyListener listener) {
		this.listener = listener;
	}

	/**
	 * Callbacks for the host, registered through setOnMyListener; clickAppName calls onClickFinish
	 * when a listener is set.
	 */
	public interface onMyListener {
		public void onClickShowHint(String hint);

		public void onPagescroll(String pager);

		public void onShowBookIndexSnapshotView(String type, String percent);// 显示在线预览界面

		public void onShowOralIndexSnapshotView(String type, String percent);// 显示在线预览界面

		public void onShowBookChapterSnapshotView(String phrase);// 显示在线预览界面

		public void onShowOralCategorySnapshotView(String caption);// 显示在线预览界面

		public void onClickExamSubject();// 点击考试科目

		public void onClickFinish();// 点击title(logo)
	}
}
