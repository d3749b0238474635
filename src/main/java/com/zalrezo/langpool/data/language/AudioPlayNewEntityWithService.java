/*
 * Plays a paragraph's audio from the UI side by driving SwitchAudioService and reporting play and
 * pause states to an onAudioPlayListener. clickPlayOrPause compares the requested sequence with
 * seq_playing: the same sequence toggles pause and resume, and a new one goes through changePlay.
 * On first use changePlay starts and binds the service, and MyServiceConnection hands this object
 * to it through a Messenger. The SwitchAudioInterface callbacks are the way back: initAudioUI
 * picks up the service instance and starts or stops playback, and nextMedia decides whether a
 * finished track repeats or the listener moves on. onStop, stopAudioPlayOnly and onDestroy undo
 * this state, and onDestroy also releases the static connection.
 */
package com.zalrezo.langpool.data.language;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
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
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.service.SwitchAudioService;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AudioPlayNewEntityWithService implements SwitchAudioInterface {
    public Activity parent_activity;
    /**
     * Static, so it is shared by every instance; startAudioService unbinds the previous connection
     * before storing a new one.
     */
    private static MyServiceConnection audioServiceConn;
    /**
     * Null until initAudioUI copies SwitchAudioService.audioService, and null again after onStop
     * or stopAudioService; the control methods skip the service while it is null.
     */
    private SwitchAudioService audioService =null;
        public onAudioPlayListener listener;
    /**
     * -1 means no sequence is selected, and clickPlayOrPause never treats -1 as a match.
     */
    private int seq_playing = -1;
    /**
     * Reset to AUDIO_STAT_IDLE by audioStatInit, by a failed prepare in initAudioUI and when a
     * track ends without repeating.
     */
    private int stat_playing = AUDIO_STAT_IDLE;

    public ParagraphBean paragraph_bean;
    /**
     * When true, getAudioFilePath uses the sample path whatever the file extension.
     */
    public boolean is_audio_sample = false;

    private static final int AUDIO_STAT_IDLE = 10;


    public void audioStatInit() {
        seq_playing = -1;
        stat_playing = AUDIO_STAT_IDLE;
    }

    public boolean isPlaying(){
        if (audioService != null){
            return audioService.isPlaying();
        }
        return false;
    }

    public boolean isIdle() {
        // Idle simply means not playing, so a paused track counts as idle.
        return !isPlaying();
    }

    /**
     * Example: seq_playing is 3 and audio is playing; a click on 3 calls pausePlay, another click
     * on 3 calls continuePlay, and a click on 5 sets seq_playing to 5 and calls changePlay.
     */
    public void clickPlayOrPause(ParagraphBean para, final int seq) {

        // Stored before branching because changePlay, startPlay and nextMedia all resolve the file
        // path from this paragraph.
        paragraph_bean = para;
        if (seq_playing == seq && seq_playing != -1) {
            LogUtil.printDebug("*** *** 2 seq_playing::" + seq_playing + ";;seq::" + seq);
            if(!isPlaying()){
                continuePlay();
                LogUtil.printDebug("2 startPlay");
            }else{
                pausePlay();
                LogUtil.printDebug("2 stopPlay");
            }
        } else {
            LogUtil.printDebug("*** *** 1 seq_playing::" + seq_playing + ";;seq::" + seq);
            seq_playing = seq;
            changePlay();
        }
    }






    /*
     * 音频文件的完整路径（路径 + 文件名）
     */
    public static String getAudioFilePathAndName(String book_id, ParagraphBean para_bean, boolean is_audio_sample) {
        // A null paragraph gives "", which every caller in this class treats as nothing to play.
        if (para_bean == null) {
            return "";
        }

        String audio_file_path = SPStringUtil.checkNull(para_bean.getAudioFilePath());
        String audio_file = SPStringUtil.checkNull(para_bean.getAudioFileName());

        String file_and_path;
        // A path stored on the paragraph wins; only when it is empty is the directory derived from
        // the book id and file name.
        if (SPStringUtil.isEmpty(audio_file_path)) {
            file_and_path = getAudioFilePath(book_id, audio_file, is_audio_sample);
        } else {
            file_and_path = audio_file_path;
        }

        // No separator is inserted, so the directory must end with one; when getAudioFilePath
        // returns "" the result is just the bare file name.
        String url = file_and_path + audio_file;
        return url;
    }




    /*
     * 根据音频类型获取音频文件所在的路径
     */
    public static String getAudioFilePath(String book_id, String audio_file, boolean is_audio_sample) {
        String main_path = "";

        if (SPStringUtil.isEmpty(book_id) || SPStringUtil.isEmpty(audio_file)) {
            return main_path;
        } else {
            // Order of checks: the sample flag first, then the ".arpcm" extension for recordings,
            // and any other name goes to the regular audio directory.
            if (is_audio_sample) {
                main_path = SPDataBase.pathOfAudioSample(book_id, audio_file);
            } else if (audio_file.endsWith(".arpcm") ) {
                main_path = SPDataBase.pathOfAudioRecordFilePath(book_id, audio_file);

            } else {
                main_path = SPDataBase.pathOfAudio(book_id, audio_file);
            }
        }
        return main_path;
    }


    /**
     * Without a service this starts one, and playback waits for initAudioUI; with a service it
     * rewinds to 0, plays and reports seq_playing as playing.
     */
    private void startPlay() {
        if (audioService == null) {
            String audio_path_file = getAudioFilePathAndName("ee", paragraph_bean, is_audio_sample);
            if (TextUtils.isEmpty(audio_path_file)) {
                return;
            }
            startAudioService(audio_path_file);
        } else {
            audioService.seekTo(0);
            audioService.playAudio();
            if (listener != null) {
                listener.onPlayStat(seq_playing);
            }
        }
    }


    /**
     * startService keeps the service running on its own, apart from the binding. The bind hands
     * this object over through MyServiceConnection. Each call unbinds the previous static
     * connection before replacing it, and the latest one is unbound in onDestroy.
     */
    private void startAudioService(String audio_url) {
        // The intent carries the audio path and the background flag as extras for the service.
        Intent it = new Intent(parent_activity, SwitchAudioService.class);
        it.putExtra(AudioPlaySwitch.MP3_URL, audio_url);
        it.putExtra(AudioPlaySwitch.Is_Need_Media_Bk, AudioPlaySwitch.Need_Media_Bk);
        MyApplication.getContext().startService(it);
        unbindAudioService();
        audioServiceConn = new MyServiceConnection(this);
        MyApplication.getContext().bindService(it, audioServiceConn, Context.BIND_AUTO_CREATE);
    }


    /**
     * Does nothing, and notifies no one, while no service is attached.
     */
    private void pausePlay() {

        if (audioService == null) {
            return;
        }
        audioService.pauseAudio();
        if (listener != null) {
            listener.onPauseStat(seq_playing);
        }
    }

    private void continuePlay() {

        if (audioService == null) {
            return;
        }
        audioService.playAudio();
        if (listener != null) {
            listener.onPlayStat(seq_playing);
        }
    }

    /**
     * An empty path returns without notifying the listener, even though clickPlayOrPause has
     * already set seq_playing to the new sequence.
     */
    private void changePlay() {
        if (audioService == null) {
            String audio_path_file = getAudioFilePathAndName("ee", paragraph_bean, is_audio_sample);
            if (TextUtils.isEmpty(audio_path_file)) {
                return;
            }
            startAudioService(audio_path_file);

        } else {
            String audio_path_file = getAudioFilePathAndName("ee", paragraph_bean, is_audio_sample);
            if (TextUtils.isEmpty(audio_path_file)) {
                return;
            }
            // With a running service the file is swapped in place and reported as playing right
            // away; the first-start branch reports only through initAudioUI.
            audioService.changeAudio(audio_path_file);
            if (listener != null) {
                listener.onPlayStat(seq_playing);
            }
        }
    }

    /**
     * The listener gets onPauseStat even when no service is attached.
     */
    private void stopAllPlayer() {
        if (audioService != null) {
            audioService.stopAudio();
        }
        if (listener != null) {
            listener.onPauseStat(seq_playing);
        }
    }

    private void stopOnlyMainPlayer() {
        if (audioService != null) {
            audioService.stopMainAndPauseBk();
        }
        if (listener != null) {
            listener.onPauseStat(seq_playing);
        }
    }

    private void stopMainPlayerAndPauseBkPlayer() {
        if (audioService != null) {
            audioService.stopMainAndPauseBk();
        }
        if (listener != null) {
            listener.onPauseStat(seq_playing);
        }
    }



    @Override
    public boolean isNeedUpdatePlayPosition() {
        return false;
    }

    @Override
    public void updateAudioUI(int currentTime, boolean withSecondMediaPlayer) {

    }

    @Override
    public void initAudioUI(int duration) {
        // Called when the service reports back. A duration above 0 runs startPlay, which now finds
        // a service and so seeks to 0 and plays; 0 or -1, which AudioPlaySwitch sends on error,
        // marks idle and stops everything.
        audioService = SwitchAudioService.audioService;
        if (duration > 0) {
            startPlay();
        } else {
            stat_playing = AUDIO_STAT_IDLE;
            stopAllPlayer();
        }
    }

    /**
     * Asked after a track ends. If the listener wants the current sequence repeated, the same path
     * is returned so AudioPlaySwitch replays it; otherwise it marks idle, reports completion, asks
     * for the next item only when the listener is not in timer mode, and returns "", which ends
     * the completion handling.
     */
    @Override
    public String nextMedia() {
        boolean is_one_recycle = false;
        if (listener != null) {
            is_one_recycle = listener.onIsOneRecycle(seq_playing);
        }
        if (is_one_recycle) {
            return getAudioFilePathAndName("ee", paragraph_bean, is_audio_sample);
        } else {
            stat_playing = AUDIO_STAT_IDLE;
            if (listener != null) {
                listener.onPlayComplete(seq_playing);
                boolean is_one_timer_off = false;
                if (listener != null) {
                    is_one_timer_off = !listener.onIsTimerMode();
                }
                if (is_one_timer_off) {
                    listener.onNextAudioWhenPlayCompletion(seq_playing);
                }
            }
        }
        return "";
    }

    /**
     * Same as nextMedia except it never asks the listener to advance to the next audio.
     */
    public String nextMediaByMediaPlayer() {
        boolean is_one_recycle = false;
        if (listener != null) {
            is_one_recycle = listener.onIsOneRecycle(seq_playing);
        }
        if (is_one_recycle) {
            return getAudioFilePathAndName("ee", paragraph_bean, is_audio_sample);
        } else {
            stat_playing = AUDIO_STAT_IDLE;
            if (listener != null) {
                listener.onPlayComplete(seq_playing);
            }
        }
        return "";
    }



        /**
         * Stops downloads, pauses and stops the player, detaches this object from the service with
         * uiFinish, drops the reference and resets state; exceptions are logged so teardown never
         * throws to the caller.
         */
        public void onStop() {
        try {
            DownLoadUtil.stopDownload();
            if (SwitchAudioService.is_playing) {
                pausePlay();
            }
            stopAllPlayer();
            if (audioService != null) {
                audioService.uiFinish();
                audioService = null;
            }
            audioStatInit();
        } catch (Exception e) {
            LogUtil.printError("Error ParagraphAreaView onStop: " + e);
        }
    }
    /**
     * Same sequence as onStop except that downloads are left running.
     */
    public void stopAudioPlayOnly() {
        try {
            if (SwitchAudioService.is_playing) {
                pausePlay();
            }
            stopAllPlayer();
            if (audioService != null) {
                audioService.uiFinish();
                audioService = null;
            }
            audioStatInit();
        } catch (Exception e) {
            LogUtil.printError("Error ParagraphAreaView onStop: " + e);
        }
    }


    /**
     * unbindService throws IllegalArgumentException for a connection that is not bound; the field
     * is not cleared here, so a repeated call ends in the catch.
     */
    private void unbindAudioService() {
        if (audioServiceConn != null) {
            try {
                MyApplication.getContext().unbindService(audioServiceConn);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    /**
     * Ends the started state that startService set up, so once unbound the service can be
     * destroyed.
     */
    public void stopAudioService() {
        MyApplication.getContext().stopService(new Intent(MyApplication.getContext(), SwitchAudioService.class));
        audioService = null;
    }

    /**
     * onStop runs first so the player is stopped and the UI detached before the binding and the
     * service go away; the static connection is cleared last.
     */
    public void onDestroy(){
        onStop();
        unbindAudioService();
        stopAudioService();
        audioServiceConn = null;
    }

    /**
     *  获取音频资源的状态和提示信息
     * @param mainAtv
     * @param message_code
     */
    public static void alertDownloadStat(Activity mainAtv, int message_code){
        // The dialog list holds the image type, then the message, then the button label; a code
        // outside the five handled ones gives an empty message.
        List<String> alert_str_list = new ArrayList<>();
        alert_str_list.add(SPViewUtil.Alert_Image_Type_Mad);

        if(message_code == 100){
            alert_str_list.add("语音数据已经缓存到手机，\n无需流量了！\n");
        }else if(message_code == 102){
            alert_str_list.add("部分或全部语音数据正在下载中 ...");
        }else if(message_code == 401){
            alert_str_list.add("部分或全部暂无语音数据，我们将随时进行更新");
        }else if(message_code == 400){
            alert_str_list.add("手机存储空间几乎满了，无法下载并缓存语音数据");
        } else if(message_code == 403){
            alert_str_list.add("部分或全部语音数据下载不成功");
        }else{
            alert_str_list.add("");
        }
        alert_str_list.add("知道了");
        SPViewUtil.showMyAlertDialog(mainAtv, alert_str_list, new SPViewUtil.onMyAlertDialogListener() {
            @Override
            public void onClickOK() {
            }

            @Override
            public void onClickCancel() {
            }
        });
    }


    /**
     * Callbacks keyed by sequence number: the recycle and timer queries are asked when a track
     * ends, and the rest report play, pause and completion states.
     */
    public interface onAudioPlayListener{
        boolean onIsOneRecycle(int seq);

        boolean onIsAllRecycle(int seq);

        boolean onIsTimerMode();

        void onPlayStat(int position);

        void onPlayComplete(int seq);

        void onPauseStat(int position);

        void onNextAudioWhenPlayCompletion(int position);
    }

    public void setAudioPlayListener(onAudioPlayListener l) {
        listener = l;
    }

    /**
     * Holds the interface passed in at bind time and sends it to the service once connected.
     */
    static class MyServiceConnection implements ServiceConnection {
        private SwitchAudioInterface audioInterface;

        MyServiceConnection(SwitchAudioInterface audioInterface){
            this.audioInterface = audioInterface;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //通过Messenger把UI回调对象发给服务
            try {
                // The service's binder must wrap a Messenger; because msg.obj is a plain object
                // and not a Parcelable, this hand-over works only when the service runs in the
                // same process.
                Messenger messenger = new Messenger(service);
                Message msg = Message.obtain();
                msg.obj = audioInterface;

                messenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
         //绑定后当服务/进程终止的时候本方法会被回调
        }
    }

}
