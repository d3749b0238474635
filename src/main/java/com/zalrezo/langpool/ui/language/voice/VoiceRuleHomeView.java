/*
 * Hosts the pronunciation-rule home screen: a header bar and a ViewPager with five pages, a video
 * page followed by four rule-category pages (linking, reduction, added sound, other). updateUI
 * must run first, because it inflates the layout and only then builds the pagers through
 * updatePagerList and initPagerList. Later updateUI calls push the stored lists back into the
 * pagers. The header bar, ViewPager swipes and outside callers all change pages through
 * slidePager, which keeps currentPager, the header and the pagers in step. Video-play taps from
 * the four rule pagers are passed on to the listener set with setOnMyListener.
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
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPPageNavBar;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeView;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习-英语-发音规则首页
 */
public class VoiceRuleHomeView extends RelativeLayout implements View.OnClickListener {
    private ViewPager vp_container;
    private SPPageNavBar page_type_bar;
    private ModuleVideoPager firstPager; //第一个页面, 视频解说
    private VoiceRulePager secondPager; //第二个页面: 连读
    private VoiceRulePager thirdPager; //第3个页面: 略读
    private VoiceRulePager fourthPager; //第4个页面: 增音
    private VoiceRulePager fifthPager; //第5个页面: 其他
    /**
     * The order of this list is the page index used everywhere here: 0 is the video pager and 1 to
     * 4 are the rule pagers. It must match the captions passed to the header bar.
     */
    private List<BasePager> pagerList;

    /**
     * Set to true just before a header tap calls slidePager, so that onPageSelected, fired when
     * slidePager moves the ViewPager, does not run slidePager a second time. It is cleared only
     * when a drag starts, so swipes go through slidePager again.
     */
    private boolean is_click_page_type; //是否是点击了页面头部
    /**
     * Index of the page shown now, kept in step with the ViewPager and the header by slidePager;
     * analyzeDefaultPagerToShow sets its starting value.
     */
    public int currentPager = 0; //当前页-视频解说
    public Activity parent_activity;

    public List<OutlineBean> profile_list;
    public List<ParagraphBean> paragraph_list_by_video; //视频有文字的段落列表

    public List<String> expression_list;
    public List<String> expression_list_with_void; //包含无的章节列表

    //四个分类列表
    public List<OutlineBean> profile_videolist_linkvoice; //连读
    public List<ParagraphBean> paragraph_list_linkvoice;

    public List<OutlineBean> profile_videolist_losevoice; //略读
    public List<ParagraphBean> paragraph_list_losevoice;

    public List<OutlineBean> profile_videolist_addvoice; //增音
    public List<ParagraphBean> paragraph_list_addvoice;

    public List<OutlineBean> profile_videolist_othervoice; //其他
    public List<ParagraphBean> paragraph_list_othervoice;

    private List<ParagraphBean> paragraph_list_auto_audio;

    public boolean is_exist_video;

    private AudioManageNewEntity audio_once_entity;

    private int seq_selected_video; //选中的视频序号
    public String ruleType_init = ""; //初始化的发音规则类型
    public String source_type = ""; //界面来源

    /**
     * Receives onClickVideoPlay from all four rule pagers; their onClickShowDetail events are not
     * passed on.
     */
    private VoiceRulePageView.onMyListener listener;

    public void stopAudio() {

    }

    public void updateData() {

    }

    public VoiceRuleHomeView(Context context) {
        super(context);
    }

