/*
 * A RelativeLayout header-plus-pager view for two pages: on first update it inflates its layout,
 * sets up a text nav bar with two captions, and fills a ViewPager with a CultureModulePager and a
 * ModuleVideoPager. A TalkingHomePager is also built and flagged, but it is not placed in the
 * list, so the pager never shows it. Nav-bar taps and clickBottomButton go through clickNavButton,
 * which sets is_click_page_nav and calls slidePager. A swipe goes through onPageSelected, and both
 * paths re-highlight the nav bar. The selected index is a static field that every instance shares,
 * and parent_activity must be set before updateUI.
 */
package com.zalrezo.langpool.ui.language.expand;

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
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPPageNavBarByText;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.base.MaterialHomePagerByOne;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.ui.language.clip.TalkingHomePager;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class ReadingHomeViewWith2PageOK extends RelativeLayout implements View.OnClickListener{
    /**
     * Static index shared by every instance of this class. -1 means no page has been chosen yet.
     */
    public static int currentPager = -1;
    private int lastPager;

    private int slideDis;

    /**
     * Blocks onPageSelected from running slidePager again during a nav-driven change. It is
     * cleared when the user begins dragging.
     */
    private boolean is_click_page_nav;
    public Activity parent_activity;

    private RelativeLayout rl_first, rl_second, rl_third, rl_fourth, rl_fifth;
    private TextView tv_first, tv_second, tv_third, tv_fourth, tv_fifth;
    private ImageView iv_line;
    private ImageView iv_image_bk;

    ////UI data
    private ViewPager vp_container;
    private List<BasePager> pagerList;

    ////上面tab
    private SPPageNavBarByText page_nav_bar;

    private CultureModulePager firstPager;   //中西方文化
    private ModuleVideoPager secondPager;     //新闻故事
    private TalkingHomePager thirdPager;
    private MaterialHomePagerByOne fourthPager;
    private MaterialHomePagerByOne fifthPager;
    public String subject_selected = "";
    
    public ReadingHomeViewWith2PageOK(Context context) {
        super(context);
    }

    public ReadingHomeViewWith2PageOK(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadingHomeViewWith2PageOK(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The nav bar must be created before the pager list, because initPagerList ends in
     * analyzeDefaultPagerToShow, which calls page_nav_bar. Errors are logged, not rethrown.
     */
    public void updateUI(){
        try{
            if (vp_container == null){
                initUI();
            }

            updatePageNavBar();

            updatePagerList();
        }catch (Exception ex){
            LogUtil.printError(ex);
        }
    }

    /**
     * The vp_container null check keeps the layout from being inflated twice. Only three tab
     * containers and labels are looked up in this layout.
     */
    public void initUI() {
        if (vp_container != null) {
            return;
        }

        // Inflate the layout for this view
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.app_home_view, this);

        rl_first = (RelativeLayout)findViewById(R.id.rl_first);
        rl_second = (RelativeLayout)findViewById(R.id.rl_second);
        rl_third = (RelativeLayout)findViewById(R.id.rl_third);

        tv_first = (TextView)findViewById(R.id.tv_first);
        tv_second = (TextView) findViewById(R.id.tv_second);
        tv_third = (TextView)findViewById(R.id.tv_third);

        iv_line = (ImageView) findViewById(R.id.iv_line);
        vp_container = (ViewPager) findViewById(R.id.vp_selected);
    }

    public void updatePagerList() {
        if (pagerList == null) {
            initPagerList();
        }

        // All three pagers, including the one kept out of the list, are flagged for a UI rebuild
        // on every update before SPViewUtil refreshes the pagers that are listed.
        firstPager.is_need_update_ui = true;
        secondPager.is_need_update_ui = true;
        thirdPager.is_need_update_ui = true;

        SPViewUtil.updatePagers(pagerList, currentPager);
    }

    /**
     * Builds the nav bar once, then re-syncs its selection on each call. Its tap callback goes to
     * clickNavButton.
     */
    private void updatePageNavBar(){
        if (page_nav_bar == null){
            page_nav_bar = (SPPageNavBarByText)findViewById(R.id.page_nav_bar);
            page_nav_bar.parent_activity = this.parent_activity;
            // Kept equal to the two captions below and to page_count in clickBottomButton.
            page_nav_bar.page_count = 2;
            List<String> page_list = new ArrayList<>();
            page_list.add("中西方文化");
            page_list.add("新闻故事");
            page_nav_bar.page_caption_list = page_list;
            page_nav_bar.setOnMyListener(new SPPageNavBarByText.onMyListener() {
                @Override
                public void onClickPageAt(int seq) {
                    clickNavButton(seq);
                }
            });
        }
        // On the first call this is still -1, before a default page has been picked.
        page_nav_bar.page_selected = currentPager;
        page_nav_bar.updateUI();
    }

    public void initPagerList() {
        if (pagerList != null) {
            return;
        }

        // Pagers start with is_need_update_ui false and receive parent_activity, so they must not
        // be created before it is set.
        pagerList = new ArrayList<>();

        ///做各种初始化; 第三页只创建, 不加入列表
         firstPager = new CultureModulePager(parent_activity);
         secondPager = new ModuleVideoPager(parent_activity);
         thirdPager = new TalkingHomePager(parent_activity);

         pagerList.add(firstPager);
         pagerList.add(secondPager);

        firstPager.parent_activity = this.parent_activity;
        secondPager.parent_activity = this.parent_activity;
        thirdPager.parent_activity = this.parent_activity;

        firstPager.is_need_update_ui = false;
        secondPager.is_need_update_ui = false;
        thirdPager.is_need_update_ui = false;

        vp_container.setAdapter(new LanguagePagerAdapter(pagerList));
        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                try{
                    if (!is_click_page_nav){
                        slidePager(i);
                    }
                }catch (Exception ex){
                    LogUtil.printError(ex);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // State 1 is ViewPager's dragging state: a swipe has started, so the next
                // selection should update the nav bar through slidePager.
                if (i == 1){
                    is_click_page_nav = false;
                }
            }
        });

        //设置默认要显示的页面
        analyzeDefaultPagerToShow();
    }

    public void analyzeDefaultPagerToShow() {
        // When SettingEntity.loadPageCount() returns 3, the first default is index 1, otherwise 0.
        // The nav bar is coloured from that first result. The second SPViewUtil call receives that
        // result as its current value, and its own result is what stays in currentPager.
        int str_def_pager = SettingEntity.loadPageCount() == 3 ? 1 : 0;

        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container, currentPager, str_def_pager);

        page_nav_bar.updateColorOfPageBar(currentPager);

        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container, currentPager, 0);
    }

    /**
     * Returns early when the page is already current. It moves the ViewPager, stores the index,
     * recolours the nav bar, then lets SPViewUtil react to the new page.
     */
    public void slidePager(int pager) {
        if (pager == currentPager){
            return;
        }
        vp_container.setCurrentItem(pager);
        currentPager = pager;
        ///更新上面的导航栏
        page_nav_bar.updateColorOfPageBar(currentPager);

        SPViewUtil.slideToPager(pagerList, currentPager);
    }

    public void clickTopButton(int seq) {
        if (seq == currentPager){
            return;
        }

        slidePager(seq);
    }

    /**
     * Highlights one of the three tab labels golden and whitens the others, and records it in
     * lastPager. Indexes outside 0..2 change nothing.
     */
    public void switchTextColor(int pager){
        switch (pager) {
            case 0:     //中西方文化
                tv_first.setTextColor(MyUtil.getResuolt().getColor(R.color.colorGolden)); tv_second.setBackgroundResource(0); tv_second.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                tv_third.setBackgroundResource(0); tv_third.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                lastPager = 0;
                break;
            case 1:     //新闻故事
                tv_first.setBackgroundResource(0); tv_first.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                tv_second.setTextColor(MyUtil.getResuolt().getColor(R.color.colorGolden));
                tv_third.setBackgroundResource(0); tv_third.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                lastPager = 1;
                break;
            case 2:
                tv_first.setBackgroundResource(0); tv_first.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                tv_second.setBackgroundResource(0); tv_second.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                tv_third.setTextColor(MyUtil.getResuolt().getColor(R.color.colorGolden));
                lastPager = 2;
                break;
        }
    }

    /**
     * Skips a tap on the page already shown, so is_click_page_nav is not left raised when no
     * change happens.
     */
    public void clickNavButton(int seq) {
        if (seq == currentPager){
            return;
        }

        is_click_page_nav = true;
        slidePager(seq);
    }

    public void clickBottomButton() {
        int page_count = 2;
        // Wraps over the two pages.
        int next_pager = MyUtil.nextSeq(currentPager, page_count);

        clickNavButton(next_pager);
    }

    ///返回顶部
    public void goTop(int pager){
        // Returns early when there is no list or the index falls outside 0..size-1.
        if (pagerList == null || pager < 0 || pagerList.size() <= pager){
            return;
        }
        BasePager c_pager = pagerList.get(pager);
    }

    //显示下划线
    private void showLine(int pager) {
        // The same width calculation as the five-tab view, split into three slots. Example: a 1080
        // px screen with 39 px margins gives 1002 / 3 = 334 px per slot.
        int whiteWidthP = (int)MyUtil.getResuolt().getDimension(R.dimen.dp13);
        int totalWidth = 3;
        int screenWidth = SPViewUtil.getScreenWidth(parent_activity) - whiteWidthP * 2;
        int itemWidth = screenWidth / totalWidth;
        int leftMargin = pager * itemWidth;

        RelativeLayout.LayoutParams lineLayoutParams =
                new RelativeLayout.LayoutParams(
                        itemWidth, 10);
        lineLayoutParams.leftMargin = leftMargin;
        lineLayoutParams.width = itemWidth;
        lineLayoutParams.height = 10;
        lineLayoutParams.setMargins(leftMargin, 0, 0, 0);
        iv_line.setLayoutParams(lineLayoutParams);
        iv_line.setVisibility(VISIBLE);
    }

    //滑动下划线
    private void slideLine(){
        // Needs lastPager from before switchTextColor runs. Example: moving from 2 back to 0 gives
        // -2 × slideDis, so the line moves left.
        int var = currentPager - lastPager;
        int dis = getSlideDis() * var;

        ObjectAnimator.ofFloat(iv_line,"translationX",iv_line.getTranslationX(), iv_line.getTranslationX() + dis ).setDuration(100).start();
    }

    /**
     * 获得下划线每次所移动的像素
     */
    private int getSlideDis() {
        // Measured from the first two tab containers. It stays 0 and is measured again if they
        // have not been laid out yet.
        if (slideDis == 0) {
            float startPosition = rl_first.getLeft();

            slideDis = (int) (rl_second.getLeft() - startPosition);
        }
        return slideDis;
    }

    @Override
    public void onClick(View v) {
        // Maps the three tab ids to indexes 0..2.
        switch (v.getId()){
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
        }
    }

    /**
     * Walks only the listed pagers: the current one is paused, and the rest drop their views and
     * are flagged for a rebuild.
     */
    public void onPause() {
        if (pagerList == null) {
            return;
        }

        for (int index = 0; index < pagerList.size(); index++) {
            BasePager view = pagerList.get(index);
            if (index == currentPager) {
                view.onPause();
            }else {
                view.removePageView();  //采用释放内存的方法
                view.is_need_update_ui = true;
            }
        }
    }

    /**
     * Resumes each listed pager, so the pager kept out of the list is not resumed here.
     */
    public void onResume() {
        if (pagerList == null) {
            return;
        }

        for (BasePager view : pagerList) {
            view.onResume();
        }
    }

    public void onDestroy() {
        if (pagerList == null) {
            return;
        }

        for (BasePager view : pagerList) {
            view.onDestroy();
        }
    }

    /**
     * Only stored through setOnMyListener.
     */
    private onMyListener listener;
    public void setOnMyListener(onMyListener listener){
        this.listener = listener;
    }

    public interface onMyListener{
        void onShowBookChapterSnapshotView(String book_id);

        void onShowBookIndexSnapshotView(String book_id, String chapter_id);
        void onShowOralIndexSnapshotView(String book_id, String book_base_url);
    }
}
