/*
 * RecyclerView adapter that draws each GroupBean as a row with a background image and a caption.
 * It colours the row at seq_selected differently from the others. The owner supplies the list and
 * the selected position through updateParam, then must call notifyDataSetChanged itself, as
 * ExamIndexAZView does. A tap on a row passes that row's bean to the registered listener through
 * activity.runOnUiThread.
 */
package com.zalrezo.langpool.ui.language.exam.old;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.GroupBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.ImageLoaderUtil;

import java.util.List;

public class ExamIndexAZAdapter extends RecyclerView.Adapter {


    //接口回调
    public interface onAdapterListener {
        /**
         * Receives the bean bound to the tapped row.
         */
        void onItemClick(GroupBean h);
    }


    /**
     * Row position to highlight. The default -1 matches no position, so nothing is highlighted
     * until updateParam sets a value.
     */
    int seq_selected = -1; //用于显示当前正在研究的内容
    private Activity activity; //用于在子线程中回调主线程
    private ExamIndexAZAdapter.onAdapterListener listener;
    List<GroupBean> group_list; //数据源


    public ExamIndexAZAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Stores the caller's list reference as is and triggers no redraw; the caller must notify the
     * adapter afterwards.
     */
    public void updateParam(List<GroupBean> group_list, int seq_selected) {
        this.group_list = group_list;
        this.seq_selected = seq_selected;
    }


    /**
     * A null list counts as zero rows, so the adapter can be attached before any data exists.
     */
    @Override
    public int getItemCount() {
        int checked_list_count = 0;
        if (group_list != null) {
            checked_list_count = group_list.size();
        }
        return checked_list_count;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item_view = View.inflate(MyApplication.getContext(), R.layout.item_exam_index_az,
                null);
        RecyclerView.ViewHolder holder = new MyViewHolder(item_view);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates MyViewHolder.
        MyViewHolder myHolder = (MyViewHolder) holder;
        final GroupBean bean = group_list.get(position);

        //图片显示
        int resid = bean.getResid();
        ImageLoaderUtil.loadImageBackground(resid, myHolder.iv_image);
        //标题文字
        String caption = bean.getCaption();
        myHolder.tv_text.setText(caption);

        // Both branches set a colour because holders are recycled: a row that was once highlighted
        // would otherwise keep the pink (253,114,153) text instead of the dark grey (51,51,51).
        if (position == seq_selected) {
            myHolder.tv_text.setTextColor(Color.argb(255, 253, 114, 153));
        } else {
            myHolder.tv_text.setTextColor(Color.argb(255, 51, 51, 51));
        }

        //设置布局控件的点击事件, rl_row 就理解为整行就行, 而不是一个子控件
        myHolder.rl_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at tap time, so taps made before setOnAdapterListener
                // are ignored.
                if (listener != null) {
                    // Clicks already arrive on the UI thread, and runOnUiThread then runs the
                    // action immediately rather than posting it.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onItemClick(bean);
                        }
                    });
                }
            }
        });
    }

    // 4. 视图的持有类, 原理基本和listView的照搬就行
    // 4.1 继承
    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_row;
        TextView tv_text;  //标题文字
        ImageView iv_image; //图片

        public MyViewHolder(View itemView) {
            super(itemView);
            rl_row = (RelativeLayout) itemView.findViewById(R.id.rl_row);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
        }
    }


    //5.接口的实现
    public void setOnAdapterListener(ExamIndexAZAdapter.onAdapterListener listener) {
        this.listener = listener;
    }

}
