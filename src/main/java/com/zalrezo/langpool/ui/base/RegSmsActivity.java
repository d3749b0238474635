/*
 * Registers a phone number by sending the entered SMS code to the registration endpoint, then logs
 * in automatically with that code as the password. The phone arrives as an Intent extra and is
 * reused by both requests. A successful registration chains into requestServe. On login success,
 * requestServe caches the login state and user data through SpUtil and MyUtil, then shows a dialog
 * offering to finish the screen or open ChangePasswordActivity. The iv_loading spinner and its
 * animation stay on from the tap until either request ends the chain.
 */
package com.zalrezo.langpool.ui.base;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.UserBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.HttpUtil;
import com.zalrezo.langpool.network.NetConstants;
import com.zalrezo.langpool.network.SPNetworkComm;
import com.zalrezo.langpool.ui.activity.ChangePasswordActivity;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.SpUtil;
import com.zalrezo.langpool.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码页面(注册)
 */
public class RegSmsActivity extends BaseActivity {

    private RelativeLayout rl_finish;
    private TextView tv_phone;
    private EditText et_code;
    private TextView tv_reg;
    private ImageView iv_loading;
    /**
     * Frame animation taken from iv_loading. It is started when registration begins and stopped
     * wherever the chain ends: a failure, a bad flag, a parse error or the end of the auto-login.
     */
    private AnimationDrawable drawable;
    /**
     * Phone number passed in by the launching screen. It is shown to the user and sent as
     * cellphone in both requests.
     */
    private String phone;

    @Override
    public View initContentView() {
        View root = View.inflate(this, R.layout.activity_reg_sms, null);
        return root;
    }

    @Override
    public void initData() {
        // Expects the starting Intent to carry a "phone" extra; without it phone is null.
        phone = getIntent().getStringExtra("phone");
        tv_phone.setText(phone);
        // The cast needs iv_loading's drawable to be an AnimationDrawable, otherwise it throws
        // ClassCastException.
        drawable = (AnimationDrawable) iv_loading.getDrawable();
    }

    @Override
    public void updateActivityUI() {
        // Binds every view. initData reads tv_phone and iv_loading, so this must run before it.
        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        tv_phone = (TextView) $(R.id.tv_phone_l);
        et_code = (EditText) $(R.id.et_code);
        tv_reg = (TextView) $(R.id.tv_reg);
        iv_loading = (ImageView) $(R.id.iv_loading);
        rl_finish.setOnClickListener(this);
        tv_reg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_reg:
                reg();
                break;
        }
    }

    /**
     * Sends phone and code to the registration endpoint and shows the spinner until the response
     * arrives.
     */
    private void reg() {
        final String code = et_code.getText().toString();
        // Only empty input is rejected, so a code of spaces is still sent.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show("验证码不能为空!");
            return;
        }
        drawable.start();
        iv_loading.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.put("prefix", "+86");
        params.put("cellphone", phone);
        params.put("code", code);
        params.put("os", "android");
        // The server signals success with "flag" equal to "0". Any other value is treated as a
        // wrong code, and a body without "flag" or that is not JSON throws JSONException.
        HttpUtil.post(Constants.REGSMS, params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject json = new JSONObject(new String(responseBody));
                    String flag = json.getString("flag");
                    if (flag.equals("0")) {
                        ToastUtil.show("注册成功!");
                        // The return skips the hide and stop below, so the spinner keeps running
                        // through the auto-login, and requestServe hides it.
                        requestServe(phone, code);
                        return;
                    }
                    ToastUtil.show("验证码不正确!");
                } catch (JSONException e) {
                    ToastUtil.show("服务器错误!");
                    e.printStackTrace();
                }
                iv_loading.setVisibility(View.GONE);
                drawable.stop();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                ToastUtil.show("服务器错误!");
                iv_loading.setVisibility(View.GONE);
                drawable.stop();
            }
        });
    }

    /**
     * 注册成功后，自动进行一次登录操作
     */
    private void requestServe(final String phone, final String password) {
        // The verified SMS code doubles as the initial password, so it is passed in here as
        // password.
        RequestParams params = new RequestParams();
        params.put("ver", "0");
        params.put("cellphone", phone);
        params.put("prefix", "+86");
        params.put("passwd", MyUtil.stringToMd5(password));
        params.put("uetype", "phone");
        // Client IP, device id, OS version, model and app market are sent along with the
        // credentials.
        params.put("connip", SPNetworkComm.getPhoneIP());
        params.put("machineid", SPNetworkComm.getDeviceID());
        params.put("os", "android");
        params.put("osver", Build.VERSION.RELEASE);
        params.put("brand", Build.MODEL);
        params.put("appmarket", Constants.APPSTORE);
        HttpUtil.post(NetConstants.URL_BaseServer_Default, params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject json = new JSONObject(new String(responseBody));
                    String flag = json.getString("flag");
                    // With flag "0", the response must also hold "subjectList" and "user". A
                    // missing key throws JSONException and shows the auto-login failure toast.
                    if ("0".equals(flag)) {
                        SpUtil.putString("user_phone", phone);
                        SpUtil.putString("user_password", password);
                        SpUtil.putString("left_menu_list", json.getString("subjectList"));

                        // The user object is parsed with Gson into the in-memory UserBean and also
                        // kept as raw JSON under "userbean".
                        String userJson = json.getString("user");
                        UserBean userBean = MyUtil.getGson().fromJson(userJson, UserBean.class);
                        MyUtil.setUserBean(userBean);
                        SpUtil.putString("userbean", userJson);
                        // is_login is written only after all other values are stored.
                        SpUtil.putBoolean("is_login", true);
                        // The dialog opens only on a fully parsed login. Every other path reaches
                        // the hide below without it.
                        showDialog(userBean.uid);
                    } else {
                        ToastUtil.show("自动登录失败!");
                    }
                } catch (JSONException e) {
                    ToastUtil.show("自动登录失败!");
                    e.printStackTrace();
                }
                // Ends the loading state started in reg for both the success and the error paths
                // of the auto-login.
                iv_loading.setVisibility(View.GONE);
                drawable.stop();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                ToastUtil.show("服务器错误!");
                iv_loading.setVisibility(View.GONE);
                drawable.stop();
            }
        });
    }

    /**
     * Builds a two-button dialog from dialog_changepw, relabelling its buttons and title for the
     * post-registration message.
     */
    private void showDialog(String uid) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View root = View.inflate(this, R.layout.dialog_changepw, null);
        Button bt_cancel = (Button) root.findViewById(R.id.bt_cancel);
        Button bt_changepw = (Button) root.findViewById(R.id.bt_changepw);
        bt_cancel.setText("我知道了");
        bt_changepw.setText("修改密码");
        TextView tv_title = (TextView) root.findViewById(R.id.tv_title);
        tv_title.setText("注册成功，您的初始密码为短信中的验证码");
        alertDialog.setView(root);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });
        // The dialog is not dismissed here. The result of ChangePasswordActivity arrives in
        // onActivityResult with request code 0.
        bt_changepw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MyApplication.getContext(), ChangePasswordActivity.class);
                startActivityForResult(i, 0);
            }
        });
        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 0 is Activity.RESULT_CANCELED, which is also what a back press returns. Any other result
        // code leaves this screen open.
        if (resultCode ==0) {
            finish();
        }
    }
}
