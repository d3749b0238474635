/*
 * Lists IndexBean entries in a RecyclerView as leaf rows of one type. Each row splits bean.caption
 * through SPLanguageUtil into caption, description and sequence text. The public activity field
 * has to be assigned before paramInit, which stores the list and reads the screen width from that
 * activity. A tap reports the bean id to onAdapterListener, stores the row position in
 * seq_selected and requests a full refresh, so that binding gives only the row at that position
 * the pink background.
 */
package com.zalrezo.langpool.ui.language.search;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.IndexBean;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class MaterialSearchBookAdapter extends RecyclerView.Adapter {

    /**
     * Four type constants exist, but getItemViewType only ever returns ViewType_Leaf.
     */
    static private int ViewType_Head = 0;
    static private int ViewType_Group = 1;
    static private int ViewType_Leaf = 2;
    static private int ViewType_Supplement = 3;
    /**
     * Static, so all instances share one value, and each paramInit overwrites it.
     */
    static private int Screen_Width;

    private List<IndexBean> list;
    public Activity activity;
    private onAdapterListener listener;
    /**
     * -1 matches no position, so no row is highlighted until the first tap.
     */
    private int seq_selected = -1;

    public void paramInit(List<IndexBean> list) {
        this.list = list;
        Screen_Width = SPViewUtil.getScreenWidth(activity);
    }

    @Override
    public int getItemCount() {
        // Before paramInit the list is null, and the adapter reports zero rows instead of failing.
        if (list == null) return 0;
        else return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Because every row is a leaf, onCreateViewHolder can ignore viewType and always inflate
        // the leaf layout.
        return ViewType_Leaf;
    }

    /**
     * Binding reads only rl_item, tv_caption_bk, tv_caption, tv_seq and tv_desc. Any id absent
     * from the inflated layout leaves its field null.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_item;
        TextView tv_text;
        TextView tv_text_bk;

        RelativeLayout rl_gap;
        ImageView iv_image;

        TextView tv_caption_bk;
        TextView tv_caption;
        TextView tv_seq;
        TextView tv_desc;

        RelativeLayout rl_tool_area;
        ImageView iv_switch_mode;

        RelativeLayout rl_line;

        CardView card_view;

        public MyViewHolder(View view) {
            super(view);

            rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
            tv_text = (TextView) view.findViewById(R.id.tv_text);

            tv_text_bk = (TextView) view.findViewById(R.id.tv_text_bk);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);

            rl_gap = (RelativeLayout) view.findViewById(R.id.rl_gap);

            tv_caption_bk = (TextView) view.findViewById(R.id.tv_caption_bk);
            tv_caption = (TextView) view.findViewById(R.id.tv_caption);
            tv_seq = (TextView) view.findViewById(R.id.tv_seq);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);

            rl_tool_area = (RelativeLayout) view.findViewById(R.id.rl_middle_tool_area);
            iv_switch_mode = (ImageView) view.findViewById(R.id.iv_3_by_middle_tool);

            rl_line = (RelativeLayout) view.findViewById(R.id.rl_line);

            card_view = (CardView) view.findViewById(R.id.card_view);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(MyApplication.getContext(), R.layout.paragraph_section_index_leaf_item, null);
        RecyclerView.ViewHolder leaf_viewHolder = new MyViewHolder(view);
        return leaf_viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            // The cast holds because onCreateViewHolder creates only MyViewHolder. If binding
            // fails, the error is logged and the row may keep values from an earlier binding.
            bindLeafViewHolder((MyViewHolder) holder, position);
        } catch (Exception e) {
            LogUtil.printError("Error OralIndexAdapter onBindViewHolder::\n\n", e);
        }

    }

    private void bindLeafViewHolder(MyViewHolder holder, final int seq) {

        final IndexBean bean = list.get(seq);
        String caption = "", desc = "", section_seq = "";
        String[] capArr = SPLanguageUtil.analyzeBookIndexCaptionByUIMode(bean.caption);

        if (capArr != null && capArr.length > 0) caption = capArr[0];
        if (capArr != null && capArr.length > 1) desc = capArr[1];
        if (capArr != null && capArr.length > 2) section_seq = capArr[2];

        holder.tv_caption.setText(caption);
        holder.tv_seq.setText(section_seq);
        holder.tv_desc.setText(desc);


        // check selected
        boolean isSelected = seq == seq_selected;

        // default
        holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
        holder.tv_caption_bk.setAlpha(0.8f);

        if (isSelected)
            holder.tv_caption_bk.setBackgroundResource(R.drawable.pink_rect_with_corner);
        else
            holder.tv_caption_bk.setBackgroundResource(R.drawable.common_brown_rect_with_brown_corner);

        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    notifyDataSetChanged();

                    if (listener != null) {
                        listener.onClickSection(bean.id);
                    }
                    // Unlike FindIndexAdapter, the position is recorded even when no listener is
                    // set.
                    seq_selected = seq;

                } catch (Exception e) {
                    LogUtil.printError("Error OralIndexAdapter vh.rl_item.setOnClickListener: " + e);
                }
            }
        });


    }

    public void setOnAdapterListener(onAdapterListener l) {
        this.listener = l;
    }



    public interface onAdapterListener {
        void onClickSection(String sectionId);
    }


}
