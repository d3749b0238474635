/*
 * A pager that shows a MaterialSearchOralView from its inflated layout. It passes in the parent
 * activity and the unit id list, and forwards the view's switch-UI-mode click to a content
 * listener. updatePagerUI looks up the views on the first call only and then refreshes the view.
 * updateUI also refreshes, but it relies on initUI having already run. Lifecycle calls reach the
 * view only once it exists: resume is forwarded after super, while pause and destroy are forwarded
 * before super.
 */
package com.zalrezo.langpool.ui.language.search;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.material.MaterialUnitContentView;

import java.util.List;

public class MaterialSearchOralPager extends BasePager
{
    /**
     * Set by the owner before a refresh, and copied into the view on every refresh.
     */
    public Activity parent_activity;
    /**
     * Copied into the view on each refresh, so the view sees any later reassignment on the next
     * refresh.
     */
    public List<String> unit_list ;
    public MaterialSearchOralView search_oral_view;
    private RelativeLayout rl_pager;

    private onMyListener listener;

    public MaterialSearchOralPager(Activity activity) {
        super(activity);
    }


    @Override
    protected View createView() {
        View layout_view = View.inflate(MyApplication.getContext(), R.layout.material_search_oral_pager, null);
        return layout_view;
    }

    @Override
    public void initData()
    {
    }


    @Override
    public void updatePagerUI()
    {
        // The view lookup happens once; later calls go straight to the refresh.
        if(search_oral_view==null)
            initUI();

        updateMaterialUnitContentView();
    }

    public void initUI()
    {
        //防止修改横屏竖屏 重复执行
        if(search_oral_view!=null)
            return;

        rl_pager = (RelativeLayout) $( R.id.rl_pager );

        search_oral_view = (MaterialSearchOralView) $( R.id.search_oral_view );
        search_oral_view.setVisibility( View.VISIBLE );
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void updateUI(PagerParamBean pagerParamBean, boolean is_online)
    {
        // rl_pager is used without a null check, so updatePagerUI (which runs initUI) must have
        // been called before this.
        rl_pager.setVisibility( View.VISIBLE );


        updateMaterialUnitContentView();
    }

    private void updateMaterialUnitContentView()
    {
        // Both fields are reassigned on every refresh, so the view always builds from the pager's
        // current activity and list.
        search_oral_view.parent_activity = parent_activity;
        search_oral_view.unit_list = unit_list;
        // A new listener is installed on each refresh. It reads contentlistener only when clicked,
        // so setOnContentListener may be called before or after this.
        search_oral_view.setOnContentListener( new MaterialUnitContentView.onMyListener() {
            @Override
            public void onClickSwitchUIMode() {
                if(contentlistener !=null)
                    contentlistener.onClickSwitchUIMode();
            }
        } );

        search_oral_view.updateUI();
    }

    public void goTop()
    {

    }

    @Override
    public void setPagerVisibility(int visible)
    {
        // The null check lets visibility be set before initUI has run; the call then does nothing.
        if(rl_pager !=null)
            rl_pager.setVisibility( visible);
    }



    @Override
    public void stopWebView()
    {
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The view resumes after the base pager. Pause and destroy below run in the opposite
        // order, view first.
        if(search_oral_view !=null)
            search_oral_view.onResume();
    }

    @Override
    public void onPause()
    {
        if(search_oral_view !=null)
            search_oral_view.onPause();
        super.onPause();
    }
    @Override
    public void onDestroy() {
        if(search_oral_view !=null)
            search_oral_view.onDestroy();

        super.onDestroy();
    }


    public interface onMyListener{
    }


    private MaterialSearchOralView.onMyListener snapshotlistener;
    public void setOnSnapshotListener(MaterialSearchOralView.onMyListener l){
        snapshotlistener = l;
    }

    private MaterialUnitContentView.onMyListener contentlistener;
    public void setOnContentListener(MaterialUnitContentView.onMyListener l){
        contentlistener = l;
    }

    public void setOnMyListener(onMyListener l){
        listener = l;
    }
}
