/*
 * Shows one group of exam words, grouped either by a book story or by a word root, as a list the
 * user quizzes themselves on, with a hint view that adds meanings, autoplay of the words, and
 * stepping between groups. updateActivityUI runs initUI and paramInit on its first call, resets
 * per-group state in statInit, then updateData runs threadUpdateData on a background thread and
 * posts updateUI to the UI thread. threadUpdateData fills shared fields (group_list, group_id,
 * expression_list, the captions and three paragraph lists) in a fixed order, and updateUI hands
 * them to two SectionExamWordListView instances and starts autoplay. Changing group (next, content
 * index) sets group_seq_selected and group_id, then calls updateActivityUI again.
 */
package com.zalrezo.langpool.ui.language.exam.old;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.CommonUnitBean;
import com.zalrezo.langpool.bean.ExpressionBean;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.ExpressionUnitBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.common.StatisticEntity;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.data.language.ExamGroupEntity;
import com.zalrezo.langpool.data.language.ExpressionEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.data.language.WordEntity;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.ToolAreaViewByOdd;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.MainActivity;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.exam.ExpressionHomeActivity;
import com.zalrezo.langpool.ui.language.exam.ExpressionMeaningView;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeActivity;
import com.zalrezo.langpool.ui.language.exam.WordPortraitByGroupView;
import com.zalrezo.langpool.ui.language.oral.old.OralUnitHomeActivity;
import com.zalrezo.langpool.ui.language.tool.ContentIndexView;
import com.zalrezo.langpool.ui.language.tool.SPConfigView;
import com.zalrezo.langpool.ui.language.tool.SPConfigViewToWordGroup;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SectionExamWordListActivity extends BaseActivity {

	/**
	 * Static flag, so it is shared by every instance and must be set before initUI runs. When
	 * true, initUI swaps in the inner top and bottom bars with their own content-list, setting,
	 * next and hint buttons and hides the tool area. The paragraph builders also drop the title
	 * paragraph.
	 */
	public static boolean is_inner_test = false;
	/**
	 * onResume asks both list views to refresh when this is true and then clears it. onPause also
	 * clears it.
	 */
	public static boolean is_change_done = false;

	public Activity activity;

	/**
	 * Each entry is a group text whose part before "#@" is the group id. group_list_init keeps the
	 * list passed in the intent, or null when none was passed. The content index prefers it over a
	 * loaded list.
	 */
	private List<String> group_list, group_list_init;
	private List<String> layout_list;
	/**
	 * expression_list holds the group's words in order, without the blank and "++++" entries, so
	 * an index into it is the expression seq used by clicks, layout tags and audio.
	 */
	private List<String> expression_list, expression_list_by_proir;
	/**
	 * The raw word list of the group: empty entries and entries starting with "++++" mark breaks
	 * between clusters of words and are kept so that cluster numbers can be counted.
	 */
	private List<String> expression_list_with_void;
	private RelativeLayout rl_setting_inner_test, rl_contentlist_inner_test,rl_next_inner_test,rl_hint_inner_test;
	private RelativeLayout rl_top, rl_top_transparent,rl_top_inner;
	private RelativeLayout rl_bottom, rl_bottom_white,rl_bottom_inner,rl_gap_wordonley_innertest;
	private SectionExamWordListView section_word_only_view, section_word_hint_view;
	private LinearLayout ll_hint, ll_next;
	private RelativeLayout rl_tool_area;
	private ToolAreaViewByOdd tool_area_view;
	private ImageView iv_image_bk,iv_next,iv_hint;
	private RelativeLayout rl_image_bk_bottom_inner;
	private View view_bk;
	private ImageView iv_waterprint,iv_waterprint_inner;
	private RelativeLayout rl_more_on_side_container;
	private RelativeLayout bk_content_index,rl_content_index;
	public ContentIndexView content_index_view;
	private RelativeLayout rl_more_on_side;
	private ProgressBar pb_loading;
	
	private boolean is_need_setting;

	private boolean is_content_index_view_visible;
	private AudioManageNewEntity audio_once_entity;
	SPSnapshotView snapshot_view;

	private ExamGroupEntity exam_group_entity;
	private String exam_subject;
	private String chapter_id;
	private String chapter_caption;
	/**
	 * Index into group_list of the shown group, or -1 when there is no group. It also picks the
	 * background image and the "n/total" hint.
	 */
	private int group_seq_selected = -1;
	/**
	 * Subject passed to MaterialEntity when loading the word-group video profiles.
	 */
	public String subject_selected = "chinese-english"; 
	boolean is_config_view_visible;
	SPConfigViewToWordGroup config_view;
	
	private int first_visibleitem_seq_wordlist;
	private int first_visibleitem_seq_wordportraitlist;
	/**
	 * Cluster number given to the words before the first break. threadUpdateData sets it to 1, and
	 * each builder counts up a local copy at every break, so words between two breaks share one
	 * group id.
	 */
	private int cluster_seq_seed;

	public List<ParagraphBean> paragraph_list;
	public List<OutlineBean> profile_list_video;
	private List<OutlineBean> profile_list_wordgroupvideo;

	public List<ParagraphBean> paragraph_list_by_video;
	/**
	 * The list handed to audio_once_entity. makeParagraphListToAutoAudio clears and refills the
	 * same object on every restart of autoplay.
	 */
	private List<ParagraphBean> paragraph_list_auto_audio;
	
	/**
	 * True while the hint view is shown instead of the word-only view. statInit resets it, so each
	 * freshly loaded group opens in the word-only view.
	 */
	private boolean is_show_hint = false;
	private boolean is_hide_english_example = true;
	private boolean is_hide_chinese_example = false;
	private String group_id;
	private String group_text;
	public List<ParagraphBean> paragraph_list_wordonly;
	public List<ParagraphBean> paragraph_list_hint_simple;
	public List<ParagraphBean> paragraph_list_hint_all;
	/**
	 * Paragraph index of the first item autoplay starts from, passed to scrollToParagraph as the
	 * scroll origin.
	 */
	private int first_secrollseq_auto_audio;

	/**
	 * "book" or an empty value means grouping by story; "wordgroup-root" means grouping by word
	 * root.
	 */
	private String source_type = "book";

	/**
	 * Maps a paragraph seq of the audio list (as a string) to the paragraph index in the visible
	 * view's list, so the timer callback can scroll to the word being played.
	 */
	private Map<String,String> seq_map_auto_audio;

	/**
	 * Three captions for the title paragraph: hide for the word-only list, simple for the short
	 * hint list, full for the full hint list.
	 */
	private String group_caption_hide,group_caption_simple,group_caption_full;
	private String section_desc;
	/**
	 * The group's 1-based position, such as "3/12", built by analyzeSeqString.
	 */
	private String seq_hint;

	@Override
	public View initContentView() {
		return View.inflate(this,
				R.layout.section_exam_word_list_activity, null);
	}
	@Override
	public void initData() {
	}
	
	@Override
	public void updateActivityUI() {
		// Exceptions are printed and swallowed, so a failed refresh leaves the previous screen
		// content in place.
		try {

			// The word view is null only before the first call. Later calls, from group switches
			// and config changes, skip initUI and paramInit so the intent's group list and the
			// chosen group index are not reset.
			if( section_word_only_view == null )
			{
				initUI();
				paramInit();
			}

			// Clears captions, scroll positions and the hint flag and stops audio before the new
			// group's lists are built.
			statInit();

			triggerUpdateUI();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initUI() {

		// Guard so the views are looked up and listeners registered once.
		if( section_word_only_view != null )return;

		activity = this;

		iv_image_bk = (ImageView) $(R.id.iv_image_bk);
		rl_image_bk_bottom_inner = (RelativeLayout) $(R.id.rl_image_bk_bottom_inner);
		view_bk = (View) $(R.id.view_bk);

		iv_waterprint = (ImageView) $(R.id.iv_waterprint);
		iv_waterprint_inner = (ImageView) $(R.id.iv_waterprint_inner);

		rl_top = (RelativeLayout) $(R.id.rl_top);
		rl_top_transparent = (RelativeLayout) $(R.id.rl_top_transparent);
		rl_top_inner = (RelativeLayout) $(R.id.rl_top_inner);

		rl_bottom = (RelativeLayout) $(R.id.rl_bottom);
		rl_bottom_white = (RelativeLayout) $(R.id.rl_bottom_white);
		rl_bottom_inner = (RelativeLayout) $(R.id.rl_bottom_inner);
		rl_gap_wordonley_innertest = (RelativeLayout) $(R.id.rl_gap_wordonley_innertest);
		
		rl_contentlist_inner_test = (RelativeLayout) $(R.id.rl_contentlist_inner_test);
		rl_setting_inner_test = (RelativeLayout) $(R.id.rl_setting_inner_test);
		rl_contentlist_inner_test.setOnClickListener(this);
		rl_setting_inner_test.setOnClickListener(this);

		rl_next_inner_test=(RelativeLayout) $(R.id.rl_next_inner_test);
		rl_hint_inner_test=(RelativeLayout) $(R.id.rl_hint_inner_test);
		rl_next_inner_test.setOnClickListener(this);
		rl_hint_inner_test.setOnClickListener(this);

		rl_more_on_side_container = (RelativeLayout) $(R.id.rl_more_on_side_container);

		// Inner-test mode shows the inner bars and their four buttons; the normal mode shows the
		// transparent top and white bottom bars instead. The side "more" container is hidden in
		// both.
		if (is_inner_test) {
			rl_bottom_white.setVisibility(View.GONE);
			rl_bottom_inner.setVisibility(View.VISIBLE);
			rl_top_transparent.setVisibility(View.GONE);
			rl_top_inner.setVisibility(View.VISIBLE);

			rl_image_bk_bottom_inner.setVisibility(View.VISIBLE);
			rl_more_on_side_container.setVisibility(View.GONE);
			rl_gap_wordonley_innertest.setVisibility(View.VISIBLE);
			rl_contentlist_inner_test.setVisibility(View.VISIBLE);
			rl_setting_inner_test.setVisibility(View.VISIBLE);

			rl_next_inner_test.setVisibility(View.VISIBLE);
			rl_hint_inner_test.setVisibility(View.VISIBLE);
		} else {
			rl_bottom_white.setVisibility(View.VISIBLE);
			rl_bottom_inner.setVisibility(View.GONE);
			rl_top_transparent.setVisibility(View.VISIBLE);
			rl_top_inner.setVisibility(View.GONE);

			rl_image_bk_bottom_inner.setVisibility(View.GONE);
			rl_more_on_side_container.setVisibility(View.GONE);
			rl_gap_wordonley_innertest.setVisibility(View.GONE);
			rl_contentlist_inner_test.setVisibility(View.GONE);
			rl_setting_inner_test.setVisibility(View.GONE);

			rl_next_inner_test.setVisibility(View.GONE);
			rl_hint_inner_test.setVisibility(View.GONE);
		}
		updateBrandVisibility();

		// Both lists use the same view class; the first shows the word-only list, the second the
		// hint lists.
		section_word_only_view = (SectionExamWordListView) $(R.id.section_word_list_view);
		section_word_hint_view = (SectionExamWordListView) $(R.id.section_wordportrait_list_view);

		rl_tool_area = (RelativeLayout) $(R.id.rl_tool_area);
		tool_area_view = (ToolAreaViewByOdd) $(R.id.tool_area_view);
		iv_hint = (ImageView) $(R.id.iv_hint);
		iv_hint.setClickable(true);
		iv_hint.setOnClickListener(this);
		iv_next = (ImageView) $(R.id.iv_next);
		iv_next.setClickable(true);
		iv_next.setOnClickListener(this);
		ll_hint = (LinearLayout) $(R.id.ll_hint);
		ll_next = (LinearLayout) $(R.id.ll_next);
		rl_more_on_side = (RelativeLayout) $(R.id.rl_more_on_side);
		rl_more_on_side.setClickable(true);
		rl_more_on_side.setOnClickListener(this);

		// In inner-test mode the tool area and the next button are hidden, because the inner
		// bottom bar carries the hint and next buttons.
		if (is_inner_test) {
			rl_tool_area.setVisibility(View.GONE);
			ll_next.setVisibility(View.GONE);
		}
		else {
			rl_tool_area.setVisibility(View.VISIBLE);
			ll_next.setVisibility(View.VISIBLE);
		}

		// The spinner updateData shows while the background load runs.
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
		
		SPViewUtil.configStatusBar(this);
	}

	/**
	 * Reads the launch parameters. Every string is passed through SPStringUtil.checkNull before
	 * use.
	 */
	private void paramInit() {
		
		Intent intent;
		
		intent = getIntent();
		chapter_id = intent.getStringExtra("chapter");
		chapter_id = SPStringUtil.checkNull(chapter_id);
		source_type = intent.getStringExtra("source_type");
		source_type = SPStringUtil.checkNull(source_type);
		
		// The exam subject comes from the saved setting, not from the intent.
		exam_subject = ExamWordNavigationView.loadExamSubjectSetting();
		exam_subject = SPStringUtil.checkNull(exam_subject);
		
		// When the intent carries a non-empty "string-list", the first group is selected and its
		// id is the text before "#@". Without it group_list stays null, and threadUpdateData later
		// loads all groups and restores the saved choice.
		group_list_init = intent.getStringArrayListExtra("string-list");
		group_list = group_list_init;
		if( group_list == null || group_list.size() == 0 )
		{
			group_seq_selected = -1;
			group_id = "";
		}
		else {
			group_seq_selected = 0;
			group_text = group_list.get(group_seq_selected);
			group_id = SPStringUtil.analyzeFirstStringPart(group_text, "#@");
		}
		
		// -1 marks that no scroll position has been captured yet.
		first_visibleitem_seq_wordlist = -1;
		first_visibleitem_seq_wordportraitlist = -1;
	}
	
	void statInit() {
		
		group_caption_hide = "";
		group_caption_simple = "";
		group_caption_full = "";
		section_desc = "";
		
		first_visibleitem_seq_wordlist = -1;
		first_visibleitem_seq_wordportraitlist = -1;

		is_show_hint = false;
		
		// Stops autoplay of the previous group before its lists are replaced.
		stopAudioPlay();
	}

	private void triggerUpdateUI() {
		try {
			updateData();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs on the UI thread after the background load. It binds the freshly built lists to both
	 * views, shows the word-only view, and starts autoplay from position 0 of that view.
	 */
	private void updateUI() {
		try {
			
			// Registers the group id; prev, next and move handlers and onDestroy remove it again
			// before the id changes or the screen closes.
			SPViewUtil.addToWordGroupMap(group_id);
			updateWordOnlyView();
			updateWordHintView();
			updateToolAreaView();
			updateBKImage();
			
			section_word_only_view.setVisibility(View.VISIBLE);
			section_word_hint_view.setVisibility(View.GONE);
			
			updateAudioOnceManageEntity(section_word_only_view,0);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dims the overlay, then picks one of eight background configs by group index modulo 8. Index
	 * 10 gives 10 % 8 = 2 and loads "pf2.gw"; a negative index, meaning no group, loads "pf0.gw".
	 * Each call falls back to the white background resource.
	 */
	private void updateBKImage() {
		
		updateBkImageAlpha();
		updateBrandVisibility();


		if( group_seq_selected < 0 )
		{
			SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf0.gw",R.mipmap.white_bk);
			return;
		}
		if( group_seq_selected%8 == 0 )
		{
			SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf0.gw",R.mipmap.white_bk);
		}
		else if( group_seq_selected%8 == 1 )
		{
			SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf1.gw",R.mipmap.white_bk);
		}
		else if( group_seq_selected%8 == 2 )
		{
			SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf2.gw",R.mipmap.white_bk);
		}
		else if( group_seq_selected%8 == 3 )
		{
			SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf3.gw",R.mipmap.white_bk);
		}
		else if( group_seq_selected%8 == 4 )
		{
			SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf4.gw",R.mipmap.white_bk);
		}

		else if( group_seq_selected%8 == 5 )
		{
			SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf5.gw", R.mipmap.white_bk);
		}
		else if( group_seq_selected%8 == 6 )
		{
			SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf6.gw",R.mipmap.white_bk);
		}
		else if( group_seq_selected%8 == 7 )
		{
			SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf7.gw",R.mipmap.white_bk);
		}
		else
		{
			SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf0.gw",R.mipmap.white_bk);
		}
	}

	/**
	 * Shows the spinner and loads on a new thread. An exception in the load is only logged, and
	 * the UI update is posted either way, so the spinner is hidden and updateUI draws whatever
	 * lists were built.
	 */
	public void updateData() {
		
		pb_loading.setVisibility(View.VISIBLE);
		
		new Thread() {
			public void run() {
				
				try {
					threadUpdateData();
				} catch (Exception e) {
					LogUtil.printError(e);
				}
				
				// updateUI touches views, so it has to run on the UI thread; the fields it reads
				// were written by the finished background work.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						
						pb_loading.setVisibility(View.GONE);

						updateUI();
					}

				});


			};
		}.start();
	}
	
	/**
	 * Loads everything one group needs, in an order the later steps depend on: group list and id,
	 * word list, captions, layout rows (which also fill expression_list), related videos (which
	 * read expression_list), then the word-only list and both hint lists.
	 */
	private void threadUpdateData() {

		// The entity is created once per activity and reused for later groups.
		if (exam_group_entity == null) {
			exam_group_entity = new ExamGroupEntity();
			exam_group_entity.paramInit(SettingEntity.loadSubject(), exam_subject);
		}

		// group_list is null only when the intent gave none. In that case all groups are loaded
		// and is_need_setting is set, so from then on every load saves the shown group id.
		if( group_list == null )
		{
			is_need_setting = true;
			loadGroupListByStoryOrRoot();
		}

		// With no groups there is nothing to build; the id is cleared and the paragraph lists keep
		// their previous values.
		if( group_list == null || group_list.size() == 0 )
		{
			group_seq_selected = -1;
			group_id = "";
			return;
		}

		// Saves the current group under a key made from the fixed subject, the exam subject and
		// source_type; loadGroupListByStoryOrRoot reads the same key to reopen this group next
		// time.
		if (is_need_setting) {
			SettingEntity.saveSettingItem(
					SettingEntity.settingKeyOfWordGroup("chinese-english", exam_subject,source_type),
					group_id);
		}

		if( group_list != null )
		{
			// Raw list with breaks; story groups are filtered by exam subject inside
			// loadGroupWords.
			expression_list_with_void = loadGroupWords(exam_group_entity, exam_subject, group_id,isGroupByStroy());//这个就是单词列表
		}

		// Captions and seq_hint must be ready before the paragraph builders below copy them into
		// title paragraphs.
		analyzeTitle();

		Random r=new Random();
		cluster_seq_seed = 1;
		
		// A fresh list that analyzeLayoutList fills as a side effect while packing rows.
		expression_list = new ArrayList();
		layout_list = analyzeLayoutList(expression_list_with_void, expression_list,cluster_seq_seed);
		
		analyzeVideoList();
		
		// The multi-word setting chooses rows of several words per paragraph; otherwise each word
		// is its own paragraph.
		if( SPConfigView.isMultiOneline() )
		{
			paragraph_list_wordonly = makeParagraphListWordOnlyWithMultiOneLine(layout_list,profile_list_video,group_caption_hide,seq_hint,source_type,isGroupByStroy(),is_inner_test);
		}
		else
		{
			paragraph_list_wordonly = makeParagraphListWordWithOneOneLine(expression_list_with_void,expression_list,profile_list_video,group_caption_hide,group_caption_simple,seq_hint,source_type,cluster_seq_seed,false,is_inner_test);
		}
		
		
		// Both hint lists are built from the same inputs, so hint and word views agree on
		// expression seqs.
		makeParagraphListHint();
	}
	/**
	 * Loads the story or root group list and selects the group saved under the setting key. With
	 * no saved value the first group is chosen. A saved id found at index 4 selects index 4. A
	 * saved id that is no longer in the list selects the first group and overwrites the saved
	 * value with its id.
	 */
	private void loadGroupListByStoryOrRoot() {

		// Without the entity nothing can be loaded and group_list stays null.
		if (exam_group_entity == null) {
			return ;
		}

		if( isGroupByStroy() )
		{
			group_list = exam_group_entity.myLoadAllGroupListByBook();
		}
		else
		{
			group_list = exam_group_entity.myLoadAllGroupListByRoot();
		}

		if( group_list == null || group_list.size() == 0 )
		{
			group_seq_selected = -1;
			group_id = "";
			return ;
		}

		String key = SettingEntity.settingKeyOfWordGroup("chinese-english", exam_subject,source_type);
		String value = SettingEntity.loadSettingItem(key);
		value = SPStringUtil.checkNull(value);
		if( SPStringUtil.isEmpty(value))
		{
			group_seq_selected = 0;
			group_text = group_list.get(group_seq_selected);
			group_id = SPStringUtil.analyzeFirstStringPart(group_text, "#@");
			return ;
		}

		boolean is_found = false;
		for( int i=0; i<group_list.size(); i++ )
		{
			String story_text = group_list.get(i);
			story_text = SPStringUtil.checkNull(story_text);

			String story_id = SPStringUtil.analyzeFirstStringPart(story_text,"#@");
			if( value.equals(story_id) )
			{
				group_seq_selected = i;
				group_text = story_text;
				group_id = value;
				is_found = true;
				break;
			}
		}
		if( !is_found )
		{
			group_seq_selected = 0;
			group_text = group_list.get(group_seq_selected);
			group_id = SPStringUtil.analyzeFirstStringPart(group_text, "#@");
			SettingEntity.saveSettingItem(key, group_id);
		}
	}
	/**
	 * True for "book" and for an empty source type.
	 */
	private boolean isGroupByStroy()
	{
		return SPStringUtil.isEmpty(source_type) || source_type.equals("book");
	}
	/**
	 * True only for "wordgroup-root". Source types that match neither this nor isGroupByStroy are
	 * handled as plain lists in clickContentIndexView.
	 */
	private boolean isGroupByRoot()
	{
		source_type = SPStringUtil.checkNull(source_type);
		if (source_type.equals("wordgroup-root")) {
			return true;
		}
		return false;
	}
	/**
	 * Returns the group's raw word list, or null without an entity. Story groups are filtered to
	 * the exam subject while keeping blank entries; root groups are returned as loaded.
	 */
	public static List<String> loadGroupWords(ExamGroupEntity exam_group_entity,String exam_subject,String group_id,boolean is_group_by_story){
		if( exam_group_entity == null )return null;

		List<String> list;
		if( is_group_by_story )
		{
			list = exam_group_entity.loadExpressionOnlyListByStory(group_id);
			list = filterExpressionListByExamSubjectWithVoid(list,SettingEntity.loadSubject(),exam_subject);
		}
		else
		{
			list = exam_group_entity.myLoadWordListByRootGroup(group_id);//这是词源词根加载部分
		}

		return list;
	}
	
	/**
	 * Keeps every empty entry so cluster breaks survive, and keeps a word only when ExamEntity
	 * says it belongs to the exam subject. A null source gives null.
	 */
	public static List<String> filterExpressionListByExamSubjectWithVoid(
			List<String> src, String subject, String exam_subject) {
		if( src == null )return null;
		
		List<String> list_result = new ArrayList();
		for( int i=0; i<src.size(); i++ )
		{
			String text = SPStringUtil.checkNull(src.get(i));
			if( SPStringUtil.isEmpty(text) )
			{
				list_result.add(text);
				continue;
			}
			
			if (ExamEntity.isContainInExamSubject(subject, exam_subject, text)) {
				list_result.add(text);
			}
		}
		return list_result;
	}
	
	/**
	 * Packs the words into display rows and copies each word into expression_list. Before a word
	 * is added, the current row is closed when it holds 4 words, when it holds 3 words with more
	 * than 15 characters, or when the new word would push it past 23 characters. Example:
	 * "apple"(5), "banana"(6), "cherry"(6) make 17 characters in 3 words, so "date" starts a new
	 * row. Breaks only raise the cluster number. The seed is a value parameter, so its increments
	 * stay local.
	 */
	public static List<String> analyzeLayoutList(List<String> expression_list_with_void,List<String> expression_list,int cluster_seq_seed) {
		
		if( expression_list_with_void == null || expression_list == null )return null;
		
		List<String> list = new ArrayList();
		String text = "";
		int layout_seq = 0;
		int char_length = 0;
		int expression_seq = 0;
		for(int i=0; i<expression_list_with_void.size(); i++ )
		{
			String one = SPStringUtil.checkNull(expression_list_with_void.get(i));
			if( SPStringUtil.isEmpty(one) || one.startsWith("++++") )
			{
				cluster_seq_seed++;
				continue;
			}

			if( (layout_seq == 3 && char_length > 15)
					|| (layout_seq == 3 && char_length > 15)
					|| layout_seq >= 4 )
			{
				list.add(text);

				text = "";
				layout_seq = 0;
				char_length = 0;
			}
			// The layout_seq > 0 test keeps a single word longer than 23 characters from producing
			// an empty row; it goes alone into a new row instead.
			if( one.length() + char_length > 23 && layout_seq > 0)
			{
				list.add(text);

				text = "";
				layout_seq = 0;
				char_length = 0;
			}

			// each item is written as word#@expression_seq##cluster_seq]]
			String item_text = one + "#@" + expression_seq + "##" + cluster_seq_seed + "]]";
			text += item_text;
			
			// Only the word's own characters count toward the row length, not the tag text.
			char_length += one.length();
			layout_seq++;
			expression_seq++;
			
			// expression_list grows in step with expression_seq, so the seq in each tag is that
			// word's index in expression_list.
			expression_list.add(one);
		}
		
		// Flushes the last, partly filled row.
		if( SPStringUtil.isEmpty(text) == false )
		{
			list.add(text);
		}
		return list;
	}
	
	public static int analyzeExpressionSeq(String text) {
		
		if( SPStringUtil.isEmpty(text) )return -1;
		
		text = SPStringUtil.analyzeFirstStringPart(text,"##");
		text = SPStringUtil.analyzeSecondStringPartWithNull(text, "#@");
		text = text.trim();
		
		return SPStringUtil.toInteger(text);
	}
	
	private List<String> analyzeLayoutListWithNewLineWhenNewTopic() {
		
		if( expression_list_with_void == null )return null;
		
		List<String> list = new ArrayList();
		int cluster_seq = cluster_seq_seed;
		int layout_seq = 0;
		String text = "";
		
		for(int i=0; i<expression_list_with_void.size(); i++ )
		{
			String one = SPStringUtil.checkNull(expression_list_with_void.get(i));
			if( SPStringUtil.isEmpty(one) )
			{
				if( SPStringUtil.isEmpty(text) == false )
				{
					list.add(text);
					text = "";
					layout_seq = 0;
				}
				
				cluster_seq++;
				continue;
			}
			if( layout_seq == 3 )
			{
				if( SPStringUtil.isEmpty(text) == false )
				{
					list.add(text);
					
					text = "";
					layout_seq = 0;
				}
				continue;
			}

			String item_text = one + "#@" + i + "##" + cluster_seq + "]]";
			text += item_text;
			
			layout_seq++;
		}
		
		if( SPStringUtil.isEmpty(text) == false )
		{
			list.add(text);
		}
		
		return list;
	}
	/**
	 * Builds the one-word-per-line list. Outside inner-test mode it starts with a title paragraph
	 * (simple caption in hint mode, hide caption otherwise) followed by the first related video or
	 * a void line. Each word gets seq 0, 1, 2… counting words only, so seq k is the word at
	 * expression_list index k, while its list position is shifted by the leading paragraphs.
	 */
	public static List<ParagraphBean> makeParagraphListWordWithOneOneLine(List<String> expression_list_with_void,List<String> expression_list,List<OutlineBean> profile_list_video,String group_caption_hide,String group_caption_simple,String seq_hint,String source_type,int cluster_seq_seed,boolean is_show_hint,boolean is_inner_test) {
		
		if( expression_list_with_void == null || expression_list == null )return null;
		
		List<ParagraphBean> paragraph_list = new ArrayList();
		
		ParagraphBean paragraph = new ParagraphBean();
		paragraph.setType("section-title");
		if( is_show_hint )
		{
			paragraph.setCaption(group_caption_simple);
		}
		else
		{
			paragraph.setCaption(group_caption_hide);
		}
		paragraph.setTitle("");
		paragraph.setSeq("");
		paragraph.setImageid("");
		paragraph.setBy(source_type);
		paragraph.setSource("wordgroup-home");
		if( is_inner_test == false )
		{
			paragraph_list.add(paragraph);
			
			if (profile_list_video != null
					&& profile_list_video.size() != 0) {//视频的加载
				
				addParagraphListByVideo(paragraph_list,profile_list_video, is_inner_test);

			} else {

				SPLanguageUtil.addVoidLineParagraph(paragraph_list);
			}
		}
		
		int paragraph_seq = 0;
		
		int cluster_seq = cluster_seq_seed;
		
		//添加单词
		for(int i=0; i<expression_list_with_void.size(); i++ )
		{
			String one = SPStringUtil.checkNull(expression_list_with_void.get(i));
			if( SPStringUtil.isEmpty(one) || one.startsWith("++++") )
			{
				cluster_seq++;
				continue;
			}
			
			ParagraphBean p = new ParagraphBean();
			
			// The hint flag changes only the caption and this paragraph type; the word order and
			// seqs stay the same in both lists.
			if( is_show_hint )
			{
				p.setType("expression-with-meaning");
			}
			else
			{
				p.setType("expression-bk");
			}
			
			p.setText(one);
			p.setSeq(paragraph_seq + "");
			paragraph_seq++;
			
			// Words between two breaks share this cluster number as their group id.
			p.setGroupid(cluster_seq + "");
			
			// The frequency uses the saved exam subject setting, read again for every word.
			String frequency = ExamEntity.loadWordFrequency("chinese-english", ExamWordNavigationView.loadExamSubjectSetting(), one);
			p.setFrequency(frequency);
			
			p.setExpressionkey(one);
			
			paragraph_list.add(p);
		}

		{
			SPLanguageUtil.addVoidParagraph(paragraph_list);
			SPLanguageUtil.addVoidParagraph(paragraph_list);
			SPLanguageUtil.addVoidParagraph(paragraph_list);
			SPLanguageUtil.addVoidParagraph(paragraph_list);
			SPLanguageUtil.addVoidParagraph(paragraph_list);
		}
		return paragraph_list;
	}
	public static List<ParagraphBean> makeParagraphListWordOnlyWithMultiOneLine(List<String> layout_list,List<OutlineBean> profile_list_video,String group_caption_hide,String seq_hint,String source_type,boolean is_group_by_story,boolean is_inner_test) {
		
		if( layout_list == null )return null;
		
		List<ParagraphBean> paragraph_list = new ArrayList();
		
		ParagraphBean paragraph = new ParagraphBean();
		paragraph.setType("section-title");
		paragraph.setCaption(group_caption_hide);
		paragraph.setTitle("");
		paragraph.setSeq("");
		paragraph.setImageid("");
		paragraph.setBy(source_type);
		paragraph.setSource("wordgroup-home");

		if( is_inner_test == false )
		{
			paragraph_list.add(paragraph);
		}
		
		// addParagraphListByVideo adds nothing in inner-test mode, so there only the void line
		// case adds a paragraph.
		if (profile_list_video != null
				&& profile_list_video.size() != 0) {
			
			addParagraphListByVideo(paragraph_list,profile_list_video, is_inner_test);
		} else {
			SPLanguageUtil.addVoidLineParagraph(paragraph_list);
		}
		
		for(int i=0; i<layout_list.size(); i++ )
		{
			String text = SPStringUtil.checkNull(layout_list.get(i));

			ParagraphBean p = new ParagraphBean();
			p.setType("expression-multi");
			p.setText(text);

			paragraph_list.add(p);
		}
		
		{
			SPLanguageUtil.addVoidParagraph(paragraph_list);
			SPLanguageUtil.addVoidParagraph(paragraph_list);
			SPLanguageUtil.addVoidParagraph(paragraph_list);
			SPLanguageUtil.addVoidParagraph(paragraph_list);
			SPLanguageUtil.addVoidParagraph(paragraph_list);
		}
		return paragraph_list;
	}
	/**
	 * Stores the related videos for the current group; this needs expression_list already filled.
	 */
	private void analyzeVideoList() {
		
		profile_list_video = analyzeRelatedVideoList();
	}
	/**
	 * Collects the group id and every word as keys and returns the video profiles matching any of
	 * them. The full profile list is loaded on first use and cached for later groups. Returns null
	 * when there is no group id, no word list or no profile.
	 */
	public List<OutlineBean> analyzeRelatedVideoList() {
		
		if( SPStringUtil.isEmpty(group_id) || expression_list == null )return null;
		
		List<String> related_key_list = new ArrayList();
		if( SPStringUtil.isEmpty(group_id) == false )
		{
			related_key_list.add(group_id);
		}
		for(int i=0; i<expression_list.size(); i++ )
		{
			String key = expression_list.get(i);
			if( SPStringUtil.isEmpty(key) )continue;
			
			related_key_list.add(key);
		}
		
		if (profile_list_wordgroupvideo == null) {
			
			profile_list_wordgroupvideo = MaterialEntity.loadMaterialProfileList(subject_selected, "wgvideo", "all");
		}
		if( profile_list_wordgroupvideo == null || profile_list_wordgroupvideo.size() == 0 )return null;
		
		return analyzeRelatedVideoListInProfile(related_key_list,profile_list_wordgroupvideo);
	}
	/**
	 * Keeps the profiles whose key is among the related keys, in profile order. A repeated weburl
	 * is skipped, so two matching profiles with the same address keep only the first. A stat
	 * containing "wordgroupbook" clears the key in the copy. Returns new OutlineBean copies, or
	 * null when an input is null or the key map cannot be built.
	 */
	public static List<OutlineBean> analyzeRelatedVideoListInProfile(List<String> related_key_list, List<OutlineBean> profile_list_wordgroupvideo) {
		
		if( related_key_list == null || profile_list_wordgroupvideo == null )return null;
		
		List<OutlineBean> outline_list = new ArrayList();
		
		Map<String, String> related_key_map = SPStringUtil.StringListToMap(related_key_list);
		if( related_key_map == null )return null;
		
		// one entry per distinct weburl
		Map<String, String> weburl_map = new HashMap();
		
		for( int i=0; i<profile_list_wordgroupvideo.size(); i++ )
		{
			OutlineBean one = profile_list_wordgroupvideo.get(i);
			if( one == null )continue;
			
			String key = one.key;
			key = SPStringUtil.checkNull(key);
			if( related_key_map.get(key) == null )
			{
				continue;
			}
			
			String weburl = one.weburl;
			weburl = SPStringUtil.checkNull(weburl);
			if( weburl_map.get(weburl) != null )
			{
				continue;
			}
			weburl_map.put(weburl, "");

			String stat = one.stat;
			stat = SPStringUtil.checkNull(stat);
			if( stat.contains("wordgroupbook") )
			{
				key = "";
			}
			
			OutlineBean outline = new OutlineBean();
			outline.key = key;
			outline.weburl = weburl;
			outline.stat = stat;
			outline.id = SPStringUtil.checkNull(one.id);
			
			outline_list.add(outline);
		}
		
		return outline_list;
	}
	
	
	
	private void makeParagraphListWordOnlyOld() {
		
		if( expression_list_with_void == null )return;
		
		paragraph_list_wordonly = new ArrayList();
		expression_list_by_proir = new ArrayList();
		
		SPLanguageUtil.addVoidLineParagraph(paragraph_list_wordonly);
		
		{
			ParagraphBean paragraph = new ParagraphBean();
			paragraph.setType("section-title");
			paragraph.setCaption(group_caption_hide);
			paragraph.setTitle("");
			paragraph.setImageid("");
			paragraph.setSource("wordgroup-home");
			
			paragraph_list_wordonly.add(paragraph);
			
			SPLanguageUtil.addVoidLineParagraph(paragraph_list_wordonly);
		}
		
		
		Map<String, String> meaning_map = new HashMap();
		
		int paragraph_seq = 0;
		for(int i=0; i<expression_list_with_void.size(); i++ )
		{
			String one = SPStringUtil.checkNull(expression_list_with_void.get(i));
			if( SPStringUtil.isEmpty(one) || one.startsWith("++++") )continue;
			
			if( one.contains("##") )
			{
				one = SPStringUtil.analyzeFirstStringPart(one, "##");
			}
			
			ParagraphBean p = new ParagraphBean();
			p.setType("expression");
			p.setText(one);
			p.setExpressionkey(one);
			
			boolean is_done = StatisticEntity.isDone("chinese-english", "expression", one);
			if( is_done )
			{
				p.setDone("done");
			}
			else
			{
				p.setDone("");
			}
			
			String frequency = ExamEntity.loadWordFrequency("chinese-english", exam_subject, one);
			p.setFrequency(frequency);
			p.setSeq(paragraph_seq + "");
			paragraph_seq++;
			
			paragraph_list_wordonly.add(p);
		}
		
		analyzeWordByPriorityUnknown(paragraph_list_wordonly,expression_list_by_proir);
		
		SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_wordonly);
		
		ParagraphAreaView.checkParagraphListType(paragraph_list_wordonly);
		SPLanguageUtil.addVoidParagraph(paragraph_list_wordonly);
	}
	/**
	 * The simple hint list reuses the one-word builder with hint on. The full list comes from the
	 * story paragraphs, or is built word by word for root groups.
	 */
	private void makeParagraphListHint() {
		
		if( isGroupByStroy() )
		{
			paragraph_list_hint_simple = makeParagraphListWordWithOneOneLine(expression_list_with_void, expression_list,profile_list_video, group_caption_hide, group_caption_simple,seq_hint,source_type,cluster_seq_seed,true,is_inner_test);
			paragraph_list_hint_all = makeParagraphListHintByStory(exam_group_entity,profile_list_video,group_id,group_caption_full,seq_hint,cluster_seq_seed,exam_subject,source_type);
		}
		else
		{
			paragraph_list_hint_simple = makeParagraphListWordWithOneOneLine(expression_list_with_void, expression_list,profile_list_video, group_caption_hide, group_caption_simple,seq_hint,source_type,cluster_seq_seed,true,is_inner_test);
			paragraph_list_hint_all = makeParagraphListHintByRoot();
		}
	}
	/**
	 * Builds the full hint list of a story group from the story's own paragraphs. Each "plain"
	 * paragraph becomes an empty plain paragraph and starts a new cluster. Each word paragraph
	 * becomes an "expression-portrait" with meaning, frequency, memory texts and the story
	 * sentence as example. Its seq counts only the kept words, and the hint view's click handler
	 * uses that seq as the expression_list index.
	 */
	public static List<ParagraphBean> makeParagraphListHintByStory(ExamGroupEntity exam_group_entity,List<OutlineBean> profile_list_video,String group_id,String group_caption_full,String seq_hint,int cluster_seq_seed,String exam_subject,String source_type) {
		
		List<ParagraphBean> paragraph_list = new ArrayList();
		
		// Inner-test mode here comes from the saved setting rather than the static is_inner_test
		// flag.
		boolean is_inner = SettingEntity.isInnerTestWordGroup();
		
		ParagraphBean paragraph = new ParagraphBean();
		paragraph.setType("section-title");
		paragraph.setCaption(group_caption_full);
		paragraph.setTitle("");
		paragraph.setSeq("");
		paragraph.setImageid("");
		paragraph.setBy(source_type);
		paragraph.setSource("wordgroup-home");
		
		if( is_inner == false )
		paragraph_list.add(paragraph);

		if (profile_list_video != null
				&& profile_list_video.size() != 0) {

			addParagraphListByVideo(paragraph_list,profile_list_video, is_inner);
		} else {
			SPLanguageUtil.addVoidLineParagraph(paragraph_list);
		}
		
		// Lets callers without an entity use this method; the entity is built here for the saved
		// subject.
		if( exam_group_entity == null )
		{
			exam_group_entity = new ExamGroupEntity();
			exam_group_entity.paramInit(SettingEntity.loadSubject(),exam_subject);
		}
		List<ParagraphBean> story_list = exam_group_entity.loadParagraphList(group_id);
		// Without story paragraphs the method returns null, dropping the title already built.
		if( story_list == null )return null;
		
		int expression_seq_by_story = 0;
		for(int i=0; i<story_list.size(); i++ )
		{
			ParagraphBean story_paragraph = story_list.get(i);
			if( story_paragraph == null )continue;
			
			ParagraphBean p = new ParagraphBean();
			String type = SPStringUtil.checkNull(story_paragraph.getType());
			if( type.equals("plain") )
			{
				p.setType("plain");
				p.setText("");
				paragraph_list.add(p);
				
				cluster_seq_seed++;
			}
			else if( type.equals("expression-unit") || type.equals("expression-portrait") )
			{
				p.setType("expression-portrait");

				String expression_key = story_paragraph.getObjectid();
				expression_key = SPStringUtil.checkNull(expression_key);
				// The word key is the object id's part before "#@". Keys that are empty or outside
				// the exam subject are skipped without taking a seq.
				expression_key = SPStringUtil.analyzeFirstStringPart(expression_key, "#@");
				expression_key = expression_key.trim();
				if( SPStringUtil.isEmpty(expression_key) )continue;

				if( ExamEntity.isContainInExamSubject(SettingEntity.loadSubject(), exam_subject, expression_key) == false )continue;

				p.setExpressionkey(expression_key);

				p.setVoice(SPStringUtil.checkNull(story_paragraph.getVoice()));

				String meaning_text = (story_paragraph.getMeaning());
				meaning_text = SPStringUtil.checkNull(meaning_text);
				// Removes the fixed labels listed here from the meaning and shortens two fixed
				// meanings, then passes the result through analyzeMeaningTextWithAllAndNoFrequecy.
				meaning_text = meaning_text.replace("（5星高频）", "");
				meaning_text = meaning_text.replace("（4星高频）", "");
				meaning_text = meaning_text.replace("（3星高频）", "");
				meaning_text = meaning_text.replace("（2星高频）", "");
				meaning_text = meaning_text.replace("（1星高频）", "");
				meaning_text = meaning_text.replace("（低频）", "");
				meaning_text = meaning_text.replace("n.公司,商号", "n.公司");
				meaning_text = meaning_text.replace("连(队),(一)群,队,伙", "连(队),(一)群,队");
				meaning_text = WordPortraitByGroupView.analyzeMeaningTextWithAllAndNoFrequecy(meaning_text,"chinese-english", exam_subject, expression_key);
				p.setMeaning(meaning_text);

				String frequency = ExamEntity.loadWordFrequency("chinese-english", exam_subject, expression_key);
				if( SPStringUtil.isEmpty(frequency) == false )
				{
					p.setFrequency(frequency);
				}

				// text2 carries the root memory text and text1 the normal memory text; each is set
				// only when non-empty.
				String root_memory = exam_group_entity.myLoadRootMemoryText(expression_key);
				if( SPStringUtil.isEmpty(root_memory) == false )
				{
					p.setText2(root_memory);
				}

				String normal_memory = exam_group_entity.myLoadNoralMemoryText(expression_key);
				if( SPStringUtil.isEmpty(normal_memory) == false )
				{
					p.setText1(normal_memory);
				}

				String example_text = story_paragraph.getText();
				example_text = SPStringUtil.checkNull(example_text);
				p.setText(example_text);

				p.setSeq(expression_seq_by_story + "");
				expression_seq_by_story++;
				
				// The cluster seed is a value parameter, so the increments done at plain
				// paragraphs affect only this list.
				p.setGroupid(cluster_seq_seed + "");
				
				paragraph_list.add(p);
			}
		}
		
		{
			SPLanguageUtil.addVoidParagraph(paragraph_list);
		}
		
		return paragraph_list;
	}
	/**
	 * Adds a web video paragraph for the first profile only, and only outside inner-test mode. A
	 * null first profile is replaced by an empty one, whose empty weburl then adds nothing.
	 */
	public static void addParagraphListByVideo(List<ParagraphBean> paragraph_list,List<OutlineBean> profile_list_video,boolean is_inner) {
		if(paragraph_list == null || profile_list_video == null || profile_list_video.size() == 0 )return ;
		
		if( is_inner == false && profile_list_video != null && profile_list_video.size() > 0 )
		{
			OutlineBean outline = profile_list_video.get(0);
			if( outline == null )
			{
				outline = new OutlineBean();
			}
			
			String weburl = outline.getWeburl();
			weburl = SPStringUtil.checkNull(weburl);
			if( SPStringUtil.isEmpty(weburl) == false )
			{
				SPLanguageUtil.addWebVideoMaskParagraph(paragraph_list,weburl.trim(), SPStringUtil.checkNull(outline.getCaption()), SPStringUtil.checkNull(outline.getDesc()), SPStringUtil.checkNull(outline.getStat()));
			}
		}
	}
	
	/**
	 * Builds the full hint list of a root group. The title carries seq_hint and a "smallfont" stat
	 * and is added even in inner-test mode. Each break adds a void line and starts a new cluster.
	 * Each word becomes a portrait paragraph holding only its key (the part before "#@"), seq and
	 * group id. It skips the same entries analyzeLayoutList skips, so seq k matches
	 * expression_list index k.
	 */
	public List<ParagraphBean> makeParagraphListHintByRoot() {
		
		if( expression_list_with_void == null )return null;
		
		List<ParagraphBean> paragraph_list = new ArrayList();
		
		boolean is_inner_test = SettingEntity.isInnerTestWordGroup();
		
		ParagraphBean paragraph = new ParagraphBean();
		paragraph.setType("section-title");
		paragraph.setCaption(group_caption_full);
		paragraph.setTitle("");
		paragraph.setSeq(seq_hint);
		paragraph.setImageid("");
		paragraph.setBy(source_type);
		paragraph.setStat("smallfont");
		paragraph.setSource("wordgroup-home");
		
		paragraph_list.add(paragraph);
		
		if( exam_group_entity == null )
		{
			exam_group_entity = new ExamGroupEntity();
			exam_group_entity.paramInit(SettingEntity.loadSubject(),exam_subject);
		}
		
		int cluster_seq_by_root = cluster_seq_seed;
		int expression_seq_by_root = 0;
		for(int i=0; i<expression_list_with_void.size(); i++ )
		{
			String one = SPStringUtil.checkNull(expression_list_with_void.get(i));
			if( SPStringUtil.isEmpty(one) || one.startsWith("++++") )
			{
				SPLanguageUtil.addVoidLineParagraph(paragraph_list);
				
				cluster_seq_by_root++;
				continue;
			}

			String word = SPStringUtil.analyzeFirstStringPart(one, "#@");
			word = word.trim();
			
			ParagraphBean p = new ParagraphBean();
			p.setType("expression-portrait");
			p.setSeq(expression_seq_by_root + "");//按序增长
			expression_seq_by_root++;
			p.setGroupid(cluster_seq_by_root + "");
			p.setExpressionkey(word);
			
			
			paragraph_list.add(p);
		}
		
		{
			SPLanguageUtil.addVoidParagraph(paragraph_list);
		}
		
		return paragraph_list;
	}
	/**
	 * Fills a portrait paragraph with voice, meaning, memory texts, frequency and an example for
	 * the given group. The meaning follows the exam policy and falls back to WordEntity.loadCCToEE
	 * when empty. Voice, memory texts, frequency and example are set only when non-empty. A null
	 * entity or paragraph, or an empty key, leaves the paragraph unchanged.
	 */
	public static void analyzeExpressionPortrait(ExamGroupEntity exam_group_entity,String exam_subject,String group_id,String expression_key,ParagraphBean p) {
		
		if( exam_group_entity == null || p == null )return;
		if( SPStringUtil.isEmpty(expression_key) )return;
		
		expression_key = SPStringUtil.checkNull(expression_key);
		ExpressionEntity expression_entity = new ExpressionEntity();
		ExpressionBean expression = expression_entity.loadExpressionBean(expression_key);
		
		String voice = "";
		if( expression != null )
		{
			expression.setKey(expression_key);
			voice = ExpressionMeaningView.getVoiceByExpressionBean(expression);
			voice = SPStringUtil.checkNull(voice);
		}
		if( SPStringUtil.isEmpty(voice) == false )
		{
			p.setVoice(voice);
		}
		
		String meaning = ExpressionMeaningView.getExamMeaningByPolicy("", expression, exam_subject);
		if( SPStringUtil.isEmpty(meaning) )
		{
			meaning = WordEntity.loadCCToEE("chinese-english", expression_key);
		}
		meaning = SPStringUtil.checkNull(meaning);
		p.setMeaning(meaning);
		
		String root_memory = exam_group_entity.myLoadRootMemoryText(expression_key);
		if( SPStringUtil.isEmpty(root_memory) == false )
		{
			p.setText2(root_memory);
		}
		
		String normal_memory = exam_group_entity.myLoadNoralMemoryText(expression_key);
		if( SPStringUtil.isEmpty(normal_memory) == false )
		{
			p.setText1(normal_memory);
		}

		String frequency = ExamEntity.loadWordFrequency(SettingEntity.loadSubject(), exam_subject, expression_key);
		if( SPStringUtil.isEmpty(frequency) == false )
		{
			p.setFrequency(frequency);
		}

		String example = ExpressionMeaningView.getOneMaxExampleInSection(expression, group_id);
		if( SPStringUtil.isEmpty(example) == false )
		{
			p.setText(example);
		}
		
		if( SPStringUtil.isEmpty(meaning) )
		{
			
		}
	}
	
	
	/**
	 * Turns the "expression" paragraphs of paragraph_list into "expression-with-more" items
	 * numbered 0, 1, 2…, copying key, done state and frequency. Each item, with its voice when one
	 * is found, is then appended to paragraph_list_wordwithmore, followed by its detail
	 * paragraphs. Any null list returns without changes.
	 */
	public static void makeParagraphListMoreOld(String exam_subject,ExamGroupEntity exam_group_entity,String group_id,List<ParagraphBean> paragraph_list, List<ParagraphBean> paragraph_list_wordonly, List<ParagraphBean> paragraph_list_wordwithmore) {
		if (paragraph_list == null || paragraph_list_wordonly == null || paragraph_list_wordwithmore == null) {
			return ;
		}
		
		List<ParagraphBean> list = new ArrayList();
		Map<String, String> meaning_map = new HashMap();
		
		int paragraph_seq = 0;
		for(int i=0; i<paragraph_list.size(); i++ )
		{
			ParagraphBean p = paragraph_list.get(i);
			if( p == null )continue;
			
			String type = SPStringUtil.checkNull(p.getType());
			if( type.equals("expression") == false )continue;
			
			ParagraphBean p_item = new ParagraphBean();
			p_item.setType("expression-with-more");
			p_item.setText(SPStringUtil.checkNull(p.getExpressionkey()));
			p_item.setExpressionkey(SPStringUtil.checkNull(p.getExpressionkey()));
			p_item.setDone(SPStringUtil.checkNull(p.getDone()));
			p_item.setFrequency(SPStringUtil.checkNull(p.getFrequency()));

			p_item.setSeq(paragraph_seq + "");
			paragraph_seq++;

			list.add(p_item);
		}
		
		for(int i=0; i<list.size(); i++ )
		{
			ParagraphBean p_item = list.get(i);
			String expression_key = p_item.getExpressionkey();
			
			
			ExpressionEntity expression_entity = new ExpressionEntity();
			ExpressionBean expression = expression_entity.loadExpressionBean(expression_key);

			String voice = "";
			if( expression != null )
			{
				expression.setKey(expression_key);
				voice = ExpressionMeaningView.getVoiceByExpressionBean(expression);
				voice = SPStringUtil.checkNull(voice);
			}
			if( SPStringUtil.isEmpty(voice) == false )
			{
				p_item.setVoice(voice);
			}
			
			paragraph_list_wordwithmore.add(p_item);
			makeParagraphListByExpressionOutlineOld(paragraph_list_wordwithmore,expression,expression_key,group_id,exam_group_entity,exam_subject);
		}

	}
	/**
	 * Appends detail paragraphs for one word: its exam meaning with frequency, the memory part of
	 * its introduction, its root memory (group id holding the root ids), then meaning lines
	 * filtered to the group. Returns early when the bean has neither meaning nor unit list.
	 */
	private static void makeParagraphListByExpressionOutlineOld(List<ParagraphBean> paragraph_list_wordwithmore,ExpressionBean expression, String expression_key, String group_id,ExamGroupEntity exam_group_entity, String exam_subject) {
		
		if( paragraph_list_wordwithmore == null || expression == null || SPStringUtil.isEmpty(expression_key) )return ;
		
		CommonUnitBean introduction_unit = ExpressionHomeActivity.analyzeIntroduction(expression_key);
		
		List memory_list = null;
		if (introduction_unit != null) {
			memory_list = introduction_unit.getMemory();
		}
		
		if( SPStringUtil.isEmpty(expression.meaning) && expression.getUnitList() == null )return ;
		
		List<ExpressionUnitBean> unit_list = new ArrayList();
		
		if( expression != null && expression.getUnitList() != null )
		{
			unit_list = ExpressionMeaningView.filterExpressionUnit(expression, group_id);
		}
		
		


		String text = ExpressionMeaningView.getExamMeaningWithFrequency(expression, exam_subject, false);
		text = SPStringUtil.checkNull(text);
		if( SPStringUtil.isEmpty(text) == false )
		{
			ParagraphBean p = new ParagraphBean();
			p.setType("plain-frame");
			p.setText(text);
			p.setFormat("tight");
			
			paragraph_list_wordwithmore.add(p);
			
		}
		
		OralUnitHomeActivity.addParagraphByMemoryPartWithNull(paragraph_list_wordwithmore, "", memory_list,"",true);
		
		
		if( exam_group_entity != null )
		{
			String root_memory = exam_group_entity.myLoadRootMemoryText(expression_key);
			String root_id_list = exam_group_entity.myLoadWordRootIDs(expression_key);
			if( SPStringUtil.isEmpty(root_memory) == false )
			{
				ParagraphBean p = new ParagraphBean();
				p.setType("plain-frame");
				p.setText(root_memory);
				p.setFormat("tight");
				p.setGroupid(root_id_list);
				
				paragraph_list_wordwithmore.add(p);
			}
			
		}
		
		
		
		ExpressionMeaningView.addMeaningColorLinesParagraph(unit_list, paragraph_list_wordwithmore, null);
		
	}

	
	/**
	 * Reorders the "expression" paragraphs' keys so study starts at the first word not yet done.
	 * Done words before it go to expression_list_prior; that word and everything after it keep
	 * their order in the output. Example: done A, done B, new C, done D put C and D in the output
	 * and A and B in the prefix list, which is passed to MyUtil.copyStringList with the output
	 * list.
	 */
	public static void analyzeWordByPriorityUnknown(
			List<ParagraphBean> paragraph_list_wordonly,
			List<String> expression_list_by_proir) {
		
		if( paragraph_list_wordonly == null || expression_list_by_proir == null )return ;
		
		List<String> expression_list_prior = new ArrayList();
		List<String> expression_list_done = new ArrayList();
		
		boolean is_checked1 = false;
		for(int i=0; i<paragraph_list_wordonly.size(); i++ )
		{
			ParagraphBean p = paragraph_list_wordonly.get(i);
			if( p == null )continue;
			
			if( SPStringUtil.checkNull(p.getType()).equals("expression") == false )continue;
			
			String key = SPStringUtil.checkNull(p.getExpressionkey());
			if( SPStringUtil.checkNull(p.getDone()).equals("done") )
			{
				if( is_checked1 )
				{
					expression_list_by_proir.add(key);
				}
				else
				{
					expression_list_prior.add(key);
				}
			}
			else
			{
				expression_list_by_proir.add(key);
				
				if(is_checked1 == false )
				{
					is_checked1 = true;
				}
			}
		}
		
		MyUtil.copyStringList(expression_list_by_proir, expression_list_prior);
	}
	
	/**
	 * Same split as analyzeWordByPriorityUnknown, but over plain keys with done state read from
	 * StatisticEntity for the saved subject; empty keys are skipped.
	 */
	public static void analyzeExpListByPriorityUnknown(
			List<String> expression_list, List<String> expression_list_by_priority) {
		
		if( expression_list == null || expression_list_by_priority == null )return;
		
		List<String> expression_list_done = new ArrayList();
		List<String> expression_list_unknown = new ArrayList();
		
		boolean is_checked2 = false;
		for(int i=0; i<expression_list.size(); i++ )
		{
			String key = SPStringUtil.checkNull(expression_list.get(i));
			if( SPStringUtil.isEmpty(key) )continue;
			
			String subject = SettingEntity.loadSubject();
			boolean is_done = StatisticEntity.isDone(subject, "expression", key);
			if( is_done )
			{
				if( is_checked2 )
				{
					expression_list_by_priority.add(key);
				}
				else
				{
					expression_list_done.add(key);
				}
			}
			else
			{
				expression_list_by_priority.add(key);
				
				if(is_checked2 == false )
				{
					is_checked2 = true;
				}
			}
		}
		
		MyUtil.copyStringList(expression_list_by_priority, expression_list_done);
	}
	
	/**
	 * Builds seq_hint and the three captions. For story groups the unit text joins the exam
	 * subject name and seq_hint in full-width parentheses, for example a name S and "2/5" give "（S
	 * 2/5）". The hide caption is a fixed prefix plus that text, the simple one the group id plus
	 * it, and the full one adds "#@" and the story text when present. Root groups build captions
	 * from the adjusted root caption and the root's explanation.
	 */
	private void analyzeTitle() {

		if( exam_group_entity == null )return;

		if( isGroupByStroy() )
		{
			seq_hint = analyzeSeqString();
			String story_desc = exam_group_entity.loadStroyDesc(group_text);
			story_desc = SPStringUtil.checkNull(story_desc);
			
			String exam_subject_chinese = SPLanguageUtil.ChineseNameOfExamSubject(exam_subject);
			
			String unit_desc;
			if( SPStringUtil.isEmpty(exam_subject_chinese) )
			{
				if( SPStringUtil.isEmpty(seq_hint) )
				{
					unit_desc = "";
				}
				else
				{
					unit_desc = "（" + seq_hint + "）";
				}
			}
			else
			{
				if( SPStringUtil.isEmpty(seq_hint) )
				{
					unit_desc = "（" + exam_subject_chinese + "）";
				}
				else
				{
					unit_desc = "（" + exam_subject_chinese + " " + seq_hint + "）";
				}
			}
			group_caption_hide = "小伙伴词" + unit_desc;
			group_caption_simple = group_id + unit_desc;
			if( SPStringUtil.isEmpty(story_desc) )
			{
				group_caption_full = group_id + unit_desc ;
			}
			else
			{
				group_caption_full = group_id + unit_desc + "#@" + "小故事：" + story_desc;
			}
		}
		else
		{
			String explanation = exam_group_entity.myLoadRootExplanation(group_id);
			explanation = SPStringUtil.checkNull(explanation);

			seq_hint = analyzeSeqString();
			
			// A fixed explanation replaces the loaded one for the group "firm".
			if(group_id.equals("firm"))
			{
				explanation = "坚定/坚固";
			}

			if( group_id.startsWith("-") )
			{
			}
			else if( group_id.endsWith("-") )
			{
			}
			
			String unit_desc = "";
			if( SPStringUtil.isEmpty(seq_hint) == false )
			{
				unit_desc = "（" + seq_hint + "）";
			}
			
			String group_id_chinese = WordGroupHomeActivity.adjustWordRootCaption(group_id);
			
			group_caption_hide = group_id_chinese + " " + "词源词根" + unit_desc;
			group_caption_simple = group_id_chinese + " " + "常表示" + "\"" + explanation + "\"" + unit_desc;
			group_caption_full = group_id_chinese + " " + "常表示" + "\"" + explanation + "\"" + unit_desc;
			
		}

	}
	private void analyzeTitleWhenSectionList() {
		
		if( group_id == null || group_id.length() < 6 )return ;
		
		chapter_id = group_id.substring(0, 2);
		chapter_caption = BookIndexLibrary.captionOfChapter(chapter_id);
		chapter_caption = SPStringUtil.checkNull(chapter_caption);
		if( chapter_caption.contains(" ") )
		{
			chapter_caption = SPStringUtil.analyzeSecondStringPart(chapter_caption, " ");
		}
		
		seq_hint = analyzeSeqString();
		
		String section_caption = BookIndexLibrary.captionOfSection(group_id);
		section_caption = SPStringUtil.analyzeSecondStringPart(section_caption, " ");
		group_caption_full = SPStringUtil.analyzeFirstStringPart(section_caption, "：") + "/...";
		group_caption_hide = SPLanguageUtil.uiIDOfSectionID(group_id);
	}
	/**
	 * Returns the 1-based position over the group count, such as index 2 of 7 giving "3/7", or
	 * "0/0" when there is no group.
	 */
	private String analyzeSeqString() {

		if( group_list == null || group_list.size() == 0 )
		{
			return "0/0";
		}
		else if( group_list.size() == 1 )
		{
			return "1/1";
		}
		else
		{
			return (group_seq_selected + 1) + "/" + group_list.size();
		}
	}
	/**
	 * Marks every word of the group done, then moves on; on the last group nextHandle finishes the
	 * screen.
	 */
	private void clickAllKnown() {

		markAllDone();
		nextHandle();
	}
	/**
	 * Collects only words not yet done; when there are any, the subject is flagged for upload and
	 * the words are marked in one batch. With no word list, or all words done, nothing is written.
	 */
	private void markAllDone() {

		if( expression_list == null )return;

		List<String> list = new ArrayList();
		for(int i=0; i<expression_list.size(); i++ )
		{
			String key = SPStringUtil.checkNull(expression_list.get(i));
			boolean is_done = StatisticEntity.isDone("chinese-english", "expression", key);
			if( is_done )
			{
			}
			else
			{
				list.add(key);
			}
		}

		if( list.size() > 0 )
		{
			SettingEntity.setIsNeedUploadUserData(SettingEntity.loadSubject(), true);
			StatisticEntity.markDoneBatch("chinese-english", list);
		}
	}

	/**
	 * Restarts autoplay of the words shown in current_view, starting near list position
	 * current_seq. It returns without playing when autoplay is off for word groups or the full
	 * hint list is empty, even for the word-only view. The audio entity is created once; later
	 * calls stop its download and playback and reset it before the new list is attached.
	 */
	public void updateAudioOnceManageEntity(SectionExamWordListView current_view,int current_seq) {
		
		if( current_view == null )return;
		
		if( SPConfigView.isAutoPlay("wordgroup-home") == false )return;
		
		if(expression_list == null || paragraph_list_hint_all == null || paragraph_list_hint_all.size() == 0)return;
		
		if(audio_once_entity == null)
		{
			audio_once_entity = new AudioManageNewEntity();
			audio_once_entity.parent_activity = this;
		}
		else
		{
			audio_once_entity.stopDownload();
			audio_once_entity.stopAudioPlay();

			audio_once_entity.statInit();
		}
		
		audio_once_entity.is_audio_sample = false;
		// The listener is replaced on every restart; only the timer callback acts.
		audio_once_entity.setMyListener(new AudioManageNewEntity.onMyListener() {
			@Override
			public void onFailureDownloadOneAudioFile(int paragraph_seq) {
			}
			@Override
			public void onFinishDownloadOneAudioFile(int paragraph_seq) {
			}

			@Override
			public void onStartDownloadOneAudioFile(int paragraph_seq) {
			}
			@Override
			public void onTimerHandler(int paragraph_seq) {

				// paragraph_seq indexes paragraph_list_auto_audio. The item's seq marks the word
				// in the view and is the key for the scroll target in seq_map_auto_audio.
				if( MyUtil.isValidListAndSeq(paragraph_list_auto_audio,paragraph_seq) == false )return ;

				ParagraphBean p = paragraph_list_auto_audio.get(paragraph_seq);
				if( p == null )return ;
				
				String expression_seq = p.getSeq();
				int expression_seq_integer = SPStringUtil.toInteger(expression_seq);
				
				int scroll_seq = SPStringUtil.toInteger(seq_map_auto_audio.get(expression_seq));
				
				// Scrolling follows the auto-scroll setting, except in the multi-word word view,
				// where rows hold several words, so neither scrolling nor gluing to the top is
				// done.
				boolean is_glue_to_top = true;
				boolean is_auto_scroll = false;
				if( is_show_hint == true )
				{
					is_auto_scroll = SPConfigView.isAutoScroll();
				}
				else
				{
					if( SPConfigView.isMultiOneline() == false )
					{
						is_auto_scroll = SPConfigView.isAutoScroll();
					}
					else
					{
						is_auto_scroll = false;
						is_glue_to_top = false;
					}
				}

				current_view.setAutoAudioExpressionSeq(expression_seq_integer);
				if( is_auto_scroll )
				{
					// The third argument is 1 to glue the target to the top and 0 otherwise.
					current_view.scrollToParagraph(scroll_seq,first_secrollseq_auto_audio,is_glue_to_top ? 1 : 0);
				}

			}

			@Override
			public boolean onNotifyCompleteAt(int expression_seq) {
				return true;
			}
			@Override
			public void onNotifyStartHandleExampleAt(int playing_example_seq) {}

			@Override
			public void onPosition(int audio_position, int audio_index,int audio_total_seq) {

			}

			@Override
			public void onMemoryNotEnough() {
			}
			@Override
			public void onNotifyDataSetChangedByAudioManage() {
			}
		});
		
		// The entity is refreshed before the new list is built and handed over.
		audio_once_entity.updateEntity();
		
		int seq = makeParagraphListToAutoAudio(current_seq);
		
		// is_all_cycle is set to true before the list is handed over.
		audio_once_entity.is_all_cycle = true;
		audio_once_entity.paragraph_list = paragraph_list_auto_audio;
		// Playback starts only when the list has items; the returned seq is both the highlighted
		// word and the first item played.
		if (paragraph_list_auto_audio != null
				&& paragraph_list_auto_audio.size() > 0) {
			
			current_view.setAutoAudioExpressionSeq(seq);
			audio_once_entity.clickPlayOrPause(seq);
		}

	}
	
	/**
	 * Clears the shared list and map, then builds them for the visible view: full hint list,
	 * one-word list (simple hint or word-only), or multi-word rows. Returns the audio item index
	 * playback starts from, as the builder reports it.
	 */
	public int makeParagraphListToAutoAudio(int current_seq) {
		
		if( paragraph_list_auto_audio == null  )paragraph_list_auto_audio = new ArrayList();
		else paragraph_list_auto_audio.clear();
		
		if( seq_map_auto_audio == null )seq_map_auto_audio = new HashMap();
		else seq_map_auto_audio.clear();
		
		if( is_show_hint )
		{
			if( SPConfigView.isHintAll() )
			{
				return makeParagraphListToAutoAudioByHint(current_seq);
			}
			else
			{
				return makeParagraphListToAutoAudioByOneOneLine(current_seq);
			}
		}
		
		else if( SPConfigView.isMultiOneline() )
			return makeParagraphListToAutoAudioByMultiOneLine(current_seq);
		
		else
			return makeParagraphListToAutoAudioByOneOneLine(current_seq);
	}
	/**
	 * Builds audio from the full hint list: for each portrait with a key, one item for the word
	 * and, when present, one for its example, both carrying the word's seq. The map goes from that
	 * seq to the paragraph index. The counter counts audio items, so the result is an audio index.
	 * Example: portraits at paragraphs 2 (with example), 3 and 5 with current_seq 3 give items 0
	 * and 1 for paragraph 2, then item 2 for paragraph 3, so this returns 2 and scrolls from
	 * paragraph 3.
	 */
	public int makeParagraphListToAutoAudioByHint(int current_seq) {
		
		if( paragraph_list_auto_audio == null  || paragraph_list_hint_all == null )return -1;
		

		int seq_token = 0;

		boolean need_first = true;
		int first_first_paragraph_seq = -1;
		int first_first_seq = -1;
		
		boolean need_first2 = true;
		int first_second_paragraph_seq = -1;
		int first_second_seq = -1;
		
		for( int i=0; i<paragraph_list_hint_all.size(); i++ )
		{
			ParagraphBean p = paragraph_list_hint_all.get(i);
			if( p == null )continue;
			
			if( SPStringUtil.checkNull(p.getType()).equals("expression-portrait") == false )continue;
			
			String expression_text = p.getExpressionkey();
			expression_text = SPStringUtil.checkNull(expression_text);
			String text = p.getText();
			text = SPStringUtil.checkNull(text);

			String seq = p.getSeq();
			seq = SPStringUtil.checkNull(seq);

			if( SPStringUtil.isEmpty(expression_text) )continue;

			seq_map_auto_audio.put(seq, i + "");

			{
				p = new ParagraphBean();
				p.setType("iexamplev");
				p.setText(expression_text);
				p.setSeq(seq);

				paragraph_list_auto_audio.add(p);
				
				if( need_first )
				{
					if( seq_token >= 0 )
					{
						need_first = false;
						first_first_paragraph_seq = i;
						first_first_seq = seq_token;
					}
					else
					{
						first_first_paragraph_seq = i;
						first_first_seq = seq_token;
					}
				}
				// Remembers the first word at or after the requested paragraph position; a
				// negative current_seq skips this and playback starts at the first word.
				if( need_first2 && current_seq >= 0 && i >= current_seq )
				{
					
					if( seq_token >= 0 )
					{
						need_first2 = false;
						first_second_paragraph_seq = i;
						first_second_seq = seq_token;
					}
					else
					{
						first_second_paragraph_seq = i;
						first_second_seq = seq_token;
					}
				}
				
				seq_token++;
			}

			if( SPStringUtil.isEmpty(text) == false )
			{
				p = new ParagraphBean();
				p.setType("iexamplev");
				p.setText(text);
				p.setSeq(seq);

				paragraph_list_auto_audio.add(p);

				seq_token++;
			}
		}
		
		SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_auto_audio);
		ParagraphAreaView.checkParagraphListType(paragraph_list_auto_audio);
		
		// A result of 0 here is the first word anyway, so only a later word overrides the
		// first-word fallback.
		if( first_second_seq > 0 )
		{
			first_secrollseq_auto_audio = first_second_paragraph_seq;
			return first_second_seq;
		}
		
		first_secrollseq_auto_audio = first_first_paragraph_seq;
		return first_first_seq;
	}
	/**
	 * Builds the autoplay list from the words of paragraph_list_hint_simple while the hint view is
	 * shown, otherwise from the "expression-bk" words of paragraph_list_wordonly. Here the
	 * map key is the audio index itself, mapped to the paragraph index. Example: words at
	 * paragraph indexes 2, 3 and 4 give audio items 0, 1 and 2; a current_seq of 3 returns 1 with
	 * scroll target 3. When paragraph_list_wordonly was built one word per line, its indexes match
	 * paragraph_list_hint_simple. Both come from makeParagraphListWordWithOneOneLine with the same
	 * inputs apart from the hint flag, which changes only the caption and the item type.
	 */
	public int makeParagraphListToAutoAudioByOneOneLine(int current_seq) {
		
		List<ParagraphBean> source_list = is_show_hint ? paragraph_list_hint_simple : paragraph_list_wordonly;
		if( paragraph_list_auto_audio == null  || source_list == null )return -1;
		

		int seq_token = 0;

		boolean need_first = true;
		int first_first_paragraph_seq = -1;
		int first_first_seq = -1;
		
		boolean need_first2 = true;
		int first_second_paragraph_seq = -1;
		int first_second_seq = -1;
		
		for( int i=0; i<source_list.size(); i++ )
		{
			ParagraphBean p = source_list.get(i);
			if( p == null )continue;
			
			String type = SPStringUtil.checkNull(p.getType());
			if( type.equals("expression-bk") == false && type.equals("expression-with-meaning") == false )continue;
			
			String expression_text = p.getExpressionkey();
			expression_text = SPStringUtil.checkNull(expression_text);

			if( SPStringUtil.isEmpty(expression_text) )continue;

			seq_map_auto_audio.put(seq_token + "", i + "");

			p = new ParagraphBean();
			p.setType("iexamplev");
			p.setText(expression_text);
			p.setSeq(seq_token + "");

			paragraph_list_auto_audio.add(p);
			
			if( need_first )
			{
				if( seq_token >= 0 )
				{
					need_first = false;
					first_first_paragraph_seq = i;
					first_first_seq = seq_token;
				}
				else
				{
					first_first_paragraph_seq = i;
					first_first_seq = seq_token;
				}
			}
			if( need_first2 && current_seq >= 0 && i >= current_seq )
			{
				
				if( seq_token >= 0 )
				{
					need_first2 = false;
					first_second_paragraph_seq = i;
					first_second_seq = seq_token;
				}
				else
				{
					first_second_paragraph_seq = i;
					first_second_seq = seq_token;
				}
			}

			seq_token++;
		}
		
		SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_auto_audio);
		ParagraphAreaView.checkParagraphListType(paragraph_list_auto_audio);
		
		// A first_second_seq of 0 means the requested position is at or before the first word,
		// which the fallback below also returns.
		if( first_second_seq > 0 )
		{
			first_secrollseq_auto_audio = first_second_paragraph_seq;
			return first_second_seq;
		}
		
		first_secrollseq_auto_audio = first_first_paragraph_seq;
		return first_first_seq;
	}
	/**
	 * Builds one audio item per word of expression_list, with seq equal to its index, and returns
	 * 0. current_seq is not used, so playback starts at the first word, and the scroll map and
	 * scroll origin are left as the caller cleared or last set them.
	 */
	public int makeParagraphListToAutoAudioByMultiOneLine(int current_seq) {
		
		if( paragraph_list_auto_audio == null || expression_list == null )return -1;
		
		for( int i=0; i<expression_list.size(); i++ )
		{
			String expression_text = SPStringUtil.checkNull(expression_list.get(i));
			if( SPStringUtil.isEmpty(expression_text) )continue;

			ParagraphBean p = new ParagraphBean();
			p.setType("iexamplev");
			p.setText(expression_text);
			p.setSeq(i + "");

			paragraph_list_auto_audio.add(p);
		}
		
		SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_auto_audio);
		ParagraphAreaView.checkParagraphListType(paragraph_list_auto_audio);

		return 0;
	}
	
	
	/**
	 * Wires the word-only view: tapping the seq title opens the content index, the tool-area
	 * callbacks show or hide the next button, and tapping a word's voice stops autoplay. Then it
	 * binds the current word list and videos and redraws.
	 */
	private void updateWordOnlyView() {
		
		section_word_only_view.parent_activity = this;
		section_word_only_view.source_type = source_type;
		section_word_only_view.is_hide_english_example = false;
		section_word_only_view.is_hide_chinese_example = false;

		{
			section_word_only_view.setOnTitleListener(new ParagraphAreaView.onTitleListener() {

				@Override
				public void onClickTitle() {
				}

				@Override
				public void onReserve() {
				}

				@Override
				public void onClickSeq() {
					
					clickContentIndexView();
				}
			});
		}
		{
			section_word_only_view.setOnHideToolArea(new ParagraphAreaView.onHideToolAreaListener() {

				@Override
				public void hideToolArea() {
					ll_next.setVisibility(View.GONE);
				}

				@Override
				public void showToolArea() {
					ll_next.setVisibility(View.VISIBLE);
				}
			});
		}
		{
			section_word_only_view.setOnHideLanguageListener(new ParagraphAreaView.onHideLanguageListener() {

				@Override
				public void onSetHideLanguage(boolean is_hide_chinese,
						boolean is_hide_english) {
				}
			});
		}
		{
			section_word_only_view.setOnExpressionListener(new ParagraphAreaView.onExpressionListener() {
				@Override
				public void onClickExpressionVoice() {
					stopAudioPlay();
				}
				@Override
				public void onChangeDone() {
				}
				
				@Override
				public void onClickIsOnlyShowMeaning(int expression_seq) {
				}
				
				@Override
				public void onClickExpressionTitle() {
				}
				
				@Override
				public void onClickShowOrHideAllExample(int expression_seq) {
				}

				@Override
				public void onClickExpression(int expression_seq) {
					// a one-word row hands its position in the list; its word's index is its seq
					if( SPConfigView.isMultiOneline() == false && MyUtil.isValidListAndSeq(paragraph_list_wordonly, expression_seq) && paragraph_list_wordonly.get(expression_seq) != null )
					{
						expression_seq = SPStringUtil.toInteger(SPStringUtil.checkNull(paragraph_list_wordonly.get(expression_seq).getSeq(), true));
					}
					// In multi-word rows the reported value is passed on to clickExpression as it
					// comes.
					clickExpression(expression_seq);
				}

				@Override
				public void onClickDone() {
				}

				@Override
				public boolean onIsDone() {
					return false;
				}

				@Override
				public void onClickExpressionImage() {
				}

				@Override
				public ExpressionOutlineBean loadExpressionOutlineBean() {
					return null;
				}

				@Override
				public String onLoadMeaningFullText(int expression_seq) {
					return "";
				}
			});
		}

		section_word_only_view.paragraph_list = paragraph_list_wordonly;
		section_word_only_view.paragraph_list_by_video = paragraph_list_by_video;
		section_word_only_view.profile_list_video = profile_list_video;
		
		section_word_only_view.updateUI();
	}



	/**
	 * Wires the hint view. Tapping the title toggles between full and simple hint; the show-detail
	 * callback does the same from a chosen paragraph. Each snapshot request first creates
	 * snapshot_view through updateSnapShotView if needed. The bound list depends on the hint-all
	 * setting, so this runs again whenever that setting flips.
	 */
	private void updateWordHintView() {

		if( section_word_hint_view == null )return;

		section_word_hint_view.parent_activity = this;
		section_word_hint_view.source_type = source_type;
		section_word_hint_view.is_hide_english_example = false;
		section_word_hint_view.is_hide_chinese_example = false;

		{
			section_word_hint_view.setOnTitleListener(new ParagraphAreaView.onTitleListener() {
				@Override
				public void onClickTitle() {
					clickTitle();
				}

				@Override
				public void onReserve() {
				}

				@Override
				public void onClickSeq() {

					clickContentIndexView();
				}
			});
		}
		{
			section_word_hint_view.setOnHideToolArea(new ParagraphAreaView.onHideToolAreaListener() {

				@Override
				public void hideToolArea() {
					ll_next.setVisibility(View.GONE);
				}

				@Override
				public void showToolArea() {
					ll_next.setVisibility(View.VISIBLE);
				}
			});
		}
		{
			section_word_hint_view.setOnHideLanguageListener(new ParagraphAreaView.onHideLanguageListener() {

				@Override
				public void onSetHideLanguage(boolean is_hide_chinese,
						boolean is_hide_english) {
				}
			});
		}
		{
			section_word_hint_view.setOnExpressionListener(new ParagraphAreaView.onExpressionListener() {
				@Override
				public void onClickExpressionVoice() {
					stopAudioPlay();
				}
				@Override
				public void onChangeDone() {
				}

				@Override
				public void onClickIsOnlyShowMeaning(int expression_seq) {
				}
				
				@Override
				public void onClickExpressionTitle() {
				}
				
				@Override
				public void onClickShowOrHideAllExample(int expression_seq) {
				}

				@Override
				public void onClickExpression(int expression_seq) {
					
					// In the simple hint list the reported value goes straight to clickExpression.
					if( SPConfigView.isHintAll() == false )
					{
						clickExpression(expression_seq);
						return;
					}
					
					// in the full hint list the position is a paragraph index, map it to the expression seq
					if( MyUtil.isValidListAndSeq(paragraph_list_hint_all, expression_seq) == false )return ;
					
					ParagraphBean p = paragraph_list_hint_all.get(expression_seq);
					if( p == null )return ;
					
					int token_seq = SPStringUtil.toInteger(SPStringUtil.checkNull(p.getSeq(),true));
					clickExpression(token_seq);
				}

				@Override
				public void onClickDone() {
				}

				@Override
				public boolean onIsDone() {
					return false;
				}

				@Override
				public void onClickExpressionImage() {
				}

				@Override
				public ExpressionOutlineBean loadExpressionOutlineBean() {
					return null;
				}

				@Override
				public String onLoadMeaningFullText(int expression_seq) {
					return "";
				}
			});
		}
		{
			section_word_hint_view.setOnShowDetailListener(new ParagraphAreaView.onShowDetailListener() {

				@Override
				public void onClickShowDetail(int paragraph_seq) {
					clickShowDetail(paragraph_seq);
				}
			});
		}
		{
			section_word_hint_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener() {

				@Override
				public void onClickOpenOralSnapshot(String story_id) {

				}
				@Override
				public void onClickOralSentenceIndexSnapshot(String title_text,String title_path) {
					if (snapshot_view == null) {
						updateSnapShotView();
					}
					snapshot_view.showOralSentenceIndexView(title_text,title_path);
				}

				@Override
				public void onClickOpenExpressionExampleSnapshot(int expression_seq) {
					
				}


				@Override
				public void onClickOpenCCToEESearchView(String title, String expression_key, String subtitle) {
					if (snapshot_view == null) {
						updateSnapShotView();
					}
					snapshot_view.showCCToEESearchView(title,expression_key,subtitle);
				}


				@Override
				public void onClickHide() {
				}

				@Override
				public void onClickWordInExample(String expression_key) {
					
					if (snapshot_view == null) {
						updateSnapShotView();
					}
					snapshot_view.showExpressionSnapshotView(expression_key);
				}

				@Override
				public void onClickOpenBookSearchSnapshot(
						String title, String expression_key) {

					if (snapshot_view == null) {
						updateSnapShotView();
					}
					snapshot_view.showBookSearchSnapshotView(title,expression_key);
				}

				@Override
				public void onClickOpenBookIndexSnapshot(
						String title, String index_key) {
					if (snapshot_view == null) {
						updateSnapShotView();
					}
					snapshot_view.showBookIndexSnapshotView(title,index_key);
				}

				@Override
				public void onClickOpenSectionSnapshot(String section_id) {
					
					if( snapshot_view == null )
					{
						updateSnapShotView();
					}
					snapshot_view.showSectionSnapshotView(section_id);
				}

				@Override
				public void onClickOpenGoogleTranslate(String title) {
					if( snapshot_view == null )
					{
						updateSnapShotView();
					}
					snapshot_view.showGoogleTransView(title);
				}

				@Override
				public void onClickOpenWeb(String title, String weburl,
						String desc) {
					if( snapshot_view == null )
					{
						updateSnapShotView();
					}
					snapshot_view.showWebSnapshotView(title, weburl, desc);
				}

				@Override
				public void onShowHintHomeView(String title, String desc,
						String stat, String wordroot_id) {
					if (snapshot_view == null) {
						updateSnapShotView();
					}

					snapshot_view.showHintHomeView(title, desc, stat, wordroot_id);
				}

				@Override
				public void onAlertMemoryNotEnough() {
					if (snapshot_view == null) {
						updateSnapShotView();
					}
					
					snapshot_view.showAlertMemoryNotEnoughView();
				}
			});
		}
		
		// The same view shows the full or the simple hint list according to the saved setting.
		if( SPConfigView.isHintAll() )
		section_word_hint_view.paragraph_list = paragraph_list_hint_all;
		else
		section_word_hint_view.paragraph_list = paragraph_list_hint_simple;
		
		section_word_hint_view.paragraph_list_by_video = paragraph_list_by_video;
		section_word_hint_view.profile_list_video = profile_list_video;

		section_word_hint_view.updateUI();
	}

	/**
	 * Finds the snapshot view on first use; every call sets its parent and redraws it.
	 */
	public void updateSnapShotView() {
		if (snapshot_view == null) {
			snapshot_view = (SPSnapshotView) findViewById(R.id.snapshot_view);
		}

		snapshot_view.parent_activity = this;
		snapshot_view.updateUI();
	}
	
	/**
	 * Does nothing while the index is hidden. On first use it finds the index views, makes the
	 * backdrop close the index on tap, and registers the listener, capturing the source type for
	 * stat lookups at that moment. Each call then sets the selected index and the list and
	 * redraws.
	 */
	private void updateContentIndexView(List<OutlineBean> list) {
		
		if( is_content_index_view_visible == false )
		{
			return ;
		}
		
		if( content_index_view == null )
		{
			rl_content_index = (RelativeLayout) findViewById(R.id.rl_content_index);
			bk_content_index = (RelativeLayout) findViewById(R.id.bk_content_index);
			bk_content_index.setClickable(true);
			bk_content_index.setOnClickListener(this);
			
			content_index_view = (ContentIndexView) findViewById(R.id.content_index_view);
			content_index_view.parent_activity = this;
			
			final String source_type_final = SPStringUtil.checkNull(source_type);
			final boolean is_member = PrivilegeEntity.isHasMemberPrivilege(SettingEntity.loadSubject());
			final SectionExamWordListActivity activity = this;
			content_index_view.setOnMyListener(new ContentIndexView.onMyListener() {

				@Override
				public void onClickSetting() {
				}

				@Override
				public void onClickItem(int content_index, int seq, String item_id) {
					
					// The index is closed first, so the user returns to the list whether or not
					// the switch is allowed.
					clickContentIndexView();

					if( is_inner_test == false )
					{
						// Outside inner-test mode, items from position 11 on need member privilege
						// unless the source type is "wordfunny"; without it a hint screen opens
						// with a message for story or root groups and no switch happens.
						if( seq >= 11 )
						{
							source_type = SPStringUtil.checkNull(source_type,true);
							
							boolean is_allow = false;
							if( source_type.equals("wordfunny") )
							{
								is_allow = true;
							}
							else if( isGroupByStroy() )
							{
								if( PrivilegeEntity.isHasMemberPrivilege(SettingEntity.loadSubject()) )
								{
									is_allow = true;
								}
								else
								{
									is_allow = false;
								}
							}
							else
							{
								if( PrivilegeEntity.isHasMemberPrivilege(SettingEntity.loadSubject()) )
								{
									is_allow = true;
								}
								else
								{
									is_allow = false;
								}
							}
							if( is_allow == false )
							{
								String hint = null;
								if( isGroupByStroy() )
								{
									hint = "小伙伴词的这些内容，需会员才能看详细内容";
								}
								else
								{
									hint = "词源词根的这些内容，需会员才能看详细内容";
								}

								SPViewUtil.openHintActivity(activity, hint, "no-content-privilege");
								return ;
							}
						}	
					}
					

					// The position in the index is the group index in group_list.
					moveToHandle(seq);
				}

				@Override
				public void onClickHide() {
					clickContentIndexView();
				}

				@Override
				public String onLoadItemStat(int content_index, String item_id) {
					// Item stats are looked up under "wordgroup-" plus the source type captured
					// when the listener was created.
					String stat = SettingEntity.isOpenedByContentIndexStat(SettingEntity.loadSubject(), "wordgroup-" + source_type_final, item_id);
					return stat;
				}
			});
		}
		
		content_index_view.content_seq_selected = group_seq_selected;

		content_index_view.index_list = list;

		content_index_view.updateUI();
	}
	/**
	 * Toggles the content index. When showing it, the intent's group list is turned into outline
	 * items, with the root label for root groups; without it, story and root outlines come from
	 * the entity and other source types use the current group_list.
	 */
	private void clickContentIndexView() {

		if (is_content_index_view_visible) {

			is_content_index_view_visible = false;
			if( rl_content_index != null )
			rl_content_index.setVisibility(View.GONE);
		}
		else
		{
			is_content_index_view_visible = true;

			List<OutlineBean> list = null;
			if (group_list_init != null) {
			
				if(isGroupByStroy())
				{
					list = ExamGroupEntity.transformToOutlineList(group_list_init, "");
				}
				else
				{
					if( isGroupByRoot() )
					{
						list = ExamGroupEntity.transformToOutlineList(group_list_init, "词源词根");
					}
					else
					{
						list = ExamGroupEntity.transformToOutlineList(group_list_init, "");
					}
					
				}
			} else {
				if(isGroupByStroy())
				{
					list = exam_group_entity.loadAllGroupListByStoryOutline(null);
				}
				else
				{
					if( isGroupByRoot() )
					{
						list = exam_group_entity.myLoadAllGroupListByRootOutline();
					}
					else
					{
						list = ExamGroupEntity.transformToOutlineList(group_list, "");
					}
				}
			
			}

			updateContentIndexView(list);
			if( rl_content_index != null )
			rl_content_index.setVisibility(View.VISIBLE);

		}
	}
	/**
	 * Flips the hint-all setting, rebinds the hint view to the other list, and restarts autoplay
	 * from the tapped paragraph.
	 */
	private void clickShowDetail(int paragraph_seq) {

		SPConfigView.clickHintAllSetting();
		updateWordHintView();
		
		updateAudioOnceManageEntity(section_word_hint_view,paragraph_seq);

		updateBkImageAlpha();
	}
	/**
	 * Same as clickShowDetail, but autoplay restarts from the first visible item captured before
	 * the list is rebound.
	 */
	private void clickTitle() {
		
		SPConfigView.clickHintAllSetting();
		
		first_visibleitem_seq_wordportraitlist = section_word_hint_view.getFirstItemPos();
		
		updateWordHintView();
		updateAudioOnceManageEntity(section_word_hint_view,first_visibleitem_seq_wordportraitlist);
		
		updateBkImageAlpha();
	}
	
	/**
	 * Toggles between the word-only and hint views. The flag is changed before
	 * updateAudioOnceManageEntity, because the audio list builder reads it to pick which list to
	 * play. The first visible item of the view about to be shown becomes the autoplay start.
	 */
	private void clickHint() {

		if (view_bk == null
				|| section_word_only_view == null
				|| section_word_hint_view == null) {
			return;
		}

		if (is_show_hint) {
			is_show_hint = false;

			first_visibleitem_seq_wordlist = section_word_only_view.getFirstItemPos();
			
			updateAudioOnceManageEntity(section_word_only_view,first_visibleitem_seq_wordlist);

			section_word_only_view.setVisibility(View.VISIBLE);
			section_word_hint_view.setVisibility(View.GONE);
		} else {
			is_show_hint = true;

			first_visibleitem_seq_wordportraitlist = section_word_hint_view.getFirstItemPos();
			
			updateAudioOnceManageEntity(section_word_hint_view,first_visibleitem_seq_wordportraitlist);

			section_word_only_view.setVisibility(View.GONE);
			section_word_hint_view.setVisibility(View.VISIBLE);
		}

		updateBrandVisibility();
		updateBkImageAlpha();
	}
	private void updateBrandVisibility() {
		
		if( is_inner_test == false )
		{
			return ;
		}
	}
	
	/**
	 * Sets how strongly the overlay dims the background: 0.95 for the full hint list, 0.80 for
	 * multi-word rows, 0.5 for the simple hint and one-word lists.
	 */
	private void updateBkImageAlpha() {
		
		if( is_show_hint )
		{
			if( SPConfigView.isHintAll() )
			{
				view_bk.setAlpha((float) 0.95);
			}
			else
			{
				view_bk.setAlpha((float) 0.5);
			}
		}
		else
		{
			if( SPConfigView.isMultiOneline() )
			{
				view_bk.setAlpha((float) 0.80);
			}
			else
			{
				view_bk.setAlpha((float) 0.5);
			}
		}
	}


	


	private void changeMeaningUnitBeanStat(String stat) {
		for (int i = 0; i < paragraph_list.size(); i++) {
			ParagraphBean paragraph = paragraph_list.get(i);
			if (paragraph == null) {
				continue;
			}

			String type = SPStringUtil.checkNull(paragraph.getType());
		    if( type.equals("expression-with-more") )
		    {
		    	paragraph.setStat(SPStringUtil.checkNull(stat));
		    }
		}
	}

	private void configExpressionUnitStat(String value) {

		if( paragraph_list == null )return ;

		for( int i=0; i<paragraph_list.size(); i++ )
		{
			ParagraphBean unit = paragraph_list.get(i);
			if( unit == null )continue;

			if( SPStringUtil.checkNull(unit.getType()).equals("meaning-unit") == false )continue;

			unit.setStat(value);
		}
	}
	void startStudy() {
		
		expression_list_by_proir = new ArrayList();
		analyzeExpListByPriorityUnknown(expression_list,expression_list_by_proir);
		SPViewUtil.openExpressionOutline(this, expression_list_by_proir, 0,"","",source_type,false,true);
	}
	/**
	 * Opens the outline screen with the words rotated so the tapped one comes first, for example
	 * [a, b, c, d] with seq 2 gives [c, d, a, b]. Text after "##" is dropped. An index outside
	 * expression_list shows an error toast instead.
	 */
	void clickExpression(int expression_seq) {

		if( MyUtil.isValidListAndSeqByString(expression_list,expression_seq) == false)
		{
			ToastUtil.show("未打开成功 errcode=A1");
			return ;
		}
		
		// rotate the list so that it starts at the clicked expression
		List<String> list = new ArrayList();
		int seed = expression_seq;
		for(int i=0; i<expression_list.size(); i++ )
		{
			String text = SPStringUtil.checkNull(expression_list.get(seed));
			if( text.contains("##") )
			{
				text = SPStringUtil.analyzeFirstStringPart(text, "##");
			}
			list.add(text);
			
			seed++;
			if( seed >= expression_list.size() )
			{
				seed = 0;
			}
		}

		SPViewUtil.openExpressionOutline(this, list, 0,"","",source_type,false,true);
	}
	/**
	 * Registers the tool-area actions, configures its slots, and sets the label of the third slot.
	 * The third action toggles the hint view, the fifth opens the config view, and the first stops
	 * autoplay and both views' audio and shows the next button again.
	 */
	public void updateToolAreaView() {

		tool_area_view.setOnToolAreaListener(new ToolAreaViewByOdd.onMyListener() {

			@Override
			public void clickSecond() {
			}

			@Override
			public void clickThird() {
				clickHint();
			}

			@Override
			public void clickForth() {
			}

			@Override
			public void clickFifth() {
				showConfigView();
			}

			@Override
			public void clickFirst() {

				stopAudioPlay();
				if (section_word_only_view != null) {
					section_word_only_view.stopAudio();
				}
				if (section_word_hint_view != null) {
					section_word_hint_view.stopAudio();
				}
				
				ll_next.setVisibility(View.VISIBLE);
			}
		});

		tool_area_view.settingOfVisibility(false, false, true, false, false);
		tool_area_view.settingOfSourceType("wordgroup-home");
		tool_area_view.updateUI(this);

		tool_area_view.settingOfText("", "", "提示意思", "", "");
		tool_area_view.settingOfStopPlayIcon(true);
		tool_area_view.settingOfConfigIcon(true);
		tool_area_view.settingOfHintText("");
		
		
	}
	
	/**
	 * Finds the config view on first use and registers a new listener on every show. Changing the
	 * hint-all or multi-word setting calls updateActivityUI, which rebuilds all lists for the
	 * current group and reopens it in the word-only view.
	 */
	public void showConfigView() {

		if (config_view == null) {
			config_view = (SPConfigViewToWordGroup) findViewById(R.id.config_view);
		}

		config_view.parent_activity = this;
		config_view.setOnMyListener(new SPConfigViewToWordGroup.onMyListener() {
			@Override
			public void onClickClose() {
				hideConfigView();
			}

			@Override
			public void onClickHintAll() {
				updateActivityUI();
			}

			@Override
			public void onClickMultiOneLine() {
				updateActivityUI();
			}
		});

		config_view.updateUI();

		config_view.setVisibility(View.VISIBLE);

		is_config_view_visible = true;
	}

	/**
	 * Hides the config view if it was created and clears the flag that back handling checks.
	 */
	public void hideConfigView() {

		if (config_view == null) {
			return;
		}

		config_view.setVisibility(View.GONE);

		is_config_view_visible = false;
	}
	
	private void prevHandle(){
		if( group_list == null )return ;

		if( group_seq_selected == 0 )
		{
			ToastUtil.show("\n" + "已经是第一个了" + "\n" + "  " );
			return ;
		}
		
		int seq = MyUtil.prevSeq(group_seq_selected,group_list.size());
		String new_id = SPStringUtil.checkNull(group_list.get(seq),true);
		
		group_seq_selected = seq;
		

		SPViewUtil.removeFromWordGroupMap(group_id);
		switchHandle(new_id);
	}
	/**
	 * Moves to the next group. On the last group the screen finishes instead; with no groups
	 * nothing happens. The current id is removed from the word-group map before switchHandle
	 * replaces it.
	 */
	private void nextHandle(){
		if( group_list == null || group_list.size() == 0 )return ;

		if( group_seq_selected == group_list.size() - 1 )
		{
			finish();
			return ;
		}
		
		int seq = MyUtil.nextSeq(group_seq_selected,group_list.size());
		String new_id = group_list.get(seq);
		
		group_seq_selected = seq;

		SPViewUtil.removeFromWordGroupMap(group_id);
		switchHandle(new_id);
	}
	/**
	 * The parameter shadows the field; an index outside group_list is ignored.
	 */
	private void moveToHandle(int group_seq_selected) {
		
		if( MyUtil.isValidListAndSeqByString(group_list,group_seq_selected) == false )return ;
		String new_id = group_list.get(group_seq_selected);
		new_id = SPStringUtil.checkNull(new_id);
		
		this.group_seq_selected = group_seq_selected;

		SPViewUtil.removeFromWordGroupMap(group_id);
		switchHandle(new_id);
	}
	/**
	 * new_id is a full group text; the group id is its part before "#@", and the whole screen is
	 * reloaded for it. A null text shows a toast and keeps the current group.
	 */
	private void switchHandle(String new_id){
		
		if( new_id == null )
		{
			ToastUtil.show("\n" + "切换未成功" + "\n" );
			return ;
		}
		
		group_text = new_id;
		group_id = SPStringUtil.analyzeFirstStringPart(new_id, "#@");
		
		updateActivityUI();
	}
	/**
	 * Closes the content index or config view, or lets MainActivity handle the snapshot view;
	 * returns true only when none of these used the back press, so the caller may finish.
	 */
	private boolean clickBack() {

		if (is_content_index_view_visible)
		{
			clickContentIndexView();
			return false;
		}
		
		if (is_config_view_visible) {
			hideConfigView();
			return false;
		}

		if( MainActivity.handleWhenBackKeydown(snapshot_view) )
		{
			return false;
		}

		return true;
	}

	/**
	 * The back key closes the content index or config view when open; otherwise
	 * MainActivity.handleWhenBackKeydown decides. When nothing used the key, default handling
	 * runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean is_handle = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			is_handle = true;
			if (is_content_index_view_visible) {
				clickContentIndexView();
			}
			else if (is_config_view_visible) {
				hideConfigView();
			}
			else
			{
				is_handle = MainActivity.handleWhenBackKeydown(snapshot_view);
			}
		}

		if (is_handle) {
			return is_handle;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Stops download and playback and resets the entity; it is created on the first autoplay, so
	 * before that nothing happens.
	 */
	private void stopAudioPlay() {

		if (audio_once_entity != null) {
			audio_once_entity.stopDownload();
			audio_once_entity.stopAudioPlay();

			audio_once_entity.statInit();
		}
	}

	/**
	 * Routes taps: the content-list and side buttons and the backdrop toggle the content index;
	 * the inner setting button opens the config; the next buttons mark all words known and move
	 * on; the hint buttons toggle the hint view.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.bk_content_index:
				clickContentIndexView();
				break;

			case R.id.rl_contentlist_inner_test:
				clickContentIndexView();
				break;
			case R.id.rl_more_on_side:
				clickContentIndexView();
				break;
				
			case R.id.rl_setting_inner_test:
				showConfigView();
				break;

			case R.id.rl_finish:
				if (clickBack()) {
					finish();
				}
				break;
			case R.id.rl_next_inner_test:
				clickAllKnown();
				break;
			case R.id.rl_hint_inner_test:
				clickHint();
				break;
			case R.id.iv_hint:
				clickHint();
				break;
			case R.id.iv_next:
				clickAllKnown();
				break;
			default:
				break;
		}
	}

	/**
	 * Forwards resume to both views, and asks them to refresh when is_change_done was set, then
	 * clears the flag.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (section_word_only_view != null) {
			section_word_only_view.onResume();
		}
		if (section_word_hint_view != null) {
			section_word_hint_view.onResume();
		}

		if( is_change_done )
		{
			if (section_word_only_view != null) {
				section_word_only_view.onNotifyDataSetChanged();
			}
			if (section_word_hint_view != null) {
				section_word_hint_view.onNotifyDataSetChanged();
			}
		}
		is_change_done = false;
	}

	/**
	 * Forwards pause to both views and stops autoplay when the screen leaves the foreground.
	 */
	@Override
	public void onPause() {

		is_change_done = false;

		if (section_word_only_view != null) {
			section_word_only_view.onPause();
		}
		if (section_word_hint_view != null) {
			section_word_hint_view.onPause();
		}
		stopAudioPlay();

		super.onPause();
	}

	/**
	 * Removes the shown group from the word-group map, balancing addToWordGroupMap in updateUI,
	 * before the views are destroyed.
	 */
	@Override
	public void onDestroy() {

		if( SPStringUtil.isEmpty(group_id) == false )
		{
			SPViewUtil.removeFromWordGroupMap(group_id);
		}

		if (section_word_only_view != null) {
			section_word_only_view.onDestroy();
		}
		if (section_word_hint_view != null) {
			section_word_hint_view.onDestroy();
		}
		super.onDestroy();
	}
	
}
