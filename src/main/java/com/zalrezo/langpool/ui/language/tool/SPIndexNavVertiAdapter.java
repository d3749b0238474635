/*
 * A RecyclerView adapter for a vertical index list that shows one row per outline item plus one
 * trailing blank row, and highlights the row at seq_selected. The owner writes list, seq_selected
 * and is_chapter_mode directly and then calls notifyDataSetChanged. A tap first tells the listener
 * which index was chosen, then moves seq_selected and rebinds every row so that only the new row
 * is highlighted. is_chapter_mode picks the row layout when a holder is created and decides
 * whether the text is underlined.
 */
package com.zalrezo.langpool.ui.language.tool;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class SPIndexNavVertiAdapter extends RecyclerView.Adapter {

    /**
     * Assigned by the owner; when it is null the adapter shows no rows at all, not even the blank
     * one.
     */
    public List<OutlineBean> list;
    public static final int ViewType_Item = 1;  //子阶项
    public static final int ViewType_Void = 10; //空白区


    private Activity activity;
    /**
     * Compared with each bound position, so a value outside 0..size-1 leaves every row
     * unhighlighted.
     */
    public int seq_selected;
    public boolean is_need_update_webview = false;

    public boolean is_chapter_mode = false;  //是不是以章节为基准的显示方式

    private onAdapterListener listener;


    /**
     * Used for both view types; blank rows are never bound, so their lookups are never used.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_item;
        private RelativeLayout rl_text;
        private TextView tv_text;

        public MyViewHolder(View itemView) {
            super(itemView);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            rl_text = (RelativeLayout) itemView.findViewById(R.id.rl_text);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
        }
    }


    public void paramInit(Activity activity) {
        this.activity = activity;
    }


    /**
     * Example: with 3 items the count is 4, where positions 0 to 2 are items and position 3 is the
     * blank row.
     */
    public int getItemCount() {

        if (list == null) {
            return 0;
        } else {
            return list.size() + 1; //最后一个是用来砸穿底的
        }
    }

    @Override
    public int getItemViewType(int position) {

        if (list == null) {
            return ViewType_Void; //没有列表则啥都显示不出来--不用占位
        } else {
            // Positions below list.size() map to items and the one extra position maps to the
            // blank row.
            if (position < list.size()) {
                return ViewType_Item;
            } else {
                //最后一个用来砸穿底的
                return ViewType_Void;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewholder;
        // The layout is fixed when a holder is created, so changing is_chapter_mode later only
        // affects holders created after the change.
        if (viewType == ViewType_Item) {
            if (is_chapter_mode) {
                viewholder = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.index_nav_item_by_chapter_verti, null));
            } else {
                viewholder = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.index_nav_item, null));
            }
        } else {
            viewholder = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
        }
        return viewholder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // The cast always succeeds because onCreateViewHolder creates a MyViewHolder for every
            // view type.
            MyViewHolder myViewHolder = (MyViewHolder) holder;


            if (getItemViewType(position) == ViewType_Item) {

                bindItemViewHolder(myViewHolder, position);

            } else {
                //占位区--啥都不需要做
                return;
            }

        } catch (Exception ex) {
            // Exceptions from binding are logged, so one bad row does not stop the list from
            // drawing.
            LogUtil.printError(ex);
        }
    }


    /**
     *
     * @param seq 列表中的序号
     */
    public void bindItemViewHolder(final RecyclerView.ViewHolder holder, final int seq) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        // The final copy lets the click listener below capture the position.
        final int seqFinal = seq;
        OutlineBean item_outline;
        item_outline = list.get(seq);

        // A null entry is shown as a default bean instead of throwing.
        if (item_outline == null) {
            item_outline = new OutlineBean();
        }

        SPStringUtil.checkNull(item_outline.getType());
        String text = SPStringUtil.checkNull(item_outline.getText());
        SPStringUtil.checkNull(item_outline.getStat());
        myViewHolder.tv_text.setText(text);


        // The selected row is dark red and every other row is white, and both branches set the
        // colour because holders are recycled.
        if (seq == seq_selected) {
            myViewHolder.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorRedDark));
        } else {
            myViewHolder.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
        }

        // The underline is only applied outside chapter mode.
        if(!is_chapter_mode){
            //如果不是以章节为基准的显示方式--设置为下划线显示
            SPViewUtil.underlineTextView(myViewHolder.tv_text,true);
        }






        // A new listener is set on each bind, so a recycled row always reports the position it is
        // currently bound to.
        myViewHolder.rl_text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    //先通知一下上级页面，选中了哪个索引
                    if (listener != null) {
                        // The listener is told first; the selection is then moved and all rows are
                        // rebound, which turns the previously selected row white again.
                        listener.onClickItem(seqFinal);
                    }

                    //更新列表，主要是看看是不是还是之前选中的那个
                    seq_selected = seqFinal;
                    notifyDataSetChanged();

                } catch (Exception ex) {
                    LogUtil.printError(ex.toString());
                }
            }
        });

    }





    //-------------------------------------
    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }
    /**
     * Receives the list index of the tapped item, and never the blank row's index.
     */
    public interface onAdapterListener {
        void onClickItem(int seq);
    }
    //-------------------------------------

}
