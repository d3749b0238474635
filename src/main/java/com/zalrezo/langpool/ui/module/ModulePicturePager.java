/*
 * Shows one picture material at a time from a list of outline entries, with auto-played audio, a
 * content-index overlay and a hint shown when the selection lands back on index 0. updatePagerUI
 * builds the views lazily and calls triggerUpdateData. That method runs updateData on a worker
 * thread under update_lock, which loads or reuses profile_list and picks material_outline from
 * seq_selected. It then posts updateUIWithNoUpdateData to the UI thread, where button flags are
 * computed and pushed into the embedded picture view, audio is started or stopped, and the empty
 * hint is toggled. Swipes and index clicks change seq_selected under the same lock and repeat the
 * cycle; parent_activity must be set beforehand or the UI half is skipped.
 */
package com.zalrezo.langpool.ui.module;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.data.language.ExamGroupEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.hint.HintViewWithTimer;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.tool.ContentIndexView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Callers set the public fields (parent_activity, filters, is_need_title, profile_list_init,
 * seq_init) before the first initUI or updatePagerUI, because those calls read them.
 */
public class ModulePicturePager extends BasePager {

    public Activity parent_activity;
    public List<OutlineBean> profile_list_init; //已打开的list数据，不为空时直接作为profile_list使用
    public List<OutlineBean> profile_list; //表示真实的list数据。是根据筛选条件自动产生的
    /**
     * Copied into seq_selected each time profile_list_init is taken as the list; -1, the
     * constructor value, marks that no item has been chosen yet.
     */
    public int seq_init;
    public int seq_selected;
    /**
     * In review mode the list is filtered of entries whose stat contains "noreview", and audio
     * uses the click or review text instead of the plain text.
     */
    public boolean is_mode_review=false;

    /**
     * Current item, taken from profile_list at seq_selected by analyzeMaterial; null when the list
     * is null or empty, and every button check and audio build reads it.
     */
    private OutlineBean material_outline;
    private String material_id;
    private String material_stat;

    /**
     * These flags are recomputed in analyzeButtonShow on each UI pass and copied into the embedded
     * picture view; they are not read anywhere else.
     */
    private boolean is_show_list=false;
    private boolean is_show_word=false;
    private boolean is_show_group=false;
    private boolean is_show_oral=false;
    private boolean is_show_chapter=false;
    private boolean is_show_subject=false;

    /**
     * Set when the control check passes or when any of the six button flags above is true.
     */
    private boolean is_control_txt=false;

    private boolean is_open_web=false; //是否打开了网页模式的标记

    public String subject_selected="";
    public String subject_root ="";
    public String moduleName_selected="";
    public String categoryID_selected="";
    public String filter_text="";
    public boolean is_need_title=false; //管理层是否需要显示Title
    public String page_title;
    public String source_type="";

    public boolean is_need_refresh_data=false;

    private final Object update_lock=new Object(); //列表与选中位置的读写锁
    private final AtomicInteger update_generation=new AtomicInteger(0); //最新一次数据更新的序号

    //========================================
    private RelativeLayout rl_title,rl_pager,rl_page_container,rl_container;
    private RelativeLayout rl_hint;
    private TextView tv_title,tv_hint;
    private ProgressBar pb_loading;
    /**
     * Created on first use and dropped by handleWhenOpenNewActivity, so it can be rebuilt later.
     */
    private SPPictureEmbeddedView picture_embedded_view;

    //==================
    private boolean is_content_index_view_visible;
    private RelativeLayout rl_content_index,bk_content_index;
    public ContentIndexView content_index_view; //目录View
    /**
     * Keeps showHintView from re-showing the hint while it is already up.
     */
    private boolean is_hint_view_visible;
    private RelativeLayout rl_hint_view;
    public HintViewWithTimer hint_view; //提示View

    //==================
    private AudioManageNewEntity audio_once_entity; //音频
    private String exam_subject;
    public String expression_key; //取素材中的第一个表达key
    /**
     * Built once in loadMaterialText and cached together with exam_subject for later text lookups.
     */
    private ExamGroupEntity exam_group_entity;


    public ModulePicturePager(Activity activity) {
        super(activity);
        // -1 means no item is selected; analyzeMaterial replaces an index that fails its check
        // with 0 before reading the list.
        seq_init =-1;
        seq_selected=-1;
        is_mode_review=false;
        is_need_title=false;
        is_need_refresh_data=false;
    }

    @Override
    protected View createView() {
        return View.inflate(MyApplication.getContext(),R.layout.module_picture_pager, null);
    }

