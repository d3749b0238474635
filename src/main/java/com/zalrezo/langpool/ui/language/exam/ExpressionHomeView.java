/*
 * A custom RelativeLayout that shows one expression (expression_key) on a two-page ViewPager.
 * Index 0 holds an ExpressionMeaningPager. Index 1 holds an ExpressionMoreEmbeddedPager, whose
 * web_url is a dictionary-site prefix, the URL-encoded key and a suffix. The host fills the public
 * fields and calls updateUI, which inflates the layout once, pushes the fields into both pagers
 * and, when the auto-play setting allows, plays a paragraph list built from the key through its
 * own AudioManageNewEntity. Page switches from a tab tap, a drag, the back key or a pager event go
 * through slidePager, which stops the audio of the page being left, prepares the next one, saves
 * the page number and tells viewListener. Events from both pagers come back through
 * clickItemByMeaningPage and clickItemByExpressionMorePage, and lifecycle calls are passed on to
 * every pager.
 */
package com.zalrezo.langpool.ui.language.exam;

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
import com.zalrezo.langpool.bean.CommonUnitBean;
import com.zalrezo.langpool.bean.ExpressionBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.data.language.VideoEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPPageNavBar;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.material.MaterialUnitContentView;
import com.zalrezo.langpool.ui.common.material.base.MaterialUnitWebPager;
import com.zalrezo.langpool.ui.common.myview.SPVideoListView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaAdapter;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.web.SPWebWithMaskPager;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.ui.language.tool.SPConfigView;
import com.zalrezo.langpool.ui.language.word.WordCardView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The public fields are inputs. updatePagerList copies them into the pagers on each call, so a
 * field changed after updateUI reaches a pager only on the next updatePagerList call.
 */
public class ExpressionHomeView extends RelativeLayout implements View.OnClickListener {

    /**
     * This listener is read only when the event fires, inside the forwarding listener set in
     * initPagerList. So it may be assigned before or after the pagers exist, and while it is null
     * the switch-mode event does nothing.
     */
    private MaterialUnitContentView.onMyListener contentListener;

    public void setOnContentListener(MaterialUnitContentView.onMyListener contentListener) {
        this.contentListener = contentListener;
    }

