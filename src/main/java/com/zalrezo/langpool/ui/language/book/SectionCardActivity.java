/*
 * Builds a section card screen from intent extras: chapter id, a serialized index list, start seq
 * and section, description, loop flag and source type. The index list is reduced and turned into
 * paragraphs through MaterialSearchBookView helpers. All values are then copied into the
 * SectionCardView, and triggerUpdateUI is called. The back key, pause, resume and destroy are
 * passed on to that view, and setup or lifecycle errors are logged instead of thrown.
 */
package com.zalrezo.langpool.ui.language.book;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.IndexBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.search.MaterialSearchBookView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SectionCardActivity extends BaseActivity {


	/**
	 * Null until updateActivityUI, so the lifecycle and back-key handlers check it.
	 */
	private SectionCardView book_index_card_view;

	private String chapter_id_init;
	private List<IndexBean> index_list;
	//分析后的索引列表
	private List<ParagraphBean> paragraph_index_list;

	public String start_section_id = "";
	private int start_seq;
	private String material_desc;
	public boolean is_one_cycle = false;
	private String source_type;

	/**
	 * A fixed default; the intent does not change it.
	 */
	private String subject_selected = "chinese-english";
	private String exam_subject;

	@Override
	public View initContentView() {
		return View.inflate(MyApplication.getContext(), R.layout.book_index_card_activity, null);
	}

	@Override
	public void initData() {
	}



	@Override
	public void updateActivityUI() {
		// The view is looked up before the data is built, because updateWebView writes straight
		// into it.
		book_index_card_view = (SectionCardView) $(R.id.book_index_card_view);
		updateUI();
	}

	private void updateUI() {
		// An exception in either step is only logged, which can leave the view without some of its
		// fields or without triggerUpdateUI.
		try {
			updateData();
			updateWebView();
		}catch (Exception e){
			LogUtil.printError(e.toString());
		}
	}

	private void updateData() {

		paramInit();

		// Without an "index-list" extra, paragraph_index_list stays null and is passed on as null.
		if (index_list != null) {
			analyzeIndexList();
		}
	}

	private void paramInit() {
		Intent intent = getIntent();
		chapter_id_init = intent.getStringExtra("chapter-id");
		// A serialized extra that is not a List throws ClassCastException, which updateUI catches
		// and logs.
		index_list = (List<IndexBean>) intent.getSerializableExtra("index-list");
		// A missing seq defaults to -1.
		start_seq = intent.getIntExtra("seq",-1);
		start_section_id = intent.getStringExtra("section");
		material_desc = intent.getStringExtra("desc");
		is_one_cycle = intent.getBooleanExtra("is-onecycle",false);
		source_type = SPStringUtil.checkNull(intent.getStringExtra("source_type"));

		exam_subject = ExamWordNavigationView.loadExamSubjectSetting();
	}

	/**
	 * 思路：
	 * 1、首先把所有三层以下的索引移除
	 * 2、按照一级章节分层
	 * 3、执行分章流程
	 */
	private void analyzeIndexList() {

		if (index_list == null){
			return;
		}

		//初始化
		paragraph_index_list = new ArrayList<ParagraphBean>();

		// The field is replaced by the filtered list, so the view receives the filtered list, not
		// the list from the intent.
		index_list = MaterialSearchBookView.removeChapterInIndexList(index_list);
		ArrayList<IndexBean> active_list = new ArrayList<IndexBean>();
		MaterialSearchBookView.analyzeIndexListByChapter(index_list,active_list,true);
		// Fills the fresh paragraph_index_list from the chapter-grouped active_list.
		MaterialSearchBookView.makeParagraphListFromIndex(active_list,paragraph_index_list,false);


	}





	/**
	 * Every field is assigned before triggerUpdateUI, which runs after them.
	 */
	public void updateWebView() {

		book_index_card_view.parent_activity = this;
		book_index_card_view.chapter_id = chapter_id_init;
		book_index_card_view.index_list = index_list;
		book_index_card_view.paragraph_index_list = paragraph_index_list;
		book_index_card_view.start_seq = start_seq;
		book_index_card_view.start_section_id = start_section_id;
		book_index_card_view.material_desc = material_desc;
		book_index_card_view.is_one_cycle = is_one_cycle;

		book_index_card_view.source_type = source_type;
		book_index_card_view.subject_selected = subject_selected;

		book_index_card_view.exam_subject = exam_subject;

		book_index_card_view.triggerUpdateUI();
		return;
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handle = false;
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if (book_index_card_view != null){
				// The view gets the back key first; if it reports the key as handled, the activity
				// does not finish.
				handle = book_index_card_view.handleWhenBackKeydown();
			}
		}
		if (handle){
			return handle;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			default:
				break;
		}
	}

	@Override
	public void onPause() {
		// The view is paused before the activity's own onPause.
		if (book_index_card_view != null){
			book_index_card_view.onPause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			if (book_index_card_view != null) {
				book_index_card_view.onResume();
			}
		}catch (Exception e){
			LogUtil.printError(e.toString());
		}
	}

	@Override
	public void onDestroy() {
		try {
			if (book_index_card_view != null) {
				book_index_card_view.onDestroy();
			}
		}catch (Exception e){
			LogUtil.printError(e.toString());
		}
		super.onDestroy();
	}
}
