/*
 * Login form view: a RelativeLayout that inflates its layout the first time updateUI runs,
 * prefills the phone field from a stored setting, and reports user actions through onMyListener.
 * The host sets the listener with setOnMyListener and forwards onResume and onDestroy. onResume
 * calls updateUI, so the layout exists after the first resume. The login button passes the trimmed
 * authorization password to onLoginByAuthPass. The back button calls onClickBack and then marks
 * the view stopped.
 */
package com.zalrezo.langpool.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.UserBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.SPNetworkComm;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.SpUtil;
import com.zalrezo.langpool.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginByCellphonePasswdView extends RelativeLayout implements View.OnClickListener {
    private TextView tv_login, tv_sms_login, tv_switch_login;
    private TextView tv_back;
    private EditText et_phone, et_password, et_authpass;
    private ProgressBar pb_loading;

    private int privilege_handle_stat;
    private int userinfo_handle_stat;
    private boolean is_stop;//若中途取消登录流程，处于idle状态

    /**
     * Every call through it is null-checked, so clicks before setOnMyListener have no effect
     * beyond their local state changes.
     */
    private onMyListener listener;

    public Activity parent_activity;//依赖于父视图

    public LoginByCellphonePasswdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LoginByCellphonePasswdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginByCellphonePasswdView(Context context) {
        super(context);
    }

    /**
     * tv_login is null until initUI runs; the check keeps the layout from being inflated into this
     * view again on every resume. updateData runs every time, so each resume resets the phone
     * field to the stored value and discards edits.
     */
    public void updateUI() {
        if (tv_login == null) {
            initUI();
        }
        updateData();
    }

    private void initUI() {
        // Inflates with the application context and attaches the children to this view; the
        // findViewById calls below depend on that attachment.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.login_by_cellphe_passwd_view, this);//this,展示视图
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_password = (EditText) findViewById(R.id.et_password);
        et_authpass = (EditText) findViewById(R.id.et_authpass);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_sms_login = (TextView) findViewById(R.id.tv_sms_login);
        tv_switch_login = (TextView) findViewById(R.id.tv_switch_login);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        pb_loading.setVisibility(View.GONE);

        tv_login.setOnClickListener(this);

        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
    }

    private void updateData() {
        // Reads the phone saved under the cellphone-password login key and passes it through
        // SPStringUtil.checkNull before filling the field.
        String cellphone = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SettingEntity.settingKeyOfLoginByCellphonePasswd()));
        et_phone.setText(cellphone);
    }

    private void clickLoginByAuthPass() {
        // Trimmed, so a field of spaces counts as empty and the listener is not called.
        String authpass = et_authpass.getText().toString().trim();
        if (TextUtils.isEmpty(authpass)) {
            ToastUtil.show("\n授权密码不能为空!\n");
            return;
        }
        if (listener != null) {
            listener.onLoginByAuthPass(authpass);
        }
    }

    /**
     * The listener is notified before is_stop is set, so its handler runs while the flag is still
     * false.
     */
    private void clickBack() {
        if (listener != null) {
            listener.onClickBack();
        }
        is_stop = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login://通过授权码登录
                clickLoginByAuthPass();
                break;
            case R.id.tv_back:
                clickBack();
                break;
            default:
                break;
        }
    }

    public void onPause() {

    }

    /**
     * Each resume re-runs updateUI, which builds the UI the first time and refreshes the phone
     * field every time.
     */
    public void onResume() {
        updateUI();
    }

    public void onDestroy() {
        is_stop = true;//最优先执行!!!
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    /**
     * Host callbacks: back navigation, a login request carrying the authorization password, and a
     * success notice for cellphone-password login.
     */
    public interface onMyListener {
        public void onClickBack();

        public void onLoginByAuthPass(String authpass);

        public void onLoginSuccessByCellphonePasswd();
    }

    /**
     * Loads the login response from the bundled asset. On flag "0" it stores the download URL,
     * subject list, phone, password, user JSON and is_login in SpUtil. It does not notify the
     * listener or change any view.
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
            if ("0".equals(flag)) {
                Constants.initDownloadUrl(jo.getString("resDownloadIp"));
                Log.i("tag","=======" + jo.getString("resDownloadIp"));
                String subjectList = jo.getString("subjectList");
                SpUtil.putString("user_phone",phone);
                SpUtil.putString("user_password",password);
                SpUtil.putString("left_menu_list",subjectList);
                String user = jo.getString("user");//用户信息对象
                MyUtil.setUserBean(MyUtil.getGson().fromJson(user,UserBean.class));//获取用户信息json对象,并通过gson解析
                SpUtil.putString("userbean",user);
                SpUtil.putBoolean("is_login",true);
            }
        } catch (JSONException e) {
            // Also shown when the asset read returns "", since an empty string is not valid JSON.
            ToastUtil.show("LoginInfo error!");
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole asset as UTF-8. Returns "" when available() reports fewer than 10 bytes or
     * when any exception is thrown.
     */
    private String ReadLoginInfoFromFile() {
        String Result="";
        InputStream in;

        try{
            in= MyApplication.getContext().getAssets().open( "bundle/logininfo.gw" );
            int lenght=in.available();
            if(lenght<10) {
                in.close();
                return Result;
            }
            byte[] buffer=new byte [lenght];
            in.read(buffer,0,buffer.length);
            Result=new String(buffer,"UTF-8");

            in.close();
        }catch(Exception e){
            e.printStackTrace();
        }

        return Result;
    }
}
