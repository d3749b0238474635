/*
 * Hosts a ModuleQAHomeView. The first UI update binds the view from the layout, configures the
 * status bar and copies the launching intent's extras into fields. Every update then pushes those
 * fields into the view, attaches a web listener whose callbacks do nothing, and calls the view's
 * updateUI. The back key goes to the view first, and resume, pause and destroy are forwarded to it
 * once it is bound.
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
import com.zalrezo.langpool.ui.common.web.SPWebWithMaskPager;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class ModuleQAHomeActivity extends BaseActivity {

    private RelativeLayout rl_title;
    private RelativeLayout rl_finish;
    private TextView tv_title;
    private ModuleQAHomeView module_qa_home_view;

    /* Intent params */
    private String title_init = "";
    public List<OutlineBean> profile_list_init;
    public int seq_init = -1;
    private String subject_root = "";
    private String subject_init = "";
    private String moduleName_init = "";
    private String categoryID_Init = "";
    private boolean is_mode_review = false;

    @Override
    public View initContentView() {
        View view = View.inflate(this, R.layout.module_qa_home_activity, null);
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
     * initUI binds module_qa_home_view, so after the first successful binding the intent is not
     * read again. Any exception from these steps is logged, not rethrown.
     */
    private void updateUI() {
        try {
            if (module_qa_home_view == null) {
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

        // Keyed on the same field that updateUI checks, so binding and status-bar setup run once.
        if (module_qa_home_view != null) return;

        module_qa_home_view = (ModuleQAHomeView) $(R.id.module_qa_home_view);
        SPViewUtil.configStatusBar(this);
    }


    private void paramInit() {
        Intent intent = getIntent();
        if (intent == null) return;

        profile_list_init = (List<OutlineBean>) intent.getSerializableExtra("outlinebean-id");
        seq_init = intent.getIntExtra("seq", -1);
        title_init = SPStringUtil.checkNull(intent.getStringExtra("title"));
        // The "range" extra becomes subject_root here, whereas ModulePictureSingleActivity reads
        // "root".
        subject_root = SPStringUtil.checkNull(intent.getStringExtra("range"));
        subject_init = SPStringUtil.checkNull(intent.getStringExtra("subject"));
        moduleName_init = SPStringUtil.checkNull(intent.getStringExtra("module-name"));
        categoryID_Init = SPStringUtil.checkNull(intent.getStringExtra("category-id"));
        is_mode_review = intent.getBooleanExtra("mode", false);
    }

    /**
     * Runs on every update, so the view's fields are overwritten each time and a new listener
     * object replaces the previous one before the view's updateUI.
     */
    private void updateAppHomeView() {
        // This must be set before the view's updateUI, because the view's initPagerList hands
        // parent_activity to the ModuleQAPager it creates on its first update.
        module_qa_home_view.parent_activity = this;
        module_qa_home_view.profile_list_init = profile_list_init;
        module_qa_home_view.seq_init = seq_init;
        module_qa_home_view.subject_root = subject_root;
        module_qa_home_view.subject_selected = subject_init;
        module_qa_home_view.moduleName_selected = moduleName_init;
        module_qa_home_view.categoryID_selected = categoryID_Init;
        module_qa_home_view.title_init = title_init;
        // All five callbacks are empty, so slide, change-done, hide-example and index-view events
        // are ignored by this activity.
        module_qa_home_view.setOnWebListener(new SPWebWithMaskPager.onMyListener() {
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
            public void onSetHideExample(boolean if_hide, boolean is_hide_webview) {

            }

            @Override
            public void onClickContentIndexView() {

            }
        });
        module_qa_home_view.updateUI();
    }

    private void updateTitle() {
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && module_qa_home_view != null) {
            // The view gets the back key first. A true result consumes the key; otherwise the base
            // class handles it.
            ret = module_qa_home_view.handleWhenBackKeydown();
        }
        if (ret) {
            return ret;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only clicks from the rl_finish id are handled here; they close the activity.
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view is resumed after the activity and paused or destroyed before it.
        if (module_qa_home_view != null) module_qa_home_view.onResume();
    }

    @Override
    public void onPause() {
        if (module_qa_home_view != null) module_qa_home_view.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (module_qa_home_view != null) module_qa_home_view.onDestroy();
        super.onDestroy();
    }

    public void updateData() {

    }
}
