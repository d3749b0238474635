/*
 * Shows one video at a time from a list of paragraph beans, with a cover image and overlay
 * controls. updateUI inflates the layout once. updateData then picks the selected paragraph and
 * derives the filename, download URL, caption, cover and web address, filling gaps from outline
 * data. updateMyVideo toggles the overlays according to is_show_mask. Tapping the mask plays the
 * local copy of the file, downloading it first when it is absent. When a video completes or a
 * download fails, nextHandleByAuto moves seq_selected forward and repeats the cycle. seq_selected,
 * is_show_mask and the per-video string fields are the state shared across these steps.
 */
package com.zalrezo.langpool.ui.video;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.AudioPlayNewEntity;
import com.zalrezo.langpool.data.language.VideoEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.io.File;
import java.util.List;

/**
 * 模块单元：演示视频
 */

public class MyVideoEmbeddedTestView extends RelativeLayout implements View.OnClickListener {

    //布局
    private RelativeLayout rl_video;
    private ImageView iv_cover;
    private VideoView my_video_view;
    private boolean is_playing;
    private RelativeLayout rl_mask;
    private RelativeLayout rl_mask_black;

    private RelativeLayout rl_screen_transfer;
    /**
     * Set when the screen-transfer button is tapped so that the next onPause leaves playback
     * running; onResume clears it again.
     */
    private boolean is_open_screentransfer = false;//默认关闭

    private RelativeLayout rl_hint;
    private TextView tv_hint;

    private RelativeLayout rl_more;
    private ImageView iv_more;

    private RelativeLayout rl_desc;
    private TextView tv_desc;

    //数据
    public Activity parent_activity;
    /**
     * video_filename, video_url and cover_url are filled by updateData and reset to empty strings
     * by myInitStat.
     */
    public  String video_filename = "";
    public String video_url = "";
    private String web_url;
    public String cover_url = "";
    public List<ParagraphBean> paragraph_list_by_video;
    public  String video_caption = "";
    public String video_stat;
    /**
     * True after initUI; cleared by a mask tap or by auto-advance. It decides whether
     * updateMyVideo shows the caption and count hint or the screen-transfer and more buttons.
     */
    public boolean is_show_mask = true;
    public String video_url_last;
    private boolean is_all_cycle = true;
    /**
     * Index into paragraph_list_by_video. It is -1 when the list is empty and is clamped to 0 by
     * updateData when out of range.
     */
    public int seq_selected;
    /**
     * Set by the caller; a value above 1 shows the "共N个视频" hint, or the more button once the mask
     * is gone.
     */
    public int video_count = 0;
    /**
     * Chooses between the two sizing paths in initMyVideo; it must be set before the first
     * updateUI.
     */
    public boolean is_need_margin = false;

    private SPListenerHolder.onViewListener viewListener;

    public MyVideoEmbeddedTestView(Context context) {
        super(context);
    }

