/*
 * Shows a chapter's book index on a snapshot page, and lets a tap on its header row ask the host
 * to hide it. The host sets parent_activity and chapter_id and then calls updateUI. The first call
 * inflates the layout into this view and finds the inner BookIndexListView. Every call copies
 * those two fields into that list view and triggers its refresh. Taps on the header row go to the
 * snapshot listener's onClickHide.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;

/**
 * 用于快照页面的宝典目录视图
 */
public class BookIndexSnapshotView extends RelativeLayout implements View.OnClickListener
{	
	//模块化参数
    public Activity parent_activity;
    /**
     * Receives onClickHide when the header row is tapped. While it is null, taps on the header do
     * nothing.
     */
    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    private onMyListener listener;
    
    //界面组件
    private RelativeLayout rl_bk;
    private ImageView iv_image_bk;
	/**
	 * Stays null until initUI runs, so updateUI uses it to tell whether the layout has been
	 * inflated yet.
	 */
	public BookIndexListView book_index_view;
	
	//功能参数
	public String chapter_id = "";
	
	public BookIndexSnapshotView(Context context) 
	{
		super(context);
	}

	public BookIndexSnapshotView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	public BookIndexSnapshotView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}
	
	public void updateUI()
	{
		// Any exception from inflating or refreshing is logged and swallowed, so a failure never
		// reaches the caller.
		try
		{
			if (book_index_view == null) initUI();
	        
	        updateData();
	        updateBookIndexView();
		}
		catch (Exception e)
		{
			LogUtil.printError(e.toString());
		}
	}
	
	private void initUI()
	{
		// This guard stops a second call from inflating the layout into this view a second time.
		if (book_index_view != null) return;
        
		// Passing this view as root attaches the inflated layout directly under this
		// RelativeLayout.
		LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.book_index_snapshot_view, this);
        
        //标题行
        rl_bk = (RelativeLayout) findViewById(R.id.rl_bk);
        rl_bk.setOnClickListener(this);
        
        //主界面
        book_index_view = (BookIndexListView) findViewById(R.id.book_index_view);
	}
	
	private void updateData()
	{

	}
	
	private void updateBookIndexView()
	{
		book_index_view.setVisibility(View.VISIBLE);
		book_index_view.parent_activity = parent_activity;
		book_index_view.chapter_id = chapter_id;
		// Both fields are copied before the trigger, so the list view refreshes with the current
		// activity and chapter.
		book_index_view.triggerUpdateUI();
		return;
	}
	
	///  点击事件处理  ///////////////////////////////////////////
	

	private void clickHide()
	{
		if (snapshotlistener != null) snapshotlistener.onClickHide();
	}
	
	@Override
	public void onClick(View view) 
	{	
		switch (view.getId())
		{	
			case R.id.rl_bk:
				clickHide();
				break;
		}
	}	
	
	public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener)
	{
		this.snapshotlistener = listener;
	}
	
	public void setOnMyListener(onMyListener listener)
	{
		this.listener = listener;
	}

	public void onResume() 
	{

	}

	public void onPause() 
	{

	}

	public void onDestroy() 
	{

	}

	/**
     * 发布的监听事件
     */
    public interface onMyListener
    {
    }
}
