/*
 * Binds memory outlines to rows that show the outline id as a title, its caption, and a shared
 * image sized from the screen width. paramInit must be called before binding, because it stores
 * the list and the screen width. A tapped row reports its outline id to the listener.
 */
package com.zalrezo.langpool.ui.language.exam.old;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.ImageLoaderUtil;

import java.util.List;

public class MemoryListAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<OutlineBean> list;
    /**
     * Static and shared across instances; it stays 0 until paramInit runs, which would give the
     * image zero size.
     */
    private static int Screen_Width;

    public int seq_locate;

    public MemoryListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * The only caller shown, MemoryListView, passes 0 here and does its own scrolling.
     */
    public void paramInit(List<OutlineBean> list, int seq_locate) {
        this.list = list;
        this.seq_locate = seq_locate;
        Screen_Width = SPViewUtil.getScreenWidth(activity);

    }

    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(MyApplication.getContext(), R.layout.memory_list_adapter, null);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder pHolder = (MyViewHolder) holder;

        // Null entries are allowed in the list and are drawn as blank rows.
        final OutlineBean bean = list.get(position);

        //标题
        if (bean == null) {
            // Text is set explicitly even for null entries, because a recycled holder would
            // otherwise keep the previous row's title and caption.
            pHolder.tv_title.setText(" ");
            pHolder.tv_caption.setText(" ");
        } else {


            pHolder.tv_title.setText(bean.getId());
            pHolder.tv_caption.setText(bean.getCaption());
        }

        //图片
        String url = SPDataBase.configImageFilePathAndName("common_image_1.jpg");
        ImageLoaderUtil.loadImageBackground(url, pHolder.iv_image);

        //调整图片尺寸
        int wid = Screen_Width * 40 / 100;
        // The same sizing as the category rows: a 1080-pixel screen gives 432 by 237 pixels using
        // integer division.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pHolder.iv_image.getLayoutParams();
        layoutParams.width = wid;
        layoutParams.height = wid * 55 / 100;
        pHolder.iv_image.setLayoutParams(layoutParams);

        //the onClick listener
        pHolder.rl_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler is set on every bind, replacing the one from the holder's previous
                // row; taps on null rows, or with no listener, do nothing.
                if (listener != null) {
                    if (bean == null) {
                        return;
                    }
                    listener.onItemClick(bean.getId());
                }

            }
        });
    }


    @Override
    public int getItemCount() {
        // With no list, the adapter reports no rows.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /*---------------------------------------------------------------------------------------*/
    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_row;
        TextView tv_title;
        TextView tv_caption;
        ImageView iv_image;

        public MyViewHolder(View view) {
            super(view);
            //row
            rl_row = (RelativeLayout) view.findViewById(R.id.rl_row);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            // The caption goes into the view whose id is tv_text.
            tv_caption = (TextView) view.findViewById(R.id.tv_text);
            iv_image = view.findViewById(R.id.iv_image);
        }
    }

    /*---------------------------Listener--------------------------------------------------*/
    private onAdapterListener listener;

    public interface onAdapterListener {
        public void onItemClick(String id);
    }

}
