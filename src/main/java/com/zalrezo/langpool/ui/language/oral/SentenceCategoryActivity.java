/*
 * Hosts a SentenceCategoryHomeView and keeps it fed with this activity and the launching intent's
 * "source_type". On the first update the status bar is configured and the intent is read. The view
 * is then looked up once, and an item listener is attached to it. Each later update passes the
 * parent and source type to the view again and refreshes it. Item clicks only pass through a check
 * for an empty action. Pause, resume and destroy are passed on to the view.
 */
package com.zalrezo.langpool.ui.language.oral;

import android.view.KeyEvent;
import android.view.View;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;

public class SentenceCategoryActivity extends BaseActivity {
    private SentenceCategoryHomeView sentence_category_home_view;
    private String source_type;

    @Override
    public View initContentView() {
        return View.inflate(MyApplication.getContext(), R.layout.sentence_video_index_activity,null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {
        // The view field is set only inside updateSentenceCategoryHomeView, so status-bar setup
        // and intent reading run on the first call. They run again on each call for as long as the
        // layout lacks the view.
        if (sentence_category_home_view == null) {
            initUI();
            paramInit();
        }

        updateUI();
    }

    private void initUI(){
        SPViewUtil.configStatusBar(this);
    }

    private void updateUI(){
        try{
            updateSentenceCategoryHomeView();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    private void paramInit(){
        source_type = SPStringUtil.checkNull(getIntent().getStringExtra("source_type"));
    }

    private void updateSentenceCategoryHomeView(){

        if(sentence_category_home_view==null){
            initSentenceCategoryHomeView();
            // If the layout has no such view, the update ends quietly.
            if(sentence_category_home_view==null){
                return;
            }
        }

        sentence_category_home_view.parent_activity = this;
        sentence_category_home_view.source_type = source_type;

        sentence_category_home_view.updateUI();
    }

    /**
     * Reached only while the field is null, so the listener is attached once, when the view is
     * first found.
     */
    private void initSentenceCategoryHomeView(){
        if(sentence_category_home_view==null){
            sentence_category_home_view = (SentenceCategoryHomeView) $(R.id.sentence_video_index_view);
            if(sentence_category_home_view==null){
                return;
            }
        }

        sentence_category_home_view.parent_activity = this;

        updateSentenceCategoryHomeViewListener();
    }

    private void updateSentenceCategoryHomeViewListener(){
        sentence_category_home_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String action_tag, String object_id, int nCountIndex) {
                clickItem(action_tag, object_id, nCountIndex);
            }
        });
    }

    /**
     * Returns early on a blank action; no other action is acted on here.
     */
    private void clickItem(String action_tag, String object_id, int nCountIndex){
        String current_action = SPStringUtil.checkNull(action_tag);
        if(SPStringUtil.isEmpty(current_action)){
            return;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Adds nothing to the base handling of keys.
        return super.onKeyDown(keyCode, event);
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
        // The view pauses before the activity, and on resume it resumes after the activity.
        if (sentence_category_home_view != null) {
            sentence_category_home_view.onPause();
        }
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (sentence_category_home_view != null) {
            sentence_category_home_view.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (sentence_category_home_view != null) {
            sentence_category_home_view.onDestroy();
        }
        super.onDestroy();
    }
}
