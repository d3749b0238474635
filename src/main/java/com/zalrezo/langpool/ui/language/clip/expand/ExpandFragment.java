/*
 * Fragment that shows the multi-mode material home view declared in its layout. initUI binds that
 * view once, and updateUI gives it the fragment's activity and refreshes it. On pause the fragment
 * keeps the reference only while MainActivity.current_fragment is 2; otherwise it drops it, so the
 * next onResume runs initUI again to rebind and refresh rather than just resuming the view.
 */
package com.zalrezo.langpool.ui.language.clip.expand;

import android.app.Activity;
import android.view.View;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseFragment;
import com.zalrezo.langpool.ui.common.material.base.MaterialHomeViewByMulti;
import com.zalrezo.langpool.ui.language.MainActivity;

public class ExpandFragment extends BaseFragment {
    private MaterialHomeViewByMulti expand_category_view;
    public ExpandFragment(Activity activity) {
        super(activity);
    }

    @Override
    public View createView() {
        View view = View.inflate(activity, R.layout.fragment_expand, null);
        return view;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initUI() {
        try {
            if (expand_category_view == null) {
                expand_category_view = (MaterialHomeViewByMulti) $(R.id.expand_home_view);
            }
            updateUI();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void updateUI() {
        // parent_activity is reassigned on every refresh; this method assumes initUI has already
        // bound the view.
        expand_category_view.parent_activity = activity;
        expand_category_view.updateUI();
    }

    @Override
    public void resumeView() {

    }

    @Override
    public void releaseView() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (expand_category_view == null) {
            initUI();
        }
        else {
            expand_category_view.onResume();
        }
    }
    @Override
    public void onPause() {
        // Pausing while another tab is current drops the reference without pausing the view,
        // forcing a full rebind on the next resume.
        if (MainActivity.current_fragment != 2) {
            expand_category_view = null;
        }
        else {
            expand_category_view.onPause();
        }
        super.onPause();
    }

}
