/*
 * Shows one example sentence with its meaning and audio, and lets the user record themselves
 * reading it to a WAV file. triggerUpdateUI inflates the layout on first use and starts a two-step
 * background load: key data first, then analysis of the sentence's key text into result lists.
 * When that finishes, updateUI builds the paragraph list, binds it to the paragraph area and
 * starts looping playback of the sentence. Recording runs an AudioRecord on a worker thread that
 * streams raw PCM to one file and then copies it behind a 44-byte WAV header into a second file. A
 * one-second Handler tick updates the elapsed-seconds label while recording.
 */
package com.zalrezo.langpool.ui.language.tool;

import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.data.language.BookSentencEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.NavigationAreaView;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.exam.ExpressionHomeActivity;
import com.zalrezo.langpool.ui.language.search.VoiceSearchView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SPRecordHomeView extends RelativeLayout implements View.OnClickListener {
    /**
     * Passed on to the paragraph area, the audio entity and the navigation view. It must be set
     * before triggerUpdateUI, because the load helpers receive it at once.
     */
    public Activity parent_activity;
    private RelativeLayout rl_title, rl_top, rl_voice, rl_paragraph_area, rl_navigation_area;
    private RelativeLayout rl_back, rl_more;
    private TextView tv_title, tv_seq, tv_top;
    private ImageView iv_voice;
    private ParagraphAreaView paragraph_area_view;
    private NavigationAreaView navigation_close_view;
    private onMyListener listener;
    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    private SPListenerHolder.onViewListener viewListener;
    /**
     * Rebuilt from scratch by updateData on every updateUI. Item positions in it are the seq
     * values used by clickExpression.
     */
    public List<ParagraphBean> paragraph_list;
    /**
     * Holds the single-item list that the looping sentence audio plays from. It is reassigned each
     * time auto audio restarts.
     */
    private List<ParagraphBean> paragraph_list_auto_audio;
    private AudioManageNewEntity audio_entity;
    private boolean is_auto_need = true;
    public boolean is_audio_sample;
    public String audio_file_name_byone;
    public boolean is_audio_byone;
    public int audio_seq_selected;
    /**
     * Set when the user stops the sentence audio with the voice button. While true,
     * updateAutoAudioEntity returns at once, so a later updateUI does not restart playback.
     */
    public boolean is_audio_pause_by_click = false;
    private boolean is_auto_playing;

    private RelativeLayout rl_timer, rl_record;
    private TextView tv_timer, tv_login, tv_end, tv_record;

    /**
     * Toggle state for the single record button. It decides whether the next tap of tv_record
     * starts or ends a recording.
     */
    private boolean is_start_record = false;
    private String mFilePath;
    private String mFileName;
    private long mStartTimeMillis;
    private long mElapsedMillis; //经历时间
    private long mEndTimeMillis;
    private MediaRecorder mRecorder;
    private MyHandler myHandler;
    /**
     * Interval of the recording timer in milliseconds, so timer_count counts roughly whole
     * seconds.
     */
    private static int gapOfTimer = 1 * 1000;
    /**
     * Reset to 0 when each recording starts and raised once per timer tick. It feeds the "已录音N秒"
     * label.
     */
    public int timer_count = 0;

    private AudioRecord audioRecord = null;
    /**
     * Chosen by creatAudioRecord from AudioRecord.getMinBufferSize for the rate, channel and
     * encoding below. The same size is used for each read and for the copy buffer.
     */
    private int recordBufSize = 0;//声明recoordBufffer的大小字段
    private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;//量化位数。
    private static int sampleRateInHz = 44100;//音频采样率。
    private static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;//声道配置：立体声
    private int audioSource = MediaRecorder.AudioSource.MIC;//音频捕获来源：麦克风
    private int bufferSizeInBytes = 0;//声明recoordBufffer的大小字段
    /**
     * Written on the UI thread and read in the recording thread's loop. volatile makes the change
     * to false visible there, which is what ends the loop.
     */
    private volatile boolean isRecord = false;
    /**
     * Static paths of the raw PCM file and the finished WAV file. They are set only by
     * makeParagraphListWithRecord, which runs only when is_have_record_privilege is true, the same
     * flag clickRecord and clickStart require.
     */
    private static String rawAudioFilePathAndName = "";
    private static String newAudioFilePathAndName = "";

    private ProgressBar pb_loading;

    SPSnapshotView snapshot_view;

    /**
     * The chunk form of example_text from SPLanguageUtil.analyzeChunkExample. Its first "#@" part
     * is the lookup key used for analysis and meaning.
     */
    private String example_chunk;
    public String example_text;
    public List<ParagraphBean> audio_paragraph_list;
    public List<ParagraphBean> result_paragrpah_list;
    public List<String> result_key_list;

    /**
     * Chooses between the two paragraph layouts in updateData and gates both record buttons. It is
     * read each time, so it should be set before loading.
     */
    public boolean is_have_record_privilege;

    /**
     * None of the constructors inflate anything. The layout is inflated lazily by triggerUpdateUI
     * through initUI.
     */
    public SPRecordHomeView(Context context) {
        super(context);
    }

    public SPRecordHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPRecordHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void triggerUpdateUI(){
        try {
            // tv_login is only assigned inside initUI, so a null value means the layout has not
            // been inflated yet. This keeps initUI to one run per view.
            if (tv_login==null){
                initUI();
            }
            // Loading goes on asynchronously. The progress bar stays visible until one of the
            // callbacks hides it.
            triggerLoadCCToEEData();

        }catch (Exception e){
            e.printStackTrace();
            // If inflation itself threw, pb_loading may still be null here.
            pb_loading.setVisibility(GONE);
        }
    }

    /**
     * Runs as the completion callback of the analysis chain. The order matters: updateData builds
     * paragraph_list, which updateParagraphAreaView then hands to the paragraph area.
     */
    public void updateUI(){
        try {
            updateData();
            updateTitle();
            updateParagraphAreaView();      // only one paragraph area view

            // Returns without playing when the user paused audio by clicking, or when example_text
            // is empty after trimming at "##".
            updateAutoAudioEntityBySetting(0);        // start auto audio
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    //--  初始化UI
    private void initUI() {
        // Inflates into this view itself, so the findViewById calls below search its own children.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.record_home_view, this);

        // title
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_more = (RelativeLayout) findViewById(R.id.rl_more);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_seq = (TextView) findViewById(R.id.tv_seq);
        if (rl_back!=null){
            rl_back.setOnClickListener(this);
        }
        if (rl_more!=null){
            rl_more.setOnClickListener(this);
        }

        // top
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        tv_top = (TextView) findViewById(R.id.tv_top);
        rl_voice = (RelativeLayout) findViewById(R.id.rl_voice);
        iv_voice = (ImageView) findViewById(R.id.iv_voice);
        if (rl_voice!=null){
            rl_voice.setOnClickListener(this);
        }
        //top paragraph area view
        rl_paragraph_area = (RelativeLayout) findViewById(R.id.rl_paragraph_area);
        paragraph_area_view = (ParagraphAreaView) findViewById(R.id.paragraph_area_view);



        // The listeners are attached with no null check, so record_home_view must contain
        // tv_record, tv_login and tv_end, or initUI throws.
        tv_record = (TextView) findViewById(R.id.tv_record);tv_record.setOnClickListener(this);
        //中部
        rl_timer = (RelativeLayout) findViewById(R.id.rl_timer);
        tv_timer = (TextView) findViewById(R.id.tv_timer);
        tv_login = (TextView) findViewById(R.id.tv_login);tv_login.setOnClickListener(this);
        tv_end = (TextView) findViewById(R.id.tv_end);tv_end.setOnClickListener(this);
        pb_loading = (ProgressBar)findViewById(R.id.pb_loading);

        // navigation area
        rl_navigation_area = (RelativeLayout) findViewById(R.id.rl_navigation_area);
        navigation_close_view = (NavigationAreaView) findViewById(R.id.navigation_close_view);
    }

    public void triggerLoadCCToEEData(){
        pb_loading.setVisibility(VISIBLE);
        // The first stage loads key data on a thread. Only onComplete moves on to the sentence
        // analysis; failure just hides the spinner.
        VoiceSearchView.loadKeyArrayByThread(parent_activity, new VoiceSearchView.GetMyHandler(){
            @Override
            public void onComplete() {
                triggerAnalyzeCCToEE();
            }

            @Override
            public void onFailure() {
                pb_loading.setVisibility(GONE);
            }
        });
    }

    /**
     * Normalises example_text, shows it in the top text view, derives example_chunk and its key,
     * and sends the key to the input analysis. The lists filled there are read later by both
     * updateData branches.
     */
    private void triggerAnalyzeCCToEE(){
        example_text = SPStringUtil.checkNull(example_text);
        // Keeps only the part before "##", as returned by analyzeFirstStringPart.
        // updateAutoAudioEntity repeats this same cut, so the cut must stay in step between the
        // two.
        example_text = SPStringUtil.analyzeFirstStringPart(example_text,"##");
        example_text = SPLanguageUtil.adjustCharacter(example_text);
        // "#@" is a separator inside the text, so it is shown as a space and kept in example_text
        // for analyzeChunkExample.
        tv_top.setText(example_text.replace("#@"," "));
        example_chunk = SPLanguageUtil.analyzeChunkExample(example_text);
        String key_text = SPStringUtil.analyzeFirstStringPart(example_chunk,"#@");

        // New lists are created before each analysis, so results from an earlier load are not
        // merged in. They are filled by triggerAnalyzeInputText and read in its onComplete path.
        result_paragrpah_list = new ArrayList<>();
        result_key_list = new ArrayList<>();
        VoiceSearchView.triggerAnalyzeInputText(parent_activity, false, key_text,
                null , null, result_paragrpah_list, result_key_list,
                false,true,new VoiceSearchView.GetMyHandler(){
                    @Override
                    public void onComplete() {
                        pb_loading.setVisibility(GONE);
                        updateUI();
                    }

                    @Override
                    public void onFailure() {
                        pb_loading.setVisibility(GONE);

                    }
                });

    }

    //--  更新数据
    private void updateData() {
        // With record privilege, the view shows the sample-audio and self-recording rows. Without
        // it, it shows the meaning plus the analysis results.
        if (is_have_record_privilege){
            makeParagraphListWithRecord();
        }else {
            makeParagraphList();
        }
    }

    /**
     * Builds the non-recording layout: an optional gray meaning line, the analysis results, and
     * then the fixed post-processing steps.
     */
    private void makeParagraphList() {
        paragraph_list = new ArrayList<>();
        // Checked straight after construction, so this branch is not taken.
        if (paragraph_list==null){
            return;
        }
        // example
        String example_key = SPStringUtil.analyzeFirstStringPart(example_chunk,"#@");
        // The English explanation is looked up by subject and by the first "#@" part of
        // example_chunk. The gray row is added only if the trimmed text is non-empty.
        String meaning = BookSentencEntity.loadSentenceEngExplanation(SettingEntity.loadSubject(),example_key);
        meaning = SPStringUtil.checkNull(meaning).trim();
        if (!SPStringUtil.isEmpty(meaning)){
            ParagraphBean paragraph_bean = new ParagraphBean();
            paragraph_bean.setType("plain");
            paragraph_bean.setText(meaning);
            paragraph_bean.setFormat("gray");
            paragraph_list.add(paragraph_bean);
        }
        // Merges the analysis output from triggerAnalyzeCCToEE through MyUtil.copyParagraphList
        // with the rows built so far.
        MyUtil.copyParagraphList(paragraph_list,result_paragrpah_list);
        for (int i = 0; i < paragraph_list.size(); i++) {
            ParagraphBean bean = paragraph_list.get(i);
            if (bean==null){
                continue;
            }
            String my_type  = SPStringUtil.checkNull(bean.getType());
            // An "expression-portrait" row gets the stat "nomore 、 noicon" whenever
            // ExpressionHomeActivity reports that no new activity may be opened.
            if (my_type.equals("expression-portrait")){
                if (!ExpressionHomeActivity.isCanOpenNewActivity()){
                    bean.setStat("nomore 、 noicon");
                }
            }
        }

        // Both layouts finish with the same three calls, in this order: add a void paragraph,
        // analyse audio text across the whole list, then check row types.
        SPLanguageUtil.addVoidParagraph(paragraph_list);

        // audio
        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list);
        ParagraphAreaView.checkParagraphListType(paragraph_list);
    }

    /**
     * Builds four fixed rows: a "外教朗读" header, the example with its sample audio, a "自己朗读" header,
     * and the example pointing at the user's recording. It also sets the static recording paths.
     */
    private void makeParagraphListWithRecord() {
        paragraph_list = new ArrayList<>();

        // 外教朗读
        {
            ParagraphBean bean = new ParagraphBean();
            bean.setType("area");
            bean.setText("外教朗读");
            paragraph_list.add(bean);
        }
        {
            boolean is_have_privilege = false;        // 是否显示
            // The VIP check only matters when is_audio_sample is false. In that case a user
            // without "chinese-english" privilege gets the file name "...".
            is_have_privilege = PrivilegeEntity.isHasVIPPrivilege("chinese-english");
            ParagraphBean bean = new ParagraphBean();
            bean.setType("iexamplev");
            bean.setText(example_chunk);
            // For sample audio, the name produced by analyzeAudioText with mode 1 is cut at ".a",
            // and the path is taken from the "ee" sample folder.
            if (is_audio_sample){
                SPLanguageUtil.analyzeAudioText(bean,1,"");
                String new_file_name = SPStringUtil.checkNull(bean.getAudioFileName());
                new_file_name = SPStringUtil.analyzeFirstStringPart(new_file_name,".a");
                String file_path = SPDataBase.pathOfAudioSample("ee",new_file_name);
                bean.setAudioFilePath(file_path);
            }else if(!is_have_privilege){
                bean.setAudioFileName("...");
            }
            paragraph_list.add(bean);
        }

        // 自己说
        {
            ParagraphBean bean = new ParagraphBean();
            bean.setType("area");
            bean.setText("自己朗读（需先录音）");
            paragraph_list.add(bean);
        }
        {
            ParagraphBean bean = new ParagraphBean();
            bean.setType("iexamplev");
            bean.setText(example_chunk);
            SPLanguageUtil.analyzeAudioText(bean,2,"");
            // Mode 2 gives a name ending in ".a" that becomes ".arpcm". For example, "s1.a"
            // becomes "s1.arpcm". Every ".a" in the name is replaced, not just the last one.
            String new_file_name = SPStringUtil.checkNull(bean.getAudioFileName()).replace(".a",".arpcm");
            bean.setAudioFileName(new_file_name);

            // The WAV target is the "ccee" record folder plus the file name. The raw PCM file sits
            // next to it with ".arraw", for example ".../s1.arpcm" and ".../s1.arraw".
            newAudioFilePathAndName = SPDataBase.pathOfAudioRecordFilePath("ccee",new_file_name)+new_file_name;
            rawAudioFilePathAndName = newAudioFilePathAndName.replace(".arpcm",".arraw");

            String file_path = SPDataBase.pathOfAudioRecordFilePath("ccee",new_file_name);
            // The row stores only the folder, with the file name kept separately, and both point
            // at the WAV file the recording thread writes.
            bean.setAudioFilePath(file_path);
            paragraph_list.add(bean);
        }
        // As in makeParagraphList, the analysis results are merged and then post-processed by the
        // same three calls.
        MyUtil.copyParagraphList(paragraph_list,result_paragrpah_list);
        SPLanguageUtil.addVoidParagraph(paragraph_list);

        // audio
        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list);
        ParagraphAreaView.checkParagraphListType(paragraph_list);
    }

    //--  更新标题
    private void updateTitle() {
        if (tv_title == null) {
            return;
        }
        tv_title.setText("句子解析");
    }

    //--  更新top paragraph area view
    private void updateParagraphAreaView() {
        // Configures the paragraph area for audio in "voice" mode without snapshots, wires its
        // callbacks, and then renders paragraph_list. It must run after updateData.
        rl_paragraph_area.setVisibility(View.VISIBLE);
        paragraph_area_view.parent_activity = parent_activity;
        paragraph_area_view.is_show_audio = true;
        paragraph_area_view.source_type = "voice";
        paragraph_area_view.is_snapshot = false;
        // The outer snapshot listener set through setOnSnapshotListener is wrapped by SPViewUtil
        // before being passed down. It is read here, so it should be set before updateUI.
        ParagraphAreaView.onSnapshotListener listener = SPViewUtil.createSnapshotListner(snapshotlistener);
        paragraph_area_view.setOnSnapshotListener(listener);
        paragraph_area_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String param, int seq) {
                clickItemByParagraphAreaView(event,param,seq);
            }
        });
        // Only onClickExpression does anything here. The other callbacks are empty or return fixed
        // values: "" for meaning text, false for onIsDone, null for the outline bean.
        paragraph_area_view.setOnExpressionListener(new ParagraphAreaView.onExpressionListener() {
            @Override
            public void onChangeDone() {

            }

            @Override
            public String onLoadMeaningFullText(int expression_seq) {
                return "";
            }

            @Override
            public void onClickShowOrHideAllExample(int expression_seq) {

            }

            @Override
            public void onClickExpressionImage() {

            }

            @Override
            public void onClickDone() {

            }

            @Override
            public void onClickIsOnlyShowMeaning(int expression_seq) {

            }

            @Override
            public void onClickExpressionVoice() {

            }

            @Override
            public void onClickExpressionTitle() {

            }

            @Override
            public void onClickExpression(int expression_seq) {
                clickExpression(expression_seq);
            }

            @Override
            public boolean onIsDone() {
                return false;
            }

            @Override
            public ExpressionOutlineBean loadExpressionOutlineBean() {
                return null;
            }
        });

        paragraph_area_view.updateUI(paragraph_list);
    }

    public void onNotifyDataSetChanged(){
        paragraph_area_view.onNotifyDataSetChanged();
    }

    /**
     * Nulls become empty strings first. "event-detail" opens the row's expression, and every
     * event, including that one, is then forwarded to the outer viewListener.
     */
    private void clickItemByParagraphAreaView(String event,String param,int seq) {
        event = SPStringUtil.checkNull(event);
        param = SPStringUtil.checkNull(param);
        if (!SPStringUtil.isEmpty(event)&&event.equals("event-detail")){
            clickExpression(seq);
        }

        if (viewListener!=null){
            viewListener.onClickItem(event,param,seq);
        }
    }

    private void clickExpression(int seq){
        // seq is an index into paragraph_list. Out-of-range values, null rows and rows without an
        // expression key all return without doing anything.
        if (!MyUtil.isValidListAndSeq(paragraph_list,seq)){
            return;
        }
        ParagraphBean global_bean = paragraph_list.get(seq);
        if (global_bean==null){
            return;
        }
        String expression_id = global_bean.getExpressionkey();
        if (SPStringUtil.isEmpty(expression_id)){
            return;
        }
        SPViewUtil.openExpressionOutline(parent_activity,expression_id,"","",false);
    }

    //--  更新音频实体
    private void updateAutoAudioEntityBySetting(int seq) {
        updateAutoAudioEntity(seq);
    }

    /**
     * Plays example_text in a loop through one AudioManageNewEntity. The entity is created on
     * first use and stopped and reset on later calls, so a restart does not leave an old download
     * or playback running. The seq argument is not read.
     */
    private void updateAutoAudioEntity(int seq) {
        if (is_audio_pause_by_click){
            return;
        }
        // 最顶上例句
        {
            example_text = SPStringUtil.checkNull(example_text);
            example_text = SPStringUtil.analyzeFirstStringPart(example_text,"##");
            if (SPStringUtil.isEmpty(example_text)){
                return;
            }

            // Reuse depends on stopDownload, stopAudioPlay and statInit running before the new
            // list is assigned.
            if (audio_entity==null){
                initAudioManagementEntity();
            }else {
                audio_entity.stopDownload();
                audio_entity.stopAudioPlay();
                audio_entity.statInit();
            }

            // Plain (non-sample) audio is forced before updateEntity runs, whatever
            // is_audio_sample is on this view.
            audio_entity.is_audio_sample = false;
            audio_entity.updateEntity();

            // Returns null for empty text, but the empty check above means a one-item list is
            // expected here.
            paragraph_list_auto_audio = makeParagraphListAutoAudio(example_text);
            audio_entity.paragraph_list = paragraph_list_auto_audio;
            // Both flags are set so playback keeps cycling over the single sentence instead of
            // stopping after one pass.
            audio_entity.is_all_cycle  = true;
            audio_entity.is_never_endding  = true;
            is_auto_playing = false;

            // Playback starts at index 0, and only then is is_auto_playing set and the playing
            // icon shown. clickVoice reads that flag to decide between stop and restart.
            if (paragraph_list_auto_audio!=null&&paragraph_list_auto_audio.size()>0){
                audio_entity.clickPlayOrPause(0);
                is_auto_playing = true;
                SPViewUtil.loadImageBackground(iv_voice,"",R.mipmap.round_voice);
            }

        }
    }

    /**
     * Creates the audio entity and registers a listener whose callbacks are all empty, except
     * onNotifyCompleteAt, which always returns true.
     */
    private void initAudioManagementEntity(){
        audio_entity = new AudioManageNewEntity();
        if (audio_entity==null){
            return;
        }
        audio_entity.parent_activity = parent_activity;
        audio_entity.setMyListener(new AudioManageNewEntity.onMyListener() {
            @Override
            public void onNotifyDataSetChangedByAudioManage() {

            }

            @Override
            public boolean onNotifyCompleteAt(int complete_seq) {
                return true;
            }

            @Override
            public void onTimerHandler(int seq) {

            }

            @Override
            public void onPosition(int seq_one, int current_postion, int duration) {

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

            @Override
            public void onNotifyStartHandleExampleAt(int seq) {

            }
        });
    }

    public List<ParagraphBean> makeParagraphListAutoAudio(String text) {
        if (paragraph_list_auto_audio==null){
            paragraph_list_auto_audio = new ArrayList<>();
        }else {
            paragraph_list_auto_audio.clear();
        }

        if (SPStringUtil.isEmpty(text)) {
            return null;
        }
        List<ParagraphBean> result_list = new ArrayList<>();

        ParagraphBean paragraph_bean = new ParagraphBean();
        paragraph_bean.setType("example");
        paragraph_bean.setText(text);
        paragraph_bean.setSeq("0");
        result_list.add(paragraph_bean);
        SPLanguageUtil.analyzeAllAudioTextInList(result_list);
        ParagraphAreaView.checkParagraphListType(result_list);

        return result_list;
    }

    // navigation close view
    private void updateNavigationAreaView() {
        // Shows the navigation area in "record" style and forwards its close click to the
        // onMyListener set through setOnMyListener, if there is one.
        rl_navigation_area.setVisibility(View.VISIBLE);
        navigation_close_view.parent_activity =parent_activity;
        navigation_close_view.ui_style = "record";
        navigation_close_view.setOnMyListener(new NavigationAreaView.onMyListener() {
            @Override
            public void onClickClose() {
                if (listener!=null){
                    listener.onClickClose();
                }
            }
        });
        navigation_close_view.updateUI();
    }


    /**
     * At 44100 Hz stereo 16-bit, each frame is 4 bytes. getMinBufferSize returns the smallest
     * buffer the device accepts for that setup, and it is used as the record buffer size.
     */
    private void creatAudioRecord(){
        // 获得缓冲区字节大小
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);
        audioRecord = new AudioRecord(audioSource, sampleRateInHz,
                channelConfig,audioFormat, bufferSizeInBytes);

    }

    // 让录音无限录 开始,结束
    private void clickRecord(){
        // Without record privilege the static file paths are never set, so both record entry
        // points stop here with a toast.
        if (!is_have_record_privilege){
            ToastUtil.show("没有获得录音权限，无法录音");
            return;
        }

        // Ending stops the tick chain and clears isRecord. Starting starts the timer before
        // startAudioRecord, which resets timer_count to 0 and shows "已录音0秒".
        if (is_start_record){
            stopMyHandler();
            endAudioRecord();
            is_start_record = false;
            tv_record.setText("点一下开始录音");
        }else {
            startMyHandler();
            startAudioRecord();
            is_start_record = true;
            tv_record.setText("点一下结束录音");
        }
    }

    private void clickStart(){
        if (!is_have_record_privilege){
            ToastUtil.show("没有获得录音权限，无法录音");
            return;
        }
        // Ignores the tap while a recording thread is still looping, so a second thread never
        // writes the same raw file. This path starts no timer.
        if (isRecord){
            return;
        }
        startAudioRecord();
    }

    public void clickEnd(){
        endAudioRecord();
    }

    private void startAudioRecord(){
        // endAudioRecord nulls the field, so each new recording after an end builds a fresh
        // AudioRecord.
        if (audioRecord == null){
            creatAudioRecord();
        }
        this.timer_count=0;
        tv_timer.setText("已录音"+this.timer_count+"秒");


        audioRecord.startRecording();
        isRecord = true;

        // The thread reads the audioRecord field while it is being constructed, so it keeps its
        // own reference even after endAudioRecord nulls the field.
        new Thread(new AudioRecordThread()).start();
    }

    /**
     * isRecord is cleared so the recording thread leaves its loop, then stops and releases the
     * recorder. The field is nulled, so the next start builds a fresh one.
     */
    private void endAudioRecord(){
        if (audioRecord!=null){
            isRecord = false;//停止文件写入
            audioRecord = null;
        }
        // The paragraph area is refreshed right away. The thread may still be finishing the WAV
        // copy at this point.
        if (paragraph_area_view!=null){
            paragraph_area_view.onNotifyDataSetChanged();
        }

    }
    //  录音线程
    class  AudioRecordThread implements Runnable {
        /**
         * Captured when the runnable is created, right after startRecording. The loop, stop and
         * release use this reference, not the field that endAudioRecord clears.
         */
        private final AudioRecord record = audioRecord;
        @Override
        public void run() {
            try {
                // The steps are in sequence: raw capture runs until isRecord is false, then the
                // raw file is wrapped as WAV. Any exception from either step is only printed.
                writeDateTOFile(record);//往文件中写入裸数据
                copyWaveFile(rawAudioFilePathAndName,newAudioFilePathAndName);//给裸数据加上头文件
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //  这里将数据写入文件
    private void writeDateTOFile(AudioRecord record) {
        // One buffer of bufferSizeInBytes is reused for every read. Only the byte count returned
        // by each read is written.
        byte[] audiodata = new byte[bufferSizeInBytes];//new一个byte数组用来存一些字节数据，大小为缓冲区大小
        FileOutputStream fos = null;
        try {
            File file = new File(rawAudioFilePathAndName);
            // Any raw file from an earlier recording is deleted before the stream is opened. If
            // opening fails, fos stays null and the loop still drains the recorder without
            // writing.
            if (file.exists()) {
                file.delete();//如果存在，就先删除再创建
            }
            fos = new FileOutputStream(file);//将录音的文件保存到这里来
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Spins until the UI thread clears the volatile isRecord flag. Negative read results,
        // which are error codes, are skipped.
        while (isRecord == true) {
            int bufferReadResult =record.read(audiodata,0,bufferSizeInBytes);//向缓冲区写入数据，并存到audiodata中，bufferReadResult为读取
            // Only reads that return bytes are written, and only the bytes read.
            if(bufferReadResult > 0 && fos != null){
                try {
                    fos.write(audiodata, 0, bufferReadResult);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        // Stopping and releasing happen on this thread after the loop ends, using the captured
        // record.
        record.stop(); // 录音
        record.release();//释放资源
        try {
            if (fos != null) {
                fos.close();//关闭写入流
            }
        } catch (IOException e){
            e.printStackTrace();
        }
    }


    //这里得到可播放的音频文件
    private void copyWaveFile(String inFilename, String outFilename) {
        FileInputStream in = null;
        FileOutputStream out = null;
        // The sizes are recomputed once the raw file is open. The first values are only defaults
        // for when opening fails.
        long totalAudioLen = 0;
        long totalDataLen = totalAudioLen + 36;
        long longSampleRate = sampleRateInHz;// 录音的采样率
        // 2 channels matches CHANNEL_IN_STEREO. byteRate = 16 × 44100 × 2 / 8 = 176400 bytes per
        // second of audio.
        int channels = 2;//录音的声道，单声道为1，立体声为2
        long byteRate = 16 * sampleRateInHz * channels / 8;// 每秒字节数
        byte[] data = new byte[bufferSizeInBytes];//待存储的录音数据
        try {
            in = new FileInputStream(inFilename);// 打开录好的音频文件
            out = new FileOutputStream(outFilename);//输出加工后的文件
            totalAudioLen = in.getChannel().size();//得到不包含数据头的音频长度
            // The RIFF size counts everything after its first 8 bytes: 36 header bytes plus the
            // data. For example, 10 s of audio is 1,764,000 bytes, so the RIFF size is 1,764,036.
            totalDataLen = totalAudioLen + 36; //包含头文件的长度
            // 加入头文件
            WriteWaveFileHeader(out, totalAudioLen, totalDataLen,
                    longSampleRate, channels, byteRate);
            // 循环向生成的带头文件的pcm进行数据写入
            int len;
            // Copies the PCM behind the header one buffer at a time until read returns -1.
            while ((len = in.read(data)) != -1) {
                out.write(data, 0, len);
            }
            in.close();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加入wav文件头
     * 先按照wav的文件头，定义一个44字节的数组
     * 再往这个数组里填数据
     * 把数据和header的byte数组整合起来
     */
    private void WriteWaveFileHeader(FileOutputStream out, long totalAudioLen,
                                     long totalDataLen, long longSampleRate, int channels, long byteRate)
            throws IOException {
        // Each multi-byte field is written little-endian by shifting 8 bits at a time. For
        // example, 44100 (0xAC44) is stored as 0x44, 0xAC, 0x00, 0x00.
        byte[] header = new byte[44];
        header[0] = 'R'; // RIFF
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        // Lengths above 4 GiB would lose their high bits here, since only four bytes are kept.
        header[4] = (byte) (totalDataLen & 0xff);// 数据大小
        header[5] = (byte) ((totalDataLen >> 8) & 0xff);
        header[6] = (byte) ((totalDataLen >> 16) & 0xff);
        header[7] = (byte) ((totalDataLen >> 24) & 0xff);
        header[8] = 'W'; // WAVE
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        header[12] = 'f'; // 'fmt ' 块
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        header[16] = 16; // 4 bytes: size of 'fmt ' chunk
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        // Format 1 means uncompressed PCM, which matches ENCODING_PCM_16BIT capture.
        header[20] = 1; // format = 1
        header[21] = 0;
        header[22] = (byte) channels;// 声道
        header[23] = 0;
        header[24] = (byte) (longSampleRate & 0xff);// 采样率
        header[25] = (byte) ((longSampleRate >> 8) & 0xff);
        header[26] = (byte) ((longSampleRate >> 16) & 0xff);
        header[27] = (byte) ((longSampleRate >> 24) & 0xff);
        // 176400 is stored as the bytes 16, 177, 2, 0 (0x0002B110).
        header[28] = (byte) (byteRate & 0xff);// 字节率
        header[29] = (byte) ((byteRate >> 8) & 0xff);
        header[30] = (byte) ((byteRate >> 16) & 0xff);
        header[31] = (byte) ((byteRate >> 24) & 0xff);
        // Block align is the bytes per frame: 2 channels × 16 bits / 8 = 4. It is fixed here
        // rather than taken from the channels argument.
        header[32] = (byte) (2 * 16 / 8); // block align
        header[33] = 0;
        header[34] = 16; // bits per sample
        header[35] = 0;
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        // The data chunk size is the raw file's byte count, which is what copyWaveFile appends
        // after the header.
        header[40] = (byte) (totalAudioLen & 0xff);
        header[41] = (byte) ((totalAudioLen >> 8) & 0xff);
        header[42] = (byte) ((totalAudioLen >> 16) & 0xff);
        header[43] = (byte) ((totalAudioLen >> 24) & 0xff);
        out.write(header, 0, 44);
    }

    /**
     * 开始录音
     */
    private void startMediaRecord() {
        /**
         * 设置对应的参数和对应的储存路径。
         * */
        try {
            // MediaRecorder needs this order: source, then output format, then encoder and output
            // file, then prepare, then start. An IOException from prepare is only printed.
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置麦源（话筒）
            mRecorder.setAudioSamplingRate(44100);// 设置采样频率
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);// 输出格式
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);// 音频编码
            mRecorder.setOutputFile(mFilePath);// 设置输出文件
            mRecorder.prepare();//准备录音
            mRecorder.start();// 开始录音
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     *结束录音，计算录音的时间。
     * */
    public void endMediaRecord() {
        // Expects startMediaRecord to have created mRecorder. The elapsed time is measured from
        // mStartTimeMillis.
        mRecorder.stop();
        mRecorder.release();
        mRecorder = null;
        mEndTimeMillis = System.currentTimeMillis();
        mElapsedMillis = (System.currentTimeMillis() - mStartTimeMillis);
    }

    //--------------------------------------------------------- timer

    static class MyHandler extends Handler{
        /**
         * Holds a strong reference to the view. Each handled message calls its tick method and
         * posts the next one.
         */
        private SPRecordHomeView parent;
        public MyHandler(SPRecordHomeView parent){
            this.parent = parent;
        }
        @Override
        public void handleMessage(Message msg) {

            try {
                if (parent!=null){
                    parent.myTimerHandler();
                    // Reposting after every tick makes a repeating one-second timer, which runs
                    // until removeMessages(0) in stopMyHandler.
                    sendEmptyMessageDelayed(0,gapOfTimer);

                }
            }catch (Exception e){
                LogUtil.printError(e);
            }
        }
    };

    private void startMyHandler(){
        try {
            rl_timer.setVisibility(VISIBLE);
            if (myHandler==null){
                myHandler = new MyHandler(this);
            }
            // The hasMessages check keeps repeated starts from running two parallel tick chains,
            // which would count twice as fast.
            if (!myHandler.hasMessages(0)){
                myHandler.sendEmptyMessageDelayed(0,gapOfTimer);
            }
        }catch (Exception e){
            LogUtil.printError(e);
        }

    }

    public void stopMyHandler(){
        try {
            rl_timer.setVisibility(GONE);

            if (myHandler!=null){
                // Removing the pending message breaks the repost chain. It also hides the timer
                // row.
                myHandler.removeMessages(0);
            }
        }catch (Exception e){
            LogUtil.printError(e);
        }

    }

    private void myTimerHandler(){
        if (tv_timer!=null){
            // The current count is shown before it is raised. After the first tick the label still
            // reads 0 and the count becomes 1.
            tv_timer.setText("已录音"+this.timer_count+"秒");
        }
        this.timer_count++;
    }

    //---------------------------------------------------

    // click
    public void clickVoice(){
        // Toggles on is_auto_playing. The pause flag must be cleared before restarting, because
        // updateAutoAudioEntity returns early while it is set.
        if (is_auto_playing){
            this.is_audio_pause_by_click = true;
            stopAutoAudio();
        }else {
            this.is_audio_pause_by_click = false;
            updateAutoAudioEntityBySetting(0);
        }
    }

    /**
     * Stops and resets the audio entity if one exists, shows the stopped icon and reports
     * "event-audioplay-stat" to the outer listener. It does not set is_audio_pause_by_click.
     */
    public void stopAutoAudio(){
        if (audio_entity!=null){
            audio_entity.stopDownload();
            audio_entity.stopAudioPlay();
            audio_entity.statInit();
        }
        is_auto_playing = false;
        SPViewUtil.loadImageBackground(iv_voice,"",R.mipmap.round_voice_stop);
        if (viewListener!=null) {
            viewListener.onClickItem("event-audioplay-stat", "", 0);
        }
    }

    private void clickBack(){
        if (viewListener!=null){
            viewListener.onClickItem("event-page-back","",0);
        }
    }

    private void clickMore(){

    }

    //--  点击事件
    @Override
    public void onClick(View v) {
        try {
            // Dispatches by view id to the click handlers. Any exception thrown by a handler is
            // printed instead of crashing the click.
            switch (v.getId()){
                case R.id.rl_back:clickBack();break;
                case R.id.rl_more:clickMore();break;
                case R.id.rl_voice:clickVoice();break;
                case R.id.tv_login:clickStart();break;
                case R.id.tv_end:clickEnd();break;
                case R.id.tv_record:clickRecord();break;
                default:break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    //--  生命周期 onPause
    public void onPause() {
        // Stops sentence playback without setting the click-pause flag, so a later updateUI starts
        // it again.
        stopAutoAudio();
        if (paragraph_area_view!=null){
            paragraph_area_view.onPause();
        }

    }

    //--  生命周期 onResume
    public void onResume() {
        if (paragraph_area_view!=null){
            paragraph_area_view.onResume();
        }

    }

    //--  生命周期 onDestory
    public void onDestroy() {
        if (paragraph_area_view!=null){
            paragraph_area_view.onDestroy();
        }

        // A non-null audioRecord means a recording is active, so the timer is stopped and the
        // capture loop is told to end.
        if (audioRecord!=null){
            stopMyHandler();
            endAudioRecord();
        }
    }

    // paragraph area view  listener
    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) {
        // Receives every paragraph-area event along with the back and audio-state events raised by
        // this view.
        this.viewListener = viewListener;
    }

    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener l) {
        this.snapshotlistener = l;
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for the host. onClickClose is fired from the navigation area's close button.
     */
    public interface onMyListener{
        void onClickClose();
        void onUpdateTitle(String title);
    }

    public void setFileNameAndPath(){
    }

}
