/*
 * Shows one study-material unit and lets the user step to the previous or next unit in a list
 * passed in by the caller. On the first UI update it binds the views and reads the launch extras.
 * If a database check is due and files are missing, it shows a download panel and waits; otherwise
 * it loads at once. MaterialUnitEntity does the loading, and its completion callback copies the
 * paragraphs, outline, web list, URLs and title into fields, then pushes them into
 * MaterialUnitHomeViewOld. Stepping changes material_id, clears the per-unit fields, saves the id
 * in settings and reloads, while lifecycle events are forwarded to the unit view.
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
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialUnitEntity;
import com.zalrezo.langpool.data.update.NetworkUpdateEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.download.DownloadHomeViewByMulti;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

public class MaterialUnitHomeActivityOld extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_title_bk;
    private RelativeLayout rl_title,rl_finish;
    private RelativeLayout rl_setting;
    private TextView tv_title;
    private RelativeLayout rl_loading;
    private TextView tv_loading;
    private ProgressBar pb_loading;
    private RelativeLayout rl_download_database;
    private DownloadHomeViewByMulti download_database_view;

    /**
     * Set in paramInit: true when the "teaching" boolean extra is true or the "teaching" string
     * extra is non-empty. Both tests read the same extra key, so the type stored under it decides
     * which test can pass.
     */
    public  boolean is_show_teaching = false;

    private OutlineBean material_outline;
    private String material_id;
    private String web_url, teaching_url;
    private List<OutlineBean> material_webs;
    private List<ParagraphBean> paragraph_list;
    /**
     * Public copy of the entity's per-material-web paragraphs, handed to the view as
     * paragraph_list_by_material_webs.
     */
    public List<ParagraphBean> paragraph_list_by_video;
    private MaterialUnitEntity material_unit_entity;

    public String subject_selected;
    public String moduleName_selected;
    public String categoryID_selected;

    private List<OutlineBean> profile_list;
    /**
     * seq_selected is the zero-based position of the current material in profile_list. It starts
     * from the "seq" extra, defaulting to 0, and is shown one-based by loadSeqString.
     */
    private int seq_selected,websitem_seq_selected;

    private TextView tv_switch_video;

    /**
     * Stays null until initUI runs, and triggerUpdateUI uses that to tell the first update from
     * later ones.
     */
    private MaterialUnitHomeViewOld material_unit_view;

    private String material_title;

    @Override
    public void initData() {

    }

    @Override
    public View initContentView() {
        return View.inflate(MyApplication.getContext(), R.layout.material_unit_activity_old, null);
    }

    @Override
    public void updateActivityUI(){
        triggerUpdateUI();
    }

    /**
     * On the first call it binds views, then reads extras, then checks the database, in that
     * order, because loading needs both the views and material_id. Later calls only reload the
     * current material. Any exception is logged, not rethrown.
     */
    private void triggerUpdateUI(){
        try {
            if (material_unit_view == null) {
                initUI();
                paramInit();
                checkDownloadDataBase();
            } else {
                loadMaterialUnitData();
            }
        } catch (Exception ex){
            LogUtil.printError(ex.toString());
        }
    }

    private void initUI(){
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
        rl_loading = (RelativeLayout) $(R.id.rl_loading);
        tv_loading = (TextView) $(R.id.tv_loading);
        pb_loading = (ProgressBar) $(R.id.pb_loading);
        material_unit_view = (MaterialUnitHomeViewOld) $(R.id.unit_view);
        rl_download_database = (RelativeLayout) $(R.id.rl_download_database);
        download_database_view = (DownloadHomeViewByMulti) $(R.id.download_database_view);
    }
    /**
     * Copies the launch extras into fields. Any missing string extra is null, and a missing "seq"
     * gives 0.
     */
    private void paramInit(){
        Intent intent = getIntent();
        web_url = intent.getStringExtra("weburl");
        teaching_url = intent.getStringExtra("teaching");
        subject_selected = intent.getStringExtra("subject");
        moduleName_selected = intent.getStringExtra("module-name");
        categoryID_selected = intent.getStringExtra("category-id");
        material_id = intent.getStringExtra("material-id");
        is_show_teaching = intent.getBooleanExtra("teaching",false) || !TextUtils.isEmpty(teaching_url);
        // Unchecked cast of the serialized list. It is null when the extra is absent, and
        // prev/next then reload the same material_id.
        profile_list = (List<OutlineBean>) intent.getSerializableExtra("outlinebean-id");
        seq_selected = intent.getIntExtra("seq",0);
        material_title = intent.getStringExtra("title");

    }

    /**
     * Loads immediately unless a check is due and files are missing. In that case loading is
     * deferred to the download view's onDownloadComplete callback, and the panel stays visible
     * until then.
     */
    private void checkDownloadDataBase(){
        if(!NetworkUpdateEntity.isNeedCheckDatabase(MaterialUnitHomeActivityOld.this)){
            loadMaterialUnitData();
            return;
        }
        List<String> more_file_list = NetworkUpdateEntity.checkFileListOfDownloadDataBase();

        if(more_file_list!=null&&more_file_list.size()>0){
            rl_download_database.setVisibility(View.VISIBLE);
            download_database_view.parent_activity = MaterialUnitHomeActivityOld.this;
            download_database_view.file_list = more_file_list;
            download_database_view.updateUI();
            download_database_view.setOnMyListener(new DownloadHomeViewByMulti.onMyListener() {
                @Override
                public void onDownloadComplete() {
                    loadMaterialUnitData();
                }
            });
            // Stores the current timestamp under common/database/timestamp as soon as the panel is
            // shown, before any download has finished.
            SettingEntity.saveSettingItem("common","database","timestamp",""+ MyUtil.currentTimeStamp());
        }else {
            loadMaterialUnitData();
        }
    }

    /**
     * The entity must be refreshed first so that it carries the current material_id. The visible
     * loading overlay also acts as the busy flag that prevHandle and nextHandle check.
     */
    private void loadMaterialUnitData(){
        updateMaterialUnitEntity();
        rl_download_database.setVisibility(View.GONE);
        rl_loading.setVisibility(View.VISIBLE);
        material_unit_entity.loadMaterialUnitData();
    }
    /**
     * Creates one entity and reuses it. Its inputs and listener are set again on every load, so a
     * switch to a new material_id goes through the same object.
     */
    private void updateMaterialUnitEntity(){
        if(material_unit_entity == null){
            material_unit_entity = new MaterialUnitEntity();
        }
        material_unit_entity.parent_activity = this;
        material_unit_entity.material_id = material_id;
        material_unit_entity.subject_selected = subject_selected;
        material_unit_entity.moduleName_selected = moduleName_selected;
        material_unit_entity.categoryID_selected = categoryID_selected;
        material_unit_entity.setOnMyListener(new MaterialUnitEntity.onMyListener() {
            @Override
            public void onReadUnitDataComplete() {
                paragraph_list = material_unit_entity.paragraph_list;
                paragraph_list_by_video = material_unit_entity.paragraph_list_by_video;
                material_outline = material_unit_entity.material_outline;
                material_webs = material_unit_entity.material_webs;
                // Each URL is copied from the entity and then replaced by its
                // SPWebView.adjustURLWithNoTxp form before the view sees it.
                web_url = material_unit_entity.web_url;
                web_url = SPWebView.adjustURLWithNoTxp(web_url);
                teaching_url = material_unit_entity.teaching_url;
                teaching_url = SPWebView.adjustURLWithNoTxp(teaching_url);
                material_title = material_unit_entity.material_title;
                updateUI();
            }

            @Override
            public void onReadUnitDataFailure(Exception e){
                rl_loading.setVisibility(View.GONE);
                LogUtil.printError("Error IdiomEntity loadExampleOfChapterByThread: " + e);
            }

            @Override
            public void onDownloadFailure() {
                rl_loading.setVisibility(View.GONE);
                ToastUtil.show("未成功获取数据");
            }

        });
    }

    /**
     * Hiding the overlay here re-enables prev/next once a load has completed.
     */
    public void updateUI(){
        rl_loading.setVisibility(View.GONE);
        updateMaterialUnitView();
        rl_loading.setVisibility(View.GONE);
    }

    /**
     * Does nothing before initUI has bound the view. Otherwise it copies the current unit's data
     * into the view and installs a listener that answers the view's queries from this activity's
     * fields.
     */
    public void updateMaterialUnitView(){
        if(material_unit_view==null){
            return;
        }
        material_unit_view.parent_activity = MaterialUnitHomeActivityOld.this;

        material_unit_view.material_id = material_id;
        material_unit_view.material_webs = material_webs;
        material_unit_view.paragraph_list = paragraph_list;
        material_unit_view.paragraph_list_by_material_webs = paragraph_list_by_video;
        material_unit_view.web_url = web_url;

        material_unit_view.setOnMyListener(new MaterialUnitHomeViewOld.onMyListener() {
            @Override
            public void onUpdateTitle(String title) {

            }

            @Override
            public void onSwitchToFirst() {

            }

            @Override
            public void onClickWebsItem(int seq_of_website) {
            }

            // No website item is ever reported as selected.
            @Override
            public int onLoadSelectedWebsItem() {
                return -1;
            }

            @Override
            public boolean onIsShowFirst() {
                // True only when moduleName_selected equals "hhh". A null or empty module name
                // gives false.
                if(SPStringUtil.isEmpty(moduleName_selected)){
                    return false;
                }
                if(moduleName_selected.equals("hhh")){
                    return true;
                }
                return false;
            }

            @Override
            public String onLoadTitle() {
                // The title is returned only once an outline has loaded. Right after switchHandle
                // nulls the outline, this gives an empty string.
                if(material_outline != null){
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

    /**
     * The new index comes from MyUtil.prevSeq, using the current index and the list size.
     * material_id and seq_selected change only when profile_list exists. Exceptions, such as a bad
     * index from get, are logged.
     */
    private void prevHandle(){
        // Ignored while a unit is still loading, so two reads never fill the unit fields at once.
        if (rl_loading.getVisibility() == View.VISIBLE) return;
        try{
            if(profile_list!=null){
                int prev_seq = MyUtil.prevSeq(seq_selected,profile_list.size());
                material_id = profile_list.get(prev_seq).getId();
                seq_selected = prev_seq;
            }
            switchHandle();
        }catch (Exception ex){
            LogUtil.printError(ex.toString());
        }
    }

    private void nextHandle(){
        // Same busy guard as prevHandle: taps are ignored while the loading overlay is visible.
        if (rl_loading.getVisibility() == View.VISIBLE) return;
        try{
            if(profile_list != null){
                int next_seq = MyUtil.nextSeq(seq_selected,profile_list.size());
                material_id = profile_list.get(next_seq).getId();
                seq_selected = next_seq;
            }
            switchHandle();

        }catch (Exception ex){
            LogUtil.printError(ex.toString());
        }

    }
    /**
     * An empty id shows a failure toast and leaves the current unit loaded. Otherwise the per-unit
     * fields are cleared so that queries made before the new data arrives return nothing stale.
     */
    private void switchHandle(){
        if(TextUtils.isEmpty(material_id)){
            ToastUtil.show("\n未切换成功\n");
            return;
        }
        web_url = null;
        teaching_url = null;
        material_outline = null;
        material_webs = null;
        paragraph_list = null;
        material_title = "";
        // Saves the id under a key built from subject, module and category, so each such
        // combination keeps its own last material.
        SettingEntity.saveSettingItem(SettingEntity.settingKeyOfLastMaterial(subject_selected,moduleName_selected,categoryID_selected),material_id);
        loadMaterialUnitData();
        showToast();
    }
    /**
     * Shows the "first" toast only when the new position is index 0; for example, stepping from
     * index 1 back to 0 shows it.
     */
    private void showToast(){
        int profile_size = 0;
        if(profile_list != null){
            profile_size = profile_list.size();

        }

        if(seq_selected == 0 ){
            ToastUtil.show("\n到第一个了\n");
        }
    }


    /**
     * Formats the one-based position over the list size. For example, seq_selected 2 with five
     * profiles gives "3/5", and with no list it gives "0/0".
     */
    private String loadSeqString(){
        int allSeq = 0 ;
        int current =  0;
        if(profile_list != null){
            allSeq = profile_list.size();
            current = seq_selected+1;
        }
        return current+"/"+allSeq;
    }


    public void clickTitle(){
        if(material_unit_view != null){
            material_unit_view.clickTitle();
        }
    }

    /**
     * Both the settings button and the switch-video text open the view's source selection through
     * clickSource.
     */
    public void clickSetting(){
        if(material_unit_view != null){
            material_unit_view.clickSource();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_finish:
            case R.id.rl_close:
                finish();
                break;
            case R.id.rl_title:
                clickTitle();
                break;
            case R.id.rl_setting:
            case R.id.tv_switch_video:
                clickSetting();
                break;
        }

    }

    @Override
    public void onConfigurationChanged( Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        configurationChangedAdapter(orientation);
    }

    private void configurationChangedAdapter(int orientation){
        // 2 and 1 are Android's landscape and portrait orientation constants. Landscape hides the
        // title bar, portrait shows it, and any other value leaves it unchanged.
        if(orientation == 2){
            rl_title.setVisibility(View.GONE);
        }else if(orientation == 1){
            rl_title.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onPause() {
        if(material_unit_view != null){
            material_unit_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(material_unit_view != null){
            material_unit_view.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if(material_unit_view != null){
            material_unit_view.onDestroy();
        }
        super.onDestroy();
    }

}
