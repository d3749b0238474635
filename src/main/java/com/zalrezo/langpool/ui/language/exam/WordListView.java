/*
 * Shows an exam chapter's word list as paragraph items and also offers static helpers that build
 * and order word lists for exam study, or open image and video word screens. The first updateUI
 * inflates a layout holding a ParagraphAreaView, reads the exam subject setting and fixes the
 * chapter. Each updateUI then turns the cached raw lines in expression_info_list into
 * ParagraphBean entries (section headers for lines starting with "###", expression entries
 * otherwise) and hands them to the area view. expression_outline_list holds parsed OutlineBean
 * rows that feed the adapter callbacks and the title. The static helpers sort words into buckets
 * by marks such as focus, part, simple, known or done, optionally shuffle them, and join the
 * buckets in a fixed order.
 */
package com.zalrezo.langpool.ui.language.exam;

import static com.zalrezo.langpool.data.SPStringUtil.analyzeFirstStringPart;
import static com.zalrezo.langpool.data.SPStringUtil.analyzeSecondStringPart;
import static com.zalrezo.langpool.data.SPStringUtil.analyzeSecondStringPartWithNull;
import static com.zalrezo.langpool.data.SPStringUtil.checkNull;
import static com.zalrezo.langpool.data.SPStringUtil.isEmpty;
import static com.zalrezo.langpool.data.SPStringUtil.toInteger;
import static com.zalrezo.langpool.utils.MyUtil.copyStringList;
import static com.zalrezo.langpool.utils.MyUtil.copyStringListByLength;
import static com.zalrezo.langpool.utils.MyUtil.stringListToMap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.common.StatisticEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.data.language.ExamRandomEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.UpDownView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.exam.old.SectionExamWordListActivityOld;
import com.zalrezo.langpool.ui.language.word.WordCardView;
import com.zalrezo.langpool.ui.language.word.old.WordImageActivity;
import com.zalrezo.langpool.ui.language.word.old.WordVideoActivity;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class WordListView extends RelativeLayout implements View.OnClickListener {

    private RecyclerView rv;
    private WordListAdapter rvAdapter;
    
    /**
     * Rebuilt from scratch by updateData on every updateUI, then passed whole to the paragraph
     * area view.
     */
    public List<ParagraphBean> paragraph_list;
    
    /**
     * Set by the caller before updateUI; it is forwarded to the paragraph area view and the
     * adapter, and used to open other screens on click.
     */
    public Activity parent_activity;

    /**
     * Null until the first updateUI inflates the layout; its null state is what marks the first
     * call.
     */
    private ParagraphAreaView paragraph_area_view;

    private int image_resID;

    /**
     * Id of the last section header seen while building paragraphs; the next header is compared
     * with it to decide whether image_seq advances.
     */
    private String section_id;
    /**
     * Counts section changes, starting at 0; its parity picks the grammar label of each expression
     * entry.
     */
    private int image_seq;
    private UpDownView up_down_view;
    /**
     * Parsed rows for the list adapter and title; filled lazily and, in the appending builders,
     * added to rather than cleared.
     */
    private List<OutlineBean> expression_outline_list;
    /**
     * Index of the selected row; the adapter highlights the row whose position equals it, and
     * scrollToDefaultPosition scrolls relative to it.
     */
    private int seq_selected;
    public String chapter_id;
    /**
     * Raw chapter or word lines; loaded only while null, so later updates reuse the same lines.
     */
    private List<String> expression_info_list;
    /**
     * Selects the title and, in loadWordList, the data source; both call equals on it, so it must
     * be set before they run.
     */
    public String learn_type;
    public String learn_category_id;
    public String exam_subject;
    public String source_type;
    private onMyListener listener;
    /**
     * Set by updateTitle to the number of outline rows.
     */
    private int total_count;

    public void onResume() {
    }

    public void onPause() {
    }

    public WordListView(Context context) {
        super(context);
    }

    public WordListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    {
        total_count = 0;
        seq_selected = 0;
    }

    /**
     * Any exception from setup or rebuilding is printed rather than thrown, so if updateData
     * throws, the area view keeps its previous content.
     */
    public void updateUI() {
        try {
            // First call only: inflate, then read the exam subject and fix chapter "09" before any
            // data is loaded, because loadChapterExamWordList uses both.
            if (paragraph_area_view == null) {
                initUI();
                exam_subject = ExamWordNavigationView.loadExamSubjectSetting();
                chapter_id = "09";
            }
            // Data must be rebuilt before the area view is updated, since updateParagraphAreaView
            // passes paragraph_list as it stands.
            updateData();
            updateParagraphAreaView();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void initUI() {
        // Inflates with this view as the parent, so the area view is found among its own children.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.paragraph_view_only, this);

        paragraph_area_view = findViewById(R.id.paragraph_area_view);
    }

    /**
     * Pushes the display options and the host activity into the area view, then renders
     * paragraph_list.
     */
    private void updateParagraphAreaView() {

        paragraph_area_view.parent_activity = parent_activity;
        paragraph_area_view.is_show_audio = true;
        paragraph_area_view.source_type = source_type;
        paragraph_area_view.is_hide_english_example = false;
        paragraph_area_view.is_hide_chinese_example = false;
        // Every callback is a no-op or returns a fixed empty answer (never done, no outline bean,
        // empty meaning text), so clicks inside this list trigger nothing here.
        paragraph_area_view.setOnExpressionListener(new ParagraphAreaView.onExpressionListener() {
            @Override
            public boolean onIsDone() {
                return false;
            }

            @Override
            public void onClickDone() {

            }

            @Override
            public void onChangeDone() {

            }

            @Override
            public ExpressionOutlineBean loadExpressionOutlineBean() {

                return null;
            }

            @Override
            public String onLoadMeaningFullText(int position) {
                return "";
            }

            @Override
            public void onClickIsOnlyShowMeaning(int position) {

            }

            @Override
            public void onClickExpression(int position) {

            }

            @Override
            public void onClickExpressionImage() {

            }

            @Override
            public void onClickExpressionVoice() {

            }

            @Override
            public void onClickExpressionTitle() {

            }

            @Override
            public void onClickShowOrHideAllExample(int position) {

            }
        });

        try {
            // Rendering errors are logged and not passed up to updateUI.
            paragraph_area_view.updateUI(paragraph_list);
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * Creates the adapter once and wires its callbacks to this view's fields; later calls only ask
     * it to redraw with the current data.
     */
    private void updateAdapter() {
        if (rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();
        } else {
            rvAdapter = new WordListAdapter();
            rvAdapter.activity = parent_activity;
            rv.setAdapter(rvAdapter);
            rvAdapter.setOnAdapterListener(new WordListAdapter.onAdapterListener() {
                @Override
                public int onLoadTotal() {
                    // Reports two rows more than the outline list holds; see getTotalCount.
                    return getTotalCount();
                }

                @Override
                public OutlineBean onLoadOutline(int position) {
                    // Returns null while no outline rows exist; otherwise the row at that index.
                    if (expression_outline_list == null) {
                        return null;
                    }
                    return expression_outline_list.get(position);
                }

                @Override
                public String onLoadLearnType() {
                    return learn_type;
                }

                @Override
                public boolean isSelected(int position) {
                    // Only the row whose index equals seq_selected is selected.
                    return seq_selected == position;
                }

                @Override
                public void onClickItem(int position) {
                    clickItem(position);
                }
            });
            // On first creation the list is scrolled near the selected row before the first
            // redraw.
            scrollToDefaultPosition();
            rvAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * Keeps the selected row a few rows below the top once it is far enough down. A seq_selected
     * below 5 starts the list at 0; otherwise it starts at seq_selected - 3, so 5 gives 2 and 7
     * gives 4. A negative selection is first reset to 0.
     */
    public void scrollToDefaultPosition() {
        int position = 0;
        if (seq_selected < 0) {
            seq_selected = 0;
        }
        if (seq_selected >= 5) {
            position = seq_selected + 1 - 4;
        }
        rv.scrollToPosition(position);
    }

    /**
     * Does nothing until there is a list view and at least one raw line to show.
     */
    public void goTop() {
        if (rv == null || expression_info_list == null || expression_info_list.size() == 0) {
            return;
        }
        rv.scrollToPosition(0);
    }

    private void updateData() {
        // A fresh list each time, so repeated updates never duplicate paragraphs.
        paragraph_list = new ArrayList<>();
        makeParagraphList();
    }

    /**
     * Lines starting with "###" become section headers and all other lines become expression
     * entries, in the raw list's order; nothing is added if the raw list cannot be loaded.
     */
    private void makeParagraphList() {
        loadChapterExamWordList();

        if (expression_info_list == null) {
            return;
        }

        for (int i = 0; i < expression_info_list.size(); i++) {
            String expression = expression_info_list.get(i);
            expression = checkNull(expression);
            String section_id = analyzeFirstStringPart(expression, " ");
            section_id = checkNull(section_id);
            section_id = section_id.replace("###", "").trim();
            // Only the "###" prefix on the whole line decides the branch.
            if (expression.startsWith("###")) {
                handleSection(expression);
            } else {
                handleExpression(expression);
            }
        }
    }

    /**
     * A header's id is the text before its first space with "###" removed. image_seq advances only
     * when that id is non-empty and differs from the previous header, so two consecutive headers
     * with the same id keep the same grammar label.
     */
    private void handleSection(String str) {
        String section_id = str;
        section_id = checkNull(analyzeFirstStringPart(section_id, " "));
        section_id = section_id.replace("###", "").trim();
        if (!isEmpty(section_id) && !section_id.equals(this.section_id)) {
            image_seq += 1;
        }
        this.section_id = section_id;
        // The caption comes from the book index for this section; only its text before the first
        // space follows the fixed prefix.
        String value = "专题" + analyzeFirstStringPart(BookIndexLibrary.captionOfSection(this.section_id), " ");
        ParagraphBean bean = new ParagraphBean();
        bean.setType("comment");
        bean.setText(value);
        bean.setFormat("center");
        paragraph_list.add(bean);
    }

    /**
     * The expression key is the text before "##"; its frequency is looked up for the current exam
     * subject.
     */
    private void handleExpression(String expression) {
        ParagraphBean bean = new ParagraphBean();
        String expressionKey = analyzeFirstStringPart(expression, "##");
        String expressionFrequency = ExamEntity.loadWordFrequency("chinese-english", exam_subject, expressionKey);
        // Grammar labels alternate by section. image_seq starts at 0, so entries before any header
        // get "adj.", entries after the first new header (image_seq 1) get "n.", and entries after
        // the second (2) get "adj." again.
        if (image_seq % 2 == 0) {
            bean.setGrammar("adj.");
        } else {
            bean.setGrammar("n.");
        }
        bean.setType("expression-classified");
        bean.setExpressionkey(expressionKey);
        bean.setFrequency(expressionFrequency);
        paragraph_list.add(bean);
    }

    /**
     * Loads the chapter lines only once, and resets the selection to the first row on that load.
     */
    private void loadChapterExamWordList() {
        if (expression_info_list == null) {
            expression_info_list = SectionExamWordListActivityOld.analyzeExamChapterExpInfoList(exam_subject, chapter_id);
            seq_selected = 0;
        }
    }

    public List<OutlineBean> analyzeExpressionListByChapterExamWord() {
        if (expression_outline_list == null) {
            expression_outline_list = new ArrayList<>();
        }
        if (expression_info_list == null) {
            return expression_outline_list;
        }
        for (int i = 0; i < expression_info_list.size(); i++) {
            String info = expression_info_list.get(i);
            info = checkNull(info);
            if (isEmpty(info) || info.contains("---")) {
                continue;
            }
            info = info.replace("#@", "##");
            String expression = analyzeFirstStringPart(info, "##");
            String period = analyzeSecondStringPartWithNull(info, "##");
            OutlineBean bean = new OutlineBean();
            bean.setText(expression);
            bean.setPeriod(period);
            expression_outline_list.add(bean);
        }

        return expression_outline_list;
    }

    /**
     * Runs only while no outline rows exist, and only for the "learnbyfrequency" learn type. It
     * replaces the raw lines with the frequency list for the current exam subject before parsing
     * them.
     */
    public void loadWordList() {
        if (expression_outline_list != null) {
            return;
        }
        if (learn_type.equals("learnbyfrequency")) {
            expression_info_list = ExamEntity.loadWordListOfLearnByFrequency(ExamWordNavigationView.loadExamSubjectSetting());
            expression_outline_list = adjustExpressionList();
        }
    }

    public void analyzeExpressionListByImage() {
        if (expression_info_list == null) {
            return;
        }

        int seq = 0;
        List<OutlineBean> expression_outline_list = new ArrayList<>();

        for (int i = 0; i < expression_info_list.size(); i++) {
            String info = expression_info_list.get(i);
            info = checkNull(info);
            if (info.contains("---")) {
                OutlineBean bean = new OutlineBean();
                bean.setId("---");
                bean.setMeaning("");
                expression_outline_list.add(bean);
                continue;
            }
            seq += 1;
            OutlineBean bean = new OutlineBean();
            String expression = analyzeFirstStringPart(info, "#@");
            String description = analyzeSecondStringPart(info, "#@");
            bean.setId(expression);
            bean.setMeaning(description);
            bean.setSeq(seq + "");
            expression_outline_list.add(bean);
        }

        this.expression_outline_list = expression_outline_list;
    }

    /**
     * Picks the title by learn type, with the image title as the fallback for any other type. It
     * appends the outline row count when rows exist and hands the title to the listener if one is
     * set.
     */
    private void updateTitle() {
        String title = "";
        if (learn_type.equals("learnbyteaching")) {
            title = "看老师讲解学单词";
        } else if (learn_type.equals("learnbyimagine")) {
            title = "巧记学单词";
        } else if (learn_type.equals("learnbyfun")) {
            title = "看有趣视频学单词";
        } else if (learn_type.equals("learnbyclip")) {
            title = "看影视片段学单词";
        } else {
            title = "看图片学单词";
        }
        // total_count is updated only when outline rows exist; otherwise it keeps its last value.
        if (expression_outline_list != null) {
            total_count = expression_outline_list.size();
            title += "（" + total_count + "个）";
        }
        if (listener != null) {
            listener.onUpdateTitle(title);
        }
    }

    /**
     * Zero while there is no outline list; otherwise two more than the row count, e.g. 10 rows
     * give 12.
     */
    public int getTotalCount() {
        if (expression_outline_list == null) {
            return 0;
        }
        return expression_outline_list.size() + 2;
    }

    /**
     * Opens the outline screen with the raw lines reduced to bare words and separators dropped;
     * the clicked adapter position is the start index.
     */
    private void clickItem(int seq) {
        List<String> expressions = adjustExpressionList(expression_info_list);
        SPViewUtil.openExpressionOutline(parent_activity, expressions, seq, "", "",source_type,false,false);
    }

    /**
     * Reads the stored row selection for image vocabulary learning and parses it as the selected
     * index.
     */
    private void loadSetting() {
        String settingKey = SettingEntity.settingKeyOfLearningVocabularyByImage("chinese-english");
        String value = SettingEntity.loadSettingItem(settingKey);
        if (isEmpty(value)) {
            seq_selected = 0;
        }
        seq_selected = toInteger(value);
    }

    /**
     * Receives the title text built by updateTitle.
     */
    public interface onMyListener {
        void onUpdateTitle(String value);
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    /**
     * Same parsing as analyzeExpressionListByChapterExamWord: it appends one row per non-empty,
     * non-separator line to the existing outline list and returns that list.
     */
    public List<OutlineBean> adjustExpressionList() {
        if (expression_outline_list == null) {
            expression_outline_list = new ArrayList<>();
        }
        if (expression_info_list == null) {
            return expression_outline_list;
        }
        for (int i = 0; i < expression_info_list.size(); i++) {
            String info = expression_info_list.get(i);
            info = checkNull(info);
            if (isEmpty(info) || info.contains("---")) {
                continue;
            }
            info = info.replace("#@", "##");
            String expression = analyzeFirstStringPart(info, "##");
            String period = analyzeSecondStringPartWithNull(info, "##");
            OutlineBean bean = new OutlineBean();
            bean.setText(expression);
            bean.setPeriod(period);
            expression_outline_list.add(bean);
        }

        return expression_outline_list;
    }

    /**
     * Chains the frequency selection with the new-word filter; a null from the first step stops
     * the chain.
     */
    public static List<String> analyzeExpressionListByFrequencyAndNew(boolean isOpenLevelHardOrNot, boolean isHandleWithRandomOrNot) {
        List<String> frequency = analyzeExpressionListByFrequency(isOpenLevelHardOrNot, isHandleWithRandomOrNot);
        if (frequency == null) {
            return null;
        }
        return analyzeExpressionListByFrequencyAndNew(frequency);
    }

    /**
     * Keeps, in frequency-list order, the words whose key (the text before "#") appears in the
     * current subject's new-word list. Returns null when the subject setting is empty or any step
     * throws, and an empty list when the new-word map is null.
     */
    public static List<String> analyzeExpressionListByFrequencyAndNew(List<String> frequencyList) {
        if (frequencyList == null) {
            return null;
        }
        try {
            String exam_subject = ExamWordNavigationView.loadExamSubjectSetting();
            if (isEmpty(exam_subject)) {
                return null;
            }

            List<String> newWordList = ExamEntity.loadWordNewList("chinese-english", exam_subject);
            Map<String, String> newMap = stringListToMap(newWordList);
            List<String> logList = new ArrayList<>();
            for (int i = 0; i < frequencyList.size(); i++) {
                String expression = analyzeFirstStringPart(frequencyList.get(i), "#");
                if (newMap == null) {
                    continue;
                }
                // Only the presence of the key matters; the stored value is used just for the null
                // check.
                String value = newMap.get(expression);
                if (value != null) {
                    logList.add(expression);
                }
            }
            return logList;
        } catch (Exception e) {
            LogUtil.printError(e);
        }
        return null;
    }

    /**
     * Loads the frequency list for the current subject, keeps words with or without a period
     * according to isOpenLevelHardOrNot, then orders them by priority. isHandleWithRandomOrNot is
     * passed through as the priority step's doNotHandleWithRandom flag. Returns null on an empty
     * subject or any exception.
     */
    public static List<String> analyzeExpressionListByFrequency(boolean isOpenLevelHardOrNot, boolean isHandleWithRandomOrNot) {
        String exam_subject = ExamWordNavigationView.loadExamSubjectSetting();
        if (isEmpty(exam_subject)) {
            return null;
        }
        try {
            List<String> frequencyList = ExamEntity.loadWordListOfLearnByFrequency(exam_subject);
            List<String> learned_word_text_list = analyzeExpressionListByFrequency(frequencyList, isOpenLevelHardOrNot);
            List<String> learning_word_text_list = analyzeExpressionListByPriority(learned_word_text_list, isHandleWithRandomOrNot);
            return learning_word_text_list;
        } catch (Exception e) {
            LogUtil.printError(e);
        }
        return null;
    }

    /**
     * Delegates to ExamRandomEntity for one page of words at the "all" level; returns null if that
     * throws.
     */
    public static List<String> analyzeExpressionListWithAllPriority(String exam_subject, String pageNum) {
        try {
            ExamRandomEntity random = new ExamRandomEntity();
            random.paramInit(exam_subject, pageNum, "all");
            List<String> frequencyList = random.loadData();
            return frequencyList;
        } catch (Exception e) {
            LogUtil.printError(e);
        }
        return null;
    }

    /**
     * Loads every stickered word for the current subject and exam, then splits and orders the
     * words with analyzeExpressionListBySticker; returns null on any exception.
     */
    public static List<String> analyzeExpressionListByAllStickerOnly(boolean isOpenLevelHardOrNot, boolean isHandleWithRandomOrNot) {
        String exam_subject = ExamWordNavigationView.loadExamSubjectSetting();
        try {
            List<String> frequencyList = ExamEntity.loadWordListByAllSticker(SettingEntity.loadSubject(), exam_subject);
            List<String> learned_word_text_list = analyzeExpressionListBySticker(frequencyList, isOpenLevelHardOrNot, isHandleWithRandomOrNot);
            return learned_word_text_list;
        } catch (Exception e) {
            LogUtil.printError(e);
        }
        return null;
    }

    /**
     * Builds today's done-word list for the given table from all exam words, shuffles it, and
     * orders it by priority with every bucket appended.
     */
    public static List<String> analyzeExpressionListByDayDone(String table) {
        table = checkNull(table);
        String exam_subject = ExamWordNavigationView.loadExamSubjectSetting();
        List<String> word_list = ExamEntity.loadAllWordList("chinese-english", exam_subject);
        String subject = "chinese-english";
        String today = MyUtil.today();
        String textOfWordDoneMapByDayAndExam = StatisticEntity.textOfWordDoneMapByDayAndExam(subject, today, word_list, table, false);
        List<String> stringList = SPStringUtil.stringToListWithFormat(textOfWordDoneMapByDayAndExam);
        // handleWithRandom empties the list it is given, so only its return value is used after
        // this.
        stringList = ExamRandomEntity.handleWithRandom(stringList);
        return analyzeExpressionListByPriority(stringList, false);
    }

    /**
     * Each of these marked-object lists under "exp-done" is returned shuffled. BySimple reads the
     * "known" mark and ByMaster reads the "simple" mark.
     */
    public static List<String> analyzeExpressionListByFocus() {
        List<String> stringList = StatisticEntity.listOfObjectMarked(SettingEntity.loadSubject(), "expression", "exp-done", "focus");
        return handleWithRandom(stringList);
    }

    public static List<String> analyzeExpressionListByPart() {
        List<String> stringList = StatisticEntity.listOfObjectMarked(SettingEntity.loadSubject(), "expression", "exp-done", "part");
        return handleWithRandom(stringList);
    }

    public static List<String> analyzeExpressionListBySimple() {
        List<String> stringList = StatisticEntity.listOfObjectMarked(SettingEntity.loadSubject(), "expression", "exp-done", "known");
        return handleWithRandom(stringList);
    }

    /**
     * A null marked list gives null, since handleWithRandom returns null for null.
     */
    public static List<String> analyzeExpressionListByMaster() {
        List<String> stringList = StatisticEntity.listOfObjectMarked(SettingEntity.loadSubject(), "expression", "exp-done", "simple");
        return handleWithRandom(stringList);
    }

    /**
     * Returns the done words that are not marked known, in done order. If every done word is
     * known, the full done list is returned instead, e.g. done [a, b] with known [a, b] gives [a,
     * b]; an empty done list gives an empty list.
     */
    public static List<String> analyzeExpressionListByNonSimple() {
        List<String> done_list = StatisticEntity.listOfObjectMarked(SettingEntity.loadSubject(), "expression", "exp-done", "done");
        if (done_list == null) {
            return null;
        }
        List<String> simple_list = StatisticEntity.listOfObjectMarked(SettingEntity.loadSubject(), "expression", "exp-done", "known");
        // With no known words there is nothing to remove, so the done list is returned as is.
        if (simple_list == null || simple_list.size() == 0) {
            return done_list;
        }
        Map<String, String> map = MyUtil.stringListToMap(simple_list);
        if (map == null || map.size() == 0) {
            return done_list;
        }
        List<String> array = new ArrayList<>();
        for (int i = 0; i < done_list.size(); i++) {
            String expression = done_list.get(i);
            expression = checkNull(expression);
            if (isEmpty(expression)) {
                continue;
            }
            String value = map.get(expression);
            // A word counts as not known when the map has no value, or an empty one, for it.
            if (isEmpty(value)) {
                array.add(expression);
            }
        }
        if (array.size() != 0 || done_list.size() <= 0) {
            return array;
        }
        return done_list;
    }

    // true keeps words that have a period after "#@", false keeps words without one
    public static List<String> analyzeExpressionListByFrequency(List<String> word_list, boolean isOpenLevelHardOrNot) {
        // Null input gives null. Each entry is split at "#@" into the word and its period, and
        // only the word goes into the result, in input order.
        if (word_list == null) {
            return null;
        }
        List<String> logList = new ArrayList<>();
        for (int i = 0; i < word_list.size(); i++) {
            String expression = word_list.get(i);
            expression = checkNull(expression);
            String value = analyzeFirstStringPart(expression, "#@");
            if (isEmpty(value)) {
            }
            String period = analyzeSecondStringPartWithNull(expression, "#@");
            period = checkNull(period);
            if (isOpenLevelHardOrNot) {
                if (!isEmpty(period)) {
                    logList.add(value);
                }
            } else {
                if (isEmpty(period)) {
                    logList.add(value);
                }
            }
        }
        return logList;
    }

    /**
     * Reduces each line to the text before "##" and drops any line containing "---", keeping the
     * order; null input gives null.
     */
    public static List<String> adjustExpressionList(List<String> expressions) {
        if (expressions == null) {
            return null;
        }
        List<String> logList = new ArrayList<>();
        for (int i = 0; i < expressions.size(); i++) {
            String info = expressions.get(i);
            info = checkNull(info);
            if (info.contains("---")) {
                continue;
            }
            String expression = analyzeFirstStringPart(info, "##");
            logList.add(expression);
        }
        return logList;
    }

    /**
     * Sorts words into buckets, checked in this order: focus, part, simple, and, for unmarked
     * words, new or old compared with the previous exam. The result always starts with new words,
     * then old words. Focus, part and simple words follow only when doNotHandleWithRandom is
     * false, so passing true drops every marked word. Empty entries are skipped.
     */
    public static List<String> analyzeExpressionListByPriority(List<String> word_list, boolean doNotHandleWithRandom) {
        if (word_list == null) {
            return null;
        }
        String exam_subject = ExamWordNavigationView.loadExamSubjectSetting();
        ArrayList<String> logList = new ArrayList<>();
        List<String> expressionListOfNew = new ArrayList<>();
        List<String> expressionListOfOld = new ArrayList<>();
        List<String> expressionListOfFocus = new ArrayList<>();
        List<String> expressionListOfPart = new ArrayList<>();
        List<String> expressionListOfSimple = new ArrayList<>();
        List<String> expressionListOfNothing = new ArrayList<>();

        for (int i = 0; i < word_list.size(); i++) {
            String expression = word_list.get(i);
            if (isEmpty(expression)) {
                continue;
            }

            if (expression.equals("infrastructure") || expression.equals("cunning")) {
                expression = expression.trim();
            }
            boolean isFocus = WordCardView.isFocus(expression);
            boolean isPart = WordCardView.isPart(expression);
            boolean isSimple = WordCardView.isSimple(expression);

            if (isFocus) {
                expressionListOfFocus.add(expression);
            } else if (isPart) {
                expressionListOfPart.add(expression);
            } else if (isSimple) {
                expressionListOfSimple.add(expression);
            } else {
                // Only words with none of the three marks are compared with the previous exam.
                boolean isNew = ExamEntity.isNewWordComparedWithPrevExam("chinese-english", exam_subject, expression);
                if (isNew) {
                    expressionListOfNew.add(expression);
                } else {
                    expressionListOfOld.add(expression);
                }
            }
        }

        // If a copy throws, the words appended so far are returned.
        try {
            copyStringListByLength(logList, expressionListOfNew);
            copyStringListByLength(logList, expressionListOfOld);
            if (!doNotHandleWithRandom) {
                copyStringListByLength(logList, expressionListOfFocus);
                copyStringListByLength(logList, expressionListOfPart);
                copyStringListByLength(logList, expressionListOfSimple);
                copyStringList(logList, expressionListOfNothing);
            }
        } catch (Exception e) {
        }
        return logList;
    }

    /**
     * Strips any "##" suffix, then separates need-learn words from the rest. With onlyNeedLearn
     * the need-learn list is returned, even when empty. Otherwise the rest are grouped as focus,
     * part and simple, each bucket is optionally shuffled, and the buckets are joined in that
     * order; words with none of these marks are left out.
     */
    public static List<String> analyzeExpressionListBySticker(List<String> word_list, boolean onlyNeedLearn, boolean isHandleWithRandomOrNot) {
        if (word_list == null) {
            return null;
        }

        List<String> expressionListOfAll = new ArrayList<>();
        List<String> expressionListOfNeedLearn = new ArrayList<>();
        for (int i = 0; i < word_list.size(); i++) {
            String expression = word_list.get(i);

            if (expression.contains("##")) {
                expression = analyzeFirstStringPart(expression, "##");
            }

            if (isEmpty(expression)) {
                continue;
            }

            boolean isNeedLearnType = WordCardView.isNeedLearnType(expression);

            if (isNeedLearnType) {
                expressionListOfNeedLearn.add(expression);
            } else {
                expressionListOfAll.add(expression);
            }
        }

        if (onlyNeedLearn && expressionListOfNeedLearn.size() > 0) {
            return expressionListOfNeedLearn;
        } else if (onlyNeedLearn) {
            return expressionListOfNeedLearn;
        }

        List<String> expressionListOfFocus = new ArrayList<>();
        List<String> expressionListOfPart = new ArrayList<>();
        List<String> expressionListOfSimple = new ArrayList<>();
        ArrayList<String> logList = new ArrayList<>();

        for (int i = 0; i < expressionListOfAll.size(); i++) {
            String expression = expressionListOfAll.get(i);
            if (isEmpty(expression)) {
                continue;
            }
            boolean isSimple = WordCardView.isSimple(expression);
            boolean isPart = WordCardView.isPart(expression);
            boolean isFocus = WordCardView.isFocus(expression);
            // Focus wins over part, and part over simple, when a word has several marks.
            if (isFocus) {
                expressionListOfFocus.add(expression);
            } else if (isPart) {
                expressionListOfPart.add(expression);
            } else if (isSimple) {
                expressionListOfSimple.add(expression);
            }
        }

        // Shuffling happens within each bucket, so the bucket order is kept.
        if (isHandleWithRandomOrNot) {
            expressionListOfFocus = handleWithRandom(expressionListOfFocus);
            expressionListOfPart = handleWithRandom(expressionListOfPart);
            expressionListOfSimple = handleWithRandom(expressionListOfSimple);
        }

        copyStringList(logList, expressionListOfFocus);
        copyStringList(logList, expressionListOfPart);
        copyStringList(logList, expressionListOfSimple);

        return logList;
    }

    // Returns the words in random order; the given list is emptied
    public static List<String> handleWithRandom(List<String> word_list) {
        // Null input gives null. The loop is bounded by the starting size and each pass removes
        // one word, so every word is moved exactly once; for [a, b, c], three picks empty the
        // input.
        if (word_list == null) {
            return null;
        }

        List<String> logList = new ArrayList<>();

        int count = word_list.size();

        Random random = new Random();
        for (int i = 0; i < count; i++) {
            if (word_list.size() == 0) {
                break;
            }
            // nextInt(n) gives a value from 0 to n-1 for the current size, so each remaining word
            // is equally likely to be picked.
            int r_num = random.nextInt(word_list.size());
            if (r_num < 0 || r_num >= word_list.size()) {
                r_num = word_list.size() / 2;
            }
            String expression = word_list.get(r_num);
            logList.add(expression);
            word_list.remove(r_num);
        }
        return logList;
    }

    /**
     * Splits the words, after stripping any "##" suffix, into not done, done but not known, and
     * done and known. notDoneOrNot takes precedence and returns only the not-done words;
     * onlyDoneOrNot returns the two done groups. With neither flag set, all three groups are
     * joined in that order.
     */
    public static List<String> analyzeExpressionListByStickerOld(List<String> word_list, boolean notDoneOrNot, boolean onlyDoneOrNot) {
        if (word_list == null) {
            return null;
        }

        List<String> expressionListOfNotDone = new ArrayList<>();
        List<String> expressionListOfDoneButNotKnow = new ArrayList<>();
        List<String> expressionListOfDoneAndKnow = new ArrayList<>();
        for (int i = 0; i < word_list.size(); i++) {
            String expression = word_list.get(i);
            if (expression.contains("##")) {
                expression = analyzeFirstStringPart(expression, "##");
            }
            if (isEmpty(expression)) {
                continue;
            }

            boolean isDone = StatisticEntity.isDone("chinese-english", "expression", expression);


            boolean isKnow = StatisticEntity.isObjectMarked(SettingEntity.loadSubject(), "expression", "exp-done", expression, "known");

            if (!isDone) {
                expressionListOfNotDone.add(expression);
            } else {
                if (isKnow) {
                    expressionListOfDoneAndKnow.add(expression);
                } else {
                    expressionListOfDoneButNotKnow.add(expression);
                }
            }

        }

        if (notDoneOrNot) {
            return expressionListOfNotDone;
        } else if (onlyDoneOrNot) {
            List<String> logList = new ArrayList<>();
            copyStringList(logList, expressionListOfDoneButNotKnow);
            copyStringList(logList, expressionListOfDoneAndKnow);
            return logList;
        }

        List<String> logList = new ArrayList<>();
        copyStringList(logList, expressionListOfNotDone);
        copyStringList(logList, expressionListOfDoneButNotKnow);
        copyStringList(logList, expressionListOfDoneAndKnow);
        return logList;
    }

    /**
     * Starts the video screen with the learn type, category id and start index as extras.
     */
    public static void openWordVideo(Activity activity, String category_name, String category_id, int seq) {
        Intent intent = new Intent(MyApplication.getContext(), WordVideoActivity.class);
        intent.putExtra("learntype", category_name);
        intent.putExtra("category-id", category_id);
        intent.putExtra("seq", seq);
        activity.startActivity(intent);
    }

    /**
     * seq must be a valid index into the source list, or List.get throws; an entry exactly equal
     * to "---" opens nothing.
     */
    public static void openWordImage(Activity activity, String category_name, String category_id, List<String> source_expression_list, int seq) {
        if (source_expression_list == null) {
            return;
        }

        String expression = source_expression_list.get(seq);
        expression = checkNull(expression);

        if (expression.equals("---")) {
            return;
        }

        ArrayList<String> expressions = new ArrayList<>();
        // Converts the start index to its place in the list without separators.
        int image_seq = loadImageWordList(source_expression_list, expressions, seq);
        Intent intent = new Intent(MyApplication.getContext(), WordImageActivity.class);
        intent.putStringArrayListExtra(WordImageActivity.Param_Expression_List, expressions);
        intent.putExtra(WordImageActivity.Param_Seq, image_seq);
        activity.startActivity(intent);
    }

    /**
     * Copies every entry that does not contain "---", trimmed, into expressions and returns where
     * the entry at seq landed; e.g. ["a", "---", "b"] with seq 2 gives [a, b] and 1. Returns 0 if
     * seq is out of range or points at a skipped entry, and -1 if either list is null.
     */
    private static int loadImageWordList(List<String> source_expression_list, List<String> expressions, int seq) {
        if (source_expression_list == null || expressions == null) {
            return -1;
        }
        int expression_seq = 0;
        for (int i = 0; i < source_expression_list.size(); i++) {
            String source_expression = source_expression_list.get(i);

            String expression = source_expression;

            if (expression.contains("---")) {
                continue;
            }

            if (i == seq) {
                expression_seq = expressions.size();
            }

            expression = expression.trim();
            expressions.add(expression);
        }
        return expression_seq;
    }
}
