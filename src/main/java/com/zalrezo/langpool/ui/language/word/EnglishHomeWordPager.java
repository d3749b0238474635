/*
 * Hosts an EnglishHomeWordView inside the container of an inflated pager layout, building it
 * lazily the first time updatePagerUI runs and forwarding its three callbacks to an outside
 * listener. Lifecycle calls and the goTop and SwitchExamSubject commands are passed to the view
 * only while it exists. handleWhenOpenNewActivity pauses and detaches the view, so the next
 * updatePagerUI builds a fresh one. parent_activity must be set before the first update, since it
 * is handed to the new view.
 */
package com.zalrezo.langpool.ui.language.word;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.global.MyApplication;

public class EnglishHomeWordPager extends BasePager {
    //data relate
    public Activity parent_activity = null;

    //interface with outside
    private EnglishHomeWordView.onMyListener listener = null;

    //UI relate
    private RelativeLayout rl_pager, rl_container;

    public EnglishHomeWordPager(Activity act){
        super(act);
    }

    @Override
    protected View createView() {
        return View.inflate(MyApplication.getContext(), R.layout.english_home_word_pager, null);
    }

    @Override
    public void initData() {
    }

    @Override
    public void updateUI(PagerParamBean param, boolean onCreate) {
    }

    @Override
    public void updatePagerUI() {
        // The containers are looked up once; initUI returns early once rl_container has been
        // found.
        if(rl_container == null)
            initUI();
        // Creates the view on the first call and after each detach; later calls only ask the
        // existing view to refresh.
        updateEnglishHomeWordView();
    }

    public void initUI() {
        if(rl_container != null)
            return;

        //UI init
        rl_pager = (RelativeLayout)$(R.id.rl_pager);
        rl_container = (RelativeLayout)$(R.id.rl_container);
    }

    private EnglishHomeWordView english_home_word_view = null;
    private void updateEnglishHomeWordView(){
        if(english_home_word_view == null) {
            initEnglishHomeWordView();
            if(english_home_word_view == null)
                return;
        }
        english_home_word_view.triggerUpdateUI();
    }

    private void initEnglishHomeWordView() {
        english_home_word_view = new EnglishHomeWordView(parent_activity);
        if(english_home_word_view == null || rl_container == null)
            return;

        //add to container
        rl_container.addView(english_home_word_view);
        english_home_word_view.parent_activity = parent_activity;
        // The wrapper reads listener at callback time, so setOnMyListener still takes effect when
        // it is called after the view was built.
        english_home_word_view.setOnMyListener(new EnglishHomeWordView.onMyListener() {
            @Override
            public void onClickShowHint(String hint_text) {
                if(listener != null)
                    listener.onClickShowHint(hint_text);
            }

            @Override
            public void onShowBookChapterSnapshotView(String book_id) {
                if(listener != null)
                    listener.onShowBookChapterSnapshotView(book_id);
            }

            @Override
            public void onClickExamSubject() {
                if(listener != null)
                    listener.onClickExamSubject();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    public void onNotifyDataSetChanged() {
    }

    public void stopAudio() {
    }

    @Override
    public void stopWebView() {
    }

    @Override
    public void setPagerVisibility(int ui_visibility) {
        // Toggles the whole pager root, which hides the hosted view along with it.
        if(rl_pager != null)
            rl_pager.setVisibility(ui_visibility);
    }

    public void goTop() {
        if(english_home_word_view != null)
            english_home_word_view.goTop();
    }

    public void SwitchExamSubject() {
        if(english_home_word_view != null)
            english_home_word_view.SwitchExamSubject();
    }

    /**
     * Pauses before detaching so that the view releases its resources, then drops the reference so
     * the next updatePagerUI re-creates and re-adds it. Without a container the view is paused but
     * kept.
     */
    public void handleWhenOpenNewActivity() {
        //release resources
        if(english_home_word_view != null)
            english_home_word_view.onPause();

        //remove from container firstly
        if(rl_container != null && english_home_word_view != null) {
            rl_container.removeView(english_home_word_view);
            english_home_word_view = null;
        }
    }

    @Override public void onResume() {
        // The base pager resumes first and the hosted view second; pause and destroy below run in
        // the reverse order, child before base.
        super.onResume();
        if(english_home_word_view != null)
            english_home_word_view.onResume();
    }

    @Override public void onPause() {
        if(english_home_word_view != null)
            english_home_word_view.onPause();
        super.onPause();
    }

    @Override public void onDestroy() {
        if(english_home_word_view != null)
            english_home_word_view.onDestroy();
        super.onDestroy();
    }

    public void setOnMyListener(EnglishHomeWordView.onMyListener new_listener) {
        listener = new_listener;
    }
}
