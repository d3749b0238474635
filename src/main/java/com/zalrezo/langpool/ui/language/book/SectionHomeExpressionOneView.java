/*
 * Shows one expression card at a time from paragraph_list_expression, chosen by
 * seq_expression_selected, as a guessing quiz whose answer stays hidden until the user taps the
 * show-answer area. Callers set the public fields and then call triggerUpdateUI, which inflates
 * the layout once and then calls updateData. When parent_activity is set, portrait_bean is loaded
 * on a background thread and updateUI is then posted to the UI thread; without it, updateUI runs
 * at once with whatever portrait_bean already holds. updateUI redraws the title mask, the sentence
 * and attribute area, the example paragraphs and the mark area, in that order. Vertical swipes
 * caught in onInterceptTouchEvent move to the next or previous card, and each mark button records
 * a status and then moves to the next card.
 */
package com.zalrezo.langpool.ui.language.book;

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
import com.zalrezo.langpool.bean.ExpressionBean;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.BookSectionEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.DoneAreaView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaAdapter;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAttrItemView;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeActivity;
import com.zalrezo.langpool.ui.language.tool.SPConfigView;
import com.zalrezo.langpool.ui.language.word.WordCardView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the clickable children wired in initUI, and overrides touch
 * interception for swipe navigation.
 */
public class SectionHomeExpressionOneView extends RelativeLayout implements View.OnClickListener{
    public SectionHomeExpressionOneView(Context context) {
        super(context);
    }

    public SectionHomeExpressionOneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionHomeExpressionOneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //============外部传入============
    //外部
    public Activity parent_activity;
    /**
     * May be null; only its mapping_list is read, when building the example paragraph list.
     */
    public BookSectionEntity section_entity;
    public Map<String,String> seq_map_vocabularypage;
    public String section_id; //章节id
    /**
     * Copied into done_area_view once, when that view is first looked up.
     */
    public String setting_module; //模块类型
    /**
     * Only passed through to analyzeExpressionPortrait when the portrait needs analysis.
     */
    public ExpressionBean expression_bean; //当前单词数据
    /**
     * Replaced by the portrait bean's key on each background load; it is the key for the title
     * choice, the caption and every WordCardView mark lookup.
     */
    public String expression_key; //当前单词key

    /**
     * The cards to step through; every access is guarded by MyUtil.isValidListAndSeq with
     * seq_expression_selected.
     */
    public List<ParagraphBean> paragraph_list_expression; //当前单词的图片语句

    //============内部使用============
    //内部
    public boolean is_show_answer=false; //是否显示答案
    private String done_module="sentence-chn"; //跟随KEY的类型
    /**
     * Turned off once the answer is shown so that vertical drags reach the child views, and turned
     * back on by switchHandle.
     */
    private boolean is_need_updown_gesture=true; //是否响应上下滑动
    /**
     * Assigned only in threadUpdateData, so the direct path through updateData keeps the bean from
     * the previous load.
     */
    public ParagraphBean portrait_bean; //当前单词头像数据
    public int seq_expression_selected; //当前句子序号
    /**
     * Recreated on each updateParagraphAreaView pass and handed to paragraph_area_view.
     */
    public List<ParagraphBean> paragraph_list_full;

    //============UI============
    private SPListenerHolder.onViewListener viewListener;
    RelativeLayout rl_bk;
    private RelativeLayout rl_caption;
    private TextView tv_caption;
    private RelativeLayout rl_caption_bk;
    private RelativeLayout rl_voice;
    private TextView tv_voice;
    private LinearLayout ll_attr;
    private LinearLayout ll_attr2;
    private RelativeLayout rl_example;
    private TextView tv_text_1;
    private TextView tv_text_2;

    /**
     * rl_1 to rl_4 hold, in order, the UI meaning, the full UI meaning, the word-root text from
     * text2 and the memory-tip text from text1.
     */
    private RelativeLayout rl_1;
    private ParagraphAttrItemView attr_view_1;
    private RelativeLayout rl_2;
    private ParagraphAttrItemView attr_view_2;
    private RelativeLayout rl_3;
    private ParagraphAttrItemView attr_view_3;
    private RelativeLayout rl_4;
    private ParagraphAttrItemView attr_view_4;

