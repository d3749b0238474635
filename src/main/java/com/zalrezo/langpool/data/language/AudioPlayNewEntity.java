/*
 * Plays one audio file per paragraph through an AudioPlaySwitch, created on first use, whose
 * callbacks are routed back into the my* methods. clickPlayOrPause records the paragraph; a repeat
 * click on the same seq pauses or resumes, and a new seq swaps the switch to that paragraph's
 * file. File locations come from getAudioFilePathAndName, which prefers the paragraph's own path
 * and otherwise derives one from the language and file kind. When a file ends, myNextMedia either
 * returns the same path to loop it or reports completion to the listener and may ask it to move
 * on.
 */
package com.zalrezo.langpool.data.language;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zalrezo.langpool.Interface.SwitchAudioInterface;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.service.SwitchAudioService;
import com.zalrezo.langpool.utils.LogUtil;

public class AudioPlayNewEntity {

    private AudioPlaySwitch audioService = null;
    public Activity parent_activity;
    public ParagraphBean paragraph_bean;
    /**
     * -1 means no paragraph is selected, so the first click always takes the change path.
     */
    private int seq_playing = -1;
    /**
     * Set back to 10 by audioStatInit, by myInitAudioUI on a stop, and when a file ends without
     * looping.
     */
    private int stat_playing = 10;

    public boolean is_audio_sample = false;

    /**
     * 重置
     */
    public void audioStatInit() {
        // Clearing seq_playing makes the next click take the change path even for the same seq.
        this.seq_playing = -1;
        this.stat_playing = 10;
    }

    public boolean isPlaying() {
        if (audioService != null) {
            return audioService.isPlaying();
        }
        return false;
    }

    public boolean isIdle() {
        return !isPlaying();
    }

    public void clickPlayOrPause(ParagraphBean bean, int seq) {
        paragraph_bean = bean;
        if (this.seq_playing == seq && this.seq_playing != -1) {
            LogUtil.printDebug("*** *** 2 seq_playing::" + this.seq_playing + ";;seq::" + seq);
            // 同一个片段
            if (!isPlaying()) {
                // Resuming does not seek, so playback continues from where pausePlay left it.
                continuePlay();
                LogUtil.printDebug("2 startPlay");
            } else {
                pausePlay();
                LogUtil.printDebug("2 stopPlay");
            }
        } else {
            LogUtil.printDebug("*** *** 1 seq_playing::" + this.seq_playing + ";;seq::" + seq);
            // 不是一个片段
            this.seq_playing = seq;
            // A new paragraph is loaded through changeAudio rather than by seeking in the old
            // file.
            changePlay();
        }
    }

    /**
     * Creates the switch once and reuses it; with no path for the current paragraph it returns
     * right after creation, before the URL and callbacks are set. Position updates are turned off
     * because myUpdateAudioUI does nothing.
     */
    public void initAudioPlaySwitch() {
        if (audioService == null) {
            audioService = new AudioPlaySwitch();
        }
        String myurl = getAudioFilePathAndName("ee", paragraph_bean, is_audio_sample);
        if (TextUtils.isEmpty(myurl)) return;
        audioService.audio_url = myurl;
        audioService.is_need_update_play_position = false;
        // The anonymous interface forwards each callback to this entity, so the switch drives
        // myInitAudioUI, myNextMedia and the others.
        audioService.setMyAudioInterface(new SwitchAudioInterface() {
            @Override
            public void initAudioUI(int audio_status) {
                AudioPlayNewEntity.this.myInitAudioUI(audio_status);
            }

            @Override
            public String nextMedia() {
                return AudioPlayNewEntity.this.myNextMedia();
            }

            @Override
            public void updateAudioUI(int cur_play_position, boolean is_only_click_once) {
                AudioPlayNewEntity.this.myUpdateAudioUI(cur_play_position, is_only_click_once);
            }

            @Override
            public boolean isNeedUpdatePlayPosition() {
                return AudioPlayNewEntity.this.myIsNeedUpdatePlayPosition();
            }
        });
        audioService.updateAudioPlaySwitch();
    }

    public void updateAudioPlayNewEntity() {
    }

    /**
     * Does nothing until a switch exists; the level flag is passed through unchanged.
     */
    public void myConfigPlaySpeed(boolean level) {
        if (audioService == null) {
            return;
        }
        audioService.myConfigPlaySpeed(level);
    }

