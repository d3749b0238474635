/*
 * Shows the word list of one exam section at a time and steps through the sections loaded for a
 * chapter. A worker thread loads the section's mapping entries and builds three paragraph lists:
 * word-only, simple hints and all hints. It also builds two expression orders, and all of these
 * are handed to the UI thread. updateUI then picks one list for the list view from the hint flags,
 * and while hints are hidden it queues the word-only expressions for audio. The next button marks
 * the shown expressions done and moves on, finishing after the last section. Snapshot overlays and
 * the chapter index panel are set up only when first used.
 */
package com.zalrezo.langpool.ui.language.exam.old;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.BookSectionMapBean;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.NeighborBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.StatisticEntity;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.BookNeighborEntity;
import com.zalrezo.langpool.data.language.BookSectionEntity;
import com.zalrezo.langpool.data.language.ExamChapterEntity;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.ToolAreaViewByOdd;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.MainActivity;
import com.zalrezo.langpool.ui.language.book.BookIndexListView;
import com.zalrezo.langpool.ui.language.book.SectionHomeExpressionAllView;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SectionExamWordListActivityOld extends BaseActivity {
	private String section_id;
	private String section_desc;
	/**
	 * Set from section_entity.mapping_list on the worker thread and read by makeParagraphListMore
	 * to build every paragraph list.
	 */
	public List<BookSectionMapBean> section_mapping_list;
	/**
	 * The three lists below are built off the UI thread by makeParagraphList and assigned only
	 * inside a UI-thread runnable; paragraph_list points at one of them, chosen by
	 * analyzeParagraphListUsed.
	 */
	public List<ParagraphBean> paragraph_list_wordonly;
	public List<ParagraphBean> paragraph_list_hint_simple;
	public List<ParagraphBean> paragraph_list_hint_all;
	public List<ParagraphBean> paragraph_list;
	public BookIndexListView chapter_index_view;
	private SectionExamWordListViewOld section_examword_list_view;
	private BookSectionEntity section_entity;
	//底部区域
	private ToolAreaViewByOdd tool_area_view;
	private RelativeLayout rl_tool_area;
	private RelativeLayout bk_chaper_index,rl_chapter_index;
	private ImageView iv_hint,iv_next;
	private LinearLayout ll_hint,ll_next;
	/**
	 * Static, so it is shared by every instance; onPause clears it and onResume reloads only if
	 * something set it to true while the screen was paused.
	 */
	public static boolean is_change_done=false;
	/**
	 * False shows paragraph_list_wordonly and starts audio; true shows one of the two hint lists,
	 * chosen by is_show_hint_all_example.
	 */
	private boolean is_show_hint=false;
	private boolean is_show_hint_all_example=false;
	private boolean is_hide_english_example=true;
	private boolean is_hide_chinese_example=false;
	private ProgressBar pb_loading;
	/**
	 * Index of section_id inside section_list, or -1 before a section is chosen and again after
	 * nextHandle passes the last section.
	 */
	private int seq_selected=-1;
	private String source_type="not_done";
    private String chapter_id,chapter_caption,chapter_caption_with_seq,chapter_caption_hide,chapter_image_id;
   	/**
   	 * expression_list holds each caption once in first-occurrence order, so a bean's seq indexes
   	 * it; expression_list_by_proir is the order startStudy opens.
   	 */
   	private List<String> expression_list,expression_list_by_proir;
    /**
     * Maps section id to its index in section_list as a string; built once by
     * updateChapterIndexView and used by moveToHandle to reject unknown ids.
     */
    private Map<String,String> section_map;
    SPSnapshotView snapshot_view;
    private List<String> section_list;
    private boolean is_chapter_index_view_visible;
    private String range_setting,exam_subject;
	private AudioManageNewEntity audio_once_entity;
	private String oral_level,seq_hint,section_caption_simple,section_caption_full,section_caption_hide;

	@Override
	public View initContentView() {
		return View.inflate(this, R.layout.section_exam_word_list_activity_old, null);
	}

	@Override
	public void updateActivityUI() {
		// The first call creates views and reads parameters; later calls, such as from
		// switchHandle, find the list view set and only reload data, so the section_id set by the
		// switch is kept.
		try {
			if(section_examword_list_view==null) {
				initUI();
				paramInit();
			}
			triggerUpdateUI();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void initUI() {
		// Repeated calls return here, so listeners are attached to the buttons only once.
		if (this.section_examword_list_view != null) {
			return;
		}
		this.section_examword_list_view = ((SectionExamWordListViewOld)$(R.id.section_examword_list_view));
		this.rl_tool_area = ((RelativeLayout)$(R.id.rl_tool_area));
		this.tool_area_view = ((ToolAreaViewByOdd)$(R.id.tool_area_view));
		this.iv_hint = ((ImageView)$(R.id.iv_hint));
		this.iv_hint.setClickable(true);
		// Taps on both images go to onClick, which dispatches by view id.
		this.iv_hint.setOnClickListener(this);
		this.iv_next = ((ImageView)$(R.id.iv_next));
		this.iv_next.setClickable(true);
		this.iv_next.setOnClickListener(this);
		this.ll_hint = ((LinearLayout)$(R.id.ll_hint));
		this.ll_next = ((LinearLayout)$(R.id.ll_next));
		this.pb_loading = ((ProgressBar)findViewById(R.id.pb_loading));
		SPViewUtil.configStatusBar(this);
	}

	private void paramInit() {
		// The chapter id from the intent is only a starting value; analyzeTitle later overwrites
		// it from the first two characters of the loaded section id.
		chapter_id = SPStringUtil.checkNull(getIntent().getStringExtra("chapter"));
		// analyzeSetting must run first because analyzeSectionList passes exam_subject to the
		// chapter entity.
		analyzeSetting();
		analyzeSectionList();
	}

	private void triggerUpdateUI() {
		try {
			updateData();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	private void updateUI() {
		try {
			updateExamWordSpecialtyView();
			updateToolAreaView();
			if(is_show_hint==false) {
				updateAudioOnceManageEntity();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void updateData() {
		// The spinner is hidden again in the UI runnable below, which runs whether or not loading
		// threw.
		pb_loading.setVisibility(View.VISIBLE);
		new Thread() {  
            @Override
            public void run() {  
            	try {
            		// A failure is only logged; updateUI still runs afterwards, using whatever
            		// lists were last published.
            		threadUpdateData();
            	}catch (Exception e) {
					LogUtil.printError(e);
				}
            	// makeParagraphList posted its own runnable from this same thread earlier, and the
            	// main queue keeps posting order, so the new lists are assigned before updateUI
            	// reads them.
            	SectionExamWordListActivityOld.this.runOnUiThread(new Runnable(){
            		@Override
            		public void run() {
            			pb_loading.setVisibility(View.GONE);
            			updateUI();
            		}
            	});
            }
        }.start();
	}

	private void threadUpdateData() {
		// With no section chosen nothing is reloaded and the previously published lists stay on
		// screen.
		if(SPStringUtil.isEmpty(section_id)) {
			return;
		}
		// One entity is reused across section switches and re-parameterised below for each load.
		if(section_entity==null) {
			section_entity=new BookSectionEntity();
		}
		// Only the fifth argument differs: the exam subject is passed unless range_setting equals
		// the literal compared here.
		if(range_setting.equals("口")) {
			section_entity.paramInit("chinese-english", section_id, oral_level,"","");
		}else {
			section_entity.paramInit("chinese-english", section_id, oral_level,exam_subject,"");
		}
		section_entity.loadSectionData();
		// analyzeTitle needs section_title_full from the loaded entity, and makeParagraphList
		// needs the captions analyzeTitle sets, so this order matters.
		section_mapping_list=section_entity.mapping_list;
		analyzeTitle();
		makeParagraphList();
	}
	private void analyzeSectionList() {
		// Selects the first entry of the loaded list; an empty or null list leaves section_id
		// empty, which makes threadUpdateData return at once.
		ExamChapterEntity time_entity=new ExamChapterEntity();
		time_entity.paramInit("chinese-english",exam_subject,chapter_id,"");
		section_list=time_entity.loadSectionListByChapterWithNotDone();
		if (section_list == null || section_list.size()==0) {
			section_id="";
		}else {
			this.seq_selected=0;
			this.section_id=this.section_list.get(seq_selected);
		}
	}
	/**
	 * Builds a chapter entity with the "notdone" flag and returns its lines as loaded, without
	 * parsing them.
	 */
	public static List<String> analyzeExamChapterExpInfoList(String exam_subject,String chapter_id) {
		ExamChapterEntity chapter_entity=new ExamChapterEntity();
		chapter_entity.paramInit("chinese-english", exam_subject, chapter_id,"notdone");
		return chapter_entity.loadDataByChapter();
	}
	/**
	 * Turns outline lines into beans; a null input gives null. Lines containing "---" become
	 * separator beans with id "---" and no seq. Other lines are numbered from 1, counting only
	 * non-separators, so ["x", "---", "y"] gets seq 1, none, 2.
	 */
	public static List<OutlineBean> analyzeExamChapterOutlineList(List<String> outline_line_list) {
		if(outline_line_list==null) {
			return null;
		}
		List<OutlineBean> result_list=new ArrayList<OutlineBean>();
		int seq=0;
		for(int i=0;i<outline_line_list.size();i++) {
			String outline_line=SPStringUtil.checkNull(outline_line_list.get(i));
			if(outline_line.contains("---")) {
				OutlineBean outline_bean=new OutlineBean();
				outline_bean.setId("---");
				outline_bean.setMeaning("");
				result_list.add(outline_bean);
			}else {
				seq++;
				OutlineBean outline_bean=new OutlineBean();
				String expression_key=SPStringUtil.analyzeFirstStringPart(outline_line, "##"); 
				outline_bean.setId(expression_key);
				outline_bean.setMeaning("");
				outline_bean.setSeq(""+seq);
				result_list.add(outline_bean);
			}
		}
		return result_list;
	}


	/**
	 * Builds all lists in locals on the worker thread, so the fields the UI reads are never
	 * half-filled.
	 */
	private void makeParagraphList() {
		final List<ParagraphBean> list_hint_simple=new ArrayList<ParagraphBean>();
		final List<ParagraphBean> list_hint_all=new ArrayList<ParagraphBean>();
		final List<ParagraphBean> list_wordonly=new ArrayList<ParagraphBean>();
		final List<String> list_by_proir=new ArrayList<String>();
		final List<String> list_expression=new ArrayList<String>();
		// Each list starts with a blank line paragraph before its title.
		SPLanguageUtil.addVoidLineParagraph(list_hint_simple);
		SPLanguageUtil.addVoidLineParagraph(list_hint_all);
		SPLanguageUtil.addVoidLineParagraph(list_wordonly);
		// The word-only title shows the hidden-style caption, while both hint lists share the one
		// full-caption bean, the same object in each.
		ParagraphBean ph_title=new ParagraphBean();
		ph_title.setType("section-title");
		ph_title.setCaption(section_caption_hide);
		ph_title.setTitle("");
		ph_title.setImageid("");
		ph_title.setSource("wordgroup-home");
		ph_title.setSectionid(section_id);
		list_wordonly.add(ph_title);
		ParagraphBean ph_title_full=new ParagraphBean();
		ph_title_full.setType("section-title");
		ph_title_full.setCaption(section_caption_full);
		ph_title_full.setTitle("");
		ph_title_full.setImageid("");
		ph_title_full.setSource("wordgroup-home");
		ph_title_full.setSectionid(section_id);
		list_hint_simple.add(ph_title_full);
		list_hint_all.add(ph_title_full);
		// Only the word-only list gets a second blank line under its title.
		SPLanguageUtil.addVoidLineParagraph(list_wordonly);
		makeParagraphListMore(this.exam_subject,this.section_id,this.section_mapping_list,list_hint_simple,list_hint_all,list_wordonly,list_expression,list_by_proir);
		// Audio text is analysed per list after all content is added; a trailing void paragraph
		// then closes each list.
		SPLanguageUtil.analyzeAllAudioTextInList(list_wordonly);
		SPLanguageUtil.addVoidParagraph(list_wordonly);
		SPLanguageUtil.analyzeAllAudioTextInList(list_hint_simple);
		SPLanguageUtil.addVoidParagraph(list_hint_simple);
		SPLanguageUtil.analyzeAllAudioTextInList(list_hint_all);
		SPLanguageUtil.addVoidParagraph(list_hint_all);
		// The fields are read by UI-thread code, so they are swapped in only there, all five
		// together.
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				paragraph_list_hint_simple=list_hint_simple;
				paragraph_list_hint_all=list_hint_all;
				paragraph_list_wordonly=list_wordonly;
				expression_list_by_proir=list_by_proir;
				expression_list=list_expression;
			}
		});
	}
	/**
	 * Walks the mapping entries, skipping null ones and those of type "sub" or "group". Each
	 * remaining caption yields an "expression" bean and an "expression-with-more" bean that share
	 * its done flag, frequency and seq. Captions A, B, A give expression_list [A, B] with seq 0
	 * and 1, and A's sentences are stored as "s1]]s3". The word-only list receives the unique
	 * "expression" beans. Each hint list gets an "example-setting" bean, then every
	 * "expression-with-more" bean followed by its examples.
	 */
	public static void makeParagraphListMore(String subject,String section_id,List<BookSectionMapBean> section_mapping_list,List<ParagraphBean> paragraph_list_hint_simple,List<ParagraphBean> paragraph_list_hint_all,
		List<ParagraphBean> paragraph_list_wordonly,List<String> expression_list,List<String> expression_list_by_proir) {
		// A null mapping list or word-only list adds nothing, leaving the caller's lists holding
		// only their titles.
		if(section_mapping_list==null||paragraph_list_wordonly==null) {
			return;
		}
		List<ParagraphBean> expression_list_vocabulary=new ArrayList<ParagraphBean>();
		List<ParagraphBean> expression_list_vocabulary_more=new ArrayList<ParagraphBean>();
		int seq=0;
		Map<String,String> vocabulary_map=new HashMap<String,String>();
		// Every bean gets the same section id, the one passed in.
		String section_id_vocabulary=section_id;
		for(int i=0;i<section_mapping_list.size();i++) {
			BookSectionMapBean mapping_unit=section_mapping_list.get(i);
			if(mapping_unit==null) {
				continue;
			}
			String mapping_unit_type=SPStringUtil.checkNull(mapping_unit.loadItemType());
			if(mapping_unit_type.equals("sub")||mapping_unit_type.equals("group")) {
				continue;
			}
			String caption=SPStringUtil.checkNull(mapping_unit.getCaption());
			ParagraphBean paragraph_expression=new ParagraphBean();
			ParagraphBean paragraph_expression_more=new ParagraphBean();
			paragraph_expression.setType("expression");
			paragraph_expression_more.setType("expression-with-more");
			paragraph_expression.setText(caption);
			paragraph_expression.setExpressionkey(caption);
			paragraph_expression_more.setText(caption);
			paragraph_expression_more.setExpressionkey(caption);
			section_id_vocabulary=SPStringUtil.checkNull(section_id_vocabulary);
			paragraph_expression.setSectionid(section_id_vocabulary);
			paragraph_expression_more.setSectionid(section_id_vocabulary);
			String voice_id=SPStringUtil.checkNull(mapping_unit.getVoice());
			// The done state is looked up for every entry, including repeats of a caption already
			// seen.
			boolean is_done=StatisticEntity.isDone("chinese-english", "expression", caption);
			if(is_done==true) {
				paragraph_expression.setDone("done");
				paragraph_expression_more.setDone("done");
			}else {
				paragraph_expression.setDone("");
				paragraph_expression_more.setDone("");
			}
			String expression_frequency=ExamEntity.loadWordFrequency("chinese-english", subject, caption);
			paragraph_expression.setFrequency(expression_frequency);
			paragraph_expression_more.setFrequency(expression_frequency);
			// seq counts first occurrences only, so it matches the position in expression_list.
			paragraph_expression.setSeq(""+seq);
			paragraph_expression_more.setSeq(""+seq);
			String ex=SPStringUtil.checkNull(mapping_unit.getSentences());
			String vocabulary_exp_temp=vocabulary_map.get(caption);
			if(vocabulary_exp_temp==null) {
				//first occurrence of this expression
				expression_list.add(caption);
				seq++;
				expression_list_vocabulary.add(paragraph_expression);
				expression_list_vocabulary_more.add(paragraph_expression_more);
				vocabulary_map.put(caption, ex);
			}else {
				//repeated expression: join its sentences
				vocabulary_map.put(caption, vocabulary_exp_temp+"]]"+ex);
			}
		}
		
		// Both beans of a caption share the same done flag, so ordering the word-only beans gives
		// the same order the hint beans would.
		analyzeWordByPriorityUnknown(expression_list_vocabulary,expression_list_by_proir);
		// The unique expression beans go into the word-only list after its title paragraphs.
		MyUtil.copyParagraphList(paragraph_list_wordonly, expression_list_vocabulary);
		ParagraphBean paragraph_vocabulary_setting=new ParagraphBean();
		paragraph_vocabulary_setting.setType("example-setting");
		// The same setting bean object is added to both hint lists.
		paragraph_list_hint_simple.add(paragraph_vocabulary_setting);
		paragraph_list_hint_all.add(paragraph_vocabulary_setting);
		for(int i=0;i<expression_list_vocabulary_more.size();i++){
			ParagraphBean paragraph_temp=expression_list_vocabulary_more.get(i);
			// Each bean is the same object in both lists, so setExamplecount and later setStat
			// calls show in both.
			paragraph_list_hint_simple.add(paragraph_temp);
			paragraph_list_hint_all.add(paragraph_temp);
			String expression_temp=SPStringUtil.checkNull(paragraph_temp.getExpressionkey());
			String exp_temp=SPStringUtil.checkNull(vocabulary_map.get(expression_temp));
			// Examples are parsed from the joined sentence text and appended to both hint lists
			// right after their expression; a negative count leaves the bean's example count
			// unset.
			int example_count=SPLanguageUtil.makeParagraphListFromTextWithOnlyExample(exp_temp,paragraph_list_hint_simple,paragraph_list_hint_all,true);
			if(example_count>=0) {
				paragraph_temp.setExamplecount(""+example_count);
			}
		}
	}

	// done expressions before the first unknown one are moved to the end of the list
	public static void analyzeWordByPriorityUnknown(List<ParagraphBean> expression_list_vocabulary,List<String> expression_list_by_proir) {
		// Null arguments leave the target list untouched.
		if(expression_list_vocabulary==null||expression_list_by_proir==null) {
			return;
		}
		boolean met_unknow=false;
		List<String> done_list=new ArrayList<String>();
		List<String> undone_list=new ArrayList<String>();
		for(int i=0;i<expression_list_vocabulary.size();i++) {
			ParagraphBean temp_paragraph=expression_list_vocabulary.get(i);
			String expression_temp=SPStringUtil.checkNull(temp_paragraph.getExpressionkey());
			String by=SPStringUtil.checkNull(temp_paragraph.getBy());
			if(by.equals("done")||SPStringUtil.checkNull(temp_paragraph.getDone()).equals("done")) {
				if(met_unknow==true) {
					expression_list_by_proir.add(expression_temp);
				}else {
					done_list.add(expression_temp);
				}
			}else {
				expression_list_by_proir.add(expression_temp);
				met_unknow=true;
			}
		}
		MyUtil.copyStringList(expression_list_by_proir,done_list);
	}

	/**
	 * A section id shorter than six characters leaves every title field as it was; after
	 * switchHandle that means empty captions.
	 */
	private void analyzeTitle() {
		if (this.section_id == null || this.section_id.length() < 6) {
			return;
		}
		this.chapter_id = this.section_id.substring(0, 2);
		this.chapter_caption=SPStringUtil.checkNull(BookIndexLibrary.captionOfChapter(this.chapter_id));
		// A chapter caption containing a space keeps only the part that analyzeSecondStringPart
		// returns.
		if(this.chapter_caption.contains(" ")) {
			this.chapter_caption=SPStringUtil.analyzeSecondStringPart(this.chapter_caption, " ");
		}
		this.seq_hint=analyzeSectionSeqString();
		this.chapter_caption_hide="";
		this.chapter_caption_with_seq ="英语开关->" + this.chapter_caption;
		this.chapter_image_id = BookIndexLibrary.imageIDOfChapter("", this.chapter_id);
		// Reads section_title_full, so the section entity must already be loaded; the full caption
		// is set to the same text as the simple one.
		this.section_caption_simple=SPLanguageUtil.analyzeFirstPartOfBookIndexCaptionByUIMode(this.section_entity.section_title_full);
		this.section_caption_full=this.section_caption_simple;
		this.section_desc="";
		this.section_caption_hide=SPLanguageUtil.uiIDOfSectionID(this.section_id);
	}
	/**
	 * With a section list the hint is the position and the size, so index 2 of 5 gives "3/5".
	 * Without one it comes from the neighbour record, and "0/0" is used when neither is available.
	 */
	private String analyzeSectionSeqString() {
		if(section_list!=null) {
			int size=section_list.size();
			int seq=this.seq_selected+1;
			return ""+seq+"/"+size;
		}
		NeighborBean neighbor = BookNeighborEntity.LoadData("chinese-english", this.section_id);
		if(neighbor!=null) {
			return neighbor.getSeq()+"/"+neighbor.getTotalInAll();
		}
		return "0/0";	
	}

	/**
	 * Only the word-only list is scanned, whichever list is on screen. It collects the non-empty
	 * keys of "expression" beans whose by field is not "done".
	 */
	private void markAllDone() {
		if(this.paragraph_list_wordonly==null) {
			return;
		}
		List<String> expression_list=new ArrayList<String>();
		for(int i=0;i<this.paragraph_list_wordonly.size();i++) {
			ParagraphBean paragraph=this.paragraph_list_wordonly.get(i);
			String type=SPStringUtil.checkNull(paragraph.getType());
			if(type.equals("expression")) {
				String expression_key=SPStringUtil.checkNull(paragraph.getExpressionkey());
				if(SPStringUtil.isEmpty(expression_key)) {
					continue;
				}
				String by=SPStringUtil.checkNull(paragraph.getBy());
				if(by.equals("done")) {
					continue;
				}
				expression_list.add(expression_key);
			}
		}
		
		// The batch call is skipped when no key was collected.
		if(expression_list.size()>0) {
			StatisticEntity.markDoneBatch("chinese-english", expression_list);
		}
	}

	/**
	 * An empty or null word-only list leaves any current player untouched. Otherwise the player is
	 * created once with this activity as parent, or stopped and reset when it exists. It then
	 * receives one "iexamplev" paragraph per expression text and starts at index 0.
	 */
	public void updateAudioOnceManageEntity() {
		if (this.paragraph_list_wordonly == null || this.paragraph_list_wordonly.size()==0) {
			return;
		}
		if(audio_once_entity==null) {
			audio_once_entity=new AudioManageNewEntity();
			audio_once_entity.parent_activity=this;
		}else {
			audio_once_entity.stopDownload();
			audio_once_entity.stopAudioPlay();
			audio_once_entity.statInit();
		}
		audio_once_entity.is_audio_sample=false;
		audio_once_entity.updateEntity();
		List<ParagraphBean> paragraph_list_new=new ArrayList<ParagraphBean>();
		for(int i=0;i<this.paragraph_list_wordonly.size();i++) {
			ParagraphBean paragraph_bean=this.paragraph_list_wordonly.get(i);
			if(paragraph_bean==null) {
				continue;
			}
			String type=SPStringUtil.checkNull(paragraph_bean.getType());
			if(type.equals("expression")) {
				String text=SPStringUtil.checkNull(paragraph_bean.getText());
				ParagraphBean paragraph_bean_temp=new ParagraphBean();
				paragraph_bean_temp.setType("iexamplev");
				paragraph_bean_temp.setText(text);
				paragraph_list_new.add(paragraph_bean_temp);
			}
		}

		SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_new);
		audio_once_entity.paragraph_list=paragraph_list_new;
		if(paragraph_list_new!=null&&paragraph_list_new.size()>0) {
			audio_once_entity.clickPlayOrPause(0);
		}
	}


	/**
	 * Listeners are re-attached on every call, which is harmless because each setter replaces the
	 * previous listener.
	 */
	private void updateExamWordSpecialtyView() {
		this.section_examword_list_view.parent_activity=this;
		this.section_examword_list_view.source_type=this.source_type;
		this.section_examword_list_view.is_hide_english_example=this.is_hide_english_example;
		this.section_examword_list_view.is_hide_chinese_example=this.is_hide_chinese_example;
		this.section_examword_list_view.setOnHideToolArea(new ParagraphAreaView.onHideToolAreaListener() {
			@Override
			public void showToolArea() {
				// The next button is shown and hidden together with the list view's tool area.
				ll_next.setVisibility(View.VISIBLE);
			}

			@Override
			public void hideToolArea() {
				ll_next.setVisibility(View.GONE);
			}
		});
		this.section_examword_list_view.setOnHideLanguageListener(new ParagraphAreaView.onHideLanguageListener() {
			@Override
			public void onSetHideLanguage(boolean is_hide_english_example, boolean is_hide_chinese_example) {
			}
		});
		
		this.section_examword_list_view.setOnExpressionListener(new ParagraphAreaView.onExpressionListener() {
			@Override
			public void onClickShowOrHideAllExample(int seq) {
				clickShowOrHideAllExample(seq);
			}
			@Override
			public void onClickIsOnlyShowMeaning(int seq) {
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
			public void onClickExpressionTitle() {
				
			}
			@Override
			public void onClickExpressionVoice() {
				
			}
			@Override
			public void onChangeDone() {
				
			}
			@Override
			public void onClickExpression(int seq) {
				clickExpression(seq);
			}
			@Override
			public String onLoadMeaningFullText(int seq) {
				return "";
			}
			@Override
			public ExpressionOutlineBean loadExpressionOutlineBean() {
				return null;
			}
		});
		
		this.section_examword_list_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener() {
			@Override
			public void onAlertMemoryNotEnough() {
				// Every snapshot callback first creates the overlay through updateSnapShotView,
				// because snapshot_view is looked up only on first use.
				if (snapshot_view == null) {
					updateSnapShotView();
				}
				snapshot_view.showAlertMemoryNotEnoughView();
			}
			@Override
			public void onClickOralSentenceIndexSnapshot(String oral_id, String sentence_index) {
				if (snapshot_view == null) {
					updateSnapShotView();
				}
				snapshot_view.showOralSentenceIndexView(oral_id, sentence_index);
			}
			@Override
			public void onClickOpenExpressionExampleSnapshot(int pos) {
			}
			@Override
			public void onClickOpenSectionSnapshot(String section_id) {
				if (snapshot_view == null) {
					updateSnapShotView();
				}
				snapshot_view.showSectionSnapshotView(section_id);
			}
			@Override
			public void onClickOpenCCToEESearchView(String cc, String cc_type, String cc_locate) {
				if (snapshot_view == null) {
					updateSnapShotView();
				}
				snapshot_view.showCCToEESearchView(cc, cc_type, cc_locate);
			}
			@Override
			public void onClickOpenBookIndexSnapshot(String language, String index_id) {
				if (snapshot_view == null) {
					updateSnapShotView();
				}
				snapshot_view.showBookIndexSnapshotView(language, index_id);
			}
			@Override
			public void onClickOpenWeb(String url, String title, String source) {
				if (snapshot_view == null) {
					updateSnapShotView();
				}
				snapshot_view.showWebSnapshotView(url, title, source);
			}
			@Override
			public void onClickOpenGoogleTranslate(String sentence) {
				if (snapshot_view == null) {
					updateSnapShotView();
				}
				snapshot_view.showGoogleTransView(sentence);
			}
			@Override
			public void onClickWordInExample(String en) {
				if (snapshot_view == null) {
					updateSnapShotView();
				}
				snapshot_view.showExpressionSnapshotView(en);
			}
			@Override
			public void onClickOpenOralSnapshot(String oral_id) {
				
			}
			@Override
			public void onClickOpenBookSearchSnapshot(String keyword, String book_id) {
				if (snapshot_view == null) {
					updateSnapShotView();
				}
				snapshot_view.showBookSearchSnapshotView(keyword, book_id);
			}
			@Override
			public void onClickHide() {
				
			}

			@Override
			public void onShowHintHomeView(String source, String from, String select_type, String title) {
				if (snapshot_view == null) {
					updateSnapShotView();
				}
				snapshot_view.showHintHomeView(source, from, select_type, title);
			}
		});
		// The list must be chosen before it is handed to the view, since the choice also sets the
		// stat on its "meaning-unit" beans.
		this.analyzeParagraphListUsed();
		this.section_examword_list_view.paragraph_list = this.paragraph_list;
		this.section_examword_list_view.updateUI();
	}
	/**
	 * Finds the overlay view on the first call only, then reattaches this activity and refreshes
	 * it every time.
	 */
	public void updateSnapShotView() {
		if (snapshot_view == null) {
			snapshot_view = ((SPSnapshotView)findViewById(R.id.snapshot_view));
		}
		this.snapshot_view.parent_activity = this;
		snapshot_view.updateUI();
	}

	/**
	 * Does nothing while the panel is hidden. The first visible call looks up the panel views and
	 * wires the back area and section clicks. section_map is built only once from section_list,
	 * skipping empty ids, so a duplicate id keeps its last index.
	 */
	private void updateChapterIndexView() {
		if (!this.is_chapter_index_view_visible) {
			return;
		}
		if (this.chapter_index_view == null) {
			this.rl_chapter_index = ((RelativeLayout)findViewById(R.id.rl_chapter_index));
			this.bk_chaper_index = ((RelativeLayout)findViewById(R.id.bk_chaper_index));
			this.bk_chaper_index.setClickable(true);
			this.bk_chaper_index.setOnClickListener(this);
			this.chapter_index_view = ((BookIndexListView)findViewById(R.id.chapter_index_view));
			this.chapter_index_view.parent_activity = this;
			this.chapter_index_view.setOnMyListener(new BookIndexListView.onMyListener() {
				@Override
				public void onClickSection(String section_id) {
					// The panel is closed before switching, so the reload does not happen behind
					// an open index.
					clickChapterIndexView();
					moveToHandle(section_id);
				}
				@Override
				public void onClickBack() {
					
				}
			});
		}
		if (this.section_map == null && this.section_list != null) {
			this.section_map = new HashMap<String,String>();
			for (int i = 0; i < this.section_list.size(); i++) {
				String section_id = this.section_list.get(i);
				if (!SPStringUtil.isEmpty(section_id)) {
					this.section_map.put(section_id, "" + i);
				}
			}
		}
		this.chapter_index_view.sectionid_first = this.section_id;
		this.chapter_index_view.section_map = this.section_map;
		this.chapter_index_view.chapter_id = this.chapter_id;
		this.chapter_index_view.triggerUpdateUI();
	}

	/**
	 * Opening calls updateChapterIndexView before showing the panel, so the panel views exist by
	 * the time visibility is set.
	 */
	private void clickChapterIndexView() {
		if (this.is_chapter_index_view_visible) {
			this.is_chapter_index_view_visible = false;
			if (this.rl_chapter_index != null) {
				this.rl_chapter_index.setVisibility(View.GONE);
			}
		} else {
			this.is_chapter_index_view_visible = true;
			updateChapterIndexView();
			if (this.rl_chapter_index != null) {
				this.rl_chapter_index.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Turning hints off restarts audio and shows the word-only list; turning them on stops and
	 * resets any audio before the hint list is shown.
	 */
	private void clickHint() {
		if(is_show_hint==true) {
			is_show_hint=false;
			updateAudioOnceManageEntity();
			updateExamWordSpecialtyView();
		}else {
			is_show_hint=true;
			if(audio_once_entity!=null) {
				audio_once_entity.stopDownload();
				audio_once_entity.stopAudioPlay();
				audio_once_entity.statInit();
			}
			updateExamWordSpecialtyView();
		}
	}
	/**
	 * Toggles between the simple and all-example hint lists. A seq of 0 or more is mapped by
	 * checkPosition to the same expression's position in the other list, and the view scrolls
	 * there only when that position is above 0. A negative seq toggles without scrolling.
	 */
	private void clickShowOrHideAllExample(int seq) {
		int scroll_seq=0;
		if(is_show_hint_all_example==true) {
			is_show_hint_all_example=false;
			if(seq>=0) {
				scroll_seq=SectionHomeExpressionAllView.checkPosition(seq, this.paragraph_list_hint_all, this.paragraph_list_hint_simple);
				// paragraph_list still points at the list before the switch, but its
				// "expression-with-more" beans are shared with the other hint list, so the new
				// stat reaches it too.
				changeMeaningUnitBeanStat("");
			}
		}else {
			is_show_hint_all_example=true;
			if(seq>=0) {
				scroll_seq=SectionHomeExpressionAllView.checkPosition(seq, this.paragraph_list_hint_simple, this.paragraph_list_hint_all);
				changeMeaningUnitBeanStat("all");
			}
		}
		updateExamWordSpecialtyView();
		if(section_examword_list_view!=null&&scroll_seq>0) {
			section_examword_list_view.scrollToParagraph(scroll_seq);
		}
	}

	private void changeMeaningUnitBeanStat(String stat) {
		for(int i=0;i<this.paragraph_list.size();i++) {
			ParagraphBean bean=this.paragraph_list.get(i);
			if(bean==null) {
				continue;
			}
			String type=SPStringUtil.checkNull(bean.getType());
			if(type.equals("expression-with-more")) {
				bean.setStat(SPStringUtil.checkNull(stat));
			}
		}
	}

	/**
	 * Hints hidden gives the word-only list; hints shown gives the all-example or the simple list,
	 * and the matching stat is applied to its "meaning-unit" beans.
	 */
	private void analyzeParagraphListUsed() {
		if(is_show_hint==false) {
			paragraph_list=paragraph_list_wordonly;
			return;
		}
		
		if(is_show_hint_all_example==true) {
			paragraph_list=paragraph_list_hint_all;
			configExpressionUnitStat("all");
		}else {
			paragraph_list=paragraph_list_hint_simple;
			configExpressionUnitStat("");
		}
	}

	private void configExpressionUnitStat(String stat) {
		if(paragraph_list==null) {
			return;
		}
		for(int i=0;i<paragraph_list.size();i++) {
			ParagraphBean bean=paragraph_list.get(i);
			if(bean==null) {
				continue;
			}
			String type=SPStringUtil.checkNull(bean.getType());
			if(type.equals("meaning-unit")) {
				bean.setStat(stat);
			}
		}
	}

	/**
	 * Opens the expression outline at position 0 in priority order; an empty or missing order
	 * shows an error toast instead.
	 */
	void startStudy() {
		if(this.expression_list_by_proir==null||this.expression_list_by_proir.size()==0) {
			ToastUtil.show("未打开成功 Error1");
			return;
		}
		SPViewUtil.openExpressionOutline(this,expression_list_by_proir,0,"",this.section_id,this.source_type,false,true);
	}
	/**
	 * Opens the outline starting at the tapped expression. The bean's seq field indexes
	 * expression_list, while the tapped list position is only used to find the bean. With [A, B,
	 * C, D] and seq 2 the new order is [C, D, A, B].
	 */
	void clickExpression(int seq) {
		if (!MyUtil.isValidListAndSeq(this.paragraph_list, seq)) {
			ToastUtil.show("未打开成功 Error1");
			return;
		}
		ParagraphBean paragraph_temp = this.paragraph_list.get(seq);
		if(paragraph_temp==null) {
			ToastUtil.show("未打开成功 Error2");
		}
		int origin_seq=SPStringUtil.toInteger(paragraph_temp.getSeq());
		List<String> expression_list_new=new ArrayList<String>();
		// Runs exactly size times, wrapping origin_seq back to 0 past the end, so each expression
		// appears once.
		for(int i=0;i<this.expression_list.size();i++) {
			expression_list_new.add(SPStringUtil.checkNull(this.expression_list.get(origin_seq)));
			origin_seq++;
			if(origin_seq>=this.expression_list.size()) {
				origin_seq=0;
			}
		}
		
		SPViewUtil.openExpressionOutline(this,expression_list_new,0,"",this.section_id,this.source_type,false,true);
		
	}
	
	/**
	 * Only the third flag passed is true. The third button's label and action open startStudy, and
	 * the fifth text shows the section position from seq_hint.
	 */
	public void updateToolAreaView() {
		this.tool_area_view.setOnToolAreaListener(new ToolAreaViewByOdd.onMyListener() {
			@Override
			public void clickFirst() {
				// The first button stops both the once-through player and any audio inside the
				// list view.
				stopAudioPlay();
				if(section_examword_list_view!=null) {
					section_examword_list_view.stopAudio();
				}
				ll_next.setVisibility(View.VISIBLE);
			}
			@Override
			public void clickSecond() {
				
			}
			@Override
			public void clickThird() {
				startStudy();
			}
			@Override
			public void clickForth() {
				
			}
			@Override
			public void clickFifth() {
				clickChapterIndexView();
			}
		});
		this.tool_area_view.settingOfVisibility(false, false, true, false, false);
		this.tool_area_view.settingOfSourceType("wordgroup-home");
		this.tool_area_view.updateUI(this);
		this.tool_area_view.settingOfText("", "", "深入学", "", this.seq_hint);
	}


	/**
	 * With a section list the index moves through MyUtil.prevSeq; without one the neighbour record
	 * supplies the id. An empty id shows a toast and stays on the current section.
	 */
	private void prevHandle() {
		String prev_section_id="";
		if(section_list!=null) {
			int seq=MyUtil.prevSeq(this.seq_selected, section_list.size());
			prev_section_id=section_list.get(seq);
			this.seq_selected=seq;
		}else {
			NeighborBean neighbor_bean = BookNeighborEntity.LoadData("chinese-english", this.section_id);
			if (neighbor_bean == null) {
				ToastUtil.show("\n切换未成功\n");
				return;
			}
			prev_section_id = neighbor_bean.getPrev();
		}
		if (prev_section_id.length() == 0) {
			ToastUtil.show("\n已经是第一个了\n  ");
			return;
		}
		switchHandle(prev_section_id);
	}

	/**
	 * With a section list, the last index finishes the activity and resets seq_selected to -1; for
	 * size 3 and index 2 there is no switch. Otherwise the index moves through MyUtil.nextSeq.
	 */
	private void nextHandle() {
		String next_section_id="";
		if(section_list!=null) {
			if(this.seq_selected==section_list.size()-1) {
				next_section_id="";
				this.seq_selected=-1;
			}else {
				int seq=MyUtil.nextSeq(this.seq_selected, section_list.size());
				next_section_id=section_list.get(seq);
				this.seq_selected=seq;
			}
			
		}else {
			NeighborBean neighbor_bean = BookNeighborEntity.LoadData("chinese-english", this.section_id);
			if (neighbor_bean == null) {
				ToastUtil.show("\n切换未成功\n");
				return;
			}
			next_section_id = neighbor_bean.getNext();
			SPStringUtil.isEmpty(next_section_id);
		}
		// An empty next id, from either branch, closes the activity instead of switching.
		if (next_section_id.length() == 0) {
			finish();
			return;
		}
		switchHandle(next_section_id);
	}

	/**
	 * Rejects an empty id, and while section_map exists also any id absent from it.
	 */
	private void moveToHandle(String section_id) {
		String section_id_temp = SPStringUtil.checkNull(section_id);
		if (SPStringUtil.isEmpty(section_id_temp)) {
			ToastUtil.show("切换未成功");
			return;
		}
		if ((this.section_map != null) && (this.section_map.get(section_id_temp) == null)) {
			ToastUtil.show("切换未成功");
			return;
		}
		switchHandle(section_id_temp);
	}

	/**
	 * Clears the captions, hides hints and resets the example-language flags before reloading,
	 * while is_show_hint_all_example is kept. Audio is stopped so the old section's playback does
	 * not continue into the new one.
	 */
	private void switchHandle(String section_id) {
		if (section_id == null) {
			ToastUtil.show("\n切换未成功\n");
			return;
		}
		this.section_id = section_id;
		this.section_caption_hide="";
		this.section_caption_simple="";
		this.section_caption_full="";
		this.section_desc="";
		this.chapter_caption_with_seq="";
		this.chapter_caption_hide="";
		this.is_show_hint=false;
		this.is_hide_english_example=true;
		this.is_hide_chinese_example=false;
		if(this.audio_once_entity!=null) {
			this.audio_once_entity.stopDownload();
			this.audio_once_entity.stopAudioPlay();
			this.audio_once_entity.statInit();
		}
		updateActivityUI();
	}
	/**
	 * range_setting is fixed to "all" here, so threadUpdateData passes the exam subject when
	 * loading.
	 */
	private void analyzeSetting() {
		this.exam_subject=SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectSetting());
		this.range_setting="all";
	}
	/**
	 * Scrolls the list view back to its top when the view exists.
	 */
	private void clickTitle() {
		if (this.section_examword_list_view == null) {
			return;
		}
		this.section_examword_list_view.goTop();
	}
	
	/**
	 * Returns true when the activity should finish. An open index panel is closed instead, and
	 * otherwise the activity finishes only when handleWhenBackKeydown did not consume the back
	 * press.
	 */
	private boolean clickBack() {
		if (this.is_chapter_index_view_visible) {
			clickChapterIndexView();
			return false;
		}
		return !MainActivity.handleWhenBackKeydown(snapshot_view);
	}
	
	/**
	 * Back is consumed when it closes the index panel or when the snapshot handling reports it
	 * handled; every other case falls through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean return_value = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: 
			if (this.is_chapter_index_view_visible) {
				clickChapterIndexView();
				return_value = true;
			}else {
				return_value = MainActivity.handleWhenBackKeydown(this.snapshot_view);
			}
			break;
		}
		if (return_value) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void initData() {
		
	}


	/**
	 * The next button marks the current expressions done before moving on, so the mark always
	 * applies to the section being left.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_finish:
				if(clickBack()==true) {
					finish();
				}
				break;
			case R.id.iv_next:
				markAllDone();
				nextHandle();
				break;
			case R.id.iv_hint:
				clickHint();
				break;
			case R.id.bk_chaper_index:
				clickChapterIndexView();
				break;
			default:
				break;
		}
	}
	
	private void stopAudioPlay() {
		if(audio_once_entity!=null) {
			audio_once_entity.stopDownload();
			audio_once_entity.stopAudioPlay();
			audio_once_entity.statInit();
		}
	}
	/**
	 * Forwards resume to the list view and reloads data only when is_change_done was set while
	 * paused.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(this.section_examword_list_view!=null) {
			section_examword_list_view.onResume();
		}
		if(is_change_done==true) {
			triggerUpdateUI();
		}
		is_change_done=false;
	}
	/**
	 * Clears the reload flag and stops audio so nothing keeps playing in the background.
	 */
	@Override
	public void onPause() {
		is_change_done=false;
		if(this.section_examword_list_view!=null) {
			section_examword_list_view.onPause();
		}
		stopAudioPlay();
	    super.onPause();
	}
	@Override
	public void onDestroy() {
		if(this.section_examword_list_view!=null) {
			section_examword_list_view.onDestroy();
		}
	    super.onDestroy();
	}

}
