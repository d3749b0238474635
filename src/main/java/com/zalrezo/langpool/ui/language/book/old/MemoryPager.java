/*
 * Shows a list of ParagraphBean inside a ParagraphAreaView with audio display turned off. updateUI
 * looks up the views on its first call, makes the pager visible, and rebuilds the area only when a
 * different list object arrives. Lifecycle calls go on to the area view once it exists. Web-item
 * clicks from the area are passed to an optional onListener, and this pager's implementations of
 * the other onMyListener callbacks are empty or return fixed values.
 */
package com.zalrezo.langpool.ui.language.book.old;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;

import java.util.List;

/**
 * 内容模块的pager
 */

public class MemoryPager extends BasePager implements ParagraphAreaView.onMyListener {
    /**
     * The list currently shown; its reference is what updateUI compares against to decide whether
     * to rebuild.
     */
    public List<ParagraphBean> paragraph_list;
    private ParagraphAreaView paragraph_area_view;
    private onListener listener;
    private LinearLayout rl_pager;

    public MemoryPager(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {

        return View.inflate(MyApplication.getContext(), R.layout.pager_paragraph_view, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void updatePagerUI() {

    }

    public void paramInit(List<ParagraphBean> bean_list) {

    }

    @Override
    public void updateUI(PagerParamBean pager_param, boolean pager_is_new) {
        // A non-null paragraph_area_view marks that the view lookup has already run, so it happens
        // only once.
        if (paragraph_area_view == null) {
            rl_pager = (LinearLayout) $(R.id.rl_pager);
            paragraph_area_view = (ParagraphAreaView) $(R.id.paragraph_area_view);
        }
        // The pager is made visible on every call, even when the content does not change.
        rl_pager.setVisibility(View.VISIBLE);
        // Rebuilds on the first call with a pager_param, or when pager_param carries a different
        // list object. This is a reference comparison, not equals. Passing the same list again,
        // or a null pager_param, leaves the area as it is.
        if (pager_param != null && (paragraph_list == null || paragraph_list != pager_param.getParagraphList())) {
            paragraph_list = pager_param.getParagraphList();
            updateParagraphAreaView();
        }
    }

    private void updateParagraphAreaView() {
        // These fields are set before updateUI so the area already has its activity, audio off,
        // and this pager as callback target while it renders.
        paragraph_area_view.parent_activity = activity;
        paragraph_area_view.is_show_audio = false;
        paragraph_area_view.listener = this;
        paragraph_area_view.updateUI(paragraph_list);
    }

    @Override
    public void clickDone() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * 设置pager的显示/隐藏状态
     *
     * @param visibility
     */
    @Override
    public void setPagerVisibility(int visibility) {
        // rl_pager is null until the first updateUI, and visibility changes before then are
        // ignored.
        if (rl_pager != null)
            rl_pager.setVisibility(visibility);
    }

    /**
     * 由paragraph_area_view点击行中带有web的item
     *
     * @param position 行的position
     */
    @Override
    public void clickItemWithWeb(int position) {
        // With no listener set, web-item clicks are dropped.
        if (listener != null) listener.clickItemWithWeb(position);
    }

    public void setOnListener(onListener listener) {
        this.listener = listener;
    }


    @Override
    public void onResume() {
        super.onResume();

        // The null checks let lifecycle calls arrive before the first updateUI without failing.
        if (paragraph_area_view != null) {
            paragraph_area_view.onResume();
        }
    }

    @Override
    public void onPause() {
        if (paragraph_area_view != null) {
            paragraph_area_view.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // The area view is torn down before the base pager's own onDestroy runs.
        if (paragraph_area_view != null) {
            paragraph_area_view.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClickFirstInMiddleToolArea() {

    }

    @Override
    public void onClickSecondInMiddleToolArea() {

    }

    @Override
    public void onClickFourInMiddleToolArea() {

    }

    /**
     * Fixed answers to the paragraph area: never done; the second tool is shown (true below); text
     * mode is off (false below).
     */
    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public void onClickFifthInMiddleToolArea() {

    }

    @Override
    public boolean onIsShowSecondInMiddleToolArea() {
        return true;
    }

    @Override
    public boolean onIsTextMode() {
        return false;
    }

    @Override
    public void onClickSwitchMode(int sub_done) {

    }

    @Override
    public void onClickTextByExampleTextMode(int position) {

    }

    @Override
    public void onClickText(int pos) {

    }

    @Override
    public void onClickText1(int pos) {

    }

    public interface onListener {
        public void clickItemWithWeb(int position);
    }
}
