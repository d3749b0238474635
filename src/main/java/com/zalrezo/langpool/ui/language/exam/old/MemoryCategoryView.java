/*
 * Shows a fixed set of five memory categories in a RecyclerView and forwards a tapped category id
 * to the activity's listener. updateAll builds the category list on its first call and inflates
 * the list once. It then creates the MemoryCategoryAdapter or passes it the current list again,
 * scrolls near seq_selected and refreshes the rows. parent_activity must be set before the first
 * updateAll, because the adapter passes it to SPViewUtil.getScreenWidth.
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

import java.util.ArrayList;
import java.util.List;

public class MemoryCategoryView extends RelativeLayout implements View.OnClickListener {

    private RecyclerView rv;
    public List<OutlineBean> category_list;
    /**
     * A row index used only to choose the scroll position; it stays 0 unless a caller sets it.
     */
    public int seq_selected;
    public String category_id;
    public Activity parent_activity;
    private MemoryCategoryAdapter rvAdapter;

    public MemoryCategoryView(Context context) {
        super(context);
    }

    public MemoryCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MemoryCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /*-------------------------External Methods----------------------------------------*/
    public void updateAll() {
        // Data is prepared before the list is inflated, because the adapter below is created with
        // category_list.
        updateData();
        if (rv == null) {
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_section_list, this);
            rv = (RecyclerView)findViewById(R.id.rv_section_list);
            rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
        }
        updateAdapter();
    }

    private void updateData() {
        // The categories are built only once, and later calls keep the existing list and
        // category_id.
        if (category_list != null) {
            return;
        }
        // On that first build, category_id is set to "voice", replacing any value the caller
        // assigned before updateAll.
        category_id = "voice";

        // Ids and captions are parallel lists, and entry i of each forms one OutlineBean, so both
        // must keep the same order and length.
        List<String> te_id_arr = new ArrayList<String>() {{
            add("voice"); //谐音记忆
            add("imagine"); //形象记忆
            add("prefix");
            add("suffix");
            add("stem");
        }};
        List<String> te_caption_arr = new ArrayList<String>() {{
            add("谐音记忆");
            add("形象记忆");
            add("前缀");
            add("后缀");
            add("词根");
        }};


        category_list = new ArrayList<>();
        // The five entries give five rows, with "voice" first.
        for (int i = 0; i < te_id_arr.size(); i++) {
            OutlineBean cast = new OutlineBean();
            cast.setCaption(te_caption_arr.get(i));
            cast.setId(te_id_arr.get(i));

            category_list.add(cast);
        }
    }

    public void updateAdapter() {
        // The first call creates the adapter and wires its clicks to this view's listener; later
        // calls only pass the list and id again.
        if (rvAdapter == null) {
            rvAdapter = new MemoryCategoryAdapter(parent_activity);
            rvAdapter.paramInit(category_list, category_id);
            rv.setAdapter(rvAdapter);
            rvAdapter.setOnAdapterListener(new MemoryCategoryAdapter.onAdapterListener() {
                @Override
                public void onItemClick(String category_id) {
                    // The listener is read at tap time, so it may be set after updateAll.
                    if (listener != null) {
                        listener.onItemClick(category_id);
                    }
                }
            });
        } else {
            rvAdapter.paramInit(category_list, category_id);
        }

        int scroll_to_position = analyzeScrollTo();
        rv.scrollToPosition(scroll_to_position);

        rvAdapter.notifyDataSetChanged();
    }

    /**
     * Aims to leave a few rows above the selection. With 10 categories, seq_selected 5 scrolls to
     * 2, and 3 or less scrolls to 0. With the five fixed categories, 4 is not below 5-3, so it
     * scrolls to 4 itself.
     */
    public int analyzeScrollTo() {
        int position = 0;
        if (seq_selected > 3 && seq_selected < category_list.size() - 3) {
            position = seq_selected - 3;
        } else if (seq_selected <= 3) {
            position = 0;
        } else {
            position = seq_selected;
        }
        return position;
    }

    /*-----------------------------Listener--------------------------------------------*/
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
