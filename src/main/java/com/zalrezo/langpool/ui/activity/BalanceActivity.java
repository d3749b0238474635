/*
 * Shows the user's balance and coupon entries, with a link to the reload screen. The balance is
 * fetched again on every onResume, so coming back from ReloadActivity shows the new value.
 * initData sends only the coupon query, whose reply is logged and parsed but not displayed. Both
 * requests post ver "0" with the current user's token and uid. A failed request or an unparsable
 * reply only prints a stack trace and leaves the text views as they were.
 */
package com.zalrezo.langpool.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.network.HttpUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class BalanceActivity extends BaseActivity {

    private RelativeLayout rl_finish;
    private LinearLayout ll_balance;
    private LinearLayout ll_coupon;
    private TextView tv_balance;
    private TextView tv_coupon;
    private RelativeLayout rl_reload;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_balance, null);
    }

    @Override
    public void initData() {
        initCoupon();
    }
    /**
     * MyUtil.getUserBean() is dereferenced while the parameters are built, so a user bean must
     * exist before this screen loads its data.
     */
    private void initCoupon(){
        final RequestParams params = new RequestParams();
        params.put("ver", "0");
        params.put("token", MyUtil.getUserBean().token);
        params.put("uid", MyUtil.getUserBean().uid);
        HttpUtil.post(Constants.QUERYCOUPON, params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                LogUtil.print(new String(responseBody));
                try {
                    // The body bytes are decoded with the platform default charset before JSON
                    // parsing.
                    JSONObject jso = new JSONObject(new String(responseBody));
                    if ("0".equals(jso.getString("flag"))){

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }
        });
    }

    @Override
    public void updateActivityUI() {
        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        ll_balance = (LinearLayout) $(R.id.ll_balance);
        ll_coupon = (LinearLayout) $(R.id.ll_coupon);
        tv_balance = (TextView) $(R.id.tv_balance);
        tv_coupon = (TextView) $(R.id.tv_coupon);
        rl_reload = (RelativeLayout) $(R.id.rl_reload);
        rl_finish.setOnClickListener(this);
        ll_balance.setOnClickListener(this);
        ll_coupon.setOnClickListener(this);
        rl_reload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_finish:
                finish();
                break;
            case R.id.ll_balance:
                break;
            case R.id.ll_coupon:
                break;
            case R.id.rl_reload:
                // Opens the reload screen; the balance refreshes on return through onResume.
                startActivity(new Intent(BalanceActivity.this,ReloadActivity.class));
                break;
        }
    }
    /**
     * Only a reply whose flag is the string "0" updates tv_balance, using the
     * "hill_bk_with_no_angel" field. A missing field throws JSONException, which is caught and
     * leaves the previous text in place.
     */
    private void initBalance(){
        final RequestParams params = new RequestParams();
        params.put("ver", "0");
        params.put("token", MyUtil.getUserBean().token);
        params.put("uid", MyUtil.getUserBean().uid);
        HttpUtil.post(Constants.GETBALANCE, params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The raw reply is logged under the "tag" tag before parsing.
                    Log.i("tag", "=======blance"+new String(responseBody));
                    JSONObject jso = new JSONObject(new String(responseBody));
                    if ("0".equals(jso.getString("flag"))){
                        String balance = jso.getString("hill_bk_with_no_angel");
                        tv_balance.setText(balance);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume each time the screen returns to the front, including its
        // first display, so the request is sent once per resume.
        initBalance();
        super.onResume();
    }
}