    @Override
    public void initData() {
        try{
            // Only builds views here; data and UI are not loaded until updatePagerUI runs.
            if (rl_pager ==null) initUI();
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    //==============================
    //View更新的外部接口
    @Override
    public void updatePagerUI(){
        try{
            // initUI returns at once after its first run, so this check and the one inside initUI
            // keep view lookup to a single pass.
            if (rl_pager ==null) initUI();

            // Does not refresh inline; the UI is updated later on the UI thread once the worker
            // has loaded data.
            triggerUpdateData();
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }

    }

    public void initUI(){
        // rl_pager doubles as the has-been-initialized marker for the views.
        if (rl_pager !=null) return;

        rl_title=(RelativeLayout)$(R.id.rl_title);
        tv_title=(TextView)$(R.id.tv_title);
        // The title bar is shown only if is_need_title was set before this first call; setting it
        // later has no effect because initUI runs once.
        if (is_need_title){
            rl_title.setVisibility(View.VISIBLE);
            if (tv_title!=null) tv_title.setText(page_title);
        }

        rl_pager=(RelativeLayout)$(R.id.rl_pager);
        rl_page_container=(RelativeLayout)$(R.id.rl_page_container);
        rl_container=(RelativeLayout)$(R.id.rl_container);

        rl_hint=(RelativeLayout)$(R.id.rl_hint);
        tv_hint=(TextView)$(R.id.tv_hint);


    }

    private void updateUIWithNoUpdateData(){
        try{
            if (rl_pager ==null) initUI();

            // Must run before updatePictureEmbeddedView, which copies the flags computed here into
            // the view.
            analyzeButtonShow();

            //图片View更新
            updatePictureEmbeddedView();

            // Any non-empty plain, click or review audio field starts playback from the first
            // segment; otherwise earlier playback is stopped so audio from the previous item does
            // not carry over.
            if (isNeedAutoAudio()){
                updateAudioOnceManageEntity(false);
            }else {
                stopAutoAudio();
            }

            // An empty result shows the hint area over the pager; a non-empty one hides it again.
            if (profile_list==null || profile_list.size()==0){
                rl_hint.setVisibility(View.VISIBLE);
                if (!SPStringUtil.isEmpty(subject_root)) {
                    tv_hint.setText("暂无相关的信息");
                }else{
                    tv_hint.setText("暂无相关的信息");
                }
            }else {
                rl_hint.setVisibility(View.GONE);
            }


        }catch (Exception e){
            LogUtil.printError(e);
        }
    }

    public void refreshDataAndUI() {
        try{
            // Makes the next loadProfileList rebuild the list from its source instead of reusing
            // the current one; the flag is cleared once the reload runs.
            is_need_refresh_data=true;
            updatePagerUI();
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }




    //==============================
    //更新数据
    public void triggerUpdateData() {
        //新建线程进行数据更新。更新数据完毕之后触发UI更新
        final int my_generation = update_generation.incrementAndGet();
        // Each call takes a new generation number. For example, if call A takes 1 and call B takes
        // 2 before A finishes, A's UI post sees 2 != 1 and returns, so only B updates the screen.
        new Thread() {
            @Override
            public void run() {
                try{
                    updateData();
                }catch (Exception e){
                    LogUtil.printError(e);
                }

                // Without an activity there is no UI thread to post to, so data is updated but the
                // screen is not.
                if (parent_activity==null) return;

                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //数据更新完毕之后再更新UI
                        try{
                            // Compared on the UI thread right before rendering, so a result that
                            // has been overtaken by a newer trigger is dropped even if it finished
                            // last.
                            if (my_generation != update_generation.get()) return;
                            updateUIWithNoUpdateData();
                        }catch (Exception e){
                            LogUtil.printError(e);
                        }
                    }
                });
            }
        }.start();
    }

    public void updateData(){

        // Held across the list load and the item pick so swipe handlers, which take the same lock,
        // never change seq_selected or profile_list partway through.
        synchronized (update_lock){
            // An empty category is stored back as "all", so later queries and the saved-position
            // key use that value.
            if (SPStringUtil.isEmpty(categoryID_selected)) categoryID_selected="all";

            loadProfileList();
            analyzeMaterial();
        }

    }

