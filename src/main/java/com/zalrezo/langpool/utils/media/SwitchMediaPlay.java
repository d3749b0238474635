/*
 * Drives two MediaPlayer objects: a main player for a track given by URL, and a background player
 * for a bundled asset that plays under it. The object registers itself as the main player's
 * listener and forwards its buffering, prepared, completion and error events to one
 * onMediaPlayListener. The usual order is updateMediaPlayer, then createMediaPlayerBk, then play
 * after onMediaPrepared, and release at the end. A speed choice is stored by myConfigPlaySpeed and
 * applied later, on the next play or preparation.
 */
package com.zalrezo.langpool.utils.media;

import android.annotation.TargetApi;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;

import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;

import java.io.IOException;

/**
 * 两个媒体切换播放
 */
public class SwitchMediaPlay implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener {

    /**
     * The main player holds the URL track and the background player holds the asset music; either
     * is null until built and after release.
     */
    private MediaPlayer mediaPlayerMain, mediaPlayerBk;

    /**
     * Only main-player events reach this listener; it may be null, and each call site checks for
     * that.
     */
    private onMediaPlayListener listener;

    /**
     * Set to false once a 100 percent buffering update has been forwarded, which stops later
     * buffering reports; nothing in this class sets it back to true.
     */
    private boolean isUpDate = true;

    public interface onMediaPlayListener {
        void onBufferingUpdate(int percent);
        void onMediaPrepared();
        void onCompletion();
        void onMediaError();
    }

    /* 是否需要配置 */
    private boolean is_need_config = false;
    /* 是否是慢速 */
    private boolean is_slow_speed = false;

    /**
     * Incremented for each main player built in updateMediaPlayer and zeroed when the main player
     * reports an error.
     */
    private static int new_count = 0;

    public SwitchMediaPlay(String main_url, String bk_url) {
    }


    /**
     * A null url leaves both players untouched.
     */
    public void updateMediaPlayer(String url, String ext) {

        if (url == null)
            return;

        try {
            // The previous main player is stopped and released before a new one is built, so only
            // one main player exists at a time.
            if (mediaPlayerMain != null) {
                mediaPlayerMain.stop();
                mediaPlayerMain.release();
                mediaPlayerMain = null;
                System.gc();
                System.runFinalization();
                System.gc();
            }
            new_count++;

            // Listeners are attached before prepareAsync so the prepared and error callbacks reach
            // this object.
            mediaPlayerMain = new MediaPlayer();
            mediaPlayerMain.setOnBufferingUpdateListener(this);
            mediaPlayerMain.setOnPreparedListener(this);
            mediaPlayerMain.setOnCompletionListener(this);
            mediaPlayerMain.setOnErrorListener(this);
            mediaPlayerMain.setDataSource(MyApplication.getContext(), Uri.parse(url));
            mediaPlayerMain.prepareAsync();

            // After a new main source the background player is released and cleared, so
            // createMediaPlayerBk must run again before play() can start background music.
            if (mediaPlayerBk != null) {
                mediaPlayerBk.release();
            }
            mediaPlayerBk = null;

        } catch (IOException e) {
            if (listener != null)
                listener.onMediaError();
            LogUtil.printError("onError: createMediaPlayer IOException; e="+e.toString());
        }
    }

