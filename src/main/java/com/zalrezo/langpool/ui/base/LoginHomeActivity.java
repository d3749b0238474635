/*
 * Runs a login screen that signs the user in by one of two routes: an auth pass entered in the
 * cellphone/password view, or a code handed in through onLoginRespSuccess by the partner flow tied
 * to login_by_wechat_view. Either route posts to the server, reads the identity fields from the
 * response and writes them onto SettingEntity.loginUserBean(), then starts follow-up requests. The
 * fields privilege_handle_stat and userinfo_handle_stat track those follow-ups. Each callback sets
 * its status and calls a join method, which acts only once neither status is 0. The
 * is_already_trigger_login flag blocks overlapping logins, and is_stop, set in onDestroy, makes
 * every network callback return without touching views.
 */
package com.zalrezo.langpool.ui.base;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.network.HttpUtil;
import com.zalrezo.langpool.network.NetConstants;
import com.zalrezo.langpool.network.SPNetworkComm;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.myview.SPHintMaskView;
import com.zalrezo.langpool.ui.mine.MineHomeView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginHomeActivity extends BaseActivity {

    /**
     * Result code passed to setResult when a login completes, so the launching screen can tell a
     * finished login from a plain close.
     */
    public static int Param_Login = 100;

    private RelativeLayout rl_title, rl_finish;
    private TextView tv_title;

    private LoginHomeView login_by_wechat_view;
    private LoginByCellphonePasswdView login_by_cellphone_passwd_view;
    private SPHintMaskView hint_mask_view;
    private RelativeLayout rl_hint_mask;
    private ProgressBar pb_loading;

    private ImageView iv_image_bk;

    /**
     * Set in onDestroy; each async callback checks it first so that responses arriving after the
     * activity is gone do not touch its views.
     */
    private boolean is_stop = false;

    private String cellphone_number;
    private String user_password;
    /**
     * Null-checked copy of the auth pass from the cellphone view, kept until the server accepts
     * the login so it can then be stored with setAuthpass.
     */
    private String usesr_authpass;

    /**
     * Set when a login request starts and reset to false on the failure paths, so repeated taps
     * while a request is running send nothing.
     */
    private boolean is_already_trigger_login = false;
    // 0 = pending, 1 = succeeded, -1 = failed
    private int privilege_handle_stat;
    /**
     * Uses the same 0/1/-1 encoding as privilege_handle_stat; the join methods wait until both are
     * nonzero.
     */
    private int userinfo_handle_stat;

    @Override
    public void initData() {

    }

    @Override
    public View initContentView() {
        // Inflated with a null root; the base class is expected to attach the returned view.
        View contentView = View.inflate(this, R.layout.login_home_activity, null);
        return contentView;
    }

    public void updateData() {
    }


    @Override
    public void updateActivityUI() {
        // A null login_by_wechat_view marks the first call, so views are looked up and click
        // listeners attached once, while updateUI runs on every call.
        if (this.login_by_wechat_view == null) {
            rl_title = (RelativeLayout) $(R.id.rl_title);
            tv_title = (TextView) $(R.id.tv_title);
            rl_title.bringToFront();
            rl_finish = (RelativeLayout) $(R.id.rl_finish);

            iv_image_bk = (ImageView) $(R.id.iv_image_bk);

            login_by_wechat_view = (LoginHomeView) $(R.id.login_by_wechat_view);
            login_by_cellphone_passwd_view = (LoginByCellphonePasswdView) $(R.id.login_by_cellphone_passwd_view);

            rl_hint_mask = (RelativeLayout) $(R.id.rl_hint_mask);
            hint_mask_view = (SPHintMaskView) $(R.id.hint_mask_view);
            // The mask and the spinner start hidden and are shown only while a login runs or a
            // result message is displayed.
            rl_hint_mask.setVisibility(View.GONE);

            pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
            pb_loading.setVisibility(View.GONE);

            rl_title.setOnClickListener(this);
            rl_finish.setOnClickListener(this);

            // Clears any in-progress flag on first setup so the first login attempt is never
            // blocked.
            this.is_already_trigger_login = false;
        }
        updateUI();
    }

    private void updateTitle() {

    }

    private void updateUI() {
        // Any exception during view setup is printed and swallowed, so a failing child view leaves
        // the screen partly updated instead of crashing it.
        try {
            updateData();
            updateLoginByWechatView();
            updateLoginByCellphonePasswdView();
            updateHintMaskView();
            // After wiring, the password form is shown and the other view hidden, so the screen
            // always opens on the cellphone/password login whatever state the views had before.
            login_by_wechat_view.setVisibility(View.INVISIBLE);
            login_by_cellphone_passwd_view.setVisibility(View.VISIBLE);
            updateTitle();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void updateLoginByWechatView() {
        login_by_wechat_view.parent_activity = this;
        login_by_wechat_view.updateUI();
        // Switching swaps the two views' visibility, and close finishes the activity.
        login_by_wechat_view.setOnMyListener(new LoginHomeView.onMyListener() {
            @Override
            public void onSwitchToLoginByCellphoneAndPasswd() {
                if (login_by_cellphone_passwd_view != null) {
                    login_by_cellphone_passwd_view.setVisibility(View.VISIBLE);
                }

                if (login_by_wechat_view != null) {
                    login_by_wechat_view.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onClickClose() {
                LoginHomeActivity.this.finish();
            }

            @Override
            public void onClickLoginByWeChat(String jump_message) {
                // This click handler starts no request; it always shows the fixed alert and
                // returns the view to its failed-login state.
                LoginHomeActivity.this.showMyAlertDialog("手机尚未安装微信，需要先安装微信才能登录");
                if (login_by_wechat_view != null) {
                    login_by_wechat_view.uiChangeWhenLoginFailure();
                }
            }
        });
    }

    private void updateLoginByCellphonePasswdView() {
        login_by_cellphone_passwd_view.parent_activity = this;
        login_by_cellphone_passwd_view.updateUI();
        login_by_cellphone_passwd_view.setOnMyListener(new LoginByCellphonePasswdView.onMyListener() {
            @Override
            public void onClickBack() {
                LoginHomeActivity.this.finish();
            }

            @Override
            public void onLoginSuccessByCellphonePasswd() {

            }

            @Override
            public void onLoginByAuthPass(String authpass) {
                // The stored copy is null-checked for later saving, while the raw value is what
                // gets sent.
                LoginHomeActivity.this.usesr_authpass = SPStringUtil.checkNull(authpass, true);
                LoginHomeActivity.this.loginByAuthPass(authpass);
            }
        });
    }

    private void updateHintMaskView() {
        hint_mask_view.parent_activity = this;
        // The action button hides the whole mask, which is how the user dismisses a failure
        // message and can retry.
        hint_mask_view.setOnMyListener(new SPHintMaskView.onMyListener() {
            @Override
            public void onClickHide() {
            }

            @Override
            public void onClickAction() {
                LoginHomeActivity.this.rl_hint_mask.setVisibility(View.GONE);
            }
        });
        hint_mask_view.updateUI();
    }

    private void goToGetMsg() {

    }

    private void goToShowMsg() {

    }

    /**
     * Only marks a login as running and shows the spinner; the outcome arrives later through
     * onLoginRespSuccess or onLoginRespFailure.
     */
    public void sendLoginReqToWX() {
        this.is_already_trigger_login = true;
        this.pb_loading.setVisibility(View.VISIBLE);
    }

    /**
     * Ignored after destruction; otherwise shows a toast, clears the guard and spinner, and resets
     * the view so the user can try again.
     */
    public void onLoginRespFailure() {
        if (is_stop) {
            return;
        }
        ToastUtil.show(getString(R.string.Err_Handle_Unsuccessfully));
        this.is_already_trigger_login = false;
        pb_loading.setVisibility(View.GONE);
        if (login_by_wechat_view != null) {
            login_by_wechat_view.uiChangeWhenLoginFailure();
        }
    }

    /**
     * The code received from the partner flow is exchanged with the server in loginByWX.
     */
    public void onLoginRespSuccess(String code) {
        if (is_stop) {
            return;
        }
        loginByWX(code);
    }


    private void loginByWX(String code) {
        RequestParams params = new RequestParams();
        SPNetworkComm.makeParamsOfLoginByWX(params, code);
        // Asynchronous post: a response goes to handleLoginRespByWX, while a network failure shows
        // an alert and resets the guard, spinner and view.
        HttpUtil.post(SPNetworkComm.urlOfLoginByPartnerByPost(), params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] rawJsonResponse) {
                if (is_stop) {
                    return;
                }
                handleLoginRespByWX(rawJsonResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                if (is_stop) {
                    return;
                }
                if (e != null) {
                    ThrowableExtension.printStackTrace(e);
                }
                LoginHomeActivity.this.showMyAlertDialog("登录未成功\n网络或服务器无法连接");
                if (login_by_wechat_view != null) {
                    login_by_wechat_view.uiChangeWhenLoginFailure();
                }
                LoginHomeActivity.this.is_already_trigger_login = false;
                pb_loading.setVisibility(View.GONE);

            }
        });
    }

    private void handleLoginRespByWX(byte[] rawJsonResponse) {
        try {
            // Decoded with the platform default charset.
            String jsonStr = new String(rawJsonResponse);
            JSONObject jsonData = new JSONObject(jsonStr);
            String uid = "";
            String token = "";
            String cellphone = "";
            String wechatID = "";
            String accessCode = "";
            String refreshCode = "";

            // The response either carries the fields directly or packs them into an encoded parameter
            String kiParam = SPDataBase.getStringWithJsonObject(jsonData, NetConstants.Param_KIParam);
            // Example: for a response {"uid":"7","token":"t"} with no KIParam, the fields are read
            // from the top level. When KIParam is present it is decoded with
            // decodeStringCommonByURL, parsed by Gson into a Map<String,String>, and each field is
            // taken from the map; keys missing from the map yield null.
            if (SPStringUtil.isEmpty(kiParam)) {
                uid = SPDataBase.getStringWithJsonObject(jsonData, NetConstants.Param_UID);
                token = SPDataBase.getStringWithJsonObject(jsonData, NetConstants.Param_Token);
                cellphone = SPDataBase.getStringWithJsonObject(jsonData, NetConstants.Param_Cellphone);
                wechatID = SPDataBase.getStringWithJsonObject(jsonData, NetConstants.Param_WechatID);
                accessCode = SPDataBase.getStringWithJsonObject(jsonData, NetConstants.Param_AccessCode);
                refreshCode = SPDataBase.getStringWithJsonObject(jsonData, NetConstants.Param_RefreshCode);
            } else {
                try {
                    String kiParamText = SPDataBase.decodeStringCommonByURL(kiParam);
                    kiParamText = SPStringUtil.checkNull(kiParamText);
                    Type type = new TypeToken<Map<String, String>>() {
                    }.getType();
                    Map<String, String> map = MyUtil.getGson().fromJson(kiParamText, type);
                    if (map != null) {
                        uid = map.get(NetConstants.Param_UID);
                        token = map.get(NetConstants.Param_Token);
                        cellphone = map.get(NetConstants.Param_Cellphone);
                        wechatID = map.get(NetConstants.Param_WechatID);
                        accessCode = map.get(NetConstants.Param_AccessCode);
                        refreshCode = map.get(NetConstants.Param_RefreshCode);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            // A null or empty uid means the login was refused. The guard, spinner and view are
            // reset, and the method returns before anything is written to the shared user bean.
            if (uid == null || uid.length() == 0) {
                this.is_already_trigger_login = false;
                pb_loading.setVisibility(View.GONE);
                String hintText = "登录未成功，errcode=";
                LoginHomeActivity.this.showMyAlertDialog(hintText);
                if (login_by_wechat_view != null) {
                    login_by_wechat_view.uiChangeWhenLoginFailure();
                }
                return;
            }
            // Writes onto the shared login user bean singleton; later screens read the session
            // from it.
            SettingEntity.loginUserBean().setUid(uid);
            SettingEntity.loginUserBean().setToken(token);
            SettingEntity.loginUserBean().setCellphone(cellphone);
            SettingEntity.loginUserBean().setWechatID(wechatID);
            SettingEntity.loginUserBean().setAccessCode(accessCode);
            SettingEntity.loginUserBean().setRefreshCode(refreshCode);
            long login_time = MyUtil.currentTimeStamp();
            SettingEntity.loginUserBean().setLogintime(login_time);

            handleAfterLoginSuccessByWX();
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            this.is_already_trigger_login = false;
            pb_loading.setVisibility(View.GONE);
            if (login_by_wechat_view != null) {
                login_by_wechat_view.uiChangeWhenLoginFailure();
            }
            LoginHomeActivity.this.showMyAlertDialog("登录未成功，处理出现异常");

        }
    }

    private void handleAfterLoginSuccessByWX() {
        // Both statuses are reset to 0 before either request starts, so a callback that arrives
        // early cannot satisfy the join with stale values.
        this.privilege_handle_stat = 0;
        this.userinfo_handle_stat = 0;
        requestPrivilege();
        requestUserInfoFromPartner("wechat");
    }

    private void loginByAuthPass(String authpass) {
        // Returns at once if a login is already running, so only one auth-pass request is in
        // flight.
        if (this.is_already_trigger_login) {
            return;
        }
        this.is_already_trigger_login = true;

        pb_loading.setVisibility(View.VISIBLE);

        // The mask, shown with empty texts, acts as a blocking overlay while the request is
        // pending.
        rl_hint_mask.setVisibility(View.VISIBLE);
        hint_mask_view.setHintText("");
        hint_mask_view.setActionText("");
        RequestParams params = new RequestParams();
        SPNetworkComm.makeParamsOfLoginByAuthPass(params, authpass);
        // Posted with the activity as context; the response goes to handleLoginRespByAuthPass, and
        // a failure turns the overlay into a message.
        HttpUtil.postByThread(this, SPNetworkComm.urlOfLoginBySelfByPost(), params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] rawJsonResponse) {
                if (is_stop) {
                    return;
                }
                handleLoginRespByAuthPass(rawJsonResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                if (is_stop) {
                    return;
                }
                if (e != null) {
                    ThrowableExtension.printStackTrace(e);
                }
                // The overlay becomes an error message with an acknowledge button, whose click
                // hides the mask through onClickAction.
                rl_hint_mask.setVisibility(View.VISIBLE);
                hint_mask_view.setHintText("登录未成功\n网络或服务器无法连接");
                hint_mask_view.setActionText("知道了");
                LoginHomeActivity.this.is_already_trigger_login = false;
                pb_loading.setVisibility(View.GONE);
            }
        });
    }

    private void handleLoginRespByAuthPass(byte[] rawJsonResponse) {
        try {
            String jsonStr = new String(rawJsonResponse);
            JSONObject jsonData = new JSONObject(jsonStr);

            String uid = "";
            String token = "";
            String cellphone = "";
            String errcode = "";
            String errmsg = "";
            String privileges = "";


            String kiParam = SPDataBase.getStringWithJsonObject(jsonData, NetConstants.Param_KIParam);
            if (SPStringUtil.isEmpty(kiParam)) {
                uid = SPDataBase.getStringWithJsonObject(jsonData, NetConstants.Param_UID);
                token = SPDataBase.getStringWithJsonObject(jsonData, NetConstants.Param_Token);
                cellphone = SPDataBase.getStringWithJsonObject(jsonData, NetConstants.Param_Cellphone);
                errcode = SPDataBase.getStringWithJsonObject(jsonData, NetConstants.Param_ErrCode);
                errmsg = SPLanguageUtil.adjustCharacter(SPDataBase.getStringWithJsonObject(jsonData, NetConstants.Param_ErrMsg));
                privileges = SPDataBase.getStringWithJsonObject(jsonData, NetConstants.Param_Privileges);
            } else {
                try {
                    String kiParamText = SPDataBase.decodeStringCommonByURL(kiParam);
                    kiParamText = SPStringUtil.checkNull(kiParamText);
                    Type type = new TypeToken<Map<String, String>>() {
                    }.getType();
                    Map<String, String> map = MyUtil.getGson().fromJson(kiParamText, type);
                    if (map != null) {
                        // Only uid is null-checked here; the other map values may stay null when
                        // their keys are absent.
                        uid = SPStringUtil.checkNull(map.get(NetConstants.Param_UID));
                        token = map.get(NetConstants.Param_Token);
                        cellphone = map.get(NetConstants.Param_Cellphone);
                        errcode = map.get(NetConstants.Param_ErrCode);
                        errmsg = SPLanguageUtil.adjustCharacter(map.get(NetConstants.Param_ErrMsg));
                        privileges = map.get(NetConstants.Param_Privileges);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
            // Example: with errcode "E1" and errmsg "bad pass" the hint becomes "bad
            // pass\nerrcode=E1"; with no errcode, the fixed 400A text is shown.
            if (uid == null || uid.length() == 0) {
                String hintText = "登录未成功\nerrcode=400A";
                if (!SPStringUtil.isEmpty(errcode)) {
                    hintText = errmsg + "\nerrcode=" + errcode;
                }
                rl_hint_mask.setVisibility(View.VISIBLE);
                hint_mask_view.setHintText(hintText);
                hint_mask_view.setActionText("知道了");
                this.is_already_trigger_login = false;
                pb_loading.setVisibility(View.GONE);
                return;
            }
            // Unlike the partner route, this one also stores the auth pass and saves the
            // privileges from the response, passing the login timestamp as a string.
            SettingEntity.loginUserBean().setUid(uid);
            SettingEntity.loginUserBean().setAuthpass(this.usesr_authpass);
            SettingEntity.loginUserBean().setToken(token);
            SettingEntity.loginUserBean().setCellphone(cellphone);
            long login_time = MyUtil.currentTimeStamp();
            SettingEntity.loginUserBean().setLogintime(login_time);
            SettingEntity.saveLoginUserPrivilege(privileges, "" + login_time);

            // Privileges came with the response, so only user data may still need fetching.
            handleAfterLoginSuccessBySelf();
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            rl_hint_mask.setVisibility(View.VISIBLE);
            hint_mask_view.setHintText("登录未成功\nerrcode= 400B");
            hint_mask_view.setActionText("知道了");
            this.is_already_trigger_login = false;
            pb_loading.setVisibility(View.GONE);
        }
    }

    private void handleAfterLoginSuccessBySelf() {
        // Privileges are already saved, so that step is marked done at once.
        this.privilege_handle_stat = 1;
        this.userinfo_handle_stat = 0;
        // When isNeedUploadUserData is true for the loaded subject, no download is made; user info
        // counts as done and the join finishes the login right away.
        if (SettingEntity.isNeedUploadUserData(SettingEntity.loadSubject())) {
            this.userinfo_handle_stat = 1;
            handleIfAllEndBySelfLogin();
        } else {
            downloadUserData();
        }
    }

    private void requestPrivilege() {
        // Reads the uid despite the variable name. When it is empty no request is sent.
        String cellphone = SettingEntity.loginUserBean().getUid();
        if (cellphone == null || cellphone.length() == 0) {
            return;
        }
        // Both callbacks record the outcome and call handleIfAllEnd, the join for the partner
        // route.
        PrivilegeEntity.requestPrivilege(this, cellphone, new PrivilegeEntity.networkHandler() {
            @Override
            public void onSuccess() {
                if (is_stop) {
                    return;
                }
                privilege_handle_stat = 1;
                handleIfAllEnd();
            }

            @Override
            public void onFailure() {
                if (is_stop) {
                    return;
                }
                privilege_handle_stat = -1;
                handleIfAllEnd();
            }
        });
    }

    private void downloadUserData() {
        String uid = SettingEntity.loginUserBean().getUid();
        if (uid == null || uid.length() == 0) {
            return;
        }
        // A successful download marks user info as done. A failure shows the server's message, or
        // the fixed 400G text when no errcode is given, and marks the step -1 so the join discards
        // the login.
        PrivilegeEntity.downloadUserData(this, uid, new SPNetworkComm.networkHandler() {
            @Override
            public void onSuccess() {
                if (is_stop) {
                    return;
                }
                userinfo_handle_stat = 1;
                handleIfAllEndBySelfLogin();
            }

            @Override
            public void onFailure(String errmsg, String errcode) {
                if (is_stop) {
                    return;
                }
                String hintText = "登录未成功\nerrcode=400G";
                if (!SPStringUtil.isEmpty(errcode)) {
                    hintText = errmsg + "\nerrcode=" + errcode;
                }
                rl_hint_mask.setVisibility(View.VISIBLE);
                hint_mask_view.setHintText(hintText);
                hint_mask_view.setActionText("知道了");
                userinfo_handle_stat = -1;
                handleIfAllEndBySelfLogin();
            }
        });
    }

    private void requestUserInfoFromPartner(final String partnerType) {
        RequestParams params = new RequestParams();
        SPNetworkComm.makeParamsOfRequestUserInfo(params);
        // GET to NetConstants.URL_WX_UserInfo, with params built by makeParamsOfRequestUserInfo; a
        // network failure marks user info as -1.
        HttpUtil.get(NetConstants.URL_WX_UserInfo, params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] rawJsonResponse) {
                if (is_stop) {
                    return;
                }
                handlePartnerUserInfoResp(rawJsonResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                if (is_stop) {
                    return;
                }
                userinfo_handle_stat = -1;
                handleIfAllEnd();
            }
        });
    }

    private void handlePartnerUserInfoResp(byte[] rawJsonResponse) {
        try {
            String jsonStr = new String(rawJsonResponse);
            JSONObject jsonData = new JSONObject(jsonStr);
            // getString throws JSONException when a key is missing, which sends the code to the
            // catch below and marks user info as failed.
            String wechatHeadImgURL = jsonData.getString(NetConstants.Param_Wechat_HeadImg_URL) + "";
            String nickname = jsonData.getString(NetConstants.Param_Nickname) + "";
            SettingEntity.loginUserBean().wechatName = nickname;
            SettingEntity.loginUserBean().wechatHeandImageURL = wechatHeadImgURL;

            this.userinfo_handle_stat = 1;
            handleIfAllEnd();
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            this.userinfo_handle_stat = -1;
            handleIfAllEnd();
        }
    }

    /**
     * Join for the auth-pass route. It waits while either status is 0. Both 1 saves the bean, sets
     * the result and finishes; any -1 clears the logged-in user and resets the guard and spinner.
     */
    private void handleIfAllEndBySelfLogin() {
        if (privilege_handle_stat == 0 || userinfo_handle_stat == 0) {
            return;
        }
        if (privilege_handle_stat == 1 && userinfo_handle_stat == 1) {
            rl_hint_mask.setVisibility(View.VISIBLE);
            rl_hint_mask.setVisibility(View.GONE);
            // Persists the login user bean before finishing, then sets the static
            // MineHomeView.is_change flag.
            SettingEntity.saveLoginUserBean();
            MineHomeView.is_change = true;
            Intent intent = new Intent();
            setResult(Param_Login, intent);
            LoginHomeActivity.this.finish();
            return;
        }

        // Any failed step discards the logged-in user
        SettingEntity.setLoginUserBean(null);
        this.is_already_trigger_login = false;
        pb_loading.setVisibility(View.GONE);
    }


    /**
     * Join for the partner route. Unlike the auth-pass join, a partial failure keeps the stored
     * login and shows an alert naming the step that failed. For example, privilege -1 with user
     * info 1 shows the privilege message.
     */
    private void handleIfAllEnd() {
        if (privilege_handle_stat == 0 || userinfo_handle_stat == 0) {
            return;
        }
        if (privilege_handle_stat == 1 && userinfo_handle_stat == 1) {
            this.is_already_trigger_login = false;
            pb_loading.setVisibility(View.GONE);

            Intent intent = new Intent();
            setResult(Param_Login, intent);
            LoginHomeActivity.this.finish();
            return;
        }
        // Zero was excluded above, so both statuses are -1 here.
        if (privilege_handle_stat != 1 && userinfo_handle_stat != 1) {
            showMyAlertDialog("已登录成功，但获取用户信息未成功");
        } else if (privilege_handle_stat != 1) {
            showMyAlertDialog("已登录成功，\n但获取权限信息未成功，\n可退出后重新登录试试");
        } else if (userinfo_handle_stat != 1) {
            showMyAlertDialog("已登录，但获取微信头像等信息没有成功!");
        }
        // After any alert the guard and spinner are reset, but the activity stays open.
        this.is_already_trigger_login = false;
        pb_loading.setVisibility(View.GONE);
    }

    void showMyAlertDialog(String infoText) {
        // The list order is image type, message, button label, which is the order passed to
        // SPViewUtil.showMyAlertDialog.
        List<String> params = new ArrayList<>();
        params.add(SPViewUtil.Alert_Image_Type_Mad);
        params.add(infoText);
        params.add("知道了");
        // Both dialog callbacks do nothing, so the dialog only informs the user.
        SPViewUtil.showMyAlertDialog(LoginHomeActivity.this, params, new SPViewUtil.onMyAlertDialogListener() {
            @Override
            public void onClickOK() {
            }

            @Override
            public void onClickCancel() {
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Only rl_finish closes the screen; clicks on rl_title reach this method but trigger
        // nothing.
        if (v.getId() == R.id.rl_finish) {
            finish();
        }

    }

    @Override
    public void onPause() {
        // Pause and resume are forwarded to the partner view. The null check covers calls made
        // before updateActivityUI has looked the view up.
        if (login_by_wechat_view != null) {
            login_by_wechat_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (login_by_wechat_view != null) {
            login_by_wechat_view.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy so callbacks still pending see the flag and skip all view
        // work.
        this.is_stop = true;
        super.onDestroy();
    }
}
