/*
 * Runs a full-screen listening-practice panel. On its first update it inflates its layout, then
 * loads a filtered list of outline entries on a background thread. From the selected entry it
 * feeds text, key and stats to a mask overlay, and a parsed paragraph list to an embedded video
 * player. Child views (mask, range, setting, video) send events back through listener callbacks
 * into this view's click handlers, which reload the list, move between entries or toggle overlays.
 * A generation counter makes only the newest background load refresh the UI. Vertical swipes taken
 * from the children step through entries, and horizontal swipes open a record screen for the
 * current key.
 */
package com.zalrezo.langpool.ui.video;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.update.NetworkUpdateEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.ui.ki.KiHomeActivity;
import com.zalrezo.langpool.ui.language.book.SectionCardView;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SPListeningVideoView extends RelativeLayout implements View.OnClickListener{
    /**
     * Used by the background load to post results back to the UI thread and handed to every child
     * view. While it is null, triggerUpdateData skips loading and only refreshes the UI with the
     * cleared state.
     */
    public Activity parent_activity;
    private RelativeLayout rl_video, rl_bk, rl_mask, rl_hint, rl_range_view, rl_setting;
    private ImageView iv_cover;
    private MyMaskListeningView mask_listening_view;
    private SPWebView my_web_view;
    private TextView tv_hint;
    private MyVideoEmbeddedView video_embedded_view;
    private VideoRangeView video_range_view;
    private VideoSettingView video_setting_view;
    /**
     * The two visibility flags let handleWhenBackKeydown close an open overlay. is_material_marked
     * is computed in updateMyMaskListening and then passed to the video view.
     */
    private boolean is_material_marked, is_rangeview_visible, is_settingview_visible;
    /**
     * profile_list_all holds the entries after the level filter, and profile_list holds them after
     * the further marked/member filter. seq_selected indexes profile_list and is -1 when that list
     * is empty.
     */
    public List<OutlineBean> profile_list, profile_list_all;
    private List<ParagraphBean> paragraph_list_by_video;
    public int seq_selected = -1;
    private OutlineBean statistic_outline;
    private boolean is_marked_priority = false;//是否只显示已标记的句子
    private String marked_tag_selected = "";
    private SPListenerHolder.onViewListener viewListener;
    /**
     * Incremented once per background load. Each load's UI callback compares its captured value
     * with this field and does nothing if a newer load has started since.
     */
    private int load_generation = 0;
    /**
     * Copied from the selected entry in analyzeVideoList, with null replaced by empty, and reset
     * to empty by myStatInit.
     */
    public String material_text = "", material_unitkey = "", material_stat = "";
    public String subject_selected = "chinese-english";
    public String moduleName_selected = "voiceclip";
    public String categoryID_selected = "all";
    public String filter_text = "";
    /*------------------------------------------------------------------------------------*/
    private boolean is_basiclevel = true;
    /**
     * Overwritten on every background load from is_basiclevel ("basiclevel" or "morelevel"), so a
     * value assigned from outside does not survive a reload.
     */
    public String level_tag = "";/*筛选视频类型的条件，空就全放*/
    /**
     * When false, onInterceptTouchEvent returns false at once and all touches go to the child
     * views.
     */
    public boolean is_need_updown_gesture = true;
    /*------上下滑动相关---------*/
    private float Min_Distance_Y_When_UpDown = MyUtil.getResuolt().getDimension(R.dimen.dp10);
    private float Max_Distance_X_When_UpDown = MyUtil.getResuolt().getDimension(R.dimen.dp30);
    private float Min_Distance_X_When_LeftRight = MyUtil.getResuolt().getDimension(R.dimen.dp10);
    private float Max_Distance_Y_When_LeftRight = MyUtil.getResuolt().getDimension(R.dimen.dp120);
    /**
     * downX/downY are recorded on ACTION_DOWN and compared against the release point on ACTION_UP.
     */
    private float downX = 0, downY = 0, moveX1 = -1, moveY1 = -1;
    /*-----------------------*/

    public SPListeningVideoView(Context context) {
        super(context);
    }

    public SPListeningVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPListeningVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The first call inflates the layout, because rl_video is null until initUI runs, and loads
     * the web view if the setting asks for it. Every call then clears the selection state, starts
     * a data load and checks for a subject file download. Any exception is only logged.
     */
    public void triggerUpdateUI(){
        try{
            if (rl_video == null){
                initUI();
                if(SettingEntity.isNeedVisitYarWebsite()){
                    updateMyWebView();
                }
            }
            // Runs before triggerUpdateData because it sets profile_list to null, so
            // threadUpdateData always reloads the list. It also re-reads the basic-level setting
            // that picks level_tag.
            myStatInit();
            triggerUpdateData();
            checkNetworkUpdate();
        }
        catch(Exception ex){
            LogUtil.printError(ex.toString());
        }
    }
    /**
     * The order matters: updateMyMaskListening computes is_material_marked, which
     * updateMyVideoView then hands to the player. Autoplay runs last, after the player has its new
     * paragraph list. The range view is refreshed only while it is shown.
     */
    private void updateUI(){

        try {
            updateMyMaskListening();
            updateMyVideoView();
            if (is_rangeview_visible) {
                updateVideoRangeView();
            }
            autoPlayVideo();
        }
        catch (Exception ex){
            LogUtil.printError(ex.toString());
        }
    }

    public void initUI(){
        // rl_video being non-null means the layout is already attached; inflating again would add
        // a second copy of the children to this view.
        if (rl_video != null) return;
        //-------------------------------------------------------
        // 视频区
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.listening_video_view, this);
        rl_bk = findViewById(R.id.rl_video);if (rl_bk != null) rl_bk.setOnClickListener(this);
        rl_video = findViewById(R.id.rl_video);
        rl_mask = findViewById(R.id.rl_mask);
        rl_hint = findViewById(R.id.rl_hint);
        tv_hint = findViewById(R.id.tv_hint);
        rl_range_view = findViewById(R.id.rl_range_view);
        rl_setting = findViewById(R.id.rl_setting);
        //-------------------------------------------------------
    }
    /**
     * Asks whether the named subject archive needs updating and, if so, starts its download
     * through KiHomeActivity using parent_activity.
     */
    public void checkNetworkUpdate(){
        boolean is_need_update = NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-vocl.zip");
        if (is_need_update){
            KiHomeActivity.downloadSubjectFile(parent_activity, "ccee-vocl.zip");
        }
    }
    public void triggerUpdateData(){
        if (parent_activity == null){
            updateUI();
            return;
        }
        // The generation is captured before the thread starts. Example: two quick calls give
        // generations 1 and 2; if thread 1 finishes after call 2, its callback sees 1 != 2 and
        // skips updateUI.
        final int generation = ++load_generation;
        Thread t = new Thread(){
            @Override
            public void run() {
                try{
                    // The exception is caught here so the UI callback below is still posted even
                    // when loading fails.
                    threadUpdateData();
                }
                catch(Exception ex){
                    LogUtil.printError(ex);
                }
                // View updates must happen on the main thread, so the refresh is posted to the
                // activity instead of running on the worker thread.
                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (generation != load_generation) return;
                        updateUI();
                    }
                });
            }
        };
        t.start();
    }
    /**
     * Synchronized on this view, like threadUpdateData, so a reset from the UI thread waits for a
     * load still running from an earlier call rather than interleaving with it.
     */
    private synchronized void myStatInit(){
        is_basiclevel = SettingEntity.isBasicLevelForListening(SettingEntity.loadSubject());
        profile_list = null;
        profile_list_all = null;
        seq_selected = -1;
        paragraph_list_by_video = null;
        /*---*/
        material_text = "";
        material_unitkey = "";
        material_stat = "";
    }
    /**
     * Runs on the worker thread. It sets level_tag first because loadProfileList filters by it,
     * loads the list only when it was cleared, and then derives the material from the selected
     * index.
     */
    private synchronized void threadUpdateData(){
        /*-----------------------------------1.0 level tag------------------------------------*/
        if (is_basiclevel){
            level_tag = "basiclevel";
        }
        else{
            level_tag = "morelevel";
        }

        /*--------------------2.0 视频列表--------------------*/
        if(profile_list == null){
            loadProfileList();
        }
        analyzeVideoList();
    }
    private void loadProfileList(){
        //1.0 load all
        if(SPStringUtil.isEmpty(categoryID_selected)){
            categoryID_selected = "all";
        }
        profile_list = MaterialEntity.loadProfileListByDateAndPeople(subject_selected, "", moduleName_selected, categoryID_selected, filter_text);
        //2.0 filter list by oral level
        List<OutlineBean> list_all = profile_list;
        List<OutlineBean> list_marked = profile_list;

        // A fresh statistics holder is created on each load; updateVideoRangeView fills it later
        // from profile_list_all.
        statistic_outline = new OutlineBean();
        // The level filter is applied to the full query result and kept in profile_list_all, which
        // the range statistics count. The marked/member filter below narrows it into profile_list,
        // which navigation uses.
        profile_list_all = ModuleVideoPager.filterProfileListByOralLevel(profile_list, level_tag);
        //3.0 filter list by marked and level
        boolean is_notmemberonly = ModuleVideoPager.checkIsNotMemberOnly(SettingEntity.loadSubject());
        profile_list = ModuleVideoPager.filterProfileListByObjectMarked(profile_list_all, null, is_marked_priority, "", is_notmemberonly, "listening");
        // A non-empty list starts at its first entry; otherwise -1 marks that no entry is
        // selected.
        if(profile_list != null && profile_list.size() > 0){
            seq_selected = 0;
        }
        else{
            seq_selected = -1;
        }
    }
    /**
     * Returns early on an empty list, leaving the material fields as myStatInit cleared them. If
     * MyUtil.isValidListAndSeqByOutline rejects the current index, the first entry is used
     * instead.
     */
    private void analyzeVideoList(){
        if (profile_list == null || profile_list.size() <= 0) return;

        if (!MyUtil.isValidListAndSeqByOutline(profile_list, seq_selected)) {
            seq_selected = 0;
        }
        OutlineBean bean = profile_list.get(seq_selected);
        if (bean==null) return;
        /*--------------------1.0 material text------------------*/
        material_text = SPStringUtil.checkNull(bean.getText());
        material_unitkey = SPStringUtil.checkNull(bean.getUnitkey());
        material_stat = SPStringUtil.checkNull(bean.getStat());
        /*--------------------2.0 paragraph list------------------*/
        paragraph_list_by_video = KiVideoView.analyzeParagraphListByVideo(SPStringUtil.checkNull(bean.getClickurl()),SPStringUtil.checkNull(bean.getClickcaption()),SPStringUtil.checkNull(bean.getClickstat()),SPStringUtil.checkNull(bean.getClickimage()));
    }
    /**
     * The mask view is looked up lazily and the update is skipped if the layout has none. The
     * answer follows the default-show setting, unless the material is done for all types: then it
     * starts hidden. Example: setting says show and isDoneAllType is true, so is_show_answer
     * becomes false.
     */
    private void updateMyMaskListening() {
        if (mask_listening_view == null){
            initMaskListeningView();
            if (mask_listening_view == null){
                return;
            }
        }
        mask_listening_view.material_text = material_text;
        mask_listening_view.sentence_eng = material_unitkey;
        mask_listening_view.material_stat = material_stat;
        is_material_marked = SectionCardView.isDoneAllType("listening", material_unitkey);
        boolean is_need_show = SettingEntity.isVideoDefaultShowAnswer(SettingEntity.loadSubject(), "common");
        if (is_material_marked) {
            is_need_show = false;
        }
        mask_listening_view.is_show_answer = is_need_show;
        mask_listening_view.marked_tag_selected = marked_tag_selected;
        mask_listening_view.triggerUpdateUI();
    }
    /**
     * Wires the mask view's callback so every event it raises is routed to
     * clickItemByMaskListening.
     */
    public void initMaskListeningView(){
        mask_listening_view = findViewById(R.id.mask_listening_view);
        if(mask_listening_view == null) return;
        /*-------------------------------------*/
        mask_listening_view.parent_activity = parent_activity;
        mask_listening_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String value, int seq) {
                clickItemByMaskListening(event, value, seq);
            }
        });
    }
    /**
     * Dispatches mask events by name. "event-slide-next" and "event-next" both advance,
     * "event-detail" opens the record screen for the current key, and only "event-page-back" is
     * forwarded to the outer listener. Unknown or empty events do nothing.
     */
    public void clickItemByMaskListening(String event, String value, int seq) {
        event = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(event)) {
            return;
        } else if (event.equals("event-show-range")) {
            showVideoRangeView();
        } else if (event.equals("event-switch-mode")) {
            // ignored in this view
        } else if (event.equals("event-mark-priority")) {
            handleMarkedPriority(value);
        } else if (event.equals("event-bkarea-singleclick")) {
            if (video_embedded_view != null) video_embedded_view.clickBkArea();
        } else if (event.equals("event-more")) {
            showVideoSettingView();
        } else if (event.equals("event-page-back")) {
            if (viewListener != null) viewListener.onClickItem(event, value, seq);
        }
        else if (event.equals("event-detail")) {
            slideHorizHandle();
        }
        else if (event.equals("event-slide-next")) {
            nextHandle();
        }
        else if (event.equals("event-next")) {
            nextHandle();
        }
    }
    /**
     * The flag is set before the refresh so later updateUI calls keep the range view current and
     * the back key can close it.
     */
    private void showVideoRangeView(){
        if (rl_range_view == null){
            return;
        }
        rl_range_view.setVisibility(View.VISIBLE);
        is_rangeview_visible = true;
        updateVideoRangeView();
    }
    private void hideVideoRangeView() {
        if (rl_range_view == null){
            return;
        }
        rl_range_view.setVisibility(View.GONE);
        is_rangeview_visible = false;
    }
    /**
     * Recounts the marked statistics over profile_list_all on every refresh. statistic_outline is
     * still null if no list load has run yet; in that case the counts are computed but not stored.
     */
    private void updateVideoRangeView() {
        if (video_range_view == null) {
            initVideoRangeView();
            if (video_range_view == null) {
                return;
            }
        }
        analyzeMarkedStatisticByWord(profile_list_all, statistic_outline);
        video_range_view.statistic_outline = statistic_outline;
        video_range_view.is_listening = true;
        video_range_view.triggerUpdateUI();
    }
    public void initVideoRangeView() {
        video_range_view = findViewById(R.id.video_range_view);
        if(video_range_view == null) return;
        /*-------------------------------------*/
        video_range_view.parent_activity = parent_activity;
        video_range_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String value, int seq) {
                clickItemByVideoRangeView(event, value, seq);
            }
        });
    }
    /**
     * Sorts each entry with a non-empty key into exactly one bucket by priority: focus, then part,
     * then known, then master, else other. Null entries and empty keys are skipped and are not
     * part of the total.
     */
    private static void analyzeMarkedStatisticByWord(List<OutlineBean> list, OutlineBean outline){
        if (list == null) return;


        List<OutlineBean> list_other = new ArrayList<>();
        List<OutlineBean> list_focus = new ArrayList<>();
        List<OutlineBean> list_part = new ArrayList<>();
        List<OutlineBean> list_known = new ArrayList<>();
        List<OutlineBean> list_master = new ArrayList<>();
        if (list_other == null || list_focus == null || list_part == null || list_known == null|| list_master == null) {
            return;
        }
        for (int seq = 0; seq < list.size(); seq++) {
            OutlineBean bean = list.get(seq);
            if (bean == null) continue;
            String id = SPStringUtil.checkNull(bean.getUnitkey());
            if (SPStringUtil.isEmpty(id)) continue;
            boolean is_master_tag = SectionCardView.isMaster("listening", id);
            boolean is_known_tag = SectionCardView.isKnown("listening", id);
            boolean is_part_tag = SectionCardView.isPart("listening", id);

            boolean is_focus_tag = SectionCardView.isFocus("listening", id);
            if (is_focus_tag) {
                list_focus.add(bean);
            } else if (is_part_tag) {
                list_part.add(bean);
            } else if (is_known_tag) {
                list_known.add(bean);
            }
            else if (is_master_tag) {
                list_master.add(bean);
            }
            else {
                list_other.add(bean);
            }
        }
        if (outline != null) {
            int other_size = list_other.size();
            int focus_size = list_focus.size();
            int part_size = list_part.size();
            int known_size = list_known.size();
            int master_size = list_master.size();
            // Encodes "total]]other]]focus]]part]]known]]master". Example: five entries, one
            // focus, two known and two unmarked give "5]]2]]1]]0]]2]]0".
            outline.setText((other_size + focus_size + part_size + known_size + master_size) + "]]" + other_size +"]]"+ focus_size + "]]" + part_size + "]]" + known_size + "]]" + master_size);
        }
    }
    /**
     * Dispatches range-view events: "event-switch" reloads the list, "event-mark-priority" toggles
     * the marked-only filter, and "event-hide" closes the overlay.
     */
    public void clickItemByVideoRangeView(String event, String value, int seq){
        event = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(event)){
            return;
        }
        else if (event.equals("event-switch")){
            switchVideoLevelViewBySettingView();
        }
        else if (event.equals("event-mark-priority")){
            handleMarkedPriority(value);
        }
        else if (event.equals("event-hide")){
            clickHideRangeView();
        }
    }
    /**
     * Any non-empty value turns on the marked-only filter, and an empty one turns it off. The
     * parameter hides the field of the same name, so only is_marked_priority changes here.
     */
    private synchronized void handleMarkedPriority(String marked_tag_selected){
        if(SPStringUtil.isEmpty(marked_tag_selected)){
            is_marked_priority = false;
        }
        else{
            /*只加载被标记的或者更重要的被标记的*/
            is_marked_priority = true;
        }
        // Clearing the list and index makes the full reload start at the first entry of the newly
        // filtered list.
        profile_list = null;
        seq_selected = -1;
        triggerUpdateUI();
    }
    /**
     * Stops playback first so the old video does not keep playing while the list reloads in the
     * background.
     */
    private synchronized void switchVideoLevelViewBySettingView(){
        if (video_embedded_view != null){
            video_embedded_view.stopAll();
        }
        profile_list = null;
        triggerUpdateUI();
    }
    private void clickHideRangeView(){
        hideVideoRangeView();
    }
    private void showVideoSettingView() {
        if (rl_setting == null) {
            return;
        }
        rl_setting.setVisibility(View.VISIBLE);
        is_settingview_visible = true;
        updateVideoSettingView();
    }
    private void hideVideoSettingView() {
        if (rl_setting == null) {
            return;
        }
        rl_setting.setVisibility(View.GONE);
        is_settingview_visible = false;
    }
    /**
     * The setting view is looked up lazily and configured once; later calls only refresh it.
     */
    private void updateVideoSettingView() {
        if (video_setting_view == null) {
            initVideoSettingView();
            if (video_setting_view == null){
                return;
            }
        }
        video_setting_view.updateUI();
    }
    public void initVideoSettingView() {
        video_setting_view = findViewById(R.id.video_setting_view);
        if(video_setting_view == null){
            return;
        }
        /*-----------------------------------*/
        video_setting_view.parent_activity = parent_activity;
        // Marks the setting view as serving the listening screen before its first refresh.
        video_setting_view.is_listening = true;
        video_setting_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String value, int seq) {
                clickItemByVideoSettingView(event, value, seq);
            }
        });
    }
    /**
     * Dispatches setting-view events. The answer, mask and question-video handlers act on the
     * current children at once, without reloading the list.
     */
    public void clickItemByVideoSettingView(String event, String value, int seq){
        event = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(event)){
            return;
        }
        else if (event.equals("event-showanswer")){
            handleDefaultShwoAnswerSetting(value);
        }
        else if (event.equals("event-videomask-singleclick")){
            handleMaskVideoSetting(value);
        }
        else if (event.equals("event-show-question-video")){
            handleShowQuestionVideoSetting(value);
        }
        else if (event.equals("event-hide")){
            hideVideoSettingView();
        }
        else if (event.equals("event-mark-priority")){
            handleMarkedPriority(value);
        }
    }
    /**
     * Only the exact value "yes" shows the answer; "no", empty or any other value hides it.
     */
    private void handleDefaultShwoAnswerSetting(String value){
        boolean is_show = false;
        if (SPStringUtil.isEmpty(value)){
            is_show = false;
        }
        else if (value.equals("no")){
            is_show = false;
        }
        else if (value.equals("yes")){
            is_show = true;
        }
        if (is_show){
            if (mask_listening_view != null) mask_listening_view.showAnswer();
        }
        else{
            if (mask_listening_view != null) mask_listening_view.hideAnswer();
        }
    }
    /**
     * The passed value is not read; the mask state comes from the stored setting for the current
     * subject.
     */
    private void handleMaskVideoSetting(String value){
        boolean is_open_mask = SettingEntity.isMaskVideoSetting(SettingEntity.loadSubject(), "common");
        if (is_open_mask){
            if (video_embedded_view != null) video_embedded_view.showVideoMask();
        }
        else{
            if (video_embedded_view != null) video_embedded_view.hideVideoMask();
        }
    }
    private void handleShowQuestionVideoSetting(String value){
        if (video_embedded_view != null){
            video_embedded_view.updateWhenClickShowQuestionVideo();
        }
    }
    /**
     * Closes the settings overlay and stops playback before the full reset and reload.
     */
    private void switchVideoLevelView(){
        hideVideoSettingView();
        stopAll();
        triggerUpdateUI();
    }
    /**
     * The player's own index is reset to 0 on every refresh, so a newly selected entry always
     * starts at its first paragraph. With no paragraphs, the hint overlay is shown instead of a
     * blank player.
     */
    private void updateMyVideoView() {
        if (video_embedded_view == null) {
            initMyVideoView();
            if (video_embedded_view == null) {
                return;
            }
        }
        video_embedded_view.paragraph_list_by_video = paragraph_list_by_video;
        video_embedded_view.seq_selected = 0;
        if(paragraph_list_by_video == null || paragraph_list_by_video.size() == 0){
            rl_hint.setVisibility(View.VISIBLE);
            tv_hint.setText("暂无相关的视频");
        }
        else{
            rl_hint.setVisibility(View.GONE);
        }
        video_embedded_view.is_material_marked = is_material_marked;
        video_embedded_view.updateUI();
    }
    public void initMyVideoView() {
        video_embedded_view = findViewById(R.id.video_embedded_view);
        if (video_embedded_view == null) return;
        /*-------------------------------------*/
        video_embedded_view.parent_activity = parent_activity;
        // The embedded player is always set to fullscreen mode in this screen.
        video_embedded_view.is_fullscreen = true;
        video_embedded_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String value, int seq) {
                clickItemByVideoView(event, value, seq);
            }
        });
    }
    /**
     * Dispatches video events: the picture event loads the cover image, slide-next advances to the
     * next entry, and the hide/show/desc events are passed on to the mask overlay.
     */
    public void clickItemByVideoView(String event, String value, int seq){
        event = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(event)){
            return;
        }
        else if(event.equals("event-picture")){
            updatePictureArea(value);
        }
        else if(event.equals("event-slide-next")){
            if(paragraph_list_by_video != null){
                boolean is_last = (seq_selected >= paragraph_list_by_video.size()-1);
            }
            nextHandle();
        }
        else if (event.equals("event-hide")){
            if (mask_listening_view != null) mask_listening_view.hideAnswer();
        }
        else if (event.equals("event-show")){
            if (mask_listening_view != null) mask_listening_view.showAnswer();
        }
        else if (event.equals("event-update-desc")){
            if (mask_listening_view != null) mask_listening_view.updateSourceArea(value);
        }
    }
    public void autoPlayVideo(){
        if (video_embedded_view == null) return;
        video_embedded_view.autoPlayVideo();
    }
    /**
     * Finds the cover view on first use. An empty image url leaves the current picture, and
     * otherwise the image is loaded with a default placeholder.
     */
    private void updatePictureArea(String clickimage) {
        if (iv_cover == null) {
            iv_cover = (ImageView) findViewById(R.id.iv_cover);
            if (iv_cover == null) {
                return;
            }
        }
        if (SPStringUtil.isEmpty(clickimage)) {
            return;
        }
        SPViewUtil.loadImageSrcWithGIF(iv_cover, clickimage, R.mipmap.image_default);
    }
    /**
     * An empty list, the first index or a single-entry list shows a notice and keeps the current
     * entry; otherwise MyUtil.prevSeq gives the new index.
     */
    private synchronized void prevHandle(){
        if(profile_list == null || profile_list.size() == 0){
            ToastUtil.show(Constants.SP_Hint_Common_NoMoreVideo);
            return;
        }
        if(seq_selected == 0 || profile_list.size() == 1){
            ToastUtil.show(Constants.SP_Hint_Common_NoMoreVideo_ByFirst);
            return;
        }
        seq_selected = MyUtil.prevSeq(seq_selected, profile_list.size());
        switchHandle();
    }
    /**
     * Lists with zero or one entry refuse with a notice. At the last index a notice is shown
     * before MyUtil.nextSeq computes the following index.
     */
    private synchronized void nextHandle(){
        if(profile_list == null || profile_list.size() == 0 || profile_list.size() == 1){
            ToastUtil.show(Constants.SP_Hint_Common_NoMoreVideo);
            return;
        }
        if(seq_selected == profile_list.size()-1){
            ToastUtil.show("回到第一个视频了");
        }
        seq_selected = MyUtil.nextSeq(seq_selected, profile_list.size());
        switchHandle();
    }
    /**
     * Stops playback, re-derives the material for the new index on the calling thread, and
     * refreshes the children. The list itself is not reloaded.
     */
    private void switchHandle(){
        stopAll();
        analyzeVideoList();
        updateUI();
    }
    private void updateMyWebView() {
        if (my_web_view == null) {
            my_web_view = (SPWebView) findViewById(R.id.my_web_view);
        }
        // The target url comes from the stored setting and is loaded together with
        // parent_activity.
        String url = SettingEntity.loadWebTargetByYar();
        my_web_view.updateUI(parent_activity, url);
    }
    /**
     * Opens the record screen for the current material key; it does nothing while no entry is
     * selected, since the key is then empty.
     */
    public void slideHorizHandle(){
        String id = SPStringUtil.checkNull(material_unitkey);
        if(SPStringUtil.isEmpty(id)){
            return;
        }
        SPViewUtil.openRecordHomeActivity(parent_activity, id);
    }
    public void stopAll(){
        if (video_embedded_view != null){
            video_embedded_view.stopAll();
        }
    }
    /**
     * Closes the settings overlay before the range overlay, one per press. Returning true tells
     * the caller the back press was used up.
     */
    public boolean handleWhenBackKeydown(){
        /*判断有没有悬浮框，有就关掉，并且返回True*/
        if (is_settingview_visible){
            hideVideoSettingView();
            return true;
        }
        if (is_rangeview_visible){
            clickHideRangeView();
            return true;
        }
        return false;
    }
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
            }
        } catch (Exception ex) {
            LogUtil.printError(ex.toString());
        }

    }
    /**
     * The lifecycle calls are only forwarded once the embedded player has been found; the owning
     * activity is expected to call them.
     */
    public void onResume(){
        if(video_embedded_view != null) video_embedded_view.onResume();
    }
    public void onPause(){
        if(video_embedded_view != null) video_embedded_view.onPause();
    }
    public void onDestroy(){
        if(video_embedded_view != null) video_embedded_view.onDestroy();
    }

    /**
     * Down and move events are never intercepted, so children still receive taps. Only a release
     * that handleMotion recognises as a swipe returns true, so the children do not get that
     * release as their own.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!is_need_updown_gesture) return false;
        boolean is_event_used = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX2 = ev.getX();
                float moveY2 = ev.getY();
                if(moveX1 == -1){
                    moveX1 = moveX2;
                    moveY1 = moveY2;
                }
                else{
                    moveX1 = -1;
                    moveY1 = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
                float upX = ev.getX();
                float upY = ev.getY();
                // Example: the finger moves 200 px down and 10 px across. If 200 exceeds the
                // vertical threshold and 10 < 200, it is a vertical swipe, and because upY > downY
                // it goes to the previous entry.
                is_event_used = handleMotion(downX, downY, upX, upY);
                break;
        }
        return is_event_used;
    }
    /**
     * The two tests are mutually exclusive: vertical needs deltaX < deltaY and horizontal needs
     * deltaY < deltaX. Equal deltas, or travel under the thresholds, return false and leave the
     * event to the children.
     */
    public boolean handleMotion(float downX, float downY, float upX, float upY){
        boolean is_for_updown = false;
        boolean is_for_leftright = false;
        float deltaX = Math.abs(upX-downX);
        float deltaY = Math.abs(upY-downY);
        is_for_updown = (deltaY > Min_Distance_Y_When_UpDown && deltaX < deltaY);
        is_for_leftright = (deltaX > Min_Distance_X_When_LeftRight && deltaY < deltaX);
        if (is_for_updown){
            return  handleMotionByUpDown(downX, downY, upX, upY);
        }
        else if(is_for_leftright){
            return handleMotionByLeftRight(downX, downY, upX, upY);
        }
        return false;
    }
    public boolean handleMotionByUpDown(float downX, float downY, float upX, float upY){
        boolean is_up = false;
        // is_up is true when the release is at or above the press point, and an upward swipe moves
        // to the next entry.
        is_up = (upY > downY ? false : true);
        try{
            if(is_up){
                slideUpwards();
            }
            else{
                slideDownwards();
            }
            // The swipe is reported as used up even if the handler threw, so the children never
            // see a partly handled gesture.
            return true;
        }
        catch(Exception ex){
            LogUtil.printError("Error MaterialUnitSnapshotView onInterceptTouchEvent: " + ex);
        }
        return true;
    }
    public void slideUpwards(){
        try{
            // Advancing needs either the setting that allows moving on unmarked, or a marked state
            // on the mask overlay. If the mask view was never found, the field access throws and
            // the exception is only logged.
            boolean is_allow_next = SettingEntity.isAllowNextWhenNotMark(SettingEntity.loadSubject(), "video", false);
            if (is_allow_next || mask_listening_view.is_marked){
                nextHandle();
            }
            else{
                ToastUtil.show("先在底部标记状态，才能下一个");
            }
        }
        catch(Exception ex){
            LogUtil.printError(ex);
        }
    }
    public void slideDownwards(){
        try{
            prevHandle();
        }
        catch(Exception ex){
            LogUtil.printError(ex);
        }
    }
    public boolean handleMotionByLeftRight(float downX, float downY, float upX, float upY){
        boolean is_left = false;
        // is_left is true when the release is at or right of the press point. Both directions open
        // the same record screen, so the direction does not change the result.
        is_left = (upX < downX ? false : true);
        try{
            if(is_left){
                slideToLeft();
            }
            else{
                slideToRight();
            }
            return true;
        }
        catch(Exception ex){
            LogUtil.printError("Error SPWebEmbeddedView handleMotionByLeftRight: " + ex);
        }
        return true;
    }
    public void slideToLeft(){
        try{
            slideHorizHandle();
        }
        catch(Exception ex){
            LogUtil.printError(ex);
        }
    }
    public void slideToRight(){
        try{
            slideHorizHandle();
        }
        catch(Exception ex){
            LogUtil.printError(ex);
        }
    }
    /**
     * The outer listener only receives "event-page-back" events passed on from the mask overlay.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        this.viewListener = listener;
    }
}
