/*
 * Hosts a two-page ViewPager of picture pagers under a text navigation bar and keeps the pager,
 * the bar and each page's automatic audio in step. updateUI is the entry point: it inflates the
 * layout once, starts a fresh scroll log, refreshes the bar and builds the pagers on first use. A
 * page change from a bar tap, a tab tap, clickBottomButton or a swipe ends in slidePager.
 * slidePager stops audio on all pages, moves the pager, stores the static currentPager, recolors
 * the bar and starts audio on the new page. The is_click_page_nav flag marks moves started in
 * code, so only user drags have their scroll log summarized and sent to the listener.
 */
package com.zalrezo.langpool.ui.module;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPPageNavBarByText;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.base.MaterialHomePagerByOne;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeView;
import com.zalrezo.langpool.ui.language.expand.ExpandHomeView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文布局
 * 主界面：有趣图片，思维导图
 *
 */
public class PictureHomeView extends RelativeLayout implements View.OnClickListener {
    private SPPageNavBarByText page_nav_bar;

    private RelativeLayout rl_first, rl_second, rl_third, rl_fourth, rl_fifth;
    private TextView tv_first, tv_second, tv_third, tv_fourth, tv_fifth;
    private ImageView iv_line;
    private ImageView iv_image_bk;

    private ViewPager vp_container;

    private List<BasePager> pagerList;
    private ModulePicturePager firstPager;
    private ModulePicturePager secondPager;
    private ModulePicturePager thirdPager;
    private MaterialHomePagerByOne fourthPager;
    private MaterialHomePagerByOne fifthPager;

    public Activity parent_activity;

    /**
     * Static, so every instance shares it and it outlives any one view; it starts at 1,
     * analyzeDefaultPagerToShow and slidePager rewrite it, and pager lookups index pagerList with
     * it.
     */
    public static  int currentPager = 1;
    // 滑动条移动的距离
    private int slideDis;

    // 上一个page的序号
    private int lastPager;

    /**
     * Scroll log for one gesture: onPageScrolled appends an entry per callback and the idle state
     * clears it; it stays null until updateUI runs, so scrolls before that are not logged.
     */
    private List<String> postion_list;
    /**
     * True while a move started from code is under way; it suppresses onPageSelected and discards
     * the scroll log, and it is cleared only when the user starts dragging.
     */
    private boolean is_click_page_nav;

    /**
     * Receives the summary of a finished user swipe; while it is null the summary is dropped.
     */
    private onMyListener listener;

    public String subject_selected = "";

    public interface onMyListener{
        void onPagescroll(String info);
    }
    public PictureHomeView(Context context) {
        super(context);

    }

    public PictureHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PictureHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 总UI刷新入口
     */
    public void updateUI() {
        try {
            if (vp_container == null) {
                initUI();
            }

            // A new list on each refresh, so leftover entries from an earlier gesture never reach
            // the next summary.
            postion_list = new ArrayList<String>();

            //更新pagerbar
            updatePageNavBar();

            // Must follow updatePageNavBar: on the first run initPagerList ends in
            // analyzeDefaultPagerToShow, which calls page_nav_bar.updateColorOfPageBar and needs
            // the bar to be looked up already.
            updatePagerList();

        } catch (Exception e) {
            // Any failure during refresh is only logged, leaving the view as it was.
            LogUtil.printError(e);
        }

    }

    /**
     * 初始化
     */

    public void initUI() {
        // vp_container doubles as the already-inflated marker, so repeated calls do not inflate
        // the layout twice.
        if (vp_container != null) {
            return;
        }
        // Inflates into this view itself; only the first two tabs, the line and the pager are
        // looked up here, so the other tab fields stay null.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.app_home_view, this);
        rl_first = (RelativeLayout) findViewById(R.id.rl_first);
        rl_second = (RelativeLayout) findViewById(R.id.rl_second);

        tv_first = (TextView) findViewById(R.id.tv_first);
        tv_second = (TextView) findViewById(R.id.tv_second);

        iv_line = (ImageView) findViewById(R.id.iv_line);
        vp_container = (ViewPager) findViewById(R.id.vp_selected);

    }