    private void loadProfileList(){
        // Reloads only when nothing is loaded or a refresh was requested. Swipes therefore keep
        // the current list and only move seq_selected, which analyzeMaterial then reads.
        if (profile_list ==null || is_need_refresh_data){
            // A list passed in from outside wins over the query and is used as is, with seq_init
            // as the starting position, on every reload.
            if (profile_list_init !=null){
                profile_list = profile_list_init;
                seq_selected = seq_init;
            }else {
                profile_list = MaterialEntity.loadProfileListByDateAndPeople(subject_selected,subject_root,moduleName_selected,categoryID_selected,filter_text);

                if (is_mode_review){
                    profile_list =analyzeProfileListByReview(profile_list); //过滤掉不需要Review的
                }

                // Two passes choose the start: a position derived from stored priority, then a
                // possible change for new material; both use the same filter values as the query.
                seq_selected = MaterialEntity.analyzeSeqByPrior(profile_list,subject_selected,moduleName_selected,categoryID_selected);
                seq_selected=MaterialEntity.checkNewMaterialAtFirst(profile_list,seq_selected,subject_selected,subject_root,moduleName_selected,categoryID_selected);
            }

            is_need_refresh_data=false;
        }
    }

    /**
     * Returns a new list, so the list passed in is not modified. Null input gives null; null
     * entries and entries whose stat contains "noreview" are dropped. For example, stats "a",
     * "x-noreview" and one null entry leave one item.
     */
    private static List<OutlineBean> analyzeProfileListByReview(List<OutlineBean> profile_list){
        if (profile_list==null) return null;
        List<OutlineBean> list_new;
        list_new=new ArrayList<>();

        for (int i=0;i<profile_list.size();i++){
            OutlineBean my_outline = profile_list.get(i);
            if (my_outline==null) continue;

            String my_stat=SPStringUtil.checkNull(my_outline.stat);
            if (my_stat.contains("noreview")) continue;

            list_new.add(my_outline);
        }

        return list_new;
    }

    public String analyzeSubject(){
        return ModuleVideoPager.analyzeSubject(subject_selected, subject_root);
    }


    /**
     * With a null or empty list, material_outline becomes null, so no old item is shown;
     * material_id and material_stat keep whatever they held before.
     */
    private void analyzeMaterial(){
        // A selection that fails the validity check falls back to the first item rather than
        // failing.
        if (profile_list !=null && profile_list.size()>0){
            if (!MyUtil.isValidListAndSeqByOutline(profile_list,seq_selected)){
                seq_selected=0;
            }

            material_outline = profile_list.get(seq_selected);
            // A null entry at the chosen index leaves material_outline null and skips saving the
            // position.
            if (material_outline==null) return;

            material_id=SPStringUtil.checkNull(material_outline.getObjectid());
            material_stat=SPStringUtil.checkNull(material_outline.getStat());

            // Saves the position as index and id joined by "#@": index 4 with id "abc" is stored
            // as "4#@abc", under a key built from subject, module and category.
            if (!SPStringUtil.isEmpty(material_id) && seq_selected>=0) {
                SettingEntity.saveSettingItem(SettingEntity.settingKeyOfLastMaterial(subject_selected, moduleName_selected, categoryID_selected), seq_selected + "#@" + material_id);
            }


        }else {
            material_outline = null;
        }
    }

    private void analyzeButtonShow(){

        // The flags come from shared static checks on ModuleVideoPager, so this pager follows the
        // same show rules.
        is_show_list = ModuleVideoPager.isShowListButton(profile_list);
        is_show_word = ModuleVideoPager.isShowWordButton(material_outline, moduleName_selected);
        is_show_group = ModuleVideoPager.isShowGroupButton(material_outline);
        is_show_oral = ModuleVideoPager.isShowOralButton(material_outline);
        is_show_chapter = ModuleVideoPager.isShowChapterButton(material_outline);
        is_show_subject = ModuleVideoPager.isShowSubjectButton(material_outline);

        is_control_txt = ModuleVideoPager.isShowControlButton(material_outline,material_outline); //针对图片的控制按钮显示
        if (!is_control_txt){
            if (is_show_list || is_show_word || is_show_group || is_show_oral || is_show_chapter || is_show_subject){ //有其中任何一个按钮显示，就要控制文字的显示
                is_control_txt=true;
            }
        }



    }


