package com.zalrezo.langpool.ui.common.paragraph;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.ui.common.SPAudioBar;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.exam.ExpressionMeaningView;
import com.zalrezo.langpool.utils.LogUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import java.util.List;

/**
 * Binds ParagraphBean rows into ParagraphViewHolder, with one bind method per row kind. Every
 * listener use is null-checked, so an unset listener turns the matching tap into a no-op.
 */
public class ParagraphAreaAdapter extends RecyclerView.Adapter{

    private onAudioBarListener audioBarlistener;
    private onAdapterListener listener;
    private List<ParagraphBean> paragraph_list;
    private SPListenerHolder.onViewListener viewListener;

    //题记选项
    private void bindFieldViewHolderByOneLine(ParagraphViewHolder holder, int position){
        //解析内容 -----------------------------------------------------------
        ParagraphBean paragraphText = paragraph_list.get(position);
        String text = SPLanguageUtil.analyzeContentInParagraphText(paragraphText.getText());
        String text2 = SPStringUtil.analyzeSecondStringPart(text, "#@");
    }

    //模块
    private void bindModuleViewHolder(ParagraphViewHolder holder, int position){
        //解析内容 -----------------------------------------------------------
        ParagraphBean paragraphBean = paragraph_list.get(position);
        String text = SPLanguageUtil.analyzeContentInParagraphText(paragraphBean.getText());
        String format = SPLanguageUtil.analyzeContentInParagraphText(paragraphBean.getFormat());

        // Only the scene/dialogue module label gets its seq appended, so a seq of "2" shows
        // "场景/对话2".
        if (text.equals("场景/对话")) text += SPStringUtil.checkNull(paragraphBean.getSeq());

        //属性 ---------------------------------------------------------------
        holder.tv_text.setText(text);
    }

    //句型、搭配
    private static int Screen_Width_By_Short_Side;
    /**
     * Binds a pattern row. It strips markers and relabels the text, sizes the item to 90% of the
     * short screen side, then hands the text to the item view.
     */
    private void bindPatternViewHolder(ParagraphViewHolder holder, int position){
        //解析内容 -----------------------------------------------------------
        ParagraphBean paragraphText = paragraph_list.get(position);
        //文本源
        ParagraphPatternItemView web_item_view_horizontal = holder.web_item_view_horizontal;

        String text = SPStringUtil.checkNull(paragraphText.getText());
        String stat = SPStringUtil.checkNull(paragraphText.getStat());
        // The cuts run in this order: first at "--", then at "##", and only then is the remainder
        // split at "#@". A "#@" that appears only after either earlier marker never reaches the
        // split.
        text = SPStringUtil.analyzeFirstStringPart(text,"--");
        text = SPStringUtil.analyzeFirstStringPart(text,"##");
        String text1_with_no_null_color = SPStringUtil.analyzeFirstStringPart(text,"#@");
        String text2_with_no_null_color = SPStringUtil.analyzeSecondStringPartWithNull(text,"#@");

        //格式 --- 颜色
        text1_with_no_null_color = SPLanguageUtil.adjustCharacter(text1_with_no_null_color + " " + text2_with_no_null_color);
        //属性 ---------------------------------------------------------------
        holder.web_item_view_horizontal.hint_text = "句型/搭配，点这里显示";
        String text1_with_color = text1_with_no_null_color.replace("***","");
        text1_with_color = text1_with_color.replace("*#*","");
        text1_with_color = text1_with_color.replace("句型/搭配:","固定搭配：");
        // The variants run from three trailing spaces down to none. If the bare "句型/搭配：" ran
        // first, it would match inside the spaced forms and leave their spaces behind the new
        // label.
        text1_with_color = text1_with_color.replace("句型/搭配：   ","固定搭配：");
        text1_with_color = text1_with_color.replace("句型/搭配：  ","固定搭配：");
        text1_with_color = text1_with_color.replace("句型/搭配： ","固定搭配：");
        text1_with_color = text1_with_color.replace("句型/搭配：","固定搭配：");

        int short_side = 90;
        // Multiply before dividing so integer math keeps precision. For example, a short side of
        // 1080 gives 1080*90/100 = 972, while 1080*(90/100) would be 0.
        int content_width = (Screen_Width_By_Short_Side * short_side)/100;//句型-item宽度

        //配置宽度
        RelativeLayout.LayoutParams wv_layout_params = (RelativeLayout.LayoutParams) web_item_view_horizontal.getLayoutParams();
        // The cast above requires the item view's parent to be a RelativeLayout.
        wv_layout_params.width = content_width;
        web_item_view_horizontal.setLayoutParams(wv_layout_params);

        //加载
        OutlineBean bean = new OutlineBean();
        bean.setText(text1_with_color);
        int tag_pattrn = 0;
        web_item_view_horizontal.item_tag = tag_pattrn;
        web_item_view_horizontal.item_bean = bean;

        //开关提示
        boolean is_eng_hide = false;
        boolean is_chn_hide = false;
        // Without a listener, both languages stay visible. The flags are read on every bind, so a
        // change takes effect when the row is rebound.
        if (listener != null){
            is_eng_hide = listener.isHideEnglishExample();
            is_chn_hide = listener.isHideChineseExample();
        }
        web_item_view_horizontal.is_hide_english_example = is_eng_hide;
        web_item_view_horizontal.is_hide_chinese_example = is_chn_hide;

        //事件 ---------------------------------------------------------------
        web_item_view_horizontal.setOnMyListener(new ParagraphPatternItemView.onMyListener() {
            @Override
            public void onClickItem(int tag) {
                // The tag passed back is the one set above, which is 0 for every pattern row. It
                // is not the row position.
                if (listener != null) listener.onClickPattern(tag);
            }
        });
        // Called last so the refresh sees the width, bean, tag, hint flags and listener set above.
        web_item_view_horizontal.updateUI();
    }

