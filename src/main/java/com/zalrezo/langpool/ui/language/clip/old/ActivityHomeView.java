/*
 * Loads a list of material profile OutlineBeans for the subject, module and category fields and
 * shows it through an ActivityHomeAdapter in a vertical RecyclerView. The list is loaded lazily
 * and cached in profile_list, and the adapter pulls the list and per-position beans back through
 * its listener. parent_activity must be set before the first updateUI, because the adapter and
 * item clicks use it. A click opens MaterialUnitHomeActivityOld with the item's web url and
 * remembers its id.
 */
package com.zalrezo.langpool.ui.language.clip.old;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.language.MaterialUnitEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.base.MaterialUnitHomeActivityOld;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

public class ActivityHomeView extends RelativeLayout implements View.OnClickListener {

	private RecyclerView rv;
	private ActivityHomeAdapter rvAdapter;
	private onListListener listener;

	/**
	 * Static, so the last clicked id outlives this view instance. It is used for the initial
	 * scroll when the list is first built.
	 */
	private static String activity_id_selected;

	private List<OutlineBean> profile_list;

	public String subject_selected = "chinese-english";
	public String moduleName_selected = "activity";
	public String categoryID_selected = "all";

	public Activity parent_activity;

	public ActivityHomeView(Context context, AttributeSet attrs,
							int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ActivityHomeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ActivityHomeView(Context context) {
		super(context);
	}

	public void updateUI(){

		try{
			updateData();
			updateRecyclerView();
		}catch(Exception error){
			LogUtil.printError("CourseHomeView updateUI:: ", error);
		}
	}

	public void updateData(){

		if(profile_list==null){
			loadProfileList();
		}
	}

	private List<OutlineBean> loadProfileList() {

		if(profile_list==null){
			profile_list = MaterialEntity.loadMaterialProfileList(subject_selected,moduleName_selected,categoryID_selected);
		}

		return profile_list;
	}

	/**
	 * Reads the cached bean at this position, and a position outside the list throws from
	 * List.get. A null entry shows a toast and yields null.
	 */
	public OutlineBean loadOutlineBean(int position) {

		if(this.profile_list==null){
			loadProfileList();
		}
		if(profile_list==null){return null;}

		OutlineBean profile_bean = profile_list.get(position);
		if(profile_bean==null){
			ToastUtil.show("未打开成功");
			return null;
		}

		OutlineBean outline_bean = loadOutlineBean(subject_selected,profile_bean);
		return outline_bean;
	}

	/**
	 * Beans that already have a web url, or that have no id, come back unchanged. Otherwise the
	 * description is set on the given bean itself, and the bean is then merged with its base
	 * material using an empty line version. A null merge shows a toast and gives null.
	 */
	public static OutlineBean loadOutlineBean(String Subject, OutlineBean outline_bean){
		if(outline_bean.getWeburl()!=null){
			return outline_bean;
		}
		String id = outline_bean.getId();
		if(id==null){return outline_bean;}

		String desc = MaterialEntity.analyzeMaterialCaption(id);
		outline_bean.setDesc(desc);

		String line_version = "";

		outline_bean = MaterialUnitEntity.mergeOutlineWithRelatedBaseMaterial(Subject,line_version, outline_bean,"");
		if(outline_bean==null){
			ToastUtil.show("未打开成功");
			return null;
		}

		return outline_bean;
	}

	public void updateRecyclerView() {
		// After the first build, later calls only ask the adapter to re-read the list.
		if(this.rv!=null){
			rvAdapter.notifyDataSetChanged();
			return;
		}

		LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.rv_vertical, this);

		this.rv = (RecyclerView) findViewById(R.id.rv_list);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyApplication.getContext());
		this.rv.setLayoutManager(linearLayoutManager);
		this.rvAdapter = new ActivityHomeAdapter(parent_activity);
		this.rv.setAdapter(rvAdapter);

		this.rvAdapter.setOnAdapterListener(new ActivityHomeAdapter.onAdapterListener(){

			@Override
			public List<OutlineBean> onLoadProfileList(){
				return loadProfileList();
			}
			@Override
			public OutlineBean onLoadOutlineBean(int position){
				return loadOutlineBean(position);
			}
			@Override
			public void onItemClick(OutlineBean outline_bean){
				clickItem(outline_bean);
			}
		});

		// Needed after the listener is set, because until then the adapter reports 0 items.
		this.rvAdapter.notifyDataSetChanged();

		if(this.profile_list!=null){
			SPViewUtil.scrollToDefaultPosition(rv, profile_list, activity_id_selected);
		}
	}

	public void clickItem(OutlineBean outline_bean){

		if(outline_bean==null){return;}

		String weburl = outline_bean.getWeburl();

		Intent intent = new Intent(MyApplication.getContext(), MaterialUnitHomeActivityOld.class);
		intent.putExtra("weburl", weburl);
		parent_activity.startActivity(intent);
		// Recorded after the launch, so if parent_activity is null the launch throws first and the
		// id is not kept.
		activity_id_selected = outline_bean.getId();
	}

	public void onPause() {

		// Dropping the cache makes the next updateUI reload the profile list from MaterialEntity.
		this.profile_list = null;
	}

	public void onResume() {
	}

	public void onDestroy() {

	}

	@Override
	public void onClick(View v) {
	}

	public void setOnListListener(onListListener listener){
		this.listener = listener;
	}

	public interface onListListener{
		public void onItemClick (String id);
	}

}
