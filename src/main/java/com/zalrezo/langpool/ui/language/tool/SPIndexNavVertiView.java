/*
 * A vertical index list that wraps a RecyclerView with a vertical LinearLayoutManager and an
 * SPIndexNavVertiAdapter. Callers set outline_list, seq_selected, is_chapter_mode and
 * parent_activity, then call updateUI. Each call inflates the layout on first use, copies those
 * fields into the adapter, rebinds the rows and scrolls to the selection. Taps travel from the
 * adapter through clickItem to onMyListener.onClickNavItem. A tap moves the adapter's own
 * highlight but leaves this view's seq_selected unchanged, so the next updateUI restores the value
 * held here.
 */
package com.zalrezo.langpool.ui.language.tool;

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
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

/**
 * 一个纯竖显示的索引view
 */
public class SPIndexNavVertiView extends RelativeLayout implements View.OnClickListener {

    /**
     * Also serves as the "already inflated" flag that initUI and updateUI check.
     */
    private RecyclerView rv;
    private SPIndexNavVertiAdapter rvAdapter;

    public List<OutlineBean> outline_list;
    /**
     * Handed to the adapter on every update and used as the scroll target.
     */
    public int seq_selected;

    public Activity parent_activity;
    public boolean is_chapter_mode = false;       //是不是以章节为基准的显示方式
    public boolean is_need_instruction = true;


    public interface onMyListener {
        void onClickNavItem(int seq);
    }

    public onMyListener listener;


    public SPIndexNavVertiView(Context context) {
        super(context);
    }
    public SPIndexNavVertiView(Context context, AttributeSet attrs){
        super(context,attrs);
    }
    public SPIndexNavVertiView(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
    }


    /**
     * Exceptions from inflation or from updating the adapter are logged, not passed to the caller.
     */
    public void updateUI(){

        try {
            if(rv==null){
                initUI();
            }
            updateAdapter();
        }catch (Exception ex){
            LogUtil.printError(ex);
        }
    }


    /**
     * is_chapter_mode is read only here, on the first call, and later changes do not re-inflate
     * the layout.
     */
    private void initUI(){
        if(rv!=null){
            return;
        }
        if(is_chapter_mode){
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.index_nav_verti_view_bychapter, this);
        }else{
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.index_nav_verti_view_bychapter, this);
        }
        rv = (RecyclerView) findViewById(R.id.rv);

        LinearLayoutManager llm = new LinearLayoutManager(MyApplication.getContext());
        //设置RecyclerView 布局方式为纵向布局
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        //设置RecyclerView的布局管理
        rv.setLayoutManager(llm);
    }


    /**
     * The adapter is created and wired once; parent_activity is passed only at that moment, so
     * later changes to it do not reach the adapter.
     */
    private void updateAdapter(){
        if(rvAdapter==null){
            rvAdapter = new SPIndexNavVertiAdapter();
            rv.setAdapter(rvAdapter);
            rvAdapter.paramInit(parent_activity);
            rvAdapter.setOnAdapterListener(new SPIndexNavVertiAdapter.onAdapterListener() {
                @Override
                public void onClickItem(int seq) {
                    clickItem(seq);
                }
            });
        }
        // The fields are copied on every call, so the list is shared by reference and any
        // selection the adapter set from a tap is overwritten here.
        rvAdapter.list = outline_list;
        rvAdapter.seq_selected = seq_selected;
        rvAdapter.is_chapter_mode=is_chapter_mode;
        rvAdapter.notifyDataSetChanged();
        // Item rows come before the blank row, so the list index is also the adapter position to
        // scroll to.
        rv.scrollToPosition(seq_selected);
    }




    /**
     * Forwards the adapter's index unchanged; nothing happens when no listener is set.
     */
    private void clickItem(int seq){
        if(listener!=null){
            listener.onClickNavItem(seq);
        }
    }




    /**
     * No view ids are handled, so any click routed here is ignored.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()){
            }
        }catch (Exception ex){
            LogUtil.printError(ex.toString());
        }
    }
    public void setOnMyListener(onMyListener l) {
        listener = l;
    }
}
