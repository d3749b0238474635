/*
 * Runs a voice-search screen made of a nav bar, a top input area and a ViewPager that holds one or
 * two VoiceSearchPager pages, depending on membership. updateUI inflates the layout on first use,
 * then refreshes membership, the tab bar, the input area and the pagers, in that order. Members
 * get two pagers, while non-members get only secondPager, so firstPager stays null and each use of
 * it is null-checked. A search confirmed in the top area runs in the visible pager and only resets
 * the other one. Tab clicks and user swipes both go through slidePager, which stores the page
 * index whenever it changes.
 */
package com.zalrezo.langpool.ui.language.search;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPPageNavBar;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeView;
import com.zalrezo.langpool.ui.mine.SPSuggestionView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class VoiceSearchHomeView extends RelativeLayout implements View.OnClickListener {
    // ---------------- 控制器 ----------------
    private onMyListener listener;
    /**
     * Handed to each pager in initPagerList, so setOnSnapshotListener has to be called before the
     * first updateUI builds the pagers; setting it later does not reach them.
     */
    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    // ---------------- 数据 ----------------
    private boolean is_member = false;
    /**
     * Copied into both pagers on every updatePagerList.
     */
    public boolean is_have_record_privilege;
    // ---------------- view ----------------
    private RelativeLayout rl_top;
    private SPPageNavBar page_type_bar;
    private VoiceSearchTopPartView top_part_view;
    private ViewPager vp_container;
    private List<BasePager> pagerList;
    // ---------------- pager ----------------
    public Activity parent_activity;
    /**
     * Index into pagerList of the page on screen; for non-members the list has one entry, so only
     * 0 is valid.
     */
    public int currentPager = 0;
    private VoiceSearchPager firstPager;
    private VoiceSearchPager secondPager;
    // ---------------- data ----------------
    public String input_text = "";
    /**
     * True while a tab click is moving the ViewPager, so onPageSelected does not run slidePager a
     * second time; a user drag sets it back to false.
     */
    private boolean is_click_page_type;

    public VoiceSearchHomeView(Context context) {
        super(context);
    }

    public VoiceSearchHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceSearchHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Can be called repeatedly, since the vp_container check inflates the layout only once. The
     * order matters because updateData sets is_member before the tab bar and the pager list read
     * it. An exception is logged and the remaining steps are skipped.
     */
    public void updateUI() {
        try {
            if (vp_container == null) {
                initUI();
            }
            // 更新数据
            updateData();
            // 更新页面视图
            updatePageTypeBar();
            // 主窗口
            updateTopPartArea();
            // 更新列表
            updatePagerList();

        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    // ---------------- 0. 初始化UI ----------------
    public void initUI() {
        // The layout is inflated into this view itself, and the children are cached in fields so
        // later updates skip findViewById.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.voice_search_home_view, this);
        page_type_bar = (SPPageNavBar) findViewById(R.id.page_type_bar);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        top_part_view = (VoiceSearchTopPartView) findViewById(R.id.top_part_view);
        vp_container = (ViewPager) findViewById(R.id.vp_selected);
    }

    // ---------------- 2. 更新参数数据 ----------------
    private void updateData() {
        // Membership is read until the pagers are built, so the tabs and search match them.
        if (pagerList == null) {
            is_member = SPSuggestionView.isMemberWithNeedControl();
        }
    }

    // ---------------- 5. 更新导航PageType - 即两个按钮页面标签 ----------------
    private void updatePageTypeBar() {
        if (page_type_bar == null) {
            return;
        }
        // Members see two tabs and keep the current page; non-members get a single tab fixed at 0.
        if (is_member) {
            page_type_bar.page_count = 2;
            page_type_bar.page_selected = currentPager;
        } else {
            page_type_bar.page_count = 1;
            page_type_bar.page_selected = 0;
        }
        page_type_bar.parent_activity = parent_activity;
        page_type_bar.is_transparent = true;
        page_type_bar.is_white_brown_fontcolor = true;
        // A new listener replaces the old one on every update and routes tab clicks to
        // clickTopButton.
        page_type_bar.setOnMyListener(new SPPageNavBar.onMyListener() {
            @Override
            public void onClickPageAt(int page_no) {
                clickTopButton(page_no);
            }
        });
        // 更新
        page_type_bar.updateUI();
        // 更新标题
        if (is_member) {
            // Caption order matches pagerList: members see the first pager's caption and then the
            // second's, while non-members see only the caption for secondPager, their only page.
            page_type_bar.updatePageCaption("搜口语", "搜词汇", "", "", "", "");
        } else {
            page_type_bar.updatePageCaption("搜词汇", "", "", "", "", "");
        }
    }

    // ---------------- 7. 页面主窗口 ----------------
    private void updateTopPartArea() {
        // Pushing input_text here lets a hint key chosen through clickSearchHintKey appear in the
        // input box.
        top_part_view.input_text = input_text;
        top_part_view.setOnMyListener(new VoiceSearchTopPartView.onMyListener() {
            @Override
            public void onClickEditOK(String inputText) {
                clickSearch(inputText);
            }

            @Override
            public void onSwitchEditMode(boolean is_edit_mode) {
            }
        });
        top_part_view.updateUI();
    }

    /**
     * Text that mixes Chinese and English is rejected first, then empty text, each with a toast.
     * For members the visible pager runs the search, and the hidden one only gets the text through
     * resetData and is flagged for a UI refresh. For example, with currentPager 1 the first pager
     * is reset and the second searches. Non-members always search in secondPager.
     */
    public void clickSearch(String text) {
        // 验证输入不能是含有汉字英文
        if (SPStringUtil.isContainChinese(text) && SPStringUtil.isContainEnglish(text)) {
            ToastUtil.show("不能同时输入中文和英文");
            return;
        }
        // 空的
        if (SPStringUtil.isEmpty(text)) {
            ToastUtil.show("输入是空的");
            return;
        }
        if (is_member) {
            if (currentPager == 0) {
                if (firstPager != null) {
                    firstPager.clickSearch(text);
                }
                if (secondPager != null) {
                    secondPager.is_need_update_ui = true;
                    secondPager.resetData(text);
                }
            } else {
                if (firstPager != null) {
                    firstPager.is_need_update_ui = true;
                    firstPager.resetData(text);
                }
                if (secondPager != null) {
                    secondPager.clickSearch(text);
                }
            }
        } else {
            if (secondPager != null) {
                secondPager.clickSearch(text);
            }
        }
    }

    /**
     * Writes the text into the top area's edit box and then calls its clickSearch.
     */
    public void notifySearch(String text) {
        if (top_part_view != null) {
            top_part_view.et_text.setText(text);
            top_part_view.clickSearch();
        }
    }

    // ---------------- 8.更新列表 ----------------
    public void updatePagerList() {
        if (pagerList == null) {
            initPagerList();
        }
        if (firstPager != null) {
            firstPager.parent_activity = parent_activity;
            firstPager.is_need_update_ui = true;
            firstPager.is_have_record_privilege = is_have_record_privilege;
            firstPager.input_text = input_text;
            firstPager.is_search_book = true;
        }
        if (secondPager != null) {
            secondPager.parent_activity = parent_activity;
            secondPager.is_need_update_ui = true;
            secondPager.is_have_record_privilege = is_have_record_privilege;
            secondPager.input_text = input_text;
            secondPager.is_search_book = false;
        }
        updatePagers();
    }

    /**
     * The pagers are created with parent_activity, so it must be set before the first updateUI.
     * The pagerList guard means the adapter and the page listener are attached only once.
     */
    public void initPagerList() {
        if (pagerList != null) {
            return;
        }
        pagerList = new ArrayList<BasePager>();
        if (is_member) {
            // 搜索口语
            firstPager = new VoiceSearchPager(parent_activity);
            // 搜索单词
            secondPager = new VoiceSearchPager(parent_activity);
            // 最后保存结果集
            pagerList.add(firstPager);
            pagerList.add(secondPager);
        } else {
            // 搜索单词
            secondPager = new VoiceSearchPager(parent_activity);
            // 最后保存结果集
            pagerList.add(secondPager);
        }
        // 适配器
        vp_container.setAdapter(new LanguagePagerAdapter(pagerList));
        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // 判断到底是用户划屏引起的？还是代码的修改引起的
                    if (!is_click_page_type) {
                        slidePager(position);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // A drag marks the coming page change as user-made, so onPageSelected then syncs
                // the tab bar and the saved index through slidePager.
                if (i == ViewPager.SCROLL_STATE_DRAGGING) {
                    is_click_page_type = false;
                }
            }
        });
        // Item clicks from either pager end up in this view's clickItem, so a single click in a
        // pager becomes a new search text.
        if (firstPager != null) {
            firstPager.setOnSnapshotListener(snapshotlistener);
            firstPager.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String event, String route_id, int click_position) {
                    clickItem(event, route_id, click_position);
                }
            });
        }
        if (secondPager != null) {
            secondPager.setOnSnapshotListener(snapshotlistener);
            secondPager.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String event, String route_id, int click_position) {
                    clickItem(event, route_id, click_position);
                }
            });
        }
        // 根据设置决定默认显示的页面
        analyzeDefaultPagerToShow();
    }

    /**
     * Members open on page 0 when the saved exam subject contains "oral" and on page 1 otherwise;
     * non-members always open on 0. SPViewUtil returns the final index for vp_container, and the
     * tab bar is then moved to it.
     */
    public void analyzeDefaultPagerToShow() {
        if (is_member) {
            String subject = ExamWordNavigationView.loadExamSubjectSetting();
            if (SPStringUtil.checkNull(subject).contains("oral")) {
                currentPager = 0;
            } else {
                currentPager = 1;
            }
        } else {
            currentPager = 0;
        }
        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container, currentPager);
        page_type_bar.switchToPageAt(currentPager);
    }

    private void updatePagers() {
        SPViewUtil.updatePagers(pagerList, currentPager);
        if (currentPager == WordGroupHomeView.Page_0) {
        } else {
        }
    }

    /**
     * Returns early when the page is unchanged, so the tab sync and the saved setting change only
     * on a real move. Otherwise it moves the ViewPager, records the index, highlights the tab,
     * lets SPViewUtil update the pagers, and saves the index as text under
     * "searchhome"/"last-pagenumber" for the loaded subject.
     */
    public void slidePager(int pagerNo) {
        if (pagerNo == currentPager) {
            return;
        } else {
            vp_container.setCurrentItem(pagerNo);
            currentPager = pagerNo;
        }
        page_type_bar.switchToPageAt(currentPager);
        SPViewUtil.slideToPager(pagerList, currentPager);
        // 保存
        SettingEntity.saveSettingItem(
                SettingEntity.loadSubject(),
                "searchhome",
                "last-pagenumber",
                currentPager + "");
    }

    /**
     * Only "event-item-singleclick" is acted on, and its route id becomes the new search text; a
     * null event turns into an empty one and is ignored.
     */
    private void clickItem(String event, String item, int position) {
        event = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(event)) {
            return;
        }
        if (event.equals("event-item-singleclick")) {
            clickSearchHintKey(item);
        }
    }

    /**
     * Reruns updateUI, which pushes the key to the top area and both pagers; it does not go
     * through clickSearch, so the mixed-language and empty checks do not apply.
     */
    public void clickSearchHintKey(String input_text) {
        this.input_text = input_text;
        updateUI();
    }

    /**
     * Clicking the tab already shown goes to goTop instead of sliding.
     */
    public void clickTopButton(int pagerNo) {
        if (pagerNo == currentPager) {
            goTop(pagerNo);
            return;
        } else {
            // 切换到对应页面
            is_click_page_type = true;
            slidePager(pagerNo);
        }
    }

    public void goTop(int pagerNo) {
        if (pagerList == null || pagerList.size() < pagerNo) {
            return;
        } else {
        }
    }

    // ---------------- 其它 ----------------

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * The lifecycle forwards reach every pager and do nothing before the pagers are built.
     */
    public void onPause() {
        if (pagerList != null) {
            for (BasePager pager : pagerList) {
                pager.onPause();
            }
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

    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener) {
        this.snapshotlistener = listener;
    }

    // ---------------- 注册监听事件 ----------------
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    // ---------------- 控制器接口 ----------------
    public interface onMyListener {
    }
}
