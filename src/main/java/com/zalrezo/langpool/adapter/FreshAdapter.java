/*
 * Shows a feed of dated news groups, one card per FreshBean. Each bean carries its items as a JSON
 * string, parsed with Gson on every bind into NewsBean entries. The first entry fills a large slot
 * with its picture as background, the next three fill smaller slots, and any beyond the fourth are
 * not shown. Every filled slot opens its item's link in WebViewActivity through MyOnClickListener.
 */
package com.zalrezo.langpool.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.FreshBean;
import com.zalrezo.langpool.bean.NewsBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.activity.WebViewActivity;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class FreshAdapter extends RecyclerView.Adapter {
    private List<FreshBean> list;
    private Activity activity;

    public FreshAdapter(Activity activity, List<FreshBean> list) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_fresh, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FreshBean bean = list.get(position);
        MyViewHolder myViewHolder = ((MyViewHolder) holder);
        // Keeps only the text before the first space of issuetimeStr; a value with no space is
        // shown whole.
        myViewHolder.tv_time.setText(bean.issuetimeStr.split(" ")[0]);


        // Parsing runs on each bind, not once per bean; the anonymous TypeToken subclass keeps the
        // List<NewsBean> element type for Gson.
        List<NewsBean> newsBeans = MyUtil.getGson().fromJson(bean.itemcontent, new TypeToken<List<NewsBean>>() {
        }.getType());
        // Slots two to four are hidden first because holders are recycled: a card with two items
        // bound after one with four would otherwise keep the old third and fourth slots visible.
        myViewHolder.ll_news2.setVisibility(View.GONE);
        myViewHolder.ll_news3.setVisibility(View.GONE);
        myViewHolder.ll_news4.setVisibility(View.GONE);
        // For a list of three entries, slots one to three are filled and slot four stays hidden;
        // entries at index 4 and above match no case.
        for (int i = 0; i < newsBeans.size(); i++) {
            NewsBean newsBean = newsBeans.get(i);
            switch (i) {
                case 0:
                    myViewHolder.rl_news1.setOnClickListener(new MyOnClickListener(newsBean.eventurl));
                    myViewHolder.tv_news1.setText(newsBean.caption);
                    ImageLoaderUtil.loadImageBackground(newsBean.picurl, myViewHolder.rl_news1);
                    break;
                case 1:
                    myViewHolder.ll_news2.setOnClickListener(new MyOnClickListener(newsBean.eventurl));
                    myViewHolder.ll_news2.setVisibility(View.VISIBLE);
                    myViewHolder.tv_news2.setText(newsBean.caption);
                    ImageLoaderUtil.loadImageSrc(newsBean.picurl, myViewHolder.iv_news2);
                    break;
                case 2:
                    myViewHolder.ll_news3.setOnClickListener(new MyOnClickListener(newsBean.eventurl));
                    myViewHolder.ll_news3.setVisibility(View.VISIBLE);
                    myViewHolder.tv_news3.setText(newsBean.caption);
                    ImageLoaderUtil.loadImageSrc(newsBean.picurl, myViewHolder.iv_news3);
                    break;
                case 3:
                    myViewHolder.ll_news4.setOnClickListener(new MyOnClickListener(newsBean.eventurl));
                    myViewHolder.ll_news4.setVisibility(View.VISIBLE);
                    myViewHolder.tv_news4.setText(newsBean.caption);
                    ImageLoaderUtil.loadImageSrc(newsBean.picurl, myViewHolder.iv_news4);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tv_time;
        RelativeLayout rl_news1;
        TextView tv_news1;
        LinearLayout ll_news2;
        TextView tv_news2;
        ImageView iv_news2;
        LinearLayout ll_news3;
        TextView tv_news3;
        ImageView iv_news3;
        LinearLayout ll_news4;
        TextView tv_news4;
        ImageView iv_news4;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_time = ((TextView) itemView.findViewById(R.id.tv_time));
            rl_news1 = ((RelativeLayout) itemView.findViewById(R.id.rl_news1));
            tv_news1 = ((TextView) itemView.findViewById(R.id.tv_news1));
            ll_news2 = ((LinearLayout) itemView.findViewById(R.id.ll_news2));
            tv_news2 = ((TextView) itemView.findViewById(R.id.tv_news2));
            iv_news2 = ((ImageView) itemView.findViewById(R.id.iv_news2));
            ll_news3 = ((LinearLayout) itemView.findViewById(R.id.ll_news3));
            tv_news3 = ((TextView) itemView.findViewById(R.id.tv_news3));
            iv_news3 = ((ImageView) itemView.findViewById(R.id.iv_news3));
            ll_news4 = ((LinearLayout) itemView.findViewById(R.id.ll_news4));
            tv_news4 = ((TextView) itemView.findViewById(R.id.tv_news4));
            iv_news4 = ((ImageView) itemView.findViewById(R.id.iv_news4));
        }
    }

    /**
     * Holds the URL given at bind time; each tap starts WebViewActivity with it as the "url"
     * extra.
     */
    class MyOnClickListener implements View.OnClickListener {
        private String url;
        MyOnClickListener(String url){
            this.url = url;
        }
        @Override
        public void onClick(View view) {
            // The intent is built on the application context but started from the adapter's
            // activity, so no new-task flag is needed.
            Intent intent = new Intent(MyApplication.getContext(), WebViewActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        }
    }
}
