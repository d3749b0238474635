/*
 * Shows a list of ParagraphBean rows in a RecyclerView through a ParagraphAreaAdapter, and acts as
 * that adapter's callback target for clicks, selection highlighting and example-sentence audio. A
 * caller sets the public flags and listeners, then calls updateUI, which inflates the layout on
 * first use, resets every selection marker, prepares the audio entities and builds a fresh
 * adapter. Audio is played either by an AudioManageNewEntity or by an AudioManageEntityByOne,
 * chosen by is_audio_byone, plus a separate one-shot entity for single pronunciations; the stop
 * helpers reset these before new playback starts. Most click callbacks either open another screen
 * through SPViewUtil or pass the event to one of the optional outer listeners, then refresh the
 * adapter so highlight and icon state is redrawn.
 */
package com.zalrezo.langpool.ui.common.paragraph;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.AudioManageEntityByOne;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.OralEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPAudioBar;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.web.SPWebEmbeddedView;
import com.zalrezo.langpool.ui.common.web.SPWebOneActivity;
import com.zalrezo.langpool.ui.common.web.SPWebThreeActivity;
import com.zalrezo.langpool.ui.common.web.SPWebTwoActivity;
import com.zalrezo.langpool.ui.language.search.FindActivity;
import com.zalrezo.langpool.ui.language.search.SearchAnalyzeActivity;
import com.zalrezo.langpool.ui.language.tool.SPConfigView;
import com.zalrezo.langpool.ui.mine.SPSuggestionView;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.ui.module.SPPictureEmbeddedView;
import com.zalrezo.langpool.utils.AppMarketUtils;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 主要用于展示List<ParagraphBean>的段落列表
 */
public class ParagraphAreaView extends RelativeLayout implements ParagraphAreaAdapter.onAdapterListener,AudioManageNewEntity.onMyListener,View.OnClickListener {

    /**
     * Host activity used to start every screen opened from here; it is copied into the adapter and
     * the audio entities when they are built, so it must be set before the first updateUI.
     */
    public Activity parent_activity;

    /**
     * Also serves as the marker that initUI has run: updateUI inflates the layout only while this
     * is still null.
     */
    private RelativeLayout rl_paragraph_area;
    private RelativeLayout rl_gotop;
    /**
     * Assigned only in initUI, which is why the scroll helpers check it for null before use.
     */
    public RecyclerView rv;
    private LinearLayoutManager rv_manager_ll;
    private ParagraphAreaAdapter rvAdapter;
    private RelativeLayout rl_hint;
    private TextView tv_hint;
    private RelativeLayout rl_web_view;
    private SPWebEmbeddedView web_video_view;
    private SPAudioBar audio_bar_bottom;
    /**
     * Read only in initUI to pick between the two layouts, so it must be set before the first
     * updateUI; changing it later has no effect on an already inflated view.
     */
    public boolean is_no_margin;

    //数据源
    public List<ParagraphBean> paragraph_list;
    /**
     * Returned to the adapter through isShowAudio so rows can decide whether to show audio
     * controls.
     */
    public boolean is_show_audio;
    /**
     * Copied into each new adapter and used as the source argument when opening expression or
     * material screens; onClickMaterialUnit falls back to it when no source is given.
     */
    public String source_type;
    /**
     * Read by updateWebEmbeddedView: an empty value hides the embedded web area, anything else is
     * loaded into it.
     */
    public String video_url;
    /**
     * Used only in by-one audio mode, as the file name given to AudioManageEntityByOne and, in
     * sample mode, to build the sample file path.
     */
    public String audio_file_name_byone;

    /**
     * Set to true by the click handlers that start another screen and cleared again in initUI and
     * onResume.
     */
    private boolean is_open_new_ui;
    /**
     * When true, word, web, dictionary and source clicks are handed to snapshotlistener instead of
     * opening a new activity directly.
     */
    public boolean is_snapshot = false;

    /**
     * 音频管理对象
     */
    private AudioManageNewEntity audio_manage_entity;
    /**
     * Built lazily in updateAudioOnceManageEntityHandler with a listener that ignores every event,
     * so its playback never drives the list highlight, progress overlay or bottom audio bar.
     */
    private AudioManageNewEntity audio_once_entity; //单次播放（例如点击发音）使用
    private AudioManageEntityByOne audio_manage_entity_byone;//逐个下载和播放

    public boolean is_audio_sample = false;
    /**
     * Picks which audio entity the routing methods use; updateAudioManageEntity drops the other
     * entity, so after it runs only the chosen one is non-null.
     */
    public boolean is_audio_byone = false;

    /**
     * Default passed to the one-argument updateAudioOnceManageEntity.
     */
    public boolean is_never_endding = true;
    /**
     * When false, clickText1 and onClickActionToPlayFirstAudio show the not-free hint and return
     * before any playback starts.
     */
    public boolean is_audio_free = true;

    /**
     * When non-empty it is placed first in the text built by analyzeReadingTextForAll, ahead of
     * the example sentences.
     */
    public String expression_key;
    public String exam_subject;

    //选择、播放、暂停
    public static String Vocabulary_Search_Mode = "vocabulary";
    /**
     * Adapter position of the highlighted paragraph, reported through isSelected; -1 means nothing
     * is highlighted and is restored by updateUI and onClickShowOrHideAllExample.
     */
    private int seq_selected = -1;
    /**
     * Position of the example sentence whose audio was last started or whose uncover state
     * applies; it drives the bottom audio bar icons, and -1 makes the bar's play button start from
     * the first example instead.
     */
    private int seq_selected_by_example = -1;
    /**
     * Gate for the bottom audio bar: updateAudioBarBottom shows nothing unless this is true;
     * clickText1 raises it on the first sentence click and hideAudioBarBottom lowers it.
     */
    boolean is_audio_bar_bottom_show = false;

    //事件监听器
    public onMyListener listener;
    /**
     * Every listener below is optional; each call site checks for null, so an unset listener
     * simply drops that event or yields the default return value.
     */
    public onItemListener itemListener;
    public onSnapshotListener snapshotlistener;
    public onTitleListener titleListener;
    private onVideoAreaListener video_listener;
    public onAudioPlayListener audio_listener;
    public onDownloadListener download_listener;
    public onHideLanguageListener hide_language_listener;
    /**
     * The two hide flags are read by the adapter through isHideEnglishExample and
     * isHideChineseExample, changed by onClickHideLanguageBy4Stat, and isAlreadyUncover treats an
     * unhidden English side as already uncovered.
     */
    public boolean is_hide_english_example = true;
    public boolean is_hide_chinese_example = false;

    public onMaterialListener material_listener;
    /**
     * Returned to the adapter as-is from onLoadMaterialWebs.
     */
    public List<OutlineBean> material_webs;
    private onWebsAreaListener websArealistener;
    public onShowDetailListener showdetail_listener;
    public onUIChangeListener uichange_listener;
    /**
     * Receives adapter section events; the wrapper built in updateAdapter records the clicked
     * position in seq_selected before forwarding.
     */
    private ParagraphAreaAdapter.onAdapterSectionListener section_listener;
    public onExpressionListener exp_listener;
    public onInnerUseListener inneruse_listener;
    private onHideToolAreaListener hideToolAreaListener;//用于隐藏/显示外部的工具栏
    /**
     * Besides forwarded item clicks, it also receives events raised here, such as
     * event-audio-click, event-autoaudio-click and event-hide-language-control, each with position
     * 0.
     */
    private SPListenerHolder.onViewListener viewListener;//内部点击item事件总处理入口

    //权限处理
    public boolean is_need_audio = true;
    /**
     * Copied into audio_manage_entity on every updateAudioManageEntity call, so a change takes
     * effect at the next updateUI.
     */
    public boolean is_need_control_audio_download = false;
    public boolean is_check_member = false;//是否进行vip权限检查
    public onMemberListener member_listener;

    /**
     * None of the constructors inflate anything; the child views are created lazily on the first
     * updateUI call.
     */
    public ParagraphAreaView(Context context) {
        super(context);
    }

    public ParagraphAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParagraphAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Entry point for new content: inflate on first use, skip a repeated call with the same list
     * instance, clear all selection and uncover markers, reset audio state, prepare audio when
     * is_need_audio is set, then build a fresh adapter. A null list is accepted and replaces the
     * current one.
     */
    public void updateUI(List<ParagraphBean> _paragraph_list){
        if(rl_paragraph_area==null){
            initUI();
        }
        // Reference comparison only, so editing the current list in place and passing it again
        // does nothing; such edits need myNotifyAdapterChanged instead.
        if(_paragraph_list!=null&&_paragraph_list==paragraph_list){
            return;
        }

        paragraph_list = _paragraph_list;

        seq_selected = -1;
        seq_selected_by_example = -1;
        seq_click_uncover_answer = -1;
        is_click_uncover_answer_twice = false;
        auto_audio_expression_seq_selected = -1;
        is_audio_bar_bottom_show = false;//英文例句工具栏不显示
        // Hides the download progress overlay that onPosition may have left visible for the
        // previous content.
        rl_hint.setVisibility(GONE);

        // Resets the state of any existing audio entities before updateAudioManageEntity
        // reconfigures them for the new list.
        statInit();

        //音频基本准备
        if(is_need_audio) updateAudioManageEntity();

        updateAdapter(0);
    }

