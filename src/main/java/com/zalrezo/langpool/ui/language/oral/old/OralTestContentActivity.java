/*
 * Full-screen host for OralTestContentView, the oral test content for the section named by the
 * "section" intent extra. Each UI update reads that extra, gives the view this activity and the
 * section id, wires its callbacks and then triggers its redraw. Snapshot requests from the view
 * open overlays in a shared SPSnapshotView, which is set up lazily on first use. Pause, resume and
 * destroy are passed on to the content view, which lets it react to the activity lifecycle.
 */
package com.zalrezo.langpool.ui.language.oral.old;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;

public class OralTestContentActivity extends BaseActivity {

    private OralTestContentView oral_test_content_view;

    private ImageView iv_image_bk;

    public String section_id;

    /**
     * Found and set up on first use by updateSnapShotView, so it stays null until the content view
     * asks for an overlay.
     */
    SPSnapshotView snapshot_view;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.oral_test_content_activity, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {
        // The view lookup and status-bar setup run only on the first call; every call then redoes
        // the data and view binding.
        if(oral_test_content_view == null) {
            oral_test_content_view = (OralTestContentView) $(R.id.oral_test_content_view);
            SPViewUtil.configStatusBar(this);
        }
        updateUI();
    }

    private void updateUI() {
        // Any exception from reading the intent or binding the view is caught and printed, so the
        // activity stays open with whatever UI it already has.
        try {
            updateData();
            updateSentenceIndexView();
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    public  void updateData() {
        Intent intent = getIntent();
        // Null when the starting intent has no "section" extra; the null is passed to the content
        // view unchanged.
        section_id = intent.getStringExtra("section");
    }

    private void updateSentenceIndexView(){
        // Both fields are set before triggerUpdateUI, so the view reads the current activity and
        // section when it redraws.
        oral_test_content_view.parent_activity  = this;
        oral_test_content_view.section_id = section_id;
        oral_test_content_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener() {

            @Override
            public void onClickOpenOralSnapshot(String language_id) {

            }

            @Override
            public void onClickHide() {

            }

            @Override
            public void onClickOpenSectionSnapshot(String section_id) {
                // Each overlay callback first makes sure the snapshot view exists, so any callback
                // can arrive first. Callbacks with empty bodies are ignored.
                if(snapshot_view  == null) {
                    updateSnapShotView();
                }
                snapshot_view.showSectionSnapshotView(section_id);
            }

            @Override
            public void onClickOpenExpressionExampleSnapshot(int expression) {

            }

            @Override
            public void onClickOpenBookSearchSnapshot(String search,String theme_id) {
                if(snapshot_view  == null) {
                    updateSnapShotView();
                }
                snapshot_view.showBookSearchSnapshotView(search,theme_id);
            }

            @Override
            public void onClickOpenBookIndexSnapshot(String theme_id, String index_id) {
                if(snapshot_view  == null) {
                    updateSnapShotView();
                }
                snapshot_view.showBookIndexSnapshotView(theme_id,index_id);
            }

            @Override
            public void onClickOralSentenceIndexSnapshot(String sentence_id, String category_id) {
                if(snapshot_view  == null) {
                    updateSnapShotView();
                }
                snapshot_view.showOralSentenceIndexView(sentence_id,category_id);
            }

            @Override
            public void onClickOpenGoogleTranslate(String search) {
                if(snapshot_view  == null) {
                    updateSnapShotView();
                }
                snapshot_view.showGoogleTransView(search);
            }

            @Override
            public void onClickOpenCCToEESearchView(String paragraph, String chapter_id, String secton_id) {
                if(snapshot_view  == null) {
                    updateSnapShotView();
                }
                snapshot_view.showCCToEESearchView(paragraph, chapter_id, secton_id);
            }

            @Override
            public void onClickOpenWeb(String href, String title, String subTitle) {
                if(snapshot_view  == null) {
                    updateSnapShotView();
                }
                snapshot_view.showWebSnapshotView(href,title,subTitle);
            }

            @Override
            public void onShowHintHomeView(String image, String article_id, String theme_id, String index_id) {
                if(snapshot_view  == null) {
                    updateSnapShotView();
                }
                snapshot_view.showHintHomeView(image, article_id, theme_id, index_id);
            }

            @Override
            public void onClickWordInExample(String expression) {
                if(snapshot_view  == null) {
                    updateSnapShotView();
                }
                snapshot_view.showExpressionSnapshotView(expression);
            }

            @Override
            public void onAlertMemoryNotEnough() {
                if(snapshot_view  == null) {
                    updateSnapShotView();
                }
                snapshot_view.showAlertMemoryNotEnoughView();
            }
        });

        oral_test_content_view.setOnMyListener(new OralTestContentView.onMyListener() {
            @Override
            public void onUpdateTitle(String title) {
            }
        });

        oral_test_content_view.triggerUpdateUI();

    }

    public void updateSnapShotView() {
        if(snapshot_view == null){
            // The lookup runs once, but parent_activity and updateUI are set again on every call.
            snapshot_view = (SPSnapshotView) findViewById(R.id.snapshot_view);
        }
        snapshot_view.parent_activity = this;
        snapshot_view.updateUI();
    }

    private void clickTitle() {
        // Returns quietly if the title is tapped before the content view is bound.
        if(oral_test_content_view == null) {
            return;
        }
        oral_test_content_view.goTop();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The close control ends the activity; the title control scrolls the content back to
            // the top.
            case R.id.rl_finish:{
                finish();
            } break;

            case R.id.rl_title: {
                clickTitle();
            }
        }
    }

    @Override
    public void onPause() {
        // The content view pauses before the activity does, and on resume it resumes after the
        // activity, mirroring the platform's order.
        if(oral_test_content_view != null) {
            oral_test_content_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(oral_test_content_view != null) {
            oral_test_content_view.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // The content view is torn down before the activity's own onDestroy runs.
        if(oral_test_content_view != null) {
            oral_test_content_view.onDestroy();
        }
        super.onDestroy();
    }
}
