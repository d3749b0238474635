/*
 * Adapter for a RecyclerView with exactly two rows: position 0 is a header card built from the
 * oral_navigation_head layout, and position 1 is an empty item_void row. It keeps no data of its
 * own. Each time the header is bound it asks the onAdapterListener for the current unit group,
 * shows the first unit's caption and image, and sizes the image to the screen. Taps on the
 * caption, the change control and the all control are forwarded back to the listener. activity
 * must be set before binding because the image size is derived from its screen width.
 */
package com.zalrezo.langpool.ui.language.oral.old;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class OralNavigationAdapter extends RecyclerView.Adapter {

    /**
     * ViewType_Head is 0, which is also compared against positions, so it doubles as the header's
     * position.
     */
    public static final int ViewType_Head = 0;
    public static final int ViewType_Void = 10;

    public Activity activity;

    private onAdapterListener listener;

    /**
     * With a null parent passed to View.inflate, the root element's XML layout parameters are not
     * applied.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ViewType_Head) {
            return new MyViewHolder(View.inflate(MyApplication.getContext(),
                    R.layout.oral_navigation_head, null));
        } else {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
        }
    }

    /**
     * Only position 0 needs binding; the void row has nothing to fill. Any exception is logged, so
     * a failed bind leaves the row partly filled instead of crashing.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


        try {
            MyViewHolder vh = (MyViewHolder) holder;
            if (position == ViewType_Head) {
                bindHeadViewHolder(vh, position);
            }
        } catch (Exception e) {
            LogUtil.printError("Error OralNavigationAdapter onBindViewHolder: " + e);
        }
    }


    /**
     * The group is fetched fresh on every bind. A null group skips configImage, so the image view
     * keeps whatever it showed before.
     */
    private void bindHeadViewHolder(final MyViewHolder vh, final int position) {
        List<OutlineBean> group = null;
        if (listener != null) {
            group = listener.loadIdiomUnitGroup();
        }

        String caption = "";
        if (group != null) {
            if (group.size() > 0) {
                caption = group.get(0).getCaption();
            }
            configImage(vh, group);
        }
        vh.tv_1.setText("" + caption);
        adjustImageSize(vh.iv_1);

        vh.rl_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        // position is always 0 here, because only the header row is bound.
                        listener.onClickIdiomUnit(position);
                    }
                } catch (Exception e) {
                    LogUtil.printError("Error ExpandHomeAdapter vh.rl_1.setOnClickListener: " + e);
                }
            }
        });

        vh.tv_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onchangeAnotherGroup();
                    }
                } catch (Exception e) {
                    LogUtil.printError("Error ExpandHomeAdapter vh.tv_change.setOnClickListener: " + e);
                }
            }
        });

        vh.tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickAll();
                    }
                } catch (Exception e) {
                    LogUtil.printError("Error BookHomeAdapter vh.iv_bk_image.setOnClickListener: " + e);
                }
            }
        });

    }

    /**
     * The caller only passes a non-null group. The first unit's image path comes from the listener
     * and is turned into a full path by SPDataBase.
     */
    private void configImage(MyViewHolder holder, List<OutlineBean> group) {
        String relative_path = "";
        if (listener != null && group.size() > 0) {
            String unit_id = group.get(0).getId();
            relative_path = listener.loadImageOfIdiomUnit(unit_id);
        }

        String full_path = "";
        // An empty group falls back to the default background.
        if (group != null && group.size() > 0) {
            full_path = SPDataBase.configImageFilePathAndName(relative_path);
            ImageLoaderUtil.loadImageBackground(full_path, holder.iv_1);
        } else {
            ImageLoaderUtil.loadImageBackground(R.mipmap.list_background, holder.iv_1);
        }
    }


    /**
     * One holder class serves both layouts; views whose ids are absent from the inflated layout
     * stay null. tv_1 and tv_caption refer to the same view.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        CardView card_view;
        ImageView iv_1;
        ImageView iv_2;
        TextView tv_1;
        TextView tv_2;
        RelativeLayout rl_1;
        RelativeLayout rl_2;

        TextView tv_all;
        TextView tv_change;

        public ImageView iv_bk_image;
        public ImageView iv_icon;

        public TextView tv_caption;
        public TextView tv_desc;
        public TextView tv_text;

        public ImageView iv_image;

        LinearLayout ll_item;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);

            tv_caption = (TextView) itemView.findViewById(R.id.tv_caption);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);

            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            iv_bk_image = (ImageView) itemView.findViewById(R.id.iv_bk_image);

            card_view = (CardView) itemView.findViewById(R.id.card_view);
            iv_1 = (ImageView) itemView.findViewById(R.id.iv_1);
            iv_2 = (ImageView) itemView.findViewById(R.id.iv_2);
            tv_1 = (TextView) itemView.findViewById(R.id.tv_caption);
            tv_2 = (TextView) itemView.findViewById(R.id.tv_2);
            rl_1 = (RelativeLayout) itemView.findViewById(R.id.rl_caption);
            rl_2 = (RelativeLayout) itemView.findViewById(R.id.rl_2);

            tv_all = (TextView) itemView.findViewById(R.id.tv_all);
            tv_change = (TextView) itemView.findViewById(R.id.tv_change);
        }
    }


    /*
     * 按屏幕宽度调节图片大小
     * */
    private void adjustImageSize(ImageView iv_1) {
        // Integer arithmetic: a 1080-pixel-wide screen gives 60 * 1080 / 100 = 648.
        int width = 60 * SPViewUtil.getScreenWidth(activity) / 100;
        // The cast requires iv_1 to sit directly inside a RelativeLayout in the header layout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_1.getLayoutParams();
        params.width = width;
        // The multiply runs before the integer division, so the ratio holds: 648 * 55 / 100 = 356.
        params.height = width * 55 / 100;
        iv_1.setLayoutParams(params);

    }

    @Override
    public int getItemViewType(int position) {
        // Every position except 0 maps to the void type.
        if (position == ViewType_Head) {
            return ViewType_Head;
        } else {
            return ViewType_Void;
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at two rows, one header and one empty row, whatever the listener's data.
        int count = 2;
        return count;
    }

    /**
     * Supplies the header's data and receives its taps. Every call in this adapter is
     * null-checked, so without a listener the header shows an empty caption.
     */
    public interface onAdapterListener {
        List<OutlineBean> loadIdiomUnitGroup();

        String loadImageOfIdiomUnit(String idiom_unit_id);

        String loadCaptionOfIdiomUnit(String idiom_unit_id);

        void scrollToPosition(int pos);

        void onClickIdiomUnit(int seq);

        void onClickAll();

        void onchangeAnotherGroup();
    }

    public void setOnAdapterListener(onAdapterListener in_listener) {
        this.listener = in_listener;
    }

}
