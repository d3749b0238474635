/*
 * Shows a title bar over a ViewPager whose page list holds a single ModuleQAPager. A host activity
 * assigns the public fields and calls updateUI. That call inflates the layout once, sets the title
 * from the current subject caption and builds the pager list and adapter on its first run. It then
 * refreshes the first pager's parameters and hands the list to SPViewUtil.updatePagers. The
 * selected index lives in the static currentPager, shared by every instance, and changes only
 * through slidePager, whether from a swipe or a navigation tap.
 */
package com.zalrezo.langpool.ui.module;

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
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPPageNavBarByText;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.web.SPWebWithMaskPager;
import com.zalrezo.langpool.ui.ki.KiMapView;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class ModuleQAHomeView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout rl_title;
    private TextView tv_title;
    private RelativeLayout rl_more;

    private ViewPager vp_container;
    private SPPageNavBarByText page_nav_bar;

    /**
     * Must be assigned before the first updateUI, because initPagerList passes it to the
     * ModuleQAPager constructor and also copies it into that pager's field.
     */
    public Activity parent_activity;

    private List<BasePager> pagerList;
    private ModuleQAPager firstPager;
    private ModuleQAPager secondPager;
    private ModuleQAPager thirdPager;
    private ModuleQAPager fourthPager;
    private ModuleQAPager fifthPager;

    /**
     * Read only when initUI inflates the layout: an empty value hides rl_more and anything else
     * shows it. Changing it after the first updateUI does not change that visibility.
     */
    public String filter_text = "";
    public String title_init = "";
    /**
     * profile_list_init and seq_init reach the pager only once, when initPagerList creates it.
     * subject_root and subject_selected are copied again on every updatePagerList.
     */
    public List<OutlineBean> profile_list_init;
    public int seq_init = -1;
    /**
     * Used only by updatePageNavBar, which passes it to the navigation bar.
     */
    public String source_type = "";
    public String subject_selected = "";
    public String subject_root = "";
    public String moduleName_selected = "";
    public String categoryID_selected = "";

    // 记录当前条目
    public static int currentPager;

    /**
     * 上一个条目
     */
    private int lastPager;

    /**
     * 记录ViewPager滑动的距离
     */
    private int slideDis;

    private onMyListener listener;
    private SPListenerHolder.onViewListener viewListener;
    SPWebWithMaskPager.onMyListener weblistener;

    /**
     * 是否是点击下面的导航
     */
    private boolean is_click_page_nav;


    public ModuleQAHomeView(Context context) {
        super(context);
    }

    public ModuleQAHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModuleQAHomeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * initUI must create vp_container before updatePagerList attaches an adapter to it. An
     * exception at any step is logged and the remaining steps are skipped.
     */
    public void updateUI() {
        try {
            if (vp_container == null) {
                initUI();
            }
            updateData();
            updateTitle();
            updatePagerList();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    public void initUI() {

        // vp_container serves as the already-inflated flag: once the ViewPager has been found,
        // later calls return here and the layout is not inflated again.
        if (vp_container != null) return;


        // Inflated with the application context and attached as children of this RelativeLayout.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.module_qa_home_view, this);

        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        tv_title = (TextView) findViewById(R.id.tv_title);

        rl_more = (RelativeLayout) findViewById(R.id.rl_more);
        if (rl_more != null) {
            rl_more.setOnClickListener(this);
            if (SPStringUtil.isEmpty(filter_text)) {
                rl_more.setVisibility(View.GONE);
            } else {
                rl_more.setVisibility(View.VISIBLE);
            }

        }

        vp_container = (ViewPager) findViewById(R.id.vp_selected);
    }

    public void updateTitle() {
        if (tv_title == null) return;

        // Example: a caption "Grammar" gives the title "经验/Grammar", while an empty caption leaves
        // plain "经验". The size of 20 is in scaled pixels, the default unit of setTextSize.
        String caption = KiMapView.loadSubjectCaptionByCurrent();

        tv_title.setTextSize(20);
        if (SPStringUtil.isEmpty(caption)) {
            tv_title.setText("经验");
        } else {
            tv_title.setText("经验/" + caption);
        }
    }

    public void updatePagerList() {
        // The first call builds the list, adapter and page listener; later calls reuse them.
        if (pagerList == null) initPagerList();

        // first
        firstPager.is_need_update_ui = true;
        firstPager.subject_root = subject_root;
        firstPager.subject_selected = subject_selected;
        // The first pager always gets module "qa" and category "all", whatever moduleName_selected
        // and categoryID_selected hold.
        firstPager.moduleName_selected = "qa";
        firstPager.categoryID_selected = "all";

        // updatePagers receives the list together with the shared static index.
        SPViewUtil.updatePagers(pagerList, currentPager);
    }

    public void updateData() {

    }

    /**
     * Does nothing before initPagerList has run. Otherwise it flags the first pager both to reload
     * its data and to redraw on its next update.
     */
    public void needRefreshData() {
        if (firstPager == null) return;

        firstPager.is_need_update_ui = true;
        firstPager.is_need_refresh_data = true;
    }

    /**
     * The bar is looked up and configured only on the first call, with one page whose caption is
     * title_init. Each call then resets page_selected to -1 before redrawing.
     */
    private void updatePageNavBar() {

        if (page_nav_bar == null) {
            page_nav_bar = (SPPageNavBarByText) findViewById(R.id.page_nav_bar);
            page_nav_bar.parent_activity = parent_activity;
            page_nav_bar.page_count = 1;
            String first_page_title = SPStringUtil.isEmpty(this.title_init) ? "" : this.title_init;
            List<String> page_titles = new ArrayList<String>();
            page_titles.add(first_page_title);
            page_nav_bar.page_caption_list = page_titles;
            page_nav_bar.source_type = this.source_type;
            page_nav_bar.setOnMyListener(new SPPageNavBarByText.onMyListener() {
                @Override
                public void onClickPageAt(int position) {
                    clickNavButton(position);
                }
            });
        }
        page_nav_bar.page_selected = -1;
        page_nav_bar.updateUI();
    }

    public void initPagerList() {
        if (pagerList != null) return;

        //初始化集合
        pagerList = new ArrayList<BasePager>();
        // The single pager receives parent_activity both through its constructor and through its
        // field just below.
        firstPager = new ModuleQAPager(parent_activity);

        pagerList.add(firstPager);

        // 给第一个对象赋参数值
        firstPager.parent_activity = parent_activity;
        firstPager.is_need_update_ui = true;
        firstPager.profile_list_init = profile_list_init;
        firstPager.seq_init = seq_init;
        firstPager.is_need_title = false;
        firstPager.is_need_index = false;

        //# 设置主ViewPager的适配器对象
        vp_container.setAdapter(new LanguagePagerAdapter(pagerList));
        // Swipe selections go to slidePager. Selections caused by clickNavButton are skipped while
        // is_click_page_nav is true, and the flag is cleared only when the user starts dragging.
        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            /**
             * 当ViewPager中的页面改变时调用
             */
            @Override
            public void onPageSelected(int pageIndex) {
                try {
                    // clickNavButton already runs slidePager itself, so running it here too would
                    // repeat the slide. Exceptions are logged so they do not escape the ViewPager
                    // callback.
                    if (!is_click_page_nav) slidePager(pageIndex);
                } catch (Exception ex) {
                    LogUtil.printError(ex);
                }
            }

            /**
             * 当页面滑动时的回调
             * position:当前条目的位置
             * positionOffset:滑动过程中的百分比(0-1)
             * positionOffsetPixels:滑动的偏移像素
             */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            /**
             * 当ViewPager滑动状态变化时回调
             */
            @Override
            public void onPageScrollStateChanged(int state) {
                // 用户开始拖动ViewPager
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // Clearing the flag here makes the page selected at the end of this drag go
                    // through slidePager.
                    is_click_page_nav = false;
                }
            }
        });

        // 确定默认显示的页面
        analyzeDefaultPagerToShow();
    }

    /**
     * 根据参数分析应该显示哪一个页面
     */
    public void analyzeDefaultPagerToShow() {
        // currentPager is static, so a value left by an earlier instance is the starting point.
        // SPViewUtil receives it with 0 as the last argument, and the result replaces it.
        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container, currentPager, 0);
        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container, currentPager, 0);
    }


    /**
     * A negative index or the already-current index is ignored. Otherwise the ViewPager moves and
     * currentPager is updated before the nav-bar colour and SPViewUtil.slideToPager read it.
     * Example: with currentPager 0, index 1 shows item 1 and sets currentPager to 1; a second call
     * with 1 then returns at once.
     */
    public void slidePager(int index) {
        if (index < 0) return;
        // ① 如果重复滑动相同页面
        if (index == currentPager) {
            return;
        }
        // ② 如果滑动不同页面
        vp_container.setCurrentItem(index);
        currentPager = index;

        page_nav_bar.updateColorOfPageBar(currentPager);
        // 点击选项、屏幕滑动页面都可以调用到这里来
        SPViewUtil.slideToPager(pagerList, currentPager);
    }


    /**
     * 点击顶部按钮
     */
    public void clickTopButton(int index) {
        // Unlike clickNavButton, this does not set is_click_page_nav before sliding.
        if (index == currentPager) {
            return;
        }

        slidePager(index);
    }

    /**
     * 点击底部的按钮
     */
    public void clickNavButton(int index) {
        if (index == currentPager) {
            return;
        }

        // Set before slidePager, so the page-selected callback raised by setCurrentItem skips
        // slidePager instead of running it a second time.
        is_click_page_nav = true;
        slidePager(index);
    }

    /**
     * 点击底部插页按钮
     */
    public void clickBottomButton() {
        // The next index comes from MyUtil.nextSeq over the pager count. It goes through
        // clickNavButton, so it is treated as a navigation tap and an index equal to currentPager
        // does nothing.
        int new_index = MyUtil.nextSeq(currentPager, pagerList.size());
        clickNavButton(new_index);
    }

    public void stopAll() {
        if (firstPager != null) {
            firstPager.stopAll();
        }

    }

    public void goTop(int indexPager) {
        if (pagerList == null) return;
        // Returns when the list is missing or indexPager is past its end; with the single pager,
        // any index of 1 or more stops here.
        if (pagerList.size() <= indexPager) return;

        BasePager pager = pagerList.get(indexPager);
    }

    public void clickMore() {

    }

    /**
     * 处理返回键
     */
    public boolean handleWhenBackKeydown() {
        boolean ret = false;

        // Only when currentPager equals WordGroupHomeView.Page_0 does the first pager get the key.
        // In every other case this returns false and the caller falls back to its default
        // handling.
        if (currentPager == WordGroupHomeView.Page_0) {
            ret = firstPager.handleWhenBackKeydown();
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.rl_more) {
            clickMore();
        }
    }

    public void onPause() {
        if (pagerList == null) return;

        // Only the pager at currentPager is paused in place; every other pager has its page view
        // removed instead.
        for (int i = 0; i < pagerList.size(); i++) {
            BasePager pager = pagerList.get(i);
            if (i == currentPager) {
                pager.onPause();
            } else {
                pager.removePageView();
                // 其它页面恢复活动时，更新页面
                pager.is_need_update_ui = true;
            }
        }
    }

    public void onResume() {
        if (pagerList == null) return;

        // Unlike onPause, resume reaches every pager regardless of which one is current.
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

    public interface onMyListener {
        void onPagescroll(String action);
    }

    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        this.viewListener = listener;
    }

    public void setOnWebListener(SPWebWithMaskPager.onMyListener listener) {
        this.weblistener = listener;
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }
}
