/*
 * RecyclerView adapter that shows a list of index entries as leaf rows and highlights the last row
 * tapped. paramInit supplies the list and reads the screen width from activity, so activity must
 * be set before it is called. Each row splits the entry caption into a word, a translation and a
 * subtitle, and a tap reports the entry id through onAdapterListener.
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

public class FindAdapter extends RecyclerView.Adapter
{

    public Activity activity;

    private List<IndexBean> list;
    private static int ViewType_Head = 0;
    private static int ViewType_Group = 1;
    private static int ViewType_Leaf = 2;
    private static int ViewType_Supplement = 3;
    /**
     * Position of the highlighted row; -1 means no row is selected yet.
     */
    private int seq_selected = -1;

    private static int Screen_Width;

    private onAdapterListener listener;
    public interface onAdapterListener
    {
        void onClickSection(String sectionId);
    }

    public void paramInit(List<IndexBean> list)
    {
        this.list = list;

        // Reads the width through activity, so a null activity here passes null to getScreenWidth.
        Screen_Width = SPViewUtil.getScreenWidth(activity);
    }

    @Override
    public int getItemCount() {
        if(list == null)
            return 0;
        else
            return list.size();
    }

    @Override
    public int getItemViewType(int position)
    {

        // Every position is drawn as a leaf row, so onCreateViewHolder inflates a single layout.
        return ViewType_Leaf;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated without a parent, so the row layout's own root layout parameters are not
        // applied from a parent.
        return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_section_index_leaf_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Binding errors are logged and leave the row with whatever it showed before.
        try
        {
            bindLeafViewHolder((MyViewHolder) holder, position);
        }
        catch (Exception e)
        {
            LogUtil.printError("Error OralIndexAdapter onBindViewHolder::\n\n", e);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv_text;
        TextView tv_text_bk;
        ImageView iv_image;
        RelativeLayout rl_gap;

        RelativeLayout rl_line;
        TextView tv_caption;
        TextView tv_caption_bk;
        TextView tv_seq;
        TextView tv_desc;
        RelativeLayout rl_tool_area;
        ImageView iv_switch_mode;
        CardView card_view;
        RelativeLayout rl_item;

        public MyViewHolder(View itemView)
        {
            super(itemView);

            rl_item = (RelativeLayout)itemView.findViewById(R.id.rl_item);
            tv_text = (TextView)itemView.findViewById(R.id.tv_text);
            tv_text_bk = (TextView)itemView.findViewById(R.id.tv_text_bk);
            iv_image = (ImageView)itemView.findViewById(R.id.iv_image);
            rl_gap = (RelativeLayout)itemView.findViewById(R.id.rl_gap);

            tv_caption_bk = (TextView)itemView.findViewById(R.id.tv_caption_bk);
            tv_caption = (TextView)itemView.findViewById(R.id.tv_caption);
            tv_seq = (TextView)itemView.findViewById(R.id.tv_seq);
            tv_desc = (TextView)itemView.findViewById(R.id.tv_desc);
            rl_tool_area = (RelativeLayout)itemView.findViewById(R.id.rl_middle_tool_area);
            iv_switch_mode = (ImageView)itemView.findViewById(R.id.iv_3_by_middle_tool);

            rl_line = (RelativeLayout)itemView.findViewById(R.id.rl_line);
            card_view = (CardView)itemView.findViewById(R.id.card_view);
        }
    }

    private void bindLeafViewHolder(MyViewHolder vh, final int seq)
    {
        final IndexBean bean = list.get(seq);

        // The caption splits into up to three parts: index 0 goes to the caption, 1 to the
        // description and 2 to the sequence text; absent parts show as empty text.
        String[] caption_array = SPLanguageUtil.analyzeBookIndexCaptionByUIMode(bean.caption);
        String word = "";
        if(caption_array != null && caption_array.length > 0)
            word = caption_array[0];

        String trans = "";
        if(caption_array != null && caption_array.length > 1)
            trans = caption_array[1];

        String sub_title = "";
        if(caption_array != null && caption_array.length > 2)
            sub_title = caption_array[2];

        // view
        vh.tv_caption.setText(word);
        vh.tv_seq.setText(sub_title);
        vh.tv_desc.setText(trans);

        boolean selected = false;
        // Rows are compared by position, so the highlight follows the position, not the entry, if
        // the list changes.
        if(seq == seq_selected)
            selected = true;

        if(selected)
        {
            vh.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            vh.tv_caption_bk.setBackgroundResource(R.drawable.pink_rect_with_corner);
            vh.tv_seq.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorPink));
            vh.tv_desc.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorPink));
        }
        else
        {
            vh.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
            vh.tv_caption_bk.setBackgroundResource(R.drawable.common_white_rect_with_white_corner);
            vh.tv_seq.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
            vh.tv_desc.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
        }

        // event
        vh.rl_item.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                try
                {
                    // notifyDataSetChanged only schedules the rebind, so setting seq_selected
                    // afterwards still applies on the redraw and the tapped row stays highlighted.
                    notifyDataSetChanged(); // 刷新可以使背景改变起效。被选中后，背景一直是改变的
                    if(listener != null)
                    {
                        listener.onClickSection(bean.id);
                    }
                    // Stored after the listener runs; a listener that opens another screen does
                    // not stop the highlight being saved.
                    seq_selected = seq;
                }
                catch (Exception e)
                {
                    LogUtil.printError("Error OralIndexAdapter vh.rl_item.setOnClickListener: " + e);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; with none set, taps only move the highlight.
     */
    public void setOnAdapterListener(onAdapterListener listener)
    {
        this.listener = listener;
    }

}
