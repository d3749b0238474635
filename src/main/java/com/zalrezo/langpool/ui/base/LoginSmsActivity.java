/*
 * Checks an SMS code for a phone number and, on success, caches the returned session and user data
 * locally. The number arrives as the "phone" extra. initData needs updateActivityUI to have run
 * first, because it writes to tv_phone and reads iv_loading's drawable. Tapping tv_login posts
 * phone, code and market to Constants.LOGINSMS while a frame animation runs. The reply's flag then
 * chooses between saving the user and finishing, an account-blocked dialog, or an error toast.
 */
package com.zalrezo.langpool.ui.base;

import android.app.AlertDialog;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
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
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.SpUtil;
import com.zalrezo.langpool.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginSmsActivity extends BaseActivity{

    private RelativeLayout rl_finish;
    private EditText et_code;
    private TextView tv_login;
    private String phone;
    private TextView tv_phone;
    private ImageView iv_loading;
    /**
     * Frame animation taken from iv_loading; it is started when a request is sent and stopped in
     * both callbacks.
     */
    private AnimationDrawable drawable;

    @Override
    public View initContentView() {
        return View.inflate(LoginSmsActivity.this,R.layout.activity_sms_login,null);
    }

    @Override
    public void initData() {
        // The same string is sent as the phone parameter and saved as user_phone after a
        // successful login.
        phone = getIntent().getStringExtra("phone");
        tv_phone.setText(phone);
        drawable = (AnimationDrawable) iv_loading.getDrawable();
    }

    @Override
    public void updateActivityUI() {
        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        et_code = (EditText) $(R.id.et_code);
        tv_phone = (TextView) $(R.id.tv_phone_l);
        tv_login = (TextView) $(R.id.tv_login);
        iv_loading = (ImageView) $(R.id.iv_loading);
        rl_finish.setOnClickListener(this);
        tv_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id)
        {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_login:
                login();
                break;
        }
    }

    private void login()
    {
        String code = et_code.getText().toString();
        // An empty code is rejected locally with a toast, and no request is made.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show("验证码不能为空!");
        } else {
            iv_loading.setVisibility(View.VISIBLE);
            drawable.start();
            
            RequestParams params = new RequestParams();
            // The country prefix is fixed, so this form sends every number with +86.
            params.put("prefix", "+86");
            params.put("phone", phone);
            params.put("code",code);
            params.put("appmarket", Constants.APPSTORE);
            params.put("inreg","0");
            String url = Constants.LOGINSMS;
            HttpUtil.post(url,params,new HttpUtil.OnResponseListener(){
                
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        JSONObject object = new JSONObject(new String(responseBody));
                        String flag = object.getString("flag");
                        // Flag "0" is success; every other value leaves stored data untouched
                        // except through the branches below.
                        if (flag.equals("0")) {
                            // The download base URL and the menu list come from the same reply and
                            // are stored before the user, so later screens can read them from
                            // Constants and SpUtil.
                            Constants.initDownloadUrl(object.getString("resDownloadIp"));
                            SpUtil.putString("left_menu_list", object.getString("subjectList"));
                            String userInfo = object.getString("userInfo");
                            UserBean userBean = MyUtil.getGson().fromJson(userInfo, UserBean.class);
                            // The token sits beside userInfo in the reply rather than inside it,
                            // so it is copied onto the bean before the bean is serialized and
                            // cached.
                            userBean.token = object.getString("token");
                            SpUtil.putString("userbean", MyUtil.getGson().toJson(userBean));
                            MyUtil.setUserBean(userBean);
                            SpUtil.putString("user_phone", phone);
                            SpUtil.putString("user_password", userBean.passwd);
                            // is_login is written last, after the user bean and credentials, and
                            // finish then closes this screen.
                            SpUtil.putBoolean("is_login", true);
                            finish();
                        } else if ("10".equals(flag)) {
                        	new AlertDialog.Builder(LoginSmsActivity.this).setTitle("提示").setMessage("您的账号异常,登录失败,请联系管理员user@mail.example").setPositiveButton("确定", null).create().show();
                        } else {
                            ToastUtil.show("验证码不正确!");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.show("验证码不正确2!");
                    }
                    // The loading indicator is cleared on every success reply, parse errors
                    // included, even when finish has already been called.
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
    }
}
