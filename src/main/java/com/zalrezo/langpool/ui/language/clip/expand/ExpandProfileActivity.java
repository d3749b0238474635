/*
 * Shows a single category's entries. It reads the category id and caption from its launching
 * Intent, passes the id and itself to an ExpandProfileView that renders the content, and puts the
 * caption in the title bar. Lifecycle events are forwarded to that view, a title tap scrolls it to
 * the top, and the finish area closes the screen.
 */
package com.zalrezo.langpool.ui.language.clip.expand;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;

public class ExpandProfileActivity extends BaseActivity {
    /**
     * These keys must match the extras written by ExpandHomeAdapter.openExpandProfileActivity.
     */
    public static String Param_CategoryID = "type";
    public static String Param_CategoryCaption = "caption";

    public String categoryID_selected;
    public String categoryCaption_selected;

    private RelativeLayout rl_title;
    private RelativeLayout rl_finish;
    private TextView tv_title;
    private ExpandProfileView expand_profile_view;

    @Override
    public void initData() {
    }

    @Override
    public View initContentView() {
        return View.inflate(ExpandProfileActivity.this, R.layout.expand_profile_activity, null);
    }

    @Override
    public void updateActivityUI() {
        // Views are looked up before updateUI, which dereferences expand_profile_view and
        // tv_title.
        rl_title = (RelativeLayout) $(R.id.rl_title);
        rl_title.setOnClickListener(this);

        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        rl_finish.setOnClickListener(this);

        tv_title = (TextView) $(R.id.tv_title);
        expand_profile_view = (ExpandProfileView) $(R.id.expand_profile_view);

        updateUI();
    }

    private void updateUI() {
        paramInit();
        // Both fields are assigned before expand_profile_view.updateUI runs, so that call sees the
        // activity and the selected id.
        expand_profile_view.parent_activity = ExpandProfileActivity.this;
        expand_profile_view.categoryID_selected = categoryID_selected;
        expand_profile_view.updateUI();
        tv_title.setText(categoryCaption_selected);
    }

    private void paramInit() {
        Intent intent = getIntent();
        // Prefixing "" turns a missing extra into the string "null" rather than a null reference.
        categoryID_selected = "" + intent.getStringExtra(Param_CategoryID);
        categoryCaption_selected = "" + intent.getStringExtra(Param_CategoryCaption);
    }

    private void clickTitle() {
        if (expand_profile_view == null) {
            return;
        }

        expand_profile_view.goTop();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.rl_title:
                clickTitle();
                break;
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(expand_profile_view != null)
            expand_profile_view.onResume();
    }

    @Override
    protected void onPause() {
        // The view is paused before super.onPause, and in onDestroy it is torn down before
        // super.onDestroy.
        if(expand_profile_view != null)
            expand_profile_view.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if(expand_profile_view != null)
            expand_profile_view.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }
}
