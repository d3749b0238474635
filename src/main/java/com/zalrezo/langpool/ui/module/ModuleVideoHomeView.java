/*
 * Hosts a video learning module as a horizontally swiped set of pagers: a video page always sits
 * at index 0, followed by either an expression-meaning page and a web dictionary page or a
 * sentence-training page and a search page, chosen by is_wordfunny or is_oralfunny. Callers set
 * the public fields and then call updateUI, which inflates the layout once, builds the pager list
 * once and copies settings into each pager. Data then flows out of the video pager (expression
 * key, oral sentence list, search text) into the later pagers whenever slidePager moves between
 * indices or the video page reports a switch. Click actions from each pager are routed back here
 * as action strings and turned into page moves, done-area updates or events forwarded to the outer
 * listeners.
 */
package com.zalrezo.langpool.ui.module;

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
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPPageNavBarByText;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.ToolAreaViewByOdd;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.web.SPWebWithMaskPager;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.exam.ExpressionMeaningPager;
import com.zalrezo.langpool.ui.language.exam.ExpressionMoreEmbeddedPager;
import com.zalrezo.langpool.ui.language.middle.MiddleHomeView;
import com.zalrezo.langpool.ui.language.oral.SentenceOneDetailPager;
import com.zalrezo.langpool.ui.language.search.VoiceSearchPager;
import com.zalrezo.langpool.ui.language.voice.VoiceHomeLearnView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ModuleVideoHomeView extends RelativeLayout implements View.OnClickListener {
    //page nav
    private ViewPager vp_container;
    /**
     * Built once by initPagerList and never rebuilt, so its size and order are fixed by the mode
     * flags in effect at that first call.
     */
    private List<BasePager> pagerList;
    private RelativeLayout rl_page_nav_bar;
    private SPPageNavBarByText page_nav_bar;
    /**
     * Set only by clickNavButton and cleared when the user starts a drag, so onPageSelected can
     * tell a programmatic move, which slidePager already handles, from a swipe that still needs
     * slidePager.
     */
    private boolean is_click_page_nav;


    /**
     * Page indices into pagerList; the word-mode pair and the oral-mode pair share the values 1
     * and 2, so code testing Expression_Overall_Page or Expression_More_Page also runs for the
     * sentence and search pages.
     */
    public static int Video_Page = 0;

    public static int Expression_Overall_Page = 1;

    public static int Expression_More_Page = 2;

    public static int Oral_Sentence_Page = 1;

    public static int Oral_Search_Page = 2;

    /**
     * Index of the page the view treats as shown; slidePager updates it only after moving the
     * ViewPager, and onPause, updatePagerList and handleWhenBackKeydown all branch on it.
     */
    private int currentPager = 0; //current page selected

    /**
     * Passed to the web dictionary pager; it is emptied on a plain dictionary jump or a video
     * switch and set to the clicked value for word-group jumps.
     */
    public String group_init;  //context, group string for network dict

    /**
     * Handed to the video pager as its initial list on every updatePagerList call.
     */
    public List<OutlineBean> profile_list_init = null; //used when reviewing

    /**
     * Copied together with group_init into the dictionary pager; true only after an
     * "event-wordgroup-story" click and reset to false by every other jump.
     */
    public boolean is_story = false;  //network dict story mode

    public Activity parent_activity;

    //update UI
    public boolean is_mode_review = false;  //review mode
    /**
     * Read only when the page nav bar is first built, so changing it afterwards does not change
     * the bar's visibility.
     */
    public boolean is_hide_title = false; //hide page nav bar
    /**
     * These two flags choose which pagers initPagerList creates; they must be set before the first
     * updateUI call, because later changes add or remove no pages.
     */
    public boolean is_wordfunny = false;  //if is wordfunny
    public boolean is_oralfunny = false;  //if is oralfunny

    private int slideDis;

    private RelativeLayout rl_tool_area;

    private ToolAreaViewByOdd tool_area_view;

    public String source_type = "";

    public ModuleVideoHomeView(Context context) {
        super(context);
    }

    public ModuleVideoHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ModuleVideoHomeView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    public void updateData() {

    }//nothing

    /**
     * Entry point for refreshing the view; any exception from setup or pager configuration is
     * logged and swallowed, so a failed refresh leaves the view as it was instead of crashing.
     */
    public void updateUI() {
        try {
            if (vp_container == null) {
                initUI();
            }
            updateData();
            updatePagerList();
        } catch (Exception ex) {
            LogUtil.printError(ex);
        }
    }

    /**
     * Inflating into this view only while vp_container is null keeps repeated calls from adding
     * the layout twice; the ViewPager found here must exist before initPagerList sets its adapter.
     */
    public void initUI() {
        if (vp_container != null) {
            return;
        }
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.module_video_home_view, this);
        rl_page_nav_bar = findViewById(R.id.rl_page_nav_bar);
        vp_container = findViewById(R.id.vp_selected);
    }

    //update pager list
    private ModuleVideoPager firstPager;
    private ExpressionMeaningPager expressionPager;
    private ExpressionMoreEmbeddedPager expressionMorePager;
    private SentenceOneDetailPager sentencePager;
    private VoiceSearchPager searchPager;
    /**
     * Pushes the current public settings into every pager and marks them for redraw, then hands
     * the list and currentPager to SPViewUtil.updatePagers; it can be called repeatedly, and only
     * the first call creates the pagers.
     */
    public void updatePagerList() {
        if (pagerList == null) {
            initPagerList();
        }

        // The video pager is flagged on every call, while the later pagers are flagged here only
        // for the mode they belong to.
        firstPager.is_need_update_ui = true;

        if(is_wordfunny) {
            expressionPager.is_need_update_ui = true;
            expressionMorePager.is_need_update_ui = true;
        }else if(is_oralfunny){
            sentencePager.is_need_update_ui = true;
            searchPager.is_need_update_ui = true;
        }

        //module video
        firstPager.parent_activity = parent_activity;
        firstPager.subject_selected = subject_selected;
        firstPager.moduleName_selected = moduleName_selected;
        firstPager.categoryID_selected = categoryID_selected;
        firstPager.filter_text = filter_text;
        firstPager.level_tag = level_tag;
        firstPager.profile_list_init = profile_list_init;
        firstPager.is_mode_review = is_mode_review;
        firstPager.is_need_title_finish = false;
        firstPager.is_need_title_more = false;
        firstPager.is_need_title = true;
        firstPager.page_title = title_init;
        // The normalisation comes after these assignments, so it guards only the name comparisons
        // below against null.
        moduleName_selected = SPStringUtil.checkNull(moduleName_selected);

        // Only the two interactive modules ask the video pager to show its done area.
        if(moduleName_selected.equals("oralfunny") || moduleName_selected.equals("wordfunny")) {
            firstPager.is_need_done_area = true;
        }

        //expression(wordfunny meaning)
        if (expressionPager != null && firstPager != null) {
            String expression_key = firstPager.expression_key;
            expressionPager.expression_key = expression_key;
            expressionPager.expression_bean = null;
            expressionPager.portrait_bean = null;
            expressionPager.is_show_allview = true;
            expressionPager.is_always_allview = true;
            expressionPager.is_show_next = false;
            expressionPager.is_need_done_area = false;
            expressionPager.is_need_bottom_gap = false;
            expressionPager.section_id = "";
            expressionPager.section_selected = "";
            expressionPager.exam_subject = "";
            expressionPager.title_seq_hint = "";
            expressionPager.title_video_hint = "";
            expressionPager.introduction_unit = null;
            expressionPager.range_caption = "";
            expressionPager.parent_activity = parent_activity;
            expressionPager.is_need_update_ui = true;
        }

        //expression more(wordfunny network)
        if (expressionMorePager != null &&  firstPager != null) {
            expressionMorePager.group_init = group_init;
            expressionMorePager.is_story = is_story;
            // The dictionary address is the site prefix, the encoded key (empty if null) and the
            // site suffix joined; for a key k the result is prefix + encode(k) + suffix.
            String query = SPStringUtil.encodeWebURLParam(firstPager.expression_key);
            String web_url = SettingEntity.loadWebPrefixByDictSite() + SPStringUtil.checkNull(query) + SettingEntity.loadWebSuffixByDictSite();
            expressionMorePager.web_url = web_url;
            expressionMorePager.parent_activity = parent_activity;
            expressionMorePager.is_need_update_ui = true;
        }

        //sentence(oralfunny training)
        if (sentencePager != null && firstPager != null) {
            List<OutlineBean> profile_list_oral = firstPager.getSentenceProfileListByOral();
            sentencePager.parent_activity = parent_activity;
            sentencePager.section_id = "";
            sentencePager.profile_list = profile_list_oral;
            sentencePager.seq_selected = 0;
            sentencePager.paragraph_list_by_all = null;
            sentencePager.paragraph_list_by_module = null;
            sentencePager.is_need_update_ui = true;
            sentencePager.section_entity = null;
            sentencePager.is_bookhome_mode = false;
            sentencePager.is_modulevideo_mode = true;
            sentencePager.is_show_answer = true;
            sentencePager.is_need_done_area = false;
            sentencePager.section_caption_simple = "";
        }

        //search(oralfunny inspiration)
        if (searchPager != null && firstPager != null) {
            String input_text = SPStringUtil.checkNull(firstPager.getMaterialSearchText());
            searchPager.input_text = input_text;
            searchPager.parent_activity = parent_activity;
            searchPager.is_have_record_privilege = true;
            searchPager.is_search_book = true;
            searchPager.page_title = "相关口语家族";
            searchPager.is_need_title = true;
            searchPager.is_need_hint = false;
            searchPager.is_need_update_ui = true;
        }

        //select which page
        SPViewUtil.updatePagers(pagerList, currentPager);
    }

    /**
     * Builds the nav bar lazily with a single caption taken from title_init; later calls only move
     * the selection to currentPager and redraw, so the caption stays as it was at the first call.
     */
    private void updatePageNavBar() {
        if (page_nav_bar == null) {
            page_nav_bar = (SPPageNavBarByText) findViewById(R.id.page_nav_bar);
            page_nav_bar.parent_activity = parent_activity;
            page_nav_bar.page_count = 1;
            String title = SPStringUtil.checkNull(title_init);
            if(is_hide_title)
                rl_page_nav_bar.setVisibility(GONE);
            else
                rl_page_nav_bar.setVisibility(VISIBLE);
            List<String> title_list = new ArrayList<String>();
            title_list.add(title);
            page_nav_bar.page_caption_list = title_list;
            page_nav_bar.source_type = source_type;
            page_nav_bar.setOnMyListener(new SPPageNavBarByText.onMyListener() {
                @Override
                public void onClickPageAt(int page_seq) {
                    // Nav-bar taps go through clickNavButton so that is_click_page_nav is set
                    // before the ViewPager moves.
                    clickNavButton(page_seq);
                }
            });
        }
        page_nav_bar.page_selected = currentPager;
        page_nav_bar.updateUI();
    }

    /**
     * Precondition: initUI must already have run, since vp_container receives the adapter here,
     * and parent_activity must be set, since every pager is built with it.
     */
    public void initPagerList() {
        if (pagerList != null)
            return;
        pagerList = new ArrayList<BasePager>();

        //module video
        firstPager = new ModuleVideoPager(parent_activity);
        pagerList.add(firstPager);

        //expression
        if(is_wordfunny) {
            expressionPager = new ExpressionMeaningPager(parent_activity);
            pagerList.add(expressionPager);

            //more
            expressionMorePager = new ExpressionMoreEmbeddedPager(parent_activity);
            pagerList.add(expressionMorePager);
        }

        if(is_oralfunny) {
            //sentence
            sentencePager = new SentenceOneDetailPager(parent_activity);
            pagerList.add(sentencePager);

            //inspiration
            searchPager = new VoiceSearchPager(parent_activity);
            pagerList.add(searchPager);
        }

        vp_container.setAdapter(new LanguagePagerAdapter(pagerList));

        // Only swipes reach slidePager through this listener; moves started from the nav bar are
        // skipped because slidePager is already running for them.
        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    if (!is_click_page_nav) {
                        slidePager(position);
                    }
                } catch (Exception ex) {
                    LogUtil.printError(ex);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The start of a drag means the next selection comes from the user, so the
                // nav-click marker is cleared here.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    is_click_page_nav = false;
                }
            }
        });

        firstPager.setOnWebListener(new SPWebWithMaskPager.onMyListener() {
            @Override
            public void onSlideUpwards() {

            }

            @Override
            public void onSlideDownwards() {

            }

            @Override
            public void onSetHideExample(boolean is_hide_example, boolean is_hide_cn) {

            }

            @Override
            public void onClickContentIndexView() {

            }

            // Only the change-done event is passed on to the outer web listener; the other
            // callbacks are ignored.
            @Override
            public void onChangeDone() {
                if (weblistener != null) {
                    weblistener.onChangeDone();
                }
            }
        });

        // Lets the video pager ask this view to show the tool area with its next button.
        firstPager.setOnMyListener(new ModuleVideoPager.onMyListener() {
            @Override
            public void onUpdateToolAreaView() {
                updateToolAreaView();
            }
        });

        firstPager.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String action, String value, int int_value) {
                clickItemByVideoPage(action, value, int_value);
            }
        });

        // Each secondary pager is told it is page 1 or 2 of 3; the video pager is given no such
        // numbering here.
        if (expressionPager != null) {
            expressionPager.page_total = 3;
            expressionPager.page_seq = 1;
            expressionPager.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String action, String value, int int_value) {
                    clickItemByExpressionPage(action, value, int_value);
                }
            });
        }

        if (expressionMorePager != null) {
            expressionMorePager.page_total = 3;
            expressionMorePager.page_seq = 2;
            expressionMorePager.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String action, String value, int int_value) {
                    clickItemByExpressionMorePage(action, value, int_value);
                }
            });
        }

        if (sentencePager != null) {
            sentencePager.page_total = 3;
            sentencePager.page_seq = 1;
            sentencePager.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String action, String value, int int_value) {
                    clickItemBySentencePage(action, value, int_value);
                }
            });
        }

        if (searchPager != null) {
            searchPager.page_total = 3;
            searchPager.page_seq = 2;
            searchPager.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String action, String value, int int_value) {
                    clickItemBySearchPage(action, value, int_value);
                }
            });
        }

        // The initial page is chosen after all listeners are attached.
        analyzeDefaultPagerToShow();    //pager to show

    }

    //default show what pager
    public void analyzeDefaultPagerToShow() {
        // Always starts on the video page; initPagerList calls this once when the list is built.
        currentPager = 0;
    }

    //slide to page: video 0, expression/sentence 1, more/search 2
    public void slidePager(int page) {
        // Moves to a page and runs the leave and enter steps that keep pagers in sync. It ignores
        // negative indices and the page already shown. Leaving a page pauses it, and leaving the
        // video page pushes the latest expression key and oral sentence list into the later
        // pagers. The ViewPager is moved before currentPager changes, so the checks above see the
        // old page.
        if (page < 0) {
            return;
        }
        if (page == currentPager) {
            return;
        }
        //olds
        if (currentPager == Video_Page) {  //stop play audio in overall
            // Pausing here stops video or audio playback before another page is shown; the
            // refreshed expression key and sentence list mean page 1 shows what was current on the
            // video page.
            if (firstPager != null) {
                firstPager.onPause();
            }
            //re-update
            if (expressionPager != null && firstPager != null) {
                expressionPager.expression_key = firstPager.expression_key;
                expressionPager.is_need_update_ui = true;
            }
            if (sentencePager != null && firstPager != null) {
                List<OutlineBean> profile_list_oral = firstPager.getSentenceProfileListByOral();
                sentencePager.profile_list = profile_list_oral;
                sentencePager.seq_selected = 0;
                sentencePager.is_need_update_ui = true;
            }
        }
        // Value 1 is both the meaning page and the sentence page, so this block hides and pauses
        // whichever of the two exists in the current mode.
        if (currentPager == Expression_Overall_Page) {
            //stop both auto page play with voice and video
            if (expressionPager != null) {
                expressionPager.setIsVisiblePage(false);
            }
            if (expressionPager != null) {
                expressionPager.onPause();
            }
            if (sentencePager != null) {
                sentencePager.onPause();
            }
        }
        // The meaning page is marked visible only when it becomes the target, matching the hide
        // step above.
        if (page == Expression_Overall_Page && expressionPager != null) {
            expressionPager.setIsVisiblePage(true);
        }
        // Going from page 1 to page 2 rebuilds the dictionary address and group settings, or the
        // search text, so that the fields set by the click handlers take effect before the page is
        // shown.
        if (currentPager == Expression_Overall_Page && page == Expression_More_Page) {
            if (expressionMorePager != null && firstPager != null) {
                expressionMorePager.group_init = group_init;
                expressionMorePager.is_story = is_story;
                String query = SPStringUtil.encodeWebURLParam(firstPager.expression_key);
                String web_url = SettingEntity.loadWebPrefixByDictSite() + SPStringUtil.checkNull(query) + SettingEntity.loadWebSuffixByDictSite();
                expressionMorePager.web_url = web_url;
                expressionMorePager.is_need_update_ui = true;
            }
            if (searchPager != null && firstPager != null) {
                String input_text = SPStringUtil.checkNull(firstPager.getMaterialSearchText());
                searchPager.input_text = input_text;
                searchPager.is_need_update_ui = true;
            }
        }
        // Returning from the meaning page refreshes the video page's done text, which may have
        // changed there.
        if (currentPager == Expression_Overall_Page && page == Video_Page) {
            if (firstPager != null) {
                firstPager.updateDoneTextArea();
            }
        }
        // Value 2 is both the dictionary page and the search page, so leaving either one pauses
        // it.
        if (currentPager == Expression_More_Page) { //stop video in voice search
            //stop both auto page play with voice and video
            if (expressionMorePager != null) {
                expressionMorePager.onPause();
            }
            if (searchPager != null) {
                searchPager.onPause();
            }
        }

        //news
        //1.slide to page
        vp_container.setCurrentItem(page);
        //2.set page number
        currentPager = page;
        //3.update title
        SPViewUtil.slideToPager(pagerList, currentPager);
    }

    /**
     * Handles actions raised by the video pager; a null or empty action does nothing.
     */
    public void clickItemByVideoPage(String action, String value, int int_value) {
        action = SPStringUtil.checkNull(action);
        if (!SPStringUtil.isEmpty(action)) {
            // A switch means the video page moved to new material, so the word-group state is
            // reset and every later pager is reloaded from the video pager's new key, sentence
            // list and search text.
            if (action.equals("event-switch")) { //need update data
                group_init = "";
                is_story = false;
                //expression
                if (expressionPager != null && firstPager != null) {
                    expressionPager.expression_key = firstPager.expression_key;
                    expressionPager.expression_bean = null;
                    expressionPager.portrait_bean = null;
                    expressionPager.is_need_update_ui = true;
                }

                //more
                if (expressionMorePager != null && firstPager != null) {
                    // The dictionary pager's own state is reset before it gets the new address.
                    expressionMorePager.myInitStat();    //init
                    String query = SPStringUtil.encodeWebURLParam(firstPager.expression_key);
                    String web_url = SettingEntity.loadWebPrefixByDictSite() + SPStringUtil.checkNull(query) + SettingEntity.loadWebSuffixByDictSite();
                    expressionMorePager.web_url = web_url;
                    expressionMorePager.is_need_update_ui = true;
                }

                //sentence
                if (sentencePager != null && firstPager != null) {
                    List<OutlineBean> profile_list_oral = firstPager.getSentenceProfileListByOral();
                    sentencePager.profile_list = profile_list_oral;
                    sentencePager.seq_selected = 0;
                    sentencePager.is_need_update_ui = true;
                }

                //search
                if (searchPager != null && firstPager != null) {
                    String input_text = SPStringUtil.checkNull(firstPager.getMaterialSearchText());
                    searchPager.input_text = input_text;
                    searchPager.is_need_update_ui = true;
                }
            } else if (action.equals("event-finish")) {
                // Finishing is left to the outer view listener, which receives the action with an
                // empty value and 0.
                if (viewListener != null) {
                    viewListener.onClickItem("event-finish", "", 0);
                }
            }else if(action.equals("event-slide-right")){
                //shift to page of explanation and translation
                if(expressionPager != null) {
                    // Only word mode has a meaning page, so in oral mode this swipe action is
                    // ignored.
                    slidePager(Expression_Overall_Page); //1
                }
            }
        }
    }

    /**
     * Handles actions from the meaning page; the three dictionary jumps differ only in the
     * group_init and is_story values they set.
     */
    public void clickItemByExpressionPage(String action, String value, int int_value) { //from exp to more
        action = SPStringUtil.checkNull(action);
        if (!SPStringUtil.isEmpty(action)) {
            if (action.equals("event-networkdict")) {
                //shift to network dict, slide expressionMorepager
                group_init = "";
                // These fields must be set before slidePager, because its page 1 to 2 step copies
                // them into the dictionary pager.
                is_story = false;
                if (expressionMorePager != null) {
                    slidePager(Expression_More_Page);
                } else {
                    ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
                }
            } else if (action.equals("event-wordgroup-root")) {
                // For a word-group root, value is the group passed on to the dictionary page, with
                // story mode off.
                group_init = value;
                is_story = false;
                //shift to parent network dict
                if (expressionMorePager != null) {
                    slidePager(Expression_More_Page);
                } else {
                    ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
                }
            } else if (action.equals("event-wordgroup-story")) {
                //shift to parent network dict
                group_init = value;
                // Same as the root jump but with story mode switched on.
                is_story = true;
                if (expressionMorePager != null) {
                    slidePager(Expression_More_Page);
                } else {
                    ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
                }
            }else if(action.equals("event-focus-singleclick")){
                if(firstPager != null){
                    firstPager.updateDoneTextArea();
                }
            }else if(action.equals("event-part-singleclick")){
                if(firstPager != null){
                    firstPager.updateDoneTextArea();
                }
            }else if(action.equals("event-simple-singleclick")){
                if(firstPager != null){
                    firstPager.updateDoneTextArea();
                }
            }else if(action.equals("event-next")){

            }else if(action.equals("event-page-back")){
                //back to first page
                slidePager(Video_Page); //0
            }else if (action.equals("event-finish")) {
                if (viewListener != null) {
                    viewListener.onClickItem("event-finish", "", 0);
                }
            }
        }
    }

    //more to exp, more to sentence
    private void clickItemByExpressionMorePage(String action, String value, int int_value) {
        // Both branches test the same action, so a back action from the dictionary page always
        // returns to the meaning page at index 1.
        action = SPStringUtil.checkNull(action);
        if (!SPStringUtil.isEmpty(action)) {
            if(action.equals("event-page-back")){
                //back to page exp, where the more page is opened from
            slidePager(Expression_Overall_Page);
        }else if(action.equals("event-page-back")){
            //2.back to page exp
            slidePager(Expression_Overall_Page);
        }
        }
    }

    /**
     * Handles actions from the sentence page: any single-click variant marks the sentence and goes
     * back to the video page, and back goes to page 0.
     */
    public void clickItemBySentencePage(String action, String value, int int_value){ //from sentence to searchpage
        action = SPStringUtil.checkNull(action);
        if(!SPStringUtil.isEmpty(action)){
            if (action.equals("event-focus-singleclick")) {
                 markSentence();
            }else if(action.equals("event-part-singleclick")){
                markSentence();
            }else if(action.equals("event-simple-singleclick")){
                markSentence();
            }else if(action.equals("event-page-back")){
                //back to page 0
                slidePager(Video_Page);
            }
        }
    }

    public void clickItemBySearchPage(String action, String value, int int_value){
        action = SPStringUtil.checkNull(action);
        if(!SPStringUtil.isEmpty(action)){
            // Back from the search page returns to the sentence page at index 1; leaving index 2
            // pauses the search pager on the way.
            if(action.equals("event-page-back")){
                //back to page 1
                slidePager(Oral_Sentence_Page);
            }
        }
    }

    //back to video page, then mark done and go to next
    public void markSentence(){
        // Sliding first runs the leave step for page 1, which pauses the sentence pager, before
        // the video page updates its done area and moves on to its next item.
        slidePager(Video_Page);
        if (firstPager != null) {
            firstPager.updateDoneTextArea();
            firstPager.nextHandle();
        }
    }

    /**
     * Unlike clickNavButton this leaves is_click_page_nav untouched, so the page-selected listener
     * may also run slidePager for this move.
     */
    public void clickTopButton(int page_seq) {
        if (page_seq == currentPager) {
            return;
        }
        slidePager(page_seq);
    }

    public void clickNavButton(int page_seq) {
        if (page_seq == currentPager)
            return;
        // Set before sliding so the listener does not handle the same move a second time.
        is_click_page_nav = true;
        //1.slide to page
        slidePager(page_seq);
    }

    public void clickBottomButton() {
        // Requires pagerList to be built; the next index comes from MyUtil.nextSeq using the
        // current index and the page count.
        int next_seq = MyUtil.nextSeq(currentPager, pagerList.size());
        clickNavButton(next_seq);
    }

    /**
     * Does nothing without filter text; otherwise it opens a list activity for the current module
     * name with the "all" argument, and shows a failure toast for names it does not know.
     */
    public void clickMore() {
        if(SPStringUtil.isEmpty(filter_text)){
            return;
        }
        moduleName_selected = SPStringUtil.checkNull(moduleName_selected);
        if(moduleName_selected.equals("oralhot")){  //oralhot
            MiddleHomeView.openOralMultiVideoActivity(parent_activity, subject_selected, "oralhot", "all");
        }
        else if(moduleName_selected.equals("oraldiff")){
            MiddleHomeView.openOralMultiVideoActivity(parent_activity, subject_selected, "oraldiff", "all");
        }
        else if(moduleName_selected.equals("wordhot")){  //wordhot
            // The "wordhot" module opens the word list under the "wordclip" name.
            ExamWordNavigationView.openWordMultiVideoActivity(parent_activity, subject_selected, "wordclip", "all");
        }
        else if(moduleName_selected.equals("voicesentence")){
            VoiceHomeLearnView.openVoiceVideoActivity(parent_activity, subject_selected, "voicesentence", "all");
        }
        else if(moduleName_selected.equals("voiceword")){
            VoiceHomeLearnView.openVoiceVideoActivity(parent_activity, subject_selected, "voiceword", "all");
        }
        else if(moduleName_selected.equals("voicetone")){
            VoiceHomeLearnView.openVoiceVideoActivity(parent_activity, subject_selected, "voicetone", "all");
        }
        else{
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
        }
    }

    public void goTop(int pageNum){
        if(pagerList != null && pagerList.size() > pageNum) {
            BasePager basepager = pagerList.get(pageNum);
        }
    }

    //static method
    public static boolean isNeedBottomToolArea(List<OutlineBean> profile_list){
        // Returns true only if the list has at least two entries and one or more non-null entries
        // are not video-web items; for three entries where two are video-web and one is not, the
        // result is true.
        if(profile_list == null || profile_list.size() <= 1){
            return false;
        }
        boolean is_full_hint = true;
        if(is_full_hint) {
            List<String> required_index_list = new ArrayList<String>();
            for (int i = 0; i < profile_list.size(); i++) {
                OutlineBean original_sentence = profile_list.get(i);
                if (original_sentence != null) {
                    if(!ModuleVideoPager.isVideoWeb(original_sentence)) {
                        required_index_list.add(String.valueOf(i));
                    }
                }
            }
            if (required_index_list.size() > 0) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    //show tool area with next button
    public void updateToolAreaView(){
        // Returns without change unless both the tool area container and its view are set.
        if(rl_tool_area == null || tool_area_view == null){
            return;
        }
        // Only the third slot is shown and labelled, and tapping it moves the video pager to its
        // next item; the other four slots have empty handlers.
        rl_tool_area.setVisibility(VISIBLE);
        tool_area_view.setOnToolAreaListener(new ToolAreaViewByOdd.onMyListener() {
            @Override
            public void clickFirst() {

            }

            @Override
            public void clickSecond() {

            }

            @Override
            public void clickThird() {
                if(firstPager != null)
                    firstPager.nextHandle();
            }

            @Override
            public void clickForth() {

            }

            @Override
            public void clickFifth() {

            }
        });
        tool_area_view.settingOfVisibility(false, false, true, false, false);
        tool_area_view.updateUI(parent_activity);
        //set text utility
        String first_text = "";
        String second_text = "";
        String third_text = "下一个";
        String forth_text = "";
        String fifth_text = "";
        tool_area_view.settingOfText(first_text, second_text, third_text, forth_text, fifth_text);
        tool_area_view.settingOfStopPlayIcon(false);
        tool_area_view.settingOfConfigIcon(false);

        tool_area_view.settingOfHintText("");
    }

    /**
     * Returns true when the back key was used to move back one page and false when nothing handled
     * it. On the video page the decision is left to the video pager. Because the oral indices
     * repeat 1 and 2, the first matching branches cover both modes: index 2 goes back to 1 and
     * index 1 goes back to 0.
     */
    public boolean handleWhenBackKeydown(){
        if(firstPager == null){
            return false;
        }
        if (currentPager == Video_Page) {
            return firstPager.handleWhenBackKeydown();
        } else if(currentPager == Expression_Overall_Page) {
                slidePager(Video_Page);
                return true;
        } else if(currentPager == Expression_More_Page){
                slidePager(Expression_Overall_Page);
                return true;
        } else if(currentPager == Oral_Sentence_Page){
            slidePager(Video_Page);
            return true;
        } else if(currentPager == Oral_Search_Page){
            slidePager(Oral_Sentence_Page);
            return true;
        }
        return false;
    }



    @Override
    public void onClick(View v) {
        int view_id = v.getId();
        // Only the more button is handled; it opens the module's full list through clickMore.
        if(view_id == R.id.rl_more){
            clickMore();
        }
    }

    /**
     * The shown page is paused, while the others drop their page views and are flagged for redraw,
     * so they are rebuilt the next time they are updated.
     */
    public void onPause() {
        if (pagerList == null) {
            return;
        }
        for (int i = 0; i < pagerList.size(); i++) {
            BasePager basePager = pagerList.get(i);
            if (i == currentPager) {
                basePager.onPause();
            } else {
                basePager.removePageView();
                basePager.is_need_update_ui = true;
            }
        }
    }

    /**
     * Every pager is resumed, not only the shown one; nothing happens before the list is built.
     */
    public void onResume() {
        if (pagerList == null) {
            return;
        }
        for (BasePager basePager : pagerList) {
            basePager.onResume();
        }
    }

    /**
     * Passes destruction to every pager; before the list exists there is nothing to release.
     */
    public void onDestroy() {
        if (pagerList == null) {
            return;
        }
        for (BasePager basePager : pagerList) {
            basePager.onDestroy();
        }
    }

    //variables

    public String filter_text = "";
    /**
     * These selection fields are copied into the video pager by updatePagerList, so they must be
     * set before updateUI to take effect.
     */
    public String level_tag = "";
    public String title_init = "";

    public String subject_selected = "";                      //subject
    public String moduleName_selected = "";
    public String categoryID_selected = "";

    //interface
    public interface onMyListener {
        void onPagescroll(String nav_text);
    }

    private onMyListener listener;
    /**
     * Receives the "event-finish" action raised from the video and meaning pages.
     */
    private SPListenerHolder.onViewListener viewListener;
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener){
        viewListener = listener;
    }
    /**
     * Receives only the change-done event that the video pager's web listener forwards.
     */
    SPWebWithMaskPager.onMyListener weblistener;
    public void setOnWebListener(SPWebWithMaskPager.onMyListener listener) {
        this.weblistener = listener;
    }
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }
}
