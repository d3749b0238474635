/*
 * Hosts a book section page with two child lists taken from the layout: a vocabulary list and an
 * examples list. It switches between them as the user taps sentences or side areas. The owner
 * fills the public data fields, then calls initData or updatePagerUI. Each update copies those
 * fields into the child views, building each child lazily on first use, and shows the examples
 * list only while its expand flag is set. A single-click on a sentence in one list collapses or
 * expands the examples list, saves that choice through SettingEntity, and scrolls the other list
 * to the sentence's seq. Other events and lifecycle, scroll and refresh calls go to the owner's
 * listeners or to whichever child has been built.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.BookSectionEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.NavigationSideView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.material.MaterialUnitContentView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;
import java.util.Map;

/**
 * 句子首页（分级：单核）
 *   -- 点解析模块（解析单句、全部解析的页面，进行切换）
 */
public class SectionHomeExpressionPager extends BasePager {

    private NavigationSideView navigation_side_view = null;

    private SectionHomeExpressionOneView section_expression_one_view = null;//单核
    private SectionHomeExpressionAllView section_expression_all_view = null;

    /**
     * Whether the examples list is shown. initUI reloads it from the saved "section" expand
     * setting, and the show and hide methods both change it and save it, so the choice carries
     * over to the next initUI.
     */
    private boolean is_show_expression_all = false;
    /**
     * Starts true and is flipped by each clickSwitch. While true, updateSelectedItem reaches the
     * vocabulary list. Switching away from this mode syncs the examples list to the one view's
     * selected seq.
     */
    private boolean is_show_expression_one = true;

    /**
     * Parent that clickSwitch removes child views from. initSectionExpressionOneView adds its view
     * here, and initSectionExpressionAllView stops before wiring when this is null.
     */
    private RelativeLayout rl_page_container = null;
    private RelativeLayout rl_expression_all = null;

    private SectionHomeVocabularyView section_expression_only_view = null;
    /**
     * Also acts as the built marker: initData and updatePagerUI rerun initUI only while it is
     * null. It is assigned in initSectionExpressionOnlyView, not in initUI.
     */
    private RelativeLayout rl_expression_only = null;

    private RelativeLayout rl_switch = null;
    /**
     * Static, so once clickHint clears it, every later instance also hides the hint in initUI for
     * the rest of the process.
     */
    private static boolean is_show_switch = false;

    private RelativeLayout rl_pager = null;

    private TextView tv_switch = null;

    /**
     * 章节名称
     */
    public String chapter_caption = null;

    /**
     *  Paragraph
     */
    public List<String> expression_list = null;

    /**
     * expression one area
     */
    public List<ParagraphBean> paragraph_list_expressionone = null;

    /**
     * expression only area
     */
    public List<ParagraphBean> paragraph_list_vocabularyonly = null;
    /**
     * Handed to both the vocabulary view and the one view; analyzeSeqExpression only checks it for
     * null.
     */
    public Map<String, String> seq_map_vocabularypage = null;

    /**
     * expression all area，简化例句
     */
    public List<ParagraphBean> paragraph_list_by_example_simple = null;
    public Map<String, String> seq_map_simple = null;

    /**
     * expression all area，完整例句
     */
    public List<ParagraphBean> paragraph_list_by_example_full = null;
    public Map<String, String> seq_map_full = null;

    public List<ParagraphBean> paragraph_list_by_video = null;

    /**
     * Passed to each child view when it is first built, so it must be set before the first update;
     * later changes do not reach views already built.
     */
    public Activity parent_activity = null;

    /**
     * One-shot flag: updateSectionExpressionOneView resets the one view to the first expression
     * with the answer hidden, then clears it so the reset applies to a single update.
     */
    public boolean is_next_section = false;

    public String expression_list_text = null;

    public String chapter_id = null;

    public String section_id = null;

    public String chapter_caption_with_seq = null;

    public String section_caption_simple = null;

    public BookSectionEntity section_entity = null;

    public String section_statistic_hint = null;

    /**
     * Read at each click of a child view's switch-mode control, so it may be set before or after
     * the children are built.
     */
    private MaterialUnitContentView.onMyListener contentListener = null;

    public SectionHomeExpressionPager(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        return View.inflate(MyApplication.getContext(), R.layout.section_content_pager, null);
    }

    /**
     * Runs initUI only while the vocabulary container is unset; any exception is logged instead of
     * thrown.
     */
    @Override
    public void initData() {

        try {
            if (rl_expression_only == null){
                initUI();
            }
        }catch (Exception e){
            LogUtil.print(e.toString());
        }
    }

