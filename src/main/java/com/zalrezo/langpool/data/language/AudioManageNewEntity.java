/*
 * Drives playback of a list of paragraph audio clips for one screen: which paragraph is selected,
 * whether one clip repeats or the whole list loops, and each paragraph's download state, which is
 * stored on the ParagraphBean itself. The list can advance in two ways. A Handler ticks every
 * gapOfTimer ms in timer mode, or the player's completion callback calls
 * nextAudioWhenPlayCompletion. Clicks and ticks go through clickPlayOrPauseHandlerByTimer;
 * completion and background file checks go through clickPlayOrPauseHandler. Download results
 * update paragraph states and start playback only when they match seq_playing. Set
 * parent_activity, paragraph_list and the listener, then call updateEntity before any click,
 * because the click paths use both helper entities directly.
 */
package com.zalrezo.langpool.data.language;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.mine.SPSuggestionView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class AudioManageNewEntity {
    /**
     * Delay in milliseconds between timer ticks; it is static, so every instance shares it.
     */
    private static int gapOfTimer = 300;

    public Activity parent_activity;
    private AudioFileEntity audio_file_entity;
    private AudioPlayNewEntity audio_play_entity;

    /**
     * Index of the paragraph last chosen to play, or -1 for none (statInit resets it); download
     * and check callbacks compare their index to it before auto-playing.
     */
    private int seq_playing = -1; // 0,1,2,3,4,5,6,7,8,9,10...
    /**
     * Index repeated in single-loop mode; -1 means no single target is pinned.
     */
    private int seq_cycle = -1;  // 单曲循环，不连续播放

    public boolean is_all_cycle = false; // 连续播放, timer 监听器
    public boolean is_one_cycle = true; // 单曲循环，不连续播放， completion 监听器

    public boolean is_never_endding = true; // 是否播完了再回到头部继续播放
    public boolean is_need_control_audio_download = false;// 音频下载是否进行管理监控
    /**
     * When true, onIsTimerMode reports false and the timer is not restarted by player callbacks,
     * so advancing relies on nextAudioWhenPlayCompletion.
     */
    public boolean is_mediaplayer_completion_mode = false; // mediaPlayer 播放完一首歌的回调

    public List<ParagraphBean> paragraph_list;
    /**
     * Set by the stop methods and cleared by triggerDownloadAllAudioFile; onFinishCheck reads it
     * so a batch download does not start after a stop.
     */
    private boolean is_stop_check_or_download = false;

    /**
     * True while MyHandler keeps rescheduling ticks; startTimer and stopTimer read it so they
     * neither double-start nor stop twice.
     */
    private boolean is_timer_already_start;
    /**
     * Makes clickPlayOrPauseHandler launch the full-list check only once per session, until
     * statInit clears it.
     */
    private boolean is_already_trigger_download = false;
    private MyHandler myHandler; // 控制大循环

    public boolean is_audio_sample = false;

    private boolean is_all_play_complete = false;

    /**
     * True only while a click is being handled synchronously; timerHandler returns at once if a
     * tick sees it set.
     */
    private boolean is_click_handling;

    //==============初始化==============================================

    public void updateEntity(){
        // The player is created or refreshed first, then the file helper is created if absent.
        updateAudioPlayEntity();
        updateAudioFileEntity();
    }

    public void updateAudioPlayEntity(){
        if(audio_play_entity == null){
            initAudioPlayEntity();
        }
        // The sample flag is copied on every update so the player always uses the manager's
        // current value.
        audio_play_entity.is_audio_sample = is_audio_sample;
        audio_play_entity.updateAudioPlayNewEntity();
    }

    public void initAudioPlayEntity(){
        audio_play_entity = new AudioPlayNewEntity();
        audio_play_entity.parent_activity = parent_activity;
        // Callbacks the player uses to ask about the loop mode and to report state changes back to
        // this manager.
        audio_play_entity.setAudioPlayListener(new AudioPlayNewEntity.onAudioPlayListener() {
            @Override
            public boolean onIsTimerMode() {
                return ! is_mediaplayer_completion_mode;
            }

            @Override
            public boolean onIsOneRecycle(int seq) {
                return isOneRecycle(seq);
            }

            @Override
            public boolean onIsAllRecycle(int seq) {
                return is_all_cycle;
            }

            @Override
            public void onPlayComplete(int seq) {
                // In timer mode with list loop, finishing a clip restarts the timer so a later
                // tick picks the next sentence.
                if(is_all_cycle && ! is_mediaplayer_completion_mode)startTimer();
                if(listener != null)listener.onNotifyDataSetChangedByAudioManage();

            }

            @Override
            public void onNextAudioWhenPlayCompletion(int seq) {
                nextAudioWhenPlayCompletion(seq);
            }

            @Override
            public void onPauseStat(int seq) {
                // A pause stops the ticking so the list does not auto-advance while paused;
                // onPlayStat below starts it again.
                if(is_all_cycle && ! is_mediaplayer_completion_mode)stopTimer();
                if(listener != null)listener.onNotifyDataSetChangedByAudioManage();
            }

            @Override
            public void onPlayStat(int seq) {
                if(is_all_cycle && ! is_mediaplayer_completion_mode)startTimer();
                if(listener != null)listener.onNotifyDataSetChangedByAudioManage();
            }

        });
    }

    public void updateAudioFileEntity(){
        if(audio_file_entity == null){
            audio_file_entity = new AudioFileEntity();
        }
    }

    /**
     * Resets only per-session playback state; the loop flags and the download states stored on
     * paragraphs are kept.
     */
    public void statInit() {
        seq_playing = -1;
        is_already_trigger_download = false;
        is_all_play_complete = false;
    }

    //=================多个功能=======================================================
    public int getDownloadStat(int seq) {
        // Returns -1 for a null list, an out-of-range index or a null paragraph. The cached state
        // is used if set; only -1 triggers a file check. Example: a paragraph already holding 100
        // returns 100 with no disk access.
        if(paragraph_list == null || seq < 0 || seq >= paragraph_list.size())return -1;
        ParagraphBean paragraph = paragraph_list.get(seq);
        if(paragraph == null)return -1;
        int stat = paragraph.getDownloadStat();
        if(stat == -1){
            stat = audio_file_entity.checkAudioFileStat(paragraph_list, seq, is_audio_sample);
        }
        return stat;
    }

    /**
     * Any download state other than 100 is passed through. For a ready clip it returns 0 only if
     * it is the selected paragraph and the player is playing, else 1. Example: seq 3 ready,
     * seq_playing 3, player playing, gives 0.
     */
    public int getPlayOrPauseStat(int seq) {
        int downloadStat = getDownloadStat(seq);
        if (downloadStat != 100) return downloadStat;
        if (seq == seq_playing) {
            if (audio_play_entity.isPlaying()) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }


    /**
     * True in list-loop mode, or when seq is not the pinned single-loop index. Example: seq_cycle
     * 2 with seq 5 gives true, with seq 2 gives false.
     */
    public boolean isAllRecycle(int seq){ // 是否 全部列表播放
        if(is_all_cycle)return true;
        return (seq_cycle == -1 || seq_cycle != seq);
    }

    /**
     * True only when single loop is enabled, seq is valid and seq equals a pinned seq_cycle.
     */
    public boolean isOneRecycle(int seq){ // 是否 单曲循环
        if(! is_one_cycle) return false;
        if(seq == -1)return false;
        if(seq_cycle == -1)return false;
        return (seq == seq_cycle);
    }

    public void configOnlyOneRecycle(int seq){
        seq_cycle = seq;
        is_all_cycle = false;
        is_one_cycle = true;

        if(listener != null)listener.onNotifyDataSetChangedByAudioManage();
    }

    /**
     * Toggles between the two modes: leaving list loop pins seq as the repeated clip, entering
     * list loop unpins it. The timer is not touched here; it follows the next play, pause or
     * completion callback.
     */
    public void clickRecycle(int seq){
        if(is_all_cycle){
            seq_cycle = seq;
            is_one_cycle = true;
            is_all_cycle = false;
        }else{
            seq_cycle = - 1;
            is_one_cycle = false;
            is_all_cycle = true;
        }

        if(listener != null)listener.onNotifyDataSetChangedByAudioManage();
    }

    /**
     * Does nothing until the player exists.
     */
    public void myConfigPlaySpeed(boolean is_need_1_3){
        //---- 特殊手段改变播放音频的速度 -------------
        if(audio_play_entity == null) return;

        audio_play_entity.myConfigPlaySpeed(is_need_1_3);
    }


    public boolean isAllPlayComplete(){
        return is_all_play_complete;
    }

    //==============播放功能模块 ==============================================

    public void clickExample(int seq){
        // The flag brackets the synchronous call; a timer tick that runs while it is set returns
        // without starting another sentence.
        is_click_handling = true;

        clickPlayOrPauseHandlerByTimer(seq);

        is_click_handling = false;
    }

    public void clickPlayOrPause(int seq) {
        is_click_handling = true;

        clickPlayOrPauseHandlerByTimer(seq);

        is_click_handling = false;
    }

    /**
     * Timer-mode handler for one paragraph. In list loop it drops a pinned index that differs from
     * seq; otherwise it pins seq and stops the timer so only one source advances playback. State
     * 101 leads to the local-or-download decision, 100 toggles play or pause, and other states
     * only notify.
     */
    public void clickPlayOrPauseHandlerByTimer(int seq) {
        if (is_all_cycle) {
            if (seq_cycle != -1 && seq_cycle != seq) seq_cycle = -1;
        } else {
            seq_cycle = seq;
            stopTimer();// 防止双重定时器
        }
        // paragraph_list must be non-null and seq must be in range; get throws otherwise.
        ParagraphBean paragraph = paragraph_list.get(seq);
        if (paragraph == null) return;
        // Recorded before any download starts so the download success callback can tell whether
        // the user is still on this paragraph.
        seq_playing = seq;

        //—————————下载音频——————————————————————————

        int stat = getDownloadStat(seq);
        if (stat == -1) { // 检查完状态发现无效后进行真正检查动作
            stat = audio_file_entity.checkAudioFileStat(paragraph_list, seq, is_audio_sample);
        }
        if (stat == 101) {
            String firstPath = SPStringUtil.checkNull(paragraph.getAudioFilePath());
            String name = SPStringUtil.checkNull(paragraph.getAudioFileName());
            // Empty names, the "..." placeholder, .arpcm names and sample mode need no download
            // and are only marked 100; playback starts on the next click or tick, not in this
            // call.
            if (SPStringUtil.isEmpty(name) || name.equals("...") || name.endsWith(".arpcm") || is_audio_sample) { // 无需下载的音频直接播放
                paragraph.setDownloadStat(100);
            } else {
                if (!SPStringUtil.isEmpty(firstPath)) {
                    // A stored path equal to the sample path built from "ee" and the file name is
                    // treated as already local and marked playable.
                    String path = SPDataBase.pathOfAudioSample("ee", name);
                    if (firstPath.equals(path)) {
                        // 样本音频直接播放
                        paragraph.setDownloadStat(100);
                    } else {
                        triggerDownloadAudioFileWhenTimerMode(seq); // 非样本触发下载音频
                    }
                } else {
                    triggerDownloadAudioFileWhenTimerMode(seq);
                }
            }
        } else if (stat == 100) {
            audio_play_entity.clickPlayOrPause(paragraph, seq);
        }

        // The listener is notified on every branch, including a download just started, so the list
        // redraws with the new state.
        if (listener != null) {
            listener.onNotifyStartHandleExampleAt(seq);
            listener.onNotifyDataSetChangedByAudioManage();
        }
    }

    /**
     * Downloads one paragraph's file. Low memory aborts with a listener call. The membership gate
     * marks every paragraph sharing the file 403 and restarts the timer so list playback moves on.
     * Otherwise the download starts.
     */
    private void triggerDownloadAudioFileWhenTimerMode(final int seq) {
        if(audio_file_entity == null) audio_file_entity = new AudioFileEntity();
        if (SPDataBase.isMemoryNotEnough()) {
            if (listener != null) listener.onMemoryNotEnough();
            return;
        }

        if (is_need_control_audio_download // 英文段落音频不可免费试听
                && SettingEntity.isVerNeedControlExampleAudioDownload("chinese-english")
                && ! SPSuggestionView.isMember()
                ) {
            refreshAllDownloadStat(seq, 403);
            if (listener != null) listener.onNotifyDataSetChangedByAudioManage();
            startTimer();
            return;
        }

        boolean is_downloading = audio_file_entity.downloadAudioFile(parent_activity, paragraph_list, seq, new AudioFileEntity.GetDownloadHandler() {
            @Override
            public void onSuccess(int pos, String audio_path, int finalSeq) {
                // Success marks every paragraph sharing the file playable, but playback starts
                // only if that paragraph is still selected; the timer is stopped first so a tick
                // does not race the new clip.
                refreshAllDownloadStat(finalSeq, 100);
                if (finalSeq == seq_playing) {
                    ParagraphBean paragraph = paragraph_list.get(finalSeq);
                    stopTimer();
                    audio_play_entity.clickPlayOrPause(paragraph, finalSeq);
                    if (listener != null)
                        listener.onNotifyDataSetChangedByAudioManage();
                }
            }

            @Override
            public void onProgress(int current, int total, int percentage) {
            }

            @Override
            public void onFailure(Exception e, int finalSeq) {
                // Failure marks the file 403 and restarts the timer so list playback skips past
                // it; the low-memory callback below does not restart the timer.
                refreshAllDownloadStat(finalSeq, 403);
                if (listener != null) listener.onNotifyDataSetChangedByAudioManage();
                startTimer();
            }

            @Override
            public void onMemoryNotEnough(int finalSeq) {
                refreshAllDownloadStat(finalSeq, 400);
                if (listener != null) listener.onNotifyDataSetChangedByAudioManage();
            }

            @Override
            public void onPosition(int pos, int total, int finalSeq) {

            }
        });
        // The paragraph is marked downloading (102) only when downloadAudioFile reports that a
        // download began.
        if (is_downloading) {
            paragraph_list.get(seq).setDownloadStat(102);
        }
    }


    /**
     * Gives every paragraph with the same audio file name the state refresh_stat. The target is
     * first set to 100, so when its name is empty the loop is skipped and it stays 100. Example:
     * paragraphs 2 and 7 both use one file; calling with (2, 403) sets both to 403.
     */
    public void refreshAllDownloadStat(int finalSeq, int refresh_stat) {
        if(! MyUtil.isValidListAndSeq(paragraph_list, finalSeq))return;
        ParagraphBean paragraph = paragraph_list.get(finalSeq);
        if(paragraph == null)return;
        paragraph.setDownloadStat(100);
        String name = SPStringUtil.checkNull(paragraph.getAudioFileName());
        if(SPStringUtil.isEmpty(name))return;
        for (int i = 0; i < paragraph_list.size(); i++) {
            ParagraphBean paragraph_ex = paragraph_list.get(i);
            if(paragraph_ex == null) continue;
            if(name.equals(SPStringUtil.checkNull(paragraph_ex.getAudioFileName()))){
                paragraph_ex.setDownloadStat(refresh_stat);
            }
        }
    }

    //====暂停主方法==============================

    public void stopAudioPlayOnly() {
        // Differs from stopAudioPlay only in the player call; both stop the timer, block a pending
        // batch download and reset session state even if the player throws.
        try {
            stopTimer();
            is_stop_check_or_download = true;
            if(audio_play_entity != null)audio_play_entity.stopAudioPlayOnly();
        }catch (Exception e){
            LogUtil.printError("Error ParagraphAreView stopEverything: "+e);
        }
        statInit();

    }

    public void stopAudioPlay(){
        try {
            stopTimer();
            is_stop_check_or_download = true;
            if(audio_play_entity != null) audio_play_entity.onStop();
        }catch (Exception e){
            LogUtil.printError("Error ParagraphAreView stopEverything: "+e);
        }
        statInit();
    }

    public void stopDownload() {
        is_stop_check_or_download = true;
        // Needs audio_file_entity, which updateEntity creates.
        audio_file_entity.stopDownloadBefore();
    }

    //——————下载每个例句时开启大循环，播放一个停止一个——————————————————————-

    //大循环开始
    public void startTimer() {
        // Ticks start only in list-loop mode and only if not already running.
        if (!is_timer_already_start && is_all_cycle) startMyHandler();
    }

    public void stopTimer() {
        if (is_timer_already_start) stopMyHandler();
    }

    private void startMyHandler() {
        try {
            // One handler is reused; the hasMessages check keeps at most one pending tick message
            // (what 0) queued.
            if (myHandler == null) myHandler = new MyHandler(AudioManageNewEntity.this);
            if (! myHandler.hasMessages(0)) {
                myHandler.sendEmptyMessageDelayed(0, gapOfTimer);
            }
            is_timer_already_start = true;
        }catch (Exception e){
            LogUtil.printError("Error ParagraphAreaView startMyHandler: "+e);
        }
    }

    /**
     * Each tick runs triggerTimerHandler and then queues the next one while is_timer_already_start
     * stays true, giving polling every gapOfTimer ms until stopMyHandler clears the flag; it keeps
     * a strong reference to the manager.
     */
    static class MyHandler extends Handler {
        private AudioManageNewEntity entity;
        public MyHandler(AudioManageNewEntity entity){
            this.entity = entity;
        }
        @Override
        public void handleMessage(Message msg) {
            try {
                if(entity != null) {
                    entity.triggerTimerHandler();
                    if (entity.is_timer_already_start && !hasMessages(0)) sendEmptyMessageDelayed(0, gapOfTimer);
                }
            }catch (Exception e){
                LogUtil.printError("Error ParagraphAreaView handleMessage: "+e);
            }
        }
    }

    public void stopMyHandler(){
        try {
            //——防止匿名内部类内存泄漏————— ——————————————————————
            if (myHandler != null) {
                // Removing pending messages and clearing the flag together also stops a tick
                // already in progress from queuing another.
                myHandler.removeMessages(0);
            }
            if (myHandler != null) {
                myHandler.removeCallbacksAndMessages(null);
            }

            is_timer_already_start = false;
        }catch (Exception e){
            LogUtil.printError(e);
        }
    }

    /**
     * Errors are logged here, so handleMessage still reaches its rescheduling step after a failing
     * tick.
     */
    private void triggerTimerHandler(){
        try {
            timerHandler();
        }catch (Exception e){
            LogUtil.printError(e);
        }
    }

    /**
     * Each tick does nothing while a click is handled or a clip is playing. If the listener
     * returns false from onNotifyCompleteAt, the list is marked complete and nothing advances.
     * Otherwise the next example sentence is chosen in timer mode, handled like a click, and
     * reported through onTimerHandler.
     */
    private void timerHandler() { // ======This is timer =======

        //——执行马上一句功能————————————————————————
        if(is_click_handling) return;

        //————正在播放则不触发定时器———————————————————
        if (audio_play_entity.isPlaying()) return;

        //——防止重复连点机制————————————————————————
        if (listener != null && !listener.onNotifyCompleteAt(seq_playing)) {
            is_all_play_complete = true;
            return;
        }

        int next_play_seq = nextSeqToPlay(paragraph_list, seq_playing, true);
        if (next_play_seq < 0) return;

        clickPlayOrPauseHandlerByTimer(next_play_seq);

        if (listener != null) {
            listener.onTimerHandler(next_play_seq);
        }
    }

    /**
     * Returns -1 for a negative or out-of-range start, a null list or an empty list. It steps
     * forward at most size times and wraps to 0 when is_never_endding is set; without wrapping,
     * reaching the last index sets is_all_play_complete and returns -1. Example: size 5, start 4,
     * wrapping on, gives candidate 0.
     */
    public int nextSeqToPlay(List<ParagraphBean> my_paragraph_list, int begin_seq, boolean is_timer_mode) {
        if (begin_seq < 0) return - 1;
        if (my_paragraph_list == null) return - 1;
        if (my_paragraph_list.size() == 0) return - 1;
        if (begin_seq > my_paragraph_list.size() - 1) return - 1;

        int now_play_seq = begin_seq;
        int next_play_seq = now_play_seq;
        for (int i = 0; i < my_paragraph_list.size(); i ++) {

            //——判断是否在下载和要播————————————————————
            int download_stat = getDownloadStat(begin_seq);
            if (download_stat == -1) {
                break;
            }
            if (download_stat == 102 || download_stat == 101) {
                break;
            }

            if (next_play_seq == my_paragraph_list.size() - 1) { // 开启大循环,重复播放
                if (! is_never_endding) {
                    // 只播放一个循环结束
                    is_all_play_complete = true;
                    return -1;
                } else {
                    is_all_play_complete = false;
                    next_play_seq = 0;
                }
            } else {
                next_play_seq += 1;
            }

            ParagraphBean paragraph = my_paragraph_list.get(next_play_seq);
            if (paragraph == null) continue;

            //————只播放英文句————————————————————————

            String type = SPStringUtil.checkNull(paragraph.getType()).trim();
            // Only paragraphs whose trimmed type passes isExampleVInside are candidates; other
            // types are stepped over.
            if (SPLanguageUtil.isExampleVInside(type)) {

                // Timer mode takes the first example sentence whatever its download state, because
                // the click handler decides whether to download or play.
                if(is_timer_mode){
                    return next_play_seq;
                }


                //——点击之后正常播放———————————————————
                int download_stat_play = getDownloadStat(next_play_seq);
                if (download_stat_play == -1) { // 检查完状态发现无效后进行真正检查动作
                    download_stat_play = audio_file_entity.checkAudioFileStat(paragraph_list, next_play_seq, is_audio_sample);
                }

                if (download_stat_play == 100 || download_stat_play == 102 || download_stat_play == 101) {
                    //——可播，正在下载,点击下载———————
                    return next_play_seq;
                } else if (download_stat_play == 400) {
                    return -1;
                } else {
                    continue;
                }
            }
        }
        // Reached after a break or after size steps without a match; in the latter case this is
        // the last candidate examined, which may not be an example sentence.
        return next_play_seq;
    }

    /**
     * Builds the dialog content as image type, message, button text and an empty fourth entry; OK
     * opens the course purchase screen and cancel does nothing.
     */
    private void alertNoPrivilege() {
        List<String> info_list = new ArrayList<>();
        info_list.add(SPViewUtil.Alert_Image_Type_Mad);
        info_list.add("报告！我们还不是VIP会员，听不了英语句子的语音朗读”");
        info_list.add("了解一下");
        info_list.add("");
        SPViewUtil.showMyAlertDialog(parent_activity, info_list, new SPViewUtil.onMyAlertDialogListener() {
            @Override
            public void onClickOK() {
                SPViewUtil.openCoursePrivateActivity(parent_activity);
            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    public void nextAudioWhenPlayCompletion(int seq) {
        // Advances from seq_playing in non-timer mode, so only a playable or downloading example
        // sentence is returned.
        int next_play_seq = nextSeqToPlay(paragraph_list, seq_playing, false);
        if (next_play_seq < 0) return;

        clickPlayOrPauseHandler(next_play_seq);

        if (listener != null) listener.onTimerHandler(next_play_seq);
    }

    /**
     * Completion-mode counterpart of the timer handler with the same loop bookkeeping, but it
     * plays only a clip already in state 100. On its first call in a session it also starts a
     * background check of all files, starting at the selected paragraph.
     */
    public void clickPlayOrPauseHandler(int seq) {
        if (is_all_cycle) {
            if (seq_cycle != -1 && seq_cycle != seq) seq_cycle = -1;
        } else {
            seq_cycle = seq;
            stopTimer();// 防止双重定时器
        }
        ParagraphBean paragraph = paragraph_list.get(seq);
        if (paragraph == null) return;
        seq_playing = seq;

        //————播放—————————————————————————————————
        int stat = getDownloadStat(seq);
        if (stat == 100) {
            audio_play_entity.clickPlayOrPause(paragraph, seq);
        }

        //—————————下载音频——————————————————————————
        if (!is_already_trigger_download) {
            triggerDownloadAllAudioFile(seq_playing);
            is_already_trigger_download = true;
        }

        if (listener != null) {
            listener.onNotifyStartHandleExampleAt(seq);
            listener.onNotifyDataSetChangedByAudioManage();
        }
    }


    public void triggerDownloadAllAudioFile(int position) {
        // Clears the stop flag so the new batch is allowed to reach the download step.
        is_stop_check_or_download = false;
        triggerCheckAudioFile(parent_activity, position);
    }

    /**
     * The check runs on a new thread, so its callbacks arrive off the UI thread; UI work is posted
     * back through runOnUiThread.
     */
    public void triggerCheckAudioFile(Activity activity, int seq_click) {
        //——音频进程————————————————————————————————

        new Thread() {
            @Override
            public void run() {
                try {
                    threadCheckAudioFileHandler(activity, paragraph_list, seq_click);
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        }.start();
    }

    /**
     * Turns check results into paragraph states (ready 100, downloading 102, nothing 401, error
     * 403), written from the background thread onto the shared paragraph objects.
     */
    private void threadCheckAudioFileHandler(final Activity activity, final List<ParagraphBean> list, int seq_click) {
        if (list == null) return;

        //——汇总文件——————————————————————————————
        audio_file_entity.checkFileWithDownloadList(list, seq_click, true, new AudioFileEntity.GetCheckHandler() {

            @Override
            public void onFileOK(String folder_path, final int i) {
                // ---- 直接播放 ------------------------------------------------------------
                list.get(i).setDownloadStat(100);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Auto-plays only the selected paragraph, and only when nothing is
                            // already playing.
                            if (i == seq_playing && !audio_play_entity.isPlaying()) {
                                clickPlayOrPauseHandler(i);
                            }
                        }catch (Exception e){
                            LogUtil.printError(e.toString());
                        }
                    }
                });
            }

            @Override
            public void onFileDownloading(String folder_path, int i) {
                list.get(i).setDownloadStat(102);
            }

            @Override
            public void onFileNothing(String folder_path, int i) {
                list.get(i).setDownloadStat(401);
            }

            @Override
            public void onFileError(String folder_path, int i) {
                list.get(i).setDownloadStat(403);
            }

            @Override
            public void onFinishCheck(int unexist_count) {
                // Batch downloading starts only when some files are missing and no stop has
                // happened since the check began.
                if (unexist_count == 0) return;

                if (is_stop_check_or_download) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startDownloadFiles();
                        try {
                            if (listener != null) listener.onStartDownloadOneAudioFile(seq_playing);
                        }catch (Exception e){
                            LogUtil.printError(e.toString());
                        }
                    }
                });

            }
        });
    }

    /**
     * Downloads the missing files in one batch; each callback updates the state of its own
     * paragraph, and a finished file plays if it is the selected one and the player is idle.
     */
    private int startDownloadFiles() {
        if(audio_file_entity == null) audio_file_entity = new AudioFileEntity();
        int count = 0;

        count = audio_file_entity.downloadFiles(parent_activity, new AudioFileEntity.GetDownloadHandler() {
            @Override
            public void onSuccess(int ignore, String path, int seq) {
                paragraph_list.get(seq).setDownloadStat(100);
                if (seq == seq_playing && !audio_play_entity.isPlaying()) {
                    clickPlayOrPauseHandler(seq);
                }
            }

            @Override
            public void onProgress(int current, int total, int seq) {
                // Download completion is recognised when current equals total plus seq. In
                // single-loop mode the selected paragraph is handled again so it plays if ready;
                // in list loop only the listener is told, since the timer advances playback.
                if (current == total + seq) { // 完成下载
                    if (is_all_cycle) {
                        if (listener != null) listener.onFinishDownloadOneAudioFile(seq_playing);
                    } else {
                        clickPlayOrPauseHandler(seq_playing);

                        if (listener != null) listener.onFinishDownloadOneAudioFile(seq_playing);

                    }

                }
            }

            @Override
            public void onFailure(Exception error, int seq) {
                if(error != null){
                    error.printStackTrace();
                }
                // Failure (403) and low memory (400, below) mark only this paragraph, unlike
                // refreshAllDownloadStat, which updates every paragraph sharing the file.
                paragraph_list.get(seq).setDownloadStat(403);


            }

            @Override
            public void onMemoryNotEnough(int seq) {
                paragraph_list.get(seq).setDownloadStat(400);

            }

            @Override
            public void onPosition(int pos, int total, int seq) {

            }
        });
        return count;
    }

    public void setDownloadListener(onDownloadListener listener) {
        downloadListener = listener;
    }

    public interface onDownloadListener {
        void onSuccess(int pos, String audio_path, int seq);

        void onFailure(Exception error, int seq);

        void onPosition(int pos, int total, int seq);

        void onMemoryNotEnough(int seq);
    }

    public onDownloadListener downloadListener;

    /**
     * UI callbacks; returning false from onNotifyCompleteAt ends list-loop advancing in
     * timerHandler and marks playback complete.
     */
    public interface onMyListener {

        void onTimerHandler(int seq_playing);

        void onNotifyStartHandleExampleAt(int seq_playing);

        boolean onNotifyCompleteAt(int seq_playing);

        void onNotifyDataSetChangedByAudioManage();

        void onPosition(int pos, int total, int seq);

        void onFinishDownloadOneAudioFile(int seq_playing);

        void onFailureDownloadOneAudioFile(int seq_playing);

        void onMemoryNotEnough();

        void onStartDownloadOneAudioFile(int seq_playing);
    }

    public onMyListener listener;

    public void setMyListener(onMyListener listener){
        this.listener = listener;
    }
}
