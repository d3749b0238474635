/*
 * Hosts a RecyclerView of memory outlines and forwards row taps to a listener. The caller assigns
 * list, seq_locate and parent_activity, then calls updateUI. On first use updateUI inflates the
 * list and creates the MemoryListAdapter; after that it rebinds and scrolls.
 */
package com.zalrezo.langpool.ui.language.exam.old;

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

public class MemoryListView extends RelativeLayout implements View.OnClickListener {

    private RecyclerView rv;
    private MemoryListAdapter rvAdapter;
    public List<OutlineBean> list;
    public int seq_locate;
    public Activity parent_activity;

    public MemoryListView(Context context) {
        super(context);
    }

    public MemoryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MemoryListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /*---------------------------------External Methods---------------------------------------*/
    public void updateUI() {
        // The first call builds the list and adapter once; parent_activity must already be set
        // because the adapter is created with it here.
        if (rv == null) {
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.rv_vertical, this);
            rv = findViewById(R.id.rv_list);
            rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
            rvAdapter = new MemoryListAdapter(parent_activity);
            rv.setAdapter(rvAdapter);
            rvAdapter.setOnAdapterListener(new MemoryListAdapter.onAdapterListener() {
                @Override
                public void onItemClick(String id) {
                    // The listener is read at tap time, so it may be set after updateUI.
                    if (listener != null) {
                        listener.onItemClick(id);
                    }
                }
            });
        }
        updateAdapter();
    }

    /**
     * Valid only after updateUI has run once, because rv and rvAdapter are created there; list
     * must be non-null because its size is read below.
     */
    public void updateAdapter() {
        rvAdapter.paramInit(list, 0);
        rvAdapter.notifyDataSetChanged();


        int scrollTo = 0;
        // Non-positive or out-of-range targets scroll to the top. For example, seq_locate 5 with
        // 10 rows scrolls to 4, and the -1 that MemoryActivity passes scrolls to 0.
        if (seq_locate <= 0 || seq_locate >= list.size()) {
            scrollTo = 0;
        } else {
            scrollTo = seq_locate - 1; //定位到目标的上一行
        }

        rv.scrollToPosition(scrollTo);
    }

    /*-----------------------------------------------------------------------------------------*/
    @Override
    public void onClick(View view) {
        int t = view.getId();
        switch (t) {

        }
    }
    private onListListener listener;

    public interface onListListener {
        public void onItemClick(String id);
    }

    public void setOnListListener(onListListener listener) {
        this.listener = listener;
    }
}
