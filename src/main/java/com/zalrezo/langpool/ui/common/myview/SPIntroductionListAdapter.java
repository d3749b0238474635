/*
 * Feeds a RecyclerView with one card per outline entry, plus one empty trailing row. Each card
 * holds an embedded web player, a caption and a video toolbar. The count, the beans and the
 * orientation are pulled from a single onAdapterListener on every bind, and taps on the web view,
 * caption and toolbar are pushed back to it by sequence number. paramInit must run before binding,
 * because it sets the activity, the screen size used for card height, and the map that lets
 * stopWebView halt every bound player.
 */
package com.zalrezo.langpool.ui.common.myview;

import android.app.Activity;
import android.content.res.Configuration;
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
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class SPIntroductionListAdapter extends RecyclerView.Adapter {

    private Activity activity;
    /**
     * These are static, so the size captured by the most recent paramInit is shared by every
     * adapter instance.
     */
    private static int Screen_Height, Screen_Width;
    private static int ItemType_Head = 0;
    private static int ItemType_Item = 1;
    private static int ItemType_Void = 2;
    private onAdapterListener listener;
    /**
     * Used as a set: only the keys matter, and a recycled holder re-puts the same web view, so
     * each player is stored once.
     */
    Map<SPWebView, String> web_view_map;

    public void paramInit(Activity activity) {
        this.activity = activity;
        Screen_Width = SPViewUtil.getScreenWidth(activity);
        Screen_Height = SPViewUtil.getScreenHeight(activity);
        web_view_map = new HashMap<>();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions at or beyond the listener's count are the trailing empty row. For example,
        // with a count of 3, positions 0 to 2 are items and position 3 is void.
        int count = listener != null ? listener.onLoadCount() : 0;
        if (position >= count) {
            return ItemType_Void;
        } else {
            return ItemType_Item;
        }
    }

    @Override
    public int getItemCount() {
        if (listener == null) return 0;
        int count = listener.onLoadCount();
        // The extra slot is the empty row after the last item; with no listener the list is empty.
        return count + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ItemType_Item) {
            View view = View.inflate(MyApplication.getContext(), R.layout.introduction_list_item, null);
            return new MyViewHolder(view);
        } else {
            View view = View.inflate(MyApplication.getContext(), R.layout.item_void, null);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            myBindViewHolder(holder, position);
        } catch (Exception e) {
            LogUtil.printError("Error SPIntroductionListAdapter onBindViewHolder:: ", e);
        }
    }

    public void myBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder vh = (MyViewHolder) holder;
        int count = listener != null ? listener.onLoadCount() : 0;
        // The void row has nothing to bind, so only item positions are filled.
        if (position < count) {
            bindItemViewHolder(holder, position );
        }

    }

    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int seq ) {
        MyViewHolder vh = ( MyViewHolder ) holder;

        String caption = "", webURL = "";
        // A missing listener or bean leaves the caption and URL empty rather than failing the
        // bind.
        final OutlineBean bean = listener != null ? listener.onLoadOutlineBean(seq) : null;
        if (bean != null) {
            caption = SPStringUtil.checkNull(bean.getCaption());
            webURL = SPStringUtil.checkNull(bean.getWeburl());
        }

        vh.tv_caption.setText(caption);
        vh.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));

        adjustSizeOfWebArea(vh.rl_web);

        vh.my_web_view.settingOfBackgroundColor(0);
        vh.my_web_view.updateUI(activity, webURL);

        // Registering the player here is what lets stopWebView reach it later, even after its row
        // has scrolled away.
        web_view_map.put(vh.my_web_view, "");

        vh.my_web_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) listener.onClickItem(seq);
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        vh.rl_caption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) listener.onClickMiddleByVideoBar(seq);
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        handleVideoBar( vh, seq, caption, webURL );

    }

    private void adjustSizeOfWebArea(RelativeLayout rl_web) {
        if (rl_web == null) return;
        // Cards span the full screen width. In landscape the web area takes the whole screen
        // height; in portrait it is 60 percent of the width, so 1080 px wide gives 648 px high.
        int width = Screen_Width * 100 / 100;
        int orientation_stat = listener != null ? listener.onLoadOrientationStat() : Configuration.ORIENTATION_PORTRAIT;
        int height = orientation_stat == Configuration.ORIENTATION_LANDSCAPE ?
                Screen_Height : width * 60 / 100;
        // The cast expects rl_web's parent to be a RelativeLayout; any exception here is caught
        // and logged by onBindViewHolder.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_web.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        rl_web.setLayoutParams(layoutParams);
    }

    private void handleVideoBar(final MyViewHolder vh, final int seq, final String caption, final String webURL) {
        vh.video_tool_bar.updateUI();

        int count = listener != null ? listener.onLoadCount() : 0;
        // Shown as the one-based position over the total, so seq 1 of 3 reads 2/3; the text is
        // empty when the count is zero.
        String seq_area = count == 0 ? "" : seq + 1 + "/" + count;
        boolean isDetail = listener != null ? listener.onIsShowMoreDetailIcon(seq) : false;
        vh.video_tool_bar.settingOfVisibility(false, true, isDetail, true, false);

        vh.video_tool_bar.setTextAt5(seq_area);
        vh.video_tool_bar.settingOfSeqArea(false);

        vh.video_tool_bar.setMyListener(new SPVideoTooBar.onMyListener() {
            @Override
            public void onClickFirst() {
            }

            @Override
            public void onClickSecond() {
                // The second toolbar button stops playback in this card's own player only.
                if (vh.my_web_view == null) return;
                vh.my_web_view.onStopWebView();
            }

            @Override
            public void onClickMiddle() {
                if (listener != null) listener.onClickMiddleByVideoBar(seq);
            }

            @Override
            public void onClickFourth() {
                // The fourth button opens the card's URL in a separate web screen with the caption
                // passed along, without going through the listener.
                SPViewUtil.openWebOneActivity(activity, webURL, "", caption);
            }

            @Override
            public void onClickArea() {
                if (listener != null) listener.onClickAreaByVideoBar(seq);
            }
        });
    }

    /**
     * Stops every player this adapter has ever bound, including ones whose rows are no longer on
     * screen.
     */
    public void stopWebView() {
        if (web_view_map == null) return;
        for (SPWebView view : web_view_map.keySet()) {
            if (view == null) continue;
            view.onStopWebView();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        CardView card_view;
        TextView tv_caption_bk, tv_caption, tv_seq;
        RelativeLayout rl_web, rl_caption, rl_more;
        ImageView iv_image;
        SPVideoTooBar video_tool_bar;
        SPWebView my_web_view;

        public MyViewHolder(View view) {
            super(view);

            card_view = (CardView) view.findViewById(R.id.card_view);
            rl_caption = (RelativeLayout) view.findViewById(R.id.rl_caption);
            tv_caption_bk = (TextView) view.findViewById(R.id.tv_caption_bk);
            tv_caption = (TextView) view.findViewById(R.id.tv_caption);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
            tv_seq = (TextView) view.findViewById(R.id.tv_seq);
            my_web_view = (SPWebView) view.findViewById(R.id.my_web_view);
            rl_web = (RelativeLayout) view.findViewById(R.id.rl_web);
            rl_more = (RelativeLayout) view.findViewById(R.id.rl_more);
            video_tool_bar = (SPVideoTooBar) view.findViewById(R.id.video_tool_bar);
        }
    }

    public void setOnAdapterListener(onAdapterListener onAdapterListener) {
        this.listener = onAdapterListener;
    }

    /**
     * Implemented by the owning view, which supplies the data and receives the taps; seq is the
     * zero-based item position passed in at bind time.
     */
    public interface onAdapterListener {
        public int onLoadCount();

        public int onLoadOrientationStat();

        public OutlineBean onLoadOutlineBean(int seq);

        public boolean onIsShowMoreDetailIcon(int seq);

        public void onClickAreaByVideoBar(int seq);

        public void onClickFourthByVideoBar(int seq);

        public void onClickMiddleByVideoBar(int seq);

        public void onClickSecondByVideoBar(int seq);


        void onClickItem(int seq);
    }

}
