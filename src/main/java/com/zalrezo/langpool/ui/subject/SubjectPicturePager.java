/*
 * Shows a subject's pictures as a list and opens a chosen picture in a full overlay, with an
 * optional content index overlay, a "back to first" hint and looped audio for the current
 * material. initData or updatePagerUI binds the views once, then updateUI creates or refreshes a
 * SubjectPictureListView inside rl_container and pushes the subject fields into it on each redraw.
 * Events from the list come back through clickItem, which either opens the picture overlay at a
 * computed seq_selected or switches subject and redraws; each event is then passed on to the
 * registered view listener. The back key closes the picture overlay before the content index, and
 * the lifecycle methods stop audio and pass onResume, onPause and onDestroy to both child views.
 * parent_activity goes to the list view's constructor, so it should be set before the first
 * update.
 */
package com.zalrezo.langpool.ui.subject;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.data.language.ExamGroupEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.hint.HintViewWithTimer;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.web.SPWebWithMaskPager;
import com.zalrezo.langpool.ui.language.tool.ContentIndexView;
import com.zalrezo.langpool.ui.module.ModulePictureView;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块化：图片练习
 */

public class SubjectPicturePager extends BasePager {

    /**
     * Marks that the views are bound: initUI returns at once when it is non-null, and the update
     * paths call initUI only while it is null, so each view lookup happens once per pager.
     */
    private RelativeLayout rl_pager;
    /**
     * rl_container is the parent that the picture list view is added to and later removed from by
     * handleWhenOpenNewActivity.
     */
    private RelativeLayout rl_page_container, rl_container;
    private RelativeLayout rl_hint;
    private TextView tv_hint;

    //本地参数
    public Activity parent_activity;
    /**
     * Materials of the current subject, indexed by seq_selected; changeSubjectItem sets it to
     * null, and prevHandle, nextHandle and analyzeMaterial treat null or empty as nothing to show.
     */
    public List<OutlineBean> profile_list;
    public ParagraphBean subject_bean;
    /**
     * -1 means no material has been chosen yet; clickPictureItem derives it from a list row, and
     * analyzeMaterial resets any value not valid for profile_list to 0.
     */
    public int seq_selected = -1;
    /**
     * Passed to the picture overlay and, through updateAudioOnceManageEntity, chooses between the
     * review strings and the sample string for audio.
     */
    public boolean is_mode_review = false;
    public boolean is_need_side_navigation = false;
    private boolean is_no_pictureitem = false;
    /**
     * The is_show_* flags and is_control_txt are written only by analyzeButtonShow, from the
     * current material.
     */
    private boolean is_show_list = false, is_show_word = false;
    private boolean is_show_group = false, is_show_oral = false, is_show_chapter = false;
    private boolean is_show_subject = false;
    private boolean is_control_txt = false;
    private boolean is_open_web = false;

    /**
     * Both are copied into the list view and the picture overlay on every update;
     * changeSubjectItem overwrites both from an item value split on #@ and trimmed.
     */
    public String subject_selected = "", subject_root = "";
    /**
     * Passed to the picture overlay and used in the last-material setting key and the expression
     * check; the list view is given its own fixed module and category values instead.
     */
    public String moduleName_selected = "", categoryID_selected = "";
    public String nav_root = "";
    public String filter_text = "";
    /**
     * Forms the "wordgroup-" key that the content index uses to look up each item's opened state;
     * null is read as empty.
     */
    public String source_type = "";
    /**
     * Given to the list view once, when it is created, and to the picture overlay each time it is
     * shown.
     */
    public String page_title;

    /**
     * Set by refreshDataAndUI and consumed by the next updatePictureListView, which clears it so
     * later redraws don't reload the list again.
     */
    public boolean is_need_refresh_data = false;

    /**
     * True between onPause and the next onResume.
     */
    boolean is_open_new_activity = false;


    //==========================================================================

    //view
    private RelativeLayout rl_module_picture;
    /**
     * Backdrop behind the picture overlay; a click on it reaches onClick and hides the overlay.
     */
    private RelativeLayout rl_module_picture_bk;
    /**
     * Both are bound lazily on the first visible update of the content index; bk_content_index is
     * the clickable backdrop that hides it.
     */
    private RelativeLayout rl_content_index, bk_content_index;
    private ModulePictureView module_picture_view;
    /**
     * Bound on first show, when its listener is also attached; later shows only refresh its list
     * and selection.
     */
    public ContentIndexView content_index_view;
    private RelativeLayout rl_hint_view;
    public HintViewWithTimer hint_view;
    private ProgressBar pb_loading;

