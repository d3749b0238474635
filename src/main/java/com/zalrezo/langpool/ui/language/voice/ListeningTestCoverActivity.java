/*
 * Full-screen activity that hosts a ListeningTestCoverView, passes it the "range" text from the
 * launching intent and a fixed chinese-english, voicereview, practice selection, and asks it to
 * update. updateActivityUI binds the layout once and then refreshes the data and the view on each
 * call. Pause, resume and destroy are forwarded to the view, with audio stopped on pause.
 */
package com.zalrezo.langpool.ui.language.voice;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;

public class ListeningTestCoverActivity extends BaseActivity
{
    /**
     * Non-null once initUI has run, which is how updateActivityUI avoids binding twice.
     */
    private RelativeLayout rl_area;
    private ListeningTestCoverView listening_test_view;
    private String range_text;

    @Override
    public View initContentView() {
        View v = View.inflate(MyApplication.getContext(), R.layout.listening_test_cover_activity, null);

        return v;
    }

    @Override
    public void initData() {
    }

    @Override
    public void updateActivityUI() {
        if(this.rl_area == null){
            initUI();
        }

        //
        updateUI();
    }

    public void initUI(){
        if(this.rl_area != null){
            return;
        }

        //
        this.rl_area = (RelativeLayout)$(R.id.rl_area);

        //
        SPViewUtil.configStatusBar(this);
    }

    //
    private void updateUI(){
        try {
            //处理数据
            updateData();

            //
            updateListeningTestView();

        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    private void updateData(){
        Intent intent = this.getIntent();
        // range is read again on every update, and a missing extra is passed through
        // SPStringUtil.checkNull before going to the view.
        range_text = SPStringUtil.checkNull(intent.getStringExtra("range"));
    }

    private void updateListeningTestView(){
        if(this.listening_test_view == null){
            initSectionSentenceOneView();
            if(this.listening_test_view == null){
                return;
            }
        }

        // The selection is reassigned on each update, before triggerUpdateUI, so the view loads
        // this fixed set.
        this.listening_test_view.subject_selected = "chinese-english";
        this.listening_test_view.moduleName_selected = "voicereview";
        this.listening_test_view.categoryID_selected = "practice";

        //
        this.listening_test_view.range_text = this.range_text;

        //
        this.listening_test_view.triggerUpdateUI();
    }

    private void initSectionSentenceOneView() {
        //获取视图
        this.listening_test_view = (ListeningTestCoverView)$(R.id.listening_test_view);
        // If the layout has no such view, updateListeningTestView returns and nothing is updated.
        if(this.listening_test_view == null){
            return;
        }

        //
        this.listening_test_view.parent_activity = this;

        //
        this.listening_test_view.setOnMyViewListener(new SPListenerHolder.onViewListener(){
            @Override
            public void onClickItem(String subject_selected, String categoryID_selected, int seq){
                // The listener's first argument arrives as stat and its second as objectid in
                // clickItemBySentenceOneView.
                clickItemBySentenceOneView(subject_selected, categoryID_selected, seq);
            }
        });
    }

    public void clickItemBySentenceOneView(String stat, String objectid, int seq){
        stat = SPStringUtil.checkNull(stat);
        // An empty stat is ignored.
        if(SPStringUtil.isEmpty(stat)){
            return;
        }

        //
        if(stat.equals("event-allsentence-singleclick")){
        }
    }


    //
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){
            // rl_finish closes the activity.
            case R.id.rl_finish : finish(); break;
        }
    }

    @Override
    public void onPause() {
        // Audio is stopped before the base class pauses.
        if(this.listening_test_view != null){
            listening_test_view.stopAudio();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if(this.listening_test_view != null){
            listening_test_view.onResume();
        }
    }

    @Override
    public void onDestroy(){
        if(this.listening_test_view != null){
            listening_test_view.onDestroy();
        }

        super.onDestroy();
    }
}
