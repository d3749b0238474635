/*
 * Plays a main track, optionally with background audio, through SwitchMediaPlay and passes
 * playback events to a SwitchAudioInterface. onStartCommand only stores the URL and the flags. The
 * player is created when a bound client sends a Messenger message that carries the interface, and
 * the handler then releases the old player. While playback is on and position updates are enabled,
 * playAudio starts a loop that reports the position every 300 ms. When a track completes, the
 * interface picks the next URL: the same URL replays the track and a different one switches to it.
 * Most control methods catch and log exceptions instead of throwing them.
 */
package com.zalrezo.langpool.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.zalrezo.langpool.Interface.SwitchAudioInterface;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.media.SwitchMediaPlay;

public class SwitchAudioService extends Service {
    /**
     * Values for the background flag; onCreate defaults to "Y" until a start command replaces it
     * with its extra, which may be null.
     */
    public static final String No_Need_Media_Bk="N";
    public static final String Need_Media_Bk="Y";
    public static final String Is_Need_Media_Bk="Is_Need_Media_Bk";
    public static final String Is_Need_Update_Play_Position="Is_Need_Media_Bk";
    private boolean isMediaPlayerReady;
    public SwitchMediaPlay myMediaPlay;
    private Messenger serviceMessenger;
    private MyHandler handler;
    /**
     * Message code for polling ticks; the handler treats any other code as delivery of the
     * interface.
     */
    private static final int Play_Position_Listener=100;
    public static SwitchAudioService audioService;
    public static boolean is_playing;
    public static final String MP3_URL = "mp3_url";
    /**
     * Set first by the start command, then overwritten by the interface's answer in
     * initMediaPlayer.
     */
    public boolean is_need_update_play_position=false;
    private SwitchAudioInterface audioInterface;
    private  String audio_url;
    private String isNeedMediaBk;


    @Override
    public void onCreate() {
        this.handler=new MyHandler(this);
        this.serviceMessenger=new Messenger(handler);
        audioService = this;
        isNeedMediaBk="Y";
    }

    public void stopBackgroundMusic(){

    }

    /**
     * If no player exists yet, the exception is logged and is_playing stays as it was.
     */
    public void playAudio(){
        try {
            this.myMediaPlay.play();
            is_playing = true;
            if(is_need_update_play_position)
                this.startUpdatePlayPosition();
        }catch (Exception e){
            LogUtil.printError("Error SwitchAudioService playAudio: "+e);
        }

    }

    public void pauseAudio() {
        try {
            this.myMediaPlay.pause();
            is_playing = false;
        }catch (Exception e){
            LogUtil.printError("Error SwitchAudioService pauseAudio: "+e);
        }
    }

    /**
     * An empty URL keeps the current track but still records the empty string; a null URL throws
     * at length(), which is logged, and audio_url keeps its old value.
     */
    public void changeAudio(String url) {
        try {
            if (this.myMediaPlay == null) {
                return;
            }
            if(url.length()!=0){
                this.myMediaPlay.changeAudio(url);
            }
            audio_url=url;
        }catch (Exception e){
            LogUtil.printError("Error SwitchAudioService changeAudio: "+e);
        }
    }

    public void stopAudio() {
        try {
            this.myMediaPlay.stopAll();
            is_playing =false;
        }catch (Exception e){
            LogUtil.printError("Error SwitchAudioService stopAudio: "+e);
        }
    }

    public void stopMainOnly() {
        try {
            this.myMediaPlay.stopMainAndPauseBk();
            is_playing =false;
        }catch (Exception e){
            LogUtil.printError("Error SwitchAudioService stopMainAndPauseBk: "+e);
        }
    }

    public void stopMainAndPauseBk() {
        try {
            this.myMediaPlay.stopMainAndPauseBk();
            is_playing =false;
        }catch (Exception e){
            LogUtil.printError("Error SwitchAudioService stopMainAndPauseBk: "+e);
        }
    }

    /**
     * Returns false both when there is no player and when the query throws.
     */
    public boolean isPlaying() {
        try {
            if (this.myMediaPlay == null) {
                return false;
            }
            return this.myMediaPlay.isPlay();
        }catch (Exception e){
            LogUtil.printError("Error SwitchAudioService seekTo: "+e);
            return false;
        }
    }

    public void myConfigPlaySpeed(boolean isSlowPlay){
        if(this.myMediaPlay==null){
            return;
        }else{
            this.myMediaPlay.myConfigPlaySpeed(isSlowPlay);
        }
    }

    public void seekTo(int position) {
        try {
            this.myMediaPlay.seekTo(position);
        }catch (Exception e){
            LogUtil.printError("Error SwitchAudioService seekTo: "+e);
        }
    }

