/*
 * Renders one outline item as a card. updateUI inflates the layout lazily, then updateTextArea
 * copies the sequence number, title, text and description of item_bean into rows. Which rows are
 * visible depends on the public flags is_mode_review, is_show_answer, is_show_screen_transfer and
 * is_text_bigfont. Callers set item_bean, expression_key or sentence_chn and those flags before
 * calling updateUI; tapping rl_show_answer sets is_show_answer and redraws the card. Marks such as
 * done, simple, part and focus go through static calls on WordCardView and SectionCardView, after
 * which the view refreshes and tells its listeners; clicks and vertical swipes reach the listeners
 * as named events such as event-slideupwards.
 */
package com.zalrezo.langpool.ui.common.web;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.DoneAreaView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaAdapter;
import com.zalrezo.langpool.ui.language.book.SectionCardView;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.word.WordCardView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

/**
 * View fields stay null until initUI runs, and methods such as updateExpressionMoreInfo and
 * settingOfBkAlphaDark use them without checks, so updateUI or initUI must run first.
 */
public class SPWebMaskView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout rl_gap;
    private RelativeLayout rl_seq;
    private TextView tv_seq;
    private RelativeLayout rl_title;
    private TextView tv_title;
    private TextView tv_title_bk;
    private RelativeLayout rl_action;
    private LinearLayout ll_hide_area;
    private RelativeLayout rl_caption;
    private TextView tv_caption;
    private RelativeLayout rl_text;
    private TextView tv_text;
    private TextView tv_text_bk;
    /**
     * When true, updateTextArea sets the caption to 18 and the text to 20 instead of 15 for both.
     */
    public boolean is_text_bigfont=false;
    private RelativeLayout rl_show_answer;
    private TextView tv_question;
    private TextView tv_show_answer;
    private RelativeLayout rl_screen_transfer;
    private TextView tv_screen_transfer;
    /**
     * In preview mode this flag alone decides whether the screen-transfer row is shown; in review
     * mode it applies only once the answer is revealed.
     */
    public boolean is_show_screen_transfer=false;
    private RelativeLayout rl_desc;
    private TextView tv_desc;
    private TextView tv_desc_bk;
    private ImageView iv_detail;
    /**
     * Review mode keeps the title and text behind the show-answer row until is_show_answer is
     * true; false means preview mode.
     */
    public boolean is_mode_review = false;
    /**
     * Only switchShowAnswer sets this inside the class, and only to true; while it is true,
     * vertical swipes are not intercepted.
     */
    public boolean is_show_answer = false;
    public String hint_show_answer = "";
    private RelativeLayout rl_row;
    private RelativeLayout rl_frequency;
    private TextView tv_frequency;
    private RelativeLayout rl_focus;
    private ImageView iv_focus;
    private RelativeLayout rl_done;
    private ImageView iv_done;
    public Activity parent_activity;
    private String material_title;
    private String material_caption;
    private String material_text;
    private String material_desc="";
    private RelativeLayout rl_done_area;
    private RelativeLayout bk_done_area;
    private DoneAreaView done_area_view;
    /**
     * Gate for updateDoneAreaView; when false, the done area is neither looked up nor refreshed.
     */
    public boolean is_need_done_area=false;
    public String expression_key;//key of the word card
    /**
     * When non-empty, updateDoneAreaView reads the sentence-chn state for this key ahead of
     * expression_key.
     */
    public String sentence_chn;//card of sentense
    public String range_caption;
    /**
     * Supplies seq, title, caption, text and desc; updateTextArea does nothing while it is null.
     */
    public OutlineBean item_bean;
    public int item_tag;
    public onMyListener listener;
    public onWebMaskListener webMaskListener;
    /**
     * Mirrors the visibility of ll_hide_area, which initUI makes visible, so that controlHideArea
     * can toggle it.
     */
    private boolean is_show_text=true;
    /**
     * Each updateTextArea resets this to the inverse of is_show_answer, so a value set directly
     * lasts only until the next render.
     */
    public boolean is_need_updown_gesture=true;
    /**
     * Swipe thresholds are read once per instance from dimension resources; handleMotion compares
     * the raw distance between the down and up points against the minimums.
     */
    private float Min_Distance_Y_When_UpDown= MyUtil.getResuolt().getDimension(R.dimen.dp10);
    private float Max_Distance_X_When_UpDown= MyUtil.getResuolt().getDimension(R.dimen.dp30);
    private float Min_Distance_X_When_LeftRight= MyUtil.getResuolt().getDimension(R.dimen.dp10);
    private float Max_Distance_Y_When_LeftRight= MyUtil.getResuolt().getDimension(R.dimen.dp120);
    /**
     * Pointer position at ACTION_DOWN, kept until the matching ACTION_UP so handleMotion can
     * measure the whole swipe.
     */
    private float downX = 0;//down event of x
    private float downY = 0;//down event of y
    /**
     * On successive ACTION_MOVE events this alternates between the recorded move point and -1.
     */
    private float moveX1 = -1;// the latest x point when moving
    private float moveY1 = -1; // the latest y point when moving
    private SPListenerHolder.onViewListener viewListener;

    //---------------------------- 00 START ： Constructor -----------------------------------
    public SPWebMaskView(Context context) {
        // None of the constructors inflate children; the layout is added on the first updateUI or
        // initUI call.
        super(context);
    }
    public SPWebMaskView(Context context,AttributeSet attrs) {
        super(context,attrs);
    }
    public SPWebMaskView(Context context,AttributeSet attrs,int defStyleAttr) {
        super(context,attrs,defStyleAttr);
    }




    //----------------------- 10 START : Update UI Process ------------------
    public void updateUI() {
        // Runs initUI only on the first call, detected by tv_caption still being null, and logs
        // any exception rather than passing it to the caller.
        try {
            if (tv_caption==null){
                initUI();
            }
            updateTextArea();
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }
    public void initUI(){
        // tv_caption is assigned below, so a second call returns here instead of inflating a
        // duplicate set of children.
        if (this.tv_caption!=null){
            return;
        }
        // Inflates with this view as the root, so the layout's children attach directly to this
        // RelativeLayout.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.web_mask_view,this);
        rl_gap=(RelativeLayout) findViewById(R.id.rl_gap);
        rl_seq=(RelativeLayout) findViewById(R.id.rl_seq);
        tv_seq=(TextView) findViewById(R.id.tv_seq);
        rl_title=(RelativeLayout) findViewById(R.id.rl_title);
        tv_title=(TextView) findViewById(R.id.tv_title);
        tv_title_bk=(TextView) findViewById(R.id.tv_title_bk);
        if (tv_title_bk!=null){
            tv_title_bk.setOnClickListener(this);
        }
        rl_action=(RelativeLayout) findViewById(R.id.rl_action);
        ll_hide_area=(LinearLayout) findViewById(R.id.ll_hide_area);
        // Starts expanded to match is_show_text's initial true, so the first controlHideArea call
        // hides it.
        ll_hide_area.setVisibility(VISIBLE);
        rl_caption=(RelativeLayout) findViewById(R.id.rl_caption);
        tv_caption=(TextView) findViewById(R.id.tv_caption);
        rl_text=(RelativeLayout) findViewById(R.id.rl_text);
        tv_text=(TextView) findViewById(R.id.tv_text);
        tv_text_bk=(TextView) findViewById(R.id.tv_text_bk);
        rl_show_answer=(RelativeLayout) findViewById(R.id.rl_show_answer);
        // rl_show_answer is used without a null check, so the layout must contain it or initUI
        // throws; rows guarded by checks are optional.
        rl_show_answer.setOnClickListener(this);
        tv_question=(TextView) findViewById(R.id.tv_question);
        tv_show_answer=(TextView) findViewById(R.id.tv_show_answer);
        rl_screen_transfer=(RelativeLayout) findViewById(R.id.rl_screen_transfer);
        tv_screen_transfer=(TextView) findViewById(R.id.tv_screen_transfer);
        if (rl_screen_transfer!=null) {
            rl_screen_transfer.setOnClickListener(this);
        }
        rl_desc=(RelativeLayout) findViewById(R.id.rl_desc);
        tv_desc=(TextView) findViewById(R.id.tv_desc);
        tv_desc_bk=(TextView) findViewById(R.id.tv_desc_bk);
        if (iv_detail!=null){
            iv_detail.setOnClickListener(this);
        }
        rl_row=(RelativeLayout) findViewById(R.id.rl_row);
        rl_frequency=(RelativeLayout) findViewById(R.id.rl_frequency);
        tv_frequency=(TextView) findViewById(R.id.tv_frequency);
        rl_focus=(RelativeLayout) findViewById(R.id.rl_focus);
        iv_focus=(ImageView) findViewById(R.id.iv_focus);
        rl_done=(RelativeLayout) findViewById(R.id.rl_done);
        iv_done=(ImageView) findViewById(R.id.iv_done);
        // Once found, iv_detail gets this view as its click listener, which routes taps to
        // onClick's iv_detail case.
        iv_detail=(ImageView) findViewById(R.id.iv_detail);
        if (iv_detail!=null){
            iv_detail.setOnClickListener(this);
        }
    }
    private String analyzeDesc(){
        // Returns the description saved by the last updateTextArea, already run through
        // analyzeContentInParagraphText, with null normalised by checkNull.
        String content= material_desc;
        content= SPStringUtil.checkNull(content);
        if (SPStringUtil.isEmpty(content)==true){
            return content;
        }
        return content;
    }
    public void updateTextArea(){
        // Without a bean nothing is redrawn, so the views keep whatever the previous item left.
        if (item_bean==null){
            return;
        }
        String my_seq = item_bean.getSeq();
        my_seq=SPStringUtil.checkNull(my_seq);
        // rl_row is hidden in both branches; only the sequence badge depends on whether seq is
        // empty.
        if (SPStringUtil.isEmpty(my_seq)){
            rl_row.setVisibility(RelativeLayout.GONE);
            rl_seq.setVisibility(RelativeLayout.GONE);
        }else {
            rl_row.setVisibility(RelativeLayout.GONE);
            rl_seq.setVisibility(RelativeLayout.VISIBLE);
            tv_seq.setText(my_seq);
        }
        material_title = item_bean.getTitle();
        material_caption = item_bean.getCaption();
        material_text = item_bean.getText();
        material_desc=item_bean.getDesc();
        // Each material field is made non-null before use, and text and desc are also
        // paragraph-processed, so later emptiness checks see processed strings.
        material_title=SPStringUtil.checkNull(material_title);
        material_caption=SPStringUtil.checkNull(material_caption);
        material_text=SPStringUtil.checkNull(material_text);
        material_desc=SPStringUtil.checkNull(material_desc);
        material_text= SPLanguageUtil.analyzeContentInParagraphText(material_text);
        material_desc= SPLanguageUtil.analyzeContentInParagraphText(material_desc);
        if (SPStringUtil.isEmpty(material_title)==true && webMaskListener !=null){
            material_title="";
        }
        boolean is_english_card=false;
        // A non-empty expression_key marks a word card; updateTextDescPart then keeps the
        // description hidden until the answer is shown.
        if (SPStringUtil.isEmpty(expression_key)==false){
            is_english_card=true;
        }
        String show_desc=analyzeDesc();
        show_desc=SPStringUtil.checkNull(show_desc);
        String hint_answer="";
        if (SPStringUtil.isEmpty(expression_key)==false){
            hint_answer="";
        }else if (SPStringUtil.isEmpty(sentence_chn)==false){
            hint_answer="";
        }
        this.hint_show_answer=hint_answer;
        // The title goes to tv_question rather than the title row: updateTextDescPart receives an
        // empty title below, takes its empty-title branches and keeps the title, caption and text
        // rows hidden.
        tv_question.setText(material_title);
        tv_show_answer.setText(hint_show_answer);
        updateTextDescPart(
                rl_title,
                tv_title,
                rl_caption,
                tv_caption,
                rl_text,
                tv_text,
                rl_desc,
                tv_desc,
                rl_show_answer,
                is_mode_review,
                is_show_answer,
                is_english_card,
                "",
                material_caption,
                material_text,
                show_desc);
        // While the answer is shown, onInterceptTouchEvent stops intercepting, so swipes reach
        // child views instead of becoming slide events.
        if (is_show_answer==true){
            is_need_updown_gesture=false;
        }else{
            is_need_updown_gesture=true;
        }
        // In review mode the screen-transfer row appears only after the answer is revealed and
        // is_show_screen_transfer is set; in preview mode is_show_screen_transfer alone decides.
        if (this.is_mode_review){
            if (is_show_answer==true){
                if (is_show_screen_transfer==true){
                    if (rl_screen_transfer!=null){
                        rl_screen_transfer.setVisibility(View.VISIBLE);
                    }
                }else{
                    if (rl_screen_transfer!=null){
                        rl_screen_transfer.setVisibility(View.GONE);
                    }
                }
            }else{
                rl_screen_transfer.setVisibility(View.GONE);
            }
        }else{
            if (is_show_screen_transfer==true){
                if (rl_screen_transfer!=null){
                    rl_screen_transfer.setVisibility(View.VISIBLE);
                }

            }else{
                if (rl_screen_transfer!=null){
                    rl_screen_transfer.setVisibility(View.GONE);
                }
            }
        }
        // setTextSize(float) takes scaled pixels, so these sizes follow the user's font scale.
        if (is_text_bigfont==true){
            tv_caption.setTextSize(18);
            tv_text.setTextSize(20);
        }else{
            tv_caption.setTextSize(15);
            tv_text.setTextSize(15);
        }
    }
    public static void updateCaptionPart(RelativeLayout rl_caption,TextView tv_caption,String caption){
        // Static helper for other views: it returns silently if either view is null, hides the row
        // for an empty caption, and otherwise shows the paragraph-processed caption.
        if (rl_caption==null||tv_caption==null){
            return;
        }
        if (SPStringUtil.isEmpty(caption)){
            rl_caption.setVisibility(View.GONE);
        }else{
            rl_caption.setVisibility(View.VISIBLE);
            caption=SPLanguageUtil.analyzeContentInParagraphText(caption);
            tv_caption.setText(caption);
        }
    }
    public static void updateTextDescPart(
            RelativeLayout rl_title,
            TextView tv_title,
            RelativeLayout rl_caption,
            TextView tv_caption,
            RelativeLayout rl_text,
            TextView tv_text,
            RelativeLayout rl_desc,
            TextView tv_desc,
            RelativeLayout rl_show_answer,
            boolean is_mode_review,
            boolean is_show_answer,
            boolean is_english_card,
            String material_title,
            String material_caption,
            String material_text,
            String material_desc
            ){
        // Only the four containers are checked; tv_title, tv_caption, tv_text, tv_desc and rl_desc
        // are used directly, so callers must pass them non-null.
        if (rl_title==null||rl_caption==null||rl_text==null
             ||rl_show_answer==null
                ){
            return;
        }
        String show_text=material_text;
        // The caption is paragraph-processed here, but text and desc are used as passed, so
        // callers must process those themselves, as updateTextArea does.
        material_caption=SPLanguageUtil.analyzeContentInParagraphText(material_caption);
        if (is_mode_review){
            // Review mode with the answer shown: an empty title hides every content row and the
            // show-answer row; a title shows only the title row, though caption and text are still
            // written to their hidden views.
            if (is_show_answer){
                // review mode , answer shown
                if (SPStringUtil.isEmpty(material_title)){
                    rl_title.setVisibility(View.GONE);
                    rl_caption.setVisibility(View.GONE);
                    rl_text.setVisibility(View.GONE);
                    rl_show_answer.setVisibility(View.GONE);
                }else{
                    rl_title.setVisibility(View.VISIBLE);
                    rl_caption.setVisibility(View.GONE);
                    rl_text.setVisibility(View.GONE);
                    rl_show_answer.setVisibility(View.GONE);
                    tv_title.setText(material_title);
                    tv_caption.setText(material_caption);
                    tv_text.setText(show_text);
                }
                // After the answer, the description row shows whenever desc is non-empty, whatever
                // the card type.
                if (SPStringUtil.isEmpty(material_desc)==true){
                    tv_desc.setText(material_desc);
                    rl_desc.setVisibility(View.GONE);
                }else{
                    tv_desc.setText(material_desc);
                    rl_desc.setVisibility(View.VISIBLE);
                }
            }else{
                // review mode , answer hidden
                rl_title.setVisibility(View.GONE);
                rl_caption.setVisibility(View.GONE);
                rl_text.setVisibility(View.GONE);
                rl_show_answer.setVisibility(View.VISIBLE);
                // Before the answer, a description shows only on non-word cards. Example:
                // is_english_card true with desc "abc" keeps rl_desc gone until switchShowAnswer
                // sets is_show_answer and the answered branch shows it.
                if (is_english_card==false&&SPStringUtil.isEmpty(material_desc)==false){
                    rl_desc.setVisibility(View.VISIBLE);
                    tv_desc.setText(material_desc);
                }else{
                    rl_desc.setVisibility(View.GONE);
                    tv_desc.setText(material_desc);
                }
            }
        }else{
            // preview mode ,
            rl_show_answer.setVisibility(View.GONE);
            // Preview mode never offers the show-answer row; the title row follows the same
            // empty-or-not rule as the answered review case.
            if (SPStringUtil.isEmpty(material_title)){
                tv_title.setText("");
                tv_caption.setText("");
                tv_text.setText("");
                rl_title.setVisibility(View.GONE);
                rl_caption.setVisibility(View.GONE);
                rl_text.setVisibility(View.GONE);
                rl_show_answer.setVisibility(View.GONE);
            }else{
                tv_title.setText(material_title);
                tv_caption.setText(material_caption);
                tv_text.setText(show_text);
                rl_title.setVisibility(View.VISIBLE);
                rl_caption.setVisibility(View.GONE);
                rl_text.setVisibility(View.GONE);
                rl_show_answer.setVisibility(View.GONE);
            }
            if (SPStringUtil.isEmpty(material_desc)){
                tv_desc.setText(material_desc);
                rl_desc.setVisibility(View.GONE);
            }else{
                tv_desc.setText(material_desc);
                rl_desc.setVisibility(View.VISIBLE);
            }
        }
        rl_caption.setVisibility(View.GONE);// caption always stays hidden
    }

    public void updateExpressionMoreInfo(){
        // Builds the frequency line: the exam subject from settings is passed as both subject
        // arguments to loadWordFrequency, and the subject caption supplies the suffix.
        String frequency_subject= ExamWordNavigationView.loadExamSubjectSetting();
        String captiontext= ExamWordNavigationView.loadExamSubjectCaption();
        String frequency_word=ExamEntity.loadWordFrequency(frequency_subject,frequency_subject,expression_key);
        frequency_word=SPStringUtil.checkNull(frequency_word);
        String tmp_freq_suffix= SPLanguageUtil.analyzeFrequecySuffix(captiontext);// suffix shown after the frequency text
        String show_frequency;
        // Three cases: a found frequency gives frequency plus suffix, no exam subject gives a
        // fixed placeholder text, and a subject without data gives K_SP_FrequencyText_Null plus
        // suffix.
        if (SPStringUtil.isEmpty(frequency_word)==false){
            show_frequency=frequency_word+tmp_freq_suffix;
        }else if (ExamWordNavigationView.isNoExamSubject(frequency_subject)==true){// no exam subject
            show_frequency="考试科目待定";
        }else{// exam subject set , but no frequency data
            show_frequency=Constants.K_SP_FrequencyText_Null+tmp_freq_suffix;
        }
        // The sequence is appended in full-width parentheses. Example: frequency "12", suffix S
        // and seq "3" give "12" + S + "（3）"; a null item_bean gives empty parentheses.
        show_frequency=show_frequency+"（"+(item_bean!=null?SPStringUtil.checkNull(item_bean.getSeq()):"");
        show_frequency=show_frequency+"）";
        // Needs initUI first, because tv_frequency, iv_done and iv_focus are used without null
        // checks.
        this.tv_frequency.setText(show_frequency);
        // setOnClickListener replaces the previous handler, so repeated refreshes leave exactly
        // one handler each on iv_done and iv_focus.
        this.updateDoneAreaOld();
        iv_done.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The done toggle uses the fixed chinese-english subject, while focus below
                    // uses the subject from SettingEntity; both re-run this method to refresh the
                    // icons, then notify onChangeDone.
                    WordCardView.clickDoneIcon("chinese-english",expression_key);
                    updateExpressionMoreInfo();
                    if (webMaskListener!=null){
                        webMaskListener.onChangeDone();
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
        iv_focus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    WordCardView.clickFocus(SettingEntity.loadSubject(),expression_key);
                    updateExpressionMoreInfo();
                    if (webMaskListener!=null){
                        webMaskListener.onChangeDone();
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
    }
    private void updateDoneAreaView(){
        // Finds the done area on first use and gives up if the layout lacks it.
        if (is_need_done_area==false){
            return;
        }
        if (done_area_view==null){
            initDoneAreaView();
            if (done_area_view==null){
                return;
            }
        }
        boolean is_simple=false;
        boolean is_mark=false;
        boolean is_done=false;
        boolean is_focus=false;
        // The sentence key is checked before the word key; with neither set, all flags stay false.
        if (SPStringUtil.isEmpty(this.sentence_chn)==false){
            String subject_now= "sentence-chn";
            // for English Sentence
            is_simple =SectionCardView.isSimple(subject_now,sentence_chn);
            is_mark= SectionCardView.isPart(subject_now,sentence_chn);
            is_focus= SectionCardView.isFocus(subject_now,sentence_chn);
            is_done= SectionCardView.isDone(subject_now,sentence_chn);
        }else if (SPStringUtil.isEmpty(expression_key)==false){
            // for English word
            is_simple =WordCardView.isSimple(expression_key);
            is_mark= WordCardView.isPart(expression_key);
            is_focus= WordCardView.isFocus(expression_key);
            is_done= WordCardView.isDone(expression_key);
        }
        // The done-area background shows only once the answer is revealed.
        if (is_show_answer){
            if (bk_done_area!=null){
                bk_done_area.setVisibility(RelativeLayout.VISIBLE);
            }
        }else{
            if (bk_done_area!=null){
                bk_done_area.setVisibility(RelativeLayout.GONE);
            }
        }
        done_area_view.isSimple=is_simple;
        done_area_view.isPart =is_mark;
        done_area_view.isFocus =is_focus;
        done_area_view.expression_key=expression_key;
        done_area_view.sentence_chn=sentence_chn;
        done_area_view.updateUI();
    }
    private void initDoneAreaView(){
        // Looks up the done area, makes it visible and forwards its item events to
        // clickItemByDoneAreaView.
        rl_done_area=(RelativeLayout) findViewById(R.id.rl_done_area);
        bk_done_area=(RelativeLayout) findViewById(R.id.bk_done_area);
        done_area_view=(DoneAreaView) findViewById(R.id.done_area_view);
        if (rl_done_area==null||done_area_view==null){
            return;
        }
        rl_done_area.setVisibility(View.VISIBLE);
        done_area_view.setVisibility(View.VISIBLE);
        done_area_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event_name,String event_value,int event_tag) {
                //------------ FUNC : forward the event of the done area
                clickItemByDoneAreaView(event_name,event_value,event_tag);
            }
        });
    }
    public void clickItemByDoneAreaView(String event_name,String event_value,int event_tag){
        // Only the three exact event names below act; null, empty or unknown names return with
        // nothing changed.
        event_name=SPStringUtil.checkNull(event_name);
        if (SPStringUtil.isEmpty(event_name)==true){
            return;
        }
        if (event_name.equals("event-1-singleclick")){// mark as simple
            clickMarkSimple();
        }else if (event_name.equals("event-2-singleclick")){// mark as part
            clickMarkPart();
        }else if (event_name.equals("event-3-singleclick")){// mark as focus
            clickMarkFocus();
        }
    }
    private void clickMarkSimple(){
        // The word key takes priority over the sentence key, and the listener hears
        // event-simple-singleclick even when neither key is set and nothing was marked.
        if (SPStringUtil.isEmpty(expression_key)==false){
            WordCardView.clickSimple(SettingEntity.loadSubject(),expression_key);
        }else if (SPStringUtil.isEmpty(sentence_chn)==false){
            SectionCardView.clickSimple("sentence-chn",sentence_chn);
        }
        if (viewListener!=null){
            viewListener.onClickItem("event-simple-singleclick","",0);
        }
    }
    private void clickMarkPart(){
        // Same precedence and notification as clickMarkSimple, reporting event-part-singleclick.
        if (SPStringUtil.isEmpty(expression_key)==false){
            WordCardView.clickPart(SettingEntity.loadSubject(),expression_key);
        }else if (SPStringUtil.isEmpty(sentence_chn)==false){
            SectionCardView.clickPart("sentence-chn",sentence_chn);
        }
        if (viewListener!=null){
            viewListener.onClickItem("event-part-singleclick","",0);
        }
    }
    private void clickMarkFocus(){
        // Same precedence and notification as clickMarkSimple, reporting event-focus-singleclick.
        if (SPStringUtil.isEmpty(expression_key)==false){
            WordCardView.clickFocus(SettingEntity.loadSubject(),expression_key);
        }else if (SPStringUtil.isEmpty(sentence_chn)==false){
            SectionCardView.clickFocus("sentence-chn",sentence_chn);
        }
        if (viewListener!=null){
            viewListener.onClickItem("event-focus-singleclick","",0);
        }
    }
    public void updateDoneAreaOld(){
        // Refreshes the iv_done icon through ParagraphAreaAdapter for expression_key.
        ParagraphAreaAdapter.dealDoneArea(expression_key,null,iv_done,null);
        if (SPStringUtil.isEmpty(this.sentence_chn)==false){
            boolean tmp_is_done=SectionCardView.isDone("sentence-chn",sentence_chn);
            boolean tmp_is_mark=SectionCardView.isSimple("sentence-chn",sentence_chn);
        }else{
            boolean tmp_is_done=WordCardView.isDone(this.expression_key);
            boolean tmp_is_mark=WordCardView.isSimple(this.expression_key);
        }
    }
    public void settingOfBkAlphaDark(){

        // Dims both background views to half opacity; tv_title_bk and tv_text_bk exist only after
        // initUI.
        tv_title_bk.setAlpha(0.5f);
        tv_text_bk.setAlpha(0.5f);
    }




    //----------------------- 15 START : Click -------------------------
    private void clickShowAnswer(){
        // Redraws before notifying, so onClickAnswer sees the view already in its answered state.
        switchShowAnswer();
        if (webMaskListener!=null){
            webMaskListener.onClickAnswer();
        }
    }
    public void switchShowAnswer(){
        // Sets the flag rather than toggling it, so repeated taps keep the answer shown.
        this.is_show_answer=true;
        updateTextArea();
    }
    //----------------------- 15 END : Click -------------------------




    //---------------------------- 40 START : Click Event -----------------------------------
    public void clickTitle(){
        if (viewListener!=null){
            // Reached from taps on tv_title_bk through onClick.
            viewListener.onClickItem("event-title","",0);
        }
    }
    private void clickDesc(){
        if (viewListener!=null){
            viewListener.onClickItem("event-control-singleclick","",0);
        }
    }
    public void notifyShowDesc(){
        // Changes only visibility, based on the description saved by the last updateTextArea; the
        // text in tv_desc is not rewritten.
        if (rl_desc==null){
            return;
        }
        String show_desc=analyzeDesc();
        show_desc=SPStringUtil.checkNull(show_desc);
        if (SPStringUtil.isEmpty(show_desc)==true){
            rl_desc.setVisibility(View.GONE);
        }else{
            rl_desc.setVisibility(View.VISIBLE);
        }
    }
    public void notifyHideDesc(){
        if (rl_desc==null){
            return;
        }
        rl_desc.setVisibility(View.GONE);
    }
    //----------------------------- FUNC : control text or desc or caption -------------------------------------
    public void controlHideArea(){
        // Hides or shows the whole hidden area and flips is_show_text, so the next call reverses
        // it.
        if (ll_hide_area==null){
            return;
        }
        if (is_show_text){
            ll_hide_area.setVisibility(View.GONE);
            is_show_text=false;
        }else{
            ll_hide_area.setVisibility(View.VISIBLE);
            is_show_text=true;
        }
    }

    /**
     * Of these callbacks, this view itself calls onClickDetail, onClickAnswer and onChangeDone.
     */
    public interface onWebMaskListener{
        void onClickCaption();
        void onClickText();
        void onClickTitle();
        void onClickDetail();
        void onClickAnswer();
        void onClickLeftButton2();
        void onChangeDone();
        String onLoadMaterialText();
    }
    /**
     * Second detail listener; on an iv_detail tap it is called before
     * onWebMaskListener.onClickDetail.
     */
    public interface onMyListener{
        void onClickDetail();
    }
    public void onResume(){

    }
    //-------------------------------- Update Text -------------------------------
    public void updateUIWhenClicked(boolean is_bigfont){

    }
    public void slideToRight() {

    }

    public void slideToLeft() {

    }
    /**
     * Fired by taps on rl_screen_transfer, which initUI registers only when the layout contains
     * that row.
     */
    private void clickScreenTransfer(){
        if (viewListener!=null){
            viewListener.onClickItem("event-screentransfer-singleclick","",0);
        }
    }
    //--------------------------------- Listener ---------------------------------
    public void orientationChanged(int orientation){
        // Hands the gap adjustment for the new orientation to SPViewUtil with rl_gap and
        // parent_activity; failures are logged, not thrown.
        try{
            SPViewUtil.orientationChangedAdapter(orientation,rl_gap,this.parent_activity);
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }
    @Override
    public void onClick(View v){
        // Exceptions from any handler are logged, so a failing click does not escape the click
        // dispatch.
        try {
            switch (v.getId()){
                case R.id.iv_detail:{
                    if (listener!=null){
                        listener.onClickDetail();
                    }
                    if (webMaskListener!=null){
                        webMaskListener.onClickDetail();
                    }
                    break;
                }case R.id.tv_title_bk:{
                    clickTitle();
                    break;
                }case R.id.rl_caption:{
                    controlHideArea();
                    break;
                }case R.id.rl_text:{
                    controlHideArea();
                    break;
                }case R.id.rl_show_answer:{
                    clickShowAnswer();
                    break;
                }case R.id.rl_screen_transfer:{
                    clickScreenTransfer();
                    break;
                }case R.id.rl_desc:{
                    controlHideArea();
                    break;
                }default:{
                    break;
                }
            }
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }




    //--------------------------- FUNC : Consume Horizal/Vertical Event ----------------------------------
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Disabled while the answer is shown; returning false lets the children receive every
        // event.
        if (is_need_updown_gesture==false){
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The down coordinates are saved so ACTION_UP can measure the full displacement.
                downX = event.getX();
                downY = event.getY();
                break;
            }
            case MotionEvent.ACTION_UP:{
                float upX = event.getX();
                float upY = event.getY();
                // Returning true at ACTION_UP takes the gesture from the children, which then get
                // ACTION_CANCEL instead of the up event, so a recognised swipe does not also click
                // them.
                if (handleMotion(downX,downY,upX,upY)){
                    return true;
                }
                break;
            }case MotionEvent.ACTION_MOVE:{
                float moveX = event.getX();
                float moveY = event.getY();
                // Successive move events alternate between storing the point and resetting it to
                // -1.
                if (moveX1==-1){
                    //first move event
                    moveX1=moveX;
                    moveY1=moveY;
                }else{
                    moveX1=-1;
                    moveY1=-1;

                }
                break;
            }default:{
                break;
            }
        }
        return false;
    }

    /**
     * when it is Horizal or Vertical gesture ?
     * @param downX
     * @param downY
     * @param upX
     * @param upY
     * @return true means the gesture is consumed , return false means it is not
     */
    public boolean handleMotion(float downX, float downY, float upX, float upY) {

        // Classifies the swipe by absolute displacement. Example with a 20-pixel minimum: down
        // (100,100) and up (105,160) give dx 5 and dy 60, so dy passes the minimum and dx < dy,
        // making it vertical. When dx equals dy, neither strict comparison holds and the method
        // returns false.
        float distanceX = Math.abs(upX - downX);
        float distanceY = Math.abs(upY - downY);
        boolean is_updown_by_default=distanceY > Min_Distance_Y_When_UpDown && distanceX < distanceY;
        boolean is_leftright_by_default=distanceX > Min_Distance_X_When_LeftRight && distanceY < distanceX;
        if (is_updown_by_default){
            return handleMotionByUpDown(downX,downY,upX,upY);
        }else if (is_leftright_by_default){
            return handleMotionByLeftRight(downX,downY,upX,upY);
        }else{
            return false;
        }
    }

    /**
     * Returning false means horizontal swipes are never intercepted and stay with the child views.
     */
    public boolean handleMotionByLeftRight(float downX, float downY, float upX, float upY) {
        //不处理左右滑动事件
        return false;
    }
    /**
     * Do something  when it is Vertical gesture
     * @param downX
     * @param downY
     * @param upX
     * @param upY
     * @return true means it is Vertical gesture , return false means it is not
     */
    public boolean handleMotionByUpDown(float downX, float downY, float upX, float upY) {
        // Screen y grows downward, so an up point above the down point is an upward slide; equal y
        // also counts as upward.
        boolean is_up_slide=upY > downY ? false : true;
        try {
            if (is_up_slide) {
                slideUpwards();
            } else {
                slideDownwards();
            }
        }catch (Exception e){
            LogUtil.printError(e);
        }
        // The gesture counts as consumed even when the slide handler throws; the error is only
        // logged.
        return true;
    }
    public void slideUpwards(){
        // Upward slides become event-slideupwards; without a view listener nothing happens.
        if (viewListener!=null){
            viewListener.onClickItem("event-slideupwards","",0);
        }
    }
    public void slideDownwards(){
        if (viewListener!=null){
            viewListener.onClickItem("event-slidedownwards","",0);
        }
    }
    public void setOnMyViewListener(SPListenerHolder.onViewListener onMyViewListener){
        // This listener receives every named event: title, control, screen transfer, slides and
        // done-area marks.
        this.viewListener = onMyViewListener;
    }
    public void setOnMyListener(onMyListener onMyListener){
        this.listener =onMyListener;
    }
    public void setOnWebMaskListener(onWebMaskListener onWebMaskListener){
        this.webMaskListener = onWebMaskListener;
    }
}
