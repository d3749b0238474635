/*
 * Opens the expression card view for one section. It reads the start seq, the scroll and sticker
 * flags, the section id and the stored exam subject, copies them into SectionExpressionCardView
 * and calls triggerUpdateUI. The back key and the pause, resume and destroy events are passed on
 * to that view, and a click on rl_finish closes the activity.
 */
package com.zalrezo.langpool.ui.language.book;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.utils.LogUtil;

public class SectionExpressionCardActivity extends BaseActivity {

	private SectionExpressionCardView section_expression_card_view;

	private String section_id;
	private boolean is_scroll_mode = false;
	private boolean is_sticker_mode = false;
	/**
	 * paramInit overwrites this 0 with -1 when the "seq" extra is missing.
	 */
	private int seq_start = 0;

	/**
	 * Public and fixed at "chinese-english"; the intent does not set it.
	 */
	public String subject_selected = "chinese-english";
	private String exam_subject;

	@Override
	public View initContentView() {
		return View.inflate(MyApplication.getContext(), R.layout.section_expression_card_activity, null);
	}

	@Override
	public void initData() {
	}



	@Override
	public void updateActivityUI() {
		// Looked up before updateUI, which writes the parameters into it.
		section_expression_card_view = (SectionExpressionCardView) $(R.id.section_expression_card_view);
		updateUI();
	}

	private void updateUI() {
		// Parameter or view errors are logged rather than thrown.
		try {
			updateData();
			updateWebView();
		}catch (Exception e){
			LogUtil.printError(e.toString());
		}
	}

	private void updateData() {
		paramInit();
	}

	private void paramInit() {
		Intent intent = getIntent();
		seq_start = intent.getIntExtra("seq",-1);
		is_scroll_mode = intent.getBooleanExtra("is-scroll-mode",false);
		is_sticker_mode = intent.getBooleanExtra("is-sticker-mode",false);
		section_id = intent.getStringExtra("section");
		// The section id is null-normalized before being handed to the view.
		section_id = SPStringUtil.checkNull(section_id);

		exam_subject = ExamWordNavigationView.loadExamSubjectSetting();
	}





	/**
	 * All parameters are assigned before triggerUpdateUI, which runs after them.
	 */
	public void updateWebView() {

		section_expression_card_view.parent_activity = this;
		section_expression_card_view.section_id = section_id;
		section_expression_card_view.seq_start = seq_start;
		section_expression_card_view.is_scroll_mode = is_scroll_mode;
		section_expression_card_view.is_sticker_mode = is_sticker_mode;
		section_expression_card_view.subject_selected = subject_selected;
		section_expression_card_view.exam_subject = exam_subject;

		section_expression_card_view.triggerUpdateUI();
		return;
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handle = false;
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if (section_expression_card_view != null){
				// The view may consume the back key; only when it does not does the default back
				// handling run.
				handle = section_expression_card_view.handleWhenBackKeydown();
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
			// A click on rl_finish closes the activity.
			case R.id.rl_finish:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onPause() {
		// The view is paused before the activity's own onPause and resumed after super.onResume.
		if (section_expression_card_view != null){
			section_expression_card_view.onPause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (section_expression_card_view != null){
			section_expression_card_view.onResume();
		}
	}

	@Override
	public void onDestroy() {
		if (section_expression_card_view != null){
			section_expression_card_view.onDestroy();
		}
		super.onDestroy();
	}
}
