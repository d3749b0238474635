/*
 * Coordinates audio playback across clusters of paragraphs. It owns one lazily created
 * AudioPlayEntity, remembers which cluster is playing and which one repeats, and asks an
 * onMyListener for each cluster's paragraph list and for the cluster that follows. A click records
 * the cluster, starts a repeating 1.5-second Handler tick, and hands the list to the player. On
 * each tick, once the player has reported a finished group, the next cluster from the listener is
 * played through the same click path. updateEntity must run before the status and click methods,
 * because they call the player without a null check.
 */
package com.zalrezo.langpool.data.language;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AudioManageEntity {

    /**
     * Shared by every instance; when false, loadDownloadStat reports 401 without asking the
     * player, and the start-list dialog uses the wording without playback.
     */
    public static boolean is_activate_audio_play = true;

    /**
     * Delay in milliseconds between timer ticks; the handler reposts itself with this delay, so
     * ticks repeat about every 1.5 s until the message is removed.
     */
    private static int gapOfTimer = 1500;  // 1.5s

    private AudioPlayEntity audio_play_entity;
    public Activity parent_activity;
    /**
     * -1 means no cluster has been clicked or advanced to; set by clickPlayOrPauseHandler and
     * reset by statInit.
     */
    private int cluster_seq_playing = -1;
    /**
     * The single cluster marked to repeat, or -1; only one cluster can be marked at a time.
     */
    private int cluster_seq_recycle = -1;
    /**
     * Lets clicks post the first tick only once; cleared by stopMyHandler.
     */
    private boolean is_timer_already_start;
    /**
     * Raised only for the duration of clickPlayOrPause, so a tick arriving meanwhile does not
     * advance playback.
     */
    private boolean is_click_handling;
    /**
     * Set by the player's group-complete callback and cleared on group start or when a tick
     * consumes it, so one completion advances at most one cluster.
     */
    private boolean is_unit_complete;
    private boolean is_list_play_mode;
    private MyHandler myHandler;
    public onMyListener listener;
    public AudioManageEntity() { }

    // update entity
    public void updateEntity(final List<ParagraphBean> paragraph_list) {
        // The player is created once and takes parent_activity only here, so parent_activity must
        // be set before the first call.
        if (audio_play_entity == null) {
            audio_play_entity = new AudioPlayEntity();
            audio_play_entity.parent_activity = parent_activity;
        }

        audio_play_entity.updateParagraphList(paragraph_list);

        // Listeners are replaced on every call; through them the player reads list-play mode and
        // the repeat cluster back from this object.
        audio_play_entity.setAudioPlayListener(new AudioPlayEntity.onAudioPlayListener() {
            @Override
            public boolean onIsListPlayMode() {
                return is_list_play_mode;
            }
            @Override
            public void onHandleStartByGroupAudio() {
                is_unit_complete = false;
            }
            @Override
            public void onHandleCompleteByGroupAudio() {
                is_unit_complete = true;
            }
            @Override
            public boolean onIsRecycle(int seq) {
                return isRecycle(seq);
            }
        });
        // Every download outcome only asks the UI to refresh so status icons are redrawn; position
        // updates are ignored.
        audio_play_entity.setDownloadListener(new AudioPlayEntity.onDownloadListener() {
            @Override
            public void onSuccess(int seq, String new_file_path, int file_stat) {
                if (listener != null) listener.onNotifyDataSetChanged();
            }
            @Override
            public void onFailure(Exception err, int seq) {
                if (listener != null) listener.onNotifyDataSetChanged();
            }
            @Override
            public void onMemoryNotEnough(int seq) {
                if (listener != null) listener.onNotifyDataSetChanged();
            }
            @Override
            public void onPosition(int seq, int segment_index, int increment) {

            }
        });
    }

    // init status
    public void statInit() {
        cluster_seq_playing = -1;
        cluster_seq_recycle = -1;
    }

    // get file stat
    public int loadDownloadStat(int cluster_seq) {
        // Example: with audio disabled, every cluster reports 401. Without a listener, the player
        // is asked about a null list.
        if (!is_activate_audio_play) return 401;     // audio play not activated
        List<ParagraphBean> list_paragraph = null;
        if (listener != null) list_paragraph = listener.makeParagraphListByPlay(cluster_seq);
        int download_stat = audio_play_entity.checkPlayingFileStat(list_paragraph);
        return download_stat;
    }

    // get select cluster status
    public int loadPlayOrPauseStat(int cluster_seq) {
        // Clusters other than the current one always report 1, even while the player is busy with
        // another cluster.
        if (cluster_seq == cluster_seq_playing) {
            if (audio_play_entity.isPlaying(cluster_seq)) {
                return 0;     // playing ==> stop
            } else {
                return 1;     // paused ==> play
            }
        } else {
            return 1;
        }
    }

    // recycle status
    public boolean isRecycle(int cluster_seq) {
        return (cluster_seq == cluster_seq_recycle);
    }

    // selected when it is the playing cluster, or the first visible one while nothing plays
    public boolean isSelected(int cluster_seq_current, int first_visible_item) {
        // While idle with nothing chosen, cluster_seq_playing is -1, so the highlight falls on the
        // first visible item; for example, first_visible_item 3 selects cluster 3 only. Once a
        // cluster has been played, only it stays selected, even after the player goes idle.
        if (audio_play_entity.isIdle() && (cluster_seq_playing == -1)) {
            return (cluster_seq_current == first_visible_item) || (cluster_seq_current == cluster_seq_playing);
        } else {
            return (cluster_seq_current == cluster_seq_playing);
        }
    }

    /**
     * ========================================================================
     * Click the Event Handler
     * ========================================================================
     */

    // Click the Download Status
    public void clickDownloadStat(int cluster_seq) {
        int state = loadDownloadStat(cluster_seq);
        AudioPlayEntity.alertDownloadStat(parent_activity, state);
    }

    // Click the Recycle Status, one by one
    public void clickRecycleStat(int cluster_seq) {
        // Clicking the marked cluster again clears the mark; clicking another cluster moves the
        // mark to it.
        if (cluster_seq_recycle == cluster_seq) {
            cluster_seq_recycle = -1;
            ToastUtil.show("one by one\n循环播放");
        } else {
            cluster_seq_recycle = cluster_seq;
            ToastUtil.show("单个\n循环播放");
        }
    }

    // Click the PlayOrPause Status
    public void clickPlayOrPause(int cluster_seq) {
        // timerHandler skips its tick while this flag is raised.
        is_click_handling = true;
        clickPlayOrPauseHandler(cluster_seq);
        is_click_handling = false;
    }
    public void clickPlayOrPauseHandler(int cluster_seq) {
        // The first click starts the tick chain; later clicks, including those made by
        // timerHandler, leave it running.
        if (!is_timer_already_start) startMyHandler();
        cluster_seq_playing = cluster_seq;
        List<ParagraphBean> list_paragraph = null;
        if (listener != null) list_paragraph = listener.makeParagraphListByPlay(cluster_seq_playing);
        audio_play_entity.clickPlayOrPause(list_paragraph, cluster_seq_playing);
    }

    public boolean isListPlayMode() {
        return is_list_play_mode;
    }

    /**
     * Each direction asks for confirmation first; the mode changes only when the dialog's OK
     * callback runs.
     */
    public void clickListPlayIcon() {
        if (is_list_play_mode) {
            alertStopListPlay();
        } else {
            alertStartListPlay();
        }
    }

    private void alertStartListPlay() {
        // The dialog receives an empty first entry, then the message, then the confirm and cancel
        // texts, in that order.
        List<String> content_list = new ArrayList<>();
        content_list.add("");
        if (is_activate_audio_play)
            content_list.add("要开始自动翻页吗？（当前页依次向下滚动播放，直到最后一个，然后将自动翻页到下一页）");
        else
            content_list.add("要开始自动翻页吗？（当前页依次向下滚动，直到最后一个，然后将自动翻页到下一页）");
        content_list.add("开始");
        content_list.add("取消");
        SPViewUtil.showMyAlertDialog(parent_activity, content_list, new SPViewUtil.onMyAlertDialogListener() {
            @Override
            public void onClickOK() {
                startListPlay();
            }
            @Override
            public void onClickCancel() {

            }
        });
    }
    // start the list play
    public void startListPlay() {
        is_list_play_mode = true;
        if (listener != null) listener.onStartListPlay();
    }

    // trigger alert stop list play before finish
    public boolean triggerAlertStopListPlay() {
        // When list mode is on, the stop dialog is shown, and the returned value is the mode read
        // after that call.
        if (is_list_play_mode)
            alertStopListPlay();
        return is_list_play_mode;
    }
    private void alertStopListPlay() {
        List<String> content_list = new ArrayList<>();
        content_list.add("");
        content_list.add("要停止自动翻页吗？");
        content_list.add("停止");
        content_list.add("继续");
        SPViewUtil.showMyAlertDialog(parent_activity, content_list, new SPViewUtil.onMyAlertDialogListener() {
            @Override
            public void onClickOK() {
                stopListPlay();
            }
            @Override
            public void onClickCancel() {

            }
        });
    }

    // stop the list play
    public void stopListPlay() {
        is_list_play_mode = false;
        if (listener != null) listener.onStopListPlay();
    }

    // Stop the Audio Play
    public void stopAudioPlay() {
        try {
            // The tick chain is stopped before the player, so no tick can restart playback; every
            // pending message is then dropped.
            if (is_timer_already_start) stopMyHandler();
            if (myHandler != null) myHandler.removeCallbacksAndMessages(null);
            if (audio_play_entity != null) audio_play_entity.onStop();
        } catch (Exception e) {
            LogUtil.printError("Error ParagraphAreView stopEverything: " + e);
        }
        // Runs even when stopping failed and was only logged, so the playing and repeat marks are
        // always cleared.
        statInit();
    }

    /**
     * ========================================================================
     * Audio Play Timer Handler
     * ========================================================================
     */
    // start timer handler
    private void startMyHandler() {
        try {
            // The no-argument Handler binds to the Looper of the thread that first calls this
            // method.
            if ( myHandler == null ) myHandler = new MyHandler(this);
            // Checking for a pending message keeps a second chain of ticks from starting.
            if ( !myHandler.hasMessages(0) ) myHandler.sendEmptyMessageDelayed(0, gapOfTimer);
            is_timer_already_start = true;
        } catch (Exception e) {
            LogUtil.printError("Error ParagraphAreaView startMyHandler: " + e);
        }
    }
    // stop timer handler
    public void stopMyHandler() {
        try {
            // Removing the pending message ends the chain, because only handleMessage reposts it.
            if ( myHandler != null ) myHandler.removeMessages(0);
            is_timer_already_start = false;
        } catch (Exception e) {
            LogUtil.printError("Error ParagraphAreaView stopMyHandler: " + e);
        }
    }
    // class my handler
    static class MyHandler extends Handler {
        private AudioManageEntity entity;
        public MyHandler(AudioManageEntity entity) {this.entity = entity;}
        @Override
        public void handleMessage(Message msg) {
            try {
                if (entity != null) {
                    entity.triggerTimerHandler();
                    this.sendEmptyMessageDelayed(0, gapOfTimer);
                }
            } catch (Exception e) {
                LogUtil.printError("Error ParagraphAreaView handleMessage: " + e);
            }
        }
    }
    // trigger to timer handler - when audio is completed
    private void triggerTimerHandler() {
        try {
            timerHandler();
        } catch (Exception e) {
            LogUtil.printError("Error IdiomUnitActivity triggerTimerHandler: " + e);
        }
    }
    // timer handler
    private void timerHandler() {
        // All three conditions must hold to advance: no click in progress, the player busy, and a
        // completed group reported. Clearing the flag before advancing makes each completion move
        // on at most once.
        if (is_click_handling) return;
        if (!audio_play_entity.isPlaying()) return;
        if (!is_unit_complete) return;
        is_unit_complete = false;
        int next_group_audio_cluster_seq = nextAudioPlayGroup(cluster_seq_playing);
        // A negative result from the listener, or no listener at all, leaves playback on the
        // current cluster.
        if (next_group_audio_cluster_seq < 0) return;
        // Advancing reuses the click path, so the new cluster becomes cluster_seq_playing and its
        // list comes from the listener; the listener is told afterwards.
        clickPlayOrPauseHandler(next_group_audio_cluster_seq);
        if (listener != null) listener.onTimerHandler(next_group_audio_cluster_seq);
    }
    private int nextAudioPlayGroup(int cluster_seq) {
        int next_group_cluster_seq = -1;
        if (listener != null) next_group_cluster_seq = listener.onNextAudioPlayGroup(cluster_seq);
        return next_group_cluster_seq;
    }

    /**
     * ========================================================================
     * UI Listener
     * ========================================================================
     */
    public interface onMyListener {
        List<ParagraphBean> makeParagraphListByPlay(int cluster_seq);
        void onNotifyDataSetChanged();
        int onNextAudioPlayGroup(int cluster_seq);
        void onStartListPlay();
        void onStopListPlay();
        void onTimerHandler(int cluster_seq);
    }
    // set listener
    public void setMyListener(onMyListener listener) {
        this.listener = listener;
    }
}
