/*
 * A menu screen with three rows. Back finishes the screen, the new-registration row opens
 * InternalRegActivity, and the search row opens a fixed web page in WebViewActivity.
 */
package com.zalrezo.langpool.ui.base;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.activity.WebViewActivity;

public class InRegActivity extends BaseActivity {

    private RelativeLayout rl_finish;
    private RelativeLayout rl_new_reg;
    private RelativeLayout rl_search;

    @Override
    public View initContentView() {
        return View.inflate(MyApplication.getContext(), R.layout.activity_in_reg, null);
    }

    @Override
    public void initData() {
    }

    @Override
    public void updateActivityUI() {
        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        rl_new_reg = (RelativeLayout) $(R.id.rl_new_reg);
        rl_search = (RelativeLayout) $(R.id.rl_search);

        // All three rows report to this activity's onClick, which dispatches on the view id.
        rl_finish.setOnClickListener(this);
        rl_new_reg.setOnClickListener(this);
        rl_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_finish:
                finish();
                break;
            case R.id.rl_new_reg:
                startActivity(new Intent(this, InternalRegActivity.class));
                break;
            case R.id.rl_search:
                // The address goes under WebViewActivity.URL, the key that WebViewActivity's
                // initData reads when loading.
                startActivity(new Intent(this, WebViewActivity.class).putExtra(WebViewActivity.URL,"http://mapi.onlylady.com?c=Article&a=Ask&aid=3787531&share=1"));
                break;
        }
    }
}
