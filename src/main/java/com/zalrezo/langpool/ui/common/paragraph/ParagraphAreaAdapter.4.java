package com.zalrezo.langpool.ui.common.paragraph;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.word.WordCardView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import java.util.List;

/**
 * Adapter for paragraph rows. Each bind method fills one ParagraphViewHolder layout from the
 * ParagraphBean at the same position in paragraph_list. The static helpers below set the mark and
 * done icons and are also called from outside the adapter.
 */
public class ParagraphAreaAdapter extends RecyclerView.Adapter{

    private List<ParagraphBean> paragraph_list;
    private onAdapterListener listener;

    private boolean is_wordgroup_caption_all = false;

    /**
     * Static, so all adapter instances share one value. As a static int it is 0 until assigned, so
     * it must be set before any row is bound or the widths below go to 0 or negative.
     */
    private static int Screen_Width_By_Short_Side;



    private void bindTitleByExpressionOutline(ParagraphViewHolder holder, ParagraphBean item){
        String vocabulary_caption = SPStringUtil.checkNull(item.getFormat());
        if(vocabulary_caption.contains("snapshot")){
            holder.v_void.setVisibility(View.GONE);
        }else{
            holder.v_void.setVisibility(View.VISIBLE);
        }

        holder.iv_image_bk.setBackgroundResource(R.mipmap.bk_black2);

        holder.iv_1.setVisibility(View.VISIBLE);
        holder.iv_2.setVisibility(View.VISIBLE);

        final String expressionKeyFinal = SPStringUtil.checkNull(item.getText());
        String myCategory = SPStringUtil.checkNull(item.getCategory());
        String mySeq = SPStringUtil.checkNull(item.getSeq());

        holder.tv_text.setText(expressionKeyFinal);
        adjustTitleTextSize(holder.tv_text, expressionKeyFinal);

        holder.rl_row.setVisibility(View.VISIBLE);
        holder.tv_category.setText("");
        String exam_subject_setting = ExamWordNavigationView.loadExamSubjectSetting();
        String exam_subject_caption = ExamWordNavigationView.loadExamSubjectCaption();

        String frequency_text = SPStringUtil.checkNull(item.getFrequency());
        String frequency_hint = SPLanguageUtil.analyzeFrequecySuffix(exam_subject_caption);
        // The frequency line has three cases. Non-empty frequency gets the subject suffix. Empty
        // frequency with an exam subject set gets the placeholder text plus suffix. Otherwise it
        // stays empty.
        if(!SPStringUtil.isEmpty(frequency_text)){
            frequency_text += frequency_hint;
        }else{
            if(!ExamWordNavigationView.isNoExamSubject(exam_subject_setting)) {
                frequency_text = Constants.K_SP_FrequencyText_Null + frequency_hint;
            }else{
                frequency_text = "";
            }
        }
        // Appended after the branch above, so the "（seq category）" part shows in every case, even
        // as "（）" when both are empty.
        String category_hint = "（" + mySeq + myCategory + "）";
        frequency_text += category_hint;
        holder.tv_frequency.setText(frequency_text);


        // This hides iv_focus and, for an empty key, hides iv_done as well.
        dealDoneArea(expressionKeyFinal, holder.iv_focus, holder.iv_done, null);

        holder.rl_hint.setVisibility(View.GONE);

        String voice_text = SPStringUtil.checkNull(item.getVoice());
        String meaning_text = SPStringUtil.checkNull(item.getMeaning());
        String desc_text = SPStringUtil.checkNull(item.getDesc());

        if(SPStringUtil.isEmpty(voice_text)){
            holder.rl_voice.setVisibility(View.GONE);
        }else {
            holder.tv_voice.setText(voice_text);
            holder.rl_voice.setVisibility(View.VISIBLE);
        }

        if(SPStringUtil.isEmpty(meaning_text)){
            holder.rl_meaning.setVisibility(View.GONE);
        }else {
            holder.tv_meaning.setText(meaning_text);
            holder.rl_meaning.setVisibility(View.VISIBLE);
        }

        //第四行
        holder.rl_desc.setVisibility(View.GONE);
        holder.rl_tool_area.setVisibility(View.GONE);

        // Title box size in pixels: width is the short screen side minus dp120. For example, a
        // 1080 px side at density 3 gives 1080 - 360 = 720. rl_text is dp25 shorter than the
        // background image so the gap stays under the text.
        int title_width = Screen_Width_By_Short_Side - (int)MyUtil.getResuolt().getDimension(R.dimen.dp120);
        int title_height = (int)MyUtil.getResuolt().getDimension(R.dimen.dp80);
        int gap_height = (int)MyUtil.getResuolt().getDimension(R.dimen.dp25);

        SPViewUtil.adjustImageViewSizeByRelativeLayout( holder.iv_image_bk, title_width, title_height );
        SPViewUtil.adjustRelativeLayoutSize( holder.rl_text, title_width, title_height - gap_height );

        // Writes the new focus state to storage first, then tells the listener.
        // notifyDataSetChanged then rebinds every row so all rows with the same key redraw.
        // Exceptions are only logged, so a failed write leaves the row unchanged instead of
        // crashing.
        holder.iv_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    //修改缓存：
                    String exam_subject_setting = SettingEntity.loadSubject();
                    WordCardView.clickFocus(exam_subject_setting, expressionKeyFinal);

                    if(listener != null){
                        listener.onChangeDone();
                    }

                    notifyDataSetChanged();
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });

        // Same order as the focus click: write the state, notify the listener, then rebind all
        // rows.
        holder.iv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    //修改缓存：
                    String exam_subject_setting = "chinese-english";
                    WordCardView.clickDoneIcon(exam_subject_setting, expressionKeyFinal);

                    if(listener != null){
                        listener.onChangeDone();
                    }

                    notifyDataSetChanged();
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if( listener != null){
                        listener.onClickTitle(expressionKeyFinal);
                    }
                }catch (Exception e){
                    LogUtil.printError(e);
                }
            }
        });

        holder.rl_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if( listener != null){
                        listener.onClickVoice(expressionKeyFinal);
                    }
                }catch (Exception e){
                    LogUtil.printError(e);
                }
            }
        });
    }

    /**
     * Priority is master, then pass, then part, then hard; the first true flag picks the icon.
     * Returns without change if either view is null.
     */
    public static void updateDoneTextAreaBy4(RelativeLayout rl_mark_text_group, ImageView iv_mark_text, boolean is_had_master, boolean is_had_pass, boolean is_had_part, boolean is_had_hard){
        if( (rl_mark_text_group == null) || (iv_mark_text == null)){
            return;
        }
        if(is_had_master){
            rl_mark_text_group.setVisibility(View.VISIBLE);
            iv_mark_text.setBackgroundResource(R.mipmap.icon_marktext_master);
        }else if(is_had_pass){
            rl_mark_text_group.setVisibility(View.VISIBLE);
            iv_mark_text.setBackgroundResource(R.mipmap.icon_marktext_pass);
        }else if(is_had_part){
            rl_mark_text_group.setVisibility(View.VISIBLE);
            iv_mark_text.setBackgroundResource(R.mipmap.icon_marktext_part);
        }else if(is_had_hard){
            rl_mark_text_group.setVisibility(View.VISIBLE);
            iv_mark_text.setBackgroundResource(R.mipmap.icon_marktext_hard);
        }else{
            rl_mark_text_group.setVisibility(View.GONE);
        }
    }

    /**
     * Here pass is checked before master, and master alone hides the group. For example, master
     * and part both true hides the group, because the master branch is reached before part. Pass
     * plus master shows the pass icon.
     */
    public static void updateDoneTextArea(RelativeLayout rl_mark_text_group, ImageView iv_mark_text, boolean is_had_master, boolean is_had_pass, boolean is_had_part, boolean is_had_hard){
        if( (rl_mark_text_group == null) || (iv_mark_text == null)){
            return;
        }
        if(is_had_pass){
            rl_mark_text_group.setVisibility(View.VISIBLE);
            iv_mark_text.setBackgroundResource(R.mipmap.icon_marktext_pass);
        }else if(is_had_master){
            rl_mark_text_group.setVisibility(View.GONE);
        }else if(is_had_part){
            rl_mark_text_group.setVisibility(View.VISIBLE);
            iv_mark_text.setBackgroundResource(R.mipmap.icon_marktext_part);
        }else if(is_had_hard){
            rl_mark_text_group.setVisibility(View.VISIBLE);
            iv_mark_text.setBackgroundResource(R.mipmap.icon_marktext_hard);
        }else{
            rl_mark_text_group.setVisibility(View.GONE);
        }
    }

    /**
     * Priority is green, white, brown, red. The drawables are mapped as coded: green to
     * round_blue1, white to round_green, brown to round_brown, red to round_pink. iv_done is
     * required; rl_mark is optional and only shown when some flag is true.
     */
    public static void updateDoneIcon(RelativeLayout rl_mark, ImageView iv_done, boolean is_had_green, boolean is_had_white, boolean is_had_brown, boolean is_had_red){
        if( iv_done == null ){
            return;
        }

        if(is_had_green){
            iv_done.setBackgroundResource(R.mipmap.round_blue1);
            if(rl_mark != null ) {
                rl_mark.setVisibility(View.VISIBLE);
            }
        }else if(is_had_white){
            iv_done.setBackgroundResource(R.mipmap.round_green);
            if(rl_mark != null ) {
                rl_mark.setVisibility(View.VISIBLE);
            }
        }else if(is_had_brown){
            iv_done.setBackgroundResource(R.mipmap.round_brown);
            if(rl_mark != null ) {
                rl_mark.setVisibility(View.VISIBLE);
            }
        }else if(is_had_red){
            iv_done.setBackgroundResource(R.mipmap.round_pink);
            if(rl_mark != null ) {
                rl_mark.setVisibility(View.VISIBLE);
            }
        }else{
            iv_done.setBackgroundResource( R.mipmap.round_gray_10);
            if(rl_mark != null ) {
                rl_mark.setVisibility(View.GONE);
            }

        }
    }

    /**
     * iv_done is required; iv_focus and iv_simple may be null. iv_focus is always hidden when
     * given.
     */
    public static void dealDoneArea(String expressionKeyFinal, ImageView iv_focus, ImageView iv_done, ImageView iv_simple){
        if( iv_done == null){
            return;
        }

        if(iv_focus != null ) {
            iv_focus.setVisibility(View.GONE);
        }


        // An empty key hides both icons and skips the state lookups.
        if(SPStringUtil.isEmpty(expressionKeyFinal)){
            iv_done.setVisibility(View.GONE);
            if(iv_simple != null){
                iv_simple.setVisibility(View.GONE);
            }
            return;
        }


        iv_done.setVisibility(View.VISIBLE);
        if(iv_simple != null){
            iv_simple.setVisibility(View.VISIBLE);
        }

        boolean isSimple = WordCardView.isSimple(expressionKeyFinal);
        boolean isPart = WordCardView.isPart(expressionKeyFinal);
        boolean isFocus = WordCardView.isFocus(expressionKeyFinal);
        boolean isDone = WordCardView.isDone(expressionKeyFinal);

        // Priority is simple, then part, then focus, otherwise unknown. Only the unknown branch
        // hides iv_simple again after it was shown above.
        if( isSimple ){
            SPViewUtil.loadImageBackgroundWithConfig(iv_done, "", R.mipmap.icon_review_simple_graybk);
            if(iv_simple != null){
                iv_simple.setVisibility(View.VISIBLE);
                iv_simple.setBackgroundResource(R.mipmap.done_simple);
            }
        } else if (isPart) {
            SPViewUtil.loadImageBackgroundWithConfig(iv_done, "", R.mipmap.icon_review_part_graybk);
            if(iv_simple != null){
                iv_simple.setVisibility(View.VISIBLE);
                iv_simple.setBackgroundResource(R.mipmap.done_part);
            }
        }else if (isFocus) {//focus
            SPViewUtil.loadImageBackgroundWithConfig(iv_done, "", R.mipmap.icon_review_focus_graybk);
            if(iv_simple != null){
                iv_simple.setVisibility(View.VISIBLE);
                iv_simple.setBackgroundResource(R.mipmap.done_focus);
            }
        }else {
            SPViewUtil.loadImageBackgroundWithConfig(iv_done, "", R.mipmap.icon_review_unknown_graybk);
            if(iv_simple != null){
                iv_simple.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An empty key or null view returns without touching the background, so a recycled view keeps
     * whatever icon it showed before.
     */
    public static void dealFocusBigByExpression(String expressionKeyFinal, ImageView iv_done){
        if(iv_done == null){
            return;
        }

        if(SPStringUtil.isEmpty(expressionKeyFinal)){
            return;
        }

        boolean isFocus = WordCardView.isFocus(expressionKeyFinal);
        if( isFocus ){
            iv_done.setBackgroundResource(R.mipmap.icon_word_focus_selected_graybk);
        }else{
            iv_done.setBackgroundResource(R.mipmap.icon_word_focus_normal_graybk);
        }
    }

    /**
     * An empty key shows the waiting icon. Otherwise priority is done, then focus, then simple.
     * Done and focus both use the same small done icon.
     */
    public static void dealDoneAreaByOne(String expressionKeyFinal, ImageView iv_done, ImageView iv_doneicon){
        if(SPStringUtil.isEmpty(expressionKeyFinal)){
            SPViewUtil.loadImageBackgroundWithConfig(iv_done, "", R.mipmap.icon_word_done_wait_graybk);
            if(iv_doneicon != null){
                iv_doneicon.setVisibility(View.GONE);
            }
            return;
        }

        boolean isFocus = WordCardView.isFocus(expressionKeyFinal);
        boolean isSimple = WordCardView.isSimple(expressionKeyFinal);
        boolean isDone = WordCardView.isDone(expressionKeyFinal);

        if(isDone){
            SPViewUtil.loadImageBackgroundWithConfig(iv_done, "", R.mipmap.icon_word_done);

            if(iv_doneicon != null){
                iv_doneicon.setVisibility(View.VISIBLE);
                iv_doneicon.setBackgroundResource(R.mipmap.done);
            }
        }else if(isFocus){
            SPViewUtil.loadImageBackgroundWithConfig(iv_done, "", R.mipmap.icon_word_focus_selected_graybk);

            if(iv_doneicon != null){
                iv_doneicon.setVisibility(View.VISIBLE);
                iv_doneicon.setBackgroundResource(R.mipmap.done);
            }
        }else if(isSimple){
            SPViewUtil.loadImageBackgroundWithConfig(iv_done, "", R.mipmap.icon_word_simple);

            if(iv_doneicon != null){
                iv_doneicon.setVisibility(View.VISIBLE);
                iv_doneicon.setBackgroundResource(R.mipmap.done_simple);
            }
        }else{
            SPViewUtil.loadImageBackgroundWithConfig(iv_done, "", R.mipmap.icon_word_done_wait_graybk);
            if(iv_doneicon != null){
                iv_doneicon.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Returns seq followed by category, or seq alone when category is empty. For example, seq "3"
     * and category "A" give "3A".
     */
    public static String analyzeTitleHint(String exam_subject_caption, ParagraphBean item ){

        String card_subject_setting = ExamWordNavigationView.loadExamSubjectSetting();
        String card_title_name = SPLanguageUtil.ChineseNameOfExamSubject(card_subject_setting);
        String card_title_show = "";

        String description = SPStringUtil.checkNull(item.getFrequency());
        String descname = SPStringUtil.checkNull(item.getDesc());

        String curr_sec_id = SPStringUtil.checkNull(item.getCategory());
        String curr_sec_mode = SPStringUtil.checkNull(item.getSeq());

        if(!SPStringUtil.isEmpty(curr_sec_id)){
            card_title_show = curr_sec_mode + curr_sec_id;
        }else{
            card_title_show = curr_sec_mode;
        }

        return card_title_show;
    }

    /**
     * Returns null for a null holder or text, or when splitting on newlines yields nothing.
     */
    private SpannableStringBuilder handleTextBySectionFormLeaf(ParagraphViewHolder holder, int pos, String paragraph_pre_text, int width, String hotword_caption){
        if((holder == null) || (paragraph_pre_text == null)){
            return null;
        }

        // This is a single pass, so runs of spaces are only halved. For example, four spaces
        // become two, not one.
        String paragraph_text = paragraph_pre_text.replace("  ", " ");

        //step 01: 抽离文本成 dynamic_text_array
        List<String> dynamic_text_array = SPStringUtil.stringToClickableList(paragraph_text, "\n");
        if( (dynamic_text_array == null) || (dynamic_text_array.size() == 0) ){
            return null;
        }

        SpannableStringBuilder textStrBuilder = new SpannableStringBuilder(paragraph_text);

        return textStrBuilder;
    }

    /**
     * seq is final because the click listener captures it and passes it back to the listener.
     */
    private void bindExamWordSettingHolder(ParagraphViewHolder holder, final int seq){
        ParagraphBean section_pre_item = paragraph_list.get(seq);
        // A null item is replaced by an empty bean, so source is "" and the action row stays
        // hidden.
        if( section_pre_item == null){
            section_pre_item = new ParagraphBean();
        }

        String source = SPStringUtil.checkNull(section_pre_item.getSource());
        ExamWordNavigationView.loadExamSubjectSetting();
        ExamWordNavigationView.loadExamSubjectCaption();

        holder.rl_text.setVisibility(View.GONE);
        holder.rl_gap.setVisibility(View.VISIBLE);

        // Only these two sources show the meaning toggle. The click listener is attached anyway,
        // but the row is gone for other sources.
        if( source.equals("sectionhome-vocabulary") || source.equals("wordgroup-home-vocabulary") ){
            holder.rl_action.setVisibility(View.VISIBLE);

            String session_key = SettingEntity.loadSubject();
            String single_key = "vocabulary-list";
            String control_key = SettingEntity.settingKeyOfMeaningControl(session_key, single_key);
            String control_value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(control_key));

            if(control_value.equals("show")){
                holder.tv_action.setText("显示词汇意思");
            }else {
                holder.tv_action.setText("不显示词汇意思，挑战/复习一下");
            }
            SPViewUtil.underlineTextView(holder.tv_action, true);
        }else {
            holder.rl_action.setVisibility(View.GONE);
        }

        holder.rl_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    //修改缓存：
                    String session_key = SettingEntity.loadSubject();
                    String single_key = "vocabulary-list";
                    String control_key = SettingEntity.settingKeyOfMeaningControl(session_key, single_key);
                    String curr_control_value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(control_key));

                    // The stored value toggles between "show" and "". Any other stored value also
                    // counts as not shown and becomes "show".
                    if(curr_control_value.equals("show")){
                        curr_control_value = "";
                    }else {
                        curr_control_value = "show";
                    }
                    SettingEntity.saveSettingItem(control_key, curr_control_value);

                    if(listener != null){
                        listener.onClickItem("event-meaningcontrol-singleclick", curr_control_value, seq);
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    private void bindSectionTitleViewHolder(ParagraphViewHolder holder, int pos){
        ParagraphBean item = paragraph_list.get(pos);
        // A null item becomes an empty bean, so every field reads as "".
        if( item == null){
            item = new ParagraphBean();
        }

        String source = SPStringUtil.checkNull(item.getSource());
        // wordgroup-home rows use their own layout logic and return before the blackboard
        // background is set.
        if( source.equals("wordgroup-home") ){
            bindWordGroupHomeTitleViewHolder(holder, item, pos);
            return;
        }

        holder.rl_title.setBackgroundResource(R.mipmap.blackboard_small);
        String sectionid = SPStringUtil.checkNull(item.getSectionid());


        String caption = SPStringUtil.checkNull(item.getCaption());
        // The caption is split on the full-width colon "：". The first part is the title; the
        // second part plus "..." is the description, shown only for by == "lesson".
        String bk_name = SPStringUtil.analyzeFirstStringPart(caption, "：");
        String one_line = SPStringUtil.analyzeSecondStringPartWithNull(caption, "：");
        String desc = one_line + "...";
        holder.tv_caption.setText(bk_name);

        String by = SPStringUtil.checkNull(item.getBy());
        if(by.equals("lesson")){
            holder.tv_desc.setVisibility(View.VISIBLE);
            holder.tv_desc.setText(desc);
        }else {
            holder.tv_desc.setVisibility(View.GONE);
        }


        String sub_title = SPStringUtil.checkNull(item.getSeq());
        holder.tv_range.setText(sub_title);

        SPStringUtil.checkNull(item.getStat());
        holder.rl_icon.setVisibility(View.GONE);
    }

    private void bindWordGroupHomeTitleViewHolder(ParagraphViewHolder holder, ParagraphBean item_pre_bean, int pos){
        ParagraphBean item = item_pre_bean;
        if( item == null){
            item = new ParagraphBean();
        }

        String caption = SPStringUtil.checkNull(item.getCaption());
        // The caption is cut at "##" first, then the remainder is split at "#@" into caption text
        // and description.
        String content = SPStringUtil.analyzeFirstStringPart(caption, "##");

        String text = SPStringUtil.analyzeFirstStringPart(content, "#@");
        String pre_desc = SPStringUtil.analyzeSecondStringPartWithNull(content, "#@");
        String desc = pre_desc;

        // For by == "book" the description is dropped unless is_wordgroup_caption_all is true.
        if( SPStringUtil.checkNull(item.getBy()).equals("book") ){
            if(!is_wordgroup_caption_all){
                desc = "";
            }
        }

        holder.tv_caption.setText(text);
        // The single-argument setTextSize uses sp units.
        holder.tv_caption.setTextSize(16);
        if(SPStringUtil.isEmpty(desc) ){
            holder.rl_desc.setVisibility(View.GONE);
        }else {
            holder.tv_desc.setText(desc);
            holder.tv_desc.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            holder.rl_desc.setVisibility(View.VISIBLE);
        }

        String sub_title = SPStringUtil.checkNull(item.getSeq());
        holder.tv_range.setText(sub_title);

        holder.tv_seq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if( listener != null){
                        listener.onClickSeq();
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.tv_caption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if( listener != null){
                        listener.onClickTitle("");
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
    }
    private void bindPageTitleViewHolder(ParagraphViewHolder holder, int pos){
        ParagraphBean item = paragraph_list.get(pos);
        String curr_text = SPStringUtil.checkNull(item.getText());
        holder.tv_text.setText(curr_text);

        String image_key = SPStringUtil.checkNull(item.getImageid());
        if(SPStringUtil.isEmpty(image_key)){
            holder.rl_image.setVisibility(View.GONE);
        }else{
            // Integer math multiplies before dividing to keep precision. For example, 1080 gives
            // 432 wide and 432 * 55 / 100 = 237 high.
            int target_image_width = Screen_Width_By_Short_Side * 40/100;
            int target_image_height = target_image_width * 55/100;

            SPViewUtil.adjustImageViewSizeByRelativeLayout( holder.iv_image, target_image_width, target_image_height);
            SPViewUtil.loadImageBackgroundByConfig(holder.iv_image, image_key, R.mipmap.image_default);
            holder.rl_image.setVisibility(View.VISIBLE);
        }

    }
    private void bindCaptionViewHolder(ParagraphViewHolder holder, int pos){
        ParagraphBean item = paragraph_list.get(pos);
        String curr_text = SPLanguageUtil.analyzeContentInParagraphText( item.getText() );
        holder.tv_text.setText(curr_text);

        // 65% of the short side, for example 1080 gives 702. The cast requires tv_text to sit in a
        // RelativeLayout.
        int target_width = Screen_Width_By_Short_Side * 65/100;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.tv_text.getLayoutParams();
        params.width = target_width;
        holder.tv_text.setLayoutParams(params);
    }

    private void bindCaptionWithImageViewHolder(ParagraphViewHolder holder, int pos){
        ParagraphBean item = paragraph_list.get(pos);

        String curr_text = SPStringUtil.checkNull(item.getText());
        String curr_format = SPStringUtil.checkNull(item.getFormat());

        if(SPStringUtil.isEmpty(curr_text)){
            holder.rl_text.setVisibility(View.GONE);
        }else{
            holder.rl_text.setVisibility(View.VISIBLE);
            holder.tv_text.setText(curr_text);
            holder.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorPink));
        }

        // The background colour is read from the "bk=" entry in the format string, with
        // colorLightPurple as the default.
        int curr_tvbk_color = ParagraphViewHolder.analyzeColorID(curr_format, "bk=", "", R.color.colorLightPurple);
        holder.tv_text_bk.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), curr_tvbk_color));

        String image_url = SPStringUtil.checkNull(item.getImageurl());
        if(!SPStringUtil.isEmpty(image_url)){
            holder.rl_image.setVisibility(View.VISIBLE);

            // The GIF path clears the view's background resource before loading; the still-image
            // path loads into the source and leaves the background as is.
            if( SPViewUtil.isGif(image_url, curr_format) ){
                holder.iv_image.setBackgroundResource(0);
                SPViewUtil.loadGIF(holder.iv_image, image_url, R.mipmap.image_default);
            }else {
                SPViewUtil.loadImageSrc(holder.iv_image, image_url, R.mipmap.image_default);
            }

        }else {
            holder.rl_image.setVisibility(View.GONE);
        }
    }
    private void bindAreaViewHolder(ParagraphViewHolder holder, int pos){
        ParagraphBean item = paragraph_list.get(pos);

        String curr_text = SPLanguageUtil.analyzeContentInParagraphText( item.getText() );
        holder.tv_text.setText(curr_text);

    }

    /**
     * Fills the horizontal pattern view from the item text. All public fields must be set before
     * updateUI, which is called last.
     */
    private void bindFieldViewHolder(ParagraphViewHolder holder, int pos) {
        ParagraphBean item = paragraph_list.get(pos);

        ParagraphPatternItemView web_item_view_horizontal =  holder.web_item_view_horizontal;

        String stat = SPStringUtil.checkNull(item.getStat());

        // The text is cut at "##" and then split at "#@". The part before "#@" becomes the caption
        // after the "场景：" prefix.
        String display_caption1 = SPStringUtil.analyzeFirstStringPart(SPStringUtil.checkNull(item.getText()), "##");
        String image_key = SPStringUtil.analyzeFirstStringPart(display_caption1, "##");
        String caption = SPStringUtil.analyzeFirstStringPart(image_key, "#@");
        String tip = SPStringUtil.analyzeSecondStringPartWithNull(image_key, "#@");
        String title = "场景：" + caption;

        web_item_view_horizontal.hint_text = "";

        // 90% of the short side, for example 1080 gives 972. The cast requires the view to sit in
        // a RelativeLayout.
        int target_width = Screen_Width_By_Short_Side * 90 / 100;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) web_item_view_horizontal.getLayoutParams();
        params.width = target_width;
        web_item_view_horizontal.setLayoutParams(params);

        OutlineBean item_bean = new OutlineBean();
        item_bean.setText(title);
        web_item_view_horizontal.item_tag = 0;
        //进行初始化
        web_item_view_horizontal.item_bean = item_bean;
        web_item_view_horizontal.is_hide_english_example = false;
        web_item_view_horizontal.is_hide_chinese_example = false;
        web_item_view_horizontal.is_greenbk = true;

        web_item_view_horizontal.setOnMyListener(new ParagraphPatternItemView.onMyListener() {
            @Override
            public void onClickItem(int item_tag) {
            }
        });

        web_item_view_horizontal.updateUI();
    }

}
