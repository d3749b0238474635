/*
 * Shows one video item at a time from a list of outline entries, playing it in an embedded web
 * view with a mask overlay, a title line, mark buttons and optional spoken audio. updatePagerUI
 * and triggerUpdateData start a background thread that runs the synchronized updateData: it loads
 * and filters the list, picks the current item, works out its web address and fills the mask
 * outline. The thread then posts updateUIWithNoUpdateData to the activity's UI thread, which
 * copies the derived flags into the web and mask views. Swipes, the index panel and the mark
 * buttons change seq_selected or the mark state and then run that cycle again through switchHandle
 * or the update methods. The static helpers filter and order outline lists by exam word, oral
 * level, membership and mark state, and decide which buttons an outline needs. Lifecycle callbacks
 * stop playback, move the web view into a full-screen activity and back, and reload the list when
 * the exam subject changed while another activity was open.
 */
package com.zalrezo.langpool.ui.module;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.ExpressionBean;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.IndexBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.data.language.ExamGroupEntity;
import com.zalrezo.langpool.data.language.ExpressionEntity;
import com.zalrezo.langpool.data.language.FindEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.language.MaterialUnitEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.MarkAreaView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.hint.HintViewWithTimer;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaAdapter;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.web.SPWebEmbeddedView;
import com.zalrezo.langpool.ui.common.web.SPWebMaskView;
import com.zalrezo.langpool.ui.common.web.SPWebOneActivityByLandscapeVideo;
import com.zalrezo.langpool.ui.common.web.SPWebOneActivityByVertiVideo;
import com.zalrezo.langpool.ui.common.web.SPWebWithMaskPager;
import com.zalrezo.langpool.ui.language.book.SectionCardView;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.exam.ExpressionHomeView;
import com.zalrezo.langpool.ui.language.exam.ExpressionMeaningView;
import com.zalrezo.langpool.ui.language.oral.OralTestCardView;
import com.zalrezo.langpool.ui.language.search.MaterialSearchBookView;
import com.zalrezo.langpool.ui.language.tool.ContentIndexView;
import com.zalrezo.langpool.ui.language.word.WordCardView;
import com.zalrezo.langpool.ui.mine.SPSuggestionView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * ModuleVideo页面
 */
public class ModuleVideoPager extends BasePager implements ParagraphAreaView.onMyListener {
    /**
     * A fixed list supplied from outside. When it is non-null, updateData uses it as the list
     * instead of loading one and resets seq_selected to 0, and refreshDataAndUI returns without
     * doing anything.
     */
    public List<OutlineBean> profile_list_init;

    /**
     * Used to post UI work, start activities and build child views. If it is null,
     * triggerUpdateData still updates the data but never refreshes the views.
     */
    public Activity parent_activity;
    /**
     * analyzeSubject returns subject_root whenever it is non-empty and falls back to
     * subject_selected otherwise.
     */
    public String subject_selected = "";
    public String subject_root = "";
    /**
     * The module name picks the pipeline. "discovery" keeps only video entries, "wordfunny" and
     * "oralfunny" with subject "chinese-english" add exam-word or oral-level filtering, and
     * "wordclip" changes the settings key and the word button.
     */
    public String moduleName_selected = "";
    /**
     * loadProfileList replaces an empty value with "all" before loading.
     */
    public String categoryID_selected = "";
    public String material_id;
    public String source_type = "";
    public String filter_text = "";
    /**
     * Matched as a substring of each item's category by filterProfileListByOralLevel. An empty tag
     * disables that filter.
     */
    public String level_tag = "";
    public String page_title;

    private RelativeLayout rl_title_area;
    private RelativeLayout rl_title;
    private RelativeLayout rl_back;
    private RelativeLayout rl_more;
    private TextView tv_seq;
    private TextView tv_title;
    private TextView tv_desc;
    private TextView tv_desc1;
    private TextView tv_desc2;
    private ImageView iv_more;
    private ProgressBar pb_loading;

    private RelativeLayout rl_page_container;
    private RelativeLayout rl_container;
    private RelativeLayout rl_pager;
    private RelativeLayout rl_audio_small;
    private LinearLayout ll_pagehint_bar;
    private TextView tv_page1;
    private TextView tv_page2;
    private TextView tv_page3;

    private RelativeLayout rl_cover;
    private ImageView iv_cover;
    private TextView tv_cover;

    private RelativeLayout rl_donetext;
    private ImageView iv_donetext;

    private LinearLayout ll_config_area;
    private RelativeLayout rl_1;
    private ImageView iv_1;
    private TextView tv_1;
    private RelativeLayout rl_2;
    private ImageView iv_2;
    private TextView tv_2;

    private SPWebEmbeddedView web_embedded_view;
    private RelativeLayout rl_web_mask_view;
    private SPWebMaskView web_mask_view;
    public HintViewWithTimer hint_view;
    private RelativeLayout rl_hint_view;
    public ContentIndexView content_index_view;
    private RelativeLayout bk_content_index;
    private RelativeLayout rl_content_index;

    private RelativeLayout rl_paragraph_area;
    private RelativeLayout rl_paragraph_bk;
    private RelativeLayout rl_close_detail;
    private ParagraphAreaView paragraph_area_view;

    private RelativeLayout rl_mark_area;
    private MarkAreaView mark_area_view;

    private static boolean is_need_hint = true;
    public int page_total = 3;
    public int page_seq = 0;
    /**
     * These visibility flags let handleWhenBackKeydown close the index panel or the paragraph
     * panel before it reports the key as unhandled.
     */
    private boolean is_hint_view_visible;
    private boolean is_content_index_view_visible;
    private boolean is_paragraph_area_visible;
    /**
     * Set by the host before the first update. updateTitle shows the title row only when
     * is_need_title is true, and updateMarkAreaView does nothing unless is_need_done_area is true.
     */
    public boolean is_need_title = false;
    public boolean is_need_title_finish = false;
    public boolean is_need_title_more = false;
    private boolean is_show_title_desc = true;
    public boolean is_need_done_area = false;
    /**
     * Set by updateDoneTextArea when the current word or sentence has any of the four marks. It
     * hides the answer text in the title and audio, shows the cover in review mode, and can block
     * the next-swipe in expression modules.
     */
    private boolean is_marked = false;
    /**
     * Reset to false on each UI refresh so that every new item starts with its answer hidden.
     * clickShowAnswer and clickShowCover set it to true.
     */
    private boolean is_click_showanswer;
    /**
     * Set to true by analyzeDefaultVideo when a placeholder video replaces the list content.
     */
    private boolean is_need_no_video = false;
    /**
     * Passed to the mark filters as is_marked_selected. When true, unmarked items go after the
     * marked groups. When false, they go first.
     */
    private boolean is_marked_priority = false;
    /**
     * Tracks whether the config area is open. clickMore reads it to decide between opening and
     * closing.
     */
    private boolean is_config_visible = false;

    /**
     * Index into profile_list. It is -1 when the shuffled list is empty, and analyzeMaterial
     * resets it to 0 whenever it is out of range for a non-empty list.
     */
    public int seq_selected = -1;
    /**
     * Forces updateData to reload the list on its next run. updateData clears it after loading.
     */
    public boolean is_need_refresh_data = false;
    /**
     * Static, so it is shared by every instance. Only an instance with is_mainpage_video set acts
     * on it. Any other instance's updateData clears it before checking, so that instance does not
     * reload because of it.
     */
    public static boolean is_refresh_when_download_new_file;
    public boolean is_mainpage_video = false;
    public boolean is_subject_videolist = false;
    private  boolean is_auto_playing;
    public boolean is_side_finish = false;
    public boolean is_need_side_navigation = false;
    /**
     * Review mode loads only items already marked (word path), shows the cover over marked items,
     * and hides the review row in the config area.
     */
    public boolean is_mode_review = false;
    /**
     * The is_need_updown_gesture and is_show_* flags below are recomputed by analyzeButtonShow for
     * each item and copied into the embedded web view.
     */
    private boolean is_need_updown_gesture = true;
    private boolean is_show_detail = false;
    private boolean is_show_word = false;
    private boolean is_show_group = false;
    private boolean is_show_oral = false;
    private boolean is_show_chapter = false;
    private boolean is_show_subject = false;
    private boolean is_show_refresh = false;
    private boolean is_show_screen_transfer = false;
    private boolean is_show_list = false;
    private boolean is_control_txt = false;

    /**
     * The working list after loading and filtering. For modules without a matching filter branch
     * in loadProfileList it ends up null, and analyzeWebURL then falls back to the placeholder
     * video.
     */
    public List<OutlineBean> profile_list;
    private List<ParagraphBean> paragraph_list;
    /**
     * The current item. analyzeDefaultVideo replaces it with a newly built outline holding the
     * placeholder's fields.
     */
    private OutlineBean material_outline;
    /**
     * Created once and rewritten in place by the analyzeMaskOutline* methods, then handed to the
     * mask view as its item bean.
     */
    private OutlineBean mask_outline;
    public String material_event;
    public String material_sub;
    public String material_stat;
    public String material_search;
    public String material_search_ui;
    public String web_url;
    private String material_desc;
    /**
     * The first word of the current item's key in expression modules. When sentence_chn is empty,
     * a non-empty value makes the mark logic work on words.
     */
    public String expression_key;
    /**
     * Caption and text of the current item in the oral module. A non-empty sentence_chn makes the
     * mark logic work on sentences, ahead of any word.
     */
    public String sentence_chn;
    public String sentence_eng;
    private String material_text;
    public String material_caption;
    public String material_title;
    public String mask_title;
    private String exam_subject;
    private ExamGroupEntity exam_group_entity;
    private AudioManageNewEntity audio_once_entity;
    /**
     * Static caches shared by all instances. Each is filled on first use from settings, with a
     * built-in fallback list.
     */
    private static List<String> website_title_list;
    private static List<String> refresh_url_list;

    /**
     * Set in every onPause and consumed in onResume to decide whether the exam-subject check
     * should run.
     */
    boolean is_open_new_activity = false;
    /**
     * True while the web view lives inside a full-screen activity. stopWebView and onPause then
     * leave playback running, and onResume re-attaches the view.
     */
    private boolean is_open_screentransfer = false;
    private ParagraphAreaView.onSnapshotListener snapshotlistener;

    public ModuleVideoPager(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        // The layout is inflated with the application context rather than the activity.
        View view = View.inflate(MyApplication.getContext(), R.layout.module_video_pager,null);
        return view;
    }

    @Override
    public void initData() {
        // Only builds the view references. Loading the data waits for updatePagerUI.
        try {
            if (rl_pager == null) {
                initUI();
            }
        }catch (Exception err) {
            LogUtil.printError(err.toString());
        }
    }

    /**
     * 一次性更新面板
     */
    @Override
    public void updatePagerUI() {
        // A full refresh: it makes sure the view references exist, then starts the asynchronous
        // load-and-update cycle with auto audio enabled.
        try {
            if (rl_pager == null) {
                initUI();
            }
            triggerUpdateData(true);
        }catch (Exception err) {
            LogUtil.printError(err.toString());
        }
    }

    public void initUI() {
        // rl_pager acts as the "already initialized" marker for every caller, so repeated calls do
        // nothing.
        if (rl_pager != null) return;

        rl_title_area = (RelativeLayout) $(R.id.rl_title_area);
        rl_title = (RelativeLayout) $(R.id.rl_title);
        rl_back = (RelativeLayout) $(R.id.rl_back);
        rl_more = (RelativeLayout) $(R.id.rl_more);
        tv_seq = (TextView) $(R.id.tv_seq);
        tv_title = (TextView) $(R.id.tv_title);
        tv_desc = (TextView) $(R.id.tv_desc);
        iv_more = (ImageView) $(R.id.iv_more);

        if (iv_more != null) {
            SPViewUtil.loadImageSrc(iv_more,"",R.mipmap.dot_with_three_white_vertical);
        }
        if (rl_title_area != null) {
            // The pager itself is the click listener, and onClick dispatches by view ID. Views
            // without a case there, such as rl_title_area and tv_desc, fall into the empty default
            // branch.
            rl_title_area.setOnClickListener(this);
        }
        if (tv_title != null) {
            tv_title.setOnClickListener(this);
        }
        if (tv_desc != null) {
            tv_desc.setOnClickListener(this);
        }

        rl_audio_small = (RelativeLayout) $(R.id.rl_audio_small);
        ll_pagehint_bar = (LinearLayout) $(R.id.ll_pagehint_bar);
        tv_page1 = (TextView) $(R.id.tv_page1);
        tv_page2 = (TextView) $(R.id.tv_page2);
        tv_page3 = (TextView) $(R.id.tv_page3);
        if (rl_back != null) {
            rl_back.setOnClickListener(this);
        }
        if (rl_more != null) {
            rl_more.setOnClickListener(this);
        }

        rl_cover = (RelativeLayout) $(R.id.rl_cover);
        iv_cover = (ImageView) $(R.id.iv_cover);
        tv_cover = (TextView) $(R.id.tv_cover);
        if (tv_cover != null) tv_cover.setOnClickListener(this);
        rl_donetext = (RelativeLayout) $(R.id.rl_donetext);
        iv_donetext = (ImageView) $(R.id.iv_donetext);
        ll_config_area = (LinearLayout) $(R.id.ll_config_area);
        if (ll_config_area != null) ll_config_area.setOnClickListener(this);
        rl_1 = (RelativeLayout) $(R.id.rl_1);
        iv_1 = (ImageView) $(R.id.iv_1);
        tv_1 = (TextView) $(R.id.tv_1);
        if (rl_1 != null) rl_1.setOnClickListener(this);
        rl_2 = (RelativeLayout) $(R.id.rl_2);
        iv_2 = (ImageView) $(R.id.iv_2);
        tv_2 = (TextView) $(R.id.tv_2);
        if (rl_2 != null) rl_2.setOnClickListener(this);

        rl_pager = (RelativeLayout) $(R.id.rl_pager);
        rl_page_container = (RelativeLayout) $(R.id.rl_page_container);
        rl_container = (RelativeLayout) $(R.id.rl_container);
    }

    /**
     * Each entry has the form "rule #@ caption", where the rule begins with "contain-" (substring
     * match) or "start-" (prefix match). analyzeTitle returns the caption of the first entry that
     * matches.
     */
    public static List<String> initWebsiteMap() {
        List<String> list = SPStringUtil.stringToList(SPStringUtil.checkNull(SettingEntity.textOfWebsiteTitleInSetting()));
        if (list == null) list = new ArrayList<String>();
        // The built-in list is used only when the setting yields no entries. Because the first
        // match wins, a broad "contain-" key placed early would hide more specific keys placed
        // after it.
        if (list.size() == 0) {
            list.add("start-bl- #@ 哔哩哔哩");
            list.add("contain-bilibili #@ 哔哩哔哩");
            list.add("contain-v.qq #@ 腾讯视频");
            list.add("start-tx- #@ 腾讯视频");
            list.add("contain-ixigua.com #@ 西瓜视频");
            list.add("contain-v.douyin #@ 抖音");
            list.add("contain-v.kuaishou #@ 快手");
            list.add("contain-haokan.baidu #@ 好看视频");
            list.add("contain-baidu.com #@ 百度");
            list.add("contain-toutiao #@ 今日头条");
            list.add("contain-sample-site.example #@ 示例站");
        }
        return list;
    }