    /**
     * pagelist更新ui
     */
    public void updatePagerList() {
        if (pagerList == null) {
            initPagerList();
        }

        //勾选立即刷新
        firstPager.is_need_update_ui = true;
        secondPager.is_need_update_ui = true;

        SPViewUtil.updatePagers(pagerList, currentPager);

    }

    /**
     * 更新pagerbar
     */
    private void updatePageNavBar() {

        // Configured once: two pages with fixed captions, and taps routed to clickNavButton so
        // they are flagged as code-driven moves.
        if (page_nav_bar == null) {
            page_nav_bar = (SPPageNavBarByText) findViewById(R.id.page_nav_bar);
            page_nav_bar.parent_activity = parent_activity;
            page_nav_bar.page_count = 2;

            List<String> page_caption_list = new ArrayList<>();
            page_caption_list.add("有趣图片");
            page_caption_list.add("思维导图");
            page_nav_bar.page_caption_list = page_caption_list;

            //点击跳转
            page_nav_bar.setOnMyListener(new SPPageNavBarByText.onMyListener() {
                @Override
                public void onClickPageAt(int order) {
                    clickNavButton(order);
                }
            });
        }

        // Re-applied on each refresh so the bar's selection follows currentPager, which may have
        // changed since the last call.
        page_nav_bar.page_selected = currentPager;
        page_nav_bar.source_type = "expand_home";

        page_nav_bar.updateUI();
    }

