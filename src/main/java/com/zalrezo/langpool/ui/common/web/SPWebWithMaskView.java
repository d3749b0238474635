/*
 * Composes an embedded web view and a mask overlay into one layout. Callers fill the public fields
 * (URL, parent activity, mask title, caption and text, switch and video flags) and then call
 * updateUI. It inflates once, folds the mask strings into an OutlineBean, sets the embedded view's
 * toolbar flags and callbacks, and refreshes the mask. Up and down slides and the list and
 * web-switch buttons are passed to the registered onMyListener, while the control-text button
 * toggles the mask's hidden area. screenTransfer hands the embedded view to the landscape activity
 * through a static field and screenRestore, run from onResume, takes it back;
 * is_open_web_landscape links the two and keeps onPause away from the view while it is shown
 * elsewhere.
 */
package com.zalrezo.langpool.ui.common.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

public class SPWebWithMaskView extends RelativeLayout implements View.OnClickListener {
    public boolean is_show_webswitch;            // 是否显示网页切换
    public boolean is_exist_video;               // 视频存在（无视频则提示稍后添加）
    public String web_url; // 外部填写调用
    public Activity parent_activity = null; // 外部填写调用

    private RelativeLayout rl_web_embedded_view;
    private SPWebEmbeddedView web_embedded_view;
    private RelativeLayout rl_web_mask_view;
    private SPWebMaskView web_mask_view;

    /**
     * Created on the first analyzeMaskOutline and reused afterwards; it is given to the mask view
     * as its item_bean on every refresh.
     */
    private OutlineBean mask_outline;
    public String mask_title,
            mask_caption,
            mask_text;

