/*
 * Adapts a "more" list for RecyclerView. The first row is a block of four website links, and each
 * later row shows one webpage with an image and caption. The row count is the webpage count plus
 * one, so row n (n ≥ 1) shows listOfWebPage[n - 1]. Every link opens WebViewActivity with the
 * bean's webURL, started from the supplied activity. Both lists are kept as references, so changes
 * the caller makes to them show after notifyDataSetChanged.
 */
package com.zalrezo.langpool.ui.language.clip.expand;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.MoreBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.activity.WebViewActivity;
import com.zalrezo.langpool.ui.common.SPViewUtil;

import java.util.List;

public class MoreAdapter extends RecyclerView.Adapter {
    private List<MoreBean> listOfWebSite;
    private List<MoreBean> listOfWebPage;
    private Activity activity;

    public MoreAdapter(Activity activity, List<MoreBean> website_list, List<MoreBean> webpage_list) {
        this.listOfWebSite = website_list;
        this.listOfWebPage = webpage_list;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows use one layout containing both sections; visibility decides which section a row
        // shows.
        View view = View.inflate(MyApplication.getContext(), R.layout.item_more, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MyViewHolder viewHolder = (MyViewHolder) holder;

        // Row 0 is always the website block.
        if (position == 0) {
            bindWebSite(viewHolder);
            return;
        }

        // A recycled holder may last have shown the website block, so both visibilities are set on
        // every bind.
        viewHolder.rl_website.setVisibility(View.GONE);
        viewHolder.rl_webpage.setVisibility(View.VISIBLE);

        // Example: position 3 shows listOfWebPage.get(2).
        final MoreBean bean = listOfWebPage.get(position - 1);

        // The listener is rebound on every bind so a recycled holder opens the URL of the bean it
        // now shows.
        viewHolder.rl_webpage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyApplication.getContext(), WebViewActivity.class);
                intent.putExtra("url", bean.webURL);
                activity.startActivity(intent);
            }
        });

        SPViewUtil.loadImageURLByBean(viewHolder.iv_webpage, bean, R.mipmap.image_default);
        viewHolder.tv_caption.setText(bean.caption);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_webpage;
        ImageView iv_webpage;
        TextView tv_caption;

        RelativeLayout rl_website;
        TextView tv_website_1;
        TextView tv_website_2;
        TextView tv_website_3;
        TextView tv_website_4;

        public MyViewHolder(View itemView) {
            super(itemView);
            rl_webpage = (RelativeLayout) itemView.findViewById(R.id.rl_webpage);
            iv_webpage = (ImageView) itemView.findViewById(R.id.iv_webpage);
            tv_caption = (TextView) itemView.findViewById(R.id.tv_text);

            rl_website = (RelativeLayout) itemView.findViewById(R.id.rl_website);
            tv_website_1 = (TextView) itemView.findViewById(R.id.tv_website_1);
            tv_website_2 = (TextView) itemView.findViewById(R.id.tv_website_2);
            tv_website_3 = (TextView) itemView.findViewById(R.id.tv_website_3);
            tv_website_4 = (TextView) itemView.findViewById(R.id.tv_website_4);
        }
    }

    /**
     * Reads entries 0 to 3 of listOfWebSite, so that list needs at least four items; any beyond
     * the fourth are not shown.
     */
    public void bindWebSite(MyViewHolder viewHolder) {
        viewHolder.rl_website.setVisibility(View.VISIBLE);
        viewHolder.rl_webpage.setVisibility(View.GONE);

        final MoreBean bean_1 = listOfWebSite.get(0);
        final MoreBean bean_2 = listOfWebSite.get(1);
        final MoreBean bean_3 = listOfWebSite.get(2);
        final MoreBean bean_4 = listOfWebSite.get(3);

        viewHolder.tv_website_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyApplication.getContext(), WebViewActivity.class);
                intent.putExtra("url", bean_1.webURL);
                activity.startActivity(intent);
            }
        });

        viewHolder.tv_website_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyApplication.getContext(), WebViewActivity.class);
                intent.putExtra("url", bean_2.webURL);
                activity.startActivity(intent);
            }
        });

        viewHolder.tv_website_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyApplication.getContext(), WebViewActivity.class);
                intent.putExtra("url", bean_3.webURL);
                activity.startActivity(intent);
            }
        });

        viewHolder.tv_website_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyApplication.getContext(), WebViewActivity.class);
                intent.putExtra("url", bean_4.webURL);
                activity.startActivity(intent);
            }
        });

        viewHolder.tv_website_1.setText(bean_1.caption);
        viewHolder.tv_website_2.setText(bean_2.caption);
        viewHolder.tv_website_3.setText(bean_3.caption);
        viewHolder.tv_website_4.setText(bean_4.caption);
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the website row, so an empty webpage list still gives one row.
        return listOfWebPage.size() + 1;
    }
}
