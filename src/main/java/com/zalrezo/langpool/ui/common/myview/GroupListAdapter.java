/*
 * A RecyclerView adapter that shows a list of GroupBean rows and reports row clicks to one
 * listener. updateParam supplies the list and the highlighted position; the caller then has to
 * notify the adapter itself. When a row is bound, its caption goes into one of two text views,
 * picked by the bean's type. Only non-"division" rows take the highlight colour. A click on a row
 * posts onItemClick to the UI thread with the bean's id and the bound position.
 */
package com.zalrezo.langpool.ui.common.myview;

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

import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter {

    /**
     * Set only through updateParam and may be null, in which case getItemCount reports an empty
     * list.
     */
    List<GroupBean> group_list;

    /**
     * The position whose leaf caption gets the highlight colour; -1 matches no row.
     */
    int seq_locate = -1;

    private onAdapterListener listener;

    public interface onAdapterListener{
        void onItemClick(Activity activity,String key,int posi);
    }

    private Activity activity;

    public GroupListAdapter(Activity activity){
        this.activity = activity;
    }

    /**
     * Only swaps the references and does not refresh. GroupListView.dataInit calls
     * notifyDataSetChanged right after this.
     */
    public void updateParam(List<GroupBean> data,int seq){
        this.group_list = data;
        this.seq_locate = seq;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        // Inflated with the application context and no parent, so the row layout is not attached
        // to the RecyclerView here.
        v= View.inflate(MyApplication.getContext(),R.layout.item_section_list_view,null);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rvh, final int seq) {
        final GroupBean groupbean = group_list.get(seq);
        MyViewHolder holder = (MyViewHolder) rvh;

        String type = groupbean.getType();
        final String groupID = groupbean.getId();
        String caption = groupbean.getCaption();

        // A null caption is shown as an empty string.
        if (caption == null) {
            caption = "";
        }

        // The listener field is read when the click happens, not when the row is bound, so setting
        // a listener after binding still takes effect.
        holder.rl_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A bean whose id is null gives no callback at all.
                String clickGroupID = groupbean.getId();
                if(clickGroupID!=null) {
                    if(listener!=null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onItemClick(activity, clickGroupID, seq);
                            }
                        });
                    }
                }
            }
        });

        // "division" rows show the group caption and hide the leaf caption. Every other type,
        // including null, uses the leaf caption. INVISIBLE keeps the hidden view's space in the
        // layout.
        if (type != null && type.equals("division")) {
            holder.tv_group_caption.setText(caption);
            holder.tv_group_caption.setVisibility(View.VISIBLE);
            holder.tv_leaf_caption.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_leaf_caption.setText(caption);
            holder.tv_leaf_caption.setVisibility(View.VISIBLE);
            holder.tv_group_caption.setVisibility(View.INVISIBLE);

            // Recycled holders need the colour reset on every bind. Without the else branch, a
            // previously highlighted row would keep its colour.
            if (seq == seq_locate) {
                holder.tv_leaf_caption.setTextColor(Color.argb(255,253, 114, 153));
            } else {
                holder.tv_leaf_caption.setTextColor(Color.argb(255,51, 51, 51));
            }
        }
    }

    @Override
    public int getItemCount() {
        if (this.group_list != null) {
            return this.group_list.size();
        } else {
            return 0;
        }
    }

    /**
     * Caches the row's child views, looked up once when the holder is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_row;
        TextView tv_group_caption;
        TextView tv_leaf_caption;
        ImageView iv_image;

        public MyViewHolder(View itemView) {
            super(itemView);
            rl_row = (RelativeLayout) itemView.findViewById(R.id.rl_row);
            tv_group_caption = (TextView) itemView.findViewById(R.id.tv_group_caption);
            tv_leaf_caption = (TextView) itemView.findViewById(R.id.tv_leaf_caption);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
        }
    }

    public void setOnAdapterListener(onAdapterListener listener){
        this.listener = listener;
    }
}
