/*
 * Hosts an embedded question-and-answer view full screen and feeds it the launch Intent's extras.
 * On each UI update it reads "subject", "root", "outlinebean-id" and "seq" from the Intent. It
 * copies them, plus fixed settings (module "qa", category "all", title and back shown, nav
 * hidden), into the view and then triggers the view's redraw. The view's "event-page-back" event,
 * the hardware back key and a click on rl_finish all end in myPageFinish, which sets the change
 * result and closes. Pause, resume and destroy are passed on to the view.
 */
package com.zalrezo.langpool.ui.module;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class SPQAEmbeddedActivity extends BaseActivity {

    /**
     * Non-null once initUI has run, so it doubles as the flag that stops the layout lookup and
     * status-bar setup from repeating.
     */
    private RelativeLayout rl_activity;

    private SPQAEmbeddedViewWithData qa_embedded_view;
    private String subject_root = "";
    private String subject_selected = "";
    private List<OutlineBean> profile_list;
    /**
     * Holds -1 only until paramInit runs; after that an Intent without "seq" gives 0.
     */
    private int seq_selected = -1;

    @Override
    public View initContentView() {
        return View.inflate(MyApplication.getContext(), R.layout.qa_embedded_activity, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {
        if (rl_activity == null) initUI();
        // Runs on every call, so the view is re-fed from the Intent each time, not only on first
        // display.
        updateUI();
    }

    // UI
    private void updateUI() {
        try {
            // Must come before updateListeningVideoView so the view receives the current extras.
            // An exception in either step is logged and the rest of the update is skipped.
            updateData();
            updateListeningVideoView();
        } catch(Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void initUI() {
        if (rl_activity != null) return;

        rl_activity = (RelativeLayout) findViewById(R.id.rl_activity);

        SPViewUtil.configStatusBar(this);
    }

    private void updateData() {
        paramInit();
    }

    private void paramInit() {
        Intent intent = getIntent();
        subject_selected = SPStringUtil.checkNull(intent.getStringExtra("subject"));
        subject_root = SPStringUtil.checkNull(intent.getStringExtra("root"));
        // Unchecked cast; getSerializableExtra returns null when the extra is absent, so the view
        // can receive a null list.
        profile_list = (List<OutlineBean>) intent.getSerializableExtra("outlinebean-id");
        seq_selected = intent.getIntExtra("seq", 0);
    }

    private void updateListeningVideoView() {
        // Looks the view up lazily; if the layout has no such view, nothing is pushed and no
        // redraw is triggered.
        if (qa_embedded_view == null) {
            initMyVideoView();
            if (qa_embedded_view == null) return;
        }
        qa_embedded_view.parent_activity = this;
        qa_embedded_view.subject_root = subject_root;
        qa_embedded_view.subject_selected = subject_selected;
        qa_embedded_view.moduleName_selected = "qa";
        qa_embedded_view.categoryID_selected = "all";
        qa_embedded_view.profile_list = profile_list;
        qa_embedded_view.seq_selected = seq_selected;
        qa_embedded_view.is_need_title = true;
        qa_embedded_view.is_need_back = true;
        qa_embedded_view.is_show_nav = false;
        // Every field above must be set first, because the redraw reads them.
        qa_embedded_view.triggerUpdateUI();
    }

    public void initMyVideoView() {
        qa_embedded_view = (SPQAEmbeddedViewWithData) $(R.id.qa_embedded_view);
        if (qa_embedded_view == null) return;

        qa_embedded_view.parent_activity = this;
        // Attached once, on first lookup, so repeated updates do not stack listeners.
        qa_embedded_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event_name, String id, int seq) {
                clickItem(event_name, id, seq);
            }
        });
    }

    /**
     * Only "event-page-back" acts; a null or empty name and every other event are ignored, as are
     * id and seq.
     */
    public void clickItem(String event_name, String id, int seq) {
        event_name = SPStringUtil.checkNull(event_name);
        if (SPStringUtil.isEmpty(event_name)) { }
        else if(event_name.equals("event-page-back")){
            myPageFinish("change");
        }
    }

    // EVENT
    private void myPageFinish(String event) {
        try {
            // Any non-empty argument sets the same result with extra "event" = "event-change"; the
            // argument's own value is never sent. An empty one just finishes with no result set.
            if (!SPStringUtil.isEmpty(event)) {
                Intent intent = new Intent();
                intent.putExtra("event", "event-change");
                setResult(Constants.K_SP_Result_Change, intent);
            }
            finish();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    // SYS EVENT
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean rt_value = false;
            if(qa_embedded_view != null) {
                // The view gets first claim on back; true means it consumed the key and the page
                // stays open.
                rt_value = qa_embedded_view.handleWhenBackKeydown();
            }

            if (rt_value) return rt_value;

            myPageFinish("change");

            // Returning true stops the default back handling from finishing the activity a second
            // time.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.rl_finish:
                myPageFinish("change");
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        // The view is paused before the activity and resumed after it. It is also destroyed before
        // super.onDestroy.
        if (qa_embedded_view != null) qa_embedded_view.onPause();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (qa_embedded_view != null) qa_embedded_view.onResume();
    }

    @Override
    public void onDestroy() {
        if (qa_embedded_view != null) qa_embedded_view.onDestroy();

        super.onDestroy();
    }
}
