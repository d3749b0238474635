package com.zalrezo.langpool.ui.common.paragraph;
import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ChapterViewHolder;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.book.SectionCardView;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeActivity;
import com.zalrezo.langpool.ui.mine.SPSuggestionView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import java.util.List;

public class ParagraphAreaAdapter extends RecyclerView.Adapter{
    /**
     * -1 means no section row is highlighted. Otherwise this holds the adapter position of the
     * last tapped section row.
     */
    public int section_index_seq_clicked = -1;
    /**
     * -1 means no chapter row is highlighted. Otherwise this holds the adapter position of the
     * last tapped chapter row.
     */
    public int chapter_index_seq_clicked = -1;

    /**
     * Static, so the last tapped meaning is shared by every adapter instance and outlives any one
     * list. It is compared against the full meaning text built in bindMeaningUnitViewHolder.
     */
    private static String meaning_selected="";
    public Activity activity;
    /**
     * Copied from the static in WordGroupHomeActivity once, when the adapter is created. Later
     * changes to that flag are not seen by this adapter.
     */
    public boolean is_open_wordgroup_story= WordGroupHomeActivity.is_open_wordgroup_story;
    private List<ParagraphBean> paragraph_list;//显示列表集合
    private ParagraphAreaView.onExpressionListener exp_listener;
    private onAdapterListener listener;
    private onAdapterSectionListener section_listener;
    private SPListenerHolder.onViewListener viewListener;

