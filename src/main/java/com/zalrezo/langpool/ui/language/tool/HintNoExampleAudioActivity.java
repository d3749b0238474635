/*
 * Hosts a hint screen: it inflates its layout, ties the hint view found by id to this activity,
 * and sends the hint view's clicks to a snapshot overlay view. Each updateActivityUI call looks up
 * the hint view once and resets is_audio_byone through updateData. It then copies this activity
 * and that flag into the hint view, registers a close listener and a snapshot listener, and calls
 * the hint view's own updateUI last. The snapshot view is looked up and bound only when the first
 * callback needs it. Pause, resume and destroy are forwarded to the hint view once it exists.
 */
package com.zalrezo.langpool.ui.language.tool;

import android.view.View;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;

public class HintNoExampleAudioActivity extends BaseActivity{
    /**
     * Null until the first updateActivityUI call looks it up, which is why the lifecycle methods
     * below check it before forwarding.
     */
    private HintNoExampleAudioView hint_home_view;
    /**
     * Stays null until a snapshot callback or an explicit updateSnapShotView call looks it up and
     * binds it to this activity.
     */
    private SPSnapshotView snapshot_view;

    /**
     * Copied into the hint view on every refresh; paramInit resets it to false just before each
     * copy.
     */
    private boolean is_audio_byone = false;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.hint_noaudioprivilege_activity, null);
    }
    @Override
    public void initData() {
    }
    @Override
    public void updateActivityUI() {
        // The view is looked up only once; later refreshes reuse the same reference.
        if(null == hint_home_view){
            hint_home_view = (HintNoExampleAudioView)$(R.id.hint_home_view);
        }
        updateUI();
    }
    private void updateUI(){
        // An exception from either step is printed and swallowed, so the activity stays open
        // showing whatever was last drawn.
        try {
            updateData();
            updateHintHomeView();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void updateData(){
        paramInit();
    }
    private void paramInit(){
        getIntent();
        // Reset on every refresh, so the hint view always receives false from this path.
        this.is_audio_byone = false;
    }
    private void updateHintHomeView(){
        // Both fields are assigned before the hint view's updateUI call at the end of this method,
        // so that call already sees this activity and the flag.
        hint_home_view.parent_activity = this;
        hint_home_view.is_audio_byone = is_audio_byone;
        // Closing from inside the hint view simply finishes this activity.
        hint_home_view.setOnMyListener(new HintNoExampleAudioView.onMyListener() {
            @Override
            public void onClickClose() {
                finish();
            }
        });
        // Each callback that does something follows one pattern: bind snapshot_view on first use,
        // then pass the arguments through unchanged. Three callbacks (expression example, oral
        // snapshot, hide) have empty bodies.
        hint_home_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener() {
            @Override
            public void onClickOpenExpressionExampleSnapshot(int location) {

            }

            @Override
            public void onClickWordInExample(String their_location) {
                // The null check means updateSnapShotView, and the snapshot view's updateUI, run
                // only on the first call and not on every click.
                if(snapshot_view == null)
                    updateSnapShotView();
                snapshot_view.showExpressionSnapshotView(their_location);
            }

            @Override
            public void onClickOpenCCToEESearchView(String ee_word, String ee_entries_index, String ee_word_index) {
                if(snapshot_view == null)
                    updateSnapShotView();
                snapshot_view.showCCToEESearchView(ee_word,ee_entries_index,ee_word_index);
            }
            @Override
            public void onClickOpenOralSnapshot(String sentence_index) {
            }
            @Override
            public void onClickOpenSectionSnapshot(String section_index) {
                if(snapshot_view == null)
                    updateSnapShotView();
                snapshot_view.showSectionSnapshotView(section_index);
            }
            @Override
            public void onClickOpenGoogleTranslate(String word) {
                if(snapshot_view == null)
                    updateSnapShotView();
                snapshot_view.showGoogleTransView(word);
            }
            @Override
            public void onClickOpenWeb(String words,String url,String raw_text) {
                if(snapshot_view == null)
                    updateSnapShotView();
                snapshot_view.showWebSnapshotView(words,url,raw_text);
            }
            @Override
            public void onClickOpenBookIndexSnapshot(String words, String expression_index_list) {
                if(snapshot_view == null)
                    updateSnapShotView();
                snapshot_view.showBookIndexSnapshotView(words,expression_index_list);
            }
            @Override
            public void onClickOpenBookSearchSnapshot(String book_index, String words_searched) {
                if(snapshot_view == null)
                    updateSnapShotView();
                snapshot_view.showBookSearchSnapshotView(book_index,words_searched);
            }
            @Override
            public void onClickOralSentenceIndexSnapshot(String book_index, String sentence_index) {
                if(snapshot_view == null)
                    updateSnapShotView();
                snapshot_view.showOralSentenceIndexView(book_index,sentence_index);
            }
            @Override
            public void onShowHintHomeView(String book_index, String sentence_index,String description,String delay_time) {
                if(snapshot_view == null)
                    updateSnapShotView();
                snapshot_view.showHintHomeView(book_index,sentence_index,description,delay_time);
            }

            @Override
            public void onAlertMemoryNotEnough() {
                if(snapshot_view == null)
                    updateSnapShotView();
                snapshot_view.showAlertMemoryNotEnoughView();
            }

            @Override
            public void onClickHide() {

            }
        });
        hint_home_view.updateUI();
    }
    /**
     * When called directly, this sets the parent and re-runs the snapshot view's updateUI every
     * time. The lookup itself happens only once.
     */
    public void updateSnapShotView(){
        if(null == snapshot_view){
            snapshot_view = (SPSnapshotView)findViewById(R.id.snapshot_view);
        }
        snapshot_view.parent_activity = this;
        snapshot_view.updateUI();
    }
    @Override
    public void onClick(View view) {
        // Only the rl_finish id is handled; clicks from any other view fall through and do
        // nothing.
        switch (view.getId()){
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    @Override
    public void onPause() {
        // The hint view is paused before super.onPause, resumed after super.onResume and destroyed
        // before super.onDestroy, so its work runs inside the activity's active window.
        if(null != hint_home_view)
            hint_home_view.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(null != hint_home_view)
            hint_home_view.onResume();
    }

    @Override
    public void onDestroy() {
        if(null != hint_home_view)
            hint_home_view.onDestroy();
        super.onDestroy();
    }
    private void updateTitle(String title){
    }
}
