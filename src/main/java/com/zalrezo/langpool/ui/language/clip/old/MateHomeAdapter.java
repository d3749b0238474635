/*
 * A RecyclerView adapter that asks onAdapterListener for its data on every call instead of holding
 * a list. Each outline entry is shown as an image with a caption, sized to the screen, and one
 * extra empty item follows the last entry. Tapping an entry opens MaterialUnitHomeActivityOld with
 * the entry's web URL. The activity field must therefore be set before items are bound or clicked.
 * Failures while binding or handling a click are logged, not thrown.
 */
package com.zalrezo.langpool.ui.language.clip.old;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.base.MaterialUnitHomeActivityOld;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class MateHomeAdapter extends RecyclerView.Adapter {

    /**
     * View type for an outline entry. ItemType_Void works out to 1 + 0 + 8 = 9 and marks the
     * trailing empty item.
     */
    private static int ItemType_Live = 1;
    private static int ItemType_Head = 0;
    private static int ItemType_Void = ItemType_Live + ItemType_Head + 8;

    /**
     * The only data source. With no listener the list is null and the adapter reports no items.
     */
    private onAdapterListener listener;
    public Activity activity;

    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Asks the listener each time. Example: 4 entries give 5 items, with positions 0 to 3 as
        // entries and position 4 as the empty item.
        List<OutlineBean> list = loadList();

        if (list == null)
            return 0;

        return list.size() + 1; //最后多一个空项
    }

    private List<OutlineBean> loadList() {
        List<OutlineBean> list = null;
        if (listener != null) {
            list = listener.onLoadProfileList();
        }
        return list;
    }

    /**
     * Never returns null. A missing listener or a null answer falls back to a new OutlineBean.
     */
    private OutlineBean loadOutlineBean(int position) {
        OutlineBean bean = null;

        if (listener != null) {
            bean = listener.onLoadOutlineBean(position);
        }

        if (bean == null)
            bean = new OutlineBean();

        return bean;
    }


    @Override
    public int getItemViewType(int position) {
        // The trailing empty position reports type 9, so onCreateViewHolder takes its else branch
        // for it only.
        List<OutlineBean> list = loadList();
        if (list == null || position == list.size())
            return ItemType_Void;
        return ItemType_Live;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 1 gets the image-and-caption layout. Any other type, which here means 9, gets
        // item_void.
        if (viewType == ItemType_Live) {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_image_with_bottom_caption, null));
        } else {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Exceptions thrown while binding are logged and do not leave onBindViewHolder.
        try {
            myBindViewHolder(holder, position);
        } catch (Exception e) {
            LogUtil.printError("Error SectionHomeExpressionAdapter onBindViewHolder: " + e);
        }

    }

    public void myBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder vh = (MyViewHolder) holder;

        //最后一个不绑定数据
        if (position == loadList().size()) {
            return;
        }

        // The listener's bean for this position decides whether to bind at all. An entry with a
        // null id is left unbound.
        final OutlineBean bean = loadOutlineBean(position);

        if (bean == null) {
            return;
        }

        if (bean.getId() == null) {
            return;
        }

        // Binding reads the entry again from the listener's list, not from the bean checked above.
        bindLiveViewHolder(vh, position);
    }

    /**
     * Fills an item with a fixed caption and a local background image, sized like the other items.
     * Its click listener does nothing.
     */
    private void bindHeadViewHolder(MyViewHolder vh) {
        vh.tv_caption.setText("直播预告");
        ImageLoaderUtil.loadImageBackground(R.mipmap.hill_bk_with_no_angel, vh.iv_image);
        adjustImageSize(vh.iv_image);

        vh.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    private void bindLiveViewHolder(MyViewHolder vh, final int position) {
        final OutlineBean bean = loadList().get(position);
        vh.tv_caption.setText(bean.getCaption());
        // The caption is drawn in full white over the image.
        vh.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorWhiteFull));
        // The image view is looked up again if the holder's constructor did not find one.
        if (vh.iv_image == null) {
            vh.iv_image = (ImageView) vh.item_view.findViewById(R.id.iv_image);
        }
        // image_default is passed as the fallback image resource.
        SPViewUtil.loadImageURLByBean(vh.iv_image, bean, R.mipmap.image_default);
        adjustImageSize(vh.iv_image);

        vh.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                try
                {
                    // The URL is read at click time from the bean captured when the item was
                    // bound.
                    String weburl = bean.getWeburl();
                    Intent intent = new Intent(MyApplication.getContext(), MaterialUnitHomeActivityOld.class);
                    intent.putExtra("weburl",weburl);
                    // Starts the screen from the activity field, not the application context. If
                    // that field is unset, the exception is only logged.
                    activity.startActivity(intent);

                }catch (Exception e)
                {
                    LogUtil.printError("Error MateHomeAdapter vh.ll_item.setOnClickListener: " + e);
                }

            }
        });
        
    }

    private void adjustImageSize(ImageView iv_image)
    {
        int screen_width = SPViewUtil.getScreenWidth(activity);
        // Example: a 1080 px screen gives a width of 1058 px. The height is 1058 * 55 / 100 = 581 px.
        int width = (screen_width*98)/100;
        int height = width * 55 / 100 ;

        // Casts to RelativeLayout.LayoutParams, so iv_image must sit in a RelativeLayout. The
        // existing params are changed in place and set again.
        RelativeLayout.LayoutParams layout_params = (RelativeLayout.LayoutParams) iv_image.getLayoutParams();
        layout_params.width = width;
        layout_params.height = height;

        iv_image.setLayoutParams(layout_params);
    }

    /**
     * Keeps the views found by id so binding does not search again. The caption comes from the
     * view with id tv_text.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        View item_view;

        LinearLayout ll_item;
        ImageView iv_image;
        TextView tv_caption;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.item_view = itemView;

            ll_item = (LinearLayout) (itemView.findViewById(R.id.ll_item));
            iv_image = (ImageView) (itemView.findViewById(R.id.iv_image));
            tv_caption = (TextView) (itemView.findViewById(R.id.tv_text));
        }
    }

    public void paramInit() {

    }

    /**
     * onLoadProfileList supplies the list the adapter uses for counting, view types and binding.
     * onLoadOutlineBean supplies the per-position bean used for the id check.
     */
    public interface onAdapterListener {
        List<OutlineBean> onLoadProfileList();
        void onItemClick(OutlineBean bean);

        OutlineBean onLoadOutlineBean(int position);
    }
}
