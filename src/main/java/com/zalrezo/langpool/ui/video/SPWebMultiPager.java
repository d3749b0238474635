/*
 * Wraps one SPWebMultiView as a BasePager page so it can sit in a ViewPager. The first
 * updatePagerUI binds the container layouts and creates the view, and every call copies web_list
 * and profile_outline into it before refreshing. More, back-key, stop and lifecycle calls go to
 * the view only when it exists, and its events are relayed to this pager's own listener.
 */
package com.zalrezo.langpool.ui.video;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class SPWebMultiPager extends BasePager {

    public Activity parent_activity;
    public OutlineBean profile_outline;
    public List<OutlineBean> web_list;
    /**
     * Copied to the view when it is created; the home view sets it to true.
     */
    public boolean is_embedded = false;
    private SPListenerHolder.onViewListener viewListener;

    // Views
    private RelativeLayout rl_pager;
    private RelativeLayout rl_container;
    private SPWebMultiView web_multi_view;

    public SPWebMultiPager(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        return View.inflate(MyApplication.getContext(), R.layout.subject_common_pager, null);
    }

    @Override
    public void updatePagerUI() {
        try {
            // rl_container marks that binding has run, so later updates skip it; exceptions are
            // logged rather than thrown.
            if (rl_container == null) {
                initUI();
            }
            updateWebMultiView();
        }catch (Exception e) {
            LogUtil.print(e.toString());
        }
    }

    public void initUI() {
        if (rl_container != null) {
            return;
        }
        rl_pager = (RelativeLayout) $(R.id.rl_pager);
        rl_container = (RelativeLayout) $(R.id.rl_container);
    }

    public void refreshDataAndUI() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void updateUI(PagerParamBean paramBean, boolean isAnimation) {

    }

    private void updateWebMultiView() {
        if (web_multi_view == null) {
            initWebMultiView();
            if (web_multi_view == null) {
                return;
            }
        }
        web_multi_view.web_list = web_list;
        web_multi_view.profile_outline = profile_outline;
        web_multi_view.updateUI();
    }

    /**
     * Adds the view to rl_container and relays its events upward. It needs initUI to have bound
     * the container first, which updatePagerUI ensures.
     */
    private void initWebMultiView() {
        web_multi_view = new SPWebMultiView(parent_activity);
        if (web_multi_view == null) {
            return;
        }
        if (rl_container == null) {
            return;
        }
        rl_container.addView(web_multi_view);
        web_multi_view.parent_activity = parent_activity;
        web_multi_view.is_embedded = is_embedded;
        web_multi_view.setVisibility(View.VISIBLE);
        web_multi_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String eventCode, String content, int code) {
                if (viewListener != null) {
                    viewListener.onClickItem(eventCode,content,code);
                }
            }
        });
    }

    public void clickMore() {
        if (web_multi_view != null) {
            web_multi_view.clickMore();
        }
    }

    public void clickHideMore() {
        if (web_multi_view != null) {
            web_multi_view.clickHideMore();
        }
    }

    @Override
    public void stopWebView() {
        if (web_multi_view != null) {
            web_multi_view.stopWebView();
        }
    }

    /**
     * Returns whether the view handled the back key; false when no view has been created.
     */
    public boolean handleWhenBackKeydown() {
        boolean is_clicked_back_button = false;
        if (web_multi_view != null) {
            is_clicked_back_button = web_multi_view.handleWhenBackKeydown();
        }
        return is_clicked_back_button;
    }

    /**
     * Pauses the view and detaches it, then clears the field so the next updatePagerUI builds a
     * new view.
     */
    public void handleWhenOpenNewActivity() {
        if (web_multi_view != null) {
            web_multi_view.onPause();
        }
        if (rl_container != null) {
            if (web_multi_view != null) {
                rl_container.removeView(web_multi_view);
                web_multi_view = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    /**
     * The base class resumes before the view; on pause and destroy the order is reversed, with the
     * view first and the base class last.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (web_multi_view != null) {
            web_multi_view.onResume();
        }
    }

    @Override
    public void onPause() {
        if (web_multi_view != null) {
            web_multi_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (web_multi_view != null) {
            web_multi_view.onDestroy();
        }
        super.onDestroy();
    }

    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        viewListener = listener;
    }

}
