/*
 * Supplies a four-row list whose first row holds the cache delete control and whose other three
 * rows are blank placeholders. The row kind is chosen from the position alone, the matching layout
 * is inflated, and only the first row gets a click handler, which reports a delete-all request to
 * the registered listener.
 */
package com.zalrezo.langpool.ui.mine;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;

public class StorageManagerAdapter extends RecyclerView.Adapter {
    private Activity activity;

    /**
     * Static, so it is shared by every adapter instance and overwritten by each paramInit call.
     */
    private static int Screen_Width;
    private static int ViewType_Void = 1;
    /**
     * The value 0 doubles as a position: getItemViewType and onBindViewHolder compare the row
     * index against it, so only position 0 gets the delete row.
     */
    private static int ViewType_Storage_Manage = 0;

    private onAdapterListener listener;

    public interface onAdapterListener {
        void onClickDeletePart();

        void onClickDeleteAll();
    }

    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }

    public StorageManagerAdapter(Activity activity) {
        this.activity = activity;
    }

    public void paramInit() {
        Screen_Width = SPViewUtil.getScreenWidth(activity);
    }

    /**
     * Example: positions 0, 1, 2, 3 map to types 0, 1, 1, 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == ViewType_Storage_Manage) {
            return ViewType_Storage_Manage;
        }
        return ViewType_Void;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ViewType_Storage_Manage) {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.storage_delete_item, null));
        }
        return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
    }

    /**
     * Void rows are left unbound. A failed cast or a missing view in the delete row is printed and
     * the row stays unbound instead of breaking the layout pass.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        try {
            MyViewHolder vh = (MyViewHolder) holder;

            if (index == ViewType_Storage_Manage) {
                bindDeleteViewHolder(vh, index);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only onClickDeleteAll is raised here; this adapter never calls onClickDeletePart. The
     * listener is read at click time, so one set after binding still receives the click.
     */
    private void bindDeleteViewHolder(MyViewHolder vh, final int index) {
        vh.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickDeleteAll();
                    }
                } catch (Exception e) {
                    LogUtil.printError("Error MineHomeAdapter bindDeleteViewHolder vh.rl_item: " + e);
                }
            }
        });
    }

    /**
     * Fixed at four rows whatever the data: the delete row plus three blank ones.
     */
    @Override
    public int getItemCount() {
        return 4;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_item;
        ImageView iv_image;
        TextView tv_title;
        TextView tv_text;
        RelativeLayout rl_1;
        TextView tv_1_1;
        TextView tv_1_desc;
        RelativeLayout rl_2;
        TextView tv_2_1;
        TextView tv_2_desc;
        RelativeLayout rl_3;
        TextView tv_3_1;
        TextView tv_3_desc;

        TextView tv_left_area;
        TextView tv_middle_area;
        TextView tv_right_area;

        TextView tv_delete;

        /**
         * Looks up every id for both layouts; findViewById yields null for an id the inflated
         * layout lacks, and bindDeleteViewHolder touches only tv_delete, and only for row 0.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
            rl_1 = (RelativeLayout) itemView.findViewById(R.id.rl_caption);
            tv_1_1 = (TextView) itemView.findViewById(R.id.tv_1_1);
            tv_1_desc = (TextView) itemView.findViewById(R.id.tv_1_desc);
            rl_2 = (RelativeLayout) itemView.findViewById(R.id.rl_2);
            tv_2_1 = (TextView) itemView.findViewById(R.id.tv_2_1);
            tv_2_desc = (TextView) itemView.findViewById(R.id.tv_2_desc);
            rl_3 = (RelativeLayout) itemView.findViewById(R.id.rl_3);
            tv_3_1 = (TextView) itemView.findViewById(R.id.tv_3_1);
            tv_3_desc = (TextView) itemView.findViewById(R.id.tv_3_desc);

            tv_left_area = (TextView) itemView.findViewById(R.id.tv_left_area);
            tv_middle_area = (TextView) itemView.findViewById(R.id.tv_middle_area);
            tv_right_area = (TextView) itemView.findViewById(R.id.tv_right_area);

            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
        }
    }

}
