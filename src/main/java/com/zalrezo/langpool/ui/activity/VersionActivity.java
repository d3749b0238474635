/*
 * Shows the installed app version next to the latest version reported by the server, and offers a
 * download link when the two differ. It also links to help, feature and about pages, each shown in
 * WebViewActivity. initData reads the installed versionCode and then posts the check request. The
 * async callback parses the reply and, when the versions differ, stores the download address in
 * url and reveals the update button. The button hands that address to the system through startWeb,
 * and the progress bar is hidden once the request succeeds or fails.
 */
package com.zalrezo.langpool.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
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
import org.json.JSONObject;

public class VersionActivity extends BaseActivity {
    private TextView tv_version;
    private Button bt_update_version;
    private TextView tv_help;
    private RelativeLayout rl_finish;
    /**
     * The installed version (the manifest's versionCode), read in initData and compared for
     * inequality only, so any other server version, older or newer, is reported as new.
     */
    private int versionCode=1;
    /**
     * Download address from the server's "addr" field, set only when the versions differ; until
     * then it stays null and startWeb ignores clicks.
     */
    private String url;
    private ProgressBar pb_loading;
    private TextView tv_function;
    private TextView tv_on_my;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_version,null);
    }

    @Override
    public void initData() {
        try {
            // If the lookup throws, versionCode keeps its default of 1 and the comparison below
            // runs against that value.
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Sent only after versionCode is read, so the callback compares against the installed
        // value rather than the default.
        updateVersion();
    }
    private void updateVersion() {
        RequestParams params = new RequestParams();
        params.put("os","android");
        // "ver" is always the fixed text "0" rather than the installed code; the actual version
        // comparison happens on the client in the callback.
        params.put("ver","0");
        params.put("token", MyUtil.getUserBean().token);
        params.put("uid",MyUtil.getUserBean().uid);
        HttpUtil.post(Constants.UPDATEVERSION, params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    LogUtil.print(new String(responseBody));
                    // The bytes are decoded with the platform default charset before JSON parsing.
                    JSONObject object = new JSONObject(new String(responseBody));
                    String flag = object.getString("flag");
                    if ("0".equals(flag)){
                        // getString returns the value's text whether "version" arrives as a nested
                        // object or as a JSON-encoded string, and that text is parsed again here.
                        JSONObject versionObj = new JSONObject(object.getString("version"));
                        // Example: installed 5 with server ver 5 only updates the text to "already
                        // latest"; any other number stores addr and shows the button.
                        if(versionObj.getInt("ver") != versionCode){
                            url = versionObj.getString("addr");
                            bt_update_version.setVisibility(View.VISIBLE);
                            tv_version.setText("安装的APP版本号为: "+versionCode + ",  检测到有新版本!");
                        }else {
                            tv_version.setText("安装的APP版本号为: "+versionCode + ",  已是最新版本!");
                        }
                    }
                } catch (Exception e) {
                    // A missing key or malformed body is only logged, leaving the version text and
                    // button as they were.
                    e.printStackTrace();
                }
                // Placed after the try block so the spinner hides even when parsing fails or flag
                // is not "0".
                pb_loading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                pb_loading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void updateActivityUI() {
        // The response callback writes to tv_version, bt_update_version and pb_loading, so these
        // must be bound before a reply can arrive.
        tv_version = (TextView)$(R.id.tv_version);
        bt_update_version = (Button) $(R.id.bt_update_version);
        tv_help = (TextView)$(R.id.tv_help);
        rl_finish = (RelativeLayout)$(R.id.rl_finish);
        pb_loading = (ProgressBar) $(R.id.pb_loading);
        tv_function = (TextView) $(R.id.tv_function);
        tv_on_my = (TextView)$(R.id.tv_on_my);
        // The activity itself is the listener for all five views, and onClick tells them apart by
        // view id.
        rl_finish.setOnClickListener(this);
        tv_help.setOnClickListener(this);
        bt_update_version.setOnClickListener(this);
        tv_function.setOnClickListener(this);
        tv_on_my.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_function:
                //版本功能
                startActivity(new Intent(this, WebViewActivity.class).putExtra("url", Constants.FUNCTION));
                break;
            case R.id.tv_on_my:
                startActivity(new Intent(this, WebViewActivity.class).putExtra("url", Constants.ONMY));
                break;
            case R.id.rl_finish:
                finish();
                break;
            case R.id.bt_update_version:
                //下载新版本
                startWeb();
                break;
            case R.id.tv_help:
                startActivity(new Intent(this, WebViewActivity.class).putExtra("url", Constants.HELP));
                break;
            default:
                break;
        }
    }
    private void startWeb(){
        // Guards the case where no differing version was reported or the reply has not arrived
        // yet.
        if(TextUtils.isEmpty(url)){
            return;
        }
        // ACTION_VIEW passes the address to whichever installed app handles it, such as a browser,
        // instead of loading it in-app.
        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
    }
}
