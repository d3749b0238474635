/*
 * Second level of a city picker: lists the cities inside one CityBean, and tapping one hands the
 * city and its province back to the caller as result code 102 and closes the current activity.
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
import com.zalrezo.langpool.bean.CityBean;
import com.zalrezo.langpool.global.MyApplication;

import java.util.List;

public class CityTowLevelAdapter extends RecyclerView.Adapter {
    private List<CityBean.Cities> list;
    private Activity activity;
    private CityBean cityBean;

    public CityTowLevelAdapter(Activity activity, CityBean cityBean) {
        this.activity = activity;
        // Rows come straight from the bean's cities list, which must be non-null since
        // getItemCount reads its size.
        this.list = cityBean.cities;
        this.cityBean = cityBean;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated from the application context with no parent, so the XML root's layout params do
        // not apply.
        return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_city, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CityBean.Cities bean = list.get(position);
        MyViewHolder myViewHolder = ((MyViewHolder) holder);
        myViewHolder.tv_city.setText(bean.city);
        myViewHolder.rl_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回地址码
                Intent intent = new Intent();
                intent.putExtra("city", bean.city);
                intent.putExtra("province", cityBean.province);
                // Result code 102 equals the request code CityAdapter uses; the caller gets two
                // plain strings, not the bean.
                activity.setResult(102, intent);
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_city;
        TextView tv_city;

        public MyViewHolder(View itemView) {
            super(itemView);
            rl_city = (RelativeLayout) itemView.findViewById(R.id.rl_city);
            tv_city = ((TextView) itemView.findViewById(R.id.tv_city));
        }
    }
}
