/*
 * Shows a row of navigation entries from an OutlineBean list, followed by one empty trailing row.
 * The entry at seq_selected is drawn brown and the others gray. A tap first reports the position
 * through onAdapterListener, then moves the selection and rebinds every row. is_chapter_mode picks
 * the item layout when each view holder is created, and also decides whether the text is
 * underlined.
 */
package com.zalrezo.langpool.ui.subject;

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

public class SPSubjectNavAdapter extends RecyclerView.Adapter {
    /**
     * Set through paramInit.
     */
    private Activity activity;


    /**
     * Assigned directly by the owning view; null gives zero rows.
     */
    public List<OutlineBean> list;
    public boolean is_need_update_webview = false;
    public boolean is_chapter_mode = false;
    /**
     * Position drawn as selected; the owner sets it and a tap overwrites it.
     */
    public int seq_selected;


    public void paramInit(Activity activity) {
        this.activity = activity;
    }

    public static final int ViewType_Item = 1;
    public static final int ViewType_Void = 10;

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        }
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (list == null ||
                position >= list.size()) {
            return ViewType_Void;
        }

        return ViewType_Item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //注意是View，不是ViewGroup
        if (viewType == ViewType_Item) {
            // Read only at creation time, so holders that already exist keep their layout after
            // the mode changes.
            if (is_chapter_mode) {
                return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.index_nav_item_by_chapter_verti, null));
            } else {
                return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.index_nav_item, null));
            }
        }
        return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Errors are logged per row, so one bad entry does not stop the others from binding.
        try {
            MyViewHolder holder1 = (MyViewHolder) holder;
            int itemViewType = getItemViewType(position);
            if (itemViewType == ViewType_Item) {
                bindItemViewHolder(holder1, position);
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    public void bindItemViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int seqFinal) {
        MyViewHolder holder = (MyViewHolder) recyclerViewHolder;

        // A null entry is replaced with an empty bean, so the row shows the checkNull form of a
        // null text.
        OutlineBean outlineBean = list.get(seqFinal);
        if (outlineBean == null) {
            outlineBean = new OutlineBean();
        }

        String type = SPStringUtil.checkNull(outlineBean.getType());
        String text = SPStringUtil.checkNull(outlineBean.getText());
        holder.tv_text.setText(text);
        if (seqFinal == seq_selected) {
            holder.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        } else {
            holder.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
        }
        // Only the non-chapter layout gets underlined text.
        if (!is_chapter_mode) {
            SPViewUtil.underlineTextView(holder.tv_text, true);
        }

        // The listener sees the tapped position before seq_selected changes. The full notify then
        // recolours both the old and the new selection.
        holder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickItem(seqFinal);
                    }
                    seq_selected = seqFinal;
                    notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    public interface onAdapterListener {
        public void onClickItem(int seqFinal);

    }

    private onAdapterListener listener;


    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }


    /**
     * Looks up the row views once; void rows are never bound, so only entry rows use these fields.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_item;
        private TextView tv_text;
        private RelativeLayout rl_text;

        public MyViewHolder(View itemView) {
            super(itemView);

            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            rl_text = (RelativeLayout) itemView.findViewById(R.id.rl_text);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
        }
    }
}
