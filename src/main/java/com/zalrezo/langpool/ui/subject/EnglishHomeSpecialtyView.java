/*
 * Hosts an English-study screen as a four-page ViewPager, with a page bar, a title and a search
 * button; the pages are video, picture/knowledge and two article pages. The caller sets
 * parent_activity, the subject fields and page_init, then calls updateUI. updateUI inflates the
 * layout once, configures the page bar, builds the four pagers once, copies the shared fields into
 * them and hands the list to SPViewUtil. currentPager is the index shared by the ViewPager, the
 * page bar and pagerList. Each switch through slidePager stops video when leaving page 0 and saves
 * the index as the "last-pagenumber" setting so the next start can restore it. Lifecycle calls
 * reach every pager, while only the video pager is asked to handle the back key.
 */
package com.zalrezo.langpool.ui.subject;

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
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPPageNavBar;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.ui.module.ModulePictureSimplePager;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 英语开关 View
 * */
public class EnglishHomeSpecialtyView extends RelativeLayout implements View.OnClickListener {

    public boolean is_exist_video;

    private List<BasePager> pagerList;
    private ModuleVideoPager firstPager;
    private SubjectPicturePager secondPager;
    private SubjectArticlePager sixthPager;
    private SubjectArticlePager seventhPager;
    /**
     * Page indexes are also positions in pagerList, so they must follow the add order in
     * initPagerList; Page_TotalNum is the page count given to the page bar and to MyUtil.nextSeq.
     */
    private static int Page_TotalNum = 4;
    private static int Page_Video = 0;
    private static int Page_Picture = 1;
    private static int Page_Article = 2;
    private static int Page_Activity = 3;
    public int currentPager = Page_Picture;//默认显示图文讲解

    public Activity parent_activity;
    public ParagraphBean subject_bean;
    public String page_init = "";//Page_init="video", "knowledge", "discovery", "activity"

    /**
     * Walked by prevHandle, nextHandle and moveHandle; seq_selected_video is its selected index.
     */
    public List<ParagraphBean> paragraph_list_by_video;
    /**
     * Set by clickNavButton and cleared when the user starts a drag; onPageSelected calls
     * slidePager only while it is false.
     */
    private boolean is_click_page_nav;
    private int seq_selected_video;

    private SPListenerHolder.onViewListener listener;

    /**
     * Only the search area is handled here; it opens the voice search screen with an empty query.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.rl_search) {
            clickSearch();
        }
    }

    /**
     * 搜索
     * */
    private void clickSearch() {
        SPViewUtil.openVoiceSearchActivity(parent_activity, "");
    }

    public void setOnMyListener(SPListenerHolder.onViewListener listener){
        this.listener = listener;
    }

    public EnglishHomeSpecialtyView(Context context) {
        super(context);
    }

    public EnglishHomeSpecialtyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnglishHomeSpecialtyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The null check on vp_container means the layout is inflated only while the views are still
     * unset; any exception in setup is logged, not thrown.
     */
    public void updateUI() {
        try {
            if (vp_container==null) {initUI();}
            updatePageTypeBar();
            updatePagerList();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    public void initUI() {
        // Inflates with this view as the root, so the layout's children are attached here and the
        // lookups below find them.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.english_home_specialty_view, this);
        
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        if(tv_title!=null) {
            tv_title.setText("英语开关");
        }
        page_type_bar = (SPPageNavBar) findViewById(R.id.page_type_bar);
        vp_container = (ViewPager) findViewById(R.id.vp_selected);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        // Taps on the search area come back to onClick.
        rl_search.setOnClickListener(this);
    }
    private SPPageNavBar page_type_bar;
    private ViewPager vp_container;
    private List<ParagraphBean> paragraph_list_auto_audio;

    private AudioManageNewEntity audio_once_entity;
    public String subject_selected = "";
    public String subject_root = "";
    public String source_type = "";
    private void updatePageTypeBar() {
        // The bar shows Page_TotalNum pages without text and marks currentPager; its tap listener
        // does nothing, so page changes come from clickNavButton, clickTopButton,
        // clickBottomButton or a swipe.
        page_type_bar.parent_activity = parent_activity;
        page_type_bar.page_count = Page_TotalNum;
        page_type_bar.is_need_text = false;
        page_type_bar.page_selected = currentPager;
        page_type_bar.setOnMyListener(new SPPageNavBar.onMyListener() {
            public void onClickPageAt(int pageIndex) {}
        });
        page_type_bar.updateUI();
        page_type_bar.updatePageCaption("", "", "", "", "", "", "");
    }

    private RelativeLayout rl_title;
    private TextView tv_title;
    private RelativeLayout rl_search;
    public void updatePagerList() {
        // Pagers are created on the first call only; every call then copies the activity and
        // subject fields again and sets is_need_update_ui so each pager redraws with the current
        // values.
        if (pagerList == null) {
            initPagerList();
        }

        firstPager.parent_activity = parent_activity;
        firstPager.is_need_update_ui = true;
        firstPager.page_title = Constants.SP_Title_VideoPage;
        firstPager.subject_selected=subject_selected;
        // The video and picture pagers get a module name and the "all" category.
        firstPager.moduleName_selected = "video";
        firstPager.categoryID_selected = "all";
        firstPager.subject_root = subject_root;

        secondPager.parent_activity = parent_activity;
        secondPager.is_need_update_ui = true;
        secondPager.page_title = "";
        secondPager.subject_root = subject_root;
        secondPager.subject_selected=subject_selected;
        secondPager.moduleName_selected = "knowledge";
        secondPager.categoryID_selected = "all";

        // The article pagers get only subject fields; the one at Page_Article gets an empty
        // subject_root, while the one at Page_Activity gets the real one.
        sixthPager.parent_activity = parent_activity;
        sixthPager.is_need_update_ui = true;
        sixthPager.subject_selected=subject_selected;
        sixthPager.subject_root = "";

        seventhPager.parent_activity = parent_activity;
        seventhPager.is_need_update_ui = true;
        seventhPager.subject_selected=subject_selected;
        seventhPager.subject_root = subject_root;

        // Runs after all fields are copied, so SPViewUtil.updatePagers, given currentPager, works
        // on pagers that already carry the new values.
        updatePagers();
    }

    /**
     * Creates the pagers with parent_activity, so that field must be set before the first
     * updateUI; vp_container must also exist, which initUI ensures.
     */
    public void initPagerList() {
        if (pagerList != null) {
            return;
        }

        pagerList = new ArrayList<BasePager>();
        firstPager = new ModuleVideoPager(parent_activity);
        secondPager = new SubjectPicturePager(parent_activity);
        sixthPager = new SubjectArticlePager(parent_activity);
        seventhPager = new SubjectArticlePager(parent_activity);

        // The add order fixes each pager's index: 0 video, 1 picture, 2 and 3 articles, matching
        // the Page_ constants.
        pagerList.add(firstPager);
        pagerList.add(secondPager);
        pagerList.add(sixthPager);
        pagerList.add(seventhPager);

        vp_container.setAdapter(new LanguagePagerAdapter(pagerList));
        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageSelected(int position) {
                try {
                    // A user swipe reaches slidePager here; a switch started by clickNavButton is
                    // skipped because slidePager is already running it.
                    if (!is_click_page_nav) {slidePager(position);}
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            public void onPageScrollStateChanged(int state) {
                // A user drag means the next selection is a swipe, so the nav flag is cleared.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    is_click_page_nav = false;
                }
            }
        });

        // Runs after setAdapter because it moves vp_container to the chosen page.
        analyzeDefaultPagerToShow();
    }

    /**
     * 开始要显示那个页面
     * */
    public void analyzeDefaultPagerToShow() {
        // Passed through SPStringUtil.checkNull before the equals calls. For example, "discovery"
        // gives currentPager 2 (Page_Article). Any unlisted value falls back to the saved
        // "last-pagenumber" setting, and to Page_Picture when nothing is saved.
        page_init = SPStringUtil.checkNull(page_init);
        if (page_init.equals("video")) {
            currentPager = Page_Video;
        } else if (page_init.equals("knowledge")) {
            currentPager = Page_Picture;
        }else if (page_init.equals("discovery")) {
            currentPager = Page_Article;
        }else if (page_init.equals("activity")) {
            currentPager = Page_Activity;
        } else {
            String last_page_number = SettingEntity.loadSettingItem("chinese-englishhome", "ui", "last-pagenumber");
            if (SPStringUtil.isEmpty(last_page_number)) {
                currentPager = Page_Picture;//默认显示图文
            } else {
                // A saved "3", for example, restores the article page at Page_Activity.
                currentPager = SPStringUtil.toInteger(last_page_number);
            }
        }

        // The index is replaced by what SPViewUtil.analyzeDefaultPagerToShow returns for
        // vp_container. That value is then saved and shown on the bar, so the setting, the
        // ViewPager and the bar agree.
        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container, currentPager);
        SettingEntity.saveSettingItem("chinese-englishhome", "ui", "last-pagenumber", "" + currentPager);
        page_type_bar.switchToPageAt(currentPager);
    }

