/*
 * A self-inflating RelativeLayout that downloads one zip archive, unzips it into a data directory
 * and shows progress, speed and the final outcome. updateUI must run first: it inflates the views
 * on the first call and resets state to stopped. A tap on the start area runs clickStart, then
 * triggerDownloading (network check), then startDownloading (memory check, switch to busy UI,
 * DownLoadUtil.getFile). The download callbacks lead to updateProgress/speedAnalyze, to
 * handleKisysZip on success, or to StopDownloading plus AnalyzeException on failure. my_stat
 * guards against a second start, and onDestroy reports a result to parent_activity when a start
 * was tapped.
 */
package com.zalrezo.langpool.ui.common.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.update.PublishListEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.network.SPNetworkComm;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.language.oral.old.OralHomeView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadHomeViewByOne extends RelativeLayout implements View.OnClickListener {
    /**
     * Set after a tap in the stopped state even when triggerDownloading then returns early on its
     * network or memory check; onDestroy reads it to decide whether to set a result.
     */
    public boolean is_click_start_download = false;

    private TextView tv_caption;
    private TextView tv_progress;
    private SeekBar seekbar_download;
    private TextView tv_speed;
    private RelativeLayout rl_start;
    private TextView tv_start;
    private ImageView iv_storage;
    /**
     * Supplies the caption text; read only in updateTitle, so it should be set before updateUI.
     */
    public onMyListener listener;
    /**
     * Static, so it is shared by every instance; updateUI clears it, and while it is true
     * updateProgress drops progress callbacks.
     */
    public static boolean is_stop;

    /**
     * last_timestamp and last_sum are the baseline for speedAnalyze; zero means no baseline yet.
     */
    private long last_timestamp;
    /**
     * Only ever reset to zero, in the OK handler of alertIOException.
     */
    private long last_alart_timestamp; //上次警告的时间戳
    private int last_sum;          //上次的下载量
    public Activity parent_activity;

    /**
     * Holds one of the two values below; Java's default of 0 already means stopped before updateUI
     * runs.
     */
    private int my_stat;
    private int Stat_DownLoading_Stop = 0;  //停止下载，或未开始
    private int Stat_DownLoading_Start = 1; //正在下载

    private ImageView iv_animation;
    private RelativeLayout rl_animation;
    private ProgressBar pb_loading;

    private AnimationDrawable drawable_loading;

    /**
     * None of the constructors inflate anything; the view stays empty until updateUI calls initUI.
     */
    public DownloadHomeViewByOne(Context context) {
        super(context);
    }

    /**
     * The views are null until this runs, so it must come before any click, StopDownloading or
     * callback; the tv_start check keeps repeat calls from inflating the layout twice.
     */
    public void updateUI() {
        if(tv_start == null)
            initUI();

        is_stop = false;
        is_click_start_download = false;
        my_stat = Stat_DownLoading_Stop;
        updateTitle();
    }

    public DownloadHomeViewByOne(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DownloadHomeViewByOne(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface onMyListener {
        String onLoadCaption();
    }

    private void initUI() {
        // Inflates with the application context rather than the context given to the constructor.
        Context context = MyApplication.getContext();
        LayoutInflater.from(context).inflate(R.layout.download_home_view_by_one, this);

        tv_caption = (TextView) findViewById(R.id.tv_caption);
        tv_progress = (TextView) findViewById(R.id.tv_progress);

        seekbar_download = (SeekBar) findViewById(R.id.seekbar_download);
        seekbar_download.setVisibility(GONE);
        tv_speed = (TextView) findViewById(R.id.tv_speed);
        rl_start = (RelativeLayout) findViewById(R.id.rl_start);
        tv_start = (TextView) findViewById(R.id.tv_start);
        rl_start.setOnClickListener(this);

        iv_storage = (ImageView) findViewById(R.id.iv_storage);
        iv_storage.setOnClickListener(this);
        iv_storage.setVisibility(GONE);

        rl_animation = (RelativeLayout) findViewById(R.id.rl_animation);
        iv_animation = (ImageView) findViewById(R.id.iv_animation);
        // The cast requires the layout to give iv_animation an AnimationDrawable, otherwise a
        // ClassCastException is thrown here.
        drawable_loading = (AnimationDrawable) iv_animation.getDrawable();
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
    }

    private void updateTitle() {
        // Stays empty when no listener is registered.
        String caption = "";

        if(listener != null)
            caption = listener.onLoadCaption();

        tv_caption.setText(caption);
    }

    private void clickStart() {
        // While busy, a further tap only shows a toast, so one instance starts at most one getFile
        // at a time.
        if(my_stat == Stat_DownLoading_Stop) {
            triggerDownloading();

            is_click_start_download = true;
        }
        else {
            ToastUtil.show("正在下载中...");
        }
    }

    public boolean isDownloading() {
        return my_stat == Stat_DownLoading_Start;
    }

    private void triggerDownloading() {
        // With no network, a toast is shown and my_stat stays stopped, so the user can tap again.
        if(!SPNetworkComm.checkNetwork()) {
            ToastUtil.show("好像没有网络，无法下载");
            return;
        }

        startDownloading();
    }

    private void startDownloading() {
        // Returns without any UI change when storage is short.
        if(SPDataBase.isMemoryNotEnough()) return;

        tv_speed.setText("");
        tv_speed.setVisibility(VISIBLE);
        rl_animation.setVisibility(VISIBLE);
        seekbar_download.setVisibility(VISIBLE);
        tv_start.setText("下载中");

        drawable_loading.start();
        // Set before the request is issued, so taps arriving during the request are already
        // rejected by clickStart.
        my_stat = Stat_DownLoading_Start;

        // The same path and name pair is later handed to the unzip step.
        String filePath = SPDataBase.tempFilePath();
        String fileName = SPDataBase.fileNameOfAllkiZip();
        String url = SPNetworkComm.urlOfBigDatabaseFile("kisys", "material", fileName);

        // The two onFailure forms both lead to handleDownloadFailure, and onPosition feeds the
        // progress display.
        DownLoadUtil.getFile(parent_activity, url, filePath, fileName, new DownLoadUtil.GetHandler() {
            @Override
            public void onSuccess(int requestCode, String result) {
                handleKisysZip(filePath, fileName);
            }

            @Override
            public void onFailure(Exception e, int requestCode, String result) {
                handleDownloadFailure(e);
            }

            @Override
            public void onFailure(Exception e) {
                handleDownloadFailure(e);
            }

            @Override
            public void onPosition(int total, int current) {
                updateProgress(total, current);
            }
        });
    }

    private void handleKisysZip(String filePath, String fileName) {
        String kiSys_Dir = SPDataBase.pathOfAllki();

        // The text is set before the unzip, which runs inside this method.
        handleStartUnzip();
        if(SPDataBase.upZipFile(filePath, fileName, kiSys_Dir)) {
            // The publish list is rebuilt from the extracted files before the UI reports
            // completion.
            PublishListEntity.handlePublishListByAllki();
            OralHomeView.total_unit_count = -1; //重置单元数缓存
            handleDownloadComplete();
            LogUtil.print("DownloadHomeViewByOne startDownloading success: " + fileName);
        }
        else {
            // Passing null makes AnalyzeException show the generic failure toast.
            handleDownloadFailure(null);
        }
    }

    private void handleStartUnzip() {
        tv_progress.setText("正在处理中 ...");
    }

    private void handleDownloadComplete() {
        // StopDownloading hides the seekbar, so it is shown again below; hiding rl_start prevents
        // a second run after success.
        StopDownloading();
        alertWhenComplete();
        tv_progress.setText("升级成功");
        tv_speed.setVisibility(INVISIBLE);
        seekbar_download.setVisibility(VISIBLE);
        rl_animation.setVisibility(VISIBLE);

        rl_start.setVisibility(GONE);
    }

    private void handleDownloadFailure(Exception e) {
        StopDownloading();
        AnalyzeException(e);
    }

    //updateProgress指下载中的动作
    private void updateProgress(int total, int current) {
        // Progress arriving while the static stop flag is set is ignored.
        if(is_stop) return;

        seekbar_download.setProgress(current);
        // The seekbar works directly in the byte counts reported by the callback.
        seekbar_download.setMax(total);
        speedAnalyze(current);
    }
    //计算下载速度
    public void speedAnalyze(int current_sum) {
        // Example: baseline 0 bytes at t=1000 ms, then 512000 bytes at t=3000 ms, gives
        // 512000*1000/2000/1024 = 250 K per second.
        long current_timestamp = MyUtil.currentTimeStamp();

        // On the first call, or if the clock went backwards, only the baseline is stored and
        // nothing is shown.
        if(last_timestamp == 0 || current_timestamp < last_timestamp) {
            //记录第一次的时间戳
            last_timestamp = current_timestamp;
            last_sum = current_sum;
            return;
        }

        long last_delta = current_timestamp - last_timestamp;
        // Returning here keeps the old baseline, so the next sample is measured across the longer
        // interval.
        if((current_timestamp - last_timestamp) < 1000) return;//间隔过短没有统计意义

        long speed_Kb = 0;
        // When the count has not grown, the speed is computed from zero instead of a negative
        // difference.
        if(current_sum > last_sum) speed_Kb = (current_sum - last_sum);
        // Long integer division truncates; for example, 1500 bytes in 1000 ms shows as 1K.
        speed_Kb = speed_Kb * 1000 / last_delta / 1024;
        tv_speed.setText(speed_Kb + "K/秒");
        if(speed_Kb < 0)
            LogUtil.print("last_sum:" + last_sum + " interval:" + last_delta + "    " +
                    speed_Kb + "K/秒");

        last_timestamp = current_timestamp;
        last_sum = current_sum;
    }

    private void handleKisysApk(String dir, String file_name) {
        File file = new File(dir, file_name);
        if(!file.exists()) return;

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
        parent_activity.startActivity(i);
    }

    //请在此方法中列举各种类型的异常
    private void AnalyzeException(Exception e) {
        // Null arrives from the unzip failure path in handleKisysZip.
        if(e == null) {
            alertFailure();
            return;
        }

        // Matching is on the exact simple class name, so subclasses of these exceptions fall
        // through to the generic failure branch.
        String func_name = e.getClass().getSimpleName();
        if(func_name.equals("ConnectException")) {
            alertNetworkException();
        }
        else if(func_name.equals("SocketException")) {
            alertNetworkException();
        }
        else if(func_name.equals("IOException")) {
            alertFailure();
        }
        else {
            alertFailure();
        }
    }

    private void alertWhenComplete() {
        ToastUtil.show("数据升级成功");
    }

    private void alertFailure() {
        ToastUtil.show("数据升级未成功");
    }

    private void alertNoNetwork() {
        // Entries go in the order image type, message, then button text.
        List<String> paramList = new ArrayList();
        paramList.add(SPViewUtil.Alert_Image_Type_Mad);
        paramList.add("报告！经检查，我们目前没有网络，无法下载。");
        paramList.add("知道了");
        SPViewUtil.showMyAlertDialog(parent_activity, paramList, new SPViewUtil.onMyAlertDialogListener() {
            @Override
            public void onClickOK() {

            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    private void alertNoWiFi() {
        List<String> paramList = new ArrayList();
        paramList.add(SPViewUtil.Alert_Image_Type_Mad);
        paramList.add("报告！经检查，目前用的不是WiFi网络,是否继续下载，请指示！");
        paramList.add("继续");
        paramList.add("");
        SPViewUtil.showMyAlertDialog(parent_activity, paramList, new SPViewUtil.onMyAlertDialogListener() {
            @Override
            public void onClickOK() {
                // Continuing goes straight to startDownloading, skipping the network check in
                // triggerDownloading.
                startDownloading();
            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    private void alertIsStopDownload() {
        List<String> paramList = new ArrayList();
        paramList.add(SPViewUtil.Alert_Image_Type_Mad);
        paramList.add("真的要停止下载吗！");
        paramList.add("停止");
        paramList.add("继续");
        SPViewUtil.showMyAlertDialog(parent_activity, paramList, new SPViewUtil.onMyAlertDialogListener() {
            @Override
            public void onClickOK() {
                // StopDownloading changes only the views and my_stat and makes no call into
                // DownLoadUtil, so callbacks of a running request can still arrive.
                StopDownloading();
            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    private void alertNetworkException() {
        ToastUtil.show("网络或服务器的好像有问题，无法数据升级！");
    }

    private void alertIOException() {
        List<String> paramList = new ArrayList();
        paramList.add(SPViewUtil.Alert_Image_Type_Mad);
        paramList.add("报告！经检查，我们或服务器的数据出现异常，无法下载！");
        paramList.add("知道了");
        SPViewUtil.showMyAlertDialog(parent_activity, paramList, new SPViewUtil.onMyAlertDialogListener() {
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
        List<String> paramList = new ArrayList();
        paramList.add(SPViewUtil.Alert_Image_Type_Happy);
        paramList.add("目前正在下载，查看此功能需要先停止下载。");
        paramList.add("知道了");
        SPViewUtil.showMyAlertDialog(parent_activity, paramList, new SPViewUtil.onMyAlertDialogListener() {
            @Override
            public void onClickOK() {

            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    /**
     * Public but needs initUI to have run, since it touches drawable_loading and the text views
     * directly.
     */
    public void StopDownloading() {
        drawable_loading.stop();
        my_stat = Stat_DownLoading_Stop;
        tv_start.setText("开始数据升级");
        tv_speed.setVisibility(INVISIBLE);
        seekbar_download.setVisibility(INVISIBLE);
    }

    public void onResume() {

    }

    public void onPause() {

    }

    @Override
    public void onClick(View view) {
        try {
            // Any exception from a click path is logged and swallowed, so a failed tap does not
            // crash the activity.
            switch (view.getId()) {
                case R.id.rl_start:
                    clickStart();
                    break;
                case R.id.iv_storage:
                    clickStorage();
                    break;
            }
        }
        catch (Exception e) {
            LogUtil.printError("Error DownloadHomeView onClick: " + e);
        }
    }

    public void onDestroy() {
        // Activity.setResult only reaches the caller if it runs before parent_activity finishes.
        if(is_click_start_download) {
            Intent intent = new Intent();
            intent.putExtra(DownloadHomeActivity.Param_Info, "Y");
            parent_activity.setResult(DownloadHomeActivity.Param_Result_Code_1, intent);
        }
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    //暂未实现
    private void clickStorage() {

    }
}
