/*
 * Changes the user's password. The screen checks that all three fields are filled and that the new
 * password was typed the same way twice, then posts MD5 hashes of the old and new passwords. If
 * the answer carries flag "0", it saves the new password under "user_password", sets result 0 and
 * closes. Every other outcome shows a toast and leaves the screen open.
 */
package com.zalrezo.langpool.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.network.HttpUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.SpUtil;
import com.zalrezo.langpool.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity {
    private EditText et_password;
    private EditText et_newpassword;
    private EditText et_renewpassword;
    private Button bt_submit;
    private RelativeLayout rl_finish;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_change_password, null);
    }

    /**
     * Nothing to load; the screen works only from its input fields.
     */
    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {
        // Binds the fields and sends the back and submit clicks to onClick.
        et_password = (EditText) $(R.id.et_password);
        et_newpassword = (EditText) $(R.id.et_newpassword);
        et_renewpassword = (EditText) $(R.id.et_renewpassword);
        bt_submit = (Button) $(R.id.bt_submit);
        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        rl_finish.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.bt_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // Declared final because the response callback reads newpassword.
        final String password = et_password.getText().toString();
        final String newpassword = et_newpassword.getText().toString();
        String renewpassword = et_renewpassword.getText().toString();
        // Checks run in order: any empty field stops first, then a mismatch between the new
        // entries.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(newpassword) || TextUtils.isEmpty(renewpassword)) {
            ToastUtil.show("不能为空!");
            return;
        }
        if (!newpassword.equals(renewpassword)) {
            ToastUtil.show("两次输入不一致!");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uid", MyUtil.getUserBean().uid);
        params.put("ver", "0");
        params.put("token", MyUtil.getUserBean().token);
        // pwo carries the old password's hash, and pw and pwr carry the new one.
        params.put("pwo", MyUtil.stringToMd5(password));
        params.put("pw", MyUtil.stringToMd5(newpassword));
        // The repeat is sent as the new password's hash again, because the check above has already
        // shown the two entries are equal.
        params.put("pwr", MyUtil.stringToMd5(newpassword));

        HttpUtil.post(Constants.CHANGEPASSWORD, params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    JSONObject jsonObject = new JSONObject(new String(bytes));
                    String flag = jsonObject.getString("flag");
                    // Any flag other than "0" is reported as a wrong old password.
                    if ("0".equals(flag)) {
                        ToastUtil.show("密码修改成功!");
                        SpUtil.putString("user_password", newpassword);
                        setResult(0);
                        finish();
                    } else {
                        ToastUtil.show("原密码错误,修改失败!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show("密码修改失败!");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failed request is shown as a server error.
                throwable.printStackTrace();
                ToastUtil.show("服务器错误!");
            }
        });
    }
}
