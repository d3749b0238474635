/*
 * Page for one service type that wraps a ServiceProfileView. initData creates the ServiceEntity
 * once, then pushes the activity, the entity and service_type into the view and asks it to redraw.
 * service_type must be set before initData runs, as ServiceHomeActivity does right after
 * construction.
 */
package com.zalrezo.langpool.ui.mine.old;

import android.app.Activity;
import android.view.View;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.data.common.ServiceEntity;
import com.zalrezo.langpool.global.MyApplication;

public class ServicePager extends BasePager {

    private ServiceProfileView service_profile_view;
    private ServiceEntity service_entity;
    public String service_type;

    public ServicePager(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        return View.inflate(MyApplication.getContext(), R.layout.pager_service, null);
    }

    @Override
    public void initData() {
        // Kept across calls, so selecting the page again reuses the same entity.
        if (service_entity==null){
            service_entity = new ServiceEntity();
        }
        this.updatePagerUI();
    }

    public void handleActivityResult() {
        // The view exists only after the page has been loaded once; a login result that arrives
        // before that is dropped.
        if (service_profile_view!=null){
            service_profile_view.handleActivityResult();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void updatePagerUI() {
        if (service_profile_view == null){
            service_profile_view=(ServiceProfileView)$(R.id.service_profile_view);
        }
        this.updateServiceView();
    }

    private void updateServiceView() {
        service_profile_view.parent_activity=activity;
        service_profile_view.service_entity=service_entity;
        service_profile_view.service_type=service_type;
        service_profile_view.updateUI();
    }

    public void initRecyclerView() {
    }

    @Override
    public void updateUI(PagerParamBean pagerParamBean, boolean b) {
    }
}
