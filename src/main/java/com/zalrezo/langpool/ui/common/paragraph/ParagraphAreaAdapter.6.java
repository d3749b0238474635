package com.zalrezo.langpool.ui.common.paragraph;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.utils.LogUtil;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Binds ParagraphBean rows to ParagraphViewHolder. Taps go to listener and long presses go to
 * audioBarlistener. Either may be null, and every call site checks for that.
 */
public class ParagraphAreaAdapter extends RecyclerView.Adapter {
    private List<ParagraphBean> paragraph_list;
    public String source_type;
    public Activity activity;
    private onAdapterListener listener;
    private onAudioBarListener audioBarlistener;
    /**
     * Holds the last word tapped through MyClickableSpan. bindSpanWithText1 colors a span brown
     * when its text equals this value and blue-green otherwise. It starts empty.
     */
    public String word_clicked = "";

    /**
     * This is an inner, non-static class so that onClick can reach listener, word_clicked and
     * notifyDataSetChanged of the enclosing adapter.
     */
    class MyClickableSpan extends ClickableSpan {
        private String word;
        private Activity activity;

        /**
         * With this constructor, activity stays null, so updateDrawState returns early and leaves
         * the paint unchanged.
         */
        public MyClickableSpan() {

        }
        public MyClickableSpan(String _word, Activity _activity) {
            word = SPStringUtil.checkNull(_word);
            activity = _activity;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (activity == null) {
                LogUtil.printError("MyClickableSpan updateDrawState activity == null");
                return ;
            }
            ds.setColor(activity.getResources().getColor(R.color.TextColorOfBlack));// 仅仅改变点击区域的颜色
            ds.setUnderlineText(false);// 设置下划线，true为有，false为无
        }

        @Override
        public void onClick(View widget) {
            try {
                // This must be set before the refresh below, so the rebind colors this word brown.
                word_clicked = word;
                if (listener != null) {
                    listener.onClickWordInExample(word);
                }

                // This is a full refresh rather than one item, because the word highlighted before
                // may sit in another row.
                ParagraphAreaAdapter.this.notifyDataSetChanged();
            } catch (Exception e) {
                LogUtil.printError(e.toString());
            }
        }
    }

