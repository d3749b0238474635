/*
 * Shows word groups for study in one of three modes: story groups, root groups, or random groups
 * cut from all of the exam's words. triggerUpdateUI inflates the layout and reads the saved mode
 * on its first call, then triggerUpdateData runs the mode's analyze method on a background thread
 * and posts updateUIWithoutData to the UI thread, which draws the header and that mode's card.
 * Both steps lock on the view, so a redraw never overlaps an analysis. Prev, next and mode clicks
 * change the selected seq or mode, save it to settings where the code does so, and call
 * triggerUpdateUI again. Auto audio builds a ParagraphBean list from the current group's words and
 * hands it to an AudioManageNewEntity, whose timer callback moves the highlighted word.
 * parent_activity must be set before data can load; while it is null only the UI is redrawn.
 */
package com.zalrezo.langpool.ui.language.word;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.bean.StatisticBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.common.StatisticEntity;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.ExamGroupEntity;
import com.zalrezo.langpool.data.language.ExamRandomEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeActivity;
import com.zalrezo.langpool.ui.language.exam.WordGroupIndexActivity;
import com.zalrezo.langpool.ui.language.exam.WordListView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 单词学习 - 单词家族
 */
public class WordLearnByGroupView extends RelativeLayout implements View.OnClickListener {
    /**
     * Set by the host. triggerUpdateData loads data only when this is non-null and posts its
     * redraw through it; it is also handed to the audio entity and to every activity opened from
     * this view.
     */
    public Activity parent_activity;
    private RelativeLayout rl_item;
    private RelativeLayout rl_image;
    private ImageView iv_image;
    private ImageView iv_bk,iv_bk_1,iv_bk_2;
    private TextView tv_seq;
    private RelativeLayout rl_list;
    private TextView tv_index;
    private RelativeLayout rl_detail;
    private ImageView iv_group;
    private TextView tv_statistic;
    private TextView tv_group;
    private TextView tv_text;
    private RelativeLayout rl_text2;
    private TextView tv_expression,tv_meaning;
    private RelativeLayout rl_voice;
    private ImageView iv_voice;
    private RelativeLayout rl_done;
    private RelativeLayout rl_start;
    private TextView tv_start;
    private RelativeLayout rl_review;
    private TextView tv_review;
    private RelativeLayout rl_prev;
    private ImageView iv_prev;
    private TextView tv_prev;
    private RelativeLayout rl_next;
    private ImageView iv_next;
    private TextView tv_next;
    private RelativeLayout rl_group_detail;
    private ImageView iv_group_detail;
    private RelativeLayout rl_more;
    private ImageView iv_more;
    /**
     * Mode buttons: mode1 is random, mode2 is story and mode3 is root, matching switchMode(1..3)
     * and the highlight in updateChapterArea.
     */
    private TextView tv_mode1,tv_mode2,tv_mode3;
    private TextView tv_mode1_bk,tv_mode2_bk,tv_mode3_bk;
    private RelativeLayout rl_mode1;
    private RelativeLayout rl_mode2;
    private RelativeLayout rl_mode3;
    private RelativeLayout rl_hide_icon;
    private TextView tv_hide;

    //category
    private String my_subject;
    /**
     * exam_subject is read again on each triggerUpdateData call; exam_subject_last holds the value
     * from the previous call, so a change to a different non-empty subject resets all group state.
     */
    private String exam_subject,exam_subject_last;

    //word by level
    private int total_number,unknown_number,done_number;
    /**
     * Filled only by analyzeNumberByKnown, from the statistic bean of the current exam subject.
     */
    private int simple_number,part_number,focus_number;
    /**
     * Marks a count that could not be loaded; analyzeNumberByKnown and analyzeNumberByGroup store
     * it in place of a real count. Being static, it is shared by every instance.
     */
    public static int default_number = -1;

    //by book
    private ExamGroupEntity group_entity_scenario;
    /**
     * Entries are raw group texts holding "]]"-separated items such as picture= or color=; the
     * group id is parsed out of each one with analyzeObjectID. Loaded lazily once and kept until
     * myStatInit nulls it.
     */
    private List<String> group_list_scenario;
    /**
     * Index into group_list_scenario; -1 means nothing is selected yet, which makes the next
     * analysis look up the saved last-viewed group.
     */
    private int seq_selected_scenario = -1;

    //by root
    private ExamGroupEntity group_entity_root;
    private List<String> group_list_root;
    private int seq_selected_root = -1;
    /**
     * Parsed id of the selected root group; it keys the done mark, the saved setting and the
     * caption shown by analyzeRootGroupHint.
     */
    private String groupid_selected_root = "";

    //by random
    private List<String> allword_list_random;

    /**
     * One string id per group of Max_Learn_Number words, "0", "1" and so on. seq_selected_random
     * indexes this list, and seq times Max_Learn_Number gives the first word of the group in
     * allword_list_random.
     */
    private List<String> group_list_random;
    private int seq_selected_random = -1;
    private String groupid_selected_random = "";

    private List<String> expression_list_random;//临时存储
    /**
     * Created empty together with group_list_random; updateWordAreaByRandom counts a group as done
     * only when this list has a non-empty entry at the group's seq.
     */
    private List<String> done_list_random;
    
    /**
     * Parsed id of the selected story group. Its ";"-separated parts become the caption lines in
     * analyzeScenarioGroupHint, and it is the fallback spoken text for question audio.
     */
    private String groupid_selected_scenario = "";//by scenario
    private String grouptext_selected_scenario = "";//by scenario
    /**
     * Copy of the selected group's raw text. It is searched for "hasmeaning" and "hasaudio", split
     * on "]]" for color= and rawcolor= items, and split on "##" and "#@" for question audio.
     */
    private String group_stat = "";

    /**
     * Filled by the same analyzeExpressionStringListInExam call that returns
     * expression_string_list. makeParagraphListAutoAudioByWordOnly pairs the two by index and
     * refuses lists of different size.
     */
    private List<ParagraphBean> expression_bean_list = null;//expression object list
    private List<String> expression_string_list = null;//expression string list (string list with order)
    /**
     * Index of the highlighted word. The audio timer and showWordList update it, and audio
     * restarts from it; -1 after a reset is treated as the first word.
     */
    public int seq_expression_selected = -1;//current selected item in expression array

    /**
     * Newline-separated word text of the current group. It is shown in tv_text and is the base
     * string that updateWordGroupTextColor colours.
     */
    private String text_wordgroup_learn = "";
    private String text_wordgroup_review = "";
    /**
     * Statistic text for the group. When it contains "未学", story mode treats words as still
     * unmarked: rl_done is shown and switching can be blocked.
     */
    private String statistic_wordgroup_learn = "";
    /**
     * Position caption built from the 1-based seq, for example "3/7" for seq 2 of seven groups.
     */
    private String desc_wordgroup_learn = "";
    private String desc_wordgroup_review = "";

    /**
     * Book-wide group counts set by analyzeNumberByGroup; default_number replaces a count whose
     * list could not be loaded.
     */
    private int story_number,root_number;
    private int nonsimple_number,today_done_number,review_total;
    private List<String> group_list_review;
    private ExamGroupEntity group_entity_review;
    private String text_expression,text_meaning;
    private String chapter_name; //name of chapter
    private SPListenerHolder.onViewListener viewListener;
    /**
     * Shown by story-mode prev and next when the setting requires every word to be marked before
     * switching and the statistic still contains "未学".
     */
    private String hint_text_1 = "学习并标记完此家族所有单词，才能切换 ]] 标记完";

    //display area
    private boolean is_show_scenario = true;//show/hide scenario text
    /**
     * False shows the group picture with a prompt; true shows the word list, voice button and
     * group-detail button. It also decides which audio list is built and what the start button
     * does. myStatInitWhenPrevNext resets it, so each new story group opens on its picture.
     */
    private boolean is_show_word = false;//show/hide word under group picture
    private boolean is_showlist = false;//show/hide statistic list
    private boolean is_statistic_visible = false;
    /**
     * Recomputed on every redraw of the story, root or random area from that mode's done record.
     */
    public boolean is_group_done = false;//the selected group learning is finished or not

    //mode area
    private boolean is_scenario_mode = true;
    /**
     * Mode encoding: story has is_scenario_mode true, root has is_root_mode true, and random has
     * both false. initParam and switchMode set at most one of them.
     */
    private boolean is_root_mode = false;

    //size area
    private int Max_Show_Number = 8;
    /**
     * Max_Learn_Number (10) is the number of words in a random group and the stride from group seq
     * to word index; Max_Show_Number (8) above caps how many of those words the random text
     * preview lists.
     */
    private int Max_Learn_Number = 10;

    /**
     * Set by the caller after the index activity returns; it makes the next analysis re-read the
     * saved last-viewed group even though the current seq is still valid, and is cleared once
     * used.
     */
    public boolean is_refresh_after_open_story_index = false;
    public boolean is_refresh_after_open_root_index = false;

    //audio management area
    private AudioManageNewEntity audio_entity;
    /**
     * Rebuilt each time audio starts. onTimerHandler reads beans from it by playback position, so
     * it must stay the list that was handed to the audio entity.
     */
    private List<ParagraphBean> paragraph_list_auto_audio;
    private boolean is_auto_playing;
    /**
     * When true, the next updateUIWithoutData starts audio once and clears it;
     * switchHandleByScenario sets it again so a newly opened story group starts playing.
     */
    private boolean is_auto_need = true;
    /**
     * Set by clickAutoAudioPlay when the user pauses; while it is true, updateAutoAudioEntity
     * returns at once, so redraws do not restart the sound.
     */
    public boolean is_audio_pause_by_click = false;

    /**
     * When set, the next triggerUpdateData resets all group state even if the exam subject is
     * unchanged, then clears it. It is static, so it is shared by every instance.
     */
    public static boolean is_refresh_all_wordbygroup = false;

    public WordLearnByGroupView(Context context) {
        super(context);
    }

