/*
 * Logs a known user back in by password: the uid comes from the user JSON saved under "userbean",
 * and only the password is typed. loginByUid posts the credentials with device details. On flag
 * "0" it stores the returned download address, subject list and user, marks is_login and closes. A
 * bottom popup built once in initPopupWindow offers registration, a web page and two other login
 * screens; its panels ll_more and ll_login swap in place. All clicks, including the popup's, go
 * through onClick.
 */
package com.zalrezo.langpool.ui.base;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.UserBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.network.HttpUtil;
import com.zalrezo.langpool.network.NetConstants;
import com.zalrezo.langpool.network.SPNetworkComm;
import com.zalrezo.langpool.ui.activity.WebViewActivity;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.SpUtil;
import com.zalrezo.langpool.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginActivity extends BaseActivity {

    private TextView tv_uid;
    private EditText et_password;
    private TextView tv_login;
    private ImageView iv_loading;
    private AnimationDrawable drawable;
    private TextView tv_more;
    private PopupWindow popupWindow;
    private LinearLayout ll_more;
    private LinearLayout ll_login;
    /**
     * User restored from storage in initData; supplies the uid sent by loginByUid.
     */
    private UserBean bean;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_user_login, null);
    }

    @Override
    public void initData() {
        // Precondition: a user JSON must be saved under "userbean". Gson returns null for a null
        // string, and bean.uid would then throw.
        String userbean = SpUtil.getString("userbean");
        bean = MyUtil.getGson().fromJson(userbean, UserBean.class);
        tv_uid.setText(bean.uid);

        initPopupWindow();

    }

    private void initPopupWindow() {
        View inflate = View.inflate(this, R.layout.popup_userlogin, null);
        TextView tv_switch_number = ((TextView) inflate.findViewById(R.id.tv_switch_number));
        TextView tv_reg = ((TextView) inflate.findViewById(R.id.tv_reg));
        TextView tv_go_splash = ((TextView) inflate.findViewById(R.id.tv_go_splash));
        TextView tv_close = ((TextView) inflate.findViewById(R.id.tv_close));
        TextView tv_phone_login = ((TextView) inflate.findViewById(R.id.tv_phone_login));
        TextView tv_uid_login = ((TextView) inflate.findViewById(R.id.tv_uid_login));

        ll_more = ((LinearLayout) inflate.findViewById(R.id.ll_more));
        ll_login = ((LinearLayout) inflate.findViewById(R.id.ll_login));

        tv_switch_number.setOnClickListener(this);
        tv_reg.setOnClickListener(this);
        tv_go_splash.setOnClickListener(this);
        tv_close.setOnClickListener(this);
        tv_phone_login.setOnClickListener(this);
        tv_uid_login.setOnClickListener(this);

        popupWindow = new PopupWindow(inflate, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // A background together with outside touchable lets a tap outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.popup_anim_style);

    }

    @Override
    public void updateActivityUI() {
        tv_uid = (TextView) $(R.id.tv_uid);

        et_password = (EditText) $(R.id.et_password);

        tv_login = (TextView) $(R.id.tv_login);

        iv_loading = (ImageView) $(R.id.iv_loading);
        tv_more = (TextView) $(R.id.tv_more);

        tv_login.setOnClickListener(this);
        tv_more.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_login:
                loginByUid();
                break;

            case R.id.tv_more:
                showPopupWindow();
                break;

            // Popup buttons reach this switch because initPopupWindow registered this activity as
            // their listener.
            case R.id.tv_go_splash:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", Constants.SWITCHPOOL);
                startActivity(intent);
                break;

            case R.id.tv_reg:
                Intent intent1 = new Intent(this, RegActivity.class);
                startActivityForResult(intent1,0);
                break;

            case R.id.tv_switch_number:
                // Swaps the popup from the options panel to the login choices without closing it.
                ll_more.setVisibility(View.GONE);
                ll_login.setVisibility(View.VISIBLE);
                break;

            case R.id.tv_close:
                popupWindow.dismiss();
                break;

            case R.id.tv_phone_login:
                Intent intent2 = new Intent(this, LoginActivity.class);
                startActivityForResult(intent2,0);
                break;

            case R.id.tv_uid_login:
                Intent intent3 = new Intent(this, LoginByUidActivity.class);
                startActivityForResult(intent3,0);
                break;
        }
    }

    /**
     * Results from the registration and login screens started with request code 0 are ignored, and
     * this screen stays open after they return.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void showPopupWindow() {
        // Always reopens on the options panel, even if it was last left on the login panel.
        ll_more.setVisibility(View.VISIBLE);
        ll_login.setVisibility(View.GONE);
        popupWindow.showAtLocation(tv_more, Gravity.BOTTOM, 0, 0);
    }

    private void loginByUid() {
        String pwd = et_password.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show("密码不能为空!");
            return;
        }

        // iv_loading's drawable must be an AnimationDrawable or this cast fails. The animation is
        // stopped on every response path below.
        drawable = (AnimationDrawable) iv_loading.getDrawable();
        drawable.start();
        iv_loading.setVisibility(View.VISIBLE);

        RequestParams params = new RequestParams();


        params.put("ver", "0");
        params.put("uid", bean.uid);
        params.put("prefix", "+86");
        // The password is not sent as typed but passed through MyUtil.stringToMd5.
        params.put("passwd", MyUtil.stringToMd5(pwd));
        params.put("uetype", "phoneapp");
        params.put("connip", SPNetworkComm.getPhoneIP());
        params.put("machineid", SPNetworkComm.getDeviceID());
        params.put("os", "android");
        params.put("osver", Build.VERSION.RELEASE);
        params.put("brand", Build.MODEL);
        params.put("inreg", "0");

        HttpUtil.post(NetConstants.URL_BaseServer_Default, params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject json = new JSONObject(new String(responseBody));
                    String flag = json.getString("flag");
                    if ("0".equals(flag)) {
                        // The stores run in order. If a later key such as "user" is missing, the
                        // JSONException handler shows the credential error while the earlier
                        // writes stay.
                        Constants.initDownloadUrl(json.getString("resDownloadIp"));
                        SpUtil.putString("left_menu_list", json.getString("subjectList"));
                        String userJson = json.getString("user");
                        // This local bean shadows the field; the field keeps the user loaded in
                        // initData.
                        UserBean bean = MyUtil.getGson().fromJson(userJson, UserBean.class);
                        MyUtil.setUserBean(bean);
                        SpUtil.putString("userbean", userJson);

                        SpUtil.putBoolean("is_login", true);
                        // finish() only closes the screen; the lines after the try still run and
                        // stop the animation.
                        finish();
                    } else if ("10".equals(flag)){
                        new AlertDialog.Builder(UserLoginActivity.this)
                                .setTitle("提示")
                                .setMessage("您的账号异常,登录失败,请联系管理员support@mail.example")
                                .setPositiveButton("确定", null)
                                .create().show();
                    }else {
                        ToastUtil.show("账号或密码输入错误!");
                    }
                } catch (JSONException e) {
                    // Unreadable replies are reported the same way as wrong credentials.
                    ToastUtil.show("账号或密码输入错误!");
                    e.printStackTrace();
                }
                drawable.stop();
                iv_loading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                // Transport failures get a server error toast, and the loading indicator is
                // cleared.
                ToastUtil.show("服务器错误!");
                drawable.stop();
                iv_loading.setVisibility(View.GONE);
            }
        });

    }

}
