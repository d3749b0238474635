/*
 * Hosts a ModulePictureView. On the first UI update it configures the status bar and copies the
 * launching intent's extras into fields. On every update it binds the view if needed, pushes those
 * fields into it and asks it to redraw. The view reports clicks back through clickItem, where
 * "event-finish" closes the activity. The back key and the resume, pause and destroy callbacks go
 * to the view once it is bound.
 */
package com.zalrezo.langpool.ui.module;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class ModulePictureSingleActivity extends BaseActivity {

    private ModulePictureView module_picture_view;

    /* Intent params */
    public List<OutlineBean> profile_list_init;
    /**
     * -1 means the "seq" extra was absent; the field also keeps this default when the activity has
     * no intent.
     */
    public int seq_init = -1;
    private String title_init = "";
    public String subject_root = "";
    private String subject_init = "";
    private String moduleName_init = "";
    private String categoryID_Init = "";

    /**
     * Comes from the "mode" extra and is false when that extra is absent; it is copied into the
     * view on every update.
     */
    private boolean is_mode_review = false;

    @Override
    public View initContentView() {
        View view = View.inflate(this, R.layout.module_picture_single_activity, null);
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
     * module_picture_view stays null until updateModulePictureView binds it, so the intent is read
     * again only while the view is still unbound. Any exception in this chain is logged and
     * swallowed rather than passed to the caller.
     */
    private void updateUI() {
        try {
            if (module_picture_view == null) {
                initUI();
                paramInit();
            }
            updateModulePictureView();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void initUI() {

        // initUI never binds the view itself, so this guard only returns early after
        // updateModulePictureView has bound it.
        if (module_picture_view != null) return;

        SPViewUtil.configStatusBar(this);
    }

    private void paramInit() {
        Intent intent = getIntent();
        if (intent == null) return;

        // Unchecked cast of the serializable extra; the list is null when the launcher did not
        // supply it.
        profile_list_init = (List<OutlineBean>) intent.getSerializableExtra("outlinebean-id");
        seq_init = intent.getIntExtra("seq", -1);
        title_init = SPStringUtil.checkNull(intent.getStringExtra("title"));
        // Here the subject root comes from the "root" extra, whereas ModuleQAHomeActivity reads it
        // from "range".
        subject_root = SPStringUtil.checkNull(intent.getStringExtra("root"));
        subject_init = SPStringUtil.checkNull(intent.getStringExtra("subject"));
        moduleName_init = SPStringUtil.checkNull(intent.getStringExtra("module-name"));
        categoryID_Init = SPStringUtil.checkNull(intent.getStringExtra("category-id"));
        is_mode_review = intent.getBooleanExtra("mode", false);
    }

    /**
     * Every call copies all eight intent-derived values into the view before triggerUpdateUI, so
     * the view redraws with the activity's current fields.
     */
    private void updateModulePictureView() {
        if (module_picture_view == null) {
            initModulePictureView();
            // If the layout lookup left the view null, nothing is pushed and no redraw is
            // requested.
            if (module_picture_view == null) return;
        }
        module_picture_view.profile_list_init = profile_list_init;
        module_picture_view.seq_init = seq_init;
        module_picture_view.subject_root = subject_root;
        module_picture_view.subject_selected = subject_init;
        module_picture_view.moduleName_selected = moduleName_init;
        module_picture_view.categoryID_selected = categoryID_Init;
        module_picture_view.is_mode_review = is_mode_review;
        module_picture_view.page_title = title_init;
        module_picture_view.triggerUpdateUI();
    }

    private void initModulePictureView() {
        module_picture_view = (ModulePictureView) $(R.id.module_picture_view);
        // parent_activity and the click listener are set here, before the triggerUpdateUI call
        // that follows in updateModulePictureView.
        module_picture_view.parent_activity = this;
        module_picture_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String value, int position) {
                clickItem(event,value,position);
            }
        });
    }

    /**
     * A null or empty event is ignored. Only "event-finish" has an effect; any other event, value
     * or position is dropped.
     */
    public void clickItem(String event, String value, int position) {
        event = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(event)) return;

        if(event.equals("event-finish")){
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // The view gets the back key first. A true result consumes the key; otherwise, or before
        // the view is bound, the base class handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && module_picture_view != null) {
            ret = module_picture_view.handleWhenBackKeydown();
        }
        if (ret) {
            return ret;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view is resumed after the activity, while onPause and onDestroy stop the view before
        // calling the activity's own super method.
        if (module_picture_view != null) module_picture_view.onResume();
    }

    @Override
    public void onPause() {
        if (module_picture_view != null) module_picture_view.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (module_picture_view != null) module_picture_view.onDestroy();
        super.onDestroy();
    }
}
