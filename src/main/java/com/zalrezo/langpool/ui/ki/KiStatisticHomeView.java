/*
 * Hosts a swipeable container whose single page shows knowledge statistics, and keeps the selected
 * page index in a setting item so it can be restored later. updateUI inflates the layout once,
 * then builds or refreshes the pager list and sets the title. The first build attaches the adapter
 * and a page-change listener, then picks the starting page. Page switches come either from a swipe
 * (onPageSelected) or from a button (clickTopButton), and the is_click_page_type flag tells them
 * apart so a click-driven switch is handled only once. The lifecycle methods onPause, onResume and
 * onDestroy forward to every pager in the list.
 */
package com.zalrezo.langpool.ui.ki;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPPageNavBar;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.ui.mine.MineHomePager;
import com.zalrezo.langpool.ui.subject.SubjectLinkPager;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class KiStatisticHomeView extends RelativeLayout implements View.OnClickListener{

    private RelativeLayout rl_title;
    private TextView tv_title;
    private RelativeLayout rl_page_type_bar;
    private SPPageNavBar page_type_bar;
    private KiStatisticPager statisticPager;
    private MineHomePager minePager;
    private ViewPager vp_container;
    private SPListenerHolder.onViewListener listener;

    public Activity parent_activity;
    private List<BasePager> pagerList;

    public static int Page_Statistic=0;
    public static int Page_Mine=1;
    public static int Page_Max=1;
    public static int Page_Total=2;

    /**
     * Index of the selected page; slidePager and analyzeDefaultPagerToShow save it under
     * kihome/ui/last-pagenumber.
     */
    public int currentPager=0;

    /**
     * True from a button-driven switch until the next drag starts; while set, onPageSelected skips
     * its own call to slidePager.
     */
    private boolean is_click_page_type;
    private RelativeLayout rl_search;

    public KiStatisticHomeView(Context context) {
        super(context);
    }

    public KiStatisticHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KiStatisticHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 更新主界面
     * 1、初始化界面
     * 2、初始化PagerList，默认pager为当前选中pager，并切换到选中pager
     * 3、更新标题
     */
    public void updateUI(){
        try {
            // vp_container is assigned only by initUI, so null means the layout has not been
            // inflated yet; inflating twice would add a second copy of the layout to this view.
            if(vp_container==null){
                initUI();
            }
            KiMapView.loadSubjectAll();
            updatePagerList();
            updateTitle();
        }catch (Exception e){
            LogUtil.printError(e);
        }
    }

    public void initUI(){
        // Passing this view as root with attach true puts the inflated children directly inside
        // this RelativeLayout.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.statistic_home_view,this);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_page_type_bar = (RelativeLayout) findViewById(R.id.rl_page_type_bar);
        page_type_bar = (SPPageNavBar) findViewById(R.id.page_type_bar);
        vp_container = (ViewPager) findViewById(R.id.vp_selected);
    }

    public void updateTitle(){
        if(tv_title==null){
            return;
        }

        // The caption is fixed and does not depend on currentPager.
        String caption = "我的";
        tv_title.setText(caption);
    }

    //更新切换钮组件：页面数目、点击事件、是否需要文字、选中页，更新所有切换钮显示文字
    private void updatePageTypeBar(){
        page_type_bar.parent_activity = parent_activity;
        page_type_bar.page_count=1;
        page_type_bar.is_need_text=false;
        page_type_bar.page_selected=currentPager;
        page_type_bar.setOnMyListener(new SPPageNavBar.onMyListener() {
            @Override
            public void onClickPageAt(int pageAt) {
            }
        });
        page_type_bar.updateUI();

        page_type_bar.updatePageCaption("","","","","","");
    }

    /**
     * 更新PagerList
     */
    public void updatePagerList(){
        // The first call builds the list; later calls only flag the statistic pager to rebuild its
        // UI on the next update.
        if(pagerList==null){
            initPagerList();
        }else{
            statisticPager.is_need_update_ui = true;
        }
        // Copied on every call, so an activity assigned after the first build still reaches the
        // pager.
        statisticPager.parent_activity = this.parent_activity;

        updatePagers();
    }

    //初始化pagerList，页面适配器，添加页面改变监听器，最后切换到默认页面
    public void initPagerList(){
        // Guard makes the build happen once, so the adapter and listener are not attached twice.
        if(pagerList!=null){
            return;
        }

        pagerList = new ArrayList<BasePager>();

        statisticPager = new KiStatisticPager(parent_activity);
        pagerList.add(statisticPager);

        vp_container.setAdapter(new LanguagePagerAdapter(pagerList));
        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pageAt, float v, int i1) {

            }

            @Override
            public void onPageSelected(int pageAt) {
                try {
                    if (!is_click_page_type) {//通过拖动页面进入的情况需要对页面进行切换
                        slidePager(pageAt);
                    }
                }catch (Exception e){
                    LogUtil.printError(e);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // State 1 is ViewPager.SCROLL_STATE_DRAGGING; the idle and settling states leave
                // the flag unchanged.
                if (i == 1) {//开始拖动时重置点击标记
                    is_click_page_type = false;
                }
            }
        });

        analyzeDefaultPagerToShow();    //激活pager，切换到对应pager
    }

    //分析要切换到的默认的pager：读取默认的pagenumber，'kihome','ui','last-pagenumber'，根据pagenumber切换到对应的pager
    public void analyzeDefaultPagerToShow(){

        // A missing or empty setting falls back to page 0; a stored "0" also gives 0 through
        // toInteger.
        String pagenum = SettingEntity.loadSettingItem("kihome", "ui", "last-pagenumber");
        if(SPStringUtil.isEmpty(pagenum))
        {
            currentPager = 0;
        }
        else
            currentPager=SPStringUtil.toInteger(pagenum);

        // SPViewUtil receives the ViewPager and the requested index, and its result replaces
        // currentPager.
        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container,currentPager);

        // The resolved index is written back, so the next start reads the same value.
        savePageSetting(currentPager);

        page_type_bar.switchToPageAt(currentPager);
        // Reports the starting page with the same event type that slidePager uses, so the listener
        // handles both cases alike.
        if (listener != null) {
            listener.onClickItem("event-page-singleclick", "", currentPager);
        }
    }

    //更新页面：激活当前页面，静化非当前页面，切换到当前页面
    private void updatePagers(){
        SPViewUtil.updatePagers(pagerList,currentPager);
        if (currentPager == Page_Statistic) {
        }
    }

    //@slideIndex为切换到的目标页
    public void slidePager(int slideIndex){

        // Negative indexes are ignored.
        if(slideIndex>=0)
        {
        }
        else
            return;

        // Reselecting the current page returns before any save, button update or listener event.
        if(slideIndex==currentPager){
            return;
        }

        // setCurrentItem can fire onPageSelected before currentPager is updated below; for button
        // clicks the is_click_page_type flag stops that callback from calling slidePager again.
        vp_container.setCurrentItem(slideIndex);
        this.currentPager=slideIndex;

        savePageSetting(currentPager);

        page_type_bar.switchToPageAt(currentPager);    //激活对应按钮
        SPViewUtil.slideToPager(pagerList,currentPager);    //激活对应pager
        if (listener != null) {
            listener.onClickItem("event-page-singleclick", "", slideIndex);
        }

        updateTitle();
    }

    //pageAt是点击的目标页
    public void clickTopButton(int pageAt){
        if (pageAt == currentPager) {//点击按钮跳转到顶层还是切换页面
            goTop(pageAt);    //点击按钮跳到顶层
        }else{
            // Set before slidePager so the onPageSelected triggered by setCurrentItem knows the
            // switch is already being handled.
            is_click_page_type = true;
            slidePager(pageAt);
        }
    }

    public void goTop(int pageAt){

        if(pagerList==null){
            return;
        }

        // Index bound check: with one pager, pageAt 1 gives 1 <= 1 and returns.
        if(pagerList.size()<=pageAt){
            return;
        }

        BasePager pager = pagerList.get(pageAt);

        if(pageAt==Page_Statistic){
        }
        else if(pageAt==Page_Mine){
        }
    }

    //保存最后一次切换的页面
    public static void savePageSetting(int lastPagerNumber){
        // Stored as text, for example 0 becomes "0"; analyzeDefaultPagerToShow reads it back with
        // toInteger.
        SettingEntity.saveSettingItem("kihome", "ui", "last-pagenumber", lastPagerNumber + "");
    }

    //处理back键按下的时候
    public boolean handleWhenBackKeydown(){
        if(currentPager==Page_Statistic){
            return false;
        }
        else{
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {

        }
    }

    public void handleWhenOpenNewActivity(){
        if(pagerList==null){
            return;
        }
        if(pagerList.size()<0){
            return;
        }
        if (currentPager == 0) {
            return;
        }
        SubjectLinkPager pager = (SubjectLinkPager)pagerList.get(0);
        if (pager != null) {
            pager.handleWhenOpenNewActivity();
            pager.is_need_update_ui = true;
        }
    }

    public void refreshDataWhenChangeLink(){
    }

    public void onPause() {
        try {
            if (pagerList != null) {
                for (BasePager pager : pagerList) {
                    // Each pager is paused before handleWhenOpenNewActivity runs; an exception
                    // from either step is logged and the remaining steps are skipped.
                    pager.onPause();
                }
            }

            handleWhenOpenNewActivity();
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    public void onResume() {
        if (pagerList != null) {
            for (BasePager pager : pagerList) {
                pager.onResume();
            }
        }
    }

    public void onDestroy() {
        if (pagerList != null) {
            for (BasePager pager : pagerList) {
                pager.onDestroy();
            }
        }
    }

    public void stopAll(){
    }

    /**
     * The listener receives "event-page-singleclick" with the new page index from both slidePager
     * and analyzeDefaultPagerToShow.
     */
    public void setOnMyListener(SPListenerHolder.onViewListener listener) {
        this.listener = listener;
    }
}
