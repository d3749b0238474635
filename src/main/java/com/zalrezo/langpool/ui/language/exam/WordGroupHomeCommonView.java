/*
 * Shows one word group page: a title bar, a ParagraphAreaView list of paragraph rows, an embedded
 * video area that starts hidden, and a bottom tool area. It also runs a looping auto-audio
 * playlist built from the same rows. Callers fill the public fields (parent_activity,
 * paragraph_list, seq_map, expression_list, the group_* title texts) and then call updateUI, which
 * inflates the layout once, rebinds the title and list callbacks, stops any playback and restarts
 * auto audio at seq_expression_selected when the setting allows. Clicks from the list, the video
 * view and the buttons are reported to the host through viewListener as string event names. Two
 * index spaces meet here: expression indexes, and row positions in paragraph_list, which seq_map
 * links.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.data.language.VideoEntity;
import com.zalrezo.langpool.data.update.NetworkUpdateEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.tool.SPConfigView;
import com.zalrezo.langpool.ui.mine.SPSuggestionView;
import com.zalrezo.langpool.ui.video.MyVideoEmbeddedView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the click listener of its own title and tool buttons, and onClick dispatches
 * by view id.
 */
public class WordGroupHomeCommonView extends RelativeLayout implements View.OnClickListener{
    public Activity parent_activity;
    /**
     * Written by updateWhenNotification before the list is refreshed.
     */
    public int seq_selected = 0;                //选中项
    /**
     * An expression index, not a row position; analyzeExpressionSeq derives it from a row's seq,
     * and auto audio starts playing from it.
     */
    public int seq_expression_selected = 0;
    private onMyListener listener;
    //标题区域
    private RelativeLayout rl_more,rl_title,rl_title_bk,rl_back;
    private RelativeLayout rl_video,rl_action,rl_image_bk,rl_icon;    //icon区域
    private TextView tv_seq,tv_desc,tv_suffix;
    private TextView tv_seq_mirro;
    private ImageView iv_more,iv_voice;
    /**
     * Flipped by clickMore to show or hide rl_video.
     */
    private boolean is_show_video = false;
    public boolean is_auto_video = false;
    private boolean is_has_video = true;
    public boolean is_audio_pause_by_click = false;

    //内容区域
    private ParagraphAreaView paragraph_area_view;
    /**
     * Outer listeners that the wrappers installed in updateParagraphAreaView forward to; every
     * forward null-checks them, so each may stay unset.
     */
    public ParagraphAreaView.onHideLanguageListener hide_language_listener;
    public ParagraphAreaView.onTitleListener titleListener;
    private ParagraphAreaView.onHideToolAreaListener hideToolAreaListener;
    public ParagraphAreaView.onShowDetailListener showdetail_listener;
    public ParagraphAreaView.onExpressionListener exp_listener;
    /**
     * Passed through SPViewUtil.createSnapshotListner when the list is configured, not read at
     * event time.
     */
    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    /**
     * The rows rendered by paragraph_area_view; row positions from the list, seq_map values and
     * updateSelectedItem all index into it. analyzeExpDescMap walks it without a null check, so it
     * must be set before auto audio is built from expression_list.
     */
    public List<ParagraphBean> paragraph_list;
    public List<ParagraphBean> paragraph_list_allexpression;
    public List<ParagraphBean> paragraph_list_by_video;
    /**
     * Keys are expression indexes as decimal strings and values are row positions as strings; with
     * "2" -> "7", scrollToExpression(2) scrolls to row 7.
     */
    public Map<String,String> seq_map;          //seq_key:seq_value

    //跟头部标题联系
    public String group_id;
    /**
     * Shown in both tv_seq and tv_seq_mirro.
     */
    public String group_seq_hint;       //title index
    public String group_caption_simple;

    private View view_bk;


    //底部
    private LinearLayout ll_tool_area;
    private RelativeLayout rl_prev,rl_next,rl_start;

    //video area
    private MyVideoEmbeddedView video_embedded_view;

    public ParagraphBean title_bean;

    //auto audio play section
    public List<String> expression_list;
    /**
     * Opened by clickWebVideoMask; if it is empty, only a toast is shown.
     */
    public List<OutlineBean> profile_list_video;
    private AudioManageNewEntity audio_entity;
    /**
     * Playlist handed to audio_entity, rebuilt by makeParagraphListAutoAudio each time auto audio
     * restarts.
     */
    private List<ParagraphBean> paragraph_list_auto_audio;
    public String source_type = "";
    /**
     * Drives the iv_voice icon and the "playing"/"stop" value of event-audioplay-stat.
     */
    private boolean is_auto_playing = false;
    /**
     * Number of playlist entries per expression, used to turn an expression index into a playlist
     * position; it starts at 0 and updateAutoAudioEntity treats 0 as 3.
     */
    private int audio_unit_count = 0;
    public int page_number;
    /**
     * Chooses between the playlist with examples (true) and the word-only playlist; read from
     * settings on the first updateUI and then flipped by switchExpandExpressionDetail.
     */
    private boolean is_fullmode = true;

    private SPListenerHolder.onViewListener viewListener;

    //for vocabulary
    public boolean is_vocabulary_only = false;

    private ImageView iv_icon;

    public WordGroupHomeCommonView(Context context) {
        super(context);
    }

