/*
 * Shows a table of contents of word groups, arranged by story, by word root, or as a plain list,
 * and opens the chosen group in the word-group home screen. On first display, updateActivityUI
 * finds the views and reads the intent, then triggerUpdateUI runs threadUpdateData on a worker
 * thread to fill group_list, index_list and group_seq_selected, and then rebuilds the
 * ContentIndexView on the UI thread from those fields. A tap on an entry records the group as last
 * viewed and done in the settings before opening it. On return, onResume compares the stored
 * last-viewed id with group_id_init and reloads if it changed. Back closes the screen with a
 * result whose "event" extra says which kind of index was used.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.ExamGroupEntity;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.tool.ContentIndexView;
import com.zalrezo.langpool.ui.mine.SPSuggestionView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单词家族
 *  按照故事/词源词根索引
 */
public class WordGroupIndexActivity extends BaseActivity {
    /**
     * Set to this in initUI.
     */
    public Activity activity;
    private RelativeLayout rl_content_index;
    private ContentIndexView content_index_view;
    /**
     * Minus one means no row is selected; threadUpdateData falls back to 0 whenever group_list has
     * entries.
     */
    private final int group_seq_selected_default = -1;
    private int group_seq_selected = group_seq_selected_default;
    private String exam_subject;
    private List<String> group_list;
    /**
     * True only when the intent's "mode" is "history". The list then comes from the saved history
     * string, no navigation is shown, and onResume never reloads.
     */
    private boolean is_history_index = false;

    public boolean is_show_nav = false;
    private ProgressBar pb_loading;

    /**
     * Raw "string-list" extra; it feeds the filter map only for non-members.
     */
    private List<String> group_list_init;
    /**
     * Built once, while still null, from the first list available. It maps each object id either
     * to itself or to "memberonly", and later refreshes reuse it unchanged.
     */
    private Map<String, String> index_filter_map;

    /**
     * Passed to analyzeGroupSelected and never reassigned in this class.
     */
    public String subject_selected = "chinese-english";

    // 操作
    private boolean is_click_story_index = false;
    /**
     * This flag and is_click_root_index are set by a tap on an entry and choose the "event" extra
     * in handlePageBack; the story flag is checked first.
     */
    private boolean is_click_root_index = false;
    /**
     * Set in onPause and cleared in onResume, so onResume can tell that the screen is coming back
     * after a pause.
     */
    private boolean is_open_new_activity = false;

    /**
     * Same value as source_type; it is matched with contains("wordgroup-story") or
     * contains("wordgroup-root") to decide how taps are recorded.
     */
    private String done_module;
    private String source_type;
    private String group_id_init;
    /**
     * Created on the first threadUpdateData call and reused by every later refresh.
     */
    private ExamGroupEntity exam_group_entity;

