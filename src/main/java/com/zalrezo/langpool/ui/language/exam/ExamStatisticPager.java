/*
 * Wraps an ExamStatisticView as one page of a pager host, copies its own display flags onto that
 * view and forwards lifecycle calls to it. The view is looked up on the first updatePagerUI. After
 * that, each updatePagerUI or updateUI call pushes parent_activity and the three flags onto the
 * view, registers a fresh listener and triggers a reload. Subject clicks from the view are passed
 * on to whichever listener was set through setOnMyListener, while swipe events from the view are
 * dropped. The public fields should be set before the first update, since the view reads
 * is_embedded_page and is_need_current when it first inflates.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.global.MyApplication;

public class ExamStatisticPager extends BasePager {
    // view
    private RelativeLayout rl_pager;
    private ExamStatisticView exam_statistic_view;
    /**
     * Outer listener for subject clicks; while it is null, clicks coming from the view are
     * silently dropped.
     */
    private ExamStatisticView.onMyListener listener;

    // param
    public Activity parent_activity = null;
    public boolean is_embedded_page = true;
    public boolean is_need_current = true;
    public boolean is_need_headpic = false;

    public ExamStatisticPager(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        return View.inflate(MyApplication.getContext(), R.layout.exam_statistic_pager, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void updatePagerUI() {
        // The lookup happens only once; initUI also guards itself, so calling it directly later
        // does nothing.
        if (exam_statistic_view == null) {
            initUI();
        }
        updateExamHomeView();
    }

    public void initUI() {
        if (exam_statistic_view != null)
            return;
        rl_pager = (RelativeLayout) $(R.id.rl_pager);
        exam_statistic_view = (ExamStatisticView) $(R.id.exam_statistic_view);
        exam_statistic_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void updateUI(PagerParamBean pagerParamBean, boolean isTriggerUpdate) {
        // rl_pager and the view are only looked up in initUI, so updatePagerUI must have run
        // before this is called.
        rl_pager.setVisibility(View.VISIBLE);
        updateExamHomeView();
    }

    private void updateExamHomeView() {
        // The flags are copied on every update, but the view uses is_need_current only during its
        // first initUI. Changing that flag after the first update therefore does not show or hide
        // the current-subject row.
        exam_statistic_view.parent_activity = parent_activity;
        exam_statistic_view.is_embedded_page = is_embedded_page;
        exam_statistic_view.is_need_current = is_need_current;
        exam_statistic_view.is_need_headpic = is_need_headpic;
        // A new listener replaces the previous one on each update. It reads this.listener at click
        // time, so a listener set after the update still receives clicks.
        exam_statistic_view.setOnMyListener(new ExamStatisticView.onMyListener() {
            @Override
            public void onClickExamSubject(String exam_subject) {
                if (listener != null) {
                    listener.onClickExamSubject(exam_subject);
                }
            }

            @Override
            public void onPagescroll(String direction) {
            }
        });
        // The reload runs on a worker thread inside the view and redraws once it has been posted
        // back to parent_activity.
        exam_statistic_view.triggerUpdateUI();
    }

    @Override
    public void setPagerVisibility(int visibility) {
        // The null check covers calls made before the first updatePagerUI has looked up the views.
        if (rl_pager != null) {
            rl_pager.setVisibility(visibility);
        }
    }


    @Override
    public void stopWebView() {

    }

    public void stopAudio() {

    }

    public void goTop() {
        if (exam_statistic_view != null) {
            exam_statistic_view.goTop();
        }
    }

    public void onNotifyDataSetChanged() {
        if (exam_statistic_view != null) {
            exam_statistic_view.onNotifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (exam_statistic_view != null) {
            exam_statistic_view.onResume();
        }
    }

    @Override
    public void onPause() {
        // The view is paused before the base pager and resumed after it, so the view's lifecycle
        // is nested inside the pager's.
        if (exam_statistic_view != null) {
            exam_statistic_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if(exam_statistic_view != null) {
            exam_statistic_view.onDestroy();
        }
        super.onDestroy();
    }

    public void setOnMyListener(ExamStatisticView.onMyListener listener){
        this.listener = listener;
    }
}
