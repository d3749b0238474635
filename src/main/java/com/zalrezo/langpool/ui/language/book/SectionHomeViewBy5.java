/*
 * Hosts a five-page ViewPager for one book section (related video, oral sentences, key vocabulary,
 * vocabulary examples, vocabulary flash) with a page-button bar kept in step with the pager, and
 * runs an automatic audio loop over the section's expressions. A caller fills the public data
 * fields and calls updateUI; the first call inflates the layout, builds the pagers, wires their
 * callbacks and restores the last page, and every call pushes the current data into all five
 * pagers. Page changes from a button tap or a swipe both go through slidePager, which also starts
 * or stops video and audio depending on which page is left and which is entered. Auto audio turns
 * expression_list into two play items per expression and follows playback through the audio
 * entity's timer callback, which moves the selected expression on the vocabulary, example and
 * flash pages.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.data.language.BookSectionEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPPageNavBar;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.material.MaterialUnitContentView;
import com.zalrezo.langpool.ui.common.myview.SPVideoListView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.web.SPWebWithMaskPager;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.ui.language.tool.SPConfigView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The public fields are plain inputs read by updatePagerList, so they must be set before updateUI
 * or a later call to it. parent_activity must be set before the first updateUI, because the five
 * pagers are constructed with it.
 */
public class SectionHomeViewBy5 extends RelativeLayout implements View.OnClickListener {
    private SPPageNavBar page_type_bar;
    /**
     * Null until initUI inflates the layout; updateUI uses this null check to inflate only once.
     */
    private ViewPager vp_container;

    /**
     * Index of the shown page, using the SectionHome_*_Page numbering. Starts at 1 but is replaced
     * by the saved or default page when the pagers are first built, and is persisted on every
     * change.
     */
    public int currentPager = 1;

    public Activity parent_activity;

    public BookSectionEntity section_entity;
    public ParagraphBean title_bean;

    public String chapter_id;
    public String chapter_caption_with_seq;
    public String chapter_caption;

    public String section_id;
    public String section_caption_simple;
    public String section_statistic_hint;

    public String seq_hint;
    public String video_module;
    /**
     * Expression texts in play order; the position in this list is the seq used by auto audio, the
     * selected-item updates and the outline view. Auto audio does nothing while it is null.
     */
    public List<String> expression_list;
    public String expression_list_text;
    public Map<String, String> seq_map_vocabularypage;
    public Map<String, String> seq_map_examplepage_simple, seq_map_examplepage_full;

    public Map<String, String> expression_map;

    public List<ParagraphBean> paragraph_list_by_vocabulary;
    public List<ParagraphBean> paragraph_list_by_example_simple;
    public List<ParagraphBean> paragraph_list_by_example_full;


    public List<ParagraphBean> paragraph_list_by_oral_all;
    public List<ParagraphBean> paragraph_list_by_oral_module;
    public List<ParagraphBean> paragraph_list_by_video;
    public List<ParagraphBean> paragraph_list_by_flash;

    public boolean is_exist_video;

    /**
     * Page indices. They must match the order in which initPagerList adds the pagers, because
     * goTop and handleWhenOpenNewActivity cast pagerList entries by these positions.
     */
    public static int SectionHome_Max_PageNum = 4;
    public static int SectionHome_Flash_Page = 4;
    public static int SectionHome_Video_Page = 0;
    /**
     * Null until initPagerList runs; its non-null state is what keeps the pagers and their
     * listeners from being created twice.
     */
    private List<BasePager> pagerList;
    public static int SectionHome_Oral_Page = 1;
    public static int SectionHome_Vocabulary_Page = 2;
    public static int SectionHome_Example_Page = 3;
    private SPWebWithMaskPager firstPager;             //1.视频
    private SectionHomeSentencePager secondPager;        //2.精选句子
    private SectionHomeVocabularyPager thirdPager;      //3.精选词语
    private SectionHomeExpressionPager fourthPager;     //4.显示词语例句
    private SectionHomeFlashPager fifthPage;        //5.快闪模式

    /**
     * True only after updateAutoAudioEntity has handed a non-empty list to the audio entity, and
     * cleared by stopAutoAudio. The flash page reads it to draw its play icon.
     */
    private boolean is_auto_playing;
    /**
     * Set when the user pauses auto audio. While it is true, updateAutoAudioEntity refuses to
     * start, so page switches and updateUI do not restart playback the user stopped. Only
     * clickAutoAudioPlay clears it.
     */
    public boolean is_audio_pause_by_click = false;

    /**
     * Play list given to the audio entity, holding two items per expression. The timer callback
     * indexes into this same list, so it must stay the list the entity is playing.
     */
    private List<ParagraphBean> paragraph_list_auto_audio;
    private AudioManageNewEntity audio_entity;
    /**
     * Index of the selected expression, shared by all pages. The timer callback advances it during
     * playback, and it is the start point when auto audio is resumed.
     */
    public int seq_expression_selected;

    /**
     * True while a switch started by a button tap is in progress, so onPageSelected does not run
     * slidePager a second time. A new finger drag on the pager resets it.
     */
    private boolean is_click_page_type;


    public String video_url_current;

    public SectionHomeViewBy5(Context context) {
        super(context);
    }

