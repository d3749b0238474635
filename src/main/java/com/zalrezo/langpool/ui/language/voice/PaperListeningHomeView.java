/*
 * Shows listening material on three swipeable pages under a page tab bar. The activity sets the
 * public list fields and calls updateUI, which inflates the layout on the first call, rebuilds the
 * tab bar and copies the first three paragraph and video lists into three PaperListeningPager
 * instances that are created once. Tab taps and user swipes both end in slidePager, which moves
 * the ViewPager, updates currentPager and the tab bar and stops audio on every page; the
 * is_click_page_type flag stops a tap-driven page change from re-entering it. Lifecycle calls are
 * passed to every page, and pause also stops audio.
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
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPPageNavBar;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * paper_listening_home_view
 */
public class PaperListeningHomeView extends RelativeLayout implements View.OnClickListener {
    /**
     * Must be set before the first updateUI: initPagerList constructs the pages with it, and the
     * tab bar and the autoplay entity also receive it.
     */
    public Activity parent_activity;

    //UI
    private ViewPager vp_container;
    private SPPageNavBar page_type_bar;

    /**
     * Stays null until initPagerList runs and marks that the three pages and the adapter exist;
     * the lifecycle loops skip it while it is null.
     */
    private List<BasePager> pagerList;
    private PaperListeningPager firstPager,
            secondPager,
            thirdPager;

    private AudioManageNewEntity audio_once_entity;//单次播放实体
    private onMyListener listener;//监听
    private ParagraphAreaView.onShowDetailListener showdetail_listener;//显示详情监听
    /**
     * Set true just before a tab tap calls slidePager, and reset only when the user starts
     * dragging; while it is true, onPageSelected ignores page changes. Example: tapping tab 2 sets
     * it, setCurrentItem fires onPageSelected(2), which is skipped; a later drag to page 1 first
     * clears it, so onPageSelected(1) calls slidePager.
     */
    private boolean is_click_page_type;//当前点击了标量切换(true 点击，false 滑动)
    /**
     * Index 0 to 2 of the page now shown; analyzeDefaultPagerToShow also writes it, and the tab
     * bar selection is rebuilt from it.
     */
    public int currentPager = 0;//当前页码
    /**
     * Only lists 1 to 3 reach the pages; paragraph_list_1 also gates autoplay in
     * updateAudioOnceManageEntity.
     */
    public List<ParagraphBean> paragraph_list_1,
            paragraph_list_2,
            paragraph_list_3,
            paragraph_list_4,
            paragraph_list_5,
            paragraph_list_by_video;
    private List<ParagraphBean> paragraph_list_auto_audio;//列表自动播放段落表
    public List<OutlineBean> profile_videolist_1,
            profile_videolist_2,
            profile_videolist_3,
            profile_videolist_4,
            profile_videolist_5;

    /**
     * Copied into each page on every updatePagerList.
     */
    public String source_type = "";

    /**
     * Page indexes in the order the pages are added to pagerList.
     */
    private int Page_0 = 0;
    private int Page_1 = 1;
    private int Page_2 = 2;

    public List<OutlineBean> profile_alllist;

    public PaperListeningHomeView(Context context) {
        super(context);
    }

    public PaperListeningHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaperListeningHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 数据
     */
    public void updateData() {

    }

