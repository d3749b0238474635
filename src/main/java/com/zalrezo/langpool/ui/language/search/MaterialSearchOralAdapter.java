/*
 * Recycler adapter that draws ParagraphBean rows and picks each row's layout from the bean's type
 * string: a page-title header, category cards, leaf unit items, a not-member prompt, or an empty
 * placeholder for anything else. paramInit must be called after activity is set and before
 * binding, because it stores the list and caches the screen width used to size the header image.
 * Leaf rows report taps to the onMyListener and record the tapped position in seq_selected. Each
 * leaf's index view asks for that position to draw its selected state. The adapter then rebinds
 * every row with notifyDataSetChanged so the old selection redraws as unselected.
 */
package com.zalrezo.langpool.ui.language.search;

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
import com.zalrezo.langpool.data.language.OralEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphIndexItemView;
import com.zalrezo.langpool.ui.language.oral.old.OralCategoryAdapter;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class MaterialSearchOralAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public List<ParagraphBean> paragraph_list;

    /**
     * Static, so it is shared by every instance of this adapter; it is set in paramInit.
     */
    private static int Screen_Width;
    /**
     * Codes returned by getItemViewType and matched in onCreateViewHolder and onBindViewHolder.
     * Their values only need to be distinct.
     */
    private static int ViewType_Head = 0;
    private static int ViewType_Catagory = 1;
    private static int ViewType_Leaf = 2;
    private static int ViewType_Not_Member = 3;
    private static int ViewType_Supplement = 6;
    private static int ViewType_Void = 9;
    private onMyListener listener;

    /**
     * Position of the last tapped leaf row, or -1 when none has been tapped. Each leaf compares
     * its own position with this value.
     */
    private int seq_selected = -1;
    private List<String> unit_list;


    /**
     * activity must already be set, since the screen width is read through it.
     */
    public void paramInit(List<ParagraphBean> bean_list) {
        this.paragraph_list = bean_list;

        Screen_Width = SPViewUtil.getScreenWidth(activity);
    }

    public interface onMyListener {
        void onClickOpenOralSnapshot(String unit_id);
        void onClickNotMember();

        void onClickTitleImageBk();
    }

    /**
     * Declares every child view any row type might use. findViewById returns null for IDs missing
     * from the inflated layout, so each bind method touches only the fields its own layout
     * provides.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        CardView card_view;
        RelativeLayout rl_item;
        TextView tv_text;
        TextView tv_text_bk;
        ImageView iv_image;
        RelativeLayout rl_image;
        ImageView iv_image_bk;
        RelativeLayout rl_gap;
        TextView tv_caption;
        TextView tv_caption_bk;
        TextView tv_seq;
        TextView tv_desc;
        RelativeLayout rl_line;
        RelativeLayout rl_hint;
        TextView tv_hint;
        RelativeLayout rl_join;
        TextView tv_join;
        RelativeLayout rl_desc;
        ParagraphIndexItemView index_item_view;

        public MyViewHolder(View itemView) {
            super(itemView);

            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
            tv_text_bk = (TextView) itemView.findViewById(R.id.tv_text_bk);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            iv_image_bk = (ImageView) itemView.findViewById(R.id.iv_image_bk);
            rl_image = (RelativeLayout) itemView.findViewById(R.id.rl_image);
            rl_gap = (RelativeLayout) itemView.findViewById(R.id.rl_gap);
            tv_caption_bk = (TextView) itemView.findViewById(R.id.tv_caption_bk);
            tv_caption = (TextView) itemView.findViewById(R.id.tv_caption);
            tv_seq = (TextView) itemView.findViewById(R.id.tv_seq);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            rl_line = (RelativeLayout) itemView.findViewById(R.id.rl_line);

            rl_hint = (RelativeLayout) itemView.findViewById(R.id.rl_hint);
            tv_hint = (TextView) itemView.findViewById(R.id.tv_hint);
            rl_join = (RelativeLayout) itemView.findViewById(R.id.rl_join);
            tv_join = (TextView) itemView.findViewById(R.id.tv_join);
            rl_desc = (RelativeLayout) itemView.findViewById(R.id.rl_desc);

            index_item_view = (ParagraphIndexItemView) itemView.findViewById(R.id.index_item_view);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
        }
    }

    @Override
    public int getItemCount() {
        // An empty or null list shows no rows.
        if (paragraph_list == null || paragraph_list.size() == 0) return 0;

        return paragraph_list.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Positions past the end, null beans and unrecognized type strings all map to the empty
        // placeholder type.
        if (paragraph_list == null || position >= paragraph_list.size()) {
            return ViewType_Void;
        }

        ParagraphBean bean = paragraph_list.get(position);
        if (bean == null) return ViewType_Void;

        String type = SPStringUtil.checkNull(bean.getType());
        if (type.equals("page-title")) {
            return ViewType_Head;

        } else if (type.equals("catagory-index")) {

            return ViewType_Catagory;

        } else if (type.equals("unit-index")) {

            return ViewType_Leaf;

        } else if (type.equals("not-member")) {

            return ViewType_Not_Member;

        } else {
            return ViewType_Void;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == ViewType_Head) {
            // Each layout is inflated with the application context and no parent.
            view = View.inflate(MyApplication.getContext(), R.layout.paragraph_page_title_item, null);
            return new MyViewHolder(view);
        } else if (viewType == ViewType_Catagory) {
            view = View.inflate(MyApplication.getContext(), R.layout.paragraph_chapter_index_item, null);
            return new MyViewHolder(view);
        } else if (viewType == ViewType_Leaf) {
            view = View.inflate(MyApplication.getContext(), R.layout.oral_leaf_item, null);
            return new MyViewHolder(view);
        } else if (viewType == ViewType_Not_Member) {
            view = View.inflate(MyApplication.getContext(), R.layout.paragraph_not_member, null);
            return new MyViewHolder(view);
        } else {
            view = View.inflate(MyApplication.getContext(), R.layout.item_void, null);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            MyViewHolder vh = (MyViewHolder) holder;

            // The type is recomputed from the position rather than read from the holder.
            int holder_type = getItemViewType(position);

            if (holder_type == ViewType_Head) {

                bindHeadViewHolder(vh);
                return;

            } else if (holder_type == ViewType_Void) {

                // Placeholder rows have nothing to bind.
                return;

            } else if (holder_type == ViewType_Catagory) {

                bindCatagoryIndexViewHolder(vh, position);

            } else if (holder_type == ViewType_Catagory) {

                bindCatagoryIndexViewHolder(vh, position);

            } else if (holder_type == ViewType_Not_Member) {

                bindNotMemberViewHolder(vh, position);

            } else {

                // The remaining type, leaf, falls through to this branch.
                bindLeafViewHolder(vh, position);

            }

        } catch (Exception e) {
            // A failure while binding one row is logged, so scrolling carries on.
            LogUtil.printError("Error OralIndexAdapter onBindViewHolder::\n\n", e);
        }

    }

    private void bindHeadViewHolder(MyViewHolder vh) {

        // The header text always comes from element 0, so the header must be the first row.
        String headline = SPStringUtil.checkNull(paragraph_list.get(0).getText());
        vh.tv_text.setText(headline);

        // Example: a 1080-pixel screen gives a card 1080*60/100 = 648 wide and 648*55/100 = 356
        // tall, since integer division truncates 356.4.
        int card_width = Screen_Width * 60 / 100;
        int card_height = card_width * 55 / 100;
        SPViewUtil.adjustImageViewSizeByRelativeLayout(vh.iv_image, card_width, card_height);

        String background_url = "cover_6.gw";
        SPViewUtil.loadImageBackgroundByConfig(vh.iv_image, background_url, R.mipmap.image_default);

        vh.rl_image.setVisibility(View.VISIBLE);

        vh.iv_image_bk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }


    /**
     * Flags in the bean's format string: "simple" hides the hint block, and "clip" shows the
     * description underlined. Both flags can be present at once.
     */
    private void bindNotMemberViewHolder(final MyViewHolder vh, final int seq) {
        ParagraphBean bean = paragraph_list.get(seq);
        if (bean == null) bean = new ParagraphBean();

        String format = SPStringUtil.checkNull(bean.getFormat());
        String hint = SPStringUtil.checkNull(bean.getText());
        String unit_id = SPStringUtil.checkNull(bean.getId());

        if (format.contains("simple")) {
            vh.rl_hint.setVisibility(View.GONE);
        } else {
            vh.rl_hint.setVisibility(View.VISIBLE);
            vh.tv_hint.setText(hint);
            vh.tv_join.setText("去围观一下");
        }

        if (format.contains("clip")) {
            String desc = SPStringUtil.checkNull(bean.getDesc());
            vh.rl_desc.setVisibility(View.VISIBLE);
            vh.tv_desc.setText(desc);
            SPViewUtil.underlineTextView(vh.tv_desc, true);
        } else {
            vh.rl_desc.setVisibility(View.GONE);
        }

        vh.rl_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Taps are ignored while no listener is set. Listener exceptions are logged.
                    if (listener != null) listener.onClickNotMember();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    private void bindCatagoryIndexViewHolder(final MyViewHolder vh, final int seq) {

        ParagraphBean bean = paragraph_list.get(seq);
        if (bean == null) bean = new ParagraphBean();

        String id = SPStringUtil.checkNull(bean.getId());
        // The category is looked up by the bean's ID. An empty OutlineBean stands in when no
        // category is found, so the shared image and text helpers always get a bean.
        OutlineBean category_bean = OralEntity.outlineOfCategory(id);
        if (category_bean == null) category_bean = new OutlineBean();

        OralCategoryAdapter.dealImageView(vh.iv_image, category_bean);
        OralCategoryAdapter.dealTextView(vh.tv_caption, vh.tv_desc, category_bean, false, false);

        // The image is sized to 50 percent, computed through the activity.
        SPViewUtil.adjustImageViewSizeWithPercent(vh.iv_image, 50, activity, false);
        vh.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    private void bindLeafViewHolder(final MyViewHolder vh, final int seq) {

        ParagraphBean bean = paragraph_list.get(seq);
        if (bean == null) bean = new ParagraphBean();

        final String idiomUnitID = SPStringUtil.checkNull(bean.getId());

        String seq_string = "" + (seq + 1) + ". ";

        ParagraphIndexItemView index_item_view = vh.index_item_view;
        index_item_view.item_bean = bean;
        // The listener captures this row's position. A tap opens the unit through the adapter
        // listener, records the position as selected, and rebinds all rows.
        index_item_view.setOnMyListener(new ParagraphIndexItemView.onMyListener() {
            public void onClickItem() {
                if (idiomUnitID != null && listener != null) {
                    listener.onClickOpenOralSnapshot(idiomUnitID);
                    seq_selected = seq;
                    notifyDataSetChanged();
                }
            }

            // A row counts as selected only when it is the last leaf that was tapped.
            public boolean onIsSelected() {
                if (seq == seq_selected) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        index_item_view.updateUI();

        // A tap on the surrounding item only updates the selection and redraws; it does not call
        // onClickOpenOralSnapshot.
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    notifyDataSetChanged();

                    if (idiomUnitID != null && listener != null) {
                        seq_selected = seq;
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    LogUtil.printError("Error OralIndexAdapter vh.rl_item.setOnClickListener: " + e);
                }
            }
        });

    }


    /**
     * Stores the callback; without it, leaf taps change nothing and the not-member button does
     * nothing.
     */
    public void setonMyListener(onMyListener listener) {
        this.listener = listener;
    }

}
