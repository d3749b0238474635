/*
 * Hosts a word-group screen inside a RelativeLayout: a title row, a page navigation bar and a
 * ViewPager that holds one vocabulary pager. Callers fill the public data fields and then call
 * updateUI, which inflates the layout once, builds the pager list once, and copies those fields
 * into the pager on every call. Tab taps (clickTopButton) and swipes (the page-change listener)
 * both end in slidePager, which moves the pager, updates the bar, stops audio around the video
 * page, saves the page number and notifies onMyListener. Auto audio turns expression_list into two
 * ParagraphBean entries per expression for an AudioManageNewEntity, whose timer callback keeps the
 * pager's highlighted item in step. The inner PageTransformer classes derive scale, rotation,
 * translation and alpha from a page's scroll position.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPPageNavBar;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.Transformer.ViewPagerScroller;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.web.SPWebWithMaskPager;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.ui.language.tool.SPConfigView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;
import com.nineoldandroids.view.ViewHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//单词组内容的大View
public class WordGroupHomeView extends RelativeLayout implements View.OnClickListener {
    //视频页
    public static int WordGroupHome_Video_Page = 1;
    /**
     * Page indexes compared against currentPager: slidePager uses Video_Page to decide when to
     * stop audio, and clickExpressionByVocabulary slides to Meaning_Page.
     */
    public static int WordGroupHome_Vocabulary_Page = 0;//词汇列表
    public static int WordGroupHome_Meaning_Page = 2;
    public static int WordGroupHome_Flash_Page = 3;
    public static int WordGroupHome_Max_PageNum = 0;


    public static int Page_0 = 0;
    public static int Page_1 = 1;
    public static int Page_2 = 2;
    public static int Page_3 = 3;
    public static int Page_4 = 4;
    public static int Page_5 = 5;
    public static int Page_6 = 6;

    private int lastPager;

    /**
     * Handed to the vocabulary pager's constructor in initPagerList and to the audio entity, so it
     * must be set before the first updateUI.
     */
    public Activity parent_activity;

    /**
     * makeParagraphListAutoAudioByWordOnly turns entry i into two audio items with seq i; when
     * this is null, updateAutoAudioEntity returns without starting anything.
     */
    public List<String> expression_list;//所有词语列表,List中索引,即为当前Section中的seq
    public Map<String, String> expression_map;
    public String group_caption_simple;
    public String group_id;
    public String group_seq_hint;

    public String exam_subject;
    public String video_module;


    /**
     * Read by updateTitle: false hides the whole title row, true shows it with
     * group_caption_simple.
     */
    public boolean is_need_title=false;


    private TextView tv_title;
    private TextView tv_caption;


    private List<BasePager> pagerList;
    private SPPageNavBar page_type_bar;
    private ViewPager vp_container;

    private AudioManageNewEntity audio_entity;
    /**
     * Becomes true only after updateAutoAudioEntity starts a non-empty list; stopAutoAudio clears
     * it, and the value is reported to viewListener as "playing" or "stop".
     */
    private boolean is_auto_playing;//自动音频还在播放
    /**
     * Set by clickTopButton just before slidePager so the page-change listener does not route the
     * same change back into slidePager; cleared when the user starts dragging.
     */
    private boolean is_click_page_type;

    /**
     * Written by the "event-switch-mode" and "event-expression-singleclick" clicks and by
     * updateWordGroupHomeFlashPage, always as an expression index parsed from a bean seq.
     */
    public int seq_expression_selected;

    public List<ParagraphBean> paragraph_list_by_video;
    public List<ParagraphBean> paragraph_list_scenario;
    public List<ParagraphBean> paragraph_list_vocabulary;
    public List<ParagraphBean> paragraph_list_meaning;//用于表达页观看的列表
    public List<ParagraphBean> paragraph_list_flash;

    private List<ParagraphBean> paragraph_list_auto_audio;//用于自动音频播放的列表
    public Map<String, String> seq_map_meaningpage;
    public Map<String, String> seq_map_vocabularypage;//用于词汇列表页观看的map

    public boolean is_story;
    public ParagraphBean title_bean;
    public String scenario_image_text;

    public boolean is_exist_video;


    /**
     * updateAutoAudioEntity returns early while this is true, so a pause by the user is not undone
     * by a later automatic restart.
     */
    public boolean is_audio_pause_by_click = false;//自动音频是否因点击而暂停
    private onMyListener listener;
    /**
     * Receives the clicks forwarded by clickItem and the "event-audioplay-stat" status events,
     * with data "playing", "stop" or "".
     */
    private SPListenerHolder.onViewListener viewListener;
    private RelativeLayout rl_title;
    /**
     * The only pager placed in pagerList, at index 0; created in initPagerList and refilled with
     * this view's data on every updatePagerList.
     */
    private WordGroupHomeVocabularyPager secondPager;

    public WordGroupHomeView(Context context) {
        super(context);
    }

    public WordGroupHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordGroupHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * vp_container is null until initUI has run, so the layout is inflated only on the first call;
     * every call then pushes the current field values into the pager. Exceptions are logged
     * instead of reaching the caller.
     */
    public void updateUI() {
        try {
            if (vp_container == null) {
                initUI();
            }
            updatePagerList();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * Inflates word_group_view into this view with the application context and looks up the
     * children; updateUI calls it only while vp_container is null.
     */
    public void initUI() {
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.word_group_view, this);

        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_caption = (TextView) findViewById(R.id.tv_caption);
        page_type_bar = (SPPageNavBar) findViewById(R.id.page_type_bar);
        vp_container = (ViewPager) findViewById(R.id.vp_selected);
    }
    /**
     * Returns before initUI has run. Only tv_title gets text; tv_caption is not touched here.
     */
    public void updateTitle() {
        if (tv_title == null)
            return;
        if (!is_need_title){
            rl_title.setVisibility(View.GONE);
            return;
        }
        rl_title.setVisibility(View.VISIBLE);
        String caption = group_caption_simple;

        tv_title.setText(caption);
    }
    /**
     * Configures the navigation bar for a single page without text and routes its taps to
     * clickTopButton, so the bar and the pager share one switching path.
     */
    private void updatePageTypeBar() {
        page_type_bar.parent_activity = parent_activity;
        page_type_bar.page_count = 1;
        page_type_bar.is_need_text = false;
        page_type_bar.page_selected = currentPager;
        page_type_bar.setOnMyListener(new SPPageNavBar.onMyListener() {
            @Override
            public void onClickPageAt(int page) {
                clickTopButton(page);
            }
        });
        page_type_bar.updateUI();
        String vocabulary = "单词列表";
        String meaning = "";
        String title_video = "影视/解说视频";

        page_type_bar.updatePageCaption(title_video, vocabulary, meaning, "", "", "");
    }

    /**
     * On the first call initPagerList builds the pager and adapter; every call then copies the
     * vocabulary list and map into the pager's "simple" fields and the meaning list and map into
     * its "all" fields before refreshing through SPViewUtil with currentPager.
     */
    public void updatePagerList() {
        if (pagerList == null) {
            initPagerList();
        }
        // secondPager exists only after initPagerList, which the null check above ensures.
        secondPager.parent_activity = parent_activity;
        secondPager.source_type = source_type;

        secondPager.paragraph_list_simple = paragraph_list_vocabulary;
        secondPager.seq_map_simple = seq_map_vocabularypage;

        secondPager.paragraph_list_all = paragraph_list_meaning;
        secondPager.seq_map_all = seq_map_meaningpage;
        secondPager.expression_list=expression_list;


        secondPager.paragraph_list_by_video=paragraph_list_by_video;


        secondPager.group_seq_hint=group_seq_hint;
        secondPager.group_caption_simple=group_caption_simple;

        // Makes the pager rebuild its content on the next refresh rather than keep the view built
        // from the old lists.
        secondPager.is_need_update_ui=true;

        updatePagers();
    }

    /**
     * Needs vp_container from initUI and parent_activity for the pager's constructor. Returns at
     * once when the list already exists, so the adapter and listeners are attached only once.
     */
    public void initPagerList() {
        if (pagerList != null)
            return;

        pagerList = new ArrayList<>();

        secondPager=new WordGroupHomeVocabularyPager(parent_activity);
        pagerList.add(secondPager);

        // The adapter gets the one-element list, so the ViewPager holds exactly one page.
        vp_container.setAdapter(new LanguagePagerAdapter(pagerList));

        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Only swipes reach slidePager from here; a tab tap has already called
                    // slidePager itself and set is_click_page_type.
                    if (!is_click_page_type) {
                        slidePager(position);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Dragging is a sign of a user swipe, so the click flag is cleared and the next
                // onPageSelected goes through slidePager.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    is_click_page_type = false;
                }
            }
        });

            // Clicks inside the vocabulary pager go through clickItem, which may handle them here
            // before forwarding them to viewListener.
            secondPager.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String viewstat, String viewcaption, int seq) {
                    clickItem(viewstat, viewcaption, seq);
                }
            });

        analyzeDefaultPagerToShow();
    }
    /**
     * The stored "last-pagenumber" is only checked for emptiness, and both branches start from
     * page 0. SPViewUtil then may adjust that index against vp_container, and the result is saved
     * and selected on the bar.
     */
    public void analyzeDefaultPagerToShow() {
        if (SPStringUtil.isEmpty(SettingEntity.loadSettingItem(SettingEntity.loadSubject(), "wordgroup-home", "last-pagenumber"))) {
              currentPager=0;
        } else {
                currentPager = 0;
        }


        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container, currentPager);
        SettingEntity.saveSettingItem(SettingEntity.loadSubject(), "wordgroup-home", "last-pagenumber", "" + currentPager);
        page_type_bar.switchToPageAt(currentPager);
    }

    private void updatePagers() {
        SPViewUtil.updatePagers(pagerList, currentPager);
    }

    /**
     * Index of the page shown in vp_container; the WordGroupHome_* constants are compared against
     * it.
     */
    public int currentPager = 0;

    /**
     * Returns when the page is already shown, so nothing is saved or reported. Example:
     * currentPager 1 (video) and new_page 0: all audio stops, the pager and bar move to 0, auto
     * audio stops again because the old page was the video page, "0" is saved and onSlidePage(0)
     * is called.
     */
    public void slidePager(int new_page) {
        if (new_page==currentPager)
        {
            return;
        }
        // Leaving the video page stops both auto and sentence audio before the switch.
        if (currentPager == WordGroupHome_Video_Page) {
            stopAudio();
        }
        // The old index is kept because currentPager is overwritten before the audio check below.
        int old = currentPager;
        // setCurrentItem runs while currentPager still holds the old page. A tab click sets
        // is_click_page_type first, so the page-change listener does not route back into
        // slidePager.
        vp_container.setCurrentItem(new_page);

        currentPager =new_page;

        page_type_bar.switchToPageAt(currentPager);

        // Tells the pagers which index is now current after the ViewPager and bar have moved.
        SPViewUtil.slideToPager(pagerList, currentPager);

        // Auto audio is stopped on entering and on leaving the video page, so it never keeps
        // playing across that boundary.
        if(currentPager==WordGroupHome_Video_Page)
        {
            stopAutoAudio();//当前页面切到视频
        }
        else {
            if(old==WordGroupHome_Video_Page)
            {
                stopAutoAudio();//当前页面上一页是视频类
            }
        }

        // Saved after every real change, under the same subject and keys that
        // analyzeDefaultPagerToShow reads.
        SettingEntity.saveSettingItem(SettingEntity.loadSubject(), "wordgroup-home", "last-pagenumber", "" + currentPager);

        if (listener != null) {
            listener.onSlidePage(new_page);
        }


    }

    /**
     * Dispatches on the click mode. "event-action-singleclick", "event-audio-click",
     * "event-videomask-singleclick" and "event-switch-mode" return without reaching viewListener.
     * An expression click stops auto audio and records the bean's seq, and it returns early when
     * the bean is null. Every other mode, including unknown ones, is forwarded unchanged.
     */
    private void clickItem(String click_mode, String data, int seq) {
        String stat = SPStringUtil.checkNull(click_mode);
        if (stat.equals("event-action-singleclick")) {

            clickAction();
            return;

        }else if (stat.equals("event-audio-click")){
            return;
        } else if (stat.equals("event-videomask-singleclick")) {
            return;
        } else if (stat.equals("event-switch-mode")) {//停止自动播放
            stopAutoAudio();
            seq_expression_selected = seq;
            return;
        }
        else if (stat.equals("event-expression-singleclick")) {//项目点击类事件
            stopAutoAudio();
            // seq is a position in paragraph_list_meaning and is checked before get, so a bad
            // position skips the lookup but the click is still forwarded.
            if (MyUtil.isValidListAndSeq(paragraph_list_meaning, seq)) {
                ParagraphBean bean = paragraph_list_meaning.get(seq);
                if (bean == null)
                    return;
                // The stored index comes from the bean's own seq, not from its position in the
                // list.
                String bean_seq = SPStringUtil.checkNull(bean.getSeq(), true);
                seq_expression_selected = SPStringUtil.toInteger(bean_seq);
            }
        } else if (stat.equals("event-prev")) {
        } else if (stat.equals("event-next")) {
        } else if (stat.equals("event-start-singleclick")) {
        }

        if (viewListener != null) {
            viewListener.onClickItem(stat, data, seq);
        }
    }

    //切换页面
    public void clickTopButton(int page) {
        if (page == currentPager) {
            goTop(page);
        } else {
            is_click_page_type = true;
            slidePager(page);
        }
    }

    /**
     * Returns when there is no pager list or page is larger than its size; otherwise it reads the
     * pager at that index.
     */
    public void goTop(int page) {
        if (pagerList == null || pagerList.size() < page)
            return;
        BasePager cur_pager = pagerList.get(page);
    }

    /**
     * Returns -1 when analyzeCurrentPager gives no pager, otherwise that pager's first item
     * position.
     */
    public int getFirstVisibleItemSeq() {
        WordGroupHomeCommonPager pager = analyzeCurrentPager();
        if (pager == null)
            return -1;
        return pager.getFirstItemPos();
    }

    /**
     * Starts auto audio only when the "wordgroup-home" auto-play setting is on.
     */
    private void updateAutoAudioEntityBySetting(int stat) {
        if (!SPConfigView.isAutoPlay("wordgroup-home")) {
            return;
        }
        updateAutoAudioEntity(stat);
    }

    /**
     * stat is the expression index to start from. It does nothing on the video page, after a user
     * pause or without expression_list. Because each expression has two list entries, stat 3
     * starts at entry 6, the "notify" entry of expression 3. The resulting status is sent to
     * viewListener.
     */
    private void updateAutoAudioEntity(int stat) {

        if (currentPager == WordGroupHome_Video_Page) {
            return;
        }
        if (is_audio_pause_by_click)
            return;
        if (expression_list == null)
            return;

        // The first call creates the entity and its listener; later calls stop and reset the
        // existing one so a new list can replace the old one.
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
        audio_entity.is_all_cycle = true;
        audio_entity.paragraph_list = paragraph_list_auto_audio;


        // The list is empty when expression_list is empty, and null when
        // makeParagraphListAutoAudioByWordOnly returned null.
        if (paragraph_list_auto_audio == null || paragraph_list_auto_audio.size() <= 0) {
            is_auto_playing = false;
        } else {
            // The item is highlighted and scrolled to before playback starts.
            updateSelectedItem(stat);
            // 每个词语在列表中占两项
            audio_entity.clickPlayOrPause(stat * 2);
            is_auto_playing = true;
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
     * Only onTimerHandler does work; the other callbacks are empty and onNotifyCompleteAt always
     * returns true.
     */
    private void initAudioManagementEntity() {
        audio_entity = new AudioManageNewEntity();
        if (audio_entity == null)
            return;

        audio_entity.parent_activity = parent_activity;
        audio_entity.setMyListener(new AudioManageNewEntity.onMyListener() {
            @Override
            public void onPosition(int index, int position, int max_minsec) {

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

            // position indexes paragraph_list_auto_audio; the bean's seq is the expression index
            // that gets highlighted. Only the first entry of each pair carries "notify", so the
            // selected index and status update once per expression: position 7 highlights
            // expression 3 without either.
            @Override
            public void onTimerHandler(int position) {
                if (!MyUtil.isValidListAndSeq(paragraph_list_auto_audio, position))
                    return;
                ParagraphBean item = paragraph_list_auto_audio.get(position);
                if (item == null)
                    return;
                String tag = SPStringUtil.checkNull(item.getStat());
                int seq_temp = SPStringUtil.toInteger(SPStringUtil.checkNull(item.getSeq()));
                updateSelectedItem(seq_temp);
                if (tag.contains("notify")) {
                    updateWordGroupHomeFlashPage(seq_temp);
                    if (viewListener != null) {
                        if (is_auto_playing) {
                            viewListener.onClickItem("event-audioplay-stat", "playing", 0);
                        } else {
                            viewListener.onClickItem("event-audioplay-stat", "stop", 0);
                        }
                    }
                }
            }

            @Override
            public void onNotifyDataSetChangedByAudioManage() {

            }

            @Override
            public boolean onNotifyCompleteAt(int position) {
                return true;
            }

            @Override
            public void onNotifyStartHandleExampleAt(int position) {
            }

            @Override
            public void onMemoryNotEnough() {
            }
        });
    }

    /**
     * stat is an expression index; does nothing before initPagerList has created the pager.
     */
    private void updateSelectedItem(int stat) {

        if(secondPager!=null) {
            secondPager.updateSelectedItem(stat);
            secondPager.scrollToExpression(stat);
        }
    }

    public WordGroupHomeCommonPager analyzeCurrentPager() {
        if (currentPager == WordGroupHome_Video_Page) {
            return null;
        }
        return null;
    }

    public boolean getAutoAudioStat() {
        return is_auto_playing;
    }

    /**
     * The clear also empties the list that audio_entity.paragraph_list still refers to, and the
     * field is then replaced with a new list, which can be null.
     */
    public void makeParagraphListAutoAudio() {
        if (paragraph_list_auto_audio == null) {
            paragraph_list_auto_audio = new ArrayList<>();
        } else {
            paragraph_list_auto_audio.clear();
        }
        paragraph_list_auto_audio = makeParagraphListAutoAudioByWordOnly();
    }

    /**
     * Builds two "example" entries per expression with the same text and seq i, and marks only the
     * first "notify". Example: ["a","b"] gives four entries with seqs 0,0,1,1 and "notify" at
     * positions 0 and 2. Returns null when expression_list is null.
     */
    public List<ParagraphBean> makeParagraphListAutoAudioByWordOnly() {
        if (expression_list == null)
            return null;

        List<ParagraphBean> final_list = new ArrayList<>();
        for (int i = 0; i < expression_list.size(); i++) {
            String key = SPStringUtil.checkNull(expression_list.get(i));
            // Empty keys still yield an entry, so expression i always starts at position 2*i.
            if (SPStringUtil.isEmpty(key))
                key = "";
            ParagraphBean example = new ParagraphBean();
            example.setType("example");
            example.setText(key);
            example.setSeq("" + i);
            example.setStat("notify");
            final_list.add(example);

            ParagraphBean example2 = new ParagraphBean();
            example2.setType("example");
            example2.setText(key);
            example2.setSeq("" + i);
            final_list.add(example2);
        }


        // Both utilities post-process the finished list in place before it is returned.
        SPLanguageUtil.analyzeAllAudioTextInList(final_list);
        ParagraphAreaView.checkParagraphListType(final_list);
        return final_list;
    }

    /**
     * Keeps only "expression-portrait" items with a non-empty expression key and emits two
     * "iexamplev" entries for each: the key, then the item's text, or the key again when the text
     * is empty. The seq is copied from the item, and null is returned when paragraph_list_meaning
     * is null.
     */
    public List<ParagraphBean> makeParagraphListAutoAudioWithExample() {
        if (paragraph_list_meaning == null)
            return null;

        List<ParagraphBean> final_list = new ArrayList<>();
        for (int i = 0; i < paragraph_list_meaning.size(); i++) {
            ParagraphBean item = paragraph_list_meaning.get(i);
            if (item == null)
                continue;
            String type = SPStringUtil.checkNull(item.getType());
            if (!type.equals("expression-portrait"))
                continue;

            String expressionk_ey = SPStringUtil.checkNull(item.getExpressionkey());
            String example = SPStringUtil.checkNull(item.getText());
            String seq = SPStringUtil.checkNull(item.getSeq());

            if (SPStringUtil.isEmpty(expressionk_ey))
                continue;
            ParagraphBean expression = new ParagraphBean();
            expression.setType("iexamplev");
            expression.setText(expressionk_ey);
            expression.setSeq(seq);
            final_list.add(expression);

            if (SPStringUtil.isEmpty(example)) {
                ParagraphBean example2 = new ParagraphBean();
                example2.setType("iexamplev");
                example2.setText(expressionk_ey);
                example2.setSeq(seq);
                final_list.add(example2);
            } else {
                ParagraphBean example2 = new ParagraphBean();
                example2.setType("iexamplev");
                example2.setText(example);
                example2.setSeq(seq);
                final_list.add(example2);
            }
        }


        SPLanguageUtil.analyzeAllAudioTextInList(final_list);
        ParagraphAreaView.checkParagraphListType(final_list);
        return final_list;
    }

    /**
     * onSlidePage gets the new index after slidePager has switched, updated the bar and saved it.
     */
    public interface onMyListener {
        public void onAutoAudioSwitchNotifier(int stat);
        public void onSlidePage(int new_page);
    }

    /**
     * Maps a position in paragraph_list_vocabulary to that bean's seq, shows a toast and stops
     * when none is found, and otherwise records it and slides to the meaning page. Example:
     * position 5 with seq "12" sets seq_expression_selected to 12 and calls slidePager(2).
     */
    private void clickExpressionByVocabulary(int position) {
        SPConfigView.stopAutoScrollSetting();

        String seq="";
        if (MyUtil.isValidListAndSeq(paragraph_list_vocabulary, position)) {
            ParagraphBean bean = paragraph_list_vocabulary.get(position);
            if (bean != null) {
                String ksn=SPStringUtil.checkNull(bean.getSeq());
                seq=ksn;
            }
        }

        if (SPStringUtil.isEmpty(seq)) {
            ToastUtil.show("操作未成功");
            return;
        }

        updateWordGroupHomeFlashPage(SPStringUtil.toInteger(seq));
        slidePager(WordGroupHome_Meaning_Page);
    }

    /**
     * Only stores the index; no page is redrawn here.
     */
    public void updateWordGroupHomeFlashPage(int stat) {
        seq_expression_selected = stat;
    }


    /**
     * Does nothing until the pager exists.
     */
    public void updateToolArea(boolean is_show, boolean is_button, boolean is_show_content, boolean is_rui_mu, boolean is_remain) {
        if (secondPager != null) {
            secondPager.updateToolArea(is_show, is_button, is_show_content, is_rui_mu, is_remain);
        }
    }

    public void notifyDataSetChangedBySectionHomeVocabulary() {
        if (secondPager != null) {
            secondPager.onNotifyDataSetChanged();
        }
    }

    /**
     * When audio is playing it marks a user pause and stops it; otherwise it only clears the pause
     * flag, so a later updateAutoAudioEntity may start again. It never starts playback itself.
     */
    public void clickAutoAudioPlay() {
        if (is_auto_playing) {
            is_audio_pause_by_click = true;
            stopAutoAudio();
        } else {
            is_audio_pause_by_click = false;
        }
    }

    /**
     * Stops all audio as a user pause; with is_stop_only the flag is cleared again, so auto audio
     * may be restarted later.
     */
    public void clickAutoPlay(String type, boolean is_stop_only) {
        is_audio_pause_by_click = true;
        stopAudio();
        if (is_stop_only) {
            is_audio_pause_by_click = false;

        }
    }

    public void stopAll() {
        stopVideo();
        stopAudio();
    }

    /**
     * Same as stopAudio, but the pause flag blocks automatic restarts until it is cleared.
     */
    public void stopAudioByClick() {
        is_audio_pause_by_click = true;
        stopAudio();
    }

    /**
     * Stops this view's auto audio first, then the pager's sentence audio.
     */
    public void stopAudio() {
        stopAutoAudio();
        stopSentenceAudio();
    }

    public void stopSentenceAudio() {
        if (secondPager != null) {
            secondPager.stopAudio();
        }
    }

    /**
     * Without an entity only the flag and the status event change. The status event is sent with
     * empty data, unlike the "playing" and "stop" events.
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

    public void stopVideo() {

    }

    private void clickClose() {
    }

    public void updateData() {

    }

    public void clickAction() {

    }

    /**
     * For each pager index whose size check passes and that is not current, it tells that pager a
     * new activity is opening and flags it to rebuild its UI when shown again. onPause calls it
     * after the pagers are paused.
     */
    public void handleWhenOpenNewActivity() {
        if (pagerList == null)
            return;
        if (pagerList.size() >= WordGroupHome_Vocabulary_Page && currentPager != WordGroupHome_Vocabulary_Page) {
            WordGroupHomeCommonPager pager = (WordGroupHomeCommonPager) pagerList.get(1);
            if (pager != null) {
                pager.handleWhenOpenNewActivity();
                pager.is_need_update_ui = true;
            }
        }
        if (pagerList.size() >= 2 && currentPager != 2) {
            WordGroupHomeCommonPager pager = (WordGroupHomeCommonPager) pagerList.get(2);
            if (pager != null) {
                pager.handleWhenOpenNewActivity();
                pager.is_need_update_ui = true;
            }
        }
        if (pagerList.size() >= 3 && currentPager != 3) {
            WordGroupHomeFlashPager pager = (WordGroupHomeFlashPager) pagerList.get(3);
            if (pager != null) {
                pager.handleWhenOpenNewActivity();
                pager.is_need_update_ui = true;
            }
        }
        if (pagerList.size() >= 4 && currentPager != 4) {
            WordGroupHomeCommonPager pager = (WordGroupHomeCommonPager) pagerList.get(4);
            if (pager != null) {
                pager.handleWhenOpenNewActivity();
                pager.is_need_update_ui = true;
            }
        }

    }

    /**
     * Returns false when no pager exists yet; otherwise the pager's answer.
     */
    public boolean handleWhenBackKeydown() {
        if (secondPager != null) {
            return secondPager.handleWhenBackKeydown();
        } else {
            return false;
        }

    }

    /**
     * No view ids are handled, so every click falls through to the default case.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            default:
                break;
        }
    }

    /**
     * Stops playback before pausing the pagers; an exception is logged as a string and the rest of
     * the steps are skipped.
     */
    public void onPause() {
        try {
            stopAll();
            if (pagerList != null) {
                for (BasePager pager : pagerList) {
                    pager.onPause();
                }
            }
            handleWhenOpenNewActivity();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Does nothing before initPagerList has built the list.
     */
    public void onResume() {
        if (pagerList != null) {
            for (BasePager pager : pagerList) {
                pager.onResume();
            }
        }
    }

    /**
     * Audio is stopped before the pagers are destroyed.
     */
    public void onDestroy() {
        stopAudio();
        if (pagerList != null) {
            for (BasePager pager : pagerList) {
                pager.onDestroy();
            }
        }
    }

    private ParagraphAreaView.onTitleListener titleListener;
    private ParagraphAreaView.onHideLanguageListener hide_language_listener;
    private ParagraphAreaView.onExpressionListener exp_listener;
    private ParagraphAreaView.onHideToolAreaListener hideToolAreaListener;
    private ParagraphAreaView.onShowDetailListener showdetail_listener;
    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    private SPWebWithMaskPager.onMyListener weblistener;

    public void setOnTitleListener(ParagraphAreaView.onTitleListener listener) {
        this.titleListener = listener;
    }

    public void setOnHideLanguageListener(ParagraphAreaView.onHideLanguageListener listener) {
        this.hide_language_listener = listener;
    }

    public void setOnExpressionListener(ParagraphAreaView.onExpressionListener listener) {
        this.exp_listener = listener;
    }

    public void setOnHideToolArea(ParagraphAreaView.onHideToolAreaListener l) {
        this.hideToolAreaListener = l;
    }

    public void setOnShowDetailListener(ParagraphAreaView.onShowDetailListener l) {
        this.showdetail_listener = l;
    }

    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener l) {
        this.snapshotlistener = l;
    }


    public void setOnWebListener(SPWebWithMaskPager.onMyListener l) {
        this.weblistener = l;
    }

    /**
     * Copied into the pager's source_type on every updatePagerList.
     */
    public String source_type = "";


    public void setOnMyListener(onMyListener l) {
        this.listener = l;
    }

    public void setOnMyViewListener(SPListenerHolder.onViewListener l) {
        this.viewListener = l;
    }

    /**
     * Replaces ViewPager's private mScroller field through reflection with a ViewPagerScroller
     * using OvershootInterpolator(0.6f), then sets its duration. If the field is absent, the stack
     * trace is printed and the pager keeps its own scroller.
     */
    public static void setViewPagerScrollSpeed(ViewPager viewpager, int time) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            ViewPagerScroller scroller = new ViewPagerScroller(viewpager.getContext(), new OvershootInterpolator(0.6f));
            field.set(viewpager, scroller);
            scroller.setDuration(time);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only pages within [-1, 1] are changed; pages further out keep their last values. Scale is
     * max(0.85, 1-|position|): position 0.1 gives 0.9 and alpha 0.5 + (0.05/0.15)*0.5 ≈ 0.67,
     * while any |position| ≥ 0.15 gives 0.85 and alpha 0.5.
     */
    public class ZoomOutSlideTransformer implements ViewPager.PageTransformer {
        private final float MIN_SCALE = 0.85f;
        private final float MIN_ALPHA = 0.5f;

        @Override
        public void transformPage(View view, float position) {
            if (position >= -1 && position <= 1) {
                final float height = view.getHeight();
                final float width = view.getWidth();
                final float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                final float vertMargin = height * (1 - scaleFactor) / 2;
                final float horzMargin = width * (1 - scaleFactor) / 2;

                view.setPivotY(0.5f * height);
                view.setPivotX(0.5f * width);

                if (position < 0) {
                    // Moves the shrunken page back toward the centre: for a 1080×1920 page at
                    // scale 0.85, horzMargin 81 and vertMargin 144 give 81 - 72 = 9 px.
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }

                // Scale the page down (between MIN_SCALE and 1)
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

                // Fade the page relative to its size.
                view.setAlpha(MIN_ALPHA +
                        (scaleFactor - MIN_SCALE) /
                                (1 - MIN_SCALE) * (1 - MIN_ALPHA));
            }
        }
    }


    /**
     * Same scale, shift and fade as ZoomOutSlideTransformer, but pages beyond one page away get
     * alpha 0 instead of being left unchanged.
     */
    public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private float MIN_SCALE = 0.85f;
        private float MIN_ALPHA = 0.5f;

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 1) { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                if (position < 0) {
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }

                // Scale the page down (between MIN_SCALE and 1)

                view.setScaleX(scaleFactor);

                view.setScaleY(scaleFactor);

                // Fade the page relative to its size.
                view.setAlpha(MIN_ALPHA +
                        (scaleFactor - MIN_SCALE) /
                                (1 - MIN_SCALE) * (1 - MIN_ALPHA));

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

    /**
     * Scale is 1+|position|, so neighbours grow as they leave, and alpha is 1-|position| inside
     * [-1, 1] and 0 outside. Position -0.25 gives scale 1.25 and alpha 0.75; at exactly -1 the
     * page is also shifted left by its full width.
     */
    public class ZoomOutTranformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            float scale = Math.abs(position) + 1f;
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setPivotX(view.getWidth() * 0.5f);
            view.setPivotY(view.getHeight() * 0.5f);
            view.setAlpha(position < -1f || position > 1f ? 0f : 1f - (scale - 1f));
            if (position == -1f) {
                view.setTranslationX(view.getWidth() * -1);
            }
        }
    }

    /**
     * Left pages pivot on their left edge and right pages on their right edge, and the width
     * scales to 1-|position|: position 0.3 squeezes the page to 70% toward its right edge.
     */
    public class AccordionTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            view.setPivotX(position < 0 ? 0 : view.getWidth());
            view.setScaleX(position < 0 ? 1f + position : 1f - position);
        }
    }

    /**
     * Scale is min(1 for left pages or |1-position| for right pages, 0.5), so it never exceeds
     * 0.5. Position 0.8 gives scale 0.2 and a shift of -0.25*0.8 = -0.2 widths; left pages shift
     * by width*position.
     */
    public class BackgroundToForegroundTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            final float height = view.getHeight();
            final float width = view.getWidth();
            final float scale = Math.min(position < 0 ? 1f : Math.abs(1f - position), 0.5f);

            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setPivotX(width * 0.5f);
            view.setPivotY(height * 0.5f);
            view.setTranslationX(position < 0 ? width * position : -width * position * 0.25f);
        }
    }

    /**
     * Mirror of BackgroundToForegroundTransformer: position -0.8 gives scale |1-0.8| = 0.2 and a
     * shift of +0.2 widths, while right pages shift by width*position and keep scale 0.5.
     */
    public class ForegroundToBackgroundTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            final float height = view.getHeight();
            final float width = view.getWidth();
            final float scale = Math.min(position > 0 ? 1f : Math.abs(1f + position), 0.5f);

            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setPivotX(width * 0.5f);
            view.setPivotY(height * 0.5f);
            view.setTranslationX(position > 0 ? width * position : -width * position * 0.25f);
        }
    }

    /**
     * Same edge pivots as AccordionTransformer, but both axes scale by 1-|position| around the
     * vertical centre, so position 0.5 draws at half size.
     */
    public class ScaleInOutTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            view.setPivotX(position < 0 ? 0 : view.getWidth());
            view.setPivotY(view.getHeight() / 2f);
            view.setScaleX(position < 0 ? 1f + position : 1f - position);
            view.setScaleY(position < 0 ? 1f + position : 1f - position);
        }
    }


    /**
     * Right-hand pages are shifted by -width*position, which cancels the ViewPager's own offset
     * and holds them in place while left pages slide away over them.
     */
    public class StackTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            view.setTranslationX(position < 0 ? 0f : view.getWidth() * -position);
        }
    }

    /**
     * Left and current pages get normal scale and no shift. Right pages within one page stay in
     * place and fade by 1-position while scaling from 1 down to 0.75: position 0.5 gives alpha 0.5
     * and scale 0.875.
     */
    public class DepthPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.75f;

        @Override
        public void transformPage(View view, float position) {
            if (position <= 0) {
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);

            } else if (position <= 1) {
                final float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));

                view.setAlpha(1 - position);
                view.setPivotY(0.5f * view.getHeight());
                view.setTranslationX(view.getWidth() * -position);
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

            }

        }

    }


    /**
     * Rotation is -15 * position * -1.25 = 18.75 * position degrees around the bottom centre, so
     * position 1 tilts 18.75°.
     */
    public class RotateDownTransformer implements ViewPager.PageTransformer {
        final float ROT_MOD = -15f;

        @Override
        public void transformPage(View view, float position) {
            final float width = view.getWidth();
            final float height = view.getHeight();
            final float rotation = ROT_MOD * position * -1.25f;

            view.setPivotX(width * 0.5f);
            view.setPivotY(height);
            view.setRotation(rotation);
        }
    }

    /**
     * Rotation is -15 * position degrees around the top centre with no shift, so position 1 tilts
     * -15°.
     */
    public class RotateUpTransformer implements ViewPager.PageTransformer {
        final float ROT_MOD = -15f;

        @Override
        public void transformPage(View view, float position) {
            final float rotation = ROT_MOD * position;

            view.setPivotX(view.getWidth() * 0.5f);
            view.setPivotY(0f);
            view.setTranslationX(0f);
            view.setRotation(rotation);
        }
    }

    /**
     * rotationX is -180 * position, and pages are hidden once |rotation| passes 90°, which happens
     * when |position| > 0.5.
     */
    public class FlipVerticalTransformer implements ViewPager.PageTransformer {
        final float ROT_MOD = -15f;

        @Override
        public void transformPage(View view, float position) {
            final float rotation = -180f * position;

            view.setAlpha(rotation > 90f || rotation < -90f ? 0f : 1f);
            view.setPivotX(view.getWidth() * 0.5f);
            view.setPivotY(view.getHeight() * 0.5f);
            view.setRotationX(rotation);

        }
    }

    /**
     * rotationY is 180 * position, hidden past 90° just as in FlipVerticalTransformer.
     */
    public class FlipHorizontalTransformer implements ViewPager.PageTransformer {
        final float ROT_MOD = -15f;

        @Override
        public void transformPage(View view, float position) {
            final float rotation = 180f * position;

            view.setAlpha(rotation > 90f || rotation < -90f ? 0f : 1f);
            view.setPivotX(view.getWidth() * 0.5f);
            view.setPivotY(view.getHeight() * 0.5f);
            view.setRotationY(rotation);
        }
    }

    /**
     * The pivot sits on the edge that faces the current page, and rotationY is -90 * position:
     * position 0.5 gives -45°.
     */
    public class CubeInTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            view.setPivotX(position > 0 ? 0 : view.getWidth());
            view.setPivotY(0);
            view.setRotationY(-90f * position);
        }
    }

    /**
     * Uses ViewHelper with measured sizes: left and current pages pivot on their right edge, right
     * pages within one page on their left edge, both with rotationY 90 * position. Pages more than
     * one page to the right are left unchanged.
     */
    public class CubeTransformer implements ViewPager.PageTransformer {


        @Override
        public void transformPage(View view, float position) {
            if (position <= 0f) {
                ViewHelper.setPivotX(view, view.getMeasuredWidth());
                ViewHelper.setPivotY(view, view.getMeasuredHeight() * 0.5f);
                ViewHelper.setRotationY(view, 90f * position);

            } else if (position <= 1f) {
                ViewHelper.setPivotX(view, 0);
                ViewHelper.setPivotY(view, view.getMeasuredHeight() * 0.5f);
                ViewHelper.setRotationY(view, 90f * position);

            } else if (position > 1f) {
            }

        }

    }

    /**
     * Same scale, shift and fade as ZoomOutPageTransformer, with alpha 0 for pages more than one
     * page away.
     */
    public class CubeTransformer2 implements ViewPager.PageTransformer {
        private float MIN_SCALE = 0.85f;
        private float MIN_ALPHA = 0.5f;

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 1) { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                if (position < 0) {
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }

                // Scale the page down (between MIN_SCALE and 1)

                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

                // Fade the page relative to its size.

                view.setAlpha(MIN_ALPHA +
                        (scaleFactor - MIN_SCALE) /
                                (1 - MIN_SCALE) * (1 - MIN_ALPHA));

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }


    }

    /**
     * Pages within one page rotate by 20 * position degrees around their bottom centre, and both
     * branches compute this the same way; pages further out are reset to 0°. Position -0.5 gives
     * -10°, and mRot holds the last angle computed.
     */
    public class CubeTransformer3 implements ViewPager.PageTransformer {

        final float ROT_MAX = 20.0f;
        private float mRot;

        @Override
        public void transformPage(View view, float position) {

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.

                ViewHelper.setRotation(view, 0);


            } else if (position <= 1) { // [-1,1]
                if (position < 0) {

                    mRot = (ROT_MAX * position);

                    ViewHelper.setPivotX(view, view.getMeasuredWidth() * 0.5f);
                    ViewHelper.setPivotY(view, view.getMeasuredHeight());
                    ViewHelper.setRotation(view, mRot);

                } else {

                    mRot = (ROT_MAX * position);

                    ViewHelper.setPivotX(view, view.getMeasuredWidth() * 0.5f);
                    ViewHelper.setPivotY(view, view.getMeasuredHeight());
                    ViewHelper.setRotation(view, mRot);


                }

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.

                ViewHelper.setRotation(view, 0);

            }
        }


    }

}