    /**
     * 更新UI
     */
    public void updateUI() {
        // The order matters: initUI binds page_type_bar and vp_container, updatePageTypeBar needs
        // the bar, and updatePagerList needs both, since its first call sets the adapter and
        // switches the bar to the default page. Errors are logged, not thrown.
        try {
            //视图
            if (vp_container == null) {
                //初始化
                initUI();
            }

            updatePageTypeBar();
            updatePagerList();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * 初始化
     */
    public void initUI() {
        // Inflates into this layout using the application context, then binds the tab bar and the
        // pager by id.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.word_group_view, this);
        page_type_bar = findViewById(R.id.page_type_bar);
        vp_container = findViewById(R.id.vp_selected);
    }

    /**
     * 更新页面类型栏
     */
    private void updatePageTypeBar() {
        page_type_bar.parent_activity = parent_activity;
        // Three pages to match the three pagers, with the selection restored from currentPager on
        // every rebuild.
        page_type_bar.page_count = 3;
        page_type_bar.page_selected = currentPager;
        // Each rebuild replaces the listener, and taps are routed to clickTopButton.
        page_type_bar.setOnMyListener(new SPPageNavBar.onMyListener() {
            @Override
            public void onClickPageAt(int position) {
                clickTopButton(position);
            }
        });
        page_type_bar.updateUI();
        page_type_bar.updatePageCaption("2020年", "2019年", "2018年", "2017年", "", "");
    }

    /**
     * 更新滚动列表
     */
    public void updatePagerList() {
        //初始化
        if (pagerList == null) {
            initPagerList();
        }

        //第一关
        firstPager.parent_activity = parent_activity;
        // Every call rebinds all three pages to the current list references and marks each one as
        // needing a redraw, so data the activity reloaded reaches the pages through updatePagers
        // below.
        firstPager.source_type = source_type;
        firstPager.paragraph_list = paragraph_list_1;
        firstPager.paragraph_list_by_video = paragraph_list_by_video;
        firstPager.profile_videolist = profile_videolist_1;
        firstPager.profile_alllist = profile_alllist;
        firstPager.page_number = Page_0;
        firstPager.is_need_update_ui = true;//需要更新

        //第二关
        secondPager.parent_activity = parent_activity;
        secondPager.source_type = source_type;
        secondPager.paragraph_list = paragraph_list_2;
        secondPager.paragraph_list_by_video = paragraph_list_by_video;
        secondPager.profile_videolist = profile_videolist_2;
        secondPager.profile_alllist = profile_alllist;
        secondPager.page_number = Page_1;
        secondPager.is_need_update_ui = true;//需要更新

        //第三关
        thirdPager.parent_activity = parent_activity;
        thirdPager.source_type = source_type;
        thirdPager.paragraph_list = paragraph_list_3;
        thirdPager.paragraph_list_by_video = paragraph_list_by_video;
        thirdPager.profile_videolist = profile_videolist_3;
        thirdPager.profile_alllist = profile_alllist;
        thirdPager.page_number = Page_2;
        thirdPager.is_need_update_ui = true;//需要更新

        updatePagers();//更新页面列表
    }

    //初始化
    public void initPagerList() {
        //是否重复初始化判断
        if (pagerList != null) {
            return;
        }

        // The same three page instances last as long as this view. They are built with
        // parent_activity, so it must already be set, and they go to the adapter once, in index
        // order 0, 1, 2.
        pagerList = new ArrayList<BasePager>();

        //实例化各页
        firstPager = new PaperListeningPager(parent_activity);
        secondPager = new PaperListeningPager(parent_activity);
        thirdPager = new PaperListeningPager(parent_activity);

        pagerList.add(firstPager);
        pagerList.add(secondPager);
        pagerList.add(thirdPager);

        //适配器
        vp_container.setAdapter(new LanguagePagerAdapter(pagerList));

        //监听
        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // setCurrentItem in slidePager can fire this callback before currentPager changes;
                // without the flag check it would call slidePager again for the same move.
                try {
                    //由点击标量切换到该页面时不滑动
                    if (!is_click_page_type) {
                        slidePager(position);//滑动关卡
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }

            // Only a drag, state 1, clears the tap flag, so only a real swipe lets onPageSelected
            // drive slidePager.
            @Override
            public void onPageScrollStateChanged(int state) {
                //该监听接口的调用顺序是
                //1）手指按下屏幕，state = 1
                //2）手指离开屏幕，立即执行一次，state = 2
                //3）结果会回到state = 0，整个过程结束
                if (state == 1) {
                    //重新赋值
                    is_click_page_type = false;
                }
            }
        });

        //监听
        firstPager.setOnShowDetailListener(new ParagraphAreaView.onShowDetailListener() {
            @Override
            public void onClickShowDetail(int position) {

            }
        });

        // Only the second page forwards detail taps, to clickShowDetail; the first and third
        // ignore them.
        secondPager.setOnShowDetailListener(new ParagraphAreaView.onShowDetailListener() {
            @Override
            public void onClickShowDetail(int position) {
                clickShowDetail(position);//调出详情
            }
        });

        thirdPager.setOnShowDetailListener(new ParagraphAreaView.onShowDetailListener() {
            @Override
            public void onClickShowDetail(int position) {

            }
        });

        //分析默认选择关卡
        analyzeDefaultPagerToShow();
    }

    //分析默认选择关卡
    public void analyzeDefaultPagerToShow() {
        // Runs at the end of initPagerList, after the adapter is set; the index SPViewUtil returns
        // becomes currentPager before the tab bar is switched to it.
        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container, currentPager);

        //设置标量当前选中位置
        page_type_bar.switchToPageAt(currentPager);
    }

