/*
 * Runs a recording screen. It asks for the audio-recording permission, reads an example text and
 * an audio-sample flag from the launching Intent, and passes these, with the permission result, to
 * an SPInnerRecordHomeView. Clicks that view reports through its snapshot listener are sent on to
 * a lazily found SPSnapshotView, which shows the matching page. The permission flag is set before
 * the record view is refreshed. The record view is looked up on the first updateUI call, and pause
 * and resume are forwarded to it from then on.
 */
package com.zalrezo.langpool.ui.language.tool;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.ToastUtil;

/**
 * 内部录音Home
 */
public class SPInnerRecordHomeActivity extends BaseActivity {

    //=============================================================================
    private boolean is_have_record_privilege;           // 是否拥有录音权限
    //=============================================================================
    private SPInnerRecordHomeView record_home_view;     // 录音Home视图
    /**
     * Stays null until the first snapshot request, which looks it up through updateSnapShotView.
     */
    private SPSnapshotView snapshot_view;               // 快照显示层
    //=============================================================================
    private String example_text;                        // 用例文本
    private boolean is_audio_sample;                    // 是否需要音频样本
    //=============================================================================

    @Override
    public void initData() {

    }

    @Override
    public View initContentView() {
        // The layout is inflated without a parent, and it must hold record_home_view and
        // snapshot_view for the lookups below.
        return View.inflate(this, R.layout.inner_record_home_activity,null);
    }

    @Override
    public void updateActivityUI() {
        // The permission check sets is_have_record_privilege before updateUI passes it on. When
        // the permission is already granted, checkSelfPermission also calls updateUI, so the view
        // is refreshed twice in a row.
        checkSelfPermission();
        updateUI();
    }


