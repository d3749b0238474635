/*
 * Runs a full-screen page that hosts a HotOralVideoView list under a title bar and a navigation
 * close area. updateActivityUI binds the views and configures the status bar on its first call,
 * then refreshes everything through updateUI on every call. The list view is handed this activity
 * before it reloads, and it receives the resume, pause and destroy callbacks. The page closes
 * through the navigation close callback or a click on rl_finish.
 */
package com.zalrezo.langpool.ui.language.oral.old;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.ui.common.NavigationAreaView;
import com.zalrezo.langpool.ui.common.SPViewUtil;

public class HotOralVideoActivity extends BaseActivity {

    /**
     * Stays null until the first updateActivityUI, so it doubles as the "views already bound"
     * flag, and the lifecycle forwarders below check it before use.
     */
    private HotOralVideoView oral_hotlist_view;

    private RelativeLayout rl_title;
    private TextView tv_title;

    private RelativeLayout rl_navigation_area;
    private NavigationAreaView navigation_close_view;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.oral_hotlist_activity, null);
    }

    @Override
    public void updateActivityUI() {
        // View lookups and status bar setup happen only once; later calls skip straight to
        // updateUI.
        if (oral_hotlist_view == null) {
            rl_title = (RelativeLayout) $(R.id.rl_title);
            tv_title = (TextView) $(R.id.tv_title);

            oral_hotlist_view = (HotOralVideoView) $(R.id.oral_hotlist_view);

            rl_navigation_area = (RelativeLayout) $(R.id.rl_navigation_area);
            navigation_close_view = (NavigationAreaView) $(R.id.navigation_close_view);

            SPViewUtil.configStatusBar(this);
        }
        updateUI();
    }

    private void updateUI() {
        // The steps run in this order and share one catch, so an exception in one step skips every
        // later step; for example, a failure in the list refresh leaves the navigation area hidden
        // and the title unset.
        try {
            updateData();
            updateIdiomIndexView();
            updateNavigationAreaView();
            updateTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateTitle() {
        // Sets a fixed title text.
        tv_title.setText("热点口语专题");
    }

    private void updateIdiomIndexView() {
        // The list view needs its parent before triggerUpdateUI, because its background load posts
        // the refresh back through this activity's runOnUiThread.
        oral_hotlist_view.parent_activity = this;
        oral_hotlist_view.triggerUpdateUI();
    }

    private void updateNavigationAreaView() {
        rl_navigation_area.setVisibility(View.VISIBLE);

        navigation_close_view.parent_activity = this;
        navigation_close_view.setOnMyListener(new NavigationAreaView.onMyListener() {
            @Override
            public void onClickClose() {
                finish();
            }
        });
        navigation_close_view.updateUI();
    }

    @Override
    public void onClick(View v) {
        // Only rl_finish is handled; clicks from any other id are ignored.
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (oral_hotlist_view != null) {
            oral_hotlist_view.onResume();
        }
    }

    @Override
    public void onPause() {

        // Pause and destroy reach the list view before super runs, while resume reaches it after
        // super.
        if (oral_hotlist_view != null) {
            oral_hotlist_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {

        if (oral_hotlist_view != null) {
            oral_hotlist_view.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void initData() {

    }

    public void updateData() {

    }

}
