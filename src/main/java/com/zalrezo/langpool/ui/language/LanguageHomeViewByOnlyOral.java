/*
 * Builds an oral-practice home screen inside a RelativeLayout. It has a title bar with app-name
 * and voice-search entries, a text navigation bar with four captions, and a ViewPager holding four
 * pagers: video, middle home, oral review and subject article. The host calls updateUI, which
 * inflates the layout once, refreshes the nav bar, creates the pagers or flags them for refresh,
 * and starts downloads of related files that NetworkUpdateEntity reports as outdated. Page changes
 * from nav taps (clickNavButton) and swipes (onPageSelected) both go through slidePager, which
 * keeps the static currentPager and persists it under "oralhome"/"last-pagenumber" so the same
 * page reopens. parent_activity must be set before updateUI, and lifecycle calls plus user events
 * flow to the pagers and to the host's onMyListener.
 */
package com.zalrezo.langpool.ui.language;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.update.NetworkUpdateEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.ui.common.SPPageNavBarByText;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeView;
import com.zalrezo.langpool.ui.language.expand.ExpandHomeView;
import com.zalrezo.langpool.ui.language.middle.MiddleHomePager;
import com.zalrezo.langpool.ui.language.middle.MiddleHomeView;
import com.zalrezo.langpool.ui.language.middle.SwitchHomeActivity;
import com.zalrezo.langpool.ui.language.oral.OralReviewPager;
import com.zalrezo.langpool.ui.language.search.FindActivity;
import com.zalrezo.langpool.ui.language.search.VoiceSearchHomeActivity;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.ui.subject.SubjectArticlePager;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 英语口语视图
 */
public class LanguageHomeViewByOnlyOral extends RelativeLayout implements View.OnClickListener {

    /*UI 相关*/
    private ViewPager vp_container;
    private RelativeLayout rl_top, rl_appname, rl_voice_bar, rl_title_bar;
    private ImageView iv_voice;
    private TextView tv_app, tv_voice;
    /**
     * Host activity; it must be assigned before updateUI because it is handed to the nav bar and
     * to each pager when they are created, and it launches the search activities.
     */
    public Activity parent_activity;

    /*页面导航条相关*/
    private SPPageNavBarByText page_nav_bar;
    /**
     * Holds the four pagers in nav order (0 video, 1 middle home, 2 oral review, 3 subject
     * article); this index is also the ViewPager position and the nav-bar caption position.
     */
    private List<BasePager> pagerList;
    private ModuleVideoPager firstPager;
    private MiddleHomePager  middlePager;
    private OralReviewPager thirdPager;
    private SubjectArticlePager fourthPager;

    /**
     * Scroll samples of the form "position-offset-pixels" collected during one gesture; updateUI
     * replaces the list and a settled scroll clears it.
     */
    private List<String> postion_list;
    /**
     * Set just before a nav tap drives slidePager, so the onPageSelected that follows does not
     * call slidePager again and the settled scroll is not reported as a swipe; the start of a drag
     * resets it to false.
     */
    private boolean is_click_page_nav;//是否直接触发了page_nav点击事件

    /*页面模型相关*/
    public static int currentPager = -1;
    public static int OralHome_Diff_Page = 2;
    public static int OralHome_Hot_Page = 0;

    /*回调相关*/
    private onMyListener listener;

    /*其余变量*/
    public String source_type = "language_home";

    /*相关文件列表及其中需要下载更新的文件*/
    private static List<String> relatedfile_list;
    /**
     * Subset of relatedfile_list that the last isNeedUpdateRelatedFile call reported as outdated;
     * it is static, so it is shared by every instance, and triggerDownloadRelatedFile reads it.
     */
    private static List<String> downloadfile_list;

    public LanguageHomeViewByOnlyOral(Context context) {
        super(context);
    }