    //不需要重置的数据
    public SubjectPictureListView picture_list_view;

    //单词
    private OutlineBean material_outline;
    /**
     * Plays the current material's audio; built lazily by updateAudioOnceManageEntity and stopped,
     * not discarded, by stopAutoAudio.
     */
    private AudioManageNewEntity audio_once_entity;
    /**
     * Built on first need in loadMaterialText from the stored subject and exam_subject, then
     * reused.
     */
    private ExamGroupEntity exam_group_entity;
    /**
     * Id and stat of the material at seq_selected, filled by analyzeMaterial; material_stat
     * decides in loadMaterialText whether learning text is loaded.
     */
    private String material_id, material_stat;
    private String exam_subject;
    /**
     * First expression of the current material, set as a side effect of loadMaterialText.
     */
    public String expression_key;

    //本地参数
    private boolean is_module_picture_view_visible;
    /**
     * These flags track the overlays' state so the back key and showHintView can act without
     * reading view visibility.
     */
    private boolean is_content_index_view_visible;
    private boolean is_hint_view_visible;


    public interface onNavListener {
        void onClickNavButton(int position);
    }

    private onNavListener navListener;

    /**
     * 相关监听
     */
    private SPWebWithMaskPager.onMyListener webMaskListener;
    private SPListenerHolder.onViewListener viewListener;
    private ParagraphAreaView.onSnapshotListener snapshotlistener;


    //===============================================================

    public SubjectPicturePager(Activity activity) {
        super(activity);
    }

    @Override
    public void stopWebView() {
    }

    public void goTop() {

    }

    @Override
    protected View createView() {
        // Inflates module_picture_pager with the application context; initUI later finds its
        // children with $(...).
        View child_view = View.inflate(MyApplication.getContext(),
                R.layout.module_picture_pager, null);
        return child_view;
    }

