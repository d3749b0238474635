/*
 * A horizontal index strip that wraps a RecyclerView with a horizontal LinearLayoutManager and an
 * SPIndexNavAdapter. Callers set outline_list, seq_selected, is_chapter_mode and parent_activity
 * and then call updateUI. Each call builds the layout on first use, copies those fields into the
 * adapter, rebinds and scrolls to the selected position. Taps reported by the adapter are passed
 * to onMyListener.onClickNavItem through clickItem.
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
 * 一个纯横显示的索引view
 */
public class SPIndexNavView extends RelativeLayout implements View.OnClickListener {

    /**
     * Also acts as the flag that the layout has already been inflated.
     */
    private RecyclerView rv;
    private SPIndexNavAdapter rvAdapter;

    public List<OutlineBean> outline_list;
    public int seq_selected;

    public Activity parent_activity;
    public boolean is_chapter_mode = false;       //是不是以章节为基准的显示方式
    public boolean is_need_instruction = true;


    public interface onMyListener {
        void onClickNavItem(int seq);
    }

    public onMyListener listener;


    public SPIndexNavView(Context context) {
        super(context);
    }
    public SPIndexNavView(Context context, AttributeSet attrs){
        super(context,attrs);
    }
    public SPIndexNavView(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
    }


    /**
     * There is no try/catch here, so exceptions from inflation or from the adapter reach the
     * caller.
     */
    public void updateUI(){

        if(rv==null){
            initUI();
        }
        updateAdapter();
    }


    /**
     * is_chapter_mode picks between the two container layouts only on this first call.
     */
    private void initUI(){
        if(rv!=null){
            return;
        }
        if(is_chapter_mode){
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.index_nav_view_bychapter, this);
        }else{
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.index_nav_view, this);
        }
        rv = (RecyclerView) findViewById(R.id.rv);

        // Horizontal orientation lays the items out as a single scrolling row.
        LinearLayoutManager llm = new LinearLayoutManager(MyApplication.getContext());
        //设置RecyclerView 布局方式为横向布局
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        //设置RecyclerView的布局管理
        rv.setLayoutManager(llm);
    }


    /**
     * The adapter is created and its listener wired once; parent_activity is handed over only at
     * creation.
     */
    private void updateAdapter(){
        if(rvAdapter==null){
            rvAdapter = new SPIndexNavAdapter();
            rv.setAdapter(rvAdapter);
            rvAdapter.paramInit(parent_activity);
            rvAdapter.setOnAdapterListener(new SPIndexNavAdapter.onAdapterListener() {
                @Override
                public void onClickItem(int seq) {
                    clickItem(seq);
                }
            });
        }
        // The fields are copied on every call, so the latest outline_list, selection and mode take
        // effect after the rebind.
        rvAdapter.list = outline_list;
        rvAdapter.seq_selected = seq_selected;
        rvAdapter.is_chapter_mode=is_chapter_mode;
        rvAdapter.notifyDataSetChanged();
        // Scrolls by adapter position, which assumes seq_selected indexes into the same list the
        // adapter shows.
        rv.scrollToPosition(seq_selected);
    }




    /**
     * Forwards the index unchanged; nothing happens when no listener is set.
     */
    private void clickItem(int seq){
        if(listener!=null){
            listener.onClickNavItem(seq);
        }
    }




    /**
     * No view ids are handled, so clicks routed here do nothing.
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
