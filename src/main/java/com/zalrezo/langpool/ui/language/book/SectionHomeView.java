/*
 * Hosts one book section's study screen: a two-page ViewPager holding a sentence pager at index 0
 * and an expression pager at index 1, under a title strip, page bars and an optional embedded
 * video area. Callers fill the public data fields and parent_activity, then call updateUI, which
 * inflates the layout on first use, settles the video list, reads the video-visibility setting and
 * copies the fields into both pagers. Page changes from swiping or from the top bar all go through
 * slidePager, which stops audio, saves the page number in settings and reports "event-switch" to
 * viewListener. Auto playback of the expression word list runs through a lazily created
 * AudioManageNewEntity fed with two beans per word, and its timer callback keeps the highlighted
 * word in step. Full-screen sentence and expression views are added to and removed from
 * rl_page_container on demand.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.content.Context;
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
import com.zalrezo.langpool.bean.BookSectionMapBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.BookSectionEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.data.language.VideoEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPPageNavBar;
import com.zalrezo.langpool.ui.common.SPPageNavBarByText;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.material.MaterialUnitContentView;
import com.zalrezo.langpool.ui.common.myview.SPVideoListView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.web.SPWebWithMaskPager;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.ui.language.tool.SPConfigView;
import com.zalrezo.langpool.ui.video.MyVideoEmbeddedPager;
import com.zalrezo.langpool.ui.video.MyVideoEmbeddedView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe : 书籍页控件
 */

public class SectionHomeView extends RelativeLayout implements View.OnClickListener {

    /**
     * Must be set before the first updateUI, because it is handed to the pagers when they are
     * constructed and to the page bars, the video view and the audio entity when they are set up.
     */
    public Activity parent_activity;

    //Top Layout
    private RelativeLayout rl_title_bk;     //控件背景
    private RelativeLayout rl_title;
    private RelativeLayout rl_back;
    private RelativeLayout rl_more;
    private TextView tv_title;
    private TextView tv_seq;
    private TextView tv_desc;
    private TextView tv_suffix;
    private ImageView iv_more;
    private onMyListener listener;
    private LinearLayout ll_pagehint_bar;
    private SPPageNavBar page_type_bar;   //主导航栏，两页
    private SPPageNavBarByText page_nav_bar;    //文字版导航栏，三页
    /**
     * Swapped in for page_type_bar when a pager reports "event-firstitem-invisible", and swapped
     * back on "event-firstitem-visible".
     */
    private SPPageNavBar page_nav_line;      //只有一行，显示当前位置
    private RelativeLayout rl_video;     //视频区
    private RelativeLayout rl_page_container;
    /**
     * Read only when building the three-page caption list, where it picks the first caption.
     */
    public  boolean is_exist_video;        //是否已生成视频
    private MyVideoEmbeddedView video_embedded_view;       //视频区
    private MyVideoEmbeddedPager videoPager;
    private ViewPager vp_container;
    private List<BasePager> pagerList;
    private SectionHomeSentencePager sentencePager;
    private SectionHomeExpressionPager expressionPager;
    private SectionHomeVocabularyPager vocabularyPager;
    private SectionHomeFlashPager flashPage;
    private SPListenerHolder.onViewListener viewListener;
    private SectionHomeExpressionAllView.onMyListener expressionPageListener;
    private MaterialUnitContentView.onMyListener materialListener;
    private SPVideoListView.onMyListener videoListlistener;
    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    private SPWebWithMaskPager.onMyListener weblistener;
    private SectionHomeSentenceAllView.onMyListener oralPageListener;

    private TextView tv_page1;
    private TextView tv_page2;
    private TextView tv_page3;
    public ParagraphBean title_bean;

    /**
     * Reloaded from settings on every updateUI and flipped and saved back by clickMore.
     */
    private boolean is_show_video = false;   //是否显示视频区域，由用户设置决定
    /**
     * Index into pagerList, matching SectionHome_OralSentence_Page and
     * SectionHome_OralExpression_Page; when the pagers are first built it is replaced by the page
     * saved under "sectionhome" / "last-pagenumber".
     */
    public int currentPager = 1;
    /**
     * Set by clickTopButton before slidePager so that the onPageSelected callback fired from
     * setCurrentItem, while currentPager still holds the old page, does not run slidePager a
     * second time; cleared as soon as the user starts dragging, so swipes are handled again.
     */
    private boolean is_click_page_type;
    /**
     * Page indices 0 and 1 follow the order in which initPagerList adds the two pagers; changing
     * that order requires changing these values.
     */
    public static int SectionHome_OralSentence_Page = 0;    //1级页面，句子
    public static int SectionHome_OralExpression_Page = 1;       //1级页面，单词
    public static int SectionHome_Flash_Page = 4;       //0级页面，自动播放单词
    public static int SectionHome_Max_PageNum = 1;

    /**
     * Page-type codes returned by getCurrentPageType; they are a separate numbering from the page
     * indices above.
     */
    public static int SectionHome_OralSentence_One_Page = 11;       //逐句
    public static int SectionHome_OralSentence_All_Page = 12;       //全篇

    public static int SectionHome_OralExpression_VocabularyOnly_Page = 21;
    public static int SectionHome_OralExpression_Detail_Page = 22;

    private boolean is_section_sentence_all_view_visible = false;     //是否做沉浸式全屏界面（句子1）
    private boolean is_section_expression_all_view_visible = false;     //是否做沉浸式全屏界面（单词1）
    /**
     * Becomes true only in updateAutoAudioEntity when the word list is non-empty, and false in
     * stopAutoAudio.
     */
    private boolean is_auto_playing;     //当前自动播放是否打开

    /**
     * Created on the first auto-play request and then reused and reset for later ones.
     */
    private AudioManageNewEntity audio_entity;           //混合播放专业类
    /**
     * Word index into expression_list, not a bean index; auto play resumes from it, and
     * onTimerHandler and updateSectionHomeFlashPage keep it current.
     */
    public int seq_expression_selected;      //选中的Item
    private boolean is_show_expression_allsimple = false;
    /**
     * Stays true only while paragraph_list_by_video is a list that updateData did not substitute
     * itself.
     */
    private boolean is_has_video = true;
    /**
     * Remembers the substitute list by reference, so a later updateData can tell it apart from a
     * list the caller assigned.
     */
    private List<ParagraphBean> paragraph_list_by_video_fallback;
    /**
     * While true, updateAutoAudioEntity refuses to start; only clickAutoAudioPlay and
     * clickAutoPlayVocabulary clear it.
     */
    public boolean is_audio_pause_by_click = false;       //手动点击暂停代表不再自动播放
    /**
     * Holds two beans per word, so the beans for word n sit at positions 2n and 2n + 1.
     */
    private List<ParagraphBean> paragraph_list_auto_audio;

    public boolean is_review_mode = false;                //复习模式还是学习模式

