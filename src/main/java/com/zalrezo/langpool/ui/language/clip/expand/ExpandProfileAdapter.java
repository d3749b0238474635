/*
 * Fills a RecyclerView with one card per entry of a category, asking the listener for the count
 * and for each entry's OutlineBean by position. A card shows an embedded web view when
 * SPWebView.isQQVideoWeb accepts the entry's web URL and an image otherwise, plus an underlined
 * caption coloured by the listener's selection state and a video toolbar with a "position/count"
 * label. Every web view that gets bound is recorded in web_view_map so stopWebView can stop them
 * all later. paramInit must run before binding: it supplies the activity used for sizing and for
 * opening pages, and it creates or clears the map.
 */
package com.zalrezo.langpool.ui.language.clip.expand;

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
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.myview.SPVideoTooBar;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class ExpandProfileAdapter extends RecyclerView.Adapter{
    private onAdapterListener listener;
    private Activity activity;

    /**
     * Serves as a set of bound web views; the stored value is always "".
     */
    private Map<SPWebView, String> web_view_map;

    public interface onAdapterListener
    {
        int onLoadCount();
        OutlineBean onLoadOutlineBean(int seq);
        boolean onIsSelected(String material_id);
        void onClickExpandUnit(int seq);

        void onClickAreaByVideoBar(int seq);
        void onClickSecondByVideoBar(int seq);
        void onClickMiddleByVideoBar(int seq);
        void onClickFourthByVideoBar(int seq);
    }

    class MyViewHolder extends RecyclerView.ViewHolder
    {
        RelativeLayout rl_item;
        TextView tv_caption;
        RelativeLayout rl_card_view;
        CardView card_view;

        RelativeLayout rl_image;
        ImageView iv_image;

        SPWebView my_web_view;
        RelativeLayout rl_web;
        RelativeLayout rl_mask;

        TextView tv_desc;
        RelativeLayout rl_more;

        SPVideoTooBar video_tool_bar;

        public MyViewHolder(View view)
        {
            super(view);

            rl_item = (RelativeLayout)view.findViewById(R.id.rl_item);
            tv_caption = (TextView) view.findViewById(R.id.tv_caption);
            rl_card_view = (RelativeLayout) view.findViewById(R.id.rl_card_view);
            card_view = (CardView) view.findViewById(R.id.card_view);

            rl_image = (RelativeLayout) view.findViewById(R.id.rl_image);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);

            my_web_view = (SPWebView) view.findViewById(R.id.my_web_view);
            rl_web = (RelativeLayout) view.findViewById(R.id.rl_web);
            rl_mask = (RelativeLayout) view.findViewById(R.id.rl_mask);

            rl_more = (RelativeLayout) view.findViewById(R.id.rl_more);
            video_tool_bar = (SPVideoTooBar) view.findViewById(R.id.video_tool_bar);
        }
    }


    public void paramInit(Activity context)
    {
        activity = context;

        // A second call clears the existing map instead of replacing it, forgetting the web views
        // recorded so far.
        if(web_view_map == null)    web_view_map = new HashMap<>();
        else web_view_map.clear();
    }

    @Override
    public int getItemCount() {
        if(listener != null)
            return listener.onLoadCount();
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.expand_profile_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            myBindViewHolder(holder, position);
        }catch (Exception e)
        {
            LogUtil.printError("Error ExpandProfileAdapter onBindViewHolder: " + e);
        }
    }

    public void myBindViewHolder(final RecyclerView.ViewHolder holder, final int seq)
    {
        final MyViewHolder vh = (MyViewHolder)holder;

        // With no listener, bean is null and the card falls back to the image layout, an empty
        // caption and the default picture.
        final OutlineBean bean = listener != null? listener.onLoadOutlineBean(seq) : null;

        SPViewUtil.adjustRelativeLayoutSizeWithPercent(vh.rl_card_view, 92, 56, activity, true);

        String url_web = bean != null ? SPStringUtil.checkNull(bean.getWeburl()) : "";
        // Visibility is set both ways because holders are recycled: setting only one side would
        // leave another entry's web view or image showing.
        if(SPWebView.isQQVideoWeb(url_web)) {
            vh.rl_image.setVisibility(View.GONE);
            vh.rl_web.setVisibility(View.VISIBLE);

            vh.my_web_view.settingOfBackgroundColor(30);
            vh.my_web_view.updateUI(activity, url_web);

            // Recorded so stopWebView can reach this view; nothing is recorded if paramInit has
            // not run.
            if(web_view_map != null)
                web_view_map.put(vh.my_web_view, "");

        }else {
            vh.rl_image.setVisibility(View.VISIBLE);
            vh.rl_web.setVisibility(View.GONE);

            // Without a bean the image falls back to image_default.
            if (bean != null)
                SPViewUtil.loadImageURLByBean(vh.iv_image, bean, R.mipmap.image_default);
            else
                vh.iv_image.setImageResource(R.mipmap.image_default);

            SPViewUtil.adjustImageViewSizeWithPercent(vh.iv_image, 98, activity, true);
        }

        String outline_id = "";
        String outline_caption = "";
        if(bean != null) {
            outline_id = SPStringUtil.checkNull(bean.getId());
            outline_caption = SPStringUtil.checkNull(bean.getCaption());
        }

        vh.tv_caption.setText(outline_caption);
        // setFlags replaces the whole flag set with underline only, so anti-aliasing is switched
        // back on in the next line.
        vh.tv_caption.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        vh.tv_caption.getPaint().setAntiAlias(true);

        boolean isCheck = false;
        if(listener != null)
            isCheck = listener.onIsSelected(outline_id);

        // Entries the listener reports as selected are drawn golden, the rest black.
        if(isCheck)
            vh.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGolden));
        else
            vh.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));

        handleVideoBar(vh, seq, outline_caption, url_web);

        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onClickExpandUnit(seq);
            }
        });

        vh.rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null)
                        listener.onClickExpandUnit(seq);
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    /**
     * Reconfigures the toolbar on every bind because the holder may be recycled from another
     * entry.
     */
    private void handleVideoBar(final MyViewHolder vh, final int seq, final String outline_caption, final String webURL)
    {
        vh.video_tool_bar.settingOfBackground(0);
        vh.video_tool_bar.updateUI();

        int count = 0;
        if(listener != null)
            count = listener.onLoadCount();

        // For seq 0 of 5 entries the label is "1/5"; with a count of 0 it is empty.
        String seq_text = count == 0? "" : "" + (seq + 1) + "/" + count;

        vh.video_tool_bar.setTextInSeqArea(seq_text);
        // Of the five callbacks, only second, middle and fourth act: second stops this row's web
        // view, middle forwards the position to the listener, and fourth opens the web URL titled
        // with the caption.
        vh.video_tool_bar.setMyListener(new SPVideoTooBar.onMyListener(){
            @Override
            public void onClickArea() {
            }

            @Override
            public void onClickSecond() {
                if(vh.my_web_view != null)
                    vh.my_web_view.onStopWebView();
            }

            @Override
            public void onClickMiddle() {
                if(listener != null)
                    listener.onClickMiddleByVideoBar(seq);
            }

            @Override
            public void onClickFirst() {
            }

            @Override
            public void onClickFourth() {
                SPViewUtil.openWebOneActivity(activity, webURL, "", outline_caption);
            }
        });

    }

    public void setOnAdapterListener(onAdapterListener Listener)
    {
        listener = Listener;
    }

    //手动关闭已打开的web
    public void stopWebView()
    {
        // Does nothing before paramInit has created the map; afterwards it stops every recorded
        // web view, skipping a null key.
        if(web_view_map == null)    return;

        for(SPWebView key: web_view_map.keySet()) {
            if(key == null)  continue;
            key.onStopWebView();
        }
    }
}
