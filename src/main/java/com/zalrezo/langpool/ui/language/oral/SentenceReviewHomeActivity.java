/*
 * Shows the sentence review home screen. It loads four review profile lists (focus, part, simple,
 * master) on a background thread through SentenceOneHomeActivity.loadProfileListByReview. Then, on
 * the UI thread, it hands those lists and the intent's source_type to SentenceReviewHomeView and
 * calls its updateUI. The first updateActivityUI finds the view and reads the intent, and each
 * call reloads the data. A pause sets a flag that makes the next resume reload, so the lists are
 * refreshed after returning from another screen. Pause and destroy are passed on to the view.
 */
package com.zalrezo.langpool.ui.language.oral;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class SentenceReviewHomeActivity extends BaseActivity{
    private SentenceReviewHomeView sentence_review_home_view;

    private String source_type;
    private List<OutlineBean> profile_list_focus;
    private List<OutlineBean> profile_list_part;
    private List<OutlineBean> profile_list_simple;
    private List<OutlineBean> profile_list_master;
    private String exam_subject;
    private String range_selected;

    /**
     * Set by every onPause; onResume reloads only while it is true, and clears it.
     */
    private boolean is_open_new_actvity = false;

    @Override
    public View initContentView() {
        View contentView = View.inflate(MyApplication.getContext(), R.layout.sentence_review_home_activity, null);
        return contentView;
    }

    @Override
    public void updateActivityUI() {
        // The view lookup and intent reading happen once; every call starts a fresh reload.
        if(sentence_review_home_view == null) {
            initUI();
            paramInit();
        }

        triggerUpdateUI();
    }

    private void initUI() {
        sentence_review_home_view = (SentenceReviewHomeView) $(R.id.sentence_review_home_view);

        SPViewUtil.configStatusBar(this);
    }

    private void triggerUpdateUI() {
        try {
            updateData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateUIWithoutData() {
        try {
            updateWordReviewHomeView();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Loading runs off the main thread, and the view update is posted back with runOnUiThread. The
     * post runs even when loading threw, so the view is given whatever lists were assigned before
     * the failure.
     */
    private void updateData(){
        new Thread(){
            public void run() {
                try {
                    threadUpdateData();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        updateUIWithoutData();
                    }
                });
            };
        }.start();
    }

    @Override
    public void initData() {

    }


    private void paramInit() {
        Intent intent = getIntent();
        // The "source_type" extra is stored after passing through SPStringUtil.checkNull.
        source_type =  SPStringUtil.checkNull(intent.getStringExtra("source_type"));
    }

    private void threadUpdateData() {
        anaylzeSentenceList();
    }

    /**
     * One load per review level; the level strings are the same event types that select titles in
     * SentenceOneHomeView.updateTitle.
     */
    private void anaylzeSentenceList() {
        profile_list_focus = SentenceOneHomeActivity.loadProfileListByReview("event-review-all-focus");
        profile_list_part = SentenceOneHomeActivity.loadProfileListByReview("event-review-all-part");
        profile_list_simple = SentenceOneHomeActivity.loadProfileListByReview("event-review-all-simple");
        profile_list_master = SentenceOneHomeActivity.loadProfileListByReview("event-review-all-master");

    }


    private void updateWordReviewHomeView() {

        // If the view reference is missing, this tries to look it up again and stops when it still
        // cannot be found.
        if(sentence_review_home_view == null) {
            initWordReviewHomeView();
            if(sentence_review_home_view == null) {
                return;
            }
        }

        // The fields are copied before updateUI so the view renders the newly loaded lists.
        sentence_review_home_view.parent_activity = this;

        sentence_review_home_view.source_type = source_type;
        sentence_review_home_view.profile_list_focus = profile_list_focus;
        sentence_review_home_view.profile_list_part = profile_list_part;
        sentence_review_home_view.profile_list_simple = profile_list_simple;
        sentence_review_home_view.profile_list_master = profile_list_master;

        sentence_review_home_view.updateUI();
    }

    private void initWordReviewHomeView() {
        if(sentence_review_home_view == null) {
            sentence_review_home_view = (SentenceReviewHomeView) $(R.id.sentence_review_home_view);
            if(sentence_review_home_view == null) {
                return;
            }
        }

        sentence_review_home_view.parent_activity = this;

        updateWordReviewHomeViewListener();
    }

    private void updateWordReviewHomeViewListener() {
        sentence_review_home_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event_type, String action_type, int data) {
                clickItemByExpressionHomeView(event_type, action_type, data);
            }
        });
    }

    private void clickItemByExpressionHomeView(String event_type, String action_type, int data) {
        // Empty event types are ignored; "event-audioplay-stat" is matched but triggers no action.
        event_type = SPStringUtil.checkNull(event_type);
        if(SPStringUtil.isEmpty(event_type)) {
            return;
        }

            if( event_type.equals("event-audioplay-stat")) {
            }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause(){
        // The view is paused before super.onPause, which stops its audio.
        if(sentence_review_home_view != null) {
            sentence_review_home_view.onPause();
        }

        is_open_new_actvity = true;

        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
        if(is_open_new_actvity) {
            is_open_new_actvity = false;
            triggerUpdateUI();
        }
    }

    /**
     * The view's pagers are destroyed before the activity finishes tearing down.
     */
    @Override
    public void onDestroy(){
        if(sentence_review_home_view != null) {
            sentence_review_home_view.onDestroy();
        }
        super.onDestroy();
    }
}
