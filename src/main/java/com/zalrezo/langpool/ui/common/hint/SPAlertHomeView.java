/*
 * Shows a panel with a caption and optional OK and Cancel areas, and reports taps through its own
 * three-method listener. updateUI inflates alert_home_view only on the first call, keyed on rl_bk,
 * and wires the click targets. onClick then maps the backdrop, OK and Cancel to onClickHide,
 * onClickOK and onClickCancel.
 */
package com.zalrezo.langpool.ui.common.hint;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;

public class SPAlertHomeView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout rl_bk, rl_ok, rl_cancel;

    private TextView tv_caption, tv_ok, tv_cancel;
    private onMyListener listener;
    /**
     * Read only while inflating, so set it before the first updateUI; later changes are not shown,
     * since updateData does nothing.
     */
    public String caption;
    public Activity parent_activity;

    public SPAlertHomeView(Context context) {
        super(context);
    }

    public SPAlertHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPAlertHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //**************************************************************************************************
    public void updateUI(){
        // Any exception during inflation or update is printed and swallowed, so a failure can
        // leave the view partly built without telling the caller.
        try {
            if (rl_bk == null){
                initUI();
            }
            updateData();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void initUI(){
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.alert_home_view, this);
        rl_bk = (RelativeLayout) findViewById(R.id.rl_bk);
        rl_bk.setOnClickListener(this);
        tv_caption = (TextView) findViewById(R.id.tv_caption);
        // The caption takes clicks, but onClick has no case for it, so a tap on it is consumed
        // without reaching the backdrop and hides nothing.
        tv_caption.setOnClickListener(this);
        tv_caption.setText(SPStringUtil.checkNull(caption));

        rl_ok = (RelativeLayout) findViewById(R.id.rl_ok);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        // OK and Cancel are optional in the layout; when one is missing, that callback can never
        // fire.
        if (rl_ok != null){
            rl_ok.setOnClickListener(this);
        }
        rl_cancel = (RelativeLayout) findViewById(R.id.rl_cancel);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        if (rl_cancel != null){
            rl_cancel.setOnClickListener(this);
        }
    }

    private void updateData(){

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_bk:
                if (listener != null){
                    listener.onClickHide();
                }
                break;
            case R.id.rl_ok:
                if (listener != null){
                    listener.onClickOK();
                }
                break;
            case R.id.rl_cancel:
                if (listener != null){
                    listener.onClickCancel();
                }
                break;
            default:
                break;
        }
    }

    //**************************************************************************************************
    public void onResume(){

    }
    public void onPause(){

    }
    public void onDestroy(){

    }

    /**
     * A callback runs only when a listener is set, and each handled tap yields exactly one of the
     * three.
     */
    public interface onMyListener {
        void onClickHide();
        void onClickOK();
        void onClickCancel();
    }

    public void setOnMyListener(onMyListener listener){
        this.listener = listener;
    }
}
