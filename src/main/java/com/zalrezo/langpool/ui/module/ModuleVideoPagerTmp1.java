/*
 * Shows a list of learning items one at a time, each as a web-hosted video in an embedded web view
 * with a mask overlay, a title bar with audio buttons, an optional done-marking area, a content
 * index list and a paragraph area. updatePagerUI starts a worker thread that runs updateData,
 * which loads and filters profile_list, picks seq_selected and derives the material_*, web_url and
 * mask_outline fields. It then posts updateUIWithNoUpdateData to the UI thread, which pushes those
 * fields into the child views and restarts auto audio. Navigation (nextHandle, prevHandle,
 * moveHandleByProfile) only changes seq_selected and calls switchHandle, which reruns the same
 * load-then-render path. For full screen, the web view is lent to another activity through a
 * static field and taken back in onResume.
 */
package com.zalrezo.langpool.ui.module;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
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
import com.zalrezo.langpool.ui.common.DoneAreaView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.hint.HintViewWithTimer;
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
import com.zalrezo.langpool.ui.language.exam.ExpressionMeaningPager;
import com.zalrezo.langpool.ui.language.exam.ExpressionMeaningView;
import com.zalrezo.langpool.ui.language.oral.OralTestCardView;
import com.zalrezo.langpool.ui.language.search.MaterialSearchBookView;
import com.zalrezo.langpool.ui.language.tool.ContentIndexView;
import com.zalrezo.langpool.ui.language.word.WordCardView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The pager registers itself as the click listener of its own title, audio and close views, so
 * onClick below handles them; it also serves as the listener of the paragraph area view created in
 * initParagraphAreaView.
 */
