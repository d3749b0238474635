/*
 * Hosts a single SubjectHotView inside a pager page, with an optional title bar. initData and
 * updatePagerUI look up the child views lazily through initUI. updatePagerUI and updateUI copy
 * parent_activity and subject_selected into the view and then ask it to reload. Lifecycle calls
 * are forwarded to the view once it exists, so the public fields must be set before the first
 * update.
 */
package com.zalrezo.langpool.ui.subject;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.search.VoiceSearchHomeActivity;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class SubjectHotPager extends BasePager {

	private RelativeLayout rl_pager;

	public int page_number;
	public String page_title;
	public SubjectHotView subject_hot_view;
	public String subject_selected = "";

	public List<ParagraphBean> paragraph_list;
	public List<ParagraphBean> paragraph_list_by_video;

	public Activity parent_activity;
	private SPListenerHolder.onViewListener listener;
	/**
	 * Read only in initUI, so it must be set before the first initData or update call; changes
	 * made later have no effect.
	 */
	public boolean is_need_title = false;
	private RelativeLayout rl_title;
	private TextView tv_title;
	public String source_type = "";
	private TextView tv_desc;

	public SubjectHotPager(Activity activity) {
		super(activity);
	}

	@Override
	protected View createView() {
		View hotSelfBannerView = View.inflate(MyApplication.getContext(), R.layout.subject_hot_pager, null);
		return hotSelfBannerView;
	}

	@Override
	public void initData() {
		try {
			// Exceptions are logged rather than rethrown, so a failed lookup leaves
			// subject_hot_view null and the next update tries again.
			if (subject_hot_view == null) initUI();
		} catch (Exception ex) {
			LogUtil.print(ex.toString());
		}
	}

	@Override
	public void updatePagerUI() {
		try {
			if (subject_hot_view == null) initUI();
			// Each call reapplies the fields and starts a fresh data load.
			updateChapterView();

		} catch (Exception ex) {
			LogUtil.print(ex.toString());
		}
	}

	public void initUI() {
		// The guard tests subject_hot_view only, so if that lookup returns null the title and
		// pager views are looked up again on the next call.
		if (subject_hot_view != null) return;
		rl_title = (RelativeLayout) $(R.id.rl_title);
		tv_title = (TextView) $(R.id.tv_title);
		// Without the flag, the title bar keeps the visibility set in the layout.
		if (is_need_title) {
			rl_title.setVisibility(View.VISIBLE);
			if (tv_title != null) tv_title.setText(page_title);
		}
		rl_pager = (RelativeLayout) $(R.id.rl_pager);
		subject_hot_view = (SubjectHotView) $(R.id.subject_hot_view);
		if (subject_hot_view != null) subject_hot_view.setVisibility(View.VISIBLE);
	}

	@Override
	public void updateUI(PagerParamBean pagerParamBean, boolean isBack) {
		// rl_pager is dereferenced without a check, so initUI must already have run through
		// initData or updatePagerUI.
		rl_pager.setVisibility(View.VISIBLE);
		updateChapterView();
	}

	private void updateChapterView() {
		subject_hot_view.setVisibility(View.VISIBLE);
		subject_hot_view.parent_activity = parent_activity;
		subject_hot_view.subject_selected = subject_selected;
		// Item clicks are handled inside SubjectHotView by the adapter listener that updateAdapter
		// wires to clickItem.
		subject_hot_view.setOnMyListener(new SPListenerHolder.onViewListener() {
			@Override
			public void onClickItem(String type, String value, int position) {
			}
		});
		// The reload runs on a background thread, so the list appears after this method returns.
		subject_hot_view.triggerUpdateUI();
	}

	@Override
	public void setPagerVisibility(int visibility) {
		if (rl_pager != null) rl_pager.setVisibility(visibility);
	}

	@Override
	public void stopWebView() {
	}

	public void stopAudio() {
	}

	public void goTop() {
		if (subject_hot_view != null) subject_hot_view.goTop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The view is resumed after the base class, and it is paused and destroyed before it, so
		// its active period falls inside the base lifecycle.
		if (subject_hot_view != null) subject_hot_view.onResume();
	}

	@Override
	public void onPause() {
		if (subject_hot_view != null) subject_hot_view.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (subject_hot_view != null) subject_hot_view.onDestroy();
		super.onDestroy();
	}

	private void clickSearch() {
		if (parent_activity != null) {
			Intent intent = new Intent(MyApplication.getContext(), VoiceSearchHomeActivity.class);
			// Started with request code 0 from the host activity.
			parent_activity.startActivityForResult(intent, 0);
		}
	}

	@Override
	public void onClick(View view) {
		view.getId();
	}

	public void setOnMyListener(SPListenerHolder.onViewListener listener) {
		this.listener = listener;
	}

}
