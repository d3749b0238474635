/*
 * Shows one word group, taken from a list of story groups or word-root groups, and lets the user
 * step through that list. The entry point is updateActivityUI. On its first call it runs initUI
 * and paramInit; on every call it runs statInit and then updateData. updateData runs
 * threadUpdateData on a worker thread under data_lock, and that method rebuilds the group fields
 * and the vocabulary, meaning, flash and scenario paragraph lists. A UI-thread callback then
 * copies those fields into word_group_home_view through updateWordGroupView. prevHandle,
 * nextHandle and moveToHandle all go through switchHandle, which changes group_seq_selected and
 * group_id and calls updateActivityUI again. The static helpers parse group strings split on "##"
 * and "#@", keep done marks in StatisticEntity under a "subject|exam_subject" module, and build
 * ParagraphBean lists that other screens can reuse.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.CommonUnitBean;
import com.zalrezo.langpool.bean.ExpressionBean;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.ExpressionUnitBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.common.StatisticEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.data.language.ExamGroupEntity;
import com.zalrezo.langpool.data.language.ExpressionEntity;
import com.zalrezo.langpool.data.language.FindEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.data.language.VideoEntity;
import com.zalrezo.langpool.ui.common.MoreAreaView;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.ToolAreaViewByOdd;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.web.SPWebWithMaskPager;
import com.zalrezo.langpool.ui.language.MainActivity;
import com.zalrezo.langpool.ui.language.book.SectionExpressionCardView;
import com.zalrezo.langpool.ui.language.book.SectionHomeActivity;
import com.zalrezo.langpool.ui.language.oral.old.OralUnitHomeActivity;
import com.zalrezo.langpool.ui.language.tool.ContentIndexView;
import com.zalrezo.langpool.ui.language.tool.SPConfigView;
import com.zalrezo.langpool.ui.language.tool.SPConfigViewToWordGroup;
import com.zalrezo.langpool.ui.language.word.WordLearnByGroupView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity state is spread over many fields that the worker thread writes and the UI thread reads.
 * The rule that keeps this consistent is that only threadUpdateData, run under data_lock, rebuilds
 * the data fields, and only the UI callback of the newest load publishes them to the view.
 */
public class WordGroupHomeActivityWithAll extends BaseActivity {

    /**
     * Found lazily on the first showConfigView call, so it stays null until the config panel is
     * opened once; hideConfigView relies on that null check.
     */
    SPConfigViewToWordGroup config_view;

    /**
     * The top and bottom containers come in two sets, one for the inner-test layout and one for
     * the normal layout, and initUI shows exactly one set of each according to is_inner_test.
     * rl_tool_area also serves as the marker that initUI has already run.
     */
    private RelativeLayout rl_top, rl_top_transparent, rl_top_inner, rl_bottom, rl_bottom_white, rl_bottom_inner,
            rl_image_bk_bottom_inner, rl_contentlist_inner_test,rl_next_inner_test,rl_setting_inner_test, rl_hint_inner_test,rl_more_on_side_container,
            rl_more_area, rl_tool_area,rl_more_on_side ,rl_content_index, bk_content_index;

    private LinearLayout ll_next,ll_hint;

    private ToolAreaViewByOdd tool_area_view;
    private MoreAreaView more_area_view;
    private WordGroupHomeView word_group_home_view;

    /**
     * Created lazily on the worker thread by threadUpdateData and then reused for every later
     * group in this activity. While it is still null, clickContentIndexView refuses to open and
     * shows a failure toast.
     */
    private ExamGroupEntity exam_group_entity;
    /**
     * "wordgroup-story" selects the story path in isGroupByStroy. Most branches send every other
     * value, including "wordgroup-root" and the empty string, down the root path.
     */
    private String source_type;
    private String chapter_id,chapter_caption;
    /**
     * group_text is the raw list entry and may carry "##" or "#@" suffixes. group_id is that entry
     * reduced by analyzeObjectID and is the key used for loading words, done marks and the
     * word-group map.
     */
    private String group_text,group_id, group_caption_hide,group_caption_simple , group_caption_full;

    private String done_module;//本课已学会模块

    private String group_id_init;//首次打开
    /**
     * Comes from the "string-list" intent extra. When it is non-null it becomes group_list, so
     * threadUpdateData never loads the full list from exam_group_entity. An empty list from the
     * intent is kept as is, which leaves the screen without a selected group.
     */
    private List<String> group_list_init;

    /**
     * Stays null until paramInit copies the intent list or loadGroupListByStoryOrRoot fills it.
     * After it is set, it is not reloaded for the life of the activity.
     */
    private List<String> group_list;
    /**
     * Read from the "pagenumber" extra with a default of -1. initWordGroupView applies it only
     * when it lies between 0 and WordGroupHome_Max_PageNum.
     */
    private int init_page;
    private String scenario_image_text;
    private String seq_hint;
    /**
     * A value of -1 means no group is selected. analyzeSeqString, updateBKImage and the bounds
     * checks in switchHandle and saveSettingOfLastView all treat negative values as "nothing to
     * show".
     */
    private int group_seq_selected = -1;

    private String exam_subject;
    public String subject_selected = "chinese-english";

    /**
     * threadUpdateData resets this to 1 on every load. It is the first cluster id, and each
     * builder bumps its own copy at every blank or "++" separator in the word list.
     */
    private int cluster_seq_seed;
    /**
     * expression_list_with_void keeps the blank and "++" entries that separate clusters.
     * expression_list holds only the real words and is the list that clickExpression and
     * markAllDone use.
     */
    private List<String> expression_list, expression_list_with_void;
    private Map<String, String> expression_map;
    /**
     * Taken from the "seq" extra and clamped at 0. It is handed to the view as
     * seq_expression_selected on each refresh, so it keeps its value when the user switches
     * groups.
     */
    private int seq_expression_start;//从哪里开始显示

    /**
     * Each map turns a running click index ("0", "1", …) into the position, as text, of the
     * matching paragraph in the vocabulary or meaning list; analyzeSeqMap builds them.
     */
    private Map<String, String> seq_map_vocabularypage, seq_map_meaningpage;

    private boolean is_review_mode=false;
    private Map<String, String> index_filter_map;

    public Activity activity;

    //android ui
    private ImageView iv_waterprint,iv_waterprint_inner,iv_image_bk,iv_hint,iv_next;

    /**
     * These flags, together with the two visibility flags further down, decide which overlay the
     * back key closes first in onKeyDown and clickBack. Every show and hide method must keep its
     * flag in step with the view's visibility.
     */
    boolean  is_config_view_visible, is_more_area_view_visible;

    SPSnapshotView snapshot_view;

    public List<ParagraphBean>  paragraph_list_by_video, paragraph_list_vocabulary, paragraph_list_meaning,
            paragraph_list_flash, paragraph_list_scenario;

    private boolean is_content_index_view_visible;
    private boolean is_more_view_visible;
    private SPWordGroupMoreView more_view;
    /**
     * Static, so it is shared by every instance. initUI reads it once, when the views are first
     * bound, to choose between the inner-test and normal top and bottom bars.
     */
    public static boolean is_inner_test;

    private boolean is_exist_video;

    /**
     * Its visibility doubles as a busy flag: clickAllKnown, clickExpression and
     * clickExpressionInParagraphList ignore input while it is visible, that is, while a data load
     * is running.
     */
    private ProgressBar pb_loading;

    public ContentIndexView content_index_view;

    public  List<OutlineBean> profile_list_video;
    private List<OutlineBean> profile_list_wordgroupvideo;

    /**
     * Static flags that onResume sets and onDestroy clears. The flag that is touched depends on
     * whether this instance is in story mode.
     */
    public static boolean is_open_wordgroup_root, is_open_wordgroup_story;

    public static boolean is_change_done = false;

