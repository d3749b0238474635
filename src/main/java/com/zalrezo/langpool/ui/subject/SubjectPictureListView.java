/*
 * Shows a list of outline items in a RecyclerView, two per row, with a title bar, a collapsible
 * filter area of five mutually exclusive mark options, a subject navigation view and a link row.
 * triggerUpdateData runs threadUpdateData on a background thread. That method builds profile_list
 * from a cached unfiltered profile_list_init, narrowed by subject and mark option, and then posts
 * updateUI back to the UI thread. updateUI pushes the list into the adapter, refreshes the title,
 * filter and link areas, and may start subject-file or statistic downloads. Filter and navigation
 * clicks change the selection fields, set profile_list to null so it is rebuilt, and call
 * triggerUpdateUI; the is_loading flags fold overlapping requests into one rerun. Adapter clicks
 * arrive as row indexes and are mapped to list positions at two items per row.
 */
package com.zalrezo.langpool.ui.subject;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.update.NetworkUpdateEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.network.SPNetworkComm;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.material.MaterialUnitContentView;
import com.zalrezo.langpool.ui.ki.KiMapView;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.mine.MineHomeView;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.ui.module.SPPictureEmbeddedView;
import com.zalrezo.langpool.ui.module.SPQAEmbeddedViewWithData;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表视图，带顶部筛选区和主题导航
 */
public class SubjectPictureListView extends RelativeLayout implements View.OnClickListener{

    /**
     * Host activity used for runOnUiThread and for opening other screens. When it is null,
     * triggerUpdateData skips the background load and only redraws with the data already held.
     */
    public Activity parent_activity;
    public String page_title;
    /**
     * Subject bean for the current root subject, reloaded after each list rebuild. Its object id
     * decides the title caption and whether the navigation view is hidden.
     */
    public ParagraphBean root_bean;
    private RelativeLayout rl_status_bar,rl_title_bk,rl_title;
    private ImageView iv_list;
    private ImageView iv_back;
    private TextView tv_title,tv_subject;
    private RecyclerView rv;
    private SubjectPictureListAdapter rvAdapter;
    /**
     * profile_list is the filtered list the adapter shows; null means it must be rebuilt, and
     * threadUpdateData rebuilds it only in that case. layout_list holds the image/text pairs built
     * by updateDataByTwoItem, which point back into profile_list by index.
     */
    public List<OutlineBean> profile_list,layout_list;
    /**
     * Unfiltered load for the current subject, kept across filter changes so that switching mark
     * options only refilters. It is dropped only when is_refresh_all_qalist is set.
     */
    private List<OutlineBean> profile_list_init;
    /**
     * When is_need_title is false, the status bar and title rows are hidden. is_need_back swaps
     * the list icon for a back icon and changes the event that rl_subject_list sends.
     */
    public boolean is_need_title = false,is_need_back = false;
    private onMyListener listener;
    private MaterialUnitContentView.onMyListener contentListener;
    //筛选条
    private RelativeLayout rl_subject_list,rl_more;
    private TextView tv_more;
    //回顾功能区
    private LinearLayout ll_review;
    private RelativeLayout rl_option_all,rl_option_focus,rl_option_part,rl_option_known,rl_option_simple;
    private ImageView iv_option_all,iv_option_focus,iv_option_part,iv_option_known,iv_option_simple;
    /**
     * is_show_nav expands or collapses the filter area. is_option_all is one of five option flags,
     * and each option click leaves exactly one of them true.
     */
    public boolean is_show_nav = false,is_option_all = true;
    private boolean is_option_focus = false,is_option_part = false,is_option_known = false,is_option_simple = false;
    /**
     * selected_marked_tag mirrors the active option as "all", "focus", "part", "known" or
     * "simple", and is passed to the mark filter. objectID_click is the id of the last opened item
     * and is handed to the adapter.
     */
    public String selected_marked_tag = "all",objectID_click;
    //筛选导航
    public boolean is_show_all = false;
    private int seq_init = -1;
    /**
     * Index into profile_list of the item to scroll to; -1 means none. Because rows hold two
     * items, scrolling uses half of it.
     */
    public int seq_selected = -1;
    /**
     * subject_root and subject_selected come from clickTag; analyzeSubjectRoot uses the root when
     * it is non-empty and otherwise the selected subject. categoryID_selected becomes "all" when
     * empty, before any load.
     */
    public String source_type = "",subject_root="",subject_selected="",moduleName_selected="",categoryID_selected="";
    public SubjectNavView subject_nav_view;
    private SPListenerHolder.onViewListener viewListener;
    private RelativeLayout rl_subject_nav,rl_link;
    private TextView tv_link;
    private ProgressBar pb_loading;
    //网络下载更新缓存
    public boolean is_refresh_all_qalist = false;
    public String filter_text = "";
    /**
     * is_loading is true while a background load runs. Requests that arrive meanwhile set
     * is_load_pending, and is_pending_refresh remembers whether any of them asked for a full
     * refresh.
     */
    private boolean is_loading = false,is_load_pending = false,is_pending_refresh = false;


    /**
     * No views are inflated here; initUI creates them lazily on the first triggerUpdateUI.
     */
    public SubjectPictureListView(Context context) {
        super(context);
    }