    private void updatePagers() {
        SPViewUtil.updatePagers(pagerList, currentPager);
    }

    /**
     * Ignores negative indexes and the page already shown. Example: on the video page (0), a
     * switch to 2 first stops video playback, then shows page 2, sets currentPager to 2 and saves
     * "2" as the last page number.
     */
    public void slidePager(int toIndex) {
        if (toIndex < 0) {return ;}
        if (toIndex == currentPager) {return ;}

        //退出视频播放
        if (currentPager == Page_Video) {stopAllByVideoPage();}

        vp_container.setCurrentItem(toIndex);
        currentPager = toIndex;

        SettingEntity.saveSettingItem("chinese-englishhome", "ui", "last-pagenumber", "" + currentPager);
        page_type_bar.switchToPageAt(currentPager);

        // SPViewUtil.slideToPager is given the new index only after the state and setting are
        // updated.
        SPViewUtil.slideToPager(pagerList, currentPager);
    }

    /**
     * A tap on the tab of the page already shown goes to goTop; any other tab switches pages.
     */
    public void clickTopButton(int pageIndex) {
        if (pageIndex == currentPager) {goTop(pageIndex);} else {slidePager(pageIndex);}
    }

    public void goTop(int pageIndex) {
        // Returns while the pager list has not been built.
        if (pagerList == null || pagerList.size() < pageIndex) {return ;}
        BasePager currentPager_t = pagerList.get(pageIndex);
        if (pageIndex == Page_Video) {

        } else if (pageIndex == Page_Picture) {

        } else {
            
        }
    }

    /**
     * Only the page at currentPager refreshes at once. Each other pager is flagged to redraw when
     * next shown, and the video and picture pagers are also flagged to reload data. The null
     * checks let this run before the pagers exist.
     */
    public void refreshDataAndUI() {

        if (firstPager != null) {
            if (currentPager == Page_Video) {
                firstPager.refreshDataAndUI();
            } else {
                firstPager.is_need_update_ui = true;
                firstPager.is_need_refresh_data = true;
            }
        }

        if (secondPager != null) {
            if (currentPager == Page_Picture) {
                secondPager.refreshDataAndUI();
            } else {
                secondPager.is_need_update_ui = true;
                secondPager.is_need_refresh_data = true;
            }
        }

        if (sixthPager != null) {
            if (currentPager == Page_Article) {
                sixthPager.refreshDataAndUI();
            } else {
                sixthPager.is_need_update_ui = true;
            }
        }

        if (seventhPager != null) {
            if (currentPager == Page_Activity) {
                seventhPager.refreshDataAndUI();
            } else {
                seventhPager.is_need_update_ui = true;
            }
        }

    }

    public void updateData() {}