    public WordLearnByGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordLearnByGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Public entry point. The subject is reloaded on every call, but initUI and initParam run only
     * while rl_item is still null, so later calls keep the mode that is held in memory. Exceptions
     * are only printed.
     */
    public void triggerUpdateUI(){
        try {
            this.my_subject = SettingEntity.loadSubject();
            if (rl_item==null) {
                initUI();
                initParam();
            }

            triggerUpdateData();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Inflates the layout into this view once and registers this view as the click listener. Each
     * registration is skipped when the layout lacks that view.
     */
    public void initUI(){
        if (rl_item!=null) return;

        // The layout is attached to this view, so the findViewById calls below search the inflated
        // children.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.learn_word_by_group_view, this);

        rl_item = (RelativeLayout)findViewById(R.id.rl_item);
        rl_image = (RelativeLayout)findViewById(R.id.rl_image);

        iv_image = (ImageView)findViewById(R.id.iv_image);
        if (iv_image!=null) iv_image.setOnClickListener(this);

        iv_bk = (ImageView)findViewById(R.id.iv_bk);
        iv_bk_1 = (ImageView)findViewById(R.id.iv_bk_1);
        iv_bk_2 = (ImageView)findViewById(R.id.iv_bk_2);
        tv_seq = (TextView)findViewById(R.id.tv_seq);
        rl_list = (RelativeLayout)findViewById(R.id.rl_list);
        tv_index = (TextView)findViewById(R.id.tv_index);

        rl_detail = (RelativeLayout)findViewById(R.id.rl_detail);
        iv_group = (ImageView)findViewById(R.id.iv_group);
        if (iv_group!=null) iv_group.setOnClickListener(this);

        tv_statistic = (TextView)findViewById(R.id.tv_statistic);
        if (tv_statistic!=null) tv_statistic.setOnClickListener(this);

        tv_group = (TextView)findViewById(R.id.tv_group);
        if (tv_group!=null) tv_group.setOnClickListener(this);

        tv_text = (TextView)findViewById(R.id.tv_text);
        if (tv_text!=null) tv_text.setOnClickListener(this);

        rl_text2 = (RelativeLayout)findViewById(R.id.rl_text2);
        tv_expression = (TextView)findViewById(R.id.tv_expression);
        tv_meaning = (TextView)findViewById(R.id.tv_meaning);
        rl_voice = (RelativeLayout)findViewById(R.id.rl_voice);
        iv_voice = (ImageView)findViewById(R.id.iv_voice);
        if (iv_voice!=null) iv_voice.setOnClickListener(this);

        rl_done = (RelativeLayout)findViewById(R.id.rl_done);

        rl_start = (RelativeLayout)findViewById(R.id.rl_start);
        tv_start = (TextView)findViewById(R.id.tv_start);
        if (rl_start!=null) rl_start.setOnClickListener(this);

        rl_review = (RelativeLayout)findViewById(R.id.rl_review);
        tv_review = (TextView)findViewById(R.id.tv_review);
        if (rl_review!=null) rl_review.setOnClickListener(this);

        rl_prev = (RelativeLayout)findViewById(R.id.rl_prev);
        iv_prev = (ImageView)findViewById(R.id.iv_prev);
        tv_prev = (TextView)findViewById(R.id.tv_prev);
        if (rl_prev!=null) rl_prev.setOnClickListener(this);

        rl_next = (RelativeLayout)findViewById(R.id.rl_next);
        iv_next = (ImageView)findViewById(R.id.iv_next);
        tv_next = (TextView)findViewById(R.id.tv_next);
        if (rl_next!=null) rl_next.setOnClickListener(this);

        rl_group_detail = (RelativeLayout)findViewById(R.id.rl_group_detail);
        iv_group_detail = (ImageView)findViewById(R.id.iv_group_detail);
        if (rl_group_detail!=null) rl_group_detail.setOnClickListener(this);

        rl_more = (RelativeLayout)findViewById(R.id.rl_more);
        iv_more = (ImageView)findViewById(R.id.iv_more);
        if (rl_more!=null) rl_more.setOnClickListener(this);

        tv_mode1 = (TextView)findViewById(R.id.tv_mode1);
        tv_mode2 = (TextView)findViewById(R.id.tv_mode2);
        tv_mode3 = (TextView)findViewById(R.id.tv_mode3);
        tv_mode1_bk = (TextView)findViewById(R.id.tv_mode1_bk);
        tv_mode2_bk = (TextView)findViewById(R.id.tv_mode2_bk);
        tv_mode3_bk = (TextView)findViewById(R.id.tv_mode3_bk);

        rl_mode1 = (RelativeLayout)findViewById(R.id.rl_mode1);
        rl_mode2 = (RelativeLayout)findViewById(R.id.rl_mode2);
        rl_mode3 = (RelativeLayout)findViewById(R.id.rl_mode3);
        if (rl_mode1!=null) rl_mode1.setOnClickListener(this);
        if (rl_mode2!=null) rl_mode2.setOnClickListener(this);
        if (rl_mode3!=null) rl_mode3.setOnClickListener(this);

        tv_hide = (TextView)findViewById(R.id.tv_hide);
        rl_hide_icon = (RelativeLayout)findViewById(R.id.rl_hide_icon);
        if (rl_hide_icon!=null) rl_hide_icon.setOnClickListener(this);
    }

    public void initParam(){
        // The last mode is stored per subject. An empty value or "wordgroup-story" selects story,
        // "wordgroup-root" selects root, and any other value, such as "wordgroup-random" saved by
        // switchMode, selects random.
        String mode_setting = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SettingEntity.settingKeyOfWordGroupLastMode(my_subject)));
        if (mode_setting.equals("wordgroup-story") || SPStringUtil.isEmpty(mode_setting)){
            this.is_scenario_mode = true;
            this.is_root_mode = false;
        }else if (mode_setting.equals("wordgroup-root")){
            this.is_scenario_mode = false;
            this.is_root_mode = true;

        }else{
            this.is_scenario_mode = false;
            this.is_root_mode = false;
        }

        //change subject then refresh show settings
        is_show_scenario = SettingEntity.isShowScenarioCaption(SettingEntity.loadSubject());
    }

