/*
 * Hosts one VoicePoolView inside the pager's inflated layout and passes refresh, lifecycle and
 * item-click calls through to it. initUI looks up the two layouts once, and updatePagerUI then
 * creates the child view on first need, adds it to the container and asks it to reload. Item
 * clicks from the child are relayed to whatever listener setOnMyViewListener stored, read at click
 * time. handleWhenOpenNewActivity pauses and destroys the child, and when the container exists it
 * drops the child so the next updatePagerUI builds a fresh one.
 */
package com.zalrezo.langpool.ui.language.voice;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;

public class VoicePoolPager extends BasePager {

    /**
     * Null until initUI runs; initData and updatePagerUI use its nullness to decide whether the
     * views still need looking up.
     */
    private RelativeLayout rl_pager;
    private RelativeLayout rl_page_container;
    /**
     * Created lazily by initMiddleHomeView and cleared by handleWhenOpenNewActivity, so every
     * forwarding method checks it for null first.
     */
    private VoicePoolView middle_home_view;
    /**
     * Read inside the relay each time a click arrives rather than copied into the child, so
     * replacing it takes effect for an existing child view.
     */
    private SPListenerHolder.onViewListener viewListener;
    public Activity parent_activity;

    public VoicePoolPager(Activity parent_activity) {
        super(parent_activity);
    }

    @Override
    protected View createView() {
        // Inflated with the application context and no parent; initUI later looks up its two
        // layouts by id.
        return View.inflate(MyApplication.getContext(), R.layout.common_pager, null);
    }

    @Override
    public void initData() {
        // Exceptions are logged and swallowed, so a failed lookup is tried again by the next call
        // that still finds rl_pager null.
        try {
            if(this.rl_pager ==null){
                initUI();
            }
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    @Override
    public void updatePagerUI() {
        try{
            if(this.rl_pager ==null){
                initUI();
            }
            // Runs on every call, not only the first: it builds the child view when absent and
            // then triggers its reload.
            updateMiddleHomeView();
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    public void initUI(){
        // Guard keeps repeated calls from fetching the views again; both fields are assigned
        // together below.
        if(this.rl_pager !=null){
            return;
        }
        this.rl_pager =(RelativeLayout) $(R.id.rl_pager);
        this.rl_page_container =(RelativeLayout) $(R.id.rl_page_container);
    }

    @Override
    public void updateUI(PagerParamBean param, boolean is_first_controller) {

    }

    public void refreshDataAndUI(){
        try{
            updatePagerUI();
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    public void refreshDataWhenSlide(){
        try{
            if(this.middle_home_view !=null){
                this.middle_home_view.refreshDataWhenSlide();
            }
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Lazily creates the child on first use; the second null check covers initMiddleHomeView
     * returning without a usable view.
     */
    private void updateMiddleHomeView(){
        if(this.middle_home_view ==null){
            initMiddleHomeView();
            if(this.middle_home_view ==null){
                return;
            }
        }
        this.middle_home_view.triggerUpdateUI();
    }

    private void initMiddleHomeView(){
        // The child is assigned before the container check, so later calls treat it as created
        // even when this method returns early.
        this.middle_home_view =new VoicePoolView(this.parent_activity);
        if(this.middle_home_view ==null || this.rl_page_container ==null){
            return;
        }
        this.rl_page_container.addView(middle_home_view);
        this.middle_home_view.parent_activity =this.parent_activity;
        // Each item click from the child is forwarded to the pager's current listener, or dropped
        // when none is set.
        this.middle_home_view.setOnMyListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event_type, String event_value, int item_seq) {
                if(VoicePoolPager.this.viewListener !=null){
                    VoicePoolPager.this.viewListener.onClickItem(event_type,event_value, item_seq);
                }
            }
        });
    }

    public void goTop() {
        if(this.middle_home_view !=null){
            this.middle_home_view.goTop();
        }
    }

    /**
     * The reference is cleared only when the container exists, which is what lets updatePagerUI
     * create a new child afterwards.
     */
    public void handleWhenOpenNewActivity(){
        if(this.middle_home_view ==null){
            return;
        }
        this.middle_home_view.onPause();
        this.middle_home_view.onDestroy();
        if(this.rl_page_container !=null){
            this.rl_page_container.removeView(this.middle_home_view);
            this.middle_home_view =null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The child's onResume reloads its data only when it was paused beforehand.
        if(this.middle_home_view !=null){
            this.middle_home_view.onResume();
        }
    }

    @Override
    public void onPause() {
        // The child pauses before the base pager, the reverse of onResume, where the base runs
        // first.
        if(this.middle_home_view !=null){
            this.middle_home_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if(this.middle_home_view !=null){
            this.middle_home_view.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // No ids are handled, so clicks routed here have no effect.
        int id =v.getId();
        switch (id){

        }
    }
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        this.viewListener =listener;
    }

}
