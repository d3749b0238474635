/*
 * Shows the settings layout and closes when the back row is tapped. updateActivityUI makes the
 * activity that row's click listener, and onClick finishes on its id and ignores any other id.
 */
package com.zalrezo.langpool.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;

public class SettingActivity extends BaseActivity
{

    @Override
    public View initContentView()
    {
        return View.inflate(this , R.layout.activity_setting , null);
    }


    @Override
    public void initData()
    {

    }

    @Override
    public void updateActivityUI()
    {
        RelativeLayout rl_finish = (RelativeLayout) $(R.id.rl_finish);
        rl_finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch( v.getId() ) {
            case R.id.rl_finish:
                finish();
                break;
        }
    }


}
