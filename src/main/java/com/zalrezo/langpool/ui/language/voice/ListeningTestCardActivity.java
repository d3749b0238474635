/*
 * Hosts a ListeningTestCardView and ties it to the activity lifecycle. Once the content view is in
 * place, updateActivityUI looks the view up, gives it this activity and the source type
 * "voicetest", and asks it to refresh, logging any exception instead of crashing. The back key is
 * offered to the view first, and pause, resume and destroy are forwarded so the view can stop
 * audio and clean up.
 */
package com.zalrezo.langpool.ui.language.voice;

import android.view.KeyEvent;
import android.view.View;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;

public class ListeningTestCardActivity extends BaseActivity {
    private String source_type;
    private String range_selected;
    private String exam_subject;

    private ListeningTestCardView listening_test_card_view;


    @Override
    public View initContentView() {
        View v = View.inflate(MyApplication.getContext(), R.layout.listening_test_card_activity, null);
        return v;
    }

    @Override
    public void updateActivityUI() {
        listening_test_card_view = (ListeningTestCardView) $(R.id.listening_test_card_view);

        // begin
        updateUI();
    }

    private void updateUI() {
        // Any failure while configuring the card view is only logged, leaving the screen as
        // inflated.
        try {
            updateData();
            updateWebView();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    private void updateData() {
        paramInit();
    }


    @Override
    public void initData() {

    }

    private void paramInit() {
        getIntent();
    }

    public void updateWebView() {
        listening_test_card_view.parent_activity = this;
        listening_test_card_view.source_type = "voicetest";

        listening_test_card_view.triggerUpdateUI();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled=false;
        // The view stays null until updateActivityUI has run, hence the checks here and in the
        // lifecycle methods.
        if (keyCode == KeyEvent.KEYCODE_BACK && listening_test_card_view!=null) {
            isHandled = listening_test_card_view.handleWhenBackKeydown();
            // Returning true consumes the back press; otherwise the default handling, normally
            // finishing the activity, runs.
            if (isHandled) return isHandled;
        }
        return super .onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    @Override
    public void onPause() {
        if (listening_test_card_view != null) listening_test_card_view.stopAudio();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listening_test_card_view  != null) listening_test_card_view.onResume();
    }

    @Override
    public void onDestroy() {
        if (listening_test_card_view  != null) listening_test_card_view.onDestroy();
        super.onDestroy();
    }
}
