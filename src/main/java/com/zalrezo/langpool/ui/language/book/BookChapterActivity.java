/*
 * Hosts a chapter screen built around a BookChapterHomeView: when the base activity asks for a UI
 * update, the view is looked up once, the list of video paragraphs is pushed into it, and its item
 * events are routed back to clickItem. Events from the view and the hardware back key both end in
 * myPageFinish, which returns a change result to the caller only if an "event-change" event
 * arrived earlier. Pause and destroy are passed on to the view. Resume is passed on only after a
 * pause has been seen.
 */
package com.zalrezo.langpool.ui.language.book;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class BookChapterActivity extends BaseActivity {

    private BookChapterHomeView chapter_home_view;

    private String chapter_id;

    /**
     * Set from outside this class. A null or empty list makes the home view treat the chapter as
     * having no video.
     */
    public List<ParagraphBean> paragraph_list_by_video;

    private String source_type;

    /**
     * Set by an "event-change" click and read only when the page closes, where it decides whether
     * a result is returned.
     */
    private boolean is_change_chapter_priority = false;

    @Override
    public void initData() {

    }

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.book_chapter_activity, null);
    }

    @Override
    public void updateActivityUI() {
        // The first call finds and shows the view. Later calls only refresh it.
        if (chapter_home_view == null) {
            initUI();
        }
        updateUI();
    }

    public void initUI() {
        if (chapter_home_view != null) {
            return;
        }
        this.chapter_home_view = (BookChapterHomeView) findViewById(R.id.chapter_home_view);
        chapter_home_view.setVisibility(View.VISIBLE);

        SPViewUtil.configStatusBar(BookChapterActivity.this);

    }//initUI

    private void updateUI() {
        // Any exception while refreshing is printed and swallowed, so a bad extra or list leaves
        // the screen as it was instead of crashing it.
        try {

            updateData();
            updateChapterHomeView();

        } catch(Exception e) {
            e.printStackTrace();
        }
    }//updateUI

    public void updateData() {
        source_type = getIntent().getStringExtra("source_type");
    }

    private void updateChapterHomeView() {
        // The view needs the activity and the list before its own updateUI runs. The listener is
        // set again on every refresh, replacing the previous one.
        chapter_home_view.parent_activity = this;
        chapter_home_view.paragraph_list_by_video = paragraph_list_by_video;

        if (paragraph_list_by_video != null && paragraph_list_by_video.size() > 0) {
                chapter_home_view.is_exist_video = true;
        } else {
            chapter_home_view.is_exist_video = false;
        }

        chapter_home_view.updateUI();
        chapter_home_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event_code, String item_code, int seq) {
                clickItem(event_code, item_code, seq);
            }
        });
    }

    public void clickItem(String event_code, String item_code, int seq) {
        String code = SPStringUtil.checkNull(event_code);
        if (SPStringUtil.isEmpty(code)) {
            return;
        }

        if (code.equals("event-page-back")) {
            myPageFinish();
            return;
        }

        if (code.equals("event-change")) {
            is_change_chapter_priority = true;
            return;
        }

    }

    private void myPageFinish() {

        try {

            // Without this branch, finish() runs with no result set and the caller gets the
            // default canceled result.
            if (is_change_chapter_priority == true) {
                Intent intent = new Intent();
                intent.putExtra("event", "event-change");
                setResult(Constants.K_SP_Result_Change, intent);
            }
            finish();

        } catch(Exception e) {
            LogUtil.printError(e);
        }
    }//myPageFinish

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so that the same result logic runs as for the on-screen
        // "event-page-back" event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            myPageFinish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    private boolean is_open_new_activity = false;

    private void updateTitle(String title) {

    }

    @Override
    public void onPause() {

        // Marks that the activity has been paused at least once. Nothing here clears it.
        is_open_new_activity = true;
        if (chapter_home_view != null) {
            chapter_home_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the view's resume on the first start, before the view has ever been paused.
        if (is_open_new_activity == true) {
            if (chapter_home_view != null) {
                chapter_home_view.onResume();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (chapter_home_view != null) {
            chapter_home_view.onDestroy();
        }
        super.onDestroy();
    }
}