    /**
     * Binds row seq. seq must be a valid index of paragraph_list. A null entry is replaced by an
     * empty ParagraphBean so the getters below can be called.
     */
    private void bindExampleBaseViewHolder(ParagraphViewHolder viewHolder, final int seq, String textType) {
        final int _position = seq;
        ParagraphBean _paragraph_line = paragraph_list.get(seq);
        final String oTextType = SPStringUtil.checkNull(textType);
        final ParagraphViewHolder holder = viewHolder;

        if (_paragraph_line == null)
            _paragraph_line = new ParagraphBean();
        final ParagraphBean paragraph_line = _paragraph_line;

        String _paragraph_stat = SPStringUtil.checkNull(paragraph_line.getStat()).trim();
        // This is a substring match, so any stat containing "marked" shows rl_icon. Visibility is
        // set in both branches because holders are recycled.
        final boolean is_text_marked = _paragraph_stat.contains("marked");
        if (is_text_marked) {
            viewHolder.rl_icon.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.rl_icon.setVisibility(View.GONE);
        }


        String _paragraph_format = SPStringUtil.checkNull(paragraph_line.getFormat()).trim();
        // Any format containing "noicon" hides the prefix. Otherwise the role decides the icon and
        // label.
        if (_paragraph_format.contains("noicon")) {
            viewHolder.rl_prefix.setVisibility(View.GONE);

        }
        else {
            viewHolder.rl_prefix.setVisibility(View.VISIBLE);

            String _role = SPStringUtil.checkNull(paragraph_line.getRole()).trim();
            // An empty role shows the voice icon at 0.6 alpha and clears the number label.
            if (_role.length() == 0) {
                SPViewUtil.loadImageBackgroundWithConfig(holder.iv_image, "", R.mipmap.icon_sentence_voice_red);
                holder.iv_image.setAlpha(0.6f);
                if (holder.tv_number != null) {
                    holder.tv_number.setText("");
                }
            }
            else {
                // Role letters A to F match in either case and map to a colored round plus an
                // upper-case label. Any other role gets the gray icon and "..".
                if (_role.equals("A") || _role.equals("a")) {
                    SPViewUtil.loadImageBackgroundWithConfig(holder.iv_image, "", R.mipmap.round_blue);
                    holder.tv_number.setText("A");
                } else if (_role.equals("B") || _role.equals("b")) {
                    SPViewUtil.loadImageBackgroundWithConfig(holder.iv_image, "", R.mipmap.round_pink);
                    holder.tv_number.setText("B");
                } else if (_role.equals("C") || _role.equals("c")) {
                    SPViewUtil.loadImageBackgroundWithConfig(holder.iv_image, "", R.mipmap.round_green);
                    holder.tv_number.setText("C");
                } else if (_role.equals("D") || _role.equals("d")) {
                    SPViewUtil.loadImageBackgroundWithConfig(holder.iv_image, "", R.mipmap.round_brown);
                    holder.tv_number.setText("D");
                } else if (_role.equals("E") || _role.equals("e")) {
                    SPViewUtil.loadImageBackgroundWithConfig(holder.iv_image, "", R.mipmap.round_littleyellow);
                    holder.tv_number.setText("E");
                } else if (_role.equals("F") || _role.equals("f")) {
                    SPViewUtil.loadImageBackgroundWithConfig(holder.iv_image, "", R.mipmap.round_void);
                    holder.tv_number.setText("F");
                } else {
                    SPViewUtil.loadImageBackgroundWithConfig(holder.iv_image, "", R.mipmap.middle_void_gray);
                    holder.tv_number.setText("..");
                }
            }

        }

        String exampleType = SPStringUtil.checkNull(oTextType);
        if (exampleType.equals("examplet")){//注意，这里不是sentence
                holder.rl_seq.setVisibility(View.GONE);
        }
        else {
            String _paragraph_mark = "";
            if (!SPStringUtil.isEmpty(_paragraph_mark)) {
                holder.tv_seq.setText(_paragraph_mark);
                holder.rl_seq.setVisibility(View.VISIBLE);
            }
            else {
                holder.rl_seq.setVisibility(View.GONE);
            }
        }

        if (holder.iv_search != null) {
            holder.iv_search.setVisibility(View.GONE);
        }

        String _v = paragraph_line.getText();
        String isOldText_1 = "";
        // When the raw text holds "***" or "*#*" in teacher-all mode, " *" is appended to text_1,
        // unless source_type is "expression_meaning". A null source_type also gets the suffix. For
        // example, "Hello" becomes "Hello *".
        if (_v.contains("***") || _v.contains("*#*")) {
            if (SettingEntity.isTeacherAllMode()) {
                if ("expression_meaning".equals(source_type)) {

                }
                else {
                    //老数据
                    isOldText_1 = " *";
                }
            }
        }

        // The trim happens before the suffix is appended, so the suffix keeps its leading space.
        String txt_text_1 = SPStringUtil.checkNull(paragraph_line.getText1()).trim() + isOldText_1;
        txt_text_1 = SPLanguageUtil.adjustCharacter(txt_text_1);
        // Only text_1 gets this. It runs after adjustCharacter, so "don’t" ends as "don't".
        txt_text_1 = txt_text_1.replace("’", "'");

        String txt_text_2 = SPStringUtil.checkNull(paragraph_line.getText2()).trim();
        txt_text_2 = SPLanguageUtil.adjustCharacter(txt_text_2);

        // tv_desc is cleared and hidden on every bind.
        if (holder.tv_desc != null) {
            holder.tv_desc.setText("");
            holder.tv_desc.setVisibility(View.GONE);
        }


        boolean isSelectedByExample = false;
        // isShowBK masks the whole row (tv_text_bk), isShowBK1 masks text_1 (tv_text_bk1) and
        // isShowBK2 masks text_2 (tv_text_bk2). With no listener, all stay false and nothing is
        // masked.
        boolean isShowBK = false, isShowBK1 = false, isShowBK2 = false;

        boolean isHideEnglishExample = false, isHideChineseExample = false, isClickUnCoverAnswerTwice = false;
        int seqOfClickUnCoverAnswer = -1;
        if (listener != null) {
            isSelectedByExample = listener.isSelectedByExample(_position);

            isHideEnglishExample = listener.isHideEnglishExample();
            isHideChineseExample = listener.isHideChineseExample();
            seqOfClickUnCoverAnswer = listener.seqOfClickUnCoverAnswer();
            isClickUnCoverAnswerTwice = listener.isClickUnCoverAnswerTwice();

            // Every row gets the full mask except the row at seqOfClickUnCoverAnswer. That row
            // shows only the text_1 mask, and no mask once uncovered twice. The default of -1
            // never equals a position.
            if (isHideEnglishExample && isHideChineseExample) {//默认隐藏全部例句
                if (seqOfClickUnCoverAnswer == _position) {
                    if (!isClickUnCoverAnswerTwice) {
                        isShowBK1 = true;
                    }
                }
                else {
                    isShowBK = true;
                }
            }
            else if (!isHideEnglishExample && isHideChineseExample) {//默认不隐藏英语，但是隐藏中文例句
                if (seqOfClickUnCoverAnswer == _position) {//解除了中文的遮罩
                }
                else {//需要加上遮罩
                    isShowBK2 = true;
                }
                isShowBK1 = false;
            }
            else if (isHideEnglishExample && !isHideChineseExample) {//默认隐藏英语例句，但是不隐藏中文例句
                if (seqOfClickUnCoverAnswer == _position) {//解除了英文的遮罩
                }
                else {
                    isShowBK1 = true;
                }
                isShowBK2 = false;
            }
            else { //全都不隐藏
                isShowBK1 = false;
                isShowBK2 = false;
            }
        }


        // An unselected row shows plain text with its expression key colored. A selected row gets
        // brown text and link handling.
        if (!isSelectedByExample) {
            handleText1WhenNotSelected(holder, is_text_marked, isShowBK1, txt_text_1, txt_text_2, _paragraph_format, paragraph_line, _position);

            //固定的颜色，指的是例句中做出颜色变化的内容
            SpannableStringBuilder colorStringBuilder = new SpannableStringBuilder(txt_text_1);
            // tv_text_1 is only set here when the expression key is non-empty. Otherwise it keeps
            // what handleText1WhenNotSelected left.
            String color_texts = SPStringUtil.checkNull(paragraph_line.getExpressionkey());
            if (!SPStringUtil.isEmpty(color_texts)) {
                ParagraphViewHolder.setSpanByColor(colorStringBuilder, txt_text_1, color_texts, R.color.colorRedDark);
                if (colorStringBuilder == null) {
                    holder.tv_text_1.setText(txt_text_1);
                }
                else {
                    holder.tv_text_1.setText(colorStringBuilder);
                }
            }
            // The holder may be recycled from a selected row that still carries
            // LinkMovementMethod.
            holder.tv_text_1.setMovementMethod(null);//tv_text_1不能直接就被点击
        }
        else {
            SpannableStringBuilder clickableStringBuilder = handleText1WhenSelected(holder, is_text_marked, isShowBK1, txt_text_1, paragraph_line, _position);
            if (clickableStringBuilder == null) {
                holder.tv_text_1.setText(txt_text_1);
            }
            else {
                holder.tv_text_1.setText(clickableStringBuilder);
            }
            // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
            holder.tv_text_1.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // The text is set even when hidden, so a recycled holder never keeps the previous row's
        // text.
        if (SPStringUtil.isEmpty(txt_text_2)) {
            holder.tv_text_2.setVisibility(View.GONE);
            holder.tv_text_2.setText(txt_text_2);
        } else {
            holder.tv_text_2.setVisibility(View.VISIBLE);
            holder.tv_text_2.setText(txt_text_2);
        }

        if (!isSelectedByExample) {
            holder.tv_text_2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
        }
        else {
            holder.tv_text_2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlueGreen2));
        }


