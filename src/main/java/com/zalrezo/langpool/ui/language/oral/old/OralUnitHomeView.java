/*
 * Hosts a unit screen made of a page tab bar over a ViewPager, in either a three-page mode (video
 * list, paragraph overview, dialogue) or a one-page mode that holds only the overview pager,
 * chosen by is_3page. The caller fills the public data fields, sets the listeners and then calls
 * updateUI. That call inflates the layout once, configures the tab bar, builds the pager list once
 * and pushes the current data into the pagers. Tab taps and swipes both end in slidePager, which
 * keeps currentPager, the ViewPager, the tab bar and the pagers in step and stops audio on the
 * text pagers. Pager callbacks are forwarded to the listeners held here, and lifecycle calls are
 * passed on to each pager.
 */
package com.zalrezo.langpool.ui.language.oral.old;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPPageNavBar;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.MaterialUnitContentView;
import com.zalrezo.langpool.ui.common.material.MaterialUnitVideoPager;
import com.zalrezo.langpool.ui.common.myview.SPVideoListView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class OralUnitHomeView extends RelativeLayout implements View.OnClickListener {

    /**
     * Assigned only in initUI, so a null value means the layout has not been inflated yet;
     * updateUI checks this.
     */
    private ViewPager vp_container;

    public Activity parent_activity;
    /**
     * Null until initPagerListBy3 or initPagerListBy1 runs, and each builds it only once; the
     * lifecycle methods, goTop and the update methods treat null as not built. Its order gives the
     * page indices: 0 video, 1 overview, 2 dialogue in three-page mode, or 0 overview in one-page
     * mode.
     */
    private List<BasePager> pagerList;
    public MaterialUnitVideoPager firstPager;
    private OralUnitOverallPager secondPager;
    private OralUnitDialoguePager thirdPager;

    private MaterialUnitContentView.onMyListener contentListener;
    private ParagraphAreaView.onSnapshotListener snapshotlistener;

    /**
     * Must be set before the first updateUI, because the pager list and its adapter are built once
     * and are not rebuilt when this flag changes.
     */
    public boolean is_3page=false;

    /**
     * Set true by the tab taps in onClick and reset to false when the user starts dragging; while
     * it is true, onPageSelected skips slidePager because the tap path has already called it.
     */
    private boolean is_click_page_type;
    private SPVideoListView.onMyListener videoListlistener;
    private SPPageNavBar page_type_bar;

    /** unit id */
    public String unit_id;
    /** unit caption */
    public String unit_caption;
    /** 用于MaterialUnitVideoPager：视频列表 */
    public List<ParagraphBean> paragraph_list_by_video;
    /** 用于OralUnitOverallPager：内容列表（按自然段） */
    public List<ParagraphBean> paragraph_list;
    /** 用于OralUnitDialoguePager：内容列表（按对话） */
    public List<ParagraphBean> paragraph_list_by_dialogue;

    private onMyListener listener;

    /**
     * Index into pagerList of the page on screen. The first updatePageTypeBar sets it to 1 in
     * three-page mode or 0 in one-page mode, then analyzeDefaultPagerToShow and slidePager adjust
     * it.
     */
    public int currentPager=0;
    /** 视频网址 */
    public String video_url_current;
    public String book_search_text = "";

    public OralUnitHomeView(Context context) {
        super(context);
    }

    public OralUnitHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OralUnitHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 初始化 */
    public void updateUI (Activity parent) {
        this.parent_activity =parent;

        // The ViewPager reference doubles as an inflated flag, so inflation runs only on the first
        // call.
        if (vp_container ==null) {//内容页
            initUI();
        }
        // Must run before the pager list is built, because on the first call it sets currentPager
        // to the default page that analyzeDefaultPagerToShow starts from. Later calls keep the
        // page already selected.
        updatePageTypeBar();
        if (is_3page) {
            updatePagerListBy3();
        } else {
            updatePagerListBy1();
        }
    }


        /** PageTypeBar更新 */
        private void updatePageTypeBar () {
        // The page count follows the mode, and the default page is applied only while pagerList is
        // still null, before the first build.
        page_type_bar.parent_activity= parent_activity;
        if (is_3page) {
        page_type_bar.page_count=3;
        if (pagerList==null) {
        currentPager=1;
        }
        }else {
        page_type_bar.page_count=1;
        if (pagerList==null) {
        currentPager=0;
        }
        }
        page_type_bar.page_selected= currentPager;
        // A fresh listener is set on each call; taps on the bar go through clickTopButton, so
        // tapping the current tab scrolls it to the top instead of switching.
        page_type_bar.setOnMyListener(new SPPageNavBar.onMyListener() {
    @Override
    public void onClickPageAt(int position) {
            clickTopButton(position);
            }
            });
            page_type_bar.updateUI();
            }

            /**
             * Builds the three pagers on the first call, then copies the unit data into each one
             * and flags it for a UI refresh before updatePagers runs; firstPager, secondPager and
             * thirdPager must all exist, so this needs three-page mode.
             */
            public void updatePagerListBy3(){
                if (pagerList==null){
                    initPagerListBy3();
                }
                // 第一页
                firstPager.parent_activity =parent_activity;
                firstPager.video_url_selected = video_url_current;
                firstPager.paragraph_list = paragraph_list_by_video;
                firstPager.is_need_update_ui = true;
                // 第二页
                secondPager.parent_activity = parent_activity;
                secondPager.unit_id = unit_id;
                secondPager.paragraph_list = paragraph_list;
                secondPager.is_need_update_ui = true;
                //第三页
                thirdPager.parent_activity= parent_activity;
                thirdPager.unit_id = unit_id;
                thirdPager.paragraph_list = paragraph_list_by_dialogue;
                thirdPager.is_need_update_ui = true;
                updatePagers();
            }

            /**
             * One-page counterpart: only secondPager is created here, and only the activity, unit
             * id and paragraph list are copied into it before updatePagers.
             */
            public void updatePagerListBy1(){
                if (pagerList==null){
                    initPagerListBy1();
                }
                secondPager.parent_activity =parent_activity;
                secondPager.unit_id = unit_id;
                secondPager.paragraph_list = paragraph_list;
                updatePagers();
            }

            /**
             * Creates the pagers in page order, attaches them to the ViewPager and wires their
             * callbacks; the early return keeps a second call from adding another adapter and page
             * listener.
             */
            public void initPagerListBy3(){
                if (pagerList!=null){
                    return;
                }
                pagerList=new ArrayList<>();
                firstPager=new MaterialUnitVideoPager(parent_activity);
                secondPager=new OralUnitOverallPager(parent_activity);
                thirdPager=new OralUnitDialoguePager(parent_activity);
                pagerList.add(firstPager);
                pagerList.add(secondPager);
                pagerList.add(thirdPager);

                vp_container.setAdapter(new LanguagePagerAdapter(pagerList));
                vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }
                    @Override
                    public void onPageSelected(int position) {
                        // Exceptions from slidePager are logged, so a failed switch does not break
                        // the swipe.
                        try{
                            if (is_click_page_type==false){
                                slidePager(position);
                            }
                        }catch (Exception e){
                            LogUtil.printError("Error OralUnitView onPageSelected: " + e);
                        }
                    }
                    @Override
                    public void onPageScrollStateChanged(int state){
                        // Starting a drag marks the next selection as swipe-driven, so
                        // onPageSelected will run slidePager for it.
                        if (state==ViewPager.SCROLL_STATE_DRAGGING){
                            is_click_page_type=false;
                        }
                    }
                });


                // 视频监听
                firstPager.setOnVideoListListener(new SPVideoListView.onMyListener() {
                    @Override
                    public void onClickItem(int position) {
                        // These forwarders read the listener fields when the event fires, so
                        // listeners set after this wiring still receive events.
                        if (videoListlistener != null) {
                            videoListlistener.onClickItem(position);
                        }
                    }

                    @Override
                    public void onNotMember() {
                        // A non-member event is reported as a no-privilege hint through the
                        // snapshot listener, with empty strings for the other arguments.
                        if (snapshotlistener != null) {
                            snapshotlistener.onShowHintHomeView("no-privilege", "", "", "");
                        }
                    }
                });

                // 子项截图监听
                ParagraphAreaView.onSnapshotListener sharetower1 = SPViewUtil.createSnapshotListner(snapshotlistener);
                // The snapshot listener is wrapped from the value it holds now, so
                // setOnSnapshotListener must be called before the first updateUI for the text
                // pagers to receive it; each pager gets its own wrapper.
                secondPager.setOnSnapshotListener(sharetower1);
                ParagraphAreaView.onSnapshotListener sharetower2 = SPViewUtil.createSnapshotListner(snapshotlistener);
                thirdPager.setOnSnapshotListener(sharetower2);

                // 内容监听
                firstPager.setOnContentListener(new MaterialUnitContentView.onMyListener() {
                    @Override
                    public void onClickSwitchUIMode() {
                        if (contentListener != null) {
                            contentListener.onClickSwitchUIMode();
                        }
                    }
                });

                secondPager.setOnContentListener(new MaterialUnitContentView.onMyListener() {
                    @Override
                    public void onClickSwitchUIMode() {
                        if (contentListener != null) {
                            contentListener.onClickSwitchUIMode();
                        }
                    }
                });

                thirdPager.setOnContentListener(new MaterialUnitContentView.onMyListener() {
                    @Override
                    public void onClickSwitchUIMode() {
                        if (contentListener != null) {
                            contentListener.onClickSwitchUIMode();
                        }
                    }
                });


                // Runs last, after the adapter is set, to settle the starting page and sync the
                // tab bar with it.
                analyzeDefaultPagerToShow();
            }

            /**
             * Same wiring as initPagerListBy3 but for a single overview pager; no video listener
             * is attached because there is no video page.
             */
            public void initPagerListBy1(){
                if (pagerList!=null){
                    return;
                }
                pagerList=new ArrayList<>();

                secondPager=new OralUnitOverallPager(parent_activity);

                pagerList.add(secondPager);

                vp_container.setAdapter(new LanguagePagerAdapter(pagerList));
                vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        try {
                            if (is_click_page_type == false) {
                                slidePager(position);
                            }
                        } catch (Exception e) {
                            LogUtil.printError(e);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                            is_click_page_type = false;
                        }
                    }
                });

                //子项截图监听
                ParagraphAreaView.onSnapshotListener sharetower1 = SPViewUtil.createSnapshotListner(snapshotlistener);
                secondPager.setOnSnapshotListener(sharetower1);

                // 内容监听
                secondPager.setOnContentListener(new MaterialUnitContentView.onMyListener() {
                    @Override
                    public void onClickSwitchUIMode() {
                        if (contentListener != null) {
                            contentListener.onClickSwitchUIMode();
                        }
                    }
                });


                analyzeDefaultPagerToShow();
            }

            public void analyzeDefaultPagerToShow(){
                // SPViewUtil picks the page to open from the ViewPager and the current choice; the
                // result becomes currentPager and is shown on the tab bar.
                currentPager= SPViewUtil.analyzeDefaultPagerToShow(vp_container,currentPager);
                page_type_bar.switchToPageAt(currentPager);
            }

    private void updatePagers () {
        // The refresh is delegated to SPViewUtil with the whole pager list and the index of the
        // page on screen.
        SPViewUtil.updatePagers(pagerList, currentPager);
    }

    public void initUI() {
        // Inflates into this view itself, so the tab bar and ViewPager become its children; this
        // must run before any method that uses vp_container or page_type_bar.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.oral_unit_home_view, this);

        page_type_bar = (SPPageNavBar) findViewById(R.id.page_type_bar);
        vp_container = (ViewPager) findViewById(R.id.vp_selected);
    }

    /** 切换到指定页 */
    public void slidePager (int position) {
        // Selecting the page already shown returns early, leaving its state and audio untouched.
        if (position==currentPager){
            return;
        }
        // The ViewPager, currentPager, tab bar and pagers are updated together so the index stays
        // consistent; for example, moving from 1 to 2 selects item 2, marks tab 2 and lets
        // SPViewUtil react to page 2.
        vp_container.setCurrentItem(position);
        currentPager = position;

        page_type_bar.switchToPageAt(currentPager);
        SPViewUtil.slideToPager(pagerList, currentPager);
            // Audio on both text pagers is stopped on every switch, whichever page was left; the
            // null checks cover one-page mode, where thirdPager is not created.
            if(secondPager!=null){
                secondPager.stopAudio();
            }

            if(thirdPager!=null){
                thirdPager.stopAudio();
            }
    }

    /** 点击按钮 */
    public void clickTopButton (int index) {
        // Tapping the tab already shown scrolls that page to the top; any other tab switches to
        // it.
        if (index== currentPager){
            goTop(index);
        } else {
            slidePager(index);
        }
    }

    /** 回到顶部 */
    public void goTop (int index) {
        // Indices past the end of the list, such as 2 in one-page mode, and calls made before the
        // list exists are ignored.
        if (pagerList==null||pagerList.size()<=index){
            return;
        }
        BasePager pager = pagerList.get(index);

        // Only the text pagers can scroll to the top; the video pager at index 0 in three-page
        // mode is left as it is.
        if (pager instanceof OralUnitDialoguePager){
            ((OralUnitDialoguePager)pager).goTop();
        }else if (pager instanceof OralUnitOverallPager){
            ((OralUnitOverallPager)pager).goTop();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_first:
                // The flag is set before switching so the page-selected callback does not run
                // slidePager a second time.
                is_click_page_type=true;
                clickTopButton(0);
                break;
            case R.id.tv_second:
                is_click_page_type=true;
                clickTopButton(1);
                break;
            case R.id.tv_third:
                is_click_page_type=true;
                clickTopButton(2);
                break;
            default:
                break;
        }
    }

    /** onPause */
    public void onPause() {
        // Before updateUI has built the pagers there is nothing to forward to.
        if (pagerList == null) {
            return ;
        }
        for (final BasePager pager: pagerList) {
            if (pager != null) {
                pager.onPause();
            }
        }
    }

    /** onResume */
    public void onResume() {
        if (pagerList == null) {
            return ;
        }
        for (final BasePager pager: pagerList) {
            if (pager != null) {
                pager.onResume();
            }
        }
    }

    /** onDestroy */
    public void onDestroy() {
        if (pagerList == null) {
            return ;
        }
        for (final BasePager pager: pagerList) {
            if (pager != null) {
                pager.onDestroy();
            }
        }
    }

    public void setTitle(String theme_name) {
    }

    /** 设置点击视频监听器 */
    public void setOnMaterialListener(SPVideoListView.onMyListener listener) {
        // This field is read when a video item is clicked, so it can be set before or after
        // updateUI.
        this.videoListlistener = listener;
    }

    /** 设置截图监听器 */
    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener){
        // Must be set before the first updateUI, because the pagers receive a wrapper built from
        // the value held at that time.
        this.snapshotlistener =listener;
    }

    /** 设置点击内容监听器 */
    public void setOnContentListener(MaterialUnitContentView.onMyListener listener) {
        // This field is read on each click through the forwarding callbacks, so it can be replaced
        // at any time.
        this.contentListener = listener;
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    public interface onMyListener{
    }

}
