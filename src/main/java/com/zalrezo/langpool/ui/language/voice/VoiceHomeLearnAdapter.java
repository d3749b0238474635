/*
 * Feeds a RecyclerView with exactly two rows: row 0 is a header inflated from item_voice_head, and
 * row 1 is a placeholder inflated from item_void that gets no binding. The header takes its image
 * URL from the onAdapterListener and turns taps on the image, four entry areas and a web mask into
 * string events passed back through that listener's onClickItem. Call paramInit with the hosting
 * Activity before rows are bound, because the sizing helpers read the activity field. Further
 * binding helpers fill outline items, QA paragraphs and a two-line pronunciation panel, report
 * through either listener, and keep the tapped outline index in seq_selected.
 */
package com.zalrezo.langpool.ui.language.voice;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import com.zalrezo.langpool.data.language.IntroductionEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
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
 * Both listener slots may be left null; every callback here checks its listener for null before
 * calling it, so an unset listener turns taps into no-ops instead of crashing.
 */
public class VoiceHomeLearnAdapter extends RecyclerView.Adapter {


    /**
     * Stays null until paramInit runs, and is handed to the SPViewUtil sizing helpers during
     * binding.
     */
    public Activity activity;
    private onAdapterListener listener;
    private onAdapterListenerOld listenerOld;
    /**
     * Only bindQAViewHolder reads this list. No method here assigns it, so the owner must set it
     * before QA rows are bound.
     */
    public List<ParagraphBean> paragraph_list;
    private SPWebView web_view;


    public int page_number;
    public String web_url = "";

    public boolean is_need_update_webview = false;

      /**
       * Static, so every instance of this adapter shares one value, and each paramInit call
       * overwrites it with the width of the Activity passed last.
       */
      private static int Screen_Width;


    /**
     * -1 means no outline item is selected yet. bindItemViewHolder underlines the caption whose
     * seq equals this value and updates it on tap.
     */
    int seq_selected = -1;


    //列表项的类型
    private static int ViewType_Head=0, ViewType_Item=1;
    /**
     * Equals 8 (1 + 7). myBindViewHolder leaves a row of this type uncast, because QA rows are
     * bound through ParagraphViewHolder rather than MyViewHolder.
     */
    public static int ViewType_QA=ViewType_Item+7;
    private static int ViewType_Void=ViewType_Item+9;//这个数字最大

    /**
     * Must run before binding. It stores the Activity used for sizing and caches the screen width
     * in the shared static field.
     */
    public void paramInit(Activity activity){
        this.activity=activity;
        Screen_Width= SPViewUtil.getScreenWidth(activity);

    }

    @Override
    public int getItemCount() {
        // Fixed at 2 whatever paragraph_list or the listeners hold: one header plus one void row.
        return 2;
    }

    @Override
    public int getItemViewType(int seq) {
        // Position 0 maps to type 0; every other position, in practice only 1, maps to type 10.
        if(seq==0) return ViewType_Head;
        else return ViewType_Void;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts are inflated with the application context against the parent, without attaching.
        if(viewType==ViewType_Head) return new MyViewHolder(LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.item_voice_head,parent,false));
        else return new MyViewHolder(LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.item_void,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception thrown while binding is logged and swallowed, so one bad row does not
        // crash the list, though that row may be left partly bound.
        try{
            myBindViewHolder(holder,position);

        }
        catch (Exception e){
            LogUtil.printError(e);
        }
    }


    public void myBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int cat = getItemViewType(position);
        MyViewHolder holder1 = null;
        // The cast is skipped only for the QA type, where holder1 stays null, since casting a
        // ParagraphViewHolder to MyViewHolder would throw.
        if (cat != ViewType_QA) holder1 = (MyViewHolder) holder;