    /**
     * Refreshes the lists from the current public fields, running initUI first if the vocabulary
     * list has not been built. clickSwitch also calls this after toggling.
     */
    @Override
    public void updatePagerUI() {
        try {
            if (rl_expression_only == null){
                initUI();
            }

            updateSectionExpressionPageArea();
        }catch (Exception e){

            LogUtil.print(e.toString());
        }
    }

    /**
     * Unlike updatePagerUI, this neither runs initUI nor catches exceptions, so rl_pager must
     * already be assigned by an earlier initData or updatePagerUI. Both parameters are ignored.
     */
    @Override
    public void updateUI(PagerParamBean param_bean, boolean is_immediately) {
        rl_pager.setVisibility(View.VISIBLE);
        updateSectionExpressionPageArea();
    }


    /**
     * The guard only returns after initSectionExpressionOnlyView has assigned rl_expression_only.
     * Until then, repeated calls look the views up again and reload is_show_expression_all from
     * settings.
     */
    public void initUI(){
        if (rl_expression_only != null){
            return;
        }

        rl_switch = (RelativeLayout) $(R.id.rl_switch);
        rl_switch.setOnClickListener(this);

        tv_switch = (TextView) $(R.id.tv_switch);
        if (tv_switch != null){
            tv_switch.setText("注：单击左右侧边区域，可切换是否显示意思+全部例句等；单击英文句子，可播放句子语音");
        }


        // The hint bar stays visible only while the static flag is set.
        if (!is_show_switch){
            rl_switch.setVisibility(View.GONE);
        }

        rl_pager = (RelativeLayout) $(R.id.rl_pager);
        rl_page_container = (RelativeLayout) $(R.id.rl_page_container);

        // Reads the saved expand state under the "section" key for the current subject, defaulting
        // to collapsed.
        is_show_expression_all = SettingEntity.isExpandExpressionInfo(SettingEntity.loadSubject(), "section", false);

    }

    /**
     * The vocabulary list is refreshed on every call. The examples list is refreshed only while
     * is_show_expression_all is set, so a collapsed examples list is neither built nor refreshed
     * here.
     */
    private void updateSectionExpressionPageArea(){
        updateSectionExpressionOnlyView();

        if (is_show_expression_all){
            updateSectionExpressionAllView();
        }
    }



    /*
     *  Section Expression Only View
     */
    private void updateSectionExpressionOnlyView(){
        // Builds the view lazily, then copies the current data fields on every call, so field
        // changes made by the owner appear on the next update.
        if (section_expression_only_view == null){
            initSectionExpressionOnlyView();

            if (section_expression_only_view == null){
                return;
            }
        }

        section_expression_only_view.paragraph_list = this.paragraph_list_vocabularyonly;
        section_expression_only_view.seq_map_vocabularypage = this.seq_map_vocabularypage;
        section_expression_only_view.expression_list = this.expression_list;
        section_expression_only_view.section_id = section_id;
        section_expression_only_view.section_statistic_hint = section_statistic_hint;
        section_expression_only_view.expression_list_text = this.expression_list_text;
        section_expression_only_view.section_entity = section_entity;
        section_expression_only_view.section_caption_simple = section_caption_simple;
        section_expression_only_view.chapter_id = chapter_id;
        section_expression_only_view.chapter_caption = chapter_caption;
        section_expression_only_view.chapter_caption_with_seq = chapter_caption_with_seq;

        section_expression_only_view.updateUI();
    }