    /**
     * 初始化pagerlist
     */
    public void initPagerList() {
        // Guard so the pagers, the adapter and the page-change listener are created only once.
        if (pagerList != null) {
            return;
        }

        //最外层的pagerlist数组
        pagerList = new ArrayList<BasePager>();
        //Page_one值为0
        firstPager = new ModulePicturePager(parent_activity);
        //PAage_two值为1
        secondPager = new ModulePicturePager(parent_activity);

        //将Firstpager和SecondPager加入到pagerlist数组中
        pagerList.add(firstPager);
        pagerList.add(secondPager);

        //传入activity给firstpager和secondpager
        firstPager.parent_activity = parent_activity;
        secondPager.parent_activity = parent_activity;

        //firstpager和secondpager都需要更新UI
        firstPager.is_need_update_ui = true;
        secondPager.is_need_update_ui = true;

        // Both pages share subject and category and differ only in module name; list order fixes
        // the index, so index 0 is saypicture and index 1 is mindpicture.
        firstPager.subject_selected = "chinese-english";
        firstPager.moduleName_selected = "saypicture";
        firstPager.categoryID_selected = "all";

        secondPager.subject_selected = "chinese-english";
        secondPager.moduleName_selected = "mindpicture";
        secondPager.categoryID_selected = "all";

        vp_container.setAdapter(new LanguagePagerAdapter(pagerList));

        //滑动监听
        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Encodes each callback as position-offset-pixels; for example position 0, offset
                // 0.5 and 540 pixels give "0-0.5-540".
                String page_scroll_info = position + "-" + positionOffset + "-" + positionOffsetPixels;

                if (postion_list != null) {
                    postion_list.add(page_scroll_info);
                }

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // A code-driven move has already gone through slidePager, so handling the
                    // selection again is skipped.
                    if (is_click_page_nav) {
                        return;
                    }

                    //滑动页面
                    PictureHomeView.this.slidePager(position);
                } catch (Exception e) {
                    LogUtil.printError(e);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

                //用户开始拖动时，清除点击导航的标记
                if(state == 1){
                    is_click_page_nav = false;
                }

                // 0 is the idle state at the end of a gesture. After a code-driven move the log is
                // discarded. Otherwise ExpandHomeView.analyzePageScroll summarizes it and only a
                // non-empty result reaches the listener. In both cases the log is emptied for the
                // next gesture.
                if (state == 0) {
                    if(is_click_page_nav){
                        if(postion_list != null){
                            postion_list.clear();
                        }
                        return;
                    }

                    String content = ExpandHomeView.analyzePageScroll(postion_list, 2);
                    if(!SPStringUtil.isEmpty(content)){
                        if(listener != null){
                            listener.onPagescroll(content);
                        }
                    }

                    if(postion_list != null){
                        postion_list.clear();
                    }
                }
            }
        });
        //UI初始化后设置默认页面
        analyzeDefaultPagerToShow();
    }

    /**
     * 一进入界面就设置默认的首页
     */
    public void analyzeDefaultPagerToShow() {
        // The saved page-count setting picks the first lower bound: 3 gives current_min 1, any
        // other count gives 0. The pager is positioned with that bound, the bar is colored from
        // that result, and a second pass with bound 0 sets the final currentPager.
        int set_pager_count = SettingEntity.loadPageCount();
        //set_pager_count:pager个数
        int current_min = ((set_pager_count == 3) ? 1 : 0);

        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container,
                currentPager, current_min);

        page_nav_bar.updateColorOfPageBar(currentPager);

        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container,
                currentPager, 0);
    }

    /**
     * 滑动当前界面
     * @param position
     */
    public void slidePager(int position) {
        // Negative positions and the page already shown are ignored, so reselecting a page does
        // not restart its audio.
        if (position < 0) {
            return;
        }

        if(position == currentPager){
            return;
        }

        //关闭自动朗读 currentPager变量还是老的pager
        stopAutoAudio();

        // Audio on every page is stopped before the switch, and currentPager changes only after
        // the pager has moved.
        vp_container.setCurrentItem(position); // 切换到相应页面
        currentPager = position;

        //linearlayout颜色改变
        page_nav_bar.updateColorOfPageBar(currentPager);

        SPViewUtil.slideToPager(pagerList, currentPager);

        //开启自动朗读
        ModulePicturePager pager = (ModulePicturePager) pagerList.get(currentPager);
        if(pager != null){
            pager.startAutoAudio();
        }
    }



    /**
     * 点击顶部按钮
     * @param order
     */
    public void clickTopButton(int order) {
        // Does not set is_click_page_nav itself; onClick sets it before calling.
        if (order == currentPager) {
            return;
        }

        slidePager(order);
    }


    /**
     * 点击 tab btn 改变文本颜色
     */
    public void switchTextColor(int position) {

        // Highlights the chosen tab in gold and the other in white, and records the index in
        // lastPager, which slideLine uses as its start; case 2 turns both tabs white.
        switch (position) {
            case 0:
                tv_first.setTextColor(MyUtil.getResuolt().getColor(R.color.colorGolden));
                tv_second.setBackgroundResource(0);
                tv_second.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                lastPager = position;
                break;
            case 1:
                tv_first.setBackgroundResource(0);
                tv_first.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                tv_second.setTextColor(MyUtil.getResuolt().getColor(R.color.colorGolden));
                lastPager = position;
                break;

            case 2:
                tv_first.setBackgroundResource(0);
                tv_first.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                tv_second.setBackgroundResource(0);
                tv_second.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                lastPager = position;
                break;

        }

    }

    /**
     * Used for navigation bar taps and clickBottomButton; the flag is raised only when a move will
     * happen, before slidePager, so the page-change listener treats the move as code-driven.
     */
    public void clickNavButton(int order) {

        if (order == currentPager) {
            return;
        }


        is_click_page_nav = true;
        slidePager(order);
    }


    public void clickBottomButton() {
        // MyUtil.nextSeq derives the target from currentPager and the count 2; going through
        // clickNavButton flags the move as code-driven.
        int next = MyUtil.nextSeq(currentPager, 2);
        this.clickNavButton(next);
    }

    /**
     * 跳转到顶部
     * @param currentPager
     */
    public void goTop(int currentPager){
        // Returns when the list is missing or the index is beyond its end.
        if(pagerList == null || pagerList.size() <= currentPager){
            return;
        }

        BasePager pager = pagerList.get(currentPager);
    }

    /**
     * 自动语音
     */
    public void startAutoAudio() {
        // Needs pagerList built by updateUI first, and plays audio only for the page at
        // currentPager.
        ModulePicturePager pager = (ModulePicturePager) pagerList.get(currentPager);
        if(pager != null){
            pager.startAutoAudio();
        }
    }

    /**
     * 停止自动语音
     */
    public void stopAutoAudio() {
        if(pagerList == null){
            return;
        }

        // Stops every page, not only the current one, so no hidden page keeps playing.
        for(int i=0; i<pagerList.size(); i++){
            ModulePicturePager pager = (ModulePicturePager)pagerList.get(i);
            if(pager != null){
                pager.stopAutoAudio();
            }
        }

    }


    /**
     * 设置横线的位置
     * @param currentPager
     */
    private void showLine(int currentPager) {
        // 设置横线的宽/高
        RelativeLayout.LayoutParams params = null;

        // 得到屏幕宽度
        int width = SPViewUtil.getScreenWidth(parent_activity);
        // The line is a third of the screen width less two dp13 margins, and it is placed at that
        // width times the page index. For example a 1080-pixel screen with dp13 of 39 pixels gives
        // (1080 - 78) / 3 = 334, so page 1 sits at left 334. Its height is fixed at 10 pixels.
        int dp13 = (int) MyUtil.getResuolt().getDimension(R.dimen.dp13);
        width = width - 2 * dp13;
        // 3分之一的距离
        int display_width = width / 3;

        width = display_width;

        int left = currentPager * display_width;

        int margin_top = 0;
        params = new RelativeLayout.LayoutParams(width, 0 + 10);
        params.leftMargin = left;
        params.width = width;
        params.height = 10;
        params.setMargins(left, margin_top, 0, 0);
        iv_line.setLayoutParams(params);

        iv_line.setVisibility(View.VISIBLE);
    }

    /**
     * 移动动画
     */
    private void slideLine() {
        // Moves the line by slideDis per page between lastPager and currentPager; for example
        // going from 0 to 1 with slideDis 300 shifts it 300 pixels right over 100 ms, and a
        // negative difference moves it left.
        int differ = currentPager - lastPager;

        int dis = getSlideDis() * differ;
        ObjectAnimator anim = ObjectAnimator.ofFloat(iv_line, "translationX",
                iv_line.getTranslationX(), iv_line.getTranslationX() + dis);
        anim.setDuration(100).start();
    }

    /**
     * 获取Tab iv_line滑动的距离
     */
    private int getSlideDis() {
        // Cached as the gap between the left edges of the first and second tab; before layout both
        // edges are 0, so the result stays 0 and is measured again on the next call.
        if (slideDis == 0) {
            float positionX_one_title = rl_first.getLeft();
            float positionX_two_title = rl_second.getLeft();
            float dis = positionX_two_title - positionX_one_title;
            slideDis = (int) dis;
        }
        return slideDis;
    }

    /**
     * 手机的回退键处理要根据currentpager分页处理
     * 如果需要最后一级统一处理，返回false，否则返回true
     */
    public boolean handleWhenBackKeydown() {
        // The back key goes to the pager at currentPager when it equals WordGroupHomeView's Page_0
        // or Page_1 value; for any other value false is returned so the caller handles it.
        if(currentPager == WordGroupHomeView.Page_0){
            return firstPager.handleWhenBackKeydown();
        }else if(currentPager == WordGroupHomeView.Page_1){
            return secondPager.handleWhenBackKeydown();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Each tab sets the flag before moving, so the resulting selection is not processed a
        // second time.
        switch (v.getId()) {
            case R.id.tv_first:
                is_click_page_nav = true;
                clickTopButton(0);
                break;
            case R.id.tv_second:
                is_click_page_nav = true;
                clickTopButton(1);
                break;
            case R.id.tv_third:
                is_click_page_nav = true;
                clickTopButton(2);
                break;

            default:
                break;
        }
    }

    public void onPause() {
        if(pagerList == null){
            return;
        }

        // Every page stops audio; the shown page is paused, while the others drop their page view
        // and are marked for refresh so they are rebuilt later instead of freed.
        for(int i=0; i<pagerList.size(); i++){
            ModulePicturePager pager = (ModulePicturePager)pagerList.get(i);
            if(pager != null){
                pager.stopAutoAudio();

                if(i == currentPager){
                    pager.onPause();
                }else{
                    pager.removePageView();

                    //不释放，只标记刷新
                    pager.is_need_update_ui = true;
                }

            }
        }
    }

    public void onResume() {
        if(pagerList == null){
            return;
        }

        // Forwards resume to every page, not only the shown one.
        for(BasePager pager : pagerList){
            pager.onResume();
        }
    }

    public void onDestroy() {
        if(pagerList == null){
            return;
        }

        for(BasePager pager : pagerList){
            pager.onDestroy();
        }
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }
}
