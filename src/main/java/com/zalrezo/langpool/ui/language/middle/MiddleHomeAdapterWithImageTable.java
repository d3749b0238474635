/*
 * Feeds a RecyclerView with one head row followed by one row per outline item supplied by an
 * onAdapterListener, which also receives the row clicks. The host must call paramInit before rows
 * are bound, because it stores the activity and screen width that the head image table and the
 * voice search rely on, and it resets the registry of web views. Each item row loads a page into
 * its SPWebView, picking the normal or teaching address by the static is_show_teaching_video flag,
 * which the more button flips for every row at once. stopWebView walks the registry so the host
 * can halt every page that has been bound.
 */
package com.zalrezo.langpool.ui.language.middle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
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
import com.zalrezo.langpool.ui.common.myview.SPImageTableView;
import com.zalrezo.langpool.ui.common.myview.SPVideoTooBar;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.ui.ki.old.KiOldHomeActivity;
import com.zalrezo.langpool.ui.language.search.VoiceSearchHomeActivity;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * MiddleHomeAdapterWithImageTable
 */

public class MiddleHomeAdapterWithImageTable extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder and
     * myBindViewHolder.
     */
    private static int ItemType_Head = 0;
    private static int ItemType_Item = 1;
    private static int ItemType_Teaching = 2;

    private static int ItemType_Void = 10;

    /**
     * Static, so it holds the value from the latest paramInit of any instance; it stays 0 until
     * then, and the head image table would then be sized 0 by 0.
     */
    private static int Screen_Width = 0;
    /**
     * Picks the description source in bindItemViewHolder: the bean's comment when true, a fixed
     * text when false.
     */
    private static boolean is_show_detail_desc = true;
    /**
     * Public and static, so every instance shares it and outside code can set it; the more button
     * flips it and handleMediaArea reads it for each row.
     */
    public static boolean is_show_teaching_video = false;


    /**
     * Set only by paramInit; used for sizing, for the head image table and for starting
     * activities, so binding or clicks before paramInit have no activity to use.
     */
    private Activity activity;

    /**
     * Call once the hosting activity exists and before the list binds; calling it again drops
     * every web view registered so far.
     */
    public void paramInit(Activity context) {
        activity = context;
        Screen_Width = SPViewUtil.getScreenWidth(activity);

        //WebView
        if (web_view_map == null) {
            web_view_map = new HashMap();
        }
        else{
            web_view_map.clear();
        }
    }

    // MyAdapterListener
    private onAdapterListener listener;

    @Override
    public int getItemCount() {
        // One row per outline from the listener plus the head at position 0; for example
        // onLoadCount of 5 gives 6 rows. Without a listener only the head is shown.
        if (listener != null) {
            return listener.onLoadCount() + 1; // Head
        }
        return 1;
    }

    // +Head
    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the head; every other position is an item row.
        if (position == 0) {
            return ItemType_Head;
        }
        return ItemType_Item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Head
        if (viewType == ItemType_Head) {
            // Inflating with a null parent means the layout root's own layout_ attributes are not
            // applied to the row.
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.middle_home_head, null));
        }
        //Item
        return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.middle_home_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is logged and swallowed, so a bad row is left partly bound
        // instead of crashing the list.
        try {
            myBindViewHolder(holder, position);
        }catch (Exception e){
            LogUtil.printError("Error MiddleHomeAdapter onBindViewHolder:: ", e);
        }
    }

    public void myBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder vh = (MyViewHolder) holder;
        if (getItemViewType(position) == ItemType_Head) {
            bindHeadViewHolder(vh);
        }
        else {
            // Adapter position 1 becomes data index 0, so position 3 is bound with
            // onLoadOutlineBean(2).
            bindItemViewHolder(vh, position-1); // skip the Head
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Head
    private void bindHeadViewHolder(MyViewHolder vh){
        // The head is rebound each time it scrolls into view, so the click listener below is
        // replaced rather than stacked.
        bindImageTabelViewHolder(vh);
        ///-----------------------------------------------------------------------------------------------------------
        vh.rl_voice_bar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                try {
                    goVoiceSearch();
                }
                catch (Exception e){
                    LogUtil.printError("Error ExpandHomeAdapter vh.iv_image.setOnClickListener: " + e);
                }
            }
        });
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Head image table
    private void bindImageTabelViewHolder(MyViewHolder vh) {
        SPImageTableView image_table_view = vh.image_table_view;

        int width = Screen_Width;
        // Height is derived from the screen width, e.g. a width of 1080 gives 669 here and then
        // 669*75/100 = 501 pixels for the table.
        int height = Screen_Width*62/100;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image_table_view.getLayoutParams();
        params.width = width;
        params.height = height*75/100;
        image_table_view.setLayoutParams(params);
        // The table needs the activity before updateUI, so this assignment must stay ahead of that
        // call.
        image_table_view.parent_activity = activity;
        image_table_view.updateUI();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Item
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position){
        MyViewHolder vh = (MyViewHolder) holder;

        // Final copy of the zero-based data index so the click listeners below can capture it;
        // listeners get this index, not the adapter position.
        final int seq = position;

        String caption = "";
        String desc = "";
        String imageURL = "";
        String weburl = "";
        String teaching_url = "";
        OutlineBean bean = null;
        if (listener != null) {
            bean = listener.onLoadOutlineBean(position);
        }
        if (bean != null) {
            // All strings start empty and are filled only when the listener returns a bean;
            // checkNull is applied to the id, image and web addresses before use.
            caption =  MaterialEntity.analyzeMaterialCaption(SPStringUtil.checkNull(bean.getId()));
            desc = bean.getDesc();
            imageURL = SPStringUtil.checkNull(bean.getImageurl());
            // Teaching
            teaching_url = SPStringUtil.checkNull(bean.getTeaching());
            teaching_url = SPWebView.adjustURLByTencentWithTxp(teaching_url);
            // When the adjusted teaching address comes out empty, the adjustment is run again on
            // an empty string.
            if (SPStringUtil.isEmpty(teaching_url)){
                teaching_url = SPWebView.adjustURLByTencentWithTxp("");
            }

            // Normal
            weburl = SPStringUtil.checkNull(bean.getWeburl());
            weburl = SPWebView.adjustURLByTencentWithTxp(weburl);
        }

        // With a null bean this still runs with the empty defaults, so the web area is sized and
        // given an empty address.
        handleMediaArea(vh, seq, bean, imageURL, weburl, teaching_url);

        ////-----------------------------------------------------------------------------------------------------------
        //Caption
        if (caption == null){
            caption = "";
        }
        vh.tv_caption.setText(caption);
        // setFlags replaces all paint flags with the underline flag alone, and the next line then
        // adds anti-aliasing back.
        vh.tv_caption.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        vh.tv_caption.getPaint().setAntiAlias(true);
        // The value read from getDesc above is replaced in both branches: the bean's comment
        // (empty for a null bean) or a fixed text.
        if (is_show_detail_desc) {
            desc = (bean != null) ? SPStringUtil.checkNull(bean.getComment()) : "";
        }
        else {
            desc = "掌握“吃饱了”的英语表达";
        }

        vh.tv_desc.setText(desc);
        vh.tv_desc.setGravity(Gravity.LEFT);

        // The caption and the web view both report onClickItem, while the mask over the web area
        // reports onClickSwitch instead.
        vh.rl_caption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickItem(seq);
                    }
                }
                catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
        vh.rl_web_mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickSwitch(seq);
                    }
                }
                catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });

        //webView
        vh.my_web_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickItem(seq);
                    }
                }
                catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });

        //more
        vh.rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Flipping the shared static flag and calling notifyDataSetChanged rebinds
                    // every row, so all rows switch between teaching and normal addresses
                    // together.
                    if (is_show_teaching_video) { //Teaching
                        is_show_teaching_video = false;
                    }
                    else { // Normal
                        is_show_teaching_video = true;
                    }
                    notifyDataSetChanged();
                }
                catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Item
    private void handleMediaArea(MyViewHolder vh, int seq, OutlineBean bean, String imageURL, String weburl, String teaching_url){

        // The web area is forced visible and resized on every bind, because a recycled holder may
        // carry state left by an earlier row.
        vh.rl_web.setVisibility(View.VISIBLE);
        SPViewUtil.adjustRelativeLayoutSizeWithPercent(vh.rl_web, 100, 56, this.activity, true);
        vh.my_web_view.settingOfBackgroundColor(0);
        // The shared flag, not anything in the bean, picks which address is loaded.
        if (is_show_teaching_video){
            vh.my_web_view.updateUI(this.activity, teaching_url); //Teaching
        }
        else {
            vh.my_web_view.updateUI(this.activity, weburl); //Normal
        }


        // remember the WebView so it can be stopped later
        if (web_view_map != null) {
            // Keys are the web views themselves and the value is unused, so the map works as a set
            // of the views bound since the last paramInit.
            web_view_map.put(vh.my_web_view, "");
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Item
    private void handleVideoBar(MyViewHolder vh, int seq, String caption, String weburl, String teaching_url) {
        // Shows all toolbar buttons, writes a position label and routes each button to the
        // listener or to the row's web view.
        vh.video_tool_bar.updateUI();
        int count = 0;
        if (listener != null) {
            count = listener.onLoadCount();
        }
        String strSeq = "";
        if (count == 0){
            strSeq = "";
        }
        else {
            // The label counts down from the top, e.g. count 10 gives "10/10" for seq 0 and "1/10"
            // for seq 9.
            strSeq = (count - seq) + "/" + count;
        }
        String web_url = "";
        //Teaching
        boolean isTeachingVideo = false;
        if (listener != null) {
            isTeachingVideo = listener.onIsTeachingVideo(seq);
        }
        // Unlike handleMediaArea, the address here is chosen per row by the listener rather than
        // by the shared flag.
        if (isTeachingVideo){
            web_url = teaching_url;
        }
        else {
            web_url = weburl;
        }


        vh.video_tool_bar.settingOfVisibility(true, true, true, true, true);
        vh.video_tool_bar.settingOfSeqArea(false);
        vh.video_tool_bar.setTextAt5(strSeq);
        final String webURL = web_url;
        vh.video_tool_bar.setMyListener(new SPVideoTooBar.onMyListener(){
            @Override
            public void onClickFirst() {
                if (listener != null) {
                    listener.onClickFirstByVideoBar(seq);
                }
            }

            @Override
            public void onClickSecond() {
                // The second button only stops this row's web view and does not reach the
                // listener.
                if (vh.my_web_view != null){
                    vh.my_web_view.onStopWebView(); //Web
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
                //Web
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
     * Created or cleared in paramInit; filled in handleMediaArea and walked by stopWebView.
     */
    private Map<SPWebView, String> web_view_map;


    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Comment
    public void handleCommentArea(MyViewHolder vh, int seq, OutlineBean bean){
        // Whether the comment bubble shows is decided by onIsTeachingVideo for this row; when
        // shown, bean must not be null.
        boolean is_show_comment = false;
        if (listener != null){
            is_show_comment = listener.onIsTeachingVideo(seq);
        }
        if (is_show_comment){
            vh.rl_comment.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadImageBackground(R.mipmap.comment_upwards_brown, vh.iv_image_bk);
            String comment = bean.getComment() + "【点这里看详细内容】";
            vh.tv_comment.setText(comment);
            vh.tv_comment.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            //Comment
            int width = SPViewUtil.getWidthByShortSide(activity)*85/100;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.tv_comment.getLayoutParams();
            params.width = width;
            vh.tv_comment.setLayoutParams(params);
            vh.rl_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (listener != null) {
                            listener.onClickItem(seq);
                        }
                    }
                    catch (Exception e){
                        LogUtil.printError(e.toString());
                    }
                }
            });
        }
        else {
            //Comment area
            vh.rl_comment.setVisibility(View.GONE);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //  TeachingVideo
    public void bindTeachingViewHolder(RecyclerView.ViewHolder holder, int position){
        MyViewHolder vh = (MyViewHolder) holder;
        OutlineBean bean = null;
        if (listener != null) {
            bean = listener.onLoadOutlineBean(position);
        }
        String shortURL = "";
        if (bean != null) {
            SPStringUtil.checkNull(bean.getId());
            shortURL = "https://v.qq.com/iframe/player.html?vid=t07457kq57l&tiny=0&auto=0";
        }
        ////-----------------------------------------------------------------------------------------------------------
        handleTeachingArea(vh, position, shortURL);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Teaching
    private void handleTeachingArea(MyViewHolder vh, int seq, String weburl) {
        SPStringUtil.isEmpty(weburl);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // stop all WebViews
    public void stopWebView(){
        // Nothing to stop before paramInit has created the map.
        if (web_view_map == null){
            return;
        }
        // The views are only stopped, not removed, so they stay in the map until the next
        // paramInit.
        Iterator iterator = web_view_map.keySet().iterator();
        while (iterator.hasNext()) { // WebView
            SPWebView key = (SPWebView) iterator.next();
            // Null keys are skipped because HashMap allows one null key.
            if (key == null){
                continue;
            }
            key.onStopWebView(); //WebView
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Voice search
    private void goVoiceSearch(){
        Intent intent = new Intent(MyApplication.getContext(), VoiceSearchHomeActivity.class);
        int code = 0;
        // Request code 0, so the result arrives in the activity's onActivityResult with code 0.
        activity.startActivityForResult(intent, code);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Home
    public void openSwitchHome(){
        Intent intent = new Intent(MyApplication.getContext(), KiOldHomeActivity.class);
        int code = 0;
        // Uses the same request code 0 as the voice search, so the activity cannot tell the two
        // results apart by code.
        activity.startActivityForResult(intent, code);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // ViewHolder
    class MyViewHolder extends RecyclerView.ViewHolder {

        // Item
        RelativeLayout rl_card_view;
        CardView card_view;
        RelativeLayout rl_caption;
        TextView tv_caption_bk;
        TextView tv_caption;
        TextView tv_desc;
        RelativeLayout rl_image;
        ImageView iv_image;
        ImageView iv_image_bk;
        RelativeLayout rl_more;
        TextView tv_seq;
        TextView tv_seqout;
        SPVideoTooBar video_tool_bar; //ToolBar
        RelativeLayout rl_web_mask;
        RelativeLayout rl_web;
        SPWebView my_web_view;
        // Item
        // Head
        RelativeLayout rl_head_caption;
        RelativeLayout rl_head_image;
        // Head
        // OutLine切换
        RelativeLayout rl_switch;
        TextView tv_switch;
        // OutLine切换
        RelativeLayout rl_member_icon;
        // Head
        private RelativeLayout rl_voice_bar;
        private ImageView iv_voice;
        SPImageTableView image_table_view;

        // Comment
        RelativeLayout rl_comment;
        TextView tv_comment;

        /**
         * One holder class serves both layouts; findViewById returns null for ids missing from the
         * inflated layout, so head fields are null in item holders and item fields are null in the
         * head holder.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            // Item
            rl_card_view = (RelativeLayout) itemView.findViewById(R.id.rl_card_view);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
            rl_more = (RelativeLayout) itemView.findViewById(R.id.rl_more);
            rl_caption = (RelativeLayout) itemView.findViewById(R.id.rl_caption);
            tv_caption_bk = (TextView) itemView.findViewById(R.id.tv_caption_bk);
            tv_caption = (TextView) itemView.findViewById(R.id.tv_caption);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            rl_image = (RelativeLayout) itemView.findViewById(R.id.rl_image);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            iv_image_bk = (ImageView) itemView.findViewById(R.id.iv_image_bk);
            tv_seq = (TextView) itemView.findViewById(R.id.tv_seq);
            tv_seqout = (TextView) itemView.findViewById(R.id.tv_seqout);
            video_tool_bar = (SPVideoTooBar) itemView.findViewById(R.id.video_tool_bar);


            //Head
            rl_voice_bar = (RelativeLayout) itemView.findViewById(R.id.rl_voice_bar);
            iv_voice = (ImageView) itemView.findViewById(R.id.iv_voice);
            image_table_view = (SPImageTableView) itemView.findViewById(R.id.image_table_view);

            // Comment
            rl_comment = (RelativeLayout) itemView.findViewById(R.id.rl_comment);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);

            //Head
            rl_head_caption = (RelativeLayout) itemView.findViewById(R.id.rl_head_caption);
            rl_head_image = (RelativeLayout) itemView.findViewById(R.id.rl_head_image);
            //Head
            rl_member_icon = (RelativeLayout) itemView.findViewById(R.id.rl_member_icon);

            rl_web_mask = (RelativeLayout) itemView.findViewById(R.id.rl_web_mask);

            rl_web = (RelativeLayout) itemView.findViewById(R.id.rl_web);
            my_web_view = (SPWebView) itemView.findViewById(R.id.my_web_view);
        }
    }
    // ViewHolder

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // MyAdapterListener
    public interface onAdapterListener{
        /**
         * getItemCount, bindItemViewHolder and the click handlers depend on this listener;
         * positions passed in are zero-based data indexes with the head already removed.
         */
        String onLoadHeadImage();
        String onLoadHeadCaption();
        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        int onLoadCount();
        OutlineBean onLoadOutlineBean(int position);

        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        boolean onIsShowComment();
        void onClickItem(int position);
        void onClickSwitch(int position);

        // Video ToolBar
        boolean onIsTeachingVideo(int position);
        void onClickFirstByVideoBar(int position);
        void onClickSecondByVideoBar(int position);
        void onClickMiddleByVideoBar(int position);
        void onClickFourthByVideoBar(int position);
        void onClickAreaByVideoBar(int position);
        void onClickHeadImage();
    }

    public void setOnAdapterListener(onAdapterListener l)
    {
        // Until a listener is set the list shows only the head, and item rows bind with empty text
        // and addresses.
        listener = l;
    }


} // MiddleHomeAdapterWithImageTable
