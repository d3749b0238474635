/*
 * Binds a list of related sections to a RecyclerView, followed by one trailing footer item. Each
 * row shows a caption button, marked as playing when its position equals the last clicked one and
 * as self when its id matches the id returned by the listener. Clicks leave through
 * onAdapterListener, which the owning view also uses to report the current section id. paramInit
 * must be called with the list before the adapter is used, since the item count and item types are
 * read from it.
 */
package com.zalrezo.langpool.ui.language.book.old;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.myview.SPButtonWithTwoTextView;

import java.util.List;

/**
 * 相关微场景adapter
 */
public class SectionRelationAdapter extends RecyclerView.Adapter {

    private Activity activity;
    /**
     * Position of the row last clicked through the caption button; it starts at 0, so the first
     * row is marked as playing before any click.
     */
    private int seq_clicked;

    // 针对数据的参数
    private List<OutlineBean> relation_list; // 相关微场景列表

    // 回调接口相关
    public interface onAdapterListener {

        void onClickRelatedSection(int seq);

        String loadSectionIDSelf();
    }

    // 外部接口
    private onAdapterListener listener;

    // 屏幕宽度
    private static int Screen_Width;

    // item类型
    private static int ItemType_Related_Section = 0; // 相关的section
    private static int ItemType_Void = 1; // 封底

    public SectionRelationAdapter(Activity context) {

        activity = context;
    }

    public void paramInit(List<OutlineBean> relation_list) {

        this.relation_list = relation_list;

        // Sets the shared static footer type to -1, which stays distinct from the related-section
        // type 0.
        ItemType_Void = -1;

        // 获得屏幕的宽度
        Screen_Width = SPViewUtil.getScreenWidth(activity);
    }

    public void setOnAdapterListener(onAdapterListener listener) {

        this.listener = listener;
    }

    @Override
    public int getItemCount() {

        // One slot beyond the list holds the footer: a list of 3 gives 4 items, positions 0 to 2
        // related and position 3 the footer, while no list gives 0 items.
        if (relation_list == null)
            return 0;
        else
            return relation_list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // Relies on relation_list being set; only the position equal to the list size reaches the
        // footer branch.
        if (position < relation_list.size()) {
            return ItemType_Related_Section;
        } else {
            return ItemType_Void;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == ItemType_Related_Section) {

            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.section_relation_item, null));
        } else {

            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        try {

            MyViewHolder holder1 = (MyViewHolder) holder;

            // The footer needs no binding, so for it nothing is done beyond casting the holder.
            if (position < relation_list.size()) {

                // 相关微场景项
                bindRelatedSectionViewHolder(holder1, position);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 相关微场景项
     */
    private void bindRelatedSectionViewHolder(MyViewHolder holder, final int seq) {

        // 显示相关微场景项
        final OutlineBean bean = relation_list.get(seq);
        String section_id = bean.getId();

        // An entry with a null or empty id is shown as a blank placeholder: caption and text
        // hidden, the void area visible.
        if (section_id == null || section_id.length() == 0) {

            holder.relation_caption_view.setVisibility(View.INVISIBLE);
            holder.tv_text.setVisibility(View.INVISIBLE);
            holder.rl_void.setVisibility(View.VISIBLE);

        } else {

            holder.relation_caption_view.setVisibility(View.VISIBLE);
            holder.rl_text.setVisibility(View.GONE);
            holder.rl_void.setVisibility(View.GONE);

            // Defaults to an empty id when no listener is set; a non-empty section id never equals
            // it, so no row is marked as self then.
            String section_id_self = "";
            if (listener != null)
                section_id_self = listener.loadSectionIDSelf();

            boolean is_self = section_id.equals(section_id_self);
            boolean is_playing = seq == seq_clicked;

            holder.relation_caption_view.updateUI(activity, bean.getId(), bean.getCaption(), is_playing, is_self);

            // The caption click reports the position, records it as the clicked row and redraws
            // every row so the playing mark moves; without a listener nothing happens.
            holder.relation_caption_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {
                        listener.onClickRelatedSection(seq);

                        seq_clicked = seq;
                        notifyDataSetChanged();
                    }
                }
            });

            // The text click reports the position and redraws, but leaves seq_clicked unchanged.
            holder.tv_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {

                        listener.onClickRelatedSection(seq);
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * viewholder 定义
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_item;
        RelativeLayout rl_void;
        RelativeLayout rl_text;
        TextView tv_text;
        SPButtonWithTwoTextView relation_caption_view;

        public MyViewHolder(View v) {

            super(v);

            rl_item = (RelativeLayout) v.findViewById(R.id.rl_item);
            rl_void = (RelativeLayout) v.findViewById(R.id.rl_void);
            rl_text = (RelativeLayout) v.findViewById(R.id.rl_text);
            tv_text = (TextView) v.findViewById(R.id.tv_text);
            relation_caption_view = (SPButtonWithTwoTextView) v.findViewById(R.id.relation_caption_view);
        }
    }
}
