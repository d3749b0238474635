/*
 * Shows one word group at a time, as a card, in one of three modes: scenario (story) groups,
 * word-root groups, or a random mode that slices the exam's whole word list into fixed-size runs.
 * It also offers previous and next navigation, a mode switch and a done marker. On its first call,
 * triggerUpdateUI inflates the layout and reads the saved mode. updateData then fills the per-mode
 * fields on a background thread and posts updateUIWithoutData back through parent_activity to
 * redraw the views. Each mode's list, selected seq and selected group id survive refreshes and are
 * cleared only when the exam subject changes. Navigation changes the seq, saves it as
 * "seq#@groupid" in scenario and root modes, and calls triggerUpdateUI again.
 */
package com.zalrezo.langpool.ui.language.word;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.StatisticBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.common.StatisticEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.ExamGroupEntity;
import com.zalrezo.langpool.data.language.ExamRandomEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeActivity;
import com.zalrezo.langpool.ui.language.exam.WordListView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

/**
 * The view is the click listener for its own children. Until the host sets parent_activity,
 * updateData only redraws from cached fields and loads nothing.
 */
public class WordLearnByGroupViewV1  extends RelativeLayout implements View.OnClickListener {
    /**
     * Child views are looked up once in initUI. rl_item doubles as the "already inflated" marker
     * that initUI and triggerUpdateUI test.
     */
    private RelativeLayout rl_item,rl_image,rl_detail,rl_done,rl_start,rl_more,rl_mode,rl_hide_icon,rl_line_verti,rl_line_verti2,rl_chapter,rl_line_horiz;
    private ImageView iv_image,iv_bk,iv_bk_1,iv_bk_2,iv_more,iv_mode;
    private TextView tv_chapter,tv_group,tv_text,tv_done,tv_prev,tv_next,tv_mode,tv_statistic,tv_seq;

    /**
     * Set by the host. updateData uses it both as the gate for background loading and to post the
     * redraw onto the UI thread.
     */
    public Activity parent_activity;
    /**
     * chapter_name is filled only by the scenario analysis. The other modes hide rl_chapter, so a
     * stale value there is not seen.
     */
    private String my_subject,chapter_name,groupid_selected_scenario,groupid_selected_root;
    private String groupid_selected_random;
    /**
     * text_wordgroup_learn and desc_wordgroup_learn are shared by all three modes. Whichever
     * analyze method ran last owns them, and the updateWordArea methods read them.
     */
    private String text_wordgroup_learn;
    private String desc_wordgroup_learn;
    /**
     * The review pair is written only by analyzeWordGroupByReview.
     */
    private String text_wordgroup_review;
    private String desc_wordgroup_review;
    /**
     * exam_subject_last holds the subject from the previous updateData. A change to a different
     * non-empty subject triggers myStatInit.
     */
    private String exam_subject,exam_subject_last;
    /**
     * -1 means no group is chosen yet. The analyze methods replace it with the saved position, or
     * with 0 when none matches.
     */
    private int seq_selected_scenario = -1;
    private int seq_selected_root = -1;

    /**
     * Each entity is created on first use with paramInit(my_subject, exam_subject) and dropped by
     * myStatInit when the subject changes.
     */
    private ExamGroupEntity group_entity_scenario,group_entity_root,group_entity_review;

    /**
     * The scenario and root lists hold raw entries that go through analyzeObjectID.
     * group_list_random holds the group numbers "0", "1", and so on. done_list_random is indexed
     * by seq_selected_random when updateWordAreaByRandom checks whether a group is done.
     */
    private List<String> expression_list_random,done_list_random,group_list_scenario,group_list_root,group_list_review,group_list_random;
    /**
     * The exam's full ordered word list. Random group n covers the words from index n *
     * Max_Learn_Number onward.
     */
    private List<String> allword_list_random;
    private int seq_selected_random = -1;
    /**
     * Filled from stored statistics by analyzeNumberByKnown. total_number and unknown_number are
     * zeroed on a subject change, but the other counters are not.
     */
    private int total_number,unknown_number,done_number,simple_number,part_number,focus_number;
    public boolean is_group_done = false;

    /**
     * Marks a count as unknown: a missing statistic, or a group list that loaded as null.
     */
    public static int default_number = -1;
    /**
     * These three display flags are cycled by clickGroupSenario so that exactly one is true,
     * starting with both scenario and words shown.
     */
    private boolean is_show_scenario_word = true;
    private boolean is_show_scenario_only = false;
    private boolean is_show_word_only = false;

    /**
     * Redraws only from fields already computed, so it is cheap and must run on the UI thread.
     * Exceptions are logged and not rethrown.
     */
    public void updateUIWithoutData(){
        try {
            updateChapterArea();
            if (is_scenario_mode) {
                updateWordAreaByStory();
            } else if (is_root_mode) {
                updateWordAreaByRoot();
            } else {
                updateWordAreaByRandom();
            }
        } catch (Exception e){
            LogUtil.printError(e.toString());
        }

    }

    /**
     * On the first call, rl_item is still null, so the layout is inflated and the saved mode is
     * loaded. Later calls, such as those from switchMode and the switchHandle methods, skip
     * straight to updateData, so the in-memory mode flags stay authoritative.
     */
    public void triggerUpdateUI(){
        try {
            if (rl_item == null) {
                initUI();
                initParam();
            }
            updateData();
        } catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * The early return makes repeated calls harmless, because the layout is inflated into this
     * view only once. Every listener registration is null-checked, so a layout without one of
     * these ids still inflates.
     */
    public void initUI(){
        if(rl_item != null){
            return;
        }
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.learn_word_by_group_view_v1,this);
        rl_item = (RelativeLayout)findViewById(R.id.rl_item);

        rl_image = (RelativeLayout)findViewById(R.id.rl_image);
        iv_image = (ImageView)findViewById(R.id.iv_image);
        if(iv_image != null){
            iv_image.setOnClickListener(this);
        }

        iv_bk = (ImageView)findViewById(R.id.iv_bk);
        iv_bk_1 = (ImageView)findViewById(R.id.iv_bk_1);
        iv_bk_2 = (ImageView)findViewById(R.id.iv_bk_2);

        tv_mode = (TextView)findViewById(R.id.tv_mode);
        tv_statistic = (TextView)findViewById(R.id.tv_statistic);
        tv_seq = (TextView)findViewById(R.id.tv_seq);

        rl_detail = (RelativeLayout)findViewById(R.id.rl_detail);

        tv_chapter = (TextView)findViewById(R.id.tv_chapter);
        if(tv_chapter != null){
            tv_chapter.setOnClickListener(this);
        }

        tv_group = (TextView)findViewById(R.id.tv_group);
        if(tv_group != null){
            tv_group.setOnClickListener(this);
        }

        tv_text = (TextView)findViewById(R.id.tv_text);
        if(tv_text != null){
            tv_text.setOnClickListener(this);
        }

        rl_done = (RelativeLayout)findViewById(R.id.rl_done);
        rl_start = (RelativeLayout)findViewById(R.id.rl_start);
        if(rl_start != null){
            rl_start.setOnClickListener(this);
        }

        tv_prev = (TextView)findViewById(R.id.tv_prev);
        if(tv_prev != null){
            tv_prev.setOnClickListener(this);
        }

        tv_next = (TextView)findViewById(R.id.tv_next);
        if(tv_next != null){
            tv_next.setOnClickListener(this);
        }

        rl_more = (RelativeLayout)findViewById(R.id.rl_more);
        iv_more = (ImageView)findViewById(R.id.iv_more);
        if(rl_more != null){
            rl_more.setOnClickListener(this);
        }

        rl_mode = (RelativeLayout)findViewById(R.id.rl_mode);
        if(rl_mode != null){
            rl_mode.setOnClickListener(this);
        }

        rl_hide_icon = (RelativeLayout)findViewById(R.id.rl_hide_icon);

        rl_line_verti = (RelativeLayout)findViewById(R.id.rl_line_verti);
        rl_line_verti2 = (RelativeLayout)findViewById(R.id.rl_line_verti2);
        rl_line_horiz = (RelativeLayout)findViewById(R.id.rl_line_horiz);
        rl_chapter = (RelativeLayout)findViewById(R.id.rl_chapter);
    }

