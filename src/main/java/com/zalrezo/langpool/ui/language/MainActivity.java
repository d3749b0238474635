/*
 * Hosts the app's main screen: a five-button bottom bar whose tabs are custom views, each created
 * the first time it is shown inside the activity's containers, with only the chosen one made
 * visible. The static current_fragment holds the visible tab number. switchFragment moves between
 * tabs and stores the choice in settings, and loadSetting reads it back so updateUI reopens the
 * same tab. A shared overlay (rl_hint) shows permission denials, a forced-logout notice raised
 * from the heartbeat thread, or a blocking expired-version notice, and hint_type decides what its
 * action button does. Lifecycle callbacks pause the visible tab, destroy the hidden ones, route
 * the back key to the visible tab and stop the heartbeat loop on destroy.
 */
package com.zalrezo.langpool.ui.language;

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
import com.zalrezo.langpool.data.update.PublishListEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.network.SPNetworkComm;
import com.zalrezo.langpool.service.AudioService;
import com.zalrezo.langpool.ui.activity.VersionActivity;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.MaterialCategoryView;
import com.zalrezo.langpool.ui.ki.SplashActivity;
import com.zalrezo.langpool.ui.language.exam.ExamStatisticView;
import com.zalrezo.langpool.ui.language.search.SearchHomeView;
import com.zalrezo.langpool.ui.language.voice.VoiceHomeViewByMultiPage;
import com.zalrezo.langpool.ui.language.word.WordHomeView;
import com.zalrezo.langpool.ui.mine.AppSettingView;
import com.zalrezo.langpool.ui.mine.old.ServiceActivityOld;
import com.zalrezo.langpool.utils.AppMarketUtils;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements BaseActivity's initContentView, initData and updateActivityUI hooks. The activity
 * itself is the click listener that initUI registers on the bar buttons and the hint views.
 */
public class MainActivity extends BaseActivity {
    /**
     * Public and static, so other classes can read or reassign it. pool_id is this value with "x1"
     * appended, so "001002" gives "001002x1".
     */
    public static String subject_id = "001002";
    public static String pool_id = subject_id + "x1";

    /**
     * Tab numbers, used both as values of current_fragment and as indexes into iv_list and the two
     * icon lists. Their order matches the order in which initUI adds iv_1, iv_2, iv_middle, iv_3
     * and iv_4, so Middle_View_Seq (2) is the centre button.
     */
    private final int First_View_Seq = 0;
    private final int Second_View_Seq = 1;
    private final int Middle_View_Seq = 2;
    private final int Third_View_Seq = 3;
    private final int Fourth_View_Seq = 4;

    /**
     * Number of the visible tab, or -1 right after updateData. It is static, so every instance of
     * this activity shares it. updateNavButton indexes lists with it, so it must be 0 to 4
     * whenever that method runs.
     */
    public static int current_fragment;

    private ImageView iv_image_bk;
    private LinearLayout ll_bottom;
    private ImageView iv_1;
    private ImageView iv_2;
    private ImageView iv_middle;
    private ImageView iv_3;
    private ImageView iv_4;
    private RelativeLayout rl_1;
    private RelativeLayout rl_2;
    private RelativeLayout rl_middle;
    private RelativeLayout rl_3;
    private RelativeLayout rl_4;
    /**
     * Bar icons in tab order. updateNavButton pairs each index here with the same index in
     * imageResuoltId_normal_list and imageResuoltId_selected_list.
     */
    private List<ImageView> iv_list;
    /**
     * Tab to open on the next updateUI, read from settings by loadSetting; it defaults to
     * Middle_View_Seq.
     */
    private int setting_fragment;

    private RelativeLayout rl_hint;
    private RelativeLayout rl_hint_bk;
    private TextView tv_hint_action;
    private TextView tv_hint;
    /**
     * is_hint_show tells onKeyDown that the overlay is up. is_ver_expired marks the
     * expired-version hint, which neither the back key nor a background tap may dismiss.
     */
    private boolean is_hint_show;
    private boolean is_ver_expired = false;

