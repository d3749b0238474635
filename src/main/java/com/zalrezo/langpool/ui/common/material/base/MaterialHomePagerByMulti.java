/*
 * A pager that hosts a MaterialHomeViewByMulti from its inflated layout and configures it for the
 * "chinese-english" subject and the "clip" module. initData and updatePagerUI find the hosted view
 * once. updatePagerUI configures and refreshes it only while is_need_update_ui is set and clears
 * the flag afterwards, while updateUI refreshes it on every call. onResume, onPause and onDestroy
 * are passed on to the hosted view: after the superclass call on resume, and before it on pause
 * and destroy.
 */
package com.zalrezo.langpool.ui.common.material.base;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.middle.MiddleHomeView;

public class MaterialHomePagerByMulti extends BasePager {
    private RelativeLayout rl_pager;
    /**
     * Static, so every pager instance shares it; it is copied into the hosted view on each
     * configuration.
     */
    private static int first_visible_rv_item = -1;
    private static int image_seq = 1;

    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    private onMyListener listener;
    public MaterialHomeViewByMulti material_home_view_by_multi;
    public Activity parent_activity;
    public boolean is_need_update_ui = true;
    public String subject_selected = "";
    public String moduleName_selected;

    public MaterialHomePagerByMulti(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        return View.inflate(MyApplication.getContext(), R.layout.material_home_pager_by_multi, null);
    }

    @Override
    public void initData() {
        if (material_home_view_by_multi == null) {
            initUI();
        }
    }

    @Override
    public void updatePagerUI() {
        if (material_home_view_by_multi == null) {
            initUI();
        }
        if (is_need_update_ui) {
            updateMaterialSearchBookView();
            is_need_update_ui = false;
        }
    }

    /**
     * Finds the container and the hosted view only once, and makes the hosted view visible.
     */
    public void initUI() {
        if (material_home_view_by_multi != null) {
            return;
        }
        rl_pager = (RelativeLayout) $(R.id.rl_pager);
        material_home_view_by_multi = (MaterialHomeViewByMulti) $(R.id.material_home_view_by_multi);
        material_home_view_by_multi.setVisibility(View.VISIBLE);
    }

    /**
     * rl_pager is set by initUI, so initData or updatePagerUI must have run before this.
     */
    @Override
    public void updateUI(PagerParamBean bean, boolean is_need_load_data) {
        rl_pager.setVisibility(View.VISIBLE);
        updateMaterialSearchBookView();
    }

    /**
     * The second assignment overwrites the first, so the hosted view ends up with the pager's own
     * activity. All three snapshot callbacks are empty, so snapshot requests from the view have no
     * effect here.
     */
    private void updateMaterialSearchBookView() {
        material_home_view_by_multi.parent_activity = parent_activity;
        material_home_view_by_multi.parent_activity = activity;
        material_home_view_by_multi.is_show_uimode = true;
        material_home_view_by_multi.first_visible_rv_item = first_visible_rv_item;
        material_home_view_by_multi.subject_selected = "chinese-english";
        material_home_view_by_multi.moduleName_selected = "clip";

        material_home_view_by_multi.setOnSnapshotListener(new MiddleHomeView.onMyListener() {
            @Override
            public void onClickShowMaterialUnitSnapshotView(String subjectID, String moduleName, String categoryID, String section_id, boolean is_show_uimode) {

            }

            @Override
            public void onShowBookChapterSnapshotView(String section_id) {
            }

            @Override
            public void onShowOralCategorySnapshotView(String section_id) {
            }
        });
        material_home_view_by_multi.updateUI();

    }

    @Override
    public void setPagerVisibility(int visibility) {
        if (rl_pager != null) {
            rl_pager.setVisibility(visibility);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void stopWebView() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (material_home_view_by_multi != null) {
            material_home_view_by_multi.onResume();
        }
    }

    @Override
    public void onPause() {
        if (material_home_view_by_multi != null) {
            material_home_view_by_multi.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (material_home_view_by_multi != null) {
            material_home_view_by_multi.onDestroy();
        }
        super.onDestroy();
    }

    public void goTop() {
    }

    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener snapshotlistener) {
        this.snapshotlistener = snapshotlistener;
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    public interface onMyListener {
        void onShowSectionSnapshot(String section_id);
    }

}