    public SPWebWithMaskView(Context context) {
        super(context);
    }
    public SPWebWithMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SPWebWithMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The null check means the layout is inflated only on the first call. Any exception from
     * inflation or refresh is logged and swallowed, so a failure leaves the view partly updated
     * instead of crashing the host.
     */
    public void updateUI(){
        try{
            if(web_embedded_view == null){
                initUI();
            }
            updateData();
            updateWebEmbeddedView();
            updateWebMaskView();

        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * Inflates into this layout itself, so the children are then found through this view's
     * findViewById. The early return stops a second inflation from adding duplicate children.
     */
    public void initUI() {
        if(web_embedded_view != null){
            return;
        }
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.web_with_mask_view, this);

        rl_web_embedded_view = (RelativeLayout) findViewById(R.id.rl_web_embedded_view);
        web_embedded_view = (SPWebEmbeddedView) findViewById(R.id.web_embedded_view);

        rl_web_mask_view = (RelativeLayout) findViewById(R.id.rl_web_mask_view);
        web_mask_view = (SPWebMaskView) findViewById(R.id.web_mask_view);
    }

    public void updateData() {
        analyzeMaskOutline();
    }
    private void analyzeMaskOutline(){
        if(mask_outline == null){
            mask_outline = new OutlineBean();
        }
        // 内容
        mask_title = SPStringUtil.checkNull(mask_title);
        mask_caption = SPStringUtil.checkNull(mask_caption);
        // 遮罩内容
        if(!SPStringUtil.isEmpty(mask_text)){
            mask_text = "" + SPStringUtil.checkNull(mask_text);
        }
        // With no video, a fixed notice saying there is no commentary or related video yet and
        // that it will be updated from time to time is put on its own line before the existing
        // text, which is passed through checkNull first.
        if(!is_exist_video) {
            mask_text = "暂无解说或相关视频，将不定期更新\n" + SPStringUtil.checkNull(mask_text);
        }

        mask_outline.setTitle(mask_title);
        mask_outline.setCaption(mask_caption);
        mask_outline.setText(mask_text);
    }
    public void updateWebEmbeddedView(){
        if(web_embedded_view == null){
            return;
        }
        web_embedded_view.parent_activity = parent_activity;
        web_embedded_view.web_url = web_url;
        // Toolbar setup: screen transfer and list are forced on, web-switch follows the caller's
        // flag, and every other button is off.
        web_embedded_view.is_show_screen_transfer = true;
        web_embedded_view.is_show_webswitch = is_show_webswitch;
        web_embedded_view.is_show_refresh = false;
        web_embedded_view.is_show_prev = false;
        web_embedded_view.is_show_detail = false;
        web_embedded_view.is_show_word = false;
        web_embedded_view.is_show_group = false;
        web_embedded_view.is_show_oral = false;
        web_embedded_view.is_show_list = true;
        // The text-control button is offered only when there is mask text for it to toggle.
        if (SPStringUtil.isEmpty(mask_text)) {
            web_embedded_view.is_control_txt = false;
        } else {
            web_embedded_view.is_control_txt = true;
        }
        web_embedded_view.settingOfBackgroundColor(0);

        // Callbacks are bound again on each refresh. screenRestore also calls this after
        // re-attaching the view.
        updateVideoViewListener();
        web_embedded_view.updateUI();
    }

    /**
     * Left and right slides are ignored. Up and down slides go to the outer listener if one is
     * set. The list button and the web-switch button both map to onClickContentIndexView, so the
     * host cannot tell them apart.
     */
    private void updateVideoViewListener(){
        web_embedded_view.setOnMyListener(new SPWebEmbeddedView.onMyListener() {
            @Override
            public void onSlideUpwards() {
                if(listener != null){
                    listener.onSlideUpwards();
                }
            }

            @Override
            public void onSlideDownwards() {
                if (listener != null) {
                    listener.onSlideDownwards();
                }
            }

            @Override
            public void onSlideToLeft() {
            }

            @Override
            public void onSlideToRight() {
            }
        });
        web_embedded_view.setOnButtonListener(new SPWebEmbeddedView.onButtonListener() {
            @Override
            public void onClickRightButton5() {
            }
            @Override
            public void onClickOpenTxt() {
            }

            @Override
            public void onClickOpenWord() {
            }
            @Override
            public void onClickOpenWordGroup() {
            }

            @Override
            public void onClickOpenBookSection() {
            }
            @Override
            public void onClickShowList() {
                if(listener != null){
                    listener.onClickContentIndexView();
                }
            }
            // Acts on the mask directly, without involving the outer listener.
            public void onClickControlText() {
                if (web_mask_view != null) {
                    web_mask_view.controlHideArea();
                }
            }
            public void onClickWebSwitch() {
                if(listener != null){
                    listener.onClickContentIndexView();
                }
            }
            @Override
            public void onClickScreenTransfer() {
                screenTransfer();
            }
            @Override
            public void onClickLeftButton5() {
            }
        });
    }
    /**
     * Relies on initUI having run, which holds because only updateUI calls this, after that step.
     * The mask's material-text callback returns an empty string and its click callbacks do
     * nothing, so the mask shows only what item_bean holds.
     */
    private void updateWebMaskView() {
        web_mask_view.parent_activity = parent_activity;
        web_mask_view.item_bean = mask_outline;
        web_mask_view.setOnWebMaskListener(new SPWebMaskView.onWebMaskListener() {
            @Override

            public String onLoadMaterialText() {
                String text = "";
                return text;
            }

            @Override
            public void onClickTitle() {
            }

            @Override
            public void onClickText() {
            }

            @Override
            public void onClickCaption() {
            }

            @Override
            public void onClickDetail() {
            }

            @Override
            public void onClickAnswer() {
            }

            @Override
            public void onClickLeftButton2() {
            }

            @Override
            public void onChangeDone() {
            }
        });
        web_mask_view.updateUI();
    }


    /**
     * True from screenTransfer until a successful screenRestore. While it is set, the embedded
     * view belongs to the landscape activity, not to this layout.
     */
    private boolean is_open_web_landscape = false;
    /**
     * The view is parked in the landscape activity's static field before being removed here,
     * because a view can have only one parent and the new activity has to add it. The Intent is
     * built with the application context but started from parent_activity. The flag is set whether
     * or not the activity was started.
     */
    public void screenTransfer(){
        SPWebOneActivityByLandscape.web_embedded_view = web_embedded_view;
        rl_web_embedded_view.removeView(web_embedded_view);
        Intent intent = new Intent(MyApplication.getContext(), SPWebOneActivityByLandscape.class);
        if (parent_activity != null) {
            parent_activity.startActivity(intent);
        } else {
            ToastUtil.show("未打开成功");
        }
        is_open_web_landscape = true;
    }
    /**
     * Acts only after a transfer. It re-adds the instance held in the static field and clears that
     * field so the view is not held in two places, then rebinds parent_activity and the callbacks.
     * If addView throws, the error is logged and the flag stays true, so the next onResume tries
     * again.
     */
    public void screenRestore(){
        try {
            if(is_open_web_landscape == true) {
                rl_web_embedded_view.addView(SPWebOneActivityByLandscape.web_embedded_view);
                SPWebOneActivityByLandscape.web_embedded_view = null;

                web_embedded_view.parent_activity = parent_activity;
                updateVideoViewListener();
                is_open_web_landscape = false;
            }
        } catch (Exception e) {
            LogUtil.printError("screenRestore: " + e);
        }
    }

    public void stopWebView(){
        if(web_embedded_view != null){
            web_embedded_view.stopWebView();
        }
    }

    /**
     * The web view is resumed first, then a view sent to landscape is brought back; this runs when
     * the host comes back from the landscape activity.
     */
    public void onResume(){
        if(web_embedded_view != null){
            web_embedded_view.onResume();
        }
        screenRestore();
    }
    /**
     * Skipped while in landscape, because the embedded view is then on screen in the other
     * activity and must not be paused from here.
     */
    public void onPause(){
        if(!is_open_web_landscape) {
            if (web_embedded_view != null) {
                web_embedded_view.onPause();
            }
        }
    }
    public void onDestroy(){
        if(web_embedded_view != null){
            web_embedded_view.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Host callbacks. This class never calls onSetHideExample.
     */
    public interface onMyListener {
        void onSetHideExample(boolean is_show_all_pinyin_len, boolean is_pause_mode_example_only);
        void onSlideUpwards();
        void onSlideDownwards();
        void onClickContentIndexView();
    }
    private onMyListener listener;
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }
}