    /**
     * 更新页面列表
     */
    private void updatePagers() {
        //更新页面列表
        SPViewUtil.updatePagers(pagerList, currentPager);

        switch (currentPager) {
            case 0:
                int currentItem = Page_0;
                break;
            default:
                break;
        }
    }

    /**
     * 装载并适配当前列表
     * @param pageType
     */
    public void slidePager(int pageType) {
        //页面相同退出
        if (pageType == currentPager) {
            // Returns when the target is already shown, so repeated calls for the same index do
            // nothing.
            return;
        }

        //切换
        vp_container.setCurrentItem(pageType);

        // currentPager changes only after setCurrentItem above, so an onPageSelected fired during
        // that call still sees the old index, which is why a tap sets the flag first.
        currentPager = pageType;

        //设置标量当前选中位置
        page_type_bar.switchToPageAt(currentPager);

        SPViewUtil.slideToPager(pagerList, currentPager);

        //第一关停止音频，停止按钮回复初始状态
        if (null != firstPager) {
            // Audio stops on all three pages, including the one just selected, so no page keeps
            // playing after a switch.
            firstPager.stopAudio();
        }

        //第二关停止音频，停止按钮回复初始状态
        if (null != secondPager) {
            secondPager.stopAudio();
        }

        //第三关停止音频，停止按钮回复初始状态
        if (null != thirdPager) {
            thirdPager.stopAudio();
        }

        switch (pageType) {
            case 0:
                int mute_single = Page_0;
                break;
            case 1:
                int dictation_show = Page_1;
                break;
            case 2:
                int mute_show = Page_2;
                break;
            default:
                break;
        }
    }

    //点击标量
    public void clickTopButton(int position) {
        //最上排标量
        if (position == currentPager) {
            // Tapping the selected tab scrolls that page to the top; tapping another sets the tap
            // flag before slidePager so the resulting onPageSelected is ignored.
            goTop(position);//回顶部
        } else {
            is_click_page_type = true;
            slidePager(position);//滑动关卡
        }
    }

    //回顶部
    public void goTop(int pageType) {
        // Returns when the pages have not been built yet.
        if (pagerList == null || pagerList.size() < pageType) {
            return;
        }

        BasePager pager = pagerList.get(pageType);

        if (pageType == Page_0) {
            ((PaperListeningPager) pager).goTop();
        } else if (pageType == Page_1) {
            ((PaperListeningPager) pager).goTop();
        } else if (pageType == Page_2) {
            ((PaperListeningPager) pager).goTop();
        }
    }