    //点评、标签、及其他
    private void bindCommentViewHolder(ParagraphViewHolder holder, int seq){
        //解析内容 -----------------------------------------------------------
        ParagraphBean paragraphText = paragraph_list.get(seq);
        String stat = SPStringUtil.checkNull(paragraphText.getStat());
        String text = SPLanguageUtil.analyzeContentInParagraphText(paragraphText.getText());
        // Only the full-width colon form with no trailing space is removed here.
        text = text.replace("句型/搭配：","");
        //属性
        holder.tv_text.setText(text);

        //格式
        String format = SPStringUtil.checkNull(paragraphText.getFormat()).trim();
        // Format flags are substring tests, so one format string can carry several flags, such as
        // "frame loose". Both branches set every affected view because a recycled holder would
        // otherwise keep the previous row's backgrounds and gaps.
        if (format.contains("frame")){
            holder.tv_text_bk.setBackgroundResource(R.drawable.common_gray_frame_with_no_corner);
            holder.tv_hint.setBackgroundResource(R.drawable.common_gray_rect_with_gray_no_corner);
        }else{
            holder.tv_text_bk.setBackgroundResource(R.drawable.common_gray_rect_with_gray_small_corner);
            holder.tv_hint.setBackgroundResource(R.drawable.common_gray_rect_with_gray_small_corner);
        }
        if (format.contains("loose")){
            holder.rl_gap.setVisibility(View.VISIBLE);
            holder.rl_gap2.setVisibility(View.VISIBLE);
        }else{
            holder.rl_gap.setVisibility(View.GONE);
            holder.rl_gap2.setVisibility(View.GONE);
        }

        //文本样式
        ParagraphViewHolder.adjustTextUI(holder.tv_text,null,null,text,format, R.color.colorGray);

        //开关提示
        boolean is_eng_hide = false;
        boolean is_chn_hide = false;
        if (listener != null){
            is_eng_hide = listener.isHideEnglishExample();
            is_chn_hide = listener.isHideChineseExample();
        }

        // The hint covers the comment when either language is hidden. Tapping it hides only the
        // hint, and the next bind shows it again while the flags stay on.
        if (is_eng_hide == true || is_chn_hide == true){
            holder.tv_hint.setVisibility(View.VISIBLE);
            holder.tv_hint.setText("内容说明\n点这里显示");
        }else{
            holder.tv_hint.setVisibility(View.GONE);
        }

        //事件 ---------------------------------------------------------------
        //文本内容
        final int pos = seq;
        // The row index is copied into a final local because the anonymous listener must capture
        // it.
        holder.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Listener exceptions are caught and logged so a failing callback does not
                    // escape the click handler.
                    if (listener != null) listener.onClickComment(pos);
                }catch(Exception ex){
                    LogUtil.printError(ex.toString());
                }
            }
        });
        //提示框
        holder.tv_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    view.setVisibility(View.GONE);
                }catch(Exception ex){
                    LogUtil.printError(ex.toString());
                }
            }
        });
    }

    //释义属性
    private void bindMeaningAttrViewHolder(ParagraphViewHolder holder, final int seq){
        //解析内容 -----------------------------------------------------------
        ParagraphBean paragraphBean = paragraph_list.get(seq);
        String meaning = SPStringUtil.checkNull(paragraphBean.getMeaningui());
        String meaning_all = SPStringUtil.checkNull(paragraphBean.getMeaningallui());
        String stat = SPStringUtil.checkNull(paragraphBean.getStat());
        String format = SPStringUtil.checkNull(paragraphBean.getFormat());
        //互相补全
        if (SPStringUtil.isEmpty(meaning_all)){
            meaning_all = meaning;
        }
        if (SPStringUtil.isEmpty(meaning)){
            meaning = meaning_all;
        }
        String text = SPStringUtil.checkNull(ExpressionMeaningView.analyzeMeaningShow("",meaning,meaning_all,stat));
        // The display text is split at "]]". The part before it is shown plainly, and the part
        // after it is colored inside the same text when present.
        String text1 = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(text,"]]")).trim();
        String text2 = SPStringUtil.checkNull(SPStringUtil.analyzeSecondStringPartWithNull(text,"]]")).trim();
        // Computed once at bind time. The click handler below uses this value, not one recomputed
        // at click time.
        final boolean is_need_meaning_control = ExpressionMeaningView.isNeedMeaningControl(meaning,meaning_all,stat);

        //格式 ---------------------------------------------------------------
        if (holder.tv_text != null){
            // Every flag sets both states for the same recycling reason. Sizes are in sp: 18 with
            // "bigfont", 15 otherwise.
            if (format.contains("bigfont")){
                holder.tv_text.setTextSize(18);
            }else{
                holder.tv_text.setTextSize(15);
            }
            if (format.contains("center")){
                holder.tv_text.setGravity(Gravity.CENTER);
            }else{
                holder.tv_text.setGravity(Gravity.LEFT);
            }
        }
        if (holder.rl_gap != null){
            if (format.contains("tight")){
                holder.rl_gap.setVisibility(View.GONE);
            }else{
                holder.rl_gap.setVisibility(View.VISIBLE);
            }
        }
        if (holder.rl_margin1 != null && holder.rl_margin2 != null){
            if (format.contains("margin")){
                holder.rl_margin1.setVisibility(View.VISIBLE);
                holder.rl_margin2.setVisibility(View.VISIBLE);
            }else{
                holder.rl_margin1.setVisibility(View.GONE);
                holder.rl_margin2.setVisibility(View.GONE);
            }
        }

        //属性 ---------------------------------------------------------------
        if (SPStringUtil.isEmpty(text2)){
            holder.tv_text.setText(text1);
        }else{
            SpannableStringBuilder builder = new SpannableStringBuilder(text1);
            ParagraphViewHolder.setSpanByColor(builder,text1,text2,R.color.colorGrayByMeaningAttr);
            if (builder == null){
                holder.tv_text.setText(text1);
            }else{
                holder.tv_text.setText(builder);
            }
            holder.tv_text.setMovementMethod(null);
        }

        //事件 ---------------------------------------------------------------
        holder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The switch event fires only when the meaning needed control at bind time and
                    // a view listener is set.
                    if (is_need_meaning_control && viewListener != null) viewListener.onClickItem("event-meaning-switch","",seq);
                }catch(Exception ex){
                    LogUtil.printError(ex.toString());
                }
            }
        });
    }

    //属性
    private void bindAttrViewHolder(ParagraphViewHolder holder, final int seq){
        //解析内容 -----------------------------------------------------------
        ParagraphBean paragraphBean = paragraph_list.get(seq);
        String caption = SPStringUtil.checkNull(paragraphBean.getCaption());
        String text = SPStringUtil.checkNull(paragraphBean.getText());
        final String stat = SPStringUtil.checkNull(paragraphBean.getStat());
        final String groupIDText = SPStringUtil.checkNull(paragraphBean.getGroupid());

        //属性 ---------------------------------------------------------------
        holder.tv_caption.setText(caption);
        holder.tv_text.setText(text);
        if (!stat.contains("memory") && !stat.contains("root") && !stat.contains("dict")
                && !stat.contains("networkdict") && !stat.contains("info")){
            holder.tv_caption_bk.setBackgroundResource(R.drawable.bk_paragraph_attr);
        }else{
            holder.tv_caption_bk.setBackgroundResource(R.drawable.bk_paragraph_attr_color);
        }
        // Reset to GONE first so a recycled holder does not keep the hint. Only a stat containing
        // both "memory" and "root" shows it again.
        holder.tv_hint.setVisibility(View.GONE);
        if (stat.contains("memory") && stat.contains("root")){
            holder.tv_hint.setVisibility(View.VISIBLE);
            holder.tv_hint.setText("词源词根");
            SPViewUtil.underlineTextView(holder.tv_hint,true);
        }
        if (stat.contains("nomore")){
            holder.iv_icon.setVisibility(View.GONE);
        }else{
            holder.iv_icon.setVisibility(View.VISIBLE);
        }
        if (stat.contains("underline")){
            SPViewUtil.underlineTextView(holder.tv_text,true);
        }else{
            SPViewUtil.underlineTextView(holder.tv_text,false);
        }

        //事件 ---------------------------------------------------------------
        holder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // "dict" also matches any stat containing "networkdict", and it is tested
                    // before "root". A stat carrying both dict and root sends only the
                    // network-dict event.
                    if (stat.contains("dict")){
                        if (viewListener != null) viewListener.onClickItem("event-networkdict","",seq);
                    }else if (stat.contains("root") && viewListener != null){
                        viewListener.onClickItem("event-wordgroup-root",groupIDText,seq);
                    }
                }catch(Exception ex){
                    LogUtil.printError(ex.toString());
                }
            }
        });
        //提示框
        holder.tv_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The hint is only visible for stats containing "root", so in practice this
                    // check passes whenever the hint can be tapped.
                    if (stat.contains("root") && viewListener != null) viewListener.onClickItem("event-wordgroup-root",groupIDText,seq);
                }catch(Exception ex){
                    LogUtil.printError(ex.toString());
                }
            }
        });
    }

    //音频条
    private void handleAudioBar(ParagraphViewHolder holder, final int seq, boolean is_marked, boolean is_play_styple,
                                boolean is_need_translate){
        // Style flags are assigned before updateUI() so the refresh uses this row's values.
        holder.audio_bar.is_play_styple = is_play_styple;
        holder.audio_bar.is_need_translate = is_need_translate;
        holder.audio_bar.updateUI();
        // Without an audio listener, both recycle icons show off and the play state falls back to
        // 1.
        boolean is_all_recycle = audioBarlistener != null ? audioBarlistener.onIsAllRecycle(seq) : false;
        boolean is_one_recycle = audioBarlistener != null ? audioBarlistener.onIsOneRecycle(seq) : false;
        holder.audio_bar.updateRecycleIcon(is_all_recycle,is_one_recycle);
        holder.audio_bar.updateMarkIcon(is_marked);
        int play_stat = audioBarlistener != null ? audioBarlistener.onLoadPlayOrPauseStat(seq) : 1;
        holder.audio_bar.updatePlayOrPauseIcon(play_stat);
        holder.audio_bar.updateMoreIcon();

        //事件 ---------------------------------------------------------------
        holder.audio_bar.setAudioBarListener(new SPAudioBar.onAudioBarListener() {
            @Override
            public void onClickOpt2() {
                // Both opt2 and close report onClickClose for this row.
                if (audioBarlistener != null) audioBarlistener.onClickClose(seq);
            }

            @Override
            public void onClickOpt4(boolean is_speed) {
                if (audioBarlistener != null) audioBarlistener.onClickSpeed(is_speed,seq);
            }

            @Override
            public void onClickMore() {
                if (audioBarlistener != null) audioBarlistener.onClickMore(seq);
            }

            @Override
            public void onClickClose() {
                if (audioBarlistener != null) audioBarlistener.onClickClose(seq);
            }

            @Override
            public void onClickMark() {
                if (audioBarlistener != null) audioBarlistener.onClickMarkExample(seq);
            }

            @Override
            public void onClickGoogle() {
                if (audioBarlistener != null) audioBarlistener.onClickGoogleOne(seq);
            }

            // In this style, play/pause, recycle and uncover taps do nothing. Only the old style
            // forwards them to the listener.
            @Override
            public void onClickAudioOpStat() {}

            @Override
            public void onClickRecycle() {}

            @Override
            public void onClickUncover() {}
        });
    }

    //音频条 -- 旧样式
    private void handleAudioBarOld(ParagraphViewHolder holder, final int seq, boolean is_marked){
        holder.audio_bar.updateUI();
        boolean is_all_recycle = audioBarlistener != null ? audioBarlistener.onIsAllRecycle(seq) : false;
        boolean is_one_recycle = audioBarlistener != null ? audioBarlistener.onIsOneRecycle(seq) : false;
        holder.audio_bar.updateRecycleIcon(is_all_recycle,is_one_recycle);
        holder.audio_bar.updateMarkIcon(is_marked);
        int play_stat = audioBarlistener != null ? audioBarlistener.onLoadPlayOrPauseStat(seq) : 1;
        holder.audio_bar.updatePlayOrPauseIcon(play_stat);
        holder.audio_bar.updateMoreIcon();

        //事件 ---------------------------------------------------------------
        holder.audio_bar.setAudioBarListener(new SPAudioBar.onAudioBarListener() {
            @Override
            public void onClickRecycle() {
                if (audioBarlistener != null) audioBarlistener.onClickRecycle(seq);
            }

            @Override
            public void onClickUncover() {
                if (audioBarlistener != null) audioBarlistener.onClickUncover(seq);
            }

            @Override
            public void onClickOpt2() {
                if (audioBarlistener != null) audioBarlistener.onClickClose(seq);
            }

            @Override
            public void onClickOpt4(boolean is_speed) {
                if (audioBarlistener != null) audioBarlistener.onClickSpeed(is_speed,seq);
            }

            @Override
            public void onClickAudioOpStat() {
                try {
                    if (audioBarlistener != null) audioBarlistener.onClickPlayOrPause(seq);
                }catch(Exception ex){
                    LogUtil.printError(ex.toString());
                }
            }

            @Override
            public void onClickMore() {
                if (audioBarlistener != null) audioBarlistener.onClickMore(seq);
            }

            @Override
            public void onClickClose() {
                if (audioBarlistener != null) audioBarlistener.onClickClose(seq);
            }

            @Override
            public void onClickMark() {
                if (audioBarlistener != null) audioBarlistener.onClickMarkExample(seq);
            }

            @Override
            public void onClickGoogle() {
                if (audioBarlistener != null) audioBarlistener.onClickGoogleOne(seq);
            }
        });
    }

    //例句
    private void bindExampleViewHolder(ParagraphViewHolder holder, int position){
        ParagraphBean paragraphBean = paragraph_list.get(position);
        // Any exception while binding one example row is printed, not thrown, so the rest of the
        // list still binds.
        try {
            bindExampleBaseViewHolder(holder,position,"");
        }catch(Exception ex){
            ThrowableExtension.printStackTrace(ex);
        }
    }

    //例句 -- 指定内容
    private void bindExampleViewHolder(ParagraphViewHolder holder, int position, String text){
        try {
            bindExampleBaseViewHolder(holder,position,text);
        }catch(Exception ex){
            ThrowableExtension.printStackTrace(ex);
        }
    }

    /**
     * Every callback receives the adapter position of the row whose audio bar was touched.
     */
    public interface onAudioBarListener{
        void onClickRecycle(int pos);
        boolean onIsAllRecycle(int pos);
        boolean onIsOneRecycle(int pos);
        void onClickUncover(int pos);
        //控制打开
        void onClickMore(int pos);
        //控制关闭
        void onClickClose(int pos);
        //控制标记
        void onClickMarkExample(int pos);
        //控制搜索
        void onClickGoogleAll(int pos);
        void onClickGoogleOne(int pos);
        //控制语音切换
        void onClickPlayOrPause(int pos);
        //读取语音状态
        int onLoadPlayOrPauseStat(int pos);
        void onClickInnerRecord(int pos);
        void onClickSpeed(boolean is_need_translate,int pos);
    }

}
