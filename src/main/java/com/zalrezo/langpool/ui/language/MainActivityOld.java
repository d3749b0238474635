/*
 * Runs the main screen: a bottom bar of four icons switches between four fragments held in one
 * container, a sliding side menu shows user details and shortcuts, and several dialogs and
 * activities are opened from here. initUI binds views and click handlers, then initData builds the
 * fragment list, restores the last selected tab from saved settings, fills in the user name and
 * icon and sends a version request. The first window focus applies the current language.
 * changeLanguage later swaps the tab icon and title, shows a loading animation until the language
 * library reports it has loaded, and refreshes menu data and the user from the server.
 */
package com.zalrezo.langpool.ui.language;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseFragment;
import com.zalrezo.langpool.base.BaseFragmentActivity;
import com.zalrezo.langpool.bean.IndexBean;
import com.zalrezo.langpool.bean.MainSubjectBean;
import com.zalrezo.langpool.bean.SubjectBean;
import com.zalrezo.langpool.bean.UserBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.InItLibraryUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.HttpUtil;
import com.zalrezo.langpool.network.NetConstants;
import com.zalrezo.langpool.network.SPNetworkComm;
import com.zalrezo.langpool.service.AudioService;
import com.zalrezo.langpool.ui.activity.AudioActivity;
import com.zalrezo.langpool.ui.activity.SettingActivity;
import com.zalrezo.langpool.ui.activity.SubjectWebActivity;
import com.zalrezo.langpool.ui.activity.VersionActivity;
import com.zalrezo.langpool.ui.base.UserInfoActivity;
import com.zalrezo.langpool.ui.common.myview.MainRelativeLayout;
import com.zalrezo.langpool.ui.common.ucrop.UCrop;
import com.zalrezo.langpool.ui.ki.SplashActivity;
import com.zalrezo.langpool.ui.language.book.old.IndexActivityOld;
import com.zalrezo.langpool.ui.language.clip.expand.ExpandFragment;
import com.zalrezo.langpool.ui.language.clip.expand.ExpandTodayActivity;
import com.zalrezo.langpool.ui.language.clip.old.InteractFragment;
import com.zalrezo.langpool.ui.mine.MineFragment;
import com.zalrezo.langpool.ui.mine.old.ServiceActivityOld;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.SpUtil;
import com.zalrezo.langpool.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivityOld extends BaseFragmentActivity {

    /**
     * Subject id that picks the language; initLanguage and changeLanguage recognise only "001001"
     * and "001002". Because it is static, a value set by changeLanguage outlives this instance
     * within the process.
     */
    public static String subjectid = "001002";
    /**
     * Derived as subjectid plus "x1", e.g. "001002x1" for the default id; initLanguage recomputes
     * it from the id it applies.
     */
    public static String poolid = subjectid + "x1";
    /**
     * Request code used when startAudioOld opens the subject web or audio activity for a result.
     */
    public static final int CODE_AUDIO = 11;
    private static boolean isUpDataFresh = false;
    private TextView tv_name, tv_switch_number;
    private LinearLayout ll_user_info, ll_service, ll_setting;
    private MainRelativeLayout rl_main;
    private RecyclerView rv_left_menu;
    private View v_main;
    /**
     * The four bottom-bar icons in tab order, matching the indices of fragmentList.
     */
    private List<ImageView> list;
    private ImageView iv_subject;
    private ImageView iv_live;
    private ImageView iv_more;
    private ImageView iv_mine;
    private ImageView iv_play;
    private ImageView iv_loading;
    private RotateAnimation ra;
    /**
     * Fragments in tab order: 0 language, 1 interact, 2 expand, 3 mine. initLanguage,
     * changeLanguage and handleCropResult cast by these fixed indices, so reordering breaks those
     * casts.
     */
    private List<BaseFragment> fragmentList;
    /**
     * Fragment currently in front; onStartSlide checks its type.
     */
    private BaseFragment baseFragment;
    public static final String IS_MAIN = "main";
    /**
     * Index of the shown tab, saved as a string under the app_top_fragment setting and restored by
     * initData.
     */
    public static int currentFragment = 0;
    private boolean is_anima_run;
    /**
     * True for two seconds after the first back press; a second press inside that window exits.
     */
    private boolean is_finish;
    private FragmentManager fm;
    /**
     * Guards onWindowFocusChanged so the language is applied only on the first focus gain.
     */
    private boolean setTitle;
    /**
     * Unselected icon for tab 0, switched per language; onImageResuoltId below is the matching
     * selected icon.
     */
    private int imageResuoltId = R.mipmap.button_home_1_normal;
    private int onImageResuoltId = R.mipmap.button_home_1_selected;

    /**
     * Frame animation taken from iv_loading's drawable, run only while a language library is
     * loading.
     */
    private AnimationDrawable drawable;
    private ImageView userIcon;
    /**
     * Time the side menu began sliding while the language fragment was in front.
     */
    private long clickTime;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_main_old, null);
    }

    @Override
    public void initData() {
        try {
            // Reads views bound in initUI, so initUI must have run first; otherwise the
            // NullPointerException lands in the catch below and the rest of this setup is skipped.
            drawable = (AnimationDrawable) iv_loading.getDrawable();
            // The overlay stays unclickable until the menu opens or a library load starts.
            v_main.setClickable(false);
            String subjectItem;
            list = new ArrayList<>();
            list.add(iv_subject);
            list.add(iv_live);
            list.add(iv_more);
            list.add(iv_mine);
            fragmentList = new ArrayList<>();

            // The order of these adds fixes the tab indices used throughout the class.
            fragmentList.add(new LanguageFragment(this));
            fragmentList.add(new InteractFragment(this));
            fragmentList.add(new ExpandFragment(this));
            fragmentList.add(new MineFragment(this));

            fm = getSupportFragmentManager();
            setLeftMenuListener();
            initLeftMenuAdapter();

            // 获取上次选中的Fragment
            subjectItem = SettingEntity.loadSettingItem("chinese-english", "book", "app_top_fragment");
            // A missing or empty setting means tab 0; a stored "2" reopens the expand tab. A
            // non-numeric or out-of-range value throws, and the catch swallows it, so no fragment
            // is added and the remaining setup is skipped.
            if (subjectItem == null || subjectItem.length() == 0)
                currentFragment = 0;
            else
                currentFragment = Integer.parseInt(subjectItem);

            // 显示上次选中的Fragment
            baseFragment = fragmentList.get(currentFragment);
            // Only the restored fragment is added now; switchFragment adds each of the others the
            // first time its tab is clicked.
            fm.beginTransaction().add(R.id.fl_main, baseFragment).commit();

            // setUserInfo returns early on a null bean, and initUserIcon makes the same check.
            setUserInfo(MyUtil.getUserBean());
            initUserIcon();
            detectedVersion();
            MyUtil.queryPermission();
        } catch (Exception e) {
            // Every setup failure is only logged, so the screen can come up partly initialised.
            LogUtil.printError(e.toString());
        }
    }

    @Override
    public void initUI() {
        iv_subject = (ImageView) $(R.id.iv_subject);
        iv_live = (ImageView) $(R.id.iv_live);
        iv_more = (ImageView) $(R.id.iv_more);
        iv_mine = (ImageView) $(R.id.iv_mine);
        iv_play = (ImageView) $(R.id.iv_play);
        rl_main = (MainRelativeLayout) $(R.id.rl_main);
        tv_name = (TextView) $(R.id.tv_text);
        tv_switch_number = (TextView) $(R.id.tv_switch_number);
        ll_user_info = (LinearLayout) $(R.id.ll_user_info);
        ll_service = (LinearLayout) $(R.id.ll_service);
        ll_setting = (LinearLayout) $(R.id.ll_setting);
        rv_left_menu = (RecyclerView) $(R.id.rv_left_menu);
        v_main = (View) $(R.id.v_main);
        iv_loading = (ImageView) $(R.id.iv_loading);
        userIcon = (ImageView) $(R.id.usericon_menu);
        // 设置监听
        iv_subject.setOnClickListener(this);
        iv_live.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        iv_mine.setOnClickListener(this);
        iv_play.setOnClickListener(this);
        ll_user_info.setOnClickListener(this);
        ll_service.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        // The overlay receives taps only while it is clickable, which setLeftMenuListener ties to
        // the menu being open.
        v_main.setOnClickListener(this);

    }

    /**
     * 首次获得焦点时初始化语言栏目
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs once; later focus changes, such as returning from a dialog, leave the language as
        // it is.
        if (!setTitle) {
            setTitle = true;
            initLanguage(subjectid);
        }
    }

    /**
     * 初始化语言栏目
     *
     * @param subjectid
     */
    private void initLanguage(String subjectid) {
        // For an id other than the two known ones the title is set empty and the icon pair keeps
        // its previous values.
        String languageLongPress = "";
        switch (subjectid) {
            case "001001":
                languageLongPress = "示例中文";
                imageResuoltId = R.mipmap.chinese;
                onImageResuoltId = R.mipmap.on_chinese;
                break;
            case "001002":
                languageLongPress = "示例英语";
                imageResuoltId = R.mipmap.button_home_1_normal;
                onImageResuoltId = R.mipmap.button_home_1_selected;
                break;
        }
        // Tab 0's icon is set to its selected image whichever tab is current.
        iv_subject.setImageResource(onImageResuoltId);
        ((LanguageFragment) fragmentList.get(0)).setTitle(languageLongPress);
        // Recomputed so poolid follows the applied id, e.g. "001001" gives "001001x1".
        MainActivityOld.poolid = subjectid + "x1";
    }

    /**
     * 检测是否是最新版本
     */
    private void detectedVersion() {

        // Posts os, ver "0" and the current user's token and uid; getUserBean must return a user
        // here.
        RequestParams params = new RequestParams();
        params.put("os", "android");
        params.put("ver", "0");
        params.put("token", MyUtil.getUserBean().token);
        params.put("uid", MyUtil.getUserBean().uid);
        HttpUtil.post(Constants.UPDATEVERSION, params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The body is decoded with the platform default charset.
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    // 只解析返回的flag, 不做其他处理
                    jsonObject.getString("flag");
                } catch (Exception e) {
                    // A non-JSON body or a missing flag key throws JSONException, which is printed
                    // and otherwise ignored.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * 显示版本对话框
     */
    private void showVersionDialog() {
        // Reuses the generic two-button layout and overrides its title and button texts.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.dialog_finish, null);
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        Button bt_determine = (Button) view.findViewById(R.id.bt_determine);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("检测到新版本, 是否立刻升级?");
        alertDialog.setView(view);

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
                // Confirm opens the version activity and then dismisses; cancel only dismisses.
                Intent intent = new Intent(MainActivityOld.this, VersionActivity.class);
                startActivity(intent);
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * 初始化左边菜单
     */
    private void initLeftMenuAdapter() {
        // Vertical list with the overscroll effect turned off.
        rv_left_menu.setLayoutManager(new LinearLayoutManager(this));
        rv_left_menu.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        // Parses the menu JSON that changeLeftMenuList caches under left_menu_list; Gson yields
        // null when nothing is stored.
        List<MainSubjectBean> list = MyUtil.getGson().fromJson(SpUtil.getString("left_menu_list"), new TypeToken<List<MainSubjectBean>>() {
        }.getType());
    }

    /**
     * 切换语言
     *
     * @param subjectid
     */
    public void changeLanguage(final String subjectid) {
        startOrCloseMenu();
        MainActivityOld.subjectid = subjectid;
        String languageLongPress = "";
        // Same id-to-icon and title mapping as initLanguage; an unknown id leaves the icons
        // unchanged and clears the title.
        switch (subjectid) {
            case "001001":
                languageLongPress = "示例中文";
                imageResuoltId = R.mipmap.chinese;
                onImageResuoltId = R.mipmap.on_chinese;
                break;
            case "001002":
                languageLongPress = "示例英语";
                imageResuoltId = R.mipmap.button_home_1_normal;
                onImageResuoltId = R.mipmap.button_home_1_selected;
                break;
        }
        iv_subject.setImageResource(onImageResuoltId);
        ((LanguageFragment) fragmentList.get(0)).setTitle(languageLongPress);
        // Enters the loading state: the animation runs, the spinner is visible and the overlay is
        // clickable, until onLoaded reverses all three.
        drawable.start();
        iv_loading.setVisibility(View.VISIBLE);
        v_main.setClickable(true);
        // Registered before initLibrary is called, so the callback is in place however soon
        // loading finishes.
        InItLibraryUtil.setOnLibraryLoadedListener(new InItLibraryUtil.OnLibraryLoadedListener() {
            @Override
            public void onLoaded() {
                iv_loading.setVisibility(View.GONE);
                drawable.stop();
                v_main.setClickable(false);
                ToastUtil.show("语言库加载成功!");
            }
        });
        InItLibraryUtil.initLibrary();

        // After the library load starts, refreshes menu data and the user record from the server.
        changeLeftMenuList();
    }

    private void changeLeftMenuList() {
        // Credentials come from the values saved under user_phone and user_password; the request
        // carries them with a fixed +86 prefix and device details: IP, device id, OS release and
        // model.
        String strCellphone = SpUtil.getString("user_phone");
        String strPasswd = SpUtil.getString("user_password");

        RequestParams params = new RequestParams();
        params.put("ver", "0");
        params.put("cellphone", strCellphone);
        params.put("prefix", "+86");
        params.put("passwd", strPasswd);
        params.put("uetype", "phone");

        params.put("connip", SPNetworkComm.getPhoneIP());
        params.put("machineid", SPNetworkComm.getDeviceID());
        params.put("os", "android");
        params.put("osver", Build.VERSION.RELEASE);
        params.put("brand", Build.MODEL);
        HttpUtil.post(NetConstants.URL_BaseServer_Default, params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject jsonObject = new JSONObject(new String((responseBody)));
                    String flag = jsonObject.getString("flag");

                    // Only flag "0" updates anything; any other flag leaves the cached menu and
                    // user as they were.
                    if ("0".equals(flag)) {
                        // The subject list is cached as raw JSON for initLeftMenuAdapter to parse.
                        SpUtil.putString("left_menu_list", jsonObject.getString("subjectList"));
                        String strUserJson = jsonObject.getString("user");

                        // Replaces the in-memory user and the persisted userbean string with the
                        // same JSON so the two stay in step.
                        UserBean userBean = MyUtil.getGson().fromJson(strUserJson, UserBean.class);
                        MyUtil.setUserBean(userBean);
                        SpUtil.putString("userbean", strUserJson);
                    }
                } catch (JSONException e) {
                    // A missing key stops the update at that point, e.g. if subjectList is present
                    // but user is not, the menu cache is updated but the user is not.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * 设置左侧菜单点击监听
     */
    private void setLeftMenuListener() {
        // Overlay clickability follows the menu: clickable while open, so a tap on it reaches
        // onClick and closes the menu; unclickable once closed.
        rl_main.setOnMenuChangeStateListener(new MainRelativeLayout.OnMenuChangeStateListener() {
            @Override
            public void onOpen() {
                v_main.setClickable(true);
            }

            @Override
            public void onClose() {
                v_main.setClickable(false);
            }

            @Override
            public void onStartSlide() {
                // Records clickTime only when the language tab is in front; other tabs leave the
                // previous value.
                if (baseFragment instanceof LanguageFragment) {
                    long timeMillis = System.currentTimeMillis();
                    clickTime = timeMillis;
                }
            }

            @Override
            public void onSlide(float slideOffset) {

            }
        });
    }

    /**
     * 设置用户信息
     *
     * @param userBean
     */
    private void setUserInfo(UserBean userBean) {
        // A null bean leaves the header untouched.
        if (userBean == null) {
            return;
        }
        // Name shown: a placeholder when both names are empty; chnname followed by engname in
        // parentheses when engname is present, e.g. X and Y give "X(Y)"; otherwise chnname alone.
        if (TextUtils.isEmpty(userBean.chnname) && TextUtils.isEmpty(userBean.engname)) {
            tv_name.setText("示例公司");
        } else if (!TextUtils.isEmpty(userBean.engname)) {
            tv_name.setText(userBean.chnname + "(" + userBean.engname + ")");
        } else {
            tv_name.setText(userBean.chnname);
        }
        tv_switch_number.setText(userBean.uid);
    }

    /**
     * 开启或关闭菜单
     */
    public void startOrCloseMenu() {
        rl_main.slideMenu();
    }

    /**
     * 切换Fragment
     *
     * @param index
     */
    public void clickFragment(int index) {
        // 确定点击的栏目与上次点击的栏目不一致时,执行更换Fragment操作
        if (currentFragment == index) {
            return;
        }
        // 将上次点击图片恢复默认
        changeLastButton();

        // The outgoing fragment is found through currentFragment, so currentFragment must be
        // updated only after the switch, as it is below.
        baseFragment = fragmentList.get(index);
        switchFragment(fragmentList.get(currentFragment), baseFragment);

        // 如果点击了用户个人栏目
        if (index == 3) {
            // updateUI is called on every entry to tab 3, including a return after visiting other
            // tabs.
            baseFragment.updateUI();
        }
        currentFragment = index;

        // Tabs 0 to 2 get selected icons, with tabs 1 and 2 sharing the same image; tab 3 has no
        // case here or in changeLastButton, so its icon does not change.
        switch (index) {
            case 0:
                iv_subject.setImageResource(onImageResuoltId);
                break;
            case 1:
                iv_live.setImageResource(R.mipmap.button_home_2_selected);
                break;
            case 2:
                iv_more.setImageResource(R.mipmap.button_home_2_selected);
                break;
        }

        // Saved so that the next initData reopens this tab, e.g. "3" after choosing the mine tab.
        SettingEntity.saveSettingItem("chinese-english", "book", "app_top_fragment", MainActivityOld.currentFragment + "");
    }

    public void setMoreMark() {
    }

    public void setNotMoreMark() {
    }

    /**
     * 跳转Fragment
     */
    private void switchFragment(BaseFragment from, BaseFragment to) {
        // Fragments are hidden rather than replaced, so each keeps its views and state between tab
        // switches; a fragment is added on its first visit and only shown afterwards.
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        if (!to.isAdded()) {
            // commitAllowingStateLoss lets the switch go through even after the activity's state
            // has been saved, though that change may then be lost on restore.
            fragmentTransaction.hide(from)
                    .add(R.id.fl_main, to).commitAllowingStateLoss();
        } else {
            fragmentTransaction.hide(from)
                    .show(to)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 无权限提示对话框
     */
    public void showDialog() {
        // No-permission dialog: close only dismisses, while buy opens the old service screen and
        // then dismisses.
        final AlertDialog noticeDialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.dialog_not_per, null);
        noticeDialog.setView(view);
        Button bt_cancel = (Button) view.findViewById(R.id.bt_close);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.dismiss();
            }
        });
        Button bt_promote = (Button) view.findViewById(R.id.bt_buy);
        bt_promote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyApplication.getContext(), ServiceActivityOld.class));
                noticeDialog.dismiss();
            }
        });
        noticeDialog.show();

    }

    /**
     * 将上个点击按钮设置为默认
     */
    private void changeLastButton() {
        // Runs before clickFragment updates currentFragment, so it resets the icon of the tab
        // being left; tab 0 gets the language-specific unselected icon.
        switch (currentFragment) {
            case 0:
                iv_subject.setImageResource(imageResuoltId);
                break;
            case 1:
                iv_live.setImageResource(R.mipmap.button_home_2_normal);
                break;
            case 2:
                iv_more.setImageResource(R.mipmap.button_home_2_normal);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 注销登录成功
        if (resultCode == UserInfoActivity.USERINFO) {
            // The result code is compared with UserInfoActivity.USERINFO, the same constant
            // onClick passes as the request code when opening that screen.
            SpUtil.putBoolean("is_login", false);
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        } else if (resultCode != 101 && (AudioService.is_play && !is_anima_run || !AudioService.is_play && is_anima_run)) {
        } else if (resultCode == 101) {
            // 刷新用户信息
            setUserInfo(MyUtil.getUserBean());
        }

        // 头像裁剪完成
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // Checked apart from the branches above, so a crop result with RESULT_OK and UCrop's
            // request code is handled whatever else matched.
            handleCropResult(data);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Double back to exit: the first press sets is_finish and a background thread clears it
        // after 2000 ms; a second press inside that window ends the process with System.exit(0).
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!is_finish) {
                is_finish = true;
                ToastUtil.show("再按一次退出应用!");
                new Thread() {
                    public void run() {
                        try {
                            Thread.sleep(2000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        is_finish = false;
                    }
                }.start();
            } else {
                System.exit(0);
            }
            // The back key never reaches super, so a single press does not finish the activity.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_main:
                // 菜单弹出时,点击主界面收缩菜单
                startOrCloseMenu();
                break;
            case R.id.iv_subject:
                // 语言栏目切换
                clickFragment(0);
                break;
            case R.id.iv_live:
                // 互动栏目
                clickFragment(1);
                break;
            case R.id.iv_more:
                // 扩展栏目
                clickFragment(2);
                break;
            case R.id.iv_mine:
                // 用户个人栏目
                clickFragment(3);
                break;
            case R.id.ll_user_info:
                // 个人信息
                startActivityForResult(new Intent(this, UserInfoActivity.class), UserInfoActivity.USERINFO);
                break;
            case R.id.ll_service:
                // 业务中心
                startActivity(new Intent(this, ServiceActivityOld.class));
                break;
            case R.id.ll_setting:
                // 设置
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.iv_play:
                // 每日一讲
                handleTodayExpand();
                break;
        }
    }


    /**
     * 跳转每日讲堂页面
     */
    private void handleTodayExpand() {
        Intent intent = new Intent(this, ExpandTodayActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * 播放音频
     */
    private void startAudioOld() {
        // The last audio item is stored as JSON; audio_bean_is_subject decides whether it is
        // parsed as a SubjectBean or an IndexBean.
        String strBean = SpUtil.getString("audio_bean");
        if (!TextUtils.isEmpty(strBean)) {
            boolean isFirst = SpUtil.getBoolean("audio_bean_is_subject");
            if (isFirst) {
                // The bean is handed over through a static field on the target activity before it
                // starts, and the IS_MAIN extra marks the launch as coming from this screen.
                SubjectWebActivity.bean = MyUtil.getGson().fromJson(strBean, SubjectBean.class);
                Intent intent = new Intent(this, SubjectWebActivity.class);
                intent.putExtra(IS_MAIN, true);
                startActivityForResult(intent, CODE_AUDIO);
            } else {
                // 跳入AudioActivity
                AudioActivity.bean = MyUtil.getGson().fromJson(strBean, IndexBean.class);
                Intent intent = new Intent(this, AudioActivity.class);
                intent.putExtra(IS_MAIN, true);
                startActivityForResult(intent, CODE_AUDIO);
            }
        } else {
            // With nothing stored, asks whether to open the index screen to pick a section;
            // confirm starts it with an empty type extra.
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            View view = View.inflate(this, R.layout.dialog_finish, null);
            Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
            Button bt_determine = (Button) view.findViewById(R.id.bt_determine);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setText("是否进入基础篇，以选择您想听的小节?");
            alertDialog.setView(view);

            bt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            bt_determine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyApplication.getContext(), IndexActivityOld.class);
                    intent.putExtra("type", "");
                    startActivity(intent);
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }

    private void handleCropResult(@NonNull Intent result) {
        // UCrop.getOutput gives the cropped image Uri or null; on null the icon stays as it is.
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            // Tab 3 must stay a MineFragment for this cast to succeed.
            MineFragment mineFragment = (MineFragment) fragmentList.get(3);
            mineFragment.setUserIcon(resultUri);
        }
    }

    private void initUserIcon() {
        // Without a user there is no uid, so no request is made.
        if (MyUtil.getUserBean() == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uid", MyUtil.getUserBean().uid);
        HttpUtil.get(Constants.LOADUSERICON, params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is read as raw image bytes; decodeByteArray returns null for data it
                // cannot decode, and setting that null clears the icon.
                userIcon.setImageBitmap(BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    public void initUserIcon(Uri resultUri) {
        // Shows a local image Uri directly, with no server request.
        userIcon.setImageURI(resultUri);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startAnima();
    }

    @Override
    protected void onStop() {
        stopAnima();
        super.onStop();
    }

    private void startAnima() {
    }

    private void stopAnima() {
    }

}
