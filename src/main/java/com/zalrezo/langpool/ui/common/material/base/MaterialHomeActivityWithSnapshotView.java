/*
 * Shows one learning-material unit inside a MaterialUnitSnapshotView and lets the reader step to
 * the previous or next unit of a list passed in the launching Intent. The first updateActivityUI
 * call binds the views and reads the Intent extras into fields. It then renders the unit, except
 * when the database check returns a non-empty file list; later calls only re-render. Rendering
 * pushes the subject, module, category and material id into the unit view and wires its listeners,
 * so its prev/next taps come back here to change the selection, save it and render again. Taps on
 * links inside the unit open a lazily prepared SPSnapshotView overlay, and lifecycle and
 * configuration events are passed on to the unit view.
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
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialUnitEntity;
import com.zalrezo.langpool.data.update.NetworkUpdateEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.download.DownloadHomeViewByMulti;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

public class MaterialHomeActivityWithSnapshotView extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_finish;
    private TextView tv_loading;
    private RelativeLayout rl_setting;
    private RelativeLayout rl_loading;
    private RelativeLayout rl_download_database;

    /**
     * Created on first use by updateMaterialUnitEntity and reused afterwards; its listener copies
     * the loaded unit data into the fields below.
     */
    private MaterialUnitEntity material_unit_entity;

    /**
     * Overlay for linked content, looked up lazily by updateSnapShotView the first time any show
     * method needs it.
     */
    SPSnapshotView snapshot_view;
    private MaterialUnitSnapshotView material_unit_snapshot_view;


    private TextView tv_title;
    private String material_id;
    private int seq_selected;
    private String material_title;
    private String web_url;

    /**
     * Per-material data; switchHandle clears these when the selection changes so nothing from the
     * previous unit lingers.
     */
    private List<OutlineBean> material_webs;
    private String teaching_url;
    private OutlineBean material_outline;
    private List<ParagraphBean> paragraph_list;
    public List<ParagraphBean> paragraph_list_by_video;
    public boolean is_show_teaching = false;
    private TextView tv_switch_video;
    private ProgressBar pb_loading;
    private RelativeLayout rl_title_bk;

    //重传参数
    public String subject_selected;
    public String moduleName_selected;
    public String categoryID_selected;
    /**
     * Ordered list of sibling units from the Intent; seq_selected indexes into it, and prev/next
     * navigation is possible only while it is non-null.
     */
    private List<OutlineBean> profile_list;
    private RelativeLayout rl_title;
    private DownloadHomeViewByMulti download_database_view;
    private int websitem_seq_selected;
    /**
     * True while the unit view has been shown by updateMaterialSnapshotView and not hidden by
     * hideMaterialUnitSnapshotView.
     */
    public boolean is_material_unit_snapshot_view_visible;

    @Override
    public View initContentView() {
        // The layout is inflated with the application context rather than the activity.
        return View.inflate(MyApplication.getContext(), R.layout.material_home_activity_with_snapshot_view,null);
    }



    @Override
    public void updateActivityUI() {
        triggerUpdateUI();
    }

    /**
     * Uses the unit view reference as a first-run marker: it is null until initUI binds it, so
     * binding, Intent parsing and the database check run once and every later call goes straight
     * to updateUI. Any exception is only logged, leaving the screen as it was.
     */
    private void triggerUpdateUI(){
        try{
            if (material_unit_snapshot_view==null){
                initUI();

                paramInit();

                checkDownloadDataBase();
            }else{
                updateUI();
            }
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Guarded so that binding the views and attaching click listeners happens at most once even if
     * called again.
     */
    private void initUI() {
        if (material_unit_snapshot_view!=null){
            return;
        }

        rl_title = (RelativeLayout) $(R.id.rl_title);
        rl_title.setOnClickListener(this);
        rl_title_bk = (RelativeLayout) $(R.id.rl_title_bk);

        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        rl_finish.setOnClickListener(this);

        tv_title = (TextView) $(R.id.tv_title);

        tv_switch_video = (TextView) $(R.id.tv_switch_video);
        tv_switch_video.setOnClickListener(this);

        //设置界面
        rl_setting = (RelativeLayout) findViewById(R.id.rl_setting);
        rl_setting.setOnClickListener(this);

        //加载中界面
        rl_loading = (RelativeLayout) $(R.id.rl_loading);
        tv_loading = (TextView)$(R.id.tv_loading);
        pb_loading = (ProgressBar)$(R.id.pb_loading);

        //课文视图
        material_unit_snapshot_view = (MaterialUnitSnapshotView) $(R.id.material_unit_snapshot_view);
    }

    /**
     * Always asks for a render with the currently selected ids and less_words false, and leaves
     * the loading panel hidden.
     */
    public void updateUI(){
        rl_loading.setVisibility(View.GONE);
        updateMaterialSnapshotView(subject_selected,moduleName_selected,categoryID_selected,material_id,false);
        rl_loading.setVisibility(View.GONE);
    }

    /**
     * Reads the launch extras into fields; missing strings stay null and a missing "seq" gives
     * index 0.
     */
    private void paramInit() {
        Intent intent = getIntent();
        subject_selected = intent.getStringExtra("subject");
        moduleName_selected = intent.getStringExtra("module-name");
        categoryID_selected = intent.getStringExtra("category-id");
        material_id = intent.getStringExtra("material-id");
        profile_list = (List<OutlineBean>)intent.getSerializableExtra("outlinebean-id");
        seq_selected = intent.getIntExtra("seq", 0);
        material_title = intent.getStringExtra("title");
        web_url = intent.getStringExtra("weburl");
        teaching_url = intent.getStringExtra("teaching");
        // The "teaching" key is read both as a String and as a boolean, so the flag is true if a
        // boolean true was stored there or if a non-empty URL was.
        is_show_teaching = intent.getBooleanExtra("teaching", false) || !TextUtils.isEmpty(teaching_url);
    }

    /**
     * If no check is needed, the unit is rendered at once. Otherwise the file list decides: null
     * or empty renders the unit, while a non-empty list skips updateUI here, leaving the unit view
     * unpopulated.
     */
    private void checkDownloadDataBase(){
        boolean need_check = NetworkUpdateEntity.isNeedCheckDatabase(this);
        if (!need_check){
            updateUI();
            return;
        }

        List<String> file_list = NetworkUpdateEntity.checkFileListOfDownloadDataBase();
        if (file_list==null || file_list.size()<=0){
            updateUI();
        }
    }

    /**
     * Hides the download panel and shows the loading panel before starting the load; the listener
     * installed by updateMaterialUnitEntity hides the loading panel again on failure or renders on
     * success.
     */
    private void loadMaterialUnitData(){
        updateMaterialUnitEntity();
        rl_download_database.setVisibility(View.GONE);
        rl_loading.setVisibility(View.VISIBLE);
        material_unit_entity.loadMaterialUnitData();
    }

    /**
     * Refreshes the selection on the entity every time, even when the instance is reused, so a
     * load always uses the current material_id and category.
     */
    private void updateMaterialUnitEntity() {
        if (material_unit_entity==null){
            material_unit_entity = new MaterialUnitEntity();
        }
        material_unit_entity.parent_activity = this;
        material_unit_entity.material_id = material_id;
        material_unit_entity.subject_selected = subject_selected;
        material_unit_entity.moduleName_selected = moduleName_selected;
        material_unit_entity.categoryID_selected = categoryID_selected;
        // Each call replaces the listener, so only the latest registration reacts to load results.
        material_unit_entity.setOnMyListener(new MaterialUnitEntity.onMyListener() {
            @Override
            public void onReadUnitDataComplete() {
                // On success the loaded data replaces the activity's fields, and both URLs are
                // passed through SPWebView.adjustURLWithNoTxp before being stored, then the unit
                // is rendered.
                paragraph_list = material_unit_entity.paragraph_list;
                paragraph_list_by_video = material_unit_entity.paragraph_list_by_video;
                material_outline = material_unit_entity.material_outline;
                material_webs = material_unit_entity.material_webs;
                web_url = material_unit_entity.web_url;
                web_url = SPWebView.adjustURLWithNoTxp(web_url);
                teaching_url = material_unit_entity.teaching_url;
                teaching_url = SPWebView.adjustURLWithNoTxp(teaching_url);
                material_title = material_unit_entity.material_title;

                updateUI();
            }

            @Override
            public void onReadUnitDataFailure(Exception e) {
                // A read failure only hides the loading panel and logs; the download-failure path
                // also shows a toast.
                rl_loading.setVisibility(View.GONE);
                LogUtil.printError("Error IdiomEntity loadExampleOfChapterByThread: " + e);
            }

            @Override
            public void onDownloadFailure() {
                ToastUtil.show("未成功获取数据");
                rl_loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Makes the unit view visible, then returns early if it already shows the requested material,
     * so its listeners and content are kept. Otherwise it copies the ids into the view, installs
     * fresh listeners and asks the view to rebuild itself.
     */
    public void updateMaterialSnapshotView(String subject_selected,String moduleName_selected,
                                           String categoryID_selected,String material_id,boolean less_words){
        // The flag is set before the lookup, so it reads true even when the early return is taken.
        is_material_unit_snapshot_view_visible = true;
        if (material_unit_snapshot_view==null){
            material_unit_snapshot_view = (MaterialUnitSnapshotView)findViewById(R.id.material_unit_snapshot_view);
        }
        material_unit_snapshot_view.setVisibility(View.VISIBLE);

        // The comparison uses the method's parameters, which shadow the activity fields of the
        // same names.
        boolean is_material_id_same = material_unit_snapshot_view.isSameMaterial(subject_selected,moduleName_selected,categoryID_selected,material_id);
        if (is_material_id_same){
           material_unit_snapshot_view.setVisibility(View.VISIBLE);
           return;
        }

        material_unit_snapshot_view.parent_activity = this;
        material_unit_snapshot_view.material_id = material_id;
        material_unit_snapshot_view.subject_selected = subject_selected;
        material_unit_snapshot_view.moduleName_selected = moduleName_selected;
        material_unit_snapshot_view.categoryID_selected = categoryID_selected;

        // Prev/next requests from the unit view are routed back here, because the activity owns
        // profile_list and seq_selected.
        material_unit_snapshot_view.setOnMyListener(new MaterialUnitSnapshotView.onMyListener() {
            @Override
            public void onPrevMaterial() {
                prevHandle();
            }

            @Override
            public void onNextMaterial() {
                nextHandle();
            }
        });

        // Only some link types are acted on; the empty callbacks ignore the tap.
        material_unit_snapshot_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener() {
            @Override
            public void onClickOpenBookIndexSnapshot(String book_index_id,String target_text) {
                showBookIndexSnapshotView(book_index_id,target_text);
            }
            @Override
            public void onClickOpenOralSnapshot(String sentence) {
            }
            @Override
            public void onClickOpenCCToEESearchView(String title, String directory, String article) {
            }

            @Override
            public void onClickOpenSectionSnapshot(String section_id) {
                showSectionSnapshotView(section_id);
            }

            @Override
            public void onClickOpenBookSearchSnapshot(String search, String module_name) {
            }

            @Override
            public void onClickOpenGoogleTranslate(String target_text) {

            }

            @Override
            public void onClickOpenWeb(String web_url, String web_title, String subject) {

            }

            @Override
            public void onClickOpenExpressionExampleSnapshot(int seq) {
            }

            @Override
            public void onClickOralSentenceIndexSnapshot(String index_id,String target_text) {
                    // The overlay is prepared lazily, the same way the show methods below do it.
                    if (snapshot_view == null) {
                        MaterialHomeActivityWithSnapshotView.this.updateSnapShotView();
                    }
                    snapshot_view.showOralSentenceIndexView(index_id,target_text);
            }

            @Override
            public void onClickHide() {
                hideMaterialUnitSnapshotView();
            }

            @Override
            public void onClickWordInExample(String target_text) {
                MaterialHomeActivityWithSnapshotView.this.showExpressionSnapshotView(target_text);
            }
            @Override
            public void onShowHintHomeView(String bottom_tips, String bottom_extra_tips, String top_tips, String top_extra_tips) {
                if (snapshot_view == null) {
                    MaterialHomeActivityWithSnapshotView.this.updateSnapShotView();
                }
                snapshot_view.showHintHomeView(bottom_tips, bottom_extra_tips, top_tips, top_extra_tips);
            }

            @Override
            public void onAlertMemoryNotEnough() {

            }
        });

        material_unit_snapshot_view.triggerUpdateUI();
    }

    /**
     * INVISIBLE rather than GONE keeps the unit view's layout space while it is hidden.
     */
    public void hideMaterialUnitSnapshotView(){
        is_material_unit_snapshot_view_visible = false;
        material_unit_snapshot_view.setVisibility(View.INVISIBLE);
    }

    /**
     * Each show method prepares the overlay only on first use: updateSnapShotView runs while
     * snapshot_view is null, so later calls reuse the existing overlay without calling its
     * updateUI again.
     */
    private void showBookChapterSnapshotView(String chapter_id){
        if (snapshot_view == null) {
            MaterialHomeActivityWithSnapshotView.this.updateSnapShotView();
        }
        snapshot_view.showBookChapterSnapshotView(chapter_id);
    }

    public void showBookIndexSnapshotView(String book_index_id,String target_sentence) {
        if (snapshot_view == null) {
            MaterialHomeActivityWithSnapshotView.this.updateSnapShotView();
        }
        snapshot_view.showBookIndexSnapshotView(book_index_id, target_sentence);
    }

    private void showSectionSnapshotView(String chapter_id){
        if (snapshot_view == null) {
            MaterialHomeActivityWithSnapshotView.this.updateSnapShotView();
        }
        snapshot_view.showSectionSnapshotView(chapter_id);
    }

    public void showOralIndexSnapshotView(String subject,String target_sentence) {
        if (snapshot_view == null) {
            MaterialHomeActivityWithSnapshotView.this.updateSnapShotView();
        }
        snapshot_view.showOralIndexSnapshotView(subject, target_sentence);
    }

    private void showExpressionSnapshotView(String target_sentence) {
        if (snapshot_view == null) {
            MaterialHomeActivityWithSnapshotView.this.updateSnapShotView();
        }
        snapshot_view.showExpressionSnapshotView(target_sentence);
    }

    private void showMaterialUnitSnapshotView(String subject,String module_name,String category_id,String target_sentence, boolean b) {
        if (snapshot_view == null) {
            MaterialHomeActivityWithSnapshotView.this.updateSnapShotView();
        }
        snapshot_view.showMaterialUnitSnapshotView(subject, module_name, category_id, target_sentence, b);
    }

    /**
     * Looks up the overlay once, gives it this activity as parent and refreshes it; it can be
     * called again to refresh without a new lookup.
     */
    public void updateSnapShotView(){
        if (snapshot_view==null){
            snapshot_view = (SPSnapshotView)findViewById(R.id.snapshot_view);
        }

        snapshot_view.parent_activity = MaterialHomeActivityWithSnapshotView.this;
        snapshot_view.updateUI();
    }

    /**
     * The new index comes from MyUtil.prevSeq using the current index and the list size, and the
     * id at that index becomes the selection. With a null profile_list nothing changes, but
     * switchHandle still runs with the current material_id. An out-of-range index from get is
     * caught and only logged.
     */
    private void prevHandle() {
        try{
            if (profile_list != null) {
                int seq_selected = MyUtil.prevSeq(this.seq_selected, profile_list.size());
                String new_material_id = profile_list.get(seq_selected).getId();
                this.material_id = new_material_id;
                this.seq_selected = seq_selected;
            }
            switchHandle();
        }catch (Exception e){
            LogUtil.printError(""+e.toString());
        }
    }

    /**
     * Mirror of prevHandle using MyUtil.nextSeq; both fields are updated only after the lookup
     * succeeds.
     */
    private void nextHandle() {
        try{
            if (profile_list != null) {
                int seq_selected = MyUtil.nextSeq(this.seq_selected, profile_list.size());
                String new_material_id = profile_list.get(seq_selected).getId();
                this.material_id = new_material_id;
                this.seq_selected = seq_selected;
            }
            switchHandle();
        }catch (Exception e){
            LogUtil.printError(""+e.toString());
        }
    }

    /**
     * An empty id aborts with a toast before anything is cleared. Otherwise the cached
     * per-material data is reset, the new id is stored as the last material for this subject,
     * module and category, and the unit is re-rendered.
     */
    private void switchHandle() {
        if (TextUtils.isEmpty(material_id)){
            ToastUtil.show( "\n" +
                    "未切换成功\n" +
                    "");
            return;
        }
        this.web_url = null;
        this.teaching_url = null;
        this.material_outline = null;
        this.material_webs = null;
        this.paragraph_list = null;
        this.material_title = "";

        SettingEntity.saveSettingItem(SettingEntity.
                settingKeyOfLastMaterial(this.subject_selected, this.moduleName_selected, categoryID_selected), material_id);

        updateUI();
        showToast();
    }

    private void showToast() {
        if (profile_list!=null){
            int profile_size = profile_list.size();
            int seq = this.seq_selected;
        }

        // The toast fires whenever the selection ends up at index 0, whichever direction was taken
        // to reach it.
        if (this.seq_selected==0){
            ToastUtil.show("\n" +
                    "到第一个了\n" +
                    "");
        }
    }

    /**
     * Builds a one-based position label, for example seq_selected 2 in a list of 10 gives "3/10".
     * A null list gives "0/0".
     */
    private String loadSeqString(){
        int max_count = 0;
        int seq_int = 0;
        if (profile_list!=null){
            max_count = profile_list.size();
            seq_int = seq_selected + 1;
        }

        String seq = ""+seq_int+"/"+max_count;
        return seq;
    }

    /**
     * Only the close buttons finish the activity; the title and any other registered view, such as
     * the setting area or the video switch, reach no case here and do nothing.
     */
    @Override
    public void onClick(View v) {
        int vid = v.getId();
        switch (vid){
            case R.id.rl_finish:
                finish();
                break;
            case R.id.rl_close:
                finish();
                break;
            case R.id.rl_title:
                break;
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Rotation and other configuration changes are passed to the unit view so it can adapt its own
     * layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (material_unit_snapshot_view!=null){
            material_unit_snapshot_view.configurationChangedAdapter(newConfig);
        }
    }

    /**
     * Hides the title bar in landscape and shows it in portrait; any other orientation value
     * leaves it unchanged.
     */
    private void configurationChangedAdapter(int orientation) {
        if (orientation== Configuration.ORIENTATION_LANDSCAPE){
            rl_title.setVisibility(View.GONE);
        }else if (orientation==Configuration.ORIENTATION_PORTRAIT){
            rl_title.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each lifecycle forward is wrapped so an exception from the unit view is only logged and the
     * super call still runs, as Android requires.
     */
    @Override
    public void onPause() {
        try{
            if (material_unit_snapshot_view != null) {
                material_unit_snapshot_view.onPause();
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        try{
            if (material_unit_snapshot_view != null) {
                material_unit_snapshot_view.onResume();
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        try{
            if (material_unit_snapshot_view != null) {
                material_unit_snapshot_view.onDestroy();
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
        super.onDestroy();
    }
}