    public MyVideoEmbeddedTestView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoEmbeddedTestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflation runs only once; data is then derived before the views are updated, because
     * updateMyVideo reads the fields that updateData fills.
     */
    public void updateUI() {
        try {
            if(rl_video==null) {
                initUI();
            }

            updateData();
            updateMyVideo();
        }
        catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void initUI() {
        if(rl_video!=null) {
            return;
        }

        // Inflated into this layout with attach enabled, so the findViewById calls below search
        // this view's own children.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.myvideo_embedded_view,this);
        rl_video = (RelativeLayout) findViewById(R.id.rl_video);
        iv_cover = (ImageView) findViewById(R.id.iv_cover);
        rl_mask_black = (RelativeLayout) findViewById(R.id.rl_mask_black);
        rl_mask = (RelativeLayout) findViewById(R.id.rl_mask);
        if(rl_mask!=null){
            rl_mask.setOnClickListener(this);
        }
        // Every fresh inflation starts in the masked (not yet played) state.
        is_show_mask = true;
        video_url_last = "";

        iv_more = (ImageView) findViewById(R.id.iv_more);
        rl_more = (RelativeLayout) findViewById(R.id.rl_more);
        if(rl_more!=null){
            rl_more.setOnClickListener(this);
        }

        tv_hint = (TextView) findViewById(R.id.tv_hint);
        rl_hint = (RelativeLayout) findViewById(R.id.rl_hint);
        if(rl_hint!=null){
            rl_hint.setOnClickListener(this);
        }

        //屏幕转换
        rl_screen_transfer = (RelativeLayout) findViewById(R.id.rl_screen_transfer);
        if(rl_screen_transfer!=null){
            rl_screen_transfer.setOnClickListener(this);
        }

        rl_desc = (RelativeLayout) findViewById(R.id.rl_desc);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
    }

    public void updateData() {

        // With no videos the index becomes -1, which makes clickMask ignore taps, and all video
        // fields are cleared.
        if(paragraph_list_by_video==null || paragraph_list_by_video.size()==0) {
            seq_selected = -1;

            myInitStat();
            return;
        }

        // An invalid index falls back to the first video, e.g. with 3 items and seq_selected 5,
        // index 0 is used.
        if (seq_selected < 0 || !MyUtil.isValidListAndSeq(paragraph_list_by_video,seq_selected)) {
            seq_selected = 0;
        }

        ParagraphBean paragraph_bean = paragraph_list_by_video.get(seq_selected);
        if(paragraph_bean==null) {
            myInitStat();
            return;
        }

        // The paragraph's web URL doubles as the local filename and as the source for the download
        // URL, cover and web address below.
        String video_filename_t = SPStringUtil.checkNull(paragraph_bean.getWeburl());

        String str_caption = SPStringUtil.checkNull(paragraph_bean.getCaption());
        // The outline lookup writes its values into the paragraph bean held in the list, so a
        // revisit skips the lookup once a non-empty caption has been stored. A missing outline is
        // replaced by an empty OutlineBean, so the fields are still overwritten.
        if(SPStringUtil.isEmpty(str_caption)) {//如果参数中没有，则通过video的配置数据来填充
            OutlineBean outline_bean = VideoEntity.loadVideoOutline(SettingEntity.loadSubject(),"",video_filename_t);
            if(outline_bean==null) {
                outline_bean = new OutlineBean();
            }

            paragraph_bean.setImageurl(SPStringUtil.checkNull(outline_bean.getImageurl()));
            paragraph_bean.setCaption(SPStringUtil.checkNull(outline_bean.getCaption()));
            paragraph_bean.setDesc(SPStringUtil.checkNull(outline_bean.getDesc()));
            paragraph_bean.setStat(SPStringUtil.checkNull(outline_bean.getStat()));
            paragraph_bean.setBy(SPStringUtil.checkNull(outline_bean.getBy()));
        }

        //------------------------------------------------
        //指定了video_filename
        video_filename = video_filename_t;

        String weburl = SPStringUtil.checkNull(paragraph_bean.getWeburl());
        // This restored form is the URL later handed to the downloader; video_filename keeps the
        // raw value.
        video_url = SPWebView.restoreWebURL(weburl);
        video_caption = SPStringUtil.checkNull(paragraph_bean.getCaption());
        video_stat = SPStringUtil.checkNull(paragraph_bean.getStat());
        cover_url = SPStringUtil.checkNull(paragraph_bean.getImageurl());
        // Without an explicit image, the cover is derived from the raw URL and the stat value.
        if(SPStringUtil.isEmpty(cover_url)) {
            cover_url = MyVideoEntityView.analyzeCoverURL(weburl,video_stat);
        }

        //跳转的页面地址
        web_url = SPStringUtil.checkNull(paragraph_bean.getClickurl());
        // Without an explicit click URL, the web address is derived from the raw video URL.
        if(SPStringUtil.isEmpty(web_url)) {
            web_url = analyzeWebURL(weburl);
        }
    }
    //从视频原始地址中分析出WEB的网址
    public static String analyzeWebURL(String weburl) {

        // weburl must not be null here, because contains would throw; updateData passes a
        // checkNull result. Only URLs marked "yar-" or containing "getyarn.io" produce a web
        // address; all others give "".
        if(!weburl.contains("yar-") && !weburl.contains("getyarn.io")) {
            return "";
        }

        String web_url = analyzeWebURLByYar(weburl);

        return web_url;
    }
    //分析yar来源的网址情况
    public static String analyzeWebURLByYar(String weburl) {
        if(SPStringUtil.isEmpty(weburl)) {
            return "";
        }

        // replace removes every occurrence of the marker, not just the first.
        if(weburl.contains("yar-")) {
            weburl = weburl.replace("yar-","");
        }

        //分析weburl的变化形式
        String video_prefix = SettingEntity.loadVideoPrefixByYar();
        if(SPStringUtil.isEmpty(video_prefix)) {
            video_prefix = SPStringUtil.checkNull(video_prefix);
        }

        // Strips the configured video prefix wherever it appears, leaving only the video's own
        // part of the URL.
        if(!SPStringUtil.isEmpty(video_prefix)) {
            if(weburl.contains(video_prefix)) {
                weburl = weburl.replace(video_prefix,"");
            }
        }

        //替换成网址情况
        String web_prefix = SettingEntity.loadWebPrefixByYar();
        String web_suffix = SettingEntity.loadWebSuffixByYar();
        // For example, "yar-clip1" with no video prefix configured, web prefix "W/" and an empty
        // suffix gives "W/clip1".
        String web_url = SPStringUtil.checkNull(web_prefix) + weburl + SPStringUtil.checkNull(web_suffix);
        return web_url;
    }

    /**
     * Clears only the displayed video fields; web_url and seq_selected keep their values.
     */
    public void myInitStat() {
        video_filename = "";
        video_url = "";
        cover_url = "";
        video_caption = "";
        video_stat = "";
    }

    private void updateMyVideo() {
        if(my_video_view ==null) {
            initMyVideo();

            if(my_video_view ==null) {
                return;
            }
        }

        // Before playback the overlays show the caption and the video count; after it they show
        // the screen-transfer and more buttons.
        if(is_show_mask) {
            rl_screen_transfer.setVisibility(GONE);
            rl_more.setVisibility(GONE);

            //描述
            if(!SPStringUtil.isEmpty(video_caption)) {
                rl_desc.setVisibility(VISIBLE);
                tv_desc.setText(SPStringUtil.checkNull(video_caption));
            }
            else {
                rl_desc.setVisibility(GONE);
            }

            //提示
            if(video_count>1) {
                // For example, video_count 3 gives "共3个视频".
                String str = "共"+ video_count+"个视频";
                tv_hint.setText(str);
                rl_hint.setVisibility(VISIBLE);
            }
            else {
                rl_hint.setVisibility(GONE);
            }
        }
        else {
            rl_screen_transfer.setVisibility(VISIBLE);

            //更多
            if(video_count>1) {
                rl_more.setVisibility(VISIBLE);
            }
            else {
                rl_more.setVisibility(GONE);
            }

            rl_desc.setVisibility(GONE);
            rl_hint.setVisibility(GONE);
        }

        //封面
        if(iv_cover!=null) {
            // The image is reloaded on every update with a default placeholder. play hides
            // iv_cover, and this call does not make it visible again.
            SPViewUtil.loadImageBackgroundWithGIF(iv_cover,cover_url,R.mipmap.image_default);
        }
    }

    //------------------------------------------------------
    //初始化
    public void initMyVideo() {
        //视频功能
        my_video_view = (VideoView) findViewById(R.id.my_video_view);

        //视频大小尺寸
        if(is_need_margin) {
            int screenwidth = SPViewUtil.getScreenWidth(parent_activity);
            // The dimension is truncated to int before doubling, giving margins on both sides.
            int margin_value = (int) MyUtil.getResuolt().getDimension(R.dimen.dpMargin) * 2;
            int finally_width = screenwidth - margin_value;//考虑margin值
            // For example, a width of 1080 with a 16 px margin gives 1080 - 32 = 1048 wide and
            // 1048 * 56 / 100 = 586 high.
            int finally_height = finally_width * 56 / 100;//尽量近似16:9

            SPViewUtil.adjustRelativeLayoutSize(rl_video,finally_width,finally_height,true);
        }
        else {//如果不需要边距
            // Without margins, the container is sized to a 100:56 ratio relative to the activity.
            SPViewUtil.adjustRelativeLayoutSizeWithImageCenterCrop(rl_video,100,56,parent_activity,true);
        }

        //监听
        updateMyVideoListener();
    }

    //--------------------------------------------------------------------
    //视频监听
    private void updateMyVideoListener() {

        my_video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handlePlayComplete(mp);
            }
        });

        my_video_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return handlePlayError(mp,what,extra);
            }
        });
    }

    //----------------------------------------------------------------
    public void handlePlayComplete(MediaPlayer mp) {
        // Finishing a video always moves on to the next one, so the list plays in sequence.
        nextHandleByAuto();
    }
    //如果返回true，表示有对应处理
    public boolean handlePlayError(MediaPlayer mp, int what, int extra) {
        // Returns false, so the error is reported to MediaPlayer as not handled.
        stop();

        return false;
    }

    //----------------------------------------------------------------
    //点击项目
    public void clickItem(String event,String value,int seq) {
        String str_event = SPStringUtil.checkNull(event);
        if(SPStringUtil.isEmpty(str_event)) {
            return;
        }

        str_event.equals("event-more");
    }

    //点击蒙版
    public void clickMask() {
        if(my_video_view==null){
            return;
        }
        // Taps are ignored while the index is invalid, e.g. -1 after updateData has seen an empty
        // list.
        if(!MyUtil.isValidListAndSeq(paragraph_list_by_video,seq_selected)){
            return;
        }

        // A tap pauses a playing video; otherwise it plays or downloads the selected one. The
        // overlay change from clearing the mask appears on the next updateUI.
        if (my_video_view.isPlaying()) {
            pause();
        } else {
            playWithDownload(seq_selected);
        }
        is_show_mask = false;
    }
    //播放之前下载视频数据（如果不存在）
    protected void playWithDownload(int seq) {
        // When a download is needed, playback starts later from handleDownloadSuccess rather than
        // here.
        if (isNeedDownloadVideoFile()) {
            triggerDownloadVideoFile(parent_activity, video_url, video_filename);
        } else {
            play(seq);
        }
    }
    //点击更多
    public void clickMore() {
        if(viewListener!=null){
            // The more button and the count hint both report this event; the index passed is
            // always 0.
            viewListener.onClickItem("event-morevideo-singleclick","",0);
        }
    }

    //点击横竖屏幕切换
    public void clickScreenTransfer() {
        // The flag is raised before the listener is notified, so an onPause that follows does not
        // stop playback.
        screenTransfer();

        if(viewListener!=null){
            viewListener.onClickItem("event-screentransfer-singleclick","",0);
        }
    }

    //----------------------------------------------------------------------
    //播放
    protected void play(int seq) {
        // Both views are required; before initMyVideo has run, play does nothing.
        if (my_video_view == null || iv_cover==null) return;

        // The cover is hidden before the file check, so it stays hidden even when playback is
        // refused.
        iv_cover.setVisibility(GONE);

        //只播放本地文件
        String local_video_url = getLocalVideoFilePathAndName();
        // The file played comes from video_filename, not from seq, so updateData must already have
        // run for the wanted video.
        if(!MyUtil.videoFileIsExist(local_video_url)){
            ToastUtil.show("\n视频播放数据异常\n");
            return;
        }

        File file = new File(local_video_url);
        if(file!=null && file.exists()){
            my_video_view.setVideoPath(file.getAbsolutePath());
            my_video_view.start();
        }
        else {
            ToastUtil.show("\n视频播放数据异常\n");
            return;
        }
    }
    //暂停
    protected void pause() {
        if (my_video_view == null) return;

        if (my_video_view.isPlaying()) {
            my_video_view.pause();
        }
    }
    //停止
    protected void stop() {
        if (my_video_view == null) return;

        // stopPlayback is reached only while a video is actually playing.
        if (my_video_view.isPlaying()) {
            my_video_view.stopPlayback();
            is_playing = false;
        }
    }
    public boolean isPlaying() {
        return my_video_view != null && my_video_view.isPlaying();
    }
    //是否需要下载视频文件
    private boolean isNeedDownloadVideoFile() {
        String local_video_url = getLocalVideoFilePathAndName();

        // A download is needed only when no local file exists at the computed path.
        return MyUtil.audioFileIsExist(local_video_url) ? false : true;
    }

    //获取本地视频文件名（路径 + 视频名 拼接）
    private String getLocalVideoFilePathAndName() {

        String filename = video_filename;

        // The local path is the directory given for the "ee" category and this filename, with the
        // filename appended.
        String path = AudioPlayNewEntity.getAudioFilePath("ee", filename,false);

        if(SPStringUtil.isEmpty(path)){

        }

        return path + filename;
    }
    //下载视频(通过网络下载)
    //net_video_filename:网络上的视频名字
    public boolean triggerDownloadVideoFile(Activity activity,final String network_video_url,String net_video_filename) {
        // With an empty URL or filename nothing is downloaded and false is returned, so
        // playWithDownload then neither downloads nor plays.
        if(SPStringUtil.isEmpty(network_video_url) || SPStringUtil.isEmpty(net_video_filename)) {
            return false;
        }

        final String filename = net_video_filename;
        // The file is saved under the "ee" audio path, which matches the directory that
        // getLocalVideoFilePathAndName reads from.
        DownLoadUtil.getFile(activity, network_video_url, SPDataBase.pathOfAudio("ee", filename), filename, new DownLoadUtil.GetHandler() {

            @Override
            public void onSuccess(int code, String body) {
                try {
                    // Exceptions in the download callbacks are logged so they do not escape into
                    // the downloader.
                    handleDownloadSuccess();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }

            @Override
            public void onFailure(Exception exception, int code, String body) {
                try {
                    handleDownloadFailure();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
            @Override
            public void onFailure(Exception exception) {
                try {
                    handleDownloadFailure();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }

            @Override
            public void onPosition(int value, int total) {

            }
        });
        // true only means the download was started; its result arrives later through the
        // callbacks.
        return true;
    }
    //下载视频成功
    public void handleDownloadSuccess() {
        // Plays the file for the current video_filename; the argument 0 does not choose which
        // file.
        play(0);
    }
    //下载视频失败
    public void handleDownloadFailure() {
        // A failed download skips to the next video, so repeated failures keep advancing through
        // the list.
        nextHandleByAuto();
    }

    //-------------------------------------------------------
    //自动化处理，读下一个
    public void nextHandleByAuto() {
        // Stops when there is no list or the video view has not been created yet.
        if(paragraph_list_by_video==null || paragraph_list_by_video.size()==0){
            return;
        }
        if(my_video_view==null){
            return;
        }

        //读下一个
        int video_count_total = paragraph_list_by_video.size();
        // The next index comes from MyUtil.nextSeq using the current index and the list size;
        // updateData clamps it to 0 if it is out of range.
        seq_selected = MyUtil.nextSeq(seq_selected,video_count_total);

        // Fields are cleared, then refilled for the new index before playback, because play and
        // the download both read them.
        myInitStat();

        updateData();
        playWithDownload(seq_selected);
        is_show_mask = false;
    }

    //------------------------------------------------------------------
    public void screenTransfer(){
        is_open_screentransfer = true;
    }

    public void screenRestore(){
        is_open_screentransfer = false;
    }

    public void stopAll(){
        stop();
    }

    @Override
    public void onClick(View v) {
        try{
            // The count hint and the more button lead to the same action.
            switch(v.getId()){
                case R.id.rl_screen_transfer:{//屏幕转换
                    clickScreenTransfer();
                    break;
                }
                case R.id.rl_hint:{
                    clickMore();
                    break;
                }
                case R.id.rl_mask://点击蒙版
                {
                    clickMask();
                    break;
                }
                case R.id.rl_more:{
                    clickMore();
                    break;
                }
            }
        }
        catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }
    //--------------------------------------------------------------------------------------
    public void onResume() {
        // Clears the flag on return, so the next ordinary pause stops playback again.
        if(is_open_screentransfer){
            screenRestore();
        }
    }
    public void onPause() {

        // Playback keeps running across a pause only while a screen transfer is in progress.
        if(!is_open_screentransfer){
            stop();
        }
    }
    public void onDestroy() {

    }
    //--------------------------------------------------------------------------------------
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        // Receives the more and screen-transfer events; when this is null those clicks are not
        // reported.
        this.viewListener = listener;
    }

}
