/*
 * Supplies a fixed three-row list: a text header, an image card with a caption, and an empty
 * filler row. getItemViewType maps position 0, position 1 and everything else to the Head,
 * CodeImage1 and Void types. onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills only the first two rows. The header text is fetched from the onAdapterListener callback
 * each time that row is bound.
 */
package com.zalrezo.langpool.ui.base;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;

public class RegLimitAdapter extends RecyclerView.Adapter
{
    /**
     * View-type ids only need to be distinct; onCreateViewHolder treats every value other than
     * Head and CodeImage1 as the empty row.
     */
    public static final int ViewType_Head = 0;
    public static final int ViewType_CodeImage1 = 10;
    public static final int ViewType_CodeImage2 = 20;
    public static final int ViewType_Void = 100;
    public Activity activity;

    /**
     * Row count is fixed at 3: positions 0 and 1 carry content and position 2 is the filler.
     */
    private int total_item = 3;

    private onAdapterListener listener;

    @Override
    public int getItemCount() {
        return total_item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Layouts are inflated with the application context and no parent, so the root layout
        // params in each layout file are not applied inside the RecyclerView.
        if (viewType == ViewType_Head) {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.common_text, null));
        } else if (viewType == ViewType_CodeImage1) {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.common_image_with_cardview_and_text, null));
        } else {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        try {
            // The cast holds because every holder created here is a MyViewHolder; a failure while
            // binding is logged, and the row keeps its inflated state.
            MyViewHolder holder = (MyViewHolder) viewHolder;
            // Binds by position rather than by view type, which matches getItemViewType's mapping;
            // position 2 gets no binding.
            if (i == 0) {
                bindHeadViewHolder(holder);
            } else if (i == 1) {
                bindCodeImage1ViewHolder(holder, i);
            }
        } catch (Exception e) {
            LogUtil.printError("Error RegLimitAdapter onBindViewHolder: " + e);
        }
    }

    private void bindHeadViewHolder(MyViewHolder holder) {
        String text = "";
        // Without a listener the text stays empty before it passes through SPStringUtil.checkNull.
        if (listener != null) {
            text = listener.onLoadDesc();
        }

        holder.tv_text.setText(SPStringUtil.checkNull(text));
    }

    private void bindCodeImage1ViewHolder(MyViewHolder holder, int index) {
        SPViewUtil.loadImageBackground(holder.iv_image, "", R.mipmap.image_default);
        // The image is given no address, so R.mipmap.image_default is passed as the fallback, and
        // its size is requested as 480 by 480 through its RelativeLayout parent.
        SPViewUtil.adjustImageViewSizeByRelativeLayout(holder.iv_image, 480, 480);
        holder.tv_text.setText("微信公众号");
    }

    private void bindCodeImage2ViewHolder(MyViewHolder holder, int index) {
        SPViewUtil.loadImageBackground(holder.iv_image, "", R.mipmap.image_default);
        SPViewUtil.adjustImageViewSizeByRelativeLayout(holder.iv_image, 480, 480);
        holder.tv_text.setText("“sample-id”微信号");
    }

    public void setOnAdapterListener(onAdapterListener l) {
        listener = l;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ViewType_Head;
        } else if (position == 1) {
            return ViewType_CodeImage1;
        } else {
            return ViewType_Void;
        }
    }

    public interface onAdapterListener {
        String onLoadDesc();
    }

    /**
     * Looks up the same four ids in whichever layout was inflated; findViewById returns null for
     * an id that layout lacks.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_image;
        private ImageView iv_image;
        private RelativeLayout rl_text;
        private TextView tv_text;

        public MyViewHolder(View view) {
            super(view);
            rl_image = (RelativeLayout) view.findViewById(R.id.rl_image);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
            rl_text = (RelativeLayout) view.findViewById(R.id.rl_text);
            tv_text = (TextView) view.findViewById(R.id.tv_text);
        }
    }
}