    private RelativeLayout rl_show_title;
    private TextView tv_show_title;

    /**
     * Badge whose icon reflects the current key's mark state, set through
     * ParagraphAreaAdapter.updateDoneTextArea.
     */
    private RelativeLayout rl_donetext;
    private ImageView iv_donetext;
    /**
     * Only one of these two spacers is visible, chosen in updateWebGap according to whether images
     * are shown.
     */
    private RelativeLayout rl_gapwithweb;
    private RelativeLayout rl_gapnoweb;

    private RelativeLayout rl_show_answer;

    private DoneAreaView done_area_view;
    private ParagraphAreaView paragraph_area_view;


    //============画面刷新============
    public void triggerUpdateUI() {
        // Any failure during inflation or the update is printed and swallowed, so a bad card
        // leaves the view as it was.
        try{
            // ll_attr is non-null only after inflation, so it serves as the "already inflated"
            // marker.
            if (ll_attr==null){
                initUI();
            }

            updateData();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void initUI() {
        // Keeps inflation idempotent; inflating a second time would add a second copy of the
        // layout to this view.
        if (ll_attr!=null){
            return;
        }

        // Inflates with the application context and attaches the layout as children of this
        // RelativeLayout.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.sectionhome_expression_one, this);

        paragraph_area_view= findViewById(R.id.paragraph_area_view);

        rl_bk=findViewById(R.id.rl_bk);
        if (rl_bk!=null)rl_bk.setOnClickListener(this);

        rl_caption=findViewById(R.id.rl_caption);
        tv_caption=findViewById(R.id.tv_caption);
        rl_caption_bk=findViewById(R.id.rl_caption_bk);
        // The caption background starts hidden and is never shown again by the code here.
        if (rl_caption_bk!=null)rl_caption_bk.setVisibility(View.GONE);
        rl_voice=findViewById(R.id.rl_voice);
        tv_voice=findViewById(R.id.tv_voice);
        ll_attr=findViewById(R.id.ll_attr);
        ll_attr2=findViewById(R.id.ll_attr2);

        rl_example=findViewById(R.id.rl_example);
        rl_example.setOnClickListener(this);
        tv_text_1=findViewById(R.id.tv_text_1);
        tv_text_2=findViewById(R.id.tv_text_2);

        rl_1=findViewById(R.id.rl_1);
        attr_view_1 =findViewById(R.id.attr_view_1);

        rl_2=findViewById(R.id.rl_2);
        attr_view_2 =findViewById(R.id.attr_view_2);

        rl_3=findViewById(R.id.rl_3);
        // Tapping the word-root row opens the root's word-group page through clickText3.
        rl_3.setOnClickListener(this);
        attr_view_3 =findViewById(R.id.attr_view_3);

        rl_4=findViewById(R.id.rl_4);
        attr_view_4 =findViewById(R.id.attr_view_4);

        rl_show_title=findViewById(R.id.rl_show_title);
        tv_show_title=findViewById(R.id.tv_show_title);

        rl_donetext=findViewById(R.id.rl_donetext);
        iv_donetext=findViewById(R.id.iv_donetext);
        if (iv_donetext!=null)iv_donetext.setOnClickListener(this);
        rl_gapwithweb=findViewById(R.id.rl_gapwithweb);
        rl_gapnoweb=findViewById(R.id.rl_gapnoweb);

        rl_show_answer=findViewById(R.id.rl_show_answer);
        if (rl_show_answer!=null)rl_show_answer.setOnClickListener(this);

    }

    /**
     * The order matters: updateSentenceArea normalises a null expression_key only after
     * updateTitleMask has read it, and updateDoneAreaView uses the key's mark state. Errors are
     * logged as text, not rethrown.
     */
    public void updateUI() {
        try{
            updateTitleMask();
            updateSentenceArea();
            updateParagraphAreaView();
            updateDoneAreaView();
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Chooses between a synchronous redraw and a background load followed by a redraw posted to
     * the UI thread.
     */
    public void updateData(){
        if (parent_activity==null){ //直接渲染ui
            updateUI();
        }else{ //通过ui线程结束时给出的parent_activity, 不影响界面，多线程执行
            // A new plain thread is started on every call, so quick successive switches can run
            // several loads at once against the same fields.
            new Thread(){
                @Override
                public void run() {
                    try {
                        // A failure in loading is logged but does not stop the UI refresh below
                        // from being posted.
                        threadUpdateData(); //多线程执行获取数据
                    } catch (Exception e) {
                        LogUtil.printError(e);
                    }

                    //这里是UI线程执行的内容，渲染ui,把数据传给ui
                    parent_activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateUI();  //多线程执行完后再执行更新UI
                        }
                    });
                }
            }.start();
        }
    }

    /*扫描并更新数据（多线程执行扫描和查词典操作）*/
    private void threadUpdateData(){
        // If the list or index is invalid, nothing is loaded and portrait_bean keeps its previous
        // value.
        if (!MyUtil.isValidListAndSeq(paragraph_list_expression, seq_expression_selected)) return;

        portrait_bean=paragraph_list_expression.get(seq_expression_selected);

        //初始化数据
        if (portrait_bean!=null) {
            expression_key=portrait_bean.getExpressionkey(); //跟随

            SPStringUtil.checkNull(portrait_bean.getMeaning());
            SPStringUtil.checkNull(portrait_bean.getMeaningall());
            // Only the UI meaning is kept; it decides whether the portrait still needs analysis.
            String meaningui=SPStringUtil.checkNull(portrait_bean.getMeaningui());
            SPStringUtil.checkNull(portrait_bean.getMeaningallui());

            // The analysis runs only when the UI meaning is empty. It receives the current
            // expression bean, the exam subject setting, the key and the portrait, tagged with the
            // "sectionhome" source.
            if (SPStringUtil.isEmpty(meaningui)){
                WordGroupHomeActivity.analyzeExpressionPortrait(expression_bean,null,ExamWordNavigationView.loadExamSubjectSetting(),"",expression_key,portrait_bean,"sectionhome");
            }
        }

    }

    //更新标题遮罩层
    public void updateTitleMask(){
        // Does nothing before inflation, or when the layout has no title view.
        if (tv_show_title==null) return;

        String title="";
        String count_text="0/0";
        // The counter is 1-based: with seq_expression_selected 2 and five cards it reads "3/5";
        // with an invalid list or index it stays "0/0".
        if (MyUtil.isValidListAndSeq(paragraph_list_expression,seq_expression_selected)){
            count_text=""+(seq_expression_selected+1)+"/"+paragraph_list_expression.size();
        }

        // A key containing a space is titled as a phrase, slang or sentence-pattern guess; a
        // single token is titled as a word guess.
        if (expression_key.contains(" ")){
            title="猜短语/俚语/句型";
        }else{
            title="猜单词";
        }

        tv_show_title.setText(title+" （"+count_text+"）");
    }

    //更新语句区域
    public void updateSentenceArea() {
        // Null becomes a string so the length check and setText below have something to work with.
        expression_key= SPStringUtil.checkNull(expression_key);
        tv_caption.setText(expression_key);
        // Short keys get larger text: a 25-character key is shown at size 25, and a 26-character
        // key at size 20.
        if (expression_key.length()<26){
            tv_caption.setTextSize(25);
        }else{
            tv_caption.setTextSize(20);
        }

        //界面切换
        if (is_show_answer){ //显示所有属性
            rl_voice.setVisibility(View.VISIBLE);
            ll_attr.setVisibility(View.VISIBLE);
            ll_attr2.setVisibility(View.VISIBLE);
            rl_example.setVisibility(View.GONE);

            rl_show_title.setVisibility(View.GONE);
            rl_show_answer.setVisibility(View.GONE);
        }else{ //不显示
            rl_voice.setVisibility(View.VISIBLE);
            ll_attr.setVisibility(View.VISIBLE);
            ll_attr2.setVisibility(View.GONE);
            rl_example.setVisibility(View.GONE);

            rl_show_title.setVisibility(View.VISIBLE);
            rl_show_answer.setVisibility(View.VISIBLE);
        }

        //是否显示播放按钮
        if (portrait_bean==null){
            rl_voice.setVisibility(View.GONE);
            ll_attr.setVisibility(View.GONE);
            ll_attr2.setVisibility(View.GONE);
            rl_example.setVisibility(View.GONE);
            return;
        }

        //渲染属性信息
        String voice=SPStringUtil.checkNull(portrait_bean.getVoice());
        final String meaning_ui=SPStringUtil.checkNull(portrait_bean.getMeaningui());
        final String meaning_all_ui=SPStringUtil.checkNull(portrait_bean.getMeaningallui());
        final String text2=SPStringUtil.checkNull(portrait_bean.getText2()); //词源采用text2
        final String text1=SPStringUtil.checkNull(portrait_bean.getText1());
        final String text=SPStringUtil.checkNull(portrait_bean.getText());

        //竖排
        if (SPStringUtil.isEmpty(voice)){
            rl_voice.setVisibility(View.GONE);
        } else{
            rl_voice.setVisibility(View.VISIBLE);
            tv_voice.setText(voice);
        }

        if (SPStringUtil.isEmpty(meaning_ui)){
            rl_1.setVisibility(View.GONE);
        } else{
            rl_1.setVisibility(View.VISIBLE);
            attr_view_1.text=meaning_ui+"";
            // The format is a list joined with "、"; before the answer is shown, "hideicon" is
            // added to the same base style.
            if (is_show_answer) { //显示完整的单词信息
                attr_view_1.format = "bigfont";
            }else{
                attr_view_1.format="bigfont、hideicon";
            }
            attr_view_1.updateUI();
        }

        if (SPStringUtil.isEmpty(meaning_all_ui)){
            rl_2.setVisibility(View.GONE);
        } else{
            rl_2.setVisibility(View.VISIBLE);
            attr_view_2.text=meaning_all_ui+"";
            if (is_show_answer) { //显示完整的单词信息
                attr_view_2.format = "gray";
            }else{
                attr_view_2.format="gray、hideicon";
            }
            attr_view_2.updateUI();
        }

        // Before the answer is revealed, only the two meaning rows are refreshed; the root row,
        // the tip row and the two text views are updated only after the reveal.
        if (!is_show_answer) { //显示完整的单词信息
            return;
        }

        if (SPStringUtil.isEmpty(text2)){
            rl_3.setVisibility(View.GONE);
        } else{
            rl_3.setVisibility(View.VISIBLE);
            // The root caption is adjusted first, then prefixed with its label.
            final String root_caption = WordGroupHomeActivity.adjustWordRootCaption(text2);
            // The trailing arrow appears only when the root page is not already open, matching
            // clickText3, which does nothing in that state.
            if (WordGroupHomeActivity.is_open_wordgroup_root) {
                attr_view_3.text="词源词根："+root_caption;
            } else {
                attr_view_3.text="词源词根："+root_caption+"   -> ";
            }
            attr_view_3.format="gray";
            attr_view_3.updateUI();
        }

        if (SPStringUtil.isEmpty(text1)){
            rl_4.setVisibility(View.GONE);
        } else{
            rl_4.setVisibility(View.VISIBLE);
            attr_view_4.text="巧记思路："+text1;
            attr_view_4.format="gray";
            attr_view_4.updateUI();
        }

        // text is split on the "#@" marker: the part before it goes to tv_text_1 and the part
        // after it to tv_text_2, which may be null when there is no second part.
        String text_part_1=SPStringUtil.analyzeFirstStringPart(text,"#@");
        String text_part_2=SPStringUtil.analyzeSecondStringPartWithNull(text,"#@");

        tv_text_1.setText(text_part_1);
        tv_text_2.setText(text_part_2);
    }

    /**
     * Example paragraphs appear only after the answer is shown, but the view is configured and
     * filled on every pass, so its content is ready when revealed.
     */
    private void updateParagraphAreaView() {
        if (paragraph_area_view==null) return;
        //界面切换
        if (is_show_answer){ //显示
            paragraph_area_view.setVisibility(View.VISIBLE);
        }else{ //不显示
            paragraph_area_view.setVisibility(View.GONE);
        }

        // The current subject decides whether audio is free for this view.
        String total_subject = SettingEntity.loadSubject();

        paragraph_area_view.parent_activity=parent_activity;
        paragraph_area_view.source_type="section";

        paragraph_area_view.is_need_audio=true;
        paragraph_area_view.is_show_audio=true;
        paragraph_area_view.is_audio_free=PrivilegeEntity.isAudioFree(total_subject);
        paragraph_area_view.is_check_member=false;

        paragraph_area_view.is_hide_english_example=false;
        paragraph_area_view.is_hide_chinese_example=false;
        // Language-hiding changes are accepted but not acted on here.
        paragraph_area_view.setOnHideLanguageListener(new ParagraphAreaView.onHideLanguageListener() {
            @Override
            public void onSetHideLanguage(boolean is_hide_english_example, boolean is_hide_chinese_example) {
            }
        });

        // Most expression callbacks do nothing here; the view reports never done and supplies no
        // outline or full meaning text.
        paragraph_area_view.setOnExpressionListener(new ParagraphAreaView.onExpressionListener() {
            @Override
            public boolean onIsDone() {
                return false;
            }

            @Override
            public void onClickExpressionTitle() {
            }

            @Override
            public void onClickExpressionVoice() {
            }

            @Override
            public void onClickExpressionImage() {
            }

            @Override
            public void onClickShowOrHideAllExample(int example_length) {
                }

            @Override
            public String onLoadMeaningFullText(int seq) {
                return "";
            }

            @Override
            public void onChangeDone() {
            }

            @Override
            public ExpressionOutlineBean loadExpressionOutlineBean() {
                return null;
            }

            @Override
            public void onClickIsOnlyShowMeaning(int seq) {
                }

            // A tap on an example is passed to the outer listener with the example's index as the
            // position.
            @Override
            public void onClickExpression(int seq) {
                if (viewListener!=null) viewListener.onClickItem("event-expression-singleclick","",seq);
            }

            @Override
            public void onClickDone() {
            }
        });

        // Rebuilt just before updateUI so the paragraphs match the current expression_key.
        makeParagraphList();

        paragraph_area_view.updateUI(paragraph_list_full); //更新所有标记
    }
    /**
     * Always starts from a new empty list, so an invalid index leaves the paragraph view empty
     * instead of showing the previous card's examples.
     */
    private void makeParagraphList(){
        paragraph_list_full=new ArrayList<>();

        if (!MyUtil.isValidListAndSeq(paragraph_list_expression,seq_expression_selected)){
            return;
        }

        ParagraphBean paragraph_bean=paragraph_list_expression.get(seq_expression_selected);
        String template=expression_key;
        List mapping_list=null;
        if (section_entity!=null){
            mapping_list=section_entity.mapping_list;
        }

        // paragraph_list_full is passed in as the list to fill, with the current expression_key as
        // the template and the section's mapping list when there is one.
        SectionHomeActivity.makeParagraphListByExpressionSingle(section_id,"",template,"","","",mapping_list,paragraph_list_full);

        int len=paragraph_list_full.size();
    }

    /**
     * Looks up done_area_view lazily on first use; if the layout lacks it, the mark area is
     * skipped entirely, including the gap and badge updates.
     */
    private void updateDoneAreaView() {
            if (done_area_view==null){
                initDoneAreaView();
                if (done_area_view==null) return; // 找不到控件就不显示
            }

            // Each flag is read fresh from WordCardView for the current key, so a mark made
            // elsewhere shows up on the next call.
            boolean is_done=WordCardView.isDone(expression_key);
            boolean is_simple=WordCardView.isSimple(expression_key);
            boolean is_part=WordCardView.isPart(expression_key);
            boolean is_focus=WordCardView.isFocus(expression_key);
            done_area_view.isSimple = is_simple;
            done_area_view.isPart = is_part;
            done_area_view.isFocus = is_focus;
            // Unlike initDoneAreaView, this sets a fixed module name on every refresh, replacing
            // the value copied from setting_module.
            done_area_view.setting_module="sectionhome-vocabulary";
            done_area_view.expression_key=expression_key;
            done_area_view.updateUI();

            updateWebGap();

            // The badge is drawn by ParagraphAreaAdapter's version of the badge helper, not by the
            // static method in this class.
            ParagraphAreaAdapter.updateDoneTextArea(rl_donetext,iv_donetext,is_done,is_simple,is_part,is_focus);
    }
    /**
     * Binds the done area once and routes its button events to clickItemByDoneAreaView.
     */
    private void initDoneAreaView(){
        done_area_view=findViewById(R.id.done_area_view);
        if (done_area_view==null) return; // 找不到控件就不显示

        done_area_view.parent_activity=parent_activity;
        done_area_view.setting_module=setting_module;

        done_area_view.setVisibility(View.VISIBLE);
        done_area_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String tab, String type, int position) {
                clickItemByDoneAreaView(tab,type,position);
            }
        });

    }
    /**
     * Only one icon is shown, by precedence simple, then done, then part, then focus; for example,
     * is_done together with is_focus shows the done icon. With no flag set, the badge is hidden.
     */
    public static void updateDoneTextArea(RelativeLayout rl_donetext, ImageView iv_donetext, boolean is_done, boolean is_simple, boolean is_part, boolean is_focus){
        if (rl_donetext==null || iv_donetext==null) return;

        if(is_simple){
            rl_donetext.setVisibility(View.VISIBLE);
            iv_donetext.setBackgroundResource(R.mipmap.done_simple);
        }
        else if(is_done){
            rl_donetext.setVisibility(View.VISIBLE);
            iv_donetext.setBackgroundResource(R.mipmap.done);
        }
        else if(is_part){
            rl_donetext.setVisibility(View.VISIBLE);
            iv_donetext.setBackgroundResource(R.mipmap.done_part);
        }
        else if(is_focus){
            rl_donetext.setVisibility(View.VISIBLE);
            iv_donetext.setBackgroundResource(R.mipmap.done_focus);
        }
        else{
            rl_donetext.setVisibility(View.GONE);
        }
    }
    /**
     * Maps the done area's three buttons to the simple, part and focus marks; empty or unknown
     * events are ignored.
     */
    public void clickItemByDoneAreaView(String tab, String type, int position){
        String event_key=SPStringUtil.checkNull(tab);
        if (SPStringUtil.isEmpty(event_key)) return;
        if (event_key.equals("event-1-singleclick")){
            clickMarkSimple();
        }
        else if (event_key.equals("event-2-singleclick")){
            clickMarkPart();
        }
        else if (event_key.equals("event-3-singleclick")){
            clickMarkFocus();
        }
    }
    /**
     * Each mark handler records the mark for the current subject and key, redraws the mark area,
     * notifies the outer listener and advances. On the last card, nextHandle shows a notice
     * instead of moving.
     */
    private void clickMarkSimple(){
        String total_subject= SettingEntity.loadSubject();
        WordCardView.clickSimple(total_subject,expression_key);

        updateDoneAreaView();
        if (viewListener!=null) viewListener.onClickItem("event-simple-singleclick","",0);
        nextHandle(); //自动切换下一个
    }
    private void clickMarkPart(){
        String total_subject= SettingEntity.loadSubject();
        WordCardView.clickPart(total_subject,expression_key);

        updateDoneAreaView();
        if (viewListener!=null) viewListener.onClickItem("event-part-singleclick","",0);
        nextHandle(); //自动切换下一个
    }
    private void clickMarkFocus(){
        String total_subject= SettingEntity.loadSubject();
        WordCardView.clickFocus(total_subject,expression_key);

        updateDoneAreaView();
        if (viewListener!=null) viewListener.onClickItem("event-focus-singleclick","",0);
        nextHandle(); //自动切换下一个
    }

    //============动作============
    public void scrollToExpression(int seq){
        int n= SPStringUtil.toInteger(seq+"");
        if (n<0) return;
        switchHandle(n);
    }
    /**
     * Stops with a notice when there is no list or only one card. At the first card, it re-sends
     * the current index so the listener can record the card as read again.
     */
    public void prevHandle(){
        if (paragraph_list_expression==null) {
            ToastUtil.show("\n"+Constants.SP_Hint_Common_Unsuccessful+"\n");
            return;
        }

        if (paragraph_list_expression.size()<=1) {
            ToastUtil.show("没有更多了");
            return;
        }

        if (seq_expression_selected==0) {
            ToastUtil.show("第一个了");
            //重新触发标记阅读标记
            if (viewListener!=null) viewListener.onClickItem("event-expression-singleclick","",seq_expression_selected);
            return;
        }

        // The index moves back by one; wrap-around is never needed, since index 0 returned above.
        switchHandle(MyUtil.prevSeq(seq_expression_selected,paragraph_list_expression.size()));
    }
    public void nextHandle(){
        if (paragraph_list_expression==null) {
            ToastUtil.show("\n"+Constants.SP_Hint_Common_Unsuccessful+"\n");
            return;
        }

        if (paragraph_list_expression.size()<=1) {
            ToastUtil.show("没有更多了");
            return;
        }

        // Mirrors prevHandle: at the last index it shows a notice and re-sends that index instead
        // of advancing.
        if (seq_expression_selected==paragraph_list_expression.size()-1) {
            ToastUtil.show("最后一个了");
            //重新触发标记阅读标记
            if (viewListener!=null) viewListener.onClickItem("event-expression-singleclick","",seq_expression_selected);
            return;
        }

        switchHandle(MyUtil.nextSeq(seq_expression_selected,paragraph_list_expression.size()));
    }
    /**
     * The single place where the index changes. It hides the answer, re-enables swipes and reloads
     * the card, so each navigation path resets the reveal state.
     */
    private void switchHandle(final  int seq){
        if (!MyUtil.isValidListAndSeq(paragraph_list_expression,seq)) {
            ToastUtil.show("\n"+Constants.SP_Hint_Common_Unsuccessful+"\n");
            return;
        }

        is_need_updown_gesture=true;
        is_show_answer=false; //重置是否显示答案
        seq_expression_selected =seq;
        triggerUpdateUI();
    }
    private void moveHandle(final  int seq){

    }

    /**
     * Marks the current key as done in WordCardView.
     */
    private void slideDone() {
        WordCardView.markDone(expression_key);
    }

    /**
     * Revealing disables swipe handling so the revealed content can receive drags. It marks the
     * key done only if it has no mark of any type yet, so an existing simple, part or focus mark
     * is kept. The redraw reuses the loaded portrait without a background reload.
     */
    private void clickShowAnswer(){
        is_need_updown_gesture=false;
        is_show_answer=true;

        if (!WordCardView.isDoneAllType(expression_key)) WordCardView.markDone(expression_key);

        updateUI();
    }

    //============事件============
    private void clickVoice(){
    }

    private void clickDoneText(){
    }
    private void closeHint(){

    }
    private void clickBK(){

    }
    /**
     * Opens the word-group page for the roots in the portrait's group id, after stripping "root="
     * and splitting what remains into keys. It shows a notice when there is no portrait or group
     * id, and does nothing when the root page is already open.
     */
    private void clickText3(){
        if (portrait_bean==null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        final String group_id=SPStringUtil.checkNull(portrait_bean.getGroupid());
        if (SPStringUtil.isEmpty(group_id)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        if(WordGroupHomeActivity.is_open_wordgroup_root){ //词源词根只能是单个词根
            return;
        }else{//显示词根同源词的页面
            //去掉group_id中的root=
            String group_id_no=group_id.replace("root=","").trim();
            //取所有的词根
            List<String> group_key_list= SPStringUtil.stringToList(group_id_no);

            SPViewUtil.openWordGroupHomeActivity(parent_activity,group_key_list,"",false,"wordgroup-root");

        }
    }
    /**
     * Refreshes the done area's image state and then the spacer choice.
     */
    public void refreshShowImage(){
        if(done_area_view!=null) done_area_view.refreshShowImage(false);
        updateWebGap();
    }
    /**
     * Acts only while the answer is shown; before that, the spacers keep whatever visibility they
     * last had.
     */
    public void updateWebGap(){
        if (is_show_answer){
            if (SPConfigView.isShowImage("sectionhome-vocabulary", false)){
                rl_gapwithweb.setVisibility(View.VISIBLE);
                rl_gapnoweb.setVisibility(View.GONE);
            }else{
                rl_gapwithweb.setVisibility(View.GONE);
                rl_gapnoweb.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.rl_donetext:
                    clickDoneText();
                    break;
                case R.id.rl_bk:
                    clickBK();
                    break;
                case R.id.rl_show_answer:
                    clickShowAnswer();
                    break;
                case R.id.rl_3:
                    clickText3();
                    break;

                default:
                    break;
            }
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();
                if (moveX1==-1){
                    moveX1=moveX;
                    moveY1=moveY;
                }
                else{ //移动
                    moveX1=-1;
                    moveY1=-1;
                }
                break;
            case MotionEvent.ACTION_UP:
                float upX = ev.getX();
                float upY = ev.getY();
                if (is_need_updown_gesture){
                    boolean _result=handleMotion(downX,downY,upX,upY);
                    return _result;
                }else{
                    break;
                }
            default:
                break;
        }

        //没有处理完事件，这就让上级 touch hander 处理
        return false;
    }



    /*判断是垂直滑动还是水平滑动*/
    private float Min_Distance_Y_When_UpDown= MyUtil.getResuolt().getDimension(R.dimen.dp10);
    private float Max_Distance_X_When_UpDown= MyUtil.getResuolt().getDimension(R.dimen.dp30);
    private float Min_Distance_X_When_LeftRight= MyUtil.getResuolt().getDimension(R.dimen.dp10);
    private float Max_Distance_Y_When_LeftRight= MyUtil.getResuolt().getDimension(R.dimen.dp120);
    /**
     * downX and downY hold the ACTION_DOWN point that the release is compared against.
     */
    private float downX=0,downY=0,moveX1=-1,moveY1=-1;
    /**
     * Classifies a completed drag by its absolute offsets; only a vertical one causes navigation.
     */
    public boolean handleMotion(float downX, float downY, float upX, float upY){
        //是否是上下滑动
        float disY=Math.abs(upY-downY);
        float disX=Math.abs(upX-downX);
        // A drag is vertical when its vertical distance is over the dp10 dimension and larger than
        // its horizontal distance. For example, from (100,300) to (110,200) gives disY 100 and
        // disX 10, which is vertical.
        boolean is_update_down=disY>Min_Distance_Y_When_UpDown && disY>disX;

        //是否是左右滑动
        //0表示刚好等于水平和垂线的中线，就忽略不管；
        // 小于0表示倾向于水平滑动
        // 大于0表示倾向于垂线滑动
        boolean is_left_right=disX>Min_Distance_X_When_LeftRight;
        int direction_left_right=0;
        if (is_left_right){
            if (disY<disX) direction_left_right=-1; //水平
            else if (disY==disX) direction_left_right=0; //忽略
            else direction_left_right=1; //垂线
        }

        // Drags that are not vertical return false, so the touch stays with the child views.
        if (is_update_down){ //上下滑动
            return handleMotionByUpDown(downX, downY, upX, upY);
        }

        return false;
    }
    /*根据滑动的坐标和方向处理*/
    public boolean handleMotionByUpDown(float downX, float downY, float upX, float upY){
        boolean is_up=true;
        if (upY>downY){
            is_up=false;
        }else{
            is_up=true;
        }

        try{
            if (is_up) slideUpwards(); //显示下一单词切换图标
            else slideDownwards(); //显示下一单词切换图标
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }

        return true;
    }

    public void slideUpwards(){
        nextHandle();
    }
    public void slideDownwards(){
        prevHandle();
    }

    /**
     * Re-reads the mark state for the current key when the host resumes, so the buttons and badge
     * match the stored marks.
     */
    public void onResume() {
        updateDoneAreaView(); //按钮状态
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
    /**
     * The listener receives the card events: expression taps, read re-triggers and the simple,
     * part and focus marks.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) {
        this.viewListener = viewListener;
    }
}
