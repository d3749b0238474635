/*
 * Shows a SubjectQAHomeView filled from the launching intent's extras and closes the screen when
 * that view reports certain events. On the first updateActivityUI call, initUI binds the views and
 * paramInit copies the extras into fields. Every call then hides the progress bar and pushes those
 * fields into the view before asking it to redraw. A back key press is offered to the view first;
 * only if the view declines does the activity set RESULT_OK and fall through to the default
 * handling. Pause, resume and destroy are relayed to the view.
 */
package com.zalrezo.langpool.ui.subject;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;

public class SubjectQAHomeActivity extends BaseActivity{

    //非对外属性
    private TextView tv_index; //--章节
    private TextView tv_title; //-- 标题
    private TextView tv_desc; //- 描述
    private ProgressBar pb_loading;
    private SubjectQAHomeView qa_home_view;

    private RelativeLayout rl_tool_area; //--- 工具区域
    private ImageView iv_icon; //图标
    private RelativeLayout rl_title; //--- 标题栏


    ////////////////////////////////////////////////////////////////////////////////////////////////
    //---对外属性
    private String subject_init = "";
    private String subject_root = "";
    /**
     * This "qa" default lasts only until paramInit, which overwrites it with whatever checkNull
     * returns for the "module-name" extra.
     */
    private String moduleName_selected 	= "qa";
    private String categoryID_selected = "all"; // 此分类下的题目
    private String filter_text = ""; //筛选类别
    private String title_string; //标题文本
    /**
     * Only the exact, case-sensitive values "word" and "oral" change the view's test flags; any
     * other value, including empty, leaves both flags false.
     */
    private String source_type; //来源类型 word：单词本（单词本进入） oral：口语（口语进入） 其他：综合

    public SubjectQAHomeActivity() {

    }

    @Override
    public void initData() {
    }

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.subject_qa_home_activity, null);
    }

    @Override
    public void updateActivityUI() {
        try {
            // qa_home_view doubles as the first-call marker, because initUI is what assigns it. If
            // the layout has no such view, initUI and paramInit run again on every call.
            if (qa_home_view == null) {
                initUI();
                paramInit();
            }
            updateData();
            updateUI();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void updateData(){

    }

    public void paramInit(){
        Intent intent = getIntent();
        // Every extra goes through checkNull before it is stored, so a missing extra does not
        // reach the view as a raw null.
        subject_init = SPStringUtil.checkNull(intent.getStringExtra("subject"));
        subject_root = SPStringUtil.checkNull(intent.getStringExtra("root"));
        moduleName_selected = SPStringUtil.checkNull(intent.getStringExtra("module-name"));
        filter_text = SPStringUtil.checkNull(intent.getStringExtra("filter-text"));
        title_string = SPStringUtil.checkNull(intent.getStringExtra("title"));
        source_type = SPStringUtil.checkNull(intent.getStringExtra("source_type"));
    }

    public void initUI(){
        //此方法可能会被调用多次
        if(qa_home_view != null) return;

        pb_loading = (ProgressBar) $(R.id.pb_loading);
        qa_home_view = (SubjectQAHomeView) findViewById(R.id.qa_home_view);
        if (qa_home_view != null){
            qa_home_view.setVisibility(View.VISIBLE);
        }

        rl_tool_area = (RelativeLayout) $(R.id.rl_tool_area);
        // Clicks on the tool area are routed to this activity's onClick.
        if(rl_tool_area != null) rl_tool_area.setOnClickListener(this);

        iv_icon = (ImageView) $(R.id.iv_icon);
        tv_index = (TextView) $(R.id.tv_index);
        SPViewUtil.configStatusBar(this);
    }

    //----------------------------------------------------------------------------------------------
    private void updateUI(){
        try {
            //改变视图状态
            pb_loading.setVisibility(View.GONE);
            updateSubjectHomeView();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    //----------------------------------------------------------------------------------------------
    private void updateSubjectHomeView(){
        // All fields are copied before qa_home_view.updateUI() at the end of this method, so that
        // redraw sees the values current for this call.
        qa_home_view.parent_activity = this;

        qa_home_view.subject_selected = subject_init;
        qa_home_view.subject_root = subject_root;

        qa_home_view.moduleName_selected = moduleName_selected;
        qa_home_view.filter_text = filter_text;
        qa_home_view.title_string = title_string;

        source_type = SPStringUtil.checkNull(source_type);
        // For example, "oral" sets is_wordtest false and is_oraltest true, while "Word" or "" sets
        // both false.
        if (source_type.equals("word")) {
            qa_home_view.is_wordtest = true;
            qa_home_view.is_oraltest = false;
        }else if (source_type.equals("oral")) {
            qa_home_view.is_wordtest = false;
            qa_home_view.is_oraltest = true;
        }else {
            qa_home_view.is_wordtest = false;
            qa_home_view.is_oraltest = false;
        }

        // A new listener replaces the previous one on every refresh. Events from the view arrive
        // in clickItemBySubjectHomeView.
        qa_home_view.setOnMyListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String strEvent, String strPosition, int iParam) {
                clickItemBySubjectHomeView(strEvent, strPosition, iParam);
            }
        });

        qa_home_view.updateUI();
    }
    //----------------------------------------------------------------------------------------------
    private void clickItemBySubjectHomeView(String strEvent, String strPosition, int iParam){

        strEvent = SPStringUtil.checkNull(strEvent);
        if(SPStringUtil.isEmpty(strEvent)) return;

        // The side click, page-back and finish events all close the activity. Any other event
        // string is ignored, and null or empty strings return early above.
        if(       strEvent.equals("event-side-singleclick")
            ){
            goBackPage();
        } else
        if(strEvent.equals("event-page-back")){
            goBackPage();
        } else
        if(strEvent.equals("event-finish")){
            goBackPage();
        }
    }

    private void goBackPage(){
        finish();
    }

    //----------------------------------------------------------------------------------------------
    private void clickItemBySubjectMapView(String strEvent, String strPosition, int iParam){

        strEvent = SPStringUtil.checkNull(strEvent);
        if(SPStringUtil.isEmpty(strEvent)) return;

        if(strEvent.equals("event-side-singleclick")) {

        }
    }
    //----------------------------------------------------------------------------------------------
    @Override
    public void onClick(View v) {
        int v_id = v.getId();
        if(      v_id == R.id.rl_tool_area
                ){
            //---工具区域---
        }

    }

    //----------------------------------------------------------------------------------------------
    private void handleActivtyResult(int requestCode, int resultCode, Intent data){

    }
    //----------------------------------------------------------------------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the back key gets special handling; all other keys go straight to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            boolean submodueBackHandled = false;
            if(qa_home_view != null){
                submodueBackHandled = qa_home_view.handleWhenBackKeydown();
            }

            //有子View消耗事件就不要回首页
            if (submodueBackHandled) return submodueBackHandled;

            // The caller receives RESULT_OK with an empty intent. The superclass then performs the
            // usual back handling.
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // The view is paused before the activity's own onPause runs.
        qa_home_view.onPause();
        System.gc();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view resumes only after the activity has fully resumed, which is the reverse of the
        // pause order.
        qa_home_view.onResume();
    }

    @Override
    public void onDestroy()    {
        // The view is released before the activity is torn down.
        qa_home_view.onDestroy();
        super.onDestroy();
    }

}
