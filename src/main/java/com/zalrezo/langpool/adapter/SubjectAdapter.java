/*
 * Shows subjects through BaseRecyclerViewAdapter, each with a title, a cover image and a badge
 * background that depends on the price. Tapping the background opens SubjectWebActivity with the
 * whole bean, for a result with request code 0. Body and footer holders come from the base class
 * hooks, and the header and footer bind hooks do nothing.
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
import com.zalrezo.langpool.base.BaseRecyclerViewAdapter;
import com.zalrezo.langpool.bean.SubjectBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.activity.SubjectWebActivity;
import com.zalrezo.langpool.utils.ImageLoaderUtil;

import java.util.List;

/**
 * 全部题目的adapter
 *
 */

public class SubjectAdapter extends BaseRecyclerViewAdapter {
    private Activity activity;
    public SubjectAdapter(Activity activity, List<SubjectBean> list) {
        super(list);
        this.list = list;
        this.activity = activity;
    }


    @Override
    public RecyclerView.ViewHolder setBodyViewHolder(ViewGroup parent) {
        return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_subject, null));
    }

    @Override
    public RecyclerView.ViewHolder setFootViewHolder(ViewGroup parent) {
        // Each call hands out the next prebuilt footer view and advances currentFootViewId, so
        // footViewList must hold at least as many views as footer holders are created.
        return new MyViewHolder(footViewList.get(currentFootViewId++));
    }

    @Override
    public void onBindBodyViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        final SubjectBean bean = (SubjectBean) list.get(position);
        // fee arrives as a string and is parsed here; a null or non-numeric fee throws before any
        // view of the row is set.
        float price = Float.valueOf(bean.fee);

        viewHolder.tv_subject.setText(bean.title);
        ImageLoaderUtil.loadImageBackground(bean.pic,viewHolder.iv_subject);
        viewHolder.iv_subject_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyApplication.getContext(), SubjectWebActivity.class);
                // The bean travels as an intent extra, so SubjectBean must be Serializable or
                // Parcelable for this call to compile.
                intent.putExtra("bean",bean);
                activity.startActivityForResult(intent,0);
            }
        });
        // The sign of the fee picks the badge: zero gets subject_putong, negative gets
        // subject_vip, positive gets subject_charge. For example fee "-1" shows the vip badge and
        // "9.9" shows the charge badge.
        if (price == 0){
            ImageLoaderUtil.loadImageBackground(R.mipmap.subject_putong,viewHolder.iv_subject_background);
        }else if (price < 0){
            ImageLoaderUtil.loadImageBackground(R.mipmap.subject_vip,viewHolder.iv_subject_background);
        }else {
            ImageLoaderUtil.loadImageBackground(R.mipmap.subject_charge,viewHolder.iv_subject_background);
        }

    }

    @Override
    public void onBindFootViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onBindHeadViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_subject;
        ImageView iv_subject_background;
        TextView tv_subject;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_subject = (ImageView) itemView.findViewById(R.id.iv_subject);
            iv_subject_background = (ImageView) itemView.findViewById(R.id.iv_subject_background);
            tv_subject = (TextView) itemView.findViewById(R.id.tv_subject);
        }
    }
}
