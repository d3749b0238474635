/*
 * Shows a fixed two-row list: row 0 is a hint header whose text, action caption and clicks are all
 * delegated to an onAdapterListener, and row 1 is an empty placeholder layout. getItemViewType
 * turns position 0 into ViewType_Head and every other position into ViewType_Void,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only the header. The
 * listener must be set with setOnAdapterListener before the header binds; without it the hint is
 * empty and the action caption is hidden.
 */
package com.zalrezo.langpool.ui.common.web;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;

public class SystemBrowserAdapter extends RecyclerView.Adapter {
    public static final int ViewType_Head = 0;
    public static final int ViewType_Void = 10;


    //main
    public Activity activity;

    /**
     * Read at bind time and again at click time. Every use is null-checked, so an adapter without
     * a listener still renders.
     */
    private onAdapterListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ViewType_Head) {
            // Inflated with the application context and no parent, so the item is not attached
            // here; RecyclerView attaches it later.
            View view = View.inflate(MyApplication.getContext(), R.layout.hint_head_item, null);
            return new MyViewHolder(view);
        } else {
            View view = View.inflate(MyApplication.getContext(), R.layout.item_void, null);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            MyViewHolder mHolder = (MyViewHolder)holder;
            // The position is compared with the head type constant. Position 0 is the only head
            // row, so only the header is bound; the void row keeps its inflated state.
            if (position == ViewType_Head) {
                bindHeadViewHolder(mHolder);
            }
        } catch (Exception e) {
            // Any failure while binding, including the holder cast, is only logged, and the row
            // keeps whatever it showed before.
            LogUtil.printError("Error SystemBrowserAdapter onBindViewHolder: "+ e);
        }
    }

    @Override
    public int getItemCount() {
        // Always one header row plus one void row, matching the two cases in getItemViewType.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 10;
        }
    }

    private void bindHeadViewHolder(final MyViewHolder holder) {
        holder.iv_image.setVisibility(View.GONE);
        // Empty defaults so that, with no listener, setText receives "" and the action view falls
        // into the hidden branch below.
        String hint_text = "";
        String action_text = "";
        if (listener != null) {
            hint_text = listener.onLoadHintText();
            action_text = listener.onLoadActionCaption();
        }
        holder.tv_text.setText(hint_text);

        // TextUtils.isEmpty treats null and "" alike, so a listener returning null also hides the
        // action text.
        if (TextUtils.isEmpty(action_text)) {
            holder.tv_action.setText("");
            holder.tv_action.setVisibility(View.GONE);
        } else {
            holder.tv_action.setText(action_text);
            holder.tv_action.setVisibility(View.VISIBLE);
        }
        // The underline is applied whether or not the action text is visible.
        SPViewUtil.underlineTextView(holder.tv_action, true);
        holder.rl_close.setVisibility(View.VISIBLE);
        // New click listeners are attached on every bind. They read the listener field when
        // clicked, so a listener replaced after binding is the one that gets called.
        holder.rl_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) listener.onClickAction();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        holder.rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) listener.onClickClose();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
    }

    /**
     * Used for both view types, but its fields are only touched when the header is bound.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_image;
        private RelativeLayout rl_text;
        private TextView tv_text;
        private RelativeLayout rl_action;
        private TextView tv_action;
        private RelativeLayout rl_close;
        private TextView tv_close;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            rl_text = (RelativeLayout)itemView.findViewById(R.id.rl_text);
            tv_text = itemView.findViewById(R.id.tv_text);
            rl_action = itemView.findViewById(R.id.rl_action);
            tv_action = itemView.findViewById(R.id.tv_action);
            rl_close = itemView.findViewById(R.id.rl_close);
            tv_close = itemView.findViewById(R.id.tv_close);
        }
    }

    /**
     * The first two methods supply the header's strings on each bind; the last two receive the
     * header's action and close clicks.
     */
    public interface onAdapterListener {
        String onLoadHintText();
        String onLoadActionCaption();
        void onClickAction();
        void onClickClose();
    }

    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }
}
