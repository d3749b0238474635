/*
 * Runs the app's main screen, where three bottom buttons switch among three home pages and a bar
 * at the top shows hints. The first and middle pages go into rl_1 and the third into rl_3, and
 * each page is built the first time it is needed. Each UI update checks permissions first. Once
 * all are granted, it loads the login user, opens page 1 and sets the version hint. Each resume
 * wakes the existing pages and then runs the database update, privilege, user-data upload and
 * cache-clearing steps, and each pause destroys the pages that are not showing. A background
 * heartbeat thread, coordinated through volatile flags, polls once a minute for members and can
 * show a single-login hint on the UI thread.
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
import android.text.TextUtils;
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
import com.zalrezo.langpool.service.AudioService;
import com.zalrezo.langpool.ui.activity.VersionActivity;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.MaterialCategoryView;
import com.zalrezo.langpool.ui.ki.SplashActivity;
import com.zalrezo.langpool.ui.language.expand.ReadingHomeView;
import com.zalrezo.langpool.ui.mine.MineHomeView;
import com.zalrezo.langpool.ui.mine.old.ServiceActivityOld;
import com.zalrezo.langpool.utils.AppMarketUtils;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivityWith3BottomIcon extends BaseActivity {
    public static final String Param_Source_Main = "main";

    public static final int Param_Code_Audio = 11;

    // 当前的fragment
    public static int current_fragment = 0;
    // 当前的学科
    public static String subject_id = "001002";
    /**
     * Static and derived from subject_id, so initUI computes it again in case subject_id has
     * changed. For example, "001002" gives "001002x1".
     */
    public static String pool_id = subject_id + "x1";

    //底部导航按钮
    private ImageView iv_1;
    private ImageView iv_middle;
    private ImageView iv_3;
    //页面容器
    private RelativeLayout rl_1;

    private RelativeLayout rl_middle;
    private RelativeLayout rl_3;
    private LinearLayout ll_bottom;
    /**
     * updateUI hides this image and shows ll_bottom and iv_middle, so the bottom bar appears only
     * after the permission check has passed.
     */
    private ImageView iv_image_bk;

    /**
     * When true, the hint bar cannot be dismissed by tapping its background or pressing back. Only
     * checkAppVersion sets it true, for an expired app; every other hint sets it false.
     */
    private boolean is_ver_expired = false;

    // 是否显示App顶部的Hint
    private boolean is_hint_show;
    /**
     * The hint bar's meaning is held in hint_type, which clickHintAction reads: "noprivilege",
     * "singlelogin" or "version".
     */
    private RelativeLayout rl_hint;
    private RelativeLayout rl_hint_bk;
    private TextView tv_hint_action;
    private TextView tv_hint;
    private ProgressBar pb_loading;


    /**
     * The three page views are created the first time they are shown. onPause destroys and nulls
     * every page that is not current, so code that runs outside the current page must check these
     * for null.
     */
    private LanguageHomeView language_home_view;
    private ReadingHomeView appmore_home_view;
    private MineHomeView mine_home_view;

    private MaterialCategoryView material_category_view;

    /**
     * Package-private and resolved from the layout on first use by updateSnapShotView. The
     * listener callbacks and the back-key handler rely on that lazy lookup.
     */
    SPSnapshotView snapshot_view;

    private RelativeLayout rl_loading;
    private TextView tv_loading;

    /**
     * Index of the page that updateUI opens; loadSetting always sets it to 1.
     */
    private int setting_fragment;

    // 触发检测特权
    private boolean is_trigger_request_privilege = false;
    // 触发上传用户数据
    private boolean is_trigger_upload_userdata = false;

    // 触发心跳
    private volatile boolean is_trigger_heartbeat = false;
    // 触发一次心跳请求
    private volatile boolean is_already_send_heartbeat = false;
    // 停止心跳请求
    private volatile boolean is_stop_heartbeat = false;

    //底部导航图片
    private List<ImageView> iv_list;
    /**
     * These two lists are in the same order as iv_list, so one index picks both the button and its
     * normal or selected image.
     */
    private List<Integer> imageResuoltId_normal_list;
    private List<Integer> imageResuoltId_selected_list;

    private boolean is_finish_app;

    // hint的类型
    private String hint_type;


    // 请求权限的数组
    String[] privilege_items = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE};

    /**
     * These constants name the page indices that the rest of the code writes as plain literals: 0
     * is the reading view in rl_1, 1 the language view also in rl_1, and 2 the mine view in rl_3.
     */
    private final int Appmore_View_Seq = 0;
    private final int Middle_View_Seq = 1;
    private final int Mine_View_Seq = 2;

    /**
     * Inflates activity_main with no parent; every id that initUI and the lazy lookups find comes
     * from this layout.
     */
    @Override
    public View initContentView() {
        //绘制内容
        View mContentView = View.inflate(this, R.layout.activity_main, null);
        return mContentView;
    }

    /**
     * initUI runs only on the first call, detected by iv_1 still being null. The permission check
     * runs on every call, and each call that passes it resets the screen to page 1 through
     * updateUI. Any exception is logged and swallowed.
     */
    @Override
    public void updateActivityUI() {
        try {
            if (iv_1 == null) {
                initUI();
            }
            checkSystemPermission();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }


    /**
     * 检查APP的系统权限
     */
    public void checkSystemPermission() {
        //1.检测是否有系统权限
        List<String> mPermissionList = new ArrayList<>();
        for (int i = 0; i < privilege_items.length; i++) {
            if (ContextCompat.checkSelfPermission(this, privilege_items[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(privilege_items[i]);
            }
        }
        // If even one permission is missing, all three in privilege_items are requested together
        // under code 100, and the flow continues in onRequestPermissionsResult. Otherwise updateUI
        // runs at once.
        if (mPermissionList.size() > 0) {
            //-说明有权限没有被授予
            //第二个参数是需要申请的权限
            //最后一个参数是 请求码
            ActivityCompat.requestPermissions(this, privilege_items, 100);
        } else {
            // 更新UI
            updateUI();
        }
    }

    /**
     * Checks storage and then network access one at a time, requesting only the first one missing,
     * under codes 2 and 20. Both rationale branches make the same request.
     * onRequestPermissionsResult acts only on code 100, so results for these codes lead to no
     * further step.
     */
    public void checkSystemPermissionByOnebyone() {
        //分解开判断: 判断是否有读写权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // 再次向用户询问权限(每次申请会弹出系统对话框)
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);

            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        }
        //如果上面是有权限的,则往下走
        //否则, 会返回权限, 不会接着向下走了
        else if (ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            //检测是否有网络权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.INTERNET)) {
                // 再次向用户询问权限(每次申请会弹出系统对话框)
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.INTERNET}, 20);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.INTERNET}, 20);
            }
        } else {
            // 更新UI
            updateUI();
        }
    }


    /**
     *
     * 处理权限申请的回调.
     *
     * @param requestCode
     *            请求码, 用于判断是哪个请求的回到
     * @param permissions
     *            数组:权限数组，开发者提交的权限
     * @param grantResults
     *            数组:权限授予结果，代表着用户允许还是拒绝
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled here, which is the code checkSystemPermission uses.
        if (requestCode == 100) {
            boolean is_show_per_hint = false;
            String per_hint = "";
            // The index i follows the order of privilege_items: 0 is storage, 1 network, 2 phone
            // state. Texts for denied items are joined together, so if 0 and 2 are both denied,
            // both sentences appear one after the other.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) { // 0为有权限
                    // 有权限没有通过，需要提示用户
                    is_show_per_hint = true;
                    if (i == 0) {
                        per_hint += "没有获得写存储的权限，\nApp无法缓存数据";
                    } else if (i == 1) {
                        per_hint += "没有获得访问网络的权限，\nApp无法获取网络数据";
                    } else if (i == 2) {
                        per_hint += "没有获得访问设备信息的权限，\nApp无法获取设备标识";
                    }
                }
            }
            // On any denial the bar shows the combined text with a "close" action. hint_type
            // "noprivilege" makes that action finish the activity. updateUI is not called, so no
            // page is opened.
            if (is_show_per_hint) {
                is_hint_show = true;
                rl_hint.setVisibility(View.VISIBLE);
                tv_hint.setText(per_hint + "可重新启动App进行设置");
                tv_hint_action.setVisibility(View.VISIBLE);
                tv_hint_action.setText("close");
                hint_type = "noprivilege";
                is_ver_expired = false;

            } else {
                // Every result was granted, so the screen is built as if the permissions had been
                // present from the start.
                updateUI();
            }
        }
    }

    /**
     * The order matters. updateData resets current_fragment to -1 and sets setting_fragment, so
     * the following switch always takes the build-and-show path. checkAppVersion runs last, so its
     * result decides the hint bar's final state.
     */
    public void updateUI() {
        updateData();

        iv_image_bk.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.VISIBLE);
        iv_middle.setVisibility(View.VISIBLE);
        // With current_fragment at -1 and setting_fragment at 1, switchFragment builds and shows
        // the language page and saves 1 as the visible page.
        clickNavButton(setting_fragment);
        // Repaints the buttons for current_fragment, which switchFragment has just set.
        updateNavButton();

        // Either shows a version hint or hides the bar, on every updateUI.
        checkAppVersion();
    }

    /**
     * Runs once, when updateActivityUI finds iv_1 null. It looks up views from the layout inflated
     * in initContentView and builds the index-aligned button and image lists.
     */
    public void initUI() {
        iv_image_bk = (ImageView) $(R.id.iv_image_bk);
        ll_bottom = (LinearLayout) $(R.id.ll_bottom);

        iv_1 = (ImageView) $(R.id.iv_1);
        iv_middle = (ImageView) $(R.id.iv_middle);
        iv_3 = (ImageView) $(R.id.iv_3);
        rl_1 = (RelativeLayout) $(R.id.rl_1);
        rl_middle = (RelativeLayout) $(R.id.rl_middle);
        rl_3 = (RelativeLayout) $(R.id.rl_3);

        // The order added here defines the page indices 0, 1 and 2 that updateNavButton uses to
        // index this list.
        iv_list = new ArrayList<>();
        iv_list.add(iv_1);
        iv_list.add(iv_middle);
        iv_list.add(iv_3);

        // The activity is the listener for these views, and onClick tells them apart by view id.
        iv_1.setOnClickListener(this);
        iv_middle.setOnClickListener(this);
        iv_3.setOnClickListener(this);

        rl_hint = (RelativeLayout) $(R.id.rl_hint);
        rl_hint_bk = (RelativeLayout) $(R.id.rl_hint_bk);
        tv_hint_action = (TextView) $(R.id.tv_hint_action);
        tv_hint = (TextView) $(R.id.tv_hint);
        // Made clickable so that a tap on the bar's background reaches onClick and then
        // clickHintBK, instead of passing through to the views below.
        rl_hint_bk.setClickable(true);

        rl_hint_bk.setOnClickListener(this);
        tv_hint_action.setOnClickListener(this);

        rl_loading = (RelativeLayout) $(R.id.rl_loading);
        tv_loading = (TextView) $(R.id.tv_loading);
        pb_loading = (ProgressBar)findViewById(R.id.pb_loading);

        pool_id = subject_id + "x1";

        imageResuoltId_normal_list = new ArrayList<>();
        imageResuoltId_normal_list.add(R.mipmap.button_home_1_normal);
        imageResuoltId_normal_list.add(R.mipmap.button_home_2_normal);
        imageResuoltId_normal_list.add(R.mipmap.button_home_3_normal);

        imageResuoltId_selected_list = new ArrayList<>();
        imageResuoltId_selected_list.add(R.mipmap.button_home_1_selected);
        imageResuoltId_selected_list.add(R.mipmap.button_home_2_selected);
        imageResuoltId_selected_list.add(R.mipmap.button_home_3_selected);

        // Status bar configuration is applied once, at the end of the view setup.
        SPViewUtil.configStatusBar(this);
    }


    /**
     * Setting current_fragment to -1 ensures the next switchFragment never treats the request as a
     * second tap on the same button.
     */
    public void updateData() {
        current_fragment = -1;
        loadSetting();
    }

    // 读取设置数据
    private void loadSetting() {
        //读取用户的登陆数据
        String user_text = SettingEntity.loadSettingItem("login-user");
        // A null or empty stored value clears the login user. If the JSON fails to parse, the
        // exception is printed and setLoginUserBean is not called, so the previous login user
        // stays.
        if (user_text == null || user_text.length() == 0) {
            SettingEntity.setLoginUserBean(null);
        } else {
            //将JSON的String 转成UserBean对象
            try {
                SettingEntity.setLoginUserBean(MyUtil.getGson().fromJson(user_text, UserBean.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 默认显示的fragment顺序
        setting_fragment = 1;
    }

    // 点击底部导航按钮
    public void clickNavButton(int fragment) {
        // A bottom-button tap and the initial page selection both go through this single entry
        // point.
        switchFragment(fragment);
    }

    // 切换Fragment
    public void switchFragment(int fragment) {
        // A second tap on the showing page is passed to pages 0 and 1 as clickBottomButton; page 2
        // ignores it.
        if (current_fragment == fragment) {
            //两次点击同一个按钮的处理
            if (current_fragment == 0) {
                appmore_home_view.clickBottomButton();
            } else if (current_fragment == 1) {
                language_home_view.clickBottomButton();
            }
        } else {
            // A new page is built if needed and shown. current_fragment is then set before
            // updateNavButton, which reads it. The index is saved as text under
            // common/ui/top_visible_fragment, for example "2" for the mine page.
            updateFragment(fragment);
            current_fragment = fragment;
            updateNavButton();
            SettingEntity.saveSettingItem("common", "ui", "top_visible_fragment", "" + current_fragment);
        }
    }

    /**
     * Starts at most one heartbeat thread at a time and none once the app has expired.
     * is_trigger_heartbeat stays true until the thread's loop ends.
     */
    public void triggerHeartbeatThread(final Activity activity) {
        if (is_trigger_heartbeat) {
            // 只开启一次心跳
            return;
        }

        if (SettingEntity.isAppExpired()) {
            // app到期
            return;
        }

        // The flags are reset before the thread starts, so a flag left over from an earlier run
        // cannot stop the new loop or make it wait.
        is_trigger_heartbeat = true;
        is_already_send_heartbeat = false;
        is_stop_heartbeat = false;

        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // Each pass ends with a 60-second sleep. Non-members only sleep, a pass with a
                    // request in flight only sleeps, and otherwise a heartbeat is sent when
                    // isNeedSendHeartBeat allows it. An interrupted sleep is printed, and the loop
                    // keeps going until onDestroy sets is_stop_heartbeat.
                    while (!is_stop_heartbeat) {
                        if (!PrivilegeEntity.isHasMemberPrivilege(SettingEntity.loadSubject())) {
                            // 无会员权益，不需要检测心跳
                            try {
                                Thread.sleep(60 * 1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }

                        if (is_already_send_heartbeat) {
                            // 之前发送了心跳请求:等一定时间再检测是否结束
                            try {
                                Thread.sleep(60 * 1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }

                        // 我们需要发送心跳请求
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

                // Runs after the loop ends, whether it was stopped or an exception broke it.
                // Clearing the flag on the UI thread lets triggerHeartbeatThread start a new
                // thread later.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // 心跳结束之后要把这个状态改回去
                            is_trigger_heartbeat = false;
                        } catch (Exception e) {
                            LogUtil.printError(e);
                        }
                    }
                });
            }
        };
        thread.start();
    }

    public void sendHeartbeat(final Activity activity) {
        // An empty uid returns before the in-flight flag is set, so the thread simply tries again
        // on a later pass.
        String uid = SettingEntity.loginUserBean().getUid();
        if (uid == null || uid.length() == 0) {
            return;
        }
        // Set before the request so the polling thread waits instead of sending a second heartbeat
        // while this one is pending.
        is_already_send_heartbeat = true;
        PrivilegeEntity.sendHeartbeat(uid, new PrivilegeEntity.networkHandlerByHeartbeat() {
            @Override
            public void onSuccess(final boolean is_single_login_success, final String hint) {
                // When the server reports a single-login event, the UI thread stops any audio that
                // is playing and finishes child activities. It then shows the server's hint, or a
                // default text if the hint is empty, with action type "singlelogin", which only
                // closes the bar.
                if (is_single_login_success) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (AudioService.audioService != null && AudioService.audioService.myMediaPlay != null && AudioService.audioService.myMediaPlay.isPlay()) {
                                    AudioService.audioService.myMediaPlay.stop();
                                }

                                MyUtil.finishChildActivity();
                                String message = hint;
                                if (SPStringUtil.isEmpty(hint)) {
                                    message = "此账号已在其他设备上登录，本设备退出";
                                }
                                is_hint_show = true;
                                rl_hint.setVisibility(View.VISIBLE);
                                tv_hint.setText(message);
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
                // Cleared after every successful reply, single-login or not, and also on failure,
                // so the loop may send again once the gap check allows it.
                is_already_send_heartbeat = false;
            }

            @Override
            public void onFailure() {
                is_already_send_heartbeat = false;
            }
        });
    }

    /**
     * 是否需要发送一次心跳请求
     *
     * @return
     */
    public static boolean isNeedSendHeartBeat() {
        // Works from a stored timestamp text under a per-setting key. On the first run, when
        // nothing is stored, it saves the current time and returns false, so no heartbeat is sent
        // on the first opening.
        long currentTimeStamp = MyUtil.currentTimeStamp();
        String key = SPStringUtil.checkNull(SettingEntity.settingKeyOfLastTimeByHeartbeat());
        String last_time_at_string = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));
        if (SPStringUtil.isEmpty(last_time_at_string)) {
            SettingEntity.saveSettingItem(key, currentTimeStamp + "");
            //第一次打开: 不需要发送心跳
            return false;
        }
        long last_time_at = SPStringUtil.toLong(last_time_at_string);
        // If the clock reads at or before the stored time, the stored value is replaced with the
        // current time and no heartbeat is sent; the gap is measured from that new value.
        if (currentTimeStamp <= last_time_at) {
            // 异常情况处理(当前时间早于最后发送时间)： 当前时间有所偏差
            SettingEntity.saveSettingItem(key, currentTimeStamp + "");
            return false;
        }
        long time_gap_between_now_and_last = currentTimeStamp - last_time_at;
        // 时间差需要大于最小间隔的时间差
        if (time_gap_between_now_and_last > loadMinHeartbeatGap()) {
            return true;
        }
        return false;
    }

    /**
     * 加载所需经过的离开时间间隔
     *
     * @return milliseconds
     */
    public static long loadMinHeartbeatGap() {
        // The default is 10 minutes, or 600000 ms. A configured value is read as minutes and has a
        // floor of 3 minutes: "15" gives 900000, while "2" gives 120000, which is raised to
        // 180000.
        long min_heartbeat_gap = 10 * 60 * 1000;
        String time_gap_string = SettingEntity.getHeartbeatTimegap();
        if (!SPStringUtil.isEmpty(time_gap_string)) {
            min_heartbeat_gap = SPStringUtil.toLong(time_gap_string) * 60 * 1000;
            if (min_heartbeat_gap < 180000) {
                min_heartbeat_gap = 180000;
            }
        }
        return min_heartbeat_gap;
    }

    /**
     * Skips while an upload is in flight. Otherwise it uploads only if the current subject is
     * flagged as needing one.
     */
    public void checkUploadUserData() {
        if (is_trigger_upload_userdata) {
            return;
        }
        if (SettingEntity.isNeedUploadUserData(SettingEntity.loadSubject())) {
            triggerUploadUserData();
        }
    }

    public void triggerUploadUserData() {
        is_trigger_upload_userdata = true;
        // Only success clears the per-subject need flag. Failure clears just the in-flight flag,
        // so the next onResume tries again.
        PrivilegeEntity.uploadUserData(this, SettingEntity.loginUserBean().getUid(), new PrivilegeEntity.networkHandler() {
            @Override
            public void onSuccess() {
                // 上传成功之后: 不再需要上传
                is_trigger_upload_userdata = false;
                SettingEntity.setIsNeedUploadUserData(SettingEntity.loadSubject(), false);
            }

            @Override
            public void onFailure() {
                // 失败之后下次进来继续请求
                is_trigger_upload_userdata = false;
            }
        });
    }

    /**
     * Returns early for anonymous users, an expired app, a request already in flight, or users
     * without member privileges. Otherwise it requests the privilege at most once per calendar
     * day.
     */
    public void checkPrivilege() {
        if (SettingEntity.isAnonymousLogin()) {
            // 匿名用户不检查它的特权
            return;
        }


        //检测特权是否到期: 每次进入前台时(onResume)检测
        if (SettingEntity.isAppExpired()) {
            //特权到期了就不需要检查了
            return;
        }
        if (is_trigger_request_privilege) {
            //已经触发过检测特权是否到期
            return;
        }
        if (!PrivilegeEntity.isHasMemberPrivilege(SettingEntity.loadSubject())) {
            // 如果没有会员权益, 就不需要检测特权
            return;
        }

        // 每天请求一次
        long priviegeTimeStamp = 0;
        // 上次的数据
        String privilegeTimestampString = SettingEntity.loginUserBean().privilegeTimestamp;
        if (!SPStringUtil.isEmpty(privilegeTimestampString)) {
            priviegeTimeStamp = SPStringUtil.toLong(privilegeTimestampString);
        }

        // 获取当前时间戳
        long currentTimeStamp = MyUtil.currentTimeStamp();

        // 两个时间戳比较: 不是同一天就请求
        if (priviegeTimeStamp > 0 && !MyUtil.isSameDateByLong(currentTimeStamp, priviegeTimeStamp)) {
            // 开启请求
            triggerRequestPrivilege();
        }
    }

    public void triggerRequestPrivilege() {
        // An empty uid returns without setting the flag. Both callbacks clear the flag, so the
        // request can be made again on a later resume.
        String uid = SettingEntity.loginUserBean().getUid();
        if (uid == null || uid.length() == 0) {
            return;
        }
        is_trigger_request_privilege = true;
        PrivilegeEntity.requestPrivilege(this, uid, new PrivilegeEntity.networkHandler() {
            @Override
            public void onSuccess() {
                is_trigger_request_privilege = false;
            }

            @Override
            public void onFailure() {
                //失败之后下次进来继续请求
                is_trigger_request_privilege = false;
            }
        });
    }

    // 检查是否要提醒升级版本
    public void checkAppVersion() {
        // An expired app gets a hint with is_ver_expired set to true, which blocks dismissal by
        // background tap or back key. A newer but optional version gets the same text and action
        // but can be dismissed. In both cases hint_type "version" makes the action open the app
        // market; otherwise the bar is hidden.
        if (SettingEntity.isAppExpired()) {
            // 强制更新
            is_hint_show = true;
            rl_hint.setVisibility(View.VISIBLE);
            tv_hint.setText("App需要升级到新版本才能继续使用，\n内容和功能都将更加丰富 ...");
            tv_hint_action.setVisibility(View.VISIBLE);
            tv_hint_action.setText("升级版本");
            hint_type = "version";
            is_ver_expired = true;
        } else if (SettingEntity.isVerNeedHint()) {
            // 有新版本，当前版本可用: 提醒更新
            is_hint_show = true;
            rl_hint.setVisibility(View.VISIBLE);
            tv_hint.setText("App有新版本，\n内容和功能都将更加丰富 ...");
            tv_hint_action.setVisibility(View.VISIBLE);
            tv_hint_action.setText("升级版本");
            hint_type = "version";
            is_ver_expired = false;
        } else {
            is_hint_show = false;
            rl_hint.setVisibility(View.GONE);
        }
    }

    // 提醒用户更新APP
    public void alertVersionHint() {
        String key = SettingEntity.settingKeyOfLastTimeOfAlertVersionHint();
        String last_time = SettingEntity.loadSettingItem(key);
        // Shows the alert at most once per day. A missing date or one before today is replaced
        // with today and the alert goes ahead; any other stored date returns.
        if (TextUtils.isEmpty(last_time) || MyUtil.isBeforeToday(last_time)) {
            SettingEntity.saveSettingItem(key, MyUtil.today());
        } else if (!MyUtil.isBeforeToday(last_time)) {
            return;
        }

        // The version text has its dashes turned into dots, so "3-2-1" is shown as "3.2.1".
        String message = "报告！有新版本APP，现在去更新吗？（最新版本是"+ SettingEntity.latestVer().replace("-", ".") + "发布的）";
        // The list is built in the order image type, message, confirm label and cancel label for
        // showMyAlertDialog.
        List<String> message_list = new ArrayList<>();
        message_list.add(SPViewUtil.Alert_Image_Type_Mad);
        message_list.add(message);
        message_list.add("现在去更新");
        message_list.add("暂时不更新");

        final Activity activity = this;

        // Confirm opens the update web page inside the app; cancel does nothing.
        SPViewUtil.showMyAlertDialog(this, message_list, new SPViewUtil.onMyAlertDialogListener() {
            @Override
            public void onClickOK() {
                String url = SettingEntity.webURLOfAppUpdateVersion();
                SPViewUtil.openWebOneActivity(activity, url, "");
            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    // 提醒用户更新APP
    public void alertVerExpired() {
        // Uses the same once-a-day gate as alertVersionHint but with its own key, so both alerts
        // can appear on the same day.
        String key = SettingEntity.keyOfLastAlertMinVerTime();
        String last_time = SettingEntity.loadSettingItem(key);
        if (TextUtils.isEmpty(last_time) || MyUtil.isBeforeToday(last_time)) {
            SettingEntity.saveSettingItem(key, MyUtil.today());
        } else if (!MyUtil.isBeforeToday(last_time)) {
            return;
        }

        String message = "需要更新到新版本，现在去更新吗（当前版本已停止更新数据和维护等，最新版本是"+ SettingEntity.latestVer().replace("-", ".") + "发布的）";
        List<String> message_list = new ArrayList<>();
        message_list.add(SPViewUtil.Alert_Image_Type_Mad);
        message_list.add(message);
        message_list.add("现在去更新");
        message_list.add("暂时不更新");

        final Activity activity = this;

        SPViewUtil.showMyAlertDialog(this, message_list, new SPViewUtil.onMyAlertDialogListener() {
            @Override
            public void onClickOK() {
                String url = SettingEntity.webURLOfAppUpdateVersion();
                SPViewUtil.openWebOneActivity(activity, url, "");
            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    public void checkNetworkUpdate() {

        // The low-memory alert only warns and does not stop the checks that follow.
        if (SPDataBase.isMemoryNotEnough()) {
            //内存太小影响正常使用
            SPViewUtil.alertMemoryNotEnough(this);
        }

        //检查publishList是否需要更新
        if (PublishListEntity.isNeedUpdatePublishList()) {
            // A pending publish-list download takes priority and returns early, so the database
            // check waits for a later resume.
            PublishListEntity.downloadPublishList(this, null);
            return;
        }

        //检查数据表是否要更新
        if (!NetworkUpdateEntity.isNeedCheckDatabase(this)) {
            return;
        }

        //获取需要下载的数据库文件列表
        List<String> download_item_list = NetworkUpdateEntity.checkFileListOfDownloadDataBase();
        // A null or empty list means there is nothing to download.
        if (download_item_list == null || download_item_list.size() <= 0) {
            return;
        }

        NetworkUpdateEntity.startDatabaseNetworkUpdate(this, download_item_list);
    }

    // 点击来了显示
    public void updateFragment(int fragment) {
        // Builds only the page for indices 0 to 2. Any other index builds nothing, and
        // visibilityOfFragment then hides all three pages.
        if (fragment == 0) {
            updateAppMoreHomeView();
        } else if (fragment == 1) {
            updateLanguageHomeView();
        } else if (fragment == 2) {
            updateMineHomeView();
        }

        stopWebViewOfFragment();

        visibilityOfFragment(fragment);
    }

    // 点击来了显示
    private void updateAppMoreHomeView() {
        // Built once at full size inside rl_1. parent_activity is set before updateUI so the view
        // can reach the activity while it builds.
        if (appmore_home_view == null) {
            appmore_home_view = new ReadingHomeView(this);
            ViewGroup.LayoutParams mLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            appmore_home_view.setLayoutParams(mLP);
            rl_1.addView(appmore_home_view);
            appmore_home_view.parent_activity = this;
            appmore_home_view.updateUI();
        }
    }

    // 点击来了显示
    private void updateLanguageHomeView() {
        if (language_home_view == null) {
            // Added to the same rl_1 container as the reading page, so the two overlap and only
            // their visibility decides which one is seen.
            language_home_view = new LanguageHomeView(this);
            ViewGroup.LayoutParams mLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            language_home_view.setLayoutParams(mLP);
            rl_1.addView(language_home_view);
            language_home_view.parent_activity = this;
            language_home_view.setOnMyListener(new LanguageHomeView.onMyListener() {
                @Override
                public void onClickFinish() {
                    finish();
                }

                @Override
                public void onClickExamSubject() {
                }

                @Override
                public void onClickShowHint(String hint) {
                    clickShowHint(hint);
                }

                @Override
                public void onShowBookIndexSnapshotView(String book_id, String playing_node_id) {
                    // Each snapshot callback fetches the snapshot view on first use before asking
                    // it to show something.
                    if (snapshot_view == null) {
                        updateSnapShotView();
                    }
                    snapshot_view.showBookIndexSnapshotView(book_id, playing_node_id);
                }

                @Override
                public void onShowBookChapterSnapshotView(String book_chapter_id) {
                    if (snapshot_view == null) {
                        updateSnapShotView();
                    }
                    snapshot_view.showBookChapterSnapshotView(book_chapter_id);
                }

                @Override
                public void onShowOralCategorySnapshotView(String category_id) {
                    if (snapshot_view == null) {
                        updateSnapShotView();
                    }
                    snapshot_view.showOralCategorySnapshotView(category_id);
                }

                @Override
                public void onShowOralIndexSnapshotView(String category_id, String conversation_id) {
                    if (snapshot_view == null) {
                        updateSnapShotView();
                    }
                    snapshot_view.showOralIndexSnapshotView(category_id, conversation_id);
                }

                @Override
                public void onPagescroll(String top_tab_index) {

                }
            });
            // updateUI runs after the listener is set, so callbacks made during the first build
            // already reach this activity.
            language_home_view.updateUI();
        }
    }

    // 点击来了显示
    private void updateMineHomeView() {
        // Placed in rl_3. Unlike the other two pages, it is started with triggerUpdateUI.
        if (mine_home_view == null) {
            mine_home_view = new MineHomeView(this);
            ViewGroup.LayoutParams mLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mine_home_view.setLayoutParams(mLP);
            rl_3.addView(mine_home_view);
            mine_home_view.parent_activity = this;
            mine_home_view.triggerUpdateUI();
        }
    }

    // 设置Fragment的可见性
    public void visibilityOfFragment(int fragment) {
        // Hidden pages are set INVISIBLE rather than GONE, and pages that have not been built are
        // skipped.
        if (fragment == 0) {
            if (appmore_home_view != null) {
                appmore_home_view.setVisibility(View.VISIBLE);
            }
        } else {
            if (appmore_home_view != null) {
                appmore_home_view.setVisibility(View.INVISIBLE);
            }
        }

        if (fragment == 1) {
            if (language_home_view != null) {
                language_home_view.setVisibility(View.VISIBLE);
            }
        } else {
            if (language_home_view != null) {
                language_home_view.setVisibility(View.INVISIBLE);
            }
        }


        if (fragment == 2) {
            if (mine_home_view != null) {
                mine_home_view.setVisibility(View.VISIBLE);
            }
        } else {
            if (mine_home_view != null) {
                mine_home_view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Looked up from the layout and set up on the first call only. The hide callback sets the view
     * to GONE.
     */
    private void showMaterialCategoryView(List<OutlineBean> category_list, int seq) {
        if (material_category_view == null) {
            material_category_view = (MaterialCategoryView) findViewById(R.id.material_category_view);
            material_category_view.parent_activity = this;
            material_category_view.setOnMyListener(new MaterialCategoryView.onMyListener() {
                @Override
                public void onClickHide() {
                    material_category_view.setVisibility(View.GONE);
                }

                @Override
                public void onClickCategoryTitle(OutlineBean category_bean, int seq) {
                }
            });
            material_category_view.updateUI();
        }
        // seq_selected is one more than the given index, so index 0 selects item 1. The view is
        // updated with the new list and brought to the front, above the pages.
        material_category_view.seq_selected = seq + 1;
        material_category_view.category_list = category_list;
        material_category_view.updateUI();
        // 显示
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

    //更新导航按钮的绘制
    private void updateNavButton() {
        //从常态资源列表里获取常态资源
        for (int index = 0; index < iv_list.size(); index++) {
            // Every button is first reset to its normal image, then the current one gets its
            // selected image. current_fragment must be between 0 and 2 here.
            iv_list.get(index).setImageResource(imageResuoltId_normal_list.get(index));
        }
        //改变选择状态按钮的资源状态
        iv_list.get(current_fragment).setImageResource(imageResuoltId_selected_list.get(current_fragment));
    }

    /**
     * 未获得授权弹出对话框
     */
    public void showDialog() {
        // Builds a dialog from dialog_not_per. Close dismisses it; buy starts ServiceActivityOld
        // from the application context and then dismisses it.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.dialog_not_per, null);

        Button bt_close = (Button) view.findViewById(R.id.bt_close);
        Button bt_buy = (Button) view.findViewById(R.id.bt_buy);

        alertDialog.setView(view);

        //关闭对话框
        bt_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        //跳转购买界面
        bt_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyApplication.getContext(), ServiceActivityOld.class));
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    private void showVersionDialog() {
        // Reuses the dialog_finish layout with version texts. Confirm opens VersionActivity and
        // dismisses the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.dialog_finish, null);

        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        Button bt_determine = (Button) view.findViewById(R.id.bt_determine);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("检测到新版本, 是否立刻升级?");
        alertDialog.setView(view);

        bt_cancel.setText("暂不升级");
        //关闭对话框
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        bt_determine.setText("立刻升级");
        //进入版本页面
        bt_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivityWith3BottomIcon.this, VersionActivity.class);
                startActivity(intent);
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    // 点击App顶部提示的背景
    private void clickHintBK() {
        // Does nothing while the app has expired, so a forced-upgrade hint stays on screen.
        if (is_ver_expired) {
            return;
        }
        is_hint_show = false;
        rl_hint.setVisibility(View.GONE);
    }

    // 点击App顶部提示的按钮
    private void clickHintAction() {
        // The action depends on hint_type: "noprivilege" finishes the activity, "singlelogin"
        // closes the bar through clickHintBK, and any other type, such as "version", opens the app
        // market.
        is_hint_show = true;
        if (hint_type.equals("noprivilege")) {
            finish();
        } else if (hint_type.equals("singlelogin")) {
            // 关闭提示
            clickHintBK();
        } else {
            AppMarketUtils.gotoMarket(MyApplication.getContext());
        }
    }

    // 显示App顶部提示
    private void clickShowHint(String hint) {
        // The action button is hidden and hint_type is left as it was, so this hint can be closed
        // only by a background tap or the back key. Both are blocked while is_ver_expired is still
        // true.
        rl_hint.setVisibility(View.VISIBLE);
        tv_hint_action.setVisibility(View.GONE);
        tv_hint.setText(hint);
        is_hint_show = true;
    }

    /**
     * 点击手机返回键给snapshot_view处理
     */
    public static boolean handleWhenBackKeydown(SPSnapshotView snapshot_view) {
        // A null snapshot view returns false, so the back key goes on to the default handling.
        if (snapshot_view != null) {
            return snapshot_view.handleWhenBackKeydown();
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // An open hint is closed first, unless the app has expired. Otherwise the snapshot view
        // may use the key, and the key reaches super when it does not.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 点击返回键
            if (is_hint_show && !is_ver_expired) {
                // 关闭App顶部提示
                is_hint_show = false;
                rl_hint.setVisibility(View.GONE);
                return true;
            } else if (handleWhenBackKeydown(snapshot_view)) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 从其他活动返回mainactivity的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with result 110 clears the stored login flag, restarts at the splash
        // screen and finishes this activity.
        if (resultCode == 110) {
            SpUtil.putBoolean("is_login", false);   // 将是否是登陆状态改为false
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }

    }

    // 点击事件
    @Override
    public void onClick(View v) {
        // An exception from any click handler is caught and logged as text, so a failing click has
        // no further effect.
        try {
            switch (v.getId()) {
                case R.id.iv_1:
                    // ：：底部导航按钮
                    clickNavButton(0);
                    break;
                case R.id.iv_middle:
                    // ：：底部导航按钮
                    clickNavButton(1);
                    break;
                case R.id.iv_3:
                    // ：：底部导航按钮
                    clickNavButton(2);
                    break;
                case R.id.rl_hint_bk:
                    clickHintBK();
                    break;
                case R.id.tv_hint_action:
                    clickHintAction();
                    break;
            }
        }catch (Exception e){
            LogUtil.printError("Error MainActivity onClick: "+ e);
        }
    }

    /**
     * 清除缓存数据
     */
    public static void clearCache() {
        // Static, and called on every onResume. If any cache clear throws, the ones after it are
        // skipped and the exception is logged.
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
    public void initData() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    protected void onPause() {

        // Pauses the current page, then destroys the others, removes them from their container and
        // sets them to null, so they are rebuilt on their next visit. On page 1, for example,
        // pages 0 and 2 are destroyed.
        try {
            if (current_fragment == 0) {
                if (appmore_home_view != null) {
                    appmore_home_view.onPause();
                }
            } else {
                if (appmore_home_view != null) {
                    appmore_home_view.onDestroy();
                    rl_1.removeView(appmore_home_view);
                }
                appmore_home_view = null;
            }
            if (current_fragment == 1) {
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
                if (mine_home_view != null) {
                    mine_home_view.onPause();
                }
            } else {
                if (mine_home_view != null) {
                    mine_home_view.onDestroy();
                    rl_3.removeView(mine_home_view);
                }
                mine_home_view = null;
            }

            // System.gc only asks for a collection after the pages have been released.
            System.gc(); // 提醒系统及时回收

        } catch (Exception e) {
            LogUtil.printError(e);
        }

        // super.onPause runs after the page cleanup, and it still runs if that cleanup threw.
        super.onPause();
    }

    @Override
    protected void onResume() {
        // After onPause, normally only the current page is left to resume. The checks then run in
        // order, and an exception skips the steps after it.
        super.onResume();

        try {
            if (appmore_home_view != null) {
                appmore_home_view.onResume();
            }
            if (language_home_view != null) {
                language_home_view.onResume();
            }
            if (mine_home_view != null) {
                mine_home_view.onResume();
            }

            // 检测是否需要更新数据库
            checkNetworkUpdate();
            //检测特权是否到期
            checkPrivilege();

            //检测上传用户数据
            checkUploadUserData();

            //清除缓存
            clearCache();

        } catch (Exception e) {
            LogUtil.printError(e);
        }


    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Setting is_stop_heartbeat ends the heartbeat loop at its next check, which can come after a
     * sleep of up to 60 seconds. The existing pages are then destroyed without being removed from
     * their containers.
     */
    @Override
    protected void onDestroy() {
        //App退出之后：结束心跳请求
        is_stop_heartbeat = true;
        try {
            if (appmore_home_view != null) {
                appmore_home_view.onDestroy();
            }
            if (language_home_view != null) {
                language_home_view.onDestroy();
            }
            if (mine_home_view != null) {
                mine_home_view.onDestroy();
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }

        super.onDestroy();
    }

    private void startAnima() {
    }

    private void stopAnima() {
    }


    /**
     * Empty. updateFragment calls it between building a page and setting visibility, so the call
     * has no effect.
     */
    public void stopWebViewOfFragment() {
    }

}
