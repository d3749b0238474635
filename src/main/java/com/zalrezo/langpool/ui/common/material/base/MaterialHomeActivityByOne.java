/*
 * Shows a material screen for one module, reading the subject, module name and an optional
 * OutlineBean category from the Intent and passing them to a MaterialHomeViewByOne. The title text
 * comes from the module name, and for the "expand" module from the category id as well.
 * updateActivityUI runs initUI once, then re-reads the extras and refreshes the child view, the
 * navigation area and the title in that order. All of these steps share one try block, so an
 * exception skips the remaining steps and is only logged. Lifecycle callbacks forward to the child
 * view once it exists, and a snapshot view is looked up lazily.
 */
package com.zalrezo.langpool.ui.common.material.base;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.ui.common.NavigationAreaView;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;

public class MaterialHomeActivityByOne extends BaseActivity {

	private RelativeLayout rl_navigation_area;
	private NavigationAreaView navigation_close_view;

	private RelativeLayout rl_title;
	private TextView tv_title;

	/**
	 * Starts as an empty string but is overwritten by getStringExtra, which yields null when the
	 * extra is absent.
	 */
	private String subject_selected = "";
	public String moduleName_selected = "";
	private MaterialHomeViewByOne material_home_view_byone;
	SPSnapshotView snapshot_view;

	/**
	 * Keeps its previous value when no categorybean extra is present. Otherwise it takes the bean
	 * id, passed through SPStringUtil.checkNull.
	 */
	public String categoryID_selected = "";

	private RelativeLayout rl_finish;
	public OutlineBean category_bean;

	//页面初始化，返回整个页面View回父类
	@Override
	public View initContentView(){
		return  View.inflate(this, R.layout.material_home_activity_byone, null);
	}	

	@Override
	public void initData() {
	}

	@Override
	public void updateActivityUI(){
		updateUI();
	}


	private void updateUI() {
		try {
			// The child view reference acts as the initialised flag for initUI.
			if(material_home_view_byone == null)
				initUI();
			// Order matters: the extras must be loaded before the child view, the navigation area
			// and the title read them.
			updateData();
			updateMaterialHomeViewByOne();
			updateNavigationAreaView();
			updateTitle();
		} catch (Exception e) {
			LogUtil.printError(e);
		}
	}

	public void initUI() {
		if(material_home_view_byone != null ) 
			return;

		rl_title = (RelativeLayout)$(R.id.rl_title);
		tv_title = (TextView)$(R.id.tv_title);

		// Raises the title bar above overlapping siblings. Its clicks go to onClick, where its id
		// has no case.
		rl_title.bringToFront();
		rl_title.setOnClickListener(this);
		material_home_view_byone = (MaterialHomeViewByOne)$(R.id.material_home_view_byone);
		rl_navigation_area = (RelativeLayout)$(R.id.rl_navigation_area);
		navigation_close_view = (NavigationAreaView)$(R.id.navigation_close_view);

		
		// The status bar is configured here, so it happens once per activity instance.
		SPViewUtil.configStatusBar(this);
	}

	private void updateData() {
		paramInit();
	}

	private void paramInit() {
		Intent intent = getIntent();
		subject_selected = intent.getStringExtra("subject");
		moduleName_selected = intent.getStringExtra("module-name");
		// getParcelableExtra returns null without the extra, and the null check then skips the id
		// update.
		category_bean = (OutlineBean)intent.getParcelableExtra("categorybean");
		if(category_bean!=null){
			categoryID_selected = SPStringUtil.checkNull(category_bean.getId());
		}
		
	}

	private void updateTitle() {
		// Example: module "expand" with category id "boy" selects the boy title. "expand" with any
		// other id, and any unknown module, clear the title.
		if(moduleName_selected.equals("kid")){
			tv_title.setText("少儿英语");
		}else if(moduleName_selected.equals("middlepage")){
			tv_title.setText("英语学习方法探讨、私房课介绍");
		}else if(moduleName_selected.equals("oralcourse")){
			tv_title.setText("脱口秀 口语私房课");
		}else if(moduleName_selected.equals("clipcourse")){
			tv_title.setText("影视");
		}else if(moduleName_selected.equals("readingcourse")){
			tv_title.setText("阅读");
		}else if(moduleName_selected.equals("grammarcourse")){
			tv_title.setText("英语语法 系统学习");
		}else if(moduleName_selected.equals("voicecourse")){
			tv_title.setText("英语发音 系统学习");
		}else if(moduleName_selected.equals("expand")){
			if(categoryID_selected.equals("girl")){
				tv_title.setText("女生说英语");
			}else if(categoryID_selected.equals("boy")){
				tv_title.setText("男生说英语");
			}else{
				tv_title.setText("");
			}
		}else{
			tv_title.setText("");
		}
	}

	private void updateMaterialHomeViewByOne() {
		material_home_view_byone.parent_activity = this;
		material_home_view_byone.subject_selected = subject_selected;
		material_home_view_byone.moduleName_selected = moduleName_selected;
		// Only this activity forwards a category id, which the child uses together with the
		// subject and the module.
		material_home_view_byone.categoryID_selected = categoryID_selected;
		material_home_view_byone.updateUI();
	}

	public void updateToolAreaView() {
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
		if(snapshot_view == null){
			updateSnapShotView();
		}
		snapshot_view.showMaterialUnitSnapshotView(subjectStr, moduleNameStr, categoryStr, unitStr, isKid);
	}

	public void updateSnapShotView() {
		if(snapshot_view == null){
			snapshot_view = (SPSnapshotView)findViewById(R.id.snapshot_view);
		}
		snapshot_view.parent_activity = this;
		snapshot_view.updateUI();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Clicking a view with id rl_finish closes the activity.
		case R.id.rl_finish:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {		
		super.onResume();
		if( material_home_view_byone != null)
			material_home_view_byone.onResume();

	}

	@Override
	public void onPause() {
		// The child view is paused before the superclass, the reverse of onResume's order.
		if( material_home_view_byone != null)
			material_home_view_byone.onPause();
		super.onPause();
	}
	@Override
	public void onDestroy() {
		// The child is destroyed before super.onDestroy releases the activity.
		if( material_home_view_byone != null)
			material_home_view_byone.onDestroy();
		super.onDestroy();
	}

}
