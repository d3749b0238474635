/*
 * A home view that hosts a ViewPager of BasePager pages with a text navigation bar; here it holds
 * a single ModuleVideoPager set to fixed subject, module and category strings. updateUI inflates
 * the layout once, builds the navigation bar, then builds the pager list and adapter on first use
 * and asks SPViewUtil to update the pages at currentPager. Page changes come from the navigation
 * bar, the top buttons or a swipe, and all of them end in slidePager. slidePager moves the
 * ViewPager, records currentPager and recolours the bar. Lifecycle calls fan out to every pager,
 * with pause treating the current page differently from the rest.
 */
package com.zalrezo.langpool.ui.language.voice;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPPageNavBarByText;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeView;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class VoiceBasicHomeView extends RelativeLayout implements View.OnClickListener{

    public String source_type = "word_video_home";
    public String subject_init = "";
    public String moduleName_init = "";


    /**
     * Static, so the selected index is shared by every instance of this view; onPause reads it
     * through the class name.
     */
    public static int currentPager;
    private int lastPager;
    private int slideDis;
    public Activity parent_activity;

    private SPPageNavBarByText page_nav_bar;
    private ViewPager vp_container;

    private List<BasePager> pagerList;
    /**
     * True while a page change was started by a button, so the onPageSelected callback that
     * follows does not run slidePager again; a user drag resets it.
     */
    private boolean is_click_page_nav;

    private ModuleVideoPager firstPager;



    private onMyListener listener;


    public VoiceBasicHomeView(Context context) {
        super(context);
    }

    public VoiceBasicHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceBasicHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateUI() {
        try {
            if(vp_container==null) {
                initUI();
            }

            updateData();
            // The nav bar must be set up before updatePagerList, because building the pager list
            // calls analyzeDefaultPagerToShow, which uses page_nav_bar.
            updatePageNavBar();
            updatePagerList();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    public void initUI() {
        if(vp_container!=null) {
            return;
        }
        // Inflated once; vp_container acts as the initialised flag.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.app_home_view,this);
        vp_container = (ViewPager) findViewById(R.id.vp_selected);
    }

    public void updatePagerList() {
        if(pagerList==null) {
            initPagerList();
        }
        // The first build marks firstPager as not needing an update, and this line sets the flag
        // on every call so the pager redraws.
        firstPager.is_need_update_ui = true;
        SPViewUtil.updatePagers(pagerList,currentPager);
    }

    private void updatePageNavBar() {
        // The bar is built only once, with a page count of one and a single caption; later calls
        // just set the selected index and redraw.
        if(page_nav_bar==null) {
            page_nav_bar = (SPPageNavBarByText) findViewById(R.id.page_nav_bar);
            page_nav_bar.parent_activity = parent_activity;
            page_nav_bar.page_count = 1;
            List<String> text_list = new ArrayList<String>();
            text_list.add("\u5355\u8bcd\u53d1\u97f3\u7cfb\u5217");
            page_nav_bar.page_caption_list = text_list;
            page_nav_bar.source_type = source_type;
            page_nav_bar.setOnMyListener(new SPPageNavBarByText.onMyListener() {
                @Override
                public void onClickPageAt(int page_index) {
                    clickNavButton(page_index);
                }
            });
        }

        page_nav_bar.page_selected = currentPager;
        page_nav_bar.updateUI();
    }

    public void initPagerList() {
        if(pagerList!=null) {
            return;
        }
        pagerList = new ArrayList<>();

        // The only page. It gets its activity and fixed subject, module and category strings
        // before the adapter is set.
        firstPager = new ModuleVideoPager(parent_activity);
        pagerList.add(firstPager);
        firstPager.parent_activity = parent_activity;
        firstPager.is_need_update_ui = false;
        firstPager.subject_selected = "chinese-english";
        firstPager.moduleName_selected = "voiceword";
        firstPager.categoryID_selected = "all";

        //init the page
        vp_container.setAdapter(new LanguagePagerAdapter(pagerList));
        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // A selection caused by a button click is skipped here because slidePager is
                    // already handling it.
                    if(is_click_page_nav) {
                        return;
                    }
                    slidePager(position);
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // A new drag means the user is swiping, so later selections must go through
                // slidePager again.
                if(i==ViewPager.SCROLL_STATE_DRAGGING){
                    is_click_page_nav = false;
                }
            }
        });
        analyzeDefaultPagerToShow();
    }

    public void analyzeDefaultPagerToShow() {
        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container,currentPager,0);
        page_nav_bar.updateColorOfPageBar(currentPager);
        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container,currentPager,0);
    }

    public void slidePager(int dstPos) {
        // Negative and unchanged targets are ignored. setCurrentItem runs before currentPager is
        // updated, so a listener fired during it still sees the old index.
        if(dstPos<0) {
            return;
        }
        if(dstPos==currentPager) {
            return;
        }

        vp_container.setCurrentItem(dstPos);

        currentPager = dstPos;

        page_nav_bar.updateColorOfPageBar(currentPager);
        SPViewUtil.slideToPager(pagerList,currentPager);
    }

    public void clickTopButton(int page_index) {
        if(page_index==currentPager) {
            return;
        }
        slidePager(page_index);
    }

    public void clickNavButton(int page_index) {
        if(page_index==currentPager) {
            return;
        }
        is_click_page_nav = true;
        slidePager(page_index);
    }

    public void clickBottomButton() {
        clickNavButton(MyUtil.nextSeq(currentPager,1));
    }

    public void goTop(int pager) {
        if(pagerList==null||pagerList.size()<=pager) {
            return;
        }
        BasePager bpager = pagerList.get(pager);
    }

    public boolean handleWhenBackKeydown() {
        boolean result = false;
        // Back handling is delegated to the video pager only when the current index equals
        // WordGroupHomeView.Page_0; otherwise false is returned.
        if( currentPager == WordGroupHomeView.Page_0 ) {
            result = firstPager.handleWhenBackKeydown();
        }
        return result;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_first:
                // Each top button sets the flag before switching so the resulting onPageSelected
                // is skipped.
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

    public void onPause() {
        if(pagerList==null) {
            return;
        }
        BasePager pager;
        for(int i=0; i<pagerList.size(); i++) {
            pager = pagerList.get(i);
            // Only the visible pager is paused; the others have their page views removed and are
            // flagged to redraw on the next update.
            if(i==VoiceBasicHomeView.currentPager) {
                pager.onPause();
            } else {
                pager.removePageView();
                pager.is_need_update_ui = true;
            }
        }
    }

    public void onResume() {
        if(pagerList==null) {
            return;
        }
        // Every pager is resumed, including those whose views were removed in onPause.
        for(BasePager pager:pagerList) {
            pager.onResume();
        }
    }

    public void onDestroy() {
        if(pagerList==null) {
            return;
        }
        for(BasePager pager:pagerList) {
            pager.onDestroy();
        }
    }

    public void updateData() {

    }

    public interface onMyListener {
        void onPagescroll(String txt);
    }
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

}
