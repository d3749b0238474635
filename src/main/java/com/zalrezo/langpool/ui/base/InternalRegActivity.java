/*
 * Runs an internal registration form submitted on behalf of the logged-in user, acting as proxy.
 * On start it fetches the proxy's name, phone, region, address and remaining quota, then fills the
 * views and a spinner of coupon counts. The user picks gender, payment method and region, the
 * region coming back from SwitchCityActivity. Submit validates the form and copies the values into
 * fields, then opens an auth-code dialog. Confirming the dialog posts those copied values, so
 * registration always runs through showCommendDialog first. On success the proxy info is fetched
 * again.
 */
package com.zalrezo.langpool.ui.base;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.InternalRegBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.network.HttpUtil;
import com.zalrezo.langpool.ui.activity.SwitchCityActivity;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class InternalRegActivity extends BaseActivity {
    /**
     * Request code for SwitchCityActivity, which onActivityResult also expects as the result code.
     */
    public static final int CODE_PROVINCE = 101;
    public static final int CODE_CITY = 102;

    private RelativeLayout rl_finish;
    private EditText et_phone;
    private EditText et_name;
    private TextView tv_address;
    private TextView tv_submit;
    private TextView tv_proxy_name;
    private TextView tv_proxy_phone;
    private TextView tv_quota;
    private Spinner spinner;
    private RadioGroup rg_sex;
    private RadioButton rb_man;
    private RadioButton rb_woman;
    private EditText et_address;
    /**
     * Gender sent with the registration: 1 when the man button is checked, 0 for woman, starting
     * at 1 until the group reports a change.
     */
    private int sex = 1;
    private LinearLayout ll_alipay;
    private LinearLayout ll_weixin;
    private LinearLayout ll_yinlian;
    /**
     * Value sent as payMethod, one of "alipay", "wechatpay" or "unionpay", set by the three
     * payment rows.
     */
    private String payType = "alipay";
    private ImageView iv_alipay;
    private ImageView iv_weixin;
    private ImageView iv_yinlian;
    /**
     * Order matters: indexes 0, 1 and 2 match the alipay, weixin and yinlian rows that onClick
     * passes to changeImageView.
     */
    private List<ImageView> imageViewList;
    private AlertDialog dialog;
    private TextView tv_dismiss;
    private TextView tv_sure;
    private EditText et_commend;
    /**
     * phone through coupon hold a copy of the form taken by showCommendDialog, and internalReg
     * sends that copy rather than rereading the views.
     */
    private String phone;
    private String name;
    private String province;
    private String city;
    private String address;
    private String coupon;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_internal, null);
    }

    @Override
    public void initData() {
        // Needs the image views bound by updateActivityUI first, or the list would hold nulls.
        initList();
        initRadioGroup();
        // The dialog is built once here and reused for every submit.
        initDialog();
        requestData();
        // Keeps the soft keyboard hidden when the screen opens, even though it starts with edit
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void initRadioGroup() {
        rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Compares against the buttons' ids; any other checked id leaves sex unchanged.
                if (checkedId==rb_man.getId()){
                    sex = 1;
                }else if (checkedId==rb_woman.getId()){
                    sex = 0;
                }
            }
        });
    }

    private void initList() {
        imageViewList = new ArrayList<>();
        imageViewList.add(iv_alipay);
        imageViewList.add(iv_weixin);
        imageViewList.add(iv_yinlian);

    }

    private void initDialog() {
        // The same dialog is shown by showCommendDialog and dismissed on cancel, on success or on
        // network failure; its two buttons report to this activity's onClick.
        dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.dialog_command, null);
        et_commend = (EditText)view.findViewById(R.id.et_commend);
        tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        tv_dismiss = (TextView) view.findViewById(R.id.tv_dismiss);
        tv_sure.setOnClickListener(this);
        tv_dismiss.setOnClickListener(this);
        dialog.setView(view);
    }

    private void requestData(){
        RequestParams params = new RequestParams();
        params.put("ver","0");
        params.put("token", MyUtil.getUserBean().token);
        // The logged-in user's uid is sent as proxyuid and their cellphone as phone, so the reply
        // describes the current user as proxy.
        params.put("proxyuid", MyUtil.getUserBean().uid);
        params.put("phone", MyUtil.getUserBean().cellphone);
        HttpUtil.post(Constants.GETINTERNALREG, params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                LogUtil.print(new String(responseBody));
                // Gson maps the body straight onto InternalRegBean, and setInfo then fills the
                // form from it.
                InternalRegBean internalRegBean = MyUtil.getGson().fromJson(new String(responseBody), InternalRegBean.class);
                setInfo(internalRegBean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                // On failure only a server-error toast appears, and the form keeps whatever it
                // showed before.
                ToastUtil.show("服务器错误!");
            }
        });
    }

    private void setInfo(InternalRegBean bean) {
        // The region is written as "province city" with one space, the format showCommendDialog
        // later splits.
        if (!TextUtils.isEmpty(bean.province) && !TextUtils.isEmpty(bean.city)){
            tv_address.setText(bean.province + " " +bean.city);
        }
        tv_proxy_name.setText(bean.name);
        tv_proxy_phone.setText(bean.phone);
        tv_quota.setText(bean.leftcount);
        et_address.setText(bean.addr);
        String[] numberStr;
        ArrayAdapter<String> adapter;
        // The spinner offers 0 up to the smaller of leftcount and 2. For example, "5" gives 0张, 1张
        // and 2张, "1" gives 0张 and 1张, and "0" gives only 0张.
        if(!TextUtils.isEmpty(bean.leftcount)){
            int number = Integer.valueOf(bean.leftcount);
            if(number >= 2){
                numberStr = new String[3];
                numberStr[0] = 0 + "张";
                numberStr[1] = 1 + "张";
                numberStr[2] = 2 + "张";
                adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,numberStr);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
            }else {
                numberStr = new String[number + 1];
                for (int i = 0; i <= number ; i++) {
                    numberStr[i] = i + "张";
                }
                adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,numberStr);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
            }
        }else {
            // With no quota text there is a single "0" option without the suffix; its first
            // character is still "0".
            numberStr = new String[1];
            numberStr[0] = "0";
            adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,numberStr);
        }
        //设置下拉列表样式
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //将适配与视图结合
        spinner.setAdapter(adapter);
    }

    @Override
    public void updateActivityUI() {
        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        et_phone = (EditText) $(R.id.et_phone);
        et_name = (EditText) $(R.id.et_name);
        // The region view is bound from R.id.tv_province, which is why onClick handles that id as
        // the region picker.
        tv_address = (TextView) $(R.id.tv_province);
        tv_submit = (TextView) $(R.id.tv_submit);
        tv_proxy_name = (TextView) $(R.id.tv_proxy_name);
        tv_proxy_phone = (TextView) $(R.id.tv_proxy_phone);
        tv_quota = (TextView) $(R.id.tv_quota);
        spinner = (Spinner) $(R.id.spinner);
        et_address = (EditText) $(R.id.et_address);
        rg_sex = (RadioGroup) $(R.id.rg_sex);
        rb_man = (RadioButton) $(R.id.rb_man);
        rb_woman = (RadioButton) $(R.id.rb_woman);
        ll_alipay = (LinearLayout) $(R.id.ll_alipay);
        ll_weixin = (LinearLayout) $(R.id.ll_weixin);
        ll_yinlian = (LinearLayout) $(R.id.ll_yinlian);
        iv_alipay = (ImageView) $(R.id.iv_alipay);
        iv_weixin = (ImageView) $(R.id.iv_weixin);
        iv_yinlian = (ImageView) $(R.id.iv_yinlian);


        rl_finish.setOnClickListener(this);
        // Tapping the region text opens the city picker through onClick.
        tv_address.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        ll_alipay.setOnClickListener(this);
        ll_weixin.setOnClickListener(this);
        ll_yinlian.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The region is updated only when both codes equal CODE_PROVINCE; a cancelled picker
        // returns a different result code and leaves the text unchanged.
        if(requestCode == CODE_PROVINCE){
            if(resultCode == CODE_PROVINCE){
                String city = data.getStringExtra("city");
                String province = data.getStringExtra("province");
                // Kept in the same "province city" form that showCommendDialog splits on the
                // space.
                tv_address.setText(province + " " +city);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_province:
                // The picker is expected to return with result code CODE_PROVINCE and the
                // "province" and "city" extras.
                startActivityForResult(new Intent(this,SwitchCityActivity.class),CODE_PROVINCE);
                break;
            case R.id.tv_submit:
                // Submit only validates the form and copies its values; the request itself is sent
                // from the dialog's confirm button.
                showCommendDialog();
                break;
            case R.id.ll_alipay:
                payType = "alipay";
                // The index must follow imageViewList's order for the selected icon to match the
                // chosen row.
                changeImageView(0);
                break;
            case R.id.ll_weixin:
                payType = "wechatpay";
                changeImageView(1);
                break;
            case R.id.ll_yinlian:
                payType = "unionpay";
                changeImageView(2);
                break;
            case R.id.tv_dismiss:
                dialog.dismiss();
                break;
            case R.id.tv_sure:
                //提交注册
                internalReg();
                break;
            default:
                break;
        }
    }


    private void changeImageView(int index){
        // Every icon is reset on each click, so exactly one row shows the selected image.
        for (int i = 0; i < imageViewList.size(); i++) {
            ImageView imageView = imageViewList.get(i);
            if(index == i){
                imageView.setImageResource(R.mipmap.download_delete_selected);
            }else {
                imageView.setImageResource(R.mipmap.download_delete);
            }
        }
    }

    private void showCommendDialog(){
        phone = et_phone.getText().toString();
        name = et_name.getText().toString();
        address = et_address.getText().toString();
        // This local array hides the address field, so the street address read from et_address
        // above is reached as this.address below.
        String[] address = tv_address.getText().toString().split(" ");
        province = address[0];
        // For example, "A B" gives province A and city B, while text with no space gives an empty
        // city that fails the check below.
        city = address.length > 1 ? address[1] : "";
        Object selectedItem = spinner.getSelectedItem();
        // Takes the first character of the label, so "2张" gives "2"; one digit is enough because
        // the spinner never offers more than 2.
        coupon = selectedItem == null ? "" : selectedItem.toString().substring(0,1);
        // All six values must be non-empty, or a toast appears and the dialog stays hidden.
        if (TextUtils.isEmpty(phone) ||
                TextUtils.isEmpty(name) ||
                TextUtils.isEmpty(this.address) ||
                TextUtils.isEmpty(coupon) ||
                TextUtils.isEmpty(province) ||
                TextUtils.isEmpty(city)) {
            ToastUtil.show("参数不能为空!");
        }else {
            dialog.show();
        }
    }

    private void internalReg(){
        String authCode = et_commend.getText().toString();
        // An empty auth code blocks the request and leaves the dialog open for input.
        if(TextUtils.isEmpty(authCode)){
            ToastUtil.show("授权口令不能为空!");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("ver","0");
        params.put("token", MyUtil.getUserBean().token);
        params.put("proxyuid", MyUtil.getUserBean().uid);
        params.put("authcode", authCode);
        params.put("cellphone", phone);
        params.put("realname", name);
        params.put("province", province);
        params.put("city", city);
        params.put("addr", address);
        params.put("couponCount", coupon);
        // Gender is sent as the int from sex, and payMethod as the last payment row tapped.
        params.put("gender", sex);
        params.put("payMethod", payType);
        HttpUtil.post(Constants.INTERNALREG, params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    String flag = object.getString("flag");
                    // A flag other than "0", like a malformed body, reports failure.
                    if ("0".equals(flag)){
                        //注册成功
                        dialog.dismiss();
                        // Fetching the proxy info again refreshes the quota text and spinner with
                        // the server's new remaining count.
                        requestData();
                        ToastUtil.show("内部注册成功!");
                    }else {
                        // On a rejected registration the dialog stays open, so the code can be
                        // corrected and confirmed again.
                        ToastUtil.show("内部注册失败!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show("内部注册失败!");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                ToastUtil.show("服务器错误!");
                // A network failure closes the dialog, but the form values stay for another
                // submit.
                dialog.dismiss();
            }
        });
    }
}
