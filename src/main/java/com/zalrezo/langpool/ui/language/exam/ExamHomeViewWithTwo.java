/*
 * Hosts the exam home screen as a two-page ViewPager with a text navigation bar whose captions
 * match the two pages. updateUI inflates the layout once, refreshes the nav bar and builds the
 * pager list on first use, then marks both pages for a rebuild before SPViewUtil.updatePagers
 * redraws them. A page change comes either from the nav bar or a title click, which set
 * is_click_page_nav before calling slidePager, or from a user swipe, which reaches slidePager
 * through onPageSelected. Scroll offsets recorded during a swipe are analyzed when scrolling
 * settles, and the result goes to the registered listener. currentPager is static, so the selected
 * page is shared by all instances and survives a new one.
 */
package com.zalrezo.langpool.ui.language.exam;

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
import com.zalrezo.langpool.ui.language.expand.ExpandHomeView;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试主界面：考试趣闻、选择考试科目两个页面
 */
public class ExamHomeViewWithTwo extends RelativeLayout implements View.OnClickListener{
    public Activity parent_activity;

    private RelativeLayout rl_first, rl_second, rl_third, rl_fourth, rl_fifth;
    private TextView tv_first, tv_second, tv_third, tv_fourth, tv_fifth;
    private ImageView iv_line, iv_image_bk;

    private int slideDis;
    private int lastPager;
    private SPPageNavBarByText page_nav_bar;
    /**
     * True from a nav or title click until the next drag starts; while true, onPageSelected does
     * not call slidePager again and the settle handler drops the recorded offsets instead of
     * reporting a swipe.
     */
    private boolean is_click_page_nav;
    public String subject_selected = "";
    /**
     * Also serves as the starting page passed to analyzeDefaultPagerToShow when the pager list is
     * first built.
     */
    public static int currentPager = 0;
    private ViewPager vp_container;
    private List<BasePager> pagerList;
    private ModuleVideoPager firstPager;
    private ExamStatisticPager secondPager;
    private ModuleVideoPager thirdPager;
    private MaterialHomePagerByOne fourthPager;
    private MaterialHomePagerByOne fifthPager;

    /**
     * Holds one "position-offset-pixels" entry per onPageScrolled call and is cleared every time
     * scrolling becomes idle.
     */
    private List<String> postion_list; //记录viewpager的position变化
    private onMyListener listener;


    public ExamHomeViewWithTwo(Context context) {
        super(context);
    }

    public ExamHomeViewWithTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExamHomeViewWithTwo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //更新界面
    public void updateUI(){
        //1. 先准备最主要的viewpager
        try {
            // initUI must run before updatePagerList, because initPagerList sets the adapter on
            // vp_container; the null check skips inflation on later calls.
            if (vp_container == null) {
                initUI();
            }
            // A fresh list on each refresh discards any offsets recorded before this update.
            postion_list = new ArrayList<>();
            updatePageNavBar();
            updatePagerList();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    //初始化UI
    public void initUI(){
        // Inflating a second time would add another copy of the layout as children of this view.
        if (vp_container != null) {
            return;
        }
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.exam_home_view_with_two, this);
        vp_container = (ViewPager)findViewById(R.id.vp_selected);
    }


    //4. 更新pager队列
    public void updatePagerList() {
        //1. 准备tab
        if (pagerList == null) {
            initPagerList();
        }

        //2. 刷新各页面
        firstPager.is_need_update_ui = true;
        // Both pages start with the flag false in initPagerList; setting it here makes
        // updatePagers rebuild their content instead of keeping stale views.
        secondPager.is_need_update_ui = true;
        SPViewUtil.updatePagers(pagerList, currentPager);
    }

    //5. 初始化页面导航
    private void updatePageNavBar() {
        if (page_nav_bar == null) {
            // Set up only once; later calls only update the selected page and source type and then
            // redraw.
            page_nav_bar = (SPPageNavBarByText) findViewById(R.id.page_nav_bar);
            page_nav_bar.parent_activity = this.parent_activity;
            // Must match the two captions below and the two pagers added in initPagerList.
            page_nav_bar.page_count = 2;

            List<String> page_caption_list = new ArrayList<>();
            page_caption_list.add("考试趣闻");
            page_caption_list.add("选择考试科目");

            page_nav_bar.page_caption_list = page_caption_list;

            page_nav_bar.setOnMyListener(new SPPageNavBarByText.onMyListener() {
                @Override
                public void onClickPageAt(int position_nav) {
                    clickNavButton(position_nav);
                }
            });
        }

        page_nav_bar.page_selected = currentPager;
        page_nav_bar.source_type = "exam_home";
        page_nav_bar.updateUI();
    }

    //6. 初始化pagerList
    public void initPagerList() {
        if (pagerList != null) {
            return;
        }
        // The order of the adds fixes the page index: 0 is the video pager and 1 the statistic
        // pager, the same order as the nav captions.
        pagerList = new ArrayList<>();
        firstPager = new ModuleVideoPager(parent_activity);
        secondPager = new ExamStatisticPager(parent_activity);

        pagerList.add(firstPager);
        pagerList.add(secondPager);

        firstPager.parent_activity = this.parent_activity;
        secondPager.parent_activity = this.parent_activity;

        //每个页面的初始状态
        firstPager.is_need_update_ui = false;
        secondPager.is_need_update_ui = false;

        //设置subject,module_name,category_id
        firstPager.subject_selected = "chinese-english";
        firstPager.moduleName_selected = "examhot";
        firstPager.categoryID_selected = "all";

        //适配器
        vp_container.setAdapter(new LanguagePagerAdapter(pagerList));
        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // For example, position 0 with offset 0.5 and 540 pixels is recorded as
                // "0-0.5-540".
                String temp_info = "" + position + "-" + positionOffset + "-" + positionOffsetPixels;
                if (postion_list != null) {
                    postion_list.add(temp_info);
                }
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // A nav or title click has already called slidePager, so only a swipe gets
                    // here with the flag false.
                    if (!is_click_page_nav) {
                        slidePager(position);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is ViewPager's dragging state: the user has taken over, so an earlier
                // nav click no longer applies.
                if (state == 1) {
                    is_click_page_nav = false;
                }
                if (state == 0) {
                    // Settling after a nav click is not a user swipe, so the offsets are dropped
                    // without notifying the listener.
                    if (is_click_page_nav) {
                        if (postion_list != null) {
                            postion_list.clear();
                        }
                        return;
                    }
                    // The 2 is the page count; only a non-empty result is forwarded to the
                    // listener.
                    String result_temp = ExpandHomeView.analyzePageScroll(postion_list, 2);
                    if (!SPStringUtil.isEmpty(result_temp) && listener != null) {
                        listener.onPagescroll(result_temp);
                    }
                    if (postion_list != null) {
                        postion_list.clear();
                    }
                }
            }
        });

