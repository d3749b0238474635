/*
 * Hosts three ModuleVideoPager pages in a ViewPager, each filtered to a different module of the
 * same subject, with a text nav bar that selects among them. The host sets parent_activity and
 * then calls updateUI, which lazily inflates the layout, configures the nav bar once, builds the
 * pagers once and marks them for refresh. Page changes from nav taps, the top text tabs, the
 * bottom button and swipes all funnel into slidePager, which keeps the ViewPager, the static
 * currentPager, the nav bar color and the pagers in step. Swipe offsets are collected while
 * scrolling and analyzed when scrolling goes idle; the result is handed to the listener, and
 * scrolls started by a tap are dropped through the is_click_page_nav flag.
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
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPPageNavBarByText;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.base.MaterialHomePagerByOne;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeView;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class ReadingHomeView extends RelativeLayout implements View.OnClickListener {

    /**
     * Static, so every instance and any later instance of this view shares the selected page
     * index; it starts at 1, the second page.
     */
    public static int currentPager = 1;
    /**
     * Written only by switchTextColor and read by slideLine to work out how many tab widths the
     * line moves.
     */
    private int lastPager;
    public Activity parent_activity;
    /**
     * Cached pixel distance between two adjacent tabs; 0 means it has not been measured yet.
     */
    private int slideDis;
    public String subject_selected = "";
    private ModuleVideoPager firstPager;
    private ModuleVideoPager secondPager;
    private ModuleVideoPager thirdPager;
    private MaterialHomePagerByOne fourthPager;
    private MaterialHomePagerByOne fifthPager;
    private List<BasePager> pagerList;
    private ImageView iv_image_bk, iv_line;
    private RelativeLayout rl_first, rl_second, rl_third, rl_fourth, rl_fifth;
    private TextView tv_first, tv_second, tv_third, tv_fourth, tv_fifth;
    private SPPageNavBarByText page_nav_bar;
    private ViewPager vp_container;
    /**
     * Set by tap-driven navigation so that onPageSelected does not call slidePager again and the
     * idle scroll is not reported; cleared when the user starts dragging.
     */
    private boolean is_click_page_nav;
    private List<String> postion_list;
    private onMyListener listener;

    public ReadingHomeView(Context context) {
        super(context);
    }

    public ReadingHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadingHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The order matters: the views must be bound before the nav bar is configured, and the nav bar
     * must exist before initPagerList runs, because analyzeDefaultPagerToShow colors page_nav_bar.
     * Errors are logged rather than thrown.
     */
    public void updateUI() {
        try {
            if (vp_container == null) {
                initUI();
            }

            // A fresh list drops any positions left over from an earlier gesture.
            postion_list = new ArrayList<>();

            updatePageNavBar();
            updatePagerList();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * Returns early once vp_container is bound, so the layout is inflated into this view only
     * once. Only the first three tabs are looked up; the fourth and fifth fields stay null.
     */
    public void initUI() {
        if (vp_container != null) return;

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.app_home_view, this);

        rl_first = findViewById(R.id.rl_first);
        rl_second = findViewById(R.id.rl_second);
        rl_third = findViewById(R.id.rl_third);

        tv_first = findViewById(R.id.tv_first);
        tv_second = findViewById(R.id.tv_second);
        tv_third = findViewById(R.id.tv_third);

        iv_line = findViewById(R.id.iv_line);

        vp_container = findViewById(R.id.vp_selected);
    }

    public void updatePagerList() {
        if (pagerList == null) initPagerList();

        // Pagers start with the flag false in initPagerList; setting it here asks
        // SPViewUtil.updatePagers to refresh all three.
        this.firstPager.is_need_update_ui = true;
        this.secondPager.is_need_update_ui = true;
        this.thirdPager.is_need_update_ui = true;

        SPViewUtil.updatePagers(pagerList, currentPager);
    }

    private void updatePageNavBar() {
        // Captions, page count and the click listener are set only the first time; later calls
        // only sync the selected page.
        if (page_nav_bar == null) {
            page_nav_bar = findViewById(R.id.page_nav_bar);
            page_nav_bar.parent_activity = parent_activity;
            page_nav_bar.page_count = 3;
            List<String> page_caption_list = new ArrayList<>();
            page_caption_list.add("中西方文化");
            page_caption_list.add("有趣故事");
            page_caption_list.add("科技/其他");
            page_nav_bar.page_caption_list = page_caption_list;
            page_nav_bar.setOnMyListener(new SPPageNavBarByText.onMyListener() {
                @Override
                public void onClickPageAt(int page_index) {
                    clickNavButton(page_index);
                }
            });
        }

        page_nav_bar.page_selected = currentPager;
        page_nav_bar.source_type = "ReadingHomeView";
        page_nav_bar.updateUI();
    }

    /**
     * Requires initUI to have bound vp_container and parent_activity to be set, because both are
     * passed into the pagers and the adapter.
     */
    public void initPagerList() {
        if (pagerList != null) return;

        pagerList = new ArrayList<>();
        firstPager = new ModuleVideoPager(parent_activity);
        secondPager = new ModuleVideoPager(parent_activity);
        thirdPager = new ModuleVideoPager(parent_activity);
        pagerList.add(firstPager);
        pagerList.add(secondPager);
        pagerList.add(thirdPager);

        firstPager.parent_activity = parent_activity;
        secondPager.parent_activity = parent_activity;
        thirdPager.parent_activity = parent_activity;

        firstPager.is_need_update_ui = false;
        secondPager.is_need_update_ui = false;
        thirdPager.is_need_update_ui = false;

        // The three pagers share subject and category and differ only in module name, in the same
        // order as the nav captions.
        firstPager.subject_selected = "chinese-english";
        firstPager.moduleName_selected = "culture";
        firstPager.categoryID_selected = "all";

        secondPager.subject_selected = "chinese-english";
        secondPager.moduleName_selected = "foreignstory";
        secondPager.categoryID_selected = "all";

        thirdPager.subject_selected = "chinese-english";
        thirdPager.moduleName_selected = "lectech";
        thirdPager.categoryID_selected = "all";

        vp_container.setAdapter(new LanguagePagerAdapter(pagerList));
        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Record scroll positions so the swipe can be analyzed once scrolling stops
                String page_key = position + "-" + positionOffset + "-" + positionOffsetPixels;
                // Each key joins position, offset and pixel offset; for example position 0, offset
                // 0.25 and 270 pixels gives "0-0.25-270".
                if (postion_list != null) postion_list.add(page_key);
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // During tap navigation slidePager has already handled the change, so calling
                    // it again here is skipped.
                    if (!is_click_page_nav) slidePager(position);
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Dragging means a finger swipe, so any earlier tap flag no longer applies.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) is_click_page_nav = false;

                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Scrolls started by a nav click are not reported, and their recorded
                    // positions are discarded.
                    if (is_click_page_nav) {
                        if (postion_list != null) postion_list.clear();
                        return;
                    }

                    // The collected offsets are analyzed for three pages, and only a non-empty
                    // result is passed to the listener.
                    final String result = ExpandHomeView.analyzePageScroll(postion_list, 3);

                    if (!SPStringUtil.isEmpty(result)) {
                        if (listener != null) listener.onPagescroll(result);
                    }
                    if (postion_list != null) postion_list.clear();
                }
            }
        });

        analyzeDefaultPagerToShow();
    }

    public void analyzeDefaultPagerToShow() {
        // A saved page count of 3 makes the second page the default; any other value uses the
        // first page.
        int default_home_page = SettingEntity.loadPageCount() == 3 ? 1 : 0;

        // The nav bar is colored from this first result; the second call, with 0 as its default,
        // produces the value currentPager keeps, and the bar is not recolored after it.
        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container, currentPager, default_home_page);
        page_nav_bar.updateColorOfPageBar(currentPager);

        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container, currentPager, 0);

    }

    /**
     * Negative positions and the current page are ignored. setCurrentItem runs before currentPager
     * changes; on a swipe the ViewPager is already on that page, and on a tap the flag stops the
     * nested onPageSelected from calling back in.
     */
    public void slidePager(int position) {
        if (position < 0) return;

        if (position == currentPager) return;

        vp_container.setCurrentItem(position);
        currentPager = position;
        page_nav_bar.updateColorOfPageBar(currentPager);

        SPViewUtil.slideToPager(pagerList, currentPager);
    }

    public void clickTopButton(int position) {
        if (position == currentPager) return;

        slidePager(position);
    }

    /**
     * Turns the chosen tab golden and the other two white with their backgrounds cleared, and
     * records it as lastPager. The parameter shadows the static field, and values outside 0 to 2
     * change nothing.
     */
    public void switchTextColor(int currentPager) {
        switch (currentPager) {
            case 0:

                tv_first.setTextColor(MyUtil.getResuolt().getColor(R.color.colorGolden));
                tv_second.setBackgroundResource(0);
                tv_second.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                tv_third.setBackgroundResource(0);
                tv_third.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                lastPager = 0;
                break;

            case 1:
                tv_first.setBackgroundResource(0);
                tv_first.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                tv_second.setTextColor(MyUtil.getResuolt().getColor(R.color.colorGolden));
                tv_third.setBackgroundResource(0);
                tv_third.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                lastPager = 1;
                break;

            case 2:
                tv_first.setBackgroundResource(0);
                tv_first.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                tv_second.setBackgroundResource(0);
                tv_second.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                tv_third.setTextColor(MyUtil.getResuolt().getColor(R.color.colorGolden));
                lastPager = 2;
                break;
        }
    }

    public void clickNavButton(int position) {
        if (position == currentPager) return;

        // The flag is set before sliding so that the scroll this causes is not analyzed or
        // reported.
        is_click_page_nav = true;

        slidePager(position);
    }

    public void clickBottomButton() {
        // Routing through clickNavButton marks the move as tap-driven, so the listener is not told
        // about it.
        int next_position = MyUtil.nextSeq(currentPager, 3);
        clickNavButton(next_position);
    }

    public void goTop(int position) {
        // Returns on a null list or an index outside it.
        if (pagerList == null || position < 0 || pagerList.size() <= position) return;

        BasePager basePager = pagerList.get(position);
    }

    /**
     * Divides the screen width, minus twice the dp13 dimension, into three equal slots. For
     * example, at 1080 px with dp13 at 39 px, each slot is (1080 - 78) / 3 = 334 px, and position
     * 2 gets a 668 px left margin. The line is 10 px tall.
     */
    private void showLine(int position) {

        int screen_width = SPViewUtil.getScreenWidth(parent_activity);
        int diff_width = (int) MyUtil.getResuolt().getDimension(R.dimen.dp13) * 2;

        int line_width = (screen_width - diff_width) / 3;

        int margin_left = position * line_width;

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(line_width, 10);
        lp.leftMargin = margin_left;
        lp.width = line_width;
        lp.height = 10;
        lp.setMargins(margin_left, 0, 0, 0);
        iv_line.setLayoutParams(lp);
        iv_line.setVisibility(View.VISIBLE);

    }

    private void slideLine() {
        // A signed number of tabs; for example, moving from page 0 to page 2 gives 2, and moving
        // back gives -2. This relies on lastPager still holding the previous page.
        int is_next = currentPager - lastPager;

        int slide_dis = getSlideDis() * is_next;

        // Animates from the current translation, so repeated slides add up instead of resetting,
        // over 100 ms.
        ObjectAnimator image_translation = ObjectAnimator.ofFloat(iv_line, "translationX", iv_line.getTranslationX(), iv_line.getTranslationX() + slide_dis);
        image_translation.setDuration(100);
        image_translation.start();
    }

    private int getSlideDis() {
        // If the tabs have not been laid out yet, both left edges read 0, the cache stays 0, and
        // the distance is measured again on the next call.
        if (slideDis == 0) {
            float left_0 = rl_first.getLeft();
            slideDis = (int) (rl_second.getLeft() - left_0);
        }
        return slideDis;
    }

    /**
     * Passes the back key to the visible pager and returns its answer; it returns false when
     * currentPager matches none of the three page constants.
     */
    public boolean handleWhenBackKeydown() {
        if (currentPager == WordGroupHomeView.Page_0) {
            return firstPager.handleWhenBackKeydown();
        } else if (currentPager == WordGroupHomeView.Page_1) {
            return secondPager.handleWhenBackKeydown();
        } else if (currentPager == WordGroupHomeView.Page_2) {
            return thirdPager.handleWhenBackKeydown();
        }
        else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_first:
                // The flag is set before the move, so it stays set when the tab is already
                // current, until the next drag clears it.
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
        }
    }

    /**
     * Only the visible pager is paused; the others drop their page views and are flagged so they
     * redraw when shown again.
     */
    public void onPause() {
        if (pagerList == null) return;

        for (int index = 0; index < pagerList.size(); index++) {
            BasePager pager = pagerList.get(index);
            if (index == currentPager) {
                pager.onPause();
            } else {
                pager.removePageView();
                pager.is_need_update_ui = true;
            }
        }
    }

    /**
     * Every pager is resumed, including those whose views were removed in onPause.
     */
    public void onResume() {
        if (pagerList == null) return;

        for (BasePager pager : pagerList) {
            pager.onResume();
        }
    }

    public void onDestroy() {
        if (pagerList == null) return;

        for (BasePager pager : pagerList) {
            pager.onDestroy();
        }
    }

    public void setOnMyListener(onMyListener on_my_listener) {
        this.listener = on_my_listener;
    }

    /**
     * Receives the non-empty result of analyzing a finished swipe.
     */
    public interface onMyListener {
        void onPagescroll(String result);
    }

}
