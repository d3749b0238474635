/*
 * Hosts a single MaterialHomeViewByOne inside a pager page. initUI looks up the container views
 * only once. updatePagerUI creates the child view on its first call, sizes it to fill
 * rl_page_container, copies the selection fields into it and tells it to refresh. The resume,
 * pause and destroy calls are passed on to the child. removePageView destroys and detaches the
 * child, so the next updatePagerUI builds a fresh one. parent_activity must be set before the
 * first updatePagerUI, because the child's constructor receives it.
 */
package com.zalrezo.langpool.ui.common.material.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;

public class MaterialHomePagerByOne extends BasePager {
    private RelativeLayout rl_pager;


    // viewpager
    public Activity parent_activity;

    // ui
    private RelativeLayout rl_page_container;
    private MaterialHomeViewByOne material_home_view_byone;

    // params
    public String subject_selected = "";
    public String moduleName_selected = "";
    public String categoryID_selected = "";
    public String source_type = "";

    public MaterialHomePagerByOne(Activity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

    }

    @Override
    protected View createView() {
        return View.inflate(MyApplication.getContext(), R.layout.common_pager,null);
    }

    @Override
    public void initData() {
        try{
            // initData only looks up the views; the child view is not built until updatePagerUI
            // runs.
            if(rl_pager == null) initUI();
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    @Override
    public void updatePagerUI() {
        try{
            if(rl_pager == null) initUI();
            updateMaterialHomeViewByOne();
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    public void goTop(){

    }

    @Override
    public void updateUI(PagerParamBean para, boolean is_attach) {

    }

    public void initUI() {
        // rl_pager serves as the done flag, so lookups happen at most once unless the lookup
        // itself returned null.
        if(rl_pager != null) return;
        rl_pager = (RelativeLayout) $(R.id.rl_pager);
        rl_page_container = (RelativeLayout) $(R.id.rl_page_container);
    }

    private void updateMaterialHomeViewByOne() {
        // The child is built only on the first update or after removePageView cleared it; later
        // updates reuse the same instance.
        if(material_home_view_byone == null){
            material_home_view_byone = new MaterialHomeViewByOne(parent_activity);
            ViewGroup.LayoutParams parp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            material_home_view_byone.setLayoutParams(parp);
            rl_page_container.addView(material_home_view_byone);
            // parent_activity is handed over only when the child is built, so reassigning it later
            // does not reach an existing child.
            material_home_view_byone.parent_activity = parent_activity;
        }
        // params
        material_home_view_byone.subject_selected = subject_selected;
        material_home_view_byone.moduleName_selected = moduleName_selected;
        material_home_view_byone.categoryID_selected = categoryID_selected;
        material_home_view_byone.source_type = source_type;
        material_home_view_byone.updateUI();
    }

    @Override
    public void removePageView(){
        if(material_home_view_byone != null){
            material_home_view_byone.onDestroy();
            rl_page_container.removeView(material_home_view_byone);
        }
        // Cleared unconditionally so the next updatePagerUI builds and adds a new child.
        material_home_view_byone = null;
    }

    @Override
    public void onResume(){
        super.onResume();
        if(material_home_view_byone != null)
            material_home_view_byone.onResume();
    }

    @Override
    public void onPause(){
        // The child is paused before super.onPause, while onResume resumes it after
        // super.onResume, which keeps the two orders mirrored.
        if(material_home_view_byone != null)
            material_home_view_byone.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if(material_home_view_byone != null)
            material_home_view_byone.onDestroy();
        super.onDestroy();
    }


}
