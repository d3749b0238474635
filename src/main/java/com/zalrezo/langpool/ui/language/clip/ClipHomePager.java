/*
 * Hosts the clip home screen inside a pager. It binds the pager layout once, then on the first
 * updatePagerUI creates a ClipHomeView, fills the container with it, fixes its subject and module,
 * and starts its data load. The view's three navigation callbacks are passed through to the
 * listener set by setOnMyListener, which is checked for null at call time and so may be set later.
 * parent_activity must be set before that first update because the view is built with it.
 * Lifecycle calls are forwarded to the view while it exists, and removePageView destroys it so the
 * next update builds a new one.
 */
package com.zalrezo.langpool.ui.language.clip;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.language.middle.MiddleHomeView;
import com.zalrezo.langpool.utils.LogUtil;

/**
 * 时文主页
 */
public class ClipHomePager extends BasePager {

    private ClipHomeView course_home_view;
    private RelativeLayout rl_pager;
    private RelativeLayout rl_page_container;

    public Activity parent_activity;

    private MiddleHomeView.onMyListener listener;

    public ClipHomePager(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        return View.inflate(MyApplication.getContext(), R.layout.common_pager, null);
    }

    @Override
    public void initData() {
        try {

            // The pager root doubles as an init flag, so the layout is bound once even though both
            // initData and updatePagerUI call initUI.
            if(rl_pager == null) {

                initUI();
            }

        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    @Override
    public void updatePagerUI() {

        try {

            if(rl_pager == null) {

                initUI();
            }

            updateCourseHomeView();

        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void initUI() {

        if(rl_pager != null)
            return;

        rl_pager = (RelativeLayout) $(R.id.rl_pager);
        rl_page_container = (RelativeLayout) $(R.id.rl_page_container);
    }


    /**
     * 更新时文主页界面
     */
    private void updateCourseHomeView() {

        // Only the first call builds the view; later calls leave it as it is, so the clip list is
        // not reloaded on every page update.
        if (course_home_view == null) {

            course_home_view = new ClipHomeView(parent_activity);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            course_home_view.setLayoutParams(params);

            rl_page_container.addView(course_home_view);

            course_home_view.parent_activity = parent_activity;
            course_home_view.subject_selected = "chinese-english";
            course_home_view.moduleName_selected = "clip";

            course_home_view.setOnMyListener(new MiddleHomeView.onMyListener() {

                @Override
                public void onClickShowMaterialUnitSnapshotView(String subject_selected, String moduleName_selected, String unit_id_selected, String categoryID_selected, boolean is_show_uimode) {

                    if(listener != null) {
                        listener.onClickShowMaterialUnitSnapshotView(subject_selected, moduleName_selected, unit_id_selected, categoryID_selected, is_show_uimode);
                    }
                }

                @Override
                public void onShowBookChapterSnapshotView(String chapter_id_selected) {

                    if(listener != null) {
                        listener.onShowBookChapterSnapshotView(chapter_id_selected);
                    }
                }

                @Override
                public void onShowOralCategorySnapshotView(String subject) {

                    if(listener != null) {
                        listener.onShowOralCategorySnapshotView(subject);
                    }
                }
            });

            // Called last so the view loads its data with the subject, module and activity already
            // set.
            course_home_view.triggerUpdateUI();
        }
    }

    @Override
    public void updateUI(PagerParamBean paramBean, boolean isUpdate) {

    }

    @Override
    public void removePageView() {
        if(course_home_view != null) {
            course_home_view.onDestroy();
            rl_page_container.removeView(course_home_view);
        }
        // Cleared even when already null, so the next updatePagerUI always starts from a fresh
        // view.
        course_home_view = null;
    }

    /**
     * 滚动到顶部
     */
    public void goTop() {

    }

    @Override
    public void onResume() {
        // The view resumes after the pager; on pause and destroy the view goes first and the pager
        // after it.
        super.onResume();

        if(course_home_view != null)
            course_home_view.onResume();
    }

    @Override
    public void onPause() {
        if(course_home_view != null)
            course_home_view.onPause();

        super.onPause();
    }

    @Override
    public void onDestroy() {

        if(course_home_view != null)
            course_home_view.onDestroy();

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public void setOnMyListener(MiddleHomeView.onMyListener listener) {

        this.listener = listener;
    }
}
