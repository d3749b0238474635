/*
 * Hosts an ExamHomeView inside the pager layout's container. createView inflates the common
 * layout; initUI fills the two RelativeLayout fields once, and a null rl_pager means they are not
 * set yet. updatePagerUI creates the ExamHomeView lazily, relays its chapter-snapshot callback to
 * this pager's own listener, and then tells it to refresh. While the view exists, lifecycle calls
 * are passed on to it; removePageView detaches it, so the next update builds a new one.
 */
package com.zalrezo.langpool.ui.language.exam.old;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;

public class ExamHomePager extends BasePager {
    private RelativeLayout rl_pager;
    private RelativeLayout rl_page_container;
    private ExamHomeView exam_home_view;
    /**
     * Passed to the ExamHomeView only when it is created, so it must be set before the first
     * updatePagerUI.
     */
    public Activity parent_activity;

    /**
     * Read when a callback fires, so it can be set before or after the view exists.
     */
    private ExamHomeView.onMyListener listener;

    public ExamHomePager(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        return View.inflate(MyApplication.getContext(), R.layout.common_pager, null);
    }

    @Override
    public void initData() {
        try {
            // The null check keeps initData from filling the fields twice.
            if (this.rl_pager == null) {
                initUI();
            }

        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }


    @Override
    public void updateUI(PagerParamBean bean, boolean shouldUpdate) {

    }

    @Override
    public void updatePagerUI() {
        try {
            if (this.rl_pager == null) {
                initUI();
            }
            updateExamHomeView();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void initUI() {
        if (this.rl_pager != null)
            return;

        rl_pager = (RelativeLayout) $(R.id.rl_pager);
        rl_page_container = (RelativeLayout) $(R.id.rl_page_container);
    }

    /**
     * The view is built and added to rl_page_container only once; each later call just refreshes
     * it.
     */
    private void updateExamHomeView() {
        if (exam_home_view == null) {
            exam_home_view = new ExamHomeView(parent_activity);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            exam_home_view.setLayoutParams(params);
            rl_page_container.addView(exam_home_view);
            exam_home_view.parent_activity = parent_activity;
            // Relays the root id to whatever pager listener is set at the moment of the callback,
            // and drops it when there is none.
            exam_home_view.setOnMyListener(new ExamHomeView.onMyListener() {
                @Override
                public void onShowBookChapterSnapshotView(String root_id) {
                    if (listener != null)
                        listener.onShowBookChapterSnapshotView(root_id);
                }
            });
        }

        exam_home_view.triggerUpdateUI();
    }

    public void goTop() {
        if (exam_home_view != null)
            exam_home_view.goTop();
    }

    /**
     * Destroys and detaches the view, then clears the field so updatePagerUI will create a new
     * one.
     */
    @Override
    public void removePageView() {
        if (exam_home_view != null) {
            exam_home_view.onDestroy();
            rl_page_container.removeView(exam_home_view);
        }
        exam_home_view = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (exam_home_view != null)
            exam_home_view.onResume();
    }

    /**
     * The child is paused before the base pager, which is the reverse of onResume, where the base
     * resumes first.
     */
    @Override
    public void onPause() {
        if (exam_home_view != null)
            exam_home_view.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (exam_home_view != null)
            exam_home_view.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public void setOnMyListener(ExamHomeView.onMyListener listener) {
        this.listener = listener;
    }

}
