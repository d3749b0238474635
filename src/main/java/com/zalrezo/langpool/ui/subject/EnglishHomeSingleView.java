/*
 * Hosts a six-page ViewPager (video, picture, word home, oral home, article, activity) under a
 * custom SPPageNavBar, plus a search button. The caller fills the public fields (parent_activity,
 * subject_selected, subject_root, page_init) and then calls updateUI. updateUI inflates the layout
 * once, configures the bar, builds the pagers once, and copies the fields into each pager on every
 * call. Page changes go through slidePager, which keeps currentPager, the ViewPager item, the bar
 * selection and the persisted "last-pagenumber" setting in step. Lifecycle calls are forwarded to
 * every pager, and pagers that are off screen are flagged with is_need_update_ui rather than
 * refreshed on the spot.
 */
package com.zalrezo.langpool.ui.subject;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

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
import com.zalrezo.langpool.ui.language.oral.EnglishHomeOralPager;
import com.zalrezo.langpool.ui.language.word.EnglishHomeWordPager;
import com.zalrezo.langpool.ui.module.ModulePictureSimplePager;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class EnglishHomeSingleView extends RelativeLayout implements View.OnClickListener {

    /**
     * Index into paragraph_list_by_video; only switchHandle changes it, and only after
     * MyUtil.isValidListAndSeq accepts the new index.
     */
    private int seq_selected_video;
    private SPListenerHolder.onViewListener listener;


    /**
     * The Page_* values are positions in pagerList and must match the add order in initPagerList;
     * Page_TotalNum equals the six pagers added there and is passed to the bar as its page count.
     */
    private static int Page_TotalNum = 6;
    private static int Page_Video = 0;
    private static int Page_Picture = 1;
    private static int Page_WordHome = 2;
    private static int Page_OralHome = 3;
    private static int Page_Article = 4;
    private static int Page_Activity = 5;


    /**
     * Stays null until initPagerList runs, so most methods below check it before indexing.
     */
    private List<BasePager> pagerList;

    /**
     * Typed references kept beside pagerList so updatePagerList can set pager-specific fields.
     * List positions follow initPagerList: fourthPager is at Page_WordHome, fifthPager at
     * Page_OralHome, and sixthPager and seventhPager at Page_Article and Page_Activity.
     */
    private ModuleVideoPager firstPager;
    private SubjectPicturePager secondPager;
    private EnglishHomeWordPager fourthPager;
    private EnglishHomeOralPager fifthPager;
    private SubjectArticlePager sixthPager;
    private SubjectArticlePager seventhPager;

    /**
     * Sequence walked by prevHandle, nextHandle and moveHandle; when it is null, prev and next
     * show errcode A1 and change nothing.
     */
    public List<ParagraphBean> paragraph_list_by_video;

    public ParagraphBean subject_bean;

    /**
     * Created lazily by updateAudioOnceManageEntity and reused on later calls.
     */
    private AudioManageNewEntity audio_once_entity;
    private List<ParagraphBean> paragraph_list_auto_audio;

    /**自定义的PagerBar*/
    private SPPageNavBar page_type_bar;


    /**是否是点击PageBar来切换Pager*/
    private boolean is_click_page_type;

    /**
     * Starts at 1 (Page_Picture) until analyzeDefaultPagerToShow sets it, so the first
     * updatePageTypeBar call selects page 1 before the real default is applied.
     */
    public int currentPager = 1;

    /**
     * A value that is not one of these keys (including an empty one) falls back to the page saved
     * in settings.
     */
    public String page_init = "";   //video,knowledge,map,discovery,activity

    public String subject_selected = "";
    public String subject_root = "";


    private ViewPager vp_container;
    private RelativeLayout rl_search;

    public boolean is_exist_video;

    public String source_type = "";

    /**
     * Must be set before the first updateUI, because initPagerList builds every pager with it and
     * updatePageTypeBar hands it to the bar.
     */
    public Activity parent_activity;

    //=============构造相关==============
    public EnglishHomeSingleView(Context context) {
        super(context);
    }

    public EnglishHomeSingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnglishHomeSingleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //=============更新相关==============
    public void updateUI() {
        // Any exception is only logged, so a failure in the bar setup skips updatePagerList for
        // that call.
        try {
            // vp_container doubles as the "already inflated" marker, so the layout is added to
            // this view only once.
            if (vp_container == null) {
                initUI();
            }
            // The bar is configured before the pagers because initPagerList ends in
            // analyzeDefaultPagerToShow, which moves the bar's selection to the real default page.
            updatePageTypeBar();
            updatePagerList();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    public void updateData() {

    }

    public void initUI() {
        // Passing this as the root attaches the inflated children directly to this RelativeLayout.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.common_home_view_with_pager, this);
        page_type_bar = (SPPageNavBar) findViewById(R.id.page_type_bar);
        vp_container = (ViewPager) findViewById(R.id.vp_selected);

        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        // Clicks arrive in onClick, which routes R.id.rl_search to clickSearch.
        rl_search.setOnClickListener(this);
    }

    private void updatePageTypeBar() {
        //更新标题页面大栏目
        page_type_bar.parent_activity = parent_activity;
        page_type_bar.page_count = Page_TotalNum;
        page_type_bar.is_need_text = false;
        page_type_bar.page_selected = currentPager;
        // Taps on the bar do nothing here; a tab switch has to come in through clickTopButton.
        page_type_bar.setOnMyListener(new SPPageNavBar.onMyListener() {
            @Override
            public void onClickPageAt(int index) {
            }
        });
        page_type_bar.updateUI();

        page_type_bar.updatePageCaption("", "", "", "", "", "", "");
    }

    public void updatePagerList() {
        // The pagers are built only once, but the field copies below run on every call, so a
        // changed subject_selected or subject_root reaches existing pagers.
        if (pagerList == null) {
            initPagerList();
        }


        //first: 视频教学
        firstPager.parent_activity = parent_activity;
        firstPager.is_need_update_ui = true;
        firstPager.page_title = Constants.SP_Title_VideoPage;
        firstPager.subject_selected = subject_selected;
        // These module names are the same strings that analyzeDefaultPagerToShow accepts in
        // page_init for the first two pages.
        firstPager.moduleName_selected = "video";
        firstPager.categoryID_selected = "all";
        firstPager.subject_root = subject_root;


        //second: 图文教学
        secondPager.parent_activity = parent_activity;
        secondPager.is_need_update_ui = true;
        secondPager.page_title = "";
        secondPager.subject_root = subject_root;
        secondPager.subject_selected = subject_selected;
        secondPager.moduleName_selected = "knowledge";
        secondPager.categoryID_selected = "all";


        //fourth: 单词主页
        fourthPager.parent_activity = parent_activity;
        fourthPager.is_need_update_ui = true;


        //fifth: 口语主页
        fifthPager.parent_activity = parent_activity;
        fifthPager.is_need_update_ui = true;


        //sixth: 学习攻略
        sixthPager.parent_activity = parent_activity;
        sixthPager.is_need_update_ui = true;
        sixthPager.subject_selected = subject_selected;
        sixthPager.subject_root = "";


        //seventh: 学习活动
        seventhPager.parent_activity = parent_activity;
        seventhPager.is_need_update_ui = true;
        seventhPager.subject_selected = subject_selected;
        seventhPager.subject_root = subject_root;




        // Runs after every field is set, so SPViewUtil sees the configured pagers together with
        // the current currentPager.
        updatePagers();

    }

    public void initPagerList() {
        // Guard makes repeated calls harmless; the adapter and page listener are attached only
        // once.
        if (pagerList != null) {
            return;
        }


        pagerList = new ArrayList<>();


        // Each pager receives parent_activity as it is at this moment; setting the field later
        // does not reach pagers that already exist.
        firstPager = new ModuleVideoPager(parent_activity);
        secondPager = new SubjectPicturePager(parent_activity);
        fourthPager = new EnglishHomeWordPager(parent_activity);
        fifthPager = new EnglishHomeOralPager(parent_activity);

        sixthPager = new SubjectArticlePager(parent_activity);
        seventhPager = new SubjectArticlePager(parent_activity);

        // This add order defines the indices that the Page_* constants refer to.
        pagerList.add(firstPager);
        pagerList.add(secondPager);
        pagerList.add(fourthPager);
        pagerList.add(fifthPager);
        pagerList.add(sixthPager);
        pagerList.add(seventhPager);


        //设置ViewPager的适配器
        vp_container.setAdapter(new LanguagePagerAdapter(pagerList));
        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //当前页面有变化时处理事件
                try {
                    // ViewPager dispatches onPageSelected from inside setCurrentItem. When a bar
                    // tap is in progress, slidePager has already started, and calling it again
                    // here would repeat the switch because currentPager is not yet updated at that
                    // point.
                    if (!is_click_page_type) {
                        //手指滑动切换页面
                        slidePager(position);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
                // Clears the bar-tap flag as soon as a finger drag starts, so the swipe that
                // follows is handled by slidePager.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    //页面滑动前就开始
                    is_click_page_type = false;
                }
            }
        });

        //处理默认页面显示
        analyzeDefaultPagerToShow();

    }

    public void analyzeDefaultPagerToShow() {
        // The string is normalized by SPStringUtil.checkNull before the equals chain below.
        page_init = SPStringUtil.checkNull(page_init);
        if (page_init.equals("video")) {
            currentPager = Page_Video;
        } else if (page_init.equals("knowledge")) {
            currentPager = Page_Picture;
        } else if (page_init.equals("map")) {
            currentPager = Page_WordHome;
        } else if (page_init.equals("discovery")) {
            currentPager = Page_Article;
        } else if (page_init.equals("activity")) {
            currentPager = Page_Activity;
        } else {
            // Page_OralHome has no keyword, so it can only be restored this way. Example: a saved
            // "3" gives Page_OralHome, and an empty value gives Page_Picture.
            String s = SettingEntity.loadSettingItem("chinese-englishhome", "ui", "last-pagenumber");
            if (SPStringUtil.isEmpty(s)) {
                currentPager = Page_Picture;
            } else {
                currentPager = SPStringUtil.toInteger(s);
            }
        }

        // The value returned by SPViewUtil becomes the final page, and that value, not the raw
        // choice, is saved.
        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container, currentPager);
        SettingEntity.saveSettingItem("chinese-englishhome", "ui", "last-pagenumber", "" + currentPager);

        //确定PageBar中的选中项
        page_type_bar.switchToPageAt(currentPager);
    }

    private void updatePagers() {
        // Delegates to SPViewUtil with the whole list and the visible index.
        SPViewUtil.updatePagers(pagerList, currentPager);
    }

    //=================页面切换事件=================
    public void slidePager(int page_index) {
        // Negative indices and the page already shown are ignored; clickTopButton sends the
        // same-page case to goTop instead.
        if (page_index < 0) {
            return;
        }

        if (page_index == currentPager) {
            return;
        }

        //停止所有音频，在切换页面时
        if (currentPager == Page_Video) {
            stopAllByVideoPage();
        }

        // The item is moved before currentPager is updated; this is the window in which the
        // onPageSelected listener relies on is_click_page_type.
        vp_container.setCurrentItem(page_index);
        currentPager = page_index;
        // Saved on every switch, so the next analyzeDefaultPagerToShow restores this page when
        // page_init gives no valid key.
        SettingEntity.saveSettingItem("chinese-englishhome", "ui", "last-pagenumber", "" + currentPager);


        //确定PageBar中的选中项
        page_type_bar.switchToPageAt(currentPager);


        // Runs after currentPager is updated, so SPViewUtil works with the new page.
        SPViewUtil.slideToPager(pagerList, currentPager);
    }

    //=================按钮点击事件=================
    public void clickTopButton(int index) {
        // A tap on the active tab means scroll to top; any other tab sets the bar-tap flag first
        // so that onPageSelected does not run slidePager a second time.
        if (index == currentPager) {
            goTop(index);
        } else {
            is_click_page_type = true;
            slidePager(index);
        }
    }

    //滚动到顶部
    public void goTop(int index) {
        // Rejects calls made before the pagers exist or with an index beyond the list.
        if (pagerList == null) {
            return;
        }
        if (pagerList.size() <= index) {
            return;
        }


        BasePager pager = pagerList.get(index);
        if (index == Page_Video) {

        } else if (index == Page_Picture) {

        }
    }

    private void clickSearch() {
        SPViewUtil.openVoiceSearchActivity(parent_activity, "");
    }

    /**
     * The visible pager refreshes at once, and the others are only flagged. Example: with
     * currentPager == Page_Article, sixthPager refreshes, the first two pagers get both flags, and
     * seventhPager gets is_need_update_ui. The word and oral pagers are not touched.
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

    //切换口语考试科目
    private void clickSwitchSubject() {


        // fifthPager is null until initPagerList runs, so this does nothing before the first
        // updateUI.
        if (fifthPager != null) {
            fifthPager.SwitchExamSubject();
        }
    }




    private void prevHandle() {
        if (paragraph_list_by_video == null) {
            ToastUtil.show("\n切换未成功 errcode=A1\n");
            return;
        }

        //计算上一个序号
        int seq_next = MyUtil.prevSeq(seq_selected_video, paragraph_list_by_video.size());
        // The "first item" toast is informational; switchHandle still runs with seq_next.
        if (seq_next == 0) {
            ToastUtil.show("\n到第一个了\n");
        }

        switchHandle(seq_next);
    }

    private void nextHandle() {
        if (paragraph_list_by_video == null) {
            ToastUtil.show("\n切换未成功 errcode=A1\n");
            return;
        }

        //计算下一个序号
        int seq_next = MyUtil.nextSeq(seq_selected_video, paragraph_list_by_video.size());
        // Reaching the last index only shows a toast; the switch still goes ahead.
        if (seq_next == paragraph_list_by_video.size() - 1) {
            ToastUtil.show("\n到最后一个了\n");
        }

        switchHandle(seq_next);
    }

    private void moveHandle(int seq_selected_to) {
        switchHandle(seq_selected_to);
    }

    private void switchHandle(int seq_selected_to) {

        // An index rejected here leaves seq_selected_video unchanged and shows errcode A2.
        if (!MyUtil.isValidListAndSeq(paragraph_list_by_video, seq_selected_to)) {
            ToastUtil.show("\n切换未成功 errcode=A2\n");
            return;
        }
        seq_selected_video = seq_selected_to;

    }

    //============音频相关===============
    public void updateAudioOnceManageEntity() {
        // The first call creates the entity. Later calls stop its download and playback and call
        // statInit before it is reconfigured below.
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
            @Override
            public void onStartDownloadOneAudioFile(int idx) {

            }

            @Override
            public void onFinishDownloadOneAudioFile(int idx) {

            }

            @Override
            public void onFailureDownloadOneAudioFile(int idx) {

            }

            @Override
            public void onNotifyDataSetChangedByAudioManage() {

            }

            @Override
            public void onTimerHandler(int idx) {

            }

            @Override
            public void onPosition(int duration, int total, int idx) {

            }

            @Override
            public boolean onNotifyCompleteAt(int idx) {
                //是否继续播放
                return true;
            }

            @Override
            public void onNotifyStartHandleExampleAt(int example_idx) {

            }

            @Override
            public void onMemoryNotEnough() {

            }
        });

        // Called after the listener is attached and before the queue is assigned.
        audio_once_entity.updateEntity();

        //创建音频队列
        makeParagraphListAudio();
        // is_all_cycle is set, the paragraph list is assigned, and playback starts at index 0
        // through clickPlayOrPause(0).
        audio_once_entity.is_all_cycle = true;
        audio_once_entity.paragraph_list = paragraph_list_auto_audio;

        audio_once_entity.clickPlayOrPause(0);
    }

    public void makeParagraphListAudio() {
        // The list instance is kept across calls and only cleared, so the reference already handed
        // to audio_once_entity still points at the list being filled.
        if (paragraph_list_auto_audio == null) {
            paragraph_list_auto_audio = new ArrayList<>();
        } else {
            paragraph_list_auto_audio.clear();
        }
    }

    //监听返回事件
    public boolean handleWhenBackKeydown() {
        // Only the video page takes part; false means the back key was not consumed here.
        if (currentPager == Page_Video) {
            return firstPager.handleWhenBackKeydown();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_search) {
            clickSearch();
        }
    }

    //============播放相关===============
    public void stopAll() {
        //停止所有音频，退出时使用
        stopAllByVideoPage();
    }

    public void stopAllByVideoPage() {
        // An empty or missing list means there is no video pager to stop.
        if (pagerList == null || pagerList.size() == 0) {
            return;
        }
        // The cast relies on index Page_Video holding the ModuleVideoPager added first in
        // initPagerList.
        ModuleVideoPager pager = (ModuleVideoPager)pagerList.get(Page_Video);
        if (pager != null) {
            pager.stopAll();
        }
    }

    public void stopAllByPictureLearningPage() {
        if (pagerList == null) {
            return;
        }

        if ((pagerList == null) || (pagerList.size() < 2)) {
            return;
        }

        ModulePictureSimplePager pager = (ModulePictureSimplePager)pagerList.get(Page_Picture);
        if (pager != null) {
            pager.stopAll();
        }
    }

    public void stopAllByPictureReviewPage() {
        if (pagerList == null) {
            return;
        }

        if ((pagerList == null) || (pagerList.size() < 3)) {
            return;
        }

        ModulePictureSimplePager pager = (ModulePictureSimplePager)pagerList.get(2);
        if (pager != null) {
            pager.stopAll();
        }

    }

    /**
     * Every pager except the visible one gets handleWhenOpenNewActivity and is flagged for a UI
     * update; the size checks keep each index lookup inside the list.
     */
    public void handleWhenOpenNewActivity() {

        if (pagerList == null) {
            return;
        }

        if (pagerList.size() > Page_Video) {
            if (currentPager != Page_Video) {
                ModuleVideoPager pager = (ModuleVideoPager)pagerList.get(Page_Video);
                if (pager != null) {
                    pager.handleWhenOpenNewActivity();
                    pager.is_need_update_ui = true;
                }
            }
        }

        if (pagerList.size() > Page_Picture) {
            if (currentPager != Page_Picture) {
                SubjectPicturePager pager = (SubjectPicturePager)pagerList.get(Page_Picture);
                if (pager != null) {
                    pager.handleWhenOpenNewActivity();
                    pager.is_need_update_ui = true;
                }
            }
        }

        if (pagerList.size() > Page_WordHome) {
            if (currentPager != Page_WordHome) {
                EnglishHomeWordPager pager = (EnglishHomeWordPager)pagerList.get(Page_WordHome);
                if (pager != null) {
                    pager.handleWhenOpenNewActivity();
                    pager.is_need_update_ui = true;
                }
            }
        }

        if (pagerList.size() > Page_OralHome) {
            if (currentPager != Page_OralHome) {
                EnglishHomeOralPager pager = (EnglishHomeOralPager)pagerList.get(Page_OralHome);
                if (pager != null) {
                    pager.handleWhenOpenNewActivity();
                    pager.is_need_update_ui = true;
                }
            }
        }
        if (pagerList.size() > Page_Article) {
            if (currentPager != Page_Article) {
                SubjectArticlePager pager = (SubjectArticlePager)pagerList.get(Page_Article);
                if (pager != null) {
                    pager.handleWhenOpenNewActivity();
                    pager.is_need_update_ui = true;
                }
            }
        }

        if (pagerList.size() > Page_Activity) {
            if (currentPager != Page_Activity) {
                SubjectArticlePager pager = (SubjectArticlePager)pagerList.get(Page_Activity);
                if (pager != null) {
                    pager.handleWhenOpenNewActivity();
                    pager.is_need_update_ui = true;
                }
            }
        }


    }

    public void onPause() {
        try {
            // Order: video audio stops first, then every pager is paused, then the hidden pagers
            // are notified. Any exception is logged as text.
            stopAll();
            if (pagerList != null) {
                for (BasePager pager: pagerList) {
                    pager.onPause();
                }
            }
            handleWhenOpenNewActivity();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void onResume() {
        // Each pager receives onResume in list order; nothing happens before the pagers are built.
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

    //监听事件
    public void setOnMyListener(SPListenerHolder.onViewListener mListener) {
        // The listener is kept in a field so the holder's callback can be reached from this view.
        listener = mListener;
    }
}
