/*
 * Hosts a MineHomeView inside the rl_mine_home container, creating it lazily on updatePagerUI and
 * forwarding lifecycle calls and refreshes to it while it exists. The listener from
 * setOnMyListener is handed over only when the view is created, whereas the view listener is read
 * at each click. handleWhenOpenNewActivity pauses and detaches the view, so the next updatePagerUI
 * builds a new one.
 */
package com.zalrezo.langpool.ui.mine;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;

public class MineHomePager extends BasePager {

	private MineHomeView mine_home_view;
	private RelativeLayout rl_mine_home;
	private RelativeLayout rl_pager;
	public Activity parent_activity;
	private MineHomeView.onMyListener listener;
	private SPListenerHolder.onViewListener viewListener;

	public MineHomePager(Activity activity){
		super(activity);
	}

	@Override
	protected View createView(){
		View rl_content = View.inflate(MyApplication.getContext(), R.layout.mine_home_pager, null);
		return rl_content;
	}

	@Override
	public void initData(){
		
		// initUI only looks up views; any exception is logged instead of thrown.
		try{
			if(rl_mine_home==null)
				initUI();
		}catch(Exception e){
			LogUtil.print(e.toString());
		}
		
	}

	@Override
	public void setPagerVisibility(int visibility){
		if (rl_pager != null){
			rl_pager.setVisibility(visibility);
		}
	}

	@Override
	public void onClick(View v){

	}
	
	public void goTop(){
		
	}
	
	public void refreshDataAndUI(){
		if (mine_home_view != null){
			mine_home_view.refreshDataAndUI();
		}
	}
	
	public void initUI(){
		// Keeps the view lookup one-time.
		if (rl_mine_home != null)
			return;
		rl_pager = (RelativeLayout) $(R.id.rl_pager);
		rl_mine_home = (RelativeLayout) $(R.id.rl_mine_home);
	}
	
	/**
	 * Creates the view on first use, then refreshes it; if creation still leaves no view, nothing
	 * is refreshed.
	 */
	private void updateMineHomeView(){
		if (mine_home_view == null){
			initMineHomeView();
			if (mine_home_view == null)
				return;
		}
		mine_home_view.triggerUpdateUI();
	}
	
	private void initMineHomeView(){
		mine_home_view = new MineHomeView(parent_activity);
		if (mine_home_view == null || rl_mine_home == null){
			return;
		}
		rl_mine_home.addView(mine_home_view);
		mine_home_view.parent_activity = parent_activity;
		mine_home_view.setOnMyListener(listener);
		// The wrapper reads viewListener at click time, so a listener set after creation still
		// receives item clicks with the same three arguments.
		mine_home_view.setOnMyListener(new SPListenerHolder.onViewListener(){

			@Override
			public void onClickItem(String arg0, String arg1, int arg2){
				if (viewListener != null)
					viewListener.onClickItem(arg0, arg1, arg2);
			}
			
		});
	}
	
	public void handleWhenOpenNewActivity(){
		if (mine_home_view != null){
			mine_home_view.onPause();
		}
		// Clearing the reference makes the next updatePagerUI create and attach a fresh view.
		if (rl_mine_home != null && mine_home_view != null){
			rl_mine_home.removeView(mine_home_view);
			mine_home_view = null;
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		if (mine_home_view != null){
			mine_home_view.onResume();
		}
	}
	
	@Override
	public void onPause(){
		if (mine_home_view != null){
			mine_home_view.onPause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy(){
		if (mine_home_view != null){
			mine_home_view.onDestroy();
		}
		super.onDestroy();
	}
	
	public void setOnMyListener(MineHomeView.onMyListener listener){
		this.listener = listener;
	}

	public void setOnMyViewListener(SPListenerHolder.onViewListener listener){
		this.viewListener = listener;
	}

	@Override
	public void updatePagerUI(){
		if (rl_mine_home == null){
			initUI();
		}
		updateMineHomeView();
	}

	@Override
	public void stopWebView() {

	}

	@Override
	public void updateUI(PagerParamBean paramBean, boolean is_first_entry){

	}

	public void onNotifyDataSetChanged(){

	}

	public void stopAudio(){
		
	}

}
