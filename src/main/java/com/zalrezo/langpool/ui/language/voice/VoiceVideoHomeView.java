/*
 * Builds a four-tab pronunciation browser: a text nav bar above a ViewPager whose four
 * ModuleVideoPager pages each show one module (voicesentence, voiceword, voicetone, voicediff) of
 * the chinese-english subject. updateUI needs parent_activity and moduleName_init set first; it
 * inflates the layout once, maps the module name to the static currentPager, configures the nav
 * bar, then builds or refreshes the pages. Nav clicks, swipes, back-key delegation and pause
 * handling all read currentPager, and is_click_page_nav keeps a click-started change from being
 * handled twice. Lifecycle calls from the host are fanned out to the pages.
 */
package com.zalrezo.langpool.ui.language.voice;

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
import com.zalrezo.langpool.ui.common.material.base.MaterialHomePagerByOne;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeView;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class VoiceVideoHomeView extends RelativeLayout implements View.OnClickListener {
    private SPPageNavBarByText page_nav_bar;
    /**
     * Static, so every instance of this view shares one selected index. It is set from the module
     * name, nav clicks and swipes, and read by back-key and pause handling.
     */
    public static int currentPager;
    private ModuleVideoPager firstPager;
    private ModuleVideoPager secondPager;
    private ModuleVideoPager thirdPager;
    private ModuleVideoPager fourthPager;
    private MaterialHomePagerByOne fifthPager;
    private List<BasePager> pagerList;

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
    private ImageView iv_image_bk;

    public Activity parent_activity;

    /*
     *   待展示的页
     */
    private List<String> postion_list;

    /*
     *   上一页的索引
     */
    private int lastPager;

    /*
     *  一次移动的距离
     */
    private int slideDis;
    public String source_type = "word_video_home";

    private onMyListener listener;
    private ViewPager vp_container;
    public String subject_init = "";
    public String moduleName_init = "";
    /**
     * True after a nav or tab click started a page change, which makes onPageSelected skip its own
     * slidePager call. A user drag clears it so that swipes are handled.
     */
    private boolean is_click_page_nav;

    public VoiceVideoHomeView(Context context) {
        super(context);
    }

    public VoiceVideoHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceVideoHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * updatePageNavBar must run before updatePagerList: the first updatePagerList builds the pages
     * and then analyzeDefaultPagerToShow colours page_nav_bar, which stays null until
     * updatePageNavBar finds it. Exceptions are logged, not rethrown.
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
        }catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    public void initUI() {
        if(vp_container != null) return;
        // The vp_container guard above keeps a repeated initUI from inflating a second copy of the
        // layout into this view.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.app_home_view, this);

        rl_first = (RelativeLayout)findViewById(R.id.rl_first);
        rl_second = (RelativeLayout)findViewById(R.id.rl_second);
        rl_third = (RelativeLayout)findViewById(R.id.rl_third);

        tv_first = (TextView)findViewById(R.id.tv_first);
        tv_second = (TextView)findViewById(R.id.tv_second);
        tv_third = (TextView)findViewById(R.id.tv_third);

        iv_line = (ImageView)findViewById(R.id.iv_line);

        vp_container = (ViewPager)findViewById(R.id.vp_selected);
    }

    public void updateData() {
        // Maps the module name to a page index in the same order as initPagerList, for example
        // voiceword gives 1. Any other name falls back to page 0.
        moduleName_init = SPStringUtil.checkNull(moduleName_init);
        if(moduleName_init.equals("voicesentence")) {
            currentPager = 0;
        }else if(moduleName_init.equals("voiceword")) {
            currentPager = 1;
        }else if(moduleName_init.equals("voicetone")) {
            currentPager = 2;
        }else if(moduleName_init.equals("voicediff")) {
            currentPager = 3;
        }else {
            currentPager = 0;
        }
    }

    public void updatePagerList() {
        if(pagerList == null) initPagerList();

        // All four pages are flagged is_need_update_ui before SPViewUtil.updatePagers receives the
        // list and the selected index.
        firstPager.is_need_update_ui = true;
        secondPager.is_need_update_ui = true;
        thirdPager.is_need_update_ui = true;
        fourthPager.is_need_update_ui = true;

        SPViewUtil.updatePagers(pagerList,currentPager);
    }

    private void updatePageNavBar() {
        if (page_nav_bar == null) {
            page_nav_bar = (SPPageNavBarByText)findViewById(R.id.page_nav_bar);

            page_nav_bar.parent_activity = parent_activity;
            // The nav bar is configured only once. Its four captions follow the page order of
            // initPagerList, so the caption index a tap reports is the page index passed to
            // clickNavButton.
            page_nav_bar.page_count = 4;

            List<String> page_caption_list = new ArrayList<String>();
            page_caption_list.add("句子发音");
            page_caption_list.add("单词发音");
            page_caption_list.add("英音美音");
            page_caption_list.add("不同口音");

            page_nav_bar.page_caption_list = page_caption_list;
            page_nav_bar.source_type = source_type;

            page_nav_bar.setOnMyListener(new SPPageNavBarByText.onMyListener() {
                @Override
                public void onClickPageAt(int pageNum) {
                    clickNavButton(pageNum);
                }
            });
        }

        // The highlighted caption follows currentPager on every refresh, including after a
        // module-name change.
        page_nav_bar.page_selected = currentPager;

        page_nav_bar.updateUI();
    }

    public void initPagerList() {

        // Built once. All four pages share the subject chinese-english and the category all, and
        // differ only in module name, in the order updateData maps.
        if(pagerList != null ) return;

        pagerList = new ArrayList<BasePager>();

        firstPager = new ModuleVideoPager(parent_activity);
        secondPager = new ModuleVideoPager(parent_activity);
        thirdPager = new ModuleVideoPager(parent_activity);
        fourthPager = new ModuleVideoPager(parent_activity);

        pagerList.add(firstPager);pagerList.add(secondPager);pagerList.add(thirdPager);pagerList.add(fourthPager);

        firstPager.parent_activity = parent_activity;
        secondPager.parent_activity = parent_activity;
        thirdPager.parent_activity = parent_activity;
        fourthPager.parent_activity = parent_activity;

        firstPager.is_need_update_ui = false;
        secondPager.is_need_update_ui = false;
        thirdPager.is_need_update_ui = false;
        fourthPager.is_need_update_ui = false;

        firstPager.subject_selected = "chinese-english";
        firstPager.moduleName_selected = "voicesentence";
        firstPager.categoryID_selected = "all";

        secondPager.subject_selected = "chinese-english";
        secondPager.moduleName_selected = "voiceword";
        secondPager.categoryID_selected = "all";

        thirdPager.subject_selected = "chinese-english";
        thirdPager.moduleName_selected = "voicetone";
        thirdPager.categoryID_selected = "all";

        fourthPager.subject_selected = "chinese-english";
        fourthPager.moduleName_selected = "voicediff";
        fourthPager.categoryID_selected = "all";

        vp_container.setAdapter(new LanguagePagerAdapter(pagerList));
        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrollStateChanged(int arg0) {
                // A user drag clears the click flag, so the onPageSelected that follows comes from
                // a swipe and goes through slidePager.
                if(arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
                    is_click_page_nav = false;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int index) {
                try{
                    // A click-started change reaches here from inside slidePager's setCurrentItem,
                    // before currentPager is updated. Without this return the same switch would be
                    // processed a second time.
                    if(is_click_page_nav) return;
                    slidePager(index);
                }catch (Exception e){
                    LogUtil.printError(e);
                }

            }});

        analyzeDefaultPagerToShow();
    }

    /*
     *   @desc   用于分析默认要展示的页
     */
    public void analyzeDefaultPagerToShow() {
        // The starting index goes through SPViewUtil.analyzeDefaultPagerToShow, the nav bar is
        // coloured for the result, the result goes through the same call again, and that final
        // value becomes currentPager. page_nav_bar must already be set.
        int new_pager = SPViewUtil.analyzeDefaultPagerToShow(vp_container,currentPager,0);

        page_nav_bar.updateColorOfPageBar(new_pager);

        new_pager = SPViewUtil.analyzeDefaultPagerToShow(vp_container,new_pager,0);

        currentPager = new_pager;
    }

    public void slidePager(int index) {
        // Negative or already selected indexes are ignored. setCurrentItem runs before
        // currentPager changes, which is why onPageSelected relies on is_click_page_nav to avoid
        // re-entering here.
        if (index < 0) return;
        if(index == currentPager) return;

        vp_container.setCurrentItem(index);
        currentPager = index;

        page_nav_bar.updateColorOfPageBar(currentPager);
        SPViewUtil.slideToPager(pagerList,currentPager);
    }

    public void clickTopButton(int index) {
        if(index == currentPager) return;

        slidePager(index);
    }

    public void clickNavButton(int index) {
        if(index == currentPager) return;
        is_click_page_nav = true;
        slidePager(index);
    }

    public void clickBottomButton() {
        // The next index comes from MyUtil.nextSeq and is routed through clickNavButton, so the
        // click flag is set before the pager moves.
        int index = MyUtil.nextSeq(currentPager,3);
        clickNavButton(index);
    }

    public void goTop(int index) {
        // Returns when the pages are not built yet or the index is past the last page.
        if(pagerList == null || pagerList.size() <= index) return;

        BasePager basePager = pagerList.get(index);

    }

    private void showLine(int currentPager) {
        int screenWidth = SPViewUtil.getScreenWidth(parent_activity);

        int leftMargin = (int) MyUtil.getResuolt().getDimension(R.dimen.dp13);
        // Each slot is a third of the screen width minus a dp13 margin on both sides. For example,
        // with a 1080 px screen and a 39 px margin, itemWidth is (1080 - 78) / 3 = 334, so page 2
        // starts at 668 px. The line is 10 px high.
        int itemWidth = (screenWidth - leftMargin * 2) / 3;

        int leftOffset = currentPager * itemWidth;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth,10);

        layoutParams.leftMargin = leftOffset;
        layoutParams.width = itemWidth;
        layoutParams.height = 10;

        layoutParams.setMargins(leftOffset,0,0,0);
        iv_line.setLayoutParams(layoutParams);
        iv_line.setVisibility(View.VISIBLE);
    }

    private void slideLine() {
        // The line moves by whole tab spacings from its current translation. With a spacing of 334
        // px, going from page 0 to page 2 shifts it 668 px over 100 ms.
        int slideNum = currentPager - lastPager;

        int dis = getSlideDis() * slideNum;

        ObjectAnimator animator = ObjectAnimator.ofFloat(iv_line, "translationX"
                ,iv_line.getTranslationX(),iv_line.getTranslationX() + dis);

        animator.setDuration(100).start();
    }

    private int getSlideDis() {
        // Zero means not measured yet. The spacing is the second tab's left edge minus the first's
        // and is cached once non-zero, so a call made before layout (both edges 0) is measured
        // again next time.
        if(slideDis == 0) {
            float f1 = rl_first.getLeft();
            float f2 = rl_second.getLeft();

            slideDis = (int)(f2 - f1);
        }

        return slideDis;
    }

    public interface onMyListener {
        void onPagescroll(String source);
    }

    /*
     *   处理返回键
     */
    public boolean handleWhenBackKeydown() {
        // Only the pages matching Page_0 to Page_3 get a say. On any other page this returns
        // false, so the activity's default back handling runs.
        if(currentPager == WordGroupHomeView.Page_0) {
            return firstPager.handleWhenBackKeydown();
        }else if(currentPager == WordGroupHomeView.Page_1) {
            return secondPager.handleWhenBackKeydown();
        }else if(currentPager == WordGroupHomeView.Page_2) {
            return thirdPager.handleWhenBackKeydown();
        }else if(currentPager == WordGroupHomeView.Page_3) {
            return fourthPager.handleWhenBackKeydown();
        }else {
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        // Each tab click sets the flag before clickTopButton, so the selection callback fired by
        // setCurrentItem does not slide a second time.
        switch (view.getId()){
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
            case R.id.tv_forth:
                is_click_page_nav = true;
                clickTopButton(3);
                break;
        }
    }

    public void onPause() {
        if(pagerList == null) return;

        int pagerCount = pagerList.size();
        for(int i = 0;i < pagerCount;i++)
        {
            BasePager basePager = pagerList.get(i);
            // Only the visible page is paused. The others drop their page view and are flagged
            // with is_need_update_ui.
            if(i == currentPager) {
                basePager.onPause();
            }else {
                basePager.removePageView();
                basePager.is_need_update_ui = true;
            }
        }
    }

    public void onResume() {
        if(pagerList == null) return;
        // Every page is resumed, including those whose views were removed in onPause.
        for(BasePager basePager : pagerList) {
            basePager.onResume();
        }
    }

    public void onDestroy() {
        if(pagerList == null) return;
        for(BasePager basePager : pagerList) {
            basePager.onDestroy();
        }
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }
}
