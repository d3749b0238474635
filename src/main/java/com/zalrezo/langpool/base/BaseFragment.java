/*
 * Base fragment that builds its view early. onCreate calls createView, initUI and initData in
 * order, and onCreateView then returns that stored view instead of inflating one. getView is
 * overridden to return the same stored view, and $ looks up children in it.
 */
package com.zalrezo.langpool.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.langpool.utils.LogUtil;

/**
 * 基类Fragment,所有Fragment子类必须继承
 * 
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    public Activity activity;
    private View view;

    public abstract View createView();

    public abstract void initUI();

    public abstract void initData();
    
    public abstract void resumeView();
    
    public abstract void updateUI();
    
    public abstract void releaseView();

    public BaseFragment(Activity activity) {
        // The host activity is stored at construction, so createView can use it before the
        // fragment is attached.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            view = createView();
            initUI();
            initData();
        } catch (Exception e) {
            // An exception from any step is logged and swallowed; view may then be null, and
            // onCreateView returns it as a fragment with no UI.
            LogUtil.printError("Exception At BaseFragment onCreate: ",e);
        }
        
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view;
    }

    public View getView() {
        return view;
    }

    @SuppressWarnings("unchecked")
    public <T> T $(int id) {
        // Works only after onCreate has set view; before that getView returns null.
        return (T) getView().findViewById(id);
    }
}
