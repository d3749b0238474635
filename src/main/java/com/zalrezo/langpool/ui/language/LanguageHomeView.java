/*
 * Runs the language home screen: a title bar of search, subject, index and app-name buttons above
 * a ViewPager that holds either an oral pager or a word pager. updateUI drives setup in a fixed
 * order: inflate the layout once, read the saved exam subject, build or refresh the pagers,
 * refresh the captions, then start a subject-file download if one is needed. The pager kind is
 * fixed when the list is first built, so a subject change needs refreshPager to rebuild it. The
 * page index lives in the static currentPager and is saved per subject; nav clicks and swipes both
 * end in slidePager, and is_click_page_nav tells the two apart. Host lifecycle calls and user
 * events are passed on to the pagers and to the two listener fields.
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
import com.zalrezo.langpool.ui.common.SPPageNavBar;
import com.zalrezo.langpool.ui.common.SPPageNavBarByText;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.ki.KiHomeActivity;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.middle.MiddleHomePager;
import com.zalrezo.langpool.ui.language.middle.SwitchHomeActivity;
import com.zalrezo.langpool.ui.language.oral.OralReviewPager;
import com.zalrezo.langpool.ui.language.search.FindActivity;
import com.zalrezo.langpool.ui.language.search.VoiceSearchHomeActivity;
import com.zalrezo.langpool.ui.language.tool.SPSubjectSwitchView;
import com.zalrezo.langpool.ui.language.voice.VoicePoolPager;
import com.zalrezo.langpool.ui.language.word.WordHomePager;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class LanguageHomeView extends RelativeLayout implements View.OnClickListener {

    /**
     * Must be set before the first updateUI, because the pagers, the nav bars and the subject-file
     * download all take this activity.
     */
    public Activity parent_activity;

    private SPSubjectSwitchView subject_switch_view;
    private RelativeLayout rl_subject_switch;
    private boolean is_subject_switch_visible;

    /**
     * true when the exam subject is an oral subject
     */
    private boolean is_oral = false;

    private RelativeLayout rl_top;

    private RelativeLayout rl_auto_next;
    private ImageView iv_auto_next;
    private TextView tv_auto_next;

    private RelativeLayout rl_range;
    private TextView tv_range;

    private RelativeLayout rl_more;
    private TextView tv_more;

    private ImageView iv_more;

    private RelativeLayout rl_title_bar;

    private RelativeLayout rl_appname;
    private TextView tv_app;
    private RelativeLayout rl_voice_bar;
    private ImageView iv_voice;
    private TextView tv_voice;
    private RelativeLayout rl_switch;


    private TextView tv_action;

    private ViewPager vp_container;

    /**
     * Filled by updateData: the raw saved subject key and its display caption shown in tv_range.
     */
    private String exam_subject = "";
    private String exam_subject_caption = "";

    private List<String> postion_list;


    /**
     * Null until initPagerList runs and again after refreshPager; every method that walks it
     * checks for null first.
     */
    private List<BasePager> pagerList;

    public static int OralHome_Hot_Page = 0;
    public static int OralHome_Diff_Page = 2;
    /**
     * Page slots compared against currentPager in slidePager and handleWhenOpenNewActivity to
     * decide which pager to stop or notify.
     */
    public static int Oral_Learn_Page = 0;
    public static int Word_Learn_Page = 1;
    private static int QA_Page = 3;
    private static int Oral_Review_Page = 21;
    private static int Word_Review_Page = 23;
    private static int Voice_Page = 2;

    /**
     * Static, so every instance shares one page index; initPagerList resets it to 0, and
     * slidePager writes it and saves it under the current subject.
     */
    public static int currentPager = 1;

    private onMyListener listener;

    private MiddleHomePager OralLearningPager;

    private WordHomePager wordLearningPager;
    private WordHomePager wordReviewPager;
    private OralReviewPager OralReviewPager;

    private VoicePoolPager voicePoolPager;

    /**
     * Handed to the text nav bar in updateTitleBarBy3.
     */
    public String source_type = "language_home";

    /**
     * Receives pager item clicks and the subject-change and switch events; it is read at event
     * time, so it may be set after the pagers are built.
     */
    private SPListenerHolder.onViewListener viewListener;

    /**
     * 是否点击Nav了
     * 防止滑动时触发点击效果
     */
    private boolean is_click_page_nav;

    private SPPageNavBarByText page_nav_bar;

    private SPPageNavBar page_nav_line;

    public LanguageHomeView(Context context) {
        super(context);
    }

    public LanguageHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LanguageHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean is_need_more = true;

    /**
     * Each step depends on the one before: initUI supplies the views, updateData sets is_oral
     * before updatePagerList picks the pager kind, and the caption needs exam_subject_caption. Any
     * exception is logged and the rest of the steps are skipped.
     */
    public void updateUI() {
        try {
            if (vp_container == null) {
                initUI();
            }

            updateData();
            updatePagerList();
            updateExamSubjectArea();
            updateTitleBar();

            checkNetworkUpdate();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    public void updateData() {
        // An empty subject counts as not oral; otherwise any key containing "oral" selects the
        // oral pager, so a key of "en-oral" gives true.
        String exam_subject = ExamWordNavigationView.loadExamSubjectSetting();
        if (SPStringUtil.isEmpty(exam_subject)) {
            this.is_oral = false;
        } else {
            if (exam_subject.contains("oral")) {
                this.is_oral = true;
            } else {
                this.is_oral = false;
            }
        }

        this.exam_subject = exam_subject;
        this.exam_subject_caption = ExamWordNavigationView.loadExamSubjectCaption(exam_subject);
        // postion_list is reset to an empty list on each call.
        this.postion_list = new ArrayList<>();
    }

    /**
     * Returns at once when vp_container is already found, so the layout is inflated into this view
     * only once.
     */
    public void initUI() {
        if (this.vp_container != null) {
            return;
        }

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.language_home_view,
                this);

        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_auto_next = (ImageView) findViewById(R.id.iv_auto_next);
        tv_auto_next = (TextView) findViewById(R.id.tv_auto_next);

        rl_auto_next = (RelativeLayout) findViewById(R.id.rl_auto_next);
        // Each clickable view is null-checked, so a layout without one of these ids still
        // inflates; onClick only handles views registered here.
        if (rl_auto_next != null) {
            rl_auto_next.setOnClickListener(this);
        }

        tv_range = (TextView) findViewById(R.id.tv_range);

        rl_range = (RelativeLayout) findViewById(R.id.rl_range);
        if (rl_range != null) {
            rl_range.setOnClickListener(this);
        }

        rl_more = (RelativeLayout) findViewById(R.id.rl_more);
        if (rl_more != null) {
            rl_more.setOnClickListener(this);
        }

        rl_title_bar = (RelativeLayout) findViewById(R.id.rl_title_bar);

        rl_appname = (RelativeLayout) findViewById(R.id.rl_appname);
        if (rl_appname != null) {
            rl_appname.setOnClickListener(this);
        }

        tv_app = (TextView) findViewById(R.id.tv_app);
        SPViewUtil.underlineTextView(tv_app, true);
        SPViewUtil.boldTextView(tv_app, true);

        rl_switch = (RelativeLayout) findViewById(R.id.rl_switch);
        if (rl_switch != null) {
            rl_switch.setOnClickListener(this);
        }

        rl_voice_bar = (RelativeLayout) findViewById(R.id.rl_voice_bar);
        if (rl_voice_bar != null) {
            rl_voice_bar.setOnClickListener(this);
        }

        iv_voice = (ImageView) findViewById(R.id.iv_voice);
        tv_voice = (TextView) findViewById(R.id.tv_voice);
        SPViewUtil.underlineTextView(tv_voice, true);
        SPViewUtil.boldTextView(tv_voice, true);

        rl_more = (RelativeLayout) findViewById(R.id.rl_more);
        if (rl_more != null) {
            rl_more.setOnClickListener(this);
        }

        tv_more = (TextView) findViewById(R.id.tv_more);

        iv_more = (ImageView) findViewById(R.id.iv_more);

        tv_action = (TextView) findViewById(R.id.tv_action);
        if (tv_action != null) {
            tv_action.setOnClickListener(this);
        }

        // Found last, and its non-null value is the marker that updateUI and initUI use to skip
        // inflation.
        this.vp_container = (ViewPager) findViewById(R.id.vp_selected);
    }



    /**
     * Starts a download of the subject archive when NetworkUpdateEntity reports it out of date; it
     * uses parent_activity, so that field must already be set.
     */
    public void checkNetworkUpdate() {
        if (NetworkUpdateEntity.isNeedUpdateSubjectFile("cc-enho.zip")) {
            KiHomeActivity.downloadSubjectFile(parent_activity, "cc-enho.zip");
        }
    }

    /**
     * Static and shared by every instance: the list of related archives and the subset that
     * isNeedUpdateRelatedFile found out of date.
     */
    private static List<String> relatedfile_list;
    private static List<String> downloadfile_list;


    /**
     * Lazily builds the shared lists, then does an exact string match against each entry;
     * "cc-enho.zip" returns true, while a name differing only in case returns false.
     */
    public static boolean isRelatedFile(String filename) {
        if (relatedfile_list == null) {
            initRelatedFileList();
            if (relatedfile_list == null
                    || downloadfile_list == null) {
                return false;
            }
        }

        for (int i = 0; i < relatedfile_list.size(); i ++) {
            String one = relatedfile_list.get(i);
            if (filename.equals(SPStringUtil.checkNull(one))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects the related files that need an update.
     * @return true if any related file needs an update
     */
    private boolean isNeedUpdateRelatedFile() {
        // Builds the shared lists on first use; after that it rebuilds downloadfile_list from
        // scratch each call.
        if (relatedfile_list == null) {
            initRelatedFileList();
            if (relatedfile_list == null
                    || downloadfile_list == null) {
                return false;
            }
        }

        /**
         * Init first
         */
        downloadfile_list.clear();

        for (int i = 0; i < relatedfile_list.size(); i ++) {
            String one = relatedfile_list.get(i);
            if (NetworkUpdateEntity.isNeedUpdateSubjectFile(one)) {
                downloadfile_list.add(one);
            }
        }

        return downloadfile_list.size() > 0;
    }

    /**
     * Fills the related list with its single archive and gives downloadfile_list an empty list to
     * collect into.
     */
    private static void initRelatedFileList() {
        relatedfile_list = new ArrayList<>();
        if (relatedfile_list != null) {
            relatedfile_list.add("cc-enho.zip");
        }

        downloadfile_list = new ArrayList<>();
    }

    /**
     * Uses whatever isNeedUpdateRelatedFile last collected, so that method must run first; with no
     * earlier check the list is null or empty and nothing is downloaded.
     */
    public void triggerDownloadRelatedFile() {
        if (downloadfile_list == null
                || downloadfile_list.size() == 0) {
            return;
        }

        for (int i = 0; i < downloadfile_list.size(); i ++) {
            String one = downloadfile_list.get(i);
            downloadRelatedFile(one);
        }

        return;

    }

    /**
     * Each callback only logs, so neither a success nor a failure changes this view or retries the
     * download.
     */
    public void downloadRelatedFile(String filename) {
        NetworkUpdateEntity.downloadSubjectFile(parent_activity,
                filename,
                new DownLoadUtil.GetHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // success
                        LogUtil.printDebug("");
                    }

                    @Override
                    public void onFailure(Exception e, int statusCode, String content) {
                        // failure
                        LogUtil.printDebug("");
                    }

                    @Override
                    public void onPosition(int position, int length) {
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // failure
                        LogUtil.printDebug("");
                    }
                }
        );
    }

    /**
     * Relies on tv_range found by initUI; a null caption is shown through checkNull rather than
     * passed straight to setText.
     */
    private void updateExamSubjectArea() {
        String cap = SPStringUtil.checkNull(exam_subject_caption);
        tv_range.setText(cap);
        SPViewUtil.underlineTextView(tv_range, true);
    }

    /**
     * Returns early when the layout has no tv_more; either subject kind gets the same caption.
     */
    private void updateTitleBar() {
        if (tv_more == null) {
            return;
        }

        if (this.is_oral) {
            tv_more.setText("家族目录");
        } else {
            tv_more.setText("家族目录");
        }
    }

    /**
     * Builds the three-tab text nav bar only on the first call, routing tab taps through
     * clickNavButton; the line bar is looked up and reset on every call, and both are marked with
     * currentPager.
     */
    private void updateTitleBarBy3() {
        if (page_nav_bar == null) {
            page_nav_bar = (SPPageNavBarByText) findViewById(R.id.page_nav_bar);
            page_nav_bar.parent_activity = parent_activity;
            page_nav_bar.page_count = 3;

            List<String> page_caption_list = new ArrayList<>();
            page_caption_list.add("口语家族");
            page_caption_list.add("单词家族");
            page_caption_list.add("发音听力");

            page_nav_bar.page_caption_list = page_caption_list;
            page_nav_bar.source_type = source_type;
            page_nav_bar.is_greenbk_whiteselected = true;

            page_nav_bar.setOnMyListener(new SPPageNavBarByText.onMyListener() {
                @Override
                public void onClickPageAt(int page_idx) {
                    clickNavButton(page_idx);
                }
            });
        }

        page_nav_bar.page_selected = currentPager;
        page_nav_bar.updateUI();

        page_nav_line = (SPPageNavBar) findViewById(R.id.page_nav_line);
        page_nav_line.parent_activity = parent_activity;
        page_nav_line.is_need_text = false;
        page_nav_line.page_count = 3;
        page_nav_line.page_selected = currentPager;
        page_nav_line.updateUI();
    }


    /**
     * The first call builds the list; later calls only flag the existing pagers to redraw, then
     * SPViewUtil.updatePagers is given the list and currentPager.
     */
    public void updatePagerList() {

        if (this.pagerList == null) {
            initPagerList();
        } else {
            if (OralLearningPager != null) {
                OralLearningPager.is_need_update_ui = true;
            }
            if (wordLearningPager != null) {
                wordLearningPager.is_need_update_ui = true;
            }

            if (voicePoolPager != null) {
                voicePoolPager.is_need_update_ui = true;
            }
        }

        SPViewUtil.updatePagers(pagerList, currentPager);
    }

    /**
     * Does nothing when the list already exists. Only one pager is created, an oral
     * MiddleHomePager or a WordHomePager depending on is_oral, so the adapter holds a single page.
     */
    public void initPagerList() {
        if (pagerList != null) {
            return;
        }

        pagerList = new ArrayList<>();
        if (this.is_oral) {
            OralLearningPager = new MiddleHomePager(this.parent_activity);
            if (OralLearningPager != null) {

                OralLearningPager.parent_activity = parent_activity;
                pagerList.add((BasePager) OralLearningPager);
            }
        } else {
            wordLearningPager = new WordHomePager(this.parent_activity);
            if (wordLearningPager != null) {
                wordLearningPager.parent_activity = parent_activity;
                pagerList.add((BasePager) wordLearningPager);
            }
        }

        vp_container.setAdapter(new LanguagePagerAdapter(pagerList));
        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    if (is_click_page_nav == false) {
                        slidePager(position);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A new drag clears the click flag so the next swipe is handled through slidePager
                // again.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    is_click_page_nav = false;
                }
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (is_click_page_nav == true) {
                        return;
                    }
                }
            }
        });


        // Both pagers pass their item clicks straight on to viewListener, so the host sees one
        // stream of events whichever pager exists.
        if (OralLearningPager != null) {
            OralLearningPager.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String event_name,
                                        String event_tag,
                                        int add_pt) {
                    if (viewListener != null) {
                        viewListener.onClickItem(event_name, event_tag, add_pt);
                    }
                }
            });
        }
        if (wordLearningPager != null) {
            wordLearningPager.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String event_name,
                                        String event_tag,
                                        int add_pt) {
                    if (viewListener != null) {
                        viewListener.onClickItem(event_name, event_tag, add_pt);
                    }
                }
            });
        }

        // Runs after the adapter is set, which resets the page index to the first slot.
        analyzeDefaultPagerToShow();
    }

    public void analyzeDefaultPagerToShow() {
        currentPager = 0;
    }

    /**
     * Restores the last page saved for the current subject, or page 1 when none is saved, lets
     * SPViewUtil adjust it for vp_container, then saves the result and marks it on both nav bars.
     */
    public void analyzeDefaultPagerToShowBy3() {
        String def_subject = SettingEntity.loadSubject();

        String position_str = SettingEntity.loadSettingItem(def_subject, "database", "last-pagenumber");
        if (SPStringUtil.isEmpty(position_str)) {
            // set default value
            currentPager = 1;
        } else {
            // set last show
            currentPager = SPStringUtil.toInteger(position_str);
        }
        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container, currentPager);

        SettingEntity.saveSettingItem(def_subject, "database", "last-pagenumber", "" + currentPager);

        if (page_nav_bar != null) {
            page_nav_bar.updateColorOfPageBar(currentPager);
        }
        if (page_nav_line != null) {
            page_nav_line.switchToPageAt(currentPager);
        }
    }

    /**
     * Ignores negative positions and the page already shown. Otherwise it stops the pager on the
     * page being left, moves the ViewPager, then updates currentPager, the saved setting and both
     * nav bars. For example, from page 0 to 1 it stops OralLearningPager, shows item 1 and saves
     * "1".
     */
    public void slidePager(int pos) {
        if (pos < 0) {
            return;
        }

        if (pos != currentPager) {
            if (currentPager == Oral_Learn_Page) {
                if (OralLearningPager != null) {
                    OralLearningPager.stopAll();
                }
            }

            if (currentPager == Word_Learn_Page) {
                if (wordLearningPager != null) {
                    wordLearningPager.stopAll();
                }
            }
        } else {
            return;
        }

        // setCurrentItem runs before currentPager changes; on a nav click the flag set in
        // clickNavButton keeps the resulting onPageSelected from running slidePager again.
        vp_container.setCurrentItem(pos);
        LanguageHomeView.currentPager = pos;

        savePageSetting(currentPager);

        if (page_nav_bar != null) {
            page_nav_bar.updateColorOfPageBar(currentPager);
        }
        if (page_nav_line != null) {
            page_nav_line.switchToPageAt(currentPager);
        }

        SPViewUtil.slideToPager(pagerList, currentPager);

    }


    /**
     * Stored as a decimal string under the current subject's "database" section, the same key
     * analyzeDefaultPagerToShowBy3 reads back.
     */
    public static void savePageSetting(int page_number) {
        String def_subject = SettingEntity.loadSubject();
        SettingEntity.saveSettingItem(def_subject, "database", "last-pagenumber", "" + page_number);
    }



    public void needRefreshDataByAll() {

    }

    public void refreshWordNavigationView() {

    }

    /**
     * Sets the click flag before sliding so the page-change listener does not treat this move as a
     * swipe; the flag stays set until the next drag starts.
     */
    public void clickNavButton(int pos) {
        if (pos == currentPager) {
            return;
        }

        this.is_click_page_nav = true;
        slidePager(pos);
    }

    public void stopAllByVideoPage() {

    }

    public boolean handleWhenBackKeydown() {
        return false;
    }

    /**
     * Destroys and forgets the current pagers, then runs updateUI; updateData reloads is_oral
     * before updatePagerList, so the rebuilt pager matches the newly saved subject.
     */
    public void refreshPager() {
        if (this.pagerList != null) {
            for (BasePager one : pagerList) {
                one.onDestroy();
            }
        }
        this.pagerList = null;
        this.OralLearningPager = null;
        this.wordLearningPager = null;
        updateUI();
    }

    /**
     * Only one of the two pagers exists at a time, so the oral pager is refreshed when present and
     * the word pager otherwise.
     */
    public void refreshDataAndUI() {
        if (this.OralLearningPager != null) {
            this.OralLearningPager.refreshDataAndUI();
        } else {
            if (wordLearningPager != null) {
                wordLearningPager.refreshDataAndUI();
            }
        }

    }


    public void updateBookSectionWhenClickIndex(String section_name) {
        if (OralLearningPager != null) {
            OralLearningPager.updateBookSectionWhenClickIndex(section_name);
        }
    }

    public void updateWordGroupWhenClickIndex(String section_name) {
        if (wordLearningPager != null) {
            wordLearningPager.updateWordGroupWhenClickIndex(section_name);
        }
    }

    /**
     * Sends the subject-change event to the host through viewListener; nothing changes here until
     * the host responds, for example by calling refreshPager.
     */
    public void switchSubject() {
        if (viewListener != null) {
            viewListener.onClickItem("event-subject-change", "", 0);
        }
    }

    public void clickStatistic() {
        SPViewUtil.openStatisticActivity(this.parent_activity, "");
    }

    /**
     * Static so callers can use it without a view instance; a null activity is ignored, and the
     * tag passed asks the statistics screen for subject choice.
     */
    public static void clickSwitchExamSubject(Activity main_activity) {
        if (main_activity == null) {
            return;
        }

        SPViewUtil.openStatisticActivity(main_activity, "choose-exam-subject");
    }

    /**
     * Asks MyUtil.nextSeq for the page after currentPager within the pager count, then goes
     * through clickNavButton so the click flag is set.
     */
    public void clickBottomButton() {
        if (pagerList == null) {
            return;
        }
        int new_page_sel = MyUtil.nextSeq(currentPager, pagerList.size());
        clickNavButton(new_page_sel);
    }

    public void goTop(int pointPos) {
        if (pagerList == null) {
            return;
        }

        if (pagerList.size() >= pointPos) {
            return;
        }

        return;
    }

    public void SwitchExamSubject() {
        if (wordLearningPager != null) {
            wordLearningPager.SwitchExamSubject();
        }
    }

    /**
     * Uses request code 0 for the search screen; nothing is opened when no parent activity is set.
     */
    private void clickGoSearch() {
        if (this.parent_activity != null) {
            parent_activity.startActivityForResult(
                    new Intent(MyApplication.getContext(),
                            VoiceSearchHomeActivity.class),
                    0);
        }
    }

    /**
     * Pressing the app name hands control to the host through onClickFinish.
     */
    private void clickAppName() {
        if (listener != null) {
            listener.onClickFinish();
        }
    }

    /**
     * Sends the switch event to viewListener for the host to handle.
     */
    private void clickKnowledgeDB() {
        if (viewListener != null) {
            viewListener.onClickItem("event-switch", "", 0);
        }
    }

    private void goSearchUI() {
        parent_activity.startActivityForResult(new Intent(MyApplication.getContext(),
                FindActivity.class), 0);
    }

    private void goSwitchHome() {
        parent_activity.startActivityForResult(new Intent(MyApplication.getContext(),
                SwitchHomeActivity.class),
                0);
    }

    /**
     * Open the group index of the current pager.
     */
    private void openGroupIndex() {
        // Sends the index request to whichever pager matches is_oral; nothing happens without a
        // parent activity or when that pager is absent.
        if (this.parent_activity == null) {
            return;
        }
        if (is_oral) {
            if (this.OralLearningPager != null) {
                OralLearningPager.openGroupIndex();
            }
        } else {
            if (this.wordLearningPager != null) {
                wordLearningPager.openGroupIndex();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Any exception in a handler is logged rather than passed up to the view system.
        try {
            // rl_auto_next and rl_voice_bar both open search. Views with a listener but no case
            // here, such as tv_action, do nothing on click.
            switch (v.getId()) {
                case R.id.rl_auto_next:
                    // Search
                    clickGoSearch();
                    break;

                case R.id.rl_voice_bar:
                    // Search
                    clickGoSearch();
                    break;

                case R.id.rl_range:
                    clickSwitchExamSubject(this.parent_activity);
                    break;
                // The more button opens the current pager's group index.
                case R.id.rl_more:
                    openGroupIndex();
                    break;
                case R.id.rl_switch:
                    switchSubject();
                    break;
                case R.id.rl_appname:
                    clickAppName();
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    public void stopAll() {
        if (OralLearningPager != null) {
            OralLearningPager.stopAll();
        }
        if (wordLearningPager != null) {
            wordLearningPager.stopAll();
        }
    }

    /**
     * Tells each existing pager that is not on screen that a new activity is opening and flags it
     * to redraw. Slot 0 is only touched when it holds a MiddleHomePager; with the one-page list
     * built here, a word pager at slot 0 is skipped and slots 1 and 2 do not exist.
     */
    public void handleWhenOpenNewActivity() {
        if (pagerList == null) {
            return;
        }

        if (pagerList.size() > Oral_Learn_Page) {
            if (currentPager != Oral_Learn_Page
                    && pagerList.get(Oral_Learn_Page) instanceof MiddleHomePager) {
                MiddleHomePager oralHomePager = (MiddleHomePager) pagerList.get(Oral_Learn_Page);
                if (oralHomePager != null) {
                    oralHomePager.handleWhenOpenNewActivity();
                    oralHomePager.is_need_update_ui = true;
                }
            }
        }
        if (pagerList.size() > Word_Learn_Page) {
            if (currentPager != Word_Learn_Page) {
                WordHomePager wordHomePager = (WordHomePager) pagerList.get(Word_Learn_Page);
                if (wordHomePager != null) {
                    wordHomePager.handleWhenOpenNewActivity();
                    wordHomePager.is_need_update_ui = true;
                }
            }
        }
        if (pagerList.size() > Voice_Page) {
            if (currentPager != Voice_Page) {
                VoicePoolPager wordHomePager = (VoicePoolPager) pagerList.get(Voice_Page);
                if (wordHomePager != null) {
                    wordHomePager.handleWhenOpenNewActivity();
                    wordHomePager.is_need_update_ui = true;
                }
            }
        }
    }


    /**
     * Stops playback in both pagers before pausing every pager; errors are logged as text.
     */
    public void onPause() {
        try {
            // stop the pagers
            stopAll();

            if (pagerList != null) {
                for (BasePager one : pagerList) {
                    one.onPause();
                }
            }

        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * The subject caption is refreshed even when no pagers exist, since the subject may have
     * changed in another screen.
     */
    public void onResume() {
        // update Exam subject
        updateExamSubjectArea();

        if (pagerList == null) {
            return;
        }

        for (BasePager one : pagerList) {
            one.onResume();
        }
    }

    /**
     * Destroys each pager but keeps the list, so later calls still see the same pager objects.
     */
    public void onDestroy() {
        if (pagerList == null) {
            return;
        }

        for (BasePager one : pagerList) {
            one.onDestroy();
        }
    }

    /**
     * Host callbacks for title-bar actions; of its methods this view itself calls only
     * onClickFinish.
     */
    public interface onMyListener {
        void onClickShowHint(String hint);

        void onClickExamSubject();

        void onClickFinish();

        void onShowBookChapterSnapshotView(String snapshot_tag);

        void onShowBookIndexSnapshotView(String snapshot_tag, String bookindex_point);

        void onPagescroll(String pos);

        void onShowOralCategorySnapshotView(String category);

        void onShowOralIndexSnapshotView(String category, String fragment_index);
    }

    /**
     * Replaces any earlier listener; pager events are forwarded to whichever one is set when they
     * occur.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    public void updateWhenClickNavButton() {

    }

}
