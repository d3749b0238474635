/*
 * Hosts a RecyclerView that shows the "more" exam word rows through ExamWordNavigationMoreAdapter.
 * updateUI inflates the list on first use and then creates or refreshes the adapter, and
 * updateData reloads the exam subject on a worker thread before calling updateUI on the main
 * thread through parent_activity. Head-row taps come back through the adapter listener and are
 * routed to the click methods at the end of the class. The owning activity forwards pause and
 * resume, and it must set parent_activity before any update.
 */
package com.zalrezo.langpool.ui.language.exam;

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
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

public class ExamWordNavigationMoreView extends RelativeLayout implements View.OnClickListener {
    private RecyclerView rv;
    private onMyListener listener;
    private ExamWordNavigationMoreAdapter rvAdapter;


    public Activity parent_activity;
    private List<OutlineBean> profile_list;
    private String exam_subject;
    public String subject_selected = "chinese-english";
    public String moduleName_selected = "wordfunny";
    public String categoryID_selected = "all";

    private String range_selected;
    private int seq_selected_hotword;
    /**
     * Static, so both flags are shared by every instance of this view.
     */
    public static boolean is_change;
    public static boolean is_change_done;

    public ExamWordNavigationMoreView(Context context) {
        super(context);
    }

    public ExamWordNavigationMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ExamWordNavigationMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private String statistic_desc;
    private String subject_caption;
    private String range_caption;
    private OutlineBean exam_bean;
    /**
     * Builds the list if needed, then starts the background reload; it returns before the data is
     * loaded, and the adapter is refreshed later from the UI thread.
     */
    public void triggerUpdateUI() {
        try {
            if (rv == null)
                initUI();
            updateData();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void updateUI() {
        try {
            if (rv == null)
                initUI();
            updateAdapter();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * The guard makes repeated calls harmless; inflate attaches view_recycleview directly into
     * this layout.
     */
    private void initUI() {
        if(rv != null)
            return;
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_recycleview, this);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
    }

    public void updateData() {
        // Each call starts its own thread, so two close calls can run at once, and parent_activity
        // must be non-null by the time the thread reaches runOnUiThread.
        new Thread(){
            @Override
            public void run() {
                try {
                    // When loadPageCount returns 1 the subject is not reloaded, but the UI refresh
                    // below still runs, since it sits outside the try.
                    if(SettingEntity.loadPageCount() != 1) {
                        threadUpdateData();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
                // The adapter update is posted to the main thread, because the RecyclerView must
                // only be touched from the UI thread.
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
        // Runs on the worker thread and writes exam_subject without synchronization.
        exam_subject = ExamWordNavigationView.loadExamSubjectSetting();
    }

    private void updateAdapter() {
        // Clears the static statistic_bean held by ExamSettingRangeView on every refresh, before
        // the adapter is rebuilt or notified.
        ExamSettingRangeView.statistic_bean = null;
        // The first call creates and attaches the adapter, and later calls reuse it with the
        // current list and notifyDataSetChanged; activity is set before paramInit because
        // paramInit measures the screen width from it.
        if (rvAdapter != null) {
            rvAdapter.paramInit(profile_list);
            rvAdapter.notifyDataSetChanged();
        } else {
            rvAdapter = new ExamWordNavigationMoreAdapter();
            rvAdapter.activity = parent_activity;
            rvAdapter.paramInit(profile_list);
            rv.setAdapter(rvAdapter);
            rvAdapter.setOnAdapterListener(new ExamWordNavigationMoreAdapter.onAdapterListener(){
                @Override
                public OutlineBean onLoadExamOutlineBean() {
                    return exam_bean;
                }
                @Override
                public String onLoadSubjectCaption() {
                    return subject_caption;
                }
                @Override
                public String onLoadRangeCaption() {
                    return range_caption;
                }
                @Override
                public String onLoadStatisticCaption() {
                    return statistic_desc;
                }
                @Override
                public void onClick11() {
                    clickWordGroupByBook();
                }
                @Override
                public void onClick21() {
                    clickWorkGroupByRoot();
                }
                // "More" leads to the same handler as the high-frequency button.
                @Override
                public void onClickMore() {
                    clickLearnByHighFrequency();
                }
                @Override
                public void onClickKnown() {

                }
                @Override
                public void onClickLearnByTeaching() {

                }
                @Override
                public void onClickLearnByFun() {

                }
                @Override
                public void onClickLearnByImage() {

                }
                @Override
                public void onClickLearnByImagine() {

                }
                @Override
                public void onClickSwitchExamSubject() {

                }
                @Override
                public void onClickLearnByHighFrequency() {
                    clickLearnByHighFrequency();
                }
                @Override
                public void onClickLearnByLowFrequency() {
                    clickLearnByLowFrequency();
                }

                @Override
                public void onClickLearnByClip() {

                }

                @Override
                public void onClickRange() {

                }

                @Override
                public void onClickHeadImage() {

                }

                @Override
                public OutlineBean onLoadOutlineOfItem(String word) {
                    // The word argument is ignored; the row at seq_selected_hotword is returned
                    // when MyUtil accepts the list and index, and null otherwise.
                    if(MyUtil.isValidListAndSeqByOutline(profile_list, seq_selected_hotword)) {
                        return profile_list.get(seq_selected_hotword);
                    }
                    else
                        return null;
                }

                @Override
                public boolean isSelectedItem(String word, int seq) {
                    return false;
                }

                @Override
                public void onClickItem(int position) {
                }

                // Passed on to the outer listener only when one has been set.
                @Override
                public void onClickShowHint(String istening) {
                    if(listener != null)
                        listener.onClickShowHint(istening);
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        int vid = v.getId();
    }


    /* helper function for scrollbar */
    public void goTop() {
        // rv is null until initUI has run, so this should be called only after the first update.
        SPViewUtil.scrollToTop(rv);
    }

    /* Listener Implement */
    public void setOnMyListener(ExamWordNavigationMoreView.onMyListener listener) {
        this.listener = listener;
    }
    /**
     * Implemented by the owner of this view to open a book chapter snapshot or show a hint.
     */
    public interface onMyListener {
        void onShowBookChapterSnapshotView(String bookChapter);
        void onClickShowHint(String istening);
    }

    /**
     * Called by the owning activity's onPause and onResume; both are empty here.
     */
    public void onPause() {
    }
    public void onResume() {
    }


    /* Logic */
    private void clickWordGroupByBook() {

    }

    private void clickWorkGroupByRoot() {

    }

    private void clickLearnByHighFrequency() {

    }

    private void clickLearnByLowFrequency() {

    }

    public void stopWebView() {


    }

    public void onDestroy() {
    }
}
