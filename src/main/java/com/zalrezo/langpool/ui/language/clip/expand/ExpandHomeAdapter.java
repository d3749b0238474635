/*
 * Fills a RecyclerView with a banner at position 0, one four-tile card per category after it, and
 * an empty row at position category_list.size() + 1. All data and click handling go through
 * onAdapterListener: it reports the item count, the banner image, four materials and a unit count
 * per category, and receives tile, banner and change-group clicks. paramInit must run before the
 * first bind, because view types and category binding read category_list, and setOnAdapterListener
 * must be called or the list shows nothing. Tapping a card title or its more text opens
 * ExpandProfileActivity with that category's id and caption.
 */
package com.zalrezo.langpool.ui.language.clip.expand;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class ExpandHomeAdapter extends RecyclerView.Adapter{
    /**
     * Set to 2 in the static block below, so the three view types 0, 1 and 2 stay distinct.
     */
    private static int ItemType_Void;
    private static int ItemType_Head = 0;
    private static int ItemType_Item = 1;
    private Activity activity;
    /**
     * Category cards read this list at adapter position minus one, because the banner takes
     * position 0.
     */
    private List<OutlineBean> category_list;
    /**
     * When this is null, getItemCount returns 0 and every callback below is skipped.
     */
    private onAdapterListener listener;

    static
    {
        ItemType_Void = 2;
    }

    /**
     * One holder class serves all three layouts; findViewById gives null for ids a layout lacks,
     * so only the fields of the inflated layout can be used.
     */
    class MyViewHolder extends RecyclerView.ViewHolder
    {
        View item_view;

        ImageView iv_image;
        ImageView iv_image_logo;
        RelativeLayout rl_title;
        ImageView iv_title_icon;
        TextView tv_title_text;
        TextView tv_more_text;

        ImageView iv_1;
        ImageView iv_2;
        ImageView iv_3;
        ImageView iv_4;

        TextView tv_1;
        TextView tv_2;
        TextView tv_3;
        TextView tv_4;

        RelativeLayout rl_1;
        RelativeLayout rl_2;
        RelativeLayout rl_3;
        RelativeLayout rl_4;

        TextView tv_more;
        TextView tv_change;

        public MyViewHolder(View view)
        {
            super(view);

            item_view = view;
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
            iv_image_logo = (ImageView) view.findViewById(R.id.iv_image_logo);
            rl_title = (RelativeLayout)view.findViewById(R.id.rl_title);
            iv_title_icon = (ImageView)view.findViewById(R.id.iv_title_icon);
            tv_title_text = (TextView)view.findViewById(R.id.tv_title_text);
            tv_more_text = (TextView)view.findViewById(R.id.tv_more_text);

            iv_1 = (ImageView)view.findViewById(R.id.iv_1);
            iv_2 = (ImageView)view.findViewById(R.id.iv_2);
            iv_3 = (ImageView)view.findViewById(R.id.iv_3);
            iv_4 = (ImageView)view.findViewById(R.id.iv_4);

            tv_1 = (TextView)view.findViewById(R.id.tv_1);
            tv_2 = (TextView)view.findViewById(R.id.tv_2);
            tv_3 = (TextView)view.findViewById(R.id.tv_3);
            tv_4 = (TextView)view.findViewById(R.id.tv_4);

            rl_1 = (RelativeLayout)view.findViewById(R.id.rl_1);
            rl_2 = (RelativeLayout)view.findViewById(R.id.rl_2);
            rl_3 = (RelativeLayout)view.findViewById(R.id.rl_3);
            rl_4 = (RelativeLayout)view.findViewById(R.id.rl_4);

            tv_more = (TextView)view.findViewById(R.id.tv_more);
            tv_change = (TextView)view.findViewById(R.id.tv_change);
        }
    }

    /**
     * category_list must not be null once binding starts, since getItemViewType calls its size().
     */
    public void paramInit(Activity context, List<OutlineBean> category_List)
    {
        category_list = category_List;
        activity = context;
    }

    @Override
    public int getItemCount() {
        // The count comes from the listener, not from category_list; with 3 categories it has to
        // report 5 for the banner, three cards and the empty row to appear.
        if(listener != null)
            return listener.onGetItemCount();
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 categories: position 0 is the head, 1 to 3 are items, and 4 is the void row.
        if(position == 0)   return ItemType_Head;
        if(position == category_list.size() + 1)    return ItemType_Void;
        return ItemType_Item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout_ attributes in XML are not applied
        // to the item view.
        if(viewType == ItemType_Head) {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_expand_head, null));
        }else if(viewType == ItemType_Item) {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_four_image_text_with_title, null));
        }else{
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Any exception while binding is only logged, so a failing row keeps whatever its recycled
        // holder last showed instead of crashing the list.
        try {
            myBindViewHolder(holder, position);
        }catch (Exception e)
        {
            LogUtil.printError("Error ExpandHomeAdapter onBindViewHolder: " + e);
        }
    }

    public void myBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        final MyViewHolder vh = (MyViewHolder)holder;
        if(position == 0) {
            bindHeadViewHolder(vh, position);
            return;
        }

        // The trailing void row has nothing to bind.
        if(position == category_list.size() + 1)     return;

        // Shifts past the banner: adapter position 1 binds category_list index 0.
        bindCategoryViewHolder(vh, position-1);
    }


    private void bindHeadViewHolder(final MyViewHolder vh, final int position)
    {
        // Stays empty when there is no listener, and then no image is loaded, so the banner keeps
        // its previous content.
        String image_url = "";

        if(listener != null)
            image_url = listener.onLoadHeadImage();

        if (!TextUtils.isEmpty(image_url)) {
            // A value containing "http:" or "https:" is loaded as a remote image with
            // image_default as placeholder; anything else is parsed as a drawable resource id, and
            // a non-numeric value just logs the NumberFormatException.
            if (image_url.contains("http:") || image_url.contains("https:")) {
                SPViewUtil.loadImageBackground(vh.iv_image, image_url, R.mipmap.image_default);
            } else {
                try {
                    int image_id = Integer.parseInt(image_url);
                    SPViewUtil.loadImageBackground(vh.iv_image, "", image_id);
                }catch(Exception e)
                {
                    LogUtil.printError(e.toString());
                }
            }
        }

        int width = SPViewUtil.getScreenWidth(activity);

        // The cast needs iv_image to sit in a RelativeLayout; otherwise the ClassCastException is
        // caught and logged by onBindViewHolder.
        RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams)vh.iv_image.getLayoutParams();
        parms.width = width;
        // The height is 55% of the width: a width of 1050 gives 577.
        parms.height = width * 55 / 100;
        vh.iv_image.setLayoutParams(parms);

        // The click listener is attached again on every bind, replacing the previous one on the
        // recycled view.
        vh.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null)
                        listener.onClickHeadImage();
                }catch (Exception e)
                {
                    LogUtil.printError("Error ExpandHomeAdapter vh.iv_image.setOnClickListener: " + e);
                }
            }
        });
    }


    /**
     * position here is already an index into category_list, not an adapter position.
     */
    public void bindCategoryViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        final OutlineBean category_bean = category_list.get(position);
        MyViewHolder vh = (MyViewHolder)holder;

        List<OutlineBean> material_list = null;
        if(listener != null)
            material_list = listener.onLoadMaterialListByFour(category_bean.getId());

        List<String> image_list = new ArrayList<String>();
        List<String> text_list = new ArrayList<String>();
        // analyzeMaterialList always adds exactly four entries to each list, so the get(0) to
        // get(3) calls below stay in range.
        analyzeMaterialList(material_list, image_list, text_list);

        ImageLoaderUtil.loadImageBackground(R.mipmap.yellow_circle_with_opaque, vh.iv_title_icon);