    public void updatePictureEmbeddedView(){
        // Creates the view lazily; if it still can't be created, no picture update is done.
        if (picture_embedded_view==null){
            initPictureEmbeddedView();
            if (picture_embedded_view==null) return;
        }

        // All fields are set before statInit and updateUI so those calls see the current item and
        // flags.
        picture_embedded_view.material_outline=material_outline;

        picture_embedded_view.is_mode_review=is_mode_review;
        // Answers are hidden no matter what review mode says.
        picture_embedded_view.is_show_answer=false; //始终不显示答案

        picture_embedded_view.is_show_word=is_show_word;
        picture_embedded_view.is_show_group=is_show_group;
        picture_embedded_view.is_show_oral=is_show_oral;
        picture_embedded_view.is_show_chapter=is_show_chapter;
        picture_embedded_view.is_show_list=is_show_list;
        picture_embedded_view.is_show_subject=is_show_subject;

        picture_embedded_view.is_control_txt=is_control_txt;
        picture_embedded_view.subject_selected=subject_selected;
        picture_embedded_view.statInit();
        picture_embedded_view.updateUI();
    }

    private void initPictureEmbeddedView(){
        picture_embedded_view = new SPPictureEmbeddedView(parent_activity);
        if (picture_embedded_view==null) return;
        if (rl_container==null) return;

        // The view is attached and given listeners only when rl_container was found; otherwise it
        // is kept but never attached.
        rl_container.addView(picture_embedded_view);
        picture_embedded_view.parent_activity=parent_activity;
        updatePictureViewListener();
    }

