/*
 * Pager page that hosts a single KidHomeView inside the common_pager layout. createView inflates
 * the layout, and initUI resolves the pager and container layouts once. updatePagerUI creates the
 * kid view on first use, stretches it to fill the container and sets it to "chinese-english"/"kid"
 * before updating it. removePageView destroys and detaches the view and clears the field, so a
 * later updatePagerUI recreates it. Resume, pause and destroy are forwarded to the view.
 * parent_activity must be assigned first because it is passed as the view's Context.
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
import com.zalrezo.langpool.utils.LogUtil;

/**
 * 少儿英语页面
 * 该页面包含KidHomeView
 */
public class KidHomePager extends BasePager {


    /**
     * 页面
     */
    private RelativeLayout rl_pager;
    /**
     * Container the kid view is added to and later removed from.
     */
    private RelativeLayout rl_page_container;

    //父级界面
    public Activity parent_activity;

    private KidHomeView kid_home_view;


    @Override
    public void updatePagerUI() {
        // rl_pager being non-null marks the layout as resolved; failures are only logged.
        try {
            if (rl_pager == null) {
                initUI(); //完成界面初始化
            }
            updateKidHomeView();

        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }


    @Override
    public void updateUI(PagerParamBean param, boolean can_flush) {

    }

    /**
     * Resolves the layout references only; the kid view is not built here.
     */
    @Override
    public void initData() {
        try {
            if (rl_pager == null) {
                initUI(); //完成界面初始化
            }

        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }


    /**
     * 构造函数
     */
    public KidHomePager(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        //创建视图
        return View.inflate(MyApplication.getContext(), R.layout.common_pager, null);
    }


    /**
     * 初始化页面
     */
    public void initUI() {
        if (rl_pager != null) {
            return;
        }
        // Lookups on the inflated pager view; a second initUI call returns early.
        rl_pager = (RelativeLayout) $(R.id.rl_pager);
        rl_page_container = (RelativeLayout) $(R.id.rl_page_container);
    }


    /**
     * 创建并添加少儿英语首页视图
     */
    private void updateKidHomeView() {
        if (kid_home_view == null) {
            // Built with parent_activity as Context and MATCH_PARENT sizing so it fills the
            // container.
            kid_home_view = new KidHomeView(parent_activity);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            kid_home_view.setLayoutParams(layoutParams);
            rl_page_container.addView(kid_home_view);
            kid_home_view.parent_activity = parent_activity;

            kid_home_view.subject_selected = "chinese-english";
            kid_home_view.moduleName_selected = "kid";

            // Runs after subject and module are assigned, because the view loads and orders its
            // list from them.
            kid_home_view.updateUI();

        }
    }

    @Override
    public void removePageView() {
        // onDestroy runs before detaching; clearing the field forces a new view on the next
        // update.
        if (kid_home_view != null) {
            kid_home_view.onDestroy();
            rl_page_container.removeView(kid_home_view);
        }
        kid_home_view = null;
    }


    /**
     * 当切换到fragment时候，重新请求资源
     */
    @Override
    public void onResume() {
        // The base class resumes before the child; pausing happens in the opposite order.
        super.onResume();
        if (kid_home_view != null) {
            kid_home_view.onResume();
        }
    }

    @Override
    public void onPause() {
        if (kid_home_view != null) {
            kid_home_view.onPause();
        }
        super.onPause();
    }

    /**
     * 内存不够时也直接当成切换fragment回收
     */
    @Override
    public void onDestroy() {
        if (kid_home_view != null) {
            kid_home_view.onDestroy();
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
    }


    public void goTop() {

    }

}