    /**
     * Moves to the page that MyUtil.nextSeq gives after currentPager over Page_TotalNum pages, by
     * the same path as a nav tap.
     */
    public void clickBottomButton() {
        int next_index = MyUtil.nextSeq(currentPager, Page_TotalNum);
        clickNavButton(next_index);
    }

    public void clickNavButton(int page_number) {
        if (page_number == currentPager) {
            return ;
        }
        // Raised before slidePager, so the onPageSelected fired by its setCurrentItem call (made
        // before currentPager changes) does not run slidePager again for the same page.
        is_click_page_nav = true;
        slidePager(page_number);
    }

    /**
     * Steps seq_selected_video back with MyUtil.prevSeq; a result of 0 shows a first-item toast
     * but still switches. Code A1 means the list is not set.
     */
    private void prevHandle() {
        if (paragraph_list_by_video == null) {
            ToastUtil.show("\n切换未成功 errcode=A1\n");
            return ;
        }
        int next_index = MyUtil.prevSeq(seq_selected_video, paragraph_list_by_video.size());
        if (next_index == 0) {
            ToastUtil.show("\n到第一个了\n");
        }

        switchHandle(next_index);
    }

    /**
     * Steps forward with MyUtil.nextSeq; a result equal to the last index (size minus one) shows a
     * last-item toast but still switches.
     */
    private void nextHandle() {
        if (paragraph_list_by_video == null) {
            ToastUtil.show("\n切换未成功 errcode=A1\n");
            return ;
        }
        int next_index = MyUtil.nextSeq(seq_selected_video, paragraph_list_by_video.size());
        if (next_index == paragraph_list_by_video.size()-1) {
            ToastUtil.show("\n到最后一个了\n");
        }

        switchHandle(next_index);
    }

    private void moveHandle(int move_location) {
        switchHandle(move_location);
    }

    /**
     * An index that MyUtil.isValidListAndSeq rejects shows code A2 and leaves seq_selected_video
     * unchanged.
     */
    private void switchHandle(int seq_next) {
        if (!MyUtil.isValidListAndSeq(paragraph_list_by_video, seq_next)) {
            ToastUtil.show("\n切换未成功 errcode=A2\n");
            return ;
        }

        seq_selected_video = seq_next;

    }

    /**
     * The first call creates the entity bound to parent_activity. Later calls stop its download
     * and playback and reset it with statInit before reuse. The listener's callbacks do nothing,
     * and onNotifyCompleteAt returns true.
     */
    public void updateAudioOnceManageEntity() {
        if (audio_once_entity == null) {
            audio_once_entity = new AudioManageNewEntity();
            audio_once_entity.parent_activity = parent_activity;
        } else {
            audio_once_entity.stopDownload();
            audio_once_entity.stopAudioPlay();
            audio_once_entity.statInit();
        }

        audio_once_entity.is_audio_sample = false;
        audio_once_entity.setMyListener(new AudioManageNewEntity.onMyListener() {
            public void onTimerHandler(int timer_count) {}
            public void onNotifyStartHandleExampleAt(int example_seq_byPlay) {}
            public void onPosition(int durationInSeconds, int position, int percent_buffered) {}
            public boolean onNotifyCompleteAt(int example_seq_byPlay) {return true;}
            public void onMemoryNotEnough() {}
            public void onNotifyDataSetChangedByAudioManage() {}
            public void onStartDownloadOneAudioFile(int seq) {}
            public void onFinishDownloadOneAudioFile(int seq) {}
            public void onFailureDownloadOneAudioFile(int seq) {}
        });
        audio_once_entity.updateEntity();

        // The list is prepared and is_all_cycle set before the list is handed over and
        // clickPlayOrPause(0) starts from the first entry.
        makeParagraphListAudio();
        audio_once_entity.is_all_cycle = true;

        audio_once_entity.paragraph_list = paragraph_list_auto_audio;
        audio_once_entity.clickPlayOrPause(0);
    }

    /**
     * Keeps one list instance, created on first use and emptied on later calls, so
     * audio_once_entity is always handed the same object.
     */
    public void makeParagraphListAudio() {
        if (paragraph_list_auto_audio == null) {
            paragraph_list_auto_audio = new ArrayList<ParagraphBean>();
        } else {
            paragraph_list_auto_audio.clear();
        }
    }

