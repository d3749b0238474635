/*
 * Wraps a single ClipHomeView. On first use, updateUI inflates interact_home_view into this
 * layout, then hands parent_activity down and refreshes the inner view. Any exception is logged
 * instead of thrown. Pause, resume and destroy are passed on to the inner view once it exists.
 */
package com.zalrezo.langpool.ui.language.clip.old;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.language.clip.ClipHomeView;
import com.zalrezo.langpool.ui.language.middle.MiddleHomeView;
import com.zalrezo.langpool.utils.LogUtil;

public class InteractHomeView extends RelativeLayout implements View.OnClickListener {


	/**
	 * Must be set before updateUI, because updateMaterialProfileView copies it into the inner view
	 * on every refresh.
	 */
	public Activity parent_activity;
	/**
	 * Only stored by setOnMyListener; nothing in this class reads it.
	 */
	private MiddleHomeView.onMyListener snapshotlistener;
	private ClipHomeView course_home_view; //材料轮廓


	public InteractHomeView(Context context) {
		super(context);
	}

	public InteractHomeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InteractHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void updateUI() {
		try {
			if (course_home_view == null)
			{
				initUI();
			}

			//1、更新 2、设置

			updateData();
			updateMaterialProfileView();
		} catch (Exception e)
		{
			LogUtil.printError("InteractHomeView updateUI:: ", e);
		}

	}

	public void initUI() {
		// Returning here keeps the layout from being inflated twice into the same parent.
		if (course_home_view != null)
		{
			return;
		}

		LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.interact_home_view, this);

		course_home_view = (ClipHomeView) findViewById(R.id.course_home_view);


	}

	public void updateData() {

	}


	// ================材料模块=====================
	private void updateMaterialProfileView() //材料轮廓
	{
		course_home_view.parent_activity = parent_activity;
		course_home_view.updateUI();
	}

	public void onPause() {
		// course_home_view is null until initUI has run, so lifecycle calls made before the first
		// updateUI are ignored.
		if (course_home_view != null)
		{
			course_home_view.onPause();
		}
	}

	public void onResume() {
		if (course_home_view != null)
		{
			course_home_view.onResume();
		}
	}

	public void onDestroy() {
		if (course_home_view != null)
		{
			course_home_view.onDestroy();
		}
	}


	public void setOnMyListener(MiddleHomeView.onMyListener snapshotlistener)
	{
		this.snapshotlistener = snapshotlistener;
	}

	@Override
	public void onClick(View v) {
	}
}