    private boolean is_trigger_request_privilege = false;
    private boolean is_trigger_upload_userdata = false;
    /**
     * These heartbeat flags are volatile because the background loop in triggerHeartbeatThread
     * reads them while the UI thread and the network callbacks write them.
     */
    private volatile boolean is_trigger_heartbeat = false;
    private volatile boolean is_already_send_heartbeat = false;
    private volatile boolean is_stop_heartbeat = false;
    /**
     * onRequestPermissionsResult picks the denial message by the name of each permission.
     */
    String privilege_items[] = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE};

    private RelativeLayout rl_loading;
    private TextView tv_loading;
    private ProgressBar pb_loading;
    private boolean is_finish_app;

    private List<Integer> imageResuoltId_normal_list;
    private List<Integer> imageResuoltId_selected_list;

    private SearchHomeView first_home_view;
    private VoiceHomeViewByMultiPage second_home_view;
    private LanguageHomeView language_home_view;
    private WordHomeView third_home_view;
    private ExamStatisticView four_home_view;
    public static final String Param_Source_Main = "main";
    public static final int Param_Code_Audio = 11;
    private MaterialCategoryView material_category_view;
    SPSnapshotView snapshot_view;
    private AppSettingView app_setting_view;
    private boolean is_stop;
    private String hint_type;

    /**
     * Sampling state for speedAnalyze: the time and running total at the last sample, plus the
     * last computed speed. A last_timestamp of 0 means no sample has been taken yet.
     */
    private long last_timestamp;
    private long last_speed;
    private int last_sum;

    @Override
    public View initContentView() {
        View mainView = View.inflate(this, R.layout.activity_main, null);
        return mainView;
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {
        // iv_1 is null only before initUI has run, so the view lookup and list setup happen once,
        // while updateUI runs on every call. Any exception is logged rather than thrown.
        try {
            if (iv_1 == null) {
                initUI();
            }
            updateUI();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    public void updateUI() {
        // Order matters here. updateData resets current_fragment and loads the saved tab,
        // clickNavButton builds and shows that tab, updateNavButton marks it, and checkAppVersion
        // runs last so an expired-version hint ends up on top.
        updateData();

        iv_image_bk.setVisibility(View.GONE);

        ll_bottom.setVisibility(View.VISIBLE);

        iv_middle.setVisibility(View.VISIBLE);

        clickNavButton(setting_fragment);

        updateNavButton();

        // checkAppVersion also hides the overlay when the app is not expired, so any hint set
        // earlier is cleared at this point.
        checkAppVersion();
    }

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
        iv_list.add(iv_2);
        iv_list.add(iv_middle);
        iv_list.add(iv_3);
        iv_list.add(iv_4);

        // The activity handles every click itself, and onClick dispatches on the view id.
        iv_1.setOnClickListener(this);
        iv_2.setOnClickListener(this);
        iv_middle.setOnClickListener(this);
        iv_3.setOnClickListener(this);
        iv_4.setOnClickListener(this);

        rl_hint = (RelativeLayout) $(R.id.rl_hint);
        rl_hint_bk = (RelativeLayout) $(R.id.rl_hint_bk);
        tv_hint_action = (TextView) $(R.id.tv_hint_action);
        tv_hint = (TextView) $(R.id.tv_hint);
        // The dimmed background is made clickable so a tap on it reaches clickHintBK.
        rl_hint_bk.setClickable(true);
        rl_hint_bk.setOnClickListener(this);
        tv_hint_action.setOnClickListener(this);

        rl_loading = (RelativeLayout) $(R.id.rl_loading);
        tv_loading = (TextView) $(R.id.tv_loading);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);

        // Recomputed from subject_id here so that pool_id follows any value assigned to that
        // static after the class was loaded.
        pool_id = subject_id + "x1";

        // Both icon lists follow tab order, so index 2 holds the centre button's icons.
        imageResuoltId_normal_list = new ArrayList<>();
        imageResuoltId_normal_list.add(R.mipmap.button_home_1_normal);
        imageResuoltId_normal_list.add(R.mipmap.button_english_2_normal);
        imageResuoltId_normal_list.add(R.mipmap.button_english_middle_normal);
        imageResuoltId_normal_list.add(R.mipmap.button_english_3_normal);
        imageResuoltId_normal_list.add(R.mipmap.button_english_4_normal);

        imageResuoltId_selected_list = new ArrayList<>();
        imageResuoltId_selected_list.add(R.mipmap.button_home_1_selected);
        imageResuoltId_selected_list.add(R.mipmap.button_english_2_selected);
        imageResuoltId_selected_list.add(R.mipmap.button_english_middle_selected);
        imageResuoltId_selected_list.add(R.mipmap.button_english_3_selected);
        imageResuoltId_selected_list.add(R.mipmap.button_english_4_selected);

        SPViewUtil.configStatusBar(this);
    }

    public void updateData() {
        // -1 matches none of the tab numbers 0 to 4. The following switchFragment therefore skips
        // its same-tab branch and always builds and shows the saved tab.
        current_fragment = -1;
        loadSetting();
    }

    private void loadSetting() {
        // The stored login user is JSON. A missing or empty value clears the login bean. A parse
        // failure only prints the stack trace and leaves the previous bean in place.
        String temp = SettingEntity.loadSettingItem("login-user");
        if (temp == null || temp.length() == 0) {
            SettingEntity.setLoginUserBean(null);
        } else {
            try {
                UserBean user = MyUtil.getGson().fromJson(temp, UserBean.class);
                SettingEntity.setLoginUserBean(user);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reads the tab that switchFragment saved under the current subject's "ui" section. If
        // nothing is saved, the centre tab (2) opens; a saved "3" reopens the third-button tab.
        temp = SettingEntity.loadSettingItem(SettingEntity.loadSubject(), "ui", "top_visible_fragment");
        if (SPStringUtil.isEmpty(temp)) {
            setting_fragment = Middle_View_Seq;
        } else {
            setting_fragment = SPStringUtil.toInteger(temp);
        }
    }

    /**
     * Both clickNavButton and clickFragment pass -1 as the page, which the update methods treat as
     * leaving the tab's current page alone.
     */
    public void clickNavButton(int seq) {
        clickFragment(seq);
    }

    public void clickFragment(int seq) {
        switchFragment(seq, -1);
    }

    /**
     * Switches the bar to tab seq, where pager_position selects a page inside the tab or -1 keeps
     * the current page. Tapping the tab that is already visible forwards clickBottomButton to its
     * view (the first and fourth tabs get nothing) and returns before anything is stored.
     * Otherwise the old tab is stopped, the new tab is built or slid to its page, made visible,
     * marked in the bar and saved to settings for loadSetting.
     */
    public void switchFragment(int seq, int pager_position) {
        if (MainActivity.current_fragment == seq) {
            if (MainActivity.current_fragment == First_View_Seq) {
            } else if (MainActivity.current_fragment == Second_View_Seq) {
                second_home_view.clickBottomButton();
            } else if (MainActivity.current_fragment == Middle_View_Seq) {
                language_home_view.clickBottomButton();
            } else if (MainActivity.current_fragment == Third_View_Seq) {
                third_home_view.clickBottomButton();
            }
            return;
        }

        // Stops the outgoing tab's view before the new one is shown; tabs 0 and 4 have no stop
        // step here.
        if (MainActivity.current_fragment == First_View_Seq) {
        } else if (MainActivity.current_fragment == Second_View_Seq) {
            second_home_view.stopAll();
        } else if (MainActivity.current_fragment == Middle_View_Seq) {
            language_home_view.stopAll();
        } else if (MainActivity.current_fragment == Third_View_Seq) {
            third_home_view.stopAll();
        }

        updateFragment(seq, pager_position);

        // Set only after updateFragment, so during that call current_fragment still names the
        // outgoing tab.
        MainActivity.current_fragment = seq;

        updateNavButton();

        // Saved as text, so tab 3 becomes "3", and read back by loadSetting on the next updateUI.
        SettingEntity.saveSettingItem(SettingEntity.loadSubject(), "ui", "top_visible_fragment", "" + MainActivity.current_fragment);
    }

    /**
     * Collects the permissions in privilege_items that are not yet granted, but the request itself
     * asks for the whole array under code 100, which onRequestPermissionsResult handles. When
     * everything is already granted it goes straight to updateUI.
     */
    public void checkSystemPermission() {
        List<String> request_list = new ArrayList<>();
        // 逐个判断你要的权限是否已经通过
        for (int i = 0; i < privilege_items.length; i++) {
            if (ContextCompat.checkSelfPermission(this, privilege_items[i]) != PackageManager.PERMISSION_GRANTED) {
                // 添加还未授予的权限
                request_list.add(privilege_items[i]);
            }
        }

        // 申请权限
        if (request_list.size() > 0) {
            // 有权限没有通过，需要申请
            ActivityCompat.requestPermissions(this, privilege_items, 100);
        } else {
            updateUI();
        }
    }

    /**
     * Checks storage write access first and network access second, requesting only one of them per
     * call, with codes 2 and 20. onRequestPermissionsResult acts on code 100 only, so these
     * results lead to no action there. Both rationale branches make the same request, and updateUI
     * runs only when both permissions are already granted.
     */
    public void checkSystemPermissionByOnebyone() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // 返回值：
                // 如果app之前请求过该权限,被用户拒绝, 这个方法就会返回true.
                // 如果用户之前拒绝权限的时候勾选了对话框中”Don’t ask again”的选项,那么这个方法会返回false.
                // 如果设备策略禁止应用拥有这条权限, 这个方法也返回false.
                // 再次请求授权
                ActivityCompat.requestPermissions(this, new String[]{
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);

            } else {
                ActivityCompat.requestPermissions(this, new String[]{
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.INTERNET)) {
                // 返回值：
                // 如果app之前请求过该权限,被用户拒绝, 这个方法就会返回true.
                // 如果用户之前拒绝权限的时候勾选了对话框中”Don’t ask again”的选项,那么这个方法会返回false.
                // 如果设备策略禁止应用拥有这条权限, 这个方法也返回false.
                // 再次请求授权
                ActivityCompat.requestPermissions(this, new String[]{
                        android.Manifest.permission.INTERNET}, 20);

            } else {
                // 直接请求授权
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.INTERNET}, 20);
            }
        } else {
            updateUI();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 from checkSystemPermission is handled here. The message is picked
        // by the permission's name and appended for each denial. Any denial shows a "close" action with
        // hint_type "noprivilege", so tapping it finishes the activity. If nothing is denied,
        // updateUI runs.
        if (requestCode == 100) {
            // 保存，没有授权的权限
            boolean is_show = false;
            String show_text = "";
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    is_show = true;
                    // Guards against a grantResults array longer than permissions. An empty name
                    // matches no message, so the hint can appear with only the closing sentence.
                    String permission = i < permissions.length ? permissions[i] : "";
                    if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                        show_text = show_text + "没有获得写存储的权限，\nApp无法缓存数据";
                    } else if (Manifest.permission.INTERNET.equals(permission) || Manifest.permission.ACCESS_NETWORK_STATE.equals(permission)) {
                        show_text = show_text + "没有获得访问网络的权限，\nApp无法获取网络数据";
                    } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                        show_text = show_text + "没有获得访问设备信息的权限，\nApp无法获取设备标识";
                    }
                }
            }
            if (is_show) {
                is_hint_show = true;
                rl_hint.setVisibility(View.VISIBLE);
                // The fixed closing sentence is appended after all per-permission messages, with
                // no separator in between.
                tv_hint.setText(show_text + "可重新启动App进行设置");
                tv_hint_action.setVisibility(View.VISIBLE);
                tv_hint_action.setText("close");
                hint_type = "noprivilege";
                // Cleared so that the back key and a background tap can still hide this hint.
                is_ver_expired = false;
            } else {
                updateUI();
            }
        }
    }

    /**
     * Downloads the packed data archive, unzips it and processes its publish list, in that order.
     * It returns without any feedback when SPDataBase reports too little storage, and completion
     * and failure are only logged.
     */
    private void triggerDownloadKisysAllZip() {
        // 1: 检查手机空间是否足够
        if (SPDataBase.isMemoryNotEnough()) {
            return;
        }

        // 2：下载压缩包: chinese 文件夹中 file-publish 文件夹里的文件
        final String file_path = SPDataBase.tempFilePath();
        // The archive is saved under the temp path with this name, and the same pair is passed to
        // upZipFile, so both steps must use these values.
        final String file_name = SPDataBase.fileNameOfAllkiZip();
        String url = SPNetworkComm.urlOfBigDatabaseFile("chinese", "file-publish", file_name);
        // None of the callbacks touch views, so the thread DownLoadUtil calls them on does not
        // matter here.
        DownLoadUtil.getFile(this, url, file_path, file_name, new DownLoadUtil.GetHandler() {
            @Override
            public void onSuccess(int resultCode, String retMsg) {
                // 3: 进行解压
                String unzip_path = SPDataBase.pathOfAllki();
                // Publish-list handling runs only after a successful unzip. A failed unzip goes to
                // handleDownloadFailure with null, which logs the text "null".
                boolean is_success = SPDataBase.upZipFile(file_path, file_name, unzip_path);
                if (is_success) {
                    // 4: 处理发布清单
                    PublishListEntity.handlePublishListByAllki();
                    // 5: 处理下载完成
                    handleDownloadComplete();
                } else {
                    handleDownloadFailure(null);
                }
            }

            // Progress reports are ignored, and updateProgress is not called from here.
            @Override
            public void onPosition(int position, int sumLength) {

            }

            @Override
            public void onFailure(Exception e, int resultCode, String errDesc) {
                handleDownloadFailure(e);
            }

            @Override
            public void onFailure(Exception e) {
                handleDownloadFailure(e);
            }
        });
    }

    private void handleDownloadComplete() {
        LogUtil.print("DownloadAllZip Success");
    }

    private void handleDownloadFailure(Exception e) {
        // String.valueOf turns a null exception into the text "null" instead of throwing.
        LogUtil.print(String.valueOf(e));
    }

    private void updateProgress(int max, int progress) {
        // Returns without touching tv_hint when is_stop is set.
        if (is_stop) return;
        // The label reads Kbps, and the value is speedAnalyze's result for this progress count.
        String text = "总计：" + max + "  已下载：" + progress + "  下载速度：" + speedAnalyze(progress) + " Kbps";
        tv_hint.setText(text);
    }

    /**
     * Estimates throughput from a running total, at most once per second. The first call, or a
     * clock that went backwards, stores a baseline and returns 0, and calls within 1000 of the
     * last sample return the previous speed. Otherwise the growth of the total is scaled to
     * per-second and divided by 1024. Example: last sample at 10000 with total 0, now 12000 with
     * total 204800, gives 204800*1000/2000/1024 = 100.
     */
    public long speedAnalyze(int current_sum) {
        long timeStamp = MyUtil.currentTimeStamp();
        if (last_timestamp == 0 || timeStamp < last_timestamp) {
            last_timestamp = timeStamp;
            last_sum = current_sum;
            last_speed = 0;
            return last_speed;
        }
        if (timeStamp - last_timestamp < 1000) {
            return last_speed;
        }
        long diff_sum = 0;
        // A total that shrank counts as no growth, which gives a speed of 0 rather than a negative
        // value.
        if (current_sum > last_sum) {
            diff_sum = current_sum - last_sum;
        }
        long speed = (diff_sum * 1000 / (timeStamp - last_timestamp) / 1024);
        last_timestamp = timeStamp;
        last_sum = current_sum;
        last_speed = speed;
        return speed;
    }

    /**
     * 心跳
     */
    public void triggerHeartbeatThread(final Activity activity) {
        // Only one loop runs per activity, because is_trigger_heartbeat stays true until the loop
        // exits and clears it on the UI thread. Nothing starts when the app is marked expired.
        if (is_trigger_heartbeat) return;
        if (SettingEntity.isAppExpired()) {
            return;
        }
        // The flags are reset before the thread starts, so an earlier stop request or an in-flight
        // send does not affect the new loop.
        is_trigger_heartbeat = true;
        is_already_send_heartbeat = false;
        is_stop_heartbeat = false;
        new Thread() {
            @Override
            public void run() {
                try {
                    // Each pass ends in a 60-second sleep, so the stop request set by onDestroy
                    // takes effect at the start of the next pass, up to a minute later. An
                    // interrupted sleep is printed and the loop continues.
                    while (true) {
                        if (is_stop_heartbeat) {
                            break;
                        }
                        // Accounts without member privilege for the current subject are rechecked
                        // every minute, and nothing is sent for them.
                        if (!PrivilegeEntity.isHasMemberPrivilege(SettingEntity.loadSubject())) {
                            try {
                                Thread.sleep(60 * 1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }
                        // While a send is in flight (set in sendHeartbeat and cleared by its
                        // callbacks), the loop waits instead of sending again.
                        if (is_already_send_heartbeat) {
                            try {
                                Thread.sleep(60 * 1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }
                        // isNeedSendHeartBeat decides from the stored last-heartbeat time and
                        // loadMinHeartbeatGap.
                        if (isNeedSendHeartBeat()) {
                            sendHeartbeat(activity);
                        }
                        try {
                            Thread.sleep(60 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
                // Cleared on the UI thread after the loop exits, whether by the stop flag or an
                // exception, so triggerHeartbeatThread can start a new loop.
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
     * Sends one heartbeat for the logged-in uid; with no uid nothing is sent and the in-flight
     * flag is left as it was. The flag is set before the request so the loop will not send twice,
     * and both callbacks clear it. When onSuccess reports is_cancel, the UI thread stops audio,
     * closes the child pages and shows the single-login hint.
     */
    public void sendHeartbeat(final Activity activity) {
        UserBean current_bean = SettingEntity.loginUserBean();
        // loginUserBean must be non-null here, since getUid is called on it directly.
        String uid = current_bean.getUid();
        if (uid == null || uid.length() == 0) return;
        is_already_send_heartbeat = true;
        PrivilegeEntity.sendHeartbeat(uid, new PrivilegeEntity.networkHandlerByHeartbeat() {
            @Override
            public void onSuccess(boolean is_cancel, String message) {
                if (is_cancel) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the UI thread because it changes views. Exceptions are
                            // caught and logged inside the runnable.
                            try {
                                // 停止正在播放的音频
                                if (AudioService.audioService != null && AudioService.audioService.myMediaPlay != null) {
                                    if (AudioService.audioService.myMediaPlay.isPlay()) {
                                        AudioService.audioService.myMediaPlay.stop();
                                    }
                                }
                                // 关闭其他已打开的子页面
                                MyUtil.finishChildActivity();
                                // An empty message from the callback falls back to the built-in
                                // single-login text.
                                String hint_message = message;
                                if (SPStringUtil.isEmpty(hint_message)) {
                                    hint_message = "此账号已在其他设备上登录，本设备退出";
                                }
                                is_hint_show = true;
                                rl_hint.setVisibility(View.VISIBLE);
                                tv_hint.setText(hint_message);
                                tv_hint_action.setVisibility(View.VISIBLE);
                                tv_hint_action.setText("知道了");
                                // With "singlelogin", tapping the action button only hides the
                                // hint, through clickHintBK.
                                hint_type = "singlelogin";
                                is_ver_expired = false;
                            } catch (Exception e) {
                                LogUtil.printError(e);
                            }
                        }
                    });
                }
                // Cleared right away, while the cancel handling posted above may still be waiting
                // on the UI thread.
                is_already_send_heartbeat = false;
            }

            @Override
            public void onFailure() {
                is_already_send_heartbeat = false;
            }
        });
    }

    /**
     * Returns true when the time since the stored last-heartbeat time exceeds loadMinHeartbeatGap.
     * With no stored time, or a stored time not earlier than now, it stores the current time and
     * returns false, so the first check only sets a baseline. Example with the default gap of
     * 600000: stored 1000000 and now 1660001 give a gap of 660001, so the result is true. It does
     * not store the time when it returns true.
     */
    public static boolean isNeedSendHeartBeat() {
        long timestamp = MyUtil.currentTimeStamp();
        String key = SPStringUtil.checkNull(SettingEntity.settingKeyOfLastTimeByHeartbeat());
        String last_time = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));
        if (SPStringUtil.isEmpty(last_time)) {
            SettingEntity.saveSettingItem(key, "" + timestamp);
            return false;
        }
        long last_timstamp = SPStringUtil.toLong(last_time);
        // A clock that moved back, or an equal time, resets the baseline instead of producing a
        // zero or negative gap.
        if (timestamp <= last_timstamp) {
            SettingEntity.saveSettingItem(key, "" + timestamp);
            return false;
        }
        long gap_stamp = timestamp - last_timstamp;
        long gep_limit = loadMinHeartbeatGap();
        return gap_stamp > gep_limit;
    }

    /**
     * Gap in the same units as the timestamps, defaulting to 10 minutes (600000). A setting is
     * read as minutes and raised to at least 3 minutes: "15" gives 900000, while "2" or "0" give
     * 180000.
     */
    public static long loadMinHeartbeatGap() {
        long min_heartbeat_gap = 10 * 60 * 1000;//默认10分钟
        String timegap = SettingEntity.getHeartbeatTimegap();
        if (!SPStringUtil.isEmpty(timegap)) {
            long gap_of_minute = SPStringUtil.toLong(timegap);
            min_heartbeat_gap = gap_of_minute * 60 * 1000;
            if (min_heartbeat_gap < 3 * 60 * 1000) {
                min_heartbeat_gap = 3 * 60 * 1000;//不能小于3分钟
            }
        }
        return min_heartbeat_gap;
    }

    /**
     * Only checks storage, showing SPViewUtil's alert when SPDataBase reports too little space.
     */
    public void checkNetworkUpdate() {
        //检测 手机空间 是否满足
        if (SPDataBase.isMemoryNotEnough()) {
            SPViewUtil.alertMemoryNotEnough(this);
        }
    }

    /**
     * Builds the tab view on first use or moves it to pager_position, then hides every other tab.
     * A number outside 0 to 4 builds nothing but still hides all tabs.
     */
    public void updateFragment(int seq, int pager_position) {
        if (seq == First_View_Seq) {
            updateFirstHomeView(pager_position);
        } else if (seq == Second_View_Seq) {
            updateSecondHomeView(pager_position);
        } else if (seq == Middle_View_Seq) {
            updateLanguageHomeView(pager_position);
        } else if (seq == Third_View_Seq) {
            updateExamSubjectView(pager_position);
        } else if (seq == Fourth_View_Seq) {
            updateFourHomeView(pager_position);
        }

        stopWebViewOfFragment();

        visibilityOfFragment(seq);
    }

    public void stopWebViewOfFragment() {
    }

    /**
     * Created once and attached to rl_1. position is ignored, and later calls do nothing.
     */
    private void updateFirstHomeView(int position) {
        if (first_home_view == null) {
            first_home_view = new SearchHomeView(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            first_home_view.setLayoutParams(params);
            rl_1.addView(first_home_view);
            first_home_view.parent_activity = this;
            first_home_view.updateUI();
        }
    }

    /**
     * On first creation the page comes from position, even when it is -1, and updateUI applies it.
     * Later calls slide only when position is not -1 and differs from currentPager.
     */
    private void updateSecondHomeView(int position) {
        if (second_home_view == null) {
            second_home_view = new VoiceHomeViewByMultiPage(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            second_home_view.setLayoutParams(params);
            rl_2.addView(second_home_view);
            second_home_view.parent_activity = this;
            // The view's swipe reports move to a neighbouring tab: "left" opens the first tab at
            // page 1, and anything else opens the centre tab at page 0. onClickFinish closes the
            // activity.
            second_home_view.setOnMyListener(new VoiceHomeViewByMultiPage.onMyListener() {
                @Override
                public void onClickFinish() {
                    finish();
                }

                @Override
                public void onPagescroll(String operate_type) {
                    if (SPStringUtil.isEmpty(operate_type)) return;
                    if (operate_type.equals("left")) {
                        switchFragment(First_View_Seq, 1);
                    } else {
                        switchFragment(Middle_View_Seq, 0);
                    }
                }
            });
            second_home_view.currentPager = position;
            second_home_view.updateUI();
        } else {
            if (position != -1) {
                if (second_home_view.currentPager != position) {
                    second_home_view.slidePager(position);
                }
            }
        }
    }

    /**
     * Attached to rl_1, the same container as the first tab's view, and onPause also removes it
     * from rl_1.
     */
    private void updateLanguageHomeView(int position) {
        if (language_home_view == null) {
            language_home_view = new LanguageHomeView(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            language_home_view.setLayoutParams(params);
            rl_1.addView(language_home_view);
            language_home_view.parent_activity = this;
            // The snapshot callbacks create snapshot_view on first use through updateSnapShotView,
            // then ask it for the requested snapshot.
            language_home_view.setOnMyListener(new LanguageHomeView.onMyListener() {
                @Override
                public void onClickFinish() {
                    finish();
                }

                @Override
                public void onClickExamSubject() {
                    switchFragment(Third_View_Seq, -1);
                }

                @Override
                public void onClickShowHint(String content) {
                    clickShowHint(content);
                }

                @Override
                public void onShowBookIndexSnapshotView(String book_name, String title) {
                    if (snapshot_view == null) {
                        updateSnapShotView();
                    }
                    snapshot_view.showBookIndexSnapshotView(book_name, title);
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
                public void onShowOralIndexSnapshotView(String category_id, String index_id) {
                    if (snapshot_view == null) {
                        updateSnapShotView();
                    }
                    snapshot_view.showOralIndexSnapshotView(category_id, index_id);
                }

                // Swipes lead to the second tab at page 3 for "left" and to the third-button tab
                // at page 0 otherwise.
                @Override
                public void onPagescroll(String operate_type) {
                    if (SPStringUtil.isEmpty(operate_type)) return;
                    if (operate_type.equals("left")) {
                        switchFragment(Second_View_Seq, 3);
                    } else {
                        switchFragment(Third_View_Seq, 0);
                    }
                }
            });
            language_home_view.currentPager = position;
            language_home_view.updateUI();
        } else if (position != -1) {
            if (language_home_view.currentPager != position) {
                language_home_view.slidePager(position);
            }
        }
    }

    /**
     * Holds the WordHomeView for the third-button tab in rl_3, with the same first-call and
     * later-call paging rules as updateSecondHomeView.
     */
    private void updateExamSubjectView(int position) {
        if (third_home_view == null) {
            third_home_view = new WordHomeView(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            third_home_view.setLayoutParams(params);
            rl_3.addView(third_home_view);
            third_home_view.parent_activity = this;
            third_home_view.setOnMyListener(new WordHomeView.onMyListener() {
                @Override
                public void onClickExamSubject(String subject_category) {
                    // Forwards the subject switch to the centre tab's view, but only if that view
                    // has been built.
                    if (language_home_view != null) {
                        language_home_view.SwitchExamSubject();
                    }
                }

                @Override
                public void onClickFinish() {
                    finish();
                }


                // Swipes lead to the centre tab at page 3 for "left" and to the fourth tab at page
                // 0 otherwise.
                @Override
                public void onPagescroll(String operate_type) {
                    if (SPStringUtil.isEmpty(operate_type)) return;
                    if (operate_type.equals("left")) {
                        switchFragment(Middle_View_Seq, 3);
                    } else {
                        switchFragment(Fourth_View_Seq, 0);
                    }
                }
            });
            third_home_view.currentPager = position;
            third_home_view.updateUI();
        } else if (position != -1) {
            if (third_home_view.currentPager != position) {
                third_home_view.slidePager(position);
            }
        }
    }

    /**
     * Built once in rl_4 and filled by triggerUpdateUI; position is ignored. Its swipe callback
     * has no action for either direction, so swiping does not leave this tab.
     */
    private void updateFourHomeView(int position) {
        if (four_home_view == null) {
            four_home_view = new ExamStatisticView(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            four_home_view.setLayoutParams(params);
            rl_4.addView(four_home_view);
            four_home_view.parent_activity = this;
            four_home_view.setOnMyListener(new ExamStatisticView.onMyListener() {
                @Override
                public void onClickExamSubject(String subject_category) {
                    if (third_home_view != null) {
                        third_home_view.SwitchExamSubject();
                    }
                }

                @Override
                public void onPagescroll(String operate_type) {
                    if (SPStringUtil.isEmpty(operate_type)) return;
                    if (operate_type.equals("left")) {

                    } else {

                    }
                }
            });
            four_home_view.triggerUpdateUI();
        }
    }

    /**
     * INVISIBLE, unlike GONE, keeps hidden tab views laid out in their containers. Views that have
     * not been built yet are skipped.
     */
    public void visibilityOfFragment(int seq) {
        if (seq == First_View_Seq) {
            if (first_home_view != null) first_home_view.setVisibility(View.VISIBLE);
        } else {
            if (first_home_view != null) first_home_view.setVisibility(View.INVISIBLE);
        }
        if (seq == Second_View_Seq) {
            if (second_home_view != null) second_home_view.setVisibility(View.VISIBLE);
        } else {
            if (second_home_view != null) second_home_view.setVisibility(View.INVISIBLE);
        }
        if (seq == Middle_View_Seq) {
            if (language_home_view != null) language_home_view.setVisibility(View.VISIBLE);
        } else {
            if (language_home_view != null) language_home_view.setVisibility(View.INVISIBLE);
        }
        if (seq == Third_View_Seq) {
            if (third_home_view != null) third_home_view.setVisibility(View.VISIBLE);
        } else {
            if (third_home_view != null) third_home_view.setVisibility(View.INVISIBLE);
        }
        if (seq == Fourth_View_Seq) {
            if (four_home_view != null) four_home_view.setVisibility(View.VISIBLE);
        } else {
            if (four_home_view != null) four_home_view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Finds the category view once and wires its hide callback. On every call it then sets the
     * list and a 1-based selection (seq 0 becomes 1), refreshes the view and brings it above its
     * siblings. On first use updateUI runs twice, once before the list is set.
     */
    private void showMaterialCategoryView(List<OutlineBean> category_list, int seq) {
        if (material_category_view == null) {
            material_category_view = (MaterialCategoryView) findViewById(R.id.material_category_view);
            material_category_view.parent_activity = this;
            material_category_view.setOnMyListener(new MaterialCategoryView.onMyListener() {
                @Override
                public void onClickCategoryTitle(OutlineBean outline, int index) {

                }

                @Override
                public void onClickHide() {
                    material_category_view.setVisibility(View.GONE);
                }
            });
            material_category_view.updateUI();
        }
        material_category_view.seq_selected = seq + 1;
        material_category_view.category_list = category_list;
        material_category_view.updateUI();
        material_category_view.setVisibility(View.VISIBLE);
        material_category_view.bringToFront();
    }

    /**
     * The lookup happens once, but parent_activity and updateUI are applied on every call.
     */
    public void updateSnapShotView() {
        if (snapshot_view == null) {
            snapshot_view = (SPSnapshotView) findViewById(R.id.snapshot_view);
        }
        snapshot_view.parent_activity = this;
        snapshot_view.updateUI();
    }

    /**
     * Resets all five icons to normal, then sets the selected icon at current_fragment.
     * current_fragment must be 0 to 4 here, or the list lookup throws.
     */
    private void updateNavButton() {
        for (int i = 0; i < iv_list.size(); i++) {
            ImageView view = iv_list.get(i);
            view.setImageResource(imageResuoltId_normal_list.get(i));
        }
        ImageView view = iv_list.get(current_fragment);
        view.setImageResource(imageResuoltId_selected_list.get(current_fragment));
    }

    /**
     * 弹出窗口
     */
    public void showDialog() {
        // A dialog with close and buy buttons; buy opens ServiceActivityOld and then dismisses the
        // dialog.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View inflate = View.inflate(this, R.layout.dialog_not_per, null);
        Button bt_close = (Button) inflate.findViewById(R.id.bt_close);
        Button bt_buy = (Button) inflate.findViewById(R.id.bt_buy);

        dialog.setView(inflate);

        // 关闭
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 购买
        bt_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyApplication.getContext(), ServiceActivityOld.class));
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 弹出窗口
     */
    private void showVersionDialog() {
        // Asks whether to upgrade now: confirming opens VersionActivity, and cancelling only
        // dismisses the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View inflate = View.inflate(this, R.layout.dialog_finish, null);
        Button bt_cancel = (Button) inflate.findViewById(R.id.bt_cancel);
        Button bt_determine = (Button) inflate.findViewById(R.id.bt_determine);
        TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);

        tv_title.setText("检测到新版本, 是否立刻升级?");

        dialog.setView(inflate);

        // 暂不升级
        bt_cancel.setText("暂不升级");
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 立刻升级
        bt_determine.setText("立刻升级");
        bt_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, VersionActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onClick(View v) {
        try {
            // Exceptions from any handler are logged and swallowed here. One example is a null
            // hint_type reaching clickHintAction.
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
            }
        } catch (Exception ex) {
            LogUtil.printError("Error MainActivity onClick: " + ex);
        }
    }

    private void clickHintBK() {
        // The expired-version hint ignores background taps, so it stays up.
        if (is_ver_expired) return;
        is_hint_show = false;
        rl_hint.setVisibility(View.GONE);
    }

    /**
     * hint_type picks the action: "noprivilege" closes the activity, "singlelogin" hides the hint,
     * and any other value opens the app market.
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
     * An informational hint with no action button, which the back key or a background tap hides.
     */
    private void clickShowHint(String content) {
        rl_hint.setVisibility(View.VISIBLE);
        tv_hint_action.setVisibility(View.GONE);
        tv_hint.setText(content);
        is_hint_show = true;
    }

    /**
     * When the app is marked expired, shows a hint with no action button and sets is_ver_expired,
     * which stops background taps and the back key from hiding it. Otherwise it hides the overlay,
     * including any hint shown earlier.
     */
    public void checkAppVersion() {
        if (SettingEntity.isAppExpired()) {
            is_hint_show = true;
            is_ver_expired = true;
            rl_hint.setVisibility(View.VISIBLE);
            tv_hint_action.setVisibility(View.GONE);
            tv_hint.setText("需升级App到新版本\n内容和功能都有较大更新 ...");
            hint_type = "version";
            return;
        }
        is_hint_show = false;
        rl_hint.setVisibility(View.GONE);
    }

    /**
     * Static helper that returns false for a null snapshot view, and otherwise whatever the view
     * reports for the back key.
     */
    public static boolean handleWhenBackKeydown(SPSnapshotView snapshot_view) {
        boolean is_handle = false;
        if (snapshot_view != null) {
            is_handle = snapshot_view.handleWhenBackKeydown();
        }
        return is_handle;
    }

    /**
     * 按返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A visible hint absorbs back unless it is the expired-version hint, which lets back go to
        // super. With no hint showing, back goes to the visible tab's handler for tabs 1 to 3.
        // Tabs 0 and 4, and presses no handler takes, fall through to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean is_handle = false;
            if (is_hint_show) {
                if (!is_ver_expired) {
                    if (rl_hint != null) {
                        is_hint_show = false;
                        rl_hint.setVisibility(View.GONE);
                        is_handle = true;
                    }
                }
            } else {
                if (current_fragment == First_View_Seq) {

                } else if (current_fragment == Second_View_Seq) {
                    if (second_home_view != null) {
                        is_handle = second_home_view.handleWhenBackKeydown();
                    }
                } else if (current_fragment == Middle_View_Seq) {
                    if (language_home_view != null) {
                        is_handle = language_home_view.handleWhenBackKeydown();
                    }
                } else if (current_fragment == Third_View_Seq) {
                    if (third_home_view != null) {
                        is_handle = third_home_view.handleWhenBackKeydown();
                    }
                } else if (current_fragment == Fourth_View_Seq) {

                }
            }
            if (is_handle) {
                return is_handle;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both known request codes forward only RESULT_OK. For any other request code, result 110
        // logs out: it clears is_login, opens SplashActivity and finishes. A 110 under either
        // known code does not reach that branch.
        if (requestCode == Constants.MainActivity_ExpressionHomeActivity_Code) {
            if (resultCode == Activity.RESULT_OK) {
                handleActivtyResult(requestCode, resultCode, data);
            }
        } else if (requestCode == Constants.MainActivity_WordVideoHomeActivity_Code) {
            if (resultCode == Activity.RESULT_OK) {
                handleActivtyResult(requestCode, resultCode, data);
            }
        } else if (resultCode == 110) {
            SpUtil.putBoolean("is_login", false);
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
    }

    private void handleActivtyResult(int requestCode, int resultCode, Intent data) {
        // Refreshes the centre tab's word navigation only when the extra is true and that view
        // exists.
        boolean is_need_update_word_navigation = data.getBooleanExtra("is_need_update_word_navigation", false);
        if (is_need_update_word_navigation) {
            if (language_home_view != null) {
                language_home_view.refreshWordNavigationView();
            }
        }
    }

    /**
     * Clears each data cache in turn inside one try block, so an exception stops the remaining
     * clears and is only logged.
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

    /**
     * 页面暂停
     */
    @Override
    protected void onPause() {
        // Only the visible tab is paused. Every other tab view is destroyed, removed from its
        // container and set to null, so it is rebuilt from scratch the next time it is shown. The
        // first and centre tabs are both removed from rl_1, where both are attached.
        try {
            if (current_fragment == First_View_Seq) {
                if (first_home_view != null) first_home_view.onPause();
            } else {
                if (first_home_view != null) {
                    first_home_view.onDestroy();
                    rl_1.removeView(first_home_view);
                }
                first_home_view = null;
            }

            if (current_fragment == Second_View_Seq) {
                if (second_home_view != null) second_home_view.onPause();
            } else {
                if (second_home_view != null) {
                    second_home_view.onDestroy();
                    rl_2.removeView(second_home_view);
                }
                second_home_view = null;
            }

            if (current_fragment == Middle_View_Seq) {
                if (language_home_view != null) language_home_view.onPause();
            } else {
                if (language_home_view != null) {
                    language_home_view.onDestroy();
                    rl_1.removeView(language_home_view);
                }
                language_home_view = null;
            }

            if (current_fragment == Third_View_Seq) {
                if (third_home_view != null) third_home_view.onPause();
            } else {
                if (third_home_view != null) {
                    third_home_view.onDestroy();
                    rl_3.removeView(third_home_view);
                }
                third_home_view = null;
            }

            if (current_fragment == Fourth_View_Seq) {
                if (four_home_view != null) four_home_view.onPause();
            } else {
                if (four_home_view != null) {
                    four_home_view.onDestroy();
                    rl_4.removeView(four_home_view);
                }
                four_home_view = null;
            }

            System.gc();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
        // super.onPause runs after the tab teardown even if that teardown failed, because the
        // exception is caught above.
        super.onPause();
    }

    /**
     * 页面恢复
     */
    @Override
    protected void onResume() {
        // After onPause only the visible tab's view is left, so usually only that view is resumed
        // here.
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

            // The storage check is skipped for an expired app, and its failure is logged in its
            // own block so clearCache still runs.
            try {
                // 判断是否APP过期
                if (!SettingEntity.isAppExpired()) {
                    checkNetworkUpdate();
                }
            } catch (Exception e) {
                LogUtil.print(e.toString());
            }

            // 清除缓存
            clearCache();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * 页面停止
     */
    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // Set first so the heartbeat loop exits on its next pass. The tab views are then
        // destroyed, with errors logged so that super.onDestroy still runs.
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

    private void startAnima() {
    }

    private void stopAnima() {
    }
}