    /**
     * Must run on the UI thread. The state flags are reset first, analyzeButtonShow runs before
     * updateWebEmbeddedView because that method copies the flags it computes, and
     * updateDoneTextArea sets is_marked before updateTitle and updateCoverArea read it.
     */
    private void updateUIWithNoUpdateData(final boolean is_need_audio_auto) {
        try {
            if (rl_pager == null) {
                initUI();
            }
            is_click_showanswer = false;
            analyzeButtonShow();
            updateWebEmbeddedView();
            updateWebMaskView();
            updateDoneTextArea();
            updateTitle();
            updateCoverArea();
            // The mark area exists only for hosts that asked for it through is_need_done_area.
            if (is_need_done_area) updateMarkAreaView();
            // Auto audio is not cyclic here. SwitchExamSubject passes false so that a reload stays
            // silent.
            if (is_need_audio_auto) updateAudioOnceManageEntity(false);
            // An index panel that is already open is rebuilt so that its highlighted row follows
            // the new seq_selected.
            if (is_content_index_view_visible) clickContentIndexView();
        }catch (Exception err) {
            LogUtil.printError(err);
        }
    }

    /**
     * Does nothing for a fixed external list or when no module is chosen. Otherwise it forces a
     * reload on the next asynchronous update.
     */
    public void refreshDataAndUI() {
        try {
            if (profile_list_init != null) return;
            if (SPStringUtil.isEmpty(moduleName_selected)) return;
            is_need_refresh_data = true;
            updatePagerUI();
        }catch (Exception err) {
            LogUtil.printError(err.toString());
        }
    }

