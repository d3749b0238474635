/*
 * Shows the oral-practice home page inside a pager by looking up its container layouts once and
 * building a single EnglishHomeOralView in them the first time updatePagerUI runs. Later calls
 * only ask that view to refresh. The view's three callback events are passed on to whatever
 * listener was set on this pager. Resume, pause and destroy calls are forwarded to the view.
 * handleWhenOpenNewActivity detaches the view and drops it, so the next updatePagerUI builds a new
 * one.
 */
package com.zalrezo.langpool.ui.language.oral;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.global.MyApplication;

/*
英语 - 首页 - 口语
*/
public class EnglishHomeOralPager extends BasePager {

    private RelativeLayout rl_pager;
    public Activity parent_activity;

    private RelativeLayout rl_container;
    private EnglishHomeOralView english_home_oral_view;

    private EnglishHomeOralView.onMyListener listener;

    public EnglishHomeOralPager(Activity act) {
        super(act);
    }

    @Override
    protected View createView() {
        return View.inflate(MyApplication.getContext(), R.layout.english_home_oral_pager, null);
    }


    @Override
    public void updatePagerUI(){
        // The layouts are looked up before the view is built, because the view is added into
        // rl_container.
        if(rl_container==null){
            initUI();
        }
        updateEnglishHomeOralView();
    }

    public void initUI(){

        // rl_container doubles as the "already initialised" flag, so repeated calls do not look
        // the layouts up again.
        if(rl_container!=null){
            return;
        }

        rl_pager = (RelativeLayout) $(R.id.rl_pager);
        rl_container = (RelativeLayout) $(R.id.rl_container);
    }

    private void updateEnglishHomeOralView(){
        if(english_home_oral_view==null){
            initEnglishHomeOralView();
            // If building still leaves no view, there is nothing to refresh, so the update stops
            // here.
            if(english_home_oral_view==null){
                return;
            }
        }
        english_home_oral_view.triggerUpdateUI();
    }

    private void initEnglishHomeOralView(){
        // parent_activity is read at this moment and copied into the view below, so assigning it
        // on the pager afterwards does not reach an existing view.
        english_home_oral_view = new EnglishHomeOralView(parent_activity);
        if(english_home_oral_view==null||rl_container==null){
            return;
        }
        rl_container.addView(english_home_oral_view);
        english_home_oral_view.parent_activity = parent_activity;
        // The listener field is checked when each event fires, not when the view is built, so
        // setOnMyListener may be called before or after the view exists.
        english_home_oral_view.setOnMyListener(new EnglishHomeOralView.onMyListener() {
            @Override
            public void onClickShowHint(String hint) {
                if(listener!=null) {
                    listener.onClickShowHint(hint);
                }
            }
            @Override
            public void onShowBookChapterSnapshotView(String chapter_id) {
                if(listener!=null) {
                    listener.onShowBookChapterSnapshotView(chapter_id);
                }
            }
            @Override
            public void onClickExamSubject() {
                if(listener!=null) {
                    listener.onClickExamSubject();
                }
            }
        });
    }

    @Override
    public void setPagerVisibility(int visibility){
        if(rl_pager!=null){
            rl_pager.setVisibility(visibility);        }
    }

    @Override
    public void updateUI(PagerParamBean bean, boolean isClick){

    }

    @Override
    public void initData() {
    }

    public void goTop(){
        if(english_home_oral_view!=null) {
            english_home_oral_view.goTop();
        }
    }

    public void SwitchExamSubject(){
        if(english_home_oral_view!=null) {
            english_home_oral_view.SwitchExamSubject();
        }
    }


    /**
     * The view is paused first, which marks it so its counts are recomputed on resume. It is then
     * removed from the layout and the reference cleared, so updatePagerUI creates and attaches a
     * fresh view.
     */
    public void handleWhenOpenNewActivity(){
        if(english_home_oral_view!=null) {
            english_home_oral_view.onPause();
        }
        if(rl_container!=null&&english_home_oral_view!=null){
            rl_container.removeView(english_home_oral_view);
            english_home_oral_view = null;
        }

    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onResume() {
        super.onResume();
        if(english_home_oral_view!=null) {
            english_home_oral_view.onResume();
        }
    }

    @Override
    public void onPause() {
        if(english_home_oral_view!=null) {
            english_home_oral_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if(english_home_oral_view!=null) {
            english_home_oral_view.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void stopWebView() {
    }

    public void stopAudio(){
    }

    public void onNotifyDataSetChanged(){
    }

    /**
     * The pager's own listener receives the events that the inner view reports.
     */
    public void setOnMyListener(EnglishHomeOralView.onMyListener l){
        listener = l;
    }

}
