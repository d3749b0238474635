/*
 * Hosts a SectionOralCardView. It reads a section id and a scroll-mode flag from the Intent, plus
 * the saved exam subject, copies them onto the view and triggers its update. Back key presses are
 * offered to the view first, and pause, resume and destroy are forwarded to it.
 */
package com.zalrezo.langpool.ui.language.book;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.utils.LogUtil;

public class SectionOralCardActivity extends BaseActivity {
    public String subject_selected = "chinese-english";

    private String section_id;
    private boolean is_scroll_mode;
    private String exam_subject;
    private SectionOralCardView section_oral_card_view;

    @Override
    public void initData() {

    }

    @Override
    public View initContentView() {
        View view = View.inflate(MyApplication.getContext(), R.layout.section_oral_card_activity, null);
        return view;
    }

    @Override
    public void updateActivityUI() {
        // The view is looked up on every UI update, before updateUI copies the parameters into it.
        section_oral_card_view = (SectionOralCardView) $(R.id.section_oral_card_view);
        updateUI();
    }

    private void updateUI() {
        // Errors are logged only, so a failed read leaves the card view without a fresh update.
        try {
            updateData();
            updateWebView();
        } catch (Exception ex) {
            LogUtil.printError(ex.toString());
        }
    }

    private void updateData() {
        paramInit();
    }

    private void paramInit() {
        Intent intent = this.getIntent();
        section_id = SPStringUtil.checkNull(intent.getStringExtra("section"));
        is_scroll_mode = intent.getBooleanExtra("is-scroll-mode", false);

        exam_subject = ExamWordNavigationView.loadExamSubjectSetting();
    }

    /**
     * All fields are assigned before triggerUpdateUI is called. subject_selected is the fixed
     * default unless something sets the public field first.
     */
    public void updateWebView() {
        section_oral_card_view.parent_activity = this;
        section_oral_card_view.section_id = section_id;
        section_oral_card_view.is_scroll_mode = is_scroll_mode;
        section_oral_card_view.subject_selected = subject_selected;
        section_oral_card_view.exam_subject = exam_subject;
        section_oral_card_view.triggerUpdateUI();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean is_handled = false;

        // The card view gets the back key first; default key handling runs only when the view
        // reports it did not handle the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (section_oral_card_view != null) {
                is_handled = section_oral_card_view.handleWhenBackKeydown();
            }
        }

        if (is_handled) {
            return is_handled;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
		switch (v.getId()) {
		// rl_finish closes the screen; no other id is handled.
		case R.id.rl_finish:
            finish();
            break;
		}
    }

    @Override
    public void onPause() {
        if (section_oral_card_view != null) {
            section_oral_card_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (section_oral_card_view != null) {
            section_oral_card_view.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (section_oral_card_view != null) {
            section_oral_card_view.onDestroy();
        }
        super.onDestroy();
    }
}