    // 检查权限
    public void checkSelfPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // Both branches do the same thing: they clear the flag and request the permission with
            // code 1. The answer arrives in onRequestPermissionsResult.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                is_have_record_privilege = false;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            } else {
                is_have_record_privilege = false;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            }
        } else {
            is_have_record_privilege = true;
            updateUI();
        }
    }

    // 有无权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 1, the one checkSelfPermission uses, is handled. Other codes fall
        // through with no effect.
        switch (requestCode) {
            case 1: {
                // An empty grantResults, as when the request is cancelled, counts as denied.
                // updateUI runs on both paths, so the record view always gets the new flag.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    is_have_record_privilege = true;
                    updateUI();
                } else {
                    ToastUtil.show("没有获得录音权限，无法正常语音识别");
                    is_have_record_privilege = false;
                    updateUI();
                }
                return;
            }
        }
    }

    private void updateUI() {
        // Any exception, such as a failed cast of the looked-up view, is printed and swallowed, so
        // the screen stays open.
        try {
            // The record view is found and made visible only once. Later calls reuse it and just
            // reload the data.
            if(record_home_view == null){
                record_home_view = (SPInnerRecordHomeView) $(R.id.record_home_view);
                record_home_view.setVisibility(View.VISIBLE);
            }
            updateData();
            updateExampleHomeView();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void updateData() {
        paramInit();
    }

    private void paramInit() {
        Intent it = getIntent();
        // The Intent is read again on every updateUI. The example extra goes through
        // SPStringUtil.checkNull before trimming, and the as extra defaults to false when it is
        // missing.
        example_text = SPStringUtil.checkNull(it.getStringExtra("example")).trim();
        is_audio_sample = it.getBooleanExtra("as",false);
    }

    private void updateExampleHomeView(){
        // The text, flags and listener are all set before record_home_view.updateUI runs at the
        // end, so that refresh sees the current values and permission state.
        record_home_view.parent_activity = SPInnerRecordHomeActivity.this;
        record_home_view.example_text = example_text;
        record_home_view.is_audio_sample = is_audio_sample;
        record_home_view.is_have_record_privilege = is_have_record_privilege;
        record_home_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener() {

            @Override
            public void onClickOpenSectionSnapshot(String section) {
                showSectionSnapshotView(section);
            }

            @Override
            public void onClickOpenOralSnapshot(String oral) {
                showOralSnapshotView(oral);
            }

            @Override
            public void onClickWordInExample(String word) {
                showExpressionSnapshotView(word);
            }

            @Override
            public void onClickOpenExpressionExampleSnapshot(int example_index) {
                showExpressionExampleSnapshotView(example_index);
            }

            @Override
            public void onClickOralSentenceIndexSnapshot(String sentence, String zh) {
                showOralSentenceIndexView(sentence,zh);
            }

            @Override
            public void onClickOpenCCToEESearchView(String sentence, String fromLanguage, String snapshotType) {
                // Arguments are passed by position, so fromLanguage arrives as baseLanguage and
                // snapshotType as targetLanguage.
                showCCToEESearchView(sentence,fromLanguage,snapshotType);
            }

            @Override
            public void onShowHintHomeView(String text, String title, String url, String zh) {
                // By position again, title, url and zh become content, base_language and
                // target_language in showHintHomeView.
                showHintHomeView(text,title,url,zh);
            }

            @Override
            public void onAlertMemoryNotEnough() {
                showAlertMemoryNotEnoughView();
            }

            // This callback and the ones below have empty bodies, so those clicks do nothing on
            // this screen.
            @Override
            public void onClickHide() {

            }

            @Override
            public void onClickOpenBookIndexSnapshot(String book, String index) {

            }

            @Override
            public void onClickOpenBookSearchSnapshot(String book, String keyword) {

            }

            @Override
            public void onClickOpenGoogleTranslate(String text) {

            }

            @Override
            public void onClickOpenWeb(String url, String title, String type) {

            }
        });

        record_home_view.updateUI();
    }

    // 习惯用法板块快照页面
    private void showSectionSnapshotView(String section){
        // The snapshot view is set up lazily. The first request of any kind runs
        // updateSnapShotView, and later requests reuse the view it found.
        if(snapshot_view == null){
            updateSnapShotView();
        }
        snapshot_view.showSectionSnapshotView(section);
    }

    /**
     * The body is empty, so the example-index clicks forwarded above show nothing.
     */
    private void showExpressionExampleSnapshotView(int example_index) {

    }

    // 短语板块快照页面
    private void showOralSnapshotView(String unit) {
        if(snapshot_view == null){
            updateSnapShotView();
        }
        snapshot_view.showOralUnitSnapshotView(unit);
    }

    // 表达方式块快照页面
    private void showExpressionSnapshotView(String word){
        if(snapshot_view == null){
            updateSnapShotView();
        }
        snapshot_view.showExpressionSnapshotView(word);
    }

    // 口语句子快照页面
    private void showOralSentenceIndexView(String expression,String language) {
        if(snapshot_view == null){
            updateSnapShotView();
        }
        snapshot_view.showOralSentenceIndexView(expression,language);
    }

    // 中文页面跳转到英语搜索
    private void showCCToEESearchView(final String expression, final String baseLanguage, final String targetLanguage){
        if(snapshot_view == null){
            updateSnapShotView();
        }
        snapshot_view.showCCToEESearchView(expression,baseLanguage,targetLanguage);
    }


    // 显示提示页面
    private void showHintHomeView(final String expression,String content,String base_language,String target_language){
        if(snapshot_view == null){
            updateSnapShotView();
        }
        snapshot_view.showHintHomeView(expression,content,base_language,target_language);
    }

    // 显示内存吃紧页面
    private void showAlertMemoryNotEnoughView(){
        if(snapshot_view == null){
            updateSnapShotView();
        }
        snapshot_view.showAlertMemoryNotEnoughView();
    }


    // 更新快照View
    public void updateSnapShotView() {
        // The view is looked up only once, but every call reassigns its parent activity and
        // refreshes it.
        if(snapshot_view == null){
            snapshot_view = (SPSnapshotView) findViewById(R.id.snapshot_view);
        }
        snapshot_view.parent_activity = SPInnerRecordHomeActivity.this;
        snapshot_view.updateUI();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_finish:                    // 返回上一级
                finish();
            break;
        }
    }

    @Override
    public void onPause() {
        // record_home_view is null until updateUI first runs, so nothing is forwarded before then.
        // Pause reaches the view before super, and resume reaches it after super.
        if(record_home_view != null){
            record_home_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(record_home_view != null){
            record_home_view.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
