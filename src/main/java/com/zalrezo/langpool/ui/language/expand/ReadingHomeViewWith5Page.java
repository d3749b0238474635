/*
 * Hosts a five-tab reading home screen made of a ViewPager with five MaterialHomePagerByOne pages,
 * a row of five tab labels and a sliding underline. updateUI drives setup in order: initUI
 * inflates the layout and finds the views, then updatePagerList builds the pagers once through
 * initPagerList, gives each a fixed subject with module "home" and asks SPViewUtil to refresh
 * them. Tab clicks, swipes and clickBottomButton all end in slidePager, which moves the pager,
 * animates the underline, recolours the labels and refreshes the shown page. parent_activity must
 * be set before the first updateUI, because the pagers and the underline width are built from it.
 * The selected index lives in the static currentPager, so every instance shares it.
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
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.base.MaterialHomePagerByOne;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Language Study subject home view,
 * with 5 page total.
 *
 */
public class ReadingHomeViewWith5Page extends RelativeLayout implements View.OnClickListener {

    private ViewPager vp_container;
    private List<BasePager> pagerList;

    private RelativeLayout rl_first, rl_second, rl_third, rl_fourth, rl_fifth;
    /**
     * Index of the selected page, -1 until analyzeDefaultPagerToShow picks one; being static, one
     * value is shared by all instances of this view and outlives any single instance.
     */
    public static int currentPager = -1;

    private ImageView iv_line;
    private TextView tv_first, tv_second, tv_third, tv_fourth, tv_fifth;

    private ImageView iv_image_bk;

    /**
     * 五个拆分页面
     */
    public MaterialHomePagerByOne firstPager;
    private MaterialHomePagerByOne secondPager;
    private MaterialHomePagerByOne thirdPager;
    private MaterialHomePagerByOne fourthPager;
    private MaterialHomePagerByOne fifthPager;

    /**
     * Index last highlighted by switchTextColor; slideLine reads it before switchTextColor
     * overwrites it, so during a switch it still holds the previous tab.
     */
    private int lastPager;
    /**
     * Cached pixel gap between neighbouring tabs, 0 until getSlideDis has measured it.
     */
    private int slideDis; //直线滑动距离
    public Activity parent_activity;
    public String subject_selected = "";
    /**
     * True while a page change comes from a label or bottom-button click, so onPageSelected skips
     * slidePager and the switch already under way is not run twice; a user drag resets it to
     * false.
     */
    private boolean is_click_page_nav;
    private onMyListener listener;

    public ReadingHomeViewWith5Page(Context context) {
        super(context);
    }

    public ReadingHomeViewWith5Page(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadingHomeViewWith5Page(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Entry point for showing or refreshing the view: the first call builds the views, and every
     * call re-marks and refreshes the pagers. Any exception is logged and swallowed, so a failed
     * setup can leave the view partly built.
     */
    public void updateUI() {
        try {
            if (vp_container == null) {
                initUI();
            }
            updatePagerList();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * Inflates the layout into this view and keeps references to the tab containers, labels,
     * underline and pager; it returns at once once vp_container is set, so inflation happens only
     * once. Only the labels get the click listener, not the rl_ containers.
     */
    public void initUI() {
        if (vp_container != null) {
            return;
        }

        // The inflated children are attached directly to this RelativeLayout, which is why the
        // findViewById calls below can find them.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.app_home_view_wiht_5_page, this); // view = this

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

        tv_first.setOnClickListener(this);
        tv_second.setOnClickListener(this);
        tv_third.setOnClickListener(this);
        tv_fourth.setOnClickListener(this);
        tv_fifth.setOnClickListener(this);

        // Assigned last, and this is the field the null checks in updateUI and initUI test.
        vp_container = (ViewPager) findViewById(R.id.vp_selected);
    }

    /**
     * Builds the pagers on first use, then on every call marks all five as needing a UI update and
     * reassigns their subject and module before SPViewUtil.updatePagers refreshes them with the
     * current index. Subjects are fixed by position, from chinese-female at index 0 to chinese-eq
     * at index 4.
     */
    public void updatePagerList() {
        if (pagerList == null) {
            initPagerList();
        }
        firstPager.is_need_update_ui = true;
        secondPager.is_need_update_ui = true;
        thirdPager.is_need_update_ui = true;
        fourthPager.is_need_update_ui = true;
        fifthPager.is_need_update_ui = true;

        firstPager.subject_selected = "chinese-female";
        firstPager.moduleName_selected = "home";

        secondPager.subject_selected = "chinese-life";
        secondPager.moduleName_selected = "home";

        thirdPager.subject_selected = "chinese-iq";
        thirdPager.moduleName_selected = "home";

        fourthPager.subject_selected = "chinese-travel";
        fourthPager.moduleName_selected = "home";

        fifthPager.subject_selected = "chinese-eq";
        fifthPager.moduleName_selected = "home";

        //loop to refresh pagers
        SPViewUtil.updatePagers(pagerList, currentPager);
    }

    /**
     * Creates the five pagers once, in tab order, so a list index equals its tab index. It needs
     * vp_container from initUI and a non-null parent_activity. The pagers start with
     * is_need_update_ui false, but updatePagerList sets it true right after this returns.
     */
    public void initPagerList() {
        if (pagerList != null) {
            return;
        }

        pagerList = new ArrayList<BasePager>();

        firstPager = new MaterialHomePagerByOne(parent_activity);
        secondPager = new MaterialHomePagerByOne(parent_activity);
        thirdPager = new MaterialHomePagerByOne(parent_activity);
        fourthPager = new MaterialHomePagerByOne(parent_activity);
        fifthPager = new MaterialHomePagerByOne(parent_activity);

        pagerList.add(firstPager);
        pagerList.add(secondPager);
        pagerList.add(thirdPager);
        pagerList.add(fourthPager);
        pagerList.add(fifthPager);

        //update param to pagers
        firstPager.parent_activity = parent_activity;
        secondPager.parent_activity = parent_activity;
        thirdPager.parent_activity = parent_activity;
        fourthPager.parent_activity = parent_activity;
        fifthPager.parent_activity = parent_activity;
        firstPager.is_need_update_ui = false;
        secondPager.is_need_update_ui = false;
        thirdPager.is_need_update_ui = false;
        fourthPager.is_need_update_ui = false;
        fifthPager.is_need_update_ui = false;

        //设置适配器
        vp_container.setAdapter(new LanguagePagerAdapter(pagerList));
        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // On a click, slidePager is already running and its setCurrentItem reports the
                    // selection here, so skipping avoids a second underline animation and refresh.
                    // On a swipe the flag is false and this call keeps tabs and underline in step.
                    if (!is_click_page_nav) {
                        slidePager(position);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //在滑动切换的监听中，将成员变量的is_click_page_nav置为false
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // setCurrentItem scrolls without entering the dragging state, so a click's
                    // flag stays set until the user next drags.
                    is_click_page_nav = false;
                }
            }
        });

        //1.设置默认分页面
        analyzeDefaultPagerToShow();
    }

    /**
     * Lets SPViewUtil choose the starting page from vp_container and the stored currentPager, with
     * 2 passed as a further argument, then stores the result and places the underline absolutely
     * through showLine instead of animating it.
     */
    public void analyzeDefaultPagerToShow() {
        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container, currentPager, 2);
        switchTextColor(currentPager);
        showLine(currentPager);
    }

