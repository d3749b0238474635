/*
 * Feeds a RecyclerView with a book's table of contents: a header row at position 0, one row per
 * IndexBean after it, and an empty footer row at the end. getItemViewType picks each row's layout
 * from whether the entry has children. onCreateViewHolder inflates that layout into the one
 * MyViewHolder class, and onBindViewHolder routes the row to the head, group or leaf binder. Leaf
 * rows read each section's mark state from SectionCardView, and a tap on the icon cycles it
 * through clickSectionMarkedIcon and then redraws every row. The host Activity supplies the
 * entries through paramInit and supplies selection state, chapter images and click handling
 * through onAdapterListener; clicks are forwarded only once that listener is set.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.IndexBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.IntroductionEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 书目的适配器RecyclerView
 * 1.简洁
 * 2.简洁第2层文字化视频（又称第2层文字化）
 */
public class BookIndexListAdapter extends RecyclerView.Adapter {
    private Activity activity;
    /**
     * Static, so it is shared by every instance of this adapter rather than held per list.
     */
    private static boolean is_simple_style = true;
    public boolean is_2layer = false; //第2层文章
    public boolean is_has_video = false; //第2层文章is_simple_style有视频
    /**
     * Row types returned by getItemViewType and matched in onCreateViewHolder; any type other than
     * head, group or leaf is inflated as the empty item_void row.
     */
    private static int ItemType_Head = 0;
    private static int ItemType_Group = 1;
    private static int ItemType_Leaf  = 2;
    private static int ItemType_Supplement = 3;
    private static int ItemType_Void  = 4;
    /**
     * Entries shown between the header and the footer; adapter position p maps to list index p -
     * 1.
     */
    private List<IndexBean> list;
    private String chapter_id;
    private onAdapterListener listener;
    private int Screen_Width;
    private List<String> image_list_all;
    /**
     * Maps a list index, written as a string, to the image picked for it, so a row keeps the same
     * image across rebinds.
     */
    private Map<String, String> image_map;
    public Map<String, String> section_map;
    /**
     * Single web view kept across binds by bindWebVideoMaskViewHolder and released again by
     * stopWebView.
     */
    private SPWebView my_web_view;
    private SPListenerHolder.onViewListener viewListener;

    /**
     * The screen width is measured once here and kept in Screen_Width.
     */
    public BookIndexListAdapter(Activity activity){
        this.activity = activity;
        Screen_Width = SPViewUtil.getScreenWidth(activity);
    }

    /**
     * Stores the caller's list reference as it is; after changing that list the caller has to call
     * a notify method for the rows to update.
     */
    public void paramInit(List<IndexBean> list){
        this.list = list;
    }
    @Override
    public int getItemCount() {
        // With no list there are no rows at all, not even the header; otherwise two extra rows
        // wrap the entries. Example: 5 entries give 7 rows, with the header at 0, entries at 1 to
        // 5 and the footer at 6.
        if (list == null) return 0;
        return list.size()+2;
    }

