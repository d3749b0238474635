/*
 * An adapter for an index navigation list of OutlineBean entries that highlights one selected
 * entry. The host fills list and picks the chapter or default row layout with is_chapter_mode. It
 * gets taps through onAdapterListener. Each tap on a row's text stores that row's index in
 * seq_selected and redraws every row, so only the selected row is drawn brown and the others
 * white. One extra void row follows the entries.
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

public class SPIndexNavAdapter extends RecyclerView.Adapter {

    private Activity activity;
    public List<OutlineBean> list;
    public boolean is_need_update_webview = false;
    private onAdapterListener listener;
    /**
     * Read only when view holders are created, so changing it later leaves already created holders
     * on their old layout.
     */
    public boolean is_chapter_mode = false;

    public static final int ViewType_Item = 1;
    public static final int ViewType_Void = 10;
    /**
     * Index into list of the highlighted row; it starts at 0, so the first entry is highlighted
     * until a tap or the host changes it.
     */
    public int seq_selected;

    class MyViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout rl_item;
        TextView tv_text;
        private RelativeLayout rl_text;

        public MyViewHolder(View view) {
            super(view);
            rl_item = (RelativeLayout)view.findViewById(R.id.rl_item);
            rl_text = (RelativeLayout)view.findViewById(R.id.rl_text);
            tv_text = (TextView)view.findViewById(R.id.tv_text);
        }
    }

    public interface onAdapterListener{
        void onClickItem(int seq);
    }

    /**
     * 辅助参数的初始化
     */
    public void paramInit(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows; otherwise one void row is added after the entries, for
        // example 5 outlines give 6 rows, with position 5 the void row.
        if (list == null) return 0;
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions at or past list.size() are the trailing void row; with a null list every
        // position is void.
        if (list == null || position >= list.size()) return ViewType_Void;
        return ViewType_Item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ViewType_Item: {
                if (is_chapter_mode) {
                    return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.index_nav_item_by_chapter_verti, null));
                } else {
                    return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.index_nav_item, null));
                }
            }
        }
        // Void rows are wrapped in MyViewHolder too, so the cast in onBindViewHolder succeeds for
        // both view types.
        return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            MyViewHolder myViewHolder = (MyViewHolder)holder;
            // Only item rows are bound, and the void row keeps its layout as inflated; a failure
            // while binding is logged instead of thrown.
            switch (getItemViewType(position)) {
                case ViewType_Item: {
                    bindItemViewHolder(myViewHolder, position);
                    return;
                }
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * @param holder
     * @param seq list 中的下标，从 0 开始
     */
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int seq) {
        MyViewHolder myViewHolder = (MyViewHolder)holder;
        OutlineBean bean = list.get(seq);
        if (bean == null) {
            // A null entry is drawn from an empty OutlineBean instead of being skipped, which
            // keeps row positions equal to list indices.
            bean = new OutlineBean();
        }
        String type = SPStringUtil.checkNull(bean.getType());
        final String text = SPStringUtil.checkNull(bean.getText());
        myViewHolder.tv_text.setText(text);
        // Colour is set on every bind, in both branches, so a recycled holder never keeps a
        // previous row's highlight.
        if (seq == seq_selected) {
            myViewHolder.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        } else {
            myViewHolder.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
        }

        // Underlining is applied only with the default layout; chapter-mode rows keep plain text.
        if (!is_chapter_mode) {
            SPViewUtil.underlineTextView(myViewHolder.tv_text, true);
        }

        /** 点击事件 */
        myViewHolder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // 监听已置，外部可以做一些别的事
                    if (listener != null) {
                        listener.onClickItem(seq);
                    }

                    seq_selected = seq;
                    notifyDataSetChanged();

                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    /**
     * 监听置入
     * 
     * @param listener
     */
    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }
}
