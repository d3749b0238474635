/*
 * Drives a download screen for audio files. It asks a listener for a map of example texts, works
 * out on a background thread which matching mp3 files are not stored yet, shows that tally, and on
 * the start button downloads the missing files through AudioFileEntity while updating two seek
 * bars, a count text and a speed reading. The usual order is updateUI, then triggerPreLoad; the
 * loaded map enters through handleLoadComplete, which runs triggerPreAnalyze and then
 * handleAnalyzeComplete, and a later click on start passes the network checks into
 * startDownloading. When book_all is non-empty it instead walks the book's chapter outline one
 * chapter at a time, loading and analysing each chapter before downloading it. The counters,
 * download_list and stat_downloading are shared by all these steps, and StopDownloading resets
 * them.
 */
package com.zalrezo.langpool.ui.common.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.language.AudioFileEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.SPNetworkComm;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Custom RelativeLayout that inflates download_home_view into itself and handles clicks on the
 * start area and on the download-more and storage icons.
 */
public class DownloadHomeView extends RelativeLayout implements View.OnClickListener {
    /**
     * Host activity used to post results to the UI thread, show dialogs and start other
     * activities; it must be set before analysis or downloading begins, since those paths
     * dereference it.
     */
    public Activity parent_activity;
    /**
     * In whole-book mode this is overwritten with each chapter's id in turn; in clickDownloadMore
     * a non-empty value selects Param_Book_All.
     */
    public String book_chapter_id;
    public String book_section_id;
    public String idiom_chapter_id;
    /**
     * A non-empty value switches the view into whole-book mode, where downloads run chapter by
     * chapter instead of from one example map; clickStorage only checks it against null.
     */
    public String book_all;
    public String idiom_all;

    /**
     * File names with .mp3 that were not found locally, built by preAnalyzeHandler; null means the
     * analysis has not finished yet or StopDownloading has cleared it.
     */
    private List<String> download_list;
    private AudioFileEntity file_entity;
    /**
     * Only the key set is read (as example texts) and the size gives total_number.
     */
    private Map<String, String> map_example;

    /**
     * Counters for the current batch: total is the map size, exist the files already on disk,
     * success and failure the per-file results from AudioFileEntity; their sum decides when a
     * batch ends.
     */
    private int total_number, exist_number, success_number, failure_number;
    /**
     * Holds DownLoading_Stop or DownLoading_Start; handleAnalyzeComplete checks it to resume a
     * start that was requested before the missing-file list was ready.
     */
    private int stat_downloading;
    private int DownLoading_Stop = 0;
    private int DownLoading_Start = 1;
    /**
     * Start time and accumulated size of the current speed-measuring window in speedAnalyze; a
     * zero timestamp means no window has begun.
     */
    private long last_timestamp = 0;
    private int total_sum = 0;
    /**
     * Time of the last network-error dialog, so AnalyzeException shows at most one such dialog per
     * ten seconds; the dialog's OK sets it back to zero.
     */
    private long last_alart_timestamp = 0;

    private TextView tv_caption, tv_desc;
    private TextView tv_progress;
    private SeekBar seekbar_ok, seekbar_handle;
    private TextView tv_hint, tv_speed;
    private RelativeLayout rl_start;
    private TextView tv_start;
    private RelativeLayout rl_animation;
    private ImageView iv_animation;
    private AnimationDrawable drawable_loading;
    private ProgressBar pb_loading;
    private ImageView iv_download_all, iv_storage;
    /**
     * Set when the start button begins a download; onDestroy then reports Param_Info back to the
     * host through setResult.
     */
    public boolean is_click_start_download;

    /**
     * Static, so the value is shared by every instance; the background analysis and its UI-thread
     * callback drop their results once onPause or onDestroy sets it, and updateUI and
     * triggerPreAnalyze clear it.
     */
    public static boolean is_stop;
    /**
     * Chapter outline of the whole book; book_chapter_seq below is the index of the chapter
     * currently being downloaded from it.
     */
    private List<OutlineBean> book_chapter_list;
    private int book_chapter_seq;

