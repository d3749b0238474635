/*
 * Hosts a subject's article feed inside an inflated layout, along with a navigation strip and an
 * optional title bar. Callers set the public fields (subject_selected, subject_root, is_db,
 * filter_text, is_kihome, is_need_title) and then call updatePagerUI. On its first call it looks
 * up the layout views; every call then refreshes the title, pushes the fields into the navigation
 * view and the article view, and shows the discovery container while hiding the knowledge one. The
 * child views are created lazily and wired with listeners. Navigation clicks become tag selections
 * in the article view, and article clicks are passed on to the listener given to
 * setOnMyViewListener.
 */
package com.zalrezo.langpool.ui.subject;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder.onViewListener;
import com.zalrezo.langpool.ui.ki.KiMapView;
import com.zalrezo.langpool.ui.language.search.VoiceSearchHomeActivity;
import com.zalrezo.langpool.utils.LogUtil;

public class SubjectArticlePager extends BasePager {
    private RelativeLayout rl_pager;
    public Activity parent_activity;
    private onViewListener viewListener;
    /**
     * When subject_root is empty, subject_selected is itself the root; otherwise it names a child
     * under subject_root (see analyzeSubjectRoot and updateSubjectNavView).
     */
    public String subject_selected = "";
    public String subject_root = "";
    /**
     * Chooses which of two root labels the navigation view shows, and is copied into the article
     * view on each update.
     */
    public boolean is_db = false;
    public SubjectArticleView subject_article_view;
    public SubjectPictureListView subject_knowledge_view;
    private RelativeLayout rl_discovery;
    private RelativeLayout rl_knowledge;
    public String filter_text = "";
    private RelativeLayout rl_subject_nav;
    public  SubjectNavView subject_nav_view;
    private RelativeLayout rl_title;
    private TextView tv_title;
    private RelativeLayout rl_subject_list;
    private ImageView iv_back;
    private TextView tv_subject;
    public String page_title;
    public boolean is_kihome = false;
    /**
     * Only when true does updateTitle show and fill the title bar; otherwise the bar is hidden.
     */
    public boolean is_need_title = false;
    private TextView tv_desc;

    public SubjectArticlePager(Activity parent_activity) {
        super(parent_activity);
        this.parent_activity = parent_activity;
    }

    @Override
    protected View createView() {
        View view = View.inflate(MyApplication.getContext(),R.layout.subject_article_pager,null);
        return view;
    }

    @Override
    public void initData() {

    }

    @Override
    public void updatePagerUI(){
        // Any exception is logged and swallowed, so a failure partway leaves the pager partly
        // updated instead of crashing the host.
        try {
            // rl_discovery being non-null marks that the layout views were already looked up;
            // initUI uses the same guard, so repeated calls do no extra lookups.
            if (rl_discovery == null) {
                initUI();
            }
            updateTitle();
            updateSubjectNavView();
            rl_knowledge.setVisibility(View.GONE);
            rl_discovery.setVisibility(View.VISIBLE);
            // Runs after initUI because initSubjectArticleView needs rl_discovery to attach the
            // new view.
            updateSubjectArticleView();
        }catch (Exception e){
            LogUtil.print(e.toString());
        }
    }

    @Override
    public void updateUI(PagerParamBean bean, boolean isRefresh) {

    }

    public void initUI(){
        if(rl_discovery != null){
            return;
        }
        rl_title = (RelativeLayout) $(R.id.rl_title);
        tv_title = (TextView) $(R.id.tv_title);
        rl_subject_list = (RelativeLayout) $(R.id.rl_subject_list);
        iv_back = (ImageView) $(R.id.iv_back);
        tv_subject = (TextView)$(R.id.tv_subject);
        if(rl_subject_list != null){
            // Taps on the subject list area reach onClick below, which turns them into a back
            // event.
            rl_subject_list.setOnClickListener(this);
        }
        rl_pager = (RelativeLayout) $(R.id.rl_pager);
        rl_discovery = (RelativeLayout) $(R.id.rl_discovery);
        rl_knowledge = (RelativeLayout) $(R.id.rl_knowledge);
    }

    @Override
    public void stopWebView() {

    }

    public void stopAudio() {

    }

    public void refreshDataAndUI(){
        if(subject_article_view != null){
            subject_article_view.refreshDataAndUI();
        }
    }