    /**
     * Draws the header and the area of the current mode from fields already computed, so it must
     * run on the UI thread after the analysis. Exceptions are logged and leave the view partly
     * drawn.
     */
    public void updateUIWithoutData(){
        try{
            updateChapterArea();

            if (is_scenario_mode){
                updateWordAreaByStory();

            }else if (is_root_mode){
                updateWordAreaByRoot();

            }else{
                updateWordAreaByRandom();
            }

            //set audio stop setting for one group
            if (is_auto_need){
                // Starts from seq_expression_selected, which is -1 after a reset;
                // updateAutoAudioEntity treats a negative value as the first word.
                updateAutoAudioEntityBySetting(seq_expression_selected);
                is_auto_need = false;
            }

        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    /**
     * With no parent_activity, this only redraws from current fields and loads nothing. Otherwise
     * it first decides whether cached state must be reset, then loads on a worker thread.
     */
    public void triggerUpdateData(){
        if (parent_activity==null) {
            updateUIWithoutData();
            return;
        }

        //save this exam subject for checking by request
        this.exam_subject = ExamWordNavigationView.loadExamSubjectSetting();

        //exam subject changed then stat init
        if (SPStringUtil.isEmpty(exam_subject) || exam_subject.equals(exam_subject_last)){
            // An empty or unchanged exam subject keeps the cached lists and seqs, unless the
            // static refresh flag asks for a full reset.
            if (is_refresh_all_wordbygroup){
                //refresh all when requested
                myStatInit();
                is_refresh_all_wordbygroup = false;
            }
        }else{
            // A different non-empty exam subject always drops the cached lists, so they are
            // reloaded for it.
            myStatInit();
        }
        // Updated after the check, so the next call compares against this subject.
        exam_subject_last = exam_subject;

        // The analysis reads settings and data stores, so it runs off the UI thread. Both it and
        // the redraw lock on this view, so two overlapping loads cannot interleave their field
        // updates with a redraw.
        new Thread(){
            @Override
            public void run() {
                try {
                    synchronized (WordLearnByGroupView.this) {
                        threadUpdateData();
                    }

                }catch (Exception e){
                    LogUtil.printError(e);
                }

                // Posted even when the analysis threw, so the UI is still redrawn from whatever
                // state is left.
                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (WordLearnByGroupView.this) {
                            updateUIWithoutData();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Nulls every mode's lists and seq so each analyze method reloads from scratch, then clears
     * the per-group fields.
     */
    private void myStatInit(){
        //init by story
        group_entity_scenario = null;
        group_list_scenario = null;
        seq_selected_scenario = -1;

        //init by root
        group_entity_root = null;
        group_list_root = null;
        seq_selected_root = -1;
        groupid_selected_root = "";

        //init by random
        allword_list_random = null;

        group_list_random = null;
        seq_selected_random = -1;
        groupid_selected_random = "";

        expression_list_random = null;

        done_list_random = null;

        myStatInitWhenPrevNext();
    }

    /**
     * Clears only per-group fields and keeps the lists and seq. It is used when switching story
     * groups, so the next analysis rebuilds the words, texts and audio state for the new seq, and
     * the new group opens with its picture.
     */
    private void myStatInitWhenPrevNext(){
        //init middle stat
        groupid_selected_scenario = "";
        grouptext_selected_scenario = "";
        group_stat = "";

        expression_bean_list = null;
        expression_string_list = null;
        seq_expression_selected = -1;

        text_wordgroup_learn = "";
        statistic_wordgroup_learn = "";

        desc_wordgroup_learn = "";
        total_number = 0;//default total number
        unknown_number = 0;

        //audio area
        is_auto_playing = false;
        is_audio_pause_by_click = false;

        //show area
        is_show_word = false;
    }

    /**
     * Runs on the worker thread under the view lock and fills only the fields of the current mode.
     */
    private void threadUpdateData(){
        if (is_scenario_mode){
            analyzeWordGroupByScenario();

        }else if (is_root_mode){
            analyzeWordGroupByRoot();

        }else{
            analyzeWordGroupByRandom();
        }
    }

    /**
     * Loads the story entity and group list once, picks the group seq (kept, restored from
     * settings or 0), and records it in history. It then derives the chapter name, the word lists,
     * the abstract text, the statistic text and the "n/total" caption for that group.
     */
    private void analyzeWordGroupByScenario(){
        if (group_entity_scenario==null) {
            group_entity_scenario = new ExamGroupEntity();
            group_entity_scenario.paramInit(my_subject, exam_subject);
            if (group_entity_scenario == null) return;
        }

        if (group_list_scenario==null) {
            // Loaded in priority order. The seq is reset, so a fresh list always consults the
            // saved last-viewed group.
            group_list_scenario = WordGroupHomeActivity.loadGroupListWithPriority(group_entity_scenario,"wordgroup-story");
            seq_selected_scenario = -1;
        }

        //check seq is valid or not
        if (group_list_scenario==null || group_list_scenario.size()==0){
            // With no groups, texts and the selection are cleared, so the story area is drawn
            // empty and later story actions see an empty id.
            text_wordgroup_learn = "";
            text_expression = "";
            text_meaning = "";

            statistic_wordgroup_learn = "";
            desc_wordgroup_learn = "";

            //clear exist seq and parameters
            groupid_selected_scenario = "";
            grouptext_selected_scenario = "";
            group_stat = "";
            seq_selected_scenario = -1;
            return;
        }else{
            // A seq that MyUtil.isValidListAndSeqByString accepts is kept unless the index
            // activity asked for a refresh. Otherwise the saved last-viewed group is looked up.
            if (MyUtil.isValidListAndSeqByString(group_list_scenario,seq_selected_scenario)) {
                if (is_refresh_after_open_story_index) {
                    seq_selected_scenario = analyzeSettingSeqInWordGroup(group_list_scenario);
                    is_refresh_after_open_story_index = false;
                }
            }else{
                seq_selected_scenario = analyzeSettingSeqInWordGroup(group_list_scenario);
            }
            // -1 from the lookup (no setting, or the saved id is no longer in the list) falls back
            // to the first group.
            if (seq_selected_scenario<0) seq_selected_scenario = 0;

            // The raw group text is kept for picture, colour and audio parsing; only its parsed id
            // is saved to the exam's history.
            grouptext_selected_scenario = SPStringUtil.checkNull(group_list_scenario.get(seq_selected_scenario));
            groupid_selected_scenario = WordGroupHomeActivity.analyzeObjectID(grouptext_selected_scenario);
            WordGroupIndexActivity.saveHistoryGroupList(groupid_selected_scenario,exam_subject);

            //while group selected in list view, show group picture or default
            group_stat = grouptext_selected_scenario;

            //statistic text and desc
            String root_id = this.group_entity_scenario.analyzeStoryIndexID(groupid_selected_scenario);
            // The chapter id comes from the story index id of this group, and the chapter name is
            // taken without its sequence number.
            String chapter = group_entity_scenario!=null ? group_entity_scenario.analyzeChapterID(root_id) : "";
            chapter_name = BookIndexLibrary.captionOfChapterWithNoSeq(chapter);

            //expression list by group id
            List<ParagraphBean> expression_list = this.group_entity_scenario.loadParagraphList(groupid_selected_scenario);
            // A new empty bean list is filled by the call below alongside the returned string
            // list, so the two lists come from one pass.
            expression_bean_list = new ArrayList<ParagraphBean>();
            expression_string_list = WordGroupHomeActivity.analyzeExpressionStringListInExam(expression_list,expression_bean_list,exam_subject);

            OutlineBean outline_entity = new OutlineBean();
            // A fresh OutlineBean is passed each time; only the returned text is kept.
            text_wordgroup_learn = WordGroupHomeActivity.analyzeGroupWordAbstractText(expression_bean_list, expression_string_list, outline_entity);

            // The statistic is computed from recorded study marks; its "未学" marker drives rl_done
            // and the switch checks in story mode.
            statistic_wordgroup_learn = WordGroupHomeActivity.analyzeGroupWordStatisticText(expression_string_list,group_entity_scenario,groupid_selected_scenario,exam_subject,true,"wordgroup-story");//analyze statistic text from studied records

            if (group_list_scenario!=null && group_list_scenario.size()>0) group_list_scenario.size();
            String rid = SPStringUtil.checkNull(groupid_selected_scenario);
            if (rid.endsWith(";")) rid.substring(0,rid.length()-1);
            // 1-based position over the list size, for example seq 0 of 12 groups gives "1/12".
            if (group_list_scenario!=null) desc_wordgroup_learn = "" + (seq_selected_scenario+1) + "/" + group_list_scenario.size();
            else desc_wordgroup_learn = "";
        }
    }

    /**
     * Same flow as story mode, but with the root group list in plain order. Only the id of the
     * selected group is kept, and the statistic is computed from the group id without a word list.
     */
    private void analyzeWordGroupByRoot(){
        if (group_entity_root ==null) {
            group_entity_root = new ExamGroupEntity();
            group_entity_root.paramInit(my_subject, exam_subject);
        }

        if (group_list_root ==null) {
            // Unlike story mode, loading the list does not reset seq_selected_root, so a seq that
            // is still valid is reused.
            group_list_root = WordGroupHomeActivity.loadGroupList(group_entity_root,"wordgroup-root");
        }

        //check seq is valid or not
        if (group_list_root ==null || group_list_root.size()==0){

            // With no root groups, the selection is cleared and the texts are emptied.
            text_wordgroup_learn = "";
            statistic_wordgroup_learn = "";
            desc_wordgroup_learn = "";

            //clear exist seq and parameters
            groupid_selected_root = "";
            seq_selected_root = -1;
            return;
        }else{
            // Same keep-or-restore rule as story mode, with the root index refresh flag.
            if (MyUtil.isValidListAndSeqByString(group_list_root,seq_selected_root)) {
                if (is_refresh_after_open_root_index) {
                    seq_selected_root = analyzeSettingSeqInWordGroup(group_list_root);
                    is_refresh_after_open_root_index = false;
                }
            }else{
                seq_selected_root = analyzeSettingSeqInWordGroup(group_list_root);
            }
            if (seq_selected_root<0) seq_selected_root = 0;

            // The raw root group text is only a local; just the parsed id is kept in a field.
            String grouptext_selected_root = SPStringUtil.checkNull(group_list_root.get(seq_selected_root));
            groupid_selected_root = WordGroupHomeActivity.analyzeObjectID(grouptext_selected_root);

            //statistic text and desc
            statistic_wordgroup_learn = WordGroupHomeActivity.analyzeGroupWordStatisticText(null, group_entity_root, groupid_selected_root, exam_subject, false, "wordgroup-root");//analyze statistic text from studied records
            text_wordgroup_learn = WordGroupHomeActivity.analyzeGroupWordAbstractText(expression_bean_list, expression_string_list, new OutlineBean());//the story family's words, not the random group's

            if (group_list_root !=null && group_list_root.size()>0) group_list_root.size();
            String rid = SPStringUtil.checkNull(groupid_selected_root);
            if (rid.endsWith(";")) rid.substring(0,rid.length()-1);
            // For example seq 4 of 20 root groups gives "5/20".
            if (group_list_root !=null) desc_wordgroup_learn = "" + (seq_selected_root+1) + "/" + group_list_root.size();
            else desc_wordgroup_learn = "";
        }
    }

    //analyze selected seq of word group from setting
    private int analyzeSettingSeqInWordGroup(List<String> group_list){
        // Restores the last viewed group for the current mode. The setting key is built from the
        // subject, "-exam-" and the mode alias, and the part of the saved value after "#@" is the
        // group id. Story saves "#@gid" and root saves "seq#@gid", so only the id is used and a
        // reordered list still finds the group. It returns -1 when there is no setting, when the
        // id is not found, or when MyUtil rejects the index; random mode uses an empty alias.
        if (group_list==null) return -1;

        String mode_alias = "";
        if (is_scenario_mode){
            mode_alias = "wordgroup-story";
        }else if (is_root_mode){
            mode_alias = "wordgroup-root";
        }

        String setting_alias = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SettingEntity.settingKeyOfWordGroupLastViewItem(my_subject,"-" + exam_subject + "-",mode_alias)));
        int seq_by_setting = -1;
        if (!SPStringUtil.isEmpty(setting_alias)){
            // For a saved value "3#@abc", the id "abc" is matched, and the stored 3 is ignored.
            String s = SPStringUtil.analyzeSecondStringPartWithNull(setting_alias,"#@");
            seq_by_setting = analyzeSpecifiedSeqInWordGroup(group_list,s);
        }

        int seq = -1;
        if (MyUtil.isValidListAndSeqByString(group_list,seq_by_setting)) seq = seq_by_setting;

        return seq;
    }

    /**
     * Linear scan comparing each entry's parsed id with find_id. The first match wins, so
     * duplicate ids resolve to the earliest index; entries whose id is empty are skipped; -1 is
     * returned when nothing matches or find_id is empty.
     */
    private int analyzeSpecifiedSeqInWordGroup(List<String> group_list,String find_id){
        if (group_list==null || SPStringUtil.isEmpty(find_id)) return -1;

        for (int i=0;i<group_list.size();i++){
            String sid = SPStringUtil.checkNull(group_list.get(i));
            sid = WordGroupHomeActivity.analyzeObjectID(sid);
            sid = SPStringUtil.checkNull(sid);
            if (SPStringUtil.isEmpty(sid)) continue;

            if (sid.equals(find_id)) return i;
        }

        return -1;
    }

    /**
     * Clears the texts, builds the random groups only the first time (the done list is created
     * along with them), then computes the statistic and preview text for the current seq.
     */
    private void analyzeWordGroupByRandom(){
        //init
        text_wordgroup_learn = "";
        statistic_wordgroup_learn = "";
        desc_wordgroup_learn = "";

        if (group_list_random==null) {
            group_list_random = new ArrayList<>();
            done_list_random = new ArrayList<>();
            loadGroupListByRandom();
        }

        statistic_wordgroup_learn = analyzeRandomStatisticText();
        text_wordgroup_learn = analyzeRandomGroupText();

        // The group id is just the seq as text, for example seq 2 gives "2", and -1 gives "-1".
        groupid_selected_random = seq_selected_random + "";
        if (group_list_random!=null && group_list_random.size()>0) group_list_random.size();
    }

    //by random mode
    public void loadGroupListByRandom(){
        //grouping all words
        if (allword_list_random==null) {
            // All words of the subject and exam are loaded in priority order once and cached until
            // myStatInit. A null result clears the random selection and leaves the group list
            // null.
            allword_list_random = WordListView.analyzeExpressionListWithAllPriority(my_subject,exam_subject);
            if (allword_list_random==null){
                seq_selected_random = -1;
                group_list_random = null;
                groupid_selected_random = "";
                return;
            }
        }

        int count = 0;
        int gid = 0;
        // The list is rebuilt from the cached words on every call.
        group_list_random=new ArrayList<String>();
        // A group id is added for every Max_Learn_Number words, counted as the count reaches 10 at
        // indexes 9, 19 and so on. With 25 words this gives "0", "1" and "2", as a final run
        // shorter than 10 also gets an id.
        for(int i=0; i<allword_list_random.size(); i++){
            count++;
            if(count>=Max_Learn_Number){
                group_list_random.add(gid+"");
                gid++;
                count = 0;
            }
        }
        if (count>0) group_list_random.add(gid+"");

        // Rebuilding selects the first group again. With no words the list stays empty and the seq
        // keeps its earlier value.
        if (group_list_random!=null && group_list_random.size()>0) {
            groupid_selected_random = "0";
            seq_selected_random = 0;
        }
    }

    /**
     * Counts the words of the current group: from index seq*10, up to 10 non-empty words, with
     * empty entries skipped and not counted. For example, seq 1 of 25 words covers indexes 10 to
     * 19. Returns "" for no word list, a negative seq, or a start index that MyUtil rejects.
     */
    public String analyzeRandomStatisticText(){
        if (allword_list_random==null) return "";
        if (seq_selected_random<0) return "";

        // The group's first word index, for example 2*10 = 20 for seq 2.
        int index = seq_selected_random*Max_Learn_Number;
        if (!MyUtil.isValidListAndSeqByString(allword_list_random,index)) return "";

        int count=0;
        int count_init=0;
        int simple=0;
        int master=0;
        int focus=0;
        int part=0;
        for(int i=index; i<allword_list_random.size(); i++){
            String word = SPStringUtil.checkNull(allword_list_random.get(i)).trim();
            if (SPStringUtil.isEmpty(word)) continue;

            //analyze studied word list
            boolean isFocus = WordCardView.isFocus(word);
            boolean isPart = WordCardView.isPart(word);
            boolean isSimple = WordCardView.isSimple(word);
            boolean isMaster = WordCardView.isMaster(word);
            // Each word goes into the first matching category in the order focus, part, simple,
            // master; a word with none of these marks counts as not studied.
            if(isFocus){
                focus++;
            }else if(isPart){
                part++;

            }else if(isSimple){
                simple++;
            }else if(isMaster){
                master++;
            }else{
                count_init++;
            }
            count++;

            //calc one screen items only
            if(count>=Max_Learn_Number){
                break;
            }
        }

        // Three text forms: a bare total, a total with the number not studied (for example 10
        // words with 3 unstudied), or, when all are studied, the total with the counts per
        // category.
        if (count<=0){
            return "共" + count + "个单词";
        }else if (count_init>0){
            return "共" + count + "个单词，" + count_init + "个未学";
        }else{
            return "共" + count + "个单词，全部已学\n" + focus + "个不会  " + part + "个模糊\n" + simple + "个会" + master + "个简单";
        }
    }

    /**
     * Lists up to Max_Show_Number words of the current group, one per line, starting at seq*10 and
     * skipping empty entries. It returns "" for the same cases as analyzeRandomStatisticText.
     */
    public String analyzeRandomGroupText(){
        if (allword_list_random==null) return "";
        if (seq_selected_random<0) return "";

        int index = seq_selected_random*Max_Learn_Number;
        if (!MyUtil.isValidListAndSeqByString(allword_list_random,index)) return "";

        expression_list_random = new ArrayList<>();
        int count=0;
        String abstract_text = "";
        for(int i=index; i<allword_list_random.size(); i++){
            String word = SPStringUtil.checkNull(allword_list_random.get(i)).trim();
            if (SPStringUtil.isEmpty(word)) continue;
            abstract_text = abstract_text + word + "\n";
            count++;
            if(count>=Max_Show_Number){
                break;
            }
        }

        //pad with empty rows up to the show number
        if (count<Max_Show_Number){
            // Pads to a fixed eight rows; for example the last group of 25 words has 5 words, so 3
            // blank lines are added.
            int extra_number = Max_Show_Number - count;
            for(int j=0;j<extra_number;j++){
                abstract_text = abstract_text + "\n";
            }
        }

        //mark that more words follow
        if (count>=Max_Show_Number && !SPStringUtil.isEmpty(abstract_text)){
            abstract_text = abstract_text + "......";
        }

        return abstract_text;
    }

    //analyze expression list by seq
    public List<String> analyzeExpressionList(int seq_selected_random){
        // The parameter hides the field of the same name. Returns up to 10 trimmed non-empty words
        // of that group, for example words 20 to 24 for seq 2 of 25 words, or null for no word
        // list, a negative seq, or a start index that MyUtil rejects.
        if (allword_list_random==null) return null;
        if (seq_selected_random<0) return null;

        int index = seq_selected_random*Max_Learn_Number;
        if (!MyUtil.isValidListAndSeqByString(allword_list_random,index)) return null;

        List<String> expression_list = new ArrayList<String>();
        int count=0;
        for(int i=index; i<allword_list_random.size(); i++){
            String word = SPStringUtil.checkNull(allword_list_random.get(i)).trim();
            if (SPStringUtil.isEmpty(word)) continue;

            if (expression_list!=null) expression_list.add(word);

            count++;
            if(count>=Max_Learn_Number){
                break;
            }
        }

        return expression_list;
    }

    /**
     * Loads the word statistic of the current exam subject under the fixed "chinese-english" and
     * "word" category, and derives the unknown count as total minus simple, part and focus.
     */
    private void analyzeNumberByKnown(){
        StatisticBean item_bean = StatisticEntity.LoadStatisticDataByExam("chinese-english","word",exam_subject);
        if (item_bean!=null){
            total_number = item_bean.getTotal();
            done_number = item_bean.getCount();

            simple_number = item_bean.getSimple();
            part_number = item_bean.getPart();
            focus_number = item_bean.getFocus();

            // For example a total of 100 with 20 simple, 10 part and 5 focus words gives 65
            // unknown; a sum above the total gives 0 instead of a negative count.
            int knowns = simple_number+part_number+focus_number;
            if (total_number>=knowns) unknown_number = total_number-knowns;
            else unknown_number = 0;

        }else{
            // With no bean, counts become default_number only when no exam subject is set;
            // otherwise they keep their earlier values.
            if (SPStringUtil.isEmpty(exam_subject)){
                total_number = default_number;
                unknown_number = default_number;
                done_number = default_number;
            }
        }
    }

    /**
     * Counts the story groups marked done for review. The entity and list load once, and the text
     * is the group count followed by the unit "组".
     */
    private void analyzeWordGroupByReview(){
        if (group_entity_review ==null) {
            group_entity_review = new ExamGroupEntity();
            group_entity_review.paramInit(my_subject, exam_subject);
        }

        if (group_list_review ==null) {
            // Only story groups are read here, so done root groups are not counted for review.
            group_list_review = WordGroupHomeActivity.loadGroupListByDone(my_subject, exam_subject, "wordgroup-story");
        }

        //check seq is valid or not
        if (group_list_review ==null || group_list_review.size()==0){
            text_wordgroup_review = Constants.SP_Hint_Nothing_LearnFirst;
            desc_wordgroup_review = "";
            review_total = 0;
            return;
        }

        // With the empty case already handled above, total_done and review_total both equal the
        // list size.
        int total_done = group_list_review !=null && group_list_review.size()>0 ? group_list_review.size() : 0;
        review_total = group_list_review.size();
        if (review_total<0) review_total = 0;
        text_wordgroup_review = total_done + "组";
    }

    /**
     * Joins the non-empty entries of story_text with newlines and pads them above and below, so
     * short lists keep a similar height: 1 entry gets 3 newlines on each side, 2 or 3 entries get
     * 2, 4 or 5 get 1, and 6 or more get none. An empty list becomes 7 newlines.
     */
    private String analyzeReviewText(String story_text){
        List<String> story_list = SPStringUtil.stringToList(story_text);
        if (story_list==null) return "";

        String final_text = "";
        int total_story = 0;
        for (int i=0;i<story_list.size();i++){
            String story = story_list.get(i);
            if (SPStringUtil.isEmpty(story)) continue;

            // Each kept entry is appended after the text so far, so the order of the input list is
            // preserved.
            if (!SPStringUtil.isEmpty(final_text)){
                story = final_text + "\n" + story;
            }
            total_story += 1;
            final_text = story;
        }

        //pad with extra rows for the interface
        if (total_story==0) final_text = "\n\n\n\n\n\n\n";//for empty list
        else if (total_story==1) final_text = "\n\n\n" + final_text + "\n\n\n";
        else if (total_story==2) final_text = "\n\n" + final_text + "\n\n";
        else if (total_story==3) final_text = "\n\n" + final_text + "\n\n";
        else if (total_story==4) final_text = "\n" + final_text + "\n";
        else if (total_story==5) final_text = "\n" + final_text + "\n";
        else final_text = "" + final_text;

        return final_text;
    }

    //analyze summary of group list in this book
    public void analyzeNumberByGroup(){
        // Counts all story groups and all root groups of the book through a new entity. Each load
        // has its own try, so a failure in one still lets the other count. A null list stores
        // default_number, and an exception leaves the earlier count unchanged.
        ExamGroupEntity entity = new ExamGroupEntity();
        entity.paramInit(my_subject, exam_subject);
        if (entity == null) return;

        try{
            List<String> all_story_list = entity.myLoadAllGroupListByBook();
            // Any list size, including 0, is stored as the story count.
            if (all_story_list!=null) story_number = all_story_list.size();
            else story_number = default_number;
        }catch (Exception e){
            LogUtil.printError(e);
        }

        try{
            List<String> all_root_list = entity.myLoadAllGroupListByRoot();
            if (all_root_list!=null) root_number = all_root_list.size();
            else root_number = default_number;
        }catch (Exception e){
            LogUtil.printError(e);
        }
    }

    /**
     * Picks the head images for the current mode: a configured URL for the subject when there is
     * one, otherwise the mode's local image file. The URL keys are the same in all three modes;
     * only the local fallbacks differ. It then sizes the images and highlights the selected mode
     * button.
     */
    private void updateChapterArea(){
        SettingEntity.isBoyByFavoritePeople();

        String url1 = "";
        String url2 = "";
        String d1 = "";
        String d2 = "";
        if (is_scenario_mode){
            url1 = SPViewUtil.analyzeHeadImageURL(my_subject,"wordlearning-wordgroup-p1");
            url1 = SPStringUtil.checkNull(url1).trim();
            d1 = SPDataBase.configImageFilePathAndName("h1335p1.gw");
            url2 = SPViewUtil.analyzeHeadImageURL(my_subject,"wordlearning-wordgroup-p2");
            url2 = SPStringUtil.checkNull(url2).trim();
            d2 = SPDataBase.configImageFilePathAndName("h1335p2.gw");

        }else if (is_root_mode){
            url1 = SPViewUtil.analyzeHeadImageURL(my_subject,"wordlearning-wordgroup-p1");
            url1 = SPStringUtil.checkNull(url1).trim();
            d1 = SPDataBase.configImageFilePathAndName("h1340p1.gw");
            url2 = SPViewUtil.analyzeHeadImageURL(my_subject,"wordlearning-wordgroup-p2");
            url2 = SPStringUtil.checkNull(url2).trim();
            d2 = SPDataBase.configImageFilePathAndName("h1340p2.gw");

        }else{
            url1 = SPViewUtil.analyzeHeadImageURL(my_subject,"wordlearning-wordgroup-p1");
            url1 = SPStringUtil.checkNull(url1).trim();
            d1 = SPDataBase.configImageFilePathAndName("h1341p1.gw");
            url2 = SPViewUtil.analyzeHeadImageURL(my_subject,"wordlearning-wordgroup-p2");
            url2 = SPStringUtil.checkNull(url2).trim();
            d2 = SPDataBase.configImageFilePathAndName("h1341p2.gw");
        }
        // An empty configured URL falls back to the mode's local image path built just above.
        if (SPStringUtil.isEmpty(url1)) url1 = d1;
        if (SPStringUtil.isEmpty(url2)) url2 = d2;

        //add margin limitation
        int default_margin = (int)MyUtil.getResuolt().getDimension(R.dimen.dpMarginLeftRight);
        // Both images are sized against the left and right margin dimension and parent_activity.
        SPViewUtil.adjustImageViewSizeWithMargin(iv_image,default_margin,65, parent_activity,true);
        SPViewUtil.adjustImageViewSizeWithMargin(iv_bk_1,default_margin,65, parent_activity,true);

        SPViewUtil.loadImageBackgroundWithGIF(iv_image,url1, R.mipmap.image_default);
        SPViewUtil.loadImageBackgroundWithGIF(iv_bk_2,url2, R.mipmap.image_default);

        if (rl_more!=null) rl_more.setVisibility(VISIBLE);

        // The selected mode's text turns brown and its background alpha 0.8; the other two stay
        // white at alpha 0.1. Story highlights mode2, root highlights mode3 and random highlights
        // mode1.
        if (is_scenario_mode){
            tv_mode1.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorWhiteFull));
            tv_mode2.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorBrown));
            tv_mode3.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorWhiteFull));

