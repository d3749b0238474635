/*
 * Custom RelativeLayout that inflates its layout into itself on the first triggerUpdateUI call,
 * with is_ui_inited guarding that step, and then refreshes through updateData. A parent pager
 * drives it: it creates the view, sets parent_activity and listener, and forwards lifecycle calls.
 * Chapter-snapshot requests from an ExamWordNavigationView are passed on to listener by
 * updateExamWordNavigationView.
 */
package com.zalrezo.langpool.ui.language.exam.old;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.utils.LogUtil;

public class ExamHomeView extends RelativeLayout implements View.OnClickListener {
    private ExamWordNavigationView exam_word_navigation_view;
    /**
     * Set once the layout is inflated into this view, so later updates skip inflating.
     */
    private boolean is_ui_inited;

    public Activity parent_activity;
    private onMyListener listener;

    public ExamHomeView(Context context) {
        super(context);

    }

    public ExamHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExamHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Any exception while initializing or refreshing is logged and not rethrown.
     */
    public void triggerUpdateUI() {
        try {
            if (!is_ui_inited)
                initUI();
            updateData();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    public void initUI() {
        // Using this as the root attaches the inflated content to this view; inflating a second
        // time would add a second copy, which the flag prevents.
        View view = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.exam_home_old_view, this);
        is_ui_inited = true;

    }

    private void updateData() {
        updateUI();
    }

    private void handleUpdateData(){
        loadUserSetting();
    }

    public void stopWebView() {

    }

    /**
     * Only the chapter-snapshot callback is forwarded; the exam subject and hint callbacks do
     * nothing.
     */
    private void updateExamWordNavigationView() {
        exam_word_navigation_view.parent_activity = parent_activity;
        exam_word_navigation_view.setOnMyListener(new ExamWordNavigationView.onMyListener() {
            @Override
            public void onShowBookChapterSnapshotView(String book_chapter_id) {
                if (listener != null)
                    listener.onShowBookChapterSnapshotView(book_chapter_id);
            }

            @Override
            public void onClickExamSubject() {

            }

            @Override
            public void onClickShowHint(String hint) {

            }
        });
        exam_word_navigation_view.triggerUpdateUI();
    }

    public interface onMyListener {
        void onShowBookChapterSnapshotView(String root_id);
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    private void loadUserSetting(){

    }

    public void goTop() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {

    }

    @Override
    public void onClick(View v) {

    }

    private void updateUI() {
    }

}
