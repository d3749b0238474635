/*
 * A RelativeLayout that hosts a ViewPager of pagers: a QA pager always at index 0, two expression
 * pagers after it when is_wordtest is set, and a sentence pager and a search pager when
 * is_oraltest is set. updateUI inflates the layout once, builds the pager list once, then copies
 * this view's public fields into every pager and marks each one for a UI update. slidePager moves
 * between pages, pausing the page being left and refilling the target page from data the QA pager
 * exposes. Child pager events come back through the clickItemBy... handlers, which slide pages or
 * pass "event-finish" to the listener given to setOnMyListener.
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
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPPageNavBar;
import com.zalrezo.langpool.ui.common.SPPageNavBarByText;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.ui.language.exam.ExpressionMeaningPager;
import com.zalrezo.langpool.ui.language.exam.ExpressionMoreEmbeddedPager;
import com.zalrezo.langpool.ui.language.oral.SentenceOneDetailPager;
import com.zalrezo.langpool.ui.language.search.VoiceSearchPager;
import com.zalrezo.langpool.ui.module.ModuleQAPager;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SubjectQAHomeView extends RelativeLayout implements View.OnClickListener {

    /**
     * Built once by initPagerList; its order sets the page indices, with the QA pager at 0 and any
     * test pagers at 1 and 2 in the order they were added.
     */
    private List<BasePager> pagerList;
    private ViewPager vp_container;
    /**
     * Index of the page this view treats as shown; slidePager compares it with the target index to
     * decide which pagers to pause and which to refill.
     */
    public int currentPager=0;
    public String page_init="";
    public boolean is_need_side_navigation=false;
    public  boolean is_exist_video;
    public String subject_selected="";
    public String subject_root="";
    public String moduleName_selected="qa";
    public String categoryID_selected="all";
    public String filter_text="";
    public String title_string="";
    private String caption_root="";
    private int seq_selected_video;
    public String source_type="";

    /**
     * Reused list handed to the audio entity; makeParagraphListAudio clears it in place rather
     * than replacing it.
     */
    private List<ParagraphBean> paragraph_list_auto_audio;
    /**
     * Created on the first updateAudioOnceManageEntity call and reset, not recreated, on later
     * calls.
     */
    private AudioManageNewEntity audio_once_entity;
    /**
     * Word-group id recorded by the expression page's click events and copied into the "more"
     * pager when sliding from page 1 to page 2.
     */
    public String group_init;
    public boolean is_story;
    /**
     * Outer listener that receives "event-finish" from the QA and expression pages.
     */
    private SPListenerHolder.onViewListener viewListener;
    public Activity parent_activity;
    private SPPageNavBar page_nav_line;
    private SPPageNavBarByText page_nav_bar;
    /**
     * Set by clickNavButton so the ViewPager's own page-selected callback does not run slidePager
     * a second time; cleared as soon as the user starts dragging.
     */
    private boolean is_click_page_nav;

    public ParagraphBean subject_bean;

    // 测试
    public boolean is_wordtest=false;
    public boolean is_oraltest=false;

    // QA
    private final int Page_QA=0;
    private ModuleQAPager qaPager;

    // 翻译集合
    private ExpressionMeaningPager expressionPager;
    private ExpressionMoreEmbeddedPager expressionMorePager;
    /**
     * Indices of the two word-test pages; they share values with the oral-test indices below
     * because the two page pairs fill the same slots 1 and 2.
     */
    public static int Expression_Overall_Page=1;
    public static int Expression_More_Page=2;

    // 句型集合
    private SentenceOneDetailPager sentencePager;
    private VoiceSearchPager searchPager;
    /**
     * Same values as the expression indices, so code that tests for 1 or 2 acts on whichever test
     * pair was built.
     */
    public static int Oral_Sentence_Page=1;
    public static int Oral_Search_Page=2;

    public SubjectQAHomeView(Context context) {
        super(context);
    }

    public SubjectQAHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubjectQAHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Entry point for showing or refreshing the view; any exception from setup or from the pagers
     * is logged instead of thrown.
     */
    public void updateUI() {
        try {
            // The layout is inflated only on the first call, because the ViewPager reference stays
            // null until then.
            if (vp_container == null) {
                initUI();
            }
            updatePagerList();
        }catch (Exception e){
            LogUtil.printError(e);
        }
    }

    /**
     * Inflates the layout into this view itself and keeps the ViewPager it contains; initPagerList
     * needs vp_container, so this must run first.
     */
    public void initUI() {
        View view_parent= LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.subject_qa_home_view,this);
        vp_container= (ViewPager) findViewById(R.id.vp_selected);
    }

    /**
     * Pushes the host's current settings into every pager, then lets SPViewUtil refresh pagers
     * starting from currentPager.
     */
    public void updatePagerList(){
        if (pagerList == null) {
            initPagerList();
        }

        // Only the pagers of the chosen test mode exist, so only those are flagged here.
        if (is_wordtest){
            expressionPager.is_need_update_ui=true;
            expressionMorePager.is_need_update_ui=true;
        } else if (is_oraltest){
            sentencePager.is_need_update_ui=true;
            searchPager.is_need_update_ui=true;
        }

        {
            // The QA pager takes its subject, module, category and filter from this view's public
            // fields, so callers set those before updateUI.
            qaPager.parent_activity=parent_activity;
            qaPager.is_need_update_ui=true;
            qaPager.subject_root=subject_root;
            qaPager.subject_selected=subject_selected;
            qaPager.moduleName_selected=moduleName_selected;
            qaPager.categoryID_selected=categoryID_selected;
            qaPager.filter_text=filter_text;
            qaPager.title_string=title_string;
        }
        {
            // Reloads the expression list from the QA pager and starts at the first entry; a null
            // list sets the selection to -1, meaning no entry is selected.
            if (expressionPager!=null&& qaPager !=null) {
                List<String> expression_list = qaPager.getExpressionList();
                expressionPager.expression_list = expression_list;

                if (expression_list != null) {
                    expressionPager.seq_selected = 0;
                } else {
                    expressionPager.seq_selected = -1;
                }

                expressionPager.expression_key = "";
                expressionPager.expression_bean = null;
                expressionPager.portrait_bean = null;

                expressionPager.is_use_expressionlist=true;

                expressionPager.is_show_allview=true;
                expressionPager.is_always_allview=true;
                expressionPager.is_need_done_area = true;
                expressionPager.is_need_bottom_gap=true;
                expressionPager.section_id="";
                expressionPager.section_selected="";
                expressionPager.exam_subject="";
                expressionPager.title_seq_hint="";
                expressionPager.title_video_hint="";
                expressionPager.introduction_unit=null;
                expressionPager.range_caption="";
                expressionPager.parent_activity=parent_activity;
                expressionPager.is_need_update_ui=true;
            }
        }
        {
            // Builds the web URL as the dictionary-site prefix, then the URL-encoded expression
            // key with null mapped to an empty string by checkNull, then the suffix.
            if (expressionMorePager !=null&& qaPager !=null) {
                expressionMorePager.group_init = group_init;
                expressionMorePager.is_story = is_story;
                String scheme_key_encode = SPStringUtil.encodeWebURLParam(expressionPager.expression_key);
                String web_root = SettingEntity.loadWebPrefixByDictSite();
                String web_head = SettingEntity.loadWebSuffixByDictSite();
                String web_url = web_root + SPStringUtil.checkNull(scheme_key_encode) + web_head;
                expressionMorePager.web_url = web_url;
                expressionMorePager.parent_activity = parent_activity;
                expressionMorePager.is_need_update_ui=true;
            }
        }

        {
            // Loads the sentence outlines the QA pager derives for oral practice and resets the
            // selection to the first outline.
            if (sentencePager !=null && qaPager !=null) {

                List<OutlineBean> profile_list_by_init = qaPager.getSentenceProfileListByOral();

                sentencePager.parent_activity=parent_activity;
                sentencePager.section_id="";
                sentencePager.profile_list = profile_list_by_init;
                sentencePager.seq_selected = 0;
                sentencePager.paragraph_list_by_all = null;
                sentencePager.paragraph_list_by_module = null;
                sentencePager.is_need_update_ui=true;

                sentencePager.section_entity=null;
                sentencePager.is_bookhome_mode=false;
                sentencePager.is_modulevideo_mode=true;
                sentencePager.is_show_answer=true;
                sentencePager.is_need_done_area=true;

                sentencePager.section_caption_simple="";

            }
        }

        {
            // Seeds the search page with the QA pager's material search text, with null turned
            // into an empty string.
            if (searchPager !=null&& qaPager !=null) {
                String search_text=SPStringUtil.checkNull(qaPager.getMaterialSearchText());
                searchPager.input_text = search_text;

                searchPager.parent_activity=parent_activity;
                searchPager.is_have_record_privilege = true;

                searchPager.is_search_book=true;
                searchPager.page_title="相关口语家族";
                searchPager.is_need_title=true;
                searchPager.is_need_hint=false;
                searchPager.is_need_update_ui=true;
            }
        }

        // Runs after all fields are copied, so each pager refreshes with the values set above.
        updatePagers();

    }

    /**
     * Creates the pagers and wires the adapter and listeners; the guard makes repeated calls do
     * nothing, so the test flags are read only on the first build.
     */
    public void initPagerList(){
        if (pagerList!=null){
            return;
        }
        pagerList =new ArrayList<BasePager>();

        qaPager=new ModuleQAPager(parent_activity);
        pagerList.add(qaPager);

        {
            // The two expression pagers are added together, so page 1 is the meaning view and page
            // 2 is the embedded "more" view.
            if (is_wordtest) {

                expressionPager = new ExpressionMeaningPager(parent_activity);
                pagerList.add(expressionPager);

                expressionMorePager = new ExpressionMoreEmbeddedPager(parent_activity);
                pagerList.add(expressionMorePager);
            }

        }
        {
            if (is_oraltest){
                sentencePager=new SentenceOneDetailPager(parent_activity);
                pagerList.add(sentencePager);

                searchPager=new VoiceSearchPager(parent_activity);
                pagerList.add(searchPager);
            }
        }

        // Requires initUI to have run first, since vp_container is used here.
        LanguagePagerAdapter adapter=new LanguagePagerAdapter( pagerList);
        vp_container.setAdapter(adapter);
        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float ratio, int i1) {
            }

            // A swipe ends here and is routed through slidePager so pause and refill logic runs;
            // for a nav-button move slidePager has already run and the flag skips it.
            @Override
            public void onPageSelected(int seq) {
                try {
                    if (!is_click_page_nav){
                        slidePager(seq);
                    }
                }catch (Exception e){
                    LogUtil.printError(e);
                }
            }

            // Dragging means the user is swiping by hand, so the nav flag from an earlier button
            // press is cleared.
            @Override
            public void onPageScrollStateChanged(int seq) {
                if (seq==ViewPager.SCROLL_STATE_DRAGGING){
                    is_click_page_nav =false;
                }
            }
        });

        // QA界面
        qaPager.setOnMyViewListener(new SPListenerHolder.onViewListener(){
            @Override
            public void onClickItem(String cmd, String srcID, int seq) {
                clickItemByQAPage(cmd,srcID,seq);
            }
        });

        {
            // 翻译界面
            if (expressionPager!=null) {
                // Each test pager is told its position as page_seq out of page_total 3, counting
                // from the QA page at 0.
                expressionPager.page_total=3;
                expressionPager.page_seq=1;
                expressionPager.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                    @Override
                    public void onClickItem(String cmd, String srcID, int seq) {
                        clickItemByExpressionPage(cmd, srcID, seq);
                    }
                });
            }

            // 翻译集合
            if (expressionMorePager!=null) {
                expressionMorePager.page_total=3;
                expressionMorePager.page_seq=2;
                expressionMorePager.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                    @Override
                    public void onClickItem(String cmd, String srcID, int seq) {
                        clickItemByExpressionMorePage(cmd, srcID, seq);
                    }
                });
            }

        }

        {
            // 句型ONE界面
            if (sentencePager!=null) {
                sentencePager.page_total=3;
                sentencePager.page_seq=1;
                sentencePager.setOnMyViewListener(new SPListenerHolder.onViewListener(){
                    @Override
                    public void onClickItem(String cmd, String srcID, int seq) {
                        clickItemBySentencePage(cmd, srcID, seq);
                    }
                });
            }
            // 句型搜索界面
            if (searchPager!=null) {
                searchPager.page_total=3;
                searchPager.page_seq=2;
                searchPager.setOnMyViewListener(new SPListenerHolder.onViewListener(){
                    @Override
                    public void onClickItem(String cmd, String srcID, int seq) {
                        clickItemBySearchPage(cmd,srcID,seq);
                    }
                });
            }
        }

        // Picks the starting page without saving it or updating the nav bars;
        // analyzeDefaultPagerToShow does those extra steps.
        analyzeDefaultPagerToShowByMulti();

    }


    /**
     * Recomputes the starting page, stores it in settings, and syncs whichever nav bars are
     * attached.
     */
    public void analyzeDefaultPagerToShow(){
        analyzeDefaultPagerToShowByMulti();
        savePageSetting(currentPager);
        if (page_nav_bar !=null) {
            page_nav_bar.updateColorOfPageBar(currentPager);
        }
        if (page_nav_line !=null) {
            page_nav_line.switchToPageAt(currentPager);
        }
    }

    /**
     * Resets to page 0 before asking SPViewUtil, so the result is its choice for the ViewPager,
     * not a leftover value.
     */
    public void analyzeDefaultPagerToShowByMulti(){
        currentPager=0;
        currentPager= SPViewUtil.analyzeDefaultPagerToShow(vp_container,currentPager);
    }

    private void updatePagers(){
        SPViewUtil.updatePagers(pagerList,currentPager);
    }

    /**
     * Negative targets and the page already shown are ignored. The second check also stops the
     * re-entrant call from onPageSelected once currentPager has been updated below.
     */
    public void slidePager(int seq){

        if (seq< 0) return ;

        if (seq==currentPager){
            return;
        }

        // Leaving the QA page: pause it and refill the pages that depend on its current content,
        // so the next page shows fresh data.
        if (currentPager ==Page_QA){
            if (qaPager !=null){
                qaPager.onPause();
            }
            // 翻译界面
            if (expressionPager!=null&& qaPager !=null){
                List<String> expression_list=qaPager.getExpressionList();
                expressionPager.expression_list=expression_list;

                if (expression_list!=null){
                    expressionPager.seq_selected=0;
                } else {
                    expressionPager.seq_selected=-1;
                }

                expressionPager.expression_key="";
                expressionPager.expression_bean=null;
                expressionPager.portrait_bean=null;

                expressionPager.is_need_update_ui=true;
            }
            // 句型界面
            if (sentencePager!=null&& qaPager !=null){
                List<OutlineBean> profile_list=qaPager.getSentenceProfileListByOral();
                sentencePager.profile_list=profile_list;
                sentencePager.seq_selected=0;
                sentencePager.is_need_update_ui=true;
            }
        }
        // Leaving page 1 pauses whichever page-1 pager exists and marks the expression pager as
        // not visible.
        if (currentPager ==1){

            if (expressionPager!=null){
                expressionPager.setIsVisiblePage(false);
            }
            if (expressionPager!=null) {
                expressionPager.onPause();
            }
            if (sentencePager!=null) {
                sentencePager.onPause();
            }
        }
        if (seq== 1) {
            if (expressionPager!=null){
                expressionPager.setIsVisiblePage(true);
            }
        }
        // Only a move from page 1 to page 2 rebuilds the "more" URL and search text. A jump
        // straight from 0 to 2 uses only the refill done in the QA branch above.
        if (currentPager ==1 && seq== 2){
            // 翻译集合
            if (expressionMorePager !=null&& qaPager !=null) {
                expressionMorePager.group_init = group_init;
                expressionMorePager.is_story = is_story;
                // Reads the key the expression pager currently holds, so a word picked on page 1
                // carries over to page 2.
                String scheme_key_encode = SPStringUtil.encodeWebURLParam(expressionPager.expression_key);
                String web_root = SettingEntity.loadWebPrefixByDictSite();
                String web_head = SettingEntity.loadWebSuffixByDictSite();
                String web_url = web_root + SPStringUtil.checkNull(scheme_key_encode) + web_head;
                expressionMorePager.web_url = web_url;
                expressionMorePager.is_need_update_ui=true;
            }

            // 相关口语家族
            if (searchPager!=null&& qaPager !=null){
                String project_root=SPStringUtil.checkNull(qaPager.getMaterialSearchText());
                searchPager.input_text=project_root;
                searchPager.is_need_update_ui=true;
            }
        }
        // Leaving page 2 pauses the page-2 pager of either mode.
        if (currentPager ==2){

            if (expressionMorePager!=null) {
                expressionMorePager.onPause();
            }
            if (searchPager!=null) {
                searchPager.onPause();
            }

        }

        // currentPager is updated before the ViewPager is moved, so page-change callbacks fired by
        // setCurrentItem already see the new page.
        currentPager =seq;
        vp_container.setCurrentItem(seq);

        // Called after the ViewPager moves so SPViewUtil acts on the pager now at currentPager.
        SPViewUtil.slideToPager(pagerList,currentPager);
    }

    /**
     * Stores the page index as a string under the subjecthome / ui / last-pagenumber setting.
     */
    public static void savePageSetting(int seq){
        SettingEntity.saveSettingItem("subjecthome","ui","last-pagenumber",seq+"");
    }

    /**
     * Tapping the button for the page already shown goes to goTop; any other button slides to that
     * page.
     */
    public void clickTopButton(int seq){

        if (seq== currentPager){
            goTop(seq);
        } else {
            slidePager(seq);

        }
    }

    public void goTop(int seq){

        // Returns when no pagers exist yet or the index is past the end of the list.
        if (pagerList==null|| pagerList.size()<=seq) return ;
        BasePager basepage=pagerList.get(seq);
    }

    /**
     * Goes through clickNavButton, not slidePager, so the nav flag is set before the ViewPager
     * moves.
     */
    public void clickBottomButton(){
        int seq=MyUtil.nextSeq(currentPager,2);
        clickNavButton(seq);
    }

    /**
     * Sets the flag before sliding because setCurrentItem inside slidePager fires onPageSelected.
     */
    public void clickNavButton(int seq){

        if (seq==currentPager) return ;
        is_click_page_nav=true;
        slidePager(seq);

    }

    /**
     * "event-switch" means the QA content changed: dependent pages are refilled in place without
     * moving the ViewPager. "event-finish" is passed to the outer listener.
     */
    public void clickItemByQAPage( String cmd, String srcID,int seq) {

        String event_type= SPStringUtil.checkNull(cmd);

        if (SPStringUtil.isEmpty(event_type)) return;
        if (event_type.equals("event-switch")){
            // 翻译界面
            if (expressionPager!=null&& qaPager !=null){

                // Unlike slidePager, this refill leaves seq_selected and expression_key unchanged.
                List<String> expression_list=qaPager.getExpressionList();
                expressionPager.expression_list=expression_list;

                expressionPager.expression_bean=null;
                expressionPager.portrait_bean=null;

                expressionPager.is_need_update_ui=true;
            }

            // 翻译集合
            if (expressionMorePager !=null&& qaPager !=null) {
                // The "more" pager is reset before its URL is rebuilt from the expression pager's
                // key.
                expressionMorePager.myInitStat();
                String scheme_key_encode = SPStringUtil.encodeWebURLParam(expressionPager.expression_key);
                String web_root = SettingEntity.loadWebPrefixByDictSite();
                String web_head = SettingEntity.loadWebSuffixByDictSite();
                String web_url = web_root + SPStringUtil.checkNull(scheme_key_encode) + web_head;
                expressionMorePager.web_url = web_url;
                expressionMorePager.is_need_update_ui=true;
            }

            // 句型界面
            if (sentencePager!=null&& qaPager !=null){
                List<OutlineBean> profile_list=qaPager.getSentenceProfileListByOral();
                sentencePager.profile_list=profile_list;
                sentencePager.seq_selected=0;
                sentencePager.is_need_update_ui=true;
            }
            // 相关口语家族
            if (searchPager!=null&& qaPager !=null){
                String project_root=SPStringUtil.checkNull(qaPager.getMaterialSearchText());
                searchPager.input_text=project_root;
                searchPager.is_need_update_ui=true;
            }
        } else if (event_type.equals("event-finish")){
            if (viewListener!=null){
                viewListener.onClickItem("event-finish","",0);
            }
        }


    }

    /**
     * The three dictionary and word-group events set group_init and is_story before sliding,
     * because the page-1 to page-2 step in slidePager copies them into the "more" pager.
     */
    public void clickItemByExpressionPage( String cmd, String srcID,int seq) {

        String event_type= SPStringUtil.checkNull(cmd);

        if (SPStringUtil.isEmpty(event_type)) return;

        if (event_type.equals("event-networkdict")){

            // "event-networkdict" clears any word group so the "more" page opens on the plain
            // dictionary view.
            group_init="";
            is_story=false;

            if (expressionMorePager!=null){
                slidePager(Expression_More_Page);
            } else {
                // The "more" page exists only in word-test mode; otherwise the user gets a failure
                // toast.
                ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
            }

        } else if (event_type.equals("event-wordgroup-root")){
            group_init=srcID;
            is_story=false;
            if (expressionMorePager!=null){
                slidePager(Expression_More_Page);
            } else {
                ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
            }
        } else if (event_type.equals("event-wordgroup-story")){
            group_init=srcID;
            is_story=true;
            if (expressionMorePager!=null){
                slidePager(Expression_More_Page);
            } else {
                ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
            }
        } else if (event_type.equals("event-focus-singleclick")){
        } else if (event_type.equals("event-part-singleclick")){
        } else if (event_type.equals("event-simple-singleclick")){
        } else if (event_type.equals("event-next")){
        } else if (event_type.equals("event-page-back")){
            slidePager(0);
        } else if (event_type.equals("event-finish")){
            if (viewListener!=null){
                viewListener.onClickItem("event-finish","",0);
            }
        }

    }

    /**
     * The only handled event sends the "more" page back to the meaning page at index 1.
     */
    private void clickItemByExpressionMorePage(String cmd, String srcID, int seq) {
        String event_type= SPStringUtil.checkNull(cmd);

        if (SPStringUtil.isEmpty(event_type)) return;

        if (event_type.equals("event-page-back")){
            slidePager(Expression_Overall_Page);
        } else if (event_type.equals("event-page-back")){
            slidePager(Expression_Overall_Page);
        }
    }

    /**
     * Back from the sentence page returns to the QA page at index 0.
     */
    public void clickItemBySentencePage(String cmd, String srcID,int seq) {

        String event_type= SPStringUtil.checkNull(cmd);

        if (SPStringUtil.isEmpty(event_type)) return;

        if (event_type.equals("event-focus-singleclick")){
            markSentence();
        } else if (event_type.equals("event-part-singleclick")){
            markSentence();
        } else if (event_type.equals("event-simple-singleclick")){
            markSentence();
        } else if (event_type.equals("event-page-back")){
            slidePager(0);
        }

    }

    /**
     * Back from the search page returns to the sentence page at index 1.
     */
    public void clickItemBySearchPage(String cmd, String srcID,int seq) {
        String event_type=SPStringUtil.checkNull(cmd);

        if (SPStringUtil.isEmpty(event_type)) return;

        if (event_type.equals("event-page-back")){
            slidePager(Oral_Sentence_Page);
        }
    }

    public void markSentence() {
    }


    /**
     * Only flags the QA pager; the reload happens the next time that pager updates.
     */
    public void needRefreshDataByAll(){

        if (qaPager !=null){
            qaPager.is_need_refresh_data=true;
        }

    }

    /**
     * Reloads the QA pager now only while it is the page shown; otherwise both flags are set so it
     * reloads when it comes into view.
     */
    public void refreshDataAndUI(){

        if (qaPager !=null){

            if (currentPager ==Page_QA){
                qaPager.refreshDataAndUI();
            } else {
                qaPager.is_need_update_ui=true;
                qaPager.is_need_refresh_data=true;
            }
        }
    }

    public void updateData(){

    }

    /**
     * Forwards any event to the outer listener, with a null command turned into an empty string.
     */
    private void clickItem(String cmd, String srcID,int seq) {

        String event_type= SPStringUtil.checkNull(cmd);

        if (viewListener!=null){
            viewListener.onClickItem(event_type, srcID, seq);
        }
    }

    @Override
    public void onClick(View v) {

        int id=v.getId();

    }

    /**
     * A reused entity first has its download and playback stopped and its state reset, so a second
     * call does not leave old audio running.
     */
    public void updateAudioOnceManageEntity() {

        // Bottom audio_once manager
        if (audio_once_entity==null) {
            audio_once_entity=new AudioManageNewEntity();
            audio_once_entity.parent_activity=parent_activity;
        } else {
            audio_once_entity.stopDownload();
            audio_once_entity.stopAudioPlay();
            audio_once_entity.statInit();
        }

        audio_once_entity.is_audio_sample=false;

        // All callbacks ignore their arguments; onNotifyCompleteAt returns true for every index.
        audio_once_entity.setMyListener(new AudioManageNewEntity.onMyListener(){
            @Override
            public void onTimerHandler(int seq) {
            }
            @Override
            public void onPosition(int position, int duration,int seq) {
            }
            @Override
            public boolean onNotifyCompleteAt(int seq) {
                return true;
            }
            @Override
            public void onNotifyDataSetChangedByAudioManage() {
            }
            @Override
            public void onNotifyStartHandleExampleAt(int seq) {
            }
            @Override
            public void onStartDownloadOneAudioFile(int seq) {
            }
            @Override
            public void onFinishDownloadOneAudioFile(int seq) {
            }
            @Override
            public void onFailureDownloadOneAudioFile(int seq) {
            }
            @Override
            public void onMemoryNotEnough() {
            }
        });

        audio_once_entity.updateEntity();

        // The paragraph list is rebuilt after updateEntity and assigned before playback starts.
        makeParagraphListAudio();

        audio_once_entity.is_all_cycle=true;
        audio_once_entity.paragraph_list=paragraph_list_auto_audio;

        // Playback starts from index 0, and is_all_cycle is set just above so the whole list is
        // looped.
        audio_once_entity.clickPlayOrPause(0);

    }

    /**
     * Creates the list on first use and clears it afterwards, so references to it stay valid.
     */
    public void makeParagraphListAudio() {
        if (paragraph_list_auto_audio == null) {
            paragraph_list_auto_audio =new ArrayList<ParagraphBean>();
        } else {
            paragraph_list_auto_audio.clear();
        }
    }

    private void clickOpenCollectPasteActivity() {
        String subject_code="";
        if (SPStringUtil.isEmpty(subject_selected)){

        } else {
            if (SPStringUtil.isEmpty(subject_root)){
                subject_code=subject_selected;
            } else {
                subject_code=subject_selected+ "#@"+subject_root;
            }
        }
        String subject_caption="";
        if (subject_bean!=null){
            subject_caption=SPStringUtil.checkNull(subject_bean.caption);
        }

        SPViewUtil.openCollectPasteActivity(parent_activity,subject_code,subject_caption);
    }

    private void clickSearch() {
        String hint="";
        SPViewUtil.openVoiceSearchActivity(parent_activity,hint);
    }

    /**
     * Returns true when the back key was used to move to an earlier page. With the shared index
     * values, page 1 of either mode goes to 0 and page 2 goes to 1; on the QA page it returns
     * false so the caller handles the key.
     */
    public boolean handleWhenBackKeydown(){
        if (currentPager ==Page_QA){
            return false;
        } else if (currentPager ==Expression_Overall_Page){
            slidePager(0);
            return true;
        } else if (currentPager ==Expression_More_Page){
            slidePager(Expression_Overall_Page);
            return true;
        } else if (currentPager ==Oral_Sentence_Page){
            slidePager(0);
            return true;
        } else if (currentPager ==Oral_Search_Page){
            slidePager(Oral_Sentence_Page);
            return true;
        }
        return false;
    }

    public void handleWhenOpenNewActivity() {

        if (pagerList==null) return;

    }

    public void refreshDataWhenChangeLink() {

    }

    /**
     * Stops this view's own work and pauses every pager; any exception is logged instead of
     * thrown.
     */
    public void onPause(){
        try {
            stopAll();
            if (pagerList!=null){
                for (BasePager pager:pagerList){
                    pager.onPause();
                }
            }
        } catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    public void stopAll(){

    }

    /**
     * Resumes every pager, including ones not currently shown.
     */
    public void onResume(){
        if (pagerList!=null){
            for (BasePager pager:pagerList){
                pager.onResume();
            }
        }
    }

    public void onDestroy(){
        if (pagerList!=null){
            for (BasePager pager:pagerList){
                pager.onDestroy();
            }
        }
    }

    /**
     * Replaces any earlier listener; only one outer listener is kept.
     */
    public void setOnMyListener(SPListenerHolder.onViewListener listener){
        this.viewListener=listener;
    }


}
