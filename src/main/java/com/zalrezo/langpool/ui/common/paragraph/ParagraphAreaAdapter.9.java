package com.zalrezo.langpool.ui.common.paragraph;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.FindEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeActivity;
import com.zalrezo.langpool.ui.language.word.WordCardView;
import com.zalrezo.langpool.utils.LogUtil;
import java.util.List;

public class ParagraphAreaAdapter extends RecyclerView.Adapter {
    /**
     * Shared by every adapter instance because it is static. It is scaled to 55 percent for the
     * caption width in integer math, so 1080 gives 594 and 1079 gives 593 (the remainder is
     * dropped).
     */
    private static int Screen_Width_By_Short_Side = 0;
    /**
     * Static, so a fold or expand on any row applies to every row and every adapter. Only "small"
     * is tested for, so any other value means the expanded layout.
     */
    private static String expression_zoom_type = "full ";
    private List<ParagraphBean> paragraph_list = null;

    private onAdapterListener listener = null;
    private SPListenerHolder.onViewListener viewListener = null;

    /**
     * Binds an expression item. In "small" mode the whole text is shown in black, the example is
     * hidden and the expand icon is used. Otherwise only the caption is shown in brown, with the
     * example and the folder icon.
     */
    private void bindExpressionViewHolderWithExample(ParagraphViewHolder holder, int seq) {
        String text = SPLanguageUtil.analyzeContentInParagraphText(paragraph_list.get(seq).getText());
        // The caption is the text before the first newline.
        String caption = SPStringUtil.analyzeFirstStringPart(text, "\n");
        int view_width = Screen_Width_By_Short_Side * 55 / 100;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.tv_caption.getLayoutParams();
        params.width = view_width;
        holder.tv_caption.setLayoutParams(params);

        if (expression_zoom_type.equals("small")) {
            holder.tv_caption.setText(text);
            holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            holder.rl_example.setVisibility(View.GONE);
            SPViewUtil.loadImageBackground(holder.iv_folder, "", R.mipmap.icon_expand);
        } else {
            holder.tv_caption.setText(caption);
            holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
            holder.rl_example.setVisibility(View.VISIBLE);
            SPViewUtil.loadImageBackground(holder.iv_folder, "", R.mipmap.icon_folder);
            bindExampleBaseViewHolder(holder, seq, "");
        }

        holder.tv_caption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        // Reports the whole analyzed text, not just the caption, in both modes.
                        listener.onClickWordInExample(text);
                    }

                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.rl_folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (expression_zoom_type.equals("small")) {
                        expression_zoom_type = "full ";
                    } else {
                        expression_zoom_type = "small";
                    }
                    // The whole list is refreshed because the zoom state is static and every row
                    // depends on it.
                    notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    // *****************************************************************
    // ****************** Expression Unit
    // *****************************************************************

