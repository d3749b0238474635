/*
 * A RelativeLayout that downloads a list of database zip files and unpacks each one into its
 * target directory. The host sets parent_activity and a listener, then calls updateUI. updateUI
 * inflates the layout on first use, resets the flags, builds file_list once, and starts the
 * transfer through DownLoadUtil.getFileListOld. Its callbacks unzip each file, advance the percent
 * and speed labels, and report success, failure or a missing network through onMyListener.
 * stat_downloading marks an active run, and the static is_stop, shared by every instance, mutes
 * the labels after a pause or destroy.
 */
package com.zalrezo.langpool.ui.common.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.update.NetworkUpdateEntity;
import com.zalrezo.langpool.data.update.PublishListEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.network.SPNetworkComm;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class DownloadHomeViewByMulti extends RelativeLayout implements View.OnClickListener{

    /**
     * @property
     **/

    public onMyListener listener;

    private TextView tv_progress;
    private TextView tv_speed;
    private ProgressBar pb_loading;

    /**
     * Callbacks look up files by the index DownLoadUtil reports, so the list must stay unchanged
     * while a run is active.
     */
    public List<String>	file_list;

    /**
     * Reset at each trigger and raised once per onSuccess callback; the percent label is derived
     * from it.
     */
    private	int			success_count;
    /**
     * last_timestamp and last_sum hold the previous speed sample; a zero timestamp means no sample
     * has been taken yet.
     */
    private	long 		last_timestamp;
    private long 		last_alart_timestamp;
    private int 		last_sum;

    private	int DownLoading_Stop = 0;
    private	int DownLoading_Start = 1;
    private	int stat_downloading;
    /**
     * updateData clears this flag and updateUI sets it at the end, so after any updateUI call
     * onDestroy always reports a result, even when the run stopped early.
     */
    public boolean	is_click_start_download;
    /**
     * Static, so a pause or destroy of one instance also mutes progress and speed updates of any
     * other instance until its updateData resets the flag.
     */
    public static boolean is_stop;

    public Activity parent_activity;

    public DownloadHomeViewByMulti(Context context) {
        super(context);
    }
    public DownloadHomeViewByMulti(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public DownloadHomeViewByMulti(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * upDateUI
     **/

    public void updateUI() {
        // tv_progress is null only before the first inflation, so it serves as the inflation
        // marker.
        if (tv_progress == null) {
            initUI();
        }
        updateData();
        updateTitle();
        triggerDownloading();
        is_click_start_download = true;
    }
    // UI
    private void initUI() {
        // The layout is inflated with the application context and attached to this view.
        LayoutInflater inflater = LayoutInflater.from(MyApplication.getContext());
        inflater.inflate(R.layout.download_home_view_by_multi, this);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        tv_speed = (TextView) findViewById(R.id.tv_speed);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
    }
    // UI Data
    public void updateData(){
        is_stop = false;
        is_click_start_download = false;
        stat_downloading = DownLoading_Stop;

        // The list is built only while null, so later updateUI calls reuse the same list and
        // request the same files again.
        if (file_list == null) {
            long now_timestamp = MyUtil.currentTimeStamp();
            // The value loaded from publish-list is used as the key under which the current time
            // is then saved.
            String publish_list_timestamp = SettingEntity.loadSettingKey("publish-list", "ccee-database-timestamp");
            SettingEntity.saveSettingItem(publish_list_timestamp,"" + now_timestamp);
            file_list = NetworkUpdateEntity.checkFileListOfDownloadDataBase();
        }
    }
    private void updateTitle() {

    }
    public boolean isDownloading() {
        return stat_downloading == DownLoading_Start;
    }
    // TriggerDownloading
    private void triggerDownloading() {
        //check  network
        boolean has_network = SPNetworkComm.checkNetwork();
        // Without a network the state stays Stop, so isDownloading is false, yet the listener is
        // still told the download is complete.
        if(has_network == false){
            alertNoNetwork();
            pb_loading.setVisibility(View.VISIBLE);
            if (listener != null) listener.onDownloadComplete();
            return;
        }

        tv_speed.setVisibility(View.VISIBLE);
        stat_downloading = DownLoading_Start;
        success_count = 0;

        // A null or empty list completes at once, but stat_downloading is left at Start here.
        if (file_list == null || file_list.size() == 0) {
            pb_loading.setVisibility(View.GONE);
            if (listener != null) listener.onDownloadComplete();
        } else {
            // The same temporary path is used for every file in the list and is passed again to
            // upZipFile along with each file name.
            final String zip_path = SPDataBase.tempFilePath();
            String url_prifix = SPNetworkComm.urlPrefixOfSmallDatabaseFile("001002x1");
            pb_loading.setVisibility(View.VISIBLE);
            DownLoadUtil.getFileListOld(parent_activity, url_prifix, zip_path, file_list, false, new DownLoadUtil.GetHandlerWithList() {
                @Override
                public void onSuccess(int statusCode, String content, int index) {
                    // Callbacks that arrive after StopDownloading are dropped here.
                    if(stat_downloading == DownLoading_Stop) return;

                    String zip_file = file_list.get(index);
                    String output_database_dir = PublishListEntity.pathOfUnZip(zip_file);
                    // On low storage the callback returns before counting, so this file never
                    // advances progress and the completion check below is skipped.
                    if (SPDataBase.isMemoryNotEnough()) {
                        handleMemoryNotEnough();
                        return;
                    } else{
                        // upzip
                        if (SPDataBase.upZipFile(zip_path, zip_file, output_database_dir)) {
                            // The local file list is refreshed only when unzipping succeeds; a
                            // failed unzip still counts toward progress.
                            PublishListEntity.refreshLocalFileListByOneFile(zip_file);
                            LogUtil.print("downloadDatabase success: " + zip_file);
                        }
                    }

                    // Completion depends on the callback for the last index, not on success_count,
                    // and it runs before that callback's own count and progress update.
                    if (index == file_list.size() - 1) {
                        handleDownloadComplete();
                    }
                    success_count++;
                    updateProgress();
                }
                @Override
                public void onMemoryNotEnough(int index) {
                    handleMemoryNotEnough();
                }
                @Override
                public void onFailure(Exception e, int index) {
                    handleDownloadFailure(e);
                }
                @Override
                public void onPosition(int index, int sum_position, int sum_total) {
                    // Only the running byte total is used; the file index and the overall total
                    // are ignored.
                    updateSpeed(sum_position);
                }
            });
        }
    }
    /**
     * stat_downloading is not reset here, so isDownloading keeps reporting true after completion.
     */
    private void handleDownloadComplete() {
        pb_loading.setVisibility(View.GONE);
        if (listener != null) listener.onDownloadComplete();
    }
    /**
     * One failed file ends the whole run: the state switches to Stop, so later onSuccess callbacks
     * are discarded, and the listener is told the run is complete.
     */
    private void handleDownloadFailure(Exception e) {
        StopDownloading();
        pb_loading.setVisibility(View.GONE);
        if(listener != null) listener.onDownloadComplete();
    }
    /**
     * The progress bar stays visible and stat_downloading stays at Start, so the host still treats
     * the run as active.
     */
    private void handleMemoryNotEnough() {
        SPViewUtil.alertMemoryNotEnough(parent_activity);
        tv_progress.setText("未成功获取数据，手机存储空间不够");
        pb_loading.setVisibility(View.VISIBLE);

    }
    // UpdateProgress
    private void updateProgress() {
        if(is_stop) return;

        if (file_list == null || file_list.size() == 0){

        } else{
            // Progress is clamped to the range from 0 to the list size and truncated by the int
            // cast; 3 of 4 gives 75 and 1 of 3 gives 33.
            double percent = success_count;
            double all_count = file_list.size();
            if(percent <= 0) {
                percent = 0;
            } else if (percent > all_count) {
                percent = all_count;
            }
            int tens = (int) (percent / all_count * 100);
            tv_progress.setText("正在获取数据（" + tens + "%）");
        }
    }
    // UpdateSpeed
    private void updateSpeed(int sum_position) {
        if(is_stop) return;

        long now_timestamp = MyUtil.currentTimeStamp();
        // The first sample, or a clock that moved backwards, only sets the baseline and draws
        // nothing.
        if ((last_timestamp == 0) || (now_timestamp < last_timestamp)) {
            last_timestamp = now_timestamp;
            last_sum = sum_position;
            return;
        }
        long need_interver = 1000;
        long interver =  now_timestamp - last_timestamp;
        // Samples under one second apart return without moving the baseline, so each rate covers
        // at least 1000 ms.
        if (interver < need_interver) return;

        long new_size = 0;
        // A running total that did not grow counts as zero new bytes instead of a negative amount.
        if (sum_position > last_sum) {
            new_size = sum_position - last_sum;
        }
        // Multiplying by 1000 before dividing keeps integer division from truncating early; 512000
        // new bytes over 2000 ms gives 512000000 / 2000 / 1024 = 250 K/s.
        new_size = 1000 * new_size / interver / 1024;
        tv_speed.setText(new_size + "K/秒");

        if(new_size < 0) {
            LogUtil.print("last_sum:" + last_sum + " interval:" + interver + "    " + new_size + "K/秒");
        }

        last_timestamp = now_timestamp;
        last_sum = sum_position;
    }
    // alertNoNetwork
    private void alertNoNetwork() {
        List<String> alert_list = new ArrayList<String>();
        alert_list.add(SPViewUtil.Alert_Image_Type_Mad);
        alert_list.add("报告！经检查，我们目前没有网络，无法从网络服务器获取数据。");
        alert_list.add("知道了");
        SPViewUtil.showMyAlertDialog(parent_activity, alert_list, new SPViewUtil.onMyAlertDialogListener() {
            @Override
            public void onClickCancel() {

            }
            @Override
            public void onClickOK() {
            }
        });
    }
    // Interface
    public interface onMyListener {
        void onDownloadComplete();
    }
    /**
     * Active
     **/

    // StopDownloading
    public void StopDownloading(){
        // Only the state and the speed label change here; callbacks that still arrive are filtered
        // by the state check in onSuccess.
        stat_downloading = DownLoading_Stop;
        tv_speed.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View view) {
        try {
            int id = view.getId();
        } catch (Exception e) {
            LogUtil.printError("Error DownloadHomeView onClick: "+e);
        }
    }

    /**
     * Lifecircle
     **/

    public void onResume() {

    }
    public void onPause() {
        // onResume is empty, so after a pause nothing restarts until another updateUI call resets
        // is_stop and triggers the download again.
        is_stop = true;
        StopDownloading();
    }
    public void onDestroy() {
        is_stop = true;
        StopDownloading();
        // When updateUI has completed at least once, parent_activity receives a result whose extra
        // is "Y".
        if (is_click_start_download) {
            Intent intent = new Intent();
            intent.putExtra(DownloadHomeActivity.Param_Info, "Y");
            parent_activity.setResult(DownloadHomeActivity.Param_Result_Code_1, intent);
        }
    }
    /**
     * Equivalent to assigning the public listener field; it must run before updateUI to receive
     * synchronous completions.
     */
    public void setOnMyListener(onMyListener listener1) {
        listener = listener1;
    }
}
