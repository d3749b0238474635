/*
 * Pager that shows one material page in a web view it creates at run time and adds to its
 * container, and keeps a single reusable audio player for reading a sentence aloud. The owner sets
 * the public fields, then initData or updatePagerUI binds the layout once and creates or refreshes
 * the web view. removePageView and handleWhenOpenNewActivity destroy the web view and take it out
 * of the container, so a later updatePagerUI builds a new one. onPause pauses the web view and
 * stops any audio.
 */
package com.zalrezo.langpool.ui.common.material.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.web.SPWebEmbeddedView;
import com.zalrezo.langpool.ui.common.web.SPWebMaskView;
import com.zalrezo.langpool.ui.common.web.SPWebOneView;
import com.zalrezo.langpool.ui.language.exam.ExpressionHomeView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class MaterialUnitWebPager extends BasePager {
    private RelativeLayout rl_pager;
    private RelativeLayout rl_page_container;
    private RelativeLayout rl_statusbar;
    private RelativeLayout rl_web_mask_view;

    private SPWebMaskView web_mask_view;
    public SPWebOneView web_one_view;
    private SPWebEmbeddedView web_video_view;

    private AudioManageNewEntity audio_once_entity;

    //////////////////////////////////////////////////////////////////////////////////
    public String web_url;
    public String material_id;
    public List<ParagraphBean> paragraph_list;
    private String video_url;
    public Activity parent_activity;
    public List<OutlineBean> material_webs;//目录列表
    public OutlineBean mask_outline;//遮罩上显示的宣教
    /**
     * Read only in initUI, so it must be set before the first initData or updatePagerUI.
     */
    public boolean is_need_statusbar = false;
    public boolean is_need_web_mask = false;

    //////////////////////////////////////////////////////////////////////////////////
    public MaterialUnitWebPager(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        return View.inflate(MyApplication.getContext(), R.layout.common_pager_with_statusbar, null);
    }

    //init and update
    @Override
    public void initData() {
        try{
            if(rl_page_container == null) initUI();
        } catch(Exception e){
            LogUtil.print(e.toString());
        }
    }

    @Override
    public void updatePagerUI() {
        try{
            if(rl_page_container == null) initUI();
            //显示内容
            updateWebView();
        } catch(Exception e){
            LogUtil.print(e.toString());
        }
    }

    @Override
    public void updateUI(PagerParamBean param_bean, boolean is_need_update) {

    }

    @Override
    public void onClick(View v) {

    }

    //public function ///////////////////////
    public void initUI(){
        // rl_pager guards this method while callers test rl_page_container; both are bound here
        // together.
        if(rl_pager != null) return;
        rl_pager = (RelativeLayout)$(R.id.rl_pager);
        rl_page_container = (RelativeLayout)$(R.id.rl_page_container);
        rl_statusbar = (RelativeLayout)$(R.id.rl_statusbar);
        if(rl_statusbar != null){
            if(is_need_statusbar) rl_statusbar.setVisibility(View.VISIBLE);
            else rl_statusbar.setVisibility(View.GONE);
        }
    }

    public void updateWebView(){
        // Built on first use, and again after removePageView or handleWhenOpenNewActivity has
        // cleared the field.
        if(web_one_view == null){
            initWebView();//init and create
            if(web_one_view == null) return;
        }
        web_one_view.web_url = web_url;
        web_one_view.is_show_refresh = true;//默认开启
        web_one_view.is_show_prev = true;
        web_one_view.settingOfBackgroundColor(0);
        web_one_view.updateUI();
    }

    private void initWebView(){
        web_one_view = new SPWebOneView(parent_activity);
        // The view is sized to fill the container, attached and given parent_activity only when
        // the container is bound.
        if(web_one_view != null && rl_page_container != null){
            //添加视图
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            web_one_view.setLayoutParams(params);
            rl_page_container.addView(web_one_view);//添加至容器内

            web_one_view.parent_activity = parent_activity;
        }
    }
    public void updateAudioOnceManageEntity(String sentence, boolean is_never_endding){
        try{
            updateAudioOnceManageEntityHandler(sentence, is_never_endding);
        } catch (Exception e){
            LogUtil.print(e.toString());
        }
    }

    //更新及停止Audio
    public void updateAudioOnceManageEntityHandler(String sentence, boolean is_never_endding){
        // One player is reused: the first call creates it, and later calls stop the current
        // download and playback first so the previous sentence ends before the new one starts.
        if(audio_once_entity == null){
            audio_once_entity = new AudioManageNewEntity();
            audio_once_entity.parent_activity = parent_activity;
        } else {
            //先停止
            stopAudio();
        }

        audio_once_entity.is_audio_sample = false;
        audio_once_entity.is_never_endding = is_never_endding;
        audio_once_entity.updateEntity();
        //submit params
        List<ParagraphBean> paragraph_list = ExpressionHomeView.makeParagraphListAutoAudio(sentence, is_never_endding);
        audio_once_entity.paragraph_list = paragraph_list;
        // Playback starts from index 0 only when the sentence produced at least one paragraph;
        // otherwise the entity stays prepared but silent.
        if(paragraph_list != null && paragraph_list.size() > 0){
            audio_once_entity.clickPlayOrPause(0);
        }
    }

    //public override
    @Override
    public void removePageView() {
        // Destroys the view and detaches it from the container; clearing the field makes the next
        // updateWebView create a fresh one.
        if(web_one_view != null){
            //网页的销毁
            web_one_view.onDestroy();
            rl_page_container.removeView(web_one_view);
        }
        web_one_view = null;
    }


    @Override
    public void stopWebView(){
        //WebView停止
        if (web_one_view != null) {
            web_one_view.stopWebView();
        }
    }

    public void stopAudio() {
        if(audio_once_entity != null){
            // Stopping both download and playback and then resetting lets the same entity serve
            // the next sentence.
            audio_once_entity.stopDownload();
            audio_once_entity.stopAudioPlay();

            //停止后，重新初始化数据
            audio_once_entity.statInit();
        }
    }

    //打开原文网页
    public void handleWhenOpenNewActivity(){
        //web_one_view
        if(web_one_view != null){
            // The view is paused and destroyed before the new screen opens; the field is cleared
            // only after it is removed from the container, so a later updateWebView builds a new
            // view.
            web_one_view.onPause();
            web_one_view.onDestroy();
            //注意：增加移除函数
            if(rl_page_container != null){
                rl_page_container.removeView(web_one_view);
                web_one_view = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        //WebView停止
        if (web_one_view != null) {
            web_one_view.onPause();
        }
        // Audio is stopped on pause, so reading does not continue while the pager is hidden.
        stopAudio();
        super.onPause();
    }
    @Override
    public void onDestroy() {
        if(web_one_view != null){
            web_one_view.onDestroy();
        }

        super.onDestroy();
    }
}
