/*
 * Hosts a KiMapView inside the pager's rl_ki_map_view container and passes its clicks and
 * lifecycle calls through. initUI binds the container views once. updatePagerUI then builds the
 * map view on its first call and refreshes it on every call. handleWhenOpenNewActivity pauses and
 * discards the map view, so the next updatePagerUI builds a new one. Tapping the top bar opens the
 * voice search screen through parent_activity, which callers must set before the map view is
 * built.
 */
package com.zalrezo.langpool.ui.ki;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.search.VoiceSearchHomeActivity;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

/**
 * 知识学习空间
 */
public class KiMapPager extends BasePager {
    /**
     * Created lazily by initKiMapView and set back to null by handleWhenOpenNewActivity, so every
     * use checks it for null first.
     */
    public KiMapView ki_map_view;
    public List<ParagraphBean> paragraph_list;
    public String subject_selected;
    /**
     * Must be assigned before the first updatePagerUI, because it is the context for the new map
     * view and the activity that starts the search screen.
     */
    public Activity parent_activity;

    private RelativeLayout rl_pager, rl_top;
    /**
     * Holds ki_map_view once it is built; a non-null value also marks initUI as already done,
     * which is why initData and updatePagerUI test it.
     */
    private RelativeLayout rl_ki_map_view;

    public KiMapPager(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        View view = View.inflate(MyApplication.getContext(), R.layout.ki_simple_pager, null);
        return view;
    }

    /**
     * 初始化数据：如果UI尚未初始化，则初始化UI
     */
    @Override
    public void initData() {
        // Errors while binding the views are logged rather than passed to the caller.
        try {
            // 初始化UI
            if (rl_ki_map_view == null) {
                initUI();
            }
        } catch (Exception e) {
            LogUtil.print(e.toString());
        }
    }

    @Override
    public void updatePagerUI() {
        // Binds the container on the first call, then creates or refreshes the map view; any
        // exception is logged and the pager is left as it was.
        try {
            // 初始化UI
            if (rl_ki_map_view == null) {
                initUI();
            }
            // 更新KiMapView
            updateKiMapView();
        } catch (Exception e) {
            LogUtil.print(e.toString());
        }
    }

    public void initUI() {
        if (rl_ki_map_view != null) {
            return;
        }

        rl_pager = (RelativeLayout) $(R.id.rl_pager);
        rl_top = (RelativeLayout) $(R.id.rl_top);
        rl_top.setClickable(true);
        // The pager is its own click handler for the top bar; onClick turns that tap into the
        // search screen.
        rl_top.setOnClickListener(this);

        rl_ki_map_view = (RelativeLayout) $(R.id.rl_ki_map_view);
    }

    /**
     * 更新Ki导图View
     */
    private void updateKiMapView() {
        // The map view is created on the first update, or again after handleWhenOpenNewActivity
        // dropped it; if it is still null afterwards, nothing is refreshed.
        if (ki_map_view == null) {
            this.initKiMapView();
            if (ki_map_view == null) {
                return;
            }
        }
        ki_map_view.updateUI();
    }

    /**
     * 初始化KiMapView
     */
    private void initKiMapView() {
        ki_map_view = new KiMapView(parent_activity);
        // The map view is configured and attached only when the container exists, which is why
        // updatePagerUI runs initUI before this.
        if ((ki_map_view != null) && (rl_ki_map_view != null)) {
            rl_ki_map_view.addView(ki_map_view);
            ki_map_view.parent_activity = parent_activity;
            ki_map_view.is_first_layer = true;
            ki_map_view.is_embedded = false;
            ki_map_view.is_kihome = true;
            ki_map_view.operation_mode = "";
            ki_map_view.classification_init = "";
            // Map view clicks are forwarded to this pager's listener. The listener is read at
            // click time, so it can be set after the map view is built.
            ki_map_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String event, String content_id, int seq) {
                if (viewListener != null) {
                    viewListener.onClickItem(event,content_id,seq);
                    }
                }
            });
        }
    }

    /**
     * 设置界面可见性
     */
    @Override
    public void setPagerVisibility(int v) {
        // Before initUI has run there is no rl_pager, so the visibility change is ignored.
        if (rl_pager != null) {
            rl_pager.setVisibility(v);
        }
    }

    public void goTop() {
        if (ki_map_view!=null){
            ki_map_view.goTop();
        }
    }

    /**
     * 点击了搜索按钮
     */
    private void clickSearch() {
        if (parent_activity == null) {
            return;
        }

        // 搜索页面
        Intent intent = new Intent(MyApplication.getContext(), VoiceSearchHomeActivity.class);
        // Uses request code 0, so the result is delivered to parent_activity and not to this
        // pager.
        parent_activity.startActivityForResult(intent, 0);
    }

    public void refreshDataAndUI() {
        if (ki_map_view != null) {
            ki_map_view.refreshDataAndUI();
        }
    }

    /**
     * 准备跳转到新页面activity时，需要处理
     */
    public void handleWhenOpenNewActivity() {
        // Pauses the map view so it saves its data, then detaches and drops it; the next
        // updatePagerUI builds a fresh one.
        if (ki_map_view != null) {
            // 保存数据
            ki_map_view.onPause();
        }
        // 销毁 重新创建
        if (rl_ki_map_view != null && ki_map_view != null) {
            rl_ki_map_view.removeView(ki_map_view);
            ki_map_view = null;
        }
    }

    @Override
    public void onResume() {
        // The base class resumes first and the map view second; onPause and onDestroy run in the
        // reverse order, with the map view before the base class.
        super.onResume();
        if (ki_map_view != null) {
            ki_map_view.onResume();
        }
    }

    @Override
    public void onPause() {
        if (ki_map_view != null) {
            ki_map_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (ki_map_view != null) {
            ki_map_view.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // rl_top is the only view wired to this handler, so clicks with any other id are ignored.
        if (v.getId() == R.id.rl_top) {
            clickSearch();
        }
    }

    @Override
    public void updateUI(PagerParamBean bean, boolean is_get_data) {

    }

    private SPListenerHolder.onViewListener viewListener;
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        this.viewListener = listener;
    }

    @Override
    public void stopWebView() {

    }

    public void stopAudio() {
    }
}
