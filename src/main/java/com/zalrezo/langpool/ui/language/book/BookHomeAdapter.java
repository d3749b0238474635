/*
 * Drives a RecyclerView with one fixed head row at position 0 followed by one introduction row per
 * item the listener reports, all drawn from the same card layout with an embedded web view and a
 * video tool bar. All row data and every click are delegated to the onAdapterListener, so without
 * a listener only the head row is shown with a zero count. Each bound web view is recorded in a
 * map so stopWebView can halt all of them at once, but only after paramInit has created that map.
 * The head row and the introduction rows share handleVideoBar, which switches on a null bean and
 * an index of -1 to tell the head apart.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.myview.SPVideoTooBar;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookHomeAdapter extends RecyclerView.Adapter {
    public static final int ViewType_Head = 0;
    public static final int ViewType_Introduction = 1;
    public static final int ViewType_Void = 2;

    /**
     * Used for sizing cards and for opening the web page activity from the tool bar.
     */
    private Activity activity;

    private onAdapterListener listener;
    /**
     * web views bound so far, kept so they can all be stopped
     */
    private Map<SPWebView, String> web_view_map;

    public BookHomeAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Call before binding rows so web views get recorded; calling it again forgets the earlier
     * views without stopping them.
     */
    public void paramInit() {
        if(web_view_map == null) {
            web_view_map = new HashMap<>();
        } else {
            web_view_map.clear();
        }
    }

    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Adds one for the head row, so a count of 5 gives 6 rows, with positions 1 to 5 mapping
        // to introduction indices 0 to 4.
        if(listener != null) {
            return listener.onLoadCount() + 1;
        }else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The head and introduction types inflate the same introduction_item layout and differ
        // only in how they are bound; any other type gets item_void.
        if (viewType == ViewType_Head) {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.introduction_item, null));
        } else if (viewType == ViewType_Introduction) {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.introduction_item, null));
        }
        return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is only logged, so a failed row keeps whatever views it had
        // from its previous binding.
        try {
            MyViewHolder vh = (MyViewHolder)holder;
            if (position == 0) {
                bindHeadViewHolder(vh, position);
            } else {
                //position 1 ...
                bindIntroductionViewHolder(vh, position);
            }
        } catch (Exception e) {
            LogUtil.printError("Error BookHomeAdapter onBindViewHolder: "+e);
        }
    }

    private void bindHeadViewHolder(MyViewHolder vh, int position) {
        //1: loading count
        int total_section_count = 0;
        if(listener != null) {
            // Comes from a separate listener call, not from getItemCount, so the number in the
            // head text can differ from the number of rows shown.
            total_section_count = listener.onLoadTotalSectionCount();
        }

        //2: display data
        vh.tv_caption.setText("全部宝典专题");
        String display_text = "当前共" + total_section_count + "个宝典专题，我们将不定期更新，敬请关注";
        vh.tv_text.setText(display_text);

        //3: adjust
        SPViewUtil.adjustRelativeLayoutSizeWithPercent(vh.rl_card_view, 92, 56, activity, true);

        //4: web view
        {
            // The head has no bean to take a URL from, so it passes a fixed literal through the
            // same null check the introduction rows use.
            String web_url = SPStringUtil.checkNull("");
            vh.my_web_view.updateUI(activity, web_url);

            //>>> put to map
            if (web_view_map != null) {
                web_view_map.put(vh.my_web_view, "");
            }
            // A null bean and an index of -1 make handleVideoBar leave the sequence text blank and
            // route the middle button to onClickAll.
            handleVideoBar(vh, null, -1, "《英语开关》宝典专题栏目介绍", web_url);
        }

        //---------------------------------------------------------------------
        //5: event
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickAll();
                    }
                } catch (Exception e) {
                    LogUtil.printError("Error BookHomeAdapter vh.iv_navigation.setOnClickListener: "+e);
                }
            }
        });
    }

    private void bindHeadViewHolderOld(MyViewHolder vh, int position) {
        //1: loading count
        int total_section_count = 0;
        if(listener != null) {
            total_section_count = listener.onLoadTotalSectionCount();
        }

        //2: display data
        vh.tv_navigation.setText("全部微场景（共"+total_section_count+"个)");
        vh.tv_line.setText("部分微场景列表");

        //3: event
        vh.tv_navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickAll();
                    }
                } catch (Exception e) {
                    LogUtil.printError("Error BookHomeAdapter vh.tv_navigation.setOnClickListener: " + e);
                }
            }
        });
    }

    /**
     * @param position 1 ... (0 is the head)
     */
    public void bindIntroductionViewHolder(RecyclerView.ViewHolder holder, int position) {
        //1: loading data
        OutlineBean bean = null;
        if(listener != null) {
            // Shifts past the head row, so position 3 asks for introduction index 2.
            bean = listener.onLoadOutlineBeanOfIntroduction(position - 1);
        }
        if(bean == null) {
            // Substitutes an empty bean so the getter calls below never dereference null when the
            // listener is missing or returns nothing.
            bean = new OutlineBean();
        }

        //2: param
        MyViewHolder vh = (MyViewHolder)holder;

        //3: adjust
        SPViewUtil.adjustRelativeLayoutSizeWithPercent(vh.rl_card_view, 92, 56, activity, true);

        //4: web view
        {
            String web_url = SPStringUtil.checkNull(bean.getWeburl());
            vh.my_web_view.updateUI(activity, web_url);

            //>>> put to map
            if (web_view_map != null) {
                web_view_map.put(vh.my_web_view, "");
            }
            // The section id is only needed when the bean has no caption of its own, to ask the
            // listener for one.
            String section_id = BookIndexLibrary.sectionIDFromKeyToSection("chinese-english", SPStringUtil.checkNull(bean.getId()));
            String caption = bean.getCaption();
            if (TextUtils.isEmpty(caption) && (listener != null)) {
                caption = listener.loadCaptionOfSection(section_id);
            }
            String[] deal = SPLanguageUtil.analyzeBookIndexCaptionByUIMode(caption);
            String s1 = "";
            String s2 = "";
            // The parsed caption may yield fewer than two parts; any missing part leaves its text
            // view set to an empty string instead of stale text from a recycled row.
            if ((deal != null) && (deal.length > 0)) {
                s1 = deal[0];
            }
            if ((deal != null) && (deal.length > 1)) {
                s2 = deal[1];
            }
            vh.tv_caption.setText(s1);
            vh.tv_text.setText(s2);


            //---------------------------------------------------------------------
            handleVideoBar(vh, bean, position - 1, s1, web_url);
        }

        //---------------------------------------------------------------------
        //5: event
        final OutlineBean my_bean = bean;
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onClickIntroduction(my_bean);
                }
            }
        });
    }

    /**
     * @param section_index begin with 0, or -1 for the head
     */
    private void handleVideoBar(final MyViewHolder vh, final OutlineBean bean, int section_index, String caption, String web_url) {
        vh.video_tool_bar.settingOfBackground(90);
        vh.video_tool_bar.updateUI();

        //1: count
        int total_section_count = 0;
        if(listener != null) {
            total_section_count = listener.onLoadCount();
        }
        //--- desc
        String desc = "";
        // Shows a one-based sequence over the listener's row count, e.g. section_index 2 with 7
        // rows gives "3/7"; it stays blank for the head or when the count is zero.
        if(total_section_count != 0 && section_index != -1) {
            desc = (section_index+1)+"/"+total_section_count;
        }
        vh.video_tool_bar.setTextInSeqArea(desc);
        vh.video_tool_bar.setMyListener(new SPVideoTooBar.onMyListener() {
            @Override
            public void onClickFirst() {
            }

            @Override
            public void onClickSecond() {
                if(vh.my_web_view != null) {
                    // Stops only the web view of this holder; stopWebView stops every recorded
                    // one.
                    vh.my_web_view.onStopWebView();
                }
            }

            @Override
            public void onClickMiddle() {
                // A null bean means the head row, whose middle button behaves like clicking the
                // head card.
                if(bean == null) {
                    if(listener != null) {
                        listener.onClickAll();
                    }
                } else {
                    if(listener != null) {
                        listener.onClickMiddleByVideoBar(bean);
                    }
                }
            }

            @Override
            public void onClickFourth() {
                SPViewUtil.openWebOneActivity(activity, web_url, "", caption);
            }

            @Override
            public void onClickArea() {
                if(listener != null) {
                    // The bean passed here is null when the bar belongs to the head row.
                    listener.onClickAreaByVideoBar(bean);
                }
            }
        });
    }

    public void stopWebView() {
        //1: map is empty
        if(web_view_map == null) {
            return;
        }

        //2: loop map to stop
        for(SPWebView key : web_view_map.keySet()) {
            if(key == null) {
                continue;
            }
            key.onStopWebView();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the head; every later position is an introduction row.
        if (position == 0) {
            return ViewType_Head;
        } else {
            return ViewType_Introduction;
        }
    }

    /*
     *  MyViewHolder
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_icon;
        RelativeLayout rl_row;
        LinearLayout ll_upper;
        LinearLayout ll_item;
        RelativeLayout rl_item;
        TextView tv_number;
        RelativeLayout rl_caption;
        ImageView iv_image;
        TextView tv_caption;
        TextView tv_text;
        TextView tv_desc;
        TextView tv_type;
        //--------------------------
        ImageView iv_navigation;
        TextView tv_navigation;
        TextView tv_line;
        //--------------------------
        RelativeLayout rl_card_view;
        CardView card_view;
        SPWebView my_web_view;
        //--------------------------
        RelativeLayout rl_web;
        RelativeLayout rl_more;

        SPVideoTooBar video_tool_bar;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Any id missing from the inflated layout leaves its field null, and only the fields
            // the bind methods touch must be present in introduction_item.
            rl_row = (RelativeLayout) itemView.findViewById(R.id.rl_row);
            ll_upper = (LinearLayout) itemView.findViewById(R.id.ll_upper);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            tv_number = (TextView) itemView.findViewById(R.id.tv_number);
            // rl_caption is looked up by the rl_text id, not by a caption id.
            rl_caption = (RelativeLayout) itemView.findViewById(R.id.rl_text);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            tv_caption = (TextView) itemView.findViewById(R.id.tv_caption);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            //--------------------------
            iv_navigation = (ImageView)itemView.findViewById(R.id.iv_navigation);
            tv_navigation = (TextView)itemView.findViewById(R.id.tv_navigation);
            tv_line = (TextView)itemView.findViewById(R.id.tv_line);
            //--------------------------
            rl_card_view = (RelativeLayout) itemView.findViewById(R.id.rl_card_view);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
            my_web_view = (SPWebView) itemView.findViewById(R.id.my_web_view);
            //--------------------------
            rl_web = (RelativeLayout) itemView.findViewById(R.id.rl_web);
            rl_more = (RelativeLayout) itemView.findViewById(R.id.rl_more);
            //--------------------------
            video_tool_bar = (SPVideoTooBar) itemView.findViewById(R.id.video_tool_bar);
        }
    }

    /*
     *   interface
     */
    public interface onAdapterListener {
        //gets
        List<OutlineBean> onLoadProfileList();
        /**
         * Number of introduction rows, excluding the head; it also serves as the total in the tool
         * bar's sequence text.
         */
        int onLoadCount();
        /**
         * Takes a zero-based introduction index and may return null, which the adapter replaces
         * with an empty bean.
         */
        OutlineBean onLoadOutlineBeanOfIntroduction(int index);
        String loadCaptionOfSection(String section_id);
        int onLoadTotalSectionCount();

        //clicks
        void onClickIntroduction(OutlineBean proRequirement);
        void onClickAll();
        //video bar
        void onClickMiddleByVideoBar(OutlineBean bean);
        void onClickSecondByVideoBar(OutlineBean bean);
        void onClickFourthByVideoBar(OutlineBean bean);
        void onClickAreaByVideoBar(OutlineBean bean);
    }

}