    /**
     * Outline rows handed to content_index_view; they are written on the worker thread and read on
     * the UI thread.
     */
    private List<OutlineBean> index_list;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.word_group_index_activity, null);
    }

    @Override
    public void updateActivityUI() {
        try {
            // rl_content_index is assigned only when the index view is first built after data
            // loads, so until then every call re-runs initUI and paramInit.
            if (rl_content_index == null) {
                initUI();
                paramInit();
            }
            triggerUpdateUI();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void initData() {

    }

    private void initUI() {
        if (rl_content_index != null) {
            return;
        }

        activity = this;

        pb_loading = findViewById(R.id.pb_loading);
        SPViewUtil.configStatusBar(this);
    }

    /**
     * Reads every intent extra once. group_id_init can later be replaced in onResume.
     */
    private void paramInit() {
        Intent intent = getIntent();

        /**
         *  done_module
         */
        source_type = SPStringUtil.checkNull(intent.getStringExtra("source_type"));
        done_module = source_type;

        /**
         *  group
         */
        String group = SPStringUtil.checkNull(intent.getStringExtra("group"));
        // Object id of the group the caller came from; it picks the selected row and is the
        // baseline for the onResume comparison.
        group_id_init = WordGroupHomeActivity.analyzeObjectID(group);

        /**
         *  string-list
         */
        group_list_init = intent.getStringArrayListExtra("string-list");

        /**
         *  mode
         */
        String mode = SPStringUtil.checkNull(intent.getStringExtra("mode"));
        // Any other mode, including a missing one, gives the normal index with navigation.
        if (mode.equals("history")) {
            is_history_index = true;
            is_show_nav = false;
        } else {
            is_history_index = false;
            is_show_nav = true;
        }

        /**
         *  exam_subject
         */
        exam_subject = SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectSetting());
    }

    private void triggerUpdateUI() {
        try {
            // updateData only starts a thread and returns, so checkNetworkUpdate runs before the
            // new data exists.
            updateData();
            checkNetworkUpdate();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void checkNetworkUpdate() {

    }

    private void updateUI() {
        try {
            updateContentIndexView();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void updateData() {
        // The spinner stays visible until the worker posts back to the UI thread.
        pb_loading.setVisibility(View.VISIBLE);

        new Thread() {
            @Override
            public void run() {
                try {
                    threadUpdateData();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }

                /**
                 *  UI
                 */
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pb_loading.setVisibility(View.GONE);
                        updateUI();
                    }
                });
            }
        }.start();
    }

    /**
     * Must finish before updateContentIndexView reads group_list, index_list and
     * group_seq_selected; updateData keeps that order by posting the UI update only after this
     * returns.
     */
    private void threadUpdateData() {
        if (exam_group_entity == null) {
            exam_group_entity = new ExamGroupEntity();
            exam_group_entity.paramInit(SettingEntity.loadSubject(), exam_subject);

            if (exam_group_entity == null) {
                return;
            }
        }

        /**
         *  是否为历史学习
         */
        if (is_history_index) {
            // History mode selects the first entry when the saved list is non-empty, otherwise
            // minus one, and builds the story outline from that list without any member filter.
            group_list = loadHistoryGroupList();
            if (group_list != null && group_list.size() > 0) {
                group_seq_selected = 0;
            } else {
                group_seq_selected = group_seq_selected_default;
            }

            this.index_list = exam_group_entity.loadHistoryGroupListByStoryOutline(group_list);
            return;
        }

        // Members get the mode's full group list and build the filter from it. Non-members build the
        // filter from the intent's "string-list" and receive a list reduced by that filter.
        if (SPSuggestionView.isMemberWithNeedControl()) {
            // 会员
            group_list = WordGroupHomeActivity.loadGroupList(exam_group_entity, source_type);
            // After the first refresh the map is no longer null, so a changed group_list does not
            // rebuild it.
            if (index_filter_map == null && group_list != null) {
                index_filter_map = analyzeIndexFilterMap(group_list);
            }
        } else {
            // 非会员
            if (index_filter_map == null && group_list_init != null) {
                index_filter_map = analyzeIndexFilterMap(group_list_init);
            }

            // Without a "string-list" extra the filter map stays null and is passed as null here.
            group_list = WordGroupHomeActivity.loadGroupListByOnlyPriotiry(exam_group_entity, index_filter_map, source_type);
        }

        /**
         *  选中的seq
         */
        group_seq_selected = WordGroupHomeActivity.analyzeGroupSelected(group_list, group_id_init, subject_selected, exam_subject, source_type);

        if (group_seq_selected < 0 && group_list != null && group_list.size() > 0) {
            group_seq_selected = 0;
        }

        // The story outline applies the filter map; the root outline takes no filter; any other
        // source type gets a flat outline from group_list.
        if (WordGroupHomeActivity.isGroupByStroy(source_type)) {
            this.index_list = this.exam_group_entity.loadAllGroupListByStoryOutline(index_filter_map);
        } else if (WordGroupHomeActivity.isGroupByRoot(source_type)) {
            this.index_list = this.exam_group_entity.myLoadAllGroupListByRootOutline();
        } else {
            this.index_list = ExamGroupEntity.transformToOutlineList(group_list, "");
        }
    }

    /**
     * Keeps a null list as null and otherwise delegates.
     */
    private Map<String, String> analyzeIndexFilterMap(List<String> group_list) {
        if (group_list == null) {
            return null;
        }

        return stringListToMapByStoryText(group_list);
    }

    /**
     * Keys come from analyzeObjectID. Null entries are skipped, and an entry whose text contains
     * "memberonly" maps to that marker instead of its id. Duplicate ids overwrite earlier ones, so
     * the last entry wins.
     */
    public static Map<String, String> stringListToMapByStoryText(List<String> group_list) {
        if (group_list == null) {
            return null;
        }

        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < group_list.size(); i++) {
            String s = group_list.get(i);
            if (s == null) {
                continue;
            }

            String id = WordGroupHomeActivity.analyzeObjectID(s);
            if (s.contains("memberonly")) {
                map.put(id, "memberonly");
            } else {
                map.put(id, id);
            }
        }

        return map;
    }

    /**
     *  历史故事表
     */
    private List<String> loadHistoryGroupList() {
        // History is one settings string with "]]" after each id; an empty or missing string gives
        // null, so history mode shows no selection.
        String string_list_string = SettingEntity.loadHistoryStoryList(SettingEntity.loadSubject(), exam_subject);
        if (SPStringUtil.isEmpty(string_list_string)) {
            return null;
        }

        return SPStringUtil.stringToList(string_list_string, "]]");
    }

    /**
     * Rewrites the history with the given id first, then every earlier id except empty ones and
     * earlier copies of this id. Example: stored "b]]a]]" and object_id "a" gives "a]]b]]", so
     * each id appears once, newest first, with no limit on length.
     */
    public static void saveHistoryGroupList(String object_id, String exam_subject) {
        if (SPStringUtil.isEmpty(object_id)) {
            return;
        }

        String max_string = object_id + "]]";

        String old_string_list_string = SPStringUtil.checkNull(SettingEntity.loadHistoryStoryList(SettingEntity.loadSubject(), exam_subject));
        List<String> history_list = SPStringUtil.stringToList(old_string_list_string, "]]");

        if (history_list != null) {
            for (int i = 0; i < history_list.size(); i++) {
                String old_object_id = SPStringUtil.checkNull(history_list.get(i));
                if (SPStringUtil.isEmpty(old_object_id)) {
                    continue;
                }

                if (old_object_id.equals(object_id)) {
                    continue;
                }

                max_string = max_string + old_object_id + "]]";
            }
        }

        SettingEntity.saveHistoryStoryListInSetting(SettingEntity.loadSubject(), exam_subject, max_string);
    }

    /**
     * Only the first call looks up the views and attaches listeners; the listeners capture
     * source_type and the subject as they were then. Later calls only reapply flags and data.
     */
    private void updateContentIndexView() {
        if (content_index_view == null) {
            rl_content_index = findViewById(R.id.rl_content_index);
            content_index_view = findViewById(R.id.content_index_view);
            content_index_view.parent_activity = this;

            final String sourceTypeFinal = SPStringUtil.checkNull(source_type);
            final String subject = SettingEntity.loadSubject();
            final boolean is_member = PrivilegeEntity.isHasMemberPrivilege(subject);

            content_index_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String extra_type, String content_index_seq, int extra_int) {
                    clickItemByContentIndex(extra_type, content_index_seq, extra_int);
                }
            });
            content_index_view.setOnMyListener(new ContentIndexView.onMyListener() {
                @Override
                public String onLoadItemStat(int entity_type, String content_index_seq) {
                    // content_index_seq = objet_id.
                    String object_id = WordGroupHomeActivity.analyzeObjectID(content_index_seq);

                    // The stat key is source_type with a "wordgroup-" prefix, and is looked up per
                    // object id under the current subject.
                    final String combine_source_type = "wordgroup-" + sourceTypeFinal;
                    String stat_text = SettingEntity.isOpenedByContentIndexStat(SettingEntity.loadSubject(), combine_source_type, object_id);
                    return stat_text;
                }

                @Override
                public void onClickItem(int entity_type, int extra_int, String content_index_seq) {
                    // extra_int is used as a position in group_list, not in index_list, by
                    // everything downstream.
                    clickWordGroupByStorySpecify(entity_type, extra_int);
                }

                @Override
                public void onClickHide() {
                    finish();
                }

                @Override
                public void onClickSetting() {

                }
            });
        }

        // These flags are reassigned on every refresh, so changes to is_show_nav or the data take
        // effect on the next updateUI.
        content_index_view.is_show_nav = is_show_nav;
        content_index_view.is_need_instruction = false;
        content_index_view.is_need_gap_top = false;
        content_index_view.is_need_gap_bottom = false;
        content_index_view.is_need_title = true;
        content_index_view.is_need_lefticon = false;
        content_index_view.is_need_rightbutton = true;
        content_index_view.is_need_more = false;

        content_index_view.index_list = this.index_list;
        content_index_view.exam_subject = exam_subject;
        content_index_view.done_module = this.done_module;
        // Minus one when threadUpdateData found no entry to select.
        content_index_view.content_seq_selected = this.group_seq_selected;
        content_index_view.is_need_chapter_image = false;

        /**
         *  按场景展现
         */
        if (WordGroupHomeActivity.isGroupByStroy(source_type)) {
            // source_type
            content_index_view.source_type = "wordgroup-story";

            // title
            if (is_history_index) {
                content_index_view.title_string = "已浏览的单词家族";
            } else {
                content_index_view.title_string = "单词家族目录";
            }

            // image
            content_index_view.is_need_chapter_image = true;

            // 2 layer
            if (is_show_nav) {
                // The two-layer layout is used only when navigation is shown, which means never in
                // history mode.
                content_index_view.is_2layer = true;
            } else {
                content_index_view.is_2layer = false;
            }
        } else if (WordGroupHomeActivity.isGroupByRoot(source_type)) {
            // source_type
            content_index_view.source_type = "wordgroup-root";

            // title
            content_index_view.title_string = "词源词根模式";

        } else {
            // Any source type that is neither story nor root gets the generic type and an empty
            // title.
            content_index_view.source_type = "wordgroup";
            content_index_view.title_string = "";
        }

        /**
         *  更新UI
         */
        content_index_view.updateUI();
    }

    /**
     *  场景
     */
    public void clickWordGroupByStorySpecify(int entity_type, int seq) {
        // The kind of tap is chosen by a substring of done_module. The last-view setting and done
        // mark are written before the next screen opens, so the onResume comparison sees the new
        // id. When neither substring matches, nothing is recorded and the group opens in root
        // mode.
        boolean is_story_group = false;

        if (done_module.contains("wordgroup-story")) {
            saveSettingOfWordGroupLastView1(group_list, seq, "wordgroup-story", exam_subject);
            markGroupDoneByScenario1(group_list, seq, exam_subject);
            is_story_group = true;

            // 赋值
            is_click_story_index = true;
        } else if (done_module.contains("wordgroup-root")) {
            saveSettingOfWordGroupLastView1(group_list, seq, "wordgroup-root", exam_subject);
            markGroupDoneByRoot(group_list, seq, exam_subject);
            is_story_group = false;

            // 赋值
            is_click_root_index = true;
        }

        clickWordGroupSpecified(this, group_list, seq, exam_subject, false, is_story_group);
    }

    /**
     * Does nothing for a null activity or list, or for a seq that MyUtil rejects. Only story
     * groups are pushed onto the history list; root groups are opened without recording history.
     */
    public static void clickWordGroupSpecified(Activity activity, List<String> group_list, int seq, String exam_subject, boolean need_pack, boolean is_story_group) {
        if (activity == null) {
            return;
        }

        if (group_list == null) {
            return;
        }

        if (!MyUtil.isValidListAndSeqByString(group_list, seq)) {
            return;
        }

        // 打开场景界面
        String group = SPStringUtil.checkNull(WordGroupHomeActivity.analyzeObjectID(SPStringUtil.checkNull(group_list.get(seq))));

        if (is_story_group) {
            SPViewUtil.openWordGroupHomeActivityByAll(activity, group_list, group, need_pack, true, "wordgroup-story");
            saveHistoryGroupList(group, exam_subject);
        } else {
            SPViewUtil.openWordGroupHomeActivityByAll(activity, group_list, group, need_pack, true, "wordgroup-root");
        }
    }

    public static void showHintWhenExpressionListNothing() {
        String exam_subject_caption = ExamWordNavigationView.loadExamSubjectCaption();
        // Uses the generic message when no caption is saved, otherwise puts the caption into the
        // message.
        ToastUtil.show(SPStringUtil.isEmpty(exam_subject_caption) ? "该场景暂无需要学习的单词" : "该场景暂无" + exam_subject_caption + "\n需要学习的单词");
    }

    /**
     * Variant for outline rows: a null row gives an empty seq, which the shared method ignores.
     */
    public static void saveSettingOfWordGroupLastView2(List<OutlineBean> index_list, int seq, String done_module, String exam_subject) {
        if (!MyUtil.isValidListAndSeqByOutline(index_list, seq)) {
            return;
        }

        OutlineBean obj = index_list.get(seq);
        String content_index_seq = obj != null ? SPStringUtil.checkNull(obj.getObjectid()) : "";

        saveSettingOfWordGroupLastView(content_index_seq, done_module, exam_subject);
    }

    /**
     * Variant for raw group strings from the same list the index was built from.
     */
    public static void saveSettingOfWordGroupLastView1(List<String> index_list, int seq, String done_module, String exam_subject) {
        if (!MyUtil.isValidListAndSeqByString(index_list, seq)) {
            return;
        }

        String content_index_seq = SPStringUtil.checkNull(index_list.get(seq));

        saveSettingOfWordGroupLastView(content_index_seq, done_module, exam_subject);
    }

    /**
     * Stores "#@" plus the object id under a key built from the subject, the exam subject wrapped
     * in dashes, and done_module. analyzeGroupTarget reads that same key back, and an empty seq or
     * id writes nothing.
     */
    public static void saveSettingOfWordGroupLastView(String content_index_seq, String done_module, String exam_subject) {
        if (SPStringUtil.isEmpty(content_index_seq)) {
            return;
        }

        /**
         *  解析出 object_id
         */
        String object_id = WordGroupHomeActivity.analyzeObjectID(content_index_seq);
        if (SPStringUtil.isEmpty(object_id)) {
            return;
        }

        String combine_value = "#@" + object_id;

        String combine_done_module = SettingEntity.settingKeyOfWordGroupLastViewItem(SettingEntity.loadSubject(), "-" + exam_subject + "-", SPStringUtil.checkNull(done_module));

        SettingEntity.saveSettingItem(combine_done_module, combine_value);
    }

    public static void markGroupDoneByScenario2(List<OutlineBean> index_list, int seq, String exam_subject) {
        if (!MyUtil.isValidListAndSeqByOutline(index_list, seq)) {
            return;
        }

        OutlineBean obj = index_list.get(seq);
        String content_index_seq = obj != null ? SPStringUtil.checkNull(obj.getObjectid()) : "";

        markGroupDoneByScenario(content_index_seq, exam_subject);
    }

    public static void markGroupDoneByScenario1(List<String> group_list, int seq, String exam_subject) {
        if (!MyUtil.isValidListAndSeqByString(group_list, seq)) {
            return;
        }

        String content_index_seq = SPStringUtil.checkNull(group_list.get(seq));

        markGroupDoneByScenario(content_index_seq, exam_subject);
    }

    /**
     * Marks the group done under "wordgroup-story" only if it is not already done, so repeated
     * taps write once.
     */
    public static void markGroupDoneByScenario(String content_index_seq, String exam_subject) {
        if (SPStringUtil.isEmpty(content_index_seq)) {
            return;
        }

        String object_id = WordGroupHomeActivity.analyzeObjectID(content_index_seq);

        if (!WordGroupHomeActivity.isDone(SettingEntity.loadSubject(), exam_subject, "wordgroup-story", object_id)) {
            WordGroupHomeActivity.markDone(SettingEntity.loadSubject(), exam_subject, "wordgroup-story", object_id);
        }
    }

    /**
     * Same as the story version, but under the "wordgroup-root" module.
     */
    private static void markGroupDoneByRoot(List<String> group_list, int seq, String exam_subject) {
        if (!MyUtil.isValidListAndSeqByString(group_list, seq)) {
            return;
        }

        // object_id
        String content_index_seq = SPStringUtil.checkNull(group_list.get(seq));
        String object_id = WordGroupHomeActivity.analyzeObjectID(content_index_seq);

        if (!WordGroupHomeActivity.isDone(SettingEntity.loadSubject(), exam_subject, "wordgroup-root", object_id)) {
            WordGroupHomeActivity.markDone(SettingEntity.loadSubject(), exam_subject, "wordgroup-root", object_id);
        }
    }

    /**
     * Only the back and "more" events are handled; any other type, and an empty one, is ignored.
     */
    private void clickItemByContentIndex(String extra_type, String extra_key, int extra_int) {
        extra_type = SPStringUtil.checkNull(extra_type);
        if (SPStringUtil.isEmpty(extra_type)) {
            return;
        }

        if (extra_type.equals("event-page-back")) {
            // 关闭页面
            handlePageBack();
        } else if (extra_type.equals("event-more")) {
            // 更多
            openAllWordList();
        }
    }

    private void openAllWordList() {
        /**
         *  根据场景集合,获取所有单词
         */
        List<String> group_list = WordListView.analyzeExpressionListWithAllPriority(SettingEntity.loadSubject(), exam_subject);

        /**
         *  打开列表界面
         */
        int seq = (group_list == null) ? -1 : 0;
        SPViewUtil.openExpressionIndexActivity(this, group_list, seq, "开始学习", "event-learn-all");
    }

    /**
     * Rebuilds the key that saveSettingOfWordGroupLastView wrote, using the module found in
     * done_module or an empty module if none matches. It returns the text after the "#@" marker,
     * or an empty string when nothing is stored.
     */
    private String analyzeGroupTarget() {
        String done_module = "";
        if (this.done_module.contains("wordgroup-story")) {
            done_module = "wordgroup-story";
        } else if (this.done_module.contains("wordgroup-root")) {
            done_module = "wordgroup-root";
        }

        String lastViewGroupID = "";
        String content_index_seq = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SettingEntity.settingKeyOfWordGroupLastViewItem(SettingEntity.loadSubject(), "-" + exam_subject + "-", done_module)));
        if (!SPStringUtil.isEmpty(content_index_seq)) {
            int seq = SPStringUtil.toInteger(SPStringUtil.analyzeFirstStringPart(content_index_seq, "#@"));

            // content_index_seq
            lastViewGroupID = SPStringUtil.analyzeSecondStringPartWithNull(content_index_seq, "#@");
        }

        return lastViewGroupID;
    }

    /**
     * The result code is always K_SP_Result_Change. The "event" extra is added only after a tap on
     * an entry, and story wins if both flags are set.
     */
    private void handlePageBack() {
        try {
            Intent mIntent = new Intent();

            String event = "";
            if (is_click_story_index) {
                // 点击了 "故事索引"
                event = "wordgroup-story";
            } else if (is_click_root_index) {
                // 点击了 "词根索引"
                event = "wordgroup-root";
            }

            if (!SPStringUtil.isEmpty(event)) {
                mIntent.putExtra("event", event);
            }

            setResult(Constants.K_SP_Result_Change, mIntent);
            finish();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that the result is set before finishing instead of the
        // default back handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // 关闭
            handlePageBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads only when returning in non-history mode and the stored last-viewed id differs
        // from group_id_init. Updating group_id_init first lets analyzeGroupSelected move the
        // selection to that group.
        if (!is_history_index && is_open_new_activity) {
            is_open_new_activity = false;

            // 分析是否更新学习进度
            String group_id_new = SPStringUtil.checkNull(analyzeGroupTarget());
            if (!group_id_new.equals(group_id_init)) {
                group_id_init = group_id_new;
                triggerUpdateUI();
            }
        }

        if (content_index_view != null) {
            content_index_view.onResume();
        }
    }

    @Override
    public void onPause() {
        // Set before forwarding so that any pause, including opening a group, counts as leaving
        // the screen.
        is_open_new_activity = true;

        if (content_index_view != null) {
            content_index_view.onPause();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (content_index_view != null) {
            content_index_view.onDestroy();
        }

        super.onDestroy();
    }
}
