/*
 * Hosts an ActivityHomeView. It inflates the page layout, finds the view on the first update,
 * gives it the host Activity and asks it to refresh. Pause and resume are forwarded, so the view
 * can drop its cached list on pause.
 */
package com.zalrezo.langpool.ui.language.clip.old;

import android.app.Activity;
import android.view.View;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.global.MyApplication;

/**
 * 描述：主页面
 */
public class ActivityHomePager extends BasePager {

	private ActivityHomeView activity_home_view;

	public ActivityHomePager(Activity activity) {
		super(activity);
	}

	@Override
	protected View createView() {
		View view = View.inflate(MyApplication.getContext(), R.layout.activity_pager, null);
		return view;
	}

	@Override
	public void initData() {
		updatePagerUI();
	}

	@Override
	public void updatePagerUI() {

		boolean reload = false;

		updateUI(null,reload);
	}

	/**
	 * param_bean and reload are not read here, so every call refreshes the same view. Errors are
	 * printed and the page stays as it is.
	 */
	@Override
	public void updateUI(PagerParamBean param_bean, boolean reload) {

		try{

			if(this.activity_home_view==null){
				this.activity_home_view = (ActivityHomeView) $(R.id.activity_home_view);
			}
			this.activity_home_view.parent_activity = activity;
			this.activity_home_view.updateUI();
		}catch (Exception error){
			error.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onPause() {

		if(this.activity_home_view!=null){
			this.activity_home_view.onPause();
		}

		super.onPause();
	}

	@Override
	public void onResume() {

		super.onResume();

		if(this.activity_home_view!=null){
			this.activity_home_view.onResume();
		}
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

}
