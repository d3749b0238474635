/*
 * Hosts an UpdateView that stays invisible until the update row is tapped. A tap starts the update
 * and shows the view, and the update's completion callback hides it again. updateActivityUI binds
 * the views once, readies the update view and runs updateUI. updateUI catches and logs any
 * exception from its steps instead of letting it escape.
 */
package com.zalrezo.langpool.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.ui.common.UpdateView;
import com.zalrezo.langpool.utils.LogUtil;

/**
 * 用来添加更新 的页面
 */
public class UpdateHomeActivity extends BaseActivity {

    private RelativeLayout rl_title;
    private RelativeLayout rl_finish;
    private TextView tv_title;

    //更新视图
    RelativeLayout rl_update;
    UpdateView view_update;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.update_home_activity,null);
    }

    @Override
    public void updateActivityUI() {
        // rl_update is only null before the first bind, so the views are looked up and the
        // listeners attached a single time even if updateActivityUI runs again.
        if(rl_update == null)
            initUI();

        // The update view is readied with this activity and hidden again each time
        // updateActivityUI runs.
        view_update.initUI(this);
        view_update.setVisibility(View.INVISIBLE);
        updateUI();
    }
    public void initUI(){
        if(rl_update != null) return;
        rl_title = (RelativeLayout) $(R.id.rl_title);
        tv_title = (TextView) $(R.id.tv_title);
        //标题栏置于最上层
        rl_title.bringToFront();
        rl_finish = (RelativeLayout)$(R.id.rl_finish);

        //可更新
        rl_update = (RelativeLayout)$(R.id.rl_update);
        rl_update.setOnClickListener(this);
        view_update = (UpdateView) $(R.id.view_update);


        rl_title.setOnClickListener(this);
        rl_finish.setOnClickListener(this);


    }

    private void updateUI() {
        try {
            updateData();
            updateTitle();
        } catch (Exception e) {
            LogUtil.printError("Error MaterialProfileActivity updateUI:: ", e);
        }

    }
    public void triggerInstallUpdate(){
        view_update.triggerUpdate(new UpdateView.GetActivityHandler() {
            @Override
            public void onComplete() {
                view_update.setVisibility(View.INVISIBLE);
            }
        });
    }
    public void triggerUpdate(){
        view_update.triggerUpdate(new UpdateView.GetActivityHandler() {
            @Override
            public void onComplete() {
                view_update.setVisibility(View.INVISIBLE);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_finish:
                finish();
                break;
            case R.id.rl_title:
                break;
            case R.id.rl_update:
                // The update is started before the view is shown; its onComplete callback later
                // sets the view back to INVISIBLE.
                triggerInstallUpdate();
                view_update.setVisibility(View.VISIBLE);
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

    private void updateTitle(){
    }

    public void updateData(){
    }

    @Override
    public void initData() {

    }
}