    /**
     * 启动线程更新数据
     */
    public void triggerUpdateData(final boolean is_need_audio_auto) {
        // Each call starts a new thread. updateData is synchronized, so loads run one after
        // another, but the UI posts from overlapping calls may arrive in any order.
        Thread test_thread = new Thread() {
            @Override
            public void run() {
                try {
                    updateData();
                }catch (Exception err) {
                    LogUtil.printError(err);
                }

                // Without an activity the data is still updated, but no view refresh is posted.
                if (parent_activity == null) return;
                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            updateUIWithNoUpdateData(is_need_audio_auto);
                        }catch (Exception err) {
                            LogUtil.printError(err);
                        }
                    }
                });
            }
        };
        test_thread.start();
    }

    /**
     * 更新数据
     */
    public synchronized void updateData() {
        // A non-main-page instance clears the shared download flag here, so that instance never
        // acts on it.
        if (is_refresh_when_download_new_file && !is_mainpage_video) is_refresh_when_download_new_file = false;
        // Reloads when there is no list yet, when a refresh was requested, or when the shared
        // download flag is still set.
        if (profile_list == null || is_need_refresh_data || is_refresh_when_download_new_file) {
            if (profile_list_init != null) {
                profile_list = profile_list_init;
                seq_selected = 0;
            }else {
                loadProfileList();
            }
            is_need_refresh_data = false;
            is_refresh_when_download_new_file = false;
        }
        // The order matters. analyzeMaterial fills the item fields, analyzeWebURL may replace them
        // with the placeholder, and the mask analysis reads both the item fields and web_url.
        analyzeMaterial();
        analyzeWebURL();
        analyzeMaskOutline();
    }

    /**
     * 加载大纲列表
     */
    private void loadProfileList() {
        // Loads the raw list, then keeps only the entries for the current module. Discovery keeps
        // video entries, and the chinese-english word and oral modules filter by exam word or oral
        // level and order by mark state. Any other module ends with a null list. A start position
        // is then chosen: 0 for the shuffled modules, otherwise a saved or prioritized position.
        if (SPStringUtil.isEmpty(categoryID_selected)) categoryID_selected = "all";
        // 加载全部原始大纲列表
        profile_list = MaterialEntity.loadProfileListByDateAndPeople(subject_selected,subject_root,moduleName_selected,categoryID_selected,filter_text);
        // 发现模块只保留视频项目,其他模块未经下面过滤时为空
        List<OutlineBean> profile_list_selected = null;
        // For discovery this result survives only if the exam and oral branches below do not run.
        // They cannot both apply, because each requires a different module name.
        if (moduleName_selected.equals("discovery")) {
            profile_list_selected = filterProfileListByDiscovery(profile_list,false);
        }
        // 非会员时过滤会员专享项目
        boolean is_not_member_only = checkIsNotMemberOnly(SettingEntity.loadSubject());
        // 复习模式只取已标记项目
        String is_done_string = "";
        // Review mode passes "done" to the word filter, so only marked words remain.
        if (is_mode_review) is_done_string = "done";
        // Stored so that onResume can compare it with the current setting and reload when the user
        // switched exam subjects elsewhere.
        exam_subject = ExamWordNavigationView.loadExamSubjectSetting();
        // 单词视频-是否标记-优先级配置
        if (isNeedFilterByExamWord(subject_selected,moduleName_selected)) {
            // The exam-subject filter runs first. The mark filter then drops member-only items for
            // non-members and orders the rest by mark group.
            profile_list_selected = filterProfileListByWordMarked(filterProfileListByExamWord(profile_list,exam_subject),null,is_marked_priority,is_done_string,is_not_member_only);
        }
        if (isNeedFilterByOralLevel(subject_selected,moduleName_selected)) {
            // The oral path always passes an empty done selector, so review mode does not restrict
            // it. It returns the full list, ordered by mark state.
            profile_list_selected = filterProfileListBySentenceMarked(filterProfileListByOralLevel(profile_list,level_tag),null,is_marked_priority,"",is_not_member_only);
        }
        profile_list = profile_list_selected;
        // These two modules shuffle inside the mark groups, so they start at the first entry. An
        // empty list gives -1.
        if (moduleName_selected.equals("wordfunny")
                || moduleName_selected.equals("oralfunny")) {
            if (profile_list != null && profile_list.size()>0) seq_selected = 0;
            else seq_selected = -1;
        }else {
            // Other modules restore a remembered position, which checkNewMaterialAtFirst may then
            // adjust.
            seq_selected = MaterialEntity.analyzeSeqByPrior(profile_list,subject_selected,moduleName_selected,categoryID_selected);
            seq_selected = MaterialEntity.checkNewMaterialAtFirst(profile_list,seq_selected,subject_selected,subject_root,moduleName_selected,categoryID_selected);
        }
    }

    /**
     * True only when the subject needs a membership check and the user is not a member. Callers
     * then drop member-only items.
     */
    public static boolean checkIsNotMemberOnly(String subject) {
        // 检查当前语言,不需要检查则不处理
        if (!SettingEntity.isNeedCheckMember(subject)) return false;
        // 检查是否开通
        return !(SPSuggestionView.isMember());
    }

    /**
     * Allows cycling through the whole list when the subject needs no membership check or the user
     * is a member of that subject.
     */
    public static boolean checkIsAllowCycleAll(String subject) {
        // 检查当前语言,不需要检查则不处理
        if (!SettingEntity.isNeedCheckMember(subject)) return true;
        if (SettingEntity.isMember(subject)) return true;
        return false;
    }

    /**
     * 检查某项功能是否允许
     * @param moduleName
     * @return
     */
    public static boolean checkIsShowFunction(String subject,String moduleName) {
        // 检查当前语言和模块,不需要检查则不处理
        if (!SettingEntity.isNeedCheckMember(subject,moduleName)) return true;
        if (SettingEntity.isMember(subject)) return true;
        return false;
    }

    /**
     * 解析设置中的当前语言
     * @return
     */
    public static String analyzeSubjectSetting(String subject,String moduleName) {
        subject = SPStringUtil.checkNull(subject);
        moduleName = SPStringUtil.checkNull(moduleName);
        String subject_final = subject;
        if (subject.equals("chinese-english")
                && moduleName.equals("wordclip")) {
            String exam_subject = SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectSetting());
            if (!SPStringUtil.isEmpty(exam_subject)) subject_final = subject + "-" + exam_subject;
        }
        return subject_final;
    }

    /**
     * 发现列表过滤获取-视频模块
     * @return
     */
    public static List<OutlineBean> filterProfileListByDiscovery(List<OutlineBean> profile_list, boolean is_need_convert) {
        if (profile_list == null) return null;
        List<OutlineBean> profile_list_selected = new ArrayList<OutlineBean>();
        for(int ii = 0 ; ii<profile_list.size();ii++) {
            OutlineBean profile_item = profile_list.get(ii);
            String stat = SPStringUtil.checkNull(profile_item.getStat());
            if (stat.contains("modulevideo")) {
                profile_list_selected.add(profile_item);
            }
        }
        return profile_list_selected;
    }

    /**
     * 考试单词列表过滤获取
     * @return
     */
    public static List<OutlineBean> filterProfileListByExamWord(List<OutlineBean> profile_list,String exam_subject) {
        if (profile_list == null) return null;
        List<OutlineBean> profile_list_selected = new ArrayList<OutlineBean>();
        for(int ii = 0 ; ii<profile_list.size();ii++) {
            OutlineBean profile_item = profile_list.get(ii);
            if (profile_item == null) continue;
            String stat = SPStringUtil.checkNull(profile_item.getStat());
            if (SPStringUtil.isEmpty(exam_subject)) {
                profile_list_selected.add(profile_item);
                continue;
            }else if (stat.contains("exam" + exam_subject)) {
                profile_list_selected.add(profile_item);
                continue;
            }
            String key = SPStringUtil.checkNull(profile_item.getKey());
            key = SPLanguageUtil.adjustDivisionSymbol(key);
            List<String> key_list = SPStringUtil.stringToList(key);
            if (key_list != null && key_list.size()>0) {
                for(int jj = 0 ; jj<key_list.size();jj++) {
                    String key_item = SPStringUtil.checkNull(key_list.get(jj)).trim();
                    if (SPStringUtil.isEmpty(key_item)) continue;
                    boolean is_contain = ExamEntity.isContainInExamSubject(SettingEntity.loadSubject(),exam_subject,key_item);
                    if (is_contain) {
                        profile_list_selected.add(profile_item);
                        break;
                    }
                }
            }
        }
        return profile_list_selected;
    }

    /**
     * Keeps the items whose category contains level_tag as a substring. An empty tag returns the
     * input list itself, not a copy. Null input returns null.
     */
    public static List<OutlineBean> filterProfileListByOralLevel(List<OutlineBean> profile_list,String level_tag) {
        if (profile_list == null) return null;
        level_tag = SPStringUtil.checkNull(level_tag);
        if (SPStringUtil.isEmpty(level_tag)) return profile_list;
        List<OutlineBean> profile_list_selected = new ArrayList<OutlineBean>();
        for(int ii = 0 ; ii<profile_list.size();ii++) {
            OutlineBean profile_item = profile_list.get(ii);
            if (profile_item == null) continue;
            String category = SPStringUtil.checkNull(profile_item.getCategory());
            if (category.contains(level_tag)) {
                profile_list_selected.add(profile_item);
            }
        }
        return profile_list_selected;
    }

    /**
     * Sentence marks are stored under the "sentence-chn" type, so this delegates with that type.
     */
    public static List<OutlineBean> filterProfileListBySentenceMarked(List<OutlineBean> profile_list,OutlineBean statistics_bean,boolean is_marked_selected,String is_done_selected,boolean is_not_member_only) {
        return filterProfileListByObjectMarked(profile_list,statistics_bean,is_marked_selected,is_done_selected,is_not_member_only, "sentence-chn");
    }

    /**
     * 根据设置中是否标记-优先级来获取列表
     * @return
     */
    public static List<OutlineBean> filterProfileListByObjectMarked(List<OutlineBean> profile_list,OutlineBean statistics_bean,boolean is_marked_selected,String is_done_selected,boolean is_not_member_only,String type) {
        if (profile_list == null) return null;
        // 统计 标记和未标记的项目
        List<OutlineBean> profile_list_unmarked = new ArrayList<OutlineBean>();
        List<OutlineBean> profile_list_all_done = new ArrayList<OutlineBean>();
        List<OutlineBean> profile_list_focus = new ArrayList<OutlineBean>();
        List<OutlineBean> profile_list_part = new ArrayList<OutlineBean>();
        List<OutlineBean> profile_list_known = new ArrayList<OutlineBean>();
        List<OutlineBean> profile_list_master = new ArrayList<OutlineBean>();

        for(int ii = 0 ; ii<profile_list.size();ii++) {
            OutlineBean profile_item = profile_list.get(ii);
            if (profile_item == null) continue;
            // Non-members lose only items whose stat contains "memberonly" here. The word filter
            // below also drops plain "member".
            if (is_not_member_only) { // 非会员 过滤会员专享项目
                if (SPStringUtil.checkNull(profile_item.getStat()).contains("memberonly")) {
                    continue;
                }
            }
            String sentence_chn = SPStringUtil.checkNull(profile_item.getUnitkey());
            if (SPStringUtil.isEmpty(sentence_chn)) sentence_chn = SPStringUtil.checkNull(profile_item.getCaption());
            // Items with neither a unitkey nor a caption cannot be looked up and appear in no
            // group and no count.
            if (SPStringUtil.isEmpty(sentence_chn)) continue;
            boolean is_known = SectionCardView.isKnown(type,sentence_chn);
            boolean is_part = SectionCardView.isPart(type,sentence_chn);
            boolean is_focus = SectionCardView.isFocus(type,sentence_chn);
            // An item with several marks lands only in the first group in the order focus, part,
            // known. No sentence item is placed in the master group here, so that group stays
            // empty.
            if (is_focus) profile_list_focus.add(profile_item);
            else if (is_part) profile_list_part.add(profile_item);
            else if (is_known) profile_list_known.add(profile_item);
            boolean is_none_marked = !(is_focus || is_part || is_known);
            if (is_none_marked) {
                profile_list_unmarked.add(profile_item);
            }else {
                profile_list_all_done.add(profile_item);
            }
        }
        List<OutlineBean> profile_list_selected = new ArrayList<OutlineBean>();
        // handleWithRandom empties each list it is given. Only the returned copies may be used
        // after this point.
        List<OutlineBean> profile_list_focus_random = handleWithRandom(profile_list_focus);
        List<OutlineBean> profile_list_part_random = handleWithRandom(profile_list_part);
        List<OutlineBean> profile_list_known_random = handleWithRandom(profile_list_known);
        List<OutlineBean> profile_list_master_random = handleWithRandom(profile_list_master);

        is_done_selected = SPStringUtil.checkNull(is_done_selected);
        if (is_done_selected.equals("focus")) return profile_list_focus_random;
        if (is_done_selected.equals("part")) return profile_list_part_random;
        if (is_done_selected.equals("known")) return profile_list_known_random;
        if (is_done_selected.equals("master")) return profile_list_master_random;
        if (is_done_selected.equals("done")) {
            MyUtil.copyOutlineList(profile_list_selected,profile_list_focus_random);
            MyUtil.copyOutlineList(profile_list_selected,profile_list_part_random);
            MyUtil.copyOutlineList(profile_list_selected,profile_list_known_random);
            MyUtil.copyOutlineList(profile_list_selected,profile_list_master_random);
            return profile_list_selected;
        }
        // With is_marked_selected false, unmarked items lead, which puts new material first. With
        // true, they follow all marked groups.
        if (!is_marked_selected) MyUtil.copyOutlineList(profile_list_selected,profile_list_unmarked);
        MyUtil.copyOutlineList(profile_list_selected,profile_list_focus_random);
        MyUtil.copyOutlineList(profile_list_selected,profile_list_part_random);
        MyUtil.copyOutlineList(profile_list_selected,profile_list_known_random);
        MyUtil.copyOutlineList(profile_list_selected,profile_list_master_random);
        if (is_marked_selected) MyUtil.copyOutlineList(profile_list_selected,profile_list_unmarked);
        int int_all_done_size = profile_list_unmarked.size();
        int int_focus_size = profile_list_focus_random.size();
        int int_part_size = profile_list_part_random.size();
        int int_known_size = profile_list_known_random.size();
        int int_master_size = profile_list_master_random.size();
        // The statistics string is "total]]unmarked]]focus]]part]]known]]master". For example, 2
        // unmarked, 1 focus and 3 known give "6]]2]]1]]0]]3]]0".
        if (statistics_bean != null) statistics_bean.setText(int_all_done_size+int_focus_size+int_part_size+int_known_size+int_master_size+"]]"+int_all_done_size+"]]"+int_focus_size+"]]"+int_part_size+"]]"+int_known_size+"]]"+int_master_size);
        return profile_list_selected;
    }

    /**
     * 随机排列
     */
    public static List<OutlineBean> handleWithRandom(List<OutlineBean> list) {
        if (list == null) return null;
        List<OutlineBean> list_temp = new ArrayList<OutlineBean>();
        final int seq_size = list.size();
        Random random = new Random();
        // The loop also stops once the input list is empty, so it never draws from an empty list.
        for(int ii = 0;(ii<seq_size && list.size() != 0);ii++) {
            int seq = random.nextInt(list.size());
            if (seq<0 || seq >= list.size()) seq = list.size() / 2;
            list_temp.add(list.get(seq));
            list.remove(seq);
        }
        return list_temp;
    }

    /**
     * 根据设置中单词-是否标记-优先级来获取列表
     * @param profile_list_in
     * @param statistics_bean
     * @param is_marked_selected
     * @param is_done_selected
     * @return
     */
    public static List<OutlineBean> filterProfileListByWordMarked(List<OutlineBean> profile_list_in,OutlineBean statistics_bean,boolean is_marked_selected,String is_done_selected,boolean is_not_member_only) {
        if (profile_list_in == null) return null;
        // 统计 标记和未标记的单词
        List<OutlineBean> profile_list_temp = new ArrayList<OutlineBean>();
        List<OutlineBean> profile_list_unmarked = new ArrayList<OutlineBean>();
        if (profile_list_temp == null || profile_list_unmarked == null) return null;
        for(int ii = 0 ; ii<profile_list_in.size();ii++) {
            OutlineBean profile_item = profile_list_in.get(ii);
            if (profile_item == null) continue;
            String key = analyzeWordInKey(profile_item);
            if (SPStringUtil.isEmpty(key)) continue;
            if (is_not_member_only) {
                String stat = SPStringUtil.checkNull(profile_item.getStat());
                // The "member" substring already covers "memberonly", so the word path is stricter
                // than the sentence path.
                if (stat.contains("member") || stat.contains("memberonly")) continue;
            }
            boolean is_need_learn = WordCardView.isNeedLearnType(key);
            if (is_need_learn) {
                profile_list_unmarked.add(profile_item);
            }else {
                profile_list_temp.add(profile_item);
            }
        }
        List<OutlineBean> profile_list_selected = new ArrayList<OutlineBean>();

        List<OutlineBean> profile_list_focus = new ArrayList<OutlineBean>();
        List<OutlineBean> profile_list_part = new ArrayList<OutlineBean>();
        List<OutlineBean> profile_list_known = new ArrayList<OutlineBean>();
        List<OutlineBean> profile_list_master = new ArrayList<OutlineBean>();

        for(int ii = 0 ; ii<profile_list_temp.size();ii++) {
            OutlineBean profile_item = profile_list_temp.get(ii);
            String key = analyzeWordInKey(profile_item);
            if (SPStringUtil.isEmpty(key)) continue;
            boolean is_master = WordCardView.isMaster(key);
            boolean is_known = WordCardView.isKnown(key);
            boolean is_part = WordCardView.isPart(key);
            boolean is_focus = WordCardView.isFocus(key);
            // Priority runs focus, part, known, master. A candidate with none of the four flags is
            // dropped from every group and every count.
            if (is_focus) profile_list_focus.add(profile_item);
            else if (is_part) profile_list_part.add(profile_item);
            else if (is_known) profile_list_known.add(profile_item);
            else if (is_master) profile_list_master.add(profile_item);
        }

        List<OutlineBean> profile_list_focus_random = handleWithRandom(profile_list_focus);
        List<OutlineBean> profile_list_part_random = handleWithRandom(profile_list_part);
        List<OutlineBean> profile_list_known_random = handleWithRandom(profile_list_known);
        List<OutlineBean> profile_list_master_random = handleWithRandom(profile_list_master);

        is_done_selected = SPStringUtil.checkNull(is_done_selected);
        if (is_done_selected.equals("focus")) return profile_list_focus_random;
        if (is_done_selected.equals("part")) return profile_list_part_random;
        if (is_done_selected.equals("known")) return profile_list_known_random;
        if (is_done_selected.equals("master")) return profile_list_master_random;
        if (is_done_selected.equals("done")) {
            MyUtil.copyOutlineList(profile_list_selected,profile_list_focus_random);
            MyUtil.copyOutlineList(profile_list_selected,profile_list_part_random);
            MyUtil.copyOutlineList(profile_list_selected,profile_list_known_random);
            MyUtil.copyOutlineList(profile_list_selected,profile_list_master_random);
            return profile_list_selected;
        }
        if (!is_marked_selected) MyUtil.copyOutlineList(profile_list_selected,profile_list_unmarked);
        MyUtil.copyOutlineList(profile_list_selected,profile_list_focus_random);
        MyUtil.copyOutlineList(profile_list_selected,profile_list_part_random);
        MyUtil.copyOutlineList(profile_list_selected,profile_list_known_random);
        MyUtil.copyOutlineList(profile_list_selected,profile_list_master_random);
        if (is_marked_selected) MyUtil.copyOutlineList(profile_list_selected,profile_list_unmarked);
        int int_all_done_size = profile_list_unmarked.size();
        int int_focus_size = profile_list_focus_random.size();
        int int_part_size = profile_list_part_random.size();
        int int_known_size = profile_list_known_random.size();
        int int_master_size = profile_list_master_random.size();
        if (statistics_bean != null) statistics_bean.setText(int_all_done_size+int_focus_size+int_part_size+int_known_size+int_master_size+"]]"+int_all_done_size+"]]"+int_focus_size+"]]"+int_part_size+"]]"+int_known_size+"]]"+int_master_size);
        return profile_list_selected;
    }

    /**
     * 获取单词信息
     * @param profile_item
     * @return
     */
    public static String analyzeWordInKey(OutlineBean profile_item){
        if (profile_item == null) return "";
        String key = SPStringUtil.checkNull(profile_item.getKey());
        key = SPLanguageUtil.adjustDivisionSymbol(key);
        List<String> key_list = SPStringUtil.stringToList(key);
        if (key_list != null && key_list.size()>0) {
            key = SPStringUtil.checkNull(key_list.get(0)).trim();
            return SPStringUtil.checkNull(key);
        }
        return "";
    }

    /**
     * 是否进行考试单词等级过滤
     * @param subject
     * @param moduleName
     * @return
     */
    public static boolean isNeedFilterByExamWord(String subject,String moduleName) {
        subject = SPStringUtil.checkNull(subject);
        moduleName = SPStringUtil.checkNull(moduleName);
        if (subject.equals("chinese-english")
                && moduleName.equals("wordfunny")) {
            return true;
        }
        return false;
    }

    /**
     * True only for subject "chinese-english" with module "oralfunny". This enables the level
     * filter, the big mask font and the oral title.
     */
    public static boolean isNeedFilterByOralLevel(String subject,String moduleName) {
        subject = SPStringUtil.checkNull(subject);
        moduleName = SPStringUtil.checkNull(moduleName);
        if (subject.equals("chinese-english")
                && moduleName.equals("oralfunny")) {
            return true;
        }
        return false;
    }

    /**
     * The cover applies to the two chinese-english quiz modules, word and oral.
     */
    public static boolean isNeedCoverWhenLearn(String subject,String moduleName) {
        subject = SPStringUtil.checkNull(subject);
        moduleName = SPStringUtil.checkNull(moduleName);
        if (subject.equals("chinese-english")
                && moduleName.equals("oralfunny")) {
            return true;
        }
        if (subject.equals("chinese-english")
                && moduleName.equals("wordfunny")) {
            return true;
        }
        return false;
    }

    public String analyzeSubject() {
        String subject_analyze = analyzeSubject(subject_selected,subject_root);
        return subject_analyze;
    }

    /**
     * Returns subject_root when it is non-empty, otherwise subject. Both may be null.
     */
    public static String analyzeSubject(String subject,String subject_root) {
        if (SPStringUtil.isEmpty(subject_root)) return subject;
        return subject_root;
    }

    /**
     * The one-argument form checks only the module. The two-argument form also accepts any stat
     * containing "orallearning".
     */
    private static  boolean isObjectByOralSerial(String moduleName) {
        moduleName = SPStringUtil.checkNull(moduleName);
        if (moduleName.equals("oralfunny")) return true;
        return false;
    }

    private static  boolean isObjectByOralSerial(String moduleName,String stat) {
        moduleName = SPStringUtil.checkNull(moduleName);
        stat = SPStringUtil.checkNull(stat);
        if (moduleName.equals("oralfunny")) return true;
        if (stat.contains("orallearning")) return true;
        return false;
    }

    /**
     * The one-argument form accepts only "wordfunny", so "wordclip" items take the material path
     * for the mask and title. The two-argument form also accepts "wordclip" and the "wordlearning"
     * stat.
     */
    private static  boolean isObjectByExpressionSerial(String moduleName) {
        moduleName = SPStringUtil.checkNull(moduleName);
        if (moduleName.equals("wordfunny")) return true;
        return false;
    }

    private static  boolean isObjectByExpressionSerial(String moduleName,String stat) {
        moduleName = SPStringUtil.checkNull(moduleName);
        stat = SPStringUtil.checkNull(stat);
        if (moduleName.equals("wordclip")) return true;
        if (moduleName.equals("wordfunny")) return true;
        if (stat.contains("wordlearning")) return true;
        return false;
    }

    /**
     * 解析材料
     */
    private void analyzeMaterial() {
        if (profile_list == null || profile_list.size()<=0) return;
        if (!MyUtil.isValidListAndSeqByOutline(profile_list,seq_selected)) {
            seq_selected = 0;
        }
        material_outline = profile_list.get(seq_selected);
        if (material_outline == null) return;
        material_id = SPStringUtil.checkNull(material_outline.getObjectid());
        material_title = MaterialEntity.analyzeMaterialCaption(material_id);
        material_caption = SPStringUtil.checkNull(material_outline.getCaption());
        material_text = SPStringUtil.checkNull(material_outline.getText());
        material_desc = SPStringUtil.checkNull(material_outline.getDesc());
        material_event = SPStringUtil.checkNull(material_outline.getEvent());
        material_sub = SPStringUtil.checkNull(material_outline.getSub());
        material_stat = SPStringUtil.checkNull(material_outline.getStat());
        material_search = SPStringUtil.checkNull(material_outline.getSearch());
        material_search_ui = SPStringUtil.checkNull(material_outline.getSearchui());
        if (SPStringUtil.isEmpty(material_search_ui)) material_search_ui = material_search;
        web_url = SPStringUtil.checkNull(material_outline.getWeburl());
        if (SPStringUtil.isEmpty(web_url)) {
            // Without a web address, the first "]]" part of the click address is used. For
            // example, "u1]]u2" gives "u1".
            web_url = SPStringUtil.checkNull(material_outline.getClickurl());
            if (web_url.contains("]]")) web_url = SPStringUtil.analyzeFirstStringPart(web_url,"]]");
        }
        // For the one host matched here, an address with "?id=" keeps only the part before it and
        // gets "?autoplay=0" appended.
        if (web_url.contains("www.ixigua.com") && web_url.contains("?id=")) {
            web_url = SPStringUtil.analyzeFirstStringPart(web_url,"?id=") + "?autoplay=0";
        }

        if (!SPStringUtil.isEmpty(material_id) && seq_selected >=0) {
            // Saves "seq#@id" under a key made from the settings subject, module and category.
            // This is what lets the position be restored on the next load.
            SettingEntity.saveSettingItem(SettingEntity.settingKeyOfLastMaterial(analyzeSubjectSetting(subject_selected,moduleName_selected),moduleName_selected,categoryID_selected),seq_selected + "#@" + material_id);
        }
    }

    /**
     * 解析视频地址
     */
    private void analyzeWebURL() {
        if (profile_list == null || profile_list.size() == 0) {
            analyzeDefaultVideo(); return;
        }
        if (material_outline == null) {
            analyzeDefaultVideo(); return;
        }
        if (SPStringUtil.isEmpty(web_url)) {
            analyzeDefaultVideo(); return;
        }
    }

    /**
     * 默认视频
     */
    private void analyzeDefaultVideo() {
        String web_url_item = SPStringUtil.checkNull(SettingEntity.loadWebURLByPageNothing("video"));
        String caption = SPStringUtil.checkNull(SettingEntity.loadCaptionByPageNothing("video"));
        String desc = SPStringUtil.checkNull(SettingEntity.loadDescByPageNothing("video"));
        String stat = SPStringUtil.checkNull(SettingEntity.loadStatByPageNothing("video"));
        if (SPStringUtil.isEmpty(desc)) desc = "暂无相关视频，将不定期更新，敬请关注";
        if (SPStringUtil.isEmpty(web_url_item)) {
            web_url = "bl-BV1WM4y1L7uf";
            material_title = "纯净天籁之音！治愈童声演绎超动听《Diamonds》";
            material_desc = desc;
            material_sub = "";
            material_event = "";
            material_stat = "";
        }else{
            web_url = web_url_item;
            material_title = caption;
            material_desc = desc;
            material_event = "";
            material_sub = "";
            material_stat = stat;
        }
        // The synthetic id is a fixed prefix plus the message, so a different message gives a
        // different id.
        material_id = "2001-02-03=" + desc;
        material_outline = new OutlineBean();
        material_outline.setId(material_id);
        material_outline.setWeburl(web_url);
        material_outline.setDesc(material_desc);
        material_outline.setEvent(material_event);
        material_outline.setSub(material_sub);
        material_outline.setStat(material_stat);

        is_need_no_video = true;
    }

    /**
     * 解析遮罩详情项目
     */
    private void analyzeMaskOutline() {
        if (isObjectByExpressionSerial(moduleName_selected)) {
            analyzeMaskOutlineByWord();
        }else if (isObjectByOralSerial(moduleName_selected)) {
            analyzeMaskOutlineByOral();
        }else{
            analyzeMaskOutlineByMaterial();
        }
    }

    /**
     * A non-video item leaves only the position text, such as "3/10", on the mask. A video item
     * gets title, caption and text from the item, plus a description "视频：<title> // <desc>" unless
     * it is suppressed. For example, title "T" with desc "D" gives "视频：T // D". The non-video
     * branch also sets the seq text, while the video branch keeps whatever seq text the mask
     * already had.
     */
    private void analyzeMaskOutlineByMaterial() {
        if (mask_outline == null) mask_outline = new OutlineBean();
        boolean is_video_web = isVideoWeb(material_outline);
        if (!is_video_web) {
            mask_outline.setTitle("");
            mask_outline.setSeq(analyzeSeqString());
            mask_outline.setCaption("");
            mask_outline.setText("");
            mask_outline.setDesc("");
            return ;
        }
        mask_outline.setTitle(SPStringUtil.checkNull(material_caption));
        mask_outline.setCaption(SPStringUtil.checkNull(material_caption));
        mask_outline.setText(SPStringUtil.checkNull(material_text));
        material_stat = SPStringUtil.checkNull(material_stat);
        String new_desc = "";
        if (material_stat.contains("nodesc")) {
            new_desc = "";
        }else {
            new_desc = "视频：" + material_title;
            if (!SPStringUtil.isEmpty(material_desc)) {
                new_desc = new_desc + " // " + material_desc;
            }
        }
        if(isNeedShowDesc()) mask_outline.setDesc(new_desc);
        else mask_outline.setDesc("");
    }

    /**
     * One-based position text. For example, seq_selected 2 in a list of 10 gives "3/10". An empty
     * or null list gives "".
     */
    private String analyzeSeqString() {
        String seq_string = "";
        if (profile_list != null && profile_list.size() >0) seq_string = (seq_selected + 1) + "/" + profile_list.size();
        return seq_string;
    }

    /**
     * Clears every mask field and copies the sentence pair from the current item. Only the
     * description can appear on the mask. A non-video item also clears sentence_chn and
     * sentence_eng, which turns off sentence marking.
     */
    private void analyzeMaskOutlineByOral() {
        if (mask_outline == null) {
            mask_outline = new OutlineBean();
            // This early return happens only when the mask is created in the same call and there
            // is no item yet.
            if (material_outline == null) return;
        }
        mask_outline.setTitle("");
        mask_outline.setSeq("");
        mask_outline.setCaption("");
        mask_outline.setText("");
        mask_outline.setDesc("");
        boolean is_video_web = isVideoWeb(material_outline);
        if (!is_video_web) {
            sentence_chn = "";
            sentence_eng = "";
            return;
        }
        sentence_chn = SPStringUtil.checkNull(material_outline.getCaption());
        sentence_eng = SPStringUtil.checkNull(material_outline.getText());
        material_stat = SPStringUtil.checkNull(material_stat);
        String new_desc = "";
        if (material_stat.contains("nodesc")) {
            new_desc = "";
        }else {
            new_desc = "视频：" + material_title;
            if (!SPStringUtil.isEmpty(material_desc)) {
                new_desc = new_desc + " // " + material_desc;
            }
        }
        mask_outline.setTitle("");
        mask_outline.setCaption("");
        mask_outline.setText("");
        if(isNeedShowDesc()) mask_outline.setDesc(new_desc);
        else mask_outline.setDesc("");
    }

    /**
     * Sets expression_key from the first word of the key, which switches the title, mark area and
     * audio to word mode. The mask itself shows only the description.
     */
    private void analyzeMaskOutlineByWord() {
        if (mask_outline == null) {
            mask_outline = new OutlineBean();
            if (material_outline == null) return;
        }
        expression_key = SPStringUtil.checkNull(analyzeFirstExpression(material_outline));
        mask_outline.setTitle("");
        mask_outline.setSeq("");
        mask_outline.setCaption("");
        mask_outline.setText("");
        material_stat = SPStringUtil.checkNull(material_stat);
        String new_desc = "";
        if (material_stat.contains("nodesc")) {
            new_desc = "";
        }else {
            new_desc = "视频：" + material_title;
            if (!SPStringUtil.isEmpty(material_desc)) {
                new_desc = new_desc + " // " + material_desc;
            }
        }
        if(isNeedShowDesc()) mask_outline.setDesc(new_desc);
        else mask_outline.setDesc("");
    }

    /**
     * Hides the description for two listed hosts and for the "nodesc" stat. It also turns null
     * web_url and material_stat into "" as a side effect.
     */
    private boolean isNeedShowDesc() {
        web_url = SPStringUtil.checkNull(web_url);
        if (web_url.contains("douyin") || web_url.contains("weishi")) {
            return false;
        }
        material_stat = SPStringUtil.checkNull(material_stat);
        if (material_stat.contains("nodesc")) {
            return false;
        }
        return true;
    }

    /**
     * Loads the expression and returns its meaning for the given exam subject. An empty key or a
     * missing meaning gives "". The group entity does not change the result.
     */
    public static String analyzeLearningTextByWord(String expression_key,ExamGroupEntity exam_group_entity,String exam_subject) {
        if (SPStringUtil.isEmpty(expression_key)) return "";
        ExpressionBean expressionBean = new ExpressionEntity().loadExpressionBean(expression_key);
        if (expressionBean != null) {
            expressionBean.setKey(expression_key);
            SPStringUtil.checkNull(ExpressionMeaningView.getVoiceByExpressionBean(expressionBean));
        }
        String chinese_text = SPStringUtil.checkNull(ExpressionMeaningView.getExamMeaningByExpressionBean(expressionBean,exam_subject,true));
        if (SPStringUtil.isEmpty(chinese_text)) chinese_text = "";
        if (exam_group_entity == null) return chinese_text;
        return chinese_text;
    }

    /**
     * 更新语料 一般是 完成/待学习 标签
     */
    public void updateDoneTextArea() {
        boolean is_focus = false;
        boolean is_master = false;
        boolean is_simple = false;
        boolean is_part = false;
        if (!SPStringUtil.isEmpty(sentence_chn)) {
            is_master = SectionCardView.isMaster("sentence-chn",sentence_chn);
            is_simple = SectionCardView.isSimple("sentence-chn",sentence_chn);
            is_part = SectionCardView.isPart("sentence-chn",sentence_chn);
            is_focus = SectionCardView.isFocus("sentence-chn",sentence_chn);
            SectionCardView.isDone("sentence-chn",sentence_chn);
        }else if (!SPStringUtil.isEmpty(expression_key)) {
            is_master = WordCardView.isMaster(expression_key);
            is_simple = WordCardView.isSimple(expression_key);
            is_part = WordCardView.isPart(expression_key);
            is_focus = WordCardView.isFocus(expression_key);
            WordCardView.isDone(expression_key);
        }
        if (is_master || is_simple || is_part || is_focus) is_marked = true;
        else is_marked = false;
        ParagraphAreaAdapter.updateDoneTextAreaBy4(rl_donetext,iv_donetext,is_master,is_simple,is_part,is_focus);
    }

    /**
     * 更新标题和详细信息
     */
    private void updateTitle() {
        if (tv_title == null || rl_title == null) return;
        boolean is_oral = isNeedFilterByOralLevel(subject_selected,moduleName_selected);
        if (!is_oral) {
            SPStringUtil.isEmpty(expression_key);
        }
        if (is_need_title) {
            rl_title.setVisibility(View.VISIBLE);
        }else{
            rl_title.setVisibility(View.GONE);
        }
        expression_key = SPStringUtil.checkNull(expression_key);
        sentence_chn = SPStringUtil.checkNull(sentence_chn);
        String material_sub = SPStringUtil.checkNull(this.material_sub);
        SPStringUtil.checkNull(analyzeSeqString());
        String material_voice = SPStringUtil.checkNull(this.material_event);
        String title = "";
        String voice = "";
        if (!SPStringUtil.isEmpty(expression_key)) {
            title = expression_key;
            if (!is_click_showanswer && is_marked) {
                voice = "";
            }else {
                voice = material_voice;
                if (SPStringUtil.isEmpty(voice)) {
                    // If the item carries no voice text, the exam meaning from loadMaterialText is
                    // shown instead.
                    voice = SPStringUtil.checkNull(loadMaterialText());
                }
            }
        }else if (is_oral) {
            title = sentence_chn;
            if (is_click_showanswer || !is_marked) {
                voice = SPStringUtil.checkNull(sentence_eng);
            }else {
                voice = "";
            }
        }

        tv_seq.setText("");
        // Two spaces separate the word or sentence from its answer text.
        if (!SPStringUtil.isEmpty(voice)) title = title + "  " + voice;
        List<String> sub_marked = new ArrayList<String>();
        if (SPStringUtil.isEmpty(material_sub)) sub_marked = new ArrayList<String>();
        else sub_marked = SPStringUtil.stringToList(material_sub,"]]");
        if (sub_marked != null) {
            // The current expression is added to the sub-words so that the word itself is also
            // colored.
            sub_marked.add(this.expression_key);
        }
        // 标记文字着色
        SpannableStringBuilder builder = new SpannableStringBuilder(title);
        if (sub_marked != null && sub_marked.size()>0){
            for(int ii = 0 ; ii<sub_marked.size();ii++) {
                String sub_marked_item = SPStringUtil.checkNull(sub_marked.get(ii)).trim();
                if (SPStringUtil.isEmpty(sub_marked_item)) continue;
                // Every sub-word from material_sub (split on "]]") and the current expression is
                // colored brown wherever it occurs in the title.
                ParagraphViewHolder.setSpanByColor(builder,title,sub_marked_item, R.color.colorBrown);
            }
        }

        if (builder == null) tv_title.setText(title);
        else tv_title.setText(builder);
        // Clearing the movement method keeps the title from acting like scrollable or linked text,
        // so plain clicks reach onClick.
        tv_title.setMovementMethod(null);
    }

    /**
     * Returns the caption of the first rule that matches the title, or "" when no rule matches or
     * the title is empty. For example, an entry "start-tx- #@ X" turns the title "tx-abc" into
     * "X". The rule list is built once and cached statically.
     */
    public static String analyzeTitle(String title) {
        title = SPStringUtil.checkNull(title);
        if (SPStringUtil.isEmpty(title)) return "";
        if (website_title_list == null) {
            website_title_list = initWebsiteMap();
            if (website_title_list == null) return "";
        }
        for(int ii = 0 ; ii<website_title_list.size();ii++) {
            String website_item = website_title_list.get(ii);
            if (SPStringUtil.isEmpty(website_item)) continue;
            String key = SPStringUtil.analyzeFirstStringPart(website_item,"#@");
            String caption = SPStringUtil.analyzeSecondStringPartWithNull(website_item,"#@");
            key = SPStringUtil.checkNull(key).trim();
            caption = SPStringUtil.checkNull(caption).trim();
            // Entries missing either the rule or the caption are skipped.
            if (SPStringUtil.isEmpty(key) || SPStringUtil.isEmpty(caption)) continue;
            if (key.startsWith("contain-")) {
                key = key.replace("contain-","").trim();
                if (title.contains(key)) {
                    return caption;
                }
            }
            if (key.startsWith("start-")){
                key = key.replace("start-","").trim();
                if (title.startsWith(key)) {
                    return caption;
                }
            }
        }
        return "";
    }

    /**
     * Recomputes every button flag for the current item. The control-text button is also forced on
     * whenever any other button shows, so the user has a way to reach the hidden area.
     */
    private void analyzeButtonShow() {
        is_need_updown_gesture = isNeedUpdownGesture(profile_list,material_outline);
        is_show_list = isShowListButton(profile_list);
        is_show_word = isShowWordButton(material_outline,moduleName_selected);
        is_show_group = isShowGroupButton(material_outline);
        is_show_oral = isShowOralButton(material_outline);
        is_show_chapter = isShowChapterButton(material_outline);
        is_show_subject = isShowSubjectButton(material_outline);
        is_show_screen_transfer = isShowScreenTransferButton(profile_list,material_outline);

        is_show_detail = isShowDetailButton(material_outline);
        is_show_refresh = isShowRefresh(web_url);
        is_control_txt = isShowControlButton(material_outline,mask_outline);
        if (!is_control_txt) {
            if (is_show_list || is_show_word || is_show_group || is_show_oral
                    || is_show_chapter || is_show_subject
                    || is_show_screen_transfer
                    || is_show_detail) {
                is_control_txt = true;
            }
        }
    }

    /**
     * The list button appears only for two or more items, since an index of one entry offers
     * nothing to switch to.
     */
    public static boolean isShowListButton(List<OutlineBean> profile_list) {
        if (profile_list == null || profile_list.size() <=0) return false;
        if (profile_list.size() == 1) return false;
        return true;
    }

    /**
     *  是否显示右下角按钮
     * @param outlineBean
     * @return
     */
    public static boolean isShowScreenTransferButton(List<OutlineBean> profile_list,OutlineBean outlineBean) {
        if (profile_list == null || profile_list.size() == 0) return false;
        String web_url = "";
        String stat = "";
        if (outlineBean != null) {
            web_url = SPStringUtil.checkNull(outlineBean.weburl);
            if (SPStringUtil.isEmpty(web_url)) {
                web_url = SPStringUtil.checkNull(outlineBean.getClickurl());
                if (web_url.contains("]]")) web_url = SPStringUtil.analyzeFirstStringPart(web_url,"]]");
            }
            stat = SPStringUtil.checkNull(outlineBean.stat);
        }
        if (stat.contains("nofull")) return false;
        if (stat.contains("showfull")) return true;
        if (web_url.contains("v.douyin.com")) return false;
        if (web_url.contains("weishi.qq.com")) return false;
        return true;
    }

    /**
     * Up/down swiping is enabled only for a video item in a non-empty list.
     */
    public static boolean isNeedUpdownGesture(List<OutlineBean> profile_list, OutlineBean outlineBean) {
        if (profile_list == null || profile_list.size() == 0) return false;
        if (isVideoWeb(outlineBean)) {
            return true;
        }else {
            return false;
        }
    }

    public static boolean isNeedWebTitle(List<OutlineBean> profile_list,OutlineBean outlineBean) {
        return isShowScreenTransferButton(profile_list,outlineBean);
    }

    /**
     * The host list is loaded from settings on first use, with a built-in fallback, and then
     * cached statically. An address containing any listed fragment gets a refresh button.
     */
    public static boolean isShowRefresh(String web_url) {
        web_url = SPStringUtil.checkNull(web_url);
        if (refresh_url_list == null || refresh_url_list.size() == 0) {
            refresh_url_list = SPStringUtil.stringToList(SPStringUtil.checkNull(SettingEntity.textOfWebsiteRefreshInSetting()));
            if (refresh_url_list == null || refresh_url_list.size() == 0) {
                refresh_url_list = new ArrayList<String>();
                refresh_url_list.add("douyin");
                refresh_url_list.add("weishi");
                refresh_url_list.add("kuaishou");
            }
        }

        for(int ii = 0 ; ii<refresh_url_list.size();ii++) {
            String refresh_url = SPStringUtil.checkNull(refresh_url_list.get(ii));
            if (SPStringUtil.isEmpty(refresh_url)) continue;
            if (web_url.contains(refresh_url)) {
                return true;
            }
        }

        return false;
    }

    /**
     *  是否显示文本区域按钮
     * @param outlineBean1
     * @param outlineBean2
     * @return
     */
    public static boolean isShowControlButton(OutlineBean outlineBean1,OutlineBean outlineBean2) {
        boolean is_video_web = isVideoWeb(outlineBean1);
        if (!is_video_web) return false;
        String caption = "";
        String text = "";
        String desc = "";
        if (outlineBean2 != null) {
            caption = SPStringUtil.checkNull(outlineBean2.getCaption());
            text = SPStringUtil.checkNull(outlineBean2.getText());
            desc = SPStringUtil.checkNull(outlineBean2.getDesc());
        }
        if (!SPStringUtil.isEmpty(caption)) return true;
        if (!SPStringUtil.isEmpty(text)) return true;
        if (!SPStringUtil.isEmpty(desc)) return true;
        return false;
    }

    /**
     * 是否显示词语
     * @param outlineBean
     * @return
     */
    public static boolean isShowWordButton(OutlineBean outlineBean,String moduleName_selected) {
        String stat = "";
        String key = "";
        if (outlineBean != null) {
            stat = SPStringUtil.checkNull(outlineBean.stat);
            key = SPStringUtil.checkNull(outlineBean.key);
        }
        String moduleName = SPStringUtil.checkNull(moduleName_selected);
        if (moduleName.equals("wordclip")) {
            if (!stat.contains("wordhome") && !stat.contains("wordcard")) {
                outlineBean.setStat(stat + "、 wordcard");
            }
            return true;
        }
        if (!stat.contains("wordhome") && !stat.contains("wordcard")) return false;
        if (SPStringUtil.isEmpty(key)) return false;
        return true;
    }

    /**
     * 是否显示词根词组
     * @param outlineBean
     * @return
     */
    public static boolean isShowGroupButton(OutlineBean outlineBean) {
        String stat = "";
        String group_key = "";
        if (outlineBean != null) {
            group_key = SPStringUtil.checkNull(outlineBean.unitkey);
            stat = SPStringUtil.checkNull(outlineBean.stat);
        }
        if (!stat.contains("wordstory") && !stat.contains("wordgroup")) return false;
        if (SPStringUtil.isEmpty(group_key)) return false;
        return true;
    }

    /**
     * Needs the "chapterlist" stat and a chapter key, the same pair clickOpenChapter uses.
     */
    public static boolean isShowChapterButton(OutlineBean outlineBean) {
        String stat = "";
        String chapter_key = "";
        if (outlineBean != null) {
            chapter_key = SPStringUtil.checkNull(outlineBean.chapterkey);
            stat = SPStringUtil.checkNull(outlineBean.stat);
        }
        if (!stat.contains("chapterlist")) return false;
        if (SPStringUtil.isEmpty(chapter_key)) return false;
        return true;
    }

    /**
     * 是否显示口语列表
     * @param outlineBean
     * @return
     */
    public static boolean isShowOralButton(OutlineBean outlineBean) {
        String stat = "";
        String section_key = "";
        String search = "";
        if (outlineBean != null) {
            section_key = SPStringUtil.checkNull(outlineBean.sectionkey);
            search = SPStringUtil.checkNull(outlineBean.search);
            stat = SPStringUtil.checkNull(outlineBean.stat);
        }
        if (stat.contains("booksearch")
                || stat.contains("booksection")) {
            if (SPStringUtil.isEmpty(search)) return false;
            return true;
        }else if (stat.contains("sectioncard")
                || stat.contains("sectionhome")) {
            if (SPStringUtil.isEmpty(section_key)) return false;
            return true;
        }
        return false;
    }

    /**
     * Depends only on the subject key. The stat is read but does not affect the result.
     */
    public static boolean isShowSubjectButton(OutlineBean outlineBean) {
        String subject_key = "";
        if (outlineBean != null) {
            subject_key = SPStringUtil.checkNull(outlineBean.subjectkey);
            SPStringUtil.checkNull(outlineBean.stat);
        }
        if (SPStringUtil.isEmpty(subject_key)) return false;
        return true;
    }

    /**
     * Always false, so it never forces the control-text button on.
     */
    public static boolean isShowDetailButton(OutlineBean outlineBean) {
        return false;
    }

    private boolean isExistMaterialUnit() {
        String group_id = analyzeGroupID();
        String web_url = this.web_url;
        return MaterialEntity.loadMaterialUnit(analyzeSubject(),moduleName_selected,categoryID_selected,group_id,web_url) != null;
    }

    /**
     * Only addresses with the "tx-" or "bl-" prefix give a group ID, made of their last two
     * characters. For example, "bl-abc12" gives "12". Other or very short addresses give "".
     */
    private String analyzeGroupID() {
        if (SPStringUtil.isEmpty(web_url)) return "";
        if (!web_url.startsWith("tx-") && !web_url.startsWith("bl-")) return "";
        if (web_url.length() <= 2) return "";
        String group_id = web_url.substring(web_url.length() - 2,web_url.length());
        return group_id;
    }

    /**
     * 更新嵌入网页面板
     */
    public void updateWebEmbeddedView() {
        if (web_embedded_view == null) {
            initWebEmbeddedView();
            if (web_embedded_view == null) return;
        }
        web_embedded_view.web_url = web_url;
        web_embedded_view.is_show_screen_transfer = is_show_screen_transfer;
        web_embedded_view.is_need_updown_gesture = is_need_updown_gesture;
        //  控制按钮显示逻辑解析
        web_embedded_view.is_show_list = is_show_list;
        web_embedded_view.is_show_detail = is_show_detail;
        web_embedded_view.is_show_word = is_show_word;
        web_embedded_view.is_show_group = is_show_group;
        web_embedded_view.is_show_oral = is_show_oral;
        web_embedded_view.is_show_chapter = is_show_chapter;
        web_embedded_view.is_show_subject = false;
        web_embedded_view.is_control_txt = is_control_txt;
        web_embedded_view.is_show_close_bottom = false;
        web_embedded_view.is_show_close_right = false;
        web_embedded_view.is_show_refresh = is_show_refresh;
        web_embedded_view.is_show_prev = false;
        web_embedded_view.is_side_finish = true;
        web_embedded_view.is_need_side_navigation = is_need_side_navigation;
        web_embedded_view.updateUI();
        web_embedded_view.hideMask();
    }

    /**
     * A cover is used only in the two chinese-english quiz modules.
     */
    public boolean isShowCover() {
        SPStringUtil.checkNull(moduleName_selected);
        if (isNeedCoverWhenLearn(subject_selected,moduleName_selected)) return true;
        return false;
    }

    /**
     * The web view is built in code, not taken from the layout, and needs rl_container to be
     * attached. handleWhenOpenNewActivity destroys it, and this method builds it again on the next
     * update.
     */
    private void initWebEmbeddedView() {
        web_embedded_view = new SPWebEmbeddedView(parent_activity);
        if (web_embedded_view == null || rl_container == null) return;
        rl_container.addView(web_embedded_view);
        web_embedded_view.parent_activity = parent_activity;
        web_embedded_view.settingOfBackgroundColor(0);
        updateWebEmbeddedViewListener();
    }

    /**
     * Also called by screenRestore, because the view comes back from the full-screen activity and
     * needs its listeners bound to this pager again.
     */
    private void updateWebEmbeddedViewListener() {
        web_embedded_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String info1, String info2, int seq) {
                clickItem(info1,info2,seq);
            }
        });

        web_embedded_view.setOnMyListener(new SPWebEmbeddedView.onMyListener() {
            @Override
            public void onSlideUpwards() {
                // In the word quiz module a swipe to the next item is refused until the current
                // word is marked, unless the setting allows moving on without a mark.
                if (isObjectByExpressionSerial(moduleName_selected)) {
                    //  标记后方可下次
                    if (!SettingEntity.isAllowNextWhenNotMark(SettingEntity.loadSubject(),"module-video",false) && !is_marked) {
                        ToastUtil.show("先在底部标记，才能切换");
                        return;
                    }
                }
                nextHandle();
            }

            @Override
            public void onSlideDownwards() {
                prevHandle();
            }

            @Override
            public void onSlideToRight() {

            }

            @Override
            public void onSlideToLeft() {

            }
        });
    }

    /**
     * The mask always shows its answer area. Word modules get expression_key and the oral module
     * gets sentence_chn. The text description is then shown or hidden to match is_show_title_desc.
     */
    private void updateWebMaskView() {
        if (web_mask_view == null) {
            initWebMaskView();
            if (web_mask_view == null) return;
        }
        web_mask_view.parent_activity = parent_activity;
        web_mask_view.item_bean = mask_outline;
        web_mask_view.is_show_answer = true;
        if (isObjectByExpressionSerial(moduleName_selected)) {
            web_mask_view.expression_key = expression_key;
        }else if (isObjectByOralSerial(moduleName_selected)){
            web_mask_view.sentence_chn = sentence_chn;
        }else{
            web_mask_view.expression_key = "";
        }
        if (is_mode_review) {
            web_mask_view.is_mode_review = true;
        }else{
            web_mask_view.is_mode_review = false;
        }
        web_mask_view.is_show_screen_transfer = is_show_screen_transfer;
        if (isNeedFilterByOralLevel(subject_selected,moduleName_selected)) {
            web_mask_view.is_text_bigfont = true;
        }else {
            web_mask_view.is_text_bigfont = false;
        }
        web_mask_view.updateUI();
        if (is_show_title_desc) {
            web_mask_view.notifyShowDesc();
        }else {
            web_mask_view.notifyHideDesc();
        }
    }

    /**
     * Taken from the layout once. Mask clicks go through the same clickItem dispatcher as the web
     * view, and done changes are passed to the listener set with setOnWebListener.
     */
    private void initWebMaskView() {
        rl_web_mask_view = (RelativeLayout) $(R.id.rl_web_mask_view);
        web_mask_view = (SPWebMaskView) $(R.id.web_mask_view);
        if (web_mask_view == null) return;
        web_mask_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String info1, String info2, int seq) {
                clickItem(info1,info2,seq);
            }
        });

        web_mask_view.setOnWebMaskListener(new SPWebMaskView.onWebMaskListener() {
            @Override
            public void onClickTitle() {

            }

            @Override
            public void onChangeDone() {
                //触发变更
                if (ModuleVideoPager.this.webMaskListener != null) {
                    ModuleVideoPager.this.webMaskListener.onChangeDone();
                }
            }

            @Override
            public void onClickDetail() {

            }

            @Override
            public void onClickText() {

            }

            @Override
            public void onClickCaption() {

            }

            @Override
            public void onClickAnswer() {
                //  点击给出答案
                clickShowAnswer();
            }

            @Override
            public void onClickLeftButton2() {

            }

            @Override
            public String onLoadMaterialText() {
                return loadMaterialText();
            }
        });
    }

    /**
     * The cover is used only in review mode: a marked item stays covered until the user taps the
     * cover text.
     */
    private void updateCoverArea() {
        if (!is_mode_review) return;

        if (is_marked) {
            showCover();
        }else {
            hideCover();
        }
    }

    /**
     * Reveals the answer: it removes the cover, redraws the title with the answer part and replays
     * the word audio including the plain text.
     */
    private void clickShowCover() {
        if (rl_cover == null || iv_cover == null) return;
        is_click_showanswer = true;
        hideCover();
        updateTitle();
        updateAudioOnceManageEntity(false);
    }

    /**
     * The cover image comes from a fixed data file, with the default video background used when
     * loading fails. image_url starts empty, so that path is used on every call.
     */
    private void showCover() {
        if (rl_cover == null || iv_cover == null) return;
        rl_cover.setVisibility(View.VISIBLE);
        String image_url = "";
        if (SPStringUtil.isEmpty(image_url)) {
            image_url = SPDataBase.configImageFilePathAndName("h1375.gw");
        }
        SPViewUtil.loadImageSrcWithGIF(iv_cover,image_url,R.mipmap.bk_video);
    }

    private void hideCover() {
        if (rl_cover == null || iv_cover == null) return;
        rl_cover.setVisibility(View.GONE);
    }

    /**
     * The review row is hidden when the pager is already in review mode.
     */
    private void updateConfigArea() {
        if (rl_1 == null || tv_1 == null) return;
        if (is_mode_review) {
            rl_1.setVisibility(View.GONE);
        }else {
            rl_1.setVisibility(View.VISIBLE);
        }
        SPViewUtil.underlineTextView(tv_1,true);
    }

    //  点击显示答案
    public void clickShowAnswer() {
        is_click_showanswer = true;
        updateTitle();
        if (web_embedded_view != null) web_embedded_view.hideMask();
        updateAudioOnceManageEntity(false);
        dealDone();
        updateDoneTextArea();
        updateMarkAreaView();
    }

    /**
     * Toggles the mask's answer display, then runs the full reveal.
     */
    public void clickMark() {
        //切换答案展示
        if (web_mask_view != null) web_mask_view.switchShowAnswer();
        clickShowAnswer();
    }

    public void clickMask() {
        stopAutoAudio();
    }

    /**
     * Stops everything, shows the mask over the video and plays the word audio in a cycle.
     */
    public void clickTitleByAudio() {
        stopAll();
        if (web_embedded_view != null) web_embedded_view.showMask();
        updateAudioOnceManageEntity(true);
    }

    public void clickTitle() {
        clickOpenWord(parent_activity,material_outline,"",moduleName_selected,categoryID_selected,"");
    }

    /**
     * Closing is left to the host through the "event-finish" item event.
     */
    private void clickBack() {
        if (viewListener != null) viewListener.onClickItem("event-finish","",0);
    }

    /**
     * Opens or closes the config area together with the web view's own more menu, so the two stay
     * in step.
     */
    private void clickMore() {
        if (is_config_visible) {
            hideConfigArea();
            if (web_embedded_view != null) web_embedded_view.clickHideMore();
        }else {
            showConfigArea();
            if (web_embedded_view != null) web_embedded_view.clickMore();
        }
    }

    private void clickHideMore() {
        if (web_embedded_view != null) web_embedded_view.clickHideMore();
    }

    /**
     * Opens the chinese-english word quiz home in review mode, whatever module this pager shows.
     */
    public void clickReview() {
        if (parent_activity == null) {ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful); return;}
        SPViewUtil.openModuleVideoHomeActivity(parent_activity, "chinese-english", "wordfunny","all","", "",true);
    }

    /**
     * Changing the priority reloads the list, because the order of unmarked items depends on it.
     * Each method returns early if the value is already set.
     */
    public void clickMarkedNotPriority() {
        if (!is_marked_priority) return;
        is_marked_priority = false;
        refreshDataAndUI();
        updateConfigArea();
    }

    public void clickMarkedPriority() {
        if (is_marked_priority) return;
        is_marked_priority = true;
        updateConfigArea();
        hideConfigArea();
        if (web_embedded_view != null) web_embedded_view.clickHideMore();
        refreshDataAndUI();
    }

    private void showConfigArea() {
        if (ll_config_area == null) return;
        updateConfigArea();
        ll_config_area.setVisibility(View.VISIBLE);
        is_config_visible = true;
    }

    private void hideConfigArea() {
        if (ll_config_area == null) return;
        ll_config_area.setVisibility(View.GONE);
        is_config_visible = false;
    }

    public void dealDone() {
        boolean is_wordfunny = isNeedFilterByExamWord(subject_selected,moduleName_selected);
        if (is_wordfunny) {
            SPStringUtil.isEmpty(analyzeFirstExpression(material_outline));
            return;
        }
        if (isNeedFilterByOralLevel(subject_selected,moduleName_selected)) {
            SPStringUtil.isEmpty(SPStringUtil.checkNull(material_outline.getCaption()).trim());
        }
    }

    /**
     * Word text is produced only for expression modules. The exam group entity is built once and
     * reused. Any other module returns "".
     */
    private String loadMaterialText() {
        String voice = "";
        if (isObjectByExpressionSerial(moduleName_selected)) {
            if (SPStringUtil.isEmpty(expression_key)) expression_key = analyzeFirstExpression(material_outline);
            if (exam_group_entity == null) {
                exam_group_entity = new ExamGroupEntity();
                exam_group_entity.paramInit(SettingEntity.loadSubject(),exam_subject);
            }
            voice = analyzeLearningTextByWord(expression_key,exam_group_entity,exam_subject);
            voice = SPStringUtil.checkNull(voice);
        }
        return voice;
    }

    /**
     * 处理点击事件
     * @param info1
     * @param info2
     * @param seq
     */
    public void clickItem(String info1, String info2, int seq)  {
        String event = SPStringUtil.checkNull(info1);
        if (material_outline == null) {
            ToastUtil.show("未打开成功 errcode=e1");
            return;
        }
        if (!SPStringUtil.isEmpty(event)) {
            if (event.equals("event-title")) {
                clickTitleInMask();
            }else if (event.equals("event-mask-singleclick")) {
                clickMask();
            }else if (event.equals("event-subject-singleclick")) {
                clickOpenSubject(activity,material_outline,"video");
            }else if (event.equals("event-opentxt-singleclick")) {
                clickOpenTxt(material_outline);
            }else if (event.equals("event-openword-singleclick")) {
                clickOpenWord(activity,material_outline,analyzeSubject(),moduleName_selected,categoryID_selected,source_type);
            }else if (event.equals("event-opengroup-singleclick")) {
                clickOpenWordGroup(activity,material_outline);
            }else if (event.equals("event-openchapter-singleclick")) {
                clickOpenChapter(activity,material_outline);
            }else if (event.equals("event-openoral-singleclick")) {
                clickOpenOral(activity,material_outline);
            }else if (event.equals("event-showlist-singleclick")) {
                clickContentIndexView();
            }else if (event.equals("event-control-singleclick")) {
                clickControlButton(info2);
            }else if (event.equals("event-webswitch-singleclick")) {

            }else if (event.equals("event-screentransfer-singleclick")) {
                screenTransfer();
            }else if (event.equals("event-hide-browsermore")) {
                hideConfigArea();
            }else if (event.equals("event-slideupwards")) {
                nextHandle();
            }else if (event.equals("event-slidedownwards")) {
                prevHandle();
            }else if (event.equals("event-master-singleclick")) {
                if (!SPStringUtil.isEmpty(sentence_chn)) {
                    saveSentenceOutlineToFile();
                }
                updateMarkAreaView();
                updateDoneTextArea();
            }else if (event.equals("event-simple-singleclick")) {
                if (!SPStringUtil.isEmpty(sentence_chn)) {
                    saveSentenceOutlineToFile();
                }
                updateMarkAreaView();
                updateDoneTextArea();
            }else if (event.equals("event-part-singleclick")) {
                if (!SPStringUtil.isEmpty(sentence_chn)) {
                    saveSentenceOutlineToFile();
                }
                updateMarkAreaView();
                updateDoneTextArea();
            }else if (event.equals("event-focus-singleclick")) {
                if (!SPStringUtil.isEmpty(sentence_chn)) {
                    saveSentenceOutlineToFile();
                }
                updateMarkAreaView();
                updateDoneTextArea();
            }else if (event.equals("event-side-singleclick")) {

            }else {
                if (viewListener != null) viewListener.onClickItem(event,info2,seq);
            }
        }
    }

    /**
     * 保存句子到文件
     */
    private void saveSentenceOutlineToFile() {
        //  重新生成OutlineBean
        OutlineBean outlineBean = new OutlineBean();
        outlineBean.setCaption(SPStringUtil.checkNull(sentence_chn));
        outlineBean.setObjectid(SPStringUtil.checkNull(sentence_chn));
        outlineBean.setText(SPStringUtil.checkNull(sentence_eng));
        outlineBean.setSearch(SPStringUtil.checkNull(material_search));
        OralTestCardView.saveSentenceOutlineToFile(SettingEntity.loadSubject(),sentence_chn,outlineBean);
    }

    /**
     * 获取句子的结构
     * @return
     */
    public List<OutlineBean> getSentenceProfileListByOral() {
        String chn = "";
        String eng = "";
        if (material_outline != null) {
            chn = SPStringUtil.checkNull(material_outline.getCaption());
            eng = SPStringUtil.checkNull(material_outline.getText());
        }
        List<OutlineBean> profile_list = new ArrayList<OutlineBean>();
        OutlineBean outlineBean = new OutlineBean();
        if (outlineBean != null) {
            outlineBean.setCaption(chn);
            outlineBean.setDesc(eng);
            if (profile_list != null) profile_list.add(outlineBean);
        }
        return profile_list;
    }

    /**
     * 获取搜索字符串
     * @return
     */
    public String getMaterialSearchText() {
        if (material_outline == null) return "";
        return SPStringUtil.checkNull(material_outline.getSearch());
    }

    /**
     * Opens the word view for the word quiz module and the oral index for the oral module. Other
     * modules do nothing.
     */
    private void openMoreDetail() {
        if (isObjectByExpressionSerial(moduleName_selected)) {
            clickOpenWord(activity,material_outline,analyzeSubject(),moduleName_selected,categoryID_selected,source_type);
        }else if (isObjectByOralSerial(moduleName_selected)) {
            clickOpenOral(activity,material_outline);
        }
    }

    /**
     * isContainOral, isContainWordGroup and isContainWord test a stat string for the same tags
     * that the open-* methods branch on.
     */
    public static boolean isContainOral(String stat) {
        stat = SPStringUtil.checkNull(stat);
        if (stat.contains("booksearch")) {
            return true;
        }else if (stat.contains("booksection")) {
            return true;
        }
        return false;
    }

    public static boolean isContainWordGroup(String stat) {
        stat = SPStringUtil.checkNull(stat);
        if (stat.contains("wordstory")
                || stat.contains("wordgroup")) {
            return true;
        }else if (stat.contains("wordroot")) {
            return true;
        }
        return false;
    }

    public static boolean isContainWord(String stat) {
        stat = SPStringUtil.checkNull(stat);
        if (stat.contains("wordcard")) {
            return true;
        }else if (stat.contains("wordhome")) {
            return true;
        }
        return false;
    }

    private void clickTitleInMask() {
        if (isObjectByExpressionSerial(moduleName_selected)) {
            openMoreDetail();
        }else if (isObjectByOralSerial(moduleName_selected)) {
            openMoreDetail();
        }
    }

    /**
     * The type argument is not used. Every control click toggles the mask's hidden area.
     */
    private void clickControlButton(String type) {
        if (web_mask_view != null) web_mask_view.controlHideArea();
    }

    /**
     * Loads the material's paragraphs synchronously on the calling thread to collect the word
     * list. The paragraph panel opens only when the stat contains "selftxt".
     */
    private void clickOpenTxt(OutlineBean outlineBean) {
        if (activity == null || outlineBean == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful); return;
        }
        String objectid = SPStringUtil.checkNull(outlineBean.getObjectid());
        String stat = SPStringUtil.checkNull(outlineBean.stat);
        String key = SPStringUtil.checkNull(outlineBean.key);
        analyzeWordInMatierial(activity,objectid,key,analyzeSubject(),moduleName_selected,categoryID_selected,source_type);
        if (stat.contains("selftxt")) {
            updateParagraphAreaView();
        }
    }

    /**
     * 点击来源，精读材料
     * @param activity
     * @param outlineBean
     */
    private void clickOpenMaterial(Activity activity,OutlineBean outlineBean) {
        if (activity == null || outlineBean == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful); return;
        }
        String stat = SPStringUtil.checkNull(outlineBean.stat);
        if (stat.contains("notxt")
                || stat.contains("txtno")
                || stat.contains("txt-no")) {
            return;
        }
        SPViewUtil.openMaterialUnitHomeActivity(activity,analyzeSubject(),moduleName_selected,categoryID_selected,material_id,seq_selected,profile_list,moduleName_selected,false);
    }

    public static void clickOpenSubject(Activity activity,OutlineBean outlineBean,String source) {
        if (activity == null || outlineBean == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful); return;
        }
        String subject_key = SPStringUtil.checkNull(outlineBean.subjectkey);
        clickOpenSubject(activity,subject_key);
    }

    public static void clickOpenSubject(Activity activity,String subject_key) {
        subject_key = SPStringUtil.checkNull(subject_key);
        if (SPStringUtil.isEmpty(subject_key)) return;
        String key = SPStringUtil.analyzeFirstStringPart(subject_key,"]]");
        String subject = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(key,"#@")).trim();
        String material_id = SPStringUtil.checkNull(SPStringUtil.analyzeSecondStringPartWithNull(key,"#@")).trim();
        SPViewUtil.openSubjectHomeActivity(activity,material_id,subject,null,null,"");
    }

    /**
     * 点击章节
     * @param activity
     * @param outlineBean
     */
    public static void clickOpenChapter(Activity activity,OutlineBean outlineBean) {
        if (activity == null || outlineBean == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful); return;
        }
        String stat = "";
        String chapter_key = "";
        if (outlineBean != null) {
            chapter_key = SPStringUtil.checkNull(outlineBean.chapterkey);
            stat = SPStringUtil.checkNull(outlineBean.stat);
        }
        if (stat.contains("chapterlist")) {
            SPViewUtil.openBookChapterActivity(activity,chapter_key);
        }
    }

    /**
     * "booksearch" runs a search over the stored search text and opens the results. "booksection"
     * builds the index from the section key. Every other stat shows a toast.
     */
    public static void clickOpenOral(Activity activity, OutlineBean outlineBean) {
        if (activity == null || outlineBean == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful); return;
        }
        String stat = SPStringUtil.checkNull(outlineBean.stat);
        String section_key = SPStringUtil.checkNull(outlineBean.sectionkey);
        SPStringUtil.checkNull(outlineBean.subjectkey);
        String search = SPStringUtil.checkNull(outlineBean.search);
        String search_ui = SPStringUtil.checkNull(outlineBean.getSearchui());
        if (SPStringUtil.isEmpty(search_ui)) search_ui = search;
        if (stat.contains("booksearch")) {
            //  搜索索引页
            List<IndexBean> search_index_list = MaterialSearchBookView.autoSearch(search);
            search_ui = FindEntity.analyzeSearchUIText(search_ui);
            SPViewUtil.openSectionIndexActivity(activity,search_index_list,0,search_ui,"material");
        }else if (stat.contains("booksection")) {
            //  口语句子索引页
            List<IndexBean> profile_string_list = SectionCardView.generateIndexListByText(section_key);
            SPViewUtil.openSectionIndexActivity(activity,profile_string_list,0, section_key,"material");
        }else if (stat.contains("searchcard")) {
            ToastUtil.show("数据不见了...");
        }else if (stat.contains("sectioncard")) {
            ToastUtil.show("数据不见了...");
        }else {
            ToastUtil.show("打开未成功，数据不见了");
        }
    }

    /**
     * All spaces are removed before the unit key is split on "]]". For example, "a b]]c" gives
     * "ab" and "c". "wordstory" and "wordgroup" open the story view and "wordroot" opens the root
     * view.
     */
    public static void clickOpenWordGroup(Activity activity, OutlineBean outlineBean) {
        if (activity == null || outlineBean == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful); return;
        }
        String stat = SPStringUtil.checkNull(outlineBean.stat);
        String group_key = SPStringUtil.checkNull(outlineBean.unitkey);
        if (SPStringUtil.isEmpty(group_key)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        group_key = group_key.replace("  ","");
        group_key = group_key.replace(" ","");
        List<String> profile_list = SPStringUtil.stringToList(group_key,"]]");
        if (stat.contains("wordstory") || stat.contains("wordgroup")) {
            SPViewUtil.openWordGroupHomeActivity(activity,profile_list,"",false, "wordgroup-story");
        }else if (stat.contains("wordroot")) {
            SPViewUtil.openWordGroupHomeActivity(activity,profile_list,"",false, "wordgroup-root");
        }else {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
        }
    }

    /**
     * 打开单词
     * @param activity
     * @param outlineBean
     */
    public static void clickOpenWord(Activity activity,OutlineBean outlineBean,String subject,String moduleName_selected,String categoryID_selected,String source_type) {
        clickOpenWord(activity,outlineBean,source_type);
    }

    /**
     * A key with no division symbol becomes a one-word list, so even an empty key gives one entry
     * and passes the size check. The stat then picks the word home or the word group.
     */
    public static void clickOpenWord(Activity activity,OutlineBean outlineBean,String source_type) {
        if (outlineBean == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        SPStringUtil.checkNull(outlineBean.getObjectid());
        String stat = SPStringUtil.checkNull(outlineBean.stat);
        String key = SPStringUtil.checkNull(outlineBean.key);
        List<String> word_list = analyzeWordInOutline(key);
        if (word_list == null || word_list.size() == 0) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        if (stat.contains("wordcard")) {
            clickOpenWordHome(activity,word_list,0,source_type);
        }else if (stat.contains("wordhome")) {
            clickOpenWordHome(activity,word_list,0,source_type);
        }else if (stat.contains("wordgroup")) {
            clickOpenWordGroup(activity,outlineBean);
        }else {
            ToastUtil.show("打开未成功，数据不见了");
        }
    }

    public static void clickOpenWordHome(Activity activity,OutlineBean outlineBean,String source_type) {
        if (outlineBean == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful); return;
        }
        SPStringUtil.checkNull(outlineBean.getObjectid());
        String stat = SPStringUtil.checkNull(outlineBean.stat);
        String key = SPStringUtil.checkNull(outlineBean.key);
        List<String> word_list = analyzeWordInOutline(key);
        if (word_list == null || word_list.size() == 0) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful); return;
        }
        if (stat.contains("wordcard") || stat.contains("wordhome")) {
            clickOpenWordHome(activity,word_list,0,source_type);
        }else {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
        }
    }

    private static void clickOpenWordCard(Activity activity,String word) {
        List<ParagraphBean> paragraph_list = generateWordParagraphList(word);
        if (paragraph_list == null || paragraph_list.size() == 0) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        SPViewUtil.openWordCardActivity(activity,paragraph_list,null,0,"","video",true,false,false,false);
    }

    private static void clickOpenWordHome(Activity activity,List<String> word_list,int seq,String source_type) {
        SPViewUtil.openExpressionOutline(activity,null,word_list,seq,"",ExpressionHomeView.ExpressionHome_Flash_Page,"");
    }

    /**
     * Normalizes the separators, then splits only when a division symbol is present. Otherwise it
     * returns a single-element list holding the whole trimmed string.
     */
    private static List<String> analyzeWordInOutline(String wordString) {
        wordString = SPLanguageUtil.adjustDivisionSymbol(SPStringUtil.checkNull(wordString).trim());
        List<String> word_list = null;
        if (SPStringUtil.isConstainDivisionSymbol(wordString)) {
            word_list = SPStringUtil.stringToListWithFormat(wordString);
            if (word_list == null) word_list = new ArrayList<String>();
        }else {
            word_list = new ArrayList<String>();
            word_list.add(wordString);
        }
        return word_list;
    }

    /**
     * 获取单词列表
     * @return
     */
    private static List<String> analyzeWordInMatierial(Activity parent_activity,String material_id,String key,String subject_selected,String moduleName_selected,String categoryID_selected,String source_type) {
        List<String> word_list = analyzeWordInOutline(key);
        // 读取单词列表
        List<ParagraphBean> paragraph_list = loadMaterialData(parent_activity,material_id,subject_selected,moduleName_selected,categoryID_selected,source_type);
        word_list = analyzeWordList(word_list,paragraph_list,subject_selected);
        return word_list;
    }

    /**
     * Unlike analyzeWordInKey, this splits only when a division symbol is present. Otherwise the
     * whole normalized key is returned.
     */
    public static String analyzeFirstExpression(OutlineBean outlineBean) {
        if (outlineBean == null) return "";
        String key = "";
        String key_summary = SPLanguageUtil.adjustDivisionSymbol(SPStringUtil.checkNull(outlineBean.getKey()));
        if (SPStringUtil.isConstainDivisionSymbol(key_summary)) {
            List<String> keys = SPStringUtil.stringToListWithFormat(key_summary);
            if (keys == null || keys.size() < 1) key = "";
            else key = SPStringUtil.checkNull(keys.get(0)).trim();
        }else {
            key = key_summary;
        }
        return key;
    }

    /**
     * Builds one paragraph per non-empty key, with only the expression key set. It returns null
     * when the split yields no list.
     */
    public static List<ParagraphBean> generateWordParagraphList(String key_list) {
        key_list = SPLanguageUtil.adjustDivisionSymbol(key_list);
        List<String> key_string_list = SPStringUtil.stringToListWithFormat(key_list);
        if (key_string_list == null) return null;
        List<ParagraphBean> paragraph_list = new ArrayList<ParagraphBean>();
        for(int ii = 0 ; ii<key_string_list.size();ii++) {
            String key = key_string_list.get(ii);
            if (SPStringUtil.isEmpty(key)) continue;
            ParagraphBean paragraphBean = new ParagraphBean();
            paragraphBean.setExpressionkey(key);
            paragraph_list.add(paragraphBean);
        }
        return paragraph_list;
    }

    /**
     * 读取数据操作
     */
    private static List<ParagraphBean> loadMaterialData(Activity parent_activity,String material_id,String subject_selected,String moduleName_selected,String categoryID_selected,String source_type) {
        if (SPStringUtil.isEmpty(material_id)) return new ArrayList<ParagraphBean>();
        MaterialUnitEntity entity = new MaterialUnitEntity();
        entity.parent_activity = parent_activity;
        entity.material_id = material_id;
        entity.subject_selected = subject_selected;
        entity.moduleName_selected = moduleName_selected;
        entity.categoryID_selected = categoryID_selected;
        entity.source_type = source_type;
        entity.loadMaterialUnitDataWithNoThread();

        return entity.paragraph_list;
    }

    /**
     * 解析单词表
     * @return
     */
    private static List<String> analyzeWordList(List<String> key_list,List<ParagraphBean> paragraph_list,String subject_selected){
        Map<String,String> map_finish = new HashMap<String,String>();
        List<String> word_list_final = new ArrayList<String>();
        if (key_list == null) key_list = new ArrayList<String>();
        for(int ii = 0 ; ii<key_list.size();ii++) {
            String key = key_list.get(ii);
            if (SPStringUtil.isEmpty(key)) continue;
            String value = map_finish.get(key);
            if (value == null) {
                word_list_final.add(key);
            }
        }
        if (paragraph_list == null) return word_list_final;

        for(int ii = 0 ; ii<paragraph_list.size();ii++) {
            ParagraphBean paragraphBean = paragraph_list.get(ii);
            if (paragraphBean == null) continue;
            String type = SPStringUtil.checkNull(paragraphBean.getType());
            if (!type.equals("expression-portrait")) continue;
            String expression_key = SPStringUtil.checkNull(paragraphBean.getExpressionkey());
            SPStringUtil.checkNull(paragraphBean.getVoice());
            SPStringUtil.checkNull(paragraphBean.getMeaning());
            SPStringUtil.checkNull(paragraphBean.getExample());
            String stat = SPStringUtil.checkNull(paragraphBean.getStat());
            if (stat.contains("newbie")) ExpressionMeaningView.dealNewbieExpression(subject_selected,paragraphBean);
            map_finish.get(expression_key);
        }
        return word_list_final;
    }

    /**
     * 点击自动语音
     */
    public void updateAudioOnceManageEntity(boolean is_cycle) {
        List<ParagraphBean> profile_list = makeAudioParagraphList();
        if (profile_list == null) {
            if (audio_once_entity != null) stopAutoAudio();
            return;
        }
        if (audio_once_entity == null) {
            initAudioOnceManageEntity();
        }else {
            stopAutoAudio();
        }
        audio_once_entity.updateEntity();
        String audio_auto = "";
        if (material_outline != null) audio_auto = SPStringUtil.checkNull(material_outline.getAudiostat());
        if (audio_auto.contains("neverend")) is_cycle = true;
        audio_once_entity.is_all_cycle = true;
        audio_once_entity.is_never_endding = is_cycle;
        audio_once_entity.paragraph_list = profile_list;
        if (profile_list != null && profile_list.size() > 0) {
            audio_once_entity.clickPlayOrPause(0);
        }
    }

    /**
     * Listener callbacks are empty. onNotifyCompleteAt returns true for every position.
     */
    public void initAudioOnceManageEntity() {
        audio_once_entity = new AudioManageNewEntity();
        audio_once_entity.parent_activity = parent_activity;
        audio_once_entity.is_audio_sample = false;

        audio_once_entity.setMyListener(new AudioManageNewEntity.onMyListener() {
            @Override
            public void onPosition(int position, int seq, int total) {

            }

            @Override
            public boolean onNotifyCompleteAt(int position) {
                return true;
            }

            @Override
            public void onTimerHandler(int position) {

            }

            @Override
            public void onMemoryNotEnough() {

            }

            @Override
            public void onNotifyStartHandleExampleAt(int position) {

            }

            @Override
            public void onNotifyDataSetChangedByAudioManage() {

            }

            @Override
            public void onStartDownloadOneAudioFile(int seq_selected) {

            }

            @Override
            public void onFinishDownloadOneAudioFile(int seq_selected) {

            }

            @Override
            public void onFailureDownloadOneAudioFile(int seq_selected) {

            }
        });
    }

    /**
     * Only expression modules produce audio. It is the word twice, and, once the answer is shown
     * or the item is unmarked, the plain audio text as a third segment. For example, word "cat"
     * with plain text "P" revealed gives three "]]" segments. Other modules get an empty list, so
     * no audio plays.
     */
    public List<ParagraphBean> makeAudioParagraphList() {
        String audio_text = "";
        String audio_plain = "";
        if (material_outline != null) audio_plain = SPStringUtil.checkNull(material_outline.getAudioplain());
        if (isObjectByExpressionSerial(moduleName_selected)) {
            if (!SPStringUtil.isEmpty(expression_key)) {
                if (!is_click_showanswer && is_marked) {
                    audio_text = expression_key + "## standardize ]] " + expression_key + "## standardize ";
                }else {
                    if (SPStringUtil.isEmpty(audio_plain)) {
                        audio_text = expression_key + "## standardize ]] " + expression_key + "## standardize ";
                    }else {
                        audio_text = expression_key + "## standardize ]] " + expression_key + "## standardize ]] " + audio_plain;
                    }
                }
            }
        }else{
            audio_text = "";
        }
        List<ParagraphBean> paragraph_list = new ArrayList<ParagraphBean>();
        if (!SPStringUtil.isEmpty(audio_text)) {
            List<String> text_list = SPStringUtil.stringToList(audio_text,"]]");
            // Null is returned only when the audio text is non-empty but splits into nothing.
            if (text_list == null || text_list.size() == 0) return null;
            int seq = 0;
            for(int ii = 0 ;  ii<text_list.size(); ii++) {
                String text = SPStringUtil.checkNull(text_list.get(ii));
                SPLanguageUtil.addAudioVoidParagraph(paragraph_list,text,seq,false);
                seq++;
            }
        }
        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list);
        ParagraphAreaView.checkParagraphListType(paragraph_list);
        return paragraph_list;
    }

    /**
     * Opens the text panel over the video, loading the paragraphs synchronously. zoomIn shrinks
     * the web view so both fit, and hideParagraphAreaView undoes it.
     */
    private void updateParagraphAreaView() {
        if (rl_paragraph_area == null) {
            initParagraphAreaView();
            if (rl_paragraph_area == null) return;
        }
        is_paragraph_area_visible = true;
        rl_paragraph_area.setVisibility(View.VISIBLE);
        paragraph_list = analyzeParagraphList();
        paragraph_area_view.updateUI(paragraph_list);

        if (web_embedded_view != null) web_embedded_view.zoomIn();
    }

    /**
     * Views are looked up only the first time, but the panel settings and listeners are applied
     * again on every call.
     */
    private void initParagraphAreaView() {
        if (rl_paragraph_area == null) {
            rl_paragraph_area = (RelativeLayout) $(R.id.rl_paragraph_area);
            paragraph_area_view = (ParagraphAreaView) $(R.id.paragraph_area_view);
            rl_paragraph_bk = (RelativeLayout) $(R.id.rl_paragraph_bk);
            rl_paragraph_bk.setOnClickListener(this);
            rl_close_detail = (RelativeLayout) $(R.id.rl_close_detail);
            rl_close_detail.setOnClickListener(this);
        }
        paragraph_area_view.parent_activity = parent_activity;
        paragraph_area_view.listener = this;
        paragraph_area_view.source_type = "section";
        paragraph_area_view.is_need_audio = true;
        paragraph_area_view.is_show_audio = true;
        paragraph_area_view.is_hide_english_example = false;
        paragraph_area_view.is_hide_chinese_example = false;
        paragraph_area_view.is_check_member = false;
        ParagraphAreaView.onSnapshotListener ss_listener = SPViewUtil.createSnapshotListner(this.snapshotlistener);
        paragraph_area_view.setOnSnapshotListener(ss_listener);
        paragraph_area_view.setOnExpressionListener(new ParagraphAreaView.onExpressionListener() {
            @Override
            public boolean onIsDone() {
                return false;
            }

            @Override
            public void onChangeDone() {

            }

            @Override
            public void onClickDone() {

            }

            @Override
            public void onClickExpression(int position) {
                // The position indexes the paragraph_list field that updateParagraphAreaView set
                // from the same load.
                ParagraphBean paragraphBean = paragraph_list.get(position);
                if (paragraphBean == null) {
                    ToastUtil.show("未成功打开 error=A1"); return ;
                }
                String expression_key = SPStringUtil.checkNull(paragraphBean.getExpressionkey());
                if (SPStringUtil.isEmpty(expression_key)) {
                    ToastUtil.show("未成功打开 error=A2"); return ;
                }
                SPViewUtil.openExpressionOutline(parent_activity,expression_key,"",source_type,false);
            }

            @Override
            public void onClickExpressionImage() {

            }

            @Override
            public void onClickExpressionTitle() {

            }

            @Override
            public void onClickExpressionVoice() {

            }

            @Override
            public void onClickShowOrHideAllExample(int position) {

            }

            @Override
            public void onClickIsOnlyShowMeaning(int seq_selected) {

            }

            @Override
            public String onLoadMeaningFullText(int seq_selected) {
                return "";
            }

            @Override
            public ExpressionOutlineBean loadExpressionOutlineBean() {
                return null;
            }
        });

        paragraph_area_view.setOnHideLanguageListener(new ParagraphAreaView.onHideLanguageListener() {
            @Override
            public void onSetHideLanguage(boolean is_hide_chinese, boolean is_hide_english) {

            }
        });
    }

    private void hideParagraphAreaView() {
        if (rl_paragraph_area == null) return;
        is_paragraph_area_visible = false;
        rl_paragraph_area.setVisibility(View.GONE);

        if (web_embedded_view != null) web_embedded_view.zoomOut();
    }

    /**
     * Loads with analyzeSubject so that a root subject takes precedence. A missing ID or a null
     * result gives an empty list.
     */
    private List<ParagraphBean> analyzeParagraphList() {
        if (SPStringUtil.isEmpty(material_id)) return new ArrayList<ParagraphBean>();
        MaterialUnitEntity entity = new MaterialUnitEntity();
        entity.parent_activity = parent_activity;
        entity.material_id = material_id;
        entity.subject_selected = analyzeSubject();
        entity.moduleName_selected = moduleName_selected;
        entity.categoryID_selected = categoryID_selected;
        entity.source_type = source_type;
        entity.loadMaterialUnitDataWithNoThread();
        List<ParagraphBean> paragraph_list = entity.paragraph_list;
        if (paragraph_list == null) paragraph_list = new ArrayList<ParagraphBean>();
        return paragraph_list;
    }

    /**
     * 更新目录项目
     */
    private void updateContentIndexView(List<OutlineBean> index_list) {
        if (!is_content_index_view_visible) return;
        if (content_index_view == null) {
            rl_content_index = (RelativeLayout) $(R.id.rl_content_index);
            bk_content_index = (RelativeLayout) $(R.id.bk_content_index);
            bk_content_index.setClickable(true);
            bk_content_index.setOnClickListener(this);
            content_index_view = (ContentIndexView) $(R.id.content_index_view);
            content_index_view.parent_activity = parent_activity;
            final Activity parent_activity = this.parent_activity;
            final String source_type = SPStringUtil.checkNull(this.source_type);
            PrivilegeEntity.isHasMemberPrivilege(SettingEntity.loadSubject());
            content_index_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String info1, String info2, int seq) {
                    clickItemByContentIndexView(info1,info2,seq);
                }
            });
            content_index_view.setOnMyListener(new ContentIndexView.onMyListener() {
                @Override
                public void onClickItem(int seq, int material_seq, String word) {
                    hideContentIndexView();
                    moveHandleByProfile(material_seq);
                }

                @Override
                public void onClickHide() {
                    hideContentIndexView();
                }

                @Override
                public String onLoadItemStat(int material_seq, String word) {
                    // The opened-state lookup is keyed by "wordgroup-" plus the source type
                    // captured when the panel was created.
                    return SettingEntity.isOpenedByContentIndexStat(SettingEntity.loadSubject(), "wordgroup-"+source_type,word);
                }

                @Override
                public void onClickSetting() {

                }
            });
        }
        content_index_view.content_seq_selected = this.seq_selected;
        content_index_view.index_list = index_list;
        content_index_view.is_need_gap_top = false;
        content_index_view.is_need_lefticon = false;
        content_index_view.updateUI();
    }


    /**
     * The visible flag must be set before the update, because updateContentIndexView returns early
     * without it.
     */
    private void clickContentIndexView() {
        is_content_index_view_visible = true;
        updateContentIndexView(transformToOutlineList(profile_list));
        if (rl_content_index != null) {
            rl_content_index.setVisibility(View.VISIBLE);
        }
    }

    private void hideContentIndexView() {
        is_content_index_view_visible = false;
        if (rl_content_index != null) {
            rl_content_index.setVisibility(View.GONE);
        }
    }

    /**
     * Builds index entries from the material captions, cut at "##" and then at "#@". Entries with
     * an empty caption are skipped and do not use up a number. The tag is the row index in groups
     * of 5: entries 0 to 4 get tag 0 and entry 5 gets tag 1, because seq is incremented before the
     * check.
     */
    public static List<OutlineBean> transformToOutlineList(List<OutlineBean> profile_list) {
        if (profile_list == null) return null;
        List<OutlineBean> temp_list = new ArrayList<OutlineBean>();
        int seq = 0;
        int line_size = 0;
        int page_size = 5;
        for(int ii = 0 ;ii<profile_list.size();ii++) {
            OutlineBean outlineBean = profile_list.get(ii);
            if (outlineBean == null) continue;
            String caption = MaterialEntity.analyzeMaterialCaption(outlineBean.getId());
            caption = SPStringUtil.analyzeFirstStringPart(caption,"##");
            caption = SPStringUtil.analyzeFirstStringPart(caption,"#@");
            if (SPStringUtil.isEmpty(caption)) continue;
            OutlineBean outlineBean_item = new OutlineBean();
            outlineBean_item.setCaption(caption);
            outlineBean_item.setObjectid(caption);
            outlineBean_item.setGroup("");
            outlineBean_item.setType("leaf");
            outlineBean_item.setSeq("" + seq);
            seq++;
            outlineBean_item.setTag("" + line_size);
            // 每5项分为一组
            if (seq % page_size == 0) {
                line_size ++;
            }
            temp_list.add(outlineBean_item);
        }
        return temp_list;
    }

    /**
     * Only the side and back events close the panel. Every other event is ignored.
     */
    public void clickItemByContentIndexView(String info1, String info2, int seq) {
        String event = SPStringUtil.checkNull(info1);
        if (SPStringUtil.isEmpty(event)) return;
        if (event.equals("event-side-singleclick") || event.equals("event-page-back")) {
            hideContentIndexView();
        }
    }

    /**
     * 展示标记区域UI
     */
    private void updateMarkAreaView() {
        if (!is_need_done_area) return;
        if (rl_mark_area == null || mark_area_view == null) {
            initMarkAreaView();
            if (rl_mark_area == null || mark_area_view == null) return;
        }
        if (SPStringUtil.isEmpty(expression_key)) {
            rl_mark_area.setVisibility(View.GONE);
        }else {
            rl_mark_area.setVisibility(View.VISIBLE);
        }
        boolean is_master = false;
        boolean is_simple = false;
        boolean is_part = false;
        boolean is_focus = false;
        if (!SPStringUtil.isEmpty(sentence_chn)) {
            //  底部按钮控制
            is_master = SectionCardView.isMaster("sentence-chn",sentence_chn);
            is_simple = SectionCardView.isSimple("sentence-chn",sentence_chn);
            is_part = SectionCardView.isPart("sentence-chn",sentence_chn);
            is_focus = SectionCardView.isFocus("sentence-chn",sentence_chn);
            SectionCardView.isDone("sentence-chn",sentence_chn);
        }else if (!SPStringUtil.isEmpty(expression_key)) {
            is_master = WordCardView.isMaster(expression_key);
            is_simple = WordCardView.isSimple(expression_key);
            is_part = WordCardView.isPart(expression_key);
            is_focus = WordCardView.isFocus(expression_key);
            WordCardView.isDone(expression_key);
        }
        mark_area_view.isMaster = is_master;
        mark_area_view.isSimple = is_simple;
        mark_area_view.isPart = is_part;
        mark_area_view.isFocus = is_focus;
        mark_area_view.is_show_tag = false;
        mark_area_view.is_four_button = true;
        mark_area_view.expression_key = this.expression_key;
        mark_area_view.sentence_chn = this.sentence_chn;
        mark_area_view.updateUI();
    }

    /**
     * Both views come from the layout. The method returns without a listener if either is missing,
     * and the caller then skips the update.
     */
    private void initMarkAreaView() {
        rl_mark_area = (RelativeLayout) $(R.id.rl_mark_area);
        mark_area_view = (MarkAreaView) $(R.id.mark_area_view);
        if (rl_mark_area == null || mark_area_view == null) return;

        rl_mark_area.setVisibility(View.VISIBLE);
        mark_area_view.setVisibility(View.VISIBLE);
        mark_area_view.parent_activity = parent_activity;
        mark_area_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String info1, String info2, int seq) {
                clickItemByMarkAreaView(info1,info2, seq);
            }
        });
    }

    public void clickItemByMarkAreaView(String info1, String info2, int seq)  {
        String event = SPStringUtil.checkNull(info1);
        if (SPStringUtil.isEmpty(event)) return;
        if (event.equals("event-master-singleclick")) {
            clickMarkMaster();
        }else if (event.equals("event-simple-singleclick")) {
            clickMarkSimple();
        }else if (event.equals("event-part-singleclick")) {
            clickMarkPart();
        }else if (event.equals("event-focus-singleclick")) {
            clickMarkFocus();
        }
    }

    /**
     * Each mark handler stores the mark for the current word or, failing that, the sentence. It
     * then sends the matching event through clickItem so that saving and the view refresh happen
     * in one place.
     */
    private void clickMarkMaster() {
        if (!SPStringUtil.isEmpty(expression_key)) {
            WordCardView.clickMaster(SettingEntity.loadSubject(), expression_key);
        }else if (!SPStringUtil.isEmpty(sentence_chn)) {
            SectionCardView.clickSimple("sentence-chn",sentence_chn);
        }
        clickItem("event-master-singleclick","",0);
    }

    private void clickMarkSimple() {
        if (!SPStringUtil.isEmpty(expression_key)) {
            WordCardView.clickSimple(SettingEntity.loadSubject(),expression_key);
        }else if (!SPStringUtil.isEmpty(sentence_chn)) {
            SectionCardView.clickSimple("sentence-chn",sentence_chn);
        }
        clickItem("event-simple-singleclick","",0);
    }

    private void clickMarkPart() {
        if (!SPStringUtil.isEmpty(expression_key)) {
            WordCardView.clickPart(SettingEntity.loadSubject(),expression_key);
        }else if (!SPStringUtil.isEmpty(sentence_chn)) {
            SectionCardView.clickPart("sentence-chn",sentence_chn);
        }
        clickItem("event-part-singleclick","",0);
    }

    private void clickMarkFocus() {
        if (!SPStringUtil.isEmpty(expression_key)) {
            WordCardView.clickFocus(SettingEntity.loadSubject(),expression_key);
        }else if (!SPStringUtil.isEmpty(sentence_chn)) {
            SectionCardView.clickFocus("sentence-chn",sentence_chn);
        }
        clickItem("event-focus-singleclick","",0);
    }

    /**
     * Stops at the first entry instead of wrapping around.
     */
    private void prevHandle() {
        if (profile_list == null || profile_list.size() == 0 || profile_list.size() == 0) {
            ToastUtil.show("没有更多视频了");
            return ;
        }
        if (seq_selected == 0) {
            ToastUtil.show("已经是第一个，没有更多视频了");
            return;
        }
        seq_selected = MyUtil.prevSeq(seq_selected,profile_list.size());
        switchHandle();
    }

    /**
     * A next index of 0 is taken as the end of the list: a toast is shown and the host is asked to
     * finish.
     */
    public void nextHandle() {
        if (profile_list == null || profile_list.size() == 0 || profile_list.size() == 0) {
            ToastUtil.show("没有更多视频了");
            return ;
        }
        int seq_full = MyUtil.nextSeq(seq_selected,profile_list.size());
        if (seq_full == 0) {
            ToastUtil.show("最后一个，恭喜完成任务");
            if (viewListener != null) viewListener.onClickItem("event-finish","",0);
            return;
        }
        seq_selected = seq_full;
        switchHandle();
    }

    /**
     * Rejects indices that are invalid for the current list, leaving the current item unchanged.
     */
    private void moveHandleByProfile(int seq_selected) {
        if (!MyUtil.isValidListAndSeqByOutline(profile_list,seq_selected)) {
            ToastUtil.show("\n"  + "切换未成功" + "\n");
            return ;
        }
        this.seq_selected = seq_selected;
        switchHandle();
    }

    /**
     * Stops the current page and starts the asynchronous refresh. The host receives "event-switch"
     * right away, before the new item has finished loading.
     */
    private void switchHandle() {
        if (web_embedded_view != null) web_embedded_view.stopWebView();
        updatePagerUI();
        // 切换后通知监听
        if (viewListener != null) viewListener.onClickItem("event-switch","",0);
    }

    /**
     * Toggles the done mark for the current word or sentence in the two chinese-english quiz
     * modules, then refreshes the badge.
     */
    public void clickDoneIcon() {
        if (isNeedFilterByExamWord(subject_selected,moduleName_selected)) {
            if (!SPStringUtil.isEmpty(expression_key)) {
                WordCardView.clickDoneIcon("chinese-english",expression_key);
            }
        }
        if (isNeedFilterByOralLevel(subject_selected,moduleName_selected)) {
            String this_sentence = SPStringUtil.checkNull(material_outline.getCaption()).trim();
            if (!SPStringUtil.isEmpty(this_sentence)) {
                SectionCardView.clickDoneIconWith4("sentence-chn",this_sentence);
            }
        }
        updateDoneTextArea();
    }

    public void clickFocusIcon() {
        if (isNeedFilterByExamWord(subject_selected,moduleName_selected)) {
            WordCardView.clickFocus("chinese-english",expression_key);
        }
        updateDoneTextArea();
    }

    /**
     * Looks up the hint views once. The hint closes on its own click through hideHintView, which
     * also stops its timer.
     */
    private void showHintView() {
        if (is_hint_view_visible) return;
        if (hint_view == null) {
            rl_hint_view = (RelativeLayout) $(R.id.rl_hint_view);
            hint_view = (HintViewWithTimer) $(R.id.hint_view);
            hint_view.parent_activity = parent_activity;
            final Activity parent_activity = this.parent_activity;
            if (hint_view != null) hint_view.setOnMyListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String info1, String info2, int seq_selected) {
                    hideHintView();
                }
            });
        }
        is_hint_view_visible = true;
        if (rl_hint_view != null) rl_hint_view.setVisibility(View.VISIBLE);
        if (hint_view != null) {
            hint_view.hint_text = "回到第一个了";
            hint_view.updateUI();
        }
    }

    private void hideHintView() {
        is_hint_view_visible = false;
        if (rl_hint_view != null) rl_hint_view.setVisibility(View.GONE);
        if (hint_view != null) hint_view.stopTimer();
    }

    /**
     * Moves the live web view into a full-screen activity through a static field and detaches it
     * here. The activity is chosen by orientation. The flag stops onPause and stopWebView from
     * halting playback while the view is away.
     */
    public void screenTransfer() {
        if (web_embedded_view == null || rl_container == null || parent_activity == null) {
            ToastUtil.show("未打开成功");
            return;
        }
        boolean is_verti_video = isVertiVideo(web_url,material_stat);
        if (is_verti_video) {
            SPWebOneActivityByVertiVideo.web_embedded_view = web_embedded_view;
            rl_container.removeView(web_embedded_view);
            Intent intent = new Intent(MyApplication.getContext(), SPWebOneActivityByVertiVideo.class);
            parent_activity.startActivity(intent);
        }else {
            SPWebOneActivityByLandscapeVideo.web_embedded_view = web_embedded_view;
            rl_container.removeView(web_embedded_view);
            Intent intent = new Intent(MyApplication.getContext(), SPWebOneActivityByLandscapeVideo.class);
            parent_activity.startActivity(intent);
        }
        is_open_screentransfer = true;
    }

    /**
     * Re-attaches the view held in the activity's static field and clears that field. It then
     * rebinds the listeners to this pager. The flag is cleared even if re-attaching throws.
     */
    public void screenRestore() {
        try {
            if (web_embedded_view != null) {
                boolean is_verti_video = isVertiVideo(web_url,material_stat);
                if (is_verti_video) {
                    rl_container.addView(SPWebOneActivityByVertiVideo.web_embedded_view);
                    SPWebOneActivityByVertiVideo.web_embedded_view = null;
                }else {
                    rl_container.addView(SPWebOneActivityByLandscapeVideo.web_embedded_view);
                    SPWebOneActivityByLandscapeVideo.web_embedded_view = null;
                }
                web_embedded_view.parent_activity = parent_activity;
                web_embedded_view.hideCloseButton();
                updateWebEmbeddedViewListener();
                web_embedded_view.showLeftButtonArea();
            }
        }catch (Exception err){
            LogUtil.printError(err);
        }
        is_open_screentransfer = false;
    }

    public static boolean isVertiVideo(String web_url,String stat) {
        web_url = SPStringUtil.checkNull(web_url);
        boolean is_verti_by_weburl = false;
        if (web_url.contains("#@")) {
            if (web_url.contains("#@11") || SPStringUtil.checkNull(SPStringUtil.analyzeSecondStringPartWithNull(web_url,"#@")).contains("verti")) {
                is_verti_by_weburl = true;
            }
        }
        boolean is_verti_by_stat = false;
        stat = SPStringUtil.checkNull(stat);
        if (stat.contains("verti")) {
            is_verti_by_stat = true;
        }
        return is_verti_by_weburl|| is_verti_by_stat;
    }

    public static boolean isVideoWeb(OutlineBean outlineBean) {
        if (outlineBean == null) return false;
        String weburl = SPStringUtil.checkNull(outlineBean.weburl);
        if (SPStringUtil.isEmpty(weburl)) {
            weburl = SPStringUtil.checkNull(outlineBean.getClickurl());
            if (weburl.contains("]]")) weburl = SPStringUtil.analyzeFirstStringPart(weburl,"]]");
        }
        String stat = SPStringUtil.checkNull(outlineBean.stat);
        boolean is_video = true;
        if (SPStringUtil.isEmpty(weburl)) {
            return false;
        }
        if (weburl.contains("#@")) {
            is_video = !weburl.contains("#@33");
            String secondString = SPStringUtil.analyzeSecondStringPartWithNull(weburl,"#@");
            if (SPStringUtil.checkNull(secondString).contains("webie")) {
                is_video = false;
            }
        }
        if (stat.contains("webie")) {
            return false;
        }
        return is_video;
    }
    /**
     * wordclip and the modules filtered by the exam subject reload, without auto audio.
     */
    public void SwitchExamSubject() {
        String moduleName = SPStringUtil.checkNull(moduleName_selected);
        // Other modules ignore the switch, because their lists do not depend on the exam subject.
        if (moduleName.equals("wordclip") || isNeedFilterByExamWord(subject_selected, moduleName)) {
            is_need_refresh_data = true;
            triggerUpdateData(false);
        }
    }

    @Override
    public void clickDone() {

    }

    @Override
    public void clickItemWithWeb(int seq_selected) {

    }

    public void goTop() {

    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public boolean onIsTextMode() {
        return false;
    }

    @Override
    public boolean onIsShowSecondInMiddleToolArea() {
        return true;
    }

    @Override
    public void onClickTextByExampleTextMode(int seq_selected) {

    }

    @Override
    public void onClickFirstInMiddleToolArea() {

    }

    @Override
    public void onClickSecondInMiddleToolArea() {

    }

    @Override
    public void onClickFourInMiddleToolArea() {

    }

    @Override
    public void onClickFifthInMiddleToolArea() {

    }

    @Override
    public void onClickSwitchMode(int mode) {

    }

    @Override
    public void onClickText(int seq_selected) {

    }

    @Override
    public void onClickText1(int seq_selected) {

    }

    /**
     * 返回键后处理,返回true表示已经处理,不必继续
     * @return
     */
    public boolean handleWhenBackKeydown() {
        if (web_embedded_view != null) {
            if (web_embedded_view.handleWhenBackKeydown()) return true;
        }
        if (is_content_index_view_visible) {
            hideContentIndexView(); return true;
        }
        if (is_paragraph_area_visible) {
            hideParagraphAreaView(); return true;
        }
        return false;
    }

    @Override
    public void updateUI(PagerParamBean pagerParamBean, boolean isRefresh) {

    }

    @Override
    public void removePageView() {

    }

    /**
     * Stops both the spoken audio and the web page.
     */
    public void stopAll() {
        stopAutoAudio();
        stopWebView();
    }

    /**
     * Cancels downloads, stops playback and resets the audio entity's state. The entity itself is
     * kept for reuse.
     */
    public void stopAutoAudio() {
        if (audio_once_entity != null){
            audio_once_entity.stopDownload();
            audio_once_entity.stopAudioPlay();
            audio_once_entity.statInit();
        }
    }

    @Override
    public void stopWebView() {
        if (is_open_screentransfer) return;
        if (web_embedded_view != null) web_embedded_view.stopWebView();
    }

    /**
     * Destroys the embedded web view and drops the reference. The next updateWebEmbeddedView
     * builds a fresh one.
     */
    public void handleWhenOpenNewActivity() {
        stopWebView();
        if (web_embedded_view != null) web_embedded_view.onPause();
        if (rl_container != null && web_embedded_view != null) {
            rl_container.removeView(web_embedded_view);
            web_embedded_view.onDestroy();
            web_embedded_view = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (web_embedded_view != null) web_embedded_view.onResume();
        if (web_mask_view != null) web_mask_view.onResume();
        if (is_open_screentransfer) {
            screenRestore();
        }
        if (is_open_new_activity) {
            is_open_new_activity = false;
            boolean is_refresh = false;
            if (isNeedFilterByExamWord(subject_selected,moduleName_selected)) {
                String exam_subject_setting = SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectSetting());
                if (!SPStringUtil.checkNull(exam_subject).equals(exam_subject_setting)) {
                    is_refresh = true;
                }
            }
            if (is_refresh) refreshDataAndUI();
        }
    }

    @Override
    public void onPause() {
        is_open_new_activity = true;
        if (!is_open_screentransfer) {
            stopAll();
            if (web_embedded_view != null) web_embedded_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (web_embedded_view != null) web_embedded_view.onDestroy();
        hideHintView();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                clickBack();
                break;
            case R.id.rl_more:
                clickMore();
                break;
            case R.id.tv_title:
                clickTitle();
                break;
            case R.id.rl_1:
                clickReview();
                break;
            case R.id.tv_cover:
                clickShowCover();
                break;
            case R.id.rl_paragraph_bk:
                hideParagraphAreaView();
                break;
            case R.id.rl_close_detail:
                hideParagraphAreaView();
                break;
            case R.id.bk_content_index:
                hideContentIndexView();
                break;
            default:
                break;
        }
    }

    /**
     * Receives done changes reported by the mask view.
     */
    private SPWebWithMaskPager.onMyListener webMaskListener;
    public void setOnWebListener(SPWebWithMaskPager.onMyListener webMaskListener) {
        this.webMaskListener = webMaskListener;
    }

    /**
     * 监听
     */
    public interface onMyListener {
        /**
         * 更新工具区域
         */
        void onUpdateToolAreaView();
    }

    private ModuleVideoPager.onMyListener myListener;
    public void setOnMyListener(ModuleVideoPager.onMyListener myListener) {
        this.myListener = myListener;
    }

    /**
     * The host listener receives "event-finish", "event-switch" and any item event that clickItem
     * does not handle itself.
     */
    private SPListenerHolder.onViewListener viewListener;
    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) {
        this.viewListener = viewListener;
    }
}
