/*
 * Wraps one SwitchMediaPlay with play, pause, switch, seek and stop calls and relays its events to
 * a SwitchAudioInterface. Set audio_url and the interface before updateAudioPlaySwitch, which
 * creates the player and the handler once. A prepared player reports its duration through
 * initAudioUI, an error reports -1, and on completion nextMedia decides between replaying,
 * switching or stopping. While is_need_update_play_position is set, a handler loop sends the play
 * position every 300 ms. The control methods catch and log exceptions, so calls made before setup
 * or after onDestroy only log.
 */
package com.zalrezo.langpool.data.language;

import android.os.Handler;
import android.os.Message;

import com.zalrezo.langpool.Interface.SwitchAudioInterface;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.media.SwitchMediaPlay;

/**
 * 对 SwitchMediaPlay 的封装
 *
 * 注意： mediaplay.release 之后不能再控制
 */
public class AudioPlaySwitch {

    /**
     * Static, so it is shared by all instances; isPlaying asks the player itself rather than
     * reading this flag.
     */
    public static boolean is_playing = false;

    /*
     * Audio
     */
    public static final String Is_Need_Media_Bk = "Is_Need_Media_Bk";
    public static final String No_Need_Media_Bk = "N";
    public static final String Need_Media_Bk = "N";
    public static final String MP3_URL = "mp3_url";
    /**
     * An alias holding the same key string as Is_Need_Media_Bk.
     */
    public static final String Is_Need_Update_Play_Position = Is_Need_Media_Bk;

    //用于更新播放进度条
    private static final int Play_Position_Listener = 100;


    /**
     * Must be true when playAudio runs, or the position loop is never started.
     */
    public boolean is_need_update_play_position = false;

    /**
     * Used when the player is created and compared against in mediaCompletion; changeAudio
     * overwrites it.
     */
    public String audio_url;


    private MyHandler handler;

    public SwitchMediaPlay myMediaPlay;

private boolean isMediaPlayerReady;


    /*
     * UI
     */
    private SwitchAudioInterface audioInterface;




    /**
     * 音频多媒体播放器
     */
    public void updateAudioPlaySwitch(){

        // Only the first call builds the player, so a later change to audio_url has no effect
        // here; use changeAudio to switch files.
        if(myMediaPlay == null){
            initMediaPlayer();
        }

        if(handler == null){
            handler = new MyHandler(this);

        }

    }


    //开始播放的方法
    public void playAudio() {
        // With no player yet the call throws, the error is logged and is_playing keeps its old
        // value.
        try {
            myMediaPlay.play();
            is_playing =true;
            if(is_need_update_play_position){
                startUpdatePlayPosition();
            }

        }catch (Exception e){
            LogUtil.printError("Error SwitchAudioService playAudio: "+e);
        }

    }
    //暂停播放的方法
    public void pauseAudio() {
        try {
            myMediaPlay.pause();
            is_playing = false;
        }catch (Exception e){
            LogUtil.printError("Error SwitchAudioService pauseAudio: "+e);
        }

    }
    //切換播放的方法
    public void changeAudio(String audio_url) {
        try {
            if (myMediaPlay == null) {
                return;
            }
            // An empty URL skips the player switch but is still stored as audio_url; a null URL
            // throws and is only logged.
            if (audio_url.length() != 0) {
                myMediaPlay.changeAudio(audio_url);
            }
            this.audio_url = audio_url;
        }catch (Exception e){
            LogUtil.printError("Error SwitchAudioService changeAudio: "+e);
        }

    }
    //停止播放的方法
    public void stopAudio() {
        try {
            myMediaPlay.stopAll();
            is_playing = false;
        }catch (Exception e){
            LogUtil.printError("Error SwitchAudioService stopAudio: "+e);
        }

    }


    public void stopMainOnly() {
        try {
            myMediaPlay.stopMainAndPauseBk();
            is_playing = false;
        }catch (Exception e){
            LogUtil.printError("Error SwitchAudioService stopMainAndPauseBk: "+e);
        }

    }
    /**
     * 停止主播放器并暂停背景播放器
     */
    public void stopMainAndPauseBk() {
        try {
            myMediaPlay.stopMainAndPauseBk();
            is_playing = false;
        }catch (Exception e){
            LogUtil.printError("Error SwitchAudioService stopMainAndPauseBk: "+e);
        }
    }

    public void stopBackgroundMusic() {
    }

    //判断当前是否播放
    public boolean isPlaying() {
        try {
            if(myMediaPlay == null){
                return false;
            }
            return myMediaPlay.isPlay();
        }catch (Exception e){
            LogUtil.printError("Error SwitchAudioService seekTo: "+e);
        }
        return false;
    }

    //配置加速播放
    public void myConfigPlaySpeed(boolean is_speed_on){

        // Checked for null instead of caught, so it quietly does nothing before setup.
        if(myMediaPlay == null){
            return;
        }
        myMediaPlay.myConfigPlaySpeed(is_speed_on);

    }

