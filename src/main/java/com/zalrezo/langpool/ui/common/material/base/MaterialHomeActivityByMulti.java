/*
 * Hosts a MaterialHomeViewByMulti under a navigation bar, reading the subject and module name from
 * the launching Intent and handing them to that view. updateActivityUI is the entry point. On its
 * first call it looks the views up once. On every call it re-reads the extras, refreshes the
 * material view and shows the navigation area, whose close action finishes the activity. Lifecycle
 * callbacks reach the material view only after it has been looked up. A snapshot view is found
 * lazily on first use.
 */
package com.zalrezo.langpool.ui.common.material.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.NavigationAreaView;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.utils.LogUtil;

public class MaterialHomeActivityByMulti extends BaseActivity implements View.OnClickListener{

	private MaterialHomeViewByMulti material_home_view_by_multi;
	private RelativeLayout rl_navigation_area;
	private NavigationAreaView navigation_close_view;
	private ProgressBar pb_loading;
	/**
	 * Set from the "subject" extra on each refresh, so it becomes null when the Intent lacks that
	 * extra.
	 */
	public String subject_selected;//科目
	public String moduleName_selected;//模块

	SPSnapshotView snapshot_view;

	@Override
	public void initData() {
	}

	@Override
	public View initContentView() {
		return View.inflate(MyApplication.getContext(), R.layout.material_home_activity_bymulti_notool, null);
	}

	@Override
	public void updateActivityUI() {
		triggerUpdateUI();
	}

	private void triggerUpdateUI() {
		try {
			// The material view reference doubles as the initialised flag, so the view lookups run
			// once per activity instance.
			if(material_home_view_by_multi==null){
				initUI();
			}
			updateUI();
		} catch (Exception e) {
			// Failures in lookup or refresh are logged and swallowed, so a bad cast or missing
			// view leaves the screen partly updated instead of throwing.
			LogUtil.printError(e.toString());
		}

	}

	private void initUI() {
		if(material_home_view_by_multi != null) return;
		material_home_view_by_multi = (MaterialHomeViewByMulti)$(R.id.material_home_view_by_multi);
		rl_navigation_area = (RelativeLayout)$(R.id.rl_navigation_area);
		navigation_close_view = (NavigationAreaView)$(R.id.navigation_close_view);
		pb_loading = (ProgressBar)$(R.id.pb_loading);

	}

	public void updateUI() {
		// Extras must be read first because the next step copies them into the child view.
		updateData();
		updateMaterialHomeViewByMulti();
		updateNavigationAreaView();
	}

	private void updateData() {
		paramInit();
	}

	private void paramInit() {
		Intent intent = getIntent();
		subject_selected = intent.getStringExtra("subject");
		moduleName_selected = intent.getStringExtra("module-name");
	}

	private void updateMaterialHomeViewByMulti() {
		// The parent and selections are assigned before updateUI so the child renders with the
		// current values.
		material_home_view_by_multi.parent_activity = this;
		material_home_view_by_multi.subject_selected = subject_selected;
		material_home_view_by_multi.moduleName_selected = moduleName_selected;
		material_home_view_by_multi.updateUI();
	}

	private void updateNavigationAreaView(){
		rl_navigation_area.setVisibility(View.VISIBLE);
		navigation_close_view.parent_activity = this;
		navigation_close_view.setOnMyListener(new NavigationAreaView.onMyListener() {
			@Override
			public void onClickClose() {
				finish();
			}	
		});
		navigation_close_view.updateUI();
	}


	private void showMaterialUnitSnapshotView(String subjectStr,String moduleNameStr,String categoryStr,String unitStr,boolean isKid) {
		// Finds and refreshes the snapshot view on first use, then delegates the display to it.
		if(snapshot_view == null){
			updateSnapShotView();
		}
		snapshot_view.showMaterialUnitSnapshotView(subjectStr, moduleNameStr, categoryStr, unitStr, isKid);
	}

	public void updateSnapShotView() {
		if(snapshot_view == null){
			// The lookup runs only once, but parent_activity is reassigned and updateUI called on
			// every call.
			snapshot_view = (SPSnapshotView)findViewById(R.id.snapshot_view);
		}
		snapshot_view.parent_activity = this;
		snapshot_view.updateUI();
	}





	@Override
	public void onClick(View v) {
		// No case matches, so every click reaches the default branch and does nothing.
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		configurationChangedAdapter(newConfig.orientation);  
	}
	private void configurationChangedAdapter(int orientation) {
		switch (orientation) {
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		try {
			// The child view is paused before super.onPause, mirroring onResume where super runs
			// first.
			if( material_home_view_by_multi != null)
				material_home_view_by_multi.onPause();
		} catch (Exception e) {
			LogUtil.printError(e.toString());
		}
		super.onPause();
	}

	@Override
	public void onResume() {	
		super.onResume();
		try {
			if( material_home_view_by_multi != null)
				material_home_view_by_multi.onResume();
		} catch (Exception e) {
			LogUtil.printError(e.toString());
		}
	}

	@Override
	public void onDestroy() {
		try {
			// The child is destroyed before the superclass tears down the activity.
			if( material_home_view_by_multi != null)
				material_home_view_by_multi.onDestroy();
		} catch (Exception e) {
			LogUtil.printError(e.toString());
		}
		super.onDestroy();
	}

}
