/*
 * Hosts a WordCardView and configures it from the launching Intent. When updateActivityUI runs, it
 * looks up the view, reads the stored exam subject and the Intent extras into fields, then copies
 * them onto the view's public fields before calling the view's updateUI. Lifecycle calls and the
 * back key are forwarded to the view.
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

public class WordCardActivity extends BaseActivity {

    private WordCardView word_card_view;

    private String source_type;
    private String source_desc;
    private List<ParagraphBean> portrait_paragraph_list;
    private List<String> expression_list;
    private int seq_start;

    private String exam_subject;
    private String range_selected;

    private boolean is_show_hint;
    private boolean is_show_search_image;
    private boolean is_sticker_mode;
    private boolean is_scroll_mode;

    @Override
    public void initData() {
    }

    @Override
    public View initContentView() {
        View v = View.inflate(MyApplication.getContext(), R.layout.word_card_activity, null);
        return v;
    }

    @Override
    public void updateActivityUI() {
        word_card_view = (WordCardView) $(R.id.word_card_view);
        updateUI();
    }

    private void updateUI() {
        // Any failure while reading extras or configuring the view is logged, and the screen is
        // left as it is.
        try {
            updateData();
            updateWebView();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    private void updateData() {
        exam_subject = ExamWordNavigationView.loadExamSubjectSetting();
        paramInit();
    }

    /**
     * Missing extras fall back to defaults: the lists become null, seq becomes -1 and the flags
     * become false. The list extras are cast without a check, so the caller must put serializable
     * lists of the matching element types.
     */
    private void paramInit() {
        Intent intent = getIntent();
        source_type = SPStringUtil.checkNull(intent.getStringExtra("source_type"));
        portrait_paragraph_list = (List<ParagraphBean>) intent.getSerializableExtra("paragraphbean-list");
        expression_list = (List<String>) intent.getSerializableExtra("string-list");
        seq_start = intent.getIntExtra("seq", -1);
        is_show_hint = intent.getBooleanExtra("is-show-hint", false);
        is_show_search_image = intent.getBooleanExtra("is-show-search-image", false);
        is_scroll_mode = intent.getBooleanExtra("is-scroll-mode", false);
        is_sticker_mode = intent.getBooleanExtra("is-sticker-mode", false);
        source_desc = SPStringUtil.checkNull(intent.getStringExtra("desc")).trim();

    }

    public void updateWebView() {
        // The view reads these fields inside its updateUI, so each assignment has to happen before
        // that call.
        word_card_view.parent_activity = this;
        word_card_view.source_type = source_type;
        word_card_view.source_desc = source_desc;

        word_card_view.exam_subject = exam_subject;
        word_card_view.range_selected = range_selected;

        word_card_view.portrait_paragraph_list = portrait_paragraph_list;
        word_card_view.expression_list = expression_list;
        word_card_view.seq_start = seq_start;

        word_card_view.is_scroll_mode = is_scroll_mode;
        word_card_view.is_sticker_mode = is_sticker_mode;
        word_card_view.updateUI();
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
        // The back key is offered to the view first, and the default handling runs only if the
        // view does not consume it.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (word_card_view != null) {
                result = word_card_view.handleWhenBackKeydown();
            }
        }
        if (result) return result;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // The view is paused before the activity, resumed after it and destroyed before the
        // activity's own teardown.
        if (word_card_view != null) {
            word_card_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (word_card_view != null) {
            word_card_view.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (word_card_view != null) {
            word_card_view.onDestroy();
        }
        super.onDestroy();
    }

}
