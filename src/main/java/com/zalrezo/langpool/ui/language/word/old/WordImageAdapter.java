/*
 * Shows a two-row list: row 0 is a head row with a caption and a web view loading an image search
 * page, and row 1 is an empty placeholder. The owner sets activity and a listener; the listener
 * supplies the caption on each head bind and receives caption taps. Binding the head row also
 * stores that row's web view, so stopWebView can later stop the page from outside the list.
 */
package com.zalrezo.langpool.ui.language.word.old;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.myview.SPVideoTooBar;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.utils.LogUtil;

public class WordImageAdapter extends RecyclerView.Adapter {

    /**
     * View type for position 0; it inflates the head layout and is the only type that
     * onBindViewHolder fills.
     */
    public final static int ViewType_Head = 0;

    /**
     * View type for every other position; its row uses the empty item layout and is left as
     * inflated.
     */
    public final static int ViewType_Void = 10;

    /**
     * May be null; then the caption is set to null and taps on it do nothing.
     */
    private onAdapterListener listener;

    /**
     * Handed to SPWebView.updateUI on each head bind, so it must be set before the list binds.
     */
    public Activity activity;

    /**
     * Web view of the most recently bound head row; null until the first head bind.
     */
    private SPWebView my_web_view;

    public void stopWebView(){
        if (my_web_view == null){
            return;
        }
        my_web_view.onStopWebView();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ViewType_Head) {
            // Inflated with the application context and a null parent, so the item root gets no
            // layout params from the RecyclerView.
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.word_image_head_item, null));
        } else {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // Errors while binding are logged, not rethrown; a failed head bind leaves the row partly
        // filled instead of crashing the list.
        try {

            MyViewHolder myHolder = (MyViewHolder) holder;

            if (getItemViewType(position) == ViewType_Head) {
                bindHeadViewHolder(myHolder);
            }
        } catch (Exception e) {
            LogUtil.printError("Error WordImageAdapter onBindViewHolder: " + e);
        }
    }

    /**
     * onLoadCaption is called on every head bind, and onClickItem on each tap of the caption.
     */
    public interface onAdapterListener {
        String onLoadCaption();
        void onClickItem();
    }

    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * bindHeadViewHolder reads tv_caption and my_web_view, so the head layout must contain both
     * ids; in the empty row every lookup may come back null.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        CardView card_view;
        TextView tv_caption_bk;
        TextView tv_caption;
        TextView tv_meaning;
        TextView tv_voice;
        ImageView iv_image;

        TextView tv_seq;
        ImageView iv_image_logo;

        RelativeLayout rl_head_caption;
        RelativeLayout rl_head_image;
        RelativeLayout rl_member_icon;

        RelativeLayout rl_web;
        RelativeLayout rl_mask;
        RelativeLayout rl_more;
        RelativeLayout rl_example;
        RelativeLayout rl_google_translate;

        TextView tv_video_caption;
        RelativeLayout rl_video_caption;

        SPVideoTooBar video_tool_bar;
        SPWebView my_web_view;

        TextView tv_text_1;
        TextView tv_text_2;

        RelativeLayout rl_card_view;


        public MyViewHolder(View view) {
            super(view);
            card_view = (CardView) view.findViewById(R.id.card_view);
            tv_caption_bk = (TextView) view.findViewById(R.id.tv_caption_bk);
            tv_caption = (TextView) view.findViewById(R.id.tv_caption);
            tv_meaning = (TextView) view.findViewById(R.id.tv_meaning);
            tv_voice = (TextView) view.findViewById(R.id.tv_voice);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
            tv_seq = (TextView) view.findViewById(R.id.tv_seq);
            iv_image_logo = (ImageView) view.findViewById(R.id.iv_image_logo);

            rl_head_caption = (RelativeLayout) view.findViewById(R.id.rl_head_caption);
            rl_head_image = (RelativeLayout) view.findViewById(R.id.rl_head_image);
            rl_member_icon = (RelativeLayout) view.findViewById(R.id.rl_member_icon);

            my_web_view = (SPWebView) view.findViewById(R.id.my_web_view);
            rl_web = (RelativeLayout) view.findViewById(R.id.rl_web);
            rl_mask = (RelativeLayout) view.findViewById(R.id.rl_mask);
            rl_more = (RelativeLayout) view.findViewById(R.id.rl_more);

            video_tool_bar = (SPVideoTooBar) view.findViewById(R.id.video_tool_bar);
            rl_example = (RelativeLayout) view.findViewById(R.id.rl_example);
            rl_google_translate = (RelativeLayout) view.findViewById(R.id.rl_google_translate);
            tv_text_1 = (TextView) view.findViewById(R.id.tv_text_1);
            tv_text_2 = (TextView) view.findViewById(R.id.tv_text_2);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // With getItemCount fixed at 2, position 1 is the only void row.
        if (position == 0) {
            return ViewType_Head;
        } else {
            return ViewType_Void;
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at one head row plus one void row, whatever the caption data.
        return 2;
    }

    /**
     * Sets the caption from the listener, styles it underlined and brown, loads the search page
     * into the row's web view, remembers that view for stopWebView, then wires the caption tap to
     * the listener.
     */
    public void bindHeadViewHolder(MyViewHolder holder) {

        String caption = null;
        if (listener != null){
            caption = listener.onLoadCaption();
        }

        holder.tv_caption.setText(caption);

        // setFlags replaces all paint flags with underline only, which clears anti-aliasing; the
        // next line turns it back on.
        holder.tv_caption.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.tv_caption.getPaint().setAntiAlias(true);  //抗锯齿
        holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));

        String url = "";

        if (SPStringUtil.isEmpty(url)){
            url = "http://image.baidu.com/search/wiseala?tn=wiseala&active=1&ie=utf8&from=index&fmpage=index&pos=top&word=obsess";
        }

        holder.my_web_view.updateUI(activity, url);
        // Only the latest bound head view is kept; binding another holder replaces the reference.
        my_web_view = holder.my_web_view;

        holder.tv_caption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exceptions thrown by the listener are caught and logged so a tap cannot crash
                // the list.
                try {
                    if (listener != null) {
                        listener.onClickItem();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

    }


}
