/*
 * Feeds a RecyclerView whose first row is a summary card for all oral topics and whose later rows
 * are one card per topic, each with an embedded web view and a video tool bar. Every count, topic
 * bean and fallback caption comes from the host through onAdapterListener, and taps on cards or
 * tool bar buttons go back to it. Each bound card's web view is recorded in web_view_map so that
 * stopWebView can halt all of them at once. paramInit has to run before binding, because without
 * the map nothing is recorded.
 */
package com.zalrezo.langpool.ui.language.oral.old;

import android.app.Activity;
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
import com.zalrezo.langpool.data.language.OralEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.myview.SPVideoTooBar;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OralHomeAdapter extends RecyclerView.Adapter{
    /**
     * Set by the host before items are bound, because binding passes it to the card sizing helper,
     * to each web view's updateUI and to the web page launcher.
     */
    public Activity activity;
    /**
     * Position 0 always gets ViewType_Head and every later position gets ViewType_Introduction.
     */
    public final static int ViewType_Head = 0;
    public final static int ViewType_Introduction = 1;
    public final static int ViewType_Void = 2;

    /**
     * Host callbacks that provide all data and receive all clicks. The adapter asks for counts,
     * topic beans and fallback captions here instead of holding a list itself.
     */
    public interface onAdapterListener{

        void onClickIdiomUnit(int position);
        void onchangeAnotherGroup();
        void onClickAll();
        void onClickIntroduction(OutlineBean bean);
        void onClickMiddleByVideoBar(OutlineBean bean);
        void onClickSecondByVideoBar(OutlineBean bean);
        void onClickAreaByVideoBar(OutlineBean bean);
        void onClickFourthByVideoBar(OutlineBean bean);
        String loadCaptionOfOralUnit(String key);

        String loadImageOfIdiomUnit(String key);
        List<OutlineBean> loadIdiomUnitGroup();
        List<OutlineBean> onLoadProfileList();
        int onLoadCount();
        int onLoadTotalUnitCount();
        OutlineBean onLoadOutlineBeanOfIntroduction(int position);
        void scrollToPosition(int position);
    }

    /**
     * When this is null, counts read as zero, beans as null, and clicks do nothing.
     */
    private onAdapterListener listener;

    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Used as a set of web views, with every value an empty string. Recycled holders put the same
     * view again, which replaces the entry instead of adding a new one.
     */
    private Map<SPWebView, String> web_view_map;

    public OralHomeAdapter() {

    }

    private static int Screen_Width;
    /**
     * Creates the web view map on the first call and empties it on later calls, so views recorded
     * before a repeat call are no longer reached by stopWebView.
     */
    public void paramInit(){
        if(web_view_map == null){
            web_view_map = new HashMap<>();
        }
        else {
            web_view_map.clear();
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type = ViewType_Void;
        // Only the first row is the header, so topic beans are indexed from position 1.
        if(position == 0){
            type = ViewType_Head;
        }
        else {
            type = ViewType_Introduction;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // +1 for the header item
        if(listener != null) {
            // Example: if onLoadCount returns 5, there are 6 rows, the header plus positions 1 to
            // 5, which map to beans 0 to 4.
            return listener.onLoadCount()  + 1;
        }
        // With no listener only the header row exists.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view;
        // Header and topic rows inflate the same layout and differ only in how they are bound.
        // Inflating with a null parent means the root's XML layout params are not applied.
        if(type == ViewType_Head){ // 头部那一个总的目录
            view = View.inflate(MyApplication.getContext(), R.layout.introduction_item, null);
            MyViewHolder vh = new MyViewHolder(view);
            return vh;
        }
        if(type == ViewType_Introduction) { // 副目录
            view = View.inflate(MyApplication.getContext(), R.layout.introduction_item, null);
            MyViewHolder vh = new MyViewHolder(view);
            return vh;
        }

        // 作用类似于占位view
        view = View.inflate(MyApplication.getContext(), R.layout.item_void, null);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Any exception while binding is logged and swallowed, so one bad item leaves its row
        // half-filled instead of crashing the list.
        try {
            MyViewHolder vh = (MyViewHolder) holder;
            int type = getItemViewType(position);
            if(type == ViewType_Head) {
                bindHeadViewHolder(vh,position);
            }
            else {
                bindIntroductionViewHolder(vh,position);
            }
        }
        catch (Exception e) {
            LogUtil.printError("Error OralHomeAdapter onBindViewHolder: " + e);
        }
    }

    /**
     * Fills the summary card with the total topic count from the host. It loads an empty URL into
     * the web view and gives the tool bar a null bean and position -1.
     */
    private void bindHeadViewHolder(final MyViewHolder vh, int position) {

        // 刷新名称 总文章数量
        int count = 0;
        if (listener != null) {
            count = listener.onLoadTotalUnitCount();
        }

        // 设置主题
        vh.tv_caption.setText("全部口语专题");

        // 设置内容
        vh.tv_text.setText("当前共" + count + "个口语专题，我们将不定期更新，敬请关注");

        // Uses the same sizing arguments as the topic cards, so both kinds of card match.
        SPViewUtil.adjustRelativeLayoutSizeWithPercent(vh.rl_card_view, 92, 56, activity, true);


        // 刷新网页
        vh.my_web_view.updateUI(activity, "");

        // 记录下所有需要停止播放的视频
        if(web_view_map != null){
            web_view_map.put(vh.my_web_view,"");
        }

        String title = "《英语开关》口语专题栏目介绍";
        String desc = "";
        OutlineBean bean = null;

        // A null bean makes the tool bar's middle button open the full list. Position -1 leaves
        // the sequence text blank.
        handleVideoBar(vh,bean,-1,title,desc);

        // Tapping the summary card opens the full list of topics.
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if(listener != null) {
                        listener.onClickAll();
                    }
                }
                catch (Exception e) {
                    LogUtil.printError("Error BookHomeAdapter vh.iv_navigation.setOnClickListener: " + e);
                }
            }
        });
    }


    private void bindHeadViewHolderOld(final MyViewHolder vh, int position) {

        // 刷新名称 总文章数量
        int count = 0;
        if (listener != null) {
            count = listener.onLoadTotalUnitCount();
        }

        vh.tv_navigation.setText("全部微场景（共" + count + "个)");
        vh.tv_line.setText("部分微场景列表");
        vh.tv_navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if(listener != null) {
                        listener.onClickAll();
                    }
                }
                catch (Exception e) {
                    LogUtil.printError("Error BookHomeAdapter vh.iv_navigation.setOnClickListener: " + e);
                }
            }
        });
    }

    /**
     * Maps the adapter position to a topic index by subtracting the header, so row 3 shows bean 2.
     * It then fills the caption, the shortened description, the web view and the tool bar.
     */
    public void bindIntroductionViewHolder(RecyclerView.ViewHolder holder, int pos) {

        final MyViewHolder vh = (MyViewHolder) holder;

        final int position = pos - 1; // 0排除
        final OutlineBean bean;
        if(listener != null) {
            bean = listener.onLoadOutlineBeanOfIntroduction(position);
        }
        else {
            bean = null;
        }

        // A missing bean is replaced by an empty OutlineBean, so the getters below and the click
        // callback never receive null.
        final OutlineBean outline = (bean == null ? new OutlineBean() : bean);

        SPViewUtil.adjustRelativeLayoutSizeWithPercent(vh.rl_card_view, 92, 56, activity, true);

        // 刷新网页
        String webURL = SPStringUtil.checkNull(outline.getWeburl());
        vh.my_web_view.updateUI(activity, webURL);

        // 记录下所有需要停止播放的视频
        if(web_view_map != null){
            web_view_map.put(vh.my_web_view,"");
        }

        // The unit id built from the bean's id is only used when the bean has no caption of its
        // own.
        String unit_id = OralEntity.unitIDFromKeyToUnit("chinese-english",
                SPStringUtil.checkNull(outline.getId()));
        String caption = outline.getCaption();

        if(TextUtils.isEmpty(caption)) {
            if(listener != null) {
                caption = listener.loadCaptionOfOralUnit(unit_id);
            }
        }

        // The caption is split at the full-width colon into a title part and a body part. Only the
        // body, cut by cutoffStringPart with limit 60, becomes the description.
        String[] strings = SPStringUtil.analyzeStringPart(caption,"：");

        String title = strings[0],text = strings[1];
        String desc = SPStringUtil.cutoffStringPart(text,60);

        // 设置主题
        vh.tv_caption.setText(title);

        // 设置内容
        desc = (SPStringUtil.isEmpty(desc)?"":desc + " ...");
        vh.tv_text.setText(desc);

        // Receives the zero-based topic index, which handleVideoBar shows as one-based.
        handleVideoBar(vh,outline,position,title,webURL);
        // 设置点击事件
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onClickIntroduction(outline);
                }
            }
        });
    }

    /**
     * Resets the tool bar and shows "index+1/count" in its sequence area. For example, position 2
     * with onLoadCount 5 gives "3/5", while position -1 or a count of 0 gives empty text. A new
     * listener is installed on every bind, so a recycled holder acts on its current bean, URL and
     * title rather than those of an earlier row.
     */
    private void handleVideoBar(final MyViewHolder vh, final OutlineBean bean, int position, final String title, final String webURL) {

        vh.video_tool_bar.settingOfBackground(90);
        vh.video_tool_bar.updateUI();

        int count = 0;
        if(listener != null) {
            count = listener.onLoadCount();
        }

        // 显示第二块区域内容
        String seqAreaText = "";

        if (count != 0 && position != -1) {
            seqAreaText = (position + 1) + "/" + count;
        }
        vh.video_tool_bar.setTextInSeqArea(seqAreaText);

        // 设置监听器
        vh.video_tool_bar.setMyListener(new SPVideoTooBar.onMyListener() {
            @Override
            public void onClickFirst() {
            }

            @Override
            public void onClickSecond() {
                // Stops only this card's web view, not the others in the map.
                if(vh.my_web_view != null){
                    vh.my_web_view.onStopWebView();
                }
            }

            @Override
            public void onClickMiddle() {

                // 如果传入进的是空，则直接打开口语专题归档所有口语专题
                if(bean == null) {
                    if(listener != null) {
                        listener.onClickAll();
                    }
                }
                else {
                    if(listener != null) {
                        listener.onClickMiddleByVideoBar(bean);
                    }
                }

            }

            @Override
            public void onClickArea() {

                if(listener != null) {
                    // Forwards the bean as given, which is null for the summary card.
                    listener.onClickAreaByVideoBar(bean);
                }
            }

            @Override
            public void onClickFourth() {
                // Opens the card's URL and title in a separate web page.
                SPViewUtil.openWebOneActivity(activity,webURL,"", title);

            }
        });
    }

    // 停止播放webView
    public void stopWebView(){
        if(web_view_map == null){
            return;
        }
        for (SPWebView key:
                web_view_map.keySet()) {
            if(key == null){
                continue;
            }
            key.onStopWebView();
        }
    }


    /**
     * Looks up every child view once when the holder is created. Ids missing from the inflated
     * layout leave their field null. tv_1 is bound to the same id as tv_caption.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {


        TextView tv_caption,tv_text,tv_desc,tv_type;
        RelativeLayout rl_item;
        RelativeLayout rl_web,rl_mask;
        RelativeLayout rl_card_view;
        ImageView iv_image;
        ImageView iv_icon,iv_navigation;
        SPWebView my_web_view;
        SPVideoTooBar video_tool_bar;
        CardView card_view;
        ImageView iv_1,iv_2;
        TextView tv_1,tv_2;
        TextView tv_navigation, tv_line;
        RelativeLayout rl_more;
        RelativeLayout rl_1,rl_2;


        public MyViewHolder(View itemView) {
            super(itemView);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);

            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            tv_caption = (TextView) itemView.findViewById(R.id.tv_caption);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            iv_navigation = (ImageView) itemView.findViewById(R.id.iv_navigation);

            rl_card_view = (RelativeLayout) itemView.findViewById(R.id.rl_card_view);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
            my_web_view = (SPWebView) itemView.findViewById(R.id.my_web_view);
            rl_web = (RelativeLayout) itemView.findViewById(R.id.rl_web);
            rl_mask = (RelativeLayout) itemView.findViewById(R.id.rl_mask);

            iv_1 = (ImageView) itemView.findViewById(R.id.iv_1);
            iv_2 = (ImageView) itemView.findViewById(R.id.iv_2);
            tv_1 = (TextView) itemView.findViewById(R.id.tv_caption);
            tv_2 = (TextView) itemView.findViewById(R.id.tv_2);
            rl_1 = (RelativeLayout) itemView.findViewById(R.id.rl_caption);
            rl_2 = (RelativeLayout) itemView.findViewById(R.id.rl_2);

            tv_navigation = (TextView) itemView.findViewById(R.id.tv_navigation);
            tv_line = (TextView) itemView.findViewById(R.id.tv_line);
            rl_more = (RelativeLayout) itemView.findViewById(R.id.rl_more);

            video_tool_bar = (SPVideoTooBar) itemView.findViewById(R.id.video_tool_bar);
        }
    }


}
