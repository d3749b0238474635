/*
 * A RelativeLayout that, on the first updateUI call, inflates a header of five text tabs with an
 * underline image above a ViewPager, then fills the pager with one OralTestHomePager and refreshes
 * it through SPViewUtil. parent_activity must be set before that first call, because it is handed
 * to the pager and used to measure the screen. Tab clicks and clickBottomButton raise
 * is_click_page_nav before calling slidePager, so the page-selected callback does not run the same
 * change a second time. A swipe goes through that callback instead. The selected index lives in a
 * static field that every instance shares. The lifecycle methods pass pause, resume and destroy on
 * to the pagers.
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
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.base.MaterialHomePagerByOne;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.ui.language.oral.old.OralTestHomePager;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class ReadingHomeViewWith1Page extends RelativeLayout implements View.OnClickListener{
    /**
     * Static, so every instance of this view reads and writes the same index, and it keeps its
     * value when the view is rebuilt. -1 means no page has been chosen yet, and that value is what
     * analyzeDefaultPagerToShow first passes to SPViewUtil.
     */
    public static int currentPager = -1;
    /**
     * Tab that switchTextColor highlighted last. slideLine reads it before switchTextColor
     * overwrites it, so the difference from currentPager is the number of tab steps the underline
     * has to move.
     */
    private int lastPager;

    /**
     * Cached pixel gap between two neighbouring tabs. 0 means it has not been measured yet, so
     * getSlideDis measures it again on the next call.
     */
    private int slideDis;

    /**
     * True while a change started by a tab or button is running, so onPageSelected skips
     * slidePager. It is cleared when the user starts dragging the pager.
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

    public MaterialHomePagerByOne firstPager;
    private MaterialHomePagerByOne secondPager;
    private MaterialHomePagerByOne thirdPager;
    private MaterialHomePagerByOne fourthPager;
    private MaterialHomePagerByOne fifthPager;
    private OralTestHomePager middlePager;
    public String subject_selected = "";
    
    public ReadingHomeViewWith1Page(Context context) {
        super(context);
    }

    public ReadingHomeViewWith1Page(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadingHomeViewWith1Page(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Errors from inflating or building the pagers are logged here and not passed to the caller.
     */
    public void updateUI(){
        try{
            if (vp_container == null){
                initUI();
            }

            updatePagerList();
        }catch (Exception ex){
            LogUtil.printError(ex);
        }
    }

    /**
     * vp_container doubles as the "already inflated" marker, so repeated calls never inflate the
     * layout twice. The layout is attached as children of this view.
     */
    public void initUI() {
        if (vp_container != null) {
            return;
        }

        // Inflate the layout for this view
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.app_home_view_with_1_page, this);

        rl_first = (RelativeLayout)findViewById(R.id.rl_first);
        rl_second = (RelativeLayout)findViewById(R.id.rl_second);
        rl_third = (RelativeLayout)findViewById(R.id.rl_third);
        rl_fourth = (RelativeLayout)findViewById(R.id.rl_fourth);
        rl_fifth = (RelativeLayout)findViewById(R.id.rl_fifth);

        tv_first = (TextView)findViewById(R.id.tv_first);
        tv_second = (TextView) findViewById(R.id.tv_second);
        tv_third = (TextView)findViewById(R.id.tv_third);
        tv_fourth = (TextView)findViewById(R.id.tv_fourth);
        tv_fifth = (TextView)findViewById(R.id.tv_fifth);
        tv_first.setOnClickListener(this);
        tv_second.setOnClickListener(this);
        tv_third.setOnClickListener(this);
        tv_fourth.setOnClickListener(this);
        tv_fifth.setOnClickListener(this);

        iv_line = (ImageView) findViewById(R.id.iv_line);
        vp_container = (ViewPager) findViewById(R.id.vp_selected);
    }

    /**
     * Builds the pager list on first use and then lets SPViewUtil refresh the pagers against the
     * shared currentPager.
     */
    public void updatePagerList() {
        if (pagerList == null) {
            initPagerList();
        }

        SPViewUtil.updatePagers(pagerList, currentPager);
    }

    /**
     * Needs vp_container from initUI, so it must run after it. The adapter is set before the
     * listener and the default page, so the pager already has content when the default page is
     * chosen.
     */
    public void initPagerList() {
        if (pagerList != null) {
            return;
        }

        pagerList = new ArrayList<>();

        ///做各种初始化
        middlePager = new OralTestHomePager(parent_activity);

        pagerList.add(middlePager);

        middlePager.parent_activity = this.parent_activity;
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
                // State 1 is ViewPager's dragging state: a user swipe has begun, so the next page
                // selection comes from the user and must run slidePager.
                if (i == 1){
                    is_click_page_nav = false;
                }
            }
        });

        //设置默认要显示的页面
        analyzeDefaultPagerToShow();
    }

    /**
     * 0 is the default index handed to SPViewUtil, and its result becomes the shared currentPager.
     */
    public void analyzeDefaultPagerToShow() {
        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container, currentPager, 0);
    }

    /**
     * Returns early when the page is already current. When the list exists, it also rejects
     * indexes outside 0..size-1, so with the single pager only index 0 gets through. slideLine
     * runs before switchTextColor because it needs the old lastPager value.
     */
    public void slidePager(int pager) {
        if (pager == currentPager){
            return;
        }
        if (pagerList != null && (pager < 0 || pager >= pagerList.size())){
            return;
        }
        vp_container.setCurrentItem(pager);
        currentPager = pager;
        slideLine();
        switchTextColor(currentPager);
        SPViewUtil.slideToPager(pagerList, currentPager);

    }

    /**
     * Entry point for tab taps. Callers set is_click_page_nav first.
     */
    public void clickTopButton(int seq) {
        if (seq == currentPager){
            return;
        }
        slidePager(seq);
    }

    /**
     * Turns the chosen tab golden and the other four white, clearing their backgrounds, and
     * records the choice in lastPager. Any value outside 0..4 changes nothing and leaves lastPager
     * as it was.
     */
    public void switchTextColor(int pager){
        switch (pager) {
            case 0:
                tv_first.setTextColor(MyUtil.getResuolt().getColor(R.color.colorGolden)); tv_second.setBackgroundResource(0); tv_second.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                tv_third.setBackgroundResource(0); tv_third.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                tv_fourth.setBackgroundResource(0); tv_fourth.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                tv_fifth.setBackgroundResource(0); tv_fifth.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                lastPager = 0;
                break;
            case 1:
                tv_first.setBackgroundResource(0); tv_first.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                tv_second.setTextColor(MyUtil.getResuolt().getColor(R.color.colorGolden));
                tv_third.setBackgroundResource(0); tv_third.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                tv_fourth.setBackgroundResource(0); tv_fourth.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                tv_fifth.setBackgroundResource(0); tv_fifth.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                lastPager = 1;
                break;
            case 2:
                tv_first.setBackgroundResource(0); tv_first.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                tv_second.setBackgroundResource(0); tv_second.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                tv_third.setTextColor(MyUtil.getResuolt().getColor(R.color.colorGolden));
                tv_fourth.setBackgroundResource(0); tv_fourth.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                tv_fifth.setBackgroundResource(0); tv_fifth.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                lastPager = 2;
                break;
            case 3:
                tv_first.setBackgroundResource(0); tv_first.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                tv_second.setBackgroundResource(0); tv_second.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                tv_third.setBackgroundResource(0); tv_third.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                tv_fourth.setTextColor(MyUtil.getResuolt().getColor(R.color.colorGolden));
                tv_fifth.setBackgroundResource(0); tv_fifth.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                lastPager = 3;
                break;
            case 4:
                tv_first.setBackgroundResource(0); tv_first.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                tv_second.setBackgroundResource(0); tv_second.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                tv_third.setBackgroundResource(0); tv_third.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                tv_fourth.setBackgroundResource(0); tv_fourth.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                tv_fifth.setTextColor(MyUtil.getResuolt().getColor(R.color.colorGolden));
                lastPager = 4;
                break;
        }
    }

    //返回顶部
    public void goTop(int pager){
        // Returns early when there is no list or the index falls outside 0..size-1.
        if (pagerList == null || pager < 0 || pagerList.size() <= pager){
            return;
        }
        BasePager c_pager = pagerList.get(pager);
    }

    //显示下划线
    private void showLine(int pager) {
        // The tab row width is the screen width minus a dp13 margin on each side, split into five
        // equal parts by integer division. Example: a 1080 px screen with a 39 px margin gives
        // 1002 / 5 = 200 px per tab, so tab 2 starts at 400 px.
        int whiteWidthP = (int)MyUtil.getResuolt().getDimension(R.dimen.dp13);
        int totalWidth = 5;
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
        // Example: moving from tab 0 to tab 3 gives var 3, so the line moves 3 × slideDis. A
        // negative var moves it left.
        int var = currentPager - lastPager;
        int dis = getSlideDis() * var;

        // Animates from the current translationX, so moves add up relative to wherever the line
        // was left, over 100 ms.
        ObjectAnimator.ofFloat(iv_line,"translationX",iv_line.getTranslationX(), iv_line.getTranslationX() + dis ).setDuration(100).start();
    }

    /**
     * 获得下划线每次所移动的像素
     */
    private int getSlideDis() {
        // If the tabs are not laid out yet, both getLeft values are 0 and the result stays 0, so
        // the measurement is repeated on later calls.
        if (slideDis == 0) {
            float startPosition = rl_first.getLeft();

            slideDis = (int) (rl_second.getLeft() - startPosition);
        }
        return slideDis;
    }

    public void clickBottomButton() {
        // Wraps over five tab slots. slidePager still rejects any index beyond the pager list
        // size.
        int next_pager = MyUtil.nextSeq(currentPager, 5);

        is_click_page_nav = true;
        clickTopButton(next_pager);
    }

    @Override
    public void onClick(View v) {
        // Maps each of the five tab ids to its index 0..4 and marks the change as coming from a
        // tab.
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
            case R.id.tv_fourth:
                is_click_page_nav = true;
                clickTopButton(3);
                break;
            case R.id.tv_fifth:
                is_click_page_nav = true;
                clickTopButton(4);
                break;
            default:
        }
    }

    /**
     * Only the current page is paused. The others release their views and are flagged so they
     * rebuild when shown again. With currentPager at -1, every page releases its view.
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
     * Stored only through setOnMyListener.
     */
    private onMyListener listener;
    public void setOnMyListener(onMyListener listener){
        this.listener = listener;
    }

    /**
     * Host callbacks, each of which identifies a book, chapter or base URL by string.
     */
    public interface onMyListener{
        void onShowBookChapterSnapshotView(String book_id);

        void onShowBookIndexSnapshotView(String book_id, String chapter_id);
        void onShowOralIndexSnapshotView(String book_id, String book_base_url);
    }
}
