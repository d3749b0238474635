/*
 * Lists a user's saved delivery addresses for BuyServiceActivity, followed by a footer row whose
 * tap asks the activity to open a new-address form. Each body row shows name, phone and address,
 * holds a hidden edit form prefilled from the same bean, and can be tapped to become the single
 * chosen address that getCurrentAddress returns. The city field of the form opens
 * SwitchCityActivity for result, and setShowAddressByText writes a text into the form of a given
 * data row by searching viewHolderList. Saving posts the edited fields to the server and, on
 * success, closes the form and asks the activity to refresh.
 */
package com.zalrezo.langpool.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseRecyclerViewAdapter;
import com.zalrezo.langpool.bean.AddressBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.HttpUtil;
import com.zalrezo.langpool.ui.activity.BuyServiceActivity;
import com.zalrezo.langpool.ui.activity.SwitchCityActivity;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressAdapter extends BaseRecyclerViewAdapter {

    private List<AddressBean> list;
    /**
     * Holds each bound holder once, body and footer, most recently bound last. Its indexes do not
     * match adapter positions; body holders carry their row in bodyPosition.
     */
    private List<MyViewHolder> viewHolderList;
    private BuyServiceActivity activity;
    /**
     * Data position of the row last tapped as the choice; -1 until any row is tapped, and never
     * set from rows that arrive already marked isDefault.
     */
    private int currentPosition = -1;
    /**
     * Request code used when a row's city field opens SwitchCityActivity.
     */
    public static final int CODE_ADDRESS_ADAPTER = 301;

    public AddressAdapter(BuyServiceActivity activity, List<AddressBean> list) {
        super(list);
        this.list = list;
        this.activity = activity;
        viewHolderList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder setBodyViewHolder(ViewGroup parent) {
        // Inflated without a parent, so the XML root's layout params do not apply; the explicit
        // MATCH_PARENT width makes the row span the list.
        View headerView = View.inflate(MyApplication.getContext(), R.layout.item_address, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MyViewHolder(headerView);
    }

    @Override
    public RecyclerView.ViewHolder setFootViewHolder(ViewGroup parent) {
        // Each call wraps the next prepared footer view and advances the counter kept by the base
        // adapter.
        return new MyViewHolder(footViewList.get(currentFootViewId++));
    }

    @Override
    public void onBindBodyViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder vh = ((MyViewHolder) holder);
        viewHolderList.remove(vh);
        // Recorded before the holder is re-added so setShowAddressByText can find this data row
        // after the holder has been recycled.
        vh.bodyPosition = position;
        viewHolderList.add(vh);
        final AddressBean bean = list.get(position);
        vh.tv_name.setText(bean.peopleName);
        vh.tv_phone.setText(bean.peoplePhone);
        // Province, city and detail are joined with no separator for display, while the edit form
        // keeps a space between province and city because saving splits on it.
        vh.tv_address.setText(bean.province + bean.city + bean.address);

        //设置修改收货人信息
        setShowUserAddress(vh, bean, position);

        // Opens the edit form in place; tv_cancel or a save that returns flag "0" closes it again.
        vh.iv_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vh.ll_show_address.setVisibility(View.GONE);
                vh.ll_address_info.setVisibility(View.VISIBLE);
                //显示输入框
            }
        });

        // isDefault is a string flag: only exactly "true" shows the selected icon, and null counts
        // as not selected.
        if ("true".equals(bean.isDefault)) {
            vh.iv_select.setImageResource(R.mipmap.download_delete_selected);
        } else {
            vh.iv_select.setImageResource(R.mipmap.download_delete);
        }

        vh.ll_show_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //改变选取状态
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        currentPosition = i;
                        list.get(i).isDefault = "true";
                    } else {
                        list.get(i).isDefault = "false";
                    }
                }
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Returns the row last tapped, or null if no row has been tapped since the adapter was built.
     */
    public AddressBean getCurrentAddress() {
        if (currentPosition != -1) {
            return list.get(currentPosition);
        }
        return null;
    }

    @Override
    public void onBindFootViewHolder(RecyclerView.ViewHolder holder, int position) {
        //点击添加按钮
        final MyViewHolder vh = (MyViewHolder) holder;
        // Footer holders stay in viewHolderList with bodyPosition -1, which setShowAddressByText
        // never matches because it returns early on -1.
        viewHolderList.remove(vh);
        viewHolderList.add(vh);
        vh.rl_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.showAddressEdit();
            }
        });
    }

    /**
     * Takes the data row position; -1 is ignored.
     */
    public void setShowAddressByText(int currentPostion, String text){
        if(currentPostion==-1){
            return;
        }
        // Walks from the end so the most recently bound holder for that row wins; if no holder
        // carries the row, the text is dropped.
        for (int i = viewHolderList.size() - 1; i >= 0; i--) {
            if (viewHolderList.get(i).bodyPosition == currentPostion) {
                viewHolderList.get(i).tv_address_alter.setText(text);
                return;
            }
        }
    }

    /**
     * 点击列表的item显示地址编辑界面
     */
    private void setShowUserAddress(final MyViewHolder vh, final AddressBean bean, final int position) {
        vh.et_name.setText(bean.peopleName);
        vh.et_phone.setText(bean.peoplePhone);
        // Province and city are joined with one space because saveUserAddress splits this text on
        // spaces to send them as separate fields.
        vh.tv_address_alter.setText(bean.province + " " + bean.city);
        vh.et_address_details.setText(bean.address);

        //跳转到城市选择界面
        vh.tv_address_alter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SwitchCityActivity.class);
                // Carries the row's bind-time data position as the "position" extra.
                intent.putExtra("position", position);
                activity.startActivityForResult(intent, CODE_ADDRESS_ADAPTER);
            }
        });

        vh.tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveUserAddress(vh, bean);
            }
        });

        vh.tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vh.ll_show_address.setVisibility(View.VISIBLE);
                vh.ll_address_info.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 保存地址
     */
    private void saveUserAddress(final MyViewHolder vh, AddressBean bean) {
        String etName = vh.et_name.getText().toString();
        String etPhone = vh.et_phone.getText().toString();
        String etDetails = vh.et_address_details.getText().toString();
        String tvAlter = vh.tv_address_alter.getText().toString();
        // Text without a second part after the space counts as an empty field.
        String[] strings = tvAlter.split(" ");
        // With "A B" the request gets province "A" and city "B"; with "A B C" the third part is
        // not sent; with "A", "A " or " B" the empty-field toast is shown, since split drops
        // trailing empty parts and keeps a leading one.
        if (TextUtils.isEmpty(etName) || TextUtils.isEmpty(etPhone) || TextUtils.isEmpty(etDetails) || strings.length < 2 || TextUtils.isEmpty(strings[0]) || TextUtils.isEmpty(strings[1])) {
            ToastUtil.show(activity.getString(R.string.参数不能为空));
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("ver", "0");
        requestParams.put("token", MyUtil.getUserBean().token);
        requestParams.put("uid", MyUtil.getUserBean().uid);
        requestParams.put("province", strings[0]);
        requestParams.put("city", strings[1]);
        requestParams.put("address", etDetails);
        requestParams.put("peopleName", etName);
        requestParams.put("peoplePhone", etPhone);
        // The row's id is sent with the edited fields, and isDefault is always sent as "false"
        // whatever the row's current selection.
        requestParams.put("id", bean.id);
        requestParams.put("isDefault", "false");
        HttpUtil.post(Constants.ADDUSERADDRESS, requestParams, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject root = new JSONObject(new String(responseBody));
                    // Flag "0" is success; "3" and "4" map to the address-length and phone-format
                    // messages; any other value gets the generic error.
                    switch (root.getString("flag")) {
                        case "0":
                            ToastUtil.show(activity.getString(R.string.保存地址成功));
                            vh.ll_show_address.setVisibility(View.VISIBLE);
                            vh.ll_address_info.setVisibility(View.GONE);
                            // The refresh is left to the activity, which receives no data from
                            // this call.
                            activity.notifyAdapter();
                            break;
                        case "3":
                            ToastUtil.show(activity.getString(R.string.地址字数上线为10));
                            break;
                        case "4":
                            ToastUtil.show(activity.getString(R.string.手机格式错误));
                            break;
                        default:
                            ToastUtil.show(activity.getString(R.string.添加地址错误));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network failures are logged and shown as the generic error; the edit form stays open.
                error.printStackTrace();
                ToastUtil.show(activity.getString(R.string.添加地址错误));
            }
        });

    }

    /**
     * Shared by body rows and the footer; views missing from a layout are left null. Body binding
     * uses every field except rl_plus, footer binding only rl_plus.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {


        RelativeLayout rl_plus;
        ImageView iv_change, iv_select;
        TextView tv_name, tv_phone, tv_address, tv_save, tv_cancel, tv_address_alter;
        LinearLayout ll_show_address, ll_address_info;
        EditText et_name, et_phone, et_address_details;
        /**
         * Data position of the last body bind; stays -1 for footer holders.
         */
        int bodyPosition = -1;

        public MyViewHolder(View itemView) {
            super(itemView);
            rl_plus = ((RelativeLayout) itemView.findViewById(R.id.rl_plus));
            iv_change = ((ImageView) itemView.findViewById(R.id.iv_change));
            tv_name = ((TextView) itemView.findViewById(R.id.tv_text));
            tv_phone = ((TextView) itemView.findViewById(R.id.tv_phone));
            tv_address = ((TextView) itemView.findViewById(R.id.tv_address));
            iv_select = ((ImageView) itemView.findViewById(R.id.iv_select));
            ll_show_address = ((LinearLayout) itemView.findViewById(R.id.ll_show_address));
            ll_address_info = ((LinearLayout) itemView.findViewById(R.id.ll_address_info));
            et_name = ((EditText) itemView.findViewById(R.id.et_name));
            et_phone = ((EditText) itemView.findViewById(R.id.et_phone));
            tv_save = ((TextView) itemView.findViewById(R.id.tv_save));
            tv_cancel = ((TextView) itemView.findViewById(R.id.tv_cancel));
            tv_address_alter = ((TextView) itemView.findViewById(R.id.tv_address_alter));
            et_address_details = ((EditText) itemView.findViewById(R.id.et_address_details));
        }
    }

}
