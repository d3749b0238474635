/*
 * RecyclerView adapter with a fixed two rows: position 0 is a header with book, oral and exam-word
 * text buttons, and position 1 is an empty item layout. Header taps are forwarded to the
 * onAdapterListener set through setOnAdapterListener. With no listener a tap does nothing, and
 * exceptions thrown by the listener are logged.
 */
package com.zalrezo.langpool.ui.language;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;

public class LanguageMiniHomeAdapter extends RecyclerView.Adapter {

    public static final int ViewType_Head = 0;
    public static final int ViewType_Void = 1;

    public Activity activity;
    private onAdapterListener listener;

    /**
     * 初始化holder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The literal 0 equals ViewType_Head, so any other type, including ViewType_Void, gets the
        // empty layout.
        if (viewType == 0) {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_language_mini_home_head, null));
        } else {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
        }
    }

    /**
     * 绑定holder
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder vh = (MyViewHolder) holder;
        // Only the header row is bound; the void row needs no data.
        if (position == 0) {
            bindHeadViewHolder(vh, position);
        }
    }

    /**
     * 头部的holder
     */
    private void bindHeadViewHolder(MyViewHolder vh, int position) {
        // Listeners are reattached on each bind and read the listener field at tap time. A
        // listener set after binding still receives the clicks.
        vh.tv_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) listener.onClickBook();
                } catch (Exception e) {
                    LogUtil.printError("Error ExpandHomeAdapter vh.tv_change.setOnClickListener: " + e);
                }
            }
        });
        vh.tv_oral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) listener.onClickOral();
                } catch (Exception e) {
                    LogUtil.printError("Error ExpandHomeAdapter vh.tv_change.setOnClickListener: " + e);
                }
            }
        });
        vh.tv_exam_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) listener.onClickExamWord();
                } catch (Exception e) {
                    LogUtil.printError("Error ExpandHomeAdapter vh.tv_change.setOnClickListener: " + e);
                }
            }
        });

    }

    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Fixed at two, matching getItemViewType: a header at 0 and a void row at 1.
        return 2;
    }

    public void paramInit() {

    }

    /**
     * 设置viewType
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ViewType_Head;
        }
        return ViewType_Void;
    }

    public interface onAdapterListener {

        void onClickBook();

        void onClickOral();

        void onClickExamWord();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_book;
        TextView tv_oral;
        TextView tv_exam_word;
        private RelativeLayout rl_item;
        LinearLayout ll_item;

        /**
         * One holder class serves both view types; only header rows use the button fields.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            tv_book = (TextView) itemView.findViewById(R.id.tv_book);
            tv_oral = (TextView) itemView.findViewById(R.id.tv_oral);
            tv_exam_word = (TextView) itemView.findViewById(R.id.tv_exam_word);
        }
    }
}
