/*
 * Hosts a data download screen around an embedded DownloadHomeViewByOne. The first
 * updateActivityUI call binds the views, wires the back control and configures the status bar.
 * Every call then stores a timestamp setting, hands this activity to the view as parent and
 * listener, refreshes the view and sets a fixed title. Lifecycle events are forwarded to the view,
 * and the screen stays on from onResume until onDestroy. Back during an active download opens a
 * confirmation dialog whose cancel choice closes the screen.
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
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class DownloadHomeActivityByOne extends BaseActivity implements DownloadHomeViewByOne.onMyListener {

    private TextView tv_title;
    private TextView tv_seq;
    private RelativeLayout rl_title;
    private RelativeLayout rl_more;
    private RelativeLayout rl_back;
    private ImageView iv_image_bk;
    private View v_bk;

    private DownloadHomeViewByOne download_home_view;

    public static String Param_File_Info = "file_info";
    /**
     * onActivityResult compares incoming result codes with this value; results with any other code
     * are ignored.
     */
    public static int Param_Result_Code_1 = 100;

    @Override
    public String onLoadCaption() {
        return "";
    }

    @Override
    public View initContentView() {
        // Every id looked up in updateActivityUI except rl_back must exist in this layout, because
        // only rl_back is null-checked.
        View rootView = View.inflate(this, R.layout.download_home_activity_by_one, null);
        return rootView;
    }

    @Override
    public void initData() {
    }

    @Override
    public void updateActivityUI() {
        // download_home_view doubles as the "already bound" marker, so the lookups, click wiring
        // and status-bar setup run only on the first call.
        if (download_home_view == null) {
            rl_title = (RelativeLayout) $(R.id.rl_title);

            rl_back = (RelativeLayout) $(R.id.rl_back);
            rl_more = (RelativeLayout) $(R.id.rl_more);
            tv_seq = (TextView) $(R.id.tv_seq);
            tv_title = (TextView) $(R.id.tv_title);
            if(rl_back != null){
                rl_back.setOnClickListener(this);
            }

            iv_image_bk = (ImageView) $(R.id.iv_image_bk);
            v_bk = (View) $(R.id.v_bk);
            // v_bk is dereferenced right after lookup, so a layout without it throws here on the
            // first call.
            v_bk.setVisibility(View.GONE);

            download_home_view = (DownloadHomeViewByOne) $(R.id.download_home_view);
            download_home_view.setVisibility(View.VISIBLE);

            SPViewUtil.configStatusBar(this);
        }
        updateUI();
    }


    /**
     * upDateUI
     **/

    private void updateUI() {
        // An exception in any step is printed and swallowed, so later steps, such as setting the
        // title, are skipped without closing the screen.
        try {
            updateData();
            updateDownloadHomeView();
            updateTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateData() {
        getIntent();
        // Each refresh overwrites this setting with the current time, so it records the latest
        // visit to this screen, not when a download finished.
        SettingEntity.saveSettingItem("common", "kisys", "timestamp", "" + MyUtil.currentTimeStamp());
    }

    private void updateTitle() {
        tv_title.setText("数据升级");
    }

    private void updateDownloadHomeView() {
        // Both fields must be set before the view's updateUI, which can report completion
        // synchronously and passes parent_activity to its downloader and dialogs.
        download_home_view.parent_activity = DownloadHomeActivityByOne.this;
        // The listener is assigned through the public field; the activity itself receives the
        // completion callback.
        download_home_view.listener = this;
        download_home_view.updateUI();
    }

    /**
     * Active
     **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any result carrying code 100 reaches
        // handleActivityResult.
        if (resultCode == DownloadHomeActivityByOne.Param_Result_Code_1) {
            handleActivityResult(data);
        }
    }

    // Event
    private void clickFinish() {
        // isDownloading stays true after a download finishes normally, because only
        // StopDownloading (failure, pause or destroy) resets the view's state.
        if (download_home_view.isDownloading()) {
            alertDownloading();
        } else {
            finish();
        }
    }

    private void alertDownloading() {
        List<String> alert_list = new ArrayList<String>();
        // Entries are positional: image type, message, then two button labels; cancel closes the
        // screen and OK keeps the download and screen in place.
        alert_list.add(SPViewUtil.Alert_Image_Type_Mad);
        alert_list.add("报告！目前正在下载数据包，是否继续下载！");
        alert_list.add("继续下载");
        alert_list.add("直接返回");
        SPViewUtil.showMyAlertDialog(DownloadHomeActivityByOne.this, alert_list, new SPViewUtil.onMyAlertDialogListener() {
            @Override
            public void onClickCancel() {
                finish();
            }

            @Override
            public void onClickOK() {

            }
        });
    }

    private void clickBack() {
        finish();
    }

    private void handleActivityResult(Intent intent) {

    }

    // Click
    @Override
    public void onClick(View view) {
        // Back asks for confirmation first while a download is running.
        if (view.getId() == R.id.rl_back) {
            // rl_back is the only control routed here; rl_more and rl_title receive no click
            // handler in this class.
            clickFinish();
        }
    }


    /**
     * Lifecircle
     **/

    @Override
    public void onPause() {
        // The view stops and raises its stop flag before the superclass pause runs.
        if (download_home_view != null) {
            download_home_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keep-screen-on flag set here is cleared only in onDestroy, so it also stays set
        // while paused.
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
