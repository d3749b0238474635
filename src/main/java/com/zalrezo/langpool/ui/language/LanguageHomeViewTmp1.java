/*
 * Hosts a three-page ViewPager (oral learning, word learning, pronunciation and listening) under a
 * text tab bar and an indicator line, with title-bar buttons for search, the knowledge base and
 * the app name. updateUI inflates the layout once through initUI, syncs both nav bars, then builds
 * the pagers or flags them for refresh; building them also restores the last page from settings.
 * Every page change goes through slidePager, whether it starts from a swipe (onPageSelected) or a
 * tab tap (clickNavButton). slidePager keeps the static currentPager, the saved "last-pagenumber"
 * setting, both nav bars and the pagers in step. The host must forward onPause, onResume and
 * onDestroy, which are passed on to each pager.
 */
package com.zalrezo.langpool.ui.language;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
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
import com.zalrezo.langpool.ui.common.SPPageNavBar;
import com.zalrezo.langpool.ui.common.SPPageNavBarByText;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.middle.MiddleHomePager;
import com.zalrezo.langpool.ui.language.middle.SwitchHomeActivity;
import com.zalrezo.langpool.ui.language.oral.OralReviewPager;
import com.zalrezo.langpool.ui.language.search.FindActivity;
import com.zalrezo.langpool.ui.language.search.VoiceSearchHomeActivity;
import com.zalrezo.langpool.ui.language.tool.SPTitleNavView;
import com.zalrezo.langpool.ui.language.voice.VoicePoolPager;
import com.zalrezo.langpool.ui.language.word.WordHomePager;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class LanguageHomeViewTmp1 extends RelativeLayout implements View.OnClickListener {
	public Activity parent_activity;
	/**
	 * Handed to the tab bar only when the bar is first configured, so changing it after the first
	 * updatePageNavBar call does not reach the bar.
	 */
	public String source_type = "language_home";  //指示页面的来源类型

	/**
	 * Oral_Learn_Page, Word_Learn_Page and Word_Voice_Page are positions in pagerList and the
	 * ViewPager. initPagerList adds the pagers in exactly this order, and
	 * handleWhenOpenNewActivity casts each entry by these positions.
	 */
	public static int Oral_Learn_Page = 0;
	public static int Word_Learn_Page = 1;
	private static int Word_Voice_Page = 2;  //发音听力
	private static int QA_Page = 33;

	private static int Oral_Review_Page = 21;
	private static int Word_Review_Page = 23;

    public static int OralHome_Hot_Page = 0;
    public static int OralHome_Diff_Page = 2;

	/**
	 * Static, so it is shared by every instance of this view. It is also persisted as
	 * "last-pagenumber" and indexes pagerList.
	 */
	public static int currentPager = Word_Learn_Page; //当前的page
	private RelativeLayout rl_title_bar;

	private TextView tv_app;
	private RelativeLayout rl_appname;
	private RelativeLayout rl_more;
	private TextView tv_voice;
	private ImageView iv_voice;
	private ImageView iv_more;
	private RelativeLayout rl_voice_bar;
	private SPTitleNavView title_nav_view;
	private MiddleHomePager OralLearningPager;
	private WordHomePager wordLearningPager;
	/**
	 * Static and created lazily as empty lists by initRelatedFileList. Any instance that calls
	 * isNeedUpdateRelatedFile rewrites downloadfile_list for all instances.
	 */
	private static List<String> relatedfile_list;
	private static List<String> downloadfile_list;
	//listener
	private SPListenerHolder.onViewListener viewListener;
	private onMyListener listener;
	private List<BasePager> pagerList;
	private RelativeLayout rl_top;
	private SPPageNavBarByText page_nav_bar;
	private ViewPager vp_container;
	private SPPageNavBar page_nav_line;
	/**
	 * Set by a tab tap before slidePager runs, so onPageSelected does not call slidePager a second
	 * time for the same change. It is cleared when the user starts a drag (scroll state 1).
	 */
	private boolean is_click_page_nav;
	private List<String> postion_list;
	private WordHomePager wordReviewPager;
	private VoicePoolPager voicePoolPager;
	private OralReviewPager OralReviewPager;

	public LanguageHomeViewTmp1(Context context) {
		super(context);
	}

	public LanguageHomeViewTmp1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LanguageHomeViewTmp1(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * initUI must run first because the nav bars and pagers rely on views found in the inflated
	 * layout. On the first call updatePageNavBar shows the in-memory currentPager, and
	 * analyzeDefaultPagerToShow later corrects it from settings. Any exception is logged rather
	 * than thrown to the host.
	 */
	public void updateUI(){
		try {
			if (vp_container == null) {
				initUI();
			}

			postion_list = new ArrayList<>();
			updatePageNavBar();
			updatePagerList();
		}catch(Exception e){
			LogUtil.printError(e);
		}
	}

	/**
	 * 初始化UI
	 */
	public void initUI(){
		// vp_container doubles as the "already inflated" marker, so repeated calls never inflate
		// the layout twice.
		if(vp_container != null){return;}

		// Inflates with this view as root, so the layout's children are attached here and the
		// findViewById calls below search them.
		View.inflate(MyApplication.getContext(), R.layout.language_home_view_tmp1, LanguageHomeViewTmp1.this);
		rl_top = (RelativeLayout) this.findViewById(R.id.rl_top);
		rl_title_bar = (RelativeLayout) findViewById(R.id.rl_title_bar);

		rl_appname = (RelativeLayout) findViewById(R.id.rl_appname);
		if (rl_appname != null) {
			rl_appname.setOnClickListener(this);
		}
		tv_app = (TextView) findViewById(R.id.tv_app);
		SPViewUtil.underlineTextView(tv_app, true);
		SPViewUtil.boldTextView(tv_app, true);

		rl_voice_bar = (RelativeLayout) findViewById(R.id.rl_voice_bar);
		if (rl_voice_bar != null) {
			rl_voice_bar.setOnClickListener(this);
		}
		iv_voice = (ImageView) findViewById(R.id.iv_voice);
		tv_voice = (TextView) findViewById(R.id.tv_voice);
		SPViewUtil.underlineTextView(tv_voice, true);
		SPViewUtil.boldTextView(tv_voice, true);

		rl_more = (RelativeLayout) findViewById(R.id.rl_more);
		if (rl_more != null) {
			rl_more.setOnClickListener(this);
		}
		iv_more = (ImageView) findViewById(R.id.iv_more);

		vp_container = (ViewPager)findViewById(R.id.vp_selected);
	}


	/**
	 * Both lists start empty, and nothing in this view adds to relatedfile_list. As a result,
	 * isRelatedFile returns false and isNeedUpdateRelatedFile finds nothing until entries are
	 * added.
	 */
	private static void initRelatedFileList(){
		relatedfile_list = new ArrayList<>();

		downloadfile_list = new ArrayList<>();
	}

	/**
	 * file_name must not be null, because equals is called on it. The lookup is a linear scan that
	 * returns true on the first exact, case-sensitive match.
	 */
	public static boolean isRelatedFile(String file_name){
		if(relatedfile_list == null){
			initRelatedFileList();
			if(relatedfile_list == null || downloadfile_list == null){
				return false;
			}
		}

		for(int i=0;i<relatedfile_list.size();i++){
			String file_name_target = SPStringUtil.checkNull(relatedfile_list.get(i));
			if(file_name.equals(file_name_target)){
				return true;
			}
		}
		return false;
	}
	private boolean isNeedUpdateRelatedFile(){
		if(relatedfile_list == null){
			initRelatedFileList();
			if(relatedfile_list == null || downloadfile_list == null){
				return false;
			}
		}

		// Cleared first so the list holds only files found stale by this check. Example: with
		// related files a and b where only b needs an update, the list becomes [b] and the method
		// returns true.
		downloadfile_list.clear();
		for(int i=0;i<relatedfile_list.size();i++){
			String file_name = relatedfile_list.get(i);
			if(NetworkUpdateEntity.isNeedUpdateSubjectFile(file_name)){
				downloadfile_list.add(file_name);
			}
		}
		return downloadfile_list.size()>0;
	}
	//触发下载相关文件
	public void triggerDownloadRelatedFile(){
		// Downloads whatever the last isNeedUpdateRelatedFile call left in the list, so that call
		// must come first; a null or empty list is a no-op.
		if(downloadfile_list == null || downloadfile_list.size() == 0){return;}

		for(int i=0;i<downloadfile_list.size();i++){
			downloadRelatedFile(downloadfile_list.get(i));
		}
	}
	//下载相关文件
	public void downloadRelatedFile(String file_name){
		// Starts one download per file through parent_activity. The success and failure callbacks
		// write an empty debug line, and progress reports are ignored.
		NetworkUpdateEntity.downloadSubjectFile(parent_activity, file_name, new DownLoadUtil.GetHandler() {
			@Override
			public void onSuccess(int statusCode, String target_json_string) {
				LogUtil.printDebug("");
			}

			@Override
			public void onPosition(int current, int countSize) {

			}

			@Override
			public void onFailure(Exception error, int statusCode, String errorMsg) {
				LogUtil.printDebug("");
			}

			@Override
			public void onFailure(Exception error) {
				LogUtil.printDebug("");
			}
		});
	}

	private void updateTitleNaveView() {
		if(title_nav_view == null){return;}
		List<String> title_list = new ArrayList<>();
        title_list.add("英语口语");
		title_list.add("英语单词");
		title_list.add("发音听力");
		title_nav_view.parent_activity = parent_activity;
		title_nav_view.title_list = title_list;
		title_nav_view.updateUI();
	}

	private void updatePageNavBar() {
		// The tab bar is configured only once, with three captions and a tap listener that routes
		// into clickNavButton. page_count 3 matches the three pagers.
		if(page_nav_bar == null) {
            page_nav_bar = (SPPageNavBarByText) findViewById(R.id.page_nav_bar);
            page_nav_bar.parent_activity = parent_activity;
            page_nav_bar.page_count = 3;
            List<String> page_caption_list = new ArrayList<>();
            page_caption_list.add("英语口语");
            page_caption_list.add("英语单词");
            page_caption_list.add("发音听力");
            page_nav_bar.page_caption_list = page_caption_list;
            page_nav_bar.source_type = source_type;
            page_nav_bar.setOnMyListener(new SPPageNavBarByText.onMyListener() {
                @Override
                public void onClickPageAt(int page_seq) {
                    clickNavButton(page_seq);
                }
            });
        }
		// Runs on every call so the highlighted tab follows currentPager.
		page_nav_bar.page_selected = currentPager;
		page_nav_bar.updateUI();

		// Unlike the tab bar, the indicator line is looked up and fully reconfigured on every
		// call, without text and with the same three pages.
		page_nav_line = (SPPageNavBar)findViewById(R.id.page_nav_line);
		page_nav_line.parent_activity = parent_activity;
		page_nav_line.is_need_text = false;
		page_nav_line.page_count = 3;
		page_nav_line.page_selected = currentPager;
		page_nav_line.updateUI();

	}

	/**
	 * 刷新添加页面
	 */
	public void updatePagerList(){
		// On later calls the existing pagers are kept and only marked is_need_update_ui. The list
		// is then handed with currentPager to SPViewUtil.updatePagers.
		if(pagerList == null){
			initPagerList();
		}else{
			OralLearningPager.is_need_update_ui = true;
			wordLearningPager.is_need_update_ui = true;
			voicePoolPager.is_need_update_ui = true;
		}
		SPViewUtil.updatePagers(pagerList, currentPager);
	}

	/**
	 * 初始化页面
	 */
	public void initPagerList(){
		// Builds the pagers once. vp_container must already be set by initUI, or setAdapter below
		// throws.
		if(pagerList != null){return;}

		pagerList = new ArrayList<>();

		// The order of add calls below fixes each pager's position, matching the page constants
		// (oral 0, word 1, voice 2).
		OralLearningPager = new MiddleHomePager(parent_activity);
		wordLearningPager = new WordHomePager(parent_activity);
		voicePoolPager = new VoicePoolPager(parent_activity);
		pagerList.add(OralLearningPager);
		pagerList.add(wordLearningPager);
		pagerList.add(voicePoolPager);
		OralLearningPager.parent_activity = parent_activity;
		wordLearningPager.parent_activity = parent_activity;
		voicePoolPager.parent_activity = parent_activity;
		vp_container.setAdapter(new LanguagePagerAdapter(pagerList));

		// 设置 ViewPager 页面改变的监听
		vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int positionOffet, float
					positionOffsetPx, int arg2) {}

			@Override
			public void onPageSelected(int position) {
				try {
					// A swipe arrives here with the flag false and goes through slidePager. A
					// tap-driven change already ran slidePager and is skipped.
					if(!is_click_page_nav){
						slidePager(position);
					}
				}catch(Exception e){
					LogUtil.printError(e);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// state 属性有 3 个
				// 0 空闲
				// 1 开始拖动
				// 2 自动滑向目标页
				if(state == 1){ // 即将开始滑动
					// A new drag means the next selection comes from the user's swipe, not from a
					// tab tap.
					is_click_page_nav = false;
				}
				if(state == 0 && is_click_page_nav){ // 滑动结束
					return;
				}
			}
		});

        // Only the oral and word pagers forward item clicks to viewListener; voicePoolPager is
        // given no listener here.
        OralLearningPager.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String from, String alias_name, int btn_seq) {
                if(viewListener != null){
                    viewListener.onClickItem(from, alias_name, btn_seq);
                }
            }
        });

        wordLearningPager.setOnMyViewListener(new SPListenerHolder.onViewListener() {
			@Override
			public void onClickItem(String from, String alias_name, int btn_seq) {
				if(viewListener != null){
					viewListener.onClickItem(from, alias_name, btn_seq);
				}
			}
		});

		// Runs last, after the adapter is set, so the restored page can be applied to
		// vp_container.
		analyzeDefaultPagerToShow();
	}

	/**
	 * 显示默认的需要显示的Page
	 */
	public void analyzeDefaultPagerToShow(){
		// Reads the saved page under the current subject, so each subject remembers its own page.
		String pagenumber = SettingEntity.loadSettingItem(
				SettingEntity.loadSubject(), "database","last-pagenumber"
		);

		// An empty setting falls back to Word_Learn_Page (1). Example: a saved "2" becomes 2, is
		// passed through SPViewUtil.analyzeDefaultPagerToShow, and whatever that returns is saved
		// back.
		if(SPStringUtil.isEmpty(pagenumber)){
			currentPager = Word_Learn_Page;
		}else{
			currentPager = SPStringUtil.toInteger(pagenumber);
		}

		currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container, currentPager);

		SettingEntity.saveSettingItem(SettingEntity.loadSubject(), "database","last-pagenumber", "" + currentPager);

		if(page_nav_bar != null){
			page_nav_bar.updateColorOfPageBar(currentPager);
		}

		if(page_nav_line != null){
			page_nav_line.switchToPageAt(currentPager);
		}
	}

	/**
	 * 处理滑动到固定 page
	 */
	public void slidePager(int position){
		// Negative positions and the page already shown are ignored, so a repeated selection
		// changes nothing.
		if(position<0){return;}
		if(position == currentPager){return;}
		// The pager moves before currentPager is updated. If onPageSelected fires during a
		// swipe-driven call, position already equals the new page and the early return at the top
		// stops a second pass.
		vp_container.setCurrentItem(position);

		currentPager = position;
		// Persisting on every change lets analyzeDefaultPagerToShow reopen this page next time for
		// the same subject.
		savePageSetting(currentPager);

		if(page_nav_bar != null){
			page_nav_bar.updateColorOfPageBar(currentPager);
		}

		if(page_nav_line != null){
			page_nav_line.switchToPageAt(currentPager);
		}

		SPViewUtil.slideToPager(
				pagerList, currentPager
		);

		if(title_nav_view != null){
			title_nav_view.scrollToSpecific(currentPager);
		}
	}

	/**
	 * 记住当前页面的 page
	 */
	public static void savePageSetting(int page_number){
		SettingEntity.saveSettingItem(SettingEntity.loadSubject(), "database","last-pagenumber", ""+page_number);
	}

	/**
	 * 点击 page 的 bar
	 */
	public void clickNavButton(int position) {
		// Tapping the current tab does nothing and leaves is_click_page_nav unchanged.
		if(position == currentPager){return;}
		// Must be set before slidePager so the resulting onPageSelected callback is ignored.
		is_click_page_nav = true;
		slidePager(position);
	}

	/**
	 * 点击按钮
	 */
	public void clickBottomButton(){
		// The target page is the sequence number that MyUtil.nextSeq derives from currentPager and
		// the page count 3.
		int current = MyUtil.nextSeq(currentPager, 3);
		clickNavButton(current);
	}

	/**
	 * 切换考试科目
	 */
	public void SwitchExamSubject() {
		if(wordLearningPager != null){
			wordLearningPager.SwitchExamSubject();
		}
	}

	public void goTop(int count){
		if(pagerList != null && pagerList.size() >= count){return;}
	}

	/**
	 * 点击英语查询
	 */
	private void clickGoSearch(){
		if(parent_activity != null){
		    // Does nothing without a host activity. The search screen is started for a result with
		    // request code 0.
		    parent_activity.startActivityForResult(
		    		new Intent(MyApplication.getContext(), VoiceSearchHomeActivity.class),
					0
			);
		}
	}

	/**
	 * 点击应用名
	 */
	private void clickAppName(){
		if(listener != null){
			listener.onClickFinish();
		}
	}

	/**
	 * 点击应用知识库
	 */
	private void clickKnowledgeDB(){
		if(viewListener != null){
			// The knowledge-base button is reported to viewListener as an "event-switch" item with
			// an empty alias and sequence 0.
			viewListener.onClickItem("event-switch", "", 0);
		}
	}

	/**
	 * 进入搜索界面
	 */
	private void goSearchUI() {
		parent_activity.startActivityForResult(
				new Intent(MyApplication.getContext(), FindActivity.class),
				0);
	}
	/**
	 * 进入知识库
	 */
	private void goSwitchHome() {
		parent_activity.startActivityForResult(
				new Intent(MyApplication.getContext(), SwitchHomeActivity.class),
				0);
	}

	@Override
	public void onClick(View view) {
		try {
			// Dispatches on the view id set in initUI. Exceptions from the handlers are logged so
			// a tap cannot crash the host.
			switch (view.getId()) {
				case R.id.rl_voice_bar:
					clickGoSearch();
					break;
				case R.id.rl_more:
					clickKnowledgeDB();
					break;
				case R.id.rl_appname:
					clickAppName();
					break;
				default:
					break;
			}
		}catch(Exception e){
			LogUtil.printError(e);
		}
	}

	/**
	 * 停止所有的动画和声音
	 */
	public void stopAll() {
		stopAllByVideoPage();
	}

	public void stopAllByVideoPage(){

	}

	public void handleWhenOpenNewActivity(){
		if(pagerList == null){return;}

		// Each pager except the visible one is told a new activity is opening and is flagged to
		// redraw its UI. The casts rely on the add order from initPagerList.
		if(pagerList.size() >= Oral_Learn_Page
				&& currentPager != Oral_Learn_Page) {
			final MiddleHomePager page = (MiddleHomePager) pagerList.get(Oral_Learn_Page);
			if (page != null) {
				page.handleWhenOpenNewActivity();
				page.is_need_update_ui = true;
			}
		}

		if(pagerList.size() >= Word_Learn_Page
				&& currentPager != Word_Learn_Page) {
			final WordHomePager page = (WordHomePager) pagerList.get(Word_Learn_Page);
			if (page != null) {
				page.handleWhenOpenNewActivity();
				page.is_need_update_ui = true;
			}
		}

		if(pagerList.size() >= Word_Voice_Page
				&& currentPager != Word_Voice_Page) {
			final VoicePoolPager page = (VoicePoolPager) pagerList.get(Word_Voice_Page);
			if (page != null) {
				page.handleWhenOpenNewActivity();
				page.is_need_update_ui = true;
			}
		}
	}

	/**
	 * Always reports the back key as unhandled, leaving it to the caller.
	 */
	public boolean handleWhenBackKeydown(){
		return false;
	}

	/**
	 * Order matters: sounds and animations stop first, then every pager is paused, then the hidden
	 * pagers are flagged. A failure anywhere is logged, and the later steps are skipped.
	 */
	public void onPause(){
		try{
			//停止所有的声音和动画
			stopAll();

			//应用全部暂停
			if(pagerList != null){
				for(BasePager item:pagerList){
					item.onPause();
				}
			}

			//打开新的Activity
			handleWhenOpenNewActivity();
		}catch(Exception e){
			LogUtil.printError(e.toString());
		}
	}

	/**
	 * Before initPagerList has run there is nothing to resume.
	 */
	public void onResume(){
		if(pagerList == null){return;}

		//应用全部解决暂停
		for(BasePager item:pagerList){
			item.onResume();
		}
	}

	public void onDestroy(){
		if(pagerList == null){return;}

		//应用全部销毁
		for(BasePager item:pagerList){
			item.onDestroy();
		}
	}

	public void needRefreshDataByAll(){

	}

	public void refreshDataAndUI(){
	}

	public void refreshWordNavigationView(){
	}


	//监听器初始化
	public void setOnMyViewListener(SPListenerHolder.onViewListener listener){
		viewListener = listener;
	}
	public void setOnMyListener(onMyListener listener){
		this.listener = listener;
	}
	/**
	 * Of these callbacks, this view calls only onClickFinish, which fires when the app name is
	 * tapped.
	 */
	public interface onMyListener{
		void onClickShowHint(String str);

		void onClickFinish();  //点击完成

		void onPagescroll(String page_name);//滑动页面

		void onClickExamSubject();  //点击考试科目

		void onShowBookIndexSnapshotView(String book_name, String  escape_category); //点击种子课程带课程index

		void onShowBookChapterSnapshotView(String book_item);//点击种子课程带chapter

		void onShowOralCategorySnapshotView(String book_item); //点击口语只带category

		void onShowOralIndexSnapshotView(String book_name, String  escape_category); //点击口语带index

	}
}
