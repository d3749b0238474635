/*
 * Hosts a section's sentence practice as a pager page with two child views from the
 * section_oral_pager layout: a view that shows one sentence at a time and a full sentence list.
 * The owner sets the public fields and then calls updatePagerUI. That call looks up the views on
 * first use, picks the list in book-home mode and the single-sentence view otherwise, copies the
 * section, modes and paragraph lists into that child, and asks it to redraw. Click events from the
 * children come back through the clickItemBy methods and are mostly passed on to viewListener,
 * while the list's audio and example callbacks are relayed to listener. Lifecycle, stop and
 * refresh calls go to whichever children exist.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.BookSectionEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.NavigationSideView;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public 	class SectionHomeSentencePager extends BasePager implements View.OnClickListener {
    /**
     * Assigned only by initSectionSentenceOneView, yet initData, updatePagerUI and initUI treat it
     * as the sign that setup is done, so initUI runs its lookups again on every call until the
     * single-sentence view has been found.
     */
    private RelativeLayout rl_sentence_one;
    public SectionHomeSentenceOneView section_sentence_one_view;
    private NavigationSideView navigation_side_view;

    /**
     * 主动传入init属性
     */
    public String section_id;
    public BookSectionEntity section_entity;
    public Activity parent_activity;
    public String chapter_id;

    public String section_caption_simple;
    public String chapter_caption;
    public String chapter_caption_with_seq;
    public String section_statistic_hint;
    public String expression_list_text;

    /**
     * 内部使用属性
     */
    private RelativeLayout rl_pager;
    private RelativeLayout rl_switch;
    private TextView tv_switch;
    public SectionHomeSentenceAllView section_sentence_all_view;

    /**
     * Static, so one value is shared by every instance of this pager; it starts false and this
     * class never sets it true, so initUI hides rl_switch.
     */
    private static boolean is_show_switch;

    /// 显示整体sentence view
    private boolean is_show_sentence_all = true;


    /**
     * Decides which child updateSectionSentencePageArea refreshes: true refreshes the full list,
     * false the single-sentence view; it is also copied into the single view.
     */
    public boolean is_bookhome_mode = false;

    private SPListenerHolder.onViewListener viewListener;
    public List<OutlineBean> profile_list;
    public boolean is_section_onebyone_mode = true;
    public boolean is_chapteronebyone_mode = true;
    /**
     * One-shot request used by updateSectionSentenceOneView: when true it is cleared there and the
     * single view restarts at profile 0 with its answer hidden.
     */
    public boolean is_next_section = false;
    /**
     * Selected profile index handed to the single view outside book-home mode; a pending
     * is_next_section replaces it with 0.
     */
    public int seq_selected = 0;

    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    public List<ParagraphBean> paragraph_list_by_all;
    public List<ParagraphBean> paragraph_list_by_video;
    public List<ParagraphBean> paragraph_list_by_module;


    public SectionHomeSentencePager(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        // Every child view this pager uses is fetched by id with $(...) from this layout, so the
        // ids used below must exist in section_oral_pager.
        return View.inflate(MyApplication.getContext(), R.layout.section_oral_pager, null);
    }

    @Override
    public void updateUI(PagerParamBean pagerParamBean, boolean is_force) {

    }

    @Override
    public void initData() {
        // Exceptions during setup are logged and swallowed, so a missing view leaves the pager
        // partly built instead of crashing the caller.
        try {
            if (rl_sentence_one==null) {
                initUI();
            }

        }catch (Exception e){LogUtil.print(e.toString());}
    }

    @Override
    public void updatePagerUI() {
        try {
            if (rl_sentence_one==null) {
                initUI();
            }

            // Runs on every call, not only the first, so the chosen child always gets the current
            // values of the public fields.
            updateSectionSentencePageArea();

        }catch (Exception e){LogUtil.print(e.toString());}
    }

    @Override
    public void stopWebView() {
        stopAll();
    }

    public void initUI(){
        if (rl_sentence_one!=null) return;
        rl_pager = (RelativeLayout) $(R.id.rl_pager);

        // rl_switch is used without a null check, so the layout must contain it; its taps reach
        // onClick, which dismisses it through clickHint.
        rl_switch = (RelativeLayout) $(R.id.rl_switch);
        rl_switch.setOnClickListener(this);
        tv_switch = (TextView) $(R.id.tv_switch);
        if (!is_show_switch) {
            rl_switch.setVisibility(View.GONE);
        }
    }

    private RelativeLayout rl_page_container;

    private void updateSectionSentencePageArea() {
        if (is_bookhome_mode) {
            updateSectionSentenceAllView();
        }else{
            updateSectionSentenceOneView();
        }
    }

    /**
     * Uses parent_activity as an attached marker: a child is added to rl_page_container only while
     * that field is null, and setting it right after the add prevents a second add on the next
     * call.
     */
    private void updateSectionOralViewOld() {
        if (is_show_sentence_all) {
            if (section_sentence_all_view != null) {
                if (rl_page_container != null) {
                    if (section_sentence_all_view.parent_activity == null) {
                        rl_page_container.addView(section_sentence_all_view);
                        section_sentence_all_view.parent_activity = parent_activity;
                    }
                }
            }

            updateSectionSentenceAllView();
        } else {
            if (section_sentence_one_view != null) {
                if (rl_page_container != null) {
                    if (section_sentence_one_view.parent_activity == null) {
                        rl_page_container.addView(section_sentence_one_view);
                        section_sentence_one_view.parent_activity = parent_activity;
                    }
                }
            }

            updateSectionSentenceOneView();
        }
    }

    /**
     * Finds the single view on first use and returns quietly if the layout lacks it; otherwise it
     * pushes modes, section data and profile selection into it and triggers a redraw.
     */
    private void updateSectionSentenceOneView() {
        if (section_sentence_one_view==null) {
            initSectionSentenceOneView();
            if (section_sentence_one_view == null) return;
        }

        section_sentence_one_view.is_bookhome_mode = is_bookhome_mode;
        section_sentence_one_view.is_section_onebyone_mode = is_section_onebyone_mode;
        section_sentence_one_view.is_chapteronebyone_mode = is_chapteronebyone_mode;

        // In book-home mode the pager supplies no profile list, so the view's own list is cleared
        // only when the section id changes, which forces a reload; for the same id the cached list
        // is kept. In other modes the pager's list and selection are pushed directly.
        if (is_bookhome_mode) {
            // Normalized first because equals is called on section_id on the next line.
            section_id = SPStringUtil.checkNull(section_id);
            if (!section_id.equals(section_sentence_one_view.section_id)) {
                section_sentence_one_view.profile_list = null;
            }
        }else{
            section_sentence_one_view.profile_list = profile_list;
            section_sentence_one_view.seq_selected_profile = seq_selected;
        }

        section_sentence_one_view.section_id = section_id;
        section_sentence_one_view.section_entity = section_entity;
        // Applied after the profile selection above, so moving to the next section always
        // overrides seq_selected; clearing the flag makes the reset happen once.
        if (is_next_section) {
            is_next_section = false;
            section_sentence_one_view.is_show_answer = false;
            section_sentence_one_view.seq_selected_profile = 0;
        }

        section_sentence_one_view.triggerUpdateUI();
    }

    private void initSectionSentenceOneView() {
        rl_sentence_one = (RelativeLayout) $(R.id.rl_sentence_one);
        // A null result means the layout has no such view; the caller checks for it and skips the
        // update.
        section_sentence_one_view = (SectionHomeSentenceOneView) $(R.id.section_sentence_one_view);
        if (section_sentence_one_view == null) return;

        section_sentence_one_view.parent_activity = parent_activity;
        section_sentence_one_view.setting_module = "sectionhome-oral-sentenceone";
        // Clicks in the single view are routed back through clickItemBySentenceOneView.
        section_sentence_one_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String action, String value,int position) {
                clickItemBySentenceOneView(action, value, position);
            }
        });
    }

    /**
     * An empty action is dropped; "event-allsentence-singleclick" stops the single view's playback
     * and brings the full list back; any other action goes unchanged to viewListener, if one is
     * set.
     */
    public void clickItemBySentenceOneView(String values,String values2, int position){
        values = SPStringUtil.checkNull(values);
        if (SPStringUtil.isEmpty(values)) return;

        if (values.equals("event-allsentence-singleclick")) {
            if (section_sentence_one_view !=null) {
                section_sentence_one_view.stopAll();
            }
            showSectionSentenceAllView();
        }else {
            if (viewListener != null) {
                viewListener.onClickItem(values, values2, position);
            }
        }
    }

    private void showSectionSentenceAllView(){
        // Because the flag starts true, this returns at once until hideSectionSentenceAllView has
        // hidden the list.
        if (is_show_sentence_all) return;

        is_show_sentence_all = true;

        updateSectionSentenceAllView();
    }

    private void hideSectionSentenceAllView(){
        // Audio is stopped before the list is hidden, so playback does not go on out of sight.
        is_show_sentence_all = false;

        if (section_sentence_all_view != null) {
            section_sentence_all_view.stopAudio();
            section_sentence_all_view.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the list view on first use and returns quietly if the layout lacks it; otherwise it
     * fills the list and calls updateUI.
     */
    private void updateSectionSentenceAllView(){
        if (section_sentence_all_view==null) {
            initSectionSentenceAllView();
            if (section_sentence_all_view==null) return;
        }
        // Visibility follows is_show_sentence_all on every update, so a hidden list stays GONE.
        // paragraph_list_by_video is not passed to this view.
        section_sentence_all_view.setVisibility(is_show_sentence_all ? View.VISIBLE : View.GONE);
        section_sentence_all_view.section_entity = section_entity;
        section_sentence_all_view.section_id = section_id;
        section_sentence_all_view.paragraph_list_by_all = paragraph_list_by_all;
        section_sentence_all_view.paragraph_list_by_module = paragraph_list_by_module;

        section_sentence_all_view.updateUI();
    }

    private void initSectionSentenceAllView(){

        section_sentence_all_view = (SectionHomeSentenceAllView) $(R.id.section_sentence_all_view);
        if (section_sentence_all_view == null) return;

        section_sentence_all_view.parent_activity = parent_activity;

        section_sentence_all_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String action, String values, int position) {
                clickItemBySentenceAllView(action, values, position);
            }
        });
        // These three callbacks are only relayed to listener and are dropped while setOnMyListener
        // has not been called.
        section_sentence_all_view.setOnMyListener(new SectionHomeSentenceAllView.onMyListener() {
            @Override
            public void onStartAudioPlay() {
                if (listener!=null){
                    listener.onStartAudioPlay();
                }
            }
            @Override
            public void onSetHideExample(boolean is_hide_english, boolean is_hide_chinese) {
                if (listener != null) {
                    listener.onSetHideExample(is_hide_english, is_hide_chinese);
                }
            }
            @Override
            public void onClickExampleAudio(int position) {
                if (listener!=null){
                    listener.onClickExampleAudio(position);
                }
            }
        });
    }

    /**
     * Unlike the single-view handler, this does not drop empty actions: every action, even an
     * empty one, reaches viewListener together with values2 and position.
     */
    public void clickItemBySentenceAllView(String values,String values2, int position){
        values = SPStringUtil.checkNull(values);

        if (!SPStringUtil.isEmpty(values)) {
            if (values.equals("event-audio-click")) {

            } else if (values.equals("event-firstitem-visible")) {

            } else if (values.equals("event-firstitem-invisible")) {

            }
        }

        if (viewListener != null) {
            viewListener.onClickItem(values, values2,position);
        }

    }

    // 旧代码
    private void clickSwitchOld(){

        // The child being left has its audio stopped, is removed from rl_page_container and has
        // parent_activity cleared, so the add logic in updateSectionOralViewOld will attach it
        // again later. updatePagerUI then refreshes the page, and "event-switch" is reported with
        // an empty value and position 0.
        if (is_show_sentence_all) {
            is_show_sentence_all = false;

            if (section_sentence_all_view != null) {
                if (rl_page_container != null) {
                    section_sentence_all_view.stopAudio();
                    if (section_sentence_all_view.parent_activity != null) {
                        rl_page_container.removeView(section_sentence_all_view);
                        section_sentence_all_view.parent_activity = null;
                    }
                }
            }
        } else {
            is_show_sentence_all = true;

            if (section_sentence_one_view != null) {
                if (rl_page_container != null) {
                    section_sentence_one_view.stopAll();
                    if (section_sentence_one_view.parent_activity != null) {
                        rl_page_container.removeView(section_sentence_one_view);
                        section_sentence_one_view.parent_activity = null;
                    }
                }
            }
        }

        updatePagerUI();

        if (viewListener != null) {
            viewListener.onClickItem("event-switch", "",0);
        }
    }

    private void clickHint(){
        if (rl_switch != null) {rl_switch.setVisibility(View.GONE);
            // Clearing the shared static flag keeps the switch hidden in pagers that run initUI
            // later as well.
            is_show_switch = false;
        }
    }

    public void clickMiddleInToolAreaView(){

    }
    // 点击中间的数据区域
    public void clickMiddleInToolAreaViewBy2Page(){
        // Playback in both children is stopped before the toggle, so no audio carries over to the
        // other view.
        stopAll();
        if (is_show_sentence_all) {
            hideSectionSentenceAllView();

            // The choice is stored per subject through SettingEntity: "hide" when the list is
            // hidden, an empty value when it is shown again.
            SettingEntity.configShowSentenceAllInSection(SettingEntity.loadSubject(),"hide");
        }else{
            showSectionSentenceAllView();

            SettingEntity.configShowSentenceAllInSection(SettingEntity.loadSubject(),"");
        }
    }

    // 点击侧边栏区域
    private void clickSideArea(){

    }

    /**
     * True while the full list is the shown mode, which is also the initial state.
     */
    public boolean isSentenceAllPage(){
        return is_show_sentence_all;
    }



    public void refreshShowImage() {
        if (section_sentence_one_view ==null) return;
        section_sentence_one_view.refreshShowImage();
    }

    public void refreshDoneArea(){
        if (section_sentence_one_view ==null) return;
        section_sentence_one_view.updateMarkAreaView();
    }

    public void clickAutoAudioPlay(boolean is_triggner){
        // Auto-play applies only to the single view, so the call is ignored while the full list is
        // shown or before the single view exists.
        if (is_show_sentence_all) return;
        if (section_sentence_one_view ==null) return;
        section_sentence_one_view.clickAutoAudioPlay(is_triggner);
    }

    private void updateNavigationSideView() {

        if (navigation_side_view == null) {
            initNavigationSideView();
            if (navigation_side_view == null) return;
        }
        navigation_side_view.setVisibility(View.VISIBLE);
        navigation_side_view.is_side_finish = false;
        navigation_side_view.is_need_icon = true;

        navigation_side_view.updateUI();
    }

    private void initNavigationSideView() {

        navigation_side_view = (NavigationSideView) $(R.id.navigation_side_view);

        if (navigation_side_view == null) return;

        navigation_side_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String action, String values,int position) {
                clickItemByNavigationSideView(action, values, position);
            }
        });

    }

    public void clickItemByNavigationSideView(String values,String values2, int position){
        values = SPStringUtil.checkNull(values);
        if (SPStringUtil.isEmpty(values)) return;

        if (values.equals("event-side-singleclick")) {
            clickSideArea();
        }

    }


    /**
     * Shows or hides the whole page through rl_pager; before initUI has found it, the call does
     * nothing.
     */
    @Override
    public void setPagerVisibility(int visiblity) {
        if (rl_pager != null) {
            rl_pager.setVisibility(visiblity);
        }
    }

    public boolean handleWhenBackKeydown(){
        return false;
    }

    public void handleWhenOpenNewActivity(){

    }

    public void goTop() {
        if (section_sentence_all_view!=null) {
            section_sentence_all_view.goTop();
        }
    }

    /**
     * After a data change the list is refreshed in place, while the single view only has its
     * playback stopped.
     */
    public void onNotifyDataSetChanged() {
        if (section_sentence_all_view!=null) {
            section_sentence_all_view.onNotifyDataSetChanged();
        }
        if (section_sentence_one_view!=null) {
            section_sentence_one_view.stopAll();
        }
    }

    public void stopAll() {
        if (section_sentence_all_view!=null) {
            section_sentence_all_view.stopAudio();
        }
        if (section_sentence_one_view!=null) {
            section_sentence_one_view.stopAll();
        }
    }

    @Override
    public void onResume() {
        // super runs first on resume and last on pause and destroy, so the children start after
        // the base pager and stop before it.
        super.onResume();

        if (section_sentence_all_view!=null) {
            section_sentence_all_view.onResume();
        }
        if (section_sentence_one_view!=null) {
            section_sentence_one_view.onResume();
        }
    }

    @Override
    public void onPause() {
        if (section_sentence_all_view!=null) {
            section_sentence_all_view.onPause();
        }

        if (section_sentence_one_view!=null) {
            section_sentence_one_view.onPause();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (section_sentence_all_view!=null) {
            section_sentence_all_view.onDestroy();
        }
        if (section_sentence_one_view!=null) {
            section_sentence_one_view.onDestroy();
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // Only rl_switch registers this listener; a tap dismisses it through clickHint, and
        // exceptions are logged, not thrown.
        try {
            switch (v.getId()) {
                case R.id.rl_switch:
                    clickHint();
                    break;
            }
        }catch (Exception e){LogUtil.printError(e.toString());}
    }


    /**
     * Receives the child click events that this pager does not handle itself.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        this.viewListener = listener;
    }

    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener) {
        this.snapshotlistener = listener;
    }


    /**
     * Receives the list's audio-start, example-visibility and example-audio callbacks. The relays
     * read it at call time, so it may be set before or after the list exists.
     */
    private SectionHomeSentenceAllView.onMyListener listener;
    public void setOnMyListener(SectionHomeSentenceAllView.onMyListener listener) {
        this.listener = listener;
    }
}
