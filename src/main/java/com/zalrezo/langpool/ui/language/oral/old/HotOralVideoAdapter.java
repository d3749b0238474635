/*
 * Feeds a RecyclerView with a list of OutlineBean entries, framed by a head row at position 0 and
 * an empty trailing row. Each entry row builds an image-type ParagraphBean from the bean's fields
 * and hands it to a ParagraphIndexItemView. When a bean has neither an image id nor an image URL,
 * a default image is looked up and its URL is stored back on the bean. Taps and selection checks
 * go through onAdapterListener, and paramInit must supply the list before any rows appear.
 */
package com.zalrezo.langpool.ui.language.oral.old;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.IntroductionEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphIndexItemView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class HotOralVideoAdapter extends RecyclerView.Adapter {

    /**
     * View type codes; they only need to be distinct from one another, and any code other than
     * head or void falls through to the item layout.
     */
    private static int ViewType_Head = 0;
    private static int ViewType_Item = 2;
    private static int ViewType_Void = 9;

    /**
     * Static, so it is shared by every adapter instance; each paramInit overwrites it with the
     * current screen width.
     */
    private static int Screen_Width;

    /**
     * Callbacks from the owner of the list; this adapter itself calls only onClickItem and
     * isSelectedItem.
     */
    public interface onAdapterListener {

        public String onLoadCategoryDesc();

        public int onLoadOrder(String material_id);

        public boolean isSelectedItem(String material_id, int seq);

        public void onClickItem(int seq);

        public void onClickSwitchModeIcon();

        public void onClickOralSentenceIndexSnapshot();

        public void onLongClickItem(String category_name, int seq);

        public void onClickBookChapter();

        public String onLoadImageID();

    }

    private Activity activity;
    private List<OutlineBean> profile_list;
    private onAdapterListener listener;

    public HotOralVideoAdapter(Activity act) {
        this.activity = act;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so changes the caller makes to that
     * list appear after the next notify; passing null yields zero rows.
     */
    public void paramInit(List<OutlineBean> profile_list) {
        this.profile_list = profile_list;

        Screen_Width = SPViewUtil.getScreenWidth(activity);
    }

    @Override
    public int getItemCount() {
        // With no list there are no rows at all, not even the head or trailing rows, and
        // getItemViewType and onBindViewHolder rely on this to never index a null list.
        if (profile_list == null) {
            return 0;
        }
        // The two extra rows are the head and the trailing empty row; for example, 3 beans give 5
        // rows: position 0 is the head, positions 1 to 3 are beans 0 to 2, and position 4 is
        // empty.
        return profile_list.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ViewType_Head;
        }

        if (position == (profile_list.size() + 1)) {
            return ViewType_Void;
        }

        OutlineBean profilBean = profile_list.get(position - 1);

        return ViewType_Item;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int ViewType) {
        if (ViewType == ViewType_Head) {
            // Every layout is inflated with the application context and no parent view.
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.oral_index_head, null));
        } else if (ViewType == ViewType_Void) {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
        }
        return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.oral_leaf_item_with_left_image, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A binding exception is only logged, so a recycled holder keeps showing whatever it was
        // last bound to.
        try {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            if (position == 0) {
                bindHeadViewHolder(myViewHolder);
                return;
            }

            if (position == (profile_list.size() + 1)) {
                return;
            }

            // Converts the adapter position to a list index by removing the head row, so position
            // 1 binds bean 0.
            int seq = position - 1;
            bindItemViewHolder(myViewHolder, seq);
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    // HeadViewHolder
    private void bindHeadViewHolder(MyViewHolder myViewHolder) {
        MyViewHolder headViewHolder = myViewHolder;
        // The head layout's rl_item is hidden, so the head row shows none of its item content.
        headViewHolder.rl_item.setVisibility(View.GONE);
    }

    // 其他Item ViewHolder
    private void bindItemViewHolder(MyViewHolder item_holder, final int seq) {
        OutlineBean profile_bean = profile_list.get(seq);

        final String material_id = SPStringUtil.checkNull(profile_bean.getId());
        String stat = SPStringUtil.checkNull(profile_bean.getStat());

        String caption = MaterialEntity.analyzeMaterialCaption(material_id);
        String desc = SPStringUtil.checkNull(profile_bean.getDesc());

        String imageid = SPStringUtil.checkNull(profile_bean.getImageid());
        String imageurl = SPStringUtil.checkNull(profile_bean.getImageurl());
        // With no image id and no URL, the default oral image is fetched and its URL is written
        // back to the bean. On later binds the bean then takes the else branch. If no default is
        // found, an empty URL is written and the lookup repeats on the next bind.
        if (SPStringUtil.isEmpty(imageid) && SPStringUtil.isEmpty(imageurl)) {
            OutlineBean image_obj = IntroductionEntity.loadDefaultImage("chinese-english", "oral", "");
            if (image_obj != null) {
                imageurl = SPStringUtil.checkNull(image_obj.getImageurl());
                String weburl = SPStringUtil.checkNull(image_obj.getWeburl());
            }
            profile_bean.setImageurl(imageurl);
        } else {
            // This branch passes on only the bean's URL, so a bean with an image id but no URL
            // reaches the item view with an empty URL.
            imageurl = SPStringUtil.checkNull(profile_bean.getImageurl());
        }

        // The stat icon in the holder is always hidden; the stat value travels inside the
        // ParagraphBean instead.
        item_holder.iv_stat.setVisibility(View.GONE);
        ParagraphIndexItemView index_item_view = item_holder.index_item_view;

        ParagraphBean paragraphBean = new ParagraphBean();
        paragraphBean.setType("image");
        paragraphBean.setText(caption);
        paragraphBean.setDesc(desc);
        paragraphBean.setStat(stat);
        paragraphBean.setImageurl(imageurl);
        // The item view always receives an empty image id, so only imageurl identifies the
        // picture.
        paragraphBean.setImageid("");

        // The bean and the listener are assigned before updateUI is called on the item view.
        index_item_view.item_bean = paragraphBean;
        index_item_view.setOnMyListener(new ParagraphIndexItemView.onMyListener() {
            @Override
            public void onClickItem() {
                // After forwarding the tap, the whole list is re-bound so every row asks
                // isSelectedItem again and the highlight follows the new selection.
                if (material_id != null) {
                    if (listener != null) {
                        listener.onClickItem(seq);
                        notifyDataSetChanged();
                    }
                }
            }

            @Override
            public boolean onIsSelected() {
                if (listener != null) {
                    return listener.isSelectedItem(material_id, seq);
                }
                return false;
            }
        });
        index_item_view.updateUI();

        // A tap on the row container does the same as a tap on the item view, except that it also
        // refreshes the list first, even when no listener is set.
        item_holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    notifyDataSetChanged();

                    if (material_id == null) {
                        return;
                    }

                    if (listener != null) {
                        listener.onClickItem(seq);
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
    }

    /**
     * The per-row callbacks read this field when a tap happens, so a replacement listener also
     * takes effect for rows that are already bound.
     */
    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * One holder type serves all three layouts; ids missing from a layout leave the matching field
     * null. Binding uses only rl_item, iv_stat and index_item_view.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_item;
        TextView tv_text;
        TextView tv_text_bk;

        RelativeLayout rl_image;
        ImageView iv_image;
        ImageView iv_stat;

        RelativeLayout rl_gap;
        TextView tv_caption_bk;
        TextView tv_caption;
        TextView tv_seq;
        TextView tv_desc;

        RelativeLayout rl_book_chapter;
        RelativeLayout rl_all_sentence;

        RelativeLayout rl_tool_area;
        ImageView iv_switch_mode;
        RelativeLayout rl_line;

        ParagraphIndexItemView index_item_view;
        CardView card_view;

        public MyViewHolder(View inflate) {
            super(inflate);
            rl_item = (RelativeLayout) inflate.findViewById(R.id.rl_item);

            tv_text = (TextView) inflate.findViewById(R.id.tv_text);
            tv_text_bk = (TextView) inflate.findViewById(R.id.tv_text_bk);

            rl_image = (RelativeLayout) inflate.findViewById(R.id.rl_image);
            iv_image = (ImageView) inflate.findViewById(R.id.iv_image);
            iv_stat = (ImageView) inflate.findViewById(R.id.iv_stat);

            rl_gap = (RelativeLayout) inflate.findViewById(R.id.rl_gap);
            tv_caption_bk = (TextView) inflate.findViewById(R.id.tv_caption_bk);
            tv_caption = (TextView) inflate.findViewById(R.id.tv_caption);
            tv_seq = (TextView) inflate.findViewById(R.id.tv_seq);
            tv_desc = (TextView) inflate.findViewById(R.id.tv_desc);

            rl_book_chapter = (RelativeLayout) inflate.findViewById(R.id.rl_book_chapter);
            rl_all_sentence = (RelativeLayout) inflate.findViewById(R.id.rl_all_sentence);
            rl_tool_area = (RelativeLayout) inflate.findViewById(R.id.rl_middle_tool_area);
            iv_switch_mode = (ImageView) inflate.findViewById(R.id.iv_3_by_middle_tool);
            rl_line = (RelativeLayout) inflate.findViewById(R.id.rl_line);

            index_item_view = (ParagraphIndexItemView) inflate.findViewById(R.id.index_item_view);
            card_view = (CardView) inflate.findViewById(R.id.card_view);
        }
    }
}
