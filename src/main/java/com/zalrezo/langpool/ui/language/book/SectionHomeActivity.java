/*
 * Shows one textbook section in a paged SectionHomeView and keeps it in step with the chosen
 * section and the learner's settings. An update starts a background thread that, under
 * update_lock, reads the intent once, loads a BookSectionEntity and derives captions, statistic
 * text and the example, flash, vocabulary, lesson, oral and video paragraph lists. A UI-thread
 * pass under the same lock then hands those fields to SectionHomeView, rebuilds the tool area and
 * checks for archive downloads. Moving to another section, by swipe, tool buttons or the chapter
 * index, resets the section fields and reruns that update, walking either a section list passed in
 * the intent or chapter neighbour data. Overlays such as the chapter index, more area, config,
 * oral and exam setting panels and the snapshot view are bound on first use, and a static
 * open_count of live instances decides whether section links and switch buttons appear.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.BookSectionMapBean;
import com.zalrezo.langpool.bean.CommonUnitBean;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.NeighborBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.common.StatisticEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.BookNeighborEntity;
import com.zalrezo.langpool.data.language.BookSectionEntity;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.data.language.ExpressionEntity;
import com.zalrezo.langpool.data.language.IntroductionEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.data.language.VideoEntity;
import com.zalrezo.langpool.data.update.NetworkUpdateEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.ui.common.MoreAreaView;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.ToolAreaViewByOdd;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.material.MaterialUnitContentView;
import com.zalrezo.langpool.ui.common.myview.SPVideoListView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.web.SPWebEmbeddedView;
import com.zalrezo.langpool.ui.common.web.SPWebMaskView;
import com.zalrezo.langpool.ui.common.web.SPWebOneActivityByLandscape;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.ui.common.web.SPWebWithMaskPager;
import com.zalrezo.langpool.ui.ki.KiHomeActivity;
import com.zalrezo.langpool.ui.language.MainActivity;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.exam.ExpressionMeaningView;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeActivity;
import com.zalrezo.langpool.ui.language.tool.SPConfigView;
import com.zalrezo.langpool.ui.language.tool.SPConfigViewToSectionHome;
import com.zalrezo.langpool.ui.mine.SPSuggestionView;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SectionHomeActivity extends BaseActivity implements BookOralSettingView.onMyListener,BookExamSettingView.onMyListener  {
	/**
	 * Intent extra keys. paramInit reads Param_SectionID and accepts it only when it is exactly
	 * six characters long, and it reads Param_Section_List_String as a list that prev/next then
	 * cycle through.
	 */
	public static String Param_SectionID = "sectionID";
	public static String Param_Section_List_String = "section_list_string";
	public static String Param_ExamSubject = "examSubject";
	public static String Param_Search_Keys = "searchKeys";

	/**
	 * Read from the "is-show-switch" extra; updateToolAreaView shows the switch buttons only when
	 * this is true and open_count is at most 1.
	 */
	private boolean is_show_prevnext = false;//是否显示上下页切换按钮
	private RelativeLayout rl_statusbar,rl_top;
	private RelativeLayout rl_tool_area;
	private ToolAreaViewByOdd tool_area_view;
	private RelativeLayout rl_more_on_side;
	private OrientationEventListener mOrientationListener;
	private RelativeLayout rl_web_mask_view;
	private SPWebMaskView web_mask_view;
	private RelativeLayout rl_web_video_view;
	private RelativeLayout rl_wordlist_simple;
	public SectionHomeExpressionAllView wordlist_simple_view;
	private RelativeLayout rl_wordlist_all;
	public SectionHomeExpressionAllView wordlist_all_view;
	private RelativeLayout rl_video_list;
	private RelativeLayout rl_word_list_textmode;
	private SectionWordListTextModeView word_list_textmode_view;
	public SPVideoListView video_list_view;
	/**
	 * Index into paragraph_list_by_video of the video whose outline the web mask shows;
	 * clickVideoItem sets it, and analyzeFirstVideoInfo resets it to 0.
	 */
	public int material_seq = -1;
	private RelativeLayout rl_more_area;
	private MoreAreaView more_area_view;
	boolean is_more_area_view_visible = false;
	private RelativeLayout rl_hint_usage;
	private ImageView iv_hint_usage;
	private RelativeLayout rl_below;
	
	/**
	 * Each is_*_visible flag mirrors the visibility of its overlay container; the toggle and
	 * back-key methods test these flags rather than querying the views.
	 */
	private boolean is_video_list_view_visible = false;
	private boolean is_wordlist_simple_view_visible = false;
	private boolean is_wordlist_all_view_visible = false;
	private boolean is_oral_setting_view_visible = false;
	private boolean is_exam_setting_view_visible = false;

	private SPSnapshotView snapshot_view;

	/**
	 * Setting panels are looked up by id on first show and then reused; their containers are shown
	 * and hidden while the panel objects stay bound.
	 */
	private BookOralSettingView oral_setting_view;
	private BookExamSettingView exam_setting_view;
	private RelativeLayout rl_oral_setting;
	private RelativeLayout rl_exam_setting;

	/**
	 * Chapter index state: the flag is toggled by clickChapterIndexView, and the views are bound
	 * only the first time the index is opened.
	 */
	private boolean is_chapter_index_view_visible = false;
	public BookIndexListView chapter_index_view;
	private RelativeLayout rl_chapter_index;
	private RelativeLayout bk_chaper_index;
	/**
	 * Position text such as "3/5", produced by analyzeSectionSeqString and passed to the section
	 * view and title bean.
	 */
	private String seq_hint;

	/**
	 * video_url_current is the URL handed to the embedded web view and video list;
	 * updateWebEmbeddedView copies it into video_url_last each time it runs.
	 */
	public String video_url_current, video_url_last;
	public OutlineBean web_mask_outline;

	private SectionHomeView section_home_view;
	/**
	 * From the "seq" extra, clamped to zero or more in paramInit, and passed to the section view
	 * as the expression to select.
	 */
	private int seq_expression_start;
	private int seed_default_video = 1;
	private boolean is_review_mode = false;
	
	/**
	 * "chapter" enables neighbour-based prev/next and the neighbour position hint when no section
	 * list was passed in.
	 */
	private String source_type = "";
	/**
	 * Non-null only when the activity was opened with a section list string; prev/next then wrap
	 * within it and seq_hint shows the position in it.
	 */
	private List<String> section_list_init;
	
	/**
	 * Paragraph lists built on the worker thread and read on the UI thread; most are replaced on
	 * every threadUpdateData run, while the all-expression list and the review video list are
	 * built only while they are still null.
	 */
	public List<ParagraphBean> paragraph_list_by_allexpression;
	public List<ParagraphBean> paragraph_list_by_oral_all,paragraph_list_by_oral_module;
	public List<ParagraphBean> paragraph_list_by_example_simple,paragraph_list_by_example_full;
	public List<ParagraphBean> paragraph_list_by_vocabulary,paragraph_list_by_vocabulary_lesson;
	public List<ParagraphBean> paragraph_list_by_video,paragraph_list_by_video_review;
	public List<ParagraphBean> paragraph_list_by_flash;
	public List<ParagraphBean> paragraph_list_by_wordlist_lesson;

	public List<String> eng_sentence_list;
	public String expression_list_text;
	public List<String> expression_list;
	private String search_keys;
	private CommonUnitBean introduction_unit;
	private boolean is_exist_video;
	private BookSectionEntity section_entity;

	private String oral_level;
	private String chapter_caption_with_seq;
	private String range_setting;
	private String exam_subject;
	/**
	 * Built from expression_list by MyUtil.stringListToMap on every reload and passed to the
	 * section view with the list.
	 */
	private Map<String,String> expression_map;
	public List<BookSectionMapBean> section_mapping_list;
	public List<String> oral_unit_list;
	/**
	 * Text of the form "all;exam" from analyzeStatisticHint, e.g. "25;10".
	 */
	private String section_statistic_info;
	private String section_id,section_caption_full,section_caption_simple,section_id_init;
	private String chapter_id,chapter_caption,chapter_key,chapter_key_init,chapter_image_id;
	private int app_orientation;
	/**
	 * Page from the "pagenumber" extra, default -1; initSectionHomeView applies it only when it
	 * lies between 0 and SectionHome_Max_PageNum.
	 */
	private int page_init;
	/**
	 * Maps built by WordGroupHomeActivity.analyzeSeqMap over the matching paragraph lists with the
	 * source "sectionhome".
	 */
	private Map<String,String> seq_map_examplepage_simple;
	private Map<String,String> seq_map_examplepage_full;
	private Map<String,String> seq_map_vocabularypage;
	private SPVideoListView.onMyListener materialListlistener;
	private SectionHomeExpressionAllView.onMyListener wordlistlistener;
	private ParagraphAreaView.onSnapshotListener snapshotlistener;
	/**
	 * Static, so a layout chosen by switchLayout carries over to later instances of this activity.
	 */
	private static String layout_type = "small";//默认值为small
	private SPConfigViewToSectionHome config_view;
	private boolean is_config_view_visible = false;
	/**
	 * Static count of open section screens: initUI adds one per instance and onDestroy removes
	 * one; filterIntroductionList and updateToolAreaView compare it against 2 and 1.
	 */
	private static int open_count = 0;
	/**
	 * Set when the landscape web activity is started; once true, the orientation listener ignores
	 * further landscape readings.
	 */
	private boolean is_open_web_landscape = false;
	/**
	 * Set in onPause and cleared in onResume, which resumes the section view in either case.
	 */
	private boolean is_open_new_activity = false;

	@Override
	public View initContentView() {
		return View.inflate(this, R.layout.book_section_activity, null);
	}

	@Override
	public void initData() {
	}

	/**
	 * Clears teacher-all mode first, because makeParagraphListByExample adds its trailing blank
	 * paragraphs only when that mode is off. initUI runs while the section view is still unbound;
	 * its own guard on tool_area_view makes repeat calls return at once.
	 */
	@Override
	public void updateActivityUI() {
    	try{
			SettingEntity.settingOfIsTeacherAllMode(false);

    		if(section_home_view==null){
    			initUI();
    		}

			triggerUpdateUI();
    	}catch(Exception ex){
    		LogUtil.printError(ex);
    	}
	}

	/**
	 * UI-thread half of an update, run after the worker has filled the fields. The section view
	 * must get its data before updateToolAreaView, which reads its current page, and the
	 * last-viewed section is saved after the view is refreshed.
	 */
	public void updateUIWithoutData(){
		try{
			SPViewUtil.addToBookSectionMap(section_id);

			markSectionDone();

			updateHintUsageImageNoUse();
			updateSectionHomeView();

			updateToolAreaView();

			checkNetworkUpdate();

			// Stores this section's key as the last one viewed in its chapter, which paramInit
			// later reads back through SectionCardView when the screen is opened by chapter key.
			String section_key = BookIndexLibrary.keyFromSectionID(SettingEntity.loadSubject(),section_id);
			SettingEntity.saveBookChapterLastViewSection(SettingEntity.loadSubject(),chapter_key,section_key);
		}catch(Exception ex){
			LogUtil.printError(ex);
		}
	}

	/**
	 * Checks first so that a section already marked done is not written again.
	 */
	private void markSectionDone() {
		if(!SectionCardView.isDone("section",section_id)){
			SectionCardView.markDone("section",section_id);
		}
	}

	/**
	 * Requests archives that NetworkUpdateEntity reports as needing an update: one archive named
	 * from the chapter, then a fixed set of shared ones. The last three go through
	 * KiHomeActivity's downloader, so this class's success handler does not run for them.
	 */
	public void checkNetworkUpdate() {
		if(!SPStringUtil.isEmpty(chapter_id)){
			// Name is a fixed prefix plus the MD5 of "cha" followed by the chapter id plus ".zip";
			// downloadSubjectFile recognises it again by that prefix.
			String zip_key = "ccee-1bo-" + MyUtil.stringToMd5("cha"+chapter_id) + ".zip";

			if(NetworkUpdateEntity.isNeedUpdateSubjectFile(zip_key)){
				downloadSubjectFile(SectionHomeActivity.this,zip_key);
			}
		}

		if(NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-0bavi.zip")) {
			downloadSubjectFile(SectionHomeActivity.this,"ccee-0bavi.zip");
		}
		if(NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-0bavi2.zip")) {
			downloadSubjectFile(SectionHomeActivity.this,"ccee-0bavi2.zip");
		}
		if(NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-0bavi3.zip")) {
			downloadSubjectFile(SectionHomeActivity.this,"ccee-0bavi3.zip");
		}
		if(NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-0bavi4.zip")) {
			downloadSubjectFile(SectionHomeActivity.this,"ccee-0bavi4.zip");
		}
		if(NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-0bavi5.zip")) {
			downloadSubjectFile(SectionHomeActivity.this,"ccee-0bavi5.zip");
		}
		if(NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-0bavi6.zip")) {
			downloadSubjectFile(SectionHomeActivity.this, "ccee-0bavi6.zip");
		}

		if(NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-0orvi.zip")) {
			downloadSubjectFile(SectionHomeActivity.this, "ccee-0orvi.zip");
		}

		if(NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-0sevi.zip")) {
			downloadSubjectFile(SectionHomeActivity.this, "ccee-0sevi.zip");
		}
		if(NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-0sevi2.zip")) {
			downloadSubjectFile(SectionHomeActivity.this, "ccee-0sevi2.zip");
		}
		if(NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-0sevi3.zip")) {
			downloadSubjectFile(SectionHomeActivity.this, "ccee-0sevi3.zip");
		}

		if(NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-1sende.zip")) {
			KiHomeActivity.downloadSubjectFile(SectionHomeActivity.this,"ccee-1sende.zip");
		}
		if(NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-1sende2.zip")) {
			KiHomeActivity.downloadSubjectFile(SectionHomeActivity.this,"ccee-1sende2.zip");
		}
		if(NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-1sende3.zip")) {
			KiHomeActivity.downloadSubjectFile(SectionHomeActivity.this,"ccee-1sende3.zip");
		}
	}

	/**
	 * Returns without a request when the activity is null or the name is empty. On success, a
	 * chapter archive triggers a full reload, and a name containing "bavi" or "sevi" clears that
	 * file's cached video data; failures are only logged.
	 */
	public void downloadSubjectFile(Activity activity, final String fileName) {
		if(activity==null)return;
		if(SPStringUtil.isEmpty(fileName))return;

		NetworkUpdateEntity.downloadSubjectFile(activity, fileName, new DownLoadUtil.GetHandler() {
			@Override
			public void onSuccess(int code, String content) {
				String file_name = SPStringUtil.checkNull(fileName);
				if(file_name.startsWith("ccee-1bo-")){
					refreshAnywayWhenDownloadNewFile();
				}else if(file_name.contains("bavi")||file_name.contains("sevi")) {
					VideoEntity.clearCache(fileName);
				}

				LogUtil.print("ok");
			}

			@Override
			public void onPosition(int position, int total) {

			}

			@Override
			public void onFailure(Exception exception) {
				LogUtil.printError(exception);
			}

			@Override
			public void onFailure(Exception exception, int code, String msg) {
				LogUtil.printError(exception);
			}
		});
	}

	/**
	 * Stops playback in the section view before reloading, so audio tied to the old data does not
	 * keep playing over the rebuilt pages.
	 */
	private void refreshAnywayWhenDownloadNewFile() {
		if(section_home_view!=null){
			section_home_view.stopAll();
		}

		triggerUpdateUI();
	}

	/**
	 * Binds the fixed views once per instance; tool_area_view doubles as the "already done"
	 * marker, which also keeps open_count from being counted twice for one activity.
	 */
	public void initUI() {
    	if(tool_area_view!=null)return;

		// Repairs a negative count, which would otherwise let several stacked screens pass the
		// open_count checks.
		if(open_count<0){
			open_count=0;
		}
		open_count ++;

    	rl_hint_usage = (RelativeLayout)findViewById(R.id.rl_hint_usage);
		iv_hint_usage = (ImageView)findViewById(R.id.iv_hint_usage);
		// Clicks on views registered with this go to onClick, which switches on the view id.
		rl_hint_usage.setOnClickListener(this);

		rl_top = (RelativeLayout) $(R.id.rl_top);

    	web_embedded_view = (SPWebEmbeddedView) $(R.id.web_embedded_view);

    	rl_web_mask_view = (RelativeLayout)findViewById(R.id.rl_web_mask_view);
    	web_mask_view = (SPWebMaskView) findViewById(R.id.web_mask_view);

		rl_below = (RelativeLayout) $(R.id.rl_below);

		rl_tool_area = (RelativeLayout)$(R.id.rl_tool_area);
		tool_area_view = (ToolAreaViewByOdd)$(R.id.tool_area_view);

		rl_exam_setting = (RelativeLayout)findViewById(R.id.rl_exam_setting);
		rl_oral_setting = (RelativeLayout)findViewById(R.id.rl_oral_setting);

		rl_more_on_side = (RelativeLayout)$(R.id.rl_more_on_side);
		rl_more_on_side.setClickable(true);
		rl_more_on_side.setOnClickListener(this);

		SPViewUtil.configStatusBar(this);
	}

	public static void resetOpenCount(){
		open_count=0;
	}

	/**
	 * Starts the background update; exceptions inside the worker are caught there, so only
	 * failures while starting it are printed here.
	 */
	private void triggerUpdateUI() {
    	try{
    		updateData();
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
	}

	private void showToast() {
	}

	/**
	 * Shows the usage hint the first time the setting is empty and saves "no", so later calls find
	 * a value and hide it.
	 */
	private void updateHintUsageImage() {
		String key = SettingEntity.settingKeyOfShowHintUsage("chinese-english","section");

		if(SPStringUtil.isEmpty(SettingEntity.loadSettingItem(key))){
			rl_hint_usage.setVisibility(View.VISIBLE);
			SettingEntity.saveSettingItem(key,"no");
		}else{
			rl_hint_usage.setVisibility(View.GONE);
		}
	}

	private void updateHintUsageImageNoUse(){
		rl_hint_usage.setVisibility(View.GONE);
	}

	/**
	 * Each call starts a new thread. update_lock makes the data load and the UI pass exclusive, so
	 * updateUIWithoutData never reads the lists while another worker is rebuilding them. The UI
	 * pass is posted even when loading threw, and two overlapping updates can both show the data
	 * of whichever worker finished last.
	 */
	private void updateData() {
		new Thread() {
			public void run() {
				try{
					synchronized (update_lock){
						threadUpdateData();
					}
				}catch (Exception ex){
					LogUtil.printError(ex);
				}

				// Posted after the worker leaves the lock; if another worker holds it at that
				// moment, the UI thread waits in this block until that worker finishes.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						synchronized (update_lock){
							updateUIWithoutData();
						}
					}
				});
			}

		}.start();
	}

	/**
	 * Shared monitor for threadUpdateData and updateUIWithoutData.
	 */
	private final Object update_lock = new Object();

	/**
	 * Binds the snapshot view on first use, then delegates with the current section entity.
	 */
	private void showExpressionExampleSnapshotView(int seq) {
		if(snapshot_view==null){
			updateSnapShotView();
		}

		showExpressionExampleSnapshotView(section_entity,seq);
	}

	/**
	 * Returns quietly when the entity is null or seq is outside paragraph_list_by_example_simple.
	 * Builds an outline from the paragraph's key, sub id and grammar, taking the oral level and
	 * exam subject from the given entity. The snapshot view must already be bound, which the int
	 * overload ensures.
	 */
	public void showExpressionExampleSnapshotView(BookSectionEntity se,int seq){
		if(se==null){
			return;
		}

		boolean valid = (paragraph_list_by_example_simple!=null)&&(seq >=0 && paragraph_list_by_example_simple.size()>seq);
		if(!valid){
			return;
		}

		String sectionid = se.section_id;
        String oral_level = se.oral_level;
        String exam_subject = se.exam_subject;

        if(!(seq >=0 && seq < paragraph_list_by_example_simple.size())){
			return;
		}
		ParagraphBean bean = paragraph_list_by_example_simple.get(seq);
    	if(bean == null)return;

    	String key = bean.getExpressionkey();
    	String subid = bean.getSubid();
    	String grammar = bean.getGrammar();

		ExpressionOutlineBean outline_bean = new ExpressionOutlineBean();
		outline_bean.setSectionID(sectionid);
		outline_bean.setKey(key);
		outline_bean.setSubID(subid);
		outline_bean.setGrammar(grammar);

		// Callers other than the int overload must have called updateSnapShotView first.
		snapshot_view.showExpressionExampleSnapshotView(outline_bean,oral_level,exam_subject);
	}

	/**
	 * Looks the panel up once, then on each show re-attaches this activity as parent and listener
	 * and asks it to rebuild from the callbacks below.
	 */
	private void showExamSettingView(){
		if(exam_setting_view==null){
			exam_setting_view = (BookExamSettingView)findViewById(R.id.exam_setting_view);
		}

		is_exam_setting_view_visible = true;
		rl_exam_setting.setVisibility(View.VISIBLE);
		exam_setting_view.parent_activity = this;
		exam_setting_view.listener = this;
		exam_setting_view.updateUI();
	}

	/**
	 * Binds the snapshot view on first use before showing the hint.
	 */
	@Override
	public void onShowHintHomeView(String hint_id,String icon_id,String caption,String message) {
		if(snapshot_view==null){
			updateSnapShotView();
		}

		snapshot_view.showHintHomeView(hint_id,icon_id,caption,message);
	}

	@Override
	public void onClickExamSubject(String caption) {
		if(SPStringUtil.isEmpty(caption))return;
	}

	/**
	 * Returns the subject name, a line break and its count, e.g. "X\n12"; the count part is empty
	 * when no section has been loaded.
	 */
	@Override
	public String loadExamSubjectCaption(int seq) {
		String count = "";

		if(section_entity!=null){
			count = section_entity.countOfExam(seq);
		}

		String caption = SPLanguageUtil.chineseNameOfExamSubjectBySeq(seq);

		return caption + "\n" + count;
	}

	/**
	 * The visibility flag is cleared even when the panel was never shown, so the back-key and
	 * toggle checks stay consistent.
	 */
	@Override
	public void onClickExamClose() {
		if(exam_setting_view!=null){
			rl_exam_setting.setVisibility(View.INVISIBLE);
		}

		is_exam_setting_view_visible = false;
	}

	/**
	 * Same pattern as showExamSettingView: bind once, re-attach the parent and listener, then
	 * rebuild.
	 */
	private void updateOralSettingView() {
		if(oral_setting_view==null){
			oral_setting_view = (BookOralSettingView)findViewById(R.id.oral_setting_view);
		}

		is_oral_setting_view_visible = true;
		rl_oral_setting.setVisibility(View.VISIBLE);
		oral_setting_view.parent_activity = this;
		oral_setting_view.listener = this;
		oral_setting_view.updateUI();
	}

	/**
	 * Maps row 0 to 4 onto one or two level codes and toggles each code in the saved
	 * semicolon-terminated list; any other row leaves both codes null. E.g. saved "$0;$x;$1;" with
	 * row 2: neither "$2" nor "$3" is present, so both are appended, giving "$0;$x;$1;$2;$3;";
	 * pressing row 2 again removes both.
	 */
	@Override
	public void onClickOralLevel(int seq) {
		String code1 = null;
		String code2 = null;

		if(seq == 0){
			code1 = "$0";
			code2 = "$x";
		}else if(seq == 1){
			code1 = "$1";
		}else if(seq == 2){
			code1 = "$2";
			code2 = "$3";
		}else if(seq == 3){
			code1 = "$4";
		}else if(seq ==4){
			code1 = "$5";
			code2 = "$6";
		}

		String oral_level = SettingEntity.loadSettingItem("chinese-english","book","oral-level");

		// With nothing saved yet the list starts from the pressed row's codes alone.
		if(oral_level==null ||oral_level.length()==0){
			if(code1!=null){
				oral_level = code1 + ";";
			}
			if(code2!=null){
				oral_level += code2 + ";";
			}
		}else{
			if(code1!=null){
				if(oral_level.contains(code1)){
					oral_level = oral_level.replace(code1+";","");
				}else{
					oral_level = oral_level + code1 + ";";
				}
			}
			if(code2!=null){
				if(oral_level.contains(code2)){
					oral_level = oral_level.replace(code2+";","");
				}else{
					oral_level = oral_level + code2 + ";";
				}
			}
		}

		// The saved list is what analyzeSetting prefers over the full default from
		// analyzeOralSetting on the next load.
		SettingEntity.saveSettingItem("chinese-english","book","oral-level",oral_level);
		triggerUpdateUI();

		// The panel is refreshed at once on the UI thread, before the background reload started
		// just above has finished.
		updateOralSettingView();
	}

	/**
	 * Oral levels of the loaded section, or an empty string before the first load.
	 */
	@Override
	public String loadOralLevelSetting() {
		String oral_level = "";

		if(section_entity!=null){
			oral_level = section_entity.oral_level;
		}
		return oral_level;
	}

	@Override
	public String loadOralLevelCaption(int seq) {
		String count = "";

		if(section_entity!=null){
			count = section_entity.countOfOral(seq);
		}

		String caption = SPLanguageUtil.nameOfOralLevelBySeq(seq);

		return caption + "\n" + count;
	}

	@Override
	public int loadTotalCount() {
		return loadTotalCount(section_entity);
	}

	/**
	 * Returns 0 when no entity is given.
	 */
	public static int loadTotalCount(BookSectionEntity section_entity) {
            int count = 0;
            if(section_entity!=null){
                count = section_entity.countOfAll();
            }

            return count;
	}

	/**
	 * Like onClickExamClose, the flag is cleared whether or not the panel was ever bound.
	 */
	@Override
	public void onClickOralClose() {
		if(oral_setting_view!=null){
			rl_oral_setting.setVisibility(View.INVISIBLE);
		}

		is_oral_setting_view_visible = false;

	}

	/**
	 * Shows a toast and returns null when the index is outside section_mapping_list or its item is
	 * null; the list itself must be non-null. Otherwise it initialises the given ExpressionEntity
	 * with the item's sub id, caption and grammar plus the filters, loads it and returns the
	 * entity's outline.
	 */
	public static ExpressionOutlineBean analyzeExpressionOutlineBean(String section_id,
																	 ExpressionEntity se,
																	 List<BookSectionMapBean> section_mapping_list,
																	 int expression_seq,
																	 String oral_level,
																	 String exam_subject,
																	 String search_keys ) {
		boolean valid = (expression_seq >=0 && expression_seq < section_mapping_list.size());
		if(!valid){
			ToastUtil.show("未打开成功");
			return null;
		}

		BookSectionMapBean bean = section_mapping_list.get(expression_seq);
        if(bean==null){
			ToastUtil.show("未打开成功");
			return null;
		}

        String key = bean.getCaption();

        se.paramInit(section_id,bean.getSub(),key,bean.getGrammar(),oral_level,exam_subject,search_keys);
        se.LoadData();

        return se.outline_bean;
	}

	/**
	 * Instance version that fills the outline straight from the mapping item, without loading an
	 * ExpressionEntity; it has the same index checks and toast.
	 */
	public ExpressionOutlineBean analyzeExpressionOutlineBean(int expression_seq) {
		boolean valid = (expression_seq >=0 && expression_seq < section_mapping_list.size());
		if(!valid){
			ToastUtil.show("未打开成功");
			return null;
		}

		BookSectionMapBean bean = section_mapping_list.get(expression_seq);
		if(bean==null){
			ToastUtil.show("未打开成功");
			return null;
		}

		ExpressionOutlineBean outline_bean = new ExpressionOutlineBean();
		outline_bean.setKey(bean.getCaption());
		outline_bean.setSectionID(section_id);
		outline_bean.setSubID(bean.getSub());
		outline_bean.setGrammar(bean.getGrammar());

		return outline_bean;
	}

	/**
	 * The outline comes from the mapping index, so expression_seq must match section_mapping_list
	 * order.
	 */
	public void openExpressionActivity(int expression_seq, boolean is_review) {
		SPViewUtil.openExpressionDetail(this,analyzeExpressionOutlineBean(expression_seq),"",is_review);
	}
	
	/**
	 * 	更新数据
	 */
	private void threadUpdateData() {
		// Runs on the worker thread under update_lock. paramInit runs only while section_id is
		// null, so after switchHandle sets an id the intent is not read again.
		if(section_id==null){
			paramInit();
		}

  		if(source_type.equals("chapter")){
  		}

        // Settings are read first because the entity below is filtered by oral level and exam
        // subject.
        analyzeSetting();

		// One entity is kept and re-initialised for each section rather than recreated.
		if(section_entity==null){
			section_entity = new BookSectionEntity();
		}

		// When range_setting equals "口" the exam subject is passed as empty; analyzeRangeSetting
		// returns an empty string, so the branch with exam_subject is the one taken here.
		if(range_setting.equals("口")){
			section_entity.paramInit("chinese-english",section_id,oral_level,"",search_keys);
		}else{
			section_entity.paramInit("chinese-english",section_id, oral_level, exam_subject,search_keys);
		}
        section_entity.loadSectionData();

        // Derived fields are copied out of the freshly loaded entity before anything below uses
        // them.
        section_mapping_list = section_entity.mapping_list;
        expression_list = section_entity.expression_list;
        expression_map = MyUtil.stringListToMap(expression_list);

        // Must come before the paragraph and video builders, which read section_caption_simple and
        // chapter_caption set here.
        analyzeTitle();
		// Statistic text is passed into makeParagraphListByExample, so it is computed before
		// makeParagraphList.
		section_statistic_info = analyzeStatisticHint(section_entity,section_id, range_setting, oral_level, search_keys);

        expression_list_text = analyzeExpressionListText(section_mapping_list,false);

		// Builds paragraph_list_by_oral_all, which analyzeSectionVideoList later scans for
		// sentences, so the paragraph lists come before the videos.
		makeParagraphList();
		
		analyzeSectionVideoList();
	}

	/**
	 * Allocates fresh lists on every run. The classified list is local: makeParagraphListByExample
	 * fills it, analyzeDuplicateWord marks its duplicates, and makeParagraphListByVocabulary
	 * copies its beans into the vocabulary and lesson lists.
	 */
	private void makeParagraphList() {
		List<ParagraphBean> paragraph_list_by_classified = new ArrayList<ParagraphBean>();
		paragraph_list_by_example_simple = new ArrayList<ParagraphBean>();
		paragraph_list_by_example_full = new ArrayList<ParagraphBean>();
		paragraph_list_by_flash = new ArrayList<ParagraphBean>();
		paragraph_list_by_wordlist_lesson = new ArrayList<ParagraphBean>();
		// Allocated here and given its title by makeParagraphListByLesson before
		// makeParagraphListByVocabulary appends beans, so the title stays first.
		paragraph_list_by_vocabulary_lesson = new ArrayList<ParagraphBean>();

		String section_caption = SPStringUtil.analyzeSecondStringPart(section_caption_simple," ");
		String appendix_text = section_caption_simple + "\n" + chapter_caption;

		makeParagraphListByExample(section_id,section_caption,exam_subject,appendix_text,section_statistic_info,section_mapping_list,
				paragraph_list_by_classified,paragraph_list_by_wordlist_lesson,paragraph_list_by_example_simple,paragraph_list_by_example_full,
				paragraph_list_by_flash);

		// Seq maps are built after the example lists are complete, including their trailing rows.
		seq_map_examplepage_full = WordGroupHomeActivity.analyzeSeqMap(paragraph_list_by_example_full,"sectionhome");
		seq_map_examplepage_simple = WordGroupHomeActivity.analyzeSeqMap(paragraph_list_by_example_simple,"sectionhome");

		makeParagraphListByLesson();

		// Duplicate marks are set on the bean objects before they are copied, so the vocabulary
		// and lesson lists share the marked beans.
		analyzeDuplicateWord(paragraph_list_by_classified);
		makeParagraphListByVocabulary(paragraph_list_by_classified);
		seq_map_vocabularypage = WordGroupHomeActivity.analyzeSeqMap(paragraph_list_by_vocabulary,"sectionhome");

		makeParagraphListByOral();
	}

	/**
	 * Starts the lesson vocabulary list with a blank line and a section title bean; the expression
	 * beans follow from makeParagraphListByVocabulary.
	 */
	private void makeParagraphListByLesson() {
		SPLanguageUtil.addVoidLineParagraph(paragraph_list_by_vocabulary_lesson);

		ParagraphBean bean = new ParagraphBean();
		bean.setType("section-title");
		bean.setTitle(chapter_caption_with_seq);
		bean.setCaption(section_caption_full);
		bean.setText("");
		bean.setSectionid(section_id);
		bean.setImageid("");
		bean.setBy("lesson");
		paragraph_list_by_vocabulary_lesson.add(bean);
	}

	/**
	 * Builds the oral page: a title, an optional example-setting row, the entity's oral
	 * paragraphs, the filtered introduction, an appendix and padding, then resolves audio text and
	 * paragraph types over the result.
	 */
	private void makeParagraphListByOral() {
		paragraph_list_by_oral_all = new ArrayList<ParagraphBean>();

		String section_caption = SPStringUtil.analyzeSecondStringPart(section_caption_simple," ");

		ParagraphBean title_bean = new ParagraphBean();
		title_bean.setType("section-title");
		title_bean.setCaption(SPStringUtil.checkNull(section_caption));
		paragraph_list_by_oral_all.add(title_bean);

		// When example audio is controlled for this subject, the setting row is added only for
		// members; otherwise it is added for everyone.
		if(SettingEntity.isNeedControlExampleAudio(SettingEntity.loadSubject())){
			if(SPSuggestionView.isMember()){
				ParagraphBean setting_bean = new ParagraphBean();
				setting_bean.setType("example-setting");
				setting_bean.setBy("section-oral");
				setting_bean.setStat("textonly");
				paragraph_list_by_oral_all.add(setting_bean);
			}
		}else{
			ParagraphBean setting_bean = new ParagraphBean();
			setting_bean.setType("example-setting");
			setting_bean.setBy("section-oral");
			setting_bean.setStat("textonly");
			paragraph_list_by_oral_all.add(setting_bean);
		}

		if(paragraph_list_by_oral_all!=null || section_entity.paragraph_list_by_oral_all!=null){
			for(int i=0;i<section_entity.paragraph_list_by_oral_all.size();i++){
				ParagraphBean bean = section_entity.paragraph_list_by_oral_all.get(i);
				if(bean==null){
					continue;
				}

				String type = SPStringUtil.checkNull(bean.getType());
				// Example beans get " 、 noicon" appended to their format; the suffix is written
				// into the entity's own bean objects.
				if(type.equals("iexamplev")||type.equals("example")){
					bean.setFormat(SPStringUtil.checkNull(bean.getFormat()) + " 、 noicon");
				}
				paragraph_list_by_oral_all.add(bean);
			}
		}

		// Blank lines separate the sentence block from the introduction and the introduction from
		// the appendix.
		SPLanguageUtil.addVoidLineParagraph(paragraph_list_by_oral_all);

		// Introduction beans pass through filterIntroductionList before being appended.
		List<ParagraphBean> introduction_list = section_entity.paragraph_list_by_oral_introduction;
		if(introduction_list!=null && introduction_list.size()>0){
			List<ParagraphBean> filtered_list = filterIntroductionList(introduction_list);
			MyUtil.copyParagraphList(paragraph_list_by_oral_all,filtered_list);
		}

		SPLanguageUtil.addVoidLineParagraph(paragraph_list_by_oral_all);

		String appendix_text = section_caption_simple + "\n" + chapter_caption;
		SPLanguageUtil.addAppendixParagraph(paragraph_list_by_oral_all,appendix_text,"sectionhome-oral");
		SPLanguageUtil.addVoidParagraph(paragraph_list_by_oral_all);

		// Audio text and type checks run last, over the complete list including the appendix rows.
		SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_by_oral_all);
		ParagraphAreaView.checkParagraphListType(paragraph_list_by_oral_all);
	}

	/**
	 * Keeps plain, expression-link, webvideo-horiz, picture-link and gap beans and drops other
	 * types and nulls. Section links are kept only while open_count is below 2, so a second
	 * stacked section screen shows no links to further sections. Null input gives null.
	 */
	public List<ParagraphBean> filterIntroductionList(List<ParagraphBean> list) {
		if(list==null){
			return null;
		}

		List<ParagraphBean> filtered_list = new ArrayList<ParagraphBean>();
		for(int i=0;i<list.size();i++){
			ParagraphBean bean = list.get(i);
			if(bean==null){
				continue;
			}

			String type = SPStringUtil.checkNull(bean.getType());
			if(type.equals("plain")||type.equals("expression-link")||type.equals("webvideo-horiz")
					||type.equals("picture-link")||type.equals("gap")){
				filtered_list.add(bean);
			}else if(type.equals("section-link") && open_count < 2){
				filtered_list.add(bean);
			}
		}

		return filtered_list;
	}

	/**
	 * Builds the vocabulary page from the classified beans: a title, each non-null bean (also
	 * appended to the lesson list, which must already exist), a switch row, statistic lines, an
	 * appendix and padding. It stores and returns the result.
	 */
	public List<ParagraphBean> makeParagraphListByVocabulary(List<ParagraphBean> list) {
		List<ParagraphBean> vocabulary_list = new ArrayList<ParagraphBean>();

		String section_caption = SPStringUtil.analyzeSecondStringPart(section_caption_simple," ");

		ParagraphBean title_bean = new ParagraphBean();
		title_bean.setType("section-title");
		title_bean.setCaption(SPStringUtil.checkNull(section_caption));
		vocabulary_list.add(title_bean);

		if(list!=null){
			for(int i=0;i<list.size();i++){
				ParagraphBean bean = list.get(i);
				if(bean!=null){
					vocabulary_list.add(bean);
					paragraph_list_by_vocabulary_lesson.add(bean);
				}
			}
		}

		SPLanguageUtil.addVoidLineParagraph(vocabulary_list);
		// The switch row is tied to the hide-meaning setting for "section", so toggling it changes
		// one saved value.
		SPLanguageUtil.addSwitchControlParagraph(vocabulary_list,
				SettingEntity.settingKeyOfIsHideExpressionMeaning(SettingEntity.loadSubject(),"section"),"");
		SPLanguageUtil.addVoidLineParagraph(vocabulary_list);

		// One statistic line per classified or group bean, built from the same input list.
		addExamSubjectStatisticParagraphs(vocabulary_list,list);
		SPLanguageUtil.addVoidLineParagraph(vocabulary_list);

		SPLanguageUtil.addAppendixParagraph(vocabulary_list,section_caption_simple + "\n" + chapter_caption,"sectionhome-vocabulary");
		SPLanguageUtil.addVoidLineParagraph(vocabulary_list);
		SPLanguageUtil.addVoidLineParagraph(vocabulary_list);
		SPLanguageUtil.addVoidParagraph(vocabulary_list);

		SPLanguageUtil.analyzeAllAudioTextInList(vocabulary_list);
		ParagraphAreaView.checkParagraphListType(vocabulary_list);

		// Returned as well as stored, so callers can use the new list directly.
		paragraph_list_by_vocabulary = vocabulary_list;
		return paragraph_list_by_vocabulary;
	}

	/**
	 * Walks the mapping list once and fills five caller-owned lists: sub and group headers, and
	 * for each expression a unit bean, a flash bean, a classified bean plus example and sentence
	 * paragraphs. It returns without adding anything if any list is null, and finishes with
	 * statistic lines, appendix, padding, audio text and type checks.
	 */
	public static void makeParagraphListByExample(String section_id, String section_caption, String exam_subject,
												  String appendix_text, String statistic_info,
												  List<BookSectionMapBean> mapping_list,
												  List<ParagraphBean> list_by_vocabulary,
												  List<ParagraphBean> list_by_wordlist_lesson,
												  List<ParagraphBean> list_by_example_simple,
												  List<ParagraphBean> list_by_example_full,
												  List<ParagraphBean> list_by_flash) {
		if(mapping_list==null || list_by_vocabulary==null || list_by_wordlist_lesson==null
				|| list_by_example_simple==null || list_by_example_full==null || list_by_flash==null){
			return;
		}

		// Read once per build; without the book privilege, rows are marked "member", voices are
		// blanked and spaced phrases get placeholder names.
		boolean is_book_free = PrivilegeEntity.isBookFree("chinese-english");

		// The same title bean object opens both example lists.
		ParagraphBean title_bean = new ParagraphBean();
		title_bean.setType("section-title");
		title_bean.setCaption(SPStringUtil.checkNull(section_caption));
		list_by_example_simple.add(title_bean);
		list_by_example_full.add(title_bean);

		String sectionid = section_id;
		// expression_count is 1-based and only names placeholders; expression_seq is the 0-based
		// seq written to beans; flash_seq is raised before use, so the first example passed to the
		// helper gets 1; sentence_seq accumulates the helper's return values.
		int expression_count = 0;
		int expression_seq = 0;
		int flash_seq = 0;
		int sentence_seq = 0;

		for(int k=0;k<mapping_list.size();k++){
			BookSectionMapBean map_bean = mapping_list.get(k);
			if(map_bean==null){
				continue;
			}

			String item_type = SPStringUtil.checkNull(map_bean.loadItemType());
			String caption = SPStringUtil.checkNull(map_bean.getCaption());

			// A sub header is shared by the lesson and both example lists, while the vocabulary
			// list gets its own copy, so marks set on vocabulary beans do not reach the other
			// lists.
			if(item_type.equals("sub")){
				ParagraphBean sub_bean = new ParagraphBean();
				sub_bean.setType("section-sub");
				sub_bean.setText(caption);
				sub_bean.setGrammar(map_bean.getGrammar());
				sub_bean.setGrammarUI(map_bean.getGrammarUI());
				list_by_wordlist_lesson.add(sub_bean);
				list_by_example_simple.add(sub_bean);
				list_by_example_full.add(sub_bean);

				ParagraphBean vocabulary_sub_bean = new ParagraphBean();
				vocabulary_sub_bean.setType("section-sub");
				vocabulary_sub_bean.setText(caption);
				vocabulary_sub_bean.setGrammar(map_bean.getGrammar());
				vocabulary_sub_bean.setGrammarUI(map_bean.getGrammarUI());
				list_by_vocabulary.add(vocabulary_sub_bean);
			}else if(item_type.equals("group")){
				// The group caption drops the word "表达" before it is shown.
				String group_caption = caption.replace("表达","");

				ParagraphBean group_bean = new ParagraphBean();
				group_bean.setType("grammar-group");
				group_bean.setText(group_caption);
				// Group headers are flagged "member" when the book is not free, for both the
				// shared and the vocabulary copy.
				if(!is_book_free){
					group_bean.setStat("member");
				}
				list_by_wordlist_lesson.add(group_bean);
				list_by_example_simple.add(group_bean);
				list_by_example_full.add(group_bean);

				ParagraphBean vocabulary_group_bean = new ParagraphBean();
				vocabulary_group_bean.setType("grammar-group");
				vocabulary_group_bean.setText(group_caption);
				if(!is_book_free){
					vocabulary_group_bean.setStat("member");
				}
				list_by_vocabulary.add(vocabulary_group_bean);
			}else{
				expression_count++;

				// without the book privilege, phrases are shown as numbered placeholders
				String expression_ui = "";
				// Without the privilege a caption containing a space becomes a numbered
				// placeholder and one without a space gets an empty label; e.g. the third
				// expression "break the ice" shows as the placeholder plus 3, while "hello" shows
				// as "".
				if(!is_book_free){
					if(caption.contains(" ")){
						expression_ui = "俚语/短语" + expression_count;
					}
				}else{
					expression_ui = caption;
				}

				ParagraphBean unit_bean = new ParagraphBean();
				unit_bean.setType("expression-unit");
				unit_bean.setSource("sectionhome-example");

				ParagraphBean flash_bean = new ParagraphBean();
				flash_bean.setType("expression-portrait");
				flash_bean.setSource("sectionhome-flash");

				sectionid = SPStringUtil.checkNull(sectionid);
				unit_bean.setExpressionui(expression_ui);
				unit_bean.setExpressionkey(caption);
				unit_bean.setSectionid(sectionid);

				String subid = SPStringUtil.checkNull(map_bean.getSub());
				unit_bean.setSubid(subid);

				// The unit and flash beans lose their voice when the book is not free, while the
				// classified bean below keeps the original voice.
				String voice = SPStringUtil.checkNull(map_bean.getVoice());
				if(!is_book_free){
					unit_bean.setVoice("");
					flash_bean.setVoice("");
					unit_bean.setStat("member");
					flash_bean.setStat("member");
				}else{
					unit_bean.setVoice(voice);
					flash_bean.setVoice(voice);
				}

				String meaning = SPStringUtil.checkNull(map_bean.getMeaning());
				unit_bean.setMeaning(meaning);
				flash_bean.setMeaning(meaning);

				String search = SPStringUtil.checkNull(map_bean.getSearch());
				unit_bean.setSearch(search);
				flash_bean.setSearch(search);

				String grammar = SPStringUtil.checkNull(map_bean.getGrammar());
				unit_bean.setGrammar(grammar);
				String grammar_ui = SPStringUtil.checkNull(map_bean.getGrammarUI());
				unit_bean.setGrammarUI(grammar_ui);
				String oral = SPStringUtil.checkNull(map_bean.getOral());
				unit_bean.setOral(oral);
				String oral_ui = SPStringUtil.checkNull(map_bean.getOralUI());
				unit_bean.setOralUI(oral_ui);
				String exam = SPStringUtil.checkNull(map_bean.getExam());
				unit_bean.setExam(exam);
				String exam_ui = SPStringUtil.checkNull(map_bean.getExamUI());
				unit_bean.setExamUI(exam_ui);
				// seq is written before expression_seq is incremented, so the first expression
				// carries "0".
				unit_bean.setSeq("" + expression_seq);

				String example = SPStringUtil.checkNull(map_bean.getExample());
				unit_bean.setText(example);

				// Counts and numbers below zero are stored as 0.
				int count = map_bean.getCount();
				if(count <= 0){
					count = 0;
				}
				unit_bean.setExamplecount("" + count);

				int number = map_bean.getNumber();
				if(number <= 0){
					number = 0;
				}
				unit_bean.setNumber("" + number);

				flash_bean.setExpressionui(expression_ui);
				flash_bean.setExpressionkey(caption);
				flash_bean.setSectionid(sectionid);
				flash_bean.setSubid(subid);
				flash_bean.setGrammar(grammar);
				flash_bean.setGrammarUI(grammar_ui);
				flash_bean.setOral(oral);
				flash_bean.setOralUI(oral_ui);
				flash_bean.setExam(exam);
				flash_bean.setExamUI(exam_ui);
				flash_bean.setNumber("" + number);
				flash_bean.setSeq("" + expression_seq);

				// Frequency is looked up for every expression but stored only when the expression
				// has an exam label.
				String frequency = ExamEntity.loadWordFrequency("chinese-english",exam_subject,caption);
				if(!SPStringUtil.isEmpty(exam_ui)){
					unit_bean.setFrequency(frequency);
					flash_bean.setFrequency(frequency);
				}

				// One unit bean object is added to three lists, so later changes to it show in all
				// of them.
				list_by_wordlist_lesson.add(unit_bean);
				list_by_example_simple.add(unit_bean);
				list_by_example_full.add(unit_bean);
				list_by_flash.add(flash_bean);

				ParagraphBean classified_bean = new ParagraphBean();
				classified_bean.setType("expression-classified");
				classified_bean.setSectionid(sectionid);
				classified_bean.setExpressionui(expression_ui);
				classified_bean.setExpressionkey(caption);
				classified_bean.setSubid(subid);
				classified_bean.setGrammar(grammar);
				classified_bean.setGrammarUI(grammar_ui);
				classified_bean.setOral(oral);
				classified_bean.setOralUI(oral_ui);
				classified_bean.setExam(exam);
				classified_bean.setExamUI(exam_ui);
				classified_bean.setSeq("" + expression_seq);
				classified_bean.setVoice(voice);
				classified_bean.setMeaning(meaning);
				classified_bean.setSource("sectionhome-vocabulary");
				if(!SPStringUtil.isEmpty(exam_ui)){
					classified_bean.setFrequency(frequency);
				}
				list_by_vocabulary.add(classified_bean);

				// Both counters advance before the example helper is called, so flash_seq is
				// already 1-based when passed in.
				expression_seq++;
				flash_seq++;

				// Example paragraphs are appended to the simple list right after the unit; the
				// flash bean's text is then cleared when the book is not free.
				SPLanguageUtil.makeParagraphListFromTextByOne(list_by_example_simple,flash_bean,example,flash_seq,is_book_free);
				if(!is_book_free){
					flash_bean.setText("");
				}

				// Teaching paragraphs for the expression's sentences go to the lesson list only.
				SPLanguageUtil.makeParagraphListFromTextByTeaching(list_by_wordlist_lesson,map_bean.getSentences(),is_book_free);

				ArrayList<ParagraphBean> sentence_list = new ArrayList<ParagraphBean>();
				// Sentences go straight into the full list and are also collected in
				// sentence_list, which is then appended to the simple list; the helper's return
				// value advances sentence_seq so numbering runs on across expressions.
				sentence_seq += SPLanguageUtil.makeParagraphListFromTextWithCheckMemberBySection(list_by_example_full,sentence_list,
						sentence_seq,map_bean.getSentences(),is_book_free,caption);
				MyUtil.copyParagraphList(list_by_example_simple,sentence_list);
			}
		}

		SPLanguageUtil.addVoidLineParagraph(list_by_example_simple);
		SPLanguageUtil.addVoidLineParagraph(list_by_example_full);

		// Statistic lines come from the classified list, which mirrors the expressions and group
		// headers in order.
		addExamSubjectStatisticParagraphs(list_by_example_simple,list_by_vocabulary);
		addExamSubjectStatisticParagraphs(list_by_example_full,list_by_vocabulary);

		SPLanguageUtil.addVoidLineParagraph(list_by_example_simple);
		SPLanguageUtil.addVoidLineParagraph(list_by_example_full);

		// Example counts are analysed on the simple list only.
		ExpressionMeaningView.analyzeExampleCountInList(list_by_example_simple);

		SPLanguageUtil.addAppendixParagraph(list_by_example_simple,appendix_text,"sectionhome-vocabulary");
		SPLanguageUtil.addAppendixParagraph(list_by_example_full,appendix_text,"sectionhome-vocabulary");
		SPLanguageUtil.addVoidLineParagraph(list_by_example_full);

		// The two extra blank paragraphs are skipped in teacher-all mode; updateActivityUI turns
		// that mode off before each update.
		if(!SettingEntity.isTeacherAllMode()){
			SPLanguageUtil.addVoidParagraph(list_by_example_simple);
			SPLanguageUtil.addVoidParagraph(list_by_example_simple);
			SPLanguageUtil.addVoidParagraph(list_by_example_full);
			SPLanguageUtil.addVoidParagraph(list_by_example_full);
		}

		SPLanguageUtil.analyzeAllAudioTextInList(list_by_wordlist_lesson);
		SPLanguageUtil.analyzeAllAudioTextInList(list_by_example_simple);
		SPLanguageUtil.analyzeAllAudioTextInList(list_by_example_full);

		ParagraphAreaView.checkParagraphListType(list_by_wordlist_lesson);
		ParagraphAreaView.checkParagraphListType(list_by_example_simple);
		ParagraphAreaView.checkParagraphListType(list_by_example_full);
	}

	/**
	 * Builds a list for one expression: a title with its frequency, then, for each mapping item
	 * whose caption equals expression_key (sub and group items skipped), a unit bean with seq "0"
	 * followed by its sentences. It returns without adding anything when either list is null.
	 */
	public static void makeParagraphListByExpressionSingle(String section_id, String exam_subject, String expression_key,
														   String subid, String grammar, String source,
														   List<BookSectionMapBean> mapping_list, List<ParagraphBean> list) {
		if(list==null || mapping_list==null){
			return;
		}

		String frequency = ExamEntity.loadWordFrequency("chinese-english",exam_subject,expression_key);
		list.add(ExpressionMeaningView.analyzeTitleBean(expression_key,"","",frequency,"","",""));

		String sectionid = section_id;
		int sentence_seq = 0;

		for(int k=0;k<mapping_list.size();k++){
			BookSectionMapBean map_bean = mapping_list.get(k);
			if(map_bean==null){
				continue;
			}

			String item_type = SPStringUtil.checkNull(map_bean.loadItemType());
			String caption = SPStringUtil.checkNull(map_bean.getCaption());

			// An exact caption match is required, and several matching items each add their own
			// unit and sentences.
			if(item_type.equals("sub") || item_type.equals("group") || !caption.equals(expression_key)){
				continue;
			}

			ParagraphBean unit_bean = new ParagraphBean();
			unit_bean.setType("expression-unit");
			unit_bean.setSource("sectionhome-example");

			ParagraphBean flash_bean = new ParagraphBean();
			flash_bean.setType("expression-portrait");
			flash_bean.setSource("sectionhome-flash");

			sectionid = SPStringUtil.checkNull(sectionid);
			unit_bean.setExpressionui(caption);
			unit_bean.setExpressionkey(caption);
			unit_bean.setSectionid(sectionid);
			unit_bean.setSubid(SPStringUtil.checkNull(map_bean.getSub()));

			String voice = SPStringUtil.checkNull(map_bean.getVoice());
			unit_bean.setVoice(voice);
			flash_bean.setVoice(voice);

			String meaning = SPStringUtil.checkNull(map_bean.getMeaning());
			unit_bean.setMeaning(meaning);
			flash_bean.setMeaning(meaning);

			String search = SPStringUtil.checkNull(map_bean.getSearch());
			unit_bean.setSearch(search);
			flash_bean.setSearch(search);

			unit_bean.setGrammar(SPStringUtil.checkNull(map_bean.getGrammar()));
			unit_bean.setGrammarUI(SPStringUtil.checkNull(map_bean.getGrammarUI()));
			unit_bean.setOral(SPStringUtil.checkNull(map_bean.getOral()));
			unit_bean.setOralUI(SPStringUtil.checkNull(map_bean.getOralUI()));
			unit_bean.setExam(SPStringUtil.checkNull(map_bean.getExam()));

			String exam_ui = SPStringUtil.checkNull(map_bean.getExamUI());
			unit_bean.setExamUI(exam_ui);
			unit_bean.setSeq("" + 0);
			unit_bean.setText(SPStringUtil.checkNull(map_bean.getExample()));

			int count = map_bean.getCount();
			if(count <= 0){
				count = 0;
			}
			unit_bean.setExamplecount("" + count);

			int number = map_bean.getNumber();
			if(number <= 0){
				number = 0;
			}
			unit_bean.setNumber("" + number);

			if(!SPStringUtil.isEmpty(exam_ui)){
				unit_bean.setFrequency(frequency);
			}

			list.add(unit_bean);

			// Passes true for the privilege flag and a throwaway list, so sentences are added to
			// list unmasked and not collected elsewhere.
			sentence_seq += SPLanguageUtil.makeParagraphListFromTextWithCheckMemberBySection(list,new ArrayList<>(),
					sentence_seq,map_bean.getSentences(),true,caption);
		}

		SPLanguageUtil.addVoidLineParagraph(list);
		SPLanguageUtil.analyzeAllAudioTextInList(list);
		ParagraphAreaView.checkParagraphListType(list);
	}

	private void analyzeMappingList() {
		if(section_mapping_list==null){
			return;
		}

		boolean is_first = true;
		for(int i=0;i<section_mapping_list.size();i++){
			if(section_mapping_list.get(i).isExpression() && is_first){
				is_first = false;
			}
		}
	}

	/**
	 * Phrases containing a space return the stored meaning unchanged. Otherwise the meaning gets
	 * its grammar label, and a dictionary meaning that differs from that labelled text is
	 * appended. E.g. "run", "跑", grammar label "v.", dictionary "跑；运行" gives "v. 跑【更多词典意思：跑；运行】".
	 */
	public static String analyzeMeaningUIBySectionExpression(String expression, String meaning, String dict_meaning,
															 String grammar, String grammar_ui) {
		String expression_value = SPStringUtil.checkNull(expression);
		String meaning_value = SPStringUtil.checkNull(meaning);
		String dict_meaning_value = SPStringUtil.checkNull(dict_meaning);

		if(!SPStringUtil.isEmpty(expression_value) && expression_value.contains(" ")){
			return meaning_value;
		}

		String meaning_section = analyzeMeaningSection(meaning_value,grammar,grammar_ui);

		// The comparison is against the labelled text, so with a label present even a dictionary
		// meaning equal to the plain meaning is appended.
		if(!SPStringUtil.isEmpty(dict_meaning_value) && !dict_meaning_value.equals(meaning_section)){
			return meaning_section + "【更多词典意思：" + dict_meaning_value + "】";
		}

		return meaning_section;
	}

	/**
	 * Prefixes the meaning with the grammar label and a space; an empty label is derived from the
	 * raw grammar code, and with neither the meaning is returned alone.
	 */
	public static String analyzeMeaningSection(String meaning, String grammar, String grammar_ui) {
		String meaning_value = SPStringUtil.checkNull(meaning);

		if(SPStringUtil.isEmpty(grammar_ui) && !SPStringUtil.isEmpty(grammar)){
			grammar_ui = SPLanguageUtil.simpleNameOfGrammar("",grammar);
		}

		if(!SPStringUtil.isEmpty(grammar_ui)){
			return grammar_ui + " " + meaning_value;
		}

		return meaning_value;
	}

	/**
	 * Built lazily while the field is null; later reloads keep the list made the first time.
	 */
	private void analyzeAllExpressionListInner(){
		if(paragraph_list_by_allexpression==null){
			paragraph_list_by_allexpression = new ArrayList<ParagraphBean>();

			section_entity.makeParagraphListSectionWithOnlyExpression(paragraph_list_by_allexpression);
			ParagraphAreaView.checkParagraphListType(paragraph_list_by_allexpression);
			SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_by_allexpression);
		}
	}

	/**
	 * Teacher exam-word lesson mode forces exam subject "研" and empty range and oral settings.
	 * Otherwise each value comes from its own analyze method, but the oral levels saved in the
	 * oral settings panel come before analyzeOralSetting's full set.
	 */
	private void analyzeSetting() {
        if(SettingEntity.isTeacherExamWordLessonMode()){
    		exam_subject = "研";
    		range_setting = "";
    		oral_level = "";
        }else{
    	    exam_subject = analyzeExamSubjectSetting();
    		range_setting = analyzeRangeSetting();
    		oral_level = SettingEntity.loadSettingItem("chinese-english","book","oral-level");
    		if(SPStringUtil.isEmpty(oral_level)){
    			oral_level = analyzeOralSetting();
    		}
        }
	}

	/**
	 * checkNull keeps the result non-null for the equals checks made later on exam_subject.
	 */
	public static String analyzeExamSubjectSetting() {
		return SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectSetting());
	}

	/**
	 * Reads the intent once; the early return keeps an already chosen section. Entry modes are
	 * tried in order: chapter key, a six-character section id, a section list string; with none of
	 * them the ids are blank and a toast is shown. seq_selected is set from the resulting seq.
	 */
	private void paramInit() {
		if(section_id!=null){
			return;
		}

    	Intent intent = getIntent();
    	source_type = SPStringUtil.checkNull(intent.getStringExtra("source_type"));
		is_show_prevnext = intent.getBooleanExtra("is-show-switch",false);
    	is_review_mode = intent.getBooleanExtra("mode",false);
    	page_init = intent.getIntExtra("pagenumber",-1);
    	        
    	// The "seq" extra is read twice: clamped here for expression selection, and unclamped
    	// below as the section position.
    	seq_expression_start = intent.getIntExtra("seq",0);
   		if(seq_expression_start < 0){
   			seq_expression_start = 0;
   		}

        chapter_key_init = SPStringUtil.checkNull(intent.getStringExtra("chapter")); 
        section_id_init = SPStringUtil.checkNull(intent.getStringExtra(Param_SectionID));
        String section_list_string = intent.getStringExtra(Param_Section_List_String);
		int seq = intent.getIntExtra("seq", 0);
		search_keys = SPStringUtil.checkNull(intent.getStringExtra(Param_Search_Keys));

        // Chapter mode: the chapter id comes from the key, the section from the saved one or the
        // chapter's first section, and the position from neighbour data.
        if(!SPStringUtil.isEmpty(chapter_key_init)){
            chapter_key = chapter_key_init;
            chapter_id = BookIndexLibrary.analyzeChapterID(chapter_key);

            // falls back to the first section of the chapter when no section was stored
            String section_key = BookIndexLibrary.sectionIDFromKeyToSection("chinese-english",SectionCardView.loadSettingSectionKey("chinese-english","",chapter_key));
            if(SPStringUtil.isEmpty(section_key)){
                section_id = chapter_id + "0101";
            }else{
                section_id = section_key;
            }

            // When neighbour data exists its seq replaces the intent's value as the position
            // within the chapter.
            NeighborBean bean = BookNeighborEntity.LoadData("chinese-english",section_id);
            if(bean!=null){
                seq = bean.getSeq();
            }
        }else if(section_id_init!=null && section_id_init.length() == 6){
			section_id = section_id_init;
			chapter_id = SPLanguageUtil.chapterOfSection(section_id);
			chapter_key = BookIndexLibrary.analyzeChapterName(chapter_id);
        }else if(!SPStringUtil.isEmpty(section_list_string)){
			section_list_init = analyzeSectionList(section_list_string);

			// Starts at the first listed section; an empty or invalid list gives seq -1 and an
			// empty section id.
			if(MyUtil.isValidListAndSeqByString(section_list_init, 0)){
				seq = 0;
				section_id = section_list_init.get(seq);
			}else{
				seq = -1;
				section_id = "";
			}

			chapter_id = SPLanguageUtil.chapterOfSection(section_id);
			chapter_key = BookIndexLibrary.analyzeChapterName(chapter_id);
		}else{
			section_id = "";
            chapter_id = "";
            chapter_key = "";
			ToastUtil.show("未打开成功");
        }

		seq_selected = seq;
	}

	/**
	 * Position of the current section: an index into section_list_init in list mode, or the
	 * neighbour seq in chapter mode.
	 */
	private int seq_selected = -1;

	/**
	 * Normalises the separators first, then splits with the shared list format.
	 */
	private List<String> analyzeSectionList(String section_list_string) {
		section_list_string = SPLanguageUtil.adjustDivisionSymbol(section_list_string);

		List<String> section_list = new ArrayList<String>();
		section_list = SPStringUtil.stringToListWithFormat(section_list_string);

		return section_list;
	}

	/**
	 * Chapter name comes from the first two characters of the section id, lowercased, or "all"
	 * when the id is shorter than two characters.
	 */
	private void analyzeIntroduction() {
		String section_key = BookIndexLibrary.keyFromSectionID("chinese-english",section_id);
		String chapter_name = "all";

		if(section_id!=null && section_id.length() >=2){
			String chapter_id = section_id.substring(0,2);
			chapter_name = SPStringUtil.checkNull(BookIndexLibrary.analyzeChapterName(chapter_id.toLowerCase()));
		}
		introduction_unit = IntroductionEntity.loadUnitByTeachingBook("chinese-english",chapter_name,section_key);
	}

	/**
	 * Creates the outline on first use and copies title, caption and text from the video at
	 * material_seq; an index out of range leaves the previous values in place.
	 */
	private void analyzeWebMaskOutline() {
    	if(web_mask_outline==null){
    		web_mask_outline = new OutlineBean();
    	}

   	    if(paragraph_list_by_video!=null && material_seq >=0 && material_seq < paragraph_list_by_video.size()){
			ParagraphBean bean = paragraph_list_by_video.get(material_seq);
			if(bean!=null){
          	   web_mask_outline.setTitle(SPStringUtil.checkNull(bean.getTitle()));
          	   web_mask_outline.setCaption(SPStringUtil.checkNull(bean.getCaption()));
          	   web_mask_outline.setText(SPStringUtil.checkNull(bean.getText()));
			}
		}
	}

	/**
	 * Appends each source video once, keyed by object id or, when that is empty, by an id derived
	 * from the URL. video_map is shared across calls, so a video found by both the section and
	 * sentence lookups appears once. The source beans are relabelled in place as "web-video" with
	 * the given title and text.
	 */
	public static void copyVideoParagraphList(List<ParagraphBean> list_to, List<ParagraphBean> list_from, String title,
											  String text, Map<String,String> video_map) {
		if(list_to==null || list_from==null || video_map==null){
			return;
		}

		for(int i=0;i<list_from.size();i++){
			ParagraphBean bean = list_from.get(i);
			if(bean==null){
				continue;
			}

			String url = SPStringUtil.checkNull(bean.getWeburl());
			String video_id = SPStringUtil.checkNull(bean.getObjectid());
			if(SPStringUtil.isEmpty(video_id)){
				video_id = SPWebView.analyzeVideoID(url);
			}

			// each video is added only once
			if(SPStringUtil.isEmpty(video_map.get(video_id))){
				video_map.put(video_id,"Y");

				String caption = SPStringUtil.checkNull(bean.getCaption());
				// The caption is read back and set unchanged; only type, title and text are
				// overwritten.
				bean.setType("web-video");
				bean.setTitle(title);
				bean.setCaption(caption);
				bean.setText(text);
				list_to.add(bean);
			}
		}
	}

	/**
	 * Collects text from example-type beans in the oral list, after character adjustment, keeping
	 * the first part before "--" and then before "##"; returns null before the oral list exists.
	 */
	private List<String> analyzeEngSentenceList() {
		if(paragraph_list_by_oral_all==null){
			return null;
		}

		List<String> list = new ArrayList<String>();
		for(int i=0;i<paragraph_list_by_oral_all.size();i++){
			ParagraphBean bean = paragraph_list_by_oral_all.get(i);
			if(bean==null){
				continue;
			}

			String type = SPStringUtil.checkNull(bean.getType());
			if(!type.equals("chnline") && (type.equals("example")||type.equals("iexamplev"))){
				String text = SPLanguageUtil.adjustCharacter(SPStringUtil.checkNull(bean.getText()));
				list.add(SPStringUtil.analyzeFirstStringPart(SPStringUtil.analyzeFirstStringPart(text,"--"),"##"));
			}
		}

		return list;
	}

	/**
	 * Also stores the sentence list in eng_sentence_list. It depends on
	 * paragraph_list_by_oral_all, which makeParagraphList builds earlier in the same update.
	 */
	private List<ParagraphBean> analyzeSentenceVideoList() {
		eng_sentence_list = analyzeEngSentenceList();
		if(eng_sentence_list==null){
			return null;
		}

		ArrayList<ParagraphBean> list = new ArrayList<ParagraphBean>();
		for(int i=0;i<eng_sentence_list.size();i++){
			String sentence = eng_sentence_list.get(i);
			if(SPStringUtil.isEmpty(sentence)){
				continue;
			}

			// Each sentence is looked up separately and all hits are appended in sentence order;
			// duplicates are removed later by copyVideoParagraphList.
			List<ParagraphBean> video_list = VideoEntity.analyzeVideoParagraphList("chinese-english","sentencevideo",
					SPLanguageUtil.adjustEngSentenceKey(sentence));
			if(video_list!=null && video_list.size()!=0){
				MyUtil.copyParagraphList(list,video_list);
			}
		}

		return list;
	}

	/**
	 * Fallback used only when the section has no videos; the review list is built once, while it
	 * is still null.
	 */
	private void analyzeVideoListByReview() {
		if((paragraph_list_by_video==null || paragraph_list_by_video.size()==0) && paragraph_list_by_video_review==null){
			List<OutlineBean> profile_list = MaterialEntity.loadProfileListByDateAndPeople("chinese-english","","oralclip","all","");
			paragraph_list_by_video_review = analyzeVideoListReview(filterProfileListBySentenceReview(profile_list));
		}
	}

	/**
	 * Keys each profile by unit key or, failing that, caption, and skips items with neither. Focus
	 * items come before partial ones, each group shuffled on its own by
	 * ModuleVideoPager.handleWithRandom; items that are neither are dropped. Null input gives
	 * null.
	 */
	public static List<OutlineBean> filterProfileListBySentenceReview(List<OutlineBean> list) {
		if(list==null){
			return null;
		}

		ArrayList<OutlineBean> result_list = new ArrayList<OutlineBean>();
		List<OutlineBean> focus_list = new ArrayList<OutlineBean>();
		List<OutlineBean> part_list = new ArrayList<OutlineBean>();

		for(int i=0;i<list.size();i++){
			OutlineBean bean = list.get(i);

			String key = SPStringUtil.checkNull(bean.getUnitkey());
			if(SPStringUtil.isEmpty(key)){
				key = SPStringUtil.checkNull(bean.getCaption());
			}

			if(SPStringUtil.isEmpty(key)){
				continue;
			}

			boolean is_part = SectionCardView.isPart("sentence-chn",key);
			if(SectionCardView.isFocus("sentence-chn",key)){
				focus_list.add(bean);
			}else if(is_part){
				part_list.add(bean);
			}
		}

		List<OutlineBean> focus_random_list = ModuleVideoPager.handleWithRandom(focus_list);
		List<OutlineBean> part_random_list = ModuleVideoPager.handleWithRandom(part_list);
		MyUtil.copyOutlineList(result_list,focus_random_list);
		MyUtil.copyOutlineList(result_list,part_random_list);

		return result_list;
	}

	/**
	 * Splits each profile's click URL into a list, trims the entries and adds one "web-mask" bean
	 * per URL not seen before across all profiles. Profiles with empty URLs are skipped; null
	 * input gives null.
	 */
	public static List<ParagraphBean> analyzeVideoListReview(List<OutlineBean> list) {
		if(list==null){
			return null;
		}

		List<ParagraphBean> result_list = new ArrayList<ParagraphBean>();
		Map<String,String> url_map = new HashMap<String,String>();

		for(int i=0;i<list.size();i++){
			OutlineBean bean = list.get(i);
			if(bean==null){
				continue;
			}

			String click_url = SPStringUtil.checkNull(bean.getClickurl()).trim();
			if(SPStringUtil.isEmpty(click_url)){
				continue;
			}

			List<String> url_list = SPStringUtil.stringToListWithFormat(click_url);
			if(url_list==null || url_list.size()==0){
				continue;
			}

			for(int k=0;k<url_list.size();k++){
				String url = SPStringUtil.checkNull(url_list.get(k)).trim();
				if(!SPStringUtil.isEmpty(url) && url_map.get(url)==null){
					url_map.put(url,url);

					ParagraphBean paragraph_bean = new ParagraphBean();
					paragraph_bean.setType("web-mask");
					paragraph_bean.setWeburl(SPStringUtil.checkNull(url));
					result_list.add(paragraph_bean);
				}
			}
		}

		return result_list;
	}

	/**
	 * Reuses the same list object, cleared on each run. Section videos go in first, then sentence
	 * videos when the subject enables them, all deduplicated through one map; an empty result sets
	 * is_exist_video false and falls back to the review list.
	 */
	private void analyzeSectionVideoList() {
		if(paragraph_list_by_video==null){
			paragraph_list_by_video = new ArrayList<ParagraphBean>();
		}else{
			paragraph_list_by_video.clear();
		}

		String section_key = BookIndexLibrary.keyFromSectionID(SettingEntity.loadSubject(),section_id);
		HashMap<String,String> video_map = new HashMap<String,String>();

		// Videos are looked up by the "section=" key built from the section id.
		List<ParagraphBean> section_video_list = VideoEntity.analyzeVideoParagraphList("chinese-english","oralvideo","section=" + section_key);
		if(section_video_list!=null && section_video_list.size()>0){
			copyVideoParagraphList(paragraph_list_by_video,section_video_list,section_caption_simple,expression_list_text,video_map);
		}

		if(SettingEntity.isNeedAnalyzeSenteceVideoInSection(SettingEntity.loadSubject())){
			List<ParagraphBean> sentence_video_list = analyzeSentenceVideoList();
			if(sentence_video_list!=null && sentence_video_list.size()>0){
				copyVideoParagraphList(paragraph_list_by_video,sentence_video_list,section_caption_simple,expression_list_text,video_map);
			}
		}

		if(paragraph_list_by_video!=null && paragraph_list_by_video.size()!=0){
			is_exist_video = true;
		}else{
			is_exist_video = false;
			analyzeVideoListByReview();
		}
	}

	/**
	 * Resets material_seq to 0 and takes the first video's URL; when the bean has only an object
	 * id, the URL and caption are fetched from the introduction data and written back into the
	 * bean. An empty list gives an empty URL.
	 */
	private void analyzeFirstVideoInfo() {
		material_seq = 0;

		if(paragraph_list_by_video==null || paragraph_list_by_video.size()==0){
			video_url_current = "";
			return;
		}

		ParagraphBean bean = paragraph_list_by_video.get(0);
		if(bean==null){
			return;
		}

		String url = SPStringUtil.checkNull(bean.getWeburl());
		String object_id = SPStringUtil.checkNull(bean.getObjectid());
		if(SPStringUtil.isEmpty(url) && !SPStringUtil.isEmpty(object_id)){
			OutlineBean outline_bean = IntroductionEntity.loadSectionVideoBaseOutline("chinese-english",object_id);
			if(outline_bean!=null){
				url = SPStringUtil.checkNull(outline_bean.getWeburl());
				String caption = SPStringUtil.checkNull(outline_bean.getCaption());
				bean.setWeburl(url);
				bean.setCaption(caption);
			}
		}

		video_url_current = SPStringUtil.checkNull(url);
	}

	/**
	 * Converts each non-null paragraph into an outline bean, carrying the object id over as the
	 * key; does nothing when either list is null.
	 */
	public static void analyzeOutlineList(List<OutlineBean> outline_list, List<ParagraphBean> paragraph_list) {
		if(outline_list==null || paragraph_list==null){
			return;
		}

		for(int i=0;i<paragraph_list.size();i++){
			ParagraphBean bean = paragraph_list.get(i);
			if(bean==null){
				continue;
			}

			String url = SPStringUtil.checkNull(bean.getWeburl());
			String object_id = SPStringUtil.checkNull(bean.getObjectid());
			String caption = SPStringUtil.checkNull(bean.getCaption());
			String desc = SPStringUtil.checkNull(bean.getDesc());
			String stat = SPStringUtil.checkNull(bean.getStat());

			OutlineBean outline_bean = new OutlineBean();
			outline_bean.setWeburl(url);
			outline_bean.setKey(object_id);
			outline_bean.setCaption(caption);
			outline_bean.setDesc(desc);
			outline_bean.setStat(stat);
			outline_list.add(outline_bean);
		}
	}

	/**
	 * Returns a new list: an empty text bean, the statistic lines built from source_list, then the
	 * non-null items of list, which must be non-null.
	 */
	public static List<ParagraphBean> addExamSubjectStatisticParagraphsToFull(List<ParagraphBean> list, List<ParagraphBean> source_list) {
		List<ParagraphBean> result_list = new ArrayList<ParagraphBean>();

		ParagraphBean bean = new ParagraphBean();
		bean.setType("text");
		bean.setText("");
		result_list.add(bean);

		addExamSubjectStatisticParagraphs(result_list,source_list);

		for(int i=0;i<list.size();i++){
			ParagraphBean item = list.get(i);
			if(item!=null){
				result_list.add(item);
			}
		}

		return result_list;
	}

	/**
	 * Adds one line per source bean, skipping sub headers: group beans become grammar-group lines
	 * and all others colour lines. The colour line's key is the display label, which is a
	 * placeholder or empty when the book is not free.
	 */
	public static void addExamSubjectStatisticParagraphs(List<ParagraphBean> list, List<ParagraphBean> source_list) {
		if(source_list==null || list==null){
			return;
		}

		for(int i=0;i<source_list.size();i++){
			ParagraphBean bean = source_list.get(i);
			if(bean==null){
				continue;
			}

			String type = SPStringUtil.checkNull(bean.getType());
			if(type.equals("section-sub")){
				continue;
			}

			if(type.equals("grammar-group")){
				ParagraphBean line_bean = new ParagraphBean();
				line_bean.setType("expression-level-grammargroup-line");
				line_bean.setText(bean.getText());
				line_bean.setSectionid(bean.getSectionid());
				line_bean.setSubid(bean.getSubid());
				line_bean.setGrammar(bean.getGrammar());
				line_bean.setGrammarUI(bean.getGrammarUI());
				list.add(line_bean);
			}else{
				ParagraphBean line_bean = new ParagraphBean();
				line_bean.setType("expression-level-color-line");
				line_bean.setSectionid(bean.getSectionid());
				line_bean.setExpressionkey(bean.getExpressionui());
				line_bean.setSubid(bean.getSubid());
				line_bean.setGrammar(bean.getGrammar());
				line_bean.setGrammarUI(bean.getGrammarUI());
				line_bean.setOral(bean.getOral());
				line_bean.setOralUI(bean.getOralUI());
				line_bean.setExam(bean.getExam());
				line_bean.setExamUI(bean.getExamUI());
				list.add(line_bean);
			}
		}
	}

	/**
	 * Section privilege grants access on its own; otherwise the unit's outline stat must contain
	 * "free", and a missing unit or outline means not visible.
	 */
	public static boolean isCanBeSee(CommonUnitBean bean, String section_id) {
		if(PrivilegeEntity.isHasBookSectionPrivilege("chinese-english",section_id)){
			return true;
		}

		if(bean==null){
			return false;
		}

		OutlineBean outline = bean.getOutline();
		if(outline==null){
			return false;
		}

		return SPStringUtil.checkNull(outline.getStat()).contains("free");
	}

	/**
	 * Marks repeated expression keys among classified beans by prefixing "multi;" to their stat.
	 * E.g. keys A, B, A: at i=0 the later A and the first A both get "multi;". The outer loop
	 * stops before the last item, which has nothing after it to compare with.
	 */
	public static void analyzeDuplicateWord(List<ParagraphBean> list) {
		if(list==null){
			return;
		}

		for(int i=0;i<list.size() && i!=list.size()-1;i++){
			ParagraphBean bean = list.get(i);
			String type = SPStringUtil.checkNull(bean.getType());
			String key = SPStringUtil.checkNull(bean.getExpressionkey());
			String stat = SPStringUtil.checkNull(bean.getStat());

			if(SPStringUtil.isEmpty(key) || !type.equals("expression-classified")){
				continue;
			}

			boolean is_multi = false;
			// The second bound repeats the first; the inner scan covers every item after i.
			for(int k=i+1;k<list.size() && k<=list.size()-1;k++){
				ParagraphBean other = list.get(k);
				String other_type = SPStringUtil.checkNull(other.getType());
				String other_key = SPStringUtil.checkNull(other.getExpressionkey());
				String other_stat = SPStringUtil.checkNull(other.getStat());

				if(!SPStringUtil.isEmpty(key) && other_type.equals("expression-classified") && other_key.equals(key)){
					other.setStat("multi;" + other_stat);
					is_multi = true;
				}
			}

			// The earlier bean is marked once, however many later matches it has.
			if(is_multi){
				bean.setStat("multi;" + stat);
			}
		}
	}

	/**
	 * Turns the mapping list into form rows: a sub item flushes pending text and adds a sub row; a
	 * group item flushes, sets a grammar code from keywords in its caption and starts new text; an
	 * expression adds "- caption" on its own line. Remaining text is flushed at the end.
	 */
	public static void analyzeExpressionListForm(List<ParagraphBean> list, List<BookSectionMapBean> mapping_list) {
		if(list==null || mapping_list==null){
			return;
		}

		String group_caption = "";
		String subid = "";
		String grammar = "";
		boolean has_expression = false;
		String expression_text = "";

		for(int i=0;i<mapping_list.size();i++){
			BookSectionMapBean bean = mapping_list.get(i);
			if(bean==null){
				continue;
			}

			String caption = SPStringUtil.checkNull(bean.getCaption());
			String item_type = SPStringUtil.checkNull(bean.loadItemType());
			String sub = SPStringUtil.checkNull(bean.getSub());

			if(item_type.equals("sub")){
				if(has_expression){
					addParagraphByExpressionListForm(list,"section-form-expression-list",group_caption,expression_text,subid,grammar);
					expression_text = "";
					has_expression = false;
				}

				addParagraphByExpressionListForm(list,"section-form-sub",caption,caption,sub,grammar);
				subid = sub;
			}else{
				if(item_type.equals("group")){
					if(has_expression){
						addParagraphByExpressionListForm(list,"section-form-expression-list",group_caption,expression_text,subid,grammar);
					}

					// Keyword checks run in this order and the first match wins; captions matching
					// none get "other".
					if(caption.contains("俚语或短语") || caption.contains("俚语/短语") || caption.contains("短语/俚语")){
						grammar = "idiom";
					}else if(caption.contains("形容词或副词") || caption.contains("形容词/副词")){
						grammar = "adj.adv.a.";
					}else if(caption.contains("动词类")){
						grammar = "vi.vt.v.";
					}else if(caption.contains("名词类")){
						grammar = "n.nc.nu.";
					}else if(caption.contains("未分类")){
						grammar = "other";
					}else{
						grammar = "other";
					}

					// Shortens long group captions by inserting line breaks for the form layout.
					group_caption = caption.replace("俚语/短语","俚语或\n短语")
							.replace("短语/俚语","俚语或\n短语")
							.replace("形容词/副词类","形容词\n或副词");
					expression_text = "";
				}else{
					// E.g. "go" then "run" gives "- go \n- run".
					expression_text = SPStringUtil.isEmpty(expression_text) ? "- " + caption : expression_text + " \n- " + caption;
				}

				has_expression = true;
			}
		}

		if(!SPStringUtil.isEmpty(expression_text)){
			addParagraphByExpressionListForm(list,"section-form-expression-list",group_caption,expression_text,subid,grammar);
		}
	}

	/**
	 * Returns without adding when the list is null or the type empty; an empty caption becomes
	 * "未分类".
	 */
	public static void addParagraphByExpressionListForm(List<ParagraphBean> list, String type, String caption, String text,
														String subid, String grammar) {
		if(list==null || SPStringUtil.isEmpty(type)){
			return;
		}

		String caption_value = SPStringUtil.checkNull(SPStringUtil.isEmpty(caption) ? "未分类" : caption);
		String text_value = SPStringUtil.checkNull(text);

		ParagraphBean bean = new ParagraphBean();
		bean.setType(type);
		bean.setCaption(caption_value);
		bean.setText(text_value);
		bean.setSubid(subid);
		bean.setGrammar(grammar);
		list.add(bean);
	}

	/**
	 * Builds the expression overview text. E.g. sub "S1", group "动词类表达", expressions "go" and
	 * "run" give "S1\n\n动词类：go、run\n". In inline mode a group that follows expressions starts with
	 * "；" instead of a blank line; "fulltext" items are skipped and a null list gives null.
	 */
	public static String analyzeExpressionListText(List<BookSectionMapBean> list, boolean is_inline) {
		if(list==null){
			return null;
		}

		String text = "";
		String last_type = "";

		for(int i=0;i<list.size();i++){
			BookSectionMapBean bean = list.get(i);
			if(bean==null){
				continue;
			}

			String caption = SPStringUtil.checkNull(bean.getCaption());
			String item_type = SPStringUtil.checkNull(bean.loadItemType());

			// last_type tracks the previous item kind, so the separator depends on what came
			// before.
			if(item_type.equals("sub")){
				if(SPStringUtil.isEmpty(last_type)){
					text = text + caption + "\n\n";
				}else{
					text = text + "\n\n" + caption + "\n\n";
				}
				last_type = "sub";
			}else if(item_type.equals("group")){
				String group_caption = caption.replace("的表达","").replace("表达","");
				if(SPStringUtil.isEmpty(last_type)){
					text = text + group_caption;
				}else if(last_type.equals("sub")){
					text = text + group_caption;
				}else if(is_inline){
					text = text + "；" + group_caption;
				}else{
					text = text + "\n\n" + group_caption;
				}
				last_type = "group";
			}else if(!item_type.equals("fulltext")){
				if(last_type.equals("sub")){
					text = text + caption;
				}else if(last_type.equals("group")){
					text = text + "：" + caption;
				}else if(last_type.equals("")){
					text = text + caption;
				}else{
					text = text + "、" + caption;
				}
				last_type = "expression";
			}
		}

		// The final newline is added even to an empty result, so an empty list gives "\n".
		return text + "\n";
	}

	/**
	 * Loads every section into one reused entity with the current filters and saves a combined
	 * inline overview; each iteration runs a full section load.
	 */
	private void analyzeExpressionListByAllSectionInner() {
		BookSectionEntity entity = new BookSectionEntity();

		List<String> section_list = BookIndexLibrary.loadSectionList();
		if(section_list==null){
			return;
		}

		String text = "";
		for(int i=0;i<section_list.size();i++){
			String sectionid = section_list.get(i);
			if(TextUtils.isEmpty(sectionid)){
				continue;
			}

			entity.paramInit("chinese-english",sectionid,oral_level,exam_subject,search_keys);
			entity.loadSectionData();

			List<BookSectionMapBean> mapping_list = entity.mapping_list;
			text = text + "###" + BookIndexLibrary.captionOfSection(sectionid) + "\n\n" + analyzeExpressionListText(mapping_list,true) + "\n\n\n\n";
		}

		StatisticEntity.createBookSectionOutlineForReading("chinese-english","book_expresslin_list",text);
	}

	/**
	 * Like the method above, but saves English outlines per section and a combined one.
	 */
	private void analyzeSectionOutlineForReadingInner() {
		BookSectionEntity entity = new BookSectionEntity();

		List<String> section_list = BookIndexLibrary.loadSectionList();
		if(section_list==null){
			return;
		}

		String text = "";
		for(int i=0;i<section_list.size();i++){
			String sectionid = section_list.get(i);
			if(TextUtils.isEmpty(sectionid)){
				continue;
			}

			entity.paramInit("chinese-english",sectionid,oral_level,exam_subject,search_keys);
			entity.loadSectionData();

			text = text + "\r\n\r\n\n###" + sectionid + "\r\n\r\n" + analyzeSectionOutlineByEnglish(sectionid,entity.mapping_list);
		}

		StatisticEntity.createBookOutlineForReading("chinese-english",text);
	}

	/**
	 * For each expression writes its caption and the example text before "【"; the per-section text
	 * is also saved on its own before being returned.
	 */
	private String analyzeSectionOutlineByEnglish(String sectionid, List<BookSectionMapBean> list) {
		if(list==null){
			return "";
		}

		String text = "";
		for(int i=0;i<list.size();i++){
			BookSectionMapBean bean = list.get(i);
			if(bean.isExpression()){
				String example = SPStringUtil.analyzeFirstStringPart(SPStringUtil.checkNull(bean.getExample()),"【");
				text = text + bean.getCaption() + "\r\n" + example + "\r\n\r\n\r\n";
			}
		}

		StatisticEntity.createBookSectionOutlineForReading("chinese-english",sectionid,text);
		return text;
	}

	/**
	 * Writes captions of headers containing "子类" and, for expressions, caption, voice, grammar,
	 * meaning and full example.
	 */
	private void analyzeSectionOutlineByAll(String sectionid, List<BookSectionMapBean> list) {
		if(list==null){
			return;
		}

		String text = "";
		for(int i=0;i<list.size();i++){
			BookSectionMapBean bean = list.get(i);
			if(!bean.isExpression()){
				if(bean.getCaption().contains("子类")){
					text = text + bean.getCaption() + "\r\n\r\n\r\n\r\n";
				}
			}else{
				text = text + bean.getCaption() + "      " + bean.getVoice() + "      " + bean.getGrammar() + "\r\n";
				text = text + bean.getMeaning() + "\r\n\r\n";
				text = text + bean.getExample() + "\r\n\r\n\r\n\r\n\r\n\r\n";
			}
		}

		StatisticEntity.createBookSectionOutlineForReading("chinese-english",sectionid,text);
	}
	
	/**
	 * Returns early for ids shorter than six characters, leaving the captions switchHandle cleared
	 * empty. The chapter id falls back to the first two characters, and the section captions come
	 * from the loaded entity, so this must run after loadSectionData.
	 */
	private void analyzeTitle() {
        if(section_id==null || section_id.length()<6)return;
        
		if(SPStringUtil.isEmpty(chapter_id) && section_id!=null && section_id.length()>=6){
			chapter_id = section_id.substring(0,2);
		}

		chapter_caption = BookIndexLibrary.captionOfChapter(chapter_id);
		chapter_caption = SPStringUtil.checkNull(chapter_caption);

		seq_hint = analyzeSectionSeqString();

		chapter_caption_with_seq = "";

        chapter_image_id = BookIndexLibrary.imageIDOfChapter("",chapter_id);
		
        section_caption_full = section_entity.section_title_full;

		section_caption_simple = SPLanguageUtil.analyzeFirstPartOfBookIndexCaptionByUIMode(section_caption_full);
	}

	/**
	 * List mode gives a 1-based position, e.g. seq_selected 2 of 5 gives "3/5", and an empty list
	 * gives "0/0"; chapter mode uses neighbour seq and total; anything else gives "".
	 */
	private String analyzeSectionSeqString() {
		source_type = SPStringUtil.checkNull(source_type);

		String seq_hint = "";

		if(section_list_init!=null){
			if(section_list_init.size()==0){
				seq_hint = "0/0";
			}else{
				seq_hint = (seq_selected + 1) + "/" + section_list_init.size();
			}
		}else if(source_type.equals("chapter")){
            NeighborBean bean = BookNeighborEntity.LoadData("chinese-english",section_id);
            if(bean!=null){
                seq_hint = "" + bean.getSeq() + "/" +bean.getTotalInAll();   
            }
		}

		return seq_hint;
	}

	/**
	 * Leaves oral_unit_list unchanged when the map has no entry for this section.
	 */
	private void analyzeRelatedOral() {
		String oral_group = loadRelatedOral();

		if(TextUtils.isEmpty(oral_group)){
			return;
		}
		
		oral_unit_list = analyzeUnitList(oral_group);
	}

	/**
	 * Splits on ";"; String.split drops trailing empty parts, so "a;b;" gives [a, b].
	 */
	private List<String> analyzeUnitList(String oral_group) {
		List<String> list = new ArrayList<String>();

		if(oral_group.contains(";")){
			String[] items = oral_group.split(";");
			
			for(int i=0;i<items.length;i++){
				list.add(items[i]);
			}
		}else{
			list.add(oral_group);
		}

		return list;
	}

	private String loadRelatedOral() {
		String oral_group = null;

		Map<String,String> map = BookSectionEntity.loadBookOralRelatedMap("chinese-english");

		if(map==null){
			return null;
		}

		oral_group = map.get(section_id);

		return oral_group;
	}

	/**
	 * Binds the view if needed, copies every derived field into it and only then calls updateUI,
	 * which reads those fields.
	 */
	public void updateSectionHomeView() {
		if(section_home_view==null){
			initSectionHomeView();

			if(section_home_view==null){
				return;
			}
		}

		section_home_view.seq_expression_selected = seq_expression_start;
		section_home_view.section_id = section_id;
		section_home_view.section_caption_simple = section_caption_simple;
        section_home_view.seq_hint = seq_hint;
		section_home_view.section_statistic_hint = section_statistic_info;
		section_home_view.expression_list_text = expression_list_text;
		section_home_view.chapter_id = chapter_id;
		section_home_view.chapter_caption = chapter_caption;
		section_home_view.section_caption_full = section_caption_full;
		section_home_view.section_entity = section_entity;
		section_home_view.expression_list = expression_list;
		section_home_view.expression_map = expression_map;

		//video
		section_home_view.video_module = "oralvideo";
		section_home_view.is_exist_video = is_exist_video;
		
		section_home_view.paragraph_list_by_video = paragraph_list_by_video;
		section_home_view.paragraph_list_by_video_review = paragraph_list_by_video_review;

		//oral
		section_home_view.paragraph_list_by_oral_all = paragraph_list_by_oral_all;

		section_home_view.paragraph_list_by_oral_module = paragraph_list_by_oral_module;

		//vocabulary
		section_home_view.paragraph_list_by_vocabulary = paragraph_list_by_vocabulary;

		section_home_view.paragraph_list_by_example_simple = paragraph_list_by_example_simple;
		section_home_view.paragraph_list_by_example_full = paragraph_list_by_example_full;

		section_home_view.seq_map_vocabularypage = seq_map_vocabularypage;
		section_home_view.seq_map_examplepage_simple = seq_map_examplepage_simple;
		section_home_view.seq_map_examplepage_full = seq_map_examplepage_full;

		// The title bean is rebuilt on each pass from the current captions and position text.
		ParagraphBean title_bean = generateTitleBean();

		section_home_view.paragraph_list_by_flash = paragraph_list_by_flash;
		section_home_view.title_bean = title_bean;
		section_home_view.video_url_current = video_url_current;
		section_home_view.is_audio_pause_by_click = false;

		section_home_view.is_review_mode = is_review_mode;
		section_home_view.updateUI();
	}
	
	/**
	 * Carries the position text as its seq, so the title can show "3/5".
	 */
	public ParagraphBean generateTitleBean() {
		ParagraphBean bean = new ParagraphBean();

		bean.setType("section-title");
		bean.setTitle(this.chapter_caption_with_seq);
		bean.setCaption(this.section_caption_full);
		bean.setText("");
		bean.setSectionid(this.section_id);
		bean.setSeq(this.seq_hint);
		bean.setImageid("");

		return bean;
	}

	/**
	 * Returns without attaching when the layout has no section view; the initial page is applied
	 * only when within range.
	 */
	public void initSectionHomeView() {
		if(section_home_view==null){
			section_home_view = (SectionHomeView) $(R.id.section_home_view);

			if(section_home_view==null){
				return;
			}
		}

		section_home_view.parent_activity = this;
		
		if(page_init >=0 && page_init <= SectionHomeView.SectionHome_Max_PageNum){
			section_home_view.currentPager = page_init;
		}
		
		updateSectionHomeViewListener();
	}
	
	/**
	 * Routes view events back here: swipe up moves to the next section and swipe down to the
	 * previous one, and hide-example changes on the oral and expression pages trigger a full
	 * reload.
	 */
	public void updateSectionHomeViewListener() {
		section_home_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
			@Override
			public void onClickItem(String actionname, String source_name, int seq) {
				clickItemBySectionHomeView(actionname,source_name,seq);
			}
		});

		section_home_view.setOnWebListener(new SPWebWithMaskPager.onMyListener(){

			@Override
			public void onClickContentIndexView() {
				clickChapterIndexView();
			}

			@Override
			public void onSlideUpwards() {
				nextHandle();
			}

			@Override
			public void onSlideDownwards() {
				prevHandle();
			}

			@Override
			public void onChangeDone() {

			}

			@Override
			public void onSetHideExample(boolean is_hide_example, boolean is_hide_meaning) {

			}
		});

		section_home_view.setOnMaterialContentListener(new MaterialUnitContentView.onMyListener(){

			@Override
			public void onClickSwitchUIMode() {

			}

		});

		section_home_view.setOnVideoListListener(new SPVideoListView.onMyListener(){
			@Override
			public void onClickItem(int material_seq) {
				clickVideoItem(material_seq);
			}

			@Override
			public void onNotMember() {

			}
		});
		
		section_home_view.setOnOralPageListener(new SectionHomeSentenceAllView.onMyListener(){
			@Override
			public void onSetHideExample(boolean is_hide_example, boolean is_hide_meaning) {
				triggerUpdateUI();
			}

			@Override
			public void onStartAudioPlay() {
			}

			@Override
			public void onClickExampleAudio(int seq) {
			}

		});

		section_home_view.setOnExpressionPageListener(new SectionHomeExpressionAllView.onMyListener(){
			@Override
			public void onSetHideExample(boolean is_hide_example, boolean is_hide_meaning) {
				triggerUpdateUI();
			}

			@Override
			public void onClickExampleAudio(int seq) {
			}
		});

		section_home_view.setOnMyListener(new SectionHomeView.onMyListener(){
			@Override
			public void onStartAudioPlay() {
				hideMoreAreaView();
			}

			@Override
			public void onClickExamSetting() {
				showExamSettingView();
			}

			@Override
			public void onSlidePage(int seq) {
				dealSlidePage(seq);
			}

			@Override
			public void onClickSectionFormLeaf(int seq, String strValue) {
				// seq indexes paragraph_list_by_vocabulary; the matching bean's sub id and grammar
				// label drive the scroll.
				if (MyUtil.isValidListAndSeq(paragraph_list_by_vocabulary, seq)) {
					ParagraphBean bean = paragraph_list_by_vocabulary.get(seq);
					if (bean == null) {
						return;
					}

					String subid = SPStringUtil.checkNull(bean.getSubid());
					String grammar = SPStringUtil.checkNull(bean.getGrammarUI());

					if (section_home_view != null) {
						section_home_view.scrollToSpecifiedExpressionItem(subid, grammar, strValue);
					}
				}
			}

			@Override
			public void onBookRangeSettingChange(String range_string) {

			}
		});

		// Each snapshot callback binds the snapshot view on first use before showing its panel.
		section_home_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener() {
        	public void onClickOpenCCToEESearchView(String input,String input_voice,String plus) {
        		if(snapshot_view == null){
   				 	updateSnapShotView();
        		}
				snapshot_view.showCCToEESearchView(input,input_voice,plus);
          	};

			@Override
			public void onClickWordInExample(String input) {
				if(snapshot_view == null){
					updateSnapShotView();
				}
				snapshot_view.showExpressionSnapshotView(input);
			}

			public void onClickOpenBookSearchSnapshot(String input,String web) {
        		if(snapshot_view == null){
   				 	updateSnapShotView();
        		}
				snapshot_view.showBookSearchSnapshotView(input,web);
          	};

			public void onClickOpenBookIndexSnapshot(String chapterkey,String sectionkey) {
        		if(snapshot_view == null){
   				 	updateSnapShotView();
        		}
				snapshot_view.showBookIndexSnapshotView(chapterkey,sectionkey);
          	};

			public void onClickOpenSectionSnapshot(String input) {
				if(snapshot_view == null){
					updateSnapShotView();
				}
				snapshot_view.showSectionSnapshotView(input);
			};

          	public void onClickOpenGoogleTranslate(String googlekey) {
        		if(snapshot_view == null){
   				 	updateSnapShotView();
        		}
				snapshot_view.showGoogleTransView(googlekey);
          	};
          	
          	public void onClickOpenOralSnapshot(String num) {
          	};
          	
          	public void onClickOpenExpressionExampleSnapshot(int expression_seq) {
        		
          	};
          	
          	public void onClickOralSentenceIndexSnapshot(String sectionkey,String sentence_seq) {
            	if(snapshot_view == null){
             	   updateSnapShotView();
            	}
 				snapshot_view.showOralSentenceIndexView(sectionkey,sentence_seq);
           	};

		   public void onClickOpenWeb(String key,String user_key, String name) {
			   if(snapshot_view == null){
				   updateSnapShotView();
			   }
 			   snapshot_view.showWebSnapshotView(key,user_key,name);
       	   };

          	
          	public void onShowHintHomeView(String hint_id,String icon_id,String caption,String message) {
          		if(snapshot_view == null){
            	   	updateSnapShotView();
           		}
 				snapshot_view.showHintHomeView(hint_id,icon_id,caption,message);
          	};

			public void onClickHide() {
			}
			
			public void onAlertMemoryNotEnough() {
         		if(snapshot_view == null){
   				 	updateSnapShotView();
        		}
				snapshot_view.showAlertMemoryNotEnoughView();
         	};

        });
	}

	/**
	 * Looks the view up once; parent and refresh are redone on every call.
	 */
	public void updateSnapShotView() {
    	if (snapshot_view == null) {
    		snapshot_view = (SPSnapshotView)findViewById(R.id.snapshot_view);
		}
    	
    	snapshot_view.parent_activity = this;
		snapshot_view.updateUI();
	}

	/**
	 * True when the video at seq has the URL currently loaded in the embedded view.
	 */
	private boolean isSelectedWebsItem(int seq) {
		boolean is_selected = false;
		
		if(seq >=0 && seq < paragraph_list_by_video.size()&&paragraph_list_by_video!=null){
			ParagraphBean bean = paragraph_list_by_video.get(seq);
        	if(bean == null)return is_selected;

			String url = SPStringUtil.checkNull(bean.getWeburl());

    	    if(SPStringUtil.checkNull(url).equals(video_url_current)){
    	    	is_selected = true;
    	    }
		}
		return is_selected;
	}

    /**
     * Ignores indexes outside the list and items without a URL. material_seq is set before
     * analyzeWebMaskOutline because that method reads it.
     */
    private void clickVideoItem(int seq) {
		if(seq >=0 && seq < paragraph_list_by_video.size()&&paragraph_list_by_video!=null){
			ParagraphBean bean = paragraph_list_by_video.get(seq);
        	if(bean == null)return;

        	String url = SPStringUtil.checkNull(bean.getWeburl());
        	if(SPStringUtil.isEmpty(url))return;

			video_url_current = url;
			updateWebEmbeddedView();

			material_seq = seq;

    		analyzeWebMaskOutline();
    		updateWebMaskView();
		}
	}
	
	private SPWebEmbeddedView web_embedded_view;
	
	/**
	 * Sets the URL and options, re-registers the listener, then loads; vertical swipes in the
	 * player also switch sections.
	 */
	public void updateWebEmbeddedView() {
 	   web_embedded_view.parent_activity = this;
 	   web_embedded_view.web_url = video_url_current;
 	   video_url_last = video_url_current;
 	   web_embedded_view.is_show_refresh = false;
 	   web_embedded_view.is_show_prev = false;
 	  	   
	   web_embedded_view.settingOfBackgroundColor(0);
 	   web_embedded_view.setOnMyListener(new SPWebEmbeddedView.onMyListener(){

			@Override
			public void onSlideToLeft() {

			}

			@Override
			public void onSlideToRight() {

			}

			@Override
			public void onSlideUpwards() {
				nextHandle();
			}

			@Override
			public void onSlideDownwards() {
				prevHandle();
			}
 		   
 	   });
 	   web_embedded_view.updateUI();
      
	}

	/**
	 * Tapping detail hides the mask and toggles the shared layout type.
	 */
	private void updateWebMaskView() {
		web_mask_view.parent_activity = this;
		web_mask_view.item_bean = web_mask_outline;
		web_mask_view.setOnMyListener(new SPWebMaskView.onMyListener(){
			public void onClickDetail() {
				rl_web_mask_view.setVisibility(View.INVISIBLE);
				switchLayout();
			}
		});
		
		web_mask_view.updateUI();
	}

    /**
     * List mode steps back with MyUtil.prevSeq and returns at once on an empty list; chapter mode
     * uses the neighbour's prev id; otherwise a toast ends it. The current section is removed from
     * the book section map before the empty-id check, and an empty previous id shows a toast.
     */
    private void prevHandle() {
		String prev ;

		if(section_list_init!=null){
			if(section_list_init.size()==0){
				return;
			}

			int new_seq = MyUtil.prevSeq(seq_selected,section_list_init.size());
			prev = section_list_init.get(new_seq);

			seq_selected = new_seq;
		}else if(source_type.equals("chapter")) {
			NeighborBean bean = BookNeighborEntity.LoadData("chinese-english",section_id);
            if(bean==null){
				ToastUtil.show("切换未成功");
            	return ;
            }
        	prev = bean.getPrev();
			seq_selected = bean.getSeq();
        }else{
			ToastUtil.show("\n没有更多了\n  ");
			return;
		}

		SPViewUtil.removeFromBookSectionMap((section_id));

    	if(prev.length() ==0){
			ToastUtil.show("\n已经是第一个了\n  ");
    		return;
    	}
    	
    	switchHandle(prev);
	}

	/**
	 * Mirrors prevHandle, but list mode needs at least two entries and other modes return
	 * silently.
	 */
	private void nextHandle() {
		String next;

		if(section_list_init!=null){
			if(section_list_init.size() <=1){
				return;
			}

			int new_seq = MyUtil.nextSeq(seq_selected,section_list_init.size());
			next = section_list_init.get(new_seq);

			seq_selected = new_seq;
		}else if(source_type.equals("chapter")){
            NeighborBean bean = BookNeighborEntity.LoadData("chinese-english",section_id);
            if(bean==null){
				ToastUtil.show("切换未成功");
            	return ;
            }        
        	next = bean.getNext();
			seq_selected = bean.getSeq();
        }else{
			return;
		}

		SPViewUtil.removeFromBookSectionMap(section_id);

        next = SPStringUtil.checkNull(next);
    	if(next.length() == 0){
    		ToastUtil.show("\n没有了\n  ");
        	SPViewUtil.removeFromBookSectionMap(section_id);
    		return;
    	}
    	
		switchHandle(next);
	}
	
	/**
	 * 手动指定
	 */
	private void moveToHandle(String id) {
        String section_id = SPStringUtil.checkNull(id);
    	SPViewUtil.removeFromBookSectionMap(this.section_id);

    	if(SPStringUtil.isEmpty(section_id)){
			ToastUtil.show("切换未成功");
            return;
        }        
      
		switchHandle(section_id);
	}
    
	/**
	 * Stops playback, points the ids at the new section and clears the captions so stale titles
	 * are not shown, then reloads; section_id is now non-null, so the reload does not reread the
	 * intent.
	 */
	private void switchHandle(String section_id) {
		if(section_id == null){
			ToastUtil.show("切换未成功");
			return;
		}

		if(section_home_view!=null){
			section_home_view.stopAll();
		}

        this.section_id = section_id;
        chapter_id = SPLanguageUtil.chapterOfSection(section_id);
        chapter_key = BookIndexLibrary.analyzeChapterName(chapter_id);
        section_caption_full = "";
        section_caption_simple = "";
    	chapter_caption_with_seq = "";

        triggerUpdateUI();
	}

 	/**
 	 * Does nothing while the index is hidden. The views and listener are bound once, while the
 	 * current section and chapter are passed on every refresh.
 	 */
 	private void updateChapterIndexView() {
    	if(!is_chapter_index_view_visible){
			return;
		}

    	if (chapter_index_view == null) {
    		rl_chapter_index = (RelativeLayout) findViewById(R.id.rl_chapter_index);
    		bk_chaper_index = (RelativeLayout) findViewById(R.id.bk_chaper_index);
			bk_chaper_index.setClickable(true);
			bk_chaper_index.setOnClickListener(this);

    		chapter_index_view = (BookIndexListView) findViewById(R.id.chapter_index_view);
    		chapter_index_view.parent_activity = this;
			chapter_index_view.setOnMyListener(new BookIndexListView.onMyListener(){
				public void onClickBack() {
					hideChapterIndexView();
				}

				// Closes the more area, toggles the index (it is visible here, so this hides it),
				// then moves to the chosen section.
				public void onClickSection(String section_id) {
					if(is_more_area_view_visible){
						hideMoreAreaView();
					}

					clickChapterIndexView();

					moveToHandle(section_id);
				}
			});
		}

		chapter_index_view.sectionid_first = section_id;
        chapter_index_view.is_need_title = true;
		chapter_index_view.is_need_bottom = true;
		chapter_index_view.is_need_tool = false;
		chapter_index_view.chapter_id = chapter_id;
		chapter_index_view.triggerUpdateUI();
	}

	/**
	 * Both simple and full content point to the lesson vocabulary list; runs only while the
	 * overlay is visible.
	 */
	private void updateWordListSimpleView() {
    	if(!is_wordlist_simple_view_visible)return;
    	
    	if (wordlist_simple_view == null) {
			rl_wordlist_simple = (RelativeLayout)findViewById(R.id.rl_wordlist_simple);
    		wordlist_simple_view = (SectionHomeExpressionAllView) findViewById(R.id.wordlist_simple_view);
    		wordlist_simple_view.parent_activity = this;

            ParagraphAreaView.onSnapshotListener snapshotlistener = SPViewUtil.createSnapshotListner(this.snapshotlistener);
    		wordlist_simple_view.setOnSnapshotListener(snapshotlistener);


			wordlist_simple_view.setOnContentListener(new MaterialUnitContentView.onMyListener(){

				@Override
				public void onClickSwitchUIMode() {

				}

			});

			wordlist_simple_view.setOnMyListener(new SectionHomeExpressionAllView.onMyListener() {
				@Override
				public void onSetHideExample(boolean hide_example, boolean hide_meaning) {

				}

				@Override
				public void onClickExampleAudio(int seq) {
				}

			});

		}
   	   
   	   wordlist_simple_view.section_id = this.section_id;
	   wordlist_simple_view.section_entity = this.section_entity;
	   wordlist_simple_view.paragraph_list_by_simple = paragraph_list_by_vocabulary_lesson;
	   wordlist_simple_view.paragraph_list_by_full = paragraph_list_by_vocabulary_lesson;

	   wordlist_simple_view.expression_list = this.expression_list;
	   wordlist_simple_view.updateUI();
   	}
	
 	/**
 	 * Both simple and full content point to the full example list.
 	 */
 	private void updateWordListAllView(){
		if(!is_wordlist_all_view_visible)return;
		
		if (wordlist_all_view == null) {
			rl_wordlist_all = (RelativeLayout)findViewById(R.id.rl_wordlist_all);
			wordlist_all_view = (SectionHomeExpressionAllView) findViewById(R.id.wordlist_all_view);
			wordlist_all_view.parent_activity = this;

            ParagraphAreaView.onSnapshotListener snapshotlistener = SPViewUtil.createSnapshotListner(this.snapshotlistener);
			wordlist_all_view.setOnSnapshotListener(snapshotlistener);

			wordlist_all_view.setOnContentListener(new MaterialUnitContentView.onMyListener(){

				@Override
				public void onClickSwitchUIMode() {

				}

			});

			wordlist_all_view.setOnMyListener(new SectionHomeExpressionAllView.onMyListener() {
				@Override
				public void onSetHideExample(boolean hide_example, boolean hide_meaning) {

				}

				@Override
				public void onClickExampleAudio(int seq) {
				}

			});
		}
			    	
		wordlist_all_view.section_id = this.section_id;
		wordlist_all_view.section_entity = this.section_entity;

		wordlist_all_view.paragraph_list_by_simple = paragraph_list_by_example_full;
		wordlist_all_view.paragraph_list_by_full = paragraph_list_by_example_full;

		wordlist_all_view.expression_list = this.expression_list;
		wordlist_all_view.updateUI();
    }
	
	/**
	 * Binds once; each refresh passes the current video list and selected URL so the view can
	 * highlight it.
	 */
	private void updateVideoListView() {
    	if(!is_video_list_view_visible)return;
    	
    	if (video_list_view == null) {
			rl_video_list = (RelativeLayout)findViewById(R.id.rl_video_list);
   		    video_list_view = (SPVideoListView) findViewById(R.id.video_list_view);
   		    video_list_view.parent_activity = this;
			video_list_view.source_type = "";

			video_list_view.setOnMyListener(new SPVideoListView.onMyListener() {
				@Override
				public void onClickItem(int seq) {
					clickVideoItem(seq);
				}

				@Override
				public void onNotMember() {

				}
			});

			video_list_view.setOnContentListener(new MaterialUnitContentView.onMyListener(){

				@Override
				public void onClickSwitchUIMode() {

				}

			});
        }
	    	
   	    video_list_view.paragraph_list = paragraph_list_by_video;
   	    video_list_view.video_url_selected = this.video_url_current;
   	    video_list_view.updateUI();
   	}

	public void showMoreAreaView() {
		updateMoreAreaView();
	}

	/**
	 * Initialises on first use, then sets the first item's text from the prev/next setting: an
	 * empty value gets the text offering to show the buttons, any other value the text offering to
	 * hide them.
	 */
	public void updateMoreAreaView() {
		if(rl_more_area==null){
			initMoreAreaView();
		}

		rl_more_area.setVisibility(View.VISIBLE);
		is_more_area_view_visible = true;

		more_area_view.settingOfSourceType("section");

		//更多 界面
		more_area_view.settingOfVisibility(true,true,true,true);

		String show_prev_next_text;
		String key = SettingEntity.settingKeyOfSectionPrevNext(SettingEntity.loadSubject());
		String value = SettingEntity.loadSettingItem(key);
		if(SPStringUtil.isEmpty(SPStringUtil.checkNull(value))){
			show_prev_next_text = "显示同类专题\n前后切换按钮于底部";
		}else{
			show_prev_next_text = "不显示同类专题的\n前后切换按钮于底部";
		}

		more_area_view.settingOfText(show_prev_next_text,"","","");

		more_area_view.updateUI(this);
	}

	/**
	 * Returns before attaching listeners when the layout has no more-area view.
	 */
	public void initMoreAreaView() {
		rl_more_area = (RelativeLayout)$(R.id.rl_more_area);

		more_area_view = (MoreAreaView) $(R.id.more_area_view);
		if(more_area_view==null){
			return;
		}

		more_area_view.parent_activity = this;
		more_area_view.is_section = true;

		more_area_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
			@Override
			public void onClickItem(String actionname, String source_name, int seq) {
				clickItemByMoreView(actionname,source_name,seq);
			}
		});

		more_area_view.setOnMoreAreaListener(new MoreAreaView.onMyListener() {
			@Override
			public void onClickFirst() {
				clickChapterIndexView();
			}

			@Override
			public void onClickSecond() {
				if(section_home_view!=null){
					section_home_view.clickAutoAudioPlay();
				}
			}

			@Override
			public void onClickThird() {
			}

			@Override
			public void onClickForth() {
				showConfigView();
			}

			// Toggles hidden language for the oral sentence or expression page depending on the
			// current pager; other pages do nothing.
			@Override
			public void onClickFifth() {
				if(section_home_view.currentPager == SectionHomeView.SectionHome_OralSentence_Page){
					clickHideLanguageBySectionHomeOral();
				}else if(section_home_view.currentPager == SectionHomeView.SectionHome_OralExpression_Page){
					clickHideLanguageBySectionHomeExample();
				}
			}

			@Override
			public void onClickSixth() {
			}

			@Override
			public void onClickSeventh() {
			}

			@Override
			public void onClickEighth() {
			}

			@Override
			public void onClickBack() {
				hideMoreAreaView();
			}

			@Override
			public void onClickArea() {
				hideMoreAreaView();
			}

			@Override
			public String onAnalyzeHideLanguageCaption() {
				String caption = "";

				if(section_home_view==null){
					return caption;
				}

				if(section_home_view.currentPager == SectionHomeView.SectionHome_OralSentence_Page){
					caption = analyzeHideLanguageCaptionBySectionHomeOral();
				}else if(section_home_view.currentPager == SectionHomeView.SectionHome_OralExpression_Page){
					caption = analyzeHideLanguageCaptionBySectionHomeExample();
				}
				return caption;
			}

		});
	}

	/**
	 * Safe to call before the more area was ever created.
	 */
	public void hideMoreAreaView() {
		if(rl_more_area==null){
			return;
		}

		rl_more_area.setVisibility(View.GONE);
		is_more_area_view_visible = false;
	}

	/**
	 * Dispatches section view actions by name; "event-switch" and "event-update-toolarea" both
	 * rebuild the tool area.
	 */
	private void clickItemBySectionHomeView(String actionname, String source_name,int seq) {
		actionname = SPStringUtil.checkNull(actionname);
		if(SPStringUtil.isEmpty(actionname))return;

		if(actionname.equals("event-showlist-singleclick")){
			clickChapterIndexView();
		}else if(actionname.equals("event-showconfig-singleclick")){
			showMoreAreaView();
		}else if(actionname.equals("event-audioplay-stat")){

		}else if(actionname.equals("event-page-back")){
			finish();
		}else if(actionname.equals("event-switch")){
			notifyPageSwitch(seq);
		}else if(actionname.equals("event-update-toolarea")){
			updateToolAreaView();
		}
	}

	/**
	 * Maps the more view's numbered items to handlers; item 1 toggles the prev/next setting.
	 */
	private void clickItemByMoreView(String actionname, String source_name,int seq) {
		actionname = SPStringUtil.checkNull(actionname);
		if(SPStringUtil.isEmpty(actionname))return;

		if(actionname.equals("event-1-singleclick")){
			click1ByMoreViewByShowPrevNext();
		}else if(actionname.equals("event-2-singleclick")){
			click2ByMoreView();
		}else if(actionname.equals("event-3-singleclick")){
			click3ByMoreView();
		}else if(actionname.equals("event-4-singleclick")){
			click4ByMoreView();
		}else if(actionname.equals("event-close-singleclick")){
			hideMoreAreaView();
		}
	}

	/**
	 * Only a meaning-display change needs the vocabulary page redrawn.
	 */
	private void clickItemByConfigView(String actionname, String source_name,int seq){
		actionname = SPStringUtil.checkNull(actionname);
		if(SPStringUtil.isEmpty(actionname))return;
	
		if(actionname.equals("value-meaningshow-mode")){
				if(section_home_view!=null){
					section_home_view.notifyDataSetChangedBySectionHomeVocabulary();
			}
		}
	}

	private void notifyPageSwitch(int seq) {
		updateToolAreaView();
	}

	private void dealSlidePage(int to_seq) {
		notifyPageSwitch(to_seq);
	}

	private void notifyAudioPlayStat(String play_stat) {
		if(is_more_area_view_visible){
			more_area_view.notifyAudioPlayStat(play_stat);
		}
	}

	/**
	 * Toggles the saved value between "" and "show", then refreshes the more area text, tool area
	 * and title so all three agree.
	 */
	private void click1ByMoreViewByShowPrevNext() {
		//toggle
		String key = SettingEntity.settingKeyOfSectionPrevNext(SettingEntity.loadSubject());

		String prev_next_value = SettingEntity.loadSettingItem(key);
		prev_next_value = SPStringUtil.checkNull(prev_next_value);

		prev_next_value = SPStringUtil.isEmpty(prev_next_value)?"show":"";

		SettingEntity.saveSettingItem(key,prev_next_value);

		updateMoreAreaView();

		updateToolAreaView();

		if(section_home_view!=null){
			section_home_view.updateTitleArea();
		}

	}

	/**
	 * Chooses the action by page type; section_home_view must already be bound.
	 */
	private void click1ByMoreView() {
		int current_page_type = section_home_view.getCurrentPageType();

		if(current_page_type  == SectionHomeView.SectionHome_OralSentence_One_Page){
			clickAutoPlaySentence("sectionhome-oral-sentenceone");
		}else if(current_page_type == SectionHomeView.SectionHome_OralSentence_All_Page){
			clickAutoScroll();
		}else if(current_page_type == SectionHomeView.SectionHome_OralExpression_VocabularyOnly_Page){
			clickChapterIndexView();
		}else if(current_page_type == SectionHomeView.SectionHome_OralExpression_Detail_Page){
			clickAutoScroll();
		}else {
			clickChapterIndexView();
		}
	}

	private void click2ByMoreView() {
		int current_page_type = section_home_view.getCurrentPageType();

		if(current_page_type  == SectionHomeView.SectionHome_OralSentence_One_Page){
			clickShowImageByOralSentence("sectionhome-oral-sentenceone");
		}else if(current_page_type == SectionHomeView.SectionHome_OralSentence_All_Page){
			clickChapterIndexView();
		}else if(current_page_type == SectionHomeView.SectionHome_OralExpression_VocabularyOnly_Page){
			clickChapterIndexView();
		}else if(current_page_type == SectionHomeView.SectionHome_OralExpression_Detail_Page){
			clickShowImageByOralVocabulary("sectionhome-vocabulary");
		}else {
			clickChapterIndexView();
		}
	}

	private void click3ByMoreView() {
		int current_page_type = section_home_view.getCurrentPageType();

		if(current_page_type  == SectionHomeView.SectionHome_OralSentence_One_Page){
			clickChapterIndexView();
		}else if(current_page_type == SectionHomeView.SectionHome_OralSentence_All_Page){
			clickChapterIndexView();
		}else if(current_page_type == SectionHomeView.SectionHome_OralExpression_VocabularyOnly_Page){
			clickChapterIndexView();
		}else if(current_page_type == SectionHomeView.SectionHome_OralExpression_Detail_Page){
			clickChapterIndexView();
		}else {
			clickChapterIndexView();
		}
	}

	private void click4ByMoreView() {
		int current_page_type = section_home_view.getCurrentPageType();

		if(current_page_type  == SectionHomeView.SectionHome_OralSentence_One_Page){
			clickChapterIndexView();
		}else if(current_page_type == SectionHomeView.SectionHome_OralSentence_All_Page){
			clickChapterIndexView();
		}else if(current_page_type == SectionHomeView.SectionHome_OralExpression_VocabularyOnly_Page){
			clickChapterIndexView();
		}else if(current_page_type == SectionHomeView.SectionHome_OralExpression_Detail_Page){
			clickChapterIndexView();
		}else {
			clickChapterIndexView();
		}
	}

	/**
	 * Flips the image setting, then refreshes the section view and the more area text.
	 */
	private void clickShowImageByOralSentence(String source) {
		SPConfigView.clickShowImageSetting(source,true);
		if(section_home_view!=null){
			section_home_view.refreshShowImage();
		}
		updateMoreAreaView();
	}

	private void clickShowImageByOralVocabulary(String source) {
		SPConfigView.clickShowImageSetting(source,false);
		if(section_home_view!=null){
			section_home_view.refreshShowImageByOralVocabulary();
		}

		updateMoreAreaView();
	}

	/**
	 * Reads the setting back after flipping it, so the view gets the stored state.
	 */
	private void clickAutoPlaySentence(String source) {
		SPConfigView.clickAutoPlayOn(source);

		boolean is_auto_play = SPConfigView.isAutoPlayOn(source);

		if((section_home_view!=null)){
			section_home_view.clickAutolaySentence(source,is_auto_play);
		}

		updateMoreAreaView();
	}

	private void clickAutoPlayVocabulary(String source) {
		SPConfigView.clickAutoPlaySetting(source);

		boolean is_auto_play = SPConfigView.isAutoPlay(source);

		if((section_home_view!=null)){
			section_home_view.clickAutoPlayVocabulary(source,is_auto_play);
		}

		updateMoreAreaView();
	}

	private void clickAutoScroll() {
		SPConfigView.clickAutoScrollSetting();

		updateMoreAreaView();
	}

	/**
	 * Without book privilege the covered caption is returned unconditionally. Otherwise any saved
	 * value other than empty or "hide-english" means English is shown.
	 */
	private String analyzeHideLanguageCaptionBySectionHomeOral() {
		String caption = "";

		if(!PrivilegeEntity.isBookFree(SettingEntity.loadSubject())){
			return "英文例句已盖住（挑战口译）点此切换";
		}

		String key = SettingEntity.settingKeyOfHideLanguage(SettingEntity.loadSubject(),"sectionhome-oral");
		String value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));

		if(!SPStringUtil.isEmpty(value) && !value.equals("hide-english")){
			caption = "英文例句已显示（整体浏览）点此切换";
		}else{
			caption = "英文例句已盖住（挑战口译）点此切换";
		}

		return caption;
	}

	/**
	 * An empty setting is treated as covered; other values are described by SPConfigView.
	 */
	private String analyzeHideLanguageCaptionBySectionHomeExample() {
		String caption = "";

		if(!PrivilegeEntity.isBookFree(SettingEntity.loadSubject())){
			return "英文例句已盖住（挑战口译）点此切换";
		}

		String key = SettingEntity.settingKeyOfHideLanguage(SettingEntity.loadSubject(),"sectionhome-example");
		String value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));

		if(SPStringUtil.isEmpty(value)){
			return "英文例句已盖住（挑战口译）点此切换";
		}

		caption = SPConfigView.analyzeHideLanguageCaptionCommon(value);

		return caption;
	}

	/**
	 * Toggles between "hide-0" and "hide-english"; an empty value counts as "hide-english", so the
	 * first tap stores "hide-0", matching the caption logic above.
	 */
	private void clickHideLanguageBySectionHomeOral(){
		if(!PrivilegeEntity.isBookFree(SettingEntity.loadSubject())){
			ToastUtil.show(Constants.SP_Hint_Book_NotFree);
			return;
		}

		String key = SettingEntity.settingKeyOfHideLanguage(SettingEntity.loadSubject(),"sectionhome-oral");
		String value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));

		String hide_language_new = "";

		if(SPStringUtil.isEmpty(value)||value.equals("hide-english")){
			hide_language_new = "hide-0";
		}else{
			hide_language_new = "hide-english";
		}

		SettingEntity.saveSettingItem(key,hide_language_new);

		if(section_home_view!=null){
			section_home_view.notifyDataSetChangedBySectionHomeOral();
		}
	}

	/**
	 * The first tap stores "hide-chinese"; later taps cycle through
	 * SPConfigView.clickHideLanguageCommon.
	 */
	private void clickHideLanguageBySectionHomeExample() {
		if(!PrivilegeEntity.isBookFree(SettingEntity.loadSubject())){
			ToastUtil.show(Constants.SP_Hint_Book_NotFree);
			return;
		}

		String key = SettingEntity.settingKeyOfHideLanguage(SettingEntity.loadSubject(),"sectionhome-example");
		String value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));

		value = value.equals("") ? "hide-chinese" : SPConfigView.clickHideLanguageCommon(value);

		SettingEntity.saveSettingItem(key,value);

		if(section_home_view!=null){
			section_home_view.notifyDataSetChangedBySectionHomeExample();
		}
	}

	/**
	 * Rebuilds the tool area: an empty section list hides it entirely; otherwise the switch
	 * buttons appear only when requested by the intent and open_count is at most 1. The outer
	 * buttons on each side both move one section, and the middle one is forwarded to the section
	 * view.
	 */
	public void updateToolAreaView() {
		boolean is_show_switch = is_show_prevnext && open_count <= 1;

		if(section_list_init!=null){
			if(section_list_init.size()==0){
				rl_tool_area.setVisibility(View.GONE);
				return;
			}
		}

		if(is_show_switch){
			tool_area_view.settingOfVisibility(false,true,true,true,false);
		}else{
			tool_area_view.settingOfVisibility(false,false,true,false,false);
		}

		rl_tool_area.setVisibility(View.VISIBLE);

		// The listener is replaced on every rebuild, so earlier instances are dropped.
		tool_area_view.setOnToolAreaListener(new ToolAreaViewByOdd.onMyListener() {
			@Override
			public void clickFirst() {
				prevHandle();
			}

			@Override
			public void clickSecond() {
				prevHandle();
			}

			@Override
			public void clickThird() {
				clickMiddleInToolAreaView();
			}

			@Override
			public void clickForth() {
				nextHandle();
			}

			@Override
			public void clickFifth() {
				nextHandle();
			}
		});

		tool_area_view.settingOfSourceType("section");
		tool_area_view.is_book_section = true;
		tool_area_view.updateUI(this);

		// Stays -1 when the section view is unbound, so no middle text is set.
		int current_pager = -1;
		if(section_home_view!=null){
			current_pager = section_home_view.currentPager;
		}

		if(current_pager == 0){
			if(section_home_view!=null && section_home_view.isSentenceAllPage()){
				tool_area_view.settingOfText("","","一个一个句子来","","");
			}else{
				tool_area_view.settingOfText("","","一个一个句子来","","");
			}
		}else if(current_pager == 1){
			if(section_home_view!=null && section_home_view.isAllExamplePage()){
				tool_area_view.settingOfText("","","一个一个短语/单词来","","");
			}else{
				tool_area_view.settingOfText("","","一个一个短语/单词来","","");
			}
		}

		tool_area_view.settingOfConfigIcon(false);
		tool_area_view.settingOfStopPlayIcon(true);
		tool_area_view.settingOfHintText("");
	}

	private void clickMiddleInToolAreaView() {
		if(section_home_view!=null){
			section_home_view.clickMiddleInToolAreaView();
		}
	}

	/**
	 * Binds once and re-attaches listeners on each show; closing goes through hideConfigView.
	 */
	public void showConfigView() {
		if(config_view==null){
			config_view = (SPConfigViewToSectionHome)findViewById(R.id.config_view);
		}

		config_view.parent_activity = this;

		config_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
			@Override
			public void onClickItem(String actionname, String source_name, int seq) {
				clickItemByConfigView(actionname,source_name,seq);
			}
		});

		config_view.setOnMyListener(new SPConfigViewToSectionHome.onMyListener() {
			@Override
			public void onClickClose() {
				hideConfigView();
			}
		});

		config_view.updateUI();
		config_view.setVisibility(View.VISIBLE);
		is_config_view_visible = true;
	}

	public void hideConfigView() {
		if(config_view==null){
			return;
		}

		config_view.setVisibility(View.GONE);
		is_config_view_visible = false;
	}
	
	/**
	 * Applies the static layout_type to the main containers.
	 */
	public void adapteToLayout() {
		SPViewUtil.adapteToLayout(layout_type,rl_top,rl_below,rl_tool_area,rl_web_mask_view);
	}

	/**
	 * Stores the new type in the static field, so later instances start with it.
	 */
	public void switchLayout() {
		layout_type = SPViewUtil.switchLayout(layout_type,rl_top,rl_below,rl_tool_area,rl_web_mask_view);
	}

	/**
	 * Readings of 40 to 130 and 230 to 310 degrees count as landscape and open the landscape web
	 * activity; 0 to 30 and 330 or more count as portrait; angles between these bands are ignored.
	 */
	private void startOrientationEventListener() {
		mOrientationListener = new OrientationEventListener(this) {  
		     @Override  
		     public void onOrientationChanged(int rotation) { 
		    	 if(((rotation>=0) && (rotation <= 30)) || (rotation >=330)){
		    		 // portrait
                }else if (((rotation >= 40) && (rotation <= 130))){
                	// Once the landscape activity has been opened, further landscape readings
                	// return here.
                	if(is_open_web_landscape){
                		return;
					}

					clickLandscape();
                }else if (((rotation >= 230) && (rotation <= 310))){
					if(is_open_web_landscape){
						return;
					}

                	clickLandscape();
                }
		     }  
		  };
		  mOrientationListener.enable();  
	}

	/**
	 * Hands the embedded web view to the landscape activity through its static field and detaches
	 * it from this layout before starting it.
	 */
	private void clickLandscape() {
		SPWebOneActivityByLandscape.web_embedded_view = web_embedded_view;
		rl_web_video_view.removeView(web_embedded_view);

        startActivity(new Intent(MyApplication.getContext(), SPWebOneActivityByLandscape.class));
        is_open_web_landscape = true;
	}

	/**
	 * Exceptions from any click handler are logged rather than propagated.
	 */
	@Override
	public void onClick(View v) {
		try{
			switch(v.getId()) {
				case R.id.rl_finish:
					if(clickBack()){
						finish();
					}
					break;

				case R.id.rl_hint_usage:
					rl_hint_usage.setVisibility(View.GONE);
					break;

				case R.id.rl_more_on_side:
					clickChapterIndexView();
					break;

				case R.id.bk_chaper_index:
					clickChapterIndexView();
					break;

				case R.id.rl_title:
					clickTitle();
					break;

				case R.id.rl_subtitle:
					clickTitle();
					break;
				default:
					break;
			}
		}catch (Exception ex){
			LogUtil.printError(ex);
		}
	}

	public void clickTitle(){
	}

	/**
	 * Shows or hides the chapter index; the index is refreshed before it is made visible.
	 */
	private void clickChapterIndexView() {
		if(is_chapter_index_view_visible){
			is_chapter_index_view_visible = false;
			if(rl_chapter_index!=null)
				rl_chapter_index.setVisibility(View.GONE);
		}else{
			is_chapter_index_view_visible = true;
		 	updateChapterIndexView();
			if(rl_chapter_index!=null)
				rl_chapter_index.setVisibility(View.VISIBLE);
		}
	}

	private void hideChapterIndexView() {
		is_chapter_index_view_visible = false;
		if(rl_chapter_index!=null)
			rl_chapter_index.setVisibility(View.GONE);
	}

	/**
	 * Refreshes the list before it is shown, so it reflects the current videos.
	 */
	private void clickVideoList() {
		if(is_video_list_view_visible){
			is_video_list_view_visible = false;
			if(rl_video_list!=null)
			rl_video_list.setVisibility(View.GONE);
		}else{
			is_video_list_view_visible = true;
			
			updateVideoListView();
		    if(rl_video_list!=null)
			rl_video_list.setVisibility(View.VISIBLE);
		}
	}
	
    /**
     * Marks that another activity may be opening, which onResume consumes.
     */
    @Override
    public void onPause(){
		try{
			is_open_new_activity = true;

			if(web_embedded_view!=null){
				web_embedded_view.onPause();
			}
			if(section_home_view!=null){
				section_home_view.onPause();
			}

			if(video_list_view!=null){
				video_list_view.onPause();
			}
		}catch(Exception ex){
			LogUtil.printError(ex);
		}

        super.onPause();
    }
	
	/**
	 * Teacher simple mode is switched together with the overlay's visibility.
	 */
	private void clickWordListSimple() {
		if(is_wordlist_simple_view_visible){
			is_wordlist_simple_view_visible = false;
			SettingEntity.settingOfIsTeacherSimpleMode(false);
			
			if(rl_wordlist_simple!=null){
				rl_wordlist_simple.setVisibility(View.GONE);
			}
		}else{
			is_wordlist_simple_view_visible = true;
			SettingEntity.settingOfIsTeacherSimpleMode(true);

			updateWordListSimpleView();
			
			if(rl_wordlist_simple!=null){
				rl_wordlist_simple.setVisibility(View.VISIBLE);
			}
		}
	}

    /**
     * Teacher-all mode follows this overlay; updateActivityUI turns it off again on the next
     * update.
     */
    private void clickWordListAll() {
		if(is_wordlist_all_view_visible){
			is_wordlist_all_view_visible = false;
			SettingEntity.settingOfIsTeacherAllMode(false);
			
			if(rl_wordlist_all!=null)
			rl_wordlist_all.setVisibility(View.GONE);
		}else{
			is_wordlist_all_view_visible = true;
			SettingEntity.settingOfIsTeacherAllMode(true);

			updateWordListAllView();
			
			if(rl_wordlist_all!=null)
			rl_wordlist_all.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Closes one overlay per press, in the order more area, config, chapter index; otherwise
	 * finishing depends on whether the snapshot handler consumed the press.
	 */
	private boolean clickBack() {
		if(is_more_area_view_visible){
			hideMoreAreaView();
			return false;
		}

		if(is_config_view_visible){
			hideConfigView();
			return false;
		}

		if(is_chapter_index_view_visible){
			clickChapterIndexView();
			return false;
		}

		return !MainActivity.handleWhenBackKeydown(snapshot_view);
	}
	
	/**
	 * Back closes the chapter index, config or more area first, then lets the section view or
	 * snapshot handler decide; a true result consumes the key. Other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
        boolean ret = true; 
        if(keyCode == KeyEvent.KEYCODE_BACK){
        	if(is_chapter_index_view_visible){
        		clickChapterIndexView();
        	}else if(is_config_view_visible){
				hideConfigView();
			}else if(is_more_area_view_visible){
				hideMoreAreaView();
            }else if(section_home_view!=null){
        		ret = section_home_view.handleWhenBackKeydown();
        	}else{
        		ret = MainActivity.handleWhenBackKeydown(snapshot_view);
        	}
        }else{
        	ret = false;
        }
        
        if(ret){
            return ret;  
        }
        
        return super.onKeyDown(keyCode, event);
    } 
	
    /**
     * Either branch resumes section_home_view once, and the flag set in onPause is cleared here.
     */
    @Override
    public void onResume(){
		super.onResume();

		try{
			if (section_home_view != null && !is_open_new_activity) {
				section_home_view.onResume();
			}
		}catch (Exception ex){
			LogUtil.printError(ex);
		}

		if(is_open_new_activity){
			is_open_new_activity = false;

			try{
				if (section_home_view != null) {
					section_home_view.onResume();
				}
			}catch (Exception ex){
				LogUtil.printError(ex);
			}
		}
	}

	/**
	 * Returns when the current exam subject and the saved one are both empty or equal; otherwise
	 * it shows a toast describing the current filter and reloads.
	 */
	private void handleResume() {
		String current_value = SettingEntity.loadSettingItem("chinese-english","book","exam-subject");

    	if(TextUtils.isEmpty(exam_subject) && TextUtils.isEmpty(current_value)){
			return;
    	}

    	if(!TextUtils.isEmpty(exam_subject) && !TextUtils.isEmpty(current_value)){
			if(exam_subject.equals(current_value)){
				return;
			}
		}

		if(TextUtils.isEmpty(exam_subject)){
			ToastUtil.show("切换到显示 所有词汇（单词/词组/短语）");
		}else{
			int seq = SPLanguageUtil.analyzeExamSubjectSeq(exam_subject);
			String exam_caption = SPLanguageUtil.chineseNameOfExamSubjectBySeq(seq);
			ToastUtil.show("切换到只显示 " + exam_caption + "考试词汇");
		}

		triggerUpdateUI();
	}

	/**
	 * Lowers open_count, releases this section's map entry and destroys the child views before the
	 * superclass.
	 */
	@Override
    public void onDestroy(){
		try{
			open_count--;

			if(!SPStringUtil.isEmpty(section_id)){
				SPViewUtil.removeFromBookSectionMap(section_id);
			}

			if(web_embedded_view!=null){
				web_embedded_view.onDestroy();
			}
			if(section_home_view!=null){
				section_home_view.onDestroy();
			}

			if(video_list_view!=null){
				video_list_view.onDestroy();
			}
		}catch(Exception ex){
			LogUtil.printError(ex);
		}

        super.onDestroy();
    }

	/**
	 * Full level list used when no oral levels are saved.
	 */
	public static String analyzeOralSetting(){
		String oral_string = "$0;$x;$1;$2;$3;$4;$5;$6";
		
		return oral_string;
	}

	/**
	 * Checked in order: exam setting, teacher setting, missing privilege, empty old value, "口",
	 * and anything else.
	 */
	public static String analyzeOralSettingOldOK(String oral_setting_old) {
		String oral_setting = "";
		
		if(SettingEntity.isExamSetting()){
			oral_setting = "";
		}else if(SettingEntity.isTeacherSetting()){
			oral_setting = "$0;$x;$1;$2";
		}else if(!PrivilegeEntity.isHasBookSectionPrivilege("chinese-english","")){
			oral_setting = "";
		}else if(SPStringUtil.isEmpty(oral_setting_old)){
			oral_setting = "";
		}else if(oral_setting_old.equals("口")){
			oral_setting = "$0;$x;$1;$2;$3";
		}else{
			oral_setting = "$0;$x;$1;$2;$3;$4;$5;$6";
		}
		
		return oral_setting;
	}

	/**
	 * Codes are tested in order and the first match wins, e.g. "$2;$5;" matches the $2 branch; no
	 * match gives "-".
	 */
	public static String analyzeOralLevelUI(String oral) {
		String oral_level_ui = "-";
		
		oral = SPStringUtil.checkNull(oral);
		
		if(oral.contains("$1")||oral.contains("$x")||oral.contains("$0")){
			oral_level_ui = "初级口语";
        }else if(oral.contains("$2")){
        	oral_level_ui = "中级口语";
        }else if(oral.contains("$3")){
        	oral_level_ui = "高级口语";
    	}else if(oral.contains("$4")){
    		oral_level_ui = "-";
    	}else if(oral.contains("$5")){
    		oral_level_ui = "专业级口语";
    	}else{
    		oral_level_ui = "-";
    	}
		
		return oral_level_ui;
	}

	public static String analyzeRangeSetting() {
		String range_setting = "";
		
		return range_setting;
	}

	/**
	 * Returns "all;exam", e.g. "25;10"; the exam part is empty when no exam caption is found,
	 * giving "25;". The entity must be non-null, because countOfAll is called before any check.
	 */
	public static String analyzeStatisticHint(BookSectionEntity section_entity,String section_id, String range_setting, String oral_level, String search_keys) {
		String section_statistic_info = "";

		int all_count = section_entity.countOfAll();

		if (all_count < 0) {
			all_count = 0;
		}

		int search_count = loadSearchCount(section_entity);

		String exam_code = section_entity.exam_subject;
		exam_code = SPStringUtil.checkNull(exam_code);

		String exam_caption = "";
		OutlineBean bean = ExamWordNavigationView.loadExamBean("chinese-english", exam_code);
		if (bean != null) {
			exam_caption = bean.getCaption();
		}

		String exam_count = "";

		int seq = SPLanguageUtil.analyzeExamSubjectSeq(exam_code);
		if (!TextUtils.isEmpty(exam_caption) && section_entity != null) {
			exam_count = section_entity.countOfExam(seq);
			exam_count = SPStringUtil.checkNull(exam_count);
		}

		section_statistic_info = all_count + ";" + exam_count;

		return section_statistic_info;
	}

	/**
	 * Returns 0 before a section is loaded.
	 */
	public int loadExpressionCount() {
		int expression_count = 0;

		if(section_entity!=null){
			expression_count = section_entity.countOfExpression();
		}

		return expression_count;
	}

	/**
	 * Returns 0 when no entity is given.
	 */
	public static int loadSearchCount(BookSectionEntity section_entity) {
		int search_count = 0;

		if(section_entity!=null){
			search_count = section_entity.countOfSearch();
		}

		return search_count;
	}

	@Override
	public void onBookRangeSettingChange(String range_string) {
	}

}