    public SubjectPictureListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubjectPictureListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Public entry point: it makes sure the views exist before data flows into them. Any exception
     * is logged and swallowed, so a failed refresh leaves the old screen in place.
     */
    public void triggerUpdateUI(){
        try {
            if (rv == null) {
                this.initUI();
            }
            this.triggerUpdateData();
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Runs on the UI thread after loading. The adapter is filled first, then the title, which uses
     * the root_bean set while loading. The filter area comes before the link area because it may
     * create subject_nav_view, whose fields the link area reads. The network check runs last
     * because a finished download can start another refresh.
     */
    private void updateUI(){
        if (rv == null){
            this.initUI();
        }
        this.updateAdapter(true);
        this.updateTitle();
        this.updateTopSiftArea();
        this.updateLinkArea();
        this.checkNetworkUpdate();
    }

    /**
     * Idempotent, with rv serving as the "already built" marker. The layout is inflated into this
     * view. Each optional view is checked for null, so layouts that lack some ids still work.
     */
    public void initUI(){
        if (rv != null){
            return;
        }
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.subject_picture_list_view,this);
        rv = (RecyclerView)findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
        iv_list = (ImageView)findViewById(R.id.iv_list);
        iv_back = (ImageView)findViewById(R.id.iv_back);
        rl_status_bar = (RelativeLayout)findViewById(R.id.rl_status_bar);
        rl_title = (RelativeLayout)findViewById(R.id.rl_title);
        rl_title_bk = (RelativeLayout)findViewById(R.id.rl_title_bk);
        tv_title = (TextView)findViewById(R.id.tv_title);
        if (tv_title != null){
            tv_title.setOnClickListener(this);
        }
        rl_subject_list = (RelativeLayout)findViewById(R.id.rl_subject_list);
        tv_subject = (TextView)findViewById(R.id.tv_subject);
        if (rl_subject_list != null){
            rl_subject_list.setOnClickListener(this);
        }
        rl_more = (RelativeLayout)findViewById(R.id.rl_more);
        tv_more = (TextView)findViewById(R.id.tv_more);
        if (rl_more != null){
            rl_more.setOnClickListener(this);
        }
        ll_review = (LinearLayout)findViewById(R.id.ll_review);
        rl_option_all = (RelativeLayout)findViewById(R.id.rl_option_all);
        rl_option_focus = (RelativeLayout)findViewById(R.id.rl_option_focus);
        rl_option_part = (RelativeLayout)findViewById(R.id.rl_option_part);
        rl_option_known = (RelativeLayout)findViewById(R.id.rl_option_known);
        rl_option_simple = (RelativeLayout)findViewById(R.id.rl_option_simple);
        if (rl_option_all != null){
            rl_option_all.setOnClickListener(this);
        }
        if (rl_option_focus != null){
            rl_option_focus.setOnClickListener(this);
        }
        if (rl_option_part != null){
            rl_option_part.setOnClickListener(this);
        }
        if (rl_option_known != null){
            rl_option_known.setOnClickListener(this);
        }
        if (rl_option_simple != null){
            rl_option_simple.setOnClickListener(this);
        }
        iv_option_all = (ImageView) findViewById(R.id.iv_option_all);
        iv_option_focus = (ImageView) findViewById(R.id.iv_option_focus);
        iv_option_part = (ImageView) findViewById(R.id.iv_option_part);
        iv_option_known = (ImageView) findViewById(R.id.iv_option_known);
        iv_option_simple = (ImageView) findViewById(R.id.iv_option_simple);
        rl_subject_nav = (RelativeLayout)findViewById(R.id.rl_subject_nav);
        rl_link = (RelativeLayout)findViewById(R.id.rl_link);
        tv_link = (TextView) findViewById(R.id.tv_link);
        if (rl_link != null){
            rl_link.setOnClickListener(this);
        }
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
    }

    /**
     * 启动更新页面
     */
    public void triggerUpdateData(){
        // With no activity there is nothing to post results back to, so the screen is redrawn
        // synchronously from the current fields.
        if (parent_activity == null){
            this.updateUI();
            return;
        }
        if (parent_activity == null){
            return;
        }
        // A request made during a load is not started in parallel; it is remembered. The refresh
        // flag is OR-ed in, so a refreshDataAndUIAnyway call in mid-load still produces a full
        // reload on the rerun.
        if (is_loading){
            is_load_pending = true;
            is_pending_refresh = is_pending_refresh || is_refresh_all_qalist;
            return;
        }
        // Set on the UI thread before the thread starts, so a second call in the same frame is
        // queued instead of starting another thread.
        is_loading = true;
        if (pb_loading != null){
            pb_loading.setVisibility(View.VISIBLE);
        }
        // Loading runs off the UI thread. When it finishes, even if it threw, a request queued
        // meanwhile is run next; otherwise the spinner is hidden and updateUI is posted.
        new Thread(){
            @Override
            public void run(){
                try{
                    threadUpdateData();
                }catch (Exception e){
                    LogUtil.printError(e);
                }
                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before the pending check, so the rerun below starts a fresh load
                        // instead of being queued again.
                        is_loading = false;
                        if (is_load_pending){
                            is_load_pending = false;
                            if (is_pending_refresh){
                                is_refresh_all_qalist = true;
                            }
                            is_pending_refresh = false;
                            // The list built by the finished load may predate the queued request,
                            // so it is discarded and the rerun rebuilds it.
                            profile_list = null;
                            triggerUpdateData();
                            return;
                        }
                        try {
                            if (pb_loading != null){
                                pb_loading.setVisibility(View.GONE);
                            }
                            updateUI();
                        }catch (Exception e){
                            LogUtil.printError(e);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 加载并筛选列表数据
     */
    public void threadUpdateData(){
        // The default category must be set before loadProfileListInit, which passes it to the
        // loader.
        if (SPStringUtil.isEmpty(categoryID_selected)){
            categoryID_selected = "all";
        }
        // A full refresh drops both the cached raw list and the filtered list, so the code below
        // reloads from storage.
        if (this.is_refresh_all_qalist){
            profile_list_init = null;
            profile_list = null;
            is_refresh_all_qalist = false;
        }
        // Nothing is rebuilt while profile_list is non-null. Callers that change filters therefore
        // null it before triggering an update.
        if (profile_list == null){
            if (profile_list_init == null){
                loadProfileListInit();
            }
            // For this subject, the list is narrowed by the exam-word setting rather than the
            // subject fields. A setting containing "oral" goes through the general filter as its
            // last argument; any other setting goes through the exam-word filter.
            if (this.analyzeSubjectRoot().equals("chinese-englishhome")){
                String open_exam_word = SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectSetting());
                if (open_exam_word.contains("oral")){
                    profile_list = MaterialEntity.analyzeProfileListByFilter(profile_list_init,"",
                            "",open_exam_word);
                }else{
                    profile_list = ModuleVideoPager.filterProfileListByExamWord(profile_list_init,open_exam_word);
                }
            }else{
                profile_list = MaterialEntity.analyzeProfileListByFilter(profile_list_init,"",
                        subject_root,subject_selected);
            }
            // The "all" option keeps every item and only sorts by mark. Any other option keeps
            // only the items that carry selected_marked_tag.
            if (this.is_option_all){
                profile_list = SPQAEmbeddedViewWithData.sortProfileListByMarked(profile_list,analyzeSubjectRoot(),
                        moduleName_selected,false);
            }else{
                profile_list = SPQAEmbeddedViewWithData.filterProfileListByMarked(profile_list,analyzeSubjectRoot(),
                        moduleName_selected,selected_marked_tag);
            }
            // After a rebuild the selection returns to the first item, and root_bean is reloaded
            // because the subject may have changed.
            seq_selected = 0;
            root_bean = null;
            this.analyzeSubjectBean();
        }
    }

    /**
     * Loads the raw list with the effective root subject in both subject arguments, then passes it
     * through filterQAItem. Afterwards seq_init is 0.
     */
    public void loadProfileListInit(){
        String subject = analyzeSubjectRoot();
        profile_list_init = MaterialEntity.loadProfileListByDateAndPeople(subject,subject,
                moduleName_selected,categoryID_selected,filter_text);
        profile_list_init = SPQAEmbeddedViewWithData.filterQAItem(profile_list_init);
        seq_init = 0;
    }

    private void analyzeSubjectBean(){
        root_bean = KiMapView.loadSubjectBean(this.analyzeSubjectRoot());
    }

    /**
     * 由分类知识节点更新页面
     */
    public void threadUpdateDataByKnowledge(){
        if (SPStringUtil.isEmpty(categoryID_selected)){
            categoryID_selected = "all";
        }
        if (profile_list == null || this.is_refresh_all_qalist){
            this.loadProfileListByKnowledge();
            is_refresh_all_qalist = false;
        }
    }

    /**
     * 根据知识树的选择，加载列表
     */
    private void loadProfileListByKnowledge(){
        profile_list = MaterialEntity.loadProfileListByDateAndPeople(subject_selected,subject_root,
                moduleName_selected,categoryID_selected,filter_text);
        profile_list = handleProfileListByTop(profile_list);
        String open_exam_word = ExamWordNavigationView.loadExamSubjectSetting();
        if (ModuleVideoPager.isNeedFilterByExamWord(this.analyzeSubjectRoot(),moduleName_selected)){
            profile_list = ModuleVideoPager.filterProfileListByExamWord(profile_list,open_exam_word);
        }
        this.analyzeSeqSelected(); //定位到默认文章位置
        if (profile_list == null || profile_list.size() == 0){
            analyzeDefaultList(); //列表为空时，启用默认列表
        }
    }


    /**
     * 置顶条目排在前面，其余保持原顺序
     */
    public static List<OutlineBean> handleProfileListByTop(List<OutlineBean> profile_list){
        List<OutlineBean> good_list = new ArrayList<>();
        List<OutlineBean> normal_list = new ArrayList<>();
        if (profile_list != null && good_list != null){
            boolean isViewByRecommendCommon = SettingEntity.isViewByRecommendCommon();
            for (int i=0;i<profile_list.size();i++){
                OutlineBean outlineBean = profile_list.get(i);
                if (outlineBean != null){
                    String stat = SPStringUtil.checkNull(outlineBean.getStat());
                    if (stat.contains("topitem")){
                        normal_list.add(outlineBean);
                    }else{
                        good_list.add(outlineBean);
                    }
                    SubjectArticleView.isViewAllow(isViewByRecommendCommon,outlineBean);
                }
            }
            if (normal_list.size() <= 0){
                return good_list;
            }
            for (int i=0;i<good_list.size();i++){
                OutlineBean outlineBean = good_list.get(i);
                if (outlineBean != null){
                    normal_list.add(outlineBean);
                }
            }
            return normal_list;
        }
        return null;
    }

    /**
     * 当没有文件可显示时，启用默认文章界面
     * @return
     */
    private List<OutlineBean> analyzeDefaultList(){
        List<OutlineBean> new_list = new ArrayList<>();
        String weburl = SPStringUtil.checkNull(SettingEntity.loadWebURLByPageNothing("knowledge"));
        String clickurl = SPStringUtil.checkNull(SettingEntity.loadClickLinkByPageNothing("knowledge"));
        String clickcaption = SPStringUtil.checkNull(SettingEntity.loadClickCaptionByPageNothing("knowledge"));
        String format = SPStringUtil.checkNull(SettingEntity.loadFormatByPageNothing("knowledge"));
        String desc = SPStringUtil.checkNull(SettingEntity.loadDescByPageNothing("knowledge"));
        if (SPStringUtil.isEmpty(desc)){
            desc = "暂无相关的信息";
        }
        if (SPStringUtil.isEmpty(weburl)){
            weburl = "https://p6.toutiaoimg.com/origin/pgc-image/b5c69d6ec06641899b3b5a8a4e3f0476?from=pc  #@pic=gif";
            format = "bk=black";
        }
        OutlineBean map_bean = new OutlineBean();
        if (map_bean != null && new_list != null){
            map_bean.setWeburl(weburl);
            map_bean.setClickurl(clickurl);
            map_bean.setClickcaption(clickcaption);
            map_bean.setDesc(desc);
            map_bean.setStat("fullpic");
            map_bean.setFormat(format);
            map_bean.setObjectid("2001-02-03=" + desc);
            new_list.add(map_bean);
        }
        seq_selected = 0;
        profile_list = new_list;
        return new_list;
    }

    /**
     * 优先选择新内容
     */
    private void analyzeSeqSelected(){
        if (profile_list == null || profile_list.size() == 0){
            seq_selected = -1;
            return;
        }
        seq_selected = MaterialEntity.analyzeSeqByPrior(profile_list,this.analyzeSubjectRoot(),moduleName_selected,categoryID_selected);
        if (seq_selected > 0){ //列表多于一条时，前移一位
            if (profile_list.size() > 1){
                seq_selected --;
            }
        }
        seq_selected = MaterialEntity.checkNewMaterialAtFirst(profile_list, seq_selected,
                analyzeSubjectRoot(), subject_root, moduleName_selected, categoryID_selected);
    }

    /**
     * 根据复习条件进行复习过滤
     */
    private static List<OutlineBean> analyzeProfileListByReview(List<OutlineBean> profile_list){
        if (profile_list == null){
            return null;
        }
        List<OutlineBean>  new_list = new ArrayList<>();
        for (int i=0;i<profile_list.size();i++){
            OutlineBean md_bean = profile_list.get(i);
            if (md_bean != null){
                String stat = md_bean.stat;
                if (!SPStringUtil.checkNull(stat).contains("noreview")){
                    new_list.add(md_bean);
                }
            }
        }
        return new_list;
    }

    /**
     * Callback for opening a book index snapshot, given the clicked object id and a date string.
     */
    public interface onMyListener{
        public void onShowBookIndexSnapshotView(String objectID_click,String currentDate);
    }

    /**
     * 判定网络更新
     */
    private void checkNetworkUpdate(){
        if (this.isNeedUpdateSubjectFile()){
            this.triggerDownloadSubjectFile();
        }
        if (this.isNeedRefreshNetworkQAStatistic()){
            this.triggerRefreshNetworkQAStatistic(parent_activity,"",0,null);
        }
    }

    /**
     * 是否需要更新主题文件
     * @return
     */
    private boolean isNeedUpdateSubjectFile(){
        if (root_bean == null){
            this.analyzeSubjectBean();
        }
        String subject = this.analyzeSubjectRoot();
        if (SPStringUtil.isEmpty(subject)){
            return false;
        }
        if (!MaterialEntity.isExistSubjectMapFile(subject, Constants.K_SP_Base,"all")){
            return true;
        }
        return NetworkUpdateEntity.isNeedUpdateSubjectFile(SubjectHomeActivity.analyzeSubjectFileName(root_bean));
    }

    /**
     * 触发主题文件更新
     */
    public void triggerDownloadSubjectFile(){
        if (pb_loading != null){
            pb_loading.setVisibility(View.VISIBLE);
        }
        if (root_bean == null){
            this.analyzeSubjectBean();
        }
        String subject_filename = SubjectHomeActivity.analyzeSubjectFileName(root_bean);
        if (SPStringUtil.isEmpty(subject_filename)){
            if (pb_loading != null){
                pb_loading.setVisibility(View.GONE);
            }
            return;
        }
        NetworkUpdateEntity.downloadSubjectFile(parent_activity, subject_filename, new DownLoadUtil.GetHandler() {
            @Override
            public void onSuccess(int code, String content) {
                if (pb_loading != null){
                    pb_loading.setVisibility(View.GONE);
                }
                is_refresh_all_qalist = true;
                triggerUpdateUI();
            }

            @Override
            public void onFailure(Exception error, int code, String content) {
                if (pb_loading != null){
                    pb_loading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Exception error) {
                if (pb_loading != null){
                    pb_loading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPosition(int position, int length) {

            }
        });
    }

    /**
     * 触发qa 统计文件网络刷新
     * @param activity
     */
    public boolean triggerRefreshNetworkQAStatistic(Activity activity, final String qa_number, final int select_seq, final DownLoadUtil.GetHandler get_handler){
        final String subject = this.analyzeSubjectRoot();
        if (activity == null || SPStringUtil.isEmpty(subject)){
            return false;
        }
        SettingEntity.saveModuleStatisticNetworkUpdateTimestamp(subject,moduleName_selected,MyUtil.currentTimeStamp());
        String qa_statistic_filepath = SPDataBase.moduleStatisticFilePath(subject,moduleName_selected);
        String qa_statistic_file = SPDataBase.moduleStatisticFileName(subject,moduleName_selected);
        if (SPStringUtil.isEmpty(qa_statistic_filepath) || SPStringUtil.isEmpty(qa_statistic_file)){
            return false;
        }
        DownLoadUtil.getFile(activity,SPNetworkComm.urlOfQAStatistic(subject,qa_number, "" + select_seq),qa_statistic_filepath,qa_statistic_file,new DownLoadUtil.GetHandler() {
            @Override
            public void onSuccess(int code, String content) {
                if (!SPStringUtil.isEmpty(subject) && !SPStringUtil.isEmpty(qa_number) && select_seq > 0 && select_seq < 5){
                    SettingEntity.saveFirstSelectionByQA(subject,qa_number,"" + select_seq);
                }
                if (get_handler != null){
                    get_handler.onSuccess(code,content);
                }
            }

            @Override
            public void onFailure(Exception error, int code, String content) {
                if (get_handler != null){
                    get_handler.onFailure(error);
                }
            }

            @Override
            public void onFailure(Exception error) {
                if (get_handler != null){
                    get_handler.onFailure(error);
                }
            }

            @Override
            public void onPosition(int position, int length) {
                if (get_handler != null){
                    get_handler.onPosition(position,length);
                }
            }
        });
        return true;
    }

    /**
     * A refresh is needed when downloads are allowed and either the stored time lies in the future
     * or at least 60*60*1000 = 3,600,000 timestamp units have passed. A missing timestamp counts
     * as 0, so the first check always refreshes.
     */
    private boolean isNeedRefreshNetworkQAStatistic(){
        if (!SettingEntity.isAllowDownloadStatisticByQA()){
            return false;
        }
        String timestamp_str = SettingEntity.loadModuleStatisticNetworkUpdateTimestamp(this.analyzeSubjectRoot(),moduleName_selected);
        long before = 0;
        if (SPStringUtil.isEmpty(timestamp_str)){
            before = 0;
        }else{
            before = SPStringUtil.toLong(timestamp_str);
        }
        long now = MyUtil.currentTimeStamp();
        if (now < before){
            return true;
        }
        if (now - before >= 60 * 60 * 1000){
            return true;
        }
        return false;
    }

    /**
     * Appends one image entry and one text entry per pair of items; existing entries are not
     * cleared. text1 holds the left index and text2 the right one. For 3 items: i=0 gives text1
     * "0" and text2 "1"; i=2 gives text1 "2", and the loop breaks before text2 is set.
     * profile_list must be non-null.
     */
    public void updateDataByTwoItem(){
        if (layout_list == null){
            layout_list = new ArrayList<>();
        }
        for (int i=0;i<profile_list.size();i += 2){
            OutlineBean image_item = new OutlineBean();
            image_item.type = "image";
            image_item.text1 = "" + i;
            OutlineBean text_item = new OutlineBean();
            text_item.type = "text";
            text_item.text1 = "" + i;
            layout_list.add(image_item);
            layout_list.add(text_item);
            if (i + 1 == profile_list.size()){
                break;
            }
            image_item.text2 = "" + (i + 1);
            text_item.text2 = "" + (i + 1);
        }
    }

    /**
     * 更新导航栏
     */
    public void updateTitle(){
        if (rl_status_bar == null || rl_title == null || tv_title == null || tv_subject == null || iv_list == null || iv_back == null){
            return;
        }
        if (!this.is_need_title){
            rl_status_bar.setVisibility(View.GONE);
            rl_title.setVisibility(View.GONE);
            return;
        }else{
            if (is_need_back){
                iv_list.setVisibility(View.GONE);
                iv_back.setVisibility(View.VISIBLE);
            }else{
                iv_list.setVisibility(View.VISIBLE);
                iv_back.setVisibility(View.GONE);
            }
            rl_status_bar.setVisibility(View.VISIBLE);
            rl_title.setVisibility(View.VISIBLE);
        }
        String title = "经验";
        String subject_caption = "";
        if (root_bean != null){
            String objectID = SPStringUtil.checkNull(root_bean.getObjectid());
            String caption = SPStringUtil.checkNull(root_bean.getCaption());
            subject_caption = caption;
            if (objectID.equals("chinese-englishhome")){
                subject_caption = ExamWordNavigationView.loadExamSubjectCaption();
            }
        }
        if (!SPStringUtil.isEmpty(subject_caption)){
            title = "经验/" + subject_caption;
        }
        //显示标题
        tv_title.setText(title);
        tv_title.setTextSize(20);
    }

    /**
     * 更新顶部筛选区域
     */
    public void updateTopSiftArea(){
        if (ll_review == null || rl_subject_nav == null || tv_more == null){
            return;
        }
        if (!is_show_nav){
            if (this.is_show_all){
                tv_more.setText("筛选");
            }else{
                tv_more.setText("筛选/部分");
            }
            rl_subject_nav.setVisibility(View.GONE);
            ll_review.setVisibility(View.GONE);
        }else{
            tv_more.setText("隐藏");
            ll_review.setVisibility(View.VISIBLE);
            //显示.隐藏
            if (is_option_all){
                if (iv_option_all != null){
                    iv_option_all.setBackgroundResource(R.mipmap.icon_check_selected_green);
                }
            }else{
                if (iv_option_all != null){
                    iv_option_all.setBackgroundResource(R.mipmap.icon_check_normal_gray);
                }
            }
            if (is_option_focus){
                if (iv_option_focus != null){
                    iv_option_focus.setBackgroundResource(R.mipmap.icon_check_selected_green);
                }
            }else{
                if (iv_option_focus != null){
                    iv_option_focus.setBackgroundResource(R.mipmap.icon_check_normal_gray);
                }
            }
            if (is_option_part){
                if (iv_option_part != null){
                    iv_option_part.setBackgroundResource(R.mipmap.icon_check_selected_green);
                }
            }else{
                if (iv_option_part != null){
                    iv_option_part.setBackgroundResource(R.mipmap.icon_check_normal_gray);
                }
            }
            if (is_option_known){
                if (iv_option_known != null){
                    iv_option_known.setBackgroundResource(R.mipmap.icon_check_selected_green);
                }
            }else{
                if (iv_option_known != null){
                    iv_option_known.setBackgroundResource(R.mipmap.icon_check_normal_gray);
                }
            }
            if (is_option_simple){
                if (iv_option_simple != null){
                    iv_option_simple.setBackgroundResource(R.mipmap.icon_check_selected_green);
                }
            }else{
                if (iv_option_simple != null){
                    iv_option_simple.setBackgroundResource(R.mipmap.icon_check_normal_gray);
                }
            }
            String root = "";
            if (root_bean != null){
                root = SPStringUtil.checkNull(root_bean.getObjectid());
            }
            if (root.equals("chinese-englishhome")){
                rl_subject_nav.setVisibility(View.GONE);
            }else{
                rl_subject_nav.setVisibility(View.VISIBLE);
                updateSubjectNavView();
            }
        }
    }

    /**
     * 更新标签区链接
     */
    public void updateLinkArea(){
        if (rl_link == null || tv_link == null){
            return;
        }
        String navitem_clickurl = "";
        String navitem_clickcaption="";
        String navitem_clickstat = "";
        if (subject_nav_view != null){
            navitem_clickurl = subject_nav_view.navitem_clickurl;
            navitem_clickcaption = subject_nav_view.navitem_clickcaption;
            navitem_clickstat = subject_nav_view.navitem_clickstat;
        }
        if (SPStringUtil.isEmpty(navitem_clickcaption) || SPStringUtil.isEmpty(navitem_clickurl)){
            rl_link.setVisibility(View.GONE);
        }else{
            rl_link.setVisibility(View.VISIBLE);
            tv_link.setText(navitem_clickcaption);
        }
    }

    /**
     * 导航界面更新
     */
    private void updateSubjectNavView(){
        if (subject_nav_view == null){
            this.initSubjectNavView();
            if (subject_nav_view == null){
                return;
            }
        }
        if (rl_subject_nav != null){
            rl_subject_nav.setVisibility(View.VISIBLE);
        }
        if (SPStringUtil.isEmpty(subject_root)){
            subject_nav_view.subject_root = subject_selected;
            subject_nav_view.navitem_selected = "";
        }else{
            subject_nav_view.subject_root = subject_root;
            subject_nav_view.navitem_selected = subject_selected;
        }
        subject_nav_view.is_qa_index = true;
        subject_nav_view.triggerUpdateUI();
    }
    /**
     * The navigation view comes from the inflated layout. Its item clicks are routed back to
     * clickItemBySubjectNavView.
     */
    private void initSubjectNavView(){
        subject_nav_view = (SubjectNavView) findViewById(R.id.subject_nav_view);
        if (rl_subject_nav == null || subject_nav_view == null){
            return;
        }
        rl_subject_nav.setVisibility(View.VISIBLE);
        subject_nav_view.parent_activity = parent_activity;
        subject_nav_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String action, String value, int data) {
                clickItemBySubjectNavView(action,value,data);
            }
        });
    }
    /**
     * Knowledge clicks and item clicks both reselect the subject through clickTag; a link event
     * only refreshes the link row.
     */
    private void clickItemBySubjectNavView(String action,String value,int data){
        action = SPStringUtil.checkNull(action);
        if (SPStringUtil.isEmpty(action)){
            return;
        }
        if (action.equals("event-knowledge-singleclick")){
            this.clickTag(value);
        }else if (action.equals("event-item-singleclick")){
            this.clickTag(value);
        }else if (action.equals("event-link")){
            this.updateLinkArea();
        }
    }

    /**
     * 点击导航
     * @param caption
     */
    public void clickTag(String caption){
        subject_selected = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(caption,"#@")).trim();
        subject_root =  SPStringUtil.checkNull(SPStringUtil.analyzeSecondStringPartWithNull(caption,"#@")).trim();
        profile_list = null;
        this.analyzeShowAllStat();
        this.triggerUpdateUI();
    }

    /**
     * 判定当前是否显示全部
     */
    public void analyzeShowAllStat(){
        is_show_all = false;
        if (!SPStringUtil.isEmpty(subject_root)){
            if (subject_selected.equals("首页") && is_option_all){
                is_show_all = true;
            }
        }else{
            if (is_option_all){
                is_show_all = true;
            }
        }
    }

    /**
     * 更新适配器内容
     */
    public void updateAdapter(boolean is_scroll_selected){
        if (rvAdapter == null){
            myInitAdapter();
            if (rvAdapter == null){
                return;
            }
        }
        rvAdapter.profile_list = profile_list;
        rvAdapter.objectID_click = objectID_click;
        rvAdapter.subject_root = this.analyzeSubjectRoot();
        rvAdapter.moduleName_selected = moduleName_selected;
        if (is_scroll_selected){
            this.scrollToSelectedItem();
        }
        notifyAdapterDataSetChanged();
    }
    /**
     * The adapter is created with the host activity, attached to rv, and its clicks are routed to
     * clickItem.
     */
    private void myInitAdapter(){
        rvAdapter = new SubjectPictureListAdapter(parent_activity);
        if (rv == null || rvAdapter == null){
            return;
        }
        rv.setAdapter(rvAdapter);
        rvAdapter.setOnMyListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String action, String value, int data) {
                clickItem(action,value,data);
            }
        });
    }

