/*
 * Hosts ExamIndexBookView under a title bar with a fixed background image. The first
 * updateActivityUI binds the views and loads the background. Each call then hands the activity to
 * the view as its parent and asks it to redraw. onPause and onResume are forwarded to the view,
 * and the view's onResume reruns its whole updateUI, so returning to this screen reloads the
 * subject.
 */
package com.zalrezo.langpool.ui.language.exam.old;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.utils.ImageLoaderUtil;

public class ExamIndexBookActivity extends BaseActivity {

    private RelativeLayout rl_title;
    private TextView tv_title;
    private RelativeLayout rl_finish;
    private ImageView iv_image_bk;

    private ExamIndexBookView exam_index_view;


    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_with_one_view, null);
    }


    @Override
    public void initData() {

    }


    @Override
    public void updateActivityUI() {
        // exam_index_view marks whether binding has happened, so lookups, background loading and
        // listener registration run only once.
        if (exam_index_view == null) { //控件尚未初始化
            rl_title = (RelativeLayout) $(R.id.rl_title);
            tv_title = (TextView) $(R.id.tv_title);
            rl_title.bringToFront(); //使标题栏始终置顶
            rl_finish = (RelativeLayout) $(R.id.rl_finish);
            iv_image_bk = (ImageView) $(R.id.iv_image_bk);
            //设定背景图
            int background_res_id = R.mipmap.image_sand_shell;
            ImageLoaderUtil.loadImageBackground(background_res_id, iv_image_bk);
            exam_index_view = (ExamIndexBookView) $(R.id.exam_index_view);

            rl_title.setOnClickListener(this);
            rl_finish.setOnClickListener(this);
        }

        updateUI();
    }


    /**
     * Exceptions from any step are printed and swallowed, so a failure leaves the screen partly
     * drawn instead of crashing.
     */
    private void updateUI() {
        try {
            updateData();
            updateExamWordIndexView();
            updateTitle(); //显示标题
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public void updateData() {
    }


    private void updateTitle() {
        String title_caption = "词汇分类";
        tv_title.setText(title_caption);
    }


    private void updateExamWordIndexView() {
        // Must be set before updateUI. The view's first initUI measures the screen through
        // parent_activity, and its clicks start activities from it.
        exam_index_view.parent_activity = this;
        exam_index_view.updateUI();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    @Override
    public void onPause() {
        // The view reference stays null until updateActivityUI has bound it, so lifecycle
        // forwarding checks for that.
        if (exam_index_view != null) {
            exam_index_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (exam_index_view != null) {
            // The base class resumes first, then the view refreshes.
            exam_index_view.onResume(); //显示新的内容
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
