/*
 * A list of exam words whose first letter matches one group, launched with the mode, exam subject,
 * range and letter group in its intent extras. updateActivityUI binds the views once, then
 * updateUI reads the extras, restores the saved scroll position for the letter, loads the word
 * list asynchronously through ExamAZEntity, sets up the tool area and sets the title. Tapping a
 * word opens its expression outline.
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
import com.zalrezo.langpool.data.language.ExamAZEntity;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.ToolAreaViewByOdd;

import java.util.List;

public class ExamWordAZActivity extends BaseActivity {
	private RelativeLayout rl_finish;
	private TextView tv_title;
	private ToolAreaViewByOdd tool_area_view;
	private WordBookListView expression_list_view;
	private ProgressBar pb_loading;
	
	private String exam_subject;
	private String range_selected;
	private String group_id;
	private String mode_selected;
	
	private int seq_selected = -1;
	
	private ExamEntity exam_entity;

	@Override
	public void initData() {

	}
	
	@Override
	public View initContentView() {
		return View.inflate(this, R.layout.exam_word_az_activity, null);
	}

	@Override
	public void updateActivityUI() {
		// expression_list_view doubles as the "views already bound" flag, so lookups and the
		// finish-button listener are set up only once per activity instance.
		if (expression_list_view == null) {
			rl_finish = (RelativeLayout) $(R.id.rl_finish);
			rl_finish.setOnClickListener(this);
			
			tv_title = (TextView) $(R.id.tv_title);
			
			tool_area_view = (ToolAreaViewByOdd) $(R.id.tool_area_view);
			
			expression_list_view = (WordBookListView) $(R.id.expression_list_view);
			pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
			pb_loading.setVisibility(View.GONE);
		}
		
		updateUI();
	}

	/**
	 * Any exception from loading settings or building the views is printed and swallowed, leaving
	 * the screen partly drawn instead of crashing the activity.
	 */
	public void updateUI() {
		try {
			updateData();
			
			showExpressionListView();
			updateToolAreaView();
			updateTitle();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String Param_Mode = "mode";
	public static String Param_Exam_Subject = "exam_subject";
	public static String Param_Range = "range";
	/**
	 * The key string is spelled as shown, so callers must pass the letter group through this
	 * constant, not a literal.
	 */
	public static String Param_AZ_Selected = "gorup_id";
	
	public void updateData() {
		if (exam_entity == null) exam_entity = new ExamEntity();
		
		Intent intent = getIntent();
		// Prefixing with "" turns a missing extra into the string "null", so these three fields
		// are never null and equals() calls on them cannot throw.
		mode_selected = "" + intent.getStringExtra(Param_Mode);
		exam_subject = "" + intent.getStringExtra(Param_Exam_Subject);
		range_selected = "" + intent.getStringExtra(Param_Range);
		// Not prefixed, so it can be null here; loadSetting replaces null or empty with "a".
		group_id = intent.getStringExtra(Param_AZ_Selected);
		
		loadSetting();
	}
	
	private void loadSetting() {
		if (group_id == null || group_id.length() == 0) {
			group_id = "a";
		}
		// The remembered position is stored per letter under "_azmode_" plus the group, e.g.
		// "_azmode_b". A non-numeric stored value makes parseInt throw, which updateUI catches.
		String seq_setting = SettingEntity.loadSettingItem("chinese-english", "exam", "_azmode_" + group_id);
		if (seq_setting != null && seq_setting.length() > 0) {
			seq_selected = Integer.parseInt(seq_setting);
		} else {
			seq_selected = 0;	
		}
	}
	
	private void updateTitle() {
		String title = SPLanguageUtil.ChineseNameOfExamSubject(exam_subject) + " 词汇列表  " + group_id.toUpperCase() + "字母开头";
		tv_title.setText(title);
	}

	/**
	 * The spinner stays visible until onLoadDataComplete hides it in updateExpressionListView.
	 */
	private void showExpressionListView() {
		pb_loading.setVisibility(View.VISIBLE);
		
		ExamAZEntity.paramInit("chinese-english", exam_subject, range_selected);
		
		ExamAZEntity.loadData(this, group_id, new ExamAZEntity.onMyListener() {
			@Override
			public void onLoadWordListComplete(List<String> expression_word_list) {
			}
			
			@Override
			public void onLoadDataComplete(List<ExpressionBean> list) {
				expression_list = list;
				updateExpressionListView();
			}
		});
	}
	
	public List<ExpressionBean> expression_list;
	
	/**
	 * The list view's fields must be set before its updateUI(), which reads them; seq_locate
	 * passes on the saved position for the current letter.
	 */
	private void updateExpressionListView() {
		expression_list_view.parent_activity = this;
		expression_list_view.mode_selected = "AZ";

		expression_list_view.expression_list = expression_list;
		expression_list_view.seq_locate = seq_selected;
		expression_list_view.updateUI();
		
		expression_list_view.setVisibility(View.VISIBLE);
		expression_list_view.setOnListListener(new WordBookListView.onListListener() {

			@Override
			public void onItemClick(Activity activity, ExpressionBean xb, int pos) {
				openExpressHomActivity(xb, pos);
			}
		});
		
		pb_loading.setVisibility(View.GONE);
	}
	
	/**
	 * When the expression has a unit list, the key of the first unit's outline is opened instead
	 * of the expression's own key.
	 */
	private void openExpressHomActivity(ExpressionBean xb, int pos) {
		String key = xb.getKey();
		if (xb.getUnitList() != null)
			key = xb.getUnitList().get(0).getOutline().getKey();
		
		SPViewUtil.openExpressionOutline(this, key, null, null, false);
	}
	
	public void updateToolAreaView() {
		// In "AZ" mode the tool area is left as inflated, with no visibility, text or click setup.
		if (mode_selected.equals("AZ")) return;
		
		tool_area_view.settingOfVisibility(false, false, true, false, false);
		
		tool_area_view.updateUI(this);
		tool_area_view.setOnToolAreaListener(new ToolAreaViewByOdd.onMyListener() {
			
			@Override
			public void clickThird() {
				// The third button only responds in "Random" mode; the fourth responds in every
				// mode reaching this code.
				if (mode_selected.equals("Random")) nextHandle();
			}
			
			@Override
			public void clickSecond() {}
			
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
	
	private void nextHandle() {
	}
	
	private void prevHandle() {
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
		// Null check covers pause or resume events that arrive before updateActivityUI has bound
		// the list view.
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