    public String section_id;               //课程id
    public BookSectionEntity section_entity;
    public List<ParagraphBean> paragraph_list_by_oral_all;
    public List<ParagraphBean> paragraph_list_by_oral_module;
    public List<ParagraphBean> paragraph_list_by_vocabulary;     //单词
    public List<ParagraphBean> paragraph_list_by_example_simple;
    public List<ParagraphBean> paragraph_list_by_example_full;
    public Map<String, String> seq_map_examplepage_simple;
    public Map<String, String> seq_map_examplepage_full;
    public Map<String, String> seq_map_vocabularypage;
    public String section_caption_full;
    public String section_caption_simple;
    public String seq_hint;
    public String chapter_id;
    public String chapter_caption;
    public String chapter_caption_with_seq;         //单词解析页Detail信息栏
    public String section_statistic_hint;
    public List<ParagraphBean> paragraph_list_by_flash;
    public List<ParagraphBean> paragraph_list_by_video;
    public List<ParagraphBean> paragraph_list_by_video_review;
    public Map<String, String> expression_map;
    public List<String> expression_list;
    public String expression_list_text;
    public String video_module;
    public String video_url_current;

    /**
     * Non-null only while the full sentence view is shown; hideSectionSentenceAllView sets it back
     * to null.
     */
    public SectionHomeSentenceAllView section_sentence_all_view;      //整个全篇显示（句子）
    private SectionHomeExpressionAllView section_expression_all_view;       //全篇显示页（单词1）


    public SectionHomeView(Context context) {
        super(context);
    }

