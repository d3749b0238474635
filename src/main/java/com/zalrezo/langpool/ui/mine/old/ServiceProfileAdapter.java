/*
 * Binds a list of ServiceBean items to rows that show the caption, period, discounted price, extra
 * text and description, and reports taps through onAdapterListener. paramInit must supply the list
 * before binding. A row tap passes the bean and its position to onItemClick on the UI thread. A
 * tap on the buy area passes only the position to onClickBuy, and the owner uses it to look up the
 * bean in its own list.
 */
package com.zalrezo.langpool.ui.mine.old;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ServiceBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class ServiceProfileAdapter extends RecyclerView.Adapter {

    public interface onAdapterListener {
        void onItemClick(Activity activity, ServiceBean bean, int seq);
        void onClickBuy(int i);
    }

    private List<ServiceBean> list;
    private Activity activity;
    /**
     * Static, so the width read in paramInit is shared by every adapter instance.
     */
    private static int Screen_Width;
    int seq_locate;
    private onAdapterListener listener;

    public ServiceProfileAdapter(Activity activity) {
        this.activity=activity;
    }

    public void paramInit(List<ServiceBean> list, int seq_locate) {
        this.list=list;
        this.seq_locate=seq_locate;
        Screen_Width= SPViewUtil.getScreenWidth(activity);
    }

    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener=listener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_item;

        RelativeLayout rl_buy;
        ImageView iv_title;
        TextView tv_title;
        TextView tv_period;
        TextView tv_price;
        TextView tv_more;
        TextView tv_desc;
        TextView tv_text;
        TextView tv_caption;

        ImageView iv_image;
        public MyViewHolder(View view) {
            super(view);
            // rl_item is the whole row and rl_buy is the buy area; each gets its own listener in
            // onBindViewHolder.
            rl_item = (RelativeLayout)view.findViewById(R.id.rl_item);

            rl_buy = (RelativeLayout)view.findViewById(R.id.rl_buy);
            tv_desc=(TextView)view.findViewById(R.id.tv_desc);
            iv_title = (ImageView)view.findViewById(R.id.iv_title);
            tv_title = (TextView)view.findViewById(R.id.tv_title);
            tv_period = (TextView)view.findViewById(R.id.tv_period);
            tv_price = (TextView)view.findViewById(R.id.tv_price);
            tv_more = (TextView)view.findViewById(R.id.tv_more);
            tv_desc = (TextView)view.findViewById(R.id.tv_desc);
            tv_text = (TextView)view.findViewById(R.id.tv_text);
            tv_caption = (TextView)view.findViewById(R.id.tv_caption);
            iv_image = (ImageView)view.findViewById(R.id.iv_image);
        }
    }

    @Override
    public int getItemCount() {
        // A null list, as before paramInit runs, shows no rows.
        if (list==null)
            return 0;
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_service_profile_view, null));
        } catch (Exception e) {
            // If inflating fails, the error is logged and null is returned instead of a holder.
            LogUtil.printError("Error WordBookListAdapter onCreateViewHolder: " + e);
        }
        return null;
    }

    /**
     * seq is the position at bind time and is captured by both listeners, so a tap reports the
     * position the row had when it was last bound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int seq) {
        final MyViewHolder vh=(MyViewHolder)holder;

        final ServiceBean bean = list.get(seq);
        // Captions use "@@" to mark a line break, so "Basic@@3 months" shows as two lines.
        final String text_caption = bean.getCaption().replace("@@","\n");
        vh.tv_title.setText(text_caption);
        vh.tv_period.setText(bean.getPeriod());
        // The price field shows the discounted price from getDiscount.
        vh.tv_price.setText(bean.getDiscount());
        vh.tv_more.setText(bean.getExtend());
        vh.tv_desc.setText(bean.getDesc());
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when no listener is set.
                if (listener != null) {
                    if (bean == null)
                        return;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onItemClick(activity, bean, seq);
                        }
                    });
                }
            }
        });

        vh.rl_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exceptions thrown by the listener are logged and not passed on to the click
                // dispatcher.
                try {
                    if (listener != null) {
                        listener.onClickBuy(seq);
                    }
                }catch (Exception e){
                    LogUtil.printError("Error WordBookListAdapter vh.iv_first.setOnClickListener:: ",e);
                }
            }
        });
    }
}
