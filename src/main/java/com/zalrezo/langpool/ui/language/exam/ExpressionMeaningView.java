/*
 * Shows one expression's meaning page: a RelativeLayout that inflates its layout, loads the
 * ExpressionBean for expression_key, turns it into several ParagraphBean lists and renders one of
 * them in a ParagraphAreaView, with a MarkAreaView for marks and prev/next. Callers set the public
 * fields, register listeners and call triggerUpdateUI. That call inflates once, builds the lists
 * on a background thread through threadUpdateData and makeParagraphList, then refreshes the
 * caption, paragraph area and mark area on the UI thread and requests missing subject archives.
 * The simple and full lists share bean instances, and paragraph_list points at one of them
 * according to is_show_all_example. Child views report through callbacks that are mostly forwarded
 * to viewListener, exp_listener or onMyListener, while the static helpers resolve meanings,
 * voices, examples and unit order from ExpressionBean data and saved settings without needing an
 * instance.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.BookSectionMapBean;
import com.zalrezo.langpool.bean.CommonUnitBean;
import com.zalrezo.langpool.bean.ExpressionBean;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.ExpressionUnitBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.BookExpressionLibrary;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.BookSectionEntity;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.data.language.ExamGroupEntity;
import com.zalrezo.langpool.data.language.ExpressionEntity;
import com.zalrezo.langpool.data.language.FindEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.data.language.VideoEntity;
import com.zalrezo.langpool.data.update.NetworkUpdateEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.ui.common.MarkAreaView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.material.MaterialUnitContentView;
import com.zalrezo.langpool.ui.common.myview.ListPlayActivity;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaAdapter;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.web.SPWebEmbeddedView;
import com.zalrezo.langpool.ui.common.web.SPWebMaskView;
import com.zalrezo.langpool.ui.language.book.SectionHomeActivity;
import com.zalrezo.langpool.ui.language.book.SectionHomeExpressionAllView;
import com.zalrezo.langpool.ui.language.tool.SPConfigView;
import com.zalrezo.langpool.ui.language.word.WordCardView;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.ui.video.MyVideoEmbeddedView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements ParagraphAreaView.onMyListener so the paragraph area calls back into onClickText,
 * onClickSwitchMode and the tool-area hooks below; as a View.OnClickListener it is attached only
 * to the done-text icon.
 */
public class ExpressionMeaningView extends RelativeLayout implements View.OnClickListener,ParagraphAreaView.onMyListener {

    private RelativeLayout rl_title_bar;
    private RelativeLayout rl_caption;
    private RelativeLayout rl_video;
    private TextView tv_video_hint;
    public String range_caption;//专题范围
    /**
     * Key of the expression shown. It drives loading, the caption, mark state, the per-prefix
     * archive name and the video lookup, so it must be set before triggerUpdateUI.
     */
    public String expression_key;
    /**
     * Loaded in threadUpdateData only when null, so a caller may preset it to skip the lookup.
     * makeParagraphList writes the resolved key back into it when its own key is blank.
     */
    public ExpressionBean expression_bean;
    /**
     * Cache for the portrait analysis: analyzeParagraphByMeanings fills its meaningui fields on
     * the first build and reuses them on later reloads instead of recomputing.
     */
    public ParagraphBean portrait_bean;
    public Activity parent_activity;
    public OutlineBean mask_outline;
    private boolean is_show_webmask = true;
    /**
     * Read in initUI to show or hide the done area; changing it after the layout has been inflated
     * has no effect, because initUI returns early once the paragraph area exists.
     */
    public boolean is_need_done_area = true;
    /**
     * Passed to the mark area on each updateMarkAreaView to decide whether its next button is
     * offered.
     */
    public boolean is_show_next = true;
    /**
     * Recomputed by updateMarkAreaView: true when any of the four marks is set. The prev/next
     * handlers in clickItemByMarkAreaView read it to block switching when the setting forbids
     * moving on from unmarked items.
     */
    public boolean is_marked = false;
    /**
     * Sibling keys; together with seq_selected they decide prev/next visibility and whether a
     * previous item exists.
     */
    public List<String> expression_list;
    public int seq_selected = 0;
    public String my_family;
    /**
     * Passed with my_family to ExpressionMeaningPager.analyzeRelatedMediaByAll to find media links
     * for the expression.
     */
    public Map<String, String> vocabulary_media_map;
    /**
     * Rebuilt by makeParagraphList: it starts with the expression key, and
     * analyzeParagraphByMeanings appends the longest unit example to it.
     */
    private List<String> auto_audio_example_list;
    /**
     * Sequence hint placed on the title beans built by makeParagraphList and on the mask outline
     * title.
     */
    public String title_seq_hint;
    public String title_video_hint;
    /**
     * Empty means unset; threadUpdateData then fills it from the saved exam subject setting. An
     * empty subject makes every expression count as a member in analyzeParagraphByMeanings.
     */
    public String exam_subject = "";
    /**
     * Passed unchanged to BookSectionEntity.paramInit when loading the full meaning text.
     */
    public String oral_level = "$0;$x;$1;$2;$3;$4;$5;$6";
    private String expression_voice = "";
    private String meaning_fulltext;
    public String source_type;
    public String section_selected;
    public int unit_seq;
    /**
     * Number of unit heads built by the last makeParagraphList, as returned by
     * analyzeParagraphByMeanings.
     */
    private int meanging_count = 0;
    /////////////////////////////////////////////
    public List<ParagraphBean> paragraph_list;
    /**
     * Holds only a plain title bean built by makeParagraphList; it does not receive the meaning
     * units.
     */
    public List<ParagraphBean> paragraph_list_hide;//隐藏
    /**
     * Each unit head followed by its single longest example; shown while examples are collapsed.
     */
    public List<ParagraphBean> paragraph_list_simple;//简略
    /**
     * Every unit's sentences plus the appendix; shown when is_show_all_example is true.
     */
    public List<ParagraphBean> paragraph_list_full;
    public List<ParagraphBean> paragraph_list_snapshot;//快照
    public List<ParagraphBean> paragraph_list_overview;//只有概览，不包括例句
    /**
     * Title, attribute rows and each unit's sentences in teaching form, built alongside the simple
     * and full lists.
     */
    public List<ParagraphBean> paragraph_list_teaching;
    public List<ParagraphBean> paragraph_list_meaning;
    /**
     * Reused across reloads: threadUpdateData clears it before refilling, so the embedded video
     * view, which holds this same reference, sees the new content.
     */
    public List<ParagraphBean> paragraph_list_by_video;//本单词相关的所有视频
    private List<ParagraphBean> paragraph_list_by_video_review;
    private boolean is_text_mode = SettingEntity.typeOfTextModeByExample();
    public boolean is_show_auto_turn_page = false;
    /**
     * Starts true; updateMyVideoView reads it to pick the hasvideo or novideo title event.
     */
    private boolean is_has_video = true;
    private boolean is_show_example = true;
    /**
     * Chooses between the simple and full lists; clickShowOrHideAllExample toggles it and
     * analyzeParagraphListUsed applies it.
     */
    public boolean is_show_all_example = false;//例句全部展开或者缩小
    /**
     * Overwritten by analyzeHideExampleStat on each paragraph-area update, so a value set directly
     * only lasts until the next refresh.
     */
    public boolean is_hide_english_example = false;
    public boolean is_hide_chinese_example = false;
    public String section_id = "";
    /**
     * When false, updateWebGap hides both bottom gap views.
     */
    public boolean is_need_bottom_gap = true;
    public boolean is_snapshot = false;
    /**
     * Initial value copied from WordGroupHomeActivity; makeParagraphList re-reads it on each
     * build, so a change there takes effect on the next reload.
     */
    public boolean is_open_wordgroup_root = WordGroupHomeActivity.is_open_wordgroup_root;
    /**
     * Loaded by makeParagraphList only while still null, so it is computed once per view.
     */
    public CommonUnitBean introduction_unit;
    /**
     * Module tag handed to the mark area on each refresh.
     */
    private String setting_module = "expressionhome-overall-all";
    private SPListenerHolder.onViewListener viewListener;
    public ParagraphAreaView.onExpressionListener exp_listener;
    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    private MaterialUnitContentView.onMyListener contentListener;
    private ParagraphAreaView.onHideToolAreaListener hideToolAreaListener;
    private ParagraphAreaView paragraph_area_view;

    private RelativeLayout rl_web_view;
    private SPWebEmbeddedView web_video_view;
    private RelativeLayout rl_web_mask_view;
    private SPWebMaskView web_mask_view;
    private RelativeLayout rl_done_area;
    private RelativeLayout rl_donetext;
    private ImageView iv_donetext;
    private RelativeLayout rl_gapwithweb;
    private RelativeLayout rl_gapnoweb;
    private MarkAreaView mark_area_view;//标记区域
    private MyVideoEmbeddedView video_embedded_view;
    /**
     * Created in initUI for the "chinese-english" pair with the exam_subject in effect at that
     * moment; analyzeParagraphByMeanings returns 0 without it.
     */
    private ExamGroupEntity exam_group_entity;
    private ProgressBar pb_loading;
    private TextView tv_caption;
    private String video_url;
    private boolean is_done;
    /**
     * Reused by loadMeaningFullText and re-initialised for each section it is asked about.
     */
    BookSectionEntity section_entity;
    private onMyListener listener;


    /**
     * None of the constructors inflate the layout; triggerUpdateUI or initUI must run before any
     * method that touches child views.
     */
    public ExpressionMeaningView(Context context) {
        super(context);
    }

    public ExpressionMeaningView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpressionMeaningView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Main entry point. Order: remember the activity, reset the teacher-all-mode setting, inflate
     * on first use, reload data (asynchronously when an activity is given), then request any
     * missing subject archives. Any exception is printed and swallowed, so callers never see it.
     */
    public void triggerUpdateUI(Activity activity) {
        try{
        	parent_activity = activity;
        	SettingEntity.settingOfIsTeacherAllMode(false);
        	// paragraph_area_view doubles as the inflated flag; initUI returns early on the same
        	// check.
        	if(paragraph_area_view == null) {
        		initUI();
        	}
        	triggerUpdateData();
        	// Runs on the calling thread while the data thread may still be working; it only
        	// checks and starts downloads.
        	checkNetworkUpdate(parent_activity, expression_key);
        }catch(Exception e) {
        	e.printStackTrace();
        }
    }
    
    /**
     * Pushes the already built lists into the views without loading data. It runs on the UI thread
     * after the loader finishes, or directly when there is no activity. An exception in any step
     * skips the remaining steps and is only logged.
     */
    private void updateUIWithouUpdateData() {
    	try{
    		updateCaption();
        	updateParagraphAreaView();
        	updateMarkAreaView();
        	// Both web areas are forced hidden on every refresh; updateWebEmbeddedView and
        	// updateWebMaskView are not called from here.
        	rl_web_view.setVisibility(View.GONE);
        	rl_web_mask_view.setVisibility(View.GONE);
    	}catch(Exception e) {
    		LogUtil.printError(e.toString());
    	}
    }
    
    /**
     * Inflates the layout into this view and caches child references; once the paragraph area is
     * found, later calls return at once. Must run before triggerUpdateData, which shows
     * pb_loading, and before updateWebGap, which uses the gap views without null checks.
     */
    public void initUI() {
    	if(paragraph_area_view != null) {
    		return;
    	}
    	// Inflates with the application context and attaches the result to this view as root.
    	LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.expression_home_meaning_view, this);
    	
    	//标题
    	rl_title_bar = (RelativeLayout)findViewById(R.id.rl_title_bar);
    	rl_caption = (RelativeLayout)findViewById(R.id.rl_caption);
    	tv_caption = (TextView)findViewById(R.id.tv_caption);
    	
        //教学视频
        rl_video = (RelativeLayout) findViewById(R.id.rl_video);
        tv_video_hint = (TextView) findViewById(R.id.tv_video_hint);
    	//段落区域
        paragraph_area_view = (ParagraphAreaView) findViewById(R.id.paragraph_area_view);
        
        //网页播放器
        rl_web_view = (RelativeLayout)findViewById(R.id.rl_web_view);
        web_video_view = (SPWebEmbeddedView)findViewById(R.id.web_video_view);
        
        //网页看图
        rl_web_mask_view = (RelativeLayout)findViewById(R.id.rl_web_mask_view);
        web_mask_view = (SPWebMaskView)findViewById(R.id.web_mask_view);

        //完成+下一个
        rl_done_area = (RelativeLayout)findViewById(R.id.rl_done_area);
        // The done area is optional in the layout, hence the null check; its visibility is fixed
        // here from is_need_done_area.
        if(rl_done_area != null) {
        	if(is_need_done_area) {
        		rl_done_area.setVisibility(View.VISIBLE);
        	}else {
        		rl_done_area.setVisibility(View.GONE);
        	}
        }
        rl_donetext = (RelativeLayout)findViewById(R.id.rl_donetext);
        iv_donetext = (ImageView)findViewById(R.id.iv_donetext);
        // The icon's clicks land in onClick, which only reads the view id.
        if(iv_donetext != null) {
        	iv_donetext.setOnClickListener(this);
        }
        
        //底部空间
        rl_gapwithweb = (RelativeLayout)findViewById(R.id.rl_gapwithweb);
        rl_gapnoweb = (RelativeLayout)findViewById(R.id.rl_gapnoweb);
        
        //exam group
        if(exam_group_entity == null) {
        	exam_group_entity = new ExamGroupEntity();
        	exam_group_entity.paramInit("chinese-english", exam_subject);
        }
        
