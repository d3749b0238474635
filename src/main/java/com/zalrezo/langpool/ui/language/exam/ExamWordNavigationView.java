/*
 * Builds a RelativeLayout that shows a word-study home screen for the exam subject chosen in
 * settings. A refresh goes through refreshDataAnyway, which zeroes the counters. triggerUpdateUI
 * then inflates the layout if needed and calls updateData, which needs parent_activity. updateData
 * runs threadUpdateData on a new Thread to read counts and captions, then posts updateUI to the UI
 * thread, which copies those fields into an ExamWordNavigationAdapter and checks for subject
 * archives to download. The adapter reads more numbers and captions back through its
 * onAdapterListener callbacks, and its taps are routed through clickItem or dedicated methods that
 * open other activities. Static helpers read and save the exam-subject setting and open word
 * lists.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.bean.StatisticBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.common.StatisticEntity;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.data.language.ExamGroupEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.update.NetworkUpdateEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.ui.common.NavigationSideView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.ki.KiHomeActivity;
import com.zalrezo.langpool.ui.ki.KiMapView;
import com.zalrezo.langpool.ui.language.exam.old.ExamWordSpecialtyActivity;
import com.zalrezo.langpool.ui.language.middle.MiddleSideView;
import com.zalrezo.langpool.ui.language.word.WordCardView;
import com.zalrezo.langpool.ui.language.word.WordLearnByGroupView;
import com.zalrezo.langpool.ui.language.word.WordVideoHomeActivity;
import com.zalrezo.langpool.ui.language.word.old.WordVideoActivity;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.ui.subject.SubjectArticleView;
import com.zalrezo.langpool.ui.subject.SubjectNavView;
import com.zalrezo.langpool.ui.subject.SubjectPictureListInOneItemAdapter;
import com.zalrezo.langpool.ui.subject.SubjectPictureListView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试学习导航View
 */
public class ExamWordNavigationView extends RelativeLayout  implements View.OnClickListener{
	/**
	 * Display strings filled by analyzeStatisticDesc on the loading thread and copied into the
	 * adapter by updateAdapter; exam_subject_caption is also embedded in the title built by
	 * clickLearnByFunnyVideo.
	 */
	public String exam_subject_caption="";
	public String exam_subject_desc="";
	public String text_total="";
	public String exam_subject_switch="";
	public String exam_subject_statistc="";
	public String exam_subject_statistc_today="";
	/**
	 * Object id of the last article opened from the article list; clickPictureItem and
	 * openWebMultiActivity hand it to the adapter as material_id_clicked so the row can be marked.
	 */
	private String material_id_selected="";

	/**
	 * Marker written into counts when no statistic and no exam bean exist; analyzeStatisticDesc
	 * turns negative marked, total and today counts back to 0 before formatting, but
	 * unknown_number keeps it and onLoadNumber returns it as is.
	 */
	public static int default_number=-1; //-1表示无
	/**
	 * Found lazily by initNavigationSideView; stays null when the inflated layout has no view with
	 * that id, and updateNavigationSideView then does nothing.
	 */
	private NavigationSideView navigation_side_view; //侧边area
	
	/**
	 * Created once by initAdapter on the first updateAdapter, so it is null until the first load
	 * finishes; every method that touches it checks for null first.
	 */
	private ExamWordNavigationAdapter rvAdapter;
	/**
	 * Outside listener set by setOnMyViewListener; it receives the side-area single click and the
	 * hint-with-timer action.
	 */
	private SPListenerHolder.onViewListener viewListener;
	/**
	 * Host callbacks for the switch-subject tap and hint events coming up from the adapter.
	 */
	private onMyListener listener;
   
	private RelativeLayout rl_bk;
	private RecyclerView rv; //显示的数据
	private SwipeRefreshLayout srl; //刷新数据
	
	/**
	 * Must be set before any refresh: updateData returns without loading while it is null, and it
	 * is the Activity used for runOnUiThread and for starting every screen.
	 */
	public Activity parent_activity;
	/**
	 * Static flags shared by every instance of this view; refreshDataWhenSlide reads and resets
	 * the one matching is_review_page, so a flag set once triggers one reload.
	 */
	public static boolean is_learn_change= false;
	public static boolean is_review_change= false;

	/**
	 * Chooses learn or review mode; it must be set before the first refresh, because initUI reads
	 * it only once, when it hides rl_bk.
	 */
	public boolean is_review_page= false;

	/**
	 * Entry of the exam-subject list whose id equals the saved exam subject, loaded on the loading
	 * thread; null when no entry matches or the list can't be read.
	 */
	private OutlineBean exam_bean;
	/**
	 * Rows used by clickReviewItem and openWordHotVideoActivity; makeParagraphListByReview fills
	 * it only while it is null, whereas makeParagraphList always replaces it.
	 */
	private List<ParagraphBean> paragraph_list;
	/**
	 * Clip outlines cached by loadProfileList on its first call; seq_selected is the index that
	 * onLoadOutlineOfItem returns from it.
	 */
	private List<OutlineBean> profile_list; //简介
	/**
	 * Index into profile_list chosen by MaterialEntity.analyzeSeqByPrior.
	 */
	private int seq_selected;
	
	private String range_selected;
	private String range_caption;
	private String subject_caption;
	public String subject_selected="chinese-english";
	public String moduleName_selected="";
	public String categoryID_selected="all";
	private String group_id_selected;
	
	public boolean is_open_new_activity= false; //是否打开了新的Activity

	/**
	 * Word counts from analyzeNumberByKnown; myStatInit resets them to 0 before each full refresh,
	 * and updateAdapter copies them into the adapter.
	 */
	private int total_number;
	private int master_number;
	private int simple_number;
	private int part_number;
	private int focus_number;
	private int marked_number;
	private int unknown_number;
	private int today_done_number;

	/**
	 * Counts served to the adapter through onLoadNumber; funvideo_number is written by
	 * analyzeNumberByFunVideo and funpic_number by analyzeNumberByFunPic.
	 */
	private int phrase_number;
	private int story_number;
	private int root_number;
	private int nonsimple_number;
	private int funvideo_number;
	private int funpic_number;

	/**
	 * Frequency counts written in this class only by analyzeNumberByFrequency and returned through
	 * onLoadNumber; a null word list stores default_number.
	 */
	private int high_frequecy_number_unknown;
	private int high_frequecy_number_all;
	private int high_frequecy_and_new_number_unknown;
	private int high_frequecy_and_new_number_all;
	private int low_frequecy_number_unknown;
	private int low_frequecy_number_all;
	private int low_frequecy_and_new_number_unknown;
	private int low_frequecy_and_new_number_all;

	/**
	 * Learn and review texts for the word groups, copied into the adapter by updateAdapter.
	 */
	private String desc_wordgroup_learn;
	private String text_wordgroup_learn;
	private String desc_wordgroup_review;
	private String text_wordgroup_review;

    /**
     * Caption returned to the adapter by onLoadStatisticCaption.
     */
    private String statistic_desc;
    private int review_total;
    private int video_word_number;
    /////////////////////////////////////////////////////////////
    private int seq_selected_article;
    /**
     * Article outlines loaded by loadProfileListByArticle, or null when articles are turned off
     * for the subject; clickPictureItem and openWebMultiActivity index into it.
     */
    public List<OutlineBean> profile_list_article; //简介

    /**
     * Exam subject setting read again on every load; handed to the adapter and to the word-card,
     * review and learn screens.
     */
    private String exam_subject;
    /**
     * Group id lists that myStatInit clears; clickWordGroupByStoryReview shows a toast while
     * group_list_review is null or empty.
     */
    private List<String> group_list;
    private List<String> group_list_review;
    private ExamGroupEntity group_entity;

	/////////////////////////////////////////////////////////////
    public interface onMyListener{
		void onClickExamSubject();
		void onClickShowHint(String event);
		void onShowBookChapterSnapshotView(String page_number);
    }

	/**
	 * The layout isn't inflated here; initUI does that on the first triggerUpdateUI or updateUI
	 * call.
	 */
	public ExamWordNavigationView(Context context) {
		super(context);
	}

	public ExamWordNavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExamWordNavigationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Builds the layout if needed, then starts the background load; any exception is logged and
	 * not rethrown to the caller.
	 */
	public void triggerUpdateUI(){
		try{
			if(rv==null){
				initUI();
			}
			updateData(); //触发更新UI
    	}catch (Exception e){
    		LogUtil.printError(e.toString());
    	}
	}

    @SuppressWarnings("deprecation")
    public void updateUI(){
    	try{
			if(rv==null){
				initUI();
			}
			updateAdapter(); //更新adapter
			
			// Runs on every finished load, so each refresh checks the subject archives again; a
			// successful download of the exam archive starts another refresh.
			checkNetworkUpdate();
    	}catch (Exception e){
    		LogUtil.printError(e);
    	}
	}
    
