/*
 * Hosts the app information list inside a RelativeLayout. On the first updateUI it inflates
 * rv_vertical, makes a tap on the backdrop report close to onMyListener, and builds an
 * AppInfoAdapter with parent_activity. Every updateUI, including the first, then reruns the
 * adapter's paramInit and notifyDataSetChanged. The static helpers analyzeAppVerText and
 * analyzeAppVerDesc build the version strings that the adapter's header shows. goToAppShop opens
 * the update URL in the system browser.
 */
package com.zalrezo.langpool.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.HttpUtil;
import com.zalrezo.langpool.network.SPNetworkComm;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.utils.AppMarketUtils;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;

public class AppInfoView extends RelativeLayout implements View.OnClickListener {
    private onMyListener listener;
    private RecyclerView rv;
    private AppInfoAdapter rvAdapter;
    private View v_bk;

    public List<OutlineBean> list;
    public int seq_locate;
    public Activity parent_activity;

    public AppInfoView(Context context) {
        super(context);
    }

    public AppInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppInfoView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
    }

    // RecycleView
    
    public void updateUI(){
        // A null rv means nothing has been inflated yet, so the setup below happens only once.
        if (rv == null) {
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.rv_vertical, this);

            v_bk = findViewById(R.id.v_view_bk);
            // A tap on the background view is forwarded as a close through onClick.
            v_bk.setOnClickListener(this);

            rv = (RecyclerView) findViewById(R.id.rv_list);
            rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));

            // parent_activity must already be set, because the adapter keeps the value it receives
            // here; AppInfoActivity sets it just before calling updateUI.
            rvAdapter = new AppInfoAdapter(parent_activity);
            rv.setAdapter(rvAdapter);
            rvAdapter.setOnAdapterListener(new AppInfoAdapter.onAdapterListener() {
                @Override
                public void onClickAppShop() {
                    // Only the app-shop callback does something here; the contact and close
                    // callbacks are left empty.
                    AppMarketUtils.gotoMarket(MyApplication.getContext());
                }

                @Override
                public void onClickContactUS() {
                }

                @Override
                public void onClickClose() {

                }
            });
        }

        updateAdapter();
    }

    public void updateAdapter(){
        // paramInit runs again on every refresh, so the shared static screen width reflects the
        // current parent_activity.
        rvAdapter.paramInit();
        rvAdapter.notifyDataSetChanged();
    }


    public static void goToAppShop(){
        String url = SPStringUtil.checkNull(SettingEntity.webURLOfAppUpdateVersion());
        // An empty URL after checkNull shows an "errcode=V1" toast and no browser opens.
        if(SPStringUtil.isEmpty(url)){
            ToastUtil.show("未成功打开 errcode=V1");
            return;
        }

        SPWebView.openSystemBrowser(url);
    }

    //	上传用户头像
    private void postUserIcon(Uri iconUri) {
        // Builds form parameters, adds device and app-store details, and posts them to the
        // self-login URL; the response is not parsed and only "success" or "failure" is logged.
        RequestParams params = new RequestParams();
        params.put("ver", "0");
        params.put("cellphone", "1380000");
        params.put("prefix", "+86");
        params.put("passwd", MyUtil.stringToMd5("PASSWORD"));

        // for phone app
        params.put("uetype", "phoneapp");

        // for device info
        params.put("connip", SPNetworkComm.getPhoneIP());

        params.put("machineid", SPNetworkComm.getDeviceID());
        params.put("os", "android");
        params.put("osver", android.os.Build.VERSION.RELEASE);
        params.put("brand", android.os.Build.MODEL);

        // for app store
        params.put("appmarket", Constants.APPSTORE);
        params.put("inreg", "0");

        String url = SPNetworkComm.urlOfLoginBySelfByPost();
        params.put("image", "image");
        params.put("uid", "10001");

        HttpUtil.post(url,params,new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                LogUtil.print("success");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                LogUtil.print("failure");
            }
        });
    }

    /**
     * The result uses only the version number; for example, a verNo of "2.3" gives "App版本 2.3".
     * getAppVerByDate must not return null, because replace is called on its result.
     */
    public static String analyzeAppVerText(){
        String verText = "";

        String verNo = SettingEntity.getAppVerByNumber();
        String verDate = SettingEntity.getAppVerByDate();
        verDate =  verDate.replace("-",".");
        verText = "App版本 " + verNo;

        return verText;
    }

    public static String analyzeAppVerDesc(){
        String verText = "";

        String verDate = SettingEntity.getAppVerByDate();
        // Both conditions must hold for the "latest version" text; an expired app gets the
        // newer-version text even when isLatestVer is true.
        if(!SettingEntity.isAppExpired() && SettingEntity.isLatestVer()){
            verText = "是最新版本（"+ verDate + "发布）";
        }

        // expired or outdated: describe the newer version
        if(SPStringUtil.isEmpty(verText)){
            String desc = SPStringUtil.checkNull(SettingEntity.latestVerDesc());
            String verNo = SPStringUtil.checkNull(SettingEntity.latestVer());
            // Dashes in the latest version become dots; for example, "3-1" becomes "3.1". Any
            // non-empty description is appended after the closing bracket.
            verNo = verNo.replace("-",".");
            if(SPStringUtil.isEmpty(desc)){
                verText = "有新版本啦（" + verNo + "发布，当前版本为" + verDate + "发布）";
            }else{
                verText = "有新版本啦（" + verNo + "发布，当前版本为" + verDate + "发布）" + desc;
            }
        }

        return verText;
    }

    @Override
    public void onClick(View v) {
        // Only the background view's id triggers close, and nothing happens if no listener is
        // registered.
        if(v.getId() == R.id.v_view_bk && listener != null){
            listener.onClickClose();
        }
    }

    public void onPause() {

    }

    public void onResume() {

    }


    public void onDestroy() {

    }

    //    listener
    public interface onMyListener {
        void onClickClose();
    }

    /**
     * Only one listener is kept; AppInfoActivity registers a new one on every refresh, replacing
     * the previous one.
     */
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }
}
