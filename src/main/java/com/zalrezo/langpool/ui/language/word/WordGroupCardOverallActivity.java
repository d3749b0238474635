/*
 * Hosts a WordGroupCardOverallView for the chinese-english subject and configures it from the
 * launching Intent plus the stored exam subject. updateActivityUI finds the view, paramInit reads
 * the group id, group list, source type and one-cycle flag, and updateWebView copies them onto the
 * view before triggerUpdateUI starts it. The back key and lifecycle calls are forwarded to the
 * view.
 */
package com.zalrezo.langpool.ui.language.word;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class WordGroupCardOverallActivity extends BaseActivity {

    private WordGroupCardOverallView word_group_card_overall_view;

    public String subject_selected = "chinese-english";

    private String exam_subject;

    private List<String> group_list_init;
    private String group_id_init;
    private String source_type;
    public boolean is_one_cycle = false;

    @Override
    public void initData() {
    }

    @Override
    public View initContentView() {
        View v = View.inflate(MyApplication.getContext(), R.layout.word_group_card_overall_activity, null);
        return v;
    }

    @Override
    public void updateActivityUI() {
        word_group_card_overall_view = (WordGroupCardOverallView) $(R.id.word_group_card_overall_view);
        updateUI();
    }

    private void updateUI() {
        // Failures are logged, which can leave the view unconfigured or only partly configured.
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

    /**
     * The string extras pass through SPStringUtil.checkNull. The group list is null when the extra
     * is absent and must be put as an ArrayList of strings, and is_one_cycle defaults to false.
     */
    private void paramInit() {
        Intent intent = getIntent();
        group_id_init = SPStringUtil.checkNull(intent.getStringExtra("group"));
        group_list_init = intent.getStringArrayListExtra("string-list");
        source_type = SPStringUtil.checkNull(intent.getStringExtra("source_type"));
        is_one_cycle = intent.getBooleanExtra("is-onecycle", false);

        exam_subject = ExamWordNavigationView.loadExamSubjectSetting();
    }

    public void updateWebView() {
        word_group_card_overall_view.parent_activity = this;
        word_group_card_overall_view.group_list_init = group_list_init;
        word_group_card_overall_view.group_id_init = group_id_init;
        word_group_card_overall_view.source_type = source_type;
        // The source type also serves as the view's done_module value.
        word_group_card_overall_view.done_module = source_type;
        word_group_card_overall_view.is_one_cycle = is_one_cycle;

        word_group_card_overall_view.subject_selected = subject_selected;
        word_group_card_overall_view.exam_subject = exam_subject;
        // Called last so that the view starts with all of its fields already set.
        word_group_card_overall_view.triggerUpdateUI();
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
        // The view gets the back key first; a true result consumes it and skips the activity's
        // default back handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (word_group_card_overall_view != null) {
                result = word_group_card_overall_view.handleWhenBackKeydown();
            }
        }
        if (result) return result;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // Pause is forwarded before super.onPause, resume after super.onResume, and destroy before
        // super.onDestroy.
        if (word_group_card_overall_view != null) {
            word_group_card_overall_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (word_group_card_overall_view != null) {
            word_group_card_overall_view.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (word_group_card_overall_view != null) {
            word_group_card_overall_view.onDestroy();
        }
        super.onDestroy();
    }

}
