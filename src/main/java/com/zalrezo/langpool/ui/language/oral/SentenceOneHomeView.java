/*
 * Hosts the oral-sentence review screen: a title bar, a three-slot page nav bar, a ViewPager
 * holding one SectionHomeSentencePager, and an overlay container for a full-paragraph view. The
 * owner fills the public fields (parent_activity, source_type, profile_list, seq_selected,
 * section_id, the paragraph lists) and then calls updateUI. The first call inflates the layout and
 * configures the nav bar. Every call pushes the fields into the sentence pager and refreshes it.
 * Pager events are routed by event type: one opens the paragraph overlay and the rest go up to the
 * owner's listener. Back-key and lifecycle calls are passed down to the overlay and the pagers.
 */
package com.zalrezo.langpool.ui.language.oral;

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
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPPageNavBar;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.ui.language.book.SectionHomeSentenceAllView;
import com.zalrezo.langpool.ui.language.book.SectionHomeSentencePager;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SentenceOneHomeView extends RelativeLayout implements View.OnClickListener{

    private RelativeLayout rl_back;
    private RelativeLayout rl_more;
    private RelativeLayout rl_page_container;
    private TextView tv_title;
    private TextView tv_seq;
    public SectionHomeSentenceAllView section_sentence_all_view;

    private ViewPager vp_container;
    private List<BasePager> pagerList;
    private SectionHomeSentencePager sentencePager;
    /**
     * True while the paragraph overlay is attached; show and hide check it so repeated calls do
     * nothing, and the back key uses it to decide whether to consume the press.
     */
    private boolean is_section_sentence_all_view_visible = false;

    private SPListenerHolder.onViewListener viewListener;
    private SPPageNavBar page_type_bar;
    private RelativeLayout rl_title;
    public boolean is_need_title = false;

    /**
     * Index of the page being shown. It is restored from saved settings in
     * analyzeDefaultPagerToShow and kept in step with the nav bar and the ViewPager in slidePager.
     */
    public int currentPager = 0;
    /**
     * While true, onPageSelected skips slidePager; a user drag resets it to false so swipes update
     * currentPager again.
     */
    private boolean is_click_page_type;
    public Activity parent_activity;
    public String source_title;
    public String source_type;
    public String section_id;

    public List<OutlineBean> profile_list;

    /**
     * Position of the sentence pager in pagerList; it is 0 because that pager is the first one
     * added in initPagerList.
     */
    public static int OralReviewHome_Sentence_Page = 0;
    public int seq_selected = 0;
    public boolean is_bookonebyone_mode = false;
    public List<ParagraphBean> paragraph_list_by_oral_module;
    public List<ParagraphBean> paragraph_list_by_oral_all;


    public SentenceOneHomeView(Context context) {
        super(context);
    }

    public SentenceOneHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SentenceOneHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null vp_container means the layout is not inflated yet, so only the first call inflates
     * and sets up the nav bar, while later calls just refresh the pager. Any exception is logged,
     * so a failure partway through leaves whatever state was already set.
     */
    public void updateUI() {
        try {
            if(vp_container == null) {
                initUI();
                updatePageTypeBar();
            }
            updatePagerList();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    public void initUI() {
        // Inflating with this as root attaches the children to this view, so running it twice
        // would duplicate them; the vp_container check in updateUI prevents that.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.oral_review_home_view_by_pager, this);

        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_more = (RelativeLayout) findViewById(R.id.rl_more);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_seq = (TextView) findViewById(R.id.tv_seq);

        if(rl_back != null) {
            rl_back.setOnClickListener(this);
        }

        page_type_bar = (SPPageNavBar) findViewById(R.id.page_type_bar);

        vp_container = (ViewPager) findViewById(R.id.vp_selected);
        rl_page_container = (RelativeLayout) findViewById(R.id.rl_page_container);
    }


    /**
     * The title is chosen by source_type and stays empty for an unmatched type. The counter is
     * 1-based: index 0 with five profiles shows "1/5", and a null or empty list shows nothing.
     */
    public void updateTitle(int index){
        if(tv_title == null || tv_seq == null) {
            return;
        }

        source_type = SPStringUtil.checkNull(source_type);

        String event_type = SPStringUtil.checkNull(source_type);

        String title_text = "";
        String title_sub_text = "";
        if(source_type.equals("sectionhome-onebyone")) {
            title_text = source_title;
        }else if(source_type.equals("event-review-all-master")) {
            title_text = "复习口语句子" + " " + "简单的" ;
        }else if(source_type.equals("event-review-all-simple")) {
            title_text = "复习口语句子" + " " + "会的" ;
        }else if(event_type.equals("event-review-all-part")) {
            title_text = "复习口语句子" + " " + "模糊的" ;
        }else if(event_type.equals("event-review-all-focus")) {
            title_text = "复习口语句子" + " " + "不会的" ;
        }
        tv_title.setText(title_text);

        if(profile_list != null && profile_list.size() > 0) {
            title_sub_text = (index + 1) + "/" + profile_list.size();
        }

        tv_seq.setText(title_sub_text);
    }

    /**
     * Needs page_type_bar from initUI, and must run before analyzeDefaultPagerToShow calls
     * switchToPageAt on the bar. A tap on a slot goes to clickTopButton.
     */
    private void updatePageTypeBar() {
        page_type_bar.parent_activity = parent_activity;
        page_type_bar.page_count = 3;
        page_type_bar.page_selected = currentPager;
        page_type_bar.is_need_gap = false;
        page_type_bar.setOnMyListener(new SPPageNavBar.onMyListener() {
            @Override
            public void onClickPageAt(int page_type_selected) {
                clickTopButton(page_type_selected);
            }
        });

        page_type_bar.source_type = "section";
        page_type_bar.updateUI();
        page_type_bar.updatePageCaption("", "", "", "", "", "");
    }

    /**
     * Copies the public fields into the pager on every call, so the owner's changes take effect on
     * the next updateUI. Mode flags come from source_type: "sectionhome-onebyone" sets section
     * mode, "oralhome-onebyone" sets chapter mode, and any other value clears both.
     */
    public void updatePagerList(){
        if(pagerList == null) {
            initPagerList();
        }

        sentencePager.parent_activity = parent_activity;
        sentencePager.is_need_update_ui = true;
        sentencePager.profile_list = profile_list;
        sentencePager.seq_selected = seq_selected;
        sentencePager.section_id = section_id;

        sentencePager.is_bookhome_mode = false;
        String source = SPStringUtil.checkNull(source_type);
        if(source.equals("sectionhome-onebyone")) {
            sentencePager.is_section_onebyone_mode = true;
        }else {
            sentencePager.is_section_onebyone_mode = false;
        }
        if(source.equals("oralhome-onebyone")) {
            sentencePager.is_chapteronebyone_mode = true;
        }else {
            sentencePager.is_chapteronebyone_mode = false;
        }

        // SPViewUtil.updatePagers is given the page list and currentPager.
        updatePagers();
    }

    /**
     * Builds the page list only once. It needs vp_container and page_type_bar, which initUI finds.
     */
    public void initPagerList(){
        if(pagerList != null){
            return;
        }
        pagerList = new ArrayList<BasePager>();
        sentencePager = new SectionHomeSentencePager(parent_activity);

        pagerList.add(sentencePager);

        vp_container.setAdapter(new LanguagePagerAdapter(pagerList));

        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // A failure while sliding is logged, so it does not escape the ViewPager callback.
                try{
                    //position:当前页面索引
                    if(is_click_page_type == false) {
                        slidePager(position);
                    }
                }catch(Exception e){
                    LogUtil.printError(e);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The start of a user drag marks the coming page change as a swipe rather than a
                // tap on the nav bar.
                if(state == ViewPager.SCROLL_STATE_DRAGGING) {
                    is_click_page_type = false;
                }
            }
        });

        // Clicks inside the sentence pager are routed through clickItemByOralSentencePager.
        sentencePager.setOnMyViewListener(new SPListenerHolder.onViewListener() {

            @Override
            public void onClickItem(String event_type, String action_type, int data) {
                clickItemByOralSentencePager(event_type, action_type, data);
            }
        });

        analyzeDefaultPagerToShow();
    }

    /**
     * Reads the last page saved for the current subject under "oralreview" / "last-pagenumber"; an
     * empty value gives page 0. SPViewUtil's result replaces the value, and the nav bar is then
     * highlighted to match.
     */
    public void analyzeDefaultPagerToShow(){
        String category = "oralreview";
        String form = "last-pagenumber";

        String text = SettingEntity.loadSettingItem(SettingEntity.loadSubject(), category, form);

        if(SPStringUtil.isEmpty(text) ) {
            currentPager = 0;
        }else {
            currentPager = SPStringUtil.toInteger(text);
        }

        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container, currentPager);

        page_type_bar.switchToPageAt(currentPager);
    }

    private void updatePagers(){
        SPViewUtil.updatePagers(pagerList, currentPager);
    }

    /**
     * Returns early for a negative position or one equal to currentPager, for example currentPager
     * 0 with position 0. Otherwise it moves the ViewPager, records the index, syncs the nav bar,
     * lets SPViewUtil handle the slide, and only then tells the owner with "event-switch".
     */
    public void slidePager(int position){
        if(position < 0){
            return;
        }

        if(position == currentPager){
            return;
        }

        int previousPager = currentPager;
        vp_container.setCurrentItem(position);              //滚动到某个位置
        currentPager = position;    //当前的页面

        page_type_bar.switchToPageAt(currentPager);

        SPViewUtil.slideToPager(pagerList, currentPager);

        if(viewListener != null) {
            viewListener.onClickItem("event-switch", "", 0);
        }
    }


    /**
     * Empty event types are ignored, "event-title" is swallowed, and
     * "event-allsentence-singleclick" opens the paragraph overlay; every other event is passed to
     * the owner unchanged.
     */
    private void clickItemByOralSentencePager(String event_type, String action_type, int data) {
        event_type = SPStringUtil.checkNull(event_type);
        if(SPStringUtil.isEmpty(event_type)) {
            return;
        }

        if(event_type.equals("event-title")) {
            return;
        }else if(event_type.equals("event-allsentence-singleclick")) {
            showSectionSentenceAllView();
        }else {
            if(viewListener != null) {
                viewListener.onClickItem(event_type, action_type, data);
            }
        }
    }

    /**
     * Tapping the slot that is already selected scrolls that page to the top; tapping a different
     * slot does nothing here.
     */
    public void clickTopButton(int position) {
        if(position == currentPager) {
            goTop(position);
        }
    }

    /**
     * Bounds check: with one pager, position 1 returns. Only the index equal to
     * OralReviewHome_Sentence_Page is cast to SectionHomeSentencePager.
     */
    public void goTop(int position){
        List<BasePager> pagerList = this.pagerList;
        if((pagerList == null) || (pagerList.size() <= position)) {
            return;
        }
        BasePager pager = pagerList.get(position);

        if(position == OralReviewHome_Sentence_Page) {
            SectionHomeSentencePager the_pager =	(SectionHomeSentencePager) pager;
            the_pager.goTop();
        }
    }


    //详解整段出现-start---------------

    private void showSectionSentenceAllView() {
        if(is_section_sentence_all_view_visible) {
            return;
        }

        // The flag is set before the overlay is built, so a second request during setup is
        // ignored.
        is_section_sentence_all_view_visible = true;

        updateSectionSentenceAllView();

    }

    /**
     * Needs the flag, the container and the overlay all present. Audio is stopped before the view
     * is removed, and the reference is cleared so the next show builds a new overlay. Afterwards
     * the pager redraws its done area.
     */
    private void hideSectionSentenceAllView() {
        if(!is_section_sentence_all_view_visible) {
            return;
        }
        if(rl_page_container == null) {
            return;
        }
        if(section_sentence_all_view == null) {
            return;
        }
        is_section_sentence_all_view_visible = false;

        section_sentence_all_view.stopAudio();
        rl_page_container.removeView(section_sentence_all_view);
        section_sentence_all_view = null;
        rl_page_container.setVisibility(View.GONE);

        if(sentencePager != null) {
            sentencePager.refreshDoneArea();
        }

    }

    /**
     * Creates the overlay on demand and stops if creation did not attach it. Both paragraph lists
     * are copied in on every call before the overlay refreshes.
     */
    private void updateSectionSentenceAllView() {
        if(section_sentence_all_view == null ) {
            initSectionHomeOralView();
            if(section_sentence_all_view == null) {
                return;
            }
        }

        section_sentence_all_view.paragraph_list_by_all = paragraph_list_by_oral_all;
        section_sentence_all_view.paragraph_list_by_module = paragraph_list_by_oral_module;

        section_sentence_all_view.updateUI();

    }

    /**
     * The overlay is added to rl_page_container and the container is made visible; parent_activity
     * is assigned after the view is attached.
     */
    private void initSectionHomeOralView() {
        section_sentence_all_view = new SectionHomeSentenceAllView(parent_activity);

        if(section_sentence_all_view != null && rl_page_container != null) {
            rl_page_container.addView(section_sentence_all_view);
            rl_page_container.setVisibility(View.VISIBLE);

            section_sentence_all_view.parent_activity = parent_activity;
        }
    }
    //详解整段出现-end---------------

    public void refreshShowImage() {
        // Does nothing until initPagerList has created the pager.
        if(sentencePager == null) {
            return;
        }
        sentencePager.refreshShowImage();
    }

    public void notifyDataSetChangedBySectionHomeOral() {
        if(sentencePager == null) {
            return;
        }
        sentencePager.onNotifyDataSetChanged();
    }

    public void updateData(){
    }
