/*
 * Login screen keyed by uid and password. login checks both fields, starts a frame animation and
 * posts the uid and password digest to the default server URL. On flag "0" it keeps the download
 * URL and stores the subject list, user JSON, the user's phone, the typed password and is_login,
 * then finishes. Flag "10" opens a dialog; other flags and failures show a toast. initData reads
 * iv_loading, so it needs updateActivityUI to have run first.
 */
package com.zalrezo.langpool.ui.base;

import android.app.AlertDialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.UserBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.network.HttpUtil;
import com.zalrezo.langpool.network.NetConstants;
import com.zalrezo.langpool.network.SPNetworkComm;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.SpUtil;
import com.zalrezo.langpool.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginByUidActivity extends BaseActivity {
    private RelativeLayout rl_finish;
    private TextView tv_login;
    private EditText ev_switch;
    private EditText et_password;
    private ImageView iv_loading;
    private AnimationDrawable drawable;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_switch, null);
    }

    @Override
    public void initData() {
        // The cast requires the ImageView's drawable to be an AnimationDrawable; login later
        // starts and stops this same instance.
        drawable = (AnimationDrawable) iv_loading.getDrawable();
    }

    @Override
    public void updateActivityUI() {
        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        ev_switch = (EditText) $(R.id.ev_switch);
        et_password = (EditText) $(R.id.et_password);
        tv_login = (TextView) $(R.id.tv_login);
        iv_loading = (ImageView) $(R.id.iv_loading);
        rl_finish.setOnClickListener(this);
        tv_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_login:
                login();
                break;
            default:
                break;
        }
    }

    private void login() {
        String switchNum = ev_switch.getText().toString();
        final String password = et_password.getText().toString();
        // Only null or "" is rejected; the input is not trimmed.
        if (TextUtils.isEmpty(switchNum) || TextUtils.isEmpty(password)) {
            ToastUtil.show("开关号或密码不能为空!");
            return;
        }
        // The animation starts before the request, and each callback stops it and hides the image.
        drawable.start();
        iv_loading.setVisibility(View.VISIBLE);

        RequestParams params = new RequestParams();
        params.put("ver", "0");
        params.put("prefix", "+86");
        // The ev_switch text goes out as "uid"; no cellphone parameter is sent.
        params.put("uid", switchNum);
        params.put("passwd", MyUtil.stringToMd5(password));
        params.put("uetype", "phoneapp");
        params.put("connip", SPNetworkComm.getPhoneIP());
        params.put("machineid", SPNetworkComm.getDeviceID());
        params.put("os", "android");
        params.put("osver", Build.VERSION.RELEASE);
        params.put("brand", Build.MODEL);
        params.put("appmarket", Constants.APPSTORE);
        params.put("inreg", "0");

        // Posts to NetConstants.URL_BaseServer_Default rather than the SPNetworkComm login URL
        // used by LoginActivity.
        HttpUtil.post(NetConstants.URL_BaseServer_Default, params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    String flag = jsonObject.getString("flag");
                    if ("0".equals(flag)) {
                        //将需要的东西保存到本地
                        Constants.downloadUrl = jsonObject.getString("resDownloadIp");
                        Log.i("TAG", "=====" + jsonObject.getString("resDownloadIp"));
                        String leftMenuList = jsonObject.getString("subjectList");
                        SpUtil.putString("left_menu_list", leftMenuList);
                        String user = jsonObject.getString("user");
                        SpUtil.putString("userbean", user);
                        UserBean userBean = MyUtil.getGson().fromJson(user, UserBean.class);
                        // The stored phone comes from the server's user object, since the user
                        // typed a uid instead of a phone.
                        SpUtil.putString("user_phone", userBean.cellphone);
                        SpUtil.putString("user_password", password);
                        MyUtil.setUserBean(userBean);
                        SpUtil.putBoolean("is_login", true);
                        finish();
                    } else if ("10".equals(flag)) {
                        // Flag "10" gets a modal dialog; the screen stays open.
                        new AlertDialog.Builder(LoginByUidActivity.this)
                                .setTitle("提示")
                                .setMessage("您的账号异常,登录失败,请联系管理员contact@mail.example")
                                .setPositiveButton("确定", null)
                                .create().show();
                    } else {
                        ToastUtil.show("账号或密码输入错误!");
                    }

                } catch (JSONException e) {
                    // Malformed JSON or a missing key ends here with a generic failure toast
                    // instead of the credentials message.
                    e.printStackTrace();
                    ToastUtil.show("登录失败!");
                }
                // Runs after every branch, even after finish() on success, so the animation always
                // stops once a response arrives.
                iv_loading.setVisibility(View.GONE);
                drawable.stop();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network or HTTP failure also stops the animation and shows the generic failure
                // toast.
                error.printStackTrace();
                iv_loading.setVisibility(View.GONE);
                drawable.stop();
                ToastUtil.show("登录失败!");
            }
        });
    }
}
