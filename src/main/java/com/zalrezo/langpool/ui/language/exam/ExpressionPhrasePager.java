/*
 * Hosts one ExpressionPhraseView inside a pager page and relays its events to listeners registered
 * on the pager. The owner sets parent_activity, the public content fields and the listeners, then
 * calls updatePagerUI. That looks up the page containers once, builds and attaches the phrase view
 * on first use, then copies the content fields into the view and redraws it. Lifecycle calls are
 * passed on to the view, and removing it lets the next update build a fresh one.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.CommonUnitBean;
import com.zalrezo.langpool.bean.ExpressionBean;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.MaterialUnitContentView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class ExpressionPhrasePager extends BasePager {
	
	public ExpressionPhrasePager(Activity activity) {
		super(activity);
	}

	public Activity parent_activity;
	
	private RelativeLayout rl_pager;
	private RelativeLayout rl_page_container;
	public ExpressionPhraseView expression_phrase_view;

	public List<ParagraphBean> paragraph_list_by_video;

	public ExpressionBean expression_bean;
	
	public String source_type;
	
	public String section_id = "";
	
	public String section_selected;
	public String unit_id;
	public String unit_caption;
	
	public String title_seq_hint;
	public String title_video_hint;
	
	public String expression_key;
	
	public String range_caption;
	public String range_selected;

	public ParagraphBean portrait_bean;
	
	public boolean is_show_word_only = true;
	public boolean is_show_overview = false;
	
	public String exam_subject;

	public boolean is_phrase_page = false;
	
	public CommonUnitBean introduction_unit;
	

	@Override
	protected View createView() {
		// Inflates the shared page layout with the application context; initUI later finds
		// rl_pager and rl_page_container in it.
		View view = View.inflate(MyApplication.getContext(), R.layout.common_pager, null);
		return view;
	}

	/** 加载数据 */
	@Override
	public void initData() {
		// Only prepares the containers; content is drawn by updatePagerUI, and errors are logged
		// as text and not rethrown.
		try{
			if (rl_pager == null) {
				initUI();
			}
		}catch (Exception e) {
			LogUtil.printError(e.toString());
		}
	}
	
	@Override
	public void updatePagerUI() {
		// initUI is repeated here so an update still works when initData has not run first.
		if (rl_pager == null) {
			initUI();
		}
		updateExpressionPhraseView();
	}

	/** 初始化UI */
	public void initUI() {
		// rl_pager marks that the lookups were done, so repeat calls do nothing.
		if (rl_pager != null) {
			return;
		}
		
		rl_pager = (RelativeLayout) $(R.id.rl_pager);
		rl_page_container = (RelativeLayout) $(R.id.rl_page_container);
	}
	
	private void updateExpressionPhraseView() {
		// The view is built lazily on the first update and kept for later ones.
		if (expression_phrase_view == null) {
			initExpressionPhraseView();
			if(expression_phrase_view == null){
				return;
			}
		}
		// Fields are copied on every update, so a changed public field shows only after the next
		// updatePagerUI; is_show_all_example is reset to false each time.
		expression_phrase_view.section_selected = section_selected;
		expression_phrase_view.expression_key = expression_key;
		expression_phrase_view.expression_bean = expression_bean;
		expression_phrase_view.portrait_bean = portrait_bean;
		expression_phrase_view.exam_subject = exam_subject;
		expression_phrase_view.title_seq_hint   = title_seq_hint;
		expression_phrase_view.title_video_hint = title_video_hint;
		expression_phrase_view.introduction_unit = introduction_unit;
		
		expression_phrase_view.is_show_all_example = false;
		expression_phrase_view.range_caption = range_caption;
		expression_phrase_view.updateUI(parent_activity);
	}
	
	private void initExpressionPhraseView() {
		// The view is built with parent_activity, so that field must be set before the first
		// update.
		expression_phrase_view = new ExpressionPhraseView(parent_activity);
		if(expression_phrase_view == null || rl_page_container == null){
			return;
		}
		// Match-parent params make the phrase view fill the whole page container.
		ViewGroup.LayoutParams params_word = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		expression_phrase_view.setLayoutParams(params_word);
		rl_page_container.addView(expression_phrase_view);
		expression_phrase_view.parent_activity = parent_activity;
		
		// The snapshot listener is handed over by value here, so setOnSnapshotListener must run
		// before the view is built; the other relays read their pager fields when an event arrives
		// and may be set later.
		ParagraphAreaView.onSnapshotListener listener = SPViewUtil.createSnapshotListner(snapshotlistener);
		expression_phrase_view.setOnSnapshotListener(listener);
		// Only onChangeDone is relayed, to exp_listener; the other callbacks answer with null,
		// empty text or false, or do nothing.
		expression_phrase_view.setOnExpressionListener(new ParagraphAreaView.onExpressionListener() {

			@Override
			public ExpressionOutlineBean loadExpressionOutlineBean() {
				return null;
			}

			@Override
			public String onLoadMeaningFullText(int seq_selected) {
				return "";
			}

			@Override
			public void onClickShowOrHideAllExample(int seq) {
			}

			@Override
			public void onClickDone() {
			}

			@Override
			public void onChangeDone() {
				if (exp_listener != null) {
					exp_listener.onChangeDone();
				}
			}

			@Override
			public boolean onIsDone() {
				return false;
			}

			@Override
			public void onClickExpression(int seq_selected) {
			}

			@Override
			public void onClickIsOnlyShowMeaning(int seq_selected) {
			}

			@Override
			public void onClickExpressionVoice() {
			}

			@Override
			public void onClickExpressionImage() {
			}

			@Override
			public void onClickExpressionTitle() {
			}
		});
		
		expression_phrase_view.setOnContentListener(new MaterialUnitContentView.onMyListener() {
			@Override
			public void onClickSwitchUIMode() {
				if (contentListener != null) {
					contentListener.onClickSwitchUIMode();
				}
			}
		});
		
		// Slide, index-view, example-hiding and example-audio events all go to the listener from
		// setOnMyListener, and are dropped when none is set.
		expression_phrase_view.setOnMyListener(new ExpressionPhraseView.onMyListener() {
			@Override
			public void onSlideUpwards() {
				if(onExpressionMeaningListener != null){
					onExpressionMeaningListener.onSlideUpwards();
				}
			}
			@Override
			public void onSlideDownwards() {
				if(onExpressionMeaningListener != null){
					onExpressionMeaningListener.onSlideDownwards();
				}
			}
			@Override
			public void onClickContentIndexView() {
				if(onExpressionMeaningListener != null){
					onExpressionMeaningListener.onClickContentIndexView();
				}
			}
			@Override
			public void onSetHideExample(boolean is_hide_translate, boolean is_word_section) {
				if(onExpressionMeaningListener != null){
					onExpressionMeaningListener.onSetHideExample(is_hide_translate, is_word_section);
				}
			}
			@Override
			public void onClickExampleAudio(int example_seq) {
				if(onExpressionMeaningListener != null){
					onExpressionMeaningListener.onClickExampleAudio(example_seq);
				}
			}
		});
		
		// Hide and show requests for the tool area go to the listener from setOnHideToolArea, when
		// one is set.
		expression_phrase_view.setOnHideToolArea(new ParagraphAreaView.onHideToolAreaListener() {
			@Override
			public void hideToolArea() {
				if (hideToolAreaListener != null) {
					hideToolAreaListener.hideToolArea();
				}
			}

			@Override
			public void showToolArea() {
				if (hideToolAreaListener != null) {
					hideToolAreaListener.showToolArea();
				}
			}
		});
	}
	
	public void onNotifyDataSetChanged() {
		if (expression_phrase_view != null) {
			expression_phrase_view.onNotifyDataSetChanged();
		}
	}
	
	
	
	public void stopAudio() {
		if (expression_phrase_view != null) {
			expression_phrase_view.stopAudio();
		}
	}
	
	public void goTop() {
		if (expression_phrase_view != null) {
			expression_phrase_view.goTop();
		}
	}
	
	@Override
	public void removePageView(){
		/* page view remove. */
		if (expression_phrase_view != null) {
			// The view is destroyed before it is detached, and the field is cleared so the next
			// updatePagerUI builds a new one.
			expression_phrase_view.onDestroy();
			rl_page_container.removeView(expression_phrase_view);
		}
		expression_phrase_view = null;
	}
	
	public void handleWhenOpenNewActivity(){
		if (expression_phrase_view != null) {
			// Pauses, destroys and detaches the view; the field is cleared only when the container
			// exists, otherwise the destroyed view stays referenced and receives later calls.
			expression_phrase_view.onPause();
			expression_phrase_view.onDestroy();
			if(rl_page_container != null){
				rl_page_container.removeView(expression_phrase_view);
				expression_phrase_view = null;
			}
		}
	}

	@Override
	public void onResume() {
		// Resume runs the pager before the view, while pause and destroy run the view before the
		// pager.
		super.onResume();
		if(expression_phrase_view != null){
			expression_phrase_view.onResume();
		}
	}
	
	@Override
	public void onPause() {
		if(expression_phrase_view != null){
			expression_phrase_view.onPause();
		}
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		if (expression_phrase_view != null) {
			expression_phrase_view.onDestroy();
		}
		super.onDestroy();
	}
	
	@Override
	public void updateUI(PagerParamBean param_bean, boolean is_trigger) {	
	}

	@Override
	public void onClick(View v) {
	}
	
	/* 段落视图，外接回调 */
	public ParagraphAreaView.onExpressionListener exp_listener;
	/**
	 * exp_listener is read each time onChangeDone fires, so it can be replaced at any time.
	 */
	public void setOnExpressionListener(ParagraphAreaView.onExpressionListener expression_listener) {
		this.exp_listener = expression_listener;
	}
	
	private MaterialUnitContentView.onMyListener contentListener;
	public void setOnContentListener(MaterialUnitContentView.onMyListener contentListener) {
		this.contentListener = contentListener;
	}

	private ParagraphAreaView.onSnapshotListener snapshotlistener;
	public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener snapshotlistener) {
		this.snapshotlistener = snapshotlistener;
	}
	
	private ParagraphAreaView.onHideToolAreaListener hideToolAreaListener;
	public void setOnHideToolArea(ParagraphAreaView.onHideToolAreaListener hideToolAreaListener) {
		this.hideToolAreaListener = hideToolAreaListener;
	}
	
	private ExpressionMeaningView.onMyListener onExpressionMeaningListener;
	public void setOnMyListener(ExpressionMeaningView.onMyListener listener) {
		this.onExpressionMeaningListener = listener;
	}
}
