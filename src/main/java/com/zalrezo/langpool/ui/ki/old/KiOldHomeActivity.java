/*
 * Screen that hosts a single KiOldHomeView under a title bar with a close button, inflated from a
 * shared one-view layout. initContentView supplies that layout, and updateActivityUI looks up the
 * views on its first call. Each call to updateActivityUI then hands this activity to the embedded
 * view and asks it to refresh. Clicks come back through onClick, where only the close button acts.
 */
package com.zalrezo.langpool.ui.ki.old;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;

public class KiOldHomeActivity extends BaseActivity{
    /**
     * Ui
     */
    private ImageView iv_image_bk;

    private RelativeLayout rl_title;
    private TextView tv_title;
    private RelativeLayout rl_finish;

    private KiOldHomeView kihome_view;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_with_one_view, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {
        // kihome_view doubles as the first-run flag, so views are looked up and listeners attached
        // once; later calls go straight to updateUI.
        if (kihome_view == null) {
            rl_title = (RelativeLayout) $(R.id.rl_title);
            tv_title = (TextView) $(R.id.tv_title);
            // Raises the title bar above its siblings so it is drawn over views declared after it
            // in the layout.
            rl_title.bringToFront();

            rl_finish = (RelativeLayout) $(R.id.rl_finish);
            iv_image_bk = (ImageView) $(R.id.iv_image_bk);

            kihome_view = (KiOldHomeView) findViewById(R.id.kihome_view);
            kihome_view.setVisibility(View.VISIBLE);

            // The title gets this listener too, but onClick only reacts to rl_finish, so tapping
            // the title does nothing.
            rl_title.setOnClickListener(this);
            rl_finish.setOnClickListener(this);
        }
        
        updateUI();
    }

    private void updateUI() {
        // Exceptions from any of the three steps are printed and swallowed; a failure in an
        // earlier step skips the steps after it instead of crashing the screen.
        try {
            updateData();
            updateOralCategoryView();
            updateTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateData() {
        getIntent();
    }

    private void updateTitle() {
        tv_title.setText("");
    }

    private void updateOralCategoryView() {
        kihome_view.setVisibility(View.VISIBLE);
        // Must be set before updateUI, because the view hands parent_activity on to its adapter
        // and toolbar and opens web pages from it.
        kihome_view.parent_activity = KiOldHomeActivity.this;
        kihome_view.updateUI();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_finish) {
            finish();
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
