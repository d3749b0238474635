/*
 * Hosts two WordGroupHomeCommonView panels from the inflated layout: an all-groups panel and a
 * vocabulary-only simple panel. The is_show_all flag records which one receives scroll, refresh,
 * notification and first-position calls. updatePagerUI and updateUI always switch to the all panel
 * and copy the public data fields into it before refreshing. Click events from either panel pass
 * through a filter that may stop audio, switch panels or consume the event before it reaches the
 * listener set by setOnMyViewListener. Lifecycle calls go to whichever panels exist, and pausing
 * also stops audio in the all panel.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;
import java.util.Map;

public class WordGroupHomeVocabularyPager extends BasePager {

    private RelativeLayout rl_pager;
    /**
     * Doubles as the flag that initUI has run; initData and updatePagerUI call initUI only while
     * it is null.
     */
    private RelativeLayout rl_page_container;
    /**
     * Copied into the all panel on every updateWordGroupAllView; changes made afterwards appear
     * only after the next update.
     */
    public List<ParagraphBean> paragraph_list_all;
    public List<String> expression_list;
    public List<ParagraphBean> paragraph_list_by_video;
    public WordGroupHomeCommonView word_group_simple_view;
    /**
     * Copied into the simple panel by updateMeaningSimpleView, which also marks that panel
     * vocabulary-only.
     */
    public List<ParagraphBean> paragraph_list_simple;

    /**
     * Selects the routing target: true sends delegated calls to word_group_all_view, false to
     * word_group_simple_view. Every show and hide method rewrites it, so the last one called in a
     * sequence wins.
     */
    private boolean is_show_all = false;
    public Map<String, String> seq_map_all;
    public Map<String, String> seq_map_simple;
    public WordGroupHomeCommonView word_group_all_view;
    private SPListenerHolder.onViewListener viewListener;
    public Activity parent_activity;

    private onMyListener listener;
    public String group_seq_hint;
    public String group_caption_simple;
    public String source_type = "";

    public WordGroupHomeVocabularyPager(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        View view = View.inflate(MyApplication.getContext(), R.layout.word_group_pager_with_video, null);
        return view;
    }

    @Override
    public void initData() {
        try {
            if (rl_page_container == null) {
                initUI();
            }
        } catch (Exception e) {
            LogUtil.print(e.toString());
        }
    }

    @Override
    public void updatePagerUI() {
        try {
            if (rl_page_container == null) {
                initUI();
            }
            updateWordGroupVocabularyView();
        } catch (Exception e) {
            LogUtil.print(e.toString());
        }
    }

    public void initUI() {
        if (rl_page_container != null) {
            return;
        }

        rl_pager = (RelativeLayout) $(R.id.rl_pager);
        rl_page_container = (RelativeLayout) $(R.id.rl_page_container);
    }

    /**
     * initUI must have run first, because rl_pager is used here without a null check; neither
     * argument is read.
     */
    public void updateUI(PagerParamBean paramBean,boolean is_refrah) {
        rl_pager.setVisibility(View.VISIBLE);
        updateWordGroupVocabularyView();
    }

    /**
     * Forces the all panel as routing target before filling it, even if the simple panel was
     * active, so later delegated calls go to the all panel. Panel visibility is not changed here.
     */
    private void updateWordGroupVocabularyView() {
        is_show_all = true; // 默认显示词组一览
        updateWordGroupAllView();
    }

    /**
     * Makes the simple panel visible, refreshes it and points routing at it; the flag changes even
     * when the panel is null.
     */
    private void showMeaningSimpleView() {
        if (word_group_simple_view != null) {
            word_group_simple_view.setVisibility(View.VISIBLE);
            word_group_simple_view.myNotifyDataSetChanged();
        }

        is_show_all = false;
    }

    private void hideMeaningSimpleView() {
        if (word_group_simple_view != null) {
            word_group_simple_view.setVisibility(View.GONE);
        }

        is_show_all = true;
    }

    /**
     * Creates the panel on first use; if the layout has no such view, it returns without setting
     * any data.
     */
    private void updateMeaningSimpleView() {
        if (word_group_simple_view == null) {
            initWordGroupSimpleView();
            if (word_group_simple_view == null) {
                return;
            }
        }

        word_group_simple_view.source_type = source_type;
        word_group_simple_view.seq_map = seq_map_simple;
        word_group_simple_view.paragraph_list = paragraph_list_simple;
        word_group_simple_view.is_vocabulary_only = true; // 设置单词一览显示模式
        word_group_simple_view.updateUI();
    }

    /**
     * On first setup the simple panel is shown at once, which sets is_show_all to false, and its
     * clicks go through clickItemBySimpleView.
     */
    private void initWordGroupSimpleView() {
        word_group_simple_view = (WordGroupHomeCommonView) $(R.id.word_group_simple_view);
        if (word_group_simple_view == null || rl_page_container == null) {
            return;
        }
        word_group_simple_view.parent_activity = parent_activity;
        showMeaningSimpleView();

        word_group_simple_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String string_action, String value, int additional) {
                clickItemBySimpleView(string_action, value, additional);
            }
        });
    }

    private void showMeaningAllView() {
        if (word_group_all_view != null) {
            word_group_all_view.setVisibility(View.VISIBLE);
            word_group_all_view.myNotifyDataSetChanged();
        }
        is_show_all = true;
    }

    private void hideMeaningAllView() {
        if (word_group_all_view != null) {
            word_group_all_view.setVisibility(View.GONE);
        }
        is_show_all = false;
    }

    /**
     * Fields are copied on every call so the panel reflects the pager's current data;
     * is_auto_video is always true for this panel.
     */
    private void updateWordGroupAllView() {
        if (word_group_all_view == null) {
            initWordGroupAllView();
            if (word_group_all_view == null) {
                return;
            }
        }

        word_group_all_view.source_type = source_type;
        word_group_all_view.seq_map = seq_map_all;
        word_group_all_view.paragraph_list = paragraph_list_all;
        word_group_all_view.expression_list = expression_list;
        word_group_all_view.paragraph_list_by_video = paragraph_list_by_video;
        word_group_all_view.group_seq_hint = group_seq_hint;
        word_group_all_view.group_caption_simple = group_caption_simple;
        word_group_all_view.is_auto_video = true;
        word_group_all_view.updateUI();
    }

    /**
     * The snapshot wrapper is built from snapshotlistener at this moment. Because the all panel is
     * set up once, a snapshot listener set later never reaches it. The simple panel gets no
     * snapshot listener at all.
     */
    private void initWordGroupAllView() {
        word_group_all_view = (WordGroupHomeCommonView) $(R.id.word_group_all_view);
        if (word_group_all_view == null) {
            return;
        }
        word_group_all_view.parent_activity = parent_activity;

        word_group_all_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String string_action, String value, int additional) {
                clickItemByAllView(string_action, value, additional);
            }
        });

        ParagraphAreaView.onSnapshotListener listener = SPViewUtil.createSnapshotListner(snapshotlistener);
        word_group_all_view.setOnSnapshotListener(listener);
    }

    /**
     * The action passes through SPStringUtil.checkNull before the comparisons. event-prev,
     * event-next and event-start-singleclick stop audio, then forward.
     * event-expression-singleclick returns without forwarding. event-detail, event-audio-click and
     * event-videomask-singleclick are forwarded unchanged.
     */
    private void clickItemByAllView(String string_action, String value, int additional) {
        string_action = SPStringUtil.checkNull(string_action);

        if (!SPStringUtil.isEmpty(string_action) &&
                (!string_action.equals("event-audio-click") && !string_action.equals("event-videomask-singleclick"))) {
            if (string_action.equals("event-expression-singleclick")) {
                // 词组一览里的例句点击不向外传递
                return;
            } else if (string_action.equals("event-detail")) {
                // 详情事件直接向外传递
            } else if (string_action.equals("event-prev")) {
                //切换到上一课时，停止音频播放/暂停视频播放。
                stopAll();
            } else if (string_action.equals("event-next")) {
                //切换到下一课时，停止音频播放/暂停视频播放。
                stopAll();
            } else if (string_action.equals("event-start-singleclick")) {
                //返回到推荐课时列表时，停止音频播放/暂停视频播放；
                stopAll();
            }
        }

        if (viewListener != null) {
            viewListener.onClickItem(string_action, value, additional);
        }
    }

    /**
     * A single click on an expression in the simple panel is consumed: it switches to the all
     * panel and scrolls to the expression index carried in additional. Every other event is
     * forwarded unchanged.
     */
    private void clickItemBySimpleView(String string_action, String value, int additional) {
        string_action = SPStringUtil.checkNull(string_action);
        if (!SPStringUtil.isEmpty(string_action) && string_action.equals("event-expression-singleclick")) {
            clickExpressonBySimple(additional);
            return;
        }

        if (viewListener != null) {
            viewListener.onClickItem(string_action, value, additional);
        }
    }

    /**
     * Reports an expression click upward with the fixed value all and the given index.
     */
    private void openExpressonDetail(int additional) {
        if (viewListener != null) {
            viewListener.onClickItem("event-expression-singleclick", "all", additional);
        }
    }

    /**
     * If the all panel is missing, updateWordGroupAllView creates and fills it. Hiding the simple
     * panel first and showing the all panel second leaves is_show_all true, so the scroll and
     * later delegated calls target the all panel.
     */
    private void clickExpressonBySimple(int additional) {
        if (word_group_all_view == null) {
            updateWordGroupAllView();
            if (word_group_all_view == null) {
                return;
            }
        }
        hideMeaningSimpleView();
        showMeaningAllView();
        word_group_all_view.scrollToExpression(additional);
    }

    /**
     * Order matters: showMeaningSimpleView sets is_show_all false and hideMeaningAllView keeps it
     * false, so routing ends on the simple panel.
     */
    private void clickExpressonByAll(int additional) {
        showMeaningSimpleView();
        hideMeaningAllView();
    }

    /**
     * Only the active panel is notified; the inactive panel receives nothing.
     */
    public void updateWhenNotification(int seq) {
        if (is_show_all) {
            if (word_group_all_view != null) {
                word_group_all_view.updateWhenNotification(seq);
            }
        } else {
            if (word_group_simple_view != null) {
                word_group_simple_view.updateWhenNotification(seq);
            }
        }
    }

    public void updateSelectedItem(int page_pos) {
        if (is_show_all) {
            if (word_group_all_view != null) {
                word_group_all_view.updateSelectedItem(page_pos);
            }
        } else {
            if (word_group_simple_view != null) {
                word_group_simple_view.updateSelectedItem(page_pos);
            }
        }
    }

    public void scrollToExpression(int child_position) {
        if (is_show_all) {
            if (word_group_all_view != null) {
                word_group_all_view.scrollToExpression(child_position);
            }
        } else {
            if (word_group_simple_view != null) {
                word_group_simple_view.scrollToExpression(child_position);
            }
        }
    }

    public void scrollToParagraph(int group_pos, int child_pos, int offset) {
        if (is_show_all) {
            if (word_group_all_view != null) {
                word_group_all_view.scrollToParagraph(group_pos, child_pos, offset);
            }
        } else {
            if (word_group_simple_view != null) {
                word_group_simple_view.scrollToParagraph(group_pos, child_pos, offset);
            }
        }
    }

    /**
     * Returns -1 when the active panel has not been created; the inactive panel is never
     * consulted.
     */
    public int getFirstItemPos() {
        if (is_show_all) {
            if (word_group_all_view != null) {
                return word_group_all_view.getFirstItemPos();
            }
        } else {
            if (word_group_simple_view != null) {
                return word_group_simple_view.getFirstItemPos();
            }
        }
        return -1;
    }

    /**
     * Takes a View visibility constant; the call has no effect before initUI.
     */
    public void setPagerVisibility(int i) {
        if (rl_pager != null) {
            rl_pager.setVisibility(i);
        }
    }

    public void onNotifyDataSetChanged() {
        if (is_show_all) {
            if (word_group_all_view != null) {
                word_group_all_view.myNotifyDataSetChanged();
            }
        } else {
            if (word_group_simple_view != null) {
                word_group_simple_view.myNotifyDataSetChanged();
            }
        }
    }

    public void goTop() {
        if (is_show_all) {
            if (word_group_all_view != null) {
                word_group_all_view.goTop();
            }
        } else {
            if (word_group_simple_view != null) {
                word_group_simple_view.goTop();
            }
        }
    }

    /**
     * Applies only to the all panel, whichever panel is active.
     */
    public void updateToolArea(boolean is_need_audio, boolean is_show_audio, boolean is_show_detail, boolean is_show_expression, boolean is_show_title) {
        if (word_group_all_view != null) {
            word_group_all_view.updateToolArea(is_need_audio, is_show_audio, is_show_detail, is_show_expression, is_show_title);
        }
    }

    /**
     * Returning false reports that the back key was not handled by this pager.
     */
    public boolean handleWhenBackKeydown() {
        return false;
    }

    public void handleWhenOpenNewActivity() {
    }

    public void stopAll() {
        stopMyVideo();

        stopAudio();
    }

    public void stopMyVideo() {

    }

    /**
     * Only the all panel receives the stop request.
     */
    public void stopAudio() {
        if (word_group_all_view != null) {
            word_group_all_view.stopAudio();
        }
    }

    /**
     * The base pager resumes before the panels, the reverse of the pause order.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (word_group_all_view != null) {
            word_group_all_view.onResume();
        }
        if (word_group_simple_view != null) {
            word_group_simple_view.onResume();
        }
    }

    /**
     * Panels are paused first, then playback is stopped, and the base pager is paused last.
     */
    @Override
    public void onPause() {
        if (word_group_all_view != null) {
            word_group_all_view.onPause();
        }
        if (word_group_simple_view != null) {
            word_group_simple_view.onPause();
        }

        stopAll();

        super.onPause();
    }

    @Override
    public void stopWebView() {

    }

    /**
     * Panels are destroyed before the base pager.
     */
    @Override
    public void onDestroy() {
        if (word_group_all_view != null) {
            word_group_all_view.onDestroy();
        }
        if (word_group_simple_view != null) {
            word_group_simple_view.onDestroy();
        }
        super.onDestroy();
    }

    public void onClick(View v) {
        try {
            switch (v.getId()) {
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Receives every event that the click filters forward from either panel.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        this.viewListener = listener;
    }

    private ParagraphAreaView.onTitleListener titleListener;

    public void setOnTitleListener(ParagraphAreaView.onTitleListener titleListener) {
        this.titleListener = titleListener;
    }

    private ParagraphAreaView.onHideLanguageListener hide_language_listener;

    public void setOnHideLanguageListener(ParagraphAreaView.onHideLanguageListener hide_language_listener) {
        this.hide_language_listener = hide_language_listener;
    }

    private ParagraphAreaView.onExpressionListener exp_listener;

    public void setOnExpressionListener(ParagraphAreaView.onExpressionListener exp_listener) {
        this.exp_listener = exp_listener;
    }

    private ParagraphAreaView.onHideToolAreaListener hideToolAreaListener;

    public void setOnHideToolArea(ParagraphAreaView.onHideToolAreaListener hideToolAreaListener) {
        this.hideToolAreaListener = hideToolAreaListener;
    }

    private ParagraphAreaView.onShowDetailListener showdetail_listener;

    public void setOnShowDetailListener(ParagraphAreaView.onShowDetailListener showdetail_listener) {
        this.showdetail_listener = showdetail_listener;
    }

    /**
     * Read once, when the all panel is first initialized.
     */
    private ParagraphAreaView.onSnapshotListener snapshotlistener;

    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener) {
        this.snapshotlistener = listener;
    }

    public void setOnMyListener(onMyListener onMyListener) {
        listener = onMyListener;
    }

    public interface onMyListener {
    }
}
