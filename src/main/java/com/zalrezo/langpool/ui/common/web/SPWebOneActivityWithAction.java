/*
 * Shows a URL passed in the intent inside a web view declared in the layout, with most of its
 * controls switched off, and an action bar that copies a second text extra to the clipboard.
 * updateActivityUI reads both extras, configures the view, and shows the action bar only when
 * there is text to copy. The embedded view's onDestroy is called from both onPause and onDestroy,
 * and its onResume from onResume. All state is per instance; nothing is shared across activities.
 */
package com.zalrezo.langpool.ui.common.web;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

public class SPWebOneActivityWithAction extends BaseActivity {

    private String web_url;
    /**
     * Text copied by clickAction; it also decides whether rl_action is visible.
     */
    private String copy_text = "";

    // WEBview区域
    private RelativeLayout rl_web_embedded_view;
    private SPWebEmbeddedView web_embedded_view;

    private RelativeLayout rl_action;

    @Override
    public View initContentView() {
        return View.inflate(MyApplication.getContext(), R.layout.web_one_activity_with_action, null);
    }

    @Override
    public void updateActivityUI() {

        rl_web_embedded_view = (RelativeLayout) $(R.id.rl_web_embedded_view);
        // Looked up here already, so updateWebEmbeddedView calls initWebEmbeddedView only when
        // this lookup returned null.
        web_embedded_view = (SPWebEmbeddedView) $(R.id.web_embedded_view);

        rl_action = (RelativeLayout) $(R.id.rl_action);
        // The only view this activity registers as a click target; onClick reacts to it alone.
        rl_action.setOnClickListener(this);

        updateUI();

    }

    // 更新所有UI
    private void updateUI() {

        // Order matters: the extras must be read before the web view gets web_url and before the
        // action bar checks copy_text.
        try {

            // 更新数据
            updateData();

            // 更新webview区域
            updateWebEmbeddedView();

            // 更新action区域
            updateActionArea();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }

    }


    // 更新数据
    private void updateData(){
        paramInit();
    }


    private void paramInit() {

        Intent intent = getIntent();
        // Both extras are trimmed, so surrounding spaces never reach the web view or the
        // clipboard.
        web_url = SPStringUtil.checkNull(intent.getStringExtra("weburl")).trim();
        copy_text  = SPStringUtil.checkNull(intent.getStringExtra("text")).trim();
    }

    // 更新Action区域
    public void updateActionArea(){
        if(rl_action == null){
            return;
        }

        // GONE rather than INVISIBLE, so the bar takes no space when there is nothing to copy.
        if(SPStringUtil.isEmpty(copy_text)){
            rl_action.setVisibility(View.GONE);
        }else{
            rl_action.setVisibility(View.VISIBLE);
        }
    }

    // 更新webview界面
    public void updateWebEmbeddedView(){

        if (web_embedded_view == null) {
            initWebEmbeddedView();

            // Without the view in the layout there is nothing to configure, so the method stops
            // here.
            if(web_embedded_view == null) return;
        }

        // Every flag below is turned off before updateUI applies them, leaving only the page
        // itself and no close, refresh, previous or navigation controls.
        web_embedded_view.web_url = web_url;

        web_embedded_view.is_show_screen_transfer = false;
        web_embedded_view.is_need_updown_gesture       = false;

        web_embedded_view.is_show_list                 = false;
        web_embedded_view.is_show_detail               = false;
        web_embedded_view.is_show_word                 = false;
        web_embedded_view.is_show_group                = false;

        web_embedded_view.is_show_oral                 = false;
        web_embedded_view.is_show_chapter              = false;
        web_embedded_view.is_show_subject              = false;
        web_embedded_view.is_control_txt               = false;

        web_embedded_view.is_show_close_bottom         = false;
        web_embedded_view.is_show_close_right          = false;
        web_embedded_view.is_show_refresh              = false;
        web_embedded_view.is_show_prev                 = false;

        web_embedded_view.updateUI();
    }


    private void initWebEmbeddedView(){

        web_embedded_view = (SPWebEmbeddedView) $(R.id.web_embedded_view);
        if(web_embedded_view == null) return;

        web_embedded_view.parent_activity = this;
        // Binds the view to this activity and sets its background before the listeners are
        // attached.
        web_embedded_view.settingOfBackgroundColor(0);

        updateVideoViewListener();
    }


    private void updateVideoViewListener(){
        web_embedded_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String action, String value, int index) {
                clickItem(action, value);
            }
        });
        web_embedded_view.setOnMyListener(new SPWebEmbeddedView.onMyListener() {
            @Override
            public void onSlideToLeft() {
            }
            @Override
            public void onSlideToRight() {
            }
            @Override
            public void onSlideUpwards() {
            }
            @Override
            public void onSlideDownwards() {
            }
        });
    }

    // 点击事件
    public void clickItem(String action,String value){
        action = SPStringUtil.checkNull(action);
        if(!SPStringUtil.isEmpty(action)){
        }
    }

    /** 点击行为 */
    public void clickAction(){
        // Guards the clipboard call; with no text a failure toast is shown and the clipboard is
        // left unchanged.
        if(SPStringUtil.isEmpty(copy_text)){
            ToastUtil.show("复制未成功，未检测到数据");
            return;
        }

        ClipboardManager cmb = (ClipboardManager) MyApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);

        // Replaces the clipboard's primary clip with the text as plain text; the label is not
        // shown to the user.
        cmb.setPrimaryClip(ClipData.newPlainText("Label", copy_text));
        ToastUtil.show("复制成功\n可在微信中直接粘贴，添加该微信号");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.rl_action:

                clickAction();

                break;

            default:
                break;
        }

    }

    @Override
    public void onPause() {
        // 删除视频
        if (web_embedded_view != null) {

            // Calls the view's onDestroy when the activity pauses; onResume calls the view's
            // onResume in return.
            web_embedded_view.onDestroy();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (web_embedded_view != null) {

            web_embedded_view.onResume();
        }

    }

    @Override
    public void onDestroy() {
        if (web_embedded_view != null) {

            web_embedded_view.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void initData() {

    }

}
