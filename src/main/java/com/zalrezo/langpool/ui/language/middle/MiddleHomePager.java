/*
 * Hosts the middle home screen as a pager page. It inflates a shared container layout, lazily
 * creates a MiddleHomeView inside it, and relays that view's click callbacks to listeners set on
 * the pager. Refresh, scroll, section, stop and lifecycle calls are forwarded to the view when it
 * exists and ignored otherwise. parent_activity must be assigned before the first updatePagerUI,
 * since the view is built from it. handleWhenOpenNewActivity tears the view down, and the next
 * update rebuilds it.
 */
package com.zalrezo.langpool.ui.language.middle;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;

public class MiddleHomePager extends BasePager {

    /**
     * Assigned from outside and read when the home view is first built, so it must be set before
     * that.
     */
    public Activity parent_activity;               //初始化父Activity变量

    //Layout
    private RelativeLayout rl_pager;
    private RelativeLayout rl_page_container;           //页面区域
    /**
     * Created on the first update and discarded by handleWhenOpenNewActivity. While it is null,
     * every forwarding method does nothing.
     */
    private MiddleHomeView    middle_home_view;    //引用中文首页视图

    public MiddleHomePager(Activity activity) {
        super(activity);
    }

    //绑定View
    @Override
    protected View createView() {
        View view = View.inflate(MyApplication.getContext(), R.layout.common_pager,null);
        return view;
    }

    @Override
    public void updateUI(PagerParamBean param_bean,boolean is_real_change) {
    }

    @Override
    public void initData()
    {
        try{
            // Only looks up the container views, once. The home view itself waits for
            // updatePagerUI.
            if(rl_pager == null)
            {
                initUI();
            }
        }catch (Exception e)
        {
            LogUtil.printError(e.toString());
        }
    }

    @Override
    public void updatePagerUI() {
        try{
            // Makes sure the container lookups exist before the home view is created, because it
            // can only be attached to a container that was found.
            if(rl_pager == null)
            {
                initUI();
            }
            updateMiddleHomeView();
        }catch (Exception e)
        {
            LogUtil.printError(e.toString());
        }
    }

    //初始化UI
    public void initUI()
    {
        // rl_pager doubles as the marker that the lookups were done, which makes repeated calls
        // harmless.
        if(rl_pager != null){return ;}
        rl_pager = (RelativeLayout) $(R.id.rl_pager);
        rl_page_container = (RelativeLayout) $(R.id.rl_page_container);
    }

    /*
    * 刷新数据与UI
    */
    public void refreshDataAndUI()
    {
        try{
            updatePagerUI();
        }catch (Exception e)
        {
            LogUtil.printError(e.toString());
        }
    }
    /*
     * 仅刷新数据
     */
    public void refreshDataWhenSlide()
    {
        try{
            if(middle_home_view != null)
            {
                middle_home_view.refreshDataWhenSlide();
            }
        }catch (Exception e)
        {
            LogUtil.printError(e.toString());
        }
    }

    /*
    * 刷新中文首页数据而并非从头生成
    * */
    private void updateMiddleHomeView()
    {
        if(middle_home_view == null)
        {
            // Built on demand. Later calls only ask the existing view to refresh, instead of
            // rebuilding it.
            initMiddleHomeView();
            if(middle_home_view == null)
            {
                return ;
            }
        }
        middle_home_view.triggerUpdateUI();
    }

    /**
     * 生成中文首页视图并绑定事件
     */
    private void initMiddleHomeView()
    {
        //重新生成
        middle_home_view = new MiddleHomeView(parent_activity);
        // If the container was not found, the view is created but neither attached nor given
        // listeners.
        if(middle_home_view != null && rl_page_container != null)
        {
            rl_page_container.addView(middle_home_view);
            middle_home_view.parent_activity = parent_activity;
            // The two setOnMyListener overloads register separate callbacks. Each one forwards
            // through a pager field read at event time, so listeners set on the pager after the
            // view exists still receive events.
            middle_home_view.setOnMyListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String caption, String url,int selected_material_position) {
                   if(viewListener != null)
                   {
                       viewListener.onClickItem(caption, url,selected_material_position);
                   }
                }
            });
            middle_home_view.setOnMyListener(new MiddleHomeView.onMyListener() {
                @Override
                public void onClickShowMaterialUnitSnapshotView(String target_id,String target_caption, String target_image_url, String target_url, boolean is_teaching_video) {
                    if(listener != null)
                    {
                        listener.onClickShowMaterialUnitSnapshotView(target_id,target_caption, target_image_url, target_url, is_teaching_video);
                    }
                }

                @Override
                public void onShowOralCategorySnapshotView(String target_id) {
                    if(listener != null)
                    {
                        listener.onShowOralCategorySnapshotView(target_id);
                    }
                }

                @Override
                public void onShowBookChapterSnapshotView(String target_id) {
                    if(listener != null)
                    {
                        listener.onShowBookChapterSnapshotView(target_id);
                    }
                }
            });
        }
    }

    /**
     * 滚动至首页
     */
    public void goTop()
    {
        if(middle_home_view != null)
        {
            middle_home_view.goTop();
        }
    }

    /**
     * 切换章节时更新信息
     */
    public void updateBookSectionWhenClickIndex(String section_id){
        if(middle_home_view != null)
        {
            middle_home_view.updateBookSectionWhenClickIndex(section_id);
        }
    }

    /**
     * 当底部刷新按钮被点击时通知中文页
     */
    public void updateWhenClickNavButton()
    {
        if(middle_home_view != null)
        {
            middle_home_view.updateWhenClickNavButton();
        }
    }

    /**
     * 关闭所有视频
     */
    public void stopAll()
    {
        if(middle_home_view != null)
        {
            middle_home_view.stopAll();
        }
    }

    /**
     * 打开分组目录
     */
    public void openGroupIndex()
    {
        if(middle_home_view != null)
        {
            middle_home_view.openGroupIndex();
        }
    }

    /**
     * 打开新页面时释放并移除中文首页视图
     */
    public void handleWhenOpenNewActivity()
    {
        if(middle_home_view != null)
        {
            // Pauses and then destroys the view before detaching it. middle_home_view is cleared
            // only when the container exists, and the next updatePagerUI builds a fresh one.
            middle_home_view.onPause();
            middle_home_view.onDestroy();
            if(rl_page_container != null)
            {
                rl_page_container.removeView(middle_home_view);
                middle_home_view = null;
            }
        }
    }

    @Override
    public void onResume() {
        // Super runs first on resume and last on pause and destroy, so the child view resumes
        // after the pager and pauses before it.
        super.onResume();
        if(middle_home_view != null)
        {
            middle_home_view.onResume();
        }
    }
    @Override
    public void onPause() {
        if(middle_home_view != null)
        {
            middle_home_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if(middle_home_view != null){middle_home_view.onDestroy();}
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id)
        {
            default:break;
        }
    }

    /**
     * Receives item clicks relayed from the home view's onViewListener callback.
     */
    private SPListenerHolder.onViewListener viewListener;
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener)
    {
        this.viewListener = listener;
    }

    /**
     * Receives the snapshot callbacks relayed from the home view.
     */
    private MiddleHomeView.onMyListener listener;
    public void setOnMyListener(MiddleHomeView.onMyListener listener)
    {
        this.listener = listener;
    }
}
