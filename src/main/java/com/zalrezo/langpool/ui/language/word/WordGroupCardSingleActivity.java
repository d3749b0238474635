/*
 * Hosts a WordGroupCardSingleView for the chinese-english subject. updateActivityUI finds the
 * view, and paramInit reads the group id, word lists, start position and display-mode flags from
 * the launching Intent along with the stored exam subject. updateWebView then copies these onto
 * the view before triggerUpdateUI starts it. The back key and lifecycle calls are forwarded to the
 * view.
 */
package com.zalrezo.langpool.ui.language.word;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class WordGroupCardSingleActivity extends BaseActivity {

    private WordGroupCardSingleView word_group_card_single_view;

    private String subject_selected = "chinese-english";

    private String group_id;
    private String source_type;
    private List<ParagraphBean> paragraph_list;
    private List<String> expression_list;
    /**
     * This initial value is overwritten in paramInit, where a missing seq extra gives -1 rather
     * than 0.
     */
    private int seq_start = 0;

    private String exam_subject;

    private boolean is_scroll_mode;
    private boolean is_sticker_mode;
    private int group_seq = -1;

    @Override
    public void initData() {
    }

    @Override
    public View initContentView() {
        View v = View.inflate(MyApplication.getContext(), R.layout.word_group_card_singleword_activity, null);
        return v;
    }

    @Override
    public void updateActivityUI() {
        word_group_card_single_view = (WordGroupCardSingleView) $(R.id.word_group_card_single_word_view);
        updateUI();
    }

    private void updateUI() {
        // Exceptions are logged rather than thrown, so a bad extra leaves the view without a
        // start.
        try {
            updateData();
            updateWebView();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    private void updateData() {
        paramInit();
    }

    private void paramInit() {
        Intent intent = getIntent();
        // The group id comes from the object-id extra. Both list extras are cast without a check
        // and are null when absent, and the flags default to false.
        group_id = SPStringUtil.checkNull(intent.getStringExtra("object-id"));
        expression_list = (List<String>) intent.getSerializableExtra("string-list");
        paragraph_list = (List<ParagraphBean>) intent.getSerializableExtra("paragraphbean-list");
        seq_start = intent.getIntExtra("seq", -1);
        is_scroll_mode = intent.getBooleanExtra("is-scroll-mode", false);
        is_sticker_mode = intent.getBooleanExtra("is-sticker-mode", false);
        source_type = SPStringUtil.checkNull(intent.getStringExtra("source_type"));

        exam_subject = ExamWordNavigationView.loadExamSubjectSetting();
    }

    public void updateWebView() {
        word_group_card_single_view.parent_activity = this;
        word_group_card_single_view.group_id = group_id;
        word_group_card_single_view.source_type = source_type;
        word_group_card_single_view.paragraph_list = paragraph_list;
        word_group_card_single_view.expression_list = expression_list;
        word_group_card_single_view.seq_start = seq_start;
        word_group_card_single_view.is_scroll_mode = is_scroll_mode;
        word_group_card_single_view.is_sticker_mode = is_sticker_mode;

        word_group_card_single_view.subject_selected = subject_selected;
        word_group_card_single_view.exam_subject = exam_subject;
        // Runs after all fields are assigned, because the view reads them when it updates.
        word_group_card_single_view.triggerUpdateUI();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The view gets the back key first. When it returns true the key is consumed and the
        // activity stays open; otherwise the default handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (word_group_card_single_view != null) {
                result = word_group_card_single_view.handleWhenBackKeydown();
            }
        }
        if (result) return result;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // Pause goes to the view before super.onPause, and resume after super.onResume, so the
        // view always acts within the activity's active span.
        if (word_group_card_single_view != null) {
            word_group_card_single_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (word_group_card_single_view != null) {
            word_group_card_single_view.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // The view is told to tear down before the activity's own onDestroy runs.
        if (word_group_card_single_view != null) {
            word_group_card_single_view.onDestroy();
        }
        super.onDestroy();
    }

}
