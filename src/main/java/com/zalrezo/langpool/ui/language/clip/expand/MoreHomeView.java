/*
 * Shows the "more" page. updateAll inflates the layout once, has MoreEntity fill the website and
 * webpage lists, then attaches or refreshes a MoreAdapter over them. Any exception in these steps
 * is logged instead of thrown. parent_activity must be set before the first updateAll, because the
 * adapter keeps that reference for starting activities.
 */
package com.zalrezo.langpool.ui.language.clip.expand;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.MoreBean;
import com.zalrezo.langpool.data.common.MoreEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MoreHomeView extends RelativeLayout implements View.OnClickListener{

	public Activity parent_activity;
	private RecyclerView rv_more;
	private MoreAdapter moreAdapter;
	private MoreEntity more_entity;
	/**
	 * Makes initUI inflate only once, however often updateAll runs.
	 */
	private boolean is_already_init_ui = false;
	private List<MoreBean> webpage_list;
	private List<MoreBean> website_list;

	@Override
	public void onClick(View view) {

	}

	public MoreHomeView(Context context) {
		super(context);
	}

	public MoreHomeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MoreHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void updateAll(){
		try {
			initUI();
			initData();
			updateUI();
		}catch (Exception e){
			LogUtil.printError(e.toString());
		}
	}

	public void initUI(){
		if ( is_already_init_ui ){
			return;
		}
		is_already_init_ui = true;

		LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_more_home, this);
		rv_more = (RecyclerView) findViewById(R.id.rv_more);
		rv_more.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
	}

	private void initData(){
		// The lists are created once, together with the entity; later calls pass the same list
		// objects, which the adapter holds.
		if ( more_entity == null ){
			more_entity = new MoreEntity();
			website_list = new ArrayList<>();
			webpage_list = new ArrayList<>();
		}

		more_entity.loadData(website_list,webpage_list);
	}

	public void updateUI(){
		setAdapter();
	}

	/**
	 * The first call creates and attaches the adapter; later calls only notify, since the adapter
	 * already holds the same lists.
	 */
	private void setAdapter(){
		if ( moreAdapter == null ){
			moreAdapter = new MoreAdapter(parent_activity,website_list,webpage_list);
			rv_more.setAdapter(moreAdapter);
		}else{
			moreAdapter.notifyDataSetChanged();
		}

	}
}
