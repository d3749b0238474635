/*
 * Shows a scrollable, single-column list of "chinese-english" hot-list outline entries, and opens
 * the section screen for the row that is tapped. triggerUpdateUI is the entry point: it inflates
 * the layout on first use and clears the selection. It then loads the list on a worker thread and
 * posts updateUI back to the UI thread, which binds the shared profile_list to a
 * BookHotListAdapter. parent_activity must be set before triggerUpdateUI, because both the worker
 * thread and the adapter use it. idiom_entity must be set before the adapter asks for unit order.
 * seq_selected links click handling, row highlighting and scrolling.
 */
package com.zalrezo.langpool.ui.language.book;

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
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.BookSectionEntity;
import com.zalrezo.langpool.data.language.IdiomEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

public class BookHotListView extends RelativeLayout implements View.OnClickListener {

    private RecyclerView rv;
    private BookHotListAdapter rvAdapter;
    private List<OutlineBean> profile_list;
    /**
     * Position of the last opened row, or -1 for none. clickItem sets it, isSelectedItem compares
     * rows against it, and scrollToDefaultPosition scrolls to it.
     */
    private int seq_selected;
    public String category_key;
    public String catagory_image_id;
    public Activity parent_activity;
    public IdiomEntity idiom_entity;
    private onMyListener listener;
    /**
     * Cleared to "" on every triggerUpdateUI call, together with seq_selected.
     */
    public String unit_id_selected;


    /**
     * Each of the three constructors sets seq_selected to -1, so no row is highlighted before the
     * first click.
     */
    public BookHotListView(Context context) {
        super(context);
        seq_selected = -1;
    }

    public BookHotListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        seq_selected = -1;
    }

    public BookHotListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        seq_selected = -1;
    }

    /**
     * Full refresh. initUI runs only while rv is null, so repeat calls reuse the inflated
     * RecyclerView. The selection is reset before the asynchronous reload starts.
     */
    public void triggerUpdateUI() {
        try {
            if (rv == null) {
                initUI();
            }
            seq_selected = -1;
            unit_id_selected = "";
            updateData();

        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Must run on the UI thread, because it touches rv. Passing true makes the list scroll to the
     * selection, or to the top when nothing is selected.
     */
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
        // Inflating with this view as the root attaches the layout's children here, which is why
        // findViewById on the next line can find R.id.rv.
        LayoutInflater.from(MyApplication.getContext())
                .inflate(R.layout.book_hotlist_view,
                        BookHotListView.this);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
    }

    /**
     * Any exception from the load is only logged. updateUI is still posted, so the adapter is
     * rebound with whatever profile_list holds, which is the previous list or null.
     */
    public void updateData() {
        new Thread() {
            public void run() {
                try {
                    threadUpdateData();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }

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

        // The null check below returns in both branches, so profile_list can stay null and later
        // code must check for that.
        profile_list = BookSectionEntity.loadBookHotList("chinese-english");

        if (profile_list == null) {
            return;
        }
    }

    /**
     * Creates the adapter only once. Every call passes in the current list, re-attaches the
     * adapter and replaces its listener before notifying it of changes.
     */
    private void updateAdapter(boolean is_find_default) {
        if (rvAdapter == null) {
            rvAdapter = new BookHotListAdapter(parent_activity);

        }
        rvAdapter.paramInit(profile_list);
        rv.setAdapter(rvAdapter);
        rvAdapter.setOnAdapterListener(new BookHotListAdapter.onAdapterListener() {
            @Override
            public String onLoadImageID() {
                return catagory_image_id;
            }

            @Override
            public String onLoadCategoryDesc() {
                return "";
            }

            @Override
            public void onClickSwitchModeIcon() {

            }

            @Override
            public void onClickOralSentenceIndexSnapshot() {

            }

            @Override
            public void onClickBookChapter() {

            }

            @Override
            public int onLoadOrder(String unit_id) {
                return idiom_entity.orderOfUnit("chinese-english",unit_id);
            }

            @Override
            public void onClickItem(int i) {
                clickItem(i);
            }

            @Override
            public void onLongClickItem(String unit_id, int i) {

            }

            // Only the position is compared; unit_id plays no part. For example, after row 3 is
            // opened, only i == 3 reports true.
            @Override
            public boolean isSelectedItem(String unit_id, int i) {

                boolean is_selected = false;

                if (i == seq_selected) {
                    is_selected = true;
                }

                return is_selected;
            }
        });
        if (is_find_default) {
            scrollToDefaultPosition();
        }

        rvAdapter.notifyDataSetChanged();
    }

    /**
     * seq_selected of -1 falls back to position 0, and seq_selected of 5 scrolls to position 5.
     */
    public void scrollToDefaultPosition() {
        int seq = 0;

        if (seq_selected >= 0) {
            seq = seq_selected;
        }

        rv.scrollToPosition(seq);

    }

    public void goTop() {
        if (rv == null) return;
        if (profile_list == null || profile_list.size() == 0) return;
        rv.scrollToPosition(0);
    }

    /**
     * The parameter shadows the field, so the field is updated through this.seq_selected. The
     * selection is recorded only after the index and key have passed their checks.
     */
    void clickItem(final int seq_selected) {
        if (profile_list == null || seq_selected < 0 || seq_selected >= profile_list.size()) {
            ToastUtil.show("未打开成功A");
            return;
        }

        int i = seq_selected;
        String key = "";

        OutlineBean bean_selected = profile_list.get(i);
        if (bean_selected != null) {
            key = bean_selected.getKey();
        }

        if (SPStringUtil.isEmpty(key)) {
            ToastUtil.show("未打开成功B");
            return;
        }
        String section_id = BookIndexLibrary.sectionIDFromKeyToSection("chinese-english",key);
        this.seq_selected = seq_selected;
        SPViewUtil.openSectionHomeActivity(parent_activity, section_id, key, false);
    }

    public void onDestroy() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public interface onMyListener {

    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

    }
}
