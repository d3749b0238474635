/*
 * Shows a list where each row holds two entries side by side. Each row's OutlineBean in
 * layout_list has a type ("image" or "text") and, in text1 and text2, two indices into
 * profile_list. dealItemHolder looks up both indices in profile_list, reads each entry's object
 * ID, caption, description, subject key and web URL, and fills either the two image views or the
 * two text views of a ChapterViewHolder. The entry whose object ID equals objectID_selected is
 * drawn with focus colors. Clicks go to the listener set by setOnMyListener as an event name plus
 * the row position. Both lists and the selection are public fields that the caller sets before the
 * list is bound.
 */
package com.zalrezo.langpool.ui.subject;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ChapterViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.ki.KiMapView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

public class SubjectPictureListInTwoItemAdapter extends RecyclerView.Adapter {

    /**
     * getItemViewType returns only ViewType_Pic_Only, ViewType_Text_Only or ViewType_Void.
     * onCreateViewHolder also maps Head and Pic_And_Text to their own layouts, and any code
     * without its own layout gets the gap layout.
     */
    public static final int ViewType_Middle=61;
    public static final int ViewType_Supplement=64;
    public static final int ViewType_Head=0;
    public static final int ViewType_Gap=99;
    public static final int ViewType_Void=100;
    public static final int ViewType_Module=1;
    public static final int ViewType_Pic_And_Text=5;
    public static final int ViewType_Pic_Only=6;
    public static final int ViewType_Text_Only=7;

    /**
     * Compared with equals against each entry's trimmed object ID in dealItemHolder. While this is
     * null, String.equals(null) is false, so no entry is focused.
     */
    public String objectID_selected;//目前选中的

    /**
     * One OutlineBean per row: its type picks an image row or a text row, and its text1 and text2
     * hold profile_list indices as strings.
     */
    public List<OutlineBean> layout_list;
    /**
     * Entries that rows point into; each row shows two of them, chosen by its text1 and text2
     * indices.
     */
    public List<OutlineBean> profile_list;

    private Activity activity;
    private SPListenerHolder.onViewListener listener;

