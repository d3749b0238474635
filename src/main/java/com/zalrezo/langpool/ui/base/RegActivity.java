/*
 * Requests an SMS code for a new phone number and, when the server accepts it, hands the number to
 * RegSmsActivity. updateActivityUI binds the views and click handlers; initData then starts the
 * loading animation once. Tapping tv_reg posts the number with fixed country fields, device IP and
 * market to Constants.REQUESTSMS. The reply's flag chooses between moving on, a
 * registration-paused toast, or a generic rejection. tv_service_agre opens Constants.SERVICEAGRE
 * in WebViewActivity.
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
import com.zalrezo.langpool.network.SPNetworkComm;
import com.zalrezo.langpool.ui.activity.WebViewActivity;
import com.zalrezo.langpool.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RegActivity extends BaseActivity{

    private RelativeLayout rl_finish;
    private EditText et_phone;
    private TextView tv_reg;
    private ImageView iv_loading;
    /**
     * Overlay shown with iv_loading during a request; it is registered for clicks, but its id has
     * no case in onClick, so its clicks do nothing.
     */
    private View v_reg;
    private TextView tv_service_agre;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_reg, null);
    }

    @Override
    public void initData() {
        // The animation is started once and keeps running; what the user sees change is
        // iv_loading's visibility.
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_loading.getDrawable();
        animationDrawable.start();
    }

    @Override
    public void updateActivityUI() {
        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        et_phone = (EditText) $(R.id.et_phone);
        tv_reg = (TextView) $(R.id.tv_reg);
        iv_loading = (ImageView) $(R.id.iv_loading);
        v_reg = (View) $(R.id.v_reg);
        tv_service_agre = (TextView) $(R.id.tv_service_agre);
        rl_finish.setOnClickListener(this);
        tv_reg.setOnClickListener(this);
        v_reg.setOnClickListener(this);
        tv_service_agre.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_reg:
                reg();
                break;
            case R.id.tv_service_agre:
                Intent intent = new Intent(RegActivity.this, WebViewActivity.class);
                intent.putExtra("url", Constants.SERVICEAGRE);
                startActivity(intent);
                break;
        }
    }

    private void reg()
    {
        final String phone = et_phone.getText().toString();
        // An empty number stops here with a toast before any indicator is shown.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("手机号不能为空!");
            return;
        } else {
            iv_loading.setVisibility(View.VISIBLE);
            v_reg.setVisibility(View.VISIBLE);
        }
        
        RequestParams params = new RequestParams();
        // Prefix and country are fixed values; only the number, IP and market vary per request.
        params.put("prefix", "+86");
        params.put("country", "CHA");
        params.put("cellphone", phone);
        // connip is the device IP as SPNetworkComm reports it at the moment of the request.
        params.put("connip",SPNetworkComm.getPhoneIP());
        params.put("os","android");
        params.put("appmarket", Constants.APPSTORE);
        params.put("ver","0");
        String url = Constants.REQUESTSMS;
        HttpUtil.post(url,params,new HttpUtil.OnResponseListener(){


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    JSONObject object = new JSONObject(new String(bytes));
                    String flag = object.getString("flag");
                    // Flag "0" passes the number to RegSmsActivity and closes this screen. "3003"
                    // reports that registration is paused, and every other flag gets the combined
                    // already-registered or invalid-number message.
                    if (flag.equals("0")) {
                        Intent intent = new Intent(MyApplication.getContext(),RegSmsActivity.class);
                        intent.putExtra("phone", phone);
                        startActivityForResult(intent, 0);
                        finish();
                    } else if (flag.equals("3003")){
                        ToastUtil.show("注册功能已暂停!");
                    } else {
                        ToastUtil.show("该手机号已经注册过，或手机号码不正确!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show("注册未成功!");
                }
                // Both indicators are hidden after every success reply, including JSON parse
                // failures.
                iv_loading.setVisibility(View.GONE);
                v_reg.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                if (bytes != null) {
                    new String(bytes);
                }

                throwable.printStackTrace();
                ToastUtil.show("后台服务器未处理成功!");
                iv_loading.setVisibility(View.GONE);
                v_reg.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
