/*
 * Shows a purchasable service passed in through the intent, formats its title, price and validity
 * period, and posts a pay request to the server when the pay button is tapped. Each
 * updateActivityUI call binds the views once, reloads the fields from the intent and writes them
 * to the screen. A pay answer whose status is "paid" leads to a privilege refresh, and then the
 * screen closes with result code 520 whether or not that refresh worked. Any other answer, a parse
 * error or a network failure shows a notice and keeps the screen open.
 */
package com.zalrezo.langpool.ui.mine;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.network.HttpUtil;
import com.zalrezo.langpool.network.NetConstants;
import com.zalrezo.langpool.ui.activity.SwitchCityActivity;
import com.zalrezo.langpool.ui.common.NavigationAreaView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicePayActivity extends BaseActivity {

    /**
     * Intent extra key under which callers put the Parcelable OutlineBean that updateData reads.
     */
    public static String Param_OutlineBean = "outline";

    private EditText et_phone;

    private LinearLayout ll_alipay;
    private ImageView iv_alipay;

    private TextView tv_pay;

    private TextView tv_caption;
    private TextView tv_money;
    private TextView tv_period;

    private String service_id;
    private String service_title;
    private String service_money;
    private String service_period;

    private RelativeLayout rl_finish;

    /**
     * Plain amount from the bean without the currency suffix; it becomes an empty string when no
     * bean was passed.
     */
    private String pay_money = "0.00";

    private RelativeLayout rl_navigation_area;
    private NavigationAreaView navigation_close_view;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.service_pay_activity, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {
        // tv_pay doubles as the bound-views marker, so initUI runs only on the first refresh.
        if (tv_pay == null) initUI();

        // Must run before the period mapping below, because it resets service_period from the
        // intent each time; a repeated refresh then maps the raw value again rather than text that
        // was already formatted.
        updateData();

        tv_caption.setText(service_title);
        tv_caption.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_caption.getPaint().setAntiAlias(true);//抗锯齿

        // Maps the raw period to display text: "12month" gives 有效期1年, "6month" gives 有效期半年, and
        // "3month" falls to the last branch and gives 有效期3个月; an empty period from a missing bean
        // gives just 有效期.
        if (service_period.equals("12month")) {
            service_period = "有效期1年";
        } else if (service_period.equals("6month")) {
            service_period = "有效期半年";
        } else {
            service_period = "有效期" + service_period.replace("month", "个月");
        }

        tv_period.setText(service_period);
        tv_period.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_period.getPaint().setAntiAlias(true);//抗锯齿

        tv_money.setText(service_money);

        updateNavigationAreaView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_address:
                // Request code 101 is matched in onActivityResult, which writes the picked
                // province and city back into tv_address.
                startActivityForResult(new Intent(this, SwitchCityActivity.class), 101);
                break;
            case R.id.tv_pay:
                clickBuy();
                break;
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    public void initUI() {
        tv_caption = (TextView) $(R.id.tv_caption);
        tv_money = (TextView) $(R.id.tv_money);
        tv_period = (TextView) $(R.id.tv_period);
        ll_alipay = (LinearLayout) $(R.id.ll_alipay);
        iv_alipay = (ImageView) $(R.id.iv_alipay);
        tv_pay = (TextView) $(R.id.tv_pay);
        et_phone = (EditText) $(R.id.et_phone);

        rl_navigation_area = (RelativeLayout) $(R.id.rl_navigation_area);
        navigation_close_view = (NavigationAreaView) $(R.id.navigation_close_view);

        ll_alipay.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        ((TextView) $(R.id.tv_address)).setOnClickListener(this);
    }

    public void updateData() {
        OutlineBean bean = getIntent().getParcelableExtra(Param_OutlineBean);
        // Without a bean every field becomes an empty string, so the later equals and setText
        // calls never see null.
        if (bean == null) {
            service_id = "";
            service_title = "";
            pay_money = "";
            service_money = "";
            service_period = "";
            return;
        }

        service_id = SPStringUtil.checkNull(bean.getId());
        // The #@ marker is removed from the caption before it is shown.
        service_title = SPStringUtil.checkNull(SPStringUtil.checkNull(bean.caption).replace("#@", ""));
        pay_money = SPStringUtil.checkNull(bean.getMoney());
        service_money = SPStringUtil.checkNull(bean.getMoney()) + "元";
        // Drops a zero fraction for display, e.g. "30.00" becomes "30.00元" and then "30元"; replace
        // removes every ".00", and an amount such as "30.50" stays "30.50元".
        if (service_money.contains(".00")) {
            service_money = service_money.replace(".00", "");
        }
        service_period = SPStringUtil.analyzeFirstStringPart(SPStringUtil.checkNull(bean.getPeriod()), "#@");
    }

    private void updateNavigationAreaView() {
        rl_navigation_area.setVisibility(View.VISIBLE);
        // The view gets its host, style and close callback before updateUI, so it renders in the
        // pay style and can finish this screen.
        navigation_close_view.parent_activity = this;
        navigation_close_view.ui_style = "pay";
        navigation_close_view.setOnMyListener(new NavigationAreaView.onMyListener() {
            @Override
            public void onClickClose() {
                finish();
            }
        });

        navigation_close_view.updateUI();
    }


    private void clickBuy() {
        alipay();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The address picker answers 101 with the chosen province and city.
        if (requestCode == 101 && resultCode == 101) {
            ((TextView) $(R.id.tv_address)).setText(data.getStringExtra("province") + " " + data.getStringExtra("city"));
        }
    }

    private void alipay() {
        // The order number joins the user id, the service id and the current epoch milliseconds
        // with "--", e.g. user 7 and service 12 at 1000 ms give 7--12--1000, so repeat purchases
        // of one service get distinct numbers.
        RequestParams params = new RequestParams();
        //用户ID
        params.put("uid", SettingEntity.loginUserID());
        //订单号 用户id--服务id--时间戳
        params.put("WIDout_trade_no", SettingEntity.loginUserID() + "--" + service_id + "--" + new Date().getTime());
        //订单名称
        params.put("WIDsubject", service_title);
        //订单总金额
        params.put("WIDtotal_fee", service_money);

        params.put("WIDbody", "示例工作室");

        params.put("serviceId", service_id);

        HttpUtil.post(NetConstants.ALIPAY, params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Only an answer whose status is "paid" completes the order; any other leaves it unpaid.
                try {
                    if ("paid".equals(new JSONObject(new String(responseBody)).getString("status"))) {
                        handleAfterPaySuccess();
                        return;
                    }
                } catch (JSONException je) {
                    // A body that is not JSON or has no status field is only logged, and then the
                    // unpaid notice below shows.
                    je.printStackTrace();
                }
                showMyAlertDialog("支付未完成");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                // Network and HTTP failures show the same unpaid notice, and the screen stays open
                // for another try.
                showMyAlertDialog("支付未完成");
            }
        });
    }

    /**
     * 支付成功后处理，更新用户权限信息
     */
    private void handleAfterPaySuccess() {
        requestPrivilege();
    }

    private void requestPrivilege() {
        String uid = SettingEntity.loginUserBean().getUid();
        // Without a logged-in uid the method returns silently: no dialog shows and the screen does
        // not close.
        if (uid == null || uid.length() == 0) {
            return;
        }

        PrivilegeEntity.requestPrivilege(this, uid, new PrivilegeEntity.networkHandler() {
            @Override
            public void onSuccess() {
                showMyAlertDialog("支付成功");

                handlePrivilegeResp();
            }

            @Override
            public void onFailure() {
                // The payment itself counts as done here, so the screen still closes through
                // handlePrivilegeResp.
                showMyAlertDialog("支付成功，但更新权限信息未成功，可试试重新登录一下");

                handlePrivilegeResp();
            }
        });
    }

    private void handlePrivilegeResp() {
        // Result code 520 reports a completed purchase to the caller and is sent after either
        // outcome of the privilege request.
        setResult(520);

        finish();
    }

    void showMyAlertDialog(String message) {
        // The list order is fixed: image type, then message, then button text; both callbacks are
        // empty, so the dialog only informs.
        List<String> list = new ArrayList<String>();
        list.add(SPViewUtil.Alert_Image_Type_Mad);
        list.add(message);
        list.add("知道了");
        SPViewUtil.showMyAlertDialog(this, list, new SPViewUtil.onMyAlertDialogListener() {
            @Override
            public void onClickCancel() {

            }

            @Override
            public void onClickOK() {

            }
        });
    }
}
