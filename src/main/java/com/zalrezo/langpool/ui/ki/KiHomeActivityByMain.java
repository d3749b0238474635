/*
 * Hosts the five-page home screen, where a bottom bar of five image buttons picks a page in a
 * KiHomeViewWith5Page. The chosen page is kept in the static current_fragment and mirrored in the
 * button images. updateActivityUI builds the views once through initUI, then runs updateUI, which
 * reloads settings, shows the bottom bar, repaints the buttons, configures the home view, and
 * checks the app-setting panel and version expiry. One hint overlay (rl_hint) reports denied
 * permissions or an expired version, and is_hint_show, is_ver_expired and hint_type decide how
 * background taps, its action text and the back key treat it. Other members raise daily-limited
 * update alerts, upload user data and refresh privileges behind in-flight flags, and clear caches
 * on every resume.
 */
package com.zalrezo.langpool.ui.ki;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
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
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.activity.VersionActivity;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.mine.AppSettingView;
import com.zalrezo.langpool.ui.mine.old.ServiceActivityOld;
import com.zalrezo.langpool.utils.AppMarketUtils;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.SpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class KiHomeActivityByMain extends BaseActivity {
    public static final String Param_Source_Main = "main";
    public static final int Param_Code_Audio = 11;
    /**
     * Stays null until initUI reaches its last line, and updateActivityUI uses that null check to
     * decide whether the views still need binding.
     */
    private KiHomeViewWith5Page ki_home_view;
    /**
     * These three lists are parallel and indexed by page sequence 0 to 4. Entry i of iv_list is
     * drawn with entry i of the normal or selected image list.
     */
    private List<ImageView> iv_list;
    private List<Integer> imageResuoltId_normal_list;
    private List<Integer> imageResuoltId_selected_list;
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
    private RelativeLayout rl_hint;
    private RelativeLayout rl_hint_bk;
    private TextView tv_hint_action;
    private TextView tv_hint;
    private AppSettingView app_setting_view;

    /**
     * True while the overlay counts as shown. onKeyDown reads it to decide whether back closes the
     * overlay or goes to the home view.
     */
    private boolean is_hint_show;
    /**
     * While true, neither a background tap nor the back key hides the overlay, so the
     * expired-version message stays up.
     */
    private boolean is_ver_expired = false;
    /**
     * In-flight guards: each is set before its network call and cleared in both callbacks, so a
     * second trigger is skipped while a request is pending.
     */
    private boolean is_trigger_request_privilege = false;
    private boolean is_trigger_upload_userdata = false;
    private volatile boolean is_trigger_heartbeat = false;
    private volatile boolean is_already_send_heartbeat = false;
    private volatile boolean is_stop_heartbeat = false;
    /**
     * Checked by checkSystemPermission and requested together under request code 100, the only
     * code onRequestPermissionsResult acts on.
     */
    String[] privilege_items = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE};

    /**
     * These sequence numbers follow the iv_list order. The middle button holds index 2, so iv_3
     * maps to 3 and iv_4 maps to 4.
     */
    private final int First_View_Seq = 0;
    private final int Second_View_Seq = 1;
    private final int Third_View_Seq = 2;
    private final int Fourth_View_Seq = 3;
    private final int Fifth_View_Seq = 4;
    /**
     * Set to "noprivilege" after a denied permission and to "version" on expiry. clickHintAction
     * also tests for "singlelogin".
     */
    private String hint_type;
    private int setting_fragment;
    /**
     * These are static, so they outlive a single activity instance. pool_id is subject_id with
     * "x1" appended, giving "001002x1", and initUI resets it to that value.
     */
    public static String subject_id = "001002";
    public static String pool_id = subject_id + "x1";
    /**
     * Static page selection shared by every instance of this activity. It starts on the map page
     * and is overwritten by analyzeFragmentSetting on each updateUI.
     */
    public static int current_fragment = KiHomeViewWith5Page.PageSeq_Map;
    @Override
    public View initContentView() {
        // Inflated with no parent, so the base class decides where the view is attached.
        View view = View.inflate(this,R.layout.kimain_activity, null);
        return view;
    }

    @Override
    public void initData() {
    }

    @Override
    public void updateActivityUI(){
        try {
            if(ki_home_view == null) {
                //除非Activity销毁，否则不必重复执行initUI.其中逻辑会导致重复向ki_home_view初始化内容
                initUI();
            }
            // Runs on every call, even when initUI was skipped, so settings, nav images and
            // overlays are refreshed each time. Any exception is logged instead of crashing the
            // activity.
            updateUI();
        }catch (Exception e){
            LogUtil.printError(e);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    private void startAnima(){

    }
    private void stopAnima(){

    }
    public void stopWebViewOfFragment(){

    }
    public void visibilityOfFragment(int view_index){

    }

    /**
     * Collects the permissions that are not granted. If any are missing, the whole privilege_items
     * array is requested, and updateUI waits for the result under code 100. If all are granted,
     * updateUI runs at once.
     */
    public void checkSystemPermission(){
        List<String> not_per_list = new ArrayList<>();
        for (int i = 0; i < privilege_items.length; i++) {
            int permission = ContextCompat.checkSelfPermission(this, privilege_items[i]);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                not_per_list.add(privilege_items[i]);
            }
        }
        if(not_per_list.size() > 0) {
            ActivityCompat.requestPermissions(this, privilege_items, 100);
        }else{
            updateUI();
        }

    }

    /**
     * Checks storage first and looks at INTERNET only once storage is granted. Its request codes 2
     * and 20 are not handled in onRequestPermissionsResult, so updateUI runs from here only when
     * both permissions are already held.
     */
    public void checkSystemPermissionByOnebyone(){
        //检测权限
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            if(ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},2);
            }else{
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},2);
            }
        }else{
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
                if(ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.INTERNET)){
                    ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.INTERNET},20);
                }else{
                    ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.INTERNET},20);
                }
            }else{
                updateUI();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The superclass sees the result first, then only request code 100 is processed below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A message is added for each denied permission by its name; a permission without a
        // message adds no text but still counts as denied.
        if(requestCode == 100){
            boolean has_denied_request = false;
            String denied_request_msage = "";
            for(int i = 0; i < grantResults.length; i++){
                if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                    // Guards against grantResults being longer than permissions. The empty name
                    // then matches no message, but the entry still counts as denied.
                    String permission = i < permissions.length ? permissions[i] : "";
                    if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                        denied_request_msage += "没有获得写存储的权限，\nApp无法缓存数据";
                    }else if (Manifest.permission.INTERNET.equals(permission) || Manifest.permission.ACCESS_NETWORK_STATE.equals(permission)) {
                        denied_request_msage += "没有获得访问网络的权限，\nApp无法获取网络数据";
                    }else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                        denied_request_msage += "没有获得访问设备信息的权限，\nApp无法获取设备标识";
                    }
                    has_denied_request = true;
                }

            }
            // For example, if only INTERNET is denied, the overlay shows the network message plus
            // the restart suffix. The action text is "close" and hint_type is "noprivilege", so
            // tapping the action finishes the activity. is_ver_expired is cleared so a background
            // tap can still hide the overlay. The views used here must already be bound by initUI.
            if(has_denied_request == true){
                is_hint_show = true;
                rl_hint.setVisibility(View.VISIBLE);
                tv_hint.setText(denied_request_msage+"可重新启动App进行设置");
                tv_hint_action.setVisibility(View.VISIBLE);
                tv_hint_action.setText("close");
                hint_type = "noprivilege";
                is_ver_expired = false;
            }else{
                // Every result was granted, so normal screen setup proceeds.
                updateUI();
            }
        }

    }

    /**
     * Needs initUI to have bound every view first. updateData must run before updateNavButton and
     * updateKiHomeView so both see the stored page choice. checkAppVersion runs last and either
     * shows the blocking version overlay or hides the overlay and clears is_hint_show.
     */
    public void updateUI(){
        updateData();
        iv_image_bk.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.VISIBLE);
        iv_middle.setVisibility(View.VISIBLE);
        updateNavButton();
        updateKiHomeView();

        checkAppSetting();
        checkAppVersion();

    }

    /**
     * Binds the views and registers this activity as click listener for the five nav buttons, the
     * overlay background and the overlay action, so onClick dispatches all of them by view id.
     */
    public void initUI(){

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

        // The order here sets each button's index: middle is 2, and iv_3 and iv_4 are 3 and 4.
        iv_list = new ArrayList<>();
        iv_list.add(iv_1);
        iv_list.add(iv_2);
        iv_list.add(iv_middle);
        iv_list.add(iv_3);
        iv_list.add(iv_4);

        iv_1.setOnClickListener(this);
        iv_2.setOnClickListener(this);
        iv_middle.setOnClickListener(this);
        iv_3.setOnClickListener(this);
        iv_4.setOnClickListener(this);

        rl_hint = (RelativeLayout) $(R.id.rl_hint);
        rl_hint_bk = (RelativeLayout) $(R.id.rl_hint_bk);
        tv_hint_action = (TextView) $(R.id.tv_hint_action);
        tv_hint = (TextView) $(R.id.tv_hint);
        // Made clickable so taps on the dimmed background are consumed here and go to clickHintBK.
        rl_hint_bk.setClickable(true);

        rl_hint_bk.setOnClickListener(this);
        tv_hint_action.setOnClickListener(this);
        pool_id = subject_id + "x1"; //默认值
        imageResuoltId_normal_list = new ArrayList<>();
        imageResuoltId_normal_list.add(R.mipmap.button_ki_1_normal);
        imageResuoltId_normal_list.add(R.mipmap.button_home_2_normal);
        imageResuoltId_normal_list.add(R.mipmap.button_home_middle_normal);
        imageResuoltId_normal_list.add(R.mipmap.button_home_3_normal);
        imageResuoltId_normal_list.add(R.mipmap.button_home_4_normal);

        imageResuoltId_selected_list = new ArrayList<>();
        imageResuoltId_selected_list.add(R.mipmap.button_ki_1_selected);
        imageResuoltId_selected_list.add(R.mipmap.button_home_2_selected);
        imageResuoltId_selected_list.add(R.mipmap.button_home_middle_selected);
        imageResuoltId_selected_list.add(R.mipmap.button_home_3_selected);
        imageResuoltId_selected_list.add(R.mipmap.button_home_4_selected);

        // Assigned last. If an earlier line throws, ki_home_view stays null and updateActivityUI
        // retries the whole initUI on its next call.
        ki_home_view = (KiHomeViewWith5Page) findViewById(R.id.ki_home_view);
        SPViewUtil.configStatusBar(this);

    }

    public void updateData(){
        // The page choice is computed before the login user is reloaded, and neither step depends
        // on the other.
        current_fragment = analyzeFragmentSetting();
        loadSetting();
    }

    /**
     * Parses the "login-user" setting as JSON into a UserBean. A parse failure prints the error
     * and leaves the previously set bean in place, while a null or empty setting clears the bean.
     */
    private void loadSetting(){
        String loginUserSetting = SettingEntity.loadSettingItem("login-user");
        if(loginUserSetting != null && loginUserSetting.length() > 0){
            try{
                UserBean user = MyUtil.getGson().fromJson(loginUserSetting,UserBean.class);
                SettingEntity.setLoginUserBean(user);
            }catch (Exception e){
                e.printStackTrace();
            }

        }else{
            SettingEntity.setLoginUserBean(null);
        }

    }

    /**
     * On first run nothing is stored, so "1" is saved and the map page is returned. On any later
     * run the stored value exists, so the picture page is returned. The stored content itself is
     * never compared.
     */
    private int analyzeFragmentSetting(){
        String fragment_uiClassName = SettingEntity.loadSettingItem("chinese-home", "ui", "fragment");
        if(SPStringUtil.isEmpty(fragment_uiClassName)){
            SettingEntity.saveSettingItem("chinese-home", "ui", "fragment", "1");
            return KiHomeViewWith5Page.PageSeq_Map;
        }else{
            return KiHomeViewWith5Page.PageSeq_Picture;
        }
    }

    /**
     * A tap on the page already shown is ignored. Otherwise the state and buttons are updated
     * first, then the home view is told to show the page.
     */
    public void clickNavButton(int view_index){
        if(current_fragment == view_index){
            return;
        }
        switchFragment(view_index);
        if(ki_home_view != null){
            ki_home_view.clickTopButton(view_index);
        }
    }

    /**
     * Changes only the state and the nav images, not the home view. It is used when the home view
     * itself reports a page change, so the view is not driven back into itself.
     */
    public void switchFragment(int fragment_index){
        current_fragment = fragment_index;
        updateNavButton();
    }



    //初始化KiHomeView
    private void updateKiHomeView(){
        // Called from updateUI and again when the app-setting panel closes. Each call replaces the
        // listener and pushes the current page before the view redraws.
        ki_home_view.parent_activity = this;
        ki_home_view.currentPager = current_fragment;
        ki_home_view.setOnMyListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String item_type, String item_value, int index) {
                clickItem(item_type,item_value,index);
            }
        });
        ki_home_view.updateUI();
    }
    //KiHomeView的点击响应事件
    private void clickItem(String item_type, String item_value, int index){
        // A null type is normalized before comparing. "event-page-singleclick" syncs the nav bar
        // to the reported index, "event-finish" closes the activity, and any other type is
        // ignored.
        String home_click_type = SPStringUtil.checkNull(item_type);
        if(SPStringUtil.isEmpty(home_click_type) == false){
            if(home_click_type.equals("event-page-singleclick")){
                switchFragment(index);
            }else if(home_click_type.equals("event-finish")){
                this.finish();
            }
        }
    }

    private void updateNavButton() {
        // All buttons are reset to their normal image first, so only one is highlighted at a time.
        // An index of 5 or more leaves every button normal. For example, current_fragment 2
        // highlights the middle button.
        for (int i = 0; i < iv_list.size(); i++) {
            iv_list.get(i).setImageResource(imageResuoltId_normal_list.get(i));
        }
        if(current_fragment >= iv_list.size()){
            return;
        }
        iv_list.get(current_fragment).setImageResource(imageResuoltId_selected_list.get(current_fragment));
    }

    /**在UI上显示一个自定义的对话框*/
    public void showDialog() {
        // The close button only dismisses. The other button opens ServiceActivityOld through the
        // application context and then dismisses.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        View view = View.inflate(this, R.layout.dialog_not_per, null);

        Button bt_close = view.findViewById(R.id.bt_close);
        Button bt_buy = view.findViewById(R.id.bt_buy);

        dialog.setView(view);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bt_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到服务中心界面
                startActivity(new Intent(MyApplication.getContext(), ServiceActivityOld.class));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showVersionDialog(){
        // Reuses the finish-dialog layout with new title and button texts. Confirming opens
        // VersionActivity, and cancelling only dismisses.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        View view = View.inflate(this, R.layout.dialog_finish, null);

        Button bt_cancel = view.findViewById(R.id.bt_cancel);
        Button bt_determine = view.findViewById(R.id.bt_determine);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText("检测到新版本, 是否立刻升级?");

        dialog.setView(view);
        bt_cancel.setText("暂不升级");
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bt_determine.setText("立刻升级");
        bt_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KiHomeActivityByMain.this, VersionActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    public void onClick(View v) {
        try {
            // Nav button ids map to page sequences, and overlay ids go to the hint handlers. An
            // exception in any handler is logged with its message, and the click is dropped.
            switch (v.getId()) {
                case R.id.iv_1:
                    clickNavButton(First_View_Seq);
                    break;
                case R.id.iv_2:
                    clickNavButton(Second_View_Seq);
                    break;
                case R.id.iv_3:
                    clickNavButton(Fourth_View_Seq);
                    break;
                case R.id.iv_4:
                    clickNavButton(Fifth_View_Seq);
                    break;
                case R.id.iv_middle:
                    clickNavButton(Third_View_Seq);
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
        }catch (Exception e){
            LogUtil.printError("Error MainActivity onClick: "+e);
        }
    }

    private void clickHintBK(){
        // While the version is expired, a background tap does nothing, so the overlay keeps
        // blocking the screen. Otherwise the overlay is hidden and the flag cleared.
        if(is_ver_expired == true){
        }else{
            is_hint_show = false;
            rl_hint.setVisibility(View.GONE);
        }
    }

    private void clickHintAction(){
        // The flag is set to true before dispatching. "noprivilege" finishes the activity,
        // "singlelogin" behaves like a background tap, and any other value, including "version",
        // opens the app market.
        is_hint_show = true;
        if(hint_type.equals("noprivilege")){
            this.finish();
        }else if(hint_type.equals("singlelogin")){
            clickHintBK();
        }else{
            AppMarketUtils.gotoMarket(MyApplication.getContext());
        }
    }
    private void clickShowHint(String show_text){
        // Shows a plain message with the action hidden, so the overlay can only be dismissed by a
        // background tap or the back key.
        rl_hint.setVisibility(View.VISIBLE);
        tv_hint_action.setVisibility(View.GONE);
        tv_hint.setText(show_text); //设置内容
        is_hint_show = true;
    }


    private void checkAppSetting(){
        // The setting panel is shown only while the favorite-people setting is empty, and it is
        // checked on every updateUI.
        String favorite_people = SettingEntity.getAppSettingByFavoritePeople();
        boolean toShowView = (SPStringUtil.isEmpty(favorite_people)==true);
        if(toShowView == true){
            updateAppSettingView();
        }
    }
    private void updateAppSettingView(){
        // The panel is looked up and wired once. Its listener hides it and rebuilds the home view,
        // and updateUI runs on every call.
        if(app_setting_view == null){
            app_setting_view = (AppSettingView) $(R.id.app_setting_view);
            app_setting_view.setVisibility(View.VISIBLE);
            app_setting_view.parent_activity = this;
            app_setting_view.setOnMyListener(new AppSettingView.onMyListener() {
                @Override
                public void onClickItem(String item_type, String item_value, int index) {
                    app_setting_view.setVisibility(View.GONE);
                    updateKiHomeView();
                }
            });
        }
        app_setting_view.updateUI();
    }

    public void checkAppVersion(){
        // When expired, the overlay is shown without its action button. Background taps and the
        // back key are both blocked by is_ver_expired, so the message stays. An empty description
        // falls back to the built-in text.
        if (SettingEntity.isAppExpired()){
            is_hint_show = true;
            is_ver_expired = true;
            rl_hint.setVisibility(View.VISIBLE);
            tv_hint_action.setVisibility(View.GONE);
            String minVerDesc = SettingEntity.minVerDesc();
            if(SPStringUtil.isEmpty(minVerDesc)){
                minVerDesc = "需要升级App到新版本，才能继续使用，\nApp有重大更新，内容和功能更丰富 ...";
            }
            String result_msg = minVerDesc;
            tv_hint.setText(result_msg);
            hint_type = "version";
        } else{
            // When not expired, the overlay is hidden, including any hint shown earlier.
            is_hint_show = false;
            rl_hint.setVisibility(View.GONE);
        }
    }

    //每天最多提示一次有新版本
    public void alertVersionHint(){
        // Shows the alert only if no date is stored or the stored date is before today. Today is
        // saved before the dialog appears, so a second call on the same day returns early even if
        // the dialog was dismissed without choosing.
        String setting_key = SettingEntity.settingKeyOfLastTimeOfAlertVersionHint();
        String last_time = SettingEntity.loadSettingItem(setting_key);
        if(!TextUtils.isEmpty(last_time) && !MyUtil.isBeforeToday(last_time)){
            return;
        }
        SettingEntity.saveSettingItem(setting_key, MyUtil.today());
        // Every hyphen in the latest version string is replaced with a dot for display.
        String alert_msg = "报告！有新版本APP，现在去更新吗？（最新版本是"
                + SettingEntity.latestVer().replace("-", ".") + "发布的）";
        List<String> alert_items = new ArrayList<>();
        // The items are passed in this order: image type, message, confirm label, cancel label.
        // Confirm opens the update page in a web activity, and cancel does nothing.
        alert_items.add(SPViewUtil.Alert_Image_Type_Mad);
        alert_items.add(alert_msg);
        alert_items.add("现在去更新");
        alert_items.add("暂时不更新");
        SPViewUtil.showMyAlertDialog(this, alert_items, new SPViewUtil.onMyAlertDialogListener() {
            @Override
            public void onClickOK() {
                String update_url = SettingEntity.webURLOfAppUpdateVersion();
                SPViewUtil.openWebOneActivity(KiHomeActivityByMain.this, update_url, "");
            }

            @Override
            public void onClickCancel() {
            }
        });
    }

    //每天最多提示一次当前版本已过期
    public void alertVerExpired(){
        // Follows the same once-per-day pattern as alertVersionHint, but under a separate setting
        // key, so the two alerts are limited independently.
        String setting_key = SettingEntity.keyOfLastAlertMinVerTime();
        String last_time = SettingEntity.loadSettingItem(setting_key);
        if(!TextUtils.isEmpty(last_time) && !MyUtil.isBeforeToday(last_time)){
            return;
        }
        SettingEntity.saveSettingItem(setting_key, MyUtil.today());
        String alert_msg = "需要更新到新版本，现在去更新吗（当前版本已停止更新数据和维护等，最新版本是"
                + SettingEntity.latestVer().replace("-", ".") + "发布的）";
        List<String> alert_items = new ArrayList<>();
        alert_items.add(SPViewUtil.Alert_Image_Type_Mad);
        alert_items.add(alert_msg);
        alert_items.add("现在去更新");
        alert_items.add("暂时不更新");
        SPViewUtil.showMyAlertDialog(this, alert_items, new SPViewUtil.onMyAlertDialogListener() {
            @Override
            public void onClickOK() {
                String update_url = SettingEntity.webURLOfAppUpdateVersion();
                SPViewUtil.openWebOneActivity(KiHomeActivityByMain.this, update_url, "");
            }

            @Override
            public void onClickCancel() {
            }
        });
    }

    public void checkUploadUserData(){
        // Skips while an upload is still pending, and uploads only when the current subject is
        // flagged as needing one.
        if(is_trigger_upload_userdata){
            return;
        }
        if(SettingEntity.isNeedUploadUserData(SettingEntity.loadSubject())){
            triggerUploadUserData();
        }
    }

    public void triggerUploadUserData(){
        // The flag is set before the call. On success the subject's need-upload flag is cleared.
        // On failure it stays set, so a later checkUploadUserData tries again. A logged-in user
        // bean must exist here.
        is_trigger_upload_userdata = true;
        PrivilegeEntity.uploadUserData(this, SettingEntity.loginUserBean().getUid(), new PrivilegeEntity.networkHandler() {
            @Override
            public void onSuccess() {
                is_trigger_upload_userdata = false;
                SettingEntity.setIsNeedUploadUserData(SettingEntity.loadSubject(), false);
            }

            @Override
            public void onFailure() {
                is_trigger_upload_userdata = false;
            }
        });
    }

    //会员权限每天最多刷新一次
    public void checkPrivilege(){
        // A refresh happens only for a logged-in, non-expired app with no request pending and a
        // subject that has member privilege.
        if(SettingEntity.isAnonymousLogin()){
            return;
        }
        if(SettingEntity.isAppExpired()){
            return;
        }
        if(is_trigger_request_privilege){
            return;
        }
        if(!PrivilegeEntity.isHasMemberPrivilege(SettingEntity.loadSubject())){
            return;
        }
        String privilegeTimestamp = SettingEntity.loginUserBean().privilegeTimestamp;
        long privilege_time;
        // A missing timestamp becomes 0, which never triggers a refresh. For example, a stored
        // time from yesterday triggers a request, while one from earlier today does not.
        if(!SPStringUtil.isEmpty(privilegeTimestamp)){
            privilege_time = SPStringUtil.toLong(privilegeTimestamp);
        }else{
            privilege_time = 0L;
        }
        long current_time = MyUtil.currentTimeStamp();
        if(privilege_time > 0L && !MyUtil.isSameDateByLong(current_time, privilege_time)){
            triggerRequestPrivilege();
        }
    }

    public void triggerRequestPrivilege(){
        // A null or empty uid sends no request and leaves the in-flight flag unset.
        String uid = SettingEntity.loginUserBean().getUid();
        if(uid != null && uid.length() != 0){
            is_trigger_request_privilege = true;
            PrivilegeEntity.requestPrivilege(this, uid, new PrivilegeEntity.networkHandler() {
                @Override
                public void onSuccess() {
                    is_trigger_request_privilege = false;
                }

                @Override
                public void onFailure() {
                    is_trigger_request_privilege = false;
                }
            });
        }
    }


    /**
     * Static, so any code can drop the cached library data. The first exception stops the
     * remaining clears, and it is logged.
     */
    public static void clearCache(){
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

        }catch (Exception e){
            LogUtil.printError(e);
        }
    }


    @Override
    protected void onPause() {
        // The home view is paused before the superclass's onPause runs.
        try {
            if (ki_home_view != null) {
                ki_home_view.onPause();
            }
            System.gc();
        }catch (Exception e){
            LogUtil.printError(e);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The superclass resumes first, then the home view. Caches are cleared on every resume, so
        // library data is reloaded after returning to this screen.
        super.onResume();
        try {
            if(ki_home_view != null){
                ki_home_view.onResume();
                System.gc();
            }
        }catch (Exception e){
            LogUtil.printError(e);
        }
        //检查app版本是否过期
        try{
            SettingEntity.isAppExpired();
        }catch (Exception e){
            LogUtil.print(e.toString());
        }
        try {
            clearCache();

        }catch (Exception e){
            LogUtil.printError(e);
        }
    }

    //下载完成的安装包若比当前版本新, 则启动安装
    private void handleAppPackageUpdate(){
        // Acts only when the stored update setting contains "finish". The text before the first
        // "]]" is read as a date-based version. If SettingEntity.isVerAfter reports true for that
        // version, the setting is emptied and nothing is installed.
        String setting_key = SettingEntity.settingKeyOfAppPackageUpdate();
        String update_setting = SPStringUtil.checkNull(SettingEntity.loadSettingItem(setting_key));
        if(SPStringUtil.isEmpty(update_setting)){
            return;
        }
        if(!update_setting.contains("finish")){
            return;
        }
        if(SettingEntity.isVerAfter(SettingEntity.getVerByDate(SPStringUtil.analyzeFirstStringPart(update_setting, "]]")))){
            SettingEntity.saveSettingItem(setting_key, "");
            return;
        }
        String package_path = SPDataBase.appPackageFilePath();
        // The installer runs only if the downloaded file exists in the app package directory.
        File apk_file = new File(package_path, "kisys-install.apk");
        if(!apk_file.exists()){
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android N on, the file must be shared as a content URI through FileProvider with a
        // read grant. Earlier versions accept a plain file URI.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri apk_uri = FileProvider.getUriForFile(this, "com.zalrezo.kisys.fileprovider", apk_file);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(apk_uri, "application/vnd.android.package-archive");
            startActivity(intent);
        }else{
            intent.setDataAndType(Uri.fromFile(apk_file), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Static helper that returns false for a null view, otherwise whatever the view reports.
     */
    public static boolean handleWhenBackKeydown(SPSnapshotView view){
        if(view != null){
            return view.handleWhenBackKeydown();
        }else{
            return false;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, so this activity never closes through the default back handling
        // here. A visible, non-expired hint is hidden. An expired hint stays. With no hint, the
        // key goes to the home view.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(is_hint_show){ //判断是否有版本提示或login info提示，不能被遮挡
                if(is_ver_expired == true){
                }else{
                    if(rl_hint != null) {
                        rl_hint.setVisibility(View.GONE);
                        is_hint_show = false;
                    }
                }
            }else{
                if(ki_home_view != null) {
                    ki_home_view.handleWhenBackKeydown();
                }
            }
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }



    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Set before the superclass's onDestroy runs.
        is_stop_heartbeat = true;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The two known request codes reach the handler only with RESULT_OK. Any other request
        // returning result code 110 clears the stored login flag, opens SplashActivity and
        // finishes this activity.
        if(requestCode == Constants.MainActivity_ExpressionHomeActivity_Code){
            if(resultCode == Activity.RESULT_OK)
                handleActivtyResult(requestCode,resultCode,data);
        }else if(requestCode == Constants.MainActivity_WordVideoHomeActivity_Code){
            if(resultCode == Activity.RESULT_OK)
                handleActivtyResult(requestCode,resultCode,data);
        }else if(resultCode == 110){
            SpUtil.putBoolean("is_login",false);
            Intent intent= new Intent(this, SplashActivity.class);
            this.startActivity(intent);
            this.finish();
        }
    }
    private void handleActivtyResult(int requestCode, int resultCode, Intent data){
    }

}
