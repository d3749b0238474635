/*
 * Runs a three-tab home screen, with book, oral and exam pagers inside a ViewPager, a row of tab
 * labels and a sliding underline. updateUI inflates the layout once, then builds the pagers on the
 * first call and only refreshes the selected one after that. parent_activity must be set before
 * that first build, because every pager is constructed with it. Tab taps and swipes both end in
 * switchPager, which moves the pager, slides the underline, recolours the labels and saves the tab
 * index. Pager callbacks are relayed to one onMyListener, and lifecycle calls fan out to every
 * pager.
 */
package com.zalrezo.langpool.ui.language;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.language.book.BookChapterView;
import com.zalrezo.langpool.ui.language.book.BookHomePager;
import com.zalrezo.langpool.ui.language.exam.old.ExamHomePager;
import com.zalrezo.langpool.ui.language.exam.old.ExamHomeView;
import com.zalrezo.langpool.ui.language.middle.SwitchHomeActivity;
import com.zalrezo.langpool.ui.language.oral.old.OralCategoryView;
import com.zalrezo.langpool.ui.language.oral.old.OralHomePager;
import com.zalrezo.langpool.ui.language.search.FindActivity;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class LanguageHomeViewByOld3Page extends RelativeLayout implements View.OnClickListener {
    /**
     * Static, so every instance shares it. -1 means no tab has been chosen yet, and
     * analyzePagerToShow turns that into 1, the middle tab.
     */
    public static int currentPager = -1;
    /**
     * Index of the tab whose label was last coloured. slideLine reads it before switchTextColor
     * overwrites it, so the difference between the two is how many tabs the underline travels.
     */
    private int lastPager;

    private LinearLayout ll_title;
    private RelativeLayout rl_tar;
    private ImageView iv_image_bk;
    private RelativeLayout rl_first;
    private RelativeLayout rl_second;
    private RelativeLayout rl_third;
    private TextView tv_first;
    private TextView tv_second;
    private TextView tv_third;
    private ImageView iv_line;
    private ViewPager vp_container;

    public BookHomePager firstPager;
    private OralHomePager secondPager;
    private ExamHomePager thirdPager;
    private List<BasePager> pagerList;
    /**
     * True while a tab tap drives the page change, so that onPageSelected does not run switchPager
     * a second time. The start of a drag resets it to false.
     */
    private boolean is_click;

    private onMyListener listener;
    /**
     * Used to construct the pagers, measure the screen width and start activities, so it must be
     * assigned before updatePagerList first runs.
     */
    public Activity parent_activity;
    private RelativeLayout rl_search;

    /**
     * Receives the snapshot requests that the three pagers raise. Each one is relayed only if a
     * listener is set at the moment of the call.
     */
    public interface onMyListener {
        void onShowBookIndexSnapshotView(String table_name, String chapter_prompt);

        void onShowOralIndexSnapshotView(String table_name, String chapter_prompt);

        void onShowBookChapterSnapshotView(String exam_category);
    }


    public LanguageHomeViewByOld3Page(Context context) {
        super(context);
    }

    public LanguageHomeViewByOld3Page(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LanguageHomeViewByOld3Page(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    /**
     * Any exception during initialisation or refresh is logged and swallowed, so a failure leaves
     * the view partly built rather than crashing the caller.
     */
    public void updateUI() {
        try {
            LogUtil.printDebug("LanguageHomeView start updateUI");
            if (vp_container == null) {
                initUI();
            }
            updatePagerList();
            LogUtil.printDebug("LanguageHomeView end updateUI");
        } catch (Exception e) {
            LogUtil.printError("Error LanguageHomeView updateUI: " + e);
        }
    }

    /**
     * The vp_container check makes this idempotent, so the layout is inflated into this view only
     * once. Inflation uses the application context.
     */
    public void initUI() {
        if (vp_container != null) {
            return;
        }

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.language_home_view_by_3_page, this);

        rl_tar = (RelativeLayout) findViewById(R.id.rl_tar);
        iv_image_bk = (ImageView) findViewById(R.id.iv_image_bk);
        ImageLoaderUtil.loadImageBackground(R.mipmap.image_sand_shell, iv_image_bk);
        rl_first = (RelativeLayout) findViewById(R.id.rl_first);
        rl_second = (RelativeLayout) findViewById(R.id.rl_second);
        rl_third = (RelativeLayout) findViewById(R.id.rl_third);
        tv_first = (TextView) findViewById(R.id.tv_first);
        tv_second = (TextView) findViewById(R.id.tv_second);
        tv_third = (TextView) findViewById(R.id.tv_third);
        iv_line = (ImageView) findViewById(R.id.iv_line);
        vp_container = (ViewPager) findViewById(R.id.vp_selected);

        // Only the three text labels take taps; their ids select the tab in onClick.
        tv_first.setOnClickListener(this);
        tv_second.setOnClickListener(this);
        tv_third.setOnClickListener(this);
    }

    public void updatePagerList() {
        // After the first build this only refreshes the current tab, so the pagers and listeners
        // are never recreated.
        if (pagerList != null) {
            updatePager(currentPager);
            return;
        }

        pagerList = new ArrayList<BasePager>();
        firstPager = new BookHomePager(parent_activity);
        secondPager = new OralHomePager(parent_activity);
        thirdPager = new ExamHomePager(parent_activity);
        pagerList.add(firstPager);
        pagerList.add(secondPager);
        pagerList.add(thirdPager);

        // Each wrapper looks up listener when it fires, not when it is registered, so
        // setOnMyListener may be called before or after this.
        firstPager.setOnMyListener(new BookChapterView.onMyListener() {
            @Override
            public void onShowBookIndexSnapshotView(String table_name, String chapter_prompt) {
                if (listener != null) {
                    // the book page always reports the same table
                    listener.onShowBookIndexSnapshotView("chinese-english", chapter_prompt);
                }
            }
        });

        secondPager.setOnMyListener(new OralCategoryView.onMyListener() {
            @Override
            public void onShowOralIndexSnapshotView(String exam_category, String section) {
                if (listener != null) {
                    listener.onShowOralIndexSnapshotView(exam_category, section);
                }
            }
        });

        thirdPager.setOnMyListener(new ExamHomeView.onMyListener() {
            @Override
            public void onShowBookChapterSnapshotView(String exam_category) {
                if (listener != null) {
                    listener.onShowBookChapterSnapshotView(exam_category);
                }
            }
        });

        vp_container.setAdapter(new LanguagePagerAdapter(pagerList));
        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                try {
                    if (!is_click) {
                        switchPager(position);
                    }
                    updatePager(position);
                } catch (Exception e) {
                    LogUtil.printError("Error InteractHomeView onPageSelected: " + e);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Dragging marks the coming page change as a swipe, so a later onPageSelected runs
                // switchPager.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    is_click = false;
                }
            }
        });

        analyzePagerToShow();
    }

    public void analyzePagerToShow() {
        // With no tab chosen yet the middle tab is shown. Otherwise the static value from an
        // earlier instance is reused.
        if (currentPager == -1) {
            currentPager = 1;
        }

        lastPager = currentPager;

        // Each pass refreshes pager i and, when the setting asks for it, stops the web views of
        // the other pagers. This gives every pager one updatePagerUI call.
        for (int i = 0; i < pagerList.size(); ++i) {
            updatePager(i);
        }
        vp_container.setCurrentItem(currentPager);

        switchTextColor(currentPager);
        // Places the underline directly under the tab with layout margins; later moves are done by
        // slideLine through translation.
        showLine(currentPager);
    }

    /**
     * Tapping the tab that is already selected scrolls that pager to its top instead of switching.
     */
    public void clickTopButton(int position) {
        if (position == currentPager) {
            goTop(position);
        } else {
            switchPager(position);
        }
    }

    /**
     * slideLine must run before switchTextColor, because switchTextColor overwrites lastPager, the
     * starting tab the slide distance is measured from.
     */
    public void switchPager(int position) {
        if (position == currentPager) {
            return;
        }

        vp_container.setCurrentItem(position);
        currentPager = position;
        slideLine();
        switchTextColor(currentPager);
        // Stored as a string under the common/ui setting group.
        SettingEntity.saveSettingItem("common", "ui", "language_visible_pager_seq", "" + currentPager);
    }

    /**
     * Also records position in lastPager. A value outside 0 to 2 changes nothing, lastPager
     * included.
     */
    public void switchTextColor(int position) {
        switch (position) {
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

    public void goTop(int position) {
        if (pagerList == null || pagerList.size() < position) {
            return;
        }

        // The casts rely on the order the pagers were added in updatePagerList: book, oral, exam.
        BasePager basePager = pagerList.get(position);
        if (position == 0) {
            ((BookHomePager) basePager).goTop();
        } else if (position == 1) {
            ((OralHomePager) basePager).goTop();
        } else if (position == 2) {
            ((ExamHomePager) basePager).goTop();
        }
    }


    /**
     * Only the pager at position is refreshed. The others have their web views stopped only when
     * SettingEntity.isNeedStopWebViewWhenPause() returns true.
     */
    private void updatePager(int position) {
        for (int i = 0; i < pagerList.size(); i++) {
            BasePager basePager = pagerList.get(i);
            if (i == position) {
                if (basePager != null) {
                    basePager.updatePagerUI();
                }
            } else {
                if (basePager != null && SettingEntity.isNeedStopWebViewWhenPause()) {
                    basePager.stopWebView();
                }
            }
        }
    }

    private void showLine(int position) {
        // The width excludes a dp13 margin on each side. On a 1080 px screen where dp13 resolves
        // to 39 px, the width is 1002, each third is 334, and position 2 gets a 668 px left
        // margin.
        int screen_width = SPViewUtil.getScreenWidth(parent_activity) - (int) MyUtil.getResuolt().getDimension(R.dimen.dp13) * 2;
        int screen_width_third = screen_width / 3;
        int margin_left = screen_width_third * position;
        // The underline is fixed at 10 px high and one third of the usable width.
        RelativeLayout.LayoutParams r_params = new RelativeLayout.LayoutParams(screen_width_third, 10);
        r_params.leftMargin = margin_left;
        r_params.width = screen_width_third;
        r_params.height = 10;
        r_params.setMargins(margin_left, 0, 0, 0);
        iv_line.setLayoutParams(r_params);
        iv_line.setVisibility(VISIBLE);
    }

    private void slideLine() {
        // Moving from tab 2 to tab 0 gives -2. With a 334 px tab spacing, the underline animates
        // from its current translation to 668 px further left over 100 ms.
        int dis_pager = currentPager - lastPager;
        int dis_pixel = getSlideDis() * dis_pager;
        float currentX = iv_line.getTranslationX();
        float futureX = iv_line.getTranslationX() + dis_pixel;
        ObjectAnimator animator = ObjectAnimator.ofFloat(iv_line, "translationX", new float[]{currentX, futureX});
        animator.setDuration(100).start();
    }

    /**
     * Cached spacing between neighbouring tabs in pixels. 0 means it has not been measured yet.
     */
    private int slideDis;

    // distance between two neighbouring tabs, measured once
    private int getSlideDis() {
        // Before layout both getLeft values are 0, so the result stays 0 and is measured again on
        // the next call.
        if (slideDis == 0) {
            float x_first_pager = rl_first.getLeft();
            float x_second_pager = rl_second.getLeft();
            slideDis = (int) (x_second_pager - x_first_pager);
        }
        return slideDis;
    }

    private void goSearchUI() {
        Intent intent = new Intent(MyApplication.getContext(), FindActivity.class);
        // Started through the host activity with request code 0, so the result is delivered to
        // that activity.
        parent_activity.startActivityForResult(intent, 0);
    }

    private void goSwitchHome() {
        Intent intent = new Intent(MyApplication.getContext(), SwitchHomeActivity.class);
        parent_activity.startActivityForResult(intent, 0);
    }

    @Override
    public void onClick(View v) {
        // is_click is set before the switch, so the onPageSelected that the pager change triggers
        // does not call switchPager again.
        switch (v.getId()) {
            case R.id.tv_first:
                is_click = true;
                clickTopButton(0);
                break;
            case R.id.tv_second:
                is_click = true;
                clickTopButton(1);
                break;
            case R.id.tv_third:
                is_click = true;
                clickTopButton(2);
                break;
        }
    }

    public void setTitle(String title){

    }

    public void onPause() {
        // Lifecycle calls are ignored until updatePagerList has built the pagers. After that every
        // pager receives them in tab order.
        if (pagerList == null) {
            return;
        }
        for (BasePager basePager : pagerList) {
            basePager.onPause();
        }
    }

    public void onResume() {
        if (pagerList == null) {
            return;
        }
        for (BasePager basePager : pagerList) {
            basePager.onResume();
        }
    }

    public void onDestroy() {
        if (pagerList == null) {
            return;
        }
        for (BasePager basePager : pagerList) {
            basePager.onDestroy();
        }
    }

    public void setOnMyListener(onMyListener listener) {
        // May be replaced or set to null at any time, because the pager wrappers read it on each
        // callback.
        this.listener = listener;
    }
}
