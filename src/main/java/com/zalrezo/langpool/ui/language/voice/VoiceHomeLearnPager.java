/*
 * Hosts one VoiceHomeLearnView inside the pager's container layout, creating it lazily and feeding
 * it the page number and paragraph list. updatePagerUI binds the layout views first, then builds
 * and attaches the child on first use and pushes page_number and paragraph_list into it before
 * calling its updateUI. parent_activity, page_number and paragraph_list must be set before that
 * call. Lifecycle calls are forwarded to the child, and removePageView or
 * handleWhenOpenNewActivity tear it down so the next update builds a fresh one.
 */
package com.zalrezo.langpool.ui.language.voice;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class VoiceHomeLearnPager extends BasePager {
    private RelativeLayout rl_pager;
    private RelativeLayout rl_page_container;
    private VoiceHomeLearnView voice_home_view;
    /**
     * These are copied into the child view on each updatePagerUI, so later changes reach it only
     * on the next update.
     */
    public int page_number;
    public List<ParagraphBean> paragraph_list;
    public Activity parent_activity;

    private VoiceHomeLearnViewByParagraph.onMyListener listener;

    public VoiceHomeLearnPager(Activity tab_activity) {
        super(tab_activity);
    }

    @Override
    protected View createView() {
        // initUI looks up rl_pager and rl_page_container in this inflated layout.
        View view = View.inflate(MyApplication.getContext(), R.layout.common_pager, null);
        return view;
    }

    @Override
    public void initData() {
        try {
            // rl_pager stays null until initUI has bound the views, so this binds them once.
            if (rl_pager == null) {
                initUI();
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    @Override
    public void updateUI(PagerParamBean bean, boolean is_need_open_check) {
    }

    @Override
    public void updatePagerUI() {
        try {
            if (rl_pager == null) {
                initUI();
            }
            updateVoiceHomeLearnView();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void initUI() {
        if (rl_pager != null) {
            return;
        }
        rl_pager = (RelativeLayout) $(R.id.rl_pager);
        rl_page_container = (RelativeLayout) $(R.id.rl_page_container);
    }

    private void updateVoiceHomeLearnView() {
        if (voice_home_view == null) {
            initVoiceHomeLearnView();
            if (voice_home_view == null) {
                return;
            }
        }
        // Values are pushed on every update, not only when the view is created.
        voice_home_view.page_number = page_number;
        voice_home_view.paragraph_list = paragraph_list;
        voice_home_view.updateUI();
    }

    private void initVoiceHomeLearnView() {
        // The view is built with parent_activity as its context; if rl_page_container was not
        // found it is kept but not attached, and its parent_activity is left unset.
        voice_home_view = new VoiceHomeLearnView(parent_activity);
        if ((voice_home_view == null) || (rl_page_container == null)) {
            return;
        }
        rl_page_container.addView(voice_home_view);

        voice_home_view.parent_activity = parent_activity;
    }

    @Override
    public void removePageView() {
        // Pause, destroy and detach the child; clearing the reference makes the next updatePagerUI
        // build a new one.
        if (voice_home_view != null) {
            voice_home_view.onPause();
            voice_home_view.onDestroy();
            rl_page_container.removeView(voice_home_view);
        }
        voice_home_view = null;
    }

    public void goTop() {
    }

    /**
     * Same teardown as removePageView, but the reference is cleared only when the container
     * exists.
     */
    public void handleWhenOpenNewActivity() {
        if (voice_home_view != null) {
            voice_home_view.onPause();
            voice_home_view.onDestroy();
            if (rl_page_container != null) {
                rl_page_container.removeView(voice_home_view);
                voice_home_view = null;
            }
        }
    }

    @Override
    public void onResume() {
        // The child resumes after the base pager, and in onPause it pauses before it.
        super.onResume();
        if (voice_home_view != null) {
            voice_home_view.onResume();
        }
    }

    @Override
    public void onPause() {
        if (voice_home_view != null) {
            voice_home_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (voice_home_view != null) {
            voice_home_view.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public void setOnMyListener(VoiceHomeLearnViewByParagraph.onMyListener listener) {
        this.listener = listener;
    }
}
