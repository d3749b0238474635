/*
 * A BasePager page that embeds one ExamStatisticView inside its layout's container and creates it
 * lazily the first time the page UI updates. createView supplies the layout, initUI looks up the
 * pager root and the container, and updateExamHomeView builds, configures and attaches the
 * statistic view. Lifecycle, goTop and data-change calls reach the child view only after it
 * exists. parent_activity must be set before the first update, because the child view is
 * constructed with it.
 */
package com.zalrezo.langpool.ui.ki;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.language.exam.ExamStatisticView;

public class KiStatisticPager extends BasePager {
    private ExamStatisticView exam_statistic_view;
    private RelativeLayout rl_pager;
    private ExamStatisticView.onMyListener listener;
    private RelativeLayout rl_page_container;
    public Activity parent_activity;
    public boolean is_embedded_page = true;
    public boolean is_need_current = true;
    public boolean is_need_headpic = false;

    public KiStatisticPager(Activity activity) {
        super(activity);
    }

    //不同的子pager（子类）对View的需求会有所不同，所以让多态去处理（向上转型），就需要在BasePager中声明一个抽象的创建View
    @Override
    protected View createView() {
        // Inflated with no parent; adding the view to a parent is left to the BasePager side.
        return View.inflate(MyApplication.getContext(),R.layout.ki_statistic_pager,null);
    }

    @Override
    public void initData() {
    }

    @Override
    public void updatePagerUI() {
        // A null child view means the page has never been built, so the container lookups run
        // before the child is created.
        if (exam_statistic_view == null) {
            initUI();
        }
        updateExamHomeView();
    }

    @Override
    public void onClick(View view) {
    }

    //初始化UI
    public void initUI(){
        // Once the child view exists the lookups are skipped, because they have already been done.
        if (exam_statistic_view != null) {
            return;
        }
        rl_pager = (RelativeLayout) $(R.id.rl_pager);
        //该实例变量即容器
        rl_page_container = (RelativeLayout) $(R.id.rl_page_container);
    }

    @Override
    public void updateUI(PagerParamBean param, boolean needUpdateData) {
        // rl_pager is assigned only in initUI, so this method relies on updatePagerUI having run
        // first.
        rl_pager.setVisibility(View.VISIBLE);
        updateExamHomeView();
    }

    //首次调用时创建统计视图并添加到容器中
    private void updateExamHomeView() {
        // The child view is created, configured and filled only on the first call; later calls
        // leave the existing view unchanged.
        if(exam_statistic_view==null){
            exam_statistic_view = new ExamStatisticView(parent_activity);
            // MATCH_PARENT on both axes makes the statistic view fill the container.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            exam_statistic_view.setLayoutParams(params);
            rl_page_container.addView(exam_statistic_view);

            // These fields are set after the view is added but before triggerUpdateUI starts its
            // first load.
            exam_statistic_view.parent_activity = parent_activity;
            exam_statistic_view.is_statistic_ui = true;
            exam_statistic_view.is_embedded_page = false;
            exam_statistic_view.setOnMyListener(new ExamStatisticView.onMyListener() {
                @Override
                public void onPagescroll(String direction) {
                    // A null or empty direction is ignored before the string comparison.
                    if(SPStringUtil.isEmpty(direction)){
                        return;
                    }
                    if(direction.equals("left")){
                    }
                }

                @Override
                public void onClickExamSubject(String subjectKey) {
                }
            });
            exam_statistic_view.triggerUpdateUI();
        }
    }

    @Override
    public void setPagerVisibility(int visibility) {
        // Null check allows visibility changes before initUI has run.
        if (rl_pager != null) {
            rl_pager.setVisibility(visibility);
        }
    }

    public void goTop() {
        if (exam_statistic_view != null) {
            exam_statistic_view.goTop();
        }
    }

    @Override
    public void stopWebView() {
    }

    public void onNotifyDataSetChanged() {
        if (exam_statistic_view != null) {
            exam_statistic_view.onNotifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        // Resume runs the base class first and then the child; pause and destroy below reverse
        // this, handling the child before the base class.
        super.onResume();
        if (exam_statistic_view != null) {
            exam_statistic_view.onResume();
        }
    }

    @Override
    public void onPause() {
        if (exam_statistic_view != null) {
            exam_statistic_view.onPause();
        }
        super.onPause();
    }

    // 被销毁的时候  退出
    @Override
    public void onDestroy() {
        if (exam_statistic_view != null) {
            exam_statistic_view.onDestroy();
        }
        super.onDestroy();
    }

    public void stopAudio() {
    }

    public void setOnMyListener(ExamStatisticView.onMyListener listener) {
        this.listener = listener;
    }
}