    public VoiceRuleHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceRuleHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The layout is inflated only on the first call. The header and pagers are refreshed on every
     * call, and any exception is logged, not thrown.
     */
    public void updateUI() {
        try {
            if(vp_container == null) {
                initUI();
            }
            updatePageTypeBar();
            updatePagerList();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    public void initUI() {
        // Inflates the shared word_group_view layout into this view with the application context,
        // then looks up the header bar and the ViewPager in it.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.word_group_view, this);
        page_type_bar = (SPPageNavBar) findViewById(R.id.page_type_bar);
        vp_container = (ViewPager) findViewById(R.id.vp_selected);
    }

    /**
     * 调用外部通用的函数
     */
    private void updatePageTypeBar() {
        page_type_bar.parent_activity = parent_activity;
        // The five pages here must match the five pagers built in initPagerList and the five
        // captions set below.
        page_type_bar.page_count = 5;
        page_type_bar.page_selected = currentPager;
        // A new listener replaces the old one on every update, so a header tap always reaches
        // clickTopButton, once per tap.
        page_type_bar.setOnMyListener(new SPPageNavBar.onMyListener() {
            @Override
            public void onClickPageAt(int page_number) {
                clickTopButton(page_number);
            }
        });
        page_type_bar.updateUI();
        // Captions are in page-index order: video, linking, reduction, added sound, other. The
        // sixth, empty argument is passed as given.
        page_type_bar.updatePageCaption("解说视频", "连读", "略读", "增音", "其他", "");
    }

    /**
     * 更新pager列表界面
     */
    public void updatePagerList() {
        // On the first call this builds the pagers. parent_activity must already be set, because
        // the pagers are created with it.
        if(pagerList == null) {
            initPagerList();
        }

        //更新第一个页面
        firstPager.subject_selected = "chinese-english";
        firstPager.moduleName_selected = "voicerule";
        firstPager.categoryID_selected = "all";
        firstPager.mask_title = "句子发音规则"; //封面标题
        firstPager.profile_list = profile_list;

        //选中的序号
        if(profile_list == null || profile_list.size() == 0) {
            // With no outline items the video pager gets -1 as its selection. Otherwise it starts
            // at the first item, 0.
            firstPager.seq_selected = -1;
        } else {
            firstPager.seq_selected = 0;
        }

        firstPager.parent_activity = parent_activity;
        // The flag set on each pager asks it to redraw on the next SPViewUtil.updatePagers pass.
        firstPager.is_need_update_ui = true;

        //连读
        secondPager.parent_activity = this.parent_activity;
        // Each rule pager gets only its own category's paragraph list, with its page number taken
        // from the WordGroupHomeView constants.
        secondPager.source_type = source_type;
        secondPager.paragraph_list = paragraph_list_linkvoice;
        secondPager.page_number = WordGroupHomeView.Page_1;
        secondPager.is_need_update_ui = true;

        //略读
        thirdPager.parent_activity = this.parent_activity;
        thirdPager.source_type = source_type;
        thirdPager.paragraph_list = paragraph_list_losevoice;
        thirdPager.page_number = WordGroupHomeView.Page_2;
        thirdPager.is_need_update_ui = true;

        //增音
        fourthPager.parent_activity = this.parent_activity;
        fourthPager.source_type = source_type;
        fourthPager.paragraph_list = paragraph_list_addvoice;
        fourthPager.page_number = WordGroupHomeView.Page_3;
        fourthPager.is_need_update_ui = true;


        //其他
        fifthPager.parent_activity = this.parent_activity;
        fifthPager.source_type = source_type;
        fifthPager.paragraph_list = paragraph_list_othervoice;
        fifthPager.page_number = WordGroupHomeView.Page_4;
        fifthPager.is_need_update_ui = true;

        // Runs after every pager has its fields set, so the refresh works with the current data.
        updatePagers();
    }


    /**
     * 初始化所有页面的数据
     */
    public void initPagerList() {
        // Guards against building the pagers twice, which would leave a second adapter and a
        // duplicate page-change listener on the ViewPager.
        if(pagerList != null) {
            return;
        }
        pagerList = new ArrayList<>();
        firstPager = new ModuleVideoPager(parent_activity);
        secondPager = new VoiceRulePager(parent_activity);
        thirdPager = new VoiceRulePager(parent_activity);
        fourthPager = new VoiceRulePager(parent_activity);
        fifthPager = new VoiceRulePager(parent_activity);

        pagerList.add(firstPager);
        pagerList.add(secondPager);
        pagerList.add(thirdPager);
        pagerList.add(fourthPager);
        pagerList.add(fifthPager);

        // The adapter gets this same list object, so the page positions in the ViewPager are the
        // list indexes.
        vp_container.setAdapter(new LanguagePagerAdapter(pagerList));

        //滑动事件监听
        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Only onPageSelected and onPageScrollStateChanged do any work; onPageScrolled is
            // ignored.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // A swipe comes here with the new position and goes through slidePager like a
                    // header tap would. A header tap has already run slidePager, so it is skipped
                    // here.
                    if(!is_click_page_type) { //如果是点击页面头部，就不需要这步
                        slidePager(position);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is ViewPager's dragging state: once the user starts a swipe, the
                // header-tap flag is cleared.
                if (state == 1) {
                    is_click_page_type = false;
                }
            }
        });

        // The same forwarding is set on all four rule pagers. The pager reads its listener field
        // only when a tap happens, so these can be set before the pager views exist.
        secondPager.setOnMyListener(new VoiceRulePageView.onMyListener() {
            @Override
            public void onClickShowDetail(int position) {
            }

            @Override
            public void onClickVideoPlay(String objectid) {
                if(listener != null) {
                    listener.onClickVideoPlay(objectid);
                }
            }
        });

        thirdPager.setOnMyListener(new VoiceRulePageView.onMyListener() {
            @Override
            public void onClickShowDetail(int position) {

            }

            @Override
            public void onClickVideoPlay(String objectid) {
                if(listener != null) {
                    listener.onClickVideoPlay(objectid);
                }
            }
        });

        fourthPager.setOnMyListener(new VoiceRulePageView.onMyListener() {
            @Override
            public void onClickShowDetail(int position) {

            }

            @Override
            public void onClickVideoPlay(String objectid) {
                if(listener != null) {
                    listener.onClickVideoPlay(objectid);
                }
            }
        });

        fifthPager.setOnMyListener(new VoiceRulePageView.onMyListener() {
            @Override
            public void onClickShowDetail(int position) {

            }

            @Override
            public void onClickVideoPlay(String objectid) {
                if(listener != null) {
                    listener.onClickVideoPlay(objectid);
                }
            }
        });

        // Must come last: it needs the ViewPager and the header bar from initUI, and the adapter
        // set above.
        analyzeDefaultPagerToShow(); //分析开始要定位在哪一页
    }

