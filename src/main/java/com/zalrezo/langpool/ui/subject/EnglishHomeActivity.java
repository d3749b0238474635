/*
 * Hosts an English-subject home screen whose bottom bar swaps between page views that are built on
 * first use and stacked in container layouts, only one of them visible at a time. updateActivityUI
 * drives startup: it binds views once, reloads the stored login user and last visible page,
 * selects that page, refreshes the nav icons and checks app expiry, then may download a subject
 * zip. Nav taps and page swipes go through switchFragment, which stops the old page, builds and
 * shows the new one, then records and persists current_fragment. A shared hint overlay shows
 * permission, single-login, version and free-text messages; hint_type decides what its action
 * button does, and is_hint_show and is_ver_expired steer the back key. An optional background
 * thread sends periodic heartbeats, and onPause tears down every page except the visible one.
 */
package com.zalrezo.langpool.ui.subject;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.bean.UserBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.AudioFileEntity;
import com.zalrezo.langpool.data.language.BookExpressionLibrary;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.BookNeighborEntity;
import com.zalrezo.langpool.data.language.BookRelationEntity;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.data.language.FindEntity;
import com.zalrezo.langpool.data.language.IdiomEntity;
import com.zalrezo.langpool.data.language.IntroductionEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.language.OralEntity;
import com.zalrezo.langpool.data.language.VocabularyEntity;
import com.zalrezo.langpool.data.language.WordEntity;
import com.zalrezo.langpool.data.update.NetworkUpdateEntity;
import com.zalrezo.langpool.data.update.PublishListEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.network.SPNetworkComm;
import com.zalrezo.langpool.service.AudioService;
import com.zalrezo.langpool.ui.activity.VersionActivity;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.material.MaterialCategoryView;
import com.zalrezo.langpool.ui.ki.KiMapView;
import com.zalrezo.langpool.ui.ki.SplashActivity;
import com.zalrezo.langpool.ui.language.LanguageHomeView;
import com.zalrezo.langpool.ui.language.exam.ExamStatisticView;
import com.zalrezo.langpool.ui.language.search.VoiceSearchHomeView;
import com.zalrezo.langpool.ui.language.voice.VoiceHomeViewByMultiPage;
import com.zalrezo.langpool.ui.mine.AppSettingView;
import com.zalrezo.langpool.ui.mine.old.ServiceActivityOld;
import com.zalrezo.langpool.utils.AppMarketUtils;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class EnglishHomeActivity extends BaseActivity {

    /**
     * Page positions used as switch keys everywhere, and in updateNavButton also as indexes into
     * iv_list, where 0, 1 and 2 are the first, middle and search icons.
     */
    private static final int First_View_Seq = 0;
    private final int Second_View_Seq = 3; //听说
    public static final int Middle_View_Seq = 1;//语言
    private static final int Third_View_Seq = 2; //搜索
    private final int Fourth_View_Seq = 4;

    /**
     * Position of the visible page, or -1 before any selection. updateData resets it to -1 so the
     * next switchFragment treats the stored page as new rather than as a repeat tap. Being static,
     * it is shared by every instance of this activity.
     */
    public static int current_fragment;

    public static final int Param_Code_Audio = 11;
    public static final String Param_Source_Main = "main";
    private LanguageHomeView language_home_view;
    private ExamStatisticView four_home_view;
    /**
     * pool_id is derived from subject_id plus a fixed suffix; initUI recomputes it, so a
     * subject_id changed before initUI runs is reflected there.
     */
    public static String subject_id = "001002";

    private VoiceHomeViewByMultiPage second_home_view;
    private SubjectHomeView first_home_view;
    private VoiceSearchHomeView third_home_view;
    private ImageView iv_image_bk;
    private ImageView iv_middle;
    private ImageView iv_1;
    private ImageView iv_2;
    private ImageView iv_3;
    private ImageView iv_4;
    private RelativeLayout rl_1;
    private RelativeLayout rl_2;
    private RelativeLayout rl_middle;
    private RelativeLayout rl_3;
    private RelativeLayout rl_4;
    private LinearLayout ll_bottom;
    /**
     * Parallel to iv_list: index i of each list holds the normal and the selected image for
     * iv_list's icon i, so all three lists must keep the same order and length.
     */
    private List<Integer> imageResuoltId_normal_list;
    private List<Integer> imageResuoltId_selected_list;
    private AppSettingView app_setting_view;

    private List<ImageView> iv_list;
    private RelativeLayout rl_hint;
    private RelativeLayout rl_hint_bk;
    private TextView tv_hint;
    private TextView tv_hint_action;

    /**
     * Page to open on startup, filled by loadSetting from the persisted value and defaulting to
     * First_View_Seq.
     */
    private int setting_fragment;
    private MaterialCategoryView material_category_view;
    SPSnapshotView snapshot_view;

    /**
     * When true, the hint overlay cannot be closed by tapping its background or pressing back;
     * only checkAppVersion sets it, and the other hints clear it.
     */
    private boolean is_ver_expired = false;
    /**
     * is_hint_show lets onKeyDown close the overlay before any page handles back; hint_type is
     * "noprivilege", "singlelogin" or "version" and picks the action in clickHintAction.
     */
    private boolean is_hint_show;
    private String hint_type;
    private boolean is_finish_app;
    private boolean is_trigger_request_privilege = false;
    private boolean is_trigger_upload_userdata = false;

    private RelativeLayout rl_loading;
    private TextView tv_loading;
    private ProgressBar pb_loading;

    public static String pool_id = subject_id + "x1";

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_main_with_3_bottom_icon, null);
    }

    @Override
    public void initData() {
    }

    @Override
    public void updateActivityUI() {
        // iv_1 doubles as the "views not yet bound" marker, so initUI runs only on the first call.
        // Any exception in these steps is logged and the remaining steps are skipped.
        try {
            if (iv_1 == null) {
                initUI();
            }
            updateUI();
            // The spinner is shown before the download starts; triggerDownloadSubjectFile hides it
            // in every terminal callback, or at once when no file name can be derived.
            if (isNeedUpdateSubjectFile()) {
                pb_loading.setVisibility(View.VISIBLE);
                triggerDownloadSubjectFile();
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * Order matters: updateData sets current_fragment to -1 and loads setting_fragment before
     * clickNavButton, so the stored page is built instead of being treated as a repeat tap;
     * checkAppVersion runs last so an expiry hint ends up over the page.
     */
    public void updateUI() {
        updateData();
        {
            // Hides the background image and reveals the bottom bar and middle button once a page
            // is about to be shown.
            iv_image_bk.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
            iv_middle.setVisibility(View.VISIBLE);

            clickNavButton(setting_fragment);
            updateNavButton();

            checkAppVersion();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * Binds views and builds the icon and image lists. iv_list holds iv_1, iv_middle and iv_3 in
     * that order, matching position 0, Middle_View_Seq (1) and Third_View_Seq (2). iv_2 and iv_4
     * are bound but get no click listener here.
     */
    public void initUI() {

        iv_image_bk = (ImageView) $(R.id.iv_image_bk);
        ll_bottom = (LinearLayout) $(R.id.ll_bottom);

        iv_1 = (ImageView) $(R.id.iv_1);
        iv_2 = (ImageView) $(R.id.iv_2);
        iv_middle = (ImageView) $(R.id.iv_middle);
        iv_3 = (ImageView) $(R.id.iv_3);
        iv_4 = (ImageView) $(R.id.iv_4);

        rl_1 = (RelativeLayout) $(R.id.rl_1);
        rl_2 = (RelativeLayout) $(R.id.rl_2);
        rl_middle = (RelativeLayout) $(R.id.rl_middle);
        rl_3 = (RelativeLayout) $(R.id.rl_3);
        rl_4 = (RelativeLayout) $(R.id.rl_4);

        iv_list = new ArrayList<>();
        iv_list.add(iv_1);
        iv_list.add(iv_middle);
        iv_list.add(iv_3);

        iv_1.setOnClickListener(this);
        iv_middle.setOnClickListener(this);
        iv_3.setOnClickListener(this);

        rl_hint = (RelativeLayout) $(R.id.rl_hint);
        rl_hint_bk = (RelativeLayout) $(R.id.rl_hint_bk);
        tv_hint_action = (TextView) $(R.id.tv_hint_action);
        tv_hint = (TextView) $(R.id.tv_hint);

        // Making the background clickable means taps on it are consumed by the overlay and routed
        // to clickHintBK rather than to the page beneath.
        rl_hint_bk.setClickable(true);
        rl_hint_bk.setOnClickListener(this);
        tv_hint_action.setOnClickListener(this);

        rl_loading = (RelativeLayout) $(R.id.rl_loading);
        tv_loading = (TextView) $(R.id.tv_loading);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);

        pool_id = subject_id + "x1";

        {
            imageResuoltId_normal_list = new ArrayList<>();
            imageResuoltId_normal_list.add(R.mipmap.button_home_1_normal);
            imageResuoltId_normal_list.add(R.mipmap.button_english_middle_normal);
            imageResuoltId_normal_list.add(R.mipmap.button_search_normal);

            imageResuoltId_selected_list = new ArrayList<>();
            imageResuoltId_selected_list.add(R.mipmap.button_home_1_selected);
            imageResuoltId_selected_list.add(R.mipmap.button_english_middle_selected);
            imageResuoltId_selected_list.add(R.mipmap.button_search_selected);
        }

        // Applies the status-bar styling after all views are bound.
        SPViewUtil.configStatusBar(this);

    }

    /**
     * Resets current_fragment before loading settings; see updateUI for why the reset must come
     * first.
     */
    public void updateData() {
        current_fragment = -1;
        loadSetting();
    }

    /**
     * Restores the login user from JSON stored under "login-user": empty or missing sets a null
     * user, while a parse failure only prints the stack trace and leaves the previous bean in
     * place. The visible page comes from the subject-scoped key written by saveFragmentSetting;
     * empty falls back to First, and a stored "2" opens the search page.
     */
    private void loadSetting() {
        String s = SettingEntity.loadSettingItem("login-user");
        if (s == null || s.length() == 0) {
            SettingEntity.setLoginUserBean(null);
        } else {
            try {
                SettingEntity.setLoginUserBean(MyUtil.getGson().fromJson(s, UserBean.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String value = SettingEntity.loadSettingItem(SettingEntity.loadSubject(), "ui", "ccee_home_visible_fragment");
        if (SPStringUtil.isEmpty(value)) {
            setting_fragment = First_View_Seq;
        } else {
            setting_fragment = SPStringUtil.toInteger(value);
        }

    }

    /**
     * Nav taps pass -1 as the sub-page index, meaning no particular sub-page is requested.
     */
    public void clickNavButton(int position) {
        clickFragment(position);
    }

    public void clickFragment(int position) {
        switchFragment(position, -1);
    }

    /**
     * A tap on the visible page is forwarded to that page's clickBottomButton (First, Second and
     * Middle only) and changes nothing else. Otherwise the old page is stopped, the new one is
     * built and shown, and the position is recorded and saved. Example: current 1, tap position 2
     * calls language_home_view.stopAll(), updateFragment(2, -1), sets current_fragment to 2,
     * refreshes icons and stores "2".
     */
    public void switchFragment(int position, int index) {
        if (current_fragment == position) {
            if (current_fragment == First_View_Seq) {
                first_home_view.clickBottomButton();
            } else if (current_fragment == Second_View_Seq) {
                second_home_view.clickBottomButton();
            } else if (current_fragment == Middle_View_Seq) {
                language_home_view.clickBottomButton();
            }
            return;
        }

        if (current_fragment == First_View_Seq) {
            first_home_view.stopAll();
        } else if (current_fragment == Second_View_Seq) {
            second_home_view.stopAll();
        } else if (current_fragment == Middle_View_Seq) {
            language_home_view.stopAll();
        }

        updateFragment(position, index);
        // Assigned only after updateFragment, so the build and visibility code sees the new
        // position through its argument, not through this field.
        current_fragment = position;

        updateNavButton();

        // Persisting here means the next startup reopens whichever page was last selected.
        saveFragmentSetting(current_fragment);
    }

    /**
     * Static so it can be called without an instance; the value is stored as a decimal string that
     * loadSetting parses back.
     */
    public static void saveFragmentSetting(int position) {
        SettingEntity.saveSettingItem(SettingEntity.loadSubject(), "ui", "ccee_home_visible_fragment", position + "");
    }

    /**
     * Permissions checked by checkSystemPermission; its request uses code 100, which
     * onRequestPermissionsResult handles.
     */
    String[] privilege_items = {
            Manifest.permission.INTERNET,
            android.Manifest.permission.ACCESS_NETWORK_STATE,
    };

    /**
     * Collects the permissions not yet granted, but when any are missing it requests the whole
     * privilege_items array. The answer arrives asynchronously in onRequestPermissionsResult; if
     * everything is already granted, updateUI runs right away.
     */
    public void checkSystemPermission() {

        List<String> request_permission_list = new ArrayList();
        for (int i = 0; i < privilege_items.length; i++) {
            if (ContextCompat.checkSelfPermission(this, privilege_items[i]) != PackageManager.PERMISSION_GRANTED) {
                request_permission_list.add(privilege_items[i]);
            }
        }

        if (request_permission_list.size() > 0) {
            ActivityCompat.requestPermissions(this, privilege_items, 100);//Call back by onRequestPermissionsResult
        } else {
            updateUI();
        }
    }

    /**
     * Checks storage first, then network, requesting one permission per call with codes 2 and 20
     * and returning after the first request, so the second check happens on a later call. Both
     * rationale branches make the same request. onRequestPermissionsResult reacts only to code
     * 100, so these answers do not lead to updateUI there.
     */
    public void checkSystemPermissionByOnebyone() {

        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
            return;
        }

        permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.INTERNET)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.INTERNET}, 20);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.INTERNET}, 20);
            }
            return;
        }

        updateUI();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults and permissions are parallel arrays; the index guard turns an unmatched
        // entry into "", which adds no text. Each denied permission appends its own message. With
        // no denials, including an empty grantResults from a cancelled request, updateUI runs
        // instead.
        if (requestCode == 100) {
            boolean is_not_allow = false;
            String s = "";
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    is_not_allow = true;
                    String permission = i < permissions.length ? permissions[i] : "";
                    if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                        s = s + "没有获得写存储的权限，\nApp无法缓存数据\n\n";
                    } else if (Manifest.permission.INTERNET.equals(permission) || Manifest.permission.ACCESS_NETWORK_STATE.equals(permission)) {
                        s = s + "没有获得访问网络的权限，\nApp无法获取网络数据\n\n";
                    } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                        s = s + "没有获得访问设备信息的权限，\nApp无法获取设备标识\n\n";
                    }
                }
            }

            // A denial shows a "close" hint of type noprivilege, whose action finishes the
            // activity; is_ver_expired is cleared so back or a background tap can still dismiss
            // it.
            if (is_not_allow) {
                is_hint_show = true;
                rl_hint.setVisibility(View.VISIBLE);
                tv_hint.setText(s + "可重新启动App进行设置");
                tv_hint_action.setVisibility(View.VISIBLE);
                tv_hint_action.setText("close");
                hint_type = "noprivilege";
                is_ver_expired = false;
            } else {
                updateUI();
            }
        }
    }

    /**
     * Skips entirely when storage is low. Otherwise it downloads the zip into the temp folder, and
     * on success unpacks it into pathOfAllki; the publish list is processed only after a
     * successful unpack. An unpack failure and both network failure callbacks end in
     * handleDownloadFailure, and progress callbacks are ignored.
     */
    private void triggerDownloadKisysAllZip() {
        if (SPDataBase.isMemoryNotEnough()) {
            return;
        }

        String target_path = SPDataBase.tempFilePath();
        String filename = SPDataBase.fileNameOfAllkiZip();
        DownLoadUtil.getFile(this, SPNetworkComm.urlOfBigDatabaseFile("chinese", "file-publish", filename), target_path, filename
                , new DownLoadUtil.GetHandler() {
                    @Override
                    public void onSuccess(int code, final String value) {
                        String full_path = SPDataBase.pathOfAllki();
                        if (SPDataBase.upZipFile(target_path, filename, full_path)) {
                            PublishListEntity.handlePublishListByAllki();
                            handleDownloadComplete();
                        } else {
                            handleDownloadFailure(null);
                        }
                    }

                    @Override
                    public void onFailure(Exception ex, int code, final String value) {
                        handleDownloadFailure(ex);
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        handleDownloadFailure(ex);
                    }

                    @Override
                    public void onPosition(int position, int total) {//IO state
                    }
                });
    }

    private void handleDownloadComplete() {
        LogUtil.print("DownloadAllZip Success");
    }

    private void handleDownloadFailure(Exception ex) {
        // ex is null when the downloaded zip could not be unpacked
        LogUtil.print(String.valueOf(ex));
    }

    /**
     * Sampling state for speedAnalyze; a last_timestamp of 0 means no sample has been taken yet.
     */
    private boolean is_stop;
    private long last_timestamp;
    private int last_sum;
    private long last_speed;

    /**
     * Does nothing once is_stop is set. Composing the summary calls speedAnalyze, so the sampling
     * state advances on every update, while tv_hint receives only the current count as text.
     */
    private void updateProgress(int total, int current) {
        if(is_stop){
            return;
        }

        String s = "总计：" + total + "  已下载：" + current + "  下载速度：" + speedAnalyze(current) + " Kbps";
        tv_hint.setText(current + "");
    }

    /**
     * The first call, or a clock that moved backwards, resets the baseline and yields 0. Within
     * 1000 of the baseline the cached speed is returned, so the value changes at most once per
     * interval. Otherwise bytes gained * 1000 / elapsed / 1024; e.g. 100000 at t=0 and 612000 at
     * t=2000 gives 512000 * 1000 / 2000 / 1024 = 250. A count that shrank counts as 0.
     */
    public long speedAnalyze(int sum) {
        long current_time_stamp = MyUtil.currentTimeStamp();
        if (this.last_timestamp == 0 || current_time_stamp < this.last_timestamp) {
            last_timestamp = current_time_stamp;
            last_sum = sum;
            last_speed = 0;
        } else {
            if (current_time_stamp - last_timestamp < 1000) {
                return last_speed;
            }

            long speed = (sum > last_sum ? sum - last_sum : 0);
            speed = speed * 1000 / (current_time_stamp - last_timestamp) / 1024;

            last_timestamp = current_time_stamp;
            last_sum = sum;
            last_speed = speed;
            return speed;
        }

        return last_speed;
    }

    /**
     * Flags shared between the UI thread and the heartbeat thread, hence volatile. The first keeps
     * a second thread from starting, the second blocks a new send while one is in flight, and the
     * third is set by onDestroy to end the loop.
     */
    private volatile boolean is_trigger_heartbeat = false;
    private volatile boolean is_already_send_heartbeat = false;
    private volatile boolean is_stop_heartbeat = false;

    /**
     * Starts at most one heartbeat thread and none if the app is expired. Each pass sleeps 60 s;
     * without member privilege it only sleeps, and with privilege and no send in flight it sends
     * when isNeedSendHeartBeat allows. The stop flag is read only between sleeps, so the thread
     * can outlive onDestroy by up to a minute. An interrupt is printed and the loop continues.
     */
    public void triggerHeartbeatThread(final Activity activity) {
        if (is_trigger_heartbeat) {
            return;
        }

        if(SettingEntity.isAppExpired()){
            return;
        }

        is_trigger_heartbeat = true;
        is_already_send_heartbeat = false;
        is_stop_heartbeat = false;

        new Thread() {
            @Override
            public void run() {
                try {

                    while (!is_stop_heartbeat) {
                        if (!PrivilegeEntity.isHasMemberPrivilege(SettingEntity.loadSubject())) {
                            try {
                                Thread.sleep(60 * 1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (!is_already_send_heartbeat) {
                                if (isNeedSendHeartBeat()) {
                                    sendHeartbeat(activity);
                                }

                                try {
                                    Thread.sleep(60 * 1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    Thread.sleep(60 * 1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }

                // Clearing the flag on the UI thread after the loop ends lets a later
                // triggerHeartbeatThread call start a fresh thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            is_trigger_heartbeat = false;
                        } catch (Exception e) {
                            LogUtil.printError(e);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Does nothing when the login user has no uid. The in-flight flag is set before the request
     * and cleared in both callbacks, so the thread can send again later. A result with
     * is_privilege true is handled as the account being signed in elsewhere: audio stops, child
     * activities close, and a "singlelogin" hint shows the server text or a default message; the
     * UI work is posted with runOnUiThread.
     */
    public void sendHeartbeat(final Activity activity) {
        UserBean user_bean = SettingEntity.loginUserBean();
        String user_id = user_bean.getUid();
        if (user_id == null || user_id.length() == 0) {
            return;
        }

        is_already_send_heartbeat = true;

        PrivilegeEntity.sendHeartbeat(user_id, new PrivilegeEntity.networkHandlerByHeartbeat() {
            @Override
            public void onSuccess(boolean is_privilege, final String result) {
                if (is_privilege) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                //退出登录
                                if (AudioService.audioService != null) {
                                    if (AudioService.audioService.myMediaPlay != null) {
                                        if (AudioService.audioService.myMediaPlay.isPlay()) {
                                            AudioService.audioService.myMediaPlay.stop();
                                        }
                                    }
                                }

                                MyUtil.finishChildActivity();

                                String alert_detail = result;
                                // An empty server message falls back to the built-in text so the
                                // hint is never blank.
                                if (SPStringUtil.isEmpty(result)) {
                                    alert_detail = "此账号已在其他设备上登录，本设备退出";
                                }

                                EnglishHomeActivity.this.is_hint_show = true;
                                rl_hint.setVisibility(View.VISIBLE);
                                tv_hint.setText(alert_detail);
                                tv_hint_action.setVisibility(View.VISIBLE);
                                tv_hint_action.setText("知道了");
                                hint_type = "singlelogin";
                                is_ver_expired = false;
                            } catch (Exception e) {
                                LogUtil.printError(e);
                            }
                        }
                    });
                }
                is_already_send_heartbeat = false;
            }

            @Override
            public void onFailure() {
                is_already_send_heartbeat = false;
            }
        });
    }

    /**
     * The first call only seeds the stored time and returns false. A stored time not earlier than
     * now (clock moved back) is reseeded and also returns false. Otherwise it returns true once
     * the gap exceeds loadMinHeartbeatGap; e.g. stored 0:00, now 0:11 with the default 10 minutes
     * gives true. This method does not update the stored time when it returns true.
     */
    public static boolean isNeedSendHeartBeat() {
        long current_timestamp = MyUtil.currentTimeStamp();
        String key = SPStringUtil.checkNull(SettingEntity.settingKeyOfLastTimeByHeartbeat());
        String time_value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));
        if (SPStringUtil.isEmpty(time_value)) {
            SettingEntity.saveSettingItem(key, current_timestamp + "");
            return false;
        } else {
            long last_timestamp = SPStringUtil.toLong(time_value);
            if (current_timestamp <= last_timestamp) {
                SettingEntity.saveSettingItem(key, current_timestamp + "");
                return false;
            } else {
                long time_diff = current_timestamp - last_timestamp;
                return time_diff > loadMinHeartbeatGap();
            }
        }
    }

    /**
     * Converts the configured gap from minutes to milliseconds, with a floor of 3 minutes: "1"
     * becomes 60000 and is raised to 180000, while "5" gives 300000. No configured value gives 10
     * minutes (600000).
     */
    public static long loadMinHeartbeatGap() {
        String s = SettingEntity.getHeartbeatTimegap();
        long min_gap;
        if (!SPStringUtil.isEmpty(s)) {
            min_gap = SPStringUtil.toLong(s) * 60 * 1000;
            if (min_gap < 3 * 60 * 1000) {// < 3 分钟 按 3 分钟算
                min_gap = 3 * 60 * 1000;
            }
        } else {
            min_gap = 10 * 60 * 1000;
        }
        return min_gap;
    }

    /**
     * Returns true when the subject map file is missing locally. Otherwise it asks
     * NetworkUpdateEntity, passing the zip name derived from the subject bean, which may be ""
     * when the bean or its source is missing.
     */
    private boolean isNeedUpdateSubjectFile() {

        ParagraphBean subject_bean = KiMapView.loadSubjectBean("chinese-englishhome");
        String item_name = "chinese-englishhome";
        if (SPStringUtil.isEmpty(item_name)) {
            return false;
        } else if (!MaterialEntity.isExistSubjectMapFile(item_name, Constants.K_SP_Base, "all")) {
            return true;
        } else {
            return NetworkUpdateEntity.isNeedUpdateSubjectFile(analyzeSubjectFileName(subject_bean));
        }
    }

    /**
     * Builds the download name from the bean's source: "abc" gives "abc.zip", and a null bean or
     * empty source gives "".
     */
    private static String analyzeSubjectFileName(ParagraphBean subject_bean) {
        String filename = "";
        if (subject_bean != null) {
            String source = subject_bean.getSource();
            source = SPStringUtil.checkNull(source);
            if (!SPStringUtil.isEmpty(source)) {
                filename = source + ".zip";
            }
        }
        return filename;
    }

    /**
     * Uses the same "chinese-englishhome" key as updateFirstHomeView, so a successful download
     * refreshes that page. first_home_view may be null by then, for example after onPause removed
     * it, hence the check before refreshing.
     */
    public void triggerDownloadSubjectFile() {
        ParagraphBean subject_bean = KiMapView.loadSubjectBean("chinese-englishhome");
        String filename = analyzeSubjectFileName(subject_bean);
        if (SPStringUtil.isEmpty(filename)) {
            pb_loading.setVisibility(View.GONE);
        } else {
            NetworkUpdateEntity.downloadSubjectFile(this, filename, new DownLoadUtil.GetHandler() {
                @Override
                public void onSuccess(int code, String value) {
                    pb_loading.setVisibility(View.GONE);
                    if (first_home_view != null) {
                        first_home_view.refreshDataAndUI();
                    }
                }

                @Override
                public void onFailure(Exception ex, int code, String value) {
                    pb_loading.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Exception ex) {
                    pb_loading.setVisibility(View.GONE);
                }

                @Override
                public void onPosition(int position, int total) {//IO state
                }
            });
        }
    }

    /**
     * Shows the low-memory alert and nothing more; onResume calls this only while the app is not
     * expired.
     */
    public void checkNetworkUpdate() {
        if (SPDataBase.isMemoryNotEnough()) {
            SPViewUtil.alertMemoryNotEnough(this);
        }
    }

    /**
     * Builds the page if needed, then sets visibility. Only First, Second, Middle and Third are
     * built here; any other position only changes which existing views are visible.
     */
    public void updateFragment(int index, int sub_index) {
        if (index == First_View_Seq) {
            updateFirstHomeView(sub_index);
        } else if (index == Second_View_Seq) {
            updateSecondHomeView(sub_index);
        } else if (index == Middle_View_Seq) {
            updateCenterHomeView(sub_index);
        } else if (index == Third_View_Seq) {
            updateThirdHomeView(sub_index);
        }

        stopWebViewOfFragment();

        // Visibility is applied after any build, so a freshly created page is shown and the others
        // are hidden in the same step.
        visibilityOfFragment(index);
    }

    /**
     * Created once at full size inside rl_1, then reused; sub_index is not used. subject_root
     * matches the key used by the subject-file download, and its click listener ignores all
     * events.
     */
    private void updateFirstHomeView(int sub_index) {
        if (first_home_view == null) {
            first_home_view = new SubjectHomeView(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            first_home_view.setLayoutParams(params);
            rl_1.addView(first_home_view);
            first_home_view.parent_activity = EnglishHomeActivity.this;
            first_home_view.subject_root = "chinese-englishhome";
            first_home_view.setOnMyListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String itemtype, String key_id, int index) {
                }
            });

            first_home_view.updateUI();
        }
    }

    /**
     * Created once inside rl_2. A swipe "left" moves to position 0 with sub-page 1; any other
     * non-empty direction moves to the middle page's sub-page 0. currentPager is static and set
     * before updateUI to choose the first sub-page; an existing view slides only when a sub-page
     * other than -1 is requested and differs from the current one.
     */
    private void updateSecondHomeView(int sub_index) {
        if (second_home_view == null) {
            second_home_view = new VoiceHomeViewByMultiPage(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            second_home_view.setLayoutParams(params);
            rl_2.addView(second_home_view);
            second_home_view.parent_activity = EnglishHomeActivity.this;
            second_home_view.setOnMyListener(new VoiceHomeViewByMultiPage.onMyListener() {
                @Override
                public void onClickFinish() {
                    EnglishHomeActivity.this.finish();
                }

                @Override
                public void onPagescroll(String direction) {
                    if (!SPStringUtil.isEmpty(direction)) {
                        if (direction.equals("left")) {
                            switchFragment(0, 1);
                        } else {
                            switchFragment(Middle_View_Seq, 0);
                        }
                    }
                }
            });

            VoiceHomeViewByMultiPage.currentPager = sub_index;
            second_home_view.updateUI();
        } else {
            if (sub_index != -1 && VoiceHomeViewByMultiPage.currentPager != sub_index) {
                second_home_view.slidePager(sub_index);
            }
        }
    }

    /**
     * Created once and added to rl_1, the same container as the first page; the two stay stacked
     * and visibilityOfFragment decides which one shows. currentPager is a static field, read
     * through the class when the view already exists.
     */
    private void updateCenterHomeView(int index) {

        if (language_home_view == null) {
            language_home_view = new LanguageHomeView(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            language_home_view.setLayoutParams(params);
            rl_1.addView(language_home_view);
            language_home_view.parent_activity = EnglishHomeActivity.this;

            // Item clicks are delegated to clickItemByLanguageHomeView, which closes the activity
            // for the side single-click event.
            language_home_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String itemtype, String content, int index) {
                    clickItemByLanguageHomeView(itemtype, content, index);
                }
            });
            language_home_view.setOnMyListener(new LanguageHomeView.onMyListener() {
                @Override
                public void onClickFinish() {
                    EnglishHomeActivity.this.finish();
                }

                @Override
                public void onClickExamSubject() {
                    switchFragment(Third_View_Seq, -1);
                }

                @Override
                public void onClickShowHint(String message) {
                    clickShowHint(message);
                }


                // The snapshot overlay is bound on first use, so each of these callbacks binds it
                // if needed before showing content.
                @Override
                public void onShowBookIndexSnapshotView(String book_id, String index_name) {
                    if (snapshot_view == null) {
                        updateSnapShotView();
                    }
                    snapshot_view.showBookIndexSnapshotView(book_id, index_name);
                }

                @Override
                public void onShowBookChapterSnapshotView(String book_id) {
                    if (snapshot_view == null) {
                        updateSnapShotView();
                    }
                    snapshot_view.showBookChapterSnapshotView(book_id);
                }

                @Override
                public void onShowOralCategorySnapshotView(String category_id) {
                    if (snapshot_view == null) {
                        updateSnapShotView();
                    }
                    snapshot_view.showOralCategorySnapshotView(category_id);
                }

                @Override
                public void onShowOralIndexSnapshotView(String category_id, String index_value) {
                    if (snapshot_view == null) {
                        updateSnapShotView();
                    }
                    snapshot_view.showOralIndexSnapshotView(category_id, index_value);
                }

                // Swiping "left" goes to the listening page at sub-page 3; any other non-empty
                // direction goes to the search page at sub-page 0.
                @Override
                public void onPagescroll(String direction) {
                    if (!SPStringUtil.isEmpty(direction)) {
                        if (direction.equals("left")) {
                            switchFragment(Second_View_Seq, 3);
                        } else {
                            switchFragment(Third_View_Seq, 0);
                        }
                    }
                }

            });

            language_home_view.currentPager = index;
            language_home_view.updateUI();
        } else {
            if (index != -1 && LanguageHomeView.currentPager != index) {
                language_home_view.slidePager(index);
            }
        }
    }

    /**
     * A null or empty item type does nothing; "event-side-singleclick" finishes the activity, and
     * any other type is ignored.
     */
    public void clickItemByLanguageHomeView(String itemtype, String content, int index) {
        String first_seg = SPStringUtil.checkNull(itemtype);
        if(SPStringUtil.isEmpty(first_seg)){

        }else if(first_seg.equals("event-side-singleclick")){
            finish();
        }
    }

    /**
     * Created once inside rl_3; the index argument is not used.
     */
    private void updateThirdHomeView(int index) {
        if (third_home_view == null) {
            third_home_view = new VoiceSearchHomeView(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            third_home_view.setLayoutParams(params);
            rl_3.addView(third_home_view);
            third_home_view.parent_activity = EnglishHomeActivity.this;

            third_home_view.updateUI();
        }
    }

    /**
     * Builds the exam statistics view once inside rl_4 with listeners that ignore their events; it
     * refreshes through triggerUpdateUI rather than updateUI.
     */
    private void updateFourHomeView(int index) {
        if (four_home_view == null) {
            four_home_view = new ExamStatisticView(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            four_home_view.setLayoutParams(params);
            rl_4.addView(four_home_view);
            four_home_view.parent_activity = EnglishHomeActivity.this;
            four_home_view.setOnMyListener(new ExamStatisticView.onMyListener() {
                @Override
                public void onClickExamSubject(String subject) {
                }

                @Override
                public void onPagescroll(String direction) {
                    if(!SPStringUtil.isEmpty(direction)){
                        if(direction.equals("left")) {

                        }else{

                        }
                    }
                }
            });
            four_home_view.triggerUpdateUI();
        }
    }

    public void stopWebViewOfFragment() {

    }

    /**
     * Each page that exists is made VISIBLE if it matches current_index and INVISIBLE otherwise;
     * INVISIBLE keeps its layout, unlike GONE. Pages never built are skipped. Example: index 1
     * shows the language page and hides the other four.
     */
    public void visibilityOfFragment(int current_index) {
        if (current_index == First_View_Seq) {
            if (first_home_view != null) {
                first_home_view.setVisibility(View.VISIBLE);
            }
        } else {
            if (first_home_view != null) {
                first_home_view.setVisibility(View.INVISIBLE);
            }
        }

        if (current_index == Second_View_Seq) {
            if (second_home_view != null) {
                second_home_view.setVisibility(View.VISIBLE);
            }
        } else {
            if (second_home_view != null) {
                second_home_view.setVisibility(View.INVISIBLE);
            }
        }

        if (current_index == Middle_View_Seq) {
            if (language_home_view != null) {
                language_home_view.setVisibility(View.VISIBLE);
            }
        } else {
            if (language_home_view != null) {
                language_home_view.setVisibility(View.INVISIBLE);
            }
        }

        if (current_index == Third_View_Seq) {
            if (third_home_view != null) {
                third_home_view.setVisibility(View.VISIBLE);
            }
        } else {
            if (third_home_view != null) {
                third_home_view.setVisibility(View.INVISIBLE);
            }
        }

        if (current_index == Fourth_View_Seq) {
            if (four_home_view != null) {
                four_home_view.setVisibility(View.VISIBLE);
            }
        } else {
            if (four_home_view != null) {
                four_home_view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Binds the category overlay from the layout on first use; its hide callback sets it GONE.
     * seq_selected is stored one-based, so 0 becomes 1. bringToFront keeps it above the stacked
     * pages.
     */
    private void showMaterialCategoryView(List<OutlineBean> category_list,int seq_selected){
        if(material_category_view == null){
            material_category_view = (MaterialCategoryView) findViewById(R.id.material_category_view);
            material_category_view.parent_activity = EnglishHomeActivity.this;

            material_category_view.setOnMyListener(new MaterialCategoryView.onMyListener() {
                @Override
                public void onClickCategoryTitle(OutlineBean category_bean, int index) {
                }

                @Override
                public void onClickHide() {
                    material_category_view.setVisibility(View.GONE);
                }
            });

            material_category_view.updateUI();
        }

        material_category_view.seq_selected = seq_selected+1;
        material_category_view.category_list = category_list;
        material_category_view.updateUI();
        material_category_view.setVisibility(View.VISIBLE);
        material_category_view.bringToFront();
    }

    /**
     * Binds the snapshot view once but reassigns its parent and refreshes it on every call.
     */
    public void updateSnapShotView() {
        if (snapshot_view == null) {
            snapshot_view = (SPSnapshotView) findViewById(R.id.snapshot_view);
        }
        snapshot_view.parent_activity = EnglishHomeActivity.this;
        snapshot_view.updateUI();
    }

    /**
     * Resets every nav icon to its normal image, then marks the icon at current_fragment as
     * selected. current_fragment is used directly as the index; a page with no icon selects none.
     */
    private void updateNavButton() {
        for (int i = 0; i < iv_list.size(); i++) {
            iv_list.get(i).setImageResource(imageResuoltId_normal_list.get(i));
        }

        if (current_fragment >= 0 && current_fragment < iv_list.size()) {
            iv_list.get(current_fragment).setImageResource(imageResuoltId_selected_list.get(current_fragment));
        }
    }

    private void startAnima() {
    }

    private void stopAnima() {
    }


    /**
     * The close button only dismisses. The buy button opens ServiceActivityOld; the intent is
     * started from this activity even though it is built with the application context, and the
     * dialog is dismissed after launching.
     */
    public void showDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View rl_dialog_not_per = View.inflate(this, R.layout.dialog_not_per, null);
        Button bt_close = (Button) rl_dialog_not_per.findViewById(R.id.bt_close);
        Button bt_buy = (Button) rl_dialog_not_per.findViewById(R.id.bt_buy);
        alertDialog.setView(rl_dialog_not_per);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        bt_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyApplication.getContext(), ServiceActivityOld.class);
                startActivity(intent);
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Upgrade prompt: cancel dismisses, confirm opens VersionActivity and then dismisses.
     */
    private void showVersionDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View rl_dialog_finish = View.inflate(this, R.layout.dialog_finish, null);
        Button bt_cancel = (Button) rl_dialog_finish.findViewById(R.id.bt_cancel);
        Button bt_determine = (Button) rl_dialog_finish.findViewById(R.id.bt_determine);
        TextView tv_title = (TextView) rl_dialog_finish.findViewById(R.id.tv_title);
        tv_title.setText("检测到新版本, 是否立刻升级?");
        alertDialog.setView(rl_dialog_finish);
        bt_cancel.setText("暂不升级");
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        bt_determine.setText("立刻升级");
        bt_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EnglishHomeActivity.this, VersionActivity.class);
                startActivity(intent);
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Ignored while the version-expired hint is up, which keeps that hint on screen.
     */
    private void clickHintBK() {
        if (is_ver_expired) {
            return;
        }
        is_hint_show = false;
        rl_hint.setVisibility(View.GONE);
    }

    /**
     * "noprivilege" closes the activity; "singlelogin" dismisses through clickHintBK, which clears
     * the is_hint_show set just above; any other type opens the app market.
     */
    private void clickHintAction() {
        is_hint_show = true;
        if (hint_type.equals("noprivilege")) {
            finish();
        } else if (hint_type.equals("singlelogin")) {
            clickHintBK();
        } else {
            AppMarketUtils.gotoMarket(MyApplication.getContext());
        }
    }

    /**
     * Free-text hint with no action button; it can be dismissed by background tap or back unless a
     * version lock is active.
     */
    private void clickShowHint(String message) {
        rl_hint.setVisibility(View.VISIBLE);
        tv_hint_action.setVisibility(View.GONE);
        tv_hint.setText(message);
        is_hint_show = true;
    }

    /**
     * An expired app shows a hint that cannot be dismissed and has no action button. Otherwise the
     * overlay is hidden, whatever it was showing.
     */
    public void checkAppVersion() {
        if (SettingEntity.isAppExpired()) {
            is_hint_show = true;
            is_ver_expired = true;
            rl_hint.setVisibility(View.VISIBLE);
            tv_hint_action.setVisibility(View.GONE);
            tv_hint.setText("需升级App到新版本\n内容和功能都有较大更新 ...");
            hint_type = "version";
        } else {
            is_hint_show = false;
            rl_hint.setVisibility(View.GONE);
        }
    }

    /**
     * Static helper: delegates to the snapshot view and reports false when there is none.
     */
    public static boolean handleWhenBackKeydown(SPSnapshotView snapshot_view) {
        if (snapshot_view != null) {
            return snapshot_view.handleWhenBackKeydown();
        } else {
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes a dismissable hint. With no hint showing, the Second and Middle pages
        // may consume it; First and Search fall through to the default handling, as does a locked
        // version hint.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean is_handle = false;
            if (is_hint_show) {
                if (!is_ver_expired && rl_hint != null) {
                    is_hint_show = false;
                    rl_hint.setVisibility(View.GONE);
                    is_handle = true;
                }
            } else {
                if (current_fragment != First_View_Seq) {
                    if (current_fragment == Second_View_Seq) {
                        if (second_home_view != null) {
                            is_handle = second_home_view.handleWhenBackKeydown();
                        }
                    } else if (current_fragment == Middle_View_Seq) {
                        if (language_home_view != null) {
                            is_handle = language_home_view.handleWhenBackKeydown();
                        }
                    }
                }
            }

            if (is_handle) {//子窗口处理了后退则本窗口不处理了
                return is_handle;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For the two known request codes, only RESULT_OK is forwarded. Any other request
        // finishing with result code 110 clears "is_login", opens SplashActivity and finishes this
        // activity.
        if (requestCode == Constants.MainActivity_ExpressionHomeActivity_Code) {
            if (resultCode == Activity.RESULT_OK) {
                handleActivtyResult(requestCode, resultCode, data);
            }
        } else if (requestCode == Constants.MainActivity_WordVideoHomeActivity_Code) {
            if (resultCode == Activity.RESULT_OK) {
                handleActivtyResult(requestCode, resultCode, data);
            }
        } else {
            if (resultCode == 110) {
                SpUtil.putBoolean("is_login", false);
                Intent intent = new Intent(this, SplashActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Refreshes the word navigation on the language page when the returning activity sets
     * "is_need_update_word_navigation"; the refresh is skipped if that page is not built.
     */
    private void handleActivtyResult(int requestCode, int resultCode, Intent data) {
        boolean is_need_refresh = data.getBooleanExtra("is_need_update_word_navigation", false);
        if (is_need_refresh) {
            if (language_home_view != null) {
                language_home_view.refreshWordNavigationView();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; any exception is logged so a failing click does not reach the
        // framework.
        try {
            switch (v.getId()) {
                case R.id.iv_1:
                    clickNavButton(First_View_Seq);
                    break;
                case R.id.iv_2:
                    clickNavButton(Second_View_Seq);
                    break;
                case R.id.iv_middle:
                    clickNavButton(Middle_View_Seq);
                    break;
                case R.id.iv_3:
                    clickNavButton(Third_View_Seq);
                    break;
                case R.id.iv_4:
                    clickNavButton(Fourth_View_Seq);
                    break;
                case R.id.rl_hint_bk:
                    clickHintBK();
                    break;
                case R.id.tv_hint_action:
                    clickHintAction();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError("Error MainActivity onClick: " + e);
        }
    }

    /**
     * Clears the static caches in sequence; an exception from one stops the remaining calls and is
     * logged. onResume calls this on every resume.
     */
    public static void clearCache() {
        try {
            SPViewUtil.clearCache();
            BookIndexLibrary.clearCache();
            BookExpressionLibrary.clearCache();
            BookNeighborEntity.clearCache();
            BookRelationEntity.clearCache();
            OralEntity.clearCache();
            IdiomEntity.clearCache();
            ExamEntity.clearCache();
            WordEntity.clearCache();
            VocabularyEntity.clearCache();
            MaterialEntity.clearCache();
            IntroductionEntity.clearCache();
            FindEntity.clearCache();
            AudioFileEntity.clearCache();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    @Override
    protected void onPause() {

        try {
            if (current_fragment == First_View_Seq) {
                if (first_home_view != null) {
                    first_home_view.onPause();
                }
            } else {
                if (first_home_view != null) {
                    first_home_view.onDestroy();
                    rl_1.removeView(first_home_view);
                }
                first_home_view = null;
            }

            if (current_fragment == Second_View_Seq) {
                if (second_home_view != null) {
                    second_home_view.onPause();
                }
            } else {
                if (second_home_view != null) {
                    second_home_view.onDestroy();
                    rl_2.removeView(second_home_view);
                }
                second_home_view = null;
            }

            if (current_fragment == Middle_View_Seq) {
                if (language_home_view != null) {
                    language_home_view.onPause();
                }
            } else {
                if (language_home_view != null) {
                    language_home_view.onDestroy();
                    rl_1.removeView(language_home_view);
                }
                language_home_view = null;
            }

            if (current_fragment == 2) {
                if (third_home_view != null) {
                    third_home_view.onPause();
                }
            } else {
                if (third_home_view != null) {
                    third_home_view.onDestroy();
                    rl_3.removeView(third_home_view);
                }
                third_home_view = null;
            }

            if (current_fragment == Fourth_View_Seq) {
                if (four_home_view != null) {
                    four_home_view.onPause();
                }
            } else {
                if (four_home_view != null) {
                    four_home_view.onDestroy();
                    rl_4.removeView(four_home_view);
                }
                four_home_view = null;
            }

            // Asks the runtime to collect the page views just released.
            System.gc();
        } catch (Exception e) {
            LogUtil.printError(e);
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        // Resumes whichever pages still exist, which after onPause is only the visible one. The
        // network check runs unless the app is expired, and then the caches are cleared.
        super.onResume();

        try {
            if (first_home_view != null) {
                first_home_view.onResume();
            }
            if (second_home_view != null) {
                second_home_view.onResume();
            }
            if (language_home_view != null) {
                language_home_view.onResume();
            }
            if (third_home_view != null) {
                third_home_view.onResume();
            }
            if (four_home_view != null) {
                four_home_view.onResume();
            }

            try {
                if (!SettingEntity.isAppExpired()) {
                    checkNetworkUpdate();
                }
            } catch (Exception e) {
                LogUtil.print(e.toString());
            }

            clearCache();

        } catch (Exception e) {
            LogUtil.printError(e);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Set before the views are destroyed so the heartbeat thread stops at its next loop check.
        is_stop_heartbeat = true;
        try {
            if (first_home_view != null) first_home_view.onDestroy();
            if (second_home_view != null) second_home_view.onDestroy();
            if (language_home_view != null) language_home_view.onDestroy();
            if (third_home_view != null) third_home_view.onDestroy();
            if (four_home_view != null) four_home_view.onDestroy();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
        super.onDestroy();
    }
}
