/*
 * Hosts a SubjectMapView that it creates on demand inside the rl_subject_map container. Each
 * updatePagerUI copies subject_selected, subject_root and subject_bean into that view and asks it
 * to redraw. Item clicks from the inner view are passed on to whatever listener was given to
 * setOnMyViewListener. Lifecycle calls are forwarded to the inner view. handleWhenOpenNewActivity
 * pauses and detaches it, so the next update builds a new one. parent_activity should be set
 * before the first update, because the inner view is constructed with it.
 */
package com.zalrezo.langpool.ui.subject;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.search.VoiceSearchHomeActivity;
import com.zalrezo.langpool.utils.LogUtil;

public class SubjectMapPager extends BasePager {
	/*******************************
	 * 参数
	 ******************************/
	// 标题 Title
	public String page_title;
	public int page_number;
	public Activity parent_activity;

	/*******************************
	 * 变量
	 ******************************/
	public boolean is_open_new_ui;
	/**
	 * The owner sets these fields; they reach the map view only on the next updatePagerUI.
	 */
	public String subject_selected = "";
	public String subject_root = "";	// 主题图方面
	// 当前界面参数
	public String source_type = "";	// 来源
	public ParagraphBean subject_bean;

	/***************************
	 * 控件
	 ***************************/
	private RelativeLayout rl_pager;
	private RelativeLayout rl_subject_map;
	public SubjectMapView subject_map_view;

	/****************************
	 * 构造函数
	 ****************************/
	public SubjectMapPager(Activity p) {
		super(p);
	}

	/**************************
	 * 初始化界面
	 **************************/

	@Override
	protected View createView() {
		// Inflated with the application context and no parent, so the layout's root params are not
		// applied here.
		return View.inflate(MyApplication.getContext(), R.layout.subject_map_pager, null);
	}

	/***************************
	 * 初始化数据
	 ***************************/
	@Override
	public void initData() {
		// Only looks up the containers; the map view itself is created later, in updatePagerUI.
		try {
			if(rl_subject_map == null) {
				initUI();
			}

		} catch (Exception ex) {
			LogUtil.print(ex.toString());
		}
	}

	/*****************************
	 * 更新界面
	 *****************************/
	@Override
	public void updateUI(PagerParamBean p, boolean is_back) {

	}

	@Override
	public void updatePagerUI() {
		try {
			if(rl_subject_map == null) {
				initUI();
			}

			// Runs on every call, so every call re-pushes the current field values and triggers a
			// redraw of the map view.
			updateSubjectMapView();

		} catch(Exception e) {
			LogUtil.print(e.toString());
		}
	}

	public void initUI() {
		// rl_subject_map doubles as the "already initialised" marker, so repeated calls are
		// no-ops.
		if(rl_subject_map != null) {return;}

		rl_pager = (RelativeLayout) $(R.id.rl_pager);
		rl_subject_map = (RelativeLayout) $(R.id.rl_subject_map);
	}

	// 更新主题图视图
	private void updateSubjectMapView() {
		// The map view is built on first use; if it still cannot be built, the update is skipped.
		if(null == subject_map_view) {
			initSubjectMapView();
			if(null == subject_map_view) {return;}
		}

		// These are plain field assignments, so later changes to the pager's fields stay invisible
		// to the view until the next update.
		subject_map_view.subject_selected = subject_selected;
		subject_map_view.subject_root = subject_root;
		subject_map_view.subject_bean = subject_bean;
		subject_map_view.triggerUpdateUI();
	}

	// 初始化主题图视图
	private void initSubjectMapView() {
		subject_map_view = new SubjectMapView(parent_activity);
		if(subject_map_view == null || rl_subject_map == null) {return;}

		// 放到框架中
		rl_subject_map.addView(subject_map_view);
		subject_map_view.parent_activity = parent_activity;
		// viewListener is read at click time, so a listener set after the view was built still
		// receives the clicks.
		subject_map_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
			@Override
			public void onClickItem(String event_name, String spno, int position) {
				if(viewListener != null) {
					viewListener.onClickItem(event_name, spno, position);
				}
			}
		});
	}

	/*****************************
	 * 设置视图可见性
	 ****************************/
	@Override
	public void setPagerVisibility(int visiblae) {
		// Before initUI has run, rl_pager is null and the visibility request is ignored.
		if(rl_pager != null) {
			rl_pager.setVisibility(visiblae);
		}
	}

	public void goTop() {
		if(subject_map_view != null) {
			subject_map_view.goTop();
		}
	}

	@Override
	public void stopWebView() {

	}

	public void stopAudio() {

	}

	private void clickSearch() {
		if(null!=parent_activity){
			Intent intent = new Intent(MyApplication.getContext(), VoiceSearchHomeActivity.class);
			parent_activity.startActivityForResult(intent, 0);
		}
	}

	public void refreshDataAndUI() {
		if(subject_map_view != null) {
			subject_map_view.refreshDataAndUI();
		}
	}

	/**
	 * The map view is paused first and then detached and released. A later updatePagerUI therefore
	 * constructs and attaches a fresh SubjectMapView.
	 */
	public void handleWhenOpenNewActivity() {
		if(subject_map_view != null) {
			subject_map_view.onPause();
		}

		if(subject_map_view != null && rl_subject_map != null) {
			rl_subject_map.removeView(subject_map_view);
			subject_map_view = null;
		}
	}

	/*************************
	 * 生命周期函数
	 ************************/
	@Override
	public void onResume() {
		// The base class resumes before the inner view, and in onPause and onDestroy the inner
		// view is handled before the base class, which mirrors the order.
		super.onResume();
		if(subject_map_view != null) {
			subject_map_view.onResume();
		}
	}

	@Override
	public void onPause() {
		if(subject_map_view != null) {
			subject_map_view.onPause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if(subject_map_view != null) {
			subject_map_view.onDestroy();
		}
		super.onDestroy();
	}

	/****************************
	 * 点击事件
	 ****************************/
	@Override
	public void onClick(View v) {
		int v_id = v.getId();
	}

	/**************************
	 * 设置点击监听
	 ***************************/
	private SPListenerHolder.onViewListener viewListener;
	/**
	 * The listener receives the events relayed from the inner map view.
	 */
	public void setOnMyViewListener(SPListenerHolder.onViewListener l) {
		this.viewListener = l;
	}

}
