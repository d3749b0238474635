/*
 * Shows one learning-material unit picked from an outline list passed in the Intent, loads its
 * paragraph lists through a MaterialUnitEntity and hands them to a paged view with a bottom tool
 * bar. On first update the views are bound and the Intent extras are read; each update then shows
 * the loading overlay and starts the entity load, whose completion callback copies the lists,
 * works out page and hide-language flags, saves the last-viewed record and fills the pages view.
 * Moving to another unit (next button, index item) clears the unit fields and reloads through the
 * same path. Overlay panels (more area, config, index, more view) are bound lazily on first show
 * and tracked by boolean flags that the back handling checks before falling through to the
 * snapshot view.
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
import com.zalrezo.langpool.ui.common.MoreAreaView;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.ToolAreaViewByOdd;
import com.zalrezo.langpool.ui.common.download.DownloadHomeViewByMulti;
import com.zalrezo.langpool.ui.common.material.base.MaterialUnitSnapshotView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.web.SPWebWithMaskPager;
import com.zalrezo.langpool.ui.language.MainActivity;
import com.zalrezo.langpool.ui.language.tool.ContentIndexView;
import com.zalrezo.langpool.ui.language.tool.SPConfigView;
import com.zalrezo.langpool.ui.language.voice.VoiceHomeLearnView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the click listener for the test strip and the index backdrop; both are registered
 * in this class and routed through onClick.
 */
public class MaterialUnitActivity extends BaseActivity implements View.OnClickListener {

    SPSnapshotView snapshot_view;
    public MaterialUnitContentView material_unit_content_view;
    public ContentIndexView content_index_view;
    private RelativeLayout bk_content_index;
    SPConfigView config_view;

    private RelativeLayout rl_tool_area;
    private ToolAreaViewByOdd tool_area_view;

    /**
     * After paramInit, material_id is never null: it is either an Intent value, the id of the
     * outline entry at seq_selected, or "".
     */
    private String material_stat, material_title, material_id;
    public String subject_selected, moduleName_selected, categoryID_selected; // 当前模块科目信息、当前模块模式信息、当前模块细分主题信息
    private MaterialUnitEntity material_unit_entity;

    /**
     * Zero-based position of the current unit in profile_list; it defaults to 0 when the "seq"
     * extra is absent and is shown to the user as position plus one.
     */
    private int seq_selected;
    /**
     * Outline of all units the user can step through; it may be null, in which case next, index
     * and seq text all degrade (toast, null index list, empty text).
     */
    private List<OutlineBean> profile_list;
    private List<ParagraphBean> paragraph_list;
    /**
     * These four lists are copied from the entity after each load and set back to null by
     * switchHandle, so they are only valid between a completed load and the next switch.
     */
    private List<ParagraphBean> paragraph_list_by_video;
    private List<ParagraphBean> paragraph_list_materials;
    private List<ParagraphBean> paragraph_list_expressions;
    private OutlineBean material_outline;
    /**
     * Read from the boolean extra "as" and passed unchanged to the child views.
     */
    private boolean is_audio_sample = false;
    private String source_type = "";

    /**
     * The visibility flags below are the only record of which panel is open; clickBack and
     * onKeyDown read them instead of querying the views.
     */
    private boolean is_more_view_visible;
    private boolean is_content_index_view_visible;
    boolean is_more_area_view_visible, is_config_view_visible;

    private RelativeLayout rl_material_unit_pages;
    private MaterialUnitPagesView material_unit_pages_view;
    private RelativeLayout rl_material_unit_content;
    private RelativeLayout rl_more_area;
    private SPMaterialMoreView more_view;
    private MoreAreaView more_area_view;
    private RelativeLayout rl_download_database;
    private DownloadHomeViewByMulti download_database_view;
    private RelativeLayout rl_content_index;

    private RelativeLayout rl_test;

    // loading相关
    private RelativeLayout rl_loading;
    private ProgressBar pb_loading;
    private TextView tv_loading;

    // 程序生命周期控制
    private boolean is_stop;

    private boolean is_show_all_page; // 材料或段落多于一个时显示全部分页
    public boolean is_hide_english_example, is_hide_chinese_example; // 当前文章双语例句是否需要隐藏
    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    private MaterialUnitSnapshotView.onMyListener listener;

    @Override
    public View initContentView() {
        // The layout is inflated with the application context rather than the activity.
        return View.inflate(MyApplication.getContext(), R.layout.material_unit_activity, null);
    }

    @Override
    public void updateActivityUI() {
        triggerUpdateUI();
    }

