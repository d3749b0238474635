/*
 * Pager that hosts a single OralTestHomeView inside the common pager layout. initData and
 * updatePagerUI look up the container views once. updatePagerUI then creates the home view on its
 * first call, adds it full size to rl_page_container and refreshes it on every call.
 * removePageView destroys and detaches it so the next update builds a new one, and resume, pause
 * and destroy are forwarded to it. parent_activity must be set before the first update because the
 * home view is built with it.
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

public class OralTestHomePager extends BasePager {
    public Activity parent_activity;
    private OralTestHomeView oral_test_home_view;
    private RelativeLayout rl_pager;
    private RelativeLayout rl_page_container;

    public OralTestHomePager(Activity activity) {
        super(activity);
    }
    //--------- 初始化View ------------------------------------------------------------------------------------//
    @Override
    protected View createView() {
        // The common layout must contain rl_pager and rl_page_container, which initUI looks up.
        View view = View.inflate(MyApplication.getContext(), R.layout.common_pager, null);
        return view;
    }
    //--------- 初始化本地数据 ------------------------------------------------------------------------------------//
    @Override
    public void initData() {
        try {
            if(rl_pager==null){
                initUI();
            }
        }
        catch(Exception e){
            LogUtil.printError(e.toString());
        }
    }
    //--------- 更新UI ------------------------------------------------------------------------------------//
    @Override
    public void updatePagerUI() {
        try {
            if(rl_pager==null){
                initUI();
            }
            updateOralTestHomeView();
        }
        catch(Exception e){
            LogUtil.printError(e.toString());
        }
    }

    /**
     * rl_pager being non-null doubles as the flag that the lookups are done.
     */
    public void initUI() {
        if(rl_pager!=null){
            return;
        }
        rl_pager = (RelativeLayout)$(R.id.rl_pager);
        rl_page_container = (RelativeLayout)$(R.id.rl_page_container);
    }

    private void updateOralTestHomeView(){
        if(oral_test_home_view==null){
                oral_test_home_view=new OralTestHomeView(parent_activity);
                ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                oral_test_home_view.setLayoutParams(params);
                rl_page_container.addView(oral_test_home_view);
                
            // The activity is assigned only when the view is created, so a later change to
            // parent_activity does not reach an existing home view.
            oral_test_home_view.parent_activity=parent_activity;
        }
        
        oral_test_home_view.updateUI();
    }

    @Override
    public void removePageView(){
        // The reference is cleared even when no view existed, so the next updatePagerUI always
        // builds a fresh home view.
        if(oral_test_home_view!=null){
            oral_test_home_view.onDestroy();
            rl_page_container.removeView(oral_test_home_view);
        }
            oral_test_home_view=null;
    }

    /**
     * Resume calls super before the child view, while pause and destroy call the child first, so
     * the child is active only within the pager's own active span.
     */
    public void onResume() {
        super.onResume();
        if(oral_test_home_view !=null){
            oral_test_home_view.onResume();
        }
    }
    public void onPause() {
        if(oral_test_home_view !=null){
            oral_test_home_view.onPause();
        }
        super.onPause();
    }
    public void onDestroy(){
        if(oral_test_home_view !=null){
            oral_test_home_view.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Left empty, so parameters passed through this path have no effect on the view.
     */
    @Override
    public void updateUI(PagerParamBean paramobj, boolean is_trigger_touch_listener) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public void goTop(){
    }

}
