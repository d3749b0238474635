/*
 * Hosts the pronunciation home screen. The activity inflates its layout, finds a
 * VoiceVideoHomeView, hands it this activity and the module name read from the launching intent,
 * then forwards the back key and the resume, pause and destroy callbacks to it. The first
 * updateActivityUI call does the one-time lookup and intent read, and later calls only push the
 * values again and refresh the view. A separate SPSnapshotView is looked up lazily the first time
 * a show...SnapshotView method needs it.
 */
package com.zalrezo.langpool.ui.language.voice;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;

/**
 *  用来展示‘英文发音’的首页
 */
public class VoiceVideoHomeActivity extends BaseActivity {
    private RelativeLayout rl_finish;
    private RelativeLayout rl_title;
    private TextView tv_title;
    SPSnapshotView snapshot_view;
    private VoiceVideoHomeView voice_video_home_view;

    public String moduleName_selected = "";
    private String subject_selected = "";
    private String subject_init = "";
    private String moduleName_init = "";

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.voice_video_activity, null);
    }

    @Override
    public void updateActivityUI() {
        updateUI();
    }

    /**
     * The null check on the home view marks the first run, so lookup and intent reading happen
     * once while updateData and the push to the view repeat on every call. Any exception is logged
     * and swallowed, which can leave the screen partly built instead of crashing.
     */
    private void updateUI() {
        try{
            if(voice_video_home_view == null){
                initUI();
                paramInit();
            }
            updateData();
            updateAppHomeView();
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    public void initUI() {
        if(voice_video_home_view != null) return;
        voice_video_home_view = (VoiceVideoHomeView)$(R.id.voice_video_home_view);
        SPViewUtil.configStatusBar(this);
    }

    private void paramInit() {
        Intent intent = getIntent();

        // Either extra is null when the launching intent does not carry it, and only the module
        // name is passed on to the view.
        subject_init = intent.getStringExtra("subject");
        moduleName_init = intent.getStringExtra("module-name");
    }

    public void updateData() {

    }

    /**
     * The view always receives the fixed subject chinese-english. The module name decides which
     * tab opens first, because the view maps it to a page index in its own updateData.
     */
    private void updateAppHomeView() {
        voice_video_home_view.parent_activity = this;
        voice_video_home_view.subject_init = "chinese-english";
        voice_video_home_view.moduleName_init = this.moduleName_init;

        voice_video_home_view.updateUI();
    }

    private void showBookChapterSnapshotView(String chapter_id) {
        // updateSnapShotView runs here only while snapshot_view is still null, so later calls of
        // this or the sibling show methods do not repeat its updateUI.
        if(snapshot_view == null) updateSnapShotView();

        snapshot_view.showBookChapterSnapshotView(chapter_id);
    }

    /*
         *  展示课本的索引
         */
    public void showBookIndexSnapshotView(String chapter_id,String category) {
        if(snapshot_view == null) updateSnapShotView();

        snapshot_view.showBookIndexSnapshotView(chapter_id,category);
    }

    /*
     *  点击积累,出现新的示内容
     */
    private void showSectionSnapshotView(String cat) {
        if(snapshot_view == null) updateSnapShotView();

        snapshot_view.showSectionSnapshotView(cat);
    }

    public void showOralIndexSnapshotView(String oral_section_id,String category) {
        if(snapshot_view == null) updateSnapShotView();

        snapshot_view.showOralIndexSnapshotView(oral_section_id,category);
    }

    /*
     *  点击积累,出现新的示内容
     */
    private void showExpressionSnapshotView(String categoryID) {
        if(snapshot_view == null) updateSnapShotView();

        snapshot_view.showExpressionSnapshotView(categoryID);
    }

    /*
     *  点击知识点的推荐也面
     */
    private void showMaterialUnitSnapshotView(String chapterID, String unitID, String contentID, String videoCode, boolean is_outdated) {
        if(snapshot_view == null) updateSnapShotView();

        snapshot_view.showMaterialUnitSnapshotView(chapterID,unitID,contentID,videoCode,is_outdated);
    }

    /**
     * Finds the snapshot view once, then on every call rebinds this activity as its parent and
     * refreshes it. The show methods rely on this having run so that snapshot_view is not null.
     */
    public void updateSnapShotView() {
        if(snapshot_view == null) {
            snapshot_view = (SPSnapshotView)findViewById(R.id.snapshot_view);
        }

        snapshot_view.parent_activity = this;
        snapshot_view.updateUI();
    }

    /*
     *  若返回键失败,则继续执行返回键的默认功能;
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is first offered to the home view, which passes it on to the current page.
        // Only when that reports it handled does this return true and skip the default back
        // action.
        boolean is_process = false;
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(voice_video_home_view != null){
                is_process = voice_video_home_view.handleWhenBackKeydown();
            }
        }

        if(is_process) {
            return is_process;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.rl_finish){
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(voice_video_home_view != null){
            voice_video_home_view.onResume();
        }
    }

    @Override
    public void onPause() {
        // The home view is paused before super.onPause, mirroring onResume, where super runs
        // first.
        if(voice_video_home_view != null){
            voice_video_home_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if(voice_video_home_view != null){
            voice_video_home_view.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void initData() {

    }

    private void updateTitle() {

    }
}
