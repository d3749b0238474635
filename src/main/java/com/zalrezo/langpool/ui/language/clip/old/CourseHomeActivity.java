/*
 * Shows a CourseHomeViewWithList for a course id read from the launch intent, with a finish
 * control that closes the screen. Views are looked up once, on the first updateActivityUI. Every
 * call then re-reads the id and refreshes the view with this activity as its parent.
 */
package com.zalrezo.langpool.ui.language.clip.old;

import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;

public class CourseHomeActivity extends BaseActivity {

    private CourseHomeViewWithList course_home_view;
    private RelativeLayout rl_finish;

    public static String Course_ID = "course_id";
    /**
     * Static, so the last id read from an intent is readable without an instance and stays after
     * this activity ends. It is null if the extra is missing.
     */
    public static String course_id;

    @Override
    public View initContentView() {
        View view = View.inflate(this, R.layout.course_home_activity, null);
        return view;
    }

    @Override
    public void initData() {
    }

    @Override
    public void updateActivityUI() {
        if (course_home_view == null) {
            this.rl_finish = (RelativeLayout) $(R.id.rl_finish);
            rl_finish.setOnClickListener(this);

            this.course_home_view = (CourseHomeViewWithList) $(R.id.course_home_view);
        }

        updateUI();
    }

    private void updateUI() {
        updateData();
        updateCourseHomeView();
    }

    private void updateData() {

        course_id = getIntent().getStringExtra(Course_ID);
    }

    public void updateCourseHomeView() {

        course_home_view.parent_activity = this;
        course_home_view.updateUI();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.rl_finish) {
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

}
