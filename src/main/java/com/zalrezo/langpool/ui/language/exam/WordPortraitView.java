/*
 * Shows one vocabulary card at a time inside a RelativeLayout: the word, its pronunciation,
 * meaning, example sentence, a high-frequency badge and a line naming which exam word lists
 * contain it. updateUI inflates the layout on its first call, then rebuilds paragraph_list and
 * draws the card at index seq_selected. Taps, slideUpwards and slideToLeft move that index through
 * nextHandle or prevHandle, and both of those call updateUI again. updateData builds its cards
 * from a fixed word list; the other builders read story groups from ExamGroupEntity or chapter
 * entries from SectionExamWordListActivityOld. triggerMakeStatistic walks every chapter on a
 * worker thread and records a text outline for each one, and swipes are recognised only when
 * is_need_updown_gesture is true.
 */
package com.zalrezo.langpool.ui.language.exam;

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
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.common.StatisticEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.data.language.ExamGroupEntity;
import com.zalrezo.langpool.data.language.ExpressionEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.language.exam.old.SectionExamWordListActivityOld;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The view is also the click listener for the card's tappable children; initUI registers it on
 * each of them.
 */
public class WordPortraitView extends RelativeLayout implements View.OnClickListener{

    public String learn_category_id;
    public String chapter_id;
    public Activity parent_activity;

    private RelativeLayout rl_outline;
    private LinearLayout ll_detail;
    private LinearLayout ll_section;

    private RelativeLayout rl_icon;
    private TextView tv_seq;
    private TextView tv_key;
    private TextView tv_voice;
    private TextView tv_frequecy;
    private ImageView iv_frequecy;
    private TextView tv_exam;

    private RelativeLayout rl_voice;
    private RelativeLayout rl_meaning;
    private TextView tv_meaning;
    private RelativeLayout rl_example;
    private TextView tv_example;

    private RelativeLayout rl_section_caption;
    private TextView tv_section_caption;
    private RelativeLayout rl_section_desc;
    private TextView tv_section_desc;

    private RelativeLayout rl_next;
    private RelativeLayout rl_image;
    private ImageView iv_image;
    private int image_resID;

    private List<String> expression_info_list;
    /**
     * Index of the card on screen; the current builders read it against paragraph_list, and
     * updateDataOld reads it against expression_info_list.
     */
    private int seq_selected = 0;

    public String learn_type;
    public String source_type;

    private ExamGroupEntity exam_group_entity;

    /**
     * -1 means no group is selected; loadGroupListByStoryOrRoot sets it to the position of
     * group_id in group_list.
     */
    private int group_seq_selected = -1;

    /**
     * 考试科目
     */
    public String exam_subject;

    /**
     * 组ID
     */
    private String group_id;


    /**
     * 列表组ID
     */
    private List<String> group_list;

    /**
     * 单词列表
     */
    private List<String> expression_list;

    /**
     * 当前专题
     */
    private String section_id;
    private String section_caption;
    private String section_desc;

    /**
     * Counts section changes in updateUIWhenSectionOld; initUI resets it to 0.
     */
    private int image_seq;

    /**
     * Key of the card on screen; nextHandle and prevHandle clear it, and the redraw that follows
     * sets it again.
     */
    private String expression_key;


    /**
     * Callback for title changes; setOnMyListener stores the instance in listener.
     */
    public interface onMyListener{
        void onUpdateTitle(String title);
    }
    private onMyListener listener;

    /**
     * Off by default, so onInterceptTouchEvent lets every touch through to the children until a
     * caller sets it.
     */
    public boolean is_need_updown_gesture = false;
    /**
     * Swipe thresholds in pixels, resolved from dimension resources when the view is constructed;
     * handleMotion reads the two minimum distances.
     */
    private float Min_Distance_Y_When_UpDown = MyUtil.getResuolt().getDimension(R.dimen.dp10);
    private float Max_Distance_X_When_UpDown = MyUtil.getResuolt().getDimension(R.dimen.dp30);
    private float Min_Distance_X_When_LeftRight = MyUtil.getResuolt().getDimension(R.dimen.dp10);
    private float Max_Distance_Y_When_LeftRight = MyUtil.getResuolt().getDimension(R.dimen.dp120);
    /**
     * Press position saved on ACTION_DOWN and compared with the release position on ACTION_UP.
     */
    private float downX = 0;
    private float downY = 0;
    private float moveX1 = -1;
    private float moveY1 = -1;

