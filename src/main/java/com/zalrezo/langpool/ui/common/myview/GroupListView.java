/*
 * A RelativeLayout that hosts a RecyclerView of GroupBean rows through GroupListAdapter and
 * forwards item clicks to an onListListener. Callers set group_list, seq_locate and
 * parent_activity, then call updateAll. updateAll builds the UI once, pushes the data into the
 * adapter, scrolls toward seq_locate and refreshes the rows.
 */
package com.zalrezo.langpool.ui.common.myview;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.GroupBean;
import com.zalrezo.langpool.global.MyApplication;

import java.util.List;

public class GroupListView extends RelativeLayout implements View.OnClickListener {

    /**
     * Guards uiInit, so repeated updateAll calls do not inflate the layout or create a new adapter
     * again.
     */
    private boolean is_already_init_ui = false;
    private onListListener listener;
    private RecyclerView rv_group_list;
    private GroupListAdapter groupListAdapter;
    public List<GroupBean> group_list;
    public int seq_locate;
    public Activity parent_activity;

    public GroupListView(Context context) {
        super(context);
    }

    public GroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The order matters: dataInit uses the adapter and RecyclerView that uiInit creates.
     */
    public void updateAll(){
        uiInit();
        dataInit();
        updateUI();
    }

    /**
     * The adapter takes parent_activity at this point, so parent_activity must be set before the
     * first updateAll. Changing it later does not reach the adapter.
     */
    public void uiInit(){
        if(is_already_init_ui){
            return;
        }
        is_already_init_ui = true;
        View root = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_group_list,this);
        rv_group_list = (RecyclerView) findViewById(R.id.rv_group_list);
        rv_group_list.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
        groupListAdapter = new GroupListAdapter(parent_activity);
        rv_group_list.setAdapter(groupListAdapter);
        // Bridges the adapter callback to this view's listener. The listener is checked at click
        // time, so setOnListListener can come before or after uiInit.
        groupListAdapter.setOnAdapterListener(new GroupListAdapter.onAdapterListener() {
            @Override
            public void onItemClick(Activity activity,String key,int posi) {
                if(listener!=null){
                    listener.onItemClick(activity,key,posi);
                }
            }
        });
    }

    public void updateUI(){

    }

    /**
     * Scrolls so the located row sits about five rows below the top. For example, with 30 items,
     * seq_locate 12 scrolls to 7, and seq_locate 3 scrolls to 0. Values 5 and those within five of
     * the end (27 of 30) are used unchanged.
     */
    private void dataInit() {
        groupListAdapter.updateParam(group_list,seq_locate);
        int scroll_posi = seq_locate;
        //设置滚动位置
        if(seq_locate>5 && seq_locate< group_list.size()-5){
            scroll_posi = seq_locate - 5;
        }else if(seq_locate<5){
            scroll_posi = 0;
        }
        rv_group_list.scrollToPosition(scroll_posi);
        // Needed because updateParam only swaps references.
        groupListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {

    }

    public interface onListListener {
        void onItemClick(Activity activity,String key,int posi);
    }

    public void setOnListListener(onListListener listener) {
        this.listener = listener;
    }
}
