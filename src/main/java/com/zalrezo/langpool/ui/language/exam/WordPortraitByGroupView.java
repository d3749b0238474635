/*
 * A custom Android view that reads the exam subject setting and inflates its layout on its first
 * triggerUpdateUI call, and then starts a worker thread on that call and on each later one. The
 * thread runs threadMakeStatisticInner, which walks the book's chapters, the word groups in each
 * chapter and the sections in each group. For every section it builds study text for each word
 * (level marks, meanings, phonetics and the longest example sentence) and writes the results as
 * text files through StatisticEntity, posting progress to tv_hint through runOnUiThread. Problems
 * found along the way go into two static strings that all instances share. Taps on two side areas,
 * and swipes that a parent forwards, move seq_selected through group_list and start a new pass;
 * other helpers build paragraph lists for a group or export oral sentences and frequency word
 * lists.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.BookSectionMapBean;
import com.zalrezo.langpool.bean.ExpressionBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.StatisticEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.BookSectionEntity;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.data.language.ExamGroupEntity;
import com.zalrezo.langpool.data.language.ExpressionEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * None of the constructors inflates anything; the child views exist only after triggerUpdateUI has
 * run initUI once.
 */
public class WordPortraitByGroupView extends RelativeLayout implements View.OnClickListener {

    /**
     * Stays null until initUI runs, and triggerUpdateUI uses that null as its first-call flag.
     */
    private ParagraphAreaView paragraph_area_view ;
    /**
     * Filled by threadUpdateData or one of the makeParagraphList methods, and rendered by
     * updateParagraphAreaView.
     */
    public List<ParagraphBean> paragraph_list ;
    public List<ParagraphBean> paragraph_list_wordonly ;

    /**
     * Progress and error label. The worker thread writes to it only through runOnUiThread posts.
     */
    private TextView tv_hint ;
    /**
     * Must be set before triggerUpdateUI. triggerUpdateData calls runOnUiThread on it from the
     * worker thread, outside that thread's try block.
     */
    public Activity parent_activity ;

    /**
     * Group keys: loaded lazily from the whole book by analyzeGroupListByStory, or rebuilt from
     * section keys by analyzeGroupListSingleSection; seq_selected indexes into it.
     */
    private List<String> group_list ;
    private String group_id ;
    /**
     * -1 means no group is selected. threadUpdateData resets it to -1 for an empty list and to 0
     * when MyUtil rejects the index.
     */
    public int seq_selected = -1 ;
    /**
     * While false, onInterceptTouchEventYes returns false at once and never records touch
     * positions.
     */
    public boolean is_need_updown_gesture = false;

    /**
     * Created on first use by the group and paragraph helpers, then reused and re-initialised.
     */
    private ExamGroupEntity exam_group_entity ;
    /**
     * Kept between makeParagraphListBySingleSection calls and re-initialised for each group.
     */
    private BookSectionEntity section_entity ;

    /**
     * Read from ExamWordNavigationView on the first triggerUpdateUI. The meaning builders treat
     * "4" and "高" specially, and an empty value selects the "all" output files.
     */
    public String exam_subject ;
    /**
     * Set to "chinese-english" by initUI and passed to ExamGroupEntity.paramInit in
     * analyzeGroupListByStory.
     */
    public String subject_selected ;
    /**
     * isGroupByStroy treats null, empty and "wordgroup-story" alike; isGroupByRoot rewrites null
     * to empty.
     */
    public String source_type ;


    /**
     * Word lists for the selected group. threadUpdateData passes expression_list to
     * analyzeLayoutList freshly emptied; layout_list is the result that the paragraph builder
     * consumes.
     */
    private List<String> expression_list ;
    private List<String> expression_list_with_void ;
    private List<String> layout_list ;

    /**
     * Swipe thresholds in pixels, resolved from dimension resources when the view is constructed.
     * handleMotion compares the absolute finger displacement against the two Min_ values.
     */
    private float Min_Distance_Y_When_UpDown = MyUtil.getResuolt().getDimension(R.dimen.dp10);
    private float Max_Distance_X_When_UpDown = MyUtil.getResuolt().getDimension(R.dimen.dp30);

    private float Min_Distance_X_When_LeftRight = MyUtil.getResuolt().getDimension(R.dimen.dp10);
    private float Max_Distance_Y_When_LeftRight = MyUtil.getResuolt().getDimension(R.dimen.dp120);

    /**
     * Start point of a gesture, recorded on ACTION_DOWN and compared with the ACTION_UP point.
     */
    private float downX = 0;
    private float downY = 0;
    /**
     * Alternate between the latest move position and the -1 "empty" marker on successive
     * ACTION_MOVE events.
     */
    private float moveX1 = -1;
    private float moveY1 = -1;

    /**
     * Tap areas found in initUI; this view is their click listener, with right stepping forward
     * and left stepping back.
     */
    private RelativeLayout rl_right;
    private RelativeLayout rl_left;

    
    public WordPortraitByGroupView(Context context) {
        super(context);
    }

