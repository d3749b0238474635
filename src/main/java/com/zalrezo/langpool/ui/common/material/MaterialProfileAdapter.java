/*
 * Shows a list of materials as cards. Each card has an underlined caption, an embedded SPWebView
 * and a video toolbar. The adapter holds no list of its own: the item count, the outline at each
 * position, the selection check and every click all go through the onAdapterListener set by the
 * caller. Call paramInit before any binding, because it sets the activity used for sizing and page
 * loading and resets the map of web views. Each bound web view is recorded in that map, so
 * stopWebView can later stop every view recorded since the last paramInit.
 */
package com.zalrezo.langpool.ui.common.material;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.myview.SPVideoTooBar;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MaterialProfileAdapter extends RecyclerView.Adapter {

    private static int Screen_Width = 0;

    /**
     * getItemViewType returns only ItemType_Item, so onCreateViewHolder inflates the item layout
     * for every position.
     */
    private static int ItemType_Head = 0;
    private static int ItemType_Item = 1;
    private static int ItemType_Void = 2;

    private Activity activity;
    /**
     * Used as a set of web views: keys are the views bound since paramInit and the values are
     * always empty strings. Only paramInit clears it, so views stay in it after they scroll off
     * screen.
     */
    private Map<SPWebView, String> web_view_map;

    /**
     * This is the only data source; while it is null, getItemCount reports 0.
     */
    private onAdapterListener listener;

    /**
     * Stores the activity that bindItemViewHolder passes to SPViewUtil and to SPWebView.updateUI.
     * It also creates or empties the web-view map, so views from an earlier data set are no longer
     * stopped by stopWebView.
     */
    public void paramInit(Activity activity) {
        this.activity = activity;
        Screen_Width = SPViewUtil.getScreenWidth(activity);

        if (web_view_map == null) {
            web_view_map = new HashMap<>();
        } else {
            web_view_map.clear();
        }
    }

    public MaterialProfileAdapter() {
    }


    @Override
    public int getItemCount() {
        // Asked again on every call, so the count follows whatever list the listener returns at
        // that moment.
        if (listener != null) {
            return listener.onLoadCount();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return ItemType_Item;
    }

    /**
     * The view is inflated with no parent, so the layout root's own layout_width and layout_height
     * attributes are not turned into layout params here.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == ItemType_Head) {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.material_profile_head, null));
        } else {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.material_proifle_item, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception from binding is logged here instead of propagating out of the RecyclerView
        // layout pass. The holder then keeps whatever state was set before the throw.
        try {
            myBindViewHolder(holder, position);
        } catch (Exception e) {
            LogUtil.printError("Error MaterialProfileAdapter onBindViewHolder:: ", e);
        }
    }

    /**
     * There is no head row offset, so the adapter position is passed straight through as the seq
     * that the listener uses to index its list.
     */
    public void myBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            bindItemViewHolder(holder, position);

    }

    private void bindHeadViewHolder(MyViewHolder holder) {
            bindHeadViewHolderWithAdImage(holder);
    }

    private void bindHeadViewHolderWithCaption(MyViewHolder holder) {
        holder.rl_head_caption.setVisibility(View.VISIBLE);
        holder.rl_head_image.setVisibility(View.GONE);

        String caption = "";
        if (this.listener != null) {
            caption = this.listener.onLoadHeadCaption();
        }

        // TextUtils.isEmpty is true for null as well, so setText always receives a non-null
        // string.
        if (TextUtils.isEmpty(caption)) {
            caption = "";
        }

        holder.tv_caption.setText(caption);

        holder.tv_caption_bk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickHeadImage();
                    }
                } catch (Exception e) {
                    LogUtil.printError("Error ExpandHomeAdapter vh.iv_image.setOnClickListener: " + e);
                }
            }
        });
    }

    /**
     * The default image is set first, so a recycled holder does not keep the previous picture when
     * imageURL is empty or cannot be parsed.
     */
    private void bindHeadViewHolderWithAdImage(MyViewHolder holder) {
        holder.rl_head_caption.setVisibility(View.GONE);
        holder.rl_head_image.setVisibility(View.VISIBLE);

        //set default:
        ImageLoaderUtil.loadImageBackground(R.mipmap.image_default, holder.iv_image);

        String imageURL = "";
        if (this.listener != null) {
            imageURL = this.listener.onLoadHeadImage();
        }

        if (!TextUtils.isEmpty(imageURL)) {
            // The check matches "http:" or "https:" anywhere in the string, not only as a prefix.
            // Any other value must parse as an int resource id: "12" loads resource 12, while
            // "abc" throws, the error is logged, and the default image stays.
            if (imageURL.contains("http:") || imageURL.contains("https:")) {
                SPViewUtil.loadImageBackground(holder.iv_image, imageURL, R.mipmap.image_default);

            } else {
                // not a URL, so treat it as a resource id
                try {
                    int imageID = Integer.parseInt(imageURL);
                    SPViewUtil.loadImageBackground(holder.iv_image, "", imageID);

                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        }

        SPViewUtil.adjustImageViewSizeWithPercent(holder.iv_image, 100, activity, true);

        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickHeadImage();
                    }
                } catch (Exception e) {
                    LogUtil.printError("Error ExpandHomeAdapter vh.iv_image.setOnClickListener: " + e);
                }
            }
        });
    }


    /**
     * Steps in order: fetch the outline for seq, build the caption, colour it by selection, size
     * the card, load the outline's web URL, record the web view, then wire the toolbar and click
     * handlers. seq is final so the anonymous listeners can capture it.
     */
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int seq) {
        final MyViewHolder vh = (MyViewHolder) holder;
        final OutlineBean outline;
        if (listener != null) {
            outline = this.listener.onLoadOutlineBean(
                    seq);
        } else {
            outline = null;
        }

        String caption = MaterialEntity.analyzeMaterialCaptionByDialogue(outline, false);
        caption = SPStringUtil.checkNull(caption);

        vh.tv_caption.setText(caption);
        // setFlags replaces the whole flag set, which also clears anti-aliasing; that is why the
        // next line turns anti-aliasing back on.
        vh.tv_caption.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        vh.tv_caption.getPaint().setAntiAlias(true);//抗锯齿
        boolean isSelected = false;
        // A missing outline is checked as "", and an empty id never counts as selected.
        if (listener != null) {
            isSelected = this.listener.onIsSelected(
                    outline == null ? "" : outline.getId());
        }

        // The colour is set in both branches, so a recycled holder never keeps the colour of the
        // item it showed before.
        if (isSelected) {
            vh.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        } else {
            vh.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
        }

        //modify the width of card
        int screenWidth = SPViewUtil.getScreenWidth(activity);
        // Multiplying before dividing keeps precision: a 1080 px screen gives 1080*92/100 = 993,
        // while dividing first would give 10*92 = 920.
        int actualWidth_rl_card_view = screenWidth*92/100;
        // The cast requires card_view's parent to be a RelativeLayout; any other parent throws
        // ClassCastException, which onBindViewHolder catches.
        RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) vh.card_view.getLayoutParams();
        rllp.width = actualWidth_rl_card_view;
        vh.card_view.setLayoutParams(rllp);

        SPViewUtil.adjustRelativeLayoutSizeWithPercent(vh.rl_web, 92, 56, activity, false);

        final String webURL = SPStringUtil.checkNull(outline.getWeburl());
        vh.my_web_view.updateUI(activity, webURL);
        // Recording the view here is what lets stopWebView reach it later.
        if (web_view_map != null)
            web_view_map.put(vh.my_web_view, "");

        handleVideoBar(vh, seq, caption, webURL);



        // The card and the caption both forward the seq captured when this holder was bound.
        vh.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickItem(seq);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        vh.tv_caption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                    listener.onClickItem(seq);
                }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        // The empty listener makes rl_more clickable, so taps on it are consumed there and do not
        // fire the card's click handler.
        vh.rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * The second toolbar button stops only this holder's web view. The middle button forwards seq
     * to the listener, and the fourth passes webURL and the caption to
     * SPViewUtil.openWebOneActivity. The first button and the area do nothing.
     */
    private void handleVideoBar(final MyViewHolder vh, final int seq, final String caption, final String webURL) {
        int style = 0;

        vh.video_tool_bar.settingOfBackground(style);
        vh.video_tool_bar.updateUI();
        int count = 0;
        if (listener != null) {
            count = listener.onLoadCount();
        }
        // Shows a 1-based position over the total: seq 2 with count 10 gives "3/10". A count of 0
        // leaves the text empty.
        String text_video_bar = count == 0 ? "" : (seq + 1) + "/" + count;

        vh.video_tool_bar.setTextInSeqArea(text_video_bar);

        vh.video_tool_bar.setMyListener(new SPVideoTooBar.onMyListener() {
            @Override
            public void onClickFirst() {
            }

            @Override
            public void onClickSecond() {
                if (vh.my_web_view != null) {
                    vh.my_web_view.onStopWebView();
                }
            }

            @Override
            public void onClickMiddle() {
                if (listener != null) {
                    listener.onClickMiddleByVideoBar(seq);
                }
            }

            @Override
            public void onClickFourth() {
                SPViewUtil.openWebOneActivity(activity, webURL, "", caption);
            }

            @Override
            public void onClickArea() {
            }
        });
    }


    /**
     * HashMap allows a null key, hence the null check before calling onStopWebView.
     */
    public void stopWebView() {
        if (web_view_map == null)
            return;

        Set<SPWebView> webKeys = web_view_map.keySet();
        for (SPWebView webView : webKeys) {
            if (webView == null) {
                continue;
            }
            webView.onStopWebView();
        }
    }

    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * The adapter calls these methods from its binding code and click handlers. onLoadCount is
     * used both for getItemCount and for the toolbar's position text.
     */
    public static interface onAdapterListener {

        String onLoadHeadCaption();
        String onLoadHeadImage();

        int onLoadCount();
        String onLoadSourceType();

        OutlineBean onLoadOutlineBean(int seq);
        boolean onIsShowMemberIcon(int seq);
        boolean onIsSelected(String material_id);

        void onClickItem(int seq);
        void onClickHeadImage();
        void onClickLogoImage();


        void onClickSecondByVideoBar(int seq);
        void onClickMiddleByVideoBar(int seq);
        void onClickFourthByVideoBar(int seq);
        void onClickAreaByVideoBar(int seq);
    }


    /**
     * Every view is looked up whichever layout was inflated. An id that the layout does not define
     * leaves its field null, so a field can only be used with a layout that contains it.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        CardView card_view;
        RelativeLayout rl_card_view;
        TextView tv_seq, tv_caption, tv_caption_bk;
        ImageView iv_image, iv_image_logo;
        RelativeLayout rl_head_caption, rl_head_image;
        RelativeLayout rl_member_icon;

        SPWebView my_web_view;
        RelativeLayout rl_web;
        RelativeLayout rl_mask,rl_more;
        SPVideoTooBar video_tool_bar;

        public MyViewHolder(View itemView) {
            super(itemView);

            card_view = (CardView) itemView.findViewById(R.id.card_view);

            tv_seq = (TextView) itemView.findViewById(R.id.tv_seq);
            tv_caption = (TextView) itemView.findViewById(R.id.tv_caption);
            tv_caption_bk = (TextView) itemView.findViewById(R.id.tv_caption_bk);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            iv_image_logo = (ImageView) itemView.findViewById(R.id.iv_image_logo);

            rl_head_caption = (RelativeLayout) itemView.findViewById(R.id.rl_head_caption);
            rl_head_image = (RelativeLayout) itemView.findViewById(R.id.rl_head_image);
            rl_member_icon = (RelativeLayout) itemView.findViewById(R.id.rl_member_icon);

            my_web_view = (SPWebView) itemView.findViewById(R.id.my_web_view);
            rl_web = (RelativeLayout) itemView.findViewById(R.id.rl_web);
            rl_mask = (RelativeLayout) itemView.findViewById(R.id.rl_mask);
            rl_more = (RelativeLayout) itemView.findViewById(R.id.rl_more);

            video_tool_bar = (SPVideoTooBar) itemView.findViewById(R.id.video_tool_bar);


        }
    }
}
