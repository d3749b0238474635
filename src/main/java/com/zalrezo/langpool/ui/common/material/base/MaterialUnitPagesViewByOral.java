/*
 * Hosts three swipeable sub-pages (a video pager, a content pager and a book pager) inside a
 * ViewPager with a page nav bar, for one material unit. Callers set the public fields, then call
 * updateUI, which inflates the layout once, sets up the nav bar and builds the pager list on first
 * use. Each later update copies the unit's data into the sub-pages and refreshes them through
 * SPViewUtil. Page changes come from swipes or nav-bar clicks and all pass through slidePager,
 * which keeps currentPager, the ViewPager and the nav bar in step. Lifecycle calls are forwarded
 * to every sub-page.
 */
package com.zalrezo.langpool.ui.common.material.base;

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
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPPageNavBar;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.MaterialUnitContentPager;
import com.zalrezo.langpool.ui.common.material.MaterialUnitVideoPager;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.ui.language.book.BookChapterView;
import com.zalrezo.langpool.ui.language.book.BookHomePager;
import com.zalrezo.langpool.ui.language.search.MaterialSearchBookPager;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MaterialUnitPagesViewByOral extends RelativeLayout implements View.OnClickListener{

	public Activity parent_activity;

	private SPPageNavBar page_type_bar;
	private ViewPager vp_container;
	private List<BasePager> pagerList;

	public String material_id, material_title;
	public List<ParagraphBean> paragraph_list, paragraph_list_by_video, paragraph_list_by_web;
	/**
	 * Zero-based pager index; the default 1 opens the content pager (index 0 is video, 2 the book
	 * pager).
	 */
	public int currentPager = 1;

	public MaterialUnitVideoPager firstPager;
	public MaterialUnitContentPager secondPager;
	private MaterialUnitWebPager thirdPagerByWeb;
	private MaterialSearchBookPager thirdPagerByBookSearch;
	private BookHomePager thirdPagerByBookHome;
	private ParagraphAreaView.onSnapshotListener snapshotlistener;

	private onMyListener listener;

	//是否是点击底部的 PageType 导致的页面滑动
	private boolean is_click_page_type;

	public String subject_selected;
	public String moduleName_selected;
	public String video_url_selected;
	public String categoryID_selected;


	/**
	 * Decides the third pager when initPagerList first runs: a non-empty value builds the book
	 * search pager, and an empty one builds the book home pager.
	 */
	public String book_search_text = "水";

	public MaterialUnitPagesViewByOral(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public MaterialUnitPagesViewByOral(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaterialUnitPagesViewByOral(Context context) {
		super(context);
	}

	public void setTitle(String time) {
	}

	/**
	 * Any exception from inflating or updating is logged and swallowed, so a failed refresh leaves
	 * the view as it was.
	 */
	public void updateUI(){
		try {
			// vp_container stays null until the layout is inflated, so it marks whether initUI has
			// already run.
			if(vp_container == null){
				initUI();
			}

			updatePageTypeBar();

			updatePagerList();
		}catch (Exception e){
			LogUtil.printError(e.toString());
		}
	}

	public void initUI(){
		LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.page_view_with_title, this);
		page_type_bar = (SPPageNavBar) findViewById(R.id.page_type_bar);
		vp_container = (ViewPager) findViewById(R.id.vp_selected);
	}

	/**
	 * Needs initUI to have run first, since page_type_bar comes from the inflated layout.
	 */
	private void updatePageTypeBar(){
		//当前的父Activity对象，给 subview 调用
		page_type_bar.parent_activity = parent_activity;

		//设置页面数量
		page_type_bar.page_count = 1;

		//默认显示第一页
		page_type_bar.page_selected = 1;

		//点击子页面的回调
		page_type_bar.setOnMyListener(new SPPageNavBar.onMyListener() {
			@Override
			public void onClickPageAt(int position) {
			}
		});

		//更新页面数量、开关按钮状态、设置按钮点击监听
		page_type_bar.updateUI();
	}

	/**
	 * Pushes the current unit data into each sub-page and flags it for refresh, then lets
	 * SPViewUtil update the pagers for currentPager. The pagers must already exist, which the lazy
	 * initPagerList call ensures.
	 */
	public void updatePagerList(){
		if(pagerList == null)
			initPagerList();

		//更新 video 子页面
		firstPager.material_id = this.material_id;
		firstPager.paragraph_list = this.paragraph_list_by_video;
		firstPager.video_url_selected = this.video_url_selected;
		firstPager.is_need_update_ui = true;

		secondPager.material_id = material_id;
		secondPager.material_title = material_title;
		secondPager.paragraph_list = paragraph_list;
		secondPager.is_need_update_ui = true;

		// This branch must match the one initPagerList took, because only that third pager was
		// ever created; the other field is still null.
		if(SPStringUtil.isEmpty(book_search_text)){
			thirdPagerByBookHome.parent_activity = parent_activity;
			thirdPagerByBookHome.is_material_embedded = true;		//book.home 如果是嵌入到素材单元页面，需要调用该函数。
			thirdPagerByBookHome.is_need_update_ui = true;
		}else{
			thirdPagerByBookSearch.parent_activity = parent_activity;
			thirdPagerByBookSearch.search_source_keys = book_search_text;
			thirdPagerByBookSearch.is_need_update_ui = true;

		}

		updatePagers();
	}

	/**
	 * Builds the pagers once, in adapter order video, content, then book. It then wires the swipe
	 * listener and callbacks and picks the starting page. It needs parent_activity and the
	 * inflated vp_container to be set beforehand.
	 */
	public void initPagerList(){
		if(pagerList != null)
			return;

		pagerList = new ArrayList<>();

		firstPager = new MaterialUnitVideoPager(parent_activity);
		secondPager = new MaterialUnitContentPager(parent_activity);

		pagerList.add(firstPager);
		pagerList.add(secondPager);
		firstPager.parent_activity = parent_activity;
		secondPager.parent_activity = parent_activity;

		if(SPStringUtil.isEmpty(book_search_text)){
			//初始化 book_home 子页面
			thirdPagerByBookHome = new BookHomePager(parent_activity);
			pagerList.add(thirdPagerByBookHome);
			thirdPagerByBookHome.parent_activity = parent_activity;

		}else{
			//初始化搜索结果页面
			thirdPagerByBookSearch = new MaterialSearchBookPager(parent_activity);
			pagerList.add(thirdPagerByBookSearch);
			thirdPagerByBookSearch.parent_activity = parent_activity;
		}

		vp_container.setAdapter(new LanguagePagerAdapter(pagerList));
		vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				try {
					// is_click_page_type is set by onClick before it slides the pager, so page
					// changes started from the nav bar are not handled a second time here.
					if(!is_click_page_type)		//如果是点击导致的页面滑动，不再此处再向外回调，否则会导致死循环。
						slidePager(position);
				} catch (Exception e) {
					LogUtil.printError("Error OralUnitView onPageSelected: " + e);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// State 1 is ViewPager's dragging state: a user swipe clears the click flag, so
				// the next onPageSelected is handled here again.
				if(state == 1){
					is_click_page_type = false;
				}
			}
		});

		//设置 video 子页面的监听函数
		firstPager.setOnMyListener(new MaterialUnitVideoPager.onMyListener() {
			@Override
			public String onLoadTitle() {
				return listener != null ? listener.onLoadTitle() : "";
			}

			@Override
			public String onLoadSeqString() {
				return listener != null ? listener.onLoadSeqString() : "";
			}

			@Override
			public int onLoadSelectedWebsItem() {
				return listener != null ? listener.onLoadSelectedWebsItem() : -1;
			}

			@Override
			public boolean onIsSelectedWebsItem(int website_name_id) {
                if (listener != null) {
                    return listener.onIsSelectedWebsItem(website_name_id);
                }
				return false;
			}

			@Override
			public void onClickWebsItem(int website_name_id) {
                if (listener != null) {
                    listener.onClickWebsItem(website_name_id);
                }
			}

		});


		//设置段落区域的截图回调.
		ParagraphAreaView.onSnapshotListener snapshotlistener = SPViewUtil.createSnapshotListner(this.snapshotlistener);
		secondPager.setOnSnapshotListener(snapshotlistener);
		if(SPStringUtil.isEmpty(book_search_text)){
			thirdPagerByBookHome.setOnMyListener(new BookChapterView.onMyListener() {
				@Override
				public void onShowBookIndexSnapshotView(String bookIndexId, String bookNodeId) {
					// Reads the field when the callback fires, so a listener set after
					// initPagerList is still used here.
					if (MaterialUnitPagesViewByOral.this.snapshotlistener != null) {
						MaterialUnitPagesViewByOral.this.snapshotlistener.onClickOpenBookIndexSnapshot(bookIndexId, bookNodeId);
					}
				}
			});
		}else{
			thirdPagerByBookSearch.setOnSnapshotListener(snapshotlistener);
		}

		analyzeDefaultPagerToShow();
	}

	/**
	 * SPViewUtil picks the starting index from vp_container and the current value, and the nav bar
	 * is then moved to match.
	 */
	public void analyzeDefaultPagerToShow(){
		currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container, currentPager);

		//滚动对应的 page_type_bar 到当前页面索引 index
		page_type_bar.switchToPageAt(currentPager);
	}

	private void updatePagers(){
		SPViewUtil.updatePagers(pagerList, currentPager);
	}

	/**
	 * Selecting the page that is already current does nothing. Otherwise it moves the ViewPager,
	 * records the new index, lets SPViewUtil react to the slide and moves the nav bar. For
	 * example, after a click on tv_third with currentPager 1, all three are moved to index 2.
	 */
	public void slidePager(int index){
		if(index == currentPager){

		}else{
			//滚动 vp_container 到当前页面索引 index
			vp_container.setCurrentItem(index);
			currentPager = index;

			SPViewUtil.slideToPager(pagerList, currentPager);

			//滚动对应的 page_type_bar 到当前页面索引 index
			page_type_bar.switchToPageAt(currentPager);
		}
	}

	/**
	 * Tapping the active tab goes to goTop instead of switching pages.
	 */
	public void clickTopButton(int index){
		if(index == currentPager){			//表示点击的是当前的, 就回到顶部
			goTop(index);
		}else{
			slidePager(index);
		}
	}

	public void goTop(int pagerIndex){
		// Ignores calls made before the pagers exist or with an index past the list; with three
		// pagers, index 3 returns here.
		if(pagerList == null || pagerList.size() <= pagerIndex) return;

		BasePager pager = pagerList.get(pagerIndex);

	}



	//点击底部浮动条回调
	@Override
	public void onClick(View view) {
		// Each nav-bar view maps to a fixed pager index, 0 to 2, in the order the pagers were
		// added.
		switch (view.getId()){
			case R.id.tv_first:
				is_click_page_type = true;
				clickTopButton(0);
				break;
			case R.id.tv_second:
				is_click_page_type = true;
				clickTopButton(1);
				break;
			case R.id.tv_third:
				is_click_page_type = true;
				clickTopButton(2);
				break;
		}
	}

	/**
	 * Before initPagerList has run there are no pagers, so this and the other two lifecycle
	 * methods do nothing.
	 */
	public void onPause() {
		if (pagerList == null) return;

		for (BasePager pager : pagerList) {
			if (pager == null)
				continue;
			pager.onPause();
		}
	}

	public void onResume() {
		if (pagerList == null) return;

		for (BasePager pager : pagerList) {
			if (pager == null)
				continue;
			pager.onResume();
		}
	}

	public void onDestroy() {
		if (pagerList == null) return;

		for (BasePager pager : pagerList) {
			if (pager == null)
				continue;
			pager.onDestroy();
		}
	}

	public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener l) {
		this.snapshotlistener = l;
	}

	public void setOnMyListener(onMyListener l){
		this.listener = l;
	}

	/**
	 * Supplies the video pager with the title, the sequence string and the web-item selection
	 * state of the outer screen, and receives its web-item clicks.
	 */
	public interface onMyListener{

		//加载字幕选中的网站名称，显示在文章页面的小标签处
		int onLoadSelectedWebsItem();

		//加载传入的链接地址是否选中
		boolean onIsSelectedWebsItem(int website_name_id);

		//加载传入的单选链接.
		void onClickWebsItem(int website_name_id);

		//加载选中的素材标题
		String onLoadTitle();

		//加载选中的素材的序列串
		String onLoadSeqString();

	}
}
