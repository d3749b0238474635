/*
 * Hosts the book navigation view under a title bar. On its first run only, each updateActivityUI
 * call looks up the title row, title text, close button and navigation view and attaches the click
 * listeners. Every call then refreshes the navigation view and sets the title. Tapping the close
 * button finishes the activity, and tapping the title row scrolls the navigation list back to the
 * top.
 */
package com.zalrezo.langpool.ui.language.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;

public class BookNavigationActivity extends BaseActivity 
{	
	//界面组件
	private RelativeLayout rl_finish;
	private RelativeLayout rl_title;
	private ImageView iv_image_bk;
	private TextView tv_title;
	private BookNavigationView book_navigation_view;
	
	@Override
	public View initContentView() 
	{
		View view = View.inflate(this, R.layout.activity_with_one_view, null);
		return view;
	}

	@Override
	public void updateActivityUI() 
	{
		// book_navigation_view also marks that the views were already looked up, so listeners are
		// attached only once.
		if (book_navigation_view == null) 
		{		
			//标题
			rl_title = (RelativeLayout) $(R.id.rl_title);
			rl_title.setOnClickListener(this);
			// Raised above the content so it stays visible and keeps receiving taps over the
			// navigation view.
			rl_title.bringToFront();
			
			tv_title = (TextView) $(R.id.tv_title);
			rl_finish = (RelativeLayout) $(R.id.rl_finish);
			rl_finish.setOnClickListener(this);
			iv_image_bk = (ImageView) $(R.id.iv_image_bk);
			
			//主界面
			book_navigation_view = (BookNavigationView) this.findViewById(R.id.book_navigation_view);
			book_navigation_view.setVisibility(View.VISIBLE);
		}
		
		updateUI();
	}
	
	private void updateUI()
	{
		// Exceptions are printed and swallowed; a failure in one step skips the steps after it.
		try 
		{
			updateData();
			updateBookNavigationView();
			updateTitle();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void initData() 
	{	
		
	}
	
	public void updateData()
	{
		this.getIntent();
	}
	
	private void updateTitle()
	{
		tv_title.setText("全部宝典专题");
	}
	
	private void updateBookNavigationView()
	{
		book_navigation_view.setVisibility(View.VISIBLE);
		// The view needs the activity before its updateUI, because it sizes images and starts
		// other screens from it.
		book_navigation_view.parent_activity = this;
		book_navigation_view.updateUI();
	}
	
	/* 
	 * 回到顶部
	 * */
	private void clickTitle()
	{
		if (book_navigation_view == null) return;
		book_navigation_view.goTop();
	}

	//开始点击事件处理
	@Override
	public void onClick(View view) 
	{	
		switch (view.getId()) 
		{
			case R.id.rl_finish:
				this.finish();
				break;
			case R.id.rl_title:
				clickTitle();
				break;
		}
	}

	@Override
	public  void onPause() 
	{
		super.onPause();
		
	}

	@Override
	public void onResume() 
	{
		super.onResume();		
		
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		
	}

}
