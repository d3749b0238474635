/*
 * Activity that shows the expand module's multi-mode material home view for the chinese-english
 * subject under a fixed title, with a finish button. updateActivityUI runs updateUI, which binds
 * the views once through initUI, then configures and refreshes the home view and sets the title.
 * The snapshot helpers look up and refresh the SPSnapshotView the first time any of them is
 * called, then forward each request to it. Resume, pause and destroy are passed on to the home
 * view once it is bound.
 */
package com.zalrezo.langpool.ui.language.clip.expand;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.ToolAreaView;
import com.zalrezo.langpool.ui.common.material.base.MaterialHomeViewByMulti;
import com.zalrezo.langpool.utils.LogUtil;

public class ExpandHomeActivity extends BaseActivity {
    private RelativeLayout rl_title;
    private TextView tv_title;
    private RelativeLayout rl_finish;
    private ToolAreaView tool_area_view;
    private MaterialHomeViewByMulti expand_home_view;
    SPSnapshotView snapshot_view;
    private String subject_selected = "chinese-english";
    /**
     * Copied into the home view on every updateExpandHomeView, so a change takes effect at the
     * next refresh.
     */
    public String moduleName_selected = "expand";
    @Override
    public void initData() {

    }

    @Override
    public View initContentView() {
        View view = View.inflate(this, R.layout.expand_home_activity, null);
        return view;
    }

    @Override
    public void updateActivityUI() {
        updateUI();
    }

    private void updateUI() {
        // An exception in any step is logged and the steps after it are skipped for that refresh.
        try {
            if (expand_home_view == null) {
                initUI();
            }
            updateData() ;
            updateExpandHomeView() ;
            updateToolAreaView() ;
            updateTitle();
        } catch (Exception ex) {
            LogUtil.printError("Error MaterialProfileActivity updateUI:: ", ex);
        }
    }

    public void initUI() {
        // expand_home_view doubles as the already-bound flag, so repeated calls do nothing.
        if (expand_home_view != null) {
            return;
        }
        rl_title =  (RelativeLayout) $(R.id.rl_title);
        tv_title = (TextView) $(R.id.tv_title);
        // Brought to the front so the title row is drawn above its sibling views.
        rl_title.bringToFront();
        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        expand_home_view = (MaterialHomeViewByMulti) $(R.id.expand_home_view);
        tool_area_view = (ToolAreaView) $(R.id.tool_area_view);
        // Both rows send clicks to onClick, which acts only on rl_finish.
        rl_title.setOnClickListener(this);
        rl_finish.setOnClickListener(this);
    }

    private void updateTitle() {
        tv_title.setText("英语开关之男生女生说英语");
    }

    public void updateData() {
    }

    public void updateToolAreaView() {
    }

    private void updateExpandHomeView() {
        // Fields are set before updateUI so the home view's refresh sees this activity, subject
        // and module.
        expand_home_view.parent_activity = this;
        expand_home_view.subject_selected = subject_selected;
        expand_home_view.moduleName_selected = moduleName_selected;
        expand_home_view.updateUI();
    }

    private void showBookChapterSnapshotView(String bookChapterID) {
        // Each show helper looks up and refreshes snapshot_view only on first use; later calls
        // reuse it without another updateUI.
        if (snapshot_view == null) updateSnapShotView();
        snapshot_view.showBookChapterSnapshotView(bookChapterID);
    }

    public void showBookIndexSnapshotView(String bookID, String indexID) {
        if (snapshot_view == null) updateSnapShotView();
        snapshot_view.showBookIndexSnapshotView(bookID, indexID);
    }

    private void showSectionSnapshotView(String bookSecionID) {
        if (snapshot_view == null) updateSnapShotView();
        snapshot_view.showSectionSnapshotView(bookSecionID);
    }

    public void showOralIndexSnapshotView(String oralCategoryID, String oralIndexID) {
        if (snapshot_view == null) updateSnapShotView();
        snapshot_view.showOralIndexSnapshotView(oralCategoryID, oralIndexID);
    }

    private void showExpressionSnapshotView(String expressionID) {
        if (snapshot_view == null) updateSnapShotView();
        snapshot_view.showExpressionSnapshotView(expressionID);
    }

    private void showMaterialUnitSnapshotView(String subject, String module, String unitID, String contentTitle, boolean is_show_back_btn) {
        if (snapshot_view == null) updateSnapShotView();
        snapshot_view.showMaterialUnitSnapshotView(subject, module, unitID, contentTitle, is_show_back_btn);
    }

    public void updateSnapShotView() {
        // The lookup runs once, but parent_activity and updateUI are applied again on every direct
        // call.
        if (snapshot_view == null) {
            snapshot_view = (SPSnapshotView) findViewById(R.id.snapshot_view);
        }
        snapshot_view.parent_activity = this;
        snapshot_view.updateUI();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                this.finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers lifecycle calls that arrive before updateActivityUI has bound the
        // home view.
        if (expand_home_view != null) {
            expand_home_view.onResume();
        }
    }

    @Override
    public void onPause() {
        if (expand_home_view != null) {
            expand_home_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (expand_home_view != null) {
            expand_home_view.onDestroy();
        }
        super.onDestroy();
    }
}
