/*
 * Hosts a talking-clip home list inside a pager. createView inflates a shared pager layout, and
 * initUI binds its containers once. updatePagerUI then builds a single TalkingHomeView in the
 * container, sets it to the chinese-english subject and talking module, and starts its data load.
 * Snapshot requests from that view go to whatever listener the owner registered with
 * setOnMyListener, and because the field is read at call time it can be set before or after the
 * view exists. Lifecycle calls reach the child view while it exists, and removePageView tears it
 * down so the next updatePagerUI rebuilds it.
 */
package com.zalrezo.langpool.ui.language.clip;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.language.middle.MiddleHomeView;
import com.zalrezo.langpool.utils.LogUtil;

public class TalkingHomePager extends BasePager {
    /**
     * Receives relayed snapshot requests; while it is null, requests from the child view are
     * dropped.
     */
    private MiddleHomeView.onMyListener listener;
    private RelativeLayout rl_pager;
    private RelativeLayout rl_page_container;
    /**
     * Used as both the constructor context and the parent_activity of the child view, whose
     * background load posts its result back through this activity's UI thread.
     */
    public Activity parent_activity;
    /**
     * Created on the first updatePagerUI and cleared by removePageView; null means no child view
     * currently exists.
     */
    private TalkingHomeView talkit_home_view;

    public TalkingHomePager(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        View view = View.inflate(MyApplication.getContext(), R.layout.common_pager, null);
        return view;
    }

    @Override
    public void initData() {
        try {
            // initUI is guarded here and inside itself, so the containers are looked up only once
            // per pager.
            if (rl_pager == null) {
                initUI();
            }
        } catch (Exception ex) {
            LogUtil.printError(ex.toString());
        }
    }

    @Override
    public void updateUI(PagerParamBean pager_param_bean, boolean is_show_left_btn) {

    }

    @Override
    public void updatePagerUI() {
        try {
            // Binding must come first because updateCourseHomeView adds the child into
            // rl_page_container.
            if (rl_pager == null) {
                initUI();
            }
            updateCourseHomeView();
        } catch (Exception ex) {
            LogUtil.printError(ex.toString());
        }
    }

    public void goTop() {

    }

    public void initUI() {
        // rl_pager doubles as the already-bound flag, so repeated calls do nothing.
        if (rl_pager != null) {
            return;
        }
        rl_pager = (RelativeLayout) $(R.id.rl_pager);
        rl_page_container = (RelativeLayout) $(R.id.rl_page_container);
    }

    private void updateCourseHomeView() {
        // Does nothing once the child exists, so repeated updatePagerUI calls keep the same view
        // and its already loaded list.
        if (talkit_home_view == null) {
            talkit_home_view = new TalkingHomeView(parent_activity);
            ViewGroup.LayoutParams layout_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            talkit_home_view.setLayoutParams(layout_params);
            rl_page_container.addView(talkit_home_view);
            talkit_home_view.parent_activity = parent_activity;
            talkit_home_view.subject_selected = "chinese-english";
            // Overrides the view's default module of clip; these fields must be set before
            // triggerUpdateUI, whose load reads them.
            talkit_home_view.moduleName_selected = "talking";

            // Each callback reads the pager's listener field when it fires, so a listener
            // registered after this point still receives requests.
            talkit_home_view.setOnMyListener(new MiddleHomeView.onMyListener() {
                @Override
                public void onShowBookChapterSnapshotView(String chapterID) {
                    if (listener != null) {
                        listener.onShowBookChapterSnapshotView(chapterID);
                    }
                }

                @Override
                public void onShowOralCategorySnapshotView(String subjectMode) {
                    if (listener != null) {
                        listener.onShowOralCategorySnapshotView(subjectMode);
                    }
                }

                @Override
                public void onClickShowMaterialUnitSnapshotView(String subject, String module_name, String unitID, String contentTitle, boolean is_show_back_btn) {
                    if (listener != null) {
                        listener.onClickShowMaterialUnitSnapshotView(subject, module_name, unitID, contentTitle, is_show_back_btn);
                    }
                }
            });
            // Starts the asynchronous load; rows appear only after the background thread posts
            // back to the UI thread.
            talkit_home_view.triggerUpdateUI();
        }
    }

    @Override
    public void removePageView() {
        // Destroys and detaches the child, then clears the reference so the next updatePagerUI
        // creates a fresh view with a fresh load.
        if (talkit_home_view != null) {
            talkit_home_view.onDestroy();
            rl_page_container.removeView(talkit_home_view);
        }
        talkit_home_view = null;
    }

    @Override
    public void onResume() {
        // The child resumes after the pager's own resume and pauses before its pause, so it is
        // active only within the pager's active span.
        super.onResume();
        if (talkit_home_view != null) {
            talkit_home_view.onResume();
        }
    }

    @Override
    public void onPause() {
        if (talkit_home_view != null) {
            talkit_home_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Only destroys the child; unlike removePageView, it leaves the child attached and
        // referenced.
        if (talkit_home_view != null) {
            talkit_home_view.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_pager:
                break;
        }
    }

    public void setOnMyListener(MiddleHomeView.onMyListener listener) {
        this.listener = listener;
    }
}