    /**
     * 列表自动播放
     */
    public void updateAudioOnceManageEntity() {
        // Autoplay is skipped when the first list is null or empty.
        if (paragraph_list_1 == null || paragraph_list_1.size() == 0) {
            return;//段落表空退出
        }

        // A reused entity has its download and playback stopped and its stats reset before it is
        // reconfigured, so the previous run ends first.
        if (audio_once_entity == null) {
            audio_once_entity = new AudioManageNewEntity();
            audio_once_entity.parent_activity = parent_activity;
        } else {
            audio_once_entity.stopDownload();
            audio_once_entity.stopAudioPlay();
            audio_once_entity.statInit();
        }

        audio_once_entity.is_audio_sample = false;
        // All callbacks are empty, and onNotifyCompleteAt returns true for every index.
        audio_once_entity.setMyListener(new AudioManageNewEntity.onMyListener() {

            @Override
            public void onTimerHandler(int second) {

            }

            @Override
            public void onMemoryNotEnough() {

            }

            @Override
            public void onStartDownloadOneAudioFile(int index) {

            }

            @Override
            public void onPosition(int useTime, int length, int index) {

            }

            @Override
            public void onFinishDownloadOneAudioFile(int index) {

            }

            @Override
            public boolean onNotifyCompleteAt(int index) {
                return true;
            }

            @Override
            public void onNotifyDataSetChangedByAudioManage() {

            }

            @Override
            public void onNotifyStartHandleExampleAt(int index) {

            }

            @Override
            public void onFailureDownloadOneAudioFile(int index) {

            }
        });//监听

        audio_once_entity.updateEntity();//更新实体

        //初始化播放段落表
        makeParagraphListAudio();

        //列表模式
        audio_once_entity.is_all_cycle = true;
        // Plays paragraph_list_auto_audio in cycle mode, starting at index 0.
        audio_once_entity.paragraph_list = paragraph_list_auto_audio;//列表模式
        audio_once_entity.clickPlayOrPause(0);//开始播放
    }

    /**
     * 制作段落表(用于播放)
     */
    public void makeParagraphListAudio() {
        // Creates the list on first use and clears it on later calls, so one list instance is
        // reused across autoplay runs.
        if (paragraph_list_auto_audio == null) {
            paragraph_list_auto_audio = new ArrayList<ParagraphBean>();
        } else {
            paragraph_list_auto_audio.clear();
        }
    }

    /**
     * 分析当前页
     *
     * @return
     */
    public PaperListeningPageView analyzeCurrentPageView() {
        // Returns the page view of the pager at currentPager, or null when that pager has not been
        // created.
        if (currentPager == Page_0 && null != firstPager) {
            return firstPager.paper_listening_page_view;
        } else if (currentPager == Page_1 && null != secondPager) {
            return secondPager.paper_listening_page_view;
        } else if (currentPager == Page_2 && null != thirdPager) {
            return thirdPager.paper_listening_page_view;
        }
        return null;
    }

    /**
     * 停止音频
     */
    public void stopAudio() {
        //第一关停止音频，停止按钮回复初始状态
        if (null != firstPager) {
            firstPager.stopAudio();
        }

        //第二关停止音频，停止按钮回复初始状态
        if (null != secondPager) {
            secondPager.stopAudio();
        }

        //第三关停止音频，停止按钮回复初始状态
        if (null != thirdPager) {
            thirdPager.stopAudio();
        }

        //列表自动播放
        stopAutoAudio();
    }

    /**
     * 停止列表自动播放
     */
    public void stopAutoAudio() {
        // Does nothing until autoplay has run once, since the entity is created on demand.
        if (audio_once_entity != null) {
            audio_once_entity.stopDownload();
            audio_once_entity.stopAudioPlay();
            audio_once_entity.statInit();
        }
    }

    /**
     * 监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    public void onResume() {
        //遍历该页面的关卡类，都做进入
        if (pagerList != null) {
            // Pages exist only after the first updateUI, so resume calls before that do nothing.
            for (BasePager child_pager : pagerList) {
                child_pager.onResume();
            }
        }
    }

    /**
     * Stops all audio, autoplay included, before pausing each page.
     */
    public void onPause() {
        //停止音频，停止按钮回复初始状态
        stopAudio();

        //遍历该页面的关卡类，都做暂停
        if (pagerList != null) {
            for (BasePager child_pager : pagerList) {
                child_pager.onPause();
            }
        }
    }

    public void onDestroy() {
        //遍历该页面的关卡类，都跳出
        if (pagerList != null) {
            for (BasePager child_pager : pagerList) {
                child_pager.onDestroy();
            }
        }
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setOnShowDetailListener(ParagraphAreaView.onShowDetailListener listener) {
        showdetail_listener = listener;
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    /**
     * 我的监听
     */
    public interface onMyListener {

    }

    /**
     * 调出详情
     */
    private void clickShowDetail(int position) {

    }
}