    /**
     * 播放文件路径和文件名的获取入口
     */
    public static String getAudioFilePathAndName(String lang_code, ParagraphBean bean, boolean is_sample) {
        // A path stored on the bean wins; only when it is empty is one derived from lang_code and
        // the file name. Path and name are then joined directly, with no separator added.
        if (bean == null) return "";
        String myfile = SPStringUtil.checkNull(bean.getAudioFilePath());
        String audio_file_name = SPStringUtil.checkNull(bean.getAudioFileName());
        if (SPStringUtil.isEmpty(myfile)) myfile = getAudioFilePath(lang_code, audio_file_name, is_sample);
        String filepathandname = myfile + audio_file_name;
        return filepathandname;
    }

    /**
     * 根据各种条件决定路径
     */
    public static String getAudioFilePath(String lang_code, String audio_file, boolean is_sample) {
        // An empty language or file name gives an empty path; the sample check comes first, so a
        // sample ending in .arpcm still gets the sample path.
        if (SPStringUtil.isEmpty(lang_code) || SPStringUtil.isEmpty(audio_file)) return "";
        if (is_sample) {
            return SPDataBase.pathOfAudioSample(lang_code, audio_file);
        } else if (audio_file.endsWith(".arpcm")) {
            // 跟读录音
            return SPDataBase.pathOfAudioRecordFilePath(lang_code, audio_file);
        } else {
            return SPDataBase.pathOfAudio(lang_code, audio_file);
        }
    }

    private void startPlay() {
        if (audioService == null) {
            // Bails out before creating the switch when the paragraph has no playable path.
            if (TextUtils.isEmpty(getAudioFilePathAndName("ee", paragraph_bean, is_audio_sample))) {
                return;
            }
            initAudioPlaySwitch();
            if (audioService == null) return;
        }
        // Checked again because an existing switch may now be paired with a paragraph that has no
        // path.
        if (TextUtils.isEmpty(getAudioFilePathAndName("ee", paragraph_bean, is_audio_sample))) {
            return;
        }
        // Each start plays the whole file from its beginning.
        audioService.seekTo(0);
        audioService.playAudio();
        if (this.listener != null) this.listener.onPlayStat(this.seq_playing);
    }

    private void pausePlay() {
        if (audioService == null) return;
        audioService.pauseAudio();
        if (this.listener != null) this.listener.onPauseStat(this.seq_playing);
    }

    private void continuePlay() {
        if (audioService == null) return;
        audioService.playAudio();
        if (this.listener != null) this.listener.onPlayStat(this.seq_playing);
    }

    /**
     * Swaps the loaded file for the current paragraph's path and reports play for seq_playing.
     */
    private void changePlay() {
        if (audioService == null) {
            if (TextUtils.isEmpty(getAudioFilePathAndName("ee", paragraph_bean, is_audio_sample))) return;
            initAudioPlaySwitch();
            if (audioService == null) return;
        }
        String myfile = getAudioFilePathAndName("ee", paragraph_bean, is_audio_sample);
        if (TextUtils.isEmpty(myfile)) {
            return;
        }
        audioService.changeAudio(myfile);
        if (this.listener != null) this.listener.onPlayStat(this.seq_playing);
    }

    private void stopAllPlayer() {
        if (audioService != null) {
            audioService.stopAudio();
        }
        if (this.listener != null) this.listener.onPauseStat(this.seq_playing);
    }

    private void stopOnlyMainPlayer() {
        if (audioService != null) {
            // 停止主音频，并暂停bg音频
            audioService.stopMainAndPauseBk();
        }
        if (this.listener != null) this.listener.onPauseStat(this.seq_playing);
    }

    private void stopMainPlayerAndPauseBkPlayer() {
        if (audioService != null) {
            // 停止主音频，并暂停bg音频
            audioService.stopMainAndPauseBk();
        }
        if (this.listener != null) this.listener.onPauseStat(this.seq_playing);
    }

    /**
     * A positive status starts the current file from 0; anything else resets stat_playing and
     * stops everything.
     */
    public void myInitAudioUI(int audio_status) {
        if (audio_status > 0) {
            this.startPlay();
        } else {
            stat_playing = 10;
            this.stopAllPlayer();
        }
    }

