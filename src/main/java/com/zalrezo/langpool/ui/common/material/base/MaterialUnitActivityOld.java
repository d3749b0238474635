/*
 * Shows one learning-material unit. It reads the selection from the launching intent, downloads
 * any database files and the unit's map file that are needed, then parses the unit on a worker
 * thread and hands webs, paragraphs and the web url to an embedded MaterialUnitHomeViewOld. The
 * first updateActivityUI call binds views and starts the database check, and later calls only
 * reload the unit. Data flows from loadMaterialUnitData, through an optional download, to
 * triggerReadUnitData on a background thread, and then to updateUI on the main thread. The unit
 * fields (outline, webs, paragraphs, urls, title) are shared by that thread and the UI, and
 * prev/next navigation through profile_list clears them before reloading.
 */
package com.zalrezo.langpool.ui.common.material.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.CommonUnitBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.language.MaterialUnitEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.data.update.NetworkUpdateEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.ui.common.download.DownloadHomeViewByMulti;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MaterialUnitActivityOld extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_title, rl_title_bk;
    private RelativeLayout rl_finish;
    private RelativeLayout rl_setting, rl_loading;
    private TextView tv_loading, tv_switch_video;
    private ProgressBar pb_loading;
    private TextView tv_title;
    /**
     * Doubles as the setup flag: triggerUpdateUI binds views and reads the intent only while this
     * is still null.
     */
    private MaterialUnitHomeViewOld material_unit_view;
    private String teaching_url, web_url;
    /**
     * Together with material_id these locate the unit map file and form the key under which the
     * last opened material is saved.
     */
    public String subject_selected, moduleName_selected, categoryID_selected;
    private String material_id;
    /**
     * Sibling materials passed in by the intent; seq_selected indexes it for prev/next and for the
     * "current/total" label, and defaults to 0.
     */
    private List<OutlineBean> profile_list;
    private int seq_selected;
    /**
     * material_title_prefix keeps the outline caption, so choosing the teaching web item can
     * restore it after another item's text replaced material_title.
     */
    private String material_title, material_title_prefix;
    /**
     * Stays null until a unit parses; the web-only check and the title callback treat null as
     * nothing loaded yet.
     */
    private OutlineBean material_outline;
    private List<OutlineBean> material_webs;
    /**
     * Index into material_webs that the view reads back as the selected item; 0 is the teaching
     * entry and 1 the page when defaults are built.
     */
    private int websitem_seq_selected;
    private List<ParagraphBean> paragraph_list;
    public boolean is_show_teaching = false;
    private DownloadHomeViewByMulti download_database_view;
    private RelativeLayout rl_download_database;


    @Override
    public View initContentView() {
        return View.inflate(MyApplication.getContext(), R.layout.material_unit_activity_old, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {
       triggerUpdateUI();
    }

    /**
     * Setup must bind views before checkDownloadDataBase, which shows the download panel. Any
     * exception is logged and swallowed, so a failed step leaves the screen partly set up.
     */
    private void triggerUpdateUI() {
        try {
            if (material_unit_view == null) {
                initUI();
                paramInit();
                checkDownloadDataBase();
            } else {
                loadMaterialUnitData();
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    private void initUI() {
        rl_title = (RelativeLayout) $(R.id.rl_title);
        rl_title.setOnClickListener(this);
        rl_title_bk = (RelativeLayout) $(R.id.rl_title_bk);

        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        rl_finish.setOnClickListener(this);

        tv_title = (TextView) $(R.id.tv_title);

        tv_switch_video = (TextView) $(R.id.tv_switch_video);
        tv_switch_video.setOnClickListener(this);

        rl_setting = (RelativeLayout) findViewById(R.id.rl_setting);
        rl_setting.setOnClickListener(this);

        // Loading UI
        rl_loading = (RelativeLayout) $(R.id.rl_loading);
        tv_loading = (TextView) $(R.id.tv_loading);
        pb_loading = (ProgressBar) $(R.id.pb_loading);

        // Once assigned, later updateActivityUI calls skip setup and go straight to reloading the
        // unit.
        material_unit_view = (MaterialUnitHomeViewOld) $(R.id.unit_view);

        rl_download_database = (RelativeLayout) $(R.id.rl_download_database);
        download_database_view = (DownloadHomeViewByMulti) $(R.id.download_database_view);
    }

    private void paramInit() {
        Intent intent = getIntent();
        this.web_url = intent.getStringExtra("weburl");
        this.teaching_url = intent.getStringExtra("teaching");
        this.subject_selected = intent.getStringExtra("subject");
        this.moduleName_selected = intent.getStringExtra("module-name");
        this.categoryID_selected = intent.getStringExtra("category-id");
        this.material_id = intent.getStringExtra("material-id");
        // The same "teaching" key is read above as a String and here as a boolean. A Bundle holds
        // one value per key, so either a teaching url or true sets the flag.
        this.is_show_teaching = intent.getBooleanExtra("teaching", false) || !TextUtils.isEmpty(this.teaching_url);
        // Unchecked cast of the serialized list; a missing extra leaves it null, so prev/next keep
        // the current material and the label reads "0/0".
        this.profile_list = (List<OutlineBean>) intent.getSerializableExtra("outlinebean-id");
        this.seq_selected = intent.getIntExtra("seq", 0);
        this.material_title = intent.getStringExtra("title");
    }


    // Check whether database files need downloading before loading the unit
    private void checkDownloadDataBase() {
        // When no database check is due, the file list is never consulted.
        if (!NetworkUpdateEntity.isNeedCheckDatabase(this)) {
            loadMaterialUnitData();
            return;
        }

        List<String> file_list = NetworkUpdateEntity.checkFileListOfDownloadDataBase();
        // The unit loads only from the completion callback, and loadMaterialUnitData hides the
        // download panel again. The check timestamp is saved when the download starts.
        if (file_list != null && file_list.size() > 0) { // Download missing files first, then load the unit
            rl_download_database.setVisibility(View.VISIBLE);
            download_database_view.parent_activity = this;
            download_database_view.file_list = file_list;
            download_database_view.updateUI();
            download_database_view.setOnMyListener(new DownloadHomeViewByMulti.onMyListener() {
                @Override
                public void onDownloadComplete() {
                    loadMaterialUnitData();
                }
            });
            // Record the check timestamp
            SettingEntity.saveSettingItem("common", "database", "timestamp", MyUtil.currentTimeStamp() + "");
        } else {
            loadMaterialUnitData();
        }
    }

    private void loadMaterialUnitData() {
        // Hiding the download panel here is what removes it after onDownloadComplete.
        rl_download_database.setVisibility(View.GONE);
        rl_loading.setVisibility(View.VISIBLE);

        // A non-empty web_url before any outline has loaded means web-only mode. Clearing
        // material_id makes threadReadMaterialUnitData return at once, so only web_url reaches the
        // view, and webs and paragraphs keep their current values.
        if (this.material_outline == null && this.web_url != null && this.web_url.length() > 0) {
            this.material_id = null;
            triggerReadUnitData();
            return;
        }

        // Whether the map file is already on the device decides between reading it now and
        // downloading it first.
        boolean is_file_exist = MaterialEntity.isUnitMapFileExist(this.subject_selected, this.moduleName_selected, this.categoryID_selected, this.material_id);
        if (is_file_exist) {
            triggerReadUnitData();
        } else {
            triggerDownloadUnitFile();
        }
    }

    public void triggerDownloadUnitFile() {
        // On success the read thread starts. On either failure callback the loading panel is
        // hidden and a toast shown, and the view is not refreshed. Progress callbacks are ignored.
        MaterialEntity.downloadMaterialUnitMapFile(this, this.subject_selected, this.moduleName_selected, this.categoryID_selected, this.material_id,
                new DownLoadUtil.GetHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        triggerReadUnitData();
                    }

                    @Override
                    public void onFailure(Exception error, int statusCode, String content) {
                        rl_loading.setVisibility(View.GONE);
                        ToastUtil.show("未成功获取数据");
                    }

                    @Override
                    public void onFailure(Exception error) {
                        rl_loading.setVisibility(View.GONE);
                        ToastUtil.show("未成功获取数据");
                    }

                    @Override
                    public void onPosition(int count, int current) {

                    }
                });
    }

    private void triggerReadUnitData() {
        // Parsing runs off the main thread. updateUI is posted back even when the read threw, and
        // its own catch also hides the panel, so the loading panel is hidden in every case.
        Thread read_data_thread = new Thread() {
            @Override
            public void run() {
                try {
                    threadReadMaterialUnitData();
                } catch (Exception e) {
                    LogUtil.printError("Error DownloadHomeView triggerPreAnalyze", e);
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            updateUI();
                        } catch (Exception e) {
                            rl_loading.setVisibility(View.GONE);
                            LogUtil.printError("Error IdiomEntity loadExampleOfChapterByThread: " + e);
                        }
                    }
                });
            }
        };

        read_data_thread.start();
    }


    private void threadReadMaterialUnitData() {
        // An empty id, as set by web-only mode, skips parsing, so all unit fields keep their
        // values.
        if (TextUtils.isEmpty(material_id)) return;
        CommonUnitBean unit = MaterialEntity.loadMaterialUnit(this.subject_selected, this.moduleName_selected, this.categoryID_selected, this.material_id);
        if (unit != null) analyzeMaterialUnitData(unit);
    }

    private void analyzeMaterialUnitData(CommonUnitBean unit) {
        if (unit == null) {
            return;
        }
        OutlineBean outline = unit.getOutline();
        // A unit without an outline gets a fresh one, so the id and the caption derived from
        // material_id can still be set.
        if (outline == null) outline = new OutlineBean();
        outline.setId(this.material_id);
        String outline_caption = MaterialEntity.analyzeMaterialCaption(material_id);
        outline.setCaption(outline_caption);
        // For module "hhh", a non-empty connecting list drops the unit's paragraphs. Other modules
        // merge the outline with related base material, and a null merge result returns before any
        // field is written.
        if (!SPStringUtil.isEmpty(this.moduleName_selected) && this.moduleName_selected.equals("hhh")) {
            String connecting_list = SPStringUtil.checkNull(outline.getConnecting());
            if (!SPStringUtil.isEmpty(connecting_list)) {
                unit.setParagraphs(null);
            }
        } else {
            outline = MaterialUnitEntity.mergeOutlineWithRelatedBaseMaterial(this.subject_selected, "", outline, null);
        }
        if (outline == null) {
            return;
        }
        this.material_outline = outline;
        this.web_url = outline.getWeburl();
        this.teaching_url = outline.getTeaching();
        this.material_title = outline.getCaption();
        this.material_title_prefix = this.material_title;
        // Select the default web item; the teaching url when is_show_teaching is set
        if (!SPStringUtil.isEmpty(this.moduleName_selected) && this.moduleName_selected.equals("hhh")) {
            if (SPStringUtil.isEmpty(this.teaching_url)) this.teaching_url = "";
            if (is_show_teaching) {
                websitem_seq_selected = 0;
                this.web_url = this.teaching_url;
            } else {
                websitem_seq_selected = 1;
            }
        }
        // Writes the merged outline back so analyzeMaterialWebs reads the merged weburl, caption
        // and teaching values.
        unit.setOutline(this.material_outline);
        analyzeMaterialWebs(unit);
        analyzeParagraphs(unit);
    }

    private void analyzeMaterialWebs(CommonUnitBean unit) {
        if (unit == null) return;
        this.material_webs = unit.getWebs();
        if (SPStringUtil.isEmpty(this.moduleName_selected)) return;
        if (!this.moduleName_selected.equals("hhh")) return;
        // A list with two or more entries is kept as is. Zero or one entry is replaced by two
        // defaults, teaching first and page second, matching the indices chosen in
        // analyzeMaterialUnitData.
        if (this.material_webs != null && this.material_webs.size() > 1) return;
        // Build default webs: the teaching video and the original page
        OutlineBean outline = unit.getOutline();
        // Local web_url shadows the field; only the list is changed here.
        String web_url = outline.getWeburl();
        String caption = outline.getCaption();
        String teaching = outline.getTeaching();
        if (SPStringUtil.isEmpty(teaching)) teaching = "";
        this.material_webs = new ArrayList<OutlineBean>();
        OutlineBean item_teach = new OutlineBean();
        item_teach.setType("teaching");
        item_teach.setWeburl(teaching);
        item_teach.setText("讲解视频");
        this.material_webs.add(item_teach);
        OutlineBean item = new OutlineBean();
        item.setType("");
        item.setWeburl(web_url);
        item.setText(caption);
        this.material_webs.add(item);
    }

    private void analyzeParagraphs(CommonUnitBean unit) {
        this.paragraph_list = unit.getParagraphs();
        ParagraphAreaView.checkParagraphListType(paragraph_list);
        // Analyze track
        if (this.paragraph_list != null) {
            // Audio text analysis runs only on a non-null list, while the text-mode pass below
            // receives the list even when it is null.
            SPLanguageUtil.analyzeAllAudioTextInList(this.paragraph_list);
        }
        // Recheck subtitle style
        SPLanguageUtil.makeParagraphListWithTxtMode(this.paragraph_list, null);
    }

    /**
     * Must run on the main thread; it pushes whatever the unit fields hold now into the view.
     */
    public void updateUI() {
        rl_loading.setVisibility(View.GONE);
        updateMaterialUnitView();
        rl_loading.setVisibility(View.GONE);
    }

    public void updateMaterialUnitView() {
        if (material_unit_view == null) return;
        // All state is assigned before the listener is set and before the view's updateUI, which
        // pulls title, sequence label and selection through the callbacks.
        material_unit_view.parent_activity = this;
        material_unit_view.material_id = this.material_id;
        material_unit_view.material_webs = this.material_webs;
        material_unit_view.paragraph_list = this.paragraph_list;
        material_unit_view.web_url = this.web_url;
        material_unit_view.setOnMyListener(new MaterialUnitHomeViewOld.onMyListener() {
            @Override
            public void onUpdateTitle(String title) {

            }

            @Override
            public void onSwitchToFirst() {
                finish();
            }

            @Override
            public boolean onIsShowFirst() {
                // The first item is shown only for module "hhh".
                if (SPStringUtil.isEmpty(moduleName_selected)) {
                    return false;
                } else if (moduleName_selected.equals("hhh")) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onClickWebsItem(int pos) {
                clickWebsItem(pos);
            }

            @Override
            public int onLoadSelectedWebsItem() {
                return loadSelectedWebsItem();
            }

            @Override
            public String onLoadTitle() {
                // The title stays empty until an outline has loaded, so web-only mode shows no
                // title.
                if (material_outline != null) {
                    return material_title;
                }
                return "";
            }

            @Override
            public String onLoadSeqString() {
                return loadSeqString();
            }

            @Override
            public List<OutlineBean> onLoadProfileList() {
                return profile_list;
            }

            @Override
            public void onClickPrevHandle() {
                prevHandle();
            }

            @Override
            public void onCLickNextHandle() {
                nextHandle();
            }
        });
        material_unit_view.updateUI();
    }

    public void clickWebsItem(int pos) {
        // A null list or an out-of-range position is ignored without changing the selection.
        if (this.material_webs == null || pos < 0 || pos >= material_webs.size()) {
            return;
        }
        this.websitem_seq_selected = pos;
        OutlineBean material_web = material_webs.get(pos);
        if (material_web == null) {
            return;
        }
        // The title takes the item's text, except a "teaching" item, which restores the caption
        // kept in material_title_prefix.
        this.material_title = material_web.getText();
        OutlineBean item = this.material_webs.get(pos);
        if (item != null) {
            String type = SPStringUtil.checkNull(item.getType());
            if (type.equals("teaching")) {
                this.material_title = material_title_prefix;
            }
        }
        // In "hhh" the teaching flag follows the chosen item, so after prev/next the next unit
        // opens on the same kind of item.
        if (!SPStringUtil.isEmpty(this.moduleName_selected) && this.moduleName_selected.equals("hhh")) {
            String type = SPStringUtil.checkNull(material_web.getType());
            if (type.equals("teaching")) {
                is_show_teaching = true;
            } else {
                is_show_teaching = false;
            }
        }

        // Only the url and title change; the view is refreshed without re-reading the unit.
        this.web_url = SPStringUtil.checkNull(material_web.getWeburl());
        updateUI();
    }

    public int loadSelectedWebsItem() {
        return this.websitem_seq_selected;
    }

    // Switch to previous or next material. Ignored while the loading panel shows, so only one
    // read thread at a time writes the unit fields.
    private void prevHandle() {
        if (rl_loading.getVisibility() == View.VISIBLE) return;
        try {
            if (this.profile_list != null) {
                // An empty list makes get throw; the catch logs it and no switch happens.
                int seq = MyUtil.prevSeq(this.seq_selected, this.profile_list.size());
                material_id = profile_list.get(seq).getId();
                this.seq_selected = seq;
            }
            switchHandle();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    private void nextHandle() {
        if (rl_loading.getVisibility() == View.VISIBLE) return;
        try {
            if (this.profile_list != null) {
                int seq = MyUtil.nextSeq(this.seq_selected, this.profile_list.size());
                material_id = profile_list.get(seq).getId();
                this.seq_selected = seq;
            }
            switchHandle();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    private void switchHandle() {
        if (TextUtils.isEmpty(material_id)) {
            ToastUtil.show("\n未切换成功\n");
            return;
        }
        // Clearing the urls and outline keeps the web-only branch of loadMaterialUnitData from
        // firing, and keeps the old unit's webs and paragraphs from showing if the read fails.
        this.web_url = null;
        this.teaching_url = null;

        this.material_outline = null;
        this.material_webs = null;
        this.paragraph_list = null;
        this.material_title = "";

        // Remember the last opened material
        String key_id = SettingEntity.settingKeyOfLastMaterial(this.subject_selected, this.moduleName_selected, this.categoryID_selected);
        // The setting is saved before loading starts, so it is recorded even when the download
        // then fails.
        SettingEntity.saveSettingItem(key_id, this.material_id);

        loadMaterialUnitData();

        // Runs right after the load starts, not after it finishes.
        showToast();
    }

    private void showToast() {
        String msg_toast = "";
        if (this.profile_list != null) {
            int count = this.profile_list.size();
            int seq_selected = this.seq_selected;
        }
        // A message is shown only when the new position is index 0.
        if (this.seq_selected == 0) {
            msg_toast = "\n到第一个了\n";
        }
        if (!TextUtils.isEmpty(msg_toast)) {
            ToastUtil.show(msg_toast);
        }
    }


    /**
     * Example: a list of 5 with seq_selected 2 gives "3/5"; a null list gives "0/0".
     */
    private String loadSeqString() {
        int total = 0, current = 0;
        if (this.profile_list == null) {

        } else {
            total = this.profile_list.size();
            current = this.seq_selected + 1;
        }
        String seq_string = current + "/" + total;
        return seq_string;
    }

    public void clickTitle() {
        if (material_unit_view == null) return;
        material_unit_view.clickTitle();
    }

    /**
     * Both the setting button and the switch-video text call the view's clickSource.
     */
    public void clickSetting() {
        if (material_unit_view == null) return;
        material_unit_view.clickSource();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title:
                clickTitle();
                break;
            case R.id.rl_setting:
            case R.id.tv_switch_video:
                clickSetting();
                break;
            case R.id.rl_close:
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int type = newConfig.orientation;
        configurationChangedAdapter(type);
    }

    /**
     * Landscape hides the title bar and portrait shows it again; any other orientation value
     * leaves it as it is.
     */
    private void configurationChangedAdapter(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // Landscape
            rl_title.setVisibility(View.GONE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) { // Portrait
            rl_title.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        // The embedded view is paused before the activity's own pause, resumed after its resume,
        // and destroyed before its destroy.
        if (material_unit_view != null) {
            material_unit_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (material_unit_view != null) {
            material_unit_view.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (material_unit_view != null) {
            material_unit_view.onDestroy();
        }
        super.onDestroy();
    }
}
