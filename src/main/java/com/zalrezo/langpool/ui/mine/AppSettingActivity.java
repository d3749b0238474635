/*
 * Hosts the system-settings screen. On its first UI update it binds the title bar, the back and
 * suggestion buttons and a GIF background, then hands itself to the embedded AppSettingView. Every
 * update refreshes that view and the title, and any item event the view reports closes the
 * activity. Pause and resume are passed on to the child view.
 */
package com.zalrezo.langpool.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.ToastUtil;

/**
 * - 系统设置
 */
public class AppSettingActivity extends BaseActivity {

    private RelativeLayout rl_title;
    private RelativeLayout rl_back, rl_more;
    private TextView tv_seq, tv_title;


    private ImageView iv_image_bk;
    private AppSettingView app_setting_view;
    private RelativeLayout rl_3;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.app_setting_activity, null);
    }

    @Override
    public void updateActivityUI() {
        // app_setting_view is null only before the first pass, so view lookups and click wiring
        // happen once while updateUI runs on every call.
        if (app_setting_view == null) {
            rl_title = (RelativeLayout) $(R.id.rl_title);
            rl_back = (RelativeLayout) $(R.id.rl_back);
            rl_more = (RelativeLayout) $(R.id.rl_more);
            tv_seq = (TextView) $(R.id.tv_seq);
            tv_title = (TextView) $(R.id.tv_title);
            if (rl_back != null) rl_back.setOnClickListener(this);

            iv_image_bk = (ImageView) $(R.id.iv_image_bk);
            if (iv_image_bk != null) {
                String local_gif_path = SPDataBase.configImageFilePathAndName("h1370.gw");
                // Loads the GIF from its local file path, with bk_video as the fallback image.
                SPViewUtil.loadImageSrcWithGIF(iv_image_bk, local_gif_path, R.mipmap.bk_video);
            }

            app_setting_view = (AppSettingView) $(R.id.app_setting_view);

            rl_3 = (RelativeLayout) $(R.id.rl_3);
            // Unlike rl_back, rl_3 is used without a null check, so the layout must contain it.
            rl_3.setOnClickListener(this);

            SPViewUtil.configStatusBar(this);
        }
        updateUI();
    }


    @Override
    public void initData() {

    }

    public void updateData() {

    }

    private void updateUI() {
        // An exception in any step is printed and swallowed, so the steps after it are skipped but
        // the screen keeps running.
        try {

            updateData();
            updateAppSettingView();
            updateTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateTitle() {
        tv_title.setText("App系统设置");
    }

    private void updateAppSettingView() {
        app_setting_view.parent_activity = this;
        app_setting_view.updateUI();
        // Every event from the settings view, whatever its name, value or seq, just finishes this
        // activity.
        app_setting_view.setOnMyListener(new AppSettingView.onMyListener() {
            @Override
            public void onClickItem(String event, String value, int seq) {
                finish();
            }
        });
    }

    private void clickBack() {
        finish();
    }

    public static void clickSuggest(Activity activity) {
        // A null activity gets a failure toast instead of a start attempt.
        if (activity == null) {
            ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
            return;
        }

        // The intent is built on the application context but started from the given activity.
        Intent intent = new Intent(MyApplication.getContext(), SPSuggestionActivity.class);

        activity.startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                clickBack();
                break;
            case R.id.rl_3:
                clickSuggest(this);
                break;
        }
    }


    @Override
    public void onPause() {
        // The child is paused before the activity's own onPause and resumed after super.onResume,
        // so it always runs inside the activity's resumed span.
        if (app_setting_view != null) app_setting_view.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (app_setting_view != null) app_setting_view.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