    /**
     * Binds a section index row: title, quoted caption, description, the done and focus icons, and
     * a tap that opens the section.
     */
    private void bindSectionIndexViewHolder(ParagraphViewHolder holder, final int seq) {

        final ParagraphBean para=paragraph_list.get(seq);

        String title= SPStringUtil.checkNull(para.getTitle());
        String caption=SPStringUtil.checkNull(para.getCaption());
        String desc= SPStringUtil.checkNull(para.getDesc());
        // Two different numbers are kept here. ims_seq is the bean's own seq parsed to an int,
        // while ims_index_seq is the list position. "multi" sections report the former and all
        // other sections report the latter.
        final int ims_seq= SPStringUtil.toInteger(SPStringUtil.checkNull(para.getSeq()));
        final int ims_index_seq = seq;
        final String ims_section_id = SPStringUtil.checkNull(para.getSectionid());
        final String stat=SPStringUtil.checkNull(para.getStat());


        holder.tv_seq.setText(title);
        String cap = "\""+caption+"/*\"：";

        holder.tv_caption.setText(cap);
        holder.tv_desc.setText(desc);

        // Only the row at the stored position is brown. Because every tap calls
        // notifyDataSetChanged, all other rows are rebound black.
        boolean is_clicked=seq==section_index_seq_clicked?true:false;
        if(is_clicked){
            holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        }
        else{
            holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
        }
        // The subject is read again on every bind, so the key follows the setting that is current
        // at bind time.
        final String mSubject = SettingEntity.loadSubject();
        final String ims_key = BookIndexLibrary.keyFromSectionID(mSubject,ims_section_id);


        holder.rl_icon.setVisibility(View.GONE);

        holder.iv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    String s="section";
                    SectionCardView.clickDoneIconWith2(s,ims_key);

                    notifyDataSetChanged();
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }

            }
        });
        holder.iv_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                    String s="section";
                    SectionCardView.clickFocus(s,ims_key);

                    notifyDataSetChanged();
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }

            }
        });
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The rebind runs on a later layout pass, so the index set further down still
                    // reaches it. If the listener throws, that line is skipped and the highlight
                    // stays where it was.
                    notifyDataSetChanged();


                    // This is a substring test, so any stat containing "multi" takes the
                    // section-id path.
                    if (stat.contains("multi")){
                        if(section_listener!=null)
                            section_listener.onClickSection(ims_seq,ims_section_id);
                    }
                    else {
                        if (listener != null)
                            listener.onClickSection(ims_index_seq);

                    }
                    section_index_seq_clicked = seq;


                }catch (Exception e){
                    LogUtil.printError(e);
                }
            }
        });
    }

    //例句英文
    private void bindEngSentenceTextHolder(ParagraphViewHolder holder, final int seq) {
        ParagraphBean para=null;
        if(MyUtil.isValidListAndSeq(paragraph_list,seq))
            para=paragraph_list.get(seq);

        // The text is passed through adjustCharacter before it is shown.
        String text= SPLanguageUtil.adjustCharacter(SPStringUtil.checkNull(para.getText1()))  ;
        String cSeq= SPStringUtil.checkNull(para.getSeq()) ;

        holder.tv_seq.setText(cSeq);
        holder.tv_text.setText(text);

        holder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    //例句中文
    private void bindChineseLineViewHolder(final ParagraphViewHolder holder, final int seq) {

        ParagraphBean para=paragraph_list.get(seq);

        String cText= SPLanguageUtil.adjustCharacter(SPStringUtil.checkNull(para.getText()))  ;
        // cAnswer, not the displayed text, is the key for the status lookups below. The role
        // prefix is added only to cYes, so it never affects those lookups.
        String cAnswer=SPStringUtil.analyzeFirstStringPart(cText,"--");
        String cYes=SPStringUtil.analyzeFirstStringPart(cAnswer,"##");
        String cNo=SPStringUtil.analyzeSecondStringPartWithNull(cAnswer,"##");
        String ims_section_id= SPStringUtil.checkNull(para.getSectionid());
        String ims_section_key=SPStringUtil.checkNull(para.getId());

        String cSeq= SPStringUtil.checkNull(para.getSeq()) ;
        String cRole= SPStringUtil.checkNull(para.getRole()) ;



        holder.rl_image.setVisibility(View.GONE);
        // The role is prefixed whether or not seq is empty. For example, role Tom and text Hi give
        // "Tom: Hi".
        if(SPStringUtil.isEmpty(cSeq)){
            //不计入统计，无意义
            if(!SPStringUtil.isEmpty(cRole)){
                cYes=cRole+": "+cYes;
            }
        }
        else{
            if(!SPStringUtil.isEmpty(cRole)){
                cYes=cRole+": "+cYes;
            }
        }
        holder.tv_text.setText(cYes);

        boolean is_focus=SectionCardView.isFocus("sentence-chn",cAnswer);
        boolean is_part=SectionCardView.isPart("sentence-chn",cAnswer);
        boolean is_simple=SectionCardView.isSimple("sentence-chn",cAnswer);
        boolean is_master=SectionCardView.isMaster("sentence-chn",cAnswer);
        updateDoneIcon(holder.rl_done,holder.iv_done,is_master,is_simple,is_part,is_focus);
    }

    private void bindSectionSubViewHolder(ParagraphViewHolder holder, final int seq) {

        ParagraphBean para=paragraph_list.get(seq);

        String text= SPStringUtil.checkNull(para.getText());
        // When the text is empty, the caption is used instead.
        if(SPStringUtil.isEmpty(text))
            text=SPStringUtil.checkNull(para.getCaption());


        holder.tv_text.setText(text);
    }

    private void bindSectionGroupViewHolder(ParagraphViewHolder holder, final int seq) {

        ParagraphBean para=paragraph_list.get(seq);

        String text= SPStringUtil.checkNull(para.getText());

        final String stat=SPStringUtil.checkNull(para.getStat());
        holder.tv_text.setText(text);
        holder.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.TextColorOfBlack ));
        // Only in teacher exam word lesson mode can a group title hide its whole row. Titles
        // containing 俚语 are hidden.
        if(SettingEntity.isTeacherExamWordLessonMode()){
            //展示为词语测评时
            if(text.contains("俚语")){
                //词本俚语的分组标题不展示
                holder.rl_item.setVisibility(View.GONE);
                // Returning early also skips hiding rl_tag for this row.
                return;
            }
            else
                holder.rl_item.setVisibility(View.VISIBLE);
        }

        holder.rl_tag.setVisibility(View.GONE);

    }

    private void bindChapterIndexViewHolder(ParagraphViewHolder holder, final int seq) {
        ParagraphBean para=paragraph_list.get(seq);
        int ims_seq = seq;
        // A null bean becomes an empty one, so the id is an empty string and no exception is
        // thrown.
        if(para==null)
            para=new ParagraphBean();

        String ims_section_id = SPStringUtil.checkNull(para.getId());

        // Both tap handlers below open the chapter by this name.
        final String chapter_name = BookIndexLibrary.analyzeChapterName(ims_section_id);

        boolean is_clicked=seq==chapter_index_seq_clicked;
        String cap= BookIndexLibrary.analyzeChapterCaption("",ims_section_id);
        String def= BookIndexLibrary.analyzeChapterDesc("",ims_section_id);

        ChapterViewHolder.dealImageView(holder.iv_image,"",ims_section_id);

        if(is_clicked)
            holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        else
            holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));

        holder.tv_caption.setText(cap);

        int width = (int)MyUtil.getResuolt().getDimension(R.dimen.dp30) ;

        int percent=35;

        SPViewUtil.adjustImageViewSizeWithPercent(holder.iv_image,percent,activity,false);


        holder.tv_caption_bk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                    // The chapter is opened before the index is stored. If opening throws, the
                    // highlight does not move.
                    SPViewUtil.openBookChapterActivity(activity,chapter_name);
                    //激活
                    chapter_index_seq_clicked=ims_seq;
                    notifyDataSetChanged();
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }

            }
        });
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                    SPViewUtil.openBookChapterActivity(activity,chapter_name);

                    //激活
                    chapter_index_seq_clicked=ims_seq;
                    notifyDataSetChanged();
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }

            }
        });


    }

    /**
     * Binds a row whose caption comes from the listener. The whole row is shown only when the
     * listener reports audio for this bean's by value.
     */
    private void bindHideLanguageViewHolder(ParagraphViewHolder holder, final int seq) {
        ParagraphBean para=paragraph_list.get(seq);
        if(para==null)
            para=new ParagraphBean();

        final String by=SPStringUtil.checkNull(para.getBy());


        String value="";
        // Without a listener the caption stays empty.
        if(listener!=null)
            value=listener.onLoadHideLanguageCaption(seq);

        String cStat= SPStringUtil.checkNull(para.getStat()) ;
        holder.rl_icon.setVisibility(View.GONE);
        // "playonly" is tested before "textonly", so a stat containing both shows only the action.
        // Any other stat, including an empty one, shows both.
        if (cStat.contains("playonly")) {
            holder.rl_text.setVisibility(View.GONE);
            holder.rl_action.setVisibility(View.VISIBLE);
        } else if (cStat.contains("textonly")) {
            holder.rl_text.setVisibility(View.VISIBLE);
            holder.rl_action.setVisibility(View.GONE);
        } else {
            //both
            holder.rl_text.setVisibility(View.VISIBLE);
            holder.rl_action.setVisibility(View.VISIBLE);
        }
        holder.tv_text.setText(value);

        boolean is_match_play=false;
        if(listener!=null)
            is_match_play=listener.onIsAudioInParagraphList(by);
        // With no listener is_match_play stays false, so the row is always hidden.
        if(is_match_play){
            holder.rl_item.setVisibility(View.VISIBLE);
        }else {
            holder.rl_item.setVisibility(View.GONE);
        }

        holder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                    if (listener != null)
                        listener.onClickHideLanguage(seq);
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }

            }
        });
        holder.rl_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }

            }
        });
    }

    /**
     * Same layout rules as bindHideLanguageViewHolder, but with a fixed label. Tapping either the
     * text or the action plays the first audio for by.
     */
    private void bindHideLanguageViewHolderByPlayFirstAudio(ParagraphViewHolder holder, final int seq) {
        ParagraphBean para=paragraph_list.get(seq);
        if(para==null)
            para=new ParagraphBean();

        final String by=SPStringUtil.checkNull(para.getBy());



        String cStat= SPStringUtil.checkNull(para.getStat()) ;
        holder.rl_icon.setVisibility(View.GONE);
        if (cStat.contains("playonly")) {
            holder.rl_text.setVisibility(View.GONE);
            holder.rl_action.setVisibility(View.VISIBLE);
        } else if (cStat.contains("textonly")) {
            holder.rl_text.setVisibility(View.VISIBLE);
            holder.rl_action.setVisibility(View.GONE);
        } else {
            //both
            holder.rl_text.setVisibility(View.VISIBLE);
            holder.rl_action.setVisibility(View.VISIBLE);
        }
        holder.tv_text.setText("播放\n例句");

        boolean is_match_play=false;
        if(listener!=null)
            is_match_play=listener.onIsAudioInParagraphList(by);
        if(is_match_play){
            holder.rl_item.setVisibility(View.VISIBLE);
        }else {
            holder.rl_item.setVisibility(View.GONE);
        }

        holder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                    if (listener != null)
                        listener.onClickActionToPlayFirstAudio(by);
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }

            }
        });
        holder.rl_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                    if(listener!=null)
                        listener.onClickActionToPlayFirstAudio(by);
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }

            }
        });
    }

    private void bindSectionLinkViewHolder(ParagraphViewHolder holder, final int seq) {
        final ParagraphBean para=paragraph_list.get(seq);

        String caption=SPLanguageUtil.analyzeContentInParagraphText( para.getCaption());
        String desc=SPLanguageUtil.analyzeContentInParagraphText( para.getDesc());

        // For example, caption X is shown as 专题"X".
        holder.tv_caption.setText( "专题"+"\""+caption+"\"");
        holder.tv_desc.setText(desc);
        holder.rl_caption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if (listener != null)
                        listener.onClickSection(seq);
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }

            }
        });
    }

    private void bindExpressionLinkViewHolder(ParagraphViewHolder holder, final int seq) {
        final ParagraphBean para=paragraph_list.get(seq);

        String caption=SPLanguageUtil.analyzeContentInParagraphText( para.getCaption());
        String desc=SPLanguageUtil.analyzeContentInParagraphText( para.getDesc());
        final String expressioKey = SPLanguageUtil.analyzeContentInParagraphText( para.getKey());


        holder.tv_caption.setText(caption);
        holder.tv_desc.setText(desc);
        holder.rl_caption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (viewListener != null) {

                        String function = "event-expression-link-singleclick";
                        // The expression key and the row position are both passed to the view
                        // listener under this function name.
                        viewListener.onClickItem(function, expressioKey, seq);
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });

    }

    private void bindBookSearchViewHolder(ParagraphViewHolder holder, final int seq) {
        final ParagraphBean para=paragraph_list.get(seq);

        String caption=SPLanguageUtil.analyzeContentInParagraphText( para.getText());
        if(SPStringUtil.isEmpty(caption))
            caption="系统学习/复习\n相关的口语微场景";

        holder.tv_text.setText(caption);
        final String format = SPStringUtil.checkNull(para.getFormat());
        // A format containing "simple" shows coloured, underlined text with no background box. Any
        // other format shows white text on a coloured box.
        if(format.contains("simple")){
            holder.tv_text_bk.setVisibility(View.GONE);
            // This default red is overwritten by one of the branches just below.
            holder.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorRedDark));
            SPViewUtil.underlineTextView(holder.tv_text,true);

            // There is no "yellowgreen" test in this branch. "yellowgreen" contains "yellow" and
            // so falls through to brown.
            if (format.contains("pink")) {
                holder.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorPink));
            } else if (format.contains("bluegreen")) {
                holder.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlueGreen));
            } else if (format.contains("red")) {
                holder.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorRedDark));
            } else if (format.contains("yellow")){
                holder.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
            } else {
                holder.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlueGreen));
            }
        }
        else{
            holder.tv_text_bk.setVisibility(View.VISIBLE);
            holder.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorWhiteFull));
            SPViewUtil.underlineTextView(holder.tv_text,false);
            //supply colors
            if (format.contains("yellowgreen")) {
                holder.tv_text_bk.setBackgroundResource(R.drawable.yellowgreen_rect_with_small_corner);
            } else if (format.contains("pink")) {
                holder.tv_text_bk.setBackgroundResource(R.drawable.pink_rect_with_small_corner);
            } else if (format.contains("bluegreen")) {
                holder.tv_text_bk.setBackgroundResource(R.drawable.bluegreen_rect_with_small_corner);
            }else if(format.contains("yellow")){
                holder.tv_text_bk.setBackgroundResource(R.drawable.brown_rect_with_small_corner);
            }
            else {
                holder.tv_text_bk.setBackgroundResource(R.drawable.blue_rect_with_small_corner);
            }

        }




        holder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null)
                        listener.onClickBookSearch(seq);
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }

            }
        });
    }

    /**
     * Binds one meaning of an expression: a numbered caption, the meaning text with an optional
     * grammar prefix, an optional 单词家族 link, and an icon that shows or hides all examples.
     */
    private void bindMeaningUnitViewHolder(ParagraphViewHolder holder, final int seq) {
        final ParagraphBean para=paragraph_list.get(seq);


        String expression_key=SPStringUtil.checkNull(para.getExpressionkey());
        final String grammar=SPStringUtil.checkNull(para.getGrammar());
        String subid=SPStringUtil.checkNull(para.getSubid());
        String meaning_value = SPStringUtil.checkNull(para.getMeaning());
        String stat = SPStringUtil.checkNull(para.getStat());
        final String txt_caption = "意思";

        final String groupIDText = SPStringUtil.checkNull(para.getGroupid());

        String desc = SPStringUtil.checkNull(para.getDesc());

        //显示带slns的词语或表达
        if(!SettingEntity.isTeacherAllMode()) {

            String knows = SPStringUtil.analyzeFirstStringPart(desc, "#@");
            if (!SPStringUtil.isEmpty(knows)) {
                if(is_open_wordgroup_story)
                    knows += ""  ;
                else
                    knows += "   查看单词家族" ;
            }
        }

        // For example, seq 2 gives the caption 意思2, and an empty seq gives just 意思.
        String v = SPStringUtil.checkNull(para.getSeq());
        if(SPStringUtil.isEmpty(v))
            holder.tv_caption.setText(txt_caption );
        else
            holder.tv_caption.setText(txt_caption + v);


        //意思前面显示语法
        String simple_name= SPLanguageUtil.simpleNameOfGrammar(expression_key, grammar);
        // For example, simple name X and meaning Y give the text "X Y".
        if(!SPStringUtil.isEmpty(simple_name))
            meaning_value = simple_name+ " "+meaning_value;

        final String meangingTextFinal = SPStringUtil.checkNull(meaning_value);
        final String bk_key = SPStringUtil.checkNull( para.getSectionkey());
        String bk_section_id = "";
        // The section id is first looked up in the chinese-english index from the section key. The
        // bean's own section id is used only when that lookup yields nothing.
        if(!SPStringUtil.isEmpty(bk_key))
            bk_section_id=BookIndexLibrary.sectionIDFromKeyToSection("chinese-english",bk_key) ;
        if(SPStringUtil.isEmpty(bk_section_id)){
            //自带的
            bk_section_id = SPStringUtil.checkNull(para.getSectionid());
            if(SPStringUtil.isEmpty(bk_section_id))
                bk_section_id = bk_section_id.trim();
        }
        String uiID= SPLanguageUtil.uiIDOfSectionID(bk_section_id);

        String chapter0=SPLanguageUtil.chapterOfSection(bk_section_id );
        SPStringUtil.analyzeFirstStringPart(uiID,".");
        String chapter= BookIndexLibrary.analyzeChapterCaption("",chapter0);
        String chapter_name=SPStringUtil.analyzeSecondStringPart(chapter," ") ;
        String caption = SPStringUtil.checkNull(BookIndexLibrary.captionOfSection(bk_section_id));
        caption = caption.replace(":","：");
        String title_name=SPStringUtil.analyzeSecondStringPart(caption,"：") ;
        String title_number=SPStringUtil.analyzeSecondStringPartWithNull(SPStringUtil.analyzeFirstStringPart(caption,"：")," ");

        holder.tv_text.setText(meangingTextFinal);

        // The hint appears only when isMemberWithNeedControl is true and desc is not empty. Its
        // label is always 单词家族.
        if(SPSuggestionView.isMemberWithNeedControl() ){
            if(SPStringUtil.isEmpty(desc))
                holder.tv_hint.setVisibility(View.GONE);
            else{
                holder.tv_hint.setVisibility(View.VISIBLE);
                holder.tv_hint.setText("单词家族");
            }
            // The underline is applied even when the hint is hidden, so it is already in place if
            // a later bind shows it.
            SPViewUtil.underlineTextView(holder.tv_hint,true);
        }
        else{
            holder.tv_hint.setVisibility(View.GONE);
        }

        holder.tv_desc.setVisibility(View.GONE);

        //1.恢复上次选择的样式
        if(!SPStringUtil.isEmpty(meaning_selected)){
            if(meaning_selected.equals(meangingTextFinal)){
                //没有expression的情况下，没有颜色区分
            }
        }

        //2.根据是否有例句显示图标
        handleUIByExpressionUnit(holder,para,seq,false);
        // Applied after handleUIByExpressionUnit, so this frame replaces any background set there.
        // The null check covers layouts that lack this view.
        if(holder.tv_expression_bk!=null)
            holder.tv_expression_bk.setBackgroundResource(R.drawable.common_gray_frame_with_no_corner);

        holder.tv_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Taps are ignored when the bean has no group id.
                    if(!SPStringUtil.isEmpty(groupIDText)){
                        if(viewListener!=null){
                            String function="event-wordgroup-story";
                            String key=groupIDText;
                            viewListener.onClickItem(function,key,seq);
                        }
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }

            }
        });


        holder.rl_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                    // The selection is stored before notifyDataSetChanged, so the rebind compares
                    // rows against the new value.
                    meaning_selected=meangingTextFinal;
                    if(exp_listener!=null)
                        exp_listener.onClickShowOrHideAllExample(seq);

                    notifyDataSetChanged();
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }

            }
        });




    }

}
