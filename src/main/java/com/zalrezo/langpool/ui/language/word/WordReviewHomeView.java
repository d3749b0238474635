/*
 * Builds a word-review screen with three swipeable lists of expressions and a header showing
 * learned and unlearned counts. The host sets the expression_list_* fields and parent_activity,
 * then calls updateUI. That call inflates the layout once, fills the titles, builds the three-tab
 * caption bar and indicator line, and creates or refreshes three ExpressionIndexPager pages inside
 * a ViewPager. Page changes from a swipe, a tab tap, the nav button or the second title all go
 * through slidePager, which keeps currentPager, the ViewPager, the tab bar, the header mode and
 * the saved last page in step. Item clicks and page switches are passed to one outside listener,
 * and the host's lifecycle calls are forwarded to every pager.
 */
package com.zalrezo.langpool.ui.language.word;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPPageNavBar;
import com.zalrezo.langpool.ui.common.SPPageNavBarByText;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.exam.ExpressionIndexPager;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeView;
import com.zalrezo.langpool.ui.language.exam.WordListView;
import com.zalrezo.langpool.ui.mine.SPSuggestionView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A RelativeLayout that stays empty until initUI inflates word_review_home_view into it; the
 * constructors only call the superclass.
 */
public class WordReviewHomeView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout rl_title1, rl_title2;
    private RelativeLayout rl_page_nav_bar, rl_more;
    private TextView tv_title1, tv_title2;
    private SPPageNavBarByText page_nav_bar;
    private SPPageNavBar page_nav_line;
    private RelativeLayout rl_page_nav_line, rl_list, rl_void;
    public Activity parent_activity;
    private ViewPager vp_container;
    private List<BasePager> pagerList;
    /**
     * Set by clickTopButton just before slidePager so the ViewPager's own onPageSelected callback
     * does not start a second slidePager; cleared when the user starts dragging.
     */
    private boolean is_click_page_nav = false;
    /**
     * The single outside listener for forwarded item actions, the switch event and the list event;
     * while null, those events are dropped.
     */
    private SPListenerHolder.onViewListener viewListener;//on my listener

    public String range_selected;
    public String range_caption;
    public String source_type;
    /**
     * Passed to WordListView when building the full word list for the more button.
     */
    public String exam_subject;

    public boolean is_need_title = false;


    private int Default_Page = 0;

    /**
     * Index of the shown page: values 0 to 2 are pagerList entries, and Unknown_Page switches the
     * header into its second mode. Saved per subject by slidePager.
     */
    public int currentPager = Default_Page;

    /**
     * Indices into pagerList in the order initPagerList adds the pagers; only the first three have
     * a pager there.
     */
    public static int Focus_Page = 0;
    public static int Part_Page = 1;
    public static int Simple_Page = 2;
    public static int Master_Page = 3;
    public static int Unknown_Page = 4;
    public static int ExpressionHome_Max_PageNum = 4;

    /**
     * Supplied by the host before updateUI. Any of them may be null, which counts as empty in the
     * titles and tab captions.
     */
    public List<String> expression_list_focus;
    public List<String> expression_list_part;
    public List<String> expression_list_simple;
    public List<String> expression_list_master;
    public List<String> expression_list_unknown;

    public ExpressionIndexPager focusPager;
    private ExpressionIndexPager partPager;
    private ExpressionIndexPager knownPager;

    public WordReviewHomeView(Context context) {
        super(context);
    }

    public WordReviewHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordReviewHomeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Entry point for the host. vp_container doubles as the inflated-yet marker, so the layout is
     * inflated only on the first call. The three steps read the expression lists, so those must be
     * set first. Any exception is printed and skips the rest of the refresh.
     */
    public void updateUI() {
        try {
            if (vp_container == null) {
                initUI();
            }
            updateTitle();
            updatePageTypeBar();
            updatePagerList();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void initUI() {
        // Inflates into this view itself, so the children found below are descendants of this
        // layout.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.word_review_home_view, this);

        rl_title1 = findViewById(R.id.rl_title1);
        tv_title1 = findViewById(R.id.tv_title1);
        rl_title2 = findViewById(R.id.rl_title2);
        tv_title2 = findViewById(R.id.tv_title2);
        // Each child is wired only if the layout provides it; later methods check these views for
        // null as well.
        if (rl_title1 != null) {
            rl_title1.setOnClickListener(this);
        }
        if (rl_title2 != null) {
            rl_title2.setOnClickListener(this);
        }
        rl_more = findViewById(R.id.rl_more);
        if (rl_more != null) {
            rl_more.setOnClickListener(this);
        }

        rl_page_nav_bar = findViewById(R.id.rl_page_nav_bar);
        page_nav_bar = findViewById(R.id.page_nav_bar);

        rl_page_nav_line = findViewById(R.id.rl_page_nav_line);
        page_nav_line = findViewById(R.id.page_nav_line);

        rl_void = findViewById(R.id.rl_void);

        vp_container = findViewById(R.id.vp_selected);
    }

    /**
     * Sets the header texts: the first title counts all four known categories, the second counts
     * unknown ones. Example: focus 3, part 2, simple 5, master 0 and unknown 7 give a first title
     * ending in 10 and a second ending in 7.
     */
    public void updateTitle() {
        if (tv_title1 != null && tv_title2 != null && rl_more != null) {
            int known_number = 0;
            if (expression_list_focus != null) {
                known_number = known_number + expression_list_focus.size();
            }
            if (expression_list_part != null) {
                known_number = known_number + expression_list_part.size();
            }
            if (expression_list_simple != null) {
                known_number = known_number + expression_list_simple.size();
            }
            if (expression_list_master != null) {
                known_number = known_number + expression_list_master.size();
            }
            int unknown_number = 0;
            if (expression_list_unknown != null) {
                unknown_number = expression_list_unknown.size();
            }

            // When an exam subject is set, its caption is put in front of the count.
            String subject_exam = ExamWordNavigationView.loadExamSubjectSetting();
            String title = "";
            if (!SPStringUtil.isEmpty(subject_exam)) {
                title = SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectCaption()) + "单词";
            }
            title = title + "已学 " + known_number;
            tv_title1.setText(title);

            String title_2 = "未学 " + unknown_number;
            tv_title2.setText(title_2);

            // The more button shows only when both the membership check passes and an exam subject
            // is set.
            if (!SPSuggestionView.isMemberWithNeedControl()) {
                rl_more.setVisibility(GONE);
            } else {
                if (SPStringUtil.isEmpty(subject_exam)) {
                    rl_more.setVisibility(GONE);
                } else {
                    rl_more.setVisibility(VISIBLE);
                }
            }

            // update color
            refreshTitle(currentPager);
        }
    }

    /**
     * Switches the header between two modes. On Unknown_Page the second title is enlarged and
     * white, the tab bar and indicator line are hidden and rl_void is shown. On any other page the
     * emphasis and visibility are reversed. Does nothing until all five views exist.
     */
    public void refreshTitle(int page_number) {
        if (tv_title1 != null && tv_title2 != null && rl_page_nav_bar != null && rl_page_nav_line != null && rl_void != null) {
            if (page_number == Unknown_Page) {
                tv_title1.setTextSize(15);
                tv_title1.setAlpha(0.8f);
                tv_title1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
                tv_title2.setTextSize(20);
                tv_title2.setAlpha(1.0f);
                tv_title2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
                rl_page_nav_bar.setVisibility(GONE);
                rl_page_nav_line.setVisibility(GONE);
                rl_void.setVisibility(VISIBLE);
            } else {
                tv_title1.setTextSize(20);
                tv_title1.setAlpha(1.0f);
                tv_title1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
                tv_title2.setTextSize(15);
                tv_title2.setAlpha(0.8f);
                tv_title2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
                rl_page_nav_bar.setVisibility(VISIBLE);
                rl_page_nav_line.setVisibility(VISIBLE);
                rl_void.setVisibility(GONE);
            }

        }
    }

    /**
     * Rebuilds the three-tab caption bar and its indicator line from the current list sizes. Each
     * caption is a label plus the count, and a null list shows as 0. The master and unknown lists
     * get no tab.
     */
    private void updatePageTypeBar() {
        if (page_nav_bar != null && page_nav_line != null) {
            page_nav_bar.parent_activity = parent_activity;
            page_nav_bar.page_count = 3;
            List<String> page_caption_list = new ArrayList<String>();

            if (expression_list_focus == null || expression_list_focus.size() == 0) {
                page_caption_list.add("不会 0");
            } else {
                page_caption_list.add("不会 " + expression_list_focus.size());
            }
            if (expression_list_part == null || expression_list_part.size() == 0) {
                page_caption_list.add("模糊 0");
            } else {
                page_caption_list.add("模糊 " + expression_list_part.size());
            }
            if (expression_list_simple == null || expression_list_simple.size() == 0) {
                page_caption_list.add("会 0");
            } else {
                page_caption_list.add("会 " + expression_list_simple.size());
            }

            page_nav_bar.page_caption_list = page_caption_list;
            page_nav_bar.is_greenbk_whiteselected = true;
            // Tab taps go through clickTopButton, which marks the switch as nav-driven.
            page_nav_bar.setOnMyListener(new SPPageNavBarByText.onMyListener() {
                @Override
                public void onClickPageAt(int page_number) {
                    clickTopButton(page_number);
                }
            });
            page_nav_bar.page_selected = currentPager;
            page_nav_bar.updateUI();

            // Looks the indicator line up again before configuring it. It gets the same page count
            // and selection as the caption bar, so the two stay aligned.
            page_nav_line = findViewById(R.id.page_nav_line);
            page_nav_line.parent_activity = parent_activity;
            page_nav_line.is_need_text = false;
            page_nav_line.page_count = 3;
            page_nav_line.page_selected = currentPager;
            page_nav_line.updateUI();
        }
    }

    /**
     * Creates the pagers on first use, then re-feeds each with its list and source tag. Setting
     * seq_selected to -1 and is_need_update_ui to true makes every pager redraw with no item
     * preselected, and SPViewUtil.updatePagers then refreshes them relative to currentPager.
     * parent_activity must be set before the first call, since the pagers are constructed with it.
     */
    public void updatePagerList() {
        if (pagerList == null) {
            initPagerList();
        }

        focusPager.seq_selected = -1;
        focusPager.expression_list = expression_list_focus;
        focusPager.is_need_update_ui = true;
        focusPager.parent_activity = parent_activity;
        focusPager.is_need_bottom = true;
        focusPager.title_suffix = "不会的";
        focusPager.source_type = "event-review-all-focus";

        partPager.seq_selected = -1;
        partPager.expression_list = expression_list_part;
        partPager.is_need_update_ui = true;
        partPager.parent_activity = parent_activity;
        partPager.is_need_bottom = true;
        partPager.title_suffix = "模糊的";
        partPager.source_type = "event-review-all-part";

        knownPager.seq_selected = -1;
        knownPager.expression_list = expression_list_simple;
        knownPager.is_need_update_ui = true;
        knownPager.parent_activity = parent_activity;
        knownPager.is_need_bottom = true;
        knownPager.title_suffix = "会的";
        knownPager.source_type = "event-review-all-simple";

        SPViewUtil.updatePagers(pagerList, currentPager);
    }

    /**
     * One-time setup guarded by pagerList. The add order fixes the indices Focus_Page, Part_Page
     * and Simple_Page. After wiring the adapter and listeners, it restores the saved page.
     */
    public void initPagerList() {
        if (pagerList != null) {
            return;
        }
        pagerList = new ArrayList<>();

        focusPager = new ExpressionIndexPager(parent_activity);
        partPager = new ExpressionIndexPager(parent_activity);
        knownPager = new ExpressionIndexPager(parent_activity);

        pagerList.add(focusPager);
        pagerList.add(partPager);
        pagerList.add(knownPager);

        LanguagePagerAdapter languagePagerAdapter = new LanguagePagerAdapter(pagerList);
        vp_container.setAdapter(languagePagerAdapter);

        // Passes 1000 to the shared helper that sets the ViewPager's scroll speed.
        WordGroupHomeView.setViewPagerScrollSpeed(vp_container, 1000);

        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Only swipes reach slidePager here; nav-driven changes were already handled
                    // by their caller.
                    if (!is_click_page_nav) {
                        slidePager(position);
                    }
                } catch (Exception ex) {
                    LogUtil.printError(ex);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is ViewPager.SCROLL_STATE_DRAGGING. A new user drag clears the nav flag,
                // so the following selection is treated as a swipe.
                if (state == 1) {
                    is_click_page_nav = false;
                }
            }
        });

        // All three pagers route item clicks to the same clickItem filter.
        focusPager.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String view_action, String point_string, int item_value) {
                clickItem(view_action, point_string, item_value);
            }
        });
        partPager.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String view_action, String point_string, int item_value) {
                clickItem(view_action, point_string, item_value);
            }
        });
        knownPager.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String view_action, String point_string, int item_value) {
                clickItem(view_action, point_string, item_value);
            }
        });

        analyzeDefaultPagerToShow();
    }

    /**
     * Restores the page last shown for the current subject. Example: a saved "2" selects page 2,
     * while an empty value or one outside 0 to 3, such as "7", falls back to 0. SPViewUtil may
     * adjust the index again, and the tab bar and line are then synced to the result.
     */
    public void analyzeDefaultPagerToShow() {
        String string_lastpagenumber = SettingEntity.loadSettingItem(SettingEntity.loadSubject(), "word-review-home", "last-pagenumber");
        if (SPStringUtil.isEmpty(string_lastpagenumber)) {
            currentPager = 0;
        } else {
            currentPager = SPStringUtil.toInteger(string_lastpagenumber);
        }

        if (currentPager < 0 || currentPager > 3) {
            currentPager = 0;
        }

        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container, currentPager);

        if (page_nav_bar != null) {
            page_nav_bar.updateColorOfPageBar(currentPager);
        }
        if (page_nav_line != null) {
            page_nav_line.switchToPageAt(currentPager);
        }
    }

    /**
     * Central page switch. It ignores negative indices and the current page, so repeated calls
     * with the same index do nothing. The ViewPager is moved before currentPager changes; when
     * that move triggers onPageSelected, is_click_page_nav decides whether the callback re-enters
     * here.
     */
    public void slidePager(int page_number) {
        if (page_number < 0) {
            return;
        }
        if (page_number == currentPager) {
            return;
        }

        int old_pager = currentPager;

        vp_container.setCurrentItem(page_number);
        currentPager = page_number;
        SPViewUtil.slideToPager(pagerList, currentPager);
        // Unknown_Page has no tab, so the bar and line keep their last selection and are hidden by
        // refreshTitle instead.
        if (page_number < Unknown_Page) {
            if (page_nav_bar != null) {
                page_nav_bar.updateColorOfPageBar(currentPager);
            }
            if (page_nav_line != null) {
                page_nav_line.switchToPageAt(currentPager);
            }
        }

        refreshTitle(currentPager);
        // Saved under the current subject so analyzeDefaultPagerToShow can restore it next time.
        SettingEntity.saveSettingItem(SettingEntity.loadSubject(), "word-review-home", "last-pagenumber", "" + currentPager);
        updateTitle();

        // Tells the host a switch happened, with an empty point string and value 0.
        if (viewListener != null) {
            viewListener.onClickItem("event-switch", "", 0);
        }
    }

    /**
     * Tapping the active tab goes to goTop instead of switching. Otherwise the nav flag is raised
     * before sliding.
     */
    public void clickTopButton(int page_number) {
        if (page_number == currentPager) {
            goTop(page_number);
            return;
        }

        is_click_page_nav = true;
        slidePager(page_number);
    }

    public void goTop(int page_number) {
        // Returns when there is no list or no pager at that index, such as Unknown_Page with three
        // pagers.
        if (pagerList == null || pagerList.size() <= page_number) {
            return;
        }

        BasePager pager = pagerList.get(page_number);
        if (page_number == Focus_Page) {
            ExpressionIndexPager cur_pager = (ExpressionIndexPager) pager;
        } else if (page_number == Part_Page) {
            ExpressionIndexPager cur_pager = (ExpressionIndexPager) pager;
        } else if (page_number == Simple_Page) {
            ExpressionIndexPager cur_pager = (ExpressionIndexPager) pager;
        } else if (page_number == Master_Page) {
            ExpressionIndexPager cur_pager = (ExpressionIndexPager) pager;
        }
    }

    /**
     * Same as clickTopButton, but leaves is_click_page_nav unchanged.
     */
    public void clickNavButton(int page_number) {
        if (page_number == currentPager) {
            goTop(page_number);
            return;
        }

        slidePager(page_number);
    }

    /**
     * Filters pager events. The four single-click actions end here, and every other action,
     * including an empty one, goes to the outside listener. The action is passed through checkNull
     * before it is compared.
     */
    public void clickItem(String view_action, String point_string, int item_value) {
        view_action = SPStringUtil.checkNull(view_action);
        if (!SPStringUtil.isEmpty(view_action)) {
            if (view_action.equals("event-master-singleclick") 
            || view_action.equals("event-simple-singleclick") 
            || view_action.equals("event-part-singleclick") 
            || view_action.equals("event-focus-singleclick")) {
                return;
            }
        }
        if (viewListener != null) {
            viewListener.onClickItem(view_action, point_string, item_value);
        }
    }

    private void clickMore() {
        openAllWordList();
    }

    private void openAllWordList() {
        // Builds the full word list for the current subject and exam subject. A null result opens
        // the list with seq_selected -1 instead of 0.
        List<String> expression_list_all = WordListView.analyzeExpressionListWithAllPriority(SettingEntity.loadSubject(), exam_subject);

        int seq_selected = 0;
        if (expression_list_all == null) {
            seq_selected = -1;
        }

        SPViewUtil.openExpressionIndexActivity(parent_activity, expression_list_all, seq_selected, "开始学习", "event-learn-all");
    }

    /**
     * Asks the host to show the list through the event-showlist-singleclick action.
     */
    public void clickList() {
        if (viewListener != null) {
            viewListener.onClickItem("event-showlist-singleclick", "", 0);
        }
    }

    /**
     * Tapping the first title has no effect.
     */
    public void clickTitle1() {
        return;
    }

    /**
     * Switches to Unknown_Page unless it is already current.
     */
    public void clickTitle2() {
        if (currentPager == Unknown_Page) {
            return;
        }

        // Routed through slidePager so the header mode, saved page and listener event all follow.
        slidePager(Unknown_Page);
    }

    /**
     * Prepares every pager except the visible one for a new activity and marks it to redraw later;
     * the visible pager is left as is. With three pagers the Master_Page check never passes, since
     * the list size is not above 3.
     */
    public void handleWhenOpenNewActivity() {
        if (pagerList == null) {
            return;
        }
        if (pagerList.size() > Focus_Page && currentPager != Focus_Page) {
            ExpressionIndexPager pager = (ExpressionIndexPager) pagerList.get(Focus_Page);
            if (pager != null) {
                pager.handleWhenOpenNewActivity();
                pager.is_need_update_ui = true;
            }
        }
        if (pagerList.size() > Part_Page && currentPager != Part_Page) {
            ExpressionIndexPager pager = (ExpressionIndexPager) pagerList.get(Part_Page);
            if (pager != null) {
                pager.handleWhenOpenNewActivity();
                pager.is_need_update_ui = true;
            }
        }
        if (pagerList.size() > Simple_Page && currentPager != Simple_Page) {
            ExpressionIndexPager pager = (ExpressionIndexPager) pagerList.get(Simple_Page);
            if (pager != null) {
                pager.handleWhenOpenNewActivity();
                pager.is_need_update_ui = true;
            }
        }
        if (pagerList.size() > Master_Page && currentPager != Master_Page) {
            ExpressionIndexPager pager = (ExpressionIndexPager) pagerList.get(Master_Page);
            if (pager != null) {
                pager.handleWhenOpenNewActivity();
                pager.is_need_update_ui = true;
            }
        }
    }

    //===================================================OnClick============================================
    @Override
    public void onClick(View v) {
        // Dispatches taps from the two titles and the more button, the only views given this
        // listener in initUI.
        switch (v.getId()) {
            case R.id.rl_title1:
                clickTitle1();
                break;

            case R.id.rl_title2:
                clickTitle2();
                break;

            case R.id.rl_more:
                clickMore();
                break;

            default:
                break;
        }
    }

    //===================================================lifeCycle============================================
    public void stopAll() {
    }

    /**
     * stopAll runs first, then pagers are paused in list order inside one try, so an exception is
     * logged and ends the loop.
     */
    public void onPause() {
        try {
            stopAll();

            if (pagerList != null) {
                for (BasePager pager : pagerList) {
                    pager.onPause();
                }
            }
        } catch (Exception ex) {
            LogUtil.printError(ex.toString());
        }
    }

    /**
     * Resumes pagers in list order; does nothing before initPagerList has run.
     */
    public void onResume() {
        try {
            if (pagerList != null) {
                for (BasePager pager : pagerList) {
                    pager.onResume();
                }
            }
        } catch (Exception ex) {
            LogUtil.printError(ex);
        }
    }

    /**
     * Forwards destroy to each pager. Unlike onPause and onResume, exceptions here propagate to
     * the caller.
     */
    public void onDestroy() {
        if (pagerList != null) {
            for (BasePager pager : pagerList) {
                pager.onDestroy();
            }
        }
    }

    /**
     * Replaces any earlier listener, since only one is kept.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) {
        this.viewListener = viewListener;
    }
}
