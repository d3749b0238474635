/*
 * Shows one subject's page in a WebView, with an audio bar driven by the shared AudioService, and
 * can start downloads of the subject's audio and text files. The subject comes from the intent's
 * "bean" extra. When the "main" extra is true, the static bean from an earlier instance is reused
 * instead. Locally cached copies, whose paths are kept under the preference keys "subject_mp3_"+id
 * and "subject_html_"+id, are used before the network ones. The service reports back through
 * AudioInterface: initAudioUI receives the duration, or -1 on failure, and upUI receives the
 * playing position. Playback state is shared through AudioService.is_play and the static
 * AudioService.audioService instance.
 */
package com.zalrezo.langpool.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalrezo.langpool.Interface.AudioInterface;
import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.SubjectBean;
import com.zalrezo.langpool.bean.SubjectFilesBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.HttpUtil;
import com.zalrezo.langpool.service.AudioService;
import com.zalrezo.langpool.service.DownloadService;
import com.zalrezo.langpool.ui.common.pager.AudioPager;
import com.zalrezo.langpool.ui.language.MainActivity;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.SpUtil;
import com.zalrezo.langpool.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class SubjectWebActivity extends BaseActivity implements AudioInterface{

    private WebView wv_subject;
    private RelativeLayout rl_finish;
    /**
     * Static, so it outlives this activity; it must already be set when the activity is opened
     * with "main" true, or the use of bean.id in initData fails.
     */
    public static SubjectBean bean;
    private AudioService audioService;
    /** The binding that startAudioService makes, released in onDestroy. */
    private MyServiceConnection serviceConnection;
    private TextView tv_current_time;
    private TextView tv_sum_time;
    private SeekBar sb_position;
    /**
     * Set by playAndPause just before streaming the remote audio, so that initAudioUI starts
     * playback once the duration is known.
     */
    public boolean is_auto_play; //是否加载完成自动播放音频
    private RelativeLayout rl_menu;
    private ImageView iv_play;
    private RelativeLayout rl_download;
    private LinearLayout ll_media;
    private ImageView iv_loading;
    private AnimationDrawable drawable;
    private RelativeLayout rl_play;
    private ProgressBar pb_loading;
    /**
     * True once audio is playing or a local file is being loaded; playAndPause then only resumes
     * instead of streaming bean.audiourl.
     */
    private boolean isBufferComplete; //控制单击暂停播放的按钮的判断
    /**
     * The id of the subject last opened here; initData compares it with the new subject to decide
     * whether running audio belongs to another subject.
     */
    public static String lastId;


    @Override
    public View initContentView() {
        return View.inflate(MyApplication.getContext(),R.layout.activity_subject_webview,null);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // When returning to the screen while the shared player is playing, the seek bar, total
        // time and play icon are synced with it again.
        if(AudioService.audioService!=null && AudioService.audioService.myMediaPlay!=null && AudioService.audioService.myMediaPlay.isPlay()){
            isBufferComplete = true;
            audioService = AudioService.audioService;
            initAudioUI(audioService.myMediaPlay.getDuration());
            setPlayState();
        }
    }
    @Override
    protected void onDestroy() {
        // serviceConnection is set only when startAudioService bound the service, and unbinding a
        // connection that was never bound throws IllegalArgumentException.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
        super.onDestroy();
    }
    @Override
    public void initData() {
        drawable = (AnimationDrawable) iv_loading.getDrawable();
        Intent intent = getIntent();
        // When opened from a pager, the menu and download buttons are hidden.
        if(intent.getBooleanExtra("is_pager",false)){
            rl_menu.setVisibility(View.GONE);
            rl_download.setVisibility(View.GONE);
        }
        if(!intent.getBooleanExtra("main",false)) {
            bean = intent.getParcelableExtra("bean");
            //保存当前activity的bean对象到sp里面
            saveBean();
        }
        if(AudioService.is_play){ //如果点击了 则 认为 此主题音频已经加载完毕(不存在)
            // Audio that is already playing is stopped if it was started from AudioPager or
            // belongs to another subject; reopening the same subject lets it keep playing.
            if(AudioPager.is_audio_play || !bean.id.equals(lastId)) { //音频详情跳转过来的id一定是一样的!!!
                AudioService.audioService.stopAudio();
            }
        }
        lastId = bean.id;
        //默认初始化时间
        tv_sum_time.setText(MyUtil.fromMMss(Integer.valueOf(bean.period) * 1000 ));
        //获取SeekBar 事件
        setSeekListener();
        initWebView();
        // The audio bar takes one of four paths: with no audio URL it is hidden; if audio is
        // already playing it is synced; if a local mp3 is cached it is loaded; otherwise nothing
        // loads until play is tapped.
        if(TextUtils.isEmpty(bean.audiourl)){
            ll_media.setVisibility(View.GONE);
            rl_play.setVisibility(View.GONE);
        }else if(AudioService.is_play){ //否则 下面走 是否存在音频
            isBufferComplete = true;
            audioService = AudioService.audioService;
            initAudioUI(audioService.myMediaPlay.getDuration());
            setPlayState();
        }else {
            String mp3 = SpUtil.getString("subject_mp3_" + bean.id);
            if (!TextUtils.isEmpty(mp3)) {//如果有已经下载过本地文件 通过service 去从新 加载加载本地资源
                isBufferComplete = true;
                startAudioService(mp3);
            }
        }
    }
    private void saveBean(){
        // Stores the bean as JSON together with a flag marking it as a subject, for whatever code
        // reads "audio_bean" back.
        SpUtil.putString("audio_bean",MyUtil.getGson().toJson(bean));
        SpUtil.putBoolean("audio_bean_is_subject",true);
    }
    private void setSeekListener() {
        sb_position.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking before the service exists does nothing; seeking while paused also starts
                // playback.
                if(audioService==null) return;
                if(!audioService.myMediaPlay.isPlay()){
                    setPlayState();
                }
                // Dragging to the very end restarts from 0 instead of seeking to the end.
                if (seekBar.getProgress() == seekBar.getMax()) { //如果播放结束
                    audioService.myMediaPlay.seekTo(0); //把播放位置更新为0
                    return;
                }
                audioService.myMediaPlay.seekTo(seekBar.getProgress());
            }
        });
    }
    /**
     * Shows the loading animation, which initAudioUI stops. An existing service instance is reused
     * and switched to the new path. Otherwise the service is both bound and started, so it keeps
     * running after this activity unbinds.
     */
    private void startAudioService(String path) {
        iv_loading.setVisibility(View.VISIBLE);
        drawable.start();
        if (AudioService.audioService != null) { //如果service 对象创建了 证明是有了 再次自定义了
            audioService = AudioService.audioService;
            audioService.setAudioInterface(this);
            audioService.switchMediaPlayer(path); //那么直接播放音频i
        } else {//反之则说明是第一次头部 创建service
            Intent intent = new Intent(SubjectWebActivity.this, AudioService.class);
            intent.putExtra("mp3_url", path);
            // One connection object is reused, so onDestroy can unbind exactly the one that was
            // bound.
            if (serviceConnection == null) {
                serviceConnection = new MyServiceConnection(this);
            }
            bindService(intent, serviceConnection, BIND_AUTO_CREATE);
            startService(intent);
        }
    }
    @Override
    public void initAudioUI(int res) {
        iv_loading.setVisibility(View.GONE);
        drawable.stop();
        if(res==-1) {
            ToastUtil.show("获取音频失败");
            return;
        }
        audioService = AudioService.audioService;
        audioService.setAudioInterface(this);
        tv_sum_time.setText(MyUtil.fromMMss(res));
        sb_position.setMax(res);
        if(is_auto_play)
            setPlayState();
    }
    @Override
    public void upUI(int res, boolean isComplete) {
        if(isComplete){
            sb_position.setProgress(0);
        }else {
            sb_position.setProgress(res);
        }
        tv_current_time.setText(MyUtil.fromMMss(res));
    }
    private void initWebView(){
        wv_subject.setOverScrollMode(View.OVER_SCROLL_NEVER);
        WebSettings settings = wv_subject.getSettings();
        settings.setUseWideViewPort(true); //将图片调整到适合webView的大小
        settings.setBuiltInZoomControls(true); //支持缩放
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        wv_subject.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pb_loading.setVisibility(View.GONE);
            }
        });
        //加载html文件
        String htmlContent = SpUtil.getString("subject_html_" + bean.id);
        if(!TextUtils.isEmpty(htmlContent)){
            wv_subject.loadUrl("file://" + htmlContent); //加载本地文件
        }else{
            wv_subject.loadUrl(bean.url);//加载
            pb_loading.setVisibility(View.GONE);
        }
    }
    @Override
    public void updateActivityUI() {
        wv_subject = (WebView) $(R.id.wv_subject);
        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        tv_current_time = (TextView) $(R.id.tv_current_time);
        tv_sum_time = (TextView) $(R.id.tv_sum_time);
        sb_position = (SeekBar) $(R.id.sb_position);
        rl_menu = (RelativeLayout) $(R.id.rl_menu);
        iv_play = (ImageView) $(R.id.iv_play);
        rl_download = (RelativeLayout) $(R.id.rl_download);
        ll_media = (LinearLayout) $(R.id.ll_media);
        iv_loading = (ImageView) $(R.id.iv_loading);
        rl_play = (RelativeLayout) $(R.id.rl_play);
        pb_loading = (ProgressBar) $(R.id.pb_loading);
        rl_finish.setOnClickListener(this);
        rl_menu.setOnClickListener(this);
        iv_play.setOnClickListener(this);
        rl_download.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_finish:
                finish();
                break;
            case R.id.rl_menu:
                Intent intent = new Intent(this, SubjectDownloadActivity.class);
                intent.putExtra("subject_id", MainActivity.subject_id);
                // Opens the download list for the current subject; when it returns,
                // onActivityResult looks for a newly cached mp3.
                startActivityForResult(intent,0);
                break;
            case R.id.iv_play:
                playAndPause();
                break;
            case R.id.rl_download:
                startDownloadService();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //从下载页面回来 加载本地音频
        String mp3 = SpUtil.getString("subject_mp3_" + bean.id);
        if (!TextUtils.isEmpty(mp3)) {//如果有已经下载过本地文件 通过service 去从新 加载加载本地资源
            isBufferComplete = true;
            startAudioService(mp3);
        }
    }

    private void startDownloadService() {
        //这里做一下点击判断 即 如果正在下载中 就不要再执行 下载操作 如果 已经下载完毕 也需什么操作
        String bean_mp3_path = SpUtil.getString("subject_mp3_" + bean.id);
        String bean_html_path = SpUtil.getString("subject_html_" + bean.id);
        // Nothing is downloaded when both the mp3 and the html paths are cached; a match on audio
        // URL in the service's current list also stops a duplicate download.
        if(!TextUtils.isEmpty(bean_mp3_path) && !TextUtils.isEmpty(bean_html_path)) { //判断是否已经下载完毕
            ToastUtil.show("文件已经缓存!");
            return;
        }
        //判断是否正在下载中
        for (SubjectBean subjectBean : DownloadService.subjectBeanList){
            LogUtil.print(subjectBean.audiourl);
            LogUtil.print(bean.audiourl);
            if(subjectBean.audiourl.equals(bean.audiourl)) {
                ToastUtil.show("文件正在下载中, 请不要重复点击!");
                return;
            }
        }
        requestSubjectData();//如果以上情况均没有 请求下载数据

    }
    //根据当前的主题id 获取文件列表并启动下载
    private void requestSubjectData() {
        drawable.start();
        iv_loading.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.put("ver", "0");
        params.put("token", MyUtil.getUserBean().token);
        params.put("uid", MyUtil.getUserBean().uid);
        // The subject id is the part of the theme id before the first "-", for example "12-3"
        // gives "12".
        params.put("subject_id", bean.id.split("-")[0]);
        params.put("themeid",bean.id);
        params.put("createtimeStr",bean.createtimeStr);
        HttpUtil.post(Constants.SUBJECTONEFILES, params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                SubjectFilesBean sfb = MyUtil.getGson().fromJson(s,SubjectFilesBean.class);
                if (sfb != null) {
                    // Only files of type "a" or "t" are downloaded, and each one gets its own
                    // startService call carrying the URL, the type and the bean.
                    for (SubjectFilesBean.ThemeFiles tF : sfb.themeFiles) {
                        if(!tF.ftype.equals("a") && !tF.ftype.equals("t"))
                            continue; //只下载 a 和 t 类型的文件
                        // createtimeStr must contain a space, or createtime[1] throws; "A B" is
                        // sent as "A%20B", and any text after a second space is dropped.
                        String[] createtime = sfb.createtimeStr.split(" ");
                        String conDownloadUrl = Constants.GETSUBJECTFILE + "?filetype=" + tF.ftype
                                + "&fid=" + tF.fid + "&subject_id=" + tF.fid.split("-")[0] + "&themeid="+tF.themeid+"&createtimeStr="+createtime[0]+"%20"+createtime[1];
                        Intent service = new Intent(MyApplication.getContext(), DownloadService.class);
                        service.putExtra("downloadUrl",conDownloadUrl); //把网络下载地址传递给服务
                        service.putExtra("type",tF.ftype);
                        service.putExtra("bean",bean);
                        startService(service);
                    }
                }else{
                    ToastUtil.show("下载失败!");
                }
                // The loading animation is stopped on both success and failure, whether or not any
                // download was started.
                iv_loading.setVisibility(View.GONE);
                drawable.stop();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                ToastUtil.show("下载失败!");
                iv_loading.setVisibility(View.GONE);
                drawable.stop();
            }
        });
    }
    //播放 暂停按钮
    private void playAndPause() {
        // Pauses if playing; otherwise resumes audio that is already loaded, or streams
        // bean.audiourl with auto-play on.
        if(AudioService.is_play){
           setPauseState();
        }else {
            if(isBufferComplete){
                setPlayState();
            }else{//如果没有网络资源的加载 才加载音频
                is_auto_play = true;
                startAudioService(bean.audiourl);
            }
        }
    }
    public void setPlayState(){
        // Returns without doing anything while the service or player is not ready.
        if(audioService==null || audioService.myMediaPlay==null) return;
        audioService.myMediaPlay.play();
        iv_play.setImageResource(R.mipmap.onplay);
        AudioService.is_play = true;
        // is_while_upplay ensures upPlayPosition is started once per play run; setPauseState
        // clears it so the next play starts it again.
        if(!audioService.is_while_upplay) {
            audioService.is_while_upplay = true;
            audioService.upPlayPosition();
        }
    }
    public void setPauseState(){
        // Needs audioService to be set; it is reached from playAndPause only while
        // AudioService.is_play is true.
        audioService.myMediaPlay.pause();
        if(iv_play!=null)
            iv_play.setImageResource(R.mipmap.play);
        AudioService.is_play = false;
        audioService.is_while_upplay = false;
    }
    /**
     * On connection, sends the activity to the service as a Message's obj through a Messenger; a
     * plain object in obj can only be delivered when the service runs in the app's own process.
     */
    static class MyServiceConnection implements ServiceConnection {
        private AudioInterface audioInterface;

        MyServiceConnection(AudioInterface audioInterface) {
            this.audioInterface = audioInterface;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                Messenger messenger = new Messenger(iBinder);
                Message obtain = Message.obtain();
                obtain.obj = audioInterface;
                messenger.send(obtain);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    }

}
