/*
 * An activity that hosts a CollectLinkView for saving a link. On the first UI update it reads the
 * intent extras once: the edit flag, an OutlineBean, and a subject key and caption. These are
 * copied into the view before each triggerUpdateUI. View events either close the activity or close
 * it with RESULT_OK. A result from the subject-picking request updates the view's classification,
 * and resume, pause and destroy are passed on to the view.
 */
package com.zalrezo.langpool.ui.collect;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;

public class CollectLinkActivity extends BaseActivity {

    //数据
    private String subjectkey_init="";
    private String subjectcaption_init="";
    /**
     * Null when the intent has no "outlinebean" extra.
     */
    private OutlineBean outline_init;
    /**
     * Taken from the "event-edit" extra, and false when that extra is absent.
     */
    private boolean is_edit;

    //ui
    private RelativeLayout rl_title;
    private TextView tv_title;
    private CollectLinkView collect_paste_view;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.collect_paste_activity, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {
        updateUI();
    }

    /**
     * A null collect_paste_view marks the first run, so initUI and paramInit run once. The view
     * itself is assigned only afterwards, in updateCollectPasteView. Errors are logged as text and
     * not rethrown.
     */
    private void updateUI() {
        try{
            if(collect_paste_view ==null){
                initUI();
                paramInit();
            }

            updateCollectPasteView();
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    public void initUI(){
        if(collect_paste_view !=null){
            return;
        }

        rl_title = findViewById(R.id.rl_title);
        if(rl_title!=null){
            rl_title.setOnClickListener(this);
        }
        tv_title = findViewById(R.id.tv_title);
        if(rl_title!=null){
            tv_title.setText("收藏喜欢的链接");
        }
        //statusbar变色
        SPViewUtil.configStatusBar(this);
    }

    /**
     * With no intent, all four fields keep their defaults: empty strings, a null bean and false.
     */
    private void paramInit(){
        Intent intent = getIntent();
        if(intent==null){
            return;
        }
        is_edit=intent.getBooleanExtra("event-edit",false);
        outline_init=intent.getParcelableExtra("outlinebean");
        subjectkey_init= SPStringUtil.checkNull(intent.getStringExtra("subject"));
        subjectcaption_init=SPStringUtil.checkNull(intent.getStringExtra("caption"));
    }

    /**
     * The fields are pushed into the view on every call, before triggerUpdateUI, so the view
     * always gets the values read from the intent.
     */
    private void updateCollectPasteView(){
        if(collect_paste_view ==null){
            initCollectPasteView();
            if(collect_paste_view ==null){
                return;
            }
        }

        collect_paste_view.subjectkey_init=subjectkey_init;
        collect_paste_view.subjectcaption_init=subjectcaption_init;
        collect_paste_view.is_edit=is_edit;
        collect_paste_view.outline_init=outline_init;

        collect_paste_view.triggerUpdateUI();
    }

    private void initCollectPasteView() {
        // When the layout has no view with this id, the lookup yields null and no listener or
        // parent is attached.
        collect_paste_view = (CollectLinkView) $(R.id.collect_paste_view);
        if(collect_paste_view ==null){
            return;
        }

        collect_paste_view.parent_activity=this;

        collect_paste_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String msg, int position) {
                clickItem(event,msg,position);
            }
        });
    }

    /**
     * on each view listener
     * @param event
     * @param msg
     * @param position
     */
    public void clickItem(final String event, final String msg, final int position){
        String myevent = SPStringUtil.checkNull(event);
        if(SPStringUtil.isEmpty(myevent)){
            return;
        }
        if(myevent.equals("event-side-singleclick")){
            finish();
        }else if(myevent.equals("event-action-singleclick")){
            setResult(RESULT_OK,new Intent());
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the KiMapActivity request code combined with the subject result code is handled.
        // The chosen subject comes from the "subject" extra of the returned intent.
        if(requestCode==Constants.CollectHomeActivity_Request_KiMapActivity_Code){
            if(resultCode==Constants.K_SP_Result_Subject){
                String subjectName =SPStringUtil.checkNull(data.getStringExtra("subject"));

                //更新领域来源界面
                if(collect_paste_view !=null){
                    collect_paste_view.updateClassification(subjectName);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id){
            case R.id.rl_title:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (collect_paste_view != null) {
            collect_paste_view.onResume();
        }
    }

    @Override
    public void onPause(){

        // The view is paused before super.onPause; onDestroy follows the same order.
        if (collect_paste_view != null) {
            collect_paste_view.onPause();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {

        if (collect_paste_view != null) {
            collect_paste_view.onDestroy();
        }

        super.onDestroy();
    }
}
