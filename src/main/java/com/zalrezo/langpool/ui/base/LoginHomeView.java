/*
 * Builds a login home panel on first use and switches its login, phone-switch and registration
 * controls between shown and hidden as a login starts or fails. A host calls updateUI (or
 * onResume) to inflate the layout once. Clicks then go through onClick to private handlers or to
 * the onMyListener callbacks given to setOnMyListener. The same test,
 * SettingEntity.isInnerTestVersion() or MyUtil.isTodayAfterDate, decides in initUI,
 * uiChangeWhenLoginStart and uiChangeWhenLoginFailure whether the phone-login switch and
 * registration link are removed with GONE or only toggled.
 */
package com.zalrezo.langpool.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.MyUtil;

public class LoginHomeView extends RelativeLayout implements View.OnClickListener
{
    /**
     * Host activity used by clickReg to start RegLimitActivity; the owner must set it before the
     * registration link is tapped, since clickReg calls startActivity on it directly.
     */
    public Activity parent_activity;
    private ImageView iv_image;
    /**
     * Receives the close, login and switch callbacks; every use is null-checked, so without a
     * listener those clicks do nothing.
     */
    private onMyListener listener;

    private RelativeLayout rl_bk;
    private RelativeLayout rl_image;
    private RelativeLayout rl_login_by_wechat;
    private RelativeLayout rl_hint;
    private RelativeLayout rl_switch_to_login_by_cellphone_passwd;
    private TextView tv_login_by_wechat;
    private TextView tv_reg;
    private TextView tv_switch_to_login_by_cellphone_passwd;

    public LoginHomeView(Context context) {
        super(context);
    }

    public LoginHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * tv_login_by_wechat serves as the already-inflated flag: it stays null until initUI runs, so
     * repeated calls such as every onResume inflate the layout only once.
     */
    public void updateUI() {
        if (tv_login_by_wechat == null) {
            initUI();
        }
    }

    private void initUI() {
        // Inflates into this view itself, so each findViewById below searches the children just
        // added.
        inflate(MyApplication.getContext(), R.layout.login_home_view, this);
        rl_bk = (RelativeLayout) findViewById(R.id.rl_bk);
        rl_bk.setOnClickListener(this);

        rl_login_by_wechat = (RelativeLayout) findViewById(R.id.rl_login_by_wechat);
        rl_login_by_wechat.setOnClickListener(this);
        tv_login_by_wechat = (TextView) findViewById(R.id.tv_login_by_wechat);
        rl_hint = (RelativeLayout) findViewById(R.id.rl_hint);

        rl_image = (RelativeLayout) findViewById(R.id.rl_image);
        iv_image = (ImageView) findViewById(R.id.iv_image);

        rl_switch_to_login_by_cellphone_passwd = (RelativeLayout) findViewById(R.id.rl_switch_to_login_by_cellphone_passwd);
        rl_switch_to_login_by_cellphone_passwd.setOnClickListener(this);
        tv_switch_to_login_by_cellphone_passwd = (TextView) findViewById(R.id.tv_switch_to_login_by_cellphone_passwd);
        tv_reg = (TextView) findViewById(R.id.tv_reg);
        tv_reg.setOnClickListener(this);


        // Phone login and registration are hidden in inner test builds and after the cutoff date
        if (SettingEntity.isInnerTestVersion() || MyUtil.isTodayAfterDate("2018-09-09")) {
            rl_switch_to_login_by_cellphone_passwd.setVisibility(View.GONE);
            tv_reg.setVisibility(View.GONE);
        } else {
            rl_switch_to_login_by_cellphone_passwd.setVisibility(View.VISIBLE);
            tv_reg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the listener the type "WX" and then hides the login controls; with no listener the
     * click changes nothing on screen.
     */
    private void clickLoginByWeChat() {
        if (listener != null) {
            listener.onClickLoginByWeChat("WX");
            uiChangeWhenLoginStart();
        }
    }

    public void clickLoginByCellphoneAndPasswd() {
        if (listener != null) {
            listener.onSwitchToLoginByCellphoneAndPasswd();
        }
    }

    /**
     * The Intent is built from the application context but started through parent_activity, so an
     * Activity launches it and no new-task flag is needed.
     */
    private void clickReg() {
        Intent intent = new Intent(MyApplication.getContext(), RegLimitActivity.class);
        parent_activity.startActivity(intent);
    }

    public void uiChangeWhenLoginSuccess() {
    }

    /**
     * Hides the login row while a login runs. Under the gate the phone and registration controls
     * stay GONE and rl_hint is left alone. Otherwise they become INVISIBLE, which keeps their
     * space, and rl_hint is shown.
     */
    private void uiChangeWhenLoginStart()
    {
        rl_login_by_wechat.setVisibility(View.INVISIBLE);
        if (SettingEntity.isInnerTestVersion() || MyUtil.isTodayAfterDate("2018-09-09")) {
            rl_switch_to_login_by_cellphone_passwd.setVisibility(View.GONE);
            tv_reg.setVisibility(View.GONE);
        } else {
            rl_switch_to_login_by_cellphone_passwd.setVisibility(View.INVISIBLE);
            tv_reg.setVisibility(View.INVISIBLE);
            rl_hint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts back the visibility that initUI set and hides rl_hint again in both branches of the
     * gate.
     */
    public void uiChangeWhenLoginFailure()
    {
        rl_login_by_wechat.setVisibility(View.VISIBLE);

        if (SettingEntity.isInnerTestVersion() || MyUtil.isTodayAfterDate("2018-09-09")) {
            rl_switch_to_login_by_cellphone_passwd.setVisibility(View.GONE);
            tv_reg.setVisibility(View.GONE);
        } else {
            rl_switch_to_login_by_cellphone_passwd.setVisibility(View.VISIBLE);
            tv_reg.setVisibility(View.VISIBLE);
        }
        rl_hint.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id; the background rl_bk maps to onClickClose, and ids without a
        // case are ignored.
        int id = v.getId();
        switch (id)
        {
            case R.id.rl_login_by_wechat:
                clickLoginByWeChat();
                break;
            case R.id.rl_switch_to_login_by_cellphone_passwd:
                clickLoginByCellphoneAndPasswd();
                break;
            case R.id.rl_bk:
                if (listener != null) {
                    listener.onClickClose();
                }
                break;
            case R.id.tv_reg:
                clickReg();
                break;
        }
    }

    public void onPause() {
    }

    /**
     * Re-runs updateUI, which inflates only on the first call; later resumes keep the visibility
     * the last uiChange method left.
     */
    public void onResume() {
        updateUI();
    }

    public void setOnMyListener(onMyListener l) {
        listener = l;
    }

    /**
     * Callbacks to the host: login with a type string, close the panel, and switch to the
     * phone-and-password form.
     */
    public interface onMyListener {
        void onClickLoginByWeChat(String type);
        void onClickClose();
        void onSwitchToLoginByCellphoneAndPasswd();
    }
}
