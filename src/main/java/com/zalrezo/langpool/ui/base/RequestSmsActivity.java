/*
 * Collects a phone number and asks the server to send a login SMS to it. A spinner overlay covers
 * the screen while the request runs. On success it opens LoginSmsActivity with the phone as the
 * "phone" extra and finishes itself. On failure it shows a toast and stays put.
 */
package com.zalrezo.langpool.ui.base;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.HttpUtil;
import com.zalrezo.langpool.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该页面是请求短信页面
 */
public class RequestSmsActivity extends BaseActivity {

    private RelativeLayout rl_finish;
    private TextView tv_next;
    /**
     * Overlay view that is shown together with iv_loading during the request. It is registered for
     * clicks that do nothing.
     */
    private View v_sms;
    private ImageView iv_loading;
    private EditText et_phone;

    @Override
    public View initContentView() {
        View root = View.inflate(this, R.layout.activity_sms_request, null);
        return root;
    }

    @Override
    public void initData() {
        // The animation starts once here and keeps running. Only the visibility of iv_loading
        // decides whether it is seen.
        AnimationDrawable drawable = (AnimationDrawable) iv_loading.getDrawable();
        drawable.start();
    }

    @Override
    public void updateActivityUI() {
        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        et_phone = (EditText) $(R.id.et_phone);
        tv_next = (TextView) $(R.id.tv_next);
        v_sms = (View) $(R.id.v_sms);
        iv_loading = (ImageView) $(R.id.iv_loading);
        rl_finish.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        v_sms.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_next:
                requestSms();
                break;
            // Clicks on the overlay are consumed with no action.
            case R.id.v_sms:
                break;
        }
    }

    private void requestSms() {
        final String phone = et_phone.getText().toString();
        // Only an empty field is checked. The number's format is left to the server, which answers
        // with a non-"0" flag.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("手机号不能为空!");
            return;
        }
        v_sms.setVisibility(View.VISIBLE);
        iv_loading.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        // The country code and the +86 prefix are fixed for every request.
        params.put("country", "CHA");
        params.put("prefix", "+86");
        params.put("cellphone", phone);
        HttpUtil.post(Constants.REQUESTLOGINSMS, params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject json = new JSONObject(new String(responseBody));
                    String flag = json.getString("flag");
                    // Flag "0" means the SMS was sent. The code is then entered on
                    // LoginSmsActivity, which receives the same phone.
                    if (flag.equals("0")) {
                        Intent intent = new Intent(MyApplication.getContext(), LoginSmsActivity.class);
                        intent.putExtra("phone", phone);
                        startActivityForResult(intent, 0);
                        // finish is called right after the launch, so this screen never waits for
                        // a result from LoginSmsActivity.
                        finish();
                    } else {
                        ToastUtil.show("手机号不正确!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show("请求短信失败!");
                }
                // Runs after every onSuccess path, including after finish, hiding the overlay and
                // the spinner.
                v_sms.setVisibility(View.GONE);
                iv_loading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                ToastUtil.show("服务器错误!");
                v_sms.setVisibility(View.GONE);
                iv_loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Left empty, since this activity finishes as soon as it starts LoginSmsActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