    //针对图片（基类）Listener的处理
    private void updatePictureViewListener(){
        //================================
        picture_embedded_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String item_type, String identifier, int seq) {
                clickItem(item_type,identifier);
            }
        });

        // Only vertical swipes move the selection: up goes to the next item, down to the previous
        // one.
        picture_embedded_view.setOnMyListener(new SPPictureEmbeddedView.onMyListener() {
            @Override
            public void onSlideToLeft() {

            }

            @Override
            public void onSlideToRight() {

            }

            @Override
            public void onSlideUpwards() {
                nextHandle();
            }

            @Override
            public void onSlideDownwards() {
                prevHandle();
            }

            @Override
            public String onLoadMaterialText() {
                return loadMaterialText();
            }

            @Override
            public void onClickAnswer() {
                // Passes true so that in review mode the click audio text is played instead of the
                // review text.
                boolean is_click_audioclick=true;
                updateAudioOnceManageEntity(is_click_audioclick);
            }
        });
    }

    //获取素材文本
    private String loadMaterialText(){
        // Returns empty text unless ModulePictureView.isObjectByExpression accepts this module and
        // stat.
        if (! ModulePictureView.isObjectByExpression(moduleName_selected,material_stat)) return "";

        // Reads the exam subject setting and builds the entity only once; later calls reuse both
        // even if the setting changes.
        if (exam_group_entity==null){
            exam_subject = ExamWordNavigationView.loadExamSubjectSetting();
            exam_group_entity=new ExamGroupEntity();
            exam_group_entity.paramInit(SettingEntity.loadSubject(), exam_subject);
        }
        // Also stores the key in the public expression_key field as a side effect.
        expression_key = ModuleVideoPager.analyzeFirstExpression(material_outline); //只取第一个表达
        String str_material = SPStringUtil.checkNull(ModuleVideoPager.analyzeLearningTextByWord(expression_key, exam_group_entity, exam_subject));
        return str_material;
    }


    //点击List各个Item响应
    public void clickItem(String item_type,String identifier){
        // A null or empty type is ignored. Each known event string routes to a ModuleVideoPager
        // helper, the index overlay or the picture view's text control.
        String my_key= SPStringUtil.checkNull(item_type);
        if (SPStringUtil.isEmpty(my_key)) return ;

        if (my_key.equals("event-subject-singleclick")) {//学科
            ModuleVideoPager.clickOpenSubject(activity , material_outline , "knowledge");

        }else if (my_key.equals("event-opentxt-singleclick")) {

        }else if (my_key.equals("event-openword-singleclick")) {//单词

            ModuleVideoPager.clickOpenWord(activity,material_outline,analyzeSubject(),moduleName_selected,categoryID_selected,source_type);

        }else if (my_key.equals("event-opengroup-singleclick")) {
            ModuleVideoPager.clickOpenWordGroup(activity,material_outline);

        }else if (my_key.equals("event-openchapter-singleclick")) {
            ModuleVideoPager.clickOpenChapter(activity,material_outline);

        }else if (my_key.equals("event-openoral-singleclick")) {
            ModuleVideoPager.clickOpenOral(activity,material_outline);

        }else if (my_key.equals("event-showlist-singleclick")) {//显示总目录
            clickContentIndexView();

        }else if (my_key.equals("event-control-singleclick")) {
            if (picture_embedded_view!=null) picture_embedded_view.clickContrlText();

        }else if (my_key.equals("event-webswitch-singleclick")) {

        }else if (my_key.equals("event-screentransfer-singleclick")) {

        }

    }



    //==============================
    public void updateAudioOnceManageEntity(boolean is_click_audioclick){
        //初始化
        if (audio_once_entity == null){
            // The first start creates the audio entity with its listener; later starts stop any
            // earlier playback first.
            initAudioOnceManageEntity();
        }else {
            stopAutoAudio(); //每次开始auto播放之前都要stop一下，以免上一次的播放还在进行
        }

        audio_once_entity.updateEntity();

        // Rebuilt on every start, so a change of item or of the click flag takes effect at once.
        List<ParagraphBean> paragraph_list = makeAudioParagraphList(material_outline,"",is_mode_review,is_click_audioclick);

        boolean is_neverend=false;
        if (material_outline!=null){
            String my_audio_stat = SPStringUtil.checkNull(material_outline.getAudiostat());
            // An audiostat containing "neverend" makes playback repeat without end.
            is_neverend = my_audio_stat.contains("neverend");
        }

        audio_once_entity.is_all_cycle=true; //设置成全部循环
        audio_once_entity.is_never_endding=is_neverend;
        audio_once_entity.paragraph_list =paragraph_list;
        // Playback starts from segment 0 only when there is something to play; a null or empty
        // list just clears the entity's paragraphs.
        if (paragraph_list!=null && paragraph_list.size()>0){
            audio_once_entity.clickPlayOrPause(0);
        }

    }

    public void initAudioOnceManageEntity(){
        audio_once_entity =new AudioManageNewEntity();
        audio_once_entity.parent_activity=parent_activity;
        audio_once_entity.is_audio_sample =false;
        audio_once_entity.setMyListener(new AudioManageNewEntity.onMyListener() {
            @Override
            public void onStartDownloadOneAudioFile(int seq_audio) {

            }

            @Override
            public void onFinishDownloadOneAudioFile(int seq_audio) {

            }

            @Override
            public void onFailureDownloadOneAudioFile(int seq_audio) {

            }

            @Override
            public void onMemoryNotEnough() {

            }

            @Override
            public void onTimerHandler(int seq_rendering) {

            }

            @Override
            public void onPosition(int position, int duration, int percent) {

            }

            @Override
            public void onNotifyDataSetChangedByAudioManage() {

            }

            @Override
            public void onNotifyStartHandleExampleAt(int seq) {

            }

            @Override
            public boolean onNotifyCompleteAt(int seq) {
                // Returning true for each completed segment leaves handling to the entity, which
                // loops through all segments because is_all_cycle is set.
                return true; //自定义
            }
        });
    }

    private boolean isNeedAutoAudio(){
        String audioplain="";
        String audioclick="";
        String audioreview="";
        if (material_outline!=null){
            audioplain = SPStringUtil.checkNull(material_outline.getAudioplain());
            audioclick = SPStringUtil.checkNull(material_outline.getAudioclick());
            audioreview = SPStringUtil.checkNull(material_outline.getAudioreview());
        }

        // True if any one of the three audio fields of the current item is non-empty; a null item
        // gives false.
        if (!SPStringUtil.isEmpty(audioplain) || !SPStringUtil.isEmpty(audioclick) || !SPStringUtil.isEmpty(audioreview)) return true;

        return false;
    }

    /**
     * Static, so it can also be called without a pager. Returns null when splitting yields no
     * segments, but an empty list when there is no audio text at all.
     */
    public static List<ParagraphBean> makeAudioParagraphList(OutlineBean material_outline,String expression_key_init,boolean is_review_parent,boolean is_click_audioclick_parent){
        String audioplain_txt="";
        String audioclick_txt="";
        String audioreview_txt="";
        if (material_outline!=null){
            audioplain_txt = SPStringUtil.checkNull(material_outline.getAudioplain());
            audioclick_txt = SPStringUtil.checkNull(material_outline.getAudioclick());
            audioreview_txt = SPStringUtil.checkNull(material_outline.getAudioreview());

            // An empty click text falls back to the plain text.
            if (SPStringUtil.isEmpty(audioclick_txt)) audioclick_txt=audioplain_txt;
        }

        // A given expression key replaces the plain text with two "]]"-separated segments, so key
        // "k" gives "k## standardize ]] k## standardize ".
        if (!SPStringUtil.isEmpty(expression_key_init)){ //有传入单词表达key时，按规范化格式拼接
            audioplain_txt=expression_key_init+"## standardize ]] "+expression_key_init+"## standardize ";
        }

        // Fills gaps so each mode has text: for example, plain "p" with empty click and review
        // leaves all three as "p", and only review mode reads the other two.
        if (SPStringUtil.isEmpty(audioplain_txt) && !SPStringUtil.isEmpty(audioclick_txt)) audioplain_txt=audioclick_txt;
        if (SPStringUtil.isEmpty(audioclick_txt) && !SPStringUtil.isEmpty(audioplain_txt)) audioclick_txt=audioplain_txt;
        if (SPStringUtil.isEmpty(audioreview_txt) && !SPStringUtil.isEmpty(audioplain_txt)) audioreview_txt=audioplain_txt;

        String audio_txt=audioplain_txt;
        // Outside review mode the plain text is always used; in review mode a click picks the
        // click text and auto-play picks the review text.
        if (is_review_parent){
            if (is_click_audioclick_parent){
                audio_txt=audioclick_txt;
            }else {
                audio_txt=audioreview_txt;
            }
        }

        List<ParagraphBean> paragraph_list=new ArrayList<ParagraphBean>();

        String data_audio_type_unit="]]"; //数据/语音类型单位
        if (!SPStringUtil.isEmpty(audio_txt)){
            List<String> my_list = SPStringUtil.stringToList(audio_txt,data_audio_type_unit);
            if (my_list==null || my_list.size()==0) return null;

            // Segment numbers run from 0 in text order, one per "]]"-separated piece.
            int seq_for_audio_init=0;
            for (int i=0;i< my_list.size();i++){
                String my_key= SPStringUtil.checkNull(my_list.get(i));
                SPLanguageUtil.addAudioVoidParagraph(paragraph_list,my_key,seq_for_audio_init,false);
                seq_for_audio_init++;
            }
        }

        //整段文字的语音分析
        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list);

        //重新设置type
        ParagraphAreaView.checkParagraphListType(paragraph_list);
        return paragraph_list;
    }

    /**
     * Instance variant that reads material_outline and chooses only between click and plain text,
     * with no review text and no expression-key override.
     */
    public List<ParagraphBean> makeAudioParagraphListOld(boolean is_click_audioclick_parent){
        String audioplain_txt="";
        String audioclick_txt="";
        if (material_outline!=null){
            audioplain_txt = SPStringUtil.checkNull(material_outline.getAudioplain());
            audioclick_txt = SPStringUtil.checkNull(material_outline.getAudioclick());

            if (SPStringUtil.isEmpty(audioclick_txt)) audioclick_txt=audioplain_txt;
        }

        String audio_txt;
        if (is_click_audioclick_parent){
            audio_txt=audioclick_txt;
        }else {
            audio_txt=audioplain_txt;
        }

        //老平台的处理
        String audio_key="";
        String audio_standardize="";
        // For text containing "gw-usingkey", the item's key supplies the audio instead. A
        // standardize segment is taken out of the text using the "##" and "]]" separators, and the
        // raw text is cleared.
        if (audio_txt.contains("gw-usingkey")){
            audio_key=SPStringUtil.checkNull(material_outline.getKey());
            if (audio_txt.contains("##")){
                String str_stand_detail = SPStringUtil.analyzeSecondStringPartWithNull(audio_txt,"##");
                audio_standardize=SPStringUtil.analyzeFirstStringPart(str_stand_detail,"]]"); //获取标准化字段
            }
            audio_txt="";
        }
        //老平台处理完毕

        List<ParagraphBean> paragraph_list=new ArrayList<ParagraphBean>();

        String data_audio_type_unit="]]"; //数据/语音类型单位

        if (!SPStringUtil.isEmpty(audio_txt)){
            List<String> my_list = SPStringUtil.stringToList(audio_txt,data_audio_type_unit);
            if (my_list==null || my_list.size()==0) return null;

            int seq_for_audio_init=0;
            for (int i=0;i< my_list.size();i++){
                String my_key= SPStringUtil.checkNull(my_list.get(i));
                SPLanguageUtil.addAudioVoidParagraph(paragraph_list,my_key,seq_for_audio_init,false);
                seq_for_audio_init++;
            }

        }else if (!SPStringUtil.isEmpty(audio_key)){
            // Each expression from the key becomes one paragraph, followed by one trailing
            // segment: the standardize text, or the heartbeat sound constant when none was found.
            List<String> my_list = SPStringUtil.stringToList(audio_key);
            if (my_list==null || my_list.size()==0) return null;

            int seq_for_audio_init=0;
            for (int i=0;i< my_list.size();i++){
                String my_key= SPStringUtil.checkNull(my_list.get(i));
                SPLanguageUtil.addParagraphByExpression(paragraph_list,my_key,seq_for_audio_init,false);
                seq_for_audio_init++;
            }

            //处理标准化文本
            if (SPStringUtil.isEmpty(audio_standardize)){
                SPLanguageUtil.addAudioVoidParagraph(paragraph_list,Constants.K_SP_Sound_Hearbeat_Name,seq_for_audio_init,false);
            }else {
                SPLanguageUtil.addAudioVoidParagraph(paragraph_list,audio_standardize,seq_for_audio_init,false);
            }

        }

        //整段文字的语音分析
        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list);

        //重新设置type
        ParagraphAreaView.checkParagraphListType(paragraph_list);
        return paragraph_list;
    }


    //==============================
    //目录按钮点击响应
    private void updateContentIndexView(List<OutlineBean> index_list){
        // Does nothing while the overlay is hidden, so clickContentIndexView must set the visible
        // flag before calling.
        if (!is_content_index_view_visible) return;

        // Views and listeners are wired only once; later calls only refresh the selection and
        // list.
        if (content_index_view==null) {
            rl_content_index=(RelativeLayout)$(R.id.rl_content_index);
            bk_content_index=(RelativeLayout)$(R.id.bk_content_index);
            bk_content_index.setClickable(true);
            // Taps on the dimmed background reach onClick, which hides the overlay.
            bk_content_index.setOnClickListener(this);

            content_index_view = (ContentIndexView) $(R.id.content_index_view);
            content_index_view.parent_activity = parent_activity;

            final String sourceTypeFinal = SPStringUtil.checkNull(source_type);
            // The stat lookup key joins "wordgroup-" with the source type, so source type "abc"
            // gives "wordgroup-abc".
            final String countInfoByLearningType="wordgroup-"+sourceTypeFinal; //读取各项目录的数量统计信息规范

            //会员信息
            PrivilegeEntity.isHasMemberPrivilege(SettingEntity.loadSubject());

            content_index_view.setOnMyListener(new ContentIndexView.onMyListener() {
                @Override
                public void onClickHide() {
                    hideContentIndexView();
                }

                @Override
                public void onClickSetting() {

                }

                @Override
                public void onClickItem(int position_content_index, int content_seq_in_view, String item_uri) {
                    // Hides the overlay first, then jumps; moveHandleByProfile rejects an invalid
                    // index with a toast.
                    hideContentIndexView();
                    moveHandleByProfile(content_seq_in_view);
                }

                //自定义一些选项在自己的模块是否显示
                @Override
                public String onLoadItemStat(int content_seq_in_view, String identifier) {
                    String my_stat= SettingEntity.isOpenedByContentIndexStat(SettingEntity.loadSubject(),countInfoByLearningType, identifier);
                    return my_stat;
                }
            });
        }

        // The list and selection are passed on every show, so the overlay matches the current
        // position.
        content_index_view.content_seq_selected = seq_selected; //选中的index
        content_index_view.index_list = index_list;
        content_index_view.is_need_gap_top=false;
        content_index_view.updateUI();

    }

    private void clickContentIndexView(){
        is_content_index_view_visible=true;
        // Passes the list through ModuleVideoPager.transformToOutlineList rather than passing
        // profile_list directly.
        updateContentIndexView(ModuleVideoPager.transformToOutlineList(profile_list));
        if (rl_content_index!=null) rl_content_index.setVisibility(View.VISIBLE);
    }

    private void hideContentIndexView(){
        is_content_index_view_visible=false;
        if (rl_content_index!=null) rl_content_index.setVisibility(View.GONE);
    }


    //==============================
    //上下切换
    private void prevHandle(){
        // Holds update_lock so a worker thread running updateData can't swap the list while the
        // index moves; the worker started by switchHandle waits on this lock until the method
        // returns.
        synchronized (update_lock){
            // An empty list shows a toast and leaves the selection unchanged.
            if (profile_list==null || profile_list.size()==0) {
                ToastUtil.show("暂无更多图片");
                return ;
            }
            seq_selected= MyUtil.prevSeq(seq_selected,profile_list.size());

            // Landing on index 0 shows the hint overlay, whichever direction led there.
            if (seq_selected==0){
                showHintView();
            }
            switchHandle();
        }
    }

    private void nextHandle(){
        synchronized (update_lock){
            if (profile_list==null || profile_list.size()==0) {
                ToastUtil.show("暂无更多图片");
                return ;
            }

            seq_selected= MyUtil.nextSeq(seq_selected,profile_list.size());
            if (seq_selected==0){
                showHintView();
            }
            switchHandle();
        }
    }

    private void moveHandleByProfile(int seq){
        synchronized (update_lock){
            // An index that fails the list check is refused with a toast and the selection stays
            // where it was.
            if (!MyUtil.isValidListAndSeqByOutline(profile_list,seq)){
                ToastUtil.show("\n切换未成功\n");
                return ;
            }
            seq_selected=seq;
            switchHandle();
        }
    }

    private void switchHandle(){
        // A full update cycle; the list is not reloaded unless a refresh was requested, so only
        // the item at the new index changes.
        updatePagerUI();
    }




    //==============================
    //提示切换各个图片项的View
    private void showHintView(){
        // While the hint is up, further landings on index 0 only change the index.
        if (is_hint_view_visible) return ;

        if (hint_view==null){
            rl_hint_view=(RelativeLayout)$(R.id.rl_hint_view);
            hint_view = (HintViewWithTimer)$(R.id.hint_view);
            hint_view.parent_activity = parent_activity;

            if (hint_view!=null) {
                // Any click on the hint closes it through hideHintView, which also stops its
                // timer.
                hint_view.setOnMyListener(new SPListenerHolder.onViewListener() {
                    @Override
                    public void onClickItem(String item_type, String identifier, int index) {
                        hideHintView();
                    }
                });
            }
        }

        is_hint_view_visible=true;
        if (rl_hint_view!=null) rl_hint_view.setVisibility(View.VISIBLE);
        if (hint_view!=null) {
            // Text and updateUI are set on each show, not only at creation.
            hint_view.hint_text="回到第一个了";
            hint_view.updateUI();
        }

    }

    private void hideHintView(){
        is_hint_view_visible=false;
        if (rl_hint_view!=null) rl_hint_view.setVisibility(View.GONE);
        // Stops the timer as well, so hiding before it runs out leaves no timer active.
        if (hint_view!=null) hint_view.stopTimer();
    }


    //==============================
    //各部分的清理
    public boolean handleWhenBackKeydown(){
        // Returns true when back was used to close the content index, so the caller should not
        // handle it too; otherwise false.
        if (is_content_index_view_visible){
            hideContentIndexView();
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        // Only the index background is handled; other clicks fall through with no effect.
        if (id==R.id.bk_content_index){
            hideContentIndexView();
        }
    }

    public void stopAll(){
        stopAutoAudio();
    }

    public void startAutoAudio() {
        if (isNeedAutoAudio()){
            updateAudioOnceManageEntity(false);
        }
    }

    public void stopAutoAudio(){
        // Does nothing before the first audio start because the entity doesn't exist yet.
        if (audio_once_entity==null) return;

        audio_once_entity.stopDownload();
        audio_once_entity.stopAudioPlay();
        // Stops downloads and playback, then resets the entity's state so the next start begins
        // clean.
        audio_once_entity.statInit();
    }

    public void handleWhenOpenNewActivity(){
        //音频、视频之类需要暂停

        if (picture_embedded_view!=null) picture_embedded_view.onPause(); //真正的View暂停
        // The view is paused, detached and dropped, so the next updatePictureEmbeddedView builds
        // and attaches a new one.
        if (rl_container!=null && picture_embedded_view!=null){ //抽离出来
            rl_container.removeView(picture_embedded_view);
            picture_embedded_view=null;
        }

    }

    @Override
    public void stopWebView() {
    }

    @Override
    public void removePageView() {
    }



    public void goTop() {

    }


    @Override
    public void onResume() {
        super.onResume();
        if (picture_embedded_view!=null) picture_embedded_view.onResume();
    }

    @Override
    public void onPause() {
        // Audio is stopped before the picture view and base class pause, so no sound keeps playing
        // in the background.
        stopAll();
        if (picture_embedded_view!=null) picture_embedded_view.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        stopAll();
        if (picture_embedded_view!=null) picture_embedded_view.onDestroy();
        // Also stops the hint timer so it can't fire after destroy.
        hideHintView();

        super.onDestroy();
    }


    //==============================
    //外面其它模块的接口
    @Override
    public void updateUI(PagerParamBean pagerParam,boolean is_first_load) {

    }




}