        // A selected row gets the label on a blue background, and any other row gets an empty pink
        // block. Tapping either forwards seq to onClickTextBK.
        if (isShowBK2 && holder.tv_text_bk2 != null) {
            holder.tv_text_bk2.setVisibility(View.VISIBLE);
            if (isSelectedByExample) {
                holder.tv_text_bk2.setText("当前播放例句");
                holder.tv_text_bk2.setBackgroundResource(R.drawable.blue_rect_with_no_corner);
            }
            else {
                holder.tv_text_bk2.setText("");
                holder.tv_text_bk2.setBackgroundResource(R.drawable.pinklittle_rect_with_no_corner);
            }
            if (isSelectedByExample) {
                holder.tv_text_bk2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickTextBK(seq);
                        }
                    }
                });
            }
            else {
                holder.tv_text_bk2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickTextBK(seq);
                        }
                    }
                });
            }
        }
        else {
            if (holder.tv_text_bk2 != null)
                holder.tv_text_bk2.setVisibility(View.GONE);
        }

        // This works the same as the text_2 mask above, but covers the whole row.
        if (isShowBK && holder.tv_text_bk != null) {
            holder.tv_text_bk.setVisibility(View.VISIBLE);
            if (isSelectedByExample) {
                holder.tv_text_bk.setText("当前播放例句");
                holder.tv_text_bk.setBackgroundResource(R.drawable.blue_rect_with_no_corner);
            }
            else {
                holder.tv_text_bk.setText("");
                holder.tv_text_bk.setBackgroundResource(R.drawable.pinklittle_rect_with_no_corner);
            }
            if (isSelectedByExample) {
                holder.tv_text_bk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickTextBK(seq);
                        }
                    }
                });
            }
            else {
                holder.tv_text_bk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickTextBK(seq);
                        }
                    }
                });
            }
        }
        else {
            if (holder.tv_text_bk != null)
                holder.tv_text_bk.setVisibility(View.GONE);
        }


        // For "dialogue2", a text_2 of at most 11 characters is right-aligned and a longer one
        // left-aligned. For example, "Good night." (11) goes right and "Good evening" (12) goes
        // left.
        if (oTextType.equals("dialogue2")) {
            if (txt_text_2.length() <= 11) {
                holder.tv_text_2.setGravity(Gravity.RIGHT);
            } else {
                holder.tv_text_2.setGravity(Gravity.LEFT);
            }
        }

        boolean isRecord = _paragraph_format.contains("translate");
        // Unselected rows hide every extra control. Selected rows show only v_void, except for
        // "examplet".
        if (isSelectedByExample == false) {
            holder.v_void.setVisibility(View.GONE);

            holder.audio_bar.setVisibility(View.GONE);
            holder.rl_record.setVisibility(View.GONE);
            holder.rl_inner_record.setVisibility(View.GONE);
            holder.rl_google_translate.setVisibility(View.GONE);
        }
        else {


            if (source_type != null) {
                if (source_type.equals("voice")) {
                    holder.rl_record.setVisibility(View.GONE);
                    holder.rl_inner_record.setVisibility(View.GONE);
                }
                else if (source_type.equals("inner-voice")){
                    holder.rl_record.setVisibility(View.GONE);
                    holder.rl_inner_record.setVisibility(View.VISIBLE);
                } else {
                    holder.rl_record.setVisibility(View.GONE);
                    holder.rl_inner_record.setVisibility(View.GONE);
                }
            }


            if (oTextType.equals("examplet")) {
                holder.v_void.setVisibility(View.GONE);

                holder.audio_bar.setVisibility(View.GONE);
                holder.rl_record.setVisibility(View.GONE);
                holder.rl_inner_record.setVisibility(View.GONE);
                holder.rl_google_translate.setVisibility(View.GONE);
            } else {
                holder.v_void.setVisibility(View.VISIBLE);

                holder.audio_bar.setVisibility(View.GONE);
                holder.rl_record.setVisibility(View.GONE);
                holder.rl_inner_record.setVisibility(View.GONE);
                holder.rl_google_translate.setVisibility(View.GONE);
            }

        }


        // Tapping the image acts like tapping a mask.
        holder.rl_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickTextBK(seq);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.tv_text_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickText1(seq);
                }
            }
        });
        // A long press on text_1 marks the example. Returning true consumes the press, so
        // onClickText1 does not also fire.
        holder.tv_text_1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                try {
                    if (audioBarlistener != null) {
                        audioBarlistener.onClickMarkExample(seq);
                    }

                }catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
                return true;//返回值，分别代表是否执行click的handler
            }
        });
        holder.tv_text_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickText2(seq);
                    }
                }catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
        // Long presses on text_2 and on both masks are consumed with no action, so releasing them
        // does not trigger their click listeners.
        holder.tv_text_2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;//返回值，分别代表是否执行click的handler
            }
        });
        holder.tv_text_bk2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;//返回值，分别代表是否执行click的handler
            }
        });

        holder.tv_text_bk.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;//返回值，分别代表是否执行click的handler
            }
        });


    }

    //对text_1来说，当没有选中的时候，
    private void handleText1WhenNotSelected(ParagraphViewHolder holder, boolean is_text_marked, boolean isShowBK1, String txt_text_1, String txt_text_2, String _paragraph_format, final ParagraphBean paragraph_line, final int position) {
        // Lays out text_1 for an unselected row. It shows an empty pink mask when isShowBK1 is
        // set, and a long press on the mask or on rl_text marks the example.
        String analyzeResult = SPLanguageUtil.analyzeContentInParagraphText(txt_text_1);
        if (isShowBK1) {
            if (holder.tv_text_bk1 != null) {
                holder.tv_text_bk1.setVisibility(View.VISIBLE);
                holder.tv_text_bk1.setText("");
                holder.tv_text_bk1.setBackgroundResource(R.drawable.pinklittle_rect_with_no_corner);
                holder.tv_text_bk1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickTextBK(position);
                        }
                    }
                });
                holder.tv_text_bk1.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        try {
                            if (audioBarlistener != null) {
                                audioBarlistener.onClickMarkExample(position);
                            }

                        }catch (Exception e) {
                            LogUtil.printError(e.toString());
                        }
                        return true;//返回值，分别代表是否执行click的handler
                    }
                });

            }
        }
        else {
            if (holder.tv_text_bk1 != null)
                holder.tv_text_bk1.setVisibility(View.GONE);
        }

        ParagraphViewHolder.adjustTextUI(holder.tv_text_1, null, null, analyzeResult, _paragraph_format, R.color.TextColorOfBlack);




        holder.rl_text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    if (audioBarlistener != null) {
                        audioBarlistener.onClickMarkExample(position);
                    }

                }catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
                return true;//返回值，分别代表是否执行click的handler
            }
        });
    }

    /**
     * For a selected row, this shows the labelled blue mask when isShowBK1 is set and colors
     * text_1 brown. When it returns null, the caller sets plain txt_text_1.
     */
    private SpannableStringBuilder handleText1WhenSelected(ParagraphViewHolder holder, boolean is_text_marked, boolean isShowBK1, String txt_text_1, final ParagraphBean paragraph_line, final int position) {
        if (holder == null || txt_text_1 == null)
            return null;

        String changedStraightLowerComma = txt_text_1;
        // The triple run is replaced before the double. Four spaces become two, then one.
        changedStraightLowerComma = changedStraightLowerComma.replace("   ", " ");
        changedStraightLowerComma = changedStraightLowerComma.replace("  ", " ");
        changedStraightLowerComma = changedStraightLowerComma.replace(" ", " ").trim();

        //点击部分的字符
        List<String> clickable_word_list = SPStringUtil.stringToClickableList(changedStraightLowerComma);
        // With nothing clickable, it returns before the mask or color is touched.
        if (clickable_word_list == null || clickable_word_list.size() == 0)
            return null;

        if (isShowBK1 && holder.tv_text_bk1 != null) {
            holder.tv_text_bk1.setVisibility(View.VISIBLE);

            holder.tv_text_bk1.setText("当前播放例句");
            holder.tv_text_bk1.setBackgroundResource(R.drawable.blue_rect_with_no_corner);

            holder.tv_text_bk1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickTextBK(position);
                    }
                }
            });
            holder.tv_text_bk1.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    try {
                        if (audioBarlistener != null) {
                            audioBarlistener.onClickMarkExample(position);
                        }

                    }catch (Exception e) {
                        LogUtil.printError(e.toString());
                    }
                    return true;//返回值，分别代表是否执行click的handler
                }
            });
        }
        else {
            if (holder.tv_text_bk1 != null)
                holder.tv_text_bk1.setVisibility(View.GONE);
        }

        holder.tv_text_1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));

        return null;
    }


    //将所有以#@开头的字附加点击事件
    private SpannableStringBuilder handleTextByClickable(ParagraphViewHolder holder, String txt) {
        if (holder == null || txt == null)
            return null;

        String text_1 = txt;
        text_1 = text_1.replace("   ", " ");
        text_1 = text_1.replace("  ", " ");
        text_1 = text_1.replace(" ", " ").trim();

        // Entries of the list below are parsed as integer offsets into sbText.
        String prefix = "#@";
        String regexText = SPStringUtil.analyzeFirstStringPart(text_1, prefix);

        //点击部分的字符(开始位置)
        List<String> clickable_list = SPStringUtil.stringToClickableList(regexText);
        if (clickable_list == null || clickable_list.size() == 0)
            return null;

        // Each "#@" becomes one space, so the text keeps its length and the offsets still line up.
        String sbText = text_1.replace(prefix, " ");
        SpannableStringBuilder spannable = new SpannableStringBuilder(sbText);

        // Consecutive entries form start and end. start + 1 skips the space left by the marker, so
        // offsets [0, 6] span 1 to 6. Empty ranges are skipped, and a non-numeric or out-of-range
        // entry is logged and skipped without stopping the loop.
        for (int i=0; i<(clickable_list.size()-1); i++) {
            try {
                int start = Integer.valueOf(clickable_list.get(i));
                int end = Integer.valueOf(clickable_list.get(i+1));

                start += 1;
                if (start >= end)
                    continue;
                bindSpanWithText1(spannable, sbText, start, end);
            }catch (Exception e) {
                LogUtil.printError(e.toString());
            }
        }

        // This replaces any earlier click listener on rl_text with one that does nothing.
        holder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return spannable;
    }




    private SpannableStringBuilder handleText1WhenSelectedOld(ParagraphViewHolder holder, int finalSeq, String txt_text_1) {
        if (holder == null || txt_text_1 == null)
            return null;

        String text_1 = txt_text_1;
        text_1 = text_1.replace("  ", " ");
        text_1 = text_1.replace(" ", " ");

        List<String> clickable_word_list = SPStringUtil.stringToClickableList(text_1);

        if (clickable_word_list == null)
            return null;

        SpannableStringBuilder spannable = new SpannableStringBuilder(text_1);
        return spannable;
    }

    /**
     * end is exclusive. substring throws when the range falls outside txt, and the caller's catch
     * logs that.
     */
    private void bindSpanWithText1(SpannableStringBuilder builder, String txt, int start, int end) {
        String txt_sub = txt.substring(start, end);
        builder.setSpan(new MyClickableSpan(txt_sub, activity),
                start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (txt_sub.equals(word_clicked)) {
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown)),
                    start, end,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        else {
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlueGreen2)),
                    start, end,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    private void bindSpanWithText1(SpannableStringBuilder builder, String txt_text_1, String key) {
        // key is compiled as a regular expression, so its metacharacters are interpreted rather
        // than matched literally. Every match gets its own clickable span.
        Pattern p = Pattern.compile(key);
        Matcher m = p.matcher(txt_text_1);
        while (m.find()) {
            String entityname = m.group();//获取本次符合wordText的结果
            builder.setSpan(new MyClickableSpan(entityname, activity),
                    m.start(), m.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown)),
                    5, 8,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }



}
