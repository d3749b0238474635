/*
 * Shows the "more" exam word page: an ExamWordNavigationMoreView inside a layout inflated from
 * activity_with_one_view_no_title. The first updateActivityUI call looks up the views and wires
 * clicks, and every call then gives the view this activity and refreshes it. Unlike the first
 * screen, no background image is loaded here. Pause and resume go to the view once it has been
 * found.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;

public class ExamWordNavigationMoreActivity extends BaseActivity {
    private ExamWordNavigationMoreView exam_word_navigation_view;
    private RelativeLayout rl_title;
    private TextView tv_title;
    private RelativeLayout rl_finish;
    private ImageView iv_image_bk;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_with_one_view_no_title, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {
        // The view field is null only before the first call, so the lookups and listener wiring
        // run once.
        if(exam_word_navigation_view == null) {
            rl_title = (RelativeLayout) $(R.id.rl_title);
            tv_title = (TextView) $(R.id.tv_title);
            rl_title.bringToFront();
            rl_finish = (RelativeLayout) $(R.id.rl_finish);
            iv_image_bk = (ImageView) $(R.id.iv_image_bk);
            // The view is found by exam_word_navigation_more_view, though the field keeps the
            // shorter name.
            exam_word_navigation_view = (ExamWordNavigationMoreView) $(R.id.exam_word_navigation_more_view);
            exam_word_navigation_view.setVisibility(View.VISIBLE);
            rl_title.setOnClickListener(this);
            rl_finish.setOnClickListener(this);
        }
        updateUI();
    }


    private void updateUI() {
        // Any exception stops the remaining steps and is only printed.
        try {
            updateData();
            updateExamWordNavigationMoreView();
            updateTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateTitle() {
        tv_title.setText("全部考试词汇");
    }


    private void updateExamWordNavigationMoreView() {
        // The activity must be set before updateUI, because the view's updateData posts back
        // through parent_activity.runOnUiThread.
        exam_word_navigation_view.parent_activity = this;
        exam_word_navigation_view.updateUI();
    }

    public void updateData() {

    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        switch (vid) {
            // rl_finish is the only id handled, so it is the only click that closes the screen.
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    @Override
    public void onPause() {
        // The view is null until updateActivityUI runs, hence the check; pause is forwarded before
        // super and resume after.
        if(exam_word_navigation_view != null)
            exam_word_navigation_view.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(exam_word_navigation_view != null)
            exam_word_navigation_view.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
