/*
 * Shows the article list for one knowledge subject and opens the chosen item in a web or media
 * screen. A refresh clears profile_list and calls triggerUpdateUI, which inflates the layout once
 * and starts a background thread. That thread loads the caption, root bean and filtered list, then
 * picks the selected item. It then posts updateUIWithNoUpdateData to the UI thread, which feeds
 * the adapter and may download a newer subject map file. A finished download sets the static
 * is_refresh_all_article flag and starts the cycle again. parent_activity must be set before any
 * refresh, because the thread posts back through it.
 */
package com.zalrezo.langpool.ui.subject;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.data.update.NetworkUpdateEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.ui.common.NavigationSideView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.web.SPWebEmbeddedView;
import com.zalrezo.langpool.ui.common.web.WebToolView;
import com.zalrezo.langpool.ui.ki.KiMapView;
import com.zalrezo.langpool.ui.language.tool.ContentIndexView;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.ui.module.SPPictureEmbeddedView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A RelativeLayout that inflates its own layout on first refresh. Item clicks come back from the
 * adapter, the embedded web view and the chapter index, and all of them go through clickItem.
 */
public class SubjectArticleView extends RelativeLayout implements View.OnClickListener {
    private TextView tv_title, tv_module_title;
    private ImageView iv_module_title;
    private RelativeLayout rl_page_container, rl_container, rl_bk, rl_action, rl_back;
    private RelativeLayout rl_more, rl_switch, rl_hint, rl_module_title, rl_title, rl_rv;
    private ImageView iv_bk, iv_action;
    private TextView tv_hint;
    private ProgressBar pb_loading;// 加载进度条
    private SwipeRefreshLayout srl;
    private RecyclerView rv;
    private SubjectArticleAdapter rvAdapter;

    /**
     * Both flags are only copied into the embedded web view by updateWebEmbeddedView. Nothing in
     * this class changes them from false.
     */
    private boolean is_show_refresh = false,is_show_list = false;
    public boolean is_need_title, is_need_side_navigation = false;
    private RelativeLayout rl_subject_nav;
    public SubjectNavView subject_nav_view;
    private NavigationSideView navigation_side_view;

    /**
     * Object id of the selected item, or of the last clicked one. The adapter gets it as
     * material_id_clicked so it can mark that row.
     */
    private String material_id_selected = "";
    public String subject_selected = "";
    /**
     * moduleName_selected is overwritten by loadProfileList from is_db, so its start value only
     * matters until the first load.
     */
    public String subject_root = "", moduleName_selected = "discovery", categoryID_selected = "all"; // 类型
    /**
     * When true, loadProfileList reads the "knowledge" module; otherwise it reads "discovery".
     */
    public boolean is_db = false;// 是否查库
    public List<OutlineBean> profile_list;// 数据列表
    /**
     * Index into profile_list. It is set by loadProfileList, reset to 0 by the default list, and
     * changed by clicks and chapter-index jumps.
     */
    private int seq_selected;//当前选中的item
    /**
     * Click URL of the selected item, falling back to its web URL. analyzeMaterial sets it and the
     * embedded web view reads it.
     */
    public String web_url;
    private SPWebEmbeddedView web_embedded_view;
    private SPListenerHolder.onViewListener viewListener;//点击项目后，返回ViewListener
    private String subject_caption = "";//主题文字
    /**
     * Written on the background thread in threadUpdateData. The subject file name and the root
     * caption passed on by clickAction come from it.
     */
    private ParagraphBean root_bean;//根节点
    private RelativeLayout rl_content_index, bk_content_index; // 章节框
    public ContentIndexView content_index_view; // 章节
    /**
     * Gates updateContentIndexView, so the chapter index is only built and refreshed while it is
     * open.
     */
    private boolean is_content_index_view_visible; // 章节框是否展开
    public String filter_text = ""; // 查询过滤子目录
    public String title_string; // 标题文字
    public boolean is_kihome = false;

    public SubjectArticleView(Context context) {
        super(context);
    }

    public SubjectArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubjectArticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Public entry point for a refresh. Layout setup runs only once, guarded by rl_page_container,
     * and the data load then runs off the UI thread. Exceptions are logged, not thrown.
     */
    public void triggerUpdateUI(){//立即更新UI
        try {
            if (rl_page_container == null) {
                initUI();
            }

            triggerUpdateData();
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Second half of a refresh, posted to the UI thread after the background load. It pushes the
     * new state into the list, then starts a subject-file download if the local map is missing or
     * out of date.
     */
    private void updateUIWithNoUpdateData() {
        try {
            if (rl_page_container == null) {
                initUI();
            }

            updateAdapter();

            if (isNeedUpdateSubjectFile()) {
                triggerDownloadSubjectFile();
            }
        }catch (Exception e){
            LogUtil.printError(e);
        }
    }

    /**
     * Inflates subject_article_view into this view and caches its children. The rl_container check
     * makes a repeat call do nothing. Swipe-to-refresh is wired here, and the action row starts
     * hidden.
     */
    private void initUI() {
        if(rl_container!=null){
            return;
        }

        // Inflates through the application context with this view as the parent, so the inflated
        // children become direct descendants and findViewById below can find them.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.subject_article_view, SubjectArticleView.this);
        rl_title = findViewById(R.id.rl_title);
        tv_title = findViewById(R.id.tv_title);

        rl_switch = findViewById(R.id.rl_switch);
        if (rl_switch != null) {
            rl_switch.setOnClickListener(this);
        }

        rl_module_title = findViewById(R.id.rl_module_title);
        iv_module_title = findViewById(R.id.iv_module_title);
        tv_module_title = findViewById(R.id.tv_module_title);

        rl_rv = findViewById(R.id.rl_rv);
        if (rl_rv != null) {
            rl_rv.setVisibility(VISIBLE);
        }
        rv = findViewById(R.id.rv);
        // The RecyclerView needs a layout manager before the adapter is set in initAdapter, or it
        // shows nothing.
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
        srl = findViewById(R.id.srl_fresh);
        srl.setColorSchemeResources(R.color.colorAccent, R.color.colorOrange, R.color.colorPrimary, R.color.colorEBB450);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshDataAndUIBySrl();
            }
        });

