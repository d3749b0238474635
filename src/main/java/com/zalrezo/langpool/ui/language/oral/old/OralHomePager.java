/*
 * Main oral page that hosts an OralCategoryView inside the common pager layout. initData and
 * updatePagerUI resolve the container views once. updatePagerUI also creates the category view on
 * its first run and refreshes it on every run. The view's snapshot callback is forwarded to the
 * listener given by setOnMyListener, and resume, pause and destroy are relayed to it.
 * removePageView destroys and detaches the view, so the next updatePagerUI builds a new one.
 */
package com.zalrezo.langpool.ui.language.oral.old;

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
 *  口语主页面
 */
public class OralHomePager extends BasePager {

    private RelativeLayout rl_pager;
    /**
     * Must be set before the first updatePagerUI, because it is passed to the new category view.
     */
    public Activity parent_activity;
    private RelativeLayout rl_page_container;

    public OralCategoryView oral_category_view;
    private OralCategoryView.onMyListener listener;

    public OralHomePager(Activity activity){
        super(activity);
    }


    public void setOnMyListener(OralCategoryView.onMyListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createView() {
        View view = View.inflate(MyApplication.getContext(),
                R.layout.common_pager,null);

        return view;
    }

    @Override
    public void initData() {

        // Only resolves the views here. The category view is created later, in updatePagerUI.
        try {
            // 初始化 控件
            if (rl_pager == null) {
                initUI();
            }
        }
        catch (Exception ex){
            LogUtil.printError(ex.toString());
        }
    }

    @Override
    public void updateUI(PagerParamBean param, boolean is_visible_to_user) {
    }

    @Override
    public void updatePagerUI() {

        try {
            // 初始化 控件
            if (rl_pager == null) {
                initUI();
            }

            // 更新页面的UI
            updateOralCategoryView();
        }
        catch (Exception ex){
            LogUtil.printError(ex.toString());
        }
    }

    public void initUI(){

        // A non-null rl_pager marks the views as already resolved, which makes repeat calls free.
        if (rl_pager != null) {
            return;
        }

        rl_pager = (RelativeLayout) $(R.id.rl_pager);
        rl_page_container = (RelativeLayout) $(R.id.rl_page_container);
    }

    private void updateOralCategoryView(){
        // Created only once and kept until removePageView or onDestroy. Later calls only refresh
        // it.
        if(oral_category_view == null){

            oral_category_view = new OralCategoryView(parent_activity);

            ViewGroup.LayoutParams param0 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            oral_category_view.setLayoutParams(param0);
            rl_page_container.addView(oral_category_view);
            oral_category_view.parent_activity = parent_activity;
            // The wrapper reads the listener field at callback time, so a listener set after the
            // view was created still receives events.
            oral_category_view.setOnMyListener(new OralCategoryView.onMyListener() {
                @Override
                public void onShowOralIndexSnapshotView(String key, String weburl) {

                    if(listener != null){
                        listener.onShowOralIndexSnapshotView(key,weburl);
                    }
                }
            });
        }

        // Runs on every updatePagerUI, including the one that created the view.
        oral_category_view.updateUI();
    }

    @Override
    public void onClick(View v) {

    }

    public void goTop() {
        if(oral_category_view != null){
            oral_category_view.goTop();
        }
    }

    @Override
    public void removePageView() {

        // The view is destroyed before it is detached, and the field is cleared so the next
        // updatePagerUI rebuilds it.
        if(oral_category_view != null){
            oral_category_view.onDestroy();
            rl_page_container.removeView(oral_category_view);
        }
        oral_category_view = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The base page resumes first and the child after it. onPause below uses the reverse
        // order.
        if(oral_category_view != null){
            oral_category_view.onResume();
        }
    }

    @Override
    public void onPause() {
        if(oral_category_view != null){
            oral_category_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // onDestroy does not detach the view or clear the field, unlike removePageView.
        if(oral_category_view != null){
            oral_category_view.onDestroy();
        }
        super.onDestroy();
    }
}
