/*
 * Hosts a recording screen built around SPRecordHomeView, and building it waits on microphone
 * access. Each UI update request checks RECORD_AUDIO and calls updateUI right away when access is
 * granted; otherwise it asks for access and calls updateUI from the result, whether granted or
 * denied. updateUI looks up the views once, reads the "example" intent extra, hands the text, the
 * permission flag and the listeners to the record view, and starts downloads for three subject
 * archives that report needing an update. Snapshot panels are set up lazily the first time a
 * listener needs one. A static counter, raised in initUI and lowered in onDestroy, lets other code
 * call isCanOpen before opening another instance.
 */
package com.zalrezo.langpool.ui.language.tool;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.update.NetworkUpdateEntity;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.ToolAreaViewByOdd;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.ki.KiHomeActivity;
import com.zalrezo.langpool.ui.language.MainActivity;
import com.zalrezo.langpool.ui.language.search.VoiceSearchSnapshotView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

public class SPRecordHomeActivity extends BaseActivity {

    /**
     * Null until updateSnapShotView first runs, which only happens when a snapshot callback fires,
     * so every callback checks it before use.
     */
    private SPSnapshotView snapshot_view;

    private boolean is_audio_sample;
    private List<ParagraphBean> audio_paragraph_list;
    private int audio_seq_selected;
    private String example_text;
    public  boolean is_audio_byone;
    public String audio_file_name_byone;
    /**
     * Reset to false in initUI; while true, the back key is consumed in onKeyDown and never
     * reaches the snapshot view or the superclass.
     */
    private boolean is_cctoee_snapshot_view_show = false;
    public boolean is_cctoee_snapshot_view_visible;
    private SPRecordHomeView record_home_view;
    /**
     * Written by checkSelfPermission or onRequestPermissionsResult, then copied into the record
     * view by updateExampleHomeView.
     */
    private boolean is_have_record_privilege;

    VoiceSearchSnapshotView cctoee_snapshot_view;

    private RelativeLayout rl_tool_area;
    private ToolAreaViewByOdd tool_area_view;

    /**
     * Set in onPause so that onResume forwards a resume to the record view only after a matching
     * pause, not on the first resume after creation.
     */
    private boolean is_open_new_activity = false;