    /**
     * Each row holds two items, so item 5 is in row 2. rv must already exist.
     */
    public void scrollToSelectedItem(){
        if (seq_selected >= 0){
            int seq = seq_selected/2;
            rv.scrollToPosition(seq); //滚动到可显示为止
        }
    }

    public void goTop(){
        SPViewUtil.scrollToTop(rv);
    }

    private String analyzeSubjectRoot(){
        return SPStringUtil.isEmpty(subject_root) ?  subject_selected : subject_root;
    }

    /**
     * 单击条目
     * @param action
     * @param value
     * @param data
     */
    public void clickItem(String action,String value,int data){
        action = SPStringUtil.checkNull(action);
        if (SPStringUtil.isEmpty(action)){
            return;
        }
        if (action.equals("event-headimage-singleclick")){

        }else if (action.equals("event-1-singleclick")){ // data = seq 左
            this.clickQAItem(data,true);
        }else if (action.equals("event-2-singleclick")){ // data = seq 右
            this.clickQAItem(data,false);
        }
    }

    /**
     * Converts the row index to a list index. An invalid index, a null item or an empty id shows a
     * failure toast. Otherwise the id is remembered and the detail screen opens with the whole
     * list and the index.
     */
    public void clickQAItem(int seq,boolean is_left){
        seq = analyzeClickProfileSeq(profile_list,seq,is_left);
        if (!MyUtil.isValidListAndSeqByOutline(profile_list,seq)){
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        OutlineBean outlineBean = profile_list.get(seq);
        if (outlineBean == null){
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        String objectID = SPStringUtil.checkNull(outlineBean.getObjectid()).trim();
        if (SPStringUtil.isEmpty(objectID)){
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        this.objectID_click = objectID;
        SPViewUtil.openQADetailActivity(parent_activity,profile_list,seq,subject_root,subject_selected);
    }
    /**
     * Row 3 maps to index 6 on the left and 7 on the right. An empty or null list gives -1, which
     * the caller's validity check rejects.
     */
    public static int analyzeClickProfileSeq(List<OutlineBean> profile_list,int seq,boolean is_left){
        if (profile_list == null || profile_list.size() <= 0){
            return  -1;
        }
        return is_left ? seq * 2 : (seq * 2) + 1;
    }

    /**
     * The item is resolved through SubjectPictureListInOneItemAdapter.analyzeOutline rather than
     * the two-per-row arithmetic. After opening, the adapter is refreshed so it can mark the
     * clicked id.
     */
    public void clickKnowledgeItem(int seq,boolean is_left){
        OutlineBean outlineBean = SubjectPictureListInOneItemAdapter.analyzeOutline(profile_list,seq,is_left);
        if (outlineBean == null){
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        String objectID = SPStringUtil.checkNull(outlineBean.getObjectid()).trim();
        if (SPStringUtil.isEmpty(objectID)){
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        objectID_click = objectID;
        SubjectArticleView.openWebMultiActivityByKnowledge(parent_activity,outlineBean);
        if (rvAdapter != null){
            rvAdapter.objectID_click = objectID_click;
            this.notifyAdapterDataSetChanged();
        }
    }

    /**
     * Resolves the item like clickKnowledgeItem, but opens it as a subject without recording the
     * clicked id.
     */
    public void clickSubjectItem(int seq,boolean is_left){
        OutlineBean outlineBean = SubjectPictureListInOneItemAdapter.analyzeOutline(profile_list,seq,is_left);
        if (outlineBean == null){
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        ModuleVideoPager.clickOpenSubject(parent_activity,outlineBean,"");
        this.notifyAdapterDataSetChanged();
    }

    /**
     * Here seq is a position in layout_list, and it is resolved to a profile index through that
     * entry's text1 or text2. The screen title is the subject caption followed by "特色图片", or that
     * suffix alone when no caption is found.
     */
    public void clickKnowledgeItemByTwoItem(int seq,boolean is_left){
        seq = this.analyzeProfileByLayout(seq,is_left);
        if (!MyUtil.isValidListAndSeqByOutline(profile_list,seq)){
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        if (!MyUtil.isValidListAndSeqByOutline(profile_list,seq)){
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        OutlineBean outlineBean = profile_list.get(seq);
        if (outlineBean == null){
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        String objectID = SPStringUtil.checkNull(outlineBean.getObjectid()).trim();
        if (SPStringUtil.isEmpty(objectID)){
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        String subject_title = KiMapView.analyzeSubjectCaption(subject_selected + " #@ " + subject_root);
        if (SPStringUtil.isEmpty(subject_title)){
            subject_title = "特色图片";
        }else{
            subject_title = subject_title + "特色图片";
        }
        SPViewUtil.openModulePictureSingleActivity(parent_activity,profile_list,seq,subject_root,subject_selected,moduleName_selected,categoryID_selected,subject_title,false);
        this.notifyAdapterDataSetChanged();
    }
    /**
     * Same resolution through layout_list as clickKnowledgeItemByTwoItem, but the item opens as a
     * subject.
     */
    public void clickSubjectItemByTwoItem(int seq,boolean is_left){
        seq = this.analyzeProfileByLayout(seq,is_left);
        if (!MyUtil.isValidListAndSeqByOutline(profile_list,seq)){
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        if (!MyUtil.isValidListAndSeqByOutline(profile_list,seq)){
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        OutlineBean outlineBean = profile_list.get(seq);
        if (outlineBean == null){
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        ModuleVideoPager.clickOpenSubject(parent_activity,outlineBean,"");
        this.notifyAdapterDataSetChanged();
    }

    /**
     * layout_list must be non-null and must contain position seq. is_image chooses the left index
     * (text1), otherwise the right one (text2).
     */
    public int analyzeProfileByLayout(int seq,boolean is_image){
        OutlineBean outlineBean = layout_list.get(seq);
        if (outlineBean == null){
            return -1;
        }
        return is_image ? SPStringUtil.toInteger(outlineBean.text1) : SPStringUtil.toInteger(outlineBean.text2);
    }

    /**
     * 单击主题导航
     */
    public void clickTitle(){
        if (root_bean != null){
            String objectID = SPStringUtil.checkNull(root_bean.getObjectid());
            String caption = SPStringUtil.checkNull(root_bean.getCaption());
            if (objectID.equals("chinese-englishhome")){
                MineHomeView.clickSwitchRange(parent_activity);
            }
        }
    }
    /**
     * 单击主题列表：返回或切换主题
     */
    public void clickShowSubjectList(){
        if (this.is_need_back){
            if (viewListener != null){
                viewListener.onClickItem("event-page-back","",0);
            }
        }else{
            if (viewListener != null){
                viewListener.onClickItem("event-show-subject-switch","",0);
            }
        }
    }

    /**
     * 单击更多，显示或隐藏筛选控制区
     */
    public void clickControlNav(){
        if (is_show_nav){
            is_show_nav = false;
            updateTopSiftArea();
        }else{
            is_show_nav = true;
            updateTopSiftArea();
        }
    }

    /**
     * 单击显示全部
     */
    public void clickOptionAll(){
        if (is_option_all){
            return;
        }
        is_option_all = true;
        is_option_focus = false;
        is_option_part = false;
        is_option_known = false;
        is_option_simple = false;
        selected_marked_tag = "all";
        this.analyzeShowAllStat();
        profile_list = null;
        triggerUpdateUI();
    }

    /**
     * 单击显示重点
     */
    public void clickOptionFocus(){
        if (is_option_focus){
            return;
        }
        is_option_all = false;
        is_option_focus = true;
        is_option_part = false;
        is_option_known = false;
        is_option_simple = false;
        selected_marked_tag = "focus";
        this.analyzeShowAllStat();
        profile_list = null;
        triggerUpdateUI();
    }

    /**
     * 单击显示部分
     */
    public void clickOptionPart(){
        if (is_option_part){
            return;
        }
        is_option_all = false;
        is_option_focus = false;
        is_option_part = true;
        is_option_known = false;
        is_option_simple = false;
        selected_marked_tag = "part";
        this.analyzeShowAllStat();
        profile_list = null;
        triggerUpdateUI();
    }

    /**
     * 单击显示已知
     */
    public void clickOptionKnown(){
        if (is_option_known){
            return;
        }
        is_option_all = false;
        is_option_focus = false;
        is_option_part = false;
        is_option_known = true;
        is_option_simple = false;
        selected_marked_tag = "known";
        this.analyzeShowAllStat();
        profile_list = null;
        triggerUpdateUI();
    }

    /**
     * 单击显示简化
     */
    public void clickOptionSimple(){
        if (is_option_simple){
            return;
        }
        is_option_all = false;
        is_option_focus = false;
        is_option_part = false;
        is_option_known = false;
        is_option_simple = true;
        selected_marked_tag = "simple";
        this.analyzeShowAllStat();
        profile_list = null;
        triggerUpdateUI();
    }

    /**
     * 点击标签区链接
     */
    public void clickLink(){
        String navitem_clickurl = "";
        String navitem_clickcaption="";
        String navitem_clickstat = "";
        if (subject_nav_view != null){
            navitem_clickurl = subject_nav_view.navitem_clickurl;
            navitem_clickcaption = subject_nav_view.navitem_clickcaption;
            navitem_clickstat = subject_nav_view.navitem_clickstat;
        }
        if (SPStringUtil.isEmpty(navitem_clickurl)){
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        if (navitem_clickurl.startsWith("weblink=")){
            //直接显示的文章内容
            String webURL = navitem_clickurl.replace("weblink=","").trim();
            List<OutlineBean> profile_list = SPPictureEmbeddedView.analyzeProfileList(webURL,navitem_clickcaption,navitem_clickstat);
            SPViewUtil.openWebMultiActivity(parent_activity,profile_list,false);
        }else{
            //默认，直接跳转到对应主题
            SPViewUtil.openSubjectHomeActivity(parent_activity,"",navitem_clickurl,"","qa");
        }
    }

    /**
     * 需要刷新页面
     */
    public void needRefreshData(){
        this.is_refresh_all_qalist = true;
    }

    /**
     * 数据和界面立即刷新
     */
    public void refreshDataAndUIAnyway(){
        this.is_refresh_all_qalist = true;
        this.triggerUpdateUI();
    }

    /**
     * 需要刷新标记区域
     */
    public void needRefreshMarkArea(){
        notifyAdapterDataSetChanged();
    }

    public void notifyAdapterDataSetChanged(){
        if (rvAdapter != null){
            rvAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the mark tag on every non-null item of the cached raw list; null items are skipped.
     */
    public void clearMarkedFlag(){
        if (profile_list_init == null){
            return;
        }
        for (int i=0;i<profile_list_init.size();i++){
            OutlineBean outlineBean = profile_list_init.get(i);
            if (outlineBean == null){
                continue;
            }
            outlineBean.setMarktag("");
        }
    }

    /**
     * Routes each clickable view registered in initUI to its handler; other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_title:
                clickTitle();
                break;
            case R.id.rl_subject_list:
                clickShowSubjectList();
                break;
            case R.id.rl_link:
                clickLink();
                break;
            case R.id.rl_more:
                clickControlNav();
                break;
            case R.id.rl_option_all:
                clickOptionAll();
                break;
            case R.id.rl_option_focus:
                clickOptionFocus();
                break;
            case R.id.rl_option_part:
                clickOptionPart();
                break;
            case R.id.rl_option_known:
                clickOptionKnown();
                break;
            case R.id.rl_option_simple:
                clickOptionSimple();
                break;
        }
    }

    /**
     * Receives the back and subject-switch events sent by clickShowSubjectList.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener){
        this.viewListener = listener;
    }

    public void setOnContentListener(MaterialUnitContentView.onMyListener listener){
        this.contentListener = listener;
    }

    public void setOnMyListener(onMyListener listener){
        this.listener = listener;
    }

    /**
     * Lifecycle hooks with no work in this view.
     */
    public void onDestroy(){

    }

    public void onPause(){

    }

    public void onResume(){

    }

    public void stopAll(){

    }

    public void stopWebView(){

    }

    /**
     * Returns false, so the back key is left to the caller.
     */
    public boolean handleWhenBackKeydown(){
        return  false;
    }
}