    /**
     * Shared path for clicks and swipes. currentPager is updated before slideLine and
     * switchTextColor runs after it, so slideLine sees the new index in currentPager and the old
     * one in lastPager; for example, going from tab 1 to tab 3 moves the underline two tab widths
     * right.
     */
    public void slidePager(int slideTo) {
        if (slideTo == currentPager) {
            return;
        }

        //Show this's pager.
        vp_container.setCurrentItem(slideTo);

        //Save this pager's index for next show.
        currentPager = slideTo;

        //Slide the bottom line
        slideLine();

        //Don't forget to switch text's color when top button click!
        switchTextColor(currentPager);

        //Refresh the pager which will be showed.
        SPViewUtil.slideToPager(pagerList, currentPager);
    }

    /**
     * A click on the already selected tab does nothing here, though is_click_page_nav stays as the
     * caller set it.
     */
    public void clickTopButton(int index) {
        if (index == currentPager) {
            return;
        }

        slidePager(index);
    }

    /**
     * Colours the label at slideTo golden and every other label white with its background cleared;
     * the selected label's background is left as it is. It also records slideTo in lastPager. An
     * index outside 0 to 4 matches no case and changes nothing, lastPager included.
     */
    public void switchTextColor(int slideTo) {
        switch (slideTo) {
            case 0:
                tv_first.setTextColor(MyUtil.getResuolt().getColor(R.color.colorGolden));

                tv_second.setBackgroundResource(0);
                tv_second.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));

