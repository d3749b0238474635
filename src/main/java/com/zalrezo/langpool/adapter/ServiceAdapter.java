/*
 * Binds ServiceBean entries into RecyclerView rows showing a title and a description. Tapping a
 * row opens ServiceDetailsActivityOld for that service, started for a result.
 */
package com.zalrezo.langpool.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ServiceBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.mine.old.ServiceDetailsActivityOld;

import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter {
    private final Activity activity;
    private List<ServiceBean> serviceList;
    /**
     * The request code passed to startActivityForResult, which the activity's result callback
     * receives when the detail screen returns.
     */
    public static final int SERVICEREQUEST = 520;

    public ServiceAdapter(final Activity activity, List<ServiceBean> serviceList) {
        this.serviceList = serviceList;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row view is inflated from item_service with the application context and no parent.
        return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_service, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder vh = (MyViewHolder) holder;

        final ServiceBean bean = serviceList.get(position);

        vh.tv_item_title.setText(bean.title);
        vh.tv_item_desc.setText(bean.desc);

        // The basket button's listener takes no action.
        vh.tv_put_into_basket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen gets the price, title, type, and a full URL made by joining
                // prefixurl and url.
                Intent intent = new Intent(activity, ServiceDetailsActivityOld.class);
                intent.putExtra("money", bean.rmb);
                intent.putExtra("title", bean.title);
                intent.putExtra("url", bean.prefixurl + bean.url);
                intent.putExtra("type", bean.type);
                activity.startActivityForResult(intent, SERVICEREQUEST);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed in, so changes to it show after a notify call.
        return serviceList.size();
    }

    /**
     * Holds the row widgets found once per created view. iv_item_image is looked up but not set
     * during binding.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_item_image;
        TextView tv_item_title;
        TextView tv_item_desc;
        TextView tv_put_into_basket;
        RelativeLayout rl_item;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_item_image = (ImageView) itemView.findViewById(R.id.iv_item_image);
            tv_item_title = (TextView) itemView.findViewById(R.id.tv_item_title);
            tv_item_desc = (TextView) itemView.findViewById(R.id.tv_item_desc);
            tv_put_into_basket = (TextView) itemView.findViewById(R.id.tv_put_into_basket);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);


        }
    }
}
