/*
 * Shows two swipeable pages of sentence categories, a basic level and a more advanced level, under
 * a title, a captioned tab bar and a text-less indicator bar. The first updateUI inflates the
 * layout, and every updateUI refreshes the title and both bars and then builds or refreshes the
 * pagers. The selected index currentPager is kept in step across the ViewPager, both bars and a
 * per-subject setting ("sentencevideo-index" / "last-pagenumber"), so the view reopens on the last
 * page used. Item clicks from either pager pass through clickItem to the listener given to
 * setOnMyViewListener. The pause, resume and destroy calls are passed on to every pager.
 */
package com.zalrezo.langpool.ui.language.oral;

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
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPPageNavBar;
import com.zalrezo.langpool.ui.common.SPPageNavBarByText;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 有趣视频学句子 - 首页
 */

public class SentenceCategoryHomeView extends RelativeLayout implements View.OnClickListener{

	private TextView tv_title;
	
	private RelativeLayout rl_title;

	private ViewPager vp_container;

	/**
	 * Used when no page index has been saved yet.
	 */
	private int Default_Page = 0;
	/**
	 * Basic_Page and More_Page are positions in pagerList and match the order in which
	 * initPagerList adds the pagers and the order of the tab captions.
	 */
	public static int Basic_Page = 0;
	public static int More_Page = 1;

	private SPPageNavBarByText page_nav_bar;

	private SPPageNavBar page_nav_line;

	private List<BasePager> pagerList;
	
	public SentenceCategoryPager basicPager;

	private SentenceCategoryPager morePager;

	public String source_type;

	public int currentPager = Default_Page;

	public Activity parent_activity;

	/**
	 * Set when a tab click moves the pager, so the page-selected callback that follows does not
	 * run slidePager a second time. It is cleared again when the user starts a drag.
	 */
	private boolean is_click_page_nav;

	private SPListenerHolder.onViewListener viewListener;


	public SentenceCategoryHomeView(Context context) {
		super(context);
	}