    public onMyListener listener;

    /**
     * Callbacks through which the host supplies this view's data: the two loaders start fetching
     * examples, and the rest give the title texts and whether the pink start style and the two
     * icons are shown.
     */
    public interface onMyListener {
        void onLoadExampleMap();

        void onLoadExampleMapByBookAll(String book_chapter_id);

        String onLoadCaption();

        String onLoadDesc();

        boolean onIsStartIconPink();

        boolean onIsDownloadMoreIconVisible();

        boolean onIsStorageIconVisible();
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    public DownloadHomeView(Context context) {
        super(context);
    }

    public DownloadHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Resets the counters and flags for a fresh screen, inflating the layout on the first call; in
     * whole-book mode it only loads the outline and shows the start button, leaving per-chapter
     * analysis to the download run, otherwise it starts loading the example map.
     */
    public void updateUI() {
        // tv_start also serves as the marker that initUI has run, so later calls do not inflate
        // the layout a second time.
        if (tv_start == null) {
            initUI();
        }

        // 前面要先实始化变量
        is_stop = false;
        is_click_start_download = false;
        stat_downloading = DownLoading_Stop;
        total_number = 0;
        exist_number = 0;
        success_number = 0;
        failure_number = 0;
        // Kept across calls, so repeated updateUI calls reuse one downloader.
        if (file_entity == null) {
            file_entity = new AudioFileEntity();
        }

        updateTitle();
        if (!TextUtils.isEmpty(this.book_all)) {
            book_chapter_list = BookIndexLibrary.loadChapterOutlineList();
            showAndHideWhenPreAnalyzeComplete();
        } else {
            triggerPreLoad();
        }
    }

    /**
     * The listener must be set before the first updateUI for the pink start background to apply,
     * because this method runs only once.
     */
    private void initUI() {
        // 一定要放在最前面
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.download_home_view, this);

        // UI控件
        tv_caption = (TextView) findViewById(R.id.tv_caption);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        seekbar_ok = (SeekBar) findViewById(R.id.seekbar_ok);
        seekbar_handle = (SeekBar) findViewById(R.id.seekbar_handle);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_speed = (TextView) findViewById(R.id.tv_speed);

        // 开始
        rl_start = (RelativeLayout) findViewById(R.id.rl_start);
        tv_start = (TextView) findViewById(R.id.tv_start);
        // Hidden until showAndHideWhenPreAnalyzeComplete makes it visible after counting.
        rl_start.setVisibility(View.GONE);
        rl_start.setOnClickListener(this);
        iv_download_all = (ImageView) findViewById(R.id.iv_download_all);
        iv_storage = (ImageView) findViewById(R.id.iv_storage);
        iv_download_all.setOnClickListener(this);
        iv_storage.setOnClickListener(this);

        // 动画
        rl_animation = (RelativeLayout) findViewById(R.id.rl_animation);
        iv_animation = (ImageView) findViewById(R.id.iv_animation);
        // The image's drawable must be an AnimationDrawable or this cast throws;
        // continueDownloading starts it and StopDownloading stops it.
        drawable_loading = (AnimationDrawable) iv_animation.getDrawable();

        // loading
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);

