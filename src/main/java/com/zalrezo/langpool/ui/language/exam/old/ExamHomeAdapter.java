/*
 * Feeds a RecyclerView with a header card, one introduction card per profile outline and blank
 * trailing rows, taking all content from onAdapterListener. Header and introduction cards share
 * one layout that embeds a web view and a video toolbar. Each web view that gets loaded is
 * recorded in web_view_map so that stopWebView can halt them all together. paramInit creates or
 * resets that record; until it has been called, nothing is recorded. Toolbar buttons call back
 * into the listener or open a web page.
 */
package com.zalrezo.langpool.ui.language.exam.old;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExamHomeAdapter extends RecyclerView.Adapter {

    private onAdapterListener listener;
    public static final int ViewType_Head = 0;
    public static final int ViewType_Introduction = 1;
    public static final int ViewType_Void = 2;
    /**
     * Used as a set of the web views that have been loaded; every value stored is "". A recycled
     * holder reuses its web view key, so rebinding adds no duplicate.
     */
    private Map<SPWebView,String> web_view_map;
    /**
     * Reuses the existing map by clearing it, so a reset forgets previously recorded web views
     * without replacing the object.
     */
    public void paramInit(){
        if(web_view_map==null){
            web_view_map = new HashMap<>();
        } else {
            web_view_map.clear();
        }
    }

    @Override
    public int getItemCount() {
        int result = 0;
        if (listener!=null){
            result = listener.onLoadCount();
            result = result+2;
        } else {
            result = 2;
        }
        return result;
    }

    @Override
    public int getItemViewType(int position) {
        int result = 0;

        List<OutlineBean> outline_bean_list = null;
        if (listener!=null){
            outline_bean_list = listener.onLoadProfileList();
        }

        if (position == 0) {
            result = ViewType_Head;
        } else if (outline_bean_list != null && position <= outline_bean_list.size()) {
            result = ViewType_Introduction;
        } else {
            result = ViewType_Void;
        }
        return result;
    }

    public Activity activity;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and introduction use the same layout, differing only in how they are bound. If
        // inflation throws, a blank row is returned so the list still renders.
        try {
            if (viewType == ViewType_Head) {
                View vv = View.inflate(MyApplication.getContext(), R.layout.introduction_item, null);
                MyViewHolder holder = new MyViewHolder(vv);
                return holder;
            } else if (viewType == ViewType_Introduction) {
                View vv = View.inflate(MyApplication.getContext(), R.layout.introduction_item, null);
                MyViewHolder holder = new MyViewHolder(vv);
                return holder;
            } else {
                View vv = View.inflate(MyApplication.getContext(), R.layout.item_void, null);
                MyViewHolder holder = new MyViewHolder(vv);
                return holder;
            }
        } catch (Exception e) {
            LogUtil.printError("Error ExamHomeAdapter onCreateViewHolder: " + e);
            View v = View.inflate(MyApplication.getContext(), R.layout.item_void, null);
            MyViewHolder holder = new MyViewHolder(v);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder vh = (MyViewHolder) holder;
        //数据源定义
        List<OutlineBean> outline_bean_list = null;

        try {
            if (listener!=null){
                outline_bean_list = listener.onLoadProfileList();
            }

            //判断显示,根据不同位置加载不同的布局填充
            if (position == 0) {
                bindHeadViewHolder(vh,position);
            } else if (outline_bean_list != null && position <= outline_bean_list.size()) {
                bindIntroductionViewHolder(vh,position);
            }
        } catch (Exception e) {
            LogUtil.printError("Error ExamHomeAdapter onBindViewHolder: " + e);
        }
    }

    /**
     * The listener's subject name is appended to the header text. The header's web view gets an
     * empty URL. Passing a null bean and -1 to handleVideoBar suppresses the sequence label and
     * sends the middle button to navigation.
     */
    private void bindHeadViewHolder(MyViewHolder vh, final int position) {
        String count = "";
        if (listener!=null){
            String learn_count = listener.loadExamSubjectName();
            count = count + learn_count;
        }
        vh.tv_caption.setText("考试词汇导航");
        vh.tv_text.setText("当前共" + count + "，点这里切换考试科目和词汇范围，以及选择更多的学习方式");

        // The card size is set through SPViewUtil with the values 92 and 56, the same as on
        // introduction cards.
        SPViewUtil.adjustRelativeLayoutSizeWithPercent(vh.rl_card_view,92,56,activity,true);
        String URL = "";
        String web_url = SPStringUtil.checkNull(URL);
        vh.my_web_view.updateUI(activity,web_url);
        if(web_view_map!=null){
            web_view_map.put(vh.my_web_view,"");
        }
        // 处理底部视频条
        String web_caption = "《英语开关》考试词汇栏目介绍";
        handleVideoBar(vh,null,-1,web_caption,web_url);

        //item 点击事件：
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickNavigation();
                    }
                } catch (Exception e) {
                    LogUtil.printError("Error BookHomeAdapter vh.iv_navigation.setOnClickListener: " + e);
                }
            }
        });
    }

    /**
     * Sets the navigation label with the subject name and sends its clicks to onClickNavigation.
     */
    private void bindHeadViewHolderOld(MyViewHolder vh, int position) {
        String count = "";
        if (listener!=null){
            String learn_count = listener.loadExamSubjectName();
            count = count + learn_count;
        }
        vh.tv_navigation.setText("全部考试词汇\n（共"+count+")");
        vh.tv_line.setText("部分考试词汇列表");

        vh.tv_navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickNavigation();
                    }
                } catch (Exception e) {
                    LogUtil.printError("Error ExpandHomeAdapter vh.tv_navigation.setOnClickListener: " + e);
                }
            }
        });
    }

    /**
     * seq converts the list position to the listener's 0-based index. A null outline becomes an
     * empty bean so that later getters can be called.
     */
    public void bindIntroductionViewHolder(RecyclerView.ViewHolder holder,int position){
        final int seq = position -1;
        OutlineBean outlineBean = null;
        if (listener!=null){
            outlineBean = listener.onLoadOutlineBeanOfIntroduction(seq);
        }
        if (outlineBean==null){
            outlineBean = new OutlineBean();
        }
        final OutlineBean bean = outlineBean;
        final MyViewHolder vh = (MyViewHolder) holder;
        String image_url = "";
        if (bean.getId()!=null){
            image_url = bean.getId();
        }
        String type = SPStringUtil.checkNull(bean.getType());
        String web_url = SPStringUtil.checkNull(bean.getWeburl());

        // Image cards hide the web block and never load or record a web view. Every other type
        // loads the bean's weburl into the web view.
        if (type.equals("image")) {
            vh.rl_image.setVisibility(View.VISIBLE);
            vh.rl_web.setVisibility(View.GONE);
            image_url = image_url.replace("#", "");
        } else {
            vh.rl_image.setVisibility(View.GONE);
            vh.rl_web.setVisibility(View.VISIBLE);
            vh.my_web_view.updateUI(activity,web_url);
            if (web_view_map!=null){
                web_view_map.put(vh.my_web_view,"");
            }
        }

        SPViewUtil.adjustRelativeLayoutSizeWithPercent(vh.rl_card_view,92,56,activity,true);

        String caption = "";
        // The caption comes from the bean's id, with '#' characters stripped only for image cards,
        // and is cut down through cutoffStringPart with a limit of 26.
        String origin = image_url;
        if (origin != null) {
            caption = origin;
        } else {
            caption = "";
        }
        caption = SPStringUtil.cutoffStringPart(caption, 26);
        vh.tv_caption.setText(caption);

        String text = "";
        origin = bean.getDesc();
        if (origin != null) {
            text = origin;
        } else {
            text = "";
        }
        // The cut-down description, limited to 60, becomes the title passed on for the web page,
        // while tv_text shows the full description.
        String web_caption = SPStringUtil.cutoffStringPart(text, 60);
        vh.tv_text.setText(text);
        vh.tv_type.setText("考试词汇");

        // 处理底部视频条
        handleVideoBar(vh, bean, seq,web_caption, web_url);


        //正常情况下的操作
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickIntroduction(bean,seq);
                }
            }
        });
    }

    /**
     * The toolbar listener is replaced on every bind, so its callbacks always use this row's bean,
     * seq and URL. The label is 1-based over the count: seq 2 with a count of 10 shows "3/10". It
     * stays empty when the count is 0 or seq is -1, as on the header.
     */
    private void handleVideoBar(final MyViewHolder vh, final OutlineBean bean, final int seq,String web_caption,final String web_url){
        vh.video_tool_bar.settingOfBackground(90);
        vh.video_tool_bar.updateUI();
        int count = 0;
        if(listener!=null){
            count = listener.onLoadCount();
        }
        String seq_txt_caption = "";
        if(count == 0 || seq==-1){
            // do nothing
        } else {
            seq_txt_caption = seq + 1 + "/" + count;
        }
        vh.video_tool_bar.setTextInSeqArea(seq_txt_caption);
        vh.video_tool_bar.setMyListener(new SPVideoTooBar.onMyListener() {
            @Override
            public void onClickFirst() {
            }

            @Override
            public void onClickSecond() {
                // 停止浏览器
                if(vh.my_web_view!=null){
                    vh.my_web_view.onStopWebView();
                }
            }

            @Override
            public void onClickMiddle() {
                // A null bean marks the header card, whose middle button opens navigation instead
                // of reporting an outline.
                if (bean==null){
                    if(listener!=null){
                        listener.onClickNavigation();
                    }
                } else {
                    if(listener!=null){
                        listener.onClickMiddleByVideoBar(bean,seq);
                    }
                }
            }

            @Override
            public void onClickFourth() {
                // 弹出一个web view
                SPViewUtil.openWebOneActivity(activity, web_url, "", web_caption);
            }

            @Override
            public void onClickArea() {
                // On the header card, the bean is null and seq is -1.
                if(listener!=null){
                    listener.onClickAreaByVideoBar(bean,seq);
                }
            }
        });

    }


    /**
     * Stops every web view recorded since the last paramInit, skipping null keys. It does nothing
     * if paramInit was never called.
     */
    public void stopWebView(){
        if(web_view_map==null){
            return;
        }
        Iterator<SPWebView> it = web_view_map.keySet().iterator();
        while (it.hasNext()) {
            SPWebView web_view = it.next();
            if(web_view==null){
                continue;
            }
            web_view.onStopWebView();
        }
    }

    /**
     * Holds fields for several layouts. findViewById leaves null any field whose id the inflated
     * layout lacks.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_item;
        RelativeLayout rl_item;
        RelativeLayout rl_image;
        RelativeLayout rl_card_view;
        CardView card_view;
        RelativeLayout rl_web;
        SPWebView my_web_view;
        TextView tv_caption;
        TextView tv_text;
        TextView tv_desc;
        TextView tv_type;
        RelativeLayout rl_random_word;
        TextView tv_random_word;
        RelativeLayout rl_random_image;
        TextView tv_random_image;
        ImageView iv_image;
        ImageView iv_navigation;
        TextView tv_navigation;
        TextView tv_line;
        RelativeLayout rl_more;
        SPVideoTooBar video_tool_bar;

        public MyViewHolder(View view) {
            super(view);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
            rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
            rl_image = (RelativeLayout) view.findViewById(R.id.rl_image);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
            tv_caption = (TextView) view.findViewById(R.id.tv_caption);
            tv_text = (TextView) view.findViewById(R.id.tv_text);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            rl_random_word = (RelativeLayout) view.findViewById(R.id.rl_random_word);
            tv_random_word = (TextView) view.findViewById(R.id.tv_random_word);
            rl_random_image = (RelativeLayout) view.findViewById(R.id.rl_random_image);
            tv_random_image = (TextView) view.findViewById(R.id.tv_random_image);

            rl_card_view = (RelativeLayout) view.findViewById(R.id.rl_card_view);
            card_view = (CardView) view.findViewById(R.id.card_view);
            rl_web = (RelativeLayout) view.findViewById(R.id.rl_web);
            my_web_view = (SPWebView) view.findViewById(R.id.my_web_view);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);

            iv_navigation = (ImageView) view.findViewById(R.id.iv_navigation);
            tv_navigation = (TextView) view.findViewById(R.id.tv_navigation);
            tv_line = (TextView) view.findViewById(R.id.tv_line);
            rl_more = (RelativeLayout) view.findViewById(R.id.rl_more);
            video_tool_bar = (SPVideoTooBar) view.findViewById(R.id.video_tool_bar);

        }
    }

    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Every seq passed through these callbacks is the 0-based outline index, or -1 for the header
     * card.
     */
    public interface onAdapterListener {
        //加载节点数量
        int onLoadCount();
        String loadWord();
        String loadExamSubjectName();
        String loadDonePercentage();
        //加载节点简介大纲
        List<OutlineBean> onLoadProfileList();
        OutlineBean onLoadOutlineBeanOfIntroduction(int seq);
        void onClickNavigation();
        void onClickIntroduction(OutlineBean outline_bean,int seq);
        void onClickRandomWord(int seq);
        void onClickFourthByVideoBar(OutlineBean outline_bean,int seq);
        void onClickSecondByVideoBar(OutlineBean outline_bean,int seq);
        void onClickMiddleByVideoBar(OutlineBean outline_bean,int seq);
        void onClickAreaByVideoBar(OutlineBean outline_bean,int seq);
        void onChangeAnotherWord();
    }
}
