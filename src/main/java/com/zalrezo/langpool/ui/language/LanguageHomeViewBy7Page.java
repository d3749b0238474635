/*
 * Builds a language home screen of seven swipeable pages in a ViewPager, with a text tab bar and a
 * voice-search bar. The host sets parent_activity and then calls updateUI. On the first call,
 * updateUI inflates the layout, builds the tab bar and creates the pages and adapter. On later
 * calls it flags every existing page for a refresh. Tab clicks go through clickNavButton, and
 * swipes go through onPageSelected; both end in slidePager, which keeps the static currentPager,
 * the pager position and the tab highlight in step. Book and oral-category events from some pages
 * are forwarded to the host's onMyListener, and the pause, resume and destroy calls are passed on
 * to every page.
 */
package com.zalrezo.langpool.ui.language;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPPageNavBarByText;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.base.MaterialHomePagerByOne;
import com.zalrezo.langpool.ui.language.clip.GrammarHomePager;
import com.zalrezo.langpool.ui.language.clip.TalkingHomePager;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.middle.MiddleHomePager;
import com.zalrezo.langpool.ui.language.middle.MiddleHomeView;
import com.zalrezo.langpool.ui.language.middle.SwitchHomeActivity;
import com.zalrezo.langpool.ui.language.search.FindActivity;
import com.zalrezo.langpool.ui.language.search.VoiceSearchHomeActivity;
import com.zalrezo.langpool.ui.language.voice.VoiceHomeLearnPager;
import com.zalrezo.langpool.ui.language.word.WordHomePager;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.ui.common.Transformer.ViewPagerScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LanguageHomeViewBy7Page extends RelativeLayout implements View.OnClickListener{

    public Activity parent_activity;

    /**
     * Static, so the selected index is shared by every instance and outlives this view. -1 means
     * no page has been chosen yet, and it is handed to SPViewUtil as the starting value when the
     * default page is picked.
     */
    public static int currentPager = -1;

    private ViewPager vp_container;

    /**
     * True while a page change was started from the tab bar, so onPageSelected does not run
     * slidePager a second time. It is cleared only when the user starts dragging.
     */
    private boolean is_click_page_nav;

    private SPPageNavBarByText page_nav_bar;

    /**
     * Holds the pages in display order, index 0 to 6; the adapter, the lifecycle loops and
     * currentPager all use these indexes.
     */
    private List<BasePager> pagerList;

    private GrammarHomePager firstPager;
    private TalkingHomePager secondPager;
    private VoiceHomeLearnPager thirdPager;
    private MiddleHomePager middlePager;

    private WordHomePager fifthPager;
    private ModuleVideoPager sixthPager;
    private MaterialHomePagerByOne seventhPager;

    private RelativeLayout rl_voice_bar;
    private ImageView iv_voice;
    private TextView tv_voice;

    /**
     * Callbacks for the host to open snapshot views. Only the book-chapter and oral-category
     * callbacks are called from the page listeners below.
     */
    public interface onMyListener {
        void onShowBookChapterSnapshotView(String book_code);

        void onShowOralCategorySnapshotView(String oral_category_level);

        void onShowOralIndexSnapshotView(String oral_category_level, String oral_index_name);

        void onShowBookIndexSnapshotView(String book_code,String index_name);
    }

    /**
     * May stay null; every forwarding call checks it first.
     */
    private onMyListener listener;

    /**
     * The order matters. initUI must inflate the layout before findViewById in updatePageNavBar
     * can work, and page_nav_bar must exist before initPagerList calls analyzeDefaultPagerToShow.
     * Any exception is logged rather than thrown to the host.
     */
    public void updateUI() {
        try {
            if (vp_container == null) {
                initUI();
            }

            updatePageNavBar();

            updatePagerList();

        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    public LanguageHomeViewBy7Page(Context context) {
        super(context);
    }

    public LanguageHomeViewBy7Page(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LanguageHomeViewBy7Page(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Swaps ViewPager's private scroller to control how long a page switch takes
    private void setViewPagerScrollSpeed (ViewPager paramViewPager, int duration) {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            ViewPagerScroller scroller = new ViewPagerScroller(paramViewPager.getContext(), new OvershootInterpolator(0.6F));
            mScroller.set(paramViewPager, scroller);
            scroller.setDuration(duration);
		}
		catch (NoSuchFieldException e1) {
			// On failure the error is only printed, and the pager keeps its own scroller and
			// timing.
			e1.printStackTrace();
		}
		catch (IllegalAccessException e) {
			e.printStackTrace();
		}
    }

    /**
     * Scales each page about its centre according to its offset from the current page.
     */
    public class ZoomInTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            // Worked values: position 0 gives scale 1, position -0.5 gives 0.5, position 1 gives
            // 0, and position 2 gives 1 again. The alpha test on the next line hides pages that
            // are more than one page away.
            float tempScale = position < 0 ? 1 + position : Math.abs(1 - position);
            view.setScaleX(tempScale);
            view.setScaleY(tempScale);
            view.setPivotX(view.getWidth() * 0.5f);
            view.setPivotY(view.getHeight() * 0.5f);
            // Outside the range -1 to 1 the page is fully transparent; inside it, alpha is 1 minus
            // (scale minus 1).
            view.setAlpha(position < -1 || position > 1 ? 0.0f : 1 - (tempScale - 1));
        }
    }

    /**
     * The vp_container null check makes repeated calls do nothing, so the layout is inflated only
     * once.
     */
    public void initUI() {

        if (vp_container != null) {
            return;
        }

        // Inflates into this view, so the findViewById calls below search this view's own
        // children.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.language_home_view, this);

        rl_voice_bar = (RelativeLayout) findViewById(R.id.rl_voice_bar);
        rl_voice_bar.setOnClickListener(this);
        iv_voice = (ImageView)findViewById(R.id.iv_voice);
        tv_voice = (TextView) findViewById(R.id.tv_voice);

        SPViewUtil.underlineTextView(tv_voice,true);
        SPViewUtil.boldTextView(tv_voice,true);

        vp_container = (ViewPager) findViewById(R.id.vp_selected);

    }


    /**
     * The tab bar is set up once, but its selected index is refreshed on every call.
     */
    private void updatePageNavBar() {
        if (page_nav_bar == null) {
            page_nav_bar = (SPPageNavBarByText) findViewById(R.id.page_nav_bar);
            page_nav_bar.parent_activity = parent_activity;
            // Must match the seven pages added in initPagerList, because tab indexes are used
            // directly as pager positions.
            page_nav_bar.page_count = 7;

            // Captions are shown in list order, so index 0 here is the first tab.
            List<String> tmpList = new ArrayList<String>();
            tmpList.add("语法");
            tmpList.add("少儿");
            tmpList.add("发音");
            tmpList.add("口语");
            tmpList.add("词汇");
            tmpList.add("阅读");
            tmpList.add("写作");

            page_nav_bar.page_caption_list = tmpList;


            page_nav_bar.setOnMyListener(new SPPageNavBarByText.onMyListener() {
                @Override
                public void onClickPageAt(int page_index) {
                    clickNavButton(page_index);
                }
            });
        }

        // At the start currentPager is still -1; the real default is set later by
        // analyzeDefaultPagerToShow.
        page_nav_bar.page_selected = currentPager;
        page_nav_bar.updateUI();
    }

    public void updatePagerList() {
        if (pagerList == null) {
            initPagerList();
        }
        else {
            // Existing pages are only flagged for a refresh here; SPViewUtil.updatePagers below
            // decides what to redraw, based on currentPager.
            firstPager.is_need_update_ui = true;
            secondPager.is_need_update_ui = true;
            thirdPager.is_need_update_ui = true;

            middlePager.is_need_update_ui = true;

            fifthPager.is_need_update_ui = true;
            sixthPager.is_need_update_ui = true;
            seventhPager.is_need_update_ui = true;


        }

        SPViewUtil.updatePagers(pagerList, currentPager);
    }

    /**
     * Requires vp_container (from initUI) and page_nav_bar (from updatePageNavBar) to exist
     * already, and parent_activity to be set, since every page is built with it.
     */
    public void initPagerList() {

        if (pagerList != null) {
            return;
        }

        pagerList = new ArrayList<BasePager>();

        firstPager = new GrammarHomePager(parent_activity);
        secondPager = new TalkingHomePager(parent_activity);
        thirdPager = new VoiceHomeLearnPager(parent_activity);

        middlePager = new MiddleHomePager(parent_activity);

        fifthPager = new WordHomePager(parent_activity);
        sixthPager = new ModuleVideoPager(parent_activity);
        seventhPager = new MaterialHomePagerByOne(parent_activity);

        // The order of these adds fixes each page's index for the tabs, currentPager and onPause.
        pagerList.add(firstPager);
        pagerList.add(secondPager);
        pagerList.add(thirdPager);
        pagerList.add(middlePager);

        pagerList.add(fifthPager);
        pagerList.add(sixthPager);
        pagerList.add(seventhPager);

        firstPager.parent_activity = parent_activity;
        secondPager.parent_activity = parent_activity;
        thirdPager.parent_activity = parent_activity;

        middlePager.parent_activity = parent_activity;

        fifthPager.parent_activity = parent_activity;
        sixthPager.parent_activity = parent_activity;
        seventhPager.parent_activity = parent_activity;

        LanguagePagerAdapter pagerAdapter = new LanguagePagerAdapter(pagerList);
        vp_container.setAdapter(pagerAdapter);

        // A swipe fires onPageSelected with is_click_page_nav false, so slidePager runs and the
        // tabs stay in step with the pager.
        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {

                    // A tab click calls setCurrentItem, which also fires this callback. The flag
                    // stops that from running slidePager again in a nested call.
                    if (!is_click_page_nav) {

                        slidePager(position);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only the start of a user drag clears the flag. A programmatic page change leaves
                // it set until the next drag.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    is_click_page_nav = false;
                }
            }
        });

        // Forwards this page's book and oral-category events to the host listener; the
        // material-unit event is ignored.
        secondPager.setOnMyListener(new MiddleHomeView.onMyListener() {

            @Override
            public void onShowBookChapterSnapshotView(String book_code) {
                if (listener != null) {
                    listener.onShowBookChapterSnapshotView(book_code);
                }
            }

            @Override
            public void onShowOralCategorySnapshotView(String oral_category_level) {
                if (listener != null) {
                    listener.onShowOralCategorySnapshotView(oral_category_level);
                }
            }

            @Override
            public void onClickShowMaterialUnitSnapshotView(String subject, String moduleName, String sub_module_name, String unit_name, boolean un_viewable_needed) {
            }

        });

        middlePager.setOnMyListener(new MiddleHomeView.onMyListener() {

            @Override
            public void onShowBookChapterSnapshotView(String book_code) {
                if (listener != null) {
                    listener.onShowBookChapterSnapshotView(book_code);
                }
            }

            @Override
            public void onShowOralCategorySnapshotView(String oral_category_level) {
                if (listener != null) {
                    listener.onShowOralCategorySnapshotView(oral_category_level);
                }
            }

            @Override
            public void onClickShowMaterialUnitSnapshotView(String subject, String moduleName, String sub_module_name, String unit_name, boolean un_viewable_needed) {
            }

        });

        // Only the book-chapter event from the word page reaches the host; the other two callbacks
        // do nothing.
        fifthPager.setOnMyListener(new ExamWordNavigationView.onMyListener() {
            @Override
            public void onClickExamSubject() {
            }

            @Override
            public void onShowBookChapterSnapshotView(String book_code) {
                if (listener != null) {
                    listener.onShowBookChapterSnapshotView(book_code);
                }
            }

            @Override
            public void onClickShowHint(String module_note) {

            }
        });


        // Presets the seventh page's subject and module, so its first display has a selection.
        seventhPager.subject_selected = "chinese-travel";
        seventhPager.moduleName_selected = "home";

        analyzeDefaultPagerToShow();
    }

    /**
     * SPViewUtil picks the start page from the stored index and the value 3, and is expected to
     * position vp_container; the tab bar is then recoloured to match.
     */
    public void analyzeDefaultPagerToShow() {
        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container, currentPager, 3);
        page_nav_bar.updateColorOfPageBar(currentPager);
    }

    /**
     * Returns early if the position is already selected. This also stops the callback from
     * setCurrentItem from running the whole update twice.
     */
    public void slidePager(int position) {
        if (position == currentPager) {
            return;
        }

        vp_container.setCurrentItem(position);
        // currentPager is updated after setCurrentItem, so a nested onPageSelected still sees the
        // old index and is not skipped by the early-return check.
        this.currentPager = position;

        page_nav_bar.updateColorOfPageBar(this.currentPager);

        // Lets the shared helper react to the newly selected page index.
        SPViewUtil.slideToPager(pagerList, this.currentPager);

    }

    /**
     * A tap on the already active tab does nothing and leaves is_click_page_nav as it was.
     */
    public void clickNavButton(int page_index) {
        if (page_index == currentPager) {
            return;
        }

        is_click_page_nav = true;

        slidePager(page_index);
    }

    /**
     * MyUtil.nextSeq picks the next index after the current one, out of 7 pages, and it is then
     * handled like a tab click.
     */
    public void clickBottomButton() {
        int page_index = MyUtil.nextSeq(currentPager, 7);
        clickNavButton(page_index);
    }

    public void goTop(int page_index) {

        if (pagerList == null || pagerList.size() < page_index) {
            return;
        }
    }

    private void clickVoiceBar(){

        Intent intent = new Intent(MyApplication.getContext(), VoiceSearchHomeActivity.class);

        // Request code 0 is used for every activity this view starts, so the results can't be told
        // apart by code.
        parent_activity.startActivityForResult(intent, 0);
    }

    private void goSearchUI(){
        Intent intent = new Intent(MyApplication.getContext(), FindActivity.class);
        parent_activity.startActivityForResult(intent, 0);
    }

    private void goSwitchHome() {

        Intent intent = new Intent(MyApplication.getContext(), SwitchHomeActivity.class);
        parent_activity.startActivityForResult(intent, 0);
    }

    @Override
    public void onClick(View v)
    {
        try {

            // Only the voice bar is registered with this listener in initUI.
            if(v.getId() == R.id.rl_voice_bar)
            {
                clickVoiceBar();
            }


        }
        catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * Only the visible page is paused. The others drop their views and are flagged, so they are
     * rebuilt when next shown.
     */
    public void onPause() {
        if (pagerList == null) {
            return;
        }

        for (int i=0; i<pagerList.size(); i++) {
            BasePager pager = pagerList.get(i);
            if (i == currentPager) {
                pager.onPause();
            } else {

                pager.removePageView();
                pager.is_need_update_ui = true;
            }
        }
    }

    /**
     * Unlike onPause, this resumes every page, not only the current one.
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
     * Does nothing if the pages were never created, for example when updateUI was never called.
     */
    public void onDestroy() {
        if (pagerList == null) {
            return;
        }

        for (BasePager pager : pagerList) {
            pager.onDestroy();
        }
    }

    /**
     * Passing null turns forwarding off, since every forwarding call checks for null.
     */
    public void setOnMyListener(onMyListener _listener) {
        listener = _listener;
    }
}
