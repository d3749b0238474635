/*
 * Feeds a RecyclerView for an oral review page: position 0 is a header card with a head image and
 * three tappable areas, position 1 shows one paragraph from paragraph_list, and every later
 * position uses a placeholder layout. getItemCount, getItemViewType and onCreateViewHolder agree
 * on these row types, and onBindViewHolder routes through myBindViewHolder to one binder per type,
 * logging any exception instead of letting it escape. Taps are not handled here; each is reported
 * to the onAdapterListener as an event string plus a sequence index. paramInit must run before
 * binding, since the header binder sizes its image through the stored activity.
 */
package com.zalrezo.langpool.ui.language.oral;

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
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.myview.SPImageTableView;
import com.zalrezo.langpool.ui.common.myview.SPVideoTooBar;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

public class OralReviewAdapterBy3 extends RecyclerView.Adapter {

    /**
     * Set by paramInit and handed to the header image sizing helper on every header bind, so it
     * has to be assigned before the first bind.
     */
    public Activity activity;


    public String web_url = "";
    public boolean is_need_update_webview = false;
    private SPWebView web_view;

    int seq_selected = -1;



    private onAdapterListenerOld listenerOld;



    //region ************************************ 变量、定义
    private static int ViewType_Head = 0;
    /**
     * Head, Review and Void are the only values getItemViewType returns; onCreateViewHolder treats
     * any type other than head or review as a placeholder.
     */
    private static int ViewType_Review = 1;
    private static int ViewType_Item = 3;
    private static int ViewType_Void = 10;
    public static int ViewType_QA = 8;
    public int page_number;

    /**
     * Static, so one value is shared by every instance of this adapter; each paramInit call
     * overwrites it with the width reported for the activity it was given.
     */
    private static int Screen_Width;

    /**
     * Supplies the header image URL and receives every click event; each use is null-checked, so
     * rows still bind without a listener but taps then do nothing.
     */
    private onAdapterListener listener;

    //endregion ************************************


    public List<ParagraphBean> paragraph_list;


    /**
     * Must be called before the adapter is attached, because binding the header reads both the
     * activity and the static screen width set here.
     */
    public void paramInit(Activity activity) {
        this.activity = activity;
        Screen_Width = SPViewUtil.getScreenWidth(this.activity);
    }


    //region ************************************ getItemViewType
    @Override
    public int getItemViewType(int position) {
        int count = getItemCount();
        // Row types depend only on position: 0 gives the header, 1 the review row, 2 and beyond
        // the placeholder. With three paragraphs getItemCount is 5, giving header, review and
        // three placeholders.
        if (position == 0) {
            return ViewType_Head;
        }else if (position == 1) {
            return ViewType_Review;
        } else {
            return ViewType_Void;
        }
    }

    //endregion ************************************


    //region ************************************ createViewHolder bindViewHolder