    public LanguageHomeViewByOnlyOral(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LanguageHomeViewByOnlyOral(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void updateUI() {
        try {
            // vp_container is assigned only at the end of initUI, so it doubles as the
            // already-initialised flag and inflation happens on the first call only.
            if (vp_container == null) {
                initUI();//only load one time
            }
            postion_list = new ArrayList<>();

            // The nav bar must be set up before the pager list, because building the pagers ends
            // in analyzeDefaultPagerToShow, which recolours page_nav_bar.
            updatePageNavBar();
            updatePagerList();

            // The check also rebuilds downloadfile_list, so downloads start only when at least one
            // related file is outdated.
            if (isNeedUpdateRelatedFile()) {
                triggerDownloadRelatedFile();
            }
        } catch (Exception e) {
           // Any exception during the refresh is logged and swallowed, so a failed refresh leaves
           // the host running.
           LogUtil.printError(e);
        }
    }

    /**
     * Lazily creates the static list with its single entry and an empty download list; both
     * isRelatedFile and isNeedUpdateRelatedFile call it on first use.
     */
    private static void initRelatedFileList() {
        relatedfile_list = new ArrayList<String>();
        if (relatedfile_list != null) {
            relatedfile_list.add("ccee-orcl.zip");
        }
        downloadfile_list = new ArrayList<String>();
    }

    /**
     * Returns true when file equals an entry of relatedfile_list after SPStringUtil.checkNull;
     * file must be non-null because equals is called on it.
     */
    public static boolean isRelatedFile(String file) {
        if (relatedfile_list == null) {
            initRelatedFileList();
            if (relatedfile_list == null || downloadfile_list == null) {
                return false;
            }
        }
        int len = relatedfile_list.size();
        for (int i = 0; i < len; i ++) {
            String filename = relatedfile_list.get(i);
            if (file.equals(SPStringUtil.checkNull(filename))) {
                return true;
            }
        }
        return false;
    }

    /*是否有需要更新的相关文件*/
    private boolean isNeedUpdateRelatedFile() {
        if (relatedfile_list == null) {
            initRelatedFileList();
            if (relatedfile_list == null || downloadfile_list == null) {
                return false;
            }
        }
        // Cleared on every check so that only files still reported outdated are downloaded; with
        // the one entry reported outdated, the list size becomes 1 and the method returns true.
        downloadfile_list.clear();
        int len = relatedfile_list.size();
        for (int i = 0; i < len; i ++) {
            String filename = relatedfile_list.get(i);
            if (NetworkUpdateEntity.isNeedUpdateSubjectFile(filename)) {
                downloadfile_list.add(filename);
            }
        }
        return (downloadfile_list.size() > 0);
    }

    public void triggerDownloadRelatedFile() {
        if (downloadfile_list == null || downloadfile_list.size() == 0) {
            return;
        }
        // Starts one download per listed file in list order; a null or empty list returns early
        // and starts nothing.
        int len = downloadfile_list.size();
        for (int i = 0; i < len; i ++) {
            String filename = downloadfile_list.get(i);
            downloadRelatedFile(filename);
        }
    }

    public void downloadRelatedFile(String filename) {
        // Results are not tracked here; each callback only logs or does nothing, so a failed
        // download is not retried by this view.
        NetworkUpdateEntity.downloadSubjectFile(parent_activity, filename, new DownLoadUtil.GetHandler() {
            @Override
            public void onPosition(int threadid, int responsecode) {
            }

            @Override
            public void onSuccess(int filesize, String filename) {
                LogUtil.printDebug("");
            }

            @Override
            public void onFailure(Exception e, int filesize, String filename) {
                LogUtil.printDebug("");
            }

            @Override
            public void onFailure(Exception e) {
                LogUtil.printDebug("");
            }
        });
    }

    public void initUI(){

        if (vp_container != null) {
            return;
        }

        // Inflates the layout into this view itself, so the findViewById lookups below search its
        // children.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.language_home_view, this);
        rl_top = (RelativeLayout)findViewById(R.id.rl_top);

        rl_title_bar = (RelativeLayout)findViewById(R.id.rl_title_bar);

        rl_appname = (RelativeLayout)findViewById(R.id.rl_appname);
        rl_appname.setOnClickListener(this);
        tv_app = (TextView)findViewById(R.id.tv_app);
        SPViewUtil.underlineTextView(tv_app, true);
        SPViewUtil.boldTextView(tv_app, true);

        rl_voice_bar = (RelativeLayout)findViewById(R.id.rl_voice_bar);
        rl_voice_bar.setOnClickListener(this);
        iv_voice = (ImageView)findViewById(R.id.iv_voice);
        tv_voice = (TextView)findViewById(R.id.tv_voice);
        SPViewUtil.underlineTextView(tv_voice, true);
        SPViewUtil.boldTextView(tv_voice, true);
        // Assigned last so that the null checks in updateUI and initUI see the view as initialised
        // only after every lookup has run.
        vp_container =(ViewPager)findViewById(R.id.vp_selected);
    }

    /*创建主要页面导航按钮*/
    private void updatePageNavBar() {
        // Configured only once, with four captions in the same order as pagerList; later calls
        // only push currentPager and redraw.
        if (page_nav_bar == null) {
            page_nav_bar = (SPPageNavBarByText)findViewById(R.id.page_nav_bar);
            page_nav_bar.parent_activity = parent_activity;
            page_nav_bar.page_count = 4;
            List<String> page_caption_list = new ArrayList<String>();
            page_caption_list.add("口语视频");
            page_caption_list.add("系统学口语");
            page_caption_list.add("复习口语");
            page_caption_list.add("特色口语");
            //argument
            page_nav_bar.page_caption_list = page_caption_list;
            page_nav_bar.source_type = source_type;
            //callback
            page_nav_bar.setOnMyListener(new SPPageNavBarByText.onMyListener() {
                @Override
                public void onClickPageAt(int position) {
                    // A tapped caption position goes through clickNavButton, which marks the tap
                    // before sliding.
                    clickNavButton(position);
                }
            });
        }
        page_nav_bar.page_selected = currentPager;
        page_nav_bar.updateUI();
    }

    /*创建主要页面模型*/
    public void updatePagerList() {
        // The first call builds the pagers; later calls flag all four for refresh. Either way the
        // list and currentPager are then passed to SPViewUtil.updatePagers.
        if (pagerList == null) {
            initPagerList();
        } else {
            firstPager.is_need_update_ui = true;
            middlePager.is_need_update_ui = true;
            thirdPager.is_need_update_ui = true;
            fourthPager.is_need_update_ui = true;
        }
        SPViewUtil.updatePagers(pagerList, currentPager);
    }

    /*初始化页面模型*/
    public void initPagerList() {
        if (pagerList != null) {
            return;
        }
        pagerList = new ArrayList<>();
        // Each pager gets parent_activity both through its constructor and through its public
        // field.
        firstPager = new ModuleVideoPager(parent_activity);
        middlePager  = new MiddleHomePager (parent_activity);
        thirdPager = new OralReviewPager(parent_activity);
        fourthPager = new SubjectArticlePager(parent_activity);

        pagerList.add(firstPager);
        pagerList.add(middlePager );
        pagerList.add(thirdPager);
        pagerList.add(fourthPager);

        firstPager.parent_activity = parent_activity;
        middlePager.parent_activity = parent_activity;
        thirdPager.parent_activity = parent_activity;
        fourthPager.parent_activity = parent_activity;
        //firstPager
        firstPager.subject_selected = "chinese-english";//pramater 1
        firstPager.moduleName_selected = "oralclip";             //pramater 2
        firstPager.categoryID_selected = "all";                   //pramater 3

        //fourthPager
        fourthPager.parent_activity = parent_activity;
        fourthPager.is_need_update_ui = true;
        fourthPager.subject_selected = "chinese-englishhome";//pramater 1
        fourthPager.subject_root = "";//pramater 2
        fourthPager.filter_text = "英语口语";

        //添加适配器
        vp_container.setAdapter(new LanguagePagerAdapter(pagerList));
        //监听viewpager的滑动事件
        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Each callback appends one sample; for example position 1, offset 0.5 and 540
                // pixels becomes "1-0.5-540".
                String pagescroll = position + "-" + positionOffset+ "-" + positionOffsetPixels;
                if (postion_list != null) {
                    postion_list.add(pagescroll);
                }
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Only a swipe-selected page goes through slidePager here; a nav tap has
                    // already called it.
                    if (!is_click_page_nav) {
                        slidePager(position);
                    }
                } catch (Exception ex) {
                    LogUtil.printError(ex);
                }
            }

            /* state ==0的时候表示什么都没做，就是停在那。
            state ==1的时候表示正在拖动。
            state ==2的时候表示正在自动滑向目标页。*/
            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 means the user is dragging, so any earlier nav-tap mark no longer
                // applies.
                if (state == 1) {
                    is_click_page_nav = false;
                }
                // When scrolling settles, nav-tap samples are dropped silently. For a swipe, the
                // samples are summarised by ExpandHomeView.analyzePageScroll with page count 4,
                // and a non-empty summary is sent to listener.onPagescroll; the list is cleared in
                // both cases.
                if (state == 0) {
                    if (is_click_page_nav) {
                        if (postion_list != null) {
                            postion_list.clear();
                        }
                        return;
                    }
                    String cache = ExpandHomeView.analyzePageScroll(postion_list, 4);
                    if (!SPStringUtil.isEmpty(cache)) {
                        if (listener != null) {
                            listener.onPagescroll(cache);
                        }
                    }
                    if (postion_list != null) {
                        postion_list.clear();
                    }
                }
            }
        });

        //callback
        middlePager.setOnMyListener(new MiddleHomeView.onMyListener() {
            // Material-unit snapshots are ignored here; the other two middle-pager events are
            // forwarded to the host listener when one is set.
            @Override
            public void onClickShowMaterialUnitSnapshotView(String subject_id, String materialUnit, String caption, String lastIndexID, boolean isMaterial) {
            }

            @Override
            public void onShowBookChapterSnapshotView(String bookChapter) {
                if (listener != null) {
                    listener.onShowBookChapterSnapshotView(bookChapter);
                }
            }

            @Override
            public void onShowOralCategorySnapshotView(String categoryID) {
                if (listener != null) {
                    listener.onShowOralCategorySnapshotView(categoryID);
                }
            }
        });

        //按保存的页号选择默认显示的页面
        analyzeDefaultPagerToShow();
    }

    /**
     *  默认Pager选择：
     *  页号已被保存，就直接打开到被保存的页面
     */
    public void analyzeDefaultPagerToShow() {
            // An empty saved value falls back to page 1. Otherwise the saved number is passed to
            // SPViewUtil.analyzeDefaultPagerToShow, and its return value becomes currentPager, is
            // saved back and colours the nav bar.
            String cache = SettingEntity.loadSettingItem(SettingEntity.loadSubject(), "oralhome", "last-pagenumber");
        if (SPStringUtil.isEmpty(cache)) {
            currentPager = 1;//默认显示系统学口语
        } else {
            currentPager = SPStringUtil.toInteger(cache);
        }
        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container, currentPager);

        //save it to sp
        SettingEntity.saveSettingItem(SettingEntity.loadSubject(), "oralhome", "last-pagenumber", "" + currentPager);

        //update ui
        page_nav_bar.updateColorOfPageBar(currentPager);
    }

    //点击页面导航条，或滑动触碰
    public void slidePager(int position) {
        // Negative or unchanged positions are ignored; for example, with currentPager 2, a call
        // with 2 does nothing.
        if (position < 0) {
            return;
        }
        if (position == currentPager) {
            return;
        }
        // Leaving the video page stops its playback before the pager moves away.
        if (currentPager == 0) {
            stopAllByVideoPage();
        }

        // Order matters: the pager moves, then the static index is updated, persisted and
        // reflected in the nav colour, and finally SPViewUtil.slideToPager receives the new index.
        vp_container.setCurrentItem(position);
        currentPager = position;
        SettingEntity.saveSettingItem(SettingEntity.loadSubject(), "oralhome", "last-pagenumber", "" + currentPager);

        page_nav_bar.updateColorOfPageBar(currentPager);
        SPViewUtil.slideToPager(pagerList, currentPager);
    }

    //点击页面导航按钮
    public void clickNavButton(int id) {
        // Returning before the flag is set means no nav-tap mark is left behind when no scroll
        // will follow.
        if (id == currentPager) {
            return;
        }

        is_click_page_nav = true;
        slidePager(id);
    }

    public void clickBottomButton() {
        // Advances to the index that MyUtil.nextSeq gives for currentPager and the page count 4.
        clickNavButton(MyUtil.nextSeq(currentPager, 4));
    }

    public void refreshWordNavigationView() {

    }

    public void SwitchExamSubject() {

    }

    public void goTop(int whichpage) {
        if (pagerList != null && pagerList.size() >= whichpage) {
            return;
        }
    }

    /**
     * switch ui: search
     */
    private void clickGoSearch(){
        Intent it = new Intent(MyApplication.getContext(), VoiceSearchHomeActivity.class);
        // Launched through parent_activity with request code 0, so any result arrives at that
        // activity.
        parent_activity.startActivityForResult(it, 0);
    }

    private void clickAppName(){
        // The app-name tap only asks the host to finish, through onClickFinish; nothing happens if
        // no listener is set.
        if (listener != null) {
            listener.onClickFinish();
        }
    }

    private void goSearchUI() {
        Intent it = new Intent(MyApplication.getContext(), FindActivity.class);
        parent_activity.startActivityForResult(it, 0);
    }

    private void goSwitchHome() {
        Intent it = new Intent(MyApplication.getContext(), SwitchHomeActivity.class);
        parent_activity.startActivityForResult(it, 0);
    }

    public boolean handleWhenBackKeydown() {
        // The back key is delegated to the video pager only when currentPager equals
        // WordGroupHomeView.Page_0; otherwise false is returned so the host handles it.
        if (currentPager == WordGroupHomeView.Page_0) {
            return firstPager.handleWhenBackKeydown();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        try {
            // Taps are dispatched by view id, and exceptions from the handlers are logged rather
            // than thrown.
            switch (v.getId()) {
                case R.id.rl_voice_bar:
                    clickGoSearch();
                    break;
                case R.id.rl_appname:
                    clickAppName();
                    break;
            }
        } catch (Exception ex) {
            LogUtil.printError(ex);
        }
    }

    public void stopAll() {
        stopAllByVideoPage();
    }

    public void stopAllByVideoPage() {
        // Null-checked because pause can arrive before updateUI has created the pagers.
        if (firstPager != null) {
            firstPager.stopAll();
        }
    }

    /**
     * 通知当前页以外的页面：打开了新的Activity，并标记需要更新UI
     */
    public void handleWhenOpenNewActivity() {
        // Every page except currentPager is told a new activity opened and is flagged for a UI
        // refresh; the current page is left untouched. The casts rely on the order set in
        // initPagerList.
        if (pagerList == null) {
            return;
        }
        if (pagerList.size() >= 0 && currentPager != 0) {//currentPager会不断地改变的
            ModuleVideoPager tmppager = (ModuleVideoPager)pagerList.get(0);
            if (tmppager != null) {
                tmppager.handleWhenOpenNewActivity();
                tmppager.is_need_update_ui = true;
            }
        }
        if (pagerList.size() >= 1 && currentPager != 1) {
            MiddleHomePager tmppager = (MiddleHomePager )pagerList.get(1);
            if (tmppager != null) {
                tmppager.handleWhenOpenNewActivity();
                tmppager.is_need_update_ui = true;
            }
        }
        if (pagerList.size() >= 2 && currentPager != 2) {
            OralReviewPager tmppager = (OralReviewPager)pagerList.get(2);
            if (tmppager != null) {
                tmppager.handleWhenOpenNewActivity();
                tmppager.is_need_update_ui = true;
            }
        }
        if (pagerList.size() >= 3 && currentPager != 3) {
            SubjectArticlePager tmppager = (SubjectArticlePager)pagerList.get(3);
            if (tmppager != null) {
                tmppager.handleWhenOpenNewActivity();
                tmppager.is_need_update_ui = true;
            }
        }
    }

    public void onPause() {
        try {
            // Video playback stops first, then each pager is paused, then the non-current pages
            // are flagged for refresh.
            stopAll();
            if (pagerList != null) {
                for (BasePager pager : pagerList) {
                    pager.onPause();
                }
            }

            handleWhenOpenNewActivity();
        } catch (Exception ex) {
           LogUtil.printError(ex.toString());
        }
    }

    public void onResume() {
        // Before initPagerList has run there are no pagers to resume.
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
    /*callback:要先实现了该接口才能使用。*/
    public interface onMyListener {
        public void onClickExamSubject();
        public void onClickFinish();
        public void onClickShowHint(String subject_id);
        /**
         * Receives the non-empty summary from ExpandHomeView.analyzePageScroll after a swipe
         * settles.
         */
        public void onPagescroll(String pagescroll);
        public void onShowBookChapterSnapshotView(String book_chapter);
        public void onShowOralCategorySnapshotView(String categoryid);
        public void onShowOralIndexSnapshotView(String categoryid, String indexid);
        public void onShowBookIndexSnapshotView(String subject_id, String indexID);
    }

    /**
     * Only one listener is held; a new call replaces it, and every callback is skipped while it is
     * null.
     */
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }
}
