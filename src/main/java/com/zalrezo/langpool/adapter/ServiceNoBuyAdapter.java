/*
 * Lists services for a RecyclerView, one row per ServiceBean, each with a title, a details link
 * and, except for "book" services, a buy link. The buy link opens BuyServiceActivity for a result
 * tagged SERVICEREQUEST, so the hosting activity gets the outcome back in its onActivityResult.
 * The details link opens ServiceDetailsActivityOld with the bean's price, title, id, type and full
 * URL. The adapter keeps the caller's list by reference, so the caller changes that list and
 * notifies the adapter itself.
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
import com.zalrezo.langpool.ui.activity.BuyServiceActivity;
import com.zalrezo.langpool.ui.mine.old.ServiceDetailsActivityOld;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

/**
 * 没有购买的服务
 *
 */
public class ServiceNoBuyAdapter extends RecyclerView.Adapter {
    private List<ServiceBean> serviceList;
    /**
     * Request code passed to startActivityForResult by the buy link; the host activity matches on
     * it to recognise a returning purchase screen.
     */
    public static final int SERVICEREQUEST = 520;
    private Activity activity;

    public ServiceNoBuyAdapter(Activity activity,List<ServiceBean> serviceList) {
        super();
        this.serviceList = serviceList;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the layout params on the XML root element are not
        // applied to it.
        return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_service_no_buy,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        final ServiceBean bean = serviceList.get(position);
        // Holders are recycled, so both branches set the buy link's visibility and the details
        // margin; otherwise a hidden buy link from a "book" row would carry over to later rows.
        // type must be non-null, or equals throws here.
        if (bean.type.equals("book")){
            viewHolder.tv_buy.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params_details = (RelativeLayout.LayoutParams) viewHolder.tv_details.getLayoutParams();
            // This is a raw pixel value, unlike the 90 dp converted in the other branch, so its
            // size on screen changes with screen density.
            params_details.rightMargin = 20;
            viewHolder.tv_details.setLayoutParams(params_details);
        }else {
            viewHolder.tv_buy.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params_details = (RelativeLayout.LayoutParams) viewHolder.tv_details.getLayoutParams();
            // Leaves 90 dp on the right so the details link sits clear of the visible buy link.
            params_details.rightMargin = MyUtil.dip2px(activity,90);
            viewHolder.tv_details.setLayoutParams(params_details);
        }
        viewHolder.tv_title.setText(bean.title);
        // Listeners are replaced on every bind and capture this row's final bean, so a recycled
        // row never acts on the row it showed before.
        viewHolder.tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, BuyServiceActivity.class);
                intent.putExtra("money",bean.rmb);
                intent.putExtra("title",bean.title);
                intent.putExtra("servid",bean.serviceid);
                intent.putExtra("type",bean.type);
                activity.startActivityForResult(intent, SERVICEREQUEST);
            }
        });

        viewHolder.tv_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ServiceDetailsActivityOld.class);
                intent.putExtra("money",bean.rmb);
                intent.putExtra("title",bean.title);
                // The detail page gets the full address, made by joining prefixurl and url with no
                // separator between them.
                intent.putExtra("url",bean.prefixurl + bean.url);
                intent.putExtra("servid",bean.serviceid);
                intent.putExtra("type",bean.type);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return serviceList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_buy;
        TextView tv_details;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_buy = (TextView) itemView.findViewById(R.id.tv_buy);
            tv_details = (TextView) itemView.findViewById(R.id.tv_details);
        }
    }
}