    public SectionHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Order matters: the layout must exist before anything is bound, updateData must settle the
     * video list before the video view receives it, and is_show_video must be loaded before
     * updateMyVideoView and updateTitleArea read it. Any exception is logged and swallowed,
     * leaving whatever was already built on screen.
     */
    public void updateUI() {
        try {
            // A null vp_container marks a view that has not been inflated yet; inflating again
            // would add a second copy of the layout.
            if (vp_container == null) {
                initUI();
            }
            updateData();
            updatePageTypeBarBy2();

            is_show_video = SettingEntity.isShowSectionHomeVideo(SettingEntity.loadSubject());

            updateMyVideoView();

            updateTitleArea();
            updatePagerList();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * Inflates the layout into this view with the application context; any lookup may come back
     * null, which is why later methods check views before using them.
     */
    public void initUI() {
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.section_home_view_by_pager, this);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        rl_title_bk = (RelativeLayout) findViewById(R.id.rl_title_bk);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_more = (RelativeLayout) findViewById(R.id.rl_more);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_seq = (TextView) findViewById(R.id.tv_seq);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_suffix = (TextView) findViewById(R.id.tv_suffix);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        ll_pagehint_bar = (LinearLayout) findViewById(R.id.ll_pagehint_bar);
        if (tv_desc != null) tv_desc.setOnClickListener(this);
        if (rl_back != null) rl_back.setOnClickListener(this);
        // The more button is always shown here because it is the toggle for the video area (see
        // clickMore).
        if (rl_more != null) {
            rl_more.setVisibility(View.VISIBLE);
            rl_more.setOnClickListener(this);
        }

        rl_video = (RelativeLayout) findViewById(R.id.rl_video);
        vp_container = (ViewPager) findViewById(R.id.vp_selected);
        rl_page_container = (RelativeLayout) findViewById(R.id.rl_page_container);
    }

    /*
    * 无视频时改用复习视频，再没有则用当日默认小视频
    * */
    public void updateData() {
        // Example: on a first call with an empty video list and a review list of three clips, the
        // review list is used, the fallback points to that same list and is_has_video is false;
        // with no review list either, the default small clip list is built instead.
        if (paragraph_list_by_video == null || paragraph_list_by_video.size() == 0) {
            is_has_video = false;

            if (paragraph_list_by_video_review == null || paragraph_list_by_video_review.size() == 0) {
                paragraph_list_by_video = analyzeSmallClipVideoByToday();
            } else {
                paragraph_list_by_video = paragraph_list_by_video_review;
            }
            paragraph_list_by_video_fallback = paragraph_list_by_video;
        } else {
            // Reference comparison, not content: a later call keeps is_has_video false while the
            // field still holds the substitute, and turns it true once a caller assigns a
            // different list.
            is_has_video = paragraph_list_by_video != paragraph_list_by_video_fallback;
        }
    }

    /**
     * Does nothing unless all five title views were found in the layout.
     */
    public void updateTitleArea() {
        if (tv_seq == null || tv_desc == null || tv_suffix == null || rl_title_bk == null || iv_more == null)
            return;

        // The more icon reflects whether real section video exists, not whether the video area is
        // open.
        if (is_has_video) {
            SPViewUtil.loadImageBackground(iv_more, "", R.mipmap.icon_visible_brown);
        } else {
            SPViewUtil.loadImageBackground(iv_more, "", R.mipmap.icon_visible_gray_void);
        }

        // tv_desc and the toast in clickTitle both show the part that
        // SPStringUtil.analyzeSecondStringPart takes from the simple caption with a space
        // separator.
        String desc = SPStringUtil.analyzeSecondStringPart(section_caption_simple, " ");
        tv_seq.setText(seq_hint);
        tv_desc.setText(desc);

        String tag = "";
        if (SPStringUtil.isEmpty(tag)) {
            tv_suffix.setVisibility(View.GONE);
        } else {
            tv_suffix.setVisibility(View.VISIBLE);
            tv_suffix.setText(tag);
        }

        // The title background is hidden while the video area is open and shown when it is closed.
        if (is_show_video) {
            rl_title_bk.setVisibility(View.GONE);
        } else {
            rl_title_bk.setVisibility(View.VISIBLE);
        }
    }

    private void updatePageTypeBar() {
        if (page_nav_line == null) return;

        page_nav_line = (SPPageNavBar) findViewById(R.id.page_nav_line);
        page_nav_line.parent_activity = this.parent_activity;
        page_nav_line.is_need_text = false;
        page_nav_line.page_count = 2;
        page_nav_line.page_selected = currentPager;
        page_nav_line.is_bigline = true;
        page_nav_line.updateUI();
    }

    /**
     * Finds and configures both bars on first use, and returns if the layout lacks either of them.
     */
    private void updatePageTypeBarBy2() {
        if (page_type_bar == null || page_nav_line == null) {
            initPageNavBar();
            if (page_type_bar == null || page_nav_line == null) return;
        }

        page_type_bar.page_selected = currentPager;
        page_type_bar.updateUI();
        // Only the first two captions are filled, matching the two pages of this bar.
        page_type_bar.updatePageCaption("口语句子", "短语单词", "", "", "", "");

        page_nav_line.page_selected = currentPager;
        page_nav_line.updateUI();

        // After each update the main bar is shown and the one-line bar hidden; the pagers'
        // first-item events swap them later.
        if (page_type_bar != null) page_type_bar.setVisibility(View.VISIBLE);
        if (page_nav_line != null) page_nav_line.setVisibility(View.GONE);
    }

    /**
     * Sets both bars to two pages, and routes taps on the main bar to clickTopButton, so a tap on
     * the current page scrolls it to the top instead of switching.
     */
    private void initPageNavBar() {
        page_type_bar = (SPPageNavBar) findViewById(R.id.page_type_bar);
        page_nav_line = (SPPageNavBar) findViewById(R.id.page_nav_line);
        if (page_type_bar == null || page_nav_line == null) return;

        page_type_bar.page_count = 2;
        page_type_bar.source_type = "section";
        page_type_bar.is_need_gap = false;
        page_type_bar.parent_activity = parent_activity;
        page_type_bar.setOnMyListener(new SPPageNavBar.onMyListener() {
            @Override
            public void onClickPageAt(int pageSeq) {
                clickTopButton(pageSeq);
            }
        });

        page_nav_line.parent_activity = parent_activity;
        page_nav_line.is_need_text = false;
        page_nav_line.page_count = 2;
        page_nav_line.is_bigline = true;
    }

    private void updatePageTypeBarBy3() {
        if (page_nav_bar == null || page_nav_line == null) return;

        page_nav_bar.parent_activity = parent_activity;
        page_nav_bar.page_count = 3;
        List<String> page_caption_list = new ArrayList<>();

        if (is_exist_video) {
            page_caption_list.add("专题视频");
        } else {
            page_caption_list.add("暂无专题视频");
        }
        page_caption_list.add("专题口语句子");
        page_caption_list.add("专题短语单词");

        page_nav_bar.page_caption_list = page_caption_list;
        page_nav_bar.is_greenbk_whiteselected = true;
        page_nav_bar.setOnMyListener(new SPPageNavBarByText.onMyListener() {
            @Override
            public void onClickPageAt(int pageSeq) {
                clickTopButton(pageSeq);
            }
        });

        page_nav_bar.page_selected = currentPager;
        page_nav_bar.updateUI();

        page_nav_line = (SPPageNavBar) findViewById(R.id.page_nav_line);
        page_nav_line.parent_activity = parent_activity;
        page_nav_line.is_need_text = false;
        page_nav_line.page_count = 3;
        page_nav_line.page_selected = currentPager;
        page_nav_line.updateUI();
    }

    /*
    * 展开视频区
    * */
    public void showVideoArea() {
        // Only changes visibility; playback is not started here.
        if (rl_video == null) return;
        rl_video.setVisibility(VISIBLE);
    }

    /*
    * 隐藏视频区
    * */
    public void hideVideoArea() {
        // Stops the embedded video before hiding it, so nothing keeps playing in a hidden area.
        if (rl_video == null) return;
        if (video_embedded_view != null) {
            video_embedded_view.stopAll();
        }
        rl_video.setVisibility(GONE);
    }

    /**
     * Looks up the per-subject small clip id, passing the multi-level grade flag; when none is
     * saved, the fixed id below is used, and the id is turned into a paragraph list by
     * VideoEntity.
     */
    private List<ParagraphBean> analyzeSmallClipVideoByToday() {
        boolean is_subject_grade = SettingEntity.isMoreLevelForVideoOralLevel(SettingEntity.loadSubject());
        String default_vid = SettingEntity.loadSmallVideoBySection(SettingEntity.loadSubject(), is_subject_grade);
        if (SPStringUtil.isEmpty(default_vid)) default_vid = "gwvs-h0001-i0010-n0100-t3001";
        List<ParagraphBean> list = VideoEntity.transformVideoParagraphList(default_vid, null);
        return list;
    }

    /**
     * Visibility is applied before the lazy setup, so the area is shown or hidden even if the
     * video view is missing from the layout.
     */
    private void updateMyVideoView() {
        if (is_show_video) {
            showVideoArea();
        } else {
            hideVideoArea();
        }

        if (video_embedded_view == null) {
            initMyVideoView();
            if (video_embedded_view == null) return;
        }

        video_embedded_view.paragraph_list_by_video = paragraph_list_by_video;
        // Every updateUI resets the selection to the first clip of the list.
        video_embedded_view.seq_selected = 0;
        video_embedded_view.updateUI();
    }

    /**
     * Clicks from the embedded video are routed to clickItemByVideoView.
     */
    public void initMyVideoView() {
        video_embedded_view = (MyVideoEmbeddedView) findViewById(R.id.video_embedded_view);
        if (video_embedded_view == null) return;
        video_embedded_view.parent_activity = this.parent_activity;
        video_embedded_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String type, String tag, int seq) {
                clickItemByVideoView(type, tag, seq);
            }
        });
    }

    /**
     * Both mask single-click events stop all audio; "event-morevideo-singleclick" and any other
     * type are ignored.
     */
    public void clickItemByVideoView(String type, String tag, int seq) {
        String mode = SPStringUtil.checkNull(type);
        if (!SPStringUtil.isEmpty(mode)) {
            if (mode.equals("event-mask-singleclick")) {
                stopAudio();
            } else if (mode.equals("event-morevideo-singleclick")) {

            } else if (mode.equals("event-videomask-singleclick")) {
                stopAudio();
            }
        }
    }

    /**
     * Runs on every updateUI, so both pagers always receive the current field values; they receive
     * references to the same lists, not copies. Setting is_need_update_ui makes each pager rebuild
     * on the next updatePagers.
     */
    public void updatePagerList() {
        if (pagerList == null) {
            initPagerList();
        }

        sentencePager.parent_activity = this.parent_activity;
        sentencePager.section_id = this.section_id;
        sentencePager.paragraph_list_by_all = paragraph_list_by_oral_all;
        sentencePager.paragraph_list_by_module = paragraph_list_by_oral_module;
        sentencePager.is_need_update_ui = true;
        sentencePager.section_entity = section_entity;
        sentencePager.is_next_section = true;
        sentencePager.is_bookhome_mode = true;
        sentencePager.section_caption_simple = section_caption_simple;

        expressionPager.parent_activity = parent_activity;
        expressionPager.section_id = section_id;
        expressionPager.paragraph_list_vocabularyonly = paragraph_list_by_vocabulary;
        expressionPager.paragraph_list_by_example_simple = paragraph_list_by_example_simple;
        expressionPager.paragraph_list_by_example_full = paragraph_list_by_example_full;
        expressionPager.paragraph_list_expressionone = paragraph_list_by_flash;
        expressionPager.expression_list = expression_list;
        expressionPager.seq_map_vocabularypage = seq_map_vocabularypage;
        expressionPager.seq_map_simple = seq_map_examplepage_simple;
        expressionPager.seq_map_full = seq_map_examplepage_full;
        expressionPager.is_need_update_ui = true;
        expressionPager.is_next_section = true;
        expressionPager.chapter_id = chapter_id;
        expressionPager.chapter_caption = chapter_caption;
        expressionPager.section_entity = section_entity;
        expressionPager.chapter_caption_with_seq = chapter_caption_with_seq;
        expressionPager.section_statistic_hint = section_statistic_hint;
        expressionPager.expression_list_text = expression_list_text;
        expressionPager.is_need_update_ui = true;
        expressionPager.section_caption_simple = section_caption_simple;

        updatePagers();
    }

    /**
     * Builds the pagers once; the order of the two add calls fixes the page indices used
     * everywhere else in this class.
     */
    public void initPagerList() {
        if (pagerList != null) return;

        pagerList = new ArrayList<>();
        sentencePager = new SectionHomeSentencePager(parent_activity);
        expressionPager = new SectionHomeExpressionPager(parent_activity);

        pagerList.add(sentencePager);
        pagerList.add(expressionPager);

        vp_container.setAdapter(new LanguagePagerAdapter(pagerList));
        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Only swipes reach slidePager from here; tab taps set is_click_page_type
                    // first and have already moved the page.
                    if (!is_click_page_type) {
                        SectionHomeView.this.slidePager(position);
                    }

                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Starting a drag marks the next selection as a swipe again.
                if (i == ViewPager.SCROLL_STATE_DRAGGING) {
                    is_click_page_type = false;
                }
            }
        });

        sentencePager.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String type, String tag, int seq) {
                clickItemByOralSentencePager(type, tag, seq);
            }
        });
        expressionPager.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String type, String tag, int seq) {
                clickItemByOralExpression(type, tag, seq);
            }
        });
        // The caller's snapshot listener is read only here, so setOnSnapshotListener must be
        // called before the first updateUI.
        ParagraphAreaView.onSnapshotListener local_snapshot_listener = SPViewUtil.createSnapshotListner(snapshotlistener);
        expressionPager.setOnSnapshotListener(local_snapshot_listener);

        // Playing a single example by hand stops the auto-play word list, so the two do not play
        // over each other.
        expressionPager.setOnMyListener(new SectionHomeExpressionAllView.onMyListener() {
            @Override
            public void onClickExampleAudio(int realSeq) {
                if (is_auto_playing) {
                    stopAutoAudio();
                }
            }

            @Override
            public void onSetHideExample(boolean is_hide_example, boolean is_flush_all_page) {

            }
        });
        // Forwards the mode-switch tap to materialListener, which is read at tap time and may be
        // set at any point.
        expressionPager.setOnContentListener(new MaterialUnitContentView.onMyListener() {
            @Override
            public void onClickSwitchUIMode() {
                if (materialListener != null) {
                    materialListener.onClickSwitchUIMode();
                }
            }
        });

        // Runs after the adapter is set, so the ViewPager can be moved to the restored page.
        analyzeDefaultPagerToShow();
    }

    /*
    * 根据设置决定默认页
    * */
    public void analyzeDefaultPagerToShow() {
        // An empty saved value means page 0; otherwise the saved text is parsed as an integer.
        String pageSeq = SettingEntity.loadSettingItem(SettingEntity.loadSubject(), "sectionhome", "last-pagenumber");
        if (SPStringUtil.isEmpty(pageSeq)) {
            currentPager = 0;
        } else {
            currentPager = SPStringUtil.toInteger(pageSeq);
        }

        // SPViewUtil decides the final page from the ViewPager and the requested one, and its
        // result replaces currentPager before both bars are synced.
        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container, currentPager);
        if (page_type_bar != null) page_type_bar.switchToPageAt(currentPager);
        if (page_nav_line != null) page_nav_line.switchToPageAt(currentPager);
    }

    private void updatePagers() {
        SPViewUtil.updatePagers(pagerList, currentPager);
    }

    /**
     * 根据pageSeq滑到选定Page
     *
     * @param pageSeq
     */
    public void slidePager(int pageSeq) {
        // Negative indices and the page already shown are ignored, so repeated calls for the same
        // page do no work.
        if (pageSeq < 0) return;
        if (pageSeq == currentPager) return;

        int lastPager = this.currentPager;
        vp_container.setCurrentItem(pageSeq);
        this.currentPager = pageSeq;
        if (page_type_bar != null) page_type_bar.switchToPageAt(this.currentPager);
        if (page_nav_line != null) page_nav_line.switchToPageAt(this.currentPager);

        SPViewUtil.slideToPager(pagerList, this.currentPager);
        // Arriving at either of the two pages stops auto play and all pager audio.
        if (this.currentPager == SectionHome_OralSentence_Page || this.currentPager == SectionHome_OralExpression_Page) {
            stopAudio();
        }

        // Saved so that analyzeDefaultPagerToShow reopens this page next time.
        SettingEntity.saveSettingItem(SettingEntity.loadSubject(), "sectionhome", "last-pagenumber", "" + this.currentPager);
        updateTitleArea();
        // The host receives the new page index as seq with an empty tag.
        if (viewListener != null) {
            viewListener.onClickItem("event-switch", "", currentPager);
        }
    }

    /**
     * 句子页面点击
     *
     * @param type
     * @param tag
     * @param seq
     */
    private void clickItemByOralSentencePager(String type, String tag, int seq) {
        // Three event types are handled here and not passed on: audio clicks stop the embedded
        // video, and the first-item events swap the two page bars. Example:
        // "event-firstitem-invisible" hides page_type_bar and shows page_nav_line. Every other
        // type, including an empty one, goes to viewListener unchanged.
        String mode = SPStringUtil.checkNull(type);
        if (!SPStringUtil.isEmpty(mode)) {
            if (mode.equals("event-audio-click")) {
                stopMyVideo();
                return;
            } else if (mode.equals("event-firstitem-visible")) {
                if (page_type_bar != null) page_type_bar.setVisibility(View.VISIBLE);
                if (page_nav_line != null) page_nav_line.setVisibility(View.GONE);
                return;
            } else if (mode.equals("event-firstitem-invisible")) {
                if (page_type_bar != null) page_type_bar.setVisibility(View.GONE);
                if (page_nav_line != null) page_nav_line.setVisibility(View.VISIBLE);
                return;
            }
        }

        if (viewListener != null) {
            viewListener.onClickItem(mode, tag, seq);
        }
    }

    /**
     * 单词页面点击
     *
     * @param type
     * @param tag
     * @param seq
     */
    private void clickItemByOralExpression(String type, String tag, int seq) {
        // Same handling as the sentence pager for the first three types, plus the auto-play
        // events; unmatched types are passed to viewListener.
        String mode = SPStringUtil.checkNull(type);
        if (!SPStringUtil.isEmpty(mode)) {
            if (mode.equals("event-audio-click")) {
                stopMyVideo();
                return;
            } else if (mode.equals("event-firstitem-visible")) {
                if (page_type_bar != null) page_type_bar.setVisibility(View.VISIBLE);
                if (page_nav_line != null) page_nav_line.setVisibility(View.GONE);
                return;
            } else if (mode.equals("event-firstitem-invisible")) {
                if (page_type_bar != null) page_type_bar.setVisibility(View.GONE);
                if (page_nav_line != null) page_nav_line.setVisibility(View.VISIBLE);
                return;
            } else if (mode.equals("event-autoaudio-click")) {
                if (is_auto_playing) {
                    stopAutoAudio();
                } else {
                    updateAutoAudioEntityBySetting(seq_expression_selected);
                }
                return;
            } else if (mode.equals("event-showall")) {
                stopAutoAudio();
                return;
            } else if (mode.equals("event-switch")) {
                updateAutoAudioEntityBySetting(seq_expression_selected);
                if (viewListener != null) {
                    viewListener.onClickItem("event-switch", "", 0);
                }

                return;
            }
        }

        if (viewListener != null) {
            viewListener.onClickItem(mode, tag, seq);
        }
    }

    /**
     * Tapping the current page's tab scrolls that page to the top; tapping the other tab switches
     * pages.
     */
    public void clickTopButton(int pageSeq) {
        if (pageSeq == this.currentPager) {
            goTop(pageSeq);
        } else {
            is_click_page_type = true;
            slidePager(pageSeq);
        }
    }

    /**
     * Casts by page index, so only indices 0 and 1 do anything; any other index falls through both
     * branches.
     */
    public void goTop(int pageSeq) {
        if (pagerList == null || pagerList.size() < pageSeq) return;
        BasePager pager = pagerList.get(pageSeq);
        if (pageSeq == SectionHome_OralSentence_Page) {
            ((SectionHomeSentencePager) pager).goTop();
        } else if (pageSeq == SectionHome_OralExpression_Page) {
            ((SectionHomeExpressionPager) pager).goTop();
        }
    }

    /*
    * 全篇口语显示
    * */
    private void showSectionSentenceAllView() {
        // The flag guard means repeated calls build the full view only once.
        if (is_section_sentence_all_view_visible) return;
        is_section_sentence_all_view_visible = true;
        updateSectionSentenceAllView();
    }

    /*
    * 隐藏整个口语全篇显示页
    * */
    private void hideSectionSentenceAllView() {
        // Stops its audio, removes it and drops the reference, so the next show builds a fresh
        // view; the pager's done area is then refreshed.
        if (!is_section_sentence_all_view_visible) return;
        if (rl_page_container == null || section_sentence_all_view == null) return;
        is_section_sentence_all_view_visible = false;
        section_sentence_all_view.stopAudio();
        rl_page_container.removeView(section_sentence_all_view);
        section_sentence_all_view = null;
        rl_page_container.setVisibility(GONE);

        if (sentencePager != null) {
            sentencePager.refreshDoneArea();
        }
    }

    /**
     * Creates the view if needed and rebinds the section data on every call.
     */
    private void updateSectionSentenceAllView() {
        if (section_sentence_all_view == null) {
            initSectionHomeOralView();

            if (section_sentence_all_view == null) return;
        }
        section_sentence_all_view.section_id = section_id;
        section_sentence_all_view.section_entity = section_entity;
        section_sentence_all_view.paragraph_list_by_all = paragraph_list_by_oral_all;
        section_sentence_all_view.paragraph_list_by_module = paragraph_list_by_oral_module;

        section_sentence_all_view.updateUI();
    }

    /**
     * The new view is added to rl_page_container and the container is made visible;
     * parent_activity is passed both to the constructor and to the field.
     */
    private void initSectionHomeOralView() {
        section_sentence_all_view = new SectionHomeSentenceAllView(this.parent_activity);
        if (section_sentence_all_view == null || rl_page_container == null) return;

        rl_page_container.addView(section_sentence_all_view);
        rl_page_container.setVisibility(VISIBLE);
        section_sentence_all_view.parent_activity = this.parent_activity;
    }

    /**
     * No-op unless the full expression view currently exists.
     */
    public void scrollToExpression(int seq) {
        if (section_expression_all_view == null) return;
        section_expression_all_view.scrollToExpression(seq);
    }

    private void showSectionExpressionAllView() {
        if (is_section_expression_all_view_visible) return;
        is_section_expression_all_view_visible = true;
        updateSectionExpressionAllView();
    }

    /**
     * Mirrors hideSectionSentenceAllView for the expression view, then refreshes the expression
     * pager's done area.
     */
    private void hideSectionExpressionAllView() {
        if (!is_section_expression_all_view_visible) return;
        if (rl_page_container == null || section_expression_all_view == null) return;
        is_section_expression_all_view_visible = false;
        section_expression_all_view.stopAudio();
        rl_page_container.removeView(section_expression_all_view);
        section_expression_all_view = null;
        rl_page_container.setVisibility(GONE);

        if (expressionPager != null) {
            expressionPager.refreshDoneArea();
        }
    }

    /**
     * Creates the view if needed and rebinds the example lists, page maps and word list on every
     * call.
     */
    private void updateSectionExpressionAllView() {
        if (section_expression_all_view == null) {
            initSectionExpressionAllView();

            if (section_expression_all_view == null) return;
        }
        section_expression_all_view.section_id = section_id;
        section_expression_all_view.section_entity = section_entity;
        section_expression_all_view.paragraph_list_by_simple = paragraph_list_by_example_simple;
        section_expression_all_view.paragraph_list_by_full = paragraph_list_by_example_full;
        section_expression_all_view.seq_map_simple = seq_map_examplepage_simple;
        section_expression_all_view.seq_map_full = seq_map_examplepage_full;
        section_expression_all_view.expression_list = expression_list;

        section_expression_all_view.updateUI();
    }

    /**
     * Same setup as the sentence view, and also routes its item clicks to
     * clickItemByExpressionAllView.
     */
    private void initSectionExpressionAllView() {
        section_expression_all_view = new SectionHomeExpressionAllView(this.parent_activity);
        if (section_expression_all_view == null || rl_page_container == null) return;

        rl_page_container.addView(section_expression_all_view);
        rl_page_container.setVisibility(VISIBLE);
        section_expression_all_view.parent_activity = this.parent_activity;
        section_expression_all_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String type, String tag, int seq) {
                clickItemByExpressionAllView(type, tag, seq);
            }
        });
    }

    /**
     * Single clicks on an expression are consumed here; every other event goes to viewListener.
     */
    private void clickItemByExpressionAllView(String type, String tag, int seq) {
        String mode = SPStringUtil.checkNull(type);
        if (!SPStringUtil.isEmpty(mode)) {
            if (mode.equals("event-expression-singleclick")) {

                return;
            }
        }

        if (viewListener != null) {
            viewListener.onClickItem(mode, tag, seq);
        }
    }

    /**
     * Passes straight through to updateAutoAudioEntity.
     */
    private void updateAutoAudioEntityBySetting(int seq) {
        updateAutoAudioEntity(seq);
    }

    /**
     * 开启自动播放类AudioManageNewEntity，混合播放
     *
     * @param seq
     */
    private void updateAutoAudioEntity(int seq) {
        // Preconditions: the expression page is current, playback was not paused by the user, and
        // a word list exists; otherwise nothing changes.
        if (currentPager != SectionHome_OralExpression_Page) return;
        if (is_audio_pause_by_click) return;
        if (expression_list == null) return;

        // Stopping everything also runs stopAutoAudio, which reports a stopped state before the
        // new state is reported below.
        stopAll();

        // A reused entity has its download, playback and state reset before the new list is
        // loaded.
        if (audio_entity == null) {
            initAudioManagementEntity();
        } else {
            audio_entity.stopDownload();
            audio_entity.stopAudioPlay();
            audio_entity.statInit();
        }

        audio_entity.is_audio_sample = false;
        audio_entity.updateEntity();
        makeParagraphListAutoAudio();

        // Cycles the whole list.
        audio_entity.is_all_cycle = true;

        audio_entity.paragraph_list = paragraph_list_auto_audio;
        // A null or empty word list leaves auto play off, and that state is still reported below.
        if (paragraph_list_auto_audio == null || paragraph_list_auto_audio.size() <= 0) {
            is_auto_playing = false;
        } else {
            updateSelectedItem(seq);
            // The word index is doubled to reach that word's "notify" bean. Example: seq 3 starts
            // at position 6.
            audio_entity.clickPlayOrPause(seq * 2);
            is_auto_playing = true;
        }

        // The flash page icon and the host's "event-audioplay-stat" event both reflect the final
        // state, "playing" or "stop".
        if (flashPage != null) {
            flashPage.updateAutoPlayIcon(is_auto_playing);
        }
        if (viewListener != null) {
            if (is_auto_playing) {
                viewListener.onClickItem("event-audioplay-stat", "playing", 0);
            } else {
                viewListener.onClickItem("event-audioplay-stat", "stop", 0);
            }
        }
    }

    /**
     * Of the entity callbacks, only onTimerHandler has logic here; onNotifyCompleteAt returns true
     * and the rest are empty.
     */
    private void initAudioManagementEntity() {
        audio_entity = new AudioManageNewEntity();
        if (audio_entity == null) return;
        audio_entity.parent_activity = this.parent_activity;
        audio_entity.setMyListener(new AudioManageNewEntity.onMyListener() {
            @Override
            public void onStartDownloadOneAudioFile(int id) {

            }

            @Override
            public void onFinishDownloadOneAudioFile(int id) {

            }

            @Override
            public void onPosition(int position, int duration, int id) {

            }

            @Override
            public void onNotifyDataSetChangedByAudioManage() {

            }

            @Override
            public boolean onNotifyCompleteAt(int position) {
                return true;
            }

            @Override
            public void onFailureDownloadOneAudioFile(int id) {

            }

            @Override
            public void onMemoryNotEnough() {

            }

            @Override
            public void onNotifyStartHandleExampleAt(int position) {

            }

            @Override
            public void onTimerHandler(int position) {
                // position is a bean index into paragraph_list_auto_audio; out-of-range positions
                // and null beans are ignored.
                if (!MyUtil.isValidListAndSeq(paragraph_list_auto_audio, position)) return;
                ParagraphBean bean = paragraph_list_auto_audio.get(position);
                if (bean == null) return;

                String status = SPStringUtil.checkNull(bean.getStat());
                // The bean's seq is the word index. Example: position 7 holds the second bean of
                // word 3, so seq is 3.
                int seq = SPStringUtil.toInteger(SPStringUtil.checkNull(bean.getSeq()));
                seq_expression_selected = seq;
                updateSelectedItem(seq);

                // Both beans of a word move the highlight, but only the first, marked "notify",
                // updates the flash page and reports the playing state.
                if (status.contains("notify")) {
                    updateSectionHomeFlashPage(seq);
                    if (flashPage != null) {
                        flashPage.updateAutoPlayIcon(is_auto_playing);
                    }
                    if (viewListener != null) {
                        if (is_auto_playing) {
                            viewListener.onClickItem("event-audioplay-stat", "playing", 0);
                        } else {
                            viewListener.onClickItem("event-audioplay-stat", "stop", 0);
                        }
                    }
                }
            }
        });
    }

    /**
     * Moves the highlight of the expression pager to word seq, and its scroll position too when
     * auto scroll is on.
     */
    private void updateSelectedItem(int seq) {
        // Read on every call, so a change to the auto-scroll setting takes effect on the next
        // highlighted word.
        boolean is_auto_scroll = SPConfigView.isAutoScroll();
        if (expressionPager != null) {
            expressionPager.updateSelectedItem(seq);
            if (is_auto_scroll) {
                expressionPager.scrollToExpression(seq);
            }
        }
    }

    /**
     * The field ends up holding the list built by makeParagraphListAutoAudioByWordOnly, or null
     * when expression_list is null.
     */
    public void makeParagraphListAutoAudio() {
        if (paragraph_list_auto_audio == null) {
            paragraph_list_auto_audio = new ArrayList<ParagraphBean>();
        } else {
            paragraph_list_auto_audio.clear();
        }

        paragraph_list_auto_audio = makeParagraphListAutoAudioByWordOnly();
    }

    /*
    * 单词音频list自动播放，每个单词生成两条，第一条带notify状态
    * */
    public List<ParagraphBean> makeParagraphListAutoAudioByWordOnly() {
        // Returns null when there is no word list, and an empty list when the word list is empty.
        if (expression_list == null) return null;
        List<ParagraphBean> list = new ArrayList<>();
        for (int i = 0; i < expression_list.size(); i++) {
            String line = SPStringUtil.checkNull(expression_list.get(i));
            // Blank entries still produce their two beans, keeping the beans of word n at
            // positions 2n and 2n + 1.
            if (SPStringUtil.isEmpty(line)) line = "";

            ParagraphBean bean = new ParagraphBean();
            bean.setType("example");
            bean.setText(line);
            // Example: words ["a", "b"] give four beans: "a" seq 0 with "notify", "a" seq 0, "b"
            // seq 1 with "notify", "b" seq 1.
            bean.setSeq("" + i);
            bean.setStat("notify");
            list.add(bean);

            bean = new ParagraphBean();
            bean.setType("example");
            bean.setText(line);
            bean.setSeq("" + i);
            list.add(bean);
        }

        // The finished list is passed through SPLanguageUtil.analyzeAllAudioTextInList and
        // ParagraphAreaView.checkParagraphListType before it is returned.
        SPLanguageUtil.analyzeAllAudioTextInList(list);
        ParagraphAreaView.checkParagraphListType(list);

        return list;
    }

    /**
     * A user stop sets the pause flag so that automatic restarts are refused; a user start clears
     * it first, since updateAutoAudioEntity checks it.
     */
    public void clickAutoAudioPlay() {
        if (currentPager != SectionHome_OralExpression_Page) return;
        if (is_auto_playing) {
            is_audio_pause_by_click = true;
            stopAutoAudio();
        } else {
            is_audio_pause_by_click = false;
            updateAutoAudioEntity(seq_expression_selected);
        }
    }

    /*
    * 手动音频播放没有使用AudioManageEntity，该Entity只用于自动播放
    * */
    public void clickAutolaySentence(String type, boolean is_play) {
        // Only this one type is handled, and only while the sentence page is current; the sentence
        // pager does the playing.
        if (type.equals("sectionhome-oral-sentenceone")) {
            if (currentPager != SectionHome_OralSentence_Page) return;
            if (sentencePager != null) {
                sentencePager.clickAutoAudioPlay(is_play);
            }
        }
    }

    public void clickAutoPlayVocabulary(String type, boolean is_play) {
        // The sentence type takes no action here.
        if (type.equals("sectionhome-oral-sentenceone")) {

        } else {
            // On the expression page this always stops all audio with the pause flag set, then,
            // when is_play is true, clears the flag and restarts auto play from the remembered
            // word.
            if (currentPager != SectionHome_OralExpression_Page) return;
            is_audio_pause_by_click = true;
            stopAudio();
            if (is_play) {
                is_audio_pause_by_click = false;
                updateAutoAudioEntity(seq_expression_selected);
            }
        }
    }

    public void updateSectionHomeFlashPage(int seq) {
        // The word index is remembered even when no flash page exists.
        seq_expression_selected = seq;
        if (flashPage == null) return;
        flashPage.updateWhenNotification(seq);
    }

    /**
     * The section id is mapped to its index key for the current subject; without a key nothing is
     * marked, and after marking the title area is refreshed.
     */
    public void clickDone() {
        String order_id = BookIndexLibrary.keyFromSectionID(SettingEntity.loadSubject(), section_id);
        if (SPStringUtil.isEmpty(order_id)) return;
        SectionCardView.clickDoneIconWith2("section", order_id);
        this.updateTitleArea();
    }

    /**
     * 当前页为【逐句解析】，【全篇解析】
     */
    public int getCurrentPageType() {
        // Returns 12 or 11 on the sentence page, 22 or 21 on the expression page, and -1 when that
        // pager is missing or another page is current.
        if (currentPager == SectionHome_OralSentence_Page) {
            if (sentencePager != null) {
                if (sentencePager.isSentenceAllPage()) {
                    return SectionHome_OralSentence_All_Page;
                } else {
                    return SectionHome_OralSentence_One_Page;
                }
            }
        } else if (currentPager == SectionHome_OralExpression_Page) {
            if (expressionPager != null) {
                if (expressionPager.isAllExamplePage()) {
                    return SectionHome_OralExpression_Detail_Page;
                } else {
                    return SectionHome_OralExpression_VocabularyOnly_Page;
                }
            }
        }
        return -1;
    }

    public boolean getAutoAudioStat() {
        return is_auto_playing;
    }

    /**
     * Nothing opens when the outline list is empty; otherwise the activity starts at index 0 with
     * the short caption and the "sectionhome-onebyone" tag.
     */
    private void openSentenceOneHomeActivity() {
        List<OutlineBean> list = loadProfileList();
        if (list == null || list.size() == 0) return;

        String simp_caption = SPStringUtil.analyzeSecondStringPart(section_caption_simple, " ");
        SPViewUtil.openSentenceOneHomeActivity(parent_activity, list, 0, simp_caption, "sectionhome-onebyone", section_id);
    }

    /**
     * Returns null without section_id or section_entity; otherwise it also overwrites both caption
     * fields from section_entity before building the list.
     */
    private List<OutlineBean> loadProfileList() {
        if (section_id == null || section_entity == null) return null;
        List<BookSectionMapBean> list_mapping = section_entity.mapping_list;
        section_caption_full = section_entity.section_title_full;
        section_caption_simple = SPLanguageUtil.analyzeFirstPartOfBookIndexCaptionByUIMode(section_caption_full);
        return analyzeProfileList();
    }

    /**
     * @return 把当前的List转成OutlineBean
     */
    public List<OutlineBean> analyzeProfileList() {
        List<OutlineBean> list = new ArrayList<>();
        HashMap<String, String> expressionMap = new HashMap<>();

        if (section_entity != null) {
            SectionHomeSentenceOneView.analyzeProfileListBySentence(list, expressionMap, section_entity.paragraph_list_by_oral_all);
            list = SectionHomeSentenceOneView.analyzeProfileListBySentenceMarked(list);
        }

        return list;
    }

    /**
     * The sentence page opens the sentence activity itself, while the expression page hands the
     * tap to its pager; pagerList must already be built.
     */
    public void clickMiddleInToolAreaView() {
        if (currentPager == SectionHome_OralSentence_Page) {
            openSentenceOneHomeActivity();
        } else if (currentPager == SectionHome_OralExpression_Page) {
            SectionHomeExpressionPager pager = (SectionHomeExpressionPager) pagerList.get(SectionHome_OralExpression_Page);
            if (pager != null) {
                pager.clickMiddleInToolAreaView();
            }
        }
    }

    /**
     * Both pages hand the tap to their own pager.
     */
    public void clickMiddleInToolAreaViewBySwitch() {
        if (currentPager == SectionHome_OralSentence_Page) {
            SectionHomeSentencePager pager = (SectionHomeSentencePager) pagerList.get(SectionHome_OralSentence_Page);
            if (pager != null) {
                pager.clickMiddleInToolAreaView();
            }
        } else if (currentPager == SectionHome_OralExpression_Page) {
            SectionHomeExpressionPager pager = (SectionHomeExpressionPager) pagerList.get(SectionHome_OralExpression_Page);
            if (pager != null) {
                pager.clickMiddleInToolAreaView();
            }
        }
    }

    public boolean isAllExamplePage() {
        if (expressionPager != null) {
            return expressionPager.isAllExamplePage();
        }
        return false;
    }

    public void refreshShowImage() {
        if (sentencePager == null) return;
        sentencePager.refreshShowImage();
    }

    public void refreshShowImageByOralVocabulary() {
        if (expressionPager == null) return;
        expressionPager.refreshShowImage();
    }

    /**
     * Back is not handled here; the host receives "event-page-back".
     */
    private void clickBack() {
        if (viewListener != null) {
            viewListener.onClickItem("event-page-back", "", 0);
        }
    }

    /*
    * 切换视频区的显示，并保存到设置
    * */
    private void clickMore() {
        if (is_show_video) {
            is_show_video = false;
            SettingEntity.configShowSectionHomeVideo(SettingEntity.loadSubject(), "no");
            hideVideoArea();
        } else {
            is_show_video = true;
            SettingEntity.configShowSectionHomeVideo(SettingEntity.loadSubject(), "yes");
            showVideoArea();
        }
        // Refreshed because the title background depends on is_show_video.
        updateTitleArea();
    }

    /**
     * Shows the same text as tv_desc in a toast.
     */
    private void clickTitle() {
        String desc = SPStringUtil.analyzeSecondStringPart(section_caption_simple, " ");
        ToastUtil.show(desc);
    }

    /**
     * Each notify method forwards to its pager only when that pager exists.
     */
    public void notifyDataSetChangedBySectionHomeOral() {
        if (sentencePager != null) {
            sentencePager.onNotifyDataSetChanged();
        }
    }

    public void notifyDataSetChangedBySectionHomeVocabulary() {
        if (vocabularyPager != null) {
            vocabularyPager.onNotifyDataSetChanged();
        }
    }

    public void notifyDataSetChangedBySectionHomeExample() {
        if (expressionPager != null) {
            expressionPager.onNotifyDataSetChanged();
        }
    }

    /*
    * 停止视频和所有音频
    * */
    public void stopAll() {
        stopMyVideo();
        stopAudio();
    }

    public void stopMyVideo() {
        if (video_embedded_view != null) {
            video_embedded_view.stopAll();
        }
    }

    /**
     * Stops only the sentence pager's playback; the embedded video is left as is.
     */
    public void stopPageVideo() {
        if (sentencePager != null) {
            sentencePager.stopAll();
        }
    }

    /**
     * Stops auto play first, then the manual audio of every pager.
     */
    public void stopAudio() {
        stopAutoAudio();
        stopSentenceAudio();
    }

    /**
     * Unlike stopAutoAudio, this also sets the pause flag, so auto play stays off until the user
     * starts it again.
     */
    public void stopAudioByClick() {
        this.is_audio_pause_by_click = true;
        stopAutoAudio();
    }

    /*
    * 强制停止混合播放List
    * */
    public void stopAutoAudio() {
        // Resets the entity but keeps it for reuse; the state flag is cleared and reported with an
        // empty tag even when no entity was created.
        if (audio_entity != null) {
            audio_entity.stopDownload();
            audio_entity.stopAudioPlay();
            audio_entity.statInit();
        }
        is_auto_playing = false;
        if (flashPage != null) {
            flashPage.updateAutoPlayIcon(is_auto_playing);
        }

        if (viewListener != null) {
            viewListener.onClickItem("event-audioplay-stat", "", 0);
        }
    }

    /**
     * Each pager that exists is stopped, whichever page is current.
     */
    public void stopSentenceAudio() {
        if (sentencePager != null) {
            sentencePager.stopAll();
        }
        if (vocabularyPager != null) {
            vocabularyPager.stopAudio();
        }
        if (expressionPager != null) {
            expressionPager.stopAudio();
        }
        if (flashPage != null) {
            flashPage.stopAudio();
        }
    }

    /*
    * 返回键交给当前页处理
    * */
    public boolean handleWhenBackKeydown() {
        // Returns whatever the current page's pager returns, or false when neither page is
        // current.
        if (currentPager == SectionHome_OralSentence_Page) {
            SectionHomeSentencePager pager = (SectionHomeSentencePager) pagerList.get(SectionHome_OralSentence_Page);
            if (pager != null) {
                return pager.handleWhenBackKeydown();
            }
        } else if (currentPager == SectionHome_OralExpression_Page) {
            SectionHomeExpressionPager pager = (SectionHomeExpressionPager) pagerList.get(SectionHome_OralExpression_Page);
            if (pager != null) {
                return pager.handleWhenBackKeydown();
            }
        }
        return false;
    }

    public void handleWhenOpenNewActivity() {
        if (pagerList == null) return;

        // The full expression view, if open, is refreshed whatever page is current.
        if (is_section_expression_all_view_visible) {
            if (section_expression_all_view != null) {
                section_expression_all_view.onNotifyDataSetChanged();
            }
        }

        // Only the pager that is not shown is refreshed and flagged to rebuild its UI when it is
        // next displayed.
        if (pagerList.size() >= SectionHome_OralSentence_Page && currentPager != SectionHome_OralSentence_Page) {
            SectionHomeSentencePager pager = (SectionHomeSentencePager) pagerList.get(SectionHome_OralSentence_Page);
            if (pager != null) {
                pager.handleWhenOpenNewActivity();
                pager.is_need_update_ui = true;
            }
        }

        if (pagerList.size() >= SectionHome_OralExpression_Page && currentPager != SectionHome_OralExpression_Page) {
            SectionHomeExpressionPager pager = (SectionHomeExpressionPager) pagerList.get(SectionHome_OralExpression_Page);
            if (pager != null) {
                pager.handleWhenOpenNewActivity();
                pager.is_need_update_ui = true;
            }
        }
    }

    /**
     * Only the back, more and title ids are handled; any other view is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                clickBack();
                break;
            case R.id.rl_more:
                clickMore();
                break;
            case R.id.tv_desc:
                clickTitle();
                break;
        }
    }

    /**
     * Callback contract for hosts registering through setOnMyListener.
     */
    public interface onMyListener {
        void onStartAudioPlay();

        void onBookRangeSettingChange(String range);

        void onClickSectionFormLeaf(int position, String tag);

        void onClickExamSetting();

        void onSlidePage(int pageSeq);
    }

    private void clickPageHintBar() {

    }

    /**
     * materialListener is read at tap time, so it can be set before or after updateUI.
     */
    public void setOnMaterialContentListener(MaterialUnitContentView.onMyListener listener) {
        this.materialListener = listener;
    }

    public void setOnVideoListListener(SPVideoListView.onMyListener listener) {
        this.videoListlistener = listener;
    }

    /**
     * Must be set before the first updateUI, because initPagerList wraps it once and never reads
     * it again.
     */
    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener) {
        this.snapshotlistener = listener;
    }

    public void setOnOralPageListener(SectionHomeSentenceAllView.onMyListener listener) {
        this.oralPageListener = listener;
    }

    public void setOnExpressionPageListener(SectionHomeExpressionAllView.onMyListener listener) {
        this.expressionPageListener = listener;
    }

    public void setOnWebListener(SPWebWithMaskPager.onMyListener listener) {
        this.weblistener = listener;
    }

    /**
     * Receives every forwarded pager event plus "event-switch", "event-page-back" and
     * "event-audioplay-stat".
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        this.viewListener = listener;
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    /**
     * Stops video and all audio before pausing each pager; exceptions are logged as text and
     * swallowed.
     */
    public void onPause() {
        try {
            stopAll();

            if (pagerList == null) return;
            for (BasePager bp : pagerList) {
                bp.onPause();
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Only resumes the pagers; auto play and video are not restarted.
     */
    public void onResume() {
        try {
            if (pagerList == null) return;
            for (BasePager bp : pagerList) {
                bp.onResume();
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * Forwards destruction to each pager; does nothing before the pagers are built.
     */
    public void onDestroy() {
        if (pagerList == null) return;
        for (BasePager bp : pagerList) {
            bp.onDestroy();
        }
    }

    public boolean isSentenceAllPage() {

        return true;
    }

    public void scrollToSpecifiedExpressionItem(String type, String seq, String tag) {

    }

    public void setOnOverallPageListener(SectionHomeVocabularyView.onMyListener generalPageListener) {

    }

}