    public WordGroupHomeCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordGroupHomeCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Refreshes the whole page from the public fields; any exception is logged, so a failure can
     * leave later steps undone.
     */
    public void updateUI(){
        try{
            // The first call inflates the layout, because every later step needs the views that
            // initUI looks up.
            if (paragraph_area_view == null){
                initUI();
                updateBkAlpha();
                // Read only on the first call; after that the mode changes only through
                // switchExpandExpressionDetail, which also saves it.
                is_fullmode = SettingEntity.isExpandExpressionInfo(SettingEntity.loadSubject(),"wordgroup",true);
            }
            updateData();
            updateTitleArea();
            updateParagraphAreaView();
            updateToolArea();
            // Stops the old playback first, so the restart below does not overlap the previous
            // playlist.
            stopAudio();
            updateAutoAudioEntityBySetting(seq_expression_selected);
            checkNetworkUpdate();

        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Reads the exam name and the stored small-video outline list for the current subject, and
     * lets VideoEntity turn them into paragraph rows based on the given list.
     */
    private static List<ParagraphBean> analyzeSmallClipVideoByToday(List<ParagraphBean> paragraph_list){
        String exam_name = ExamWordNavigationView.loadExamSubjectSetting();
        String outline_list = SettingEntity.loadSmallVideoByWordGroup(SettingEntity.loadSubject(),exam_name);
        return VideoEntity.transformVideoParagraphList(outline_list,paragraph_list);
    }

    /**
     * Checks the three subject archives independently and starts a download for each one
     * NetworkUpdateEntity reports as needing an update; it runs on every updateUI.
     */
    public void checkNetworkUpdate(){
        if(NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-2ex.zip")) {
            downloadSubjectFile("ccee-2ex.zip");
        }
        if(NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-2wosyde.zip")) {
            downloadSubjectFile("ccee-2wosyde.zip");
        }
        if(NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-2wosyba.zip")) {
            downloadSubjectFile("ccee-2wosyba.zip");
        }
    }

    /**
     * An empty name does nothing. On success only the first archive triggers an action, clearing
     * the ExamEntity cache so later reads load the new file; failures are only logged.
     */
    private void downloadSubjectFile(String file_name){
        if (SPStringUtil.isEmpty(file_name)){ return; }
        NetworkUpdateEntity.downloadSubjectFile(parent_activity, file_name, new DownLoadUtil.GetHandler() {
            @Override
            public void onPosition(int all, int current) {
            }
            @Override
            public void onSuccess(int status, String message) {
                String fn = SPStringUtil.checkNull(file_name);
                if (fn.equals("ccee-2ex.zip")){
                    ExamEntity.clearCache();

                }else if(fn.equals("ccee-2wosyde.zip")){


                }else if(fn.equals("ccee-2wosyba.zip")){


                }
                LogUtil.print("ok");
            }
            @Override
            public void onFailure(Exception e) {
                LogUtil.printError(e);
            }
            @Override
            public void onFailure(Exception e, int status, String message) {
                LogUtil.printError(e);
            }
        });
    }

    /**
     * Idempotent: a bound paragraph_area_view means the layout is already inflated. Each lookup is
     * null-checked before use, since findViewById returns null for an id missing from the inflated
     * layout.
     */
    public void initUI(){
        if (paragraph_area_view != null){ return; }
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.word_group_page_view,this);
        rl_title = (RelativeLayout)findViewById(R.id.rl_title);
        rl_title_bk = (RelativeLayout)findViewById(R.id.rl_title_bk);

        rl_back = (RelativeLayout)findViewById(R.id.rl_back);

        rl_more = (RelativeLayout)findViewById(R.id.rl_more);
        tv_desc = (TextView)findViewById(R.id.tv_desc);
        tv_seq = (TextView)findViewById(R.id.tv_seq);
        tv_seq_mirro = (TextView)findViewById(R.id.tv_seq_mirro);
        tv_suffix = (TextView)findViewById(R.id.tv_suffix);
        iv_more = (ImageView)findViewById(R.id.iv_more);
        if (tv_desc != null){ tv_desc.setOnClickListener(this); }
        if (rl_back != null){ rl_back.setOnClickListener(this); }
        if (rl_more != null){
            // The "more" button starts hidden, and the video area below stays hidden until
            // clickMore shows it.
            rl_more.setVisibility(View.GONE);
            rl_more.setOnClickListener(this);
        }

        rl_video = (RelativeLayout)findViewById(R.id.rl_video);
        if (rl_video != null){ rl_video.setVisibility(View.GONE); }

        iv_voice = (ImageView)findViewById(R.id.iv_voice);
        rl_action = (RelativeLayout)findViewById(R.id.rl_action);
        if (rl_action != null){
            rl_action.setVisibility(View.VISIBLE);
            rl_action.setOnClickListener(this);
        }

        paragraph_area_view = (ParagraphAreaView) findViewById(R.id.paragraph_area_view);
        view_bk = findViewById(R.id.view_bk);
        rl_image_bk = (RelativeLayout)findViewById(R.id.rl_image_bk);

        ll_tool_area = (LinearLayout)findViewById(R.id.ll_tool_area);


        rl_prev = (RelativeLayout)findViewById(R.id.rl_prev);
        rl_next = (RelativeLayout)findViewById(R.id.rl_next);
        rl_start = (RelativeLayout)findViewById(R.id.rl_start);

        if (rl_prev != null){ rl_prev.setOnClickListener(this); }
        if (rl_next != null){ rl_next.setOnClickListener(this); }
        if (rl_start != null){ rl_start.setOnClickListener(this); }
    }

    /**
     * Returns without changes if any title view is missing, so the title updates all together or
     * not at all.
     */
    public void updateTitleArea(){
        if (tv_seq == null || tv_seq_mirro == null || tv_desc == null ||
                tv_suffix == null || rl_title_bk == null ||
                iv_more == null                                 ){ return; }

        String hint_top = group_seq_hint;
        String hint_mirro = hint_top;
        String hint_desc = group_caption_simple;
        tv_seq.setText(hint_top);
        tv_seq_mirro.setText(hint_mirro);
        tv_desc.setText(hint_desc);
        String suffix = "";
        if (SPStringUtil.isEmpty(suffix)){
            tv_suffix.setVisibility(View.GONE);
        }else{
            tv_suffix.setVisibility(View.VISIBLE);
            tv_suffix.setText(suffix);
        }

        rl_title_bk.setVisibility(VISIBLE);

        // For subjects that gate example audio, non-members lose the audio button;
        // updateAutoAudioEntity applies the same rule and returns early.
        if (SettingEntity.isNeedControlExampleAudio(SettingEntity.loadSubject())){
            if (!SPSuggestionView.isMember()){
                if (rl_action != null){
                    rl_action.setVisibility(GONE);   //不显示声音
                }
            }

        }

    }

    /**
     * Only makes the container visible; video data is loaded separately by updateMyVideoView.
     */
    public void showVideoArea() {

        if (rl_video == null){ return; }
        rl_video.setVisibility(VISIBLE);

    }

    /**
     * Stops playback before hiding. If the video view was never bound, it returns with the area
     * still visible.
     */
    public void hideVideoArea() {
        if (rl_video == null || video_embedded_view == null){ return; }
        video_embedded_view.stopAll();
        rl_video.setVisibility(GONE);

    }

    /**
     * Binds the video view lazily and always restarts it at the first video of
     * paragraph_list_by_video.
     */
    private void updateMyVideoView(){
        if (rl_video == null){ return; }
        if (video_embedded_view == null){
            initMyVideoView();
            if (video_embedded_view == null){ return; }
        }
        //data
        video_embedded_view.paragraph_list_by_video = paragraph_list_by_video;
        video_embedded_view.seq_selected = 0;
        video_embedded_view.updateUI();

    }

    /**
     * Gives the video view the activity and routes its events into clickItemByVideoView.
     */
    public void initMyVideoView() {
        video_embedded_view = (MyVideoEmbeddedView)findViewById(R.id.video_embedded_view);
        if (video_embedded_view == null){ return; }

        video_embedded_view.parent_activity = parent_activity;
        video_embedded_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            public void onClickItem(String event_name, String img_url, int position){
                clickItemByVideoView(event_name,img_url,position);
            }
        });
    }

    /**
     * Mask clicks stop the page audio so it does not play under the video. Every event, including
     * unknown or empty names, is then passed on to viewListener.
     */
    public void clickItemByVideoView(String event_name, String img_url, int position) {

        String name = SPStringUtil.checkNull(event_name);
        if (!SPStringUtil.isEmpty(name)){
            if (name.equals("event-mask-singleclick")) {
                //停止音频
                stopAudio();
            }else if (name.equals("event-morevideo-singleclick")){

            }else if (name.equals("event-videomask-singleclick")) {
                stopAudio();
            }
        }
        if (viewListener != null){ viewListener.onClickItem(name,img_url,position); }
    }

    /**
     * Runs on every updateUI and re-registers all callbacks. The wrappers read the outer listener
     * fields at call time, so those setters take effect even after this runs. Finally it renders
     * paragraph_list, logging any render exception.
     */
    private void updateParagraphAreaView(){
        paragraph_area_view.parent_activity = parent_activity;
        // The list shows audio controls but is told not to need audio itself; the page's own auto
        // audio is handled by audio_entity.
        paragraph_area_view.is_need_audio = false;
        paragraph_area_view.is_show_audio = true;
        paragraph_area_view.source_type = source_type;
        paragraph_area_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event_name, String img_url, int position) {
                clickItem(event_name,img_url,position);
            }
        });
        paragraph_area_view.setOnItemListener(new ParagraphAreaView.onItemListener() {
            @Override
            public void onReserveByItemListener(int position) {

            }
            @Override
            public void onClickItem(String event_name, String img_url, int position) {
                clickItem(event_name,img_url,position);
            }
        });
        ParagraphAreaView.onSnapshotListener snapshotListener = SPViewUtil.createSnapshotListner(snapshotlistener);
        paragraph_area_view.setOnSnapshotListener(snapshotListener);

        paragraph_area_view.setOnHideLanguageListener(new ParagraphAreaView.onHideLanguageListener() {
            @Override
            public void onSetHideLanguage(boolean eng, boolean chn) {
                if (hide_language_listener != null){
                    hide_language_listener.onSetHideLanguage(eng,chn);
                }
            }
        });
        paragraph_area_view.setOnTitleListener(new ParagraphAreaView.onTitleListener() {
            @Override
            public void onClickSeq() {
                if (titleListener != null){
                    titleListener.onClickSeq();
                }
            }
            @Override
            public void onClickTitle() {
                if (titleListener != null){
                    titleListener.onClickTitle();
                }
            }
            @Override
            public void onReserve() {
                if (titleListener != null){
                    titleListener.onReserve();
                }
            }
        });
        paragraph_area_view.setOnHideToolArea(new ParagraphAreaView.onHideToolAreaListener() {
            @Override
            public void hideToolArea() {
                if (hideToolAreaListener != null){
                    hideToolAreaListener.hideToolArea();
                }
            }
            @Override
            public void showToolArea() {
                if (hideToolAreaListener != null){
                    hideToolAreaListener.showToolArea();
                }
            }
        });

        paragraph_area_view.setOnVideoAreaListener(new ParagraphAreaView.onVideoAreaListener() {
            @Override
            public void onClickWebVideoMask(int video_seq) {
                clickWebVideoMask(video_seq);
            }
        });

        // Forwards the raw row position to the host, then turns it into an expression index for
        // later auto audio and highlights that row.
        paragraph_area_view.setOnShowDetailListener(new ParagraphAreaView.onShowDetailListener() {
            @Override
            public void onClickShowDetail(int seq) {
                if (showdetail_listener != null){
                    showdetail_listener.onClickShowDetail(seq);
                }

                int seq_item = analyzeExpressionSeq(seq);
                seq_expression_selected = seq_item;
                updateSelectedItem(seq);
            }
        });

        // Only the show/hide-all-examples callback and expression clicks do anything here. The
        // rest are no-ops or fixed answers: not done, no outline bean, empty meaning text.
        paragraph_area_view.setOnExpressionListener(new ParagraphAreaView.onExpressionListener() {
            @Override
            public void onClickExpressionTitle() {

            }

            @Override
            public void onChangeDone() {

            }

            @Override
            public void onClickDone() {

            }

            @Override
            public void onClickIsOnlyShowMeaning(int seq) {

            }

            @Override
            public boolean onIsDone() {
                return false;
            }

            @Override
            public void onClickShowOrHideAllExample(int seq) {
                if (exp_listener != null){
                    exp_listener.onClickShowOrHideAllExample(seq);
                }
            }

            @Override
            public void onClickExpression(int seq) {
                clickExpression(seq);
            }

            @Override
            public void onClickExpressionImage() {

            }

            @Override
            public void onClickExpressionVoice() {

            }

            @Override
            public ExpressionOutlineBean loadExpressionOutlineBean() {
                return null;
            }

            @Override
            public String onLoadMeaningFullText(int seq) {
                return "";
            }
        });
        try{
            paragraph_area_view.updateUI(paragraph_list);
        }catch (Exception e){
            LogUtil.printError(e);
        }
    }

    /**
     * Turns a row position into the expression index stored in that row's seq; a row whose seq is
     * "2" gives 2. An invalid position or a null row returns the position unchanged.
     */
    public int analyzeExpressionSeq(int position){
        int seq_expression = position;
        if (!MyUtil.isValidListAndSeq(paragraph_list,position)){ return seq_expression; }
        ParagraphBean item = paragraph_list.get(position);
        if (item == null){ return seq_expression; }
        String seq_str = SPStringUtil.checkNull(item.getSeq(),true);
        seq_expression = SPStringUtil.toInteger(seq_str);
        return seq_expression;
    }

    /**
     * The order matters. Audio stops first, then the display mode flips, which also flips
     * is_fullmode. Only then is the playlist rebuilt, so it matches the new mode, and finally the
     * clicked row is highlighted.
     */
    public void clickExpression(int position){
        stopAudio();

        int seq_item = analyzeExpressionSeq(position);
        seq_expression_selected = seq_item;
        switchExpandExpressionDetail();
        if (viewListener != null){
            viewListener.onClickItem("event-expression-singleclick","", seq_item);
        }

        updateAutoAudioEntityBySetting(seq_expression_selected);

        updateSelectedItem(position);
    }

    /**
     * Lighter than updateUI: it rerenders the list without rewiring callbacks or touching audio.
     */
    public void updateWhenNotification(int seq_selected){
        this.seq_selected = seq_selected;
        updateData();
        try{
            if (paragraph_area_view != null){
                paragraph_area_view.updateUI(paragraph_list);
            }
        }catch (Exception e){
            LogUtil.printError(e);
        }
    }

    /**
     * A missing key, a negative result or a position outside paragraph_list ends without
     * scrolling.
     */
    public void scrollToExpression(int seq_expression){
        if (seq_map == null || seq_expression < 0){ return; }
        String key = ""+seq_expression;
        String seq_str = seq_map.get(key);
        seq_str = SPStringUtil.checkNull(seq_str);
        int position_expression = SPStringUtil.toInteger(seq_str);
        if (position_expression < 0){ return; }
        if (!MyUtil.isValidListAndSeq(paragraph_list,position_expression)){ return; }
        scrollToParagraph(position_expression, 2, 0);

    }

    /**
     * Does nothing before initUI has bound the list view.
     */
    public void scrollToParagraph(int position, int scroll_type, int delta_distance){
        if (paragraph_area_view == null){ return; }
        paragraph_area_view.scrollToPostionWithOffset(position,scroll_type,delta_distance);
    }

    public void myNotifyDataSetChanged(){
        if (paragraph_area_view == null){ return; }
        paragraph_area_view.onNotifyDataSetChanged();
    }


    /**
     * Asks the host to decide the tool-area state; the host is expected to answer through the
     * public overload below.
     */
    private void updateToolArea() {
        if (viewListener != null){
            viewListener.onClickItem("event-update-toolarea","",0);
        }
    }

    /**
     * Hides the whole area when is_show is false. Otherwise start and prev/next are shown
     * independently. Disabling only dims a button to 30% alpha: its click listener stays, so
     * clickPrev and clickNext still fire.
     */
    public void updateToolArea(boolean is_show, boolean is_need_show_prev_next,
                               boolean is_enable_prev, boolean is_enable_next, boolean is_need_show_start)
    {
        if (ll_tool_area == null || rl_prev == null || rl_next == null || rl_start == null){ return; }
        if (is_show){
            ll_tool_area.setVisibility(VISIBLE);
            if (is_need_show_start){
                rl_start.setVisibility(VISIBLE);
            }else{
                rl_start.setVisibility(GONE);
            }

            if (is_need_show_prev_next){
                rl_prev.setVisibility(VISIBLE);
                rl_next.setVisibility(VISIBLE);

                if (is_enable_prev){
                    rl_prev.setAlpha(1.0f);
                }else{
                    rl_prev.setAlpha(0.3f);
                }
                if (is_enable_next){
                    rl_next.setAlpha(1.0f);
                }else{
                    rl_next.setAlpha(0.3f);
                }
            }else{
                rl_prev.setVisibility(GONE);
                rl_next.setVisibility(GONE);
            }
        }else{
            ll_tool_area.setVisibility(GONE);
        }
    }

    /**
     * Only auto-starts when the setting for "wordgroup-home" is on; clickAutoAudioPlay starts
     * playback without this gate.
     */
    private void updateAutoAudioEntityBySetting(int seq_item) {  //seq_expression
        if (!SPConfigView.isAutoPlayByWordGroup("wordgroup-home")){ return; }
        updateAutoAudioEntity(seq_item);
    }

    private void updateAutoAudioEntity(int seq) {      //seq_expression
        // Non-members of a gated subject return here without touching the icon or sending a state
        // event.
        if (SettingEntity.isNeedControlExampleAudio(SettingEntity.loadSubject())){
            if (!SPSuggestionView.isMember()){  return; }   //播放范例音频，必须是会员
        }
        if (expression_list == null){
            is_auto_playing = false;
            SPViewUtil.loadImageBackground(iv_voice,"",R.mipmap.round_voice_stop);
            return;
        }
        // A reused entity is stopped and reset before it gets a new playlist, so old downloads and
        // playback do not carry over.
        if (audio_entity == null){
            initAudioManagementEntity();
        }else{
            audio_entity.stopDownload();
            audio_entity.stopAudioPlay();
            audio_entity.statInit();
        }
        audio_entity.is_audio_sample = false;
        audio_entity.updateEntity();
        makeParagraphListAutoAudio();

        // Full cycling makes playback loop over the whole playlist.
        audio_entity.is_all_cycle = true;           //设置为全循环，保证可以循环播放
        audio_entity.paragraph_list = paragraph_list_auto_audio;
        audio_entity.is_need_control_audio_download = true;
        if (paragraph_list_auto_audio == null || paragraph_list_auto_audio.size() <= 0){
            is_auto_playing = false;
            SPViewUtil.loadImageBackground(iv_voice,"",R.mipmap.round_voice_stop);
        }else{
            // The index must exist in expression_list and seq*2 must fit the playlist; otherwise
            // playback starts from the first expression.
            boolean is_valid = (MyUtil.isValidListAndSeqByString(expression_list,seq)
                    && MyUtil.isValidListAndSeq(paragraph_list_auto_audio,seq*2));
            if (!is_valid){
                seq = 0;        //第一个
                is_valid = true;
            }
            if (audio_unit_count <= 0){
                audio_unit_count = 3;
            }
            if (is_valid){
                updateSelectedItemWhenSelfAutoAudio(seq);
                // Converts the expression index to a playlist position: seq 2 with 4 entries per
                // expression starts at entry 8.
                audio_entity.clickPlayOrPause(seq*audio_unit_count);
                is_auto_playing = true;
                SPViewUtil.loadImageBackground(iv_voice,"",R.mipmap.round_voice);
            }
        }

        // Tells the host the result so it can sync its own controls.
        if (viewListener != null){
            if (is_auto_playing){
                viewListener.onClickItem("event-audioplay-stat","playing",0);
            }else{
                viewListener.onClickItem("event-audioplay-stat","stop",0);
            }
        }
    }

    /**
     * onTimerHandler gets a playlist position, maps it to the entry's expression index, and
     * highlights and scrolls to that expression. Entries whose stat contains "notify" also send
     * the play state to the host.
     */
    private void initAudioManagementEntity() {
        audio_entity = new AudioManageNewEntity();
        if (audio_entity == null){ return; }
        audio_entity.parent_activity = parent_activity;
        audio_entity.setMyListener(new AudioManageNewEntity.onMyListener() {
            @Override
            public void onFailureDownloadOneAudioFile(int status) {

            }
            @Override
            public void onTimerHandler(int seq) {
                if (!MyUtil.isValidListAndSeq(paragraph_list_auto_audio,seq)){ return; }
                ParagraphBean item = paragraph_list_auto_audio.get(seq);
                if (item == null){ return; }
                String stat = SPStringUtil.checkNull(item.getStat());
                int item_seq = SPStringUtil.toInteger(SPStringUtil.checkNull(item.getSeq()));
                updateSelectedItemWhenSelfAutoAudio(item_seq);
                if (stat.contains("notify")){
                    if (viewListener != null){
                        if (is_auto_playing){
                            viewListener.onClickItem("event-audioplay-stat","playing",0);
                        }else{
                            viewListener.onClickItem("event-audioplay-stat","stop",0);
                        }
                    }
                }
            }
            @Override
            public void onPosition(int type, int all, int current) {

            }
            @Override
            public boolean onNotifyCompleteAt(int seq) {
                return true;
            }
            @Override
            public void onStartDownloadOneAudioFile(int Status) {
            }
            @Override
            public void onMemoryNotEnough() {
            }
            @Override
            public void onNotifyStartHandleExampleAt(int seq) {
            }
            @Override
            public void onFinishDownloadOneAudioFile(int Status) {

            }
            @Override
            public void onNotifyDataSetChangedByAudioManage() {
            }
        });
    }

    /**
     * Records the expression as selected, then looks up its row through seq_map; negative results
     * are ignored.
     */
    private void updateSelectedItemWhenSelfAutoAudio(int seq_item) {
        seq_expression_selected = seq_item;
        String key = ""+seq_item;
        String string_seq = seq_map.get(key);
        int seq = SPStringUtil.toInteger(SPStringUtil.checkNull(string_seq));       //position in paragraph_list
        if (seq < 0){ return; }
        updateSelectedItem(seq);

        scrollToExpression(seq_item);
    }


    /**
     * Out-of-range positions are ignored, so an unknown row never reaches paragraph_area_view.
     */
    public void updateSelectedItem(int seq) {
        if (!MyUtil.isValidListAndSeq(paragraph_list,seq)){ return; }
        paragraph_area_view.setAutoAudioExpressionSeq(seq);
    }

    public boolean getAutoAudioStat() {
        return is_auto_playing;
    }




    /**
     * Both lists are built on every call and each one sets audio_unit_count. The value kept is the
     * one for the list that is selected for playback.
     */
    public void makeParagraphListAutoAudio() {
        // The list is cleared here, but both builders return new lists, and one of them replaces
        // this reference.
        if (paragraph_list_auto_audio == null){
            paragraph_list_auto_audio = new ArrayList<>();
        }else{
            paragraph_list_auto_audio.clear();
        }
        List<ParagraphBean> expression_mode_list = makeParagraphListAutoAudioByWordOnly();
        // Saved before the second builder overwrites audio_unit_count. With meaning hidden and
        // examples off, the word-only builder sets 2 and the other sets 3, and simple mode
        // restores the 2.
        int expression_mode_unit_count = audio_unit_count;
        List<ParagraphBean> fullmode_list = makeParagraphListAutoAudioWithExample();

        if (is_fullmode){
            paragraph_list_auto_audio = fullmode_list;
        }else{
            paragraph_list_auto_audio = expression_mode_list;
            audio_unit_count = expression_mode_unit_count;
        }
    }



    /**
     * Builds a playlist from expression_list alone: per expression, a "notify" entry, a second
     * entry with the same text, and, unless meanings are hidden, a meaning entry or a heartbeat
     * placeholder. That gives 2 or 3 entries, matching audio_unit_count. Empty texts still add
     * entries, so seq i stays aligned with the expression index.
     */
    public List<ParagraphBean> makeParagraphListAutoAudioByWordOnly(){
        if (expression_list == null){ return null; }
        List<ParagraphBean> list = new ArrayList<>();
        Map<String,String> exp_desc_map = analyzeExpDescMap();
        boolean is_hide_chn = SettingEntity.isHideExpressionMeaning(SettingEntity.loadSubject(),"wordgroup");
        if (is_hide_chn){
            audio_unit_count = 2;
        }else{
            audio_unit_count = 3;
        }
        for (int i = 0; i < expression_list.size(); i++){
            String item = SPStringUtil.checkNull(expression_list.get(i));
            if (SPStringUtil.isEmpty(item)){ item = ""; }
            ParagraphBean bean = new ParagraphBean();
            bean.setType("example");
            bean.setText(item);
            bean.setSeq(""+i);
            bean.setStat("notify");
            list.add(bean);

            ParagraphBean example = new ParagraphBean();
            example.setType("example");
            example.setText(item);
            example.setSeq(""+i);
            list.add(example);

            if (!is_hide_chn){
                String desc = "";
                if (exp_desc_map != null){
                    // Meanings are looked up by expression text from analyzeExpDescMap; a text
                    // with no meaning gets the heartbeat entry instead.
                    desc = exp_desc_map.get(item);
                }
                if (!SPStringUtil.isEmpty(desc)){
                    ParagraphBean desc_bean = new ParagraphBean();
                    desc_bean.setType("audiovoid");
                    desc_bean.setAudioplain(desc);
                    desc_bean.setExpressionkey(item);
                    desc_bean.setSeq(""+i);
                    list.add(desc_bean);
                }else{
                    SPLanguageUtil.addAudioHeartBeatParagraph(list,Constants.K_SP_Sound_Hearbeat_Name,""+i,false);
                }
            }
        }

        SPLanguageUtil.analyzeAllAudioTextInList(list);
        ParagraphAreaView.checkParagraphListType(list);

        return list;
    }

    /**
     * Maps expression key to meaning text from the expression rows, skipping rows with either
     * value empty; a repeated key keeps the later row's meaning.
     */
    private Map<String,String> analyzeExpDescMap() {
        Map<String,String> map = new HashMap<>();
        if (map == null){ return null; }
        for (int i = 0; i < paragraph_list.size(); i++){
            ParagraphBean item = paragraph_list.get(i);
            if (item == null){ continue; }
            String type = SPStringUtil.checkNull(item.getType());
            if (type.equals("expression-portrait-switch")){
                String exp = SPStringUtil.checkNull(item.getExpressionkey());
                String desc = SPStringUtil.checkNull(item.getDesc());
                if (SPStringUtil.isEmpty(exp) || SPStringUtil.isEmpty(desc)){ continue; }
                map.put(exp,desc);
            }
        }
        return map;
    }


    /**
     * Builds the playlist from the expression rows of paragraph_list: the expression twice, a
     * meaning entry or heartbeat, and, when examples are on, the example text or a heartbeat. That
     * gives 3 or 4 entries, matching audio_unit_count. Each entry keeps the row's own seq string.
     */
    public List<ParagraphBean> makeParagraphListAutoAudioWithExample(){
        if (paragraph_list == null){ return null; }
        List<ParagraphBean> list = new ArrayList<>();
        boolean is_need_add_example = SettingEntity.isNeedAddExample(SettingEntity.loadSubject(),"wordgroup");
        if (is_need_add_example){
            audio_unit_count = 4;
        }else{
            audio_unit_count = 3;
        }
        for (int i = 0; i < paragraph_list.size(); i++){
            ParagraphBean item = paragraph_list.get(i);
            if (item == null){ continue; }

            String type = SPStringUtil.checkNull(item.getType());
            if (type.equals("expression-portrait-switch")){
                String exp = SPStringUtil.checkNull(item.getExpressionkey());
                String desc = SPStringUtil.checkNull(item.getDesc());
                String example = SPStringUtil.checkNull(item.getText());
                String seq = SPStringUtil.checkNull(item.getSeq());

                // A row with no expression key adds no entries at all, which would shift later
                // positions away from seq*audio_unit_count.
                if (SPStringUtil.isEmpty(exp)  ){ continue; }   //desc可能为空

                ParagraphBean exp_bean = new ParagraphBean();
                exp_bean.setType("iexamplev");
                exp_bean.setText(exp);
                exp_bean.setSeq(seq);
                list.add(exp_bean);

                ParagraphBean exp_bean_eng = new ParagraphBean();
                exp_bean_eng.setType("iexamplev");
                exp_bean_eng.setText(exp);
                exp_bean_eng.setSeq(seq);
                list.add(exp_bean_eng);

                if (!SPStringUtil.isEmpty(desc)){
                    ParagraphBean desc_bean = new ParagraphBean();
                    desc_bean.setType("audiovoid");
                    desc_bean.setAudioplain(desc);
                    desc_bean.setExpressionkey(exp);
                    desc_bean.setSeq(seq);
                    list.add(desc_bean);
                }else{
                    SPLanguageUtil.addAudioHeartBeatParagraph(list,Constants.K_SP_Sound_Hearbeat_Name,seq,false);
                }
                if (is_need_add_example) {
                    if (!SPStringUtil.isEmpty(example)) {
                        ParagraphBean example_bean = new ParagraphBean();
                        example_bean.setType("iexamplev");
                        example_bean.setText(example);
                        example_bean.setSeq(seq);
                        list.add(example_bean);
                    }else{
                        SPLanguageUtil.addAudioHeartBeatParagraph(list,Constants.K_SP_Sound_Hearbeat_Name,seq,false);
                    }
                }
            }
        }
        SPLanguageUtil.analyzeAllAudioTextInList(list);
        ParagraphAreaView.checkParagraphListType(list);

        return list;
    }





    /**
     * Toggles playback; a start here ignores the auto-play setting and resumes at
     * seq_expression_selected.
     */
    public void clickAutoAudioPlay() {
        if (is_auto_playing){
            //停止播放
            stopAutoAudio();
        }else{
            //开始播放
            updateAutoAudioEntity(seq_expression_selected);
        }
    }

    /**
     * Always resets state and the icon, even if no entity exists yet, and reports an empty state
     * value to the host.
     */
    public void stopAutoAudio() {
        if (audio_entity != null){
            audio_entity.stopDownload();
            audio_entity.stopAudioPlay();
            audio_entity.statInit();
        }
        is_auto_playing = false;
        SPViewUtil.loadImageBackground(iv_voice,"",R.mipmap.round_voice_stop);
        if (viewListener != null){
            viewListener.onClickItem("event-audioplay-stat","",0);
        }
    }

    /**
     * Hiding meanings restarts auto audio, because the word-only playlist reads the hide-meaning
     * setting when it is built.
     */
    private void clickItem(String event_name, String url, int position) {
        String name = SPStringUtil.checkNull(event_name);
        if (!SPStringUtil.isEmpty(name)){
            if (name.equals("event-meaning-hide")){
                stopAudio();
                updateAutoAudioEntityBySetting(seq_expression_selected);
            }else if (name.equals("event-detail")){
                if (viewListener != null){
                    viewListener.onClickItem("event-detail",url,position);
                }
            }else if (name.equals("event-meaningcontrol-singleclick")){
                clickMeaningControl(url);
            }
        }
    }

    /**
     * Writes the same stat string onto every row and refreshes the list so the rows redraw with
     * it.
     */
    private void clickMeaningControl(String url) {
        if (paragraph_list == null){ return; }
        for (int i = 0; i < paragraph_list.size(); i++){
            ParagraphBean item = paragraph_list.get(i);
            if (item == null){ continue; }
            item.setStat(url);
        }
        myNotifyDataSetChanged();
    }


    /**
     * video_seq is not used: the web video page always opens the full profile list from index 0.
     */
    public void clickWebVideoMask(int video_seq){
        if (profile_list_video == null || profile_list_video.size() == 0){
            ToastUtil.show("未打开成功");
            return;
        }
        //打开webview视频页面
        SPViewUtil.openWebVideoActivityWithTxt(parent_activity,profile_list_video,0,
                "chinese-english", "wgvideo-auto","all");
    }

    /**
     * Returns -1 before the list view is bound.
     */
    public int getFirstItemPos() {
        int seq = -1;
        if (paragraph_area_view == null){ return seq; }
        seq = paragraph_area_view.getFirstItemPos();
        return seq;
    }

    /**
     * Does nothing when there is no list view or no rows.
     */
    public void goTop() {
        if (paragraph_area_view == null || paragraph_list == null || paragraph_list.size() == 0){ return; }
        paragraph_area_view.rv.scrollToPosition(0);
    }



    /**
     * Flips every expression row between the simplemode and fullmode tokens and saves the setting.
     * is_fullmode ends with the value of the last flipped row. Rows with neither token are left as
     * they are, and the switch-control row gets the resulting mode as its source.
     */
    private void switchExpandExpressionDetail() {
        if (paragraph_list == null){ return; }
        ParagraphBean exp_switch = null;
        for (int i = 0; i < paragraph_list.size(); i++){
            ParagraphBean bean = paragraph_list.get(i);
            if (bean == null){ continue; }
            String type = SPStringUtil.checkNull(bean.getType());

            String stat = SPStringUtil.checkNull(bean.getStat());
            if (type.equals("switch-control")){
                exp_switch = bean;

            } else if (type.equals("expression-portrait-switch")){
                //开关切换或者简洁性、完全性
                if (stat.contains("wordgroup-simplemode")){
                    stat = stat.replace("wordgroup-simplemode","wordgroup-fullmode");
                    SettingEntity.saveIsExpandExpressionInfo(SettingEntity.loadSubject(),"wordgroup",true);
                    is_fullmode = true;
                }else if(stat.contains("wordgroup-fullmode")){
                    stat = stat.replace("wordgroup-fullmode","wordgroup-simplemode");
                    SettingEntity.saveIsExpandExpressionInfo(SettingEntity.loadSubject(),"wordgroup",false);
                    is_fullmode = false;
                }
                bean.setStat(stat);
            }
        }
        if (exp_switch != null){
            if (is_fullmode){
                exp_switch.setSource("fullmode");
            }else{
                exp_switch.setSource("simplemode");
            }
        }
        myNotifyDataSetChanged();
    }

    /**
     * Prev, next and start only report their events; the host performs the navigation.
     */
    private void clickPrev(){
        if (viewListener != null){
            viewListener.onClickItem("event-prev","",0);
        }
    }

    private void clickNext(){
        if (viewListener != null){
            viewListener.onClickItem("event-next","",0);
        }
    }

    private void clickStart() {
        if (viewListener != null){
            viewListener.onClickItem("event-start-singleclick","",0);
        }
    }

    /**
     * Toggles auto audio and stops the embedded video, so they never play together, then reports
     * event-audio-click.
     */
    public void clickAction() {
        clickAutoAudioPlay();
        stopMyVideo();

        if (is_has_video){
            if (viewListener != null){
                viewListener.onClickItem("event-audio-click","",0);
            }
        }else{
            if (viewListener != null){
                viewListener.onClickItem("event-audio-click","",0);
            }
        }
    }

    private void clickBack(){
        if (viewListener != null){
            viewListener.onClickItem("event-page-back","",0);
        }
    }

    /**
     * Toggles the video area, then reapplies the title, including the membership rule for the
     * audio button.
     */
    private void clickMore(){
        if (is_show_video){
            is_show_video = false;
            hideVideoArea();
        }else{
            is_show_video = true;
            showVideoArea();
        }
        updateTitleArea();
    }

    private void clickTitle(){
        ToastUtil.show(""+group_caption_simple);
    }

    private void updateBkAlpha(){
    }

    /**
     * Stops both the page's auto audio and any playback owned by the list view.
     */
    public void stopAudio() {
        stopAutoAudio();
        if (paragraph_area_view != null){
            paragraph_area_view.stopAudioPlay();
        }
    }

    public void stopMyVideo(){
        if (video_embedded_view != null){
            video_embedded_view.stopAll();
        }
    }

    /**
     * Handler exceptions are logged rather than passed back up to the click dispatch.
     */
    @Override
    public void onClick(View v) {

        try{
            switch (v.getId()){
                case R.id.rl_back:
                    clickBack();
                    break;
                case R.id.rl_more:
                    clickMore();
                    break;
                case R.id.tv_desc:
                    clickTitle();
                    break;
                case R.id.rl_action:
                    clickAction();
                    break;
                case R.id.rl_prev:
                    clickPrev();
                    break;
                case R.id.rl_next:
                    clickNext();
                    break;
                case R.id.rl_start:
                    clickStart();
                    break;
            }
        }catch (Exception e){
            LogUtil.printError(e);
        }
    }

    public void updateData() {

    }

    /**
     * Stops audio and video before pausing the list, so nothing keeps playing while the page is
     * paused.
     */
    public void onPause() {

        stopAudio();
        stopMyVideo();

        if (paragraph_area_view != null){
            paragraph_area_view.onPause();
        }
    }


    /**
     * Lifecycle calls are only forwarded once the list view exists.
     */
    public void onResume() {
        if (paragraph_area_view != null){ paragraph_area_view.onResume(); }
    }

    public void onDestroy() {
        if (paragraph_area_view != null){ paragraph_area_view.onDestroy(); }
    }



    public interface onMyListener{

    }

    /**
     * The list wrappers read this field at event time, so it can be set before or after updateUI.
     */
    public void setOnTitleListener(ParagraphAreaView.onTitleListener titleListener){
        this.titleListener = titleListener;
    }
    public void setOnHideLanguageListener(ParagraphAreaView.onHideLanguageListener hide_language_listener){
        this.hide_language_listener = hide_language_listener;
    }
    public void setOnExpressionListener(ParagraphAreaView.onExpressionListener exp_listener){
        this.exp_listener = exp_listener;
    }
    public void setOnHideToolArea(ParagraphAreaView.onHideToolAreaListener hideToolAreaListener){
        this.hideToolAreaListener = hideToolAreaListener;
    }
    public void setOnShowDetailListener(ParagraphAreaView.onShowDetailListener showdetail_listener){
        this.showdetail_listener = showdetail_listener;
    }
    /**
     * Set this before updateUI: createSnapshotListner receives the field's current value when the
     * list is configured, so a later change has no effect until the next updateUI.
     */
    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener snapshotlistener){
        this.snapshotlistener = snapshotlistener;
    }


    public void setOnMyListener(onMyListener listener){
        this.listener = listener;
    }

    /**
     * The main channel to the host; every "event-*" name raised in this view goes through it, and
     * each call is skipped while it is null.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener){
        this.viewListener = viewListener;
    }
}
