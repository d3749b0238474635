/*
 * Lists training entries with a cover image, a title and a date. Tapping the cover opens
 * WebViewActivity on the entry's url. The adapter reads the caller's list directly and reports its
 * size as the item count.
 */
package com.zalrezo.langpool.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.TrainBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.activity.WebViewActivity;
import com.zalrezo.langpool.utils.ImageLoaderUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 参加培训界面的adapter
 *
 */

public class TrainAdapter extends RecyclerView.Adapter {
    private List<TrainBean> list;
    private Activity activity;
    public TrainAdapter(Activity activity,List<TrainBean> list) {
        super();
        this.list = list;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the layout params on the XML root element are not
        // applied to it.
        return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_train,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TrainBean bean = list.get(position);
        MyViewHolder viewHolder = (MyViewHolder) holder;
        viewHolder.iv_train.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is built with the application context but started from the activity,
                // so the page opens in the activity's own task.
                Intent intent = new Intent(MyApplication.getContext(), WebViewActivity.class);
                intent.putExtra("url",bean.url);
                activity.startActivity(intent);
            }
        });
        // The cover is loaded as the background of the same ImageView that carries the click
        // listener.
        ImageLoaderUtil.loadImageBackground(bean.pic,viewHolder.iv_train);
        viewHolder.tv_title.setText(bean.title);
        // The label shows the day the row is bound, not a field of the bean. A new
        // SimpleDateFormat in the default locale is made on each bind, and its pattern zero-pads
        // the month and day to two digits.
        Date date = new Date();
        String dateTime = new SimpleDateFormat("yyyy-MM-dd").format(date);
        viewHolder.tv_date.setText(dateTime);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_train;
        TextView tv_title;
        TextView tv_date;
        public MyViewHolder(View itemView) {
            super(itemView);
            iv_train = (ImageView) itemView.findViewById(R.id.iv_train);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