        // Only the header gets content. A void row keeps its inflated layout exactly as created.
        if (cat == ViewType_Head) {
            bindHeadViewHolder(holder1,position);
            return;
        }
    }

    private void bindHeadViewHolder(MyViewHolder holder, final int seq){
        String url= "";
        // Without a listener the URL stays "", and the loader gets an empty fallback as well.
        if(listener !=null) url=listener.onLoadHeadImage();

        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image,url,"");
        // Sizes the header image at 100 percent relative to the Activity. This is why activity
        // must already be set by paramInit.
        SPViewUtil.adjustImageViewSizeWithPercent(holder.iv_image,100,activity,true);

        // Each header tap sends a fixed event name with an empty id and seq 0. The listener
        // decides what the event means.
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    if (listener != null)
                        listener.onClickItem("event-headimage-singleclick","",0);
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        // The four entry areas rl_1 to rl_4 send "linkvoice", "losevoice", "addvoice" and
        // "othervoice" in that order. Exceptions are logged as strings here, not as exception
        // objects.
        holder.rl_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickItem("linkvoice","",0);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
        holder.rl_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickItem("losevoice","",0);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
        holder.rl_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickItem("addvoice","",0);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
        holder.rl_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null ) {
                        listener.onClickItem("othervoice","",0);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        // A tap on the mask laid over the web area is reported as its own event, separate from
        // taps on the header image.
        holder.rl_web_mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null)
                        listener.onClickItem("event-videomask-singleclick","",0);
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });








    }

    private void bindQAViewHolder(ParagraphViewHolder holder, final int position){
        // Position 0 is the header, so adapter position p maps to paragraph index p-1; for
        // example, position 3 reads paragraph_list.get(2). If the list or index is invalid, the
        // method returns before binding or attaching any listener.
        final int seq=position-1;
        if(!MyUtil.isValidListAndSeq(paragraph_list,seq)) return;


        ParagraphViewHolder.bindQAViewHolderCommon(holder,paragraph_list.get(seq),false);

        // The click handlers capture seq, the list index, not the adapter position. rl_outline and
        // rl_icon send the same "event-qaitem-singleclick" event, so the listener cannot tell them
        // apart.
        holder.rl_outline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickItem("event-qaitem-singleclick","",seq);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.rl_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null)
                        listener.onClickItem("event-action-singleclick","",seq);
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        // Image taps get their own event name, so the listener can open the picture instead of the
        // item.
        holder.rl_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null)
                        listener.onClickItem("event-image-singleclick","",seq);
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.rl_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null)
                        listener.onClickItem("event-qaitem-singleclick","",seq);
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });


    }

    private void bindRuleAndPaperListeningLine(MyViewHolder holder){

        // The gap comes from the dp30 dimension resource in pixels, truncated to int. At 3x
        // density, 30dp becomes 90 px before it is passed to both image sizers.
        int gap=(int)MyUtil.getResuolt().getDimension(R.dimen.dp30);
        SPViewUtil.adjustImageViewSizeWithGap(holder.iv_1,gap,60,activity,false);
        SPViewUtil.adjustImageViewSizeWithGap(holder.iv_2,gap,60,activity,false);

        // The caption texts are fixed here. The description and hint views are emptied and hidden
        // but still receive click listeners below.
        holder.tv_1.setText("句子发音规则");
        holder.tv_desc_1.setText("");
        holder.tv_desc_1.setVisibility(View.GONE);
        holder.tv_hint_1.setVisibility(View.GONE);

        holder.tv_2.setText("单词发音系列");
        holder.tv_desc_2.setText("");
        holder.tv_desc_2.setVisibility(View.GONE);
        holder.tv_hint_2.setVisibility(View.GONE);


        // All four views of the first line (caption, description, hint, image) call
        // onClickVoiceSentence, so a tap anywhere on that line counts as the same action.
        holder.tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listenerOld != null)
                        listenerOld.onClickVoiceSentence();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        holder.tv_desc_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listenerOld != null)
                        listenerOld.onClickVoiceSentence();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        holder.tv_hint_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listenerOld != null)
                        listenerOld.onClickVoiceSentence();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        holder.iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listenerOld != null)
                        listenerOld.onClickVoiceSentence();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });


        // The second line mirrors the first: its caption, description, hint and image all call
        // onClickVoiceWord on listenerOld.
        holder.tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listenerOld != null)
                        listenerOld.onClickVoiceWord();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        holder.tv_desc_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listenerOld != null)
                        listenerOld.onClickVoiceWord();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        holder.tv_hint_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listenerOld != null)
                        listenerOld.onClickVoiceWord();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        holder.iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listenerOld != null)
                        listenerOld.onClickVoiceWord();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
    }

    public void bindItemViewHolder(final RecyclerView.ViewHolder holder1, final int seq){
        // Throws ClassCastException for any holder that is not a MyViewHolder. The caller must
        // pass a holder inflated for this item layout.
        final MyViewHolder holder = (MyViewHolder) holder1;
        OutlineBean bean = null;
        // bean is null when listenerOld is unset or returns null for this seq. All parsed fields
        // then stay "", and the default image is used.
        if (listenerOld != null) bean = listenerOld.onLoadOutlineBean(seq);

        //正式开始解析需要的字段
        String id = "";
        String desc = "";
        String category = "";
        String url = "";
        if (bean != null) {
            // The raw id is null-checked and then passed through analyzeMaterialCaption before it
            // is shown as the caption.
            id = MaterialEntity.analyzeMaterialCaption(SPStringUtil.checkNull(bean.getId()));
            desc = SPStringUtil.checkNull(bean.getDesc());
            category = SPStringUtil.checkNull(bean.getCategory());
            // An empty category stays "". Otherwise only the part that analyzeSecondStringPart
            // selects around the "#@" separator is kept.
            if (SPStringUtil.isEmpty(category)) category = "";
            else category = SPStringUtil.analyzeSecondStringPart(category, "#@");
            url = SPStringUtil.checkNull(bean.getImageurl());
            //以下网址的转换结果不再使用
            if (SPStringUtil.isEmpty(SPWebView.adjustURLByTencentWithTxp(SPStringUtil.checkNull(bean.getTeaching()))))
                SPWebView.adjustURLByTencentWithTxp("");
            // Like the teaching URL above, the converted web URL is not stored, so only the
            // conversion call itself has any effect.
            SPWebView.adjustURLByTencentWithTxp(SPStringUtil.checkNull(bean.getWeburl()));
        }


        // Sizes the media area from the Activity with the fixed 70 and 56 arguments, done before
        // the image is loaded into it.
        SPViewUtil.adjustRelativeLayoutSizeWithImageCenterCrop(holder.rl_media, 70, 56, activity, true);

        // Falls back to the default introduction image when the bean has none. The URL is written
        // back into the bean, so later reads of the same bean see it.
        if (SPStringUtil.isEmpty(url)) {
            url = IntroductionEntity.loadDefaultImageURL("chinese-english", "", "");
            if (bean != null) bean.setImageurl(url);
        }

        // image_default is passed as the placeholder resource for the image load.
        SPViewUtil.loadImageSrc(holder.iv_image, url, R.mipmap.image_default);


        // Keeps setText from ever receiving null, even if the caption parse yields no text.
        if (id == null) id = "";
        holder.tv_caption.setText(id);
        // Only the row whose seq equals seq_selected gets an underline. Every other row has its
        // underline explicitly removed, so a recycled view cannot keep a stale one.
        if (seq == seq_selected) SPViewUtil.underlineTextView(holder.tv_caption, true);
        else SPViewUtil.underlineTextView(holder.tv_caption, false);
        SPViewUtil.boldTextView(holder.tv_caption, true);
        // The category goes in front in full-width parentheses only when both parts are non-empty.
        // For example, desc "Intro" with category "Grammar" becomes "（Grammar）Intro".
        if (!SPStringUtil.isEmpty(desc) && !SPStringUtil.isEmpty(category)) {
            desc = "（" + category + "）" + desc;
        }
        // An empty description hides the view completely, so the row shows no blank line under the
        // caption.
        if (SPStringUtil.isEmpty(desc)) holder.tv_desc.setVisibility(View.GONE);
        else {
            holder.tv_desc.setVisibility(View.VISIBLE);
            holder.tv_desc.setText(desc);
        }
        // listenerOld is told first, then the selection is stored. If that callback throws, the
        // catch skips the selection update. notifyDataSetChanged rebinds every row, which clears
        // the old underline and draws the new one.
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listenerOld != null)
                        listenerOld.onClickItem(seq );

                    seq_selected = seq;
                    notifyDataSetChanged();


                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

    }

    /**
     * Holds references for every view id any of the adapter's layouts might contain. findViewById
     * returns null for ids absent from the inflated layout, so a bind method may only touch views
     * its layout actually has. The indentation mirrors the nesting in the layouts.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout rl_item;
        RelativeLayout rl_card_view;
            CardView card_view;
                RelativeLayout rl_more;
                    RelativeLayout rl_caption;
                        TextView tv_caption_bk;
                        TextView tv_caption;
                    TextView tv_desc;
                RelativeLayout rl_image;
                    ImageView iv_image;
                    ImageView iv_image_bk;
             RelativeLayout rl_sentencerule_area;
                    TextView tv_seq;
                    TextView tv_seqout;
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
        RelativeLayout rl_1,rl_2,rl_3,rl_4;
        ImageView iv_1,iv_2,iv_3;
        TextView tv_1,tv_2;
            TextView tv_desc_1,tv_desc_2;
            TextView tv_hint_1,tv_hint_2;
        RelativeLayout rl_hint_1,rl_hint_2;
        RelativeLayout rl_switch;
            TextView tv_switch;
        RelativeLayout rl_test;
            ImageView iv_test;
        RelativeLayout rl_index_action;
                TextView tv_index_action;
        LinearLayout ll_uimode;
            RelativeLayout rl_uimode;
            TextView tv_uimode;

        /**
         * All lookups run once, when the holder is created, so binding a recycled holder needs no
         * further findViewById calls.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            rl_item=itemView.findViewById(R.id.rl_item);
            rl_card_view=itemView.findViewById(R.id.rl_card_view);
                card_view=itemView.findViewById(R.id.card_view);
                    rl_more=itemView.findViewById(R.id.rl_more);
                    rl_caption=itemView.findViewById(R.id.rl_caption);
                        tv_caption_bk=itemView.findViewById(R.id.tv_caption_bk);
                        tv_caption=itemView.findViewById(R.id.tv_caption);
                    tv_desc=itemView.findViewById(R.id.tv_desc);
                    rl_image=itemView.findViewById(R.id.rl_image);
                        iv_image=itemView.findViewById(R.id.iv_image);
                        iv_image_bk=itemView.findViewById(R.id.iv_image_bk);
                    rl_sentencerule_area=itemView.findViewById(R.id.rl_sentencerule_area);
                        tv_seq=itemView.findViewById(R.id.tv_seq);
                        tv_seqout=itemView.findViewById(R.id.tv_seqout);
                        video_tool_bar=itemView.findViewById(R.id.video_tool_bar);
                        rl_entrance1=itemView.findViewById(R.id.rl_entrance1);
                            iv_entrance1=itemView.findViewById(R.id.iv_entrance1);
                        rl_entrance2=itemView.findViewById(R.id.rl_entrance2);
                            iv_entrance2=itemView.findViewById(R.id.iv_entrance2);
                        rl_entrance3=itemView.findViewById(R.id.rl_entrance3);
                            iv_entrance3=itemView.findViewById(R.id.iv_entrance3);
                        rl_entrance4=itemView.findViewById(R.id.rl_entrance4);
                            iv_entrance4=itemView.findViewById(R.id.iv_entrance4);
                        rl_switch_exam_subject=itemView.findViewById(R.id.rl_switch_exam_subject);
                            tv_switch_exam_subject=itemView.findViewById(R.id.tv_switch_exam_subject);
                        rl_voice_bar=itemView.findViewById(R.id.rl_voice_bar);
                            iv_voice=itemView.findViewById(R.id.iv_voice);
                    image_table_view=itemView.findViewById(R.id.image_table_view);
                    rl_comment=itemView.findViewById(R.id.rl_comment);
                        tv_comment=itemView.findViewById(R.id.tv_comment);
            rl_head_caption=itemView.findViewById(R.id.rl_head_caption);
                rl_head_image=itemView.findViewById(R.id.rl_head_image);
                    rl_member_icon=itemView.findViewById(R.id.rl_member_icon);
            rl_media=itemView.findViewById(R.id.rl_media);
                        rl_web_mask=itemView.findViewById(R.id.rl_web_mask);
            rl_web=itemView.findViewById(R.id.rl_web);
                    my_web_view=itemView.findViewById(R.id.my_web_view);

            rl_1=itemView.findViewById(R.id.rl_1);
            rl_2=itemView.findViewById(R.id.rl_2);
            rl_3=itemView.findViewById(R.id.rl_3);
            rl_4=itemView.findViewById(R.id.rl_4);
            iv_1=itemView.findViewById(R.id.iv_1);
            iv_2=itemView.findViewById(R.id.iv_2);
            iv_3=itemView.findViewById(R.id.iv_3);

            tv_1=itemView.findViewById(R.id.tv_1);
            tv_2=itemView.findViewById(R.id.tv_2);
            tv_desc_1=itemView.findViewById(R.id.tv_desc_1);
            tv_desc_2=itemView.findViewById(R.id.tv_desc_2);

            tv_hint_1=itemView.findViewById(R.id.tv_hint_1);
            tv_hint_2=itemView.findViewById(R.id.tv_hint_2);

            rl_test=itemView.findViewById(R.id.rl_test);
            iv_test=itemView.findViewById(R.id.iv_test);
                rl_index_action=itemView.findViewById(R.id.rl_index_action);
                tv_index_action=itemView.findViewById(R.id.tv_index_action);
            ll_uimode=itemView.findViewById(R.id.ll_uimode);
                rl_uimode=itemView.findViewById(R.id.rl_uimode);
                tv_uimode=itemView.findViewById(R.id.tv_uimode);
        }
    }

    /**
     * Replaces any earlier listener. Passing null silences the header and QA callbacks.
     */
    public void setOnAdapterListener(onAdapterListener listener){
        this.listener=listener;
    }

    /**
     * Replaces any earlier old-style listener. Passing null stops outline items from loading
     * beans, so they fall back to empty text and the default image.
     */
    public void setOnAdapterListenerOld(onAdapterListenerOld listener){
        this.listenerOld=listener;
    }
    /**
     * The callback set used by bindItemViewHolder and bindRuleAndPaperListeningLine, with one
     * method per action instead of string events.
     */
    public interface onAdapterListenerOld {
        String onLoadHeadImage();
        void onClickHeadImage();
        String onLoadHeadCaption();

        OutlineBean onLoadOutlineBean(int seq);
        int onLoadCount();
        void onClickIndex();
        void onClickItem(int line);
        void onClickTest();

        void onClickEntrance(int line);
        void onClickVoiceSentence();
        void onClickPaperListening();
        void onClickVoiceDiff();
        void onClickVoiceMemory();
        void onClickVoiceTone();
        void onClickVoiceWord();
        void onClickVoiceMusic();

        void onClickSwitchExamSubject();
        void onClickUIMode();

    }

    /**
     * The header uses onLoadHeadImage and reports taps as event strings with id "" and seq 0. QA
     * rows report with seq set to the paragraph_list index.
     */
    public interface onAdapterListener {
        String onLoadHeadImage();
        OutlineBean onLoadOutlineBean(int seq);
        void onClickItem(String event, String id, int seq);
    }

    private void handleMediaArea(MyViewHolder holder, int seq, OutlineBean bean, String id, String desc, String category){
    }

}
