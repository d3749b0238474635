/*
 * Shows search results as a scrolling list of paragraphs. triggerUpdateUI inflates the layout on
 * first use and then starts a background thread. That thread normalizes search_source_keys, runs
 * the search through FindEntity, groups the hits by chapter in outline order and turns them into
 * ParagraphBean rows. Back on the UI thread the spinner is hidden and ParagraphAreaView is handed
 * the new rows. The static helpers can also be used on their own: analyzeParagraphBySearchPart
 * chains autoSearch, analyzeIndexListByChapter and makeParagraphListFromIndex. parent_activity and
 * search_source_keys must be set before triggerUpdateUI, because the worker thread reads both.
 */
package com.zalrezo.langpool.ui.language.search;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.IndexBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.FindEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.MaterialUnitContentView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialSearchBookView extends RelativeLayout implements View.OnClickListener {
    /**
     * The loading thread posts its refresh through this activity's runOnUiThread, and the
     * paragraph area view is also given this activity.
     */
    public Activity parent_activity;

    private RelativeLayout rl_paragraph_area;
    private ParagraphAreaView paragraph_area_view;
    private ProgressBar pb_loading;

    /**
     * Rows shown by the paragraph area. threadUpdateData replaces the whole list only after it has
     * been fully built.
     */
    public List<ParagraphBean> paragraph_list;
    /**
     * Search hits grouped by chapter, with chapter marker entries between the groups, in the order
     * built by analyzeIndexListByChapter.
     */
    public List<IndexBean> index_list;
    private onMyListener listener;
    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    private MaterialUnitContentView.onMyListener contentlistener;
    /**
     * Raw search text. threadUpdateData overwrites it with the form returned by
     * FindEntity.adjustSourceText before searching.
     */
    public String search_source_keys;

    public void clickSection(String sec_id) {
    }

    public MaterialSearchBookView(Context context) {
        super(context);
    }

    public MaterialSearchBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialSearchBookView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Entry point for a new search: makes sure the child views exist, then starts the asynchronous
     * load. Any exception is logged instead of being thrown.
     */
    public void triggerUpdateUI() {
        try {
            if (paragraph_area_view == null) initUI();
            triggerUpdateData();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Redraws from the current paragraph_list without searching again. It runs on the UI thread
     * once a load finishes.
     */
    public void updateUI() {
        try {
            if (paragraph_area_view == null) initUI();

            updateParagraphAreaView();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    private void initUI() {
        // The early return makes repeated calls harmless, so the layout is inflated into this view
        // only once.
        if (paragraph_area_view != null) return;

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.paragraph_container_view, this);
        rl_paragraph_area = (RelativeLayout) findViewById(R.id.rl_paragraph_area);
        paragraph_area_view = (ParagraphAreaView) findViewById(R.id.paragraph_area_view);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
    }

    @Override
    public void onClick(View v) {
    }

    private void triggerUpdateData() {
        // The spinner is shown before the thread starts. The thread posts back to the UI thread
        // even when the search threw, so the spinner is always hidden and the view is redrawn with
        // whatever lists are current.
        pb_loading.setVisibility(View.VISIBLE);

        new Thread() {
            @Override
            public void run() {
                try {
                    threadUpdateData();
                } catch (Exception exception) {
                    LogUtil.printError(exception);
                }

                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            pb_loading.setVisibility(View.GONE);
                            updateUI();
                        } catch (Exception e) {
                            LogUtil.printError(e.toString());
                        }
                    }
                });
            }
        }.start();
    }

    private void threadUpdateData() {

        // When the adjusted keys are empty, the old lists are kept, so the redraw shows the
        // previous results again.
        search_source_keys = FindEntity.adjustSourceText(search_source_keys);

        if (!SPStringUtil.isEmpty(search_source_keys)) {

            List<ParagraphBean> new_paragraph_list = new ArrayList<>();

            List<IndexBean> new_index_list = new ArrayList<>();
            // Both flags are true, so the rows get an area heading and, when nothing matches, a
            // hint row.
            analyzeParagraphBySearchPart(search_source_keys, new_index_list, new_paragraph_list, true, true);

            // The lists are filled before they are published, so the UI thread only ever sees
            // complete lists.
            index_list = new_index_list;
            paragraph_list = new_paragraph_list;
        }
    }

    private void updateParagraphAreaView() {
        // The paragraph area is configured again on every redraw. The stored snapshot listener is
        // wrapped by SPViewUtil before it is attached.
        paragraph_area_view.parent_activity = parent_activity;
        paragraph_area_view.source_type = "material";
        paragraph_area_view.is_show_audio = true;
        paragraph_area_view.is_no_margin = true;
        ParagraphAreaView.onSnapshotListener my_snapshotlistener = SPViewUtil.createSnapshotListner(snapshotlistener);
        paragraph_area_view.setOnSnapshotListener(my_snapshotlistener);

        paragraph_area_view.updateUI(paragraph_list);
    }

    /**
     * Returns true only when at least one section row is produced. If the keys are empty or
     * bean_list is null, neither list is touched. If the search finds nothing and
     * is_show_non_title is true, one hint row is added and false is returned. If it finds nothing
     * and is_show_non_title is false, index_list is left as it was and is still converted, which
     * with an empty index_list adds only the heading and padding rows.
     */
    public static boolean analyzeParagraphBySearchPart(String search_source_keys, List<IndexBean> index_list, List<ParagraphBean> bean_list, boolean is_add_chapter_title, boolean is_show_non_title) {
        if (SPStringUtil.isEmpty(search_source_keys) || bean_list == null) return false;

        List<IndexBean> search_index_list = autoSearch(search_source_keys);

        // 没有搜索结果时显示提示
        if (search_index_list == null && is_show_non_title) {
            makeParagraphListByNoting(bean_list);
            return false;
        }

        // Chapter marker entries are always inserted here. is_add_chapter_title only controls the
        // area heading added in the next step.
        analyzeIndexListByChapter(search_index_list, index_list, true);

        return makeParagraphListFromIndex(index_list, bean_list, is_add_chapter_title);
    }

    /**
     * Returns null when the keys are empty or when no section matched. Otherwise it returns the
     * IndexBeans of the matched sections.
     */
    public static List<IndexBean> autoSearch(String search_source_keys){

        List<IndexBean> temp_list = null;

        if(SPStringUtil.isEmpty(search_source_keys)) return temp_list;

        List<String> check_list = FindEntity.analyzeSearchList(search_source_keys);

        temp_list = startSearch(check_list);

        return temp_list;
    }

    private static List<IndexBean> startSearch(List<String> check_list){
        List<IndexBean> search_list = null;

        List<String> search_id_list = FindEntity.startSearch(check_list);
        // A null result tells analyzeParagraphBySearchPart to show the no-result hint.
        if (search_id_list == null || search_id_list.size() == 0) return search_list;

        search_list = FindEntity.findIndexBeanBySectionID(search_id_list);

        return search_list;
    }

    /**
     * Buckets the hits by chapter, then appends them to session_index_list in the chapter order of
     * the book outline. Each group can be preceded by a bare IndexBean that holds only the chapter
     * ID. Example: hits [b1, a1, b2], where b1 and b2 belong to chapter B, a1 to chapter A, and
     * the outline orders A before B, give [A, a1, B, b1, b2]. Hits whose chapter is not in the
     * outline are dropped. Returns the same list it was given, or null if either list is null.
     */
    public static List<IndexBean> analyzeIndexListByChapter(List<IndexBean> index_temp_list, List<IndexBean> session_index_list, boolean is_add_chapter_title) {
        if (index_temp_list == null || session_index_list == null) return null;

        Map<String, List<IndexBean>> index_map = new HashMap<>();
        for (int i = 0; i < index_temp_list.size(); i++) {
            IndexBean item_bean = index_temp_list.get(i);
            if (item_bean == null) continue;
            String section_id = SPStringUtil.checkNull(item_bean.getID());
            // IDs under six characters are treated as chapter IDs rather than sections.
            // makeParagraphListFromIndex uses the same length test to tell the two apart.
            if(section_id.length() < 6) continue;

            String chapter_id = SPLanguageUtil.chapterOfSection(section_id);
            if(SPStringUtil.isEmpty(chapter_id)) continue;

            List<IndexBean> list_by_chapter = index_map.get(chapter_id);

            if (list_by_chapter == null) {
                list_by_chapter = new ArrayList<>();
                index_map.put(chapter_id, list_by_chapter);
            }

            list_by_chapter.add(item_bean);
        }

        // The outline, not the search result, decides the order of the chapters.
        List<OutlineBean> outline_list = BookIndexLibrary.loadChapterOutlineList();

        for (int j = 0; j < outline_list.size(); j++) {
            OutlineBean outlinebean = outline_list.get(j);
            if (outlinebean == null) continue;

            String chapter_id = outlinebean.getId();
            if (SPStringUtil.isEmpty(chapter_id)) continue;

            List<IndexBean> chapter_list = index_map.get(chapter_id);
            if (chapter_list == null || chapter_list.size() == 0) continue;

            if (is_add_chapter_title) {
                IndexBean chapter_index_bean = new IndexBean();
                chapter_index_bean.setID(chapter_id);
                session_index_list.add(chapter_index_bean);
            }

            for (int i = 0; i < chapter_list.size(); i++) {
                IndexBean bean = chapter_list.get(i);
                if (bean == null) continue;

                session_index_list.add(bean);
            }
        }

        return session_index_list;
    }

    /**
     * Keeps the first entry for each distinct ID of six or more characters, in the original order.
     * Null entries and entries with shorter IDs are dropped.
     */
    public static List<IndexBean> removeChapterInIndexList(List<IndexBean> index_temp_list){
        if(index_temp_list == null) return null;

        Map<String, String> chapter_map = new HashMap<>();
        List<IndexBean> result_list = new ArrayList<>();

        for (int i = 0; i < index_temp_list.size(); i++){
            IndexBean item_bean = index_temp_list.get(i);
            if(item_bean == null) continue;
            String section_id = SPStringUtil.checkNull(item_bean.getID());
            if(section_id.length() < 6) continue;

            String chapter_id = section_id;

            // The map acts as a seen-set keyed by ID.
            if(SPStringUtil.isEmpty(chapter_map.get(chapter_id))){
                chapter_map.put(chapter_id, chapter_id);

                result_list.add(item_bean);
            }
        }

        return result_list;
    }

    /**
     * Adds a single comment-type row that carries a fixed message.
     */
    private static void makeParagraphListByNoting(List<ParagraphBean> bean_list) {
        ParagraphBean headbean = new ParagraphBean();
        headbean.setType("comment");
        String title = "没有找到相关微场景";
        headbean.setText(title);
        bean_list.add(headbean);
    }

    /**
     * Converts index entries into rows. Short IDs become chapter-index rows that carry the ID;
     * longer IDs become section rows with their caption parts. seq counts only section rows, so
     * [A, s1, s2, B, s3] gives seq 0, 1 and 2 to s1, s2 and s3. Once both lists are non-null,
     * three padding rows always end the list, even with no entries.
     */
    public static boolean makeParagraphListFromIndex(List<IndexBean> index_list, List<ParagraphBean> bean_list, boolean is_add_chapter_title) {
        if (bean_list == null || index_list == null) return false;

        // 添加区域标题
        if (is_add_chapter_title) {
            ParagraphBean title_bean = new ParagraphBean();
            title_bean.setType("area");
            title_bean.setText("相关口语微场景");
            bean_list.add(title_bean);
        }

        boolean to_return = false;
        int seq = 0;
        for (int i = 0; i < index_list.size(); i++) {
            IndexBean item_bean = index_list.get(i);
            if (item_bean == null) continue;

            String caption = "";
            String desc = "";
            String title = "";

            String section_id = SPStringUtil.checkNull(item_bean.getID());
            if (section_id.length() < 6) {
                ParagraphBean pbean = new ParagraphBean();
                pbean.setType("chapter-index");
                pbean.setId(section_id);
                bean_list.add(pbean);
                continue;
            }

            String caption_text = SPStringUtil.checkNull(item_bean.caption);
            if (SPStringUtil.isEmpty(caption_text)) {
                // If the bean has no caption, it falls back to the library caption and caches it
                // on the bean, so later passes skip the lookup.
                caption_text = SPStringUtil.checkNull(BookIndexLibrary.captionOfSection(section_id));
                item_bean.caption = caption_text;
            }

            // The caption is split into up to three parts: index 0 is the caption, index 1 the
            // description and index 2 the title. Missing parts stay empty strings.
            String[] caption_modules = SPLanguageUtil.analyzeBookIndexCaptionByUIMode(caption_text);
            if (caption_modules != null && caption_modules.length > 0)
                caption = caption_modules[0];
            if (caption_modules != null && caption_modules.length > 1)
                desc = caption_modules[1];
            if (caption_modules != null && caption_modules.length > 2)
                title = caption_modules[2];

            ParagraphBean pbean = new ParagraphBean();

            pbean.setType("section-index-bysearch");
            pbean.setTitle(title);
            pbean.setDesc(desc);
            pbean.setCaption(caption);
            pbean.setText(caption_text);

            pbean.setSectionid(section_id);
            pbean.setStat("multi");
            pbean.setSeq("" + seq);

            seq++;
            bean_list.add(pbean);
            to_return = true;
        }

        SPLanguageUtil.addVoidParagraph(bean_list);
        SPLanguageUtil.addVoidParagraph(bean_list);
        SPLanguageUtil.addVoidParagraph(bean_list);

        return to_return;
    }

    public void onPause() {
        // Lifecycle calls are forwarded to the paragraph area; before the first inflation they do
        // nothing.
        if (paragraph_area_view != null) paragraph_area_view.onPause();
    }

    public void onResume() {
        if (paragraph_area_view != null) paragraph_area_view.onResume();
    }

    public void onDestroy() {
        if (paragraph_area_view != null) paragraph_area_view.onDestroy();
    }

    /**
     * Stored here, then wrapped and applied to the paragraph area on each updateParagraphAreaView
     * call.
     */
    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener snapshotlistener) {
        this.snapshotlistener = snapshotlistener;
    }

    public void setOnContentListener(MaterialUnitContentView.onMyListener contentlistener) {
        this.contentlistener = contentlistener;
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    public interface onMyListener {

    }
}
