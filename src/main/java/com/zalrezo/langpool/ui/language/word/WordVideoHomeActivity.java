/*
 * Full-screen activity that hosts a WordVideoHomeView and passes its lifecycle and back-key events
 * to it. BaseActivity's updateActivityUI leads to updateUI, which finds the view and reads the
 * intent extras on the first call only, then reconfigures the view on every call. A change
 * reported by the view sets RESULT_OK with a flag telling the caller to refresh its word
 * navigation. The snapshot view is looked up lazily by the show* helpers and updateSnapShotView.
 */
package com.zalrezo.langpool.ui.language.word;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.web.SPWebWithMaskPager;
import com.zalrezo.langpool.utils.LogUtil;

public class WordVideoHomeActivity extends BaseActivity {
    private TextView tv_title;
    private String subject_selected = "";
    public String moduleName_selected = "";
    private String subject_init = "";
    private String moduleName_init = "";
    private WordVideoHomeView word_video_home_view;
    private RelativeLayout rl_title;
    private RelativeLayout rl_finish;
    private boolean is_change_done = false;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.word_video_home_activity, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {
        updateUI();
    }

    private void updateUI() {
        // Any exception during setup is logged and swallowed, so the activity stays open with
        // whatever had been set up before the failure.
        try {
            // The view reference marks first-time setup, so intent extras are read only once.
            if (word_video_home_view == null) {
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
        if (word_video_home_view!=null) {
            return;
        }
        word_video_home_view = (WordVideoHomeView) $(R.id.word_video_home_view);
        //设置沉浸式状态栏
        SPViewUtil.configStatusBar(this);
    }

    /**
     * Missing extras leave the fields null; moduleName_init is passed to the view unchanged.
     */
    private void paramInit() {
        Intent intent = getIntent();
        if (intent==null) {
            return;
        }
        subject_init = intent.getStringExtra("subject");
        moduleName_init = intent.getStringExtra("module-name");
    }

    private void updateAppHomeView() {
        word_video_home_view.parent_activity = WordVideoHomeActivity.this;
        // The view always gets the fixed subject "chinese-english", while moduleName_init comes
        // from the intent.
        word_video_home_view.subject_init = "chinese-english";
        word_video_home_view.moduleName_init = moduleName_init;
        // A new listener replaces the old one on each updateUI call. Only onChangeDone does
        // anything.
        word_video_home_view.setOnWebListener(new SPWebWithMaskPager.onMyListener() {
            @Override
            public void onChangeDone() {
                Intent intent = new Intent(); //设置更新导航栏
                // The caller receives the "Y" flag together with RESULT_OK when this activity
                // finishes.
                intent.putExtra("is_need_update_word_navigation", "Y");
                setResult(RESULT_OK, intent);
            }

            @Override
            public void onClickContentIndexView() {

            }

            @Override
            public void onSetHideExample(boolean is_hide_example, boolean is_hide_all) {

            }

            @Override
            public void onSlideUpwards() {

            }

            @Override
            public void onSlideDownwards() {

            }
        });
        word_video_home_view.updateUI();
    }

    private void updateTitle() {

    }

    public void updateData() {

    }

    private void showBookChapterSnapshotView(String bookname) {
        // Each show* helper first looks up and prepares the snapshot view if that has not been
        // done yet.
        if (snapshot_view==null) {
            updateSnapShotView();
        }
        snapshot_view.showBookChapterSnapshotView(bookname);
    }

    public void showBookIndexSnapshotView(String bookname, String chaptername) {
        if (snapshot_view==null) {
            updateSnapShotView();
        }
        snapshot_view.showBookIndexSnapshotView(bookname, chaptername);
    }

    private void showSectionSnapshotView(String section_name) {
        if (snapshot_view==null) {
            updateSnapShotView();
        }
        snapshot_view.showSectionSnapshotView(section_name);
    }

    public void showOralIndexSnapshotView(String bookname, String chaptername) {
        if (snapshot_view==null) {
            updateSnapShotView();
        }
        snapshot_view.showOralIndexSnapshotView(bookname, chaptername);
    }

    private void showExpressionSnapshotView(String word_unit) {
        if (snapshot_view==null) {
            updateSnapShotView();
        }
        snapshot_view.showExpressionSnapshotView(word_unit);
    }

    private void showMaterialUnitSnapshotView(String subject, String module_selected, String origin, String object_id, boolean is_all) {
        if (snapshot_view==null) {
            updateSnapShotView();
        }
        snapshot_view.showMaterialUnitSnapshotView(subject, module_selected, origin, object_id, is_all);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    /**
     *
     * 按键发生事件 key down
     *
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean is_key_handled = false;
        // The back key is offered to the view first. If the view reports it handled, the activity
        // neither finishes nor passes the key on.
        if (keyCode==KeyEvent.KEYCODE_BACK && word_video_home_view!=null) {
            is_key_handled = word_video_home_view.handleWhenBackKeydown();
        }
        return is_key_handled ? is_key_handled : super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        // super runs first here, while onPause and onDestroy notify the view before calling super.
        super.onResume();
        if (word_video_home_view!=null) {
            word_video_home_view.onResume();
        }
    }

    @Override
    public void onPause() {
        if (word_video_home_view!=null) {
            word_video_home_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (word_video_home_view!=null) {
            word_video_home_view.onDestroy();
        }
        super.onDestroy();
    }

    SPSnapshotView snapshot_view;
    /**
     * The view lookup happens once, but the parent activity is assigned and updateUI is called on
     * every call.
     */
    public void updateSnapShotView() {
        if (snapshot_view==null) {
            snapshot_view = (SPSnapshotView) findViewById(R.id.snapshot_view);
        }
        snapshot_view.parent_activity = WordVideoHomeActivity.this;
        snapshot_view.updateUI();
    }
}
