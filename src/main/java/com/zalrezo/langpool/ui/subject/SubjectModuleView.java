/*
 * A self-inflating layout that shows a title bar and hands the owner's selection and filter fields
 * to an embedded SubjectArticleView each time triggerUpdateUI runs. The owner sets the public
 * fields, then calls triggerUpdateUI. That call inflates the layout once, refreshes the title, and
 * pushes the values down to the article view. A tap on rl_switch reports "event-subject-change" to
 * the listener from setOnMyViewListener. Clicks coming up from the article view go to
 * clickItemBySubjectArticleView instead. The lifecycle hooks here have empty bodies, and
 * handleWhenBackKeydown always returns false.
 */
package com.zalrezo.langpool.ui.subject;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;

public class SubjectModuleView extends RelativeLayout implements View.OnClickListener {

	/*****************************
	 * 参数
	 ******************************/
	public Activity parent_activity;
	public String title_string;	// 标题
	public String moduleName_selected = "";	// 模块名
	public String categoryID_selected = "all";	// 类目名

	/***************************
	 * 变量
	 ***************************/
	public String subject_selected = "";
	public String subject_root = "";
	public String nav_root = "";
	public String filter_text = "";

	public ParagraphBean subject_bean;

	/*************************************
	 * 构造函数
	 *************************************/
	public SubjectModuleView(Context context) {
		super(context);
	}
	public SubjectModuleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public SubjectModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/***************************
	 * 触发更新界面
	 ***************************/
	public void triggerUpdateUI() {
		try {
			// rl_title being null means the layout has not yet been inflated into this view.
			if(rl_title == null) {
				initUI();
			}

			updateUI();

		} catch (Exception e) {
			// Failures are printed and not rethrown, so the caller cannot tell that an update
			// failed.
			e.printStackTrace();
		}
	}

	/*********************************
	 * 初始化界面
	 ********************************/
	private RelativeLayout rl_title;
	private RelativeLayout rl_back;
	private TextView tv_title;
	private RelativeLayout rl_switch;
	private RelativeLayout rl_more;
	private SubjectArticleView subject_article_view;

	public void initUI() {
		if(rl_title != null) {return;}

		// Inflates directly into this view, which must happen before the findViewById lookups
		// below can find anything.
		View.inflate(MyApplication.getContext(), R.layout.subject_module_view, this);
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		tv_title = (TextView) findViewById(R.id.tv_title);
		rl_switch = (RelativeLayout) findViewById(R.id.rl_switch);
		// Only the switch area is given a click listener, routed to onClick.
		if(rl_switch != null) {rl_switch.setOnClickListener(this);}
	}

	/***************************
	 * 更新界面
	 ***************************/
	public void updateUI() {
		try {
			updateTitle();
			updateSubjectArticleView();
		} catch (Exception e) {
			LogUtil.printError(e.toString());
		}
	}

	private void updateTitle() {
		if(rl_title == null || tv_title == null) {return;}

		// The title is shown and re-set on every update, so a changed title_string appears on the
		// next triggerUpdateUI.
		rl_title.setVisibility(VISIBLE);
		tv_title.setText(SPStringUtil.checkNull(title_string));
	}

	// 更新文章视图
	private void updateSubjectArticleView() {
		// The article view comes from the inflated layout, not from a constructor; if the layout
		// has no such id, the whole article update is skipped.
		if(null == subject_article_view) {
			initSubjectArticleView();
			if(null == subject_article_view) {return;}
		}

		// Five fields are copied on every update. subject_bean is not among them, so the article
		// view never receives it from here.
		subject_article_view.subject_selected = subject_selected;
		subject_article_view.subject_root = subject_root;
		subject_article_view.moduleName_selected = moduleName_selected;
		subject_article_view.filter_text = filter_text;
		subject_article_view.title_string = title_string;
		subject_article_view.triggerUpdateUI();
	}

	// 初始化文章视图
	private void initSubjectArticleView() {
		subject_article_view = (SubjectArticleView) findViewById(R.id.subject_article_view);
		if(subject_article_view == null) {return;}

		subject_article_view.parent_activity = parent_activity;
		// Clicks from the article view are handled by this class rather than being passed straight
		// to viewListener.
		subject_article_view.setOnMyViewListener(new SPListenerHolder.onViewListener(){
			@Override
			public void onClickItem(String event_name, String spno, int position) {
				clickItemBySubjectArticleView(event_name, spno, position);
			}
		});
	}

	public void clickItemBySubjectArticleView(String event_name, String spno, int position) {
		// Returns at once when the event name is null or empty.
		if(SPStringUtil.isEmpty(SPStringUtil.checkNull(event_name))) {return;}
	}


	/*******************************
	 * 生命周期函数
	 *******************************/
	public void handleWhenOpenNewActivity() {

	}

	public void onResume() {

	}

	public void onPause() {

	}

	public void onDestroy() {

	}

	public boolean handleWhenBackKeydown() {
		return false;
	}

	public void switchSubject() {
		if(viewListener != null) {
			// Reports the switch with an empty spno and position 0, because no specific item is
			// involved.
			viewListener.onClickItem("event-subject-change", "", 0);
		}
	}

	/******************************
	 * 点击事件
	 ******************************/
	@Override
	public void onClick(View v) {
		try {
			int v_id = v.getId();
			// Only rl_switch is handled; taps on any other view are ignored.
			if(v_id == R.id.rl_switch) {
				switchSubject();
			}
		} catch (Exception e) {
			LogUtil.printError(e.toString());
		}
	}


	/**************************
	 * 设置点击监听
	 ***************************/
	private SPListenerHolder.onViewListener viewListener;
	/**
	 * This listener receives the subject-change event from switchSubject.
	 */
	public void setOnMyViewListener(SPListenerHolder.onViewListener l) {
		this.viewListener = l;
	}
}