    public SubjectPictureListInTwoItemAdapter(Activity context){
        this.activity=context;
    }
    @Override
    public int getItemCount() {
        //多出的一项显示为空白
        int size=1;
        if(layout_list!=null && layout_list.size()!=0){
            size+=layout_list.size();
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions that the list check rejects, and null rows, fall back to the void type and get
        // the gap layout.
        if(!MyUtil.isValidListAndSeqByOutline(layout_list,position)){
            return ViewType_Void;
        }
        OutlineBean ob=layout_list.get(position);
        if(ob==null)
            return ViewType_Void;
        
        // The type is null-guarded and trimmed, so " image " still matches; any other value gives
        // a void row.
        String type=SPStringUtil.checkNull(ob.getType()).trim();

        if(type.equals("image"))
            return ViewType_Pic_Only;
        else if(type.equals("text"))
            return ViewType_Text_Only;

        return ViewType_Void;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every layout is wrapped in ChapterViewHolder so the bind methods can cast. Inflating
        // with a null parent means the root element's own layout params are not applied.
        if(viewType==ViewType_Head)
            return new ChapterViewHolder(View.inflate(MyApplication.getContext(), R.layout.book_head_item_with_title, null));
        else if(viewType==ViewType_Pic_Only)
            return new ChapterViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_pic_index_only, null));
        else if(viewType==ViewType_Text_Only)
            return new ChapterViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_text_index_only, null));
        else if(viewType==ViewType_Pic_And_Text)
            return new ChapterViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_pic_index_with_two_nocard, null));
        else
            return new ChapterViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void_with_big_gap, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding errors, such as a failed holder cast, are logged and swallowed, so one bad row
        // is left unbound and the list does not crash.
        try {
            ChapterViewHolder h=(ChapterViewHolder)holder;
            if(position==getItemCount()) {
                return;
            }
            // Void and other types are not bound at all, so the inflated gap layout shows as is.
            int viewType = getItemViewType(position);
            if (viewType == ViewType_Head)
                bindHeadViewHolder(h, position);
            else if (viewType == ViewType_Pic_Only)
                bindPicOnlyViewHolder(h, position);
            else if (viewType == ViewType_Text_Only)
                bindTextOnlyViewHolder(h, position);
        }catch (Exception e){
            LogUtil.printError(e);
        }

    }
    /**
     * The left image reports event-1-singleclick and the right one event-2-singleclick, both with
     * the row position, so the listener must work out which profile entry was tapped. The listener
     * field is read at click time.
     */
    private void bindPicOnlyViewHolder(ChapterViewHolder holder, final int seq){
        dealItemHolder(activity,holder,seq,true);
        holder.iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickItem("event-1-singleclick", "", seq);
                }
            }
        });
        holder.iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickItem("event-2-singleclick", "", seq);
                }
            }
        });
    }
    /**
     * Captions report event-1/event-2, and the subject labels under them report the subject-list
     * item events, all with the row position. setOnClickListener replaces any listener left on a
     * reused holder.
     */
    private void bindTextOnlyViewHolder(ChapterViewHolder holder, final int seq){
        dealItemHolder(activity,holder,seq,false);
        holder.tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickItem("event-1-singleclick", "", seq);
                }
            }
        });
        holder.tv_desc_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickItem("event-subject-list-item1-singleclick", "", seq);
                }
            }
        });
        holder.tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickItem("event-2-singleclick", "", seq);
                }
            }
        });
        holder.tv_desc_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickItem("event-subject-list-item2-singleclick", "", seq);
                }
            }
        });
    }

    private void bindHeadViewHolder(ChapterViewHolder holder,int seq){
    }
    /**
     * isImageOnly picks the image views or the text views. Example: a row with text1 "3" and text2
     * "4" shows profile_list items 3 and 4 on the left and right. A null holder or null
     * layout_list is ignored.
     */
    public void dealItemHolder(Activity activity, ChapterViewHolder holder,int seq,boolean isImageOnly){
        if(holder==null || layout_list==null)
            return;
        if(!MyUtil.isValidListAndSeqByOutline(layout_list,seq)){
            return;
        }
        OutlineBean ob=layout_list.get(seq);
        String s_text1="";
        String s_text2="";
        if(ob!=null){
            s_text1=SPStringUtil.checkNull(ob.text1);
            s_text2=SPStringUtil.checkNull(ob.text2);
        }

        // Indices are parsed from the row's text fields. An index the list check rejects leaves
        // that side's bean null, so its strings stay empty and the empty caption hides that side.
        int n_1=SPStringUtil.toInteger(s_text1);
        int n_2=SPStringUtil.toInteger(s_text2);

        boolean adjust_1=MyUtil.isValidListAndSeqByOutline(profile_list,n_1);
        boolean adjust_2=MyUtil.isValidListAndSeqByOutline(profile_list,n_2);

        OutlineBean bean_1=null;
        OutlineBean bean_2=null;
        if(adjust_1){
            bean_1=profile_list.get(n_1);
        }
        if(adjust_2){
            bean_2=profile_list.get(n_2);
        }

        String objectID_1="";
        String weburl_1="";
        String caption_1="";
        String desc_1="";
        String subject_1="";

        String objectID_2="";
        String weburl_2="";
        String caption_2="";
        String desc_2="";
        String subject_2="";
        if(bean_1!=null){
            objectID_1=SPStringUtil.checkNull(bean_1.getObjectid()).trim();
            // The caption is derived from the object ID, not read from the bean. An empty caption
            // is what hides a side in both the image and text helpers.
            caption_1=SPStringUtil.checkNull( MaterialEntity.analyzeMaterialCaption(objectID_1));
            desc_1=SPStringUtil.checkNull(bean_1.getDesc()).trim();
            subject_1=SPStringUtil.checkNull(bean_1.getSubjectkey()).trim();
            weburl_1=SPStringUtil.checkNull(bean_1.getWeburl()).trim();
            // When the URL contains "]]", it is cut down by analyzeFirstStringPart before loading.
            if(weburl_1.contains("]]"))
                weburl_1=SPStringUtil.analyzeFirstStringPart(weburl_1,"]]");
        }

        if(bean_2!=null){
            objectID_2=SPStringUtil.checkNull(bean_2.getObjectid()).trim();
            caption_2=SPStringUtil.checkNull( MaterialEntity.analyzeMaterialCaption(objectID_2));
            desc_2=SPStringUtil.checkNull(bean_2.getDesc()).trim();
            subject_2=SPStringUtil.checkNull(bean_2.getSubjectkey()).trim();
            weburl_2=SPStringUtil.checkNull(bean_2.getWeburl()).trim();
            if(weburl_2.contains("]]"))
                weburl_2=SPStringUtil.analyzeFirstStringPart(weburl_2,"]]");
        }


        boolean  isFocus_1=objectID_1.equals(objectID_selected);
        boolean isFocus_2=objectID_2.equals(objectID_selected);
        if(isImageOnly){
            // Image rows pass size 0 to the loaders and do not use the focus flags; only text rows
            // are styled by focus.
            dealClassImageViewWithGIF(holder.iv_1,weburl_1,caption_1,0);
            dealClassImageViewWithGIF(holder.iv_2,weburl_2,caption_2,0);

            // Both images get the same size arguments, so the two columns stay the same size.
            int size=(int)MyUtil.getResuolt().getDimension(R.dimen.dp30);
            int total=150;
            SPViewUtil.adjustImageViewSizeWithGap(holder.iv_1, size, total, activity, true);
            SPViewUtil.adjustImageViewSizeWithGap(holder.iv_2,size,total, activity, true);

        }else{
            // isFirstPart is false, so an empty description hides the description view instead of
            // showing "...". The hint text is empty, so hint views are hidden.
            dealTextView(holder.tv_1,holder.tv_1_bk,holder.tv_desc_1,holder.tv_hint_1,caption_1,desc_1,"",isFocus_1,false);
            dealTextView(holder.tv_2,holder.tv_2_bk,holder.tv_desc_2,holder.tv_hint_2,caption_2,desc_2,"",isFocus_2,false);

            // The subject key is turned into a label shown under the entry, and an empty result
            // hides it. Visibility is set in both branches because a reused holder keeps the
            // previous row's state.
            String catetor_of_subject_1=KiMapView.analyzeSubjectCaption(subject_1);
            if(SPStringUtil.isEmpty(catetor_of_subject_1))
                holder.tv_desc_1.setVisibility(View.GONE);
            else{
                holder.tv_desc_1.setText(catetor_of_subject_1);
                holder.tv_desc_1.setVisibility(View.VISIBLE);
            }

            String catetor_of_subject_2=KiMapView.analyzeSubjectCaption(subject_2);
            if(SPStringUtil.isEmpty(catetor_of_subject_2))
                holder.tv_desc_2.setVisibility(View.GONE);
            else{
                holder.tv_desc_2.setText(catetor_of_subject_2);
                holder.tv_desc_2.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Pairs are stored one after the other: the first part is at 2*seq and the second at 2*seq+1,
     * so seq 3 gives index 6 or 7. Returns null for a null or empty list or a rejected index.
     */
    public static OutlineBean analyzeOutline(List<OutlineBean> obs, int seq, boolean isFirstPart){
        if(obs==null || obs.size()<=0)
            return null;
        int n=isFirstPart?2*seq:2*seq+1;
        if(!MyUtil.isValidListAndSeqByOutline(obs,n))
            return null;
        return obs.get(n);
    }
    /**
     * An empty caption hides the image, so visibility follows the caption rather than the URL. A
     * URL containing "pic=gif" or "pic= gif" is loaded as a GIF after its background resource is
     * cleared; any other URL is loaded as a still image.
     */
    public static void dealClassImageViewWithGIF(ImageView iv, String weburl, String caption, int size){
        if(iv==null)
            return;
        if(SPStringUtil.isEmpty(caption)) {
            iv.setVisibility(View.GONE);
            return;
        }
        iv.setVisibility(View.VISIBLE);
        String url= SPStringUtil.checkNull(weburl).trim();
        boolean isGif= url.contains("pic=gif") || url.contains("pic= gif");
        if(isGif){
            iv.setBackgroundResource(0);
            SPViewUtil.loadGIF(iv, url, size);
        }else {
            SPViewUtil.loadImageSrc(iv, url, size);
        }
    }
    /**
     * tv and desc are required, while tv_bk and hint may be null. An empty caption hides all four
     * views and returns early, which leaves their colors and alpha from earlier binds unchanged.
     */
    public static void dealTextView(TextView tv, TextView tv_bk, TextView desc, TextView hint, String caption, String text_desc, String text_hint, boolean isFocus, boolean isFirstPart){
        if(tv==null || desc==null)
            return;
        if(SPStringUtil.isEmpty(caption)){
            tv.setText("");
            tv.setVisibility(View.GONE);
            if(tv_bk!=null)
                tv_bk.setVisibility(View.GONE);
            desc.setVisibility(View.GONE);
            if(hint!=null)
                hint.setVisibility(View.GONE);
            return;
        }else {
            tv.setVisibility(View.VISIBLE);
            if(tv_bk!=null)
                tv_bk.setVisibility(View.VISIBLE);
            desc.setVisibility(View.VISIBLE);
            if(hint!=null)
                hint.setVisibility(View.VISIBLE);
        }
        tv.setText(caption);

        // With isFirstPart the description always shows, as "..." when empty. Otherwise an empty
        // description hides it.
        if(isFirstPart){
            desc.setVisibility(View.VISIBLE);
            if(SPStringUtil.isEmpty(text_desc)){
                desc.setVisibility(View.VISIBLE);
                desc.setText("...");
            }else{
                desc.setVisibility(View.VISIBLE);
                desc.setText(text_desc);
            }
        }else {
            if (SPStringUtil.isEmpty(text_desc)) {
                desc.setVisibility(View.GONE);
            }else {
                desc.setVisibility(View.VISIBLE);
                desc.setText(text_desc);
            }
        }

        if(hint!=null){
            if(SPStringUtil.isEmpty(text_hint)) {
                hint.setText("");
                hint.setVisibility(View.GONE);
            }else{
                hint.setText(text_hint);
                hint.setVisibility(View.VISIBLE);
                // The exact hint "0个不认识" is drawn in slim black; any other non-empty hint is drawn
                // in blue.
                if(text_hint.equals("0个不认识")){
                    hint.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorBlackSlim));
                }else {
                    hint.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorBlue));
                }
            }
        }
        // A focused cell gets a more opaque backdrop (alpha 0.8 against 0.3) and brown caption
        // text. Both branches set both values, so reused views do not keep the old style.
        if(isFocus){
            if(tv_bk!=null)
                tv_bk.setAlpha(0.8f);

            tv.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorBrown));


        }
        else {
            if(tv_bk!=null)
                tv_bk.setAlpha(0.3f);

            tv.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.TextColorOfBlack));

        }

    }

    /**
     * Sets the layout's background to the full-white color; a null layout is ignored.
     */
    public static void dealImageBK(LinearLayout ll, String image_path){
        if(ll==null)
            return;
        ll.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorWhiteFull));
    }


    /**
     * The stored listener is read only when a click happens, so it can be set or replaced after
     * rows are bound.
     */
    public void setOnMyListener(SPListenerHolder.onViewListener listener){
        this.listener=listener;
    }


}
