/*
 * Runs an oral-practice card: it loads a chapter's list of prompt sentences, shows one prompt at a
 * time with up to three answer sentences hidden until revealed, and plays audio for the prompt or
 * the answers. triggerUpdateUI inflates the layout once, stops audio, and loads data on a worker
 * thread that holds this view's monitor, then posts updateUIWithoutData back to the UI thread
 * under the same monitor. Loaded state (chapter selection, sentence list, cursor, derived prompt
 * and answers) lives in fields shared by the loader, the redraw methods and the click handlers.
 * Sentence navigation re-derives the current sentence from the cached list and redraws without
 * reloading. Hints and state changes go out to the host through viewListener as event strings.
 */
package com.zalrezo.langpool.ui.language.oral;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.IndexBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.BookSectionEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.MarkAreaView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaAdapter;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.book.SectionCardView;
import com.zalrezo.langpool.ui.language.book.SectionHomeActivity;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.middle.MiddleHomeView;
import com.zalrezo.langpool.ui.mine.SPSuggestionView;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OralLearnByGroupView extends RelativeLayout implements View.OnClickListener {

    /**
     * Needed both to post the redraw after a background load and to open other screens; while it
     * is null, triggerUpdateData skips loading and only redraws whatever fields already hold.
     */
    public Activity parent_activity;

    private String exam_subject;
    /**
     * The outline's stat decides whether a chapter list is loaded at all, and its event string is
     * the last fallback for the chapter key.
     */
    private OutlineBean exam_outline;
    private List<OutlineBean> chapter_list;
    /**
     * Chapter key compared against OutlineBean.getText of chapter_list entries; it is also the key
     * under which the last chapter and last viewed section are saved in settings.
     */
    private String chapterkey_selected;
    /**
     * Index into chapter_list that is handed to the chapter navigation view; -1 when the list is
     * null or empty.
     */
    private int seq_selected_chapter;
    private Map<String, String> chaptername_priority_map;


    private List<OutlineBean> section_list;
    /**
     * -1 means no section is chosen yet, which makes loadSentenceBySection restore the position
     * from the last-viewed-section setting.
     */
    private int seq_selected_section = -1;
    private String sectionkey_selected = "";
    /**
     * Derived from the current sentence's section key in analyzeSentence; it is passed to the
     * one-by-one sentence screen and used for the start hint caption.
     */
    public String section_id;
    private String desc_sentence_bysection = "";
    private String text_sentence_bysection = "";

    /**
     * Module name handed to the mark area view so that it stores its state under this screen's
     * setting key.
     */
    public String setting_module = "sectionhome-oral-sentenceone";

    /**
     * Created lazily and reused by analyzeSentenceListBySection, which re-initialises it with
     * paramInit on every call.
     */
    public BookSectionEntity section_entity;
    /**
     * The chapter's prompt sentences; null means the next data pass must reload them, which is how
     * clickChapter forces a reload.
     */
    private List<OutlineBean> sentence_chn_list;
    /**
     * Cursor into sentence_chn_list; -1 after a reset, and analyzeSentence moves any index that
     * the list check rejects back to 0.
     */
    private int seq_sentence_chn = -1;
    /**
     * Prompt text cut at both "--" and "##"; it is shown in tv_text and is the key under which
     * mark states are stored and read.
     */
    private String sentence_chn;
    /**
     * Prompt text cut only at "--", so any "##" suffix is kept; the prompt audio builder looks for
     * "hasaudio" in it.
     */
    private String sentence_chn_text;
    /**
     * Answer text after analyzeEngSentence; it is split into sentence_eng_list and saved as the
     * content of a marked sentence.
     */
    private String sentence_eng_text;
    /**
     * Split answers; only the first three are displayed, but every entry is added to the answer
     * audio playlist.
     */
    private List<String> sentence_eng_list;
    /**
     * Index of the highlighted answer; -1 when none, and the audio timer callback updates it as
     * playback moves on.
     */
    private int seq_sentence_eng = -1;
    /**
     * Switches the card between the hidden-answer and revealed states; it drives visibility, which
     * playlist is built, whether playback loops without end, and whether switching sentences
     * requires a mark.
     */
    private boolean is_show_answer = false;
    private boolean is_section_done = false;
    /**
     * One-shot flag: updateUIBySentence starts audio once and clears it, so later redraws do not
     * restart playback; sentence navigation sets it again.
     */
    private boolean is_auto_need = true;
    private AudioManageNewEntity audio_entity;
    /**
     * True from the moment this view starts playback until stopAutoAudio; the host reads it
     * through getAutoAudioStat.
     */
    private boolean is_auto_playing;
    /**
     * Playlist handed to the audio entity; the timer callback indexes it by playback position to
     * find which answer is playing.
     */
    private List<ParagraphBean> paragraph_list_auto_audio;
    /**
     * Set only by clickAutoAudioPlay; while true, updateAutoAudioEntity returns at once, so
     * neither automatic starts nor clickVoice can start playback.
     */
    public boolean is_audio_pause_by_click = false;
    /**
     * Toggled by clickVoiceSpeed and pushed to the audio entity through myConfigPlaySpeed.
     */
    private boolean is_slow_speed = false;

    public boolean is_need_updown_gesture = true;
    /**
     * Distance thresholds in pixels, read from dimension resources when the view is constructed.
     */
    private float Min_Distance_Y_When_UpDown = MyUtil.getResuolt().getDimension(R.dimen.dp10);
    private float Max_Distance_X_When_UpDown = MyUtil.getResuolt().getDimension(R.dimen.dp30);
    private float Min_Distance_X_When_LeftRight = MyUtil.getResuolt().getDimension(R.dimen.dp10);
    private float Max_Distance_Y_When_LeftRight = MyUtil.getResuolt().getDimension(R.dimen.dp120);
    private float downX = 0;
    private float downY = 0;
    private float moveX1 = -1;
    private float moveY1 = -1;


    /**
     * Host callback receiving "event-hint-withtimer" with the hint text in the module argument,
     * "event-chapter-singleclick" after a chapter change, and "event-audioplay-stat" whenever
     * playback stops.
     */
    private SPListenerHolder.onViewListener viewListener;

    private String done_module = "sentence-chn";
    public boolean is_need_done_area = true;
    /**
     * True when the current prompt carries any of the four marks; clickPrevSentence and
     * clickNextSentence check it before switching.
     */
    private boolean is_marked = false;
    /**
     * Static, so one flag covers every instance; when it is true, the next threadUpdateData call
     * resets all selection state through myStatInit and clears the flag.
     */
    public static boolean is_refresh_all_oralbygroup;


    /**
     * Main entry point: inflates on first use (rl_item is still null then), stops audio so the old
     * sentence's playlist does not keep playing, then reloads. An exception is printed and the
     * previous display stays as it was.
     */
    public void triggerUpdateUI(){
        try{
            if(rl_item == null){
                initUI();
            }
            stopAutoAudio();
            triggerUpdateData();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The rl_item check keeps repeated calls from inflating the layout a second time into this
     * view. The layout is inflated with the application context, and every listener is attached
     * only when its view exists, so a layout without some ids still loads.
     */
    public void initUI() {
        if (this.rl_item != null) {
            return;
        }
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.learn_oral_by_group_view, this);
        this.rl_item = findViewById(R.id.rl_item);
        this.rl_caption = findViewById(R.id.rl_caption);
        this.tv_caption = findViewById(R.id.tv_caption);
        this.tv_desc = findViewById(R.id.tv_desc);

        this.rl_caption = findViewById(R.id.rl_caption);
        this.tv_caption = findViewById(R.id.tv_caption);
        iv_bk = findViewById(R.id.iv_bk);


        rl_text = findViewById(R.id.rl_text);
        if (this.rl_text != null) {
            this.rl_text.setOnClickListener(this);
        }
        tv_section = findViewById(R.id.tv_section);
        if (this.tv_section != null) {
            this.tv_section.setOnClickListener(this);
        }
        tv_text = findViewById(R.id.tv_text);
        if (this.tv_text != null) {
            this.tv_text.setOnClickListener(this);
        }

        ll_sentence = findViewById(R.id.ll_sentence);
        tv_1 = findViewById(R.id.tv_1);
        if (this.tv_1 != null) {
            this.tv_1.setOnClickListener(this);
        }
        tv_2 = findViewById(R.id.tv_2);
        if (this.tv_2 != null) {
            this.tv_2.setOnClickListener(this);
        }
        tv_3 = findViewById(R.id.tv_3);
        if (this.tv_3 != null) {
            this.tv_3.setOnClickListener(this);
        }

        rl_voice = findViewById(R.id.rl_voice);
        iv_voice = findViewById(R.id.iv_voice);
        if (this.iv_voice != null) {
            this.iv_voice.setOnClickListener(this);
        }
        rl_voice_action = findViewById(R.id.rl_voice_action);
        iv_voice_action = findViewById(R.id.iv_voice_action);
        if (this.iv_voice_action != null) {
            this.iv_voice_action.setOnClickListener(this);
        }

        rl_link = findViewById(R.id.rl_link);
        iv_link = findViewById(R.id.iv_link);
        if (this.iv_link != null) {
            this.iv_link.setOnClickListener(this);
        }
        this.rl_donetext = findViewById(R.id.rl_donetext);
        this.iv_donetext = findViewById(R.id.iv_donetext);
        this.rl_mark_area = findViewById(R.id.rl_mark_area);
        rl_more = findViewById(R.id.rl_more);
        iv_more = findViewById(R.id.iv_more);
        tv_seq = findViewById(R.id.tv_seq);

        rl_list = (RelativeLayout) findViewById(R.id.rl_list);
        tv_index = findViewById(R.id.tv_index);
        if (this.rl_list != null) {
            this.rl_list.setOnClickListener(this);
        }

        rl_start = findViewById(R.id.rl_start);
        tv_start = findViewById(R.id.tv_start);
        if (this.rl_start != null) {
            this.rl_start.setOnClickListener(this);
        }
        rl_prev = findViewById(R.id.rl_prev);
        iv_prev = findViewById(R.id.iv_prev);
        tv_prev = findViewById(R.id.tv_prev);
        if (this.rl_prev != null) {
            this.rl_prev.setOnClickListener(this);
        }
        rl_next = findViewById(R.id.rl_next);
        iv_next = findViewById(R.id.iv_next);
        tv_next = findViewById(R.id.tv_next);
        if (this.rl_next != null) {
            this.rl_next.setOnClickListener(this);
        }

        rl_show_answer = findViewById(R.id.rl_show_answer);
        if (this.rl_show_answer != null) {
            this.rl_show_answer.setOnClickListener(this);
        }

        rl_list = findViewById(R.id.rl_list);
        if (this.rl_list != null) {
            this.rl_list.setOnClickListener(this);
        }
        rl_done = findViewById(R.id.rl_done);
        rl_action = findViewById(R.id.rl_action);
        tv_action = findViewById(R.id.tv_action);
        // The action area starts hidden, and this class never shows it.
        if (rl_action != null) {
            rl_action.setVisibility(GONE);
        }

    }


    /**
     * Redraws from the current fields without loading anything; it runs on the UI thread after a
     * background load, and directly when there is no activity.
     */
    public void updateUIWithoutData() {
        try {
            updateChapterArea();
            updateUIBySentence();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Besides redrawing, it starts audio once per sentence: with answers revealed it starts at the
     * highlighted answer, otherwise at index 0, which means the prompt playlist.
     */
    public void updateUIBySentence() {
        try {
            updateSectionArea();
            updateMarkAreaView();
            if (is_show_answer) {
                if (is_auto_need) {
                    updateAutoAudioEntityBySetting(seq_sentence_eng);
                    is_auto_need = false;
                }
            } else {
                if (is_auto_need) {
                    updateAutoAudioEntityBySetting(0);
                    is_auto_need = false;
                }
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * The load and the posted redraw both synchronise on this view, so a redraw cannot read fields
     * while a load is rewriting them, and two overlapping loads run one after the other. The
     * redraw is posted only after the load's lock is released, and it runs even when the load
     * threw.
     */
    private void triggerUpdateData() {
        if (parent_activity == null) {
            updateUIWithoutData();
            return;
        }

        new Thread(){
            @Override
            public void run() {
                synchronized (OralLearnByGroupView.this) {
                    try {
                        threadUpdateData();
                    }catch (Exception e){
                        LogUtil.printError(e);
                    }
                }
                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (OralLearnByGroupView.this) {
                            updateUIWithoutData();
                        }
                    }
                });
            }
        }.start();
    }


    /**
     * Clears the chapter, section and sentence state so that the next load chooses everything
     * again from settings; answer visibility and audio flags are left as they are.
     */
    private void myStatInit() {
        exam_subject = "";
        exam_outline = null;
        chapter_list = null;
        chapterkey_selected = "";
        section_list = null;
        seq_selected_section = -1;
        sectionkey_selected = "";
        section_id = "";
        sentence_chn_list = null;
        seq_sentence_chn = -1;
        is_refresh_all_oralbygroup = false;
    }

    /**
     * Runs on the worker thread. It reloads chapters only while chapter_list is null and sentences
     * only while sentence_chn_list is null, so ordinary refreshes reuse both lists;
     * analyzeSentence always runs, so the derived prompt and answers match the current cursor.
     */
    private void threadUpdateData() {
        if (is_refresh_all_oralbygroup) {
            myStatInit();
            is_refresh_all_oralbygroup = false;
        }

        if (chapter_list == null) {
            this.exam_subject = ExamWordNavigationView.loadExamSubjectSetting();
            this.exam_outline = ExamWordNavigationView.loadExamBean("chinese-english", exam_subject);
            String chapter_stat = "", chapter_event = "";
            if (exam_outline != null) {
                chapter_stat = SPStringUtil.checkNull(exam_outline.getStat());
                chapter_event = SPStringUtil.checkNull(exam_outline.getEvent());
            }
            // Without "chapterlist" in the stat the list is left empty, and analyzeChapterSelected
            // then takes the outline's event string as the chapter key.
            if (chapter_stat.contains("chapterlist")) {
                this.chapter_list = BookIndexLibrary.loadChapterOutlineListByPriority(exam_subject);
            } else {
                this.chapter_list = new ArrayList();
            }


            analyzeChapterSelected(exam_subject, chapter_event);
        }
        if (sentence_chn_list == null) {
            loadSentenceByChapter();
        }

        analyzeSentence();
    }


    /**
     * Picks the chapter: a null list gives -1; an empty list gives -1 with the key taken from
     * chapter_event; a single entry is chosen directly. Otherwise an empty key is filled from the
     * last chapter saved for the main page, then the default chapter setting, then chapter_event,
     * and the list is scanned for an entry whose text equals the key, the last match winning.
     * Example: entries A, B, C with key "B" give index 1.
     */
    public void analyzeChapterSelected(String exam_subject, String chapter_event) {
        if (this.chapter_list == null) {
            this.seq_selected_chapter = -1;
            return;
        }

        if (chapter_list.size() == 0) {
            seq_selected_chapter = -1;
            this.chapterkey_selected = SPStringUtil.checkNull(chapter_event);
            return;
        }
        if (chapter_list.size() == 1) {
            seq_selected_chapter = 0;
            OutlineBean bean = chapter_list.get(seq_selected_chapter);
            if (bean != null) {
                this.chapterkey_selected = SPStringUtil.checkNull(bean.getText());
            }
            return;
        }

        // An existing key is kept, so a chapter chosen in this session survives a refresh instead
        // of being replaced by settings.
        if (SPStringUtil.isEmpty(chapterkey_selected)) {
            String tempchapter = SettingEntity.loadLastChapterInSettingByMainpage(SettingEntity.loadSubject(), exam_subject);
            if (SPStringUtil.isEmpty(tempchapter)) {
                tempchapter = SettingEntity.loadDefaultChapterInSetting(SettingEntity.loadSubject());
                if (SPStringUtil.isEmpty(tempchapter)) {
                    this.chapterkey_selected = SPStringUtil.checkNull(chapter_event);
                } else {
                    this.chapterkey_selected = tempchapter;
                }
            } else {
                this.chapterkey_selected = tempchapter;
            }
        }


        for (int i = 0; i < chapter_list.size(); i++) {
            OutlineBean bean = chapter_list.get(i);
            if (bean == null) {
                continue;
            }
            String chapterkey_item = SPStringUtil.checkNull(bean.getText());
            if (SPStringUtil.isEmpty(chapterkey_item)) {
                continue;
            }
            if (chapterkey_item.equals(chapterkey_selected)) {
                seq_selected_chapter = i;
            }
        }
        // Only when MyUtil.isValidListAndSeqByOutline rejects the index does the first chapter
        // become selected, and its text then replaces the key, so the key and the index stay
        // aligned.
        if (!MyUtil.isValidListAndSeqByOutline(chapter_list, seq_selected_chapter)) {
            seq_selected_chapter = 0;
            OutlineBean bean = chapter_list.get(seq_selected_chapter);
            if (bean != null) {
                this.chapterkey_selected = SPStringUtil.checkNull(bean.getText());
            }
        }

    }

    /**
     * Clears section and sentence state before loading, then reads the chapter's sentence file,
     * fills in missing captions and filters the list by mark status; the last filter argument is
     * false for members that need control and true otherwise.
     */
    private void loadSentenceByChapter() {
        sectionkey_selected = "";
        section_id = "";
        sentence_chn_list = null;
        seq_sentence_chn = -1;

        sentence_chn_list = loadChapterHotSentenceFromFile("chinese-english", exam_subject, chapterkey_selected);

        adjustSentenceChnList(sentence_chn_list);


        if (SPSuggestionView.isMemberWithNeedControl()) {
            sentence_chn_list = ModuleVideoPager.filterProfileListBySentenceMarked(sentence_chn_list, null, false, "", false);
        } else {
            sentence_chn_list = ModuleVideoPager.filterProfileListBySentenceMarked(sentence_chn_list, null, false, "", true);
        }
    }

    /**
     * The file path is built from language, subject and chapter key, then parsed into an
     * OutlineBean list.
     */
    private static List<OutlineBean> loadChapterHotSentenceFromFile(String language, String exam_subject, String chapterkey_selected) {

        String chapter_sentenceone_filename = SPDataBase.filePathAndNameOfChapterHotSentenceMap(language, exam_subject, chapterkey_selected);
        return SPDataBase.readDataBaseFileByOutlineBeanList(chapter_sentenceone_filename);

    }

    /**
     * For each entry without a caption, the caption is built from text1, trimmed and passed
     * through analyzeFirstStringPart with "--" and then with "##". A null entry ends the pass.
     */
    private void adjustSentenceChnList(List<OutlineBean> sentence_chn_list) {
        if (sentence_chn_list == null) {
            return;
        }

        for (int i = 0; i < sentence_chn_list.size(); i++) {
            OutlineBean bean = this.sentence_chn_list.get(i);
            if (bean == null) {
                return;
            }
            String caption_temp = SPStringUtil.checkNull(bean.getCaption());
            if (SPStringUtil.isEmpty(caption_temp)) {
                caption_temp = SPStringUtil.checkNull(bean.getText1());
                caption_temp = caption_temp.trim();
                caption_temp = SPStringUtil.analyzeFirstStringPart(caption_temp, "--");
                caption_temp = SPStringUtil.analyzeFirstStringPart(caption_temp, "##");
                bean.setCaption(caption_temp);
            }
        }
    }

    /**
     * Clears all derived fields first, so an empty or null list leaves the card blank instead of
     * showing the previous sentence. Example: after a chapter change the cursor is -1, the list
     * check rejects it, and sentence 0 is shown.
     */
    private void analyzeSentence() {
        this.sentence_chn_text = "";
        this.sentence_chn = "";
        this.sentence_eng_text = "";
        this.sentence_eng_list = null;

        if (sentence_chn_list == null || sentence_chn_list.size() == 0) {
            return;
        }

        if (!MyUtil.isValidListAndSeqByOutline(sentence_chn_list, seq_sentence_chn)) {
            seq_sentence_chn = 0;
        }

        OutlineBean bean = sentence_chn_list.get(seq_sentence_chn);
        if (bean == null) {
            return;
        }

        sentence_chn_text = SPStringUtil.checkNull(bean.getText1());
        sentence_chn_text = sentence_chn_text.trim();
        sentence_chn_text = SPStringUtil.analyzeFirstStringPart(sentence_chn_text, "--");
        sentence_chn = SPStringUtil.analyzeFirstStringPart(sentence_chn_text, "##");

        // Answers come from text2 cleaned by analyzeEngSentence, and are then split into a list by
        // SPStringUtil.stringToList.
        sentence_eng_text = SPStringUtil.checkNull(analyzeEngSentence(bean.getText2()));
        sentence_eng_list = SPStringUtil.stringToList(sentence_eng_text);

        // The section id is looked up with the current subject setting, not with the fixed
        // "chinese-english" used elsewhere in this class.
        sectionkey_selected = SPStringUtil.checkNull(bean.getSectionkey());
        section_id = BookIndexLibrary.sectionIDFromKeyToSection(SettingEntity.loadSubject(), sectionkey_selected);
    }

    /**
     * Builds the sentence list from the current section instead of the chapter file. If the
     * section index is not valid for the list it is restored from settings; when still not valid,
     * it returns with the section and sentence state cleared.
     */
    private void loadSentenceBySection() {
        sectionkey_selected = "";
        section_id = "";
        sentence_chn_list = null;
        seq_sentence_chn = -1;

        this.desc_sentence_bysection = "";
        this.text_sentence_bysection = "";
        this.is_section_done = false;

        int section_length = 0;

        if (this.section_list == null) {
            this.section_list = loadSectionListByChapter();
        }
        if (this.section_list != null && this.section_list.size() > 0) {
            section_length = this.section_list.size();
        }

        if (!MyUtil.isValidListAndSeqByOutline(this.section_list, this.seq_selected_section)) {
            this.seq_selected_section = analyzeSettingSeqInChapter(this.section_list);
        }

        if (!MyUtil.isValidListAndSeqByOutline(this.section_list, this.seq_selected_section)) {
            return;
        }
        OutlineBean bean_selected = this.section_list.get(seq_selected_section);
        if (bean_selected != null) {
            sectionkey_selected = SPStringUtil.checkNull(bean_selected.getSectionkey());
            // Some entries carry only an object id, which is the section id; the key is then
            // derived from it, otherwise the id is derived from the key.
            if(SPStringUtil.isEmpty(sectionkey_selected)) {
                String sectionid_item = SPStringUtil.checkNull(bean_selected.getObjectid());
                sectionkey_selected = BookIndexLibrary.keyFromSectionID("chinese-english", sectionid_item);
                section_id = sectionid_item;
            }else{
                section_id = BookIndexLibrary.sectionIDFromKeyToSection("chinese-english", sectionkey_selected);
            }
            String descsuffix = MiddleHomeView.analyzeDescSuffix(sectionkey_selected, false);
            if (SPStringUtil.isEmpty(descsuffix)) {
            } else {
                descsuffix = "（" + descsuffix + "）";
            }

            // The description counts the sections left from the current one. Example: 5 sections
            // with index 1 give 5 - 1 = 4, followed by a fixed suffix character and any suffix in
            // full-width parentheses; a single section gives no description.
            if (section_length <= 0) {
                desc_sentence_bysection = "";
            } else if (section_length == 1) {
                desc_sentence_bysection = "";
            } else {
                desc_sentence_bysection = (section_length - seq_selected_section) + "组" + descsuffix;
            }
            sentence_chn_list = analyzeSentenceListBySection();

            this.text_sentence_bysection = "\n\n\n\n\n\n";

            // Records whether this section was already marked done, as stored under the "section"
            // kind in SectionCardView.
            if (SectionCardView.isDone("section", sectionkey_selected)) {
                is_section_done = true;
            } else {
                is_section_done = false;
            }

        }
    }


    /**
     * Loads the section's oral paragraphs and pairs every "chnline" paragraph with the "iexamplev"
     * or "example" paragraphs that follow it. Example: chnline P, example x, example y give one
     * bean with text1 P and text2 "x&&y". Examples before the first chnline are dropped because no
     * bean exists yet.
     */
    private List<OutlineBean> analyzeSentenceListBySection() {
        if (this.section_entity == null) {
            this.section_entity = new BookSectionEntity();
        }
        if (this.section_entity == null) {
            return null;
        }
        String my_setting = SectionHomeActivity.analyzeOralSetting();
        // The setting string from SectionHomeActivity.analyzeOralSetting is passed in before
        // loadSectionData, so the paragraphs follow the oral settings.
        this.section_entity.paramInit("chinese-english", this.section_id, my_setting, "", "");
        this.section_entity.loadSectionData();

        List<ParagraphBean> paragraph_list_by_oral = this.section_entity.paragraph_list_by_oral_all;
        if (paragraph_list_by_oral == null) {
            return null;
        }

        OutlineBean last_bean = null;
        List<OutlineBean> bean_list = new ArrayList();
        for (int i = 0; i < paragraph_list_by_oral.size(); ++i) {
            ParagraphBean para_bean = paragraph_list_by_oral.get(i);
            if (para_bean == null) {
                continue;
            }
            String type = SPStringUtil.checkNull(para_bean.getType());
            if (type.equals("chnline")) {
                String text1 = SPStringUtil.checkNull(para_bean.getText());
                text1 = SPLanguageUtil.adjustCharacter(text1);
                text1 = SPStringUtil.analyzeFirstStringPart(text1, "--");
                text1 = SPStringUtil.analyzeFirstStringPart(text1, "##");
                last_bean = new OutlineBean();
                last_bean.setText1(SPStringUtil.checkNull(text1));
                // A chnline that is empty after cleaning still becomes last_bean but is not
                // listed, so the examples after it go into that unlisted bean and are not shown.
                if (!SPStringUtil.isEmpty(text1)) {
                    bean_list.add(last_bean);
                }
            } else if (type.equals("iexamplev") || type.equals("example")) {
                String text2 = SPStringUtil.checkNull(para_bean.getText());
                text2 = SPLanguageUtil.adjustCharacter(text2);
                text2 = SPStringUtil.analyzeFirstStringPart(text2, "--");
                text2 = SPStringUtil.analyzeFirstStringPart(text2, "##");
                if (SPStringUtil.isEmpty(text2)) {
                    continue;
                }
                if (last_bean != null) {
                    String tempstr = SPStringUtil.checkNull(last_bean.getText2());
                    if (!SPStringUtil.isEmpty(tempstr)) {
                        text2 = tempstr + "&&" + text2;
                    }
                    last_bean.setText2(text2);
                }
            }
        }
        return bean_list;
    }

    /**
     * Builds a short preview of a section: each non-empty sentence is cut to 15 characters plus "
     * ...", one per line. The loop stops once index 6 has been handled, blank lines are added when
     * there are fewer than 6 items, and "......" follows when there are 6 or more. Example: 3
     * items give 3 text lines and 3 extra newlines; a null or empty list gives seven "-" lines.
     */
    public static String analyzeSentenceTextBySection(String sectionkey) {
        List<OutlineBean> beanlist = MiddleHomeView.loadSentenceList(sectionkey);
        if (beanlist == null || beanlist.size() == 0) {
            return "-\n-\n-\n-\n-\n-\n-";
        }
        String preview_text = "";
        for (int i = 0; i < beanlist.size(); i++) {
            OutlineBean bean = beanlist.get(i);
            if (bean == null) {
                continue;
            }
            String sentence = SPStringUtil.checkNull(bean.getText());
            if (SPStringUtil.isEmpty(sentence)) {
                continue;
            }
            if (sentence.length() > 15) {
                sentence = sentence.substring(0, 15) + " ...";
            }
            preview_text = preview_text + sentence + "\n";
            if (i >= 6) {
                break;
            }
        }
        int item_count = beanlist.size();
        int item_addition = 0;
        if (item_count < 6) {
            item_addition = 6 - item_count;
        }
        for (int i = 0; i < item_addition; i++) {
            preview_text = preview_text + "\n";
        }
        if (item_count >= 6) {
            if (!SPStringUtil.isEmpty(preview_text)) {
                preview_text = preview_text + "......";
            }

        }
        return preview_text;
    }


    /**
     * Returns null when the chapter has no index bean, so callers treat an unknown chapter like
     * one with no sections.
     */
    private List<OutlineBean> loadSectionListByChapter() {
        String chapter_id = BookIndexLibrary.analyzeChapterID(chapterkey_selected);
        IndexBean index_bean = BookIndexLibrary.loadChapterIndexBean(chapter_id);
        String chapter_caption = "";
        if (index_bean != null) {
            chapter_caption = index_bean.getCaption();
        }
        return (index_bean != null) ? BookIndexLibrary.loadSectionOutlineListOfChapter(chapter_id) : null;
    }

    /**
     * The saved value has the form chapter key, "#@", section key; only the section key is
     * compared. Returns -1 for a null or empty list, otherwise 0 when no section matches, so a
     * non-empty list always gets a usable index.
     */
    private int analyzeSettingSeqInChapter(List<OutlineBean> section_list) {
        if (section_list == null || section_list.size() == 0) {
            return -1;
        }
        String lastsection_setting = SPStringUtil.checkNull(SettingEntity.loadBookChapterLastViewSection(SettingEntity.loadSubject(), this.chapterkey_selected));
        String lastsection_key = "";
        if (!SPStringUtil.isEmpty(lastsection_setting)) {
            String chapter_key = SPStringUtil.analyzeFirstStringPart(lastsection_setting, "#@");
            lastsection_key = SPStringUtil.analyzeSecondStringPartWithNull(lastsection_setting, "#@");
        }
        int seq_selected = analyzeSpecifiedSeqInSectionList(section_list, lastsection_key);

        if (!MyUtil.isValidListAndSeqByOutline(section_list, seq_selected)) {
            seq_selected = 0;
        }
        return seq_selected;
    }

    /**
     * Each entry's object id is turned into a section key before comparing, and the first match
     * wins; an empty saved key gives -1 without scanning.
     */
    private int analyzeSpecifiedSeqInSectionList(List<OutlineBean> section_list, String lastsection_key) {
        if (section_list == null || SPStringUtil.isEmpty(lastsection_key)) {
            return -1;
        }
        for (int i = 0; i < section_list.size(); i++) {
            OutlineBean bean = section_list.get(i);
            if (bean == null) {
                continue;
            }
            String sectionkey_l = SPStringUtil.checkNull(bean.getObjectid());
            sectionkey_l = SPStringUtil.checkNull(BookIndexLibrary.keyFromSectionID(SettingEntity.loadSubject(), sectionkey_l));
            if (SPStringUtil.isEmpty(sectionkey_l)) {
                continue;
            }
            if (sectionkey_l.equals(lastsection_key)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Orders sections so that done ones come before ones not yet done. Hot-list sections whose id
     * starts with key come first; then the given sections that are not in the hot list at all.
     * key_map holds every hot-list key, including those skipped by the prefix test, so those are
     * left out of the second pass as well.
     */
    private List<OutlineBean> filterSectionList(String key, List<OutlineBean> section_list) {
        List<OutlineBean> done_setting_list = new ArrayList();
        List<OutlineBean> unknown_setting_list = new ArrayList();
        Map<String, String> key_map = new HashMap();


        if (done_setting_list == null || unknown_setting_list == null || key_map == null) {
            return null;
        }


        if (booksentence_map == null) {
            booksentence_map = MiddleHomeView.loadSectionSentenceHotMapFromFile(SettingEntity.loadSubject());
            if (booksentence_map == null) {
                return null;
            }
        }
        List<OutlineBean> section_hot_list = booksentence_map.get("section-list");
        if (section_hot_list == null) {
            return null;
        }


        for (int i = 0; i < section_hot_list.size(); i++) {
            OutlineBean bean = section_hot_list.get(i);
            String sectionkey_item = SPStringUtil.checkNull(bean.getSectionkey());
            if (SPStringUtil.isEmpty(sectionkey_item)) {
                continue;
            }


            key_map.put(sectionkey_item, sectionkey_item);

            String sectionid_item = "";
            sectionid_item = BookIndexLibrary.sectionIDFromKeyToSection("chinese-english", sectionkey_item);

            boolean is_key_view = false;
            if (sectionid_item.startsWith(key)) {
                is_key_view = true;
            }
            if (is_key_view == false) {
                continue;
            }
            if (SectionCardView.isDone("section", sectionkey_item)) {
                done_setting_list.add(bean);
            } else {
                unknown_setting_list.add(bean);
            }
        }


        for (int i = 0; i < section_list.size(); i++) {
            OutlineBean bean = section_list.get(i);
            String sectionkey_item = SPStringUtil.checkNull(bean.getObjectid());
            sectionkey_item = SPStringUtil.checkNull(BookIndexLibrary.keyFromSectionID("chinese-english", sectionkey_item));
            if (SPStringUtil.isEmpty(sectionkey_item)) {
                continue;
            }
            if (!SPStringUtil.isEmpty(key_map.get(sectionkey_item))) {
                continue;
            }
            if (SectionCardView.isDone("section", sectionkey_item)) {
                done_setting_list.add(bean);
            } else {
                unknown_setting_list.add(bean);
            }
        }

        List<OutlineBean> result_list = new ArrayList();
        MyUtil.copyOutlineList(result_list, done_setting_list);
        MyUtil.copyOutlineList(result_list, unknown_setting_list);

        // The chosen index is the first section not yet done. Example: 3 done and 2 not done give
        // index 3; all done gives 0; an empty result gives -1.
        seq_selected_section = -1;
        if (done_setting_list.size() > 0 && unknown_setting_list.size() == 0) {
            seq_selected_section = 0;
        } else if (done_setting_list.size() > 0 && unknown_setting_list.size() > 0) {
            seq_selected_section = done_setting_list.size();
        } else if (done_setting_list.size() == 0 && unknown_setting_list.size() > 0) {
            seq_selected_section = 0;
        }
        return result_list;
    }

    /**
     * Static cache shared by every instance; it is loaded on first use with the subject current at
     * that time and is not reloaded afterwards by this class.
     */
    private static Map<String, List<OutlineBean>> booksentence_map;

    /**
     * Writes "done" or "unknown" into the stat of the cached beans themselves and returns only
     * those not yet done; when every section is done, the full cached list is returned.
     */
    private static List<OutlineBean> loadSectionListByAll() {

        if (booksentence_map == null) {
            booksentence_map = MiddleHomeView.loadSectionSentenceHotMapFromFile(SettingEntity.loadSubject());
            if (booksentence_map == null) {
                return null;
            }
        }
        List<OutlineBean> section_list = booksentence_map.get("section-list");
        if (section_list == null) {
            return null;
        }
        List<OutlineBean> resultlist = new ArrayList();
        for (int i = 0; i < section_list.size(); i++) {
            OutlineBean bean = section_list.get(i);
            String sectionkey_item = SPStringUtil.checkNull(bean.getSectionkey());

            if (SectionCardView.isDone("section", sectionkey_item)) {
                bean.setStat("done");
            } else {
                bean.setStat("unknown");
                resultlist.add(bean);
            }
        }
        if (resultlist.size() == 0) {
            resultlist = section_list;
        }

        return resultlist;
    }

    /**
     * Found in the inflated layout on first use; when the layout lacks it, the chapter area is
     * simply not drawn.
     */
    private OralLearnByGroupTableView chapter_nav_view;

    /**
     * Pushes the chapter state into the navigation view's public fields before its updateUI;
     * chapter_list is assigned by reference, so both views share one list object.
     */
    private void updateChapterArea() {
        if (chapter_nav_view == null) {
            initChapterNavView();
            if (chapter_nav_view == null) {
                return;
            }
        }
        this.chapter_nav_view.exam_subject = this.exam_subject;
        this.chapter_nav_view.exam_outline = this.exam_outline;
        this.chapter_nav_view.chapter_list = this.chapter_list;
        this.chapter_nav_view.chapter_selected = this.chapterkey_selected;
        this.chapter_nav_view.seq_selected = this.seq_selected_chapter;
        chapter_nav_view.updateUI();
    }



    private void initChapterNavView() {
        this.chapter_nav_view = (OralLearnByGroupTableView) findViewById(R.id.chapter_nav_view);
        if (this.chapter_nav_view == null) {
            return;
        }
        this.chapter_nav_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String module, int seq) {
                clickItemByChapterNav(event, module, seq);
            }
        });
    }


    /**
     * A single click selects the chapter and then tells the host "event-chapter-singleclick";
     * timed hints are passed on unchanged; any other event is ignored.
     */
    public void clickItemByChapterNav(String event, String module, int seq) {
        String event_new = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(event_new)) {
            return;
        }
        if (event_new.equals("event-item-singleclick")) {
            clickChapter(module, seq);
            if (this.viewListener != null) {
                this.viewListener.onClickItem("event-chapter-singleclick", "", 0);
            }
        } else if (event_new.equals("event-hint-withtimer")) {
            if (this.viewListener != null) {
                this.viewListener.onClickItem(event_new, module, seq);
            }
        }
    }

    /**
     * The "bookindex" module opens the book chapter screen instead of switching. Otherwise the
     * chapter is saved to both settings, and the answers, sentence list and cursors are reset so
     * the following reload loads the new chapter's sentences from index 0; chapter_list itself is
     * kept.
     */
    public void clickChapter(String module, int seq) {
        String chapterkey_selected_new = SPStringUtil.checkNull(module);
        if(chapterkey_selected_new.equals("bookindex")){
            clickBookAllChapter();
            return;
        }
        this.chapterkey_selected = chapterkey_selected_new;
        this.seq_selected_chapter = seq;
        SettingEntity.saveLastChapterInSetting(SettingEntity.loadSubject(), this.chapterkey_selected);
        SettingEntity.saveLastChapterInSettingByMainpage(SettingEntity.loadSubject(), exam_subject, this.chapterkey_selected);
        this.is_show_answer = false;
        this.sentence_chn_list = null;
        seq_sentence_chn = -1;
        this.seq_sentence_eng = -1;
        triggerUpdateUI();
    }

    public void clickBookAllChapter() {
        SPViewUtil.openBookChapterActivity(parent_activity, "");
    }


    private void updateImageAreaByChapter() {
        String url = BookIndexLibrary.imageURLOfChapter(this.chapterkey_selected, "");
        url = "";
        SPViewUtil.loadImageBackgroundWithGIF(iv_bk, url, R.mipmap.bk_word_learn);
    }


    /**
     * Returns without drawing when any of the views checked is missing. Hidden answers use
     * INVISIBLE, not GONE, so the layout keeps their space and the card does not jump when they
     * are revealed; without answers the three lines are removed with GONE.
     */
    public void updateSectionArea() {
        if (this.tv_text == null
                || this.ll_sentence == null || rl_show_answer == null || tv_start == null
                || this.tv_1 == null || this.tv_2 == null
                || this.tv_3 == null || this.tv_index == null
                || this.rl_voice == null) {
            return;
        }


        tv_text.setText(sentence_chn);
        if (is_show_answer) {
            rl_show_answer.setVisibility(GONE);
            ll_sentence.setVisibility(VISIBLE);
            rl_voice.setVisibility(VISIBLE);
        } else {
            rl_show_answer.setVisibility(VISIBLE);
            ll_sentence.setVisibility(INVISIBLE);
            rl_voice.setVisibility(INVISIBLE);
        }
        String eng_sentence_item = "";
        if (sentence_eng_list == null || sentence_eng_list.size() == 0) {
            ll_sentence.setVisibility(INVISIBLE);
            rl_voice.setVisibility(INVISIBLE);

            this.tv_1.setVisibility(GONE);
            this.tv_2.setVisibility(GONE);
            this.tv_3.setVisibility(GONE);
        } else {

            if (sentence_eng_list.size() > 0) {
                eng_sentence_item = SPStringUtil.checkNull(sentence_eng_list.get(0));
                this.tv_1.setVisibility(VISIBLE);
                this.tv_1.setText(eng_sentence_item);
            } else {
                this.tv_1.setVisibility(GONE);
                this.tv_1.setText("");
            }
            if (sentence_eng_list.size() > 1) {
                eng_sentence_item = SPStringUtil.checkNull(sentence_eng_list.get(1));
                this.tv_2.setVisibility(VISIBLE);
                this.tv_2.setText(eng_sentence_item);
            } else {
                this.tv_2.setVisibility(GONE);
                this.tv_2.setText("");
            }
            if (sentence_eng_list.size() > 2) {
                eng_sentence_item = SPStringUtil.checkNull(sentence_eng_list.get(2));
                this.tv_3.setVisibility(VISIBLE);
                this.tv_3.setText(eng_sentence_item);
            } else {
                this.tv_3.setVisibility(GONE);
                this.tv_3.setText("");
            }
        }
        updateVoiceIcon();
        // Dims the arrow that cannot move. Example: 4 sentences at index 3 give prev 1.0 and next
        // 0.3; a list of 0 or 1 sentences dims both.
        if (this.sentence_chn_list == null || this.sentence_chn_list.size() <= 1) {
            this.tv_prev.setAlpha(0.3F);
            this.tv_next.setAlpha(0.3F);
        } else if (this.seq_sentence_chn == 0) {
            this.tv_prev.setAlpha(0.3F);
            this.tv_next.setAlpha(1.0F);
        } else if (this.seq_sentence_chn == this.sentence_chn_list.size() - 1) {
            this.tv_prev.setAlpha(1.0F);
            this.tv_next.setAlpha(0.3F);
        } else {
            this.tv_prev.setAlpha(1.0F);
            this.tv_next.setAlpha(1.0F);
        }
        // The start hint appears only with answers revealed and only when a caption is found for
        // the current section id.
        if (is_show_answer) {
            String chapter_caption = BookIndexLibrary.captionTrunkOfSection(this.section_id);
            String start_hint = "点此学习“" + chapter_caption + "”口语家族";
            if (SPStringUtil.isEmpty(chapter_caption)) {
                tv_start.setText("");
            } else {
                tv_start.setText(start_hint);
            }

        } else {
            tv_start.setText("");
        }
    }

    /**
     * The play icon is refreshed only while answers are revealed; the speed icon always follows
     * is_slow_speed.
     */
    public void updateVoiceIcon() {
        if (is_show_answer) {
            if (is_auto_playing) {
                SPViewUtil.loadImageBackground(this.iv_voice, "", R.mipmap.round_voice);
            } else {
                SPViewUtil.loadImageBackground(this.iv_voice, "", R.mipmap.round_voice_stop);
            }
        }
        if (is_slow_speed) {
            if (iv_voice_action != null) {
                iv_voice_action.setBackgroundResource(R.mipmap.icon_speed_half_littleyellow);
            }
        } else {
            if (iv_voice_action != null) {
                iv_voice_action.setBackgroundResource(R.mipmap.icon_speed_normal_white);
            }
        }

    }


    /**
     * A single answer stays white; otherwise the answer at seq is drawn red and the others white.
     * An index outside 0 to 2, such as -1, turns all three white.
     */
    private void updateEngSentenceTextColor(int seq) {
        if (sentence_eng_list == null || sentence_eng_list.size() == 0) {
            return;
        }

        if (sentence_eng_list.size() == 1) {
            this.tv_1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            this.tv_2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            this.tv_3.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
        } else if (seq == 0) {
            this.tv_1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorRedDark));
            this.tv_2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            this.tv_3.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
        } else if (seq == 1) {
            this.tv_1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            this.tv_2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorRedDark));
            this.tv_3.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
        } else if (seq == 2) {
            this.tv_1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            this.tv_2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            this.tv_3.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorRedDark));
        } else {
            this.tv_1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            this.tv_2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            this.tv_3.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
        }
    }


    /**
     * Mark states are read under the "sentence-chn" kind, keyed by the prompt text, so the same
     * prompt shares its marks wherever it appears. Any of the four sets is_marked, which gates
     * sentence switching.
     */
    public void updateMarkAreaView() {
        if (this.mark_area_view == null) {
            initMarkAreaView();
            if (this.mark_area_view == null) {
                return;
            }
        }
        boolean isMaster = SectionCardView.isMaster("sentence-chn", this.sentence_chn);
        boolean isSimple = SectionCardView.isSimple("sentence-chn", this.sentence_chn);
        boolean isPart = SectionCardView.isPart("sentence-chn", this.sentence_chn);
        boolean isFocus = SectionCardView.isFocus("sentence-chn", this.sentence_chn);
        if (isMaster || isSimple || isPart || isFocus) {
            this.is_marked = true;
        } else {
            this.is_marked = false;
        }
        mark_area_view.isMaster = isMaster;
        mark_area_view.isSimple = isSimple;
        mark_area_view.isPart = isPart;
        mark_area_view.isFocus = isFocus;
        mark_area_view.setting_module = this.setting_module;
        mark_area_view.is_four_button = true;
        mark_area_view.sentence_chn = this.sentence_chn;
        mark_area_view.done_suffix = "句";
        mark_area_view.is_show_tag = false;
        mark_area_view.updateUI();

        ParagraphAreaAdapter.updateDoneTextAreaBy4(this.rl_donetext, this.iv_donetext, isMaster, isSimple, isPart, isFocus);

    }

    /**
     * Found lazily; its setting module and activity are set once here, and updateMarkAreaView sets
     * the module again on every redraw.
     */
    private void initMarkAreaView() {
        this.mark_area_view = (MarkAreaView) findViewById(R.id.mark_area_view);
        if (this.mark_area_view == null) {
            return;
        }
        this.mark_area_view.setting_module = this.setting_module;
        this.mark_area_view.parent_activity = this.parent_activity;
        this.mark_area_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String module, int seq) {
                clickItemByMarkAreaView(event, module, seq);
            }
        });
    }


    /**
     * Maps the mark view's four click events to their handlers; an empty or unknown event does
     * nothing.
     */
    public void clickItemByMarkAreaView(String event, String module, int seq) {
        event = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(event)) {
            return;
        }
        if (event.equals("event-master-singleclick")) {
            clickMarkMaster();
        } else if (event.equals("event-simple-singleclick")) {
            clickMarkSimple();
        } else if (event.equals("event-part-singleclick")) {
            clickMarkPart();
        } else if (event.equals("event-focus-singleclick")) {
            clickMarkFocus();
        }
    }

    /**
     * The sentence is saved before the mark is recorded so that a marked sentence also has its
     * answer content stored, and the redraw then shows the new state.
     */
    private void clickMarkMaster() {
        saveSentenceOutlineToFile();
        SectionCardView.clickMaster("sentence-chn", this.sentence_chn);
        updateMarkAreaView();
    }

    private void clickMarkSimple() {
        saveSentenceOutlineToFile();
        SectionCardView.clickSimple("sentence-chn", this.sentence_chn);
        updateMarkAreaView();
    }

    private void clickMarkPart() {
        saveSentenceOutlineToFile();
        SectionCardView.clickPart("sentence-chn", this.sentence_chn);
        updateMarkAreaView();
    }

    private void clickMarkFocus() {
        saveSentenceOutlineToFile();
        SectionCardView.clickFocus("sentence-chn", this.sentence_chn);
        updateMarkAreaView();
    }

    /**
     * Skipped when there is no answer text. The saved bean uses the prompt as both caption and
     * object id, and the whole answer text as its text.
     */
    private void saveSentenceOutlineToFile() {
        if (SPStringUtil.isEmpty(sentence_eng_text)) {
            return;
        }
        OutlineBean contentBean = new OutlineBean();
        contentBean.setCaption(SPStringUtil.checkNull(sentence_chn));
        contentBean.setObjectid(SPStringUtil.checkNull(sentence_chn));
        contentBean.setText(SPStringUtil.checkNull(sentence_eng_text));
        OralTestCardView.saveSentenceOutlineToFile(SettingEntity.loadSubject(), sentence_chn, contentBean);
    }

    private void clickNextSectionWhenDonw() {
        nextHandle();
    }

    /**
     * Opens the book index for the current section.
     */
    public void clickChapterIndex() {
        clickChapterIndex(parent_activity, sectionkey_selected, section_id);
    }

    /**
     * When section_id is empty it is derived from the section key; the chapter name comes from the
     * section id and is what the index screen opens with.
     */
    public static void clickChapterIndex(Activity parent_activity, String sectionkey_selected, String section_id) {

        if (SPStringUtil.isEmpty(section_id)) {
            section_id = SPStringUtil.checkNull(BookIndexLibrary.sectionIDFromKeyToSection("chinese-english", sectionkey_selected));
        }
        String chapter_name = SPLanguageUtil.chapterOfSection(section_id);
        String chapter_id = BookIndexLibrary.analyzeChapterName(chapter_name);
        SPViewUtil.openBookIndexActivity(parent_activity, chapter_name, sectionkey_selected, section_id, "");
    }

    /**
     * Opens the book index by chapter id alone, with no section selected.
     */
    public static void clickChapterIndexByChapter(Activity parent_activity, String chapterkey_selected, String sectionkey_selected, String section_id) {

        String chapter_id = BookIndexLibrary.analyzeChapterID(chapterkey_selected);
        SPViewUtil.openBookIndexActivity(parent_activity, SPStringUtil.checkNull(chapter_id), "", "", "");
    }

    /**
     * Moves to the previous section in section_list, or sends a timed hint when the list is empty
     * or the first section is already selected; the move reloads through switchHandle.
     */
    public void prevHandle() {
        if (section_list == null || section_list.size() == 0) {
            if (viewListener != null) {
                viewListener.onClickItem("event-hint-withtimer", "没有更多了", 0);
            }
            return;
        }


        if (seq_selected_section == 0) {
            if (viewListener != null) {
                viewListener.onClickItem("event-hint-withtimer", "已经是第一个了", 0);
            }
            return;
        }
        this.seq_selected_section = MyUtil.prevSeq(this.seq_selected_section, section_list.size());
        switchHandle(this.seq_selected_section);
    }

    /**
     * Mirror of prevHandle for the next section, hinting at the last entry instead of moving on.
     */
    public void nextHandle() {
        if (section_list == null || section_list.size() == 0) {
            if (viewListener != null) {
                viewListener.onClickItem("event-hint-withtimer", "没有更多了", 0);
            }
            return;
        }


        if (seq_selected_section == section_list.size() - 1) {
            if (viewListener != null) {
                viewListener.onClickItem("event-hint-withtimer", "已经是最后一个了", 0);
            }
            return;
        }
        this.seq_selected_section = MyUtil.nextSeq(this.seq_selected_section, section_list.size());
        switchHandle(this.seq_selected_section);
    }

    /**
     * Hides the answers and clears the highlighted answer before reloading, so the new content
     * starts in the hidden state.
     */
    private void switchHandle(int seq_selected_section1) {
        this.is_show_answer = false;
        this.seq_sentence_eng = -1;
        triggerUpdateUI();
    }

    /**
     * Stores the current section's key under the current chapter, deriving the key from the object
     * id when the entry has none; nothing is stored for an index the list check rejects or an
     * empty key.
     */
    private void saveSettingOfLastViewSection() {
        if (!MyUtil.isValidListAndSeqByOutline(section_list, seq_selected_section)) {
            return;
        }
        OutlineBean section_item = section_list.get(seq_selected_section);
        String sectionkey_item = "", sectionid_item = "";
        if (section_item != null) {
            sectionkey_item = SPStringUtil.checkNull(section_item.getSectionkey());
            sectionid_item = SPStringUtil.checkNull(section_item.getObjectid());
            if(SPStringUtil.isEmpty(sectionkey_item)){
                sectionkey_item = BookIndexLibrary.keyFromSectionID(SettingEntity.loadSubject(), sectionid_item);
            }
        }
        if (SPStringUtil.isEmpty(sectionkey_item)) {
            return;
        }
        SettingEntity.saveBookChapterLastViewSection(SettingEntity.loadSubject(), chapterkey_selected, sectionkey_item);
    }


    /**
     * Reveals the answers, then restarts audio with the answer playlist starting at the
     * highlighted answer; an index of -1 is moved to 0 inside updateAutoAudioEntity.
     */
    private void clickShowAnswer() {
        if (ll_sentence == null || rl_show_answer == null) {
            return;
        }
        this.is_show_answer = true;
        updateSectionArea();
        stopAutoAudio();
        updateAutoAudioEntityBySetting(this.seq_sentence_eng);
    }

    /**
     * The first tap only reveals the answers; a tap with answers shown saves the last viewed
     * section, marks the section done and opens the section screen. The done mark is written
     * before the activity and key check, so it is kept even when the screen cannot open and the
     * failure toast is shown.
     */
    private void clickSection() {
        if (!is_show_answer) {
            clickShowAnswer();
            return;
        }

        saveSettingOfLastViewSection();
        markSectionDone();
        if (parent_activity == null || SPStringUtil.isEmpty(sectionkey_selected)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        SPViewUtil.openSectionHomeActivityByAll(this.parent_activity, "", "", sectionkey_selected, "", -1, -1, false, false, "orallearning");
    }

    private void clickTextArea() {
        if (is_show_answer) {
            clickSection();
        } else {
            clickShowAnswer();
        }
    }

    /**
     * Opens the one-by-one sentence screen with the whole list and the current index, so it starts
     * on the sentence being shown.
     */
    public void clickChnSentence() {
        if (this.sentence_chn_list == null || this.sentence_chn_list.size() == 0) {
            return;
        }

        List<String> sentence_chn_list = new ArrayList();


        SPViewUtil.openSentenceOneHomeActivity(this.parent_activity, this.sentence_chn_list, this.seq_sentence_chn, "", "oralhome-onebyone", this.section_id);
    }

    /**
     * Opens the recording screen for one answer; an index the list check rejects or an empty
     * answer does nothing.
     */
    private void clickEngSentence(int seq) {
        if (!MyUtil.isValidListAndSeqByString(this.sentence_eng_list, seq)) {
            return;
        }
        String sentence = SPStringUtil.checkNull(this.sentence_eng_list.get(seq));
        if (SPStringUtil.isEmpty(sentence)) {
            return;
        }
        SPViewUtil.openRecordHomeActivity(parent_activity, sentence);
    }

    /**
     * Removes every "+++" and trims; text starting with "$" is replaced by what
     * analyzeSecondStringPart returns for a space separator, so the leading "$" token is not kept.
     */
    private String analyzeEngSentence(String text2) {
        if (SPStringUtil.isEmpty(text2)) {
            return "";
        }
        text2 = text2.replace("+++", "");
        text2 = text2.trim();
        if (text2.startsWith("$")) {
            String text3 = SPStringUtil.analyzeSecondStringPart(text2, " ");
            return text3;
        }
        return text2;
    }

    /**
     * Toggles playback but leaves is_audio_pause_by_click alone, so after a pause from
     * clickAutoAudioPlay this button does not restart audio.
     */
    private void clickVoice() {
        if (this.is_auto_playing) {
            stopAutoAudio();
        } else {
            updateAutoAudioEntity(this.seq_sentence_eng);
        }
    }

    /**
     * The new speed is applied to an existing audio entity at once; the icon is redrawn either
     * way.
     */
    private void clickVoiceSpeed() {
        if (is_slow_speed) {
            is_slow_speed = false;
        } else {
            is_slow_speed = true;
        }
        if(audio_entity != null){
            audio_entity.myConfigPlaySpeed(is_slow_speed);
        }
        updateVoiceIcon();
    }

    private void clickLink() {
        clickEngSentence(seq_sentence_eng);
    }

    private void clickImage() {
        SPViewUtil.openBookChapterActivity(parent_activity, "");
    }


    /**
     * Writes the done mark only when it is not already set.
     */
    private void markSectionDone() {
        if (SectionCardView.isDone("section", this.sectionkey_selected) == false) {
            SectionCardView.markDone("section", this.sectionkey_selected);
        }
    }


    /**
     * Checks in order: fewer than two sentences, already at the first one, then, with answers
     * shown, whether the setting requires a mark and the sentence has none; each case sends a
     * timed hint and stops. A move stops audio, hides answers, re-derives the sentence from the
     * cached list and sets is_auto_need so the prompt audio plays once.
     */
    private void clickPrevSentence() {
        if (sentence_chn_list == null || sentence_chn_list.size() == 0 || sentence_chn_list.size() == 1) {
            if (viewListener != null) {
                viewListener.onClickItem("event-hint-withtimer", "没有更多了", 0);
            }
            return;
        }

        if (seq_sentence_chn == 0) {
            if (viewListener != null) {
                viewListener.onClickItem("event-hint-withtimer", "已经是第一句了", 0);
            }
            return;
        }
        if (is_show_answer && SettingEntity.isNeedMarkedWhenSwitch(SettingEntity.loadSubject(), "oral", true)) {
            if (is_marked == false) {
                if (viewListener != null) {
                    viewListener.onClickItem("event-hint-withtimer", "标记此句子后，才能切换 ]] 标记", 0);
                }
                return;
            }
        }
        stopAutoAudio();
        this.is_show_answer = false;
        this.seq_sentence_chn = MyUtil.prevSeq(this.seq_sentence_chn, sentence_chn_list.size());
        analyzeSentence();
        this.is_auto_need = true;
        updateUIBySentence();
    }

    /**
     * Mirror of clickPrevSentence moving forward, with the end-of-list hint at the last index
     * instead of the first.
     */
    private void clickNextSentence() {
        if (sentence_chn_list == null || sentence_chn_list.size() == 0 || sentence_chn_list.size() == 1) {
            if (viewListener != null) {
                viewListener.onClickItem("event-hint-withtimer", "没有更多了", 0);
            }
            return;
        }

        if (seq_sentence_chn == sentence_chn_list.size() - 1) {
            if (viewListener != null) {
                viewListener.onClickItem("event-hint-withtimer", "已经是最后一句了", 0);
            }
            return;
        }

        if (is_show_answer && SettingEntity.isNeedMarkedWhenSwitch(SettingEntity.loadSubject(), "oral", true)) {
            if (is_marked == false) {
                if (viewListener != null) {
                    viewListener.onClickItem("event-hint-withtimer", "标记此句子后，才能切换 ]] 标记", 0);
                }
                return;
            }
        }
        stopAutoAudio();
        this.is_show_answer = false;
        this.seq_sentence_chn = MyUtil.nextSeq(this.seq_sentence_chn, sentence_chn_list.size());
        analyzeSentence();
        this.is_auto_need = true;
        updateUIBySentence();
    }


    /**
     * Kept as a separate step so every automatic start goes through one place; it currently just
     * forwards to updateAutoAudioEntity.
     */
    private void updateAutoAudioEntityBySetting(int seq_sentence_eng) {
        updateAutoAudioEntity(seq_sentence_eng);
    }

    /**
     * Needs a non-empty answer list even for prompt playback. An existing entity has its download
     * and playback stopped and its state reset before reuse. Both modes cycle through the whole
     * list, but only revealed answers play without end. Example: 3 answers with index 2 start at
     * paragraph 4; index 5 fails the check, so play starts at 0 and answer 0 is highlighted.
     */
    private void updateAutoAudioEntity(int seq_sentence_eng) {
        if (this.is_audio_pause_by_click == true) {
            return;
        }

        if (sentence_eng_list == null || sentence_eng_list.size() == 0) {
            return;
        }

        if (audio_entity == null) {
            initAudioManagementEntity();

        } else {
            audio_entity.stopDownload();
            audio_entity.stopAudioPlay();
            audio_entity.statInit();
        }
        audio_entity.is_audio_sample = false;
        audio_entity.updateEntity();

        makeParagraphListAutoAudio();
        audio_entity.paragraph_list = paragraph_list_auto_audio;

        if (is_show_answer) {
            audio_entity.is_all_cycle = true;
            audio_entity.is_never_endding = true;
        } else {
            audio_entity.is_all_cycle = true;
            audio_entity.is_never_endding = false;
        }

        if (paragraph_list_auto_audio == null || paragraph_list_auto_audio.size() == 0) {
            return;
        }
        int start_paragraph_seq = 0;
        boolean is_need_start = false;
        if (is_show_answer) {
            if (seq_sentence_eng < 0) {
                seq_sentence_eng = 0;
            }
            // each English sentence is followed by a heartbeat entry, so sentence n starts at paragraph n * 2
            start_paragraph_seq = seq_sentence_eng * 2;
            if (MyUtil.isValidListAndSeqByString(sentence_eng_list, seq_sentence_eng) && MyUtil.isValidListAndSeq(paragraph_list_auto_audio, start_paragraph_seq)) {
                is_need_start = true;
            }
            if (is_need_start == false) {
                is_need_start = true;
                seq_sentence_eng = 0;
                start_paragraph_seq = 0;
            }
            updateSelectedItemWhenAutoAudio(seq_sentence_eng);
        } else {
            is_need_start = true;
        }
        if (is_need_start == true) {
            // Play starts at the chosen paragraph, and the icon is switched to playing without
            // waiting for a callback.
            audio_entity.clickPlayOrPause(start_paragraph_seq);
            this.is_auto_playing = true;
            SPViewUtil.loadImageBackground(this.iv_voice, "", R.mipmap.round_voice);
        }
    }

    /**
     * Creates the audio entity and registers the callbacks; only the timer callback does work, and
     * onNotifyCompleteAt always returns true.
     */
    private void initAudioManagementEntity() {
        audio_entity = new AudioManageNewEntity();
        if (audio_entity == null) {
            return;
        }


        this.is_auto_playing = false;
        audio_entity.parent_activity = this.parent_activity;
        audio_entity.setMyListener(new AudioManageNewEntity.onMyListener() {
            @Override
            public void onNotifyDataSetChangedByAudioManage() {

            }

            @Override
            public void onTimerHandler(int second) {
                if (!is_show_answer) {
                    return;
                }
                if (!MyUtil.isValidListAndSeq(paragraph_list_auto_audio, second)) {
                    return;
                }
                ParagraphBean bean = paragraph_list_auto_audio.get(second);
                if (bean == null) {
                    return;
                }
                int sectionseq = SPStringUtil.toInteger(SPStringUtil.checkNull(bean.getSeq()));
                updateSelectedItemWhenAutoAudio(sectionseq);
            }

            @Override
            public void onStartDownloadOneAudioFile(int seq) {

            }

            @Override
            public void onFinishDownloadOneAudioFile(int seq) {

            }

            @Override
            public void onFailureDownloadOneAudioFile(int seq) {

            }

            @Override
            public void onNotifyStartHandleExampleAt(int seq) {

            }

            @Override
            public boolean onNotifyCompleteAt(int seq) {
                return true;
            }

            @Override
            public void onMemoryNotEnough() {

            }

            @Override
            public void onPosition(int last_time, int start_time, int delay_time) {

            }
        });
    }

    /**
     * Keeps the highlighted index and the text colours in step.
     */
    private void updateSelectedItemWhenAutoAudio(int seq) {
        this.seq_sentence_eng = seq;
        updateEngSentenceTextColor(seq);
    }

    public boolean getAutoAudioStat() {
        return this.is_auto_playing;
    }

    /**
     * The list is cleared or created first, but the field is then replaced by the builder's new
     * list, which can be null; callers check for null before playing.
     */
    public void makeParagraphListAutoAudio() {
        if (this.paragraph_list_auto_audio == null) {
            this.paragraph_list_auto_audio = new ArrayList();
        } else {
            this.paragraph_list_auto_audio.clear();
        }


        if (is_show_answer) {
            paragraph_list_auto_audio = makeParagraphListAutoAudioByEngSentence();
        } else {
            paragraph_list_auto_audio = makeParagraphListAutoAudioByChnSentence();
        }
    }

    /**
     * Returns null when the prompt is empty. An audio item for the prompt itself is added only
     * when sentence_chn_text contains "hasaudio"; a fixed spoken prompt phrase always follows, so
     * this playlist has one or two items.
     */
    public List<ParagraphBean> makeParagraphListAutoAudioByChnSentence() {
        if (SPStringUtil.isEmpty(this.sentence_chn_text) || SPStringUtil.isEmpty(this.sentence_chn)) {
            return null;
        }

        List<ParagraphBean> paragraph_list = new ArrayList();
        if (this.sentence_chn_text.contains("hasaudio")) {
            String text = SPStringUtil.checkNull(this.sentence_chn).trim();
            if (!SPStringUtil.isEmpty(text)) {
                ParagraphBean bean2 = new ParagraphBean();
                bean2.setType("audiovoid");
                bean2.setAudioplain(text);
                paragraph_list.add(bean2);
            }
        }


        ParagraphBean bean2 = new ParagraphBean();
        bean2.setType("audiovoid");
        bean2.setAudioplain("英语怎么说");
        paragraph_list.add(bean2);

        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list);
        ParagraphAreaView.checkParagraphListType(paragraph_list);
        return paragraph_list;
    }

    /**
     * Each answer becomes two items sharing the same seq: the sentence and then the heartbeat
     * sound, which carries the sentence in expressionkey. Example: 2 answers give 4 items with seq
     * 0, 0, 1, 1, which is what the timer callback reads back.
     */
    public List<ParagraphBean> makeParagraphListAutoAudioByEngSentence() {
        if (this.sentence_eng_list == null || this.sentence_eng_list == null) {
            return null;
        }
        List<ParagraphBean> paragraph_list = new ArrayList();
        if (this.sentence_eng_list.size() != this.sentence_eng_list.size()) {
            return null;
        }
        for (int i = 0; i < this.sentence_eng_list.size(); i++) {
            String sentence1 = SPStringUtil.checkNull(this.sentence_eng_list.get(i));
            if (SPStringUtil.isEmpty(sentence1)) {
                sentence1 = "";
            }

            ParagraphBean bean2 = new ParagraphBean();
            bean2.setType("example");
            bean2.setText(sentence1);
            bean2.setSeq("" + i);
            paragraph_list.add(bean2);
            bean2 = new ParagraphBean();
            bean2.setType("example");
            bean2.setText(Constants.K_SP_Sound_Hearbeat_Name);
            bean2.setExpressionkey(sentence1);
            bean2.setSeq("" + i);
            paragraph_list.add(bean2);
        }

        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list);
        ParagraphAreaView.checkParagraphListType(paragraph_list);
        return paragraph_list;
    }


    /**
     * Host-facing play toggle; pausing here sets the flag that blocks every other start until this
     * method is called again to resume.
     */
    public void clickAutoAudioPlay() {
        if (this.is_auto_playing) {
            this.is_audio_pause_by_click = true;
            stopAutoAudio();
        } else {
            this.is_audio_pause_by_click = false;
            updateAutoAudioEntityBySetting(this.seq_sentence_eng);
        }
    }

    /**
     * Works before any audio entity exists, still resetting the flag and icon, and tells the host
     * so it can read the new state through getAutoAudioStat.
     */
    public void stopAutoAudio() {
        if (this.audio_entity != null) {
            audio_entity.stopDownload();
            audio_entity.stopAudioPlay();
            audio_entity.statInit();
        }
        this.is_auto_playing = false;
        SPViewUtil.loadImageBackground(this.iv_voice, "", R.mipmap.round_voice_stop);

        if (this.viewListener != null) {
            this.viewListener.onClickItem("event-audioplay-stat", "", 0);
        }
    }


    /**
     * Routes each clickable id to its handler; any exception from a handler is logged so a click
     * cannot crash the view.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.rl_text:
                    clickTextArea();
                    break;
                case R.id.tv_section:
                    clickSection();
                    break;
                case R.id.tv_text:
                    clickChnSentence();
                    break;
                case R.id.iv_voice:
                    clickVoice();
                    break;
                case R.id.iv_voice_action:
                    clickVoiceSpeed();
                    break;
                case R.id.iv_link:
                    clickLink();
                    break;
                case R.id.rl_list:
                    clickChapterIndex();
                    break;
                case R.id.rl_start:
                    clickSection();
                    break;
                case R.id.tv_1:
                    clickEngSentence(0);
                    break;
                case R.id.tv_2:
                    clickEngSentence(1);
                    break;
                case R.id.tv_3:
                    clickEngSentence(2);
                    break;
                case R.id.rl_show_answer:
                    clickShowAnswer();
                    break;
                case R.id.rl_prev:
                case R.id.tv_prev:
                    clickPrevSentence();
                    break;
                case R.id.rl_next:
                case R.id.tv_next:
                    clickNextSentence();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }

    }

    private void moveHandle(int detlaY) {
    }

    /**
     * View references filled by initUI; each can stay null when the layout does not contain its
     * id.
     */
    private ImageView iv_bk;

    private TextView tv_caption;
    private TextView tv_desc;
    private TextView tv_seq;
    private TextView tv_index;

    private RelativeLayout rl_caption;
    private RelativeLayout rl_item;
    private RelativeLayout rl_text;
    private RelativeLayout rl_voice;
    private RelativeLayout rl_voice_action;
    private TextView tv_text;
    private LinearLayout ll_sentence;
    private TextView tv_section;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private ImageView iv_voice;
    private ImageView iv_voice_action;
    private RelativeLayout rl_link;
    private ImageView iv_link;
    private RelativeLayout rl_donetext;
    private ImageView iv_donetext;
    private RelativeLayout rl_mark_area;
    private MarkAreaView mark_area_view;
    private ImageView iv_more;
    private RelativeLayout rl_more;


    private RelativeLayout rl_start;
    private RelativeLayout rl_list;
    private TextView tv_start;
    private RelativeLayout rl_prev;
    private ImageView iv_prev;
    private TextView tv_prev;
    private TextView tv_prev_sentence;
    private RelativeLayout rl_next;
    private ImageView iv_next;
    private TextView tv_next;
    private TextView tv_next_sentence;
    private RelativeLayout rl_show_answer;

    private RelativeLayout rl_done;
    private ImageView iv_done;
    private TextView tv_done;
    private RelativeLayout rl_action;
    private TextView tv_action;


    /**
     * Replaces any earlier listener; with none set, hints and audio state events are dropped.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) {
        this.viewListener = viewListener;
    }


    /**
     * The constructors only call super; the layout is inflated later by initUI or triggerUpdateUI.
     */
    public OralLearnByGroupView(Context context) {
        super(context);
    }

    public OralLearnByGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OralLearnByGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onDestroy() {
    }

    public void onResume() {
    }

    /**
     * Stops playback when the host pauses, which also sends the audio state event.
     */
    public void onPause() {
        stopAutoAudio();
    }
}
