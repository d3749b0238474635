/*
 * Hosts one OralCategoryView under a title bar inside a BaseActivity screen. updateActivityUI
 * finds the views on its first run only. Every call then rebinds the category view to this
 * activity and a listener and refreshes it, printing rather than throwing any exception. Tapping
 * the title scrolls the category list back to its top, and tapping the finish area closes the
 * screen.
 */
package com.zalrezo.langpool.ui.language.oral.old;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;

public class OralCategoryActivity extends BaseActivity {
    private RelativeLayout rl_title;
    private RelativeLayout rl_finish;

    private TextView tv_title;

    private ImageView iv_image_bk;

    private OralCategoryView oral_category_view;

    @Override
    public void initData() {
    }

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_with_one_view, null);
    }

    @Override
    public void updateActivityUI() {
        // oral_category_view stays null until this block runs, so lookups and click wiring happen
        // once however often updateActivityUI is called.
        if (oral_category_view == null) {
            rl_title = (RelativeLayout) $(R.id.rl_title);
            tv_title = (TextView) $(R.id.tv_title);
            // bringToFront raises the title bar above its siblings in the z-order, so it draws
            // over the category view and stays tappable.
            rl_title.bringToFront();
            rl_finish = (RelativeLayout) $(R.id.rl_finish);

            iv_image_bk = (ImageView) $(R.id.iv_image_bk);

            oral_category_view = (OralCategoryView) findViewById(R.id.oral_category_view);
            oral_category_view.setVisibility(View.VISIBLE);

            rl_title.setOnClickListener(this);
            rl_finish.setOnClickListener(this);
        }

        updateUI();
    }

    /**
     * Data is updated before the view is refreshed. An exception in either step is printed and the
     * screen is left as it was.
     */
    private void updateUI() {
        try {
            updateData();
            updateOralCategoryView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateData() {
    }

    private void updateTitle(String caption) {
        tv_title.setText("全部口语专题" + caption);
    }

    private void updateOralCategoryView() {
        oral_category_view.setVisibility(View.VISIBLE);
        oral_category_view.parent_activity = OralCategoryActivity.this;
        // The listener ignores snapshot requests, so choosing a category does nothing on this
        // screen.
        oral_category_view.setOnMyListener(new OralCategoryView.onMyListener() {
            @Override
            public void onShowOralIndexSnapshotView(String list_caption, String list_id) {
            }
        });
        oral_category_view.updateUI();
    }

    private void clickTitle() {
        // A tap can arrive only after the lookups, but the guard also covers calls made before
        // updateActivityUI.
        if (oral_category_view == null) {
            return ;
        }

        oral_category_view.goTop();
    }

    @Override
    public void onClick(View view) {
        // Both ids are registered in updateActivityUI; any other view id falls to the empty
        // default.
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.rl_title:
                clickTitle();
                break;
            default:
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
