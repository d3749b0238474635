package com.zalrezo.langpool.ui.common.paragraph;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.data.language.FindEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.language.book.SectionCardView;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeActivity;
import com.zalrezo.langpool.ui.language.tool.SPConfigView;
import com.zalrezo.langpool.ui.language.word.WordCardView;
import com.zalrezo.langpool.utils.LogUtil;
import java.util.List;

/**
 * Binds ParagraphBean rows into ParagraphViewHolder for a section caption, a single expression and
 * a row of up to four words. Every click records the row in seq_clicked and rebinds all rows.
 */
public class ParagraphAreaAdapter extends RecyclerView.Adapter {

    private onAdapterListener listener;

    private List<ParagraphBean> paragraph_list;

    /**
     * -1 means no row has been clicked. The click handlers set it to the bound row position.
     */
    public int seq_clicked = -1;

    private ParagraphAreaView.onExpressionListener exp_listener;

    /**
     * Binds a section row: caption from the analyzed paragraph text, colour by cluster id, and the
     * focus icon keyed by section.
     */
    private void bindScenarioWithBKViewHolder(final ParagraphViewHolder holder, final int seq) {
        final ParagraphBean paragraph_bean = paragraph_list.get(seq);

        String text_show = SPLanguageUtil.analyzeContentInParagraphText(paragraph_bean.getText());
        text_show = SPStringUtil.checkNull(text_show);
        holder.tv_caption.setText(text_show);
        if (listener.isSelected(seq)) {
            SPViewUtil.underlineTextView(holder.tv_caption, true);
        }else{
            SPViewUtil.underlineTextView(holder.tv_caption, false);

        }

        String format = paragraph_bean.getFormat();
        format = SPStringUtil.checkNull(format);

        String cluster_id = paragraph_bean.getClusterid();
        cluster_id = SPStringUtil.checkNull(cluster_id);
        int cluster_id_int = SPStringUtil.toInteger(cluster_id);

        // The cluster call below sets the text colour in every branch, so that colour replaces
        // this white.
        holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));

        int color_bk = adjustExpressionMultiUIByClusterColor(holder.tv_caption, holder.tv_caption_bk, cluster_id_int, "");

        final String key_final = text_show;
        // The focus state is stored under "section" plus the part of the caption after the first
        // space.
        final String key = SPStringUtil.analyzeSecondStringPart(key_final, " ");
        if (SectionCardView.isFocus("section", key)){
            holder.iv_icon.setBackgroundResource(R.mipmap.word_focus_selected);
        }else{
            holder.iv_icon.setBackgroundResource(R.mipmap.word_focus);
        }

        holder.tv_caption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // seq is the row position captured at bind time. Rebinding every row
                    // reattaches listeners with current positions and refreshes the click
                    // highlight.
                    seq_clicked = seq;
                    notifyDataSetChanged();
                }catch(Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // This toggles the stored focus state, then rebinds every row so the icon
                    // picks up the new state.
                    SectionCardView.clickFocus("section", key);
                    notifyDataSetChanged();
                }catch(Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });


    }

    /**
     * Binds a single expression row: caption, frequency, cluster colour, focus/done icons and,
     * when enabled, the meaning area.
     */
    private void bindExpressionWithBKWordOnlyViewHolder(final ParagraphViewHolder holder, final int seq) {
        final ParagraphBean paragraph_bean = paragraph_list.get(seq);

        String format = paragraph_bean.getFormat();
        format = SPStringUtil.checkNull(format);

        final String text_show = SPStringUtil.checkNull(paragraph_bean.getExpressionkey());
        holder.tv_caption.setText(text_show);

        if (listener.isSelected(seq)) {
            SPViewUtil.underlineTextView(holder.tv_caption, true);
        }else{
            SPViewUtil.underlineTextView(holder.tv_caption, false);
        }

        int auto_audio_seq = -1;
        if (listener != null){
            auto_audio_seq = listener.seqOfAutoAudioSelected();
        }
        // This runs after the selection underline above, so the final underline on tv_caption
        // follows only the match with the auto-audio seq.
        int seq_expression = SPStringUtil.toInteger(SPStringUtil.checkNull(paragraph_bean.getSeq()));
        if (seq_expression == auto_audio_seq){
            SPViewUtil.underlineTextView(holder.tv_caption, true);
        }else{
            SPViewUtil.underlineTextView(holder.tv_caption, false);

        }

        // The empty case still calls setText so that a recycled holder does not keep the previous
        // row's frequency.
        String frequency = SPStringUtil.checkNull(paragraph_bean.getFrequency());
        if (SPStringUtil.isEmpty(frequency)){

            holder.tv_desc.setText("");
        }else{
            holder.tv_desc.setText(frequency);
        }

        String cluster_id = paragraph_bean.getClusterid();
        cluster_id = SPStringUtil.checkNull(cluster_id);
        int cluster_id_int = SPStringUtil.toInteger(cluster_id);

        // This layout never shows the image area, and it is hidden on every bind so recycled
        // holders stay consistent.
        holder.rl_image.setVisibility(View.GONE);

        holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));

        adjustExpressionMultiUIByClusterColor(holder.tv_caption, holder.tv_caption_bk, cluster_id_int, frequency);
        dealDoneArea(text_show, holder.iv_focus, holder.iv_done, null);

        String current_subject = ExamWordNavigationView.loadExamSubjectSetting();

        String text_final = text_show;
        String source = SPStringUtil.checkNull(paragraph_bean.getSource());

        String meaning = SPStringUtil.checkNull(paragraph_bean.getMeaning());
        String meaningall = SPStringUtil.checkNull(paragraph_bean.getMeaningall());
        String meaningui = SPStringUtil.checkNull(paragraph_bean.getMeaningui());
        String meaningallui = SPStringUtil.checkNull(paragraph_bean.getMeaningallui());
        String stat = SPStringUtil.checkNull(paragraph_bean.getStat());

        // The meaning area shows only when the stored setting is exactly "show". A missing or null
        // setting hides it.
        String key = SettingEntity.settingKeyOfMeaningControl(SettingEntity.loadSubject(), "vocabulary-list");
        String value = SettingEntity.loadSettingItem(key);
        value = SPStringUtil.checkNull(value);
        if (value.equals("show")){

            if (SPStringUtil.isEmpty(meaningui)) {
                // The meaning fields are read from the bean again after this call, so values it
                // stores on paragraph_bean are the ones shown below. This only runs while
                // meaningui is empty, so a filled bean skips the call on later binds.
                WordGroupHomeActivity.analyzeExpressionPortrait(null, null, current_subject, "", text_show, paragraph_bean, source);

                meaning = SPStringUtil.checkNull(paragraph_bean.getMeaning());
                meaningall = SPStringUtil.checkNull(paragraph_bean.getMeaningall());
                meaningui = SPStringUtil.checkNull(paragraph_bean.getMeaningui());
                meaningallui = SPStringUtil.checkNull(paragraph_bean.getMeaningallui());
            }

            holder.ll_text.setVisibility(View.VISIBLE);

            // The exam-membership check is skipped when no exam subject is set, or when stat
            // already carries either exam marker.
            if (SPStringUtil.isEmpty(current_subject) == false && stat.contains("isexamword") == false && stat.contains("notexamword") == false) {
                String temp_expression = "";
                if (SPStringUtil.isEmpty(text_show) == false) {
                    temp_expression = SPStringUtil.checkNull(text_show);
                    // The lower-cased form is what goes to analyzeForm and to the exam check, so
                    // mixed-case entries compare the same.
                    temp_expression = temp_expression.toLowerCase();
                    temp_expression = FindEntity.analyzeForm(temp_expression);
                }
                checkContainEInExamSubject(temp_expression, paragraph_bean, stat, current_subject);
            }
            String meaning_control = SPConfigView.getMeaningShowMode();
            meaning_control = SPStringUtil.checkNull(meaning_control);
            dealExpressionBasicUI(holder, text_final, paragraph_bean, meaning_control, false);
        }else{
            holder.ll_text.setVisibility(View.GONE);
        }

        holder.tv_caption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (exp_listener != null){
                        exp_listener.onClickExpression(seq);
                    }
                    // The expression listener runs before seq_clicked changes and before the
                    // rebind.
                    seq_clicked = seq;
                    notifyDataSetChanged();
                }catch(Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.iv_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Focus is stored under the current subject, while the done state below always
                    // uses "chinese-english".
                    WordCardView.clickFocus(SettingEntity.loadSubject(),text_show);

                    // The listener hears about the change before the rebind.
                    if (listener != null) {
                        listener.onChangeDone();
                    }

                    notifyDataSetChanged();
                }catch(Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.iv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    WordCardView.clickDoneIcon("chinese-english", text_show);

                    if (listener != null) {
                        listener.onChangeDone();
                    }

                    notifyDataSetChanged();
                }catch(Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });

    }

    /**
     * Splits the paragraph text into at most four words. Each word gets its own view, colour and
     * click target.
     */
    private void bindExpressionMultiViewHolder(final ParagraphViewHolder holder, final int seq, String class_value) {
        ParagraphBean paragraph_bean = paragraph_list.get(seq);
        String text = paragraph_bean.getText();
        text = SPStringUtil.checkNull(text);

        String temp_subject_exam = ExamWordNavigationView.loadExamSubjectSetting();

        String word_1 = "";
        String word_2 = "";
        String word_3 = "";
        String word_4 = "";
        List<String> single_word_list = SPStringUtil.stringToListWithFormat(text);
        // A list longer than four entries matches none of these branches: every word stays empty
        // and no row visibility is set here.
        if (single_word_list == null || single_word_list.size() == 0){
            holder.rl_1.setVisibility(View.GONE);
            holder.rl_2.setVisibility(View.GONE);
            holder.rl_3.setVisibility(View.GONE);
            holder.rl_4.setVisibility(View.GONE);
        }else if (single_word_list.size() == 1){
            holder.rl_1.setVisibility(View.VISIBLE);
            holder.rl_2.setVisibility(View.GONE);
            holder.rl_3.setVisibility(View.GONE);
            holder.rl_4.setVisibility(View.GONE);

            word_1 = single_word_list.get(0);

        }else if (single_word_list.size() == 2){
            holder.rl_1.setVisibility(View.VISIBLE);
            holder.rl_2.setVisibility(View.VISIBLE);
            holder.rl_3.setVisibility(View.GONE);
            holder.rl_4.setVisibility(View.GONE);

            word_1 = single_word_list.get(0);
            word_2 = single_word_list.get(1);
        }else if (single_word_list.size() == 3) {
            holder.rl_1.setVisibility(View.VISIBLE);
            holder.rl_2.setVisibility(View.VISIBLE);
            holder.rl_3.setVisibility(View.VISIBLE);
            holder.rl_4.setVisibility(View.GONE);

            word_1 = single_word_list.get(0);
            word_2 = single_word_list.get(1);
            word_3 = single_word_list.get(2);
        } else if (single_word_list.size() == 4) {
            holder.rl_1.setVisibility(View.VISIBLE);
            holder.rl_2.setVisibility(View.VISIBLE);
            holder.rl_3.setVisibility(View.VISIBLE);
            holder.rl_4.setVisibility(View.VISIBLE);

            word_1 = single_word_list.get(0);
            word_2 = single_word_list.get(1);
            word_3 = single_word_list.get(2);
            word_4 = single_word_list.get(3);
        }

        if (SPStringUtil.isEmpty(word_1) == false){
            // The visible text is the part of the entry before "#@". The frequency is looked up
            // with that text.
            String text_show = SPStringUtil.analyzeFirstStringPart(word_1, "#@");
            holder.tv_text_1.setText(text_show);

            String frequency = ExamEntity.loadWordFrequency("chinese-english", temp_subject_exam, text_show);
            // The cluster id is the part after "##". It goes through toInteger to pick the colour
            // slot.
            String temp_cluster_id = SPStringUtil.analyzeSecondStringPartWithNull(word_1, "##");
            int cluster_seq = SPStringUtil.toInteger(temp_cluster_id);
            adjustExpressionMultiUIByWhite(holder.tv_text_1, holder.tv_text_bk1, cluster_seq, frequency);
        }

        if (SPStringUtil.isEmpty(word_2) == false) {
            String text_show = SPStringUtil.analyzeFirstStringPart(word_2, "#@");
            holder.tv_text_2.setText(text_show);

            String frequency = ExamEntity.loadWordFrequency("chinese-english", temp_subject_exam, text_show);
            String temp_cluster_id = SPStringUtil.analyzeSecondStringPartWithNull(word_2, "##");
            int cluster_seq = SPStringUtil.toInteger(temp_cluster_id);
            adjustExpressionMultiUIByWhite(holder.tv_text_2, holder.tv_text_bk2, cluster_seq, frequency);

        }


        if (SPStringUtil.isEmpty(word_3) == false) {
            String text_show = SPStringUtil.analyzeFirstStringPart(word_3, "#@");
            holder.tv_text_3.setText(text_show);

            String frequency = ExamEntity.loadWordFrequency("chinese-english", temp_subject_exam, text_show);
            String temp_cluster_id = SPStringUtil.analyzeSecondStringPartWithNull(word_3, "##");
            int cluster_seq = SPStringUtil.toInteger(temp_cluster_id);
            adjustExpressionMultiUIByWhite(holder.tv_text_3, holder.tv_text_bk3, cluster_seq, frequency);
        }


        if (SPStringUtil.isEmpty(word_4) == false) {
            String text_show = SPStringUtil.analyzeFirstStringPart(word_4, "#@");
            holder.tv_text_4.setText(text_show);

            String frequency = ExamEntity.loadWordFrequency("chinese-english", temp_subject_exam, text_show);
            String temp_cluster_id = SPStringUtil.analyzeSecondStringPartWithNull(word_4, "##");
            int cluster_seq = SPStringUtil.toInteger(temp_cluster_id);
            adjustExpressionMultiUIByWhite(holder.tv_text_4, holder.tv_text_bk4, cluster_seq, frequency);
        }

        // All four seqs are computed even for empty slots. Those slots are GONE, so their click
        // listeners cannot be reached from the screen.
        final int expressionSeq1 = WordGroupHomeActivity.analyzeExpressionSeq(word_1);
        final int expressionSeq2 = WordGroupHomeActivity.analyzeExpressionSeq(word_2);
        final int expressionSeq3 = WordGroupHomeActivity.analyzeExpressionSeq(word_3);
        final int expressionSeq4 = WordGroupHomeActivity.analyzeExpressionSeq(word_4);

        int auto_audio_seq = -1;
        if (listener != null){
            auto_audio_seq = listener.seqOfAutoAudioSelected();
        }
        if (expressionSeq1 == auto_audio_seq){
            SPViewUtil.underlineTextView(holder.tv_text_1, true);
        }else{
            SPViewUtil.underlineTextView(holder.tv_text_1, false);
        }

        if (expressionSeq2 == auto_audio_seq){
            SPViewUtil.underlineTextView(holder.tv_text_2, true);
        }else{
            SPViewUtil.underlineTextView(holder.tv_text_2, false);
        }
        if (expressionSeq3 == auto_audio_seq){
            SPViewUtil.underlineTextView(holder.tv_text_3, true);
        }else{
            SPViewUtil.underlineTextView(holder.tv_text_3, false);
        }

        if (expressionSeq4 == auto_audio_seq){
            SPViewUtil.underlineTextView(holder.tv_text_4, true);
        }else{
            SPViewUtil.underlineTextView(holder.tv_text_4, false);
        }

        holder.tv_text_bk1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (exp_listener != null){
                        exp_listener.onClickExpression(expressionSeq1);
                    }
                    
                    // The expression listener gets the seq parsed from the word, while seq_clicked
                    // stores the row position, so the two numbers can differ.
                    seq_clicked = seq;
                    notifyDataSetChanged();
                }catch(Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.tv_text_bk2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (exp_listener != null){
                        exp_listener.onClickExpression(expressionSeq2);
                    }

                    seq_clicked = seq;
                    notifyDataSetChanged();
                }catch(Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.tv_text_bk3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (exp_listener != null){
                        exp_listener.onClickExpression(expressionSeq3);
                    }

                    seq_clicked = seq;
                    notifyDataSetChanged();
                }catch(Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.tv_text_bk4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (exp_listener != null){
                        exp_listener.onClickExpression(expressionSeq4);
                    }

                    seq_clicked = seq;
                    notifyDataSetChanged();
                }catch(Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });

    }

    /**
     * Picks the text colour and background from the star level in the frequency text, with the
     * corner shape chosen by the parity of i.
     */
    private void adjustExpressionMultiUIByFrequencyColor(TextView tv_text, TextView tv_text_bk, int i, String frequency ){
        if (tv_text == null || tv_text_bk == null) {
            return;
        }

        frequency = SPStringUtil.checkNull(frequency);
        frequency.contains("\u9ad8\u9891");
        // The checks run from five stars down and the first contains() match wins, so this order
        // decides the result when the text holds more than one marker. Text with no marker gets
        // the gray fallback.
        if (frequency.contains("5\u661f\u9ad8\u9891")) {
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            // Odd cluster ids get the small-corner drawable and even ids get the no-corner one.
            // For a negative odd id, i % 2 is -1, so it takes the no-corner branch.
            if (i % 2 == 1) {

                tv_text_bk.setBackgroundResource(R.drawable.bluegreen_rect_with_small_corner);
            } else {
                tv_text_bk.setBackgroundResource(R.drawable.bluegreen_rect_with_no_corner);
            }
        }   else if (frequency.contains("4\u661f\u9ad8\u9891")) {
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            if (i % 2 == 1) {

                tv_text_bk.setBackgroundResource(R.drawable.purplelight_rect_with_small_corner);
            } else {
                tv_text_bk.setBackgroundResource(R.drawable.purplelight_rect_with_no_corner);
            }
        }else if (frequency.contains("3\u661f\u9ad8\u9891")) {
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));

            if (i % 2 == 1) {

                tv_text_bk.setBackgroundResource(R.drawable.blue_rect_with_small_corner);

            } else {
                tv_text_bk.setBackgroundResource(R.drawable.blue_rect_with_no_corner);

            }
        }else if (frequency.contains("2\u661f\u9ad8\u9891")) {
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            if (i % 2 == 1) {

                tv_text_bk.setBackgroundResource(R.drawable.pinklittle_rect_with_small_corner);

            } else {
                tv_text_bk.setBackgroundResource(R.drawable.pinklittle_rect_with_no_corner);

            }
        }else if (frequency.contains("1\u661f\u9ad8\u9891")) {
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            if (i % 2 == 1) {

                tv_text_bk.setBackgroundResource(R.drawable.yellowgreenlight_rect_with_small_corner);

            } else {
                tv_text_bk.setBackgroundResource(R.drawable.yellowgreenlight_rect_with_no_corner);

            }
        }else{
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            if (i % 2 == 1) {

                tv_text_bk.setBackgroundResource(R.drawable.gray_rect_with_small_corner);

            } else {
                tv_text_bk.setBackgroundResource(R.drawable.gray_rect_with_no_corner);

            }
        }
    }

    /**
     * White-background styling: the text colour alternates by cluster id, and high frequency
     * selects the small-corner white drawable.
     */
    private void adjustExpressionMultiUIByWhite(TextView tv_text, TextView tv_text_bk, int i, String frequency) {
        if (tv_text == null || tv_text_bk == null) {
            return;
        }
        boolean is_high_frequency = false;
        frequency = SPStringUtil.checkNull(frequency);
        if (frequency.contains("\u9ad8\u9891")) {
            is_high_frequency = true;
        }

        String temp_subject = ExamWordNavigationView.loadExamSubjectSetting();
        temp_subject = SPStringUtil.checkNull(temp_subject);
        // An exam subject equal to either of these two values marks every word as high frequency,
        // whatever its own frequency text says.
        if (temp_subject.equals("\u9ad8")
                || temp_subject.equals("\u4e2d")) {
            is_high_frequency = true;
        }

        // i % 6 drives only the text colour: odd remainders (1, 3, 5) give black and the rest give
        // brown. For example, cluster 7 gives m = 1 and black text, while cluster 8 gives m = 2
        // and brown text. Java's % keeps the sign, so a negative id gives a negative m, falls to
        // the else branch and gets brown text. The background depends only on is_high_frequency,
        // never on m.
        int m = i % 6;
        if (m == 1) {
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            if (is_high_frequency) {

                tv_text_bk.setBackgroundResource(R.drawable.common_white_rect_with_white_small_corner);

            } else {
                tv_text_bk.setBackgroundResource(R.drawable.common_white_rect_with_no_corner);

            }
        }else if (m == 2) {
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
            if (is_high_frequency) {

                tv_text_bk.setBackgroundResource(R.drawable.common_white_rect_with_white_small_corner);

            } else {
                tv_text_bk.setBackgroundResource(R.drawable.common_white_rect_with_no_corner);

            }
        } else if (m == 3) {
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            if (is_high_frequency) {

                tv_text_bk.setBackgroundResource(R.drawable.common_white_rect_with_white_small_corner);

            } else {
                tv_text_bk.setBackgroundResource(R.drawable.common_white_rect_with_no_corner);

            }
        }else if (m == 4) {
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
            if (is_high_frequency) {

                tv_text_bk.setBackgroundResource(R.drawable.common_white_rect_with_white_small_corner);

            } else {
                tv_text_bk.setBackgroundResource(R.drawable.common_white_rect_with_no_corner);

            }
        }
        else if (m == 5) {
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            if (is_high_frequency) {

                tv_text_bk.setBackgroundResource(R.drawable.common_white_rect_with_white_small_corner);

            } else {
                tv_text_bk.setBackgroundResource(R.drawable.common_white_rect_with_no_corner);

            }
        }
        else{
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
            if (is_high_frequency) {

                tv_text_bk.setBackgroundResource(R.drawable.common_white_rect_with_white_small_corner);

            } else {
                tv_text_bk.setBackgroundResource(R.drawable.common_white_rect_with_no_corner);

            }
        }
    }

    /**
     * Styles by cluster id. It returns a colour resource id, not a resolved colour.
     */
    private int adjustExpressionMultiUIByClusterColor(TextView tv_text, TextView tv_text_bk, int i, String frequency) {
        if (tv_text == null || tv_text_bk == null) {
            // When either view is null, nothing is changed and the black colour resource id is
            // returned.
            return R.color.TextColorOfBlack;
        }

        int color_bk = R.color.TextColorOfBlack;
        // Five colour slots, keyed by i % 5. Remainder 0 and negative ids both fall to the else
        // branch, which matches m == 1. For example, clusters 5, 6 and -2 all get blue.
        int m = i % 5;
        if (m == 1) {
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));

            tv_text_bk.setBackgroundResource(R.drawable.blue_rect_with_small_corner);
            color_bk = R.color.colorBlue;
        }else if (m == 2) {
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));

            tv_text_bk.setBackgroundResource(R.drawable.pinklittle_rect_with_small_corner);
            color_bk = R.color.colorPink;
        } else if (m == 3) {
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            tv_text_bk.setBackgroundResource(R.drawable.bluegreen_rect_with_small_corner);
            color_bk = R.color.colorBlueGreen;
        }else if (m == 4) {
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            tv_text_bk.setBackgroundResource(R.drawable.purplelight_rect_with_small_corner);
            color_bk = R.color.colorLightPurple;
        }
        else{
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            tv_text_bk.setBackgroundResource(R.drawable.blue_rect_with_small_corner);
            color_bk = R.color.colorBlue;

        }
        return color_bk;
    }

}
