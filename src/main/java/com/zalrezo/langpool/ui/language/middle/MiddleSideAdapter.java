/*
 * Feeds a RecyclerView with one head row, one row per ParagraphBean in paragraph_list, and one
 * trailing blank row. getItemCount and getItemViewType fix that layout. onCreateViewHolder
 * inflates a MyViewHolder for the head and blank rows and a ParagraphViewHolder for paragraph
 * rows, and onBindViewHolder routes each holder to its bind method inside a try/catch that logs
 * failures. Head and paragraph rows report taps through onAdapterListener.onClickItem with an
 * event string and an index, and the head image URL is fetched from that same listener at bind
 * time. paramInit should run before binding so the activity used to size the head image is set.
 */
package com.zalrezo.langpool.ui.language.middle;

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
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.myview.SPImageTableView;
import com.zalrezo.langpool.ui.common.myview.SPVideoTooBar;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

/**
 * The raw adapter type lets one adapter return two unrelated holder classes; myBindViewHolder
 * casts back to the right one by view type.
 */
public class MiddleSideAdapter extends RecyclerView.Adapter
{
    /**
     * View-type codes: getItemViewType only ever yields Head, QA and Void, and onCreateViewHolder
     * treats any code other than Head or QA as the blank row.
     */
    private static int ViewType_Head = 0;
    private static int ViewType_Item = 1;
    public static int ViewType_QA = 8;
    private static int ViewType_Void = 10;
    /**
     * Static, so it is shared by every adapter instance; paramInit sets it from the activity's
     * screen width, and it is 0 until then.
     */
    private static int Screen_Width = 0;
    /**
     * Set by paramInit and passed to SPViewUtil when the head image is sized, so it should be set
     * before the first bind.
     */
    public Activity activity = null;
    public String web_url = "";
    public boolean is_need_update_webview = false;
    /**
     * Backing data for the paragraph rows; null and empty are both treated as no paragraphs, which
     * leaves just the head and blank rows.
     */
    public List<ParagraphBean> paragraph_list = null;
    /**
     * The only callback the bind code uses: it supplies the head image URL and receives every tap;
     * while it is null, taps are ignored and the head image URL stays empty.
     */
    private onAdapterListener listener = null;
    private onAdapterListenerOld listenerOld = null;
    private SPWebView web_view = null;
    int seq_selected = -1;
    //图文交互
    class MyViewHolder extends RecyclerView.ViewHolder
    {
        //通用
        RelativeLayout rl_item, rl_card_view, rl_more, rl_caption, rl_image, rl_entrance1, rl_entrance2, rl_entrance3, rl_entrance4, rl_switch_exam_subject, rl_comment,rl_media,rl_web_mask,rl_web;
        RelativeLayout rl_1, rl_2, rl_3, rl_4,rl_hint_1,rl_hint_2;
        TextView  tv_caption_bk, tv_caption, tv_desc, tv_seq, tv_seqout, tv_comment,tv_hint_1,tv_hint_2;
        TextView tv_1, tv_2, tv_desc_1, tv_desc_2;
        RelativeLayout rl_switch;
        TextView tv_switch;
        ImageView iv_image_bk, iv_image, iv_entrance1, iv_entrance2, iv_entrance3, iv_entrance4,iv_test,iv_1,iv_2,iv_3;
        CardView card_view;
        SPVideoTooBar video_tool_bar = null;
        private TextView tv_switch_exam_subject;
        private RelativeLayout rl_voice_bar;
        private ImageView iv_voice;
        // 图文
        RelativeLayout rl_head_caption, rl_head_image, rl_member_icon,rl_test,rl_index_action;