    /**
     * Cards in display order; each builder replaces the whole list, and seq_selected indexes into
     * it.
     */
    private List<ParagraphBean> paragraph_list;

    /**
     * Created on first need and then reused across redraws in updateUIWhenExpressionOld.
     */
    private ExpressionEntity expression_entity;
    private ExpressionBean expression_bean;

    public WordPortraitView(Context context) {
        super(context);
    }

    public WordPortraitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordPortraitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * load数据-更新UI
     */
    public void updateUI() {
        // Any exception, such as an index outside paragraph_list, is printed and swallowed, so a
        // failed redraw leaves the card only as far as it had been drawn.
        try{
            // rl_outline stays null until the layout has been inflated, so it marks whether initUI
            // has run and inflation happens on the first call only.
            if(rl_outline == null){
                initUI();
            }
            updateData();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void initUI() {
        // Inflates into this view itself, so the children found below are this view's own
        // descendants.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.word_portrait_view_horizontal, this);
        //rl_outline
        rl_outline = (RelativeLayout) findViewById(R.id.rl_outline);

        //ll_detail
        ll_detail = (LinearLayout) findViewById(R.id.ll_detail);

        //ll_section
        ll_section = (LinearLayout) findViewById(R.id.ll_section);

        //rl_icon
        rl_icon = (RelativeLayout) findViewById(R.id.rl_icon);
        tv_seq = (TextView) findViewById(R.id.tv_seq);
        tv_key = (TextView) findViewById(R.id.tv_key);
        rl_outline = (RelativeLayout) findViewById(R.id.rl_outline);
        tv_voice = (TextView) findViewById(R.id.tv_voice);
        tv_frequecy = (TextView) findViewById(R.id.tv_frequecy);
        iv_frequecy = (ImageView) findViewById(R.id.iv_frequecy);
        tv_exam = (TextView) findViewById(R.id.tv_exam);

        //rl_voice
        rl_voice = (RelativeLayout) findViewById(R.id.rl_voice);
        tv_voice = (TextView) findViewById(R.id.tv_voice);

        //rl_meaning
        rl_meaning = (RelativeLayout) findViewById(R.id.rl_meaning);
        tv_meaning = (TextView) findViewById(R.id.tv_meaning);

        //rl_example
        rl_example = (RelativeLayout) findViewById(R.id.rl_example);
        tv_example = (TextView) findViewById(R.id.tv_example);

        //rl_section_caption
        rl_section_caption = (RelativeLayout) findViewById(R.id.rl_section_caption);
        tv_section_caption = (TextView) findViewById(R.id.tv_section_caption);
        rl_section_desc = (RelativeLayout) findViewById(R.id.rl_section_desc);
        tv_section_desc= (TextView) findViewById(R.id.tv_section_desc);

        //rl_next
        rl_next= (RelativeLayout) findViewById(R.id.rl_next);
        // rl_next, the image area, the section caption and the key, meaning and example texts all
        // route to onClick, which decides which of them navigate.
        rl_next.setOnClickListener(this);

        //rl_image
        rl_image = (RelativeLayout) findViewById(R.id.rl_image);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        rl_image.setClickable(true);
        iv_image.setClickable(true);
        rl_section_caption.setClickable(true);
        tv_key.setClickable(true);
        tv_meaning.setClickable(true);
        tv_example.setClickable(true);
        rl_image.setOnClickListener(this);
        iv_image.setOnClickListener(this);
        rl_section_caption.setOnClickListener(this);
        tv_key.setOnClickListener(this);
        tv_meaning.setOnClickListener(this);
        tv_example.setOnClickListener(this);

        //init
        image_seq = 0;

    }

    private void updateData() {
        // Overwrites any exam_subject a caller set, so every redraw through updateUI uses this
        // category and the fixed word list.
        exam_subject = "研";
        updateDataByCustomize();
    }

    private void updateDataByCustomize() {
        // The list is rebuilt on every redraw, so seq_selected keeps its position against a fresh
        // list of the same words.
        paragraph_list = makeParagraphListByCustomize();
        updateUIWhenExpressionByCustomize();
    }

    /**
     * Builds one card per entry of a fixed word list; each entry is written as the word followed
     * by the '#@' separator.
     */
    public static List<ParagraphBean> makeParagraphListByCustomize() {
        List<String> all_word_list = new ArrayList<>();
        all_word_list.add("promote" + " #@ ");
        all_word_list.add("demote" + " #@ ");
        all_word_list.add("upgrade" + " #@ ");
        all_word_list.add("downgrade" + " #@ ");
        all_word_list.add("remove" + " #@ ");
        all_word_list.add("removal" + " #@ ");
        all_word_list.add("tranfer" + " #@ ");
        all_word_list.add("fire" + " #@ ");
        all_word_list.add("layoff" + " #@ ");
        all_word_list.add("unemployed" + " #@ ");
        all_word_list.add("unemployment" + " #@ ");
        all_word_list.add("quit" + " #@ ");
        all_word_list.add("resign" + " #@ ");
        all_word_list.add("retire" + " #@ ");

        List<ParagraphBean> list = new ArrayList<>();
        int count = 0;
        // seq is taken from count rather than i, so it runs 0, 1, 2... without gaps even when an
        // entry is skipped.
        for (int i = 0; i < all_word_list.size(); i++) {
            String word = all_word_list.get(i);
            if (!SPStringUtil.isEmpty(word)) {
                ParagraphBean paragraphBean = new ParagraphBean();
                // The text before '#@' becomes the key and the text after it becomes the meaning.
                String key = SPStringUtil.analyzeFirstStringPart(word, "#@").trim();
                String meaning = SPStringUtil.analyzeSecondStringPartWithNull(word, "#@").trim();
                if (!SPStringUtil.isEmpty(key)) {
                    paragraphBean.setExpressionkey(key);
                    paragraphBean.setMeaning(meaning);
                    paragraphBean.setSeq("" + count);
                    count++;
                    list.add(paragraphBean);
                }
            }
        }

        SPLanguageUtil.addVoidParagraph(list);
        return list;
    }

    private void updateUIWhenExpressionByCustomize() {
        // seq_selected must lie within paragraph_list; an index out of range throws, and updateUI
        // catches the exception.
        ParagraphBean paragraphBean = paragraph_list.get(seq_selected);
        if (paragraphBean == null) return;

        String key = SPStringUtil.checkNull(paragraphBean.getExpressionkey());
        expression_key = key;
        // Looks up the stored entry for the key to get its pronunciation and exam meaning; a new
        // ExpressionEntity is made on each redraw.
        ExpressionBean expressionBean = (new ExpressionEntity()).loadExpressionBean(key);
        String voice = ExpressionMeaningView.getVoiceByExpressionBean(expressionBean);
        voice = SPStringUtil.checkNull(voice);

        tv_key.setText(key);
        tv_voice.setText(voice);
        iv_frequecy.setVisibility(GONE);

        String examMeaning = ExpressionMeaningView.getExamMeaningByPolicy("", expressionBean, exam_subject);
        String selfMeaning = SPStringUtil.checkNull(paragraphBean.getMeaning());

        String meaning = "";
        // A meaning supplied with the card takes priority; the exam meaning is used only when the
        // card's own meaning is empty.
        if(SPStringUtil.isEmpty(selfMeaning)){
            meaning = SPStringUtil.checkNull(examMeaning);
        }else{
            meaning = selfMeaning;
        }
        tv_meaning.setText("");
        tv_example.setText("");
        tv_exam.setText("");
    }

    //ByStory:ExamGroupEntity 文件结构
    private void updateDataByStoryOrRoot() {
        // The group entity is created once, using the subject loaded from settings, and kept for
        // later calls.
        if(exam_group_entity == null){
            exam_group_entity = new ExamGroupEntity();
            String subject = SettingEntity.loadSubject();
            exam_group_entity.paramInit(subject, exam_subject);
        }
        // group_list is loaded only once; later calls reuse it together with the group chosen at
        // that time.
        if (group_list == null) {
            loadGroupListByStoryOrRoot();
        }
        // With no groups, the selection and the word list are cleared and the current cards are
        // left as they were.
        if (group_list == null || group_list.size() == 0) {
            group_seq_selected = -1;
            group_id = "";
            expression_list = null;
            return;
        }

        // Words of the chosen group; group_id comes from loadGroupListByStoryOrRoot.
        expression_list = WordGroupHomeActivity.loadGroupWords(exam_group_entity, exam_subject, group_id, isGroupByStroy());
        makeOutlineBeanListByStoryOrRoot();
        updateUIWhenExpressionByStoryOrRoot();
    }

    private boolean isGroupByStroy(){
        // Fixed to true, so the book-based group list and the story cards are the branches taken.
        return true;
    }

    private void loadGroupListByStoryOrRoot() {
        if (exam_group_entity == null) return;
        if(isGroupByStroy()){
            group_list = exam_group_entity.myLoadAllGroupListByBook();
        }else {
            group_list = exam_group_entity.myLoadAllGroupListByRoot();
        }

        if (group_list == null || group_list.size() == 0) {
            group_seq_selected = -1;
            group_id = "";
        } else {
            // The last chosen group is restored from a setting whose key is built from the
            // language pair, exam_subject and source_type.
            String spKey = SettingEntity.settingKeyOfWordGroupInner("chinese-english", exam_subject, source_type);
            String savedID = SettingEntity.loadSettingItem(spKey);
            savedID = SPStringUtil.checkNull(savedID);
            boolean isFound = false;
            if (!SPStringUtil.isEmpty(savedID)) {
                for (int i = 0; i < group_list.size(); i++) {
                    String item = SPStringUtil.checkNull(group_list.get(i));
                    if (savedID.equals(item)) {
                        group_seq_selected = i;
                        group_id = savedID;
                        isFound = true;
                        break;
                    }
                }
            }

            // A missing or unmatched saved ID falls back to the first group. For groups [a, b, c],
            // a saved 'b' selects position 1, while a saved 'z' or an empty value selects position
            // 0 and 'a'.
            if (!isFound) {
                group_seq_selected = 0;
                group_id = group_list.get(0);
            }
        }

    }

    private void makeOutlineBeanListByStoryOrRoot() {
        if(isGroupByStroy()){
            paragraph_list = makeParagraphListByStory(exam_group_entity, group_id, "", "", exam_subject, source_type);
        }
    }

    /**
     * static:ParagraphBean
     */
    public static List<ParagraphBean> makeParagraphListByStory(ExamGroupEntity arg_exam_group_entity, String arg_group_id, String is_auto_add_new, String arg_type, String exam_subject, String arg_source_type) {
        // Returns null when the group has no stored paragraph list, so callers must check the
        // result before indexing it.
        List<ParagraphBean> list = new ArrayList<>();
        ExamGroupEntity exam_group_entity = arg_exam_group_entity;
        // With no entity passed in, a throwaway one is built the same way updateDataByStoryOrRoot
        // builds its own.
        if (exam_group_entity == null) {
            exam_group_entity = new ExamGroupEntity();
            String subject = SettingEntity.loadSubject();
            exam_group_entity.paramInit(subject, exam_subject);
        }

        List<ParagraphBean> original_list = exam_group_entity.loadParagraphList(arg_group_id);

        if (original_list == null) {
            return null;
        }

        int count = 0;
        for (int i = 0; i < original_list.size(); i++) {

            ParagraphBean original_bean = original_list.get(i);
            // Null entries are skipped and do not use up a seq number.
            if (original_bean == null) continue;

            ParagraphBean paragraphBean = new ParagraphBean();
            String type = SPStringUtil.checkNull(original_bean.getType());
            // Entries of type plain yield no card: the bean built above is dropped.
            if (type.equals("plain")) {
            } else if (type.equals("expression-unit") || type.equals("expression-portrait")) {
                paragraphBean.setType("expression-portrait");
                // The key is the part of objectid before '#@'; entries without a key are skipped.
                String key = SPStringUtil.analyzeFirstStringPart(SPStringUtil.checkNull(original_bean.getObjectid()), "#@").trim();
                if (SPStringUtil.isEmpty(key)) {
                    continue;
                }
                String subject = SettingEntity.loadSubject();
                String exam_category = exam_subject;
                // Words outside the chosen exam category are left out, so a group can produce
                // fewer cards than it has entries.
                boolean is_show = ExamEntity.isContainInExamSubject(subject, exam_category, key);
                if (!is_show) {
                    continue;
                }

                paragraphBean.setExpressionkey(key);

                String voice = SPStringUtil.checkNull(original_bean.getVoice());
                paragraphBean.setVoice(voice);

                String sub_meaning = SPStringUtil.checkNull(original_bean.getMeaning());
                // Star and low-frequency tags are stripped from the stored meaning; frequency is
                // carried separately in the frequency field below and shown as a badge.
                sub_meaning = sub_meaning.replace("（5星高频）","");
                sub_meaning = sub_meaning.replace("（4星高频）","");
                sub_meaning = sub_meaning.replace("（3星高频）","");
                sub_meaning = sub_meaning.replace("（2星高频）","");
                sub_meaning = sub_meaning.replace("（1星高频）","");
                sub_meaning = sub_meaning.replace("（低频）","");

                // Two specific meanings are shortened by dropping their last sense before the
                // final meaning pass.
                sub_meaning = sub_meaning.replace("n.公司,商号","n.公司");
                sub_meaning = sub_meaning.replace("连(队),(一)群,队,伙","连(队),(一)群,队");
                sub_meaning = WordPortraitByGroupView.analyzeMeaningTextWithAllAndNoFrequecy(sub_meaning, "chinese-english", exam_category, key);

                paragraphBean.setMeaning(sub_meaning);

                String frequency = ExamEntity.loadWordFrequency("chinese-english", exam_subject, key);
                // Frequency and the two memory texts are set only when they are non-empty;
                // otherwise the bean keeps its own default.
                if (!SPStringUtil.isEmpty(frequency)) {
                    paragraphBean.setFrequency(frequency);
                }

                String text2 = exam_group_entity.myLoadRootMemoryText(key);
                if (!SPStringUtil.isEmpty(text2)) {
                    paragraphBean.setText2(text2);
                }

                String text1 = exam_group_entity.myLoadNoralMemoryText(key);
                if (!SPStringUtil.isEmpty(text1)) {
                    paragraphBean.setText1(text1);
                }

                String text = SPStringUtil.checkNull(original_bean.getText());
                paragraphBean.setText(text);

                // seq numbers count only the cards that are kept, so they run 0, 1, 2...
                // regardless of skipped entries.
                paragraphBean.setSeq("" + count);

                count = count + 1;
                list.add(paragraphBean);
            } else {
                continue;//如：pre
            }


        }

        SPLanguageUtil.addVoidParagraph(list);
        return list;
    }

    private void updateUIWhenExpressionByStoryOrRoot() {
        // Reads the card at seq_selected; the caller must keep the index within paragraph_list.
        ParagraphBean paragraphBean = paragraph_list.get(seq_selected);
        if (paragraphBean == null) return;

        String key = SPStringUtil.checkNull(paragraphBean.getExpressionkey());
        expression_key = key;

        String frequency = SPStringUtil.checkNull(paragraphBean.getFrequency());
        // A missing frequency, or one marked low, hides the badge and clears its text; any other
        // value shows the high-frequency badge.
        if (SPStringUtil.isEmpty(frequency) || frequency.contains("低频")) {
            iv_frequecy.setVisibility(GONE);
            tv_frequecy.setText("");
        } else {
            iv_frequecy.setVisibility(VISIBLE);
            tv_frequecy.setText("高频");
        }
        tv_key.setText(key);

        String voice = SPStringUtil.checkNull(paragraphBean.getVoice());
        tv_voice.setText(voice);

        String meaning = SPStringUtil.checkNull(paragraphBean.getMeaning());
        String original_meaning = SPStringUtil.checkNull(paragraphBean.getText2());
        SPStringUtil.isEmpty(original_meaning);
        String new_meaning = SPStringUtil.checkNull(paragraphBean.getText1());
        SPStringUtil.isEmpty(new_meaning);
        tv_meaning.setText(meaning);

        String explain = SPStringUtil.checkNull(paragraphBean.getText());
        // Only the text before the first '##' is shown, with '#@' replaced by a space, so 'He
        // quit.#@他辞职了。##more' is shown as 'He quit. 他辞职了。'.
        explain = SPStringUtil.analyzeFirstStringPart(explain,"##");
        String exampleText = SPStringUtil.analyzeFirstStringPart(explain, "#@").trim();
        String exampleMeaning = SPStringUtil.analyzeSecondStringPartWithNull(explain, "#@").trim();
        exampleText = explain.replace("#@"," ");
        tv_example.setText(exampleText);

        String exam = analyzeExamSubjectText(key);
        tv_exam.setText(exam + "   by 英语开关");
    }

    /**
     * Builds a five-slot line for the current subject, checking the categories in the order 研, 6,
     * 4, 高, 中; each slot shows its label or '--'. A key found only in '研' and '4' gives
     * '考研/--/4级/--/--'.
     */
    public static String analyzeExamSubjectText(String key){
        String exam = "";
        if (ExamEntity.isContainInExamSubject(SettingEntity.loadSubject(), "研", key)) {
            exam += "考研";
        }else{
            exam += "--";
        }
        if (ExamEntity.isContainInExamSubject(SettingEntity.loadSubject(), "6", key)) {
            exam += "/6级";
        }else{
            exam += "/--";
        }
        if (ExamEntity.isContainInExamSubject(SettingEntity.loadSubject(), "4", key)) {
            exam += "/4级";
        }else{
            exam += "/--";
        }
        if (ExamEntity.isContainInExamSubject(SettingEntity.loadSubject(), "高", key)) {
            exam += "/1级";
        }else{
            exam += "/--";
        }
        if (ExamEntity.isContainInExamSubject(SettingEntity.loadSubject(), "中", key)) {
            exam += "/基础";
        }else{
            exam += "/--";
        }
        return exam;
    }

    public void triggerMakeStatistic(final Activity activity){
        // initUI must have run first, because the panes are switched on the calling thread before
        // the worker starts; the section pane is shown so the captions posted by the worker are
        // visible.
        ll_section.setVisibility(VISIBLE);
        ll_detail.setVisibility(GONE);
        Thread thread = new Thread(){
            @Override
            public void run() {
                try{
                    // An error ends the whole run and is only logged; chapters already processed
                    // keep their recorded outline.
                    threadMakeStatistic(activity);
                }catch(Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        };
        thread.start();
    }

    private void threadMakeStatistic(Activity activity){
        // Rebuilds the outline text for each chapter of the book index using exam category 4;
        // explain starts empty for each chapter and is recorded once that chapter's entries have
        // been walked.
        List<OutlineBean> outlineBeanList = BookIndexLibrary.loadChapterOutlineList();
        ExpressionEntity expression_entity = null;
        for(int i=0;i<outlineBeanList.size();i++){
            OutlineBean chapterBean = outlineBeanList.get(i);
            String chapter_id = chapterBean.getId();
            String exam_category = "4";
            String explain = "";
            List<String> exp_info_list = SectionExamWordListActivityOld.analyzeExamChapterExpInfoList(exam_category, chapter_id);
            for(int j=0;j<exp_info_list.size();j++){
                String exp_info = SPStringUtil.checkNull(exp_info_list.get(j));
                // Entries starting with '###' are section headers: the section id is the first
                // space-separated token with '###' removed, and only the caption part before '：'
                // is kept.
                if(exp_info.startsWith("###")){
                    String section_caption = BookIndexLibrary.captionOfSection(SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(exp_info, " ")).replace("###", "").trim());
                    final String caption = "###" + SPStringUtil.analyzeFirstStringPart(section_caption, "：");
                    explain = explain + "\n\n\n" + caption + "\n\n";
                    // This runs on a worker thread, so the caption is posted to the UI thread.
                    // tv_section_caption belongs to this instance.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                tv_section_caption.setText(caption);
                            }catch (Exception e){
                                LogUtil.printError(e.toString());
                            }
                        }
                    });
                }else{
                    String key = SPStringUtil.analyzeFirstStringPart(exp_info, "##");
                    // The id sits between 'id=' and ']]', so 'quit##...id=0903]]' gives key 'quit'
                    // and id '0903', which is passed to getOneExample.
                    String id = SPStringUtil.analyzeFirstStringPart(SPStringUtil.analyzeSecondStringPart(exp_info,"id="),"]]");
                    // One ExpressionEntity is created on first need and reused for all chapters in
                    // this run.
                    if(expression_entity == null){
                        expression_entity = new ExpressionEntity();
                    }
                    ExpressionBean expressionBean = expression_entity.loadExpressionBean(key);
                    if(expressionBean != null){
                        expressionBean.setKey(key);
                    }
                    // A word with no stored entry gets an empty bean, so getOneExample still
                    // receives a non-null bean.
                    if(expressionBean == null){
                        expressionBean = new ExpressionBean();
                    }
                    String example = SPStringUtil.checkNull(ExpressionMeaningView.getOneExample(expressionBean, id));
                    explain = explain + key + "\n" + example + "\n\n";
                }
            }
            // Each chapter's text is recorded separately under category 4.
            StatisticEntity.createBookChapterOutlineForRecording(exam_category, chapter_id, explain);
        }
    }

    private void updateDataOld() {
        // Fixed to chapter 09; the entry list is loaded once, and seq_selected is reset to 0 only
        // on that first load.
        chapter_id = "09";
        if (expression_info_list == null) {
            String exam_category = exam_subject;
            expression_info_list = SectionExamWordListActivityOld.analyzeExamChapterExpInfoList(exam_category, chapter_id);
            seq_selected = 0;
        }

        String exp_info = "";
        // An index outside the list leaves exp_info empty, and an empty entry is drawn as a word
        // card, not a section.
        if (MyUtil.isValidListAndSeqByString(expression_info_list, seq_selected)) {
            exp_info = SPStringUtil.checkNull(expression_info_list.get(seq_selected));
        }
        // Header entries show the section pane; every other entry shows the word detail pane.
        if (exp_info.startsWith("###")) {
            ll_section.setVisibility(VISIBLE);
            ll_detail.setVisibility(GONE);
            updateUIWhenSectionOld(exp_info);
        } else {
            ll_section.setVisibility(GONE);
            ll_detail.setVisibility(VISIBLE);
            updateUIWhenExpressionOld(exp_info);
        }
    }

    private void updateUIWhenExpressionOld(String exp_info) {
        String key = SPStringUtil.analyzeFirstStringPart(exp_info, "##");
        expression_key = key;
        // Parsed the same way as in threadMakeStatistic; this id selects both the section caption
        // and the example.
        String id = SPStringUtil.analyzeFirstStringPart(SPStringUtil.analyzeSecondStringPart(exp_info,"id="),"]]");
        SPViewUtil.loadImageBackgroundWithConfig(iv_image, "",image_resID);

        if(expression_entity == null){
            expression_entity = new ExpressionEntity();
        }
        expression_bean = expression_entity.loadExpressionBean(key);
        // A loaded bean has the looked-up key set on it, so getKey below returns that key; a
        // missing bean is replaced with an empty one.
        if(expression_bean != null){
            expression_bean.setKey(key);
        }
        if(expression_bean == null){
            expression_bean = new ExpressionBean();
        }

        //title
        String section_id = BookIndexLibrary.captionOfSection(id);
        section_id = SPStringUtil.analyzeFirstStringPart(section_id,"：");

        String chinese_meaning = ExpressionMeaningView.getExamMeaningByExpressionBean(expression_bean, exam_subject, false);
        chinese_meaning = SPStringUtil.checkNull(chinese_meaning);

        String frequency = ExamEntity.loadWordFrequency("chinese-english", exam_subject, expression_bean.getKey());
        // A low or missing frequency adds only the section tag and hides rl_icon; otherwise the
        // tag is followed by a high-frequency mark and the icon is shown.
        if(SPStringUtil.isEmpty(frequency) || frequency.contains("低频")){
            chinese_meaning = chinese_meaning + "【专题 " + section_id + "】";
            rl_icon.setVisibility(GONE);
        }else {
            chinese_meaning = chinese_meaning + "【专题 " + section_id + "】（高频）";
            rl_icon.setVisibility(VISIBLE);
        }

        //key
        tv_key.setText(key);

        //voice
        String voice = ExpressionMeaningView.getVoiceByExpressionBean(expression_bean);
        voice = SPStringUtil.checkNull(voice);
        tv_voice.setText(voice);

        tv_meaning.setText(chinese_meaning);

        //example1
        String example = ExpressionMeaningView.getOneExample(expression_bean, id);
        example = SPStringUtil.checkNull(example);
        // The example is split at '#@' into the sentence and its translation, which are shown on
        // two lines.
        String exampleText = SPStringUtil.analyzeFirstStringPart(example, "#@").trim();
        String exampleMeaning = SPStringUtil.analyzeSecondStringPartWithNull(example, "#@").trim();
        tv_example.setText(exampleText + "\n" + exampleMeaning);//例句

    }

    private void updateUIWhenSectionOld(String exp_info) {
        // The section id is the first space-separated token of the header with '###' removed.
        String section_id = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(exp_info," ")).replace("###","").trim();
        if(!SPStringUtil.isEmpty(section_id)){
            // image_seq advances only when a different, non-empty section arrives, so repeated
            // headers of one section keep the same count.
            if(!section_id.equals(this.section_id)){
                image_seq = image_seq + 1;
            }
        }
        int i = image_seq % 2;
        this.section_id = section_id;
        String section_caption = BookIndexLibrary.captionOfSection(this.section_id);
        // The caption splits at the full-width colon: the part before it becomes the title after a
        // section prefix, and the part after it becomes the description.
        this.section_caption = "专题" + SPStringUtil.analyzeFirstStringPart(section_caption, "：");
        this.section_desc = SPStringUtil.analyzeSecondStringPartWithNull(section_caption, "：");
        tv_section_caption.setText(this.section_caption);
        tv_section_desc.setText(this.section_desc);

        SPViewUtil.loadImageBackgroundWithConfig(iv_image, "",image_resID);
    }

    @Override
    public void onClick(View v) {
        // Only these five ids navigate: the image, its container and rl_next move forward, and the
        // key and section caption move back.
        switch (v.getId()){
            case R.id.iv_image:
            case R.id.rl_image:
            case R.id.rl_next:
                nextHandle();
                break;
            case R.id.tv_key:
            case R.id.rl_section_caption:
                prevHandle();
                break;
        }
    }

    public void setOnMyListener(onMyListener listener){
        this.listener = listener;
    }

    /**
     * Upward and leftward slides both advance to the next card.
     */
    public void slideUpwards(){
        nextHandle();
    }
    public void slideDownwards(){

    }
    public void slideToLeft(){
        nextHandle();
    }
    public void slideToRight(){

    }

    private void prevHandle(){
        if(paragraph_list == null || paragraph_list.size() == 0) return;
        // The toast does not stop the move; MyUtil.prevSeq still computes the new index from
        // seq_selected and the list size.
        if(seq_selected == 0){
            ToastUtil.show("已经是第一个了");
        }
        seq_selected = MyUtil.prevSeq(seq_selected, paragraph_list.size());
        // Cleared before the redraw, which sets it again from the new card.
        expression_key = null;
        switchHandle();
    }
    private void nextHandle(){
        if(paragraph_list == null || paragraph_list.size() == 0) return;
        seq_selected = MyUtil.nextSeq(seq_selected, paragraph_list.size());
        expression_key = null;
        switchHandle();

    }
    /**
     * Every move redraws through updateUI, which rebuilds the list and draws the card at the new
     * index.
     */
    private void switchHandle() {
        updateUI();
    }

    public void onPause(){
    }

    public void onResume(){
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the flag off, returning false lets all touches reach the children, and no swipe is
        // detected.
        if(!is_need_updown_gesture) return false;//是否需要上下滑动

        float x = 0;
        float y = 0;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                x = ev.getX();
                y = ev.getY();
                // Returning the result of handleMotion lets a recognised swipe take the release
                // event away from the child that was pressed.
                return handleMotion(downX, downY, x, y);
            case MotionEvent.ACTION_MOVE:
                x = ev.getX();
                y = ev.getY();
                if(moveX1 == -1){
                    moveX1 = x;
                    moveY1 = y;
                }else{
                    moveX1 = -1;
                    moveY1 = -1;
                }
                break;
            default:

                break;
        }
        // Down and move events are never intercepted, so children still receive taps.
        return false;
    }
    public boolean handleMotion(float X1, float Y1, float X2, float Y2){
        // A swipe is vertical when its vertical travel exceeds the Y minimum and the horizontal
        // travel, and horizontal when the reverse holds. If dp10 resolves to 20 px, a release 5 px
        // right and 40 px up is vertical, while 15 px sideways with no vertical travel is neither
        // and returns false.
        boolean is_up_down = (Math.abs(Y2 - Y1) > Min_Distance_Y_When_UpDown) && (Math.abs(X2 - X1) < Math.abs(Y2 - Y1));
        boolean is_left_right = (Math.abs(X2 - X1) > Min_Distance_X_When_LeftRight) && (Math.abs(X2 - X1) > Math.abs(Y2 - Y1));
        if(is_up_down){
            return handleMotionByUpDown(X1, Y1, X2, Y2);
        }else if(is_left_right){
            return handleMotionByLeftRight(X1, Y1, X2, Y2);
        }else{
            return false;
        }
    }
    public boolean handleMotionByUpDown(float X1, float Y1, float X2, float Y2){
        boolean isUpDown = true;//true:up;false:down
        // Screen Y grows downward, so a release below the press counts as a downward slide.
        if(Y2 > Y1){
            //向下的
            isUpDown = false;
        }else{
            //向上的
            isUpDown = true;
        }

        try{
            if(isUpDown){
                slideUpwards();
            }else{
                slideDownwards();
            }
            // True is returned whether or not the slide handler throws, so a recognised vertical
            // swipe is always consumed.
            return true;
        }catch(Exception e){
            LogUtil.printError("Error MaterialUnitSnapshotView onInterceptTouchEvent: " + e);
        }
        return true;
    }

    public boolean handleMotionByLeftRight(float X1, float Y1, float X2, float Y2){
        boolean is_left = true;//true:slideToLeft;false:slideToRight
        // A release left of the press (X2 < X1) goes to slideToRight; any other horizontal swipe
        // goes to slideToLeft, which advances.
        if(X2 < X1){
            is_left = false;
        }else{
            is_left = true;
        }

        try{
            if(is_left){
                slideToLeft();
            }else{
                slideToRight();
            }
            // As with vertical swipes, the event is consumed even if the handler throws.
            return true;
        }catch(Exception e){
            LogUtil.printError(e);
        }
        return true;
    }
}
