/*
 * A full-screen activity that reads the text to translate from its launching Intent and passes it
 * to an embedded SPGoogleTransView, which does the paging and loads the pages. BaseActivity
 * supplies the layout through initContentView and then calls updateActivityUI, which binds the
 * widgets and runs updateUI once. The close button finishes the activity, and onDestroy releases
 * the embedded view before the base teardown.
 */
package com.zalrezo.langpool.ui.common.web;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;

public class SPGoogleTransActivity extends BaseActivity {

    //---- params
    public static final String Param_Text = "text";
    public static final String Param_URL = "url";
    //----
    private String all_translate_text;
    private SPGoogleTransView google_trans_view;
    //----
    // Widget
    private RelativeLayout rl_finish;
    private TextView tv_title;
    //----

    @Override
    public View initContentView() {
        return View.inflate(MyApplication.getContext(), R.layout.google_activity, null);
    }

    @Override
    public void initData() {
    }

    @Override
    public void updateActivityUI() {
        // findViewById
        rl_finish = (RelativeLayout)$(R.id.rl_finish);
        tv_title = (TextView)$(R.id.tv_title);
        google_trans_view = (SPGoogleTransView)$(R.id.google_trans_view);

        // onClickListener
        rl_finish.setOnClickListener(this);

        // update
        updateUI();
    }

    /**
     * updateUI
     */
    private void updateUI() {
        try {
            // updateData
            updateData();
            // updateGoogleTransView
            google_trans_view.parent_activity = this;
            google_trans_view.translate_text = all_translate_text;
            google_trans_view.updateUI();
        }
        catch (Exception ex) {
            // A failure while setting up the view is logged, and the screen keeps whatever state
            // was reached before the error.
            LogUtil.printError(ex.toString());
        }
    }

    /**
     * updateData
     */
    private void updateData() {
        Intent intent = getIntent();
        // A launch without this extra leaves the value null, and SPGoogleTransView passes it
        // through SPStringUtil.checkNull before splitting.
        all_translate_text = intent.getStringExtra(Param_Text);
    }

    /**
     * onClick
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                // The close button ends the activity, which then reaches onDestroy below.
                finish();
                break;
        }
    }

    /**
     * onPause
     */
    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * onResume
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * onDestroy
     */
    @Override
    public void onDestroy() {
        // The embedded view is told to release its web view before the activity's own teardown
        // runs.
        if (google_trans_view != null) {
            google_trans_view.onDestroy();
        }

        super.onDestroy();
    }

}