public class ModuleVideoPagerTmp1 extends BasePager
    implements
    ParagraphAreaView.onMyListener
{
    public ModuleVideoPagerTmp1(Activity activity) {
        super(activity);
    }

    /**
     * Item currently displayed, set by analyzeMaterial to profile_list[seq_selected] or replaced
     * by a built bean in analyzeDefaultVideo; clickItem refuses every event while it is null.
     */
    private OutlineBean material_outline;

    /*
      B-输入参数
     */
    public int page_total = 3;
    public int page_seq = 0;

    /*
       C-外部输入数据
     */
    public String page_title;
    /**
     * Index into profile_list; -1 means not chosen yet. analyzeMaterial resets any value that
     * MyUtil.isValidListAndSeqByOutline rejects to 0 before reading the item, and then saves it as
     * the last-learned position.
     */
    public int seq_selected = -1;
    public boolean is_side_finish = false;
    public boolean is_need_side_navigation = false;
    /**
     * In review mode the "needs learning" shortcut in the mark filters is skipped, the sentence
     * buckets are shuffled, and loadProfileList keeps the marked list even when it is empty.
     */
    public boolean is_mode_review = false;

    /**
     * The is_show_* flags below are recomputed on every render by analyzeButtonShow and copied
     * onto the embedded web view in updateWebEmbeddedView.
     */
    private boolean is_show_refresh = false;
    private boolean is_show_screen_transfer = false;
    private boolean is_need_updown_gesture = true;
    private boolean is_show_detail = false;
    private boolean is_show_subject = false;
    private boolean is_show_word = false;
    private boolean is_show_group = false;
    private boolean is_show_oral = false;
    private boolean is_show_chapter = false;
    private boolean is_show_list = false;
    private boolean is_control_txt = false;

    /**
     * True while the web view is hosted by a full-screen activity; stopWebView and onPause then
     * leave playback running, and onResume calls screenRestore to take the view back.
     */
    private boolean is_open_screentransfer = false;

    public boolean is_need_title = false;
    public boolean is_need_title_finish = false;
    public boolean is_need_title_more = false;

    /**
     * profile_list is the working list that navigation indexes into; profile_list_init, when set
     * by the caller, is used as-is in place of a database load and also blocks refreshDataAndUI.
     */
    public List<OutlineBean> profile_list;
    public List<OutlineBean> profile_list_init;

    /**
     * Selection keys passed to MaterialEntity.loadProfileListByDateAndPeople and to the
     * last-material setting key; an empty categoryID_selected is replaced by "all" before loading.
     */
    public String subject_selected = "";
    public String subject_root = "";
    public String moduleName_selected = "";
    public String categoryID_selected = "";
    public String filter_text = "";
    public String video_range = "";
    public String source_type = "";
    public boolean is_subject_videolist = false;

    /**
     * Set true by analyzeDefaultVideo when the placeholder video replaces a missing item.
     */
    private boolean is_need_no_video = false;

    /**
     * Gates both creation of the done area view and each of its updates; when false,
     * updateDoneAreaView returns at once.
     */
    public boolean is_need_done_area = false;

    /**
     * Forces updateData to reload the list even though profile_list already exists; updateData
     * clears it after the reload.
     */
    public boolean is_need_refresh_data = false;

    /**
     * Set in onPause and consumed in the next onResume, so the exam-subject comparison runs only
     * after the user has left and come back.
     */
    boolean is_open_new_activity = false;
    private boolean is_need_hint = true;
    private boolean is_auto_playing;

    /**
     * Needed for runOnUiThread: without it triggerUpdateDataThread still loads data but never
     * renders it.
     */
    public Activity parent_activity;

    public HintViewWithTimer hint_view;
    private boolean is_hint_view_visible;

    /**
     * Created lazily by updateAudioOnceManageEntity the first time an audio list exists, then
     * reused and stopped before each replay.
     */
    private AudioManageNewEntity audio_once_entity;

    public ContentIndexView content_index_view;

    /**
     * Exam-subject setting as it was when the list was last loaded; onResume compares it with the
     * current setting to decide whether to reload.
     */
    private String exam_subject;

    private SPWebEmbeddedView web_embedded_view;
    private SPWebMaskView web_mask_view;
    public String web_url;
    private String material_text;
    public String material_search;
    public String material_search_ui;
    public String material_title;
    public String material_caption;
    public String material_id;
    private String material_desc;
    public String material_stat;

    /**
     * First expression of the current item's key, filled by analyzeMaskOutlineByWord; a non-empty
     * value switches the title, mark buttons and done area into word mode.
     */
    public String expression_key;

    /**
     * Reused across items and created lazily; each analyzeMaskOutline* call overwrites its title,
     * seq, caption, text and desc rather than creating a new bean.
     */
    private OutlineBean mask_outline;
    public String mask_title;

    /**
     * Chinese and English sentence of the current oral item, set only by analyzeMaskOutlineByOral;
     * a non-empty sentence_chn makes the done indicators use sentence marks instead of word marks.
     */
    public String sentence_chn;
    public String sentence_eng;

    /*

       D-内部UI布局
     */
    private RelativeLayout rl_title;
    private RelativeLayout rl_back;
    private RelativeLayout rl_more;
    private TextView tv_title;
    private TextView tv_desc;
    private TextView tv_seq;
    private RelativeLayout rl_audio_big;
    private RelativeLayout rl_audio_small;

    private LinearLayout ll_pagehint_bar;
    private TextView tv_page1;
    private TextView tv_page2;
    private TextView tv_page3;

    private ImageView iv_donetext;
    private RelativeLayout rl_done_area;
    private RelativeLayout bk_done_area;
    private DoneAreaView done_area_view;

    private RelativeLayout rl_web_mask_view;

    private RelativeLayout rl_paragraph_area;
    private ParagraphAreaView paragraph_area_view;
    private RelativeLayout rl_paragraph_bk;
    private RelativeLayout rl_close_detail;
    private boolean is_paragraph_area_visible;

    /**
     * Paragraphs shown in the paragraph area, replaced on each updateParagraphAreaView;
     * onClickExpression indexes into it by the clicked position.
     */
    private List<ParagraphBean> paragraph_list;
    private ParagraphAreaView.onSnapshotListener snapshotlistener;

    private RelativeLayout rl_hint_view;

    private RelativeLayout rl_donetext;

    private RelativeLayout rl_content_index;
    private RelativeLayout bk_content_index;
    /**
     * While true, every render calls clickContentIndexView again so the highlighted row follows
     * seq_selected, and the back key closes the list before anything else.
     */
    private boolean is_content_index_view_visible;

    /**
     * Also the sentinel for UI setup: initUI and its callers run view lookup only while this is
     * still null.
     */
    private RelativeLayout rl_pager;
    private RelativeLayout rl_page_container;

    private ProgressBar pb_loading;

    private SPWebWithMaskPager.onMyListener webMaskListener;
    private onMyListener myListener;
    private RelativeLayout rl_container;

    /**
     * Callback for asking the host to refresh its tool area; stored through setOnMyListener.
     */
    public interface onMyListener {
        void onUpdateToolAreaView();
    }

    /**
     * Only onChangeDone from the mask view is forwarded to this listener, in initWebMaskView.
     */
    public void setOnWebListener(SPWebWithMaskPager.onMyListener webListener) {
        webMaskListener = webListener;
    }

    public void setOnMyListener(onMyListener mListener) {
        myListener = mListener;
    }

    /**
     * Audio is stopped first, then the web view; during screen transfer the web view part does
     * nothing.
     */
    public void stopAll() {
        stopAutoAudio();
        stopWebView();
    }

    public void stopAutoAudio() {
        // Does nothing until the audio entity has been created; otherwise it cancels any pending
        // download, stops playback and resets the entity state so the next clickPlayOrPause starts
        // fresh.
        if (audio_once_entity != null) {
            audio_once_entity.stopDownload();
            audio_once_entity.stopAudioPlay();
            audio_once_entity.statInit();
        }
    }

    @Override
    public void stopWebView() {
        // The view now belongs to the full-screen activity, so stopping it here would stop the
        // video the user is watching there.
        if (is_open_screentransfer) {
            return;
        }

        // update view
        if (web_embedded_view != null) {
            web_embedded_view.stopWebView();
        }
    }

    /**
     * Pauses, detaches and destroys the embedded view and drops the reference; the next
     * updateWebEmbeddedView creates a fresh one through initWebEmbeddedView.
     */
    public void handleWhenOpenNewActivity() {
        stopWebView();
        if (web_embedded_view != null) {
            web_embedded_view.onPause();
        }
        if (rl_container != null && web_embedded_view != null) {
            rl_container.removeView(web_embedded_view);
            web_embedded_view.onDestroy();
            web_embedded_view = null;
        }
    }

    @Override
    public void onPause() {
        // Set before any other step so the following onResume performs the reload check even
        // during screen transfer.
        is_open_new_activity = true;
        // During screen transfer neither audio nor video is stopped, since playback continues in
        // the full-screen activity.
        if (!is_open_screentransfer) {
            stopAll();

            if (web_embedded_view != null) {
                web_embedded_view.onPause();
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Web views are resumed first, then a lent view is reattached, then the data check may
        // start a reload that renders into them.
        super.onResume();
        if (web_embedded_view != null) {
            web_embedded_view.onResume();
        }

        if (web_mask_view != null) {
            web_mask_view.onResume();
        }

        if (is_open_screentransfer) {
            screenRestore();
        }

        if (is_open_new_activity) {
            boolean is_need_refresh = false;
            is_open_new_activity = false;
            // Only exam-word modules depend on the exam subject. Both sides go through checkNull,
            // so a null snapshot and an empty setting compare equal and cause no reload; a
            // snapshot of "A" against a setting of "B" does.
            if (isNeedFilterByExamWord(subject_selected, moduleName_selected)) {
                String exam_subject_texttmp = ExamWordNavigationView.loadExamSubjectSetting();
                exam_subject_texttmp = SPStringUtil.checkNull(exam_subject_texttmp);
                if (!SPStringUtil.checkNull(exam_subject).equals(exam_subject_texttmp)) {
                    is_need_refresh = true;
                }
            }

            if (is_need_refresh) {
                // refreshDataAndUI itself skips the reload when the list came from
                // profile_list_init or no module is selected.
                refreshDataAndUI();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (web_embedded_view != null) {
            web_embedded_view.onDestroy();
        }

        // Hiding the hint also stops its timer before the base class tears the pager down.
        hideHintView();
        super.onDestroy();
    }

    @Override
    protected View createView() {
        // Inflated with the application context and no parent; the view is attached by BasePager.
        View view = View.inflate(MyApplication.getContext(), R.layout.module_video_pager, null);
        return view;
    }

    @Override
    public void initData() {
        try {
            if (rl_pager == null) {
                initUI();
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    @Override
    public void updatePagerUI()
    {
        try {
            if (rl_pager == null) {
                initUI();
            }

            triggerUpdateDataThread(true);
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Looks up views through $ and registers this pager as their click listener; every lookup is
     * null-checked, so a layout without a given id is tolerated. Views for the paragraph area,
     * index list, hint, done area and mask are looked up lazily elsewhere.
     */
    public void initUI() {
        if (rl_pager != null) {
            return;
        }

        rl_title = (RelativeLayout)$(R.id.rl_title);
        rl_back = (RelativeLayout)$(R.id.rl_back);
        rl_more = (RelativeLayout)$(R.id.rl_more);

        tv_seq = (TextView)$(R.id.tv_seq);
        tv_title = (TextView)$(R.id.tv_title);
        tv_desc = (TextView)$(R.id.tv_desc);
        if (tv_title != null) {
            tv_title.setOnClickListener(this);
        }

        if (tv_desc != null) {
            tv_desc.setOnClickListener(this);
        }

        rl_audio_big = (RelativeLayout)$(R.id.rl_audio_big);
        rl_audio_small = (RelativeLayout)$(R.id.rl_audio_small);
        if (rl_audio_big != null) {
            rl_audio_big.setOnClickListener(this);
        }

        if (rl_audio_small != null) {
            rl_audio_small.setOnClickListener(this);
        }

        ll_pagehint_bar = (LinearLayout)$(R.id.ll_pagehint_bar);
        tv_page1 = (TextView)$(R.id.tv_page1);
        tv_page2 = (TextView)$(R.id.tv_page2);
        tv_page3 = (TextView)$(R.id.tv_page3);

        if (rl_back != null) {
            rl_back.setOnClickListener(this);
        }

        if (rl_more != null) {
            rl_more.setOnClickListener(this);
        }

        rl_donetext = (RelativeLayout)$(R.id.rl_donetext);
        iv_donetext = (ImageView)$(R.id.iv_donetext);
        if (iv_donetext != null) {
            iv_donetext.setOnClickListener(this);
        }

        rl_pager = (RelativeLayout)$(R.id.rl_pager);
        rl_page_container = (RelativeLayout)$(R.id.rl_page_container);

        rl_container = (RelativeLayout)$(R.id.rl_container);
    }

    /**
     * Static cache filled on the first analyzeTitle call and shared by all instances; it is not
     * reloaded afterwards, so later setting changes are not picked up.
     */
    private static List<String> website_title_list;
    /**
     * Each entry has the form "start-KEY #@ LABEL" or "contain-KEY #@ LABEL", as parsed by
     * analyzeTitle. The list comes from the website-title setting text; when that yields nothing,
     * the built-in entries below are used. The result is never null.
     */
    public static List<String> initWebsiteMap() {
        List<String> map = null;

        map = SPStringUtil.stringToList(
                SPStringUtil.checkNull(
                        SettingEntity.textOfWebsiteTitleInSetting()));

        if (map == null) {
            map = new ArrayList<>();
        }

        if (map.size() == 0) {
            map.add("start-bl- #@ 哔哩哔哩");
            map.add("contain-bilibili #@ 哔哩哔哩");
            map.add("contain-v.qq #@ 腾讯视频");
            map.add("start-tx- #@ 腾讯视频");
            map.add("contain-ixigua.com #@ 西瓜视频");
            map.add("contain-v.douyin #@ 抖音");
            map.add("contain-v.kuaishou #@ 快手");
            map.add("contain-haokan.baidu #@ 好看视频");
            map.add("contain-baidu.com #@ 百度");
            map.add("contain-toutiao #@ 今日头条");
            map.add("contain-videosite.example #@ 示例站点");
        }

        return map;
    }

    /**
     * Renders state produced by updateData and must run on the UI thread. Order matters:
     * analyzeButtonShow needs mask_outline; updateWebEmbeddedView consumes the button flags;
     * updateWebMaskView resets is_show_answer to false before updateTitle reads it, so a new item
     * always opens in video mode.
     */
    private void updateUIWithNoUpdateData(boolean is_closeaudio) {
        try {
            if (rl_pager == null) {
                initUI();
            }

            updateDoneTextArea();

            analyzeButtonShow();
            updateWebEmbeddedView();
            updateWebMaskView();
            updateTitle();

            if (is_need_done_area) {
                updateDoneAreaView();
            }

            // Restarts automatic reading for the newly shown item; the false argument is passed on
            // to makeAudioParagraphList as its last flag.
            if (is_closeaudio) {
                updateAudioOnceManageEntity(false);
            }

            // Re-shows the open index list so its selected row matches the new seq_selected.
            if (is_content_index_view_visible) {
                clickContentIndexView();
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * Reloads from the database only when the list is not caller-supplied and a module is
     * selected; is_need_refresh_data makes updateData bypass its "already loaded" check.
     */
    public void refreshDataAndUI() {
        try {
            if (profile_list_init != null) {
                return;
            }

            if (SPStringUtil.isEmpty(moduleName_selected)) {
                return;
            }

            is_need_refresh_data = true;

            updatePagerUI();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /*
       外部调用
     */
    public void triggerUpdateData(){
        triggerUpdateDataThread(false);
    }

    /**
     * Each call starts a new thread. Exceptions from updateData are only logged and the UI update
     * still runs, rendering whatever fields were set before the failure.
     */
    public void triggerUpdateDataThread(final boolean is_closeaudio){
        new Thread() {
            public void run() {
                try {
                    updateData();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }

                if (parent_activity == null) {
                    return;
                }

                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            updateUIWithNoUpdateData(is_closeaudio);
                        } catch (Exception e) {
                            LogUtil.printError(e);
                        }
                    }
                });
            }
        }.start();
    }


    /**
     * The list is loaded once and then reused, so moving between items re-runs only the analyze
     * steps. It is reloaded again only when is_need_refresh_data is set.
     */
    public void updateData() {
        // 更新Outline数据
        if (profile_list == null || is_need_refresh_data) {
            // 外部已初始化数据
            if (profile_list_init != null) {
                // A caller-supplied list always starts at its first item; no saved position is
                // consulted.
                profile_list = profile_list_init;
                seq_selected = 0;
            }
            else {
                loadProfileList();
            }

            is_need_refresh_data = false;
        }

        // Order matters: analyzeMaterial sets material_outline and web_url, which analyzeWebURL
        // checks for the placeholder fallback, and analyzeMaskOutline reads material_stat,
        // material_title and the outline.
        analyzeMaterial();
        analyzeWebURL();
        analyzeMaskOutline();
    }

    /**
     * Loads the list for the current subject, module, category and filter, narrows it by exam word
     * or oral level for the modules that need it, then picks the starting index.
     */
    private void loadProfileList() {
        if (SPStringUtil.isEmpty(categoryID_selected)) {
            categoryID_selected = "all";
        }

        profile_list = MaterialEntity.loadProfileListByDateAndPeople(
                subject_selected,
                subject_root,
                moduleName_selected,
                categoryID_selected,
                filter_text);

        // Snapshot later compared in onResume to detect that the exam subject changed while
        // another screen was open.
        exam_subject = ExamWordNavigationView.loadExamSubjectSetting();
        boolean is_filterbyword = isNeedFilterByExamWord(subject_selected, moduleName_selected);
        List<OutlineBean> list_learn = null;
        List<OutlineBean> list_temp = null;
        // The word and oral module sets are disjoint (wordclip, wordfunny, knowledge versus
        // oralfunny), so at most one of the two filter pairs runs. list_learn is the
        // level-filtered list and list_temp its mark-sorted version.
        if (is_filterbyword) {
            list_learn = ModuleVideoPagerTmp1.filterProfileListByExamWord(profile_list, exam_subject);
            list_temp = filterProfileListByWordMarked(list_learn, is_mode_review);
        }

        boolean is_filterbyoral = isNeedFilterByOralLevel(subject_selected, moduleName_selected);
        if (is_filterbyoral) {
            list_learn = ModuleVideoPagerTmp1.filterProfileListByOralLevel(profile_list, video_range);
            list_temp = filterProfileListBySentenceMarked(list_learn, is_mode_review);
        }

        if (is_filterbyword || is_filterbyoral) {
            // Falls back to the unsorted filtered list when marking left nothing outside review
            // mode. Example: 10 items pass the exam filter, none has a usable first word, so
            // list_temp is empty and all 10 are shown; in review mode list_temp is used even if
            // empty.
            boolean is_needallvideo = (!is_mode_review && list_learn != null && list_learn.size() > 0 && (list_temp == null || list_temp.size() == 0)) ;
            if (is_needallvideo) {
                profile_list = list_learn;
            }
            else {
                profile_list = list_temp;
            }
        }

        // Per-exam setting key, so saved positions differ between exam subjects.
        String subject_setting = analyzeSubjectSetting(subject_selected, moduleName_selected);
        if (moduleName_selected.equals("wordfunny") ||
                moduleName_selected.equals("oralfunny"))
        {
            // The two "funny" modules start from the first suitable item; other modules resume
            // from the saved prior position and may then jump to newly added material.
            seq_selected = MaterialEntity.analyzeSeqByFirst(profile_list,
                    subject_setting, moduleName_selected, categoryID_selected);
        }
        else {
            seq_selected = MaterialEntity.analyzeSeqByPrior(profile_list,
                    subject_setting, moduleName_selected, categoryID_selected);
            seq_selected = MaterialEntity.checkNewMaterialAtFirst(profile_list,
                    seq_selected, subject_setting,
                    subject_root,
                    moduleName_selected, categoryID_selected);
        }
    }

    /**
     * Builds the subject part of setting keys. Only chinese-english with module wordclip gets the
     * exam subject appended: subject "chinese-english", exam "E" gives "chinese-english-E"; with
     * an empty exam, or for any other subject or module, the subject is returned unchanged (null
     * becomes "").
     */
    public static String analyzeSubjectSetting(String subject, String moduleName) {
        String res = SPStringUtil.checkNull(subject);
        String module = SPStringUtil.checkNull(moduleName);
        if (res.equals("chinese-english")) {
            if (module.equals("wordclip")) {
                String exam = SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectSetting());
                if (!SPStringUtil.isEmpty(exam)) {
                    res += "-" + exam;
                }
            }
        }

        return res;
    }

    /**
     * Keeps every non-null bean when no exam subject is set. Otherwise a bean stays if its stat
     * contains "exam" plus the subject, or if the first word of its key belongs to that exam's
     * word set for the current subject. Null input returns null; beans with an empty key are
     * dropped.
     */
    public static List<OutlineBean> filterProfileListByExamWord(List<OutlineBean> profile_list, String exam_subject) {
        if (profile_list == null) {
            return null;
        }

        List<OutlineBean> result_list = new ArrayList<>();
        for (int i = 0; i < profile_list.size(); i++) {
            OutlineBean bean = profile_list.get(i);
            if (bean == null) {
                continue;
            }

            String stat = SPStringUtil.checkNull(bean.getStat());
            if (SPStringUtil.isEmpty(exam_subject)) {
                result_list.add(bean);
            }
            else if (stat.contains("exam" + exam_subject)) {
                result_list.add(bean);
            }
            else {
                List<String> word_list = SPStringUtil.stringToListWithFormat(
                        SPLanguageUtil.adjustDivisionSymbol(SPStringUtil.checkNull(bean.getKey())));
                if (word_list != null && word_list.size() > 0) {
                    String word = SPStringUtil.checkNull(word_list.get(0)).trim();
                    if (ExamEntity.isContainInExamSubject(SettingEntity.loadSubject(), exam_subject, word)) {
                        result_list.add(bean);
                    }
                }
            }
        }

        return result_list;
    }

    /**
     * Keeps beans whose category contains the level text as a substring. An empty level returns
     * the input list object itself, not a copy; null input returns null.
     */
    public static List<OutlineBean> filterProfileListByOralLevel(List<OutlineBean> profile_list, String level) {
        if (profile_list == null) {
            return null;
        }

        String level_text = SPStringUtil.checkNull(level);
        if (SPStringUtil.isEmpty(level_text)) {
            return profile_list;
        }

        List<OutlineBean> result_list = new ArrayList<>();
        for (int i = 0; i < profile_list.size(); i++) {
            OutlineBean bean = profile_list.get(i);
            if (bean != null && SPStringUtil.checkNull(bean.getCategory()).contains(level_text)) {
                result_list.add(bean);
            }
        }

        return result_list;
    }

    /**
     * Drops beans with an empty caption and repeated captions, splits the rest by the sentence
     * "needs learning" check, and returns those when not in review mode. Otherwise the others are
     * ordered in buckets focus, part, simple, rest; the focus check wins over part, and part over
     * simple. Review mode shuffles inside each bucket but keeps the bucket order; learn items are
     * not part of that result.
     */
    public static List<OutlineBean> filterProfileListBySentenceMarked(List<OutlineBean> profile_list, boolean is_mode_review) {
        if (profile_list == null) {
            return null;
        }

        List<OutlineBean> other_list = new ArrayList<>();
        List<OutlineBean> learn_list = new ArrayList<>();
        Map<String, String> caption_map = new HashMap<>();
        for (int i = 0; i < profile_list.size(); i++) {
            OutlineBean bean = profile_list.get(i);
            String caption = bean.getCaption();
            if (SPStringUtil.isEmpty(caption)) {
                continue;
            }

            if (!caption.contains("我正化妆")) {
                caption.contains("别烦我");
            }

            // 去掉重复的句子
            if (caption_map != null) {
                if (!SPStringUtil.isEmpty(caption_map.get(caption))) {
                    continue;
                }
                caption_map.put(caption, caption);
            }

            if (SectionCardView.isNeedLearnType("sentence-chn", caption)) {
                learn_list.add(bean);
            }
            else {
                other_list.add(bean);
            }
        }

        if (!is_mode_review && learn_list.size() > 0) {
            return learn_list;
        }

        ArrayList<OutlineBean> result_list = new ArrayList<>();
        List<OutlineBean> focus_list = new ArrayList<>();
        List<OutlineBean> part_list = new ArrayList<>();
        List<OutlineBean> simple_list = new ArrayList<>();
        List<OutlineBean> rest_list = new ArrayList<>();
        for (int i = 0; i < other_list.size(); i++) {
            OutlineBean bean = other_list.get(i);
            String caption = bean.getCaption();
            if (SPStringUtil.isEmpty(caption)) {
                continue;
            }

            boolean is_simple = SectionCardView.isSimple("sentence-chn", caption);
            boolean is_part = SectionCardView.isPart("sentence-chn", caption);
            if (SectionCardView.isFocus("sentence-chn", caption)) {
                focus_list.add(bean);
            }
            else if (is_part) {
                part_list.add(bean);
            }
            else if (is_simple) {
                simple_list.add(bean);
            }
            else {
                rest_list.add(bean);
            }
        }

        if (is_mode_review) {
            focus_list = handleWithRandom(focus_list);
            part_list = handleWithRandom(part_list);
            simple_list = handleWithRandom(simple_list);
            rest_list = handleWithRandom(rest_list);
        }

        MyUtil.copyOutlineList(result_list, focus_list);
        MyUtil.copyOutlineList(result_list, part_list);
        MyUtil.copyOutlineList(result_list, simple_list);
        MyUtil.copyOutlineList(result_list, rest_list);
        return result_list;
    }

    // 随机打乱顺序，会清空传入的列表
    public static List<OutlineBean> handleWithRandom(List<OutlineBean> data_list) {
        if (data_list == null) {
            return null;
        }

        List<OutlineBean> result_list = new ArrayList<>();
        int size = data_list.size();
        Random random = new Random();
        for (int i = 0; i < size && data_list.size() != 0; i++) {
            int index = random.nextInt(data_list.size());
            if (index < 0 || index >= data_list.size()) {
                index = data_list.size() / 2;
            }
            result_list.add(data_list.get(index));
            data_list.remove(index);
        }

        return result_list;
    }

    /**
     * Same grouping as the sentence version, keyed by the first word of each key: beans without a
     * word are dropped, learn items are returned alone outside review mode, and the others are
     * ordered focus, part, simple, rest. Buckets keep list order here and repeated words are not
     * removed.
     */
    public static List<OutlineBean> filterProfileListByWordMarked(List<OutlineBean> profile_list, boolean is_mode_review) {
        if (profile_list == null) {
            return null;
        }

        List<OutlineBean> other_list = new ArrayList<>();
        List<OutlineBean> learn_list = new ArrayList<>();
        for (int i = 0; i < profile_list.size(); i++) {
            OutlineBean bean = profile_list.get(i);
            String word = analyzeWordInKey(bean);
            if (SPStringUtil.isEmpty(word)) {
                continue;
            }

            if (WordCardView.isNeedLearnType(word)) {
                learn_list.add(bean);
            }
            else {
                other_list.add(bean);
            }
        }

        if (!is_mode_review && learn_list.size() > 0) {
            return learn_list;
        }

        ArrayList<OutlineBean> result_list = new ArrayList<>();
        List<OutlineBean> focus_list = new ArrayList<>();
        List<OutlineBean> part_list = new ArrayList<>();
        List<OutlineBean> simple_list = new ArrayList<>();
        List<OutlineBean> rest_list = new ArrayList<>();
        for (int i = 0; i < other_list.size(); i++) {
            OutlineBean bean = other_list.get(i);
            String word = analyzeWordInKey(bean);
            if (SPStringUtil.isEmpty(word)) {
                continue;
            }

            boolean is_simple = WordCardView.isSimple(word);
            boolean is_part = WordCardView.isPart(word);
            if (WordCardView.isFocus(word)) {
                focus_list.add(bean);
            }
            else if (is_part) {
                part_list.add(bean);
            }
            else if (is_simple) {
                simple_list.add(bean);
            }
            else {
                rest_list.add(bean);
            }
        }

        MyUtil.copyOutlineList(result_list, focus_list);
        MyUtil.copyOutlineList(result_list, part_list);
        MyUtil.copyOutlineList(result_list, simple_list);
        MyUtil.copyOutlineList(result_list, rest_list);
        return result_list;
    }

    /**
     * Normalizes the key's separators, splits it, and returns the trimmed first entry; a null bean
     * or a key that yields no entries gives "".
     */
    public static String analyzeWordInKey(OutlineBean bean) {
        if (bean == null) {
            return "";
        }

        List<String> word_list = SPStringUtil.stringToListWithFormat(
                SPLanguageUtil.adjustDivisionSymbol(SPStringUtil.checkNull(bean.getKey())));
        if (word_list != null && word_list.size() > 0) {
            return SPStringUtil.checkNull(SPStringUtil.checkNull(word_list.get(0)).trim());
        }

        return "";
    }

    /**
     * Exactly three subject and module pairs filter by exam word; null arguments are treated as
     * "".
     */
    public static boolean isNeedFilterByExamWord(String subject, String moduleName) {
        boolean res = false;
        subject = SPStringUtil.checkNull(subject);
        moduleName = SPStringUtil.checkNull(moduleName);
        if (subject.equals("chinese-english") && moduleName.equals("wordclip")) {
            res = true;
        }
        else if (subject.equals("chinese-english") && moduleName.equals("wordfunny")) {
            res = true;
        }
        else if (subject.equals("chinese-englishhome") && moduleName.equals("knowledge")) {
            res = true;
        }
        return res;
    }

    /**
     * Only chinese-english with oralfunny filters by oral level.
     */
    public static boolean isNeedFilterByOralLevel(String subject, String moduleName) {
        boolean res = false;
        subject = SPStringUtil.checkNull(subject);
        moduleName = SPStringUtil.checkNull(moduleName);
        if (subject.equals("chinese-english") && moduleName.equals("oralfunny")) {
            res = true;
        }
        return res;
    }

    /**
     * For these two pairs updateWebMaskView forces the mask into review mode regardless of
     * is_mode_review.
     */
    public static boolean isNeedCoverWhenLearn(String subject, String moduleName) {
        subject = SPStringUtil.checkNull(subject);
        moduleName = SPStringUtil.checkNull(moduleName);
        if (subject.equals("chinese-english") && moduleName.equals("oralfunny")) {
            return true;
        }
        else if (subject.equals("chinese-english") && moduleName.equals("wordfunny")) {
            return true;
        }
        return false;
    }

    public String analyzeSubject() {
        return analyzeSubject(subject_selected, subject_root);
    }

    /**
     * The root subject wins when it is set; for example selected "a" and root "b" give "b", and an
     * empty root gives "a".
     */
    public static String analyzeSubject(String subject_selected, String subject_root) {
        if (SPStringUtil.isEmpty(subject_root)) {
            return subject_selected;
        }

        return subject_root;
    }

    /**
     * The module alone or a stat marker decides oral handling. Callers test the word series first,
     * so a stat containing both "wordlearning" and "orallearning" is handled as word.
     */
    private static boolean isObjectByOralSerial(String moduleName_selected, String material_stat) {
        moduleName_selected = SPStringUtil.checkNull(moduleName_selected);
        material_stat = SPStringUtil.checkNull(material_stat);
        return (moduleName_selected.equals("oralfunny") || material_stat.contains("orallearning"));
    }

    private static boolean isObjectByExpressionSerial(String moduleName_selected, String material_stat) {
        moduleName_selected = SPStringUtil.checkNull(moduleName_selected);
        material_stat = SPStringUtil.checkNull(material_stat);
        return (moduleName_selected.equals("wordclip") || moduleName_selected.equals("wordfunny") || material_stat.contains("wordlearning"));
    }

    /**
     * Copies the selected bean into the material_* fields. A rejected seq_selected falls back to
     * 0, and a null entry leaves the fields from the previous item in place. material_search_ui
     * falls back to material_search when empty.
     */
    private void analyzeMaterial() {
        if (profile_list == null || profile_list.size() <= 0) {
            return;
        }

        if (!MyUtil.isValidListAndSeqByOutline(profile_list, seq_selected)) {
            seq_selected = 0;
        }

        OutlineBean temp_bean = profile_list.get(seq_selected);
        material_outline = temp_bean;

        if (temp_bean == null) {
            return;
        }

        material_id = SPStringUtil.checkNull(temp_bean.getObjectid());
        material_title = MaterialEntity.analyzeMaterialCaption(material_id);
        material_caption = SPStringUtil.checkNull(temp_bean.getCaption());
        material_text = SPStringUtil.checkNull(temp_bean.getText());
        material_desc = SPStringUtil.checkNull(temp_bean.getDesc());
        material_stat = SPStringUtil.checkNull(temp_bean.getStat());
        material_search = SPStringUtil.checkNull(temp_bean.getSearch());
        material_search_ui = SPStringUtil.checkNull(temp_bean.getSearchui());
        if (SPStringUtil.isEmpty(material_search_ui)) {
            material_search_ui = material_search;
        }

        web_url = SPStringUtil.checkNull(temp_bean.getWeburl());
        // URLs of this host that carry "?id=" keep only the part before "?id=" and get
        // "?autoplay=0" appended, so "…/x?id=9" becomes "…/x?autoplay=0".
        if (web_url.contains("www.ixigua.com") && web_url.contains("?id=")) {
            web_url = SPStringUtil.analyzeFirstStringPart(web_url, "?id=");
            web_url = web_url + "?autoplay=0";
        }

        // Stores "seq#@id" under a key built from the subject setting, module and category; for
        // example item 3 with id "m7" is saved as "3#@m7".
        if (!SPStringUtil.isEmpty(material_id) && seq_selected >= 0) {
            // 设置最后学习
            SettingEntity.saveSettingItem(
                    SettingEntity.settingKeyOfLastMaterial(analyzeSubjectSetting(subject_selected, moduleName_selected),
                            moduleName_selected,
                            categoryID_selected),
                    seq_selected + "#@" + material_id);
        }
    }

    /**
     * Falls back to the placeholder video when the list is empty, no item was picked, or the item
     * has no URL. After the first fallback material_outline and web_url are set, so later checks
     * in the same call pass and the fallback runs once.
     */
    private void analyzeWebURL() {
        if (profile_list == null || profile_list.size() == 0) {
            analyzeDefaultVideo();
        }

        if (material_outline == null){
            analyzeDefaultVideo();
            return;
        }

        if (SPStringUtil.isEmpty(web_url)) {
            analyzeDefaultVideo();
        }
    }

    /**
     * Takes the placeholder URL, caption, description and stat from the "video" page-nothing
     * settings. When the setting has no URL, a built-in id and title are used and the stat is
     * cleared. The synthetic outline gets an id made from a fixed prefix plus the description;
     * seq_selected is left unchanged.
     */
    private void analyzeDefaultVideo() {
        String tmp_web_url = SPStringUtil.checkNull(SettingEntity.loadWebURLByPageNothing("video"));
        String tmp_page_nothing = SPStringUtil.checkNull(SettingEntity.loadCaptionByPageNothing("video"));
        String tmp_page_nothing_desc = SPStringUtil.checkNull(SettingEntity.loadDescByPageNothing("video"));
        String tmp_page_nothing_stat = SPStringUtil.checkNull(SettingEntity.loadStatByPageNothing("video"));
        if (SPStringUtil.isEmpty(tmp_page_nothing_desc)) {
            tmp_page_nothing_desc = "暂无相关的特色视频，将不定期更新，敬请关注";
        }

        if (SPStringUtil.isEmpty(tmp_web_url)) {
            tmp_web_url = "bl-BV1WM4y1L7uf";
            material_title = "纯净天籁之音！治愈童声演绎超动听《Diamonds》";
            material_desc = tmp_page_nothing_desc;
            material_stat = "";
        }
        else {
            material_title = tmp_page_nothing;
            material_desc = tmp_page_nothing_desc;
            material_stat = tmp_page_nothing_stat;
        }
        material_id = "2001-02-03=" + tmp_page_nothing_desc;

        // update
        material_outline = new OutlineBean();
        material_outline.setId(material_id);
        material_outline.setWeburl(tmp_web_url);
        material_outline.setDesc(material_desc);
        material_outline.setStat(material_stat);

        web_url = tmp_web_url;
        is_need_no_video = true;
    }

    /**
     * Picks how the mask is filled: word items show their expression, oral items their sentence,
     * and everything else the material caption and text.
     */
    private void analyzeMaskOutline() {
        // update
        if (isObjectByExpressionSerial(moduleName_selected, material_stat)) {
            analyzeMaskOutlineByWord();
        }
        else if (isObjectByOralSerial(moduleName_selected, material_stat)) {
            analyzeMaskOutlineByOral();
        }
        else {
            analyzeMaskOutlineByMaterial();
        }
    }

    /**
     * Non-video items get an empty mask except the "n/total" sequence; video items show caption
     * and text plus a description line unless the stat has "nodesc" or isNeedShowDesc rejects the
     * URL.
     */
    private void analyzeMaskOutlineByMaterial() {
        if (mask_outline == null) {
            mask_outline = new OutlineBean();
        }

        if (!isVideoWeb(material_outline)) {
            mask_outline.setTitle("");
            mask_outline.setSeq(analyzeSeqString());
            mask_outline.setCaption("");
            mask_outline.setText("");
            mask_outline.setDesc("");
        }
        else {
            mask_outline.setTitle(SPStringUtil.checkNull(material_caption));
            mask_outline.setCaption(SPStringUtil.checkNull(material_caption));
            mask_outline.setText(SPStringUtil.checkNull(material_text));

            // 描述
            material_stat = SPStringUtil.checkNull(material_stat);
            String desc = "";
            if (material_stat.contains("nodesc")) {
                desc = "";
            }
            else {
                desc = "视频：" + material_title;
                if (!SPStringUtil.isEmpty(material_desc)) {
                    desc += " // " + material_desc;
                }
            }


            // When the description is not shown, the mask description is cleared.
            if (isNeedShowDesc()) {
                mask_outline.setDesc(desc);
            }
            else {
                mask_outline.setDesc("");
            }
        }
    }

    /**
     * One-based position text, for example seq_selected 2 in a list of 5 gives "3/5"; empty when
     * there is no list.
     */
    private String analyzeSeqString() {
        String seq = "";
        if (profile_list != null && profile_list.size() > 0) {
            seq = (seq_selected+1) + "/" + profile_list.size();
        }
        return seq;
    }

    /**
     * Clears the mask first so that a non-video item shows nothing. sentence_chn and sentence_eng
     * are set only for video items and are cleared otherwise.
     */
    private void analyzeMaskOutlineByOral() {
        // On first creation with no current item, the new mask stays empty and the sentence fields
        // keep their earlier values.
        if (mask_outline == null) {
            mask_outline = new OutlineBean();

            if (material_outline == null) {
                return;
            }
        }

        mask_outline.setTitle("");
        mask_outline.setSeq("");
        mask_outline.setCaption("");
        mask_outline.setText("");
        mask_outline.setDesc("");

        if (!isVideoWeb(material_outline)) {
            sentence_chn = "";
            sentence_eng = "";
            return;
        }

        // The sentence is read from the outline's caption (Chinese) and text (English).
        sentence_chn = SPStringUtil.checkNull(material_outline.getCaption());
        sentence_eng = SPStringUtil.checkNull(material_outline.getText());

        // 描述
        String desc = "";
        material_stat = SPStringUtil.checkNull(material_stat);
        if (material_stat.contains("nodesc")) {
            desc = "";
        }
        else {
            desc = "视频：" + material_title;
            if (!SPStringUtil.isEmpty(material_desc)) {
                desc += " // " + material_desc;
            }
        }

        // update
        mask_outline.setTitle(sentence_chn);
        mask_outline.setCaption("");
        mask_outline.setText("");

        if (isNeedShowDesc()) {
            mask_outline.setDesc(desc);
        }
    }

    /**
     * The mask title becomes the item's first expression; seq, caption and text are cleared so
     * only the expression and the optional description appear.
     */
    private void analyzeMaskOutlineByWord() {
        if (mask_outline == null) {
            mask_outline = new OutlineBean();

            if (material_outline == null) {
                return;
            }
        }

        // title
        expression_key = SPStringUtil.checkNull(analyzeFirstExpression(material_outline));
        mask_outline.setTitle(expression_key);

        mask_outline.setSeq("");
        mask_outline.setCaption("");
        mask_outline.setText("");

        // 描述
        String desc = "";
        material_stat = SPStringUtil.checkNull(material_stat);
        if (material_stat.contains("nodesc")) {
            desc = "";
        }
        else {
            desc = "视频：" + material_title;
            if (!SPStringUtil.isEmpty(material_desc)) {
                desc += " // " + material_desc;
            }
        }

        if (isNeedShowDesc()) {
            mask_outline.setDesc(desc);
        }
        else {
            mask_outline.setDesc("");
        }
    }

    /**
     * Descriptions are hidden for URLs containing either of two host keywords and for stats with
     * "nodesc". Both fields are normalized from null to "" as a side effect.
     */
    private boolean isNeedShowDesc() {
        web_url = SPStringUtil.checkNull(web_url);
        if (web_url.contains("douyin") || web_url.contains("weishi")) {
            return false;
        }

        material_stat = SPStringUtil.checkNull(material_stat);
        return !material_stat.contains("nodesc");
    }

    /**
     * Returns the exam meaning text of the expression for exam_subject, or "" when the key is
     * empty or no meaning exists. The ExamGroupEntity argument does not change the result.
     */
    public static String analyzeLearningTextByWord(String expression_key, ExamGroupEntity ben, String exam_subject) {
        if (SPStringUtil.isEmpty(expression_key)) {
            return "";
        }

        ExpressionEntity ebentity = new ExpressionEntity();
        ExpressionBean bean = ebentity.loadExpressionBean(expression_key);
        if (bean != null) {
            bean.setKey(expression_key);

            SPStringUtil.checkNull(ExpressionMeaningView.getVoiceByExpressionBean(bean));
        }

        String meaning = SPStringUtil.checkNull(ExpressionMeaningView.getExamMeaningByExpressionBean(bean, exam_subject, true));
        if (SPStringUtil.isEmpty(meaning)) {
            meaning = "";
        }
        if (ben == null) {
            return meaning;
        }
        else {
            return meaning;
        }
    }

    /**
     * Sentence marks win over word marks when both keys are set; with neither, all four flags stay
     * false. The adapter then shows the matching icon in the done text area.
     */
    public void updateDoneTextArea() {
        boolean is_simple = false;
        boolean is_part = false;
        boolean is_focus = false;
        boolean is_done = false;
        if (!SPStringUtil.isEmpty(sentence_chn)) {
            is_simple = SectionCardView.isSimple("sentence-chn", sentence_chn);
            is_part = SectionCardView.isPart("sentence-chn", sentence_chn);
            is_focus = SectionCardView.isFocus("sentence-chn", sentence_chn);
            is_done = SectionCardView.isDone("sentence-chn", sentence_chn);
        }
        else if (!SPStringUtil.isEmpty(expression_key)){
            is_simple = WordCardView.isSimple(expression_key);
            is_part = WordCardView.isPart(expression_key);
            is_focus = WordCardView.isFocus(expression_key);
            is_done = WordCardView.isDone(expression_key);
        }

        ParagraphAreaAdapter.updateDoneTextArea(
                rl_donetext,
                iv_donetext,
                is_done,
                is_simple,
                is_part,
                is_focus
        );
    }

    /**
     * Fills the title bar from the current mode. In text mode (answer shown), word items show the
     * expression with its meaning and the small audio button, and oral items show Chinese and
     * English; in video mode those items show only the big audio button with an empty title. Other
     * modules show neither button and no text.
     */
    private void updateTitle()
    {
        if (tv_title == null || rl_title == null || rl_audio_small == null) {
            return;
        }

        boolean is_oral_word = isNeedFilterByOralLevel(subject_selected, moduleName_selected);

        if (is_need_title) {
            rl_title.setVisibility(View.VISIBLE);
        }
        else {
            rl_title.setVisibility(View.GONE);
        }

        expression_key = SPStringUtil.checkNull(expression_key);
        sentence_chn = SPStringUtil.checkNull(sentence_chn);
        String tmp_title = "";
        String tmp_desc = "";
        String tmp_seq = SPStringUtil.checkNull(analyzeSeqString());

        rl_audio_big.setVisibility(View.GONE);
        rl_audio_small.setVisibility(View.GONE);

        // true=显示文本 false=视频
        boolean is_showtext = false;
        // is_show_answer on the mask view is the single switch between video and text;
        // updateWebMaskView resets it to false and clickMark toggles it.
        is_showtext = (web_mask_view != null ? web_mask_view.is_show_answer : false);
        if (!SPStringUtil.isEmpty(expression_key)) {
            if (is_showtext) {
                tmp_title = expression_key;
                tmp_desc = SPStringUtil.checkNull(loadMaterialText());
                rl_audio_small.setVisibility(View.VISIBLE);
            }
            else {
                rl_audio_big.setVisibility(View.VISIBLE);
            }
        }
        else if (is_oral_word){
            if (is_showtext) {
                tmp_title = sentence_chn;
                tmp_desc = SPStringUtil.checkNull(sentence_eng);
                rl_audio_small.setVisibility(View.VISIBLE);
            }
            else {
                rl_audio_big.setVisibility(View.VISIBLE);
            }
        }

        tv_title.setText(tmp_title);
        tv_desc.setText(tmp_desc);

        tv_seq.setText(tmp_seq);

        ExpressionMeaningPager.updatePageHintBar(page_total,
                page_seq,
                tv_page1,
                tv_page2,
                tv_page3);
    }

    /**
     * Maps a web title to a site label using the rule list: entries are tried in order and the
     * first hit wins. For example the rule "contain-abc #@ L" matches "xabcx", and "start-ab- #@
     * M" matches "ab-123"; entries missing either side are skipped, and no match returns "".
     */
    public static String analyzeTitle(String webtitle) {
        String newtitle = "";
        webtitle = SPStringUtil.checkNull(webtitle);
        if (SPStringUtil.isEmpty(webtitle)) {
            return newtitle;
        }

        if (website_title_list == null) {
            website_title_list = initWebsiteMap();
            if (website_title_list == null) {
                return newtitle;
            }
        }

        for (int i = 0; i < website_title_list.size(); i++) {
            String item = website_title_list.get(i);
            if (!SPStringUtil.isEmpty(item)) {
                String eng = SPStringUtil.analyzeFirstStringPart(item, "#@");
                eng = SPStringUtil.checkNull(eng).trim();
                String chn = SPStringUtil.analyzeSecondStringPartWithNull(item, "#@");
                chn = SPStringUtil.checkNull(chn).trim();
                if (SPStringUtil.isEmpty(eng) || SPStringUtil.isEmpty(chn)){
                    continue;
                }

                if (eng.startsWith("contain-")) {
                    eng = eng.replace("contain-", "").trim();
                    if (webtitle.contains(eng)) {
                        newtitle = chn;
                        return newtitle;
                    }

                }

                if (eng.startsWith("start-")) {
                    eng = eng.replace("start-", "").trim();
                    if (webtitle.startsWith(eng)) {
                        newtitle = chn;
                        return newtitle;
                    }
                }
            }
        }

        return newtitle;
    }

    /**
     * Recomputes button flags for the current item. is_control_txt is true when the mask has any
     * text or when any other button is shown; the refresh flag does not count towards it.
     */
    private void analyzeButtonShow() {
        is_need_updown_gesture = isNeedUpdownGesture(profile_list, material_outline);

        is_show_list = isShowListButton(profile_list);
        is_show_word = isShowWordButton(material_outline, moduleName_selected);
        is_show_group = isShowGroupButton(material_outline);
        is_show_oral = isShowOralButton(material_outline);
        is_show_chapter  = isShowChapterButton(material_outline);
        is_show_subject = isShowSubjectButton(material_outline);
        is_show_screen_transfer = isShowScreenTransferButton(profile_list, material_outline);

        is_show_detail = isShowDetailButton(material_outline);
        is_show_refresh = isShowRefresh(web_url);

        is_control_txt = isShowControlButton(material_outline, mask_outline);
        if (!is_control_txt) {
            if (is_show_list || is_show_word || is_show_group || is_show_oral ||
                    is_show_chapter || is_show_subject || is_show_screen_transfer || is_show_detail)
            {
                is_control_txt = true;
            }
        }
    }

    private void clickPageHintBar() {
    }

    /**
     * The list button needs at least two items; a one-item or empty list hides it.
     */
    public static boolean isShowListButton(List<OutlineBean> profile_list) {
        if (profile_list != null && profile_list.size() > 0) {
            if (profile_list.size() == 1) {
                return false;
            }
            return true;
        }

        return false;
    }

    /**
     * A stat "nofull" always hides the full-screen button and "showfull" then forces it; otherwise
     * URLs containing either of two host keywords hide it. An empty list hides it in all cases.
     */
    public static boolean isShowScreenTransferButton(List<OutlineBean> profilelist, OutlineBean profilebean) {
        if (profilelist == null || profilelist.size() == 0) {
            return false;
        }

        String weburl = "";
        String stat = "";
        if (profilebean != null) {
            weburl = SPStringUtil.checkNull(profilebean.weburl);
            stat = SPStringUtil.checkNull(profilebean.stat);
        }

        if (stat.contains("nofull")) {
            return false;
        }

        if (stat.contains("showfull")) {
            return true;
        }

        if (weburl.contains("v.douyin.com")) {
            return false;
        }

        return !weburl.contains("weishi.qq.com");
    }

    /**
     * Keywords come from the website-refresh setting, with three built-in keywords when the
     * setting is empty, and are cached statically. A URL containing any keyword gets a refresh
     * button. An empty cache is rebuilt on the next call.
     */
    public static boolean isShowRefresh(String weburl) {
        weburl = SPStringUtil.checkNull(weburl);
        if (refresh_url_list == null || refresh_url_list.size() == 0) {
	        String keys_data = SPStringUtil.checkNull(
                    SettingEntity.textOfWebsiteRefreshInSetting());
	        refresh_url_list = SPStringUtil.stringToList(keys_data);
	        if (refresh_url_list == null || refresh_url_list.size() == 0) {
                refresh_url_list = new ArrayList<>();
                refresh_url_list.add("douyin");
                refresh_url_list.add("weishi");
                refresh_url_list.add("kuaishou");
            }
        }

        for (int i = 0; i < refresh_url_list.size(); i++) {
            String keyword = SPStringUtil.checkNull(refresh_url_list.get(i));
            if (SPStringUtil.isEmpty(keyword)) {
                continue;
            }

            if (weburl.contains(keyword)) {
                return true;
            }
        }

        return false;
    }

    private static List<String> refresh_url_list;
    /**
     * Up and down swipes navigate only when a list exists and the current item is a video page per
     * isVideoWeb.
     */
    public static boolean isNeedUpdownGesture(List<OutlineBean> profilelist, OutlineBean profilebean) {
        if (profilelist == null || profilelist.size() == 0) {
            return false;
        }

        if (!isVideoWeb(profilebean)) {
            return false;
        }

        return true;
    }

    public static boolean isNeedWebTitle(List<OutlineBean> profilelist, OutlineBean profilebean) {
        return isShowScreenTransferButton(profilelist, profilebean);
    }

    // 返回键事件
    public boolean handleWhenBackKeydown() {
        if (web_embedded_view != null) {
            if (web_embedded_view.handleWhenBackKeydown()) {
                return true;
            }
        }

        if (is_content_index_view_visible) {
            hideContentIndexView();
            return true;
        }

        if (is_paragraph_area_visible) {
            hideParagraphAreaView();
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        // The title, description and both audio buttons all replay the current item's audio
        // through clickTitle.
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
            case R.id.tv_desc:
                clickTitle();
                break;
            case R.id.rl_audio_big:
                clickTitle();
                break;
            case R.id.rl_audio_small:
                clickTitle();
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

    private void clickMore() {
        if (web_embedded_view != null) {
            web_embedded_view.clickMore();
        }
    }

    /**
     * Only modules that filter by the exam subject reload.
     */
    public void SwitchExamSubject() {
        // Reloads without restarting auto audio, and only for modules whose list depends on the
        // exam subject.
        if (isNeedFilterByExamWord(subject_selected, moduleName_selected)) {
            is_need_refresh_data = true;
            triggerUpdateDataThread(false);
        }
    }

    /**
     * Asks the host to close the pager through the "event-finish" event.
     */
    private void clickBack() {
        if (viewListener != null) {
            viewListener.onClickItem("event-finish", "", 0);
        }
    }

    /**
     * Word items open the word outline screen and oral items the sentence screen; other items do
     * nothing.
     */
    private void openMoreDetail() {
        if (isObjectByExpressionSerial(moduleName_selected, material_stat)) {
            clickOpenWord(activity,
                    material_outline,
                    analyzeSubject(),
                    moduleName_selected,
                    categoryID_selected,
                    source_type);
        }
        else if (isObjectByOralSerial(moduleName_selected, material_stat)){
            clickOpenOral(activity, material_outline);
        }
    }

    /**
     * Only word items have material text: the exam meaning of the first expression. The expression
     * key and exam group entity are computed lazily on first use.
     */
    private String loadMaterialText() {
        if (isObjectByExpressionSerial(moduleName_selected, material_stat)) {
            if (SPStringUtil.isEmpty(expression_key)) {
                expression_key = analyzeFirstExpression(material_outline);
            }

            if (exam_group_entity == null) {
                exam_group_entity = new ExamGroupEntity();
                exam_group_entity.paramInit(SettingEntity.loadSubject(), exam_subject);
            }

            String text = "";
            text += SPStringUtil.checkNull(
                    analyzeLearningTextByWord(expression_key,
                    exam_group_entity,
                    exam_subject));

            return SPStringUtil.checkNull(text);
        }

        return "";
    }

    private void clickTitleInMask() {
        // 打开新页面
        if (isObjectByExpressionSerial(moduleName_selected, material_stat)) {
            openMoreDetail();
        }
        else if (isObjectByOralSerial(moduleName_selected, material_stat)) {
            openMoreDetail();
        }
    }

    /**
     * Toggles between video and answer text, then refreshes everything that depends on
     * is_show_answer. Audio is replayed with true as the parent flag.
     */
    public void clickMark() {
        if (web_mask_view != null) {
            web_mask_view.switchShowAnswer();
        }

        updateTitle();

        if (web_embedded_view != null) {
            web_embedded_view.hideMask();
        }

        updateAudioOnceManageEntity(true);
        dealDone();
        updateDoneTextArea();
        updateDoneAreaView();
    }

    private ExamGroupEntity exam_group_entity;

    public void dealDone() {
        boolean is_filterbyword = isNeedFilterByExamWord(subject_selected, moduleName_selected);
        if (is_filterbyword) {
            String word = SPStringUtil.checkNull(analyzeFirstExpression(material_outline));
            if (SPStringUtil.isEmpty(word)) {
                return;
            }

            return;
        }

        boolean is_filterbyoral = isNeedFilterByOralLevel(subject_selected, moduleName_selected);
        if (is_filterbyoral) {
            String tmp_sentence = SPStringUtil.checkNull(material_outline.getCaption()).trim();
            if (SPStringUtil.isEmpty(tmp_sentence)) {
                return;
            }
        }
    }

    /**
     * Shows or hides the mask's hideable area; the type argument does not change the behaviour.
     */
    private void clickControlButton(String type) {
        if (web_mask_view != null) {
            web_mask_view.controlHideArea();
        }
    }

    public void clickItemByContentIndexView(String event, String param, int seq_selected) {
        // 事件处理
        event = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(event)) {
            return;
        }

        // A single tap on a side item only closes the list; item selection arrives through
        // ContentIndexView.onMyListener instead.
        if (event.equals("event-side-singleclick")) {
            hideContentIndexView();
        }
    }

    /**
     * Dispatches events coming from the embedded web view, the mask view and the done area. Every
     * event is refused with a toast while no item is loaded; an empty event is ignored.
     */
    public void clickItem(String event, String param, int seq_selected) {
        // 事件处理
        event = SPStringUtil.checkNull(event);
        if (material_outline == null) {
            ToastUtil.show("未打开成功 errcode=e1");
            return;
        }

        if (SPStringUtil.isEmpty(event)) {
            return;
        }
        else if (event.equals("event-title")) {
            clickTitleInMask();
        }
        else if (event.equals("event-mask-singleclick")) {
            clickMark();
        }
        else if (event.equals("event-subject-singleclick")) {
            clickOpenSubject(activity, material_outline, "video");
        }
        else if (event.equals("event-opentxt-singleclick")) {
            clickOpenTxt(material_outline);
        }
        else if (event.equals("event-openword-singleclick")) {
            clickOpenWord(activity,
                    material_outline,
                    analyzeSubject(),
                    moduleName_selected,
                    categoryID_selected,
                    source_type);
        }
        else if (event.equals("event-opengroup-singleclick")) {
            clickOpenWordGroup(activity, material_outline);
        }
        else if (event.equals("event-openchapter-singleclick")) {
            clickOpenChapter(activity, material_outline);
        }
        else if (event.equals("event-openoral-singleclick")) {
            clickOpenOral(activity, material_outline);
        }
        else if (event.equals("event-showlist-singleclick")) {
            clickContentIndexView();
        }
        else if (event.equals("event-control-singleclick")) {
            clickControlButton(param);
        }
        else if (event.equals("event-webswitch-singleclick")) {
        }
        else if (event.equals("event-screentransfer-singleclick")) {
            screenTransfer();
        }
        else if (event.equals("event-slideupwards")) {
            nextHandle();
        }
        else if (event.equals("event-slidedownwards")) {
            prevHandle();
        }
        else if (event.equals("event-simple-singleclick")) {
            // Simple marks always move on; the sentence is saved to the oral file first when the
            // item is a sentence.
            if (!SPStringUtil.isEmpty(sentence_chn)) {
                saveSentenceOutlineToFile();
            }

            updateDoneAreaView();
            updateDoneTextArea();

            nextHandle();
        }
        else if (event.equals("event-part-singleclick")) {
            if (!SPStringUtil.isEmpty(sentence_chn)) {
                saveSentenceOutlineToFile();
            }

            updateDoneAreaView();
            updateDoneTextArea();

            // Part and focus marks work in two taps: the first reveals the answer through
            // clickMark, the next moves to the following item.
            boolean is_show_answer = (web_mask_view != null ? web_mask_view.is_show_answer : false);
            if (is_show_answer) {
                nextHandle();
            }
            else {
                clickMark();
            }
        }
        else if (event.equals("event-focus-singleclick")) {
            if (!SPStringUtil.isEmpty(sentence_chn)) {
                saveSentenceOutlineToFile();
            }

            updateDoneAreaView();
            updateDoneTextArea();

            boolean is_show_answer = (web_mask_view != null ? web_mask_view.is_show_answer : false);
            if (is_show_answer) {
                nextHandle();
            }
            else {
                clickMark();
            }
        }
        else if (event.equals("event-side-singleclick")) {
        }
    }

    /**
     * The Chinese sentence serves as both caption and object id of the saved bean, so saving the
     * same sentence again reuses that id.
     */
    private void saveSentenceOutlineToFile() {
        OutlineBean oralbean = new OutlineBean();
        oralbean.setCaption(SPStringUtil.checkNull(sentence_chn));
        oralbean.setObjectid(SPStringUtil.checkNull(sentence_chn));
        oralbean.setText(SPStringUtil.checkNull(sentence_eng));
        oralbean.setSearch(SPStringUtil.checkNull(material_search));

        OralTestCardView.saveSentenceOutlineToFile(SettingEntity.loadSubject(), sentence_chn, oralbean);
    }

    /**
     * Wraps the current sentence in a one-item list, with the English in desc; with no item loaded
     * the bean has empty strings.
     */
    public List<OutlineBean> getSentenceProfileListByOral() {
        String tmp_sentence_chn = "";
        String tmp_sentence_eng = "";
        if (material_outline != null) {
            tmp_sentence_chn = SPStringUtil.checkNull(material_outline.getCaption());
            tmp_sentence_eng = SPStringUtil.checkNull(material_outline.getText());
        }
        List<OutlineBean> newlist = new ArrayList<>();
        OutlineBean oralbean = new OutlineBean();
        if (oralbean != null) {
            oralbean.setCaption(tmp_sentence_chn);
            oralbean.setDesc(tmp_sentence_eng);
            if (newlist != null) {
                newlist.add(oralbean);
            }
        }

        return newlist;
    }

    public String getMaterialSearchText() {
        String search = "";
        if (material_outline != null) {
            search = SPStringUtil.checkNull(material_outline.getSearch());
        }
        return search;
    }

    /**
     * Loads the material's paragraphs synchronously to gather the key's words, then opens the
     * paragraph area only for stats marked "selftxt".
     */
    private void clickOpenTxt(OutlineBean bean) {
        if (activity == null || bean == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        String objectid_material = SPStringUtil.checkNull(bean.getObjectid());
        String stat = SPStringUtil.checkNull(bean.stat);
        String key_material = SPStringUtil.checkNull(bean.key);
        analyzeWordInMatierial(activity,
                objectid_material,
                key_material,
                analyzeSubject(),
                moduleName_selected,
                categoryID_selected,
                source_type);

        if (stat.contains("selftxt")) {
            updateParagraphAreaView();
        }
    }

    /**
     * Stats with any of the three no-text markers open nothing; otherwise the unit screen gets the
     * full list and current index.
     */
    private void clickOpenMaterial(Activity parent_activity, OutlineBean bean) {
        if (parent_activity == null || bean == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        String stat = SPStringUtil.checkNull(bean.stat);
        if (stat.contains("notxt") || stat.contains("txtno") || stat.contains("txt-no")) {
            return;
        }

        SPViewUtil.openMaterialUnitHomeActivity(parent_activity,
                analyzeSubject(),
                moduleName_selected,
                categoryID_selected,
                material_id,
                seq_selected,
                profile_list,
                moduleName_selected,
                false);
    }

    public static void clickOpenSubject(Activity parent_activity, OutlineBean bean, String source_type_tmp) {
        if (parent_activity == null || bean == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        String key = SPStringUtil.checkNull(bean.subjectkey);
        clickOpenSubject(parent_activity, key);
    }

    /**
     * The key has the form "subject #@ root ]] …"; only the part before "]]" is used. For example
     * "a #@ b ]] c" opens subject "a" under root "b"; an empty key opens nothing.
     */
    public static void clickOpenSubject(Activity parent_activity, String subjectkeys) {
        String key = SPStringUtil.checkNull(subjectkeys);
        if (SPStringUtil.isEmpty(key)) {
            return;
        }

        key = SPStringUtil.analyzeFirstStringPart(key, "]]");
        String subject = SPStringUtil.analyzeFirstStringPart(key, "#@");
        String subject_root = SPStringUtil.analyzeSecondStringPartWithNull(key, "#@");

        subject = SPStringUtil.checkNull(subject).trim();
        subject_root = SPStringUtil.checkNull(subject_root).trim();

        SPViewUtil.openSubjectHomeActivity(parent_activity,
                subject_root,
                subject,
                null,
                null, "");
    }

    /**
     * Opens the chapter screen only when the stat contains "chapterlist"; otherwise nothing
     * happens.
     */
    public static void clickOpenChapter(Activity parent_activity, OutlineBean bean) {
        if (parent_activity == null || bean == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        String chapterkey = "";
        String chapterstat = "";
        if (bean != null) {
            chapterkey = SPStringUtil.checkNull(bean.chapterkey);
            chapterstat = SPStringUtil.checkNull(bean.stat);
        }

        if (chapterstat.contains("chapterlist")) {
            SPViewUtil.openBookChapterActivity(parent_activity, chapterkey);
        }
    }

    /**
     * "booksearch" opens search results built from the search text, with searchui used as the
     * label when present; "booksection" opens the index built from the section key; other stats
     * only show a toast.
     */
    public static void clickOpenOral(Activity parent_activity, OutlineBean bean) {
        if (parent_activity == null || bean == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        String stat = SPStringUtil.checkNull(bean.stat);
        String sectionkey_text = SPStringUtil.checkNull(bean.sectionkey);
        String subjectkey = SPStringUtil.checkNull(bean.subjectkey);
        String search_text = SPStringUtil.checkNull(bean.search);

        String searchui_text = SPStringUtil.checkNull(bean.getSearchui());
        if (SPStringUtil.isEmpty(searchui_text)) {
            searchui_text = search_text;
        }
        if (stat.contains("booksearch")) {
            SPViewUtil.openSectionIndexActivity(parent_activity,
                    MaterialSearchBookView.autoSearch(search_text),
                    0,
                    FindEntity.analyzeSearchUIText(searchui_text),
                    "material");
        }
        else if (stat.contains("booksection")) {
            SPViewUtil.openSectionIndexActivity(parent_activity,
                    SectionCardView.generateIndexListByText(sectionkey_text),
                    0,
                    sectionkey_text,
                    "material");
        }
        else if (stat.contains("searchcard")) {
            ToastUtil.show("数据不见了...");
        }
        else if (stat.contains("sectioncard")) {
            ToastUtil.show("数据不见了...");
        }
        else {
            ToastUtil.show("打开未成功，数据不见了");
        }
    }

    public static boolean isContainOral(String stat) {
        stat = SPStringUtil.checkNull(stat);
        if (stat.contains("booksearch")) {
            return true;
        }

        if (stat.contains("booksection")) {
            return true;
        }

        return false;
    }

    /**
     * An empty unit key shows a toast but still continues. A key with "]]" is split into a list
     * and the single key is cleared, for example "a]]b" gives ["a","b"] and "". Stats "wordstory"
     * or "wordgroup" open the story view and "wordroot" the root view.
     */
    public static void clickOpenWordGroup(Activity parent_activity, OutlineBean bean) {
        if (parent_activity == null || bean == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        String stat = SPStringUtil.checkNull(bean.stat);
        String keys = SPStringUtil.checkNull(bean.unitkey);

        if (SPStringUtil.isEmpty(keys)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
        }

        List<String> key_list = null;
        if (keys.contains("]]")) {
            key_list = SPStringUtil.stringToList(keys, "]]");
            keys = "";
        }

        if (stat.contains("wordstory") || stat.contains("wordgroup"))
        {
            SPViewUtil.openWordGroupCardActivity(parent_activity,
                    key_list,
                    keys,
                    true, "wordgroup-story");
        }
        else if (stat.contains("wordroot")) {
            SPViewUtil.openWordGroupCardActivity(parent_activity,
                    key_list,
                    keys,
                    true, "wordgroup-root");
        }
    }

    public static boolean isContainWordGroup(String stat) {
        stat = SPStringUtil.checkNull(stat);
        if (stat.contains("wordstory") || stat.contains("wordgroup")) {
            return true;
        }
        else if (stat.contains("wordroot")) {
            return true;
        }

        return false;
    }

    public static boolean isContainWord(String stat) {
        stat = SPStringUtil.checkNull(stat);
        if (stat.contains("wordcard")) {
            return true;
        }

        if (stat.contains("wordhome")) {
            return true;
        }

        return false;
    }

    /**
     * The subject, module and category arguments are not used; the call is passed to the
     * three-argument overload.
     */
    public static void clickOpenWord(Activity parent_activity,
                                     OutlineBean bean,
                                     String subject,
                                     String module,
                                     String category_id,
                                     String sourceType)
    {
        clickOpenWord(parent_activity, bean, sourceType);
    }

    /**
     * Splits the item key into words and opens the expression outline at the first word for both
     * "wordcard" and "wordhome" stats; any other stat shows a toast.
     */
    public static void clickOpenWord(Activity parent_activity,
                                     OutlineBean bean,
                                     String sourceType)
    {
        if (bean == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        String objectid_material = SPStringUtil.checkNull(bean.getObjectid());
        String stat = SPStringUtil.checkNull(bean.stat);

        String key_material = SPStringUtil.checkNull(bean.key);
        List<String> item_list = analyzeWordInOutline(key_material);
        if (item_list == null || item_list.size() == 0) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        if (stat.contains("wordcard")) {
            clickOpenWordHome(parent_activity, item_list, 0, sourceType);
        }
        else if (stat.contains("wordhome")) {
            clickOpenWordHome(parent_activity, item_list, 0, sourceType);
        }
        else {
            ToastUtil.show("打开未成功，数据不见了");
        }
    }

    /**
     * Builds one paragraph per non-empty expression in the key and opens the word card screen; an
     * empty result shows a toast.
     */
    private static void clickOpenWordCard(Activity parent_activity, String key_material) {
        List<ParagraphBean> data_list = generateWordParagraphList(key_material);
        if (data_list == null || data_list.size() == 0) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        SPViewUtil.openWordCardActivity(parent_activity,
                data_list,
                null,
                0,
                "",
                "video",
                true,
                false,
                false,
                false);
    }

    private static void clickOpenWordHome(Activity parent_activity,
                                          List<String> words_list,
                                          int exam_subject,
                                          String sourceType)
    {
        SPViewUtil.openExpressionOutline(parent_activity,
                null,
                words_list,
                exam_subject,
                "",
                ExpressionHomeView.ExpressionHome_Flash_Page,
                sourceType);
    }

    /**
     * Keys with a separator are split into their entries; any other key becomes a one-item list,
     * so "" gives [""] and only null from the splitter gives an empty list.
     */
    private static List<String> analyzeWordInOutline(String text) {
        text = SPLanguageUtil.adjustDivisionSymbol(SPStringUtil.checkNull(text).trim());
        List<String> result = new ArrayList<>();
        if (SPStringUtil.isConstainDivisionSymbol(text)) {
            result = SPStringUtil.stringToListWithFormat(text);
            if (result == null) {
                result = new ArrayList<>();
            }
        }
        else {
            result = new ArrayList<>();
            result.add(text);
        }

        return result;
    }

    private static List<String> analyzeWordInMatierial(Activity parent_activity,
                                         String objectid_material,
                                         String key_material,
                                         String subject,
                                         String module,
                                         String category_id,
                                         String source_type)
    {
        List<String> items_list = analyzeWordInOutline(key_material);
        List<ParagraphBean> material_list = loadMaterialData(parent_activity,
                objectid_material,
                subject,
                module,
                category_id,
                source_type);

        items_list = analyzeWordList(items_list, material_list, subject);
        return items_list;
    }

    /**
     * Returns the trimmed first entry when the key has a separator and the whole key otherwise;
     * for example "go, went" gives "go" and "go" gives "go".
     */
    public static String analyzeFirstExpression(OutlineBean profile_bean) {
        if (profile_bean == null) {
            return "";
        }

        String expression = "";

        String text = SPLanguageUtil.adjustDivisionSymbol(SPStringUtil.checkNull(profile_bean.getKey()));
        if (SPStringUtil.isConstainDivisionSymbol(text)) {
            List<String> data_list = SPStringUtil.stringToListWithFormat(text);
            if (data_list == null || data_list.size() < 1) {
                return "";
            }

            expression = SPStringUtil.checkNull(data_list.get(0)).trim();
        }
        else {
            expression = text;
        }

        return expression;
    }

    /**
     * Returns null when the splitter returns null; empty entries are skipped.
     */
    public static List<ParagraphBean> generateWordParagraphList(String key_material) {
        key_material = SPLanguageUtil.adjustDivisionSymbol(key_material);
        List<String> tmp_list = SPStringUtil.stringToListWithFormat(key_material);
        if (tmp_list == null) {
            return null;
        }

        List<ParagraphBean> data_list = new ArrayList<>();
        for (int i = 0; i < tmp_list.size(); i++) {
            String expressionkey = tmp_list.get(i);
            if (SPStringUtil.isEmpty(expressionkey)) {
                continue;
            }

            ParagraphBean bean = new ParagraphBean();
            bean.setExpressionkey(expressionkey);
            data_list.add(bean);
        }

        return data_list;
    }

    /**
     * Loads the unit's paragraphs on the calling thread; an empty id returns an empty list, while
     * a failed load can return null.
     */
    private static List<ParagraphBean> loadMaterialData(Activity parent_activity,
                                                 String material_id,
                                                 String subject_selected,
                                                 String moduleName_selected,
                                                 String categoryID_selected,
                                                 String source_type)
    {
        List<ParagraphBean> data_list = new ArrayList<>();
        if (SPStringUtil.isEmpty(material_id)) {
            return data_list;
        }


        MaterialUnitEntity materialen = new MaterialUnitEntity();

        materialen.parent_activity = parent_activity;
        materialen.material_id = material_id;
        materialen.subject_selected = subject_selected;
        materialen.moduleName_selected = moduleName_selected;
        materialen.categoryID_selected = categoryID_selected;
        materialen.source_type = source_type;
        materialen.loadMaterialUnitDataWithNoThread();
        return materialen.paragraph_list;
    }

    /**
     * Copies the non-empty items in order, then scans portrait-type expression paragraphs and
     * passes those with a "newbie" stat to dealNewbieExpression. Returns only the copied items.
     */
    private static List<String> analyzeWordList(List<String> items_list,
                                  List<ParagraphBean> tmp_list,
                                  String subject)
    {
        Map<String,String> data_map = new HashMap<>();
        List<String> result_list = new ArrayList<>();
        if (items_list == null) {
            items_list = new ArrayList<>();
        }

        for (int i = 0; i < items_list.size(); i++) {
            String item = items_list.get(i);
            if (SPStringUtil.isEmpty(item)) {
                continue;
            }

            if (data_map.get(item) != null) {
                continue;
            }

            result_list.add(item);
        }

        if (tmp_list == null) {
            return result_list;
        }

        for (int i = 0; i < tmp_list.size(); i++) {
            ParagraphBean bean = tmp_list.get(i);
            if (bean == null) {
                continue;
            }

            String type = SPStringUtil.checkNull(bean.getType());
            if (type.equals("expression-portrait")) {
                String name = SPStringUtil.checkNull(bean.getExpressionkey());
                String text = SPStringUtil.checkNull(bean.getVoice());
                String meaning = SPStringUtil.checkNull(bean.getMeaning());
                String example = SPStringUtil.checkNull(bean.getExample());
                String stat = SPStringUtil.checkNull(bean.getStat());
                if (stat.contains("newbie")) {
                    ExpressionMeaningView.dealNewbieExpression(subject, bean);
                    continue;
                }

                String word = data_map.get(name);

            }
        }


        return result_list;
    }

    /**
     * Builds the audio list for the current item; with none, any playing audio stops. Otherwise
     * the entity is created or stopped, set to cycle through the list, made endless when the
     * outline's audiostat contains "neverend", and started at the first paragraph.
     */
    public void updateAudioOnceManageEntity(boolean is_exists_parent) {
        // update
        List<ParagraphBean> audio_list = ModulePictureView.makeAudioParagraphList(material_outline, expression_key, false, is_exists_parent);
        if (audio_list == null) {
            if (audio_once_entity != null) {
                stopAutoAudio();
            }

            return;
        }

        // 语音自动朗读
        if (audio_once_entity == null) {
            initAudioOnceManageEntity();
        }
        else {
            stopAutoAudio();
        }

        audio_once_entity.updateEntity();
        String audiostat = SPStringUtil.checkNull((material_outline != null ? material_outline.getAudiostat() : ""));

        audio_once_entity.is_all_cycle = true;
        audio_once_entity.is_never_endding = audiostat.contains("neverend");
        audio_once_entity.paragraph_list = audio_list;

        if (audio_list != null && audio_list.size() > 0) {
            audio_once_entity.clickPlayOrPause(0);
        }
    }

    /**
     * The audio callbacks have no effect here; onNotifyCompleteAt returns true for every
     * paragraph.
     */
    public void initAudioOnceManageEntity() {
        audio_once_entity= new AudioManageNewEntity();
        audio_once_entity.parent_activity = parent_activity;
        audio_once_entity.is_audio_sample = false;
        audio_once_entity.setMyListener(new AudioManageNewEntity.onMyListener() {
            @Override
            public void onFinishDownloadOneAudioFile(int seq) {

            }

            @Override
            public void onNotifyDataSetChangedByAudioManage() {

            }

            @Override
            public void onPosition(int seq, int position, int parent_seq) {

            }

            @Override
            public void onMemoryNotEnough() {

            }

            @Override
            public void onNotifyStartHandleExampleAt(int seq) {

            }

            @Override
            public boolean onNotifyCompleteAt(int seq) {
                return true;
            }



            @Override
            public void onTimerHandler(int seq) {

            }

            @Override
            public void onFailureDownloadOneAudioFile(int seq) {

            }

            @Override
            public void onStartDownloadOneAudioFile(int seq) {

            }
        });
    }



    /**
     * Shows the paragraph area with freshly loaded paragraphs and zooms the web view in;
     * hideParagraphAreaView zooms it out again.
     */
    private void updateParagraphAreaView() {
        if (rl_paragraph_area == null) {
            initParagraphAreaView();
            if (rl_paragraph_area == null) {
                return;
            }
        }

        is_paragraph_area_visible = true;
        rl_paragraph_area.setVisibility(View.VISIBLE);

        paragraph_list = analyzeParagraphList();
        paragraph_area_view.updateUI(paragraph_list);
        if (web_embedded_view != null) {
            web_embedded_view.zoomIn();
        }


    }

    /**
     * Views are looked up once, but the settings and listeners below are applied again on each
     * call.
     */
    private void initParagraphAreaView() {
        if (rl_paragraph_area == null) {
            rl_paragraph_area = (RelativeLayout) $(R.id.rl_paragraph_area);
            paragraph_area_view = (ParagraphAreaView) $(R.id.paragraph_area_view);
            rl_paragraph_bk = (RelativeLayout)$(R.id.rl_paragraph_bk);
            rl_paragraph_bk.setOnClickListener(this);
            rl_close_detail = (RelativeLayout)$(R.id.rl_close_detail);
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

        // snapshot
        ParagraphAreaView.onSnapshotListener listener = SPViewUtil.createSnapshotListner(snapshotlistener);
        paragraph_area_view.setOnSnapshotListener(listener);


        paragraph_area_view.setOnExpressionListener(new ParagraphAreaView.onExpressionListener() {

            @Override
            public void onChangeDone() {

            }

            @Override
            public void onClickDone() {

            }

            @Override
            public boolean onIsDone() {
                return false;
            }

            @Override
            public void onClickExpressionVoice() {

            }

            @Override
            public void onClickExpressionTitle() {

            }

            @Override
            public void onClickExpressionImage() {

            }

            @Override
            public ExpressionOutlineBean loadExpressionOutlineBean() {
                return null;
            }

            @Override
            public void onClickExpression(int position) {
                // The position refers to paragraph_list as loaded by the last
                // updateParagraphAreaView.
                ParagraphBean bean = paragraph_list.get(position);
                if (bean == null) {
                    ToastUtil.show("未成功打开 error=A1");
                    return;
                }


                String expressionkey = SPStringUtil.checkNull(bean.getExpressionkey());
                if (SPStringUtil.isEmpty(expressionkey)) {
                    ToastUtil.show("未成功打开 error=A2");
                    return;
                }

                // 打开新页面
                SPViewUtil.openExpressionOutline(parent_activity,
                        expressionkey,
                        "",
                        source_type,
                        false);
            }

            @Override
            public String onLoadMeaningFullText(int position) {
                return "";
            }

            @Override
            public void onClickIsOnlyShowMeaning(int position) {

            }

            @Override
            public void onClickShowOrHideAllExample(int position) {

            }
        });

        paragraph_area_view.setOnHideLanguageListener(new ParagraphAreaView.onHideLanguageListener() {
            @Override
            public void onSetHideLanguage(boolean is_hide_english_box, boolean is_hide_chinese_box) {

            }
        });
    }


    private void hideParagraphAreaView() {
        if (rl_paragraph_area == null) {
            return;
        }

        is_paragraph_area_visible = false;
        rl_paragraph_area.setVisibility(View.GONE);
        if (web_embedded_view != null) {
            web_embedded_view.zoomOut();
        }
    }

    /**
     * Loads the current material's paragraphs synchronously on the caller's thread; an empty id or
     * a null load gives an empty list.
     */
    private List<ParagraphBean> analyzeParagraphList() {
        if (SPStringUtil.isEmpty(material_id)) {
            return new ArrayList<>();
        }

        String subject = analyzeSubject();
        MaterialUnitEntity material_unit_entity = new MaterialUnitEntity();
        material_unit_entity.parent_activity = parent_activity;
        material_unit_entity.material_id = material_id;

        material_unit_entity.subject_selected = subject;
        material_unit_entity.moduleName_selected = moduleName_selected;
        material_unit_entity.categoryID_selected = categoryID_selected;
        material_unit_entity.source_type = source_type;
        material_unit_entity.loadMaterialUnitDataWithNoThread();
        List<ParagraphBean> paragraph_list = material_unit_entity.paragraph_list;
        return paragraph_list != null ? paragraph_list : new ArrayList<>();
    }

    /**
     * Runs only while the list is marked visible. The views and listeners are set up once; each
     * call then refreshes the selected index and rows.
     */
    private void updateContentIndexView(final List<OutlineBean> index_list) {
        if (!is_content_index_view_visible) {
            return;
        }

        if (content_index_view == null) {
            rl_content_index = (RelativeLayout)$(R.id.rl_content_index);
            bk_content_index =(RelativeLayout)$(R.id.bk_content_index);
            bk_content_index.setClickable(true);
            bk_content_index.setOnClickListener(this);
            content_index_view = (ContentIndexView)$(R.id.content_index_view);

            content_index_view.parent_activity = parent_activity;

            // 列表状态
            final Activity parent_activity = this.parent_activity;
            final String sourceTypeFinal = SPStringUtil.checkNull(source_type);
            final boolean isHasMemberPrivilege = PrivilegeEntity.isHasMemberPrivilege(SettingEntity.loadSubject());
            content_index_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String key, String caption, int position) {
                    clickItemByContentIndexView(key, caption, position);
                }
            });
            content_index_view.setOnMyListener(new ContentIndexView.onMyListener() {
                @Override
                public void onClickItem(int seq, int material_seq, String id) {
                    // Closes the list first, then jumps to the chosen material index.
                    hideContentIndexView();

                    moveHandleByProfile(material_seq);
                }

                @Override
                public String onLoadItemStat(int seq, String id) {
		            // Opened state is looked up under the key "wordgroup-" plus the source type
		            // captured at setup.
		            return SettingEntity.isOpenedByContentIndexStat(
		                    SettingEntity.loadSubject(),
		                                          "wordgroup-"+sourceTypeFinal, id);
                }

                @Override
                public void onClickSetting() {

                }

                @Override
                public void onClickHide() {
                    hideContentIndexView();
                }
            });

        }

        content_index_view.content_seq_selected = seq_selected;
        content_index_view.index_list = index_list;
        content_index_view.is_need_gap_top = false;
        content_index_view.is_need_lefticon = false;
        content_index_view.updateUI();
    }

    private void clickContentIndexView() {
        // 显示列表
        is_content_index_view_visible = true;
        updateContentIndexView(transformToOutlineList(profile_list));
        if (rl_content_index != null) {
            rl_content_index.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds index rows from each bean's material caption, cut at "##" and then at "#@". Beans
     * with a null entry or an empty caption are skipped and do not use up a number. Tags group
     * rows by five: rows 0–4 get tag 0 and rows 5–9 get tag 1.
     */
    public static List<OutlineBean> transformToOutlineList(List<OutlineBean> profile_list) {
        if (profile_list == null) {
            return null;
        }

        List<OutlineBean> newlist = new ArrayList<>();
        int seq = 0;
        int tag = 0;
        String caption = "";
        for (int i = 0; i < profile_list.size(); i++) {
            OutlineBean bean = profile_list.get(i);
            if (bean == null) {
                continue;
            }

            caption = MaterialEntity.analyzeMaterialCaption(bean.getId());
            caption = SPStringUtil.analyzeFirstStringPart(caption, "##");
            caption = SPStringUtil.analyzeFirstStringPart(caption, "#@");
            if (SPStringUtil.isEmpty(caption)) {
                continue;
            }

            OutlineBean beantmp = new OutlineBean();
            beantmp.setCaption(caption);
            beantmp.setObjectid(caption);
            beantmp.setGroup("");
            beantmp.setType("leaf");
            beantmp.setSeq(""+seq);
            seq++;
            beantmp.setTag(""+tag);
            if (seq % 5 == 0) {
                tag++;
            }

            newlist.add(beantmp);
        }

        return newlist;
    }

    private void hideContentIndexView() {
        is_content_index_view_visible = false;
        if (rl_content_index != null) {
            rl_content_index.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputes the mark flags as updateDoneTextArea does, with sentence marks winning, and tells
     * the done area whether a mark should move on (answer shown) or first reveal the answer.
     */
    private void updateDoneAreaView() {
        if (!is_need_done_area) {
            return;
        }

        if (done_area_view == null) {
            initDoneAreaView();
            if (done_area_view == null) {
                return;
            }
        }

        boolean is_simple = false;
        boolean is_part = false;
        boolean is_focus = false;
        boolean is_done = false;
        if (!SPStringUtil.isEmpty(sentence_chn)) {
            is_simple = SectionCardView.isSimple("sentence-chn", sentence_chn);
            is_part = SectionCardView.isPart("sentence-chn", sentence_chn);
            is_focus = SectionCardView.isFocus("sentence-chn", sentence_chn);
            is_done = SectionCardView.isDone("sentence-chn", sentence_chn);
        }
        else if (!SPStringUtil.isEmpty(expression_key)){
            is_simple = WordCardView.isSimple(expression_key);
            is_part = WordCardView.isPart(expression_key);
            is_focus = WordCardView.isFocus(expression_key);
            is_done = WordCardView.isDone(expression_key);
        }

        done_area_view.isSimple = is_simple;
        done_area_view.isPart = is_part;
        done_area_view.isFocus = is_focus;

        boolean isShowAnswer = (web_mask_view != null ? web_mask_view.is_show_answer : false);
        if (isShowAnswer) {
            done_area_view.is_next_whenmark = true;
        }
        else {
            done_area_view.is_next_whenmark = false;
        }

        done_area_view.expression_key = expression_key;
        done_area_view.sentence_chn = sentence_chn;
        done_area_view.updateUI();
    }


    /**
     * A layout without the done area views leaves done_area_view null, so updateDoneAreaView keeps
     * returning early.
     */
    private void initDoneAreaView() {
        rl_done_area = (RelativeLayout)$(R.id.rl_done_area);
        bk_done_area = (RelativeLayout)$(R.id.bk_done_area);

        done_area_view = (DoneAreaView)$(R.id.done_area_view);
        if (rl_done_area == null || done_area_view == null) {
            return;
        }

        rl_done_area.setVisibility(View.VISIBLE);
        done_area_view.setVisibility(View.VISIBLE);

        done_area_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String key, String caption, int position) {
                clickItemByDoneAreaView(key, caption, position);
            }
        });
    }

    /**
     * Maps the done area's three buttons to simple, part and focus marks; other actions are
     * ignored.
     */
    public void clickItemByDoneAreaView(String action, String param, int seq_selected) {
        // 事件处理
        action = SPStringUtil.checkNull(action);
        if (SPStringUtil.isEmpty(action)) {
            return;
        }
        else if (action.equals("event-1-singleclick")) {
            // 简单
            clickMarkSimple();
        }
        else if (action.equals("event-2-singleclick")) {
            // 部分
            clickMarkPart();
        }
        else if (action.equals("event-3-singleclick")) {
            // 重点
            clickMarkFocus();
        }
    }

    private void clickMarkSimple() {
        // Here the word key wins over the sentence when both are set, the reverse of the display
        // order; the mark is stored first, then the simple event is dispatched.
        if (!SPStringUtil.isEmpty(expression_key)) {
            WordCardView.clickSimple(SettingEntity.loadSubject(), expression_key);
        }
        else if (!SPStringUtil.isEmpty(sentence_chn)) {
            SectionCardView.clickSimple("sentence-chn", sentence_chn);
        }

        clickItem("event-simple-singleclick", "", 0);

    }

    private void clickMarkPart() {
        // Stores the part mark, then dispatches the part event, which reveals the answer or moves
        // on.
        if (!SPStringUtil.isEmpty(expression_key)) {
            WordCardView.clickPart(SettingEntity.loadSubject(), expression_key);
        }
        else if (!SPStringUtil.isEmpty(sentence_chn)) {
            SectionCardView.clickPart("sentence-chn", sentence_chn);
        }

        clickItem("event-part-singleclick", "", 0);

    }

    private void clickMarkFocus() {
        // Stores the focus mark, then dispatches the focus event, which reveals the answer or
        // moves on.
        if (!SPStringUtil.isEmpty(expression_key)) {
            WordCardView.clickFocus(SettingEntity.loadSubject(), expression_key);
        }
        else if (!SPStringUtil.isEmpty(sentence_chn)) {
            SectionCardView.clickFocus("sentence-chn", sentence_chn);
        }

        clickItem("event-focus-singleclick", "", 0);

    }

    /**
     * Going back stops at the first item with a toast instead of wrapping.
     */
    private void prevHandle() {
        if (profile_list == null || profile_list.size() == 0) {
            ToastUtil.show("没有更多视频了");
            return;
        }

        if (profile_list == null || profile_list.size() == 0) {
            ToastUtil.show("没有更多视频了");
            return;
        }

        if (seq_selected == 0) {
            ToastUtil.show("这是第一个视频");
            return;
        }

        seq_selected = MyUtil.prevSeq(seq_selected, profile_list.size());
        switchHandle();
    }

    /**
     * When MyUtil.nextSeq returns 0, the list is treated as finished: a toast is shown and the
     * host gets "event-finish" instead of wrapping to the start.
     */
    public void nextHandle() {
        if (profile_list == null || profile_list.size() == 0) {
            ToastUtil.show("没有更多视频了");
            return;
        }

        if (profile_list == null || profile_list.size() == 0) {
            ToastUtil.show("没有更多视频了");
            return;
        }

        int next = MyUtil.nextSeq(seq_selected, profile_list.size());
        if (next == 0){
            ToastUtil.show("最后一个，恭喜完成任务");
            if (viewListener != null) {
                viewListener.onClickItem("event-finish", "", 0);
            }

            return;
        }

        seq_selected = next;
        switchHandle();
    }

    /**
     * Stops current playback, then restarts the item's audio from its first paragraph.
     */
    public void clickTitle() {
        stopAll();
        updateAudioOnceManageEntity(true);
    }

    public void goTop() {
    }

    /**
     * Rejects indexes that MyUtil.isValidListAndSeqByOutline does not accept, with a toast.
     */
    private void moveHandleByProfile(int seq_selected_new) {
        if (!MyUtil.isValidListAndSeqByOutline(profile_list, seq_selected_new)) {
            ToastUtil.show("\n切换未成功\n");
            return;
        }

        this.seq_selected = seq_selected_new;
        switchHandle();
    }

    /**
     * Stops the current video, re-runs load and render for the new seq_selected (the list itself
     * is reused), and tells the host with "event-switch".
     */
    private void switchHandle() {
        if (web_embedded_view != null) {
            web_embedded_view.stopWebView();
        }

        updatePagerUI();

        if (viewListener != null) {
            viewListener.onClickItem("event-switch", "", 0);
        }
    }

    public void clickDoneIcon() {
        // Word marks here always use the chinese-english subject key.
        boolean is_filterbyword = isNeedFilterByExamWord(subject_selected, moduleName_selected);
        if (is_filterbyword) {
            if (!SPStringUtil.isEmpty(expression_key)) {
                WordCardView.clickDoneIcon("chinese-english", expression_key);
            }
        }

        boolean is_filterbyoral = isNeedFilterByOralLevel(subject_selected, moduleName_selected);
        if (is_filterbyoral) {
            // Oral items use the trimmed caption as the sentence key.
            String tmp_sentence = SPStringUtil.checkNull(material_outline.getCaption()).trim();
            if (!SPStringUtil.isEmpty(tmp_sentence)) {
                SectionCardView.clickDoneIconWith4("sentence-chn", tmp_sentence);
            }
        }

        updateDoneTextArea();
    }

    public void clickFocusIcon() {
        boolean is_filterbyword = isNeedFilterByExamWord(subject_selected, moduleName_selected);
        if (is_filterbyword) {
            WordCardView.clickFocus("chinese-english", expression_key);
        }

        updateDoneTextArea();
    }

    /**
     * The hint view is looked up lazily; tapping it hides it again, which also stops its timer.
     */
    private void showHintView() {
        if (is_hint_view_visible) {
            return;
        }

        if (hint_view == null) {
            rl_hint_view = (RelativeLayout)$(R.id.rl_hint_view);
            hint_view = (HintViewWithTimer)$(R.id.hint_view);
            hint_view.parent_activity = parent_activity;
            final Activity parent_activity = this.parent_activity;
            if (hint_view != null) {
                hint_view.setOnMyListener(new SPListenerHolder.onViewListener() {
                    @Override
                    public void onClickItem(String s, String s1, int i) {
                        hideHintView();
                    }
                });
            }
        }

        is_hint_view_visible = true;
        if (rl_hint_view != null) {
            rl_hint_view.setVisibility(View.VISIBLE);
        }

        if (hint_view != null) {
            hint_view.hint_text = "回到第一个了";
            hint_view.updateUI();
        }
    }

    private void hideHintView() {
        is_hint_view_visible = false;
        if (rl_hint_view != null) {
            rl_hint_view.setVisibility(View.GONE);
        }

        if (hint_view != null) {
            hint_view.stopTimer();
        }
    }

    /**
     * Looks up a material unit by subject, module, category, the group id taken from the URL, and
     * the URL.
     */
    private boolean isExistMaterialUnit() {
        String group_id = analyzeGroupID();
        String web_url = this.web_url;
        return MaterialEntity.loadMaterialUnit(analyzeSubject(),
                moduleName_selected,
                categoryID_selected,
                group_id,
                web_url) != null;
    }

    // 取 tx- / bl- 链接的最后两位
    private String analyzeGroupID() {
        // Example: "bl-abc12" gives "12"; URLs without the two prefixes, or of two characters or
        // fewer, give "".
        if (SPStringUtil.isEmpty(web_url)) {
            return "";
        }

        if (!web_url.startsWith("tx-") && !web_url.startsWith("bl-")) {
            return "";
        }

        if (web_url.length() <= 2) {
            return "";
        }

        return web_url.substring(web_url.length() - 2, web_url.length());
    }

    /**
     * Creates the embedded view on first use, then copies the current flags. Subject, bottom and
     * right close buttons and the previous button are always off and side finish is always on. The
     * mask is hidden after every update.
     */
    public void updateWebEmbeddedView() {
        if (web_embedded_view == null) {
            initWebEmbeddedView();
            if (web_embedded_view == null) {
                return;
            }
        }



        web_embedded_view.web_url = web_url;
        web_embedded_view.is_show_screen_transfer = is_show_screen_transfer;
        web_embedded_view.is_need_updown_gesture = is_need_updown_gesture;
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

    public boolean isShowCover() {
        String moduleName = SPStringUtil.checkNull(moduleName_selected);
        if (isNeedCoverWhenLearn(subject_selected, moduleName_selected)) {
            return true;

        }

        return false;
    }

    /**
     * A new view is created per pager; if no container exists it is created but not added.
     */
    private void initWebEmbeddedView() {
        web_embedded_view = new SPWebEmbeddedView(parent_activity);
        if (web_embedded_view == null || rl_container == null) {
            return;
        }

        rl_container.addView(web_embedded_view);

        web_embedded_view.parent_activity = parent_activity;
        web_embedded_view.settingOfBackgroundColor(Color.TRANSPARENT);
        updateWebEmbeddedViewListener();
    }

    /**
     * Routes the view's events to clickItem and its vertical swipes to next and previous items.
     * screenRestore calls this again after taking the view back.
     */
    private void updateWebEmbeddedViewListener() {
        web_embedded_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String key, String caption, int position) {
                clickItem(key, caption, position);
            }
        });
        web_embedded_view.setOnMyListener(new SPWebEmbeddedView.onMyListener() {

            @Override
            public void onSlideUpwards() {
                nextHandle();
            }

            @Override
            public void onSlideDownwards() {
                prevHandle();
            }

            @Override
            public void onSlideToLeft() {
            }

            @Override
            public void onSlideToRight() {
            }
        });
    }



    /**
     * Pushes the current mask bean and mode into the mask view. is_show_answer is reset so each
     * item starts in video mode, and the oral module uses a large font.
     */
    private void updateWebMaskView() {
        if (web_mask_view == null) {
            initWebMaskView();
            if (web_mask_view == null) {
                return;
            }
        }


        // 公共参数
        web_mask_view.parent_activity = parent_activity;
        web_mask_view.item_bean = mask_outline;

        if (isObjectByExpressionSerial(moduleName_selected, material_stat)) {
            web_mask_view.expression_key = expression_key;
        }
        else if (isObjectByOralSerial(moduleName_selected, material_stat)) {
            web_mask_view.sentence_chn = sentence_chn;
        }
        else {
            web_mask_view.expression_key = "";
        }

        boolean is_filterbyword = isNeedCoverWhenLearn(subject_selected, moduleName_selected);
        // Cover modules always run the mask in review mode; others follow is_mode_review.
        if (is_filterbyword) {
            web_mask_view.is_mode_review = true;
        }
        else {
            web_mask_view.is_mode_review = is_mode_review;
        }

        web_mask_view.is_need_done_area = is_need_done_area;
        web_mask_view.is_show_answer = false;
        web_mask_view.is_show_screen_transfer = is_show_screen_transfer;

        boolean is_oral_word = isNeedFilterByOralLevel(subject_selected, moduleName_selected);
        if (is_oral_word) {
            web_mask_view.is_text_bigfont = true;
        }
        else {
            web_mask_view.is_text_bigfont = false;
        }

        web_mask_view.updateUI();
    }

    private SPListenerHolder.onViewListener viewListener;
    public void setOnMyViewListener(SPListenerHolder.onViewListener l) {
        viewListener = l;
    }

    /**
     * Mask events go to clickItem, a tap on the answer toggles it through clickMark, and done
     * changes are forwarded to the web listener.
     */
    private void initWebMaskView() {
        rl_web_mask_view = (RelativeLayout)$(R.id.rl_web_mask_view);
        web_mask_view = (SPWebMaskView)$(R.id.web_mask_view);
        if (web_mask_view == null) {
            return;
        }

        web_mask_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String key, String caption, int position) {
                clickItem(key, caption, position);
            }
        });
        web_mask_view.setOnWebMaskListener(new SPWebMaskView.onWebMaskListener() {
            @Override
            public void onChangeDone() {
                if (webMaskListener != null) {
                    webMaskListener.onChangeDone();
                }
            }

            @Override
            public void onClickCaption() {
            }

            @Override
            public void onClickText() {
            }

            @Override
            public void onClickTitle() {
            }

            @Override
            public void onClickAnswer() {
                clickMark();
            }

            @Override
            public void onClickDetail() {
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

    @Override
    public void updateUI(PagerParamBean paramBean, boolean is_need_slide_change) {
    }

    /**
     * Book stats need search text and section stats need a section key; other stats hide the oral
     * button.
     */
    public static boolean isShowOralButton(OutlineBean bean) {
        String stat = "";
        String sectionkey = "";
        String search = "";
        if (bean != null) {
            sectionkey = SPStringUtil.checkNull(bean.sectionkey);
            search = SPStringUtil.checkNull(bean.search);
            stat = SPStringUtil.checkNull(bean.stat);
        }

        if (stat.contains("booksearch") || stat.contains("booksection")) {
            return !SPStringUtil.isEmpty(search);
        }
        else if (stat.contains("sectioncard") || stat.contains("sectionhome")) {
            return !SPStringUtil.isEmpty(sectionkey);
        }
        return false;
    }

    /**
     * Shown only for story or group stats with a unit key; root stats do not show it here.
     */
    public static boolean isShowGroupButton(OutlineBean bean) {
        String stat = "";
        String groupkey = "";
        if (bean != null) {
            groupkey = SPStringUtil.checkNull(bean.unitkey);
            stat = SPStringUtil.checkNull(bean.stat);
        }
        if (stat.contains("wordstory") || stat.contains("wordgroup")) {
            return !SPStringUtil.isEmpty(groupkey);
        }
        return false;
    }

    public static boolean isShowChapterButton(OutlineBean bean) {
        String stat = "";
        String chapterkey = "";
        if (bean != null) {
            chapterkey = SPStringUtil.checkNull(bean.chapterkey);
            stat = SPStringUtil.checkNull(bean.stat);
        }
        if (stat.contains("chapterlist")) {
            return !SPStringUtil.isEmpty(chapterkey);
        }
        return false;
    }

    /**
     * Shown whenever the bean has a subject key.
     */
    public static boolean isShowSubjectButton(OutlineBean bean) {
        String subjectkey = "";
        if (bean != null) {
            subjectkey = SPStringUtil.checkNull(bean.subjectkey);
            SPStringUtil.checkNull(bean.stat);
        }
        return !SPStringUtil.isEmpty(subjectkey);
    }

    /**
     * For wordclip the button always shows, and a stat without a word marker gets "、 wordcard"
     * appended so clickOpenWord later takes the word-card path. For example stat "x" becomes "x、
     * wordcard". Other modules need a word marker and a non-empty key.
     */
    public static boolean isShowWordButton(OutlineBean bean, String module) {
        String stat = "";
        String diliverkey = "";
        if (bean != null) {
            stat = SPStringUtil.checkNull(bean.stat);
            diliverkey = SPStringUtil.checkNull(bean.key);
        }

        module = SPStringUtil.checkNull(module);
        if (module.equals("wordclip")) {
            if (!stat.contains("wordhome") && !stat.contains("wordcard")) {
                bean.setStat(stat + "、 wordcard");
            }
            return true;
        }

        if (stat.contains("wordhome") || stat.contains("wordcard")) {
            return !SPStringUtil.isEmpty(diliverkey);
        }
        return false;
    }

    /**
     * Video pages get control buttons only when the mask has any caption, text or description to
     * hide or show.
     */
    public static boolean isShowControlButton(OutlineBean outline, OutlineBean mask) {
        if (!isVideoWeb(outline)) {
            return false;
        }

        // 当前遮罩是否显示
        String caption = "";
        String text = "";
        String desc = "";
        if (mask != null) {
            caption = SPStringUtil.checkNull(mask.getCaption());
            text = SPStringUtil.checkNull(mask.getText());
            desc = SPStringUtil.checkNull(mask.getDesc());
        }

        return !SPStringUtil.isEmpty(caption) || !SPStringUtil.isEmpty(text) || !SPStringUtil.isEmpty(desc);
    }

    public static boolean isShowDetailButton(OutlineBean bean) {
        return false;
    }

    /**
     * Lends the embedded view to a full-screen activity through a static field, detaching it here
     * first since a view can have only one parent. Vertical videos use the vertical activity, all
     * others the landscape one.
     */
    public void screenTransfer() {
        if (web_embedded_view == null || rl_container == null || parent_activity == null) {
            ToastUtil.show("未打开成功");
            return;
        }

        boolean isVertiVideo = isVertiVideo(web_url, material_stat);
        if (isVertiVideo) {
            SPWebOneActivityByVertiVideo.web_embedded_view = web_embedded_view;
            rl_container.removeView(web_embedded_view);


            Intent intent = new Intent(MyApplication.getContext(), SPWebOneActivityByVertiVideo.class);
            parent_activity.startActivity(intent);
        }
        else {
            SPWebOneActivityByLandscapeVideo.web_embedded_view = web_embedded_view;
            rl_container.removeView(web_embedded_view);

            Intent intent = new Intent(MyApplication.getContext(), SPWebOneActivityByLandscapeVideo.class);
            parent_activity.startActivity(intent);
        }

        is_open_screentransfer = true;
    }

    public static boolean isVertiVideo(String weburl, String stat) {
        weburl = SPStringUtil.checkNull(weburl);
        boolean is_webverti = false;
        if (weburl.contains("#@") && (weburl.contains("#@11")
                || SPStringUtil.checkNull(SPStringUtil.analyzeSecondStringPartWithNull(weburl, "#@")).contains("verti"))
        ) {
            is_webverti = true;
        }

        boolean isVertiVideo = is_webverti
                || SPStringUtil.checkNull(stat).contains("verti");
        return isVertiVideo;
    }

    public static boolean isVideoWeb(OutlineBean bean) {
        if (bean == null) {
            return false;
        }

        String weburl = SPStringUtil.checkNull(bean.weburl);
        String stat = SPStringUtil.checkNull(bean.stat);
        boolean is_video = true;
        if (SPStringUtil.isEmpty(weburl)) {
            return false;
        }

        if (weburl.contains("#@")) {
            is_video = !weburl.contains("#@33");
            if (SPStringUtil.checkNull(SPStringUtil.analyzeSecondStringPartWithNull(weburl, "#@")).contains("webie")) {
                is_video = false;
            }
        }

        if (stat.contains("webie")) {
            return false;
        }

        return is_video;
    }

    /**
     * Takes the view back from the static field of the activity matching the current video
     * orientation, clears that field and rebinds parent and listeners. The flag is reset even when
     * reattaching throws.
     */
    public void screenRestore() {
        try {
            if (web_embedded_view != null) {

                boolean isVertiVideo = isVertiVideo(web_url, material_stat);
                if (isVertiVideo) {
                    rl_container.addView(SPWebOneActivityByVertiVideo.web_embedded_view);
                    SPWebOneActivityByVertiVideo.web_embedded_view = null;
                }
                else {
                    rl_container.addView(SPWebOneActivityByLandscapeVideo.web_embedded_view);
                    SPWebOneActivityByLandscapeVideo.web_embedded_view = null;
                }

                web_embedded_view.parent_activity = parent_activity;
                web_embedded_view.hideCloseButton();
                updateWebEmbeddedViewListener();
                web_embedded_view.showLeftButtonArea();
            }
        }
        catch (Exception e){
            LogUtil.printError(e);
        }

        is_open_screentransfer = false;
    }

    @Override
    public void clickDone() {
    }

    @Override
    public void clickItemWithWeb(int position) {
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public void onClickFifthInMiddleToolArea() {
    }

    @Override
    public void onClickFirstInMiddleToolArea() {
    }

    @Override
    public void onClickFourInMiddleToolArea() {
    }

    @Override
    public void onClickSecondInMiddleToolArea() {
    }

    @Override
    public void onClickSwitchMode(int type) {
    }

    @Override
    public void onClickText(int position) {
    }

    @Override
    public void onClickText1(int position) {
    }

    @Override
    public void onClickTextByExampleTextMode(int position) {
    }

    @Override
    public boolean onIsShowSecondInMiddleToolArea() {
        return true;
    }

    @Override
    public boolean onIsTextMode() {
        return false;
    }

    @Override
    public void removePageView() {
    }

}
