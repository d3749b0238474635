/*
 * A RelativeLayout that inflates its own layout on the first updateUI call, shows a fixed title,
 * and hosts a single SubjectArticleView inside rl_container. Each updateUI pushes this view's
 * subject settings into the article view and asks it to redraw. Item clicks inside the article
 * view are relayed to the listener given to setOnMyViewListener. Pause, resume and destroy are
 * passed on to the article view, and handleWhenOpenNewActivity pauses and detaches it so that the
 * next updateUI builds a new one.
 */
package com.zalrezo.langpool.ui.ki;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.subject.SubjectArticleView;
import com.zalrezo.langpool.utils.LogUtil;

public class KiActivityView extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout rl_bk,rl_title,rl_container;
    private TextView tv_title;

    /**
     * Created lazily by updateSubjectArticleView and set back to null by
     * handleWhenOpenNewActivity, so every use of it checks for null first.
     */
    public SubjectArticleView subject_article_view=null;
    public ParagraphBean subject_bean=null;
    public Activity parent_activity;
    /**
     * subject_selected and subject_root are copied into the article view on every updateUI, so
     * changes take effect at the next call. filter_text is not copied; the article view's filter
     * is always set to an empty string.
     */
    public String subject_selected="",subject_root="",filter_text="";

    /**
     * May be null, in which case relayed clicks are dropped.
     */
    private SPListenerHolder.onViewListener viewListener;

    public KiActivityView(Context context) {
        super(context);
    }

    public KiActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KiActivityView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * rl_title being null marks the first call, so data setup and inflation run only once. The
     * title and article view are refreshed on every call. An exception in any step is logged and
     * the remaining steps are skipped.
     */
    public void updateUI(){
        try {
            if (rl_title==null) {
                updateData();
                initUI();
            }
            updateTitle();
            updateSubjectArticleView();
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    public void stopWebView(){
    }
    /**
     * Does nothing before the first updateUI or after handleWhenOpenNewActivity, because no
     * article view exists then.
     */
    public void refreshDataAndUI(){
        try {
            if (subject_article_view!=null)
                subject_article_view.refreshDataAndUI();
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    public void updateData(){
    }

    public void initUI(){
        if (rl_title!=null) return;

        // Passing this as the root attaches the inflated children directly to this view. The
        // inflater is built from the application context.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.ki_activity_view,this);

        rl_bk=(RelativeLayout)findViewById(R.id.rl_bk);

        rl_title=(RelativeLayout)findViewById(R.id.rl_title);
        tv_title=(TextView)findViewById(R.id.tv_title);
        rl_container=(RelativeLayout)findViewById(R.id.rl_container);
    }

    private void updateTitle(){
        if (tv_title!=null){
            tv_title.setText("活动");
        }
    }

    /**
     * The article view's fields are reassigned on every call rather than only at creation. The
     * module name is fixed and side navigation is turned off.
     */
    private void updateSubjectArticleView(){
        if (subject_article_view==null) {
            initSubjectArticleView();
            if (subject_article_view == null) return;
        }

        subject_article_view.subject_selected=subject_selected;
        subject_article_view.subject_root=subject_root;
        subject_article_view.moduleName_selected="activity";
        subject_article_view.filter_text="";
        subject_article_view.profile_list=null;
        subject_article_view.is_need_side_navigation=false;
        subject_article_view.is_kihome=true;
        // Called after all fields are set, so the redraw sees the complete configuration.
        subject_article_view.triggerUpdateUI();
    }
    private void initSubjectArticleView(){
        // parent_activity is used when the article view is created, so it should be assigned
        // before the first updateUI.
        subject_article_view=new SubjectArticleView(parent_activity);
        // If initUI has not run, rl_container is null. The article view is then kept but never
        // attached and gets no click relay.
        if (subject_article_view!=null && rl_container!=null){
            rl_container.addView(subject_article_view);
            subject_article_view.parent_activity=parent_activity;
            // Forward item clicks from the article view to this view's listener
            subject_article_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String label, String cmd, int position) {
                    if (viewListener!=null)
                        viewListener.onClickItem(label, cmd, position);
                }
            });
        }
    }

    @Override
    public  void onClick(View v) {
        int ID=v.getId();
        switch (ID) {

            default:
                break;
        }
    }

    private void clickItem(String label,String cmd,int position){
        String LABEL= SPStringUtil.checkNull(label);

        if (SPStringUtil.isEmpty(LABEL)){

        }else{
            if (LABEL.equals("event-headimage-singleclick")) {

            }
        }
    }

    public void handleWhenOpenNewActivity(){
        // Pausing comes before removal so that the article view stops its work before it is
        // detached. Clearing the field makes the next updateUI create a fresh article view.
        if (subject_article_view!=null) subject_article_view.onPause();
        if (rl_container!=null && subject_article_view!=null) {
            rl_container.removeView(subject_article_view);
            subject_article_view =null;
        }
    }

    public void onPause() {
        if (subject_article_view!=null) subject_article_view.onPause();
    }
    public void onResume() {
        if (subject_article_view!=null) subject_article_view.onResume();
    }
    public void onDestroy() {
        if (subject_article_view!=null) subject_article_view.onDestroy();
    }

    /**
     * Replaces any earlier listener.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener){
        viewListener = listener;
    }
}