    private ParagraphAreaView.onSnapshotListener snapshotlistener;

    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener snapshotlistener) {
        this.snapshotlistener = snapshotlistener;
    }

    private SPVideoListView.onMyListener materialListlistener;
    public void setOnVideoListListener(SPVideoListView.onMyListener materialListlistener) {
        this.materialListlistener = materialListlistener;
    }

    /**
     * The field is declared further down. Like contentListener, it is looked up on every hide or
     * show call from overallPager, so while it is null those calls are dropped.
     */
    public void setOnHideToolArea(ParagraphAreaView.onHideToolAreaListener hideToolAreaListener) {
        this.hideToolAreaListener = hideToolAreaListener;
    }

    private SPWebWithMaskPager.onMyListener weblistener;
    public void setOnWebListener(SPWebWithMaskPager.onMyListener weblistener) {
        this.weblistener = weblistener;
    }

    private ExpressionMeaningView.onMyListener onExpressionMeaningListener;
    public void setOnMeaningListener(ExpressionMeaningView.onMyListener onExpressionMeaningListener) {
        this.onExpressionMeaningListener = onExpressionMeaningListener;
    }

    private SPListenerHolder.onViewListener viewListener;
    /**
     * viewListener receives every upward event. These include the play state
     * ("event-audioplay-stat" with "playing", "stop" or an empty word), "event-switch" after each
     * page change, "event-finish", and most meaning-page events. Every sender checks it for null
     * first.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) {
        this.viewListener = viewListener;
    }

    private onMyListener listener;
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    /**
     * Most fields from here down are handed unchanged to overallPager by updatePagerList. This
     * view reads only range_caption and title_seq_hint for the caption, parent_activity for the
     * pagers and audio, and expression_key.
     */
    public int seq_selected = 0;
    public String section_selected;
    public String section_id = "";
    public String unit_id;
    public String unit_caption;
    public CommonUnitBean introduction_unit;
    public Activity parent_activity;
    public String my_family;
    public List<String> expression_list;
    public ParagraphBean portrait_bean;
    public ExpressionBean expression_bean;
    public String title_seq_hint;
    public String title_video_hint;
    public String video_url_current;
    public String range_caption;
    public String range_selected;
    public String source_type;
    public String exam_subject;
    public boolean is_exist_video;

    /**
     * Once this is true, updateAutoAudioEntity returns at once, so updateUI and the restart events
     * cannot start auto-play. Only clickAutoAudioPlay and clickAutoPlay clear it.
     */
    public boolean is_audio_pause_by_click = false;

    /**
     * This becomes true only after a non-empty list has been handed to the audio entity.
     * stopAutoAudio and every stopAll path set it back to false.
     */
    private boolean is_auto_playing;

    /**
     * The key drives the title, the done marks, the dictionary URL and the auto-audio list. An
     * empty key stops auto-play from starting at all.
     */
    public String expression_key;
    /**
     * group_init and is_story are copied into expressionMorePager by updatePagerList, and again by
     * slidePager when it leaves page 0. The word-group events set them just before they slide.
     */
    public String group_init;
    public boolean is_story;

    private String video_text;
    private List<ParagraphBean> paragraph_list_by_video;
    private List<ParagraphBean> paragraph_list_auto_audio;
    /**
     * The flag is passed as is_cycle to makeParagraphListAutoAudio, which then adds two more
     * entries, and as is_never_endding on the audio entity. It starts false.
     */
    private boolean is_never_ending = false;   // 循环直至退出

    public boolean is_show_word_only = true;
    public boolean is_show_overview = false;
    public String my_mode = "";
    /**
     * In review mode updatePagerList sets overallPager.is_show_allview to false.
     * getCurrentPageType then reports that state as Overrall_Cover (13) instead of Overrall_All
     * (12).
     */
    public boolean is_review_mode = false ;

    /**
     * These are type codes, not pager indexes: Video 10, Overrall_Simple 11, Flash 12,
     * Overrall_All 12, Overrall_Cover 13, Phrase 13, Dict 16. Flash and Overrall_All share 12, and
     * Overrall_Cover and Phrase share 13.
     */
    public static int ExpressionHome_Video_Page = 10;
    public static int ExpressionHome_Overrall_Simple_Page = ExpressionHome_Video_Page + 1;
    public static int ExpressionHome_Flash_Page = ExpressionHome_Video_Page + 2;
    public static int ExpressionHome_Overrall_All_Page = ExpressionHome_Video_Page + 2;
    public static int ExpressionHome_Overrall_Cover_Page = ExpressionHome_Video_Page + 3;

    /**
     * This field has no initializer, so it is 0, the ViewPager index of overallPager.
     */
    public static int ExpressionHome_Overrall_Page ;   // 首页
    public static int ExpressionHome_Phrase_Page = ExpressionHome_Video_Page + 3;
    public static int ExpressionHome_Dict_Page = ExpressionHome_Video_Page + 6;
    public static int ExpressionHome_Max_PageNum = 2;   // 二个page
    /**
     * Static initializers run in textual order, so this is evaluated after Overrall_Page and
     * equals 0 + 1 = 1, the index of expressionMorePager.
     */
    public static int ExpressionHome_More_Page = ExpressionHome_Overrall_Page + 1;

    private RelativeLayout rl_title;
    private TextView tv_title;
    private TextView tv_caption;

    private RelativeLayout rl_focus;   // 收藏按钮
    private ImageView iv_focus;   // 收藏图片

    private RelativeLayout rl_done;
    private ImageView iv_done;

    private SPWebWithMaskPager firstPager;
    /**
     * initPagerList builds this list once. Its order fixes the indexes, with overallPager at 0 and
     * expressionMorePager at 1. The page constants and the index casts in
     * handleWhenOpenNewActivity rely on that order.
     */
    private List<BasePager> pagerList;
    private ViewPager vp_container;

    public ExpressionMeaningPager overallPager;
    private ExpressionMoreEmbeddedPager expressionMorePager;
    private MaterialUnitWebPager dictPager;

    private SPPageNavBar page_nav_bar;
    private RelativeLayout rl_list;

    /**
     * This is the ViewPager index of the shown page. slidePager updates it only after
     * setCurrentItem, analyzeDefaultPagerToShow resets it to Default_Page, and slidePager saves it
     * as last-pagenumber.
     */
    public int currentPager = 0;
    private int Default_Page = 0;
    /**
     * Set by a tab tap and cleared when a drag starts. While it is false, every page selection
     * from the ViewPager goes through slidePager.
     */
    private boolean is_click_page_nav;
    private ParagraphAreaView.onHideToolAreaListener hideToolAreaListener;

    /**
     * The entity is created on the first auto-play and then reused. Each start or stop resets it
     * rather than replacing it.
     */
    private AudioManageNewEntity audio_entity;

    /**
     * None of the constructors inflate anything. The layout is added later, by the first updateUI
     * call.
     */
    public ExpressionHomeView(Context context) {
        super(context);
    }

    public ExpressionHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpressionHomeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The method can be called again for each new expression. initUI runs only while vp_container
     * is null, and the pagers are built only once, so later calls just refresh from the current
     * fields. Any exception is printed and swallowed, which leaves the view refreshed as far as it
     * got.
     */
    public void updateUI() {
        try {
            if (vp_container == null) {
                // 高复用页面，初始化布局
                initUI();
            }
            // 首先设置收藏状态
            updateDoneArea();

            // This needs vp_container from initUI, because the first call builds the pagers and
            // attaches the adapter to it.
            updatePagerList();
            // 播放首个音频
            updateAutoAudioEntityBySetting(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Inflates expression_home_view into this layout and looks up the title, focus and done views,
     * the tab bar and the ViewPager. The focus and done areas start hidden. updateUI calls this
     * only while vp_container is null, so the layout is added once.
     */
    public void initUI() {
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.expression_home_view, this);

        rl_title = (RelativeLayout) this.findViewById(R.id.rl_title);
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        tv_caption = (TextView) this.findViewById(R.id.tv_caption);
        rl_focus = (RelativeLayout) this.findViewById(R.id.rl_focus);
        if (rl_focus != null) {
            rl_focus.setVisibility(GONE);
        }
        rl_done = (RelativeLayout) this.findViewById(R.id.rl_done);
        iv_done = (ImageView) this.findViewById(R.id.iv_done);
        if (rl_done != null) {
            rl_done.setVisibility(GONE);
        }
        page_nav_bar = (SPPageNavBar) this.findViewById(R.id.page_type_bar);
        vp_container = (ViewPager) this.findViewById(R.id.vp_selected);
    }

    /**
     * Clears paragraph_list_by_video, or creates it if it is null, then loads the related video
     * text for expression_key into video_text. The list itself stays empty here.
     */
    private void analyzeVideoList() {
        if (paragraph_list_by_video == null) {
            paragraph_list_by_video = new ArrayList<>();
        } else {
            paragraph_list_by_video.clear();
        }
        video_text = VideoEntity.loadRelatedVideoText("chinese-english", "wordvideo", "all", "", expression_key);

    }

    /**
     * The caption joins range_caption and title_seq_hint with a space, skips empty parts, then
     * puts the exam subject caption in front. For example, subject "S", range "R" and hint "3/20"
     * give "S R 3/20". A subject caption alone gives "S " with a trailing space.
     */
    public void updateTitle() {
        if ((tv_title == null) || (tv_caption == null)) {
            return;
        }
        String title = SPStringUtil.checkNull(expression_key);
        tv_title.setText(title);
        String caption = "";
        if (!SPStringUtil.isEmpty(range_caption)) {
            caption = range_caption;
        }
        if (!SPStringUtil.isEmpty(title_seq_hint)) {
            if (SPStringUtil.isEmpty(caption)) {
                caption = title_seq_hint;
            } else {
                caption = caption + " " + title_seq_hint;
            }
        }
        String unit_caption = ExamWordNavigationView.loadExamSubjectCaption();
        if (!SPStringUtil.isEmpty(unit_caption)) {
            caption = unit_caption + " " + caption;
        }
        tv_caption.setText(caption);
    }

    /**
     * All three branches choose the same title. This method differs from updateTitle in the font
     * size and in the caption format.
     */
    public void updateTitleWith3Page() {
        if ((tv_title == null) || (tv_caption == null)) {
            return;
        }
        String title;
        if ((currentPager == ExpressionHome_Video_Page) || (currentPager == ExpressionHome_Overrall_Page)) {
            title = SPStringUtil.checkNull(expression_key);
        } else if (currentPager == ExpressionHome_Phrase_Page) {
            title = SPStringUtil.checkNull(expression_key);
        } else {
            title = SPStringUtil.checkNull(expression_key);
        }
        tv_title.setText(title);

        // Titles under 26 characters get size 25 and longer ones get size 20. A 30-character
        // phrase, for example, drops to 20.
        if (title.length() < 26) {
            tv_title.setTextSize(25);
        } else {
            tv_title.setTextSize(20);
        }

        String caption = "";
        if (!SPStringUtil.isEmpty(range_caption)) {
            caption = range_caption;
        }
        if (!SPStringUtil.isEmpty(title_seq_hint)) {
            if (SPStringUtil.isEmpty(caption)) {
                caption = title_seq_hint;
            } else {
                caption = caption + " "+title_seq_hint;
            }
        }
        // 分析num
        String num = ExamEntity.loadWordFrequencyWithExamSubject(expression_key);
        num = SPStringUtil.checkNull(num);
        String num_caption = "";
        if (!SPStringUtil.isEmpty(num)) {
            num_caption = num;
        }
        // The caption becomes the frequency text followed by the other parts in full-width
        // parentheses. For example, num "5", range "R" and hint "3/20" give "5（R 3/20）". With no
        // num the result is "（R 3/20）", and with no range or hint it is just "5".
        if (!SPStringUtil.isEmpty(caption)) {
            caption = num_caption + "（" + caption + "）";
        } else {
            caption = num_caption;
        }
        tv_caption.setText(caption);
    }

    public void updateDoneArea() {
        // The icon state for expression_key is delegated to ParagraphAreaAdapter, using the focus
        // and done image views. The last argument is null.
        ParagraphAreaAdapter.dealDoneArea(expression_key, iv_focus, iv_done, null);
    }

    /**
     * Sets up the tab bar with three captions and routes each tab tap to clickNavButton.
     * page_selected is taken from currentPager at the moment of the call.
     */
    private void updatePageNavBar() {
        page_nav_bar.parent_activity = parent_activity;
        page_nav_bar.page_count = 3;
        page_nav_bar.is_need_gap = false;
        page_nav_bar.page_selected = currentPager;
        page_nav_bar.setOnMyListener(new SPPageNavBar.onMyListener() {
            @Override
            public void onClickPageAt(int position) {
                clickNavButton(position);
            }
        });
        page_nav_bar.updateUI();
        page_nav_bar.updatePageCaption("词汇解说/影视", "词汇详解", "网络词典", "", "", "");
    }

    /**
     * Builds the pagers on the first call; after that it only copies the current fields into them.
     * It needs initUI to have run, since building the pagers uses vp_container.
     */
    public void updatePagerList() {
        if (pagerList == null) {
            initPagerList();
        }
        // 更新各个子页面
        overallPager.expression_key = expression_key;
        overallPager.expression_bean = expression_bean;
        overallPager.portrait_bean = portrait_bean;   // 传入portrait

        overallPager.expression_list = expression_list;
        overallPager.seq_selected = seq_selected;
        overallPager.section_id = section_id;
        overallPager.section_selected = section_selected;
        overallPager.exam_subject = exam_subject;

        overallPager.title_seq_hint = title_seq_hint;
        overallPager.title_video_hint = title_video_hint;
        overallPager.my_family = my_family;
        overallPager.introduction_unit = introduction_unit;
        // Review mode shows the meaning pager's cover view, and any other mode shows the full
        // view.
        if (is_review_mode) {
            overallPager.is_show_allview = false;
        } else {
            overallPager.is_show_allview = true;
        }
        overallPager.my_mode = my_mode;
        overallPager.range_caption = range_caption;

        // page_total and page_seq tell each pager its slot: 0 of 2 for the meaning pager, and 1 of
        // 2 for the more pager below.
        overallPager.page_total = ExpressionHome_Max_PageNum;
        overallPager.page_seq = 0;
        overallPager.parent_activity = parent_activity;
        overallPager.is_need_update_ui = true;

        // 初始化都是自身的group
        expressionMorePager.group_init = group_init;
        expressionMorePager.is_story = is_story;
        // The same three-part URL (prefix, encoded key, suffix) is rebuilt in slidePager and for
        // event-next. So a change of dictionary site is picked up on those paths as well.
        String url_encode = SPStringUtil.encodeWebURLParam(overallPager.expression_key);
        String web_url = SettingEntity.loadWebPrefixByDictSite() + SPStringUtil.checkNull(url_encode) + SettingEntity.loadWebSuffixByDictSite();
        expressionMorePager.web_url = web_url;
        expressionMorePager.page_total = ExpressionHome_Max_PageNum;
        expressionMorePager.page_seq = 1;
        expressionMorePager.is_need_title = true;
        expressionMorePager.parent_activity = parent_activity;
        expressionMorePager.is_need_update_ui = true;

        SPViewUtil.updatePagers(pagerList, currentPager);
    }

    public void initPagerList() {
        if (pagerList != null) {
            return;
        }

        pagerList = new ArrayList<BasePager>();

        overallPager = new ExpressionMeaningPager(parent_activity);
        expressionMorePager = new ExpressionMoreEmbeddedPager(parent_activity);
        // The order of adding sets indexes 0 and 1, and every page-constant comparison in this
        // view depends on them.
        pagerList.add(overallPager);
        pagerList.add(expressionMorePager);

        LanguagePagerAdapter adapter = new LanguagePagerAdapter(pagerList);
        vp_container.setAdapter(adapter);
        // 设置viewpager自动切换速度
        WordGroupHomeView.setViewPagerScrollSpeed(vp_container, 1000);
        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // A tab tap has already called slidePager through clickNavButton. This check
                    // stops the selection that its setCurrentItem raises from being handled a
                    // second time.
                    if (!is_click_page_nav) {
                        slidePager(position);
                    }
                } catch (Exception ex) {
                    LogUtil.printError(ex);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is ViewPager.SCROLL_STATE_DRAGGING. Once the user starts dragging, the
                // next selection must go through slidePager again.
                if (state == 1) {
                    is_click_page_nav = false;
                }
            }
        });

        overallPager.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String type, String word, int pagenumber) {
                clickItemByMeaningPage(type, word, pagenumber);
            }
        });
        overallPager.setOnContentListener(new MaterialUnitContentView.onMyListener() {
            @Override
            public void onClickSwitchUIMode() {
                if (contentListener != null) {
                    contentListener.onClickSwitchUIMode();
                }
            }
        });
        overallPager.setOnHideToolArea(new ParagraphAreaView.onHideToolAreaListener() {
            @Override
            public void hideToolArea() {
                if (hideToolAreaListener != null) {
                    hideToolAreaListener.hideToolArea();
                }
            }

            @Override
            public void showToolArea() {
                if (hideToolAreaListener != null) {
                    hideToolAreaListener.showToolArea();
                }
            }
        });
        // Only onClickExampleAudio does anything here. Tapping an example's audio stops this
        // view's auto-play and both pagers while auto-play is running, so two sources never play
        // together.
        overallPager.setOnMyListener(new ExpressionMeaningView.onMyListener() {
            @Override
            public void onClickContentIndexView() {

            }

            @Override
            public void onSlideDownwards() {

            }

            @Override
            public void onSlideUpwards() {

            }

            @Override
            public void onClickExampleAudio(int position) {
                if (is_auto_playing) {
                    stopAll();
                }
            }

            @Override
            public void onSetHideExample(boolean status, boolean is_all) {

            }
        });
        expressionMorePager.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String type, String word, int pagenumber) {
                clickItemByExpressionMorePage(type, word, pagenumber);
            }
        });
        // This runs on the first build only, so later updatePagerList calls keep the page the user
        // is on.
        analyzeDefaultPagerToShow();
    }

    // 默认显示第一页
    public void analyzeDefaultPagerToShow() {
        // The ViewPager itself is not moved. On the first build it already sits at index 0, which
        // equals Default_Page.
        currentPager = Default_Page;
        if (page_nav_bar != null) {
            page_nav_bar.switchToPageAt(currentPager);
        }
    }

    /**
     * The method ignores negative indexes and the page already shown. Order matters: audio on the
     * page being left stops before setCurrentItem, and currentPager changes only afterwards. For
     * example, going from 0 to 1 hides and stops overallPager and resets the more pager with the
     * current group_init, is_story and URL. Page 1 is then shown and "1" is saved.
     */
    public void slidePager(int position) {
        if (position < 0) {
            return;
        }
        if (position == currentPager) {   // 已选中，直接返回。
            return;
        }
        int old_currentPager = currentPager;
        // Leaving page 0 is the moment the more pager gets its group and URL. That is why the
        // word-group events set group_init and is_story before they call slidePager.
        if (currentPager == 0) {
            if (overallPager != null) {
                overallPager.setIsVisiblePage(false);   // 离开首页
            }
            if ((expressionMorePager != null) && (overallPager != null)) {
                expressionMorePager.myInitStat();
                // 初始化都是自身的group
                expressionMorePager.group_init = group_init;
                expressionMorePager.is_story = is_story;
                String url_encode = SPStringUtil.encodeWebURLParam(overallPager.expression_key);
                String web_url = SettingEntity.loadWebPrefixByDictSite() + SPStringUtil.checkNull(url_encode) + SettingEntity.loadWebSuffixByDictSite();
                expressionMorePager.web_url = web_url;
                expressionMorePager.is_need_update_ui = true;
            }
            stopAllWhenSlideToMore();
        } else {
            stopAllWhenSlideToOverall();
        }

        if (position == 0) {
            if (overallPager != null) {
                overallPager.setIsVisiblePage(true);   // 返回首页
            }
        }

        vp_container.setCurrentItem(position);
        currentPager = position;
        SPViewUtil.slideToPager(pagerList, currentPager);
        if (page_nav_bar != null) {
            page_nav_bar.switchToPageAt(currentPager);
        }
        // The page is saved as a string, such as "1", under the current subject with the
        // expressionhome and last-pagenumber keys.
        SettingEntity.saveSettingItem(SettingEntity.loadSubject(), "expressionhome", "last-pagenumber", "" + currentPager);
        if (viewListener != null) {
            viewListener.onClickItem("event-switch", "", 0);
        }
    }

    // 播放第一个音频
    private void updateAutoAudioEntityBySetting(int position) {
        // This gate applies to automatic starts only. clickAutoAudioPlay calls
        // updateAutoAudioEntity directly and so skips the setting check.
        if (!SPConfigView.isAutoPlayOn("expressionhome-overall")) {
            return;
        }
        updateAutoAudioEntity(position);
    }

    // 播放第一个音频
    private void updateAutoAudioEntity(int position) {
        // Playback starts from a stopped entity. A new entity is made on first use; otherwise the
        // existing one has its download and playback stopped and its state reset before the new
        // list is loaded.
        if (is_audio_pause_by_click) {
            return;
        }
        if (SPStringUtil.isEmpty(expression_key)) {
            return;
        }
        if (audio_entity == null) {
            initAudioManagementEntity();
        } else {
            audio_entity.stopDownload();
            audio_entity.stopAudioPlay();
            audio_entity.statInit();
        }

        audio_entity.updateEntity();
        paragraph_list_auto_audio = makeParagraphListAutoAudio(expression_key, is_never_ending);
        audio_entity.is_audio_sample = false ;
        audio_entity.is_never_endding = is_never_ending;
        audio_entity.is_all_cycle = true;
        audio_entity.paragraph_list = paragraph_list_auto_audio;
        if ((paragraph_list_auto_audio != null) && (paragraph_list_auto_audio.size() > 0)) {
            // Playback starts at list index position * 2, so position 0 starts at the first entry
            // and position 1 at the third. The key check above means the list is never null at
            // this point.
            audio_entity.clickPlayOrPause(position * 2);
            is_auto_playing = true;
        } else {
            is_auto_playing = false;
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
     * The listener hooks are mostly empty. onNotifyCompleteAt answers true for every index, and
     * onTimerHandler sends the current play state to viewListener again on each tick.
     */
    private void initAudioManagementEntity() {
        audio_entity = new AudioManageNewEntity();
        if (audio_entity == null) {
            return;
        }
        audio_entity.parent_activity = parent_activity;
        audio_entity.setMyListener(new AudioManageNewEntity.onMyListener() {
            @Override
            public boolean onNotifyCompleteAt(int index) {
                return true;
            }

            @Override
            public void onNotifyStartHandleExampleAt(int index_increased) {
            }

            @Override
            public void onTimerHandler(int current_position) {
                updateSelectedItem(-1);
            }

            @Override
            public void onMemoryNotEnough() {

            }

            @Override
            public void onPosition(int duration_total, int duration_current, int status) {

            }

            @Override
            public void onStartDownloadOneAudioFile(int relative_index) {

            }

            @Override
            public void onFinishDownloadOneAudioFile(int relative_index) {

            }

            @Override
            public void onFailureDownloadOneAudioFile(int relative_index) {

            }

            @Override
            public void onNotifyDataSetChangedByAudioManage() {
            }
        });
    }

    /**
     * Reports is_auto_playing as "playing" or "stop", whatever item_position is.
     */
    private void updateSelectedItem(int item_position) {
        if (viewListener != null) {
            if (is_auto_playing) {
                viewListener.onClickItem("event-audioplay-stat", "playing", 0);
            } else {
                viewListener.onClickItem("event-audioplay-stat", "stop", 0);
            }
        }
    }

    /**
     * Returns null for an empty key. Otherwise it calls SPLanguageUtil.addParagraphByExpression
     * for the key with arguments 0 and 1. When is_cycle is true it also adds the key with 2 and
     * the heartbeat sound with 3, so the cycling list has two more entries. Text analysis and type
     * checks run only after all entries are in.
     */
    public static List<ParagraphBean> makeParagraphListAutoAudio(String expression_key, boolean is_cycle) {
        if (SPStringUtil.isEmpty(expression_key)) {
            return null;
        }
        List<ParagraphBean> paragraph_list = new ArrayList<>();
        SPLanguageUtil.addParagraphByExpression(paragraph_list, expression_key, 0, true);
        SPLanguageUtil.addParagraphByExpression(paragraph_list, expression_key, 1, true);
        if (is_cycle) {
            SPLanguageUtil.addParagraphByExpression(paragraph_list, expression_key, 2, true);
            SPLanguageUtil.addParagraphByExpression(paragraph_list, Constants.K_SP_Sound_Hearbeat_Name, 3, true);
        }
        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list);
        ParagraphAreaView.checkParagraphListType(paragraph_list);
        return paragraph_list;
    }

    /**
     * Uses the same two gates as auto-play, and stops both pagers first so only the requested
     * one-shot audio plays. my_page is a page-type constant, not an index: 10 goes to firstPager,
     * 0 goes to overallPager, and any other value only stops.
     */
    public void updateAudioOnceManageEntityByParagraphAreaView(int my_page) {
        if (!SPConfigView.isAutoPlayOn("expressionhome-overall")) {
            return;
        }
        if (is_audio_pause_by_click) {
            return;
        }
        if (overallPager != null) {
            overallPager.stopAll();
        }
        if (expressionMorePager != null) {
            expressionMorePager.stopAudio();
        }
        if (my_page == ExpressionHome_Video_Page) {
            if (firstPager != null) {
                firstPager.updateAudioOnceManageEntity(expression_key, false);
            }
        } else if (my_page == ExpressionHome_Overrall_Page) {
            if (overallPager != null) {
                overallPager.updateAudioOnceManageEntity();
            }
        } else if (my_page == ExpressionHome_Phrase_Page) {
        }
    }

    /**
     * This is the toggle for the auto-play button, refused with a toast when currentPager is 0 or
     * 4. Pausing sets is_audio_pause_by_click so automatic starts stay off. Resuming clears the
     * flag and starts from position 0 without checking the auto-play setting.
     */
    public void clickAutoAudioPlay() {
        if ((currentPager == 0) || (currentPager == 4)) {
            ToastUtil.show("需在词汇相关页面时，可开始词汇音频播放");
            return;
        }
        if (is_auto_playing) {
            is_audio_pause_by_click = true;
            stopAll();
        }  else {
            is_audio_pause_by_click = false;
            updateAutoAudioEntity(0);
        }
    }

    /**
     * Acts only while the meaning page (index 0) is shown, and always stops everything first. With
     * is_next_need the pause flag is cleared and the list restarts from position 0. Otherwise the
     * flag stays set and blocks automatic starts.
     */
    public void clickAutoPlay(String caption, boolean is_next_need) {
        if (currentPager != ExpressionHome_Overrall_Page) {
            return;
        }
        is_audio_pause_by_click = true;
        stopAll();
        if (is_next_need) {
            is_audio_pause_by_click = false;
            updateAutoAudioEntity(0);
        }
    }

    public boolean getAutoAudioStat() {
        return is_auto_playing;
    }

    /**
     * Maps the index to a type code. On page 0 with overallPager built it returns 12 for the full
     * view or 13 for the cover view. On page 1 it returns 1, and in every other case, including
     * page 0 without a pager, it returns -1.
     */
    public int getCurrentPageType() {
        if (currentPager == ExpressionHome_Video_Page) {
            return ExpressionHome_Video_Page;
        } else if (currentPager == ExpressionHome_Overrall_Page) {
            if (overallPager != null) {
                if (overallPager.is_show_allview) {
                    return ExpressionHome_Overrall_All_Page;
                } else {
                    return ExpressionHome_Overrall_Cover_Page;
                }
            }
        } else if (currentPager == ExpressionHome_More_Page) {
            return ExpressionHome_More_Page;
        }
        return -1;
    }

    public void refreshDoneArea() {
        if (overallPager == null) {
            return;
        }
        overallPager.refreshDoneArea();
    }

    public void goTop(int index){
    }

    public void refreshShowImage() {
        if (overallPager == null) {
            return;
        }
        overallPager.refreshShowImage();
    }

    // 点击当前页按钮回到顶部，否则切换到该页
    public void clickNavButton(int button_seq) {
        if (button_seq == currentPager) {
            goTop(button_seq);
        } else {
            // The flag is set before slidePager so that the onPageSelected raised by
            // setCurrentItem is skipped. A later drag clears it.
            is_click_page_nav = true;
            slidePager(button_seq);
        }
    }

    public void onNotifyDataSetChanged() {
        if (overallPager != null) {
            overallPager.onNotifyDataSetChanged();
        }
    }

    /**
     * Stops this view's own auto-play, then both pagers. stopAutoAudio also reports the stopped
     * state upward.
     */
    public void stopAll() {
        stopAutoAudio();  // 关掉自维护音频播放
        if (overallPager != null) {
            overallPager.stopAll();
        }
        if (expressionMorePager != null) {
            expressionMorePager.stopAll();
        }
    }

    /**
     * Used when leaving page 1: the more pager is stopped, and overallPager is left alone because
     * it is about to show.
     */
    public void stopAllWhenSlideToOverall() {
        stopAutoAudio();  // 关掉自维护音频播放
        if (expressionMorePager != null) {
            expressionMorePager.stopAll();
        }
    }

    /**
     * The mirror case, used when leaving page 0: overallPager is stopped and the more pager is
     * not.
     */
    public void stopAllWhenSlideToMore() {
        stopAutoAudio();  // 关掉自维护音频播放
        if (overallPager != null) {
            overallPager.stopAll();
        }
    }
    /**
     * Resets the entity but keeps it for reuse. Unlike updateSelectedItem it reports an empty word
     * rather than "stop", and it leaves is_audio_pause_by_click unchanged.
     */
    public void stopAutoAudio() {
        if (audio_entity != null) {
            audio_entity.stopDownload();
            audio_entity.stopAudioPlay();
            audio_entity.statInit();
        }
        is_auto_playing = false;
        if (viewListener != null) {
            viewListener.onClickItem("event-audioplay-stat", "", 0);
        }
    }

    /**
     * Handles three events from the more pager and forwards none of them upward. An audio tap
     * stops auto-play and overallPager, a video-mask tap stops overallPager, and page-back slides
     * to index 0. Any other type is ignored.
     */
    private void clickItemByExpressionMorePage(String type, String word, int pagenumber) {
        type = SPStringUtil.checkNull(type);
        if (!SPStringUtil.isEmpty(type)) {
            if (type.equals("event-audio-click")) {
                stopAutoAudio();  // 关掉自维护音频播放
                if (overallPager != null) {
                    overallPager.stopAll();
                }
                return;
            } else if (type.equals("event-page-back")) {
                slidePager(ExpressionHome_Overrall_Page);
            } else if (type.equals("event-videomask-singleclick")) {
                if (overallPager != null) {
                    overallPager.stopAll();
                }
                return;
            }
        }

    }

    /**
     * Events that return early (audio tap, video-mask tap, simple or focus single click) are
     * handled here only. All others, unknown types included, also reach viewListener at the end.
     * So event-page-back sends two calls: "event-finish" first, then "event-page-back".
     */
    public void clickItemByMeaningPage(String type, String word, int pagenumber) {
        type = SPStringUtil.checkNull(type);
        if (!SPStringUtil.isEmpty(type)) {
            if (type.equals("event-page-back")) {
                if (viewListener != null) {
                    viewListener.onClickItem("event-finish", word, pagenumber);
                }
            } else if (type.equals("event-audio-click")) {
                stopAutoAudio();  // 关掉自维护音频播放
                if (expressionMorePager != null) {
                    expressionMorePager.stopAll();
                }
                return;
            } else if (type.equals("event-videomask-singleclick")) {
                if (expressionMorePager != null) {
                    expressionMorePager.stopAll();
                }
                return;
            } else if (type.equals("event-autoaudio-click")) {
                // After everything stops, auto-play restarts from the first entry. The setting
                // gate still applies, and a pause made by a tap still blocks it.
                stopAll();  // 关掉自维护音频播放
                updateAutoAudioEntityBySetting(0);
            } else if (type.equals("event-showanswer")) {
                stopAll();  // 关掉自维护音频播放
                updateAutoAudioEntityBySetting(0);
            } else if (type.equals("event-wordgroup-story")) {
                // If page 1 is already shown, slidePager returns early. The new group then reaches
                // the more pager only on the next updatePagerList or the next time page 0 is left.
                group_init = word;
                is_story = true;
                if (expressionMorePager != null) {
                    slidePager(ExpressionHome_More_Page);
                } else {
                    ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
                }
            } else if (type.equals("event-wordgroup-root")) {
                group_init = word;
                is_story = false;
                if (expressionMorePager != null) {
                    slidePager(ExpressionHome_More_Page);
                } else {
                    ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
                }
            } else if (type.equals("event-networkdict")) {
                // Clearing the group means the more pager receives an empty group_init when
                // slidePager leaves page 0.
                group_init = "";
                is_story = false;
                if (expressionMorePager != null) {
                    slidePager(ExpressionHome_More_Page);
                } else {
                    ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
                }
            } else if (type.equals("event-simple-singleclick") || type.equals("event-focus-singleclick") || type.equals("event-focus-singleclick")) {
                // 返回翻阅结果
                updateDoneArea();
                return;
            } else if (type.equals("event-next")) {   // 切换到下一个页面
                // Resets the more pager and rebuilds its URL from the current key without changing
                // page. The event is then forwarded upward.
                group_init = "";
                is_story = false;
                if (expressionMorePager != null) {
                    if (overallPager != null) {
                        expressionMorePager.myInitStat();
                        String url_encode = SPStringUtil.encodeWebURLParam(overallPager.expression_key);
                        String web_url = SettingEntity.loadWebPrefixByDictSite() + SPStringUtil.checkNull(url_encode) + SettingEntity.loadWebSuffixByDictSite();
                        expressionMorePager.web_url = web_url;
                        expressionMorePager.is_need_update_ui = true;
                    }
                }
            }
        }
        // 通知上层处理该事件
        if (viewListener != null) {
            viewListener.onClickItem(type, word, pagenumber);
        }
    }

    public void clickDone() {
        // Toggles the done mark for expression_key in the chinese-english data, then refreshes
        // this view's icons and the meaning page.
        WordCardView.clickDoneIcon("chinese-english", expression_key);
        updateDoneArea();
        if (overallPager != null) {
            overallPager.updatePagerUI();
        }
    }

    public void clickFocus() {
        // Same flow as clickDone, but for the focus mark.
        WordCardView.clickFocus("chinese-english", expression_key);
        updateDoneArea();
        if (overallPager != null) {
            overallPager.updatePagerUI();
        }
    }

    public void changeDone() {
        if (firstPager != null) {
            firstPager.changeDone();
        }
    }

    public void clickDoneAndNext() {
        if (overallPager != null) {
            overallPager.clickDoneAndNext();
        }
    }

    public void clickList() {
        if (viewListener != null) {
            viewListener.onClickItem("event-showlist-singleclick", "", 0);
        }
    }

    public void clearCache() {
        if (overallPager != null) {
            overallPager.clearCache();
        }
    }

    public void myInitStat() {
        if (expressionMorePager != null) {
            expressionMorePager.myInitStat();
        }
    }

    // 处理返回页面时的ui
    public void handleWhenOpenNewActivity() {
        // Only the pager not on screen is refreshed and flagged for a UI update. The size checks
        // use >=, so with two pagers both pass (2 >= 0 and 2 >= 1). The casts hold because index 0
        // is the meaning pager and index 1 the more pager.
        if (pagerList == null) {
            return;
        }
        if (overallPager != null) {
            overallPager.refreshDoneArea();
        }
        if (pagerList.size() >= ExpressionHome_Overrall_Page) {
            if (currentPager != ExpressionHome_Overrall_Page) {
                ExpressionMeaningPager pager = ((ExpressionMeaningPager) pagerList.get(ExpressionHome_Overrall_Page));
                if (pager != null) {
                    pager.handleWhenOpenNewActivity();
                    pager.is_need_update_ui = true;
                }
            }
        }
        if (pagerList.size() >= ExpressionHome_More_Page) {
            if (currentPager != ExpressionHome_More_Page) {
                ExpressionMoreEmbeddedPager pager = ((ExpressionMoreEmbeddedPager) pagerList.get(ExpressionHome_More_Page));
                if (pager != null) {
                    pager.handleWhenOpenNewActivity();
                    pager.is_need_update_ui = true;
                }
            }
        }
    }

    public boolean handleWhenBackKeydown() {
        // Returns true when back is consumed. From page 1 it slides to page 0; on page 0
        // overallPager decides. It returns false when there is no overallPager.
        if (currentPager == ExpressionHome_More_Page) {
            slidePager(ExpressionHome_Overrall_Page);
            return true;
        } else {
            if (overallPager != null) {
                return overallPager.handleWhenBackKeydown();
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Routes taps by view id: done and focus toggle their marks, and rl_list asks the host to
        // show the list.
        int id = v.getId();
        switch (id) {
            case R.id.iv_done:
                clickDone();
                break;
            case R.id.iv_focus:
                clickFocus();
                break;
            case R.id.rl_list:
                clickList();
                break;
        }
    }

    public void onPause() {
        try {
            // All audio is stopped before each pager is paused. An exception ends the loop early
            // and is only logged as text.
            stopAll();
            if (pagerList != null) {
                for (BasePager pager : pagerList) {
                    pager.onPause();
                }
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void onResume() {
        // Does nothing until the pagers are built. onDestroy below follows the same rule.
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

    /**
     * The callback type stored by setOnMyListener, with one method that receives a page value.
     */
    public interface onMyListener {
        public void onSlidePage(int turnpage);
    }
}