    /**
     * data_lock makes loads run one at a time. data_load_seq is incremented on the UI thread for
     * every updateData call, and each worker compares its captured number against the current
     * value to tell whether it is still the newest load.
     */
    private final Object data_lock = new Object();
    private volatile int data_load_seq = 0;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.word_group_activity, null);
    }

    @Override
    public void initData() {

    }

    /**
     * initUI and paramInit run only while rl_tool_area is null, that is, once per activity, so
     * intent extras are read a single time. Later calls from switchHandle and the config panel
     * only reset the captions and reload. Any exception is printed and swallowed, so a failed
     * refresh leaves the screen as it was.
     */
    @Override
    public void updateActivityUI() {
        try{
            if(rl_tool_area==null){
                initUI();
                paramInit();
            }
            statInit();
            triggerUpdateUI();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Binds the views, registers this activity as click listener for the inner-test buttons,
     * iv_hint, iv_next and rl_more_on_side, and picks which top and bottom bars are visible. The
     * early return makes repeated calls harmless.
     */
    private void initUI() {
        if(rl_tool_area!= null){
            return;
        }
        //about top
        activity = this;

        iv_image_bk = (ImageView)$(R.id.iv_image_bk);
        rl_image_bk_bottom_inner = (RelativeLayout) $(R.id.rl_image_bk_bottom_inner);

        iv_waterprint = (ImageView) $(R.id.iv_waterprint);
        iv_waterprint_inner = (ImageView) $(R.id.iv_waterprint_inner);
        rl_top = (RelativeLayout) $(R.id.rl_top);
        rl_top_transparent = (RelativeLayout) $(R.id.rl_top_transparent);
        rl_top_inner = (RelativeLayout) $(R.id.rl_top_inner);

        rl_bottom = (RelativeLayout) $(R.id.rl_bottom);
        rl_bottom_white = (RelativeLayout) $(R.id.rl_bottom_white);
        rl_bottom_inner = (RelativeLayout) $(R.id.rl_bottom_inner);


        rl_contentlist_inner_test = (RelativeLayout) $(R.id.rl_contentlist_inner_test);
        rl_setting_inner_test = (RelativeLayout) $(R.id.rl_setting_inner_test);
        rl_contentlist_inner_test.setOnClickListener(this);
        rl_setting_inner_test.setOnClickListener(this);

        rl_next_inner_test = (RelativeLayout) $(R.id.rl_next_inner_test);
        rl_hint_inner_test = (RelativeLayout) $(R.id.rl_hint_inner_test);
        rl_next_inner_test.setOnClickListener(this);
        rl_hint_inner_test.setOnClickListener(this);

        rl_more_on_side_container =(RelativeLayout) $(R.id.rl_more_on_side_container);

        // Inner-test mode shows the inner top and bottom bars, the background overlay and the four
        // test buttons. The normal mode shows the transparent top and white bottom bars and hides
        // all four buttons. The side "more" container is hidden in both modes.
        if(is_inner_test){
            rl_bottom_white.setVisibility(View.GONE);
            rl_bottom_inner.setVisibility(View.VISIBLE);

            rl_top_transparent.setVisibility(View.GONE);
            rl_top_inner.setVisibility(View.VISIBLE);
            rl_image_bk_bottom_inner.setVisibility(View.VISIBLE);

            rl_more_on_side_container.setVisibility(View.GONE);

            rl_contentlist_inner_test.setVisibility(View.VISIBLE);
            rl_setting_inner_test.setVisibility(View.VISIBLE);

            rl_next_inner_test.setVisibility(View.VISIBLE);
            rl_hint_inner_test.setVisibility(View.VISIBLE);


        }else{
            rl_bottom_white.setVisibility(View.VISIBLE);
            rl_bottom_inner.setVisibility(View.GONE);

            rl_top_transparent.setVisibility(View.VISIBLE);
            rl_top_inner.setVisibility(View.GONE);

            rl_image_bk_bottom_inner.setVisibility(View.GONE);

            rl_more_on_side_container.setVisibility(View.GONE);

            rl_contentlist_inner_test.setVisibility(View.GONE);
            rl_setting_inner_test.setVisibility(View.GONE);

            rl_next_inner_test.setVisibility(View.GONE);
            rl_hint_inner_test.setVisibility(View.GONE);
        }

        //about tool area
        rl_tool_area = (RelativeLayout) $(R.id.rl_tool_area);
        tool_area_view = (ToolAreaViewByOdd) $(R.id.tool_area_view);

        iv_hint = (ImageView)$(R.id.iv_hint);
        iv_hint.setClickable(true);
        iv_hint.setOnClickListener(this);

        iv_next = (ImageView)$(R.id.iv_next);
        iv_next.setClickable(true);
        iv_next.setOnClickListener(this);

        ll_hint = (LinearLayout)$(R.id.ll_hint);
        ll_next = (LinearLayout)$(R.id.ll_next);

        rl_more_on_side = (RelativeLayout)$(R.id.rl_more_on_side);
        rl_more_on_side.setClickable(true);
        rl_more_on_side.setOnClickListener(this);

        // The tool area is hidden only in inner-test mode, while ll_next is hidden in both modes.
        if(is_inner_test){
            rl_tool_area.setVisibility(View.GONE);
            ll_next.setVisibility(View.GONE);
        }else{
            rl_tool_area.setVisibility(View.VISIBLE);
            ll_next.setVisibility(View.GONE);
        }

        pb_loading = (ProgressBar)findViewById(R.id.pb_loading);

        SPViewUtil.configStatusBar(this);
    }

    /**
     * Reads the intent extras "chapter", "mode", "source_type", "pagenumber", "seq", "group" and
     * "string-list". The source_type value is stored both as source_type and as done_module, which
     * the content index uses later. This must run after initUI, which updateActivityUI guarantees.
     */
    private void paramInit() {

        Intent intent = getIntent();
         chapter_id = SPStringUtil.checkNull(intent.getStringExtra("chapter"));
        is_review_mode = intent.getBooleanExtra("mode",false);

        this.source_type = SPStringUtil.checkNull(intent.getStringExtra("source_type"));
        done_module  =  this.source_type;


            init_page = intent.getIntExtra("pagenumber", -1);

        this.seq_expression_start =  intent.getIntExtra("seq", 0);
        // A negative "seq" extra is clamped to 0 so the view never receives a negative start
        // position.
        if(this.seq_expression_start<0){
            this.seq_expression_start=0;
        }

         group_id_init = SPStringUtil.checkNull(intent.getStringExtra("group"));

        group_list_init = intent.getStringArrayListExtra("string-list");

        // Both branches copy the intent list into group_list. A null or empty list clears the
        // selection, and threadUpdateData later decides whether to load the full list.
        if(group_list_init==null||group_list_init.size()==0){
            group_list = this.group_list_init;
            group_seq_selected = -1;
            group_id = "";
            group_text = "";

        }else{
            group_list = this.group_list_init;
            // The group named by the "group" extra is looked up in the intent list. When no entry
            // matches, the first group is chosen; when the extra is empty, position 0 is chosen.
            group_seq_selected = analyzeGroupSelected(group_list,group_id_init,subject_selected,exam_subject,source_type);

            if(!MyUtil.isValidListAndSeqByString(group_list,group_seq_selected)){
                group_id = "";
                group_text = "";
            }else{
                group_text = group_list.get(0);
                group_id = SPStringUtil.analyzeFirstStringPart(group_text,"#@");
            }
        }



        // Loaded last, after the group lookup; exam_subject is the exam filter used by every later
        // word and meaning lookup.
        this.exam_subject = SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectSetting());
    }
    /**
     * Clears the three captions so that analyzeTitle fills them again for the next group. It also
     * stops audio from the group currently on screen before the reload starts.
     */
    void statInit(){

        group_caption_hide = "";
        group_caption_simple = "";
        group_caption_full = "";


            if(word_group_home_view!=null) {
                word_group_home_view.stopAudio();
            }
    }

    private void triggerUpdateUI() {

        try{
            updateData();

            // checkNetworkUpdate has an empty body here, so only updateData has any effect.
            checkNetworkUpdate(this,isGroupByStroy());
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Runs on the UI thread after a load has finished. The group id is registered in the
     * word-group map; switchHandle and onDestroy remove it again, so each id that was shown stays
     * registered only while this activity shows it.
     */
    private void updateUIWithoutUpdateData() {

        try{
            SPViewUtil.addToWordGroupMap( this.group_id );

            updateWordGroupView();

        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Chooses one of eight background images from the group position modulo 8. For example,
     * position 10 gives 10 % 8 = 2 and loads "pf2.gw"; no selection (-1) falls back to "pf0.gw".
     * R.mipmap.white_bk is passed along with each name.
     */
    private void updateBKImage() {


        if(group_seq_selected<0){
            SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf0.gw", R.mipmap.white_bk);
                return ;
        }
        if(group_seq_selected%8==0){
            SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf0.gw", R.mipmap.white_bk);
        }else if(group_seq_selected%8==1){
            SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf1.gw", R.mipmap.white_bk);
        }else if(group_seq_selected%8==2){
            SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf2.gw", R.mipmap.white_bk);
        }else if(group_seq_selected%8==3){
            SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf3.gw", R.mipmap.white_bk);
        }else if(group_seq_selected%8==4){
            SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf4.gw", R.mipmap.white_bk);
        }else if(group_seq_selected%8==5){
            SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf5.gw", R.mipmap.white_bk);
        }else if(group_seq_selected%8==6){
            SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf6.gw", R.mipmap.white_bk);
        }else if(group_seq_selected%8==7){
            SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf7.gw", R.mipmap.white_bk);
        }else{
            SPViewUtil.loadImageBackgroundByConfig(iv_image_bk, "pf0.gw", R.mipmap.white_bk);
        }

    }


    public void updateData() {

        pb_loading.setVisibility(View.VISIBLE);
        // The counter is raised here on the UI thread. Because the field is volatile, each worker
        // sees the newest value when it compares; for example, after two quick calls only the
        // thread holding number 2 passes the check.
        final int load_seq = ++data_load_seq;

        // The catch sits inside the thread, so the UI callback of the latest load always runs and
        // hides pb_loading, even when loading throws. The view is then refreshed with whatever
        // state was set before the failure. Loads run one at a time, and an older load is skipped
        // or its result dropped once a newer one has started.
        new Thread() {
            public void run() {
                try {
                    // Loads run under data_lock because threadUpdateData rewrites many shared
                    // fields. Without the lock, two overlapping loads could mix lists built for
                    // different groups.
                    synchronized (data_lock) {
                        if (load_seq == data_load_seq) {
                            threadUpdateData();
                        }
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }

                WordGroupHomeActivityWithAll.this.runOnUiThread(new Runnable() {
                    public void run() {
                        if (load_seq != data_load_seq) {
                            return;
                        }
                        pb_loading.setVisibility(View.GONE);
                        updateUIWithoutUpdateData();
                    }
                });
            }
        }.start();
    }

    /**
     * Rebuilds every data field for group_seq_selected, and the order of the steps matters.
     * analyzeTitle must come before the vocabulary list because it fills the captions and
     * seq_hint. The meaning list must be filled before the flash list, which reads it. The seq
     * maps can only be built after their lists exist. It runs on the worker thread only.
     */
    private void threadUpdateData() {

        // The entity is created once and reused for every later group. The story and root branches
        // further down both depend on it being set by this point.
        if(exam_group_entity==null){
            exam_group_entity = new ExamGroupEntity();
            exam_group_entity.paramInit(SettingEntity.loadSubject(),exam_subject);
        }

        // The list is loaded only when neither the intent nor an earlier load supplied one.
        // Loading it also picks the initial group from group_id_init.
        if(group_list==null){
            loadGroupListByStoryOrRoot();
        }

        // On an empty list, or an invalid position just below, the method returns early. The
        // paragraph lists from an earlier load are then left unchanged, and only the id and
        // selection are cleared.
        if(group_list==null||group_list.size()==0){
            group_seq_selected = -1;
            group_id = "";
            return;
        }

        if(!MyUtil.isValidListAndSeqByString(group_list,group_seq_selected)){
            group_id = "";
            return;
        }
        // group_text and group_id are re-derived from the list on every load, so switchHandle only
        // needs to set group_seq_selected correctly.
        group_text = SPStringUtil.checkNull(group_list.get(group_seq_selected));
        group_id = WordGroupHomeActivityWithAll.analyzeObjectID(group_text);

        if(group_list!=null){
            // In story mode the words are filtered by exam subject. Blank entries survive the
            // filter as cluster separators, which the builders below depend on.
            expression_list_with_void = loadGroupWords(exam_group_entity,exam_subject, group_id,isGroupByStroy());
        }

        analyzeTitle();

        // The seed restarts at 1 for each group, so cluster ids are numbered per group.
        cluster_seq_seed = 1;

        expression_list=new ArrayList<>();
        // The with-void list is reduced to the real words (trimmed, no blanks, no "++" lines).
        // Positions in this list are the expression indexes that clickExpression accepts.
        expression_list = analyzeExpressionList(expression_list_with_void);
        expression_map = MyUtil.stringListToMap(expression_list);

        // The vocabulary list is built from the with-void list so that separators become void
        // lines. The seq of each word bean equals that word's index in expression_list.
        paragraph_list_vocabulary = makeParagraphListVocabulary(expression_list_with_void,
                expression_list,profile_list_video,group_caption_hide,group_caption_simple,seq_hint,source_type,cluster_seq_seed, is_inner_test);

        seq_map_vocabularypage = analyzeSeqMap(paragraph_list_vocabulary,"wordgroup-home");

        // Fresh lists are created because the two meaning builders append to the list they are
        // given; reusing the old list would stack two groups' paragraphs.
        paragraph_list_meaning = new ArrayList<>();
        paragraph_list_flash = new ArrayList<>();

        makeParagraphListMeaning();
        // The flash list reads paragraph_list_meaning, so this call must stay after
        // makeParagraphListMeaning.
        makeParagraphListFlash(group_seq_selected);

        this.seq_map_meaningpage = analyzeSeqMap(paragraph_list_meaning,"wordgroup-home");

        paragraph_list_scenario = makeParagraphListScenario();

    }



    /**
     * Loads the full list for the current mode and selects the group named by the "group" extra.
     * Without an entity it returns and leaves group_list null, so the next step in
     * threadUpdateData treats the list as empty.
     */
    private void loadGroupListByStoryOrRoot() {
        if(exam_group_entity==null){
            return;
        }
        group_list = loadGroupList(exam_group_entity,source_type);

        group_seq_selected = analyzeGroupSelected(group_list,group_id_init,subject_selected,exam_subject,source_type);

        if(!MyUtil.isValidListAndSeqByString(group_list,group_seq_selected)){
            group_text = "";
            group_id = "";
        }else{
            group_text = SPStringUtil.checkNull(group_list.get(group_seq_selected));
            group_id = WordGroupHomeActivityWithAll.analyzeObjectID(group_text);
        }
    }

    /**
     * Story mode loads groups by book and every other source type loads them by root. The method
     * returns null only when the entity is null.
     */
    public static List<String> loadGroupList(ExamGroupEntity exam_group_entity, String source_type) {

        if(exam_group_entity==null){
            return null;
        }

        List<String> group_list=new ArrayList<>();
        if(isGroupByStroy(source_type)){
            group_list = exam_group_entity.myLoadAllGroupListByBook();
        }else{
            group_list = exam_group_entity.myLoadAllGroupListByRoot();
        }

        return group_list;
    }

    public static int analyzeGroupSelected(List<String> group_list, String group_id_init, String subject_selected, String exam_subject, String source_type) {

        if(group_list==null||group_list.size()==0){
            return -1;
        }


        if(SPStringUtil.isEmpty(group_id_init)){
            return  0;
        }

        boolean is_have = false;
        int group_seq_selected = -1;

        for(int i=0;i<group_list.size();i++){
            String entity_item = SPStringUtil.checkNull(group_list.get(i));
            String group_id = WordGroupHomeActivityWithAll.analyzeObjectID(entity_item);

            if(group_id_init.equals(group_id)){
                group_seq_selected = i;
                is_have = true;
                break;
            }
        }

        if(!is_have){
            group_seq_selected = 0;
        }

        return  group_seq_selected;
    }

    /**
     * Takes the first part of the text when split on "##", then the first part of that when split
     * on "#@", and finally removes all spaces. Null or empty input gives "". The same reduction is
     * used wherever a list entry is compared with a stored id.
     */
    public static String analyzeObjectID(String group_text){

        if(SPStringUtil.isEmpty(group_text)){
            return "";
        }
        String str = SPStringUtil.analyzeFirstStringPart(group_text,"##");
        str = SPStringUtil.analyzeFirstStringPart(str,"#@");

        // Spaces are removed from the whole id, not just trimmed at the ends, so "ab c" and "abc"
        // give the same key.
        str = str.replace(" ","");
        return  str;
    }

    private boolean isGroupByStroy() {
        return  isGroupByStroy(source_type);
    }

    private boolean isGroupByRoot() {
        return  isGroupByRoot(source_type);
    }

    /**
     * An exact, case-sensitive comparison after null becomes "". For example, "wordgroup-story"
     * matches and "Wordgroup-Story" does not.
     */
    public static boolean isGroupByStroy(String source_type) {
        if(SPStringUtil.checkNull(source_type).equals("wordgroup-story")){
            return true;
        }
        return false;
    }

    public static boolean isGroupByRoot(String source_type) {
        if(SPStringUtil.checkNull(source_type).equals("wordgroup-root")){
            return true;
        }
        return false;
    }

    /**
     * Returns -1 without touching unknown_list when there is no entity. Otherwise it delegates to
     * analyzeGroupListByUnknown with the full list for the source type.
     */
    public static int loadGroupListByUnknown(List<String> unknown_list, String subject, String exam_subject, ExamGroupEntity exam_group_entity,String source_type) {

        if(exam_group_entity==null){
            return -1;
        }
        List<String> group_list = loadGroupList(exam_group_entity,source_type);
        return analyzeGroupListByUnknown(unknown_list,subject,exam_subject,group_list,source_type);
    }

    /**
     * Appends every group entry, done or not, to the caller's unknown_list. It returns the index
     * of the first group not marked done, or -1 when all groups are done or the input is missing.
     * For example, done flags of [true, false, false] give 1.
     */
    public static int analyzeGroupListByUnknown(List<String> unknown_list, String subject, String exam_subject, List<String> group_list,String source_type) {

        if(unknown_list==null || group_list==null||group_list.size()==0){
            return -1;
        }

        int seq_to_first_unknown=-1;
        for (int i=0;i<group_list.size();i++){
            String entity_item = SPStringUtil.checkNull(group_list.get(i));
            unknown_list.add(entity_item);

            String group_id = WordGroupHomeActivityWithAll.analyzeObjectID(entity_item);

            boolean is_done = isDone(subject,exam_subject,source_type,group_id);
            if(seq_to_first_unknown<0 && !is_done){
                seq_to_first_unknown = i;
            }
        }
        return seq_to_first_unknown;
    }

    /**
     * Unlike analyzeGroupListByUnknown, this returns only the entries whose parsed id is not
     * marked done, in list order. A null or empty group list gives null rather than an empty list.
     */
    public static List<String> analyzeGroupListByUnknownOnly(String subject, String exam_subject, List<String> group_list,String source_type) {

        if(group_list==null||group_list.size()==0){
            return null;
        }

        List<String> unknown_list = new ArrayList<>();

        for (int i=0;i<group_list.size();i++){
            String entity_item = SPStringUtil.checkNull(group_list.get(i));

            String group_id = WordGroupHomeActivityWithAll.analyzeObjectID(entity_item);

            boolean is_done = isDone(subject,exam_subject,source_type,group_id);

            if( !is_done){
                unknown_list.add(entity_item);
            }
        }
        return unknown_list;
    }

    /**
     * Builds a preview text of at most 8 words, one per line, skipping blank and "++" entries.
     * Shorter previews are padded with extra newlines so they always span 8 lines. For example, 3
     * words give "a\nb\nc\n" plus 5 more "\n". When the 8-word limit is reached, "......" is
     * appended, even if the group has exactly 8 words.
     */
    public static String analyzeGroupWordAbstractText(ExamGroupEntity exam_group_entity, String group_id, String exam_subject, boolean is_story,String subject) {

        if(SPStringUtil.isEmpty(group_id)){
            return  "";
        }
        List<String> word_list = loadGroupWords(exam_group_entity,exam_subject,group_id,is_story);

        if( word_list==null ){
            return "";
        }

        String text = "";

        int word_num_max = 8;
        int word_num_actual=0;

        for(int i=0;i<word_list.size();i++){
            String word = SPStringUtil.checkNull(word_list.get(i)).trim();
            if(SPStringUtil.isEmpty(word)){
                continue;
            }
            if(word.startsWith("++")){
                continue;
            }


            word_num_actual++;
            if( SPStringUtil.isEmpty(word)){
                text = ""+word;
            }else{
                text = text+word+"\n";
            }

            if(word_num_actual>=word_num_max){
                break;
            }
        }
        if(word_num_actual<word_num_max){
            int gap_line_num = word_num_max - word_num_actual;
            for (int j=0;j<gap_line_num;j++){
                text = text+"\n";
            }
        }

        if(word_num_actual>=word_num_max && !SPStringUtil.isEmpty(text)){
            text = text+"......";
        }
        return text;
    }


    /**
     * Toggles the done mark of one object by reading the current state first. The upload flag is
     * then set for the subject argument in either case.
     */
    public static void clickDone(String subject,String exam_subject,String source_type,String exam_object_id){
        boolean is_done = isDone(subject,exam_subject,source_type,exam_object_id);

        if(is_done) {
            cancelDone(subject,exam_subject,source_type,exam_object_id);
        }else{
            markDone(subject,exam_subject,source_type,exam_object_id);
        }

        SettingEntity.setIsNeedUploadUserData(subject,true);
    }

    /**
     * Done marks live in StatisticEntity under the module "subject|exam_subject" and the category
     * "statistic-done", with the value "done". For example, the subject "chinese-english" and exam
     * subject "x" give the module "chinese-english|x". An empty source type or id always counts as
     * not done.
     */
    public static boolean isDone(String subject,String exam_subject ,String source_type,String exam_object_id) {
        if(SPStringUtil.isEmpty(source_type)||SPStringUtil.isEmpty(exam_object_id)){
            return false;
        }
        String module = subject+"|"+exam_subject;
        boolean is_done = StatisticEntity.isObjectMarked(module,source_type,"statistic-done",exam_object_id,"done");

        return is_done;
    }

    /**
     * Does nothing when the id is empty or the object is already done, so repeated calls write
     * only once. The mark is written as a batch of one.
     */
    public static void markDone (String subject,String exam_subject ,String source_type,String exam_object_id) {

        if(SPStringUtil.isEmpty(exam_object_id)){
            return ;
        }

        boolean is_done = isDone(subject,exam_subject,source_type,exam_object_id);

        if(is_done){
            return ;
        }

        List<String> group_id_list = new ArrayList<>();
        group_id_list.add(exam_object_id);

        String module = subject+"|"+exam_subject;
        StatisticEntity.markObjectBatch(module,group_id_list,source_type,"statistic-done","done");

        SettingEntity.setIsNeedUploadUserData(subject,true);
    }

    /**
     * Clearing writes an empty value in place of "done". The upload flag here is set for
     * SettingEntity.loadSubject() rather than for the subject argument.
     */
    public static void cancelDone(String subject,String exam_subject ,String source_type,String exam_object_id) {

        if(SPStringUtil.isEmpty(exam_object_id)){
            return ;
        }

        List<String> group_id_list = new ArrayList<>();
        group_id_list.add(exam_object_id);

        String module = subject+"|"+exam_subject;
        StatisticEntity.markObjectBatch(module,group_id_list,source_type,"statistic-done","");

         SettingEntity.setIsNeedUploadUserData(SettingEntity.loadSubject(),true);
    }

    /**
     * The ids marked "done" and those marked "known" in the same category are passed together to
     * MyUtil.copyStringList, and then the done list is returned.
     */
    public static List<String> loadGroupListByDone(String subject,String exam_subject,String source_type){

        String module = subject+"|"+exam_subject;
        List<String> group_id_list_done = StatisticEntity.listOfObjectMarked(module,source_type,"statistic-done","done");

        List<String> group_id_list_known = StatisticEntity.listOfObjectMarked(module,source_type,"statistic-done","known");

        MyUtil.copyStringList(group_id_list_done,group_id_list_known);

        return group_id_list_done;
    }

    /**
     * Story groups come from the story word list filtered by exam subject, with blank separators
     * kept. Root groups come unfiltered from the root word list. A null entity gives null.
     */
    public static List<String> loadGroupWords(ExamGroupEntity exam_group_entity, String exam_subject, String group_id, boolean is_story) {

        if(exam_group_entity==null){
            return null;
        }

        List<String> list = new ArrayList<>();

        if(is_story){
            list = exam_group_entity.loadExpressionOnlyListByStory(group_id);
                list = filterExpressionListByExamSubjectWithVoid(list,SettingEntity.loadSubject(),exam_subject);
        }else{
            list = exam_group_entity.myLoadWordListByRootGroup(group_id);
        }

        return list;
    }

    /**
     * Empty entries are always kept because they separate clusters for the layout and paragraph
     * builders. Other entries are kept only when ExamEntity reports them as part of the exam
     * subject. Null input gives null.
     */
    public static List<String> filterExpressionListByExamSubjectWithVoid(List<String> expression_list, String subject, String exam_subject) {

        if(expression_list==null){
            return null;
        }

        List<String> list = new ArrayList<>();
        for(int i=0; i<expression_list.size();i++){
            String expression = SPStringUtil.checkNull(expression_list.get(i));
            if(SPStringUtil.isEmpty(expression)){
                list.add(expression);
                continue;
            }

            boolean is_contain = ExamEntity.isContainInExamSubject(subject,exam_subject,expression);
            if(is_contain){
                list.add(expression);
            }

        }


        return list;
    }

    public static List<String> analyzeLayoutList(List<String> expression_list,
                                                 List<String> expression_list_with_void,
                                                 int start_cluster_seed)  {

        if(expression_list==null||expression_list_with_void==null){
            return null;
        }

        // The cluster number starts at the caller's seed and rises at each separator. Separators
        // do not close the current line, so one line may hold words from two clusters.
        int cluster_seq = start_cluster_seed;

        List<String> layout_list=new ArrayList<>();
        String layout_item="";

        int start_newline_online_num=3, once_limit_num=4, word_len_max=15,sum_len_max=23;
        int real_word_num_online=0;
        int sum_len_online=0;

        int seq_in_real_expression=0;
        for(int i=0;i<expression_list.size();i++){

            String expression_item = SPStringUtil.checkNull(expression_list.get(i)).trim();

            // empty lines and "++" lines both start a new cluster
            if(SPStringUtil.isEmpty(expression_item) || expression_item.startsWith("++")){
                cluster_seq++;
                continue;
            }


            // Example with a seed of 1 and the words "apple", "banana", "cherry", "date". The
            // first three fit (3 words, 17 characters). Before "date", the rule of 3 words over 15
            // characters closes the line. The result is
            // "apple#@0##1]]banana#@1##1]]cherry#@2##1]]" followed by "date#@3##1]]".
            if((real_word_num_online==start_newline_online_num && sum_len_online>word_len_max)
                    || (real_word_num_online>start_newline_online_num && sum_len_online>word_len_max)
                    || (real_word_num_online>=once_limit_num)){
                layout_list.add(layout_item);
                layout_item="";
                real_word_num_online=0;
                sum_len_online=0;
            }

            // The check on real_word_num_online > 0 lets a single word longer than 23 characters
            // still start its own line instead of producing an empty one.
            if(expression_item.length()+sum_len_online>sum_len_max && real_word_num_online>0){
                layout_list.add(layout_item);
                layout_item="";
                real_word_num_online=0;
                sum_len_online=0;
            }


            // seq counts only real words, so it matches the index in the reduced expression list
            // that analyzeExpressionSeq reads back.
            layout_item = layout_item+expression_item+"#@"+seq_in_real_expression+"##"+cluster_seq+"]]";
            sum_len_online =sum_len_online+expression_item.length();
            real_word_num_online++;
            seq_in_real_expression++;
            expression_list_with_void.add(expression_item);
        }

        // The last open line is flushed here. Input with no real words returns an empty list, not
        // null.
        if(!SPStringUtil.isEmpty(layout_item)){
            layout_list.add(layout_item);
        }

        return layout_list;
    }

    /**
     * Trims each entry and drops blanks and "++" markers. The surviving order defines the
     * expression indexes used by clickExpression and markAllDone. Null input gives null.
     */
    public  static  List<String> analyzeExpressionList(List<String> words_list_with_void){
        if(words_list_with_void==null){
            return null;
        }
        List<String> list = new ArrayList<>();
        for(int i=0;i<words_list_with_void.size();i++){
            String word_item = SPStringUtil.checkNull(words_list_with_void.get(i)).trim();

            if(SPStringUtil.isEmpty(word_item)||word_item.startsWith("++")){
                continue;
            }
            list.add(word_item);
        }

        return list;
    }

    public  static  int analyzeExpressionSeq(String exam_object_id_seq){
       if(SPStringUtil.isEmpty(exam_object_id_seq)){
           return  -1;
       }

        String abstract_str = SPStringUtil.analyzeFirstStringPart(exam_object_id_seq,"##");
        String seq_str = SPStringUtil.analyzeSecondStringPartWithNull(abstract_str,"#@").trim();
        int seq = SPStringUtil.toInteger(seq_str);
        return seq;
    }


    /**
     * Breaks lines at blank entries as well as after three words, and raises the cluster number at
     * each blank. Unlike analyzeLayoutList, the seq written here is the index in the with-void
     * list, entries are not trimmed, and "++" entries are not treated as separators.
     */
    private List<String>    analyzeLayoutListWithNewLineWhenNewTopic() {

        if(this.expression_list_with_void==null){
            return null;
        }

        int cluster_seq = this.cluster_seq_seed;
        int once_limit_num=3 , real_word_num_online=0;

        List<String> layout_list=new ArrayList<>();
        String layout_item="";
        for(int i=0;i<this.expression_list_with_void.size();i++){

            String expression_item = SPStringUtil.checkNull(this.expression_list_with_void.get(i));


            if(SPStringUtil.isEmpty(expression_item)){
                if(!SPStringUtil.isEmpty(layout_item)){
                    layout_list.add(layout_item);
                    layout_item="";
                    real_word_num_online=0;
                }

                cluster_seq++;
                continue;
            }


            if(  (real_word_num_online==once_limit_num)){
                if(!SPStringUtil.isEmpty(layout_item)){
                    layout_list.add(layout_item);
                    layout_item="";
                    real_word_num_online=0;
                }
                continue;
            }



            layout_item = layout_item+expression_item+"#@"+i+"##"+cluster_seq+"]]";
            real_word_num_online++;
        }

        if(!SPStringUtil.isEmpty(layout_item)){
            layout_list.add(layout_item);
        }

        return layout_list;
    }

    /**
     * Story mode titles the flash list with the simple caption and looks the group up by group_id.
     * Root mode uses the full caption and the raw group_text. Both read paragraph_list_meaning,
     * which must already be filled.
     */
    private  void makeParagraphListFlash(int group_seq_selected) {

        if(isGroupByStroy()){
            paragraph_list_flash = makeParagraphListFlashByStory(
                    generateTitleBean(group_caption_simple,  group_id, seq_hint, source_type),
                    group_id, exam_subject,
                    paragraph_list_meaning,group_seq_selected,exam_group_entity);
        }else{
            paragraph_list_flash = makeParagraphListFlashByRoot(
                    generateTitleBean(group_caption_full,  group_text, seq_hint, source_type),
                    group_text,
                    paragraph_list_meaning,group_seq_selected);
        }

    }

    /**
     * Builds the flash page as: title, one portrait card, a masked web image search for the card's
     * word, and five void paragraphs as bottom padding. The card is the filtered meaning entry
     * whose position equals group_seq_selected. It is rebuilt through
     * makeParagraphBeanMeaningByStory, and its key becomes the search term.
     */
    public List<ParagraphBean> makeParagraphListFlashByStory(ParagraphBean paragraph_bean_title, String group_id  , String exam_subject,
                                                             List<ParagraphBean> paragraph_list_meaning,
                                                             int group_seq_selected,
                                                             ExamGroupEntity exam_group_entity ) {
        List<ParagraphBean> paragraph_list_expression_title = new ArrayList<>();

        if(paragraph_bean_title!=null){
            paragraph_list_expression_title.add(paragraph_bean_title);
        }

        String image_keyword = "";

        // Only "expression-portrait-switch" entries take part in the position lookup, so gap and
        // void paragraphs do not shift the index.
        paragraph_list_meaning = filterParagraphList(paragraph_list_meaning);

        //调取图片
        if(MyUtil.isValidListAndSeq(paragraph_list_meaning,group_seq_selected)){
            ParagraphBean paragraph_bean = paragraph_list_meaning.get(group_seq_selected);

            if(paragraph_bean!=null){
                ParagraphBean paragraph_bean_tmp =new ParagraphBean();

                WordGroupHomeActivityWithAll.makeParagraphBeanMeaningByStory(paragraph_bean_tmp,paragraph_bean, exam_subject,exam_group_entity);

                image_keyword =  SPStringUtil.checkNull(paragraph_bean_tmp.getExpressionkey());
                paragraph_list_expression_title.add(paragraph_bean_tmp);
            }

        }


        // When no card matched, the keyword stays "", and the embed URL is just the configured
        // prefix followed by the suffix.
        image_keyword = SPStringUtil.encodeWebURLParam(SPLanguageUtil.adjustImageSearchText(image_keyword));
        SPLanguageUtil.addWebEmbedByLargeParagraph(paragraph_list_expression_title,
                SettingEntity.loadWebPrefixByImageSite1()+SPStringUtil.checkNull(image_keyword)+SettingEntity.loadWebSuffixByImageSite1(),"mask;large;translationY-large");

        //补充空行
        SPLanguageUtil.addVoidParagraph(paragraph_list_expression_title);
        SPLanguageUtil.addVoidParagraph(paragraph_list_expression_title);
        SPLanguageUtil.addVoidParagraph(paragraph_list_expression_title);
        SPLanguageUtil.addVoidParagraph(paragraph_list_expression_title);
        SPLanguageUtil.addVoidParagraph(paragraph_list_expression_title);

        return paragraph_list_expression_title;
    }

    /**
     * Builds a "section-title" bean with an empty title and image id, tagged with source
     * "wordgroup-home". The group_id argument is not written to the bean.
     */
    public ParagraphBean generateTitleBean(String group_caption_fullui, String group_id , String group_seq_hint, String source_type) {

        ParagraphBean paragraph_bean = new ParagraphBean();
        paragraph_bean.setType("section-title");
        paragraph_bean.setCaption(group_caption_fullui);
        paragraph_bean.setTitle("");
        paragraph_bean.setSeq(group_seq_hint);
        paragraph_bean.setImageid("");
        paragraph_bean.setBy(source_type);
        paragraph_bean.setSource("wordgroup-home");

        return paragraph_bean;
    }


    /**
     * Returns a new list holding only non-null "expression-portrait-switch" beans, leaving the
     * input unchanged. Null input gives null.
     */
    public static List<ParagraphBean> filterParagraphList(List<ParagraphBean> paragraph_list) {

        if(paragraph_list==null){
            return null;
        }

        List<ParagraphBean> list = new ArrayList<>();
        for(int i=0;i<paragraph_list.size();i++){

            ParagraphBean paragraph_bean = paragraph_list.get(i);
            if(paragraph_bean==null){
                continue;
            }

            if(SPStringUtil.checkNull(paragraph_bean.getType()).equals("expression-portrait-switch")){
                list.add(paragraph_bean);
            }

        }

        return list;
    }

    /**
     * Works like the story variant, but the card is a fresh bean that copies only the key, group
     * id, cluster id and seq from the meaning entry, without any story lookups. The word key
     * doubles as the image search term.
     */
    public static List<ParagraphBean> makeParagraphListFlashByRoot(ParagraphBean paragraph_bean_title, String group_id,
                                                                   List<ParagraphBean> paragraph_list_meaning,
                                                                   int group_seq_selected ) {

        List<ParagraphBean> paragraph_list_expression_title = new ArrayList<>();

        if(paragraph_bean_title!=null){
            paragraph_list_expression_title.add(paragraph_bean_title);
        }

        String expression_key = "";

        paragraph_list_meaning = filterParagraphList(paragraph_list_meaning);

        //调取图片
        if(MyUtil.isValidListAndSeq(paragraph_list_meaning,group_seq_selected)){
            ParagraphBean paragraph_bean = paragraph_list_meaning.get(group_seq_selected);

            if(paragraph_bean!=null){
                ParagraphBean paragraph_meaning_bean_tmp =new ParagraphBean();

                paragraph_meaning_bean_tmp.setType("expression-portrait-switch");
                expression_key =  SPStringUtil.checkNull(paragraph_bean.getExpressionkey());
                paragraph_meaning_bean_tmp.setExpressionkey(expression_key);

                paragraph_meaning_bean_tmp.setGroupid(SPStringUtil.checkNull(paragraph_bean.getGroupid()));
                paragraph_meaning_bean_tmp.setClusterid(SPStringUtil.checkNull(paragraph_bean.getClusterid()));
                paragraph_meaning_bean_tmp.setSeq(SPStringUtil.checkNull(paragraph_bean.getSeq()));

                paragraph_list_expression_title.add(paragraph_meaning_bean_tmp);
            }

        }


        expression_key = SPStringUtil.encodeWebURLParam(SPLanguageUtil.adjustImageSearchText(expression_key));
        SPLanguageUtil.addWebEmbedByLargeParagraph(paragraph_list_expression_title,
                SettingEntity.loadWebPrefixByImageSite1()+SPStringUtil.checkNull(expression_key)+SettingEntity.loadWebSuffixByImageSite1(),"mask;large;translationY-large");


        //补充空行
        SPLanguageUtil.addVoidParagraph(paragraph_list_expression_title);
        SPLanguageUtil.addVoidParagraph(paragraph_list_expression_title);
        SPLanguageUtil.addVoidParagraph(paragraph_list_expression_title);
        SPLanguageUtil.addVoidParagraph(paragraph_list_expression_title);
        SPLanguageUtil.addVoidParagraph(paragraph_list_expression_title);

        return paragraph_list_expression_title;
    }

    /**
     * Story groups list their linked stories, and root groups show the root's etymology line; both
     * builders also set scenario_image_text as a side effect.
     */
    private List<ParagraphBean> makeParagraphListScenario() {

        if(isGroupByStroy()){
            return makeParagraphListScenarioByStory(group_caption_hide,group_text, seq_hint, source_type,cluster_seq_seed);
        }else{
            return makeParagraphListScenarioByRoot(group_caption_full,group_text,seq_hint,source_type,cluster_seq_seed);
        }
    }

    /**
     * Lists one "scenario-link" bean per story id found in group_text, cut before "#@". The first
     * non-empty id becomes scenario_image_text. Cluster ids count up from the seed on a local
     * copy, so the caller's cluster_seq_seed is unchanged. For example, a seed of 1 with two
     * stories gives clusters "1" and "2".
     */
    public List<ParagraphBean> makeParagraphListScenarioByStory(String group_caption_hide, String group_text, String group_seq_hint, String source_type,int cluster_seq_seed) {

        List<ParagraphBean> list = new ArrayList<>();

        ParagraphBean paragraph_bean_title = new ParagraphBean();
        paragraph_bean_title.setType("section-title");
        paragraph_bean_title.setCaption(group_caption_hide);
        paragraph_bean_title.setTitle("");
        paragraph_bean_title.setSeq(group_seq_hint);
        paragraph_bean_title.setImageid("");
        paragraph_bean_title.setBy(source_type);
        paragraph_bean_title.setSource("wordgroup-home");

        list.add(paragraph_bean_title);

        List<String>  story_list = new ArrayList<>();

        SPLanguageUtil.addVoidLineParagraph(list);

        // The field is reset before the loop so that an earlier group's image text cannot carry
        // over when this group has no stories.
        scenario_image_text = "";

        // set image_text by first story
        String index_text_tmp = group_text;
        if(  index_text_tmp.contains("#@")  ){
            index_text_tmp = SPStringUtil.analyzeFirstStringPart(index_text_tmp,"#@");
        }

        story_list = SPStringUtil.stringToListWithFormat(index_text_tmp);
        if(story_list==null){
            story_list=new ArrayList<>();
        }

        for(int i=0;i<story_list.size();i++){
            String story_item = SPStringUtil.checkNull(story_list.get(i));
            String story_id = analyzeObjectID(story_item);

            if(SPStringUtil.isEmpty(story_id)){
                continue;
            }

            if(SPStringUtil.isEmpty(scenario_image_text)){
                scenario_image_text = story_id;
            }


            ParagraphBean paragraph_bean = new ParagraphBean();
            paragraph_bean.setType("scenario-link");

            // The section lookup always uses the subject "chinese-english". When it finds no UI
            // id, the link text is the bare story id instead of "uiid storyid".
            String id_ui = SPLanguageUtil.uiIDOfSectionID( BookIndexLibrary.sectionIDFromKeyToSection("chinese-english",story_id));

            String story_desc_tmp ="";

            if(!SPStringUtil.isEmpty(id_ui)){
                story_desc_tmp = id_ui+" "+story_id;
            }else{
                story_desc_tmp = story_id;
            }

            paragraph_bean.setText(story_desc_tmp);

            paragraph_bean.setClusterid(""+cluster_seq_seed);
            cluster_seq_seed++;

            list.add(paragraph_bean);
        }

        SPLanguageUtil.addVoidLineParagraph(list);
        SPLanguageUtil.addVoidLineParagraph(list);

        SPLanguageUtil.addVoidParagraph(list);
        SPLanguageUtil.addVoidParagraph(list);
        SPLanguageUtil.addVoidParagraph(list);
        SPLanguageUtil.addVoidParagraph(list);
        SPLanguageUtil.addVoidParagraph(list);

        return  list;
    }

    /**
     * Reads the exam_group_entity field directly instead of taking it as an argument, so it must
     * be called only after threadUpdateData has created the entity. The image text and etymology
     * come from the group_id field; the group_text argument is not used.
     */
    public List<ParagraphBean> makeParagraphListScenarioByRoot(String group_caption_full, String group_text, String group_seq_hint, String source_type, int cluster_seq_seed) {

        List<ParagraphBean> list = new ArrayList<>();

        ParagraphBean paragraph_bean_title = new ParagraphBean();
        paragraph_bean_title.setType("section-title");
        paragraph_bean_title.setCaption(group_caption_full);
        paragraph_bean_title.setTitle("");
        paragraph_bean_title.setSeq(group_seq_hint);
        paragraph_bean_title.setImageid("");
        paragraph_bean_title.setBy(source_type);
        paragraph_bean_title.setSource("wordgroup-home");

        list.add(paragraph_bean_title);

        SPLanguageUtil.addVoidLineParagraph(list);

        scenario_image_text = "";

        // set image_text by the root group id
        String group_id_tmp = group_id;

        if(!SPStringUtil.isEmpty(group_id_tmp)){
            scenario_image_text = group_id_tmp;
        }

        String etymology = SPStringUtil.checkNull(exam_group_entity.myLoadRootExplanation(group_id));
        String caption = WordGroupHomeActivity.adjustWordRootCaption(group_id_tmp);

        ParagraphBean paragraph_bean = new ParagraphBean();
        paragraph_bean.setType("plain");
        // A single plain line is built from the root caption given by
        // WordGroupHomeActivity.adjustWordRootCaption and the etymology in quotes. A missing
        // etymology gives empty quotes rather than a skipped line.
        paragraph_bean.setText( "词源词根（"+caption+"）"+"常表示"+"\""+etymology+"\"" );
        list.add(paragraph_bean);

        SPLanguageUtil.addVoidLineParagraph(list);
        SPLanguageUtil.addVoidLineParagraph(list);

        SPLanguageUtil.addVoidParagraph(list);
        SPLanguageUtil.addVoidParagraph(list);
        SPLanguageUtil.addVoidParagraph(list);
        SPLanguageUtil.addVoidParagraph(list);
        SPLanguageUtil.addVoidParagraph(list);

        return  list;
    }



    /**
     * Returns null for an empty vocabulary or a null flash list. Otherwise it keeps the first
     * vocabulary paragraph, adds an "exam-word-setting" marker, then one "expression-bk" copy of
     * each portrait card in the flash list, and ends with five void paragraphs.
     */
    private static List<ParagraphBean> extractParagraphListVocabulary(List<ParagraphBean> paragraph_list_vocabulary,
                                                                      List<ParagraphBean> paragraph_list_flash ) {

        if(paragraph_list_vocabulary==null||paragraph_list_vocabulary.size()==0||paragraph_list_flash==null){
            return null;
        }

        List<ParagraphBean> paragraph_list_vocabulary_a = new ArrayList<>();

        ParagraphBean paragraph_item = paragraph_list_vocabulary.get(0);
        paragraph_list_vocabulary_a.add(paragraph_item);

        paragraph_item = new ParagraphBean();
        paragraph_item.setType("exam-word-setting");
        paragraph_item.setText("");
        paragraph_item.setSource("wordgroup-home-vocabulary");
        paragraph_list_vocabulary_a.add(paragraph_item);

        for(int i=0;i<paragraph_list_flash.size();i++){
            paragraph_item = paragraph_list_flash.get(i);
            if(paragraph_item==null){
                continue;
            }
            if(!SPStringUtil.checkNull(paragraph_item.getType()).equals("expression-portrait-switch")){
                continue;
            }

            ParagraphBean paragraph_simple_item = new ParagraphBean();
            paragraph_simple_item.setType("expression-bk");

            paragraph_simple_item.setExpressionkey(SPStringUtil.checkNull(paragraph_item.getExpressionkey()));
            paragraph_simple_item.setVoice(SPStringUtil.checkNull(paragraph_item.getVoice()));
            paragraph_simple_item.setFrequency(SPStringUtil.checkNull(paragraph_item.getFrequency()));
            paragraph_simple_item.setSeq(SPStringUtil.checkNull(paragraph_item.getSeq()));
            paragraph_simple_item.setClusterid(SPStringUtil.checkNull(paragraph_item.getClusterid()));

            paragraph_simple_item.setMeaning(SPStringUtil.checkNull(paragraph_item.getMeaning()));
            paragraph_simple_item.setMeaningall(SPStringUtil.checkNull(paragraph_item.getMeaningall()));


            paragraph_list_vocabulary_a.add(paragraph_simple_item);
        }

        SPLanguageUtil.addVoidParagraph(paragraph_list_vocabulary_a);
        SPLanguageUtil.addVoidParagraph(paragraph_list_vocabulary_a);
        SPLanguageUtil.addVoidParagraph(paragraph_list_vocabulary_a);
        SPLanguageUtil.addVoidParagraph(paragraph_list_vocabulary_a);
        SPLanguageUtil.addVoidParagraph(paragraph_list_vocabulary_a);

        return  paragraph_list_vocabulary_a;
    }

    /**
     * Creates one "expression-with-meaning" bean per real word, with seq counting from 0 over real
     * words only. Each blank or "++" entry becomes a void line and raises the cluster id. For
     * example, ["a","b","","c"] with seed 1 gives a(seq 0, cluster 1), b(seq 1, cluster 1), a void
     * line, c(seq 2, cluster 2). Null input gives null.
     */
    public static List<ParagraphBean> makeParagraphListVocabulary(List<String> expression_list_with_void,
                                                                  List<String> expression_list,
                                                                  List<OutlineBean> profile_list_video,
                                                                  String group_caption_hide, String group_caption_simple, String group_seq_hint, String source_type, int cluster_seq_seed, boolean is_inner_test) {

        if(expression_list_with_void==null || expression_list==null){
            return null;
        }
        List<ParagraphBean> paragraph_list_vocabulary = new ArrayList<>();
        ParagraphBean paragraph_item ;

        int seq = 0;
        List<String> expression_list_tmp  =  expression_list_with_void;

        //先单词
        String image_keyword = "";
        for(int i=0; i<expression_list_tmp.size();i++){
            String word = SPStringUtil.checkNull(expression_list_tmp.get(i)).trim();



            if(!SPStringUtil.isEmpty(word)&&!word.startsWith("++")){
                paragraph_item = new ParagraphBean();
                paragraph_item.setType("expression-with-meaning");
                paragraph_item.setExpressionkey(word);
                paragraph_item.setSeq(""+seq);
                seq++;
                paragraph_item.setClusterid(""+cluster_seq_seed);
                // Frequency is looked up with the fixed subject "chinese-english" and the stored
                // exam-subject setting, not with any caller argument, so it follows the saved
                // settings.
                String frequency = ExamEntity.loadWordFrequency("chinese-english",
                        ExamWordNavigationView.loadExamSubjectSetting(),word);
                paragraph_item.setFrequency(frequency);
                paragraph_item.setExpressionkey(word);
                paragraph_list_vocabulary.add(paragraph_item);

                if(SPStringUtil.isEmpty(image_keyword)){
                    image_keyword = word;
                }

            }else{
                SPLanguageUtil.addVoidLineParagraph(paragraph_list_vocabulary);
                cluster_seq_seed++;
                continue;
            }

        }


        // Three void paragraphs at the end give the scrolled list bottom padding.
        SPLanguageUtil.addVoidParagraph(paragraph_list_vocabulary);
        SPLanguageUtil.addVoidParagraph(paragraph_list_vocabulary);
        SPLanguageUtil.addVoidParagraph(paragraph_list_vocabulary);

        return  paragraph_list_vocabulary;
    }
    /**
     * Turns each packed line from analyzeLayoutList into one "expression-multi" bean whose text is
     * the whole encoded line, so the view splits the pieces on "]]". The title bean is added only
     * when is_show_title is true. Null input gives null.
     */
    public static List<ParagraphBean> makeParagraphListWordOnlyWithMultiOneLine(List<String> layout_list,
                                                                                List<OutlineBean> profile_list_video,
                                                                                String group_caption_simple, String group_seq_hint, String source_type, boolean is_inner_test,boolean is_show_title) {

        if(layout_list==null){
            return null;
        }
        List<ParagraphBean> paragraph_list_vocabulary = new ArrayList<>();
        ParagraphBean paragraph_item ;

        paragraph_item = new ParagraphBean();
        paragraph_item.setType("section-title");
        paragraph_item.setCaption(group_caption_simple);
        paragraph_item.setTitle("");
        paragraph_item.setSeq(group_seq_hint);
        paragraph_item.setImageid("");
        paragraph_item.setBy(source_type);
        paragraph_item.setSource("wordgroup-home");

        if(is_show_title){
            paragraph_list_vocabulary.add(paragraph_item);
        }

        for(int i=0;i<layout_list.size();i++){
            String layout_word = SPStringUtil.checkNull(layout_list.get(i));

            paragraph_item = new ParagraphBean();
            paragraph_item.setType("expression-multi");
            paragraph_item.setText(layout_word);
            paragraph_list_vocabulary.add(paragraph_item);
        }

        SPLanguageUtil.addVoidParagraph(paragraph_list_vocabulary);
        SPLanguageUtil.addVoidParagraph(paragraph_list_vocabulary);
        SPLanguageUtil.addVoidParagraph(paragraph_list_vocabulary);
        SPLanguageUtil.addVoidParagraph(paragraph_list_vocabulary);
        SPLanguageUtil.addVoidParagraph(paragraph_list_vocabulary);

        return  paragraph_list_vocabulary;
    }

    /**
     * Story groups use the "storyvideo" module and root groups use "rootvideo". When the group has
     * no videos of its own, VideoEntity.analyzeWebVideoByRandom supplies a list and receives
     * last_seq.
     */
    public  static  List<ParagraphBean>  makeParagraphListVideo(String group_id, boolean is_story , Map<String, String> seq_map_vocabularypage,int last_seq) {

        String video_module;
        if(is_story){
            video_module = "storyvideo";
        }else{
            video_module = "rootvideo";
        }

        List<ParagraphBean> paragraph_list_video = VideoEntity.analyzeVideoParagraphList("chinese-english", video_module, group_id);

        if(paragraph_list_video==null || paragraph_list_video.size()==0){
            paragraph_list_video = VideoEntity.analyzeWebVideoByRandom(paragraph_list_video,video_module,last_seq);
        }

        return  paragraph_list_video;
    }


    /**
     * Appends into paragraph_list_meaning, which threadUpdateData has just recreated, so this must
     * not run twice in one load.
     */
    private void makeParagraphListMeaning() {
        if(isGroupByStroy()){
            makeParagraphListMeaningByStory(paragraph_list_meaning,paragraph_list_flash,
                    exam_group_entity,profile_list_video,
                    this.group_id,
                    this.group_caption_simple, seq_hint,cluster_seq_seed,exam_subject,source_type);
        }else{
            makeParagraphListMeaningByRoot(paragraph_list_meaning,paragraph_list_flash,
                    expression_list_with_void ,exam_group_entity,exam_subject,cluster_seq_seed);
        }

    }

    /**
     * Walks the group's stored paragraphs. A "plain" paragraph becomes a "gap" bean and raises the
     * cluster id. Each expression-type paragraph becomes a portrait card through
     * makeParagraphBeanMeaningByStory, but only when that returns true. Accepted cards get a
     * running seq, the current cluster and the stat "nomeaning". A null output list or a missing
     * paragraph list leaves the output untouched.
     */
    public static void makeParagraphListMeaningByStory(List<ParagraphBean> paragraph_list_meaning, List<ParagraphBean> paragraph_list_flash,
                                              ExamGroupEntity exam_group_entity,
                                                       List<OutlineBean> profile_list_video,
                                              String group_id,
                                              String group_caption_simple, String group_seq_hint,int cluster_seq_seed,
                                                       String exam_subject, String source_type) {

        if(paragraph_list_meaning==null ){
            return ;
        }

        SettingEntity.isInnerTestWordGroup();


        // A fallback entity is created only for this call; the caller's reference is not replaced.
        if(exam_group_entity==null){
            exam_group_entity = new ExamGroupEntity();
            exam_group_entity.paramInit(SettingEntity.loadSubject(),exam_subject);
        }


        List<ParagraphBean> paragraph_list_tmp = exam_group_entity.loadParagraphList(group_id);
        if(paragraph_list_tmp==null){
            return ;
        }
        ParagraphBean paragraph_item;
        int seq = 0;

        for(int i=0;i<paragraph_list_tmp.size();i++){

            ParagraphBean paragraph_bean = paragraph_list_tmp.get(i);

            if(paragraph_bean==null){
                continue;
            }

            String paragraph_bean_type = SPStringUtil.checkNull(paragraph_bean.getType());

                if(paragraph_bean_type.equals("plain")){
                       // 说明在这里没用了；需要跳过
                    paragraph_item = new ParagraphBean();
                    paragraph_item.setType("gap");
                    paragraph_item.setText("");

                    cluster_seq_seed++;
                    paragraph_list_meaning.add(paragraph_item);

                }else if(paragraph_bean_type.equals("expression-unit")
                        || paragraph_bean_type.equals("expression-portrait")
                        || paragraph_bean_type.equals("expression-portrait-switch") ){

                    paragraph_item = new ParagraphBean();
                    boolean is_ok = makeParagraphBeanMeaningByStory(paragraph_item,paragraph_bean,exam_subject,exam_group_entity);
                    if(is_ok){
                        // These assignments overwrite the cluster id that
                        // makeParagraphBeanMeaningByStory may have copied from the stored
                        // paragraph, so the card takes its cluster from the local counter.
                        paragraph_item.setSeq(""+seq);
                        paragraph_item.setClusterid(""+cluster_seq_seed);
                        paragraph_item.setStat("nomeaning");
                        paragraph_list_meaning.add(paragraph_item);
                        seq++;
                    }

                }

        }

        // A single void paragraph is appended even when no card was accepted.
        SPLanguageUtil.addVoidParagraph(paragraph_list_meaning);
    }

    /**
     * Fills paragraph_bean from a stored paragraph and returns false when the word cannot be
     * shown. The type is set before any check, so callers must discard the bean when false comes
     * back. The key is the object id before "#@", or the stored expression key when that is empty.
     * It must also belong to the exam subject.
     */
    public  static boolean makeParagraphBeanMeaningByStory(ParagraphBean paragraph_bean,ParagraphBean paragraph_bean_origin,  String exam_subject,ExamGroupEntity exam_group_entity) {

        if(paragraph_bean==null || paragraph_bean_origin==null || exam_group_entity==null){
            return false;
        }

        paragraph_bean.setType("expression-portrait-switch");

        String expression_objectid = SPStringUtil.checkNull(paragraph_bean_origin.getObjectid());

            String expression_key = SPStringUtil.analyzeFirstStringPart(expression_objectid,"#@").trim();
            if(SPStringUtil.isEmpty(expression_key)){
                expression_key = SPStringUtil.checkNull(paragraph_bean_origin.getExpressionkey());
            }
            if(SPStringUtil.isEmpty(expression_key)){
                return  false;
            }

            boolean is_contain = ExamEntity.isContainInExamSubject(SettingEntity.loadSubject(),exam_subject,expression_key);
            if(!is_contain){
                return false;
            }

            paragraph_bean.setExpressionkey(expression_key);

        paragraph_bean.setVoice(SPStringUtil.checkNull(paragraph_bean_origin.getVoice()));
            String meaning  = SPStringUtil.checkNull( paragraph_bean_origin.getMeaning());
            // A fixed set of frequency labels is removed from the meaning text, and two particular
            // meaning strings are shortened, before the text is parsed by exam subject.
            meaning = meaning.replace("（5星高频）","").replace("（4星高频）","").replace("（3星高频）","").replace("（2星高频）","")
                    .replace("（1星高频）","").replace("（低频）","").replace("n.公司,商号","n.公司").replace("连(队),(一)群,队,伙","连(队),(一)群,队");

        // The cleaned text is split into a per-exam meaning and a full meaning. Each later field
        // falls back to an entity lookup only when the stored paragraph leaves it empty.
        analyzeMeaningTextByWordGroup(paragraph_bean,meaning,"chinese-english", exam_subject,expression_key);
            String frequency = SPStringUtil.checkNull( paragraph_bean_origin.getFrequency());
            if(SPStringUtil.isEmpty(frequency)){
                frequency = SPStringUtil.checkNull( ExamEntity.loadWordFrequency("chinese-english",exam_subject,expression_key) );
            }
            paragraph_bean.setFrequency(frequency);

            // text2 holds the root memory aid and text1 the normal memory aid; the same split is
            // used by analyzeExpressionPortrait.
            String root_memory  = SPStringUtil.checkNull( paragraph_bean_origin.getText2());
            if(SPStringUtil.isEmpty(root_memory)){
                root_memory = SPStringUtil.checkNull( exam_group_entity.myLoadRootMemoryText(expression_key) );
            }
            paragraph_bean.setText2(root_memory);

            String normal_memory  = SPStringUtil.checkNull( paragraph_bean_origin.getText1());
            if(SPStringUtil.isEmpty(normal_memory)){
                normal_memory = SPStringUtil.checkNull( exam_group_entity.myLoadNoralMemoryText(expression_key) );
            }
            paragraph_bean.setText1(normal_memory);

        String text = SPStringUtil.checkNull( paragraph_bean_origin.getText());
        paragraph_bean.setText(text);

        // The stored cluster id is copied only when it is present, so an empty value leaves
        // whatever the bean already had.
        String clusterid = SPStringUtil.checkNull(paragraph_bean_origin.getClusterid());
        if(!SPStringUtil.isEmpty(clusterid)){
            paragraph_bean.setClusterid(clusterid);
        }


        return true;
    }

    /**
     * Parses gw_text with SPStringUtil.stringToMap using the separators "]]" and "#@", then picks
     * the entry for the exam subject as the meaning and the "总" entry as the full meaning. Missing
     * keys set "". A null bean or empty text leaves the bean untouched.
     */
    public static void analyzeMeaningTextByWordGroup(ParagraphBean gw_bean, String gw_text, String subject, String exam_subject, String expression) {
        if( gw_bean==null ||  SPStringUtil.isEmpty(gw_text)){
            return  ;
        }
        exam_subject = SPStringUtil.checkNull(exam_subject);

        Map<String, String> map_tmp = SPStringUtil.stringToMap(gw_text,"]]","#@");
        if(map_tmp==null){
            return;
        }

        // meanings are keyed by exam subject, "总" holds the full meaning
        String gw = SPStringUtil.checkNull(map_tmp.get(exam_subject));
        String gw_all = SPStringUtil.checkNull(map_tmp.get("总"));
        gw_bean.setMeaning(gw);
        gw_bean.setMeaningall(gw_all);
    }

    /**
     * Adds a masked web video paragraph only for root groups, built from the first outline's web
     * URL, caption, description and stat. For story groups, and for outlines without a URL,
     * nothing is added.
     */
    public static void addParagraphListByVideo(List<ParagraphBean> paragraph_list_meaning,
                                               List<OutlineBean> paragraph_list_video_series,
                                               boolean is_story) {

        if(paragraph_list_meaning==null || paragraph_list_video_series==null||paragraph_list_video_series.size()==0){
            return ;
        }


        if(!is_story){

            if(paragraph_list_video_series!=null&&paragraph_list_video_series.size()>0)
            {
                OutlineBean outline_bean = paragraph_list_video_series.get(0);

                outline_bean=outline_bean!=null?outline_bean:new OutlineBean();

                String web_url = SPStringUtil.checkNull(outline_bean.getWeburl());
                if(!SPStringUtil.isEmpty(web_url)){
                    SPLanguageUtil.addWebVideoMaskParagraph(paragraph_list_meaning,web_url.trim(), SPStringUtil.checkNull(outline_bean.getCaption()),
                             SPStringUtil.checkNull(outline_bean.getDesc()),SPStringUtil.checkNull(outline_bean.getStat()) );
                }

            }

        }
    }



    /**
     * Builds one portrait card per real word, with the key taken before "##", a running seq and
     * the current cluster. Blank or "++" entries become "gap" beans and raise the cluster. The
     * sequence matches the vocabulary list, so seq values line up across the two pages. For
     * example, ["a","","b"] with seed 1 gives a(seq 0, cluster 1), a gap, b(seq 1, cluster 2).
     */
    public static void makeParagraphListMeaningByRoot(List<ParagraphBean> paragraph_list_meaning, List<ParagraphBean> paragraph_list_flash,
                                              List<String>  expression_list_with_void, ExamGroupEntity exam_group_entity,
                                              String exam_subject,int cluster_seq_seed) {

        if(expression_list_with_void==null || paragraph_list_meaning==null ){
            return ;
        }

        if(exam_group_entity==null){
            exam_group_entity = new ExamGroupEntity();
            exam_group_entity.paramInit(SettingEntity.loadSubject(),exam_subject);
        }

        ParagraphBean paragraph_item;
        int seq = 0;
        for(int i=0;i<expression_list_with_void.size();i++){

            String expression_item = SPStringUtil.checkNull(expression_list_with_void.get(i)).trim();
            if(SPStringUtil.isEmpty(expression_item)||expression_item.startsWith("++")){

                paragraph_item = new ParagraphBean();
                paragraph_item.setType("gap");
                paragraph_item.setText("");
                paragraph_list_meaning.add(paragraph_item);

                cluster_seq_seed++;

                continue;
            }

            String expression_key = SPStringUtil.analyzeFirstStringPart(expression_item,"##").trim();

            paragraph_item = new ParagraphBean();
            paragraph_item.setType("expression-portrait-switch");

            paragraph_item.setSeq(""+seq);
            seq++;
            paragraph_item.setClusterid(""+cluster_seq_seed);

            paragraph_item.setExpressionkey(expression_key);
            paragraph_item.setStat("nomeaning");

            paragraph_list_meaning.add(paragraph_item);

        }

        SPLanguageUtil.addVoidParagraph(paragraph_list_meaning);
    }



    /**
     * Maps a running click index to a paragraph position. Only clickable types count, and beans
     * without a seq are skipped without using up an index. For example, [title, card seq 0, gap,
     * card seq 1] gives {"0":"1", "1":"3"}. The "wordgroup-home" source counts card types; any
     * other source counts "expression-classified" and "expression-unit". Null input gives null.
     */
    public static Map<String, String> analyzeSeqMap(List<ParagraphBean> paragraph_list, String source ) {

        if(paragraph_list==null){
            return null;
        }

        source = SPStringUtil.checkNull(source);
        Map<String, String> map = new HashMap<>();
        int click_seq = 0;
        for(int i=0;i<paragraph_list.size();i++){

            ParagraphBean item_bean = paragraph_list.get(i);
            if(item_bean==null){
                continue;
            }
            String item_bean_type = SPStringUtil.checkNull(item_bean.getType());

            boolean is_click =false;
            if(source.equals("wordgroup-home")){
                is_click = (item_bean_type.equals("expression-bk")
                        ||item_bean_type.equals("expression-portrait") || item_bean_type.equals("expression-portrait-switch")
                ) ;
            }else{
                is_click = (item_bean_type.equals("expression-classified")
                        ||item_bean_type.equals("expression-unit")) ;
            }

            if(!is_click){
                continue;
            }
            String click_seq_str = SPStringUtil.checkNull( item_bean.getSeq());
            if(SPStringUtil.isEmpty(click_seq_str)){
                continue;
            }

            map.put(""+click_seq, ""+i);
            click_seq++;
        }

      return  map;
    }


    /**
     * Runs in two passes. The first copies each "expression" paragraph into an
     * "expression-with-more" bean with a fresh seq. The second loads each word's ExpressionBean,
     * adds its voice URL when one exists, and appends the bean and its outline paragraphs to
     * paragraph_list. Null arguments stop it before anything is added.
     */
    public static void makeParagraphListMoreOld(String group_id,
                                                ExamGroupEntity exam_group_entity,
                                                String exam_subject,
                                                List<ParagraphBean> paragraph_list_tmp,
                                                List<ParagraphBean> paragraph_list_more,
                                                List<ParagraphBean> paragraph_list ) {

        if(paragraph_list_tmp==null || paragraph_list_more==null || paragraph_list==null  ){
            return;
        }

        List<ParagraphBean> paragraph_list_simple;
        paragraph_list_simple = new ArrayList<>();
        Map<String, String> key_map = new HashMap<>();

        int seq = 0;
        for (int i = 0; i < paragraph_list_tmp.size(); i++) {
            ParagraphBean paragraph_bean = paragraph_list_tmp.get(i);
            if (paragraph_bean == null || !SPStringUtil.checkNull(paragraph_bean.getType()).equals("expression")) {
                continue;
            }


            ParagraphBean paragraph_item = new ParagraphBean();
            paragraph_item.setType("expression-with-more");
            paragraph_item.setText(SPStringUtil.checkNull(paragraph_bean.getExpressionkey()));
            paragraph_item.setExpressionkey(SPStringUtil.checkNull(paragraph_bean.getExpressionkey()));
            paragraph_item.setDone(SPStringUtil.checkNull(paragraph_bean.getDone()));
            paragraph_item.setFrequency(SPStringUtil.checkNull(paragraph_bean.getFrequency()));
            paragraph_item.setSeq("" + seq);

            seq++;
            paragraph_list_simple.add(paragraph_item);
        }

        for (int i = 0; i < paragraph_list_simple.size(); i++) {
            ParagraphBean paragraph_bean = paragraph_list_simple.get(i);

            String expression_key = paragraph_bean.getExpressionkey();
            ExpressionEntity expression_entity = new ExpressionEntity();
            ExpressionBean expression_bean = expression_entity.loadExpressionBean(expression_key);

            String vocie_url="";
            if(expression_bean!=null){
                expression_bean.setKey(expression_key);
                vocie_url = SPStringUtil.checkNull(ExpressionMeaningView.getVoiceByExpressionBean(expression_bean));
            }

            if(!SPStringUtil.isEmpty(vocie_url)){
                paragraph_bean.setVoice(vocie_url);
            }

            paragraph_list.add(paragraph_bean);
            // The group_id argument is passed on in the source_type position of
            // makeParagraphListByExpressionOutlineOld, where it reaches
            // ExpressionMeaningView.getExamMeaningWithFrequency.
            makeParagraphListByExpressionOutlineOld(paragraph_list,expression_bean, expression_key,exam_subject,exam_group_entity,group_id);

        }
    }

    /**
     * Appends, in order, a framed frequency meaning, the memory part from the introduction, a
     * framed root memory carrying the root ids as its group id, and the coloured meaning lines. It
     * stops early when the word has neither a meaning nor a unit list.
     */
    private static void makeParagraphListByExpressionOutlineOld(List<ParagraphBean> paragraph_list,
                                                                ExpressionBean expression_bean,
                                                                String expression_key,
                                                                String exam_subject, ExamGroupEntity exam_group_entity,
                                                                String source_type
                                                                ) {

        if(paragraph_list==null||expression_bean==null|| SPStringUtil.isEmpty(expression_key)){
            return;
        }

        CommonUnitBean root_memory_unit_bean = ExpressionHomeActivity.analyzeIntroduction(expression_key);
        List<ParagraphBean> root_memory_list = root_memory_unit_bean!=null?root_memory_unit_bean.getMemory():null;

        if(SPStringUtil.isEmpty(expression_bean.meaning)&&expression_bean.getUnitList()==null){
            return;
        }

        List<ExpressionUnitBean> expression_unit_list = new ArrayList<>();

        if(expression_bean!=null){
            List<ExpressionUnitBean> unit_list = expression_bean.getUnitList();
            if(unit_list!=null){
                expression_unit_list = ExpressionMeaningView.filterExpressionUnit(expression_bean,exam_subject);
            }
        }



        String frequency_meaning_text = ExpressionMeaningView.getExamMeaningWithFrequency(expression_bean, source_type,false);
        frequency_meaning_text = SPStringUtil.checkNull(frequency_meaning_text);
        if(!SPStringUtil.isEmpty(frequency_meaning_text)){
            ParagraphBean paragraph_item = new ParagraphBean();
            paragraph_item = new ParagraphBean();
            paragraph_item.setType("plain-frame");
            paragraph_item.setText(frequency_meaning_text);
            paragraph_item.setFormat("tight");

            paragraph_list.add(paragraph_item);
        }

        String detail_memory = "";
        // An empty detail text is passed, so only the root memory list from analyzeIntroduction
        // can add paragraphs here.
        OralUnitHomeActivity.addParagraphByMemoryPartWithNull(paragraph_list, detail_memory, root_memory_list, "",  true);

        if(exam_group_entity!=null){
            String root_memory = exam_group_entity.myLoadRootMemoryText(expression_key);
            String root_id_str = exam_group_entity.myLoadWordRootIDs(expression_key);

            if(!SPStringUtil.isEmpty(root_memory)){
                ParagraphBean paragraph_item = new ParagraphBean();
                paragraph_item = new ParagraphBean();
                paragraph_item.setType("plain-frame");
                paragraph_item.setText(root_memory);
                paragraph_item.setFormat("tight");
                paragraph_item.setGroupid(root_id_str);

                paragraph_list.add(paragraph_item);
            }
        }

        ExpressionMeaningView.addMeaningColorLinesParagraph(expression_unit_list, paragraph_list,null);
    }



    /**
     * Reorders a video paragraph list so that study starts at the first unfinished word. Done
     * words that come before the first not-done word are held back, and everything from that word
     * onward keeps its order. For example, [D1, D2, U1, D3, U2] puts U1, D3, U2 into
     * expression_list_unknown and leaves D1, D2 held back. The held-back list is then passed to
     * MyUtil.copyStringList with the output list.
     */
    public static void analyzeWordByPriorityUnknown( List<ParagraphBean> paragraph_list_by_video, List<String> expression_list_unknown ) {


        if(paragraph_list_by_video==null||expression_list_unknown==null){
            return ;
        }


        List<String>  expression_list_done = new ArrayList<>();
        List<String>  expression_list = new ArrayList<>();

        boolean is_begin_unknown = false;
        for(int i=0;i<paragraph_list_by_video.size();i++){
            ParagraphBean item_bean = paragraph_list_by_video.get(i);

            if(item_bean==null||!SPStringUtil.checkNull(item_bean.getType()).equals("expression")){
                continue;
            }

            String expression_id = SPStringUtil.checkNull(item_bean.getExpressionkey());
            // A bean counts as done only when its by field is exactly "done".
            boolean is_done = SPStringUtil.checkNull(item_bean.getBy()).equals("done");

            if(is_done){
                if(is_begin_unknown) {
                    expression_list_unknown.add(expression_id);
                }else{
                    expression_list_done.add(expression_id);
                }

            }else{
                expression_list_unknown.add(expression_id);
                if(!is_begin_unknown){
                    is_begin_unknown = true;
                }
            }
        }


        MyUtil.copyStringList(expression_list_unknown,expression_list_done);


    }

    /**
     * Applies the same split as analyzeWordByPriorityUnknown to plain words, with done state read
     * from StatisticEntity for the current subject under "expression". Empty entries are skipped.
     */
    public static void analyzeExpListByPriorityUnknown( List<String> expression_list, List<String> expression_list_unknown ) {

        if(expression_list==null||expression_list_unknown==null){
            return ;
        }

        List<String>  expression_list_done = new ArrayList<>();
        List<String>  expression_list_unknown_new = new ArrayList<>();

        boolean is_begin_unknown = false;
        for(int i=0;i<expression_list.size();i++){

            String item_str = SPStringUtil.checkNull(expression_list.get(i));
            if(SPStringUtil.isEmpty(item_str)){
                continue;
            }

            boolean is_done = StatisticEntity.isDone(SettingEntity.loadSubject(),"expression",item_str);

            if(is_done){
                if(is_begin_unknown) {
                    expression_list_unknown.add(item_str);
                }else{
                    expression_list_done.add(item_str);
                }

            }else{
                expression_list_unknown.add(item_str);
                if(!is_begin_unknown){
                    is_begin_unknown = true;
                }
            }
        }

        MyUtil.copyStringList(expression_list_unknown,expression_list_done);

    }

    /**
     * Fills the portrait card paragraph_item1 in place and returns the ExpressionBean it used. A
     * missing bean is loaded by id, or generated when no stored one exists. Each field (frequency,
     * meaning UI, voice, root memory, root ids, normal memory, example) is looked up only when the
     * card's value is still empty, so existing values are never overwritten. Both the bean and the
     * id missing, or a null card, give null.
     */
    public static ExpressionBean analyzeExpressionPortrait(ExpressionBean expression_bean,
                                           ExamGroupEntity exam_group_entity,
                                           String exam_subject,
                                           String section_id,
                                           String expression_id,
                                                           ParagraphBean paragraph_item1,String source_type) {



        if(expression_bean==null&&SPStringUtil.isEmpty(expression_id)){
            return null;
        }

        if(paragraph_item1==null){
            return null;
        }

        if(expression_bean==null){
            expression_bean = new ExpressionEntity().loadExpressionBean(expression_id);
            expression_bean = expression_bean!=null?expression_bean: ExpressionHomeActivity.generateExpressionBean(expression_id);
        }

        // The key is the bean's keybase, or, when that is empty, the lower-cased id passed through
        // FindEntity.analyzeForm. All later lookups use this key rather than the raw id.
        String expression_key="";
        if(expression_bean!=null){
            expression_key =  SPStringUtil.checkNull(expression_bean.keybase);
            if(SPStringUtil.isEmpty(expression_key)){
                expression_key = FindEntity.analyzeForm(expression_id.toLowerCase());
            }
        }

        if(exam_group_entity==null){
            exam_group_entity = new ExamGroupEntity();
            exam_group_entity.paramInit(SettingEntity.loadSubject(),exam_subject);
        }

        if(SPStringUtil.isEmpty(paragraph_item1.getFrequency())){
            String frequency = ExamEntity.loadWordFrequency(SettingEntity.loadSubject(),exam_subject,expression_key);
            if(!SPStringUtil.isEmpty(frequency)){
                paragraph_item1.setFrequency(frequency);
            }
        }


        // Meanings are computed only while meaningui is empty, so a card that has been filled once
        // keeps its text on later calls.
        if(SPStringUtil.isEmpty(SPStringUtil.checkNull(paragraph_item1.getMeaningui()))){
            analyzeExpressionMeaning(expression_bean,  exam_subject,  expression_key,  paragraph_item1 ,source_type);
        }

        if(SPStringUtil.isEmpty(SPStringUtil.checkNull(paragraph_item1.getVoice()))){
            String vocie_url = SPStringUtil.checkNull(ExpressionMeaningView.getVoiceByExpressionBean(expression_bean));
            if(!SPStringUtil.isEmpty(vocie_url)){
                paragraph_item1.setVoice(vocie_url);
            }
        }

        if(  SPStringUtil.isEmpty(paragraph_item1.getText2())){
            String root_memory = exam_group_entity.myLoadRootMemoryText(expression_key);
            if(!SPStringUtil.isEmpty(root_memory)){
                paragraph_item1.setText2(root_memory);
            }
        }

        if( SPStringUtil.isEmpty(paragraph_item1.getGroupid())){
            String root_id_str = exam_group_entity.myLoadWordRootIDs(expression_key);
            if(!SPStringUtil.isEmpty(root_id_str)){
                paragraph_item1.setGroupid(root_id_str);
            }
        }
        if(  SPStringUtil.isEmpty(paragraph_item1.getText1())){
            String normal_memory = exam_group_entity.myLoadNoralMemoryText(expression_key);

            if(!SPStringUtil.isEmpty(normal_memory)){
                paragraph_item1.setText1(normal_memory);
            }
        }

        // 说明例句
        if(  SPStringUtil.isEmpty(paragraph_item1.getText())){
            // The example sentence is chosen for section_id, so the same word can show a different
            // example in another section.
            String example_text = ExpressionMeaningView.getOneMaxExampleInSection(expression_bean,section_id);
            if(!SPStringUtil.isEmpty(example_text)){
                paragraph_item1.setText(example_text);
            }
        }

        return  expression_bean;
    }

    /**
     * Section-type sources take the full meaning from the dictionary and format the exam meaning
     * for the section. Other sources fill any missing meaning and full meaning first. Both paths
     * then choose among three cases: no text at all shows the go-to-dictionary hint, only a full
     * meaning shows that, and otherwise the exam meaning is paired with a full-meaning UI text.
     */
    private static void analyzeExpressionMeaning(ExpressionBean expression_bean, String exam_subject, String expression_key, ParagraphBean paragraph_item,String source_type) {

        if(paragraph_item==null){
            return ;
        }

        String  meaning = SPStringUtil.checkNull(paragraph_item.getMeaning()),
                meaning_all= SPStringUtil.checkNull(paragraph_item.getMeaningall()),
                grammar   = SPStringUtil.checkNull(paragraph_item.getGrammar()),
                grammar_ui= SPStringUtil.checkNull(paragraph_item.getGrammarUI()) ;

        // These five source types are the section screens; any other value, including this
        // screen's "wordgroup-home", takes the else branch.
        if(source_type.equals("sectionhome")||source_type.equals("sectionhome-flash")
                ||source_type.equals("sectionhome-example")||source_type.equals("sectionhome-vocabulary")
                ||source_type.equals("section-expression-card")
                ){
            String meaning_all_ui = SPStringUtil.checkNull(ExpressionMeaningView.getExamMeaningAll("",expression_bean,true));
            paragraph_item.setMeaningall(SPStringUtil.checkNull(meaning_all_ui));

            if(SPStringUtil.isEmpty(meaning)&&SPStringUtil.isEmpty(meaning_all_ui)){
                    paragraph_item.setMeaningui(SPStringUtil.checkNull(Constants.SP_Hint_GoToDict));
                paragraph_item.setMeaningallui("");
            } else if(SPStringUtil.isEmpty(meaning)){
                    paragraph_item.setMeaningui(meaning_all_ui );
                paragraph_item.setMeaningallui("");

            }else{
                meaning = SectionHomeActivity.analyzeMeaningSection(meaning,grammar,grammar_ui);
                meaning_all_ui = SectionExpressionCardView.analyzeMeaningAllUIBySectionExpressionCard (expression_key,meaning,meaning_all_ui,grammar,grammar_ui);

                paragraph_item.setMeaningui(meaning );

                paragraph_item.setMeaningallui( SPStringUtil.checkNull(meaning_all_ui));
            }
        }else{

            if(expression_key.equals("jab")){
                expression_key = expression_key.trim();
            }
            if(SPStringUtil.isEmpty(meaning)){
                meaning = ExpressionMeaningView.getExamMeaningSubject(expression_key,expression_bean,exam_subject,true);
                paragraph_item.setMeaning(SPStringUtil.checkNull(meaning));
            }

            if(SPStringUtil.isEmpty(meaning_all)){
                meaning_all = SPStringUtil.checkNull(ExpressionMeaningView.getExamMeaningAll("",expression_bean,true));
                paragraph_item.setMeaningall(SPStringUtil.checkNull(meaning_all));
            }

            if(SPStringUtil.isEmpty(meaning)&&SPStringUtil.isEmpty(meaning_all)){
                    paragraph_item.setMeaningui(SPStringUtil.checkNull(Constants.SP_Hint_GoToDict));
                paragraph_item.setMeaningallui(SPStringUtil.checkNull(""));

            }else if(SPStringUtil.isEmpty(meaning)){
                    paragraph_item.setMeaningui(SPStringUtil.checkNull(meaning_all ));
                paragraph_item.setMeaningallui(SPStringUtil.checkNull(""));
            }else{
                    // analyzeMeaningAllUIByExpression returns the full meaning whenever it is
                    // non-empty, so meaningallui falls back to the exam meaning only when no full
                    // meaning exists.
                    String meaning_all_ui = analyzeMeaningAllUIByExpression(expression_key,meaning,meaning_all,exam_subject,paragraph_item);

                paragraph_item.setMeaningui(meaning );

                paragraph_item.setMeaningallui( SPStringUtil.checkNull(meaning_all_ui));
            }
        }

    }

    /**
     * Returns meaning_all_ui when it is non-empty and meaning_ui otherwise, with nulls treated as
     * "". For example, ("a", "a; b") gives "a; b" and ("a", "") gives "a".
     */
    private static String analyzeMeaningAllUIByExpression(String  expression_key,String  meaning_ui,String  meaning_all_ui , String key_selected, ParagraphBean paragraph_bean ) {

        expression_key = SPStringUtil.checkNull(expression_key);

        meaning_ui = SPStringUtil.checkNull(meaning_ui);
        meaning_all_ui = SPStringUtil.checkNull(meaning_all_ui);

        if(  ! SPStringUtil.isEmpty(meaning_all_ui)){
            return meaning_all_ui;
        }

        return meaning_ui;
    }
    /**
     * When there is no exam meaning, the full meaning is used. When both are equal, the result is
     * "". Otherwise the result is the full meaning after a dictionary label, with a trailing note
     * about the exam outline only when both key_selected and the bean's frequency are non-empty.
     * For example, ("a", "a") gives "" and ("a", "a; b") gives the labelled "a; b".
     */
    private static String analyzeMeaningUIByExpression(String  expression_key,String  meaning_ui,String  meaning_all_ui , String key_selected, ParagraphBean paragraph_bean ) {

        expression_key = SPStringUtil.checkNull(expression_key);


        meaning_ui = SPStringUtil.checkNull(meaning_ui);
        meaning_all_ui = SPStringUtil.checkNull(meaning_all_ui);
        String frequency = paragraph_bean!=null?SPStringUtil.checkNull(paragraph_bean.getFrequency()):"";

        boolean is_frequency = !SPStringUtil.isEmpty(key_selected) && !SPStringUtil.isEmpty(frequency);

        if(  ! SPStringUtil.isEmpty(meaning_all_ui)){
            if(SPStringUtil.isEmpty(meaning_ui)){
                meaning_ui = meaning_all_ui;
            }else if(meaning_all_ui.contains(meaning_ui) && meaning_all_ui.length() == meaning_ui.length()){
                meaning_ui = "";
            }else{
                if(is_frequency){
                    meaning_ui = "词典意思："+meaning_all_ui+"（上面为考试大纲里的意思）";
                }else{
                    meaning_ui = "词典意思："+meaning_all_ui;
                }
            }
        }

        return meaning_ui;
    }

    /**
     * Returns the full meaning unless it is empty or equal to the exam meaning, in which case the
     * exam meaning stays. For example, ("a", "a; b") gives "a; b" and ("a", "a") gives "a".
     */
    public static String analyzeMeaningUIByExpressionOld(String  expression_key,String  meaning_ui,String  meaning_all_ui  ) {

        expression_key = SPStringUtil.checkNull(expression_key);
        meaning_ui = SPStringUtil.checkNull(meaning_ui);
        meaning_all_ui = SPStringUtil.checkNull(meaning_all_ui);

        if(  ! SPStringUtil.isEmpty(meaning_all_ui)){

            if(SPStringUtil.isEmpty(meaning_ui)){
                meaning_ui = meaning_all_ui;
            }else if(!(meaning_all_ui.contains(meaning_ui) && meaning_all_ui.length() == meaning_ui.length())){
                meaning_ui = meaning_all_ui;
            }
        }

        return meaning_ui;
    }


    /**
     * Fills seq_hint and the three captions that the paragraph builders and the view use. The
     * display id drops one trailing ";" and is passed to SPStringUtil.trimCustomized with a limit
     * of 20. Story captions are built from the exam subject's full name plus a fixed suffix, and
     * the full caption adds the whole group id in full-width brackets. Root captions are the id
     * itself when it contains a fixed marker text, and the id after a fixed label otherwise.
     */
    private void analyzeTitle() {

        if(exam_group_entity==null){
            return;
        }

        String subject = SPLanguageUtil.ChineseFullNameOfExamSubject(exam_subject);

        seq_hint = analyzeSeqString();
        String group_id_tmp = SPStringUtil.checkNull(group_id);

        if(!SPStringUtil.isEmpty(group_id)&&group_id.endsWith(";")){
            group_id_tmp = group_id_tmp.substring(0, group_id_tmp.length()-1);
        }
        group_id_tmp = SPStringUtil.trimCustomized(group_id_tmp,20,true);


        if(isGroupByStroy()){
            String story_desc = SPStringUtil.checkNull(exam_group_entity.loadStroyDesc(this.group_text));

            String str_title_hint = "";

            if(SPStringUtil.isEmpty(subject)){
                if(!SPStringUtil.isEmpty(seq_hint)){
                    str_title_hint = ""+seq_hint;
                }
            }else{
                if(SPStringUtil.isEmpty(seq_hint)){
                    str_title_hint = ""+subject;
                }else{
                    str_title_hint = subject+" "+seq_hint;
                }
            }


            group_caption_hide = subject+"小伙伴词";
            group_caption_simple = group_id_tmp;

            String exam_subject_str = subject;
            String str_to_need_adjust = SPStringUtil.checkNull(group_id);

            // The length > 1 check keeps a group id that is only ";" unchanged rather than cutting
            // it to an empty string.
            if(group_id.endsWith(";")&&group_id.length()>1){
                str_to_need_adjust = group_id.substring(0, group_id.length()-1);
            }

            group_caption_full = exam_subject_str+"小伙伴词"+"（"+ str_to_need_adjust +"）";

        }else{
            String etymology = SPStringUtil.checkNull(exam_group_entity.myLoadRootExplanation(this.group_id));

            boolean is_root_mode = group_id.equals("firm");

            if(!group_id.startsWith("-")){
                if(group_id.endsWith("-")){
                    is_root_mode = true;
                }
            }

            String str_title_hint = "";

            if(!SPStringUtil.isEmpty(seq_hint)){
                str_title_hint = "（"+seq_hint+"）";
            }


            if(  group_id_tmp.contains("近形词") ){
                    group_caption_hide = ""+group_id_tmp;
                    group_caption_simple = ""+group_id_tmp;
                    group_caption_full = ""+group_id_tmp;
            }else{
                group_caption_hide = "词源词根 "+group_id_tmp;
                group_caption_simple = "词源词根 "+group_id_tmp;
                group_caption_full = "词源词根 "+group_id_tmp;
            }

        }

    }

    /**
     * Section-style captions need an id of at least 6 characters. The first two characters are the
     * chapter id, for example "ab" from "abcdef". The section caption keeps the text after the
     * first space and before the full-width colon, followed by "/...".
     */
    private void analyzeTitleWhenSectionList() {
        if(group_id==null||group_id.length()<6){
            return;
        }

        chapter_id = group_id.substring(0,2);
        chapter_caption = SPStringUtil.checkNull( BookIndexLibrary.captionOfChapter(this.chapter_id));

        if(chapter_caption.contains(" ")){
            chapter_caption = SPStringUtil.analyzeSecondStringPart(chapter_caption,  " ");
        }

        seq_hint = analyzeSeqString();


        String caption = BookIndexLibrary.captionOfSection(this.group_id);
        String section_caption_display = SPStringUtil.analyzeSecondStringPart(caption," ");

        section_caption_display = SPStringUtil.analyzeFirstStringPart(section_caption_display,"：");
        this.group_caption_full =section_caption_display+ "/...";

        this.group_caption_hide = group_id;
        this.group_caption_hide = SPLanguageUtil.uiIDOfSectionID(this.group_caption_hide);
    }

    /**
     * Formats the position as "current/total". For example, position 2 of 5 gives "3/5". A null or
     * empty list gives "0/0", a single group always gives "1/1", and no selection in a longer list
     * gives "0/total".
     */
    private String analyzeSeqString() {

        String group_seq_hint = "";
        if (  group_list==null || group_list.size() == 0) {
            group_seq_hint = "0/0";
        }else{
            if (group_list.size() == 1) {
                group_seq_hint = "1/1";
            } else {
                group_seq_hint = ((group_seq_selected + 1) + "/" + group_list.size());
            }
        }
        return  group_seq_hint;
    }



    /**
     * Ignored while a load is running, so words are never marked against a half-built list. After
     * marking, it moves straight on to the next group.
     */
    private void clickAllKnown() {
        if(pb_loading.getVisibility()==View.VISIBLE){
            return;
        }

        markAllDone();

        nextHandle();
    }

    /**
     * Collects the words of expression_list that are not yet done for "chinese-english" and marks
     * them in one batch. The upload flag is raised only when at least one word changed.
     */
    private void markAllDone() {

        if(expression_list==null){
            return ;
        }

        List<String> youxiang_objectId_list_unlearn = new ArrayList<String>();
        for (int i = 0; i < expression_list.size(); i++) {
            String item_str = SPStringUtil.checkNull(expression_list.get(i));
            boolean is_done = StatisticEntity.isDone("chinese-english","expression",item_str);


            if(!is_done){
                youxiang_objectId_list_unlearn.add(item_str);
            }
        }


        if(youxiang_objectId_list_unlearn.size()>0){
            SettingEntity.setIsNeedUploadUserData(SettingEntity.loadSubject(),true);
            StatisticEntity.markDoneBatch("chinese-english",youxiang_objectId_list_unlearn);
        }

    }


    /**
     * Copies every data field into the view and then calls its updateUI. It must run on the UI
     * thread after a finished load, which updateUIWithoutUpdateData ensures. The title bean is
     * rebuilt on each call from the current simple caption, id, seq hint and source type.
     */
    public void updateWordGroupView() {

        if (this.word_group_home_view == null) {
            initWordGroupView();
            if( this.word_group_home_view==null){
                return;
            }
        }

        this.word_group_home_view.parent_activity = this;

        this.word_group_home_view.paragraph_list_by_video = this.paragraph_list_by_video;
        this.word_group_home_view.paragraph_list_vocabulary = this.paragraph_list_vocabulary ;
        this.word_group_home_view.paragraph_list_meaning = this.paragraph_list_meaning ;

        ParagraphBean paragraph_bean_title = this.generateTitleBean(group_caption_simple, group_id, seq_hint, source_type);

        this.word_group_home_view.paragraph_list_flash =  this.paragraph_list_flash;
        this.word_group_home_view.title_bean = paragraph_bean_title;
        // The same start position is passed for every group, so a "seq" extra from the intent
        // applies to each group shown later too.
        this.word_group_home_view.seq_expression_selected = this.seq_expression_start;

        this.word_group_home_view.paragraph_list_scenario = this.paragraph_list_scenario;

        this.word_group_home_view.seq_map_vocabularypage = this.seq_map_vocabularypage;
        this.word_group_home_view.seq_map_meaningpage = this.seq_map_meaningpage;

        this.word_group_home_view.expression_list = this.expression_list;
        this.word_group_home_view.expression_map = this.expression_map;

        this.word_group_home_view.is_audio_pause_by_click = false;

        if(isGroupByStroy()){
            this.word_group_home_view.video_module = "storyvideo";
        }else{
            this.word_group_home_view.video_module = "rootvideo";
        }

        this.word_group_home_view.exam_subject = this.exam_subject;

        this.word_group_home_view.group_id = this.group_id;
        this.word_group_home_view.group_seq_hint = this.seq_hint;
        this.word_group_home_view.group_caption_simple = this.group_caption_simple;
        this.word_group_home_view.scenario_image_text = this.scenario_image_text;
        this.word_group_home_view.is_exist_video = this.is_exist_video;

        this.word_group_home_view.is_story = isGroupByStroy();

        this.word_group_home_view.is_need_title = true;

        this.word_group_home_view.updateUI();
    }

    public void initWordGroupView() {
        this.word_group_home_view = (WordGroupHomeView) this.$(R.id.word_group_home_view);
        if( this.word_group_home_view==null){
            return;
        }

        // Out-of-range page numbers, including the default -1, leave the view's currentPager at
        // its own value.
        if(init_page<0||init_page>WordGroupHomeView.WordGroupHome_Max_PageNum){
        }else{
            this.word_group_home_view.currentPager = init_page;
        }

        // Generic view events go through clickItemByWordGroupHomeView; many typed listeners below
        // are left empty.
        this.word_group_home_view.setOnMyViewListener(new SPListenerHolder.onViewListener(){
            @Override
            public void onClickItem(String event_name, String event_value, int event_seq){
                clickItemByWordGroupHomeView(event_name, event_value, event_seq);
            }

        });
        this.word_group_home_view.setOnMyListener(new WordGroupHomeView.onMyListener() {
            @Override
            public void onAutoAudioSwitchNotifier(int event_seq) {

            }

            @Override
            public void onSlidePage(int event_seq) {


            }


        });

        this.word_group_home_view.setOnTitleListener(new ParagraphAreaView.onTitleListener() {
            @Override
            public void onReserve() {

            }

            @Override
            public void onClickSeq() {
            }

            @Override
            public void onClickTitle() {
            }
        });

        this.word_group_home_view.setOnHideToolArea(new ParagraphAreaView.onHideToolAreaListener() {
            @Override
            public void hideToolArea() {
            }

            @Override
            public void showToolArea() {
            }
        });

        this.word_group_home_view.setOnHideLanguageListener(new ParagraphAreaView.onHideLanguageListener() {
            @Override
            public void onSetHideLanguage(boolean is_hide_cn_showall, boolean is_hide_en_showall) {

            }
        });

        this.word_group_home_view.setOnShowDetailListener(new ParagraphAreaView.onShowDetailListener() {
            @Override
            public void onClickShowDetail(int example_seq) {

            }
        });

        this.word_group_home_view.setOnWebListener(new SPWebWithMaskPager.onMyListener() {
            @Override
            public void onChangeDone() {

            }

            @Override
            public void onSetHideExample(boolean is_hide_word_above_sentence, boolean is_hide_en) {

            }

            // Sliding past the end of the web page moves to the next group, and sliding the other
            // way moves to the previous one; both use the same bounds checks as the tool buttons.
            @Override
            public void onSlideUpwards() {
                nextHandle();
            }

            @Override
            public void onSlideDownwards() {

                    prevHandle();
            }

            @Override
            public void onClickContentIndexView() {
                clickContentIndexView();
            }




        });
        this.word_group_home_view.setOnExpressionListener(new ParagraphAreaView.onExpressionListener() {
            @Override
            public void onChangeDone() {

            }

            @Override
            public void onClickIsOnlyShowMeaning(int example_seq) {

            }

            @Override
            public void onClickShowOrHideAllExample(int example_seq) {

            }

            @Override
            public boolean onIsDone() {
                return false;
            }

            @Override
            public void onClickExpression(int expression_seq) {

                    // "all" is not "simple", so the index is looked up in the meaning list.
                    clickExpressionInParagraphList("all",expression_seq);


            }

            @Override
            public void onClickDone() {

            }

            @Override
            public void onClickExpressionTitle() {

            }

            @Override
            public void onClickExpressionImage() {

            }

            // Tapping a word's voice stops automatic playback so the two sounds do not overlap.
            @Override
            public void onClickExpressionVoice() {
                if( word_group_home_view !=null) {
                    word_group_home_view.stopAutoAudio();
                }
            }

            @Override
            public ExpressionOutlineBean loadExpressionOutlineBean() {
                return null;
            }

            @Override
            public String onLoadMeaningFullText(int expression_example_seq) {
                return "";
            }


        });

        this.word_group_home_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener() {
            @Override
            public void onClickOralSentenceIndexSnapshot(String paragraph_list_tmp, String source_type) {
                // Each snapshot callback creates and binds the snapshot view on first use, so the
                // view is set up only when a snapshot is actually requested.
                if(snapshot_view ==null){
                    updateSnapShotView();
                }
                snapshot_view.showOralSentenceIndexView(paragraph_list_tmp,source_type);
            }

            @Override
            public void onClickOpenCCToEESearchView(String paragraph_list_tmp, String source_type, String screen_key) {
                if(snapshot_view ==null){
                    updateSnapShotView();
                }
                snapshot_view.showCCToEESearchView(paragraph_list_tmp,source_type,screen_key);
            }

            @Override
            public void onClickOpenExpressionExampleSnapshot(int seq) {

            }

            @Override
            public void onClickOpenBookSearchSnapshot(String paragraph_list_tmp, String screen_key) {
                if(snapshot_view ==null){
                    updateSnapShotView();
                }
                snapshot_view.showBookSearchSnapshotView(paragraph_list_tmp,screen_key);
            }

            @Override
            public void onClickWordInExample(String word) {
                if(snapshot_view ==null){
                    updateSnapShotView();
                }
                snapshot_view.showExpressionSnapshotView(word);
            }

            @Override
            public void onClickOpenBookIndexSnapshot(String chapter_id, String screen_key) {
                if(snapshot_view ==null){
                    updateSnapShotView();
                }
                snapshot_view.showBookIndexSnapshotView(chapter_id, screen_key);
            }

            @Override
            public void onClickOpenOralSnapshot(String book_name) {

            }

            @Override
            public void onClickOpenSectionSnapshot(String section_id) {
                if(snapshot_view ==null){
                    updateSnapShotView();
                }
                snapshot_view.showSectionSnapshotView(section_id);
            }

            @Override
            public void onClickOpenGoogleTranslate(String paragraph_list_tmp) {
                if(snapshot_view ==null){
                    updateSnapShotView();
                }
                snapshot_view.showGoogleTransView(paragraph_list_tmp);
            }

            @Override
            public void onClickOpenWeb(String paragraph_list_tmp, String screen_key, String web_url) {
                if(snapshot_view ==null){
                    updateSnapShotView();
                }
                snapshot_view.showWebSnapshotView(paragraph_list_tmp,screen_key,web_url);
            }

            @Override
            public void onShowHintHomeView(String paragraph_list_tmp, String type, String topic, String topic_desc) {
                if(snapshot_view ==null){
                    updateSnapShotView();
                }
                snapshot_view.showHintHomeView(paragraph_list_tmp, type, topic, topic_desc);
            }

            @Override
            public void onAlertMemoryNotEnough() {
                if(snapshot_view ==null){
                    updateSnapShotView();
                }
                snapshot_view.showAlertMemoryNotEnoughView();
            }

            @Override
            public void onClickHide() {

            }
        });



    }

    /**
     * Looks the view up once, then refreshes it with this activity as parent on every call.
     */
    public void updateSnapShotView() {
        if(snapshot_view ==null) {
            this.snapshot_view = (SPSnapshotView) this.findViewById(R.id.snapshot_view);
        }

        this.snapshot_view.parent_activity = this;
        snapshot_view.updateUI();
    }

    /**
     * Does nothing unless clickContentIndexView has set the visible flag first. The first call
     * binds the views and registers the listeners. Every call then pushes the list, exam subject,
     * done module, selected position and source type before refreshing.
     */
    private void updateContentIndexView(List<OutlineBean> index_list) {
        if (!is_content_index_view_visible) {
            return;
        }

        if (content_index_view == null) {
            rl_content_index = (RelativeLayout) this.findViewById(R.id.rl_content_index);

            bk_content_index = (RelativeLayout) this.findViewById(R.id.bk_content_index);
            bk_content_index.setClickable(true);
            bk_content_index.setOnClickListener(this);


            content_index_view = (ContentIndexView) this.findViewById(R.id.content_index_view);
            content_index_view.parent_activity = this;

            final String sourceTypeFinal = SPStringUtil.checkNull(source_type);
            PrivilegeEntity.isHasMemberPrivilege(SettingEntity.loadSubject());

            content_index_view.setOnMyViewListener(new SPListenerHolder.onViewListener(){
                @Override
                public void onClickItem(String event_name, String event_value, int event_seq){
                    clickItemByContentIndex(event_name, event_value, event_seq);
                }

            });
            content_index_view.setOnMyListener(new ContentIndexView.onMyListener() {
                @Override
                public String onLoadItemStat(int seq, String objectId) {
                    String objectKey = analyzeObjectID(objectId);

                    // Opened-state stats are read under "wordgroup-" followed by this activity's
                    // source_type, and the key is the parsed object id.
                    String sourceType = "wordgroup-" + sourceTypeFinal;
                    return SettingEntity.isOpenedByContentIndexStat(SettingEntity.loadSubject(),sourceType,objectKey);

                }
                @Override
                public void onClickHide() {
                    finish();
                }

                // The type value given by the index view is passed to moveToHandle as the group
                // position. The index and "more" views are hidden before switching.
                @Override
                public void onClickItem(int seq, int type, String objectId) {
                    if(is_more_view_visible){
                        hideMoreView();
                    }
                    hideContentIndexView();
                    moveToHandle(type);
                }

                @Override
                public void onClickSetting() {
                }
            });
        }


        content_index_view.is_need_instruction = false;
        content_index_view.is_need_gap_top = false;
        content_index_view.is_need_gap_bottom = true;
        content_index_view.is_need_lefticon = false;
        content_index_view.is_need_rightbutton = true;

        content_index_view.index_list = index_list;

        content_index_view.exam_subject = exam_subject;

        content_index_view.done_module = done_module;

        content_index_view.content_seq_selected = group_seq_selected;

        // The index view gets "wordgroup-story", "wordgroup-root", or plain "wordgroup" for any
        // other source type.
        if(isGroupByStroy()){
            content_index_view.source_type = "wordgroup-story";
        }else if(isGroupByRoot()){
            content_index_view.source_type = "wordgroup-root";
        }else{
            content_index_view.source_type = "wordgroup";
        }

        content_index_view.updateUI();
    }


    private void clickWordGroupByStorySpecify(int seq) {

        WordLearnByGroupView.openExpressionOutline( this, group_list, seq, "", exam_subject,isGroupByStroy(),false );
    }



    private void clickItemByContentIndex(String event_name, String event_value, int event_seq) {
        String ev_name = SPStringUtil.checkNull(event_name);

        if(SPStringUtil.isEmpty(ev_name)){
            return;
        }

        if(ev_name.equals("event-side-singleclick")){
            finish();
        }
    }

    /**
     * Chooses the index data. When the intent supplied a list, the current group_list is turned
     * into outline entries, with a label prefix in root mode. Otherwise the entity's full story or
     * root outline is loaded. It then shows the panel.
     */
    private void clickContentIndexView() {


        if( exam_group_entity ==null){
            ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
            return ;
        }

        is_content_index_view_visible = true;

        List<OutlineBean> index_list = null;

        if(this.group_list_init!=null){
            if(isGroupByStroy()){
                index_list = ExamGroupEntity.transformToOutlineList(this.group_list,  "");
            }else if(isGroupByRoot()){
                index_list = ExamGroupEntity.transformToOutlineList(this.group_list,  "词源词根");
            }else{
                index_list = ExamGroupEntity.transformToOutlineList(this.group_list,  "");
            }

        }else if(isGroupByStroy()) {
            index_list = exam_group_entity.loadAllGroupListByStoryOutline(null);
        }else if(isGroupByRoot()){
            index_list = exam_group_entity.myLoadAllGroupListByRootOutline();
        }else{
            index_list = ExamGroupEntity.transformToOutlineList(this.group_list,"");
        }

        updateContentIndexView(index_list);


        // rl_content_index is bound inside updateContentIndexView, so the null check covers an
        // index that was never built.
        if (rl_content_index != null) {
            rl_content_index.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Clears the flag before hiding so that onKeyDown and clickBack stop treating the index as
     * open.
     */
    private void hideContentIndexView() {

        is_content_index_view_visible = false;

        if (rl_content_index != null) {
            rl_content_index.setVisibility(View.GONE);
        }
    }

    private Map<String, String> analyzeIndexFilterMap(List<String> filter_list) {
        if(filter_list==null){
            return null;
        }
        return  stringListToMapByStoryText(filter_list);
    }

    /**
     * Maps each parsed id to itself, so the map serves as a set of ids. Duplicate ids collapse
     * into one entry, and null entries are skipped. Null input gives null.
     */
    public static Map<String, String> stringListToMapByStoryText(List<String> string_list){
        if(string_list==null){
            return null;
        }
        Map<String, String> map = new HashMap<>();

        for (int i=0;i<string_list.size();i++){
            String string_item = string_list.get(i);
            if(string_item==null){
                continue;
            }

            String key_str = WordGroupHomeActivityWithAll.analyzeObjectID(string_item);
            map.put(key_str, key_str);
        }

        return  map;
    }

    /**
     * Starts with the first word of the current group.
     */
    void clickStart(){
        clickExpression(0);
    }
/**
 * "simple" reads the vocabulary list and anything else reads the meaning list. The bean's seq, not
 * its position in the list, becomes the expression index, so gaps and titles before it do not
 * shift the result. Invalid positions and beans without a seq are ignored.
 */
void clickExpressionInParagraphList(String gw_type,int paragraph_seq){
    if(pb_loading.getVisibility()==View.VISIBLE){
        return ;
    }
    List<ParagraphBean> paragraph_list_tmp = SPStringUtil.checkNull(gw_type).equals("simple")
            ?this.paragraph_list_vocabulary
            :paragraph_list_meaning;

    if(!MyUtil.isValidListAndSeq(paragraph_list_tmp,paragraph_seq)){
        return ;
    }
    ParagraphBean paragraph_bean = paragraph_list_tmp.get(paragraph_seq);
    if(paragraph_bean==null){
        return ;
    }

    int exam_expression_seq = SPStringUtil.toInteger( SPStringUtil.checkNull(paragraph_bean.getSeq(),true ) ) ;
    clickExpression(exam_expression_seq);
}
    /**
     * Opens the word outline with the whole group rotated so that the chosen word comes first. For
     * example, [a, b, c, d] with index 2 gives [c, d, a, b]. Any "##" suffix is removed from each
     * word. An invalid index shows an error toast.
     */
    void clickExpression(int expression_seq) { // 作为起点

        if(pb_loading.getVisibility()==View.VISIBLE){
            return ;
        }
        if( !MyUtil.isValidListAndSeqByString( this.expression_list, expression_seq) ){
            ToastUtil.show("未打开成功 errcode=A1");
            return  ;
        }

        List<String> expression_list_key = new ArrayList<>();

        int center_seq = expression_seq;

        for(int i=0;i<this.expression_list.size();i++){
            String exam_word = SPStringUtil.checkNull(this.expression_list.get(center_seq));
            if(exam_word.contains("##")){
                exam_word = SPStringUtil.analyzeFirstStringPart(exam_word,"##");
            }
            expression_list_key.add(exam_word);

            center_seq++;
            if(center_seq>=this.expression_list.size()){
                center_seq=0;
            }
        }

        SPViewUtil.openExpressionOutline(this, expression_list_key,  0, "", "" , source_type, true);
    }

    public void showMoreAreaView() {
        updateMoreAreaView();

    }

    public void updateMoreAreaView() {

        if (this.rl_more_area == null) {
            initMoreAreaView();
        }
        this.rl_more_area.setVisibility(View.VISIBLE);
        this.is_more_area_view_visible = true;

        //set visibility

        more_area_view.settingOfVisibility(true,true,true,true);
        more_area_view.settingOfSourceType("wordgroup-home") ;

        // The two labels come from the saved auto-play setting for "wordgroup-home" and the saved
        // auto-scroll caption, so the panel shows the current state each time it is refreshed.
        String str_left_item = SPStringUtil.checkNull(SPConfigView.analyzeAutoPlayOn("wordgroup-home"));         // switch_auto  自动朗读
        String str_right_item = SPStringUtil.checkNull(SPConfigView.analyzeAutoScrollCaption());

        more_area_view.settingOfText( str_left_item,str_right_item,"","");
        more_area_view.updateUI(this);

        // The tool area's left icon reflects whether the more panel is open; hideMoreAreaView
        // switches it back.
        if( tool_area_view !=null) {
            tool_area_view.switchLeftIcon(true);
        }
    }


    /**
     * Binds the panel and registers its listeners once; updateMoreAreaView calls this only while
     * rl_more_area is null.
     */
    public void initMoreAreaView() {

        this.rl_more_area = (RelativeLayout) this.$(R.id.rl_more_area);

        this.more_area_view = (MoreAreaView) this.$(R.id.more_area_view);

        if( this.more_area_view==null){
            return;
        }

        this.more_area_view.parent_activity = this;

        this.more_area_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event_name, String event_value, int event_seq){
                clickItemByMoreView(event_name, event_value, event_seq);
            }
        });
        // The first panel button opens the content index, the second toggles automatic audio, and
        // the fourth opens the config panel. The other buttons have no action here.
        this.more_area_view.setOnMoreAreaListener(new MoreAreaView.onMyListener() {
            @Override
            public void onClickArea() {


            }

            @Override
            public void onClickFirst(){
                clickContentIndexView();
            }

            @Override
            public void onClickSecond() {
                if(word_group_home_view !=null){
                    word_group_home_view.clickAutoAudioPlay();
                }
            }

            @Override
            public void onClickThird(){

            }

            @Override
            public void onClickForth() {
                showConfigView();
            }

            @Override
            public void onClickSeventh() {

            }

            @Override
            public void onClickEighth() {
            }

            @Override
            public void onClickBack() {

            }

            @Override
            public String onAnalyzeHideLanguageCaption() {
                return "";
            }

            @Override
            public void onClickFifth() {

            }

            @Override
            public void onClickSixth() {

            }
        });
    }

    public void hideMoreAreaView() {

        if (this.rl_more_area == null) {
            return;
        }
        this.rl_more_area.setVisibility(View.GONE);
        this.is_more_area_view_visible = false;

        if( this.tool_area_view !=null) {
            this.tool_area_view.switchLeftIcon(false);
        }
    }


    /**
     * Routes view events by name. Finish and page-back stop all playback before closing, prev and
     * next switch groups, and the action event starts with the first word. For a single click on a
     * word, event_value selects the paragraph list and event_seq is the position in it.
     */
    private void clickItemByWordGroupHomeView(String event_name, String event_value, int event_seq) {

        String ev_name = SPStringUtil.checkNull(event_name);

        if(SPStringUtil.isEmpty(ev_name)){
            return;
        }

        if(ev_name.equals("event-expression-singleclick")){
            //event_seq //在完整列表里的位置
            clickExpressionInParagraphList(event_value,event_seq);

        } else if(ev_name.equals("event-audioplay-stat")){

        } else if(ev_name.equals("event-finish")) {
            if ( word_group_home_view != null) {
                word_group_home_view.stopAll();
            }
            finish();
        }else if(ev_name.equals("event-page-back")) { //单击页面
            if ( word_group_home_view != null) {
                word_group_home_view.stopAll();
            }
            finish();
        }else if(ev_name.equals("event-prev")) {
            prevHandle();
        }else if(ev_name.equals("event-next")) {
            nextHandle();
        }else if(ev_name.equals("event-action-singleclick")) { //开始学习
           clickStart();
        }
    }

    private void clickItemByMoreView(String event_name, String event_value, int event_seq) {
        String ev_name = SPStringUtil.checkNull(event_name);

        if(SPStringUtil.isEmpty(ev_name)){
            return;
        }

        if(ev_name.equals("event-1-singleclick")){
            click1ByMoreView();
        } else if(ev_name.equals("event-2-singleclick")){
            click2ByMoreView();
        }
    }
    /**
     * Only a change of meaning display mode needs the vocabulary page refreshed; other config
     * events are ignored here.
     */
    private void clickItemByConfigView(String event_name, String event_value, int event_seq) {
        String ev_name = SPStringUtil.checkNull(event_name);

        if(SPStringUtil.isEmpty(ev_name)){
            return;
        }

        if(ev_name.equals("value-meaningshow-mode")){
            if(word_group_home_view !=null){
                word_group_home_view.notifyDataSetChangedBySectionHomeVocabulary();
            }
        }

    }

    /**
     * The audio state is forwarded only while the more panel is visible, since the panel is
     * refreshed from the setting when it opens.
     */
    private void notifyAudioPlayStat(String audio_play_stat) {
        if(is_more_area_view_visible){
            more_area_view.notifyAudioPlayStat(audio_play_stat);
        }
    }


    private void click1ByMoreView() {
        String  source_type_file = "wordgroup-home";
        clickAutoPlay(source_type_file);

    }

    private void click2ByMoreView() {

        clickAutoScroll();

    }


    /**
     * Toggles the stored auto-play setting, reads it back, passes the new value to the view, and
     * redraws the panel so its label matches.
     */
    private void clickAutoPlay(String source_type_file) {

        SPConfigView.clickAutoPlaySetting(source_type_file);
        boolean is_auto_play = SPConfigView.isAutoPlay(source_type_file);

        if(this.word_group_home_view !=null){
            word_group_home_view.clickAutoPlay(source_type_file,is_auto_play );
        }

        updateMoreAreaView();
    }

    private void clickAutoScroll() {
        SPConfigView.clickAutoScrollSetting();

        updateMoreAreaView();

    }


    /**
     * Both modes and both list sources use the same previous and next labels. All labels are
     * cleared when there are fewer than two groups, because there is nowhere to move to. The first
     * and fifth buttons both toggle the more panel.
     */
    public void updateToolAreaView() {

        this.tool_area_view.settingOfVisibility(false,true,false,true,false);
        this.tool_area_view.is_prev_and_next=true;

        this.tool_area_view.settingOfSourceType("wordgroup-home");

        this.tool_area_view.updateUI(this);

        if(isGroupByStroy()){
            if(this.group_list_init!=null){
                this.tool_area_view.settingOfText("",  "上一组", "" ,"下一组","" );
            }else{
                this.tool_area_view.settingOfText("", "上一组", "","下一组", ""  );
            }

        }else{
            if(this.group_list_init!=null){
                this.tool_area_view.settingOfText("", "上一组", "" ,"下一组","" );
            }else{
                this.tool_area_view.settingOfText("", "上一组", "","下一组", ""  );
            }

        }

        if(group_list==null||group_list.size()==0||group_list.size()==1){
            this.tool_area_view.settingOfText("", "", "","", ""  );
        }

        tool_area_view.settingOfStopPlayIcon(true);
        tool_area_view.settingOfConfigIcon(true);
        tool_area_view.settingOfHintText("");

        tool_area_view.setOnToolAreaListener(new ToolAreaViewByOdd.onMyListener() {

            @Override
            public void clickFirst() {

                if(  is_more_area_view_visible ){
                    hideMoreAreaView();
                }else{
                    showMoreAreaView();
                }

            }

            @Override
            public void clickSecond() {
                prevHandle();
            }

            @Override
            public void clickThird() {

            }

            @Override
            public void clickForth() {

                nextHandle();
            }

            @Override
            public void clickFifth() {
                if( is_more_area_view_visible ){
                    hideMoreAreaView();
                }else{
                    showMoreAreaView();
                }
            }

        });
    }
    /**
     * The listener and parent are set again on every call, so repeated calls replace rather than
     * add handlers.
     */
    public void showMoreView(){

        if(more_view ==null){
            this.more_view = (SPWordGroupMoreView)this.findViewById(R.id.more_view);
        }

        more_view.parent_activity = this;
        more_view.setOnMyListener(new SPWordGroupMoreView.onMyListener() {
            @Override
            public void onOpenConfig() {
                showConfigView();
            }

            @Override
            public void onOpenIndex() {
                clickContentIndexView();
            }

            @Override
            public void onClickClose() {
                hideMoreView();
            }

        });

        more_view.updateUI();
        more_view.setVisibility(View.VISIBLE);

        is_more_view_visible = true;
    }

    public void hideMoreView(){
        if( more_view ==null){
            return;
        }

        more_view.setVisibility(View.GONE);

        is_more_view_visible = false;
    }
    /**
     * Two of the config options change how the list is laid out, so they call updateActivityUI,
     * which rebuilds the whole current group.
     */
    public void showConfigView() {

        if(config_view ==null){
            this.config_view = (SPConfigViewToWordGroup)this.findViewById(R.id.config_view);
        }

        config_view.parent_activity = this;
        config_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event_name, String event_value, int event_seq){
                clickItemByConfigView(event_name, event_value, event_seq);
            }
        });
        config_view.setOnMyListener(new SPConfigViewToWordGroup.onMyListener() {
            @Override
            public void onClickClose() {
                hideConfigView();
            }

            @Override
            public void onClickMultiOneLine() {
                updateActivityUI();
            }

            @Override
            public void onClickHintAll(){
                updateActivityUI();
            }
        });

        config_view.updateUI();
        config_view.setVisibility(View.VISIBLE);

        is_config_view_visible = true;
    }

    public void hideConfigView(){

        if( config_view ==null){
            return;
        }
        config_view.setVisibility(View.GONE);



        is_config_view_visible = false;
    }


    /**
     * Shows a toast and stays put when the first group is already showing. Otherwise
     * MyUtil.prevSeq computes the target and switchHandle validates it.
     */
    private void prevHandle() {


        if(group_list==null){
            return;
        }

        if ( this.group_seq_selected == 0) {
            ToastUtil.show("\n已经是第一个了\n  ");
            return;
        }

        int seq_tmp = MyUtil.prevSeq(this.group_seq_selected, this.group_list.size());
        switchHandle(seq_tmp);

    }

    /**
     * Shows a toast on the last group and does not wrap around. A null or empty list is ignored.
     */
    private void nextHandle() {

        if(this.group_list==null||this.group_list.size()==0){
            return;
        }


        if(this.group_list.size()==0){
            return;
        }

        if ( this.group_seq_selected == this.group_list.size() - 1) {
            ToastUtil.show("这是最后一组了");
            return;
        }

        int seq_tmp = MyUtil.nextSeq(this.group_seq_selected, this.group_list.size());

        switchHandle(seq_tmp);
    }

    private void moveToHandle(int group_seq_selected) {
        switchHandle(group_seq_selected);
    }


    /**
     * Validates the position, removes the old id from the word-group map, and stores the new text,
     * position and id. It then stops audio and reloads. The new id is added to the map again by
     * updateUIWithoutUpdateData after the load, and threadUpdateData derives the same text and id
     * from group_list at this position.
     */
    private void switchHandle(  int group_seq_selected) {

        if(!MyUtil.isValidListAndSeqByString(this.group_list,group_seq_selected)){
            ToastUtil.show("\n切换未成功\n");
            return;
        }

        SPViewUtil.removeFromWordGroupMap( this.group_id );

        String group_text_tmp = SPStringUtil.checkNull(this.group_list.get(group_seq_selected));
        String selected_group_id = analyzeObjectID(group_text_tmp);

        this.group_text = group_text_tmp;
        this.group_seq_selected = group_seq_selected;
        this.group_id = selected_group_id;

        if( word_group_home_view !=null) {
            word_group_home_view.stopAudio();
        }
        updateActivityUI();

    }

    /**
     * Sets both group_id and group_text to the given id, leaves group_seq_selected unchanged,
     * saves the last-view setting, and reloads. A null id only shows a toast.
     */
    private void switchHandle( String group_id) {

        if(group_id==null){
            ToastUtil.show("\n切换未成功\n");
            return;
        }

        this.group_id = group_id;
        this.group_text = group_id;

        if( word_group_home_view !=null) {
            word_group_home_view.stopAudio();
        }
        saveSettingOfLastView();
        updateActivityUI();

    }

    private void saveSettingOfLastView() {
        if(!MyUtil.isValidListAndSeqByString(this.group_list,group_seq_selected)){
            return;
        }

        String source_type;
        if(isGroupByStroy()){
            source_type ="wordgroup-story";
        }else if(isGroupByRoot()){
            source_type ="wordgroup-root";
        }else{
            return;
        }

        String seq_text = group_seq_selected+"#@"+group_id;

        String module_tmp = SettingEntity.loadSubject();
        String type_tmp = "-"+exam_subject+"-";

        String key_setting = SettingEntity.settingKeyOfWordGroupLastViewItem(module_tmp,type_tmp,source_type);

        SettingEntity.saveSettingItem(key_setting,seq_text);
    }

    /**
     * Opens a separate word-group screen for the chosen entry, always passing "wordgroup-story" as
     * source type, together with -1 and 0 as the next arguments.
     */
    private void openWordGroupHome(int group_seq_tmp) {

        if(!MyUtil.isValidListAndSeqByString(this.group_list,group_seq_tmp)){
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        String group_id = WordGroupHomeActivityWithAll.analyzeObjectID(SPStringUtil.checkNull(this.group_list.get(group_seq_tmp)));

        SPViewUtil.openWordGroupHomeActivity(this,
                group_id,-1,0,
                "wordgroup-story");
    }

    /**
     * Returns false after closing one overlay, and true only when nothing was open, so the caller
     * can finish. The order here checks the more area before the config panel, the reverse of
     * onKeyDown. The snapshot view is checked last.
     */
    private boolean clickBack() {
        //1.view back
        if(is_content_index_view_visible){
            hideContentIndexView();
            return false;
        }
        if(is_more_area_view_visible){
            hideMoreAreaView();
            return false;
        }
        if(is_config_view_visible){
            hideConfigView();
            return false;
        }
        if(is_more_view_visible){
            hideMoreView();
            return false;
        }
        if(MainActivity.handleWhenBackKeydown(snapshot_view)){
            return false;

        }
        return  true;
    }


    /**
     * The back key is always consumed here. When an overlay is open, only that overlay is hidden.
     * Otherwise word_group_home_view gets the first chance to handle it, then the snapshot view.
     * Only when neither handles it does ret become false, and super.onKeyDown then gets the event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ret = true;

            //1.view back
            if( is_content_index_view_visible){
                hideContentIndexView();

            } else if(is_config_view_visible){
                hideConfigView();
            }  else if(is_more_area_view_visible ){
                hideMoreAreaView();
            } else if(is_more_view_visible ){
                hideMoreView();
            } else {
                //2.word_group_home_view
                if(word_group_home_view!=null){
                    boolean is_handle_back = word_group_home_view.handleWhenBackKeydown();
                    if(is_handle_back){
                        return true;
                    }
                }

                ret = MainActivity.handleWhenBackKeydown(snapshot_view);
            }
        }

        if (ret) {
            return ret;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The next and inner-test next buttons both mark every word done and move on. rl_finish closes
     * the activity only when clickBack found no overlay to close.
     */
    @Override
    public void onClick(View v) {

       switch (v.getId()){

            case R.id.bk_content_index:
                hideContentIndexView();

                break;
            case R.id.rl_next_inner_test:
                clickAllKnown();
                break;

            case R.id.iv_next:
                clickAllKnown();

                break;
            case R.id.rl_finish:
            if(clickBack()){
                finish();
            }


                break;
            case R.id.rl_left_side:
            clickBack();
                break;

            case R.id.rl_setting_inner_test:
                showConfigView();
                break;

            case R.id.rl_contentlist_inner_test:
                clickContentIndexView();
                break;

            default:

                break;
        }

    }


    /**
     * The playing view resumes first, and is_change_done is reset on each resume. The static open
     * flag is raised for the mode this instance shows.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(word_group_home_view!=null){
            word_group_home_view.onResume();
        }

        boolean change_done_tmp = is_change_done;
        is_change_done = false;

        if(isGroupByStroy()){
            is_open_wordgroup_story=true;
        }else{
            is_open_wordgroup_root =true;
        }
    }

    @Override
    public void onPause() {
        is_change_done = false;
        if(word_group_home_view!=null){
            word_group_home_view.onPause();
        }
        super.onPause();
    }

    /**
     * Removes this group's id from the word-group map, destroys the view, and clears the open flag
     * for the current mode before the superclass teardown.
     */
    @Override
    public void onDestroy() {

        if(!SPStringUtil.isEmpty(this.group_id)){
            SPViewUtil.removeFromWordGroupMap( this.group_id );
        }

        if(  word_group_home_view !=null) {
            word_group_home_view.onDestroy();
        }
        if(isGroupByStroy()){
            is_open_wordgroup_story=false;
        }else{
            is_open_wordgroup_root =false;
        }

        super.onDestroy();
    }

    /**
     * The body is empty, so triggerUpdateUI's call to it has no effect.
     */
    public static void checkNetworkUpdate(Activity a, boolean is_story) {

    }
}
