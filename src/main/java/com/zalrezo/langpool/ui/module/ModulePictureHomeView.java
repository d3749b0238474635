/*
 * Builds a title bar and a ViewPager that holds one ModulePictureSimplePager page. The host sets
 * the public fields and then calls updateUI, which inflates the layout once, sets up the nav bar
 * and the pager list, and refreshes the current page. The page index lives in the static
 * currentPager, which nav-bar taps, swipes and slidePager all keep in step with the ViewPager and
 * the bar colour. The fields reach the page only when the pager list is first built. Lifecycle and
 * back-key calls go to the pages.
 */
package com.zalrezo.langpool.ui.module;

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
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPPageNavBarByText;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.web.SPWebWithMaskPager;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class ModulePictureHomeView extends RelativeLayout implements View.OnClickListener{

    /**
     * None of the constructors inflate anything; the layout is added later, the first time initUI
     * runs.
     */
    public ModulePictureHomeView(Context context) {
        super(context);
    }

    public ModulePictureHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModulePictureHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //UI
    private SPPageNavBarByText page_nav_bar;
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

    private ImageView iv_line;

    private ModulePictureSimplePager firstPager;
    private ModulePictureSimplePager secondPager;
    private ModulePictureSimplePager thirdPager;
    private ModulePictureSimplePager fourthPager;
    private ModulePictureSimplePager fifthPager;

    private RelativeLayout rl_more;
    
    public Activity parent_activity;
    
    public List<OutlineBean> profile_list_init;
    
    private List<BasePager> pagerList;
    /**
     * Static, so every instance shares one value, and it outlives a single screen while the
     * process runs. A new view therefore starts from whatever index the last one left, which
     * analyzeDefaultPagerToShow then adjusts.
     */
    public static int currentPager;
    private int lastPager;
    private int slideDis;
    /**
     * Only read in initUI, so setting it after the first updateUI does not change rl_more's
     * visibility.
     */
    public String filter_text = "";

    public String title_init = "";
    public int seq_init = -1;
    public String source_type = "";

    public String subject_selected = "";
    public String moduleName_selected = "";
    public String categoryID_selected = "";
    public boolean is_mode_review = false;

    /**
     * Order matters: initPagerList calls analyzeDefaultPagerToShow, which uses page_nav_bar, so
     * the nav bar must be set up first. Swapping the two lines throws a NullPointerException that
     * is only logged.
     */
    public void updateUI() {
        try {
            if (vp_container == null) {
                initUI();
            }
            updateData();
            updatePageNavBar();
            updatePagerList();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    public void initUI() {
        if (vp_container != null) {
            return;
        }
        // The layout is inflated into this view, which is why findViewById on this finds its
        // children.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.app_home_view, this);
        rl_first = (RelativeLayout) findViewById(R.id.rl_first);
        rl_second = (RelativeLayout) findViewById(R.id.rl_second);
        rl_third = (RelativeLayout) findViewById(R.id.rl_third);
        rl_fourth = (RelativeLayout) findViewById(R.id.rl_fourth);
        rl_fifth = (RelativeLayout) findViewById(R.id.rl_fifth);
        tv_first = (TextView) findViewById(R.id.tv_first);
        tv_second = (TextView) findViewById(R.id.tv_second);
        tv_third = (TextView) findViewById(R.id.tv_third);
        tv_fourth = (TextView) findViewById(R.id.tv_fourth);
        tv_fifth = (TextView) findViewById(R.id.tv_fifth);
        iv_line = (ImageView) findViewById(R.id.iv_line);
        rl_more = (RelativeLayout) findViewById(R.id.rl_more);
        rl_more.setOnClickListener(this);
        // rl_more shows only when filter_text was non-empty at the moment the layout was first
        // built.
        if (SPStringUtil.isEmpty(filter_text)) {
            rl_more.setVisibility(View.GONE);
        } else {
            rl_more.setVisibility(View.VISIBLE);
        }
        vp_container = (ViewPager) findViewById(R.id.vp_selected);
    }
    
    public void updatePagerList() {
        if (pagerList == null) {
            initPagerList();
        }
        // initPagerList leaves the flag false and it is set true here straight after, so every
        // updateUI asks the first page to rebuild its UI.
        firstPager.is_need_update_ui = true;
        SPViewUtil.updatePagers(pagerList, currentPager);
    }
    
    private void updatePageNavBar() {
        // Configured once with a single caption, the title or an empty string. Later changes to
        // title_init do not reach the bar, but the selected page is refreshed on every call.
        if (page_nav_bar == null) {
            page_nav_bar = (SPPageNavBarByText) findViewById(R.id.page_nav_bar);
            page_nav_bar.parent_activity = parent_activity;
            page_nav_bar.page_count = 1;
            String title = SPStringUtil.isEmpty(title_init) ? "" : title_init;
            List<String> list = new ArrayList<>();
            list.add(title);
            page_nav_bar.page_caption_list = list;
            page_nav_bar.source_type = source_type;
            page_nav_bar.setOnMyListener(new SPPageNavBarByText.onMyListener() {
                @Override
                public void onClickPageAt(int seq) {
                    clickNavButton(seq);
                }
            });
        }
        page_nav_bar.page_selected = currentPager;
        page_nav_bar.updateUI();
    }
    
    /**
     * Runs once. The public fields are copied into the page at this point, so changes made later
     * on this view do not reach it. vp_container and page_nav_bar must both exist already.
     */
    public void initPagerList() {
        if (pagerList != null) {
            return;
        }
        pagerList = new ArrayList<>();

        //第1页
        firstPager = new ModulePictureSimplePager(parent_activity);;
        pagerList.add(firstPager);
        {
            firstPager.parent_activity = parent_activity;
            firstPager.profile_list_init = this.profile_list_init;
            firstPager.is_need_update_ui = false;
            firstPager.seq_init = this.seq_init;
            firstPager.subject_selected = this.subject_selected;
            firstPager.moduleName_selected = this.moduleName_selected;
            firstPager.categoryID_selected = this.categoryID_selected;
            firstPager.is_mode_review = this.is_mode_review;
            // viewListener is read when the event happens, so it may be set after the page is
            // built.
            firstPager.setOnMyListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String event, String value, int seq) {
                    if (viewListener != null) viewListener.onClickItem(event, value, seq);
                }
            });
        }
        vp_container.setAdapter(new LanguagePagerAdapter(pagerList));

        // is_click_page_nav stops a nav-bar tap from running slidePager twice: the tap sets it
        // before moving the pager, so the onPageSelected that follows is skipped. Any drag by the
        // user clears it, so swipes are handled in onPageSelected.
        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    is_click_page_nav = false;
                }
            }
            public void onPageSelected(int position) {
                try {
                    if (!is_click_page_nav) {
                        slidePager(position);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        analyzeDefaultPagerToShow();
    }
    
    public void analyzeDefaultPagerToShow() {
        {
            // The bar colour is set from the index returned by this first call; the second call
            // below then sets currentPager again.
            currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container, currentPager, 0);
            page_nav_bar.updateColorOfPageBar(currentPager);
        }
        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container, currentPager, 0);
    }
    
    private boolean is_click_page_nav;
    /**
     * A tap on the page already shown does nothing. Otherwise the flag is set before sliding so
     * the listener above ignores the change.
     */
    public void clickNavButton(int seq) {
        if (seq == currentPager) {
            return;
        }
        is_click_page_nav = true;
        slidePager(seq);
    }

    /**
     * Unlike clickNavButton it leaves is_click_page_nav unchanged, so onPageSelected may also act
     * on the change.
     */
    public void clickTopButton(int seq) {
        if (seq == currentPager) {
            return;
        }
        slidePager(seq);
    }
    
    /**
     * Negative indexes are dropped, but there is no upper-bound check here. The steps run in this
     * order: move the ViewPager, store the index, recolour the bar, then notify the pages.
     */
    public void slidePager(int seq) {
        if (seq < 0) {
            return;
        }
        if (seq == currentPager) {
            return;
        }
        vp_container.setCurrentItem(seq);
        currentPager = seq;
        page_nav_bar.updateColorOfPageBar(currentPager);
        SPViewUtil.slideToPager(pagerList, currentPager);
    }
    
    public void clickBottomButton() {
        // The target is whatever MyUtil.nextSeq returns for the current index and page count. It
        // goes through clickNavButton, so a result equal to the current page does nothing.
        int temp_page = MyUtil.nextSeq(currentPager, pagerList.size());
        clickNavButton(temp_page);
    }
    
    public void goTop(int page) {
        if (pagerList != null && page >= 0 && pagerList.size() > page) {
            BasePager pager = pagerList.get(page);
        }
    }
    
    /**
     * Back goes to the first page only while currentPager equals WordGroupHomeView.Page_0.
     * Otherwise false is returned and the host does its default back handling.
     */
    public boolean handleWhenBackKeydown() {
        if (currentPager == WordGroupHomeView.Page_0) {
            return firstPager.handleWhenBackKeydown();
        }
        return false;
    }
    
    public void clickMore() {
        
    }

    public void updateData() {

    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_more) {//更多
            clickMore();
        }
    }
    
    /**
     * Does nothing until initPagerList has run, as do onResume and onDestroy.
     */
    public void onPause() {
        if (pagerList == null) {
            return;
        }
        for (int i = 0; i < pagerList.size(); i++) {
            BasePager pager = pagerList.get(i);
            if (i == currentPager) {//当前页只暂停，其余页移除视图并标记需要刷新
                pager.onPause();
            } else {
                pager.removePageView();
                pager.is_need_update_ui = true;
            }
        }
    }

    /**
     * Every page is resumed, including ones whose views were removed on pause; their
     * is_need_update_ui flag stays set.
     */
    public void onResume() {
        if (pagerList == null) {
            return;
        }
        for (BasePager pager : pagerList) {
            pager.onResume();
        }
    }
    
    public void onDestroy() {
        if (pagerList == null) {
            return;
        }
        for (BasePager pager : pagerList) {
            pager.onDestroy();
        }
    }

    SPWebWithMaskPager.onMyListener weblistener;
    public void setOnWebListener(SPWebWithMaskPager.onMyListener weblistener) {
        this.weblistener = weblistener;
    }
    
    /**
     * Receives events from the first page, such as "event-finish", through the listener set in
     * initPagerList.
     */
    private SPListenerHolder.onViewListener viewListener;
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        this.viewListener = listener;
    }

    private onMyListener listener;
    public interface onMyListener{
        void onPagescroll(String target_url);
    }
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

}
