/*
 * Plays one audio track from a URL and reports its progress to a UI callback. onStartCommand
 * creates a MyMediaPlay from the mp3_url extra. A bound client sends the AudioInterface through
 * the Messenger, and the handler stores it. stateOk calls initAudioUI with the duration only after
 * both the callback has arrived and the player has reported it is prepared. While the track plays,
 * upPlayPosition polls the position every 500 ms. The static audioService and is_play fields share
 * this state with other classes.
 */
package com.zalrezo.langpool.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.zalrezo.langpool.Interface.AudioInterface;
import com.zalrezo.langpool.ui.common.pager.AudioPager;
import com.zalrezo.langpool.utils.media.MyMediaPlay;

public class AudioService extends Service {
    /**
     * Set to true once a polling tick has run, and cleared again by stopAudio.
     */
    public boolean is_while_upplay;
    public MyMediaPlay myMediaPlay;
    public static boolean is_play;
    private Messenger serviceMessenger;
    private MyHandler handler;
    /**
     * Message code for polling ticks; the handler treats a message with any other code as delivery
     * of the UI callback.
     */
    private static final int LISTENER_POSITION=100;
    /**
     * These two readiness flags are read by stateOk; the pager flag is set when the callback
     * arrives or in switchMediaPlayer, and the media flag is set when the player reports it is
     * prepared.
     */
    private boolean isAudioPagerState;
    private boolean isMediaPlayerState;
    private AudioInterface audioInterface;
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_SUBJECT = 2;
    public static int playType = 1;
    public static final String MP3_URL = "mp3_url";
    @Override
    public void onCreate() {
        this.handler=new MyHandler(this);
        this.serviceMessenger=new Messenger(handler);
        audioService = this;
    }

    public static AudioService audioService;

    public void setAudioInterface(AudioInterface audioInterface) {
        this.audioInterface = audioInterface;
    }

    /**
     * Requires that onStartCommand has already created myMediaPlay.
     */
    public void stopAudio() {
        this.myMediaPlay.stop();
        is_while_upplay = false;
        is_play = false;
        AudioPager.is_audio_play = false;
    }



    /**
     * The method schedules the next tick only while the player is playing, so a pause ends the
     * loop and a new call is needed to start it again. For example, with a duration of 30000 and a
     * position of 29650, the gap is 350, which is under 500, so the track seeks to 0 and upUI gets
     * (29650, true).
     */
    public void upPlayPosition(){
        if(myMediaPlay.isPlay()){
            int position=myMediaPlay.getCurrentPosition();
            // near the end: rewind to the start and tell the UI it finished
            if(Math.abs(position - myMediaPlay.getDuration())<500){
                myMediaPlay.seekTo(0);
                if (this.audioInterface != null) {
                    this.audioInterface.upUI(position, true);
                }
            }else {
                if (this.audioInterface != null) {
                    this.audioInterface.upUI(position, false);
                }
            }
            is_while_upplay = true;
            this.handler.sendEmptyMessageDelayed(LISTENER_POSITION,500);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.serviceMessenger.getBinder();
    }



    static class MyHandler extends Handler {
        private AudioService service;
        public MyHandler(AudioService service){
            this.service=service;
        }
        @Override
        public void handleMessage(Message msg) {
            if(msg.what== LISTENER_POSITION){
                this.service.upPlayPosition();
            }else{
                // any other message carries the UI callback
                this.service.audioInterface = (AudioInterface)msg.obj;
                // If the player has already reported it is prepared, stateOk fires here; otherwise
                // onMediaPrepared triggers it later.
                this.service.isAudioPagerState = true;
                this.service.stateOk();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent leaves the current player untouched.
        if(intent!=null){
            String mp3_url=intent.getStringExtra(MP3_URL);
            // Releases the previous player so that a second start command replaces the track.
            if (this.myMediaPlay != null) {
                this.myMediaPlay.release();
            }
            this.myMediaPlay = new MyMediaPlay(mp3_url);
            this.myMediaPlay.setOnMediaPlayListener(new MyMediaPlay.onMediaPlayListener() {
                @Override
                public void onMediaPrepared() {
                    AudioService.this.isMediaPlayerState = true;
                    AudioService.this.stateOk();

                }

                @Override
                public void onMediaError() {
                    if (AudioService.this.audioInterface != null) {
                        // Passes -1 as the duration to signal that loading failed.
                        AudioService.this.audioInterface.initAudioUI(-1);
                    }
                }

                @Override
                public void onBufferingUpdate(int percent) {

                }
            });
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Does nothing until a player exists. Setting the pager flag means the next prepared callback
     * alone is enough to trigger initAudioUI, without a new callback message.
     */
    public void switchMediaPlayer(String audio_url){
        if (this.myMediaPlay != null) {
            this.myMediaPlay.release();
            this.myMediaPlay.createMediaPlayer(audio_url);
            this.isAudioPagerState = true;
        }
    }

    // initialises the UI only once both the pager and the player are ready
    private void stateOk() {
        if (this.isAudioPagerState && this.isMediaPlayerState) {
            // Clearing both flags means the next track needs both signals again before the UI is
            // initialised.
            this.isAudioPagerState = false;
            this.isMediaPlayerState = false;
            if (this.audioInterface != null) {
                this.audioInterface.initAudioUI(this.myMediaPlay.getDuration());
            }
        }
    }

    public void onUIFinish() {
        // Ticks keep running, but upUI and initAudioUI are skipped while no UI is attached.
        audioInterface = null;
    }

    @Override
    public void onDestroy() {
        is_play = false;
        this.audioInterface = null;
        this.serviceMessenger=null;
        // Drops any queued tick before the player is released, so upPlayPosition does not run
        // against it afterwards.
        this.handler.removeMessages(LISTENER_POSITION);
        this.handler=null;
        if (this.myMediaPlay != null) {
            this.myMediaPlay.release();
        }
        this.myMediaPlay = null;
        AudioPager.is_audio_play = false;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }



}