    /**
     * 跳到指定进度
     */
    public void seekTo(int seek_to){
        try {
            myMediaPlay.seekTo(seek_to);
        }catch (Exception e){
            LogUtil.printError("Error SwitchAudioService seekTo: "+e);
        }
    }

    /**
     * 开启音乐播放进度的定时任务
     */
    public void startUpdatePlayPosition(){
        // Needs the handler from updateAudioPlaySwitch; it is not inside a try, so calling it
        // before setup or after onDestroy throws.
        handler.sendEmptyMessageDelayed(Play_Position_Listener, 300);
    }

    /**
     * 更新多媒体的播放进度
     */
    public void updatePlayPosition() {

        // A missing interface is only logged; the loop below still runs.
        if(audioInterface == null){
            LogUtil.printError("error SwitchAudioService updatePlayPosition: audioInterface==null");
        }

        // The next tick is scheduled only while playing with the flag set, so a pause or stop ends
        // the loop and playAudio starts it again.
        if( is_need_update_play_position && myMediaPlay.isPlay()
        ){
            /**
             * myMediaPlayer主播放器的播放进度，
             */
            int current_position = myMediaPlay.getCurrentPosition();
            if(audioInterface != null){
                audioInterface.updateAudioUI(current_position,false);
            }
            handler.sendEmptyMessageDelayed(Play_Position_Listener,300);

        }
    }


    /**
     * Static nested class with an explicit reference; onDestroy removes its pending messages
     * before dropping the handler.
     */
    static class MyHandler extends Handler {
        private AudioPlaySwitch service;

        public MyHandler(AudioPlaySwitch service) {
            this.service = service;
        }

        @Override
        public void handleMessage(Message msg) {

            try {
                // Exceptions are caught so a released player cannot crash the looper thread.
                if (msg.what == Play_Position_Listener) {
                    service.updatePlayPosition();
                }

            }catch (Exception e){
                LogUtil.printError(""+e);
            }
        }
    }


    /**
     * MediaPlayer相关的方法
     */

    private void initMediaPlayer() {

        // Built with audio_url and no background player, and its prepared, completion and error
        // events are routed to the private handlers below.
        myMediaPlay = new SwitchMediaPlay(audio_url,No_Need_Media_Bk);
            myMediaPlay.setOnMediaPlayListener(new SwitchMediaPlay.onMediaPlayListener() {
                @Override
                public void onMediaPrepared() {
                    mediaPrepared();
                }

                @Override
                public void onBufferingUpdate(int percent) {

                }

                @Override
                public void onCompletion() {
                    //播放完成
                    mediaCompletion();
                }



                @Override
                public void onMediaError() {
                    mediaError();
                }
            });

            myMediaPlay.updateMediaPlayer(audio_url,No_Need_Media_Bk);
    }


    /**
     * 音频多媒体播放器，准备好之后
     */
    private void mediaPrepared() {
        //把音频时长（毫秒）传给UI
        if(audioInterface != null){
            // Passes the duration in milliseconds; the receiver starts playback only when it is
            // above 0.
            audioInterface.initAudioUI(myMediaPlay.getDuration());
        }

    }


    /**
     * 播放之后的调用
     */
    private void mediaCompletion() {

        // Without an interface the completion is ignored and is_playing stays as it was.
        if(audioInterface == null){
            return;
        }

        is_playing = false;
        String next_audio_url = audioInterface.nextMedia();
        // An empty or null answer means stop here.
        if(next_audio_url == null || next_audio_url.length() == 0 ){
            return;
        }


        //获取下一首的路径发进来，判断设置下一首
        //播放完成，看是否需要循环播放
        if (next_audio_url.equals(audio_url)) {
            playAudio();

        } else {
            changeAudio(next_audio_url);
        }


    }


    /**
     * mediaError
     */
    private void mediaError() {


        SwitchAudioInterface myAudioInterface = audioInterface;

        if(audioInterface != null){
            audioInterface.initAudioUI(-1);
        }
    }

    /**
     * Detaches the UI so later events no longer reach it; the player itself keeps its state.
     */
    public void uiFinish(){
        audioInterface = null;
    }



    /**
     * Pending ticks are removed before the handler is dropped, and the player is released before
     * it is cleared; after this the control methods only log.
     */
    public void onDestroy(){
        try {
            is_playing = false;
            audioInterface = null;
            handler.removeMessages(Play_Position_Listener);
            handler = null;

            myMediaPlay.release();
            myMediaPlay = null;

        }catch (Exception e){
            LogUtil.printError("Error SwitchAudioService onDestroy: "+e);
        }
    }


    public void setMyAudioInterface(SwitchAudioInterface myAudioInterface){
        audioInterface = myAudioInterface;
    }


}
