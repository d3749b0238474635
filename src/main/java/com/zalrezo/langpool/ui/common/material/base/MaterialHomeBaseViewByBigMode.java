/*
 * Shows a flat, scrollable list of material outlines from item_list in a RecyclerView and passes
 * taps and header requests to the host. updateUI inflates the layout once and then rebinds the
 * adapter, whose callbacks read counts and rows straight from item_list and forward head-image and
 * UI-mode events to the registered onMyListener. Outlines that need a file read can be filled in
 * by a background thread: loadOutlineNew queues requests in map_task,
 * triggerLoadOutlineBeanWithReadFile works through them and redraws on the UI thread, and
 * onDestroy sets is_close to stop it. parent_activity must be set before rows are tapped or the
 * thread posts back.
 */
package com.zalrezo.langpool.ui.common.material.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.language.middle.MiddleHomeView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialHomeBaseViewByBigMode extends RelativeLayout implements View.OnClickListener {

    public Activity parent_activity;

    private RecyclerView rv;
    private MaterialHomeBaseAdapterByBigMode rvAdapter;

    public List<String> layout_list;
    public List<OutlineBean> item_list;

    /**
     * Keeps a second loader thread from starting; it is set before the thread starts and cleared
     * when the queue is empty or is_close stops the loop.
     */
    private boolean is_start_task_thread = false;
    private boolean is_close = false;
    /**
     * Pending loads keyed by subject|module|category|groupID, each holding the list position as a
     * string; created in initUI, so loadOutlineNew needs initUI to have run.
     */
    private Map<String, String> map_task;

    public String subject_selected = "";
    public String moduleName_selected = "";
    public String categoryID_selected = "all";
    public boolean is_show_uimode = false;
    /**
     * Static, so the head-image index advances across every instance of this view, not per view.
     */
    private static int image_seq = 1;

    private static int first_visible_rv_item = -1;

    private MiddleHomeView.onMyListener snapshotlistener;
    private onMyListener listener;

    /**
     * Passed unchanged to the activity that clickSnapshot opens.
     */
    public String source_type = "";

    /**
     * Host callbacks; this view always passes 0 to onClickHeadImage and never calls onClickItem
     * itself.
     */
    public interface onMyListener {
        String onLoadHeadImage();
        void onClickHeadImage(int category);
        void onClickItem(int category);

        void onClickUIMode();
    }

    public MaterialHomeBaseViewByBigMode(Context context) {
        super(context);
    }

    public MaterialHomeBaseViewByBigMode(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialHomeBaseViewByBigMode(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Can be called repeatedly: the layout is inflated only on the first call, while the adapter
     * settings and listener are re-applied every time; exceptions are logged, not thrown.
     */
    public void updateUI() {
        try {
            if(rv == null) initUI();
            updateAdapter(true);
        } catch (Exception e) {
            LogUtil.printError("Error ReadingHomeView updateUI: " + e);
        }
    }

    public void initUI() {
        // Inflates with this view as root, so the RecyclerView becomes a child of this layout and
        // findViewById below can reach it.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_recycleview, this);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
        map_task = new HashMap<>();
    }

    /**
     * Keeps one adapter but copies the current selection fields and re-attaches it on each call,
     * so changes to moduleName_selected or is_show_uimode reach the adapter only through updateUI.
     */
    private void updateAdapter(boolean is_rv_selected) {
        if(rvAdapter == null) rvAdapter = new MaterialHomeBaseAdapterByBigMode();
        rvAdapter.paramInit(parent_activity);
        rvAdapter.moduleName_selected = moduleName_selected;
        rvAdapter.is_show_uimode = is_show_uimode;
        rv.setAdapter(rvAdapter);

        rvAdapter.setOnAdapterListener(new MaterialHomeBaseAdapterByBigMode.onAdapterListener() {
            @Override
            public int onLoadCount() {
                // A list that is not yet set shows as empty instead of failing.
                if(item_list == null) return 0;
                return item_list.size();
            }

            @Override
            public String onLoadHeadImage() {
                if(listener != null) return listener.onLoadHeadImage();
                else return "";
            }

            @Override
            public void onClickHeadImage() {
                clickHeadImage();
            }

            @Override
            public void onClickUIMode() {
                if(listener != null) listener.onClickUIMode();
            }

            @Override
            public String onLoadHeadCaption() {
                // The header caption is always empty in this mode.
                return "";
            }

            @Override
            public OutlineBean onLoadOutlineBean(int position) {
                return loadOutline(position);
            }

            @Override
            public void onClickItem(int position) {
                // Item taps go to clickSnapshot, which opens the unit activity with the whole
                // list.
                clickSnapshot(position);
            }

            // Index, subject-switch and entrance events are accepted but ignored in this mode.
            @Override
            public void onClickIndex() {

            }

            @Override
            public void onClickSwitchExamSubject() {

            }

            @Override
            public void onClickEntrance(int position) {

            }

            @Override
            public void onClickEntrance1() {

            }
        });

    }

    public int getFirstVisibleRVItem() {
        return SPViewUtil.firstVisibleItem(rv);
    }

    public void scrollToPostion(int position) {
        if(rv != null) rv.scrollToPosition(position);
    }

    /**
     * Unlike scrollToPostion, this does not check rv, so initUI must have run first.
     */
    public void scrollToDefaultPosition() {
        rv.scrollToPosition(0);
    }

    /**
     * Falls back to the bundled default image, returned as its resource id in text form, and moves
     * image_seq on so the next call tries another configured image.
     */
    private String loadImageURL() {
        String url = SettingEntity.loadExpandHeadImageURL(subject_selected, image_seq);
        if (!TextUtils.isEmpty(url)) return url;
        image_seq = SPViewUtil.nextImageSeq(image_seq);
        return "" + R.mipmap.image_default;
    }

    private void clickHeadImage() {
        if (listener != null) listener.onClickHeadImage(0);
    }

    /**
     * Bounds-checked lookup that returns null for a missing list or for any position outside
     * 0..size-1.
     */
    private OutlineBean loadOutline(int position)  {
        if(item_list == null) return null;
        if(position < 0 || position >= item_list.size()) return null;
        return item_list.get(position);
    }

    /**
     * Tries a lookup that reads no files. On a miss it queues the position under its group key,
     * starts the loader if it is idle, and returns null so the row can show empty and fill in
     * after the redraw. A second miss in the same group keeps the position queued first.
     */
    private OutlineBean loadOutlineNew(int position) {
        if(item_list == null) return null;
        if(position < 0 || position >= item_list.size()) return null;
        OutlineBean outline = MiddleHomeView.loadOutlineBeanWithoutReadFile(subject_selected, moduleName_selected, categoryID_selected, item_list, position);
        if(outline == null) {
            String groupID = MaterialEntity.analyzeGroupID(subject_selected, moduleName_selected, categoryID_selected, item_list, position);
            String key_task = subject_selected + "|" + moduleName_selected + "|" + categoryID_selected + "|" + groupID;
            String old = map_task.get(key_task);
            if(old == null) map_task.put(key_task, position + "");
            if(!is_start_task_thread) triggerLoadOutlineBeanWithReadFile();
        }
        return outline;
    }

    /**
     * Works through map_task one entry at a time on a new thread, reading the selection fields and
     * item_list at the moment each entry is handled. An entry is removed when its load returns
     * null or throws, and otherwise when the UI-thread callback refreshes the adapter.
     */
    public void triggerLoadOutlineBeanWithReadFile() {
        is_start_task_thread = true;
        new Thread() {
            @Override
            public void run() {

                while(map_task.size() != 0) {
                    if(is_close) break;
                    // take any one pending task
                    String task_key = "";
                    String task_value = "";
                    // HashMap order is unspecified, so entries are not handled in the order they
                    // were queued.
                    java.util.Set<String> set_key = map_task.keySet();
                    for(String key : set_key) {
                        task_key = key;
                        task_value = map_task.get(key);
                        break;
                    }

                    int position = SPStringUtil.toInteger(task_value);

                    try {
                        OutlineBean outline = MiddleHomeView.loadOutlineBean(subject_selected, moduleName_selected, categoryID_selected, item_list, position);
                        if(outline == null) { map_task.remove(task_key); continue; }
                    } catch(Exception e) {
                        map_task.remove(task_key);
                        LogUtil.printError(e);
                    }

                    final String key_handle = task_key;
                    parent_activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            map_task.remove(key_handle);
                            try {
                                if(!is_close) rvAdapter.notifyDataSetChanged();
                            }
                            catch(Exception e) {LogUtil.printError(e);}

                        }
                    });

                }
                // Cleared so the next miss in loadOutlineNew can start a new thread.
                is_start_task_thread = false;
            }
        }.start();
    }

    /**
     * Opens MaterialUnitHomeActivityOld for the tapped item's id. The category extra is fixed to
     * "all" instead of categoryID_selected, and a missing item only shows an error toast.
     */
    public void clickItem(int position) {
        OutlineBean item = loadOutline(position);
        if(item == null) {
            ToastUtil.show("未成功加载数据（Error A）");
            return;
        }
        String id = SPStringUtil.checkNull(item.getId());

        Intent it = new Intent(MyApplication.getContext(), MaterialUnitHomeActivityOld.class);
        it.putExtra("subject", subject_selected);
        it.putExtra("module-name", moduleName_selected);
        it.putExtra("category-id", "all");
        it.putExtra("material-id", id);
        this.parent_activity.startActivity(it);
    }

    /**
     * Does nothing until the list exists and has rows.
     */
    public void goTop() {
        if(rv == null || item_list == null || item_list.size() == 0) return;
        rv.scrollToPosition(0);
    }

    /**
     * Hands the position and the full list to SPViewUtil to open the unit activity, again with the
     * category fixed to "all".
     */
    public void clickSnapshot(int position) {
        SPViewUtil.openMaterialUnitHomeActivity(parent_activity, subject_selected, moduleName_selected, "all", position, item_list, source_type);
    }

    /**
     * Asks the snapshot listener to show the unit by id instead of opening an activity. It shows
     * only the toast when the item is missing and does nothing when no snapshot listener is set.
     */
    public void clickSnapshotOld(int position) {
        OutlineBean item = loadOutline(position);
        if(item == null) {
            ToastUtil.show("未成功加载数据（Error A）");
            return;
        }
        String id = SPStringUtil.checkNull(item.getId());
        if(snapshotlistener != null) {
            snapshotlistener.onClickShowMaterialUnitSnapshotView(subject_selected, moduleName_selected, "all", id, false);
        }
    }

    @Override
    public void onClick(View v) {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void stopWebView() {

    }

    /**
     * Only marks the view closed: the loader thread checks the flag before each entry and the UI
     * callback skips its refresh, but a load already running still finishes.
     */
    public void onDestroy() {
        is_close = true;
    }

    public void setOnSnapshotListener(MiddleHomeView.onMyListener snapshotlistener) {
        this.snapshotlistener = snapshotlistener;
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }
}