    /**
     * return AudioUrl For Play File by 原有逻辑
     */
    public String myNextMedia() {
        // Asks the listener whether seq_playing is on single loop; if so the same path is returned
        // as the next file.
        boolean is_one_cycle_ok = false;
        if (this.listener != null) is_one_cycle_ok = this.listener.onIsOneRecycle(this.seq_playing);
        if (is_one_cycle_ok) {
            return getAudioFilePathAndName("ee", paragraph_bean, is_audio_sample);
        }
        // Otherwise the file counts as finished: completion is reported and, unless the listener
        // is in timer mode, it is asked to advance from seq_playing. The empty return means no
        // next file.
        stat_playing = 10;
        if (this.listener != null) {
            this.listener.onPlayComplete(this.seq_playing);
            boolean is_timer_mode = false;
            if (this.listener != null) is_timer_mode = this.listener.onIsTimerMode();
            if (!is_timer_mode) this.listener.onNextAudioWhenPlayCompletion(this.seq_playing);
        }
        return "";
    }

    /**
     * return AudioUrl For Play File by media player
     */
    public String nextMediaByMediaPlayer() {
        // one recycle
        boolean is_one_cycle_ok = false;
        // Same as myNextMedia without the timer check and the request to advance, so the listener
        // only hears of completion.
        if (this.listener != null) is_one_cycle_ok = this.listener.onIsOneRecycle(this.seq_playing);
        if (is_one_cycle_ok) {
            return getAudioFilePathAndName("ee", paragraph_bean, is_audio_sample);
        }
        stat_playing = 10;
        if (this.listener != null) {
            this.listener.onPlayComplete(this.seq_playing);
        }
        return "";
    }

    public void myUpdateAudioUI(int cur_play_position, boolean is_only_click_once) {
    }

    public interface onAudioPlayListener {
        void onPlayStat(int seq);

        void onPauseStat(int seq);

        boolean onIsTimerMode();

        void onNextAudioWhenPlayCompletion(int seq);

        void onPlayComplete(int seq);

        /**
         * 单句循环判断
         *
         * @param seq list_paragraph_dir的内容
         * @return boolean true 单句循环，false 不是单句循环
         */
        boolean onIsOneRecycle(int seq);

        /**
         * 连续循环判断
         *
         * @param seq list_paragraph_dir的内容
         * @return boolean true 连续循环，false 不是连续循环
         */
        boolean onIsAllRecycle(int seq);
    }

    public onAudioPlayListener listener;

    public void setAudioPlayListener(onAudioPlayListener listener) {
        this.listener = listener;
    }

    /**
     * Stops downloads and playback and resets the selection, but keeps the switch for reuse.
     */
    public void onStop() {
        try {
            DownLoadUtil.stopDownload();
            if (SwitchAudioService.is_playing) this.pausePlay();
            this.stopAllPlayer();
            this.audioStatInit();
        } catch (Exception e) {
            LogUtil.printError("Error ParagraphAreaView onStop: " + e);
        }
    }

    /**
     * Same as onStop except that downloads keep running.
     */
    public void stopAudioPlayOnly() {
        try {
            if (SwitchAudioService.is_playing) this.pausePlay();
            this.stopAllPlayer();
            this.audioStatInit();
        } catch (Exception e) {
            LogUtil.printError("Error ParagraphAreaView onStop: " + e);
        }
    }

    /**
     * This class holds no binding or started service of its own, so destroying it is just onStop.
     */
    public void onDestroy() {
        this.onStop();
    }

    /**
     * Returns false to match the is_need_update_play_position flag set in initAudioPlaySwitch.
     */
    public boolean myIsNeedUpdatePlayPosition() {
        return false;
    }

    /**
     * Hands a SwitchAudioInterface to a bound service as the obj of one Message sent through its
     * Messenger.
     */
    static class MyServiceConnection implements ServiceConnection {
        private SwitchAudioInterface audioInterface;

        MyServiceConnection(SwitchAudioInterface audioInterface) {
            this.audioInterface = audioInterface;
        }

        public void onServiceConnected(ComponentName className, IBinder service) {
            try {
                Messenger messenger = new Messenger(service);
                Message message = Message.obtain();
                message.obj = this.audioInterface;
                messenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        public void onServiceDisconnected(ComponentName componentName) {
        }
    }
}
