/*
 * Renders a fixed three-row list for one word: row 0 is a head card with caption, meaning, an
 * embedded web view and a video tool bar, row 1 shows example sentences, voice and description,
 * and row 2 is a blank row. The adapter holds no word data of its own. Each bind asks the
 * onAdapterListener for the current OutlineBean, and most clicks are passed back through that same
 * listener. The public activity field and the listener must be set before rows are bound. The web
 * view of the last bound head row is kept so that stopWebView can halt it from outside.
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
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.myview.SPVideoTooBar;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.utils.LogUtil;

public class WordVideoAdapter extends RecyclerView.Adapter{

    /**
     * Web view of the most recently bound head row. It is set in bindHeadViewHolder and read only
     * by stopWebView, so it stays null until a head row has been bound.
     */
    private SPWebView my_web_view;

    /**
     * One holder type serves all three layouts. findViewById returns null for ids the inflated
     * layout lacks, so each holder is only partly filled and each bind method touches only the
     * views of its own row type.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        CardView card_view;

        TextView tv_caption, tv_meaning, tv_voice, tv_caption_bk;
        RelativeLayout rl_desc;
        TextView tv_desc;
        TextView tv_seq;
        ImageView iv_image, iv_image_logo;
        RelativeLayout rl_mask;
        RelativeLayout rl_head_caption, rl_head_image, rl_card_view, rl_member_icon;
        RelativeLayout rl_more, rl_web;
        SPWebView my_web_view;

        RelativeLayout rl_example, rl_google_translate;
        TextView tv_text_1, tv_text_2;

        SPVideoTooBar video_tool_bar;

        public MyViewHolder(View view) {
            super(view);
            card_view = (CardView) view.findViewById(R.id.card_view);

            tv_caption_bk = (TextView)view.findViewById(R.id.tv_caption_bk);
            tv_caption = (TextView)view.findViewById(R.id.tv_caption);
            tv_meaning = (TextView)view.findViewById(R.id.tv_meaning);
            tv_voice = (TextView)view.findViewById(R.id.tv_voice);
            iv_image = (ImageView)view.findViewById(R.id.iv_image);
            tv_seq = (TextView)view.findViewById(R.id.tv_seq);
            rl_desc = (RelativeLayout)view.findViewById(R.id.rl_desc);
            tv_desc = (TextView)view.findViewById(R.id.tv_desc);
            iv_image_logo = (ImageView)view.findViewById(R.id.iv_image_logo);
            rl_head_caption = (RelativeLayout)view.findViewById(R.id.rl_head_caption);
            rl_head_image = (RelativeLayout)view.findViewById(R.id.rl_head_image);

            rl_member_icon = (RelativeLayout)view.findViewById(R.id.rl_member_icon);
            my_web_view = (SPWebView)view.findViewById(R.id.my_web_view);
            rl_web = (RelativeLayout)view.findViewById(R.id.rl_web);
            rl_mask = (RelativeLayout)view.findViewById(R.id.rl_mask);

            rl_more = (RelativeLayout)view.findViewById(R.id.rl_more);
            video_tool_bar = (SPVideoTooBar)view.findViewById(R.id.video_tool_bar);

            rl_example = (RelativeLayout)view.findViewById(R.id.rl_example);
            rl_google_translate = (RelativeLayout)view.findViewById(R.id.rl_google_translate);
            tv_text_1 = (TextView)view.findViewById(R.id.tv_text_1);
            tv_text_2 = (TextView)view.findViewById(R.id.tv_text_2);
        }
    }

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     * ViewType_Void covers every position other than 0 and 1.
     */
    public static final int ViewType_Head = 0;
    public static final int ViewType_Example = 1;
    public static final int ViewType_Void = 10;

    /**
     * Inflates with the application context and a null root. The layout_* attributes on each
     * layout's root view are therefore not applied during inflation.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;
        if (viewType == ViewType_Head) {
            holder = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.word_video_head_item, null));
        }
        else if (viewType == ViewType_Example) {
            holder = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.word_video_example_item, null));
        }
        else {
            holder = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at three whatever the bean holds: head, example, and the blank
        // row at position 2.
        int count = 3;
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int index = position;
        if (index == 0) {
            return ViewType_Head;
        }
        else if (index == 1) {
            return ViewType_Example;
        }
        return ViewType_Void;
    }

    /**
     * Host activity used for the screen width, web view setup and opening the web activity. It
     * must be assigned before the head row binds.
     */
    public Activity activity;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Any exception thrown while binding, including from listener calls or bean getters, is
        // logged here. The row then keeps whatever was set before the failure. Rows of
        // ViewType_Void bind nothing.
        try {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            int viewType = getItemViewType(position);
            if (viewType == ViewType_Head) {
                bindHeadViewHolder(viewHolder);
            }
            else if (viewType == ViewType_Example) {
                bindExampleViewHolder(viewHolder);
            }
        }
        catch (Exception e) {
            LogUtil.printError("Error WordVideoAdapter onBindViewHolder: " + e);
        }

    }

    public void bindHeadViewHolder(final MyViewHolder holder) {

        // The bean is fetched from the listener on every bind rather than cached, so
        // notifyDataSetChanged picks up changes to it. Without a listener the bean stays null and
        // the later getters throw, which onBindViewHolder catches and logs.
        OutlineBean bean = null;
        if (listener != null) {
            bean = listener.onLoadOutlineBean();
        }

        // The caption is derived from the bean through MaterialEntity, null-guarded, then trimmed
        // for display. The untrimmed value is what handleVideoBar later passes to
        // openWebOneActivity.
        String caption = SPStringUtil.checkNull(MaterialEntity.analyzeMaterialCaptionByDialogue(bean, false));
        holder.tv_caption.setText(caption.trim());
        // Paint.setFlags replaces the whole flag set, so anti-aliasing has to be switched back on
        // right after the underline flag is set; the same pair is repeated for tv_meaning.
        holder.tv_caption.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.tv_caption.getPaint().setAntiAlias(true);
        holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));

        // An empty meaning collapses with GONE so it takes no space. Both branches set visibility,
        // so a rebound holder never keeps a stale state.
        String meaning = SPStringUtil.checkNull(bean.getMeaning());
        if (SPStringUtil.isEmpty(meaning)) {
            holder.tv_meaning.setVisibility(View.GONE);
        }
        else {
            holder.tv_meaning.setVisibility(View.VISIBLE);
            holder.tv_meaning.setText(meaning);
        }

        holder.tv_meaning.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.tv_meaning.getPaint().setAntiAlias(true);

        // The card width is 92% of the screen width in integer arithmetic. A 1080-pixel screen
        // gives 1080 * 92 / 100 = 993 after truncation. The cast assumes the card's parent is a
        // RelativeLayout.
        int screen_width = SPViewUtil.getScreenWidth(activity);
        int ope_x_seven, width;
        ope_x_seven = 92;
        width = screen_width * ope_x_seven / 100;
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams)holder.card_view.getLayoutParams();
        lp1.width = width;
        holder.card_view.setLayoutParams(lp1);

        int ope_x_hundred = 92, ope_y_hundred = 56;
        // The web container is sized from the percentages 92 and 56 by SPViewUtil, measured
        // against the activity.
        SPViewUtil.adjustRelativeLayoutSizeWithPercent(holder.rl_web, ope_x_hundred, ope_y_hundred, activity, false);

        // A null or empty URL is normalized to the empty string before it reaches the web view and
        // the video bar callbacks.
        String webURL = SPStringUtil.checkNull(bean.getWeburl());
        if (SPStringUtil.isEmpty(webURL)) {
            webURL = "";
        }
        holder.my_web_view.updateUI(activity, webURL);
        // Remembers this row's web view so the owning view can stop it on pause or destroy through
        // stopWebView.
        my_web_view = holder.my_web_view;

        // The head row is always reported to the listener as sequence 0.
        int seq = 0;
        handleVideoBar(holder, seq, caption, webURL);

        // Card and caption clicks both go to listener.onClickItem. Failures inside the listener
        // are logged instead of escaping the click handler.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickItem();
                    }
                }
                catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.tv_caption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickItem();
                    }
                }
                catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Configures the head row's tool bar: background setting 0, text slot 5 emptied, seq area
     * setting false, and five visibility flags. The third flag comes from
     * listener.onIsShowMoreDetailIcon and is false without a listener. The callbacks capture seq,
     * caption and webURL as they were at bind time.
     */
    private void handleVideoBar(final MyViewHolder holder, final int seq, final String caption, final String webURL) {
        SPVideoTooBar tooBar = holder.video_tool_bar;
        tooBar.settingOfBackground(0);
        tooBar.updateUI();

        boolean is_show_more = false;
        if (listener != null) {
            is_show_more = listener.onIsShowMoreDetailIcon();
        }
        tooBar.setTextAt5("");
        tooBar.settingOfSeqArea(false);
        tooBar.settingOfVisibility(false, true, is_show_more, true, false);
        tooBar.setMyListener(new SPVideoTooBar.onMyListener() {
            @Override
            public void onClickFirst() {
            }

            @Override
            public void onClickSecond() {
                // The second button stops only this holder's web view. The check is there because
                // the field comes from findViewById and can be null.
                if (holder.my_web_view != null) {
                    holder.my_web_view.onStopWebView();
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
                // The fourth button opens the web activity directly with the captured URL and
                // caption, without going through the listener.
                SPViewUtil.openWebOneActivity(activity, webURL, "", caption);
            }

            @Override
            public void onClickArea() {

                if (listener != null) {
                    listener.onClickAreaByVideoBar(seq);
                }
            }
        });
    }

    /**
     * Fills the example row from the same listener bean as the head row. Each optional block
     * (example sentences, voice, description) is hidden with GONE when its string is empty and
     * shown otherwise.
     */
    public void bindExampleViewHolder(final MyViewHolder holder) {
        OutlineBean bean = null;
        if (listener != null) {
            bean = listener.onLoadOutlineBean();
        }

        String sentences = SPStringUtil.checkNull(bean.getSentences());
        if (SPStringUtil.isEmpty(sentences)) {
            holder.rl_example.setVisibility(View.GONE);
        }
        else {
            holder.rl_example.setVisibility(View.VISIBLE);
            // The sentences string is split on the "#@" separator by SPStringUtil. The first part
            // goes to tv_text_1 and the second to tv_text_2, each trimmed.
            String text_1 = SPStringUtil.analyzeFirstStringPart(sentences, "#@").trim();
            holder.tv_text_1.setText(text_1);
            String text_2 = SPStringUtil.analyzeSecondStringPart(sentences, "#@").trim();
            holder.tv_text_2.setText(text_2);
        }

        String voice = SPStringUtil.checkNull(bean.getVoice());
        if (SPStringUtil.isEmpty(voice)) {
            holder.tv_voice.setVisibility(View.GONE);
        }
        else {
            holder.tv_voice.setVisibility(View.VISIBLE);
            holder.tv_voice.setText(voice);
        }

        String desc = SPStringUtil.checkNull(bean.getDesc());
        if (SPStringUtil.isEmpty(desc)) {
            holder.rl_desc.setVisibility(View.GONE);
        }
        else {
            holder.rl_desc.setVisibility(View.VISIBLE);
            holder.tv_desc.setText(desc);
        }

        // Of the two example texts, only the first gets a click handler. It and the translate area
        // forward to the listener, and any exceptions are logged.
        holder.tv_text_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickExampleText1();
                    }
                }
                catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.rl_google_translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickGoogleTranslate();
                    }
                }
                catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    /**
     * Does nothing until a head row has been bound. After that it stops the web view remembered
     * from the latest head bind.
     */
    public void stopWebView() {
        if (my_web_view == null) {
            return;
        }
        my_web_view.onStopWebView();
    }

    /**
     * The single listener that supplies the bean and receives clicks. setOnAdapterListener
     * replaces it rather than adding another.
     */
    private onAdapterListener listener;

    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * onLoadOutlineBean and onIsShowMoreDetailIcon are queried during binding, and the other
     * methods are called from clicks. The seq arguments from this adapter are always 0.
     */
    public interface onAdapterListener {
        OutlineBean onLoadOutlineBean();
        boolean onIsShowMoreDetailIcon();
        void onClickAreaByVideoBar(int seq);
        void onClickMiddleByVideoBar(int seq);
        void onClickItem();
        void onClickExampleText1();
        void onClickGoogleTranslate();
    }
}