        //显示默认页面
        analyzeDefaultPagerToShow();
    }

    //2. 取出默认要展示的页面
    public void analyzeDefaultPagerToShow() {
        // The index returned by the first call is passed as the current page to the second, and
        // the nav bar is recolored in between.
        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container, currentPager, 0);
        if (page_nav_bar != null) {
            page_nav_bar.updateColorOfPageBar(currentPager);
        }
        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container, currentPager, 0);
    }

    //3. 切换到指定索引的viewpager
    public void slidePager(int position) {
        // Negative indices and the page already shown are ignored, so asking for the visible page
        // never reloads it.
        if (position < 0) {
            return;
        }

        if (position == currentPager) {
            return;
        }

        // ViewPager reports this change to onPageSelected; the flag set by the click handlers
        // stops that callback from calling slidePager a second time.
        vp_container.setCurrentItem(position);
        currentPager = position;
        if (page_nav_bar != null) {
            page_nav_bar.updateColorOfPageBar(currentPager);
        }

        //刷新pager里面的内容
        SPViewUtil.slideToPager(pagerList, currentPager);
    }

    //6. 点击小标题的点击事件
    public void clickTopButton(int position) {
        //滑动的本页, 直接返回
        if (position == currentPager) {
            return;
        }

        //切换viewpager
        slidePager(position);
    }

    //7. 点击导航按钮
    public void clickNavButton(int position) {
        if (position == currentPager) {
            return;
        }
        // Set only for a real change, because an early return produces no page change that would
        // clear it.
        is_click_page_nav = true;
        slidePager(position);
    }

    //8. 点击底部导航按钮，最后一个，需要循环接着第一个
    public void clickBottomButton() {
        // Goes through clickNavButton so this move counts as a nav click rather than a swipe.
        clickNavButton(MyUtil.nextSeq(currentPager, 2));
    }

    //9. 返回页面的顶部
    public void goTop(int position) {
        if (pagerList == null) {
            //list 为空
        } else {
            if (position < 0 || pagerList.size() <= position) {
                //超出长度
            } else {
                BasePager currPager = pagerList.get(position);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each title click sets the flag before clickTopButton, so the resulting page change is
        // not reported as a swipe.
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

    //暂停
    public void onPause() {
        if (pagerList == null) {
            return;
        }
        // Only the visible page is paused; the other page drops its view and is flagged to rebuild
        // when it is next shown.
        for (int i=0; i< pagerList.size(); i++) {
            BasePager temp = pagerList.get(i);
            if (i == currentPager) {
                temp.onPause();
            } else {
                temp.removePageView();
                temp.is_need_update_ui = true;
            }
        }
    }

    //重新进入界面，更新界面
    public void onResume() {
        if (pagerList == null) {
            return;
        }
        for (BasePager temp:pagerList) {
            temp.onResume();
        }
    }

    //退出界面，记住关闭资源
    public void onDestroy() {
        if (pagerList == null) {
            return;
        }
        for (BasePager temp:pagerList) {
            temp.onDestroy();
        }
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    //返回键操作
    public boolean handleWhenBackKeydown() {
        // Never consumes the back key; returning false leaves handling to the caller.
        return false;
    }

    //定义回调函数
    public interface onMyListener{
        void onPagescroll(String result_temp);
        void onClickExamSubject(String subject_temp);
    }
}
