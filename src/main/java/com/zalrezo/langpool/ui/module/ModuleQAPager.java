/*
 * Shows one question-and-answer item at a time from a list of outline entries, lets the user step
 * through the list or jump to an entry from an index overlay, and plays the item's audio.
 * triggerUpdateData runs threadUpdateData on a background thread. threadUpdateData builds
 * profile_list, either by keeping only the "textqa" entries of a supplied profile_list_init or by
 * loading from MaterialEntity, then copies the current entry into the material_* and URL fields.
 * The UI thread then runs updateUIWithNoUpdateData to refresh the title, the buttons, the embedded
 * QA view and the audio. Navigation changes seq_selected under the pager's lock and reruns this
 * cycle through switchHandle. The embedded view and the audio entity are created on first use and
 * released by onPause, onDestroy and handleWhenOpenNewActivity.
 */
package com.zalrezo.langpool.ui.module;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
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
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.hint.HintViewWithTimer;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.web.SPWebWithMaskPager;
import com.zalrezo.langpool.ui.language.exam.ExpressionMeaningPager;
import com.zalrezo.langpool.ui.language.tool.ContentIndexView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ModuleQAPager extends BasePager {
    public Activity parent_activity;
    /**
     * page_total and page_seq are read only by updateTitle, which passes them to the page hint
     * bar; this class never changes them, so the host sets them to pick which of the three page
     * markers is current.
     */
    public int page_total = 3,page_seq = 0;
    public String title_string = "";

    private OutlineBean material_outline;

    /**
     * profile_list_init, when a caller supplies it, is the unfiltered source; profile_list is the
     * list actually shown, and it stays null until the first threadUpdateData.
     */
    public List<OutlineBean> profile_list_init,profile_list;
    /**
     * seq_init is copied into seq_selected each time profile_list is rebuilt from
     * profile_list_init; seq_selected indexes profile_list and is reset to 0 by analyzeMaterial
     * when MyUtil rejects it for the current list.
     */
    public int seq_init = -1,seq_selected = -1;
    /**
     * Filled by analyzeButtonShow from the current outline and list, each through its matching
     * ModuleVideoPager check.
     */
    private boolean is_show_list = false,is_show_word = false,is_show_group = false,is_show_oral = false,is_show_chapter = false,is_show_subject = false,is_control_txt = false,is_open_web = false;
    /**
     * Subject, module and category decide which list loadProfileList fetches and form the settings
     * key under which the last viewed item is saved; an empty category is replaced by "all" at
     * load time.
     */
    public String subject_selected = "",subject_root = "",moduleName_selected = "",categoryID_selected = "";
    public String filter_text = "";
    public boolean is_need_title = false,is_need_index = true;
    public boolean is_search_book;

    private RelativeLayout rl_container,rl_pager,rl_hint,rl_title,rl_top = null;
    private TextView tv_title,tv_caption,tv_seq,tv_page1,tv_page2,tv_page3 = null;
    private LinearLayout ll_pagehint_bar = null;
    private RelativeLayout rl_hint_view,rl_page_container = null;


    public HintViewWithTimer hint_view;
    public ContentIndexView content_index_view;
    private onNavListener navListener;

    private RelativeLayout rl_back,rl_more,bk_content_index,rl_content_index;
    public String search_text = "";
    public String source_type = "";
    /**
     * When true, the next threadUpdateData rebuilds profile_list even if one already exists; it is
     * cleared right after that rebuild.
     */
    public boolean is_need_refresh_data = false;
    /**
     * The first flag gates updateContentIndexView and lets the back key close the index; the
     * second stops showHintView from reopening a hint that is already up.
     */
    private boolean is_content_index_view_visible,is_hint_view_visible;

    public ModuleQAPager(Activity context) {
        super(context);
    }

    @Override
    protected View createView() {
        // Inflated with the application context, not the hosting activity.
        View pager_view = View.inflate(MyApplication.getContext(), R.layout.module_qa_pager, null);
        return pager_view;
    }

    /**
     * Builds the views only on the first call; failures are logged, not thrown.
     */
    @Override
    public void initData() {
        try {
            if (rl_container == null) {
                initUI();
            }
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Makes sure the views exist, then starts an asynchronous reload and UI refresh; every
     * navigation step ends here through switchHandle, so each step costs a full background pass.
     */
    @Override
    public void updatePagerUI() {
        try {
            if (rl_container == null) {
                initUI();
            }
            triggerUpdateData();
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Setting the flag before updatePagerUI makes the background pass rebuild profile_list; if
     * profile_list_init is set, this also moves seq_selected back to seq_init.
     */
    public void refreshDataAndUI(){
        try {
            is_need_refresh_data = true;
            updatePagerUI();
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    @Override
    public void removePageView() {

    }

    public void initUI() {
        // rl_container is looked up near the end and also marks that lookup has already run, so
        // repeated calls return at once.
        if (rl_container != null) { return;}

        rl_top = (RelativeLayout) this.$(R.id.rl_top);
        rl_title = (RelativeLayout) this.$(R.id.rl_title);
        tv_title = (TextView) this.$(R.id.tv_title);

        rl_title = (RelativeLayout) this.$(R.id.rl_title);
        rl_back = (RelativeLayout) this.$(R.id.rl_back);
        rl_more = (RelativeLayout) this.$(R.id.rl_more);

        tv_title = (TextView) this.$(R.id.tv_title);
        tv_caption = (TextView) this.$(R.id.tv_caption);
        tv_seq = (TextView) this.$(R.id.tv_seq);

        ll_pagehint_bar = (LinearLayout) this.$(R.id.ll_pagehint_bar);
        tv_page1 = (TextView) this.$(R.id.tv_page1);
        tv_page2 = (TextView) this.$(R.id.tv_page2);
        tv_page3 = (TextView) this.$(R.id.tv_page3);
        // Only the back button is wired here; onClick routes it to clickBack, and the more button
        // is hidden.
        if (rl_back != null){ rl_back.setOnClickListener(this); }
        if (rl_more != null) { rl_more.setVisibility(View.GONE); }

        rl_hint = (RelativeLayout) this.$(R.id.rl_hint);
        rl_pager = (RelativeLayout) this.$(R.id.rl_pager);
        rl_page_container = (RelativeLayout) this.$(R.id.rl_page_container);
        rl_container = (RelativeLayout) this.$(R.id.rl_container);
        // The spinner is shown by triggerUpdateData before loading and hidden once the UI refresh
        // has run.
        pb_loading = (ProgressBar) this.$(R.id.pb_loading);
    }

    /**
     * UI-thread half of a refresh: it only reads what threadUpdateData produced and never loads
     * data itself.
     */
    private void updateUIWithNoUpdateData() {
        try {
            if (rl_pager == null ) { initUI(); }

            // Title and buttons are computed from the fields analyzeMaterial just set, before the
            // embedded view receives the same outline.
            updateTitle();
            analyzeButtonShow();
            updateQAEmbeddedView();

            // Audio for the new item starts when it has plain audio; otherwise playback from the
            // previous item is stopped so it does not keep sounding over a silent item.
            if (isNeedAutoAudio()) {
                updateAudioOnceManageEntity(false);
            }else {
                stopAutoAudio();
            }

            // rl_hint is the empty-state overlay, shown when the list is null or has no entries.
            if (profile_list == null || profile_list.size() == 0){
                rl_hint.setVisibility(View.VISIBLE);
            }else {
                rl_hint.setVisibility(View.GONE);
            }
        }catch (Exception e){ LogUtil.printError(e); }
    }

    /**
     * True only when the current outline has non-empty plain audio; a null outline counts as
     * having none.
     */
    private boolean isNeedAutoAudio() {
        String audio_plain = material_outline != null ? SPStringUtil.checkNull(material_outline.getAudioplain()) : "";
        return !SPStringUtil.isEmpty(audio_plain);
    }

    /**
     * Without parent_activity the result could not be posted back through runOnUiThread, so
     * nothing starts.
     */
    public void triggerUpdateData() {
        if (parent_activity == null) { return; }
        if (pb_loading != null) {
            pb_loading.setVisibility(View.VISIBLE);
        }
        new Thread() {
            public void run() {
                try {
                    // A load failure is only logged; the UI step below still runs, so the spinner
                    // is hidden even after an error.
                    threadUpdateData();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }

                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Locks the same monitor as threadUpdateData and the navigation
                            // methods, so a UI refresh never reads the list and index while
                            // another thread is changing them.
                            synchronized (ModuleQAPager.this) {
                                updateUIWithNoUpdateData();
                            }
                            if (pb_loading != null) {
                                pb_loading.setVisibility(View.GONE);
                            }
                        }catch (Exception e){ LogUtil.printError(e); }
                    }
                });
            }
        }.start();
    }

    /**
     * Keeps the existing profile_list unless it is null or a refresh was requested. Example: a
     * supplied init list of 5 entries, 3 of type "textqa", becomes a 3-entry profile_list with
     * seq_selected set to seq_init.
     */
    public synchronized void threadUpdateData() {
        if (SPStringUtil.isEmpty(categoryID_selected)) {
            categoryID_selected = "all";
        }
        if (profile_list == null || is_need_refresh_data) {
            if (profile_list_init != null) {
                profile_list = filterQAItem(profile_list_init);
                seq_selected = seq_init;
            } else {
                loadProfileList();
            }
            is_need_refresh_data = false;
        }
        analyzeMaterial();
        analyzeWebURL();
    }


    /**
     * Keeps, in order, the non-null entries whose type is exactly "textqa" (case-sensitive); null
     * input returns null, and input with no match returns an empty list.
     */
    private List<OutlineBean> filterQAItem(List<OutlineBean> _list){
        if (_list == null) { return null; }
        List<OutlineBean> list = new ArrayList<OutlineBean>();
        if (list == null) {return null;}
        for (int i = 0;i < _list.size();i++){
            OutlineBean ob = _list.get(i);
            if (ob == null) { continue;}
            String type = SPStringUtil.checkNull(ob.getType());
            if (type.equals("textqa")) {
                list.add(ob);
            }
        }
        return list;
    }


    public void loadProfileList(){
        // Replaces profile_list with a fresh load filtered by subject, root subject, module,
        // category and filter_text.
        profile_list = MaterialEntity.loadProfileListByDateAndPeople(subject_selected,subject_root, moduleName_selected, categoryID_selected,filter_text);
    }


    public String analyzeSubject(){
        // Delegates to ModuleVideoPager, which combines the selected and root subject.
        return ModuleVideoPager.analyzeSubject(subject_selected,subject_root);
    }


    public String material_id,material_title,material_stat,material_search;
    private String material_search_ui;
    public String material_first_word,material_key,material_sentence,material_seq_hint;
    private String video_title;
    /**
     * With an empty or null list, every material and URL field is cleared and the method returns.
     * Otherwise an invalid index falls back to 0, the entry's fields are copied, and the position
     * is saved.
     */
    private void analyzeMaterial() {
        if (profile_list!= null && profile_list.size() > 0){
            if (!MyUtil.isValidListAndSeqByOutline(profile_list,seq_selected)){  seq_selected = 0; }
        }else {
            material_outline = null; material_id = "";material_title = "";material_stat = "";material_search = "";material_search_ui = "";above_url = "";below_url = "";material_desc = "";return; }

        OutlineBean ob = profile_list.get(seq_selected);
        material_outline = ob;
        if (material_outline == null) { return;}
        material_id = SPStringUtil.checkNull(ob.getObjectid());
        material_title = MaterialEntity.analyzeMaterialCaption(material_id);
        material_stat = SPStringUtil.checkNull(ob.getStat());
        material_search = SPStringUtil.checkNull(ob.getSearch());
        material_search_ui = SPStringUtil.checkNull(ob.getSearchui());
        // The UI search text falls back to the plain search text when the outline has none.
        if (SPStringUtil.isEmpty(material_search_ui)) { material_search_ui = material_search;}

        above_url = SPStringUtil.checkNull(ob.getWeburl());
        below_url = SPStringUtil.checkNull(ob.getImageurl());
        material_desc = SPStringUtil.checkNull(ob.getDesc());

        // Saves "seq#@id"; for example index 2 with id "k9" is stored as "2#@k9" under a key built
        // from subject, module and category, so each combination keeps its own last item.
        if (!SPStringUtil.isEmpty(material_id) && seq_selected >= 0){
            String key = SettingEntity.settingKeyOfLastMaterial(subject_selected, moduleName_selected,categoryID_selected);
            String value = seq_selected + "#@" + material_id;
            SettingEntity.saveSettingItem(key, value);
        }
    }


    public String above_url,below_url;
    private String material_desc;
    private void analyzeWebURL() {
        // The URL and description fields are cleared through analyzeDefault when the list is
        // empty, when there is no current outline, or when the outline has no web URL; otherwise
        // analyzeMaterial's values stay.
        if (profile_list == null || profile_list.size() == 0) {
            analyzeDefault();
        }else {
            String cur_hint = profile_list != null && profile_list.size() > 0 ? "" + (seq_selected + 1) + "/" + profile_list.size() : "";
            if (material_outline == null) { analyzeDefault(); } else if (SPStringUtil.isEmpty(above_url)) {  analyzeDefault(); } else {
            }
        }
    }

    private void analyzeDefault(){
        // Clears only the URL, description and stat fields; id, title and search text keep their
        // values.
        above_url = "";below_url = "";material_desc = "";material_stat = "";
    }

    private void analyzeButtonShow() {
        // The list button depends on the whole list; every other button depends on the current
        // outline.
        is_show_list = ModuleVideoPager.isShowListButton(profile_list);
        is_control_txt = ModuleVideoPager.isShowControlButton(material_outline,material_outline);
        is_show_word = ModuleVideoPager.isShowWordButton(material_outline,moduleName_selected);
        is_show_group = ModuleVideoPager.isShowGroupButton(material_outline);
        is_show_oral = ModuleVideoPager.isShowOralButton(material_outline);
        is_show_chapter = ModuleVideoPager.isShowChapterButton(material_outline);
        is_show_subject = ModuleVideoPager.isShowSubjectButton(material_outline);
    }


    public void updateTitle() {
        if (tv_caption == null || tv_seq == null){ return; }
        tv_caption.setText(SPStringUtil.checkNull(title_string));

        // One-based position, for example seq_selected 0 of 4 items shows "1/4"; with an empty
        // list the text is blank.
        String cur_hint = profile_list != null && profile_list.size() > 0 ? "" + (seq_selected + 1) + "/" + profile_list.size() : "";
        tv_seq.setText(cur_hint);
        ExpressionMeaningPager.updatePageHintBar(page_total,page_seq,tv_page1,tv_page2,tv_page3);
    }

    private SPQAEmbeddedView qa_embedded_view;
    /**
     * Creates the embedded view on first use, then hands it the current item; is_show_answer is
     * reset on every refresh, so each newly shown item starts with its answer hidden.
     */
    public void updateQAEmbeddedView(){
        if (qa_embedded_view == null) {
            initQAEmbeddedView();
            if (qa_embedded_view == null){ return; }
        }
        qa_embedded_view.subject_selected = subject_selected;
        qa_embedded_view.material_outline = material_outline;
        qa_embedded_view.is_show_answer = false;
        qa_embedded_view.updateUI();
    }

    private void initQAEmbeddedView() {
        // The view is added to rl_container; handleWhenOpenNewActivity removes it and nulls the
        // field, so the next refresh builds a new one.
        qa_embedded_view = new SPQAEmbeddedView(parent_activity);
        if (qa_embedded_view == null || rl_container == null){ return; }
        rl_container.addView(qa_embedded_view);
        qa_embedded_view.parent_activity = parent_activity;
        updateQAEmbeddedViewListener();
    }

    private void updateQAEmbeddedViewListener() {
        // Item taps from the embedded view go through the same dispatcher as this pager's own
        // events.
        qa_embedded_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String type, String parameter, int seq) {
                clickItem(type,parameter);
            }
        });
        qa_embedded_view.setOnMyListener(new SPPictureEmbeddedView.onMyListener() {
            @Override
            public void onSlideUpwards() {
                nextHandle();
            }

            @Override
            public void onSlideDownwards() {
                prevHandle();
            }

            @Override
            public void onSlideToLeft() {

            }

            @Override
            public void onSlideToRight() {

            }

            @Override
            public String onLoadMaterialText() {
                return "";
            }

            @Override
            public void onClickAnswer() {
                // Tapping the answer restarts audio with is_click true.
                updateAudioOnceManageEntity(true);
            }
        });
    }

    /**
     * Dispatches on the event string; empty or unknown types are ignored, and several known types
     * are accepted with no action. Each opening action works on the current outline.
     */
    public void clickItem(String type,String parameter){
        String _type = SPStringUtil.checkNull(type);
        if (SPStringUtil.isEmpty(_type)){ return; }
        if (_type.equals("event-subject-singleclick")){
            ModuleVideoPager.clickOpenSubject(activity,material_outline,"qa");
        }else if (_type.equals("event-opentxt-singleclick")) {

        }else if (_type.equals("event-openword-singleclick")){
            ModuleVideoPager.clickOpenWord(activity,material_outline,analyzeSubject(), moduleName_selected,categoryID_selected,source_type);
        }else if (_type.equals("event-opengroup-singleclick")){
            ModuleVideoPager.clickOpenWordGroup(activity,material_outline);
        }else if (_type.equals("event-openchapter-singleclick")){
            ModuleVideoPager.clickOpenChapter(activity,material_outline);
        }else if (_type.equals("event-openoral-singleclick")){
            ModuleVideoPager.clickOpenOral(activity,material_outline);
        }else if (_type.equals("event-showlist-singleclick")){
            clickContentIndexView();
        }else if (_type.equals("event-control-singleclick")){

        }
        else if (_type.equals("event-webswitch-singleclick")){

        }else if (_type.equals("event-screentransfer-singleclick")){

        }else if (_type.equals("event-qaitem-singleclick")){
            openWebLinkActivity();
        }
    }


    /**
     * Created on first use and reused for every later item.
     */
    private AudioManageNewEntity audio_once_entity;
    /**
     * The first call creates the entity; later calls stop the current playback first, so two items
     * never play at once. The playlist comes from ModulePictureView.makeAudioParagraphList, not
     * from this class's own method of that name.
     */
    public void updateAudioOnceManageEntity(boolean is_click){
        if (audio_once_entity == null) {
            initAudioOnceManageEntity();
        }else {
            stopAutoAudio();
        }
        audio_once_entity.updateEntity();
        List<ParagraphBean> voidList = ModulePictureView.makeAudioParagraphList(material_outline, "", false, is_click);
        boolean is_all_cycle = true;
        String outline_stat =  material_outline != null ? SPStringUtil.checkNull(material_outline.getAudiostat()) : "";
        // Playback is marked never-ending when the outline's audio stat contains "neverend";
        // whole-list cycling is always on.
        boolean is_never_endding = (outline_stat.contains("neverend") ? true : false);

        audio_once_entity.is_all_cycle = is_all_cycle;
        audio_once_entity.is_never_endding = is_never_endding;
        audio_once_entity.paragraph_list = voidList;

        // Playback starts at the first paragraph only when the list has at least one entry.
        if (voidList != null && voidList.size() > 0) {
            audio_once_entity.clickPlayOrPause(0);
        }
    }

    public void initAudioOnceManageEntity(){
        audio_once_entity = new AudioManageNewEntity();
        audio_once_entity.parent_activity = parent_activity;
        audio_once_entity.is_audio_sample = false;

        // Every callback is left empty, and onNotifyCompleteAt returns true for every index.
        audio_once_entity.setMyListener(new AudioManageNewEntity.onMyListener() {
            @Override
            public void onNotifyDataSetChangedByAudioManage() {

            }

            @Override
            public boolean onNotifyCompleteAt(int seq) {
                return true;
            }

            @Override
            public void onMemoryNotEnough() {

            }

            @Override
            public void onTimerHandler(int timer) {

            }

            @Override
            public void onNotifyStartHandleExampleAt(int seq) {

            }

            @Override
            public void onPosition(int seq, int position, int duration) {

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
        });
    }

    /**
     * Uses the click audio (falling back to the plain audio) when is_click is true, otherwise the
     * plain audio. Text containing "gw-usingkey" is dropped, which yields an empty list. Otherwise
     * the text is split on "]]" and each piece becomes a paragraph with a running index. It
     * returns null only when a non-empty text splits into nothing.
     */
    public List<ParagraphBean> makeAudioParagraphList(boolean is_click) {
        String audioplain = "";
        String audioclick = "";

        if (material_outline != null) {
            audioplain = SPStringUtil.checkNull(material_outline.getAudioplain());
            audioclick = SPStringUtil.checkNull(material_outline.getAudioclick());
            if (SPStringUtil.isEmpty(audioclick)) { audioclick = audioplain;}
        }
        String content = "";
        if (is_click) {
            content = audioclick;
        } else {
            content = audioplain;
        }
        if (content.contains("gw-usingkey")) {
            String key = SPStringUtil.checkNull(material_outline.getKey());
            if (content.contains("##")){
                String temp = SPStringUtil.analyzeFirstStringPart(SPStringUtil.analyzeSecondStringPartWithNull(content, "##"), "]]");
            }
            content = "";
        }

        List<ParagraphBean> voidList = new ArrayList<ParagraphBean>();
        if (!SPStringUtil.isEmpty(content)){
            List<String> all = SPStringUtil.stringToList(content,"]]");
            if (all == null || all.size() ==0) { return null; }

            int index = 0;
            for (int i = 0;i < all.size();i++,index++){
                String audio_item = SPStringUtil.checkNull(all.get(i));
                SPLanguageUtil.addAudioVoidParagraph(voidList,audio_item,index,false);
            }
        }

        // Both passes also run on an empty list, so callers always get the list after the type
        // checks.
        SPLanguageUtil.analyzeAllAudioTextInList(voidList);
        ParagraphAreaView.checkParagraphListType(voidList);
        return voidList;
    }

    /**
     * 内容索引模块
     */
    private void updateContentIndexView(List<OutlineBean> index_list){
        // Does nothing unless clickContentIndexView has just set the visible flag. Views and
        // listener are bound on the first call only; later calls only refresh the list and the
        // selected index.
        if (!is_content_index_view_visible) {return;}

        if (content_index_view == null) {
            rl_content_index = (RelativeLayout) this.$(R.id.rl_content_index);
            bk_content_index = (RelativeLayout) this.$(R.id.bk_content_index);
            bk_content_index.setClickable(true);
            // A tap on the backdrop hides the index through onClick.
            bk_content_index.setOnClickListener(this);
            content_index_view = (ContentIndexView) $(R.id.content_index_view);
            content_index_view.parent_activity = parent_activity;
            final String sourceTypeFinal = SPStringUtil.checkNull(source_type);
            final boolean isMember = PrivilegeEntity.isHasMemberPrivilege(SettingEntity.loadSubject());
            content_index_view.setOnMyListener(new ContentIndexView.onMyListener() {
                @Override
                public String onLoadItemStat(int _seq, String stat) {
                    String subject = SettingEntity.loadSubject();
                    // Opened-state lookups use the source type with "wordgroup-" in front of it,
                    // together with the subject stored in settings.
                    String soucreTypeNew = "wordgroup-" + sourceTypeFinal;

                    String ret = SettingEntity.isOpenedByContentIndexStat(subject, soucreTypeNew, stat);
                    return ret;
                }

                @Override
                public void onClickItem(int _seq, int content_seq, String classification_caption) {
                    // The index is hidden before the jump, so the reload runs with the overlay
                    // already closed.
                    hideContentIndexView();
                    moveHandleByProfile(content_seq);
                }

                @Override
                public void onClickHide() {
                    hideContentIndexView(); }
                @Override
                public void onClickSetting() { }
            });
        }
        content_index_view.content_seq_selected = seq_selected;
        content_index_view.index_list = index_list;
        content_index_view.is_need_gap_top = false;
        content_index_view.updateUI();
    }


    /**
     * 前进后退，或者点击内容显示的处理逻辑
     */
    private void clickContentIndexView() {
        // The flag must be set before updateContentIndexView, which returns early while it is
        // false.
        is_content_index_view_visible = true;
        updateContentIndexView(ModuleVideoPager.transformToOutlineList(profile_list));
        if (rl_content_index != null){rl_content_index.setVisibility(View.VISIBLE);}
    }

    private void hideContentIndexView() {
        is_content_index_view_visible = false;
        if (rl_content_index != null){rl_content_index.setVisibility(View.GONE);}
    }

    /**
     * With no items a toast is shown. At the first item a hint is shown and the index stays put.
     * Otherwise the index steps back under the lock and the pager reloads.
     */
    private void prevHandle() {
        if (profile_list == null || profile_list.size() == 0){
            ToastUtil.show("暂无更多数据");
            return;
        }

        if (this.seq_selected == 0) {
            showHintView("\n\n已经是第一个了\n\n");
            return;
        }

        synchronized (this) {
            this.seq_selected = MyUtil.prevSeq(this.seq_selected, profile_list.size());
        }
        switchHandle();
    }

    private void nextHandle() {
        if (profile_list == null || profile_list.size() == 0){
            ToastUtil.show("暂无更多数据");
            return;
        }

        // At the last index, for example 3 of 4 items, a hint is shown instead of moving.
        if (this.seq_selected == profile_list.size() - 1) {
            showHintView("\n\n已经是最后一个了\n\n");
            return;
        }

        synchronized (this) {
            this.seq_selected = MyUtil.nextSeq(this.seq_selected, profile_list.size());
        }
        switchHandle();
    }

    /**
     * Checks the index chosen in the content index against the current list before jumping; an
     * invalid index only shows a toast.
     */
    private void moveHandleByProfile(int content_seq) {
        if (!MyUtil.isValidListAndSeqByOutline(profile_list,content_seq)) {
            ToastUtil.show("\n切换未成功\n");
            return;
        }

        synchronized (this) {
            this.seq_selected = content_seq;
        }
        switchHandle();
    }

    /**
     * Reloads data and UI, then tells the host listener with "event-switch" that the current item
     * changed.
     */
    private void switchHandle(){
        updatePagerUI();
        if (viewListener != null) { viewListener.onClickItem("event-switch","",0); }
    }

    private void showHintView(String hint) {
        // A second call while a hint is showing is ignored, so messages do not stack.
        if (is_hint_view_visible) { return; }

        if (hint_view == null) {
            rl_hint_view = (RelativeLayout) this.$(R.id.rl_hint_view);
            hint_view = (HintViewWithTimer) this.$(R.id.hint_view);
            hint_view.parent_activity = parent_activity;
            hint_view.is_transparent = false;

            if (hint_view != null) {
                // Any tap on the hint closes it; hideHintView also stops its timer.
                hint_view.setOnMyListener(new SPListenerHolder.onViewListener() {
                    @Override
                    public void onClickItem(String type, String parameter, int seq) {
                        hideHintView();
                    }
                });
            }
        }
        is_hint_view_visible = true;
        if (rl_hint_view != null){rl_hint_view.setVisibility(View.VISIBLE);}

        if (hint_view != null) {
            hint_view.hint_text = SPStringUtil.checkNull(hint);
            hint_view.updateUI();
        }
    }

    private void hideHintView() {
        is_hint_view_visible = false;
        if (rl_hint_view != null){ rl_hint_view.setVisibility(View.GONE); }
        if (hint_view != null) {hint_view.stopTimer();}
    }

    public List<String> getExpressionList(){
        // Splits the current outline's key with SPStringUtil.stringToList using an empty
        // separator; no outline gives an empty key.
        String key = material_outline != null ? SPStringUtil.checkNull(material_outline.getKey()) : "";
        return SPStringUtil.stringToList(key,"");
    }

    public List<OutlineBean> getSentenceProfileListByOral(){
        String unitkey = material_outline != null ? SPStringUtil.checkNull(material_outline.getUnitkey()) : "";
        List<String> list = SPStringUtil.stringToList(unitkey,"]]");
        if (list == null) { return null; }

        List<OutlineBean> ret = new ArrayList<OutlineBean>();
        for (int i = 0;i < list.size();i++){
            String string = SPStringUtil.checkNull(list.get(i));
            String caption = SPStringUtil.analyzeFirstStringPart(string,"#@");
            String desc = SPStringUtil.analyzeSecondStringPartWithNull(string,"#@");
            if (SPStringUtil.isEmpty(caption)) { continue; }

            desc = desc.replace("&&","]]");
            OutlineBean ob1 = new OutlineBean();
            if (ob1 == null) { continue; }
            ob1.setCaption(caption);
            ob1.setDesc(desc);
            if (ret == null) { continue; }
            ret.add(ob1);
        }
        return ret;
    }

    public String getMaterialSearchText(){
        return material_outline != null ? SPStringUtil.checkNull(material_outline.getSearch()) : "";
    }


    private void clickMore(){}

    private void clickPageHintBar(){}

    /**
     * The pager does not close itself; it asks the host through "event-page-back".
     */
    private void clickBack(){
        if (viewListener != null) { viewListener.onClickItem("event-page-back", "", 0);}
    }



    /**
     * Returns true when the back key was used to close the content index, and false so the host
     * can handle the key itself.
     */
    public boolean handleWhenBackKeydown(){
        if (is_content_index_view_visible) {
            hideContentIndexView();
            return true;
        }
        return false;
    }


    private SPWebWithMaskPager.onMyListener webMaskListener;
    public void setOnMyListener(SPWebWithMaskPager.onMyListener listener){
        this.webMaskListener = listener;
    }

    private SPListenerHolder.onViewListener viewListener;
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener){
        this.viewListener = listener;
    }


    private ParagraphAreaView.onSnapshotListener snapshotlistener;


    /**
     * Callback type for navigation button taps; the listener is only stored here.
     */
    public interface onNavListener {
        public void onClickNavButton(int seq);
    }
    public void setOnNavListener(onNavListener listener){
        this.navListener = listener;
    }

    @Override
    public void stopWebView() {

    }

    private ProgressBar pb_loading;

    public void goTop(){

    }

    /**
     * A click URL takes priority: the URL, caption and stat are turned into a page list for a
     * multi-page web activity. Otherwise a non-empty event opens the video home. If the outline
     * has neither, nothing opens.
     */
    public void openWebLinkActivity(){
        if (material_outline == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        String clickurl = SPStringUtil.checkNull(material_outline.getClickurl());
        String clickcaption = SPStringUtil.checkNull(material_outline.getClickcaption());
        String clickstat = SPStringUtil.checkNull(material_outline.getClickstat());
        String event = SPStringUtil.checkNull(material_outline.getEvent());

        if (!SPStringUtil.isEmpty(clickurl)) {
            List<OutlineBean> profile_list = SPPictureEmbeddedView.analyzeProfileList(clickurl,clickcaption,clickstat);
            SPViewUtil.openWebMultiActivity(parent_activity, profile_list, false);
        }else if (!SPStringUtil.isEmpty(event)){
            if (subject_selected.equals("chinese-english")) {
                // For the "chinese-english" subject, the module name picks the channel type and
                // label; any other module keeps "video" with an empty label. Other subjects use
                // analyzeSubject() instead.
                String channel_source_type = "video",channel_label = "",cur_data = event;
                if (moduleName_selected.equals("oralspecialty")){
                    channel_source_type = "oralclip";
                    channel_label = "特色口语/英语开关";
                }else if (moduleName_selected.equals("wordspecialty")){
                    channel_source_type = "wordclip";
                    channel_label = "特色词汇/英语开关";
                }else if (moduleName_selected.equals("voicespecialty")){
                    channel_source_type = "voiceclip";
                    channel_label = "特色发音/英语开关";
                }
                SPViewUtil.openModuleVideoHomeActivity(parent_activity,subject_selected,channel_source_type,"",channel_label,cur_data,false);
            }else {
                SPViewUtil.openModuleVideoHomeActivity(parent_activity,analyzeSubject(),"video","","",event,false);
            }
        }
    }

    public void stopAll(){
        stopAutoAudio();
    }

    public void startAutoAudio() {
        if (isNeedAutoAudio()) {
            updateAudioOnceManageEntity(false);
        }
    }

    /**
     * Stops any download and playback and resets the entity's state; does nothing before the
     * entity has been created.
     */
    public void stopAutoAudio() {
        if (audio_once_entity == null){return;}
        audio_once_entity.stopDownload();
        audio_once_entity.stopAudioPlay();
        audio_once_entity.statInit();
    }

    /**
     * Pauses the embedded view and detaches it from the layout so it can be rebuilt on the next
     * refresh.
     */
    public void handleWhenOpenNewActivity(){
        if (qa_embedded_view != null) {
            qa_embedded_view.onPause();
        }

        if (rl_container != null && qa_embedded_view != null) {
            rl_container.removeView(qa_embedded_view);
            qa_embedded_view = null;
        }
    }


    @Override
    public void updateUI(PagerParamBean param, boolean is_changed) { }

    @Override
    public void onResume() {
        super.onResume();
        if (qa_embedded_view != null) {
            qa_embedded_view.onResume();
        }
    }

    /**
     * Audio is stopped before the embedded view is paused and before the base class pauses.
     */
    @Override
    public void onPause() {
        stopAll();

        if (qa_embedded_view != null) {
            qa_embedded_view.onPause();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Also closes any hint so its timer stops before the base class tears down.
        stopAll();

        if (qa_embedded_view != null) {
            qa_embedded_view.onDestroy();
        }

        hideHintView();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Handles the back button, the more button and the content index backdrop; other ids are
        // ignored.
        switch (view.getId()) {
            case R.id.rl_back:
                clickBack();
                break;
            case R.id.rl_more:
                clickMore();
                break;
            case R.id.bk_content_index:
                hideContentIndexView();
                break;
        }
    }
}
