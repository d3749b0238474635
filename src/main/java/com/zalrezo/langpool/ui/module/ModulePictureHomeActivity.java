/*
 * Hosts one ModulePictureHomeView inside a screen. On the first updateActivityUI it looks up that
 * view and copies the Intent extras into fields. Every call then pushes those fields onto the
 * view, attaches listeners and asks the view to update. The back key is offered to the view first,
 * and resume, pause and destroy are passed on to it.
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

public class ModulePictureHomeActivity extends BaseActivity {

    private TextView tv_title;
    private RelativeLayout rl_title;
    private RelativeLayout rl_finish;

    private ModulePictureHomeView module_mind_home_view;
    
    private String title_init = "";
    private String subject_init = "";
    private String moduleName_init = "";
    private String categoryID_Init = "";

    public List<OutlineBean> profile_list_init;
    public int seq_init = -1;

    private boolean is_mode_review = false; //复习模式
    
    @Override
    public View initContentView() {
        View view = View.inflate(this, R.layout.module_picture_home_activity, null);
        return view;
    }

    @Override
    public void updateActivityUI() {
        updateUI();
    }

    /**
     * The null check makes the view lookup and extra reading happen once; later calls only re-push
     * fields. If the lookup finds nothing, both steps are tried again next time, and the exception
     * from updateAppHomeView is only logged.
     */
    private void updateUI() {
        try {

            if (module_mind_home_view == null) {
                initUI();
                paramInit();
            }
            updateData();
            updateAppHomeView();
            
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    @Override
    public void initData() {
        
    }

    public void updateData() { }

    private void updateTitle() {
    }

    public void initUI() {
        if (module_mind_home_view != null) {
            return;
        }
        
        module_mind_home_view = (ModulePictureHomeView) $(R.id.module_mind_home_view);
        
        SPViewUtil.configStatusBar(this);
    }

    /**
     * With no Intent, every field keeps its default: empty strings, seq -1 and review mode off.
     * Missing string extras become empty strings through checkNull.
     */
    private void paramInit() {
        Intent intent = getIntent();
        if (intent == null) return;
        // getSerializableExtra gives null when the extra is absent. An extra that is not a List
        // fails the cast, and updateUI's catch logs it.
        profile_list_init = (List<OutlineBean>) intent.getSerializableExtra("outlinebean-id");
        seq_init = intent.getIntExtra("seq", -1);
        title_init = SPStringUtil.checkNull(intent.getStringExtra("title"));
        subject_init = SPStringUtil.checkNull(intent.getStringExtra("subject"));
        moduleName_init = SPStringUtil.checkNull(intent.getStringExtra("module-name"));
        categoryID_Init = SPStringUtil.checkNull(intent.getStringExtra("category-id"));
        is_mode_review = intent.getBooleanExtra("mode", false);
    }
    
    /**
     * Runs on every updateUI, replacing both listeners each time. The view's updateUI is called
     * last so it reads the fields just assigned.
     */
    private void updateAppHomeView() {
        module_mind_home_view.parent_activity = this;
        module_mind_home_view.profile_list_init = this.profile_list_init;
        module_mind_home_view.seq_init = this.seq_init;
        module_mind_home_view.subject_selected = this.subject_init;
        module_mind_home_view.moduleName_selected = this.moduleName_init;
        module_mind_home_view.categoryID_selected = this.categoryID_Init;
        module_mind_home_view.is_mode_review = this.is_mode_review;
        module_mind_home_view.title_init = this.title_init;
        // Only "event-finish", which comes up through the pager from the picture view, is acted on
        // here: it closes the screen.
        module_mind_home_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String value, int position) {
                if ("event-finish".equals(event)) finish();
            }
        });
        // Every callback is empty, so web events that reach this listener have no effect on the
        // screen.
        module_mind_home_view.setOnWebListener(new SPWebWithMaskPager.onMyListener() {
            @Override
            public void onClickContentIndexView() {

            }
            @Override
            public void onChangeDone() {

            }
            @Override
            public void onSlideUpwards() {

            }
            @Override
            public void onSlideDownwards() {

            }
            @Override
            public void onSetHideExample(boolean is_hide_example, boolean is_show_example) {

            }
        });
        module_mind_home_view.updateUI();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is consumed only when the view reports that it handled it; otherwise, or when the
        // view is not built yet, the normal Activity handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && module_mind_home_view != null) {
            boolean tag = module_mind_home_view.handleWhenBackKeydown();
            if (tag) {
                result = true;
            }
        }
        if (result) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    @Override
    public void onClick(View v) 
    {
        int id = v.getId();
        // Only the finish area is handled; other ids do nothing.
        if (id == R.id.rl_finish) {
            finish();
        }
    }
    
    @Override
    public void onResume() {
        // The base class resumes before the view does. Pause and destroy do the reverse and notify
        // the view before the base class.
        super.onResume();
        if (module_mind_home_view != null) {
            module_mind_home_view.onResume();
        }
    }

    @Override
    public void onPause() {
        if (module_mind_home_view != null) {
            module_mind_home_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (module_mind_home_view != null) {
            module_mind_home_view.onDestroy();
        }
        super.onDestroy();
    }
    
}
