/*
 * Hosts the culture module page. It inflates the page layout, looks up its containers once, and on
 * the first updatePagerUI places one full-size SPWebWithModuleProfileView in rl_page_container,
 * set to the chinese-english subject and the culture module. The public parent_activity must be
 * assigned before updatePagerUI runs. Lifecycle and back-key calls are forwarded to the child only
 * while it exists, and removePageView tears the child down so the next update builds a fresh one.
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

public class CultureModulePager extends BasePager {

    private RelativeLayout rl_pager;
    private RelativeLayout rl_page_container;
    private SPWebWithModuleProfileView culture_home_view;
    /**
     * Assigned by the owner after construction; it becomes both the child view's constructor
     * argument and its parent_activity field.
     */
    public Activity parent_activity;


    public CultureModulePager(Activity activity) {
        super(activity);
    }


    @Override
    protected View createView() {

        View view = View.inflate(MyApplication.getContext(), R.layout.culture_home_pager, null);

        return view;
    }


    @Override
    public void initData() {

        try {
            // rl_pager stays null until initUI runs, so this check, and the one in updatePagerUI,
            // acts as the initialized marker.
            if (rl_pager == null) {
                initUI();
            }

        } catch (Exception err) {
            LogUtil.printError(err.toString());
        }

    }


    @Override
    public void updateUI(PagerParamBean pagerParamBean, boolean is_left_condiction_same_with_old) {

    }


    @Override
    public void updatePagerUI() {

        try {
            if (rl_pager == null) {
                initUI();
            }

            // Called on every update, but the child is built only the first time, so repeated
            // calls do not stack views.
            updateReadingHomeView();

        } catch (Exception err) {
            LogUtil.printError(err.toString());
        }

    }


    public void initUI() {

        if (rl_pager != null) {
            return;
        }

        //1、找到控件
        rl_pager = (RelativeLayout) $(R.id.rl_pager);
        rl_page_container = (RelativeLayout) $(R.id.rl_page_container);

    }


    private void updateReadingHomeView() {

        if (culture_home_view != null) {
            return;
        }

        culture_home_view = new SPWebWithModuleProfileView(parent_activity);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        culture_home_view.setLayoutParams(lp);
        rl_page_container.addView(culture_home_view);

        // Subject and module are fixed here and assigned before triggerUpdateUI is called.
        culture_home_view.parent_activity = parent_activity;
        culture_home_view.subject_selected = "chinese-english";
        culture_home_view.moduleName_selected = "culture";
        culture_home_view.triggerUpdateUI();

    }


    @Override
    public void removePageView() {

        if (culture_home_view != null) {
            culture_home_view.onDestroy();
            rl_page_container.removeView(culture_home_view);
        }

        // Nulling the field lets a later updatePagerUI rebuild the child and turns the lifecycle
        // forwards below into no-ops until then.
        culture_home_view = null;

    }


    public void goTop() {

    }


    public boolean handleWhenBackKeydown() {

        if (culture_home_view != null) {
            return culture_home_view.handleWhenBackKeydown();
        }

        // With no child built, false is returned; otherwise the child's answer is passed through.
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();

        if (culture_home_view != null) {
            culture_home_view.onResume();
        }

    }


    @Override
    public void onPause() {

        // The child is paused before the base class and resumed after it, so its lifecycle nests
        // inside the pager's.
        if (culture_home_view != null) {
            culture_home_view.onPause();
        }

        super.onPause();
    }


    @Override
    public void onDestroy() {

        if (culture_home_view != null) {
            culture_home_view.onDestroy();
        }

        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }

    }


}