    /**
     * 根据某些条件分析默认需要跳转到哪一页
     */
    public void analyzeDefaultPagerToShow() {
        // ruleType_init is normalized first, so a null value cannot throw in the equals checks
        // below.
        ruleType_init = SPStringUtil.checkNull(ruleType_init);
        //根据自定义规则确定开始显示的页面
        if(ruleType_init.equals("linkvoice")) {
            currentPager = 1;
        } else if (ruleType_init.equals("losevoice")) {
            currentPager = 2;
        } else if(ruleType_init.equals("addvoice")) {
            currentPager = 3;
        } else if (ruleType_init.equals("othervoice")) {
            currentPager = 4;
        } else {
            currentPager = 0;
        }

        // The index chosen above is passed through SPViewUtil together with the ViewPager, and its
        // return value becomes currentPager. For example, "losevoice" gives 2 before this call.
        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container, currentPager);
        // Makes the header highlight the same page that the ViewPager starts on.
        page_type_bar.switchToPageAt(currentPager);
    }

    /**
     * 更新5个页的内容
     */
    private void updatePagers() {
        // SPViewUtil does the work, given all five pagers and the current index.
        SPViewUtil.updatePagers(pagerList, currentPager);
    }

    /**
     * 跳转到制定页-分为页面滑动-页面头部按钮-外部页面设置
     */
    public void slidePager(int newPager) {
        // Selecting the page already shown does nothing, so the stop-audio calls below do not run
        // either.
        if(newPager == currentPager) {
            return;
        }

        // The ViewPager moves before currentPager is updated. A header tap has set
        // is_click_page_type, so the onPageSelected this fires does not call slidePager again.
        vp_container.setCurrentItem(newPager);
        currentPager = newPager;

        // The header follows the new page for every path here: swipe, header tap or outside call.
        page_type_bar.switchToPageAt(currentPager);

        // SPViewUtil is given the pager list and the new index after currentPager is updated.
        SPViewUtil.slideToPager(pagerList, currentPager);

        //下面四个类型-统一停止播放音频
        if(secondPager != null) {
            // Audio is stopped on all four rule pagers, not only the one being left, so no rule
            // page keeps playing after any page change. The null checks cover calls made before
            // initPagerList.
            secondPager.stopAudio();
        }
        if(thirdPager != null) {
            thirdPager.stopAudio();
        }
        if(fourthPager != null) {
            fourthPager.stopAudio();
        }
        if(fifthPager != null) {
            fifthPager.stopAudio();
        }
    }

    /**
     * 点击了页面头部按钮
     */
    public void clickTopButton(int page_number) {
        // Tapping the header of the page already shown scrolls that page to the top and does not
        // switch pages.
        if(page_number == currentPager) { //如果与当前子页面一样，则滚动到最上层
            goTop(page_number);
        } else {
            // The flag is set before slidePager so that the onPageSelected fired by setCurrentItem
            // is ignored.
            is_click_page_type = true;
            slidePager(page_number);
        }
    }

    /**
     * 滚动到最上层
     */
    public void goTop(int pager_seq) {
        // Returns when the pagers have not been built yet.
        if(pagerList == null || pagerList.size() < pager_seq) {
            return;
        }
        BasePager pager = pagerList.get(pager_seq);
        // The video page has no list to scroll. The four rule pages are cast to VoiceRulePager and
        // scroll their paragraph list back to the start.
        if (pager_seq == WordGroupHomeView.Page_0) { //第一页不需要滚动

        } else if(pager_seq == WordGroupHomeView.Page_1) {
            ((VoiceRulePager) pager).goTop();
        } else if (pager_seq == WordGroupHomeView.Page_2) {
            ((VoiceRulePager) pager).goTop();
        } else if(pager_seq == WordGroupHomeView.Page_3) {
            ((VoiceRulePager) pager).goTop();
        } else if (pager_seq == WordGroupHomeView.Page_4) {
            ((VoiceRulePager) pager).goTop();
        }
    }

    /**
     * 点击视频事件-切换到第一页, 更新视频列表-外部调用方法
     */
    public void clickVideoPlay(List<OutlineBean> profile_list_new) {
        // Switches to the video page before storing the new list, so the following updatePagerList
        // refresh works with page 0 as currentPager.
        if(currentPager != 0) { //切换到指定页
            slidePager(0);
        }

        // The list is replaced as a whole, and updatePagerList resets the video pager's selection
        // to 0, or to -1 when the list is empty.
        this.profile_list = profile_list_new;
        updatePagerList();
    }

    public void clickVideoPlayByParagraphList(List<ParagraphBean> paragraph_list_new) {
        if(currentPager != 0) { //切换到指定页
            slidePager(0);
        }

        this.paragraph_list_by_video = paragraph_list_new;
        updatePagerList();
    }

    /**
     * 分析当前显示的界面，以便滚动到指定视图
     * @return
     */
    public VoiceRulePageView analyzeCurrentPageView() {
        // Returns null for the video page and for a pager not built yet. Only the four rule pagers
        // have a VoiceRulePageView.
        if(currentPager == WordGroupHomeView.Page_0 && firstPager != null) { //自有页面
        } else if(currentPager == WordGroupHomeView.Page_1 && secondPager != null) {
            return secondPager.voice_rule_page_view;
        } else if (currentPager == WordGroupHomeView.Page_2 && thirdPager != null) {
            return thirdPager.voice_rule_page_view;
        } else if (currentPager == WordGroupHomeView.Page_3 && fourthPager != null) {
            return fourthPager.voice_rule_page_view;
        }else if (currentPager == WordGroupHomeView.Page_4 && fourthPager != null) {
            return fifthPager.voice_rule_page_view;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
    }

    /**
     * 当前页面暂停
     */
    public void onPause() {
        // stopAudio runs first, then every pager is paused in list order.
        stopAudio(); //停止音频播放
        if(pagerList != null) {
            // Each pager receives the lifecycle call in list order. This does nothing before
            // initPagerList has run.
            for( BasePager pager : pagerList) {
                pager.onPause();
            }
        }
    }

    /**
     * 当前页面恢复
     */
    public void onResume() {
        if(pagerList != null) {
            for( BasePager pager : pagerList) {
                pager.onResume();
            }
        }
    }

    /**
     * 当前页面销毁
     */
    public void onDestroy() {
        if(pagerList != null) {
            for( BasePager pager : pagerList) {
                pager.onDestroy();
            }
        }
    }

    /**
     * Keeps a single listener; a later call replaces the earlier one.
     */
    public void setOnMyListener(VoiceRulePageView.onMyListener listener) {
        this.listener = listener;
    }
}
