/*
 * Wraps an SPVideoListView as a BasePager page inside the common_pager layout. updatePagerUI looks
 * up the container once and creates the list view on first use, wiring its callbacks to this
 * pager's listeners. On every call it pushes paragraph_list and video_url_selected into the list
 * view before refreshing it. removePageView tears the list view down so the next update builds a
 * new one, and lifecycle calls are forwarded to it.
 */
package com.zalrezo.langpool.ui.common.material;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.myview.SPVideoListView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class MaterialUnitVideoPager  extends BasePager {
    private RelativeLayout rl_pager;
    private RelativeLayout rl_page_container;

    public SPVideoListView video_list_view;
    //对外接口
    private MaterialUnitContentView.onMyListener contentListener;
    private SPVideoListView.onMyListener materialListlistener;
    private onMyListener listener;
    //数据接口
    public List<ParagraphBean> paragraph_list;
    public String material_id;
    public String video_url_selected;
    public Activity parent_activity;
    public String source_type="";
    public MaterialUnitVideoPager(Activity parent_activity) {
        super(parent_activity);
    }
    //1.数据对外接口
    @Override
    public void initData() {
        try{
            // initData only makes sure the layout views are looked up; the list view itself is
            // built by updatePagerUI.
            if (rl_pager==null){
                initUI();
            }
        }catch (Exception e){
            LogUtil.printError(e);
        }

    }
    @Override
    public void updatePagerUI() {
        try{
            if (rl_pager==null){
                initUI();
            }
            updateVideoListView();
        }catch (Exception e){
            LogUtil.printError(e);
        }
    }

    @Override
    protected View createView() {
        return View.inflate(MyApplication.getContext(), R.layout.common_pager, null);
    }

    public void goTop(){

    }
    //view
    public void initUI() {
        // The lookups run once; rl_pager being set marks the layout as ready.
        if (rl_pager!=null){
            return;
        }
        rl_pager=(RelativeLayout)$(R.id.rl_pager);
        rl_page_container=(RelativeLayout)$(R.id.rl_page_container);
    }

    private void updateVideoListView(){
        // parent_activity and source_type are copied only when the list view is created, so they
        // must be set before the first updatePagerUI; later changes do not reach an existing list
        // view.
        if(video_list_view==null){
            video_list_view=new SPVideoListView(this.parent_activity);
            ViewGroup.LayoutParams param=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            video_list_view.setLayoutParams(param);
            rl_page_container.addView(video_list_view);
            video_list_view.parent_activity=parent_activity;
            video_list_view.source_type=source_type;
            video_list_view.setOnMyListener(new SPVideoListView.onMyListener() {
                @Override
                public void onClickItem(int position) {
                    // materialListlistener and contentListener are read when the event fires, so
                    // they can be set after the list view exists.
                    if(materialListlistener!=null){
                        materialListlistener.onClickItem(position);
                    }
                }

                @Override
                public void onNotMember() {
                    if(materialListlistener!=null){
                        materialListlistener.onNotMember();
                    }
                }
            });
            video_list_view.setOnContentListener(new MaterialUnitContentView.onMyListener() {
                @Override
                public void onClickSwitchUIMode() {
                    if(contentListener!=null){
                        contentListener.onClickSwitchUIMode();
                    }
                }

            });
        }

        // The data and the selected video URL are pushed on every update, whether or not the list
        // view is new.
        video_list_view.paragraph_list=paragraph_list;
        video_list_view.video_url_selected=video_url_selected;
        video_list_view.updateUI();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void updateUI(PagerParamBean param_entity, boolean is_edit_mode) {

    }

    @Override
    public void removePageView() {
        // Setting the field to null makes the next updatePagerUI create and attach a new list
        // view.
        if (video_list_view!=null){
            video_list_view.onDestroy();
            rl_page_container.removeView(video_list_view);
        }
        video_list_view=null;
    }

    @Override
    public void onResume() {
        // Resume runs the base pager first and then the list view; pause and destroy run in the
        // reverse order, list view first.
        super.onResume();
        if (video_list_view!=null){
            video_list_view.onResume();
        }
    }

    @Override
    public void onPause() {
        if (video_list_view!=null){
            video_list_view.onPause();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (video_list_view!=null){
            video_list_view.onDestroy();
        }
        super.onDestroy();
    }

    //4.内部接口
    public void setOnVideoListListener(SPVideoListView.onMyListener listener){
        this.materialListlistener=listener;
    }

    public void setOnContentListener(MaterialUnitContentView.onMyListener listener){
        this.contentListener=listener;
    }
    public void setOnMyListener(onMyListener listener) {
        this.listener=listener;
    }

    public interface onMyListener
    {
        void onClickWebsItem(int position);
        boolean onIsSelectedWebsItem(int position);
        int onLoadSelectedWebsItem();
        String onLoadTitle();
        String onLoadSeqString();
    }
}
