/*
 * Shows a list of related sections built from an index list passed in the launching Intent. Each
 * UI update rereads the Intent extras and clamps the selected position. It then turns the index
 * list into paragraphs through MaterialSearchBookView helpers and hands them to a
 * BookIndexListView that is created once. Tapping a section there opens that section's home
 * screen, and the list's back callback finishes the activity. The list view is told to refresh
 * when the activity resumes after a pause, and is torn down with the activity.
 */
package com.zalrezo.langpool.ui.language.book;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.IndexBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.search.MaterialSearchBookView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SectionIndexActivity extends BaseActivity {
    private RelativeLayout rl_tool_area;
    private TextView tv_action;

    /**
     * Found lazily in updateChapterIndexView; while it is null, the list view's click and back
     * listeners have not been wired yet.
     */
    public BookIndexListView chapter_index_view;
    private List<IndexBean> index_list;
    private int seq_selected;
    private String chapter_id_init;

    private String subject_selected = "chinese-english";
    private String exam_subject;
    private String material_desc;
    private String source_type;
    private List<ParagraphBean> paragraph_index_list;
    /**
     * Set by every onPause and cleared at the end of onResume, so onResume only re-notifies the
     * list's data after the activity has actually been paused.
     */
    private boolean is_open_new_activity = false;
    private boolean is_chapter_index_view_visible;
    private RelativeLayout rl_chapter_index;
    private RelativeLayout bk_chaper_index;

    @Override
    public void initData() {

    }

    @Override
    public View initContentView() {
        View view = View.inflate(MyApplication.getContext(), R.layout.section_index_activity, null);
        return view;
    }

    @Override
    public void updateActivityUI() {
        // rl_tool_area doubles as the marker that views were looked up; initUI checks it again, so
        // repeated calls do nothing.
        if (rl_tool_area == null) {
            initUI();
        }

        updateUI();
    }

    private void updateUI() {
        // Exceptions from reading extras or building paragraphs are logged, not thrown, so the
        // list keeps whatever it showed before.
        try {
            updateData();
            updateChapterIndexView();
        } catch (Exception ex) {
            LogUtil.printError(ex.toString());
        }
    }

    public void initUI() {
        if (rl_tool_area != null) {
            return;
        }

        rl_tool_area = (RelativeLayout) $(R.id.rl_tool_area);
        tv_action = (TextView) $(R.id.tv_action);
        tv_action.setOnClickListener(this);
        SPViewUtil.configStatusBar(SectionIndexActivity.this);
    }

    private void updateData() {
        paramInit();
        analyzeIndexList();
    }

    /**
     * Reads all state from the Intent on every call, so seq_selected is reset to the Intent's
     * value each time updateUI runs.
     */
    private void paramInit() {
        Intent intent = getIntent();
        chapter_id_init = intent.getStringExtra("chapter-id");
        index_list = (List<IndexBean>) intent.getSerializableExtra("index-list");
        seq_selected = intent.getIntExtra("seq", -1);
        // A null or empty list forces -1; otherwise an out-of-range position falls back to 0. For
        // example, a missing "seq" extra (-1) with three entries becomes 0, so
        // analyzeSectionIDSelected can index the list.
        if (index_list == null || index_list.size() == 0) {
            seq_selected = -1;
        } else {
            if (seq_selected < 0 || seq_selected >= index_list.size()) {
                seq_selected = 0;
            }
        }

        material_desc = intent.getStringExtra("desc");
        source_type = SPStringUtil.checkNull(intent.getStringExtra("source_type"));

        exam_subject = ExamWordNavigationView.loadExamSubjectSetting();
    }

    /**
     * Rebuilds paragraph_index_list from scratch. A null index list yields one centered
     * plain-frame placeholder paragraph plus three void paragraphs; an empty but non-null list
     * goes through the helpers instead.
     */
    private void analyzeIndexList() {
        paragraph_index_list = new ArrayList<>();
        if (index_list == null) {
            ParagraphBean paragraph = new ParagraphBean();
            paragraph.setType("plain-frame");
            paragraph.setText("没有相关的口语微场景");
            paragraph.setFormat("center");
            paragraph_index_list.add(paragraph);
            SPLanguageUtil.addVoidParagraph(paragraph_index_list);
            SPLanguageUtil.addVoidParagraph(paragraph_index_list);
            SPLanguageUtil.addVoidParagraph(paragraph_index_list);
            return;
        }

        // index_list itself is replaced by the helper's result, and the later lookups in
        // clickSection and analyzeSectionIDSelected use that replaced list.
        index_list = MaterialSearchBookView.removeChapterInIndexList(index_list);

        List<IndexBean> index_list_by_chapter = new ArrayList<>();
        // The helper fills index_list_by_chapter in place, and that list is then converted into
        // paragraph_index_list.
        MaterialSearchBookView.analyzeIndexListByChapter(index_list, index_list_by_chapter, true);

        MaterialSearchBookView.makeParagraphListFromIndex(index_list_by_chapter, paragraph_index_list, false);
    }

    private void updateChapterIndexView() {
        // Views and listeners are wired only once; later calls just reassign the list view's
        // fields and trigger its redraw.
        if (chapter_index_view == null) {
            rl_chapter_index = (RelativeLayout) findViewById(R.id.rl_chapter_index);

            bk_chaper_index = (RelativeLayout) findViewById(R.id.bk_chaper_index);
            bk_chaper_index.setClickable(true);
            bk_chaper_index.setOnClickListener(this);

            chapter_index_view = (BookIndexListView) findViewById(R.id.chapter_index_view);
            chapter_index_view.parent_activity = this;
            chapter_index_view.index_title = "相关口语家族";
            chapter_index_view.setOnMyListener(new BookIndexListView.onMyListener() {
                @Override
                public void onClickBack() {
                    finish();
                }

                @Override
                public void onClickSection(String section_id) {
                    clickSection(section_id);
                }
            });
        }

        String chapter_id = SPLanguageUtil.chapterOfSection(analyzeSectionIDSelected());
        chapter_index_view.sectionid_first = "";
        chapter_index_view.is_need_title = true;
        chapter_index_view.is_need_bottom = true;
        chapter_index_view.is_need_tool = false;
        chapter_index_view.chapter_id = "";
        // The list view gets the freshly built paragraph list by reference each time, before
        // triggerUpdateUI redraws it.
        chapter_index_view.paragraph_index_list = paragraph_index_list;
        chapter_index_view.material_desc = material_desc;
        chapter_index_view.source_type = source_type;
        chapter_index_view.triggerUpdateUI();
    }

    private void clickSection(String section_id) {
        // An empty section id and a section whose chapter cannot be derived both show the same
        // failure toast and open nothing.
        if (SPStringUtil.isEmpty(section_id)) {
            ToastUtil.show("打开未成功");
            return;
        }

        // Moves seq_selected to the clicked section's position in index_list before the section
        // screen is opened.
        seq_selected = SectionCardView.analyzeStartPos(index_list, section_id);

        String chapter_id = SPLanguageUtil.chapterOfSection(section_id);
        if (SPStringUtil.isEmpty(chapter_id)) {
            ToastUtil.show("打开未成功");
            return;
        }

        SPViewUtil.openSectionHomeActivity(SectionIndexActivity.this, section_id, "", true);
        // Runs right after starting the section activity and rebuilds the list from the Intent
        // extras.
        updateUI();
    }

    /**
     * Returns the id of the entry at seq_selected. It returns an empty string for a null or empty
     * list, an out-of-range position or a null entry.
     */
    private String analyzeSectionIDSelected() {
        String section_id_selected = "";
        if (index_list == null || index_list.size() == 0) {
            return section_id_selected;
        }
        if (seq_selected < 0 || seq_selected >= index_list.size()) {
            return section_id_selected;
        }

        IndexBean index = index_list.get(seq_selected);
        if (index == null) {
            return section_id_selected;
        }
        section_id_selected = SPStringUtil.checkNull(index.getID());
        return section_id_selected;
    }

    private void clickToolArea() {
        SPViewUtil.openVoiceSearchActivity(SectionIndexActivity.this, "");        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only the action text is matched here; clicks on bk_chaper_index, though registered, match no
     * case and have no effect.
     */
    @Override
    public void onClick(View v) {
		switch (v.getId()) {
            case R.id.tv_action:
                clickToolArea();
                break;
		}
    }

    @Override
    public void onPause() {
        is_open_new_activity = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is re-notified before the list's own onResume runs; both steps are skipped if the
        // list view was never created.
        if (is_open_new_activity && chapter_index_view != null) {
            chapter_index_view.onNotifyDataSetChanged();
        }

        try {
            if (chapter_index_view != null) {
                chapter_index_view.onResume();
            }
        } catch (Exception ex) {
            LogUtil.printError(ex.toString());
        }
        is_open_new_activity = false;
    }

    @Override
    public void onDestroy() {
        // The list view's teardown is guarded, so an exception there is logged and super.onDestroy
        // still runs.
        try {
            if (chapter_index_view != null) {
                chapter_index_view.onDestroy();
            }
        } catch (Exception ex) {
            LogUtil.printError(ex.toString());
        }
        super.onDestroy();
    }

}
