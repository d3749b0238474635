/*
 * Shows a RecyclerView list of hot oral video entries inside a RelativeLayout. triggerUpdateUI
 * inflates the list once and clears the selection. It then starts a background thread that loads
 * the entries through OralEntity and posts updateUI onto parent_activity's UI thread. updateUI
 * attaches a HotOralVideoAdapter whose callbacks route row taps to clickItem, which opens the
 * material unit screen with the whole list and the tapped index. parent_activity must be set
 * before triggerUpdateUI.
 */
package com.zalrezo.langpool.ui.language.oral.old;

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
import com.zalrezo.langpool.data.language.IdiomEntity;
import com.zalrezo.langpool.data.language.OralEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

public class HotOralVideoView extends RelativeLayout implements View.OnClickListener {

    public interface onMyListener {
    }

    ;

    /**
     * Required before triggerUpdateUI: it receives the posted refresh, it builds the adapter, and
     * it launches the unit screen.
     */
    public Activity parent_activity;
    /**
     * Read only by the adapter's onLoadOrder callback, so it must be set before that callback
     * runs.
     */
    public IdiomEntity idiom_entity;
    public String catagory_image_id;
    public String unit_id_selected;
    public String category_key;

    private onMyListener listener;

    private RecyclerView rv;

    /**
     * -1 means no selection; any negative value makes scrollToDefaultPosition go to position 0.
     */
    private int seq_selected = -1;

    private HotOralVideoAdapter rvAdapter;

    /**
     * Written on the loader thread and read on the UI thread after the posted refresh.
     */
    private List<OutlineBean> profile_list;

    public HotOralVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotOralVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HotOralVideoView(Context context) {
        super(context);
    }

    public void triggerUpdateUI() {
        try {
            if (rv == null) {
                initUI();
            }

            // The selection is cleared before reloading, so the refreshed list highlights no row
            // and scrolls to the top.
            seq_selected = -1;
            unit_id_selected = "";

            updateData();

        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void updateUI() {
        try {
            updateAdapter(true);
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void initUI() {
        if (rv != null) {
            return;
        }

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.oral_hotlist_view, this);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
    }

    public void updateData() {

        // Each call starts a new thread; overlapping calls each post a refresh, and each refresh
        // shows whatever list was assigned last when it runs.
        new Thread() {
            @Override
            public void run() {

                try {
                    threadUpdateData();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }

                // The refresh is posted even when loading threw, so the adapter then shows the
                // previous list, or no rows if the field is null.
                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUI();
                    }
                });
            }
        }.start();

    }

    public void threadUpdateData() {
        // A null result is stored before the check, so the next refresh shows zero rows.
        profile_list = OralEntity.loadHotOralVideoList("chinese-english");
        if (profile_list == null) {
            return;
        }
    }

    private void updateAdapter(boolean goto_selected_position) {
        // The adapter is created once and reused; every refresh re-feeds it the list, re-attaches
        // it and installs a fresh listener.
        if (rvAdapter == null) {
            rvAdapter = new HotOralVideoAdapter(parent_activity);
        }
        rvAdapter.paramInit(profile_list);
        rv.setAdapter(rvAdapter);

        rvAdapter.setOnAdapterListener(new HotOralVideoAdapter.onAdapterListener() {
            @Override
            public String onLoadCategoryDesc() {
                return "";
            }

            @Override
            public String onLoadImageID() {
                return catagory_image_id;
            }

            @Override
            public int onLoadOrder(String material_id) {
                return idiom_entity.orderOfUnit("chinese-english", material_id);
            }

            @Override
            public void onClickItem(int seq) {
                clickItem(seq);
            }

            @Override
            public boolean isSelectedItem(String material_id, int seq) {
                // Selection is matched by position alone; material_id is ignored.
                return (seq == seq_selected);
            }

            @Override
            public void onClickSwitchModeIcon() {
            }

            @Override
            public void onClickOralSentenceIndexSnapshot() {
            }

            @Override
            public void onLongClickItem(String category_name, int seq) {

            }

            @Override
            public void onClickBookChapter() {

            }

        });

        // Scrolling happens before the data-change notification is sent.
        if (goto_selected_position) {
            scrollToDefaultPosition();
        }

        rvAdapter.notifyDataSetChanged();
    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }

    public void scrollToDefaultPosition() {
        int position = 0;
        if (seq_selected >= 0) {
            position = seq_selected;
        }
        rv.scrollToPosition(position);
    }

    @Override
    public void onClick(View v) {

    }

    public void goTop() {

        // Does nothing until the list has been inflated and holds at least one entry.
        if (rv == null || profile_list == null || profile_list.size() == 0) {
            return;
        }
        rv.scrollToPosition(0);
    }

    void clickItem(int seq) {
        // An out-of-range index shows a toast and opens nothing; for example, seq 5 with 5 entries
        // is rejected because valid indexes are 0 to 4.
        if (profile_list == null || seq < 0 || seq >= profile_list.size()) {
            ToastUtil.show("未打开成功A");
            return;
        }

        int index_selected = seq;

        // The whole list is passed along with the tapped index.
        SPViewUtil.openMaterialUnitHomeActivity(parent_activity, "chinese-english", "oralvideo", "all", index_selected, profile_list, "oralvideo");
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }
}
