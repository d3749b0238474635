/*
 * Shows web outlines passed in the intent, using a home view when the list has more than one entry
 * and a multi view otherwise. updateUI first does one-time setup and reads the intent, then
 * chooses and refreshes one of the two views. Both views report events through clickItem, where
 * either of two event names closes the activity. The back key is offered to the multi view first,
 * then to the home view, and resume, pause and destroy are forwarded to whichever views exist.
 */
package com.zalrezo.langpool.ui.video;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class SPWebMultiActivity extends BaseActivity {

    private SPWebMultiView web_multi_view;
    private SPWebMultiHomeView web_multi_home_view;

    /**
     * Filled from the "outlinebean-id" serializable extra and the "outlinebean" parcelable extra,
     * then copied into whichever view is shown.
     */
    private List<OutlineBean> web_list_init;
    private OutlineBean profile_outline;
    private boolean is_hide_title = false;

    @Override
    public View initContentView() {
        View rootView = View.inflate(this, R.layout.web_multi_activity, null);
        return rootView;
    }

    @Override
    public void updateActivityUI() {
        updateUI();
    }

    private void updateUI() {
        try {
            // Only the multi view gates this setup; on the home-view path web_multi_view stays
            // null, so status-bar setup and intent reading run again on each updateUI.
            if (web_multi_view == null) {
                initUI();
                paramInit();
            }
            updateData();

            // Chooses by list size: 3 outlines open the home view, while a null, empty or
            // single-entry list opens the multi view.
            if ((web_list_init != null) && (web_list_init.size() > 1)) {
                updateWebMultiHomeView();
            }
            else {
                updateWebMultiView();
            }
        }
        catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    @Override
    public void initData() {

    }

    public void updateData() {

    }

    public void initUI() {
        if (web_multi_view != null) { return; }
        SPViewUtil.configStatusBar(this);
    }

    private void paramInit() {
        Intent intent = getIntent();
        // With no intent both fields stay null, which leads to the multi-view path.
        if (intent == null) { return; }
        web_list_init = (List<OutlineBean>)intent.getSerializableExtra("outlinebean-id");
        profile_outline = intent.getParcelableExtra("outlinebean");
    }

    private void updateWebMultiHomeView() {
        if (web_multi_home_view == null) {
            initWebMultiHomeView();
            if (web_multi_home_view == null) {
                return;
            }
        }

        web_multi_home_view.web_list = web_list_init;
        web_multi_home_view.profile_outline = profile_outline;

        // Sets the same click listener as initWebMultiHomeView, on every refresh.
        web_multi_home_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event_name, String text_content, int view_id) {
                SPWebMultiActivity.this.clickItem(event_name, text_content, view_id);
            }
        });

        web_multi_home_view.updateUI();
    }
    private void initWebMultiHomeView() {
        web_multi_home_view = (SPWebMultiHomeView) $(R.id.web_multi_home_view);
        if (web_multi_home_view == null) { return; }

        web_multi_home_view.parent_activity = this;
        web_multi_home_view.setVisibility(View.VISIBLE);
        web_multi_home_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event_name, String text_content, int view_id) {
                SPWebMultiActivity.this.clickItem(event_name, text_content, view_id);
            }
        });
    }

    private void updateWebMultiView() {
        if (web_multi_view == null) {
            initWebMultiView();
            if (web_multi_view == null) {
                return;
            }
        }

        web_multi_view.web_list = web_list_init;
        web_multi_view.profile_outline = profile_outline;

        web_multi_view.updateUI();
    }
    private void initWebMultiView() {
        web_multi_view = (SPWebMultiView) $(R.id.web_multi_view);
        if (web_multi_view == null) { return; }

        web_multi_view.parent_activity = this;
        web_multi_view.is_embedded = false; // 使用 activity
        web_multi_view.setVisibility(View.VISIBLE);
        web_multi_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event_name, String text_content, int view_id) {
                SPWebMultiActivity.this.clickItem(event_name, text_content, view_id);
            }
        });
    }

    public void clickItem(String event_name, String text_content, int view_id) {
        String event_type = SPStringUtil.checkNull(event_name);
        if (SPStringUtil.isEmpty(event_type)) { return; }
        if (event_type.equals("event-side-singleclick")) {
            finish();
        }
        else if (event_type.equals("event-finish")) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret_boo = false;
        // Returns true only when the shown view reports it handled the back key; otherwise the
        // default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (web_multi_view != null) {
                ret_boo = web_multi_view.handleWhenBackKeydown();
            }
            else if (web_multi_home_view != null) {
                ret_boo = web_multi_home_view.handleWhenBackKeydown();
            }
        }
        if (ret_boo) {
            return ret_boo;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.rl_finish) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle calls are forwarded to each view that was created; on pause and destroy this
        // happens before the superclass call.
        if (web_multi_home_view != null) {
            web_multi_home_view.onResume();
        }
        if (web_multi_view != null) {
            web_multi_view.onResume();
        }
    }

    @Override
    public void onPause() {
        if (web_multi_home_view != null) {
            web_multi_home_view.onPause();
        }
        if (web_multi_view != null) {
            web_multi_view.onPause();
        }
        super.onPause();
    }
    @Override
    public void onDestroy() {
        if (web_multi_home_view != null) {
            web_multi_home_view.onDestroy();
        }
        if (web_multi_view != null) {
            web_multi_view.onDestroy();
        }
        super.onDestroy();
    }

}
