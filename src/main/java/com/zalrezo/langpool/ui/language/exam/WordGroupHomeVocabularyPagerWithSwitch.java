/*
 * A pager that holds two WordGroupHomeCommonView instances in one container and shows one at a
 * time, chosen by is_show_all: a detail view fed from the *_all fields and a vocabulary-only view
 * fed from the *_simple fields. Callers set the public data fields, then call updatePagerUI or
 * updateUI. These bind the layout on first use, create the needed child view when it is first
 * required, copy the data into it and refresh it. Clicking an expression in either child flips the
 * mode: the outgoing view is removed and its parent_activity cleared, which marks it for re-adding
 * later. Most outward calls (scrolling, selection, audio, lifecycle) reach only the detail view,
 * and its callbacks are forwarded to listeners stored on this pager.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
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

public class WordGroupHomeVocabularyPagerWithSwitch extends BasePager {

    private RelativeLayout rl_pager;
    private RelativeLayout rl_switch;
    private RelativeLayout rl_left_area;
    private RelativeLayout rl_right_area;
    /**
     * Holds whichever child view is shown; initUI treats its being null as the sign that the
     * layout has not been bound yet.
     */
    private RelativeLayout rl_page_container;
    private TextView tv_switch;

    private onMyListener listener;
    private SPListenerHolder.onViewListener viewListener;
    private ParagraphAreaView.onHideLanguageListener hide_language_listener;
    private ParagraphAreaView.onTitleListener titleListener;
    private ParagraphAreaView.onExpressionListener exp_listener;
    private ParagraphAreaView.onHideToolAreaListener hideToolAreaListener;
    private ParagraphAreaView.onShowDetailListener showdetail_listener;
    /**
     * Read only once, when the detail view is built and wraps it through SPViewUtil, so setting it
     * later has no effect until the detail view is rebuilt.
     */
    private ParagraphAreaView.onSnapshotListener snapshotlistener;

    /**
     * True shows the detail view and false the vocabulary-only list; clickSwitch flips it, and
     * initUI forces it false in review mode.
     */
    private boolean is_show_all = true;
    /**
     * Static, so once the hint is dismissed it stays hidden for every instance whose initUI runs
     * later in the same process.
     */
    private static boolean is_show_switch = true;

    /**
     * Inputs copied into the matching child view on each refresh; the *_all pair feeds the detail
     * view and the *_simple pair feeds the vocabulary-only view.
     */
    public String source_type = "";
    public Map<String, String> seq_map_all;
    public Map<String, String> seq_map_simple;
    public List<ParagraphBean> paragraph_list_all;
    public List<ParagraphBean> paragraph_list_simple;

    public WordGroupHomeCommonView word_group_all_view;
    public WordGroupHomeCommonView word_group_simple_view;
    /**
     * Handed to each child view when it is created and again when it is reattached.
     */
    public Activity parent_activity;

    public int page_number;
    /**
     * Read only in initUI, so it must be set before the first initData or updatePagerUI for the
     * pager to start on the vocabulary-only list.
     */
    public boolean is_review_mode = false;  // 是否「复习模式」

    public interface onMyListener {
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    public WordGroupHomeVocabularyPagerWithSwitch(Activity context) {
        super(context);
    }

    @Override
    protected View createView() {
        View view = View.inflate(MyApplication.getContext(), R.layout.word_group_pager_with_switch, null);
        return view;
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // Exceptions are logged and swallowed; if binding throws before rl_page_container is
        // assigned, the field stays null and the next call binds again.
        try {
            if (rl_page_container==null){
                initUI();   // 初始化(可能重复)
            }
        } catch (Exception e) {
            LogUtil.print(e.toString());
        }
    }

    @Override
    public void updatePagerUI() {
        try {
            if (rl_page_container==null){
                initUI();    // 初始化(可能重复)
            }
            // Refreshes whichever child view the current mode selects; unlike updateUI it does not
            // restore the switch label, so after a mode change the hint text stays.
            updateWordGroupVocabularyView();
        } catch (Exception e) {
            LogUtil.print(e.toString());
        }
    }

    /**
     * 初始化界面
     */
    public void initUI() {
        // 如果已渲染，则直接跳出
        if (rl_page_container != null) return;

        // rl_page_container is the last view assigned here, so the null check above also works as
        // the flag that binding has finished.
        rl_pager = (RelativeLayout) $(R.id.rl_pager);
        rl_switch = (RelativeLayout) $(R.id.rl_switch);
        // Clicks arrive in onClick, which only hides this hint and never toggles the mode.
        rl_switch.setOnClickListener(this);  // 点击提示
        if (!is_show_switch) rl_switch.setVisibility(View.GONE);  // 隐藏提示
        tv_switch = (TextView) $(R.id.tv_switch);
        rl_page_container = (RelativeLayout) $(R.id.rl_page_container);

        if (is_review_mode) is_show_all = false;
    }

    /**
     * 页面显示数据
     */
    @Override
    public void updateUI(PagerParamBean param_bean, boolean is_refresh) {
        // rl_pager is assigned only in initUI, so this call expects initData or updatePagerUI to
        // have run first.
        rl_pager.setVisibility(View.VISIBLE);  // 设置 非隐藏
        updateWordGroupVocabularyView();
        // Runs after the view refresh so that the switch label replaces the hint text that
        // updateWordGroupVocabularyView has just written into the same TextView.
        updateSwitchText();
    }

    /**
     * 在 词汇详情 和 词汇简表 之间切换
     */
    private void clickSwitch(){
        // Detaching clears parent_activity so that updateWordGroupVocabularyView treats the view
        // as detached and re-adds it when this mode returns; Android rejects adding a view that
        // already has a parent.
        if (is_show_all){
            if (word_group_all_view != null && rl_page_container != null){
                rl_page_container.removeView(word_group_all_view);
                word_group_all_view.parent_activity = null;
            }
            is_show_all= false;
        }else {
            if (word_group_simple_view != null && rl_page_container != null &&
                    word_group_simple_view.parent_activity != null){
                rl_page_container.removeView(word_group_simple_view);
                word_group_simple_view.parent_activity = null;
            }
            is_show_all=true;
        }
        // Reattaches or builds the view for the new mode; for example, the first expression click
        // in the detail view removes that view, and this call then creates and attaches the
        // vocabulary-only list.
        updatePagerUI();
    }

    private void clickHint(){
        // The dismissal is recorded in the static flag only if the hint view exists.
        if (rl_switch != null){
            rl_switch.setVisibility(View.GONE);
            is_show_switch = false;
        }
    }

    private void updateSwitchText(){
        if (tv_switch == null) return;
        // The label names the mode that is not currently shown.
        if (is_show_all){
            tv_switch.setText("显示词汇简表");
        }else {
            tv_switch.setText("显示词汇详情");
        }
    }

    private void initWordGroupSimpleView(){
        // The view adds itself to the container and sets parent_activity here, so callers need not
        // attach a freshly built instance.
        word_group_simple_view = new WordGroupHomeCommonView(parent_activity);
        if (word_group_simple_view != null && rl_page_container != null) {
            rl_page_container.addView(word_group_simple_view);
            word_group_simple_view.parent_activity = parent_activity;
            word_group_simple_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String item_name, String event, int pos) {
                    clickItemBySimpleView(item_name, event, pos);

                }
            });

            // Only the expression click and the show-or-hide-all-examples toggle act; the other
            // callbacks return empty defaults or do nothing.
            word_group_simple_view.setOnExpressionListener(new ParagraphAreaView.onExpressionListener() {

                @Override
                public void onClickExpression(int pos) {
                    // Scrolls the detail view, if built, and switches the pager back to it.
                    clickExpressonBySimple(pos);

                }

                @Override
                public ExpressionOutlineBean loadExpressionOutlineBean() {
                    return null;
                }

                @Override
                public boolean onIsDone() {
                    return false;
                }

                @Override
                public void onChangeDone() {

                }

                @Override
                public String onLoadMeaningFullText(int expression_num) {
                    return "";
                }

                @Override
                public void onClickExpressionVoice() {

                }

                @Override
                public void onClickExpressionImage() {

                }

                @Override
                public void onClickExpressionTitle() {

                }

                @Override
                public void onClickDone() {

                }

                @Override
                public void onClickIsOnlyShowMeaning(int pos) {

                }

                @Override
                public void onClickShowOrHideAllExample(int expression_num) {
                    if (exp_listener != null){
                        exp_listener.onClickShowOrHideAllExample(expression_num);
                    }
                }
            });

        }
    }

    /**
     * Only the "event-finish" item is passed on to viewListener; empty names and every other name
     * are dropped.
     */
    private void clickItemByAllView(String item_name, String event, int pos) {
        String event_item_name = SPStringUtil.checkNull(item_name);

        if (SPStringUtil.isEmpty(event_item_name)) {
            return;
        }
        switch (event_item_name) {
            case "event-finish": {
                if (viewListener != null) {
                    viewListener.onClickItem(event_item_name, event, pos);
                }
                break;
            }

        }
    }

    /**
     * Filters the same way as clickItemByAllView, for clicks from the vocabulary-only list.
     */
    private void clickItemBySimpleView(String item_name, String event, int pos) {
        String event_item_name = SPStringUtil.checkNull(item_name);

        if (SPStringUtil.isEmpty(event_item_name)) {
            return;
        }
        switch (event_item_name) {
            case "event-finish": {
                if (viewListener != null) {
                    viewListener.onClickItem(event_item_name, event, pos);
                }
                break;
            }

        }
    }

    /**
     * The scroll happens while the detail view is still detached, before the switch re-adds it; if
     * the detail view was never built or has been released, only the switch happens.
     */
    private void clickExpressonBySimple(int expression_num) {
        scrollToExpression(expression_num);
        clickSwitch();
    }

    /**
     * The position is not used; any expression click in the detail view just switches to the
     * vocabulary-only list.
     */
    private void clickExpressonByAll (int expression_num) {
        clickSwitch();
    }

    private void initWordGroupPageView(){
        // Each forwarding listener set below reads the pager's listener field at call time, so
        // those setters work whether they are called before or after this view is built.
        word_group_all_view = new WordGroupHomeCommonView(parent_activity);
        if (word_group_all_view != null && rl_page_container != null) {
            rl_page_container.addView(word_group_all_view);
            word_group_all_view.parent_activity = parent_activity;
            // 单击条目 的回调
            word_group_all_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String item_name, String event, int pos) {
                    clickItemByAllView(item_name, event, pos);
                }
            });
            // 标题文字 的监听
            word_group_all_view.setOnTitleListener(new ParagraphAreaView.onTitleListener() {
                @Override
                public void onReserve() {
                    if (titleListener != null){
                        titleListener.onReserve();
                    }
                }

                @Override
                public void onClickTitle() {
                    if (titleListener != null){
                        titleListener.onClickTitle();
                    }
                }

                @Override
                public void onClickSeq() {
                    if (titleListener != null){
                        titleListener.onClickSeq();
                    }
                }
            });
            // 隐藏或显示 工具区域
            word_group_all_view.setOnHideToolArea(new ParagraphAreaView.onHideToolAreaListener() {
                @Override
                public void hideToolArea() {
                    if (hideToolAreaListener != null){
                        hideToolAreaListener.hideToolArea();
                    }
                }

                @Override
                public void showToolArea() {
                    if (hideToolAreaListener != null){
                        hideToolAreaListener.showToolArea();
                    }
                }
            });
            // 点击表达，切换到词汇简表
            word_group_all_view.setOnExpressionListener(new ParagraphAreaView.onExpressionListener() {

                @Override
                public void onClickExpression(int pos) {
                    clickExpressonByAll(pos);

                }

                @Override
                public ExpressionOutlineBean loadExpressionOutlineBean() {
                    return null;
                }

                @Override
                public boolean onIsDone() {
                    return false;
                }

                @Override
                public void onChangeDone() {

                }

                @Override
                public String onLoadMeaningFullText(int expression_num) {
                    return "";
                }

                @Override
                public void onClickExpressionVoice() {

                }

                @Override
                public void onClickExpressionImage() {

                }

                @Override
                public void onClickExpressionTitle() {

                }

                @Override
                public void onClickDone() {

                }

                @Override
                public void onClickIsOnlyShowMeaning(int pos) {

                }

                @Override
                public void onClickShowOrHideAllExample(int expression_num) {
                    if (exp_listener != null){
                        exp_listener.onClickShowOrHideAllExample(expression_num);
                    }
                }
            });
            // 查看详情
            word_group_all_view.setOnShowDetailListener(new ParagraphAreaView.onShowDetailListener() {
                @Override
                public void onClickShowDetail(int seq) {
                    if (showdetail_listener != null){
                        showdetail_listener.onClickShowDetail(seq);
                    }
                }
            });

            // Unlike the other listeners, the current snapshotlistener value is passed in at build
            // time, so a later setOnSnapshotListener does not reach this view.
            ParagraphAreaView.onSnapshotListener snapshotlistener1 = SPViewUtil.createSnapshotListner(snapshotlistener);

            word_group_all_view.setOnSnapshotListener(snapshotlistener1);
        }
    }

    private void updateWordGroupVocabularyView(){
        if (is_show_all){
            if (tv_switch != null){
                tv_switch.setText("注：单击左右侧边区域，可切换是否显示意思");
            }
            // A null parent_activity on an existing view means clickSwitch detached it, so it is
            // re-added; a view that is still null is created and attached by the update call
            // below.
            if (word_group_all_view != null && rl_page_container != null &&
                    word_group_all_view.parent_activity == null){
                rl_page_container.addView(word_group_all_view);
                word_group_all_view.parent_activity = parent_activity;

            }
            updateWordGroupAllView();
        }else {
            if (tv_switch != null){
                tv_switch.setText("注：单击左右侧边区域，可切换是否显示意思");
            }
            if (word_group_simple_view != null && rl_page_container != null &&
                    word_group_simple_view.parent_activity == null){
                rl_page_container.addView(word_group_simple_view);
                word_group_simple_view.parent_activity = parent_activity;
            }
            updateMeaningSimpleView();
        }
    }

    private void updateWordGroupAllView(){
        // Builds the detail view on first use, or again after handleWhenOpenNewActivity has
        // released it.
        if (word_group_all_view == null){
            initWordGroupPageView();  // 初始化 词汇详情
            if (word_group_all_view == null) return;
        }
        // Data is copied on every refresh, so changes to the pager's public fields appear on the
        // next updatePagerUI or updateUI.
        word_group_all_view.source_type = source_type;
        word_group_all_view.seq_map = seq_map_all;
        word_group_all_view.paragraph_list = paragraph_list_all;
        word_group_all_view.updateUI();
    }

    private void updateMeaningSimpleView(){
        if (word_group_simple_view == null){
            initWordGroupSimpleView();  // 初始化 词汇简表
            if (word_group_simple_view == null) return;
        }

        word_group_simple_view.source_type = source_type;
        word_group_simple_view.seq_map = seq_map_simple;
        word_group_simple_view.paragraph_list = paragraph_list_simple;
        // Set on every refresh, marking this instance as the vocabulary-only list.
        word_group_simple_view.is_vocabulary_only = true;
        word_group_simple_view.updateUI();
    }

    /**
     * 通知详情视图更新
     * @param first_pos
     */
    public void updateWhenNotification(int first_pos){
        // Like the other delegating methods below, this does nothing while the detail view is not
        // built or has been released by handleWhenOpenNewActivity.
        if (word_group_all_view!=null){
            word_group_all_view.updateWhenNotification(first_pos);
        }
    }

    /**
     * 选中某一项
     */
    public void updateSelectedItem(int select_pos){
        if (word_group_all_view!=null){
            word_group_all_view.updateSelectedItem(select_pos);
        }
    }

    /**
     * 滚动到指定表达
     */
    public void scrollToExpression(int expression_num){
        if (word_group_all_view!=null){
            word_group_all_view.scrollToExpression(expression_num);
        }
    }

    @Override
    public void stopWebView() {

    }

    /**
     * 显示或隐藏
     * @param index
     * 传入 View 的可见性
     */
    @Override
    public void setPagerVisibility(int index){
        // index is a View visibility constant such as View.GONE; the call is ignored until initUI
        // has bound rl_pager.
        if (rl_pager != null){
            rl_pager.setVisibility(index);
        }
    }

    /**
     * 刷新
     */
    public void onNotifyDataSetChanged() {
        if (word_group_all_view != null) {
            word_group_all_view.myNotifyDataSetChanged();
        }
    }

    /**
     * 置顶
     */
    public void goTop() {
        if (word_group_all_view != null) {
            word_group_all_view.goTop();
        }
    }


    /**
     * 获取 第一个可见元素的位置
     * @return
     */
    public int getFirstItemPos(){
        // -1 means the detail view does not exist.
        if (word_group_all_view!=null) return word_group_all_view.getFirstItemPos();
        else return -1;
    }

    /**
     * 滚动列表
     * @param paragraph_index
     * 对应的段落位置
     * @param line_index
     * 对应段落中 line 数组的位置
     * @param text_area_width
     * 文字区域宽度
     */
    public void scrollToParagraph(int paragraph_index, int line_index, int text_area_width){
        if (word_group_all_view!=null){
            word_group_all_view.scrollToParagraph(paragraph_index,line_index,text_area_width);
        }
    }


    /**
     * 停止音频
     */
    public void stopAudio(){
        if (word_group_all_view!=null){
            word_group_all_view.stopAudio();
        }
    }

    /**
     * 暂停并销毁详情视图
     * 在开启或跳到新的Activity时 调用
     */
    public void handleWhenOpenNewActivity(){
        // The detail view is paused and destroyed, but its reference is cleared only when the
        // container is bound; after that, the next refresh in detail mode builds a new view and
        // rewires its listeners.
        if (word_group_all_view!=null){
            word_group_all_view.onPause();
            word_group_all_view.onDestroy();
            if (rl_page_container != null){
                rl_page_container.removeView(word_group_all_view);
                word_group_all_view = null;
            }
        }
    }

    @Override
    public void onResume() {
        // The base pager resumes first and the detail view after it, while onPause below runs in
        // the reverse order; the vocabulary-only view gets no lifecycle calls here.
        super.onResume();
        if (word_group_all_view!=null){
            word_group_all_view.onResume();
        }
    }

    /**
     * 停止 各组件的 onPause
     */
    @Override
    public void onPause() {
        if (word_group_all_view!=null){
            word_group_all_view.onPause();
        }
        super.onPause();
    }

    /**
     * 整体容器卸载的时候，触发子容器的 卸载
     */
    @Override
    public void onDestroy() {
        // Destroys the detail view before the base pager tears itself down.
        if (word_group_all_view!=null){
            word_group_all_view.onDestroy();
        }
        super.onDestroy();
    }


    /**
     * 分发点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        try {
            // rl_switch is the only id handled here, and its click dismisses the hint.
            switch (v.getId()) {
                case R.id.rl_switch:
                    clickHint();
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * 设置 单击条目的回调
     * @param viewListener
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener){
        this.viewListener = viewListener;
    }

    /**
     * 设置单击「标题文字、序号」的回调
     * @param titleListener
     */
    public void setOnTitleListener(ParagraphAreaView.onTitleListener titleListener){
        this.titleListener = titleListener;
    }

    public void setOnHideLanguageListener(ParagraphAreaView.onHideLanguageListener hide_language_listener) {
        this.hide_language_listener = hide_language_listener;
    }

    public void setOnExpressionListener(ParagraphAreaView.onExpressionListener exp_listener) {
        this.exp_listener = exp_listener;
    }

    /**
     * 显示 或 隐藏 工具区域 的回调
     * @param hideToolAreaListener
     */
    public void setOnHideToolArea(ParagraphAreaView.onHideToolAreaListener hideToolAreaListener){
        this.hideToolAreaListener = hideToolAreaListener;
    }

    /**
     * 设置 查看详情 的回调
     * @param showdetail_listener
     */
    public void setOnShowDetailListener(ParagraphAreaView.onShowDetailListener showdetail_listener){
        this.showdetail_listener = showdetail_listener;
    }

    /**
     * 设置 快照 的回调
     * @param snapshotlistener
     */
    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener snapshotlistener){
        // Takes effect only if set before the detail view is built or rebuilt; see
        // initWordGroupPageView.
        this.snapshotlistener = snapshotlistener;
    }



}
