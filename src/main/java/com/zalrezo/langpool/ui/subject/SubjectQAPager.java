/*
 * Hosts an embedded question-and-answer view inside a pager page and builds it lazily the first
 * time the pager UI is updated. updatePagerUI looks up the pager and container layouts once. It
 * then creates the SPQAEmbeddedViewWithData, attaches it to the container, copies the selected
 * subject and title flag into it, and asks it to refresh. The pager's public fields must be set
 * before updatePagerUI, because they are copied again on every call. Resume, pause and destroy
 * calls are forwarded to the embedded view once it exists.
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
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.search.VoiceSearchHomeActivity;
import com.zalrezo.langpool.ui.module.SPQAEmbeddedViewWithData;
import com.zalrezo.langpool.utils.LogUtil;

public class SubjectQAPager extends BasePager 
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
	public  SPQAEmbeddedViewWithData subject_qa_view;
	private RelativeLayout rl_container;

	public SubjectQAPager(Activity activity) 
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
	
	public void refreshDataAndUI()
	{
		
	}

	@Override
	public void updateUI(PagerParamBean _param,boolean _needClearAllDatas) {
		
	}
	
	/**
	 * Any exception from the view lookup or from the embedded view's update is caught and logged,
	 * so a failed refresh leaves the pager as it was and does not crash the host activity.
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
	 * rl_container also marks that setup has run, so the lookups happen only once. $ resolves ids
	 * inside the subject_common_pager layout inflated by createView.
	 */
	public void initUI()
	{
		if(rl_container!=null)
		{
			return;
		}
		rl_pager=(RelativeLayout)$(R.id.rl_pager);
		rl_container=(RelativeLayout)$(R.id.rl_container);
	}
	
	/**
	 * The embedded view is created on first use, and the update is skipped if it still could not
	 * be made. Only subject_selected and is_need_title are passed across, so changes to them take
	 * effect on the next call.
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
		subject_qa_view.is_need_title=is_need_title;
		subject_qa_view.triggerUpdateUI();
	}
	
	/**
	 * The view is attached only when rl_container has already been looked up, which updatePagerUI
	 * ensures by running initUI first. parent_activity should be set before this runs, since it is
	 * handed to the new view.
	 */
	private void initSubjectQAView()
	{
		subject_qa_view = new SPQAEmbeddedViewWithData(parent_activity);
		if(subject_qa_view==null || rl_container==null)
		{
			return;
		}
		rl_container.addView(subject_qa_view);
		subject_qa_view.parent_activity=parent_activity;
        // Item clicks from the embedded view are received here and not passed on to the pager's
        // own listener.
        subject_qa_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
			@Override
			public void onClickItem(String _event, String _extra, int _seq) {
			}
		});
	}

	/**
	 * Before initUI has run there is no rl_pager, so a visibility change requested earlier is
	 * dropped, not stored for later.
	 */
	@Override
	public void setPagerVisibility(int _visibility)
	{
		if(rl_pager!=null)
		{
			rl_pager.setVisibility(_visibility);
		}
	}
	
	public void goTop()
	{
		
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
	 * Pauses the embedded view but keeps it attached, so onResume can restart it when the pager
	 * comes back.
	 */
	public void handleWhenOpenNewActivity()
	{
		if(subject_qa_view!=null)
		{
			subject_qa_view.onPause();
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
	
	@Override
	public void onResume()
	{	
		super.onResume();
		if(subject_qa_view!=null)
		{
			subject_qa_view.onResume();
		}
	}
	
	/**
	 * The embedded view is paused before the base class, which is the reverse of the order used in
	 * onResume.
	 */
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
	 * The embedded view is destroyed first, so it is torn down while the base pager is still
	 * intact.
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
