/*
 * Lists provinces from CityBean entries; tapping one opens SwitchCityActivity for result, passing
 * the whole bean as the "city" extra.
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
import com.zalrezo.langpool.ui.activity.SwitchCityActivity;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter {
    private List<CityBean> list;
    private Activity activity;

    public CityAdapter(Activity activity, List<CityBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the XML root's layout params do not apply to the row.
        return new MyViewHolder(View.inflate(activity, R.layout.item_city, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CityBean bean = list.get(position);

        MyViewHolder myViewHolder = ((MyViewHolder) holder);
        myViewHolder.tv_city.setText(bean.province);

        myViewHolder.rl_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SwitchCityActivity.class);
                // putExtra accepts the bean only because CityBean is Serializable or Parcelable.
                intent.putExtra("city", bean);
                // Request code 102 is the same number CityTowLevelAdapter sets as its result code
                // when a city is picked.
                activity.startActivityForResult(intent, 102);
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
