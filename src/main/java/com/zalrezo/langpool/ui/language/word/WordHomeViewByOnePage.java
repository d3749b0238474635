/*
 * Wraps an ExamWordNavigationView in a RelativeLayout: it inflates a layout that holds that inner
 * view, passes lifecycle and navigation calls down to it, and passes its click callbacks up to
 * listeners set from outside. The first triggerUpdateUI inflates the layout, and every call copies
 * parent_activity and is_review_page into the inner view, registers relay listeners on it and asks
 * it to update. Every pass-through method does nothing until the layout has been inflated. The
 * relays read the outer listener fields when a click arrives, so listeners can be set before or
 * after the first update.
 */
package com.zalrezo.langpool.ui.language.word;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.utils.LogUtil;

public class WordHomeViewByOnePage extends RelativeLayout implements View.OnClickListener {
    /**
     * Copied into the inner view on every update, so it must be set before triggerUpdateUI if the
     * inner view needs it.
     */
    public Activity parent_activity;
    public boolean is_review_page;

    /**
     * Stays null until initUI runs, and serves as the "already inflated" test for triggerUpdateUI
     * and for every pass-through method.
     */
    private ExamWordNavigationView exam_word_navigation_view;

    /**
     * Read only when the inner view fires a callback, so a null listener means the event is
     * dropped rather than causing an error.
     */
    private SPListenerHolder.onViewListener viewListener;
    private ExamWordNavigationView.onMyListener listener;

    public WordHomeViewByOnePage(Context context) {
        super(context);
    }

    public WordHomeViewByOnePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordHomeViewByOnePage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates on the first call only, then pushes current state into the inner view; any
     * exception is logged and not passed to the caller.
     */
    public void triggerUpdateUI() {
        try {
            if (exam_word_navigation_view == null) {
                initUI();
            }
            updateUI();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    private void updateUI() {
        try {
            updateExamWordNavigationView();
        } catch (Exception e) {
            LogUtil.printError("Error ExamHomeView updateUI",e);
        }
    }

    /**
     * Has no guard of its own, and each call inflates the layout into this view again;
     * triggerUpdateUI calls it only while the inner view field is null.
     */
    public void initUI() {
        // Passing this as the root attaches the inflated children to this layout, which is why
        // findViewById on this view can locate the inner view next.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.exam_word_home_view, this);

        exam_word_navigation_view = findViewById(R.id.exam_word_navigation_view);
    }

    /**
     * Loads on a worker thread and then posts updateUI back to the UI thread even if loading
     * threw, so parent_activity must be non-null because the runOnUiThread call sits outside the
     * try.
     */
    private void updateData() {
        new Thread(){
            @Override
            public void run() {
                try {
                    handleUpdateData();
                }catch (Exception e) {
                    LogUtil.printError("Error ExamHomeView updateData",e);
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

    private void handleUpdateData() {
        loadUserSetting();
    }

    /**
     * Runs on every update and replaces any earlier relay listeners with new ones; is_review_page
     * is assigned just before triggerUpdateUI so the inner view redraws with the current value.
     */
    private void updateExamWordNavigationView() {
        exam_word_navigation_view.parent_activity = parent_activity;

        exam_word_navigation_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String word, String code, int index) {
                if(viewListener != null) {
                    viewListener.onClickItem(word,code,index);
                }
            }
        });
        exam_word_navigation_view.setOnMyListener(new ExamWordNavigationView.onMyListener() {
            @Override
            public void onClickShowHint(String expression) {
                if(listener != null) {
                    listener.onClickShowHint(expression);
                }
            }

            @Override
            public void onShowBookChapterSnapshotView(String passage_type) {
                if(listener != null) {
                    listener.onShowBookChapterSnapshotView(passage_type);
                }
            }

            @Override
            public void onClickExamSubject() {
                if(listener != null) {
                    listener.onClickExamSubject();
                }
            }
        });

        exam_word_navigation_view.is_review_page = is_review_page;
        exam_word_navigation_view.triggerUpdateUI();
    }

    /**
     * Like the pass-through methods below it, this does nothing before the first triggerUpdateUI
     * has inflated the inner view.
     */
    public void openGroupIndex() {
        if(exam_word_navigation_view != null) {
            exam_word_navigation_view.openGroupIndex();
        }
    }

    /**
     * Errors from the inner refresh are logged by their message text only, so a failed refresh
     * leaves the screen as it was.
     */
    public void refreshDataAndUI() {
        try {
            if(exam_word_navigation_view != null) {
                exam_word_navigation_view.refreshDataAnyway();
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void refreshDataWhenSlide() {
        try {
            if(exam_word_navigation_view != null) {
                exam_word_navigation_view.refreshDataWhenSlide();
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void updateWordGroupWhenClickIndex(String group_id) {
        if(exam_word_navigation_view != null) {
            exam_word_navigation_view.updateWordGroupWhenClickIndex(group_id);
        }
    }

    public void updateWhenClickNavButton() {
        if(exam_word_navigation_view != null) {
            exam_word_navigation_view.updateWhenClickNavButton();
        }
    }

    public void SwitchExamSubject() {
        if(exam_word_navigation_view != null) {
            exam_word_navigation_view.SwitchExamSubject();
        }
    }

    public void goTop() {
        if(exam_word_navigation_view != null) {
            exam_word_navigation_view.goTop();
        }
    }

    public void stopAll() {
        if(exam_word_navigation_view != null) {
            exam_word_navigation_view.stopAll();
        }
    }

    public void onPause() {
        if(exam_word_navigation_view != null) {
            exam_word_navigation_view.onPause();
        }
    }

    public void stopWebView() {

    }

    public void onResume() {
        if(exam_word_navigation_view != null) {
            exam_word_navigation_view.onResume();
        }
    }

    public void onDestroy() {
        if (exam_word_navigation_view != null) {
            exam_word_navigation_view.onDestroy();
        }
    }

    private void loadUserSetting() {

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Takes effect straight away, even after the inner view is wired, because the relay reads this
     * field at click time.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        this.viewListener = listener;
    }

    public void setOnMyListener(ExamWordNavigationView.onMyListener listener) {
        this.listener = listener;
    }
}