    /**
     * Inflates the margin or no-margin layout into this view using the application context, then
     * looks up the child views; it runs once, triggered by updateUI.
     */
    private void initUI() {
        if(is_no_margin){
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.paragraph_area_view_no_margin, this);
        }else{
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.paragraph_area_view, this);
        }

        rl_paragraph_area = (RelativeLayout)findViewById(R.id.rl_paragraph_area);

        rl_gotop = (RelativeLayout)findViewById(R.id.rl_gotop);
        rl_gotop.setClickable(true);
        rl_gotop.setOnClickListener(this);

        rv = (RecyclerView)findViewById(R.id.rv);
        // A plain linear layout manager; getFirstItemPos queries it for the first fully visible
        // row.
        rv_manager_ll = new LinearLayoutManager(MyApplication.getContext());
        rv.setLayoutManager(rv_manager_ll);
        rv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
            }
        });

        rl_hint = (RelativeLayout)findViewById(R.id.rl_hint);
        tv_hint = (TextView)findViewById(R.id.tv_hint);
        rl_web_view = (RelativeLayout)findViewById(R.id.rl_web_view);
        web_video_view = (SPWebEmbeddedView)findViewById(R.id.web_video_view);

        is_open_new_ui = false;
    }

    /**
     * Returns -1 before the layout is inflated, and also when no row is completely visible, since
     * the layout manager reports that case as -1 too.
     */
    public int getFirstItemPos(){
        if(rv_manager_ll==null) return -1;
        int position =rv_manager_ll.findFirstCompletelyVisibleItemPosition();
        return position;
    }

    /**
     * Keeps exactly one audio entity for list playback: by-one mode discards the list entity and
     * configures the by-one entity, otherwise the by-one entity is discarded and the list entity
     * is created once, then has its flags refreshed before updateEntity on every call.
     */
    public void updateAudioManageEntity(){
        if(is_audio_byone){
            audio_manage_entity=null;
            updateAudioManageEntityByOne();
            return;
        }

        audio_manage_entity_byone = null;
        if(audio_manage_entity==null){
            audio_manage_entity = new AudioManageNewEntity();
            audio_manage_entity.parent_activity = parent_activity;
            audio_manage_entity.listener = this;
            audio_manage_entity.is_mediaplayer_completion_mode = false;
        }
        audio_manage_entity.is_need_control_audio_download = is_need_control_audio_download;
        audio_manage_entity.is_audio_sample = is_audio_sample;
        audio_manage_entity.updateEntity();
    }

    /**
     * Reuses the by-one entity when it exists; in sample mode the file path comes from
     * SPDataBase.pathOfAudioSample for the configured file name, and the download stat is put back
     * to -1 before updateEntity.
     */
    public void updateAudioManageEntityByOne(){
        if(audio_manage_entity_byone==null){
            audio_manage_entity_byone = new AudioManageEntityByOne();
            audio_manage_entity_byone.parent_activity = parent_activity;
            audio_manage_entity_byone.listener = this;
        }
        if(is_audio_sample){
            String file_path = SPDataBase.pathOfAudioSample("ee",audio_file_name_byone);
            audio_manage_entity_byone.audio_file_path = file_path;
        }

        audio_manage_entity_byone.audio_file_name = audio_file_name_byone;
        audio_manage_entity_byone.audio_file_download_stat = -1;

        audio_manage_entity_byone.is_audio_sample = is_audio_sample;

        audio_manage_entity_byone.updateEntity();
    }

    /**
     * Uses the is_never_endding field as the looping default.
     */
    public void updateAudioOnceManageEntity(List<ParagraphBean> _paragraph_list){
        updateAudioOnceManageEntity(_paragraph_list,is_never_endding);
    }

    /**
     * Any exception from the one-shot setup is logged rather than passed to the caller.
     */
    public void updateAudioOnceManageEntity(List<ParagraphBean> _paragraph_list,boolean is_never_endding){
        try {
            updateAudioOnceManageEntityHandler(_paragraph_list,is_never_endding,false);
        } catch (Exception e) {
            LogUtil.print(e.toString());
        }

    }

    /**
     * Plays a short list through the one-shot entity: all other audio is stopped first, an empty
     * or null list then ends the call, and otherwise the entity is updated, given the list and
     * flags, and started at index 0.
     */
    private void updateAudioOnceManageEntityHandler(List<ParagraphBean> _paragraph_list,boolean is_never_endding,boolean is_all_cycle){
        stopAudioPlayAndDownloadInner();

        if(_paragraph_list==null||_paragraph_list.size()==0) return;

        if(audio_once_entity==null){
            audio_once_entity = new AudioManageNewEntity();
            audio_once_entity.parent_activity = parent_activity;
        }
        audio_once_entity.is_audio_sample = false;
        //设置listener为空处理
        audio_once_entity.setMyListener(new AudioManageNewEntity.onMyListener() {
            @Override
            public void onPosition(int count, int seq_loaded, int seconds) {

            }

            @Override
            public void onTimerHandler(int seconds) {

            }

            @Override
            public void onMemoryNotEnough() {

            }

            @Override
            public void onStartDownloadOneAudioFile(int seq_loaded) {

            }

            @Override
            public void onFinishDownloadOneAudioFile(int seq_loaded) {

            }

            @Override
            public void onFailureDownloadOneAudioFile(int seq_loaded) {

            }

            @Override
            public void onNotifyDataSetChangedByAudioManage() {

            }

            @Override
            public boolean onNotifyCompleteAt(int seq_loaded) {
                return true;
            }

            @Override
            public void onNotifyStartHandleExampleAt(int seq) {

            }
        });
        // updateEntity runs before the list and flags are assigned, so the entity is prepared
        // first and then told what to play.
        audio_once_entity.updateEntity();
        audio_once_entity.paragraph_list = _paragraph_list;
        audio_once_entity.is_never_endding = is_never_endding;
        if(is_all_cycle){
            audio_once_entity.is_all_cycle = true;
        }

        if(_paragraph_list!=null&&_paragraph_list.size()>0){
            audio_once_entity.clickPlayOrPause(0);
        }


    }

    /**
     * 初始化状态
     */
    private void statInit(){
        // Null-safe reset of all three audio entities; stopAudioPlayAndDownloadInner calls it
        // again after stopping them.
        if(audio_manage_entity_byone!=null) audio_manage_entity_byone.statInit();
        if(audio_manage_entity!=null) audio_manage_entity.statInit();
        if(audio_once_entity!=null) audio_once_entity.statInit();
    }

    /**
     * Shows or hides the embedded web area for video_url; it uses views found in initUI, so it
     * only works after the first updateUI. When a URL is set, the embedded view gets most of its
     * toolbars switched off and empty gesture and button listeners.
     */
    public void updateWebEmbeddedView(){
        if(SPStringUtil.isEmpty(video_url)){
            rl_web_view.setVisibility(GONE);
            return;
        }
        rl_web_view.setVisibility(VISIBLE);

        web_video_view.parent_activity = parent_activity;
        web_video_view.web_url  = video_url;
        web_video_view.is_show_refresh = false;
        web_video_view.is_show_prev = false;
        web_video_view.is_show_detail = false;
        web_video_view.is_show_list = false;
        web_video_view.is_control_txt = false;
        web_video_view.is_show_word = false;
        web_video_view.is_show_word = true;
        web_video_view.is_show_group = false;
        web_video_view.settingOfBackgroundColor(0);

        web_video_view.setOnMyListener(new SPWebEmbeddedView.onMyListener() {
            @Override
            public void onSlideToLeft() {

            }

            @Override
            public void onSlideToRight() {

            }

            @Override
            public void onSlideUpwards() {

            }

            @Override
            public void onSlideDownwards() {

            }
        });

        web_video_view.setOnButtonListener(new SPWebEmbeddedView.onButtonListener() {
            @Override
            public void onClickLeftButton5() {

            }

            @Override
            public void onClickOpenWord() {

            }

            @Override
            public void onClickRightButton5() {

            }

            @Override
            public void onClickWebSwitch() {

            }

            @Override
            public void onClickOpenTxt() {

            }

            @Override
            public void onClickControlText() {

            }

            @Override
            public void onClickOpenWordGroup() {

            }

            @Override
            public void onClickShowList() {

            }

            @Override
            public void onClickOpenBookSection() {

            }

            @Override
            public void onClickScreenTransfer() {

            }
        });
        web_video_view.updateUI();
    }

    /**
     * Builds a new adapter on every call, so any state held by the old adapter is dropped. Each
     * adapter callback is wired back into this view: item clicks go to clickItem, section and
     * expression events to the outer listeners after local bookkeeping, and audio-bar buttons to
     * the same handlers the bottom bar uses.
     */
    public void updateAdapter(int _seq_selected){
        rvAdapter = new ParagraphAreaAdapter();
        rvAdapter.activity = parent_activity;
        rvAdapter.paramInit(parent_activity,this,paragraph_list);

        //一：基本参数
        rvAdapter.source_type = source_type;

        // Clears the adapter's record of a clicked second-language example text for the new
        // content.
        rvAdapter.example_text2_seq_clicked = -1;

        //二：事件监听设置
        rvAdapter.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event_type, String event_value, int seq) {
                clickItem(event_type,event_value,seq);
            }
        });
        rvAdapter.setOnAdapterSectionListener(new ParagraphAreaAdapter.onAdapterSectionListener() {
            @Override
            public void onBookRangeSettingChange(String subject) {
                if(section_listener!=null) section_listener.onBookRangeSettingChange(subject);
            }

            @Override
            public void onClickExamSetting() {
                if(section_listener!=null) section_listener.onClickExamSetting();
            }

            @Override
            public void onClickShowOrHideAll(int seq_selected) {
                // Stores the position in the outer field explicitly because the parameter has the
                // same name.
                ParagraphAreaView.this.seq_selected = seq_selected;
                if(section_listener!=null) section_listener.onClickShowOrHideAll(seq_selected);
            }

            @Override
            public void onClickSectionFormLeaf(int seq, String section_id) {
                seq_selected = seq;
                if(section_listener!=null){
                    section_listener.onClickSectionFormLeaf(seq, section_id);
                }
            }

            @Override
            public void onClickSection(int seq, String section_id_by_error) {
                seq_selected = seq;
                if(section_listener!=null) section_listener.onClickSection(seq, section_id_by_error);
            }
        });
        rvAdapter.setOnAdapterExpressionListener(new onExpressionListener() {
            @Override
            public void onClickShowOrHideAllExample(int seq) {
                // Audio is stopped before showing or hiding all examples, and the highlight is
                // cleared.
                stopAudioPlayAndDownloadInner();
                seq_selected = -1;
                if(exp_listener!=null) exp_listener.onClickShowOrHideAllExample(seq);
            }

            @Override
            public void onClickIsOnlyShowMeaning(int seq) {
                if(exp_listener!=null) exp_listener.onClickIsOnlyShowMeaning(seq);
            }

            @Override
            public void onClickExpression(int seq) {
                clickExpression(seq);
            }

            @Override
            public void onClickDone() {

            }

            @Override
            public void onChangeDone() {

            }

            @Override
            public boolean onIsDone() {
                return false;
            }

            @Override
            public void onClickExpressionTitle() {
                if(exp_listener!=null) exp_listener.onClickExpressionTitle();
            }

            @Override
            public void onClickExpressionVoice() {
                if(exp_listener!=null) exp_listener.onClickExpressionVoice();
            }

            @Override
            public void onClickExpressionImage() {
                if(exp_listener!=null) exp_listener.onClickExpressionImage();
            }

            // Returns an empty string and null respectively when no expression listener is set.
            @Override
            public String onLoadMeaningFullText(int seq) {
                if(exp_listener!=null){
                    return exp_listener.onLoadMeaningFullText(seq);
                }
                return "";
            }

            @Override
            public ExpressionOutlineBean loadExpressionOutlineBean() {
                if(exp_listener!=null){
                    return exp_listener.loadExpressionOutlineBean();
                }
                return null;
            }
        });

        rvAdapter.setWebsAreaListener(new ParagraphAreaAdapter.onWebsAreaListener() {
            @Override
            public void onClickItem(int pos) {
                if(websArealistener!=null) websArealistener.onClickItem(pos);
                // Refreshes after the outer listener handles the web tab click so the selected tab
                // is redrawn.
                myNotifyAdapterChanged();
            }

            @Override
            public boolean onIsSelected(int pos) {
                if(websArealistener!=null) return websArealistener.onIsSelected(pos);
                return false;
            }

            @Override
            public int onLoadSelectedItem() {
                if(websArealistener!=null) return websArealistener.onLoadSelectedItem();
                return 0;
            }
        });

        rvAdapter.setOnAudioBarListener(new ParagraphAreaAdapter.onAudioBarListener() {
            @Override
            public boolean onIsAllRecycle(int seq) {
                return isAllRecycle(seq);
            }

            @Override
            public boolean onIsOneRecycle(int seq) {
                return isOneRecycle(seq);
            }

            @Override
            public int onLoadPlayOrPauseStat(int seq) {
                return loadPlayOrPauseStat(seq);
            }

            @Override
            public void onClickRecycle(int seq) {
                clickRecycle(seq);
            }

            @Override
            public void onClickMarkExample(int seq) {
                clickMarkExampleBkWithColor(seq);
            }

            @Override
            public void onClickUncover(int seq) {
                clickUncoverAnswer(seq);
            }

            // Speed only applies to the list entity; in by-one mode it does nothing.
            @Override
            public void onClickSpeed(boolean is_slow,int seq) {
                if(audio_manage_entity!=null){
                    audio_manage_entity.myConfigPlaySpeed(is_slow);
                }
            }

            @Override
            public void onClickPlayOrPause(int seq) {
                clickPlayOrPause(seq);
            }

            @Override
            public void onClickMore(int seq) {
                clickMoreByAudioBar();
            }

            @Override
            public void onClickClose(int seq) {
                // Closing the in-row bar stops all audio, hides the bottom bar and gives the outer
                // tool area back.
                stopAudioPlay();
                if(hideToolAreaListener!=null) hideToolAreaListener.showToolArea();
            }

            @Override
            public void onClickInnerRecord(int seq) {
                if(inneruse_listener!=null) inneruse_listener.onClickInnerRecord(seq);
            }

            @Override
            public void onClickGoogleOne(int seq) {
                openGoogleTranslate(seq);
            }

            @Override
            public void onClickGoogleAll(int seq) {
                openGoogleTranslateByAll();
            }
        });

        rvAdapter.setOnAdapterMemberListener(new ParagraphAreaAdapter.onAdapterMemberListener() {
            @Override
            public void onClickNotMember() {
                // Rows that need membership open the course purchase screen through SPViewUtil.
                SPViewUtil.openCoursePrivateActivity(parent_activity);
            }
        });

        rv.setAdapter(rvAdapter);
        myNotifyAdapterChanged();
    }

    /**
     * Records the clicked position as selected, then dispatches on the event type, with a null
     * type treated as empty. Branches that return skip the final refresh; the network-dictionary
     * and word-group types, unknown types and an empty type fall through to it. For example,
     * event-web opens the row's link list and returns without refreshing.
     */
    private void clickItem(String _event_type, String event_value, int seq) {
        String event_type = SPStringUtil.checkNull(_event_type);
        seq_selected = seq;

        if(SPStringUtil.isEmpty(event_type)){

        }else if(event_type.equals("event-expression-link-singleclick")){
            if(viewListener!=null) viewListener.onClickItem(event_type,event_value,seq);
            return;
        }else if(event_type.equals("event-picture-link-singleclick")){
            clickWebLink(seq);
            return;
        }else if(event_type.equals("event-web")){
            clickWebLink(seq);
            return;
        }else if(event_type.equals("event-networkdict")
                ||event_type.equals("event-wordgroup-story")
                ||event_type.equals("event-wordgroup-root")){
            if(viewListener!=null) viewListener.onClickItem(event_type,event_value,seq);
        }else if(event_type.equals("event-meaning-switch")){
            clickMeaningSwitch();
            return;
        }else if(event_type.equals("event-videomask-singleclick")){
            // A tap on a video mask stops and resets every audio entity.
            stopAudioPlayAndDownloadInner();
            return;
        }else if(event_type.equals("event-copy-wechat")){
            copyAndOpenWechat();
            return;
        }else if(event_type.equals("event-detail")){
            if(viewListener!=null) viewListener.onClickItem(event_type,event_value,seq);
            return;
        }else{
            if(viewListener!=null) viewListener.onClickItem(event_type,event_value,seq);
        }

        myNotifyAdapterChanged();
    }

    private void clickExpressionLink(String exp_key) {
        if(SPStringUtil.isEmpty(exp_key)){
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        SPViewUtil.openExpressionOutline(parent_activity,exp_key,"","",false);
    }

    /**
     * isAllRecycle, isOneRecycle and loadPlayOrPauseStat ask the entity of the current mode; they
     * return false, false and -1 when that entity does not exist.
     */
    public boolean isAllRecycle(int seq) {
        if(is_audio_byone){
            if(audio_manage_entity_byone==null) return false;
            return audio_manage_entity_byone.isAllRecycle(seq);
        }else{
            if(audio_manage_entity==null) return false;
            return audio_manage_entity.isAllRecycle(seq);
        }
    }

    public boolean isOneRecycle(int seq) {
        if(is_audio_byone){
            if(audio_manage_entity_byone==null) return false;
            return audio_manage_entity_byone.isOneRecycle(seq);
        }else{
            if(audio_manage_entity==null) return false;
            return audio_manage_entity.isOneRecycle(seq);
        }
    }

    public int loadPlayOrPauseStat(int seq) {
        if(is_audio_byone){
            if(audio_manage_entity_byone==null) return -1;
            return audio_manage_entity_byone.getPlayOrPauseStat(seq);
        }else{
            if(audio_manage_entity==null) return -1;
            return audio_manage_entity.getPlayOrPauseStat(seq);
        }
    }

    /**
     * Only allowed when SettingEntity or ModuleVideoPager permits looping the whole list for the
     * current subject; otherwise it shows a hint and stops.
     */
    public void clickRecycle(int seq) {
        if(SettingEntity.checkIsAllOpenCycleAll(SettingEntity.loadSubject())
                ||ModuleVideoPager.checkIsAllowCycleAll(SettingEntity.loadSubject())){
            //条件通过
        }else{
            ToastUtil.show("暂不支持切换");
            return;
        }

        if(is_audio_byone){
            if(audio_manage_entity_byone!=null){
                //同步一下数据源
                audio_manage_entity_byone.paragraph_list = paragraph_list;
                audio_manage_entity_byone.clickRecycle(seq);
            }
        }else{
            if(audio_manage_entity!=null){
                //同步一下数据源
                audio_manage_entity.paragraph_list = paragraph_list;
                audio_manage_entity.clickRecycle(seq);
            }
        }

        myNotifyAdapterChanged();
    }

    /**
     * Sets single-sentence looping without the permission check of clickRecycle;
     * clickUncoverAnswer uses it. The full list is put back into the entity before the loop is
     * set.
     */
    public void configOneRecycle(int seq){
        if(is_audio_byone){
            if(audio_manage_entity_byone!=null){
                audio_manage_entity_byone.paragraph_list = paragraph_list;
                audio_manage_entity_byone.configOnlyOneRecycle(seq);
            }
        }else{
            if(audio_manage_entity!=null){
                audio_manage_entity.paragraph_list = paragraph_list;
                audio_manage_entity.configOnlyOneRecycle(seq);
            }
        }
        myNotifyAdapterChanged();
    }
    /**
     * Stops one-shot audio and adapter video, reports the audio click, then plays or pauses only
     * if the entity reports download stat 100. Any other stat, including 101 and 102, returns
     * without playing; the failure hint is shown only in sample mode.
     */
    private void clickPlayOrPause(int seq) {

        stopAudioOncePlayOnly();
        stopVideoInAdapter();
        notifyAudioClick();
        if(listener!=null) listener.onClickText(seq);
        int stat;
        if(is_audio_byone){
            stat = audio_manage_entity_byone.getDownloadStat();
        }else{
            stat = audio_manage_entity.getDownloadStat(seq);
        }
        //下载状态：100可播放，101、102及其它均不可播放
        if(stat==101||stat==102){
            if(is_audio_sample) ToastUtil.show("加载语音数据未成功");
            return;
        }else if(stat!=100){
            if(is_audio_sample) ToastUtil.show("加载语音数据未成功");
            return;
        }

        if(is_audio_byone){
            audio_manage_entity_byone.clickPlayOrPause(seq);
        }else{
            audio_manage_entity.clickPlayOrPause(seq);
        }

        myNotifyAdapterChanged();
    }

    /**
     * 底部音频工具栏
     */
    private void hideAudioBarBottom(){
        if(audio_bar_bottom ==null){
            audio_bar_bottom = (SPAudioBar)findViewById(R.id.audio_bar_bottom);
            if(audio_bar_bottom ==null) return;
            initAudioBarBottomListener();
        }
        is_audio_bar_bottom_show = false;
        audio_bar_bottom.setVisibility(GONE);
    }
    /**
     * Does nothing visible unless is_audio_bar_bottom_show is set. When shown, it hides the outer
     * tool area and refreshes every icon from the state of seq_selected_by_example.
     */
    private void updateAudioBarBottom(boolean is_play_styple){
        if(audio_bar_bottom ==null){
            audio_bar_bottom = (SPAudioBar)findViewById(R.id.audio_bar_bottom);
            if(audio_bar_bottom ==null) return;
            initAudioBarBottomListener();
        }
        if(!is_audio_bar_bottom_show) return;

        audio_bar_bottom.setVisibility(VISIBLE);
        if(hideToolAreaListener!=null) hideToolAreaListener.hideToolArea();
        audio_bar_bottom.is_play_styple = is_play_styple;
        audio_bar_bottom.updateUI();

        //update recycle icon
        boolean is_select = isAllRecycle(seq_selected_by_example);
        boolean is_single = isOneRecycle(seq_selected_by_example);
        audio_bar_bottom.updateRecycleIcon(is_select,is_single);

        //update uncover icon
        boolean is_uncover = isAlreadyUncover();
        audio_bar_bottom.updateUncoverIcon(is_uncover);

        //update play/pause icon
        int stat = loadPlayOrPauseStat(seq_selected_by_example);
        audio_bar_bottom.updatePlayOrPauseIcon(stat);

        //update more icon
        audio_bar_bottom.updateMoreIcon();
    }
    /**
     * Wires the bottom bar buttons. Close and the second option stop all audio, hide the bar and
     * give the outer tool area back. The play button starts from the first example when nothing is
     * selected, otherwise toggles the selected one. Uncover opens the example screen if the
     * sentence is already uncovered, otherwise uncovers it.
     */
    private void initAudioBarBottomListener() {
        audio_bar_bottom.setAudioBarListener(new SPAudioBar.onAudioBarListener() {
            @Override
            public void onClickOpt2() {
                stopAudioPlay();
                if(hideToolAreaListener!=null) hideToolAreaListener.showToolArea();
            }

            @Override
            public void onClickOpt4(boolean is_slow) {
                if(audio_manage_entity!=null){
                    audio_manage_entity.myConfigPlaySpeed(is_slow);
                }
            }

            @Override
            public void onClickAudioOpStat() {
                try {
                    if(seq_selected_by_example==-1){
                        onClickActionToPlayFirstAudio("");
                        return;
                    }
                    clickPlayOrPause(seq_selected_by_example);
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }

            }

            @Override
            public void onClickGoogle() {

            }

            @Override
            public void onClickMore() {
                clickMoreByAudioBar();
            }

            @Override
            public void onClickMark() {

            }

            @Override
            public void onClickUncover() {
                if(isAlreadyUncover()) {
                    clickMoreByAudioBar();
                }else{
                    clickUncoverAnswer(seq_selected_by_example);
                }
                // The uncover icon is refreshed right away because clickUncoverAnswer only
                // refreshes the list, not this bar.
                boolean is_uncover = isAlreadyUncover();
                audio_bar_bottom.updateUncoverIcon(is_uncover);
            }

            @Override
            public void onClickRecycle() {
                clickRecycle(seq_selected_by_example);
            }

            @Override
            public void onClickClose() {
                stopAudioPlay();
                if(hideToolAreaListener!=null) hideToolAreaListener.showToolArea();
            }

        });
    }

    /**
     * Stops audio and hides the bar before opening the practice screen for the selected example;
     * with no selection it only shows a hint.
     */
    private void clickMoreByAudioBar() {
        stopAudioPlay();
        if(seq_selected_by_example==-1){
            ToastUtil.show("还没有选中的英文句子");
            return;
        }

        openExampleHome(seq_selected_by_example);
    }

    /**
     * True when English sentences are not hidden at all, or when the selected example is the one
     * last uncovered. With English hidden and example 3 uncovered, selecting 3 gives true and
     * selecting 5 gives false.
     */
    private boolean isAlreadyUncover(){
        if(is_hide_english_example==false) return true;
        if(seq_click_uncover_answer>=0&&seq_selected_by_example==seq_click_uncover_answer){
            return true;
        }
        return false;
    }

    /**
     * Passes the position to RecyclerView without a range check, then highlights it.
     */
    public void scrollToParagraphWithSelected(int seq) {
        if(rv==null) return;
        rv.scrollToPosition(seq);

        seq_selected = seq;
        myNotifyAdapterChanged();
    }

    /**
     * Delegates to scrollToPostion, which clamps the position into the list.
     */
    public void scrollToParagraph(int seq) {
        scrollToPostion(seq);
    }

    /**
     * A negative seq is ignored. seq equal to count is treated as a request for the end: it
     * selects and scrolls to seq, or to the last row when seq is past the end, without a refresh.
     * Otherwise an in-range seq is selected and the view scrolls to seq plus offset, clamped. Size
     * 10, seq 4, offset 3 scrolls to 7; offset 8 scrolls to 9.
     */
    public void scrollToPostionWithOffset(int seq,int count, int offset) {
        if(rv==null||paragraph_list==null||paragraph_list.size()==0) return;
        if(seq<0){
            return;
        }else if(seq==count){
            if(seq>=paragraph_list.size()){
                seq_selected = paragraph_list.size()-1;
                rv.scrollToPosition(paragraph_list.size()-1);
            }else{
                rv.scrollToPosition(seq);
                seq_selected = seq;
            }
        }else if(seq>=0&&seq<paragraph_list.size()){
            seq_selected = seq;
            int to_seq = seq + offset;
            if(to_seq>=paragraph_list.size()) {
                rv.scrollToPosition(paragraph_list.size()-1);
            }else{
                rv.scrollToPosition(to_seq);
            }
            myNotifyAdapterChanged();
        }
    }
    /**
     * An in-range seq is selected, scrolled to and redrawn. Any other value, negative or too
     * large, selects and scrolls to the last row without a refresh; size 5 and seq 9 select row 4.
     */
    public void scrollToPostion(int seq) {
        if(rv==null||paragraph_list==null||paragraph_list.size()==0) return;
        if(seq>=0&&seq<paragraph_list.size()){
            seq_selected = seq;
            rv.scrollToPosition(seq);
            myNotifyAdapterChanged();
            return;
        }
        seq_selected = paragraph_list.size()-1;
        rv.scrollToPosition(paragraph_list.size()-1);
    }

    /**
     * Out-of-range seq is ignored. The target is moved up by diff to leave rows visible above the
     * selection, or up by one when seq is smaller than diff. seq 5, diff 2 scrolls to 3; seq 1,
     * diff 2 scrolls to 0. No refresh is done.
     */
    public void scrollToPostion(int seq,int diff){
        if(rv==null||paragraph_list==null) return;
        if(seq>=0&&seq<paragraph_list.size()){

        }else {
            return;
        }
        seq_selected = seq;
        int to_seq = seq;
        if(diff>0){
            if(seq_selected>=diff){
                to_seq = seq_selected-diff;
            }else{
                to_seq = seq_selected-1;
            }
        }
        rv.scrollToPosition(to_seq);
    }

    /**
     * 回到顶部
     */
    public void backTop(){
        SPViewUtil.scrollToTop(rv);
    }
    /**
     * 直接向上，直接向下
     */
    public void clickUpward(){
        SPViewUtil.scrollToUpwardByComplete(rv);
    }
    public void clickDownward(){
        SPViewUtil.scrollToDownwardByComplete(rv);
    }

    /**
     * Removes from the given list, in place, every non-null row whose type checkParagraphType
     * rejects; null rows stay. Walking backwards keeps the indices of rows not yet visited valid
     * after each removal.
     */
    public static void checkParagraphListType(List<ParagraphBean> paragraph_list) {
        if(paragraph_list==null||paragraph_list.size()==0) return;
        //逆序检测，便于删除
        for(int i = paragraph_list.size()-1;i>=0;i--){
            ParagraphBean p = paragraph_list.get(i);
            if(p==null) continue;
            String type =p.getType();
            if(!checkParagraphType(type)){
                paragraph_list.remove(i);
            }
        }
    }

    /**
     * Whitelist of row types this view accepts: a null or empty type, or any string not listed
     * exactly (case-sensitive), returns false and is removed by checkParagraphListType, so a new
     * row type must be added here as well.
     */
    public static boolean checkParagraphType(String type) {
        if(SPStringUtil.isEmpty(type)) return false;

        if(type.equals("title")){//大标题，例如章节小节的标题
            return true;
        }else if(type.equals("subtitle")){//小标题
            return true;
        }else if(type.equals("expression-title")){
            return true;
        }else if(type.equals("section-title")){
            return true;
        }else if(type.equals("page-title")){
            return true;
        }else if(type.equals("caption")){//辅助文字
            return true;
        }else if(type.equals("area")){
            return true;
        }else if(type.equals("field")){//主题
            return true;
        }else if(type.equals("module")){//主题模块
            return true;
        }else if(type.equals("pattern")){//句型
            return true;
        }else if(type.equals("comment")){//注释
            return true;
        }else if(type.equals("attr")){
            return true;
        }else if(type.equals("meaning-attr")){
            return true;
        }else if(type.equals("chapter-index")){
            return true;
        }else if(type.equals("section-index-bysearch")){
            return true;
        }else if(type.equals("section-index")){
            return true;
        }else if(type.equals("chnline")){
            return true;
        }else if(type.equals("section-sub")){
            return true;
        }else if(type.equals("grammar-group")){//语法主题
            return true;
        }else if(type.equals("section-fulltext")){//文章全文
            return true;
        }else if(type.equals("section-form-sub")){
            return true;
        }else if(type.equals("section-form-expression-list")){
            return true;
        }else if(type.equals("exam-word-setting")){
            return true;
        }else if(type.equals("example-setting")){
            return true;
        }else if(type.equals("expression-outline")){
            return true;
        }else if(type.equals("expression-unit")){
            return true;
        }else if(type.equals("expression-portrait")){
            return true;
        }else if(type.equals("expression-classified")){
            return true;
        }else if(type.equals("expression")){
            return true;
        }else if(type.equals("expression-bk")){
            return true;
        }else if(type.equals("expression-with-meaning")){
            return true;
        }else if(type.equals("expression-multi")){
            return true;
        }else if(type.equals("expression-with-more")){
            return true;
        }else if(type.equals("expression-level-color-line")){
            return true;
        }else if(type.equals("expression-level-grammargroup-line")){
            return true;
        }else if(type.equals("scenario-link")){//语境链接
            return true;
        }else if(type.equals("meaning")){//表意文本
            return true;
        }else if(type.equals("meaning-unit")){
            return true;
        }else if(type.equals("meaning-fulltext")){
            return true;
        }else if(type.equals("snapshot-title")){//快照标题
            return true;
        }else if(type.equals("snapshot-unit")){
            return true;
        }else if(type.equals("meaning-color-line")){
            return true;
        }else if(type.equals("audiovoid")){
            return true;
        }else if(type.equals("example")||type.equals("sentence")){
            return true;
        }else if(type.equals("engsentence-text")){//广义的英语例句
            return true;
        }else if(type.equals("examplev")){
            return true;
        }else if(type.equals("iexamplev")){
            return true;
        }else if(type.equals("bexamplev")){
            return true;
        }else if(type.equals("ibexamplev")){
            return true;
        }else if(type.equals("examplet")){
            return true;
        }else if(type.equals("dialogue1")){
            return true;
        }else if(type.equals("dialogue2")){
            return true;
        }else if(type.equals("voice-search")){
            return true;
        }else if(type.equals("voice-search-chinese-item")){
            return true;
        }else if(type.equals("book-search")){
            return true;
        }else if(type.equals("section-link")){
            return true;
        }else if(type.equals("expression-link")){
            return true;
        }else if(type.equals("picture-link")){
            return true;
        }else if(type.equals("book-item")){
            return true;
        }else if(type.equals("oral-item")){
            return true;
        }else if(type.equals("clip-item")){
            return true;
        }else if(type.equals("material-item")){
            return true;
        }else if(type.equals("web-item")){
            return true;
        }else if(type.equals("web-link")){//网页外链
            return true;
        }else if(type.equals("web-embed")){//网页内嵌
            return true;
        }else if(type.equals("web-video")){//网页内嵌，视频专用
            return true;
        }else if(type.equals("webvideo-horiz")){//网页内嵌，视频专用,横屏播放
            return true;
        }else if(type.equals("webvideo-link")){//网页外链，视频播放
            return true;
        }else if(type.equals("web-search")){
            return true;
        }else if(type.equals("image-search")||type.equals("web-image")){
            return true;
        }else if(type.equals("web-mask")){//web遮罩类型
            return true;
        }else if(type.equals("image")){
            return true;
        }else if(type.equals("gif")){
            return true;
        }else if(type.equals("gif-full")){
            return true;
        }else if(type.equals("image-fixed")){
            return true;
        }else if(type.equals("image-full")){
            return true;
        }else if(type.equals("area-headline")){
            return true;
        }else if(type.equals("textcenter")){
            return true;
        }else if(type.equals("text")){
            return true;
        }else if(type.equals("plain")){
            return true;
        }else if(type.equals("plain-frame")){
            return true;
        }else if(type.equals("plain-list")){
            return true;
        }else if(type.equals("plain-icon")){
            return true;
        }else if(type.equals("show-detail")){
            return true;
        }else if(type.equals("voice-sentence-rule")){
            return true;
        }else if(type.equals("qa")){
            return true;
        }else if(type.equals("done")){
            return true;
        }else if(type.equals("unit-image")){
            return true;
        }else if(type.equals("list-play")){
            return true;
        }else if(type.equals("appendix")){
            return true;
        }else if(type.equals("not-member")){
            return true;
        }else if(type.equals("switch-control")){
            return true;
        }else if(type.equals("division-field")){
            return true;
        }else if(type.equals("division")){
            return true;
        }else if(type.equals("gap")){
            return true;
        }else if(type.equals("done")){
            return true;
        }

        return false;
    }

    @Override
    public String onLoadSourceType() {
        return source_type;
    }

    /**
     * Title, sequence text and item lookups come from material_listener; without it they return
     * empty strings or null.
     */
    @Override
    public String onLoadTitle() {
        if(material_listener!=null) return material_listener.onLoadTitle();
        return "";
    }

    @Override
    public String onLoadSeqString() {
        if(material_listener!=null) return material_listener.onLoadSeqString();
        return "";
    }

    @Override
    public List<OutlineBean> onLoadMaterialWebs() {
        return material_webs;
    }

    @Override
    public String getItemType(int pos) {
        if(material_listener!=null) return material_listener.getItemType(pos);
        return "";
    }

    @Override
    public ParagraphBean getItemBean(int pos) {
        if(material_listener!=null) return material_listener.getItemBean(pos);
        return null;
    }

    //rvAdapter的功能函数--------------------start------------------------
    @Override
    public boolean isSelected(int seq) {
        // Compared with -1 when nothing is selected, which matches no adapter position.
        return seq==seq_selected;
    }

    @Override
    public boolean isSelectedByExample(int seq) {
        return seq==seq_selected_by_example;
    }

    @Override
    public boolean isShowAudio() {
        return is_show_audio;
    }

    @Override
    public boolean isDone() {
        if(exp_listener!=null) return exp_listener.onIsDone();
        return false;
    }

    @Override
    public void onClickDone() {
        // Refreshes after the outer listener handles the done click so the row can show the new
        // state.
        if(exp_listener!=null) exp_listener.onClickDone();
        myNotifyAdapterChanged();
    }

    @Override
    public void onChangeDone() {
        if(exp_listener!=null) exp_listener.onChangeDone();
    }


    @Override
    public void onClickShowDetail(int seq) {
        seq_selected = seq;
        if(showdetail_listener!=null) showdetail_listener.onClickShowDetail(seq);
    }
    //---------------------------------rvAdapter的功能函数-----------end---------------------



    @Override
    public void onClickVoice(String text) {
        if (exp_listener != null) {
            exp_listener.onClickExpressionVoice();
        }

        if (SPStringUtil.isEmpty(text)) return;
        List<ParagraphBean> paragraph_list = new ArrayList<>();
        ParagraphBean p = new ParagraphBean();

        p.setType("iexamplev");
        p.setText(text);
        paragraph_list.add(p);

        p.setType("iexamplev");
        p.setText(text);
        paragraph_list.add(p);

        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list);
        updateAudioOnceManageEntityHandler(paragraph_list, false, true);
    }

    @Override
    public void onClickActionToPlayFirstAudio(String _type) {
        String type = SPStringUtil.checkNull(_type);
        if (type.equals("section-home-expression-list")) {
            if (viewListener != null) {
                viewListener.onClickItem("event-autoaudio-click", "", 0);
            }
        }

        //是否进行audio提示验证
        if (!is_audio_free) {
            ToastUtil.show(Constants.SP_Hint_Book_NotFree);
            return;
        }

        if (paragraph_list == null) return;
        for (int i = 0; i < paragraph_list.size(); i++) {
            ParagraphBean p = paragraph_list.get(i);
            if (p == null) continue;
            String paragraph_type = SPStringUtil.checkNull(p.getType());
            if (SPLanguageUtil.isExampleVInside(paragraph_type)) {
                clickText1(i, true);
                return;
            }
        }
    }

    @Override
    public boolean onIsAudioInParagraphList(String action) {
        if (paragraph_list == null) return false;
        action = SPStringUtil.checkNull(action);
        if (action.equals("section-home-expression-list")) {
            for (int i = 0; i < paragraph_list.size(); i++) {
                ParagraphBean p = paragraph_list.get(i);
                if (p == null) continue;
                String type = SPStringUtil.checkNull(p.getType());
                if (type.equals("expression-classified")) {
                    return true;
                }
            }
        } else if (action.equals("wordgroup-expression")) {
            for (int i = 0; i < paragraph_list.size(); i++) {
                ParagraphBean p = paragraph_list.get(i);
                if (p == null) continue;
                String type = SPStringUtil.checkNull(p.getType());
                if (type.equals("expression-portrait")) {
                    return true;
                }
            }
        } else {
            for (int i = 0; i < paragraph_list.size(); i++) {
                ParagraphBean p = paragraph_list.get(i);
                if (p == null) continue;
                String paragraph_type = SPStringUtil.checkNull(p.getType());
                if (SPLanguageUtil.isExampleAllInside(paragraph_type)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onClickSeq() {
        if (titleListener != null) {
            titleListener.onClickSeq();
        }
    }

    @Override
    public void onClickTitle(String title) {
        // The title text is not passed on; the outer listener only learns that the title was
        // clicked.
        if (titleListener != null) {
            titleListener.onClickTitle();
        }
    }

    @Override
    public void onClickBookChapter(String book_id, String chapter_id, int seq_selected) {
        // The chapter is opened through the snapshot listener, and the clicked row is remembered
        // as selected.
        if (snapshotlistener != null) {
            snapshotlistener.onClickOpenBookIndexSnapshot(book_id,chapter_id);
        }

        this.seq_selected = seq_selected;
        is_open_new_ui = true;
    }

    @Override
    public void onClickTextIndex(String index_key, int seq) {
        // Needs the chinese-english member privilege; without it the snapshot listener is asked to
        // show the no-text-index-privilege hint instead of the search view.
        if (PrivilegeEntity.isHasMemberPrivilege("chinese-english")) {
            if (snapshotlistener != null) {
                snapshotlistener.onClickOpenCCToEESearchView("chinese-english", "", index_key);
            }
        } else {
            if (snapshotlistener != null) {
                snapshotlistener.onShowHintHomeView("no-text-index-privilege", "", "" , "");
            }
        }
    }

    @Override
    public void onClickSectionIndexBySentenceGroup(int _seq) {
        // The row is read first, so an invalid position throws here, and a null row stops the
        // forwarding.
        ParagraphBean p = paragraph_list.get(_seq);
        if(p==null) return;
        if (uichange_listener != null) {
            uichange_listener.onClickGroup(_seq);
        }
    }

    @Override
    public void onClickSectionBySentenceGroup(String group_id, int seq_selected) {
        SPViewUtil.openSectionHomeActivity(parent_activity,"",group_id,"","","");

        this.seq_selected = seq_selected;
        is_open_new_ui = true;
    }

    /**
     * The section id comes from the row's section id, else from its section key, else from its
     * object id, with the key mapped through BookIndexLibrary; if none gives an id a hint is shown
     * and nothing opens.
     */
    @Override
    public void onClickSection(int _seq) {
        ParagraphBean p = paragraph_list.get(_seq);
        if(p==null) return;
        String section_id = p.getSectionid();
        if(SPStringUtil.isEmpty(section_id)){
            String section_key = SPStringUtil.checkNull(p.getSectionkey());
            if(SPStringUtil.isEmpty(section_key)) section_key = SPStringUtil.checkNull(p.getObjectid());
            section_id =BookIndexLibrary.sectionIDFromKeyToSection("chinese-english",section_key);
        }
        if(SPStringUtil.isEmpty(section_id)){
            ToastUtil.show("暂无相关数据，将比定期更新");
            return;
        }

        SPViewUtil.openSectionHomeActivity(parent_activity,"",section_id,"","","");

        this.seq_selected = _seq;
        is_open_new_ui = true;
    }

    @Override
    public void onClickItem(String event_type, String event_value,int seq) {
        ParagraphBean p = paragraph_list.get(seq);
        if(p==null) return;

        if (itemListener != null) {
            itemListener.onClickItem(event_type,event_value,seq);
        }
    }

    /**
     * Opens a screen based on the prefix in the row's group id, checked in the order story=,
     * root=, section=, expression=. Story and expression values are split with the ]] separator,
     * root values with the default separator of stringToList, and a section value is used as one
     * id. An unknown form shows a hint, and the row is still marked selected.
     */
    @Override
    public void onClickGroup(int _seq) {
        ParagraphBean p = paragraph_list.get(_seq);
        if(p==null) return;
        String group_id = SPStringUtil.checkNull(p.getGroupid());

        if (group_id.contains("story=")) {
            String story_string = group_id.replace("story=", "");
            story_string = story_string.trim();
            List<String> story_list = SPStringUtil.stringToList(story_string, "]]");
            SPViewUtil.openWordGroupHomeActivity(parent_activity, story_list, "", false, "wordgroup-story");
        } else if (group_id.contains("root=")) {
            String root_string = group_id.replace("root=", "");
            root_string = root_string.trim();
            List<String> root_list = SPStringUtil.stringToList(root_string);
            SPViewUtil.openWordGroupHomeActivity(parent_activity, root_list, "", false, "wordgroup-root");
        } else if (group_id.contains("section=")) {
            String section_id = group_id.replace("section=", "");
            section_id = section_id.trim();
            SPViewUtil.openRelatedSectionHome(parent_activity,section_id,0);
        } else if (group_id.contains("expression=")) {
            String expression_string = group_id.replace("expression=", "");
            expression_string = expression_string.trim();
            List<String> expression_list = SPStringUtil.stringToList(expression_string, "]]");
            SPViewUtil.openExpressionOutline(parent_activity,expression_list,0,"","","",false,true);
        }else{
            ToastUtil.show("未成功打开2");
        }

        seq_selected = _seq;
        is_open_new_ui = true;
    }

    @Override
    public void onClickExpressionUnit(int position) {
        // Lets the outer expression listener take over when present; clickExpression applies the
        // same preference again.
        if(exp_listener!=null){
            exp_listener.onClickExpression(position);
        }else{
            clickExpression(position);
        }
    }

    /**
     * Without an outer listener it opens the expression outline using the row's expression key,
     * falling back to its plain key; a null row or an empty key shows the failure hint.
     */
    public void clickExpression(int _seq) {
        seq_selected = _seq;
        if(exp_listener!=null){
            exp_listener.onClickExpression(_seq);
        }else{
            ParagraphBean p = paragraph_list.get(_seq);
            if(p==null){
                ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
                return;
            }

            String exp_key = SPStringUtil.checkNull(p.getExpressionkey());
            if(SPStringUtil.isEmpty(exp_key)) exp_key = SPStringUtil.checkNull(p.getKey());

            if(SPStringUtil.isEmpty(exp_key)){
                ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
                return;
            }

            SPViewUtil.openExpressionOutline(parent_activity,exp_key,"","",false);
        }
    }

    @Override
    public void onClickWordInExample(String word) {
        if(paragraph_list==null) return;
        // Normal mode opens the expression outline for the word; snapshot mode leaves it to the
        // snapshot listener.
        if(is_snapshot==false){
            SPViewUtil.openExpressionOutline(parent_activity,word,"",source_type,false);
        }else{
            if (snapshotlistener != null) {
                snapshotlistener.onClickWordInExample(word);
            }
        }
    }

    @Override
    public void onClickMeaning(int seq) {
        // Only shows a no-more-content hint; the row lookup throws for an invalid position.
        ParagraphBean p = paragraph_list.get(seq);
        if(p==null) return;
        ToastUtil.show("没有更多内容");
    }


    @Override
    public boolean isHideEnglishExample() {
        return is_hide_english_example;
    }

    @Override
    public boolean isHideChineseExample() {
        return is_hide_chinese_example;
    }

    /**
     * Position of the example last uncovered by clickUncoverAnswer; it holds Java's default 0
     * until the first updateUI sets it to -1.
     */
    private int seq_click_uncover_answer;
    @Override
    public int seqOfClickUnCoverAnswer() {
        return seq_click_uncover_answer;
    }

    /**
     * True when the same example was uncovered twice in a row, false after uncovering a different
     * one.
     */
    private boolean is_click_uncover_answer_twice = false;
    @Override
    public boolean isClickUnCoverAnswerTwice() {
        return is_click_uncover_answer_twice;
    }

    /**
     * Set by setAutoAudioExpressionSeq and reported to the adapter; updateUI resets it to -1.
     */
    private int auto_audio_expression_seq_selected = -1;
    @Override
    public int seqOfAutoAudioSelected() {
        return auto_audio_expression_seq_selected;
    }

    @Override
    public void onClickHideLanguage(int pos) {

        //处理消息
        if (viewListener != null) {
            viewListener.onClickItem("event-hide-language-control", "", 0);
        }

        stopAudioPlayAndDownloadInner();

        hideAudioBarBottom();
        //参数初化
        seq_selected_by_example = -1;

        myNotifyAdapterChanged();
    }

    @Override
    public String onLoadHideLanguageCaption(int seq_selected) {
        // The caption depends only on the English flag; the position argument is not used.
        if(is_hide_english_example){
            return "显示全部英文句子";
        }else{
            return "盖住全部英文句子";
        }
    }

    /**
     * Picks one of four captions from the two hide flags; the row lookup throws for an invalid
     * position and a null row gives an empty caption.
     */
    public String onLoadHideLanguageCaptionBy4Stat(int seq_selected){
        ParagraphBean p = paragraph_list.get(seq_selected);
        if(p==null) return "";
        if(is_hide_english_example&&is_hide_chinese_example){
            return "下面的中英文例句全部已盖住\n点此切换";
        }
        if(is_hide_english_example&&is_hide_chinese_example==false){
            return "下面的英文例句已盖住（挑战口译）\n点此切换";
        }
        if(is_hide_english_example==false&&is_hide_chinese_example){
            return "下面的中文例句已盖住（挑战口译）\n点此切换";
        }
        return "下面的中英文例句已全部显示（整体浏览）\n点此切换";
    }

    /**
     * Behaviour depends on the row's by value. section-oral rows open a member hint if their stat
     * contains member; otherwise they toggle between English hidden and everything shown.
     * expressionhome rows only report the current flags to hide_language_listener. Any other row
     * steps through both hidden, English only, Chinese only, none hidden, then back to both.
     */
    public void onClickHideLanguageBy4Stat(int seq) {
        ParagraphBean p  = paragraph_list.get(seq);
        if(p==null) {
            ToastUtil.show("未成功打开（error=PA1）");
            return;
        }

        String by = SPStringUtil.checkNull(p.getBy());
        String stat = SPStringUtil.checkNull(p.getStat());

        if(by.equals("section-oral")){
            if(stat.contains("member")){
                SPViewUtil.openHintActivity(parent_activity,"这里将切换到显示所有英文例句，是会员专属功能","no-vip-function-privilege");
                return;
            }
            if(is_hide_english_example&&is_hide_chinese_example==false){
                is_hide_english_example = false;
                is_hide_chinese_example = false;
            }else{
                is_hide_english_example = true;
                is_hide_chinese_example = false;
            }
        }else if(by.equals("expressionhome")) {
            if (hide_language_listener != null) {
                hide_language_listener.onSetHideLanguage(is_hide_english_example, is_hide_chinese_example);
            }
        }else{
            //四种状态循环切换
            if(is_hide_english_example&&is_hide_chinese_example){
                is_hide_english_example = true;
                is_hide_chinese_example = false;
            }else if (is_hide_english_example&&is_hide_chinese_example==false){
                is_hide_english_example = false;
                is_hide_chinese_example = true;
            }else if(is_hide_english_example==false&&is_hide_chinese_example){
                is_hide_english_example = false;
                is_hide_chinese_example = false;
            }else if(is_hide_english_example==false&&is_hide_chinese_example==false){
                is_hide_english_example = true;
                is_hide_chinese_example = true;
            }
        }

        // After any change, audio is stopped and the example selection cleared, because the
        // sentence that was playing may now be covered.
        stopAudioPlayAndDownloadInner();

        //参数初化
        seq_selected_by_example = -1;

        myNotifyAdapterChanged();

    }

    @Override
    public void onClickOpenVoiceSearch(int seq) {
        ParagraphBean p = paragraph_list.get(seq);
        if(p==null) {
            ToastUtil.show("未成功打开（error=PA1）");
            return;
        }
        String search = SPStringUtil.checkNull(p.getSearch());
        SPViewUtil.openVoiceSearchActivity(parent_activity,search);
    }

    @Override
    public void onClickBookSearch(int seq) {
        goBookSearchWithText(seq);
    }

    @Override
    public void onOpenOralTest(String key) {
        if(SPStringUtil.isEmpty(key)){
            ToastUtil.show("未成功打开errcode=1");
            return;
        }
        SPViewUtil.openOralTestContentActivity(parent_activity,key);
    }

    @Override
    public void onClickOralLink(int seq) {
        ParagraphBean p = paragraph_list.get(seq);
        if(p==null) {
            ToastUtil.show("未成功打开code=PAA1");
            return;
        }

        // The key is the part of the search field that analyzeFirstStringPart returns for the ||
        // separator, with full-width semicolons turned into ASCII ones before it is mapped to an
        // oral unit id.
        String key_str = SPStringUtil.checkNull(p.getSearch());
        key_str = SPStringUtil.analyzeFirstStringPart(key_str,"||");
        key_str = key_str.replace("；",";");
        String unit_id = OralEntity.unitIDFromKeyToUnit("chinese-english",key_str);
        if(SPStringUtil.isEmpty(unit_id)){
            ToastUtil.show("未成功打开（error=PAA2）");
            return;
        }

        String category_id = SPLanguageUtil.categoryIDOfOralUnit(unit_id);
        SPViewUtil.openOralUnitActivity(parent_activity,unit_id,category_id,null,false);
    }

    /**
     * Dispatches on by: oral items map the caption to a unit, book items reuse onClickSection,
     * clip and material items open the material screen with the caption as unit id, and web items
     * open the URL. An empty or unknown by shows a hint. The row lookup runs first, so an invalid
     * position throws.
     */
    @Override
    public void onClickObjectLink(String object_id, String by,String caption,String url, String source,String belong,int seq) {
        ParagraphBean p = paragraph_list.get(seq);

        if(SPStringUtil.isEmpty(by)){
            ToastUtil.show("未成功打开code=PAA1");
            return;
        }

        if(by.equals("oral-item")){
            String unit_id = OralEntity.unitIDFromKeyToUnit("chinese-english",caption);
            String category_id = SPLanguageUtil.categoryIDOfOralUnit(unit_id);
            SPViewUtil.openOralUnitActivity(parent_activity,unit_id, category_id,"","","",false);
        }else if(by.equals("book-item")) {
            onClickSection(seq);
        }else if(by.equals("clip-item")) {
            SPViewUtil.openMaterialUnitHomeActivity(parent_activity, "chinese-english", "clip","all",caption, -1, null, source_type,is_audio_sample);
        }else if(by.equals("material-item")) {
            SPViewUtil.openMaterialUnitHomeActivity(parent_activity, "chinese-english", "talking","all", caption, -1, null, source_type,is_audio_sample);
        }else if(by.equals("web-item")){
            SPViewUtil.openWebOneActivity(parent_activity,url,"");
        }else{
            ToastUtil.show("未成功打开code=PAA2");
        }
    }

    @Override
    public void onClickCaption(int seq) {
        goBookSearchWhenExist(seq);
    }

    /**
     * 跳到下一个同主题的field段落
     * @param seq
     */
    @Override
    public void onClickField(int seq) {
        if(paragraph_list==null||MyUtil.isValidListAndSeq(paragraph_list,seq)==false) return;
        if(paragraph_list.size()<2){
            ToastUtil.show("没有同主题的内容");
            return;
        }

        ParagraphBean p = paragraph_list.get(seq);
        String text = SPStringUtil.checkNull(p.getText());
        int index_cursor = seq;
        // Circular search that starts after seq and takes size minus 1 steps, so every other row
        // is checked once and seq itself is skipped; with size 5 and seq 3 the order is 4, 0, 1,
        // 2. A row matches when its type is field and the part of its text that
        // analyzeSecondStringPart returns for #@ equals this row's full text.
        for(int i=0;i<paragraph_list.size()-1;i++){
            index_cursor += 1;
            if(index_cursor==paragraph_list.size()) index_cursor = 0;
            ParagraphBean p_mapping = paragraph_list.get(index_cursor);
            if(p_mapping==null) continue;
            String mapping_type = SPStringUtil.checkNull(p_mapping.getType());
            if(mapping_type.equals("field")==false) continue;
            String mapping_text = SPStringUtil.checkNull(p_mapping.getText());
            String mapping_field = SPStringUtil.analyzeSecondStringPart(mapping_text,"#@");
            if(text.equals(mapping_field)==false) continue;

            scrollToParagraph(index_cursor);
            return;
        }
    }

    @Override
    public void onClickPattern(int seq) {
        goBookSearchWhenExist(seq);
    }

    @Override
    public void onClickComment(int seq) {
        goWebOrBookSearchWhenExist(seq);
    }

    @Override
    public void onClickWebVideoMask(int seq) {
        if (video_listener != null) {
            video_listener.onClickWebVideoMask(seq);
        }
    }

    @Override
    public void onClickWebEmbed(int seq) {
        // An embedded web row opens in the same web-link mode as a plain link.
        goWeb(seq, "web-link");
    }

    @Override
    public void onClickWebLink(int seq) {
        goWeb(seq, "web-link");
    }

    @Override
    public void onClickWebSearch(int seq) {
        goWeb(seq, "web-search");
    }

    @Override
    public void onClickWebDict(String search) {
        if(is_snapshot==false){
            SPViewUtil.openNetworkDictActivity(parent_activity,search);
        }else{
            if (snapshotlistener != null) {
                snapshotlistener.onClickOpenWeb("",search,"web-dict");
            }
        }
    }

    @Override
    public void onClickWebImage(int seq) {
        goWeb(seq, "web-image");
    }

    /**
     * Opens the row's URL, search text and display text in SPWebOneActivity in the given mode; in
     * snapshot mode only URL, search and mode go to the snapshot listener. A null row shows a
     * no-more-content hint.
     */
    public void goWeb(int seq, String mode) {
        ParagraphBean p = paragraph_list.get(seq);
        if(p==null){
            ToastUtil.show("没有更多内容");
            return;
        }

        String url = SPStringUtil.checkNull(p.getWeburl());
        String search = SPStringUtil.checkNull(p.getSearch());
        String text = SPStringUtil.checkNull(p.getText());

        if(is_snapshot==false){
            SPViewUtil.openWebOneActivity(parent_activity, url,"",search, mode,text);
        }else{
            if (snapshotlistener != null) {
                snapshotlistener.onClickOpenWeb(url,search,mode);
            }
        }
    }

    /**
     * Returns true when the click was handled, or when the row is null. A URL wins first;
     * otherwise the format is wrapped in pipes so only whole tokens match, e.g. websearch|x
     * becomes |websearch|x| and contains |websearch|. Search is tried before image and dictionary;
     * false lets the caller fall back.
     */
    public boolean goWebWithFormat(int seq){
        ParagraphBean p = paragraph_list.get(seq);
        if(p==null) return true;

        //有url时优先打开网页
        String url = SPStringUtil.checkNull(p.getWeburl());
        if(!SPStringUtil.isEmpty(url)){
            goWeb(seq,"web-link");
            return true;
        }

        String format = SPStringUtil.checkNull(p.getFormat());
        if(SPStringUtil.isEmpty(format)) return false;

        String format_analyze = "";
        format_analyze = "|" + format + "|";

        if(format_analyze.contains("|websearch|")){
            goWeb(seq, "web-search");
            return true;
        }

        if(format_analyze.contains("|webimage|")){
            goWeb(seq, "web-image");
            return true;
        }

        if(format_analyze.contains("|webdict|")){
            goWeb(seq, "web-dict");
            return true;
        }

        return false;
    }

    private void clickMeaningSwitch() {
        changeMeaningSwitchSetting();
        myNotifyAdapterChanged();
    }

    /**
     * Flips the saved meaning switch for the current subject: it is saved as no when meanings are
     * currently shown and as an empty value otherwise.
     */
    public static void changeMeaningSwitchSetting(){
        //save change
        if(SettingEntity.isShowMeaningInExamSubject(SettingEntity.loadSubject())){
            SettingEntity.saveMeaningSwitchInSetting(SettingEntity.loadSubject(),"no");
        }else{
            SettingEntity.saveMeaningSwitchInSetting(SettingEntity.loadSubject(),"");
        }
    }

    public void goWebOrBookSearchWhenExist(int seq){
        if(goWebWithFormat(seq)) return;
        goBookSearchWhenExist(seq);
    }

    /**
     * Builds search keys with SPLanguageUtil.analyzeBookSearchKeys and hands them only to the
     * snapshot listener; the row is marked as having opened a new screen even if no listener is
     * set.
     */
    public void goBookSearchWithText(int seq) {
        ParagraphBean p = paragraph_list.get(seq);
        if(p==null){
            ToastUtil.show("没有更多内容");
            return;
        }

        String search = SPLanguageUtil.analyzeBookSearchKeys(p);

        if (snapshotlistener != null) {
            snapshotlistener.onClickOpenBookSearchSnapshot("chinese-english",search);
        }

        is_open_new_ui = true;

    }

    /**
     * Does nothing beyond a hint when the page count setting is 1 or the row is null. A non-empty
     * search field is replaced by the part after ## in the row text when the text contains ##:
     * search x with text a##b gives b. An empty result shows a hint instead of opening voice
     * search.
     */
    public void goBookSearchWhenExist(int seq) {
        ParagraphBean p = paragraph_list.get(seq);
        if(p==null){
            ToastUtil.show("没有更多内容");
            return;
        }
        if(SettingEntity.loadPageCount()==1){
            ToastUtil.show("没有更多内容");
            return;
        }

        String search = SPStringUtil.checkNull(p.getSearch());
        if (!TextUtils.isEmpty(search)) {
            String text = SPStringUtil.checkNull(p.getText());
            if (text.contains("##")) {
                search = SPStringUtil.analyzeSecondStringPart(text, "##").trim();
            }
        }

        if (SPStringUtil.isEmpty(search)) {
            ToastUtil.show("没有更多内容");
        } else {
            SPViewUtil.openVoiceSearchActivity(parent_activity, search);

            is_open_new_ui = true;
        }

    }

    @Override
    public void onClickMaterialUnit(String exam_subject,String category_id, String tab, String unit_id, String source) {
        if(SPStringUtil.isEmpty(source)){
            source = source_type;
        }
        SPViewUtil.openMaterialUnitHomeActivity(
                parent_activity, exam_subject, category_id, tab, unit_id, -1, null, source,is_audio_sample);
    }


    /**
     * Only the current adapter's cache is cleared; there is nothing to clear before updateAdapter
     * has run.
     */
    public void clearCache() {
        if(rvAdapter!=null) rvAdapter.clearCache();
    }



    /**
     * The click URL, caption and stat fields hold parallel lists that
     * SPPictureEmbeddedView.analyzeProfileList turns into web entries for the multi-page web
     * screen; an empty URL field opens nothing.
     */
    public void clickWebLink(int seq) {
        if(MyUtil.isValidListAndSeq(paragraph_list,seq)==false){
            ToastUtil.show("没有更多内容了");
            return;
        }

        ParagraphBean p = paragraph_list.get(seq);
        if(p==null) return;

        String url_array = SPStringUtil.checkNull(p.getClickurl());
        String caption_array = SPStringUtil.checkNull(p.getClickcaption());
        String type_array = SPStringUtil.checkNull(p.getClickstat());
        SPStringUtil.checkNull(p.getStat());

        if(!SPStringUtil.isEmpty(url_array)){
            List<OutlineBean> web_list = SPPictureEmbeddedView.analyzeProfileList(url_array,caption_array,type_array);
            SPViewUtil.openWebMultiActivity(parent_activity,web_list,false);
        }
    }

    @Override
    public void onClickImage(int seq) {
        clickWebLink(seq);
    }

    /**
     * Opens the two-pane web activity in image mode with the given text; parent_activity must be
     * set.
     */
    public void openImageSearch(String text1) {
        Intent intent = new Intent(MyApplication.getContext(), SPWebTwoActivity.class);
        intent.putExtra("mode", "image-mode");
        intent.putExtra("search-text", text1);
        parent_activity.startActivity(intent);
    }


    private void onClickLibImage(ParagraphBean p) {
        String url = p.getWeburl();
        if (url != null) {
            Intent intent = new Intent(MyApplication.getContext(), SPWebOneActivity.class);
            intent.putExtra("weburl", url);
            parent_activity.startActivity(intent);
            return;
        }


        String search = p.getSearch();
        if (search != null) {
            if (search.equals("[text]")) {
                search = p.getText();
            }
        } else {
            search = p.getText();
            int index = search.indexOf("、");
            if (index >= 0) {
                int start = index + 1;
                int end = search.length();
                search = search.substring(start, end);
            }
            search = search.trim();
        }

        Intent intent = new Intent(MyApplication.getContext(), SPWebThreeActivity.class);
        intent.putExtra(SPWebThreeActivity.Param_Search_Text, search);
        parent_activity.startActivity(intent);
    }

    @Override
    public void onClickSource(int pos) {
        // Only the row's web URL is used, passed to the snapshot listener with empty search and
        // mode.
        ParagraphBean p = paragraph_list.get(pos);
        if(p==null) return;
        String url_array = SPStringUtil.checkNull(p.getWeburl());
        if(SPStringUtil.isEmpty(url_array)){
            ToastUtil.show("没有更多内容");
            return;
        }

        if (snapshotlistener != null) {
            snapshotlistener.onClickOpenWeb(url_array, "", "");
        }
    }

    /**
     * Sends the combined text of the expression key and all example sentences to the snapshot
     * listener's translate callback.
     */
    public void openGoogleTranslateByAll() {
        String text = analyzeReadingTextForAll();
        if (snapshotlistener != null) {
            snapshotlistener.onClickOpenGoogleTranslate(text);
        }
    }

    /**
     * Only active when SPConfigView.isMarkExample is on. Marking toggles the row stat between
     * marked and empty, so a row with any other non-empty stat is cleared rather than marked.
     */
    private void clickMarkExampleBkWithColor(int seq) {
        if(!SPConfigView.isMarkExample()){
            return;
        }

        ParagraphBean p = paragraph_list.get(seq);
        if(p==null) {
            ToastUtil.show("未标记成功 errcode=1");
            return;
        }

        String old_stat = SPStringUtil.checkNull(p.getStat()).trim();
        //设置stat状态
        if(old_stat.trim().equals("")){
            p.setStat("marked");
        }else{
            p.setStat("");
        }

        myNotifyAdapterChanged();
    }

    /**
     * Appends marked to the row stat with a ; separator, so repeated uncovering grows it from
     * empty to marked to marked;marked. It then records whether this was a second uncover of the
     * same sentence and sets single-sentence looping, which also refreshes the list. The parameter
     * has the same name as the field.
     */
    private void clickUncoverAnswer(int seq_selected_by_example) {
        ParagraphBean p = paragraph_list.get(seq_selected_by_example);
        if(p==null) {
            ToastUtil.show("操作未成功1");
            return;
        }

        String old_stat = SPStringUtil.checkNull(p.getStat()).trim();
        //设置stat状态
        if(old_stat.trim().equals("")){
            p.setStat("marked");
        }else{
            String new_stat = old_stat + ";" + "marked";
            p.setStat(new_stat);
        }

        if(seq_click_uncover_answer == seq_selected_by_example) {
            is_click_uncover_answer_twice = true;
        }else{
            is_click_uncover_answer_twice = false;
        }
        seq_click_uncover_answer = seq_selected_by_example;
        configOneRecycle(seq_selected_by_example);
    }

    @Override
    public void onClickExampleT(String text) {
        openEngSentenceAnalyzeHome(parent_activity,text);
    }

    /**
     * Static so other screens can reuse it; empty text opens nothing.
     */
    public static void openEngSentenceAnalyzeHome(Activity parent_activity, String text) {
        if(SPStringUtil.isEmpty(text)) return;
        SPViewUtil.openRecordHomeActivity(parent_activity,text);
    }

    @Override
    public void onClickPortraitExample(int _seq) {
        seq_selected = _seq;
        myNotifyAdapterChanged();
    }

    /**
     * Validates the position and the row text before opening the recording screen, showing a
     * failure hint otherwise.
     */
    private void openExampleHome(int seq){
        if(MyUtil.isValidListAndSeq(paragraph_list, seq)==false){
            ToastUtil.show("打开未成功");
            return;
        }
        ParagraphBean p = paragraph_list.get(seq);
        if(p==null) return;
        String text = SPStringUtil.checkNull(p.getText());
        if(SPStringUtil.isEmpty(text)){
            ToastUtil.show("打开未成功");
            return;
        }
        SPViewUtil.openRecordHomeActivity(parent_activity,text);
    }

    private void openGoogleTranslate(int seq){
        ParagraphBean p = paragraph_list.get(seq);
        if(p==null) return;
        // Uses the row's first text; a missing listener drops the request.
        String text1 = SPStringUtil.checkNull(p.getText1());
        if (snapshotlistener != null) {
            snapshotlistener.onClickOpenGoogleTranslate(text1);
        }
    }

    private String analyzeReadingTextForAll() {
        if(paragraph_list==null) return "";
        String text = "";
        if(!SPStringUtil.isEmpty(expression_key)){
            if(expression_key.endsWith(".")||expression_key.endsWith("!")||expression_key.endsWith("?")){
                text = expression_key + "#@";
            }else{
                text = expression_key + ".#@";
            }
        }
        for(int i=0;i<paragraph_list.size();i++){
            ParagraphBean p =paragraph_list.get(i);
            String paragraph_type = p.getType();
            if(SPLanguageUtil.isExampleVInside(paragraph_type)){
                text = text + p.getText1() + "#@";
            }
        }
        text = text.replace("’","'");
        text = text.replace("***","");
        text = text.replace("*#*","");
        return text;
    }

    /**
     * Tries, in order, the row's section id, its search text, its group id, and a stat containing
     * networkdict, using the first that applies; the row is marked selected in every case.
     */
    @Override
    public void onClickPlain(int seq) {
        ParagraphBean p = paragraph_list.get(seq);
        if(p==null){
            ToastUtil.show("未成功打开1");
            return;
        }

        String search = SPStringUtil.checkNull(p.getSearch());
        String section_id = SPStringUtil.checkNull(p.getSectionid());
        String group_id = SPStringUtil.checkNull(p.getGroupid());
        String stat = SPStringUtil.checkNull(p.getStat());

        if(!SPStringUtil.isEmpty(section_id)){
            SPViewUtil.openRelatedSectionHome(parent_activity,section_id,0);
        }else if(!SPStringUtil.isEmpty(search)){
            goBookSearchWithText(seq);
        }else if(!SPStringUtil.isEmpty(group_id)){
            onClickGroup(seq);
        }else if(stat.contains("networkdict")&&viewListener!=null){
            viewListener.onClickItem("event-networkdict","",seq);
        }

        seq_selected = seq;
        is_open_new_ui = true;
    }

    /**
     * Copies the configured teaching contact id to the clipboard and shows a hint. If the
     * messaging app with the checked package name is installed, its launcher activity is then
     * started in a new task; failure to start it is ignored.
     */
    private void copyAndOpenWechat() {
        if(parent_activity==null) return;

        String wechat = SPStringUtil.checkNull(SettingEntity.defaultTeachingWechat());
        ClipboardManager clipboard = (ClipboardManager)MyApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if(clipboard==null) return;
        clipboard.setPrimaryClip(ClipData.newPlainText("Label", wechat));
        ToastUtil.show("复制成功，可在微信上直接粘贴、搜索");

        if(!AppMarketUtils.isInstallApp(parent_activity,"com.tencent.mm")) return;
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName component = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(component);
            parent_activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            //无法打开微信时忽略
        }
    }

    @Override
    public void onClickTextByExampleTextMode(int seq) {
        seq_selected = seq;
    }

    @Override
    public void onLongClickTextByExampleTextMode(int seq) {
        seq_selected = seq;
        if(listener!=null){
            listener.onClickSwitchMode(seq);
        }
    }

    /**
     * Returns a list as long as the source, where every null or non-example row is replaced by one
     * shared done placeholder, so positions still match the adapter.
     */
    public List<ParagraphBean> makeParagraphListByAudio(){
        List<ParagraphBean> paragraph_list_audio = new ArrayList<>();
        ParagraphBean p_done = new ParagraphBean();
        p_done.setType("done");
        for(int i=0;i<paragraph_list.size();i++){
            ParagraphBean p= paragraph_list.get(i);
            if(p==null){
                paragraph_list_audio.add(p_done);
                continue;
            }

            String type = SPStringUtil.checkNull(p.getType()).trim();
            if(!SPLanguageUtil.isExampleVInside(type)){
                paragraph_list_audio.add(p_done);
                continue;
            }

            paragraph_list_audio.add(p);
        }

        return paragraph_list_audio;
    }

    @Override
    public void onClickTextBK(int _seq) {
        clickText1(_seq,true);
    }

    @Override
    public void onClickText1(int _seq) {
        clickText1(_seq,false);
    }

    /**
     * A membership-limited subject shows its hint and stops. After stopping one-shot audio and
     * video, an examplet row opens sentence analysis instead of playing. Otherwise the bottom bar
     * is shown on first use and outer list playback reported. By-one mode plays from the full
     * list; the list entity gets the full list when whole-list looping is on, else a
     * single-sentence list.
     */
    public void clickText1(int _seq,boolean is_real_click) {
        if(SettingEntity.isNeedControlExampleAudio(SettingEntity.loadSubject())&&
                SPSuggestionView.isMember()==false){
            String hint = SettingEntity.textWhenControlExampleAudio(SettingEntity.loadSubject());
            if(!SPStringUtil.isEmpty(hint)) ToastUtil.show(hint);
            return;
        }

        //停止Adapter界面外的播放
        stopAudioOncePlayOnly();
        //停止Adapter中的播放
        stopVideoInAdapter();
        //通知音频操作点击
        notifyAudioClick();

        if(paragraph_list==null) return;
        ParagraphBean p = paragraph_list.get(_seq);
        if(p==null) return;
        if(SPStringUtil.checkNull(p.getType()).trim().equals("examplet")){
            seq_selected_by_example = _seq;//记录点击哪一条
            myNotifyAdapterChanged();
            stopAudioPlayAndDownloadInner();
            hideAudioBarBottom();

            String text = p.getText();
            openEngSentenceAnalyzeHome(parent_activity,text);
            return;
        }

        //是否进行audio提示验证
        if(!is_audio_free){
            ToastUtil.show(Constants.SP_Hint_Book_NotFree);
            return;
        }

        if(is_need_audio && listener!=null){
            listener.onClickText(_seq);
        }

        // Stops the list entity completely, but only stops playback of the by-one and one-shot
        // entities, so a by-one download already running continues.
        stopAudioPlayByClickText();
        //停止Adapter中的播放
        stopVideoInAdapter();
        //通知音频操作点击
        notifyAudioClick();

        if(is_audio_bar_bottom_show==false){
            is_audio_bar_bottom_show = true;
            updateAudioBarBottom(true);

            if(audio_listener!=null) audio_listener.onStartListPlay();
        }

        seq_selected_by_example = _seq;//记录点击哪一条
        myNotifyAdapterChanged();

        List<ParagraphBean> paragraph_list  = this.paragraph_list;

        if(is_audio_byone){
            audio_manage_entity_byone.setParagraphList(this.paragraph_list);
            audio_manage_entity_byone.clickExample(_seq);
        }else{
            //全循环时播放整个列表，否则只播放选中的一条
            List<ParagraphBean> paragraph_list1 = audio_manage_entity.isAllRecycle(_seq)?this.paragraph_list:makeParagrahLishWithOnlyOne(_seq);
            audio_manage_entity.paragraph_list = paragraph_list1;
            audio_manage_entity.clickExample(_seq);
        }
    }

    /**
     * Same shape as makeParagraphListByAudio, but only the row at seq keeps its bean, so the list
     * entity plays one sentence. Rows [title, example, example] with seq 2 give [done, done,
     * example].
     */
    public List<ParagraphBean> makeParagrahLishWithOnlyOne(int seq){
        List<ParagraphBean> paragraph_list_audio = new ArrayList<>();
        ParagraphBean p_done = new ParagraphBean();
        p_done.setType("done");
        for(int i=0;i<paragraph_list.size();i++){
            ParagraphBean p= paragraph_list.get(i);
            if(p==null){
                paragraph_list_audio.add(p_done);
                continue;
            }

            String type = SPStringUtil.checkNull(p.getType()).trim();
            if(!SPLanguageUtil.isExampleVInside(type)){
                paragraph_list_audio.add(p_done);
                continue;
            }

            if(i==seq){
                paragraph_list_audio.add(p);
            }else{
                paragraph_list_audio.add(p_done);
            }
        }

        return paragraph_list_audio;
    }

    @Override
    public void onLongClickText1(int pos) {
        if(listener!=null){
            listener.onClickSwitchMode(pos);
        }
    }

    @Override
    public void onClickText2(int pos) {
        // Second-language text clicks and long clicks behave exactly like first-language ones.
        onClickText1(pos);
    }

    @Override
    public void onLongClickText2(int pos) {
        onLongClickText1(pos);
    }

    /**
     * 辅助性提示
     */
    public void alertUsageBySwitchMode() {
        // Shows a one-button help dialog; the list holds the image type, the message and the
        // button caption, and both dialog callbacks are empty.
        List<String> params = new ArrayList<>();
        params.add(SPViewUtil.Alert_Image_Type_Mad);
        String mad_api = "\n点击英文句子，可直接搜索宝典\n长按英文/中文句子，可直接切换模式\n";
        params.add(mad_api);
        params.add("知道了");
        SPViewUtil.showMyAlertDialog(parent_activity, params, new SPViewUtil.onMyAlertDialogListener() {
            @Override
            public void onClickCancel() {

            }

            @Override
            public void onClickOK() {

            }
        });
    }

    @Override
    public boolean isTextMode() {
        // Always reports text mode to the adapter.
        return true;
    }

    /**
     * When FindActivity reports more than one search opening, a hint screen opens instead;
     * otherwise both texts of the row go to the search analysis screen.
     */
    public void openSearchAnalyze(int seq) {
        if(FindActivity.getSearchOpenCount()>1){
            SPViewUtil.openHintActivity(parent_activity,"search");
            return;
        }

        String text1 = paragraph_list.get(seq).getText1();
        String text2 = paragraph_list.get(seq).getText2();

        Intent intent = new Intent(MyApplication.getContext(), SearchAnalyzeActivity.class);
        intent.putExtra(SearchAnalyzeActivity.Param_Search_Text1, text1);
        intent.putExtra(SearchAnalyzeActivity.Param_Search_Text2, text2);
        parent_activity.startActivity(intent);

        is_open_new_ui = true;
    }

    @Override
    public void onClickSwitchModeIcon() {
        if(listener!=null){
            listener.onClickSwitchMode(-1);
        }
    }

    /**
     * 滚动到当前位置之后的下一个表达单元
     * @param current_seq
     */
    @Override
    public void onClickScrollToNextExpression(int current_seq) {
        int _seq = current_seq;
        if(paragraph_list==null||MyUtil.isValidListAndSeq(paragraph_list,_seq)==false) return;

        if (paragraph_list.size() < 2) {
            ToastUtil.show("没有下一个英语表达");
            return;
        }
        // Circular search from the row after current_seq that wraps to 0 and can come back to the
        // start row itself. The view scrolls two rows above the match to leave context visible,
        // but not past the top: with size 10 and current 8, a match at 5 scrolls to 3 and a match
        // at 2 scrolls to 2.
        for (int i = 0; i < paragraph_list.size(); i++) {
            _seq = _seq + 1;
            if (_seq == paragraph_list.size()) {
                _seq = 0;
            }

            ParagraphBean p = paragraph_list.get(_seq);
            if (p == null) continue;

            String type = SPStringUtil.checkNull(p.getType());
            if (type.equals("expression-unit")) {
                if(_seq>2){
                    scrollToParagraph(_seq-2);
                }else{
                    scrollToParagraph(_seq);
                }
                return;
            }
        }
    }

    /**
     * 滚动到当前位置之后的下一个释义单元
     * @param current_seq
     */
    @Override
    public void onClickScrollToNextMeaning(int current_seq) {
        int _seq = current_seq;
        if(paragraph_list==null||MyUtil.isValidListAndSeq(paragraph_list,_seq)==false) return;

        if (paragraph_list.size() < 2) {
            ToastUtil.show("没有更多详细意思了");
            return;
        }

        // Same circular search as for expressions, looking for the next meaning-unit row and
        // scrolling two rows above it when possible.
        for (int i = 0; i < paragraph_list.size(); i++) {
            _seq = _seq + 1;
            if (_seq == paragraph_list.size()) {
                _seq = 0;
            }

            ParagraphBean p = paragraph_list.get(_seq);
            if (p == null) continue;

            String type = SPStringUtil.checkNull(p.getType());
            if (type.equals("meaning-unit")) {
                if(_seq>2){
                    scrollToParagraph(_seq-2);
                }else{
                    scrollToParagraph(_seq);
                }
                return;
            }
        }
    }

    @Override
    public void onClickMeaningColorLine(int pos){
        // Opens the expression outline for the row's expression key; a null row or missing key
        // shows a coded failure hint.
        ParagraphBean p  = paragraph_list.get(pos);
        if(p==null){
            ToastUtil.show("未成功打开 error=E1");
            return;
        }
        String key = SPStringUtil.checkNull(p.getExpressionkey());

        if(SPStringUtil.isEmpty(key)){
            ToastUtil.show("未成功打开 error=E2");
            return;
        }

        SPViewUtil.openExpressionOutline(parent_activity, key,"", source_type,false);
    }

    @Override
    public void onClickIsOnlyShowMeaning(int pos){
        if(exp_listener!=null) exp_listener.onClickIsOnlyShowMeaning(pos);
    }

    @Override
    public void onShowHintHomeView(String action, String title, String message, String show_mode) {
        if (snapshotlistener != null) {
            snapshotlistener.onShowHintHomeView(action, title, message, show_mode);
        }
    }

    @Override
    public void onFinishDownloadOneAudioFile(int seq_loaded) {
        // The progress overlay is only used in by-one mode, so only there is it hidden once a file
        // finishes or fails.
        if(is_audio_byone){
            rl_hint.setVisibility(GONE);
        }
    }

    @Override
    public void onFailureDownloadOneAudioFile(int seq_loaded) {
        if(is_audio_byone){
            rl_hint.setVisibility(GONE);
            ToastUtil.show("加载语音数据未成功");
        }
    }

    @Override
    public void onNotifyDataSetChangedByAudioManage() {
        // Audio state changes also update the bottom bar icons while it is visible, before the
        // list is redrawn.
        if(is_audio_bar_bottom_show){
            updateAudioBarBottom(true);
        }
        myNotifyAdapterChanged();
    }

    public void onNotifyDataSetChanged() {
        if(rvAdapter==null) return;
        rvAdapter.notifyDataSetChanged();
    }

    /**
     * Central full redraw used after almost every state change; it does nothing before
     * updateAdapter has created an adapter.
     */
    public void myNotifyAdapterChanged() {
        if(rvAdapter==null) return;
        rvAdapter.notifyDataSetChanged();
    }

    /**
     * 音频加载进度
     * @param count 总数
     * @param seq_loaded 已加载数
     * @param seconds
     */
    @Override
    public void onPosition(int count,int seq_loaded,int seconds) {
        rl_hint.setVisibility(VISIBLE);

        // A count of 0 or less shows 0 percent against 100. Otherwise integer division is used:
        // count 8 with 3 loaded shows 37, and the overlay hides once the value reaches 100.
        int all_count = 100;
        int current = 0;
        if(count>0){
            all_count = count;
            current = seq_loaded;
        }
        int percent = current * 100 / all_count;

        tv_hint.setText("加载语音数据中\n" + percent  + "%");

        if(percent>=100) {
            rl_hint.setVisibility(GONE);
        }
    }

    /**
     * Called by the audio entity as playback moves to another sentence: the list scrolls to it and
     * it becomes the selected example.
     */
    @Override
    public void onTimerHandler(int _seq_selected_by_example) {
        if(paragraph_list.size()-1>_seq_selected_by_example){
            rv.scrollToPosition(_seq_selected_by_example);
        }else{
            rv.scrollToPosition(_seq_selected_by_example);
        }

        seq_selected_by_example = _seq_selected_by_example;

        myNotifyAdapterChanged();

    }

    @Override
    public void onMemoryNotEnough() {
        // Low memory during audio loading is reported to the snapshot listener.
        if(snapshotlistener!=null) snapshotlistener.onAlertMemoryNotEnough();
    }

    @Override
    public boolean onIsShowSecondInMiddleToolArea() {
        // The middle tool area buttons are answered by the outer listener, with false or no action
        // when it is absent.
        if(listener!=null) return listener.onIsShowSecondInMiddleToolArea();
        return false;
    }

    @Override
    public void onClickFirstInMiddleToolArea() {
        if(listener!=null) listener.onClickFirstInMiddleToolArea();
    }

    @Override
    public void onClickSecondInMiddleToolArea() {
        if(listener!=null) listener.onClickSecondInMiddleToolArea();
    }



    @Override
    public void onClickFourInMiddleToolArea() {
        if(listener!=null) listener.onClickFourInMiddleToolArea();
    }

    @Override
    public void onClickFifthInMiddleToolArea() {
        if(listener!=null) listener.onClickFifthInMiddleToolArea();
    }


    /**
     * Passes page visibility to the adapter; ignored before an adapter exists.
     */
    public void setIsVisiblePage(boolean is_visible) {
        if(rvAdapter==null) return;
        rvAdapter.setIsVisiblePage(is_visible);
    }

    /**
     * Reports each audio start as event-audio-click at position 0; exceptions from the outer
     * listener are logged so playback still proceeds.
     */
    private void notifyAudioClick() {
        try {
            if (viewListener != null) {
                viewListener.onClickItem("event-audio-click", "", 0);
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }

    }

    private void stopVideoInAdapter() {
        try {
            if(rvAdapter==null) return;
            rvAdapter.stopVideo();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * Fully stops and resets only the one-shot entity, leaving list playback alone.
     */
    public void stopAudioOncePlayOnly(){
        try {
            if(audio_once_entity!=null){
                audio_once_entity.stopDownload();
                audio_once_entity.stopAudioPlay();
                audio_once_entity.statInit();
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    public void stopAudioPlayByClickText(){
        try {
            if(audio_manage_entity!=null){
                audio_manage_entity.stopDownload();
                audio_manage_entity.stopAudioPlay();
                audio_manage_entity.statInit();
            }
            if(audio_manage_entity_byone!=null) audio_manage_entity_byone.stopAudioPlayOnly();

            //取消掉发音句子的自动播放逻辑
            if(audio_once_entity!=null){
                audio_once_entity.stopAudioPlayOnly();
                audio_once_entity.statInit();
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * Stops download and playback of all three entities and resets them, then resets them again
     * through statInit; unlike stopAudioPlay it leaves the bottom bar visible.
     */
    public void stopAudioPlayAndDownloadInner() {
        try {
            if(audio_manage_entity!=null){
                audio_manage_entity.stopDownload();
                audio_manage_entity.stopAudioPlay();
                audio_manage_entity.statInit();
            }
            if(audio_manage_entity_byone!=null){
                audio_manage_entity_byone.stopDownload();
                audio_manage_entity_byone.stopAudioPlay();
                audio_manage_entity_byone.statInit();
            }

            //取消掉发音句子的自动播放逻辑
            if(audio_once_entity!=null){
                audio_once_entity.stopDownload();
                audio_once_entity.stopAudioPlay();
                audio_once_entity.statInit();
            }
            statInit();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }



    /**
     * Highlights the row and reports it as the auto-audio expression, then redraws.
     */
    public void setAutoAudioExpressionSeq(int _seq) {
        seq_selected = _seq;
        auto_audio_expression_seq_selected = _seq;
        myNotifyAdapterChanged();
    }

    public void stopAll() {
        stopAudioPlay();
        stopVideoInAdapter();
    }

    /**
     * Full stop plus hiding the bottom bar; also used when the user closes the bar.
     */
    public void stopAudioPlay() {
        stopAudioPlayAndDownloadInner();

        hideAudioBarBottom();
    }

    public void stopAudioPlayWhenClickVideoMask(){
        stopAudioPlayAndDownloadInner();
    }

    public void stopWebView(){
        if(rvAdapter==null) return;
        rvAdapter.stopWebView();
        rvAdapter.stopVideo();
    }

    /**
     * Stops downloads on all entities, but also stops playback only on the list entity.
     */
    public void stopDownload(){
        if(audio_manage_entity!=null){ audio_manage_entity.stopDownload(); audio_manage_entity.stopAudioPlay(); }
        if(audio_manage_entity_byone!=null) audio_manage_entity_byone.stopDownload();
        if(audio_once_entity!=null) audio_once_entity.stopDownload();
    }

    @Override
    public void onClick(View v) {
        try {
            int vid = v.getId();
            // The go-to-top button scrolls to row 0 through scrollToPostion, which also highlights
            // that row.
            if(vid==R.id.rl_gotop){
                scrollToParagraph(0);
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }

    }

    @Override
    public boolean onNotifyCompleteAt(int seq_loaded) {
        return true;
    }

    @Override
    public void onNotifyStartHandleExampleAt(int seq) {

    }

    @Override
    public void onStartDownloadOneAudioFile(int seq_loaded) {

    }

    /**
     * Stops video and all audio when the host pauses; errors are logged so pausing never fails
     * here.
     */
    public void onPause(){
        try {
            stopVideoInAdapter();
            stopAudioPlayAndDownloadInner();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    public void onResume(){
        // Clears the new-screen marker when the host resumes, lets the adapter resume, then
        // redraws.
        is_open_new_ui = false;

        if(rvAdapter!=null) rvAdapter.onResume();
        myNotifyAdapterChanged();
    }

    public void onDestroy(){
    }

    /**
     * The setters only store the reference; the wrappers in updateAdapter read the fields at event
     * time, so setting a listener after updateUI still takes effect.
     */
    public void setOnSnapshotListener(onSnapshotListener listener) {
        this.snapshotlistener = listener;
    }

    public void setOnTitleListener(onTitleListener listener) {
        this.titleListener = listener;
    }
    public void setOnItemListener(onItemListener listener) {
        this.itemListener = listener;
    }

    public void setOnHideToolArea(onHideToolAreaListener hideToolAreaListener) {
        this.hideToolAreaListener = hideToolAreaListener;
    }

    public void setWebsAreaListener(onWebsAreaListener websArealistener) {
        this.websArealistener = websArealistener;
    }

    public void setOnVideoAreaListener(onVideoAreaListener listener){
        this.video_listener = listener;
    }

    public void setOnAudioPlayListener(onAudioPlayListener listener){
        this.audio_listener = listener;
    }
    public void setOnDownloadListener(onDownloadListener listener){
        this.download_listener = listener;
    }
    public void setOnHideLanguageListener(onHideLanguageListener listener){
        this.hide_language_listener = listener;
    }

    public void setOnSectionListener(ParagraphAreaAdapter.onAdapterSectionListener listener) {
        this.section_listener = listener;
    }

    public void setOnExpressionListener(onExpressionListener listener) {
        this.exp_listener = listener;
    }

    public void setOnShowDetailListener(onShowDetailListener listener) {
        this.showdetail_listener = listener;
    }

    public void setOnUIChangeListener(onUIChangeListener listener) {
        this.uichange_listener = listener;
    }

    public void setOnMaterialListener(onMaterialListener listener) {
        this.material_listener = listener;
    }

    public void setOnInnerUseListener(onInnerUseListener listener) {
        this.inneruse_listener = listener;
    }

    public void setOnMemberListener(onMemberListener listener) {
        this.member_listener = listener;
    }

    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        this.viewListener = listener;
    }

    private boolean isHasAudioPrivilege() {
        return true;
    }

    public interface onShowDetailListener {
        void onClickShowDetail(int seq);
    }

    public interface onVideoAreaListener{
        void onClickWebVideoMask(int seq);
    }

    /**
     * Of these methods, only onStartListPlay is called from this class, on the first sentence
     * click that shows the bottom bar.
     */
    public interface onAudioPlayListener{

        void onStartListPlay();
        void onStopListPlay();

        int onLoadFirstSeqWhenListPlay();
        int onLoadLastSeqWhenListPlay();
        int onLoadCountWhenListPlay();
        void onTriggerNextPage();
    }

    public interface onDownloadListener{
        void onStartDownloadOneAudioFile(int seq_loaded);
        void onFinishDownloadOneAudioFile(int seq_loaded);
    }

    /**
     * Receives the current English and Chinese hide flags when an expressionhome row's hide
     * control is tapped.
     */
    public interface onHideLanguageListener{
        public void onSetHideLanguage(boolean is_key_hide,boolean is_chn_hide);
    }

    public interface onExpressionListener {

        void onClickShowOrHideAllExample(int seq);
        void onClickIsOnlyShowMeaning(int seq);
        void onClickExpression(int seq);

        boolean onIsDone();
        void onClickDone();
        void onChangeDone();
        void onClickExpressionTitle();
        void onClickExpressionVoice();
        void onClickExpressionImage();
        String onLoadMeaningFullText(int seq);
        ExpressionOutlineBean loadExpressionOutlineBean();
    }

    /**
     * Receives the requests this view does not handle itself in snapshot mode, plus book search,
     * translation, chapter opening, hint screens and low-memory alerts in every mode.
     */
    public interface onSnapshotListener{
        void onClickOpenBookIndexSnapshot(String book_id, String chapter_id);
        void onClickOpenCCToEESearchView(String subject, String text, String key);
        void onClickOpenBookSearchSnapshot(String subject,String keys);
        void onClickOpenSectionSnapshot(String section_id);
        void onClickOpenWeb(String url, String search,String web_mode);
        void onClickOpenExpressionExampleSnapshot(int seq);
        void onClickOpenGoogleTranslate(String text);
        void onClickWordInExample(String word);
        void onClickOralSentenceIndexSnapshot(String key,String temp);
        void onClickOpenOralSnapshot(String key);
        void onClickHide();
        void onShowHintHomeView(String action,String title,String message,String show_mode);//根据不同类型进行跳转，例如VIP提示
        void onAlertMemoryNotEnough();

    }

    public interface onTitleListener{
        void onClickTitle();
        void onClickSeq();
        void onReserve();
    }

    public interface onItemListener {
        void onClickItem(String event_type,String event_value,int seq);
        void onReserveByItemListener(int seq);
    }

    public interface onHideToolAreaListener{
        void hideToolArea();
        void showToolArea();
    }

    public interface onUIChangeListener {
        void onClickGroup(int seq);
    }

    public interface onWebsAreaListener {
        void onClickItem(int pos);
        boolean onIsSelected(int pos);
        int onLoadSelectedItem();
    }

    public interface onMaterialListener{
        String onLoadTitle();
        String onLoadSeqString();
        String getItemType(int pos);
        ParagraphBean getItemBean(int pos);
        void clickItemWithWeb(int pos);
    }

    public interface onInnerUseListener{
        void onClickInnerRecord(int seq);
    }

    /**
     * 用于部分功能权限限制模式
     */
    public interface onMemberListener{
        void onClickNotMember();
    }

    /**
     * Host listener for text clicks, mode switching and the middle tool area buttons; onClickText
     * is also called before each sentence playback.
     */
    public interface onMyListener{
        void clickItemWithWeb(int seq);
        boolean isDone();
        void clickDone();
        void onClickText1(int seq);
        boolean onIsTextMode();
        void onClickTextByExampleTextMode(int seq);

        void onClickFirstInMiddleToolArea();
        void onClickSecondInMiddleToolArea();
        void onClickFourInMiddleToolArea();
        void onClickFifthInMiddleToolArea();

        void onClickText(int pos);
        void onClickSwitchMode(int pos);
        boolean onIsShowSecondInMiddleToolArea();
    }
}
