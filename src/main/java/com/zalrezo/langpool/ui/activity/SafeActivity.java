/*
 * Security settings screen whose only actions are opening ChangePasswordActivity from the password
 * row and closing itself from the back row. Both rows use the activity as their click listener,
 * and onClick dispatches on the view id.
 */
package com.zalrezo.langpool.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;

public class SafeActivity extends BaseActivity {

    private RelativeLayout rl_change_password;
    private RelativeLayout rl_finish;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_safe, null);
    }

    /**
     * Nothing is loaded here; the screen works only from the rows bound in updateActivityUI.
     */
    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {
        rl_change_password = (RelativeLayout) $(R.id.rl_change_password);
        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        rl_change_password.setOnClickListener(this);
        rl_finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two bound rows fall to the default branch and are ignored.
        switch (v.getId()) {
            case R.id.rl_change_password:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case R.id.rl_finish:
                finish();
                break;
            default:
                break;
        }
    }
}
