/*
 * Hosts an OralReviewView inside the common pager layout and keeps it in step with the pager's
 * lifecycle. initUI finds the container views once, and updatePagerUI creates and attaches the
 * OralReviewView when first needed, pushes page_number, asks it to redraw and routes its clicks to
 * the listener set by setOnMyViewListener. handleWhenOpenNewActivity tears the view down so the
 * next update builds a fresh one. parent_activity must be assigned before the first update because
 * it is passed to the view's constructor.
 */
package com.zalrezo.langpool.ui.language.oral;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class OralReviewPager extends BasePager{
    private OralReviewView oral_review_view;
    private RelativeLayout rl_pager, rl_page_container;

    public int page_number;

    private SPListenerHolder.onViewListener viewListener;

    public Activity parent_activity;
    public List<ParagraphBean> paragraph_list;


    public boolean is_mode_answer = false;


    public OralReviewPager(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        View view = View.inflate(MyApplication.getContext(), R.layout.common_pager, null);
        return view;
    }

    @Override
    public void initData() {
        try {
            // Only finds the container views; nothing is drawn until updatePagerUI runs.
            if (rl_pager == null) {
                initUI();
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    @Override
    public void updatePagerUI() {
        try {
            if (rl_pager == null) {
                initUI();
            }

            updateOralReviewView();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void initUI() {
        //如果已经初始化，则直接返回
        if (rl_pager != null) {
            return;
        }
        // rl_pager doubles as the initialised flag, so these lookups happen once per pager.
        rl_pager = (RelativeLayout)$(R.id.rl_pager);
        rl_page_container = (RelativeLayout)$(R.id.rl_page_container);
    }

    public void refreshDataAndUI() {
        try {
            updatePagerUI();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void refreshDataWhenSlide() {
        try {

            if (oral_review_view != null) {
                oral_review_view.refreshDataWhenSlide();
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    private void updateOralReviewView() {
        if (oral_review_view == null) {
            initOralReviewView();
            if (oral_review_view == null) {
                return;
            }
        }

        // page_number is copied before triggerUpdateUI so the redraw uses the current page.
        oral_review_view.page_number = page_number;

        oral_review_view.triggerUpdateUI();
       // The forwarding listener is set after the redraw and replaced on each update; it reads
       // viewListener at click time, so a listener set later is still used.
       oral_review_view.setOnMyListener(new SPListenerHolder.onViewListener() {
           @Override
           public void onClickItem(String type, String data, int seq) {
                if (viewListener != null) {
                    viewListener.onClickItem(type, data, seq);
                }
           }
       });
    }

    public void goTop() {

    }

    private void initOralReviewView() {
        //创建OralReviewView
        oral_review_view = new OralReviewView(parent_activity);
        // The view is attached and given parent_activity only when the container has been found.
        if (oral_review_view != null && rl_page_container != null) {
            rl_page_container.addView(oral_review_view);
            oral_review_view.parent_activity = parent_activity;
        } else {
            return;
        }
    }

    public void handleWhenOpenNewActivity() {
        if (oral_review_view != null) {
            // The child is paused before it is destroyed, then removed and nulled so
            // updateOralReviewView builds a new one next time.
            oral_review_view.onPause();
            oral_review_view.onDestroy();
            if (rl_page_container != null) {
                rl_page_container.removeView(oral_review_view);
                oral_review_view = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (oral_review_view != null) {
            // The child resumes after the pager, and in onPause and onDestroy it is stopped before
            // the pager.
            oral_review_view.onResume();
        }
    }

    @Override
    public void onPause() {
        if (oral_review_view != null) {
            oral_review_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (oral_review_view != null) {
            oral_review_view.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void updateUI(PagerParamBean param_bean, boolean is_force_update) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }


    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        this.viewListener = listener;
    }
}
