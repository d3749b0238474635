/*
 * Shows one learning-material unit in a paged view and lets the user step through a list of units
 * passed in by intent. On the first UI update the views are bound and the intent extras are read.
 * Each load then shows a loading overlay and asks a MaterialUnitEntity for the unit's data. Its
 * completion callback copies the paragraph lists, decides which example languages to hide, saves
 * the last-viewed position, and pushes everything into MaterialUnitPagesView. Previous, next and
 * jump-to calls change material_id and seq_selected, then reload through switchHandle. They are
 * ignored while the loading overlay is visible. Snapshot, config and content-index overlays are
 * looked up lazily by id, and the back key closes the config overlay before anything else.
 */
package com.zalrezo.langpool.ui.common.material;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.language.MaterialUnitEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.ToolAreaViewByOdd;
import com.zalrezo.langpool.ui.common.download.DownloadHomeViewByMulti;
import com.zalrezo.langpool.ui.common.material.base.MaterialUnitSnapshotView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.MainActivity;
import com.zalrezo.langpool.ui.language.tool.ContentIndexActivity;
import com.zalrezo.langpool.ui.language.tool.ContentIndexView;
import com.zalrezo.langpool.ui.language.tool.SPConfigView;
import com.zalrezo.langpool.ui.language.voice.VoiceHomeLearnView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MaterialUnitActivityWithMulti extends BaseActivity implements View.OnClickListener {

    /**
     * Stays null until initUI runs, so triggerUpdateUI treats null as "views not bound and intent
     * not read yet".
     */
    private MaterialUnitPagesView material_unit_pages_view;
    /**
     * Created on the first load and reused for every later unit; its selection fields are
     * overwritten before each load.
     */
    private MaterialUnitEntity material_unit_entity;

    private RelativeLayout rl_test;

    private RelativeLayout rl_tool_area;
    private ToolAreaViewByOdd tool_area_view;

    /**
     * Starts as an empty string and is passed through checkNull when read from the intent.
     */
    private String source_type = "";
    private String material_id;
    private String material_title;
    private OutlineBean material_outline;
    /**
     * Ordered unit outlines from the "outlinebean-id" extra; may be null, in which case navigation
     * keeps the current material_id and position text falls back to zeros.
     */
    private List<OutlineBean> profile_list;
    /**
     * Zero-based index of the current unit in profile_list; defaults to 0 when the "seq" extra is
     * absent.
     */
    private int seq_selected;
    private List<ParagraphBean> paragraph_list;
    private List<ParagraphBean> paragraph_list_materials;
    private List<ParagraphBean> paragraph_list_expressions;

    private RelativeLayout rl_loading;
    private TextView tv_loading;
    private ProgressBar pb_loading;

    /**
     * Set to true in paramInit and recomputed by analyzeHideLanguage after every load, before the
     * pages view is updated.
     */
    public boolean is_hide_english_example;
    public boolean is_hide_chinese_example;
    private String material_stat;

    /**
     * Must be true before updateContentIndexView does anything; clickContentIndexView flips it.
     */
    private boolean is_content_index_view_visible;
    private RelativeLayout rl_content_index;
    private RelativeLayout bk_content_index;
    public ContentIndexView content_index_view;

    SPSnapshotView snapshot_view;
    private DownloadHomeViewByMulti download_database_view;

    private RelativeLayout rl_download_database;

    /**
     * Comes from the "as" intent extra and is handed to the pages view on each update.
     */
    private boolean is_audio_sample = false;

    @Override
    public View initContentView() {
        return View.inflate(MyApplication.getContext(), R.layout.material_unit_activity_bymulti, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {
        triggerUpdateUI();
    }

    /**
     * initUI must come before updateData, because updateData shows rl_loading, which initUI binds.
     * Any exception is only logged, so a failure leaves the screen without data rather than
     * crashing.
     */
    private void triggerUpdateUI() {

        try {

            if (material_unit_pages_view == null) {
                initUI();
                paramInit();
            }

            updateData();

        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * The null check makes repeated calls a no-op, so views are bound only once per activity
     * instance.
     */
    private void initUI() {

        if (material_unit_pages_view != null) {
            return;
        }

        material_unit_pages_view = (MaterialUnitPagesView) $(R.id.material_unit_pages_view);

        rl_tool_area = (RelativeLayout) findViewById(R.id.rl_tool_area);
        tool_area_view = (ToolAreaViewByOdd) findViewById(R.id.tool_area_view);

        // test
        rl_test = (RelativeLayout) findViewById(R.id.rl_test);
        rl_test.setOnClickListener(this);

        rl_loading = (RelativeLayout) $(R.id.rl_loading);
        tv_loading = (TextView) $(R.id.tv_loading);
        pb_loading = (ProgressBar) $(R.id.pb_loading);

        SPViewUtil.configStatusBar(this);
    }

    public void updateUI() {
        updateMaterialUnitPagesView();
    }

    public String categoryID_selected;
    public String subject_selected;
    public String moduleName_selected;

    /**
     * Reads the selection from the launching intent; absent string extras stay null except
     * source_type, and the outline list is cast from a Serializable extra without checking.
     */
    private void paramInit() {

        Intent intent = getIntent();

        subject_selected = intent.getStringExtra("subject");
        moduleName_selected = intent.getStringExtra("module-name");
        categoryID_selected = intent.getStringExtra("category-id");
        material_id = intent.getStringExtra("material-id");
        profile_list = (List<OutlineBean>) intent.getSerializableExtra("outlinebean-id");
        seq_selected = intent.getIntExtra("seq", 0);

        material_title = intent.getStringExtra("title");
        source_type = SPStringUtil.checkNull(intent.getStringExtra("source_type"));

        is_audio_sample = intent.getBooleanExtra("as", false);

        is_hide_english_example = true;
        is_hide_chinese_example = true;
    }

    /**
     * The overlay stays visible until a success or failure callback hides it, and prev/next/moveTo
     * check it to refuse navigation during a load.
     */
    private void updateData() {
        rl_loading.setVisibility(View.VISIBLE);
        updateMaterialUnitEntity();
    }

    /**
     * The selection is copied on every call because navigation changes material_id between loads;
     * setting the listener again replaces the one from the previous load.
     */
    private void updateMaterialUnitEntity() {

        if (material_unit_entity == null) {
            material_unit_entity = new MaterialUnitEntity();
        }

        material_unit_entity.parent_activity = this;
        material_unit_entity.material_id = material_id;
        material_unit_entity.subject_selected = subject_selected;
        material_unit_entity.moduleName_selected = moduleName_selected;
        material_unit_entity.categoryID_selected = categoryID_selected;
        material_unit_entity.source_type = source_type;

        material_unit_entity.setOnMyListener(new MaterialUnitEntity.onMyListener() {

            @Override
            public void onReadUnitDataComplete() {
                handleReadUnitDataComplete();
            }

            @Override
            public void onReadUnitDataFailure(Exception e) {
                // Hiding the overlay on failure is what re-enables navigation, since the
                // navigation methods return early while it is visible.
                rl_loading.setVisibility(View.GONE);
                ToastUtil.show("未成功加载数据");
                LogUtil.printError(e.toString());
            }

            @Override
            public void onDownloadFailure() {
                ToastUtil.show("未成功加载数据");
                rl_loading.setVisibility(View.GONE);
            }
        });

        // Results come back only through the listener set above, which calls
        // handleReadUnitDataComplete on success.
        material_unit_entity.loadMaterialUnitData();
    }

    /**
     * Set in onDestroy so a load that completes after the activity is destroyed does not touch its
     * views.
     */
    private boolean is_stop = false;

    public void handleReadUnitDataComplete() {

        if (is_stop) {
            return;
        }

        rl_loading.setVisibility(View.GONE);

        paragraph_list = material_unit_entity.paragraph_list;
        paragraph_list_materials = material_unit_entity.paragraph_list_materials;
        paragraph_list_expressions = material_unit_entity.paragraph_list_expressions;
        material_title = material_unit_entity.material_title;
        material_outline = material_unit_entity.material_outline;

        // An empty outline replaces a missing one so getStat can be called; the stat then decides
        // the hide flags when no global setting exists.
        if (material_outline == null) {
            material_outline = new OutlineBean();
        }

        material_stat = SPStringUtil.checkNull(material_outline.getStat());
        analyzeHideLanguage();

        // 保存状态
        SettingEntity.saveSettingItem(SettingEntity.settingKeyOfLastMaterial(subject_selected, moduleName_selected, categoryID_selected), seq_selected + "#@" + material_id);
        SettingEntity.saveSettingItem(SettingEntity.settingKeyOfLastMaterialViewDate(subject_selected, moduleName_selected, categoryID_selected), MyUtil.today());

        updateUI();

        // equals is called on this value below, so it goes through checkNull first, as a missing
        // "module-name" extra leaves it null.
        moduleName_selected = SPStringUtil.checkNull(moduleName_selected);

        // Raises static change flags on other screens' classes: voicemusic marks
        // VoiceHomeLearnView, listening marks ContentIndexActivity, and oralsentence or any other
        // module marks nothing.
        if (moduleName_selected.equals("voicemusic")) {
            VoiceHomeLearnView.is_change = true;
        } else if (moduleName_selected.equals("oralsentence")) {

        } else if (moduleName_selected.equals("listening")) {
            ContentIndexActivity.is_change = true;
        }
    }

    /**
     * A stored "common" hide-language setting for the current subject takes precedence; only when
     * it is empty do the material's own stat tags decide both flags.
     */
    public void analyzeHideLanguage() {

        String language_type = SettingEntity.loadSettingItem(SettingEntity.settingKeyOfHideLanguage(SettingEntity.loadSubject(), "common"));

        if (!SPStringUtil.isEmpty(language_type)) {
            is_hide_english_example = SPConfigView.analyzeEnglishExampleMode(language_type);
            is_hide_chinese_example = SPConfigView.analyzeChineseExampleMode(language_type);
        } else {
            is_hide_english_example = judgeIsHideEnglishExample(material_stat);
            is_hide_chinese_example = judgeIsHideChineseExample(material_stat);
        }
    }

    /**
     * Checks substrings in a fixed order and the first match wins, so "hide-all hide-0" hides
     * (true) because hide-all is tested first. "hide-english" gives true, while "hide-0" or
     * "hide-chinese" gives false. An empty stat or one with none of these tags also gives true.
     */
    public static boolean judgeIsHideEnglishExample(String material_stat) {

        if (SPStringUtil.isEmpty(material_stat)) {
            return true;
        }

        if (material_stat.contains("hide-all")) {
            return true;
        } else if (material_stat.contains("hide-english")) {
            return true;
        } else if (material_stat.contains("hide-0")) {
            return false;
        } else if (material_stat.contains("hide-chinese")) {
            return false;
        }

        return true;
    }

    /**
     * Mirror of the English check with the language tags swapped, so a stat of "hide-chinese"
     * hides Chinese examples (true) while judgeIsHideEnglishExample returns false and keeps
     * English visible.
     */
    public static boolean judgeIsHideChineseExample(String material_stat) {

        if (SPStringUtil.isEmpty(material_stat)) {
            return true;
        }

        if (material_stat.contains("hide-all")) {
            return true;
        } else if (material_stat.contains("hide-chinese")) {
            return true;
        } else if (material_stat.contains("hide-0")) {
            return false;
        } else if (material_stat.contains("hide-english")) {
            return false;
        }

        return true;
    }

    /**
     * Called after each successful load; the subtitle list is the same list as the main paragraphs
     * and the video list is always cleared. Both listeners are set again each time.
     */
    private void updateMaterialUnitPagesView() {

        material_unit_pages_view.parent_activity = this;
        material_unit_pages_view.material_id = material_id;
        material_unit_pages_view.material_title = material_title;
        material_unit_pages_view.material_outline = material_outline;
        material_unit_pages_view.paragraph_list = paragraph_list;
        material_unit_pages_view.paragraph_list_materials = paragraph_list_materials;
        material_unit_pages_view.paragraph_list_expressions = paragraph_list_expressions;
        material_unit_pages_view.paragraph_list_by_video = null;
        material_unit_pages_view.paragraph_list_by_zimu = paragraph_list;
        material_unit_pages_view.subject_selected = subject_selected;
        material_unit_pages_view.moduleName_selected = moduleName_selected;
        material_unit_pages_view.categoryID_selected = categoryID_selected;
        material_unit_pages_view.source_type = source_type;
        material_unit_pages_view.is_audio_sample = is_audio_sample;

        material_unit_pages_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener() {

            @Override
            public void onClickOpenExpressionExampleSnapshot(int snapshot_seq) {

            }

            @Override
            public void onShowHintHomeView(String snapshot_type, String word, String source, String example) {

                // The snapshot overlay is bound on first use; each callback below that forwards to
                // it does the same check so snapshot_view is never dereferenced while null.
                if (snapshot_view == null) {
                    updateSnapShotView();
                }

                snapshot_view.showHintHomeView(snapshot_type, word, source, example);
            }

            @Override
            public void onAlertMemoryNotEnough() {

                if (snapshot_view == null) {
                    updateSnapShotView();
                }

                snapshot_view.showAlertMemoryNotEnoughView();
            }

            @Override
            public void onClickHide() {

            }

            @Override
            public void onClickOpenOralSnapshot(String snapshot_word) {

            }

            @Override
            public void onClickOpenCCToEESearchView(String code, String word, String snapshot_name) {

                if (snapshot_view == null) {
                    updateSnapShotView();
                }

                snapshot_view.showCCToEESearchView(code, word, snapshot_name);
            }

            @Override
            public void onClickWordInExample(String snapshot_name) {

                if (snapshot_view == null) {
                    updateSnapShotView();
                }

                snapshot_view.showExpressionSnapshotView(snapshot_name);
            }

            @Override
            public void onClickOpenBookSearchSnapshot(String name, String topic) {

                if (snapshot_view == null) {
                    updateSnapShotView();
                }

                snapshot_view.showBookSearchSnapshotView(name, topic);
            }

            @Override
            public void onClickOpenBookIndexSnapshot(String book_name, String section_name) {

                if (snapshot_view == null) {
                    updateSnapShotView();
                }

                snapshot_view.showBookIndexSnapshotView(book_name, section_name);
            }

            @Override
            public void onClickOpenSectionSnapshot(String section_name) {

                if (snapshot_view == null) {
                    updateSnapShotView();
                }

                snapshot_view.showSectionSnapshotView(section_name);
            }

            @Override
            public void onClickOpenGoogleTranslate(String snapshot_word) {

                if (snapshot_view == null) {
                    updateSnapShotView();
                }

                snapshot_view.showGoogleTransView(snapshot_word);
            }

            @Override
            public void onClickOpenWeb(String snapshot_word, String weburl, String topic) {

                if (snapshot_view == null) {
                    updateSnapShotView();
                }

                snapshot_view.showWebSnapshotView(snapshot_word, weburl, topic);
            }

            @Override
            public void onClickOralSentenceIndexSnapshot(String code, String snapshot_name) {

                if (snapshot_view == null) {
                    updateSnapShotView();
                }

                snapshot_view.showOralSentenceIndexView(code, snapshot_name);
            }
        });

        material_unit_pages_view.setOnContentListener(new MaterialUnitContentView.onMyListener() {

            @Override
            public void onClickSwitchUIMode() {

            }
        });

        // Runs last so the pages view renders with every field and listener assigned above.
        material_unit_pages_view.updateUI();
    }

    /**
     * Hides all five tool buttons and leaves their callbacks empty; the only content shown is the
     * config label and the position hint, e.g. "3/10".
     */
    public void updateToolAreaView() {

        tool_area_view.setOnToolAreaListener(new ToolAreaViewByOdd.onMyListener() {

            @Override
            public void clickFirst() {
            }

            @Override
            public void clickForth() {

            }

            @Override
            public void clickFifth() {
            }

            @Override
            public void clickSecond() {

            }

            @Override
            public void clickThird() {
            }
        });

        tool_area_view.source_type = "material";

        tool_area_view.settingOfVisibility(false, false, false, false, false);
        tool_area_view.updateUI(this);

        String text = analyzeSectionSeqString();
        tool_area_view.settingOfText("", "", "", "", "");
        tool_area_view.settingOfConfigText("设置");
        tool_area_view.settingOfHintText("" + text);
    }

    /**
     * Converts the zero-based position to one-based: seq_selected 2 in a list of 10 gives "3/10";
     * with no list it returns "0/0".
     */
    private String analyzeSectionSeqString() {

        if (profile_list != null) {
            int seq = seq_selected + 1;
            return seq + "/" + profile_list.size();
        }

        return "0/0";
    }

    SPConfigView config_view;
    boolean is_config_view_visible;

    /**
     * Binds lazily, re-registers the close callback and raises is_config_view_visible, which both
     * back-key paths read to close this overlay first.
     */
    public void showConfigView() {

        if (config_view == null) {
            config_view = (SPConfigView) findViewById(R.id.config_view);
        }

        config_view.parent_activity = this;

        config_view.setOnMyListener(new SPConfigView.onMyListener() {
            @Override
            public void onClickClose() {
                hideConfigView();
            }
        });

        config_view.updateUI();
        config_view.setVisibility(View.VISIBLE);
        is_config_view_visible = true;
    }

    /**
     * Safe to call before the view was ever shown; it just returns when config_view was never
     * bound.
     */
    public void hideConfigView() {

        if (config_view == null) {
            return;
        }

        config_view.setVisibility(View.GONE);
        is_config_view_visible = false;
    }

    /**
     * The first visible call binds the index overlay and its background, and registers the
     * callbacks. Picking an item hides the index and jumps to that item's seq through
     * moveToHandle, and every item stat is reported as empty.
     */
    private void updateContentIndexView(final List<OutlineBean> index_list) {

        if (!is_content_index_view_visible) {
            return;
        }

        if (content_index_view == null) {

            rl_content_index = (RelativeLayout) findViewById(R.id.rl_content_index);

            bk_content_index = (RelativeLayout) findViewById(R.id.bk_content_index);
            bk_content_index.setClickable(true);
            bk_content_index.setOnClickListener(this);

            content_index_view = (ContentIndexView) findViewById(R.id.content_index_view);
            content_index_view.parent_activity = this;

            content_index_view.setOnMyListener(new ContentIndexView.onMyListener() {
                @Override
                public void onClickSetting() {
                }

                @Override
                public void onClickHide() {
                    clickContentIndexView();
                }

                @Override
                public void onClickItem(int index, int seq, String object_id) {
                    clickContentIndexView();
                    moveToHandle(seq);
                }

                @Override
                public String onLoadItemStat(int index, String object_id) {
                    return "";
                }
            });
        }

        content_index_view.content_seq_selected = seq_selected;
        content_index_view.index_list = index_list;

        content_index_view.updateUI();
    }

    /**
     * Toggles the index overlay. When opening, the flag is set before updateContentIndexView
     * because that method returns early while the flag is false, and the null check covers the
     * first toggle before binding.
     */
    private void clickContentIndexView() {

        if (is_content_index_view_visible) {

            is_content_index_view_visible = false;

            if (rl_content_index != null) {
                rl_content_index.setVisibility(View.GONE);
            }

        } else {

            is_content_index_view_visible = true;

            updateContentIndexView(generateIndexList(profile_list));

            if (rl_content_index != null) {
                rl_content_index.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds index entries from outlines: null items are skipped without using a seq number,
     * captions come from the material id, and the tag groups entries in fives. For seven non-null
     * items the seqs are 0 to 6 and the tags are 0,0,0,0,0,1,1. A null input returns null rather
     * than an empty list.
     */
    public static List<OutlineBean> generateIndexList(List<OutlineBean> material_id_list) {

        if (material_id_list == null) {
            return null;
        }

        List<OutlineBean> result = new ArrayList<>();

        int stat_arc = 0;
        int stat_seq = 0;

        for (int i = 0; i < material_id_list.size(); i++) {

            OutlineBean oblist_item = material_id_list.get(i);

            if (oblist_item == null) {
                continue;
            }

            String material_id = SPStringUtil.checkNull(oblist_item.getId());
            String material_title = MaterialEntity.analyzeMaterialCaption(material_id);

            OutlineBean outlinebean_temp = new OutlineBean();
            result.add(outlinebean_temp);

            outlinebean_temp.setCaption(material_title);
            outlinebean_temp.setObjectid(material_id);
            outlinebean_temp.setGroup("");
            outlinebean_temp.setType("leaf");
            outlinebean_temp.setSeq("" + stat_seq);
            stat_seq++;

            outlinebean_temp.setTag("" + stat_arc);

            // every five items form one group
            if (stat_seq % 5 == 0) {
                stat_arc++;
            }
        }

        return result;
    }

    /**
     * Binds the snapshot overlay once, then sets its parent and refreshes it on every call.
     */
    public void updateSnapShotView() {

        if (snapshot_view == null) {
            snapshot_view = (SPSnapshotView) findViewById(R.id.snapshot_view);
        }

        snapshot_view.parent_activity = this;
        snapshot_view.updateUI();
    }

    /**
     * At the first unit it only shows a toast; otherwise MyUtil.prevSeq picks the new position and
     * its id is loaded. Without a list, switchHandle reloads the current id. Exceptions are logged
     * here.
     */
    private void prevHandle() {
        // Ignored while a unit is still loading, so two reads never fill the unit fields at once.
        if (rl_loading.getVisibility() == View.VISIBLE) return;
        try {

            if (profile_list != null) {

                if (seq_selected == 0) {
                    ToastUtil.show("\n已经是第一个了\n");
                    return;
                }

                int next_pos = MyUtil.prevSeq(seq_selected, profile_list.size());

                material_id = profile_list.get(next_pos).getId();
                seq_selected = next_pos;
            }

            switchHandle();

        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Reaching the last unit closes the activity instead of wrapping; unlike prevHandle this has
     * no try/catch, so exceptions propagate to the caller (onClick catches them).
     */
    private void nextHandle() {
        if (rl_loading.getVisibility() == View.VISIBLE) return;

        if (profile_list != null) {

            if (seq_selected == profile_list.size() - 1) {
                finish();
                ToastUtil.show("\n看完了，没有了\n");
                return;
            }

            int next_pos = MyUtil.nextSeq(seq_selected, profile_list.size());

            material_id = profile_list.get(next_pos).getId();
            seq_selected = next_pos;
        }

        switchHandle();
    }

    /**
     * An index rejected by isValidListAndSeqByOutline, including a null list, is silently ignored.
     */
    private void moveToHandle(int target_seq) {
        if (rl_loading.getVisibility() == View.VISIBLE) return;

        if (!MyUtil.isValidListAndSeqByOutline(profile_list, target_seq)) {
            return;
        }

        material_id = profile_list.get(target_seq).getId();
        seq_selected = target_seq;

        switchHandle();
    }

    /**
     * An empty id aborts with a toast and leaves the current unit displayed. Otherwise playing
     * audio stops and the unit fields are cleared before updateData starts the next load.
     */
    private void switchHandle() {

        if (TextUtils.isEmpty(material_id)) {
            ToastUtil.show("\n切换未成功\n");
            return;
        }

        if (material_unit_pages_view != null) {
            material_unit_pages_view.stopAudio();
        }

        material_outline = null;
        paragraph_list = null;
        material_title = "";

        updateData();
    }

    /**
     * The toast appears only when seq_selected is 0, and every branch sets the same hint text.
     */
    private void showToast() {

        String hint;

        if (profile_list == null) {
            hint = "\n看完了，没有了\n";
        } else {

            int that_is = profile_list.size();
            int at_present = seq_selected;

            hint = "\n看完了，没有了\n";
        }

        if (seq_selected == 0) {
            hint = "\n看完了，没有了\n";
            ToastUtil.show(hint);
        }
    }

    /**
     * Same one-based format as analyzeSectionSeqString, e.g. seq_selected 0 of 4 gives "1/4", and
     * "0/0" without a list.
     */
    private String loadSeqString() {

        int seq;
        int that_is = 0;

        if (profile_list == null) {

            seq = 0;
        } else {

            that_is = profile_list.size();
            seq = seq_selected + 1;
        }

        return seq + "/" + that_is;
    }

    /**
     * The paragraph's web URL and caption fields can each hold several values separated by a
     * division symbol. They are paired by position and opened in the web video screen, starting at
     * the first entry. E1 means a bad index, E2 a null paragraph, and E3 a list that could not be
     * built.
     */
    public void clickWebVideoMask(int target_seq) {

        if (!MyUtil.isValidListAndSeq(paragraph_list, target_seq)) {
            ToastUtil.show("未成功打开 errcode=E1");
            return;
        }

        ParagraphBean paragraphbean_temp = paragraph_list.get(target_seq);

        if (paragraphbean_temp == null) {
            ToastUtil.show("未成功打开 errcode=E2");
            return;
        }

        String weburls = SPStringUtil.checkNull(paragraphbean_temp.getWeburl());
        List<String> weburl_list;

        if (SPStringUtil.isConstainDivisionSymbol(weburls)) {
            weburl_list = SPStringUtil.stringToList(weburls);
        } else {

            weburl_list = new ArrayList<>();
            weburl_list.add(weburls);
        }

        String caption = SPStringUtil.checkNull(paragraphbean_temp.getCaption());

        List<String> caption_list;

        if (SPStringUtil.isConstainDivisionSymbol(caption)) {
            caption_list = SPStringUtil.stringToList(caption);
        } else {

            caption_list = new ArrayList<>();
            caption_list.add(caption);
        }

        if (caption_list == null || weburl_list == null) {
            ToastUtil.show("未成功打开 errcode=E3");
            return;
        }

        List<OutlineBean> outlinebean_list = new ArrayList<>();

        // The URL count drives the loop, so extra captions are dropped. A URL without a caption at
        // its position is skipped below; e.g. two URLs and one caption give a single entry.
        for (int i = 0; i < weburl_list.size(); i++) {

            String weburl = "";

            if (MyUtil.isValidListAndSeqByString(weburl_list, i)) {
                weburl = SPStringUtil.checkNull(weburl_list.get(i));
            }

            String caption_temp = "";

            if (MyUtil.isValidListAndSeqByString(caption_list, i)) {
                caption_temp = SPStringUtil.checkNull(caption_list.get(i));
            }

            if (SPStringUtil.isEmpty(caption_temp)) {
                continue;
            }

            OutlineBean outlinebean_temp = new OutlineBean();
            outlinebean_temp.setWeburl(weburl);
            outlinebean_temp.setCaption(caption_temp);

            outlinebean_list.add(outlinebean_temp);
        }

        SPViewUtil.openWebVideoActivity(this, "", outlinebean_list, 0, subject_selected, moduleName_selected, categoryID_selected, false, "material");
    }

    /**
     * Returns true when the caller should finish: an open config view is closed and consumes the
     * press. Otherwise it finishes only if MainActivity.handleWhenBackKeydown did not handle it
     * through the snapshot view.
     */
    private boolean clickBack() {

        if (is_config_view_visible) {
            hideConfigView();
            return false;
        }

        boolean result = true;
        result = !MainActivity.handleWhenBackKeydown(snapshot_view);
        return result;
    }

    /**
     * Back closes the config view first, then lets the snapshot overlay handle it; only an
     * unhandled key reaches the default activity behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (is_config_view_visible) {
                result = true;
                hideConfigView();
            } else {
                result = MainActivity.handleWhenBackKeydown(snapshot_view);
            }
        }

        if (result) {
            return result;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * rl_close finishes unconditionally, while rl_finish finishes only when clickBack allows it.
     * rl_test advances to the next unit, and rl_title does nothing. Exceptions from any branch are
     * logged.
     */
    @Override
    public void onClick(View v) {

        try {

            switch (v.getId()) {

                case R.id.rl_close:
                    finish();
                    break;

                case R.id.rl_finish:

                    if (clickBack()) {
                        finish();
                    }

                    break;

                case R.id.rl_test:
                    nextHandle();
                    break;

                case R.id.rl_title:
                    break;
            }

        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * Forwards to the pages view before the framework pause, and logs any error from it rather
     * than letting it skip super.onPause.
     */
    @Override
    public void onPause() {

        try {

            if (material_unit_pages_view != null) {
                material_unit_pages_view.onPause();
            }

        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }

        super.onPause();
    }

    @Override
    public void onResume() {

        try {

            if (material_unit_pages_view != null) {
                material_unit_pages_view.onResume();
            }

        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }

        super.onResume();
    }

    /**
     * is_stop is raised first so a load finishing afterwards is ignored. The teacher-all-mode
     * setting is turned off when this screen is destroyed.
     */
    @Override
    public void onDestroy() {

        try {

            is_stop = true;

            if (material_unit_pages_view != null) {
                material_unit_pages_view.onDestroy();
            }

            SettingEntity.settingOfIsTeacherAllMode(false);

        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }

        super.onDestroy();
    }

    private MaterialUnitSnapshotView.onMyListener listener;

    private ParagraphAreaView.onSnapshotListener snapshotlistener;
}
