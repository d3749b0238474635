/*
 * Hosts an SPListeningVideoView. On each activity UI update it finds the view once, gives it this
 * activity and a listener, then asks it to redraw. Back navigation, whether from the back key, the
 * rl_finish button or an event-page-back event, first lets the view handle it and finishes only if
 * the view declines. Pause, resume and destroy are passed on to the view.
 */
package com.zalrezo.langpool.ui.video;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;

public class SPListeningVideoActivity extends BaseActivity{

    private RelativeLayout rl_activity;
    private SPListeningVideoView listening_video_view;

    @Override
    public View initContentView() {
        return View.inflate(MyApplication.getContext(), R.layout.listening_video_activity, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {
        // rl_activity marks that initUI has run, so status-bar setup happens once.
        if(rl_activity==null){
            initUI();
        }
        updateUI();
    }

    private void updateUI(){

        try{

            // Data is loaded first so the view redraws from fresh parameters; a failure in either
            // step is logged and the rest of the update is skipped.
            updateData();

            updateListeningVideoView();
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

    private void updateListeningVideoView(){
        // This is a lazy lookup; when the layout has no such view, the update stops here.
        if(listening_video_view==null){
            initMyVideoView();
            if(listening_video_view==null){return;}
        }

        listening_video_view.triggerUpdateUI();

    }

    public void initMyVideoView(){
        listening_video_view=(SPListeningVideoView) $(R.id.listening_video_view);
        if(listening_video_view==null){return;}

        // Set before the listener and before the first triggerUpdateUI, so the view can refer to
        // this activity from its first redraw.
        listening_video_view.parent_activity=this;

        listening_video_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String data, int position) {

                clickItem(event, data, position);

            }
        });

    }

    /**
     * Only event-page-back is acted on; every other event is ignored here.
     */
    public void clickItem(String event, String data, int position){

        String event_checked = SPStringUtil.checkNull(event);
        if(!SPStringUtil.isEmpty(event_checked)){

            if(event_checked.equals("event-page-back")){
                myFinishActivity();
                return;
            }

        }

    }

    /**
     * A true result from handleWhenBackKeydown means the view used the back action, so the
     * activity stays open; a false result, or no view at all, leads to finish().
     */
    private void myFinishActivity(){

        boolean is_back_handled = false;
        if (listening_video_view != null) {
            is_back_handled = listening_video_view.handleWhenBackKeydown();
        }
        if(is_back_handled){
            return;
        }
        finish();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key asks the view in the same way as myFinishActivity, but on success it
        // returns true instead of finishing, and a declined back falls through to the default
        // handling.
        if(keyCode== KeyEvent.KEYCODE_BACK){

            boolean is_back_handled = false;

            if(listening_video_view!=null){
                is_back_handled=listening_video_view.handleWhenBackKeydown();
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
                myFinishActivity();
                break;
        }
    }

    @Override
    public void onPause() {
        // The view is paused before the activity's own onPause, and it is resumed only after
        // super.onResume below.
        if(listening_video_view!=null){
            listening_video_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(listening_video_view!=null){
            listening_video_view.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // The view is torn down before super.onDestroy.
        if(listening_video_view!=null){
            listening_video_view.onDestroy();
        }
        super.onDestroy();
    }

    private void paramInit(){
    }
}