    @Override
    public int getItemCount() {
        // Two rows, header and review slot, exist even with no data; otherwise the list size is
        // added to them, so four paragraphs give six rows.
        if (paragraph_list == null) {
            return 2;
        }else if (paragraph_list.size() == 0) {
            return 2;
        }else{
            return paragraph_list.size() + 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each layout is inflated with the application context and no parent, so the inflater does
        // not apply the root element's layout_ attributes.
        if (viewType == ViewType_Head) {
            return new MyViewHolder(ViewGroup.inflate(MyApplication.getContext(), R.layout.item_oral_review_head, null));
        } else if (viewType == ViewType_Review) {
            return new ParagraphViewHolder(ViewGroup.inflate(MyApplication.getContext(), R.layout.item_text_and_desc_with_left_image_item, null));
        } else {
            // Placeholder rows reuse MyViewHolder; lookups for ids absent from item_void leave
            // those fields null, and myBindViewHolder never binds this type.
            return new MyViewHolder(ViewGroup.inflate(MyApplication.getContext(), R.layout.item_void, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Any binding failure is logged and swallowed so one bad row cannot crash the list; that
        // row just keeps whatever its views showed before.
        try {
            myBindViewHolder(viewHolder, position);
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    public void myBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The type is recomputed from the position, and the casts below rely on onCreateViewHolder
        // having built the matching holder for it; placeholder rows fall through with no binding.
        int viewType = getItemViewType(position);
        if (viewType == ViewType_Head) {
            bindHeadViewHolder((MyViewHolder) viewHolder, position);
        } else if (viewType == ViewType_Review) {
            bindReviewViewHolder((ParagraphViewHolder) viewHolder, position);
        }
    }
    //endregion ************************************


    //region ************************************ 一、head
    private void bindHeadViewHolder(MyViewHolder holder, int position) {
        String image_url = "";
        // Without a listener the URL stays empty and is passed to the image loader as is.
        if (this.listener != null) {
            image_url = this.listener.onLoadHeadImage();
        }
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image, image_url, "");
        SPViewUtil.adjustImageViewSizeWithPercent(holder.iv_image, 100, activity, true);
        int image_height = Screen_Width *95 /100 *352 /640;

        //region ************************************ 监听事件
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickItem("event-headimage-singleclick", "", 0);
                    }
                }catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        holder.rl_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener!= null) {
                        listener.onClickItem("review-by-picture", "", 0);
                    }
                }catch (Exception e) {
                   LogUtil.printError(e.toString());
                }
            }
        });
        holder.rl_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener!= null) {
                        listener.onClickItem("losevoice", "", 0);
                    }
                }catch (Exception e) {
                   LogUtil.printError(e.toString());
                }
            }
        });
        holder.rl_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener!= null) {
                        listener.onClickItem("addvoice", "", 0);
                    }
                }catch (Exception e) {
                   LogUtil.printError(e.toString());
                }
            }
        });
        // The web mask area reports its own event, separate from the head image tap.
        holder.rl_web_mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickItem("event-videomask-singleclick", "", 0);
                    }
                }catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        //endregion
    }


    //endregion ************************************


    //region ************************************ 一、ReviewItem
    private void bindReviewViewHolder(ParagraphViewHolder holder, int position) {
        // Positions are shifted by the header, so position 1 maps to paragraph_list index 0. If
        // MyUtil.isValidListAndSeq rejects the list and index, the row is left unbound and gets no
        // click listener.
        int seq = position - 1;
        if (!MyUtil.isValidListAndSeq(paragraph_list, seq)) {
            return;
        }
        ParagraphBean bean = paragraph_list.get(seq);
        boolean selected = false;

        // Static helper shared with any caller holding a ParagraphViewHolder; here it is always
        // called with the selected flag false.
        bindReviewUnitHolder(holder, bean, selected);


        //region ************************************ 监听事件
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickItem("event-reviewitem-singleclick", "", seq);
                    }
                }catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
        //endregion

    }

    /**
     * Fills a paragraph row from a bean and returns without touching anything when either the
     * holder or the bean is null.
     */
    public static void bindReviewUnitHolder(ParagraphViewHolder holder, ParagraphBean bean, boolean is_selected) {
        if (holder == null || bean == null) {
            return;
        }

        String caption;
        String desc;
        String seq;
        String imageurl;

        String format = "";

        // Each text field goes through analyzeContentInParagraphText and then checkNull before it
        // reaches a view.
        caption = SPLanguageUtil.analyzeContentInParagraphText(bean.getCaption());
        caption = SPStringUtil.checkNull(caption);
        desc = SPLanguageUtil.analyzeContentInParagraphText(bean.getDesc());
        desc = SPStringUtil.checkNull(desc);
        seq = SPLanguageUtil.analyzeContentInParagraphText(bean.getSeq());
        seq = SPStringUtil.checkNull(seq);
        imageurl = bean.getImageurl();
        imageurl = SPStringUtil.checkNull(imageurl);
        //region ************************************ format
        format = bean.getFormat();
        format = SPStringUtil.checkNull(format);

        //endregion

        //region ************************************ 显示
        if (SPStringUtil.isEmpty(caption)) {
            // An empty caption only hides the view; adjustTextUI is skipped, so tv_bk and
            // tv_text_bk are not styled for this row.
            holder.tv_caption.setVisibility(View.GONE);
        } else {
            holder.tv_caption.setVisibility(View.VISIBLE);
            holder.tv_caption.setText(caption);
            // Styling uses the bean's format string, the two background views and black as the
            // text colour.
            ParagraphViewHolder.adjustTextUI(holder.tv_caption, holder.tv_bk, holder.tv_text_bk, caption, format, R.color.TextColorOfBlack);
        }

        // The text is set before the visibility check, so an empty desc still clears text left by
        // a recycled row.
        holder.tv_desc.setText(desc);
        if (SPStringUtil.isEmpty(desc)) {
            holder.tv_desc.setVisibility(View.GONE);
        } else {
            holder.tv_desc.setVisibility(View.VISIBLE);
        }

        // The image loads even for an empty URL, with image_default passed as the fallback
        // resource.
        SPViewUtil.loadImageSrcWithGIF(holder.iv_image, imageurl, R.mipmap.image_default);
    }


    //endregion ************************************



    //region ************************************ 监听事件
    public void setOnAdapterListener(onAdapterListener listener) {
        // Row click handlers read this field at tap time, so a replacement takes effect on rows
        // already bound; the header image URL, by contrast, is fetched only when the header binds.
        this.listener = listener;
    }

    public void setOnAdapterListenerOld(onAdapterListenerOld listener) {
        this.listenerOld = listener;
    }

    /**
     * onClickItem gets the event strings sent by the binders above, with seq set to the paragraph
     * index for review rows and 0 for header events; onLoadHeadImage is called once per header
     * bind.
     */
    public interface onAdapterListener {
        void onClickItem(String type, String data, int seq);

        OutlineBean onLoadOutlineBean(int position);

        String onLoadHeadImage();
    }

    public interface onAdapterListenerOld {
        void onClickHeadImage();

        void onClickPaperListening();

        void onClickVoiceWord();

        void onClickVoiceSentence();

        void onClickVoiceMemory();

        void onClickVoiceTone();

        void onClickVoiceMusic();

        void onClickVoiceDiff();

        void onClickTest();

        void onClickIndex();

        void onClickUIMode();

        void onClickSwitchExamSubject();

        void onClickItem(int position);

        void onClickEntrance(int seq);

        OutlineBean onLoadOutlineBean(int position);

        String onLoadHeadImage();

        int onLoadCount();

        String onLoadHeadCaption();
    }
    //endregion ************************************


    //region ************************************ 0、Head
    class MyViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout rl_item;

        RelativeLayout rl_card_view;
        CardView card_view;

        RelativeLayout rl_more;
        RelativeLayout rl_caption;

        TextView tv_caption_bk, tv_caption;
        TextView tv_desc;
        RelativeLayout rl_image;
        ImageView iv_image, iv_image_bk;

        RelativeLayout rl_sentencerule_area;
        TextView tv_seq, tv_seqout;
        SPVideoTooBar video_tool_bar;
        RelativeLayout rl_entrance1;
        ImageView iv_entrance1;
        RelativeLayout rl_entrance2;
        ImageView iv_entrance2;
        RelativeLayout rl_entrance3;
        ImageView iv_entrance3;
        RelativeLayout rl_entrance4;
        ImageView iv_entrance4;

        RelativeLayout rl_switch_exam_subject;
        private TextView tv_switch_exam_subject;

        private RelativeLayout rl_voice_bar;
        private ImageView iv_voice;
        SPImageTableView image_table_view;

        RelativeLayout rl_comment;
        TextView tv_comment;

        RelativeLayout rl_head_caption;

        RelativeLayout rl_head_image;
        RelativeLayout rl_member_icon;
        RelativeLayout rl_media;
        RelativeLayout rl_web_mask;
        RelativeLayout rl_web;
        SPWebView my_web_view;
        RelativeLayout rl_1, rl_2, rl_3, rl_4;
        ImageView iv_1, iv_2, iv_3;
        TextView tv_1, tv_2, tv_desc_1, tv_desc_2, tv_hint_1, tv_hint_2;

        RelativeLayout rl_test;
        ImageView iv_test;
        RelativeLayout rl_index_action;
        TextView tv_index_action;
        LinearLayout ll_uimode;
        RelativeLayout rl_uimode;
        TextView tv_uimode;

        /**
         * Looks up every id once at creation; findViewById returns null for any id the inflated
         * layout lacks, so a view the header binder uses must exist in item_oral_review_head.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);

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

            rl_sentencerule_area = (RelativeLayout)itemView.findViewById(R.id.rl_sentencerule_area);
            tv_seq = (TextView) itemView.findViewById(R.id.tv_seq);
            tv_seqout = (TextView) itemView.findViewById(R.id.tv_seqout);
            video_tool_bar = (SPVideoTooBar) itemView.findViewById(R.id.video_tool_bar);

            rl_entrance1 = (RelativeLayout) itemView.findViewById(R.id.rl_entrance1);
            iv_entrance1 = (ImageView) itemView.findViewById(R.id.iv_entrance1);
            rl_entrance2 = (RelativeLayout) itemView.findViewById(R.id.rl_entrance2);
            iv_entrance2 = (ImageView) itemView.findViewById(R.id.iv_entrance2);
            rl_entrance3 = (RelativeLayout) itemView.findViewById(R.id.rl_entrance3);
            iv_entrance3 = (ImageView) itemView.findViewById(R.id.iv_entrance3);
            rl_entrance4 = (RelativeLayout) itemView.findViewById(R.id.rl_entrance4);
            iv_entrance4 = (ImageView) itemView.findViewById(R.id.iv_entrance4);

            rl_switch_exam_subject = (RelativeLayout) itemView.findViewById(R.id.rl_switch_exam_subject);
            tv_switch_exam_subject = (TextView) itemView.findViewById(R.id.tv_switch_exam_subject);

            rl_voice_bar = (RelativeLayout) itemView.findViewById(R.id.rl_voice_bar);
            iv_voice = (ImageView) itemView.findViewById(R.id.iv_voice);
            image_table_view = (SPImageTableView) itemView.findViewById(R.id.image_table_view);

            rl_comment = (RelativeLayout) itemView.findViewById(R.id.rl_comment);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);

            rl_head_caption = (RelativeLayout) itemView.findViewById(R.id.rl_head_caption);
            rl_head_image = (RelativeLayout) itemView.findViewById(R.id.rl_head_image);

            rl_member_icon = (RelativeLayout) itemView.findViewById(R.id.rl_member_icon);
            rl_media = (RelativeLayout) itemView.findViewById(R.id.rl_media);
            rl_web_mask = (RelativeLayout) itemView.findViewById(R.id.rl_web_mask);


            rl_web = (RelativeLayout)itemView.findViewById(R.id.rl_web);
            my_web_view = (SPWebView)itemView.findViewById(R.id.my_web_view);


            rl_1 = (RelativeLayout) itemView.findViewById(R.id.rl_1);
            rl_2 = (RelativeLayout) itemView.findViewById(R.id.rl_2);
            rl_3 = (RelativeLayout) itemView.findViewById(R.id.rl_3);
            rl_4 = (RelativeLayout) itemView.findViewById(R.id.rl_4);
            iv_1 = (ImageView) itemView.findViewById(R.id.iv_1);
            iv_2 = (ImageView) itemView.findViewById(R.id.iv_2);
            iv_3 = (ImageView) itemView.findViewById(R.id.iv_3);
            tv_1 = (TextView)itemView.findViewById(R.id.tv_1);
            tv_2 = (TextView)itemView.findViewById(R.id.tv_2);
            tv_desc_1 = (TextView)itemView.findViewById(R.id.tv_desc_1);
            tv_desc_2 = (TextView)itemView.findViewById(R.id.tv_desc_2);
            tv_hint_1 = (TextView) itemView.findViewById(R.id.tv_hint_1);
            tv_hint_2 = (TextView) itemView.findViewById(R.id.tv_hint_2);

            rl_test = (RelativeLayout) itemView.findViewById(R.id.rl_test);
            iv_test = (ImageView) itemView.findViewById(R.id.iv_test);
            rl_index_action = (RelativeLayout) itemView.findViewById(R.id.rl_index_action);

            tv_index_action = (TextView) itemView.findViewById(R.id.tv_index_action);

            ll_uimode = (LinearLayout) itemView.findViewById(R.id.ll_uimode);
            rl_uimode = (RelativeLayout) itemView.findViewById(R.id.rl_uimode);
            tv_uimode = (TextView) itemView.findViewById(R.id.tv_uimode);

        }
    }
    //endregion ************************************
}