// 每一个
        if(image_list.get(0).length() > 0)
            ImageLoaderUtil.loadImageBackground(image_list.get(0), vh.iv_1);
        else
            ImageLoaderUtil.loadImageBackground(R.mipmap.list_background, vh.iv_1);
        
        // Tiles 2 to 4 follow the first tile's rule: padded slots carry "" and get
        // list_background, while a real material whose image URL is null arrives as the text
        // "null" and is passed on as a URL.
        if(image_list.get(1).length() > 0)
            ImageLoaderUtil.loadImageBackground(image_list.get(1), vh.iv_2);
        else
            ImageLoaderUtil.loadImageBackground(R.mipmap.list_background, vh.iv_2);
        
        if(image_list.get(2).length() > 0)
            ImageLoaderUtil.loadImageBackground(image_list.get(2), vh.iv_3);
        else
            ImageLoaderUtil.loadImageBackground(R.mipmap.list_background, vh.iv_3);
        
        if(image_list.get(3).length() > 0)
            ImageLoaderUtil.loadImageBackground(image_list.get(3), vh.iv_4);
        else
            ImageLoaderUtil.loadImageBackground(R.mipmap.list_background, vh.iv_4);

        // The dp3 dimension in pixels is passed as the gap value when each of the four tiles is
        // resized.
        int dp3 = (int)MyUtil.getResuolt().getDimension(R.dimen.dp3);
        SPViewUtil.adjustImageViewSizeWithGap(vh.iv_1, dp3, activity, false);
        SPViewUtil.adjustImageViewSizeWithGap(vh.iv_2, dp3, activity, false);
        SPViewUtil.adjustImageViewSizeWithGap(vh.iv_3, dp3, activity, false);
        SPViewUtil.adjustImageViewSizeWithGap(vh.iv_4, dp3, activity, false);

        // Stays 0 without a listener, so the title then reads caption（0）.
        int unit_count = 0;
        if(listener != null)
            unit_count = listener.onLoadUnitCountOfCategory(category_bean.getId());

        // A caption "Verbs " with 12 units becomes "Verbs（12）"; a null caption throws here and the
        // rest of the card is left unbound.
        String category_caption = category_bean.getCaption().trim() +"（" + unit_count +"）";
        vh.tv_title_text.setText(category_caption);
        vh.tv_1.setText(text_list.get(0));
        vh.tv_2.setText(text_list.get(1));
        vh.tv_3.setText(text_list.get(2));
        vh.tv_4.setText(text_list.get(3));

        // Each tile reports the category id and its slot 0 to 3, the same order as the materials
        // used to fill the tiles.
        vh.rl_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null)
                        listener.onClickExpandUnit(category_bean.getId(), 0);
                }catch (Exception e)
                {
                    LogUtil.printError("Error ExpandHomeAdapter vh.rl_1.setOnClickListener: " + e);
                }
            }
        });

        vh.rl_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null)
                        listener.onClickExpandUnit(category_bean.getId(), 1);
                }catch (Exception e)
                {
                    LogUtil.printError("Error ExpandHomeAdapter vh.rl_2.setOnClickListener: " + e);
                }
            }
        });

        vh.rl_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null)
                        listener.onClickExpandUnit(category_bean.getId(), 2);
                }catch (Exception e)
                {
                    LogUtil.printError("Error ExpandHomeAdapter vh.rl_3.setOnClickListener: " + e);
                }
            }
        });

        vh.rl_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null)
                        listener.onClickExpandUnit(category_bean.getId(), 3);
                }catch (Exception e)
                {
                    LogUtil.printError("Error ExpandHomeAdapter vh.rl_4.setOnClickListener: " + e);
                }
            }
        });

        // The title bar and the more text both open the same profile screen for this category.
        vh.rl_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    openExpandProfileActivity(category_bean);
                }catch (Exception e)
                {
                    LogUtil.printError("Error ExpandHomeAdapter vh.rl_title.setOnClickListener: " + e);
                }
            }
        });

        vh.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    openExpandProfileActivity(category_bean);
                }catch (Exception e)
                {
                    LogUtil.printError("Error ExpandHomeAdapter vh.tv_more.setOnClickListener: " + e);
                }
            }
        });

        // The adapter does not rebind anything itself after this call; any new group must be shown
        // from the listener side.
        vh.tv_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener != null)
                        listener.onchangeAnotherGroup(category_bean.getId());
                }catch (Exception e)
                {
                    LogUtil.printError("Error ExpandHomeAdapter vh.tv_change.setOnClickListener: " + e);
                }
            }
        });
    }

    /**
     * Fills image_list and text_list with four entries taken from material_list,
     * using empty beans where material_list has fewer items.
     */
    private void analyzeMaterialList(List<OutlineBean> material_list, List<String> image_list, List<String> text_list){

        // With two materials, slots 0 and 1 use them and slots 2 and 3 get blank beans with id ""
        // and image URL "", so the lists always end with four entries.
        for(int i = 0; i < 4; i++)
        {
            OutlineBean outline_bean = null;
            if(material_list != null && material_list.size() >= i + 1)
                outline_bean = material_list.get(i);
            else
            {
                outline_bean = new OutlineBean();
                outline_bean.setId("");
                outline_bean.setImageurl("");
            }
            image_list.add(""+outline_bean.getImageurl());
            // Tile text is derived from the material id by MaterialEntity, not taken from a
            // caption field.
            text_list.add(MaterialEntity.analyzeMaterialCaption(outline_bean.getId()));
        }
    }

    /**
     * Uses the activity from paramInit to start the screen, so paramInit must have run before any
     * title or more click.
     */
    private void openExpandProfileActivity(OutlineBean category_bean)
    {
        Intent intent = new Intent(MyApplication.getContext(), ExpandProfileActivity.class);

        String type_id = category_bean.getId();
        String type_caption = category_bean.getCaption();

        // The extra keys are ExpandProfileActivity's own constants, which it reads back in its
        // paramInit.
        intent.putExtra(ExpandProfileActivity.Param_CategoryID, type_id);
        intent.putExtra(ExpandProfileActivity.Param_CategoryCaption, type_caption);
        activity.startActivity(intent);
    }

    public void setOnAdapterListener(onAdapterListener Listener)
    {
        listener = Listener;
    }

    /**
     * Implemented by the owner of the list; the adapter keeps no material data of its own and asks
     * for it on every bind.
     */
    public interface onAdapterListener{
        int onGetItemCount();
        String onLoadHeadImage();

        List<OutlineBean> onLoadMaterialListByFour(String category_id);
        int onLoadUnitCountOfCategory(String category_id);

        void onClickHeadImage();
        void onClickLogoImage();

        void onClickExpandUnit(String category_id, int index);
        void onchangeAnotherGroup(String category_id);
    }
}
