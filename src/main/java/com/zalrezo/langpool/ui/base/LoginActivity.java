/*
 * Password login screen. login checks the phone and password fields, then loginByCellphone posts
 * them with device details; a "0" flag copies the returned user into the shared SettingEntity
 * login bean, saves it and starts a privilege request. The privilege callbacks set
 * privilege_handle_stat and call handleIfAllEnd. That method either returns Param_Login to the
 * caller and closes, or shows an alert and keeps the screen open. is_stop is set in onDestroy, and
 * once it is set, privilege callbacks that arrive late do nothing.
 */
package com.zalrezo.langpool.ui.base;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.UserBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.HttpUtil;
import com.zalrezo.langpool.network.SPNetworkComm;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.SpUtil;
import com.zalrezo.langpool.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    /**
     * Result code passed to setResult once login and the privilege fetch both succeed, so a caller
     * using startActivityForResult can test for it.
     */
    public static int Param_Login = 100;
    private RelativeLayout rl_finish;
    private TextView tv_login, tv_sms_login, tv_switch_login;
    private EditText et_phone, et_password;
    private ProgressBar pb_loading;

    /**
     * 0 while the privilege request is pending, 1 after it succeeds, -1 after it fails;
     * handleIfAllEnd branches on this value.
     */
    private int privilege_handle_stat;
    private int userinfo_handle_stat;
    private boolean is_stop;//若中途取消登录流程，处于idle状态

    public LoginActivity() {
        is_stop = false;
    }

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.login_activity, null);
    }

    @Override
    public void updateActivityUI() {
        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        et_phone = (EditText) $(R.id.et_phone);
        et_password = (EditText) $(R.id.et_password);
        tv_login = (TextView) $(R.id.tv_login);
        tv_sms_login = (TextView) $(R.id.tv_sms_login);
        tv_switch_login = (TextView) $(R.id.tv_switch_login);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        // Spinner stays hidden until loginByCellphone starts a request.
        pb_loading.setVisibility(View.GONE);

        rl_finish.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_sms_login.setOnClickListener(this);
        tv_switch_login.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    /*
    * 通过手机号+登录密码登录
    * */
    private void login() {
        String phone = et_phone.getText().toString();
        String password = et_password.getText().toString();
        // TextUtils.isEmpty treats null and "" as empty; input is not trimmed, so a field holding
        // only spaces passes this check.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            ToastUtil.show("手机号或密码不能为空!");
            return;
        }
        loginByCellphone(phone, password);
    }

    /**
     * Sends the login as form parameters; the response's "flag" field picks the outcome: "0"
     * success, "10" blocked account, anything else wrong credentials.
     */
    private void loginByCellphone(final String phone, final String password) {
        RequestParams params = new RequestParams();
        params.put("ver", "0");
        params.put("cellphone", phone);
        // Country prefix is fixed, so the phone field is sent without a country code.
        params.put("prefix", "+86");
        // The typed password is sent only as the output of MyUtil.stringToMd5.
        params.put("passwd", MyUtil.stringToMd5(password));
        params.put("uetype", "phoneapp");
        params.put("connip", SPNetworkComm.getPhoneIP());
        params.put("machineid", SPNetworkComm.getDeviceID());
        params.put("os", "android");
        params.put("osver", Build.VERSION.RELEASE);
        params.put("brand", Build.MODEL);
        params.put("appmarket", Constants.APPSTORE);
        params.put("inreg", "0");

        // Hidden again at the end of onSuccess, in onFailure, and in handleIfAllEnd.
        pb_loading.setVisibility(View.VISIBLE);
        //开始请求
        HttpUtil.post(SPNetworkComm.urlOfLoginBySelfByPost(), params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // new String(byte[]) decodes with the platform default charset.
                    String result = new String(responseBody);
                    JSONObject jo = new JSONObject(result);
                    // If "flag" is missing, getString throws JSONException, and the catch below
                    // shows the same toast as a wrong password.
                    String flag = jo.getString("flag");
                    if ("0".equals(flag)) {//登录成功
                        //拿到user信息,构造用户信息
                        String str_user = jo.getString("user");
                        UserBean user = MyUtil.getGson().fromJson(str_user, UserBean.class);
                        // Falls back to an empty UserBean so the getters below never run on null.
                        if (user == null) {
                            user = new UserBean();
                        }
                        // Only uid, wechatID, wechatName and token come from the response;
                        // cellphone and passwd are taken from what the user typed.
                        SettingEntity.loginUserBean().setUid(SPStringUtil.checkNull(user.getUid()));
                        SettingEntity.loginUserBean().setWechatID(SPStringUtil.checkNull(user.getWechatID()));
                        SettingEntity.loginUserBean().setWechatName(SPStringUtil.checkNull(user.getWechatName()));
                        SettingEntity.loginUserBean().setToken(SPStringUtil.checkNull(user.getToken()));
                        SettingEntity.loginUserBean().setCellphone(phone);
                        SettingEntity.loginUserBean().setPasswd(password);

                        // Saved before the privilege request so the login survives even if that
                        // request fails; handleIfAllEnd saves it again.
                        SettingEntity.saveLoginUserBean();

                        handleAfterLoginSuccess();
                    } else if ("10".equals(flag)) {
                        // A modal dialog is used for flag "10"; every other non-zero flag only
                        // gets a toast.
                        new AlertDialog.Builder(LoginActivity.this)
                                .setTitle("提示")
                                .setMessage("您的账号异常,登录失败,有需要的话，请通过我们的微信公众号联系我们")
                                .setPositiveButton("确定", null)
                                .create().show();
                    } else {
                        ToastUtil.show("账号或密码输入错误!");
                    }
                } catch (JSONException e) {
                    ToastUtil.show("账号或密码输入错误!");
                    e.printStackTrace();
                }
                // Runs after every branch, including the catch, so the spinner is hidden before
                // the privilege request finishes.
                pb_loading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                pb_loading.setVisibility(View.GONE);
                // A network or HTTP failure shows the same message as bad credentials.
                ToastUtil.show("账号或密码输入错误!");
            }
        });
    }

    private void handleAfterLoginSuccess() {
        // Reset to pending before the request, so handleIfAllEnd ignores any call until a callback
        // sets 1 or -1.
        privilege_handle_stat = 0;
        requestPrivilege();
    }

    private void requestPrivilege() {
        String uid = SettingEntity.loginUserBean().getUid();
        // With an empty uid no request is made, so the screen stays open with the spinner already
        // hidden and no message.
        if (uid == null || uid.length() == 0) {
            return;
        }
        PrivilegeEntity.requestPrivilege(this, uid, new PrivilegeEntity.networkHandler() {
            @Override
            public void onSuccess() {
                // After onDestroy has set is_stop, returning here keeps the callback from touching
                // views, calling finish or showing a dialog for a destroyed activity.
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

    private void handleIfAllEnd() {
        pb_loading.setVisibility(View.GONE);

        // Still pending, so there is nothing to decide yet.
        if (privilege_handle_stat == 0) {
            return;
        }

        //保存用户文件
        SettingEntity.saveLoginUserBean();

        // On success the result carries an empty Intent. On failure (-1) the user stays logged in,
        // because the bean is already saved, and the screen stays open behind the alert.
        if (privilege_handle_stat == 1) {
            pb_loading.setVisibility(View.GONE);

            Intent intent = new Intent();
            setResult(Param_Login, intent);
            finish();
        } else {
            showMyAlertDialog("已登录，但获取权限信息没有成功");
        }
    }

    /**
     * Builds the three-entry list SPViewUtil.showMyAlertDialog takes, in this order: image type,
     * message, button label. Both listener callbacks are empty.
     */
    void showMyAlertDialog(String content) {
        List<String> list = new ArrayList<String>();
        list.add(SPViewUtil.Alert_Image_Type_Mad);
        list.add(content);
        list.add("知道了");
        SPViewUtil.showMyAlertDialog(this, list, new SPViewUtil.onMyAlertDialogListener() {
            @Override
            public void onClickCancel() {

            }

            @Override
            public void onClickOK() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the close area and the login button are handled; other ids fall to default.
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_login://登录
                login();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy so the flag is already true during teardown and for any
        // privilege callback delivered afterwards.
        is_stop = true;//最优先执行!!!
        super.onDestroy();
    }

    /**
     * Takes the login response from the bundled asset instead of the network. On flag "0" it sets
     * the download URL and stores the subject list, phone, password, user JSON and is_login in
     * SpUtil, then finishes.
     */
    private void initLogin(String phone, String password) {
        RequestParams params = new RequestParams();
        params.put("ver", "0");
        params.put("cellphone", phone);
        params.put("prefix", "+86");
        params.put("passwd", MyUtil.stringToMd5(password));
        params.put("uetype", "phoneapp");
        params.put("connip", SPNetworkComm.getPhoneIP());
        params.put("machineid", SPNetworkComm.getDeviceID());
        params.put("os", "android");
        params.put("osver", Build.VERSION.RELEASE);
        params.put("brand", Build.MODEL);
        params.put("appmarket", Constants.APPSTORE);
        params.put("inreg", "0");
        // 从本地资源文件读取登录信息
        String content = ReadLoginInfoFromFile();
        try {
            JSONObject jo = new JSONObject(content);
            String flag = jo.getString("flag");
            // Any other flag leaves the screen open with no message.
            if ("0".equals(flag)) {
                Constants.initDownloadUrl(jo.getString("resDownloadIp"));
                Log.i("tag","=======" + jo.getString("resDownloadIp"));
                String subjectList = jo.getString("subjectList");
                SpUtil.putString("user_phone", phone);
                SpUtil.putString("user_password", password);
                SpUtil.putString("left_menu_list", subjectList);
                String user = jo.getString("user");//用户信息对象
                MyUtil.setUserBean(MyUtil.getGson().fromJson(user, UserBean.class));//获取用户信息json对象,并通过gson解析
                SpUtil.putString("userbean", user);
                SpUtil.putBoolean("is_login", true);
                finish();
            }
        } catch (JSONException e) {
            // Also reached when ReadLoginInfoFromFile returns "", because new JSONObject("")
            // throws JSONException.
            ToastUtil.show("LoginInfo error!");
            e.printStackTrace();
        }
    }

    /**
     * Returns the asset text as UTF-8. Returns "" if available() reports fewer than 10 bytes or if
     * opening or reading throws.
     */
    private String ReadLoginInfoFromFile() {
        String Result = "";
        InputStream in;

        try {
            in = MyApplication.getContext().getAssets().open("bundle/logininfo.gw");
            // available() sets the buffer size, and a single read call fills it.
            int lenght = in.available();
            if (lenght < 10) {
                in.close();
                return Result;
            }
            byte[] buffer = new byte[lenght];
            in.read(buffer, 0, buffer.length);
            Result = new String(buffer, "UTF-8");

            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Result;
    }

}
