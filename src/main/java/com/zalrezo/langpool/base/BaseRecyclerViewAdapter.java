/*
 * Splits adapter positions into two ranges: positions below list.size() go to the subclass's body
 * methods, and later positions go to the foot methods with list.size() subtracted.
 */
package com.zalrezo.langpool.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Body rows from list first, then the added foot views. Each foot view has its own view type, and
 * currentFootViewId is set to its index before setFootViewHolder is asked for its holder.
 */
public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_BODY = 0;
    /**
     * Foot types start here, so foot view i gets type 1 + i and can never equal TYPE_BODY.
     */
    private static final int TYPE_FOOT = 1;

    public List list;
    public List<View> footViewList = new ArrayList<>();
    public int currentFootViewId = 0;

    public BaseRecyclerViewAdapter(List list) {
        this.list = list;
    }

    public void addFootView(View view) {
        footViewList.add(view);
    }

    public abstract RecyclerView.ViewHolder setBodyViewHolder(ViewGroup parent);

    public abstract void onBindBodyViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Returns null unless overridden; a subclass that adds foot views supplies its holders here
     * and can read currentFootViewId to tell them apart.
     */
    public RecyclerView.ViewHolder setFootViewHolder(ViewGroup parent) {
        return null;
    }

    public void onBindFootViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public void onBindHeadViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // Example: 5 list items and 2 foot views give 7 rows.
        return list.size() + footViewList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < list.size())
            return TYPE_BODY;
        // Example: with 5 items, position 6 gives type 1 + 6 - 5 = 2, which is the second foot
        // view.
        return TYPE_FOOT + position - list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_BODY)
            return setBodyViewHolder(parent);
        // Reverses that mapping, so type 2 sets currentFootViewId to 1 before setFootViewHolder
        // runs.
        currentFootViewId = viewType - TYPE_FOOT;
        return setFootViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < list.size())
            onBindBodyViewHolder(holder, position);
        else
            onBindFootViewHolder(holder, position - list.size());
    }
}
