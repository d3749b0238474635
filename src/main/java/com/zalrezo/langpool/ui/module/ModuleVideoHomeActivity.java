/*
 * Hosts a ModuleVideoHomeView. The first UI update binds the view from the layout, configures the
 * status bar and reads the launching intent's extras into fields. Every update then pushes those
 * fields into the view, installs its listeners and calls its updateUI. Any item click reported by
 * the view counts as a request to leave, which myFinishActivity honours unless the view consumes
 * it as a back action. The back key follows the same view-first rule, and resume, pause and
 * destroy are forwarded to the view once it is bound.
 */
package com.zalrezo.langpool.ui.module;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.web.SPWebWithMaskPager;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class ModuleVideoHomeActivity extends BaseActivity{

    private RelativeLayout rl_title;
    private RelativeLayout rl_finish;
    private TextView tv_title;
    private ModuleVideoHomeView module_video_home_view;

    /* Intent params */
    public String filter_text = "";
    /**
     * Filled from the "range" extra, which the other module activities map to a subject root
     * instead.
     */
    public String level_tag = "";
    public String title_init = "";
    private List<OutlineBean> profile_list_init;
    private String subject_init = "";
    private String moduleName_init = "";
    private String categoryID_Init = "";
    private String soure_type = "";
    private boolean is_mode_review = false;
    /**
     * Comes from the "is-hide-title" extra, false when absent, and is passed to the view
     * unchanged.
     */
    private boolean is_hide_title =false;

    @Override
    public View initContentView() {
        View view = View.inflate(this, R.layout.module_video_home_activity, null);
        return view;
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {
        updateUI();

    }

    /**
     * initUI binds module_video_home_view, so the extras are read only until that binding
     * succeeds. Exceptions from any step are logged, not rethrown.
     */
    private void updateUI() {
        try {
            if (module_video_home_view == null) {
                initUI();
                paramInit();
            }
            updateData();
            updateAppHomeView();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void initUI() {

        if (module_video_home_view != null) return;

        module_video_home_view = (ModuleVideoHomeView) $(R.id.module_video_home_view);
        SPViewUtil.configStatusBar(this);
    }

    private void paramInit() {
        Intent intent = getIntent();
        if (intent == null) return;

        // The "search" extra becomes filter_text for the view.
        filter_text = SPStringUtil.checkNull(intent.getStringExtra("search"));
        level_tag = SPStringUtil.checkNull(intent.getStringExtra("range"));

        subject_init = SPStringUtil.checkNull(intent.getStringExtra("subject"));
        moduleName_init = SPStringUtil.checkNull(intent.getStringExtra("module-name"));
        categoryID_Init = SPStringUtil.checkNull(intent.getStringExtra("category-id"));
        title_init = SPStringUtil.checkNull(intent.getStringExtra("title"));
        is_hide_title = intent.getBooleanExtra("is-hide-title", false);
        // Unchecked cast of the serializable extra; the list is null when the launcher did not
        // supply it.
        profile_list_init = (List<OutlineBean>) intent.getSerializableExtra("outlinebean-id");
        is_mode_review = intent.getBooleanExtra("mode", false);
        soure_type = SPStringUtil.checkNull(intent.getStringExtra("source_type"));
    }


    /**
     * Runs on every update: it overwrites the view's fields and replaces both listeners before the
     * view's updateUI, so each redraw sees the latest values.
     */
    private void updateAppHomeView() {
        module_video_home_view.parent_activity = this;
        module_video_home_view.subject_selected = subject_init;
        module_video_home_view.moduleName_selected = moduleName_init;
        module_video_home_view.categoryID_selected = categoryID_Init;
        module_video_home_view.title_init = title_init;
        module_video_home_view.filter_text = filter_text;
        module_video_home_view.level_tag = level_tag;
        module_video_home_view.profile_list_init = profile_list_init;
        module_video_home_view.is_mode_review = is_mode_review;
        module_video_home_view.is_hide_title = is_hide_title;
        // Both flags are forced to false on every update, whatever the view held before.
        module_video_home_view.is_oralfunny = false;
        module_video_home_view.is_wordfunny = false;

        // The event, value and position are ignored, so every item click goes to myFinishActivity.
        module_video_home_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String value, int position) {
                myFinishActivity();
            }
        });
        // All five web callbacks are empty; these events have no effect on this activity.
        module_video_home_view.setOnWebListener(new SPWebWithMaskPager.onMyListener() {
            @Override
            public void onSlideUpwards() {

            }

            @Override
            public void onSlideDownwards() {

            }

            @Override
            public void onChangeDone() {

            }

            @Override
            public void onSetHideExample(boolean is_hide_example, boolean is_hide_webview) {

            }

            @Override
            public void onClickContentIndexView() {

            }
        });
        module_video_home_view.updateUI();
    }

    private void updateTitle() {
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // The view gets the back key first. A true result consumes the key; otherwise, or before
        // the view is bound, the base class handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && module_video_home_view != null) {
            ret = module_video_home_view.handleWhenBackKeydown();
        }
        if (ret) {
            return ret;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Follows the same rule as the back key. If the view's handleWhenBackKeydown returns true, the
     * activity stays open. If it returns false, or the view is not bound yet, the activity
     * finishes.
     */
    private void myFinishActivity() {
        boolean ret=false;
        if (module_video_home_view != null) {
            ret = module_video_home_view.handleWhenBackKeydown();
        }
        if (ret) {
            return;
        }
        finish();
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view is resumed after the activity and paused or destroyed before it.
        if (module_video_home_view != null) module_video_home_view.onResume();
    }

    @Override
    public void onPause() {
        if (module_video_home_view != null) module_video_home_view.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (module_video_home_view != null) module_video_home_view.onDestroy();
        super.onDestroy();
    }

    public void updateData() {

    }
}
