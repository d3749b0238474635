/*
 * Shows the A–Z word-group list for the current exam subject. The first updateActivityUI binds the
 * title-bar views and the list view. Each call then runs updateData, updateExamWordIndexView and
 * updateTitle in that order. updateData reads the subject from saved settings and the practice
 * range from the launching intent. updateExamWordIndexView copies those values into
 * ExamIndexAZView and asks it to redraw. When the activity is destroyed it calls
 * ExamAZEntity.clearData before the base teardown.
 */
package com.zalrezo.langpool.ui.language.exam.old;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.ExamAZEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;

public class ExamIndexAZActivity extends BaseActivity {

    /**
     * Intent extra key under which the caller passes the practice range; updateData reads it.
     */
    public static String Param_Range = "range";
    private RelativeLayout rl_title;
    private TextView tv_title;
    private RelativeLayout rl_finish;
    private ImageView iv_image_bk;

    private ExamIndexAZView exam_index_az_view;

    private String range_selected; //练习范围

    private String exam_subject;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.exam_word_index_az_activity, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {
        // exam_index_az_view doubles as the "already bound" marker, so views are looked up and
        // click listeners registered only on the first call; later calls only refresh.
        if (exam_index_az_view == null) { //控件尚未初始化
            rl_title = (RelativeLayout) $(R.id.rl_title);
            tv_title = (TextView) $(R.id.tv_title);
            rl_title.bringToFront(); //使标题栏始终置顶
            rl_finish = (RelativeLayout) $(R.id.rl_finish);
            iv_image_bk = (ImageView) $(R.id.iv_image_bk);
            exam_index_az_view = (ExamIndexAZView) $(R.id.exam_word_index_az_view);

            rl_title.setOnClickListener(this);
            rl_finish.setOnClickListener(this);
        }

        updateUI();
    }


    /**
     * Order matters: updateData must fill exam_subject and range_selected before they are copied
     * into the list view and used for the title. Any exception is printed and swallowed, which can
     * leave the screen partly updated.
     */
    private void updateUI() {
        try {
            updateData();
            updateExamWordIndexView();
            updateTitle();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateData() {
        loadSetting(); //加载练习相关的前置条件，如考试科目
        Intent param = getIntent();
        // Concatenating with "" turns a missing extra into the text "null" instead of a null
        // reference, so range_selected is never null.
        range_selected = "" + param.getStringExtra(Param_Range);
    }

    private void loadSetting() {
        exam_subject = SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectSetting());
    }


    private void updateTitle() {
        String title_caption;
        if (this.exam_subject != null) {
            title_caption = SPLanguageUtil.ChineseNameOfExamSubject(exam_subject) + "  词汇列表";
        } else {
            title_caption = "词汇列表";
        }
        tv_title.setText(title_caption);
    }


    /**
     * ExamIndexAZView reads these public fields inside its updateUI, so they must be assigned
     * before that call. parent_activity is captured when the view first creates its adapter, and
     * clicks start activities from it.
     */
    private void updateExamWordIndexView() {
        exam_index_az_view.parent_activity = this;
        exam_index_az_view.exam_subject = this.exam_subject;
        exam_index_az_view.range_selected = range_selected;
        exam_index_az_view.updateUI();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the finish button has an action; other clicks registered on this activity, such as
        // the title bar, fall through with no effect.
        switch (id) {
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
        // Called before super.onDestroy.
        ExamAZEntity.clearData();
        super.onDestroy();
    }


}
