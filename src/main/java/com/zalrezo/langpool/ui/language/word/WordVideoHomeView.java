/*
 * Hosts two video pages in a ViewPager under a two-caption text navigation bar, one page set to
 * module "wordclip" and one to "wordmemory". updateUI drives setup: it inflates the layout once,
 * picks the starting page from moduleName_init, refreshes the nav bar, then builds the pagers or
 * moves to the chosen one. Page changes come either from nav-bar or tab taps, which set
 * is_click_page_nav so the ViewPager's onPageSelected callback does not slide again, or from user
 * swipes, which clear that flag when dragging starts. Both routes end in slidePager, which keeps
 * currentPager, the ViewPager and the bar's highlight in step. Pause, resume and destroy, and each
 * pager's content-change callback, are passed on to the pagers and to an outer web listener.
 */
package com.zalrezo.langpool.ui.language.word;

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
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPPageNavBarByText;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.web.SPWebWithMaskPager;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeView;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class WordVideoHomeView extends RelativeLayout implements View.OnClickListener {

    private ModuleVideoPager firstPager;
    private ModuleVideoPager secondPager;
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
    private ImageView iv_line;
    //判断是否是点击事件
    private boolean is_click_page_nav;
    /**
     * Static, so the selected page index is shared by every instance of this view; updateData only
     * ever sets it to 0 or 1, matching the two pagers built here.
     */
    public static int currentPager = 1;
    private static final int Page_0 = 0;
    private static final int Page_1 = 1;
    private static final int Page_2 = 2;
    private static final int Page_3 = 3;
    private static final int Page_4 = 4;
    /**
     * lastPager and slideDis feed the underline animation; slideDis caches the pixel spacing
     * between the first two tabs, with 0 meaning not yet measured.
     */
    private int lastPager;
    private int slideDis;
    private ViewPager vp_container;
    private List<String> postion_list;
    private List<BasePager> pagerList;
    private SPPageNavBarByText page_nav_bar;
    public Activity parent_activity;

    public String source_type = "word_video_home";
    public String subject_init = "";
    public String moduleName_init = "";
    private ImageView iv_image_bk;
    //页面切换接口
    private onMyListener listener;
    SPWebWithMaskPager.onMyListener weblistener;

    public WordVideoHomeView(Context context) {
        super(context);
    }

    public WordVideoHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordVideoHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Order matters: initUI must provide vp_container before updatePagerList uses it, and
     * updateData must set currentPager before the nav bar and pagers read it. Any exception is
     * logged rather than thrown to the caller.
     */
    public void updateUI() {
        try {
            if (vp_container == null) {
                initUI();
            }

            postion_list = new ArrayList<>();
            updateData();
            updatePageNavBar();
            updatePagerList();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * Guarded by vp_container so repeated updateUI calls inflate the layout only once; only the
     * first two tab rows, their texts, the underline and the ViewPager are looked up here.
     */
    public void initUI() {
        //防止多次初始化
        if (vp_container != null) {
            return;
        }

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.app_home_view, this);
        rl_first = (RelativeLayout) findViewById(R.id.rl_first);
        rl_second = (RelativeLayout) findViewById(R.id.rl_second);
        tv_first = (TextView) findViewById(R.id.tv_first);
        tv_second = (TextView) findViewById(R.id.tv_second);
        iv_line = (ImageView) findViewById(R.id.iv_line);
        vp_container = (ViewPager) findViewById(R.id.vp_selected);
    }

    /**
     * Maps the requested module to a start page: "wordmemory" gives page 1, while "wordclip" and
     * every other value give page 0; checkNull normalises the field before the comparisons.
     */
    public void updateData() {
        moduleName_init = SPStringUtil.checkNull(moduleName_init);

        if (moduleName_init.equals("wordclip")) {
            currentPager = Page_0;
        } else if (moduleName_init.equals("wordmemory")) {
            currentPager = Page_1;
        } else {
            currentPager = Page_0;
        }
    }

    /**
     * On the first call this builds the pagers, which also picks the default page; on later calls
     * it only moves the ViewPager to currentPager. SPViewUtil.updatePagers then gets the whole
     * list and the current index.
     */
    public void updatePagerList() {
        if (pagerList == null) {
            initPagerList();
        } else {
            vp_container.setCurrentItem(currentPager);
        }

        // initPagerList leaves these flags false, so setting them here after either branch means
        // every updateUI call marks both pagers for refresh.
        firstPager.is_need_update_ui = true;
        secondPager.is_need_update_ui = true;

        //占坑式的更新数据
        SPViewUtil.updatePagers(pagerList, currentPager);
    }

    // 更新页面导航条
    private void updatePageNavBar() {
        // The bar is configured once, with two captions, the parent activity and a tap callback
        // routed to clickNavButton; every later call only updates the selected index and redraws.
        if (page_nav_bar == null) {
            page_nav_bar = (SPPageNavBarByText) findViewById(R.id.page_nav_bar);
            page_nav_bar.parent_activity = parent_activity;
            page_nav_bar.page_count = 2;

            List<String> page_caption_list = new ArrayList<>();
            page_caption_list.add("看视频记单词");
            page_caption_list.add("词汇解说");
            page_nav_bar.page_caption_list = page_caption_list;

            page_nav_bar.source_type = source_type;
            page_nav_bar.setOnMyListener(new SPPageNavBarByText.onMyListener() {
                @Override
                public void onClickPageAt(int target_page) {
                    clickNavButton(target_page);
                }
            });
        }

        page_nav_bar.page_selected = currentPager;
        //更新UI
        page_nav_bar.updateUI();
    }

    // 初始化页面列表
    public void initPagerList() {
        if (pagerList != null) {
            return;
        }

        pagerList = new ArrayList<>();
        firstPager = new ModuleVideoPager(parent_activity);
        secondPager = new ModuleVideoPager(parent_activity);

        pagerList.add(firstPager);
        pagerList.add(secondPager);


        firstPager.parent_activity = parent_activity;
        secondPager.parent_activity = parent_activity;

        // Kept false while the pagers are wired up; updatePagerList turns them on right after this
        // method returns.
        firstPager.is_need_update_ui = false;
        secondPager.is_need_update_ui = false;

        //传递参数
        firstPager.subject_selected = "chinese-english";
        firstPager.moduleName_selected = "wordclip";
        firstPager.categoryID_selected = "all";

        secondPager.subject_selected = "chinese-english";
        secondPager.moduleName_selected = "wordmemory";
        secondPager.categoryID_selected = "all";

        LanguagePagerAdapter adapter = new LanguagePagerAdapter(pagerList);
        vp_container.setAdapter(adapter);
        //设置滑动监听
        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    //判断是否是手动点击,不是手动点击我们才调用滑动
                    if (!is_click_page_nav) {
                        slidePager(position);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is ViewPager.SCROLL_STATE_DRAGGING: a user drag has begun, so the next
                // selection is a swipe and must go through slidePager to update currentPager and
                // the bar.
                if (state == 1) {
                    is_click_page_nav = false;
                }
            }
        });

        //将内容变化回调转发给外部监听
        firstPager.setOnWebListener(new SPWebWithMaskPager.onMyListener() {
            @Override
            public void onSlideUpwards() {
            }

            @Override
            public void onSlideDownwards() {
            }

            @Override
            public void onSetHideExample(boolean hide_example, boolean hide_all) {
            }

            @Override
            public void onClickContentIndexView() {
            }

            // Only onChangeDone is passed on; weblistener is read at call time, so a listener set
            // later through setOnWebListener still gets the event, and null means nobody is told.
            @Override
            public void onChangeDone() {
                if (weblistener != null) {
                    weblistener.onChangeDone();
                }
            }
        });
        secondPager.setOnWebListener(new SPWebWithMaskPager.onMyListener() {
            @Override
            public void onSlideUpwards() {
            }

            @Override
            public void onSlideDownwards() {
            }

            @Override
            public void onSetHideExample(boolean hide_example, boolean hide_all) {
            }

            @Override
            public void onClickContentIndexView() {
            }

            @Override
            public void onChangeDone() {
                if (weblistener != null) {
                    weblistener.onChangeDone();
                }
            }
        });
        // 分析默认显示的页面
        analyzeDefaultPagerToShow();
    }

    // 分析默认显示的页面
    public void analyzeDefaultPagerToShow() {
        // Called twice around the bar colour update with Page_0 as fallback; the bar is coloured
        // from the first result and currentPager keeps the second.
        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container, currentPager, Page_0);
        //选中的字体变色
        page_nav_bar.updateColorOfPageBar(currentPager);
        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container, currentPager, Page_0);
    }

    /**
     * Ignores negative indices and the page already shown. Otherwise it moves the ViewPager,
     * records the new index, recolours the bar and lets SPViewUtil.slideToPager switch the pagers;
     * after a swipe the ViewPager is already at that position.
     */
    public void slidePager(int position) {
        if (position < 0) {
            return;
        }

        if (position == currentPager) {
            return;
        }

        vp_container.setCurrentItem(position);
        currentPager = position;
        //选中的字体变色
        page_nav_bar.updateColorOfPageBar(currentPager);

        SPViewUtil.slideToPager(pagerList, currentPager);
    }

    public void clickTopButton(int position) {
        // 已经在对应页面
        if (position == currentPager) {
            return;
        }

        slidePager(position);
    }

    public void clickNavButton(int position) {
        // 已经在对应页面
        if (position == currentPager) {
            return;
        }

        // Must be set before slidePager: its setCurrentItem fires onPageSelected, and the flag
        // stops that callback from calling slidePager a second time.
        is_click_page_nav = true;
        slidePager(position);
    }

    /**
     * Asks MyUtil.nextSeq for the page after currentPager among two pages, then goes through
     * clickNavButton so the swipe path is skipped.
     */
    public void clickBottomButton() {
        // Passes a count of Page_1 + 1 = 2 to MyUtil.nextSeq.
        int target_page = MyUtil.nextSeq(currentPager, Page_1 + 1);

        clickNavButton(target_page);
    }

    public void goTop(int position) {
        if (pagerList == null || pagerList.size() <= position) {
            return;
        }

        BasePager basePager = pagerList.get(position);
    }

    /**
     * Splits the screen width minus twice the dp13 dimension into thirds and puts the
     * 10-pixel-high underline in the third given by position; e.g. a 1080 px screen with dp13 at
     * 39 px gives 1002, a line width of 334, and position 1 places it 334 px from the left.
     */
    private void showLine(int position) {
        int windowWidth = SPViewUtil.getScreenWidth(parent_activity) - (int) MyUtil.getResuolt().getDimension(R.dimen.dp13) * 2;
        int lineWidth = windowWidth / 3;
        int disTance = position * lineWidth;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(lineWidth, 10);
        params.leftMargin = disTance;
        params.width = lineWidth;
        params.height = 10;
        params.setMargins(disTance, 0, 0, 0);
        iv_line.setLayoutParams(params);
        iv_line.setVisibility(VISIBLE);
    }

    //底部线滑动动画
    private void slideLine() {
        //偏移位置
        int line = currentPager - lastPager;
        // The shift is the tab spacing times the number of pages moved, animated over 100 ms from
        // the current translation so repeated moves add up; e.g. page 0 to 1 with tabs 300 px
        // apart shifts it 300 px right, and 1 back to 0 shifts it 300 px left.
        int lineDis = getSlideDis();
        int dis = lineDis * line;

        //偏移动画
        //1：起始x坐标
        //2：起始x坐标+偏移距离
        ObjectAnimator animator = ObjectAnimator.ofFloat(iv_line, "translationX", iv_line.getTranslationX(), iv_line.getTranslationX() + dis);
        animator.setDuration(100);
        animator.start();
    }

    //计算滑动距离
    private int getSlideDis() {
        // Measured from the laid-out left edges of the first two tab rows; before layout both are
        // 0, so slideDis stays 0 and is measured again on the next call.
        if (slideDis == 0) {
            int startX = rl_first.getLeft();
            int endX = rl_second.getLeft();
            slideDis = endX - startX;
        }
        return slideDis;
    }

    /**
     * 处理返回按钮
     *
     * @return 返回值：true 处理完毕
     */
    public boolean handleWhenBackKeydown() {
        // Gives the back key to the pager on screen by comparing currentPager with
        // WordGroupHomeView's page constants; any other index returns false so the caller handles
        // the key.
        if (currentPager == WordGroupHomeView.Page_0) {
            return firstPager.handleWhenBackKeydown();
        } else if (currentPager == WordGroupHomeView.Page_1) {
            return secondPager.handleWhenBackKeydown();
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        // Each tab sets the click flag before clickTopButton so onPageSelected does not slide a
        // second time; the target index comes from the tapped tab.
        switch (v.getId()) {
            case R.id.tv_first:
                is_click_page_nav = true;
                clickTopButton(Page_0);
                break;
            case R.id.tv_second:
                is_click_page_nav = true;
                clickTopButton(Page_1);
                break;
            case R.id.tv_third:
                is_click_page_nav = true;
                clickTopButton(Page_2);
                break;
            case R.id.tv_forth:
                is_click_page_nav = true;
                clickTopButton(Page_3);
                break;
            case R.id.tv_fifth:
                is_click_page_nav = true;
                clickTopButton(Page_4);
                break;
        }
    }

    /**
     * The visible page is only paused; every other page is also removed from view and flagged so
     * it is rebuilt when shown again.
     */
    public void onPause() {
        if (pagerList == null) {
            return;
        }

        for (int i = 0; i < pagerList.size(); i++) {
            BasePager basePager = pagerList.get(i);

            // 当前的页面
            if (i == currentPager) {
                basePager.onPause();
            } else {
                basePager.onPause();
                basePager.removePageView();
                basePager.is_need_update_ui = true;
            }
        }
    }

    public void onResume() {
        if (pagerList == null) {
            return;
        }

        // Every pager is resumed, not just the visible one; nothing happens before initPagerList
        // has created the list.
        for (int i = 0; i < pagerList.size(); i++) {
            BasePager basePager = pagerList.get(i);
            basePager.onResume();
        }
    }

    public void onDestroy() {
        if (pagerList == null) {
            return;
        }

        // Each pager gets onDestroy in list order; before initPagerList has run there is nothing
        // to release.
        for (int i = 0; i < pagerList.size(); i++) {
            BasePager basePager = pagerList.get(i);
            basePager.onDestroy();
        }
    }

    public void setOnWebListener(SPWebWithMaskPager.onMyListener listener) {
        this.weblistener = listener;
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    public interface onMyListener {
        public void onPagescroll(String position);
    }
}
