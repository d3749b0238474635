/*
 * Acts as a ViewPager page that puts a ModulePictureView inside rl_container. The first
 * updatePagerUI creates that view and copies this page's public fields into it; later calls only
 * call its triggerUpdateUI. Back, goTop, refresh, stopAll and lifecycle calls are passed to the
 * view when it exists and otherwise do nothing. handleWhenOpenNewActivity pauses and removes the
 * view, so the next updatePagerUI builds a fresh one from the current fields.
 */
package com.zalrezo.langpool.ui.module;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class ModulePictureSimplePager extends BasePager {
    
    private RelativeLayout rl_pager;
    private RelativeLayout rl_container;
    
    public boolean is_need_title = false;
    
    public Activity parent_activity;

    /**
     * Null until the first updatePagerUI, and null again after handleWhenOpenNewActivity.
     */
    public ModulePictureView module_picter_view;

    public List<OutlineBean> profile_list_init;

    public int seq_init = -1;
    
    public String page_title;
    public String subject_selected = "";
    public String subject_root = "";
    public String moduleName_selected = "";
    public String categoryID_selected = "";
    public boolean is_mode_review = false;
    
    /**
     * This and default_bkcolor are copied to the view only when it is created, as are the other
     * fields.
     */
    public boolean is_need_refresh_data = false;
    
    public int default_bkcolor = R.color.colorLightPurple;
    
    public ModulePictureSimplePager(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        View view = View.inflate(MyApplication.getContext(), R.layout.pager_simple, null);
        return view;
    }

    /**
     * Only finds the containers; the picture view waits for updatePagerUI.
     */
    @Override
    public void initData() {
        try {
            if (rl_container == null) {
                initUI();
            }
        } catch (Exception e) {
            LogUtil.print(e.toString());
        }
    }

    @Override
    public void updateUI(PagerParamBean param, boolean force) {
        
    }
    
    @Override
    public void updatePagerUI() {
        try {
            // updatePagerUI can run before initData, so the containers are looked up here if
            // needed.
            if (rl_container == null) {
                initUI();
            }
            updateModulePictureView();
        } catch (Exception e) {
            LogUtil.print(e.toString());
        }
    }
    
    public void initUI() {
        if (rl_pager != null) {
            return;
        }
        rl_pager = (RelativeLayout) $(R.id.rl_pager);
        rl_container = (RelativeLayout) $(R.id.rl_container);
    }

    private void updateModulePictureView() {
        // Created lazily, so parent_activity and the other fields must be set before the first
        // call.
        if (module_picter_view == null) {
            initModulePictureView();
            if (module_picter_view == null) return;
        }
        module_picter_view.triggerUpdateUI();
    }
    
    private void initModulePictureView() {
        module_picter_view = new ModulePictureView(parent_activity);
        if (module_picter_view == null || module_picter_view == null) {
            return;
        }
        // rl_container must have been found, or addView throws and updatePagerUI only logs it.
        rl_container.addView(module_picter_view);
        module_picter_view.parent_activity = parent_activity;
        module_picter_view.profile_list_init = this.profile_list_init;
        module_picter_view.seq_init = this.seq_init;
        module_picter_view.subject_root = this.subject_root;
        module_picter_view.subject_selected = this.subject_selected;
        module_picter_view.moduleName_selected = this.moduleName_selected;
        module_picter_view.categoryID_selected = this.categoryID_selected;
        module_picter_view.page_title = this.page_title;
        module_picter_view.is_mode_review = this.is_mode_review;
        module_picter_view.is_need_refresh_data = this.is_need_refresh_data;
        module_picter_view.default_bkcolor = this.default_bkcolor;
        // Events from the view (such as "event-finish" from its close button) go on to this
        // pager's own listener.
        module_picter_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String features, int seq) {
                if (listener != null) listener.onClickItem(event, features, seq);
            }
        });
    }
    
    @Override
    public void setPagerVisibility(int visibility) {
        if (rl_pager != null) {
            rl_pager.setVisibility(visibility);
        }
    }
    
    public void goTop() {
        if (module_picter_view != null) {
            module_picter_view.goTop();
        }
    }

    public void refreshDataAndUI() {
        if (module_picter_view != null) {
            module_picter_view.refreshDataAndUI();
        }
    }

    public void stopAll() {
        if (module_picter_view != null) {
            module_picter_view.stopAll();
        }
    }

    /**
     * Gives false when there is no view, so the host falls back to its default back handling.
     */
    public boolean handleWhenBackKeydown() {
        if (module_picter_view != null) {
            return module_picter_view.handleWhenBackKeydown();
        }
        return false;
    }

    /**
     * The view is paused before it is removed. Dropping the reference makes the next updatePagerUI
     * create and attach a new one.
     */
    public void handleWhenOpenNewActivity() {
        if (module_picter_view != null) {
            module_picter_view.onPause();
        }
        if (module_picter_view == null || module_picter_view == null) {
            return;
        }
        rl_container.removeView(module_picter_view);
        module_picter_view = null;
    }

    @Override
    public void onResume() {
        // The base class resumes first; in onPause and onDestroy the view is notified before the
        // base class.
        super.onResume();
        if (module_picter_view != null) {
            module_picter_view.onResume();
        }
    }

    @Override
    public void onPause() {
        if (module_picter_view != null) {
            module_picter_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (module_picter_view != null) {
            module_picter_view.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Read when an event comes from the view, so it can be set after the view exists.
     */
    private SPListenerHolder.onViewListener listener;
    public void setOnMyListener(SPListenerHolder.onViewListener listener) {
        this.listener = listener;
    }
}
