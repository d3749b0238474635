/*
 * Shows the signed-in user's profile from MyUtil.getUserBean() and lets each field be edited in
 * place, then sends it to the server one key at a time. updateActivityUI binds the views and
 * routes every click to onClick, so it must run before initData fills the views through
 * setUserInfo. Each editable field switches between a read-only label with an alter button and an
 * edit box with ok and cancel buttons. Ok shows the new text at once, and sendAlterUserInfo
 * restores it from userBean if the server rejects it. The flag field records that editing was
 * touched, and logout posts to the server and closes the screen with result USERINFO.
 */
package com.zalrezo.langpool.ui.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.UserBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.network.HttpUtil;
import com.zalrezo.langpool.service.AudioService;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息页面
 */
public class UserInfoActivity extends BaseActivity {

    private TextView tv_switch_number;
    private TextView tv_name;
    private TextView tv_english_name;
    private TextView tv_phone;
    private TextView tv_real_name;
    private TextView tv_city;
    private UserBean userBean;
    private TextView tv_name_alter;
    private TextView tv_english_name_alter;
    private TextView tv_phone_alter;
    private TextView tv_real_name_alter;
    private TextView tv_city_alter;
    private LinearLayout ll_name;
    private LinearLayout ll_english_name;
    private LinearLayout ll_phone;
    private LinearLayout ll_real_name;
    private LinearLayout ll_city;
    private TextView tv_name_ok;
    private TextView tv_name_no;
    private EditText et_name;
    private EditText et_english_name;
    private TextView tv_english_name_ok;
    private TextView tv_english_name_no;
    private EditText et_phone;
    private TextView tv_phone_ok;
    private TextView tv_phone_no;
    private EditText et_real_name;
    private TextView tv_real_name_ok;
    private TextView tv_real_name_no;
    private EditText et_city;
    private TextView tv_city_ok;
    private TextView tv_city_no;
    private TextView tv_out_login;
    /**
     * Set to true by the first setGoneKey call and never cleared; when true, onDestroy sets result
     * 101.
     */
    private boolean flag;
    private RelativeLayout rl_finish;