        rl_page_container = findViewById(R.id.rl_page_container);
        rl_container = findViewById(R.id.rl_container);

        rl_bk = findViewById(R.id.rl_bk);
        iv_bk = findViewById(R.id.iv_bk);

        rl_hint = findViewById(R.id.rl_hint);
        tv_hint = findViewById(R.id.tv_hint);
        if (tv_hint != null) {
            tv_hint.setOnClickListener(this);
        }

        iv_action = findViewById(R.id.iv_action);
        rl_action = findViewById(R.id.rl_action);
        // Stays GONE here. clickAction can only be reached through the rl_action case of onClick.
        rl_action.setVisibility(GONE);

        pb_loading = findViewById(R.id.pb_loading);
    }

    /**
     * Static, so it is shared by every instance. A finished subject download sets it so the next
     * threadUpdateData reloads the list even when profile_list is not null. It is cleared again
     * right after that load.
     */
    public static boolean is_refresh_all_article = false;

    /**
     * Loads the root paragraph bean for the effective root key from analyzeSubjectRoot.
     */
    private ParagraphBean analyzeRootBean() {
        String subject_root = analyzeSubjectRoot();
        ParagraphBean root_bean = KiMapView.loadSubjectBean(subject_root);
        return root_bean;
    }

    /**
     * The effective root key is subject_root when it is set, otherwise subject_selected. For
     * example, root "" and selected "math" give "math".
     */
    private String analyzeSubjectRoot() {
        String subject_root = this.subject_root;
        if (SPStringUtil.isEmpty(subject_root)) {
            subject_root = subject_selected;
        }
        return subject_root;
    }

    /**
     * Returns false when there is no root key. It returns true at once when no map file exists for
     * the root under K_SP_Base and "all". Otherwise it asks NetworkUpdateEntity about the file
     * named from root_bean.
     */
    private boolean isNeedUpdateSubjectFile() {
        boolean is_need_update = false;

        String subject_root = analyzeSubjectRoot();
        if (SPStringUtil.isEmpty(subject_root)) {
            return is_need_update;
        }

        boolean is_exist_subject_file = MaterialEntity.isExistSubjectMapFile(subject_root, Constants.K_SP_Base, "all");
        if (!is_exist_subject_file) {
            return true;
        }

        // root_bean must already be loaded by threadUpdateData. This runs only from
        // updateUIWithNoUpdateData, which is posted after that load.
        String file_name = SubjectHomeActivity.analyzeSubjectFileName(root_bean);
        is_need_update = NetworkUpdateEntity.isNeedUpdateSubjectFile(file_name);
        return is_need_update;
    }

    /**
     * Shows the progress bar, then downloads the subject file named from root_bean. Every exit
     * path hides the bar again: an empty name, success, and both failure callbacks.
     */
    public void triggerDownloadSubjectFile() {
        if (pb_loading != null) {
            pb_loading.setVisibility(VISIBLE);
        }

        final String file_name = SubjectHomeActivity.analyzeSubjectFileName(root_bean);
        if (SPStringUtil.isEmpty(file_name)) {
            if (pb_loading != null) {
                pb_loading.setVisibility(GONE);
            }
            return;
        }

        // The download is started with parent_activity, so that field has to be set before this
        // runs.
        NetworkUpdateEntity.downloadSubjectFile(parent_activity, file_name, new DownLoadUtil.GetHandler() {
            @Override
            public void onPosition(int position, int currentLength) {

            }

            @Override
            public void onSuccess(int total, String url) {
                if (pb_loading != null) {
                    pb_loading.setVisibility(GONE);
                }

                // Sets the flag before triggerUpdateUI, so the new background load rebuilds
                // caption, root bean and list from the new file instead of keeping the current
                // profile_list.
                is_refresh_all_article = true;
                triggerUpdateUI();
            }

            @Override
            public void onFailure(Exception e, int total, String url) {
                if (pb_loading != null) {
                    pb_loading.setVisibility(GONE);
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (pb_loading != null) {
                    pb_loading.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Swipe-to-refresh handler. It starts a full reload and clears the spinner at once, without
     * waiting for the background load to finish.
     */
    private void refreshDataAndUIBySrl() {//刷新UI+数据
        try {
            refreshDataAnyway();
            srl.setRefreshing(false);
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void refreshDataAndUI() {//刷新UI+数据
        try {
            refreshDataAnyway();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Clearing profile_list is what forces threadUpdateData to reload. Without it, a refresh would
     * only re-read the selected item from the old list.
     */
    private void refreshDataAnyway() {//刷新数据
        try {
            profile_list = null;
            triggerUpdateUI();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void refreshUIOnly() {//只刷新IU界面
        if (rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs threadUpdateData on a new plain thread. Whether or not it throws, the thread then posts
     * updateUIWithNoUpdateData to the UI thread, so the list is always redrawn with whatever state
     * the load left behind.
     */
    public void triggerUpdateData() {//立即更新数据
        new Thread() {
            @Override
            public void run() {
                try {
                    threadUpdateData();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }

                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUIWithNoUpdateData();
                    }
                });
            }
        }.start();
    }

    /**
     * Runs off the UI thread. The full reload happens only when the list was cleared or a download
     * just finished. analyzeMaterial runs every time, so a changed seq_selected picks a new item
     * without reloading the list.
     */
    private void threadUpdateData() {//在子线程中加载数据
        if (profile_list == null || is_refresh_all_article) {
            String caption = KiMapView.analyzeSubjectCaptionWithDefault(subject_selected);
            subject_caption = caption;
            root_bean = analyzeRootBean();
            loadProfileList();
            is_refresh_all_article = false;
        }

        analyzeMaterial();
    }

    /**
     * Builds the filtered list and the start selection. An empty category becomes "all", and the
     * module comes from is_db. The stored prior seq is moved back by one when it is positive and
     * the list has more than one entry; for example, 3 becomes 2. checkNewMaterialAtFirst may then
     * change it again. An empty or null result falls back to the one-item default list.
     */
    public void loadProfileList() {//加载最新数据
        if (SPStringUtil.isEmpty(categoryID_selected)) {
            categoryID_selected = "all";
        }

        if(is_db){
            moduleName_selected = "knowledge";
        }else {
            moduleName_selected = "discovery";
        }

        profile_list = MaterialEntity.loadProfileListByDateAndPeople(subject_selected, subject_root,
                moduleName_selected, categoryID_selected,filter_text);
        // The filter keeps only article types and may reorder the list, so seq is worked out on
        // the filtered list below.
        profile_list = filterProfileListByNeed(profile_list);// 过滤列表

        seq_selected = MaterialEntity.analyzeSeqByPrior(profile_list, subject_selected,moduleName_selected, categoryID_selected);
        if (seq_selected > 0 && profile_list.size() > 1) {
            seq_selected -= 1;
        }

        //将最新的（+Default）放在第一项
        seq_selected = MaterialEntity.checkNewMaterialAtFirst(profile_list, seq_selected, subject_selected, subject_root,
                moduleName_selected, categoryID_selected);

        // The default branch does not use the return value of analyzeDefaultList. That method
        // writes this.profile_list and seq_selected itself.
        if (profile_list != null && profile_list.size() > 0) {
            SPLanguageUtil.addVoidParagraphByOutline(profile_list);
        } else if (profile_list == null || profile_list.size() == 0) {
            //默认视图
            analyzeDefaultList();
        }
    }

    /**
     * Keeps non-null entries of the listed article types that pass isViewAllow and whose link has
     * none of the blocked host markers. For the link, web URL is checked first, then click URL.
     * Entries whose stat contains "topitem" move to the front in their own order. For example, A,
     * B(topitem), C becomes B, A, C. A null input returns null.
     */
    private List<OutlineBean> filterProfileListByNeed(List<OutlineBean> profile_list) {
        List<OutlineBean> result_list = new ArrayList<>();
        List<OutlineBean> recommend_topitem_list = new ArrayList<>();
        if (profile_list == null || recommend_topitem_list == null) {
            return null;
        }

        boolean is_recommend_common = SettingEntity.isViewByRecommendCommon();

        for (int i = 0; i < profile_list.size(); i++) {
            OutlineBean outline = profile_list.get(i);
            if (outline == null) {
                continue;
            }

            String type = SPStringUtil.checkNull(outline.getType());
            if(SPStringUtil.isEmpty(type)) {
                continue;
            }
            // Only these exact type strings go on to the next checks. Any other type, or an empty
            // one, is skipped.
            if(!(type.equals("article0") || type.equals("article1") || type.equals("article1s") || type.equals("article1r")
                    || type.equals("article1v")
                    || type.equals("article2") || type.equals("article3")
                    || type.equals("article4") || type.equals("article6")
                    || type.equals("articlev") || type.equals("articlevs") || type.equals("articlevv")
                    || type.equals("articlem") || type.equals("articled"))){
                continue;
            }

            if(!isViewAllow(is_recommend_common, outline)){// 综合过滤
                continue;
            }

            // Here the web URL wins over the click URL, which is the reverse of isViewAllow. The
            // blocked-marker check below is a plain substring test on whichever one is used.
            String clickUrl = SPStringUtil.checkNull(outline.getWeburl());
            if(SPStringUtil.isEmpty(clickUrl)){
                clickUrl = SPStringUtil.checkNull(outline.getClickurl());
            }

            //剔除 Bilibili、腾讯视频
            if (clickUrl.contains("bl-") || clickUrl.contains("bilibili")
                    || clickUrl.contains("tx-") || clickUrl.contains("v.qq.com")
                    || clickUrl.contains("ixigua")) {// 排除“西瓜视频源”
                continue;
            }

            // Top items collect in their own list. If there are any, the normal entries are
            // appended after them, and that combined list is returned.
            String stat = SPStringUtil.checkNull(outline.getStat());
            if(stat.contains("topitem")) {
                recommend_topitem_list.add(outline);
            } else {
                result_list.add(outline);
            }
        }

        // 将recommend_list 置顶
        if(recommend_topitem_list.size()>0) {
            for (int i = 0; i < result_list.size(); i++) {
                OutlineBean outline = result_list.get(i);
                if(outline==null){
                    continue;
                }
                recommend_topitem_list.add(outline);
            }
            return recommend_topitem_list;
        }

        return result_list;
    }

    /**
     * Returns false only for a null outline, or when WebToolView rejects the link. The "recommend
     * common" setting, or a stat containing "norecommend", lets the item through without checking
     * the link. The link is the click URL, falling back to the web URL.
     */
    public static boolean isViewAllow(boolean is_recommend_common, OutlineBean outline) {
        if(outline==null){
            return false;
        }

        if(is_recommend_common){
            return true;
        }

        String stat = SPStringUtil.checkNull(outline.getStat());
        if(stat.contains("norecommend")){
            return true;
        }

        String clickUrl = SPStringUtil.checkNull(outline.getClickurl());
        if(SPStringUtil.isEmpty(clickUrl)){
            clickUrl = SPStringUtil.checkNull(outline.getWeburl());
        }
        boolean is_view_allow = WebToolView.isViewWhenRecommnedCommon(clickUrl);
        if(!is_view_allow){
            return false;
        }

        return true;
    }

    /**
     * Builds the one-row placeholder list shown when nothing matched. Caption, image, link, link
     * caption and time come from the page-nothing settings for the current module. Caption and
     * image fall back to fixed defaults when empty. The caption is stored in the object id after a
     * fixed date prefix and "=".
     */
    private List<OutlineBean> analyzeDefaultList() {
        List<OutlineBean> profile_list = new ArrayList<>();

        String default_caption = SettingEntity.loadCaptionByPageNothing(moduleName_selected);
        default_caption = SPStringUtil.checkNull(default_caption);

        String default_imgURL = SettingEntity.loadImageURLByPageNothing(moduleName_selected);
        default_imgURL = SPStringUtil.checkNull(default_imgURL);

        String default_clickLink = SettingEntity.loadClickLinkByPageNothing(moduleName_selected);
        default_clickLink = SPStringUtil.checkNull(default_clickLink);

        String default_clickCaption = SettingEntity.loadClickCaptionByPageNothing(moduleName_selected);
        default_clickCaption = SPStringUtil.checkNull(default_clickCaption);

        // default_time is loaded but not used; the placeholder row gets an empty time below.
        String default_time = SettingEntity.loadTimeByPageNothing(moduleName_selected);
        default_time = SPStringUtil.checkNull(default_time);

        // Any module other than "discovery" uses the second default caption. Both branches use the
        // same default image URL.
        if (moduleName_selected.equals("discovery")) {
            if(SPStringUtil.isEmpty(default_caption)) {
                default_caption = "暂无相关的内容列表，将不定期更新；或者在App系统设置中，重新进行设置";
            }

            if(SPStringUtil.isEmpty(default_imgURL)) {
                default_imgURL = "https://p3.toutiaoimg.com/origin/tos-cn-i-qvj2lq49k0/d0e5ad835fc54d65abbe69f740b4c869?from=pc  #@pic=gif";
            }
        } else {
            if(SPStringUtil.isEmpty(default_caption)) {
                default_caption = "暂无相关的信息，将不定期更新，敬请关注";
            }

            if(SPStringUtil.isEmpty(default_imgURL)) {
                default_imgURL = "https://p3.toutiaoimg.com/origin/tos-cn-i-qvj2lq49k0/d0e5ad835fc54d65abbe69f740b4c869?from=pc  #@pic=gif";
            }
        }

        OutlineBean outline = new OutlineBean();
        if (outline != null && profile_list != null) {// 默认部分
            outline.setImageurl(default_imgURL);
            outline.setClickurl(default_clickLink);
            outline.setClickcaption(default_clickCaption);
            outline.setTime("");
            outline.setType("article0");
            outline.setObjectid("2001-02-03=" + default_caption);

            profile_list.add(outline);
        }

        // Assigns the field directly as well as returning the list, so callers that ignore the
        // return still end up showing the placeholder.
        seq_selected = 0;
        this.profile_list = profile_list;
        return profile_list;
    }

    /**
     * Works out the selected item from profile_list and seq_selected. An invalid index clears
     * material_id_selected but leaves web_url as it was. A valid index sets web_url from the click
     * URL, falling back to the web URL, and sets the material id from the object id.
     */
    private void analyzeMaterial() {
        if (!MyUtil.isValidListAndSeqByOutline(profile_list, seq_selected)) {
            material_id_selected = "";
            return;
        }

        OutlineBean item = profile_list.get(seq_selected);
        if (item == null) {
            return;
        }

        String clickUrl = SPStringUtil.checkNull(item.getClickurl());
        web_url = clickUrl;
        material_id_selected = SPStringUtil.checkNull(item.getObjectid());

        if(SPStringUtil.isEmpty(web_url)){
            web_url = SPStringUtil.checkNull(item.getWeburl());
        }
    }

    public void clickTag(String tag) {
        String subject_selected = "";
        String subject_root = "";

        subject_selected = SPStringUtil.analyzeFirstStringPart(tag, "#@");
        subject_selected = SPStringUtil.checkNull(subject_selected).trim();

        subject_root = SPStringUtil.analyzeSecondStringPartWithNull(tag, "#@");
        subject_root = SPStringUtil.checkNull(subject_root).trim();

        this.subject_selected = subject_selected;
        this.subject_root = subject_root;

        profile_list = null;
        triggerUpdateUI();
    }

    /**
     * Copies the current selection state into the adapter and lets it recompute through paramInit.
     * It always scrolls back to the top before redrawing, so scrollToDefaultPosition has to be
     * called afterwards to show a deeper selection.
     */
    private void updateAdapter() {
        if (rvAdapter == null) {
            initAdapter();
        }

        rvAdapter.profile_list = profile_list;
        rvAdapter.material_id_clicked = material_id_selected;
        rvAdapter.subject_selected = subject_selected;
        rvAdapter.moduleName_selected = moduleName_selected;
        rvAdapter.is_kihome = is_kihome;
        rvAdapter.paramInit();

        rv.scrollToPosition(0);
        rvAdapter.notifyDataSetChanged();
    }

    /**
     * Created once. Every row click goes to clickItem, and rvAdapter.activity is set from
     * parent_activity at creation only.
     */
    private void initAdapter() {
        rvAdapter = new SubjectArticleAdapter();
        rvAdapter.activity = parent_activity;
        rv.setAdapter(rvAdapter);
        rvAdapter.setOnMyListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String objectID, int seq) {//点击项目
                clickItem(event, objectID, seq);
            }
        });
    }

    /**
     * Does nothing while the selection is within the first three rows; for example, seq 2 keeps
     * the list at the top.
     */
    public void scrollToDefaultPosition() {
        if (rv == null || seq_selected < 3) {
            return;
        }

        rv.scrollToPosition(seq_selected);
    }

    /**
     * Creates the side navigation on first use and leaves the call a no-op when the layout has no
     * such view.
     */
    private void updateNavigationSideView() {
        if(navigation_side_view==null){
            initNavigationSideView();
            if(navigation_side_view==null){
                return;
            }
        }
        navigation_side_view.updateUI();
    }

    /**
     * Looks up the side navigation, shows it, and routes its clicks to
     * clickItemByNavigationSideView.
     */
    private void initNavigationSideView() {
        navigation_side_view = findViewById(R.id.navigation_side_view);
        if (navigation_side_view == null) {
            return;
        }

        navigation_side_view.setVisibility(VISIBLE);
        navigation_side_view.is_side_finish = true;
        navigation_side_view.is_need_icon = false;
        navigation_side_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String word, int seq) {
                clickItemByNavigationSideView(event, word, seq);
            }
        });
    }

    /**
     * Only the side single-click event is handled. It is passed up to the listener from
     * setOnMyViewListener, and every other event is ignored.
     */
    public void clickItemByNavigationSideView(String event, String word, int seq) {
        event = SPStringUtil.checkNull(event);
        if(SPStringUtil.isEmpty(event)){
            return;
        }

        if(event.equals("event-side-singleclick")){
            clickSideArea();
            return;
        }
    }

    private void clickSideArea() {
        if (viewListener != null) {
            viewListener.onClickItem("event-side-singleclick", "", 0);
        }
    }

    public void clickItem(String event, String objectID, int seq) {
        event = SPStringUtil.checkNull(event);

        if (event.equals("event-action-singleclick")) {
            return;
        } else if (event.equals("event-more")) {
            return;
        }

        if (!MyUtil.isValidListAndSeqByOutline(profile_list, seq)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        OutlineBean item = profile_list.get(seq);
        if (item == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        // This empty-event check comes after the seq check, so an empty event with a bad seq still
        // shows the failure toast.
        if (SPStringUtil.isEmpty(event)) {
            return;
        }

        //最新的文字记录
        String objectID_new = "";
        objectID_new = SPStringUtil.checkNull(item.getObjectid());
        objectID_new = objectID_new.trim();
        if (SPStringUtil.isEmpty(objectID_new)) {
            objectID_new = SPStringUtil.checkNull(item.getWeburl());
            objectID_new = objectID_new.trim();
        }

        if (!SPStringUtil.isEmpty(objectID_new)) {
            if (seq >= 0) {
                material_id_selected = objectID_new;
                seq_selected = seq;

                // The key covers subject, module and category, so each combination keeps its own
                // last selection for loadProfileList to restore.
                String key = SettingEntity.settingKeyOfLastMaterial(subject_selected, moduleName_selected, categoryID_selected);
                String info = seq_selected + "#@" + objectID_new;
                SettingEntity.saveSettingItem(key, info);
            }
        }

        // A plain item click and all three picture clicks open the same web screen. The oral, word
        // and group events open their own screens.
        if (event.equals("event-item-singleclick")) {
            openWebMultiActivity(parent_activity,item,false);
        } else if (event.equals("event-pic1-singleclick")) {
            openWebMultiActivity(parent_activity,item,false);
        } else if (event.equals("event-pic2-singleclick")) {
            openWebMultiActivity(parent_activity,item,false);
        } else if (event.equals("event-pic3-singleclick")) {
            openWebMultiActivity(parent_activity,item,false);
        } else if (event.equals("event-subject-singleclick")) {
            // Opens the subject under the effective root, the same rule as analyzeSubjectRoot. The
            // return skips the material_id_clicked update at the end.
            if (SPStringUtil.isEmpty(subject_root)) {
                clickOpenSubjectByIndex(parent_activity,item,subject_selected);
            } else {
                clickOpenSubjectByIndex(parent_activity,item,subject_root);
            }
            if (rvAdapter != null) {
                rvAdapter.notifyDataSetChanged();
            }
            return;
        } else if (event.equals("event-openoral-singleclick")) {
            ModuleVideoPager.clickOpenOral(parent_activity,item);
        } else if (event.equals("event-openword-singleclick")) {
            ModuleVideoPager.clickOpenWord(parent_activity,item,"");
        } else if (event.equals("event-opengroup-singleclick")) {
            ModuleVideoPager.clickOpenWordGroup(parent_activity,item);
        }

        if (rvAdapter != null) {
            rvAdapter.material_id_clicked = material_id_selected;
            rvAdapter.notifyDataSetChanged();
        }
    }

    public static void clickOpenSubjectByIndex(
            Activity parent_activity,
            OutlineBean item, String subject_root) {
        if (parent_activity == null || item == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        String word = SPStringUtil.checkNull(item.subjectkey);
        word = word + "#@" + subject_root;
        ModuleVideoPager.clickOpenSubject(parent_activity, word);
    }

    /**
     * Opens the knowledge map picker in classify mode with no limit word. The result comes back to
     * the parent activity under the KiArticleView request code.
     */
    public void clickSelectSubject() {
        String limit_word = "";

        SPViewUtil.openKiMapActivity(parent_activity, true, limit_word,
                KiMapView.ClassifyInfo_Mode,
                Constants.KiArticleView_Request_KiMapActivity_Code);
    }

    /**
     * Applies a subject picked elsewhere. A value equal to the current subject, with null counted
     * as "", returns without reloading. Otherwise it saves the full value as the favorite subject
     * unless it is empty, splits it at "#@" into subject and root, and reloads.
     */
    public void updateSelectSubject(String subject_selected) {
        String subject_selected_reserve = this.subject_selected;
        subject_selected_reserve = SPStringUtil.checkNull(subject_selected_reserve);
        this.subject_selected = subject_selected_reserve;
        if (subject_selected_reserve.equals(subject_selected)) {
            return;
        }

        if(!SPStringUtil.isEmpty(subject_selected)){
            SettingEntity.saveSettingItem("chinese", "ui", "favorite-subject", subject_selected);
        }

        String subject_selected_new = "";
        String subject_root_new = "";

        subject_selected_new = SPStringUtil.analyzeFirstStringPart(subject_selected, "#@");
        subject_selected_new = SPStringUtil.checkNull(subject_selected_new).trim();
        subject_root_new = SPStringUtil.analyzeSecondStringPartWithNull(subject_selected, "#@");
        subject_root_new = SPStringUtil.checkNull(subject_root_new).trim();
        this.subject_selected = subject_selected_new;
        this.subject_root = subject_root_new;

        profile_list = null;
        triggerUpdateUI();
    }

    //点击图片
    public void clickImage(Activity activity,OutlineBean item, int picID) {
        if (item == null) {
            return;
        }

        // The stat can name oral, word and word-group content. The matching kinds, in that order,
        // decide what each of the three pictures opens.
        String stat = SPStringUtil.checkNull(item.stat);
        boolean is_oral = ModuleVideoPager.isContainOral(stat);
        boolean is_word = ModuleVideoPager.isContainWord(stat);
        boolean is_wordgroup = ModuleVideoPager.isContainWordGroup(stat);

        List<String> display_list = new ArrayList<>();
        if (is_oral) {
            display_list.add("oral");
        }
        if (is_word) {
            display_list.add("word");
        }
        if (is_wordgroup) {
            display_list.add("wordgroup");
        }

        // Pads the kinds to three slots: one kind fills all three, as [oral, oral, oral], and two
        // repeat the second, as [oral, word, word]. With no kinds the web screen opens directly. A
        // picID other than 1, 2 or 3 does nothing.
        if (display_list.size() <= 0) {
            openWebMultiActivity(parent_activity,item,false);
            return;
        } else if (display_list.size() == 1) {// oral,word,group
            String display_m = display_list.get(0);
            display_list.add(display_m);
            display_list.add(display_m);
        } else if (display_list.size() == 2) {
            String display_str = display_list.get(1);
            display_list.add(display_str);
        }

        if (picID == 1) {
            String display_str = "";
            if (display_list.size() > 0) {
                display_str = display_list.get(0);
            }
            clickImageByType(activity,item, display_str);
        } else if (picID == 2) {
            String display_str = "";
            if (display_list.size() > 1) {
                display_str = display_list.get(1);
            }
            clickImageByType(activity,item, display_str);
        } else if (picID == 3) {
            String display_str = "";
            if (display_list.size() > 2) {
                display_str = display_list.get(2);
            }
            clickImageByType(activity,item, display_str);
        }
    }

    /**
     * Maps a kind to its screen; an empty or unknown kind falls back to the web screen. The
     * screens are opened with parent_activity, not the activity argument.
     */
    public void clickImageByType(Activity activity,
                                 OutlineBean item, String display_str) {
        if (item == null) {
            return;
        }

        display_str = SPStringUtil.checkNull(display_str);
        if (display_str.equals("oral")) {
            ModuleVideoPager.clickOpenOral(parent_activity,item);
        } else if (display_str.equals("word")) {
            ModuleVideoPager.clickOpenWord(parent_activity,item,"");
        } else if (display_str.equals("wordgroup")) {
            ModuleVideoPager.clickOpenWordGroup(parent_activity,item);
        } else {
            openWebMultiActivity(parent_activity,item,false);
        }
    }

    /**
     * Opens an item in the multi-page web screen with the knowledge-home flag set.
     */
    public static void openWebMultiActivityByKnowledge(
            Activity activity,
            OutlineBean item) {
        openWebMultiActivity(activity,item,true);
    }

    /**
     * A non-empty click URL is used with the click caption and click stat. Otherwise the web URL,
     * caption and stat are used and the list is parsed by object id. A trimmed link starting with
     * "gw-open-subject=" opens that subject in discovery, and any other "gw-open-" link shows an
     * upgrade toast. An empty link shows a nothing-found toast.
     */
    private static void openWebMultiActivity(
            Activity activity,
            OutlineBean item,boolean is_kihome) {
        if (activity == null || item == null) {
            return;
        }

        String item_id = "";
        item_id = SPStringUtil.checkNull(item.getObjectid());
        String clickLink = SPStringUtil.checkNull(item.getClickurl());
        String clickCaption = SPStringUtil.checkNull(item.getClickcaption());
        String clickStat = SPStringUtil.checkNull(item.getClickstat());
        String objectID = SPStringUtil.checkNull(item.getObjectid());
        String title_string = SPStringUtil.checkNull(item.getDesc());

        boolean isNewWay = false;
        if (SPStringUtil.isEmpty(clickLink)) {
            clickLink = SPStringUtil.checkNull(item.getWeburl());
            clickCaption = SPStringUtil.checkNull(item.getCaption());
            clickStat = SPStringUtil.checkNull(item.getStat());
            isNewWay = true;
        }

        clickLink = clickLink.trim();

        if (clickLink.startsWith("gw-open-")) {
            if (clickLink.startsWith("gw-open-subject=")) {// 打开学科，类似 gw-open-subject=#@analyze_csv
                String new_url = clickLink;
                String source_url = "gw-open-subject=";
                // replace removes every copy of the prefix, so "gw-open-subject=#@analyze_csv"
                // gives the subject "#@analyze_csv".
                String subject = new_url.replace(source_url, "");
                SPViewUtil.openSubjectHomeActivity(activity,"","",subject,"discovery");
                return;
            }

            ToastUtil.show("相关内容，需升级到新版本");
            return;
        } else {
            if (SPStringUtil.isEmpty(clickLink)) {
                ToastUtil.show(Constants.SP_Hint_Found_Nothing);
                return;
            }

            if (isNewWay) {
                List<OutlineBean> list = null;
                list = SPPictureEmbeddedView.analyzeProfileListByObjectID(clickLink, objectID, title_string, clickStat);

                SPViewUtil.openWebMultiActivity(activity,list, item,is_kihome);
            } else {
                List<OutlineBean> list = null;
                list = SPPictureEmbeddedView.analyzeProfileList(clickLink, clickCaption, clickStat);

                SPViewUtil.openWebMultiActivity(activity,list, item,is_kihome);
            }
            return;
        }
    }

    /**
     * Switches to the background layout: shows rl_bk, hides the page container, and shows the
     * saved-links hint only when the list is null or empty. It needs initUI to have run first, or
     * it returns without changes.
     */
    public void updateBK() {
        if (rl_bk == null || iv_bk == null) {
            return;
        }

        if (rl_page_container == null) {
            return;
        }
        rl_bk.setVisibility(VISIBLE);
        rl_page_container.setVisibility(GONE);
        if (profile_list == null || profile_list.size() == 0) {
            rl_hint.setVisibility(VISIBLE);

            String hint = "暂无自己收藏的链接\n\n" +
                    "在其他地方看到精彩的文章视频等\n可先复制链接（通常在\"分享到朋友圈\"弹出页面可找到）然后收藏链接（点此页的\"+\"图标）";
            tv_hint.setText(hint);
        } else {
            rl_hint.setVisibility(GONE);
        }
    }

    /**
     * Creates the embedded web view on first use. It then resets its display flags so that only
     * the list and refresh choices from this class can vary, and redraws it.
     */
    public void updateWebEmbeddedView() {
        if (web_embedded_view == null) {
            initWebEmbeddedView();

            if (web_embedded_view == null) {
                return;
            }
        }

        //注意：先 web_url 后 is_show_list
        web_embedded_view.web_url = web_url;
        web_embedded_view.is_show_screen_transfer = false;
        web_embedded_view.is_need_updown_gesture = false;
        web_embedded_view.is_show_list = is_show_list;
        web_embedded_view.is_show_detail = false;
        web_embedded_view.is_show_word = false;
        web_embedded_view.is_show_group = false;
        web_embedded_view.is_show_oral = false;
        web_embedded_view.is_show_chapter = false;
        web_embedded_view.is_show_subject = false;
        web_embedded_view.is_control_txt = false;
        web_embedded_view.is_show_close_bottom = false;
        web_embedded_view.is_show_close_right = false;
        web_embedded_view.is_show_refresh = is_show_refresh;
        web_embedded_view.is_show_prev = false;
        web_embedded_view.is_side_finish = false;
        web_embedded_view.is_need_side_navigation = false;
        web_embedded_view.updateUI();
    }

    /**
     * Builds the web view for parent_activity, adds it to rl_container with a background color of
     * 0, and forwards its item clicks to clickItem. The four slide callbacks are left empty.
     */
    private void initWebEmbeddedView() {
        web_embedded_view = new SPWebEmbeddedView(parent_activity);
        if (web_embedded_view == null || rl_container == null) {
            return;
        }

        rl_container.addView(web_embedded_view);
        web_embedded_view.parent_activity = parent_activity;
        web_embedded_view.settingOfBackgroundColor(0);
        updateWebEmbeddedViewListener();
    }

    private void updateWebEmbeddedViewListener() {
        web_embedded_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String objectID, int seq) {
                clickItem(event, objectID, seq);
            }
        });

        web_embedded_view.setOnMyListener(new SPWebEmbeddedView.onMyListener() {
            @Override
            public void onSlideToRight() {

            }

            @Override
            public void onSlideToLeft() {

            }

            @Override
            public void onSlideUpwards() {

            }

            @Override
            public void onSlideDownwards() {

            }
        });
    }

    /**
     * Runs only while the index is marked open. Listeners and fixed flags are set on the first
     * call. Every call passes the current selection and list, then redraws.
     */
    private void updateContentIndexView(List<OutlineBean> index_list) {
        if (!is_content_index_view_visible) {
            return;
        }

        if (content_index_view == null) {
            rl_content_index = findViewById(R.id.rl_content_index);
            bk_content_index = findViewById(R.id.bk_content_index);
            bk_content_index.setClickable(true);
            bk_content_index.setOnClickListener(this);

            content_index_view = findViewById(R.id.content_index_view);
            content_index_view.parent_activity = parent_activity;
            content_index_view.is_need_gap_margin = true;
            content_index_view.is_need_longclick = false;
            content_index_view.is_need_time = false;

            Activity act = parent_activity;
            String subject = SettingEntity.loadSubject();
            PrivilegeEntity.isHasMemberPrivilege(subject);

            content_index_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String event, String objectID, int seq) {
                    clickItemByContentIndexView(event, objectID, seq);
                }
            });

            content_index_view.setOnMyListener(new ContentIndexView.onMyListener() {

                // A chapter click first records the selection through clickItem with an item-click
                // event, which also opens the item. moveHandleByProfile then makes that row the
                // selection and reloads.
                @Override
                public void onClickItem(int index, int seq, String material_id) {
                    clickItem("event-item-singleclick", "", seq);
                    moveHandleByProfile(seq);
                }

                @Override
                public void onClickSetting() {

                }

                @Override
                public void onClickHide() {

                }

                @Override
                public String onLoadItemStat(int index, String objectID_new) {
                    return "";
                }
            });
        }

        content_index_view.content_seq_selected = seq_selected;
        content_index_view.index_list = index_list;

        content_index_view.is_need_gap_top = false;
        content_index_view.is_need_lefticon = false;

        content_index_view.updateUI();
    }

    /**
     * Marks the index open before updating it, because updateContentIndexView returns early while
     * the flag is false.
     */
    private void clickContentIndexView() {
        is_content_index_view_visible = true;

        updateContentIndexView(transformToOutlineList(profile_list));

        if (rl_content_index != null) {
            rl_content_index.setVisibility(VISIBLE);
        }
    }

    private void hideContentIndexView() {
        is_content_index_view_visible = false;

        if (rl_content_index != null) {
            rl_content_index.setVisibility(GONE);
        }
    }

    /**
     * Turns the list into chapter-index leaves. The caption comes from the material entity or from
     * the row, cut at the first "##" and then at "#@". Rows with an empty caption are skipped and
     * do not use up a seq number. Each leaf gets a running seq and a group tag that goes up every
     * five leaves, so leaves 0 to 4 get tag 0 and leaves 5 to 9 get tag 1.
     */
    private static List<OutlineBean> transformToOutlineList(List<OutlineBean> profile_list) {
        if (profile_list == null) {
            return null;
        }

        List<OutlineBean> result_list = new ArrayList<>();
        int i_new = -1;
        int j_new = 0;
        for (int i = 0; i < profile_list.size(); i++) {
            OutlineBean item = profile_list.get(i);
            if (item == null) {
                continue;
            }

            String id = item.getId();
            String caption = MaterialEntity.analyzeMaterialCaption(id);

            if (SPStringUtil.isEmpty(caption)) {
                caption = item.getCaption();
                caption = SPStringUtil.checkNull(caption);
            }

            caption = SPStringUtil.analyzeFirstStringPart(caption, "##");
            caption = SPStringUtil.analyzeFirstStringPart(caption, "#@");
            if (SPStringUtil.isEmpty(caption)) {
                continue;
            }

            String subjectkey = SPStringUtil.checkNull(item.getSubjectkey());
            String time = SPStringUtil.checkNull(item.getTime());

            OutlineBean outline = new OutlineBean();
            outline.setCaption(caption);
            outline.setSubjectkey(subjectkey);
            outline.setObjectid(caption);
            outline.setGroup("");
            outline.setType("leaf");
            i_new += 1;
            outline.setSeq(i_new + "");
            outline.setTime(time);
            outline.setTag(j_new + "");

            // 每5项一组
            if ((i_new + 1) % 5 == 0) {
                // The tag has already been set for this leaf, so for example leaf 4 keeps tag 0
                // and only leaf 5 starts tag 1.
                j_new += 1;
            }

            result_list.add(outline);
        }

        return result_list;
    }

    /**
     * The event is normalized here, but every event, the side single-click included, leads to no
     * further action.
     */
    public void clickItemByContentIndexView(String event, String objectID, int seq) {
        event = SPStringUtil.checkNull(event);
        if(SPStringUtil.isEmpty(event)){
            return;
        }

        if(event.equals("event-side-singleclick")){
            return;
        }
    }

    /**
     * Rejects an index that is out of range for profile_list with a toast. Otherwise it makes the
     * row the selection, stops the web view and reloads. profile_list is not cleared here, so the
     * background load only re-picks the item.
     */
    private void moveHandleByProfile(int seq) {
        if (!MyUtil.isValidListAndSeqByOutline(profile_list, seq)) {
            ToastUtil.show("\n切换未成功\n");
            return;
        }

        this.seq_selected = seq;
        switchHandle();
    }

    private void switchHandle() {
        if (web_embedded_view != null) {
            web_embedded_view.stopWebView();
        }
        triggerUpdateUI();
    }

    private void clickAction() {
        String subjectAndRoot = "";
        if (SPStringUtil.isEmpty(subject_selected)) {
        } else {
            if (SPStringUtil.isEmpty(subject_root)) {
                subjectAndRoot = subject_selected;
            } else {
                subjectAndRoot = subject_selected + "#@" + subject_root;
            }
        }

        String rootCaption = "";
        if (root_bean != null) {
            rootCaption = root_bean.caption;
            rootCaption = SPStringUtil.checkNull(rootCaption);
        }

        SPViewUtil.openCollectPasteActivity(parent_activity,subjectAndRoot, rootCaption);
    }

    /**
     * Gives the back key to the embedded web view first. It returns true only when that view
     * handled it, so the host can close the screen otherwise.
     */
    public boolean handleWhenBackKeydown() {
        boolean result = false;

        if (web_embedded_view != null) {
            result = web_embedded_view.handleWhenBackKeydown();
            if (result) {
                return result;
            }
        }
        return result;
    }

    /**
     * The view is paused, destroyed, detached and dropped, so the next updateWebEmbeddedView
     * creates a fresh one.
     */
    public void handleWhenOpenNewActivity() {
        stopWebView();
        if(web_embedded_view!=null) {
            web_embedded_view.onPause();
        }
        if (rl_container != null && web_embedded_view != null) {
            web_embedded_view.onDestroy();
            rl_container.removeView(web_embedded_view);
            web_embedded_view = null;
        }
    }

    /**
     * Only the action and switch rows lead anywhere. The index background click is handled as a
     * no-op.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bk_content_index: {
                break;
            }
            case R.id.rl_action: {
                clickAction();
                break;
            }
            case R.id.rl_switch: {
                switchSubject();
                break;
            }
        }
    }

    public void stopWebView() {
    }

    public void switchSubject() {
    }

    /**
     * Scrolls the article list back to its first row.
     */
    public void goTop(){
        SPViewUtil.scrollToTop(rv);
    }

    /**
     * Passes the host's pause, resume and destroy calls on to the embedded web view when one
     * exists.
     */
    public void onPause(){
        if(web_embedded_view!=null) {
            web_embedded_view.onPause();
        }
    }

    public void onResume(){
        if(web_embedded_view!=null) {
            web_embedded_view.onResume();
        }
    }

    public void onDestroy(){
        if(web_embedded_view!=null) {
            web_embedded_view.onDestroy();
        }
    }

    /**
     * Must be set by the host before triggerUpdateData runs, since the background thread posts its
     * UI update through this activity.
     */
    public Activity parent_activity;

    /**
     * Receives side-navigation clicks that clickSideArea passes up.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) {
        this.viewListener = viewListener;
    }
}