    public SectionHomeViewBy5(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionHomeViewBy5(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Call order matters: the layout must exist before the button bar and the pager are touched,
     * and the pagers must hold fresh data before auto audio is started. Any exception is logged
     * and swallowed, which leaves the view only partly updated.
     */
    public void updateUI() {
        //<editor-fold desc="1.0 更新展示页面">
        try {
            if (vp_container == null) {
                initUI();
            }
            updatePageTypeBar();
            updatePagerList();
            // Restarts auto audio from the current selection, but only when the auto-play setting
            // allows it and the shown page is a vocabulary-related page.
            updateAutoAudioEntityBySetting(seq_expression_selected);
        } catch (Exception e) {
            LogUtil.printError(e);
        }
        //</editor-fold>
    }


    /**
     * Inflates into this view itself, so the two child views are found by id under this layout.
     */
    public void initUI() {
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.section_home_view_by_pager, this);
        page_type_bar = (SPPageNavBar) findViewById(R.id.page_type_bar);
        vp_container = (ViewPager) findViewById(R.id.vp_selected);
    }

    /**
     * Runs on every updateUI. On the first call it uses the initial currentPager of 1, and
     * analyzeDefaultPagerToShow moves the bar to the restored page afterwards.
     */
    private void updatePageTypeBar() {
        //<editor-fold desc="1.0 更新 页面切换 按钮栏">
        this.page_type_bar.parent_activity = parent_activity;
        this.page_type_bar.page_count = 5;      //视频 句子 词汇 例句 快闪
        this.page_type_bar.page_selected = this.currentPager;
        // A new listener replaces the old one on each call, so taps always route to clickTopButton
        // on this instance.
        this.page_type_bar.setOnMyListener(new SPPageNavBar.onMyListener() {
            @Override
            public void onClickPageAt(int page_index) {
                clickTopButton(page_index);
            }
        });

        this.page_type_bar.source_type = "section";
        this.page_type_bar.updateUI();
        this.page_type_bar.updatePageCaption("相关视频", "口语句子", "重点词汇", "词汇例句", "词汇快闪", "");
        //</editor-fold>
    }

    /**
     * The pagers are created only on the first call, but every call copies the section data into
     * them and flags each one with is_need_update_ui. SPViewUtil.updatePagers then gets the list
     * and the current index. Fields set to null here are passed on as null.
     */
    public void updatePagerList() {
        //<editor-fold desc="1.0 初始化 页面列表">
        if (pagerList == null) {
            initPagerList();
        }
        //</editor-fold>

        //<editor-fold desc="2.0 更新 相关视频 页面">
        SPWebWithMaskPager first_pager = this.firstPager;
        first_pager.paragraph_list_by_video = paragraph_list_by_video;
        // The video page always restarts at its first video when section data is refreshed.
        first_pager.seq_selected = 0;
        // The simple caption goes through SPStringUtil.trimCustomized with 20 and true before it
        // becomes the video mask title; the sentence and vocabulary pages get the caption
        // untrimmed.
        String section_caption_simple_trim = SPStringUtil.trimCustomized(section_caption_simple, 20, true);
        first_pager.mask_title = section_caption_simple_trim;
        first_pager.mask_seq = seq_hint;
        first_pager.video_module = this.video_module;
        first_pager.expression_map = expression_map;
        first_pager.parent_activity = parent_activity;

        // Marks the page as stale so that its next update redraws it from the fields set above.
        first_pager.is_need_update_ui = true;
        //</editor-fold>

        //<editor-fold desc="3.0 更新 精选句子 页面">
        SectionHomeSentencePager second_pager = this.secondPager;
        second_pager.parent_activity = parent_activity;
        second_pager.section_id = section_id;
        second_pager.paragraph_list_by_all = paragraph_list_by_oral_all;
        second_pager.paragraph_list_by_module = paragraph_list_by_oral_module;
        second_pager.is_need_update_ui = true;
        second_pager.section_caption_simple = section_caption_simple;

        //</editor-fold>

        //<editor-fold desc="4.0 更新 词汇 页面">
        SectionHomeVocabularyPager third_pager = this.thirdPager;
        third_pager.parent_activity = parent_activity;
        third_pager.chapter_id = chapter_id;
        third_pager.chapter_caption = chapter_caption;
        third_pager.section_id = section_id;
        third_pager.seq_map_vocabularypage = this.seq_map_vocabularypage;
        third_pager.section_entity = section_entity;
        third_pager.chapter_caption_with_seq = chapter_caption_with_seq;
        third_pager.section_statistic_hint = section_statistic_hint;
        third_pager.expression_list_text = expression_list_text;
        third_pager.is_need_update_ui = true;
        third_pager.paragraph_list = paragraph_list_by_vocabulary;
        third_pager.paragraph_list_by_video = paragraph_list_by_video;
        third_pager.section_caption_simple = section_caption_simple;


        //</editor-fold>

        //<editor-fold desc="5.0 更新 词汇例句 页面">
        SectionHomeExpressionPager fourth_pager = this.fourthPager;
        fourth_pager.parent_activity = parent_activity;
        fourth_pager.section_id = section_id;
        fourth_pager.paragraph_list_by_example_simple = this.paragraph_list_by_example_simple;
        fourth_pager.paragraph_list_by_example_full = this.paragraph_list_by_example_full;
        fourth_pager.expression_list = this.expression_list;
        fourth_pager.seq_map_simple = this.seq_map_examplepage_simple;
        fourth_pager.seq_map_full = this.seq_map_examplepage_full;
        fourth_pager.is_need_update_ui = true;
        //</editor-fold>

        //<editor-fold desc="6.0 更新 词汇快闪 页面">
        SectionHomeFlashPager fifth_pager = this.fifthPage;
        fifth_pager.source_type = "section";
        fifth_pager.paragraph_list_allexpression = this.paragraph_list_by_flash;
        fifth_pager.title_bean = this.title_bean;
        // The flash page starts at the same expression the auto-audio loop uses as its start
        // point.
        fifth_pager.seq_expression_selected = this.seq_expression_selected;
        fifth_pager.parent_activity = parent_activity;

        fifth_pager.is_need_update_ui = true;
        //</editor-fold>

        //<editor-fold desc="0.2.1 更新页面">
        updatePagers();
        //</editor-fold>
    }

    /**
     * Runs once; the early return keeps a second call from replacing pagers that already have
     * listeners and audio attached. vp_container must already be inflated. Each pager is wired to
     * forward its events to the listeners this view holds, and the default page is chosen last.
     */
    public void initPagerList() {
        //<editor-fold desc="1.0 创建并初始化 pagerList">
        if (this.pagerList != null) {
            return;
        }
        this.pagerList = new ArrayList<>();
        //</editor-fold>

        //运行到这里表明 pagerList 刚被创建
        //<editor-fold desc="2.0 创建 pager 对象，并绑定相关数据">
        this.firstPager = new SPWebWithMaskPager(parent_activity);
        this.secondPager = new SectionHomeSentencePager(parent_activity);
        this.thirdPager = new SectionHomeVocabularyPager(parent_activity);
        this.fourthPager = new SectionHomeExpressionPager(parent_activity);
        this.fifthPage = new SectionHomeFlashPager(parent_activity);                 //快闪模式

        this.pagerList.add(this.firstPager);
        this.pagerList.add(this.secondPager);
        this.pagerList.add(this.thirdPager);
        this.pagerList.add(this.fourthPager);
        this.pagerList.add(this.fifthPage);

        // The adapter gets the list in this order, so pager positions equal the SectionHome_*_Page
        // constants.
        this.vp_container.setAdapter(new LanguagePagerAdapter(this.pagerList));
        //</editor-fold>

        //<editor-fold desc="3.0 设置 页面切换动作 事件监听">
        this.vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //当前被选中的是某个页面
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    //<editor-fold desc="1.0 当滑动 page 时，更新顶部的按钮">
                    if (!is_click_page_type) {
                        slidePager(position);
                    }
                    //</editor-fold>
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case 1: {//手指做了抚摸屏幕前的准备
                        // State 1 is ViewPager's dragging state, meaning the user has started a
                        // swipe. Clearing the flag here lets the page change that follows be
                        // handled as a swipe.
                        is_click_page_type = false;
                    }
                    break;
                    case 2: {//手指离开屏幕的一瞬间

                    }
                    break;
                    case 0: {//滑动结束后
                    }
                    break;
                    default:
                        break;
                }
            }
        });
        //</editor-fold>


        //<editor-fold desc="4.0 设置 相关视频 的事件监听">
        this.firstPager.setOnMyListener(new SPWebWithMaskPager.onMyListener() {

            // The video page's callbacks are forwarded to weblistener, which is read at callback
            // time, so it can be set before or after the pagers are built.
            @Override
            public void onSlideUpwards() {
                if (weblistener != null) {
                    weblistener.onSlideUpwards();
                }
            }

            @Override
            public void onSlideDownwards() {
                if (weblistener != null) {
                    weblistener.onSlideDownwards();
                }
            }

            @Override
            public void onClickContentIndexView() {
                if (weblistener != null) {
                    weblistener.onClickContentIndexView();
                }
            }

            @Override
            public void onSetHideExample(boolean is_show_zh, boolean is_show_example) {
                if (weblistener != null) {
                    weblistener.onSetHideExample(is_show_zh, is_show_example);
                }
            }

            @Override
            public void onChangeDone() {

            }
        });
        //</editor-fold>

        //<editor-fold desc="5.0 设置 句子精选 的快照监听器">
        ParagraphAreaView.onSnapshotListener local_snapshot_listener;
        // Each pager gets its own wrapper built from snapshotlistener as it is at this moment. A
        // setOnSnapshotListener call made after the first updateUI therefore does not reach the
        // pagers.
        local_snapshot_listener = SPViewUtil.createSnapshotListner(snapshotlistener);

        this.secondPager.setOnSnapshotListener(local_snapshot_listener);
        this.secondPager.setOnMyListener(new SectionHomeSentenceAllView.onMyListener() {
            @Override
            public void onStartAudioPlay() {
                if (listener != null) {
                    listener.onStartAudioPlay();
                }
            }

            @Override
            public void onSetHideExample(boolean is_show_zh, boolean is_show_example) {
                if (oralPageListener != null) {
                    oralPageListener.onSetHideExample(is_show_zh, is_show_example);
                }
            }

            @Override
            public void onClickExampleAudio(int seq) {
                // Playing one example's audio stops the auto-audio loop so the two do not sound at
                // once.
                if (is_auto_playing) {
                    stopAutoAudio();
                }
            }
        });
        //</editor-fold>

        //<editor-fold desc="6.0 设置 重点词汇 的快照监听器">
        this.thirdPager.setOnMyListener(new SectionHomeVocabularyView.onMyListener() {
            @Override
            public void onClickExamSetting() {
                if (listener != null) {
                    listener.onClickExamSetting();
                }
            }

            @Override
            public void onBookRangeSettingChange(String range) {
                if (listener != null) {
                    listener.onBookRangeSettingChange(range);
                }
            }

            @Override
            public void onClickSectionFormLeaf(int seq, String section_id) {
                // Turns off the automatic scroll setting before jumping to the example page.
                SPConfigView.stopAutoScrollSetting();
                //<editor-fold desc="1.0 打开 Leaf 页面">
                if (!MyUtil.isValidListAndSeq(paragraph_list_by_vocabulary, seq)) {
                    return;
                }
                ParagraphBean bean = paragraph_list_by_vocabulary.get(seq);
                if (bean == null) {
                    return;
                }
                // Converts the list position into the bean's own seq number, which is the
                // expression index the other pages use. For example, row 5 holding a bean with seq
                // "3" selects expression 3.
                int seq_new = SPStringUtil.toInteger(bean.getSeq());

                clickExpression(seq_new);
                //</editor-fold>
            }

            @Override
            public void onStartAudioPlay() {
                if (listener != null) {
                    listener.onStartAudioPlay();
                }
            }
        });

        this.thirdPager.setOnContentListener(new MaterialUnitContentView.onMyListener() {
            @Override
            public void onClickSwitchUIMode() {
                if (materialListener != null) {
                    materialListener.onClickSwitchUIMode();
                }
            }
        });

        // A fresh wrapper for this pager, built from the same outer snapshot listener.
        local_snapshot_listener = SPViewUtil.createSnapshotListner(snapshotlistener);
        this.thirdPager.setOnSnapshotListener(local_snapshot_listener);

        //</editor-fold>


        //<editor-fold desc="7.0 设置 词汇例句 的快照监听器">
        local_snapshot_listener = SPViewUtil.createSnapshotListner(snapshotlistener);
        this.fourthPager.setOnSnapshotListener(local_snapshot_listener);
        this.fourthPager.setOnMyListener(new SectionHomeExpressionAllView.onMyListener() {
            @Override
            public void onSetHideExample(boolean is_show_zh, boolean is_show_example) {

            }

            @Override
            public void onClickExampleAudio(int seq) {
                // Same rule as on the sentence page: an example's own audio stops the auto loop.
                if (is_auto_playing) {
                    stopAutoAudio();
                }
            }
        });

        this.fourthPager.setOnContentListener(new MaterialUnitContentView.onMyListener() {
            @Override
            public void onClickSwitchUIMode() {
                if (materialListener != null) {
                    materialListener.onClickSwitchUIMode();
                }
            }
        });
        //</editor-fold>

        //<editor-fold desc="7.1 设置 词汇快闪 的快照监听器">
        this.fifthPage.setOnMyListener(new SectionHomeFlashView.onMyListener() {
            @Override
            public void clickAutoPlayIcon() {
                // The flash page's play icon toggles auto audio through the same path as any other
                // play/pause request.
                clickAutoAudioPlay();
            }

            @Override
            public boolean getAutoPlayIconStat() {
                // The flash page asks for the icon state instead of keeping its own copy.
                return is_auto_playing;
            }
        });

        this.fifthPage.setOnTitleListener(new ParagraphAreaView.onTitleListener() {
            @Override
            public void onReserve() {

            }

            @Override
            public void onClickSeq() {

            }

            @Override
            public void onClickTitle() {

            }
        });

        this.fifthPage.setOnHideToolArea(new ParagraphAreaView.onHideToolAreaListener() {
            @Override
            public void hideToolArea() {

            }

            @Override
            public void showToolArea() {

            }
        });

        this.fifthPage.setOnExpressionListener(new ParagraphAreaView.onExpressionListener() {
            @Override
            public boolean onIsDone() {
                return false;
            }

            @Override
            public ExpressionOutlineBean loadExpressionOutlineBean() {
                return null;
            }

            @Override
            public String onLoadMeaningFullText(int seq) {
                return "";
            }

            @Override
            public void onClickExpressionImage() {

            }

            @Override
            public void onClickExpressionTitle() {

            }

            @Override
            public void onClickExpressionVoice() {

            }

            @Override
            public void onClickExpression(int seq) {
                String word_seq = "" + seq;
                // Opens the outline for the tapped expression over the full expression_list, so
                // the outline can move between the section's expressions.
                SPViewUtil.openExpressionOutline(parent_activity, expression_list, seq, "", "", "exp-section", false, false);
            }

            @Override
            public void onClickShowOrHideAllExample(int seq) {

            }

            @Override
            public void onClickIsOnlyShowMeaning(int seq) {

            }

            @Override
            public void onClickDone() {

            }

            @Override
            public void onChangeDone() {

            }
        });

        this.fifthPage.setOnShowDetailListener(new ParagraphAreaView.onShowDetailListener() {
            @Override
            public void onClickShowDetail(int seq) {

            }
        });


        local_snapshot_listener = SPViewUtil.createSnapshotListner(snapshotlistener);
        this.fifthPage.setOnSnapshotListener(local_snapshot_listener);
        //</editor-fold>

        //<editor-fold desc="10.0 分析并显示默认的页面">
        analyzeDefaultPagerToShow();
        //</editor-fold>
    }

    /**
     * Runs once at the end of initPagerList. Restores the page last shown for this subject,
     * defaults to the vocabulary page, and moves the pager and the button bar there.
     */
    public void analyzeDefaultPagerToShow() {
        // The saved value is kept per subject, so each subject remembers its own last page.
        String last_page_number = SettingEntity.loadSettingItem(SettingEntity.loadSubject(), "sectionhome", "last-pagenumber");
        if (SPStringUtil.isEmpty(last_page_number)) {
            // Page 2 is SectionHome_Vocabulary_Page.
            this.currentPager = 2;   //默认为 重点词汇 页面
        } else {
            this.currentPager = SPStringUtil.toInteger(last_page_number);
        }
        // SPViewUtil takes the wanted page and returns the page actually used; that result, not
        // the saved value, becomes currentPager.
        this.currentPager = SPViewUtil.analyzeDefaultPagerToShow(this.vp_container, this.currentPager);
        // Writes back the page actually used, so the next load starts from a page that could be
        // shown.
        SettingEntity.saveSettingItem(SettingEntity.loadSubject(), "sectionhome", "last-pagenumber", this.currentPager + "");
        this.page_type_bar.switchToPageAt(this.currentPager);
    }

    /**
     * Hands all pagers and the current index to SPViewUtil, which decides how each one is
     * refreshed.
     */
    private void updatePagers() {
        SPViewUtil.updatePagers(this.pagerList, this.currentPager);
    }

    /**
     * The single path for changing pages, used by swipes and button taps. Negative indices and the
     * page already shown are ignored, so repeated calls for the same page do nothing.
     */
    public void slidePager(int page_index) {
        if (page_index < 0) {
            return;
        }
        if (page_index == this.currentPager) {
            return;
        }

        //<editor-fold desc="0.1 停止播放网页视频">
        if (this.currentPager == 0) {
            // Page 0 is the video page; leaving it stops the web video.
            this.stopVideo();
        }
        //</editor-fold>

        //<editor-fold desc="0.2 记录之前选择的页的page编号">

        int last_pager = this.currentPager;
        //</editor-fold>

        //<editor-fold desc="1.0 滑动 ViewPager">
        this.vp_container.setCurrentItem(page_index);
        //</editor-fold>

        //<editor-fold desc="2.0 更新当前页面编号">
        this.currentPager = page_index;
        //</editor-fold>

        //<editor-fold desc="3.0 切换至指定页面">
        this.page_type_bar.switchToPageAt(this.currentPager);
        // Moves the button bar first, then gives SPViewUtil the pager list and the new index.
        SPViewUtil.slideToPager(this.pagerList, currentPager);
        //</editor-fold>

        //<editor-fold desc="5.0 停止所有的语音播放">
        this.stopSentenceAudio();
        //</editor-fold>

        //<editor-fold desc="6.0 停止自动播放" >
        if (this.currentPager == SectionHome_Video_Page
                || this.currentPager == SectionHome_Oral_Page

                ) {
            // Video and oral pages do not play vocabulary audio, so entering them ends the auto
            // loop. Switching among the vocabulary, example and flash pages leaves the loop
            // running.
            this.stopAutoAudio();
        }
        //</editor-fold>

        //<editor-fold desc="6.1 启动自动播放">
        else if ((last_pager == SectionHome_Video_Page)
                || (last_pager == SectionHome_Oral_Page)

                ) {

            // Coming back from the video or oral page to a vocabulary page restarts the loop, if
            // the auto-play setting allows it. For example, going from page 1 to page 3 restarts
            // from seq_expression_selected, but going from page 2 to page 3 does not restart.
            this.updateAutoAudioEntityBySetting(seq_expression_selected);
        }
        //</editor-fold>

        //<editor-fold desc="7.0 保存 last-pagenumber">
        SettingEntity.saveSettingItem(SettingEntity.loadSubject(), "sectionhome", "last-pagenumber", this.currentPager + "");
        //</editor-fold>

        //<editor-fold desc="8.0 通知给上层的数据监听器">
        if (listener != null) {
            // The listener gets the requested index, which by now equals currentPager.
            listener.onSlidePage(page_index);
        }
        //</editor-fold>
    }

    /**
     * Tapping the button of the page already shown scrolls that page to its top instead of
     * switching.
     */
    public void clickTopButton(int page_index) {
        if (page_index == this.currentPager) {
            this.goTop(page_index);
            return;
        }

        //<editor-fold desc="2.0 切换至指定页面">
        this.is_click_page_type = true;
        // The flag must be set before slidePager, because setCurrentItem inside it calls
        // onPageSelected at once.
        this.slidePager(page_index);
        //</editor-fold>
    }

    /**
     * Scrolls a page back to its top. Only the oral, vocabulary and example pages respond; the
     * video and flash pages, and any index outside the list, are ignored.
     */
    public void goTop(int page_index) {
        if (this.pagerList == null) {
            return;
        }
        if (this.pagerList.size() <= page_index) {
            return;
        }
        BasePager pager = this.pagerList.get(page_index);
        // The casts depend on the pager order set in initPagerList.
        if (page_index == this.SectionHome_Oral_Page) {
            ((SectionHomeSentencePager) pager).goTop();
        } else if (page_index == this.SectionHome_Vocabulary_Page) {
            ((SectionHomeVocabularyPager) pager).goTop();
        } else if (page_index == this.SectionHome_Example_Page) {
            ((SectionHomeExpressionPager) pager).goTop();
        }
    }


    //<editor-fold desc="播放逻辑">
    private void updateAutoAudioEntityBySetting(int seq) {
        //<editor-fold desc="1.0 判断 配置，是否自动播放">
        //只有当配置 配置项目中，wordgroup-home 为 true时，才自动播放
        if (!SPConfigView.isAutoPlay("wordgroup-home")) {
            // Auto audio starts here only when the wordgroup-home auto-play setting is on; callers
            // that must start it regardless, such as a play tap, call updateAutoAudioEntity
            // directly.
            return;
        }
        //</editor-fold>
        this.updateAutoAudioEntity(seq);
    }

    /**
     * Rebuilds the play list and starts playing from expression seq. It returns early when the
     * shown page is not vocabulary, example or flash, when the user has paused playback, or when
     * expression_list is null. Every exit after those checks notifies the flash icon and
     * viewListener of the resulting state.
     */
    private void updateAutoAudioEntity(int seq) {
        //<editor-fold desc="0.0 验证 当前是否为 词汇相关 页">
        if ((this.currentPager != SectionHome_Vocabulary_Page)
                && (this.currentPager != SectionHome_Example_Page)
                && (this.currentPager != this.SectionHome_Flash_Page)
                ) {
            return;
        }

        //</editor-fold>

        //<editor-fold desc="0.1 验证 is_audio_pause_by_click">
        if (this.is_audio_pause_by_click) {
            // A user pause wins over any automatic restart.
            return;
        }
        //</editor-fold>

        //<editor-fold desc="0.2 验证 当前播放列表 完整">
        if (this.expression_list == null) {
            return;
        }
        //</editor-fold>

        //<editor-fold desc="1.0 创建 并 更新 播放管理组件">
        //<editor-fold desc="1.1 停下当前所有播放">
        stopAll();
        //</editor-fold>

        //<editor-fold desc="1.2 创建音响管理对象">
        if (this.audio_entity == null) {
            // The entity is created once and then reused; an existing one has its download and
            // playback stopped and its state reset before it is loaded again.
            initAudioManagementEntity();
        } else {
            audio_entity.stopDownload();
            audio_entity.stopAudioPlay();
            audio_entity.statInit();
        }

        //</editor-fold>

        //<editor-fold desc="1.3 更新音响管理对象">
        this.audio_entity.is_audio_sample = false;
        // Clears the sample flag before refreshing the entity for this section's audio.
        this.audio_entity.updateEntity();
        //</editor-fold>
        //</editor-fold>


        //<editor-fold desc="2.0 初始化播放内容">
        makeParagraphListAutoAudio();
        //</editor-fold>

        //<editor-fold desc="3.0 播放语音">
        boolean is_auto_play = false;
        // The play list loops, so playback keeps cycling through the expressions until it is
        // stopped.
        this.audio_entity.is_all_cycle = true;
        this.audio_entity.paragraph_list = this.paragraph_list_auto_audio;
        // A null or empty list, such as one built from an empty expression_list, leaves nothing to
        // play and the state becomes not playing.
        if (this.paragraph_list_auto_audio == null) {
            is_auto_play = false;
        } else if (paragraph_list_auto_audio.size() <= 0) {
            is_auto_play = false;
        } else {
            is_auto_play = true;
        }
        //<editor-fold desc="3.1 开始播放">
        if (is_auto_play) {
            //<editor-fold desc="3.1.1 更新记录">
            updateSelectedItem(seq);
            //</editor-fold>

            //<editor-fold desc="3.1.2 从所选词汇开始播放（每个词汇占两个播放项）">
            int index_translation = seq * 2;
            // Each expression has two play items, so expression seq starts at item seq*2, which is
            // the item marked notify. For example, seq 3 starts at item 6.
            audio_entity.clickPlayOrPause(index_translation);
            //</editor-fold>

            this.is_auto_playing = true;
        } else {
            // stopAll above has already stopped playback, so only the flag needs setting here.
            this.is_auto_playing = false;
        }
        //</editor-fold>

        //<editor-fold desc="3.2 通知 播放状态">
        if (this.fifthPage != null) {
            this.fifthPage.updateAutoPlayIcon(this.is_auto_playing);
        }
        if (this.viewListener != null) {
            if (this.is_auto_playing) {
                this.viewListener.onClickItem("event-audioplay-stat", "playing", 0);
            } else {
                this.viewListener.onClickItem("event-audioplay-stat", "stop", 0);
            }
        }
        //</editor-fold>

        //</editor-fold>
    }

    /**
     * Creates the audio entity and attaches the callbacks. Only onTimerHandler does real work; the
     * other callbacks are empty or return a fixed value.
     */
    private void initAudioManagementEntity() {
        audio_entity = new AudioManageNewEntity();
        if (audio_entity == null) {
            return;
        }
        audio_entity.parent_activity = parent_activity;

        //<editor-fold desc="4.0 设置心跳监听器">
        audio_entity.setMyListener(new AudioManageNewEntity.onMyListener() {
            @Override
            public void onNotifyStartHandleExampleAt(int seq) {

            }

            @Override
            public void onNotifyDataSetChangedByAudioManage() {

            }

            @Override
            public void onStartDownloadOneAudioFile(int position) {

            }

            @Override
            public void onFinishDownloadOneAudioFile(int position) {

            }

            @Override
            public void onFailureDownloadOneAudioFile(int position) {

            }

            @Override
            public boolean onNotifyCompleteAt(int position) {
                return true;
            }

            @Override
            public void onMemoryNotEnough() {

            }

            @Override
            public void onTimerHandler(int position) {
                //<editor-fold desc="0.01 判断是否有效">
                if (!MyUtil.isValidListAndSeq(paragraph_list_auto_audio, position)) {
                    // position indexes paragraph_list_auto_audio; out-of-range positions and null
                    // items are ignored.
                    return;
                }
                ParagraphBean current_bean = paragraph_list_auto_audio.get(position);
                if (current_bean == null) {
                    return;
                }
                //</editor-fold>

                //<editor-fold desc="1.0 更新窗体对象">
                String current_src_stat = SPStringUtil.checkNull(current_bean.getStat());
                String current_seq_str = SPStringUtil.checkNull(current_bean.getSeq());
                // Both play items of one expression carry the same seq, so positions 6 and 7 both
                // give seq 3.
                int current_seq = SPStringUtil.toInteger(current_seq_str);

                //pager 内更新状态
                seq_expression_selected = current_seq;
                // The selection moves on every tick, including the second item of each pair, which
                // keeps the vocabulary and example lists on the expression being played.
                updateSelectedItem(current_seq);
                //</editor-fold>

                //<editor-fold desc="2.0 更新当前展示的问题">
                //仅 带 notify 标记的播放项 更新快闪页
                if (current_src_stat.contains("notify")) {
                    // Only the first item of each pair carries the notify mark, so the flash page
                    // and the play-state notice change once per expression, not once per play
                    // item.
                    updateSectionHomeFlashPage(current_seq);
                    //<editor-fold desc="6.0 通知 播放状态">
                    if (fifthPage != null) {
                        fifthPage.updateAutoPlayIcon(is_auto_playing);
                    }
                    if (viewListener != null) {
                        if (is_auto_playing) {
                            viewListener.onClickItem("event-audioplay-stat", "playing", 0);
                        } else {
                            viewListener.onClickItem("event-audioplay-stat", "stop", 0);
                        }
                    }

                    //</editor-fold>
                }
                //</editor-fold>
            }

            @Override
            public void onPosition(int position, int total, int duration) {
                //空处理 不需要显示进度
            }
        });
        //</editor-fold>
    }

    /**
     * Marks the expression on the vocabulary, example and flash pages, skipping any that are not
     * created yet. The two list pages also scroll to it when auto-scroll is on; the flash page is
     * never scrolled here.
     */
    private void updateSelectedItem(int current_seq) {
        boolean is_auto_scroll = SPConfigView.isAutoScroll();

        if (this.thirdPager != null) {
            this.thirdPager.updateSelectedItem(current_seq);
            if (is_auto_scroll) {
                this.thirdPager.scrollToExpression(current_seq);
            }
        }
        if (this.fourthPager != null) {
            this.fourthPager.updateSelectedItem(current_seq);
            if (is_auto_scroll) {
                this.fourthPager.scrollToExpression(current_seq);
            }
        }
        if (fifthPage != null) {
            this.fifthPage.updateSelectedItem(current_seq);
        }
    }

    /**
     * paragraph_list_auto_audio ends up holding the newly built list, or null when expression_list
     * is null.
     */
    public void makeParagraphListAutoAudio() {
        if (this.paragraph_list_auto_audio == null) {
            this.paragraph_list_auto_audio = new ArrayList<>();
        } else {
            this.paragraph_list_auto_audio.clear();
        }
        this.paragraph_list_auto_audio = makeParagraphListAutoAudioByWordOnly();
    }

    /**
     * Builds two items per expression, both of type example with the expression's text and its
     * index as seq; the first also has stat notify. For example, ["a", "b"] gives four items with
     * seq 0, 0, 1, 1 and stat notify, none, notify, none. Returns null when expression_list is
     * null.
     */
    public List<ParagraphBean> makeParagraphListAutoAudioByWordOnly() {
        if (this.expression_list == null) {
            return null;
        }
        List<ParagraphBean> temp_paragraph_list_auto_audio = new ArrayList<>();


        //<editor-fold desc="2.0 制作 重点词汇 的语音组">
        for (int i = 0; i < expression_list.size(); i++) {

            // A text that SPStringUtil reports as empty is forced to the empty string, so every
            // index still gets its pair of items and seq stays equal to the list position.
            String src_exp = SPStringUtil.checkNull(expression_list.get(i));
            if (SPStringUtil.isEmpty(src_exp)) {
                src_exp = "";
            }

            //<editor-fold desc="1.1 添加 第一个播放项: 带 notify 标记">
            ParagraphBean bean1 = new ParagraphBean();
            bean1.setType("example");
            bean1.setText(src_exp);
            bean1.setSeq(i + "");
            // The notify mark is what onTimerHandler checks to decide when the flash page should
            // advance.
            bean1.setStat("notify");
            temp_paragraph_list_auto_audio.add(bean1);
            //</editor-fold>

            //<editor-fold desc="1.2 添加 第二个播放项">
            ParagraphBean bean2 = new ParagraphBean();
            bean2.setType("example");
            bean2.setText(src_exp);
            bean2.setSeq(i + "");
            temp_paragraph_list_auto_audio.add(bean2);
            //</editor-fold>
        }

        // The list is passed through SPLanguageUtil and ParagraphAreaView before it is returned,
        // so it reaches the audio entity only after both have run on it.
        SPLanguageUtil.analyzeAllAudioTextInList(temp_paragraph_list_auto_audio);

        ParagraphAreaView.checkParagraphListType(temp_paragraph_list_auto_audio);
        //</editor-fold>

        //<editor-fold desc="9.0 返回 paragraph_list">
        return temp_paragraph_list_auto_audio;
        //</editor-fold>
    }
    //</editor-fold>


    /**
     * 切换至 词汇快闪 页，并在 词汇例句 页中定位到指定词汇
     */
    public void scrollToSpecifiedExpressionItem(String port, String source_type, String current_word) {
        // An empty word leaves the shown page unchanged.
        if (SPStringUtil.isEmpty(current_word)) {
            return;
        }
        // When the flash page is already shown, this tap becomes goTop, which does nothing for the
        // flash page, so only the example page is moved.
        this.clickTopButton(this.SectionHome_Flash_Page);
        if (this.fourthPager != null) {
            this.fourthPager.scrollToSpecifiedExpressionItem(port, source_type, current_word);
        }
    }

    /**
     * Play/pause toggle used by the flash page's play icon.
     */
    public void clickAutoAudioPlay() {
        //<editor-fold desc="1.0 判断当前所处页, 词汇相关页面 外不允许开始音频播放">
        if ((this.currentPager != SectionHome_Vocabulary_Page)
                && (this.currentPager != SectionHome_Example_Page)
                && (this.currentPager != this.SectionHome_Flash_Page)
                ) {
            // Outside the vocabulary, example and flash pages the request is refused with a toast
            // and the state is left as it was.
            ToastUtil.show("需在词汇相关页面时，可开始词汇音频播放");
            return;
        }
        //</editor-fold>

        //<editor-fold desc="10.0 自动播放 音频">
        //<editor-fold desc="10.1 暂停 播放">
        if (is_auto_playing) {
            // Setting the flag before stopping keeps page switches and updateUI from restarting
            // the loop.
            is_audio_pause_by_click = true;
            stopAutoAudio();
        } else {        //<editor-fold desc="10.2 启动 播放">
            // Clearing the flag first lets updateAutoAudioEntity pass its pause check; this path
            // skips the auto-play setting check.
            is_audio_pause_by_click = false;
            updateAutoAudioEntity(this.seq_expression_selected);
        }
        //</editor-fold>
        //</editor-fold>
    }


    //<editor-fold desc="1.0 中间管理控制器">

    private void clickExpression(int seq) {
        // Called from a vocabulary row tap. The example page selects and scrolls to the expression
        // before it is shown.
        this.fourthPager.updateSelectedItem(seq);
        this.fourthPager.scrollToExpression(seq);
        updateSectionHomeFlashPage(seq);
        // Audio restarts from seq while currentPager is still the vocabulary page, so the page
        // check inside passes; a paused loop stays paused.
        updateAutoAudioEntity(seq);
        // The switch comes last, and because it starts from the vocabulary page, slidePager does
        // not restart audio a second time.
        this.slidePager(this.SectionHome_Example_Page);
    }

    public void updateSectionHomeFlashPage(int seq_new) {
        // The selection is recorded even when the flash page does not exist yet, so it becomes the
        // start point for the next playback.
        this.seq_expression_selected = seq_new;
        if (this.fifthPage == null) {
            return;
        }
        this.fifthPage.updateWhenNotification(seq_new);
    }

    /**
     * 该方法用于 对外通知，当前总控页面是否处于 自动播放音频的 状态
     */
    public boolean getAutoAudioStat() {
        return this.is_auto_playing;
    }
    //</editor-fold>


    //<editor-fold desc="2.0 数据更新">
    public void notifyDataSetChangedBySectionHomeOral() {
        // Each notify method forwards to one pager and does nothing before initPagerList has
        // created that pager.
        if (this.secondPager == null) {
            return;
        }
        this.secondPager.onNotifyDataSetChanged();

    }

    public void notifyDataSetChangedBySectionHomeVocabulary() {
        if (this.thirdPager == null) {
            return;
        }
        this.thirdPager.onNotifyDataSetChanged();
    }

    public void notifyDataSetChangedBySectionHomeExample() {
        if (this.fourthPager == null) {
            return;
        }
        this.fourthPager.onNotifyDataSetChanged();
    }
    //</editor-fold>

    //<editor-fold desc="3.0 中止">
    public void stopAll() {
        // Stops the web video and every kind of audio; updateAutoAudioEntity calls it before
        // starting a new loop so nothing overlaps.
        this.stopVideo();
        this.stopAudio();
    }

    public void stopVideo() {
        if (this.firstPager == null) {
            return;
        }
        this.firstPager.stopWebView();
    }

    /**
     * Stops both the auto loop and the per-page audio.
     */
    public void stopAudio() {
        this.stopAutoAudio();
        this.stopSentenceAudio();
    }


    public void stopAudioByClick() {
        // Stops like a user pause, so automatic restarts are blocked until clickAutoAudioPlay
        // starts playback again.
        this.is_audio_pause_by_click = true;
        this.stopAutoAudio();
    }


    /**
     * Safe to call before the audio entity exists; the flag is cleared and listeners are notified
     * in either case.
     */
    public void stopAutoAudio() {                     //暂停正在播放的分类音频
        if (this.audio_entity != null) {
            audio_entity.stopDownload();
            audio_entity.stopAudioPlay();
            audio_entity.statInit();
        }
        this.is_auto_playing = false;


        //<editor-fold desc="6.0 通知 播放状态">
        if (this.fifthPage != null) {
            this.fifthPage.updateAutoPlayIcon(this.is_auto_playing);
        }
        if (this.viewListener != null) {
            // The status sent here is the empty string, while updateAutoAudioEntity sends stop
            // when it cannot play.
            this.viewListener.onClickItem("event-audioplay-stat", "", 0);
        }
        //</editor-fold>
    }

    /**
     * Leaves the auto loop and the web video running; it stops the sentence page's work and the
     * audio of the vocabulary, example and flash pages.
     */
    public void stopSentenceAudio() {                     //暂停除 分类音频外的其它所有音频
        //1.口语句子暂停所有操作
        if (secondPager != null) {
            secondPager.stopAll();
        }

        //2.例句暂停所有操作
        if (this.thirdPager != null) {
            this.thirdPager.stopAudio();
        }
        if (this.fourthPager != null) {
            this.fourthPager.stopAudio();
        }
        if (this.fifthPage != null) {
            this.fifthPage.stopAudio();
        }

    }

    /**
     * Every page except the one shown is told that a new activity is opening and is flagged as
     * stale, so it redraws on its next update; the shown page is left untouched. Does nothing
     * before the pagers exist.
     */
    public void handleWhenOpenNewActivity() {
        //<editor-fold desc="1.0 验证 pageList">
        if (this.pagerList == null) {
            return;
        }
        //</editor-fold>

        //运行到这里表明 pagerList 存在

        //<editor-fold desc="2.0 分页监听处理">
        if ((this.pagerList.size() >= 0)
                && (this.currentPager != 0)) {
            // Each cast relies on the pager order set in initPagerList.
            SPWebWithMaskPager page = (SPWebWithMaskPager) this.pagerList.get(0);
            if (page != null) {
                page.handleWhenOpenNewActivity();
                page.is_need_update_ui = true;
            }
        }
        if ((this.pagerList.size() >= 1)
                && (this.currentPager != 1)) {
            SectionHomeSentencePager page = (SectionHomeSentencePager) this.pagerList.get(1);
            if (page != null) {
                page.handleWhenOpenNewActivity();
                page.is_need_update_ui = true;
            }
        }
        if ((this.pagerList.size() >= 2)
                && (this.currentPager != 2)) {
            SectionHomeVocabularyPager page = (SectionHomeVocabularyPager) this.pagerList.get(2);
            if (page != null) {
                page.handleWhenOpenNewActivity();
                page.is_need_update_ui = true;
            }
        }
        if ((this.pagerList.size() >= 3)
                && (this.currentPager != 3)) {
            SectionHomeExpressionPager page = (SectionHomeExpressionPager) this.pagerList.get(3);
            if (page != null) {
                page.handleWhenOpenNewActivity();
                page.is_need_update_ui = true;
            }
        }

        if ((this.pagerList.size() >= 4)
                && (this.currentPager != 4)) {
            SectionHomeFlashPager page = (SectionHomeFlashPager) this.pagerList.get(4);
            if (page != null) {
                page.handleWhenOpenNewActivity();
                page.is_need_update_ui = true;
            }
        }
        //</editor-fold>
    }


    //</editor-fold>

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    /**
     * Media stops before the pagers pause. Exceptions are logged as text and swallowed, so a
     * failure part way through skips the remaining steps.
     */
    public void onPause() {
        try {
            stopAll();
            if (this.pagerList != null) {
                for (BasePager pager : this.pagerList) {
                    pager.onPause();
                }
            }
            // Also marks every page but the shown one as stale, so it redraws after the view comes
            // back.
            handleWhenOpenNewActivity();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Only resumes the pagers; auto audio is not restarted here.
     */
    public void onResume() {
        try {
            if (this.pagerList != null) {
                for (BasePager pager : this.pagerList) {
                    pager.onResume();
                }
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * Stops all audio but not the web video, then destroys every pager. Unlike onPause, exceptions
     * are not caught here.
     */
    public void onDestroy() {
        this.stopAudio();

        if (this.pagerList != null) {
            for (BasePager pager : this.pagerList) {
                pager.onDestroy();
            }
        }
    }

    /**
     * Events passed up to the owner: page changes from slidePager, exam and range settings from
     * the vocabulary page, and audio start from the sentence and vocabulary pages. This view
     * handles vocabulary row taps itself through clickExpression.
     */
    public interface onMyListener {
        void onSlidePage(int page_index);

        void onClickExamSetting();

        void onBookRangeSettingChange(String section_statistic_hint);

        void onClickSectionFormLeaf(int seq, String section_id);

        void onStartAudioPlay();
    }


    /**
     * Read each time an event fires, so it can be set or replaced at any point; null means events
     * are dropped.
     */
    private onMyListener listener;


    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }


    /**
     * Gets only the hide-example toggle from the oral sentence page.
     */
    private SectionHomeSentenceAllView.onMyListener oralPageListener;


    public void setOnOralPageListener(SectionHomeSentenceAllView.onMyListener listener) {
        this.oralPageListener = listener;
    }


    public void setOnOverallPageListener(SectionHomeVocabularyView.onMyListener listener) {
    }


    private SectionHomeExpressionAllView.onMyListener expressionPageListener;


    public void setOnExpressionPageListener(SectionHomeExpressionAllView.onMyListener listener) {
        this.expressionPageListener = listener;
    }

    private SPWebWithMaskPager.onMyListener weblistener;


    public void setOnWebListener(SPWebWithMaskPager.onMyListener listener) {
        this.weblistener = listener;
    }

    private SPListenerHolder.onViewListener viewListener;


    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        this.viewListener = listener;
    }


    private ParagraphAreaView.onSnapshotListener snapshotlistener;


    /**
     * Unlike the other listeners, this one is copied into the per-pager wrappers once, when the
     * pagers are built, so it must be set before the first updateUI.
     */
    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener) {
        this.snapshotlistener = listener;
    }


    private SPVideoListView.onMyListener videoListlistener;


    public void setOnVideoListListener(SPVideoListView.onMyListener listener) {
        this.videoListlistener = listener;
    }


    /**
     * Receives the UI-mode switch from both the vocabulary and the example page.
     */
    private MaterialUnitContentView.onMyListener materialListener;


    public void setOnMaterialContentListener(MaterialUnitContentView.onMyListener listener) {
        this.materialListener = listener;
    }


    public void updateData() {
    }

}
