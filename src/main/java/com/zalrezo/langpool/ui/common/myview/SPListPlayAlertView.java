/*
 * Lazily inflated prompt panel with an image, a prompt text, a start control and a cancel control,
 * whose taps are forwarded to an onMyListener. The host registers the listener with
 * setOnMyListener and calls updateUI before showing the panel.
 */
package com.zalrezo.langpool.ui.common.myview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;

public class SPListPlayAlertView extends RelativeLayout implements View.OnClickListener {

    private ImageView iv_image;
    private TextView tv_text;
    private TextView tv_start;
    private RelativeLayout rl_start;
    private RelativeLayout rl_cancel;

    public Activity parent_activity;
    private onMyListener listener;

    public SPListPlayAlertView(Context context) {
        super(context);
    }

    public SPListPlayAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPListPlayAlertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateUI(){
        // rl_start marks whether the layout is already inflated, so repeated calls inflate only
        // once. The prompt text is set again on every call.
        if(rl_start==null){
            initUI();
        }

        tv_text.setText("要开始自动翻页吗？");
    }

    private void initUI() {
        // Only the image, rl_start and rl_cancel get click handling; tv_start is looked up but has
        // no listener.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.listplay_alert_view, this);

        iv_image = (ImageView) findViewById(R.id.iv_image);
        iv_image.setOnClickListener(this);

        tv_text = (TextView) findViewById(R.id.tv_text);

        tv_start = (TextView) findViewById(R.id.tv_start);

        rl_start = (RelativeLayout) findViewById(R.id.rl_start);
        rl_start.setOnClickListener(this);

        rl_cancel = (RelativeLayout) findViewById(R.id.rl_cancel);
        rl_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tapped control maps to one callback: the image to onClickDownload, rl_start to
        // onClickStart and rl_cancel to onClickCancel. Without a listener nothing happens, and an
        // exception thrown by a callback is logged instead of propagating.
        try{
        int i = v.getId();
        if (i == R.id.iv_image) {
            if (listener != null) {
                listener.onClickDownload();
            }
        } else if (i == R.id.rl_start) {
            if (listener != null) {
                listener.onClickStart();
            }
        } else if (i == R.id.rl_cancel) {
            if (listener != null) {
                listener.onClickCancel();
            }
        }
        }catch (Exception e){
            LogUtil.printError("Error ProgressView onClick: "+e);
        }
    }


    public void setOnMyListener(onMyListener mListener) {
        this.listener = mListener;
    }


    public interface onMyListener {
        void onClickStart();
        void onClickDownload();
        void onClickCancel();
    }


    public void onDestroy() {
    }


    public void onPause() {
    }

    public void onResume() {
    }
}
