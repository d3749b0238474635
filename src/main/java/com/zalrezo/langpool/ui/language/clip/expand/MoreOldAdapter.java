/*
 * Shows a list of MoreBean entries in a RecyclerView, each row with a name, a description, a
 * default icon and a jump marker. Binding fills the row from the bean at that position and tries
 * to parse the bean's url string as JSON into a MoreUrlBean. The parse result decides what a row
 * click does: rows with no parsed result open WebViewActivity on the raw url, using the Activity
 * given to the constructor.
 */
package com.zalrezo.langpool.ui.language.clip.expand;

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
import com.zalrezo.langpool.bean.MoreBean;
import com.zalrezo.langpool.bean.MoreUrlBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.activity.WebViewActivity;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

public class MoreOldAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, so its size and order are what the RecyclerView shows. Changes to it need
     * a notify call on this adapter.
     */
    private List<MoreBean> list;
    private Activity activity;
    public MoreOldAdapter(Activity activity,List<MoreBean> list) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item root gets no layout params from the
        // RecyclerView. The next line sets full width and wrapped height so rows span the list.
        View view = View.inflate(MyApplication.getContext(), R.layout.item_more_old, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder myHolder = (MyViewHolder) holder;
        final MoreBean bean = list.get(position);
        myHolder.tv_name.setText(bean.name);
        myHolder.tv_content.setText(bean.desc);

        // Only the type "app" hides the jump marker, and INVISIBLE keeps its space so rows line
        // up. Any other type, null included, shows it.
        if("app".equals(bean.type)){
            myHolder.iv_icon.setImageResource(R.mipmap.image_default);
            myHolder.rl_jump.setVisibility(View.INVISIBLE);
        }else {
            myHolder.iv_icon.setImageResource(R.mipmap.image_default);
            myHolder.rl_jump.setVisibility(View.VISIBLE);
        }

        // A null url, or text that throws while parsing, leaves moreUrl null. The exception is
        // only printed.
        MoreUrlBean bean1 = null;
        try {
            bean1 = MyUtil.getGson().fromJson(bean.url, MoreUrlBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final MoreUrlBean moreUrl = bean1;

        myHolder.ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(moreUrl!=null){
                    String name = moreUrl.android.get(0).name;
                    String url = moreUrl.android.get(0).url;
                }else{// 网页打开
                    // With no parsed MoreUrlBean, the url text itself is passed as the "url" extra
                    // for the web page.
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", bean.url);
                    activity.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the row's views, found once per inflation. tv_name is bound to R.id.tv_text.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_more;
        ImageView iv_icon;
        TextView tv_name;
        TextView tv_content;
        RelativeLayout rl_jump;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll_more = (LinearLayout) itemView.findViewById(R.id.ll_more);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_name = (TextView) itemView.findViewById(R.id.tv_text);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            rl_jump = (RelativeLayout) itemView.findViewById(R.id.rl_jump);
        }
    }
}