    /**
     * material_unit_content_view doubles as the "already set up" marker: the first call binds
     * views and reads the Intent, later calls only reload data. Any exception is logged and
     * swallowed, so a failure part way leaves the screen partly set up.
     */
    private void triggerUpdateUI() {
        try {
            if (material_unit_content_view == null) {
                // initUI must run before paramInit and updateData, because updateData touches
                // rl_loading, which initUI binds.
                initUI();
                paramInit();
            }
            updateData();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    private void initUI() {
        // Same marker as in triggerUpdateUI, so a second call cannot rebind views.
        if (material_unit_content_view != null) {
            return;
        }

        // 主体内容
        rl_material_unit_pages = (RelativeLayout) $(R.id.rl_material_unit_pages);
        material_unit_pages_view = (MaterialUnitPagesView) $(R.id.material_unit_pages_view);

        // 主体内容
        rl_material_unit_content = (RelativeLayout) $(R.id.rl_material_unit_content);
        material_unit_content_view = (MaterialUnitContentView) $(R.id.material_unit_content_view);

        // 底部工具区
        rl_tool_area = (RelativeLayout) findViewById(R.id.rl_tool_area);
        tool_area_view = (ToolAreaViewByOdd) findViewById(R.id.tool_area_view);

        // test
        rl_test = (RelativeLayout) findViewById(R.id.rl_test);
        // The test strip is wired to onClick, which advances to the next unit.
        rl_test.setOnClickListener(this);

        // loading相关
        rl_loading = (RelativeLayout) $(R.id.rl_loading);
        tv_loading = (TextView) $(R.id.tv_loading);
        pb_loading = (ProgressBar) $(R.id.pb_loading);

        // 状态栏处理
        SPViewUtil.configStatusBar(this);
    }

    /**
     * Called only once the unit lists are filled; it shows the paged container and hides the
     * single-content container, then rebuilds the tool bar.
     */
    public void updateUI() {
        updateMaterialUnitPagesView();
        rl_material_unit_pages.setVisibility(View.VISIBLE);
        rl_material_unit_content.setVisibility(View.GONE);
        updateToolAreaView();
    }

    /**
     * Reads the module context and the unit to show from the Intent; a missing material id is
     * taken from profile_list at seq_selected, e.g. no "material-id", seq 2 and five outline
     * entries gives the third entry's id.
     */
    private void paramInit() {
        Intent intent = getIntent();
        subject_selected = intent.getStringExtra("subject");
        moduleName_selected = intent.getStringExtra("module-name");
        categoryID_selected = intent.getStringExtra("category-id");
        this.material_title = intent.getStringExtra("title");
        this.material_id = intent.getStringExtra("material-id");
        // The cast is unchecked; the list is used as OutlineBean entries by every later index or
        // navigation step.
        this.profile_list = (List<OutlineBean>) intent.getSerializableExtra("outlinebean-id");
        this.seq_selected = intent.getIntExtra("seq", 0);
        // The fallback runs only when seq is a valid position for the list as judged by
        // MyUtil.isValidListAndSeqByOutline.
        if (SPStringUtil.isEmpty(material_id) && profile_list != null && MyUtil.isValidListAndSeqByOutline(profile_list, seq_selected)) {
            OutlineBean def_material = profile_list.get(seq_selected);
            this.material_id = def_material.getId();
        }
        // Normalises a null or empty id to "" so later equality and concatenation never see null.
        if (SPStringUtil.isEmpty(material_id)) {
            material_id = "";
        }
        this.source_type = SPStringUtil.checkNull(intent.getStringExtra("source_type"));
        this.is_audio_sample = intent.getBooleanExtra("as", false);
        // Starting with both languages hidden; analyzeHideLanguageStat replaces these with the
        // saved setting after the unit has loaded.
        this.is_hide_english_example = true;
        this.is_hide_chinese_example = true;
    }

    /**
     * The visible loading overlay also acts as the in-progress flag: nextHandle and moveToHandle
     * refuse to switch while it is shown, and only the completion or failure callbacks hide it.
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
            return;
        }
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
        SettingEntity.saveSettingItem("common", "database", "timestamp", "" + MyUtil.currentTimeStamp()); // 设置时间戳
    }

    /**
     * One entity is kept for the activity's lifetime; every load overwrites its inputs and
     * re-registers the listener, so callbacks always reach this activity's current handler.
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
                // Hiding the overlay on failure is what re-enables navigation after a failed load.
                rl_loading.setVisibility(View.GONE);
                ToastUtil.show("未成功加载数据");
                LogUtil.printError(e.toString());
            }

            @Override
            public void onDownloadFailure() {
                // A download failure is reported the same way as a read failure and also releases
                // the loading guard.
                ToastUtil.show("未成功加载数据");
                rl_loading.setVisibility(View.GONE);
            }
        });
        // Results come back only through the listener set above; nothing here waits for them.
        material_unit_entity.loadMaterialUnitData();
    }

    public void handleReadUnitDataComplete() {
        // Set in onDestroy, so a load that finishes after the activity is destroyed does not touch
        // its views.
        if (is_stop) {
            return;
        }
        rl_loading.setVisibility(View.GONE);
        this.paragraph_list_by_video = material_unit_entity.paragraph_list_by_video;
        this.paragraph_list = material_unit_entity.paragraph_list;
        this.paragraph_list_materials = material_unit_entity.paragraph_list_materials;
        this.paragraph_list_expressions = material_unit_entity.paragraph_list_expressions;
        // Several pages are offered when either list has more than one entry, e.g. one material
        // and three paragraphs gives true; both lists null or of size at most one give false.
        if ((paragraph_list_materials != null && paragraph_list_materials.size() > 1) || (paragraph_list != null && paragraph_list.size() > 1)) {
            is_show_all_page = true;
        } else {
            is_show_all_page = false;
        }
        material_title = SPStringUtil.checkNull(material_unit_entity.material_title);
        material_outline = material_unit_entity.material_outline;
        // A blank OutlineBean replaces a missing outline so that the later getStat calls,
        // including the unguarded one in updateMaterialUnitPagesView, cannot hit null.
        if (material_outline == null) {
            material_outline = new OutlineBean();
        }
        material_stat = SPStringUtil.checkNull(material_outline.getStat());
        // Only the side effect is wanted here: the "n/total" text is written into the first
        // paragraph if it is a title, before the views are filled.
        analyzeSeqString();
        // Must run before updateUI so the pages view is handed the saved hide-language flags
        // rather than the defaults from paramInit.
        analyzeHideLanguageStat();
        // 保存最后一个查看的材料记录
        SettingEntity.saveSettingItem(SettingEntity.settingKeyOfLastMaterial(subject_selected, moduleName_selected, categoryID_selected), seq_selected + "#@" + material_id);
        // 保存最后一个查看的日期记录
        SettingEntity.saveSettingItem(SettingEntity.settingKeyOfLastMaterialViewDate(subject_selected, moduleName_selected, categoryID_selected), MyUtil.today());
        // The last-material record saved just above joins seq and id with "#@", e.g. seq 2 and id
        // m7 give "2#@m7", keyed by subject, module and category.
        updateUI();

        // Normalised to non-null before the equals checks; only the "voicemusic" module sets the
        // static VoiceHomeLearnView.is_change flag, the other named modules do nothing.
        moduleName_selected = SPStringUtil.checkNull(moduleName_selected);
        if (moduleName_selected.equals("voicemusic")) {
            VoiceHomeLearnView.is_change = true;
        } else if (moduleName_selected.equals("oralsentence")) {
        } else if (moduleName_selected.equals("wordfunny")) {
        }
    }

    // 更新主体内容(显示单个Item)
    private void updateMaterialUnitContentView() {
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
        if (material_outline != null) {
            String material_outline_stat = SPStringUtil.checkNull(material_outline.getStat());
            if (material_outline_stat.contains("byone")) {
                material_unit_content_view.is_audio_byone = true;
            } else {
                material_unit_content_view.is_audio_byone = false;
            }
        }
        material_unit_content_view.setOnExampleHideListener(new ParagraphAreaView.onHideLanguageListener() {
            @Override
            public void onSetHideLanguage(boolean is_hide_english_example, boolean is_hide_chinese_example) {
                MaterialUnitActivity.this.is_hide_english_example = is_hide_english_example;
                MaterialUnitActivity.this.is_hide_chinese_example = is_hide_chinese_example;
            }
        });
        material_unit_content_view.setOnVideoAreaListener(new ParagraphAreaView.onVideoAreaListener() {
            @Override
            public void onClickWebVideoMask(int tag) {
                clickWebVideoMask(tag);
            }
        });
        material_unit_content_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener() {
            @Override
            public void onClickOpenOralSnapshot(String word) {

            }

            @Override
            public void onClickOpenExpressionExampleSnapshot(int position) {

            }

            @Override
            public void onClickOralSentenceIndexSnapshot(String lexicon, String word) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showOralSentenceIndexView(lexicon, word);
            }

            @Override
            public void onClickOpenCCToEESearchView(String lexicon, String iccid, String word) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showCCToEESearchView(lexicon, iccid, word);
            }

            @Override
            public void onClickWordInExample(String word) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showExpressionSnapshotView(word);
            }

            @Override
            public void onClickOpenBookSearchSnapshot(String lexicon, String word) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showBookSearchSnapshotView(lexicon, word);
            }

            @Override
            public void onClickOpenBookIndexSnapshot(String lexicon, String word) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showBookIndexSnapshotView(lexicon, word);
            }

            @Override
            public void onClickOpenSectionSnapshot(String title) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showSectionSnapshotView(title);
            }

            @Override
            public void onClickHide() {

            }

            @Override
            public void onClickOpenGoogleTranslate(String query) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showGoogleTransView(query);
            }

            @Override
            public void onClickOpenWeb(String title, String weburl, String seq) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showWebSnapshotView(title, weburl, seq);
            }

            @Override
            public void onShowHintHomeView(String tag, String audio_title, String audio_url, String webid) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showHintHomeView(tag, audio_title, audio_url, webid);
            }

            @Override
            public void onAlertMemoryNotEnough() {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showAlertMemoryNotEnoughView();
            }
        });
        material_unit_content_view.updateUI();
    }

    // 更新主体视图(多视图分页管理)
    private void updateMaterialUnitPagesView() {
        // Copies every piece of unit state into the pages view before its updateUI; the same
        // paragraph_list is handed over both as paragraph_list_by_zimu and as paragraph_list.
        material_unit_pages_view.parent_activity = this;
        material_unit_pages_view.material_id = material_id;
        material_unit_pages_view.material_title = material_title;
        material_unit_pages_view.material_outline = material_outline;
        material_unit_pages_view.paragraph_list_by_video = paragraph_list_by_video;
        material_unit_pages_view.paragraph_list_by_zimu = paragraph_list;
        material_unit_pages_view.paragraph_list = paragraph_list;
        material_unit_pages_view.paragraph_list_materials = paragraph_list_materials;
        material_unit_pages_view.paragraph_list_expressions = paragraph_list_expressions;
        material_unit_pages_view.is_show_all_page = is_show_all_page;
        material_unit_pages_view.subject_selected = subject_selected;
        material_unit_pages_view.moduleName_selected = moduleName_selected;
        material_unit_pages_view.categoryID_selected = categoryID_selected;
        material_unit_pages_view.is_hide_english_example = is_hide_english_example;
        material_unit_pages_view.is_hide_chinese_example = is_hide_chinese_example;
        material_unit_pages_view.source_type = source_type;
        material_unit_pages_view.is_audio_sample = is_audio_sample;
        // True when the outline's stat text contains "byone"; material_outline is non-null here
        // because handleReadUnitDataComplete replaces null with a blank bean before calling
        // updateUI.
        material_unit_pages_view.is_audio_byone = SPStringUtil.checkNull(material_outline.getStat()).contains("byone");
        material_unit_pages_view.setOnWebListener(new SPWebWithMaskPager.onMyListener() {
            @Override
            public void onSlideUpwards() {

            }

            @Override
            public void onSlideDownwards() {

            }

            @Override
            public void onClickContentIndexView() {
            }

            @Override
            public void onChangeDone() {

            }

            @Override
            public void onSetHideExample(boolean is_hide_english_example, boolean is_hide_chinese_example) {

            }
        });
        // Each snapshot handler binds the shared snapshot view on first use through
        // updateSnapShotView, so that view is looked up and initialised once and then reused by
        // every later request.
        material_unit_pages_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener() {

            @Override
            public void onClickOpenOralSnapshot(String word) {

            }

            @Override
            public void onClickOpenExpressionExampleSnapshot(int position) {

            }

            @Override
            public void onClickOralSentenceIndexSnapshot(String lexicon, String word) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showOralSentenceIndexView(lexicon, word);
            }

            @Override
            public void onClickOpenCCToEESearchView(String lexicon, String iccid, String word) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showCCToEESearchView(lexicon, iccid, word);
            }

            @Override
            public void onClickWordInExample(String word) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showExpressionSnapshotView(word);
            }

            @Override
            public void onClickOpenBookSearchSnapshot(String lexicon, String word) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showBookSearchSnapshotView(lexicon, word);
            }

            @Override
            public void onClickOpenBookIndexSnapshot(String lexicon, String word) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showBookIndexSnapshotView(lexicon, word);
            }

            @Override
            public void onClickOpenSectionSnapshot(String title) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showSectionSnapshotView(title);
            }

            @Override
            public void onClickHide() {

            }

            @Override
            public void onClickOpenGoogleTranslate(String query) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showGoogleTransView(query);
            }

            @Override
            public void onClickOpenWeb(String title, String weburl, String seq) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showWebSnapshotView(title, weburl, seq);
            }

            @Override
            public void onShowHintHomeView(String tag, String audio_title, String audio_url, String webid) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showHintHomeView(tag, audio_title, audio_url, webid);
            }

            @Override
            public void onAlertMemoryNotEnough() {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showAlertMemoryNotEnoughView();
            }
        });
        material_unit_pages_view.setOnContentListener(new MaterialUnitContentView.onMyListener() {
            @Override
            public void onClickSwitchUIMode() {

            }
        });
        material_unit_pages_view.setOnMyListener(new MaterialUnitPagesView.onMyListener() {
            @Override
            public void onSlidePage(int position) {
                // Swiping to another page closes the bottom more-area panel so it never stays over
                // a different page.
                hideMoreAreaView();
            }

            @Override
            public void onClickWebsItem(int material_tag) {

            }

            @Override
            public boolean onIsSelectedWebsItem(int tag) {
                return false;
            }

            @Override
            public int onLoadSelectedWebsItem() {
                return -1;
            }

            @Override
            public String onLoadSeqString() {
                return "";
            }

            @Override
            public String onLoadTitle() {
                return "";
            }
        });
        material_unit_pages_view.updateUI();
    }

    // 显示更多(底部)：快捷窗口
    public void showMoreAreaView() {
        // The panel is bound on first show only; rl_more_area stays null until then, which
        // hideMoreAreaView relies on.
        if (rl_more_area == null) {
            rl_more_area = (RelativeLayout) $(R.id.rl_more_area);
            more_area_view = (MoreAreaView) $(R.id.more_area_view);
        }
        rl_more_area.setVisibility(View.VISIBLE);
        is_more_area_view_visible = true;
        more_area_view.parent_activity = this;
        // The listener is re-registered on every show, replacing the previous one.
        more_area_view.setOnMoreAreaListener(new MoreAreaView.onMyListener() {
            @Override
            public void onClickFirst() {
                // The first slot opens the content index.
                clickContentIndexView();
            }

            @Override
            public void onClickSecond() {
                // The second and third slots stop audio and video in the pages view respectively.
                if (material_unit_pages_view != null) {
                    material_unit_pages_view.stopAudio();
                }
            }

            @Override
            public void onClickThird() {
                if (material_unit_pages_view != null) {
                    material_unit_pages_view.stopVideo();
                }
            }

            @Override
            public void onClickForth() {
                showConfigView();
            }

            @Override
            public void onClickFifth() {
                // Saves the next hide-language mode in settings and then asks the pages view to
                // redraw with its data set.
                clickHideLanguage();
                if (material_unit_pages_view != null) {
                    material_unit_pages_view.onNotifyDataSetChanged();
                }
            }

            @Override
            public void onClickSixth() {

            }

            @Override
            public void onClickSeventh() {

            }

            @Override
            public void onClickEighth() {

            }

            @Override
            public void onClickBack() {
                hideMoreAreaView();
            }

            @Override
            public void onClickArea() {
                hideMoreAreaView();
            }

            @Override
            public String onAnalyzeHideLanguageCaption() {
                return analyzeHideLanguageCaption();
            }
        });
        // Visibility, source type and captions are set first, then updateUI(this) applies them.
        more_area_view.settingOfVisibility(true, true, true, true);
        more_area_view.settingOfSourceType("material");
        more_area_view.settingOfText("目录", "", "", "");
        more_area_view.updateUI(this);
        boolean is_web_pager = false;
        // The cover switch bar is shown only for multi-page units whose current pager is index 1,
        // e.g. is_show_all_page true and currentPager 1 shows it, currentPager 0 hides it.
        if (is_show_all_page && material_unit_pages_view.currentPager == 1) {
            is_web_pager = true;
        }
        if (is_web_pager) {
            more_area_view.showCoverSwitchBar(true);
            more_area_view.updateCoverSwitchText();
        } else {
            more_area_view.showCoverSwitchBar(false);
        }
    }

    public void hideMoreAreaView() {
        // Nothing to hide if the panel was never shown.
        if (rl_more_area == null) {
            return;
        }
        rl_more_area.setVisibility(View.GONE);
        is_more_area_view_visible = false;
    }

    private String analyzeHideLanguageCaption() {
        // The setting key is built from the currently loaded subject and the "material" area; an
        // empty saved mode gets a fixed caption, any other mode is captioned by SPConfigView.
        String handle_mode = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SettingEntity.settingKeyOfHideLanguage(SettingEntity.loadSubject(), "material")));
        String material_hide_language_caption = "";
        if (SPStringUtil.isEmpty(handle_mode)) {
            material_hide_language_caption = "中英例句已全盖住（挑战盲听）\n点此切换";
        } else {
            material_hide_language_caption = SPConfigView.analyzeHideLanguageCaptionCommon(handle_mode);
        }
        return material_hide_language_caption;
    }

    public void analyzeHideLanguageStat() {
        // Same key as the caption; an empty mode (never set) hides both languages, otherwise
        // SPConfigView decides each flag from the mode text.
        String handle_mode = SettingEntity.loadSettingItem(SettingEntity.settingKeyOfHideLanguage(SettingEntity.loadSubject(), "material"));
        if (SPStringUtil.isEmpty(handle_mode)) { // 初次(全盖住)
            is_hide_english_example = true;
            is_hide_chinese_example = true;
        } else {
            is_hide_english_example = SPConfigView.analyzeEnglishExampleMode(handle_mode);
            is_hide_chinese_example = SPConfigView.analyzeChineseExampleMode(handle_mode);
        }
    }

    /**
     * Checks substrings in a fixed order, so "hide-all" or "hide-english" win over the later
     * tests; e.g. "hide-chinese" returns false, "hide-0" returns false, and any other non-empty
     * text returns true.
     */
    public static boolean judgeIsHideEnglishExample(String handle_mode) {
        if (SPStringUtil.isEmpty(handle_mode)) { // 初次(全盖住)
            return true;
        } else if (handle_mode.contains("hide-all") || handle_mode.contains("hide-english")) { // 隐藏英语
            return true;
        } else if (handle_mode.contains("hide-0") || handle_mode.contains("hide-chinese")) { // 显示英语
            return false;
        } else {
            return true;
        }
    }

    /**
     * Mirror of judgeIsHideEnglishExample: "hide-all" or "hide-chinese" give true, "hide-0" or
     * "hide-english" give false, empty or unmatched text gives true.
     */
    public static boolean judgeIsHideChineseExample(String handle_mode) {
        if (SPStringUtil.isEmpty(handle_mode)) { // 初次(全盖住)
            return true;
        } else if (handle_mode.contains("hide-all") || handle_mode.contains("hide-chinese")) { // 隐藏汉语
            return true;
        } else if (handle_mode.contains("hide-0") || handle_mode.contains("hide-english")) { // 显示汉语
            return false;
        } else {
            return true;
        }
    }

    // 点击隐藏/显示语言
    private void clickHideLanguage() {
        // Despite its name, handle_mode holds the settings key here; the saved mode is read
        // through it on the next line.
        String handle_mode = SettingEntity.settingKeyOfHideLanguage(SettingEntity.loadSubject(), "material");
        String material_hide_language_stat = SPStringUtil.checkNull(SettingEntity.loadSettingItem(handle_mode));
        // The first toggle from the unset state stores "hide-english"; later toggles take the next
        // mode from SPConfigView.clickHideLanguageCommon.
        if (material_hide_language_stat.equals("")) {
            material_hide_language_stat = "hide-english";
        } else {
            material_hide_language_stat = SPConfigView.clickHideLanguageCommon(material_hide_language_stat);
        }
        SettingEntity.saveSettingItem(handle_mode, material_hide_language_stat);
    }

    // 更新工具区视图
    public void updateToolAreaView() {
        // The first and fifth slots both toggle the more-area panel, and the third advances to the
        // next unit; the other slots are hidden by the visibility call below.
        tool_area_view.setOnToolAreaListener(new ToolAreaViewByOdd.onMyListener() {
            @Override
            public void clickFirst() {
                if (is_more_area_view_visible) {
                    hideMoreAreaView();
                } else {
                    showMoreAreaView();
                }
            }

            @Override
            public void clickSecond() {

            }

            @Override
            public void clickThird() {
                nextHandle();
            }

            @Override
            public void clickForth() {

            }

            @Override
            public void clickFifth() {
                if (is_more_area_view_visible) {
                    hideMoreAreaView();
                } else {
                    showMoreAreaView();
                }
            }
        });
        tool_area_view.settingOfSourceType("material");
        // All five slots are passed false before updateUI(this) draws the bar; the texts are set
        // after that call.
        tool_area_view.settingOfVisibility(false, false, false, false, false);
        tool_area_view.updateUI(this);
        tool_area_view.settingOfText("", "", "下一个", "", "");
        tool_area_view.settingOfStopPlayIcon(true);
        tool_area_view.settingOfConfigIcon(true);
        // Re-stamps the "n/total" text into the title paragraph; the returned string is not used
        // here.
        analyzeSeqString();
        tool_area_view.settingOfHintText("");
    }

    /**
     * Builds the one-based position text, e.g. seq 0 of four entries gives "1/4"; with no
     * profile_list it is "", and it is written into the first paragraph only when that paragraph's
     * type is "title".
     */
    private String analyzeSeqString() {
        String paper_current_text = "";
        if (profile_list != null) {
            paper_current_text = (seq_selected + 1) + "/" + profile_list.size();
        }
        if (paragraph_list != null && paragraph_list.size() > 0) {
            ParagraphBean first_paragraph_outlinebean = paragraph_list.get(0);
            if (first_paragraph_outlinebean != null) {
                String type = SPStringUtil.checkNull(first_paragraph_outlinebean.getType());
                if (type.equals("title")) {
                    first_paragraph_outlinebean.setSeq(paper_current_text);
                }
            }
        }
        return paper_current_text;
    }

    /**********************[ 打开更多试图 ]**********************/
    public void showMoreView() {
        // Bound on first show and then reused; the listener and UI are refreshed on every call.
        if (more_view == null) {
            more_view = (SPMaterialMoreView) findViewById(R.id.more_view);
        }
        more_view.parent_activity = this;
        more_view.setOnMyListener(new SPMaterialMoreView.onMyListener() {
            @Override
            public void onOpenConfig() {
                showConfigView();
            }

            @Override
            public void onOpenIndex() {
                clickContentIndexView();
            }

            @Override
            public void onClickClose() {
                hideMoreView();
            }

            @Override
            public void onClickExampleHideMode() {
            }
        });
        more_view.updateUI();
        more_view.setVisibility(View.VISIBLE);
        is_more_view_visible = true;
    }

    public void hideMoreView() {
        if (more_view == null) {
            return;
        }
        more_view.setVisibility(View.GONE);
        is_more_view_visible = false;
    }

    /**********************[ 打开偏好设置试图 ]**********************/
    public void showConfigView() {
        // Same lazy binding as the more view; closing goes through hideConfigView so the flag
        // stays in step.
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

    public void hideConfigView() {
        if (config_view == null) {
            return;
        }
        config_view.setVisibility(View.GONE);
        is_config_view_visible = false;
    }

    /**********************[ 目录索引 ]**********************/
    // 更新目录索引
    private void updateContentIndexView(List<OutlineBean> index_list) {
        // Does nothing unless the flag is already set, so callers must set
        // is_content_index_view_visible before calling.
        if (!is_content_index_view_visible) {
            return;
        }
        // The index views and backdrop are bound only once; the backdrop is made clickable so a
        // tap outside the list reaches onClick and closes the index.
        if (content_index_view == null) {
            rl_content_index = (RelativeLayout) findViewById(R.id.rl_content_index);
            bk_content_index = (RelativeLayout) findViewById(R.id.bk_content_index);
            bk_content_index.setClickable(true);
            bk_content_index.setOnClickListener(this);
            content_index_view = (ContentIndexView) findViewById(R.id.content_index_view);
            content_index_view.parent_activity = this;
            content_index_view.setOnMyListener(new ContentIndexView.onMyListener() {
                @Override
                public void onClickItem(int tag, int seq, String caption) {
                    // Choosing an entry closes the more view and the index first, then switches to
                    // that seq.
                    if (is_more_view_visible) {
                        hideMoreView();
                    }
                    hideContentIndexView();
                    moveToHandle(seq);
                }

                @Override
                public void onClickHide() {
                    hideContentIndexView();
                }

                @Override
                public void onClickSetting() {

                }

                @Override
                public String onLoadItemStat(int tag, String caption) {
                    return "";
                }
            });
        }
        // The current seq is handed over on every refresh so the index can mark the shown unit.
        content_index_view.content_seq_selected = seq_selected;
        content_index_view.index_list = index_list;
        content_index_view.updateUI();
    }

    // 点击目录索引View
    private void clickContentIndexView() {
        // The flag must be set before the update, otherwise updateContentIndexView returns at
        // once; rl_content_index is only non-null after that first update has bound it.
        is_content_index_view_visible = true;
        updateContentIndexView(generateIndexList(profile_list));
        if (rl_content_index != null) {
            rl_content_index.setVisibility(View.VISIBLE);
        }
    }

    private void hideContentIndexView() {
        // Clearing the flag is enough for back handling even if the container was never bound.
        is_content_index_view_visible = false;
        if (rl_content_index != null) {
            rl_content_index.setVisibility(View.GONE);
        }
    }

    // 生成索引列表
    public static List<OutlineBean> generateIndexList(List<OutlineBean> profile_list) {
        // Null input gives null output; null entries are skipped, and seq counts only the entries
        // that were added.
        if (profile_list == null) {
            return null;
        }
        List<OutlineBean> index_list = new ArrayList<>();
        int tag = 0;
        int seq = 0;
        for (int i = 0; i < profile_list.size(); i++) {
            OutlineBean ob_profile = profile_list.get(i);
            if (ob_profile == null) {
                continue;
            }
            String profile_id = SPStringUtil.checkNull(ob_profile.getId());
            String profile_caption = MaterialEntity.analyzeMaterialCaption(profile_id);
            OutlineBean ob_index = new OutlineBean();
            index_list.add(ob_index);
            ob_index.setCaption(profile_caption);
            ob_index.setObjectid(profile_id);
            ob_index.setGroup("");
            ob_index.setType("leaf");
            // seq is used and then incremented, so the first entry gets "0".
            ob_index.setSeq("" + seq++);
            ob_index.setTag("" + tag);
            // Tags group entries in fives: with twelve entries, seq 0 to 4 get tag 0, 5 to 9 tag
            // 1, and 10 to 11 tag 2.
            if (seq % 5 == 0) { // 每5个切换新的标签
                tag++;
            }
        }
        return index_list;
    }

    public void updateSnapShotView() {
        // Binds the view only once but reinitialises parent and UI on every call.
        if (snapshot_view == null) {
            snapshot_view = (SPSnapshotView) findViewById(R.id.snapshot_view);
        }
        snapshot_view.parent_activity = this;
        snapshot_view.updateUI();
    }

    // 点击前一个文章
    private void prevHandle() {
        // Ignored while a unit is still loading, so two reads never fill the unit fields at once.
        if (rl_loading.getVisibility() == View.VISIBLE) return;
        if (profile_list == null || profile_list.size() <= 1) {
            ToastUtil.show("\n切换未成功\n");
            return;
        }
        if (seq_selected == 1 && profile_list.size() > 3) {
            ToastUtil.show("\n回到第1个\n");
        }
        int prev_seq = MyUtil.prevSeq(seq_selected, profile_list.size());
        material_id = profile_list.get(prev_seq).getId();
        seq_selected = prev_seq;
        switchHandle();
    }

    // 点击后一个文章
    private void nextHandle() {
        // Switching is refused while a load is in progress, so two loads never overlap.
        if (rl_loading.getVisibility() == View.VISIBLE) return;
        // With no list or a single entry there is nothing to move to, and only a toast is shown.
        if (profile_list == null || profile_list.size() <= 1) {
            ToastUtil.show("\n切换未成功\n");
            return;
        }
        // At the last entry of a list longer than three, a toast tells the user the sequence
        // starts over.
        if (seq_selected == profile_list.size() - 1 && profile_list.size() > 3) {
            ToastUtil.show("\n回到第1个\n");
        }
        // The next position comes from MyUtil.nextSeq; the id is taken first and seq updated
        // before the reload starts.
        int next_seq = MyUtil.nextSeq(seq_selected, profile_list.size());
        material_id = profile_list.get(next_seq).getId();
        seq_selected = next_seq;
        switchHandle();
    }

    // 移动文章
    private void moveToHandle(int seq_selected) {
        // The parameter shadows the field; the field is only updated after the position is checked
        // against profile_list.
        if (rl_loading.getVisibility() == View.VISIBLE) return;
        if (!MyUtil.isValidListAndSeqByOutline(profile_list, seq_selected)) {
            return;
        }
        material_id = profile_list.get(seq_selected).getId();
        this.seq_selected = seq_selected;
        switchHandle();
    }

    private void switchHandle() {
        // A unit without an id cannot be loaded, so the switch stops with a toast and the current
        // unit stays.
        if (TextUtils.isEmpty(material_id)) {
            ToastUtil.show("\n切换未成功\n");
            return;
        }
        // 清理缓存
        if (material_unit_content_view != null) {
            // Audio is stopped in both child views before their data is replaced.
            material_unit_content_view.stopAudio();
        }
        if (material_unit_pages_view != null) {
            material_unit_pages_view.stopAudio();
        }
        // The unit fields are cleared before the reload; handleReadUnitDataComplete fills them
        // again from the entity.
        material_title = "";
        material_outline = null;
        paragraph_list_by_video = null;
        paragraph_list = null;
        paragraph_list_materials = null;
        paragraph_list_expressions = null;
        updateData();
    }

    // 显示Toast
    private void showToast() {
        int all_count = 0;
        if (profile_list != null) {
            all_count = profile_list.size();
        }
        if (seq_selected == 0) {
            ToastUtil.show("\n看完了，没有了\n");
        }
    }

    // 载入当前显示参数
    private String loadSeqString() {
        int all_count = 0;
        int current_position = 0;
        if (profile_list == null) {
            all_count = 0;
            current_position = 0;
        } else {
            all_count = profile_list.size();
            current_position = seq_selected + 1;
        }
        String current_position_string = "" + current_position + "/" + all_count;
        return current_position_string;
    }

    // 点击Web/Video组件蒙板
    public void clickWebVideoMask(int p_tag) {
        // p_tag is a position in paragraph_list; the two checks report an invalid position as E1
        // and a null paragraph as E2.
        if (!MyUtil.isValidListAndSeq(paragraph_list, p_tag)) {
            ToastUtil.show("未成功打开 errcode=E1");
            return;
        }
        ParagraphBean paragraph_relative = paragraph_list.get(p_tag);
        if (paragraph_relative == null) {
            ToastUtil.show("未成功打开 errcode=E2");
            return;
        }
        String weburl_list_str = SPStringUtil.checkNull(paragraph_relative.getWeburl());
        List<String> weburl_list;
        // The web-url and caption fields may each hold several values joined by a division symbol;
        // a value without one becomes a one-entry list.
        if (SPStringUtil.isConstainDivisionSymbol(weburl_list_str)) {
            weburl_list = SPStringUtil.stringToList(weburl_list_str);
        } else {
            weburl_list = new ArrayList<>();
            weburl_list.add(weburl_list_str);
        }
        String card_caption_list_str = SPStringUtil.checkNull(paragraph_relative.getCaption());
        List<String> card_caption_list;
        if (SPStringUtil.isConstainDivisionSymbol(card_caption_list_str)) {
            card_caption_list = SPStringUtil.stringToList(card_caption_list_str);
        } else {
            card_caption_list = new ArrayList<>();
            card_caption_list.add(card_caption_list_str);
        }
        if (card_caption_list == null || weburl_list == null) {
            ToastUtil.show("未成功打开 errcode=E3");
            return;
        }
        List<OutlineBean> videos = new ArrayList<>();
        // Urls and captions are paired by position, and an entry without a caption is dropped,
        // e.g. two urls and one caption give a single video.
        for (int i = 0; i < weburl_list.size(); i++) {
            String weburl = "";
            if (MyUtil.isValidListAndSeqByString(weburl_list, i)) {
                weburl = SPStringUtil.checkNull(weburl_list.get(i));
            }
            String caption = "";
            if (MyUtil.isValidListAndSeqByString(card_caption_list, i)) {
                caption = SPStringUtil.checkNull(card_caption_list.get(i));
            }
            if (SPStringUtil.isEmpty(caption)) {
                continue;
            }
            OutlineBean video = new OutlineBean();
            video.setWeburl(weburl);
            video.setCaption(caption);
            videos.add(video);
        }
        // The web-video screen opens at the first video with the same module context.
        SPViewUtil.openWebVideoActivity(this, "", videos, 0, subject_selected, moduleName_selected, categoryID_selected, false, "material");
    }

    /********************[ 检查是否留在当前页 ]********************/
    private boolean clickBack() {
        // Closes at most one open panel per call, checking in this order, and returns true only
        // when nothing was open and the snapshot view did not take the back action, telling the
        // caller to finish.
        if (is_more_area_view_visible) {
            hideMoreAreaView();
            return false;
        }
        if (is_config_view_visible) {
            hideConfigView();
            return false;
        }
        if (is_content_index_view_visible) {
            hideContentIndexView();
            return false;
        }
        if (is_more_view_visible) {
            hideMoreView();
            return false;
        }
        if (MainActivity.handleWhenBackKeydown(snapshot_view)) {
            return false;
        }
        return true;
    }

    /********************[ 按键相关 ]********************/
    // 返回键处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes one panel per press, checking config first (unlike clickBack); only when no
        // panel is open does the snapshot view get the key, and unconsumed or non-back keys go to
        // the superclass.
        boolean is_consume = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (is_config_view_visible) {
                hideConfigView();
            } else if (is_content_index_view_visible) {
                hideContentIndexView();
            } else if (is_more_area_view_visible) {
                hideMoreAreaView();
            } else if (is_more_view_visible) {
                hideMoreView();
            } else {
                is_consume = MainActivity.handleWhenBackKeydown(snapshot_view);
            }
        } else {
            is_consume = false;
        }
        if (is_consume) {
            return is_consume;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        try {
            // Exceptions from any click action are logged and swallowed so a click cannot end the
            // activity.
            switch (v.getId()) {
                case R.id.rl_title:
                    break;
                case R.id.rl_finish: // 返回按钮-自定义按钮
                    // The finish button leaves only when clickBack reports that no panel or
                    // snapshot was open.
                    if (clickBack()) {
                        finish();
                    }
                    break;
                case R.id.rl_close:
                    finish();
                    break;
                case R.id.rl_test:
                    nextHandle();
                    break;
                case R.id.bk_content_index:
                    hideContentIndexView();
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    @Override
    public void onPause() {
        try {
            // Child views are paused before super.onPause, and an exception there is logged so the
            // superclass call still runs.
            if (material_unit_content_view != null) {
                material_unit_content_view.onPause();
            }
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
            // Child views are resumed before super.onResume, with the same logging of exceptions.
            if (material_unit_content_view != null) {
                material_unit_content_view.onResume();
            }
            if (material_unit_pages_view != null) {
                material_unit_pages_view.onResume();
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        try {
            // Set first so a load callback arriving during or after teardown is ignored by
            // handleReadUnitDataComplete.
            is_stop = true;
            if (material_unit_content_view != null) {
                material_unit_content_view.onDestroy();
            }
            if (material_unit_pages_view != null) {
                material_unit_pages_view.onDestroy();
            }
            // The teacher-all mode setting is switched off whenever this screen is destroyed.
            SettingEntity.settingOfIsTeacherAllMode(false);
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
        super.onDestroy();
    }
}
