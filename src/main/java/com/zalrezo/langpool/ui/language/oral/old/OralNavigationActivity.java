/*
 * Hosts an OralNavigationView under a fixed title bar, with a close control that finishes the
 * activity. On each updateActivityUI the view references are looked up once. Then the parent
 * category id is read from the launching Intent, the navigation view is shown and refreshed, and
 * the title is set. Any exception in that sequence is printed rather than thrown.
 */
package com.zalrezo.langpool.ui.language.oral.old;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;

public class OralNavigationActivity extends BaseActivity {

    public String category_parent_id;

    /**
     * Intent extra key under which a caller passes the parent category id that updateData reads.
     */
    public static String Param_Category_Parent_ID = "category_parent_id";

    // ui
    private TextView tv_title;
    private RelativeLayout rl_title;
    private RelativeLayout rl_finish;
    private OralNavigationView oral_navigation_view;

    private ImageView iv_image_bk;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_with_one_view, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {
        // The view is null only before the first call, so later calls skip the lookups and click
        // wiring and only refresh.
        if (oral_navigation_view == null) {
            rl_title = (RelativeLayout) $(R.id.rl_title);
            tv_title = (TextView) $(R.id.tv_title);
            rl_title.bringToFront();

            rl_finish = (RelativeLayout) $(R.id.rl_finish);

            iv_image_bk = (ImageView) $(R.id.iv_image_bk);

            oral_navigation_view = (OralNavigationView) findViewById(R.id.oral_navigation_view);
            oral_navigation_view.setVisibility(View.VISIBLE);

            rl_title.setOnClickListener(this);
            rl_finish.setOnClickListener(this);
        }

        updateUI();
    }

    private void updateUI() {
        try {
            updateData();

            updateOralCategoryView();

            updateTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateData() {
        Intent intent = getIntent();
        category_parent_id = intent.getStringExtra(Param_Category_Parent_ID);
    }

    private void updateTitle() {
        String title = "口语专题导航";
        tv_title.setText(title);
    }

    private void updateOralCategoryView() {
        oral_navigation_view.setVisibility(View.VISIBLE);
        // The activity is assigned before the view's updateUI so it is in place for that refresh.
        oral_navigation_view.parent_activity = this;
        oral_navigation_view.updateUI();
    }

    @Override
    public void onClick(View v) {
        // Taps on rl_title also land here but match no case, so only rl_finish has an effect.
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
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
