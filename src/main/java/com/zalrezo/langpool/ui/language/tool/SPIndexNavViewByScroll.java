/*
 * A horizontal index strip that builds one SPIndexNavItemView per outline entry inside a
 * HorizontalScrollView, rather than using a RecyclerView. Each updateUI removes all children and
 * rebuilds them from outline_list, with an optional head view first. It then asks the listener for
 * the selected index, recolours the items and, after layout, scrolls the selected item into view.
 * A tap on an item notifies onClickNavItem first and then moves the highlight. source_type picks
 * the container layout on first inflation and is copied to every item.
 */
package com.zalrezo.langpool.ui.language.tool;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个课程的索引显示view
 */
public class SPIndexNavViewByScroll extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout rl_head;
    private HorizontalScrollView sv_view;
    private LinearLayout ll_container;
    /**
     * Holds only the item views, not the head, so list index n is the item for outline entry n.
     */
    public List<SPIndexNavItemView> itemview_list;
    public String source_type = "";
    public boolean is_need_instruction = true;

    public List<OutlineBean> outline_list; //所有的索引项集合
    public Activity parent_activity;

    /**
     * onLoadSelectedItem supplies the highlighted index on each rebuild, and onClickNavItem
     * receives tapped indices.
     */
    public interface onMyListener {
        void onClickHead();
        int onLoadSelectedItem();
        void onClickNavItem(int seq);
    }

    public onMyListener listener;


    public SPIndexNavViewByScroll(Context context) {
        super(context);
    }
    public SPIndexNavViewByScroll(Context context, AttributeSet attrs){
        super(context,attrs);
    }
    public SPIndexNavViewByScroll(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
    }


    /**
     * sv_view acts as the "already inflated" flag, and each call rebuilds every item.
     */
    public void updateUI(){

        if(sv_view==null){
            initUI();
        }
        updateItemViewList();
    }


    private void initUI(){
        if(sv_view!=null){
            return;
        }
        source_type = SPStringUtil.checkNull(source_type);
        if(source_type.equals("chapter")){
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.index_nav_view_big, this);
        }else{
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.index_nav_view_normal, this);
        }

        sv_view = (HorizontalScrollView) findViewById(R.id.sv_web_material_list);
        ll_container = (LinearLayout) findViewById(R.id.ll_web_material_list);
        // The list exists only after initUI, so updateItemViewList, which needs it, always runs
        // after this.
        itemview_list = new ArrayList<SPIndexNavItemView>();
    }




    /**
     * 更新列表--清空后重新添加所有索引view，并滚动到选中项
     */
    private void updateItemViewList(){

        // Without an outline list the existing children are left as they are.
        if(outline_list==null){
            return;
        }

        if(itemview_list==null){
            return;
        }

        // The container and the list are cleared together so that their indices stay aligned.
        ll_container.removeAllViews();itemview_list.clear();

        addAllItemView(outline_list.size());


        // Falls back to index 0 when there is no listener to ask.
        int seq_selected = 0;
        if(listener!=null){
            seq_selected = listener.onLoadSelectedItem();
        }
        updateItemViewWhenClicked(seq_selected);


        final int seq_selectedFinal = seq_selected;
        // Posting defers the scroll until after layout, so getLeft, getRight and getWidth hold
        // measured values.
        sv_view.post(new Runnable(){
            public void run() {

                if(itemview_list==null){
                    return;
                }
                // Skips the scroll when the selected index has no matching item view.
                if(itemview_list.size()<=seq_selectedFinal){
                    return;
                }

                SPIndexNavItemView target_view = itemview_list.get(seq_selectedFinal);
                if(target_view==null){
                    return;
                }
                // Items 0 to 5 put their left edge at the left of the viewport, and later items put
                // their right edge at the right of the viewport.
                int scroll_offest = target_view.getRight() - sv_view.getWidth();
                // Example: item 8 with right edge 900 in a 400-wide viewport scrolls to 500, while
                // item 3 scrolls to its own left edge.
                if(seq_selectedFinal<=5){
                    scroll_offest = target_view.getLeft();
                }
                // HorizontalScrollView clamps scrollTo to its scroll range, so a negative offset
                // ends at 0.
                sv_view.scrollTo(scroll_offest, 0);
            }

        });

    }




    /**
     * 添加所有索引view
     */
    private void addAllItemView(int num){


        //添加head
        RelativeLayout rl_temp = new RelativeLayout(parent_activity);
        // Normalised before item views are created, because each item copies this value.
        source_type = SPStringUtil.checkNull(source_type);
        // The head is inflated into a wrapper RelativeLayout that is added as the container's
        // first child, ahead of every item.
        if(is_need_instruction){
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.index_nav_head_void, rl_temp);
            ll_container.addView(rl_temp);
            //初始化head
            rl_head = (RelativeLayout) findViewById(R.id.rl_head);
            // rl_head is found by searching this whole view, and the tap is only wired when the
            // view exists.
            if(rl_head!=null){
                rl_head.setOnClickListener(this);
            }

        }




        //添加主要ItemView
        for(int seq=0;seq<num;seq++){
            // Items are added in outline order, so each item's tag equals its index in
            // outline_list and in itemview_list.
            addOneItemView(seq);
        }

    }






    /**
     * 添加一个索引view
     */
    private void addOneItemView(final int item_tag){


        SPIndexNavItemView one_view = new SPIndexNavItemView(parent_activity);
        // The view is added to both the list and the container before it is configured, and it is
        // inflated later in updateUI.
        itemview_list.add(one_view);
        ll_container.addView(one_view);


        one_view.source_type = source_type;
        // The view id and item_tag are both the outline index that is reported back on a tap.
        one_view.setId(item_tag);
        one_view.item_tag = item_tag;
        one_view.item_outline = outline_list.get(item_tag);
        // The parent is notified of the tap first, and then the highlight moves to the tapped
        // index.
        one_view.setOnMyListener(new SPIndexNavItemView.onMyListener() {

            @Override
            public void onClickItem(final int index ){

                if(listener!=null){
                    listener.onClickNavItem(index);
                }
                updateItemViewWhenClicked(index);
            }

        });
        // Runs last, because inflation reads source_type and the text comes from item_outline,
        // which are both set above.
        one_view.updateUI();
    }


    /**
     * 移除索引view
     */
    private void removeItems(int num){

        for(int i=0;i<num;i++){

            itemview_list.size();
            SPIndexNavItemView temp_view = itemview_list.get(i);
            ll_container.removeView(temp_view);
            itemview_list.remove(i);
        }
    }




    /**
     * 更新被点击后的索引view
     */
    private void updateItemViewWhenClicked(int index_clicked){
        if(itemview_list==null){
            return;
        }

        // Negative or too-large indices leave every item's colour unchanged.
        if(index_clicked<0){
            return;
        }
        if(index_clicked>=itemview_list.size()){
            return;
        }


        //通知每个item哪个是被点击的，更新UI显示
        for(int index =0;index<outline_list.size();index++){
            SPIndexNavItemView item_view = itemview_list.get(index);
            // Only the clicked index gets the selected colour, and all others are reset to the
            // default.
            if(index==index_clicked){
                item_view.updateUIWhenClicked(true);

            }else{
                item_view.updateUIWhenClicked(false);
            }
        }



    }



    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()){
                // Only taps on the head view are handled here, and item taps go through each
                // item's own listener.
                case R.id.rl_head:
                    clickHead();
                    break;

            }
        }catch (Exception ex){
            LogUtil.printError(ex.toString());
        }
    }

    /**
     * 点击项目列表标头
     */
    public void clickHead(){

    }







    /**
     * The listener is also asked for the selected index on every rebuild, so it should be set
     * before updateUI.
     */
    public void setOnMyListener(onMyListener l) {
        listener = l;
    }
}