    /**
     * Static, so it is shared by every instance in the process. It rises once per instance in
     * initUI and falls once in onDestroy. onDestroy also runs for an instance that never reached
     * initUI (for example, one closed while the permission dialog was open), so the count can go
     * below zero; initUI and isCanOpen reset negatives to 0.
     */
    private static int open_count = 0;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.record_home_activity, null);
    }

    @Override
    public void updateActivityUI() {
        // If access has not been granted yet, nothing is built here; building continues from
        // onRequestPermissionsResult.
        checkSelfPermission();
    }

    /**
     * Both branches of the rationale check do the same thing: they clear the flag and request code
     * 1. Only the already-granted path builds the UI immediately.
     */
    public  void checkSelfPermission(){
        //判断权限是否已经授权
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            //判断是否需要解释
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                is_have_record_privilege = false;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            }else {
                is_have_record_privilege = false;
                //请求权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            }
        } else {
            is_have_record_privilege = true;
            updateUI();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode){
            case 1:
                // An empty grantResults array, which Android returns when the request is
                // interrupted, is treated the same as a denial.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    //获取权限成功
                    is_have_record_privilege = true;
                    updateUI();
                }else {
                    //没有成功申请到权限，
                    ToastUtil.show("没有获得录音权限，无法正常语音识别");
                    is_have_record_privilege = false;
                    // The screen is still built after a denial; the record view simply receives
                    // false for the permission flag.
                    updateUI();
                }
                break;
        }
    }

    /**
     * The order matters. initUI must run first because later steps dereference record_home_view
     * and rl_tool_area, and updateData must run before updateExampleHomeView because it fills
     * example_text, which that method copies. Any exception is printed and swallowed, which can
     * leave the screen partly set up. The tool area is hidden at the end; only updateToolAreaView
     * shows it again.
     */
    private void updateUI(){
        try {
            if (record_home_view == null) {
                initUI();
            }
            updateData();
            updateExampleHomeView();
            checkNetworkUpdate();
            rl_tool_area.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs only while record_home_view is null, so open_count normally rises once per instance.
     */
    public void initUI() {
        record_home_view = (SPRecordHomeView) $(R.id.record_home_view);
        record_home_view.setVisibility(View.VISIBLE);
        rl_tool_area = (RelativeLayout) $(R.id.rl_tool_area);
        tool_area_view = (ToolAreaViewByOdd) $(R.id.tool_area_view);
        is_cctoee_snapshot_view_show = false;
        if(open_count < 0){
            open_count = 0;
        }
        open_count ++;

        SPViewUtil.configStatusBar(this);
    }

    /**
     * Each of the three archives is checked and downloaded on its own, so any subset of them may
     * be fetched.
     */
    public void checkNetworkUpdate() {
        if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-1sende.zip")) {
            KiHomeActivity.downloadSubjectFile(this, "ccee-1sende.zip");
        }

        if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-1sende2.zip")) {
            KiHomeActivity.downloadSubjectFile(this, "ccee-1sende2.zip");
        }

        if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-1sende3.zip")) {
            KiHomeActivity.downloadSubjectFile(this, "ccee-1sende3.zip");
        }
    }

    @Override
    public void initData(){

    }

    public void updateData() {
        paramInit();
    }

    private void paramInit() {
        // getStringExtra returns null when the extra is absent, so trim is applied to the result
        // of SPStringUtil.checkNull rather than to the raw extra.
        example_text = SPStringUtil.checkNull(getIntent().getStringExtra("example")).trim();

    }

    /**
     * Runs on every updateUI, so each call replaces the previously set listeners. triggerUpdateUI
     * comes last so the view sees the fields assigned above.
     */
    private void updateExampleHomeView() {
        record_home_view.parent_activity = this;
        record_home_view.example_text = example_text;
        record_home_view.is_have_record_privilege = is_have_record_privilege;

        record_home_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String action, String value, int id) {
                clickItem(action, value, id);
            }
        });

        record_home_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener() {
            @Override
            public void onClickOpenBookSearchSnapshot(String text, String from_page) {
                // Every snapshot callback follows the same pattern: create the panel on first use,
                // then show the requested content in it.
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showBookSearchSnapshotView(text, from_page);
            }

            @Override
            public void onClickOpenBookIndexSnapshot(String text, String from_page) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showBookIndexSnapshotView(text, from_page);
            }

            @Override
            public void onClickOpenSectionSnapshot(String text) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showSectionSnapshotView(text);
            }

            @Override
            public void onClickOpenGoogleTranslate(String url) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showGoogleTransView(url);
            }

            @Override
            public void onShowHintHomeView(String text, String action, String type, String content) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showHintHomeView(text, action, type, content);
            }

            @Override
            public void onClickOpenWeb(String url, String icon, String title) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showWebSnapshotView(url, icon, title);
            }

            @Override
            public void onClickOpenOralSnapshot(String paragraph_text) {
            }

            @Override
            public void onClickHide() {
            }

            @Override
            public void onClickOpenExpressionExampleSnapshot(int seq) {

            }

            @Override
            public void onClickWordInExample(String text) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showExpressionSnapshotView(text);
            }

            @Override
            public void onClickOralSentenceIndexSnapshot(String target_file_name, String sentence_text) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showOralSentenceIndexView(target_file_name, sentence_text);
            }

            @Override
            public void onClickOpenCCToEESearchView(String from_CCToEE_flag, String text, String number) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showCCToEESearchView(from_CCToEE_flag, text, number);
            }

            @Override
            public void onAlertMemoryNotEnough() {
                // 内存不足提示
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showAlertMemoryNotEnoughView();
            }
        });

        record_home_view.setOnMyListener(new SPRecordHomeView.onMyListener() {
            @Override
            public void onClickClose() {
                finish();
            }

            @Override
            public void onUpdateTitle(String title) {

            }
        });

        record_home_view.triggerUpdateUI();

    }

    /**
     * Only the "event-page-back" action closes the screen; any other action, or a null or empty
     * one, is ignored.
     */
    public void clickItem(String action, String value, int id) {
        String file_name = SPStringUtil.checkNull(action);
        if(!SPStringUtil.isEmpty(file_name)){
            if(file_name.equals("event-page-back")) {
                finish();
            }
        }
    }

    /**
     * The view is looked up only once, but parent_activity and updateUI are reapplied on every
     * call.
     */
    public void updateSnapShotView() {
        if(snapshot_view == null){
            snapshot_view = (SPSnapshotView) findViewById(R.id.snapshot_view);
        }
        snapshot_view.parent_activity = this;
        snapshot_view.updateUI();
    }

    /**
     * 设置工具区域，第一个按钮停止自动朗读，其余按钮无操作
     */
    public void updateToolAreaView() {
        tool_area_view.settingOfVisibility(false, false, false, false, false);
        rl_tool_area.setVisibility(View.VISIBLE);
        // Only the first button does anything, stopping automatic reading. The null check covers a
        // tap that arrives before initUI has assigned the record view.
        tool_area_view.setOnToolAreaListener(new ToolAreaViewByOdd.onMyListener() {
            @Override
            public void clickFirst() {
                if (record_home_view != null) {
                    record_home_view.stopAutoAudio();
                }
            }

            @Override
            public void clickSecond() {
            }

            @Override
            public void clickThird() {
            }

            @Override
            public void clickForth() {
            }

            @Override
            public void clickFifth() {
            }
        });
        tool_area_view.settingOfSourceType("voice");
        tool_area_view.updateUI(this);
    }

    /**
     * 处理返回按钮
     * @return true， 表示没有处理返回逻辑，返回true
     */
    private boolean clickBack() {

        boolean is_handled;
        if(is_cctoee_snapshot_view_show){
            return false;
        }

        is_handled = MainActivity.handleWhenBackKeydown(snapshot_view);

        return !is_handled;
    }

    /**
     * For the back key, the event is consumed while the cctoee flag is set. Otherwise
     * MainActivity.handleWhenBackKeydown decides, and it receives snapshot_view, which is still
     * null if no panel has been opened. Unhandled keys are passed to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean is_handled = false;
        if(keyCode == KeyEvent.KEYCODE_BACK) {

            if(is_cctoee_snapshot_view_show){
                is_handled = true;
            }else {
                is_handled = MainActivity.handleWhenBackKeydown(snapshot_view);
            }
        }

        if(is_handled){
            return is_handled;
        }else {
            return super.onKeyDown(keyCode, event);
        }

    }

    //需要小于三个例句随机朗读窗口
    public static void clearOpenCount(){
        open_count = 0;
    }

    /**
     * Allows opening when the count is below 2. With a count of 1 it returns true; with 2 it
     * returns false. A negative count is reset to 0 and returns true.
     */
    public static boolean isCanOpen(){
        if(open_count < 0){
            open_count = 0;
            return true;
        }
        if(open_count < 2){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    /**
     * 跳入其他的界面后，对语音朗读的处理
     */
    @Override
    public void onPause() {
        try {
            // The flag is set before forwarding the pause, so it stays set even if the record view
            // throws.
            is_open_new_activity = true;
            if (record_home_view != null) {
                record_home_view.onPause();
            }
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
        super.onPause();
    }

    /**
     * 从其他的界面返回后，对语音朗读的处理
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (is_open_new_activity) {
                is_open_new_activity = false;
                if (record_home_view != null) {
                    record_home_view.onResume();
                }
            }
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    @Override
    public void onDestroy() {
        if (record_home_view != null) {
            record_home_view.onDestroy();
        }
        // This runs even if initUI never ran for this instance, which is why the count can drop
        // below zero.
        open_count --;
        super.onDestroy();
    }
}