        pb_loading = (ProgressBar)findViewById(R.id.pb_loading);
    }

    /**
     * Requests the subject archives this screen reads, one downloadSubjectFile call for each
     * archive that NetworkUpdateEntity reports as needing an update. The expression_key parameter
     * only feeds the per-prefix archive name, and the activity is passed through to the download.
     */
    public void checkNetworkUpdate(Activity activity, String expression_key) {
    	SPDataBase.isMemoryNotEnough();
    	String zip_name = "";
    	zip_name = "ccee-2ex.zip";
    	if(NetworkUpdateEntity.isNeedUpdateSubjectFile(zip_name)) {
    		downloadSubjectFile(activity, zip_name);
    	}
    	zip_name = "ccee-2woro.zip";
    	if(NetworkUpdateEntity.isNeedUpdateSubjectFile(zip_name)) {
    		downloadSubjectFile(activity, zip_name);
    	}
    	//expression prefix
    	String zip_prefix = BookExpressionLibrary.analyzePrefixInExpressionBean(expression_key);
    	if(!SPStringUtil.isEmpty(zip_prefix)) {
    		zip_prefix = zip_prefix + "-expressionLib";
    		zip_name = "ccee-2exde-" + MyUtil.stringToMd5(zip_prefix) + ".zip";
    		if(NetworkUpdateEntity.isNeedUpdateSubjectFile(zip_name)) {
    			downloadSubjectFile(activity, zip_name);
    		}
    	}
    	// Six numbered archives: i = 0 gives the unnumbered name, then i = 1..5 give suffixes
    	// 2..6, for example i = 1 gives "ccee-0bavi2.zip", so no suffix 1 is ever requested.
    	for(int i=0;i<=5;i++) {
    		if(i == 0) {
        		zip_name = "ccee-0bavi.zip";
        	}else {
        		zip_name = "ccee-0bavi" + (i + 1) + ".zip";
        	}
    		if(NetworkUpdateEntity.isNeedUpdateSubjectFile(zip_name)) {
        		downloadSubjectFile(activity, zip_name);
        	}
    	}
    	// Same naming for three archives: the unnumbered one, then suffixes 2 and 3.
    	for(int i=0;i<=2;i++) {
    		if(i == 0) {
    			zip_name = "ccee-0wovi.zip";
    		}else {
    			zip_name = "ccee-0wovi" + (i + 1) + ".zip";
    		}
    		if(NetworkUpdateEntity.isNeedUpdateSubjectFile(zip_name)) {
    			downloadSubjectFile(activity, zip_name);
    		}
    	}
    }

    /**
     * Starts one archive download and, on success, clears the cache that reads from that archive,
     * so the next load sees the new content. A null activity or empty name returns without
     * downloading; failures are only logged and progress is ignored.
     */
    public void downloadSubjectFile(Activity activity, String file_short_name) {
    	if(activity == null || SPStringUtil.isEmpty(file_short_name)) {
    		return;
    	}
        NetworkUpdateEntity.downloadSubjectFile(activity, file_short_name, new DownLoadUtil.GetHandler() {
            public void onSuccess(int code, String msg) {
            	String name = SPStringUtil.checkNull(file_short_name);
            	// Cache choice by name: the exam archive clears ExamEntity, the expression-library
            	// archive clears this view's caches, any "ccee-2exde-" archive clears
            	// BookExpressionLibrary, and every other name, including both video series, goes
            	// to VideoEntity.
            	if(name.equals("ccee-2ex.zip")) {//exam
            		ExamEntity.clearCache();
            	}else if(name.equals("ccee-2woro.zip")) {//expression_lib
            		// Qualified with this view because the anonymous handler is the implicit
            		// receiver here; it clears exam_group_entity and paragraph_area_view caches of
            		// this instance only.
            		ExpressionMeaningView.this.clearCache();
            	}else if(name.startsWith("ccee-2exde-")) {
            		BookExpressionLibrary.clearCache();
            	}else {
            		VideoEntity.clearCache(file_short_name);
            	}
                LogUtil.print("ok");
            }

            public void onFailure(Exception e, int code, String msg) {
                LogUtil.printError(e);
            }

            public void onFailure(Exception e) {
                LogUtil.printError(e);
            }

            public void onPosition(int position, int total) {
            }
        });
    }

    /**
     * Passes a null list, leaving the choice of playlist to the paragraph area; exceptions are
     * logged here.
     */
    public void updateAudioOnceManageEntity() {
    	try {
    		updateAudioOnceManageEntity(null);//设置滑动列表，播放audio
    	}catch(Exception e) {
    		LogUtil.print(e.toString());
    	}
    }
    
    /**
     * Does nothing before initUI. Sets is_never_endding on the paragraph area before handing over
     * the list.
     */
    public void updateAudioOnceManageEntity(List<ParagraphBean>list) {
    	if(paragraph_area_view != null) {
    		paragraph_area_view.is_never_endding = true;
    		paragraph_area_view.updateAudioOnceManageEntity(list);//设置滑动列表，播放audio
    	}
    }
    
    /**
     * Shows the spinner, starts the load on a new thread and returns. The UI step runs afterwards
     * even if loading threw, so the spinner is hidden on that path. pb_loading is used without a
     * null check, so initUI must have run.
     */
    private void triggerUpdateData() {
		pb_loading.setVisibility(View.VISIBLE);
		// Without an activity there is no runOnUiThread, so the views are refreshed synchronously
		// from whatever lists already exist and the spinner stays visible.
		if(parent_activity == null) {
			updateUIWithouUpdateData();
			return;
		}
		new Thread() {
    		public void run() {
    			try{
    				threadUpdateData();
        		}catch(Exception e) {
        			LogUtil.printError(e);
        		}
    			// View changes must happen on the UI thread; this posts the spinner hide and the
    			// full refresh there.
    			parent_activity.runOnUiThread(new Runnable() {
    				public void run() {//update ui
    					pb_loading.setVisibility(View.GONE);
    					updateUIWithouUpdateData();
    				}
    			});
    		}
    	}.start();
    	
    }
	
    /**
     * Background half of the refresh: fills missing inputs, rebuilds the related-video list and
     * all paragraph lists, and touches no views.
     */
    private void threadUpdateData() {
    	
    	source_type = SPStringUtil.checkNull(source_type);
    	
    	// Only fills exam_subject when unset, so a subject preset by the caller wins.
    	if(SPStringUtil.isEmpty(exam_subject)) {
    		exam_subject = SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectSetting());
    	}
    	// Two-step lookup: the stored ExpressionEntity record first, then a bean generated from
    	// the key. If both fail, expression_bean stays null and makeParagraphList builds
    	// title-only lists.
    	if(expression_bean == null) {
    		ExpressionEntity expression_entity = new ExpressionEntity();
    		if(expression_entity != null) {
    			expression_bean = expression_entity.loadExpressionBean(expression_key);
    		}
    		if(expression_bean == null) {
    			expression_bean = ExpressionHomeActivity.generateExpressionBean(expression_key);
    		}
    	}
    	
    	// Reuses the same list object instead of replacing it, because the embedded video view
    	// holds this reference.
    	if(paragraph_list_by_video == null) {
    		paragraph_list_by_video = new ArrayList<ParagraphBean>();
		}else {
			paragraph_list_by_video.clear();
		}
		//找关联视频
		analyzeVideoList(expression_key, paragraph_list_by_video);
    	
    	//生产各种列表
		makeParagraphList();
    	
    }
    
    /**
     * Fills the caller's list with videos related to the key and reports whether related videos
     * were found. An empty key or null list returns false and leaves the list untouched. When no
     * related text exists, a small clip chosen from the subject settings is added instead and
     * false is still returned, so false does not mean the list is empty.
     */
    public static boolean analyzeVideoList(String expression_key, List<ParagraphBean> paragraph_list_by_video) {
    	boolean is_has_video = true;
    	if(SPStringUtil.isEmpty(expression_key)) {
			return false;
		}
    	if(paragraph_list_by_video == null) {
			return false;
		}
    	String content = VideoEntity.loadRelatedVideoText("chinese-english", "wordvideo", "all", "", expression_key);
    	if(SPStringUtil.isEmpty(content)) {
    		is_has_video = false;
    		analyzeSmallClipVideoByToday(paragraph_list_by_video);//关联视频为空 就用小视频代替
    	}else {
    		VideoEntity.transformVideoParagraphList(content, paragraph_list_by_video);
    	}
    	return is_has_video;
    }
    
    //收集重点、部分标记的词，各自随机排序后合并
    public static List<OutlineBean> filterProfileListBySentenceReview(List<OutlineBean> profile_list) {
    	// Null input returns null. Blank keys and outlines with neither mark are dropped, and one
    	// marked both focus and part goes only to the focus group because of the else-if. Example:
    	// keys a (focus), b (part), c (focus), d (none) give a shuffled [a, c] followed by [b].
    	if(profile_list == null) {
			return null;
		}
    	List<OutlineBean> about_tag_list = new ArrayList<OutlineBean>();
    	List<OutlineBean> focus_list = new ArrayList<OutlineBean>();
    	List<OutlineBean> part_list = new ArrayList<OutlineBean>();
    	for(int i=0;i<profile_list.size();i++) {
	    	OutlineBean outline_bean = profile_list.get(i);
	    	String key = SPStringUtil.checkNull(outline_bean.getKey());
	    	if(SPStringUtil.isEmpty(key)) {
	    		continue;
	    	}
	    	boolean is_focus = WordCardView.isFocus(key);
	    	boolean is_part = WordCardView.isPart(key);
	    	if(is_focus) {
	    		focus_list.add(outline_bean);
	    	}else if(is_part) {
	    		part_list.add(outline_bean);
	    	}
    	}
    	focus_list = ModuleVideoPager.handleWithRandom(focus_list);
    	part_list = ModuleVideoPager.handleWithRandom(part_list);
    	MyUtil.copyOutlineList(about_tag_list, focus_list);
    	MyUtil.copyOutlineList(about_tag_list, part_list);
    	return about_tag_list;
    }

    /**
     * Caption is the raw key; keys of 26 characters or more drop from size 25 to 20. Example:
     * "look forward to" has 15 characters and gets size 25.
     */
    private void updateCaption() {
    	if(tv_caption == null) {
    		return;
    	}
    	String caption = SPStringUtil.checkNull(expression_key);
    	tv_caption.setText(caption);
    	
    	if(caption.length() < 26){
    		tv_caption.setTextSize(25);
    	}else{
    		tv_caption.setTextSize(20);
    	}
        
    }
    
    /**
     * Fallback for analyzeVideoList: picks the small-clip link for the current subject and exam
     * subject and converts it into paragraph entries in the given list.
     */
    private static List<ParagraphBean> analyzeSmallClipVideoByToday(List<ParagraphBean> paragraph_list_by_video){
    	String exam_subject = ExamWordNavigationView.loadExamSubjectSetting();
    	String small_clip_link = SettingEntity.loadSmallVideoByExpression(SettingEntity.loadSubject(), exam_subject);
    	return VideoEntity.transformVideoParagraphList(small_clip_link, paragraph_list_by_video);
    }

    /**
     * Reports to viewListener whether related videos exist, then hands paragraph_list_by_video to
     * the embedded video view, initialising it on first use, and resets its selection to the first
     * video. Returns early before initUI or when the layout has no video view.
     */
    private void updateMyVideoView() {
    	if(rl_video == null || tv_video_hint == null) {
    		return;
    	}

    	if(is_has_video) {
        	tv_video_hint.setVisibility(View.GONE);
        	
        	if(viewListener != null) {
        		viewListener.onClickItem("event-title", "hasvideo", 0);
        	}
    	}else {
    		tv_video_hint.setVisibility(View.VISIBLE);
        	tv_video_hint.setText("");

        	if(viewListener != null) {
        		viewListener.onClickItem("event-title", "novideo", 0);
        	}
    	}
    	
    	if(video_embedded_view == null) {
    		initMyVideoView();
    		if(video_embedded_view == null) {
    			return;
    		}
    	}
		video_embedded_view.paragraph_list_by_video = paragraph_list_by_video;
		video_embedded_view.seq_selected = 0;
		video_embedded_view.updateUI();
    }
    
    /**
     * Binds the embedded video view and routes its events through clickItemByVideoView. Leaves
     * video_embedded_view null when the layout lacks it, which turns updateMyVideoView and
     * hideVideoArea into no-ops.
     */
    public void initMyVideoView() {
    	video_embedded_view =  (MyVideoEmbeddedView)findViewById(R.id.video_embedded_view);
    	if(video_embedded_view == null) {
    		return;
    	}
    	video_embedded_view.parent_activity = parent_activity;
    	video_embedded_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
			public void onClickItem(String event,String value, int seq) {
				clickItemByVideoView(event, value, seq);
			}
		});
    }
    
    /**
     * Mask taps stop paragraph audio before the listener reacts; the more-video event is left to
     * the listener alone. Every event, including an empty one, is forwarded to viewListener with
     * null turned into an empty string.
     */
    public void clickItemByVideoView(String event,String value, int seq) {
    	String checked_event = SPStringUtil.checkNull(event);
    	if(!SPStringUtil.isEmpty(checked_event)) {
        	if(checked_event.equals("event-morevideo-singleclick")) {
        	}else if(checked_event.equals("event-mask-singleclick")){
        		stopAll();
            }else if(checked_event.equals("event-videomask-singleclick")){
        		stopAll();
        	}
    	}
    	if(viewListener != null) {
    		viewListener.onClickItem(checked_event, value, seq);
    	}
    }
    
    /**
     * Stops paragraph audio, converts the related-video paragraphs into outline entries and opens
     * the video list at index 0.
     */
    private void clickMoreVideo() {
    	stopAll();
    	ArrayList<OutlineBean> outline_list = new ArrayList<OutlineBean>();
    	SectionHomeActivity.analyzeOutlineList(outline_list, paragraph_list_by_video);
    	SPViewUtil.openMoreVideoActivity(parent_activity, "全部相关视频", outline_list, 0, "");
    }
    
    private void clickVideoMask() {
    	if(paragraph_area_view != null) {
    		paragraph_area_view.stopAudioPlayWhenClickVideoMask();
    	}
    }
    
    /**
     * Swaps the title bar for the video area; no-op before initUI.
     */
    public void showVideoArea() {
        if(rl_video == null || rl_title_bar == null) {
            return;
        }
        rl_video.setVisibility(View.VISIBLE);
        rl_title_bar.setVisibility(View.GONE);
    }
    
    /**
     * Unlike showVideoArea, it also requires the embedded video view and returns without changes
     * when that view was never initialised. Stops video playback before hiding.
     */
    public void hideVideoArea() {
        if(rl_video == null || rl_title_bar == null || video_embedded_view == null) {
            return;
        }
        video_embedded_view.stopAll();//要停止音频 和 窗口
        rl_video.setVisibility(View.GONE);
        rl_title_bar.setVisibility(View.VISIBLE);
    }

    /**
     * Configures the embedded web player: sets its URL and button set, relays vertical swipes and
     * the list button to onMyListener, and leaves the other buttons as no-ops. web_video_view is
     * not null-checked, so initUI must have run.
     */
    public void updateWebEmbeddedView() {

    	web_video_view.parent_activity = parent_activity;
    	web_video_view.web_url = "http://player.bilibili.com/player.html?bvid=BV1Rv41147vE";
    	
    	web_video_view.is_show_refresh = false;
    	web_video_view.is_show_prev = false;
    	web_video_view.is_show_detail = false;
    	web_video_view.is_show_word = true;
    	web_video_view.is_show_group = false;
    	web_video_view.is_show_oral = false;
    	
    	//区分入口
    	web_video_view.is_show_list = true;
    	web_video_view.is_control_txt = false;
    	
    	web_video_view.settingOfBackgroundColor(0);//视频 背景色
    	
    	web_video_view.setOnMyListener(new SPWebEmbeddedView.onMyListener() {
			public void onSlideToRight() {
			}
			public void onSlideToLeft() {
			}
			public void onSlideUpwards() {
				if(listener != null) {
					listener.onSlideUpwards();
				}
			}
			public void onSlideDownwards() {
				if(listener != null) {
					listener.onSlideDownwards();
				}
			}
		});
    	
    	web_video_view.setOnButtonListener(new SPWebEmbeddedView.onButtonListener() {
			public void onClickOpenWord() {//Word
			}
			public void onClickOpenWordGroup() {//词群
			}
			public void onClickOpenTxt() {//原文
			}
			public void onClickRightButton5() {
			}
			public void onClickLeftButton5() {
			}
			public void onClickControlText() {//字幕控制
			}
			public void onClickScreenTransfer() {//横屏
			}
			public void onClickWebSwitch() {
			}
			public void onClickShowList() {
				if(listener != null) {
					listener.onClickContentIndexView();
				}
			}
			public void onClickOpenBookSection() {
			}
		});
    	
    	web_video_view.updateUI();
    }

    /**
     * Builds the mask title from the expression and its sequence hint and wires the mask's done
     * change back to exp_listener; the other mask callbacks do nothing and the material text is
     * empty.
     */
    private void updateWebMaskView() {
    	mask_outline = analyzeMaskOutline(expression_bean, title_seq_hint);
    	web_mask_view.parent_activity = parent_activity;
    	web_mask_view.item_bean = mask_outline;
    	web_mask_view.setOnWebMaskListener(new SPWebMaskView.onWebMaskListener() {
			public String onLoadMaterialText() {
				return "";
			}

	    	public void onChangeDone() {
	    		if(exp_listener != null) {
	    			exp_listener.onChangeDone();
	    		}
	        }
			public void onClickTitle() {
			}
			public void onClickText() {
			}
			public void onClickAnswer() {
			}
			public void onClickDetail() {
			}
			public void onClickCaption() {
			}
			public void onClickLeftButton2() {
			}
			
		});
    	web_mask_view.updateUI();
    }

    /**
     * Returns a title-only outline whose title is the key, a newline and the hint that
     * ParagraphAreaAdapter derives from a temporary "title" bean carrying the sequence and, when
     * known, the word frequency for the current exam subject. Caption and text are set empty, and
     * a null bean returns null.
     */
    public static OutlineBean analyzeMaskOutline(ExpressionBean expression_bean, String seq) {
    	if(expression_bean == null) {
 			return null;
 		}
    	OutlineBean outline_bean = new OutlineBean();
    	String expression_key = "";
    	if(expression_bean != null) {
    		expression_key = analyzeKey(expression_bean);
    	}

    	String exam_subject = ExamWordNavigationView.loadExamSubjectSetting();
        String frequency = ExamEntity.loadWordFrequency(SettingEntity.loadSubject(), exam_subject, expression_key);
		ParagraphBean bean = new ParagraphBean();
		bean.setType("title");
		bean.setText(expression_key);
		bean.setSeq(SPStringUtil.checkNull(seq));
		if(!SPStringUtil.isEmpty(frequency)) {
			bean.setFrequency(frequency);
		}
		String hint = ParagraphAreaAdapter.analyzeTitleHint(expression_key, bean);
		String title = expression_key + "\n" + hint;
		outline_bean.setTitle(title);
		outline_bean.setCaption("");
		outline_bean.setText("");
		return outline_bean;
    }
    
    /**
     * Same title as analyzeMaskOutline, returned as a plain string; a null bean gives null.
     */
    public static String analyzeVideoTitle(ExpressionBean expression_bean, String seq) {
    	if(expression_bean == null) {
 			return null;
 		}
    	String expression_key = "";
    	if(expression_bean != null) {
    		expression_key = analyzeKey(expression_bean);
    	}
    	String hint = analyzeExpressionSeqHint(expression_bean, seq);
    	String title = expression_key + "\n" + hint;
    	return title;
    }
    
    /**
     * Hint part alone, computed by ParagraphAreaAdapter.analyzeTitleHint from a throwaway "title"
     * bean; frequency is set on it only when non-empty, and a null bean gives null.
     */
    public static String analyzeExpressionSeqHint(ExpressionBean expression_bean, String seq) {
    	if(expression_bean == null) {
 			return null;
 		}
    	String expression_key = "";
    	if(expression_bean != null) {
    		expression_key = analyzeKey(expression_bean);
    	}

    	String exam_subject = ExamWordNavigationView.loadExamSubjectSetting();
        String frequency = ExamEntity.loadWordFrequency(SettingEntity.loadSubject(), exam_subject, expression_key);
		ParagraphBean bean = new ParagraphBean();
		bean.setType("title");
		bean.setText(expression_key);
		bean.setSeq(SPStringUtil.checkNull(seq));
		if(!SPStringUtil.isEmpty(frequency)) {
			bean.setFrequency(frequency);
		}
		
		String hint = ParagraphAreaAdapter.analyzeTitleHint(expression_key, bean);
		return hint;
    }
    
    /**
     * Pushes configuration and callbacks into the paragraph area and renders the list picked by
     * analyzeParagraphListUsed. It runs on every refresh and on each show/hide toggle, so
     * listeners are re-registered each time. Requires initUI.
     */
    private void updateParagraphAreaView() {
    	paragraph_area_view.parent_activity = parent_activity;
    	paragraph_area_view.listener = ExpressionMeaningView.this;
    	paragraph_area_view.source_type = "expression_meaning";
    	paragraph_area_view.exam_subject = exam_subject;
    	paragraph_area_view.expression_key = expression_key;
    	paragraph_area_view.is_snapshot = is_snapshot;
    	boolean is_audio_free = PrivilegeEntity.isAudioFree(SettingEntity.loadSubject());
    	paragraph_area_view.is_audio_free = is_audio_free;
    	paragraph_area_view.is_check_member = false;
    	
    	//音频
    	analyzeHideExampleStat();
        paragraph_area_view.is_hide_english_example = is_hide_english_example;
        paragraph_area_view.is_hide_chinese_example = is_hide_chinese_example;
        paragraph_area_view.is_need_control_audio_download = true;
    	
    	paragraph_area_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
			public void onClickItem(String event,String value, int seq) {
				clickItemByParagraphAreaView(event, value, seq);
			}
		});
    	paragraph_area_view.setOnSnapshotListener(SPViewUtil.createSnapshotListner(snapshotlistener));
    	paragraph_area_view.setOnExpressionListener(new ParagraphAreaView.onExpressionListener() {
    		
			public ExpressionOutlineBean loadExpressionOutlineBean() {
				return null;
			}
			public void onClickIsOnlyShowMeaning(int seq) {
			}
			public void onClickExpressionTitle() {
			}
			public String onLoadMeaningFullText(int seq) {
				return loadMeaningFullText(seq);
			}
			public void onClickExpressionVoice() {
			}
			public void onClickShowOrHideAllExample(int seq) {
				clickShowOrHideAllExample(seq);
			}
			public void onClickExpressionImage() {
			}
			// seq indexes paragraph_list, the list currently shown. A row without an expression
			// key shows a toast and opens nothing.
			public void onClickExpression(int seq) {
				ParagraphBean bean = paragraph_list.get(seq);
		    	if(bean == null) {
		    		ToastUtil.show("未成功打开 error=A1");
		    		return;
		    	}
		    	String expression_key = SPStringUtil.checkNull(bean.getExpressionkey());
		    	if(SPStringUtil.isEmpty(expression_key)) {
		    		ToastUtil.show("未成功打开 error=A2");
		    		return;
		    	}
		    	SPViewUtil.openExpressionOutline(parent_activity, expression_key, "", source_type, false);
			}
			public void onChangeDone() {
				if(exp_listener != null) {
					exp_listener.onChangeDone();
				}
            }
			public boolean onIsDone() {//判断，是否完成
	        	return isDoneByExpression();
	        }
			public void onClickDone() {
				clickDoneByExpression();//更新逻辑+界面刷新
	        }
		});
    	// The reported flags are ignored; the full reload re-reads them from settings through
    	// analyzeHideExampleStat.
    	paragraph_area_view.setOnHideLanguageListener(new ParagraphAreaView.onHideLanguageListener() {
			public void onSetHideLanguage(boolean is_hide_english_example, boolean is_hide_chinese_example) {
				triggerUpdateUI(parent_activity);
			}
		});
    	paragraph_area_view.setOnHideToolArea(new ParagraphAreaView.onHideToolAreaListener() {
			public void showToolArea() {
				if(hideToolAreaListener != null) {
	    			hideToolAreaListener.showToolArea();
	    		}
			}
			public void hideToolArea() {
				if(hideToolAreaListener != null) {
	    			hideToolAreaListener.hideToolArea();
	    		}
			}
		});
    	paragraph_area_view.setOnShowDetailListener(new ParagraphAreaView.onShowDetailListener() {
			public void onClickShowDetail(int seq) {
			}
		});
    	paragraph_area_view.setOnVideoAreaListener(new ParagraphAreaView.onVideoAreaListener() {
			public void onClickWebVideoMask(int seq) {
				clickWebVideoMask(seq);
			}
		});
    	
    	// Must come before updateUI because it decides which list paragraph_list points to.
    	analyzeParagraphListUsed();
    	
    	paragraph_area_view.is_need_audio = true;
    	paragraph_area_view.is_show_audio = true;
    	paragraph_area_view.updateUI(paragraph_list);
    	
    }

    /**
     * Only the more-video event is consumed here and not forwarded. Screen transfer stops playback
     * and is still forwarded; the other named events fall through to viewListener unchanged.
     */
    private void clickItemByParagraphAreaView(String event, String value, int seq) {
		String checked_event = SPStringUtil.checkNull(event);
		String checked_value = SPStringUtil.checkNull(value);
		if(!SPStringUtil.isEmpty(checked_event)) {
	    	if(checked_event.equals("event-networkdict")) {//网络词典
	    	}else if(checked_event.equals("event-wordgroup-story")) {//故事词群
	    	}else if(checked_event.equals("event-wordgroup-root")) {//词根词缀
			}else if(checked_event.equals("event-meaning-switch")) {
			}else if(checked_event.equals("event-audio-click")) {
			}else if(checked_event.equals("event-morevideo-singleclick")){//更多相关视频
        		clickMoreVideo();
        		return;
	    	}else if(checked_event.equals("event-screentransfer-singleclick")){
	    		stopAll();
	    	}
		}
		if(viewListener != null) {
    		viewListener.onClickItem(checked_event, checked_value, seq);
    	}
    }
    
    
    /**
     * Called by the paragraph area when example text is tapped; forwards the sequence number to
     * onMyListener.
     */
    public void onClickText(int seq) {
        if (listener != null) {
        	listener.onClickExampleAudio((seq - 1) + 1);
        }
    }
    
    /**
     * Asks the content listener to switch the material UI mode; seq is not used.
     */
    public void onClickSwitchMode(int seq) {
    	if(contentListener != null) {
    		contentListener.onClickSwitchUIMode();
    	}
    }

    private void clickDoneText() {
    }

    public boolean isDone() {
        return false;
    }

    public void clickDone() {
    }
    
    private void clickScreenTransfer() {
    }

    public void clickItemWithWeb(int seq) {
    }

    public void onClickFifthInMiddleToolArea() {
    }

    public void onClickFirstInMiddleToolArea() {
    }

    public void onClickFourInMiddleToolArea() {
    }

    public void onClickSecondInMiddleToolArea() {
    }

    public void onClickText1(int seq) {
    }

    public void onClickTextByExampleTextMode(int seq) {
    }

    /**
     * Among the tool-area and mode hooks of ParagraphAreaView.onMyListener, this view keeps the
     * second middle tool shown and reports text mode as off.
     */
    public boolean onIsShowSecondInMiddleToolArea() {
        return true;
    }

    public boolean onIsTextMode() {
        return false;
    }

    /**
     * Refreshes the mark area from the stored mark state of the current key and recomputes
     * is_marked, then updates prev/next visibility, the bottom gap and the done-text icon.
     * Initialises the mark area on first use and returns if the layout has none.
     */
    public void updateMarkAreaView() {
    	
    	if(mark_area_view == null) {
    		initMarkAreaView();
    		if(mark_area_view == null) {
    			return;
    		}
		}
    	
    	WordCardView.isDone(expression_key);
    	boolean is_master = WordCardView.isMaster(expression_key);
    	boolean is_simple = WordCardView.isSimple(expression_key);
    	boolean is_part = WordCardView.isPart(expression_key);
    	boolean is_focus = WordCardView.isFocus(expression_key);
    	mark_area_view.isMaster = is_master;
    	mark_area_view.isSimple = is_simple;
    	mark_area_view.isPart = is_part;
    	mark_area_view.isFocus = is_focus;
    	if(is_master || is_simple || is_part || is_focus) {
    		is_marked = true;
    	}else {
    		is_marked = false;
    	}
    	mark_area_view.is_four_button = true;
    	mark_area_view.is_show_next = is_show_next;
    	mark_area_view.setting_module = setting_module;
    	mark_area_view.expression_key = expression_key;
    	mark_area_view.updateUI();
    	configVisibilityOfPrevNext(mark_area_view, expression_list, seq_selected);
    	updateWebGap();//这里也要更新 gap
    	
    	//////////////////////////// 更新 donetext ////////////////////////////
    	ParagraphAreaAdapter.updateDoneTextAreaBy4(rl_donetext, iv_donetext, is_master, is_simple, is_part, is_focus);
    	
    }
    
    /**
     * Binds and shows the mark area and routes its events through clickItemByMarkAreaView.
     */
    private void initMarkAreaView() {
    	mark_area_view = (MarkAreaView)findViewById(R.id.mark_area_view);
    	if(mark_area_view == null) {
    		return;
    	}
    	mark_area_view.setVisibility(View.VISIBLE);
    	mark_area_view.parent_activity = parent_activity;
    	mark_area_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
			public void onClickItem(String event,String value, int seq) {
				clickItemByMarkAreaView(event, value, seq);
			}
		});
    }
    
	/**
	 * Sets prev/next visibility from the position in the list. With three keys, index 0 gives prev
	 * transparent and next visible, index 2 gives prev visible and next transparent, and index 1
	 * shows both. A null list or a list of one hides both. An index outside the list, such as 5,
	 * falls to the middle branch and shows both.
	 */
	public static void configVisibilityOfPrevNext(MarkAreaView mark_area_view, List<String> expression_list, int seq_selected) {
		if(mark_area_view == null) {
    		return;
    	}
		
    	if(expression_list != null && expression_list.size() > 1) {
    		if(seq_selected == 0) {
    			mark_area_view.configVisibilityOfPrevNext("transparent", "visible");
    		}else if(seq_selected == expression_list.size() - 1) {
        		mark_area_view.configVisibilityOfPrevNext("visible", "transparent");
        	}else {
        		mark_area_view.configVisibilityOfPrevNext("visible", "visible");
        	}
        }else{
        	mark_area_view.configVisibilityOfPrevNext("gone", "gone");
        }
    	
    }
    
    /**
     * Mark buttons toggle that mark and refresh. "event-tag-singleclick" requests the previous
     * item and "event-action-singleclick" the next, sent to viewListener as "event-prev" and
     * "event-next"; this view does not change seq_selected itself.
     */
    public void clickItemByMarkAreaView(String event, String value, int seq) {
		String checked_event = SPStringUtil.checkNull(event);
		if(!SPStringUtil.isEmpty(checked_event)) {
	    	if(checked_event.equals("event-master-singleclick")) {
	    		clickMarkMaster();
	    		return;
	    	}else if(checked_event.equals("event-simple-singleclick")){
	    		clickMarkSimple();
	    		return;
	    	} else if(checked_event.equals("event-part-singleclick")){
	    		clickMarkPart();
	    		return;
	    	} else if(checked_event.equals("event-focus-singleclick")){
	    		clickMarkFocus();
	    		return;
	    	} else if(checked_event.equals("event-tag-singleclick")){
	    		// Previous needs at least two keys and a position past the first; each failing
	    		// check shows a toast.
	    		if(expression_list == null || expression_list.size() <= 1) {
	    			ToastUtil.show("没有更多了");
	    			return;
	    		}
	    		if(seq_selected == 0) {
	    			ToastUtil.show("已经是第一个了");
	    			return;
	    		}
	    		// When the subject setting forbids moving on while unmarked, an unmarked item
	    		// blocks switching. is_marked comes from the last updateMarkAreaView.
	    		if(! SettingEntity.isAllowNextWhenNotMark(SettingEntity.loadSubject(), "expression", false)) {
	    			//没标记  且设置了 不允许，则不许有 下一个 功能
	    			if(!is_marked) {
	    				ToastUtil.show("先在底部标记，才能切换");
	    				return;
	    			}
	    		}
	    		if(viewListener != null) {
	        		viewListener.onClickItem("event-prev", "", 0);
	        	}
	    		return;
	    	} else if(checked_event.equals("event-action-singleclick")){
	    		// Next does not check for the last position; the receiver of "event-next" handles
	    		// the end of the list.
	    		if(! SettingEntity.isAllowNextWhenNotMark(SettingEntity.loadSubject(), "expression", false)) {
	    			//没标记  且设置了 不允许，则不许有 下一个 功能
	    			if(!is_marked) {
	    				ToastUtil.show("先在底部标记，才能切换");
	    				return;
	    			}
	    		}
	    		if(viewListener != null) {
	        		viewListener.onClickItem("event-next", "", 0);
	        	}
    			return;
	    	}
		}
    }
    
    /**
     * Each mark click toggles the mark through WordCardView for the current subject, then
     * refreshes so is_marked and the icons follow the new state.
     */
    private void clickMarkMaster() {
    	WordCardView.clickMaster(SettingEntity.loadSubject(), expression_key);
    	updateMarkAreaView();
    }
    
    private void clickMarkSimple() {
    	WordCardView.clickSimple(SettingEntity.loadSubject(), expression_key);
    	updateMarkAreaView();
    }
    
    private void clickMarkPart() {
    	WordCardView.clickPart(SettingEntity.loadSubject(), expression_key);
    	updateMarkAreaView();
    }
    
    private void clickMarkFocus() {
    	WordCardView.clickFocus(SettingEntity.loadSubject(), expression_key);
    	updateMarkAreaView();
    }
    

    /**
     * Always false here, so updateWebGap shows the no-web gap and refreshShowImage tells the mark
     * area that images are off.
     */
    private boolean isShowWebImage() {
        return false;
    }
    
    public void refreshShowImage(){
    	boolean is_show_image = isShowWebImage();
    	if(mark_area_view != null) {
    		mark_area_view.refreshShowImage(is_show_image);
    	}
    	updateWebGap();
    }

    /**
     * While is_need_bottom_gap is true exactly one gap view is visible; otherwise both are hidden.
     * The gap views are used without null checks, so initUI must have run.
     */
    public void updateWebGap() {
    	if(is_need_bottom_gap) {
    		if(isShowWebImage()) {
    			rl_gapwithweb.setVisibility(View.VISIBLE);
    			rl_gapnoweb.setVisibility(View.GONE);
    		}else {
    			rl_gapwithweb.setVisibility(View.GONE);
    			rl_gapnoweb.setVisibility(View.VISIBLE);
    		}
    	}else {
    		rl_gapwithweb.setVisibility(View.GONE);
			rl_gapnoweb.setVisibility(View.GONE);
    	}
    }
    
    public void onNotifyDataSetChanged() {
    	if(paragraph_area_view == null) {
    		return;
    	}
    	paragraph_area_view.onNotifyDataSetChanged();
    }

    /**
     * Sets the two hiding flags. Without the book privilege, or with no saved choice for
     * expressions, English examples are hidden and Chinese shown; otherwise SPConfigView decodes
     * the saved value for each language.
     */
    public void analyzeHideExampleStat() {
    	if(! PrivilegeEntity.isBookFree(SettingEntity.loadSubject())) {
    		is_hide_english_example = true;
        	is_hide_chinese_example = false;
        	return;
    	}
    	
    	String example_value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SettingEntity.settingKeyOfHideLanguage(SettingEntity.loadSubject(), "expression")));
        if(SPStringUtil.isEmpty(example_value)) {
        	is_hide_english_example = true;
        	is_hide_chinese_example = false;
        	return;
        }else {
        	boolean is_english_hide_mode = SPConfigView.analyzeEnglishExampleMode(example_value);
        	boolean is_chinese_hide_mode = SPConfigView.analyzeChineseExampleMode(example_value);
        	is_hide_english_example = is_english_hide_mode;
        	is_hide_chinese_example = is_chinese_hide_mode;
        }
    }
    
    /**
     * Also stamps each "meaning-unit" bean in the chosen list with "all" or an empty stat, so unit
     * rows match the expanded or collapsed state.
     */
    private void analyzeParagraphListUsed() {
        if(is_show_all_example) {
        	paragraph_list = paragraph_list_full;
			configExpressionUnitStat("all");
        }else {
			paragraph_list = paragraph_list_simple;
			configExpressionUnitStat("");
        }
    }
    
    /**
     * A null list returns quietly and null beans are skipped.
     */
    private void configExpressionUnitStat(String stat) {
    	if(paragraph_list == null) {
    		return;
    	}
    	for(int i=0;i<paragraph_list.size();i++) {
    		ParagraphBean bean = paragraph_list.get(i);
    		if(bean == null) {
    			continue;
    		}
    		String type = SPStringUtil.checkNull(bean.getType());
        	if(type.equals("meaning-unit")){
        		bean.setStat(stat);
        	}
    	}
    }
    
    /**
     * Scrolls the paragraph area's recycler view to the top; an empty or missing list does
     * nothing.
     */
    public void goTop() {
    	if(paragraph_area_view == null || paragraph_list == null || paragraph_list.size() == 0) {
    		return;
    	}
    	paragraph_area_view.rv.scrollToPosition(0);
    }

    /**
     * Toggles between the simple and full lists. The scroll target is an index in the full list,
     * and a target of 0 never scrolls.
     */
    private void clickShowOrHideAllExample(int seq) {
    	// A negative seq flips the mode without computing a scroll target or touching unit stats.
    	int target_seq = 0;
    	if(is_show_all_example) {
    		is_show_all_example = false;//隐藏
    		if(seq >= 0) {
    			target_seq = SectionHomeExpressionAllView.checkPosition(seq, paragraph_list_full, paragraph_list_full);
    			changeMeaningUnitBeanStat("");
    		}
    	}else {
    		is_show_all_example = true;//全部显示
    		if(seq >= 0) {
    			target_seq = SectionHomeExpressionAllView.checkPosition(seq, paragraph_list_simple, paragraph_list_full);
    			changeMeaningUnitBeanStat("all");
    		}
    	}
    	
    	// updateParagraphAreaView re-selects the list and stamps the same stat on its meaning-unit
    	// beans, which are shared between the simple and full lists.
    	updateParagraphAreaView();
    	if(paragraph_area_view != null && target_seq > 0) {
    		paragraph_area_view.scrollToParagraph(target_seq);
    	}
    }
    
    /**
     * Unlike configExpressionUnitStat, it assumes paragraph_list is not null; a null stat becomes
     * empty.
     */
    private void changeMeaningUnitBeanStat(String stat) {
    	for(int i=0;i<paragraph_list.size();i++) {
    		ParagraphBean bean = paragraph_list.get(i);
    		if(bean == null) {
    			continue;
    		}
    		String type = SPStringUtil.checkNull(bean.getType());
        	if(type.equals("meaning-unit")){
        		bean.setStat(SPStringUtil.checkNull(stat));
        	}
    	}
    }
    
    
    /**
     * Builds the shared "expression-title" head row; range_caption goes into the category
     * unchanged while the other strings are null-safed.
     */
    public static ParagraphBean analyzeTitleBean(String expression_key, String title_seq_hint, String range_caption, String frequency, String voice, String meaning, String meaning_title) {
    	ParagraphBean bean = new ParagraphBean();//title
		bean.setType("expression-title");
		bean.setText(expression_key);
		bean.setSeq(SPStringUtil.checkNull(title_seq_hint));
		bean.setCategory(range_caption);
		bean.setFrequency(SPStringUtil.checkNull(frequency));
		bean.setVoice(SPStringUtil.checkNull(voice));
		bean.setMeaning(SPStringUtil.checkNull(meaning));
		bean.setDesc(SPStringUtil.checkNull(meaning_title));
		return bean;
    }

    /**
     * Rebuilds every paragraph list from expression_bean in a fixed order: title, meaning units,
     * network dictionary row, related media, appendix, optional image search, trailing padding,
     * then type and audio analysis. It replaces the list objects, so views only see them after
     * updateParagraphAreaView.
     */
    private void makeParagraphList() {
    	String bean_key = "";
    	if(expression_bean != null) {
    		bean_key = analyzeKey();
    	}

    	paragraph_list_hide = new ArrayList<ParagraphBean>();
    	paragraph_list_simple = new ArrayList<ParagraphBean>();
    	paragraph_list_full = new ArrayList<ParagraphBean>();
    	paragraph_list_overview = new ArrayList<ParagraphBean>();
    	paragraph_list_meaning = new ArrayList<ParagraphBean>();
    	paragraph_list_teaching = new ArrayList<ParagraphBean>();
    	//自动播放 example 列表
    	auto_audio_example_list = new ArrayList<String>();
    	// The key itself is the first auto-play entry; the longest unit example is appended later.
    	auto_audio_example_list.add(expression_key);
        
    	String subject_setting = ExamWordNavigationView.loadExamSubjectSetting();
        String frequency = ExamEntity.loadWordFrequency(SettingEntity.loadSubject(), subject_setting, bean_key);
        // Backfills the key from analyzeKey's fallback so later lookups on the bean use the same
        // key as the title.
        if(expression_bean != null) {
        	if(SPStringUtil.isEmpty(expression_bean.getKey())) {
            	expression_bean.setKey(bean_key);
            }
        }

		// One bean instance goes into five lists, so a voice set later on
		// paragraph_list_simple.get(0) shows in all of them.
		ParagraphBean title_bean = analyzeTitleBean(bean_key, title_seq_hint, range_caption, frequency, "", "", "");
		paragraph_list_overview.add(title_bean);
		paragraph_list_simple.add(title_bean);
		paragraph_list_full.add(title_bean);
		paragraph_list_teaching.add(title_bean);
		paragraph_list_meaning.add(title_bean);
		
        // The hide list gets its own plain "title" bean and nothing more.
        ParagraphBean title_bean_hide = new ParagraphBean();//title
        title_bean_hide.setType("title");
        title_bean_hide.setText(bean_key);
        title_bean_hide.setSeq(SPStringUtil.checkNull(title_seq_hint));
        title_bean_hide.setCategory(range_caption);
        if(!SPStringUtil.isEmpty(frequency)) {
        	title_bean_hide.setFrequency(frequency);
        }
        paragraph_list_hide.add(title_bean_hide);
        
        // Without a bean the lists hold only their titles, and no padding or type analysis is
        // applied.
        if(expression_bean == null) {
        	return;
        }
        
        // Gives the bean an outline object when it has none.
        if(expression_bean.getOutline() == null) {
        	OutlineBean outline_bean = new OutlineBean();
        	expression_bean.setOutline(outline_bean);
        }
        
        if(introduction_unit == null) {
        	introduction_unit = ExpressionHomeActivity.analyzeIntroduction(expression_key);
        }
        
    	// Applies a saved newbie entry, if one exists for the bean's keybase, over voice, meaning
    	// and example before the units are analysed.
    	analyzeMeaningInNewbie(expression_bean);

    	is_open_wordgroup_root = WordGroupHomeActivity.is_open_wordgroup_root;
        // Meaning units are built when the bean has meaning text or a unit list, even an empty
        // one.
        if(! SPStringUtil.isEmpty(expression_bean.meaning) || expression_bean.getUnitList() != null) {
        	if(portrait_bean == null) {
    			portrait_bean = new ParagraphBean();
    		}
        	meanging_count = analyzeParagraphByMeanings(exam_group_entity, expression_bean, portrait_bean, exam_subject, section_selected, null, null, paragraph_list_overview, paragraph_list_simple, paragraph_list_full, paragraph_list_snapshot, paragraph_list_teaching, paragraph_list_meaning, "meaning-unit", auto_audio_example_list, source_type, is_open_wordgroup_root);
        }
        
        SPLanguageUtil.addVoidLineParagraph(paragraph_list_simple);//v-
        SPLanguageUtil.addVoidLineParagraph(paragraph_list_full);//v-
        
        //网络词典
        ParagraphBean bean1 = new ParagraphBean();
    	// Network dictionary row whose stat tokens are read by the paragraph area; it is added to
    	// four lists but not to the meaning list.
    	bean1.setType("attr");
    	bean1.setCaption("网络词典");
    	bean1.setText("点这里或左滑，查看网络词典");
    	bean1.setStat("dict;networkdict;hasmore;");
    	paragraph_list_overview.add(bean1);
    	paragraph_list_simple.add(bean1);
		paragraph_list_full.add(bean1);
		paragraph_list_teaching.add(bean1);
		
		SPLanguageUtil.addVoidLineParagraph(paragraph_list_simple);//v-
        SPLanguageUtil.addVoidLineParagraph(paragraph_list_full);//v-
        
        // Each media entry may be "url&&stat", and the url part may carry a kind after "#@".
        // Example: "u#@image&&s" splits into url "u#@image" and stat "s"; its kind "image" adds an
        // image row, while a kind without "image" or "gif" adds a web video link row. Entries with
        // empty urls are skipped, and media rows go only to the simple and full lists.
        List<String> url_list = ExpressionMeaningPager.analyzeRelatedMediaByAll(expression_key, my_family, vocabulary_media_map);
    	boolean is_has_media = false;
        if(url_list != null && url_list.size() > 0) {
            for(int i=0;i<url_list.size();i++){
            	String url = SPStringUtil.checkNull(url_list.get(i));
            	String stat = "";
            	if(url.contains("&&")) {
            		List<String> list = SPStringUtil.stringToList(url, "&&");
            		if(list != null && list.size() > 0) {
            			url = SPStringUtil.checkNull(list.get(0)).trim();
            		}
            		if(list != null && list.size() > 1) {
            			stat = SPStringUtil.checkNull(list.get(1)).trim();
            		}
            	}
            	if(SPStringUtil.isEmpty(url)) {
            		continue;
            	}
            	String case_url = "";
            	if(url.contains("#@")) {
            		case_url = SPStringUtil.analyzeSecondStringPart(url, "#@");
            	}
            	if(case_url.contains("image") || case_url.contains("gif")) {
            		SPLanguageUtil.addImageParagraph(paragraph_list_simple, "gif-full", url, "", stat, "", "");
                	SPLanguageUtil.addImageParagraph(paragraph_list_full, "gif-full", url, "", stat, "", "");
            	}else {
                	SPLanguageUtil.addWebVideoLinkParagraph(paragraph_list_simple, url, stat, "", case_url);
                	SPLanguageUtil.addWebVideoLinkParagraph(paragraph_list_full, url, stat, "", case_url);
            	}
            }
            // Set whenever the media list is non-empty, even if every entry was skipped.
            is_has_media = true;
        }

        // The appendix goes into the full list only.
        SPLanguageUtil.addAppendixParagraph(paragraph_list_full, "", "expressionhome");
        
        SPLanguageUtil.addVoidLineParagraph(paragraph_list_simple);//v-
        SPLanguageUtil.addVoidLineParagraph(paragraph_list_full);//v-
        
    	///////////////////////////////////////////////////////////////////// add void 内容 ///////////////////////////////////////////////////////////////////
        if(SettingEntity.isShowExpressionHomeImage(SettingEntity.loadSubject()) && !is_has_media) {
        	SPLanguageUtil.addVoidParagraph(paragraph_list_simple);//1
    		SPLanguageUtil.addVoidParagraph(paragraph_list_simple);//2
    		SPLanguageUtil.addVoidParagraph(paragraph_list_simple);//3
    		SPLanguageUtil.addVoidParagraph(paragraph_list_simple);//4
    		
    		SPLanguageUtil.addVoidParagraph(paragraph_list_full);//1
    		SPLanguageUtil.addVoidParagraph(paragraph_list_full);//2
    		SPLanguageUtil.addVoidParagraph(paragraph_list_full);//3
    		SPLanguageUtil.addVoidParagraph(paragraph_list_full);//4
    		
    		String web_url = SPStringUtil.encodeWebURLParam(SPLanguageUtil.adjustImageSearchText(expression_key));
    		String url = SettingEntity.loadWebPrefixByImageSite1() + SPStringUtil.checkNull(web_url) + SettingEntity.loadWebSuffixByImageSite1();
			SPLanguageUtil.addWebEmbedByLargeParagraph(paragraph_list_simple, url, "mask;;translationY-large;", "checklast");
    	    SPLanguageUtil.addWebEmbedByLargeParagraph(paragraph_list_full, url, "mask;;translationY-large;;", "checklast");
        }
    	
        SPLanguageUtil.addVoidParagraph(paragraph_list_overview);
    	SPLanguageUtil.addVoidParagraph(paragraph_list_simple);
    	SPLanguageUtil.addVoidParagraph(paragraph_list_full);
    	
    	SettingEntity.isTeacherAllMode();
    	
    	//生成分类 checkParagraphListType
    	ParagraphAreaView.checkParagraphListType(paragraph_list_overview);
    	//解析所有 audio
    	SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_overview);
    	
    	// The overview, meaning, simple, full and teaching lists each get type checking and audio
    	// text analysis; the hide and snapshot lists are left as built.
    	ParagraphAreaView.checkParagraphListType(paragraph_list_meaning);
    	SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_meaning);
    	
    	ParagraphAreaView.checkParagraphListType(paragraph_list_simple);
    	SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_simple);
    	
    	ParagraphAreaView.checkParagraphListType(paragraph_list_full);
    	SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_full);
    	
    	ParagraphAreaView.checkParagraphListType(paragraph_list_teaching);
    	SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_teaching);
    }
    
    
    /**
     * Counts rows whose type SPLanguageUtil treats as an example; null or empty lists give 0 and
     * null beans are skipped.
     */
    public static int analyzeExampleCountInList(List<ParagraphBean> list) {
    	if(list == null || list.size() == 0) {
    		return 0;
    	}
    	int count = 0;
    	for(int i=0;i<list.size();i++) {
    		ParagraphBean bean = list.get(i);
    		if(bean == null) {
    			continue;
    		}
    		String type = SPStringUtil.checkNull(bean.getType());
    		boolean is_example = SPLanguageUtil.isExampleVInside(type);
    		if(is_example) {
    			count++;
    		}
    	}
    	return count;
    }
    
    /**
     * Formats a meaning against an older one. Changes happen only when they differ, an exam
     * subject is set and the word counts as an exam word: compact UI replaces the old text with
     * the meaning plus " ->", the normal UI appends " >" to the old text, and special subjects use
     * no tag. The result is that text, " ]] " and the tag again.
     */
    public static String analyzeMeaningShow(String expression_key, String meaning, String old, String source) {
    	String checked_meaning = SPStringUtil.checkNull(meaning);
    	String checked_old = SPStringUtil.checkNull(old);
    	String checked_source = SPStringUtil.checkNull(source);
    	boolean is_difference = ! checked_meaning.equals(checked_old);
    	
    	boolean is_compact_ui = SettingEntity.isShowMeaningInExamSubject(SettingEntity.loadSubject());
    	String subject_code = ExamWordNavigationView.loadExamSubjectSetting();
    	SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectCaption());
    	boolean is_special_exam_subject = SettingEntity.isSpecialExamSubjectListByMeaning(SettingEntity.loadSubject(), subject_code);
    	
    	// Source tags decide membership directly; the exam list is consulted only when neither tag
    	// is present.
    	boolean is_exam_word = true;
    	if(checked_source.contains("isexamword")) {
    		is_exam_word = true;
		}else if(checked_source.contains("notexamword")) {
			is_exam_word = false;
		}else {
			is_exam_word = ExamEntity.isContainInExamSubject(SettingEntity.loadSubject(), subject_code, expression_key);
		}
    	String tag_appendix = "";
    	if(is_difference && !SPStringUtil.isEmpty(subject_code)) {
			if(is_compact_ui) {
				if(is_exam_word) {
					if(is_special_exam_subject) {
						tag_appendix = "";
					}else {
						tag_appendix = " ->";
					}
					checked_old = checked_meaning + tag_appendix;
				}
			}else {
				if(is_exam_word) {
					if(is_special_exam_subject) {
						tag_appendix = "";
					}else {
						tag_appendix = " >";
					}
					checked_old = checked_old + tag_appendix;
				}
			}
		}
    	
    	return checked_old + " ]] " + tag_appendix;
    }

    /**
     * True when meaning differs from old; meaning must not be null.
     */
    public static boolean isNeedMeaningControl(String meaning, String old, String expression_key) {
    	return !meaning.equals(old);
    }
    
    /**
     * Appends the meaning section to the given lists and returns the number of unit heads added.
     * Order: portrait meaning row, memory row, not-in-outline notice, optional extra row,
     * single-example fallback, one head row per unit with its examples, then story summary and
     * best example in the overview. Returns 0 with nothing added when exam_group_entity or the
     * bean is missing.
     */
    private static int analyzeParagraphByMeanings(ExamGroupEntity exam_group_entity, ExpressionBean expression_bean, ParagraphBean portrait_bean, String exam_subject, String section_id, ParagraphBean extra_paragraph_bean, List<ParagraphBean> unit_list_sense, List<ParagraphBean> paragraph_list_overview, List<ParagraphBean> paragraph_list_simple, List<ParagraphBean> paragraph_list_full, List<ParagraphBean> paragraph_list_snapshot, List<ParagraphBean> paragraph_list_teaching, List<ParagraphBean> paragraph_list_meaning, String types , List<String> auto_audio_example_list, String source_type, boolean is_open_wordgroup_root) {
    	if(exam_group_entity == null || expression_bean == null) {
			return 0;
		}
    	List<ExpressionUnitBean> unit_list_orderby = new ArrayList<ExpressionUnitBean>();
    	if(expression_bean.getUnitList() != null) {
    		// Units start at the one matching section_id and wrap around; see
    		// analyzeExpressionUnitByOrder.
    		unit_list_orderby = analyzeExpressionUnitByOrder(expression_bean, section_id);//按专题顺序排列
    	}
    	String expression_key = SPStringUtil.checkNull(expression_bean.getKey());
    	
    	String voice = SPStringUtil.checkNull(expression_bean.getVoice());
		String example = SPStringUtil.checkNull(expression_bean.getExample());
		
		String old_meaningui = "";
        String old_meaningallui = "";
        ParagraphBean new_bean = null;
		// A portrait_bean that already carries meaningui is reused as is; otherwise the analysis
		// below writes into it, so the caller's field keeps the result for the next build.
		if(portrait_bean != null) {
	    	old_meaningui = SPStringUtil.checkNull(portrait_bean.getMeaningui());
	    	old_meaningallui = SPStringUtil.checkNull(portrait_bean.getMeaningallui());
	    	
	    	new_bean = portrait_bean;
		}else {
			new_bean = new ParagraphBean();
			new_bean.setExpressionkey(expression_key);
		}
        
        if(SPStringUtil.isEmpty(old_meaningui)) {
        	WordGroupHomeActivity.analyzeExpressionPortrait(expression_bean, exam_group_entity, exam_subject, "", expression_key, new_bean, "expressionhome");
      	    old_meaningui = SPStringUtil.checkNull(new_bean.getMeaningui());
      	    old_meaningallui = SPStringUtil.checkNull(new_bean.getMeaningallui());
        }
    	
		// With no exam subject every expression counts as a member, which also suppresses the
		// notice below.
		boolean is_check_member = false;
    	if(! SPStringUtil.isEmpty(exam_subject)) {
			is_check_member = ExamEntity.isContainInExamSubject(SettingEntity.loadSubject(), exam_subject, expression_key);
		}else {
			is_check_member = true;
		}
    	if(! SPStringUtil.isEmpty(old_meaningui)) {
        	ParagraphBean new_meaningui_bean = new ParagraphBean();
			new_meaningui_bean.setType("meaning-attr");
			new_meaningui_bean.setText("");
			new_meaningui_bean.setFormat("tight;center;bigfont;");
			if(is_check_member) {
				// These are the same "isexamword" and "notexamword" tags that analyzeMeaningShow
				// accepts as its source argument.
				new_meaningui_bean.setStat("isexamword");
			}else {
				new_meaningui_bean.setStat("notexamword");
			}
			new_meaningui_bean.setMeaningui(old_meaningui);
			new_meaningui_bean.setMeaningallui(old_meaningallui);
			
			paragraph_list_overview.add(new_meaningui_bean);
			paragraph_list_simple.add(new_meaningui_bean);
			paragraph_list_full.add(new_meaningui_bean);
			paragraph_list_teaching.add(new_meaningui_bean);
		}
        
    	String memory = SPStringUtil.checkNull(new_bean.getText1());
    	String root = SPStringUtil.checkNull(new_bean.getText2());
    	String root_groupid = SPStringUtil.checkNull(new_bean.getGroupid());
    	// A memory row appears if either memory text or root text exists; with a root it links to
    	// the root group and is marked as having more.
    	if(! (SPStringUtil.isEmpty(memory) && SPStringUtil.isEmpty(root))) {
			ParagraphBean memory_bean = new ParagraphBean();
			memory_bean.setType("attr");
			memory_bean.setCaption("巧记思路");
			memory_bean.setText(memory);
			if(SPStringUtil.isEmpty(root)) {
				memory_bean.setStat("memory;nomore");
			}else {
				memory_bean.setGroupid("root=" + root_groupid);
				memory_bean.setStat("memory;root;hasmore");
			}
			paragraph_list_overview.add(memory_bean);
			paragraph_list_simple.add(memory_bean);
			paragraph_list_full.add(memory_bean);
			paragraph_list_teaching.add(memory_bean);
		}
    	// Notice for non-members of the selected exam, skipped when the exam caption contains
    	// "口语"; an empty caption yields an empty notice text.
    	if(!SPStringUtil.isEmpty(exam_subject) && !is_check_member) {
        	String subject_full_name = SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectCaption());
            if(!subject_full_name.contains("口语")) {
                String text = "";
                if(!SPStringUtil.isEmpty(subject_full_name)) {
                	text = "未出现在" + subject_full_name + "大纲中";
                }
                ParagraphBean text_bean = new ParagraphBean();
                text_bean.setType("text");
                text_bean.setText(text);
                text_bean.setFormat("gray、center");
                text_bean.setStat("");
                paragraph_list_overview.add(text_bean);
                paragraph_list_simple.add(text_bean);
                paragraph_list_full.add(text_bean);
                paragraph_list_teaching.add(text_bean);
            }
    	}

		if(extra_paragraph_bean != null) {
			paragraph_list_overview.add(extra_paragraph_bean);
	    	paragraph_list_teaching.add(extra_paragraph_bean);
	    	paragraph_list_simple.add(extra_paragraph_bean);
	    	paragraph_list_full.add(extra_paragraph_bean);
		}
		
    	ParagraphBean paragraph = null;
    	String story_example = "";
    	String best_example_example = "";
    	// With no units but a plain example, the full list gets a gap and the example; the other
    	// lists get none.
    	if((unit_list_orderby == null || unit_list_orderby.size() == 0) && !SPStringUtil.isEmpty(example)) {//没有例句，只有一个 example 的情况
			paragraph = new ParagraphBean();
            paragraph.setType("gap");
            paragraph.setText("");
            paragraph_list_full.add(paragraph);
            
            paragraph = new ParagraphBean();//example 
            paragraph.setType("iexamplev");
            paragraph.setText(example);
            paragraph_list_full.add(paragraph);
		}
    	
    	String last_voice = "";
    	int unit_count = 0;
    	int paragraph_sum_count = 0;
    	// Per unit: pick the longest sentence as the unit example, track the longest across units,
    	// find a story group, then add a head row and its examples.
    	for(int i=0;i<unit_list_orderby.size();i++) {
    		ExpressionUnitBean unit_bean = unit_list_orderby.get(i);
    		if(unit_bean == null || unit_bean.getOutline() == null) {
    			continue;
    		}

        	String unit_expression_key = SPStringUtil.checkNull(unit_bean.getOutline().getKey());
        	String unit_section_key = SPStringUtil.checkNull(unit_bean.getOutline().getSectionkey());
        	String unit_section_id = SPStringUtil.checkNull(unit_bean.getOutline().getSectionID());
        	
        	String unit_voice = SPStringUtil.checkNull(unit_bean.getOutline().getVoice());
        	if(! SPStringUtil.isEmpty(last_voice) || SPStringUtil.isEmpty(unit_voice)) {
        		unit_voice = last_voice;
        	}
        	
    		String best_example_unit = "";
			String sentence_text = unit_bean.getOutline().getSentences();
			// example_seq is the chosen sentence's own sequence, clamped to at least 0, and is
			// stored as the head's example count.
			OutlineBean best_sentence_outline_bean = SPLanguageUtil.analyzeExampleWithMaxLength(sentence_text, "");
			int example_seq = 0;
			if(best_sentence_outline_bean != null) {
				best_example_unit = SPLanguageUtil.analyzeContentInParagraphText(SPStringUtil.checkNull(best_sentence_outline_bean.getText()));
				example_seq = SPStringUtil.toInteger(SPStringUtil.checkNull(best_sentence_outline_bean.getSeq()));
				if(example_seq <= 0) {
					example_seq = 0;
				}
			}
			
			if(!SPStringUtil.isEmpty(best_example_unit)) {
				String current_unit_example = SPStringUtil.analyzeFirstStringPart(best_example_unit, "#@").trim();//英文例句
				String max_unit_example = SPStringUtil.analyzeFirstStringPart(best_example_example, "#@").trim();//英文例句
				if(current_unit_example.length() > max_unit_example.length()) {
					best_example_example = best_example_unit;
				}
			}
			
			String story_text = "";
			// Story text comes back as "names#@groupid"; the longest names part across units
			// becomes the overview summary.
			if(! SPStringUtil.isEmpty(unit_section_id)) {
				story_text = loadGroupListTextByStory(exam_group_entity, exam_subject, unit_section_id, unit_expression_key);
			}
			String story_groupid = SPStringUtil.analyzeSecondStringPartWithNull(story_text, "#@");
			if(! SPStringUtil.isEmpty(story_text)) {
				String story_text1 = SPStringUtil.analyzeFirstStringPart(story_text, "#@");
				String story_example_orig = SPStringUtil.analyzeFirstStringPart(story_example, "#@");
    			if(story_text1.length() > story_example_orig.length()) {
    				story_example = story_text;
    			}
			}

			// The head row carries unit_count as a 1-based sequence, counting only units that
			// reached this point.
			paragraph = new ParagraphBean();//head
			paragraph.setType(types);
			paragraph.setExpressionkey(unit_expression_key);
			paragraph.setSectionkey(unit_section_key);
            paragraph.setSectionid(unit_section_id);
            paragraph.setGroupid("story=" + story_groupid);
			paragraph.setDesc(story_text);
            paragraph.setSubid(unit_bean.getOutline().getSubID());
            paragraph.setVoice(unit_voice);
			paragraph.setGrammar(unit_bean.getOutline().getGrammar());
			paragraph.setMeaning(unit_bean.getOutline().getMeaning());
			paragraph.setExamplecount("" + example_seq);
			unit_count++;
			paragraph.setSeq("" + unit_count);
            paragraph_list_teaching.add(paragraph);
            paragraph_list_simple.add(paragraph);
            paragraph_list_full.add(paragraph);
    		
            // The simple list gets only the unit's best example, the teaching list all sentences
            // in teaching form, and the full list all sentences checked against the expression;
            // paragraph_sum_count carries the running count between units.
            if(!SPStringUtil.isEmpty(best_example_unit)) {
            	SPLanguageUtil.makeParagraphListFromTextByOne(paragraph_list_simple, best_example_unit, unit_count, true);
            }
			SPLanguageUtil.makeParagraphListFromTextByTeaching(paragraph_list_teaching, sentence_text, true);
			paragraph_sum_count = paragraph_sum_count + SPLanguageUtil.makeParagraphListFromTextWithCheckMember(paragraph_list_full, paragraph_sum_count, sentence_text, true, 3, expression_key);

    		last_voice = unit_voice;
    	}
    	// The summary row shows the story names with a details suffix and links to the story
    	// group.
    	if(!SPStringUtil.isEmpty(story_example)) {
			SPLanguageUtil.addAreaHeadlineParagraph(paragraph_list_overview, "", "bluegreen", "minigap");
			ParagraphBean summary_bean = new ParagraphBean();
    		summary_bean.setType("plain");
			String story_groupid = SPStringUtil.analyzeSecondStringPartWithNull(story_example, "#@");
			String story_text = SPStringUtil.analyzeFirstStringPart(story_example, "#@");
    		summary_bean.setGroupid("story=" + story_groupid);
    		summary_bean.setFormat("tight;gray");
    		summary_bean.setText(story_text + "   查看详情->");
    		paragraph_list_overview.add(summary_bean);
		}
    	SPLanguageUtil.addAreaHeadlineParagraph(paragraph_list_overview, "", "bluegreen", "minigap");
        
		if(!SPStringUtil.isEmpty(best_example_example)) {
			ParagraphBean example_bean = new ParagraphBean();
			// A page-count setting of 1 uses the "examplet" row type, otherwise "examplev".
			if(SettingEntity.loadPageCount() == 1) {
				example_bean.setType("examplet");
			}else {
				example_bean.setType("examplev");
			}
    		example_bean.setText(best_example_example);

			paragraph_list_overview.add(example_bean);
			if(auto_audio_example_list != null) {
				auto_audio_example_list.add(best_example_example);
			}
		}
    	
		// The expression's own voice wins; otherwise the last unit voice is written back into the
		// bean. Either way it goes onto the first row of the simple list, the shared title bean,
		// so that list must not be empty; makeParagraphList adds the title first.
		if(!SPStringUtil.isEmpty(voice)) {
			last_voice = voice;
		}
		//音频生成
		if(! SPStringUtil.isEmpty(last_voice)) {
			if(SPStringUtil.isEmpty(voice)) {//如果expression 不带 audio，则使用最后一个单元带的 audio
				expression_bean.setVoice(last_voice);
			}
			paragraph = paragraph_list_simple.get(0);//段落的head
			if(paragraph != null) {
				paragraph.setVoice(last_voice);
			}
		}
		
		return unit_count;
    }
    
    /**
     * Copies another overview into paragraph_list_overview, skipping "done" rows and putting the
     * example, as an "examplet" row with seq "1", in place of each "division" row, so several
     * divisions repeat it. A null source adds just the example, and an empty example drops
     * divisions without replacement.
     */
    public void mergeOverviewList(String example, List<ParagraphBean> overview_list_meaning) {
    	if(overview_list_meaning == null) {
    		if(! SPStringUtil.isEmpty(example)) {
    			ParagraphBean bean = new ParagraphBean();
    			bean.setType("examplet");
    			bean.setText(example);
    			bean.setSeq("1");
    			paragraph_list_overview.add(bean);
    		}
    		return;
    	}
    	
		for(int i=0;i<overview_list_meaning.size();i++) {
			ParagraphBean bean = overview_list_meaning.get(i);
			if(bean == null) {
				continue;
			}
			String type = SPStringUtil.checkNull(bean.getType());
			if(type.equals("done")) {
				continue;
			}
			if(type.equals("division")) {
				if(! SPStringUtil.isEmpty(example)) {
	    			ParagraphBean bean1 = new ParagraphBean();
	    			bean1.setType("examplet");
	    			bean1.setText(example);
	    			bean1.setSeq("1");
	    			paragraph_list_overview.add(bean1);
	    		}
				continue;
			}
			paragraph_list_overview.add(bean);
		}
		
    }
    
    
	private static String loadGroupListTextByStory(ExamGroupEntity exam_group_entity, String exam_subject, String section_id, String expression_key) {
		if(exam_group_entity == null) {
    		return "";
    	}
        String story_index_id = exam_group_entity.loadStroyIndexIDContains(BookIndexLibrary.keyFromSectionID(SettingEntity.loadSubject(), section_id));
		List<String> list = exam_group_entity.loadExpressionOnlyListByStory(story_index_id);
        
        if(list == null){
            return "#@" + story_index_id;
        }
        
        String text = "";
        int count = 0;
        for(int i=0;i<list.size();i++){
        	String key = SPStringUtil.checkNull(list.get(i)).trim();
        	if(SPStringUtil.isEmpty(key) || key.equals("++++")) {
        		continue;
        	}
        	
        	if(key.contains("#@")) {
        		key = SPStringUtil.analyzeFirstStringPart(key, "#@");
        	}else if(key.contains("##")) {
        		key = SPStringUtil.analyzeFirstStringPart(key, "##");
        	}
        	
        	if(key.equals(expression_key)) {
        		continue;
        	}
        	if(SPStringUtil.isEmpty(key)) {
            	continue;
            }
        	if(key.contains(" ")) {
            	continue;
            }
        	
        	//判断是否考试相关
        	if(! ExamEntity.isContainInExamSubject(SettingEntity.loadSubject(), exam_subject, key)) {
        		continue;
        	}
        	
        	count++;
        	if(!SPStringUtil.isEmpty(text)) {
        		key = text + "、" + key;
        	}
        	// The third word closes the text with " ..." even if no more words follow.
        	if(count >= 3) {
        		text = key + " ...";
        		break;
        	}
        	text = key;
        }

        return text + "#@" + story_index_id;
    }
    
    
    /**
     * Loads the stored bean for the key and resolves its voice; an empty key or missing record
     * gives "".
     */
    public static String getVoiceByExpressionBean(String expression_key) {
    	if(SPStringUtil.isEmpty(expression_key)) {
    		return "";
    	}
    	ExpressionEntity expression_entity = new ExpressionEntity();
    	ExpressionBean expression_bean = expression_entity.loadExpressionBean(expression_key);
    	if(expression_bean != null) {
    		expression_bean.setKey(expression_key);
    	}
    	return getVoiceByExpressionBean(expression_bean);
    }
    
    /**
     * The bean's own voice first, else the first unit outline with a voice, else "".
     */
    public static String getVoiceByExpressionBean(ExpressionBean expression_bean) {
    	if(expression_bean == null) {
    		return "";
    	}
    	String voice = SPStringUtil.checkNull(expression_bean.getVoice());
    	if(! SPStringUtil.isEmpty(voice)) {
    		return voice;
    	}
    	List<ExpressionUnitBean> unit_list = expression_bean.unitList;
	    if(unit_list == null) {
    		return "";
    	}
    	for(int i=0;i<unit_list.size();i++) {
    		ExpressionUnitBean unit_bean = unit_list.get(i);
    		if(unit_bean == null || unit_bean.getOutline() == null) {
    			continue;
    		}
    		String unit_voice = SPStringUtil.checkNull(unit_bean.getOutline().getVoice());
        	if(! SPStringUtil.isEmpty(unit_voice)) {
        		return unit_voice;
        	}
    	}
    	return "";
    }
    
    /**
     * Turns the "<美>" and "<英>" markers into plain prefixes followed by a space.
     */
    public static String adjustVoice(String voice) {
    	if(SPStringUtil.isEmpty(voice)) {
    		return "";
    	}
    	voice = voice.replace("<美>", "美 ");
    	voice = voice.replace("<英>", "英 ");
    	return voice;
    }
    
    /**
     * Chooses between the exam-subject meaning and the overall meaning: the subject meaning is
     * used unless it is empty or the overall one is at least three characters longer. Example:
     * subject length 5 with overall length 7 gives the subject; overall length 8 gives the overall
     * meaning.
     */
    public static String getExamMeaningByPolicy(String expression_key, ExpressionBean expression_bean, String exam_subject) {
    	if(SPStringUtil.isEmpty(expression_key) && expression_bean == null) {
    		return "";
    	}
    	if(expression_bean == null) {
    		ExpressionEntity expression_entity = new ExpressionEntity();
    		expression_bean = expression_entity.loadExpressionBean(expression_key);
    		if(expression_bean != null) {
    			expression_bean.setKey(expression_key);
    		}
    	}
    	
    	String subject = SPStringUtil.checkNull(getExamMeaningSubject("", expression_bean, exam_subject, true));
    	String all = SPStringUtil.checkNull(getExamMeaningAll("", expression_bean, true));
    	
    	String text = "";
    	if(subject.length() == 0 && all.length() == 0) {
    		text = "";
    	}else if(subject.length() != 0 && (all.length() == 0 || (all.length() < subject.length() + 3))) {//全部释义明显更长时才用全部释义
    		text = subject;
    	}else {
    		text = all;
    	}
    	
    	return text;
    }
    
    
    /**
     * Subject meaning with a bracketed suffix. The simple form appends （frequency） when known; the
     * full form appends （frequency name）, or whichever of the two exists, with the name from
     * SPLanguageUtil.ChineseNameOfExamSubject. Example: meaning "m", frequency "5", name "X" gives
     * "m（5 X）". Frequency is looked up for the "chinese-english" pair.
     */
    public static String getExamMeaningWithFrequency(ExpressionBean expression_bean, String exam_subject, boolean is_simple) {
    	if(expression_bean == null) {
    		return "";
    	}
    	
    	exam_subject = SPStringUtil.checkNull(exam_subject).trim();
    	
    	String subject = SPStringUtil.checkNull(getExamMeaningSubject("", expression_bean, exam_subject, false));
    	String frequency = ExamEntity.loadWordFrequency("chinese-english", exam_subject, expression_bean.getKey());
    	String all = subject;
    	
    	String text = all;
    	if(is_simple) {
			if(! SPStringUtil.isEmpty(frequency)) {
				text = text + "（" + frequency + "）";
			}
		}else {
			String subject_safe_name =  "";
  		  	if(! SPStringUtil.isEmpty(exam_subject)) {
  		  		subject_safe_name = SPStringUtil.checkNull(SPLanguageUtil.ChineseNameOfExamSubject(exam_subject));
  		  	}
  		  	if(! (SPStringUtil.isEmpty(subject_safe_name) && SPStringUtil.isEmpty(frequency))) {
  		  		if(SPStringUtil.isEmpty(subject_safe_name)) {
  		  			text = text + "（" + frequency + "）";
  		  		}else if(SPStringUtil.isEmpty(frequency)) {
  		  			text = text + "（" + subject_safe_name + "）";
  		  		}else {
  		  			text = text + "（" + frequency + " " + subject_safe_name + "）";
  		  		}
  		  		
  		  	}
    	}
    	
    	return text;
    }
    
    
    
    /**
     * Meaning for one exam subject; a missing bean is generated from the key.
     */
    public static String getExamMeaningSubject(String expression_key, ExpressionBean expression_bean, String exam_subject, boolean is_force) {
    	if(SPStringUtil.isEmpty(expression_key) && expression_bean == null) {
    		return "";
    	}
    	if(expression_bean == null) {
    		expression_bean = ExpressionHomeActivity.generateExpressionBean(expression_key);
    	}
    	String meaning = SPStringUtil.checkNull(getExamMeaningByExpressionBean(expression_bean, exam_subject, is_force));
    	return meaning;
    }
    
    
    /**
     * Overall meaning: the empty subject makes getExamMeaningByExpressionBean use the "总" entry.
     */
    public static String getExamMeaningAll(String expression_key, ExpressionBean expression_bean, boolean is_force) {
    	if(SPStringUtil.isEmpty(expression_key) && expression_bean == null) {
    		return "";
    	}
    	if(expression_bean == null) {
    		expression_bean = ExpressionHomeActivity.generateExpressionBean(expression_key);
    	}
    	String meaning = SPStringUtil.checkNull(getExamMeaningByExpressionBean(expression_bean, "", is_force));
    	return meaning;
    }
    
    
    /**
     * Resolves the meaning text. It fills the keybase from FindEntity's analysis of the lowercase
     * key, applies any saved newbie entry, then parses the meaning as "name#@ text]]" entries, the
     * format dealNewbieExpression writes. The subject's entry is used unless the subject is empty,
     * listed as special or missing, in which case "总" is used; if that is empty too, a meaning is
     * assembled from the book units.
     */
    public static String getExamMeaningByExpressionBean(ExpressionBean expression_bean, String exam_subject, boolean is_force) {
    	if(expression_bean == null) {
    		return "";
    	}
    	String expression_key = SPStringUtil.checkNull(expression_bean.getKey());
    	
    	if(SPStringUtil.isEmpty(SPStringUtil.checkNull(expression_bean.getKeybase())) && !SPStringUtil.isEmpty(expression_key)) {
            expression_bean.setKeybase(FindEntity.analyzeForm(expression_key.toLowerCase()));
    	}
    	analyzeMeaningInNewbie(expression_bean);
        String meaning = SPStringUtil.checkNull(expression_bean.getMeaning());
    	
        if(SPStringUtil.isEmpty(meaning)) {
        	return analyzeMeaningInBook(expression_bean);
        }
        
        Map<String, String> meaning_map = SPStringUtil.stringToMap(meaning, "]]", "#@");
        if(meaning_map == null) {
        	return "";
        }
    	
    	String subject_safe_name = SPStringUtil.checkNull(exam_subject).trim();
    	
    	String meaning_all = SPStringUtil.checkNull(meaning_map.get("总"));
    	String meaning_target = SPStringUtil.checkNull(meaning_map.get(subject_safe_name));
    	
    	boolean is_special_exam_subject = SettingEntity.isSpecialExamSubjectListByMeaning(SettingEntity.loadSubject(), subject_safe_name);
    	if(SPStringUtil.isEmpty(subject_safe_name) || is_special_exam_subject || SPStringUtil.isEmpty(meaning_target)) {
        	meaning_target = meaning_all;
    	}
    	
    	meaning = SPStringUtil.isEmpty(meaning_target) ? analyzeMeaningInBook(expression_bean) : meaning_target;
        
    	return meaning;
    }
    
    
    /**
     * Returns the frequency followed by the suffix derived from the exam caption, short or full
     * according to is_simple; an empty frequency gives "".
     */
    public static String analyzeFrequencyUI(String meaning, String frequency, String subject, boolean is_simple) {
    	String caption = ExamWordNavigationView.loadExamSubjectCaption();
    	String simple_caption = ExamWordNavigationView.loadExamSubjectSimpleCaption();
    	SPLanguageUtil.ChineseNameOfExamSubject(subject);
  	  	String safe_caption = is_simple ? simple_caption : caption;
		meaning = SPStringUtil.checkNull(meaning);
    	String appendix = SPLanguageUtil.analyzeFrequecySuffix(safe_caption);
        
        if(SPStringUtil.isEmpty(frequency)) {
        	return "";
        }else {
        	return frequency + appendix;
        }
    	
    }
    
    
    /**
     * Without a section filter the bean's own example is returned when it has one. Otherwise every
     * unit in the section, or all units when the section is empty, is scanned, passing the best
     * text so far to analyzeExampleWithMaxLength; the final pick is reduced by
     * analyzeContentInParagraphText.
     */
    public static String getOneMaxExampleInSection(ExpressionBean expression_bean, String section_id) {
    	if(expression_bean == null) {
    		return "";
    	}
    	String safe_section_id = SPStringUtil.checkNull(section_id);
    	String expression_example = SPStringUtil.checkNull(expression_bean.getExample());
    	if(SPStringUtil.isEmpty(safe_section_id) && ! SPStringUtil.isEmpty(expression_example)) {
    		return expression_example;
    	}
    	
    	List<ExpressionUnitBean> unit_list = expression_bean.getUnitList();
    	if(unit_list == null) {
    		return "";
    	}
    	String example_text = "";
    	for(int i=0;i<unit_list.size();i++) {
    		ExpressionUnitBean unit_bean = unit_list.get(i);
    		if(unit_bean == null || unit_bean.getOutline() == null) {
    			continue;
    		}
    		String unit_section_id = SPStringUtil.checkNull(unit_bean.getOutline().getSectionID());
    		if(SPStringUtil.isEmpty(safe_section_id) || unit_section_id.equals(safe_section_id)) {//匹配到了 专题
    			String sentence_text = SPStringUtil.checkNull(unit_bean.getOutline().getSentences());
    			OutlineBean best_sentence_outline_bean = SPLanguageUtil.analyzeExampleWithMaxLength(sentence_text, example_text);
    			if(best_sentence_outline_bean != null) {
    				String best_example_unit = SPStringUtil.checkNull(best_sentence_outline_bean.getText());
    				example_text = best_example_unit;
    			}
    		}
    	}
    	example_text = SPLanguageUtil.analyzeContentInParagraphText(example_text);
    	return example_text;
    }
    
    /**
     * Takes the first sentence of the first matching unit that produces any paragraph, then cuts
     * everything from "##" and from "【" and removes the "***" and "*#*" markers.
     */
    public static String getOneExample(ExpressionBean expression_bean, String section_id) {
    	if(expression_bean == null) {
    		return "";
    	}
    	String safe_section_id = SPStringUtil.checkNull(section_id);
    	String expression_example = SPStringUtil.checkNull(expression_bean.getExample());
    	if(SPStringUtil.isEmpty(safe_section_id) && ! SPStringUtil.isEmpty(expression_example)) {
    		return expression_example;
    	}
    	
    	List<ExpressionUnitBean> unit_list = new ArrayList<ExpressionUnitBean>();
    	if(expression_bean.getUnitList() != null) {
    		unit_list = expression_bean.getUnitList();
    	}
    	
    	List<ParagraphBean> paragraph_list = new ArrayList<ParagraphBean>();
    	for(int i=0;i<unit_list.size();i++) {
    		ExpressionUnitBean unit_bean = unit_list.get(i);
    		if(unit_bean == null || unit_bean.getOutline() == null) {
    			continue;
    		}
    		String unit_section_id = SPStringUtil.checkNull(unit_bean.getOutline().getSectionID());
    		if(SPStringUtil.isEmpty(safe_section_id) || unit_section_id.equals(safe_section_id)) {//匹配到了 专题
    			SPLanguageUtil.makeParagraphListFromTextByOne(paragraph_list, unit_bean.getOutline().getSentences(), 0, true);
    			if(paragraph_list.size() > 0) {
    				break;
    			}
    		}
    	}
    	String text = paragraph_list.size() > 0 ? paragraph_list.get(0).getText() : "";
    	text = SPStringUtil.analyzeFirstStringPart(text, "##");
    	text = SPStringUtil.analyzeFirstStringPart(text, "【").replace("***", "").replace("*#*", "");
    	return text;
    }
    
     
    /**
     * Exam field of the first unit that has an outline; "" when none does.
     */
    public static String getExamLevelByExpressionBean(ExpressionBean expression_bean) {
    	if(expression_bean == null || expression_bean.getUnitList() == null) {
    		return "";
    	}
    	List<ExpressionUnitBean> unit_list = expression_bean.unitList;
	    if(unit_list == null) {
    		return "";
    	}
    	for(int i=0;i<unit_list.size();i++) {
    		ExpressionUnitBean unit_bean = unit_list.get(i);
    		if(unit_bean == null || unit_bean.getOutline() == null) {
    			continue;
    		}
        	return SPStringUtil.checkNull(unit_bean.getOutline().getExam());
    	}
    	return "";
    }
    
    
    /**
     * Returns the units rotated to start at the first one in section_id, keeping order and
     * wrapping. Example: sections [A, B, C] with "B" give B, C, A; with no match the start is the
     * last unit that has an outline, so "Z" gives C, A, B. Units without an outline stay in the
     * rotation for callers to skip, and a null bean or unit list gives null.
     */
    public static List<ExpressionUnitBean> analyzeExpressionUnitByOrder(ExpressionBean expression_bean, String section_id) {
    	List<ExpressionUnitBean> unit_list_orderby = new ArrayList<ExpressionUnitBean>();
		if(expression_bean == null || expression_bean.getUnitList() == null) {
			return null;
		}
		int index_first = 0;
		String section_id_safe = SPStringUtil.checkNull(section_id);
		for(int i=0;i<expression_bean.getUnitList().size();i++) {
			ExpressionUnitBean unit_bean = expression_bean.getUnitList().get(i);
			if(unit_bean == null || unit_bean.getOutline() == null) {
				continue;
			}
			String unit_section_id = SPStringUtil.checkNull(unit_bean.getOutline().getSectionID());
			
			if(unit_section_id.equals(section_id_safe)) {
				index_first = i;
				break;
			}
			index_first = i;
		}
		
		//从匹配的专题开始，循环排列
		int k = index_first;
		for(int j=0;j<expression_bean.getUnitList().size();j++) {
			unit_list_orderby.add(expression_bean.getUnitList().get(k));
			k = k == expression_bean.getUnitList().size() - 1 ? 0 : k + 1;
		}
		return unit_list_orderby;
    }
    
    
    /**
     * Only the units whose section equals section_id (null treated as ""), in original order;
     * empty when none match and null when there is no unit list.
     */
    public static List<ExpressionUnitBean> filterExpressionUnit(ExpressionBean expression_bean, String section_id) {
    	List<ExpressionUnitBean> unit_list_orderby = new ArrayList<ExpressionUnitBean>();
		if(expression_bean == null || expression_bean.getUnitList() == null) {
			return null;
		}
		String section_id_safe = SPStringUtil.checkNull(section_id);
		for(int i=0;i<expression_bean.getUnitList().size();i++) {
			ExpressionUnitBean unit_bean = expression_bean.getUnitList().get(i);
			if(unit_bean == null || unit_bean.getOutline() == null) {
				continue;
			}
			String unit_section_id = SPStringUtil.checkNull(unit_bean.getOutline().getSectionID());
			
			if(! unit_section_id.equals(section_id_safe)) {
				continue;
			}
			unit_list_orderby.add(unit_bean);
		}
		return unit_list_orderby;
    }
    
    
    /**
     * Adds a colour line per unit, numbered from 1 and counting only units with outlines.
     */
    public static void addMeaningColorLinesParagraph(List<ExpressionUnitBean>unit_list_orderby, List<ParagraphBean>paragraph_list_overview, List<ParagraphBean>paragraph_list_simple) {
    	if(unit_list_orderby == null) {
    		return;
    	}
    	int count = 0;
    	for(int i=0;i<unit_list_orderby.size();i++) {
    		ExpressionUnitBean unit_bean = unit_list_orderby.get(i);
    		if(unit_bean == null || unit_bean.getOutline() == null) {
    			continue;
    		}
    		count++;
    		addMeaningColorLine(unit_bean, count, paragraph_list_overview, paragraph_list_simple);
    	}
    }
    
    /**
     * One "meaning-color-line" row; either target list may be null and is then skipped.
     */
    public static void addMeaningColorLine(ExpressionUnitBean unit_bean, int seq, List<ParagraphBean>paragraph_list_overview, List<ParagraphBean>paragraph_list_simple) {
    	if(unit_bean == null) {
    		return;
    	}
    	if(unit_bean.getOutline() == null) {
    		return;
    	}
    	
      	String unit_expression_key = SPStringUtil.checkNull(unit_bean.getOutline().getKey());
      	String unit_section_id = SPStringUtil.checkNull(unit_bean.getOutline().getSectionID());
      	
      	ParagraphBean bean = new ParagraphBean();
      	bean.setType("meaning-color-line");
        bean.setExpressionkey(unit_expression_key);
        bean.setSectionid(unit_section_id);
        bean.setSubid(unit_bean.getOutline().getSubID());
        bean.setGrammar(unit_bean.getOutline().getGrammar());
        bean.setMeaning(unit_bean.getOutline().getMeaning());
        bean.setSeq("" + seq);
        
        if(paragraph_list_overview != null) {
        	paragraph_list_overview.add(bean);
        }
        
        if(paragraph_list_simple != null) {
        	paragraph_list_simple.add(bean);
        }
        
    }
    
    /**
     * Same wrap-around order as analyzeExpressionUnitByOrder, but section_id is compared as given,
     * so a null section never matches and the order starts at the last unit with an outline. Adds
     * one voiceless colour line per unit to paragraph_list_simple, which must not be null, and
     * returns whether any were added.
     */
    public static boolean analyzeMeaningColorLine(List<ParagraphBean>paragraph_list_simple, ExpressionBean expression_bean, boolean is_simple, String section_id) {
    	if(expression_bean == null || expression_bean.getUnitList() == null) {
			return false;
		}
    	
    	List<ExpressionUnitBean> unit_list_orderby = new ArrayList<ExpressionUnitBean>();
		int findex = 0;
		for(int i=0;i<expression_bean.getUnitList().size();i++) {
			ExpressionUnitBean unit_bean = expression_bean.getUnitList().get(i);
			if(unit_bean == null || unit_bean.getOutline() == null) {
				continue;
			}
			String unit_section_id = SPStringUtil.checkNull(unit_bean.getOutline().getSectionID());
			
			if(unit_section_id.equals(section_id)) {
				findex = i;
				break;
			}
			findex = i;
		}
		
		//从匹配的专题开始，循环排列
		int k = findex;
		for(int j=0;j<expression_bean.getUnitList().size();j++) {
			unit_list_orderby.add(expression_bean.getUnitList().get(k));
			k = k == expression_bean.getUnitList().size() - 1 ? 0 : k + 1;
		}
		
		int count = 0;
    	for(int i=0;i<unit_list_orderby.size();i++) {
    		ExpressionUnitBean unit_bean = unit_list_orderby.get(i);
    		if(unit_bean == null || unit_bean.getOutline() == null) {
    			continue;
    		}
    		
          	String unit_expression_key = SPStringUtil.checkNull(unit_bean.getOutline().getKey());
          	String unit_section_id = SPStringUtil.checkNull(unit_bean.getOutline().getSectionID());
          	
          	ParagraphBean bean = new ParagraphBean();
          	bean.setType("meaning-color-line");
            bean.setExpressionkey(unit_expression_key);
            bean.setSectionid(unit_section_id);
            bean.setSubid(unit_bean.getOutline().getSubID());
            bean.setVoice("");
            
            bean.setGrammar(unit_bean.getOutline().getGrammar());
            bean.setMeaning(unit_bean.getOutline().getMeaning());
            
            count++;
            bean.setSeq("" + count);
            paragraph_list_simple.add(bean);
    	}
    	
    	return count > 0;
    }
    
	
    private static String analyzeMeaningInNewbie(ExpressionBean expression_bean) {
    	if(expression_bean == null) {
    		return "";
    	}
    	
    	ParagraphBean paragraph_bean = new ParagraphBean();
    	String expression_key = SPStringUtil.checkNull(expression_bean.getKeybase()).trim();
    	boolean result = analyzeNewbieExpression(SettingEntity.loadSubject(), paragraph_bean, expression_key);

        if(result) {
        	String voice = SPStringUtil.checkNull(paragraph_bean.getVoice()).trim();
        	String meaning = SPStringUtil.checkNull(paragraph_bean.getMeaning()).trim();
        	String example = SPStringUtil.checkNull(paragraph_bean.getExample()).trim();
        	
        	if(! SPStringUtil.isEmpty(voice)) {
            	expression_bean.setVoice(voice);
            }
            if(! SPStringUtil.isEmpty(meaning)) {
            	expression_bean.setMeaning(meaning);
            }
            if(! SPStringUtil.isEmpty(example)) {
                if(example.contains("&&")) {
                	example = SPStringUtil.analyzeFirstStringPart(example, "&&");
                }
            	expression_bean.setExample(example);
            }
            return meaning;
        }
        
        return "";
    }
    
    /**
     * Copies the whole meaning-library text into the bean's meaning and its "voice" entry into the
     * voice; a null map leaves the bean unchanged.
     */
    private static void analyzeMeaningInMeaningLib(ExpressionBean expression_bean) {
    	if(expression_bean == null) {
    		return;
    	}
    	
    	String expression_key = SPStringUtil.checkNull(expression_bean.getKeybase()).trim();
    	String meaning_lib_text = ExamEntity.loadExpressionTextInMeaningLib(SettingEntity.loadSubject(), expression_key);
    	
        Map<String, String> meaning_map = SPStringUtil.stringToMap(meaning_lib_text, "]]", "#@");
        if(meaning_map == null) {
        	return;
        }
    	
        String meaning = SPStringUtil.checkNull(meaning_lib_text);
    	String voice = SPStringUtil.checkNull(meaning_map.get("voice")).trim();
    	
    	if(! SPStringUtil.isEmpty(meaning)) {
        	expression_bean.setMeaning(meaning);
        }
    	if(! SPStringUtil.isEmpty(voice)) {
        	expression_bean.setVoice(voice);
        }
    }
    

    /**
     * Assembles a meaning from the units as "grammar meaning" pairs joined by "；", with grammar
     * shortened by simpleNameOfGrammar; units without an outline are skipped.
     */
    private static String analyzeMeaningInBook(ExpressionBean expression_bean) {
    	if(expression_bean == null) {
    		return "";
    	}
    	
        List<ExpressionUnitBean> list = expression_bean.getUnitList();
        if(list == null) {
        	return "";
        }
        
        String meaning = "";
        
        for(int i=0;i<list.size();i++){
            ExpressionUnitBean unit_bean = list.get(i);

			if(unit_bean == null || unit_bean.getOutline() == null) {
                 continue;
            }
	        
            String gra_key = unit_bean.getOutline().getKey();
            String gra_code = unit_bean.getOutline().getGrammar();
            String parse_gra = SPLanguageUtil.simpleNameOfGrammar(gra_key, gra_code);
            SPLanguageUtil.fullNameOfGrammar(gra_key, gra_code);
            String str = parse_gra + " " + SPStringUtil.checkNull(unit_bean.getOutline().getMeaning());

            if(SPStringUtil.isEmpty(str)) {
                 continue;
            }

            if(SPStringUtil.isEmpty(meaning)) {
                 meaning = str;
            }else {
                 meaning += "；" + str;
            }

       }
       return meaning;
   
    }
    
    /**
     * Builds a numbered text of all units: each adds a newline, its 1-based index, short grammar
     * and meaning, then a topic tag taken from the section caption. With is_show_example, the
     * unit's first example-type paragraph, with "#@" turned into a space, goes before the tag. A
     * null bean or empty unit list gives "".
     */
    public static String analyzeMeaningTextOld(ExpressionBean expression_bean, boolean is_show_example) {
    	if(expression_bean == null || expression_bean.getUnitList() == null || expression_bean.getUnitList().size() == 0) {
    		return "";
    	}
    	
        String result = "";
        
        for(int i=0;i<expression_bean.getUnitList().size();i++){
        	ExpressionUnitBean unit_bean = expression_bean.getUnitList().get(i);
        		
			if(unit_bean == null || unit_bean.getOutline() == null) {
                 continue;
            }
	        
            String gra_key = unit_bean.getOutline().getKey();
            String gra_code = unit_bean.getOutline().getGrammar();
            String parse_gra = SPLanguageUtil.simpleNameOfGrammar(gra_key, gra_code);
            SPLanguageUtil.fullNameOfGrammar(gra_key, gra_code);
            String str = i + 1 + " " + parse_gra + " " + unit_bean.getOutline().getMeaning();

            if(!SPStringUtil.isEmpty(str)) {
            	result += "\n" + str;
            }
            
            // The ASCII colon is normalised first so the cut at "：" works for both forms.
            String section_caption = SPStringUtil.checkNull(BookIndexLibrary.captionOfSection(unit_bean.getOutline().getSectionID())).replace(":", "：");
            String caption = SPStringUtil.analyzeFirstStringPart(section_caption, "：");
            String caption2 = SPStringUtil.analyzeSecondStringPart(caption, " ");
            
			if(!is_show_example) {
            	result += "【专题 " + caption2 + "】\n";
            }else {
            	String example = "";
        		List<ParagraphBean> list = unit_bean.getParagraphs();
        		if(list != null) {
        			for(int j=0;j<list.size();j++){
        				ParagraphBean bean = list.get(j);
        				if(bean == null) {
        					continue;
        				}
        				String type = SPStringUtil.checkNull(bean.getType());
        				if(SPLanguageUtil.isExampleAllInside(type)){
        					example = SPStringUtil.checkNull(bean.getText()).trim();
        					example = example.replace("#@", " ");
        					break;
        				}
        			}
        		}
        		if(!SPStringUtil.isEmpty(example)) {
                	result += "\r\n例句：" + example;
                }
                result += "【专题：" + caption2 + "】\n";
            }
            
       }
        
       return result;
    }
 
    /**
     * Loads the full meaning text for the row at seq in paragraph_list: that row's section is
     * loaded into section_entity and its mapping list searched by sub id, key and grammar. seq
     * must be a valid index; a null row gives "".
     */
    private String loadMeaningFullText(int seq) {
    	ParagraphBean bean = paragraph_list.get(seq);
    	if(bean == null) {
    		return "";
    	}
    	String section_id = SPStringUtil.checkNull(bean.getSectionid());
    	String sub_id = SPStringUtil.checkNull(bean.getSubid());
    	String expression_key = SPStringUtil.checkNull(bean.getExpressionkey());
    	String grammar = SPStringUtil.checkNull(bean.getGrammar());
    	
    	if(section_entity == null) {
			section_entity = new BookSectionEntity();
		}
    	section_entity.paramInit("chinese-english", section_id, oral_level, exam_subject, "");
    	section_entity.loadSectionData();
		String text = analyzeMeaningFullText(section_entity.mapping_list, sub_id, expression_key, grammar);
    	
    	return text;
    }
    
    /**
     * First "fulltext" mapping whose sub, caption and grammar all equal the given values; "" when
     * none match or the list is null.
     */
    public static String analyzeMeaningFullText(List<BookSectionMapBean>mapping_list, String sub_id, String expression_key, String grammar) {
    	if(mapping_list == null) {
    		return "";
    	}
    	
    	String safe_sub = SPStringUtil.checkNull(sub_id);
    	String safe_expression_key = SPStringUtil.checkNull(expression_key);
    	String safe_grammar = SPStringUtil.checkNull(grammar);
    	String text = "";
    	
    	BookSectionMapBean bean = null;
    	for(int i=0;i<mapping_list.size();i++) {
    		bean = mapping_list.get(i);
    		if(bean == null) {
    			continue;
    		}
    		String item_type = SPStringUtil.checkNull(bean.loadItemType());
    		bean.getCaption();
    		if(!item_type.equals("fulltext")){
    			continue;
	        }
			String all_sub = SPStringUtil.checkNull(bean.getSub());
			String all_caption = SPStringUtil.checkNull(bean.getCaption());
			String all_grammar = SPStringUtil.checkNull(bean.getGrammar());
			if(safe_sub.equals(all_sub) && all_caption.equals(safe_expression_key) && all_grammar.equals(safe_grammar)) {
				text = SPStringUtil.checkNull(bean.getText());
				break;
			}
    	}
        
        return text;
    }
    
    /**
     * Saves a newbie entry for the bean's key under the subject's setting key, omitting empty
     * parts. Example: voice "v" and meaning "m" give "voice#@ v]] 总#@ m]] ". An empty key saves
     * nothing, and analyzeNewbieExpression reads the same format back.
     */
    public static void dealNewbieExpression(String subject_code, ParagraphBean paragraph_bean) {
    	if(paragraph_bean == null) {
    		return;
    	}
    	String expression_key = SPStringUtil.checkNull(paragraph_bean.getExpressionkey()).trim();
    	String voice = SPStringUtil.checkNull(paragraph_bean.getVoice()).trim();
    	String meaning = SPStringUtil.checkNull(paragraph_bean.getMeaning()).trim();
    	String example = SPStringUtil.checkNull(paragraph_bean.getExample()).trim();
    	if(SPStringUtil.isEmpty(expression_key)) {
    		return;
    	}
    	String new_expression_text = "";
    	if(! SPStringUtil.isEmpty(voice)) {
    		new_expression_text = new_expression_text + "voice#@ " + voice + "]] ";
    	}
    	if(! SPStringUtil.isEmpty(meaning)) {
    		new_expression_text = new_expression_text + "总#@ " + meaning + "]] ";
    	}
    	if(! SPStringUtil.isEmpty(example)) {
    		new_expression_text = new_expression_text + "example#@ " + example + "]] ";
    	}
    	SettingEntity.saveSettingItem(SettingEntity.settingKeyOfNewbieExpression(subject_code, expression_key), new_expression_text);
    }
    
    /**
     * Reads that entry back into paragraph_bean with values trimmed, storing the meaning as "总#@"
     * plus the text. Returns true whenever an entry parses, even if all three values are empty.
     */
    private static boolean analyzeNewbieExpression(String subject_code, ParagraphBean paragraph_bean, String expression_key) {
    	if(SPStringUtil.isEmpty(expression_key)) {
    		return false;
    	}
    	if(paragraph_bean == null) {
    		return false;
    	}
    	String new_expression_text = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SettingEntity.settingKeyOfNewbieExpression(subject_code, expression_key)));
    	if(SPStringUtil.isEmpty(new_expression_text)) {
    		return false;
    	}
    	 Map<String, String> meaning_map = SPStringUtil.stringToMap(new_expression_text, "]]", "#@");
         if(meaning_map == null) {
         	return false;
         }
     	
         String meaning = SPStringUtil.checkNull(meaning_map.get("总")).trim();
         if(! SPStringUtil.isEmpty(meaning)) {
        	 paragraph_bean.setMeaning("总#@" + meaning);
         }
         String voice = SPStringUtil.checkNull(meaning_map.get("voice")).trim();
         if(! SPStringUtil.isEmpty(voice)) {
        	 paragraph_bean.setVoice(voice);
         }
         String example = SPStringUtil.checkNull(meaning_map.get("example")).trim();
         if(! SPStringUtil.isEmpty(example)) {
        	 paragraph_bean.setExample(example);
         }
         return true;
    }
	
	private int locatePosition() {
		if(paragraph_list == null) {
			return 0;
		}
		int seq = 0;
    	return seq;
    }
	
	/**
	 * Stores the hint and reloads everything; ignored while nothing has been shown yet.
	 */
	public void updateTitleVideoHint(String hint) {
		if(paragraph_list == null || paragraph_list.size() <= 0){
			return;
		}
		title_video_hint = SPStringUtil.checkNull(hint);
		triggerUpdateUI(parent_activity);
    }
	/**
	 * Done state of the current key, cached in is_done.
	 */
	public boolean isDoneByExpression() {
    	String checked_key = analyzeKey();
    	is_done = WordCardView.isDone(checked_key);
        return is_done;
    }
    /**
     * Toggles the done icon for the key and reloads the whole view so the lists and marks reflect
     * it.
     */
    public void clickDoneByExpression() {
    	String checked_key = analyzeKey();
    	WordCardView.clickDoneIcon(SettingEntity.loadSubject(), checked_key);
    	triggerUpdateUI(parent_activity);
    }
    public void clickDoneAndNext() {
    	String checked_key = analyzeKey();
    	clickDoneAndNext(checked_key);
    }
    
    /**
     * Marks the key done without any navigation; an empty key is ignored.
     */
    public static void clickDoneAndNext(String checked_key) {
    	if(SPStringUtil.isEmpty(checked_key)) {
    		return;
    	}
    	WordCardView.markDone(checked_key);
    }

    /**
     * Opens the web video screen at the first related video; seq is not used.
     */
    public void clickWebVideoMask(int seq) {
    	ArrayList<OutlineBean> outline_list = new ArrayList<OutlineBean>();
    	SectionHomeActivity.analyzeOutlineList(outline_list, paragraph_list_by_video);
    	SPViewUtil.openWebVideoActivity(parent_activity, expression_key, outline_list, 0, "chinese-english", "clip", "all", "expression");
    }
	
    /**
     * The bean's key, or, when that is blank, the key in the first unit's outline; only the first
     * unit is consulted.
     */
    public static String analyzeKey(ExpressionBean expression_bean) {
    	if(expression_bean == null) {
    		return "";
    	}
    	String expression_key = SPStringUtil.checkNull(expression_bean.getKey());
		if(SPStringUtil.isEmpty(expression_key)) {
			List<ExpressionUnitBean> unit_list = expression_bean.getUnitList();
			if(unit_list != null && unit_list.size() > 0) {
	    		ExpressionUnitBean unit_bean = unit_list.get(0);
	    		if(unit_bean != null) {
	    			ExpressionOutlineBean outline_bean = unit_bean.getOutline();
	    			if(outline_bean != null) {
	    				expression_key = SPStringUtil.checkNull(outline_bean.getKey());
	    			}
	    		}
	    	}
		}
    	return expression_key;
    }
    
    public String analyzeKey() {
    	return analyzeKey(expression_bean);
    }
    
    
	/**
	 * Starts the list play screen at unit_seq with a caption prefix; seq is not used and
	 * parent_activity must be set.
	 */
	public void clickListPlay(int seq) {
    	String caption_prefix = SPLanguageUtil.uiIDOfSectionID("")  + "语音轮播";
    	Intent intent = new Intent(MyApplication.getContext(), ListPlayActivity.class);
    	intent.putExtra(ListPlayActivity.Param_Caption_Prefix, caption_prefix);
    	intent.putExtra(ListPlayActivity.Param_Seq, unit_seq);
    	parent_activity.startActivity(intent);
	}
    
    public void setIsVisiblePage(boolean is_visible) {
    	if(paragraph_area_view == null) {
    		return;
    	}
    	paragraph_area_view.setIsVisiblePage(is_visible);
    }

    /**
     * Stops paragraph audio only; the embedded video view is not touched.
     */
    public void stopAll() {
    	if(paragraph_area_view == null) {
    		return;
    	}
        paragraph_area_view.stopAll();
    }
    
    /**
     * Clears the exam group and paragraph area caches; the download handler calls it after the
     * expression-library archive arrives.
     */
    public void clearCache() {
    	if(exam_group_entity != null) {
    		exam_group_entity.clearCache();
    	}
    	if(paragraph_area_view != null) {
    		paragraph_area_view.clearCache();
    	}
    }
    
    /**
     * Only reads the clicked view's id; any exception is logged.
     */
    public void onClick(View v) {
        try {
            v.getId();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }
    
    /**
     * Lifecycle calls are forwarded to the paragraph area only and are ignored before initUI.
     */
    public void onPause() {
    	if(paragraph_area_view != null) {
    		paragraph_area_view.onPause();
    	}
    }
    
    public void onResume() {
    	if(paragraph_area_view != null) {
    		paragraph_area_view.onResume();
    	}
    }
    public void onDestroy() {
    	if(paragraph_area_view != null) {
    		paragraph_area_view.onDestroy();
    	}
    }
    
    /**
     * Receives title, video, paragraph and navigation events, including "event-prev" and
     * "event-next".
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) {
		this.viewListener = viewListener;
	}
    public void setOnExpressionListener(ParagraphAreaView.onExpressionListener listener) {
     	this.exp_listener = listener;
    }
    
    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener) {
     	this.snapshotlistener = listener;
    }
    
    public void setOnContentListener(MaterialUnitContentView.onMyListener listener) {
     	this.contentListener = listener;
    }
    public void setOnHideToolArea(ParagraphAreaView.onHideToolAreaListener listener) {
     	this.hideToolAreaListener = listener;
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

	/**
	 * Host callbacks for example audio taps, the web player's list button and vertical swipes from
	 * the web player.
	 */
	public interface onMyListener {
     	public void onClickExampleAudio(int seq);//点击例句-播放音频
     	public void onClickContentIndexView();
     	public void onSetHideExample(boolean is_hide_english_example, boolean is_hide_chinese_example);
     	public void onSlideUpwards();
     	public void onSlideDownwards();
    }
    
}
