/*
 * Feeds a RecyclerView with one fixed header row at position 0, followed by one row per entry of
 * paragraph_list, so adapter position p maps to list index p - 1. getItemViewType picks the row
 * kind from each paragraph's type string, and onCreateViewHolder inflates the matching layout into
 * the shared MyViewHolder. myBindViewHolder then dispatches to the head, video-item or image
 * binder. Video rows that lack a web URL are filled in from an outline lookup keyed by object id
 * and source_type. The row whose URL equals video_url_selected is drawn in the highlight colour.
 * The owner sets the public fields, activity and listener, and clicks report back through
 * onAdapterListener.
 */
package com.zalrezo.langpool.ui.common.myview;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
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
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class SPVideoListAdapter extends RecyclerView.Adapter {

    //region Param

    private static int ItemType_Void = 10;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and
     * myBindViewHolder. ItemType_Void (10) is the fallback for unknown types, null entries or
     * lookup errors; it gets an empty layout and no binding.
     */
    private static int ItemType_Head = 0;
    private static int ItemType_Item = 1;
    private static int ItemType_Image = 5;
    private static int ItemType_Plain = 3;

    /**
     * These are static, so every adapter instance shares them, and each paramInit call overwrites
     * them for all instances; they stay 0 until the first call.
     */
    private static int Screen_Width = 0, Screen_Height = 0;

    /**
     * URL of the highlighted row. bindItemViewHolder compares it with each row's weburl, and a row
     * click replaces it.
     */
    public String video_url_selected;

    /**
     * activity must be assigned before this call because both sizes are read from it.
     */
    public void paramInit() {
        Screen_Width = SPViewUtil.getScreenWidth(activity);
        Screen_Height = SPViewUtil.getScreenHeight(activity);
    }

    public Activity activity;

    private onAdapterListener listener;

    /**
     * Callbacks to the owner, set through setOnAdapterListener. A video row click reports the list
     * index and URL, and a click on the teacher image or link reports onClickTeacherLink.
     */
    public interface onAdapterListener {

        void onNotMember();

        void onClickItem(int seq, String weburl);

        ParagraphBean onLoadParagraphBean(int seq);

        int onLoadCount();

        void onClickTeacherLink();

    }

    /**
     * Rows shown after the header. While this is null, getItemCount returns 0, so not even the
     * header appears.
     */
    public List<ParagraphBean> paragraph_list;

    /**
     * Chooses the outline lookup in loadVideoBaseOutline ("section" or "expression"); any other
     * value leaves empty URLs unfilled. It must not be null, because equals is called on it; a
     * null would throw, and onBindViewHolder would log the error and leave the row unbound.
     */
    public String source_type = "";
    /**
     * Controls whether image rows show the teacher link text, and is re-checked when the image or
     * link is clicked.
     */
    public boolean is_contain_teaching_video = false;

    /**
     * One holder type serves all layouts. Ids missing from the inflated layout leave their fields
     * null, so each binder must touch only the views its own layout contains.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_item, rl_caption, rl_image, rl_web, rl_web_mask, rl_more;

        CardView card_view;

        TextView tv_caption, tv_desc, tv_seq, tv_caption_bk, tv_teacher, tv_text;

        ImageView iv_image, iv_stat, iv_image_bk;

        SPWebView my_web_view;

        SPVideoTooBar video_tool_bar;

        public MyViewHolder(View itemView) {

            super(itemView);

            card_view = (CardView) itemView.findViewById(R.id.card_view);

            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            rl_caption = (RelativeLayout) itemView.findViewById(R.id.rl_caption);

            tv_caption_bk = (TextView) itemView.findViewById(R.id.tv_caption_bk);
            tv_caption = (TextView) itemView.findViewById(R.id.tv_caption);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);

            rl_image = (RelativeLayout) itemView.findViewById(R.id.rl_image);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            iv_image_bk = (ImageView) itemView.findViewById(R.id.iv_image_bk);

            tv_seq = (TextView) itemView.findViewById(R.id.tv_seq);

            iv_stat = (ImageView) itemView.findViewById(R.id.iv_stat);

            my_web_view = (SPWebView) itemView.findViewById(R.id.my_web_view);
            rl_web = (RelativeLayout) itemView.findViewById(R.id.rl_web);
            rl_web_mask = (RelativeLayout) itemView.findViewById(R.id.rl_web_mask);
            rl_more = (RelativeLayout) itemView.findViewById(R.id.rl_more);

            tv_teacher = (TextView) itemView.findViewById(R.id.tv_teacher);

            video_tool_bar = (SPVideoTooBar) itemView.findViewById(R.id.video_tool_bar);

        }

    }

    //endregion

    //region Get/Set

    public void setOnAdapterListener(onAdapterListener onAdapterListener) {
        this.listener = onAdapterListener;
    }

    //endregion

    //region Cycle

    @Override
    public int getItemCount() {

        // The extra row is the header. For example, 3 paragraphs give 4 rows: the header at 0 and
        // the paragraphs at 1 to 3.
        if (paragraph_list != null) {
            return paragraph_list.size() + 1;
        } else {
            return 0;
        }

    }

    /**
     * Position 0 is always the header. Otherwise the entry at position - 1 decides the type:
     * "web-item" or "web-video" gives a video row, "image" gives the teacher-link image row, and
     * anything else, a null entry, or an exception such as an out-of-range index falls back to
     * Void.
     */
    @Override
    public int getItemViewType(int position) {

        try {

            if (position == 0) {
                return ItemType_Head;
            }

            if (paragraph_list == null) {
                return ItemType_Void;
            }

            // For example, position 2 reads list index 1.
            ParagraphBean paragraphBean = paragraph_list.get(position - 1);

            if (paragraphBean == null) {
                return ItemType_Void;
            }

            String type = SPStringUtil.checkNull(paragraphBean.getType());

            if (type.equals("web-item") || type.equals("web-video")) {
                return ItemType_Item;
            }

            if (type.equals("image")) {
                return ItemType_Image;
            }

            return ItemType_Void;

        } catch (Exception e) {
            LogUtil.printError(e);
        }

        return ItemType_Void;

    }

    /**
     * Inflation uses a null parent, so the root view's layout_* attributes from the XML are not
     * applied. Any view type not listed here gets item_void.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == ItemType_Head) {
            View view = View.inflate(MyApplication.getContext(), R.layout.paragraph_page_title_item, null);
            return new MyViewHolder(view);
        }

        if (viewType == ItemType_Item) {
            View view = View.inflate(MyApplication.getContext(), R.layout.video_list_item, null);
            return new MyViewHolder(view);
        }

        if (viewType == ItemType_Image) {
            View view = View.inflate(MyApplication.getContext(), R.layout.paragraph_videolist_teacher_link, null);
            return new MyViewHolder(view);
        }

        View view = View.inflate(MyApplication.getContext(), R.layout.item_void, null);

        return new MyViewHolder(view);

    }

    /**
     * Binding errors are caught and logged so one bad row cannot crash the list; views not yet set
     * keep the content of the recycled holder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        try {
            myBindViewHolder(holder, position);
        } catch (Exception e) {
            LogUtil.printError(e);
        }

    }

    /**
     * The view type is computed again from position, and the binders receive the list index
     * (position - 1) rather than the adapter position. Void rows are left unbound.
     */
    public void myBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MyViewHolder viewHolder = (MyViewHolder) holder;

        int viewType = getItemViewType(position);

        if (viewType == ItemType_Head) {
            bindHeadViewHolder(viewHolder);
        } else if (viewType == ItemType_Item) {
            bindItemViewHolder(viewHolder, position - 1);
        } else if (viewType == ItemType_Image) {
            bindImageViewHolder(viewHolder, position - 1);
        }

    }

    /**
     * The header shows fixed title text and hides its image area.
     */
    public void bindHeadViewHolder(RecyclerView.ViewHolder holder) {

        MyViewHolder viewHolder = (MyViewHolder) holder;

        viewHolder.tv_text.setText("解说视频");

        viewHolder.rl_image.setVisibility(View.GONE);

    }

    /**
     * seq is the index into paragraph_list, not the adapter position.
     */
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int seq) {

        MyViewHolder viewHolder = (MyViewHolder) holder;

        //init Value
        String weburl = "", caption = "", by = "", stat = "";
        ParagraphBean paragraphBean;
        if (paragraph_list != null) {
            paragraphBean = paragraph_list.get(seq);
        } else {
            paragraphBean = new ParagraphBean();
        }

        if (paragraphBean != null) {

            //get weburl
            weburl = SPStringUtil.checkNull(paragraphBean.getWeburl());

            //get title
            caption = SPStringUtil.checkNull(paragraphBean.getCaption());

            //get by
            by = SPStringUtil.checkNull(paragraphBean.getBy());

            //get stat
            stat = SPStringUtil.checkNull(paragraphBean.getStat());

            //get object_id
            String object_id = SPStringUtil.checkNull(paragraphBean.getObjectid());

            //check
            if (SPStringUtil.isEmpty(weburl)) {
                //load by objectid and type
                loadVideoBaseOutline(object_id, paragraphBean, source_type);
                //update
                weburl = SPStringUtil.checkNull(paragraphBean.getWeburl());
                // The outline lookup writes into the same bean held in paragraph_list, so later
                // binds of this row find weburl already set and skip the lookup, unless the lookup
                // gave an empty URL.
                caption = SPStringUtil.checkNull(paragraphBean.getCaption());
            }

        }

        // desc becomes "by " plus the name, or stays empty when by is empty.
        String desc = "";
        if (!SPStringUtil.isEmpty(by)) {
            desc += "by " + by;
        }

        // Final copies for the click listener below; this seq_selected is a local value, separate
        // from any field of the same name.
        final String finalWebURL = weburl;
        final int seq_selected = seq;


        //set
        SPViewUtil.loadImageBackgroundWithConfig(viewHolder.iv_image, "", R.mipmap.mine_app);

        viewHolder.tv_caption.setText(caption);

        viewHolder.tv_desc.setText(desc);

        viewHolder.iv_stat.setVisibility(View.GONE);


        // weburl is the receiver, so this comparison works even while video_url_selected is null.
        if (weburl.equals(video_url_selected)) {
            viewHolder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
            viewHolder.tv_desc.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        } else {
            viewHolder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            viewHolder.tv_desc.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteCCC));
        }

        // A click first notifies the owner with the index and URL. It then records this URL as
        // selected and redraws every row, which removes the old highlight and applies the new one.
        viewHolder.rl_item.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                try {

                    if (video_url_selected != null && video_url_selected.equals(finalWebURL)) {

                    }

                    if (listener != null) {
                        listener.onClickItem(seq_selected, finalWebURL);
                    }


                    //update
                    video_url_selected = finalWebURL;
                    // A full rebind also re-runs the outline lookup for any row whose URL is still
                    // empty.
                    notifyDataSetChanged();

                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }

        });

    }

    /**
     * 按类型（section / expression）加载视频大纲，补全段落的weburl和caption
     *
     * @param objectid
     */
    public void loadVideoBaseOutline(String objectid, ParagraphBean paragraph, String type_name) {

        // Returns with no change for an empty object id or a null paragraph.
        if (SPStringUtil.isEmpty(objectid) || paragraph == null) {
            return;
        }

        OutlineBean outlineBean = null;

        // Both lookups use the fixed "chinese-english" key. Any other type_name leaves outlineBean
        // null, and the paragraph is left untouched.
        if (type_name.equals("section")) {
            outlineBean = IntroductionEntity.loadSectionVideoBaseOutline("chinese-english", objectid);
        } else if (type_name.equals("expression")) {
            outlineBean = IntroductionEntity.loadWordVideoBaseOutline("chinese-english", objectid);
        }

        // The paragraph is overwritten only when an outline was found.
        if (outlineBean != null) {

            String weburl = SPStringUtil.checkNull(outlineBean.getWeburl());

            String caption = SPStringUtil.checkNull(outlineBean.getCaption());

            paragraph.setWeburl(weburl);

            paragraph.setCaption(caption);

        }

    }

    /**
     * 初始化图片ViewHolder
     *
     * @param holder
     * @param seq
     */
    public void bindImageViewHolder(RecyclerView.ViewHolder holder, int seq) {

        MyViewHolder viewHolder = (MyViewHolder) holder;

        // The width is 40% of SPViewUtil.getWidthByShortSide(activity), and the height is 55% of
        // that width, using integer math. For example, 1080 gives 432 by 237 (23760 / 100
        // truncates).
        int width = SPViewUtil.getWidthByShortSide(activity) * 40 / 100;
        int height = width * 55 / 100;

        SPViewUtil.adjustImageViewSizeByRelativeLayout(viewHolder.iv_image, width, height);

        SPViewUtil.loadImageBackgroundByConfig(viewHolder.iv_image, "cover_8.gw", R.mipmap.image_default);

        viewHolder.rl_image.setVisibility(View.VISIBLE);

        // The underlined link text appears only when the list contains a teaching video; otherwise
        // it is hidden.
        if (is_contain_teaching_video) {
            viewHolder.tv_text.setVisibility(View.VISIBLE);
            SPViewUtil.underlineTextView(viewHolder.tv_text, true);
            viewHolder.tv_text.setText("解说视频老师介绍");
        } else {
            viewHolder.tv_text.setVisibility(View.GONE);
        }

        // Both this text and the image below open the teacher link. Each listener reads
        // is_contain_teaching_video at click time, so it follows the latest value pushed by the
        // owner.
        viewHolder.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    if (is_contain_teaching_video) {
                        if (listener != null) {
                            listener.onClickTeacherLink();
                        }
                    }

                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        viewHolder.rl_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {

                    if (is_contain_teaching_video) {
                        if (listener != null) {
                            listener.onClickTeacherLink();
                        }
                    }

                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

    }

    //endregion


}
