/*
 * Hosts an OralTestCardView. It reads the "is-done" flag and "source_type" from the launching
 * intent, copies them onto the view together with this activity as parent, and then asks the view
 * to refresh. The back key goes to the view first, and pause, resume and destroy are passed on to
 * the view.
 */
package com.zalrezo.langpool.ui.language.oral;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;

public class  OralTestCardActivity extends BaseActivity {
    private String range_selected;
    private String exam_subject;
    private String source_type;
    private OralTestCardView oraltest_card_view;

    private boolean is_select_done=false;

    @Override
    public View initContentView() {
        return View.inflate(MyApplication.getContext(), R.layout.oral_test_card_activity,null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {
        // The view is looked up again each time the UI is updated, so the fields set below go to
        // the current instance.
        oraltest_card_view = (OralTestCardView) $(R.id.oraltest_card_view);
        updateUI();
    }

    private void updateUI(){
        try{
            updateData();
            updateWebView();
        } catch (Exception e) {
            // Failures while reading the intent or refreshing the view are logged and do not close
            // the activity.
            LogUtil.printError(e.toString());
        }
    }

    private void updateData(){
       paramInit();
    }

    private void paramInit(){
        Intent intent = getIntent();
        // Defaults to false when the launcher did not supply the extra.
        is_select_done = intent.getBooleanExtra("is-done",false);
        source_type = SPStringUtil.checkNull(intent.getStringExtra("source_type"));
    }

    public void updateWebView(){
        oraltest_card_view.parent_activity = this;
        oraltest_card_view.is_select_done = is_select_done;
        oraltest_card_view.source_type = source_type;

        // The view's fields must be set before this call, because the refresh works from them.
        oraltest_card_view.triggerUpdateUI();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (oraltest_card_view != null)) {

            // When the view reports it handled the back key, the default handling below is
            // skipped, so the activity stays open.
            ret = oraltest_card_view.handleWhenBackKeydown();
        }

        if (!ret) {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;

        }
    }


    @Override
    public void onPause() {
        // Audio is stopped before the base pause runs.
        if (oraltest_card_view != null) {
            oraltest_card_view.stopAudio();
        }
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (oraltest_card_view != null) {
            oraltest_card_view.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (oraltest_card_view != null) {
            oraltest_card_view.onDestroy();
        }
        super.onDestroy();
    }
}
