package com.zalrezo.langpool.ui.common.paragraph;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.exam.ExpressionMeaningView;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeActivity;
import com.zalrezo.langpool.ui.language.word.WordCardView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;
import java.util.List;

/**
 * Binds the rows of a paragraph list, one binder per row style. Every binder reads its bean by
 * adapter position, so paragraph_list must hold an entry at each bound position. Most clicks end
 * in notifyDataSetChanged(), so all visible rows re-bind and pick up the new selection state.
 */
public class ParagraphAreaAdapter extends RecyclerView.Adapter {
    public Activity activity;
    private ParagraphAreaView.onExpressionListener exp_listener;
    private onAdapterListener listener;
    private List<ParagraphBean> paragraph_list;
    private SPListenerHolder.onViewListener viewListener;
    /**
     * Adapter position of the last clicked row; -1 until a click sets it. It stores the position,
     * not the bean's own seq.
     */
    public int seq_clicked = -1;

    /**
     * Classified expression row. The key falls back to the paragraph text, and the caption falls
     * back to the key. A "multi" stat adds " *" to the caption, so "run" is shown as "run *".
     */
    private void bindExpressionClassifiedViewHolder(final ParagraphViewHolder holder, final int seq) {
        ParagraphBean para_bean = this.paragraph_list.get(seq);
        String expression_key = SPStringUtil.checkNull(para_bean.getExpressionkey());
        String expression_ui = SPStringUtil.checkNull(para_bean.getExpressionui());
        final String expression_key_final;
        if (SPStringUtil.isEmpty(expression_key)) {
            expression_key_final = SPStringUtil.checkNull(para_bean.getText());
        } else {
            expression_key_final = expression_key;
        }
        if (SPStringUtil.isEmpty(expression_ui)) {
            expression_ui = expression_key_final;
        }
        if (SPStringUtil.checkNull(para_bean.getStat()).contains("multi")) {
            expression_ui = expression_ui + " *";
        }
        holder.tv_expression.setText(expression_ui);
        String exam_subject = ExamWordNavigationView.loadExamSubjectSetting();
        String exam_subject_caption = ExamWordNavigationView.loadExamSubjectCaption();
        String source = SPStringUtil.checkNull(para_bean.getSource());
        SPStringUtil.checkNull(para_bean.getMeaning());
        SPStringUtil.checkNull(para_bean.getMeaningall());
        String meaningui = SPStringUtil.checkNull(para_bean.getMeaningui());
        String meaningallui = SPStringUtil.checkNull(para_bean.getMeaningallui());
        // When meanings are hidden for "section", ll_text is set to GONE and the meaning lookup
        // below is skipped entirely.
        if (SettingEntity.isHideExpressionMeaning(SettingEntity.loadSubject(), "section")) {
            holder.ll_text.setVisibility(8);
        } else {
            if (SPStringUtil.isEmpty(meaningui)) {
                // fills the meaning fields of the bean
                WordGroupHomeActivity.analyzeExpressionPortrait(null, null, exam_subject, "", expression_key_final, para_bean, source);
                // Re-read after the call, because the meaning values only exist on the bean once
                // it has been filled.
                SPStringUtil.checkNull(para_bean.getMeaning());
                SPStringUtil.checkNull(para_bean.getMeaningall());
                meaningui = SPStringUtil.checkNull(para_bean.getMeaningui());
                meaningallui = SPStringUtil.checkNull(para_bean.getMeaningallui());
            }
            holder.ll_text.setVisibility(0);
            SPStringUtil.isEmpty(meaningallui);
            SpannableStringBuilder ssb = new SpannableStringBuilder(meaningui);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
            // The gray span covers the whole meaning. 34 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE. An
            // empty meaning gives a zero-length span.
            ssb.setSpan(foregroundColorSpan, 0, meaningui.length(), 34);
            holder.tv_meaning.setText(ssb);
        }
        SPStringUtil.toInteger(SPStringUtil.checkNull(para_bean.getSeq()));
        // With no listener set, no row counts as selected.
        boolean isSelected = this.listener != null ? this.listener.isSelected(seq) : false;
        if (isSelected) {
            holder.tv_expression.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        } else {
            holder.tv_expression.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
        }
        boolean isSimple = WordCardView.isSimple(expression_key_final);
        boolean isMaster = WordCardView.isMaster(expression_key_final);
        boolean isPart = WordCardView.isPart(expression_key_final);
        boolean isFocus = WordCardView.isFocus(expression_key_final);
        updateDoneIcon(holder.rl_done, holder.iv_done, isMaster, isSimple, isPart, isFocus);
        String classified_caption = SPStringUtil.checkNull(exam_subject_caption);
        String frequency_caption = SPStringUtil.checkNull(para_bean.getFrequency());
        String desc = "";
        // The note is hidden when there is no subject caption or the subject is spoken language
        // ("口语"). If the bean has no frequency, the note says the expression is not in that
        // subject's syllabus. A bean with a frequency gets no note.
        if (SPStringUtil.isEmpty(classified_caption)) {
            holder.tv_desc.setText("");
            holder.rl_desc.setVisibility(8);
        } else if (classified_caption.contains("口语")) {
            holder.tv_desc.setText("");
            holder.rl_desc.setVisibility(8);
        } else if (SPStringUtil.isEmpty(frequency_caption)) {
            StringBuilder sb = new StringBuilder();
            sb.append("补充说明：");
            sb.append("未出现在");
            sb.append(classified_caption);
            sb.append("大纲中");
            holder.tv_desc.setText(sb.toString());
            holder.rl_desc.setVisibility(0);
        } else {
            holder.tv_desc.setText(desc);
            holder.rl_desc.setVisibility(8);
        }
        View.OnClickListener expression_click_listener = new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (ParagraphAreaAdapter.this.viewListener != null) {
                        // Both the expression text and the action area send the same event,
                        // carrying the resolved key and the adapter position.
                        ParagraphAreaAdapter.this.viewListener.onClickItem("event-expression-singleclick", expression_key_final, seq);
                    }
                    ParagraphAreaAdapter.this.notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        };
        holder.tv_expression.setOnClickListener(expression_click_listener);
        View.OnClickListener action_click_listener = new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (ParagraphAreaAdapter.this.viewListener != null) {
                        ParagraphAreaAdapter.this.viewListener.onClickItem("event-expression-singleclick", expression_key_final, seq);
                    }
                    ParagraphAreaAdapter.this.notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        };
        holder.rl_action.setOnClickListener(action_click_listener);
        View.OnClickListener done_click_listener = new View.OnClickListener() {
            public void onClick(View v) {
            }
        };
        holder.iv_done.setOnClickListener(done_click_listener);
        View.OnClickListener focus_click_listener = new View.OnClickListener() {
            public void onClick(View v) {
            }
        };
        holder.iv_focus.setOnClickListener(focus_click_listener);
    }

    /**
     * Group headers shorten two category names: "俚语或短语" becomes "俚语/短语" and "形容词或副词" becomes
     * "形容词/副词".
     */
    private void bindExpressionLevelGrammarGroupViewHolder(ParagraphViewHolder holder, int seq) {
        ParagraphBean paragraphBean = this.paragraph_list.get(seq);
        holder.tv_text.setText(SPStringUtil.checkNull(paragraphBean.getText()).replace("俚语或短语", "俚语/短语").replace("形容词或副词", "形容词/副词"));
    }

    /**
     * Level-line row. An expression with a space is treated as a phrase and shown in tv_text, and
     * the five level badges are set to INVISIBLE, so they keep their space in the layout. A single
     * word is shown in tv_expression with its badges visible.
     */
    private void bindExpressionLevelColorLineViewHolder(ParagraphViewHolder holder, int seq) {
        ParagraphBean paragraphBean = this.paragraph_list.get(seq);
        SPStringUtil.checkNull(paragraphBean.getExpressionkey());
        String oral = SPStringUtil.checkNull(paragraphBean.getOral());
        String label_exam = SPStringUtil.checkNull(paragraphBean.getExam());
        String expression = SPStringUtil.checkNull(paragraphBean.getExpressionkey());
        if (expression.contains(" ")) {
            String expression_caption = expression;
            // Phrases are cut at 30 chars plus "...". For example, a 40-char phrase is shown as 33
            // chars.
            if (expression.length() > 30) {
                expression_caption = expression.substring(0, 30) + "...";
            }
            holder.tv_text.setText(expression_caption);
            holder.tv_text.setVisibility(0);
            holder.tv_expression.setVisibility(8);
            holder.rl_one.setVisibility(4);
            holder.rl_two.setVisibility(4);
            holder.rl_three.setVisibility(4);
            holder.rl_four.setVisibility(4);
            holder.rl_five.setVisibility(4);
        } else {
            String expression_caption2 = expression;
            // Words longer than 16 chars are cut to 13 plus "...", so the caption stays at 16
            // chars. A 20-char word is shown as 13 + 3 = 16 chars.
            if (expression.length() > 16) {
                expression_caption2 = expression.substring(0, 13) + "...";
            }
            holder.tv_expression.setText(expression_caption2);
            holder.tv_text.setVisibility(8);
            holder.tv_expression.setVisibility(0);
            holder.rl_one.setVisibility(0);
            holder.rl_two.setVisibility(0);
            holder.rl_three.setVisibility(0);
            holder.rl_four.setVisibility(0);
            holder.rl_five.setVisibility(0);
        }
        // rl_six is fully opaque only for the oral codes $0, $x, $1, $2, $3 and $5. Any other
        // value, including an empty one, dims it to 0.1.
        if (!oral.equals("$0") && !oral.equals("$x") && !oral.equals("$1") && !oral.equals("$2") && !oral.equals("$3") && !oral.equals("$5")) {
            holder.rl_six.setAlpha(0.1f);
        } else {
            holder.rl_six.setAlpha(1.0f);
        }
        // exam labels are "]]"-delimited; the leading "]]" lets the first label match too
        String label = "]]" + label_exam.toLowerCase().replace(" ", "");
        // In PET mode the first two badges test "ket" and "pet". Otherwise they test "中" and "高",
        // and only their captions depend on the school-exam setting.
        if (SettingEntity.isShowPET(SettingEntity.loadSubject())) {
            holder.tv_one.setText("KET");
            holder.tv_two.setText("PET");
            if (label.contains("]]ket]]")) {
                holder.rl_one.setAlpha(1.0f);
            } else {
                holder.rl_one.setAlpha(0.1f);
            }
            if (label.contains("]]pet]]")) {
                holder.rl_two.setAlpha(1.0f);
            } else {
                holder.rl_two.setAlpha(0.1f);
            }
        } else {
            if (SettingEntity.isShowOriginalSchoolExamSubjectCaption(SettingEntity.loadSubject())) {
                holder.tv_one.setText("中考");
                holder.tv_two.setText("高考");
            } else {
                holder.tv_one.setText("初阶");
                holder.tv_two.setText("高阶");
            }
            if (label.contains("]]中]]")) {
                holder.rl_one.setAlpha(1.0f);
            } else {
                holder.rl_one.setAlpha(0.1f);
            }
            if (label.contains("]]高]]")) {
                holder.rl_two.setAlpha(1.0f);
            } else {
                holder.rl_two.setAlpha(0.1f);
            }
        }
        holder.tv_three.setText("四级");
        holder.tv_four.setText("六级");
        holder.tv_five.setText("考研");
        if (label.contains("]]4]]")) {
            holder.rl_three.setAlpha(1.0f);
        } else {
            holder.rl_three.setAlpha(0.1f);
        }
        if (label.contains("]]6]]")) {
            holder.rl_four.setAlpha(1.0f);
        } else {
            holder.rl_four.setAlpha(0.1f);
        }
        if (label.contains("]]研]]")) {
            holder.rl_five.setAlpha(1.0f);
        } else {
            holder.rl_five.setAlpha(0.1f);
        }
        // Every badge, rl_six included, gets the same click action. rl_six is never hidden by
        // either branch above.
        bindLevelLineButtonViewHolder(holder.rl_one);
        bindLevelLineButtonViewHolder(holder.rl_two);
        bindLevelLineButtonViewHolder(holder.rl_three);
        bindLevelLineButtonViewHolder(holder.rl_four);
        bindLevelLineButtonViewHolder(holder.rl_five);
        bindLevelLineButtonViewHolder(holder.rl_six);
    }

    private void bindLevelLineButtonViewHolder(RelativeLayout view_button) {
        // Layouts without a given badge pass null, and that badge is skipped.
        if (view_button == null) {
            return;
        }
        View.OnClickListener level_click_listener = new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Saves the level-line mode for "chinese-english": "show-middle" when PET
                    // badges are shown, otherwise "". Then all rows redraw.
                    SettingEntity.saveLevelLineModeInSetting("chinese-english", SettingEntity.isShowPET(SettingEntity.loadSubject()) ? "show-middle" : "");
                    ParagraphAreaAdapter.this.notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        };
        view_button.setOnClickListener(level_click_listener);
    }

    /**
     * Expression row with a white background. The caption comes from the parsed paragraph text and
     * falls back to the expression key.
     */
    private void bindExpressionWithBKMeaningAndAllWhiteBKViewHolder(ParagraphViewHolder holder, final int seq) {
        ParagraphBean para_bean = this.paragraph_list.get(seq);
        String expression_key = SPLanguageUtil.analyzeContentInParagraphText(para_bean.getText());
        String expression_key_final = expression_key;
        if (SPStringUtil.isEmpty(expression_key)) {
            expression_key_final = SPStringUtil.checkNull(para_bean.getExpressionkey());
        }
        holder.tv_caption.setText(expression_key_final);
        String meaning = SPLanguageUtil.analyzeContentInParagraphText(para_bean.getMeaning());
        if (SPStringUtil.isEmpty(meaning)) {
            // The meaning found by this lookup is stored on the bean, so later binds of this row
            // skip the lookup. If the lookup finds nothing, tv_desc is not updated.
            meaning = ExpressionMeaningView.getExamMeaningByPolicy(expression_key, null, ExamWordNavigationView.loadExamSubjectSetting());
            if (!SPStringUtil.isEmpty(meaning)) {
                para_bean.setMeaning(meaning);
            }
        }
        String meaning_caption = meaning;
        if (!SPStringUtil.isEmpty(meaning_caption)) {
            holder.tv_desc.setText(meaning_caption);
        }
        String frequency = SPStringUtil.checkNull(para_bean.getFrequency());
        // An empty or "高频" frequency gets the small-corner background. Any other frequency gets
        // the square one.
        if (SPStringUtil.isEmpty(frequency)) {
            holder.tv_caption_bk.setBackgroundResource(R.drawable.common_white_rect_with_white_small_corner);
        } else if (frequency.contains("高频")) {
            holder.tv_caption_bk.setBackgroundResource(R.drawable.common_white_rect_with_white_small_corner);
        } else {
            holder.tv_caption_bk.setBackgroundResource(R.drawable.common_white_rect_with_no_corner);
        }
        if (SPStringUtil.toInteger(SPStringUtil.checkNull(para_bean.getClusterid())) % 2 == 1) {
            holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
        } else {
            holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        }
        boolean isSelected = this.listener != null ? this.listener.isSelected(seq) : false;
        // With no listener, the audio seq is -1. It is compared with the bean's own seq, not with
        // the adapter position.
        int seq_audio_selected = this.listener != null ? this.listener.seqOfAutoAudioSelected() : -1;
        final int expression_seq_final = SPStringUtil.toInteger(SPStringUtil.checkNull(para_bean.getSeq()));
        // The row is highlighted and underlined when it is selected by position or when its bean
        // seq is the auto-audio seq. Otherwise the caption is white. This color overrides the
        // cluster-parity color set just above.
        if (!isSelected && expression_seq_final != seq_audio_selected) {
            holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            SPViewUtil.underlineTextView(holder.tv_caption, false);
        } else {
            holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
            SPViewUtil.underlineTextView(holder.tv_caption, true);
        }
        View.OnClickListener caption_click_listener = new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    ToastUtil.show("" + expression_seq_final);
                    if (ParagraphAreaAdapter.this.exp_listener != null) {
                        // exp_listener receives the bean's seq, while seq_clicked records the
                        // adapter position.
                        ParagraphAreaAdapter.this.exp_listener.onClickExpression(expression_seq_final);
                    }
                    ParagraphAreaAdapter.this.seq_clicked = seq;
                    ParagraphAreaAdapter.this.notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        };
        holder.tv_caption.setOnClickListener(caption_click_listener);
        View.OnClickListener desc_click_listener = new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (ParagraphAreaAdapter.this.listener != null) {
                        // Tapping the meaning opens detail by adapter position, not by bean seq.
                        ParagraphAreaAdapter.this.listener.onClickShowDetail(seq);
                    }
                    ParagraphAreaAdapter.this.seq_clicked = seq;
                    ParagraphAreaAdapter.this.notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        };
        holder.tv_desc.setOnClickListener(desc_click_listener);
    }

    /**
     * Expression row with a meaning line. The meaning is looked up and stored on the bean in the
     * same way as in the white-background row.
     */
    private void bindExpressionWithBKMeaningViewHolder(final ParagraphViewHolder holder, final int seq) {
        ParagraphBean para_bean = this.paragraph_list.get(seq);
        String expression_key = SPLanguageUtil.analyzeContentInParagraphText(para_bean.getText());
        if (SPStringUtil.isEmpty(expression_key)) {
            expression_key = SPStringUtil.checkNull(para_bean.getExpressionkey());
        }
        final String expression_key_final = expression_key;
        holder.tv_expression.setText(expression_key_final);
        String meaning = SPLanguageUtil.analyzeContentInParagraphText(para_bean.getMeaning());
        if (SPStringUtil.isEmpty(meaning)) {
            meaning = ExpressionMeaningView.getExamMeaningByPolicy(expression_key_final, null, ExamWordNavigationView.loadExamSubjectSetting());
            if (!SPStringUtil.isEmpty(meaning)) {
                para_bean.setMeaning(meaning);
            }
        }
        String meaning_caption = meaning;
        // The meaning line is visible only when isHideExpressionMeaning returns true for
        // "wordgroup" and the meaning is non-empty. In every other case ll_text is GONE.
        if (SettingEntity.isHideExpressionMeaning(SettingEntity.loadSubject(), "wordgroup")) {
            if (!SPStringUtil.isEmpty(meaning_caption)) {
                holder.tv_meaning.setText(meaning_caption);
                holder.ll_text.setVisibility(0);
            } else {
                holder.ll_text.setVisibility(8);
            }
        } else {
            holder.ll_text.setVisibility(8);
        }
        SPStringUtil.checkNull(para_bean.getFormat());
        SPStringUtil.checkNull(para_bean.getFrequency());
        SPStringUtil.toInteger(SPStringUtil.checkNull(para_bean.getClusterid()));
        holder.tv_expression.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlueGreen));
        holder.rl_icon.setVisibility(0);
        boolean isSelected = this.listener != null ? this.listener.isSelected(seq) : false;
        int seq_audio_selected = this.listener != null ? this.listener.seqOfAutoAudioSelected() : -1;
        final int expression_seq_final = SPStringUtil.toInteger(SPStringUtil.checkNull(para_bean.getSeq()));
        // Selected by position, or matching the auto-audio seq by bean seq, gives brown and
        // underlined. Otherwise the caption is blue-green and not underlined.
        if (isSelected || expression_seq_final == seq_audio_selected) {
            holder.tv_expression.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
            SPViewUtil.underlineTextView(holder.tv_expression, true);
        } else {
            holder.tv_expression.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlueGreen));
            SPViewUtil.underlineTextView(holder.tv_expression, false);
        }
        dealDoneArea(expression_key_final, null, holder.iv_done, null);
        View.OnClickListener expression_click_listener = new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (ParagraphAreaAdapter.this.exp_listener != null) {
                        ParagraphAreaAdapter.this.exp_listener.onClickExpression(expression_seq_final);
                    }
                    ParagraphAreaAdapter.this.seq_clicked = seq;
                    ParagraphAreaAdapter.this.notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        };
        holder.tv_expression.setOnClickListener(expression_click_listener);
        // Tapping the meaning does the same as tapping the expression: it reports the bean seq and
        // marks this position as clicked.
        View.OnClickListener meaning_click_listener = new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (ParagraphAreaAdapter.this.exp_listener != null) {
                        ParagraphAreaAdapter.this.exp_listener.onClickExpression(expression_seq_final);
                    }
                    ParagraphAreaAdapter.this.seq_clicked = seq;
                    ParagraphAreaAdapter.this.notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        };
        holder.tv_meaning.setOnClickListener(meaning_click_listener);
    }

    /**
     * Plain expression row. listener is dereferenced without a null check, so it must be set
     * before this row type is bound.
     */
    private void bindExpressionViewHolder(ParagraphViewHolder holder, final int seq) {
        ParagraphBean para_bean = this.paragraph_list.get(seq);
        String expression_key = SPLanguageUtil.analyzeContentInParagraphText(para_bean.getText());
        if (SPStringUtil.isEmpty(expression_key)) {
            expression_key = SPStringUtil.checkNull(para_bean.getExpressionkey());
        }
        holder.tv_caption.setText(expression_key);
        boolean isSelected = this.listener.isSelected(seq);
        if (isSelected) {
            SPViewUtil.underlineTextView(holder.tv_caption, true);
        } else {
            SPViewUtil.underlineTextView(holder.tv_caption, false);
        }
        // The voice area is shown only when the bean has voice text.
        String voice_caption = SPStringUtil.checkNull(para_bean.getVoice());
        if (SPStringUtil.isEmpty(voice_caption)) {
            holder.rl_voice.setVisibility(8);
        } else {
            holder.rl_voice.setVisibility(0);
            holder.tv_voice.setText(voice_caption);
        }
        // The done marker is shown only for the exact value "done".
        boolean isDone = SPStringUtil.checkNull(para_bean.getDone()).equals("done");
        if (isDone) {
            holder.iv_image_done.setVisibility(0);
        } else {
            holder.iv_image_done.setVisibility(8);
        }
        holder.rl_desc.setVisibility(8);
        View.OnClickListener caption_click_listener = new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (ParagraphAreaAdapter.this.exp_listener != null) {
                        // This row type passes the adapter position to exp_listener, where the
                        // other expression rows pass the bean's seq.
                        ParagraphAreaAdapter.this.exp_listener.onClickExpression(seq);
                    }
                    ParagraphAreaAdapter.this.seq_clicked = seq;
                    ParagraphAreaAdapter.this.notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        };
        holder.tv_caption.setOnClickListener(caption_click_listener);
    }

    /**
     * Link row. The section key is parsed when the row is bound, and the click opens the section
     * home from the activity field, so activity must be set first.
     */
    private void bindScenarioLinkViewHolder(ParagraphViewHolder holder, int seq) {
        ParagraphBean para_bean = this.paragraph_list.get(seq);
        final String sectionkey = SPLanguageUtil.analyzeContentInParagraphText(para_bean.getSectionkey());
        holder.tv_caption.setText("查看相关口语家族");
        View.OnClickListener caption_click_listener = new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    SPViewUtil.openSectionHomeActivityByMulti(ParagraphAreaAdapter.this.activity, "", sectionkey, 0);
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        };
        holder.tv_caption.setOnClickListener(caption_click_listener);
    }
}
