/*
 * Activity offering two exam entry points: a video mode that opens the "wgvideo" material list in
 * a web video player, and a normal mode that opens the section word list with the book source.
 * BaseActivity's updateActivityUI wires both text views to onClick, which routes by view id to the
 * matching mode.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.language.exam.old.SectionExamWordListActivity;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

//考试-视频和课本的展示试题
public class ExamMediaNavigationActivity extends BaseActivity {
    /**
     * Assigned in updateActivityUI; clickWordGroupByBook does nothing while it is still null.
     */
    public Activity activity;
    public String subject_selected = "chinese-english";

    private RelativeLayout rl_navigation_area;
    private TextView tv_video;
    private TextView tv_normal;


    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.exam_media_navigation_activity, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {
        tv_video = (TextView)findViewById(R.id.tv_video);
        // Both views share this activity's onClick, so the ids checked in its switch must match
        // these views.
        tv_video.setOnClickListener(this);
        tv_normal = (TextView)findViewById(R.id.tv_normal);
        tv_normal.setOnClickListener(this);

        //设置statusbar
        SPViewUtil.configStatusBar(this);

        activity = this;

        updateUI();
    }

    //初始化UI
    private void updateUI() {
    }

    private void clickVideoMode() {
        clickWordGroupBookVideo();
    }

    private void clickWordGroupBookVideo() {
        // A null or empty list only shows a toast, and no player is opened.
        List<OutlineBean> bean_list = MaterialEntity.loadMaterialProfileList(subject_selected, "wgvideo", "all");
        if (bean_list == null || bean_list.size() == 0) {
            ToastUtil.show("未打开成功");
        } else {
            // Picks the starting index within bean_list for the player.
            int current_video_index = MaterialEntity.analyzeSeqByPrior(bean_list, subject_selected, "wgvideo", "all");
            SPViewUtil.openWebVideoActivityWithTxt(activity, bean_list, current_video_index, "chinese-english", "wgvideo", "all");
        }
    }

    private void clickNormalMode() {
        clickWordGroupByBook();
    }

    private void clickWordGroupByBook() {
        if (activity == null) {
            return ;
        }
        Intent intent = new Intent(MyApplication.getContext(), SectionExamWordListActivity.class);
        // "book" is the only extra passed to the word list.
        intent.putExtra("source_type", "book");
        activity.startActivity(intent);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_normal:
                //普通模式
                clickNormalMode();
                break;
            case R.id.tv_video:
                //视频式
                clickVideoMode();
                break;
            default:
                break;
        }
    }
}
