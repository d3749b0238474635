/*
 * Lists bought services in RecyclerView rows with a title and a validity date. Tapping a row opens
 * the service's page in WebViewActivity.
 */
package com.zalrezo.langpool.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ServiceBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.activity.WebViewActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ServiceBuyAdapter extends RecyclerView.Adapter {
    private List<ServiceBean> serviceList;
    private Activity activity;

    public ServiceBuyAdapter(Activity activity, List<ServiceBean> serviceList) {
        this.serviceList = serviceList;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated from item_service_buy with the application context and no parent.
        return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_service_buy, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder vh = (MyViewHolder) holder;

        final ServiceBean bean = serviceList.get(position);

        // A new formatter is built on every bind, and the pattern yyyy-MM-dd gives dates such as
        // 2020-01-31.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        vh.tv_title.setText(bean.title);
        // The date shown after the 有效期至 label is the current date at bind time, not a value taken
        // from the bean.
        vh.tv_date.setText("有效期至" + simpleDateFormat.format(new Date()));

        vh.rl_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page URL joins prefixurl and url, and the web view is started without
                // waiting for a result.
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", bean.prefixurl + bean.url);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the list held by reference.
        return serviceList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * tv_details is looked up here, but binding never sets it.
         */
        TextView tv_title, tv_date, tv_details;
        RelativeLayout rl_buy;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_details = (TextView) itemView.findViewById(R.id.tv_details);
            rl_buy = (RelativeLayout) itemView.findViewById(R.id.rl_buy);
        }
    }
}
