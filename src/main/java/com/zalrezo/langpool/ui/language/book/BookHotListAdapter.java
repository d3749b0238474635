/*
 * Adapter that lists OutlineBean profiles between a hidden head row and a trailing empty row.
 * Position 0 is the head, positions 1 to size map to profile_list[position - 1], and size + 1 is
 * the empty row. Binding fills in a missing caption and description from the book section index,
 * and a missing image from a default image. It writes these back into the bean, so later binds
 * reuse them. Each row is drawn by a ParagraphIndexItemView, while clicks and selection go through
 * onAdapterListener; paramInit must supply the list before any rows appear.
 */
package com.zalrezo.langpool.ui.language.book;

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
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.IntroductionEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphIndexItemView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class BookHotListAdapter extends RecyclerView.Adapter {
    /**
     * The head, item and empty row types returned by getItemViewType and inflated in
     * onCreateViewHolder.
     */
    private static int ViewType_Head = 0;
    private static int ViewType_Item = 2;
    private static int ViewType_Void = 9;
    /**
     * Static, so it is shared by all instances; paramInit sets it from the activity's screen
     * width.
     */
    private static int Screen_Width;

    private onAdapterListener listener;
    private Activity activity;
    private List<OutlineBean> profile_list;

    public BookHotListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Callbacks to the host; binding calls onClickItem and isSelectedItem.
     */
    public interface onAdapterListener{
        void onLongClickItem(String unit_id, int seq);
        void onClickItem(int seq);
        boolean isSelectedItem(String unit_id, int seq);
        String onLoadCategoryDesc();
        int onLoadOrder(String material_id);
        void onClickOralSentenceIndexSnapshot();
        void onClickBookChapter();
        String onLoadImageID();
        void onClickSwitchModeIcon();
    }

    /**
     * Keeps a reference to the caller's list; rows reflect that list at bind time.
     */
    public void paramInit(List<OutlineBean> profile_list) {
        this.profile_list = profile_list;
        Screen_Width = SPViewUtil.getScreenWidth(activity);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, not even the head; for example, 5 profiles give 7 rows:
        // head at 0, items at 1 to 5, and the empty row at 6.
        if (profile_list == null) return 0;
        // one head row plus one trailing void row
        return profile_list.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ViewType_Head;
        }else if(position == profile_list.size() + 1){
            return ViewType_Void;
        }
        OutlineBean paragraph_bean = profile_list.get(position - 1);
        return ViewType_Item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ViewType_Head) {
            View view = View.inflate(MyApplication.getContext(), R.layout.oral_index_head, null);
            return new MyViewHolder(view);
        } else if (viewType == ViewType_Void) {
            View view = View.inflate(MyApplication.getContext(), R.layout.item_void, null);
            return new MyViewHolder(view);
        }

        View view = View.inflate(MyApplication.getContext(), R.layout.oral_leaf_item_with_left_image, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try{
            MyViewHolder holder_my = (MyViewHolder) holder;
            // The same position rules as getItemViewType; the empty row binds nothing, and any
            // exception is logged so one bad row does not stop the others.
            if (position == 0) {
                bindHeadViewHolder(holder_my);
                return;
            }else if(position == profile_list.size() + 1){
                return;
            }

            // Converts the adapter position to a list index, so position 3 binds profile_list[2].
            int seq = position - 1;

            bindItemViewHolder(holder_my, seq);
        }catch (Exception e){
            LogUtil.printError(e);
        }
    }

    private void bindHeadViewHolder(MyViewHolder holder_my) {
        holder_my.rl_item.setVisibility(View.GONE);
    }

    private void bindItemViewHolder(MyViewHolder holder_my, final int seq){
        OutlineBean idiom_profile = profile_list.get(seq);
        final String idiom_unit_id = SPStringUtil.checkNull(idiom_profile.getId());
        String stat = SPStringUtil.checkNull(idiom_profile.getStat());
        String chinese = SPStringUtil.checkNull(idiom_profile.getCaption());
        String pinyin = SPStringUtil.checkNull(idiom_profile.getDesc());
        // With no caption, the section caption is split at the full-width colon, and its first
        // part is split again at a space. The second piece of that split becomes the caption. The
        // description becomes the first piece, a space, and the text after the colon.
        if(SPStringUtil.isEmpty(chinese)){
            String section = SPStringUtil.checkNull(idiom_profile.getKey());
            section = BookIndexLibrary.sectionIDFromKeyToSection("chinese-english", section);
            String index_str = BookIndexLibrary.captionOfSection(section);
            String first_desc = SPStringUtil.analyzeFirstStringPart(index_str, "：");
            String chapter_index = SPStringUtil.analyzeFirstStringPart(first_desc, " ");
            chinese = SPStringUtil.analyzeSecondStringPartWithNull(first_desc, " ");
            pinyin = chapter_index + " " + SPStringUtil.analyzeSecondStringPartWithNull(index_str, "：");
            // Written back into the bean so later binds of this row skip the index lookup.
            idiom_profile.setCaption(chinese);
            idiom_profile.setDesc(pinyin);
        }

        String imageId = SPStringUtil.checkNull(idiom_profile.getImageid());
        String imageUrl = SPStringUtil.checkNull(idiom_profile.getImageurl());
        // Only when both the image id and the URL are empty is the default oral image URL used.
        // That URL is stored even when no default bean is found, leaving it empty.
        if(SPStringUtil.isEmpty(imageId) && SPStringUtil.isEmpty(imageUrl)){
            OutlineBean image_bean = IntroductionEntity.loadDefaultImage("chinese-english",
                    "oral",
                    "");
            if(image_bean != null){
                imageUrl = SPStringUtil.checkNull(image_bean.getImageurl());
                String target_web_url = SPStringUtil.checkNull(image_bean.getWeburl());
            }
            idiom_profile.setImageurl(imageUrl);
        }else {
            imageUrl = SPStringUtil.checkNull(idiom_profile.getImageurl());
        }

        // The status icon is hidden on every item row.
        holder_my.iv_stat.setVisibility(View.GONE);

        final ParagraphIndexItemView index_item_view = holder_my.index_item_view;
        // A fresh ParagraphBean is built on each bind; its image id is blank, so only the URL is
        // passed to the view.
        ParagraphBean item_bean = new ParagraphBean();
        item_bean.setType("image");
        item_bean.setText(chinese);
        item_bean.setDesc(pinyin);
        item_bean.setStat(stat);
        item_bean.setImageurl(imageUrl);
        item_bean.setImageid("");
        index_item_view.item_bean = item_bean;
        index_item_view.setOnMyListener(new ParagraphIndexItemView.onMyListener() {
            @Override
            public void onClickItem() {
                // After the listener handles the click, the whole list is redrawn so every row
                // asks onIsSelected again.
                if (idiom_unit_id != null && listener != null) {
                    listener.onClickItem(seq);
                    notifyDataSetChanged();
                }
            }

            @Override
            public boolean onIsSelected() {
                if(listener != null){
                    return listener.isSelectedItem(idiom_unit_id, seq);
                }
                return false;
            }
        });
        index_item_view.updateUI();

        holder_my.rl_item.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                try {
                    // A click on the row area redraws once before and once after the listener
                    // call.
                    notifyDataSetChanged();
                    if (idiom_unit_id != null && listener != null) {
                        listener.onClickItem(seq);
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
    }

    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Every layout uses the same holder; ids missing from a layout leave their fields null, so
     * binding touches only rl_item for the head, and rl_item, iv_stat and index_item_view for
     * items.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_item, rl_gap, rl_book_chapter, rl_image;
        RelativeLayout rl_all_sentence, rl_line, rl_tool_area;
        TextView tv_text, tv_text_bk, tv_caption_bk, tv_caption, tv_desc, tv_seq;
        ImageView iv_image, iv_stat, iv_switch_mode;
        ParagraphIndexItemView index_item_view;
        CardView card_view;

        public MyViewHolder(View view) {
            super(view);

            rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);

            tv_text = (TextView) view.findViewById(R.id.tv_text);
            tv_text_bk = (TextView) view.findViewById(R.id.tv_text_bk);
            rl_image = (RelativeLayout) view.findViewById(R.id.rl_image);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
            iv_stat = (ImageView) view.findViewById(R.id.iv_stat);
            rl_gap = (RelativeLayout) view.findViewById(R.id.rl_gap);

            tv_caption_bk = (TextView) view.findViewById(R.id.tv_caption_bk);
            tv_caption = (TextView) view.findViewById(R.id.tv_caption);

            tv_seq = (TextView) view.findViewById(R.id.tv_seq);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);

            rl_book_chapter = (RelativeLayout) view.findViewById(R.id.rl_book_chapter);
            rl_all_sentence = (RelativeLayout) view.findViewById(R.id.rl_all_sentence);
            rl_tool_area = (RelativeLayout) view.findViewById(R.id.rl_middle_tool_area);
            iv_switch_mode = (ImageView) view.findViewById(R.id.iv_3_by_middle_tool);

            rl_line = (RelativeLayout) view.findViewById(R.id.rl_line);

            index_item_view = (ParagraphIndexItemView) view.findViewById(R.id.index_item_view);


            card_view = (CardView) view.findViewById(R.id.card_view);


        }
    }

}
