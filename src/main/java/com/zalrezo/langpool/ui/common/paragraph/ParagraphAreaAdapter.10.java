package com.zalrezo.langpool.ui.common.paragraph;
import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.data.language.ExamGroupEntity;
import com.zalrezo.langpool.data.language.FindEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.exam.ExpressionMeaningView;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeActivity;
import com.zalrezo.langpool.ui.language.word.WordCardView;
import com.zalrezo.langpool.utils.LogUtil;
import java.util.List;

public class ParagraphAreaAdapter extends RecyclerView.Adapter {
    public Activity activity;
    private SPListenerHolder.onViewListener viewListener;
    private onAdapterListener listener;
    /**
     * Created lazily on the first bind that needs a meaning and reused for every later bind.
     * paramInit runs only at creation, so later subject changes are not applied to it.
     */
    private ExamGroupEntity exam_group_entity;
    private ParagraphAreaView.onExpressionListener exp_listener;
    private List<ParagraphBean> paragraph_list;


    /**
     * Binds one expression row from paragraph_list at index seq. The same seq is captured by every
     * click listener below, so taps report the position as of this bind.
     */
    private void bindExpressionPortraitVertical(ParagraphViewHolder holder, final int seq, boolean checkible, String viewType){
        ParagraphBean bean = paragraph_list.get(seq);

        // Expression
        String expression = SPStringUtil.checkNull(bean.getExpressionkey()).trim();
        String expression_s = SPStringUtil.checkNull(bean.getExpressionbase()).trim();
        // With no stored base form, one is derived from the lowercased key. The result is used
        // only for the exam-outline check.
        if(SPStringUtil.isEmpty(expression_s))
            expression_s= FindEntity.analyzeForm(expression.toLowerCase());
        String expression_show_s = SPStringUtil.checkNull(bean.getExpressionui()).trim();
        String expression_show = expression_show_s;
        // Display text falls back to the raw key when no UI form is stored.
        if(SPStringUtil.isEmpty(expression_show))
            expression_show = expression;
        String stat = SPStringUtil.checkNull(bean.getStat());
        String source = SPStringUtil.checkNull(bean.getSource());
        SPStringUtil.toInteger(SPStringUtil.checkNull(bean.getSeq()));
        SPStringUtil.toInteger(SPStringUtil.checkNull(bean.getClusterid()));

        String exam_subject_setting= ExamWordNavigationView.loadExamSubjectSetting();

        // Flags in stat are matched as substrings, so any stat containing "noheadline" hides the
        // header.
        if(stat.contains("noheadline"))
            holder.rl_head.setVisibility(View.GONE);
        else
            holder.rl_head.setVisibility(View.VISIBLE);

        String view_type = SPStringUtil.checkNull(viewType);

        SPStringUtil.checkNull(bean.getMeaning());
        SPStringUtil.checkNull(bean.getMeaningall());
        String meaning_ui = SPStringUtil.checkNull(bean.getMeaningui());
        String meaning_all_ui = SPStringUtil.checkNull(bean.getMeaningallui());

        // Meanings are computed only when the bean has none for the UI. They are reread from the
        // bean after the call, so whatever it stores there is picked up on this bind.
        if(SPStringUtil.isEmpty(meaning_ui)) {
            if (exam_group_entity == null) {
                exam_group_entity = new ExamGroupEntity();
                exam_group_entity.paramInit(SettingEntity.loadSubject(), exam_subject_setting);
            }
            WordGroupHomeActivity.analyzeExpressionPortrait(null, exam_group_entity, exam_subject_setting, "", expression, bean, source);
            SPStringUtil.checkNull(bean.getMeaning());
            SPStringUtil.checkNull(bean.getMeaningall());
            meaning_ui = SPStringUtil.checkNull(bean.getMeaningui());
            meaning_all_ui = SPStringUtil.checkNull(bean.getMeaningallui());
            // Multi-word expressions lose their voice text, which normally hides the voice row in
            // dealExpressionBasicUI.
            if (expression.contains(" ")) {
                bean.setVoice("");
            }
        }

        // Runs at most until the bean carries an isexamword or notexamword flag; after that the
        // check is skipped. It must run before dealExpressionBasicUI, which rereads the stat from
        // the bean and so sees the new flag.
        if(!SPStringUtil.isEmpty(exam_subject_setting)) {
            if (!stat.contains("isexamword") && !stat.contains("notexamword"))
                this.checkContainEInExamSubject(expression_s, bean, stat, exam_subject_setting);
        }

        boolean need_meaning_control = ExpressionMeaningView.isNeedMeaningControl(meaning_ui, meaning_all_ui, stat);

        dealExpressionBasicUI(holder, expression, bean, stat, false);

        // Must follow dealExpressionBasicUI, because it overrides the meaning visibility set there
        // for simple mode in the switch layout.
        if(view_type.equals("expression-portrait-switch")) {
            if(stat.contains("wordgroup-simplemode")) {
                String locate_subject = SettingEntity.loadSubject();
                boolean is_hide_meaning= SettingEntity.isHideExpressionMeaning(locate_subject, "wordgroup");
                if (is_hide_meaning)
                    holder.rl_meaning.setVisibility(View.GONE);
                else
                    holder.rl_meaning.setVisibility(View.VISIBLE);
            }
        }

        boolean done_is_master=false;
        boolean done_is_simple=false;
        boolean done_is_part=false;
        boolean done_is_focus=false;
        done_is_master=WordCardView.isMaster(expression);
        done_is_simple=WordCardView.isSimple(expression);
        done_is_part=WordCardView.isPart(expression);
        done_is_focus=WordCardView.isFocus(expression);
        updateDoneIcon(holder.rl_done, holder.iv_done, done_is_master, done_is_simple, done_is_part, done_is_focus);

        String expression_show_temp=expression_show;
        // Pads short text with two spaces, e.g. "apple" (5 chars) becomes "apple  "; texts of 12
        // chars or more are left as is.
        if(expression_show_temp.length()<12){
            expression_show_temp+="  ";
        }
        holder.tv_expression.setText(expression_show_temp);

        if(view_type.equals("expression-portrait-switch")) {
            if(holder.tv_action!=null) {
                if(stat.contains("wordgroup-simplemode"))
                    holder.tv_action.setText("展开");
                else
                    holder.tv_action.setText("收起");
            }
        }

        String text = SPStringUtil.checkNull(bean.getText());
        SPStringUtil.analyzeFirstStringPart(text, "#@");
        // "#@" separators and newlines become spaces, then runs are shortened, e.g. four spaces
        // become one after both replaces.
        String text_t=SPLanguageUtil.adjustCharacter(text).replace("#@", " ").replace("\n", " ").replace("   ", " ").replace("  ", " ");

        boolean checked=false;
        // Any of these flags blanks the example, which hides the example row.
        if(stat.contains("noexample"))
            text_t="";
        else if(stat.contains("nomeaning"))
            text_t="";
        else if(stat.contains("wordgroup-simplemode"))
            text_t="";
        if(SPStringUtil.isEmpty(text_t))
            holder.rl_text.setVisibility(View.GONE);
        else
            holder.rl_text.setVisibility(View.VISIBLE);

        checked=false;
        if(listener!=null)
            checked = listener.isSelected(seq);

        // The prefix is added after the visibility check, so an empty example still keeps its row
        // hidden.
        text_t = "例句："+text_t;
        SpannableStringBuilder span_text = new SpannableStringBuilder(text_t);
        // Highlights occurrences of the expression inside the example.
        ParagraphViewHolder.setSpanByColor(span_text, text_t, expression, R.color.colorBlueGreen);
        holder.tv_text.setText(span_text);

        updateMarkAreaView(holder, expression, stat);

        if(stat.contains("nomore") || stat.contains("nodetail"))
            holder.rl_more.setVisibility(View.GONE);
        else if(stat.contains("nomeaning"))
            holder.rl_more.setVisibility(View.GONE);
        else
            holder.rl_more.setVisibility(View.VISIBLE);

        // Selected rows show the expression in brown, others in blue-green.
        if(checked)
            holder.tv_expression.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        else
            holder.tv_expression.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlueGreen));


        SPStringUtil.checkNull(bean.getSource()).equals("sectionhome-flash");

        final boolean finalNeed_meaning_control = need_meaning_control;
        final String finalExpression = expression;
        final String finalText = text;
        holder.tv_expression.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(exp_listener!=null)
                        exp_listener.onClickExpression(seq);
                    // Every tap handler refreshes the whole list so flags changed by the listener
                    // show on all rows. Exceptions are logged, not rethrown.
                    notifyDataSetChanged();
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
        holder.tv_expression_bk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(exp_listener!=null)
                        exp_listener.onClickExpression(seq);
                    notifyDataSetChanged();
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
        if(holder.rl_action!=null) {
            holder.rl_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (exp_listener != null)
                            exp_listener.onClickExpression(seq);
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        LogUtil.printError(e.toString());
                    }
                }
            });
        }
        holder.rl_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(exp_listener!=null)
                        exp_listener.onClickExpression(seq);
                    notifyDataSetChanged();
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
        holder.tv_text_bk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(exp_listener!=null)
                        exp_listener.onClickExpression(seq);
                    notifyDataSetChanged();
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
        holder.iv_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    WordCardView.clickFocus(SettingEntity.loadSubject(), finalExpression);
                    notifyDataSetChanged();
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
        // The done toggle always uses this fixed method, while focus uses the loaded subject.
        String lang_method = "chinese-english";
        holder.iv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    WordCardView.clickDoneIcon(lang_method, finalExpression);
                    notifyDataSetChanged();
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
        holder.rl_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener!=null){
                        listener.onClickVoice(finalExpression);
                    }
                }catch (Exception e){
                    LogUtil.printError(e);
                }
            }
        });
        final String finalDone_meaning_ui = meaning_ui;
        holder.tv_meaning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    boolean go_to_dict= false;
                    // A meaning equal to the go-to-dictionary hint opens the web dictionary
                    // instead of toggling the meaning. The toggle fires only if
                    // need_meaning_control was true at bind time.
                    if(finalDone_meaning_ui.equals(Constants.SP_Hint_GoToDict))
                        go_to_dict=true;
                    if(go_to_dict){
                        if(listener!=null){
                            listener.onClickWebDict(finalExpression);
                        }
                    }
                    else{
                        if(finalNeed_meaning_control){
                            if(viewListener!=null)
                                viewListener.onClickItem("event-meaning-switch", "", seq);
                        }
                    }
                    notifyDataSetChanged();
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
        holder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener!=null){
                        listener.onClickExampleT(finalText);
                    }
                }catch (Exception e){
                    LogUtil.printError(e);
                }
            }
        });
        holder.rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(viewListener!=null)
                        viewListener.onClickItem("event-detail", "", seq);
                }catch (Exception e){
                    LogUtil.printError(e);
                }
            }
        });
    }


    /**
     * Refreshes the four mark buttons for a recycled holder. Returns early if the holder or its
     * mark views are absent.
     */
    public void updateMarkAreaView(ParagraphViewHolder holder, String expression_key, String stat){
        if(holder==null || holder.rl_mark_area==null || holder.mark_area_view==null)
            return;

        // Simple mode and an empty key both hide the mark area and skip the rest.
        if(SPStringUtil.checkNull(stat).contains("wordgroup-simplemode")){
            holder.rl_mark_area.setVisibility(View.GONE);
            return;
        }

        if(SPStringUtil.isEmpty(expression_key)){
            holder.rl_mark_area.setVisibility(View.GONE);
            return;
        }
        else
            holder.rl_mark_area.setVisibility(View.VISIBLE);

        // An empty key on the mark view means it was never set up, so its listener is attached
        // only once per view. The flags below are reset on every bind because holders are reused
        // for other rows.
        if(SPStringUtil.isEmpty(holder.mark_area_view.expression_key))
            this.initMarkAreaView(holder);
        if(expression_key.equals("wearing"))
            expression_key=expression_key.trim();
        boolean is_master=WordCardView.isMaster(expression_key);
        boolean is_simple=WordCardView.isSimple(expression_key);
        boolean is_part=WordCardView.isPart(expression_key);
        boolean is_focus=WordCardView.isFocus(expression_key);
        holder.mark_area_view.isMaster=is_master;
        holder.mark_area_view.isSimple=is_simple;
        holder.mark_area_view.isPart=is_part;
        holder.mark_area_view.isFocus=is_focus;
        holder.mark_area_view.is_four_button=true;
        holder.mark_area_view.is_show_next=false;
        holder.mark_area_view.is_show_tag=false;
        holder.mark_area_view.is_small_item=true;
        holder.mark_area_view.expression_key=expression_key;
        holder.mark_area_view.updateUI();

        updateDoneTextAreaBy4(null, null, is_master, is_simple, is_part, is_focus);
    }

    private void initMarkAreaView(ParagraphViewHolder holder){
        if(holder==null || holder.mark_area_view==null)
            return;
        holder.mark_area_view.parent_activity= this.activity;
        holder.mark_area_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String param1, int param2) {
                clickItemByMarkAreaView(event, param1, param2);
            }
        });
    }

    /**
     * Mark-area events toggle the matching flag for the key in param1 under the loaded subject.
     * "event-action-singleclick" returns without refresh; all other events, including unknown or
     * empty ones, refresh the list.
     */
    public void clickItemByMarkAreaView(String event, String param1, int param2) {
        String event_s= SPStringUtil.checkNull(event);
        if(!SPStringUtil.isEmpty(event_s)){
            if(event_s.equals("event-action-singleclick")){
                return;
            }
            else if(event_s.equals("event-master-singleclick")){
                WordCardView.clickMaster(SettingEntity.loadSubject(), param1);
            }
            else if(event_s.equals("event-simple-singleclick")){
                WordCardView.clickSimple(SettingEntity.loadSubject(), param1);
            }
            else if(event_s.equals("event-part-singleclick")){
                WordCardView.clickPart(SettingEntity.loadSubject(), param1);
            }
            else if(event_s.equals("event-focus-singleclick")){
                WordCardView.clickFocus(SettingEntity.loadSubject(), param1);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Appends an exam-outline flag to the bean's stat. The caller's stat string is not changed,
     * only the bean's.
     */
    private void checkContainEInExamSubject(String expression_s, ParagraphBean bean, String stat, String exam_subject) {
        // check contain
        if(bean==null || SPStringUtil.isEmpty(expression_s))
            return;
        if(!SPStringUtil.isEmpty(exam_subject)) {
            // Both flags contain "examword", so a bean already flagged either way is skipped.
            if(!stat.contains("examword")) {
                boolean is_contain_in_exam_subject = ExamEntity.isContainInExamSubject(SettingEntity.loadSubject(), exam_subject, expression_s);
                if (is_contain_in_exam_subject) {
                    stat.replace("notexamword", "isexamword");
                    if (!stat.contains("isexamword")) {
                        // Flags are joined with "、", e.g. "noheadline" becomes "noheadline 、
                        // isexamword". A stat already ending in the separator gets the flag
                        // appended directly.
                        if (stat.trim().endsWith("、"))
                            bean.setStat(stat + "isexamword");
                        else
                            bean.setStat(stat + " 、 isexamword");
                    }
                } else {
                    stat.replace("isexamword", "notexamword");
                    if (!stat.contains("notexamword")) {
                        if (stat.trim().endsWith("、"))
                            bean.setStat(stat + "notexamword");
                        else
                            bean.setStat(stat + " 、 notexamword");
                    }
                }
            }
        }
    }

    /**
     * Sets voice, meaning, description and text-block visibility. Flags come from the bean, not
     * the stat argument. A null bean is replaced by an empty one, so every row then hides.
     */
    private void dealExpressionBasicUI(ParagraphViewHolder holder, String expression, ParagraphBean bean, String stat, boolean only_meaning){
        if(bean==null) {
            bean = new ParagraphBean();
        }
        String voice=SPStringUtil.checkNull(bean.getVoice());
        SPStringUtil.checkNull(bean.getMeaning());
        SPStringUtil.checkNull(bean.getMeaningall());
        String meaning_ui = SPStringUtil.checkNull(bean.getMeaningui());
        String meaning_all_ui = SPStringUtil.checkNull(bean.getMeaningallui());
        String bean_stat = SPStringUtil.checkNull(bean.getStat());
        SPStringUtil.checkNull(bean.getText1());
        SPStringUtil.checkNull(bean.getText2());
        SPStringUtil.checkNull(bean.getFrequency());

        stat = SPStringUtil.checkNull(stat);
        // "nomeaning" clears both voice and meaning. Simple mode clears only the voice. Full mode
        // keeps both.
        if(bean_stat.contains("nomeaning")){
            voice="";
            meaning_ui="";
        }
        else if(bean_stat.contains("wordgroup-simplemode")) {
            voice=""; // 简洁模式
        }
        else if(bean_stat.contains("wordgroup-fullmode"))
            ;

        voice = ExpressionMeaningView.adjustVoice(voice);
        if(SPStringUtil.isEmpty(voice) || bean_stat.contains("novoice"))
            holder.rl_voice.setVisibility(View.GONE);
        else {
            holder.rl_voice.setVisibility(View.VISIBLE);
            holder.tv_voice.setText(voice);
        }

        // Each meaning falls back to the other. When both are empty the meaning row is hidden
        // below.
        if(SPStringUtil.isEmpty(meaning_all_ui))
            meaning_all_ui=meaning_ui;
        if(SPStringUtil.isEmpty(meaning_ui))
            meaning_ui=meaning_all_ui;

        String meaning_show = "";
        String meaning_show_only = "";
        String meaning_show_sub = "";
        if(only_meaning) {
            meaning_show_only = meaning_ui;
        }
        else{
            meaning_show = SPStringUtil.checkNull(ExpressionMeaningView.analyzeMeaningShow(expression, meaning_ui, meaning_all_ui, bean_stat));
            // The text before "]]" is the main meaning, and the text after it is shown in gray
            // inside it.
            meaning_show_only = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(meaning_show, "]]")).trim();
            meaning_show_sub = SPStringUtil.checkNull(SPStringUtil.analyzeSecondStringPartWithNull(meaning_show, "]]")).trim();
            ExpressionMeaningView.isNeedMeaningControl(meaning_ui, meaning_all_ui, bean_stat);
        }

        String exam_caption = SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectCaption());

        if(SPStringUtil.isEmpty(meaning_ui))
            holder.rl_meaning.setVisibility(View.GONE);
        else{
            holder.rl_meaning.setVisibility(View.VISIBLE);
            if(SPStringUtil.isEmpty(meaning_show_sub))
                holder.tv_meaning.setText(meaning_show_only);
            else{
                SpannableStringBuilder span_text = new SpannableStringBuilder(meaning_show_only);
                ParagraphViewHolder.setSpanByColor(span_text, meaning_show_only, meaning_show_sub, R.color.colorGrayByMeaningAttr);
                if(span_text==null)
                    holder.tv_meaning.setText(meaning_show_only);
                else
                    holder.tv_meaning.setText(span_text);
                holder.tv_meaning.setMovementMethod(null);
            }
        }

        // The full-meaning, root and memory rows are always hidden in this layout.
        holder.rl_meaning_all.setVisibility(View.GONE);

        holder.rl_root.setVisibility(View.GONE);

        holder.rl_memory.setVisibility(View.GONE);

        // Note for words outside the exam outline
        boolean is_exam_word = bean_stat.contains("isexamword");
        String desc_s="";
        // The note appears only when an exam caption exists, the caption does not contain "口语",
        // and the bean lacks "isexamword". Beans with "notexamword" or no flag at all both get it.
        if(SPStringUtil.isEmpty(exam_caption))
            ;
        else if(exam_caption.contains("口语"))
            ;
        else if(!is_exam_word)
            desc_s="补充说明：未出现在"+exam_caption+"大纲中";
        if(SPStringUtil.isEmpty(desc_s)) {
            holder.tv_desc.setText((""));
            holder.rl_desc.setVisibility(View.GONE);
        }
        else{
            holder.tv_desc.setText(desc_s);
            holder.rl_desc.setVisibility(View.VISIBLE);
        }

        // A description forces the text block visible even under "nomeaning". Holders without
        // ll_text skip this step.
        int ll_text_visibility= View.VISIBLE;
        if(holder.ll_text!=null){
            if(bean_stat.contains("nomeaning"))
                ll_text_visibility= View.GONE;
            if(!SPStringUtil.isEmpty(desc_s))
                ll_text_visibility= View.VISIBLE;
            if(ll_text_visibility==View.VISIBLE)
                holder.ll_text.setVisibility(View.VISIBLE);
            else
                holder.ll_text.setVisibility(View.GONE);
        }
    }


    /**
     * The outline row only forwards its tap to onClickExpressionTitle. Unlike the expression taps,
     * it does not refresh the list.
     */
    private void bindExpressionOutlineViewHolder(ParagraphViewHolder holder, final int position) {
        holder.rl_outline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (exp_listener != null)
                        exp_listener.onClickExpressionTitle();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }
}
