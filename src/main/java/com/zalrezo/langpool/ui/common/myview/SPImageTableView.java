/*
 * A horizontal strip of images backed by SPImageTableAdapter, plus two routes to other screens.
 * updateUI inflates a horizontal RecyclerView once, then runs updateData and rebuilds the adapter.
 * Taps from the adapter reach clickItem, which opens ExpandHomeActivity; clickImageItem opens
 * either an image list or a web search for a fixed key. Both need parent_activity set beforehand,
 * since they start activities through it.
 */
package com.zalrezo.langpool.ui.common.myview;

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
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.common.ImageEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.web.SPWebThreeActivity;
import com.zalrezo.langpool.ui.language.clip.expand.ExpandHomeActivity;

import java.io.Serializable;
import java.util.List;

public class SPImageTableView extends RelativeLayout implements View.OnClickListener {
	
	private onMyListener listener;
	public SPImageTableView(Context context) {
		super(context);
	}
	public SPImageTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public SPImageTableView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
    public Activity parent_activity;
    
	public RecyclerView rv;
	private SPImageTableAdapter rvAdapter;
	private List<OutlineBean> image_list;
	
	public void updateUI() {
		if (rv == null) {
			LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_recycleview_horizontal, this);

			rv = (RecyclerView) findViewById(R.id.rv);
            // Horizontal orientation is set on the manager before it is attached, so the first
            // layout already scrolls sideways.
            LinearLayoutManager layoutManager = new LinearLayoutManager(MyApplication.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv.setLayoutManager(layoutManager);

		}
		
		// 刷新逻辑
		
		//1. 数据
		updateData();
		
		//2. view
		updateIndexAdapter();
	}

	private void updateIndexAdapter() {
		// An existing adapter is refreshed first, but the next lines replace it with a new one on
		// every call, so the listener is also registered afresh.
		if (rvAdapter != null) {
			rvAdapter.paramInit(image_list);
			rvAdapter.notifyDataSetChanged();
		}
		rvAdapter = new SPImageTableAdapter(parent_activity);
		rv.setAdapter(rvAdapter);
		
		// paramInit must run before binding, since cells are sized from the screen width it
		// stores.
		rvAdapter.paramInit(image_list);
		rvAdapter.setOnAdapterListener(new SPImageTableAdapter.onAdapterListener() {
			@Override
			public void onClickItem(String url, int pos) {
				clickItem(url);
			}
		});
		rvAdapter.notifyDataSetChanged();

		locateSelectedSection();
	}

    private void locateSelectedSection() {
        if (image_list == null) {
            return;
        }

        for (int i = 0; i < image_list.size(); i++) {
        }
    }
	
	@Override
	public void onClick(View v) {
	}
	public void clickItem(String name) {
		Intent intent = new Intent(MyApplication.getContext(), ExpandHomeActivity.class);
		// The adapter always reports an empty name, so the subject extra arrives as an empty
		// string from taps.
		intent.putExtra("subject", name);
		parent_activity.startActivity(intent);
	}
	public void clickImageItem(String source) {
		String search_key = "搭讪;仙女";
		List<ParagraphBean> list = ImageEntity.LoadData(search_key);
		// A null or empty result falls back to the web search screen, with the same key passed as
		// search text.
		if (list != null && list.size() != 0) {
			Intent intent = new Intent(MyApplication.getContext(), ImageListActivity.class);
			// The cast to Serializable fails at runtime with ClassCastException if LoadData
			// returns a list type that does not implement it.
			intent.putExtra(ImageListActivity.Param_Paragraph_List, (Serializable)list);
			intent.putExtra(ImageListActivity.Param_Search_Keys, search_key);
			parent_activity.startActivity(intent);
		} else {
			Intent intent = new Intent(MyApplication.getContext(), SPWebThreeActivity.class);
			intent.putExtra(SPWebThreeActivity.Param_Search_Text, search_key);
			parent_activity.startActivity(intent);
		}
	}
	
	public void setOnMyListener(onMyListener listener) {
		this.listener = listener;
	}
	public interface onMyListener {
		void onClickItem(String name);
	}
	
	private void updateData() {
	}
	
}