    public WordPortraitByGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordPortraitByGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * On the first call, inflates the layout and loads the subject setting. On every call, starts
     * a background pass. Any exception in these steps is printed and swallowed, so a failed
     * inflate leaves paragraph_area_view null and the next call retries.
     */
    public void triggerUpdateUI(){
        try {
            if(paragraph_area_view == null){
                initUI();
                // Runs after initUI, so subject_selected already holds its default when the
                // subject is loaded.
                exam_subject = ExamWordNavigationView.loadExamSubjectSetting();
            }
            triggerUpdateData(parent_activity);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted to the UI thread when each background pass ends; its body is empty, so a pass shows
     * results only through tv_hint.
     */
    private void updateUI() {

    }
    /**
     * Inflates into this view with the application context, then wires the two tap areas. It must
     * run before any method that touches the child views.
     */
    private void initUI(){
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.word_portrait_group_view, this);//内容
        paragraph_area_view = ((ParagraphAreaView)findViewById(R.id.paragraph_area_view));
        rl_right = findViewById(R.id.rl_right);
        rl_left = findViewById(R.id.rl_left);
        rl_right.setOnClickListener(this);
        rl_left.setOnClickListener(this);

        tv_hint = findViewById(R.id.tv_hint);
        // Default language pair used by analyzeGroupListByStory when it re-initialises
        // exam_group_entity.
        subject_selected = "chinese-english";
    }

    

    /**
     * Starts a new thread on each call. The thread runs the static statistics pass and then posts
     * updateUI to the activity's UI thread.
     */
    public void triggerUpdateData(Activity activity){

        Thread t = new Thread() {
            @Override
            public void run() {
                // Failures in the statistics pass are logged, and the updateUI post below still
                // happens.
                try {

                    // ====== from source
                    WordPortraitByGroupView.threadMakeStatisticInner(activity, tv_hint);

                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
                // Runs even when the pass threw, so the UI-thread step follows every pass.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUI();
                    }
                });
            }
        };
        t.start();

    }

    // ====== from sentence, analyzeOralExampleText
    private void threadGenerateOralSentenceBySection(Activity activity, TextView tv_hint) {

        // For each section in the book index: loads its data, renders its oral paragraphs twice
        // (with and without audio markers), and writes both texts as section files. A null section
        // list ends the work before any file is written.
        String subject = "chinese-english" ;

        List<String> section_list = BookIndexLibrary.loadSectionList();
        if(section_list == null){
            return;
        }

        for (int i = 0; i < section_list.size(); i++) {
            String section_id = section_list.get(i);

            // Empty section ids are skipped but still count toward i, so they still affect which
            // indexes trigger a progress update.
            if(TextUtils.isEmpty(section_id)){
                continue;
            }

            if(section_id.equals("010101")){
                section_id = section_id.trim();
            }

            // A fresh entity per section, so no mapping or paragraph data carries over from the
            // previous section.
            BookSectionEntity section_entity = new BookSectionEntity();
            section_entity.paramInit(subject, section_id, "$0;$x;%1;$2;$3;$4;$5;$6","", "");
            section_entity.loadSectionData();

            // ====== data
            List<BookSectionMapBean> mapping_list = section_entity.mapping_list;
            // This local list shadows the paragraph_list field; only the section's oral paragraphs
            // are rendered.
            List<ParagraphBean>  paragraph_list = section_entity.paragraph_list_by_oral_all_inner;


            // ====== audio save = paragraph_list_by_oral , text analyze
            String book_chapter_txt_with_audio = analyzeOralExampleText(paragraph_list, true);


            // ====== txt save = paragraph_list_by_oral , text analyze
            String book_chapter_txt_no_audio = analyzeOralExampleText(paragraph_list, false);

            // ====== create file
            String chapter_id = SPLanguageUtil.chapterOfSection(section_id);
            // Captions are looked up from the index for the file headers, and the chapter id comes
            // from the section id.
            String chapter_caption = BookIndexLibrary.analyzeChapterName(chapter_id);
            String section_caption = BookIndexLibrary.captionOfSection(section_id);
            // A failed write is logged and the loop goes on to the next section.
            try {
               StatisticEntity.createSectionOralSentenceFile(book_chapter_txt_with_audio, chapter_id, chapter_caption, section_id, section_caption, true);
               StatisticEntity.createSectionOralSentenceFile(book_chapter_txt_no_audio, chapter_id, chapter_caption, section_id, section_caption, false);
            }catch (Exception e){
                LogUtil.printError(e.toString());
            }

            // ====== hint
            if (i % 100 == 0){
                // Copies into locals because the Runnable can capture only effectively final
                // values.
                int i_tmp = i;
                int list_size_tmp = section_list.size();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            tv_hint.setText("第" + i_tmp + "/" + list_size_tmp + "个");
                        } catch (Exception e) {
                            LogUtil.printError(e.toString());
                        }
                    }
                });
            }

        }

    }

    /**
     * Turns oral paragraphs into plain text, with the format chosen by type. A module heading is
     * always written; expression and pattern separators appear only in the text form; division and
     * chnline get two leading newlines in the audio form and one in the text form; iexamplev
     * lines, prefixed by their oral level, appear only in the audio form. Other types, and null
     * entries, add nothing, and a null list gives "".
     */
    public String analyzeOralExampleText(List<ParagraphBean> paragraph_list, boolean is_audio) {
        if(paragraph_list == null){
            return "";
        }

        String txt = "";
        for (int i = 0; i < paragraph_list.size(); i++) {
            ParagraphBean p = paragraph_list.get(i);
            if(p == null){
                continue;
            }
            String type = SPStringUtil.checkNull(p.getType());
            String text = SPStringUtil.checkNull(p.getText());
            String oral_level = SPStringUtil.checkNull(p.getOralLevel());
            // Example: a module "A" followed by an iexamplev with level "2" and text "Hi" gives
            // "\n\n\n++module： A\n\n2 Hi" when is_audio is true, and only "\n\n\n++module： A\n"
            // when it is false.
            if(type.equals("module")){
                txt = txt + "\n\n\n";
                txt = txt + "++module： "+text+"\n";
            }else if(type.equals("expression")){
                if(!is_audio){
                    txt = txt + "\n\n\n";
                    txt = txt + "---------------";
                }
            }else if(type.equals("pattern")){
                if(!is_audio){
                    txt = txt + "\n\n";
                    txt = txt + "++++";
                }
            }else if(type.equals("division")){
                if(is_audio){
                    txt = txt + "\n\n";
                }else{
                    txt = txt + "\n";
                }
                txt = txt + "++++ ";
            }else if(type.equals("chnline")){
                if(is_audio){
                    txt = txt + "\n\n";
                }else{
                    txt = txt + "\n";
                }
                txt = txt + "++"+type+"： "+text;
            }
            else if(type.equals("iexamplev")){

                // Both branches test is_audio, so example lines, with their preceding newline, are
                // dropped entirely from the text form.
                if(is_audio){
                    txt = txt + "\n";
                }

                if(is_audio){
                    txt = txt + oral_level+" "+text;
                }
            }
        }

        return txt ;
    }

    // ====== from statistic
    private void threadGenerateWordListByFrequencyInner(Activity activity, TextView tv_hint) {
        //#### analyze
        List<String> expression_key_list = WordListView.analyzeExpressionListByFrequency(true,true);
        // Builds two word lists from WordListView. The first list is written under the
        // HighFrequency category and the second under LowFrequency, each in a single file.
        String feq = "HighFrequency";
        analyzeWordListByFrequencyInner(activity, expression_key_list, feq, tv_hint);

        //#### analyze
        List<String> expression_key_list_2 = WordListView.analyzeExpressionListByFrequency(false,true);
        String feq_2 = "LowFrequency";
        analyzeWordListByFrequencyInner(activity, expression_key_list_2, feq_2, tv_hint);

    }

    /**
     * Renders one line per key as "key meaning voice [ ]", wrapped in newlines. The meaning uses
     * the exam_subject field, while the file name uses the subject setting read again here. An
     * empty setting writes the file under "all".
     */
    private void analyzeWordListByFrequencyInner(Activity activity, List<String> expression_key_list, String frequency_category, TextView tv_hint) {
        String subject = ExamWordNavigationView.loadExamSubjectSetting();
        ExpressionEntity expression_entity = new ExpressionEntity();
        String content = "";
        for (int i = 0; i < expression_key_list.size(); i++) {
            String key = expression_key_list.get(i);
            ExpressionBean expression_bean = null;
            expression_bean = expression_entity.loadExpressionBean(key);
            if(expression_bean != null){
                expression_bean.setKey(key);
            }
            // A missing bean is replaced by an empty one, so the meaning and voice helpers never
            // receive null from this loop.
            if(expression_bean == null){
                expression_bean = new ExpressionBean();
            }

            String expression_key = key;
            String meaning = ExpressionMeaningView.getExamMeaningByExpressionBean(expression_bean, exam_subject,false);
            meaning = SPStringUtil.checkNull(meaning);
            String voice = ExpressionMeaningView.getVoiceByExpressionBean(expression_bean);
            // Example: key "apple" with meaning "n.苹果" and an empty voice adds "\napple n.苹果  [
            // ]\n" to content.
            String expression_text = expression_key + " "+ meaning + " " + voice +" [ ]";
            content = content +"\n"+ expression_text + "\n";

            // work , hint
            if (i % 100 == 0){
                // Same progress scheme as the oral export: an update posted at indexes 0, 100, 200
                // and so on.
                int i_tmp = i;
                int list_size_tmp = expression_key_list.size();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            tv_hint.setText("第" + i_tmp + "/" + list_size_tmp + "个");
                        } catch (Exception e) {
                            LogUtil.printError(e.toString());
                        }
                    }
                });
            }
        }

        // Called once per category, after the whole list has been rendered.
        if(SPStringUtil.isEmpty(subject)){
            StatisticEntity.createBookChapterStoryOutlineForRecording("chinese-english", "all", frequency_category, content);
        }else {

            StatisticEntity.createBookChapterStoryOutlineForRecording("chinese-english", subject, frequency_category, content);

        }

    }

    /**
     * Loads the groups on first use and selects one by seq_selected. It then loads that group's
     * words, lays them out, and builds paragraph_list from the layout. An empty or null group list
     * clears the selection and returns before any word loading.
     */
    private void threadUpdateData(Activity activity) {

        if(group_list == null){
            analyzeGroupListByStory();
        }
        if(group_list == null || group_list.size() == 0){
            seq_selected = -1;
            group_id = "";
            return;
        }

        // Falls back to the first group when MyUtil does not accept the current index for this
        // list.
        if(! MyUtil.isValidListAndSeqByString(group_list, seq_selected)){
            seq_selected = 0 ;
        }

        // group_id is always rebuilt from seq_selected here, which is why the navigation handlers
        // only need to change seq_selected.
        group_id = group_list.get(seq_selected);
        if(group_list != null){
            if(group_list != null) {
                // The last argument tells the loader whether the group comes from stories,
                // following source_type.
                expression_list_with_void = WordGroupHomeActivity.loadGroupWords(exam_group_entity, exam_subject, group_id, isGroupByStroy());
            }

            Random rand = new Random();
            expression_list = new ArrayList<>();
            // The trailing 1 is passed through to WordGroupHomeActivity.analyzeLayoutList as
            // given.
            layout_list = WordGroupHomeActivity.analyzeLayoutList(expression_list_with_void, expression_list, 1);

            paragraph_list = WordGroupHomeActivity.makeParagraphListWordOnlyWithMultiOneLine(layout_list, null, "", "", source_type, isGroupByStroy(), false);

        }

    }

    /**
     * Returns a new list without null and section-title entries. expression-portrait entries get
     * their type changed in place, so the beans are shared with the input list. A null input
     * returns null.
     */
    private List<ParagraphBean> changeParagraphListByStory(List<ParagraphBean> paragraph_list) {
        if(paragraph_list == null){
            return null;
        }
        List<ParagraphBean> paragraph_list_valide = new ArrayList<>();

        for (int i = 0; i < paragraph_list.size(); i++) {
            ParagraphBean p = paragraph_list.get(i);
            if(p == null){
                continue;
            }
            String type = SPStringUtil.checkNull(p.getType());
            if(type.equals("section-title")){
                continue;
            }
            if(type.equals("expression-portrait")){
                p.setType("expression-unit-teaching");
            }
            paragraph_list_valide.add(p);
        }

        return paragraph_list_valide;
    }

    /**
     * Creates the group entity once, then re-initialises it on every call with subject_selected
     * and exam_subject. A change to either field takes effect at the next call, and group_list is
     * replaced by the book-wide group list.
     */
    public void analyzeGroupListByStory() {
        if(exam_group_entity == null){
            exam_group_entity = new ExamGroupEntity();
            exam_group_entity.paramInit("chinese-english", exam_subject);
        }
        exam_group_entity.paramInit(subject_selected, exam_subject);
        group_list = exam_group_entity.myLoadAllGroupListByBook();
    }


    /**
     * Loads the current group's paragraphs and turns each expression-unit into a teaching unit: an
     * expression key from the object id, a cleaned meaning, memory texts and a running sequence
     * number. It returns early when group_list or the loaded list is null.
     */
    private void makeParagraphListByStory() {
        if(group_list == null){
            return ;
        }
        paragraph_list = exam_group_entity.loadParagraphList(this.group_id);

        if(paragraph_list == null){
            return;
        }

        int seq_count = 0;
        for (int i = 0; i < paragraph_list.size(); i++) {
            ParagraphBean p = paragraph_list.get(i);
            // A null entry ends the pass; entries after it keep their original type and get no
            // number.
            if(p == null){
                return ;
            }

            String type = SPStringUtil.checkNull(p.getType());
            if(type.equals("expression-unit")){
                p.setType("expression-unit-teaching");
                String  object_id = SPStringUtil.checkNull(p.getObjectid());
                // Only the part before the "#@" separator, trimmed, is used as the expression key
                // for the lookups below.
                object_id = SPStringUtil.analyzeFirstStringPart(object_id, "#@");
                object_id = object_id.trim();
                p.setExpressionkey(object_id);

                String meaning_text_ori = SPStringUtil.checkNull(p.getMeaning());
                String meaning_text = meaning_text_ori;
                // Strips the star and low-frequency tags before the meaning is rebuilt, so the
                // stored text carries no frequency label.
                meaning_text = meaning_text.replace("（5星高频）","");
                meaning_text = meaning_text.replace("（4星高频）","");
                meaning_text = meaning_text.replace("（3星高频）","");
                meaning_text = meaning_text.replace("（2星高频）","");
                meaning_text = meaning_text.replace("（1星高频）","");
                meaning_text = meaning_text.replace("（低频）","");
                // Two specific meanings are shortened by literal replacement; any other text is
                // left unchanged.
                meaning_text = meaning_text.replace("n.公司,商号","n.公司");
                meaning_text = meaning_text.replace("连(队),(一)群,队,伙","连(队),(一)群,队");

                meaning_text = analyzeMeaningTextWithAllAndNoFrequecy(meaning_text, subject_selected,exam_subject,object_id);
                p.setMeaning(meaning_text);

                // The root memory text goes into text2 and the normal memory text into text1; each
                // is set only when it is non-empty.
                String root_memory_text = exam_group_entity.myLoadRootMemoryText(object_id);
                if(!SPStringUtil.isEmpty(root_memory_text)){
                    p.setText2(root_memory_text);
                }

                String memory_text = exam_group_entity.myLoadNoralMemoryText(object_id);
                if(!SPStringUtil.isEmpty(memory_text)){
                    p.setText1(memory_text);
                }

                // Counts only expression-unit entries, so the words are numbered 1, 2, 3 and so on
                // whatever other paragraph types sit between them.
                seq_count++;
                p.setSeq(""+seq_count);
            }

        }

    }


    /**
     * Parses the meaning text into a map, using "]]" and "#@" as its separators, and reads the
     * overall meaning under "总" and the subject meaning under the exam subject. For the subjects
     * "4" and "高", the subject meaning is returned, with the overall meaning added in 【】 only when
     * that is at least 3 characters longer. An empty subject meaning falls back to the overall
     * meaning, which is also the result for every other subject.
     */
    public static String analyzeMeaningTextWithAllAndNoFrequecy(String meaning_text, String subject_cy,String exam_subject, String key) {
        if(SPStringUtil.isEmpty(meaning_text)){
            return "";
        }
        String exam_subject_final = exam_subject;
        exam_subject_final = SPStringUtil.checkNull(exam_subject_final);
        // An empty input or a null map gives "", never null.
        Map<String, String> meaning_map = SPStringUtil.stringToMap(meaning_text, "]]", "#@");
        if(meaning_map == null){
            return "";
        }
        String meaning_all = SPStringUtil.checkNull(meaning_map.get("总"));
        String meaning = SPStringUtil.checkNull(meaning_map.get(exam_subject_final));
        if(SPStringUtil.isEmpty(meaning) && SPStringUtil.isEmpty(meaning_all)){
            meaning = meaning.trim();
        }

        if(exam_subject_final.equals("4") || exam_subject_final.equals("高")){
            if(!SPStringUtil.isEmpty(meaning)){
                // Example: subject meaning "n.苹果" (4 chars) and overall "n.苹果;苹果树" (8 chars): 8 ≥
                // 7, so the result is "n.苹果【n.苹果;苹果树】". With overall "n.苹果树" (5 chars) the result
                // stays "n.苹果".
                if (meaning_all.length() >= meaning.length() + 3) {
                    meaning = meaning+"【"+meaning_all+"】";
                }else{
                    meaning = meaning;
                }
            }else{
                meaning = meaning_all;
            }

        }else {
            meaning = meaning_all;
        }
        return meaning;
    }

    /**
     * Same parsing and selection as the no-frequency variant, but appends the word's frequency
     * from ExamEntity, wrapped in full-width parentheses. An empty frequency adds nothing.
     */
    public static String analyzeMeaningTextWithAllAndFrequecy(String meaning_text, String subject_cy,String exam_subject, String key) {
        if(SPStringUtil.isEmpty(meaning_text)){
            return "";
        }
        String exam_subject_final = exam_subject;
        exam_subject_final = SPStringUtil.checkNull(exam_subject_final);

        Map<String, String> meaning_map = SPStringUtil.stringToMap(meaning_text, "]]", "#@");
        if(meaning_map == null){
            return "";
        }
        String meaning_all = SPStringUtil.checkNull(meaning_map.get("总"));
        String meaning = SPStringUtil.checkNull(meaning_map.get(exam_subject_final));
        if(SPStringUtil.isEmpty(meaning) && SPStringUtil.isEmpty(meaning_all)){
            meaning = meaning.trim();
        }

        // Example: a frequency of "3星高频" becomes "（3星高频）" and is appended right after the meaning
        // it belongs to.
        String frequency_text = ExamEntity.loadWordFrequency(subject_cy, exam_subject_final, key);
        if (!SPStringUtil.isEmpty(frequency_text)) {
            frequency_text = "（"+frequency_text+"）";
        }

        // ====== build
        if(!(exam_subject_final.equals("4") || exam_subject_final.equals("高"))) {
            // Subjects other than "4" and "高" always get the overall meaning plus frequency.
            meaning = meaning_all + frequency_text;
        }
        else{
            // An empty subject meaning falls back to the overall meaning plus frequency.
            if(SPStringUtil.isEmpty(meaning)){

                meaning = meaning_all + frequency_text;

            }else{

                // When the overall meaning is not at least 3 characters longer, the subject
                // meaning is returned unchanged, without the frequency suffix.
                if(meaning_all.length() >= meaning.length() + 3){
                    meaning = meaning + frequency_text + "【"+meaning_all+"】";
                }

            }

        }

        return meaning;
    }

    /**
     * Rebuilds group_list from section keys starting with "41", adding two entries per key: a
     * "###" marker entry first, then the plain key. A null key list leaves group_list as it was.
     */
    private void analyzeGroupListSingleSection() {
        if(exam_group_entity == null){
            exam_group_entity = new ExamGroupEntity();
            exam_group_entity.paramInit("chinese-english", exam_subject);
        }
        List<String> key_list = exam_group_entity.myLoadAllGroupListBySection();
        if(key_list == null){
            return;
        }
        group_list = new ArrayList<>();
        for (int i = 0; i < key_list.size(); i++) {

            String key = key_list.get(i);
            key = SPStringUtil.checkNull(key);
            // Example: keys "4101", "5201" and "4102" give ["4101###", "4101", "4102###", "4102"].
            if(!key.startsWith("41")){
                continue;
            }
            group_list.add(key+"###");
            group_list.add(key+"");

        }

    }

    /**
     * Builds paragraph_list for the current group entry. The section is always loaded first; a
     * "###" marker entry then stops with an empty list. Other entries get one teaching paragraph
     * per word, carrying meaning, phonetics, memory texts, the section's longest example and a
     * sequence number.
     */
    private void makeParagraphListBySingleSection() {
        if(group_list == null){
            return ;
        }

        // Reset before any early return, so a marker entry or a missing word list leaves an empty
        // list, not the previous group's paragraphs.
        paragraph_list = new ArrayList<>();

        if(section_entity == null) {
            section_entity = new BookSectionEntity();
        }
        String group_id_new = group_id ;
        // The part before "#" is used as the section id, so "4101###" and "4101" load the same
        // section.
        group_id_new = SPStringUtil.analyzeFirstStringPart(group_id_new, "#");
        section_entity.paramInit("chinese-english", group_id_new, "$0;$x;$1;$2;$3;$4;$5;$6", exam_subject, "");
        section_entity.loadSectionData();

        // hint to return
        if(group_id.contains("###")){
            // Marker entries stop here, after the section data has been loaded.
            return ;
        }

        // final list
        List<String> word_key_list = exam_group_entity.myLoadWordListBySectionGroup(group_id);
        // A null word list leaves paragraph_list empty.
        if (word_key_list == null) {
            return;
        }
        ExpressionEntity expression_entity = new ExpressionEntity();
        int seq = 0;
        for (int i = 0; i < word_key_list.size(); i++) {



            String expression_key = word_key_list.get(i);
            ParagraphBean p = new ParagraphBean();
            p.setType("expression-unit-teaching");
            ExpressionBean expression_bean = null;
            // The bean's key is set to the list key; a missing bean becomes an empty one so the
            // meaning and voice helpers always receive an object.
            expression_bean = expression_entity.loadExpressionBean(expression_key);
            if(expression_bean != null){
                expression_bean.setKey(expression_key);
            }
            if(expression_bean == null){
                expression_bean = new ExpressionBean();
            }

            p.setExpressionkey(expression_key);

            // The meaning includes frequency for exam_subject, and is stored only when non-empty.
            String meaning_1 = ExpressionMeaningView.getExamMeaningWithFrequency(expression_bean, exam_subject, true);

            meaning_1 = SPStringUtil.checkNull(meaning_1);
            if (!SPStringUtil.isEmpty(meaning_1)) {
                p.setMeaning(meaning_1);
            }

            meaning_1 = meaning_1.replace("（低频）","");

            String voice = ExpressionMeaningView.getVoiceByExpressionBean(expression_bean);
            if (!SPStringUtil.isEmpty(voice)) {
                p.setVoice(voice);
            }

            // ====== noral memory
            String root_memory_text = exam_group_entity.myLoadRootMemoryText(expression_key);
            // Here the root memory text goes into text1 and the normal memory text into text2.
            if(!SPStringUtil.isEmpty(root_memory_text)){
                p.setText1(root_memory_text);
            }

            String memory_text = exam_group_entity.myLoadNoralMemoryText(expression_key);
            if(!SPStringUtil.isEmpty(memory_text)){
                p.setText2(memory_text);
            }


            // The longest example in this section whose mapping caption equals the word. It is cut
            // at "【", has "#@" replaced by spaces, and is then adjusted by SPLanguageUtil; it is
            // stored only when non-empty.
            String exam_sentence = getOneMaxExampleInSection(section_entity, group_id_new, expression_key);
            exam_sentence = SPStringUtil.analyzeFirstStringPart(exam_sentence, "【");
            exam_sentence = exam_sentence.replace("#@"," ");
            exam_sentence = SPLanguageUtil.adjustCharacter(exam_sentence);
            if(!SPStringUtil.isEmpty(exam_sentence)){
                p.setText(exam_sentence);
            }

            // seq
            seq++;
            // Sequence numbers start at 1 and count every word in the list.
            p.setSeq(""+seq);

            paragraph_list.add(p);
        }

    }

    /**
     * Static and shared by all instances and threads. threadMakeStatisticInner clears
     * error_section when it starts and shows it at the end; statisticSectionTxtInner appends to
     * error_nomeaning, which the statistics pass writes to the err file.
     */
    private static String error_nomeaning;
    private static String error_section;

    /**
     * Scans the section's mapping entries, skipping sub and group entries, for those whose caption
     * equals the caption argument; callers pass an expression key here. The best sentence so far
     * is handed back to SPLanguageUtil.analyzeExampleWithMaxLength, so several matching entries
     * compete for the longest.
     */
    public static String getOneMaxExampleInSection(BookSectionEntity section_entity, String section, String caption){
        if(section_entity == null){
            return "";
        }

        List<BookSectionMapBean> mapping_list = section_entity.mapping_list;
        if(mapping_list == null){
            // A missing mapping list records the section in error_section before returning "".
            error_section = error_section + "; "+section;
            return "";
        }

        String keyed_sentence = "" ;
        for (int i = 0; i < mapping_list.size(); i++) {

            BookSectionMapBean m = mapping_list.get(i);
            if(m == null){
                continue;
            }
            String item_type = SPStringUtil.checkNull(m.loadItemType());
            String m_caption = SPStringUtil.checkNull(m.getCaption());
            if(item_type.equals("sub") || item_type.equals("group")) {
                continue;
            }
            m_caption = SPStringUtil.checkNull(m_caption);
            int count = m.getCount();
            if(m_caption.equals(caption)){
                // keyed_sentence carries the current best into the helper, and it is replaced only
                // when the helper returns a bean.
                OutlineBean max_sentence = SPLanguageUtil.analyzeExampleWithMaxLength(m.getSentences(), keyed_sentence);
                if(max_sentence != null){
                    keyed_sentence = SPStringUtil.checkNull(max_sentence.getText());
                }
            }
        }

        // The chosen sentence goes through analyzeContentInParagraphText even when nothing
        // matched.
        keyed_sentence = SPLanguageUtil.analyzeContentInParagraphText(keyed_sentence);
        return keyed_sentence ;

    }

    /**
     * Returns the meaning of the first non-sub, non-group mapping entry whose caption equals the
     * key, checkNull'ed. It returns "" when there is no entity or no match, and also records a
     * missing mapping list in error_section.
     */
    public static String getOneMeaningInSection(BookSectionEntity section_entity, String section, String caption){
        if(section_entity == null){
            return "";
        }

        List<BookSectionMapBean> mapping_list = section_entity.mapping_list;
        if(mapping_list == null){
            error_section = error_section + "; "+section;
            return "";
        }

        for (int i = 0; i < mapping_list.size(); i++) {

            BookSectionMapBean m = mapping_list.get(i);
            if(m == null){
                continue;
            }
            String item_type = SPStringUtil.checkNull(m.loadItemType());
            String m_caption = SPStringUtil.checkNull(m.getCaption());
            if(item_type.equals("sub") || item_type.equals("group")) {
                continue;
            }
            m_caption = SPStringUtil.checkNull(m_caption);
            int count = m.getCount();
            if(m_caption.equals(caption)){
                String mea = m.getMeaning();
                mea = SPStringUtil.checkNull(mea);
                return mea;
            }
        }

        return "" ;

    }

    /**
     * Appends one fixed image paragraph and ignores its argument; paragraph_list must already be
     * non-null.
     */
    private void makeParagraphListBySectionCaption(String caption) {
        ParagraphBean p = new ParagraphBean();
        p.setType("image");
        p.setImageid("bk_1.gw");
        paragraph_list.add(p);
    }

    private static void threadMakeStatisticInner(Activity activity, TextView tv_hint) {
        // Cleared for this run only; error_nomeaning is never cleared here, so it keeps growing
        // across runs.
        error_section = "";

        // This value picks both the meanings used and the file names, with an empty setting
        // meaning "all".
        String subject = ExamWordNavigationView.loadExamSubjectSetting();
        ExamGroupEntity group_entity = new ExamGroupEntity();
        group_entity.paramInit("chinese-english",subject);

        List<OutlineBean> chapter_list = BookIndexLibrary.loadChapterOutlineList();

        String copyright_text = "";
        int chapter_seq = 1;
        for (int i = 0; i < chapter_list.size(); i++) {
            OutlineBean chapter = chapter_list.get(i);
            String chapter_id = chapter.getId();
            String chapter_caption = BookIndexLibrary.captionOfChapterWithNoSeq(chapter_id);
            // Each chapter starts with five newlines, its number and its caption without sequence.
            copyright_text = copyright_text+"\n\n\n\n\n"+chapter_seq+" "+ chapter_caption+"\n";
            chapter_seq++;

            String chapter_text = "";
            String chapter_text_brief = "";

            // ====== from hot
            List<String>group_list = group_entity.loadAllGroupListByChapter(chapter_id);

            // A chapter with no groups still gets its header and its output files, with empty
            // chapter text.
            if(group_list == null) {
                group_list = new ArrayList<>();
            }

            int group_seq = 1;
            for (int j = 0; j < group_list.size(); j++) {
                String group_key = group_list.get(j);
                String group_name_ori = group_key;
                // The part of the group key before "#@" is both the heading and the source of the
                // section key list.
                group_name_ori = SPStringUtil.analyzeFirstStringPart(group_name_ori,"#@");

                // A null parse skips the group without a heading or a group number.
                List<String> section_list = SPStringUtil.stringToListWithFormat(group_name_ori);

                if(section_list == null){
                    continue;
                }
                chapter_text = chapter_text + "\n\n\n### "+group_name_ori+"\n\n\n";
                chapter_text_brief = chapter_text_brief + "\n\n\n### "+group_name_ori+"\n\n\n";

                String group_name = group_name_ori ;
                group_name = SPStringUtil.checkNull(group_name);
                if(group_name.endsWith(";")){
                    group_name = group_name.substring(0, group_name.length()-2);
                    group_name = group_name.trim();
                }

                // Group lines are numbered from 1 within each chapter; section descriptions are
                // appended after the trailing "：".
                copyright_text = copyright_text+ "\n"+"第"+group_seq+"组（"+group_name+"）包含的单词如下：";
                group_seq++;

                for (int k = 0; k < section_list.size(); k++) {
                    String section_key = SPStringUtil.checkNull(section_list.get(k));
                    section_key = section_key.trim();

                    // Section keys are mapped to ids through the index. An unknown key is recorded
                    // as "empty=" in error_section and skipped.
                    String section_id = SPStringUtil.checkNull(BookIndexLibrary.sectionIDFromKeyToSection("chinese-english",section_key));

                    if(SPStringUtil.isEmpty(section_id)){
                        error_section = error_section + "; empty="+section_key;
                        continue;
                    }

                    String section_name = SPStringUtil.checkNull(BookIndexLibrary.captionOfSection(section_id));
                    String section_txt = "";
                    section_name = SPStringUtil.analyzeFirstStringPart(section_name, "：");
                    String section_name_simple = SPStringUtil.analyzeSecondStringPartWithNull(section_name, " ");


                    // statisticSectionTxtInner fills section_bean with the word caption and the
                    // comma-separated word list used below.
                    OutlineBean section_bean = new OutlineBean();
                    // An exception is recorded as "exception=" plus the section id, and the
                    // section is still listed, with empty text.
                    try {
                        section_txt = statisticSectionTxtInner("chinese-english", subject, section_id, group_entity, section_bean);
                    }catch (Exception e){
                        error_section = error_section + "; exception="+section_id;
                        e.printStackTrace();
                    }

                    // A section with no text gets a "---**" header instead of "**", so empty
                    // sections stand out in the output.
                    if(SPStringUtil.isEmpty(section_txt)){
                        chapter_text = chapter_text + "\n\n---** "+ section_id + "   "+section_name+"\n\n\n";
                    }else{
                        chapter_text = chapter_text + "\n\n** "+ section_id + "   "+section_name+"\n\n\n";
                        chapter_text = chapter_text + section_txt + "\n\n";
                    }

                    // The brief text lists each section's simple name and id, followed by its word
                    // caption lines.
                    chapter_text_brief = chapter_text_brief + "\n\n++++"+section_name_simple + "   -- "+section_id + "   "+section_name+"\n\n\n";
                    chapter_text_brief = chapter_text_brief + section_bean.getCaption() + "\n";

                    String desc = SPStringUtil.checkNull(section_bean.getDesc());
                    if(!SPStringUtil.isEmpty(desc)){


                        // Example: descriptions "a, b" then "c" in one group give "…包含的单词如下：a, b ,
                        // c ". Only the first description follows the colon without a comma.
                        if(copyright_text.endsWith("：")){
                            copyright_text = copyright_text+SPStringUtil.checkNull(section_bean.getDesc())+" ";
                        }else {
                            copyright_text = copyright_text+", "+SPStringUtil.checkNull(section_bean.getDesc())+" ";
                        }

                    }

                }
            }

            // An empty subject writes both the full text (as "all") and the brief text (as
            // "simple"). A set subject writes only the full text, under that subject.
            if(SPStringUtil.isEmpty(subject)){
                StatisticEntity.createBookChapterStoryOutlineForRecording("chinese-english", "all", chapter_id, chapter_text);

                StatisticEntity.createBookChapterStoryOutlineForRecording("chinese-english", "simple", chapter_id, chapter_text_brief);

            }else{
                StatisticEntity.createBookChapterStoryOutlineForRecording("chinese-english", subject, chapter_id, chapter_text);
            }

            // Progress is posted once per chapter, after its files are written.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        tv_hint.setText(chapter_id);
                    } catch (Exception e) {
                        LogUtil.printError(e.toString());
                    }
                }
            });


        }

        if(SPStringUtil.isEmpty(subject)) {
            StatisticEntity.createBookChapterStoryOutlineForRecording("chinese-english", subject, "err", error_nomeaning);

            StatisticEntity.createBookChapterStoryOutlineForRecording("chinese-english", "all", "copyright", copyright_text);

        }

        // The final hint shows the accumulated section errors, or just the prefix when none
        // occurred.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    tv_hint.setText("erroinfo: "+error_section);
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    /**
     * Builds the study text for one section. Each word gets a key line with level marks, its
     * meaning lines, its phonetics and its example, followed by a sequence line. It also fills
     * section_bean with a caption line per word and a comma-separated word list. A null word list
     * returns "" and leaves section_bean untouched.
     */
    private static String statisticSectionTxtInner(String logo, String subject, String section_id, ExamGroupEntity group_entity, OutlineBean section_bean){

        // A fresh entity per section, loaded with the subject; its mapping list feeds the fallback
        // meaning and the example lookups.
        BookSectionEntity section_entity = new BookSectionEntity();
        section_entity.paramInit("chinese-english", section_id, "$0;$x;$1;$2;$3;$4;$5;$6", subject,"");

        section_entity.loadSectionData();

        String section_txt = "";
        String section_caption = "";
        String section_desc = "";
        List<String> word_list = group_entity.myLoadWordListBySectionGroup(section_id);
        if(word_list == null){
            return "";
        }
        ExpressionEntity expression_entity = new ExpressionEntity();
        int seq = 0;
        for (int i = 0; i < word_list.size(); i++) {

            String expression_key = word_list.get(i);
            if(SPStringUtil.isEmpty(expression_key)){
                continue;
            }

            // section_txt keeps growing across the loop; test_study_all starts from it and is
            // assigned back at the end of each iteration.
            section_txt = section_txt + expression_key+"       #@ "+section_id+" ##";
            section_caption = section_caption + expression_key + "   #@   ";

            // Commas separate the words, and the last index gets none.
            if(i == word_list.size() - 1 ){
                section_desc = section_desc + expression_key;
            }else{
                section_desc = section_desc + expression_key + ", ";
            }

            ExpressionBean expression_bean = null;
            expression_bean = expression_entity.loadExpressionBean(expression_key);

            // ====== level
            String level = ExpressionMeaningView.getExamLevelByExpressionBean(expression_bean);
            level = SPStringUtil.checkNull(level);
            // Four slots in a fixed order: 研, 6, 4, 高, each either a label or "----". Example:
            // level "4高" gives " ---- ---- 4级 2级".
            String level_text = "";
            if(level.contains("研")){
                level_text = level_text + " 考研";
            }else{
                level_text = level_text + " ----";
            }
            if(level.contains("6")){
                level_text = level_text + " 6级";
            }else{
                level_text = level_text + " ----";
            }
            if(level.contains("4")){
                level_text = level_text + " 4级";
            }else{
                level_text = level_text + " ----";
            }
            if(level.contains("高")){
                level_text = level_text + " 2级";
            }else{
                level_text = level_text + " ----";
            }
            section_txt = section_txt + level_text + "         ==** \n";

            // ====== meaning
            String meaning_1 = ExpressionMeaningView.getExamMeaningWithFrequency(expression_bean, subject, true);

            // Always empty; it is appended to meaning lines as given.
            String not_null_text = "";
            meaning_1 = SPStringUtil.checkNull(meaning_1);
            // The overall meaning without frequency; the caption line uses it.
            String meaning_no_frequency = ExpressionMeaningView.getExamMeaningByExpressionBean(expression_bean, "", true);
            meaning_no_frequency = SPStringUtil.checkNull(meaning_no_frequency);

            // For "4" and "高", the no-frequency overall meaning is added in 【】 when the overall
            // meaning with frequency is at least 3 characters longer than the subject meaning.
            if(subject.equals("4") || subject.equals("高")){
                meaning_1 = ExpressionMeaningView.getExamMeaningWithFrequency(expression_bean, subject, true);
                meaning_1 = SPStringUtil.checkNull(meaning_1);
                String meaning_all = ExpressionMeaningView.getExamMeaningWithFrequency(expression_bean, "", true);
                meaning_all = SPStringUtil.checkNull(meaning_all);
                meaning_no_frequency = ExpressionMeaningView.getExamMeaningByExpressionBean(expression_bean, "", true);
                meaning_no_frequency = SPStringUtil.checkNull(meaning_no_frequency);

                if(meaning_all.length() >= meaning_1.length() + 3){

                    meaning_1 = meaning_1+"【"+meaning_no_frequency+"】";
                }
            }

            String test_study_all = section_txt;
            if(!SPStringUtil.isEmpty(meaning_1)){
                // The meaning line is written only when non-empty, with "星级" shortened to "星" and
                // the low-frequency tag removed.
                meaning_1 = meaning_1.replace("星级","星");
                meaning_1 = meaning_1.replace("（低频）","");
                test_study_all = test_study_all + meaning_1  + not_null_text +"                       ==意思\n";
            }
            // A word with no exam meaning falls back to the section's mapping meaning and is
            // logged in error_nomeaning with that fallback. No meaning line is added for it.
            if(SPStringUtil.isEmpty(meaning_1)){
                meaning_1 = getOneMeaningInSection(section_entity, section_id, expression_key);
                if(SPStringUtil.isEmpty(meaning_1)){
                    meaning_1 = meaning_1.trim();
                }
                if(SPStringUtil.isEmpty(meaning_no_frequency)){
                    meaning_no_frequency = meaning_1.trim();
                }

                error_nomeaning = error_nomeaning + expression_key + "   "+ meaning_1+"\n";

            }

            // With no subject set, the 4 and 高 meanings are added as separate lines only when they
            // differ from the main meaning.
            if(SPStringUtil.isEmpty(subject)){


                String meaning_level_part_1 = ExpressionMeaningView.getExamMeaningByExpressionBean(expression_bean, "4", true);
                String meaning_level_part_2 = ExpressionMeaningView.getExamMeaningByExpressionBean(expression_bean, "高", true);
                meaning_level_part_1 = SPStringUtil.checkNull(meaning_level_part_1);
                meaning_level_part_2 = SPStringUtil.checkNull(meaning_level_part_2);
                if(!meaning_level_part_1.equals(meaning_1)){
                    test_study_all = test_study_all + meaning_level_part_1 +not_null_text+"                       ==意思四级\n";
                }
                if(!meaning_level_part_2.equals(meaning_1)){
                    test_study_all = test_study_all + meaning_level_part_2 +not_null_text+"                       ==意思二级\n";
                }

            }

            // Caption line: the no-frequency meaning and the level marks; a newline is added at
            // the end of the iteration.
            section_caption = section_caption + meaning_no_frequency +"      --   "+level_text;


            // ====== audio
            String voice = ExpressionMeaningView.getVoiceByExpressionBean(expression_bean);
            // The phonetics line is added only when a voice is found.
            if(!SPStringUtil.isEmpty(voice)){
            test_study_all = test_study_all + voice +"                           ==音标\n";
            }


            // ====== sentence # section_id
            String ke = getOneMaxExampleInSection(section_entity,section_id,expression_key);

            // The example is cut at "【" and character-adjusted; it is added only when non-empty.
            ke = SPStringUtil.analyzeFirstStringPart(ke, "【");
            ke = SPLanguageUtil.adjustCharacter(ke);

            if(!SPStringUtil.isEmpty(ke)){
                test_study_all = test_study_all + ke +"                            ==例句\n";
            }


            seq++;
            // seq counts only non-empty keys, so skipped entries leave no gaps in the numbering.
            section_txt = test_study_all + "-                                      "+seq+"            ==序号\n\n";
            section_caption = section_caption + "\n";

        }

        if(section_bean != null) {
            section_bean.setCaption(section_caption);
            section_bean.setDesc(section_desc);
        }
        return section_txt;
    }

    /**
     * Sets the display flags on the paragraph view first, then renders paragraph_list with them.
     * It needs initUI to have run.
     */
    private void updateParagraphAreaView() {
        paragraph_area_view.parent_activity = parent_activity;
        paragraph_area_view.is_show_audio = true;
        paragraph_area_view.source_type = "expression_meaning";

        paragraph_area_view.exam_subject = exam_subject;
        paragraph_area_view.is_snapshot = false;

        paragraph_area_view.is_hide_english_example = false;
        paragraph_area_view.is_hide_chinese_example = false;


        paragraph_area_view.updateUI(paragraph_list);
    }

    
    /**
     * Null, empty and "wordgroup-story" count as story grouping; any other value does not.
     */
    private boolean isGroupByStroy() {
        if(SPStringUtil.isEmpty(source_type)){
            return true;
        }
        if(source_type.equals("wordgroup-story")){
            return true;
        }
        return false;
    }
    /**
     * Normalises source_type to non-null as a side effect, which later readers of the field also
     * see.
     */
    private boolean isGroupByRoot() {
        source_type = SPStringUtil.checkNull(source_type);
        if(source_type.equals("wordgroup-root")){
            return true;
        }
        return false;
    }

    /**
     * Lifecycle hooks with empty bodies.
     */
    public void onPause() {

    }

    public void onResume() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: the right area steps forward and the left area steps back.
        switch (v.getId()) {
            case R.id.rl_right:

                nextHandle();
                break;
            case R.id.rl_left:

                prevHandle();

                break;
        }
    }


    /**
     * Title callback interface; setOnMyListener keeps one listener and replaces any earlier one.
     */
    public interface onMyListener {

        public void onUpdateTitle(String title);

    }
    private onMyListener listener;

    public void setOnMyListener(onMyListener listener) {

        this.listener = listener;
    }


    /**
     * 向上滑
     */
    public void slideUpwards() {
        // An upward swipe advances exactly like a tap on the right area.
        nextHandle();
    }

    /**
     * 向下滑
     */
    public void slideDownwards() {
    }


    /**
     * handleMotionByLeftRight calls this when the finger ends at or to the right of its start; it
     * advances like a right tap.
     */
    public void slideToLeft() {
        nextHandle();
    }

    /**
     * Left with an empty body, like slideDownwards; such swipes are still reported as handled.
     */
    public void slideToRight() {
    }

    
    
    
    /**
     * Steps back one group and starts a new pass. It does nothing without groups, and shows a
     * toast and stays put at index 0.
     */
    private void prevHandle(){

        if(group_list == null || group_list.size() == 0){
            
            return;
        }

        // Only index 0 is blocked here; any other value, including -1, is passed to
        // MyUtil.prevSeq.
        if(seq_selected == 0){
            ToastUtil.show("已经是第一个了");
            return;
        }
        seq_selected = MyUtil.prevSeq(seq_selected, group_list.size());
        // Cleared so the current group is taken from seq_selected again, not from the previous
        // group id.
        group_id = null;


        switchHandle();
    }

    /**
     * Steps forward with MyUtil.nextSeq over the list size and starts a new pass; unlike
     * prevHandle, it has no boundary toast.
     */
    private void nextHandle(){

        if(group_list == null || group_list.size() == 0){
            
            return;
        }

        seq_selected = MyUtil.nextSeq(seq_selected, group_list.size());
        group_id = null;

        switchHandle();
    }

    

    /**
     * Navigation reuses the same background pass that triggerUpdateUI starts, with
     * parent_activity.
     */
    private void switchHandle(){
        triggerUpdateData(parent_activity);
    }

    
    // ====== gesture
    public boolean onInterceptTouchEventYes(MotionEvent ev){
        // Not an override of onInterceptTouchEvent: a parent must pass events in. DOWN stores the
        // start point and UP classifies the swipe, so only ACTION_UP can return true.
        boolean is_handled = false;
        if (! is_need_updown_gesture) {
            return is_handled ;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();

                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();

                // The first move stores the point, the next resets both values to -1, and so on.
                if (moveX1 == -1) {
                    moveX1 = moveX;
                    moveY1 = moveY;
                } else {
                    moveX1 = -1;
                    moveY1 = -1;
                }
                break;

            case MotionEvent.ACTION_UP:

                float upX = ev.getX();
                float upY = ev.getY();
                // Uses the stored DOWN point, so an UP without a preceding DOWN is measured from
                // the last recorded start.
                is_handled = handleMotion(downX,downY,upX,upY);

                break;
        }

        return is_handled ;
    }

    /**
     * Classifies a swipe by its dominant axis and passes it on. Example with a 20 px threshold:
     * down (100,100) to up (100,300) gives dx 0 and dy 200, a vertical swipe. Equal displacements
     * such as 50 and 50 fit neither axis and return false.
     */
    public boolean handleMotion(float downX,float downY,float upX,float upY ){
        boolean is_handled = false;
        float distanceX = Math.abs(upX - downX); // 水平位移
        float distanceY = Math.abs(upY - downY);    // 垂直位移
        boolean is_up_down_gesture = false ;
        boolean is_left_right_gesture = false;


        if(distanceY > Min_Distance_Y_When_UpDown && distanceX < distanceY){
            is_up_down_gesture = true;
        }

        // The strict comparisons make the two cases exclusive, so at most one handler runs.
        if(distanceX > Min_Distance_X_When_LeftRight && distanceY < distanceX ){
            is_left_right_gesture = true;
        }else{
            is_left_right_gesture = false;
        }

        if(is_up_down_gesture){
            is_handled = handleMotionByUpDown(downX,downY,upX,upY);
        }else if (is_left_right_gesture){
            is_handled = handleMotionByLeftRight(downX,downY,upX,upY);
        }
        return is_handled ;
    }
    /**
     * Screen y grows downward, so an UP at or above the DOWN point counts as upward and advances.
     * Downward swipes call an empty method but still return true, and so does a caught exception.
     */
    public boolean handleMotionByUpDown(float downX,float downY,float upX,float upY ){
        boolean is_handled = true;
        boolean is_slide_up = upY > downY ? false:true ;
        try {
            if (is_slide_up) {
                slideUpwards();
            }
            else{
                slideDownwards();

            }
        } catch (Exception e) {
            LogUtil.printError("Error MaterialUnitSnapshotView onInterceptTouchEvent: " + e);
            return is_handled ;
        }
        return is_handled ;
    }
    public boolean handleMotionByLeftRight(float downX,float downY,float upX,float upY ){
        boolean is_handled = true;
        // An UP at or to the right of the DOWN point selects slideToLeft. The method returns true
        // in every case, including after a logged exception.
        boolean is_slide_to_left = upX < downX ? false:true ;
        try {
            if (is_slide_to_left) {
                slideToLeft();
            }
            else{
                slideToRight();
            }
        } catch (Exception e) {
            LogUtil.printError(e);
            return is_handled ;
        }
        return is_handled ;
    }



}