	public SentenceCategoryHomeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SentenceCategoryHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * 更新主界面部件，首次调用时初始化界面
	 */
	public void updateUI() {
		// vp_container stays null until initUI runs, so it marks the first call. The later steps
		// use the views that initUI finds. Exceptions are only printed, so a failure stops the
		// remaining steps for this call.
		try {
			if (vp_container == null) {
				initUI();
			}

			updateTitle();
			updatePageTypeBar();

			updatePagerList();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initUI() {
		// The inflated layout must contain rl_title, tv_title, page_nav_bar, page_nav_line and
		// vp_selected, or the casts and fields below end up null.
		LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.word_review_home_view, this);

		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		tv_title = (TextView) findViewById(R.id.tv_title);
		page_nav_bar = (SPPageNavBarByText) findViewById(R.id.page_nav_bar);

		page_nav_line = (SPPageNavBar) findViewById(R.id.page_nav_line);
		vp_container = (ViewPager) findViewById(R.id.vp_selected);
	}

	public void updateTitle() {
		if (tv_title == null) {
			return;
		}

		tv_title.setText("有趣视频学句子");
	}
	
	private void updatePageTypeBar() {
		if (page_nav_bar == null) {
			return;
		}

		if (page_nav_line == null) {
			return;
		}

		page_nav_bar.parent_activity = parent_activity;

		// Must agree with the two captions below and with the two pagers in pagerList.
		page_nav_bar.page_count =  2;

		List<String> page_caption_list = new ArrayList<>();
		page_caption_list.add("初级句子");
		page_caption_list.add("提高级句子");

		page_nav_bar.page_caption_list = page_caption_list;
		page_nav_bar.is_greenbk_whiteselected = true;
		// A click on the tab that is already selected scrolls that page to the top, and a click on
		// another tab switches pages.
		page_nav_bar.setOnMyListener(new SPPageNavBarByText.onMyListener() {
			@Override
			public void onClickPageAt(int index) {
				clickTopButton(index);
			}
		});

		// On the first updateUI this is still Default_Page, because the pagers and the saved page
		// are loaded afterwards. analyzeDefaultPagerToShow then corrects both bars directly.
		page_nav_bar.page_selected = currentPager;
		page_nav_bar.updateUI();

		//初始化第二个导航条
		this.page_nav_line = (SPPageNavBar) findViewById(R.id.page_nav_line);
		// This second bar shows position only (no text) for the same two pages.
		this.page_nav_line.parent_activity = parent_activity;
		this.page_nav_line.is_need_text = false;
		this.page_nav_line.page_count = 2;
		this.page_nav_line.page_selected = currentPager;
		this.page_nav_line.updateUI();
	}
	
	public void updatePagerList() {
		if (pagerList == null) {
			initPagerList();
		}

		// Settings are pushed again on every call, including from onResume. is_need_update_ui asks
		// each pager to redraw: index 0 loads "oral-basiclevel" and index 1 loads
		// "oral-morelevel".
		basicPager.parent_activity   = parent_activity;
		basicPager.is_need_update_ui = true;

		basicPager.source_type = "oral-basiclevel";
		basicPager.title_suffix = "初级句子";

		morePager.parent_activity   = parent_activity;
		morePager.is_need_update_ui = true;

		morePager.source_type = "oral-morelevel";
		morePager.title_suffix = "提高级句子";

		SPViewUtil.updatePagers(pagerList, currentPager);
	}
	
	public void initPagerList() {
		// pagerList doubles as the "already built" marker, so the adapter and listeners are
		// attached only once.
		if (pagerList != null) {
			return;
		}
		pagerList = new ArrayList<>();

		basicPager = new SentenceCategoryPager(parent_activity);
		morePager  = new SentenceCategoryPager(parent_activity);

		// The order of these adds fixes the page indices: 0 is basic and 1 is more.
		pagerList.add(basicPager);
		pagerList.add(morePager);

		vp_container.setAdapter(new LanguagePagerAdapter(pagerList));
		vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					   @Override
					   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					   }

					   @Override
					   public void onPageSelected(int position) {

						   try {
							   // A change started by a tab click has already been handled by
							   // slidePager. A swipe reaches here with the flag cleared and brings
							   // currentPager, both bars and the saved setting into line.
							   if (is_click_page_nav) {
								   return;
							   }

							   slidePager(position);

						   } catch (Exception e) {
							   LogUtil.printError(e);
						   }

					   }

					   @Override
					   public void onPageScrollStateChanged(int state) {
						   // Each manual drag re-enables syncing for swipes, even when the last
						   // page change came from a click.
						   if (state == ViewPager.SCROLL_STATE_DRAGGING) {
							   //开始拖动时重置点击标记为false
							   is_click_page_nav = false;
						   }

					   }


				   });
		
		// Both pagers send their clicks to the same handler, so the outer listener receives the
		// event code and position but not which pager sent them.
		basicPager.setOnMyViewListener(new SPListenerHolder.onViewListener() {

			@Override
			public void onClickItem(String event_code, String param, int pos) {
				clickItem(event_code, param, pos);
			}
		});

		morePager.setOnMyViewListener(new SPListenerHolder.onViewListener() {

			@Override
			public void onClickItem(String event_code, String param, int pos) {
				clickItem(event_code, param, pos);
			}
		});

		analyzeDefaultPagerToShow();

	}
	
	public void analyzeDefaultPagerToShow() {

		//读取上次打开的页，没有记录则使用默认页
		String read_itemtag = SettingEntity.loadSettingItem(SettingEntity.loadSubject(), "sentencevideo-index", "last-pagenumber");
		if (SPStringUtil.isEmpty(read_itemtag)){
			currentPager = Default_Page;
		} else {
			currentPager = SPStringUtil.toInteger(read_itemtag);
		}

		// SPViewUtil decides the final index from vp_container and the requested one, and that
		// result is what gets saved and shown.
		currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container, currentPager);

		// Writing the value back keeps the stored page equal to the page shown, even when none had
		// been saved.
		SettingEntity.saveSettingItem(SettingEntity.loadSubject(), "sentencevideo-index", "last-pagenumber", "" + currentPager);

		if (page_nav_bar != null) {
			page_nav_bar.updateColorOfPageBar(currentPager);
		}

		if (page_nav_line != null) {
			page_nav_line.switchToPageAt(currentPager);
		}
	}
	
	public void slidePager(int page_index) {
		
		// Negative indices are ignored. So is the page already shown, which avoids a redundant
		// save and refresh.
		if (page_index < 0) {
			return;
		}

		if (page_index == currentPager) {
			return;
		}

		// This runs before currentPager changes, so while the pager moves, currentPager still
		// holds the old page.
		vp_container.setCurrentItem(page_index);

		currentPager = page_index;

		SPViewUtil.slideToPager(pagerList, currentPager);


		//主导航条设置移动位置
		if (page_nav_bar != null) {
			page_nav_bar.updateColorOfPageBar(currentPager);
		}

		if (page_nav_line != null) {
			page_nav_line.switchToPageAt(currentPager);
		}

		// Saved on every switch so the next open restores this page.
		SettingEntity.saveSettingItem(SettingEntity.loadSubject(), "sentencevideo-index", "last-pagenumber", "" + currentPager);

		updateTitle();
	}

	public void clickTopButton(int button_index) {

		// Unlike clickNavButton, this sets is_click_page_nav before sliding.
		if (button_index == currentPager) {
			goTop(button_index);
		} else {
			is_click_page_nav = true;
			slidePager(button_index);
		}
	}

	public void goTop(int button_index) {

		// An index past the end of pagerList is ignored. Both branches make the same cast, which
		// holds for the two SentenceCategoryPager instances built in initPagerList.
		if (pagerList == null || pagerList.size() <= button_index) {
			return;
		}

		BasePager goSentencePager = pagerList.get(button_index);

		if (button_index == Basic_Page) {
			((SentenceCategoryPager) goSentencePager).goTop();
		} else if (button_index == More_Page) {
			((SentenceCategoryPager) goSentencePager).goTop();
		}
	}

	public void clickNavButton(int button_index) {

		if (button_index == currentPager) {
			goTop(button_index);
		} else {
			slidePager(button_index);
		}
	}


	//点击句子
	public void clickItem(String event_code, String param, int pos) {
		// The event code is passed through SPStringUtil.checkNull before forwarding. Nothing
		// happens when no listener is set.
		String ec = SPStringUtil.checkNull(event_code);

		if (viewListener != null) {
			viewListener.onClickItem(ec, param, pos);
		}
	}

	public void handleWhenOpenNewActivity() {
		if (pagerList == null) {
			return;
		}


	}

	@Override
	public void onClick(View v) {
		int view_id = v.getId();
		switch (view_id) {

			default:
				break;
		}
	}
	
	public void stopAll() {
	}

	public void onPause() {
		try {
			// A pager that throws stops the loop, so later pagers are not paused. The error is
			// only logged.
			stopAll();

			if (pagerList != null) {
				for (BasePager pager: pagerList) {
					pager.onPause();
				}
			}
		} catch (Exception e) {
			LogUtil.printError(e.toString());
		}
	}
	
	public void onResume() {
		try {
			if (pagerList != null) {
				// Does nothing until the pagers exist. Otherwise it re-applies the pager settings
				// and then resumes each pager.
				updatePagerList();

				for (BasePager pager: pagerList) {
					pager.onResume();
				}
			}
		} catch (Exception e) {
			LogUtil.printError(e);
		}
	}
	
	public void onDestroy() {
		// Not wrapped in try, so an exception from a pager propagates to the caller.
		if (pagerList != null) {
			for (BasePager pager: pagerList) {
				pager.onDestroy();
			}
		}
	}
	
	/**
	 * Receives clickItem's forwarded events from both pagers.
	 */
	public void setOnMyViewListener(SPListenerHolder.onViewListener listener) { 
		viewListener = listener;
	}

}
