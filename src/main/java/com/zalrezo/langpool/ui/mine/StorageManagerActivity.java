/*
 * Hosts a StorageManagerView under a title bar with a finish button. On the first updateActivityUI
 * it looks up the views and registers clicks; on every call it hands itself to the view as
 * parent_activity before calling the view's updateUI, then sets the title.
 */
package com.zalrezo.langpool.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;

public class StorageManagerActivity extends BaseActivity {
    private RelativeLayout rl_title;
    private TextView tv_title;

    private RelativeLayout rl_finish;

    private ImageView iv_image_bk;

    private StorageManagerView storage_manager_view;

    @Override
    public void initData() {

    }

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.storage_manager_activity, null);
    }

    @Override
    public void updateActivityUI() {
        // A null storage_manager_view marks the first pass, so lookups and listener registration
        // happen once.
        if (storage_manager_view == null) {
            rl_title = (RelativeLayout) $(R.id.rl_title);
            tv_title = (TextView) $(R.id.tv_title);
            rl_title.bringToFront();

            rl_finish = (RelativeLayout) $(R.id.rl_finish);
            iv_image_bk = (ImageView) $(R.id.iv_image_bk);

            storage_manager_view = (StorageManagerView) $(R.id.storage_manager_view);

            rl_title.setOnClickListener(this);
            rl_finish.setOnClickListener(this);
        }

        updateUI();
    }

    public void updateData() {

    }

    private void updateUI() {
        // An exception in any step is printed and the remaining steps are skipped.
        try {
            updateData();
            updateStorageManagerView();
            updateTitle();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateTitle() {
        tv_title.setText("缓存数据管理");
    }

    private void updateStorageManagerView() {
        // Must come before updateUI, because the view's load thread posts its result through this
        // activity.
        storage_manager_view.parent_activity = this;
        storage_manager_view.updateUI();
    }

    @Override
    public void onClick(View v) {
        // rl_title is also registered but has no case here, so tapping it does nothing.
        switch (v.getId()) {
            case R.id.rl_finish: {
                finish();
            }
            break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
