/*
 * Shows the free-event list inside this view, and validates and submits event codes typed into it.
 * updateUI inflates the list once and wires the adapter's submit callback to checkFreeEventCode,
 * which runs local format checks. Codes that pass go to submitFreeEventCode, which skips a code
 * already stored and otherwise posts it with HttpUtil. A successful reply with a ten-character
 * date is saved through SettingEntity, where FreeEventAdapter reads it on its next bind. Tapping
 * the background view asks the host to close through onMyListener.
 */
package com.zalrezo.langpool.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.HttpUtil;
import com.zalrezo.langpool.network.NetConstants;
import com.zalrezo.langpool.network.SPNetworkComm;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.language.tool.SPInnerRecordHomeActivity;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FreeEventView extends RelativeLayout implements View.OnClickListener {

    /**
     * Must be set before the first updateUI, because it becomes the adapter's activity.
     */
    public Activity parent_activity;

    private RecyclerView rv;
    private FreeEventAdapter rvAdapter;
    private View v_bk;

    public FreeEventView(Context context) {
        super( context );
    }
    public FreeEventView(Context context, AttributeSet attrs) {
        super( context, attrs );
    }
    public FreeEventView(Context context, AttributeSet attrs, int defStyleAt) {
        super( context, attrs, defStyleAt );
    }

    public void updateUI() {
        // rv also serves as the "built" flag, so inflation, the background click and the adapter
        // wiring happen once; updateAdapter then runs on every call.
        if (rv == null) {
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.rv_vertical, this);
            this.v_bk = findViewById(R.id.v_view_bk);
            this.v_bk.setOnClickListener(this);
            rv = (RecyclerView) findViewById(R.id.rv_list);
            rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));

            rvAdapter = new FreeEventAdapter(parent_activity);
            rv.setAdapter(rvAdapter);
            rvAdapter.setOnAdapterListener(new FreeEventAdapter.onAdapterListener() {
                @Override
                public void onClickSubmit(String eventCode) {
                    if (!checkFreeEventCode(eventCode)) {
                        return;
                    }
                    submitFreeEventCode(eventCode);
                }
            });
        }
        updateAdapter();
    }

    /**
     * Requires updateUI to have run first, since rvAdapter is null until then.
     */
    public void updateAdapter() {
        rvAdapter.paramInit();
        rvAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true only for a code that passes the local checks. Empty input returns false with no
     * toast. Any code starting with "gwrecord" also returns false with no toast and sets the
     * adapter's static is_show_inner_record flag. All other codes must be exactly 32 characters
     * long.
     */
    private boolean checkFreeEventCode(String eventCode) {
        if (SPStringUtil.isEmpty(eventCode)) {
            return false;
        }
        if (eventCode.startsWith("gwrecord")) {
            rvAdapter.is_show_inner_record = true;
            return false;
        }
        if (eventCode.length() != 32) {
            ToastUtil.show("暂无相关活动");
            return false;
        }

        //此处随便挑三个
        String code_1 = eventCode.substring( 6, 7);
        String code_2 = eventCode.substring(16, 17);
        String code_3 = eventCode.substring(26, 27);
        // Samples the single characters at indices 6, 16 and 26, which the 32-character check
        // above keeps in range.
        return checkSumByFreeEventCode(code_1, code_2, code_3);
    }

    /**
     * The three scores must sum to exactly 20. For example, "I", "A" and "Z" score 9+1+10 = 20 and
     * pass, while "A", "B" and "C" score 6 and fail with a toast.
     */
    private boolean checkSumByFreeEventCode(String code_1, String code_2, String code_3) {
        if (adjustStringWithNumber(code_1) + adjustStringWithNumber(code_2) + adjustStringWithNumber(code_3) == 20) {
            return true;
        }
        ToastUtil.show("暂无相关活动");
        return false;
    }

    private int adjustStringWithNumber(String string) {
        if (SPStringUtil.isDigital(string)) {
            return 0;
        } else if (SPStringUtil.isDigital(string)) {
            return SPStringUtil.toInteger(string);
        }

        string = string.toUpperCase().trim();
        if        (string.equals("A")) { return 1;
        } else if (string.equals("B")) { return 2;
        } else if (string.equals("C")) { return 3;
        } else if (string.equals("D")) { return 4;
        } else if (string.equals("E")) { return 5;
        } else if (string.equals("F")) { return 6;
        } else if (string.equals("G")) { return 7;
        } else if (string.equals("H")) { return 8;
        } else if (string.equals("I")) { return 9;
        }
        return 10;
    }

    private void submitFreeEventCode(final String eventCode) {
        // Compares against the code saved after the last successful submission. Resubmitting that
        // same code only shows a toast and sends no request.
        String _eventCode = SettingEntity.loadSettingItem(SettingEntity.settingKeyOfFreeEventCode("chinese-english"));
        _eventCode = SPStringUtil.checkNull(_eventCode);
        if (_eventCode.equals(eventCode)) {
            ToastUtil.show("报告，已参加活动");
            return;
        }

        RequestParams params = new RequestParams();
        SPNetworkComm.makeParamsOfSubmitFreeEventCode(params, eventCode);

        // The reply is handled asynchronously. A failure only shows a toast and leaves the stored
        // settings unchanged.
        HttpUtil.post(SPNetworkComm.urlOfQueryPrivilegeByPost(), params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                handleRespMsg(response, eventCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                ToastUtil.show("网络或服务器未连接成功");
            }
        });
    }

    /**
     * Static, so it touches no view state and only saves data. It parses the reply as JSON with
     * date and text keys. A missing key raises JSONException, which ends the handler silently with
     * nothing saved.
     */
    private static void handleRespMsg(byte[] response, String eventCode) {
        try {
            JSONObject jObj = new JSONObject(new String(response));
            if (jObj == null) {
                return;
            }
            String date = jObj.getString(NetConstants.Param_Date);
            date = SPStringUtil.checkNull(date);
            String text = jObj.getString(NetConstants.Param_Text);
            text = SPStringUtil.checkNull(text);

            // An empty date, or one that is not exactly 10 characters long, is treated as expired
            // and nothing is stored.
            if (SPStringUtil.isEmpty(date)) {
                ToastUtil.show("活动已过期");
                return;
            }
            if (date.length() != 10) {
                ToastUtil.show("活动已过期");
                return;
            }
            MyUtil.isBeforeToday(date);
            //保存到本地数据库持久化
            SettingEntity.saveSettingItem(SettingEntity.settingKeyOfFreeEventCode("chinese-english"), SPStringUtil.checkNull(eventCode));
            // The code and date are saved together, so the duplicate check and the adapter's date
            // display stay in step. The text is saved only when the reply carries one; an empty
            // text keeps the previously stored text.
            SettingEntity.saveSettingItem(SettingEntity.settingKeyOfFreeEventDate("chinese-english"), SPStringUtil.checkNull(date));
            if (!SPStringUtil.isEmpty(text)) {
                SettingEntity.saveSettingItem(SettingEntity.settingKeyOfFreeEventText("chinese-english"), SPStringUtil.checkNull(text));
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Opens the app-update web page taken from settings, launched from parent_activity.
     */
    private void clickAppShop() {
        String url = SettingEntity.webURLOfAppUpdateVersion();
        SPViewUtil.openWebOneActivity(parent_activity, url, "");
    }

    public void onResume() {
    }
    public void onDestroy() {
    }
    public void onPause() {
    }

    /**
     * Starts SPInnerRecordHomeActivity with fixed "example" and "as" extras; launch errors are
     * logged.
     */
    private void onClickInnerRecord() {
        try {
            Intent intent = new Intent(MyApplication.getContext(), SPInnerRecordHomeActivity.class);
            intent.putExtra("example", "She's out of shape.");
            intent.putExtra("as", false);
            parent_activity.startActivity(intent);
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the background view is handled. Tapping it calls the host's close callback when one
        // is set.
        if (id == R.id.v_view_bk) {
            if (listener != null) { listener.onClickClose(); }
        }
    }

    private onMyListener listener;
    public void setOnMyListener(onMyListener l) {
        this.listener = l;
    }
    public interface onMyListener {
        void onClickClose();
    }
}
