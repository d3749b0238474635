/*
 * Shows a SubjectHomeView and keeps the chosen subject's file current. The first updateActivityUI
 * call binds the views and reads the intent extras. Every call then copies those values into the
 * home view, and if the subject file needs updating it shows a progress bar and starts a download
 * that refreshes the view on success. Back and finish events from the view, and an unhandled back
 * key, end the activity. Pause, resume and destroy are forwarded to the home view.
 */
package com.zalrezo.langpool.ui.subject;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.update.NetworkUpdateEntity;
import com.zalrezo.langpool.network.DownLoadUtil.GetHandler;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder.onViewListener;
import com.zalrezo.langpool.ui.ki.KiMapView;

/**
 * Shows a SubjectHomeView. The intent extras "qa", "discovery" and "page" pick the starting page,
 * and the file of the subject named by the extra "root" is downloaded when the local copy is
 * missing or outdated.
 */
public class SubjectHomeActivity extends BaseActivity {
    private RelativeLayout rl_title;
    private TextView tv_title;
    private TextView tv_desc;
    private ProgressBar pb_loading;
    private SubjectHomeView subject_home_view;
    /**
     * Empty when no "root" extra was given, in which case no download check is made.
     */
    private String subject_root = "";
    private ParagraphBean subject_bean;
    private String page_init = "";
    private String subject_text_qa = "";
    private String subject_text_article = "";

    public View initContentView() {
        return View.inflate(SubjectHomeActivity.this, R.layout.subject_home_activity, null);
    }

    public void initData() {
    }

    /**
     * Must run before updateSubjectHomeView, which copies these fields into the view.
     */
    public void paramInit(){
        Intent it = getIntent();
        subject_text_qa = SPStringUtil.checkNull(it.getStringExtra("qa"));
        subject_text_article = SPStringUtil.checkNull(it.getStringExtra("discovery"));
        page_init = SPStringUtil.checkNull(it.getStringExtra("page"));
        subject_root = SPStringUtil.checkNull(it.getStringExtra("root"));
    }

