/*
 * Shows the signed-in user's account page as a vertical list, building the list the first time
 * updateUI runs and refreshing it on each later call. An AccountHomeAdapter draws the rows and
 * asks this view, through its callbacks, for the avatar URL, name and cellphone, and reports row
 * taps back to it. Copy and service taps are handled here, while close and logout are passed on to
 * the host's onMyListener. The host must set parent_activity before the first updateUI, because
 * that is when the adapter is built with it.
 */
package com.zalrezo.langpool.ui.mine;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.ToastUtil;

public class AccountHomeView  extends RelativeLayout implements View.OnClickListener {
    private onMyListener listener;
    private RecyclerView rv;
    private AccountHomeAdapter rvAdapter;
    public Activity parent_activity;

    public AccountHomeView(Context context) {
        super(context);
    }

    public AccountHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountHomeView(Context context, AttributeSet attrs,
                                          int defStyle) {
        super(context, attrs, defStyle);
    }

    // RecycleView
    
    public void updateUI(){
        // rv also serves as the "already built" flag; inflating again would add a second copy of
        // rv_vertical inside this layout.
        if(rv == null){
            initUI();
        }

        // updateAdapter needs rvAdapter, which only initUI creates, so callers should go through
        // updateUI rather than calling updateAdapter first.
        updateAdapter();
    }

    public void initUI(){
        // Inflating with this as the root attaches rv_vertical to this view, which is why
        // findViewById on this can then find rv_list.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.rv_vertical, this);

        rv = (RecyclerView) findViewById(R.id.rv_list);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));

        // The adapter keeps the parent_activity value from this moment, so setting the field later
        // does not reach it.
        rvAdapter = new AccountHomeAdapter(parent_activity);
        rv.setAdapter(rvAdapter);
        rvAdapter.setOnAdapterListener(new AccountHomeAdapter.onAdapterListener() {
            @Override
            public String loadHeadImage() {
                return myLoadHeadImage();
            }

            @Override
            public String loadUserName() {
                return myLoadUserName();
            }

            @Override
            public String loadUserCellphone() {
                return myLoadUserCellphone();
            }

            @Override
            public void onClickAccountWechat() {
                clickAccountWechat();
            }

            @Override
            public void onClickAccountGetWant(String account) {
                clickAccountGetWant(account);
            }

            @Override
            public void onClickService() {
                clickService();
            }

            @Override
            public void onClickClose() {
                // Close and logout are dropped quietly when no host listener has been registered.
                if(listener != null){
                    listener.onClickClose();
                }
            }

            @Override
            public void onClickLogout() {
                if(listener != null){
                    listener.onClickLogout();
                }
            }
        });
    }

    public void updateAdapter(){
        rvAdapter.notifyDataSetChanged();
    }

    public void onResume() {
    }

    public void onPause() {

    }

    /**
     * Each loader reads SettingEntity.loginUserBean() afresh, so every notifyDataSetChanged rebind
     * shows the current user's data instead of a cached copy.
     */
    public String myLoadHeadImage() {
        return SettingEntity.loginUserBean().wechatHeandImageURL;
    }

    public String myLoadUserName() {
        return SettingEntity.loginUserBean().wechatName;
    }

    public String myLoadUserCellphone() {
        return SettingEntity.loginUserBean().getCellphone();
    }

    public void clickAccountWechat() {

    }

    /**
     * Puts the account string on the clipboard as plain text, replacing the current primary clip,
     * then shows a toast confirming the copy.
     */
    public void clickAccountGetWant(String account) {
        ClipboardManager clipboardManager = (ClipboardManager)MyApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clipData = ClipData.newPlainText("Label",account);
        clipboardManager.setPrimaryClip(clipData);
        ToastUtil.show("复制成功，可以在其他地方粘贴拷贝");
    }

    public void clickService() {
        // Passes parent_activity as it is, which is null if the host never set it.
        SPViewUtil.openCoursePrivateActivity(parent_activity);
    }

    @Override
    public void onClick(View v) {

    }

    //    listener
    public interface onMyListener {
        void onClickClose();
        void onClickLogout();
    }

    /**
     * Only one listener is kept, and each call replaces the one before.
     */
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }
}