    /**
	 * 创建界面UI： 创建布局
	 */	
	private void initUI(){
		//1. 检查是否已经创建了
		if(rv!=null) return;
		
		//2.创建布局
		LayoutInflater inflater= LayoutInflater.from(MyApplication.getContext());
		// Inflated with this as the root, so the findViewById calls below search this view's own
		// children.
		inflater.inflate(R.layout.exam_word_navigation_view, this);
		
		//3.初始化基本UI
		rl_bk=(RelativeLayout)findViewById(R.id.rl_bk);
		// Read only at inflation; setting is_review_page later doesn't hide or show rl_bk again.
		if(is_review_page){
			rl_bk.setVisibility(GONE);
		}
		
		//4.初始化界面
		rv=(RecyclerView)findViewById(R.id.rv);
		// rv being non-null is what marks the UI as built, so initUI, triggerUpdateUI and updateUI
		// skip inflating once this has run.
		rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
	}
	
	/**
	 * 刷新数据
	 */
	private void refreshDataBySrl(){
		refreshDataAnyway();
		srl.setRefreshing(false);
	}
	
	/**
	 * 当滑动到该页时刷新页面
	 */
	public void refreshDataWhenSlide(){
		//1. 检查模式是否改变
		if(is_review_page){
			// Returns unless another part of the app raised the flag for this mode; resetting it
			// first means the next slide without a new change does not reload, e.g.
			// is_review_change true reloads once, then a second slide returns here.
			if(!is_review_change) return;
			is_review_change= false;
		}else{
			if(!is_learn_change) return;
			is_learn_change= false;
		}
	
		//2. 就绪后即刷新界面
		refreshDataAnyway();
	}
	
	/**
	 * 切换考试科目
	 */
	public void SwitchExamSubject(){
		// Switching subjects needs nothing more than a full reload, because threadUpdateData reads
		// the exam subject setting again.
		refreshDataAnyway();
	}
	
	/**
	 * 无论如何刷新数据
	 */
	public void refreshDataAnyway(){
		//1. 初始化统计变量
 		myStatInit();
		
		//2.更新数据
		triggerUpdateUI();
	}
	
	/**
	 * 初始化统计变量
	 */
	private void myStatInit(){
		// Zeroing matters because analyzeNumberByKnown leaves the counts untouched when no
		// statistic exists but exam_bean does, so they show 0 rather than the previous subject's
		// values.
		this.total_number= 0;
		this.unknown_number= 0;
		this.marked_number= 0;
		this.master_number= 0;
		this.simple_number= 0;
		this.part_number= 0;
		this.focus_number= 0;
		
		this.today_done_number= 0;
		// Nothing in the load refills these group fields, so the story review tap keeps showing
		// its toast until they are set again.
		this.group_entity= null;
		this.group_list= null;
		this.group_list_review= null;
	}

	/**
	 * 网络数据
	 */
	public void checkNetworkUpdate(){
		SPDataBase.isMemoryNotEnough();
		
		// Each archive is checked and downloaded separately, so one archive being current doesn't
		// stop the others.
		if(NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-wofu.zip")){
			downloadSubjectFile("ccee-wofu.zip");
		}
		//1.考试科目
		if(NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-2ex.zip")){
			downloadSubjectFile("ccee-2ex.zip");
		}
		
		if(NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-2exvome.zip")){
			downloadSubjectFile("ccee-2exvome.zip");
		}
		
		if(NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-2wosyde.zip")){
			downloadSubjectFile("ccee-2wosyde.zip");
		}
		if(NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-2wosyba.zip")){
			downloadSubjectFile("ccee-2wosyba.zip");
		}

		if(NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-2woro.zip")){
			// This archive goes through KiHomeActivity's helper with parent_activity, so its
			// completion doesn't reach the onSuccess branches below.
			KiHomeActivity.downloadSubjectFile(parent_activity,"ccee-2woro.zip");
		}
	}
	
	/**
	 * 更新文件
	 * @param file_name
	 */
	private void downloadSubjectFile(final String file_name){
		// An empty name is ignored; on success the name chooses what part of the app is told to
		// reload.
		if(SPStringUtil.isEmpty(file_name)) return;
		NetworkUpdateEntity.downloadSubjectFile(parent_activity, file_name, new DownLoadUtil.GetHandler() {
			
			@Override
			public void onSuccess(int statusCode, String content) {	
				String file_name_n= SPStringUtil.checkNull(file_name);
    			// The cache is cleared before the refresh so loadExamBean reads the newly
    			// downloaded exam list instead of the cached one.
    			if(file_name_n.equals("ccee-2ex.zip")) {
    				ExamEntity.clearCache();
    				refreshDataAnyway();
				}else if(file_name_n.equals("ccee-2exvome.zip")){
				}else if(file_name_n.equals("ccee-2wosyde.zip")){
					// Only raises the static flag; WordLearnByGroupView acts on it when it next
					// refreshes.
					WordLearnByGroupView.is_refresh_all_wordbygroup= true; //刷新是否需要下载
				}else if(file_name_n.equals("ccee-2wosyba.zip")){			
					// Raises the same group-refresh flag and redraws the adapter.
					updateWordGroupWhenDownloadNew("wordgroup-story"); //刷新一级界面
				}
				LogUtil.print("ok");
			}
			
			@Override
			public void onPosition(int position, int total) {
				
			}
			
			@Override
			public void onFailure(Exception e) {
				// Download failures are only logged; the next updateUI checks the archive again.
				LogUtil.printError(e);
			}
			
			@Override
			public void onFailure(Exception e, int statusCode, String content) {
				LogUtil.printError(e);
			}
		});
	}
	
