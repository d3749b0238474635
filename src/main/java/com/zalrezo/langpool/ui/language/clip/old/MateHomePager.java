/*
 * A pager page that inflates live_pager and drives the MateHomeView inside it. initData and
 * updatePagerUI both call updateUI, which finds the view on first use, hands it the activity and
 * refreshes it. On pause the view reference is dropped unless MainActivity.current_fragment is 1.
 * In that case the next onResume looks the view up and refreshes it rather than just resuming it.
 */
package com.zalrezo.langpool.ui.language.clip.old;

import android.app.Activity;
import android.view.View;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.language.MainActivity;

/**
 * 首页
 */
public class MateHomePager extends BasePager
{
	private MateHomeView live_home_view;

	public MateHomePager(Activity activity)
	{
		super(activity);
	}

    @Override
    protected View createView()
    {
        View view = View.inflate(MyApplication.getContext(), R.layout.live_pager, null);
        return view;
    }

    @Override
    public void initData()
    {
        updatePagerUI();
    }

	@Override
	public void updatePagerUI()
	{
		updateUI(null, false);
	}

	@Override
	public void updateUI(PagerParamBean param, boolean is_delete)
	{
		if (live_home_view == null)
		{
			live_home_view = (MateHomeView) $(R.id.live_profile_view);
		}
		live_home_view.parent_activity = activity;
		live_home_view.updateUI();
	}

    @Override
    public void onPause() {

		if(MainActivity.current_fragment != 1)
		{
			live_home_view = null;
		}

		else
		{
			if (live_home_view != null) {
				live_home_view.onPause();
			}
		}

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (live_home_view == null) {
            updatePagerUI();
        } else {
            live_home_view.onResume();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }
}