    @Override
    public void updateActivityUI() {
        try {
            // A null subject_home_view marks the first run, so the views are bound and the extras
            // read only once per activity instance.
            if (subject_home_view == null) {
                initUI();
                paramInit();
            }
            updateData();
            updateUI();
            // Runs after updateUI because updateUI hides the progress bar; showing it afterwards
            // keeps it visible while the download runs.
            if(isNeedUpdateSubjectFile()){
                pb_loading.setVisibility(View.VISIBLE);
                triggerDownloadSubjectFile();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void initUI(){
        if(subject_home_view != null){
            return;
        }
        rl_title = (RelativeLayout)$(R.id.rl_title);
        rl_title.bringToFront();
        rl_title.setOnClickListener(this);
        tv_title = (TextView)$(R.id.tv_title);
        tv_desc = (TextView)$(R.id.tv_desc);
        pb_loading = (ProgressBar)$(R.id.pb_loading);
        subject_home_view = (SubjectHomeView) findViewById(R.id.subject_home_view);
        subject_home_view.setVisibility(View.VISIBLE);
        SPViewUtil.configStatusBar(this);
    }

    public void updateData(){
    }

    private void updateUI(){
        try {
            pb_loading.setVisibility(View.GONE);
            updateSubjectHomeView();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * An empty root means no update; a missing local map file (base key, unit "all") means update;
     * otherwise NetworkUpdateEntity decides from the zip name.
     */
    private boolean isNeedUpdateSubjectFile(){
        String subject_id = this.subject_root;
        ParagraphBean item = KiMapView.loadSubjectBean(subject_id);
        if(SPStringUtil.isEmpty(subject_id)){
            return false;
        }
        String unitId = "all";
        String local_file_key = Constants.K_SP_Base;
        if(!MaterialEntity.isExistSubjectMapFile(subject_id,local_file_key,unitId)){
            return true;
        }
        String file_name = SubjectHomeActivity.analyzeSubjectFileName(item);
        return NetworkUpdateEntity.isNeedUpdateSubjectFile(file_name);
    }

    /**
     * Example: source "abc" gives "abc.zip"; a null item or empty source gives "", which callers
     * treat as nothing to download.
     */
    public static String analyzeSubjectFileName(ParagraphBean item){
        String file_name = "";
        if(item != null){
            file_name = SPStringUtil.checkNull(item.getSource());
            file_name = (SPStringUtil.isEmpty(file_name))?file_name:file_name + ".zip";
        }
        return file_name;
    }

    public void triggerDownloadSubjectFile(){
        String subject_root = this.subject_root;
        String file_name = SubjectHomeActivity.analyzeSubjectFileName(KiMapView.loadSubjectBean(subject_root));
        // With no file name, the progress bar shown by the caller is hidden again and nothing is
        // fetched.
        if(SPStringUtil.isEmpty(file_name)){
            pb_loading.setVisibility(View.GONE);
            return;
        }
        // Each of the three outcome callbacks hides the progress bar, and only success reloads the
        // home view; progress reports are ignored.
        NetworkUpdateEntity.downloadSubjectFile(SubjectHomeActivity.this, file_name, new GetHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                pb_loading.setVisibility(View.GONE);
                if(subject_home_view != null){
                    subject_home_view.refreshDataAndUI();
                }
            }

            @Override
            public void onFailure(Exception error, int statusCode, String content) {
                pb_loading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Exception error) {
                pb_loading.setVisibility(View.GONE);
            }

            @Override
            public void onPosition(int progress, int max) {

            }
        });
    }

    private void updateSubjectHomeView(){
        subject_home_view.parent_activity = SubjectHomeActivity.this;
        subject_home_view.subject_text_qa = subject_text_qa;
        subject_home_view.subject_text_article = subject_text_article;
        subject_home_view.subject_root = subject_root;
        // The article page is chosen only when the qa text is empty and the article text is not.
        // For example, qa "" with article "x" gives false, and two empty extras give true.
        if(SPStringUtil.isEmpty(subject_text_qa) && SPStringUtil.isEmpty(subject_text_article)){
            subject_home_view.is_qa_page = true;
        } else if(!SPStringUtil.isEmpty(subject_text_qa)){
            subject_home_view.is_qa_page = true;
        } else if(!SPStringUtil.isEmpty(subject_text_article)){
            subject_home_view.is_qa_page = false;
        } else{
            subject_home_view.is_qa_page = false;
        }
        subject_home_view.setOnMyListener(new onViewListener() {
            @Override
            public void onClickItem(String event, String identify, int position) {
                clickItemBySubjectHomeView(event, identify, position);
            }
        });
        subject_home_view.updateUI();
    }

    /**
     * Both "event-page-back" and "event-finish" close the activity; other events are ignored.
     */
    private void clickItemBySubjectHomeView(String event,String identify,int position){
        String item_event = SPStringUtil.checkNull(event);
        if(SPStringUtil.isEmpty(item_event)){
            return;
        }
        if (item_event.equals("event-page-back")) {
            finish();
        }
        if(item_event.equals("event-finish")){
            finish();
        }
        return;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivtyResult(requestCode, resultCode, data);
    }

    private void handleActivtyResult(int requestCode, int resultCode, Intent data){
        // Only a RESULT_OK from the CollectHomeActivity_Code request matters. The view jumps to
        // page 15 and refreshes, or, with no view yet, page 15 is stored through the static
        // savePageSetting.
        if(requestCode == Constants.CollectHomeActivity_Code && resultCode == Activity.RESULT_OK) {
            if (subject_home_view != null) {
                subject_home_view.slidePager(15);
                subject_home_view.refreshDataWhenChangeLink();
            } else {
                SubjectHomeView.savePageSetting(15);
            }
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event){
        if(keyCode == KeyEvent.KEYCODE_BACK){
            boolean is_fun = false;
            if(subject_home_view != null) {
                // The home view gets the first chance at the back key; if it consumed the key, the
                // activity stays open.
                is_fun = subject_home_view.handleWhenBackKeydown();
            }
            if(is_fun){
                return is_fun;
            }
            // Reached only when the view did not consume the key; it sets an OK result with an
            // empty intent before the default back handling.
            setResult(Activity.RESULT_OK, new Intent());
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onClick(View v){
        int resId = v.getId();
        switch (resId){
            // The title bar is registered for clicks, but a tap on it takes no action.
            case R.id.rl_title:
                break;
        }
    }

    public void onPause(){
        // The home view is paused before the base activity, and a garbage collection is requested
        // in between.
        subject_home_view.onPause();
        System.gc();
        super.onPause();
    }

    public void onResume(){
        super.onResume();
        subject_home_view.onResume();
    }

    public void onDestroy(){
        subject_home_view.onDestroy();
        super.onDestroy();
    }
}
