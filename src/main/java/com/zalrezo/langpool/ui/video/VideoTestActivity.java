/*
 * Plays one video from a local file, downloading it first when the file is missing, with play,
 * pause, replay and stop buttons and a seek bar. The local path comes from
 * AudioPlayNewEntity.getAudioFilePath plus video_name, which is set in onCreate, and play() loads
 * it into the VideoView. play() then starts a background thread that copies the playback position
 * into the seek bar every 500 ms. isPlaying and progressThread decide when that loop ends. The
 * enabled state of the play button and the label of the pause button hold the rest of the player
 * state.
 */
package com.zalrezo.langpool.ui.video;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.AudioPlayNewEntity;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.io.File;

public class VideoTestActivity extends Activity {
    private EditText et_path;
    private VideoView vv_video;
    private RelativeLayout rl_container;
    private ImageView iv_cover;
    private Button btn_play, btn_pause, btn_replay, btn_stop;
    private SeekBar seekBar;
    private final String TAG="main";
    /**
     * Shown as the cover image until play() hides the cover.
     */
    public String cover_url = "https://y.yarn.co/90ba7e89-8025-480f-9740-acc8e8a22c49_screenshot.jpg";
    /**
     * Fetched only when no local file exists at the computed path.
     */
    public String video_url = "https://y.yarn.co/90ba7e89-8025-480f-9740-acc8e8a22c49.mp4";
    /**
     * Empty until onCreate fills it. The same name serves as the local file name and as the
     * download name.
     */
    public String video_name = "";
    /**
     * Keeps the progress loop started in play() running. stop(), replay(), completion, the error
     * listener and onDestroy set it to false; a later play() also ends the earlier loop.
     */
    private volatile boolean isPlaying = false;//进度条更新线程是否继续运行
    /**
     * The loop in play() keeps going only while this field points to that same thread. A new
     * play() therefore makes the older thread exit at its next check. The field is volatile so the
     * worker thread sees the new reference.
     */
    private volatile Thread progressThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang_video_dialogue);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        et_path = (EditText) findViewById(R.id.et_path);
        rl_container = (RelativeLayout) findViewById(R.id.rl_container);
        vv_video = (VideoView) findViewById(R.id.vv_videoview);
        iv_cover = (ImageView) findViewById(R.id.iv_cover);
        // This must run before any button can be tapped, because both the local path and the
        // download read video_name.
        video_name = MyUtil.stringToMd5("at dinner.gwv");
        {
            // A null check, so a layout without the cover view is still accepted.
            if (iv_cover != null) {
                SPViewUtil.loadImageBackgroundWithGIF(iv_cover, cover_url, R.mipmap.image_default);
            }
        }
        btn_play = (Button) findViewById(R.id.btn_play);
        btn_pause = (Button) findViewById(R.id.btn_pause);
        btn_replay = (Button) findViewById(R.id.btn_replay);
        btn_stop = (Button) findViewById(R.id.btn_stop);
        // All four buttons share one listener, which picks the action by view id.
        btn_play.setOnClickListener(click);
        btn_pause.setOnClickListener(click);
        btn_replay.setOnClickListener(click);
        btn_stop.setOnClickListener(click);
        seekBar.setOnSeekBarChangeListener(change);//进度条监听
    }

    @Override
    protected void onDestroy() {
        // The progress thread exits at its next check, within about 500 ms, since it only looks at
        // the flag between sleeps.
        isPlaying = false;
        super.onDestroy();
    }

    // 本地无视频文件时先下载，否则直接播放
    protected void playWithDownload(int startFrom){//startFrom視頻開始播放時間
        // After a download, the success callback starts playback with play(0), so startFrom is
        // used only when the file already exists.
        if (isNeedDownloadVideoFile())
            triggerDownloadVideoFile(this, video_url, video_name);
        else
            play(startFrom);
    }
    /**
     * Hides the cover and checks that the local file exists, showing a toast and returning if it
     * does not. It then starts the video, seeks to startFrom milliseconds and starts a fresh
     * progress thread. Last, it disables Play and installs completion and error listeners that end
     * the loop.
     */
    protected void play(int startFrom){
        iv_cover.setVisibility(View.GONE);
        //视频文件本地路径
        String path = getLocalVideoFilePathAndName();
        File file = new File(path);
        if (!file.exists()) {
            ToastUtil.show("视频文件路径错误："+path);
            return;
        }
        vv_video.setVideoPath(file.getAbsolutePath());// 设置视频路径
        vv_video.start();
        vv_video.seekTo(startFrom);//从startFrom播起
        vv_video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                // The maximum is the duration in milliseconds, matching getCurrentPosition. For
                // example, a 90 s clip gives a maximum of 90000, and a position of 45000 fills
                // half the bar.
                seekBar.setMax(vv_video.getDuration());
            }
        });
        // Set before the thread starts, so the loop condition holds on its first check.
        isPlaying = true;
        progressThread = new Thread(){//定义周期线程进度条
            @Override
            public void run() {
                try {
                    while (isPlaying && progressThread == this) {
                        int current = vv_video.getCurrentPosition();
                        seekBar.setProgress(current);
                        sleep(500);//每0.5秒更新一次进度条
                    }
                } catch (Exception e) {
                    // Any exception, including InterruptedException from sleep, ends the loop; it
                    // is only printed.
                    e.printStackTrace();
                }
            }
        };
        progressThread.start();//启动线程
        // Play is re-enabled by completion, by an error or by stop().
        btn_play.setEnabled(false);//播放中禁用播放按钮
        vv_video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {//监听播放完成
            @Override
            public void onCompletion(MediaPlayer player) {//播放完毕回还
                btn_play.setEnabled(true);
                isPlaying = false;
            }
        });
        vv_video.setOnErrorListener(new MediaPlayer.OnErrorListener() {//监听播放错误
            // 出错时停止播放
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                btn_play.setEnabled(true);
                isPlaying = false;
                // Returning false reports the error as not handled here, so VideoView goes on with
                // its default error handling.
                return false;
            }
        });
    }

    // 重新播放
    protected void replay() {
        // 判断是否播放视频
        if (vv_video != null && vv_video.isPlaying()) {
            // When the video is already playing, replay only rewinds. The existing progress thread
            // keeps running and the pause label is reset.
            vv_video.seekTo(0);
            btn_pause.setText("暂停");
            return;
        }else
            isPlaying = false;
        // Otherwise the old loop is told to stop and play(0) reloads the file. No download is
        // attempted, so a missing file leads to the path toast.
        play(0);
    }

    // 暂停播放
    protected void pause() {
        // The button label stores the paused state: "继续" means the video is paused, so a tap
        // resumes it and switches the label back.
        if (btn_pause.getText().toString().trim().equals("继续")) {
            btn_pause.setText("暂停");
            vv_video.start();
            return;
        }
        // 判断是否播放视频
        if (vv_video != null && vv_video.isPlaying()) {
            vv_video.pause();
            btn_pause.setText("继续");
        }
    }

    protected void stop() {
        // 判断是否有视频
        if (vv_video != null) {
            // stopPlayback releases the player. play() can still restart because it sets the video
            // path again each time.
            vv_video.stopPlayback();
            btn_play.setEnabled(true);
            isPlaying = false;
        }
    }

    /**
     * Seeks only when the finger is lifted and only while the video plays. Because the bar's
     * maximum is the duration, the progress value is a position in milliseconds.
     */
    private SeekBar.OnSeekBarChangeListener change = new SeekBar.OnSeekBarChangeListener() {//拖动进度条后跳转播放
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            if (vv_video != null && vv_video.isPlaying()) {//播放中拖动进度条才有效
                vv_video.seekTo(progress);
            }
        }
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
        public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
        }
    };
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_play://*播放
                    // Play always starts from 0 and goes through the download check.
                    playWithDownload(0);
                    break;
                case R.id.btn_replay://*重播
                    replay();
                    break;
                case R.id.btn_pause://*暂停
                    pause();
                    break;
                case R.id.btn_stop://*停止
                    stop();
                    break;
                default:
                    break;
            }
        }
    };

    private boolean isNeedDownloadVideoFile(){
        // Checks the same path that play() opens, so after a successful download this returns
        // false.
        return  !MyUtil.audioFileIsExist(getLocalVideoFilePathAndName());
    }
    private String getLocalVideoFilePathAndName(){
        String fileName = video_name;
        String audioPath = AudioPlayNewEntity.getAudioFilePath("ee", fileName, false);
        if(!SPStringUtil.isEmpty(audioPath)){
        }
        // The directory and the name are joined with no separator added, so the directory string
        // has to end with one.
        String filePNameSh = audioPath + fileName;
        return filePNameSh;
    }
    public boolean triggerDownloadVideoFile(Activity mActivity, String videoURL, String videoName){
        // Nothing happens and false is returned when the URL or the name is empty.
        if(!SPStringUtil.isEmpty(videoURL) && !SPStringUtil.isEmpty(videoName)){
            String localPath = SPDataBase.pathOfAudio("ee",videoName);
            // Only success is handled, by starting playback from 0. Failure and progress callbacks
            // do nothing. An exception from play() is passed to LogUtil.printError, which shows it
            // only while LogUtil.flag is set.
            DownLoadUtil.getFile(mActivity, videoURL, localPath, videoName, new DownLoadUtil.GetHandler() {
                @Override
                public void onSuccess(int code, String content) {
                    //下載結束，啟動播放
                    try {
                        play(0);
                    } catch (Exception e) {
                        LogUtil.printError(e.toString());
                    }
                }

                @Override
                public void onFailure(Exception e, int errorNo, String strMsg) {
                }

                @Override
                public void onFailure(Exception e) {
                }

                @Override
                public void onPosition(int position, int totalLength) {
                }
            });
            // True means the request was handed to DownLoadUtil, not that the file has arrived.
            return true;
        }
        return false;
    }
}