    /**
     * Maps the saved mode string to the two flags. "wordgroup-story" or an empty value selects
     * scenario mode, and "wordgroup-root" selects root mode. Any other value, including the
     * "wordgroup-random" that switchMode saves, leaves both flags false, which means random mode.
     */
    public void initParam(){
        my_subject = SettingEntity.loadSubject();

        String before_setting = SettingEntity.loadSettingItem(SettingEntity.settingKeyOfWordGroupLastMode(my_subject));
        before_setting = SPStringUtil.checkNull(before_setting);
        if(before_setting.equals("wordgroup-story") || SPStringUtil.isEmpty(before_setting)){
            is_scenario_mode = true;
            is_root_mode = false;
        } else if(before_setting.equals("wordgroup-root")){
            is_scenario_mode = false;
            is_root_mode = true;
        } else {
            is_scenario_mode = false;
            is_root_mode = false;
        }
    }

    public WordLearnByGroupViewV1(Context context) {
        super(context);
    }

    public WordLearnByGroupViewV1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordLearnByGroupViewV1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Worked example for the subject check. Going from subject A to an empty subject does not
     * reset, but it stores "" as the last subject. Going back from "" to A then resets, because A
     * differs from "". The loading thread always posts the redraw, even after threadUpdateData has
     * thrown and logged, so the card still shows whatever fields are current.
     */
    public void updateData(){
        if(parent_activity == null){
            updateUIWithoutData();
            return;
        }
        exam_subject = ExamWordNavigationView.loadExamSubjectSetting();

        if(!SPStringUtil.isEmpty(exam_subject) && !exam_subject.equals(exam_subject_last)){
            myStatInit();
        }
        exam_subject_last = exam_subject;

        new Thread(){
            public void run(){
                try{
                    threadUpdateData();
                }catch (Exception e) {
                    LogUtil.printError(e);
                }

                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //更新UI线程
                        updateUIWithoutData();
                    }
                });
            }
        }.start();
    }

    /**
     * Clears every per-mode cache, so the next analyze call rebuilds the entities and lists for
     * the new subject. The selections fall back to -1, so the saved positions are looked up again.
     */
    private void myStatInit() {
        group_entity_scenario = null;
        group_list_scenario = null;
        seq_selected_scenario = -1;
        groupid_selected_scenario = "";
        chapter_name = "";

        group_entity_root = null;
        group_list_root = null;
        seq_selected_root = -1;
        groupid_selected_root = "";

        allword_list_random = null;
        group_list_random = null;
        seq_selected_random = -1;
        groupid_selected_random = "";
        expression_list_random = null;
        done_list_random = null;
        total_number = 0;
        unknown_number = 0;

    }

    /**
     * Runs on the background thread started by updateData. Exactly one analysis runs, chosen by
     * the same flag order that the redraw uses.
     */
    private void threadUpdateData() {
        if(is_scenario_mode){
            analyzeWordGroupByScenario();
        } else if(is_root_mode){
            analyzeWordGroupByRoot();
        } else {
            analyzeWordGroupByRandom();
        }

    }
    /**
     * Written only by analyzeNumberByGroup, with default_number standing for a list that loaded as
     * null.
     */
    private int story_number,root_number;

    /**
     * The entity and list are loaded lazily and kept until myStatInit runs. An empty or null list
     * clears the texts and sets the seq to -1, and updateWordAreaByStory then shows "0/0".
     */
    private void analyzeWordGroupByScenario(){
        if(group_entity_scenario == null){
            group_entity_scenario = new ExamGroupEntity();
            group_entity_scenario.paramInit(my_subject,exam_subject);
        }
        if(group_list_scenario == null){
            group_list_scenario = WordGroupHomeActivity.loadGroupList(group_entity_scenario,"wordgroup-story");
        }

        if(group_list_scenario == null || group_list_scenario.size() == 0){
            // 背景文字
            text_wordgroup_learn = "";
            desc_wordgroup_learn = "";
            groupid_selected_scenario = "";
            seq_selected_scenario = -1;
            return;
        }

        //第0步，入口逻辑
        if (!MyUtil.isValidListAndSeqByString(group_list_scenario,seq_selected_scenario)) {
            // 找上次设置
            seq_selected_scenario = analyzeSettingSeqInWordGroup(group_list_scenario);
        } else {
            //手动刷新过 基本维持原位
            if(is_refresh_after_open_story_index){
                //主要用于索引中切换
                seq_selected_scenario = analyzeSettingSeqInWordGroup(group_list_scenario);
                // Clearing the flag here means only the first refresh after the index screen
                // re-reads the saved position. Later refreshes keep the in-memory seq.
                is_refresh_after_open_story_index = false;
            }
        }

        //第1步，分析基本参数
        if (seq_selected_scenario < 0) {
            // analyzeSettingSeqInWordGroup returns -1 when nothing saved matches, so the first
            // group is shown.
            seq_selected_scenario = 0;
        }
        // The parsed id is kept in groupid_selected_scenario. The done check uses it, and
        // analyzeScenarioText splits it on ';' to list the scene names.
        String groupid_selected = WordGroupHomeActivity.analyzeObjectID(SPStringUtil.checkNull(group_list_scenario.get(seq_selected_scenario)));
        groupid_selected_scenario = groupid_selected;

        String which_root = ExamGroupEntity.analyzeStoryIndexID(groupid_selected_scenario);
        // The chapter caption comes from the chapter id that the entity derives from the story
        // index id. Without an entity, an empty id is passed.
        chapter_name = BookIndexLibrary.captionOfChapterWithNoSeq(group_entity_scenario == null ? "" : group_entity_scenario.analyzeChapterID(which_root));
        // 背景文字
        text_wordgroup_learn = WordGroupHomeActivity.analyzeGroupWordAbstractText(group_entity_scenario,groupid_selected,exam_subject,true,"wordgroup-story");

        if (group_list_scenario != null && group_list_scenario.size() > 0) {
            int total = group_list_scenario.size();
        }

        groupid_selected = SPStringUtil.checkNull(groupid_selected);
        if(groupid_selected.endsWith(";")){
            int end_pos = groupid_selected.length() - 1;
            groupid_selected = groupid_selected.substring(0,end_pos);
        }

        // 进度文字
        if(group_list_scenario != null){
            // The progress text is 1-based. For example, seq 4 in a list of 12 groups gives
            // "5/12".
            desc_wordgroup_learn = (seq_selected_scenario + 1) + "/" + group_list_scenario.size();
        } else {
            desc_wordgroup_learn = "";
        }
    }

    /**
     * Follows the same steps as the scenario analysis, minus the chapter caption. The abstract
     * text is requested with false where the scenario mode passes true, and "wordgroup-root" is
     * used as the group type.
     */
    private void analyzeWordGroupByRoot(){
        if(group_entity_root == null){
            group_entity_root = new ExamGroupEntity();
            group_entity_root.paramInit(my_subject,exam_subject);
        }
        if(group_list_root == null){
            group_list_root = WordGroupHomeActivity.loadGroupList(group_entity_root,"wordgroup-root");
        }
        if(group_list_root == null || group_list_root.size() == 0){
            text_wordgroup_learn = "";
            desc_wordgroup_learn = "";
            groupid_selected_root = "";
            seq_selected_root = -1;
            return;
        }
        //第0步，入口逻辑
        if (!MyUtil.isValidListAndSeqByString(group_list_root,seq_selected_root)) {
            // 找上次设置
            seq_selected_root = analyzeSettingSeqInWordGroup(group_list_root);
        } else {
            //手动刷新过 基本维持原位
            if(is_refresh_after_open_root_index){
                //主要用于索引中切换
                seq_selected_root = analyzeSettingSeqInWordGroup(group_list_root);
                // Consumed on its first use, so only one refresh after the root index screen
                // re-reads the saved position.
                is_refresh_after_open_root_index = false;
            }
        }

        //第1步，分析基本参数
        if (seq_selected_root < 0) {
            // When no saved position matches, the first root group is shown.
            seq_selected_root = 0;
        }
        // The done check in updateWordAreaByRoot and the caption built by adjustWordRootCaption
        // both read this parsed id.
        String groupid_selected = WordGroupHomeActivity.analyzeObjectID(SPStringUtil.checkNull(group_list_root.get(seq_selected_root)));
        groupid_selected_root = groupid_selected;
        // 背景文字
        text_wordgroup_learn = WordGroupHomeActivity.analyzeGroupWordAbstractText(group_entity_root,groupid_selected,exam_subject,false,"wordgroup-root");

        if (group_list_root != null && group_list_root.size() > 0) {
            int total = group_list_root.size();
        }
        groupid_selected = SPStringUtil.checkNull(groupid_selected);
        if(groupid_selected.endsWith(";")){
            int end_pos = groupid_selected.length() - 1;
            groupid_selected = groupid_selected.substring(0,end_pos);
        }

        // 进度文字
        if(group_list_root != null){
            // The root progress text is 1-based too. For example, seq 0 in a list of 7 groups
            // gives "1/7".
            desc_wordgroup_learn = (seq_selected_root + 1) + "/" + group_list_root.size();
        } else {
            desc_wordgroup_learn = "";
        }

    }

    private int analyzeSettingSeqInWordGroup(List<String> group_list){
        if (group_list == null)
            return  -1;
        //找上次设置
        int last_seq = -1;
        String last_groupid = "";
        String group_type = "";
        if(is_scenario_mode){
            group_type = "wordgroup-story";
        } else if (is_root_mode) {
            group_type = "wordgroup-root";
        }
        String setting_item_key = SettingEntity.settingKeyOfWordGroupLastViewItem(my_subject,"-" + exam_subject + "-",group_type);
        String last_setting_item = SPStringUtil.checkNull(SettingEntity.loadSettingItem(setting_item_key));
        if(!SPStringUtil.isEmpty(last_setting_item)){
            // The part before "#@" is the seq, and the part after it is the group id, matching the
            // value built in saveSettingOfStoryLastView and saveSettingOfRootLastView.
            String last_seq_str = SPStringUtil.analyzeFirstStringPart(last_setting_item,"#@");
            last_seq = SPStringUtil.toInteger(last_seq_str);
            last_groupid = SPStringUtil.analyzeSecondStringPartWithNull(last_setting_item,"#@");

        }
        int returned_seq = -1;
        if(MyUtil.isValidListAndSeqByString(group_list,last_seq)){
            //且默认seq跟上次保存的groupid一致
            String current_groupid = WordGroupHomeActivity.analyzeObjectID(SPStringUtil.checkNull(group_list.get(last_seq)));
            current_groupid = SPStringUtil.checkNull(current_groupid);
            // An empty id at the saved seq is accepted as a match, so the saved seq wins when the
            // entry has no parsable id.
            if(SPStringUtil.isEmpty(current_groupid) || current_groupid.equals(last_groupid)){
                //都弱相等 返回
                returned_seq = last_seq;
            } else {
                // The saved seq now points at a different group, for example because the list
                // order changed, so the saved id is looked up instead. This can still yield -1.
                returned_seq = analyzeSpecifiedSeqInWordGroup(group_list,last_groupid);
            }
        }

        return returned_seq;
    }

    /**
     * A linear scan that returns the index of the first entry whose parsed id equals groupid.
     * Entries with empty ids are skipped. A null list, an empty groupid or no match gives -1.
     */
    private int analyzeSpecifiedSeqInWordGroup(List<String> group_list,String groupid){
        if (group_list == null){
            return -1;
        }
        if(SPStringUtil.isEmpty(groupid)){
            return -1;
        }
        //找到指定group能找到对应seq
        int returned_seq = -1;
        int total = group_list.size();
        String current_groupid = "";
        for(int i=0;i<total;i++){
            current_groupid = WordGroupHomeActivity.analyzeObjectID(SPStringUtil.checkNull(group_list.get(i)));
            current_groupid = SPStringUtil.checkNull(current_groupid);
            if(SPStringUtil.isEmpty(current_groupid)){
                continue;
            }
            if(current_groupid.equals(groupid)){
                returned_seq = i;
                break;
            }
        }
        return returned_seq;
    }


    /**
     * Random mode fills both shared texts from scratch on every refresh. The text lists up to
     * Max_Show_Number words of the current slice. The description shows the count of words still
     * to learn, or the total when none are left.
     */
    private void analyzeWordGroupByRandom(){
        //背景文字
        text_wordgroup_learn = "";
        //进度
        desc_wordgroup_learn = "";

        //随机分组内容
        if(group_list_random == null) {
            // done_list_random starts empty, and updateWordAreaByRandom counts a group as done
            // only when its slot here holds a non-empty string.
            group_list_random = new ArrayList<>();
            done_list_random = new ArrayList<>();
            loadGroupListByRandom();
        }
        // The group id in random mode is just the seq as text, for example "2" for the third
        // group.
        text_wordgroup_learn = analyzeRandomGroupText();
        groupid_selected_random = "" + seq_selected_random;

        if (group_list_random != null && group_list_random.size() > 0) {
            int total = group_list_random.size();
        }

        // 进度文字
        analyzeNumberByKnown();
        // For example, unknown_number 37 gives "待学 37个". With unknown_number at 0 and total_number
        // 500, the text is "共 500个" instead.
        if(unknown_number > 0){
            desc_wordgroup_learn = "待学 " + unknown_number + "个";
        }else {
            desc_wordgroup_learn = "共 " + total_number + "个";
        }
    }

    //seq_selected_random只是个seq，不用过验证
    public void loadGroupListByRandom(){
        // The whole word list is fetched only once per subject. If it cannot be loaded, random
        // mode is left with no groups and seq -1, and later refreshes retry because
        // group_list_random is null.
        if (allword_list_random == null) {
                allword_list_random = WordListView.analyzeExpressionListWithAllPriority(my_subject,exam_subject);
            //数据不正常时
            if(allword_list_random == null){
                seq_selected_random = -1;
                group_list_random = null;
                groupid_selected_random = "";
                return;
            }
        }

        //注意group_list_random一旦分析成功 就不重做了，
        //只有切换exam_subject时，才重做
        group_list_random = new ArrayList<>();
        // count is the length of the current run, and seq is the number the next group will get.
        // With 25 words and Max_Learn_Number 10, "0" is added at i = 9 and "1" at i = 19, and the
        // 5 leftover words become "2".
        int count = 0;
        int seq = 0;
        for(int i = 0;i < allword_list_random.size();i++){
            count++;
            // A group id is added when a run of Max_Learn_Number words completes, and once more
            // for a trailing partial run. With 30 words the list becomes "0", "1", "2". The ids
            // are the group numbers as strings, and a group's words start at seq * Max_Learn_Number.
            if(count >= Max_Learn_Number){
                group_list_random.add("" + seq);
                seq++;
                //计数清0
                count = 0;
            }
        }
        if(count > 0){
            group_list_random.add("" + seq);
        }
        // Each rebuild resets the selection to the first group. analyzeWordGroupByRandom calls
        // this only while group_list_random is null, so the random position survives ordinary
        // refreshes.
        if(group_list_random != null && group_list_random.size() > 0){
            groupid_selected_random = "0";
            seq_selected_random = 0;
        }

    }

    /**
     * Builds the card text for group seq_selected_random, starting at seq * Max_Learn_Number. It
     * takes up to Max_Show_Number non-empty trimmed words, one per line, and pads with blank lines
     * to Max_Show_Number lines. It appends "......" once the cap is reached. For example, seq 2 on
     * a 25-word list starts at 20 and gets 5 words, 3 blank lines and no ellipsis.
     */
    public String analyzeRandomGroupText(){
        if(allword_list_random == null) {
            return "";
        }

        String text = "";
        if(seq_selected_random < 0){
            return "";
        }
        int start_pos = seq_selected_random * Max_Learn_Number;
        // A start index beyond the list yields an empty text rather than an exception.
        if(!MyUtil.isValidListAndSeqByString(allword_list_random,start_pos)){
            return "";
        }
        expression_list_random = new ArrayList<>();
        int count = 0;
        String expression = null;
        for(int i = start_pos;i < allword_list_random.size();i++){
            expression = SPStringUtil.checkNull(allword_list_random.get(i)).trim();
            if(SPStringUtil.isEmpty(expression)){
                continue;
            }
            text += expression + "\n";
            count++;
            if(count >= Max_Show_Number){
                break;
            }
        }


        int supplement_line_num = 0;
        if(count < Max_Show_Number){
            //补齐空行
            supplement_line_num = Max_Show_Number - count;
        }
        for(int i = 0;i < supplement_line_num;i++){
            text += "" + "\n";
        }
        if(count >= Max_Show_Number && !SPStringUtil.isEmpty(text)){
            text = text + "......";
        }
        return text;
    }

    /**
     * Returns the words that random group seq_selected opens with, up to Max_Learn_Number of them.
     * Blank entries are skipped without being counted, so the scan keeps reading past the group's
     * nominal end until it has ten words or the list ends. It returns null when there is no word
     * list, when the seq is negative or when the start index is out of range.
     */
    public List<String> analyzeExpressionList(int seq_selected){
        if(allword_list_random == null) {
            return null;
        }

        if(seq_selected < 0){
            return null;
        }
        int start_pos = seq_selected * Max_Learn_Number;
        if(!MyUtil.isValidListAndSeqByString(allword_list_random,start_pos)){
            return null;
        }
        List<String> expression_list = new ArrayList<>();
        int count = 0;
        String expression = null;
        for(int i = start_pos;i < allword_list_random.size();i++){
            expression = SPStringUtil.checkNull(allword_list_random.get(i)).trim();
            if(SPStringUtil.isEmpty(expression)){
                continue;
            }
            if(expression_list != null){
                expression_list.add(expression);
            }
            count++;
            if(count >= Max_Learn_Number){
                break;
            }
        }
        return expression_list;
    }

    /**
     * Max_Show_Number is the number of word lines on the card. Max_Learn_Number is the size of a
     * random group. The "10个一组" caption in updateWordAreaByRandom is a fixed string and does not
     * follow Max_Learn_Number.
     */
    private int Max_Show_Number = 8;
    private int Max_Learn_Number = 10;

    /**
     * Reads the statistics stored for the current exam. unknown = total − (simple + part + focus),
     * clamped at 0. For example, total 500 with 120 + 30 + 50 known gives 300. With no statistic
     * and an empty exam subject, the counts become default_number. With no statistic for a
     * non-empty subject, the previous values stay.
     */
    private void analyzeNumberByKnown(){
        StatisticBean given_statistic = StatisticEntity.LoadStatisticDataByExam("chinese-english","word",exam_subject);
        if(given_statistic != null){
            total_number = given_statistic.getTotal();
            done_number = given_statistic.getCount();
            simple_number = given_statistic.getSimple();
            part_number = given_statistic.getPart();
            focus_number = given_statistic.getFocus();
            int known_number = simple_number + part_number + focus_number;
            if(total_number >= known_number){
                unknown_number = total_number - known_number;
            } else {
                unknown_number = 0;
            }
        } else {
            if(SPStringUtil.isEmpty(exam_subject)){
                total_number = default_number;
                unknown_number = default_number;
                done_number = default_number;
            }

        }
    }

    /**
     * Counts the story groups already marked done for this subject and exam. The review text
     * becomes "N组", or the nothing-learned hint when there are none, and review_total mirrors N.
     */
    private void analyzeWordGroupByReview(){
        if(group_entity_review == null){
            group_entity_review = new ExamGroupEntity();
            group_entity_review.paramInit(my_subject,exam_subject);
        }
        if(group_list_review == null){
            group_list_review = WordGroupHomeActivity.loadGroupListByDone(my_subject,exam_subject,"wordgroup-story");
        }

        if(group_list_review == null || group_list_review.size() == 0){
            // 背景文字
            text_wordgroup_review = Constants.SP_Hint_Nothing_LearnFirst;
            desc_wordgroup_review = "";
            review_total = 0;
            return;
        }
        int review_number = 0;
        if(group_list_review != null && group_list_review.size() > 0){
            review_number = group_list_review.size();
        }

        review_total = group_list_review.size();
        if(review_total < 0){
            review_total = 0;
        }

        text_wordgroup_review = review_number + "组";
    }

    /**
     * Joins the non-empty ids in group_list_content with newlines. Blank lines are added around
     * them by count: 0 ids give seven newlines, 1 id gets three on each side, 2 or 3 ids get two,
     * and 4 or 5 ids get one. Six or more ids are returned without padding.
     */
    private String analyzeReviewText(String group_list_content) {
        List<String> cache_group_list = SPStringUtil.stringToList(group_list_content);
        if (cache_group_list == null)
            return "";
        String groupid = "";
        String result = "";
        int number = 0;
        for (int i=0;i < cache_group_list.size();i++){
            groupid = cache_group_list.get(i);
            if (!SPStringUtil.isEmpty(groupid)){
                if (!SPStringUtil.isEmpty(result)) {
                    result += "\n" + groupid;
                } else {
                    result = groupid;
                }
                number++;
            }
        }
        switch (number) {
            case 0:
                result = "\n\n\n\n\n\n\n";
                break;
            case 1:
                result = "\n\n\n" + result + "\n\n\n";
                break;
            case 2:
                result = "\n\n" + result + "\n\n";
                break;
            case 3:
                result = "\n\n" + result + "\n\n";
                break;
            case 4:
                result = "\n" + result + "\n";
                break;
            case 5:
                result = "\n" + result + "\n";
                break;
            default:
                result = "" + result;
        }
        return result;
    }

    /**
     * Uses a fresh entity rather than the cached ones, so it always reflects current data. Each
     * count falls back to default_number for a null list. An exception is logged and leaves that
     * count at its previous value.
     */
    public void analyzeNumberByGroup() {
        ExamGroupEntity group_entity = new ExamGroupEntity();
        group_entity.paramInit(my_subject,exam_subject);
        if(group_entity == null){
            return;
        }
        List<String> group_list;
        try{
            group_list = group_entity.myLoadAllGroupListByBook();
            if(group_list != null) {
                story_number = group_list.size();
            }else {
                story_number = default_number;
            }
        }catch (Exception e){
            LogUtil.printError(e);
        }
        try{
            group_list = group_entity.myLoadAllGroupListByRoot();
            if(group_list != null) {
                root_number = group_list.size();
            }else {
                root_number = default_number;
            }
        }catch (Exception e){
            LogUtil.printError(e);
        }
    }

    /**
     * 分页样式切换
     */
    private boolean is_scenario_mode = true;

    /**
     * The three modes are encoded by two flags, and both false means random mode. initParam and
     * switchMode never set both to true.
     */
    private boolean is_root_mode = false;

    /**
     * Written only by analyzeWordGroupByReview. It is never negative.
     */
    private int review_total;

    /**
     * Picks the header images for the current mode from the configured URLs and falls back to that
     * mode's bundled default file when a URL is empty. iv_image and iv_bk_1 are sized with the
     * margins, while the images are loaded into iv_image and iv_bk_2. iv_more is hidden in random
     * mode because openWordGroupIndex has no index to open there.
     */
    private void updateChapterArea() {
        int margin_left_right = (int) MyUtil.getResuolt().getDimension(R.dimen.dpMarginLeftRight);
        int margin_top = 65;
        String default_pic_path_1 = "";
        String default_pic_path_2 = "";
        SettingEntity.isBoyByFavoritePeople();
        String image_url_selected_1 = "";
        String image_url_selected_2 = "";
        if(is_scenario_mode){
            image_url_selected_1 = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(my_subject,"wordlearning-wordgroup-p1")).trim();
            default_pic_path_1 = SPDataBase.configImageFilePathAndName("h1335p1.gw");
            image_url_selected_2 = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(my_subject,"wordlearning-wordgroup-p2")).trim();
            default_pic_path_2 = SPDataBase.configImageFilePathAndName("h1335p2.gw");
        }else if(is_root_mode){
            image_url_selected_1 = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(my_subject,"wordlearning-wordgroup-p1")).trim();
            default_pic_path_1 = SPDataBase.configImageFilePathAndName("h1340p1.gw");
            image_url_selected_2 = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(my_subject,"wordlearning-wordgroup-p2")).trim();
            default_pic_path_2 = SPDataBase.configImageFilePathAndName("h1340p2.gw");
        }else {
            image_url_selected_1 = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(my_subject,"wordlearning-wordgroup-p1")).trim();
            default_pic_path_1 = SPDataBase.configImageFilePathAndName("h1341p1.gw");
            image_url_selected_2 = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(my_subject,"wordlearning-wordgroup-p2")).trim();
            default_pic_path_2 = SPDataBase.configImageFilePathAndName("h1341p2.gw");
        }
        if (SPStringUtil.isEmpty(image_url_selected_1)) {
            image_url_selected_1 = default_pic_path_1;
        }if (SPStringUtil.isEmpty(image_url_selected_2)) {
            image_url_selected_2 = default_pic_path_2;
        }

        SPViewUtil.adjustImageViewSizeWithMargin(iv_image,margin_left_right,margin_top,parent_activity,true);
        SPViewUtil.adjustImageViewSizeWithMargin(iv_bk_1,margin_left_right,margin_top,parent_activity,true);
        SPViewUtil.loadImageBackgroundWithGIF(iv_image, image_url_selected_1, R.mipmap.image_default);
        SPViewUtil.loadImageBackgroundWithGIF(iv_bk_2, image_url_selected_2, R.mipmap.image_default);

        if(rl_mode != null) {
            rl_mode.setVisibility(View.VISIBLE);
        }
        if(rl_more != null) {
            rl_more.setVisibility(View.VISIBLE);
        }

        if(is_scenario_mode){
            tv_mode.setText("场景模式");
            tv_statistic.setText("");
            if(iv_more != null) {
                iv_more.setVisibility(View.VISIBLE);
            }
        } else if(is_root_mode){
            tv_mode.setText("词源词根模式");
            tv_statistic.setText("");
            if(iv_more != null) {
                iv_more.setVisibility(View.VISIBLE);
            }
        }else {
            tv_mode.setText("随机模式");
            tv_statistic.setText("");
            if(iv_more != null) {
                iv_more.setVisibility(View.GONE);
            }
        }
        // Only scenario mode fills chapter_name, and the other modes hide rl_chapter.
        tv_chapter.setText(SPStringUtil.checkNull(chapter_name));
    }

    //触发学习区间 updateWordAreaByRandom
    public void updateWordAreaByRandom() {
        // Random mode uses a fixed caption padded with blank lines and hides the separator lines,
        // the chapter row and the hide icon that only scenario mode uses.
        String random_groupid_selected = "随机分配\n" + "10个一组\n" + "\n\n\n\n\n\n";
        tv_group.setText(random_groupid_selected);
        tv_group.setTextSize(15);

        text_wordgroup_learn = SPStringUtil.checkNullNoTrim(text_wordgroup_learn);
        tv_text.setText(text_wordgroup_learn);
        tv_text.setTextSize(17);

        rl_line_verti.setVisibility(View.GONE);
        rl_line_verti2.setVisibility(View.GONE);
        rl_line_horiz.setVisibility(View.GONE);
        rl_chapter.setVisibility(View.GONE);
        rl_hide_icon.setVisibility(View.GONE);

        int total = 0;
        if(group_list_random != null){
            total = group_list_random.size();
        }
        // With no groups the seq is -1, so this shows "0/0".
        String seq_info_selected = (seq_selected_random + 1) + "/" + total;
        tv_seq.setText(seq_info_selected);

        //对单个item的prev和next做设置
        if(seq_selected_random > 0){
            // Only the previous button is dimmed at the first group. At the last group the next
            // button stays bright, and nextHandleByRandom shows a toast instead.
            tv_prev.setAlpha(1);
        } else {
            tv_prev.setAlpha(0.3f);

        }

        //done按钮
        boolean is_done = MyUtil.isValidListAndSeqByString(done_list_random,seq_selected_random)
                && !SPStringUtil.isEmpty(SPStringUtil.checkNull(done_list_random.get(seq_selected_random)));
        // The done area is hidden once the current group counts as done, and it is shown again on
        // the next redraw of an unfinished group.
        if(is_done){
            is_group_done = true;
        } else {
            is_group_done = false;
        }
        if(is_group_done){
            rl_done.setVisibility(View.GONE);
        } else {
            rl_done.setVisibility(View.VISIBLE);
        }


    }
    //触发学习区间 updateWordAreaByRoot
    public void updateWordAreaByRoot() {
        // The root caption is the header line plus adjustWordRootCaption of the selected id,
        // padded with blank lines so it fills the group column.
        groupid_selected_root = SPStringUtil.checkNull(groupid_selected_root);
        String scenario_groupid_selected = "词源词根\n" + WordGroupHomeActivity.adjustWordRootCaption(groupid_selected_root) + "\n\n\n\n\n\n";
        tv_group.setText(scenario_groupid_selected);
        tv_group.setTextSize(15);

        text_wordgroup_learn = SPStringUtil.checkNullNoTrim(text_wordgroup_learn);
        tv_text.setText(text_wordgroup_learn);
        tv_text.setTextSize(17);

        rl_line_verti.setVisibility(View.GONE);
        rl_line_verti2.setVisibility(View.GONE);
        rl_line_horiz.setVisibility(View.GONE);
        rl_chapter.setVisibility(View.GONE);
        rl_hide_icon.setVisibility(View.GONE);

        int total = 0;
        if(group_list_root != null){
            total = group_list_root.size();
        }
        String seq_info_selected = (seq_selected_root + 1) + "/" + total;
        // The scenario and root progress texts carry the " 目录" suffix, which the random mode
        // omits.
        tv_seq.setText(seq_info_selected + " 目录");

        //对单个item的prev和next做设置
        if(seq_selected_root > 0){
            tv_prev.setAlpha(1);
        } else {
            tv_prev.setAlpha(0.3f);

        }

        //done按钮
        boolean is_done = WordGroupHomeActivity.isDone(my_subject,exam_subject,"wordgroup-root",groupid_selected_root);
        if(is_done){
            is_group_done = true;
        } else {
            is_group_done = false;
        }
        if(is_group_done){
            rl_done.setVisibility(View.GONE);
        } else {
            rl_done.setVisibility(View.VISIBLE);
        }


    }

    //触发学习区间 updateWordAreaByStory
    public void updateWordAreaByStory() {
        // Also called directly by clickGroupSenario, so it redraws from cached texts without
        // reloading. Text colors are reapplied on every call.
        String text_wordgroup_selected = SPStringUtil.checkNullNoTrim(text_wordgroup_learn);
        //非空
        String scenario_groupid_selected = analyzeScenarioText();

        tv_text.setTextSize(17);
        tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
        tv_group.setTextSize(15);
        tv_group.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));

        // In words-only mode, a placeholder replaces the scene list. In scenario-only mode, a
        // placeholder replaces the word list. Otherwise both columns are shown.
        if(is_show_word_only){
            tv_group.setText("场景已隐藏" + "\n\n\n\n\n\n\n");
            tv_text.setText(text_wordgroup_selected);
        }else if(is_show_scenario_only){
            tv_group.setText(scenario_groupid_selected);
            tv_text.setText("单词已隐藏" + "\n\n\n\n\n\n\n");
        } else {
            tv_group.setText(scenario_groupid_selected);
            tv_text.setText(text_wordgroup_selected);
        }

        // Scenario mode shows the separator lines, the chapter row and the hide icon that the
        // other modes hide, so switching back restores them.
        rl_line_verti.setVisibility(View.VISIBLE);
        rl_line_verti2.setVisibility(View.VISIBLE);
        rl_line_horiz.setVisibility(View.VISIBLE);
        rl_chapter.setVisibility(View.VISIBLE);
        rl_hide_icon.setVisibility(View.VISIBLE);

        int total = 0;
        if(group_list_scenario != null){
            total = group_list_scenario.size();
        }
        String seq_info_selected = (seq_selected_scenario + 1) + "/" + total;
        tv_seq.setText(seq_info_selected + " 目录");

        //对单个item的prev和next做设置
        if(seq_selected_scenario > 0){
            tv_prev.setAlpha(1);
        } else {
            tv_prev.setAlpha(0.3f);

        }

        //done按钮
        boolean is_done = WordGroupHomeActivity.isDone(my_subject,exam_subject,"wordgroup-story",groupid_selected_scenario);
        if(is_done){
            is_group_done = true;
        } else {
            is_group_done = false;
        }
        if(is_group_done){
            rl_done.setVisibility(View.GONE);
        } else {
            rl_done.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Splits the selected story id on ';' into scene names and skips empty ones. Each name longer
     * than 10 characters is cut to its first 9 plus "...". For example, "Airport Check-in;Hotel"
     * gives "Airport C...", then "Hotel", then a trailing blank line.
     */
    private String analyzeScenarioText() {
        String strResult = "";

        groupid_selected_scenario = SPStringUtil.checkNull(groupid_selected_scenario);
        List<String> list = SPStringUtil.stringToList(groupid_selected_scenario, ";");
        if (list == null){
            return "\n\n\n\n\n\n";
        }

        for (int i = 0; i < list.size(); i++){
            String sceneName = list.get(i);
            sceneName = SPStringUtil.checkNull(sceneName);
            if (SPStringUtil.isEmpty(sceneName)) {
                continue;
            }

            if (sceneName.length() > 10){
                sceneName = sceneName.substring(0,9) + "...";
            }

            strResult += sceneName + "\n";
        }

        return strResult + "\n";
    }



    /**
     * Dispatches on the same mode flags as threadUpdateData. nextHandle below does the same for
     * the next button.
     */
    public void prevHandle(){
        if(is_scenario_mode){
            prevHandleByScenario();
        } else if(is_root_mode){
            prevHandleByRoot();
        } else {
            prevHandleByRandom();
        }
    }

    private void nextHandle(){
        if(is_scenario_mode){
            nextHandleByScenario();
        } else if(is_root_mode){
            nextHandleByRoot();
        } else {
            nextHandleByRandom();
        }
    }

    /**
     * At the first group, a toast is shown and nothing changes. Otherwise the target comes from
     * MyUtil.prevSeq, and switchHandleByScenario validates it before use.
     */
    public void prevHandleByScenario(){
        if (group_list_scenario == null || group_list_scenario.size() == 0){
            return;
        }
        if(seq_selected_scenario == 0){
            ToastUtil.show("已经是第一组了");
            return;
        }
        int firstseq = MyUtil.prevSeq(seq_selected_scenario, group_list_scenario.size());
        switchHandleByScenario(firstseq);
    }

    private void nextHandleByScenario(){
        if (group_list_scenario == null || group_list_scenario.size() == 0){
            return;
        }
        // At the last group, the user is told to pull to refresh, and the seq is left as it is.
        if(seq_selected_scenario == group_list_scenario.size() - 1){
            ToastUtil.show("最后一组了，可下拉刷新一下");
            return;
        }
        int nextseq = MyUtil.nextSeq(seq_selected_scenario, group_list_scenario.size());
        switchHandleByScenario(nextseq);
    }
    /**
     * After validation, the new seq is stored and saved before the full refresh. The reload then
     * keeps this seq because it is valid for the cached list.
     */
    private void switchHandleByScenario(int seq){
        if(!MyUtil.isValidListAndSeqByString(group_list_scenario,seq)){
            ToastUtil.show("切换未成功");
            return;
        }
        seq_selected_scenario = seq;
        saveSettingOfStoryLastView();
        triggerUpdateUI();
    }
    private void saveSettingOfStoryLastView() {
        String group_type = "wordgroup-story";
        if(!MyUtil.isValidListAndSeqByString(group_list_scenario,seq_selected_scenario)){
            return;
        }
        String groupid_current = WordGroupHomeActivity.analyzeObjectID(SPStringUtil.checkNull(group_list_scenario.get(seq_selected_scenario)));
        if(SPStringUtil.isEmpty(groupid_current)){
            return;
        }
        String item_key = seq_selected_scenario + "#@" + groupid_current;
        String setting_item_key = SettingEntity.settingKeyOfWordGroupLastViewItem(my_subject,"-" + exam_subject + "-",group_type);
        SettingEntity.saveSettingItem(setting_item_key,item_key);
    }

    /**
     * Expects a loaded list and a valid seq, because it reads the current entry directly. The done
     * mark is written only when absent, and it is written just before the group is opened, so
     * opening a group is what counts it as done.
     */
    private void markGroupDoneByScenario(){
        String groupid_current = WordGroupHomeActivity.analyzeObjectID(SPStringUtil.checkNull(group_list_scenario.get(seq_selected_scenario)));
        // 先标记
        boolean is_done = WordGroupHomeActivity.isDone(my_subject,exam_subject,"wordgroup-story",groupid_current);
        if(!is_done){
            WordGroupHomeActivity.markDone(my_subject,exam_subject,"wordgroup-story",groupid_current);
        }
    }

    /**
     * The root counterpart of prevHandleByScenario, with the same first-group toast and the same
     * validation in switchHandleByRoot.
     */
    public void prevHandleByRoot(){
        if (group_list_root == null || group_list_root.size() == 0){
            return;
        }
        if(seq_selected_root == 0){
            ToastUtil.show("已经是第一组了");
            return;
        }
        int firstseq = MyUtil.prevSeq(seq_selected_root, group_list_root.size());
        switchHandleByRoot(firstseq);
    }

    /**
     * At the last root group a toast is shown. Otherwise MyUtil.nextSeq chooses the target.
     */
    private void nextHandleByRoot(){
        if (group_list_root == null || group_list_root.size() == 0){
            return;
        }
        if(seq_selected_root == group_list_root.size() - 1){
            ToastUtil.show("最后一组了，可下拉刷新一下");
            return;
        }
        int nextseq = MyUtil.nextSeq(seq_selected_root, group_list_root.size());
        switchHandleByRoot(nextseq);
    }
    /**
     * After validation, stores the seq, saves it under the root key and refreshes, just as the
     * scenario path does.
     */
    private void switchHandleByRoot(int seq){
        if(!MyUtil.isValidListAndSeqByString(group_list_root,seq)){
            ToastUtil.show("切换未成功");
            return;
        }
        seq_selected_root = seq;
        saveSettingOfRootLastView();
        triggerUpdateUI();
    }
    private void saveSettingOfRootLastView() {
        String group_type = "wordgroup-root";
        if(!MyUtil.isValidListAndSeqByString(group_list_root,seq_selected_root)){
            return;
        }
        String groupid_current = WordGroupHomeActivity.analyzeObjectID(SPStringUtil.checkNull(group_list_root.get(seq_selected_root)));
        if(SPStringUtil.isEmpty(groupid_current)){
            return;
        }
        String item_key = seq_selected_root + "#@" + groupid_current;
        String setting_item_key = SettingEntity.settingKeyOfWordGroupLastViewItem(my_subject,"-" + exam_subject + "-",group_type);
        SettingEntity.saveSettingItem(setting_item_key,item_key);
    }

    /**
     * Marks the current root group as done when it is absent, and expects a loaded list and a
     * valid seq.
     */
    private void markGroupDoneByRoot(){
        String groupid_current = WordGroupHomeActivity.analyzeObjectID(SPStringUtil.checkNull(group_list_root.get(seq_selected_root)));
        // 先标记
        boolean is_done = WordGroupHomeActivity.isDone(my_subject,exam_subject,"wordgroup-root",groupid_current);
        if(!is_done){
            WordGroupHomeActivity.markDone(my_subject,exam_subject,"wordgroup-root",groupid_current);
        }
    }




    /**
     * Random groups are plain numbers, so the previous group is seq − 1. switchHandleByRandom then
     * checks the range.
     */
    public void prevHandleByRandom(){
        if (allword_list_random == null || allword_list_random.size() == 0){
            return;
        }
        if(seq_selected_random == 0){
            ToastUtil.show("已经是第一组了");
            return;
        }
        int firstseq = seq_selected_random - 1;
        switchHandleByRandom(firstseq);
    }

    private void nextHandleByRandom(){
        if (allword_list_random == null || allword_list_random.size() == 0){
            return;
        }
        // Treats the current group as the last one once the start index of the next group
        // ((seq + 1) * Max_Learn_Number) reaches the size of allword_list_random. The bound comes
        // from the word list, not from group_list_random.
        if((seq_selected_random + 1) * Max_Learn_Number >= allword_list_random.size()){
            ToastUtil.show("最后一组了，可下拉刷新一下");
            return;
        }
        int nextseq = seq_selected_random + 1;
        switchHandleByRandom(nextseq);
    }
    /**
     * Accepts a seq only if its first word index lies inside the list. For example, with 25 words
     * seq 2 starts at 20 and is accepted, while seq 3 would start at 30 and is refused. The random
     * position is not saved, so a rebuilt word list starts again at group 0.
     */
    private void switchHandleByRandom(int seq){
        if(Max_Learn_Number*seq > allword_list_random.size() - 1){
            ToastUtil.show("切换未成功");
            return;
        }
        seq_selected_random = seq;
        triggerUpdateUI();
    }

    /**
     * Cycles the modes from scenario to root, then to random and back to scenario. The new type is
     * saved under the mode key that initParam reads. Lists cached for the other modes are reused
     * by the refresh that follows.
     */
    private void switchMode(){
        String group_type = "";
        if(is_scenario_mode){
            is_scenario_mode = false;
            is_root_mode = true;
            group_type = "wordgroup-root";
        } else if(is_root_mode){
            is_scenario_mode = false;
            is_root_mode = false;
            group_type = "wordgroup-random";
        } else {
            is_scenario_mode = true;
            is_root_mode = false;
            group_type = "wordgroup-story";
        }

        SettingEntity.saveSettingItem(SettingEntity.settingKeyOfWordGroupLastMode(my_subject),group_type);
        triggerUpdateUI();
    }

    /**
     * Does nothing outside scenario mode. Otherwise it cycles from both shown to words only, then
     * to scenario only and back. It only redraws, because the texts are already cached.
     */
    private void clickGroupSenario() {
        if(!is_scenario_mode){
            return;
        }
        if(is_show_scenario_word){
            is_show_scenario_word = false;
            is_show_word_only = true;
            is_show_scenario_only = false;
        }else if(is_show_word_only){
            is_show_scenario_word = false;
            is_show_word_only = false;
            is_show_scenario_only = true;
        }else {
            is_show_scenario_word = true;
            is_show_word_only = false;
            is_show_scenario_only = false;
        }
        updateWordAreaByStory();
    }

    /**
     * In scenario and root modes, the current group is marked done and then opened from its stored
     * entry. In random mode, the current slice of up to ten words is opened, and nothing is
     * marked.
     */
    private void openWordGroupCurrent() {
        if(is_scenario_mode){
            markGroupDoneByScenario();
            //open window
            clickWordGroupSpecified(parent_activity,group_list_scenario,seq_selected_scenario,exam_subject,true);
        } else if(is_root_mode){
            markGroupDoneByRoot();
            //open window
            clickWordGroupSpecified(parent_activity,group_list_root,seq_selected_root,exam_subject,false);
        } else {
            List<String> expression_list = analyzeExpressionList(seq_selected_random);
            clickWordGroupByRandomSpecify(parent_activity,expression_list,0,exam_subject,false);
        }
    }

    /**
     * Opens a scenario or root group. It resolves the entry's object id, loads the group's words
     * with a fresh entity for the saved subject, and converts them to expressions.
     * handlePriorityByMark reorders them before they are opened at position 0. An empty result
     * shows the failure hint, while a missing activity, a null list or an invalid seq return
     * silently.
     */
    public static void clickWordGroupSpecified(Activity activity, List<String> group_list,int group_seq,String exam_subject,boolean is_scene_mode){
        if(activity == null || group_list == null){
            return;
        }
        if(!MyUtil.isValidListAndSeqByString(group_list,group_seq)){
            return;
        }
        String object_id = WordGroupHomeActivity.analyzeObjectID(SPStringUtil.checkNull(group_list.get(group_seq)));
        object_id = SPStringUtil.checkNull(object_id);
        ExamGroupEntity group_entity = new ExamGroupEntity();
        String subject = SettingEntity.loadSubject();
        group_entity.paramInit(subject,exam_subject);
        List<String> word_group_serial = WordGroupHomeActivity.loadGroupWords(group_entity,exam_subject,object_id,is_scene_mode);

        List<String> word_group_list = WordGroupHomeActivity.analyzeExpressionList(word_group_serial);
        if(word_group_list == null || word_group_list.size() == 0){
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        List<String> top_expression_list = ExamRandomEntity.handlePriorityByMark(word_group_list);
        if(is_scene_mode){
            SPViewUtil.openExpressionOutline(activity,
                    top_expression_list,
                    0,
                    "",
                    "",
                    "wordgroup-story",
                    false,
                    false);
        } else {
            SPViewUtil.openExpressionOutline(activity,
                    top_expression_list,
                    0,
                    "",
                    "",
                    "wordgroup-root",
                    false,
                    false);
        }

    }

    /**
     * expression_seq only has to be a valid index into expression_list, and the outline is opened
     * at position 0 after handlePriorityByMark reorders the words.
     */
    public static void clickWordGroupByRandomSpecify(Activity activity, List<String> expression_list, int expression_seq, String exam_subject,boolean is_scene_mode){
        if(activity == null || expression_list == null){
            return;
        }
        if(!MyUtil.isValidListAndSeqByString(expression_list,expression_seq)){
            return;
        }
        if(expression_list == null || expression_list.size() == 0){
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        List<String> top_expression_list = ExamRandomEntity.handlePriorityByMark(expression_list);
        SPViewUtil.openExpressionOutline(activity,
                top_expression_list,
                0,
                "",
                "",
                "",
                false,
                false);

    }

    private void clickChapter() {
        openWordGroupIndex();
    }

    /**
     * The index screen exists only for scenario and root modes, so random mode does nothing. The
     * raw list entry, not the parsed id, is passed as the current selection.
     */
    private void openWordGroupIndex() {
        if(parent_activity == null){
            return;
        }

        if(is_scenario_mode){
            String groupid_selected = "";
            if(MyUtil.isValidListAndSeqByString(group_list_scenario,seq_selected_scenario)){
                groupid_selected = SPStringUtil.checkNull(group_list_scenario.get(seq_selected_scenario));
            }
            SPViewUtil.openWordGroupIndexActivity(parent_activity,group_list_scenario,groupid_selected,true,"wordgroup-story");
        } else if(is_root_mode){
            String groupid_selected = "";
            if(MyUtil.isValidListAndSeqByString(group_list_root,seq_selected_root)){
                groupid_selected = SPStringUtil.checkNull(group_list_root.get(seq_selected_root));
            }
            SPViewUtil.openWordGroupIndexActivity(parent_activity,group_list_root,groupid_selected,true,"wordgroup-root");
        }
    }

    /**
     * Dispatches on the id of the view that was clicked. The header image, the chapter text and
     * the more button all open the index. The word text and the start area both open the current
     * group. Any exception thrown by a handler is logged here and not rethrown.
     */
    @Override
    public void onClick(View v) {
        try{
            switch (v.getId()) {
                case R.id.iv_image:
                    openWordGroupIndex();
                    break;
                case R.id.tv_chapter:
                    clickChapter();
                    break;
                case R.id.tv_group:
                    clickGroupSenario();
                    break;
                case R.id.tv_text:
                    openWordGroupCurrent();
                    break;
                case R.id.rl_start:
                    openWordGroupCurrent();
                    break;
                case R.id.tv_prev:
                    prevHandle();
                    break;
                case R.id.tv_next:
                    nextHandle();
                    break;
                case R.id.rl_more:
                    openWordGroupIndex();
                    break;
                case R.id.rl_mode:
                    switchMode();
                    break;
                default:
                    break;
            }
        } catch (Exception e){
            LogUtil.printError(e.toString());
        }

    }

    /**
     * Only the entities' caches are cleared. The entities and group lists stay, so the next
     * refresh reuses them without reloading the lists.
     */
    public void onPause() {
        if(group_entity_scenario != null){
            group_entity_scenario.clearCache();
        }
        if(group_entity_root != null){
            group_entity_root.clearCache();
        }
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    private SPListenerHolder.onViewListener viewListener;
    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) {
        this.viewListener = viewListener;
    }

    /**
     * Set from outside after the index screen. The next analysis for that mode re-reads the saved
     * position once, even when the in-memory seq is still valid, and then clears the flag.
     */
    public boolean is_refresh_after_open_story_index = false;
    public boolean is_refresh_after_open_root_index = false;

    private void moveHandleByScenario(int fristIndex) {
    }

}
