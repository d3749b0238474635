/*
 * Feeds a fixed four-row list for the cache screen: row 0 shows storage usage, row 1 offers delete
 * and update actions, and rows 2 and 3 are empty filler. Data and actions go through
 * onAdapterListener. The detail row pulls its usage list from loadStorageMap, and taps in the
 * manage row call back onClickDeleteAll, onClickItem and onClickUpdateAllki. One MyViewHolder
 * class serves all three layouts, so each row touches only the views its own layout contains.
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
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class StorageHomeAdapter extends RecyclerView.Adapter {
    private Activity activity;

    /**
     * Static, so one value is shared by every adapter instance; it is filled only when paramInit
     * is called.
     */
    private static int Screen_Width = 0;

    private onAdapterListener listener;

    /**
     * These values act as both view types and row positions, because getItemViewType compares the
     * position with them directly.
     */
    private static int ViewType_Storage_Detail = 0;
    private static int ViewType_Storage_Manage = 1;
    private static int ViewType_Void = 2;

    public boolean is_only_show_delete = false;

    public StorageHomeAdapter(Activity activity) {
        this.activity = activity;
    }

    public void paramInit() {
        Screen_Width = SPViewUtil.getScreenWidth(activity);
    }

    @Override
    public int getItemViewType(int position) {
        // Position doubles as type: 0 gives detail, 1 gives manage, and 2 and 3 give the void
        // layout.
        if (position == ViewType_Storage_Detail) {
            return ViewType_Storage_Detail;
        } else if (position == ViewType_Storage_Manage) {
            return ViewType_Storage_Manage;
        } else {
            return ViewType_Void;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;

        if (viewType == ViewType_Storage_Detail) {
            holder = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.storage_detail_item, null));
        } else if (viewType == ViewType_Storage_Manage) {
            holder = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.storage_manage_item, null));
        } else {
            holder = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
        }

        return holder;
    }

    @Override
    public int getItemCount() {
        // Always four rows regardless of data, so positions 2 and 3 are always the void layout.
        int count = 4;

        return count;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        try {
            MyViewHolder holder = (MyViewHolder) viewHolder;

            // Only the first two rows are bound; the void rows need no data.
            if (i == ViewType_Storage_Detail) {
                bindDetailViewHolder(holder, i);
            } else if (i == ViewType_Storage_Manage) {
                bindManageViewHolder(holder, i);
            }
        } catch (Exception e) {
            // A bind error is logged, so one failing row does not stop the list.
            e.printStackTrace();
        }
    }


    private void bindDetailViewHolder(MyViewHolder vh, int i) {
        List<Integer> map = null;
        // With no listener yet, map stays null and the usage bar is skipped.
        if (listener != null) {
            map = listener.loadStorageMap();
        }

        //数据可能尚未加载
        if (map != null) {
            SPViewUtil.refreshTVByPercentage(activity, map, vh.tv_left_area, vh.tv_middle_area, vh.tv_right_area);
        }

        // The free-space text is set even when the usage data is missing.
        String text = "手机还剩的存储空间\n（" + SPDataBase.getAvailableSizeByString() + ")";
        vh.tv_3_desc.setText(text);
    }

    private void bindManageViewHolder(MyViewHolder vh, int i) {
        // The update action is shown only to members; for everyone else it is hidden and takes no
        // space.
        if (SPSuggestionView.isMember()) {
            vh.rl_update.setVisibility(View.VISIBLE);
        } else {
            vh.rl_update.setVisibility(View.GONE);
        }

        vh.rl_item.setVisibility(View.VISIBLE);
        // Listeners are attached on every bind and check listener at click time, so a listener set
        // after binding still gets taps; exceptions from the callbacks are logged rather than
        // thrown.
        vh.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickDeleteAll();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickItem();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
        vh.tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickUpdateAllki();
                    }
                } catch (Exception e) {
                    LogUtil.printError("Error MineHomeAdapter bindDeleteViewHolder vh.rl_item: " + e);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; every use checks for null, so passing null stops the
     * callbacks.
     */
    public void setOnAdapterListener(onAdapterListener l) {
        listener = l;
    }

    public interface onAdapterListener {
        /**
         * 返回存储数据对应的索引列表，供 refreshTVByPercentage 使用
         *
         * @return
         */
        List<Integer> loadStorageMap();

        /**
         * Called when tv_delete in the manage row is tapped.
         */
        void onClickDeleteAll();

        /**
         * Called when the manage row's rl_item is tapped.
         */
        void onClickItem();

        /**
         * Called when tv_update is tapped; its container rl_update shows only for members.
         */
        void onClickUpdateAllki();
    }

    /**
     * Looks up every id that any row layout may use; an id absent from the inflated layout leaves
     * its field null, so bind code may use only the fields of its own row type.
     */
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

        TextView tv_caption;

        RelativeLayout rl_update;
        TextView tv_update;

        RelativeLayout rl_delete;
        TextView tv_delete;

        public MyViewHolder(View itemView) {
            super(itemView);

            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);

            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);

            // rl_1 is looked up with the rl_caption id, not an rl_1 id.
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

            tv_caption = (TextView) itemView.findViewById(R.id.tv_caption);

            rl_update = (RelativeLayout) itemView.findViewById(R.id.rl_update);
            tv_update = (TextView) itemView.findViewById(R.id.tv_update);

            rl_delete = (RelativeLayout) itemView.findViewById(R.id.rl_delete);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
        }
    }
}
