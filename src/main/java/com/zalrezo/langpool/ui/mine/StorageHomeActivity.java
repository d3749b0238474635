/*
 * Hosts a StorageHomeView for clearing the app's cache, with a back button, a title and a
 * background image. The first updateActivityUI call binds the views, loads the background and
 * styles the status bar. Every call then gives the embedded view this activity and a hide callback
 * and refreshes it. Pause, resume and destroy are forwarded to the embedded view so it follows the
 * activity's lifecycle.
 */
package com.zalrezo.langpool.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.ui.common.SPViewUtil;

public class StorageHomeActivity extends BaseActivity {

    private RelativeLayout rl_back;
    private RelativeLayout rl_title;
    private RelativeLayout rl_more;
    private TextView tv_seq;
    private TextView tv_title;
    private ImageView iv_image_bk;

    private StorageHomeView storage_home_view;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.storage_home_activity, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {
        // storage_home_view serves as the bound-views marker, so binding and the background load
        // run only once.
        if (storage_home_view == null) {
            rl_title = (RelativeLayout) $(R.id.rl_title);
            rl_back = (RelativeLayout) $(R.id.rl_back);
            rl_more = (RelativeLayout) $(R.id.rl_more);
            tv_seq = (TextView) $(R.id.tv_seq);
            tv_title = (TextView) $(R.id.tv_title);

            if (rl_back != null) {
                rl_back.setOnClickListener(this);
            }
            iv_image_bk = (ImageView) $(R.id.iv_image_bk);
            if (iv_image_bk != null) {
                String filePathName = SPDataBase.configImageFilePathAndName("h1370.gw");
                SPViewUtil.loadImageSrcWithGIF(iv_image_bk, filePathName, R.mipmap.bk_video);
            }


            storage_home_view = (StorageHomeView) $(R.id.storage_home_view);

            SPViewUtil.configStatusBar(this);
        }

        updateUI();
    }

    private void updateUI() {
        // An exception in any step is logged and the remaining steps are skipped, so a failure
        // before updateTitle leaves the title unset while the screen keeps running.
        try {
            updateData();
            updateStorageHomeView();
            updateTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateTitle() {
        tv_title.setText("清理App缓存");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_back) {
            clickBack();
        }
    }

    @Override
    public void onPause() {
        // The embedded view is paused before the activity itself and, in onResume, resumed after
        // it.
        if (storage_home_view != null) {
            storage_home_view.onPause();
        }

        //暂停应用程序时必须调用 onPause 方法。
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (storage_home_view != null) {
            storage_home_view.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (storage_home_view != null) {
            // The embedded view is destroyed before super.onDestroy, the same order as in onPause.
            storage_home_view.onDestroy();
        }

        super.onDestroy();
    }

    public void updateData() {

    }

    private void updateStorageHomeView() {
        storage_home_view.parent_activity = this;
        // Hiding the storage view closes this whole screen.
        storage_home_view.setOnMyListener(new StorageHomeView.onMyListener() {
            @Override
            public void onClickHide() {
                finish();
            }
        });
        storage_home_view.updateUI();
    }


    private void clickBack() {
        finish();
    }

    private void clickMore() {
    }
}
