/*
 * Full-screen activity that shows the URL from the Param_WebURL extra in a SystemBrowserView. Its
 * title bar mirrors the page title, and its back control finishes the activity. On each
 * updateActivityUI it binds the views once, reads the URL from the intent again, and hands the
 * URL, this activity and a callback to the browser view. Pause and resume are passed on to the
 * view.
 */
package com.zalrezo.langpool.ui.common.web;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class SystemBrowserActivity extends BaseActivity {
    /**
     * Intent extra key under which callers put the URL to open.
     */
    public static String Param_WebURL = "web_url";

    private String web_url = "";
    private RelativeLayout rl_title;                    // 标题
    private RelativeLayout rl_finish;			        // 返回界面
    private TextView tv_title;
    private ImageView iv_image_bk;
    private SystemBrowserView system_browser_view;      // 系统浏览器

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.system_browser_activity, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {
        // Views are bound and click listeners set only while system_browser_view is still null, so
        // later calls just refresh.
        if (system_browser_view == null) {
            rl_title = (RelativeLayout) $(R.id.rl_title);
            tv_title = (TextView) $(R.id.tv_title);
            // Keeps the title bar drawn above the browser view.
            rl_title.bringToFront();
            rl_finish = (RelativeLayout) $(R.id.rl_finish);
            iv_image_bk = (ImageView) $(R.id.iv_image_bk);

            system_browser_view = (SystemBrowserView) $(R.id.system_browser_view);
            system_browser_view.setVisibility(View.VISIBLE);

            rl_title.setOnClickListener(this);
            rl_finish.setOnClickListener(this);
        }
        updateUI();
    }

    private void updateUI(){
        try{
            updateData();
            updateOpenBrowserView();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
    public void updateData(){
        paramInit();
    }
    /**
     * If the extra is missing, getStringExtra returns null and web_url becomes null.
     */
    private void paramInit() {
        web_url = getIntent().getStringExtra(Param_WebURL);
    }

    private void updateTitle(String str){
        tv_title.setText(str);
    }
    private void updateOpenBrowserView(){
        system_browser_view.parent_activity = this;
        system_browser_view.web_url = web_url;
        // The view sends page titles to the bar and can close this activity on its own.
        system_browser_view.setOnMyListener(new SystemBrowserView.onMyListener(){
            @Override
            public void onUpdateTitle(String title) {
                updateTitle(title);
            }

            @Override
            public void onClickClose() {
                finish();
            }
        });
        system_browser_view.updateUI();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.rl_finish){
            finish();
        }
    }

    /**
     * The view is paused before the base class pauses and resumed after the base class resumes.
     */
    @Override
    public void onPause() {
        if(system_browser_view != null){
            system_browser_view.onPause();
        }
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        if(system_browser_view != null){
            system_browser_view.onResume();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
