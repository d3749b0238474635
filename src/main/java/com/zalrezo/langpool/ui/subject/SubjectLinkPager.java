/*
 * Hosts a SubjectLinkView inside a pager whose layout comes from subject_common_pager. Callers set
 * the public subject fields and then call updatePagerUI. That call binds the layout views on first
 * use, creates and attaches the link view when needed, copies the fields into it and asks it to
 * reload. Item clicks from the link view go on to the listener given to setOnMyViewListener, and
 * resume, pause and destroy calls are passed down to it. handleWhenOpenNewActivity detaches and
 * drops the link view so that the next update builds a fresh one.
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

public class SubjectLinkPager extends BasePager{
	public Activity parent_activity;
	public SubjectLinkView subject_link_view;
	
	private RelativeLayout rl_title, rl_pager, rl_container;
	private TextView tv_title, tv_desc;
	private SPListenerHolder.onViewListener viewListener;
	
	public String subject_selected = "";
	public String subject_root = "";
	public String subject_caption = "";
	public String page_title;
	public boolean is_side_finish = false;
	public boolean is_need_side_navigation = false;
	public boolean is_need_title = false;
	public String filter_text = "";
	public ParagraphBean subject_bean;
	
	public SubjectLinkPager(Activity activity) {
		super(activity);
	}

	@Override
	protected View createView() {
		View root = View.inflate(MyApplication.getContext(), R.layout.subject_common_pager, null);
		
		return root;
	}

	@Override
	public void initData() {

	}
	
	public void stopAudio() {

	}
	
	@Override
	public void stopWebView() {
	}
	
    @Override
    public void updateUI(final PagerParamBean pager_param_bean, boolean is_need_refresh_data) {

    }
	
	@Override
	public void updatePagerUI(){
		// Any exception from binding or updating is logged and swallowed, so a failed update
		// leaves the pager showing what it had before.
		try {
			if(rl_container == null){
				initUI();
			}
			updateSubjectArticleView();
		} catch (Exception e) {
			LogUtil.print(e.toString());
		}
	}
	
	public void initUI() {
		// rl_container is the marker that the views are already bound, so repeated calls do
		// nothing and title settings changed after the first call are not applied.
		if(rl_container != null) return;
		
		rl_title = (RelativeLayout) $(R.id.rl_title);
		tv_title = (TextView) $(R.id.tv_title);
		// The title row is shown only when is_need_title was set before the first bind; a null
		// page_title is passed through SPStringUtil.checkNull before display.
		if(is_need_title){
			rl_title.setVisibility(View.VISIBLE);
			if(tv_title != null){
				tv_title.setText(SPStringUtil.checkNull(page_title));
			}
		} else {
			rl_title.setVisibility(View.GONE);
		}

		rl_pager = (RelativeLayout) $(R.id.rl_pager);
		rl_container = (RelativeLayout) $(R.id.rl_container);
	}
	
	public void refreshDataAndUI(){
		if(subject_link_view != null){
			subject_link_view.refreshDataAndUI();
		}
	}
	
	public void refreshDataWhenChange(){
		if(subject_link_view != null){
			subject_link_view.refreshDataWhenChange();
		}
	}
	
	private void updateSubjectArticleView() {
		if(subject_link_view == null){
			initSubjectArticleView();
			// Gives up when the link view could not be created, leaving the work for a later
			// update.
			if(subject_link_view == null) return;
		}
		subject_link_view.subject_selected = subject_selected;
		subject_link_view.subject_root = subject_root;
		subject_link_view.filter_text = filter_text;
		subject_link_view.subject_bean = subject_bean;
		// Clearing profile_list makes the link view reread the stored links on its next data pass
		// instead of reusing its cached list.
		subject_link_view.profile_list = null;
		subject_link_view.is_need_side_navigation = is_need_side_navigation;
		subject_link_view.triggerUpdateUI();
	}
	
	private void initSubjectArticleView() {
		// The link view takes the host activity as its context; parent_activity must be set on the
		// pager first, because the view posts its results back through it.
		subject_link_view = new SubjectLinkView(parent_activity);
		if(subject_link_view == null || rl_container == null) return;
		rl_container.addView(subject_link_view);
		subject_link_view.parent_activity = this.parent_activity;
		subject_link_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
			@Override
			public void onClickItem(String clickedType, String captionClicked,	int seqSelected) {
				if(viewListener != null){
					viewListener.onClickItem(clickedType, captionClicked, seqSelected);
				}
			}
		});
	}
	
	@Override
	public void setPagerVisibility(int visibility){
		// Does nothing until initUI has bound rl_pager.
		if(rl_pager == null) return;
		rl_pager.setVisibility(visibility);
	}
	
	public void goTop() {
		if(subject_link_view != null){
			subject_link_view.goTop();
		}
	}
	
	private void clickSearch(){
		if(parent_activity == null) return;
		parent_activity.startActivityForResult(new Intent(MyApplication.getContext(), VoiceSearchHomeActivity.class), 0);
	}
	
	public void handleWhenOpenNewActivity(){
		if(subject_link_view != null){
			subject_link_view.onPause();
		}
		// Removing the view and clearing the reference means the next updatePagerUI creates and
		// attaches a new SubjectLinkView.
		if(rl_container != null && subject_link_view != null){
			rl_container.removeView(subject_link_view);
			subject_link_view = null;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The pager's own resume runs before the child's, while pause and destroy notify the child
		// first.
		if(subject_link_view != null){
			subject_link_view.onResume();
		}
	}
	
	@Override
	public void onPause() {
		if(subject_link_view != null){
			subject_link_view.onPause();
		}
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		if(subject_link_view != null){
			subject_link_view.onDestroy();
		}
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
	}
	
	public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
		this.viewListener = listener;
	}

}
