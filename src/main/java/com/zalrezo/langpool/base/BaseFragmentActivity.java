/*
 * Base for activities that host support-library fragments, on the same pattern as the plain
 * activity base. onCreate adds the activity to the shared list from MyUtil.getActivityList, sets
 * the subclass's content view, then runs initUI and initData. onDestroy removes the activity from
 * the list. Subclasses also get a casting findViewById shortcut.
 */
package com.zalrezo.langpool.base;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.SystemStatusManager;

public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

    public View view;

    /** 初始化 (UI / Data / others) 布局相关!必须实现 */
    public abstract View initContentView();

    /**
     * UI 初始化!必须实现
     * */
    public abstract void initUI();

    /**
     * 数据 初始化!必须实现
     * */
    public abstract void initData();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Added first, so the activity stays listed even if a later step throws, until
            // onDestroy.
            MyUtil.getActivityList().add(this);// activity进出栈等待管理
            view = initContentView();
            setContentView(view);
            // Called after setContentView, so the views of the layout can be found here.
            initUI();
            initData();
        } catch (Exception e) {
            // Only the exception's string form is logged; the error is swallowed and the later
            // steps are skipped.
            LogUtil.printError("Error BaseFragmentActivity onCreate: " + e);
        }
    }

    /** 设置状态栏透明 */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void setTranslucentStatus() {
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            window.setAttributes(winParams);
        }
        SystemStatusManager tintManager = new SystemStatusManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(0);// 状态栏无背景
    }

    /** 将GetView方法简化 */
    @SuppressWarnings("unchecked")
    public <T> T $(int id) {
        return (T) findViewById(id);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the add in onCreate so the shared list does not keep a destroyed activity.
        MyUtil.getActivityList().remove(this);
    }
}
