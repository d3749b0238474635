package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphIndexTwoItemView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

/**
 * RecyclerView adapter for the exam word navigation screen. The caller fills the public fields
 * before a refresh, and each bind method reads them when its row is bound. Taps and counts go
 * through listener as event strings; only the "more" row uses viewListener.
 */
public class ExamWordNavigationAdapter extends RecyclerView.Adapter {
    public Activity activity;



    public List<OutlineBean> profile_list;
    public String exam_subject_caption = "";
    public String exam_subject_desc = "";
    public String exam_subject_switch = "";
    public String exam_subject_statistc = "";
    public String text_total = "";
    public String exam_subject;
    public int total_number;
    public boolean is_review_page;
    public int marked_number;
    private onAdapterListener listener;
    private SPListenerHolder.onViewListener viewListener;

    private void bindHistoryGroupItemViewHolder(MyViewHolder holder, int position){
        // Any of these views may be null for a layout that lacks them, and the bind then does
        // nothing.
        if(holder==null||holder.rl_item==null||holder.rl_caption==null||holder.tv_caption==null){
            return;
        }
        String subject = SettingEntity.loadSubject();
        String story_key = SettingEntity.loadHistoryStoryList(subject,exam_subject);
        // The row is shown only when a history story list is stored for the current subject and
        // exam_subject.
        if(SPStringUtil.isEmpty(story_key)){
            holder.rl_item.setVisibility(View.GONE);
        } else {
            holder.rl_item.setVisibility(View.VISIBLE);
        }
        holder.tv_caption.setText("查看已浏览的单词家族");
        holder.rl_caption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    String process_event = "wordgroup-story";
                    String tag = "history";
                    SPViewUtil.openWordGroupIndexActivity(activity,null,"",true,tag,process_event);
                }catch(Exception e){
                    LogUtil.printError(e);
                }
            }
        });
    }

    private void bindMoreArticleItemViewHolder(final MyViewHolder holder, final int position) {
        if(holder==null||holder.tv_action==null||holder.rl_action==null){
            return;
        }
        // A null or empty profile_list hides the "more" action entirely and sets no click
        // listener.
        if(profile_list==null||profile_list.size()==0){
            holder.rl_action.setVisibility(View.GONE);
            return;
        } else {
            holder.rl_action.setVisibility(View.VISIBLE);
            holder.tv_action.setText("更多单词家族的特色知识");
            SPViewUtil.underlineTextView(holder.tv_action,true);
            holder.rl_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        if(viewListener!=null){
                            // This tap goes to viewListener, not listener, and carries the
                            // position captured at bind time.
                            viewListener.onClickItem("event-more","",position);
                        }
                    }catch(Exception e){
                        LogUtil.printError(e);
                    }
                }
            });
        }

    }

    private void bindSettingItemViewHolderByMulti(final MyViewHolder holder, int position) {
        if(holder==null||holder.rl_desc==null||holder.tv_desc==null||holder.rl_caption
                ==null||holder.tv_caption==null||holder.rl_action==null){
            return;
        }
        // An empty switch text hides the caption row. The underline below is still applied.
        if(SPStringUtil.isEmpty(exam_subject_switch)){
            holder.rl_caption.setVisibility(View.GONE);
        } else {
            holder.tv_caption.setText(exam_subject_switch);
            holder.rl_caption.setVisibility(View.VISIBLE);
        }
        SPViewUtil.underlineTextView(holder.tv_caption,true);
        // The statistic text is cleared before hiding, so a recycled holder shows no stale text.
        if(SPStringUtil.isEmpty(exam_subject_statistc)){
            holder.tv_desc.setText("");
            holder.rl_desc.setVisibility(View.GONE);
        } else {
            holder.tv_desc.setText(exam_subject_statistc);
            holder.rl_desc.setVisibility(View.VISIBLE);
        }
        SPViewUtil.underlineTextView(holder.tv_action,true);
        holder.rl_caption.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                try{
                    if(listener!=null){
                        listener.onClickItem("event-subject-singleclick","",0);
                    }
                }catch(Exception e){
                    LogUtil.printError(e);
                }
            }
        });

        holder.rl_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if(listener!=null){
                        listener.onClickItem("event-review-all-known","",0);
                    }
                }catch(Exception e){
                    LogUtil.printError(e);
                }
            }
        });

        // rl_desc and rl_action raise the same event.
        holder.rl_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if(listener!=null){
                        listener.onClickItem("event-review-all-known","",0);
                    }
                }catch(Exception e){
                    LogUtil.printError(e);
                }
            }
        });
    }

    private void bindSettingTwoItemViewHolder(MyViewHolder holder, int position) {
        if(holder==null){
            return;
        }
        // Without the two-item view nothing is bound.
        ParagraphIndexTwoItemView item_view_with_two = holder.item_view_with_two;
        if(item_view_with_two==null){
            return;
        }
        ParagraphBean bean1 = new ParagraphBean();
        ParagraphBean bean2 = new ParagraphBean();
        if(bean1==null||bean2==null){
            return;
        }
        bean1.setType("image");
        bean1.setText("选择考试科目");
        bean1.setDesc("");
        bean1.setStat("");
        bean1.setImageurl("");
        bean1.setImageid("");
        item_view_with_two.item1_bean=bean1;
        bean2.setType("image");
        bean2.setText("场景学习模式");
        bean2.setDesc("");
        bean2.setStat("");
        bean2.setImageurl("");
        bean2.setImageid("");
        item_view_with_two.item2_bean=bean2;
        // Both beans and the flag must be set before updateUI reads them.
        item_view_with_two.is_oneline=true;
        item_view_with_two.updateUI();
    }

    private void bindSettingTextViewHolder(MyViewHolder holder, final int position) {
        if(holder==null||holder.tv_subject==null){
            return;
        }
        // Text is cleared when hidden, so a recycled holder does not keep an old subject.
        if(SPStringUtil.isEmpty(exam_subject_desc)){
            holder.tv_subject.setVisibility(View.GONE);
            holder.tv_subject.setText("");
        } else {
            holder.tv_subject.setVisibility(View.VISIBLE);
            holder.tv_subject.setText(exam_subject_desc);
        }
        holder.tv_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if(listener!=null){
                        listener.onClickItem("event-subject-singleclick","",0);
                    }
                }catch(Exception e){
                    LogUtil.printError(e);
                }
            }
        });
        // tv_action is optional here. The subject text and its tap are bound first either way.
        if(holder.tv_action==null){
            return;
        }
        holder.tv_action.setText("场景学习模式");
        holder.tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if(listener!=null){
                        listener.onClickItem("event-switch-mode","",0);
                    }
                }catch(Exception e){
                    LogUtil.printError(e);
                }
            }
        });
    }

    public void bindStatisticViewHolder(final MyViewHolder holder, final int position) {
        if(holder==null||holder.tv_title==null||holder.tv_done_caption==null||holder
                .tv_total_caption==null||holder.progressbar==null){
            return;
        }
        // With no caption, the title shows a prompt. The learned count moves into the total slot,
        // and the done slot is cleared.
        boolean is_blank = false;
        if(SPStringUtil.isEmpty(exam_subject_caption)){
            holder.tv_title.setText("选择考试科目");
            is_blank = true;
        }else {
            holder.tv_title.setText(exam_subject_caption);
        }
        SPViewUtil.underlineTextView(holder.tv_title,true);
        // This local shadows the field. The floor applied below raises only the bar value, so the
        // field and the caption text keep the real count.
        int marked_number = this.marked_number;

        String caption1 = "已学的单词 " + marked_number + "个";
        String caption2 = "共 " + total_number + "个";
        // The blank branch rebuilds caption1 unchanged. Only caption2 and the slot each text goes
        // into differ.
        if(is_blank){
            caption1 = "已学的单词 " + marked_number + "个";
            caption2 = "";
            SpannableStringBuilder builder1 = new SpannableStringBuilder(caption1);
            ParagraphViewHolder.setSpanByColor(builder1,caption1,marked_number+"",R.color.colorBrown);
            holder.tv_done_caption.setText("");
            holder.tv_total_caption.setText(builder1);
            // This writes the field, not the local copy. With no subject caption, later binds keep
            // 10000 as the total until the caller sets total_number again.
            total_number = 10000;

        } else {
            SpannableStringBuilder builder1 = new SpannableStringBuilder(caption1);
            ParagraphViewHolder.setSpanByColor(builder1,caption1,marked_number+"",R.color.colorBrown);
            holder.tv_done_caption.setText(builder1);
            holder.tv_total_caption.setText(caption2);
        }
        // keep a small visible progress even when few words are marked
        if(marked_number<total_number/50){
            marked_number = total_number/50;
        }
        holder.progressbar.setVisibility(View.VISIBLE);
        holder.progressbar.setMax(total_number);
        holder.progressbar.setProgress(marked_number);
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if(listener!=null){
                        listener.onClickItem("event-subject-singleclick","",0);
                    }
                }catch(Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    private void bindStatisticTextViewHolder(final MyViewHolder holder, int position) {
        if(holder==null||holder.tv_desc==null||holder.rl_desc==null||holder.rl_hint==null){
            return;
        }
        holder.rl_caption.setVisibility(View.GONE);
        if(SPStringUtil.isEmpty(exam_subject_statistc)){
            holder.tv_desc.setText("");
            holder.rl_desc.setVisibility(View.GONE);
        } else {
            holder.tv_desc.setText(exam_subject_statistc);
            holder.rl_desc.setVisibility(View.VISIBLE);
        }
        // The review action shows only after at least one word is marked.
        if(marked_number>0){
            holder.rl_action.setVisibility(View.VISIBLE);
        } else {
            holder.rl_action.setVisibility(View.GONE);
        }

        SPViewUtil.underlineTextView(holder.tv_action,true);
        holder.rl_caption.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                try{
                    if(listener!=null){
                        listener.onClickItem("event-subject-singleclick","",0);
                    }
                }catch(Exception e){
                    LogUtil.printError(e);
                }
            }
        });

        holder.rl_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if(listener!=null){
                        listener.onClickItem("event-review-all-known","",0);
                    }
                }catch(Exception e){
                    LogUtil.printError(e);
                }
            }
        });

        holder.rl_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if(listener!=null){
                        listener.onClickItem("event-review-all-known","",0);
                    }
                }catch(Exception e){
                    LogUtil.printError(e);
                }
            }
        });
    }

    private void bindNavigationeButtonArea(final MyViewHolder holder, int position) {
        int number_1 = 0;
        int number_2 = 0;
        int number_3 = 0;
        int number_4 = 0;
        int number_5 = 0;
        String word_number_1 = "";
        String word_number_2 = "";
        String word_number_3 = "";
        String word_number_4 = "";
        String word_number_5 = "";
        // Without a listener every count stays 0. A negative count from the listener leaves its
        // label empty.
        if(listener!=null){
            number_1 = listener.onLoadNumber("unknown_number");
            if(number_1>=0){
                word_number_1=number_1+"个待学习";
            }
            number_2 = listener.onLoadNumber("high_frequecy_unknown");
            if(number_2>=0){
                word_number_2=number_2+"个待学习";
            }
            number_3 = listener.onLoadNumber("low_frequecy_unknown");
            if(number_3>=0){
                word_number_3=number_3+"个待学习";
            }
            number_4 = listener.onLoadNumber("high_frequecy_and_new_unknown");
            if(number_4>=0){
                word_number_4=number_4+"个待学习";
            }
            number_5 = listener.onLoadNumber("low_frequecy_and_new_unknown");
            if(number_5>=0){
                word_number_5=number_5+"个待学习";
            }
        }
        // checkNull and replace write back into the field, so every later bind that uses
        // exam_subject_caption sees the trimmed text, including the title and the fun-review
        // buttons. Every occurrence of 大学 is removed.
        exam_subject_caption = SPStringUtil.checkNull(exam_subject_caption);
        exam_subject_caption = exam_subject_caption.replace("大学","");
        // Only positions 2 and 4 set the button texts and events. At any other position the area
        // keeps whatever values the holder was left with, and updateUI redraws those.
        if(position==2){
            holder.navigation_button_area.format_1 = "";
            holder.navigation_button_area.format_2 = "";
            holder.navigation_button_area.desc_1 = "";
            holder.navigation_button_area.desc_2 = "";
            holder.navigation_button_area.text_1 = "小伙伴词记" + exam_subject_caption +"单词";
            holder.navigation_button_area.text_2 = "词源词根记" + exam_subject_caption +"单词";
            holder.navigation_button_area.event_1 = "event-learn-by-story";
            holder.navigation_button_area.event_2 = "event-learn-by-root";
            holder.navigation_button_area.button_count = 2;
        } else if(position==4){
            holder.navigation_button_area.format_1 = "";
            holder.navigation_button_area.format_2 = "";
            holder.navigation_button_area.desc_1 = "";
            holder.navigation_button_area.desc_2 = "";
            holder.navigation_button_area.text_1 = "有趣视频记" + exam_subject_caption +"单词";
            holder.navigation_button_area.text_2 = "有趣动图记" + exam_subject_caption +"单词";
            holder.navigation_button_area.event_1 = "event-learn-by-funvideo";
            holder.navigation_button_area.event_2 = "event-learn-by-funpicture";
            holder.navigation_button_area.button_count = 2;
        }
        holder.navigation_button_area.updateUI();
        // A new listener is set on every bind, so a recycled holder forwards to this adapter's
        // current listener.
        holder.navigation_button_area.setOnMyListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String caption, int position) {
                if(listener!=null){
                    listener.onClickItem(event,caption,position);
                }
            }
        });
    }

    /**
     * The two buttons get fixed colour formats, unlike the navigation area, which clears them. The
     * caption here is used as last stored, with no trimming.
     */
    private void bindReviewByFunViewHolder(final MyViewHolder holder, int position) {
        holder.navigation_button_area.format_1 = "pink";
        holder.navigation_button_area.format_2 = "bluegreen";
        holder.navigation_button_area.desc_1 = "";
        holder.navigation_button_area.desc_2 = "";
        holder.navigation_button_area.text_1 = "有趣视频复习" + exam_subject_caption +"单词";
        holder.navigation_button_area.text_2 = "有趣动图复习" + exam_subject_caption +"单词";
        holder.navigation_button_area.event_1 = "event-review-by-funvideo";
        holder.navigation_button_area.event_2 = "event-review-by-funpicture";
        holder.navigation_button_area.button_count = 2;
        holder.navigation_button_area.updateUI();
        holder.navigation_button_area.setOnMyListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String caption, int position) {
                if(listener!=null){
                    listener.onClickItem(event,caption,position);
                }
            }
        });
    }

    private void bindReviewByStatisticViewHolder(final MyViewHolder holder, int position) {
        // Both counts stay 0 when no listener is attached.
        int today_done = 0;
        int focus_number = 0;
        if(listener!=null){
            today_done = listener.onLoadNumber("today_done");
            focus_number = listener.onLoadNumber("focus_number");
        }
        OutlineBean exam_bean = null;
        if(listener!=null){
            exam_bean = listener.onLoadExamOutlineBean();
        }
        // Without an outline bean and with no exam subject set, an empty-id bean is passed instead
        // of null. If a subject is set and no bean comes back, null is passed on.
        if(exam_bean==null&&ExamWordNavigationView.isNoExamSubject(ExamWordNavigationView.loadExamSubjectSetting())){
            exam_bean = new OutlineBean();
            exam_bean.setId("");
        }
        updateExamSettingRangeView(holder, exam_bean, today_done, focus_number);
    }


    /**
     * tv_total falls back through checkNull, so a null text_total never reaches setText.
     */
    private void dealExamSubject(final MyViewHolder holder) {
        if(SPStringUtil.isEmpty(exam_subject_desc)){
            holder.tv_subject.setVisibility(View.GONE);
            holder.tv_subject.setText("");
        } else {
            holder.tv_subject.setVisibility(View.VISIBLE);
            holder.tv_subject.setText(exam_subject_desc);
        }
        holder.tv_total.setText(SPStringUtil.checkNull(text_total));
        SPViewUtil.underlineTextView(holder.tv_subject,true);
        holder.rl_above.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                try{
                    if(listener!=null){
                        // Passes -1 as the position, while the other subject taps pass 0.
                        listener.onClickItem("event-subject-singleclick","",-1);
                    }
                }catch(Exception e){
                    LogUtil.printError(e);
                }
            }
        });
    }

    private void bindHeadViewHolder(MyViewHolder holder, int position) {
        boolean is_boy = SettingEntity.isBoyByFavoritePeople();
        String head_url = "";
        String default_image_path="";
        // The head image is shown only on the review page. Otherwise the row is hidden and both
        // paths stay empty.
        if(is_review_page) {
            holder.rl_image.setVisibility(View.VISIBLE);
            if(is_boy) {
                // The saved subject is the input to analyzeHeadImageURL, together with a key
                // chosen by isBoyByFavoritePeople. The result is null-checked and trimmed, so a
                // blank answer counts as empty.
                head_url = SettingEntity.loadSubject();
                head_url = SPViewUtil.analyzeHeadImageURL(head_url,"wordreview-boy");
                head_url = SPStringUtil.checkNull(head_url);
                head_url = head_url.trim();
                default_image_path = SPDataBase.configImageFilePathAndName("h1312b.gw");
            } else {
                head_url = SettingEntity.loadSubject();
                head_url = SPViewUtil.analyzeHeadImageURL(head_url,"wordreview-girl");
                head_url = SPStringUtil.checkNull(head_url);
                head_url = head_url.trim();
                default_image_path = SPDataBase.configImageFilePathAndName("h1231a.gw");
            }
        } else {
            holder.rl_image.setVisibility(View.GONE);
        }
        // An empty remote URL falls back to the bundled file chosen for the same gender.
        if(SPStringUtil.isEmpty(head_url)){
            head_url = default_image_path;
        }
        // The GIF-capable loader shows image_default when head_url gives nothing to display.
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image,head_url, R.mipmap.image_default);
        SPViewUtil.adjustImageViewSizeWithPercent(holder.iv_image,100,activity,true);
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if(listener!=null){
                        listener.onClickHeadImage();
                    }
                }catch(Exception e){
                    LogUtil.printError(e);
                }
            }
        });
        // The image binds even without tv_subject; only the subject text is skipped.
        if(holder.tv_subject==null){
            return;
        }
        if(SPStringUtil.isEmpty(exam_subject_desc)){
            holder.tv_subject.setVisibility(View.GONE);
            holder.tv_subject.setText("");
        } else {
            holder.tv_subject.setVisibility(View.VISIBLE);
            holder.tv_subject.setText(exam_subject_desc);
        }
        SPViewUtil.underlineTextView(holder.tv_subject,true);
        holder.tv_subject. setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if(listener!=null){
                        listener.onClickItem("event-subject-singleclick","",0);
                    }
                }catch(Exception e){
                    LogUtil.printError(e);
                }
            }
        });

    }


}