/**
 * Hands "event-page-back" to the owner; this view does not close itself.
 */
private void clickBack() {
    if(viewListener != null) {
        viewListener.onClickItem("event-page-back", "", 0);
    }
}

    /**
     * Stops audio first, then pauses each page; errors are logged so the owner's onPause
     * continues.
     */
    public void onPause(){
        try {
            stopAll();
            if(pagerList !=null){
                for (BasePager pager : pagerList) {
                    pager.onPause();
                }
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }

    }

    public void onResume(){
        try {
            if(pagerList !=null){
                for (BasePager pager : pagerList) {
                    pager.onResume();
                }
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }

    }

    /**
     * Audio is stopped before the pages are destroyed.
     */
    public void onDestroy(){
        stopAudio();
        if(pagerList != null){
            for (BasePager pager : pagerList) {
                pager.onDestroy();
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Only rl_back gets this listener in initUI.
        switch (v.getId()) {
            case R.id.rl_back:
                clickBack();
                break;
            case R.id.rl_more:
                clickMore();
                break;
            default:
                break;
        }
    }

    private void clickMore() {
    }

    public void scrollToSpecifiedExpressionItem(String data_type, String data_value, String action_data_position){

    }


//----------------
    //所有的都stop
    public void stopAll(){
        // Chain: stopAll calls stopAudio, which calls stopSentenceAudio, which stops the sentence
        // pager if it exists.
        stopAudio();
    }

    //stop所有
    public void stopAudio(){
        stopSentenceAudio();

    }


    //stop本页所有
    public void stopSentenceAudio(){
        if(sentencePager != null) {
            sentencePager.stopAll();
        }
    }


    //按下物理按键
    public boolean handleWhenBackKeydown() {
        // Returns true when an open overlay was closed, telling the caller the key was used;
        // otherwise it returns false so normal back handling runs.
        if(is_section_sentence_all_view_visible) {
            hideSectionSentenceAllView();
            return true;
        }

        return false;
    }

    public void handleWhenOpenNewActivity(){
        if(pagerList == null){
            return;
        }
    }

    /**
     * Receives "event-switch", "event-page-back" and the pager events forwarded by
     * clickItemByOralSentencePager.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) {
        this.viewListener = viewListener;
    }
}
