/*
 * Runs the purchase screen for one service, which can be paid from the account balance or through
 * an Alipay order. The service's price, title, id and type come from the launching intent.
 * initData starts two independent requests, one for the balance and one for the user's saved
 * addresses. Both answers fill views bound by updateActivityUI. The pay button reads the payment
 * choice kept in currentPosition and, for a "net" service, skips the address check that other
 * services need. Saving a new address posts it and then reloads the list through notifyAdapter.
 */
package com.zalrezo.langpool.ui.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.adapter.AddressAdapter;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.AddressBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.network.HttpUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyServiceActivity extends BaseActivity {
    private RelativeLayout rl_finish;
    private TextView tv_title;
    private TextView tv_money;
    private LinearLayout ll_balance;
    private LinearLayout ll_alipay;
    private ImageView iv_balance;
    private ImageView iv_alipay;
    private RecyclerView rv_address;
    private TextView tv_pay;
    private LinearLayout ll_address_info;
    private EditText et_name;
    private EditText et_phone;
    private TextView tv_save;
    private TextView tv_cancel;
    private TextView tv_address;
    private EditText et_address_details;
    private ImageView iv_loading;
    private TextView tv_balance;

    /**
     * Price text from the "money" extra; the order sends it as the total and the balance check
     * parses it as an int.
     */
    private String money;
    private String title;

    /**
     * Service id from the "servid" extra, sent as serviceId when the order is generated.
     */
    private String id;
    /**
     * Payment checkmarks in index order, 0 for balance and 1 for Alipay; selectStyle relies on
     * these indices matching currentPosition.
     */
    private ArrayList<ImageView> viewList;
    /**
     * Payment choice, 0 for balance and 1 for Alipay; it starts at 1, so the Alipay branch runs
     * unless the balance row is tapped first.
     */
    private int currentPosition = 1;

    /**
     * Loading animation taken from iv_loading; each address request starts it and both of its
     * callbacks stop it.
     */
    private AnimationDrawable drawable;
    private AddressAdapter addressAdapter;
    /**
     * The same list instance is handed to AddressAdapter, so notifyAdapter can refill it in place
     * and only call notifyDataSetChanged.
     */
    private List<AddressBean> adapterList;
    private LinearLayout adress;
    /**
     * Service type from the intent; "net" hides the address section, skips the address check and
     * sends an empty shoppingAddr.
     */
    private String type;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_buy, null);
    }

    @Override
    public void initData() {
        // Reads iv_loading and other views, so updateActivityUI must already have bound them.
        drawable = (AnimationDrawable) iv_loading.getDrawable();
        adapterList = new ArrayList<>();
        rv_address.setLayoutManager(new LinearLayoutManager(this));
        viewList = new ArrayList<>();
        viewList.add(iv_balance);
        viewList.add(iv_alipay);
        Intent intent = getIntent();
        money = intent.getStringExtra("money");
        title = intent.getStringExtra("title");
        id = intent.getStringExtra("servid");
        type = intent.getStringExtra("type");
        tv_money.setText(money);
        // Shows the title wrapped in double quotes; for example Grammar becomes "Grammar".
        tv_title.setText("\"" + title + "\"");
        // The two requests run independently and may answer in either order; each touches only its
        // own views.
        requestData();
        initMoney();
        // The intent must carry a "type" extra, because equals is called on it directly.
        if (type.equals("net")) {
            adress.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Posts ver, token and uid to fetch the balance; buyService later parses the text placed in
     * tv_balance.
     */
    private void initMoney() {
        RequestParams params = new RequestParams();
        params.put("ver", "0");
        params.put("token", MyUtil.getUserBean().token);
        params.put("uid", MyUtil.getUserBean().uid);

        HttpUtil.post(Constants.GETBALANCE, params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                try {
                    JSONObject jsonObject = new JSONObject(new String(bytes));
                    // Only flag "0" updates the balance; any other flag or a JSON error leaves
                    // tv_balance as it was.
                    if ("0".equals(jsonObject.getString("flag"))) {
                        String balance = jsonObject.getString("hill_bk_with_no_angel");
                        tv_balance.setText(balance);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Loads the saved addresses once and builds the adapter from them.
     */
    private void requestData() {
        drawable.start();
        iv_loading.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.add("ver", "0");
        params.add("token", MyUtil.getUserBean().token);
        params.add("uid", MyUtil.getUserBean().uid);

        HttpUtil.post(Constants.GETUSERADDRESS, params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    JSONObject jsonObject = new JSONObject(new String(bytes));
                    if ("0".equals(jsonObject.getString("flag"))) {
                        // Gson turns the userAddrs JSON array into AddressBean objects.
                        List<AddressBean> list = MyUtil.getGson().fromJson(jsonObject.getString("userAddrs"), new TypeToken<List<AddressBean>>() {
                        }.getType());
                        setAdapter(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after success, a non-"0" flag or a JSON error alike, so the spinner
                // never stays running after an answer.
                drawable.stop();
                iv_loading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
                drawable.stop();
                iv_loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reloads addresses after a change; unlike requestData it keeps the existing adapter, and
     * therefore the chosen address state, when there is one.
     */
    public void notifyAdapter() {
        drawable.start();
        iv_loading.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.add("ver", "0");
        params.add("token", MyUtil.getUserBean().token);
        params.add("uid", MyUtil.getUserBean().uid);

        HttpUtil.post(Constants.GETUSERADDRESS, params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    JSONObject jsonObject = new JSONObject(new String(bytes));
                    if ("0".equals(jsonObject.getString("flag"))) {
                        List<AddressBean> list = MyUtil.getGson().fromJson(jsonObject.getString("userAddrs"), new TypeToken<List<AddressBean>>() {
                        }.getType());
                        // The adapter is still null if the first load failed or returned a non-"0"
                        // flag, so it is built here instead.
                        if (addressAdapter == null) {
                            setAdapter(list);
                        } else {
                            adapterList.clear();
                            adapterList.addAll(list);
                            addressAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                drawable.stop();
                iv_loading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
                drawable.stop();
                iv_loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds a new adapter on each call, with an item_buy_foot footer, and replaces whatever the
     * RecyclerView showed before.
     */
    private void setAdapter(List<AddressBean> list) {
        adapterList.clear();
        adapterList.addAll(list);
        addressAdapter = new AddressAdapter(this, adapterList);
        addressAdapter.addFootView(View.inflate(this, R.layout.item_buy_foot, null));
        rv_address.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rv_address.setAdapter(addressAdapter);
    }

    /**
     * Opens the new-address form with empty fields and the placeholder prompt. That prompt has no
     * space, so addUserAddress refuses to save until a city has been picked.
     */
    public void showAddressEdit() {
        ll_address_info.setVisibility(View.VISIBLE);
        et_name.setText("");
        et_phone.setText("");
        tv_address.setText("点击此处选择地址");
        et_address_details.setText("");
    }

    @Override
    public void updateActivityUI() {
        // Binds every view and routes the clicks of seven of them to onClick.
        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        tv_title = (TextView) $(R.id.tv_title);
        tv_money = (TextView) $(R.id.tv_money);
        ll_balance = (LinearLayout) $(R.id.ll_balance);
        ll_alipay = (LinearLayout) $(R.id.ll_alipay);
        iv_balance = (ImageView) $(R.id.iv_balance);
        iv_alipay = (ImageView) $(R.id.iv_alipay);
        rv_address = (RecyclerView) $(R.id.rv_address);
        tv_pay = (TextView) $(R.id.tv_pay);
        ll_address_info = (LinearLayout) $(R.id.ll_address_info);
        et_name = (EditText) $(R.id.et_name);
        et_phone = (EditText) $(R.id.et_phone);
        tv_save = (TextView) $(R.id.tv_save);
        tv_cancel = (TextView) $(R.id.tv_cancel);
        tv_address = (TextView) $(R.id.tv_address);
        et_address_details = (EditText) $(R.id.et_address_details);
        iv_loading = (ImageView) $(R.id.iv_loading);
        tv_balance = (TextView) $(R.id.tv_balance);
        adress = (LinearLayout) $(R.id.ll_adress);
        rl_finish.setOnClickListener(this);
        ll_balance.setOnClickListener(this);
        ll_alipay.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_address.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The address picker answers 101 with the chosen province and city, for the new address
        // or for the address row at "position".
        if (resultCode == 101) {
            // Joins the two parts with one space, for example Guangdong and Shenzhen become
            // "Guangdong Shenzhen"; addUserAddress splits on that space.
            String address = data.getStringExtra("province") + " " + data.getStringExtra("city");
            if (requestCode == 101) {
                tv_address.setText(address);
            } else if (requestCode == AddressAdapter.CODE_ADDRESS_ADAPTER) {
                // A missing position extra arrives as -1.
                addressAdapter.setShowAddressByText(data.getIntExtra("position", -1), address);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.ll_balance:
                selectStyle(0);
                break;
            case R.id.ll_alipay:
                selectStyle(1);
                break;
            case R.id.tv_save:
                addUserAddress();
                break;
            case R.id.tv_cancel:
                ll_address_info.setVisibility(View.GONE);
                break;
            case R.id.tv_pay:
                buyService();
                break;
            case R.id.tv_address:
                // Request code 101 selects the branch in onActivityResult that fills tv_address.
                startActivityForResult(new Intent(this, SwitchCityActivity.class), 101);
                break;
        }
    }

    /**
     * Acts on the payment choice; the balance branch only compares amounts.
     */
    private void buyService() {
        switch (currentPosition) {
            case 0:
                // Both texts are parsed as whole numbers; for example a balance of "50" and a
                // price of "80" give 50 < 80, which shows the insufficient-balance toast.
                if (Integer.parseInt(tv_balance.getText().toString()) < Integer.parseInt(money)) {
                    ToastUtil.show("余额不足!");
                    return;
                }
                break;
            case 1:
                // "net" services need no shipping address, so the order is generated at once.
                if (type.equals("net")) {
                    alipay();
                    return;
                }
                // A null current address means no row is chosen in the list.
                if (addressAdapter.getCurrentAddress() != null) {
                    alipay();
                } else {
                    ToastUtil.show("请选择地址!");
                }
                break;
        }
    }

    /**
     * Posts the order fields; only a "paid" status in the answer closes the screen.
     */
    private void alipay() {
        RequestParams params = new RequestParams();
        params.put("uid", MyUtil.getUserBean().uid);
        // Order number is the uid followed by the current epoch milliseconds, for example uid 42
        // at 1700000000000 gives 421700000000000.
        params.put("WIDout_trade_no", MyUtil.getUserBean().uid + new Date().getTime());
        params.put("WIDsubject", title);
        params.put("WIDtotal_fee", money);
        params.put("WIDbody", "示例公司");
        params.put("serviceId", id);
        // For "net" services the address sent is an empty string instead of the adapter's current
        // address.
        if (type.equals("net")) {
            params.put("shoppingAddr", "");
        } else {
            params.put("shoppingAddr", addressAdapter.getCurrentAddress());
        }
        HttpUtil.post(Constants.GENERATEORDER, params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Only an answer whose status is "paid" completes the order; any other leaves it unpaid.
                try {
                    if ("paid".equals(new JSONObject(new String(bytes)).getString("status"))) {
                        finish();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ToastUtil.show("支付未完成!");
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
                ToastUtil.show("支付未完成!");
            }
        });
    }

    /**
     * Checks the form and posts a new, non-default address.
     */
    private void addUserAddress() {
        String name = et_name.getText().toString();
        String phone = et_phone.getText().toString();
        String detailsAddress = et_address_details.getText().toString();
        String address = tv_address.getText().toString();
        // expected as "province city"
        String[] s = address.split(" ");
        // Rejects any empty field and any address text without two space-separated parts, such as
        // the untouched placeholder.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(detailsAddress) || s.length < 2 || TextUtils.isEmpty(s[0]) || TextUtils.isEmpty(s[1])) {
            ToastUtil.show("参数不能空!");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("ver", "0");
        params.put("token", MyUtil.getUserBean().token);
        params.put("uid", MyUtil.getUserBean().uid);
        params.put("province", s[0]);
        params.put("city", s[1]);
        params.put("address", detailsAddress);
        params.put("peopleName", name);
        params.put("peoplePhone", phone);
        params.put("isDefault", "false");

        HttpUtil.post(Constants.ADDUSERADDRESS, params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    JSONObject jsonObject = new JSONObject(new String(bytes));
                    String flag = jsonObject.getString("flag");
                    // Flag "0" hides the form and reloads the list. Flag "4" reports a bad phone
                    // format, flag "3" reports the 10-character address limit, and any other flag
                    // gets a generic error.
                    switch (flag) {
                        case "0":
                            ToastUtil.show("添加地址成功!");
                            ll_address_info.setVisibility(View.GONE);
                            notifyAdapter();
                            break;
                        case "4":
                            ToastUtil.show("手机格式错误!");
                            break;
                        case "3":
                            ToastUtil.show("地址字数上限为10!");
                            break;
                        default:
                            ToastUtil.show("添加地址错误!");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Stores the choice and gives the matching checkmark the selected icon; for example j = 1
     * marks iv_alipay and clears iv_balance.
     */
    private void selectStyle(int j) {
        currentPosition = j;
        for (int i = 0; i < viewList.size(); i++) {
            ImageView view = viewList.get(i);
            if (i == j) {
                view.setImageResource(R.mipmap.download_delete_selected);
            } else {
                view.setImageResource(R.mipmap.download_delete);
            }
        }
    }
}
