/*
 * A chapter of exam words shown one group at a time, driven by the mode, exam subject and chapter
 * in the intent extras. On update it either builds the expression library behind a waiting view or
 * loads the saved group through ExamEntity and shows it in a word list. Tool-area buttons step to
 * the previous or next group, or open SectionListActivity. The section picked there comes back
 * through onActivityResult and is turned into a group and position. Three views share the screen,
 * and visibilityOfView records which is showing in typeOfView, which the middle button reads.
 */
package com.zalrezo.langpool.ui.language.exam.old;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.ExpressionBean;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.ToolAreaViewByOdd;
import com.zalrezo.langpool.ui.common.myview.SectionListActivity;
import com.zalrezo.langpool.ui.common.myview.SectionListView;
import com.zalrezo.langpool.ui.common.myview.WaitingView;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ExamWordBookActivity extends BaseActivity {
	private RelativeLayout rl_finish;
	private TextView tv_title;
	private ToolAreaViewByOdd tool_area_view;
	private WaitingView waiting_view;
	private WordBookListView expression_list_view;
	private SectionListView section_list_view;
	private ProgressBar pb_loading;
	
	public Activity parent_activity;
	
	private String exam_subject;
	private String chapter_id;
	private String group_id;
	private String mode_selected;
	
	private int seq_selected = -1;
	private int total_num = -1;
	
	private ExamEntity exam_entity;
	
	@Override
	public View initContentView() {
		return View.inflate(this, R.layout.exam_word_book_activity, null);
	}

	@Override
	public void updateActivityUI() {
		// expression_list_view serves as the "views already bound" flag, so lookups run once per
		// activity instance.
		if (expression_list_view == null) {
			rl_finish = (RelativeLayout) $(R.id.rl_finish);
			rl_finish.setOnClickListener(this);
			
			tv_title = (TextView) $(R.id.tv_title);
			
			tool_area_view = (ToolAreaViewByOdd) $(R.id.tool_area_view);
			
			waiting_view = (WaitingView) $(R.id.waiting_view);
			
			expression_list_view = (WordBookListView) $(R.id.expression_list_view);
			
			section_list_view = (SectionListView) $(R.id.section_list_view);

			pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
			pb_loading.setVisibility(View.GONE);
		}
		
		updateUI();
	}

	/**
	 * When the waiting view reports the library must be built, the list is shown only after that
	 * build finishes; otherwise the list loads at once. Exceptions are printed and swallowed.
	 */
	public void updateUI() {
		try {
			updateData();
			
			if (waiting_view.isNeedMakeExpressionLib()) {
				showWaitingView();
			} else {
				showExpressionListView();
			}
			
			updateToolAreaView();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String Param_Mode = "mode";
	public static String Param_Exam_Subject = "exam_subject";
	public static String Param_Chapter_ID = "chapter_id";
	public static String Param_Range = "range";
	
	public void updateData() {
		if (exam_entity == null) exam_entity = new ExamEntity();
		
		Intent intent = getIntent();
		// The "" prefix turns a missing extra into the string "null", so equals() on these fields
		// cannot throw; a missing chapter gives the settings key "book_mode_null".
		mode_selected = "" + intent.getStringExtra(Param_Mode);
		exam_subject = "" + intent.getStringExtra(Param_Exam_Subject);
		chapter_id = "" + intent.getStringExtra(Param_Chapter_ID);
		
		loadSetting();
	}
	
	private void loadSetting() {
		// The current group is stored per chapter under "book_mode_" plus the chapter id; missing
		// or empty falls back to group "0". The position within the group always restarts at 0.
		String group_id_setting = SettingEntity.loadSettingItem("chinese-english", "exam", "book_mode_" + chapter_id);
		group_id = group_id_setting;
		if (group_id == null || group_id.length() == 0) {
			group_id = "0";
		}
		seq_selected = 0;
	}
	
	/**
	 * A null result from ExamEntity means there is no group to move to, and nothing changes. Going
	 * back shows the group toast only in "Book" mode, while nextHandle shows it in every mode.
	 */
	private void prevHandle() {
		String group_id_new = exam_entity.prevHandle(group_id);
		if (group_id_new == null) return;
		
		group_id = group_id_new;
		updateExpressionListView();
		
		if (mode_selected.equals("Book")) 
			showToast();
	}
	
	private void nextHandle() {
		String group_id_new = exam_entity.nextHandle(group_id);
		if (group_id_new == null) return;
		
		group_id = group_id_new;
		updateExpressionListView();
		
		showToast();
	}
	
	/**
	 * Shows the group's order and the total group count, and also caches the total in total_num.
	 */
	private void showToast() {
		int order_num = exam_entity.orderOfGroup(group_id);
		total_num = exam_entity.totalOfGroupList(group_id);
		
		String info = "\n第  " + order_num + "  组\n"
				+ "\n共有  " + total_num + "  个组\n";
		
		ToastUtil.show(info);
	}
	
	/**
	 * While the library is built, each progress callback updates the waiting view; on completion
	 * the list view replaces it.
	 */
	private void showWaitingView() {
		visibilityOfView(waiting_view);
		updateTitle();
		
		waiting_view.updateAll(this);
		waiting_view.makeExpressionLib(new WaitingView.GetActivityHandler() {
			@Override
			public void onProgress(int total) {
				waiting_view.updateProgress(total);
			}
			
			@Override
			public void onComplete() {
				showExpressionListView();
			}
		});
		
	}
	
	private void updateTitle() {
		String show = SPLanguageUtil.ChineseNameOfExamSubject(exam_subject) + "  " + SPLanguageUtil.nameOfChapter(chapter_id) + "  " + SPLanguageUtil.uiIDOfBookGroupID(exam_entity.captionOfGroup(group_id)) + "组";
		tv_title.setText(show);
	}

	private void showExpressionListView() {
		visibilityOfView(expression_list_view);
		
		updateExpressionListView();
	}
	
	public List<ExpressionBean> expression_list;
	
	/**
	 * paramInit runs before every load so the entity uses the current subject, chapter and mode.
	 * The title is refreshed only inside the callback, so it names the group just loaded. Item
	 * taps are handled by an empty listener.
	 */
	private void updateExpressionListView() {
		exam_entity.paramInit("chinese-english", exam_subject, chapter_id, mode_selected);
		
		pb_loading.setVisibility(View.VISIBLE);
		expression_list_view.parent_activity = this;
		expression_list_view.mode_selected = "Book";

		exam_entity.loadData(this, group_id, new ExamEntity.onCompleteListener() {
			@Override
			public void onComplete(List<ExpressionBean> list) {
				try {
					expression_list = list;
					
					expression_list_view.expression_list = expression_list;
					expression_list_view.seq_locate = seq_selected;
					expression_list_view.updateUI();
					
					expression_list_view.setOnListListener(new WordBookListView.onListListener() {
						@Override
						public void onItemClick(Activity activity, ExpressionBean xb, int pos) {

						}
					});
					
					updateTitle();
					
					pb_loading.setVisibility(View.GONE);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * "Random" shows only the third button, labelled next group. Other modes show buttons two to
	 * four as previous group, section list and next group.
	 */
	public void updateToolAreaView() {
		if (mode_selected.equals("Random")) {
			tool_area_view.settingOfVisibility(false, false, true, false, false);
		} else {
			tool_area_view.settingOfVisibility(false, true, true, true, false);
		}
		
		tool_area_view.updateUI(this);
		tool_area_view.settingOfText("", "上一组", mode_selected.equals("Random") ? "下一组" : "小节列表", "下一组", "");
		tool_area_view.setOnToolAreaListener(new ToolAreaViewByOdd.onMyListener() {
			
			@Override
			public void clickThird() {
				if (mode_selected.equals("Random")) nextHandle();
				else clickMiddleButton();
			}
			
			@Override
			public void clickSecond() {
				prevHandle();
			}
			
			@Override
			public void clickForth() {
				nextHandle();
			}
			
			@Override
			public void clickFirst() {}

			@Override
			public void clickFifth() {
			}
		});
	}
	
	/**
	 * Sends the chapter, the section now visible in the list and the exam-book mode to the section
	 * picker. The list of sections in the chapter goes as an ArrayList extra, so
	 * loadSectionContainList must return an ArrayList for the cast to hold.
	 */
	private void openSectionListView() {
		String section_id = expression_list_view.getShowingSection();

		Intent it = new Intent(MyApplication.getContext(), SectionListActivity.class);
		it.putExtra(SectionListActivity.Param_Chapter_ID, chapter_id);
		it.putExtra(SectionListActivity.Param_Section_ID_Selected, section_id);
		it.putExtra(SectionListActivity.Param_Mode, SectionListActivity.Param_Exam_Book_Mode);
		
		List<String> section_contain_list = exam_entity.loadSectionContainList();
		it.putStringArrayListExtra(SectionListActivity.Param_Section_Contain_List, (ArrayList<String>) section_contain_list);
		
		startActivityForResult(it, Param_Result_Code_1);
	}
	
	/**
	 * Shows the embedded section list in place of the word list; picking a section switches back
	 * to the word list.
	 */
	private void showSectionListView(String chapter_id) {
		visibilityOfView(section_list_view);
		updateTitle();
		
		section_list_view.parent_activity = this;
		section_list_view.chapter_id = chapter_id;
		section_list_view.updateUI();
		
		section_list_view.setOnMyListener(new SectionListView.onMyListener() {
			@Override
			public void onItemClick(String section_id) {
				showExpressionListView();
			}
		});
	}
	
	private void backToExpressionListView() {
		visibilityOfView(expression_list_view);
		updateTitle();
	}
	
	/**
	 * Which view is visible: 0 waiting view, 1 word list, 12 section list, as set by
	 * visibilityOfView.
	 */
	private int typeOfView;
	
	/**
	 * Exactly one of the three views ends up VISIBLE; the others become INVISIBLE and keep their
	 * layout space. A view matching none of them hides all three and leaves typeOfView unchanged.
	 */
	private void visibilityOfView(View view) {
		if (view == waiting_view) {
			waiting_view.setVisibility(View.VISIBLE);
			typeOfView = 0;
		} else {
			waiting_view.setVisibility(View.INVISIBLE);
		}
		
		if (view == expression_list_view) {
			expression_list_view.setVisibility(View.VISIBLE);
			typeOfView = 1;
		} else {
			expression_list_view.setVisibility(View.INVISIBLE);
		}
		
		if (view == section_list_view) {
			section_list_view.setVisibility(View.VISIBLE);
			typeOfView = 12;
		} else {
			section_list_view.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * From the word list the middle button opens the section picker; from the section list it
	 * returns to the word list.
	 */
	private void clickMiddleButton() {
		if (typeOfView == 1) { // ExpressionListView
			openSectionListView();
			
		} else if (typeOfView == 12) { // SectionListView
			backToExpressionListView();
			
		} else if (typeOfView == 31) {
			backToExpressionListView();
			
		}
	}
	
	/**
	 * Sent as the request code when starting SectionListActivity, but onActivityResult compares it
	 * with the result code, so the picker must finish with result code 100 for its choice to be
	 * applied.
	 */
	public static int Param_Result_Code_1 = 100; 
	public static String Param_Result_SectionID = "section_id";
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == Param_Result_Code_1) {
			handleActivityResult(data);
		}
	}
	
	/**
	 * The chosen section is mapped to a group index and a position within that group. If the group
	 * is current, e.g. group_id "3" and index 3, the list just scrolls to the position. Otherwise,
	 * e.g. index 5, group_id becomes "5" and the group is reloaded at seq_selected rather than the
	 * returned position.
	 */
	private void handleActivityResult(Intent data) {
		String section_id = data.getStringExtra(Param_Result_SectionID);
		
		int group_id_new = exam_entity.loadSeqInChapter(section_id);
		int seq_new = exam_entity.loadSeqInGroup(section_id);

		if (group_id.equals(Integer.toString(group_id_new))) {
			expression_list_view.scrollToPosition(seq_new);
			
		} else {
			group_id = Integer.toString(group_id_new);
			updateExpressionListView();
			
			showToast();
		}
	}
	
	@Override
	public void initData() {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_finish:
			finish();
			break;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Forwards lifecycle events to the list view; the null check covers events before the
		// views are bound.
		if (expression_list_view != null) expression_list_view.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (expression_list_view != null) expression_list_view.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
