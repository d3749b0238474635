/*
 * Shows a KiVideoView for one chapter, taking the chapter key and title from the launching
 * Intent's extras. Each UI update re-reads those extras and copies them into the view, together
 * with fixed flags: marked items only, masked video, no more button and not chapter mode. It then
 * derives the chapter id from the key with BookIndexLibrary and triggers a redraw. Only the
 * hardware back key asks the view first; the rl_finish button and an event-page-back event finish
 * at once. Lifecycle calls are forwarded to the view.
 */
package com.zalrezo.langpool.ui.video;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;

public class SPModuleVideoActivity extends BaseActivity{

    private RelativeLayout rl_activity;
    private KiVideoView module_video_view;
    private String chapter_caption = "";
    private String chapter_key = "";
    private String source_type = "";

    @Override
    public View initContentView() {
        return View.inflate(MyApplication.getContext(), R.layout.module_video_activity, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {
        if(rl_activity==null){
            initUI();
        }
        updateUI();
    }

    /**
     * Extras are read before the view is configured, so the view receives this launch's values; an
     * exception is logged and ends the update.
     */
    private void updateUI(){

        try{

            updateData();

            updateKiVideoView();
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }

    }

    public void initUI(){
        if(rl_activity!=null){return;}

        rl_activity=(RelativeLayout)findViewById(R.id.rl_activity);
        SPViewUtil.configStatusBar(this);

    }

    private void updateData(){

        paramInit();

    }

    private void paramInit(){

        Intent intent = getIntent();

        // The chapter key comes from the "filter-text" extra and serves both as the view's filter
        // text and as the source of the chapter id below.
        chapter_key = SPStringUtil.checkNull(intent.getStringExtra("filter-text"));
        chapter_caption = SPStringUtil.checkNull(intent.getStringExtra("title"));
        source_type = SPStringUtil.checkNull(intent.getStringExtra("source_type"));

    }

    private void updateKiVideoView(){
        // The view is found once; if the layout lacks it, the update stops.
        if(module_video_view ==null){
            initMyVideoView();
            if(module_video_view ==null){return;}
        }
        // These fields are reassigned on every update, so values set on the view elsewhere are
        // overwritten each time.
        module_video_view.my_title = chapter_caption;
        module_video_view.filter_text = chapter_key;

        module_video_view.is_chapter = false;
        module_video_view.is_marked_only = true;
        module_video_view.is_need_more = false;
        module_video_view.is_mask_video = true;

        // The id is derived from the same key that is stored as filter_text and chapter_key, so
        // all three describe one chapter.
        module_video_view.chapter_id = BookIndexLibrary.analyzeChapterID(chapter_key);
        module_video_view.chapter_key = chapter_key;

        // Called after every field is set, so the view redraws from a complete configuration.
        module_video_view.triggerUpdateUI();

    }

    public void initMyVideoView(){
        module_video_view =(KiVideoView) $(R.id.module_video_view);
        if(module_video_view ==null){return;}

        module_video_view.parent_activity=this;

        module_video_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String data, int position) {

                clickItem(event, data, position);

            }
        });

    }

    /**
     * Unlike the hardware back key, this finishes without asking the view first; other events are
     * ignored.
     */
    public void clickItem(String event, String data, int position){

        String event_checked = SPStringUtil.checkNull(event);
        if(!SPStringUtil.isEmpty(event_checked)){

            if(event_checked.equals("event-page-back")){
                finish();
            }

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A true result from handleWhenBackKeydown keeps the activity open; otherwise the default
        // back handling runs.
        if(keyCode== KeyEvent.KEYCODE_BACK){

            boolean is_back_handled = false;

            //try to handle
            if(module_video_view !=null){
                is_back_handled= module_video_view.handleWhenBackKeydown();
            }

            if(is_back_handled){
                return is_back_handled;
            }

        }

        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onClick(View v) {
        int view_id=v.getId();
        switch (view_id){
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    @Override
    public void onPause() {
        // Pause reaches the view before super.onPause, resume reaches it after super.onResume, and
        // destroy reaches it before super.onDestroy.
        if(module_video_view !=null){
            module_video_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(module_video_view !=null){
            module_video_view.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if(module_video_view !=null){
            module_video_view.onDestroy();
        }
        super.onDestroy();
    }

}