            tv_mode1_bk.setAlpha(0.1f);
            tv_mode2_bk.setAlpha(0.8f);
            tv_mode3_bk.setAlpha(0.1f);

        }else if (is_root_mode){
            tv_mode1.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorWhiteFull));
            tv_mode2.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorWhiteFull));
            tv_mode3.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorBrown));

            tv_mode1_bk.setAlpha(0.1f);
            tv_mode2_bk.setAlpha(0.1f);
            tv_mode3_bk.setAlpha(0.8f);

        }else{
            tv_mode1.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorBrown));
            tv_mode2.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorWhiteFull));
            tv_mode3.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorWhiteFull));

            tv_mode1_bk.setAlpha(0.8f);
            tv_mode2_bk.setAlpha(0.1f);
            tv_mode3_bk.setAlpha(0.1f);
        }
    }

    /**
     * Random groups are drawn as text only: the word preview is visible and the picture, voice
     * button and start prompt are hidden, while group detail stays available to open the words.
     */
    public void updateWordAreaByRandom(){

        int total = group_list_random !=null ? group_list_random.size() : 0;
        String group_caption = (seq_selected_random+1) + "/" + total;

        //add extra word number info to use as reference
        String hint = analyzeRandomGroupHint();
        hint = SPStringUtil.checkNullNoTrim(hint);

        tv_group.setText(hint);
        tv_text.setText(SPStringUtil.checkNullNoTrim(text_wordgroup_learn));
        tv_text.setVisibility(VISIBLE);
        iv_group.setVisibility(GONE);
        rl_voice.setVisibility(GONE);
        tv_start.setText("");
        rl_group_detail.setVisibility(VISIBLE);

        rl_hide_icon.setVisibility(GONE);

        tv_seq.setText(group_caption);
        // Prev is dimmed on the first group and also while nothing is selected (seq -1).
        if (seq_selected_random <=0){
            iv_prev.setAlpha(0.3f);
        }else{
            iv_prev.setAlpha(1.0f);
        }

        if (group_list_random !=null){
            if (seq_selected_random >= group_list_random.size()){
                iv_next.setAlpha(0.3f);
            }else{
                iv_next.setAlpha(1.0f);
            }
        }else{
            iv_next.setAlpha(0.3f);
        }

        // A group counts as done only when done_list_random holds a non-empty entry at the seq.
        // Done hides rl_done.
        boolean isdone = MyUtil.isValidListAndSeqByString(done_list_random,seq_selected_random) && !SPStringUtil.isEmpty(SPStringUtil.checkNull(done_list_random.get(seq_selected_random)));
        if (isdone) is_group_done = true;
        else is_group_done = false;
        if (is_group_done) rl_done.setVisibility(GONE);
        else rl_done.setVisibility(VISIBLE);
    }

    /**
     * Root groups show the picture card with the root caption and statistic as the hint. The start
     * prompt appears only when a story word list is currently loaded.
     */
    public void updateWordAreaByRoot(){
        int total = group_list_root!=null ? group_list_root.size() : 0;
        String caption = (seq_selected_root +1) + "/" + total;

        //add root caption and statistic as reference
        String hint = analyzeRootGroupHint();
        hint = SPStringUtil.checkNullNoTrim(hint);

        tv_group.setText(hint);
        rl_group_detail.setVisibility(VISIBLE);
        // the card as the story mode leaves it, not the random mode's words
        iv_group.setVisibility(VISIBLE);
        tv_text.setVisibility(GONE);
        rl_voice.setVisibility(GONE);
        // Uses expression_string_list, which root analysis does not fill, so the prompt depends on
        // the last story group loaded.
        tv_start.setText(expression_string_list==null || expression_string_list.size()==0 ? "" : "你会想到哪些单词？\n点此显示并朗读");

        rl_hide_icon.setVisibility(GONE);

        tv_seq.setText(caption);
        if (seq_selected_root <=0){
            iv_prev.setAlpha(0.3f);
        }else{
            iv_prev.setAlpha(1.0f);
        }

        if (group_list_root !=null){
            // Next is dimmed on the last index, size-1, and when there is no list.
            if (seq_selected_root >= group_list_root.size()-1){
                iv_next.setAlpha(0.3f);
            }else{
                iv_next.setAlpha(1.0f);
            }
        }else{
            iv_next.setAlpha(0.3f);
        }

        // Done comes from the stored done mark for this root group id, which markGroupDoneByRoot
        // writes when the group is opened.
        boolean isdone = WordGroupHomeActivity.isDone(my_subject,exam_subject,"wordgroup-root",groupid_selected_root);
        if (isdone) is_group_done = true;
        else is_group_done = false;
        if (is_group_done) rl_done.setVisibility(GONE);
        else rl_done.setVisibility(VISIBLE);
    }

    /**
     * Draws the story card: caption, statistic, picture or word list, start prompt, prev/next
     * state and done marker. It returns at once if any of the views it needs is missing from the
     * layout.
     */
    public void updateWordAreaByStory(){
        // The picture, the colour spans and the "hasmeaning" style below all come from the raw
        // group text in grouptext_selected_scenario and group_stat.
        if (tv_group ==null || tv_statistic ==null || tv_text ==null
                || iv_group ==null ||  tv_index ==null
                || iv_prev ==null || iv_next ==null || rl_done ==null || tv_start ==null) return;

        int total = group_list_scenario!=null ? group_list_scenario.size() : 0;
        String caption = "" + (seq_selected_scenario +1);

        statistic_wordgroup_learn = SPStringUtil.checkNull(statistic_wordgroup_learn);

        String rid = analyzeScenarioGroupHint();
        rid = SPStringUtil.checkNullNoTrim(rid);
        tv_group.setText("\"" + rid + "\" 单词家族");

        tv_statistic.setText(statistic_wordgroup_learn + "");

        //load image when refresh
        String url = analyzeGroupPicture(grouptext_selected_scenario,statistic_wordgroup_learn);

        SPViewUtil.loadImageSrcWithGIF(iv_group,url,0);

        group_stat = SPStringUtil.checkNull(group_stat);
        // Groups whose text contains "hasmeaning" get left-aligned, smaller gray text; all others
        // get centred, larger white text.
        if (group_stat.contains("hasmeaning")) {
            tv_text.setGravity(Gravity.LEFT);
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorGrayArticle));
            tv_text.setTextSize(15);
        }else{
            tv_text.setGravity(Gravity.CENTER);
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorWhiteFull));
            tv_text.setTextSize(17);
        }

        String final_text = SPStringUtil.checkNullNoTrim(text_wordgroup_learn);
        // With words shown, the picture is replaced by the coloured word list and the voice
        // button; otherwise the picture is shown alone.
        if (is_show_word){
            iv_group.setVisibility(GONE);
            tv_text.setVisibility(VISIBLE);
            rl_voice.setVisibility(VISIBLE);

            if (SPStringUtil.isEmpty(final_text)){
                // Blank rows keep the text area's height when the group has no words.
                String empty_text = "\n\n\n\n\n\n";
                tv_text.setText(empty_text);
            }else{
                updateWordGroupTextColor(final_text,"");
            }
        }else{
            iv_group.setVisibility(VISIBLE);
            tv_text.setVisibility(GONE);

            rl_voice.setVisibility(GONE);
        }

        //hint text of start button
        if (expression_string_list==null || expression_string_list.size()==0){
            tv_start.setText("");
        }else{
            if (is_show_word)
                tv_start.setText("点此一个一个学");
            else
                tv_start.setText("你会想到哪些单词？\n点此显示并朗读");
        }

        // Two subject settings decide whether switching groups needs all words marked: one applies
        // while only the picture is shown, the other while the words are shown.
        boolean is_limited = SettingEntity.isNeedControlWhenNotShowAnswer(SettingEntity.loadSubject(),"wordgroup");
        boolean is_full_mark = SettingEntity.isNeedMarkedWhenSwitch(SettingEntity.loadSubject(),"wordgroup",false);

        boolean is_marked_before_switch = false;//if all words are already marked then could switch
        // When the setting that applies is off, switching is allowed. When it is on, switching is
        // allowed only when the statistic lacks "未学"; for example a statistic reporting 3 words
        // "未学" keeps it false, and both arrows are dimmed.
        if (is_show_word){
            if (!is_full_mark) is_marked_before_switch = true;
            else{
                statistic_wordgroup_learn = SPStringUtil.checkNull(statistic_wordgroup_learn);
                if (!statistic_wordgroup_learn.contains("未学")) is_marked_before_switch = true;
            }

        }else{
            if (!is_limited) is_marked_before_switch = true;
            else{
                statistic_wordgroup_learn = SPStringUtil.checkNull(statistic_wordgroup_learn);
                if (!statistic_wordgroup_learn.contains("未学")) is_marked_before_switch = true;
            }
        }

        //prev/next are always visible, group detail only when words are shown
        tv_prev.setVisibility(VISIBLE);
        tv_next.setVisibility(VISIBLE);
        if (is_show_word){
            rl_group_detail.setVisibility(VISIBLE);
        }else{
            rl_group_detail.setVisibility(GONE);
        }

        // Arrows are fully shown only with more than one group and switching allowed; then the
        // first group dims prev, and the last dims next. For example with 5 groups at seq 4, prev
        // is 1.0 and next is 0.3. This only dims them: prevHandleByScenario and
        // nextHandleByScenario run their own checks.
        if (group_list_scenario!=null && group_list_scenario.size()>1 && is_marked_before_switch){
            if (seq_selected_scenario ==0){
                tv_prev.setAlpha(0.3f);
                tv_next.setAlpha(1.0f);
            }else if (seq_selected_scenario == group_list_scenario.size()-1){
                tv_prev.setAlpha(1.0f);
                tv_next.setAlpha(0.3f);
            }else{
                tv_prev.setAlpha(1.0f);
                tv_next.setAlpha(1.0f);
            }
        }else{
            tv_prev.setAlpha(0.3f);
            tv_next.setAlpha(0.3f);
        }

        // is_group_done follows the stored done mark, while rl_done below follows "未学" in the
        // statistic text, so the two can differ.
        boolean isdone = WordGroupHomeActivity.isDone(my_subject,exam_subject,"wordgroup-story",groupid_selected_scenario);
        if (isdone) is_group_done = true;
        else is_group_done = false;

        statistic_wordgroup_learn = SPStringUtil.checkNull(statistic_wordgroup_learn);
        if (statistic_wordgroup_learn.contains("未学")) rl_done.setVisibility(VISIBLE);
        else rl_done.setVisibility(GONE);
    }

    //analyze picture url of word group by statistic text and item text
    public static String analyzeGroupPicture(String grouptext_selected_scenario, String statistic_wordgroup) {
        // Splits the raw group text on "]]" and returns the value of the first "picture=" item.
        // For example "a]]picture=x.gif" gives "x.gif". With an empty text, no items or no such
        // item, the subject's default group picture is returned.
        String default_url = SettingEntity.loadWordGroupPicture(SettingEntity.loadSubject());
        if (SPStringUtil.isEmpty(grouptext_selected_scenario)) return default_url;

        List<String> item_list = SPStringUtil.stringToList(grouptext_selected_scenario,"]]");
        if (item_list==null) return default_url;

        String picture_url = "";
        for (int i=0;i<item_list.size();i++){
            String s = item_list.get(i);
            s = SPStringUtil.checkNull(s).trim();
            if (SPStringUtil.isEmpty(s)) continue;

            // Items are trimmed before the prefix test, so surrounding spaces do not hide a
            // picture item.
            if (s.startsWith("picture=")) {
                picture_url = s.replace("picture=","");
                break;
            }
        }

        if (SPStringUtil.isEmpty(picture_url)) return default_url;
        else return picture_url;
    }

    /**
     * Colours the word text. Without a word list it sets the plain text. Otherwise spans are
     * applied in this order: golden for the group's color= words, white for each word of the
     * group, white for the rawcolor= words, and brown for extra_desc_text, which is the word now
     * playing.
     */
    private void updateWordGroupTextColor(String abstract_paragraph,String extra_desc_text){
        if (expression_string_list==null){
            tv_text.setText(abstract_paragraph);
            return;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(abstract_paragraph);

        List<String> color_list = new ArrayList<String>();
        List<String> raw_usa_list = new ArrayList<String>();
        if (color_list==null || raw_usa_list==null) return;

        // Fills both lists from group_stat; they stay empty when the group text has no color= or
        // rawcolor= items.
        analyzeGroupStat(group_stat, color_list,raw_usa_list);

        //golden color
        for (int i=0;i<color_list.size();i++){
            String single = SPStringUtil.checkNull(color_list.get(i)).trim();
            if (SPStringUtil.isEmpty(single)) continue;
            ParagraphViewHolder.setSpanByColor(builder,abstract_paragraph,single, R.color.colorGolden);
        }

        //white color
        int white_color = R.color.colorWhiteFull;
        for (int i=0;i< expression_string_list.size();i++){
            String expression = SPStringUtil.checkNull(expression_string_list.get(i)).trim();
            ParagraphViewHolder.setSpanByColor(builder,abstract_paragraph,expression, white_color);
        }

        //raw color words
        for (int i = 0;i<raw_usa_list.size();i++){
            String rawword = SPStringUtil.checkNull(raw_usa_list.get(i)).trim();
            if (SPStringUtil.isEmpty(rawword)) continue;
            ParagraphViewHolder.setSpanByColor(builder,abstract_paragraph,rawword, R.color.colorWhiteFull);
        }

        if (!SPStringUtil.isEmpty(extra_desc_text)){
            // The search text is the playing word with one space on each side.
            String highlight_text = " " + extra_desc_text + " ";
            ParagraphViewHolder.setSpanByColor(builder,abstract_paragraph,highlight_text, R.color.colorBrown);
        }

        tv_text.setText(builder);
    }

    /**
     * Scans the "]]" items of the group text. The last color= item and the last rawcolor= item
     * win, and each value is split on "&&" into the caller's list. For example "color=run&&ran"
     * fills color_list with run and ran.
     */
    private void analyzeGroupStat(String grouptext_selected, List<String> color_list, List<String> raw_usa_list) {
        if (SPStringUtil.isEmpty(grouptext_selected) || color_list==null || raw_usa_list==null) return;

        String color_group_stat = "";
        String raw_usa_stat = "";
        List<String> item_list = SPStringUtil.stringToList(grouptext_selected,"]]");
        for (int i=0;i<item_list.size();i++){
            String item = SPStringUtil.checkNull(item_list.get(i)).trim();
            if (SPStringUtil.isEmpty(item)) continue;

            // "rawcolor=" does not start with "color=", so the two prefixes never match the same
            // item.
            if (item.startsWith("color=")) color_group_stat = item.replace("color=","").trim();
            if (item.startsWith("rawcolor=")) raw_usa_stat = item.replace("rawcolor=","").trim();
        }
        // Appends to the caller's lists rather than replacing them, so callers pass new empty
        // lists.
        if (!SPStringUtil.isEmpty(color_group_stat)) MyUtil.copyStringList(color_list,SPStringUtil.stringToList(color_group_stat,"&&"));
        if (!SPStringUtil.isEmpty(raw_usa_stat)) MyUtil.copyStringList(raw_usa_list,SPStringUtil.stringToList(raw_usa_stat,"&&"));
    }

    /**
     * Returns the value of the last "sectionkey=" item in the raw group text, or caption when the
     * text is empty or has no such item.
     */
    public static String analyzeGroupScenario(String grouptext_selected_scenario, String caption) {
        if (SPStringUtil.isEmpty(grouptext_selected_scenario)) return caption;

        List<String> item_list = SPStringUtil.stringToList(grouptext_selected_scenario,"]]");
        String sectionkey = "";
        for (int i=0;i<item_list.size();i++){
            String s = item_list.get(i);
            s = SPStringUtil.checkNull(s).trim();
            if (SPStringUtil.isEmpty(s)) continue;

            if (s.startsWith("sectionkey=")) sectionkey = s.replace("sectionkey=","").trim();
        }

        if (SPStringUtil.isEmpty(sectionkey)) return caption;
        else return sectionkey;
    }

    //analyze caption of scenario group
    private String analyzeScenarioGroupHint() {
        // Builds the caption from the group id's ";"-separated parts, one per line; with captions
        // hidden, each part becomes "***". For example "park;lake;" gives "park\nlake", or
        // "***\n***" when hidden.
        groupid_selected_scenario = SPStringUtil.checkNull(groupid_selected_scenario);

        String result = "";
        List<String> item_list = SPStringUtil.stringToList(groupid_selected_scenario,";");
        // A null split gives five blank lines, so the caption area keeps its height.
        if (item_list==null) return "\n\n\n\n\n";

        for (int i= 0;i<item_list.size();i++){
            String single = SPStringUtil.checkNull(item_list.get(i));
            if (SPStringUtil.isEmpty(single)) continue;

            // The first part starts the result; each later part is appended after a newline.
            if (SPStringUtil.isEmpty(result)){
                if (!is_show_scenario){
                    single = "***";
                }
            }else{
                if (is_show_scenario){
                    single = result + "\n" + single;

                }else{
                    single = result + "\n" + "***";
                }
            }
            result = single;
        }

        return result;
    }

    //analyze caption of word root group
    private String analyzeRootGroupHint() {
        // The hint is a fixed label line, the adjusted root caption, then the statistic followed
        // by four newlines, or five newlines when there is no statistic.
        groupid_selected_root = SPStringUtil.checkNull(groupid_selected_root);

        String hint_text = "";

        String caption = WordGroupHomeActivity.adjustWordRootCaption(groupid_selected_root);
        hint_text = hint_text + "当前词源词根：\n" + caption + "\n";

        // The extra newlines keep the hint about the same height whether or not a statistic
        // exists.
        if (SPStringUtil.isEmpty(statistic_wordgroup_learn)){
            hint_text = hint_text + "\n\n\n\n\n";
        }else{
            hint_text = hint_text + statistic_wordgroup_learn + "\n\n\n\n";
        }
        return hint_text;
    }

    //analyze caption of random group
    private String analyzeRandomGroupHint() {
        // The group number is shown 1-based, for example "3" for seq 2; with no selection the
        // number is left out.
        String hint_text = "";

        if (seq_selected_random>=0) hint_text = hint_text + "当前随机分组" + (seq_selected_random+1) + "\n";
        else hint_text = hint_text + "当前随机分组\n";

        if (SPStringUtil.isEmpty(statistic_wordgroup_learn)){
            hint_text = hint_text + "\n\n\n\n\n";
        }else{
            hint_text = hint_text + statistic_wordgroup_learn + "\n\n\n\n";
        }

        return hint_text;
    }

    /**
     * Audio is stopped before the seq changes, so the old group's words are not read over the new
     * group.
     */
    public void prevHandle(){
        //stop auto audio
        stopAutoAudio();

        if (is_scenario_mode){
            prevHandleByScenario();

        }else if (is_root_mode){
            prevHandleByRoot();

        }else{
            prevHandleByRandom();
        }
    }

    /**
     * Same stop-then-dispatch order as prevHandle for the next group.
     */
    private void nextHandle(){
        //stop auto audio
        stopAutoAudio();

        if (is_scenario_mode){
            nextHandleByScenario();

        }else if (is_root_mode){
            nextHandleByRoot();

        }else{
            nextHandleByRandom();
        }
    }

    /**
     * Checks run in order: fewer than two groups, already on the first group, then words still
     * unmarked while the setting requires full marking; each case sends a timed hint to the
     * listener and stays. A missing listener means these hints are not shown.
     */
    public void prevHandleByScenario(){
        if (group_list_scenario ==null || group_list_scenario.size()<=1){
            if (this.viewListener==null) return;
            this.viewListener.onClickItem("event-hint-withtimer","没有更多了",0);
            return;
        }

        if (seq_selected_scenario ==0){
            if (this.viewListener==null) return;
            this.viewListener.onClickItem("event-hint-withtimer","已经是第一个了",0);
            return;
        }

        //check full mark or not
        String scheme_item = SettingEntity.loadSubject();
        // This call passes true as its last argument, while updateWordAreaByStory passes false.
        boolean is_full_mark = SettingEntity.isNeedMarkedWhenSwitch(scheme_item,"wordgroup",true);
        if (is_full_mark){
            statistic_wordgroup_learn = SPStringUtil.checkNull(statistic_wordgroup_learn);
            if (statistic_wordgroup_learn.contains("未学")){
                if (this.viewListener==null) return;
                this.viewListener.onClickItem("event-hint-withtimer",hint_text_1,0);
                return;
            }
        }

        int next_seq_scenario = MyUtil.prevSeq(seq_selected_scenario, group_list_scenario.size());

        switchHandleByScenario(next_seq_scenario);
    }

    /**
     * Mirrors prevHandleByScenario: on the last group it only sends a hint; otherwise the
     * full-mark check runs before moving.
     */
    private void nextHandleByScenario(){
        if (group_list_scenario ==null || group_list_scenario.size()<=1){
            if (this.viewListener==null) return;
            this.viewListener.onClickItem("event-hint-withtimer","没有更多了",0);
            return;
        }

        // The last index is size-1, so with 5 groups seq 4 sends the last-group hint.
        if (seq_selected_scenario == group_list_scenario.size()-1){
            if (this.viewListener==null) return;
            this.viewListener.onClickItem("event-hint-withtimer","这是最后一个",0);
        }else {
            //check full mark or not
            String scheme_item = SettingEntity.loadSubject();
            boolean is_full_mark = SettingEntity.isNeedMarkedWhenSwitch(scheme_item,"wordgroup",true);
            if (is_full_mark){
                statistic_wordgroup_learn = SPStringUtil.checkNull(statistic_wordgroup_learn);
                if (statistic_wordgroup_learn.contains("未学")){
                    if (this.viewListener==null) return;
                    this.viewListener.onClickItem("event-hint-withtimer",hint_text_1,0);
                    return;
                }
            }

            int next_seq_scenario = MyUtil.nextSeq(seq_selected_scenario, group_list_scenario.size());

            switchHandleByScenario(next_seq_scenario);
        }
    }

    private void moveHandleByScenario(int style){
    }

    /**
     * Switches the story group: the target seq is checked, stored, the per-group state cleared,
     * the choice saved and the reload triggered. The seq must be stored before
     * saveSettingOfStoryLastView, which reads the field, and the state must be cleared before
     * triggerUpdateUI so the old words are not drawn for the new group.
     */
    private void switchHandleByScenario(int next_seq_scenario){
        if (!MyUtil.isValidListAndSeqByString(group_list_scenario, next_seq_scenario)) {
            ToastUtil.show("切换未成功");
            return;
        }

        // Stored before the per-group reset because that reset keeps the seq.
        seq_selected_scenario = next_seq_scenario;

        // Also resets is_show_word, so the new group opens on its picture.
        myStatInitWhenPrevNext();

        saveSettingOfStoryLastView();

        //set audio stop setting for one group
        is_auto_need = true;

        // The analysis sees a valid seq and keeps it, because the refresh flag is not set by this
        // path.
        triggerUpdateUI();
    }

    /**
     * Saves the current story group as "#@" plus its id under the subject, exam and story key,
     * which analyzeSettingSeqInWordGroup reads back by id. It returns without saving on an invalid
     * seq or an empty id.
     */
    private void saveSettingOfStoryLastView() {
        if (!MyUtil.isValidListAndSeqByString(group_list_scenario,seq_selected_scenario)) return;

        String gid = WordGroupHomeActivity.analyzeObjectID(SPStringUtil.checkNull(group_list_scenario.get(seq_selected_scenario)));
        if (SPStringUtil.isEmpty(gid)) return;

        String mode_alias = "wordgroup-story";

        // With no seq before "#@", a saved story value carries only the id.
        String setting_str = "#@" + gid;
        SettingEntity.saveSettingItem(SettingEntity.settingKeyOfWordGroupLastViewItem(my_subject,"-" + exam_subject + "-", mode_alias), setting_str);
    }

    /**
     * Marks the current story group done once, if not already marked. It reads the list at the seq
     * without a check, so it needs a loaded list and a valid seq.
     */
    private void markGroupDoneByScenario(){
        String gid = WordGroupHomeActivity.analyzeObjectID(SPStringUtil.checkNull(group_list_scenario.get(seq_selected_scenario)));
        if (!WordGroupHomeActivity.isDone(my_subject,exam_subject,"wordgroup-story",gid)) {
            WordGroupHomeActivity.markDone(my_subject,exam_subject,"wordgroup-story",gid);
        }
    }

    /**
     * An empty or missing root list does nothing; on the first group a toast is shown instead of a
     * listener hint.
     */
    public void prevHandleByRoot(){
        if (group_list_root ==null || group_list_root.size()==0){
            return;
        }

        if (seq_selected_root ==0){
            ToastUtil.show("已经是第一组了");
            return;
        }

        int next_seq_root = MyUtil.prevSeq(seq_selected_root, group_list_root.size());

        switchHandleByRoot(next_seq_root);
    }

    /**
     * On the last root group a toast is shown and the seq stays.
     */
    private void nextHandleByRoot(){
        if (group_list_root ==null || group_list_root.size()==0){
            return;
        }

        if (seq_selected_root == group_list_root.size()-1){
            ToastUtil.show("最后一组了，可下拉刷新一下");
        }else {
            int next_seq_root = MyUtil.nextSeq(seq_selected_root, group_list_root.size());

            switchHandleByRoot(next_seq_root);
        }
    }

    /**
     * Unlike the story switch, the per-group state and the audio start flag are left as they are
     * before reloading.
     */
    private void switchHandleByRoot(int next_seq_root){
        if (!MyUtil.isValidListAndSeqByString(group_list_root, next_seq_root)) {
            ToastUtil.show("切换未成功");
            return;
        }

        seq_selected_root = next_seq_root;

        saveSettingOfRootLastView();

        triggerUpdateUI();
    }

    private void saveSettingOfRootLastView() {
        if (!MyUtil.isValidListAndSeqByString(group_list_root,seq_selected_root)) return;

        String gid = WordGroupHomeActivity.analyzeObjectID(SPStringUtil.checkNull(group_list_root.get(seq_selected_root)));
        if (SPStringUtil.isEmpty(gid)) return;

        String mode_alias = "wordgroup-root";

        // For example seq 3 with id "xy" stores "3#@xy".
        String setting_str = seq_selected_root+"#@" + gid;
        SettingEntity.saveSettingItem(SettingEntity.settingKeyOfWordGroupLastViewItem(my_subject,"-" + exam_subject + "-", mode_alias), setting_str);
    }

    /**
     * Same rule as the story version: it needs a loaded root list and a valid seq.
     */
    private void markGroupDoneByRoot(){
        String gid = WordGroupHomeActivity.analyzeObjectID(SPStringUtil.checkNull(group_list_root.get(seq_selected_root)));
        if (!WordGroupHomeActivity.isDone(my_subject,exam_subject,"wordgroup-root",gid)) {
            WordGroupHomeActivity.markDone(my_subject,exam_subject,"wordgroup-root",gid);
        }
    }

    /**
     * Checks the word list rather than the group list; on the first group a toast is shown.
     */
    public void prevHandleByRandom(){
        if (allword_list_random ==null || allword_list_random.size()==0){
            return;
        }

        if (seq_selected_random ==0){
            ToastUtil.show("已经是第一组了");
            return;
        }

        // Random groups move by plain decrement; there is no wrap-around.
        int next_seq_random = seq_selected_random - 1;

        switchHandleByRandom(next_seq_random);
    }

    private void nextHandleByRandom(){
        if (allword_list_random ==null || allword_list_random.size()==0){
            return;
        }

        // The index of the next group's first word decides whether this is the last group. For
        // example, with 25 words and seq 1, index 20 is below 25, so seq 2 is tried.
        int max_number = (seq_selected_random+1) *Max_Learn_Number;
        if (max_number >= allword_list_random.size()){
            ToastUtil.show("最后一组了，可下拉刷新一下");
        }else {
            int next_seq_random = seq_selected_random + 1;

            switchHandleByRandom(next_seq_random);
        }
    }

    //switch group by seq
    private void switchHandleByRandom(int next_seq_random){
        // The target group's first word must exist. For example with 25 words, seq 3 needs index
        // 30, which is above 24, so a toast is shown and the seq stays. The random seq is not
        // saved to settings.
        int number = Max_Learn_Number * next_seq_random;
        if (number> allword_list_random.size()-1) {
            ToastUtil.show("切换未成功");
            return;
        }

        seq_selected_random = next_seq_random;

        triggerUpdateUI();
    }

    /**
     * Ids 1, 2 and 3 select random, story and root, matching rl_mode1 to rl_mode3; any other id
     * selects root. Each mode's cached list and seq are kept, so switching back resumes where that
     * mode was.
     */
    private void switchMode(int id_selected){
        //save setting for next open
        String selected = "";
        if (id_selected==1) {
            selected = "wordgroup-random";
            this.is_scenario_mode = false;
            this.is_root_mode = false;

        } else if (id_selected==2){
            selected = "wordgroup-story";
            this.is_scenario_mode = true;
            this.is_root_mode = false;

        } else {
            selected = "wordgroup-root";
            this.is_scenario_mode = false;
            this.is_root_mode = true;
        }
        // Saved under the subject key that initParam reads the next time the view is created.
        SettingEntity.saveSettingItem(SettingEntity.settingKeyOfWordGroupLastMode(my_subject), selected);

        triggerUpdateUI();
    }

    private void clickGroupSenario(){
    }

    private void clickGroupStatistic(){
        if (this.tv_statistic ==null){
            ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
            return;
        }
        if (SPStringUtil.isEmpty(statistic_wordgroup_learn)) return;

        if (is_statistic_visible){
            is_statistic_visible = false;
            this.tv_statistic.setText("显示词汇统计个数");
        }else{
            is_statistic_visible = true;
            tv_statistic.setText(this.statistic_wordgroup_learn);
        }
    }

    private void clickChapter(){
        openWordGroupIndex();
    }

    /**
     * Toggles playback: a playing group stops, otherwise play starts from the selected word. It
     * does not change is_audio_pause_by_click, so a pause made through clickAutoAudioPlay still
     * blocks this start.
     */
    private void clickVoice(){
        if (is_auto_playing){
            stopAutoAudio();
            return;
        }

        updateAutoAudioEntity(seq_expression_selected);
    }

    //show/hide scenario caption
    private void clickHideSenario(){
        // Works only in story mode. The choice is saved per subject ("hide" or empty), the tv_hide
        // label flips, and the story area is redrawn so the caption shows the parts or "***".
        if (!is_scenario_mode) return;

        if (is_show_scenario){
            is_show_scenario = false;
            String v = "hide";
            SettingEntity.configShowScenarioCaption(SettingEntity.loadSubject(),v);
            if(this.tv_hide !=null) {
                this.tv_hide.setText("显示场景");
            }
        }else{
            is_show_scenario = true;
            String v = "";
            SettingEntity.configShowScenarioCaption(SettingEntity.loadSubject(),v);
            if (this.tv_hide !=null) {
                this.tv_hide.setText("隐藏场景");
            }
        }

        updateWordAreaByStory();
    }

    //show word list first, then open the group (the root and random groups open at once)
    private void clickWordGroup(){
        // Root and random groups open at once. In story mode the first tap shows the word list and
        // a tap with the words shown opens the group.
        if (!is_scenario_mode) { openWordGroupCurrent(); return; }
        if (!is_show_word){
            showWordList();
            return;
        }else if (is_show_word){

            openWordGroupCurrent();
        }
    }

    private void clickStart(){
        // Non-story modes open the group as a tap on the card does. In story mode the first tap
        // reveals the words, and the next opens the group's outline with the story flag on and the
        // learn-mode flag off.
        if (!is_scenario_mode) { openWordGroupCurrent(); return; }
        if (!is_show_word){
            showWordList();
            return;
        }else if (is_show_word){
            // Opens by the parsed group id; the list and seq are passed only for validation.
            openExpressionOutline(parent_activity,group_list_scenario,seq_selected_scenario, groupid_selected_scenario,exam_subject,true,false);
            return;
        }
    }

    /**
     * Does nothing when the group has no words, so the picture stays.
     */
    private void showWordList(){
        if (expression_string_list==null || expression_string_list.size()==0) return;

        // Set before the redraw and the audio restart, because both the area layout and the audio
        // list built in makeParagraphListAutoAudio depend on it.
        this.is_show_word = true;
        updateWordAreaByStory();

        //stop audio and restart
        stopAutoAudio();
        updateAutoAudioEntityBySetting(seq_expression_selected);
    }

    /**
     * Story and root groups are marked done before they open; random groups are not marked.
     */
    private void openWordGroupCurrent(){
        if (is_scenario_mode){
            markGroupDoneByScenario();
            clickWordGroupByStorySpecify(seq_selected_scenario);
        }else if (is_root_mode){
            markGroupDoneByRoot();
            openExpressionOutline(parent_activity,group_list_root,seq_selected_root,groupid_selected_root,exam_subject,false,false);
        }else{
            // Opens the current random group's up-to-10 words through analyzeExpressionList.
            clickWordGroupByRandomSpecify(parent_activity,analyzeExpressionList(seq_selected_random),0,exam_subject,false);
        }
    }

    /**
     * Same as opening the story group's outline, but with the guess-word flag on.
     */
    private void openWordGroupCurrentByGuessWord(){
        openExpressionOutline(parent_activity,group_list_scenario,seq_selected_scenario, groupid_selected_scenario,exam_subject,true,false,true);
    }

    /**
     * Saves the last view, marks the group done and opens it for the given seq, all through
     * WordGroupIndexActivity with this view's story list and exam subject.
     */
    public void clickWordGroupByStorySpecify(int seq_selected){
        WordGroupIndexActivity.saveSettingOfWordGroupLastView1(group_list_scenario,seq_selected,"wordgroup-story",exam_subject);
        WordGroupIndexActivity.markGroupDoneByScenario1(group_list_scenario,seq_selected,exam_subject);
        WordGroupIndexActivity.clickWordGroupSpecified(parent_activity,group_list_scenario,seq_selected,exam_subject,true,true);
    }

    /**
     * Same as the full overload with the guess-word flag off.
     */
    public static void openExpressionOutline(Activity activity, List<String> group_list, int seq_selected, String groupid, String exam_subject, boolean is_story, boolean is_learn_mode) {
        openExpressionOutline(activity, group_list, seq_selected, groupid, exam_subject, is_story, is_learn_mode, false);
    }

    /**
     * Loads the group's words by groupid through a new entity for the current subject and opens
     * them from the first word. seq_selected is only validated, not used to pick the group. It
     * returns quietly on a null activity or list or an invalid seq, and shows a hint when the
     * group has no words.
     */
    public static void openExpressionOutline(Activity activity, List<String> group_list, int seq_selected, String groupid, String exam_subject, boolean is_story, boolean is_learn_mode, boolean is_guess_word) {
        if (activity==null || group_list==null) return;

        // The list and seq must pass MyUtil's check even though the words come from groupid.
        if (!MyUtil.isValidListAndSeqByString(group_list,seq_selected)) return;

        groupid = SPStringUtil.checkNull(groupid);
        ExamGroupEntity entity = new ExamGroupEntity();
        String subject = SettingEntity.loadSubject();
        entity.paramInit(subject, exam_subject);
        // is_story selects how the words are loaded: as a story group or as a root group.
        List<String> expression_list = WordGroupHomeActivity.analyzeExpressionList(WordGroupHomeActivity.loadGroupWords(entity, exam_subject, groupid, is_story));

        if (expression_list==null || expression_list.size()==0) {
            WordGroupIndexActivity.showHintWhenExpressionListNothing();
            return;
        }

        // Words are ordered by their study marks before opening.
        expression_list = ExamRandomEntity.handlePriorityByMark(expression_list);

        // Guess-word takes precedence over the story flag; both open with the story cover style,
        // and root groups open in the plain outline.
        if (is_guess_word){
            SPViewUtil.openExpressionOutline(activity, expression_list, 0, "", "", groupid, "wordgroup-story-with-cover",false ,is_learn_mode, true);
        }else if (is_story){
            SPViewUtil.openExpressionOutlineWithImageCategory(activity, expression_list, 0, "", "", groupid, "wordgroup-story-with-cover",false ,is_learn_mode);
        }else{
            SPViewUtil.openExpressionOutline(activity, expression_list, 0, "", "", "wordgroup-root",false ,is_learn_mode);
        }
    }

    /**
     * Opens the given word list, ordered by study marks, from its first word with an empty group
     * id. It returns quietly on a null activity or list, or when MyUtil rejects the seq.
     */
    public static void clickWordGroupByRandomSpecify(Activity activity, List<String> allword_list_random, int seq_selected_random, String groupid, boolean is_with_translate){
        if (activity==null || allword_list_random==null) return;

        if (!MyUtil.isValidListAndSeqByString(allword_list_random,seq_selected_random)) return;

        List<String> expression_list = allword_list_random;
        if (expression_list==null || expression_list.size()==0) {
            WordGroupIndexActivity.showHintWhenExpressionListNothing();
            return;
        }

        expression_list = ExamRandomEntity.handlePriorityByMark(expression_list);

        String new_groupid = "";
        SPViewUtil.openExpressionOutline(activity, expression_list, 0, "", "", new_groupid,false ,false);
    }

    /**
     * Opens the index for the current mode. Story and root pass their group list and the selected
     * raw group text; random opens the full word index at the current group's first word.
     */
    public void openWordGroupIndex(){
        if (this.parent_activity ==null) return;

        if (this.is_scenario_mode){
            String groupid = "";
            // The raw group text is passed, not the parsed id; it stays empty when the seq is not
            // valid.
            if (MyUtil.isValidListAndSeqByString(group_list_scenario, seq_selected_scenario))  groupid = SPStringUtil.checkNull(group_list_scenario.get(seq_selected_scenario));
            SPViewUtil.openWordGroupIndexActivity(this.parent_activity, this.group_list_scenario,groupid,true,"all","wordgroup-story");

        }else if (this.is_root_mode){
            String groupid = "";
            if (MyUtil.isValidListAndSeqByString(group_list_root, seq_selected_root))  groupid = SPStringUtil.checkNull(group_list_root.get(seq_selected_root));
            SPViewUtil.openWordGroupIndexActivity(this.parent_activity, this.group_list_root,groupid,true,"all","wordgroup-root");

        }else{
            int initial_seq_expression = -1;
            // For example seq 2 starts the index at word 20; with no selection -1 is passed.
            if (seq_selected_random>=0) initial_seq_expression = seq_selected_random* Max_Learn_Number;//for index of list
            SPViewUtil.openExpressionIndexActivity(parent_activity,allword_list_random,initial_seq_expression,"","event-learn-all");
        }
    }

    /**
     * Thin pass-through to updateAutoAudioEntity.
     */
    private void updateAutoAudioEntityBySetting(int seq_expression_selected) {
        updateAutoAudioEntity(seq_expression_selected);
    }

    /**
     * Restarts auto audio for the current group. It stops any playback, rebuilds the paragraph
     * list for the current display state, sets looping, maps the chosen word to its first audio
     * item and starts playing there. It returns early after a click pause or when the group has no
     * words.
     */
    private void updateAutoAudioEntity(int seq_checked){
        //avoid audio generated after clicking stop button
        if (this.is_audio_pause_by_click) return;

        if (expression_string_list==null || expression_string_list.size()==0) return;

        //stop audio
        if (this.audio_entity ==null) {
            // The entity is created once and then reused; later calls stop its download and
            // playback and reset it instead.
            initAudioManagementEntity();
        }else{
            this.audio_entity.stopDownload();
            this.audio_entity.stopAudioPlay();
            this.audio_entity.statInit();
        }

        //clear old and extra audio files（only for audio download cause cache）
        this.audio_entity.is_audio_sample = false;
        this.audio_entity.updateEntity();

        //set param for all or single loop
        makeParagraphListAutoAudio();
        this.audio_entity.paragraph_list = paragraph_list_auto_audio;

        // Both states loop through the list, but only the word list plays without end; question
        // audio stops at its end.
        if (this.is_show_word) {
            this.audio_entity.is_all_cycle = true;
            this.audio_entity.is_never_endding = true;
        }else{
            this.audio_entity.is_all_cycle = true;
            this.audio_entity.is_never_endding = false;
        }

        this.is_auto_playing = false;
        if (this.paragraph_list_auto_audio !=null && this.paragraph_list_auto_audio.size()>0) {
            // A negative seq, such as -1 after a reset, starts at the first word.
            int seq_checked2 = seq_checked;
            if (seq_checked2<0) seq_checked2 = 0;
            //3 audio items per word
            int seq_checked_help = seq_checked2 * 3;

            String current_str = "";
            boolean is_seq_valid = false;
            // Each word owns three consecutive audio items, so word 2 starts at item 6; the seq
            // must fit both the word list and the audio list.
            if (MyUtil.isValidListAndSeqByString(this.expression_string_list,seq_checked2)){
                current_str = SPStringUtil.checkNull(this.expression_string_list.get(seq_checked2));
                is_seq_valid = MyUtil.isValidListAndSeq(this.paragraph_list_auto_audio,seq_checked_help);
            }

            // A seq that fits either list poorly falls back to the first word and item 0.
            if (!is_seq_valid){
                if (MyUtil.isValidListAndSeqByString(this.expression_string_list,0)){
                    current_str = SPStringUtil.checkNull(this.expression_string_list.get(0));
                }
                seq_checked2 = 0;
                seq_checked_help = 0;
                is_seq_valid = true;
            }

            if (is_seq_valid) {
                if (this.is_show_word) {
                    updateSelectedItemWhenSelfAutoAudio(current_str,seq_checked2);
                }

                // The word is highlighted only when the word list is shown; the picture state has
                // no text to colour.
                this.audio_entity.clickPlayOrPause(seq_checked_help);
                this.is_auto_playing = true;

                //update voice button background when start audio playing
                SPViewUtil.loadImageBackground(iv_voice, "", R.mipmap.round_voice);
            }
        }
    }

    /**
     * Creates the audio entity, gives it the activity and wires the callbacks. onTimerHandler is
     * the only one that changes state here; onNotifyCompleteAt returns true and the rest do
     * nothing.
     */
    private void initAudioManagementEntity() {
        this.audio_entity = new AudioManageNewEntity();
        if (this.audio_entity==null) return;
        this.audio_entity.parent_activity = this.parent_activity;
        // The callbacks read paragraph_list_auto_audio directly, so they see whatever list is
        // current when they run.
        this.audio_entity.setMyListener(new AudioManageNewEntity.onMyListener() {
            @Override
            public void onMemoryNotEnough() {}
            @Override
            public void onNotifyDataSetChangedByAudioManage() {}
            @Override
            public void onFinishDownloadOneAudioFile(int i) {}
            @Override
            public void onFailureDownloadOneAudioFile(int i) {}
            @Override
            public void onStartDownloadOneAudioFile(int i) {}
            @Override
            public void onNotifyStartHandleExampleAt(int position) {}
            // Returns true on every completion.
            @Override
            public boolean onNotifyCompleteAt(int position) {
                return true;
            }

            @Override
            public void onTimerHandler(int position) {
                //check list and seq
                if (!MyUtil.isValidListAndSeq(paragraph_list_auto_audio,position)) return;

                // Positions outside the current list, or null beans, are ignored.
                ParagraphBean bean = paragraph_list_auto_audio.get(position);
                if (bean==null) return;

                String expression = SPStringUtil.checkNull(bean.getExpressionkey());
                // For example position 7 holds a bean of word 2, since each word has three items,
                // and its stored seq "2" selects that word.
                int seq = SPStringUtil.toInteger(SPStringUtil.checkNull(bean.getSeq()));//seq of words, not of position

                updateSelectedItemWhenSelfAutoAudio(expression,seq);
            }

            @Override
            public void onPosition(int i,int i1, int i2) {
            }
        });
    }

    //update selected item and text color
    private void updateSelectedItemWhenSelfAutoAudio(String expression,int seq) {
        // Kept so a later restart resumes from this word; the text is then recoloured with the
        // word highlighted.
        this.seq_expression_selected = seq;

        //update word group text color
        String abstract_paragraph = SPStringUtil.checkNullNoTrim(this.text_wordgroup_learn);
        updateWordGroupTextColor(abstract_paragraph,expression);
    }

    /**
     * True only between a successful start in updateAutoAudioEntity and the next stopAutoAudio.
     */
    public boolean getAutoAudioStat(){
        return this.is_auto_playing;
    }

    /**
     * The existing list is cleared, then the field is replaced by a new list for the current
     * display state; the new list is null when the word lists are missing or, in word mode, differ
     * in size.
     */
    public void makeParagraphListAutoAudio() {
        if (this.paragraph_list_auto_audio ==null){
            this.paragraph_list_auto_audio = new ArrayList<ParagraphBean>();
        }else{
            this.paragraph_list_auto_audio.clear();
        }

        // Words shown plays each word; the picture state plays only the group's question audio.
        if (is_show_word){
            paragraph_list_auto_audio = makeParagraphListAutoAudioByWordOnly();
        }else{
            paragraph_list_auto_audio = makeParagraphListAutoAudioByQuestion();
        }
    }

    /**
     * Builds at most one "audiovoid" bean, only when the group text contains "hasaudio" and the
     * group id is non-empty. Returns null when either word list is missing.
     */
    public List<ParagraphBean> makeParagraphListAutoAudioByQuestion() {
        if (expression_string_list==null || expression_bean_list==null) return null;

        List<ParagraphBean> list = new ArrayList<ParagraphBean>();

        // Reads group_stat before it is normalised a few lines below, so it relies on the field
        // holding "" rather than null.
        boolean is_hasaudio = group_stat.contains("hasaudio");
        String audio_text = SPStringUtil.checkNull(this.groupid_selected_scenario);
        audio_text = audio_text.trim();

        if (is_hasaudio && !SPStringUtil.isEmpty(audio_text)){
            String default_text = "";
            group_stat = SPStringUtil.checkNull(group_stat);
            // The spoken text is the part before "##", narrowed to the part after "#@" when
            // present; for example "a#@hello##b" speaks "hello". Without "##" or with an empty
            // result, the group id is spoken.
            if (!SPStringUtil.isEmpty(group_stat) && group_stat.contains("##")){
                String simple_stat = SPStringUtil.analyzeFirstStringPart(group_stat,"##");
                if (simple_stat.contains("#@")) simple_stat = SPStringUtil.analyzeSecondStringPart(simple_stat,"#@");
                default_text = SPStringUtil.checkNull(simple_stat);

            }else{
                default_text = audio_text;
            }

            default_text = default_text.trim();
            if (SPStringUtil.isEmpty(default_text)){
                default_text = audio_text;
            }

            // Unlike word-mode beans, this bean has no expression key or seq, so the timer
            // callback highlights no word for it.
            ParagraphBean bean = new ParagraphBean();
            bean.setType("audiovoid");
            bean.setAudioplain(default_text);
            list.add(bean);
        }

        // Both helpers run on the finished list, so every bean passes through them before
        // playback.
        SPLanguageUtil.analyzeAllAudioTextInList(list);
        ParagraphAreaView.checkParagraphListType(list);
        return list;
    }

    /**
     * Builds three beans per word, carrying the word and its index: two "example" beans with the
     * word text, then an "audiovoid" bean with the bean's desc, or an "example" bean naming the
     * heartbeat sound when the desc is empty. Four words give 12 beans, which matches the
     * 3-per-word stride in updateAutoAudioEntity.
     */
    public List<ParagraphBean> makeParagraphListAutoAudioByWordOnly() {
        if (expression_string_list==null || expression_bean_list==null) return null;

        List<ParagraphBean> list = new ArrayList<ParagraphBean>();

        // The two lists are paired by index, so different sizes return null and no audio plays.
        if (expression_string_list.size()!=expression_bean_list.size()) return null;

        for(int i = 0; i < expression_string_list.size(); i++){
            String expression = SPStringUtil.checkNull(expression_string_list.get(i));
            if (SPStringUtil.isEmpty(expression)) expression="";

            // The first two beans are identical, so the word itself is played twice before its
            // desc.
            ParagraphBean bean1 = new ParagraphBean();
            bean1.setType("example");
            bean1.setText(expression);
            bean1.setExpressionkey(expression);
            bean1.setSeq(i + "");
            list.add(bean1);

            ParagraphBean bean2 = new ParagraphBean();
            bean2.setType("example");
            bean2.setText(expression);
            bean2.setExpressionkey(expression);
            bean2.setSeq(i + "");
            list.add(bean2);

            String audio_text = "";
            ParagraphBean expression_bean = expression_bean_list.get(i);
            if (expression_bean!=null) audio_text = SPStringUtil.checkNull(expression_bean.getDesc()).trim();
            // A trimmed empty desc selects the heartbeat bean, so each word still takes three
            // positions.
            if (SPStringUtil.isEmpty(audio_text)){
                //no audio desc, use heartbeat sound instead
                ParagraphBean bean3 = new ParagraphBean();
                bean3.setType("example");
                bean3.setText(Constants.K_SP_Sound_Hearbeat_Name);
                bean3.setExpressionkey(expression);
                bean3.setSeq(i + "");
                list.add(bean3);

            }else{
                ParagraphBean bean3 = new ParagraphBean();
                bean3.setType("audiovoid");
                bean3.setAudioplain(audio_text);
                bean3.setExpressionkey(expression);
                bean3.setSeq(i + "");
                list.add(bean3);
            }
        }

        SPLanguageUtil.analyzeAllAudioTextInList(list);
        ParagraphAreaView.checkParagraphListType(list);
        return list;
    }

    /**
     * Public play/pause toggle. Pausing sets the click flag, which blocks automatic restarts until
     * this method resumes, and resuming starts from the selected word.
     */
    public void clickAutoAudioPlay(){
        if (is_auto_playing){
            this.is_audio_pause_by_click = true;
            stopAutoAudio();
        }else{
            this.is_audio_pause_by_click = false;
            updateAutoAudioEntityBySetting(seq_expression_selected);
        }
    }

    /**
     * Works before any audio entity exists. It always clears the playing flag, sets the stop icon
     * and tells the listener, so the caller can stop its animation.
     */
    public void stopAutoAudio(){
        if (this.audio_entity !=null){
            this.audio_entity.stopDownload();
            this.audio_entity.stopAudioPlay();
            this.audio_entity.statInit();
        }
        this.is_auto_playing = false;

        // Shows the stopped icon; updateAutoAudioEntity switches it back when playback starts.
        SPViewUtil.loadImageBackground(iv_voice, "", R.mipmap.round_voice_stop);

        //notify caller to stop animation
        if (this.viewListener==null) return;
        this.viewListener.onClickItem("event-audioplay-stat","",0);
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id. The group title, statistic, text and picture all act like a
        // tap on the card, the mode buttons pass 1 to 3 to switchMode, and any exception is logged
        // instead of propagated.
        try {
            switch (v.getId()){
                case R.id.tv_group:
                    clickWordGroup();
                    break;
                case R.id.tv_statistic:
                    clickWordGroup();
                    break;
                case R.id.tv_text:
                    clickWordGroup();
                    break;
                case R.id.iv_group:
                    clickWordGroup();
                    break;
                case R.id.iv_voice:
                    clickVoice();
                    break;

                case R.id.rl_list:
                    openWordGroupIndex();
                    break;

                case R.id.rl_start:
                    clickStart();
                    break;
                case R.id.rl_group_detail:
                    openWordGroupCurrent();
                    break;

                case R.id.rl_more:
                    openWordGroupIndex();
                    break;

                case R.id.rl_hide_icon:
                    clickHideSenario();
                    break;

                case R.id.rl_prev:
                    prevHandle();
                    break;

                case R.id.rl_next:
                    nextHandle();
                    break;

                case R.id.rl_mode1:
                    switchMode(1);
                    break;
                case R.id.rl_mode2:
                    switchMode(2);
                    break;
                case R.id.rl_mode3:
                    switchMode(3);
                    break;

                // The review button opens the current story group in guess-word style.
                case R.id.rl_review:
                    openWordGroupCurrentByGuessWord();
                    break;
            }
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    public void onResume() {
    }

    /**
     * Clears the cached data of both group entities and stops audio; the random word lists are
     * left as they are.
     */
    public void onPause() {
        //clear cached group data
        if (group_entity_scenario!=null) group_entity_scenario.clearCache();
        if (group_entity_root !=null) group_entity_root.clearCache();

        stopAutoAudio();
    }

    public void onDestroy() {
    }

    /**
     * The listener receives "event-hint-withtimer" with hint text and "event-audioplay-stat" when
     * audio stops; while it is null those hints and notifications are skipped.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        this.viewListener = listener;
    }
}