    /**
     * Result code set whenever the logout request finishes, whether the server accepted it or not.
     */
    public static final int USERINFO = 110;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_user_info, null);
    }

    @Override
    public void initData() {
        // setUserInfo keeps the returned object in userBean, so a successful edit in
        // sendAlterUserInfo writes into this same object.
        UserBean bean = MyUtil.getUserBean();
        setUserInfo(bean);
    }

    /**
     * Stores bean in userBean and copies its fields into the labels; a null bean leaves every
     * label untouched. Also used to redraw the labels after a rejected or failed edit, because
     * userBean still holds the previous values on those paths.
     */
    private void setUserInfo(UserBean bean) {
        userBean = bean;
        if (bean != null){
            tv_switch_number.setText(bean.uid);
            tv_phone.setText(bean.cellphone);

            // Null or empty values show placeholder text, and city shows "-". The alter buttons
            // copy whatever the label shows, so editing an empty field starts with that
            // placeholder in the box.
            if (!TextUtils.isEmpty(bean.chnname)){
                tv_name.setText(bean.chnname);
            } else {
                tv_name.setText("暂无数据");
            }
            if (!TextUtils.isEmpty(bean.engname)){
                tv_english_name.setText(bean.engname);
            } else {
                tv_english_name.setText("暂无数据");
            }
            if (!TextUtils.isEmpty(bean.realname)){
                tv_real_name.setText(bean.realname);
            } else {
                tv_real_name.setText("暂无数据");
            }
            if (!TextUtils.isEmpty(bean.city)){
                tv_city.setText(bean.city);
            } else {
                tv_city.setText("-");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // flag is set by any edit start, confirm or cancel, so even a cancelled edit makes the
        // screen report result 101.
        if (flag) {
            setResult(101);
        }
    }

    @Override
    public void updateActivityUI() {
        // Binds every view, with the name label taken from R.id.tv_text. All buttons share this
        // activity's onClick.
        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        tv_switch_number = (TextView) $(R.id.tv_switch_number);
        tv_name = (TextView) $(R.id.tv_text);
        tv_name_alter = (TextView) $(R.id.tv_name_alter);
        tv_english_name = (TextView) $(R.id.tv_english_name);
        tv_english_name_alter = (TextView) $(R.id.tv_english_name_alter);
        tv_phone = (TextView) $(R.id.tv_phone);
        tv_phone_alter = (TextView) $(R.id.tv_phone_alter);
        tv_real_name = (TextView) $(R.id.tv_real_name);
        tv_real_name_alter = (TextView) $(R.id.tv_real_name_alter);
        tv_city = (TextView) $(R.id.tv_city);
        tv_city_alter = (TextView) $(R.id.tv_city_alter);

        ll_name = (LinearLayout) $(R.id.ll_name);
        ll_english_name = (LinearLayout) $(R.id.ll_english_name);
        ll_phone = (LinearLayout) $(R.id.ll_phone);
        ll_real_name = (LinearLayout) $(R.id.ll_real_name);
        ll_city = (LinearLayout) $(R.id.ll_city);

        tv_name_ok = (TextView) $(R.id.tv_name_ok);
        tv_name_no = (TextView) $(R.id.tv_name_no);
        tv_english_name_ok = (TextView) $(R.id.tv_english_name_ok);
        tv_english_name_no = (TextView) $(R.id.tv_english_name_no);
        tv_phone_ok = (TextView) $(R.id.tv_phone_ok);
        tv_phone_no = (TextView) $(R.id.tv_phone_no);
        tv_real_name_ok = (TextView) $(R.id.tv_real_name_ok);
        tv_real_name_no = (TextView) $(R.id.tv_real_name_no);
        tv_city_ok = (TextView) $(R.id.tv_city_ok);
        tv_city_no = (TextView) $(R.id.tv_city_no);

        tv_out_login = (TextView) $(R.id.tv_out_login);


        et_name = (EditText) $(R.id.et_name);
        et_english_name = (EditText) $(R.id.et_english_name);
        et_phone = (EditText) $(R.id.et_phone);
        et_real_name = (EditText) $(R.id.et_real_name);
        et_city = (EditText) $(R.id.et_city);


        tv_name_ok.setOnClickListener(this);
        tv_name_no.setOnClickListener(this);
        tv_english_name_ok.setOnClickListener(this);
        tv_english_name_no.setOnClickListener(this);
        tv_phone_ok.setOnClickListener(this);
        tv_phone_no.setOnClickListener(this);
        tv_real_name_ok.setOnClickListener(this);
        tv_real_name_no.setOnClickListener(this);
        tv_city_ok.setOnClickListener(this);
        tv_city_no.setOnClickListener(this);
        rl_finish.setOnClickListener(this);
        tv_name_alter.setOnClickListener(this);
        tv_english_name_alter.setOnClickListener(this);
        tv_phone_alter.setOnClickListener(this);
        // The phone alter button is hidden but still wired. onClick has no case for it, so only
        // the phone ok and cancel cases touch the phone views.
        tv_phone_alter.setVisibility(View.INVISIBLE);
        tv_real_name_alter.setOnClickListener(this);
        tv_city_alter.setOnClickListener(this);
        tv_out_login.setOnClickListener(this);

    }

    /**
     * Posts ver, token, uid and one key/value pair to ALTERUSERINFO. On success only the five keys
     * in the switch update userBean, and any other key changes nothing locally. Callers have
     * already put the new text on screen.
     */
    private void sendAlterUserInfo(final String key, final String value) {
        RequestParams params = new RequestParams();
        params.put("ver","0");
        // Token and uid are read from MyUtil.getUserBean() at send time, not from the userBean
        // field.
        params.put("token",MyUtil.getUserBean().token);
        params.put("uid",MyUtil.getUserBean().uid);
        params.put(key,value);

        HttpUtil.post(Constants.ALTERUSERINFO, params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject json = new JSONObject(new String(responseBody));
                    String flag = json.getString("flag");
                    // Only flag "0" counts as success. Any other value, e.g. "1", takes the else
                    // branch and redraws the old values.
                    if ("0".equals(flag)){
                        ToastUtil.show("修改成功!");
                        switch (key) {
                            case "chnname":
                                userBean.chnname = value;
                                break;

                            case "engname":
                                userBean.engname = value;
                                break;

                            case "cellphone":
                                userBean.cellphone = value;
                                break;

                            case "realname":
                                userBean.realname = value;
                                break;

                            case "city":
                                userBean.city = value;
                                break;
                        }
                        // Reports result 101, the same code onDestroy uses when flag is set.
                        setResult(101);
                    } else {
                        ToastUtil.show("修改失败!");
                        // Undoes the text shown by onClick: userBean was not updated on this path,
                        // so the labels go back to the last accepted values.
                        setUserInfo(userBean);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON or lacks "flag" lands here. Neither userBean nor the
                    // labels are reverted, so the screen keeps the unconfirmed value.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                ToastUtil.show("修改失败!");
                // Same revert as a rejected response.
                setUserInfo(userBean);
            }
        });

    }

    /**
     * Enters edit mode for one field: shows the button row ll and the edit box, and hides the
     * alter button and the read-only label tvEn.
     */
    private void setViewGone(View ll, View tvAlter, View et, View tvEn) {
        ll.setVisibility(View.VISIBLE);
        tvAlter.setVisibility(View.GONE);
        et.setVisibility(View.VISIBLE);
        tvEn.setVisibility(View.GONE);
    }

    /**
     * Leaves edit mode, the exact inverse of setViewGone on the same four views.
     */
    private void setViewVisible(View ll, View tvAlter, View et, View tvEn) {
        ll.setVisibility(View.GONE);
        tvAlter.setVisibility(View.VISIBLE);
        et.setVisibility(View.GONE);
        tvEn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_name_alter:
                setViewGone(ll_name, tv_name_alter, et_name, tv_name);
                // Seeds the box with the current label text, e.g. a label "Li" becomes box text
                // "Li". setGoneKey then focuses the box with the cursor after the last character.
                et_name.setText(tv_name.getText().toString());
                setGoneKey(et_name);
                break;

            case R.id.tv_english_name_alter:
                setViewGone(ll_english_name, tv_english_name_alter, et_english_name, tv_english_name);
                et_english_name.setText(tv_english_name.getText().toString());
                setGoneKey(et_english_name);
                break;

            case R.id.tv_real_name_alter:
                setViewGone(ll_real_name, tv_real_name_alter, et_real_name, tv_real_name);
                et_real_name.setText(tv_real_name.getText().toString());
                setGoneKey(et_real_name);
                break;

            case R.id.tv_city_alter:
                setViewGone(ll_city, tv_city_alter, et_city, tv_city);
                et_city.setText(tv_city.getText().toString());
                setGoneKey(et_city);
                break;


            case R.id.tv_name_ok:
                String name = et_name.getText().toString();
                // Empty input is refused and the field stays in edit mode. flag is untouched on
                // this path because setGoneKey runs only after the check.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show("不能为空!");
                    return;
                }
                setGoneKey(null);
                // The label is set right after sending, without waiting for the response, and the
                // callbacks restore it if the edit fails.
                sendAlterUserInfo("chnname", name);
                setViewVisible(ll_name, tv_name_alter, et_name, tv_name);
                tv_name.setText(name);

                break;

            case R.id.tv_english_name_ok:
                String englishName = et_english_name.getText().toString();
                if (TextUtils.isEmpty(englishName)) {
                    ToastUtil.show("不能为空!");
                    return;
                }
                setGoneKey(null);
                sendAlterUserInfo("engname", englishName);
                setViewVisible(ll_english_name, tv_english_name_alter, et_english_name, tv_english_name);
                tv_english_name.setText(englishName);
                break;

            case R.id.tv_phone_ok:
                String phone = et_phone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show("不能为空!");
                    return;
                }
                setGoneKey(null);
                sendAlterUserInfo("cellphone", phone);
                // Phone uses its own teardown instead of setViewVisible, so tv_phone_alter stays
                // hidden.
                ll_phone.setVisibility(View.GONE);
                et_phone.setVisibility(View.GONE);
                tv_phone.setVisibility(View.VISIBLE);
                tv_phone.setText(phone);
                break;

            case R.id.tv_real_name_ok:
                String realName = et_real_name.getText().toString();
                if (TextUtils.isEmpty(realName)) {
                    ToastUtil.show("不能为空!");
                    return;
                }
                setGoneKey(null);
                sendAlterUserInfo("realname", realName);
                setViewVisible(ll_real_name, tv_real_name_alter, et_real_name, tv_real_name);
                tv_real_name.setText(realName);
                break;

            case R.id.tv_city_ok:
                // Unlike the other ok cases, setGoneKey runs before the empty check, so even a
                // refused empty city sets flag.
                setGoneKey(null);
                String city = et_city.getText().toString();
                if (TextUtils.isEmpty(city)) {
                    ToastUtil.show("不能为空!");
                    return;
                }
                setGoneKey(null);
                sendAlterUserInfo("city", city);
                setViewVisible(ll_city, tv_city_alter, et_city, tv_city);
                tv_city.setText(city);
                break;

            case R.id.tv_name_no:
                // Cancel leaves the box text as typed; the next alter press overwrites it from the
                // label.
                setGoneKey(null);
                setViewVisible(ll_name, tv_name_alter, et_name, tv_name);
                break;

            case R.id.tv_english_name_no:
                setGoneKey(null);
                setViewVisible(ll_english_name, tv_english_name_alter, et_english_name, tv_english_name);
                break;

            case R.id.tv_phone_no:
                setGoneKey(null);
                ll_phone.setVisibility(View.GONE);
                et_phone.setVisibility(View.GONE);
                tv_phone.setVisibility(View.VISIBLE);
                break;

            case R.id.tv_real_name_no:
                setGoneKey(null);
                setViewVisible(ll_real_name, tv_real_name_alter, et_real_name, tv_real_name);
                break;

            case R.id.tv_city_no:
                setGoneKey(null);
                setViewVisible(ll_city, tv_city_alter, et_city, tv_city);
                break;

            case R.id.rl_finish:
                // Closes without any request, and onDestroy decides the result from flag.
                finish();
                break;

            case R.id.tv_out_login:
                outLogin();
                break;
        }
    }

    /**
     * 退出登录操作
     */
    private void outLogin() {
        // Sends ver, token and uid to OUTLOGIN. The screen closes with result USERINFO on every
        // path, so a server refusal only changes the toast.
        RequestParams params = new RequestParams();
        params.put("ver", "0");
        params.put("token", MyUtil.getUserBean().token);
        params.put("uid", MyUtil.getUserBean().uid);

        HttpUtil.post(Constants.OUTLOGIN, params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject json = new JSONObject(new String(responseBody));
                    String message = json.getString("message");
                    // The reply's message is trimmed and compared to a fixed text. Anything else
                    // is reported as a forced logout but still proceeds.
                    if ("退出成功".equals(message.trim())) {
                        ToastUtil.show("退出成功!");
                    } else {
                        ToastUtil.show("退出失败, 强制退出!");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show("退出失败, 强制退出!");
                }
                // Stops the shared AudioService playback before closing; the onFailure path below
                // closes without this step.
                if (AudioService.is_play){
                    AudioService.audioService.stopAudio();
                }
                setResult(USERINFO);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                ToastUtil.show("退出失败, 强制退出!");
                setResult(USERINFO);
                finish();
            }
        });
    }

    /**
     * 当改变数据时， 软件盘弹出， 使其默认情况下不显示在界面后
     */
    private void setGoneKey(EditText et) {
        // Any call, with or without a box, marks the screen as edited for onDestroy.
        if (!flag){
            flag = true;
        }
        // With a box, it is made focusable, focused, and given a cursor at the end, e.g. text
        // "London" gives selection 6.
        if (et != null){
            et.setFocusable(true);
            et.setFocusableInTouchMode(true);
            et.requestFocus();
            et.setSelection(et.getText().toString().length());
        }
    }


}
