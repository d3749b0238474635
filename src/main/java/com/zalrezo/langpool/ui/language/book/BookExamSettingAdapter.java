/*
 * Drives a RecyclerView that holds exactly one row with the exam subject buttons, an only no/yes
 * switch and a close button. Every caption, the selected subject and all clicks go through
 * onAdapterListener, while the switch state is read directly from SettingEntity. After each click
 * is handed to the listener, the row is rebound with notifyDataSetChanged, so the highlight
 * reflects whatever the listener and settings report at the next bind.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

public class BookExamSettingAdapter extends RecyclerView.Adapter{

    /**
     * Only view type; getItemViewType returns it for every position.
     */
    private static int ItemType_Exam_Subject = 0;

    private Activity activity;

    private onAdapterListener listener;
    /**
     * Callbacks that the host implements; the two load methods are queried again on every bind,
     * and a null caption is shown as empty text.
     */
    public interface onAdapterListener{
        void onClickExamSubject(String exam_subject);
        void onClickOnlyYes();
        void onClickOnlyNo();
        void onClickClose();

        String loadExamSubjectSetting();
        String loadExamSubjectCaption(int seq);
    }

    public BookExamSettingAdapter(Activity activity){
        this.activity = activity;
    }

    public void paramInit(){
    }

    public void setOnAdapterListener(onAdapterListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return ItemType_Exam_Subject;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Inflated without a parent, so layout attributes on the root of item_book_exam_setting
        // are not applied to the row.
        viewHolder = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_book_exam_setting,null));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is printed and swallowed, which leaves the row partly bound
        // instead of crashing the list.
        try {
            bindExamSubjectViewHolder((MyViewHolder)holder, position);
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public int getItemCount() {
        // Always a single row; position is never used to pick content.
        return 1;
    }

    private void bindExamSubjectViewHolder(MyViewHolder holder, final int position){

        // Without a listener the subject is "", and the selected index is whatever SPLanguageUtil
        // maps that to; the button whose index equals it gets the pink highlight.
        String setting_exam_subject = (listener == null) ? "" : listener.loadExamSubjectSetting();
        int exam_subject_seq = SPLanguageUtil.analyzeExamSubjectSeq(setting_exam_subject);
        // The order here defines the index passed to SPLanguageUtil and to the caption query:
        // tv_1_1 is 0 and tv_3_4 is 8.
        List<TextView> tv_list = new ArrayList<>();
        tv_list.add(holder.tv_1_1);
        tv_list.add(holder.tv_1_2);
        tv_list.add(holder.tv_2_1);
        tv_list.add(holder.tv_2_2);
        tv_list.add(holder.tv_2_3);
        tv_list.add(holder.tv_3_1);
        tv_list.add(holder.tv_3_2);
        tv_list.add(holder.tv_3_3);
        tv_list.add(holder.tv_3_4);
        // Stops two short of the nine views, so indices 0 to 6 get style, caption and click
        // handler, while tv_3_3 and tv_3_4 keep their layout state.
        for (int i = 0; i < tv_list.size() - 2; i++){
            final int seq = i;
            TextView own_tv = tv_list.get(i);
            if (seq == exam_subject_seq){
                own_tv.setBackgroundResource(R.drawable.pink_rect_with_small_corner);
                own_tv.setTextColor(Color.argb(255,255,255,255));
            }else {
                own_tv.setBackgroundResource(R.drawable.common_gray_rect_with_gray_small_corner);
                own_tv.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.TextColorOfBlack));
            }

            String caption = (listener == null) ? "" : listener.loadExamSubjectCaption(seq);
            caption = (caption == null) ? "" : caption;
            own_tv.setText(caption);

            own_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is turned back into a subject value before it is reported; the
                    // rebind that follows happens only when a listener is set.
                    String exam_subject = SPLanguageUtil.analyzeExamSubjectBySeq(seq);
                    if (listener != null){
                        listener.onClickExamSubject(exam_subject);
                        notifyDataSetChanged();
                    }
                }
            });
        }

        // Counts as on for any stored non-empty value other than "no": null or "" is off, "no" is
        // off and "yes" is on. Exactly one of the two boxes gets the pink background.
        String only_setting = SettingEntity.loadSettingItem("chinese-english", "book", "exam-subject-only");
        boolean is_only_yes = (!TextUtils.isEmpty(only_setting) && !only_setting.equals("no"));
        if (is_only_yes){
            holder.rl_only_no.setBackgroundResource(R.drawable.common_gray_slim_rect_with_gray_small_corner);
            holder.tv_only_no.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.TextColorOfBlack));
            holder.rl_only_yes.setBackgroundResource(R.drawable.pink_rect_with_small_corner);
            holder.tv_only_yes.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorWhiteFull));
        }else {
            holder.rl_only_no.setBackgroundResource(R.drawable.pink_rect_with_small_corner);
            holder.tv_only_no.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorWhiteFull));
            holder.rl_only_yes.setBackgroundResource(R.drawable.common_gray_slim_rect_with_gray_small_corner);
            holder.tv_only_yes.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.TextColorOfBlack));
        }
        // The only-no, only-yes and close handlers share one pattern: call the listener, then
        // rebind, and log any exception rather than throw it.
        holder.rl_only_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null){
                        listener.onClickOnlyNo();
                        notifyDataSetChanged();
                    }
                }catch (Exception e){
                    LogUtil.printError("SectionHomeVocabularyAdapter bindMaterialViewHolder: " + e.toString());
                }
            }
        });
        holder.rl_only_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null){
                        listener.onClickOnlyYes();
                        notifyDataSetChanged();
                    }
                }catch (Exception e){
                    LogUtil.printError("SectionHomeVocabularyAdapter bindMaterialViewHolder: " + e.toString());
                }
            }
        });
        holder.tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null){
                        listener.onClickClose();
                        notifyDataSetChanged();
                    }
                }catch (Exception e){
                    LogUtil.printError("SectionHomeVocabularyAdapter bindMaterialViewHolder: " + e.toString());
                }
            }
        });
    }

    /**
     * Looks up all views of an inflated row once, so rebinding only restyles them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout rl_item, rl_text;
        TextView tv_text, tv_1_1, tv_1_2, tv_2_1, tv_2_2, tv_2_3, tv_3_1, tv_3_2, tv_3_3, tv_3_4;
        RelativeLayout rl_only_no, rl_only_yes;
        TextView tv_only_no, tv_only_yes;
        TextView tv_close;
        public MyViewHolder(View view){
            super(view);
            rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
            rl_text = (RelativeLayout) view.findViewById(R.id.rl_text);
            tv_text = (TextView) view.findViewById(R.id.tv_text);
            tv_1_1 = (TextView) view.findViewById(R.id.tv_1_1);
            tv_1_2 = (TextView) view.findViewById(R.id.tv_1_2);
            tv_2_1 = (TextView) view.findViewById(R.id.tv_2_1);
            tv_2_2 = (TextView) view.findViewById(R.id.tv_2_2);
            tv_2_3 = (TextView) view.findViewById(R.id.tv_2_3);
            tv_3_1 = (TextView) view.findViewById(R.id.tv_3_1);
            tv_3_2 = (TextView) view.findViewById(R.id.tv_3_2);
            tv_3_3 = (TextView) view.findViewById(R.id.tv_3_3);
            tv_3_4 = (TextView) view.findViewById(R.id.tv_3_4);
            rl_only_no = (RelativeLayout) view.findViewById(R.id.rl_only_no);
            tv_only_no = (TextView) view.findViewById(R.id.tv_only_no);
            rl_only_yes = (RelativeLayout) view.findViewById(R.id.rl_only_yes);
            tv_only_yes = (TextView) view.findViewById(R.id.tv_only_yes);
            tv_close = (TextView) view.findViewById(R.id.tv_close);
        }
    }

}