        //全局
        RelativeLayout rl_uimode;
        TextView tv_uimode,tv_index_action;
        SPImageTableView image_table_view = null;
        LinearLayout ll_uimode;
        SPWebView my_web_view = null;
        /**
         * Looks up every widget the head and blank layouts might hold; findViewById returns null
         * for ids the inflated layout lacks, so a field missing from a given layout stays null and
         * must only be touched for the matching view type.
         */
        public MyViewHolder(View view)
        {
            super(view);
            // 通用
            rl_item = view.findViewById(R.id.rl_item);
            rl_card_view = view.findViewById(R.id.rl_card_view);
            card_view = view.findViewById(R.id.card_view);
            rl_more = view.findViewById(R.id.rl_more);
            rl_caption = view.findViewById(R.id.rl_caption);
            tv_caption_bk = view.findViewById(R.id.tv_caption_bk);
            tv_caption = view.findViewById(R.id.tv_caption);
            tv_desc = view.findViewById(R.id.tv_desc);
            rl_image = view.findViewById(R.id.rl_image);
            iv_image = view.findViewById(R.id.iv_image);
            iv_image_bk= view.findViewById(R.id.iv_image_bk);
            tv_seq = view.findViewById(R.id.tv_seq);
            tv_seqout = view.findViewById(R.id.tv_seqout);
            video_tool_bar = view.findViewById(R.id.video_tool_bar);
            // 入口
            rl_entrance1 = view.findViewById(R.id.rl_entrance1);
            iv_entrance1 = view.findViewById(R.id.iv_entrance1);
            rl_entrance2 = view.findViewById(R.id.rl_entrance2);
            iv_entrance2 = view.findViewById(R.id.iv_entrance2);
            rl_entrance3 = view.findViewById(R.id.rl_entrance3);
            iv_entrance3 = view.findViewById(R.id.iv_entrance3);
            rl_entrance4 = view.findViewById(R.id.rl_entrance4);
            iv_entrance4 = view.findViewById(R.id.iv_entrance4);
            rl_switch_exam_subject = view.findViewById(R.id.rl_switch_exam_subject);
            tv_switch_exam_subject = view.findViewById(R.id.tv_switch_exam_subject);
            rl_voice_bar = view.findViewById(R.id.rl_voice_bar);
            iv_voice = view.findViewById(R.id.iv_voice);
            image_table_view = view.findViewById(R.id.image_table_view);
            // 评论
            rl_comment = view.findViewById(R.id.rl_comment);
            tv_comment = view.findViewById(R.id.tv_comment);
            // 图文
            rl_head_caption = view.findViewById(R.id.rl_head_caption);
            rl_head_image = view.findViewById(R.id.rl_head_image);
            rl_member_icon = view.findViewById(R.id.rl_member_icon);
            rl_media = view.findViewById(R.id.rl_media);
            rl_web_mask = view.findViewById(R.id.rl_web_mask);
            rl_web = view.findViewById(R.id.rl_web);
            my_web_view = view.findViewById(R.id.my_web_view);
            rl_1 = view.findViewById(R.id.rl_1);
            rl_2 = view.findViewById(R.id.rl_2);
            rl_3 = view.findViewById(R.id.rl_3);
            rl_4 = view.findViewById(R.id.rl_4);
            iv_1 = view.findViewById(R.id.iv_1);
            iv_2 = view.findViewById(R.id.iv_2);
            iv_3 = view.findViewById(R.id.iv_3);
            tv_1 = view.findViewById(R.id.tv_1);
           tv_2 = view.findViewById(R.id.tv_2);
            tv_desc_1 = view.findViewById(R.id.tv_desc_1);
            tv_desc_2 = view.findViewById(R.id.tv_desc_2);
            tv_hint_1 = view.findViewById(R.id.tv_hint_1);
            tv_hint_2 = view.findViewById(R.id.tv_hint_2);
            rl_test = view.findViewById(R.id.rl_test);
            iv_test = view.findViewById(R.id.iv_test);
            rl_index_action= view.findViewById(R.id.rl_index_action);
            tv_index_action = view.findViewById(R.id.tv_index_action);

            //全局
            ll_uimode = view.findViewById(R.id.ll_uimode);
            rl_uimode = view.findViewById(R.id.rl_uimode);
            tv_uimode  = view.findViewById(R.id.tv_uimode);

        }
    }

    /**
     * Stores the activity and caches its screen width in the static Screen_Width, which every
     * adapter instance then shares.
     */
    public void paramInit(Activity activity)
    {
        this.activity = activity;
        Screen_Width = SPViewUtil.getScreenWidth(this.activity);
    }