    public void updateTitle(){
        if(rl_title == null){
            return;
        }
        if(is_need_title) {
            rl_title.setVisibility(View.VISIBLE);
            String title_subject = "";
            // The caption comes from the root subject, or from subject_selected when no root is
            // set.
            ParagraphBean bean = KiMapView.loadSubjectBean(analyzeSubjectRoot());
            if(bean != null){
                title_subject = bean.getCaption();
            }
            String textTitle = "";
            // The title is a fixed prefix alone, or the prefix plus "/" and the caption; for
            // caption "Math" it becomes prefix + "/Math".
            if (SPStringUtil.isEmpty(title_subject)) {
                textTitle = "\u52a8\u6001";
            } else {
                textTitle = "\u52a8\u6001" + "/" + title_subject;
            }
            tv_title.setText(textTitle);
            tv_title.setTextSize(20);
            String subjectName = SPStringUtil.checkNull("");
            tv_subject.setText(subjectName);
        }else{
            rl_title.setVisibility(View.GONE);
        }
    }

    /**
     * Example: subject_root "" and subject_selected "s1" yields "s1"; subject_root "r" with
     * subject_selected "s1" yields "r".
     */
    private String analyzeSubjectRoot(){
        return (SPStringUtil.isEmpty(subject_root))?
                subject_selected:subject_root;
    }

    private void updateSubjectNavView(){
        // If the layout lacks the navigation views, the view stays null and the update is skipped;
        // the next update tries the lookup again.
        if(subject_nav_view == null){
            initSubjectNavView();
            if(subject_nav_view == null){
                return;
            }
        }
        // No root means the selected subject is the root and no nav item is highlighted; with a
        // root, the selected subject becomes the highlighted item.
        if(SPStringUtil.isEmpty(subject_root)) {
            subject_nav_view.subject_root = subject_selected;
            subject_nav_view.navitem_selected = "";
        }else{
            subject_nav_view.subject_root = subject_root;
            subject_nav_view.navitem_selected = subject_selected;
        }
        if(is_db){
            subject_nav_view.nav_root = "\u77e5\u8bc6";
        }else{
            subject_nav_view.nav_root = "\u53d1\u73b0";
        }
        // Called only after every field is set, so the view redraws from a consistent state.
        subject_nav_view.triggerUpdateUI();
    }

    private void initSubjectNavView(){
        rl_subject_nav = (RelativeLayout) $(R.id.rl_subject_nav);
        subject_nav_view = (SubjectNavView) $(R.id.subject_nav_view);
        if(rl_subject_nav == null || subject_nav_view == null){
            return;
        }
        rl_subject_nav.setVisibility(View.VISIBLE);
        subject_nav_view.parent_activity = this.parent_activity;
        subject_nav_view.setOnMyViewListener(new onViewListener() {
            @Override
            public void onClickItem(String event, String identify, int position) {
                clickItemBySubjectNavView(event, identify, position);
            }
        });
    }

    /**
     * Both recognised navigation events select the tag in the article view; empty or unknown
     * events are ignored.
     */
    private void clickItemBySubjectNavView(String event,String identify,int position){
        String action = SPStringUtil.checkNull(event);
        if(SPStringUtil.isEmpty(action)){
            return;
        }
        if(action.equals("event-knowledge-singleclick")){
            clickDiscoveryTag(identify);
        }else if(action.equals("event-item-singleclick")){
            clickDiscoveryTag(identify);
        }
    }

    private void clickKnowledgeTag(String identify){

    }

    /**
     * Does nothing until the article view has been created by an update.
     */
    private void clickDiscoveryTag(String identify){
        if(subject_article_view != null){
            subject_article_view.clickTag(identify);
        }
    }

    private void updateSubjectArticleView(){
        if(subject_article_view == null){
            initSubjectArticleView();
            if(subject_article_view == null){
                return;
            }
        }
        // All filter state is copied in again on every update, and profile_list is reset to null
        // each time before triggerUpdateUI.
        subject_article_view.subject_selected = subject_selected;
        subject_article_view.subject_root = subject_root;
        subject_article_view.moduleName_selected = "discovery";
        subject_article_view.filter_text = filter_text;
        subject_article_view.profile_list = null;
        subject_article_view.is_db = is_db;
        subject_article_view.is_kihome = is_kihome;
        subject_article_view.triggerUpdateUI();
    }

    private void initSubjectArticleView(){
        // If rl_discovery is null, the view is kept but is never attached to the layout and gets
        // no listener.
        subject_article_view = new SubjectArticleView(parent_activity);
        if(subject_article_view == null || rl_discovery == null){
            return;
        }
        rl_discovery.addView(subject_article_view);
        subject_article_view.parent_activity = parent_activity;
        subject_article_view.setOnMyViewListener(new onViewListener() {
            @Override
            public void onClickItem(String event, String identify, int position) {
                clickItemByArticle(event, identify, position);
            }
        });
    }

