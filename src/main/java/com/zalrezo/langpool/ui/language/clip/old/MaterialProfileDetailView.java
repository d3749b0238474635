/*
 * Wraps a RecyclerView that lists OutlineBean entries through MaterialProfileDetailAdapter.
 * updateUI inflates the layout once and then creates the adapter or refreshes it with the new
 * list. Row taps travel from the adapter's listener to this view's own onListener.
 */
package com.zalrezo.langpool.ui.language.clip.old;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.global.MyApplication;

import java.util.List;

public class MaterialProfileDetailView extends RelativeLayout implements View.OnClickListener {
    public Activity parent_activity;
    public List<OutlineBean> outline_list;

    private RecyclerView rv;
    private MaterialProfileDetailAdapter rvAdapter;
    private onListener listener;
    public void setOnListener(onListener listener){
        this.listener = listener;
    }
    public MaterialProfileDetailView(Context context) {
        super(context);
    }

    public MaterialProfileDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialProfileDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * May be called again with a new list: the layout is inflated into this view only on the first
     * call.
     */
    public void updateUI(Activity parent_activity, List<OutlineBean> outline_list) {
        this.parent_activity = parent_activity;
        this.outline_list = outline_list;

        if (rv == null) {
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_recycleview, this);
            rv = (RecyclerView) findViewById(R.id.rv);
            rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
        }
        updateAdapter();

    }

    private void updateAdapter() {
        // The first call builds the adapter and routes its row taps to this view's listener; later
        // calls give the same adapter the new list and rebind all rows.
        if (rvAdapter == null){
            rvAdapter = new MaterialProfileDetailAdapter();
            rvAdapter.paramInit(parent_activity,outline_list);
            rv.setAdapter(rvAdapter);
            rvAdapter.setOnAdapterListener(new MaterialProfileDetailAdapter.onAdapterListener() {
                @Override
                public void onItemClick(OutlineBean bean) {
                    // listener is read on each tap, so setOnListener may come before or after
                    // updateUI; with none, taps are dropped.
                    if (listener!=null){
                        listener.onItemClick(bean);
                    }
                }
            });
        }else {
            rvAdapter.paramInit(parent_activity,outline_list);
            rvAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {

    }
    public interface onListener{
        void onItemClick(OutlineBean bean);
    }
}