    /**
     * Looks up the vocabulary list and its container and routes its item events to
     * clickItemByVocabularyOnlyView, which treats the listener's first string as the event
     * message.
     */
    private void initSectionExpressionOnlyView(){
        rl_expression_only = (RelativeLayout) $(R.id.rl_expression_only);

        section_expression_only_view = (SectionHomeVocabularyView) $(R.id.section_expression_only_view);
        section_expression_only_view.parent_activity = this.parent_activity;
        //一个接口，调用不同参数（全部解析-→单句，单句-→全部解析）；下同
        section_expression_only_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String position, String event_message, int position_in_list) {
                clickItemByVocabularyOnlyView(position, event_message, position_in_list);
            }
        });

        // The wrapper receives snapshotlistener's value at this moment, so setOnSnapshotListener
        // must run before this view is first built to take effect here.
        ParagraphAreaView.onSnapshotListener snapshotListener = SPViewUtil.createSnapshotListner(snapshotlistener);

        section_expression_only_view.setOnSnapshotListener(snapshotListener);
        // The forwarder reads contentListener at click time and does nothing while it is null.
        section_expression_only_view.setOnContentListener(new MaterialUnitContentView.onMyListener() {
            @Override
            public void onClickSwitchUIMode() {
                if (contentListener != null){
                    contentListener.onClickSwitchUIMode();
                }
            }
        });

        section_expression_only_view.setOnMyListener(new SectionHomeVocabularyView.onMyListener() {
            @Override
            public void onStartAudioPlay() {

            }

            @Override
            public void onClickSectionFormLeaf(int variation, String seq_expression_selected) {

            }

            @Override
            public void onClickExamSetting() {

            }

            @Override
            public void onBookRangeSettingChange(String subject_code) {

            }
        });

    }


    /**
     * Set by setOnSnapshotListener and read only when a child list is built.
     */
    private ParagraphAreaView.onSnapshotListener snapshotlistener = null;


    /*
     *  Section Expression All View
     */
    private void showSectionExpressionAllView(){
        // Saves the expanded state so initUI restores it, then builds or refreshes the examples
        // list and shows it.
        is_show_expression_all = true;

        SettingEntity.saveIsExpandExpressionInfo(SettingEntity.loadSubject(), "section", true);
        updateSectionExpressionAllView();
    }
    /**
     * Saves the collapsed state even when the examples list was never built. If it was built, its
     * audio is stopped before its container is hidden.
     */
    private void hideSectionExpressionAllView(){
        is_show_expression_all = false;

        SettingEntity.saveIsExpandExpressionInfo(SettingEntity.loadSubject(), "section", false);
        if (section_expression_all_view == null || rl_expression_all == null){
            return;
        }

        section_expression_all_view.stopAudio();
        rl_expression_all.setVisibility(View.GONE);
    }

    /**
     * Builds the view lazily, makes its container visible, then pushes the section data, both
     * example lists and their seq maps.
     */
    private void updateSectionExpressionAllView(){
        if (section_expression_all_view == null){
            initSectionExpressionAllView();
            if (section_expression_all_view == null)
                return;
        }

        if (rl_expression_all != null)
            rl_expression_all.setVisibility(View.VISIBLE);

        section_expression_all_view.section_id = this.section_id;
        section_expression_all_view.section_entity = this.section_entity;
        section_expression_all_view.paragraph_list_by_simple = this.paragraph_list_by_example_simple;
        section_expression_all_view.paragraph_list_by_full = this.paragraph_list_by_example_full;
        // The all view gets seq_map_simple as its simple map.
        section_expression_all_view.seq_map_simple = this.seq_map_simple;
        section_expression_all_view.seq_map_full = this.seq_map_full;
        section_expression_all_view.expression_list = this.expression_list;

        section_expression_all_view.updateUI();
    }

    /**
     * If either the view or the page container is missing, this returns before wiring. A found
     * view is then kept without listeners or parent activity, and later updates still use it.
     */
    private void initSectionExpressionAllView(){
        rl_expression_all = (RelativeLayout) $(R.id.rl_expression_all);

        section_expression_all_view = (SectionHomeExpressionAllView) $(R.id.section_expression_all_view);
        if (section_expression_all_view == null || rl_page_container == null){
            return;
        }
        section_expression_all_view.parent_activity = this.parent_activity;
        // Item events go to clickItemByExpressionAll, which treats the first string as the event
        // message.
        section_expression_all_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String position, String event_message, int position_in_list) {
                clickItemByExpressionAll(position, event_message, position_in_list);
            }
        });

        ParagraphAreaView.onSnapshotListener snapshotListener = SPViewUtil.createSnapshotListner(snapshotlistener);
        section_expression_all_view.setOnSnapshotListener(snapshotListener);

        section_expression_all_view.setOnContentListener(new MaterialUnitContentView.onMyListener() {
            @Override
            public void onClickSwitchUIMode() {
                if (contentListener != null){
                    contentListener.onClickSwitchUIMode();
                }
            }
        });

        // Both callbacks read listener at call time, so the owner's setOnMyListener may come
        // before or after this.
        section_expression_all_view.setOnMyListener(new SectionHomeExpressionAllView.onMyListener() {
            @Override
            public void onSetHideExample(boolean is_hide, boolean is_other) {
                if (listener != null){
                    listener.onSetHideExample(is_hide, is_other);
                }
            }

            @Override
            public void onClickExampleAudio(int position) {
                if (listener != null){
                    listener.onClickExampleAudio(position);
                }
            }
        });
    }

    /**
     * Owner callback, set by setOnMyListener, for the examples list's hide-example and
     * example-audio events.
     */
    private SectionHomeExpressionAllView.onMyListener listener = null;

    /*
     *  Section Expression One View
     */
    private void updateSectionExpressionOneView(){
        if (section_expression_one_view == null){
            initSectionExpressionOneView();
            if (section_expression_one_view == null)
                return;
        }

        // The one view shares seq_map_vocabularypage with the vocabulary list.
        section_expression_one_view.paragraph_list_expression = this.paragraph_list_expressionone;
        section_expression_one_view.seq_map_vocabularypage = this.seq_map_vocabularypage;
        section_expression_one_view.section_id = this.section_id;
        section_expression_one_view.section_entity = this.section_entity;

        if (is_next_section){
            is_next_section = false;
            section_expression_one_view.seq_expression_selected = 0;
            section_expression_one_view.is_show_answer = false;
        }

        section_expression_one_view.triggerUpdateUI();
    }

    private void initSectionExpressionOneView(){
        // This view is created in code rather than taken from the layout, and is added to
        // rl_page_container; clickSwitch later removes it from there.
        section_expression_one_view = new SectionHomeExpressionOneView(this.parent_activity);
        if (section_expression_one_view == null || rl_page_container == null)
            return;

        rl_page_container.addView(section_expression_one_view);

        section_expression_one_view.parent_activity = this.parent_activity;
        section_expression_one_view.setting_module = "sectionhome-vocabulary";
        section_expression_one_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String position, String event_message, int position_in_list) {
            }
        });
    }

    /**
     * Forwards only to the vocabulary list; does nothing before that list is built.
     */
    public void clickMiddleInToolAreaView(){
        if (section_expression_only_view != null){
            section_expression_only_view.clickMiddleInToolAreaView();
        }
    }

    /**
     * Reflects only the flag, which initUI can set from settings before the examples view exists.
     */
    public boolean isAllExamplePage(){
        if (is_show_expression_all)
            return true;

        return false;
    }

    /**
     * Asks the examples view itself; returns false while it has not been built.
     */
    public boolean isShowAllExample(){
        if (section_expression_all_view != null){
            return section_expression_all_view.isShowAllExample();
        }

        return false;
    }

    public void refreshShowImage() {
        if (section_expression_one_view != null){
            section_expression_one_view.refreshShowImage();
        }
    }

    /**
     * A single-click on a sentence collapses the examples list and maps the tapped position to its
     * seq through the full-example list, even when the simple list is on screen. It then scrolls
     * the vocabulary list there and asks the owner to refresh its tool area, without forwarding
     * the original event. The two audio branches fall through, so they and every other message,
     * including an empty one, are forwarded unchanged.
     */
    private void clickItemByExpressionAll(String event_message, String event_id, int position) {
        event_message = SPStringUtil.checkNull(event_message);
        if (!SPStringUtil.isEmpty(event_message)){
            if (event_message.equals("event-expression-singleclick")){
                hideSectionExpressionAllView();

                // Example: tapping position 3, whose full-example paragraph has seq "12", scrolls
                // the vocabulary list to expression 12; an invalid position yields -1.
                int seq_expression = analyzeSeqExpression(seq_map_full, paragraph_list_by_example_full, position);
                if (section_expression_only_view != null){
                    section_expression_only_view.scrollToExpression(seq_expression);
                }

                if (viewListener != null){
                    viewListener.onClickItem("event-update-toolarea", "", position);
                }

                return;
            }else if (event_message.equals("event-autoaudio-click")){

            }else if (event_message.equals("event-audio-click")){

            }
        }

        if (viewListener != null){
            viewListener.onClickItem(event_message, event_id, position);
        }
    }

    /**
     * Unlike clickItemByExpressionAll, an empty message is dropped rather than forwarded. A
     * single-click expands the examples list, scrolls it to the seq of the tapped vocabulary
     * paragraph, then sends the owner event-showall followed by event-update-toolarea. Every other
     * message is forwarded unchanged.
     */
    private void clickItemByVocabularyOnlyView(String event_message, String event_id, int position){
        event_message = SPStringUtil.checkNull(event_message);
        if (!SPStringUtil.isEmpty(event_message)){
            if (event_message.equals("event-autoaudio-click")){
                if (viewListener != null){
                    viewListener.onClickItem(event_message, event_id, position);
                }
            }else if (event_message.equals("event-firstitem-visible") || event_message.equals("event-firstitem-invisible")){
                if (viewListener != null){
                    viewListener.onClickItem(event_message, event_id, position);
                }
            }else if (event_message.equals("event-expression-singleclick")){
                // Showing first builds the examples view if needed, so the scroll below has a view
                // to act on.
                showSectionExpressionAllView();

                int seq_expression = analyzeSeqExpression(seq_map_vocabularypage, paragraph_list_vocabularyonly, position);
                if (section_expression_all_view != null){
                    section_expression_all_view.scrollToExpression(seq_expression);
                }

                if (viewListener != null){
                    viewListener.onClickItem("event-showall", "", position);
                }

                if (viewListener != null){
                    viewListener.onClickItem("event-update-toolarea", "", position);
                }
            }else {
                if (viewListener != null){
                    viewListener.onClickItem(event_message, event_id, position);
                }
            }
        }
    }

    /**
     * Returns -1 when the map or list is null, the position fails MyUtil.isValidListAndSeq, or the
     * paragraph there is null. Otherwise it parses that paragraph's seq string, so position 0
     * holding seq "7" gives 7. The map is only checked for null and never read.
     */
    private int analyzeSeqExpression(Map<String, String> map, List<ParagraphBean> expression_list, int position){

        if (map == null || expression_list == null){
            return -1;
        }

        if (!MyUtil.isValidListAndSeq(expression_list, position)){
            return -1;
        }

        ParagraphBean paragraph_selected = expression_list.get(position);
        if (paragraph_selected == null){
            return -1;
        }

        String seq = paragraph_selected.getSeq();
        seq = SPStringUtil.checkNull(seq);

        return SPStringUtil.toInteger(seq);

    }

    /**
     * Each call flips is_show_expression_one. Leaving that mode detaches the one view; entering it
     * stops the examples audio and detaches the examples view. The owner then gets event-switch
     * and the page is refreshed. Only when leaving the mode is the examples list scrolled to the
     * one view's selected seq, so both stay on the same sentence.
     */
    private void clickSwitch(){
        boolean is_need_update_toolarea = true;
        if (is_show_expression_one){
            is_show_expression_one = false;

            //one view
            if (section_expression_one_view != null && rl_page_container != null && section_expression_one_view.parent_activity != null){
                rl_page_container.removeView(section_expression_one_view);
                section_expression_one_view.parent_activity = null;
            }
        }else {
            is_show_expression_one = true;

            //all view
            if (section_expression_all_view != null){
                section_expression_all_view.stopAudio();
            }
            if (section_expression_all_view != null && rl_page_container != null && section_expression_all_view.parent_activity != null){
                rl_page_container.removeView(section_expression_all_view);
                section_expression_all_view.parent_activity = null;
            }

            // Entering one-mode skips the seq sync below.
            is_need_update_toolarea = false;
        }

        if (viewListener != null){
            viewListener.onClickItem("event-switch", "", 0);
        }

        // The refresh runs before the sync below, so the scroll acts on the updated examples list.
        updatePagerUI();

        //保持 Section Seq 统一
        if (is_need_update_toolarea && section_expression_one_view != null){
            int seq_expression_one_view = section_expression_one_view.seq_expression_selected;
            if (section_expression_all_view != null){
                section_expression_all_view.scrollToExpression(seq_expression_one_view);
            }
        }
    }

    /**
     * Hides the hint bar and clears the static flag so later instances start with it hidden; does
     * nothing if initUI has not found the bar.
     */
    private void clickHint(){
        if (rl_switch != null){
            rl_switch.setVisibility(View.GONE);

            is_show_switch = false;
        }
    }

    /*
     *  NavigationSideView
     */
    private void updateNavigationSideView(){
        if (navigation_side_view == null){
            initNavigationSideView();
            if (navigation_side_view == null){
                return;
            }
        }

        navigation_side_view.setVisibility(View.VISIBLE);
        navigation_side_view.is_side_finish = false;
        navigation_side_view.is_need_icon = true;

        navigation_side_view.updateUI();
    }

    private void initNavigationSideView(){
        navigation_side_view = (NavigationSideView) $(R.id.navigation_side_view);
        if (navigation_side_view == null)
            return;

        navigation_side_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String position, String event_message, int position_in_list) {
                clickItemByNavigationSideView(position, event_message, position_in_list);
            }
        });
    }

    /**
     * Only a side single-click has an effect: it toggles the mode through clickSwitch. Other or
     * empty messages are ignored.
     */
    public void clickItemByNavigationSideView(String event_message, String event_id, int position){
        event_message = SPStringUtil.checkNull(event_message);
        if (!SPStringUtil.isEmpty(event_message)){
            if (event_message.equals("event-side-singleclick")){
                clickSideArea();
            }
        }
    }

    private void clickSideArea(){
        clickSwitch();
    }

    /**
     * Passes the list to the examples view only; ignored before that view is built.
     */
    public void updateAudioOnceManageEntity(List<ParagraphBean> manage_list){
        if (section_expression_all_view != null){
            section_expression_all_view.updateAudioOnceManageEntity(manage_list);
        }
    }

    /**
     * Does nothing until initUI has found rl_pager.
     */
    @Override
    public void setPagerVisibility(int visibility) {
        if (rl_pager != null)
            rl_pager.setVisibility(visibility);
    }

    /**
     * Returns false, so this pager never consumes the back key itself.
     */
    public boolean handleWhenBackKeydown() {
        return false;
    }

    @Override
    public void stopWebView() {

    }

    public void goTop(){
        if (section_expression_all_view != null)
            section_expression_all_view.goTop();
    }

    /**
     * Applies only while in one-mode; otherwise the position is ignored.
     */
    public void updateSelectedItem(int position){
        if (is_show_expression_one){
            if (section_expression_only_view != null)
                section_expression_only_view.updateSelectedItem(position);
        }
    }

    public void scrollToExpression(int seq_expression) {
        if (section_expression_only_view != null)
            section_expression_only_view.scrollToExpression(seq_expression);
    }

    public void scrollToParagraph(int section, int chapter, int seq_snapshot) {
        if (section_expression_all_view != null){
            section_expression_all_view.scrollToParagraph(section, chapter, seq_snapshot);
        }
    }

    /**
     * An empty expression text cancels the scroll before the examples view is consulted.
     */
    public void scrollToSpecifiedExpressionItem(String seq_expression, String seq_paragraph, String expression){
        if (SPStringUtil.isEmpty(expression))
            return;

        if (section_expression_all_view != null)
            section_expression_all_view.scrollToSpecifiedExpressionItem(seq_expression, seq_paragraph, expression);
    }

    /**
     * Redraws the vocabulary list, while onNotifyDataSetChanged below redraws the examples list.
     */
    public void refreshDoneArea() {
        if (section_expression_only_view == null)
            return;

        section_expression_only_view.onNotifyDataSetChanged();
    }

    public void onNotifyDataSetChanged(){
        if (section_expression_all_view != null)
            section_expression_all_view.onNotifyDataSetChanged();
    }

    public void stopAudio() {
        if (section_expression_all_view != null){
            section_expression_all_view.stopAudio();
        }
    }


    public void handleWhenOpenNewActivity() {
    }

    /**
     * Only the hint bar is handled here; exceptions are logged as errors.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()){
                case R.id.rl_switch:
                    clickHint();
                    break;
            }
        }catch (Exception e){

            LogUtil.printError(e.toString());
        }
    }

    /**
     * The base class resumes before the children, while onPause and onDestroy notify the children
     * before the base class, mirroring that order.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (section_expression_only_view != null){
            section_expression_only_view.onResume();
        }

        if (section_expression_all_view != null){
            section_expression_all_view.onResume();
        }
    }

    @Override
    public void onPause() {
        if (section_expression_only_view != null){
            section_expression_only_view.onPause();
        }

        if (section_expression_all_view != null){
            section_expression_all_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (section_expression_only_view != null){
            section_expression_only_view.onDestroy();
        }

        if (section_expression_all_view != null){
            section_expression_all_view.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Stored and read at click time by the forwarders in both child views.
     */
    public void setOnContentListener(MaterialUnitContentView.onMyListener listener) {
        contentListener = listener;
    }

    /**
     * Only reaches child views built after this call, since their wrapper is created at build
     * time.
     */
    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener){
        snapshotlistener = listener;
    }

    /**
     * Receives forwarded item events plus the event-switch, event-showall and
     * event-update-toolarea messages this pager creates itself.
     */
    private SPListenerHolder.onViewListener viewListener = null;

    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        viewListener = listener;
    }

    public void setOnMyListener(SectionHomeExpressionAllView.onMyListener listener) {
        this.listener = listener;
    }

}
