/*
 * Base for page objects that are not fragments. Each one wraps a view built once in the
 * constructor for a given activity, and subclasses refresh that view through updatePagerUI and
 * updateUI. The lifecycle, view-removal and WebView hooks are empty defaults to override.
 */
package com.zalrezo.langpool.base;

import android.app.Activity;
import android.view.View;

import com.zalrezo.langpool.bean.PagerParamBean;

public abstract class BasePager implements View.OnClickListener {
    
    public Activity activity;
    
    /**
     * 判断是否需要更新UI界面,
     * true代表需要实时更新,false代表不需要
     */
    public boolean is_need_update_ui = true;

    // 在构造函数赋值 activity 之后创建
    private View view;

    public BasePager(Activity activity) {
        this.activity = activity;
        // createView runs inside this constructor, before the subclass's field initializers and
        // constructor body, so it may use activity but not subclass fields.
        this.view = createView();
    }

    /** 初始化 (UI / Data) 布局相关!必须实现 */
    protected abstract View createView();

    /** 初始化Data,!必须实现 */
    public abstract void initData();

    /** 更新页面UI,!必须实现 */
    public abstract void updatePagerUI();
    
    /** 此方法主要 子类 需要的实时更新的界面用来刷新界面时使用, 必须实现 */
    public abstract void updateUI(PagerParamBean value, boolean use_as_preloading);
    
    /** 此方法主要用于移除不需要显示的 View 用来当停止刷新界面时使用, 可 需要实现 */
    public void removePageView(){};
    
    /** 停止 WebView，可 实现 */
    public void stopWebView(){};
    
    public void onPause(){}
    
    public void onResume(){}
    
    
    public void setPagerVisibility(int visibility) {
        // Does nothing when createView returned null.
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
    
    public void onDestroy() {
        System.gc();
    }

    @SuppressWarnings("unchecked")
    public <T> T $(int id) {
        // Throws NullPointerException if createView returned null.
        return (T) getView().findViewById(id);
    }

    public View getView() {
        return view;
    }
}
