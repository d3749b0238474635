/*
 * Lets the user type an amount or tap a preset, and the pay button posts an order to the
 * GENERATEORDER endpoint. updateActivityUI binds the amount field, attaches the TextWatcher from
 * initEdit and routes every button to onClick. onClick rejects amounts containing a decimal point,
 * ignores an empty field and otherwise calls pay. pay's callback parses the response flag and logs
 * the body, and shows a toast only when parsing or the request fails.
 */
package com.zalrezo.langpool.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.network.HttpUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ReloadActivity extends BaseActivity {

    /**
     * Amount field read by onClick before calling pay and reformatted by the watcher in initEdit.
     */
    private EditText et_money;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_reload, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {
        VideoView view = new VideoView(this);
        MediaController mediaController = new MediaController(this);
        view.setMediaController(mediaController);
        RelativeLayout rl_finish = (RelativeLayout) $(R.id.rl_finish);
        et_money = (EditText) $(R.id.et_money);
        initEdit();
        TextView tv_money10 = (TextView) $(R.id.tv_money10);
        TextView tv_money20 = (TextView) $(R.id.tv_money20);
        TextView tv_money30 = (TextView) $(R.id.tv_money30);
        TextView tv_money50 = (TextView) $(R.id.tv_money50);
        TextView tv_money100 = (TextView) $(R.id.tv_money100);
        TextView tv_money200 = (TextView) $(R.id.tv_money200);
        TextView tv_money300 = (TextView) $(R.id.tv_money300);
        TextView tv_money500 = (TextView) $(R.id.tv_money500);
        TextView tv_pay = (TextView) $(R.id.tv_pay);
        rl_finish.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        tv_money10.setOnClickListener(this);
        tv_money20.setOnClickListener(this);
        tv_money30.setOnClickListener(this);
        tv_money50.setOnClickListener(this);
        tv_money100.setOnClickListener(this);
        tv_money200.setOnClickListener(this);
        tv_money300.setOnClickListener(this);
        tv_money500.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_pay:
                String money = et_money.getText().toString();
                // Any decimal point blocks payment with a toast, so the two-decimal formatting in
                // initEdit never reaches pay. An empty field falls through without a request.
                if (money.contains(".")) {
                    ToastUtil.show("请充值整数金额");
                    return;
                }
                if (!TextUtils.isEmpty(money)) {
                    pay(money);
                }
                break;
            // Preset buttons only fill the field, and the watcher in initEdit runs on each
            // setText. Payment still needs a tap on tv_pay.
            case R.id.tv_money10:
                et_money.setText("10");
                break;
            case R.id.tv_money20:
                et_money.setText("20");
                break;
            case R.id.tv_money30:
                et_money.setText("30");
                break;
            case R.id.tv_money50:
                et_money.setText("50");
                break;
            case R.id.tv_money100:
                et_money.setText("100");
                break;
            case R.id.tv_money200:
                et_money.setText("200");
                break;
            case R.id.tv_money300:
                et_money.setText("300");
                break;
            case R.id.tv_money500:
                et_money.setText("500");
                break;
            default:
                break;
        }
    }

    private void pay(String money) {
        RequestParams params = new RequestParams();
        params.put("uid", MyUtil.getUserBean().uid);
        // The order number is the uid followed by the current epoch milliseconds. For example, uid
        // "7" at 1000 ms gives "71000".
        params.put("WIDout_trade_no", MyUtil.getUserBean().uid + new Date().getTime());
        params.put("WIDsubject", "");
        // money is sent as the whole-number string taken from the field.
        params.put("WIDtotal_fee", money);
        params.put("WIDbody", "示例商户");
        params.put("serviceId", "1");
        params.put("shoppingAddr", "a");
        HttpUtil.post(Constants.GENERATEORDER, params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // A successful parse only logs the raw body. The toasts appear only on a
                    // JSONException or a network failure.
                    JSONObject json = new JSONObject(new String(responseBody));
                    String flag = json.getString("flag");
                    LogUtil.print(new String(responseBody));
                }catch (JSONException je){
                    je.printStackTrace();
                    ToastUtil.show("购买失败2!");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                ToastUtil.show("购买失败!");
            }
        });
    }

    private void initEdit() {
        // Reformats the field as the user types. Each setText inside onTextChanged fires the
        // watcher again on the new text.
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two digits after the point. For example, "12.345" has the point at
                // index 2 and 3 digits after it, so it is cut to subSequence(0, 5) = "12.34".
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        et_money.setText(s);
                        et_money.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor placed after it.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_money.setText(s);
                    et_money.setSelection(2);
                }
                // A leading zero followed by anything but a point is cut to just "0". For example,
                // "05" becomes "0", while "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_money.setText(s.subSequence(0, 1));
                        et_money.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
