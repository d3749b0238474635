/*
 * Pager shell built around SubjectQAView that also controls an optional title bar above it. On the
 * first updatePagerUI, initUI shows or hides rl_title according to is_need_title, fills tv_title
 * from page_title, and caches the pager and container layouts. Each update copies the subject,
 * root, filter text and subject bean into the SubjectQAView and triggers its reload, which runs on
 * a background thread. Opening another activity pauses and detaches the view, so the next
 * updatePagerUI builds and loads a fresh one.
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
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.search.VoiceSearchHomeActivity;
import com.zalrezo.langpool.utils.LogUtil;

public class SubjectQAPagerBk1 extends BasePager 
{
	public  String subject_selected="";   //专题名称
	public  String subject_root="";
	
	public  String page_title;
	public  boolean is_need_title=false;  //是否需要显示标题，默认false
	public  String filter_text="";        //过滤文本，默认空
	private TextView tv_title;
	public String moduleName_selected="";
	public String categoryID_selected="";
	
	public  ParagraphBean subject_bean;  //专题对象的结构数据，默认空
	private RelativeLayout rl_title;
	private TextView tv_desc;
	private RelativeLayout rl_pager;
	private SPListenerHolder.onViewListener listener; 
	public  Activity parent_activity;
	public  SubjectQAView subject_qa_view;
	private RelativeLayout rl_container;

	public SubjectQAPagerBk1(Activity activity) 
	{
		super(activity);
	}  
	
	@Override
	protected View createView() {
		View layout = View.inflate(MyApplication.getContext(), R.layout.subject_common_pager, null);
		return layout;
	}  
	
	@Override
	public void initData() {
		
	}
	
	/**
	 * Delegates to the child view, which reloads its list. Before the view has been created this
	 * does nothing.
	 */
	public void refreshDataAndUI()
	{
		if(subject_qa_view!=null)
		{
			subject_qa_view.refreshDataAndUI();
		}
	}

	@Override
	public void updateUI(PagerParamBean _param,boolean _needClearAllDatas) {
		
	}
	
	/**
	 * Exceptions from setup or from the child update are logged here rather than propagated to the
	 * caller.
	 */
	@Override
	public void updatePagerUI()
	{
		try
		{
			if(rl_container==null)
			{
				initUI();
			}
			
			updateSubjectQAView();
		}
		catch (Exception e)
		{
			LogUtil.print(e.toString());
		}
	}

	/**
	 * The title bar is configured only on the first call, because later calls return at the
	 * rl_container guard. Setting is_need_title or page_title after the first updatePagerUI
	 * therefore does not change the title bar.
	 */
	public void initUI()
	{
		if(rl_container!=null)
		{
			return;
		}
		    
		rl_title=(RelativeLayout)$(R.id.rl_title);
		tv_title=(TextView)$(R.id.tv_title);
		if(is_need_title)
		{
			rl_title.setVisibility(View.VISIBLE);
			if(tv_title!=null)
			{
				// page_title starts as null, unlike the other string fields, and goes through
				// SPStringUtil.checkNull before it is shown.
				tv_title.setText(SPStringUtil.checkNull(page_title));
			}
		}
		else
		{
			rl_title.setVisibility(View.GONE);
		}
		rl_pager=(RelativeLayout)$(R.id.rl_pager);
		rl_container=(RelativeLayout)$(R.id.rl_container);
	}
	
	/**
	 * All four fields are copied before triggerUpdateUI because the child's background load reads
	 * them. is_need_title is not passed, since the title is shown by this pager itself.
	 */
	private void updateSubjectQAView()
	{
		if(subject_qa_view==null)
		{
			initSubjectQAView();
			if(subject_qa_view==null)
			{
				return;
			}
		}
		subject_qa_view.subject_selected = subject_selected;
		subject_qa_view.subject_root = subject_root;
		subject_qa_view.filter_text = this.filter_text;
		subject_qa_view.subject_bean = subject_bean;
		subject_qa_view.triggerUpdateUI();
	}
	
	/**
	 * Requires rl_container, which initUI sets, for the view to be attached. The view's own clicks
	 * are handled inside SubjectQAView, and this listener adds nothing to that handling.
	 */
	private void initSubjectQAView()
	{
		subject_qa_view = new SubjectQAView(parent_activity);
		if(subject_qa_view==null || rl_container==null)
		{
			return;
		}
		rl_container.addView(subject_qa_view);
		subject_qa_view.parent_activity=parent_activity;
        subject_qa_view.setOnMyListener(new SPListenerHolder.onViewListener() {
			@Override
			public void onClickItem(String _event, String _extra, int _seq) {
			}
		});
	}

	/**
	 * Does nothing until initUI has located rl_pager.
	 */
	@Override
	public void setPagerVisibility(int _visibility)
	{
		if(rl_pager!=null)
		{
			rl_pager.setVisibility(_visibility);
		}
	}
	
	/**
	 * Scrolls the child list back to its first item, if the child exists.
	 */
	public void goTop()
	{
		if(subject_qa_view!=null)
		{
			subject_qa_view.goTop();
		}
	}

	@Override
	public void onClick(View view)
	{
		view.getId();
	}
	
	private void clickSearch()
	{
		if(parent_activity!=null)
		{
			Intent intent = new Intent(MyApplication.getContext(), VoiceSearchHomeActivity.class);
			parent_activity.startActivityForResult(intent,0);
		}
	}
	
	/**
	 * Pauses the view, then removes it and clears the reference, so the next updatePagerUI
	 * creates, attaches and reloads a new SubjectQAView. Without a container, the view is paused
	 * but kept.
	 */
	public void handleWhenOpenNewActivity()
	{
		if(subject_qa_view!=null)
		{
			subject_qa_view.onPause();
		}
		if(rl_container!=null && subject_qa_view!=null)
		{
			rl_container.removeView(subject_qa_view);
			subject_qa_view=null;
		}
	}
	
	public void stopAudio()
	{
		
	}
	
	@Override
	public void stopWebView()
	{
		
	}
	
	
	public void setOnMyListener(SPListenerHolder.onViewListener _listener)
	{
		listener=_listener;
	}
	
	/**
	 * Resume goes to the base class first and then to the child view.
	 */
	@Override
	public void onResume()
	{	
		super.onResume();
		if(subject_qa_view!=null)
		{
			subject_qa_view.onResume();
		}
	}
	
	@Override
	public void onPause()
	{
		if(subject_qa_view!=null)
		{
			subject_qa_view.onPause();
		}
		super.onPause();
		
	}
	
	/**
	 * After handleWhenOpenNewActivity the reference is null, so a view that was already detached
	 * is not destroyed again here.
	 */
	@Override
	public void onDestroy()
	{
		if(subject_qa_view!=null)
		{
			subject_qa_view.onDestroy();
		}
		super.onDestroy();
		
	}
}
