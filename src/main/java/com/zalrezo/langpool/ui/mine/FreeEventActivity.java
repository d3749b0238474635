/*
 * Hosts a FreeEventView over a background image, under a title bar with a close button. The first
 * updateActivityUI looks up the views once; every call then hands this activity to the panel and
 * refreshes it. Closing comes either from rl_finish or from the panel's close callback. Lifecycle
 * calls are forwarded to the panel, and their errors are logged rather than thrown.
 */
package com.zalrezo.langpool.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;

public class FreeEventActivity extends BaseActivity {
    private RelativeLayout rl_title;
    private RelativeLayout rl_finish;
    private TextView tv_title;

    private ImageView iv_image_bk;
    private FreeEventView free_event_view;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.free_event_activity, null);
    }

    public void initData() {
    }
    public void updateActivityUI() {
        updateUI();
    }
    public void updateData() {
    }


    private void updateUI() {
        try {
            // free_event_view also serves as the "already initialized" flag, so the lookups and
            // the background image load happen only on the first pass.
            if (free_event_view == null) { initUI(); }
            updateData();
            updateFreeEventView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUI() {
        if (this.free_event_view != null) {return;}

        rl_title = (RelativeLayout) $(R.id.rl_title);
        tv_title = (TextView) $(R.id.tv_title);
        // Keeps the title bar drawn above the background image and the panel.
        rl_title.bringToFront();
        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        rl_title.setOnClickListener(this);
        rl_finish.setOnClickListener(this);

        this.iv_image_bk = (ImageView) $(R.id.iv_image_bk);
        ImageLoaderUtil.loadImageBackground(R.mipmap.image_sand_shell, iv_image_bk);

        this.free_event_view = (FreeEventView) $(R.id.free_event_view);
    }

    private void updateFreeEventView() {
        // parent_activity must be set before updateUI, because the panel passes it to the adapter
        // it creates on first use.
        free_event_view.parent_activity = this;
        free_event_view.updateUI();
        // The close listener is replaced on every refresh, and it finishes this activity.
        free_event_view.setOnMyListener(new FreeEventView.onMyListener() {
            @Override
            public void onClickClose() {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        try {
            int id = view.getId();
            // Clicks on rl_title also arrive here but trigger nothing.
            if (id == R.id.rl_finish) {
                finish();
            }
        } catch (Exception e) {
            LogUtil.printError("onClick error", e);
        }
    }

    public void onResume() {
        super.onResume();
        try {
            if (free_event_view != null) { free_event_view.onResume(); }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * The panel is paused before super.onPause runs; onDestroy below uses the same order.
     */
    public void onPause() {
        try {
            if (free_event_view != null) { free_event_view.onPause(); }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
        super.onPause();
    }

    public void onDestroy() {
        try {
            if (free_event_view != null) { free_event_view.onDestroy(); }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
        super.onDestroy();
    }
}