    /**
     * Only the video page is asked to consume the back key; false tells the caller the key was not
     * handled here.
     */
    public boolean handleWhenBackKeydown() {
        if (currentPager == Page_Video) {
            return firstPager.handleWhenBackKeydown();
        } else {
            return false;
        }
    }

    public void stopAll() {

        // Stopping covers only the video pager.
        stopAllByVideoPage();
    }

    public void stopAllByVideoPage() {
        // Returns until the pager list exists; the cast relies on the video pager sitting at
        // Page_Video.
        if (pagerList == null || pagerList.size() == 0) {
            return;
        }

        //退出视频播放
        ModuleVideoPager pager = (ModuleVideoPager)pagerList.get(Page_Video);
        if (pager != null) {pager.stopAll();}
    }

    public void stopAllByPictureLearningPage() {
        if (pagerList == null) {return;}
        // The size check ensures index Page_Picture exists before get.
        if (pagerList == null || pagerList.size() < 2) {return;}
        ModulePictureSimplePager pager = (ModulePictureSimplePager)pagerList.get(Page_Picture);
        if (pager != null) {pager.stopAll();}
    }

    public void stopAllByPictureReviewPage() {
        if (pagerList == null) {return;}
        int reviewPagerIndex = 2;//复习的页面
        // Index 2 exists only when the list holds at least three pagers.
        if (pagerList == null || pagerList.size() < reviewPagerIndex+1) {return;}
        ModulePictureSimplePager pager = (ModulePictureSimplePager)pagerList.get(reviewPagerIndex);
        if (pager != null) {pager.stopAll();}
    }

    /**
     * Each pager except the one shown is told a new activity is opening and flagged to redraw when
     * next shown; the visible page is left alone. Each size check guards the get for its index.
     */
    public void handleWhenOpenNewActivity() {
        if (pagerList == null) {return;}

        if (pagerList.size() > Page_Video
                && currentPager != Page_Video) {
            //退出视频播放
            ModuleVideoPager pager = (ModuleVideoPager)pagerList.get(Page_Video);
            if (pager != null) {pager.handleWhenOpenNewActivity();
                pager.is_need_update_ui = true;
            }
        }

        if (pagerList.size() > Page_Picture
                && currentPager != Page_Picture) {
            //退出语音播放
            SubjectPicturePager pager = (SubjectPicturePager) pagerList.get(Page_Picture);
            if (pager != null) {pager.handleWhenOpenNewActivity();
                pager.is_need_update_ui = true;
            }
        }

        if (pagerList.size() > Page_Article
                && currentPager != Page_Article) {
            //退出语音播放
            SubjectArticlePager pager = (SubjectArticlePager) pagerList.get(Page_Article);
            if (pager != null) {pager.handleWhenOpenNewActivity();
                pager.is_need_update_ui = true;
            }
        }

        if (pagerList.size() > Page_Activity
                && currentPager != Page_Activity) {
            //退出语音播放
            SubjectArticlePager pager = (SubjectArticlePager) pagerList.get(Page_Activity);
            if (pager != null) {pager.handleWhenOpenNewActivity();
                pager.is_need_update_ui = true;
            }
        }

    }

    public void onPause() {
        try {
            // Order: stop video, pause every pager, then handle the pages not shown. An exception
            // anywhere is logged, and the steps after it are skipped.
            stopAll();

            if (pagerList != null) {
                for (BasePager pager: pagerList) {
                    pager.onPause();
                }
            }
            handleWhenOpenNewActivity();
        } catch(Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void onResume() {
        // Does nothing before the first updateUI builds the list; the same holds in onDestroy.
        if (pagerList != null) {
            for (BasePager pager: pagerList) {
                pager.onResume();
            }
        }
    }

    public void onDestroy() {
        if (pagerList != null) {
            for (BasePager pager: pagerList) {
                pager.onDestroy();
            }
        }
    }
}
