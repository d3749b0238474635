/*
 * Base for the app's plain activities. onCreate adds the activity to the shared list from
 * MyUtil.getActivityList, sets the content view the subclass builds, then calls updateActivityUI
 * and initData in that order; onDestroy takes the activity off the list again. A tap outside the
 * focused EditText clears its focus and hides the soft keyboard. Subclasses also get a casting
 * findViewById shortcut.
 */
package com.zalrezo.langpool.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.SystemStatusManager;

public abstract class BaseActivity extends Activity implements View.OnClickListener {

    public View view;

    /** 初始化 (UI / Data) 布局相关!必须实现 */
    public abstract View initContentView();

    /** 初始化界面UI文件,!必须实现,立即被调用 */
    public abstract void updateActivityUI();

    /** 初始化Data,!必须实现 */
    public abstract void initData();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Added before any subclass code runs, so the activity stays listed even if a later
            // step throws, until onDestroy removes it.
            MyUtil.getActivityList().add(this);// activity进出栈等待管理
            view = initContentView();
            setContentView(view);
            // Runs after setContentView so that lookups through $ can find the views of the new
            // layout.
            updateActivityUI();
            initData();
        } catch (Exception e) {
            // An exception from any of the four steps is logged and swallowed, and the remaining
            // steps are skipped.
            LogUtil.printError("Exception At BaseActivity onCreate: ",e);
        }
        
    }

    /**
     * 隐藏系统键盘
     * 
     * @param token
     */
    private void hideKeyboard(IBinder token) {
        // getWindowToken can be null when the view is not attached; then nothing is hidden.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    /**
     * 点击系统键盘以外,隐藏系统键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a gesture is checked, and every event still goes on to the normal
        // dispatch below.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true, after clearing focus, only when v is an EditText and the touch lies outside
     * its rectangle in the window. Example: an EditText at left 100, top 200, 300 wide and 50 high
     * spans x 100 to 400 and y 200 to 250, so a touch at (150, 220) returns false and one at (50,
     * 220) returns true. The tests are strict, so a touch exactly on an edge counts as outside.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = { 0, 0 };
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top
                    && event.getY() < bottom) {
                return false;
            } else {
                v.clearFocus();
                return true;
            }
        }
        return false;
    }

    /** 设置状态栏透明 */
    @SuppressLint("NewApi")
    private void setTranslucentStatus() {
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

    /** 将GetView方法化简 */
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
        MyUtil.getActivityList().remove(this);
        // Swaps in an empty layout and drops the view reference so this activity no longer holds
        // the old hierarchy; System.gc only requests a collection.
        setContentView(R.layout.null_view);
        view = null;
        System.gc();
    }
}
