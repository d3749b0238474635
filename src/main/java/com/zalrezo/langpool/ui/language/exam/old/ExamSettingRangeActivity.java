/*
 * Hosts ExamSettingRangeViewOld under a title bar. The first updateActivityUI binds the title,
 * finish and close views and registers their clicks. Each call makes the range view visible,
 * refreshes it, and registers a listener that closes this activity when the view reports a choice.
 * The finish and close buttons close it the same way. updateTitle leaves the title text as the
 * layout defines it.
 */
package com.zalrezo.langpool.ui.language.exam.old;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;

public class ExamSettingRangeActivity extends BaseActivity {


    private RelativeLayout rl_title;
    private TextView tv_title;
    private RelativeLayout rl_finish;
    private RelativeLayout rl_close;
    private ImageView iv_image_bk;

    private ExamSettingRangeViewOld exam_setting_range_view;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.exam_setting_range_activity, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {
        // The range view doubles as the "already bound" marker, so lookups and listener
        // registration run once.
        if (exam_setting_range_view == null) { //控件尚未初始化
            rl_title = (RelativeLayout) $(R.id.rl_title);
            tv_title = (TextView) $(R.id.tv_title);
            rl_title.bringToFront(); //使标题栏始终置顶
            rl_finish = (RelativeLayout) $(R.id.rl_finish);
            rl_close = (RelativeLayout) $(R.id.rl_close);
            iv_image_bk = (ImageView) $(R.id.iv_image_bk);
            exam_setting_range_view = (ExamSettingRangeViewOld) findViewById(R.id.exam_setting_range_view);

            rl_title.setOnClickListener(this);
            rl_finish.setOnClickListener(this);
            rl_close.setOnClickListener(this);

        }

        updateUI();
    }


    /**
     * updateData comes first, then the view refresh and title. Any exception is printed and
     * swallowed, so the screen can stay partly updated.
     */
    private void updateUI() {
        try {
            updateData();
            updateExamSettingRangeView();
            updateTitle(); //显示标题
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public void updateData() {

    }



    private void updateTitle() {
    }


    private void updateExamSettingRangeView() {

        // Shown on every refresh, whatever visibility the layout gave it.
        exam_setting_range_view.setVisibility(View.VISIBLE);
        exam_setting_range_view.updateUI();

        //监听进行下一步操作
        exam_setting_range_view.setOnMyListener(new ExamSettingRangeViewOld.onMyListener() {
            @Override
            public void onItemClick() {
                finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        //设定好刷题范围
        switch (id) {
            // Both buttons end the screen the same way, and no result is set here.
            case R.id.rl_finish: //完成
            case R.id.rl_close: //关闭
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
