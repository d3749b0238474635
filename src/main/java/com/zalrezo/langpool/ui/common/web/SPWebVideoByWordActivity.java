/*
 * Plays one web video at a time from a list of outline items passed in the launching intent, and
 * lays a text mask over it with a position caption and, in "wordfunny" mode, the word's
 * pronunciation, meanings and memory hints. The first updateActivityUI call finds the views and
 * reads the intent. Every call then runs updateData, which builds mask_outline on a worker thread
 * and saves the last viewed position. Back on the UI thread, updateUI configures the embedded web
 * view and the mask, and in word mode plays the word's audio. Swipes and the content index change
 * profile_seq_selected through switchHandleByProfile, which is refused while is_updating_data is
 * set.
 */
package com.zalrezo.langpool.ui.common.web;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.ExpressionBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.data.language.ExamGroupEntity;
import com.zalrezo.langpool.data.language.ExpressionEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.exam.ExpressionMeaningView;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeActivity;
import com.zalrezo.langpool.ui.language.tool.ContentIndexView;
import com.zalrezo.langpool.ui.language.voice.VoiceHomeLearnView;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SPWebVideoByWordActivity extends BaseActivity{

    public Activity activity;
    private RelativeLayout rl_web_embedded_view;
    private SPWebEmbeddedView web_embedded_view;// 播放
    private RelativeLayout rl_web_mask_view;
    private SPWebMaskView web_mask_view;// 遮罩
    private android.widget.ProgressBar pb_loading;

    public String subject_selected;
    public String moduleName_selected;
    public String categoryID_selected;
    private List<OutlineBean> profile_list;
    /**
     * Index into profile_list of the item on screen; -1 means there is no valid item, and
     * paramInit sets it from the intent.
     */
    private int profile_seq_selected = -1;
    /**
     * Rebuilt by the analyzeMaskOutline methods after each switch clears it to null; the mask view
     * shows this bean.
     */
    public OutlineBean mask_outline;// 遮罩
    private int app_orientation;
    private String exam_subject;
    private ExamGroupEntity exam_group_entity;

    public String material_word;
    public String material_title;
    public String material_id;

    private String source_type = "";
    private String video_title;
    private String video_url;
    private OutlineBean material_outline;
    private AudioManageNewEntity audio_once_entity;

    private RelativeLayout rl_content_index;
    private RelativeLayout bk_content_index;
    public ContentIndexView content_index_view;// 目录
    private boolean is_content_index_view_visible;
    /**
     * True from the start of updateData until its UI-thread callback runs; switchHandleByProfile
     * ignores requests while it is set.
     */
    private boolean is_updating_data;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.web_video_by_word_activity, null);
    }

    @Override
    public void initData() {

    }

    /**
     * Views and intent parameters are set up only on the first call, when web_embedded_view is
     * still null. Later calls from switchHandleByProfile keep the profile_seq_selected they set,
     * because paramInit does not run again and so does not reread "seq" from the intent.
     */
    @Override
    public void updateActivityUI() {
        try{
            if (web_embedded_view == null) {
                initUI();
                paramInit();
            }
            triggerUpdateUI();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Guards against rebinding views; activity is set here and is later used by clickOpenMaterial
     * and clickItem.
     */
    private void initUI() {
        if (web_embedded_view != null) {
            return;
        }

        activity = this;
        rl_web_embedded_view = (RelativeLayout) $(R.id.rl_web_embedded_view);
        web_embedded_view = (SPWebEmbeddedView) $(R.id.web_video_view);

        rl_web_mask_view = (RelativeLayout) findViewById(R.id.rl_web_mask_view);
        web_mask_view = (SPWebMaskView) findViewById(R.id.web_mask_view);
        pb_loading = (android.widget.ProgressBar) findViewById(R.id.pb_loading);

        SPViewUtil.configStatusBar(this);
    }

    /**
     * Reads the list, position and module keys from the intent once. exam_subject comes from
     * stored settings rather than the intent, and checkNull keeps it non-null for the meaning
     * lookups.
     */
    private void paramInit() {
        Intent intent_obj = getIntent();

        exam_subject = SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectSetting());
        subject_selected = intent_obj.getStringExtra("subject");
        moduleName_selected = intent_obj.getStringExtra("module-name");
        categoryID_selected = intent_obj.getStringExtra("category-id");
        source_type = SPStringUtil.checkNull(intent_obj.getStringExtra("source_type"));
        // A missing "seq" extra defaults to 0, the first item.
        profile_seq_selected = intent_obj.getIntExtra("seq",0);
        profile_list = (List<OutlineBean>) intent_obj.getSerializableExtra("outlinebean-id");
        // If the list and seq do not pass the validity check, the position falls back to 0 for a
        // non-empty list and to -1 for a null or empty one. For example, with a requested seq of 7
        // the fallback gives 0 for a three-item list and -1 for an empty list.
        if (!MyUtil.isValidListAndSeqByOutline(profile_list,profile_seq_selected)){
            if (profile_list != null){
                if (profile_list.size() > 0){
                    profile_seq_selected = 0;
                }else{
                    profile_seq_selected = -1;
                }
            }else{
                profile_seq_selected = -1;
            }
        }
    }

    private void triggerUpdateUI() {
        try{
            updateData();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread after the worker has filled mask_outline, video_url and material_word,
     * so the views read finished data. Audio is started only in word mode, because only
     * analyzeMaskOutlineByWord sets material_word.
     */
    private void updateUI() {
        try{
            updateWebEmbeddedView();
            updateWebMaskView();
            // checkNull turns a null extra into a string, so equals does not throw.
            moduleName_selected = SPStringUtil.checkNull(moduleName_selected);
            if (moduleName_selected.equals("wordfunny")){
                updateAudioOnceManageEntity();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the progress bar, then builds the mask data on a worker thread and records the last
     * viewed material and date. pb_loading must already be found by initUI.
     */
    public void updateData() {
        pb_loading.setVisibility(View.VISIBLE);

        moduleName_selected = SPStringUtil.checkNull(moduleName_selected);
        // Only the voicemusic branch has an effect: it sets the static
        // VoiceHomeLearnView.is_change flag. The other two branches are empty.
        if (moduleName_selected.equals("voicemusic")) {
            VoiceHomeLearnView.is_change = true;
        } else if (moduleName_selected.equals("oralsentence")) {

        } else if (moduleName_selected.equals("wordfunny")){

        }
        // Set before the thread starts, so a swipe that arrives during the load is dropped by
        // switchHandleByProfile.
        is_updating_data = true;
        new Thread(){
            public void run(){
                try{
                    threadUpdateData();
                    // remember last viewed material and view date
                    SettingEntity.saveSettingItem(SettingEntity.settingKeyOfLastMaterial(subject_selected,moduleName_selected,categoryID_selected),""+profile_seq_selected+"#@"+material_id);
                    SettingEntity.saveSettingItem(SettingEntity.settingKeyOfLastMaterialViewDate(subject_selected,moduleName_selected,categoryID_selected),MyUtil.today());
                }catch (Exception e){
                    LogUtil.printError(e);
                }
                // This runs even when the work above threw an exception. That way the progress bar
                // is hidden and is_updating_data is cleared, and without it every later switch
                // would be refused.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pb_loading.setVisibility(View.GONE);
                        is_updating_data = false;
                        updateUI();
                    }
                });
            }
        }.start();
    }

    private void threadUpdateData() {
        analyzeMaskOutline();

    }

    /**
     * Chooses how the mask text is built: word mode adds the word and its meanings, and every
     * other module shows only the description and the video title.
     */
    private void analyzeMaskOutline() {
        moduleName_selected = SPStringUtil.checkNull(moduleName_selected);
        if (moduleName_selected.equals("wordfunny")){
            analyzeMaskOutlineByWord();
        }else{
            analyzeMaskOutlineByMaterial();
        }
    }

    private void analyzeMaskOutlineByMaterial() {
        // The bean is created before the early returns, so updateWebMaskView gets a non-null item
        // even when the list or position is invalid.
        if (mask_outline == null){
            mask_outline = new OutlineBean();
        }

        if (profile_list == null || profile_list.size() < 1){
            return;
        }
        if (!MyUtil.isValidListAndSeqByOutline(profile_list,profile_seq_selected)){
            return;
        }

        OutlineBean profile_item = profile_list.get(profile_seq_selected);
        material_outline = profile_item;
        if (material_outline == null){
            return;
        }
        // material_id and video_url are taken from the selected item. updateWebEmbeddedView later
        // loads video_url, and updateData saves material_id.
        material_id = SPStringUtil.checkNull(profile_item.getObjectid());
        material_title = MaterialEntity.analyzeMaterialCaption(material_id);
        video_url = SPStringUtil.checkNull(profile_item.getWeburl());

        String bottom_hint = SPStringUtil.checkNull(profile_item.getDesc());
        String caption_text = "";
        if (profile_list != null && profile_list.size() > 0){
            // Position is shown one-based. For example, seq 2 in a five-item list gives "3/5".
            caption_text = "" + (profile_seq_selected+1) + "/"+profile_list.size();
        }
        if (SPStringUtil.isEmpty(bottom_hint)){bottom_hint = "";}
        if (!SPStringUtil.isEmpty(material_title)){
            // The title line is appended even when the description was empty, so the text can
            // begin with a newline.
            bottom_hint += "\n视频："+material_title;
        }

        // Material mode clears the title, so the mask shows only the caption and the text.
        mask_outline.setTitle("");
        mask_outline.setCaption(caption_text);
        mask_outline.setText(bottom_hint);
    }

    private void analyzeMaskOutlineByWord() {
        if (mask_outline == null){
            mask_outline = new OutlineBean();
        }

        if (profile_list == null || profile_list.size() < 1){
            return;
        }
        if (!MyUtil.isValidListAndSeqByOutline(profile_list,profile_seq_selected)){
            return;
        }

        OutlineBean profile_item = profile_list.get(profile_seq_selected);
        material_outline = profile_item;
        if (material_outline == null){
            return;
        }
        material_id = SPStringUtil.checkNull(profile_item.getObjectid());
        material_title = MaterialEntity.analyzeMaterialCaption(material_id);
        video_url = SPStringUtil.checkNull(profile_item.getWeburl());

        String bottom_hint = SPStringUtil.checkNull(profile_item.getDesc());
        // The first word of the item's key becomes the headword for the title, the expression
        // lookup, the memory hints and later the audio.
        String top_title = analyzeFirstWord(profile_item);
        String caption_text = "";
        if (profile_list != null && profile_list.size() > 0){
            caption_text = "" + (profile_seq_selected+1) + "/"+profile_list.size();
        }

        // Three spaces are padded on each side of the headword for display.
        String title_text = "   "+top_title+"   ";

        // A null bean is possible. The pronunciation is added only when the lookup returns a bean,
        // and its key is set to the headword first.
        ExpressionBean expression_bean = new ExpressionEntity().loadExpressionBean(top_title);
        String bottom_main_text = "";
        if (expression_bean != null){
            expression_bean.setKey(top_title);
            bottom_main_text = SPStringUtil.checkNull(ExpressionMeaningView.getVoiceByExpressionBean(expression_bean));
        }
        if (SPStringUtil.isEmpty(bottom_main_text)){bottom_main_text = "";}
        // The frequency-annotated exam meaning goes on a new line after the pronunciation. The
        // expression bean is passed as-is, even when it is null.
        String frequency_active_text = SPStringUtil.checkNull(ExpressionMeaningView.getExamMeaningWithFrequency(expression_bean,exam_subject,false));
        if (!SPStringUtil.isEmpty(frequency_active_text)){
            bottom_main_text += "\n"+frequency_active_text;
        }

        // Built once, with the subject from settings and exam_subject, and reused for every later
        // switch.
        if (exam_group_entity == null){
            exam_group_entity = new ExamGroupEntity();
            exam_group_entity.paramInit(SettingEntity.loadSubject(),exam_subject);
        }
        String memory_root_text = exam_group_entity.myLoadRootMemoryText(top_title);
        if (!SPStringUtil.isEmpty(memory_root_text)){
            // The memory hints are appended in brackets without a newline, word-root hint first,
            // then the general hint. After them come the item description and the video title,
            // each on its own line.
            bottom_main_text += "【词源词根巧记："+ WordGroupHomeActivity.adjustWordRootCaption(memory_root_text)+"】";
        }
        String memory_text = exam_group_entity.myLoadNoralMemoryText(top_title);
        if (!SPStringUtil.isEmpty(memory_text)){
            bottom_main_text += "【更多巧记："+memory_text+"】";
        }

        if (!SPStringUtil.isEmpty(bottom_hint)){
            bottom_main_text += "\n"+bottom_hint;
        }
        if (!SPStringUtil.isEmpty(material_title)){
            bottom_main_text += "\n视频："+material_title;
        }

        mask_outline.setTitle(title_text);
        mask_outline.setCaption(caption_text);
        mask_outline.setText(bottom_main_text);
        // Set last; updateAudioOnceManageEntityHandler plays this word and skips playback when it
        // is empty.
        material_word = top_title;
    }

    /**
     * Full-width and ASCII semicolons are both turned into "]]" first, so either separator splits
     * the key. The first entry of the list that stringToListWithFormat returns is then trimmed and
     * used. A key with no separator is returned whole and untrimmed. An empty or null list gives
     * "".
     */
    private static String analyzeFirstWord(OutlineBean outline_item_super){
        if (outline_item_super == null){
            return "";
        }
        String first_word = "";

        String key_text = SPStringUtil.checkNull(outline_item_super.getKey()).replace("；",";").replace(";","]]");
        if (key_text.contains("]]")){
            List<String> word_list = SPStringUtil.stringToListWithFormat(key_text);
            if (word_list != null && word_list.size() >= 1){
                key_text = SPStringUtil.checkNull(word_list.get(0)).trim();
            }else{
                key_text = first_word;
            }
        }
        return key_text;
    }

    /**
     * Shows a toast when there is no activity or no item. It returns silently when the item's stat
     * marks it as having no text. Otherwise it opens the material unit for the current material_id
     * field; the argument is used only for these checks.
     */
    private void clickOpenMaterial(OutlineBean outline_item_super){
        if (activity == null || outline_item_super == null){
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        String material_stat = SPStringUtil.checkNull(outline_item_super.stat);
        if (material_stat.contains("notxt")
                || material_stat.contains("txtno")
                || material_stat.contains("txt-no")){
            return;
        }
        SPViewUtil.openMaterialUnitHomeActivity(activity,subject_selected,moduleName_selected,categoryID_selected,material_id,-1,null,moduleName_selected,false);
    }

    public void updateAudioOnceManageEntity() {
        try{
            updateAudioOnceManageEntityHandler();
        }catch (Exception e){
            LogUtil.print(e.toString());
        }
    }

    /**
     * Does nothing until word mode has set material_word. An existing entity has its download and
     * playback stopped and its state reset before it is reconfigured, so audio from the previous
     * item does not keep running.
     */
    public void updateAudioOnceManageEntityHandler() {

        if (SPStringUtil.isEmpty(material_word)){
            return;
        }

        if (audio_once_entity == null){
            audio_once_entity = new AudioManageNewEntity();
            audio_once_entity.parent_activity = this;
        }else{
            audio_once_entity.stopDownload();
            audio_once_entity.stopAudioPlay();
            audio_once_entity.statInit();
        }

        audio_once_entity.is_audio_sample = false;
        audio_once_entity.setMyListener(new AudioManageNewEntity.onMyListener() {
            @Override
            public boolean onNotifyCompleteAt(int seq_start) {
                return true;
            }

            @Override
            public void onPosition(int file_length, int seq, int position) {

            }

            @Override
            public void onNotifyDataSetChangedByAudioManage() {

            }

            @Override
            public void onNotifyStartHandleExampleAt(int seq) {
            }

            @Override
            public void onTimerHandler(int second_timer_counter) {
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
            public void onMemoryNotEnough() {
            }
        });

        // updateEntity runs before paragraph_list is assigned, and the word list is then handed to
        // the entity.
        audio_once_entity.updateEntity();

        // The list holds the word twice, both as "iexamplev" paragraphs. Audio text is analyzed
        // and the types are checked before the list is handed to the entity. Playback starts at
        // index 0.
        List<ParagraphBean> sentence_list = new ArrayList<>();
        ParagraphBean paragraph_item = new ParagraphBean();
        paragraph_item.setType("iexamplev");
        paragraph_item.setText(material_word);
        sentence_list.add(paragraph_item);

        ParagraphBean paragraph_item2 = new ParagraphBean();
        paragraph_item2.setType("iexamplev");
        paragraph_item2.setText(material_word);
        sentence_list.add(paragraph_item2);

        SPLanguageUtil.analyzeAllAudioTextInList(sentence_list);
        ParagraphAreaView.checkParagraphListType(sentence_list);
        audio_once_entity.is_all_cycle = false;// once // play sentence one by one
        audio_once_entity.paragraph_list = sentence_list;

        if (sentence_list != null && sentence_list.size() > 0){
            audio_once_entity.clickPlayOrPause(0);
        }
    }

    /**
     * Points the web view at the video of the current item. The flags set here and in
     * analyzeButtonShow, the listeners and the background are all set before
     * web_embedded_view.updateUI, so that call sees the new values.
     */
    public void updateWebEmbeddedView() {

        if (web_embedded_view == null){
            return;
        }

        web_embedded_view.parent_activity = this;
        web_embedded_view.web_url = video_url;
        web_embedded_view.is_show_refresh = false;
        web_embedded_view.is_show_prev = false;
        analyzeButtonShow();
        web_embedded_view.settingOfBackgroundColor(0);

        updateVideoViewListener();

        web_embedded_view.updateUI();
    }

    /**
     * Decides which action buttons the web view shows, based on the module and on the current
     * item's key and stat.
     */
    private void analyzeButtonShow() {

        String opengroup_stat = "";
        String material_stat = "";
        if (material_outline != null){
            opengroup_stat = SPStringUtil.checkNull(material_outline.key);
            material_stat = SPStringUtil.checkNull(material_outline.stat);
        }

        web_embedded_view.is_show_detail = false;

        // The text-control button is enabled when there is no mask bean or when the mask has text
        // to hide.
        boolean is_control_txt_relax = mask_outline == null || !SPStringUtil.isEmpty(SPStringUtil.checkNull(mask_outline.getText()));
        web_embedded_view.is_show_list = true;
        web_embedded_view.is_control_txt = is_control_txt_relax;

        moduleName_selected = SPStringUtil.checkNull(moduleName_selected);
        // This branch sets only is_show_word, so is_show_group and is_show_oral keep the values
        // the view already had.
        if (moduleName_selected.equals("wordfunny")){
            web_embedded_view.is_show_word = true;
        }else if(moduleName_selected.equals("wgvideo") || moduleName_selected.equals("wgvideo-auto") || moduleName_selected.equals("wpvideo")){
            if (SPStringUtil.isEmpty(opengroup_stat)){
                web_embedded_view.is_show_word = false;
                web_embedded_view.is_show_group = false;
            }else if (material_stat.contains("wordgroup")){
                web_embedded_view.is_show_word = false;
                web_embedded_view.is_show_group = true;
            }else{
                web_embedded_view.is_show_word = true;
                web_embedded_view.is_show_group = false;
            }

            web_embedded_view.is_show_oral = false;
        }else if (moduleName_selected.equals("bookvideo")){

            // Same pattern for "bookvideo": the stat "bookchapter" selects the group button, and
            // any other key selects the oral button.
            if (SPStringUtil.isEmpty(opengroup_stat)){
                web_embedded_view.is_show_oral = false;
                web_embedded_view.is_show_group = false;
            }else if(material_stat.contains("bookchapter")){
                web_embedded_view.is_show_oral = false;
                web_embedded_view.is_show_group = true;
            }else{
                web_embedded_view.is_show_oral = true;
                web_embedded_view.is_show_group = false;
            }

            web_embedded_view.is_show_word = false;
        }else{
            web_embedded_view.is_show_word = false;
            web_embedded_view.is_show_oral = false;
            web_embedded_view.is_show_group = false;
        }
    }

    /**
     * Button taps go through clickItem. An upward swipe moves to the next item and a downward
     * swipe to the previous one, while horizontal swipes are ignored.
     */
    private void updateVideoViewListener() {
        web_embedded_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String action, String data, int position) {
                clickItem(action,data);
            }
        });
        web_embedded_view.setOnMyListener(new SPWebEmbeddedView.onMyListener() {
            @Override
            public void onSlideToLeft() {
            }

            @Override
            public void onSlideToRight() {
            }

            @Override
            public void onSlideUpwards() {
                nextHandleByProfile();
            }

            @Override
            public void onSlideDownwards() {
                prevHandleByProfile();
            }
        });
    }

    /**
     * Routes a tap on a web-view button by its action string. Before any branch runs it requires a
     * loaded material_outline and shows an error toast otherwise. Actions with empty branches are
     * accepted and do nothing.
     */
    public void clickItem(String action, String data) {

        String action_type = SPStringUtil.checkNull(action);

        if (material_outline == null){
            ToastUtil.show("未打开成功 errcode=e1");
            return;
        }

        if (SPStringUtil.isEmpty(action_type) || action_type.equals("event-subject-singleclick")){

        }else if(action_type.equals("event-opentxt-singleclick")){
            clickOpenMaterial(material_outline);
        }else if(action_type.equals("event-openword-singleclick")){

        }else if(action_type.equals("event-opengroup-singleclick")){
            ModuleVideoPager.clickOpenWordGroup(activity,material_outline);
        }else if(action_type.equals("event-openoral-singleclick")){

        }else if(action_type.equals("event-showlist-singleclick")){
            clickContentIndexView();
        }else if(action_type.equals("event-control-singleclick")){
            // The control action toggles the mask's hidden area; it is the counterpart of
            // is_control_txt in analyzeButtonShow.
            if (web_mask_view != null){
                web_mask_view.controlHideArea();
            }
        }else if(action_type.equals("event-webswitch-singleclick")){

        }else if(action_type.equals("event-screentransfer-singleclick")){

        }
    }

    /**
     * Hands the current mask bean to the mask view. Taps on the title or caption toggle the
     * content index, and the other callbacks are empty.
     */
    private void updateWebMaskView() {
        web_mask_view.parent_activity = this;
        web_mask_view.item_bean = mask_outline;
        web_mask_view.setOnWebMaskListener(new SPWebMaskView.onWebMaskListener() {
            @Override
            public String onLoadMaterialText() {
                return "";
            }

            @Override
            public void onClickTitle() {
                clickContentIndexView();
            }

            @Override
            public void onClickCaption() {
                clickContentIndexView();
            }

            @Override
            public void onChangeDone() {
            }

            @Override
            public void onClickText() {
            }

            @Override
            public void onClickLeftButton2() {

            }

            @Override
            public void onClickAnswer() {

            }

            @Override
            public void onClickDetail() {

            }
        });

        web_mask_view.updateUI();
    }

    /**
     * The boundary toast is based on the target index. A result of 0 gives the "first" hint, and
     * the switch is still attempted.
     */
    private void prevHandleByProfile() {
        if (profile_list == null){
            return;
        }
        int seq_result = MyUtil.prevSeq(profile_seq_selected,profile_list.size());
        if (seq_result == 0){
            ToastUtil.show("\n到第一个了\n");
        }
        switchHandleByProfile(seq_result);
    }

    private void nextHandleByProfile() {
        if (profile_list == null){
            return;
        }
        // For example, in a five-item list a target of 4 shows the "last" hint before switching.
        // The index itself comes from MyUtil.nextSeq.
        int seq_result = MyUtil.nextSeq(profile_seq_selected,profile_list.size());

        if (seq_result == profile_list.size()-1){
            ToastUtil.show("\n到最后一个了\n");
        }
        switchHandleByProfile(seq_result);
    }

    /**
     * Checks the index without a toast before switching, for taps in the content index.
     */
    private void moveHandleByProfile(int seq) {
        if (!MyUtil.isValidListAndSeqByOutline(profile_list,seq)){
            return;
        }
        switchHandleByProfile(seq);
    }

    /**
     * Refused while a load is running. After validation it clears the mask, the id and the word so
     * that they are rebuilt for the new item. It then stops the old audio and reloads through
     * updateActivityUI.
     */
    private void switchHandleByProfile(int seq_result) {

        if (is_updating_data){
            return;
        }
        if (!MyUtil.isValidListAndSeqByOutline(profile_list,seq_result)){
            ToastUtil.show("切换未成功");
            return;
        }

        profile_seq_selected = seq_result;
        mask_outline = null;
        material_id = "";
        material_word = "";

        stopAudioPlay();
        updateActivityUI();
    }

    /**
     * Returns early unless the index is marked visible. Views and the listener are bound on the
     * first call only. Each call then refreshes the selected position and the list.
     */
    private void updateContentIndexView(List<OutlineBean> index_list){

        if (!is_content_index_view_visible){
            return;
        }

        if (content_index_view == null) {
            rl_content_index = (RelativeLayout) findViewById(R.id.rl_content_index);
            bk_content_index = (RelativeLayout) findViewById(R.id.bk_content_index);
            // The backdrop is made clickable and routed to onClick, so tapping outside the index
            // closes it.
            bk_content_index.setClickable(true);
            bk_content_index.setOnClickListener(this);

            content_index_view = (ContentIndexView) findViewById(R.id.content_index_view);
            content_index_view.parent_activity = this;

            final String sourceTypeFinal = SPStringUtil.checkNull(source_type);
            final boolean has_member_privilege = PrivilegeEntity.isHasMemberPrivilege(SettingEntity.loadSubject());

            content_index_view.setOnMyListener(new ContentIndexView.onMyListener() {
                @Override
                public void onClickItem(int seq_start, int data_seq, String obejctid) {

                    clickContentIndexView();
                    // The index is hidden first, then the activity moves to the tapped item's
                    // data_seq.
                    moveHandleByProfile(data_seq);

                }

                @Override
                public String onLoadItemStat(int data_seq, String original_stat) {
                    // Item stats are checked against the "wordgroup-" key plus the source_type
                    // captured when the listener was bound.
                    return SettingEntity.isOpenedByContentIndexStat(SettingEntity.loadSubject(),"wordgroup-"+sourceTypeFinal,original_stat);
                }

                @Override
                public void onClickHide() {
                    clickContentIndexView();
                }

                @Override
                public void onClickSetting() {
                }
            });
        }

        content_index_view.content_seq_selected = profile_seq_selected;
        content_index_view.index_list = index_list;
        content_index_view.is_need_gap_top = false;

        content_index_view.updateUI();
    }

    private void clickContentIndexView(){
        if (is_content_index_view_visible){
            is_content_index_view_visible = false;

            if (rl_content_index != null){
                rl_content_index.setVisibility(View.GONE);
            }
        }else{
            // The flag must be set before updateContentIndexView, which returns early when it is
            // false. On the first open that call also finds rl_content_index, so the VISIBLE line
            // below can then take effect.
            is_content_index_view_visible = true;

            updateContentIndexView(transformToOutlineList(profile_list,"",""));

            if (rl_content_index != null){
                rl_content_index.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds a flat list of index entries with a display caption from the outline items. A null
     * input returns null, and null entries are skipped without using up a seq number.
     */
    public static List<OutlineBean> transformToOutlineList(List<OutlineBean> origin_group_list, String add_before, String add_last) {

        if (origin_group_list == null){
            return null;
        }
        List<OutlineBean> final_list = new ArrayList<>();

        int seq = 0;
        int tag = 0;
        for (int i = 0; i < origin_group_list.size(); i++) {
            OutlineBean temp_item_level_group = origin_group_list.get(i);
            if (temp_item_level_group == null){
                continue;
            }

            // The caption is looked up by the material id from getId first, then taken from the
            // caption field, then from the text field. It is then cut at "##" and at "#@" by
            // analyzeFirstStringPart.
            String item_caption = MaterialEntity.analyzeMaterialCaption(temp_item_level_group.getId());
            if (SPStringUtil.isEmpty(item_caption)){
                item_caption = SPStringUtil.checkNull(temp_item_level_group.caption);
            }
            if (SPStringUtil.isEmpty(item_caption)){
                item_caption = SPStringUtil.checkNull(temp_item_level_group.text);
            }

            String temp_caption = SPStringUtil.analyzeFirstStringPart(item_caption,"##");
            temp_caption = SPStringUtil.analyzeFirstStringPart(temp_caption,"#@");

            String temp_second_caption = analyzeFirstWord(temp_item_level_group);

            // A non-empty add_before replaces the item's first word as the prefix. For example,
            // with the word "run" and the caption "Lesson 1" the entry reads "run Lesson 1".
            if (!SPStringUtil.isEmpty(add_before)){
                temp_second_caption = add_before;
            }
            OutlineBean item_level_group_super = new OutlineBean();
            if (!SPStringUtil.isEmpty(temp_second_caption)){
                temp_caption = SPStringUtil.checkNull(temp_second_caption)+" "+temp_caption;
            }
            if (!SPStringUtil.isEmpty(add_last)){
                temp_caption += " "+SPStringUtil.checkNull(add_last);
            }
            item_level_group_super.setCaption(temp_caption);
            // The caption is also used as the object id, so entries with equal captions get equal
            // ids.
            item_level_group_super.setObjectid(temp_caption);
            item_level_group_super.setGroup("");
            item_level_group_super.setType("leaf");

            item_level_group_super.setSeq(""+seq);
            seq++;
            item_level_group_super.setTag(""+tag);
            // The tag goes up after every fifth entry: entries 0–4 get tag 0, entries 5–9 get tag
            // 1, and so on.
            if (seq % 5 == 0){
                tag++;
            }

            final_list.add(item_level_group_super);
        }

        return final_list;
    }

    /**
     * Does nothing if word-mode audio was never created. It is used on switch and on pause.
     */
    private void stopAudioPlay() {
        if (audio_once_entity != null){
            audio_once_entity.stopDownload();
            audio_once_entity.stopAudioPlay();
            audio_once_entity.statInit();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try{
            // 监听方向变化
            app_orientation = newConfig.orientation;
            if (web_mask_view != null){
                web_mask_view.orientationChanged(app_orientation);
            }
        }catch(Exception e){
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Returns false when the back press was used to close the open content index. Returns true
     * when the normal back handling should run.
     */
    private boolean clickBack(){
        if (is_content_index_view_visible){
            clickContentIndexView();
            return false;
        }

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean is_handle = false;
        // Back is consumed only when it closed the index; every other key, and back otherwise,
        // goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!clickBack()) {
                is_handle = true;
            }
        }
        if (is_handle){
            return is_handle;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        // Only the content-index backdrop is handled, and a tap on it toggles the index closed.
        if (viewId == R.id.bk_content_index){
            clickContentIndexView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        // Audio is stopped and the web view paused before the superclass pause.
        stopAudioPlay();
        if (web_embedded_view != null){
            web_embedded_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The embedded web view gets its destroy call before the activity is torn down.
        if (web_embedded_view != null){
            web_embedded_view.onDestroy();
        }
        super.onDestroy();
    }
}
