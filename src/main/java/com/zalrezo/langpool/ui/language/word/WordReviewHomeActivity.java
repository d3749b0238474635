/*
 * Hosts the word review home screen and fills its WordReviewHomeView with five word lists. On the
 * first updateActivityUI it finds the view and reads the "source_type" intent extra. Each refresh
 * loads the exam subject and the lists on a worker thread, then copies them into the view on the
 * UI thread and calls its updateUI. Four of the lists come from WordListView sources filtered by
 * the review-priority map, and the fifth comes from an ExamRandomEntity set up with "notdone".
 * onPause sets a flag, so the next onResume reloads everything once.
 */
package com.zalrezo.langpool.ui.language.word;

import android.view.KeyEvent;
import android.view.View;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.ExamRandomEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.exam.ExpressionHomeActivity;
import com.zalrezo.langpool.ui.language.exam.WordListView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;
import java.util.Map;

public class WordReviewHomeActivity extends BaseActivity {
    /**
     * exam_subject is reloaded on every refresh, while source_type is read from the intent only
     * once.
     */
    private String exam_subject, source_type, range_selected;

    /**
     * Written on the worker thread in anaylzeExpressionList and read on the UI thread only after
     * runOnUiThread posts updateUIWithoutData.
     */
    private List<String> expression_list_focus, expression_list_part,
            expression_list_simple, expression_list_master, expression_list_unknown;

    private ExamRandomEntity exam_random_entity;

    /**
     * Set by every onPause and cleared by the next onResume, so returning from another screen
     * triggers exactly one reload.
     */
    private boolean is_open_new_actvity = false;

    private WordReviewHomeView word_review_home_view;

    @Override
    public View initContentView() {
        return View.inflate(MyApplication.getContext(), R.layout.word_review_home_activity, null);
    }

    @Override
    public void initData() {

    }

    /**
     * A null view field marks the first call, so view lookup and intent parsing happen only then,
     * while the data refresh runs on every call.
     */
    @Override
    public void updateActivityUI() {
        if (word_review_home_view == null) {
            initUI();
            paramInit();
        }
        triggerUpdateUI();
    }

    private void initUI() {
        word_review_home_view = (WordReviewHomeView) $(R.id.word_review_home_view);
        SPViewUtil.configStatusBar(this);
    }

    /**
     * This catch only covers starting the thread, because load errors are caught and logged inside
     * the thread.
     */
    private void triggerUpdateUI() {
        try {
            updateData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateUIWithoutData() {
        try {
            updateWordReviewHomeView();
        } catch (Exception ex) {
            LogUtil.printError(ex.toString());
        }
    }

    /**
     * The view update is posted even when loading throws, so the view then receives whatever the
     * list fields held from the previous run.
     */
    private void updateData() {
        new Thread() {
            @Override
            public void run() {
                try {
                    threadUpdateData();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUIWithoutData();
                    }
                });
            }
        }.start();
    }

    private void paramInit() {
        source_type = SPStringUtil.checkNull(getIntent().getStringExtra("source_type"));
    }

    private void threadUpdateData() {
        // Must run before anaylzeExpressionList, which uses exam_subject both to filter the lists
        // and as the key for reusing the random entity.
        exam_subject = ExamWordNavigationView.loadExamSubjectSetting();

        anaylzeExpressionList();
    }

    private void anaylzeExpressionList() {
        // The stored review-priority string for the current subject is parsed once into a map
        // split on the two separators given, and that map is shared by all four filters below.
        String review_words_str = SettingEntity.loadReviewPriorityWords(SettingEntity.loadSubject());
        Map<String, String>
                parse = SPStringUtil.stringToMap(review_words_str, "]]", "#@");

        // part_list is reused for each of the four sources, and each filtered result goes to its
        // own field.
        List<String> part_list = WordListView.analyzeExpressionListByFocus();
        expression_list_focus = ExpressionHomeActivity.siftExpressionListInExamSubjectWithReviewPriority(exam_subject, part_list, parse);

        part_list = WordListView.analyzeExpressionListByPart();
        expression_list_part = ExpressionHomeActivity.siftExpressionListInExamSubjectWithReviewPriority(exam_subject, part_list, parse);

        part_list = WordListView.analyzeExpressionListBySimple();
        expression_list_simple = ExpressionHomeActivity.siftExpressionListInExamSubjectWithReviewPriority(exam_subject, part_list, parse);

        part_list = WordListView.analyzeExpressionListByMaster();
        expression_list_master = ExpressionHomeActivity.siftExpressionListInExamSubjectWithReviewPriority(exam_subject, part_list, parse);

        // The entity is created and configured with "notdone" once per exam subject. Later reloads
        // reuse it while the exam subject is unchanged, and a changed one gets a new entity.
        if (exam_random_entity == null || !exam_subject.equals(exam_random_entity.exam_level)) {
            exam_random_entity = new ExamRandomEntity();

            if (exam_random_entity == null) {
                expression_list_unknown = null;
                return;
            }

            exam_random_entity.paramInit(
                    SettingEntity.loadSubject(),
                    exam_subject, "notdone");
        }

        // loadData is called on every refresh, even when the entity is reused, so the unknown list
        // reflects the current state each time.
        expression_list_unknown = exam_random_entity.loadData();
    }

    /**
     * Falls back to initWordReviewHomeView when the view has not been found yet, and returns
     * without updating if it still cannot be found.
     */
    private void updateWordReviewHomeView() {
        if (word_review_home_view == null) {
            initWordReviewHomeView();

            if (word_review_home_view == null) {
                return;
            }
        }
        word_review_home_view.parent_activity = this;
        word_review_home_view.source_type = source_type;
        word_review_home_view.exam_subject = exam_subject;
        word_review_home_view.expression_list_focus = expression_list_focus;
        word_review_home_view.expression_list_part = expression_list_part;
        word_review_home_view.expression_list_simple = expression_list_simple;
        word_review_home_view.expression_list_master = expression_list_master;
        word_review_home_view.expression_list_unknown = expression_list_unknown;

        word_review_home_view.updateUI();
    }

    /**
     * This is the only place in this class where the item listener is registered on the view, and
     * it runs only when updateWordReviewHomeView finds the view field null.
     */
    private void initWordReviewHomeView() {
        if (word_review_home_view == null) {
            word_review_home_view = (WordReviewHomeView) $(R.id.word_review_home_view);
            if (word_review_home_view == null) {
                return;
            }
        }

        word_review_home_view.parent_activity = this;

        updateWordReviewHomeViewListener();
    }

    /**
     * Each item click is relayed to clickItemByExpressionHomeView with the same word, code and
     * index.
     */
    private void updateWordReviewHomeViewListener() {
        word_review_home_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String word, String code, int index) {
                clickItemByExpressionHomeView(word, code, index);
            }
        });
    }

    private void clickItemByExpressionHomeView(String word, String code, int index) {
        word = SPStringUtil.checkNull(word);
        if (SPStringUtil.isEmpty(word)) {

        } else if (word.equals("event-audioplay-stat")) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Only the rl_finish id is handled, and it closes the activity.
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    @Override
    public void onPause() {
        // The inner view is paused before the reload flag is set and before the superclass pause
        // runs.
        if (word_review_home_view != null) {
            word_review_home_view.onPause();
        }
        is_open_new_actvity = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (is_open_new_actvity == true) {
            is_open_new_actvity = false;
            triggerUpdateUI();
        }
    }

    @Override
    public void onDestroy() {
        // The inner view is released before the activity's own teardown.
        if (word_review_home_view != null) {
            word_review_home_view.onDestroy();
        }

        super.onDestroy();
    }
}
