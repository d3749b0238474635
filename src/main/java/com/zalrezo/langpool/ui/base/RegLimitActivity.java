/*
 * Hosts a RegLimitView under a title bar with a background image and passes it this activity as
 * its parent. updateActivityUI looks up views and loads the background only while reg_limit_view
 * is still null, then always refreshes the view. Any exception during that refresh is printed and
 * swallowed, so the screen still opens.
 */
package com.zalrezo.langpool.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.utils.ImageLoaderUtil;

public class RegLimitActivity extends BaseActivity
{
    private RelativeLayout rl_title;
    private RelativeLayout rl_finish;
    private RegLimitView reg_limit_view;
    private ImageView iv_image_bk;
    private View v_bk;

    @Override
    public void initData() {
    }

    @Override
    public View initContentView() {
        return View.inflate(RegLimitActivity.this, R.layout.reg_limit_activity, null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id)
        {
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void updateActivityUI() {
        // reg_limit_view is the run-once flag; later calls skip the lookups and go straight to
        // updateUI.
        if (reg_limit_view == null) {
            rl_title = (RelativeLayout) $(R.id.rl_title);
            rl_finish = (RelativeLayout)$(R.id.rl_finish);
            rl_finish.setOnClickListener(this);
            iv_image_bk = (ImageView) $(R.id.iv_image_bk);
            ImageLoaderUtil.loadImageBackground(R.mipmap.image_sand_shell, iv_image_bk);
            v_bk = (View) $(R.id.v_bk);
            reg_limit_view = (RegLimitView) $(R.id.reg_limit_view);
        }
        updateUI();
    }

    private void updateUI() {
        try {
            updateRegLimitView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateRegLimitView() {
        // parent_activity is set before RegLimitView.updateUI because that call may create the
        // adapter, which copies parent_activity only when created.
        reg_limit_view.parent_activity = RegLimitActivity.this;
        reg_limit_view.updateUI();
    }
}