        if (listener != null) {
            if (listener.onIsStartIconPink())
                tv_start.setBackgroundResource(R.drawable.pink_rect_with_small_corner);
        }
    }

    /**
     * Without a listener both title lines are set to empty text.
     */
    private void updateTitle() {
        // 标题
        String caption = "";
        String desc = "";
        if (listener != null) {
            caption = listener.onLoadCaption();
            desc = listener.onLoadDesc();
        }
        tv_caption.setText(caption);
        tv_desc.setText(desc);
    }

    public void triggerPreLoad() {
        showAndHideWhenPreAnalyzeStart();
        if (listener != null) {
            listener.onLoadExampleMap();
        }
    }

    /**
     * Without a listener the ready state is restored at once instead of waiting for a chapter map.
     */
    public void triggerPreLoadByBookAll(String book_chapter_id) {
        showAndHideWhenPreAnalyzeStart();
        if (listener != null) {
            listener.onLoadExampleMapByBookAll(book_chapter_id);
        } else {
            showAndHideWhenPreAnalyzeComplete();
        }
    }

    /**
     * Entry point for a loaded map: null becomes an empty map so the total is 0; otherwise, for
     * example, 40 entries set both seek bars to a maximum of 40 before the analysis runs.
     */
    public void handleLoadComplete(Map<String, String> map_example) {
        this.map_example = map_example;
        if (this.map_example == null) {
            this.map_example = new HashMap<>();
        }
        total_number = this.map_example.size();
        seekbar_ok.setMax(total_number);
        seekbar_handle.setMax(total_number);

        this.triggerPreAnalyze(parent_activity, this.map_example, new onPreAnalyzeListener() {
            @Override
            public void onAnalyzeComplete(List<String> download_list) {
                handleAnalyzeComplete(download_list);
            }
        });
    }

    // anaylze
    public interface onPreAnalyzeListener {
        void onAnalyzeComplete(List<String> download_list);
    }

    /**
     * Builds the missing-file list on a new thread and hands it to the listener on the UI thread
     * through runOnUiThread; the is_stop checks before posting and inside the Runnable drop the
     * result if the view was paused meanwhile. If preAnalyzeHandler throws, the error is logged
     * and null is passed on.
     */
    public void triggerPreAnalyze(final Activity activity,
                                  final Map<String, String> map_audio_txt,
                                  final onPreAnalyzeListener listener) {
        is_stop = false;
        total_number = map_example.size();
        new Thread() {
            @Override
            public void run() {
                List<String> download_list = null;
                try {
                    download_list = preAnalyzeHandler(map_audio_txt);
                } catch (Exception e) {
                    LogUtil.printError("Error DownloadHomeView triggerPreAnalyze", e);
                }

                if (is_stop) return;
                final List<String> final_download_list = download_list;

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (is_stop) return;
                            if (listener != null) {
                                listener.onAnalyzeComplete(final_download_list);
                            }
                        } catch (Exception e) {
                            LogUtil.printError("Error IdiomEntity loadExampleOfChapterByThread: " + e);
                        }
                    }
                });
            }
        }.start();
    }

    // are safe to invoke it in background thread
    private static List<String> preAnalyzeHandler(Map<String, String> map_audio_txt) {
        List<String> download_list;
        List<String> fileList_all = new ArrayList<>();
        for (String audio_txt : map_audio_txt.keySet()) {
            // partA
            String partA_text = SPLanguageUtil.partAOfText(audio_txt);
            fileList_all.add(SPLanguageUtil.nameOfAudioFile("" + partA_text.trim()) + ".mp3");

            if (is_stop) return null;
        }

        // 比对，找出本地不存在的
        download_list = new ArrayList<>();
        for (int i = 0; i < fileList_all.size(); i++) {
            String name = fileList_all.get(i);
            if (!AudioFileEntity.isAudioFileExist(name)) {
                download_list.add(name);
            }

            if (is_stop) return null;
        }
        return download_list;
    }

    /**
     * exist_number is the map size minus the missing names; for example 40 examples with 12
     * missing give exist 28, so the bars start at 28 of 40.
     */
    public void handleAnalyzeComplete(List<String> download_list) {
        this.download_list = download_list;
        total_number = map_example.size();
        exist_number = total_number - this.download_list.size();

        showAndHideWhenPreAnalyzeComplete();
        updateProgressText();

        // A start that was requested while the list was still being built resumes here.
        if (stat_downloading == DownLoading_Start) {
            // 继续之前的
            startDownloading();
        }
    }

    /**
     * Counting state: spinner and counting hint visible, progress text, speed, animation, start
     * button and both icons hidden.
     */
    private void showAndHideWhenPreAnalyzeStart() {
        tv_hint.setText("正在统计已下载情况 ... ");
        pb_loading.setVisibility(View.VISIBLE);
        tv_progress.setVisibility(View.INVISIBLE);
        tv_speed.setVisibility(View.GONE);
        rl_animation.setVisibility(View.INVISIBLE);
        rl_start.setVisibility(View.INVISIBLE);
        iv_download_all.setVisibility(View.INVISIBLE);
        iv_storage.setVisibility(View.INVISIBLE);
    }

    /**
     * Ready state: spinner hidden, progress and start button shown, and each icon visible only
     * when the listener asks for it.
     */
    private void showAndHideWhenPreAnalyzeComplete() {
        tv_hint.setText("");
        pb_loading.setVisibility(View.GONE);
        tv_progress.setVisibility(View.VISIBLE);
        tv_speed.setVisibility(View.GONE);
        rl_animation.setVisibility(View.INVISIBLE);
        rl_start.setVisibility(View.VISIBLE);
        if (listener != null) {
            if (listener.onIsDownloadMoreIconVisible())
                iv_download_all.setVisibility(View.VISIBLE);
            else
                iv_download_all.setVisibility(View.INVISIBLE);
        } else {
            iv_download_all.setVisibility(View.INVISIBLE);
        }
        if (listener != null) {
            if (listener.onIsStorageIconVisible())
                iv_storage.setVisibility(View.VISIBLE);
            else
                iv_storage.setVisibility(View.INVISIBLE);
        } else {
            iv_storage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The same button starts a download or, while one is running, asks whether to stop it.
     */
    private void clickStart() {
        if (stat_downloading == DownLoading_Stop) {
            //开始
            triggerDownloading();
            // This flag is set even when triggerDownloading returned early on a network check.
            is_click_start_download = true;
        } else {
            //停止
            alertIsStopDownload();
        }
    }

    /**
     * With no network it ends with an alert; on a network other than WiFi it asks first and only
     * goes on from the dialog.
     */
    private void triggerDownloading() {
        if (!SPNetworkComm.checkNetwork()) {
            alertNoNetwork();
            return;
        }
        if (!SPNetworkComm.checkWiFi()) {
            // The WiFi dialog's "继续" goes on with continueDownloading below.
            alertNoWiFi();
            return;
        }
        continueDownloading();
    }

    /**
     * Switches the UI into the running state and marks stat_downloading Start before branching, so
     * that handleAnalyzeComplete starts the download when the list still has to be built.
     */
    private void continueDownloading() {
        tv_speed.setVisibility(View.VISIBLE);
        rl_animation.setVisibility(View.VISIBLE);
        tv_start.setText("停止下载");
        drawable_loading.start();
        stat_downloading = DownLoading_Start;
        if (!TextUtils.isEmpty(this.book_all)) {
            triggerDownloadingOfBookAll();
        } else {
            if (download_list == null) {
                //预先统计没完成，先完成统计，然后通过stat_downloading为Start触发下载
                showAndHideWhenPreAnalyzeStart();
                triggerPreAnalyze(parent_activity, map_example, new onPreAnalyzeListener() {
                    @Override
                    public void onAnalyzeComplete(List<String> download_list) {
                        handleAnalyzeComplete(download_list);
                    }
                });
            } else {
                //开始下载
                startDownloading();
            }
        }
    }

    /**
     * Starts the whole-book run at the first chapter; once that chapter's map reaches
     * handleLoadComplete and its analysis completes, startDownloading runs because
     * stat_downloading is already Start.
     */
    private void triggerDownloadingOfBookAll() {
        if (book_chapter_list == null)
            return;

        book_chapter_seq = 0;
        book_chapter_id = "";
        if (book_chapter_list != null) {
            // Requires a non-empty outline, since index 0 is read directly.
            OutlineBean bean = book_chapter_list.get(0);
            if (bean != null) {
                book_chapter_id = bean.getId();
            }
        }
        this.triggerPreLoadByBookAll(book_chapter_id);

        String desc = "正在下载  " + BookIndexLibrary.captionOfChapter(book_chapter_id);
        tv_desc.setText(desc);
    }

    /**
     * An empty list moves on to the next chapter in whole-book mode, otherwise stops and tells the
     * user; low storage also stops. Otherwise AudioFileEntity downloads the names and reports each
     * file through the handler below.
     */
    private void startDownloading() {
        if (download_list.size() == 0) {
            // 没有需要下载的
            if (!TextUtils.isEmpty(this.book_all)) {
                handleOneChapterDownloadCompleteOfBookAll();
                return;
            }
            StopDownloading();
            alertDownloadNothing();
            return;
        }
        if (SPDataBase.isMemoryNotEnough()) {
            StopDownloading();
            SPViewUtil.alertMemoryNotEnough(parent_activity);
            return;
        }
        tv_speed.setText("");

        file_entity.downloadFiles(parent_activity, download_list, new AudioFileEntity.GetDownloadHandler() {
            @Override
            public void onProgress(int position, int start, int total) {

            }

            @Override
            public void onPosition(int position, int position_off, int total) {
                // Progress within a file feeds only the speed display; completion is counted in
                // onSuccess and onFailure.
                speedAnalyze(position, position_off, total);
            }

            @Override
            public void onMemoryNotEnough(int errorNo) {
                // This stops the file transfer and returns the view to its stopped state.
                StopDownloading();
            }

            @Override
            public void onSuccess(int errorNo, String fileName, int size) {
                // Each success or failure updates the bars and checks whether the batch is
                // finished.
                success_number = success_number + 1;
                progressAnalyze();
            }

            @Override
            public void onFailure(Exception excption, int errorNo) {
                failure_number = failure_number + 1;
                progressAnalyze();
                AnalyzeException(excption);
            }
        });
    }

    /**
     * A batch is finished when exist, success and failure together reach the total; for example
     * total 40, exist 28, 10 successes and 2 failures sum to 40, so completion runs. The
     * total_number != 0 guard keeps zeroed counters after StopDownloading from counting as
     * finished.
     */
    private void progressAnalyze() {
        updateProgressText();

        int succ_total_number = exist_number + success_number + failure_number;
        LogUtil.print("total:" + total_number + "|| exist:" + exist_number + "|| success:" + success_number + "|| failure:" + failure_number);
        if (total_number != 0 && succ_total_number >= total_number) {
            if (TextUtils.isEmpty(this.book_all))
                handleDownloadComplete();
            else
                handleOneChapterDownloadCompleteOfBookAll();
        }
    }

    /**
     * The completion dialog is skipped once the view has been paused.
     */
    private void handleDownloadComplete() {
        StopDownloading();

        if (!is_stop)
            alertWhenComplete();
    }

    /**
     * Each finished chapter advances book_chapter_seq, and the run ends once it reaches size.
     * Example: with 5 chapters, finishing the chapter at index 4 makes seq 5, which is at least 5,
     * so StopDownloading runs and no further chapter is loaded.
     */
    private void handleOneChapterDownloadCompleteOfBookAll() {
        book_chapter_seq++;
        if (book_chapter_seq >= book_chapter_list.size()) {
            StopDownloading();

            if (!is_stop)
                alertWhenComplete();
        } else {
            // The list and counters are cleared before the next chapter loads so its analysis and
            // progress start from zero; stat_downloading stays Start so that analysis resumes
            // downloading.
            download_list = null;
            total_number = 0;
            exist_number = 0;
            success_number = 0;
            failure_number = 0;

            book_chapter_id = book_chapter_list.get(book_chapter_seq).getId();
            this.triggerPreLoadByBookAll(book_chapter_id);

            String desc = "正在下载 " + BookIndexLibrary.captionOfChapter(book_chapter_id);
            tv_desc.setText(desc);
        }
    }

    // speed
    public void speedAnalyze(int position, int position_off, int total) {
        long current_timestamp = MyUtil.currentTimeStamp();
        // A clock that went backwards also restarts the window, which avoids a negative interval.
        if (last_timestamp == 0 || current_timestamp < last_timestamp) {
            // 第一次的时候
            last_timestamp = current_timestamp;
            total_sum = total_sum + position_off;
            return;
        }

        if (current_timestamp - last_timestamp < 1000) {
            // 过于频繁，则继续累加。
            total_sum = total_sum + position_off;
            return;
        }

        // 以至少一秒为一段记算速度
        total_sum = total_sum + position_off;
        long interval = (current_timestamp - last_timestamp);
        // The cast to long happens before the multiply by 1000, so a large total_sum does not
        // overflow int.
        long speed = (long) total_sum * 1000 / interval;
        speed = speed / 1024;
        if (speed < 0) {
            LogUtil.print("total_sum:" + total_sum + " interval:" + interval + "    " + speed + "K/秒");
        }
        tv_speed.setText(speed + "K/秒");
        // The window restarts after each shown value, so the speed reflects only the last second
        // or so.
        last_timestamp = current_timestamp;
        total_sum = 0;
    }

    /**
     * The ok bar shows exist plus success and the handle bar adds failures, so the gap between the
     * two bars is the failed part; nothing changes after is_stop or while the total is zero.
     */
    private void updateProgressText() {
        if (is_stop)
            return;
        if (total_number <= 0)
            return;

        int ok_number = exist_number + success_number;
        int all_number = exist_number + success_number + failure_number;
        seekbar_ok.setProgress(ok_number);
        seekbar_handle.setProgress(all_number);

        double total = total_number;
        double failure = failure_number;
        DecimalFormat dd = new DecimalFormat("0.0");
        double percent_ok = ok_number * 100.0 / total;
        double percent_failure = failure * 100 / total;
        // 当下载不成功数大于0但百分率为0时，至少按0.1处理
        if (failure > 0 && percent_failure == 0) {
            percent_failure = 0.1;
        }
        // 如果会出现总和大于100%，则减少成功的百分比
        if (percent_ok + percent_failure > 100) {
            percent_ok = 100f - percent_failure;
        }
        String text = dd.format(percent_ok) + "% 下载成功";
        tv_progress.setText(text);

        text = "" + ok_number + "下载成功（共" + total_number + "）";
        tv_progress.setText(text);
        if (percent_failure > 0) {
            // The failure hint appears as soon as any failure has been counted.
            tv_hint.setText("（" + failure_number + "未下载成功）\n因暂无相关语音数据、或由于网络/服务器的原因");
        }
    }

    /**
     * Matches on the simple class name, so only exactly ConnectException or SocketException stop
     * the run; both share the ten-second limit, so errors at 0 s and 4 s give one dialog and
     * another at 11 s gives a second.
     */
    private void AnalyzeException(Exception e) {
        if (e == null) return;
        String className = e.getClass().getSimpleName();
        if (className.equals("ConnectException")) {
            StopDownloading();
            long current_timestamp = MyUtil.currentTimeStamp();
            if (current_timestamp - last_alart_timestamp > 10 * 1000) {
                last_alart_timestamp = current_timestamp;
                alertNetworkException();
            }
        } else if (className.equals("SocketException")) {
            StopDownloading();
            long current_timestamp = MyUtil.currentTimeStamp();
            if (current_timestamp - last_alart_timestamp > 10 * 1000) {
                last_alart_timestamp = current_timestamp;
                alertNetworkException();
            }
        } else if (className.equals("IOException")) {
        }

        String message = e.getMessage();
    }

    // alert
    private void alertWhenComplete() {
        List<String> text_list = new ArrayList<>();
        text_list.add(SPViewUtil.Alert_Image_Type_Happy);
        text_list.add("报告！下载已处理完毕！");
        text_list.add("知道了");
        SPViewUtil.showMyAlertDialog(parent_activity, text_list, new SPViewUtil.onMyAlertDialogListener() {
            @Override
            public void onClickOK() {
            }

            @Override
            public void onClickCancel() {
            }
        });
    }

    /**
     * Blocked while a download runs; opens DownloadHomeActivity either for the whole book or, when
     * only book_section_id is set, for that section's chapter, and waits for Param_Result_Code_1.
     */
    private void clickDownloadMore() {
        if (stat_downloading == DownLoading_Start) {
            alertFirstStopDownloading();
            return;
        }

        String param = "";
        String val = null;
        if (this.book_chapter_id != null && this.book_chapter_id.length() > 0) {
            param = DownloadHomeActivity.Param_Book_All;
        } else if (this.book_section_id != null && this.book_section_id.length() > 0) {
            param = DownloadHomeActivity.Param_Book_Chapter_ID;
            val = SPLanguageUtil.chapterOfSection(book_section_id);
        } else {
            param = DownloadHomeActivity.Param_Book_All;
        }

        Intent in = new Intent(MyApplication.getContext(), DownloadHomeActivity.class);
        in.putExtra(param, "Y");
        if (val != null)
            in.putExtra(DownloadHomeActivity.Param_Book_Chapter_ID, val);
        parent_activity.startActivityForResult(in, DownloadHomeActivity.Param_Result_Code_1);
    }

    /**
     * Blocked while a download runs; opens DeleteChapterActivity in book mode when book_all is
     * set, otherwise in idiom mode.
     */
    private void clickStorage() {
        if (stat_downloading == DownLoading_Start) {
            alertFirstStopDownloading();
            return;
        }

        Intent in = new Intent(MyApplication.getContext(), DeleteChapterActivity.class);
        if (this.book_all != null) {
            in.putExtra(DeleteChapterActivity.Param_Book_Type, "Y");
        } else {
            in.putExtra(DeleteChapterActivity.Param_Idiom_Type, "Y");
        }
        parent_activity.startActivity(in);
    }

    // alert
    private void alertNoNetwork() {
        List<String> text_list = new ArrayList<>();
        text_list.add(SPViewUtil.Alert_Image_Type_Mad);
        text_list.add("报告！经检查，我们目前没有网络，无法下载。");
        text_list.add("知道了");
        SPViewUtil.showMyAlertDialog(parent_activity, text_list, new SPViewUtil.onMyAlertDialogListener() {
            @Override
            public void onClickOK() {
            }

            @Override
            public void onClickCancel() {
            }
        });
    }

    /**
     * Choosing to go on calls continueDownloading directly, without checking the network again.
     */
    private void alertNoWiFi() {
        List<String> text_list = new ArrayList<>();
        text_list.add(SPViewUtil.Alert_Image_Type_Mad);
        text_list.add("报告！经检查，目前用的不是WiFi网络,是否继续下载，请指示！");
        text_list.add("继续");
        text_list.add("");
        SPViewUtil.showMyAlertDialog(parent_activity, text_list, new SPViewUtil.onMyAlertDialogListener() {
            @Override
            public void onClickOK() {
                continueDownloading();
            }

            @Override
            public void onClickCancel() {
            }
        });
    }

    /**
     * OK stops the run; cancel leaves the download going.
     */
    private void alertIsStopDownload() {
        List<String> text_list = new ArrayList<>();
        text_list.add(SPViewUtil.Alert_Image_Type_Mad);
        text_list.add("真的要停止下载吗！");
        text_list.add("停止");
        text_list.add("继续");
        SPViewUtil.showMyAlertDialog(parent_activity, text_list, new SPViewUtil.onMyAlertDialogListener() {
            @Override
            public void onClickOK() {
                StopDownloading();
            }

            @Override
            public void onClickCancel() {
            }
        });
    }

    private void alertDownloadNothing() {
        List<String> text_list = new ArrayList<>();
        text_list.add(SPViewUtil.Alert_Image_Type_Happy);
        text_list.add("报告！经检查，目前我们没有可下载的。");
        text_list.add("知道了");
        SPViewUtil.showMyAlertDialog(parent_activity, text_list, new SPViewUtil.onMyAlertDialogListener() {
            @Override
            public void onClickOK() {
            }

            @Override
            public void onClickCancel() {
            }
        });
    }

    private void alertNetworkException() {
        List<String> text_list = new ArrayList<>();
        text_list.add(SPViewUtil.Alert_Image_Type_Mad);
        text_list.add("报告！经检查，我们或服务器的网络有问题，无法下载！");
        text_list.add("知道了");
        SPViewUtil.showMyAlertDialog(parent_activity, text_list, new SPViewUtil.onMyAlertDialogListener() {
            @Override
            public void onClickOK() {
                // Resets the limit so that the next network error can show its dialog right away.
                last_alart_timestamp = 0;
            }

            @Override
            public void onClickCancel() {
            }
        });
    }

    private void alertIOException() {
        List<String> text_list = new ArrayList<>();
        text_list.add(SPViewUtil.Alert_Image_Type_Mad);
        text_list.add("报告！经检查，我们或服务器的数据出现异常，无法下载！");
        text_list.add("知道了");
        SPViewUtil.showMyAlertDialog(parent_activity, text_list, new SPViewUtil.onMyAlertDialogListener() {
            @Override
            public void onClickOK() {
                last_alart_timestamp = 0;
            }

            @Override
            public void onClickCancel() {
            }
        });
    }

    private void alertFirstStopDownloading() {
        List<String> text_list = new ArrayList<>();
        text_list.add(SPViewUtil.Alert_Image_Type_Happy);
        text_list.add("目前正在下载，查看此功能需要先停止下载。");
        text_list.add("知道了");
        SPViewUtil.showMyAlertDialog(parent_activity, text_list, new SPViewUtil.onMyAlertDialogListener() {
            @Override
            public void onClickOK() {
            }

            @Override
            public void onClickCancel() {
            }
        });
    }

    // other
    public void StopDownloading() {
        drawable_loading.stop();
        AudioFileEntity.stopDownload();
        stat_downloading = DownLoading_Stop;
        download_list = null;
        total_number = 0;
        exist_number = 0;
        success_number = 0;
        failure_number = 0;
        book_chapter_seq = 0;

        tv_start.setText("开始下载");
        tv_speed.setVisibility(View.GONE);
        rl_animation.setVisibility(View.INVISIBLE);
    }

    public void onResume() {
    }

    /**
     * The host must forward its lifecycle here; setting is_stop before stopping makes pending
     * analysis results and the completion dialog be dropped.
     */
    public void onPause() {
        this.is_stop = true;

        // 只要退出界面就停止
        StopDownloading();
    }

    /**
     * After stopping, the host activity's result is set only if a download was started from this
     * screen.
     */
    public void onDestroy() {
        this.is_stop = true;
        StopDownloading();

        if (is_click_start_download) {
            Intent out_intent = new Intent();
            out_intent.putExtra(DownloadHomeActivity.Param_Info, "Y");
            parent_activity.setResult(DownloadHomeActivity.Param_Result_Code_1, out_intent);
        }
    }

    @Override
    public void onClick(View view) {
        // Exceptions from the click handlers are logged instead of propagating to the view system.
        try {
            switch (view.getId()) {
                case R.id.rl_start:
                    clickStart();
                    break;
                case R.id.iv_download_all:
                    clickDownloadMore();
                    break;
                case R.id.iv_storage:
                    clickStorage();
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError("Error DownloadHomeView onClick: " + e);
        }
    }
}