    public void startUpdatePlayPosition(){
        this.handler.sendEmptyMessageDelayed(Play_Position_Listener,300);
    }

    /**
     * When no interface is attached, an error is logged, but polling still continues. The loop
     * stops once the player stops playing or the flag is off, and it needs startUpdatePlayPosition
     * to start again.
     */
    public void updatePlayPosition(){
        if(this.audioInterface==null) {
            LogUtil.printError("error SwitchAudioService updatePlayPosition: "+"audioInterface==null");
        }
        if(is_need_update_play_position){
        if(this.myMediaPlay.isPlay()){
            int position=this.myMediaPlay.getCurrentPosition();
            if(this.audioInterface != null){
                this.audioInterface.updateAudioUI(position,false);
               }
            this.handler.sendEmptyMessageDelayed(Play_Position_Listener,300);
        }
        }
    }
    static class MyHandler extends Handler {
        private SwitchAudioService service;
        public MyHandler(SwitchAudioService service){
            this.service=service;
        }
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == Play_Position_Listener) {
                    this.service.updatePlayPosition();
                } else {
                    // any other message carries the UI callback
                    SwitchMediaPlay play = this.service.myMediaPlay;
                    // The old player was saved first so it can be released once the new one is
                    // built; if initMediaPlayer throws, for example because msg.obj is null, the
                    // old player is kept.
                    this.service.audioInterface = (SwitchAudioInterface) msg.obj;
                    this.service.initMediaPlayer();
                    if (play != null && play != this.service.myMediaPlay) {
                        play.release();
                    }
                }
            }catch (Exception e){
                LogUtil.printError("Error SwitchAudioService handleMessage: "+e);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent!=null){
            // These values are used only when a later handler message builds the player, so the
            // start command must come before that message.
            audio_url = intent.getStringExtra(MP3_URL);
            isNeedMediaBk = intent.getStringExtra(Is_Need_Media_Bk);
            if(SPStringUtil.checkNull(intent.getStringExtra(Is_Need_Media_Bk)).equals("yes")){
                // Only the exact value "yes" enables polling here.
                is_need_update_play_position=true;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void initMediaPlayer() {
        // The interface must already be set; its answer replaces the flag from the start command.
        is_need_update_play_position=this.audioInterface.isNeedUpdatePlayPosition();
        myMediaPlay = new SwitchMediaPlay(this.audio_url,this.isNeedMediaBk);
        this.myMediaPlay.setOnMediaPlayListener(new SwitchMediaPlay.onMediaPlayListener() {
            @Override
            public void onMediaPrepared() {
                mediaPrepared();
            }

            @Override
            public void onBufferingUpdate(int percent) {
            }

            @Override
            public void onCompletion() {
                mediaCompletion();
            }

            @Override
            public void onMediaError() {
                mediaError();
            }
        });
        // The URL and background flag are passed in only after the listener is attached, so the
        // prepared and error callbacks reach this service.
        this.myMediaPlay.updateMediaPlayer(this.audio_url,this.isNeedMediaBk);
    }

    private void mediaPrepared(){
        if (this.audioInterface != null) {
            this.audioInterface.initAudioUI(this.myMediaPlay.getDuration());
        }
    }


    /**
     * For example, if nextMedia returns the current URL the track plays again; if it returns null
     * or an empty string, playback stays stopped with is_playing false.
     */
    private void mediaCompletion(){
        if(this.audioInterface == null){
            return;
        }
        is_playing = false;
        String nextAudio=this.audioInterface.nextMedia();
        if (nextAudio != null && nextAudio.length() != 0) {
            if(nextAudio.equals(this.audio_url)){
                this.playAudio();
            }else{
                this.changeAudio(nextAudio);
            }
        }
    }

    private void mediaError(){
        SwitchAudioInterface audioInterface = this.audioInterface;
        if (this.audioInterface != null) {
        this.audioInterface.initAudioUI(-1);
        }
    }

    public void uiFinish() {
        // After this, prepared, error and completion events are ignored until a new interface is
        // sent.
        audioInterface = null;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        try {
            is_playing = false;
            this.audioInterface = null;
            this.serviceMessenger = null;
            // Removes every pending message, including polling ticks, before the handler is
            // cleared.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
            // If no player was ever created, the exception is logged after the handler has already
            // been cleared.
            this.myMediaPlay.release();
            this.myMediaPlay = null;
        }catch (Exception e){
            LogUtil.printError("Error SwitchAudioService onDestroy: "+e);
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Clients bind here and send a message whose obj is the SwitchAudioInterface, which
        // triggers player creation.
        return this.serviceMessenger.getBinder();
    }
}
