/*
 * Hosts a ViewPager holding a single MineHomePager and keeps the selected page index in a static
 * field shared by every instance. updateUI builds the view lazily: initUI inflates the layout and
 * finds the pager, then initPagerList creates the page list, adapter and page-change listener
 * before updatePagerList flags the page for refresh. Swipe offsets are collected while the pager
 * moves. Once the pager settles after a swipe, they are summarized through
 * ExpandHomeView.analyzePageScroll and handed to the registered listener. Navigation clicks set
 * is_click_page_nav so that this summary is skipped, and lifecycle calls are forwarded to the
 * pages.
 */
package com.zalrezo.langpool.ui.mine;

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
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPPageNavBarByText;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.base.MaterialHomePagerByOne;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.ui.language.exam.ExamStatisticPager;
import com.zalrezo.langpool.ui.language.expand.ExpandHomeView;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class MineHomeViewWithOne extends RelativeLayout implements View.OnClickListener {

    public Activity parent_activity; // 方便其他地方可以访问 ！！
    private SPPageNavBarByText page_nav_bar;
    /**
     * Static, so the selected index is shared by all instances and outlives any one of them;
     * within this class only slidePager and analyzeDefaultPagerToShow assign it.
     */
    public static int currentPager = 0;
    private List<BasePager> pagerList;
    private ViewPager vp_container;
    private RelativeLayout rl_first;
    private RelativeLayout rl_second;
    private RelativeLayout rl_third;
    private RelativeLayout rl_fourth;
    private RelativeLayout rl_fifth;
    private TextView tv_first;
    private TextView tv_second;
    private TextView tv_third;
    private TextView tv_fourth;
    private TextView tv_fifth;
    private ImageView iv_image_bk;
    private ImageView iv_line;
    private MineHomePager firstPager;
    private MaterialHomePagerByOne fifthPager;
    public String subject_selected = "";
    private ExamStatisticPager secondPager;
    private ModuleVideoPager thirdPager;
    private MaterialHomePagerByOne fourthPager;
    private onMyListener listener;
    /**
     * True while a page change comes from a click rather than a drag. The click paths set it
     * before calling slidePager, it is cleared when a drag starts, and it is read in
     * onPageSelected and at idle.
     */
    private boolean is_click_page_nav;
    /**
     * Offsets recorded by onPageScrolled as "position-offset-pixels" strings, e.g. "0-0.5-360". A
     * fresh list is made on every updateUI call, and it is cleared whenever scrolling goes idle.
     */
    private List<String> postion_list;
    private int lastPager;
    private int slideDis;

    public MineHomeViewWithOne(Context context) {
        super(context);
    }

    public MineHomeViewWithOne(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MineHomeViewWithOne(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the view on the first call only, because initUI and initPagerList both return early
     * once their objects exist. The offset list is replaced on each call, so offsets gathered
     * before it are dropped. Any exception is only logged, which can leave the view partly built
     * without the caller knowing.
     */
    public void updateUI() {
        try {
            if (vp_container == null) {
                initUI();
            }

            postion_list = new ArrayList<String>();

            updatePagerList();


        } catch (Exception error) {
            LogUtil.printError(error);
        }
    }


    /**
     * Inflates the layout with this view as parent and caches the ViewPager; vp_container doubles
     * as the built-once marker, so a second call does nothing.
     */
    public void initUI() {
        if (vp_container != null)  { return; }

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.exam_home_view_with_two, this);
        vp_container = (ViewPager) findViewById(R.id.vp_selected);


    }

    /**
     * Needs vp_container from initUI first, because initPagerList sets the adapter on it. Marks
     * the first page as needing a UI refresh, then passes the list and current index to
     * SPViewUtil.updatePagers.
     */
    public void updatePagerList() {
        if (pagerList == null) {
            initPagerList();
        }

        MineHomePager current_Pager = firstPager;
        current_Pager.is_need_update_ui = true;


        SPViewUtil.updatePagers(pagerList, currentPager);

    }


    private void updatePageNavBar() {

        if (page_nav_bar == null) {
            page_nav_bar = (SPPageNavBarByText) findViewById(R.id.page_nav_bar);
            page_nav_bar.parent_activity = this.parent_activity;

            page_nav_bar.page_count = 1;

            List<String> page_caption_list = new ArrayList<String>();
            page_caption_list.add("男生看过来");

            page_nav_bar.page_caption_list = page_caption_list;

            page_nav_bar.setOnMyListener(new SPPageNavBarByText.onMyListener() {
                @Override
                public void onClickPageAt(int page_selected) {
                    clickNavButton(page_selected);
                }
            });

        }

        page_nav_bar.page_selected = currentPager;
        page_nav_bar.source_type = "ExpandHomeView";

        page_nav_bar.updateUI();

    }


    /**
     * Runs once: creates the single page, wraps the list in a LanguagePagerAdapter, installs the
     * page-change listener and picks the starting page. parent_activity is read here, so a value
     * assigned after the first updateUI never reaches the page.
     */
    public void initPagerList() {
        if (pagerList != null) {return;}

        pagerList = new ArrayList<BasePager>();

        firstPager = new MineHomePager(this.parent_activity);


        pagerList.add(firstPager);


        firstPager.parent_activity = this.parent_activity; // 使用最简单的办法来传递 ！！


        MineHomePager current_Pager = firstPager;
        // Starts with no refresh pending; updatePagerList, which runs right after this on the
        // updateUI path, turns the flag on.
        current_Pager.is_need_update_ui = false;


        vp_container.setAdapter(new LanguagePagerAdapter(pagerList));

        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                String position_str = position + "-" + positionOffset + "-" + positionOffsetPixels;
                if (postion_list != null) {
                    postion_list.add(position_str);
                }

            }

            @Override
            public void onPageSelected(int position) {
                try {

                    // A page reached by a click has already gone through slidePager, so only
                    // drag-driven selections are synced here. slidePager also returns early when
                    // the index already matches currentPager.
                    if (is_click_page_nav == false) {
                        slidePager(position);
                    }

                } catch (Exception error) {
                    LogUtil.printError(error);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 0 代表着什么也没有做，已经结束
                if (state == 1) {
                    // State 1 is ViewPager.SCROLL_STATE_DRAGGING: a user drag means the coming
                    // change is a swipe, even if an earlier click left the flag set.
                    is_click_page_nav = false;
                }

                if (state == 0) {
                    if (is_click_page_nav == true) {
                        // 这个是点击切换的，不是滑动切换的，因此不需要继续进行下去了。
                        if (postion_list != null) {
                            postion_list.clear();
                        }
                        return;
                    }

                    // The result reaches the listener only when a listener is set and
                    // SPStringUtil.isEmpty says the result is not empty. The offsets are cleared
                    // afterwards either way.
                    String scroll_info = ExpandHomeView.analyzePageScroll(postion_list, 1);

                    if (SPStringUtil.isEmpty(scroll_info) == false) {
                        if (listener != null) {
                            listener.onPagescroll(scroll_info);
                        }
                    }

                    if (postion_list != null) {
                        postion_list.clear();
                    }

                }
            }
        });

        analyzeDefaultPagerToShow();

    }

    /**
     * Takes the start index from SPViewUtil with a default of 0, recolours the nav bar when one
     * exists, then assigns currentPager from the same call again.
     */
    public void analyzeDefaultPagerToShow() {
        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container, currentPager, 0);

        if (page_nav_bar != null) {
            page_nav_bar.updateColorOfPageBar(currentPager);
        }

        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container, currentPager, 0);
    }

    /**
     * Ignores negative indexes and the page already shown. Otherwise it moves the pager, records
     * the index, recolours the nav bar and notifies the pages. Example: with currentPager 0, a
     * call with 0 returns at once.
     */
    public void slidePager(int last_position) {

        if (last_position < 0) {
            return;
        }

        if (last_position == currentPager) {
            return;
        }

        vp_container.setCurrentItem(last_position);
        currentPager = last_position;

        if (page_nav_bar != null) {
            page_nav_bar.updateColorOfPageBar(currentPager);
        }

        // 通知pager，即将选择到你了，请做准备……
        SPViewUtil.slideToPager(pagerList, currentPager);

    }

    public void clickTopButton(int item_selected) {
        if (item_selected == currentPager) {
            return;
        }

        slidePager(item_selected);


    }


    /**
     * Marks the change as click-driven before sliding, so the listener neither re-syncs it in
     * onPageSelected nor reports its offsets. Returning early on the current index leaves the flag
     * untouched.
     */
    public void clickNavButton(int item_index) {

        if (item_index == currentPager) {
            return;
        }

        is_click_page_nav = true;

        slidePager(item_index);

    }


    /**
     * Goes to the index that MyUtil.nextSeq returns for currentPager, through clickNavButton so
     * the move counts as a click.
     */
    public void clickBottomButton() {

        int next_pager = MyUtil.nextSeq(currentPager, 1);

        clickNavButton(next_pager);


    }

    public void goTop(int pager_index) {
        if (pagerList == null || pagerList.size() <= pager_index) {
            return;
        }
        BasePager pager = pagerList.get(pager_index);

    }

    /**
     * The flag is set before clickTopButton, which can return without moving; in that case it
     * stays set until the next drag starts.
     */
    @Override
    public void onClick(View v) {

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
        }
    }


    /**
     * The current page is paused, and every other page drops its view and is flagged to rebuild
     * it. With the single page at index 0 and currentPager 0, only onPause runs.
     */
    public void onPause() {

        if (pagerList == null) {
            return;
        }

        for (int i = 0; i < pagerList.size(); i++) {
            BasePager pager = pagerList.get(i);

            if (i == currentPager) {
                pager.onPause();
            } else {// 其他页，则把view页缓存清除，以减少内存占用 ！！
                pager.removePageView();
                pager.is_need_update_ui = true;
            }
        }
    }


    /**
     * Unlike onPause, resumes every page whether or not it is current; before initPagerList there
     * is nothing to do.
     */
    public void onResume() {
        if (pagerList == null) {
            return;
        }
        for (BasePager pager : pagerList) {
            pager.onResume();
        }
    }

    /**
     * Destroys every page but keeps the list itself.
     */
    public void onDestroy() {
        if (pagerList == null) {
            return;
        }
        for (BasePager pager : pagerList) {
            pager.onDestroy();
        }

    }



    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }


    public interface onMyListener {
        public void onPagescroll(String scroll_info);
    }


    public boolean handleWhenBackKeydown() {

        return false;
    }

}