	/**
	 * 更新数据
	 */
	public void updateData(){
		// Without an Activity there is no way to post results back to the UI thread, so no load
		// starts.
		if(parent_activity==null) return;
		// Cleared so that onResume does not reload again on top of this refresh.
		is_open_new_activity= false; //初始化
		
		//1.开启新线程读取数据
		new Thread(){

			@Override
			public void run() {
				//1.更新逻辑
				try{
					// An exception stops the rest of threadUpdateData, but it is caught so the UI
					// update below still runs with whatever fields were set so far.
					threadUpdateData();
				}catch(Exception e){
					LogUtil.printError(e);
				}
				
				//2.更新UI
				parent_activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Fields written on the loading thread are read here on the UI thread,
						// only after the whole load has run.
						updateUI();
					}
				});
			}
		}.start();
	}
	
	/**
	 * 在新线程中加载数据
	 */
	public void threadUpdateData(){
		//1.加载考试科目
		exam_subject= loadExamSubjectSetting();
		
		//2.加载考试科目摘要
		exam_bean= loadExamBean("chinese-english", exam_subject);
		// exam_bean must be loaded first, because both the caption and the statistic lookup below
		// read its id and caption.
		analyzeCaptionString();

		//3. 分析考试词汇数量
		analyzeNumberByKnown();
		// Reads the exam subject setting again on its own instead of using exam_subject.
		analyzeNumberByTodayDone();
		// All counting happens before analyzeStatisticDesc, which clamps and formats total_number,
		// marked_number and today_done_number.
		analyzeNumberByFunPic();

		//4. 统计信息
		analyzeStatisticDesc();
		
		//5.读阅读信息
		loadProfileListByArticle();
	}

	/**
	 * 加载文章信息
	 */
	public void loadProfileListByArticle(){
		//1. 检查是否打开
		boolean is_open_article= SettingEntity.isOpenArticleInDB(SettingEntity.loadSubject());
		// When articles are off for the current subject the list is emptied and the index set to
		// -1, so article taps show the failure toast.
		if(!is_open_article) {
			profile_list_article= null;
			seq_selected_article=-1;
			return;
		}
		
		//2. 选择科目 + 模块
		KiMapView.loadSubjectAll();
		
		//3.获取简介
		subject_selected= "chinese-englishhome"; //看有趣的文章
		// These values stay in the fields: after an article load subject_selected is the home
		// subject, and loadProfileList, loadProfileListByWordPhrase, the head-image callback and
		// the video openers pass that value on.
		moduleName_selected= "knowledge";
		categoryID_selected= "all";
		
		// Loads knowledge articles matching the keyword, then handleProfileListByTop rearranges
		// them into the list the adapter shows.
		List<OutlineBean> article_list= MaterialEntity.loadProfileListByDateAndPeople(subject_selected, "", moduleName_selected, categoryID_selected, "单词");	
		profile_list_article= SubjectPictureListView.handleProfileListByTop(article_list);
		
		//4.修改一下seq的index
		seq_selected_article= 0;
	}
	
	/**
	 * 制作文章列表
	 */
	public void makeParagraphListByReview(){
		// Built only once; the two entries carry the category values that clickReviewItem
		// dispatches on.
		if(paragraph_list!=null) return;
		paragraph_list= new ArrayList<>();
		
		//1.有趣图片复习
		ParagraphBean pb= new ParagraphBean();
		pb.setType("text");
		pb.setCaption("有趣图片复习单词");
		pb.setSeq("1");
		// review-by-picture makes clickReviewItem open the picture review screen, and losevoice
		// below makes it open the funny-video screen.
		pb.setCategory("review-by-picture");
		pb.setImageurl(SPDataBase.configImageFilePathAndName("su2.gw"));
		paragraph_list.add(pb);
		
		//2.有趣视频复习
		pb= new ParagraphBean();
		pb.setType("text");
		pb.setCaption("有趣视频复习单词");
		pb.setSeq("2");
		pb.setCategory("losevoice");
		pb.setImageurl(SPDataBase.configImageFilePathAndName("su4.gw"));
		paragraph_list.add(pb);
		
	}

	/**
	 * 加载简介
	 */
	public List<OutlineBean> loadProfileList(){
		//1.简介
		if(profile_list==null){
			// Loaded once; after that the cached list is returned even if subject_selected
			// changes, and the seq is computed only on that first load.
			profile_list= MaterialEntity.loadMaterialProfileList("chinese-english", "wordclip", "all");
			seq_selected= MaterialEntity.analyzeSeqByPrior(profile_list, subject_selected, "wordclip", "all");
		}
		return profile_list;
	}
	
	/**---------------------------------- 辅助函数区 -----------------------------------*/
	
	/**
	 * 加载考试科目实体
	 * @return
	 */
	public static OutlineBean loadExamBean(String subject, String examSubject){
		//1.读取数据
		List<OutlineBean> list= ExamEntity.loadExamSubject(subject);
		// A null list from ExamEntity gives null, as does a list without a matching id.
		if(list==null) return null;
		
		//2.查找测试科目
		OutlineBean bean= null;
		// The loop doesn't stop at a match, so with duplicate ids the last match wins; null
		// entries are skipped.
		for(int i=0;i<list.size();i++){
			OutlineBean beani= list.get(i);
			if(beani==null) continue;
			
			if(SPStringUtil.checkNull(beani.getId()).equals(examSubject)){
				bean= beani;
			}
		}
		return bean;
	}
	
	/**
	 * 分析字符串
	 */
	private void analyzeCaptionString(){
		//1.切换考试
		if(exam_bean==null){
			if(!isInitExamSubject()){
				subject_caption= "";
			}else{
				subject_caption= "";
			}
		}else{
			subject_caption= SPStringUtil.checkNull(exam_bean.getCaption(), true);
		}
	}

	/**
	 * Replaces paragraph_list with the hot-word paragraphs for the current subject, then
	 * checkParagraphListTypeByQA adjusts their types.
	 */
	private void makeParagraphList(){
		//1. 检查考试题是否存在
		paragraph_list= MaterialEntity.loadMaterialProfileParagraphList(SettingEntity.loadSubject(), "wordhot", "text");
		MiddleSideView.checkParagraphListTypeByQA(paragraph_list); //检查类型
		if(paragraph_list!=null&& paragraph_list.size()!=0) return;
	}
	
	/**----------------------------------- 界面展示区 -------------------------------*/
	
	/**
	 * 更新侧边区
	 */
	private void updateNavigationSideView(){
		//1.检查navigation_side_view是否正常
		if(navigation_side_view==null){
			// If the layout has no side view, initNavigationSideView leaves it null and the update
			// is skipped.
			initNavigationSideView();
			if(navigation_side_view==null)  return;
		}
		
		//2.设置可用
		navigation_side_view.setVisibility(View.VISIBLE);
		// The flags are reset before updateUI so the side view redraws in its unfinished,
		// icon-free state.
		navigation_side_view.is_side_finish= false;
		navigation_side_view.is_need_icon= false;
		navigation_side_view.updateUI();
	}
	/**
	 * 初始化NavigationSideView
	 */
	private void initNavigationSideView(){
		//1.检查是否初始化
		navigation_side_view= (NavigationSideView)findViewById(R.id.navigation_side_view);
		// Missing view means no listener is attached.
		if(navigation_side_view==null) return;
		
		//2.设置监听器
		navigation_side_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
			
			@Override
			public void onClickItem(String action, String data, int seq) {
				// Side taps go through clickItemByNavigationSideView, which forwards only the
				// single-click action.
				clickItemByNavigationSideView(action, data, seq);
			}	
		});
	}
	
	/**
	 * 单击侧边区的事件
	 */
	public void clickItemByNavigationSideView(String action, String data,int seq){
		//1.侧边
		action= SPStringUtil.checkNull(action);
		// A null action becomes empty and matches nothing; any other action is ignored.
		if(!SPStringUtil.isEmpty(action)&&action.equals("event-side-singleclick")){
			clickSideArea();
		}
	}
	
	/**
	 * 单击侧边区
	 */
	public void clickSideArea(){
		if(viewListener!=null){
			// Forwarded with empty data and seq 0 whatever the side view sent.
			viewListener.onClickItem("event-side-singleclick", "", 0);
		}
	}
	
	/**
	 * 更新适配器
	 */
	private void updateAdapter(){
		// Clears the static statistic_bean held by ExamSettingRangeView each time the adapter is
		// refreshed.
		ExamSettingRangeView.statistic_bean= null; //刷新数据
		
		//1.检查适配器是否正常
		if(rvAdapter==null){
			initAdapter();
			if(rvAdapter==null) return;
		}
		
		//2.更新数据
		rvAdapter.is_review_page= false;
		// This list is replaced by profile_list_article further down before the redraw, so the
		// adapter ends up with the article list.
		rvAdapter.profile_list= profile_list;
		rvAdapter.paragraph_list= paragraph_list;
		// Called after both lists are set, so paramInit sees the new lists.
		rvAdapter.paramInit();
		
		//3.考试信息
		rvAdapter.exam_subject= exam_subject;
		rvAdapter.exam_subject_caption= exam_subject_caption;
		rvAdapter.exam_subject_desc= exam_subject_desc;
		rvAdapter.exam_subject_switch= exam_subject_switch;
		rvAdapter.exam_subject_statistc= exam_subject_statistc;
		rvAdapter.exam_subject_statistc_today= exam_subject_statistc_today;
		rvAdapter.text_total= text_total;
		
		//4. 新学
		rvAdapter.text_wordgroup_learn= text_wordgroup_learn;
		rvAdapter.desc_wordgroup_learn= desc_wordgroup_learn;
		rvAdapter.review_total= review_total;
		
		//5. 已学勾选部分
		rvAdapter.text_wordgroup_review= text_wordgroup_review;
		rvAdapter.desc_wordgroup_review= desc_wordgroup_review;
		
		// Only these counts are pushed as fields; the others, such as funpic_number and
		// today_done_number, are read through onLoadNumber.
		rvAdapter.total_number= this.total_number;
		rvAdapter.unknown_number= this.unknown_number;
		rvAdapter.marked_number= this.marked_number;
		rvAdapter.funvideo_number= this.funvideo_number;
		rvAdapter.focus_number= this.focus_number;
		rvAdapter.part_number= this.part_number;
		rvAdapter.simple_number= this.simple_number;

		//6. 分组是否已学完
		boolean is_done= WordGroupHomeActivity.isDone(SettingEntity.loadSubject(), exam_subject, "wordgroup-story", group_id_selected);
		// Asks WordGroupHomeActivity whether the story group for group_id_selected under the
		// current exam is finished.
		rvAdapter.is_group_done= is_done;
		
		//7. 文章列表
		rvAdapter.profile_list= profile_list_article; 

		//更新UI
		rvAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 初始化
	 */
	private void initAdapter(){
		//1.初始化
		rvAdapter= new ExamWordNavigationAdapter();
		// rv exists here because updateAdapter only runs after initUI.
		rvAdapter.activity= parent_activity;
		
		//2.设置适配器
		rv.setAdapter(rvAdapter);
		
		//3.设置监听器
		rvAdapter.setOnMyListener(new SPListenerHolder.onViewListener() {		
			@Override
			public void onClickItem(String action, String data, int seq) {
				clickItem(action, data, seq);
			}
		});
		
		//4.初始化状态值
		rvAdapter.setOnAdapterListener(new ExamWordNavigationAdapter.onAdapterListener() {
			
			@Override
			public void onClickShowHint(String event) {
				// Dropped when no host listener is set.
				if(listener!=null){
					listener.onClickShowHint(event);
				}
			}
			
			@Override
			public void onClickSwitchExamSubject() {
				if(listener!=null){
					listener.onClickExamSubject();
				}
			}
			
			@Override
			public void onClickRange() {
				clickRange();
			}
			
			@Override
			public void onClickReviewFocus() {
				// Each review callback opens the review screen with a fixed range key, e.g. the
				// today callback passes exp-done-day.
				clickReview("exp-focus");
			}
			
			@Override
			public void onClickReviewAllKnown() {
				clickReview("exp-exam-done");
			}
			
			@Override
			public void onClickReviewToday() {
				clickReview("exp-done-day");
			}
			
			@Override
			public void onClickPrase() {
				clickPhrase();
			}
			
			@Override
			public void onClickMore() {
				clickMore();
			}
			
			@Override
			public void onClickLearnByHighFrequency() {
				// Frequency learn callbacks pass a fixed range key through clickLearn, which first
				// makes sure an exam subject was chosen.
				clickLearn("high-frequency");
			}
			
			@Override
			public void onClickLearnByLowFrequency() {
				clickLearn("low-frequency");
			}
			
			@Override
			public void onClickLearnByNewHighFrequency() {
				clickLearn("newhigh-frequency");
			}
			
			@Override
			public void onClickLearnByNewLowFrequency() {
				clickLearn("newlow-frequency");
			}
			
			@Override
			public void onClickLearnByMemory() {
				clickLearnByMemroy();
			}
			
			@Override
			public void onClickLearnByClip() {
				// Uses the static helper, which opens a word list directly when only one category
				// exists.
				clickLearnByClipOld(parent_activity);
			}
			
			@Override
			public void onClickLearnBySticker() {
				clickLearnByFunPic();
			}
			
			@Override
			public void onClickLearnByMoved() {
				clickLearnByMoved();
			}
			
			@Override
			public void onClickHeadImage() {
				// The module name follows the page mode: wordreview on the review page,
				// wordlearning otherwise.
				if(is_review_page){
					SPViewUtil.clickHeadImage(parent_activity, subject_selected, "wordreview", "");
				}else{
					SPViewUtil.clickHeadImage(parent_activity, subject_selected, "wordlearning", "");
				}
			}
			
			@Override
			public void onClickItem(String action, String data, int seq) {
				clickItem(action, data, seq);
			}
			
			@Override
			public int onLoadNumber(String action) {
				// Maps a key to one count field; null becomes empty and, like any unknown key,
				// returns 0. For example done_number returns marked_number, which is master +
				// simple + part + focus, e.g. 10 + 5 + 3 + 2 = 20.
				action= SPStringUtil.checkNull(action);
				if(action.equals("story")){
					return story_number;
				}
				if(action.equals("video_word")){
					return funvideo_number;
				}
				if(action.equals("pic_word")){
					return funpic_number;
				}
				if(action.equals("root")){
					return root_number;
				}
				if(action.equals("video_phrase")){
					return phrase_number;
				}
				if(action.equals("high_frequecy_all")){
					return high_frequecy_number_all;
				}
				if(action.equals("high_frequecy_unknown")){
					return high_frequecy_number_unknown;
				}
				if(action.equals("high_frequecy_and_new_all")){
					return high_frequecy_and_new_number_all;
				}
				if(action.equals("high_frequecy_and_new_unknown")){
					return high_frequecy_and_new_number_unknown;
				}
				if(action.equals("low_frequecy_all")){
					return low_frequecy_number_all;
				}
				if(action.equals("low_frequecy_unknown")){
					return low_frequecy_number_unknown;
				}
				if(action.equals("low_frequecy_and_new_all")){
					return low_frequecy_and_new_number_all;
				}
				if(action.equals("low_frequecy_and_new_unknown")){
					return low_frequecy_and_new_number_unknown;
				}
				if(action.equals("done_number")){
					return marked_number;
				}
				if(action.equals("unknown_number")){
					return unknown_number;
				}
				if(action.equals("today_done")){
					return today_done_number;
				}
				if(action.equals("focus_number")){
					return focus_number;
				}
				if(action.equals("part_number")){
					return part_number;
				}
				if(action.equals("simple_number")){
					return simple_number;
				}
				if(action.equals("master_number")){
					return master_number;
				}
				if(action.equals("nonsimple_number")){
					return nonsimple_number;
				}
				return 0;
			}
			
			@Override
			public OutlineBean onLoadOutlineOfItem(String action) {
				OutlineBean bean=null;
				// Returns null when profile_list hasn't been loaded or seq_selected is out of
				// range; the action is not used.
				if(MyUtil.isValidListAndSeqByOutline(profile_list, seq_selected)){
					bean= profile_list.get(seq_selected);
				}
				return bean;
			}
			
			@Override
			public boolean isSelectedItem(String action, int seq) {
				// No item is ever drawn as selected.
				return false;
			}
			
			@Override
			public String onLoadStatisticCaption() {
				return statistic_desc;
			}
			
			@Override
			public String onLoadRangeCaption() {
				return range_caption;
			}
			
			@Override
			public String onLoadNumberDesc(String action) {
				// Returns an empty description for every action.
				action= SPStringUtil.checkNull(action);
					
				// Always empty.
				return "";
			}
			
			@Override
			public String onLoadSubjectCaption() {
				return subject_caption;
			}
			
			@Override
			public OutlineBean onLoadExamOutlineBean() {
				return exam_bean;
			}
			
			@Override
			public void onClick21() {
				// Two numbered buttons open word-group homes: this one the root groups, onClick11
				// the story groups.
				clickWorkGroupByRoot();
			}
			
			@Override
			public void onClick11() {
				clickWordGroupByStoryByAll();
			}
			
			@Override
			public void onClickLearnByFun() {
			}
			
			@Override
			public void onClickLearnByImage() {
			}
			
			@Override
			public void onClickLearnByImagine() {
			}
			
			@Override
			public void onClickLearnByTeaching() {
			}
		});
	}
	
	/**
	 * 获取第i个简介
	 * @param action 序号字符串
	 * @return
	 */
	@SuppressWarnings("unused")
	private OutlineBean loadOutlineOfItem(String action){
		//1.检查参数
		if(SPStringUtil.isEmpty(action)) return null;
		
		//2.获取
		int seq= SPStringUtil.toInteger(action);
		// Parses the action as an index; with three outlines "2" returns the third, while "3" or
		// any negative value returns null.
		if(profile_list==null||seq<0||seq>=profile_list.size()) return null;
		
		//3.获取列表
		OutlineBean bean= profile_list.get(seq);
		if(bean==null)  return null;
		
		return bean;
	}
	
	/**
	 * 分析词汇数目
	 */
	private int analyzeNumberByFunVideo(){
		// Loads all funny-video outlines, keeps those matching the exam subject, then counts them
		// for the current mode.
		List<OutlineBean> list= MaterialEntity.loadProfileListByDateAndPeople("chinese-english", "", "wordfunny", "all", "");
		list= ModuleVideoPager.filterProfileListByExamWord(list, exam_subject); //按考试要求过滤
		
		// Review mode counts videos whose words don't need learning; learn mode counts those that
		// do.
		if(is_review_page){
			funvideo_number= analyzeNumberByWordReviewMode(list, true);
		}else{
			funvideo_number= analyzeNumberByWordReviewMode(list, false);
		}
		return funvideo_number;
	}
	
	/**
	 * 分析词汇数目
	 * @param list
	 * @return
	 */
	public static int analyzeNumberByWordReviewMode(List<OutlineBean> list, boolean is_review){
		// Beans are split by whether their word's learn type still needs learning; beans with an
		// empty learn type land in neither list. For example five beans with one empty type, three
		// needing learning and one not give 3 in learn mode and 1 in review mode.
		if(list==null) return 0;
		
		List<OutlineBean> list_remove= new ArrayList<>();
		List<OutlineBean> list_add= new ArrayList<>();
		if(list_remove==null||list_add==null) return 0;
		
		for(int i=0;i<list.size();i++){
			OutlineBean bean= list.get(i);
			
			//1.检查title是否需要删除
			String learnType=ModuleVideoPager.analyzeWordInKey(bean);
			// Beans without a learn type are left out of both counts.
			if(SPStringUtil.isEmpty(learnType)) continue;
			
			//2.分别加入学习、不学习的语句中
			if(WordCardView.isNeedLearnType(learnType)){
				list_add.add(bean);
			}else{
				list_remove.add(bean);
			}
		}
		
		//结果处理
		if(is_review){
			return list_remove.size();
		}else{
			return list_add.size();
		}
	}
	
	/**
	 * 学习有趣图片
	 */
	private int analyzeNumberByFunPic(){
		List<String> list=null;
		if(is_review_page){
			list= WordListView.analyzeExpressionListByAllStickerOnly(false, true);
		}else{
			list= WordListView.analyzeExpressionListByAllStickerOnly(true, false);
		}
	
		// A null or empty list stores 0, so clickLearnByFunPic then opens the already-done sticker
		// range.
		if(list==null||list.size()==0) {
			funpic_number= 0;
			return 0;
		}else{
			funpic_number= list.size();
			return funpic_number;
		}
	}
	
	/**
	 * 读取统计信息
	 */
	private void analyzeNumberByKnown(){
		// Looks up the saved statistic for the exam id, or for an empty id when no exam bean was
		// loaded.
		StatisticBean bean= StatisticEntity.LoadStatisticDataByExam("chinese-english", "word", exam_bean!=null?SPStringUtil.checkNull(exam_bean.getId()):"");
		if(bean!=null){ 
			this.total_number= bean.getTotal();

			this.master_number= bean.getMaster();
			this.simple_number= bean.getSimple();
			this.part_number= bean.getPart();
			this.focus_number= bean.getFocus();
			
			// Marked words are the sum of all four knowledge levels.
			this.marked_number= (this.master_number+this.simple_number+this.part_number+this.focus_number);
			// Unknown never goes negative: total 100 with 30 marked gives 70, while total 20 with
			// 30 marked gives 0.
			if(this.total_number>= this.marked_number){
				this.unknown_number= this.total_number-this.marked_number;
			}else{
				this.unknown_number= 0;
			}
		}else if(exam_bean==null){
			// Only when both the statistic and the exam bean are missing do the counts become the
			// -1 marker; a missing statistic with an exam bean keeps the values left by
			// myStatInit.
			this.total_number= default_number;
			this.unknown_number= default_number;
			this.marked_number= default_number;
		}
	}
	
	/**
	 * 今日统计数据
	 */
	public void analyzeNumberByTodayDone(){
		//1.读取科目信息
		String examSubject= loadExamSubjectSetting();
		
		//2.获取今日
		try{
			// Counts words of the exam's full word list done today; on an exception the previous
			// value stays, which is 0 after myStatInit.
			today_done_number= StatisticEntity.countOfWordDoneByDayAndExam("chinese-english", ExamEntity.loadAllWordList("chinese-english", examSubject), examSubject, MyUtil.today());
		}catch(Exception e){
			LogUtil.printError(e);
		}
	}
	
	/**
	 * 分析频率
	 */
	public void analyzeNumberByFrequency(){
		//1. 高频 - 所有
		try{
			// Each block has its own try, so a failure in one leaves the counts of the others.
			List<String> list= WordListView.analyzeExpressionListByFrequency(true, false);
			if(list!=null){
				high_frequecy_number_all= list.size();
			}else{
				high_frequecy_number_all= default_number;
			}
		}catch(Exception e){
			LogUtil.printError(e);
		}
		
		//1. 高频 - 所有 - 新学
		try{
			List<String> list= WordListView.analyzeExpressionListByFrequency(true, false);
			if(list!=null){
				high_frequecy_number_all= list.size();
			}else{
				high_frequecy_number_all= default_number;
			}
			// The new-word count is taken from the list just loaded, so a null list above gives
			// default_number for both counts.
			list= WordListView.analyzeExpressionListByFrequencyAndNew(list);
			if(list!=null){
				high_frequecy_and_new_number_all= list.size();
			}else{
				high_frequecy_and_new_number_all= default_number;
			}
		}catch(Exception e){
			LogUtil.printError(e);
		}
		
		//2. 高频 - 未掌握
		try{
			List<String> list= WordListView.analyzeExpressionListByFrequency(true, true);
			if(list!=null){
				high_frequecy_number_unknown= list.size();
			}else{
				high_frequecy_number_unknown= default_number;
			}
			list= WordListView.analyzeExpressionListByFrequencyAndNew(list);
			if(list!=null){
				high_frequecy_and_new_number_unknown= list.size();
			}else{
				high_frequecy_and_new_number_unknown= default_number;
			}
		}catch(Exception e){
			LogUtil.printError(e);
		}
		
		//3. 低频 - 所有
		try{
			List<String> list= WordListView.analyzeExpressionListByFrequency(false, false);
			if(list!=null){
				low_frequecy_number_all= list.size();
			}else{
				low_frequecy_number_all= default_number;
			}
			list= WordListView.analyzeExpressionListByFrequencyAndNew(list);
			if(list!=null){
				low_frequecy_and_new_number_all= list.size();
			}else{
				low_frequecy_and_new_number_all= default_number;
			}
		}catch(Exception e){
			LogUtil.printError(e);
		}
		
		//4. 低频 - 未掌握
		try{
			List<String> list= WordListView.analyzeExpressionListByFrequency(false, true);
			if(list!=null){
				low_frequecy_number_unknown= list.size();
			}else{
				low_frequecy_number_unknown= default_number;
			}
			list= WordListView.analyzeExpressionListByFrequencyAndNew(list);
			if(list!=null){
				low_frequecy_and_new_number_unknown= list.size();
			}else{
				low_frequecy_and_new_number_unknown= default_number;
			}
		}catch(Exception e){
			LogUtil.printError(e);
		}
	
	}
	
	/**
	 * 是否没有考试科目
	 * @return
	 */
	public static boolean isNoExamSubject(String examSubject){
		// Only an empty subject counts as missing; any non-empty value passes.
		if(SPStringUtil.isEmpty(examSubject)){
			return true;
		}
		return false;
	}
	
	/**
	 * 生成统计描述文字
	 */
	private void analyzeStatisticDesc(){
		//1. 常规判断
		if(marked_number<0){
			// Turns -1 markers into 0 so the texts below never show a negative number.
			marked_number= 0;
		}
		if(total_number<0){
			total_number= 0;
		}
		if(today_done_number<0){
			today_done_number= 0;
		}
		
		//2. 生成文字
		if(exam_bean==null){
			// Without an exam bean the switch text asks the user to pick a subject and the total
			// text stays empty.
			exam_subject_caption= "";
			if(!isInitExamSubject()){
				exam_subject_switch = "选择考试科目" ;
			}else{
				exam_subject_switch = "选择考试科目";
			}
			
			exam_subject_statistc= "复习已学的单词";
			// With 7 words done today the text reads 今日新学7个.
			exam_subject_statistc_today= "今日新学"+today_done_number+"个";
			text_total= "";
		}else{
			exam_subject_caption= SPStringUtil.checkNull(exam_bean.getCaption(), true);

			exam_subject_switch = exam_subject_caption;
			exam_subject_statistc= "复习已学的单词";
			exam_subject_statistc_today= "今日新学"+today_done_number+"个";
			// With total_number 3500 this reads 共 3500 个词汇.
			text_total= "共 "+total_number+" 个词汇";
		}
	}
	
	/**
	 * 单击某一个item
	 */
	public void clickItem(String action, String data, int seq){
		// A null or empty action is ignored, as is any action that matches no branch.
		action= SPStringUtil.checkNull(action);
		if(SPStringUtil.isEmpty(action)) return;
		
		if(action.equals("event-learn-by-basiclevel")){
			clickReviewByBasicLevel();
		}else if(action.equals("event-learn-by-zerolevel")){
			clickReviewByZeroLevel();
		}else if(action.equals("event-learn-by-funvideo")){
			clickLearnByFunnyVideo();
		}else if(action.equals("event-review-by-story")){
			clickWordGroupByStoryReview();
		}else if(action.equals("event-learn-by-root")){
			clickWorkGroupByRoot();
		}else if(action.equals("event-review-by-root")){
			clickWorkGroupByRoot();
		}else if(action.equals("event-learn-by-funpicture")){
			clickLearnByFunPic();
		}else if(action.equals("event-learn-by-highfrequency")){
			clickLearn("high-frequency");
		}else if(action.equals("event-learn-by-lowfrequency")){
			clickLearn("low-frequency");
		}else if(action.equals("event-learn-by-newhighfrequency")){
			clickLearn("newhigh-frequency");
		}else if(action.equals("event-learn-by-newlowfrequency")){
			clickLearn("newlow-frequency");
		}else if(action.equals("event-review-all-known")){
			clickReview("exp-exam-done");
		}else if(action.equals("event-review-all-simple")){
			clickReview("exp-simple");
		}else if(action.equals("event-review-all-part")){
			clickReview("exp-part");
		}else if(action.equals("event-test")){
			clickTest();
		}else if(action.equals("event-review-all-focus")){
			clickReview("exp-focus");
		}else if(action.equals("event-review-by-funpicture")){
			clickReviewByFunPic();
		}else if(action.equals("event-review-by-funvideo")){
			clickLearnByFunnyVideo();
		}else if(action.equals("event-simple-singleclick")){
			clickSimple();
		}else if(action.equals("event-subject-singleclick")){
			clickSwitchExamSubject(parent_activity);
		}else if(action.equals("event-item-singleclick")){
			// A whole-row tap opens the article at seq, while the two actions below open the first
			// or second picture of that row.
			openWebMultiActivity(seq);
		}else if(action.equals("event-more")){
			openMoreArticle();
		}else if(action.equals("event-1-singleclick")){
			clickPictureItem(seq,true);
		}else if(action.equals("event-2-singleclick")){
			clickPictureItem(seq,false);
		}else if(action.equals("event-hint-withtimer")){
			// Hint events with a timer are handled by the outside listener, not here.
			if(viewListener!=null){
				viewListener.onClickItem(action, data, seq);
			}
		}
	}
	
	/**
	 * 单击范围
	 */
	public void clickRange(){
		// Reloads without myStatInit, so counts that the load doesn't write keep their previous
		// values.
		triggerUpdateUI();
	}
	
	/**
	 * 单击简介列表
	 * @param seq
	 */
	public void clickItemByMaterialUnit(int seq){
		// Passes profile_list and the current subject and category to the material-unit screen at
		// index seq.
		SPViewUtil.openMaterialUnitHomeActivity(parent_activity, subject_selected, "wordfunny", categoryID_selected, seq,profile_list,"wordfunny"); //打开中间部分
	}
	
	/**
	 * 切换考试科目
	 */
	public static void clickSwitchExamSubject(Activity parentActivity){
		// Opens the statistic screen in its choose-exam-subject mode; does nothing without an
		// Activity.
		if(parentActivity==null) return;
		SPViewUtil.openStatisticActivity(parentActivity, "choose-exam-subject");
	}
	
	/**
	 * 单击 待简化
	 */
	private void clickSimple(){
		if(parent_activity==null) return;
		String examSubject= loadExamSubjectSetting();
		// Opens word cards for the non-simple range of the saved exam subject.
		SPViewUtil.openWordCardActivity(parent_activity, examSubject, "exp-nonsimple");
		return;
	}
	
	/**
	 * 复习故事分组
	 */
	private void clickWordGroupByStoryReview(){
		// Shows a toast instead of opening when there is nothing to review.
		if(group_list_review==null||group_list_review.size()==0){
			ToastUtil.show("没有要复习的\n先去学习一下");
			return;
		}
		
		SPViewUtil.openWordGroupIndexActivity(parent_activity, group_list_review, "", true, "all", "wordgroup-story");
	}
	/**
	 * 打开全部故事分组
	 */
	private void clickWordGroupByStoryByAll(){
		//1.检查科目
		if(!isInitExamSubject()){
			// Without an initialised exam subject the user is sent to pick one instead.
			clickSwitchExamSubject(parent_activity);
			return;
		}
		
		//2.检查parent_Activity
		if(parent_activity==null) return;
		
		SPViewUtil.openWordGroupHomeActivity(parent_activity, "", -1, 0, "wordgroup-story");
	}
	/**
	 * 单击词根+词缀
	 */
	private void clickWorkGroupByRoot(){
		//1.检查科目
		if(!isInitExamSubject()){
			clickSwitchExamSubject(parent_activity);
			return;
		}
		SPViewUtil.openWordGroupHomeActivity(parent_activity, "", -1, 0, "wordgroup-root");
	}
	
	/**
	 * 单击有趣图片
	 */
	public void clickLearnByFunPic(){
		if(funpic_number==0){
			// Zero fun-picture words in the current count opens the done sticker range; any other
			// count opens the unknown range.
			range_selected= "exp-sticker-by-done";
			SPViewUtil.openWordCardActivity(parent_activity, exam_subject, range_selected,true);
		}else{
			range_selected= "exp-sticker-by-unknown";
			SPViewUtil.openWordCardActivity(parent_activity, exam_subject, range_selected,true);
		}
	}
	
	/**
	 * 单击有趣图片
	 */
	public void clickReviewByFunPic(){
		// Zero or the -1 marker shows the learn-first hint instead of opening.
		if(funpic_number<=0){
			ToastUtil.show(Constants.SP_Hint_Nothing_LearnFirst);
			return;
		}
		range_selected= "exp-sticker-by-done";
		SPViewUtil.openWordCardActivity(parent_activity, exam_subject, range_selected,true);
	}
	
	public void clickLearnByStickerOld(){
		openWordMultiVideoActivity(parent_activity, subject_selected, "wordsticker", "all");
	}

	/**
	 * 学习位置
	 */
	public void clickReviewItem(int seq){
		// Invalid seq, a null row or an unknown category all end in the failure toast.
		if(!MyUtil.isValidListAndSeq(paragraph_list, seq)){
			ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
			return;
		}
		
		//1.检查类型
		ParagraphBean pb= paragraph_list.get(seq);
		if(pb==null){
			ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
			return;
		}
		String category= SPStringUtil.checkNull(pb.getCategory());
		// Dispatches on the two categories created by makeParagraphListByReview.
		if(category.equals("review-by-picture")){
			clickReviewByPicture();
		}else if(category.equals("losevoice")){
			clickLearnByFunnyVideo();
		}else{
			ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
		}
	}
	
	/**
	 * 学习视频片段
	 */
	public void clickLearnByClipVideo(){
		if(parent_activity==null){
			ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
			return;
		}
		
		// Uses the current subject from settings, not subject_selected.
		SPViewUtil.openModuleVideoHomeActivity(parent_activity, SettingEntity.loadSubject(), "wordclip", "all", "视频复习词汇", "", true);
	}
	
	/**
	 * 学习
	 */
	public void clickLearnByFunnyPicture(){
		if(parent_activity==null){
			ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
			return;
		}
		
		// Always opens the home subject's knowledge pictures, whatever exam is selected.
		String subject= "chinese-englishhome";
		String moduleName= "knowledge";
		SPViewUtil.openModulePictureSingleActivity(parent_activity, null, -1, "", subject, moduleName, "all", "（有趣图片）记单词", true);
	}
	
	/**
	 * 有趣复习
	 */
	public void clickReviewByBasicLevel(){
		// Both levels open the same module video screen with a different expression key.
		SPViewUtil.openModuleVideoActivity(parent_activity, "expression-basiclevel");
	}
	
	/**
	 * 有趣复习
	 */
	public void clickReviewByZeroLevel(){
		SPViewUtil.openModuleVideoActivity(parent_activity, "expression-zerolevel");
	}
	
	/**
	 * 有趣视频
	 */
	public void clickLearnByFunnyVideo(){
		if(parent_activity==null){
			ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
			return;
		}
		// The title embeds the exam caption, so it lacks a subject name when no exam bean was
		// loaded.
		String moduleTitle= "有趣视频记"+exam_subject_caption+"单词";
		String moduleName= "wordfunny";

		String subject= "chinese-english";
		String categoryID= "all";
		
		SPViewUtil.openModuleVideoHomeActivity(parent_activity, subject, moduleName, categoryID, moduleTitle, "", false); //打开有趣视频
	}

	/**
	 * 复习图片
	 */
	public void clickReviewByPicture(){
		if(parent_activity==null){
			ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
			return;
		}
		SPViewUtil.openModulePictureHomeActivity(parent_activity, SettingEntity.loadSubject(), "wordreview", "knowledge", "图片复习词汇",true);
	}
	

	/**
	 * 打开视频
	 * @param seq
	 */
	public void openWordMultiVideoActivity(int seq){
		openWordMultiVideoActivity(parent_activity, subject_selected, "wordclip", "all");
	}

	/**
	 * 点击模仿
	 */
	public void clickLearnByMoved(){
		// Like the clip and memory openers, this passes a module name to the static
		// openWordMultiVideoActivity.
		openWordMultiVideoActivity(parent_activity, subject_selected, "wordmoved", "all");
	}
	
	/**
	 * 点击单词记忆
	 */
	public void clickLearnByMemroy(){
		openWordMultiVideoActivity(parent_activity, subject_selected, "wordmemory", "all");
	}

	/**
	 * 打开热点词汇视频
	 */
	public void openWordHotVideoActivity(int seq){
		//1.检查paragraph_list是否正常
		if(!MyUtil.isValidListAndSeq(paragraph_list, seq)){
			// An invalid seq or null row shows the failure toast, and so does an empty category
			// below.
			ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
			return;
		}
		
		//2.检查item
		ParagraphBean bean= paragraph_list.get(seq);
		if(bean==null){
			ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
			return;
		}
		
		//3.类型 - category
		String category= SPStringUtil.checkNull(bean.getCategory());
		// The row's category is passed to the hot-word video screen as its filter argument.
		if(SPStringUtil.isEmpty(category)){
			ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
			return;
		}
		
		//4.打开Activity
		String categoryID= "";
		SPViewUtil.openModuleVideoHomeActivity(parent_activity, SettingEntity.loadSubject(), "wordhot", categoryID, "英语词汇-》热点词汇", category, false);
	}
	
	/**
	 * 打开视频
	 */
	public static void openWordMultiVideoActivity(Activity activity, String subject, String moduleName, String categoryID){
		//1.检查参数
		if(activity==null){
			ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
			return;
		}
		
		//2.打开界面
		Intent intent= new Intent(MyApplication.getContext(), WordVideoHomeActivity.class);
		// The Intent carries the module name under module-name, and the request code lets the
		// caller's onActivityResult recognise this launch.
		intent.putExtra("module-name", moduleName);
		activity.startActivityForResult(intent, Constants.MainActivity_WordVideoHomeActivity_Code);
	}
	
	/**
	 * 点击思维导图
	 */
	public void clickLearnByMind(){
		if(parent_activity==null){
			ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
			return;
		}
		SPViewUtil.openModulePictureHomeActivity(parent_activity, SettingEntity.loadSubject(), "wordhot", "", "英语词汇-》思维导图", false);
	}
	
	
	/**
	 * 词组
	 */
	private void clickPhrase(){
		// Without an initialised exam subject the user is sent to pick one first.
		if(!isInitExamSubject()){
			clickSwitchExamSubject(parent_activity);
			return;
		}
		
		//1. 加载列表
		List<OutlineBean> list=loadProfileListByWordPhrase();
		
			
		//2.打开网页
		if(list==null||list.size()==0){
			ToastUtil.show("未打开成功");
			return;
		}
		
		// Picks the starting phrase video from the list by analyzeSeqByPrior before opening it.
		int seq= MaterialEntity.analyzeSeqByPrior(list, subject_selected, "wpvideo", "all");
		SPViewUtil.openWebVideoActivityWithTxt(parent_activity, list, seq, "chinese-english","wpvideo", "all");
		
	}
	
	/**
	 * 加载简介列表
	 * @return
	 */
	private List<OutlineBean> loadProfileListByWordPhrase(){
		List<OutlineBean> list= MaterialEntity.loadMaterialProfileList(subject_selected, "wpvideo", "all");
		return list;
	}
	
	/**
	 * 学单词
	 */
	private void clickLearn(String frequecy){
		//1.检查科目
		if(!isInitExamSubject()){
			// The frequency key is passed straight through as the range of the expression outline.
			clickSwitchExamSubject(parent_activity);
			return;
		}
		
		//2.打开
		SPViewUtil.openExpressionOutlineByRange(parent_activity, exam_subject, "", frequecy, true);
	}
	
	/**
	 * 打开单词复习
	 */
	private void clickReview(String range){
		//1.打开
		SPViewUtil.openWordReviewHomeActivity(parent_activity, exam_subject, "", range);
	}
	
	/**
	 * 打开单词卡片
	 */
	private void clickReviewByCard(String range){
		// Opens word cards for the given range of the current exam subject.
		SPViewUtil.openWordCardActivity(parent_activity, exam_subject, range);
	}

	/**
	 * 测试单词知识
	 */
	private void clickTest(){
		// Opens the word quiz on the home subject's qa module.
		SPViewUtil.openSubjectQAHomeActivity(parent_activity, "", "chinese-englishhome", "qa", "word", "测测单词知识", "word");
	}
	
	/**---------------------------------------  点击点击点击 ------------------------------------*/
	
	/**
	 * 单击阅读的照片
	 * @param seq
	 * @param is_left_or_right
	 */
	public void clickPictureItem(int seq, boolean is_left_or_right){//点击首图或末图
		//1.检查参数
		OutlineBean bean= SubjectPictureListInOneItemAdapter.analyzeOutline(profile_list_article, seq, is_left_or_right);
		// A null outline from the left/right lookup at row seq ends in the failure toast.
		if(bean==null){
			ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
			return;
		}
		
		//2.检查ID
		String material_id= SPStringUtil.checkNull(bean.getObjectid()).trim();
		// An empty object id also aborts, so material_id_selected only ever holds a non-empty id
		// from this path.
		if(SPStringUtil.isEmpty(material_id)){
			ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
			return;
		}
		material_id_selected= material_id;
		
		//3. 打开界面
		SubjectArticleView.openWebMultiActivityByKnowledge(parent_activity, bean);
		
		if(rvAdapter!=null){
			// Passing the id to the adapter and redrawing lets the opened article be marked in the
			// list.
			rvAdapter.material_id_clicked=material_id_selected;
			rvAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 打开阅读更多
	 */
	private void openMoreArticle(){
		SubjectNavView.openSubjectHomeActivity(parent_activity,"单词#@chinese-englishhome",null,true);
	}
	
	/**
	 * 点击阅读
	 */
	private void openWebMultiActivity(int seq){
		//1.检查参数
		if(!MyUtil.isValidListAndSeqByOutline(profile_list_article, seq)){
			// Rejects a null list or an out-of-range seq before indexing.
			ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
			return;
		}
		
		//2.检查ID
		OutlineBean bean= profile_list_article.get(seq);
		if(bean==null){
			ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
			return;
		}
		String material_id= SPStringUtil.checkNull(bean.getObjectid()).trim();
		// Unlike clickPictureItem, an empty id still opens the article but keeps the previously
		// selected id.
		if(!SPStringUtil.isEmpty(material_id)){
			material_id_selected= material_id;
		}
		
		//3. 打开界面
		SubjectArticleView.openWebMultiActivityByKnowledge(parent_activity, bean);
		
		if(rvAdapter!=null){
			rvAdapter.material_id_clicked=material_id_selected;
			rvAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 点击更多
	 */
	private void clickMore(){
		//1.检查科目
		if(!isInitExamSubject()){
			clickSwitchExamSubject(parent_activity);
			return;
		}
		
		// Exam check first, then the Activity check before starting the more screen.
		if(parent_activity==null) return;
		Intent intent= new Intent(MyApplication.getContext(), ExamWordNavigationMoreActivity.class);
		parent_activity.startActivity(intent);
	}
	
	/**
	 * 打开单词列表
	 */
	public static void openWordList(Activity activity, String learnType, String categoryID){
		// activity must be non-null; both extras are passed as given.
		Intent intent= new Intent(MyApplication.getContext(), WordListActivity.class);
		intent.putExtra("learntype", learnType);
		intent.putExtra("category-id", categoryID);
		activity.startActivity(intent);
	}
	
	/**
	 * 打开单词视频
	 */
	public static void openWordVideo(Activity activity, String learnType, String categoryID){
		Intent intent= new Intent(MyApplication.getContext(), WordVideoActivity.class);
		intent.putExtra("learntype", learnType);
		intent.putExtra("category-id", categoryID);
		activity.startActivity(intent);
	}
	
	/**----------------------------- 考试科目辅助函数 ---------------------------------*/
	
	/**
	 * 是否已初始化考试科目
	 * @return
	 */
	public static boolean isInitExamSubject(){
		//1.获取设置值
		String oldValue= SPStringUtil.checkNull(SettingEntity.loadSettingItem(SettingEntity.settingKeyOfIsInitExamSubject(SettingEntity.loadSubject())));
		// An empty value or no means not initialised; any other stored value, e.g. yes, counts as
		// initialised.
		if(SPStringUtil.isEmpty(oldValue)||oldValue.equals("no")) return false;
		return true;
	}
	
	/**
	 * 获取考试科目
	 * @return
	 */
	public static String loadExamSubjectSetting(){
		//1.获取设置值
		String newValue= SettingEntity.loadSettingItem(SettingEntity.settingKeyOfExamSubject(SettingEntity.loadSubject()));
		// The key depends on the current subject, so each subject keeps its own exam choice.
		return newValue;
	}
	
	/**
	 * 获取考试科目的缩写
	 * @return
	 */
	public static String loadExamSubjectSimpleCaption(){
		// Removes every occurrence of 大学 from the caption; an empty caption stays empty.
		String caption= SPStringUtil.checkNull(loadExamSubjectCaption()).replace("大学", "");
		return caption;
	}
	
	/**
	 * 加载考试科目名称
	 * @return
	 */
	public static String loadExamSubjectCaption(){
		//1.获取测试值
		String caption="";
		// An empty setting or an exam that isn't found yields an empty caption.
		String exam_subject= loadExamSubjectSetting();
		if(!SPStringUtil.isEmpty(exam_subject)){
			OutlineBean bean= loadExamBean("chinese-english", exam_subject);
			if(bean!=null){
				caption= SPStringUtil.checkNull(bean.getCaption());
			}
		}
		
		//2.检查是否显示
		SettingEntity.isShowOriginalSchoolExamSubjectCaption(SettingEntity.loadSubject());
		return caption;
	}
	
	/**
	 * 加载group_id
	 * @return
	 */
	public static String loadExamSubjectGroup(String examID){
		//1.检查参数
		if(SPStringUtil.isEmpty(examID)) return "";
		
		//2.读取
		OutlineBean bean= loadExamBean("chinese-english", examID);
		// Returns the trimmed group id of the exam, or empty when the id is empty or unknown.
		if(bean==null) return "";
		
		//3.读取
		return SPStringUtil.checkNull(bean.getGroupid()).trim();
	}
	
	/**
	 * 加载考试科目名称
	 * @return
	 */
	public static String loadExamSubjectCaption(String exam_subject){
		List<OutlineBean> list= ExamEntity.loadExamSubject("chinese-english");
		if(list==null) {
			return "";
		}
		for(int i=0;i<list.size();i++){
			OutlineBean bean= list.get(i);
			if(bean==null) continue;
			// Matches on getObjectid, whereas loadExamBean matches on getId; the first match is
			// returned.
			String id= SPStringUtil.checkNull(bean.getObjectid());
			String caption_tmp= SPStringUtil.checkNull(bean.getCaption());
			if(exam_subject.equals(id)){
				SettingEntity.isShowOriginalSchoolExamSubjectCaption(SettingEntity.loadSubject());
				return caption_tmp;
			}
		}
		return "";
	}
	
	/**
	 * 保存考试科目
	 * @return
	 */
	public static void saveExamSubjectSetting(String exam_subject){
		//1. 科目设置：保存考试科目
		SettingEntity.saveSettingItem("chinese-english", "exam", "exam-subject", SPStringUtil.checkNull(exam_subject).trim());
		
		//2. 复习和学习范围：清空教材范围
		SettingEntity.saveSettingItem(SettingEntity.settingKeyOfBookRangeSetting("chinese-english"),""); //保存教材范围
	}
	
	/**
	 * 点击图形
	 */
	public static void clickLearnByImage(Activity activity){
		// Opens the specialty screen in image mode without reading any category list.
		Intent intent= new Intent(MyApplication.getContext(), ExamWordSpecialtyActivity.class);
		intent.putExtra("learntype", "learnbyimage");
		activity.startActivity(intent);
	}
	
	/**
	 * 点击发音
	 */
	public static void clickLearnByTeaching(Activity activity){
		//1.读取分类列表
		List<OutlineBean> list= ExamEntity.loadCategoryListOfLearnWord("chinese-english", "learnbyteaching");
		// A null list stops with a toast; exactly one category opens its word list directly, e.g.
		// a single category id goes straight to WordListActivity, and any other size, including
		// zero, opens the specialty screen.
		if(list==null){
			ToastUtil.show("抱歉，拼命读了但没读取到数据");
			return;
		}
		
		//2.如果只有一个
		if(list.size()==1){
			openWordList(activity,"learnbyteaching", list.get(0).getId());
		}else{
			Intent intent= new Intent(MyApplication.getContext(), ExamWordSpecialtyActivity.class);
			intent.putExtra("learntype", "learnbyteaching");
			activity.startActivity(intent);
		}
	}
	
	/**
	 * 点击想象
	 */
	public static void clickLearnByImagine(Activity activity){
		//1.读取分类列表
		List<OutlineBean> list= ExamEntity.loadCategoryListOfLearnWord("chinese-english", "learnbyimagine");
		// Same flow as the teaching variant, with the imagine learn type.
		if(list==null){
			ToastUtil.show("抱歉，拼命读了但没读取到数据");
			return;
		}
		
		//2.如果只有一个
		if(list.size()==1){
			openWordList(activity,"learnbyimagine", list.get(0).getId());
		}else{
			Intent intent= new Intent(MyApplication.getContext(), ExamWordSpecialtyActivity.class);
			intent.putExtra("learntype", "learnbyimagine");
			activity.startActivity(intent);
		}
	}
	
	/**
	 * 点击Fun
	 */
	public static void clickLearnByFun(Activity activity){
		//1.检查列表是否还有值
		List<OutlineBean> list= ExamEntity.loadCategoryListOfLearnWord("chinese-english", "learnbyfun");
		// Same flow as the other learn types, but a null list shows the common failure toast.
		if(list==null){
			ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
			return;
		}
		
		//2.检查个数
		if(list.size()==1){
			openWordList(activity,"learnbyfun", list.get(0).getId());
		}else{
			Intent intent= new Intent(MyApplication.getContext(), ExamWordSpecialtyActivity.class);
			intent.putExtra("learntype", "learnbyfun");
			activity.startActivity(intent);
		}
	}
	
	/**
	 * 点击短文
	 */
	public static void clickLearnByClipOld(Activity activity){
		//1.读取分类列表
		List<OutlineBean> list= ExamEntity.loadCategoryListOfLearnWord("chinese-english", "learnbyclip");
		// Same single-category shortcut, with the clip learn type.
		if(list==null){
			ToastUtil.show("抱歉，拼命读了但没读取到数据");
			return;
		}
		
		//2.如果只有一个
		if(list.size()==1){
			openWordList(activity,"learnbyclip", list.get(0).getId());
		}else{
			Intent intent= new Intent(MyApplication.getContext(), ExamWordSpecialtyActivity.class);
			intent.putExtra("learntype", "learnbyclip");
			activity.startActivity(intent);
		}
	}
	
	/**
	 * 下载新分组后刷新
	 */
	public void updateWordGroupWhenDownloadNew(String groupType){
		// Raises the group-refresh flag and redraws; the group type isn't consulted.
		WordLearnByGroupView.is_refresh_all_wordbygroup= true; //刷新是否需要下载
		if(rvAdapter!=null){
			rvAdapter.notifyDataSetChanged();//刷新一级界面
		}
	}
	
	/**
	 * 单击
	 * @param groupType
	 */
	public void updateWordGroupWhenClickIndex(String groupType){
		//1.检查参数
		groupType= SPStringUtil.checkNull(groupType);
		
		//2.刷新
		if(rvAdapter!=null){
			// Marks which group index was opened so the adapter can refresh that section; any
			// other type only redraws.
			if(groupType.equals("wordgroup-story")){
				rvAdapter.is_refresh_after_open_story_index= true;
			}else if(groupType.equals("wordgroup-root")){
				rvAdapter.is_refresh_after_open_root_index= true;
			}
		
			rvAdapter.notifyDataSetChanged();//刷新一级界面
		}
	}
	
	/**
	 * 更新顶层
	 */
	public void updateWhenClickNavButton(){
		// A nav-button tap runs a full reload with counters reset.
		refreshDataAnyway(); //刷新数据
	}
	
	/**
	 * 打开分组目录
	 */
	public void openGroupIndex(){
		// Does nothing before the adapter exists.
		if(rvAdapter==null) return;
		rvAdapter.openGroupIndex();
	}
	
	@Override
	public void onClick(View view) {
		view.getId();
	}
	
	/**
	 * 移到顶部
	 */
	public void goTop(){
		// Scrolls the list back to its first item.
		SPViewUtil.scrollToTop(rv);
	}
	
	/**
	 * 停止全部
	 */
	public void stopAll(){
		// Pauses the adapter's playback without marking the view for reload.
		if(rvAdapter!=null){
			rvAdapter.onPause();
		}
	}

	public void onDestroy() {
		
	}
	
	public void onPause(){
		//1. 暂停前面界面的声音
		if(rvAdapter!=null){
			rvAdapter.onPause();
		}
		// Marks that the screen was left, so the next onResume runs a full reload.
		is_open_new_activity= true;
	}
	
	public void onResume(){
		//1.计数刷新
		if(is_open_new_activity){
			// Reset before reloading, so a second onResume without a pause doesn't reload again.
			is_open_new_activity= false;
			refreshDataAnyway();
		}
	}
	
	
	public void setOnMyViewListener(SPListenerHolder.onViewListener listener){
		// Replaces any earlier listener; null stops the forwarding.
		this.viewListener= listener;
	}
	
	public void setOnMyListener(onMyListener listener){
		// Replaces any earlier host listener; null stops the adapter's subject and hint taps from
		// reaching the host.
		this.listener= listener;
	}

	/**
	 * 关闭WebView
	 */
	public void stopWebView() {
	}
	
}
