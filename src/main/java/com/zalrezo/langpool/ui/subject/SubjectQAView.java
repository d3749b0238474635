/*
 * Shows one subject's question-and-answer outlines in a pull-to-refresh list. triggerUpdateUI
 * inflates the layout once. triggerUpdateData then loads the outline list on a worker thread
 * through MaterialEntity, picks the item to select, and posts updateAdapter to the UI thread
 * through parent_activity, which must therefore be set first. When the query returns nothing, a
 * single placeholder outline built from settings is shown instead. Clicking an item records its
 * position and id as the subject's last viewed material, and a single click also opens the QA home
 * activity with the whole list.
 */
package com.zalrezo.langpool.ui.subject;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.ki.KiMapView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SubjectQAView extends RelativeLayout implements View.OnClickListener 
{
	private SwipeRefreshLayout srl;
	private RecyclerView rv;
	private SubjectQAAdapter rvAdapter;
	private SPListenerHolder.onViewListener listener;
	public  Activity parent_activity;
	private String material_id_selected="";
	public  List<OutlineBean> profile_list;
	private int seq_selected;
	public  String subject_selected="";   //专题名称
	public  String subject_root="";
	public  String moduleName_selected="qa";
	public  ParagraphBean subject_bean;  //专题对象的结构数据，默认空
	public  boolean is_need_refresh_data=false;
	public  String categoryID_selected="all";
	public  String filter_text="";        //过滤文本，默认空

	public SubjectQAView(Context context)
	{
		super(context);
	}
	
	public SubjectQAView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public SubjectQAView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}
	
	/**
	 * Only inflation errors are caught here. The data load runs later on its own thread and logs
	 * its own failures.
	 */
	public void triggerUpdateUI()
	{
		try
		{
			if(rv==null)
			{
				initUI();
			}
			
			triggerUpdateData();
		}
		catch (Exception e)
		{
			LogUtil.printError(e.toString());
		}
	}
	
	

	
	/**
	 * Inflates the layout into this view itself, so findViewById on this view finds rv and srl. rv
	 * being non-null marks that setup is done.
	 */
	private void initUI()
	{
		if(rv!=null)
		{
			return;
		}
		LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_recycleview_with_srl_and_default_scroll,this);
		rv = (RecyclerView) findViewById(R.id.rv);
		LinearLayoutManager llm = new LinearLayoutManager(MyApplication.getContext());
		//设置布局管理器
		rv.setLayoutManager(llm);          
		srl = (SwipeRefreshLayout) findViewById(R.id.srl_fresh);//下拉刷新控件
        srl.setColorSchemeResources(R.color.colorAccent, R.color.colorOrange, R.color.colorPrimary, R.color.colorEBB450);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() 
        {
			@Override
			public void onRefresh() {
				refreshDataAndUIBySrl();
			}
		});
	}
	
	/**
	 * The spinner is stopped right after the reload starts, not when it finishes, because
	 * triggerUpdateUI returns as soon as the worker thread is launched.
	 */
	private void refreshDataAndUIBySrl()
	{
		triggerUpdateUI();
		srl.setRefreshing(false);
	}
	
	public void refreshDataAndUI()
	{
		try
		{
			triggerUpdateUI();
		}
		catch (Exception e)
		{
			LogUtil.printError(e.toString());
		}
	}
	
	public void refreshUIOnly()
	{
		if(rvAdapter!=null)
		{
			rvAdapter.notifyDataSetChanged();
		}
	}

	
	/**
	 * A new thread is started on each call. updateData and updateAdapter are synchronized on this
	 * view, so two loads, or a load and an adapter update, never run at the same time. The UI
	 * update is posted even if updateData threw, so the adapter shows whatever profile_list holds
	 * at that moment.
	 */
	public void triggerUpdateData()
	{
		Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					updateData();
				}
				catch (Exception e)
				{
					LogUtil.printError(e);
				}
				parent_activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						updateAdapter();
					}
				});
			}
		};
		thread.start();
	}
	
	/**
	 * Order matters: analyzeMaterial reads the profile_list and seq_selected that loadProfileList
	 * has just set.
	 */
	private synchronized void updateData()
	{
		loadProfileList();
		analyzeMaterial();
	}
	
	/**
	 * An empty category is reset to "all" before the query. seq_selected starts as the user's
	 * previously viewed position and then passes through checkNewMaterialAtFirst, which may
	 * replace it. A non-empty list goes to SPLanguageUtil.addVoidParagraphByOutline. A null or
	 * empty list is replaced by the placeholder list, and seq_selected becomes 0.
	 */
	public void loadProfileList()
	{
		if(SPStringUtil.isEmpty(this.categoryID_selected))
		{
			this.categoryID_selected="all";
		}
		
		this.profile_list = MaterialEntity.loadProfileListByDateAndPeople(subject_selected, subject_root, this.moduleName_selected,this.categoryID_selected, filter_text);

		this.seq_selected = MaterialEntity.analyzeSeqByPrior(profile_list, subject_selected,moduleName_selected,categoryID_selected);    //用户上次查看的简表的序号
		this.seq_selected = MaterialEntity.checkNewMaterialAtFirst(profile_list, seq_selected, subject_selected, subject_root,moduleName_selected,categoryID_selected);
		
		if(this.profile_list!=null &&  this.profile_list.size()>0)
		{
			SPLanguageUtil.addVoidParagraphByOutline(this.profile_list);
		}
		else if(this.profile_list==null || this.profile_list.size()==0)
		{
			analyzeDefaultList();
		}
	}
	
	/**
	 * Five "qa" settings are each read through checkNull. A missing caption or image falls back to
	 * a built-in value, while the link, link caption and stat may stay empty. The caption is
	 * stored in the object id after a fixed prefix and "=". Setting seq_selected to 0 makes the
	 * placeholder the selected item.
	 */
	private List<OutlineBean> analyzeDefaultList()
	{
		List<OutlineBean>  list=new ArrayList<OutlineBean>();
        
		String str_untitled = SPStringUtil.checkNull(SettingEntity.loadCaptionByPageNothing("qa"));
		String str_image = SPStringUtil.checkNull(SettingEntity.loadImageURLByPageNothing("qa"));
		String str_url = SPStringUtil.checkNull(SettingEntity.loadClickLinkByPageNothing("qa"));
		String str_url_title = SPStringUtil.checkNull(SettingEntity.loadClickCaptionByPageNothing("qa"));
		String str_stat = SPStringUtil.checkNull(SettingEntity.loadStatByPageNothing("qa"));
        
		if(SPStringUtil.isEmpty(str_untitled))
		{
			str_untitled = "暂无相关的特色问答，不定期更新，敬请关注";
		}
		if(SPStringUtil.isEmpty(str_image))
		{
			str_image = " https://p9.toutiaoimg.com/origin/pgc-image/38e9d92146f8429e82b3c1a14e3a9f6d #@pic=gif";
		}
		
		OutlineBean defaultOb=new OutlineBean();
		if(defaultOb!=null && list!=null)
		{
			defaultOb.setImageurl(str_image);
			defaultOb.setClickurl(str_url);
			defaultOb.setClickcaption(str_url_title);
			defaultOb.setStat(str_stat);
			defaultOb.setType("textqa");
			defaultOb.setObjectid("2001-02-03="+str_untitled);
			list.add(defaultOb);
		}
		seq_selected=0;
		this.profile_list=list;
		return list;
	}
	
	
	/**
	 * If seq_selected is not a valid position in profile_list according to
	 * MyUtil.isValidListAndSeqByOutline, the selection is cleared to "". Otherwise the selected
	 * outline's object id becomes material_id_selected, which updateAdapter hands to the adapter.
	 * A null outline leaves the previous id unchanged.
	 */
	private void analyzeMaterial()
	{
		if(!MyUtil.isValidListAndSeqByOutline(this.profile_list, this.seq_selected))
		{
			this.material_id_selected="";
			return;
		}
		OutlineBean outline = this.profile_list.get(seq_selected);
		if(outline==null)
		{
			return;
		}
		this.material_id_selected = SPStringUtil.checkNull(outline.getObjectid());
	}
	
	/**
	 * Runs on the UI thread. The adapter is created on first use, and paramInit is called only
	 * after all fields are assigned. The scroll happens before notifyDataSetChanged, so the redraw
	 * happens at the new position.
	 */
	private synchronized void updateAdapter()
	{
		if(rvAdapter==null)
		{
			initAdapter();
		}
		rvAdapter.profile_list = this.profile_list;
		rvAdapter.material_id_selected = this.material_id_selected;
		rvAdapter.subject_selected = this.subject_selected;     
		rvAdapter.moduleName_selected = this.moduleName_selected;
		rvAdapter.subject_bean = this.subject_bean;
		rvAdapter.paramInit();
		scrollToDefaultPosition();
		rvAdapter.notifyDataSetChanged();
	}
	
	private void initAdapter()
	{    
		rvAdapter=new SubjectQAAdapter();
		rvAdapter.activity=parent_activity;
        rv.setAdapter(rvAdapter);
        rvAdapter.setOnMyListener(new SPListenerHolder.onViewListener() {
			@Override
			public void onClickItem(String _event, String _extra, int _seq) {
				clickItem(_event,_extra,_seq);
			}
		});
	}
	
	/**
	 * Items 0 to 2 leave the list where it is. For example, a seq_selected of 2 stays at the top,
	 * while 5 scrolls to item 5.
	 */
	public void scrollToDefaultPosition()
	{
		if(rv==null || seq_selected<3)
		{
			return;
		}
		rv.scrollToPosition(seq_selected);
	}
	
	public synchronized void clickItem(String _event, String _extra, int _seq)
	{
		_event=SPStringUtil.checkNull(_event);
		OutlineBean outline;
		if(MyUtil.isValidListAndSeqByOutline(profile_list, _seq))
		{
			outline = profile_list.get(_seq);
			if(outline==null)
			{
				ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
				return;
			}
		}
		else
		{
			ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
			return;
		}
		
		if(SPStringUtil.isEmpty(_event))
		{
			return;
		}
		String material_id = SPStringUtil.checkNull(outline.getObjectid()).trim();
		if(!SPStringUtil.isEmpty(material_id) && _seq>=0)                                         //为setting表缓存
		{
			this.material_id_selected = material_id;
			this.seq_selected=_seq;
			String key= SettingEntity.settingKeyOfLastMaterial(this.subject_selected, this.moduleName_selected,this.categoryID_selected);
			SettingEntity.saveSettingItem(key,this.seq_selected+"#@"+material_id);
		}
		
		if(_event.equals("event-item-singleclick"))
		{
			openQAActivity(parent_activity, outline,_seq);
		}
		
		if(rvAdapter!=null)
		{
			rvAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Builds the page title from the subject caption that KiMapView derives from subject_selected
	 * and subject_root joined by " #@ ". A non-empty caption is wrapped in full-width parentheses
	 * and placed before the fixed title. The activity is opened from parent_activity with the full
	 * list and the clicked index.
	 */
	public void openQAActivity(Activity aty,OutlineBean outline,int _seq)
	{
		if(outline==null)
		{
			return;
		}
		String stat = SPStringUtil.checkNull(outline.stat);
		String _subject_name = KiMapView.analyzeSubjectCaption(this.subject_selected+" #@ "+this.subject_root);
		String page_title="特色问答";
		if(SPStringUtil.isEmpty(_subject_name))
		{
			_subject_name="";
			page_title="特色问答";
		}
		else
		{
			_subject_name = "（"+_subject_name+  "）";
			page_title=_subject_name+"特色问答";
		}
		SPViewUtil.openModuleQAHomeActivity(parent_activity, profile_list, _seq, subject_root, subject_selected, this.moduleName_selected,this.categoryID_selected,page_title);
	}

	
	@Override
	public void onClick(View view)
	{
		view.getId();
	}
	
	/**
	 * Returns the list to its first item through SPViewUtil.scrollToTop.
	 */
	public void goTop()
	{
		SPViewUtil.scrollToTop(rv);
	}
	
	public void stopWebView()
	{
		
	}
	
	
	public void setOnMyListener(SPListenerHolder.onViewListener _listener)
	{
		listener=_listener;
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
}