    @Override
    public int getItemCount()
    {
        // The count is always paragraphs plus two, one head row at position 0 and one blank row at
        // the end: 3 paragraphs give 5 rows, and no paragraphs give 2.
        if (paragraph_list == null || paragraph_list.size() == 0)
        {
            return 2;
        }
        return paragraph_list.size() + 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        int len = getItemCount();
        if (position == 0)
        {
            return ViewType_Head;
        }
        // Shifting by one makes only the last position equal the count: with 5 rows, position 4
        // becomes 5 and is the blank row, while positions 1 to 3 stay below 5 and are paragraph
        // rows.
        position++;

        if (position == len)
        {
            return ViewType_Void;
        }
        return ViewType_QA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (viewType == ViewType_Head)
        {
            // Holders are inflated with a null parent, so the root view gets no layout params from
            // the RecyclerView at inflate time.
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_middleside_head, null));
        }
        if (viewType == ViewType_QA)
        {
            return new ParagraphViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_noticeboard_item, null));
        }


        // Any type other than Head or QA, which here means the trailing Void row, gets the blank
        // layout.
        return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position)
    {
        // An exception while binding is logged rather than thrown, so a bad row is left partly
        // bound instead of crashing the list.
        try
        {
            myBindViewHolder(holder1,position);
        }
        catch (Exception e)
        {
            LogUtil.printError(e);
        }

    }
    /**
     * Public entry that binds without the try/catch, so a direct caller sees any exception.
     */
    public void myBindViewHolder(final RecyclerView.ViewHolder holder1, final int position)
    {

        int viewType = getItemViewType(position);
        // Only non-QA holders are MyViewHolder; a QA holder is a ParagraphViewHolder and would
        // fail this cast, so it gets null here and is cast separately below.
        final MyViewHolder holder = viewType != ViewType_QA ? (MyViewHolder) holder1 : null;
        if (viewType == ViewType_Head)
        {
            bindHeadViewHolder(holder, position);
            return;
        }

        // A row that is neither head nor QA, that is the trailing blank row, falls through both
        // checks with nothing bound.
        if (viewType == ViewType_QA)
        {
            bindQAViewHolder((ParagraphViewHolder) holder1, position);
            return;
        }


    }




    //bind holder
    //有关head
    private void bindHeadViewHolder(final MyViewHolder holder, final int position)
    {
        // Defaults to an empty URL when no listener is set, and that value is passed to the image
        // loader as is.
        String url = "";
        if (listener != null)
        {
            url = listener.onLoadHeadImage();
        }
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image,url,"");
        // Relies on the activity stored by paramInit to size the head image to 100 percent.
        SPViewUtil.adjustImageViewSizeWithPercent(holder.iv_image,100,activity,true);
        int h = (Screen_Width * 95/100) * 352 / 640;
        // Head taps report position 0 as a fixed value, not as a paragraph index.
        holder.iv_image.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try {if (listener != null)
                    {
                        listener.onClickItem("event-headimage-singleclick", "", 0);
                    }
                }
                catch (Exception e)
                {
                    LogUtil.printError(e);
                }
            }
        });
        // Taps on the video mask are reported with their own event string, also with position 0.
        holder.rl_web_mask.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    if (listener != null)
                    {
                        listener.onClickItem("event-videomask-singleclick", "", 0);
                    }
                }
                catch (Exception e)
                {
                    LogUtil.printError(e);
                }
            }
        });
    }

    private void bindQAViewHolder(final ParagraphViewHolder holder, final int position)
    {
        // Adapter positions are offset by the head row, so position 1 maps to paragraph index 0;
        // an index rejected by MyUtil.isValidListAndSeq returns without binding, which leaves the
        // recycled holder's old content in place.
        int seq = position - 1;
        if (!MyUtil.isValidListAndSeq(paragraph_list, seq))
        {
            return;
        }
        final ParagraphBean bean = paragraph_list.get(seq);
        ParagraphViewHolder.bindQAViewHolderCommon(holder,bean,false);
        // Each handler captures seq, so a tap reports the paragraph index from the most recent
        // bind of this holder.
        holder.rl_outline.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    if (listener != null)
                    {
                        listener.onClickItem("event-qaitem-singleclick", "", seq);
                    }
                }
                catch (Exception e)
                {
                    // A failure in the listener is logged as text only and does not propagate into
                    // touch dispatch.
                    LogUtil.printError(e.toString());
                }


            }
        });
        // 详情
        holder.rl_action.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                try
                {
                    if (listener != null)
                    {
                        listener.onClickItem("event-action-singleclick", "", seq);
                    }
                }
                catch (Exception e)
                {
                    LogUtil.printError(e.toString());
                }

            }
        });
        holder.rl_image.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    if (listener != null)
                    {
                        listener.onClickItem("event-image-singleclick", "", seq);
                    }
                }
                catch (Exception e)
                {
                    LogUtil.printError(e.toString());
                }
            }
        });
        // The icon reports the same event as the outline area, so the listener cannot tell the two
        // apart.
        holder.rl_icon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    if (listener != null)
                    {
                        listener.onClickItem("event-qaitem-singleclick", "", seq);
                    }
                }
                catch (Exception e)
                {
                    LogUtil.printError(e.toString());
                }
            }
        });




    }

    /**
     * Replaces any previous listener; passing null stops both tap and head-image callbacks.
     */
    public void setOnAdapterListener(onAdapterListener listener)
    {
        this.listener = listener;
    }
    public void setOnAdapterListenerOld(onAdapterListenerOld listener)
    {
        this.listenerOld = listener;
    }

    /**
     * event_type names the tapped area, value is always empty from this adapter, and position is a
     * paragraph index, or 0 for the head.
     */
    public interface onAdapterListener
    {
        void onClickItem(String event_type, String value, int position);

        String onLoadHeadImage();

        OutlineBean onLoadOutlineBean(int position);
    }
    public interface onAdapterListenerOld
    {
        void onClickItem(int seq);
        void onClickHeadImage();
        int onLoadCount();
        void onClickEntrance(int seq);

        String onLoadHeadCaption();

        String onLoadHeadImage();

        OutlineBean onLoadOutlineBean(int seq);

        void onClickTest();
        void onClickIndex();
        void onClickVoiceWord();
        void onClickVoiceTone();
        void onClickVoiceSentence();
        void onClickVoiceDiff();
        void onClickVoiceMusic();
        void onClickSwitchExamSubject();
        void onClickPaperListening();
        void onClickVoiceMemory();
        void onClickUIMode();
    }
}
