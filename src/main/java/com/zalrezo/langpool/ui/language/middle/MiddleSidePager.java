/*
 * Hosts a single MiddleSideView inside the common pager layout, creating it lazily the first time
 * updatePagerUI runs and forwarding lifecycle calls to it. initData and updatePagerUI both look up
 * the container views first through initUI, which does the lookup only once. parent_activity,
 * page_number and the listener must be set before the first updatePagerUI, because they reach the
 * view only when it is created. removePageView tears the view down, so the next update builds a
 * fresh one.
 */
package com.zalrezo.langpool.ui.language.middle;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;

public class MiddleSidePager extends BasePager
{

    private RelativeLayout rl_pager = null;
    private RelativeLayout rl_page_container = null;
    private MiddleSideView voice_home_view = null;
    private MiddleSideView.onMyListener listener = null;
    public int page_number = 0;
    public Activity parent_activity = null;
    public void goTop()
    {

    }

    public MiddleSidePager(Activity activity)
    {
        super(activity);
    }

    @Override
    protected View createView()
    {
        return View.inflate(MyApplication.getContext(), R.layout.common_pager, null);
    }

    @Override
    public void initData()
    {
        try
        {
            if (rl_pager == null)
            {
                initUI();
            }
        }
        catch (Exception e)
        {
            LogUtil.printError(e.toString());
        }

    }



    @Override
    public void updatePagerUI()
    {
        try
        {
            if (rl_pager == null)
            {
                initUI();
            }
            updateCourseHomeView();
        }
        catch (Exception e)
        {
            LogUtil.printError(e.toString());
        }
    }

    public void initUI()
    {
        // rl_pager doubles as the initialized flag, so repeated calls skip the lookup.
        if (rl_pager != null)
        {
            return;
        }
        rl_pager = (RelativeLayout) $(R.id.rl_pager);
        rl_page_container = (RelativeLayout) $(R.id.rl_page_container);
    }

    @Override
    public void updateUI(PagerParamBean param, boolean need_refresh)
    {

    }
    public void SwitchExamSubject()
    {

    }



    private void updateCourseHomeView()
    {
        // Runs only when no view exists; later calls leave the existing view untouched, so changed
        // settings do not reach it until after removePageView.
        if (voice_home_view == null)
        {
            voice_home_view =new MiddleSideView(parent_activity);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            );
            voice_home_view.setLayoutParams(params);
            rl_page_container.addView(voice_home_view);
            // These are copied into the view after it is added, and then updateUI renders it with
            // them.
            voice_home_view.parent_activity = parent_activity;
            voice_home_view.setOnMyListener(listener);
            voice_home_view.page_number = page_number;
            voice_home_view.updateUI();
        }
    }

    @Override
    public void removePageView()
    {
        if (voice_home_view != null)
        {
            // Pauses before destroying, then detaches the view and clears the reference so that
            // updatePagerUI will build a new one.
            voice_home_view.onPause();
            voice_home_view.onDestroy();

            rl_page_container.removeView(voice_home_view);
        }
        voice_home_view = null;
    }

    @Override
    public void onResume()
    {
        // Resume runs the base first and then the view, while pause and destroy below run the view
        // first and then the base, mirroring that order.
        super.onResume();
        if (voice_home_view != null)
        {
            voice_home_view.onResume();
        }
    }

    @Override
    public void onPause()
    {
        if (voice_home_view != null)
        {
            voice_home_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        if (voice_home_view != null)
        {
            voice_home_view.onDestroy();
        }
        super.onDestroy();
    }

    public void setOnMyListener(MiddleSideView.onMyListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();

    }

}
