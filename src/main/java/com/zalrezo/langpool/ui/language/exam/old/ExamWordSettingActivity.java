/*
 * Hosts ExamWordSettingView in the shared one-view activity layout, with a title bar, a finish
 * button and a background image. The first updateActivityUI call finds the views, loads the
 * background, wires the click listeners and then refreshes. Any later call only refreshes, which
 * hands this activity to the view and asks it to rebuild. Pause and resume are passed on to the
 * view so it can reload its data when the screen comes back.
 */
package com.zalrezo.langpool.ui.language.exam.old;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.utils.ImageLoaderUtil;

public class ExamWordSettingActivity extends BaseActivity {
    //view
    private RelativeLayout rl_title;
    private TextView tv_title;

    private RelativeLayout rl_finish;//finish
    private ImageView iv_image_bk;//image

    private ExamWordSettingView exam_word_setting_view;

    //main view
    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_with_one_view, null);
    }

    @Override
    public void updateActivityUI() {
        // A non-null view means the one-time setup below has already run, so only the refresh is
        // repeated and listeners are not registered twice.
        if (exam_word_setting_view!=null) {
            updateUI();
            return;
        }

        //title
        {
            rl_title = (RelativeLayout) $(R.id.rl_title);
            tv_title = (TextView) $(R.id.tv_title);
            // bringToFront raises the title above its siblings so later children of the same
            // parent do not cover it.
            rl_title.bringToFront();
        }

        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        iv_image_bk=(ImageView)$(R.id.iv_image_bk);
        ImageLoaderUtil.loadImageBackground(R.mipmap.image_sand_shell,iv_image_bk);

        {
            exam_word_setting_view = (ExamWordSettingView) $(R.id.exam_word_setting_view);
            exam_word_setting_view.setVisibility(View.VISIBLE);
        }

        //setListener
        {
            rl_title.setOnClickListener(this);
            rl_finish.setOnClickListener(this);
        }

        updateUI();
    }

    private void updateUI(){
        try {
            // If any step throws, the error is printed and the remaining steps are skipped, so the
            // title may stay unset.
            updateData();//data
            updateExamWordNavigationView();//exam_word_setting_view
            updateTitle();
        }catch (Exception exp){
            exp.printStackTrace();
        }
    }

    public void updateData() {

    }

    @Override
    public void initData() {

    }

    private void updateTitle(){
        tv_title.setText("设置考试词汇和词汇范围");
    }

    private void updateExamWordNavigationView() {
        // parent_activity has to be set before updateUI, because the view starts activities
        // through it and copies it into its adapter when that adapter is first created.
        exam_word_setting_view.parent_activity = this;
        exam_word_setting_view.updateUI();
    }


    //event
    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Only rl_finish has a case, so clicks from any other registered view, including the title
        // bar, do nothing.
        switch (id){
            case R.id.rl_finish://finish
                finish();
                break;

        }
    }

    @Override
    public void onPause() {
        // The null checks cover a pause or resume that arrives before the first setup has found
        // the view.
        if (exam_word_setting_view !=null)
            exam_word_setting_view.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (exam_word_setting_view !=null)
            exam_word_setting_view.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
