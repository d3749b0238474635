/*
 * Hosts a tab bar and a ViewPager of material study pages: a video page first, then, when all
 * pages are shown, a subtitle page and a content-analysis page, and a key-vocabulary page last.
 * Callers set the public data fields and listeners, then call updateUI. That call inflates the
 * layout once, sets the bar to two or four pages, builds the pager list once, and copies the data
 * into every pager before refreshing them. A tap on the bar and a swipe of the pager both end in
 * slidePager, which keeps currentPager, the ViewPager and the bar in step and stops audio.
 * Lifecycle and audio calls are forwarded to the pagers.
 */
package com.zalrezo.langpool.ui.common.material;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPPageNavBar;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.myview.SPVideoListView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.web.SPWebWithMaskPager;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MaterialUnitPagesView extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout rl_page_type_bar;
    private SPPageNavBar page_type_bar;
    private ViewPager vp_container;
    /**
     * Built once by initPagerList, and its order fixes the page indexes shared by currentPager,
     * the bar and the ViewPager. With is_show_all_page the order is 0 web, 1 zimu, 2 content, 3
     * expression; otherwise it is 0 web, 1 expression.
     */
    private List<BasePager> pagerList;
    public MaterialUnitContentPager contentPager;
    public MaterialUnitContentPager zimuPager;
    public MaterialUnitContentPager expressionPager;
    private SPWebWithMaskPager webmaskPager;
    /**
     * Set by a bar tap before the page changes, and cleared only when the user next starts
     * dragging the pager; while it is true, onPageSelected does not call slidePager.
     */
    private boolean is_click_page_type;
    public Activity parent_activity;

    //对外接口
    private onMyListener listener;
    private MaterialUnitContentView.onMyListener contentListener;
    private SPWebWithMaskPager.onMyListener weblistener;
    private SPVideoListView.onMyListener videoListlistener;
    /**
     * Passed into the pagers' wrapper listeners when initPagerList runs, so it must be set before
     * the first updateUI; setting it later does not reach the pagers.
     */
    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    //数据接口
    public List<ParagraphBean> paragraph_list;
    public List<ParagraphBean> paragraph_list_materials;
    public List<ParagraphBean> paragraph_list_by_video;
    public List<ParagraphBean> paragraph_list_by_zimu;
    public List<ParagraphBean> paragraph_list_expressions;
    public String material_id;
    public String material_title;
    public OutlineBean material_outline;
    public String video_url_selected;
    public boolean is_audio_byone;
    public boolean is_audio_sample;
    public String subject_selected;
    public String moduleName_selected;
    public String categoryID_selected;
    /**
     * Decides whether the subtitle and content pages exist, which is fixed when the pager list is
     * first built, and whether the bar shows four pages or two.
     */
    public boolean is_show_all_page;
    public boolean is_hide_chinese_example;
    public boolean is_hide_english_example;

    //内部临时变量
    public int currentPager=1;
    public String book_search_text ="水";
    public String source_type="";
    //view
    public MaterialUnitPagesView(Context context) {
        super(context);
    }

    public MaterialUnitPagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialUnitPagesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //1.数据对外接口
    public void updateUI(){
        // The first call inflates the layout; every call reconfigures the bar and pushes the
        // current data fields into the pagers, so fields should be set before calling. Any
        // exception is logged and swallowed, leaving the view as far as it got.
        try{
            if (vp_container==null){
                initUI();
            }
            updatePageTypeBar();
            updatePagerList();
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    public void setTitle(String title){

    }

    //2.初始化
    public void initUI(){
        // Inflates into this view itself, so it must run only once; updateUI guards it by checking
        // vp_container.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.page_view_with_title,this);
        rl_page_type_bar=(RelativeLayout)findViewById(R.id.rl_page_type_bar);
        page_type_bar=(SPPageNavBar)findViewById(R.id.page_type_bar);
        // In teacher-all mode only the bar's container is hidden; the bar is still configured and
        // switched as in other modes.
        if(SettingEntity.isTeacherAllMode()){
            rl_page_type_bar.setVisibility(View.GONE);
        }
        vp_container=(ViewPager)findViewById(R.id.vp_selected);
    }

    //3.更新Bar
    private void updatePageTypeBar(){
        page_type_bar.parent_activity=parent_activity;
        // The page count must match pagerList: four when all pages are shown, two otherwise.
        if (is_show_all_page){
            page_type_bar.page_count=4;
        }else{
            page_type_bar.page_count=2;
        }

        // On the first updateUI this is the starting value; initPagerList may then pick another
        // default page and switch the bar again.
        page_type_bar.page_selected=currentPager;
        // A tap on the bar goes through clickTopButton, which handles a tap on the page already
        // shown apart from a tap on another page.
        page_type_bar.setOnMyListener(new SPPageNavBar.onMyListener() {
            @Override
            public void onClickPageAt(int page_index) {
                clickTopButton(page_index);
            }
        });
        page_type_bar.updateUI();
        if (is_show_all_page){
            moduleName_selected = SPStringUtil.checkNull(moduleName_selected);
            // The three voice module names get a pronunciation-analysis caption for the third
            // page; every other module gets a content-analysis caption.
            if (moduleName_selected.equals("voicemusic")
                    ||moduleName_selected.equals("voicesentence")
                    ||moduleName_selected.equals("voicememory")){
                page_type_bar.updatePageCaption("视频","视频字幕","发音解析","重点词汇","","");
            }else{
                page_type_bar.updatePageCaption("视频","视频字幕","内容解析","重点词汇","","");
            }

        }
        else{
            page_type_bar.updatePageCaption("视频","重点词汇","","","","");
        }

    }
    //4.更新Pagers
    public void updatePagerList() {
        // Every call copies the current data fields into all four pagers, including zimuPager and
        // contentPager when they are not in pagerList. Each pager is flagged with
        // is_need_update_ui before SPViewUtil.updatePagers refreshes them using currentPager.
        if (pagerList==null){
            initPagerList();
        }
        //Page A,视频列表
        webmaskPager.paragraph_list_by_video=paragraph_list_by_video;
        // The web page is reset to its first item, with an empty mask title and caption, on every
        // update.
        webmaskPager.seq_selected=0;
        webmaskPager.mask_title="";
        webmaskPager.mask_caption="";
        webmaskPager.parent_activity=parent_activity;
        webmaskPager.is_need_update_ui=true;
        //Page B
        zimuPager.material_id=material_id;
        zimuPager.material_title=material_title;
        zimuPager.material_outline=material_outline;
        // The subtitle page gets the full paragraph_list and the outline, and it is the only pager
        // given the hide-example flags; the content and vocabulary pages get their own lists.
        zimuPager.paragraph_list=paragraph_list;
        zimuPager.is_show_audio=true;
        zimuPager.is_audio_byone=is_audio_byone;
        zimuPager.source_type=source_type;
        zimuPager.is_audio_sample=is_audio_sample;

        zimuPager.is_hide_english_example=this.is_hide_english_example;
        zimuPager.is_hide_chinese_example=this.is_hide_chinese_example;

        zimuPager.parent_activity=parent_activity;
        zimuPager.is_need_update_ui=true;
        //Page c
        contentPager.material_id=material_id;
        contentPager.material_title=material_title;
        contentPager.paragraph_list=paragraph_list_materials;
        contentPager.is_show_audio=true;
        contentPager.is_audio_byone=is_audio_byone;
        contentPager.source_type=source_type;
        contentPager.is_audio_sample=is_audio_sample;
        contentPager.parent_activity=parent_activity;
        contentPager.is_need_update_ui=true;
        //page D
        expressionPager.material_id=material_id;
        expressionPager.material_title=material_title;
        expressionPager.paragraph_list=paragraph_list_expressions;
        expressionPager.is_show_audio=true;
        expressionPager.is_audio_byone=is_audio_byone;
        expressionPager.source_type=source_type;
        expressionPager.is_audio_sample=is_audio_sample;
        expressionPager.parent_activity=parent_activity;
        expressionPager.is_need_update_ui=true;

        updatePagers();
    }
    /*just for init*/
    public void initPagerList() {
        // zimuPager and contentPager are created in both modes, so the field copies and audio
        // calls have objects to act on. They are added to the list only when is_show_all_page is
        // set, and the order of the add calls fixes the page indexes.
        if (pagerList!=null) return;
        pagerList=new ArrayList<>();
        //Page A
        webmaskPager = new SPWebWithMaskPager(parent_activity);
        //Page D, Page B
        expressionPager = new MaterialUnitContentPager(parent_activity);
        zimuPager =new MaterialUnitContentPager(parent_activity);
        //Page C
        contentPager=new MaterialUnitContentPager(parent_activity);

        pagerList.add(webmaskPager);
        if (is_show_all_page){
            pagerList.add(zimuPager);
            pagerList.add(contentPager);
        }
        pagerList.add(expressionPager);

        webmaskPager.parent_activity=parent_activity;
        expressionPager.parent_activity=parent_activity;
        if (is_show_all_page){
            zimuPager.parent_activity=parent_activity;
            contentPager.parent_activity=parent_activity;
        }

        // The adapter is built from pagerList once; changing is_show_all_page afterwards does not
        // change which pages exist.
        vp_container.setAdapter(new LanguagePagerAdapter(pagerList));
        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int  positionOffsetPixels) {

            }
            //选择一个页面后...
            @Override
            public void onPageSelected(int position) {
                try {
                    // A tap has already run slidePager, and the setCurrentItem call there fires
                    // this callback; the flag stops slidePager from running a second time. A swipe
                    // leaves the flag false, so slidePager runs here.
                    if (!is_click_page_type) {
                        slidePager(position);
                    }
                } catch (Exception e) {
                    LogUtil.printError("Error OralUnitView onPageSelected: "+ e);
                }
            }
            //滑动状态列表
            @Override
            public void onPageScrollStateChanged(int state) {
                //开始滑动页面
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    //用户滑动页面, 滑动页面之前是不允许点击事件的
                    is_click_page_type = false;
                }
            }
        });
        //区域监听事件
        //zimu page
        ParagraphAreaView.onSnapshotListener listener= SPViewUtil.createSnapshotListner(snapshotlistener);
        // Each content pager gets its own wrapper around snapshotlistener, built from the value
        // the field holds at this moment.
        zimuPager.setOnSnapshotListener(listener);
        zimuPager.setOnContentListener(new MaterialUnitContentView.onMyListener() {
            @Override
            public void onClickSwitchUIMode() {
                // contentListener is read when the event fires, so it can be set or replaced at
                // any time, unlike snapshotlistener.
                if (contentListener!=null){
                    contentListener.onClickSwitchUIMode();
                }
            }
        });
        //for web mask page
        webmaskPager.setOnMyListener(new SPWebWithMaskPager.onMyListener() {
            @Override
            public void onSlideUpwards() {
                if (weblistener!=null){
                    weblistener.onSlideUpwards();
                }
            }

            @Override
            public void onSlideDownwards() {
                if (weblistener!=null){
                    weblistener.onSlideDownwards();
                }
            }

            @Override
            public void onClickContentIndexView() {
                if (weblistener!=null){
                    weblistener.onClickContentIndexView();
                }
            }

            @Override
            public void onChangeDone() {

            }
            @Override
            public void onSetHideExample(boolean is_hide_chinese_example, boolean is_hide_english_example){
                if (weblistener!=null){
                    weblistener.onSetHideExample(is_hide_chinese_example, is_hide_english_example);
                }
            }
        });
        //for read page
        ParagraphAreaView.onSnapshotListener listener2= SPViewUtil.createSnapshotListner(snapshotlistener);
        contentPager.setOnSnapshotListener(listener2);
        contentPager.setOnContentListener(new MaterialUnitContentView.onMyListener() {
            @Override
            public void onClickSwitchUIMode() {
                if (contentListener!=null){
                    contentListener.onClickSwitchUIMode();
                }
            }

        });
        //for expression page
        ParagraphAreaView.onSnapshotListener listener3= SPViewUtil.createSnapshotListner(snapshotlistener);
        expressionPager.setOnSnapshotListener(listener3);
        expressionPager.setOnContentListener(new MaterialUnitContentView.onMyListener() {
            @Override
            public void onClickSwitchUIMode() {
                if (contentListener!=null){
                    contentListener.onClickSwitchUIMode();
                }
            }

        });

        //分析要显示的页面
        analyzeDefaultPagerToShow();
    }
    /**
     * Needs vp_container and page_type_bar, so it runs only after initUI. SPViewUtil picks the
     * page from the ViewPager and the current index, and the bar is switched to match.
     */
    public void analyzeDefaultPagerToShow(){
        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container,currentPager);
        page_type_bar.switchToPageAt(currentPager);
    }
    private void updatePagers(){
        SPViewUtil.updatePagers(pagerList,currentPager);
    }

    /**
     * Returns at once for the page already shown. Otherwise it moves the ViewPager, records the
     * index, lets SPViewUtil act on the pager now shown, syncs the bar, stops audio on the
     * subtitle and content pages, and reports the index to listener. Example: on page 1, a swipe
     * to page 2 runs every step with 2; a later call with 2 returns.
     */
    public void slidePager(int page_index){
        if(page_index==currentPager){
            return;
        }
        vp_container.setCurrentItem(page_index);
        currentPager = page_index;
        SPViewUtil.slideToPager(pagerList,currentPager);
        //滑动随着滑动更新按钮
        page_type_bar.switchToPageAt(currentPager);

        if (zimuPager!=null){
            zimuPager.stopAudio();
        }
        if (contentPager!=null){
            contentPager.stopAudio();
        }
        if(listener!=null){
            listener.onSlidePage(page_index);
        }
    }
    public void clickTopButton(int page_index){

        // A tap elsewhere sets is_click_page_type before sliding, so onPageSelected does not
        // repeat the slide.
        if(page_index==currentPager){
            goTop(page_index);
        }else{
            is_click_page_type = true;
            slidePager(page_index);
        }
    }

    public void goTop(int page_index) {
        if(pagerList==null){
            return;
        }
        if(pagerList.size()<page_index){
            return;
        }
        BasePager pager = pagerList.get(page_index);
    }

    //3.事件监听
    @Override
    public void onClick(View v) {
        switch (v.getId()){}
    }

    public void onNotifyDataSetChanged(){
        if (zimuPager!=null){
            zimuPager.onNotifyDataSetChanged();
        }

    }

    /**
     * Covers all three content pagers; the web page is stopped separately through stopVideo.
     */
    public void stopAudio(){
        if (zimuPager!=null){
            zimuPager.stopAudio();
        }
        if (contentPager!=null){
            contentPager.stopAudio();
        }
        if (expressionPager!=null){
            expressionPager.stopAudio();
        }
    }
    public void stopVideo(){
        if (webmaskPager!=null){
            webmaskPager.stopWebView();
        }
    }
    /**
     * Before the pager list is built there is nothing to pause; onResume and onDestroy use the
     * same guard.
     */
    public void onPause(){
        if (pagerList==null){
            return;
        }
        for (BasePager item : pagerList) {
            if (item==null){
                continue;
            }
            item.onPause();
        }
    }
    public void onResume(){
        if (pagerList==null){
            return;
        }
        for (BasePager item : pagerList) {
            if (item==null){
                continue;
            }
            item.onResume();
        }
    }
    public void onDestroy(){
        if (pagerList==null){
            return;
        }
        for (BasePager item : pagerList) {
            if (item==null){
                continue;
            }
            item.onDestroy();
        }
    }
    //4.内部接口
    public void setOnVideoListListener(SPVideoListView.onMyListener listener){
        this.videoListlistener=listener;
    }
    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener){
        this.snapshotlistener=listener;
    }
    public void setOnContentListener(MaterialUnitContentView.onMyListener listener){
        this.contentListener=listener;
    }
    public void setOnWebListener(SPWebWithMaskPager.onMyListener listener){
        this.weblistener=listener;
    }
    public void setOnMyListener(onMyListener listener) {
        this.listener=listener;
    }
    /**
     * Of these methods, only onSlidePage is called by this view, from slidePager.
     */
    public interface onMyListener
    {
        void onClickWebsItem(int position);
        boolean onIsSelectedWebsItem(int position);
        int onLoadSelectedWebsItem();
        String onLoadTitle();
        String onLoadSeqString();
        void onSlidePage(int pageindex);
    }
}
