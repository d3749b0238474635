/*
 * Hosts a multi-file download screen around an embedded DownloadHomeViewByMulti. The first
 * updateActivityUI call binds the views and click handlers. Every call then hands this activity
 * and an empty completion listener to the view and asks the view to refresh, which starts its
 * download. Lifecycle events are forwarded to the view, and the screen is kept on from onResume
 * until onDestroy. Leaving through the finish control while the view reports an active download
 * opens a confirmation dialog instead of closing at once.
 */
package com.zalrezo.langpool.ui.common.download;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.ui.common.SPViewUtil;

import java.util.ArrayList;
import java.util.List;

public class DownloadHomeActivityByMulti extends BaseActivity {

    private RelativeLayout rl_title;
    private TextView tv_title;
    private RelativeLayout rl_finish;
    private ImageView iv_image_bk;
    private View v_bk;

    private DownloadHomeViewByMulti download_home_view;

    public static String Param_File_Info = "file_info";
    /**
     * onActivityResult compares incoming result codes with this value; results with any other code
     * are ignored.
     */
    public static int Param_Result_Code_1 = 100;
    // Initialize
    @Override
    public View initContentView() {
        // The inflated layout must contain every id looked up in updateActivityUI, because those
        // lookups are cast and dereferenced without null checks.
        View rootView = View.inflate(this, R.layout.download_home_activity_by_multi, null);
        return rootView;
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {
        // download_home_view doubles as the "already bound" marker, so lookups and listener wiring
        // run once while updateUI runs on every call.
        if (download_home_view == null) {
            rl_title = (RelativeLayout) $(R.id.rl_title);
            tv_title = (TextView) $(R.id.tv_title);
            rl_finish = (RelativeLayout) $(R.id.rl_finish);

            iv_image_bk = (ImageView) $(R.id.iv_image_bk);
            v_bk = (View) $(R.id.v_bk);
            v_bk.setVisibility(View.GONE);

            download_home_view = (DownloadHomeViewByMulti) $(R.id.download_home_view);
            download_home_view.setVisibility(View.VISIBLE);

            rl_title.setOnClickListener(this);
            rl_finish.setOnClickListener(this);
        }
        updateUI();
    }


    /**
    upDateUI
     **/

    private void updateUI() {
        // An exception in any step is printed and swallowed, so the steps after it (for example
        // the title update) are skipped and the activity keeps running.
        try {
            updateData();
            updateDownloadHomeView();
            updateTitle();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    public void updateData(){
        getIntent();
    }
    private void updateTitle() {
        tv_title.setText("");
    }
    private void updateDownloadHomeView() {
        // parent_activity must be set before the view's updateUI, since the view passes it to the
        // downloader and to its dialogs.
        download_home_view.parent_activity = DownloadHomeActivityByMulti.this;
        // The completion callback is empty, so the view's completion signals have no visible
        // effect on this screen.
        DownloadHomeViewByMulti.onMyListener listener = new DownloadHomeViewByMulti.onMyListener() {
            @Override
            public void onDownloadComplete() {
            }
        };
        // The listener is set before updateUI because the view can call onDownloadComplete
        // synchronously, when there is no network or the file list is empty.
        download_home_view.setOnMyListener(listener);
        download_home_view.updateUI();
    }

    /**
    Active
     **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any result carrying code 100 reaches
        // handleActivityResult, whatever started it.
        if (resultCode == DownloadHomeActivityByMulti.Param_Result_Code_1) {
            handleActivityResult(data);
        }
    }

    // Event
    private void clickFinish() {
        // isDownloading turns true when a fetch starts and false only through StopDownloading
        // (failure, pause or destroy); completion alone does not reset it.
        if (download_home_view.isDownloading()) {
            alertDownloading();
        } else {
            finish();
        }
    }
    private void alertDownloading() {
        List<String> alert_list = new ArrayList<String>();
        // Entries are positional: image type, message, then two button labels; cancel closes the
        // screen, OK leaves the screen and download as they are.
        alert_list.add(SPViewUtil.Alert_Image_Type_Mad);
        alert_list.add("报告！经检查，目前正在获取显示数据，是否继续！");
        alert_list.add("继续");
        alert_list.add("退出");
        SPViewUtil.showMyAlertDialog(DownloadHomeActivityByMulti.this, alert_list, new SPViewUtil.onMyAlertDialogListener() {
            @Override
            public void onClickCancel() {
                finish();
            }
            @Override
            public void onClickOK() {

            }
        });
    }
    private void handleActivityResult(Intent intent) {

    }

    // Click
    @Override
    public void onClick(View view) {
        // Only the rl_finish id is acted on here.
        if (view.getId() == R.id.rl_finish) {
            clickFinish();
        }
    }

    /**
    Lifecircle
     **/

    @Override
    public void onPause() {
        // The view raises its static stop flag and resets its state before the superclass pause
        // runs.
        if (download_home_view != null) {
            download_home_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keep-screen-on flag is added on every resume but cleared only in onDestroy, so it
        // stays set while paused.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (download_home_view != null) {
            download_home_view.onResume();
        }
    }

    @Override
    public void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (download_home_view != null) {
            // The view's onDestroy may set a result on this activity, so it runs before
            // super.onDestroy.
            download_home_view.onDestroy();
        }
        super.onDestroy();
    }

}