    private void handleUIByExpressionUnitSimple(ParagraphViewHolder holder, ParagraphBean paragraph_bean, int seq, String exam_subject) {
        // Returns without styling when the holder or its expression view is absent.
        if (holder == null || holder.tv_expression == null) {
            return;
        }

        holder.tv_expression.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlueGreen));
        SPStringUtil.checkNull(exam_subject);
        holder.tv_expression.setTextSize(20);
    }

    /**
     * Colours the item by grammar category. The tests run in order (idiom, noun, verb,
     * adjective/adverb, then the default), so grammar that matches several tests takes the first
     * colour. When is_epository is true, only the expression background is set. The meaning
     * background and the voice and meaning colours are left as they were.
     */
    private void handleUIByExpressionUnit(ParagraphViewHolder holder, ParagraphBean paragraph_bean, int seq, boolean is_epository) {
        String grammar = SPStringUtil.checkNull(paragraph_bean.getGrammar());
        // Without the expression background view, nothing in this method is styled.
        if (holder.tv_expression_bk == null) return;
        if (SPLanguageUtil.isIdiom(grammar)) {
            holder.tv_expression_bk.setBackgroundResource(R.drawable.bluegreen_rect_with_small_corner);
            if (is_epository) return;
            if (holder.tv_meaning_bk != null)
                holder.tv_meaning_bk.setBackgroundResource(R.drawable.bluegreen_rect_line_with_small_corner);
            if (holder.tv_voice != null)
                holder.tv_voice.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlueGreen));
            if (holder.tv_meaning != null)
                holder.tv_meaning.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlueGreen));
        } else if (SPLanguageUtil.isNoun(grammar)) {

            holder.tv_expression_bk.setBackgroundResource(R.drawable.pink_rect_with_small_corner);
            if (is_epository) return;
            if (holder.tv_meaning_bk != null)
                holder.tv_meaning_bk.setBackgroundResource(R.drawable.pink_rect_line_with_small_corner);
            if (holder.tv_voice != null)
                holder.tv_voice.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorPink));
            if (holder.tv_meaning != null)
                holder.tv_meaning.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorPink));
        } else if (SPLanguageUtil.isVerb(grammar)) {

            holder.tv_expression_bk.setBackgroundResource(R.drawable.purplelight_rect_with_small_corner);
            if (is_epository) return;
            if (holder.tv_meaning_bk != null)
                holder.tv_meaning_bk.setBackgroundResource(R.drawable.purplelight_rect_line_with_small_corner);
            if (holder.tv_voice != null)
                holder.tv_voice.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorLightPurple));
            if (holder.tv_meaning != null)
                holder.tv_meaning.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorLightPurple));
        } else if (SPLanguageUtil.isAdjAdv(grammar)) {
            holder.tv_expression_bk.setBackgroundResource(R.drawable.blue_rect_with_small_corner);
            if (is_epository) return;
            if (holder.tv_meaning_bk != null)
                holder.tv_meaning_bk.setBackgroundResource(R.drawable.blue_rect_line_with_small_corner);
            if (holder.tv_voice != null)
                holder.tv_voice.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlue));
            if (holder.tv_meaning != null)
                holder.tv_meaning.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlue));
        } else {
            holder.tv_expression_bk.setBackgroundResource(R.drawable.coffee_rect_with_small_corner);
            if (is_epository) return;
            if (holder.tv_meaning_bk != null)
                holder.tv_meaning_bk.setBackgroundResource(R.drawable.coffee_rect_line_with_small_corner);
            if (holder.tv_voice != null)
                holder.tv_voice.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorCoffee));
            if (holder.tv_meaning != null)
                holder.tv_meaning.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorCoffee));
        }
    }

    /**
     * Binds a full expression unit: the display text, exam check, mark icons, selection colour and
     * click handlers.
     */
    private void bindExpressionUnitViewHolder(ParagraphViewHolder holder, int seq) {
        ParagraphBean paragraph_bean = paragraph_list.get(seq);
        // **** paramter
        String expressionkey_source = SPStringUtil.checkNull(paragraph_bean.getExpressionkey());
        String expressionkey = expressionkey_source;
        // The key falls back to the item text, and the displayed expression falls back to the key.
        // So an item with only text still shows that text.
        if (SPStringUtil.isEmpty(expressionkey)) {
            expressionkey = SPStringUtil.checkNull(paragraph_bean.getText());
        }

        String expressionui = SPStringUtil.checkNull(paragraph_bean.getExpressionui());
        String expression = expressionui;
        if (SPStringUtil.isEmpty(expressionui)) {
            expression = expressionkey;
        }

        SPStringUtil.checkNull(paragraph_bean.getSubid());
        String source = SPStringUtil.checkNull(paragraph_bean.getSource());

        String stat = SPStringUtil.checkNull(paragraph_bean.getStat());
        String exam_subject = ExamWordNavigationView.loadExamSubjectSetting();

        holder.tv_expression.setText(expression);

        SPStringUtil.checkNull(paragraph_bean.getMeaning());
        SPStringUtil.checkNull(paragraph_bean.getMeaningall());
        String meaning_source_ui = SPStringUtil.checkNull(paragraph_bean.getMeaningui());
        SPStringUtil.checkNull(paragraph_bean.getMeaningallui());

        String examtype = source;
        // Runs only when the item has no UI meaning yet, and it is given the bean together with
        // the resolved key.
        if (SPStringUtil.isEmpty(meaning_source_ui)) {
            WordGroupHomeActivity.analyzeExpressionPortrait(null, null, exam_subject, "", expressionkey, paragraph_bean, examtype);
            SPStringUtil.checkNull(paragraph_bean.getMeaning());
            SPStringUtil.checkNull(paragraph_bean.getMeaningall());
            SPStringUtil.checkNull(paragraph_bean.getMeaningui());
            SPStringUtil.checkNull(paragraph_bean.getMeaningallui());
        }
        // **** Check
        String checked_key = expressionkey;
        // The exam check runs only when an exam subject is set and is not oral. It also needs stat
        // to carry neither the isexamword nor the notexamword mark, so an item that is already
        // marked is not checked again.
        if (!SPStringUtil.isEmpty(exam_subject) && !exam_subject.contains("oral") && !stat.contains("isexamword") && !stat.contains("notexamword")) {
            String word_form = "";
            if (!SPStringUtil.isEmpty(expressionkey)) {
                checked_key = SPStringUtil.checkNull(expressionkey);
                // The form is looked up on the lower-cased key. An empty key passes an empty form.
                word_form = FindEntity.analyzeForm(checked_key.toLowerCase());
            }
            checkContainEInExamSubject(word_form, paragraph_bean, stat, exam_subject);
        }

        boolean has_handle_gesture_by_expararion = true;
        dealExpressionBasicUI(holder, checked_key, paragraph_bean, "", has_handle_gesture_by_expararion);

        //***** Show Mark
        String original_key = expressionkey;
        // Mark state is looked up by the resolved key, which may be the item text when no key is
        // set.
        boolean is_known = WordCardView.isMaster(original_key);
        boolean is_minus = WordCardView.isSimple(original_key);
        boolean is_part = WordCardView.isPart(original_key);
        boolean is_focus = WordCardView.isFocus(original_key);
        updateDoneIcon(holder.rl_done, holder.iv_done, is_known, is_minus, is_part, is_focus);


        SPStringUtil.toInteger(SPStringUtil.checkNull(paragraph_bean.getSeq()));
        boolean selected = false;
        // Selection is decided by the listener. Without one, the expression always gets the
        // blue-green colour.
        if (listener != null) selected = listener.isSelected(seq);
        if (selected) {
            holder.tv_expression.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        } else {
            holder.tv_expression.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlueGreen));
        }


        if (holder != null && holder.tv_action != null) holder.tv_action.setText("收起");
        holder.rl_more.setVisibility(View.VISIBLE);

        holder.rl_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickExpressionUnit(seq);
                    }
                    // The list is refreshed after the listener call so the selection colour of
                    // every row is worked out again.
                    notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
        holder.tv_expression.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickExpressionUnit(seq);
                    }
                    notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.rl_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        // Voice is requested for the resolved key, not for the displayed UI
                        // expression.
                        listener.onClickVoice(original_key);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.iv_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        holder.iv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // **** Bind Event

        holder.rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (viewListener != null) {
                        // Passes the "event-detail" tag with the row position. The list is
                        // refreshed even when no view listener is set.
                        viewListener.onClickItem("event-detail", "", seq);
                    }
                    notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }
}
