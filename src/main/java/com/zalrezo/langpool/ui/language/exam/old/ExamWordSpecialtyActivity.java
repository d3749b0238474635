/*
 * Hosts ExamWordSpecialtyView and titles it by the learning type passed in the launching Intent.
 * The first updateActivityUI call finds the views, wires the title and finish clicks, loads the
 * background and refreshes; later calls only refresh. Each refresh rereads the "learntype" extra,
 * passes it and this activity to the view, asks the view to update and then sets the title. A
 * title click calls the view's goTop, and pause and resume are passed on to the view.
 */
package com.zalrezo.langpool.ui.language.exam.old;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.utils.ImageLoaderUtil;

public class ExamWordSpecialtyActivity extends BaseActivity {
    //data
    public String learn_type;

    //view
    private RelativeLayout rl_title;
    private TextView tv_title;

    private RelativeLayout rl_finish;//finish
    private ImageView iv_image_bk;//image

    private ExamWordSpecialtyView exam_word_specialty_view;


    //main view
    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_with_one_view, null);
    }

    @Override
    public void updateActivityUI() {
        // A non-null view means setup has already run, so only the refresh is repeated and the
        // click listeners are not set twice.
        if (exam_word_specialty_view!=null) {
            updateUI();
            return;
        }

        //title
        {
            rl_title = (RelativeLayout) $(R.id.rl_title);
            rl_title.setOnClickListener(this);
            tv_title = (TextView) $(R.id.tv_title);
            rl_title.bringToFront();
        }

        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        rl_finish.setOnClickListener(this);

        iv_image_bk=(ImageView)$(R.id.iv_image_bk);
        ImageLoaderUtil.loadImageBackground(R.mipmap.image_sand_shell,iv_image_bk);

        {
            exam_word_specialty_view = (ExamWordSpecialtyView) $(R.id.exam_word_specialty_view);
            exam_word_specialty_view.setVisibility(View.VISIBLE);
        }

        updateUI();
    }

    private void updateUI(){
        try {
            // Order matters: updateData fills learn_type before it is handed to the view and read
            // by updateTitle.
            updateData();//data
            updateExamWordSpecialtyView();//exam_word_specialty_view
            updateTitle();
        }catch (Exception exp){
            exp.printStackTrace();
        }
    }


    public void updateData() {
        paramInit();
    }

    @Override
    public void initData() {

    }

    private void paramInit(){
        // This is reread on every refresh, so it follows the current Intent; a missing extra gives
        // null.
        learn_type=getIntent().getStringExtra("learntype");
    }


    private void updateTitle(){
        // A null learn_type throws here and updateUI's catch prints it, leaving the title unset.
        // Any value not listed below also leaves the title unchanged.
        if (learn_type.equals("learnbyimage")){
            tv_title.setText("看图片学单词 分类");
        }else
        if (learn_type.equals("learnbyteaching")){
            tv_title.setText("听老师讲解学单词 分类");
        }else
        if (learn_type.equals("learnbyfun")){
            tv_title.setText("看有趣视频学单词 分类");
        }else
        if (learn_type.equals("learnbyclip")){
            tv_title.setText("看影视片段学单词 分类");
        }
    }

    private void updateExamWordSpecialtyView() {
        exam_word_specialty_view.parent_activity = this;
        exam_word_specialty_view.learn_type =learn_type;
        exam_word_specialty_view.updateUI();
    }

    //-----------------------------------------------------------------------------------------------------------------titleAction

    private void clickTitle(){
        if (exam_word_specialty_view == null)
            return;

        exam_word_specialty_view.goTop();
    }

    //event
    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id){
            case R.id.rl_finish://finish
                finish();
                break;
            case R.id.rl_title:
                clickTitle();
                break;
        }
    }

    @Override
    public void onPause() {
        // The null checks cover a pause or resume that arrives before setup has found the view.
        if (exam_word_specialty_view !=null)
            exam_word_specialty_view.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (exam_word_specialty_view !=null)
            exam_word_specialty_view.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
