/*
 * Shows the subject list in a RecyclerView and saves the user's pick as the "last-subject" UI
 * setting. triggerUpdateUI builds the layout once, then triggerUpdateData loads the list, filters
 * it and finds the selected subject on a worker thread. It then posts updateUIWithNoUpdateData to
 * the UI thread, which hands the list and selection to SubjectSwitchAdapter and scrolls to the
 * pick. Adapter taps come back through clickItemByAdapter, and events meant for the host go out
 * through viewListener as action strings. subject_list is written on the worker thread and read on
 * the UI thread, and parent_activity must be set before any loading happens.
 */
package com.zalrezo.langpool.ui.subject;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.ki.KiMapView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class SubjectSwitchView extends RelativeLayout implements View.OnClickListener {
    /**
     * Used to post back to the UI thread and handed to the adapter when it is created; while it is
     * null, triggerUpdateData loads nothing and only refreshes with the current list.
     */
    public Activity parent_activity;
    /**
     * Doubles as the built flag: triggerUpdateUI, updateUIWithNoUpdateData and initUI only inflate
     * while it is null.
     */
    public RecyclerView rv;
    private RelativeLayout rl_bk;

    private TextView tv_action;
    private RelativeLayout rl_action;
    private ProgressBar pb_loading;

    /**
     * Null means not loaded; updateData loads and filters only in that case, and refreshDataAnyway
     * sets it back to null to force a reload.
     */
    List<ParagraphBean> subject_list;

    private SubjectSwitchAdapter rvAdapter;

    private String subject_selected = "";
    /**
     * Index into subject_list of the saved subject, or -1 when no entry matches.
     */
    private int seq_selected = -1;

    public String source_type = "";


    public SubjectSwitchView(Context context) {
        super(context);
    }

    public SubjectSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubjectSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void triggerUpdateUI() {
        try {
            if (rv == null) {
                initUI();
            }
            triggerUpdateData();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    private void updateUIWithNoUpdateData() {
        try {
            if (rv == null) {
                initUI();
            }
            updateAdapter();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * Inflates subject_switch_view_list into this view itself and routes taps on rl_bk and
     * rl_action to onClick.
     */
    private void initUI() {
        if (rv != null) {
            return;
        }
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.subject_switch_view_list, this);

        rl_bk = (RelativeLayout) findViewById(R.id.rl_bk);
        if (rl_bk != null) {
            rl_bk.setOnClickListener(this);
        }

        tv_action = (TextView) findViewById(R.id.tv_action);

        rl_action = (RelativeLayout) findViewById(R.id.rl_action);
        if (rl_action != null) {
            rl_action.setOnClickListener(this);
        }

        rv = (RecyclerView) findViewById(R.id.rv);
        if (rv == null) {
            return;
        }

        final LinearLayoutManager managerll = new LinearLayoutManager(MyApplication.getContext());
        if (rv != null) {
            rv.setLayoutManager(managerll);
        }
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy < 0) {
                    managerll.getChildCount();
                    managerll.getItemCount();
                    managerll.findFirstVisibleItemPosition();
                }
            }
        };

        if (rv != null) {
            rv.setOnScrollListener(scrollListener);
        }
    }

    /**
     * Keeps an already loaded subject_list, so only the selection is re-read from settings.
     */
    public void refreshDataAndUI() {
        triggerUpdateUI();
    }

    /**
     * Dropping the cached list makes updateData load and filter from KiMapView again instead of
     * only recomputing the selection.
     */
    public void refreshDataAnyway() {
        subject_list = null;
        triggerUpdateUI();
    }

    /**
     * Without an activity there is no way back to the UI thread, so the adapter is refreshed
     * directly with whatever is cached.
     */
    public void triggerUpdateData() {
        if (parent_activity == null) {
            updateUIWithNoUpdateData();
            return;
        }
        new Thread() {
            @Override
            public void run() {
                // A failed load is logged and the UI refresh below still runs, showing the list in
                // whatever state the load left it.
                try {
                    updateData();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
                parent_activity.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                updateUIWithNoUpdateData();
                            }
                        }
                );
            }
        }.start();
    }

    /**
     * Filtering runs before analyzeSubjectSelected so that seq_selected indexes the filtered list
     * the adapter is given.
     */
    private void updateData() {

        if (subject_list == null) {
            loadSubjectList();
            filterSubjectList();
        }

        analyzeSubjectSelected();
    }

    /**
     * Replaces subject_list with KiMapView's result, unfiltered; updateData calls
     * filterSubjectList right after.
     */
    public void loadSubjectList() {
        KiMapView.loadSubjectAll();

        subject_list = KiMapView.analyzeSubjectList();
    }

    /**
     * Builds a new list instead of editing in place, so a list the adapter already holds stays
     * untouched until updateAdapter hands over the new one. Null entries and any entry whose stat
     * contains "invisible" as a substring are dropped: for stats "open", "invisible" and
     * "x-invisible" only the first entry stays.
     */
    public void filterSubjectList() {
        if (subject_list == null) {
            return;
        }
        List<ParagraphBean> subject_list_new = new ArrayList<ParagraphBean>();
        if (subject_list_new == null) {
            return;
        }
        ParagraphBean paragraph_item_bean = null;
        for (int i = 0; i < subject_list.size(); i++) {
            paragraph_item_bean = subject_list.get(i);
            if (paragraph_item_bean == null) {
                continue;
            }
            String paragraph_stat = "";
            paragraph_stat = SPStringUtil.checkNull(paragraph_item_bean.getStat());
            if (paragraph_stat.contains("invisible")) {
                continue;
            }
            subject_list_new.add(paragraph_item_bean);
        }
        subject_list = subject_list_new;
    }

    /**
     * subject_list must be non-null here, as its size is read directly. An empty saved id falls
     * back to a fixed default, and both it and each entry's id go through
     * KiMapView.adjustSubjectID before comparing. The loop does not stop at a match, so with ids
     * a, b, a and a saved a, seq_selected ends as 2.
     */
    public void analyzeSubjectSelected() {
        subject_selected = SettingEntity.loadSettingItem("chinese", "ui", "last-subject");

        if (SPStringUtil.isEmpty(subject_selected)) {
            subject_selected = "chinese-englishhome";
        }
        subject_selected = KiMapView.adjustSubjectID(subject_selected);
        seq_selected = -1;
        ParagraphBean paragraph_item_bean = null;
        for (int i = 0; i < subject_list.size(); i++) {
            paragraph_item_bean = subject_list.get(i);
            if (paragraph_item_bean == null) {
                continue;
            }
            String paragraph_id = KiMapView.adjustSubjectID(SPStringUtil.checkNull(paragraph_item_bean.getObjectid()));
            if (paragraph_id.equals(subject_selected)) {
                seq_selected = i;
            }
        }
    }

    /**
     * The adapter gets the same list reference, not a copy; scroll errors are caught separately so
     * they cannot undo the data update already made.
     */
    private void updateAdapter() {
        if (rvAdapter == null) {
            initAdapter();
        }
        rvAdapter.list = subject_list;

        rvAdapter.subject_selected = subject_selected;

        rvAdapter.notifyDataSetChanged();

        try {
            scrollToPosition();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }


    /**
     * Runs from updateAdapter after initUI, since it needs rv; the adapter is built with
     * parent_activity as it is now and is not rebuilt later.
     */
    private void initAdapter() {
        if(rvAdapter != null) {
            return;
        }
        rvAdapter = new SubjectSwitchAdapter(parent_activity);
        rv.setAdapter(rvAdapter);

        rvAdapter.setOnMyViewListener(
                new SPListenerHolder.onViewListener() {
                    @Override
                    public void onClickItem(String action, String params, int seq_current) {
                        clickItemByAdapter(action, params, seq_current);
                    }
                }
        );
    }

    public void notifyDataSetChanged() {
        if (rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();
        }
    }


    /**
     * The adapter's prefix_null offsets list indices to row positions: with prefix_null 1 and
     * seq_selected 3 the list scrolls to row 4, and with no match (-1) to row 0.
     */
    private void scrollToPosition() {
        if (subject_list == null || subject_list.size() == 0 || rv == null || rvAdapter == null) {
            return;
        }
        int position = rvAdapter.prefix_null + seq_selected;
        rv.scrollToPosition(position);
    }

    /**
     * Only these two events are acted on; an empty or any other action is ignored. The hide event
     * reaches the host with its value and seq unchanged.
     */
    public void clickItemByAdapter(String action, String value, int seq) {
        String event = "";
        event = SPStringUtil.checkNull(action);
        if (SPStringUtil.isEmpty(event)) {
            return;
        }
        if (event.equals("event-action-singleclick")) {
            clickSubjectItem(seq);
        } else if (event.equals("event-hide-subject-switch")) {
            if (viewListener != null) {
                viewListener.onClickItem(event, value, seq);
            }
        }
    }

    /**
     * seq indexes the list the adapter shows, which a running reload does not change. An
     * out-of-range seq or a null entry yields an empty id, and the tap does nothing. The id is
     * saved before analyzeSubjectSelected runs, because that method reads it back from settings to
     * set seq_selected.
     */
    public void clickSubjectItem(int seq) {
        String subject_id = "";
        List<ParagraphBean> list_shown = (rvAdapter != null) ? rvAdapter.list : subject_list;
        boolean is_valid = MyUtil.isValidListAndSeq(list_shown, seq);
        if (is_valid) {
            ParagraphBean paragraph_item_bean = list_shown.get(seq);
            if (paragraph_item_bean != null) {
                subject_id = SPStringUtil.checkNull(paragraph_item_bean.getObjectid());
            }
        }
        subject_id = KiMapView.adjustSubjectID(subject_id);
        if (SPStringUtil.isEmpty(subject_id)) {
            return;
        }
        SettingEntity.saveSettingItem("chinese", "ui", "last-subject", subject_id);

        // While a reload has cleared subject_list, that reload recomputes the selection.
        if (subject_list != null) {
            analyzeSubjectSelected();
        }

        if (rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();
        }

        // The host is told of the change with the adjusted id and seq -1.
        if (viewListener != null) {
            viewListener.onClickItem("event-subject-change", subject_id, -1);
        }
    }


    /**
     * A tap on the background asks the host to hide the switch, using the same event the adapter
     * can send.
     */
    private void clickBK() {
        if (viewListener != null) {
            viewListener.onClickItem("event-hide-subject-switch", "", -1);
        }
    }

    /**
     * The action row asks the host to finish, with no value and seq -1.
     */
    private void clickLogoutApp() {
        if (viewListener != null) {
            viewListener.onClickItem("event-finish", "", -1);
        }
    }

    /**
     * Set by the host through setOnMyViewListener; while it is null, every outgoing event is
     * dropped.
     */
    private SPListenerHolder.onViewListener viewListener;



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_action:
                clickLogoutApp();
                break;
            case R.id.rl_bk:
                clickBK();
                break;
            case R.id.bk_content_index:
                break;
            default:
                break;
        }
    }

    public void goTop() {

    }

    /**
     * Returns false, so the back key is left for the caller to handle.
     */
    public boolean handleWhenBackKeydown() {
        return false;
    }

    public void stopWebView() {

    }

    public void onDestroy() {

    }

    public void handleWhenOpenNewActivity() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        viewListener = listener;
    }
}
