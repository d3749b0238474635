/*
 * Binds a list of OutlineBean entries to card-style rows. Each row shows position, title, author,
 * description and an image sized from the screen width. paramInit supplies the list and activity,
 * and a tap on a row is passed to the registered listener.
 */
package com.zalrezo.langpool.ui.language.clip.old;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;

import java.util.List;

public class MaterialProfileDetailAdapter extends RecyclerView.Adapter {

    private List<OutlineBean> list;
    private Activity activity;
    /**
     * Must be called before rows are bound: onBindViewHolder reads the list and uses the activity
     * to get the screen width. The list is kept by reference.
     */
    public void paramInit(Activity activity, List<OutlineBean> list) {
        this.list = list;
        this.activity = activity;
    }
    private onAdapterListener listener;
    public void setOnAdapterListener(onAdapterListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return list==null? 0: list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated from the application context with no parent.
        return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.material_profile_like_wechat_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final OutlineBean bean = list.get(position);
        final MyViewHolder h = (MyViewHolder) holder;

        // position is zero-based, so the third of ten rows reads "3 / 10".
        String tv_seq_str = (position+1) + " / " +list.size();
        h.tv_seq.setText(tv_seq_str);
        h.tv_title.setText(bean.getCaption());
        h.tv_source.setText("by    "+bean.getBy());
        h.tv_desc.setText(bean.getDesc());
        // ImageView 设置显示本地或者网络图片
        SPViewUtil.loadImageURLByBean(h.iv_image,bean,R.mipmap.image_default);

        // 设置图片的长宽
        int width = SPViewUtil.getScreenWidth(activity)*98/100;
        // The cast needs the image's parent in the row layout to be a RelativeLayout.
        RelativeLayout.LayoutParams card_layoutParameters = (RelativeLayout.LayoutParams) h.iv_image.getLayoutParams();
        card_layoutParameters.width = width;
        card_layoutParameters.height = width*55/100;
        h.iv_image.setLayoutParams(card_layoutParameters);

        h.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at tap time, so it may be set after binding; with none a
                // tap does nothing.
                if (listener!=null){
                    listener.onItemClick(bean);
                }
            }
        });
    }


    /**
     * Looks up each row's child views once, when the row is inflated, so binding does not search
     * the view tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_item;
        TextView tv_seq,tv_title,tv_source,tv_desc;
        ImageView iv_image;


        public MyViewHolder(View view) {
            // view 是item的总布局
            super(view);
            rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
            tv_seq = (TextView) view.findViewById(R.id.tv_seq);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_source = (TextView) view.findViewById(R.id.tv_source);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        }
    }


    public interface onAdapterListener {
        void onItemClick(OutlineBean bean);
    }
}
