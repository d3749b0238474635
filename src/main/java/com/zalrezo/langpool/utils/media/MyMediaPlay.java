/*
 * Wraps one Android MediaPlayer for a single URL and forwards its prepared, error and buffering
 * callbacks to one optional listener. The player is created and prepared asynchronously in the
 * constructor, and then play, pause, seekTo, stop and release act on it. Each method checks for a
 * null player, so after release or a null URL they do nothing, and the getters return 0 or false.
 * Player exceptions are caught and logged; play, pause and stop also report them through
 * onMediaError.
 */
package com.zalrezo.langpool.utils.media;

import android.media.MediaPlayer;
import android.net.Uri;

import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;

import java.io.IOException;

/**
 * 单个媒体播放
 */
public class MyMediaPlay implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    private MediaPlayer mediaPlayer;

    private onMediaPlayListener listener;

    /**
     * Records an IOException from setDataSource during construction, when no listener can yet be
     * set, so that setOnMediaPlayListener can report it later.
     */
    private boolean sourceError;

    public interface onMediaPlayListener {
        void onMediaPrepared();
        void onMediaError();
        void onBufferingUpdate(int percent);
    }

    public MyMediaPlay(String url) {
        createMediaPlayer(url);
    }

    /**
     * The player is prepared asynchronously; onMediaPrepared tells when play() may start it. The
     * listener set right after the constructor still receives that callback.
     */
    public void createMediaPlayer(String url) {
        // A null URL leaves any existing player as it is; on the constructor's call mediaPlayer
        // stays null, and every method falls through its null check.
        if (url == null)
            return;

        // Cleared so that an error from an earlier URL is not replayed to a listener set later.
        sourceError = false;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setDataSource(MyApplication.getContext(), Uri.parse(url));
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            sourceError = true;
            if (listener != null)
                listener.onMediaError();
            LogUtil.printError("onError: createMediaPlayer IOException; e=" + e.toString());
        }
    }

    public void play() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        } catch (Exception e) {
            if (listener != null)
                listener.onMediaError();
            LogUtil.printError(e);
        }
    }

    public void pause() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (Exception e) {
            if (listener != null)
                listener.onMediaError();
            LogUtil.printError("Error MyMediaPlay pause: " + e);
        }
    }

    public void stop() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
        } catch (Exception e) {
            if (listener != null)
                listener.onMediaError();
            LogUtil.printError("Error MyMediaPlay stop: " + e);
        }
    }

    public int getDuration() {
        try {
            return (mediaPlayer != null) ? mediaPlayer.getDuration() : 0;
        } catch (Exception e) {
            LogUtil.printError("Error MyMediaPlay getDuration: " + e);
        }
        return 0;
    }

    public void seekTo(int msec) {
        try {
            if (mediaPlayer != null) {
                // Seeking a paused or not-yet-started player also starts it, so seekTo works as
                // resume-at-position.
                if (!isPlay()) {
                    mediaPlayer.start();
                }
                mediaPlayer.seekTo(msec);
            }
        } catch (Exception e) {
            LogUtil.printError("Error MyMediaPlay seekTo: " + e);
        }
    }

    public int getCurrentPosition() {
        try {
            return (mediaPlayer != null) ? mediaPlayer.getCurrentPosition() : 0;
        } catch (Exception e) {
            LogUtil.printError("Error MyMediaPlay getCurrentPosition: " + e);
        }
        return 0;
    }

    public void release() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                // Nulling the field makes later calls do nothing; createMediaPlayer can build a
                // new player.
                mediaPlayer = null;
            }
        } catch (Exception e) {
            LogUtil.printError("Error MyMediaPlay release: " + e);
        }
    }

    public boolean isPlay() {
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (Exception e) {
            LogUtil.printError("Error MyMediaPlay isPlay: " + e);
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // percent is MediaPlayer's buffered share of the stream, 0 to 100, passed straight
        // through.
        if (listener != null)
            listener.onBufferingUpdate(percent);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (listener != null)
            listener.onMediaPrepared();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        try {
            if (listener != null)
                listener.onMediaError();
            // reset puts the failed player back to its idle state, with no data source; returning
            // false below lets MediaPlayer also call an OnCompletionListener, none of which is set
            // here.
            mediaPlayer.reset();
        } catch (Exception e) {
            LogUtil.printError("Error MyMediaPlay onError: " + e);
        }
        return false;
    }

    public void setOnMediaPlayListener(onMediaPlayListener listener) {
        this.listener = listener;
        // A listener set after a failed construction, for example new MyMediaPlay(url) whose
        // setDataSource threw, gets onMediaError at once here instead of missing it.
        if (listener != null && sourceError)
            listener.onMediaError();
    }
}