                tv_third.setBackgroundResource(0);
                tv_third.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));

                tv_fourth.setBackgroundResource(0);
                tv_fourth.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));

                tv_fifth.setBackgroundResource(0);
                tv_fifth.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));

                lastPager = 0;
                break;
            case 1:
                tv_first.setBackgroundResource(0);
                tv_first.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));

                tv_second.setTextColor(MyUtil.getResuolt().getColor(R.color.colorGolden));

                tv_third.setBackgroundResource(0);
                tv_third.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));

                tv_fourth.setBackgroundResource(0);
                tv_fourth.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));

                tv_fifth.setBackgroundResource(0);
                tv_fifth.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));

                lastPager = 1;
                break;
            case 2:
                tv_first.setBackgroundResource(0);
                tv_first.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));

                tv_second.setBackgroundResource(0);
                tv_second.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));

                tv_third.setTextColor(MyUtil.getResuolt().getColor(R.color.colorGolden));

                tv_fourth.setBackgroundResource(0);
                tv_fourth.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));

                tv_fifth.setBackgroundResource(0);
                tv_fifth.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));

                lastPager = 2;
                break;
            case 3:
                tv_first.setBackgroundResource(0);
                tv_first.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));

                tv_second.setBackgroundResource(0);
                tv_second.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));

                tv_third.setBackgroundResource(0);
                tv_third.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));

                tv_fourth.setTextColor(MyUtil.getResuolt().getColor(R.color.colorGolden));

                tv_fifth.setBackgroundResource(0);
                tv_fifth.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));

                lastPager = 3;
                break;
            case 4:
                tv_first.setBackgroundResource(0);
                tv_first.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));

                tv_second.setBackgroundResource(0);
                tv_second.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));

                tv_third.setBackgroundResource(0);
                tv_third.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));

                tv_fourth.setBackgroundResource(0);
                tv_fourth.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));

                tv_fifth.setTextColor(MyUtil.getResuolt().getColor(R.color.colorGolden));

                lastPager = 4;
                break;
        }
    }

    public void goTop(int i) {
        if (pagerList == null || i < 0 || pagerList.size() <= i)
            return;

        BasePager pager = pagerList.get(i);
    }

    public interface onMyListener {
        void onShowOralIndexSnapshotView(String subject, String moduleName);
        void onShowBookIndexSnapshotView(String subject, String moduleName);
        void onShowBookChapterSnapshotView(String subject);
    }

    /**
     * Places the underline by layout margin rather than by animation. Its width is the screen
     * width minus two dp13 margins, split in five, its left margin is that width times the index,
     * and its height is 10 pixels. Example: a 1080 px screen with dp13 at 39 px gives (1080 - 78)
     * / 5 = 200 px wide, and index 2 gives a 400 px left margin.
     */
    private void showLine(int slideTo) {
        int screenWidth = SPViewUtil.getScreenWidth(parent_activity);
        int LineWidth = (screenWidth - (int) MyUtil.getResuolt().getDimension(R.dimen.dp13) * 2) / 5;

        int marginLeft = LineWidth * slideTo;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LineWidth, 10);
        layoutParams.leftMargin = marginLeft;
        layoutParams.width = LineWidth;
        layoutParams.height = 10;
        layoutParams.setMargins(marginLeft, 0, 0, 0);
        iv_line.setLayoutParams(layoutParams);
        iv_line.setVisibility(View.VISIBLE);
    }

    /**
     * Animates translationX by the tab gap times the index difference over 100 ms, starting from
     * the current translation. Example: with a 200 px gap, going from lastPager 3 to currentPager
     * 1 gives -400 px, two tabs left. Because the move is relative, it relies on lastPager
     * matching where the line really is.
     */
    private void slideLine() {
        int slide = currentPager - lastPager;
        int distance = getSlideDis() * slide;
        ObjectAnimator.ofFloat(iv_line, "translationX",
                iv_line.getTranslationX(), iv_line.getTranslationX() + distance)
                .setDuration(100).start();
    }

    /**
     * Measures the gap between the left edges of the first two tab containers and caches it.
     * Before layout both lefts are 0, so the result is 0 and the gap is measured again on the next
     * call instead of being kept.
     */
    private int getSlideDis() {
        if (slideDis == 0) {
            float left = rl_first.getLeft();
            float right = rl_second.getLeft();
            slideDis = (int) (right - left);
        }
        return slideDis;
    }

    /**
     * Moves to the index MyUtil.nextSeq returns for currentPager among five pages, flagged as a
     * click so onPageSelected does not repeat the switch.
     */
    public void clickBottomButton() {
        int nextSlide = MyUtil.nextSeq(currentPager, 5);
        is_click_page_nav = true;
        clickTopButton(nextSlide);
    }

    @Override
    public void onClick(View v) {
        // Each label sets is_click_page_nav before clickTopButton, because setCurrentItem inside
        // slidePager fires onPageSelected synchronously.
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
            case R.id.tv_fourth:
                is_click_page_nav = true;
                clickTopButton(3);
                break;
            case R.id.tv_fifth:
                is_click_page_nav = true;
                clickTopButton(4);
                break;
        } //switch
    }

    /**
     * home view's onPause method
     */
    public void onPause() {
        if (pagerList == null) {
            return;
        }

        BasePager pager;
        // Only the visible page is paused and keeps its views; each hidden page drops its child
        // view and is flagged for rebuild, so it is redrawn when next shown.
        for (int i = 0; i < pagerList.size(); i++) {
            pager = pagerList.get(i);
            if (i == currentPager) {
                //call pager's pause
                pager.onPause();
                continue;
            }

            //clear page's child view
            pager.removePageView();
            //update to refresh view
            pager.is_need_update_ui = true;
        }
    }

    /**
     * home view's onResume method
     */
    public void onResume() {
        if (pagerList == null) {
            return;
        }

        BasePager pager;
        //loop to show
        for (int i = 0; i < pagerList.size(); i++) {
            pager = pagerList.get(i);

            //call pager's resume
            pager.onResume();
        }
    }

    /**
     * call destroy method of home page's child
     */
    public void onDestroy() {
        if (pagerList == null)
            return;
        // The list itself is kept, so initPagerList will not rebuild the pagers after they are
        // destroyed.
        for (BasePager pager : pagerList) {
            pager.onDestroy();
        }
    }

    //set onMyListener
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }
}