    /**
     * Article clicks go to the outer listener with the normalised event; with no listener set they
     * are dropped.
     */
    private void clickItemByArticle(String event,String identify,int position){
        String action = SPStringUtil.checkNull(event);
        SPStringUtil.isEmpty(action);
        if(viewListener != null){
            viewListener.onClickItem(action,identify,position);
        }
    }

    /**
     * Works like updateSubjectArticleView but for the knowledge list, which is always set to
     * module "knowledge" and category "all".
     */
    private void updateSubjectKnowledgeView(){
        if(subject_knowledge_view == null){
            initSubjectKnowledgeView();
            if(subject_knowledge_view == null){
                return;
            }
        }
        subject_knowledge_view.subject_root = subject_root;
        subject_knowledge_view.subject_selected = subject_selected;
        subject_knowledge_view.moduleName_selected = "knowledge";
        subject_knowledge_view.categoryID_selected = "all";
        subject_knowledge_view.page_title = page_title;
        subject_knowledge_view.filter_text = filter_text;
        subject_knowledge_view.triggerUpdateUI();
    }

    private void initSubjectKnowledgeView(){
        subject_knowledge_view = new SubjectPictureListView(parent_activity);
        if(subject_knowledge_view == null || rl_knowledge == null){
            return;
        }
        rl_knowledge.addView(subject_knowledge_view);
        subject_knowledge_view.parent_activity = parent_activity;
        subject_knowledge_view.setOnMyViewListener(new onViewListener() {
            @Override
            public void onClickItem(String event, String identify, int position) {
                clickItemByKnowledge(event, identify, position);
            }
        });
    }

    /**
     * Knowledge-list clicks are forwarded exactly as article clicks are.
     */
    private void clickItemByKnowledge(String event,String identify,int position){
        String action = SPStringUtil.checkNull(event);
        SPStringUtil.isEmpty(action);
        if(viewListener != null){
            viewListener.onClickItem(action,identify,position);
        }
    }

    /**
     * Only sets flags on views that already exist, so the next update reloads their full lists.
     */
    public void needRefreshData(){
        if(this.subject_knowledge_view != null){
            subject_knowledge_view.is_refresh_all_qalist = true;
        }
        if(this.subject_article_view != null){
            subject_article_view.is_refresh_all_article = true;
        }
    }

    public void updateSelectSubject(String subject_child){
        if(subject_article_view != null){
            subject_article_view.updateSelectSubject(subject_child);
        }
    }

    /**
     * code is an Android View visibility constant such as View.GONE.
     */
    public void setPagerVisibility(int code){
        if(rl_pager != null){
            rl_pager.setVisibility(code);
        }
    }

    public void goTop(){
        if(subject_article_view != null){
            subject_article_view.goTop();
        }
    }

    /**
     * Request code 0 sends the search result back through the parent activity's onActivityResult.
     */
    private void clickSearch(){
        if(parent_activity != null){
            Intent search_intent = new Intent(MyApplication.getContext(),
                    VoiceSearchHomeActivity.class);
            parent_activity.startActivityForResult(search_intent, 0);
        }
    }

    /**
     * SubjectHomeActivity finishes when it receives "event-page-back".
     */
    private void clickBack(){
        if (viewListener != null) {
            viewListener.onClickItem("event-page-back", "", 0);
        }
    }

    /**
     * Pauses and detaches the article view and drops the reference, so the next updatePagerUI
     * builds a fresh view and adds it to rl_discovery again.
     */
    public void handleWhenOpenNewActivity(){
        if(subject_article_view != null){
            subject_article_view.onPause();
        }
        if(rl_discovery != null && subject_article_view != null){
            // 还可以在试试destory效果
            rl_discovery.removeView(subject_article_view);
            subject_article_view = null;
        }
    }

    /**
     * The base class resumes before the child view; onPause and onDestroy below reverse this,
     * stopping the child first.
     */
    public void onResume(){
        super.onResume();
        if(subject_article_view != null){
            subject_article_view.onResume();
        }
    }

    public void onPause(){
        if(subject_article_view != null){
            subject_article_view.onPause();
        }
        super.onPause();
    }

    public void onDestroy(){
        if(subject_article_view != null){
            subject_article_view.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        switch (resId){
            case R.id.rl_subject_list:
                clickBack();
                break;
        }
    }

    /**
     * The callback receives the forwarded article, knowledge and back events; passing null makes
     * them be dropped.
     */
    public void setOnMyViewListener(onViewListener callback) {
        this.viewListener = callback;
    }
}
