/*
 * An activity that shows the voice home screen by filling its layout with a VoiceBasicHomeView and
 * forwarding lifecycle events to it. On the first UI update it looks up the view and reads the
 * intent extras. On every update it passes itself, a fixed subject and the module name to the view
 * and asks it to redraw.
 */
package com.zalrezo.langpool.ui.language.voice;

import android.content.Intent;
import android.view.View;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;

public class VoiceBasicHomeActivity extends BaseActivity {

    private VoiceBasicHomeView voice_basic_home_view;

    private String subject_init = "";
    private String moduleName_init = "";

    @Override
    public View initContentView() {
        View inflate = View.inflate(this, R.layout.voice_basic_home_activity, null);
        return inflate;
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {
        updateUI();
    }


    private void updateUI() {
        try {
            // A null view marks the first pass, so the lookup and the intent reading happen only
            // once per activity instance; exceptions are logged and swallowed.
            if(voice_basic_home_view==null) {
                initUI();
                paramInit();
            }
            updateData();
            updateAppHomeView();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void initUI() {
        if(voice_basic_home_view!=null) {
            return;
        }
        voice_basic_home_view = (VoiceBasicHomeView) $(R.id.voice_basic_home_view);
        SPViewUtil.configStatusBar(this);
    }

    public void updateData() {

    }

    private void paramInit() {
        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, so either field can become null here,
        // and moduleName_init is handed to the view as read.
        subject_init = intent.getStringExtra("subject");
        moduleName_init = intent.getStringExtra("module-name");
    }
    private void updateTitle(){

    }

    private void updateAppHomeView() {
        voice_basic_home_view.parent_activity = VoiceBasicHomeActivity.this;
        // The subject sent to the view is the constant "chinese-english", not subject_init.
        voice_basic_home_view.subject_init = "chinese-english";
        voice_basic_home_view.moduleName_init = moduleName_init;

        voice_basic_home_view.updateUI();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The close button ends the activity; other ids have no effect.
            case R.id.rl_finish:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view is null until the first UI update, so lifecycle events before that are skipped.
        if(voice_basic_home_view!=null) {
            voice_basic_home_view.onResume();
        }
    }

    @Override
    public void onPause() {
        if(voice_basic_home_view!=null) {
            voice_basic_home_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if(voice_basic_home_view!=null) {
            voice_basic_home_view.onDestroy();
        }
        super.onDestroy();
    }

}
