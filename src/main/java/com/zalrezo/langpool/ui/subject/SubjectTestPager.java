/*
 * Hosts a SubjectTestView as a BasePager page. createView inflates the page layout, and initUI
 * finds the views once and shows the title row only if it was requested. updatePagerUI and
 * updateUI copy parent_activity and subject_selected into the view before asking it to redraw.
 * onResume, onPause, onDestroy and goTop are forwarded to the view when it exists, and the host
 * sets parent_activity, subject_selected and the title fields before the first initUI.
 */
package com.zalrezo.langpool.ui.subject;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.search.VoiceSearchHomeActivity;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class SubjectTestPager extends BasePager {
    public Activity parent_activity;

    private RelativeLayout rl_title;
    private TextView tv_title;

    private TextView tv_desc;

    public String page_title;

    public SubjectTestView subject_test_view;

    public List<ParagraphBean> paragraph_list;
    public List<ParagraphBean> paragraph_list_by_video;
    private RelativeLayout rl_pager;
    public int page_number;

    private SPListenerHolder.onViewListener listener;

    public String subject_selected = "";
    public String source_type = "";


    /**
     * Read, like page_title, only in initUI, which returns early once the view is found, so
     * setting either later has no effect.
     */
    public boolean is_need_title = false;


    public SubjectTestPager(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        View view = View.inflate(MyApplication.getContext(), R.layout.subject_test_pager, null);

        return view;
    }

    /**
     * Runs the view lookups without refreshing; a failure is logged instead of thrown.
     */
    @Override
    public void initData() {
        try {

            if (subject_test_view == null) {
                initUI();
            }
        } catch (Exception e) {
            LogUtil.print(e.toString());
        }
    }

    @Override
    public void updatePagerUI() {
        try {

            if (subject_test_view == null) {
                initUI();
            }

            updateChapterView();
        } catch (Exception e) {
            LogUtil.print(e.toString());
        }
    }

    /**
     * subject_test_view serves as the built flag, so the lookups and the title setup run once.
     */
    public void initUI() {
        if (subject_test_view != null) {
            return;
        }

        rl_title = (RelativeLayout) $(R.id.rl_title);

        tv_title = (TextView) $(R.id.tv_title);


        if (is_need_title) {
            rl_title.setVisibility(View.VISIBLE);

            if (tv_title != null) {
                tv_title.setText(page_title);
            }
        }



        subject_test_view = (SubjectTestView) $(R.id.subject_test_view);
        if (subject_test_view != null) {
            subject_test_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both arguments are ignored. Unlike updatePagerUI, it does not build the view first, so
     * initData or initUI must have run, or updateChapterView fails on a null view.
     */
    @Override
    public void updateUI(PagerParamBean paragraph_param, boolean is_save_screenshot) {
        if (rl_pager != null) {
            rl_pager.setVisibility(View.VISIBLE);
        }
        updateChapterView();
    }

    /**
     * The fields are set before updateUI so the view renders with the current activity and
     * subject; each call also replaces the view's listener with a new one.
     */
    private void updateChapterView() {
        subject_test_view.setVisibility(View.VISIBLE);
        subject_test_view.parent_activity = parent_activity;
        subject_test_view.subject_selected = subject_selected;
        subject_test_view.setOnMyListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String action, String params, int seq_current) {

            }
        });
        subject_test_view.updateUI();
    }

    @Override
    public void setPagerVisibility(int visible_control) {
        if (rl_pager != null) {
            rl_pager.setVisibility(visible_control);
        }
    }

    @Override
    public void stopWebView() {

    }

    public void stopAudio() {

    }

    public void goTop() {
        if (subject_test_view != null) {
            subject_test_view.goTop();
        }
    }

    private void clickSearch() {
        if (parent_activity != null) {
            Intent intent = new Intent(MyApplication.getContext(), VoiceSearchHomeActivity.class);
            parent_activity.startActivityForResult(intent, 0);
        }
    }

    /**
     * Resume starts the base pager first, while pause and destroy stop the view before calling
     * super, so the view is only active while the base pager is.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (subject_test_view != null) {
            subject_test_view.onResume();
        }
    }

    @Override
    public void onPause() {
        if (subject_test_view != null) {
            subject_test_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (subject_test_view != null) {
            subject_test_view.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public void setOnMyListener(SPListenerHolder.onViewListener listener) {
        this.listener = listener;
    }
}
