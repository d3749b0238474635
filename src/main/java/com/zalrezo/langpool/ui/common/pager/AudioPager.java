/*
 * Plays one audio item in a pager page. It checks the server version against the locally saved
 * one, downloads the mp3 on demand and plays it through AudioService. Preferences keyed by pool id
 * and item id keep the saved version and file path. Static fields (is_audio_play, is_downloading,
 * mp3_id and AudioService.is_play) carry playback state across pagers, so a reopened pager can
 * reattach to a track that is still playing. The service reports back through the AudioInterface
 * methods upUI and initAudioUI, which keep the seek bar and time labels in step.
 */
package com.zalrezo.langpool.ui.common.pager;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalrezo.langpool.Interface.AudioInterface;
import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.FileBean;
import com.zalrezo.langpool.bean.IndexBean;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.network.HttpUtil;
import com.zalrezo.langpool.service.AudioService;
import com.zalrezo.langpool.ui.activity.AudioActivity;
import com.zalrezo.langpool.ui.language.MainActivity;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.SpUtil;
import com.zalrezo.langpool.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class AudioPager extends BasePager implements AudioInterface {
    private TextView tv_title;
    private RelativeLayout rl_loading;
    private ImageView iv_loading;
    private TextView tv_current_time;
    private TextView tv_sum_time;
    private SeekBar sb_position;
    private ImageView iv_last;
    private ImageView iv_play;
    /**
     * Static, so it is shared by all pagers.
     */
    public static boolean is_audio_play;
    private ImageView iv_next;

    private IndexBean bean;
    /**
     * Static, so a download in any pager blocks the play button in every pager.
     */
    public static boolean is_downloading;
    public AudioService audioService = null;
    /**
     * Version saved with the last successful download, compared with newVersion from the server.
     */
    private String version;
    private String newVersion;
    /**
     * Read lazily in onPosition because the width is 0 until the layout has been measured.
     */
    private int rlLoadingWidth;
    /**
     * True once a playable file path is known. startService only starts the service when it is
     * set.
     */
    private boolean is_mp3_ok;
    /**
     * Set when neither the server nor a saved version offers audio, so play only shows a toast.
     */
    private boolean is_mp3_nothing;
    /**
     * Set after a download so that initAudioUI starts playback without a tap.
     */
    public boolean is_auto_play;
    private List<FileBean> mp3List;
    private AnimationDrawable drawable;

    /**
     * Each pager keeps its own conn, which onDestroy unbinds and clears. mp3_id is static and
     * shared by all AudioPager instances.
     */
    private MyServiceConnection conn;
    public static String mp3_id;

    public AudioPager(Activity activity, IndexBean bean) {
        super(activity);
        this.bean = bean;
    }

    /**
     * The service is stopped only when it is not playing, so a track keeps playing after its pager
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unBindService();
        if (audioService != null) {
            audioService.onUIFinish();
        }
        if (!AudioService.is_play) {
            stopService();
        }
        conn = null;
    }

    @Override
    protected View createView() {
        return View.inflate(MyApplication.getContext(), R.layout.pager_audio, null);
    }

    /**
     * tv_title is null only before updatePagerUI, so the setup runs once per pager. If the running
     * service already plays this item, the pager reattaches to it instead of asking the server
     * again.
     */
    @Override
    public void initData() {
        if (tv_title == null) {
            updatePagerUI();
            ((AudioActivity) activity).startAnima();
            version = SpUtil.getString("audio_version_" + MainActivity.pool_id + "_" + bean.id);
            initTitle();
            setSeekListener();
            if (AudioService.is_play && bean.id.equals(mp3_id)) {
                audioService = AudioService.audioService;
                initAudioUI(audioService.myMediaPlay.getDuration());
                ((AudioActivity) activity).stopAnima();
                setPlayState();
            } else {
                requestVersion();
            }
        }
    }

    private void setSeekListener() {
        sb_position.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Starts playback if paused, then seeks. Dropping the thumb at the very end restarts
            // from 0. The bar's max is the duration set in initAudioUI, so progress uses the
            // player's units.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (audioService != null) {
                    if (!audioService.myMediaPlay.isPlay()) {
                        setPlayState();
                    }
                    if (seekBar.getProgress() == seekBar.getMax()) {
                        audioService.myMediaPlay.seekTo(0);
                    } else {
                        audioService.myMediaPlay.seekTo(seekBar.getProgress());
                    }
                }
            }
        });
    }

    private void initTitle() {
        tv_title.setText(bean.caption);
    }

    /**
     * localver is always sent as "0", so the local comparison happens here, not on the server.
     */
    private void requestVersion() {
        RequestParams params = new RequestParams();
        params.put("pool_id", MainActivity.pool_id);
        params.put("itemid", bean.id);
        params.put("localver", "0");
        params.put("modetype", "40");
        params.put("uid", MyUtil.getUserBean().uid);
        params.put("token", MyUtil.getUserBean().token);
        HttpUtil.post(Constants.GETFILE, params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    JSONObject object = new JSONObject(new String(response));
                    newVersion = object.getString("version");
                    String mp3_url = SpUtil.getString("audio_mp3_" + MainActivity.pool_id + "_" + bean.id);
                    File file = new File(mp3_url);
                    // Both the version must match and the saved file must still exist. Otherwise
                    // the file list is kept and the download waits for a tap on play.
                    if (version.equals(newVersion) && file.exists()) {
                        is_mp3_ok = true;
                        startService(mp3_url);
                    } else { //需要下载
                        sb_position.setEnabled(false);
                        String array = object.getString("models");
                        mp3List = MyUtil.getGson().fromJson(array, new TypeToken<List<FileBean>>() {
                        }.getType());
                    }
                } catch (Exception e) {
                    // A parse failure leaves mp3List null, so a later play tap just shows a toast.
                    e.printStackTrace();
                }
                ((AudioActivity) activity).stopAnima();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                sb_position.setEnabled(false);
                // Offline fallback: plays the saved file if a version was ever stored.
                loadingLocalAudio();
                ((AudioActivity) activity).stopAnima();
            }
        });
    }

    //获取本地音频问价
    private void loadingLocalAudio() {
        // A stored version is written only together with the path on download success, so it
        // stands in for a saved file.
        if (!TextUtils.isEmpty(version)) {
            is_mp3_ok = true;
            startService(SpUtil.getString("audio_mp3_" + MainActivity.pool_id + "_" + bean.id));
        } else {
            is_mp3_nothing = true;
            iv_play.setImageResource(R.mipmap.play_ban);
        }
    }

    //请求下载音频文件
    private void DownloadData() {
        if (mp3List != null && mp3List.size() > 0) {
            rl_loading.setVisibility(View.VISIBLE);
            sb_position.setEnabled(false);
            FileBean fileBean = mp3List.get(0);
            String mp3_url = Constants.DOWNLOADMP3 + "?pool_id=" + MainActivity.pool_id + "&modetype=40&fid=" + fileBean.fid;
            String path = File.separator + MainActivity.pool_id + File.separator + bean.id.substring(0, 2) + File.separator;
            String fileName = "audio_mp3_" + MainActivity.pool_id + "-" + bean.id + ".mp3";
            DownLoadUtil.get(activity, mp3_url, path, fileName, new DownLoadUtil.GetHandler() {
                private float lastSlide = 0;

                @Override
                public void onSuccess(int statusCode, String result) {
                    sb_position.setEnabled(true);
                    is_downloading = false;
                    rl_loading.setVisibility(View.INVISIBLE);
                    drawable.stop();
                    // Version and path are saved only for a non-empty result, so a failed write
                    // keeps the old state.
                    if (!TextUtils.isEmpty(result)) {
                        SpUtil.putString("audio_version_" + MainActivity.pool_id + "_" + bean.id, newVersion);
                        SpUtil.putString("audio_mp3_" + MainActivity.pool_id + "_" + bean.id, result);
                        is_mp3_ok = true;
                        is_auto_play = true;
                        startService(result);
                        ToastUtil.show("下载成功!");
                    }
                }

                @Override
                public void onFailure(Exception error, int statusCode, String s) {
                    is_downloading = false;
                    if (error != null) {
                        error.printStackTrace();
                    }
                    rl_loading.setVisibility(View.INVISIBLE);
                    drawable.stop();
                    ToastUtil.show("下载失败!");
                }

                @Override
                public void onFailure(Exception e) {
                    is_downloading = false;
                    if (e != null) {
                        e.printStackTrace();
                    }
                    rl_loading.setVisibility(View.INVISIBLE);
                    drawable.stop();
                    ToastUtil.show("下载失败!");
                }

                // Moves the loading image by the change since the last call. With width 400 and
                // count 1000, current 250 gives 100 and current 500 gives 200, a move of 100.
                // lastSlide belongs to this handler, so each download starts at 0.
                @Override
                public void onPosition(int count, int current) {
                    if (rlLoadingWidth == 0) {
                        rlLoadingWidth = rl_loading.getWidth();
                    }

                    if (!is_downloading) {
                        is_downloading = true;
                    }
                    float precent = (Float.valueOf(current) / Float.valueOf(count));
                    float nowSlide = precent * rlLoadingWidth;
                    float move = nowSlide - lastSlide;
                    lastSlide = nowSlide;
                    float x = iv_loading.getX();
                    ObjectAnimator animator = ObjectAnimator.ofFloat(iv_loading, "translationX", x, x + move).setDuration(0);
                    animator.start();
                }
            });
        } else {
            ToastUtil.show("下载失败!");
        }
    }

    /**
     * A bound service just switches tracks. Otherwise the service is started and then bound, so it
     * keeps running after unbind until stopService.
     */
    private void startService(String mp3) {
        if (audioService != null) {//已经启动
            audioService.setAudioInterface(this);
            audioService.switchMediaPlayer(mp3);//切换播放音频
        } else {
            if (is_mp3_ok) {
                Intent intent = new Intent(activity, AudioService.class);
                intent.putExtra("mp3_url", mp3);
                mp3_id = bean.id;
                MyApplication.getContext().startService(intent);
                conn = new MyServiceConnection(this);
                MyApplication.getContext().bindService(intent, conn, Context.BIND_AUTO_CREATE);//绑定服务,自动创建
            }
        }
    }

    /**
     * Unbinding a connection that is not registered throws, so the error is caught. conn is
     * cleared only in onDestroy.
     */
    private void unBindService() {
        if (conn != null) {
            try {
                MyApplication.getContext().unbindService(conn);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static, so it holds the pager only through the interface reference.
     */
    static class MyServiceConnection implements ServiceConnection {
        private AudioInterface audioInterface;

        MyServiceConnection(AudioInterface audioInterface) {
            this.audioInterface = audioInterface;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                Messenger messenger = new Messenger(service);
                Message message = Message.obtain();
                // A non-Parcelable obj only works when the service runs in the same process.
                message.obj = audioInterface;
                messenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    /**
     * Stops the service for every pager, not just this one, and drops the local reference.
     */
    public void stopService() {//onPage Destroy 调用
        MyApplication.getContext().stopService(new Intent(MyApplication.getContext(), AudioService.class));
        audioService = null;
    }

    @Override
    public void updatePagerUI() {
        tv_title = (TextView) $(R.id.tv_title);
        rl_loading = (RelativeLayout) $(R.id.rl_loading);
        iv_loading = (ImageView) $(R.id.iv_loading);
        tv_current_time = (TextView) $(R.id.tv_current_time);
        tv_sum_time = (TextView) $(R.id.tv_sum_time);
        sb_position = (SeekBar) $(R.id.sb_position);
        iv_last = (ImageView) $(R.id.iv_last);
        iv_play = (ImageView) $(R.id.iv_play);
        iv_next = (ImageView) $(R.id.iv_next);

        // All three buttons are handled by onClick; previous and next do nothing there.
        iv_last.setOnClickListener(this);
        iv_play.setOnClickListener(this);
        iv_next.setOnClickListener(this);
    }

    @Override
    public void updateUI(PagerParamBean bean, boolean word_flow) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_last:
                break;
            case R.id.iv_play:
                if (!is_downloading) {
                    playAndPause();
                } else {
                    ToastUtil.show("正在下载中...");
                }
                break;
            case R.id.iv_next:
                break;
        }
    }

    /**
     * With no file, it downloads only if the server sent a file list. With a file and a bound
     * service, it toggles on the shared AudioService.is_play flag.
     */
    private void playAndPause() {
        if (!is_mp3_ok) {//没有音频文件
            if (is_mp3_nothing) {
                ToastUtil.show("暂无音频!");
            } else {
                if (mp3List != null) {
                    drawable = (AnimationDrawable) iv_loading.getDrawable();
                    drawable.start();
                    DownloadData();
                } else {
                    ToastUtil.show("暂无音频!");
                }
            }
        } else {//播放
            if (audioService != null) {
                if (!AudioService.is_play) {
                    setPlayState();
                } else {
                    setPauseState();
                }
            }
        }
    }

    public void setPlayState() {
        if (audioService != null) {
            audioService.myMediaPlay.play();
            is_audio_play = true;
            iv_play.setImageResource(R.mipmap.onplay);
            AudioService.is_play = true;
            is_mp3_ok = true;
            // The flag keeps repeated play taps from starting a second position-update loop.
            if (!audioService.is_while_upplay) {
                audioService.is_while_upplay = true;
                audioService.upPlayPosition();
            }
        }
    }

    /**
     * Needs a non-null audioService; playAndPause checks it before calling. Clearing
     * is_while_upplay lets the next setPlayState start updates again.
     */
    public void setPauseState() {
        is_audio_play = false;
        audioService.myMediaPlay.pause();
        if (iv_play != null) {
            iv_play.setImageResource(R.mipmap.play);
        }
        AudioService.is_play = false;
        audioService.is_while_upplay = false;
    }


    @Override
    public void upUI(int position, boolean is_now) {
        // is_now resets the bar to the start, but the time label still shows position.
        if (is_now) {
            sb_position.setProgress(0);
        } else {
            sb_position.setProgress(position);
        }

        tv_current_time.setText(MyUtil.fromMMss(position));
    }

    /**
     * Takes the service's static instance, because the pager may have been created after the
     * service bound. It sizes the seek bar to the track and autoplays only after a fresh download.
     */
    @Override
    public void initAudioUI(int duration) {
        audioService = AudioService.audioService;
        audioService.setAudioInterface(this);
        tv_sum_time.setText(MyUtil.fromMMss(duration));
        sb_position.setMax(duration);
        iv_play.setImageResource(R.mipmap.play);
        if (is_auto_play) {
            setPlayState();
        }
    }
}