    /**
     * Builds the background player only when it is null, so repeated calls do nothing until
     * updateMediaPlayer or release clears it.
     */
    public void createMediaPlayerBk() {
        try {
            if (mediaPlayerBk == null) {
                AssetFileDescriptor afd = MyApplication.getContext().getAssets().openFd("bundle/bookbkmusic_12.mp3");
                mediaPlayerBk = new MediaPlayer();
                try {
                    mediaPlayerBk.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } finally {
                    // Closed in finally, so the asset descriptor is freed whether or not
                    // setDataSource throws.
                    afd.close();
                }
                // No prepared listener is set, so nothing signals readiness; play starts the
                // player later.
                mediaPlayerBk.prepareAsync();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void play() {

        try {
            // A pending speed change is applied before start, so playback begins at the chosen
            // rate.
            if (is_need_config) {
                configPlaySpeed();
                is_need_config = false;
            }
            if (mediaPlayerMain != null) {
                mediaPlayerMain.start();
            }
            // The isPlaying check keeps background music from being restarted when play is called
            // while it is already running.
            if (mediaPlayerBk != null && !mediaPlayerBk.isPlaying()) {
                mediaPlayerBk.start();
            }
        }
        catch (Exception e) {
            if (listener != null)
                listener.onMediaError();
            LogUtil.printError(e);
        }
    }

    public void pause() {
        try {
            if (mediaPlayerMain != null && mediaPlayerMain.isPlaying()) {
                mediaPlayerMain.pause();
            }
            if (mediaPlayerBk != null && mediaPlayerBk.isPlaying()) {
                mediaPlayerBk.pause();
            }
        }
        catch (Exception e) {
            if (listener != null)
                listener.onMediaError();;
            LogUtil.printError("Error SwitchMediaPlay pause: " + e);
        }
    }

    /**
     * Stopping the main player means it must be prepared again before it can start, while the
     * paused background music can simply resume.
     */
    public void stopMainAndPauseBk() {
        try {
            if (mediaPlayerMain != null && mediaPlayerMain.isPlaying()) {
                mediaPlayerMain.stop();
            }
            if (mediaPlayerBk != null && mediaPlayerBk.isPlaying()) {
                mediaPlayerBk.pause();
            }
        }
        catch (Exception e) {
            if (listener != null)
                listener.onMediaError();;
            LogUtil.printError("Error SwitchMediaPlay stopMainAndPauseBk: " + e);
        }
    }

    /**
     * Both players stop without the isPlaying checks, so after this each needs preparing again
     * before it can start.
     */
    public void stopAll() {
        try {
            if (mediaPlayerMain != null) {
                mediaPlayerMain.stop();
            }
            if (mediaPlayerBk != null) {
                mediaPlayerBk.stop();
            }
        } catch (Exception e) {
            if (listener != null)
                listener.onMediaError();;
            LogUtil.printError("Error SwitchMediaPlay stopAll: " + e);
        }
    }

    /**
     * Returns milliseconds, or 0 when there is no main player or the call throws.
     */
    public int getDuration() {
        try {
            return (mediaPlayerMain != null) ? mediaPlayerMain.getDuration() : 0;
        } catch (Exception e) {
            LogUtil.printError("Error SwitchMediaPlay getDuration: " + e);
        }
        return 0;
    }

    /**
     * 播放速度控制开始
     */

    /**
     * 配置是否需要播放速度
     * @param is_slow
     */
    public void myConfigPlaySpeed(boolean is_slow) {
        if(is_slow) {
            is_slow_speed = true;
        } else {
            is_slow_speed = false;
        }
        // The choice is only recorded here; play or onPrepared applies it later.
        is_need_config = true;
    }

    /**
     * 配置播放速度
     */
    @TargetApi(23)
    public void configPlaySpeed() {
        if (mediaPlayerMain == null) {
            return;
        }

        // 大于等于API 23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PlaybackParams playbackParams = new PlaybackParams();

            // 设置成慢速
            if (is_slow_speed) {
                // A value of 0.5 plays the track at half its normal rate.
                playbackParams.setSpeed(0.5f);
            }
            // 正常播放
            else {
                playbackParams.setSpeed(1f);
            }
            mediaPlayerMain.setPlaybackParams(playbackParams);
        }
    }

    /**
     * 播放速度控制结束
     */

    public void seekTo(int msec) {
        // If the main player is paused it is started before seeking, so seeking also resumes
        // playback; the background player is left unchanged.
        try {
            if (mediaPlayerMain != null) {
                if(!isPlay()) {
                    mediaPlayerMain.start();
                }
                mediaPlayerMain.seekTo(msec);
            }
        } catch (Exception e) {
            LogUtil.printError("Error SwitchMediaPlay seekTo: " + e);
        }
    }

    public int getCurrentPosition() {
        try {
            return (mediaPlayerMain != null) ? mediaPlayerMain.getCurrentPosition() : 0;

        } catch (Exception e) {
            LogUtil.printError("Error SwitchMediaPlay updateToolAreaView: " + e);
        }
        return 0;
    }

    /**
     * Reuses the existing main player: reset returns it to the idle state, so the listeners and
     * source are set again before preparing. The background player is kept, unlike in
     * updateMediaPlayer, and a null main player ends in the catch block with onMediaError.
     */
    public void changeAudio(String url) {
        try {
            mediaPlayerMain.stop();
            mediaPlayerMain.reset();
            mediaPlayerMain.setOnBufferingUpdateListener(this);
            mediaPlayerMain.setOnPreparedListener(this);
            mediaPlayerMain.setOnCompletionListener(this);
            mediaPlayerMain.setOnErrorListener(this);
            mediaPlayerMain.setDataSource(MyApplication.getContext(), Uri.parse(url));
            mediaPlayerMain.prepareAsync();
        } catch (Exception e) {
            if (listener != null)
                listener.onMediaError();
            e.printStackTrace();
        }
    }

    /**
     * Both fields are nulled, so later calls skip their work through the null checks, and
     * createMediaPlayerBk can build a new background player.
     */
    public void release() {
        try {
            if (mediaPlayerMain != null) {
                mediaPlayerMain.reset();
                mediaPlayerMain.release();
                mediaPlayerMain = null;
            }
            if (mediaPlayerBk != null) {
                mediaPlayerBk.reset();
                mediaPlayerBk.release();
                mediaPlayerBk = null;
            }
        } catch (Exception e) {
            LogUtil.printError("Error SwitchMediaPlay release: " + e);
        }
    }

    public boolean isPlay() {
        try {
            return mediaPlayerMain != null && mediaPlayerMain.isPlaying();
        } catch (Exception e) {
            LogUtil.printError("Error SwitchMediaPlay isPlay: " + e);
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        try {
            // Background-player buffering is never forwarded, so the reported percentage always
            // belongs to the main track.
            if (mp == mediaPlayerBk)
                return;

            if (listener != null && isUpDate) {
                listener.onBufferingUpdate(percent);
                if (percent == 100)
                    isUpDate = false;
            }

        } catch (Exception e) {
            if (listener != null)
                listener.onMediaError();
            LogUtil.printError(e);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            if (mp == mediaPlayerBk) {
                return;
            }
            // 有需要的话进行播放速度的设置
            configPlaySpeed();

            if (listener != null) {
                listener.onMediaPrepared();
            }
        } catch (Exception e) {
            if (listener != null)
                listener.onMediaError();
            LogUtil.printError("Error SwitchMediaPlay onPrepared: " + e);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        try {
            if (mp == mediaPlayerBk)
                return;

            if (listener != null)
                listener.onCompletion();

        } catch (Exception e) {
            LogUtil.printError("Error SwitchMediaPlay onCompletion: " + e);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.media.MediaPlayer.OnErrorListener#onError(android.media.MediaPlayer, int, int)
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The label lets the background-player branch leave the block with break and skip the
        // main-player handling below.
        One:{
        try {
            if (mp == mediaPlayerBk){
                // An error on the background player resets the main player, not the background
                // one.
                mediaPlayerMain.reset();
                LogUtil.printError("onError: mediaPlayerBk; what="+what+" extra="+extra);
                break One;
            }
            else {
                if (listener != null) {
                    listener.onMediaError();
                }
                mediaPlayerMain.reset();
                // After an error on the main player the counter starts again from zero, and the
                // reset leaves the main player idle until a new source is set.
                new_count = 0;
                System.gc();
            }
        } catch (Exception e) {
            LogUtil.printError("Error SwitchMediaPlay onError: " + e);
        }
    }//the method will have to return true if you've handled the error and don't want the onCompletion method to be called
        // Returning false means the framework also calls onCompletion, so the listener can receive
        // onMediaError followed by onCompletion.
        return false;
    }

    /**
     * Replaces any earlier listener; passing null turns off all forwarded events.
     */
    public void setOnMediaPlayListener(onMediaPlayListener listener) {
        this.listener = listener;
    }


}
