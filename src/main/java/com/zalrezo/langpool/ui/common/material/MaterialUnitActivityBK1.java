/*
 * Shows one learning-material unit and lets the user step forward through a list of units. The
 * first UI update binds the views and reads the intent extras once; every update then shows the
 * loading overlay and asks MaterialUnitEntity to load the unit, which answers through listener
 * callbacks. On success the activity copies the paragraphs, title and outline, works out the
 * example-hiding flags from the outline's stat string, and records the last-viewed material and
 * date in settings. It then pushes this state into the content view and the tool area. While the
 * loading overlay is visible, navigation is ignored, so only one load runs at a time. Snapshot
 * overlays are created on first use, the back key is offered to them first, and after onDestroy a
 * late successful load no longer touches the UI.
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
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MaterialUnitActivityBK1 extends BaseActivity implements View.OnClickListener {


    private MaterialUnitSnapshotView.onMyListener listener = null;
    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    private DownloadHomeViewByMulti download_database_view = null;
    /**
     * Outline of the loaded unit. After a successful load it is replaced by a new empty
     * OutlineBean when the entity returns none, so later getStat calls have an object to work on.
     */
    private OutlineBean material_outline =null;
    private String material_stat = null;
    /**
     * Both flags start true in paramInit and are recomputed from the stat string after each load.
     * The content view's hide listener also writes them, but the next completed load overwrites
     * the user's choice.
     */
    public boolean is_hide_english_example =false;
    public boolean is_hide_chinese_example =false;
    private List<ParagraphBean> paragraph_list = null;


    private TextView tv_loading = null;
    private ProgressBar pb_loading = null;
    private RelativeLayout rl_loading = null;

    // 筛选
    public String subject_selected;
    /**
     * Read from the "subject", "module-name" and "category-id" extras. They are passed to the
     * loader, used to build settings keys, and forwarded when a web video is opened.
     */
    public String moduleName_selected;
    public String categoryID_selected;
    private RelativeLayout rl_download_database = null;



    private RelativeLayout rl_tool_area = null;
    private ToolAreaViewByOdd tool_area_view = null;

    /**
     * Set in onDestroy so that a load finishing after destruction does not update views that are
     * gone.
     */
    private boolean is_stop =false ;
    /**
     * Stays null until initUI runs; triggerUpdateUI uses that null as its "first update" marker.
     */
    public MaterialUnitContentView material_unit_content_view = null;

    /**
     * Navigation list read from the "outlinebean-id" extra. When it is null, the next action
     * reloads the current material_id instead of moving.
     */
    private List<OutlineBean> profile_list = null;
    /**
     * Zero-based index of the current unit in profile_list, taken from the "seq" extra with a
     * default of 0.
     */
    private int seq_selected = 0; //当前的序列

    private String material_id = null;
    private String material_title = "";

    private String source_type = "";
    /**
     * Comes from the boolean extra "as", false when absent, and is only forwarded to the content
     * view.
     */
    private boolean is_audio_sample = false;

    @Override
    public View initContentView() {
        View view = View.inflate(MyApplication.getContext(), R.layout.material_home_activity, null);

        return view;
    }

    @Override
    public void initData() {
    }

    @Override
    public void updateActivityUI() {

        // Each UI update from the base class starts a fresh load of the current material.
        triggerUpdateUI();
    }

    /**
     * On the first call, initUI must run before updateData because updateData shows rl_loading.
     * Any exception is only logged, so a failed first setup leaves the screen without content.
     */
    private void triggerUpdateUI() {
        try {
            if (material_unit_content_view == null) {
                initUI();
                paramInit();
            }
            updateData();
        }catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * The guard makes view binding happen once, even if this is reached again.
     */
    private void initUI() {
        if (material_unit_content_view != null)
            return;

        material_unit_content_view = (MaterialUnitContentView) $(R.id.material_unit_content_view);
        rl_tool_area = (RelativeLayout) findViewById(R.id.rl_tool_area);
        tool_area_view = (ToolAreaViewByOdd) findViewById(R.id.tool_area_view);

        // loading
        rl_loading = (RelativeLayout) $(R.id.rl_loading);
        tv_loading = (TextView) $(R.id.tv_loading);
        pb_loading = (ProgressBar) $(R.id.pb_loading);

        // Status bar setup is part of the one-time binding and needs the activity, not a view.
        SPViewUtil.configStatusBar(this);
    }

    /**
     * The content view is filled first, then the tool area with its position text.
     */
    public void updateUI() {
        updateMaterialUnitPagesView();
        updateToolAreaView();
    }

    /**
     * Runs once, on the first update. Later navigation changes material_id and seq_selected
     * directly instead of reading the intent again.
     */
    private void paramInit() {
        Intent intent = getIntent();

        subject_selected = intent.getStringExtra("subject");
        moduleName_selected = intent.getStringExtra("module-name");
        categoryID_selected = intent.getStringExtra("category-id");

        material_id = intent.getStringExtra("material-id");
        // for click next handle
        profile_list = (List<OutlineBean>) intent.getSerializableExtra("outlinebean-id");
        seq_selected = intent.getIntExtra("seq", 0);
        material_title = intent.getStringExtra("title");
        source_type = SPStringUtil.checkNull(intent.getStringExtra("source_type"));
        is_audio_sample = intent.getBooleanExtra("as", false);

        // Both languages stay hidden until a loaded stat string says otherwise.
        is_hide_english_example = true;
        is_hide_chinese_example = true;


    }

    private void updateData() {

        // The visible overlay marks a load in progress; prevHandle and nextHandle return early
        // while it is shown. Every outcome callback hides it again.
        rl_loading.setVisibility(View.VISIBLE);

        updateMaterialUnitEntity();
    }


    //
    // 检查数据库文件
    //
    private void checkDownloadDataBase() {

        // When no check is needed, the content is shown at once. Otherwise the missing files are
        // listed in the download view, and updateUI waits for onDownloadComplete.
        boolean is_need_check = NetworkUpdateEntity.isNeedCheckDatabase(this);
        if (is_need_check == false) {
            updateUI();
            return;
        }


        List<String> missingFileList = NetworkUpdateEntity.checkFileListOfDownloadDataBase();
        if (missingFileList != null && missingFileList.size() > 0) {
            rl_download_database.setVisibility(View.VISIBLE);
            download_database_view.parent_activity = this;
            download_database_view.file_list = missingFileList;
            download_database_view.updateUI();
            download_database_view.setOnMyListener(new DownloadHomeViewByMulti.onMyListener() {
                @Override
                public void onDownloadComplete() {
                    updateUI();
                }
            });
            //update download status
            String today_stamp = "" + MyUtil.currentTimeStamp();
            SettingEntity.saveSettingItem("common", "database", "timestamp", today_stamp);
        } else {
            updateUI();
        }
    }
    //
    // 加载数据
    //
    private MaterialUnitEntity material_unit_entity = null;
    /**
     * A single entity is reused across loads. Its inputs and listener are set again before each
     * load, so the newest listener replaces the old one.
     */
    private void updateMaterialUnitEntity() {

        if (material_unit_entity == null) {
            material_unit_entity = new MaterialUnitEntity();
        }

        // All of these must be assigned before loadMaterialUnitData, because the load reads them.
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
            public void onDownloadFailure() {
                // Both failure paths hide the overlay, so navigation works again, and keep the
                // previous content on screen.
                ToastUtil.show("未成功加载数据");
                rl_loading.setVisibility(View.GONE);
            }

            @Override
            public void onReadUnitDataFailure(Exception e) {
                rl_loading.setVisibility(View.GONE);
                ToastUtil.show("未成功加载数据");
                LogUtil.printError(e.toString());
            }
        });

        // execute action
        material_unit_entity.loadMaterialUnitData();

    }

    public void handleReadUnitDataComplete() {

        // Stops a load that completes after onDestroy from writing to views and settings.
        if (is_stop )
            return ;

        rl_loading.setVisibility(View.GONE);

        paragraph_list =  material_unit_entity.paragraph_list ;
        material_title =  material_unit_entity.material_title ;
        material_outline =  material_unit_entity.material_outline ;
        if (material_outline == null) {
            material_outline = new OutlineBean();
        }
        // Example: a stat of "hide-chinese" gives English shown (false) and Chinese hidden (true).
        material_stat =  SPStringUtil.checkNull(material_outline.getStat()) ;
        is_hide_english_example = judgeIsHideEnglishExample(material_stat);
        is_hide_chinese_example = judgeIsHideChineseExample(material_stat);

        String settingKeyOfLastVideo = SettingEntity.settingKeyOfLastMaterial(subject_selected, moduleName_selected, categoryID_selected);
        // Stored as index, then "#@", then id; for example, seq 2 with id "m7" gives "2#@m7". The
        // key is scoped by subject, module and category.
        String settingValueOfLastVideo = (seq_selected) + "#@" + material_id ;
        SettingEntity.saveSettingItem(settingKeyOfLastVideo, settingValueOfLastVideo);

        String settingKeyOfLastMaterialViewDate = SettingEntity.settingKeyOfLastMaterialViewDate(subject_selected, moduleName_selected, categoryID_selected) ;
        // A second settings entry, under its own key, records today's date as the last view date.
        SettingEntity.saveSettingItem(settingKeyOfLastMaterialViewDate, MyUtil.today() );

        updateUI();
    }

    /**
     * 是否隐藏英文例句：hide-all、hide-english 隐藏；hide-0、hide-chinese 显示；其余隐藏
     * @param stat 素材的 stat 字段
     * @return 是否隐藏
     */
    public static boolean judgeIsHideEnglishExample(String stat) {

        // Checks run in order, so hide-all and hide-english win over hide-0. For example, "hide-0
        // hide-english" still hides English. Matching uses contains, so any string holding one of
        // these tokens counts.
        if (SPStringUtil.isEmpty(stat)) {
            return true;
        }

        if (stat.contains("hide-all")) {
            return true;
        }
        if (stat.contains("hide-english")) {
            return true;
        }
        if (stat.contains("hide-0")) {
            return false;
        }
        if (stat.contains("hide-chinese")) {
            return false;
        }

        return true;
    }

    /**
     * 是否隐藏中文例句：hide-all、hide-chinese 隐藏；hide-0、hide-english 显示；其余隐藏
     * @param stat 素材的 stat 字段
     * @return 是否隐藏
     */
    public static boolean judgeIsHideChineseExample(String stat) {

        // The same order with the languages swapped: "hide-english" alone shows Chinese, while
        // "hide-0 hide-chinese" hides it because hide-chinese is checked first.
        if (SPStringUtil.isEmpty(stat)) {
            return true;
        }

        if (stat.contains("hide-all")) {
            return true;
        }
        if (stat.contains("hide-chinese")) {
            return true;
        }
        if (stat.contains("hide-0")) {
            return false;
        }
        if (stat.contains("hide-english")) {
            return false;
        }

        return true;
    }


    /**
     * Copies the activity's current state into the content view and registers its listeners again,
     * then rebuilds it. It runs after every successful load.
     */
    private void updateMaterialUnitPagesView() {

        material_unit_content_view.parent_activity = this;
        material_unit_content_view.material_outline =  material_outline;
        material_unit_content_view.material_id = material_id ;
        material_unit_content_view.material_title = material_title;
        material_unit_content_view.paragraph_list = paragraph_list ;
        material_unit_content_view.is_hide_english_example = is_hide_english_example;
        material_unit_content_view.is_hide_chinese_example = is_hide_chinese_example;
        material_unit_content_view.source_type = source_type;
        material_unit_content_view.is_audio_sample = is_audio_sample;

        material_unit_content_view.setOnExampleHideListener(new ParagraphAreaView.onHideLanguageListener() {
            @Override
            public void onSetHideLanguage(boolean is_hide_english_example, boolean is_hide_chinese_example) {

                // Only the activity's copies change here; the view already has its own state.
                MaterialUnitActivityBK1.this.is_hide_english_example = is_hide_english_example ;
                MaterialUnitActivityBK1.this.is_hide_chinese_example = is_hide_chinese_example ;

            }
        });

        material_unit_content_view.setOnVideoAreaListener(new ParagraphAreaView.onVideoAreaListener() {
            @Override
            public void onClickWebVideoMask(int seq) {
                clickWebVideoMask(seq);
            }
        });



        // 快照
        material_unit_content_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener() {
            @Override
            public void onClickOpenSectionSnapshot(String seq) {
                // Every snapshot callback follows this pattern: create and update the overlay on
                // first use, then open the requested page.
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showSectionSnapshotView(seq);
            }

            @Override
            public void onClickOpenExpressionExampleSnapshot(int paragraph_seq) {

            }

            @Override
            public void onClickOpenBookSearchSnapshot(String seq, String type) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showBookSearchSnapshotView(seq, type);
            }

            @Override
            public void onClickOpenBookIndexSnapshot(String seq, String type) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showBookIndexSnapshotView(seq, type);
            }

            @Override
            public void onClickOpenOralSnapshot(String paragraph_id) {

            }

            @Override
            public void onClickOpenGoogleTranslate(String paren_type ) {

                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showGoogleTransView(paren_type);
            }

            @Override
            public void onClickOpenWeb(String webTitle, String webUrl, String subject) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showWebSnapshotView(webTitle, webUrl, subject);
            }

            @Override
            public void onShowHintHomeView(String paragCode, String parenEn, String parenCn, String type) {

                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showHintHomeView(paragCode, parenEn, parenCn, type);
            }

            @Override
            public void onClickWordInExample(String keyword) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }

                snapshot_view.showExpressionSnapshotView(keyword);
            }

            @Override
            public void onAlertMemoryNotEnough() {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showAlertMemoryNotEnoughView();
            }


            @Override
            public void onClickOralSentenceIndexSnapshot(String keyword ,String oral_paren_seq_string) {

                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showOralSentenceIndexView(keyword, oral_paren_seq_string);
            }

            @Override
            public void onClickOpenCCToEESearchView(String keyword, String cc_tag, String en_seq_string) {

                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showCCToEESearchView(keyword, cc_tag, en_seq_string);

            }

            @Override
            public void onClickHide() {

            }

        });

        // Called last, so the view rebuilds with all the fields and listeners set above.
        material_unit_content_view.updateUI();
    }

    public void updateToolAreaView() {

        // Only the third button is wired; it moves to the next unit.
        tool_area_view.setOnToolAreaListener(new ToolAreaViewByOdd.onMyListener() {

            @Override
            public void clickFirst() {
            }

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

            }
        });
        tool_area_view.source_type = "material" ;
        // The five flags map to the first to fifth items in order; only the third button is shown.
        tool_area_view.settingOfVisibility(false, false, true, false, false);
        tool_area_view.updateUI(this);

        String profile_seq_info = analyzeSectionSeqString() ;
        // The fifth text slot shows the position, for example "3/10".
        tool_area_view.settingOfText("", "", "下一个", "", profile_seq_info);

    }

    /**
     * Turns the zero-based index into a one-based position: seq 0 in a list of 5 gives "1/5", and
     * a missing list gives "0/0".
     */
    private String analyzeSectionSeqString() {

        if ( profile_list == null ) {
            return "0/0" ;
        }

        return ( seq_selected + 1 ) + "/" + profile_list.size() ;
    }


    /**
     * Stays null until a snapshot is first requested. onKeyDown passes the field as it stands to
     * the back handler.
     */
    SPSnapshotView snapshot_view = null;
    public void updateSnapShotView () {

        // The view lookup happens once; later calls only refresh the parent reference and the UI.
        if (snapshot_view == null) {
            snapshot_view = findViewById(R.id.snapshot_view);
        }
        snapshot_view.parent_activity = this;
        snapshot_view.updateUI();

    }
    //----------------------------------------
    private void prevHandle() {
        // Ignored while a unit is still loading, so two reads never fill the unit fields at once.
        if (rl_loading.getVisibility() == View.VISIBLE) return;

        // At the first item it shows a toast and stays put; it does not wrap to the end. With a
        // null list, it reloads the current id.
        try {
            if ( profile_list != null ) {

                if ( seq_selected == 0 ) {
                    ToastUtil.show("\n已经是第一个了\n");
                    return;
                }

                // The index returned by MyUtil.prevSeq selects the new id, and material_id is
                // updated before seq_selected.
                int seq = MyUtil.prevSeq( seq_selected, profile_list.size() ) ;
                material_id = profile_list.get(seq).getId() ;
                seq_selected = seq ;
            }

            switchHandle();

        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * At the last index the activity closes; for example, seq 4 in a list of 5 finishes rather
     * than loading.
     */
    private void nextHandle() {
        if (rl_loading.getVisibility() == View.VISIBLE) return;

        if ( profile_list != null ) {
            if ( seq_selected == (profile_list.size() -1) ) {
                finish() ;
                ToastUtil.show("\n看完了，没有了\n");
                return  ;
            }

            // Both id and index are updated before switchHandle starts the load.
            int seq = MyUtil.nextSeq( seq_selected, profile_list.size() ) ;
            material_id = profile_list.get(seq).getId() ;
            seq_selected = seq ;

        }
        switchHandle();
    }

    /**
     * With an empty id it shows a toast, loads nothing, and leaves the overlay hidden. Otherwise
     * it clears the title, outline and paragraphs, so the completed load fills them from scratch.
     */
    private void switchHandle() {

        if (TextUtils.isEmpty(material_id)) {
            ToastUtil.show("\n切换未成功\n");
            return;
        }

        material_title = "";
        material_outline = null;
        paragraph_list = null ;

        updateData();
    }


    private void showToast() {

        // The count is taken but not used afterwards. The toast depends only on seq_selected being
        // 0.
        int sum_count = 0 ;
        if ( profile_list != null ) {
            sum_count = profile_list.size();

            int seq =  seq_selected ;
        }
        if (seq_selected == 0) {
            ToastUtil.show("\n看完了，没有了\n");
        }
    }


    /**
     * Builds the same one-based "current/total" text as analyzeSectionSeqString, giving "0/0" when
     * there is no list.
     */
    private String loadSeqString() {
        int current_count = 0 ;
        int sum_count = 0 ;

        if ( profile_list == null ) {
            current_count = 0 ;
        } else {
            sum_count = profile_list.size();
            current_count = (seq_selected+1) ;
        }

        String text = current_count + "/" + sum_count ;
        return text ;
    }

    /**
     * position indexes paragraph_list, and both a bad index and a null entry stop with distinct
     * error toasts.
     */
    public void clickWebVideoMask(int position) {

        if  (!MyUtil.isValidListAndSeq(paragraph_list, position) ) {
            ToastUtil.show("未成功打开 errcode=1");
            return ;
        }

        ParagraphBean paragraphBean = paragraph_list.get(position) ;
        if  (paragraphBean == null) {
            ToastUtil.show("未成功打开 errcode=2");
            return ;
        }

        String weburl =  SPStringUtil.checkNull(paragraphBean.getWeburl());
        String caption = SPStringUtil.checkNull(paragraphBean.getCaption());

        // This local list shadows the navigation field and holds just the tapped paragraph's URL
        // and caption. The video activity therefore opens at index 0, and the activity's own list
        // is unchanged.
        List<OutlineBean> profile_list = new ArrayList<OutlineBean>() ;
        OutlineBean bean = new OutlineBean() ;
        bean.setWeburl(weburl);
        bean.setCaption(caption);
        profile_list.add(bean) ;

        SPViewUtil.openWebVideoActivity(this, "", profile_list, 0, subject_selected
                , moduleName_selected, categoryID_selected, false, "material" );

        return ;
    }

    private boolean clickBack() {

        // Returns true when no snapshot overlay consumed the back action, which means the caller
        // may finish.
        boolean has_process = MainActivity.handleWhenBackKeydown(snapshot_view);

        return  (!has_process) ;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is offered to the snapshot overlays first. If one consumes it, the event stops
        // here; otherwise default handling runs.
        boolean is_process = false ;
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            is_process = MainActivity.handleWhenBackKeydown(snapshot_view);
        }

        if (is_process) {
            return is_process;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick( View v) {

        try {

            int id = v.getId();
            // Taps on the title area are accepted but do nothing.
            if (id == R.id.rl_title) {

            } else if (id == R.id.rl_close) {
                finish() ;

            } else if (id == R.id.rl_finish) {

                // The close button finishes at once, but this button only finishes when no overlay
                // took the back action first.
                boolean allowed_finish = clickBack();
                if ( allowed_finish )  {
                    finish() ;
                }

            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }

    }

    @Override
    public void onPause() {
        // 退出播放
        try {
            // The content view is paused before super.onPause. Any exception is logged so the
            // super call still runs.
            if (material_unit_content_view != null)
                material_unit_content_view.onPause();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        try {
            // The content view is resumed the same way, but only after the views have been bound.
            if (material_unit_content_view != null)
                material_unit_content_view.onResume();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        try {
            // The flag is set first, so a completion callback after this point is ignored even if
            // the cleanup below throws.
            is_stop = true ;
            if (material_unit_content_view != null)
                material_unit_content_view.onDestroy();
            // Leaving the screen sets the teacher-all mode setting back to false.
            SettingEntity.settingOfIsTeacherAllMode( false );
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }

        super.onDestroy();
    }


}
