/*
 * Hosts a VoiceSearchHomeView together with an SPSnapshotView overlay that is looked up lazily.
 * updateUI runs from updateActivityUI and after each RECORD_AUDIO permission outcome. It finds the
 * view once, reads the "search" extra from the launching intent, pushes the activity, the
 * permission flag and the text into the view along with a snapshot listener, and then refreshes
 * the view. Most listener callbacks open a panel on the snapshot view, locating it first through
 * updateSnapShotView if needed, while a book search is sent back into the search view. The back
 * key is offered to the snapshot view before default handling, and resume, pause and destroy are
 * forwarded to the search view.
 */
package com.zalrezo.langpool.ui.language.search;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.MainActivity;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

public class VoiceSearchHomeActivity extends BaseActivity {

    public static String Param_Search_Text1 = "search_text1";
    public static String Param_Search_Text2 = "search_text2";

    /**
     * Mirrors whether RECORD_AUDIO is granted. updateSearchView copies it into the search view.
     */
    private boolean is_have_record_privilege;


    private VoiceSearchHomeView voice_search_home_view;

    private String search_text = "";

    /**
     * Set in onPause and cleared in onResume, so the view's onResume is forwarded only when a
     * pause came before it, not on the first start.
     */
    private boolean is_open_new_activity = false;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.voice_search_home_activity,null);
    }

    @Override
    public void updateActivityUI() {
        updateUI();
    }

    @Override
    public void initData() {
    }

    /**
     * Both branches request RECORD_AUDIO with request code 1, which onRequestPermissionsResult
     * matches. Only an existing grant refreshes the UI at once; otherwise the refresh waits for
     * the result callback.
     */
    public void checkSelfPermission() {
        // Check whether the permission is already granted or not.
        if (ContextCompat.checkSelfPermission(VoiceSearchHomeActivity.this,
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(VoiceSearchHomeActivity.this,
                    Manifest.permission.RECORD_AUDIO)) {

                is_have_record_privilege = false;
                ActivityCompat.requestPermissions(VoiceSearchHomeActivity.this,
                        new String[]{Manifest.permission.RECORD_AUDIO}, 1);

            } else {

                is_have_record_privilege = false;
                ActivityCompat.requestPermissions(VoiceSearchHomeActivity.this,
                        new String[]{Manifest.permission.RECORD_AUDIO}, 1);

            }
        } else {
            is_have_record_privilege = true;
            updateUI();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 1 is the only request this activity makes. Either outcome sets the flag and
        // refreshes, so the search view learns the result, and a denial also shows a toast.
        switch (requestCode) {
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    is_have_record_privilege = true;
                    updateUI();
                } else {

                    ToastUtil.show("没有获得录音权限，无法正常语音识别");
                    is_have_record_privilege = false;
                    updateUI();

                }
            }
        }
    }



    /**
     * Order matters here. initUI must find the view before updateSearchView dereferences it, and
     * updateData must read the intent before its text is copied into the view. Exceptions are
     * printed, and the screen stays as it was.
     */
    private void updateUI() {
        try {

            if(voice_search_home_view == null) {
                initUI();
            }

            updateData();
            updateSearchView();

            updateTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateTitle() {

    }

    private void initUI() {
        if(voice_search_home_view != null){
            return;
        }

        // The cast requires the element with this id in the content layout to be a
        // VoiceSearchHomeView.
        voice_search_home_view = (VoiceSearchHomeView) $(R.id.voice_search_home_view);

        SPViewUtil.configStatusBar(this);
    }


    public void updateData() {
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, so search_text then becomes null
        // instead of keeping its empty default.
        search_text = intent.getStringExtra("search");
    }


    public void updateSearchView() {
        // The fields are set and the listener is registered before the view's updateUI, so the
        // view renders with current values. This runs on every updateUI, and a new listener is
        // registered each time.
        voice_search_home_view.parent_activity = this;
        voice_search_home_view.is_have_record_privilege = is_have_record_privilege;
        voice_search_home_view.input_text = search_text;
        voice_search_home_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener() {

            @Override
            public void onClickOpenGoogleTranslate(String en_text) {
                // snapshot_view is not looked up in initUI, so each panel callback finds and
                // prepares it on first use.
                if(snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showGoogleTransView(en_text);
            }

            @Override
            public void onClickOpenWeb(String url, String open_type, String name) {
                if(snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showWebSnapshotView(url, open_type, name);
            }

            @Override
            public void onClickOpenExpressionExampleSnapshot(int example_sub_seq) {

            }

            @Override
            public void onClickOpenOralSnapshot(String sentence_seq) {

            }

            @Override
            public void onClickOpenBookSearchSnapshot(String ebook_seq, String search_text) {
                // A book search is not shown as a panel. Its text is handed back to the search
                // view instead.
                if(voice_search_home_view != null) {
                    voice_search_home_view.notifySearch(search_text);
                }
            }

            @Override
            public void onClickOpenBookIndexSnapshot(String ebook_seq, String sub_seq) {
                if(snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showBookIndexSnapshotView(ebook_seq, sub_seq);
            }

            @Override
            public void onClickOpenSectionSnapshot(String ebook_seq) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showSectionSnapshotView(ebook_seq);
            }

            @Override
            public void onClickHide() {
            }

            @Override
            public void onClickOralSentenceIndexSnapshot(String sentence_seq, String ebook_page_seq) {
                if(snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showOralSentenceIndexView(sentence_seq, ebook_page_seq);
            }

            @Override
            public void onClickOpenCCToEESearchView(String section_title, String en_sentence_text, String cn_sentence_text) {
                if(snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showCCToEESearchView(section_title, en_sentence_text, cn_sentence_text);
            }

            @Override
            public void onShowHintHomeView(String sent_type, String title, String hint_text, String more_examples) {
                if(snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showHintHomeView(sent_type, title, hint_text, more_examples);
            }

            @Override
            public void onClickWordInExample(String word) {
                showExpressionSnapshotView(word);
            }

            @Override
            public void onAlertMemoryNotEnough() {
                if(snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showAlertMemoryNotEnoughView();
            }
        });

        voice_search_home_view.updateUI();
    }

    private void showExpressionSnapshotView(String search_text) {
        if(snapshot_view == null) {
            updateSnapShotView();
        }
        snapshot_view.showExpressionSnapshotView(search_text);
    }



    public void showBookSearchSnapshotView(String title, String search_text) {
        if(snapshot_view == null) {
            updateSnapShotView();
        }
        snapshot_view.showBookSearchSnapshotView(title, search_text);
    }


    /**
     * Looks up the overlay only once, but every call reassigns parent_activity and refreshes the
     * overlay.
     */
    public void updateSnapShotView() {
        if(snapshot_view == null) {
            snapshot_view = findViewById(R.id.snapshot_view);
        }
        snapshot_view.parent_activity = this;
        snapshot_view.updateUI();
    }

    private boolean clickBack() {
        return !MainActivity.handleWhenBackKeydown(snapshot_view);
    }

    /**
     * Stays null until the first panel is requested, and handleWhenBackKeydown receives it as it
     * is.
     */
    SPSnapshotView snapshot_view;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean key_down_handled = false;

        // Back goes to the snapshot overlay first. Only when the overlay reports the key as
        // unhandled does the default behavior, such as finishing the activity, run.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            key_down_handled = MainActivity.handleWhenBackKeydown(snapshot_view);
        }

        if(key_down_handled) {
            return key_down_handled;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
            }
        } catch (Exception e) {
            LogUtil.printError("onClick error", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if(is_open_new_activity){
                is_open_new_activity = false;
                if(voice_search_home_view != null) {
                    voice_search_home_view.onResume();
                }
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    @Override
    public void onPause() {
        try {
            // Marks that the next onResume follows a pause.
            is_open_new_activity = true;
            if(voice_search_home_view != null) {
                voice_search_home_view.onPause();
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
        // The pause is forwarded to the view before super.onPause, and onDestroy likewise forwards
        // before super.onDestroy.
        super.onPause();
    }

    @Override
    public void onDestroy() {
        try {
            if(voice_search_home_view != null) {
                voice_search_home_view.onDestroy();
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
        super.onDestroy();
    }
}
