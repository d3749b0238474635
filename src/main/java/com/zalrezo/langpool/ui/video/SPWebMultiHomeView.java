/*
 * Hosts a swipeable set of web pages in a ViewPager, one SPWebMultiPager per entry of web_list,
 * with a title showing the position as "n/total" and an optional bottom area holding a tool strip
 * and an index navigator. Callers set the public fields and then call updateUI, which inflates the
 * layout once, builds the pager list once, and refreshes the title, the pagers and the bottom
 * area. Swipes, top and bottom buttons and index taps all lead to slidePager. slidePager keeps
 * currentPager, the ViewPager, the title and the index selection in step and reports each change
 * through the view listener. Pause, resume and destroy calls are passed on to every pager.
 */
package com.zalrezo.langpool.ui.video;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.ToolAreaViewByOdd;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.ui.language.tool.SPTitleNavView;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.ui.subject.SubjectArticlePager;
import com.zalrezo.langpool.ui.subject.SubjectPicturePager;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SPWebMultiHomeView extends RelativeLayout implements View.OnClickListener{

    public Activity parent_activity;
    public OutlineBean profile_outline;
    public boolean is_open_new_ui;
    /**
     * Entries to show, one page each; its size also drives the "n/total" label and whether the
     * index area appears.
     */
    public List<OutlineBean> web_list;
    /**
     * Built once by initPagerList; null means not built yet, which updatePagerList uses as its
     * trigger.
     */
    public List<BasePager> pagerList;
    /**
     * Chooses which pager subtype goTop targets; null is treated as an empty string and falls to
     * the default branch.
     */
    public String page_module = "discovery";
    /**
     * Receives page-change and finish events raised by this view.
     */
    private SPListenerHolder.onViewListener viewListener;

    // View
    private RelativeLayout rl_title;
    private TextView tv_title;
    private RelativeLayout rl_back,rl_more;
    private TextView tv_seq;
    private RelativeLayout rl_vp;
    private ViewPager vp_container;
    private TextView tv_page1,tv_page2,tv_page3;
    private RelativeLayout rl_bottom_hint_area;
    private LinearLayout ll_bottom_area;
    private LinearLayout ll_pagehint_bar;
    private ProgressBar pb_loading;
    private RelativeLayout rl_bottom_gap;
    private RelativeLayout rl_index_nav;
    private RelativeLayout rl_tool_area;
    /**
     * Tracks whether the index navigator is shown, so the first tool button can toggle it.
     */
    private boolean is_index_nav_visible;
    private ToolAreaViewByOdd tool_area_view;

    /**
     * Captions for the index navigator, built from web_list on first use and then reused.
     */
    private List<String> index_caption_list;
    /**
     * Selected row in the index navigator; -1 until analyzeTitleList resets it to 0, after which
     * slides keep it equal to currentPager.
     */
    private int index_pos = -1;
    private SPTitleNavView index_nav_view;
    /**
     * Index of the page shown, starting at 0.
     */
    public int currentPager = 0;
    public String source_type = "";
    /**
     * Set before a page change made in code so onPageSelected ignores the resulting callback;
     * cleared when the user starts dragging.
     */
    private boolean is_click_page_type;

    public SPWebMultiHomeView(Context context) {
        super(context);
    }

    public SPWebMultiHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPWebMultiHomeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * rl_vp doubles as the marker that the layout was inflated, so repeat calls skip inflation;
     * any exception in the refresh chain is logged rather than thrown.
     */
    public void updateUI() {
        try {
            if (rl_vp == null) {
                initUI();
            }
            updateData();
            updateTitle();
            updatePagerList();
            updateBottomArea();
        }catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * Inflates the layout into this view and binds the child views; optional children are
     * null-checked before listeners are attached, and the page-hint bar starts hidden.
     */
    public void initUI() {
        // view
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.web_multi_home_view, this);
        rl_title = findViewById(R.id.rl_title);
        tv_title = findViewById(R.id.tv_title);
        rl_title = findViewById(R.id.rl_title);
        rl_back = findViewById(R.id.rl_back);
        rl_more = findViewById(R.id.rl_more);
        tv_title = findViewById(R.id.tv_title);
        tv_seq = findViewById(R.id.tv_seq);
        ll_pagehint_bar = findViewById(R.id.ll_pagehint_bar);
        if (rl_back != null) {
            rl_back.setOnClickListener(this);
        }
        if (rl_more != null) {
            rl_more.setOnClickListener(this);
        }
        if (ll_pagehint_bar != null) {
            ll_pagehint_bar.setVisibility(GONE);
        }
        rl_vp = findViewById(R.id.rl_viewpager);
        vp_container = findViewById(R.id.vp_container);

        rl_index_nav = findViewById(R.id.rl_index_nav);
        rl_tool_area = findViewById(R.id.rl_tool_area);
        ll_bottom_area = findViewById(R.id.ll_bottom_area);
        rl_bottom_gap = findViewById(R.id.rl_bottom_gap);
        rl_bottom_hint_area = findViewById(R.id.rl_bottom_hint_area);
        if (rl_bottom_hint_area != null) {
            rl_bottom_hint_area.setOnClickListener(this);
        }
    }

    public void updateData() {

    }

    public void refreshDataAndUIAnyway() {
        updateUI();
    }

    /**
     * Shows the position label; does nothing before initUI has bound tv_seq.
     */
    public void updateTitle() {
        if (tv_seq == null) {
            return;
        }
        String str_seq = analyzeSeqString();
        tv_seq.setText(str_seq);
    }

    /**
     * The tool area takes priority: with tools the bottom container shows without the gap, with
     * only the index it shows with the gap, and with neither both are hidden. Each section then
     * either shows and refreshes its content or is hidden.
     */
    public void updateBottomArea() {
        if (ll_bottom_area == null || rl_bottom_gap == null) {
            return;
        }
        boolean is_show_tool_area = SPWebMultiView.isNeedBottomToolArea(profile_outline);
        boolean is_show_index_area = SPWebMultiView.isNeedBottomIndexArea(web_list);
        if (is_show_tool_area) {
            ll_bottom_area.setVisibility(VISIBLE);
            rl_bottom_gap.setVisibility(GONE);
        }else if (is_show_index_area) {
            ll_bottom_area.setVisibility(VISIBLE);
            rl_bottom_gap.setVisibility(VISIBLE);
        }else {
            ll_bottom_area.setVisibility(GONE);
            rl_bottom_gap.setVisibility(GONE);
        }
        if (is_show_tool_area) {
            rl_tool_area.setVisibility(VISIBLE);
            updateToolAreaView();
        }else {
            rl_tool_area.setVisibility(GONE);
        }
        if (is_show_index_area) {
            rl_index_nav.setVisibility(VISIBLE);
            updateIndexNavView();
        }else {
            rl_index_nav.setVisibility(GONE);
        }
    }

    /**
     * Builds the 1-based position label, e.g. currentPager 2 with 5 entries gives "3/5". A null
     * list, or one with 0 or 1 entries, gives "1/1".
     */
    private String analyzeSeqString() {
        String ret = "1/1";
        if (web_list == null) {
            return ret;
        }
        if (web_list.size() <= 1) {
            return ret;
        }
        ret = (currentPager + 1) + "/" + web_list.size();
        return ret;
    }

    public void updatePagerList() {
        if (pagerList == null) {
            initPagerList();
        }
        updatePagers();
    }

    /**
     * Runs once: fills pagerList, attaches the adapter and the page listener, then picks the
     * starting page.
     */
    public void initPagerList() {
        if (pagerList != null) {
            return;
        }
        pagerList = new ArrayList<>();
        iniWebPageList();
        vp_container.setAdapter(new LanguagePagerAdapter(pagerList));
        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
            @Override
            public void onPageSelected(int i) {
                try {
                    // A swipe arrives with the flag false and goes through slidePager to sync
                    // state; a change made by slidePager itself has set the flag, so this callback
                    // does not repeat the work.
                    if (! is_click_page_type) {
                        slidePager(i);
                    }
                }catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
            @Override
            public void onPageScrollStateChanged(int i) {
                // State 1 is ViewPager.SCROLL_STATE_DRAGGING: a user drag clears the flag so the
                // coming selection is treated as a swipe.
                if (i == 1) {
                    is_click_page_type = false;
                }
            }
        });
        analyzeDefaultPagerToShow();
    }

    /**
     * Creates one embedded pager per non-null entry, each given a one-element list holding its
     * entry and no profile outline; null entries are skipped. Events from each pager are routed to
     * clickItem.
     */
    private void iniWebPageList() {
        if (web_list == null) {
            return;
        }
        for (int i = 0;i < web_list.size();i++) {
            OutlineBean profile = web_list.get(i);
            if (profile == null) {
                continue;
            }
            SPWebMultiPager pager = new SPWebMultiPager(parent_activity);
            if (pager == null) {
                continue;
            }
            pagerList.add(pager);

            pager.parent_activity = parent_activity;
            pager.is_need_update_ui = true;
            List<OutlineBean> infoList = new ArrayList<>();
            infoList.add(profile);
            pager.web_list = infoList;
            pager.profile_outline = null;
            pager.is_embedded = true;
            pager.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String eventCode, String content, int code) {
                    clickItem(eventCode, content, code);
                }
            });
        }
    }

    /**
     * Starts from 0 and lets SPViewUtil choose the initial page for the ViewPager.
     */
    public void analyzeDefaultPagerToShow() {
        currentPager = 0;
        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container,currentPager);
    }

    private void updatePagers() {
        SPViewUtil.updatePagers(pagerList,currentPager);
    }

    /**
     * Ignores negative indexes and the page already shown. The old page's web content is stopped
     * first, while currentPager still names it, and the flag is set before setCurrentItem so
     * onPageSelected skips re-entry. After that, currentPager, the pagers, the owner (event
     * "event-page-singleclick" with the new index), the title and the index selection are updated
     * in that order.
     */
    public void slidePager(int seqPage) {
        if (seqPage < 0) {
            return;
        }
        if (seqPage == this.currentPager) {
            return;
        }
        stopVideoByPage(currentPager);
        is_click_page_type = true;
        vp_container.setCurrentItem(seqPage);
        this.currentPager = seqPage;
        SPViewUtil.slideToPager(pagerList,currentPager);
        if (viewListener != null) {
            viewListener.onClickItem("event-page-singleclick","",seqPage);
        }
        updateTitle();
        index_pos = currentPager;
        updateIndexNavView();
    }

    /**
     * Stops the page's web view unless its URL contains "webie" and its stat lacks "havevideo";
     * such pages are left running, and every other in-range page is stopped. Out-of-range indexes
     * and null entries do nothing.
     */
    private void stopVideoByPage(int page) {
        if (pagerList == null || pagerList.size() <= page) {
            return;
        }
        if (web_list == null || web_list.size() <= page) {
            return;
        }
        // The cast holds because iniWebPageList only adds SPWebMultiPager instances.
        SPWebMultiPager pager = (SPWebMultiPager) pagerList.get(page);
        if (pager == null) {
            return;
        }
        OutlineBean profile = web_list.get(page);
        if (profile == null) {
            return;
        }
        String weburl = SPStringUtil.checkNull(profile.getWeburl());
        String stat = SPStringUtil.checkNull(profile.getStat());
        if (weburl.contains("webie")) {
            if (!stat.contains("havevideo")) {
                return;
            }
        }
        pager.stopWebView();
    }

    /**
     * Tapping the page already shown scrolls it to the top; any other index slides there, with the
     * change marked as made in code.
     */
    public void clickTopButton(int seqNum) {
        if (seqNum == currentPager) {
            goTop(seqNum);
        }else {
            is_click_page_type = true;
            slidePager(seqNum);
        }
    }

    /**
     * Picks the pager subtype by page_module: "knowledge" uses SubjectPicturePager, while
     * "discovery" and any other value use SubjectArticlePager. A pager of another type, or an
     * index past the end of the list, is ignored.
     */
    public void goTop(int seqNum) {
        if (pagerList == null || pagerList.size() <= seqNum ) {
            return;
        }
        BasePager pager = pagerList.get(seqNum);
        page_module = SPStringUtil.checkNull(page_module);
        if (page_module.equals("discovery")) {
            SubjectArticlePager thePager = pager instanceof SubjectArticlePager ? (SubjectArticlePager) pager : null;
            if (thePager != null) {
                thePager.goTop();
            }
        }else if (page_module.equals("knowledge")) {
            SubjectPicturePager thePager = pager instanceof SubjectPicturePager ? (SubjectPicturePager) pager : null;
            if (thePager != null) {
                thePager.goTop();
            }
        }else {
            SubjectArticlePager thePager = pager instanceof SubjectArticlePager ? (SubjectArticlePager) pager : null;
            if (thePager != null) {
                thePager.goTop();
            }
        }
    }

    /**
     * Moves to the index MyUtil.nextSeq derives from currentPager and the entry count, which is 0
     * when web_list is null.
     */
    public void clickBottomButton() {
        int total = 0;
        if (web_list != null) {
            total = web_list.size();
        }
        int nextSeq = MyUtil.nextSeq(currentPager,total);
        clickTopButton(nextSeq);
    }

    /**
     * Creates the tool view on first use, then configures it. The first and fifth tools are
     * hidden, and the oral, word-group and word-home links show according to profile_outline.
     * Those three slots get captions, and there is no stop-play icon, no hint text and no config
     * icon.
     */
    public void updateToolAreaView() {
        if (rl_tool_area == null) {
            return;
        }
        if (tool_area_view == null) {
            initToolAreaView();
            if (tool_area_view == null) {
                return;
            }
        }
        tool_area_view.is_weblink_style = true;
        tool_area_view.updateUI(parent_activity);
        boolean is_related_oral = SPWebMultiView.isNeedOralLink(profile_outline);
        boolean is_related_wordgroup = SPWebMultiView.isNeedWordGroupLink(profile_outline);
        boolean is_related_wordhome = SPWebMultiView.isNeedWordHomeLink(profile_outline);
        tool_area_view.configToolVisibility(false, is_related_oral, is_related_wordgroup, is_related_wordhome,false);
        tool_area_view.settingOfText("",
                "\u67e5\u770b\u53e3\u8bed\u5bb6\u65cf",
                "\u67e5\u770b\u5355\u8bcd\u5bb6\u65cf",
                "\u67e5\u770b\u76f8\u5173\u5355\u8bcd",
                "");
        tool_area_view.settingOfStopPlayIcon(false);
        tool_area_view.settingOfHintText("");
        if (SPWebMultiView.isNeedBottomIndexArea(web_list)) {
            tool_area_view.settingOfConfigIcon(false);

        }else {
            tool_area_view.settingOfConfigIcon(false);
        }
    }

    /**
     * Binds the tool view from the layout and wires its buttons. The first toggles the index
     * navigator, but only when web_list needs an index area; the second to fourth open related
     * content for profile_outline; the fifth does nothing.
     */
    public void initToolAreaView() {
        tool_area_view = findViewById(R.id.tool_area_view);
        if (tool_area_view == null) {
            return;
        }
        tool_area_view.setOnToolAreaListener(new ToolAreaViewByOdd.onMyListener() {
            @Override
            public void clickFirst() {
                boolean is_show_index_area = SPWebMultiView.isNeedBottomIndexArea(web_list);
                if (!is_show_index_area) {
                    return;
                }
                if (is_index_nav_visible) {
                    hideIndexNavView();
                }else {
                    showIndexNavView();
                }
            }
            @Override
            public void clickSecond() {
                clickRelatedOral();
            }
            @Override
            public void clickThird() {
                clickOpenWordGroup();
            }
            @Override
            public void clickForth() {
                clickOpenWordHome();
            }
            @Override
            public void clickFifth() {
            }
        });
    }

    private void clickRelatedOral() {
        ModuleVideoPager.clickOpenOral(parent_activity,profile_outline);
    }

    private void clickOpenWordGroup() {
        ModuleVideoPager.clickOpenWordGroup(parent_activity,profile_outline);
    }

    private void clickOpenWordHome() {
        ModuleVideoPager.clickOpenWordHome(parent_activity,profile_outline,"");
    }

    /**
     * Refreshes the navigator before revealing it, so it opens with the current selection.
     */
    public void showIndexNavView() {
        updateIndexNavView();
        is_index_nav_visible = true;
        rl_index_nav.setVisibility(VISIBLE);
    }

    public void hideIndexNavView() {
        if (rl_index_nav == null) {
            return;
        }
        rl_index_nav.setVisibility(GONE);
        is_index_nav_visible = false;
    }

    /**
     * Binds the navigator on first use. Captions are computed only once, so later changes to
     * web_list keep the first captions, while the list itself is passed on each call. Building the
     * captions also resets index_pos to 0 before it is read below.
     */
    private void updateIndexNavView() {
        if (index_nav_view == null) {
            initIndexNaveView();
            if (index_nav_view == null) {
                return;
            }
        }
        if (index_caption_list == null) {
            index_caption_list = analyzeTitleList(web_list);
        }
        index_nav_view.web_list = web_list;
        index_nav_view.title_list = index_caption_list;
        index_nav_view.seq_selected = index_pos;
        index_nav_view.is_webindex = true;
        index_nav_view.is_tag = false;
        index_nav_view.updateUI();
    }

    private void clickItemByIndexNavView(int seq) {

    }

    /**
     * Binds the navigator and routes its events to the three-argument handler.
     */
    private void initIndexNaveView() {
        index_nav_view = findViewById(R.id.index_nav_view);
        if (index_nav_view == null) {
            return;
        }
        index_nav_view.parent_activity = parent_activity;
        index_nav_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String eventCode, String content, int code) {
                clickItemByIndexNavView(eventCode,content,code);
            }
        });
    }

    /**
     * Only "event-item-singleclick" has an effect: the tapped index becomes the selection, the
     * navigator redraws, then the pager slides to that entry. A null event code is normalized
     * first.
     */
    private void clickItemByIndexNavView(String eventCode,String content,int code) {
        eventCode = SPStringUtil.checkNull(eventCode);
        if (! SPStringUtil.isEmpty(eventCode)) {
            if (eventCode.equals("event-item-singleclick")) {
                index_pos = code;
                updateIndexNavView();
                moveHandleByProfile(code);
            }
        }
    }

    /**
     * Builds one caption per entry, with null entries giving "" so positions stay aligned with
     * web_list. For example, 3 entries give "1/3 " plus the entry's caption, then "2/3 " and "3/3
     * " likewise, each caption coming from MaterialEntity for the entry's object id. As a side
     * effect, index_pos is reset to 0; a null list returns null.
     */
    public List<String> analyzeTitleList(List<OutlineBean> profileList) {
        if (profileList == null) {
            return null;
        }
        List<String> titleList = new ArrayList<>();
        if (titleList == null) {
            return null;
        }
        for (int i = 0;i < profileList.size();i++) {
            OutlineBean profile = profileList.get(i);
            if (profile == null) {
                titleList.add("");
                continue;
            }
            String title = "";
            String obj_id = SPStringUtil.checkNull(profile.getObjectid());
            title = MaterialEntity.analyzeMaterialCaption(obj_id);
            title = (i + 1) + "/" + profileList.size() + " " + title;
            titleList.add(title);
        }
        index_pos = 0;
        return titleList;
    }

    /**
     * When MyUtil.isValidListAndSeqByOutline rejects the list or index, shows a toast and stays on
     * the current page.
     */
    private void moveHandleByProfile(int seq) {
        if (!MyUtil.isValidListAndSeqByOutline(web_list,seq)) {
            ToastUtil.show("\n\u5207\u6362\u672a\u6210\u529f\n");
            return;
        }
        slidePager(seq);
    }

    public void clickItem(String eventCode,String result,int code) {
        eventCode = SPStringUtil.checkNull(eventCode);
        if (SPStringUtil.isEmpty(eventCode)) {
            return;
        }
        if (eventCode.equals("event-hide-browsermore")) {
        }
    }

    /**
     * Asks the owner to close via "event-finish" with code 0; nothing happens without a listener.
     */
    public void clickBack() {
        if (viewListener != null) {
            viewListener.onClickItem("event-finish","",0);
        }
    }

    /**
     * Forwards to the current pager's more action, ignoring a missing list or an index past the
     * end.
     */
    public void clickShowMore() {
        if (currentPager < 0) {
            return;
        }
        if (pagerList == null) {
            return;
        }
        if (pagerList.size() <= currentPager) {
            return;
        }
        SPWebMultiPager pager = (SPWebMultiPager) pagerList.get(currentPager);
        if (pager != null) {
            pager.clickMore();
        }
    }

    /**
     * Counterpart of clickShowMore, triggered by tapping the bottom hint area.
     */
    private void clickHideMore() {
        if (currentPager < 0) {
            return;
        }
        if (pagerList == null) {
            return;
        }
        if (pagerList.size() <= currentPager) {
            return;
        }
        SPWebMultiPager pager = (SPWebMultiPager) pagerList.get(currentPager);
        if (pager != null) {
            pager.clickHideMore();
        }
    }

    private void showBottomHintArea() {
        if (rl_bottom_hint_area == null) {
            return;
        }
        rl_bottom_hint_area.setVisibility(VISIBLE);
    }

    private void hideBottomHintArea() {
        if (rl_bottom_hint_area == null) {
            return;
        }
        rl_bottom_hint_area.setVisibility(GONE);
    }

    /**
     * Returns the current pager's answer; false when there are no pagers or the index is past the
     * end of the list.
     */
    public boolean handleWhenBackKeydown() {
        if (pagerList == null) {
            return false;
        }
        if (pagerList.size() <= currentPager) {
            return false;
        }
        SPWebMultiPager pager = (SPWebMultiPager) pagerList.get(currentPager);
        if (pager != null) {
            return pager.handleWhenBackKeydown();
        }
        return false;
    }

    public void stopAll() {

    }

    /**
     * Stops only the first pager, and only when it is a ModuleVideoPager.
     */
    public void stopAllByVideoPage() {
        if (pagerList == null) {
            return;
        }
        if (pagerList.size() == 0) {
            return;
        }
        ModuleVideoPager pager = pagerList.get(0) instanceof ModuleVideoPager ? (ModuleVideoPager) pagerList.get(0) : null;
        if (pager != null) {
            pager.stopAll();
        }
    }

    public void handleWhenOpenNewActivity() {
        if (pagerList == null) {
            return;
        }
    }

    /**
     * Pauses every pager, then runs handleWhenOpenNewActivity; an exception from any pager ends
     * the loop and is logged.
     */
    public void onPause() {
        try {
            if (pagerList != null) {
                for (BasePager pager : pagerList) {
                    pager.onPause();
                }
            }
            handleWhenOpenNewActivity();
        }catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void onResume() {
        if (pagerList != null) {
            for (BasePager pager : pagerList) {
                pager.onResume();
            }
        }
    }

    public void onDestroy() {
        if (pagerList != null) {
            for (BasePager pager : pagerList) {
                pager.onDestroy();
            }
        }
    }

    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        viewListener = listener;
    }

    /**
     * Dispatches by view id: back asks the owner to close, more triggers the current pager's more
     * action, and the bottom hint area reverses it.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rl_back:
                clickBack();
                break;
            case R.id.rl_more:
                clickShowMore();
                break;
            case R.id.rl_bottom_hint_area:
                clickHideMore();
                break;
        }
    }


}
