/*
 * Shows one learning material unit and lets the user step through its sibling units. The first UI
 * update binds the views and reads the intent extras once. Each update then shows the loading
 * overlay and asks a reused MaterialUnitEntity to load the unit. Its completion callback copies
 * paragraphs, title and outline into fields, settles which example languages start hidden, records
 * the last viewed unit in settings and pushes all of it into MaterialUnitContentView. Previous,
 * next and index clicks change material_id and seq_selected, then reload through switchHandle. The
 * back key first closes the config view, then the snapshot overlay, before default handling.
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
import com.zalrezo.langpool.data.update.NetworkUpdateEntity;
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

public class MaterialUnitActivityBK2 extends BaseActivity implements View.OnClickListener {
    public String subject_selected;
    public String moduleName_selected;

    /**
     * Together with subject_selected and moduleName_selected, this forms the settings keys under
     * which the last viewed unit and its view date are saved.
     */
    public String categoryID_selected;
    /**
     * Starts as "" and is passed through checkNull in paramInit, so it is not null once the intent
     * has been read.
     */
    private String source_type = "";
    private String material_id;

    /**
     * Ordered outlines of the sibling units. seq_selected indexes into it and each entry's id
     * becomes material_id when navigating. It is null when the intent carries no list.
     */
    private List<OutlineBean> profile_list;
    /**
     * Zero-based position in profile_list. It is 0 when the "seq" extra is missing.
     */
    private int seq_selected;

    public MaterialUnitContentView material_unit_content_view;
    /**
     * Flag text from the current outline, made non-null by checkNull on each load. It is searched
     * by substring for "hide-..." markers that decide example hiding.
     */
    private String material_stat;
    private ToolAreaViewByOdd tool_area_view;
    private boolean is_audio_sample = false;
    private ProgressBar pb_loading;
    private TextView tv_loading;
    private RelativeLayout rl_loading;
    private OutlineBean material_outline;
    /**
     * Read by clickBack and onKeyDown so that back closes the config view before anything else.
     */
    boolean is_config_view_visible;
    /**
     * Bound on first use by updateSnapShotView. Every snapshot handler creates it before calling
     * it.
     */
    SPSnapshotView snapshot_view;
    private String material_title;
    /**
     * Defaults to true in paramInit. It is overwritten after each load by analyzeHideLanguage and
     * whenever the content view reports a user toggle.
     */
    public boolean is_hide_english_example;
    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    public boolean is_hide_chinese_example;
    private List<ParagraphBean> paragraph_list;
    private RelativeLayout rl_test;
    SPConfigView config_view;

    @Override
    public View initContentView() {
        return View.inflate(MyApplication.getContext(), R.layout.material_home_activity, null);
    }

    @Override
    public void updateActivityUI() {
        triggerUpdateUI();
    }

    /**
     * The null check on material_unit_content_view makes view binding and intent reading happen
     * only on the first call. Later calls only reload data. Any exception is logged and swallowed.
     */
    private void triggerUpdateUI() {
        try {
            if(material_unit_content_view == null){
                initUI();
                // Runs after initUI and before updateData, because updateMaterialUnitEntity copies
                // these intent values into the loader.
                paramInit();
            }
            updateData();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    private RelativeLayout rl_tool_area;
    private RelativeLayout rl_content_index;
    private RelativeLayout bk_content_index;
    public ContentIndexView content_index_view;
    private boolean is_content_index_view_visible;
    private MaterialUnitSnapshotView.onMyListener listener;
    private DownloadHomeViewByMulti download_database_view;
    private RelativeLayout rl_download_database;

    private void initUI() {
        if(material_unit_content_view != null){
            return;
        }
        material_unit_content_view = (MaterialUnitContentView) $(R.id.material_unit_content_view);
        rl_tool_area = (RelativeLayout) findViewById(R.id.rl_tool_area);
        tool_area_view = (ToolAreaViewByOdd) findViewById(R.id.tool_area_view);
        rl_test = (RelativeLayout) findViewById(R.id.rl_test);
        // A click here reaches onClick and advances to the next unit through nextHandle.
        rl_test.setOnClickListener(this);

        rl_loading = (RelativeLayout) $(R.id.rl_loading);
        tv_loading = (TextView) $(R.id.tv_loading);
        pb_loading = (ProgressBar) $(R.id.pb_loading);

        SPViewUtil.configStatusBar(this);
    }

    /**
     * Rebuilds the content view from the current fields. It is called after each completed load.
     */
    public void updateUI() {
        updateMaterialUnitPagesView();
    }

    private void paramInit() {
        Intent intent = getIntent();
        subject_selected = intent.getStringExtra("subject");
        moduleName_selected = intent.getStringExtra("module-name");
        categoryID_selected = intent.getStringExtra("category-id");
        material_id = intent.getStringExtra("material-id");
        // Unchecked cast of a serializable extra. A missing extra leaves the list null, which
        // makes navigation reload the same material_id.
        profile_list = (List<OutlineBean>) intent.getSerializableExtra("outlinebean-id");
        seq_selected = intent.getIntExtra("seq", 0);
        material_title = intent.getStringExtra("title");
        source_type = SPStringUtil.checkNull(intent.getStringExtra("source_type"));
        is_audio_sample = intent.getBooleanExtra("as",false);
        //默认外语和释义都是隐藏的
        is_hide_english_example = true;
        is_hide_chinese_example = true;
    }

    /**
     * The visible overlay also acts as a busy flag: prevHandle, nextHandle and moveToHandle do
     * nothing while it shows. The completion callback or either failure callback hides it again.
     */
    private void updateData() {
        rl_loading.setVisibility(View.VISIBLE);
        updateMaterialUnitEntity();
    }

    private void checkDownloadDataBase() {
        if (!NetworkUpdateEntity.isNeedCheckDatabase(this)) {
            updateUI();
            return;
        }
        List<String> file_list = NetworkUpdateEntity.checkFileListOfDownloadDataBase();
        if (file_list == null || file_list.size() <= 0) {
            updateUI();
        } else {
            rl_download_database.setVisibility(View.VISIBLE);
            download_database_view.parent_activity = this;
            download_database_view.file_list = file_list;
            download_database_view.updateUI();
            download_database_view.setOnMyListener(new DownloadHomeViewByMulti.onMyListener() {
                @Override
                public void onDownloadComplete() {
                    updateUI();
                }
            });
            SettingEntity.saveSettingItem("common",
                    "database",
                    "timestamp",
                    "" + MyUtil.currentTimeStamp());
        }
    }

    private MaterialUnitEntity material_unit_entity;

    /**
     * One loader is reused, but all its inputs and the listener are set again on every call,
     * because navigation changes material_id between loads.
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
                // Both failure paths hide the overlay and show the failure text in a toast. Only this
                // one logs the exception.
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
        // Results arrive through the listener set above, not through a return value.
        material_unit_entity.loadMaterialUnitData();
    }

    /**
     * The is_stop guard drops results that arrive after onDestroy. A null outline is replaced by
     * an empty one so getStat can be read. Its stat is then "", and both hide flags fall back to
     * true unless a saved mode exists.
     */
    public void handleReadUnitDataComplete() {
        if (is_stop) return;
        rl_loading.setVisibility(View.GONE);
        paragraph_list = material_unit_entity.paragraph_list;
        material_title = material_unit_entity.material_title;
        material_outline = material_unit_entity.material_outline;
        if (material_outline == null) material_outline = new OutlineBean();
        material_stat = SPStringUtil.checkNull(material_outline.getStat());

        // Must follow the material_stat assignment, because the fallback in analyzeHideLanguage
        // reads that field.
        analyzeHideLanguage();
        // Stores position and id joined by "#@". For example, seq 2 with id "m7" saves "2#@m7"
        // under the subject/module/category key.
        SettingEntity.saveSettingItem(SettingEntity.settingKeyOfLastMaterial(subject_selected, moduleName_selected, categoryID_selected), seq_selected + "#@" + material_id);
        SettingEntity.saveSettingItem(SettingEntity.settingKeyOfLastMaterialViewDate(subject_selected, moduleName_selected, categoryID_selected), MyUtil.today());
        updateUI();
        // checkNull lets a missing module extra be compared without a null dereference. Only
        // "voicemusic" and "listening" set a static is_change flag on the matching screen.
        moduleName_selected = SPStringUtil.checkNull(moduleName_selected);
        if (moduleName_selected.equals("voicemusic")) {
            VoiceHomeLearnView.is_change = true;
        } else if (moduleName_selected.equals("oralhot")) {

        } else if (moduleName_selected.equals("listening")) {
            ContentIndexActivity.is_change = true;
        }
    }

    /**
     * 根据当前的学科，分析隐藏英文还是中文
     */
    public void analyzeHideLanguage() {
        // A non-empty saved mode for the current subject overrides the unit's own stat flags.
        // SPConfigView parses it into the two hide flags.
        String md_value = SettingEntity.loadSettingItem(SettingEntity.settingKeyOfHideLanguage(SettingEntity.loadSubject(), "common"));
        if (!SPStringUtil.isEmpty(md_value)) {
            is_hide_english_example = SPConfigView.analyzeEnglishExampleMode(md_value);
            is_hide_chinese_example = SPConfigView.analyzeChineseExampleMode(md_value);
        } else {
            is_hide_english_example = judgeIsHideEnglishExample(material_stat);
            is_hide_chinese_example = judgeIsHideChineseExample(material_stat);
        }
    }

    /**
     * Checks run in order, so "hide-all" or "hide-english" wins over "hide-0" or "hide-chinese".
     * For example, "hide-chinese" gives false (shown), "hide-english hide-chinese" gives true,
     * "hide-0" gives false, and empty or unrelated text such as "byone" gives true.
     */
    public static boolean judgeIsHideEnglishExample(String material_stat) {
        if (SPStringUtil.isEmpty(material_stat)) return true;
        if (material_stat.contains("hide-all")) return true;
        if (material_stat.contains("hide-english")) return true;
        if (material_stat.contains("hide-0") || material_stat.contains("hide-chinese")) return false;
        return true;
    }

    /**
     * Mirror of judgeIsHideEnglishExample with the language markers swapped. For example,
     * "hide-english" gives false here, while "hide-chinese" or "hide-all" gives true.
     */
    public static boolean judgeIsHideChineseExample(String material_stat) {
        if (SPStringUtil.isEmpty(material_stat)) return true;
        if (material_stat.contains("hide-all")) return true;
        if (material_stat.contains("hide-chinese")) return true;
        if (material_stat.contains("hide-0") || material_stat.contains("hide-english")) return false;
        return true;
    }

    /**
     * Every field must be copied before the final updateUI call, because the content view renders
     * from these fields. The listeners are replaced on each call.
     */
    private void updateMaterialUnitPagesView() {
        material_unit_content_view.parent_activity = this;
        material_unit_content_view.material_outline = material_outline;
        material_unit_content_view.material_id = material_id;
        material_unit_content_view.material_title = material_title;
        material_unit_content_view.material_stat = material_stat;
        material_unit_content_view.paragraph_list = paragraph_list;
        material_unit_content_view.is_hide_english_example = is_hide_english_example;
        material_unit_content_view.is_hide_chinese_example = is_hide_chinese_example;
        material_unit_content_view.source_type = source_type;
        material_unit_content_view.is_audio_sample = is_audio_sample;

        // When the outline is null, is_audio_byone keeps whatever value it had before. Otherwise
        // it is true only if the stat contains "byone".
        if (material_outline != null) {
            String material_stat = SPStringUtil.checkNull(material_outline.getStat());
            if (material_stat.contains("byone")) {
                material_unit_content_view.is_audio_byone = true;
            } else {
                material_unit_content_view.is_audio_byone = false;
            }
        }

        // Writes toggles made inside the content view back to the activity. The next load still
        // recomputes them through analyzeHideLanguage.
        material_unit_content_view.setOnExampleHideListener(new ParagraphAreaView.onHideLanguageListener() {
            @Override
            public void onSetHideLanguage(boolean is_hide_english_example, boolean is_hide_chinese_example) {
                MaterialUnitActivityBK2.this.is_hide_english_example = is_hide_english_example;
                MaterialUnitActivityBK2.this.is_hide_chinese_example = is_hide_chinese_example;
            }
        });
        material_unit_content_view.setOnVideoAreaListener(new ParagraphAreaView.onVideoAreaListener() {
            @Override
            public void onClickWebVideoMask(int seq) {
                clickWebVideoMask(seq);
            }
        });
        /**
         * 快照的监听接口
         */
        material_unit_content_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener() {
            @Override
            public void onClickOralSentenceIndexSnapshot(String cat_id, String oral_id) {
                // Each handler that displays something first creates and refreshes snapshot_view
                // if it does not exist yet, then opens the matching sub-view.
                if (snapshot_view == null) updateSnapShotView();
                snapshot_view.showOralSentenceIndexView(cat_id, oral_id);
            }

            @Override
            public void onClickOpenCCToEESearchView(String groupid, String search_type, String search_string) {
                if (snapshot_view == null) updateSnapShotView();
                snapshot_view.showCCToEESearchView(groupid, search_type, search_string);
            }

            @Override
            public void onClickWordInExample(String clicked_word) {
                if (snapshot_view == null) updateSnapShotView();
                snapshot_view.showExpressionSnapshotView(clicked_word);
            }


            @Override
            public void onClickHide() {

            }

            @Override
            public void onClickOpenBookSearchSnapshot(String book_id, String search_string) {
                if (snapshot_view == null) updateSnapShotView();
                snapshot_view.showBookSearchSnapshotView(book_id, search_string);
            }

            //书籍章节
            @Override
            public void onClickOpenBookIndexSnapshot(String book_id, String book_url) {
                if (snapshot_view == null) updateSnapShotView();
                snapshot_view.showBookIndexSnapshotView(book_id, book_url);
            }

            @Override
            public void onClickOpenSectionSnapshot(String section_string) {
                if (snapshot_view == null) updateSnapShotView();
                snapshot_view.showSectionSnapshotView(section_string);
            }

            @Override
            public void onClickOpenGoogleTranslate(String google_search_string) {
                if (snapshot_view == null) updateSnapShotView();
                snapshot_view.showGoogleTransView(google_search_string);
            }

            @Override
            public void onClickOpenWeb(String search_string, String web_keyword, String search_type) {
                if (snapshot_view == null) updateSnapShotView();
                snapshot_view.showWebSnapshotView(search_string, web_keyword, search_type);
            }

            @Override
            public void onClickOpenOralSnapshot(String oral_url) {

            }

            @Override
            public void onShowHintHomeView(String groupid, String part_id, String seq, String search_type) {
                if (snapshot_view == null) updateSnapShotView();
                snapshot_view.showHintHomeView(groupid, part_id, seq, search_type);
            }

            @Override
            public void onClickOpenExpressionExampleSnapshot(int seq) {

            }

            @Override
            public void onAlertMemoryNotEnough() {
                if (snapshot_view == null) updateSnapShotView();
                snapshot_view.showAlertMemoryNotEnoughView();
            }
        });

        material_unit_content_view.updateUI();
    }

    /**
     * Hides all five tool buttons and blanks their text. Only the config label and the position
     * hint, from analyzeSectionSeqString, remain.
     */
    public void updateToolAreaView() {
        tool_area_view.setOnToolAreaListener(new ToolAreaViewByOdd.onMyListener() {
            @Override
            public void clickFirst() {
            }

            @Override
            public void clickSecond() {
            }

            @Override
            public void clickThird() {

            }

            @Override
            public void clickForth() {

            }

            @Override
            public void clickFifth() {

            }
        });
        tool_area_view.source_type = "material";
        tool_area_view.settingOfVisibility(false, false, false, false, false);
        tool_area_view.updateUI(this);
        String hint_string = analyzeSectionSeqString();
        tool_area_view.settingOfText("", "", "", "", "");
        tool_area_view.settingOfConfigText("设置");
        tool_area_view.settingOfHintText("" + hint_string);
    }

    /**
     * Shows a one-based position over the list size. For example, seq 2 of 10 entries gives
     * "3/10", and a null list gives "0/0".
     */
    private String analyzeSectionSeqString() {
        if (profile_list == null) return "0/0";
        return (seq_selected + 1) + "/" + profile_list.size();
    }

    /**
     * Looks the view up only once, but sets the listener and refreshes the view on every call. The
     * visibility flag drives back-key handling.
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
     * Does nothing if the config view was never shown.
     */
    public void hideConfigView() {
        if (config_view == null) return;
        config_view.setVisibility(View.GONE);
        is_config_view_visible = false;
    }

    /**
     * Builds nothing unless the index has been toggled visible. The first call binds the container
     * views and the listener. Later calls only refresh the position and list.
     */
    private void updateContentIndexView(List<OutlineBean> list) {
        if (!is_content_index_view_visible) return;
        if (content_index_view == null) {
            rl_content_index = (RelativeLayout) findViewById(R.id.rl_content_index);
            bk_content_index = (RelativeLayout) findViewById(R.id.bk_content_index);
            bk_content_index.setClickable(true);
            bk_content_index.setOnClickListener(this);
            content_index_view = (ContentIndexView) findViewById(R.id.content_index_view);
            content_index_view.parent_activity = this;
            content_index_view.setOnMyListener(new ContentIndexView.onMyListener() {
                @Override
                public void onClickItem(int group_index, int seq, String item_id) {
                    // The index is visible at this point, so this toggle closes it before the jump
                    // to the chosen position.
                    clickContentIndexView();
                    moveToHandle(seq);
                }

                @Override
                public void onClickSetting() {

                }

                @Override
                public void onClickHide() {
                    clickContentIndexView();
                }

                @Override
                public String onLoadItemStat(int seq, String item_id) {
                    return "";
                }
            });
        }
        content_index_view.content_seq_selected = seq_selected;
        content_index_view.index_list = list;
        content_index_view.updateUI();
    }

    /**
     * Each opening regenerates the index list from profile_list.
     */
    private void clickContentIndexView() {
        if (is_content_index_view_visible) {
            is_content_index_view_visible = false;
            if (rl_content_index != null) rl_content_index.setVisibility(View.GONE);
        } else {
            is_content_index_view_visible = true;
            // Runs before the visibility change because the first call is what binds
            // rl_content_index. Without that, the null check below would skip showing it on first
            // open.
            updateContentIndexView(generateIndexList(profile_list));
            if (rl_content_index != null) rl_content_index.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 将 material_id 列表 转换成outline_list列表
     * 才能支持索引目录的功能
     */
    public static List<OutlineBean> generateIndexList(List<OutlineBean> list) {
        // Returns null for a null list. Null entries are skipped without using a position, so seq
        // counts only the entries kept. tag goes up after every fifth kept entry: entries 0–4 get
        // tag 0 and 5–9 get tag 1. group is always "".
        if (list == null) return null;
        int index = 0;
        List<OutlineBean> outline_list = new ArrayList<>();
        int tag = 0;
        String group_id = "";
        for (int i = 0; i < list.size(); i++) {
            OutlineBean outline_bean = list.get(i);
            if (outline_bean == null) continue;
            String material_id = SPStringUtil.checkNull(outline_bean.getId());
            String caption = MaterialEntity.analyzeMaterialCaption(material_id);
            OutlineBean outlineBean = new OutlineBean();
            outline_list.add(outlineBean);
            outlineBean.setCaption(caption);
            //这里设置material_id
            outlineBean.setObjectid(material_id);
            outlineBean.setGroup(group_id);
            outlineBean.setType("leaf");
            outlineBean.setSeq("" + index);
            index++;
            outlineBean.setTag("" + tag);
            if (index % 5 == 0) tag++;
        }
        return outline_list;
    }

    /**
     * Binds the overlay on the first call and refreshes it on every call.
     */
    public void updateSnapShotView() {
        if (snapshot_view == null) {
            snapshot_view = (SPSnapshotView) findViewById(R.id.snapshot_view);
        }
        snapshot_view.parent_activity = this;
        snapshot_view.updateUI();
    }

    /**
     * At the first position this shows a toast and keeps the current unit. Otherwise
     * MyUtil.prevSeq chooses the new index, and the id at that index is loaded. With no list, the
     * current material_id is reloaded.
     */
    private void prevHandle() {
        // Ignored while a unit is still loading, so two reads never fill the unit fields at once.
        if (rl_loading.getVisibility() == View.VISIBLE) return;
        try {
            if (profile_list != null) {
                if (seq_selected == 0) {
                    ToastUtil.show("\n" + "已经是第一个了" + "\n");
                    return;
                }
                int prev_seq = MyUtil.prevSeq(seq_selected, profile_list.size());
                material_id = profile_list.get(prev_seq).getId();
                seq_selected = prev_seq;
            }
            switchHandle();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * At the last position (for example seq 9 of 10) this closes the activity instead of loading.
     * Otherwise MyUtil.nextSeq chooses the index and the unit there is loaded.
     */
    private void nextHandle() {
        if (rl_loading.getVisibility() == View.VISIBLE) return;
        if (profile_list != null) {
            if (seq_selected == profile_list.size() - 1) {
                finish();
                ToastUtil.show("\n" + "看完了，没有了" + "\n");
                return;
            }
            int next_seq = MyUtil.nextSeq(seq_selected, profile_list.size());
            material_id = profile_list.get(next_seq).getId();
            seq_selected = next_seq;
        }
        switchHandle();
    }

    /**
     * An index rejected by isValidListAndSeqByOutline is ignored without a message.
     */
    private void moveToHandle(int seq) {
        if (rl_loading.getVisibility() == View.VISIBLE) return;
        if (!MyUtil.isValidListAndSeqByOutline(profile_list, seq)) return;
        material_id = profile_list.get(seq).getId();
        seq_selected = seq;
        switchHandle();
    }


    /**
     * An empty id stops here with a toast and leaves the current content in place. Otherwise audio
     * stops before the unit fields are cleared, so the old unit's data is not shown while the new
     * one loads.
     */
    private void switchHandle() {
        if (TextUtils.isEmpty(material_id)) {
            ToastUtil.show("\n" + "切换未成功" + "\n");
            return;
        }
        if (material_unit_content_view != null) material_unit_content_view.stopAudio();
        material_outline = null;
        paragraph_list = null;
        material_title = "";
        updateData();
    }


    private void showToast() {
        int list_size = 0;
        int seq_selected = this.seq_selected;
        if (this.profile_list != null) {
            list_size = this.profile_list.size();
        }
        if (this.seq_selected == 0) {
            ToastUtil.show("\n" + "看完了，没有了" + "\n");
        }
    }


    private String loadSeqString() {
        int list_size = 0;
        int seq_selected = 0;
        if (this.profile_list == null) {
            seq_selected = 0;
        } else {
            list_size = this.profile_list.size();
            seq_selected = this.seq_selected + 1;
        }
        return seq_selected + "/" + list_size;
    }

    /**
     * 点击网络课程封面
     */
    public void clickWebVideoMask(int i) {
        if (!MyUtil.isValidListAndSeq(this.paragraph_list, i)) {
            ToastUtil.show("未成功打开" + " errcode=E1");
            return;
        }
        ParagraphBean paragraph_bean = this.paragraph_list.get(i);
        if (paragraph_bean == null) {
            ToastUtil.show("未成功打开" + " errcode=E2");
            return;
        }

        String weburl = SPStringUtil.checkNull(paragraph_bean.getWeburl());
        List<String> url_list = null;
        if (SPStringUtil.isConstainDivisionSymbol(weburl)) {
            url_list = SPStringUtil.stringToList(weburl);
        } else {
            url_list = new ArrayList<>();
            url_list.add(weburl);
        }
        String caption = SPStringUtil.checkNull(paragraph_bean.getCaption());
        List<String> caption_list = null;
        if (SPStringUtil.isConstainDivisionSymbol(caption)) {
            caption_list = SPStringUtil.stringToList(caption);
        } else {
            caption_list = new ArrayList<>();
            caption_list.add(caption);
        }
        if (caption_list == null || url_list == null) {
            ToastUtil.show("未成功打开" + " errcode=E3");
            return;
        }

        List<OutlineBean> outline_list = new ArrayList<>();
        for (int j = 0; j < url_list.size(); j++) {
            String webUrl = "";
            if (MyUtil.isValidListAndSeqByString(url_list, j)) {
                webUrl = SPStringUtil.checkNull(url_list.get(j));
            }
            String weburl_caption = "";
            if (MyUtil.isValidListAndSeqByString(caption_list, j)) {
                weburl_caption = SPStringUtil.checkNull(caption_list.get(j));
            }
            if (!SPStringUtil.isEmpty(weburl_caption)) {
                OutlineBean outlineBean = new OutlineBean();
                outlineBean.setWeburl(webUrl);
                outlineBean.setCaption(weburl_caption);
                outline_list.add(outlineBean);
            }
        }
        SPViewUtil.openWebVideoActivity(this, "", outline_list, 0,
                this.subject_selected,
                this.moduleName_selected,
                this.categoryID_selected,
                false, "material");
    }

    /**
     * rl_close finishes at once. rl_finish first lets clickBack close any open overlay. Exceptions
     * are logged, not rethrown.
     */
    @Override
    public void onClick(View v) {
        try {
            int vid = v.getId();
            if (vid == R.id.rl_close) {
                finish();
            } else if (vid == R.id.rl_finish) {
                if (clickBack()) finish();
            } else if (vid == R.id.rl_test) {
                nextHandle();
            } else if (vid == R.id.rl_title) {
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * Returns true only when neither the config view nor the snapshot overlay took the back press.
     * A true result from handleWhenBackKeydown counts as handled.
     */
    private boolean clickBack() {
        if (is_config_view_visible) {
            hideConfigView();
            return false;
        }

        //关闭快照页面
        if (MainActivity.handleWhenBackKeydown(snapshot_view)) return false;
        return true;
    }

    /**
     * For the back key, a true result means an overlay consumed the press. Returning it stops the
     * default handling, which would otherwise close the activity. Other keys always go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean is_snapshot_visible = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (is_config_view_visible) {
                hideConfigView();
                is_snapshot_visible = true;
            } else {
                is_snapshot_visible = MainActivity.handleWhenBackKeydown(snapshot_view);
            }
        }

        if (is_snapshot_visible) return is_snapshot_visible;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Wrapped so that an exception from the content view still lets super.onPause run.
     */
    @Override
    public void onPause() {
        try {
            if (material_unit_content_view != null) material_unit_content_view.onPause();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        try {
            if (material_unit_content_view != null) material_unit_content_view.onResume();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
        super.onResume();
    }

    /**
     * Set only in onDestroy and read by handleReadUnitDataComplete to ignore late load results.
     */
    private boolean is_stop = false;

    @Override
    public void onDestroy() {
        try {
            is_stop = true;
            if (material_unit_content_view != null) material_unit_content_view.onDestroy();
            // Turns the teacher all-mode setting off whenever this screen is destroyed.
            SettingEntity.settingOfIsTeacherAllMode(false);
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
        super.onDestroy();
    }

    @Override
    public void initData() {

    }
}