    @Override
    public void initData() {
        // Only binds views; the list itself is built on the first updatePagerUI. Any exception is
        // logged, not thrown.
        try {
            if (rl_pager == null) {
                initUI();
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    @Override
    public void updatePagerUI() {
        // Common redraw entry: switchHandle, changeSubjectItem and refreshDataAndUI all end here.
        // Exceptions from binding or updating are logged and swallowed.
        try {
            if (rl_pager == null) {
                initUI();
            }
            updateUI();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    @Override
    public void removePageView() {

    }

    @Override
    public void updateUI(PagerParamBean pager_param_bean, boolean is_need_refresh) {

    }

    public void initUI() {
        // The guard makes repeated calls harmless, since the update paths may call this before
        // each redraw.
        if (rl_pager != null) {
            return;
        }

        rl_pager = (RelativeLayout) $(R.id.rl_pager);

        rl_page_container = (RelativeLayout) $(R.id.rl_page_container);
        rl_container = (RelativeLayout) $(R.id.rl_container);

        rl_hint = (RelativeLayout) $(R.id.rl_hint);
        tv_hint = (TextView) $(R.id.tv_hint);

        rl_module_picture = (RelativeLayout) $(R.id.rl_module_picture);
        rl_module_picture_bk = (RelativeLayout) $(R.id.rl_module_picture_bk);
        // The backdrop is optional in the layout; when present, its clicks go to this pager's
        // onClick.
        if (rl_module_picture_bk != null) {
            rl_module_picture_bk.setOnClickListener(this);
        }
        module_picture_view = (ModulePictureView) $(R.id.module_picture_view);

    }

    private void updateUI() {
        try {

            if (rl_pager == null) {
                initUI();
            }

            // Only the picture list is refreshed here; the overlay, content index and audio are
            // updated by their own show paths.
            updatePictureListView();

        } catch (Exception e) {
            LogUtil.printError(e);
        }

    }

    public void refreshDataAndUI() {
        try {
            // The flag is set before redrawing so that updatePictureListView makes the list view
            // reload its data once.
            is_need_refresh_data = true;
            updatePagerUI();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    private void analyzeButtonShow() {

        // Each flag comes from a static helper in ModuleVideoPager applied to material_outline, so
        // analyzeMaterial must have run first for them to match the selected item.
        is_show_list = ModuleVideoPager.isShowListButton(profile_list);
        is_show_word = ModuleVideoPager.isShowWordButton(material_outline, moduleName_selected);
        is_show_group = ModuleVideoPager.isShowGroupButton(material_outline);
        is_show_oral = ModuleVideoPager.isShowOralButton(material_outline);
        is_show_chapter = ModuleVideoPager.isShowChapterButton(material_outline);
        is_show_subject = ModuleVideoPager.isShowSubjectButton(material_outline);

        is_control_txt = ModuleVideoPager.isShowControlButton(material_outline, material_outline);
        // When the helper says no control text, it is still turned on if any single button flag is
        // true.
        if (!is_control_txt) {
            if (is_show_list || is_show_word || is_show_group || is_show_oral ||
                    is_show_chapter || is_show_subject) {
                is_control_txt = true;
            }
        }

    }

    public static List<String> extractImageList(String value, String split_symbol) {
        // Null or empty input gives null rather than an empty list.
        if (SPStringUtil.isEmpty(value)) {
            return null;
        }

        List<String> my_list = new ArrayList<>();

        // With no separator the whole value is the only entry: "a.png" with a null separator gives
        // a one-item list holding "a.png".
        String symbol = SPStringUtil.checkNull(split_symbol);
        if (symbol.equals("")) {
            my_list.add(value);
            return my_list;
        }

        List<String> temp_list = SPStringUtil.stringToList(value, symbol);
        // A failed split also gives null; after this point the result is a list, possibly empty.
        if (temp_list == null) {
            return null;
        }

        for (int i = 0; i < temp_list.size(); i++) {
            String temp = SPStringUtil.checkNull(temp_list.get(i));
            // An entry holding #@ is dropped when analyzeFirstStringPart of it is empty; a kept
            // entry is stored whole, not only that part. Empty entries are skipped too.
            if (temp.contains("#@")) {
                String temp_link = SPStringUtil.analyzeFirstStringPart(temp, "#@");
                if (SPStringUtil.isEmpty(temp_link)) {
                    temp = "";
                }
            }

            if (!SPStringUtil.isEmpty(temp)) {
                my_list.add(temp);
            }
        }
        return my_list;
    }

    private void updatePictureListView() {

        // The list view is created on first use and again after handleWhenOpenNewActivity drops
        // it; if it still cannot be made, nothing is drawn.
        if (picture_list_view == null) {
            initPictureListView();
            if (picture_list_view == null) {
                return;
            }
        }

        // These fields are reassigned on each redraw so that a subject switch from
        // changeSubjectItem reaches the existing list view; module "qa", category "all" and the
        // "all" marked tag are fixed values.
        picture_list_view.parent_activity = parent_activity;

        picture_list_view.subject_root = subject_root;
        picture_list_view.subject_selected = subject_selected;
        picture_list_view.moduleName_selected = "qa";
        picture_list_view.categoryID_selected = "all";

        picture_list_view.selected_marked_tag = "all";
        picture_list_view.is_option_all = true;
        picture_list_view.is_show_all = true;
        picture_list_view.is_need_title = true;
        picture_list_view.is_need_back = true;
        // A pending refresh, such as after the subject's file is downloaded, reloads the list's data.
        if (is_need_refresh_data) {
            picture_list_view.needRefreshData();
            is_need_refresh_data = false;
        }

        // Runs after all fields and the refresh request are set, so the list draws with the
        // current subject.
        picture_list_view.triggerUpdateUI();
    }

    private void initPictureListView() {
        //图片列表
        picture_list_view = new SubjectPictureListView(parent_activity);
        if (picture_list_view == null || rl_container == null) {
            return;
        }
        // The view is attached before its fields are set; updatePictureListView assigns most of
        // them again right after.
        rl_container.addView(picture_list_view);

        picture_list_view.parent_activity = parent_activity;

        picture_list_view.subject_root = subject_root;
        picture_list_view.subject_selected = subject_selected;
        picture_list_view.moduleName_selected = "knowledge";
        picture_list_view.categoryID_selected = "all";

        // page_title is passed only here, so a later change reaches the list only after the list
        // view is recreated.
        picture_list_view.page_title = page_title;

        // List events come back through clickItem, which handles picture opening and subject
        // switches and then passes them to viewListener.
        picture_list_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String item, String value, int seq) {
                clickItem(item, value, seq);
            }
        });

    }

    private void showModulePictureView() {
        // The flag is set before the overlay is refreshed and shown, so the back key can close it.
        is_module_picture_view_visible = true;
        updateModulePictureView();
        if (rl_module_picture != null) {
            rl_module_picture.setVisibility(View.VISIBLE);
        }
    }

    private void hideModulePictureView() {
        is_module_picture_view_visible = false;
        if (rl_module_picture != null) {
            rl_module_picture.setVisibility(View.GONE);
        }
    }

    private void updateModulePictureView() {

        // Nothing happens if the layout has no picture view.
        if (module_picture_view == null) {
            return;
        }

        module_picture_view.parent_activity = parent_activity;
        module_picture_view.profile_list_init = profile_list;
        // seq_init tells the overlay which item of profile_list to open; is_need_refresh_data is
        // always true here, so every show reloads it with the current list.
        module_picture_view.seq_init = seq_selected;
        module_picture_view.is_need_refresh_data = true;

        module_picture_view.subject_root = subject_root;
        module_picture_view.subject_selected = subject_selected;
        module_picture_view.moduleName_selected = moduleName_selected;
        module_picture_view.categoryID_selected = categoryID_selected;

        module_picture_view.is_mode_review = is_mode_review;
        module_picture_view.page_title = page_title;

        module_picture_view.triggerUpdateUI();

    }

    public void clickItem(String item, String value, int seq) {
        // The key is made null-safe; event-1-singleclick and event-2-singleclick mean the left and
        // right picture of a row, and event-change a subject switch. Other keys are only passed
        // on.
        String key = SPStringUtil.checkNull(item);
        if (!SPStringUtil.isEmpty(key)) {
            if (key.equals("event-1-singleclick")) {
                clickPictureItem(seq, true);
            } else if (key.equals("event-2-singleclick")) {
                clickPictureItem(seq, false);
            } else if (key.equals("event-change")) {
                changeSubjectItem(value);
            }
        }

        // Every event, handled here or not, is forwarded afterwards with the null-checked key.
        if (viewListener != null) {
            viewListener.onClickItem(key, value, seq);
        }
    }

    //切换标题
    private void changeSubjectItem(String value) {
        // value holds subject and root separated by #@; both parts are trimmed, and profile_list
        // is cleared so no item of the old subject is used before the redraw.
        subject_selected = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(value, "#@")).trim();
        subject_root = SPStringUtil.checkNull(SPStringUtil.analyzeSecondStringPartWithNull(value, "#@")).trim();
        profile_list = null;

        updatePagerUI();
    }

    //点击图片-显示图片详情
    public void clickPictureItem(int position, boolean is_first_left) {
        // analyzeOutline maps the row position and side to one outline in profile_list; a missing
        // outline or an empty object id shows a failure toast and keeps the overlay closed.
        OutlineBean outlineBean = SubjectPictureListInOneItemAdapter.analyzeOutline(profile_list, position, is_first_left);
        if (outlineBean == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        String object_id = SPStringUtil.checkNull(outlineBean.getObjectid()).trim();
        if (SPStringUtil.isEmpty(object_id)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        // Each row holds two pictures, so the flat index is position*2 for the left one and
        // position*2+1 for the right: row 4 right gives 9.
        if (is_first_left) {
            seq_selected = position * 2;
        } else {
            seq_selected = position * 2 + 1;
        }
        showModulePictureView();
    }

    public String analyzeSubject() {

        return ModuleVideoPager.analyzeSubject(subject_selected, subject_root);
    }

    //解析素材
    private void analyzeMaterial() {

        // A null or empty list leaves the material fields unchanged.
        if (profile_list == null || profile_list.size() <= 0) {
            return;
        }

        // An out-of-range seq_selected, such as the initial -1, falls back to the first item.
        if (!MyUtil.isValidListAndSeqByOutline(profile_list, seq_selected)) {
            seq_selected = 0;
        }

        OutlineBean item_bean = profile_list.get(seq_selected);
        material_outline = item_bean;

        if (material_outline == null) {
            return;
        }


        material_id = SPStringUtil.checkNull(item_bean.getObjectid());
        material_stat = SPStringUtil.checkNull(material_outline.getStat());

        //上一次的数据缓存
        if (!SPStringUtil.isEmpty(material_id) && seq_selected >= 0) {
            // Stores "seq#@id", for example "3#@abc", under the last-material key built from
            // subject, module and category; nothing is stored when the id is empty.
            SettingEntity.saveSettingItem(SettingEntity.settingKeyOfLastMaterial(subject_selected, moduleName_selected, categoryID_selected),
                    seq_selected + "#@" + material_id);
        }

    }

    //取出学习的文本
    private String loadMaterialText() {

        // Only materials whose module and stat pass isObjectByExpression get learning text; others
        // return an empty string without touching exam_group_entity.
        boolean is_pro_target = ModulePictureView.isObjectByExpression(moduleName_selected, material_stat);
        if (!is_pro_target) {
            return "";
        }

        // Created and initialised once, then reused for later materials.
        if (exam_group_entity == null) {
            exam_group_entity = new ExamGroupEntity();
            exam_group_entity.paramInit(SettingEntity.loadSubject(), exam_subject);
        }
        //单词表达式
        expression_key = ModuleVideoPager.analyzeFirstExpression(material_outline);

        //取出学习文本
        String learn_txt = ModuleVideoPager.analyzeLearningTextByWord(expression_key, exam_group_entity, exam_subject);
        // A null result from the helper becomes empty, so callers always get a string.
        learn_txt = SPStringUtil.checkNull(learn_txt);

        return learn_txt;
    }

    public void updateAudioOnceManageEntity(boolean is_reset) {

        // The first call builds the player; later calls stop the current playback first, so the
        // old sequence ends before the new list is set.
        if (audio_once_entity == null) {
            initAudioOnceManageEntity();
        } else {
            stopAutoAudio();
        }

        audio_once_entity.updateEntity();

        boolean is_review = is_mode_review;

        // is_reset is passed as the click flag: in review mode a reset plays the click-derived
        // string and otherwise the review string, and outside review the sample string is used.
        List<ParagraphBean> paragraph_list = makeAudioParagraphList(material_outline, "", is_review, is_reset);

        String audio_stat = "";
        if (material_outline != null) {
            audio_stat = SPStringUtil.checkNull(material_outline.getAudiostat());
        }

        // An audiostat containing "neverend" makes playback endless; is_all_cycle is always on.
        boolean is_never_endding = audio_stat.contains("neverend");
        audio_once_entity.is_all_cycle = true;
        audio_once_entity.is_never_endding = is_never_endding;

        audio_once_entity.paragraph_list = paragraph_list;
        // Playback starts at paragraph 0 only when there is something to play; a null or empty
        // list leaves the player idle.
        if (paragraph_list != null && paragraph_list.size() > 0) {
            audio_once_entity.clickPlayOrPause(0);
        }
    }

    public void initAudioOnceManageEntity() {
        // Builds the player for parent_activity as non-sample audio; its callbacks do nothing,
        // except that onNotifyCompleteAt returns true for each finished item.
        audio_once_entity = new AudioManageNewEntity();
        audio_once_entity.parent_activity = parent_activity;
        audio_once_entity.is_audio_sample = false;//不是试用的

        audio_once_entity.setMyListener(new AudioManageNewEntity.onMyListener() {
            @Override
            public boolean onNotifyCompleteAt(int seq) {
                return true;
            }

            @Override
            public void onNotifyDataSetChangedByAudioManage() {

            }

            @Override
            public void onPosition(int seq, int duration, int position) {
            }

            @Override
            public void onNotifyStartHandleExampleAt(int seq) {
            }

            @Override
            public void onTimerHandler(int count) {
            }

            @Override
            public void onStartDownloadOneAudioFile(int seq) {

            }

            @Override
            public void onFinishDownloadOneAudioFile(int seq) {

            }

            @Override
            public void onFailureDownloadOneAudioFile(int seq) {

            }

            @Override
            public void onMemoryNotEnough() {

            }

        });
    }

    /**
     * 标准发音0，点读0，复习0->没有
     * 标准发音1，点读0，复习0-->标准发音1
     * 标准发音0，点读1，复习0-->点读1
     * 标准发音0，点读0，复习1-->复习1
     */
    private boolean isNeedAutoAudio() {
        // Audio is needed when any of the plain, click or review strings of the current material
        // is non-empty; with no material all three stay empty and the result is false.
        String audio_sample = "", audio_plain = "", audio_review = "";
        if (material_outline != null) {
            audio_sample = SPStringUtil.checkNull(material_outline.getAudioplain());
            audio_plain = SPStringUtil.checkNull(material_outline.getAudioclick());
            audio_review = SPStringUtil.checkNull(material_outline.getAudioreview());
        }
        if (SPStringUtil.isEmpty(audio_sample)) {
            if (SPStringUtil.isEmpty(audio_plain)) {
                if (SPStringUtil.isEmpty(audio_review)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static List<ParagraphBean> makeAudioParagraphList(OutlineBean outlineBean, String word, boolean is_review, boolean is_click) {
        // A null outline with an empty word leaves all three strings empty, which ends in an empty
        // list.
        String audio_sample = "", audio_plain = "", audio_review = "";

        if (outlineBean != null) {
            audio_sample = SPStringUtil.checkNull(outlineBean.getAudioplain());
            audio_plain = SPStringUtil.checkNull(outlineBean.getAudioclick());
            audio_review = SPStringUtil.checkNull(outlineBean.getAudioreview());
            // An empty click string falls back to the plain string.
            if (SPStringUtil.isEmpty(audio_plain)) {
                audio_plain = audio_sample;
            }
        }
        if (!SPStringUtil.isEmpty(word)) {
            // A non-empty word replaces the sample with two standardize entries joined by ]]:
            // "cat" gives "cat## standardize ]]cat## standardize ".
            audio_sample = word + "## standardize " + "]]" + word + "## standardize ";
        }
        // The three strings then fill each other's gaps, the sample from the click-derived value
        // and then click and review from the sample, so one non-empty source is enough for every
        // mode.
        if (SPStringUtil.isEmpty(audio_sample)) {
            if (!SPStringUtil.isEmpty(audio_plain)) {
                audio_sample = audio_plain;
            }
        }

        if (SPStringUtil.isEmpty(audio_plain)) {
            if (!SPStringUtil.isEmpty(audio_sample)) {
                audio_plain = audio_sample;
            }
        }
        if (SPStringUtil.isEmpty(audio_review)) {
            if (!SPStringUtil.isEmpty(audio_sample)) {
                audio_review = audio_sample;
            }
        }
        // Outside review the sample is used; in review, the click-derived string when is_click and
        // the review string otherwise.
        String audio_key = "";
        if (is_review) {
            if (is_click) {
                audio_key = audio_plain;
            } else {
                audio_key = audio_review;
            }
        } else {
            audio_key = audio_sample;
        }

        ArrayList<ParagraphBean> paragraph_list = new ArrayList<>();
        if (!SPStringUtil.isEmpty(audio_key)) {
            // The key is split on ]] and each part becomes one audio paragraph numbered from 0; a
            // key that splits to nothing gives null, not an empty list.
            List<String> audio_value_list = SPStringUtil.stringToList(audio_key, "]]");
            if (audio_value_list == null || audio_value_list.size() == 0) {
                return null;
            }

            int paragraph_seq = 0;
            for (int i = 0; i < audio_value_list.size(); i++) {
                String audio_value_temp = SPStringUtil.checkNull(audio_value_list.get(i));

                SPLanguageUtil.addAudioVoidParagraph(paragraph_list, audio_value_temp, paragraph_seq, false);
                paragraph_seq++;
            }
        }

        // Text analysis and the type check run on the whole list, even when it is empty.
        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list);

        ParagraphAreaView.checkParagraphListType(paragraph_list);

        return paragraph_list;
    }

    public List<ParagraphBean> makeAudioParagraphListOld(boolean is_click) {
        String audio_plain = "", audio_click = "";
        if (material_outline != null) {
            audio_plain = SPStringUtil.checkNull(material_outline.getAudioplain());
            audio_click = SPStringUtil.checkNull(material_outline.getAudioclick());
            if (SPStringUtil.isEmpty(audio_click)) {
                audio_click = audio_plain;
            }
        }

        // The plain string is used unless is_click, which takes the click string, itself falling
        // back to plain.
        String content_key = audio_plain;
        if (is_click) {
            content_key = audio_click;
        }

        //key模式
        String key_title = "", key_value = "";
        //使用keyword作range
        if (content_key.contains("gw-usingkey")) {
            key_value = SPStringUtil.checkNull(material_outline.getKey());
            if (content_key.contains("##")) {
                // The title is the part of the string after ## and before ]], as the SPStringUtil
                // helpers split it.
                key_title = SPStringUtil.analyzeSecondStringPartWithNull(content_key, "##");
                key_title = SPStringUtil.analyzeFirstStringPart(key_title, "]]");
            }

            content_key = "";
        }

        ArrayList<ParagraphBean> paragraph_list = new ArrayList<>();
        if (!SPStringUtil.isEmpty(content_key)) {
            List<String> audio_value_list = SPStringUtil.stringToList(content_key, "]]");
            if (audio_value_list == null || audio_value_list.size() == 0) {
                return null;
            }
            int paragraph_seq = 0;
            for (int i = 0; i < audio_value_list.size(); i++) {
                String audio_value_temp = SPStringUtil.checkNull(audio_value_list.get(i));

                SPLanguageUtil.addAudioVoidParagraph(paragraph_list, audio_value_temp, paragraph_seq, false);
                paragraph_seq++;
            }

        } else if (!SPStringUtil.isEmpty(key_value)) {
            // Each key entry becomes an expression paragraph, and one audio paragraph follows with
            // key_title, or with the K_SP_Sound_Hearbeat_Name constant when no title was found.
            List<String> audio_value_list = SPStringUtil.stringToList(key_value);
            if (audio_value_list == null || audio_value_list.size() == 0) {
                return null;
            }

            int paragraph_seq = 0;
            for (int i = 0; i < audio_value_list.size(); i++) {
                String audio_value_temp = SPStringUtil.checkNull(audio_value_list.get(i));
                SPLanguageUtil.addParagraphByExpression(paragraph_list, audio_value_temp, paragraph_seq, false);
                paragraph_seq++;
            }

            if (SPStringUtil.isEmpty(key_title)) {
                SPLanguageUtil.addAudioVoidParagraph(paragraph_list, Constants.K_SP_Sound_Hearbeat_Name, paragraph_seq, false);
            } else {
                SPLanguageUtil.addAudioVoidParagraph(paragraph_list, key_title, paragraph_seq, false);
            }
        }

        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list);

        ParagraphAreaView.checkParagraphListType(paragraph_list);

        return paragraph_list;
    }

    //=====================================================================

    /**
     * 内容索引
     */

    private void updateContentIndexView(List<OutlineBean> index_list) {
        // Does nothing until clickContentIndexView has marked the index visible.
        if (!is_content_index_view_visible) {
            return;
        }

        // Views and the listener are set up once, on the first visible update.
        if (content_index_view == null) {
            rl_content_index = (RelativeLayout) $(R.id.rl_content_index);
            bk_content_index = (RelativeLayout) $(R.id.bk_content_index);
            bk_content_index.setClickable(true);
            bk_content_index.setOnClickListener(this);

            content_index_view = (ContentIndexView) $(R.id.content_index_view);
            content_index_view.parent_activity = parent_activity;
            Activity parent_activity_final = parent_activity;
            final String source_type_final = SPStringUtil.checkNull(source_type);
            final String subject_final = SettingEntity.loadSubject();
            PrivilegeEntity.isHasMemberPrivilege(subject_final);

            content_index_view.setOnMyListener(new ContentIndexView.onMyListener() {
                @Override
                public String onLoadItemStat(int seq, String object_id) {
                    // Each item's opened state is looked up under "wordgroup-" plus the
                    // source_type captured at setup.
                    String div_key = "wordgroup-" + source_type_final;
                    String content_stat = SettingEntity.isOpenedByContentIndexStat(
                            SettingEntity.loadSubject(), div_key, object_id);
                    return content_stat;
                }

                @Override
                public void onClickItem(int seq, int seq_content, String sequence_name) {
                    // Picking an item closes the index and jumps to that item's position through
                    // moveHandleByProfile.
                    hideContentIndexView();

                    moveHandleByProfile(seq_content);
                }

                @Override
                public void onClickHide() {
                    hideContentIndexView();
                }

                @Override
                public void onClickSetting() {
                }
            });
        }

        // Selection and list are set on every show, so the index reflects the latest item.
        content_index_view.content_seq_selected = seq_selected;
        content_index_view.index_list = index_list;
        content_index_view.is_need_gap_top = false;

        content_index_view.updateUI();
    }

    private void clickContentIndexView() {
        // Set before updating, since updateContentIndexView returns at once while this is false.
        is_content_index_view_visible = true;

        updateContentIndexView(ModuleVideoPager.transformToOutlineList(profile_list));
        // Made visible after the update, because rl_content_index is bound inside it on the first
        // show.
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
     * 封装：上一条
     */
    private void prevHandle() {
        // With no items a toast is shown and seq_selected stays as it is.
        if (profile_list == null || profile_list.size() == 0) {
            ToastUtil.show("暂无更多图片");
            return;
        }

        //向上移动
        seq_selected = MyUtil.prevSeq(seq_selected, profile_list.size());
        // Landing on index 0 shows the "back to first" hint before the redraw.
        if (seq_selected == 0) {
            showHintView();
        }

        switchHandle();
    }

    /**
     * 封装：下一条
     */
    private void nextHandle() {
        if (profile_list == null || profile_list.size() == 0) {
            ToastUtil.show("暂无更多图片");
            return;
        }

        //向下移动
        seq_selected = MyUtil.nextSeq(seq_selected, profile_list.size());
        // Reaching index 0 by moving forward also shows the hint.
        if (seq_selected == 0) {
            showHintView();
        }

        switchHandle();
    }

    /**
     * 封装：切换到指定条目
     */
    private void moveHandleByProfile(int new_seq) {
        // An invalid target leaves the selection unchanged and shows a failure toast.
        if (!MyUtil.isValidListAndSeqByOutline(profile_list, new_seq)) {
            ToastUtil.show("\n切换未成功\n");
            return;
        }

        seq_selected = new_seq;

        switchHandle();
    }

    /**
     * 封装：切换条目Handle（刷新内容）
     */
    private void switchHandle() {
        // Switching only redraws through updatePagerUI.
        updatePagerUI();
    }


    private void showHintView() {
        // Calls while the hint is marked visible are ignored.
        if (is_hint_view_visible) {
            return;
        }

        // The views and the listener are bound on first show; any event from the hint view hides
        // it.
        if (hint_view == null) {
            rl_hint_view = (RelativeLayout) $(R.id.rl_hint_view);
            hint_view = (HintViewWithTimer) $(R.id.hint_view);
            hint_view.parent_activity = parent_activity;

            Activity atv = parent_activity;
            if (hint_view != null) {
                hint_view.setOnMyListener(new SPListenerHolder.onViewListener() {
                    @Override
                    public void onClickItem(String item, String value, int seq) {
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
            // The text is set on every show, before updateUI.
            hint_view.hint_text = "回到第一个了";
            hint_view.updateUI();
        }
    }

    private void hideHintView() {
        // Works even if the hint was never shown, because both views are null-checked; onDestroy
        // calls it in every case.
        is_hint_view_visible = false;

        if (rl_hint_view != null) {
            rl_hint_view.setVisibility(View.GONE);
        }

        if (hint_view != null) {
            hint_view.stopTimer();
        }
    }


    /**
     * 系统消息响应--返回键
     */
    public boolean handleWhenBackKeydown() {

        // Closes one overlay per key press, the picture first and then the content index; true
        // means the key was consumed, false leaves it to the host.
        if (is_module_picture_view_visible) {
            hideModulePictureView();
            return true;
        }

        if (is_content_index_view_visible) {
            hideContentIndexView();
            return true;
        }

        return false;
    }

    /**
     * 各种按钮点击事件（Smart）
     */
    @Override
    public void onClick(View view) {
        // Only the two overlay backdrops are handled; other ids have no effect.
        int id = view.getId();
        switch (id) {
            case R.id.bk_content_index://隐藏单词表
                hideContentIndexView();
                break;


            case R.id.rl_module_picture_bk://隐藏
                hideModulePictureView();
                break;

        }
    }

    //=========================================================================


    public void stopAll() {

        //停止定时器和播放自动语音
        stopAutoAudio();
    }

    public void startAutoAudio() {
        // Starts only when the current material has some audio string; is_reset is false, so
        // review mode plays the review string.
        if (isNeedAutoAudio()) {
            updateAudioOnceManageEntity(false);
        }
    }

    public void stopAutoAudio() {
        // Before the first audio start there is no player and nothing to stop.
        if (audio_once_entity == null) {
            return;
        }
        // Stops any download and playback, then resets the player's state for the next start.
        audio_once_entity.stopDownload();
        audio_once_entity.stopAudioPlay();
        audio_once_entity.statInit();
    }

    public void handleWhenOpenNewActivity() {
        // Pauses, then detaches and drops the list view, so the next updatePictureListView builds
        // a new one with the current fields.
        if (picture_list_view != null) {
            picture_list_view.onPause();
        }
        if (rl_container != null && picture_list_view != null) {
            rl_container.removeView(picture_list_view);
            picture_list_view = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (is_open_new_activity) {
            is_open_new_activity = false;
        }
        if (module_picture_view != null) {
            module_picture_view.onResume();
        }

        if(picture_list_view != null) {
            picture_list_view.onResume();
        }
    }

    @Override
    public void onPause() {
        // Audio stops before the child views pause, and the flag records that the pager has gone
        // to the background.
        stopAll();
        is_open_new_activity = true;

        if (module_picture_view != null) {
            module_picture_view.onPause();
        }

        if (picture_list_view != null) {
            picture_list_view.onPause();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops audio, destroys both child views and hides the hint, stopping its timer, before
        // the base cleanup.
        stopAll();
        if (module_picture_view != null) {
            module_picture_view.onDestroy();
        }

        if (picture_list_view != null) {
            picture_list_view.onDestroy();
        }

        hideHintView();
        super.onDestroy();
    }

    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        // This listener receives every item event after clickItem has handled it.
        viewListener = listener;
    }

    public void setOnMyListener(SPWebWithMaskPager.onMyListener listener) {
        webMaskListener = listener;
    }

    public void setOnNavListener(onNavListener listener) {
        navListener = listener;
    }

}