    @Override
    public int getItemViewType(int position) {
        // Starts as void, so the footer position past list.size() and any null entry fall through
        // to the empty row.
        int ret = ItemType_Void;
        if (position == 0) ret = ItemType_Head;
        else if (list != null && position < list.size()+1) {
            // An entry with a children list, even an empty one, is a group header; an entry whose
            // children is null is a leaf.
            IndexBean item = list.get(position-1);
            if (item == null) ret = ItemType_Void;
            else if (item.children != null) ret = ItemType_Group;
            else if (item.children == null) ret = ItemType_Leaf;
            else {
                ret = ItemType_Void;
            }
        }
        return ret;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        // Every type gets a MyViewHolder; inflating with a null parent means the root layout
        // params of each layout are not applied inside the RecyclerView.
        if (itemType == ItemType_Head) {
            return new BookIndexListAdapter.MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_book_index_head, null));
        } else if (itemType == ItemType_Group){
            return new BookIndexListAdapter.MyViewHolder(View.inflate(MyApplication.getContext(),
                    R.layout.book_index_group_item, null));
        }else if (itemType == ItemType_Leaf){
            return new BookIndexListAdapter.MyViewHolder(View.inflate(MyApplication.getContext(),
                    R.layout.paragraph_section_index_leaf_plain_item, null));
        } else {
            return new BookIndexListAdapter.MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is logged and swallowed, so one bad entry leaves its row
        // unbound instead of stopping the list.
        try {
            myBindViewHolder(holder, position);
        } catch (Exception e){
            LogUtil.printError(e);
        }
    }

    private void bindWebVideoMaskViewHolder(BookIndexListAdapter.MyViewHolder holder, int position) {
        // The video box is 70dp high with a 100:56 width ratio; for example a height of 140 px
        // gives a width of 140 * 100 / 56 = 250 px.
        int height = (int) MyUtil.getResuolt().getDimension(R.dimen.dp70);
        int width = height * 100 /56;
        SPViewUtil.adjustRelativeLayoutSize(holder.rl_web, width, height, true);
        String url = "https://v.qq.com/txp/iframe/player.html?vid=q3156a4met6";
        url = SPStringUtil.checkNull(url);
        // When the URL carries a ']]' marker, it is passed through analyzeFirstStringPart with
        // that marker and trimmed before loading.
        if (url.contains("]]")) {
            url = SPStringUtil.analyzeFirstStringPart(url, "]]");
            url = url.trim();
        }
        // Only the first bind loads the URL; later binds point the holder at the cached web view
        // instead of reloading, until stopWebView clears the cache.
        if (my_web_view != null){
            holder.my_web_view = my_web_view;
        } else {
            holder.my_web_view.updateUI(activity, url);
            my_web_view = holder.my_web_view;
        }
        holder.rl_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Taps on the description area go to the host; nothing happens when no
                    // listener is set.
                    if (listener != null) listener.onClickWebVideoMask();

                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });

    }

    /* 前提：list有值 */
    public void myBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BookIndexListAdapter.MyViewHolder MyHolder = (BookIndexListAdapter.MyViewHolder) holder;
        // Header and footer are handled first, so only positions 1 to list.size() reach the entry
        // lookup.
        if (position == 0) {
            bindHeadViewHolder(MyHolder, 0);
            return;
        } else if (position >= list.size()+1) {
            return;
        }

        // Adapter positions are shifted by the header row, and the binders below receive the list
        // index, not the adapter position.
        int index = position - 1;
        IndexBean item = list.get(index);
        if (item.children != null) {
            bindGroupViewHolder(MyHolder, index);
        } else if (item.children == null) {
            bindLeafViewHolder(MyHolder, index);
        }
    }

    private void bindHeadViewHolder(BookIndexListAdapter.MyViewHolder holder, int position) {
        // The header row shows no chapter image, because its image area is hidden on every bind.
        holder.rl_image.setVisibility(View.GONE);
    }

    private void configImageViewByChapter(ImageView iv_image) {
        if (iv_image == null) return;
        String image_id = "";
        // Without a listener the id stays empty and the default image is used.
        if (listener != null) {
            image_id = listener.getChapterImageID();
        }

        if (SPStringUtil.isEmpty(image_id)){
            ImageLoaderUtil.loadImageBackground(R.mipmap.image_default, iv_image);
        } else {
            ImageLoaderUtil.loadImageBackground(SPDataBase.configImageFilePathAndName(image_id), iv_image);
        }
    }

    private void configImageViewByRandom(ImageView iv_image, IndexBean bean) {
        if (iv_image == null || bean == null) return;
        String imageurl = bean.getImageurl();
        String weburl = bean.getWeburl();
        // A bean with no image takes the default outline image and keeps it, together with its web
        // URL, so later binds skip this lookup.
        if (SPStringUtil.isEmpty(imageurl)){
            OutlineBean item = IntroductionEntity.loadDefaultImage("chinese-english", "oral", "");
            if (item != null){
                imageurl = SPStringUtil.checkNull(item.getImageurl());
                weburl = SPStringUtil.checkNull(item.getWeburl());
                bean.setImageurl(imageurl);
                bean.setWeburl(weburl);
            }
        }
        SPViewUtil.loadImageSrc(iv_image, imageurl, null);
        iv_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    //配置目录之分组文字
    private void bindGroupViewHolder(BookIndexListAdapter.MyViewHolder holder, final int position) {
        if (this.list == null) return;
        IndexBean bean = this.list.get(position);
        if (bean == null) return;

        // Group captions drop the words 专题 and 分组 wherever they occur; for example '专题阅读分组'
        // becomes '阅读'.
        String caption = SPStringUtil.checkNull(bean.getCaption()).replace("专题", "").replace("分组", "");

        //配置文字描述
        holder.tv_text.setText(caption);
    }

    private void commonImageByRandom(ImageView iv_image, IndexBean bean, int position) {
        if (iv_image == null || bean == null) return;
        String imageurl = bean.getImageurl();
        // An entry without its own image gets one from anaylzeGroupImage and keeps it, and its web
        // URL is set to empty.
        if (SPStringUtil.isEmpty(imageurl)){
            imageurl = anaylzeGroupImage(position);
            bean.setImageurl(imageurl);
            bean.setWeburl("");
        }
        SPViewUtil.loadImageSrc(iv_image, imageurl, null);
        iv_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    private String anaylzeGroupImage(int position) {
        int seq = 0;
        // Both holders are created lazily on the first call.
        if (image_list_all == null) image_list_all = new ArrayList<>();
        if (image_map == null) image_map = new HashMap<>();

        // The pick is cached per index, so rebinding the same row shows the same image; only a
        // cache miss draws a new one.
        String imageurl = image_map.get(position + "");
        if (SPStringUtil.isEmpty(imageurl)){
            Random random = new Random();
            // nextInt(31) yields an index from 0 to 30 into image_list_all.
            seq = random.nextInt(31);
            imageurl = image_list_all.get(seq);
            image_map.put(position+"", imageurl);
        }
        return imageurl;
    }

    private void bindLeafViewHolder(final BookIndexListAdapter.MyViewHolder holder, final int position) {
        final IndexBean bean = list.get(position);
        final String section_id = SPStringUtil.checkNull(bean.getID());
        boolean selected = false;
        // Selection is asked of the host on every bind; with no listener no row is selected.
        if (listener != null) selected = listener.isSelectedItem(section_id, position);
        String caption = "";
        String desc = "";
        String seq = "";

        // The caption splits into up to three parts: title, description and sequence number; parts
        // that are missing stay empty strings.
        String[] arr = SPLanguageUtil.analyzeBookIndexCaptionByUIMode(bean.caption);
        if (arr != null && arr.length >0) caption = arr[0];
        if (arr != null && arr.length >1) desc = arr[1];
        if (arr != null && arr.length >2) seq = arr[2];
        // A full-width colon is appended even when the title part is empty.
        caption = caption + "：";
        String xe = "";
        int xeInt = 0;
        // For ids longer than 4 characters, characters 2 and 3 are parsed as a number; for example
        // 'ab0512' gives '05', then 5, and 5 % 2 = 1.
        if (section_id.length() > 4) xe = section_id.substring(2, 4);
        xeInt = SPStringUtil.toInteger(xe);
        int xeTmp = xeInt % 2;

        if (selected) {
            holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorRedDark));
        } else {
            holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
        }
        holder.tv_caption.setText(caption);
        holder.tv_seq.setText(seq);
        holder.tv_desc.setText(desc);

        // The mark-state key combines the subject loaded from settings with the section id.
        String key = BookIndexLibrary.keyFromSectionID(SettingEntity.loadSubject(), section_id);
        final String  sectionKeyFinal = key;
        boolean is_done = SectionCardView.isDone("section", key);
        boolean is_focus = SectionCardView.isFocus("section", key);
        boolean is_part = SectionCardView.isPart("section", key);
        boolean is_known = SectionCardView.isKnown("section", key);
        // Icon precedence is focus, then part, then known, then done; a key with none of these
        // marks shows the unread icon.
        if (is_focus) {
            SPViewUtil.loadImageBackgroundWithConfig(holder.iv_done, "", R.mipmap.round_pink);
        } else if (is_part) {
            SPViewUtil.loadImageBackgroundWithConfig(holder.iv_done, "", R.mipmap.round_orange_light);
        } else if (is_known) {
            SPViewUtil.loadImageBackgroundWithConfig(holder.iv_done, "", R.mipmap.round_green);
        } else if (is_done) {
            SPViewUtil.loadImageBackgroundWithConfig(holder.iv_done, "", R.mipmap.round_gray_10);
        } else {
            SPViewUtil.loadImageBackgroundWithConfig(holder.iv_done, "", R.mipmap.icon_unread);
        }
        holder.iv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // 切换标记
                    clickSectionMarkedIcon(holder.iv_done , sectionKeyFinal);
                    // Rebinds all rows so this icon is redrawn from the mark state just written.
                    notifyDataSetChanged();
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // All rows are rebound before the host is told of the click, and the host
                    // receives the list index rather than the adapter position.
                    notifyDataSetChanged();
                    if (listener != null) listener.onClickItem(bean.id, position);

                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });

    }

    // 切换标记
    public void clickSectionMarkedIcon(ImageView iv, String key) {
        // States are tested in the order done, known, part, focus, and each tap moves one step:
        // done to simple, known to part, part to focus, focus to done. This order differs from the
        // display order in bindLeafViewHolder, so a key carrying several marks shows one colour
        // but advances from another. A key with no mark only gets a toast saying the topic has not
        // been opened yet.
        boolean is_done = SectionCardView.isDone("section", key);
        boolean is_focus = SectionCardView.isFocus("section", key);
        boolean is_part = SectionCardView.isPart("section", key);
        boolean is_known = SectionCardView.isKnown("section", key);

        if (is_done) {
            SectionCardView.markSimple("section", key);
        } else if (is_known) {
            SectionCardView.markPart("section", key);
        } else if (is_part) {
            SectionCardView.markFocus("section", key);
        } else if (is_focus) {
            SectionCardView.markDone("section", key);
        } else {
            ToastUtil.show("此专题还没打开看过");
        }
    }

    public void stopWebView() {
        // Does nothing if no video web view was loaded; after stopping, the cached reference is
        // dropped so the next video bind loads the URL again.
        if (my_web_view == null) return;
        my_web_view.onStopWebView();
        my_web_view = null;
    }

    /**
     * One holder class serves every layout; findViewById returns null for ids a layout lacks, so
     * each binder touches only the views its own layout has.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_item;
        LinearLayout ll_child_item;
        TextView tv_caption;
        TextView tv_desc;
        TextView tv_text;
        TextView tv_caption_bk;
        RelativeLayout rl_gap;
        TextView tv_seq;
        RelativeLayout rl_image;
        ImageView iv_image;
        RelativeLayout rl_icon;
        ImageView iv_icon;
        RelativeLayout rl_action;
        ImageView iv_action;
        RelativeLayout rl_button;
        ImageView iv_done;
        ImageView iv_focus;
        RelativeLayout rl_middle_tool_area;
        ImageView iv_switch_mode;
        RelativeLayout rl_desc;
        SPWebView my_web_view;
        RelativeLayout rl_web;

        public MyViewHolder(View view) {
            super(view);
            rl_item = view.findViewById(R.id.rl_item);
            ll_child_item = view.findViewById(R.id.ll_child_item);
            tv_caption = view.findViewById(R.id.tv_caption);
            tv_desc = view.findViewById(R.id.tv_desc);
            tv_text = view.findViewById(R.id.tv_text);
            tv_caption_bk = view.findViewById(R.id.tv_caption_bk);
            rl_gap = view.findViewById(R.id.rl_gap);
            tv_seq = view.findViewById(R.id.tv_seq);
            rl_image = view.findViewById(R.id.rl_image);
            iv_image = view.findViewById(R.id.iv_image);
            rl_icon = view.findViewById(R.id.rl_icon);
            iv_icon = view.findViewById(R.id.iv_icon);
            rl_action = view.findViewById(R.id.rl_action);
            iv_action = view.findViewById(R.id.iv_action);
            rl_button = view.findViewById(R.id.rl_button);
            iv_done = view.findViewById(R.id.iv_done); //icon
            iv_focus = view.findViewById(R.id.iv_focus);
            rl_middle_tool_area = view.findViewById(R.id.rl_middle_tool_area);
            // This field reads the view whose id is iv_3_by_middle_tool.
            iv_switch_mode = view.findViewById(R.id.iv_3_by_middle_tool);
            rl_desc = view.findViewById(R.id.rl_desc);
            my_web_view = view.findViewById(R.id.my_web_view);
            rl_web = view.findViewById(R.id.rl_web);
        }
    }

    /**
     * Kept apart from the adapter listener that setOnAdapterListener stores.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener){
        this.viewListener = viewListener;
    }

    /**
     * Callbacks the host implements: leaf binding asks isSelectedItem and getChapterImageID, and
     * clicks are reported through onClickItem and onClickWebVideoMask.
     */
    public interface onAdapterListener {
        /* 得到父章节图形标识 */
        int getChapterImageRes(String chapter_id);

    /**
     * Called for each leaf bind with the section id and its list index; true paints the caption
     * dark red.
     */
    boolean isSelectedItem(String section_id, int position);

    /**
     * position is the index into the adapter's list, one less than the adapter position.
     */
    void onClickItem(String section_id, int position);

    void onLongClickItem(String section_id, int position);

    void onClickWebVideoMask();
    /**
     * An empty result makes configImageViewByChapter fall back to the default image.
     */
    String getChapterImageID();

    void onClickSwitchModeIcon();

    boolean onIsTextMode();
}

    /**
     * With no listener set, clicks still rebind the rows but nothing is reported.
     */
    public void setOnAdapterListener(onAdapterListener listener){
        this.listener = listener;
    }

}
