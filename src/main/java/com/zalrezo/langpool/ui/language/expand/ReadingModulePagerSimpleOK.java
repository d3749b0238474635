/*
 * Hosts a single SPWebWithModuleProfileView inside a pager page and forwards lifecycle and
 * back-key events to it. createView inflates the layout, initUI looks up its containers lazily,
 * and updatePagerUI creates the child the first time and adds it to fill rl_page_container.
 * parent_activity and the subject, category and module fields are copied into the child only when
 * it is created, so they must be set before the first updatePagerUI or after removePageView.
 * removePageView destroys and detaches the child, so the next updatePagerUI builds a fresh one.
 */
package com.zalrezo.langpool.ui.language.expand;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.web.SPWebWithModuleProfileView;
import com.zalrezo.langpool.utils.LogUtil;

/**
 * 程序摘要： 阅读功能模块基础页面
 */

public class ReadingModulePagerSimpleOK extends BasePager {
    private RelativeLayout rl_pager,rl_page_container;
    private SPWebWithModuleProfileView reading_home_view;

    public Activity parent_activity;
    public String subject_selected = "";
    public String moduleName_selected = "";
    public String categoryID_selected = "";

    public ReadingModulePagerSimpleOK(Activity context) {
        super(context);
    }

    @Override
    protected View createView() {
        return View.inflate(MyApplication.getContext(), R.layout.culture_home_pager, null);
    }

    @Override
    public void initData() {
        try {
            if (rl_pager == null) {
                initUI();
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    @Override
    public void updatePagerUI() {
        try {
            if (rl_pager == null) {
                initUI();
            }

            updateReadingHomeView();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void initUI() {
        if (rl_pager != null) {
            return;
        }

        //1. find to view of pager
        rl_pager = (RelativeLayout) $(R.id.rl_pager);

        rl_page_container = (RelativeLayout) $(R.id.rl_page_container);
    }

    /**
     * Runs only when no child exists; an existing child keeps its old subject, category and module
     * even if the fields here have changed.
     */
    private void updateReadingHomeView() {
        if (reading_home_view == null) {
            reading_home_view = new SPWebWithModuleProfileView(parent_activity);
            //此处应该new出来，不是findViewById
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            reading_home_view.setLayoutParams(layoutParams);
            rl_page_container.addView(reading_home_view);

            reading_home_view.parent_activity = parent_activity;

            reading_home_view.subject_selected = subject_selected;
            reading_home_view.categoryID_selected = categoryID_selected;
            reading_home_view.moduleName_selected = moduleName_selected;

            // The child is attached and fully configured before triggerUpdateUI, so it loads with
            // the copied values.
            reading_home_view.triggerUpdateUI();
        }
    }

    @Override
    public void updateUI(PagerParamBean paramBean, boolean select1First_or_select2Second) {
    }

    @Override
    public void removePageView() {
        if (reading_home_view != null) {
            //call onDestroy method
            reading_home_view.onDestroy();

            rl_page_container.removeView(reading_home_view);
        }

        // Cleared even when there was no child, so the next updatePagerUI always builds a new one.
        reading_home_view = null;
    }

    public void goTop() {
    }

    /**
     * Returns the child's answer, or false when no child is shown, leaving the back key to the
     * caller.
     */
    public boolean handleWhenBackKeydown() {
        if (reading_home_view != null) {
            return reading_home_view.handleWhenBackKeydown();
        }

        return false;
    }

    @Override
    public void onResume() {
        // The base class resumes before the child, while onPause pauses the child before the base
        // class, so the two orders mirror each other.
        super.onResume();

        if (reading_home_view != null) {
            reading_home_view.onResume();
        }
    }

    @Override
    public void onPause() {
        if (reading_home_view != null) {
            reading_home_view.onPause();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (reading_home_view != null) {
            reading_home_view.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
