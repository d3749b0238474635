/*
 * An activity that shows a KiHomeViewWith5Page below a title bar. On each updateActivityUI it
 * binds its views once, then reads source_type from the intent, sets the title and description,
 * and configures the home view before calling its updateUI. The configuration passes this
 * activity, the video paragraph list and a click handler. The back key is consumed, and a
 * home-view item click labelled event-finish calls finish(). Lifecycle callbacks are forwarded to
 * the home view.
 */
package com.zalrezo.langpool.ui.ki;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

public class KiHomeActivityWithoutBottom extends BaseActivity {

    /**
     * Null until initUI runs, and its being non-null marks setup as done. onPause, onResume and
     * onDestroy use it without a check, so they assume updateActivityUI has already run.
     */
    private KiHomeViewWith5Page ki_home_view;
    private RelativeLayout rl_title,rl_finish;
    private TextView tv_title,tv_desc;

    /**
     * Callers assign this before an update. It decides is_exist_video on the home view.
     */
    public List<ParagraphBean> paragraph_list_by_video=null;
    private String source_type;
    private String chapter_id;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.ki_home_activity, null);
    }

    @Override
    public void initData() {
    }

    /**
     * Views are bound only on the first call, while data, title and home view are refreshed on
     * every call. Exceptions are printed, not rethrown.
     */
    @Override
    public void updateActivityUI() {
        try {
            if (ki_home_view==null) {
                initUI();
            }
            updateUI();
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void initUI(){
        if (ki_home_view!=null) return;

        rl_title=(RelativeLayout)$(R.id.rl_title);
        // Raises the title bar above its siblings in the layout so that it draws on top of the
        // home view.
        rl_title.bringToFront();
        // This activity becomes the click listener, but onClick handles no ids.
        rl_title.setOnClickListener(this);

        tv_title=(TextView)$(R.id.tv_title);
        tv_desc=(TextView)$(R.id.tv_desc);

        ki_home_view=(KiHomeViewWith5Page)findViewById(R.id.ki_home_view);
        ki_home_view.setVisibility(View.VISIBLE);

        SPViewUtil.configStatusBar(this);
    }

    private void updateUI(){
        try {
            updateData();
            updateTitle();
            updateKiHomeView();
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }
    public void updateData(){
        source_type = getIntent().getStringExtra("source_type");
    }

    private void updateTitle(){
        if (tv_title!=null){
            tv_title.setText("我来打墨");
        }
        if (tv_desc!=null)
            tv_desc.setText(Constants.SP_Ki_Desc);
    }

    private void updateKiHomeView(){
        ki_home_view.parent_activity =KiHomeActivityWithoutBottom.this;
        ki_home_view.paragraph_list_by_video=paragraph_list_by_video;
        // A null or empty list gives false, and a list of three paragraphs gives true.
        if (paragraph_list_by_video!=null && paragraph_list_by_video.size()>0){
            ki_home_view.is_exist_video=true;
        }else{
            ki_home_view.is_exist_video=false;
        }
        // A new listener object is created on every update and routes clicks to clickItem.
        ki_home_view.setOnMyListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String label, String cmd, int position) {
                clickItem(label,cmd,position);
            }
        });
        // Called last so that the home view sees all the fields set above.
        ki_home_view.updateUI();
    }

    /**
     * Null or empty labels and any label other than event-finish are ignored.
     */
    private void clickItem(String label,String cmd,int position){
        String LABEL=SPStringUtil.checkNull(label);

        if (SPStringUtil.isEmpty(LABEL)){

        }else{
            if (LABEL.equals("event-finish")) {
                finish();
            }
        }
    }

    /**
     * Reports whether the snapshot view consumed the back key. It returns false when no view is
     * given.
     */
    public static boolean handleWhenBackKeydown(SPSnapshotView sn_tissue_view){
        boolean is_processed_by_Tissue=false;
        if (sn_tissue_view!=null){
            is_processed_by_Tissue=sn_tissue_view.handleWhenBackKeydown();
        }
        return is_processed_by_Tissue;
    }

    // The back key is swallowed, so this screen is only left through its own events
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first back-key down event with repeat count 0 is consumed here. Repeats and the
        // key-up event reach super, and onKeyDown below also returns true for the back key.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if(event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0){
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode==KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            default:
                break;
        }
    }

    @Override
    public void onPause(){
        // The home view is paused before the activity's own pause. It is resumed after
        // super.onResume and destroyed before super.onDestroy.
        ki_home_view.onPause();
        super.onPause();
    }
    @Override
    public void onResume(){
        super.onResume();
        ki_home_view.onResume();
    }
    @Override
    public void onDestroy(){
        ki_home_view.onDestroy();
        super.onDestroy();
    }
}
