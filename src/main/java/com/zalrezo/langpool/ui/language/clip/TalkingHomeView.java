/*
 * Shows a vertical RecyclerView of material outlines for one subject and module, loaded through
 * MaterialEntity. triggerUpdateUI inflates the list once, loads item_list on a background thread
 * if it is still null, then posts to parent_activity's UI thread to reorder it by subject, module
 * and category and bind the adapter. updateUI loads on the calling thread and does not reorder.
 * The adapter pulls its row count and each row's outline from item_list through callbacks. Item
 * and header clicks open the video page, run the head-image action or pass a category request to
 * the registered listener.
 */
package com.zalrezo.langpool.ui.language.clip;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.base.MaterialHomeBaseAdapterByBigMode;
import com.zalrezo.langpool.ui.language.middle.MiddleHomeView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class TalkingHomeView extends RelativeLayout implements View.OnClickListener {
    private static int first_visible_rv_item = -1;
    private static int image_seq = 1;
    /**
     * Created on the first updateAdapter and reused; every later call reconfigures it and attaches
     * it to rv again.
     */
    private MaterialHomeBaseAdapterByBigMode rvAdapter;
    private RecyclerView rv;
    /**
     * Cached list: both loaders skip the query once it is non-null, so changing subject or module
     * afterwards does not reload it; while null, onLoadCount reports zero rows.
     */
    private List<OutlineBean> item_list;
    /**
     * Needed by triggerUpdateData to post back to the UI thread, and passed to the adapter and
     * click handlers.
     */
    public Activity parent_activity;
    public String subject_selected = "chinese-english";
    /**
     * TalkingHomePager overwrites this default with talking before calling triggerUpdateUI.
     */
    public String moduleName_selected = "clip";
    /**
     * Read only by analyzeOrder on the asynchronous path; both loaders query with all regardless.
     */
    public String categoryID_selected = "all";
    public boolean is_show_uimode = false;
    public String source_type = "talking";
    private MiddleHomeView.onMyListener listener;

    public TalkingHomeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TalkingHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TalkingHomeView(Context context) {
        super(context);
    }

    /**
     * initUI must run first because the UI-thread step of triggerUpdateData binds the adapter to
     * rv.
     */
    public void triggerUpdateUI() {
        try {
            if (rv == null) {
                initUI();
            }
            triggerUpdateData();
        } catch (Exception ex) {
            LogUtil.printError(ex);
        }
    }

    /**
     * Synchronous variant: the MaterialEntity query runs on the calling thread and analyzeOrder is
     * skipped, so rows keep their loaded order.
     */
    public void updateUI() {
        try {
            if (rv == null) {
                initUI();
            }
            updateData();
            updateAdapter(true);
        } catch (Exception ex) {
            LogUtil.printError(ex);
        }
    }

    /**
     * Rebinds the adapter to whatever item_list holds without loading; this is the UI-thread end
     * of triggerUpdateData.
     */
    public void updateUIWithNoUpdateData() {
        try {
            if (rv == null) {
                initUI();
            }
            updateAdapter(true);
        } catch (Exception ex) {
            LogUtil.printError(ex);
        }
    }

    public void updateData() {
        if (item_list == null) {
            item_list = MaterialEntity.loadMaterialProfileList(subject_selected, moduleName_selected, "all");
        }
    }

    public void triggerUpdateData() {
        // A failed load is only logged; the UI step still runs and hands the current item_list,
        // possibly null, to analyzeOrder.
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    if (item_list == null) {
                        item_list = MaterialEntity.loadMaterialProfileList(subject_selected, moduleName_selected, "all");
                    }
                } catch (Exception ex) {
                    LogUtil.printError(ex);
                }
                // Adapter binding touches views, so the second half is posted to the activity's UI
                // thread.
                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs on every trigger, including when item_list was already cached,
                            // and its result replaces the list.
                            item_list = MaterialEntity.analyzeOrder(item_list, subject_selected, moduleName_selected, categoryID_selected);
                            updateUIWithNoUpdateData();
                        } catch (Exception ex) {
                            LogUtil.printError(ex);
                        }
                    }
                });
            }
        };
        t.start();
    }

    private void initUI() {
        // rv serves as the inflated flag; the layout is inflated into this view as its parent, and
        // the LinearLayoutManager gives a vertical list.
        if (rv != null) {
            return;
        }
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_recycleview, this);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
    }

    private void updateAdapter(boolean is_update_all) {
        if (rvAdapter == null) {
            rvAdapter = new MaterialHomeBaseAdapterByBigMode();
        }
        rvAdapter.paramInit(parent_activity);
        rvAdapter.moduleName_selected = moduleName_selected;
        rvAdapter.is_show_uimode = is_show_uimode;
        rv.setAdapter(rvAdapter);

        // A new callback object is installed on every call, and each callback reads the item_list
        // field when invoked, so a list replaced by analyzeOrder is seen on the next layout.
        rvAdapter.setOnAdapterListener(new MaterialHomeBaseAdapterByBigMode.onAdapterListener() {
            @Override
            public int onLoadCount() {
                if (item_list == null) return 0;
                return item_list.size();
            }

            @Override
            public void onClickItem(int position) {
                // Passes the whole list and the tapped index, with subject, module and category
                // fixed to chinese-english, talking and all rather than taken from this view's
                // fields.
                SPViewUtil.openWebVideoActivity(parent_activity, "", item_list, position, "chinese-english", "talking", "all", true, "talking");
            }

            @Override
            public void onClickEntrance(int position) {

            }

            @Override
            public void onClickEntrance1() {

            }

            @Override
            public void onClickIndex() { //头部category click
                // Uses the fixed subject chinese-english; nothing happens if no listener is set.
                if (listener != null) {
                    listener.onShowOralCategorySnapshotView("chinese-english");
                }
            }

            @Override
            public void onClickHeadImage() {
                SPViewUtil.clickHeadImage(parent_activity, "chinese-english", "talking", "");
            }

            @Override
            public OutlineBean onLoadOutlineBean(int position) {
                return loadOutline(position);
            }

            @Override
            public String onLoadHeadImage() {
                return SPViewUtil.analyzeHeadImageWithMipmap("talking", R.mipmap.image_default);
            }

            @Override
            public void onClickSwitchExamSubject() {

            }

            @Override
            public void onClickUIMode() {

            }

            @Override
            public String onLoadHeadCaption() {
                return "";
            }
        });
    }

    public int getFirstVisibleRVItem() {
        return SPViewUtil.firstVisibleItem(rv);
    }

    /**
     * The null check lets this run before initUI, whereas scrollToDefaultPosition requires rv to
     * be inflated already.
     */
    public void scrollToPostion(int position) {
        if (rv != null) {
            rv.scrollToPosition(position);
        }
    }

    public void scrollToDefaultPosition() {
        rv.scrollToPosition(0);
    }

    private OutlineBean loadOutline(int position) {
        // Returns null for a missing list or an index outside 0..size-1; with 5 items, position 5
        // or -1 gives null.
        if ((item_list != null) && (position >= 0) && (position < item_list.size())) {
            return item_list.get(position);
        } else return null;
    }

    private void showMaterialUnitSnapshotView(String subject, String module, String unitID, String contentTitle, boolean is_show_back_btn) {
        if (listener != null) {
            listener.onClickShowMaterialUnitSnapshotView("chinese-english", "clip", unitID, contentTitle, false);
        }
    }

    @Override
    public void onClick(View v) {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }

    public void setOnMyListener(MiddleHomeView.onMyListener listener) {
        this.listener = listener;
    }
}
