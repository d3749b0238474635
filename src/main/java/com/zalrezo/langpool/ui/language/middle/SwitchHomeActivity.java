/*
 * A screen with a close row and two choice rows. Views are looked up in updateActivityUI, and all
 * three rows send clicks to this activity's onClick. Both choice rows pass the same
 * "chinese-english" tag to openProductIntroduction, whose body is empty, so only the close row has
 * a visible effect.
 */
package com.zalrezo.langpool.ui.language.middle;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;

public class SwitchHomeActivity extends BaseActivity {

    private ImageView iv_image;
    private RelativeLayout rl_finish;

    private RelativeLayout rl_chinese;
    private RelativeLayout rl_english;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_switch_home, null);
    }

    @Override
    public void updateActivityUI() {
        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        iv_image = (ImageView) $(R.id.iv_image);

        rl_chinese = (RelativeLayout) $(R.id.rl_chinese);
        rl_english = (RelativeLayout) $(R.id.rl_english);

        rl_chinese.setOnClickListener(this);
        rl_english.setOnClickListener(this);

        rl_finish.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids not listed fall through with no action.
        switch (v.getId()) {
            case R.id.rl_chinese: {
                openProductIntroduction("chinese-english");
                break;
            }
            case R.id.rl_english: {
                openProductIntroduction("chinese-english");
                break;
            }
            case R.id.rl_finish: {
                finish();
                break;
            }
        }

    }

    // 打开产品介绍
    private void openProductIntroduction(String tag) {
    }
}
