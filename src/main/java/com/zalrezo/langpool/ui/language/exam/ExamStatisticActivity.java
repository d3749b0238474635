/*
 * Shows an ExamStatisticView full screen and closes itself when the view reports a back event or
 * when the hardware back key is pressed. updateActivityUI looks up the views and reads the
 * optional "mode" extra. It then wires the view's item events to clickItem and starts the view's
 * load with source type "statistic". When no mode was passed, the view is switched to statistic,
 * embedded form before loading. Finishing with a non-empty mode sets a change result so the caller
 * can refresh; any other exit finishes with no result set.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.ui.common.NavigationAreaView;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;

public class ExamStatisticActivity extends BaseActivity{
    // view
    private RelativeLayout rl_navigation_area;
    private RelativeLayout rl_finish;
    private NavigationAreaView navigation_close_view;
    private ExamStatisticView statistic_view;
    private SPSnapshotView snapshot_view;
    private String my_mode = "";

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.exam_statistic_activity,null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {
        statistic_view = ((ExamStatisticView)$(R.id.statistic_view));
        rl_navigation_area = ((RelativeLayout)$(R.id.rl_navigation_area));
        navigation_close_view = ((NavigationAreaView)$(R.id.navigation_close_view));
        SPViewUtil.configStatusBar(this);
        // paramInit must run before updateUI, because updateUI reads my_mode to choose how the
        // view is set up.
        paramInit();
        updateUI();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    private void paramInit(){
        // getStringExtra gives null when the caller passed no "mode" extra; updateUI turns that
        // into a checked value through checkNull before testing it.
        my_mode = getIntent().getStringExtra("mode");
    }

    private void updateUI() {
        // The view needs the activity to post its background load back onto the UI thread; if this
        // is left null, the list is loaded but never shown.
        statistic_view.parent_activity = this;
        my_mode = SPStringUtil.checkNull(my_mode);
        // no mode given: show the embedded statistic view
        if(SPStringUtil.isEmpty(my_mode)){
            // Both flags must be set before triggerUpdateUI. initUI reads is_embedded_page when it
            // first inflates the layout, and the worker thread reads is_statistic_ui to decide
            // whether to count sentences.
            statistic_view.is_statistic_ui = true;
            statistic_view.is_embedded_page = true;
        }
        statistic_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String item, String mode, int index) {
                clickItem(item,mode,index);
            }
        });
        statistic_view.source_type = "statistic";
        // The first call inflates the view's layout; the data itself is loaded on a worker thread
        // and shown later.
        statistic_view.triggerUpdateUI();
    }

    public void clickItem(String item, String mode, int index) {
        String my_item = SPStringUtil.checkNull(item);
        if(SPStringUtil.isEmpty(my_item)){
            return;
        }
        // Only "event-page-back" is acted on. The view sends it with mode "change" after a subject
        // switch and with an empty mode from its back button; other items are ignored.
        if(my_item.equals("event-page-back")){
            myPageFinish(mode);
        }
    }

    private void myPageFinish(String mode) {
        try{
            // Example: a subject switch arrives as mode "change", so the result K_SP_Result_Change
            // is set with extra event "event-change" and the activity finishes. The back button
            // arrives as "", so the activity finishes with no result set.
            if(!SPStringUtil.isEmpty(mode)){
                Intent intent = new Intent();
                intent.putExtra("event","event-change");
                setResult(Constants.K_SP_Result_Change,intent);
            }
            finish();
        }catch (Exception e){
            LogUtil.printError(e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            myPageFinish("");
            // Returning true consumes the key so the default back handling does not also run after
            // myPageFinish.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
