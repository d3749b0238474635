package com.zalrezo.langpool.ui.module;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.data.language.ExamGroupEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.NavigationSideView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.hint.HintViewWithTimer;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.tool.ContentIndexView;
import com.zalrezo.langpool.ui.subject.SubjectPicturePager;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Most public fields are inputs the host sets before calling triggerUpdateUI. Selecting an item,
 * switching items and opening links all go through the same background-load-then-UI-pass cycle,
 * not through direct view updates.
 */
public class ModulePictureView extends RelativeLayout implements View.OnClickListener {
    /**
     * When non-null, loadProfileList uses this exact list object as profile_list and seq_init as
     * the selection, skipping the query, the review filter and the exam-word filter.
     */
    public List<OutlineBean> profile_list_init;
    public int default_bkcolor = R.color.colorLightPurple;
    /**
     * Copied into seq_selected only when profile_list_init is used. analyzeMaterial later replaces
     * an index it rejects with 0.
     */
    public int seq_init = -1;
    public String page_title;
    /**
     * Written by loadMaterialText from the first expression of the current outline, so it follows
     * the item last shown in the embedded view.
     */
    public String expression_key;
    public HintViewWithTimer hint_view;
    /**
     * Null until the first updateData. After that it is replaced only on a refresh, so prev, next
     * and index jumps all index into the same list.
     */
    public List<OutlineBean> profile_list;
    public ContentIndexView content_index_view;
    /**
     * Index of the shown item in profile_list. loadProfileList, analyzeMaterial and the prev, next
     * and index-jump handlers write it.
     */
    public int seq_selected = -1;

    public Activity parent_activity;
    private SPListenerHolder.onViewListener viewListener;
    /**
     * When true, updateData builds paragraph_list and the UI pass only refreshes the RecyclerView
     * adapter. The button, embedded-view and audio work then never runs.
     */
    private boolean is_adapter_mode = true;
    private RelativeLayout rl_left_side, rl_right_side;
    private NavigationSideView navigation_side_view;
    private RelativeLayout rl_close;
    private RelativeLayout rl_title;
    private TextView tv_title;
    private RelativeLayout rl_hint;
    private TextView tv_hint;
    private ProgressBar pb_loading;
    private RelativeLayout rl_recycleview;
    private RecyclerView rv;
    private ModulePictureAdapter rvAdapter;
    private List<ParagraphBean> paragraph_list;
    /**
     * Copied from the selected outline by analyzeMaterial and reset to empty for an empty list. A
     * non-empty click_url adds the link row and lets clickLink open it.
     */
    private String click_url = "";
    private String click_caption = "";
    private String click_stat = "";
    /**
     * In review mode, list entries whose stat contains "noreview" are dropped, and audio is picked
     * from the click or review field instead of the plain one.
     */
    public boolean is_mode_review = false;
    private AudioManageNewEntity audio_once_entity;
    /**
     * Computed by analyzeButtonShow on each non-adapter UI pass and copied into the embedded
     * picture view.
     */
    private boolean is_show_list = false;
    private boolean is_show_word = false;
    private boolean is_show_group = false;
    private boolean is_show_oral = false;
    private boolean is_show_chapter = false;
    private boolean is_show_subject = false;
    private boolean is_control_txt = false;
    private boolean is_open_web = false;
    public String subject_selected = "";
    public String subject_root = "";
    public String moduleName_selected = "";
    public String categoryID_selected = "";
    public String filter_text = "";
    public String source_type = "";
    /**
     * Volatile because refreshDataAndUI sets it on the caller's thread while updateData reads and
     * clears it on a worker thread.
     */
    public volatile boolean is_need_refresh_data = false;
    /**
     * Outline at seq_selected, or null for an empty list. Paragraphs, audio, button flags and
     * click handlers all read it.
     */
    private OutlineBean material_outline;
    private String material_id;
    private String material_stat;
    private String exam_subject;
    private ExamGroupEntity exam_group_entity;
    private RelativeLayout rl_navigation_side;

    /**
     * None of the constructors inflate anything. The layout is inflated lazily by the first
     * triggerUpdateUI, so the host can set fields first.
     */
    public ModulePictureView(Context context) {
        super(context);
    }

    public ModulePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModulePictureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * rl_title doubles as the "already inflated" marker. Exceptions are only logged, so a failed
     * inflate leaves the view blank without crashing the caller.
     */
    public void triggerUpdateUI() {
        try {
            if (rl_title == null) {
                initUI();
            }
            triggerUpdateData();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Setting the flag makes the next updateData reload the list and recompute the selection,
     * instead of only re-reading the current item.
     */
    public void refreshDataAndUI() {
        try {
            is_need_refresh_data = true;
            triggerUpdateUI();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Inflates module_picture_view into this layout with the application context. Each
     * findViewById is null-checked, so a layout without a given view still inflates, but later
     * code that dereferences rv or other views can throw.
     */
    private void initUI() {
        if (rl_title != null) return;

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.module_picture_view, this);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_hint = (RelativeLayout) findViewById(R.id.rl_hint);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        rl_recycleview = (RelativeLayout) findViewById(R.id.rl_recycleview);
        rv = (RecyclerView) findViewById(R.id.rv);
        // A vertical LinearLayoutManager is set before any adapter, so the paragraph list scrolls
        // top to bottom once initAdapter attaches it.
        if (rv != null) rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
        rl_close = (RelativeLayout) findViewById(R.id.rl_close);
        if (rl_close != null) rl_close.setOnClickListener(this);

        rl_navigation_side = (RelativeLayout) findViewById(R.id.rl_navigation_side);
        if (rl_navigation_side != null) rl_navigation_side.setVisibility(VISIBLE);

        rl_left_side = (RelativeLayout) findViewById(R.id.rl_left_side);
        if (rl_left_side != null) rl_left_side.setOnClickListener(this);
        rl_right_side = (RelativeLayout) findViewById(R.id.rl_right_side);
        if (rl_right_side != null) rl_right_side.setOnClickListener(this);

    }

    /**
     * Each call starts a new thread. Because updateData runs inside synchronized on this view,
     * overlapping triggers load one at a time, while the UI pass runs outside the lock on the
     * activity's UI thread.
     */
    public void triggerUpdateData() {
        new Thread() {
            @Override
            public void run() {
                synchronized (ModulePictureView.this) {
                    try {
                        updateData();
                    } catch (Exception e) {
                        LogUtil.printError(e);
                    }
                }
                // Without parent_activity there is no UI thread to post to. The data is then
                // updated but the screen is not.
                if (parent_activity == null) {
                    return;
                }
                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            updateUIWithNoUpdateData();
                        } catch (Exception e) {
                            LogUtil.printError(e);
                        }
                    }
                });
            }
        }.start();
    }

    public void updateData() {
        // An empty category falls back to "all", and that value is also used in the settings key
        // written by analyzeMaterial.
        if (SPStringUtil.isEmpty(categoryID_selected)) {
            categoryID_selected = "all";
        }

        // The list is reloaded only on first use or after refreshDataAndUI. The flag is cleared
        // before loading, so next and previous only move seq_selected within the same list.
        if (profile_list == null || is_need_refresh_data) {
            is_need_refresh_data = false;
            loadProfileList();
        }

        // Runs on every update, not just on reloads, so after prev or next it picks up the outline
        // at the new seq_selected.
        analyzeMaterial();

        //make paragraph
        if (is_adapter_mode) {
            // Paragraphs are built on the worker thread. Only handing them to the adapter happens
            // on the UI thread.
            paragraph_list = makeParagraphList();
        }
    }

    /**
     * Must run on the UI thread because it touches views. Adapter mode returns right after
     * updateAdapter.
     */
    private void updateUIWithNoUpdateData() {
        try {
            if (rl_title == null) {
                initUI();
            }

            if (is_adapter_mode) {
                updateAdapter();
                return;
            }

            analyzeButtonShow();
            updatePictureEmbeddedView();

            // Audio starts only when the current outline has at least one audio field. Otherwise
            // any playback from the previous item is stopped.
            if (isNeedAutoAudio()) {
                updateAudioOnceManageEntity(false);
            } else {
                stopAutoAudio();
            }
            //prepare view
            if (profile_list == null || profile_list.size() == 0) {
                rl_hint.setVisibility(VISIBLE);
                if (!SPStringUtil.isEmpty(subject_root)) {
                    tv_hint.setText("暂无相关的信息");
                } else {
                    tv_hint.setText("暂无相关的信息");
                }
            } else {
                rl_hint.setVisibility(GONE);
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * In the query path the steps run in a fixed order: filter by review mode, then by exam
     * subject, then pick the prior selection, then let checkNewMaterialAtFirst override it.
     * exam_subject is loaded only in this branch, and loadMaterialText uses it later.
     */
    private void loadProfileList() {
        if (profile_list_init != null) {
            profile_list = profile_list_init;
            seq_selected = seq_init;
        } else {
            profile_list = MaterialEntity.loadProfileListByDateAndPeople(subject_selected, subject_root, moduleName_selected, categoryID_selected, filter_text);
            if (is_mode_review) {
                profile_list = analyzeProfileListByReview(profile_list);
            }

            exam_subject = ExamWordNavigationView.loadExamSubjectSetting();
            //filter by exam-subject
            if (ModuleVideoPager.isNeedFilterByExamWord(subject_selected, moduleName_selected)) {
                profile_list = ModuleVideoPager.filterProfileListByExamWord(profile_list, exam_subject);
            }

            // The selection is computed after both filters, so it indexes the filtered list rather
            // than the raw query result.
            seq_selected = MaterialEntity.analyzeSeqByPrior(profile_list, subject_selected, moduleName_selected, categoryID_selected);
            seq_selected = MaterialEntity.checkNewMaterialAtFirst(profile_list, seq_selected, subject_selected, subject_root, moduleName_selected, categoryID_selected);
        }
    }

    /**
     * Returns a new list, or null for null input. For entries with stats "word", "noreview-a" and
     * a null entry, only the "word" entry survives, because any stat containing "noreview" as a
     * substring is dropped.
     */
    private static List<OutlineBean> analyzeProfileListByReview(List<OutlineBean> profile_list) {
        if (profile_list == null) {
            return null;
        }
        List<OutlineBean> result = new ArrayList<>();
        for (int i = 0; i < profile_list.size(); i++) {
            OutlineBean obj = profile_list.get(i);
            if (obj == null) {
                continue;
            }
            // checkNull turns a missing stat into a value that contains() can test, so entries
            // without a stat are kept.
            String stat = SPStringUtil.checkNull(obj.stat);
            if (stat.contains("noreview")) {
                continue;
            }
            result.add(obj);
        }
        return result;
    }

    public String analyzeSubject() {
        return ModuleVideoPager.analyzeSubject(subject_selected, subject_root);
    }

    /**
     * Settles the current item. For an empty list it clears the outline and link fields and
     * returns. If the outline at a valid index is null, it returns early and leaves the previous
     * link fields in place.
     */
    private void analyzeMaterial() {
        if (profile_list == null || profile_list.size() <= 0) {
            material_outline = null;
            click_url = "";
            click_caption = "";
            click_stat = "";
            return;
        }

        // Any index MyUtil rejects is replaced by 0, so an out-of-range seq after a reload falls
        // back to the first item.
        if (!MyUtil.isValidListAndSeqByOutline(profile_list, seq_selected)) {
            seq_selected = 0;
        }
        material_outline = profile_list.get(seq_selected);
        if (material_outline == null) {
            return;
        }

        material_id = SPStringUtil.checkNull(material_outline.getObjectid());
        material_stat = SPStringUtil.checkNull(material_outline.getStat());
        click_url = SPStringUtil.checkNull(material_outline.getClickurl());
        click_caption = SPStringUtil.checkNull(material_outline.getClickcaption());
        click_stat = SPStringUtil.checkNull(material_outline.getClickstat());

        // The setting is stored as index and id joined by "#@", e.g. seq 4 with id "m12" gives
        // "4#@m12", under a key built from subject, module and category. Nothing is saved when the
        // outline has no id.
        if (!SPStringUtil.isEmpty(material_id) && seq_selected >= 0) {
            SettingEntity.saveSettingItem(SettingEntity.settingKeyOfLastMaterial(subject_selected, moduleName_selected, categoryID_selected), seq_selected + "#@" + material_id);
        }
    }

    /**
     * Only material_stat decides the result: true when it contains "wordlearning", whatever the
     * module name.
     */
    public static boolean isObjectByExpression(String moduleName_selected, String material_stat) {
        SPStringUtil.checkNull(moduleName_selected);
        String stat = SPStringUtil.checkNull(material_stat);
        if (stat.contains("wordlearning")) {
            return true;
        }
        return false;
    }

    /**
     * Builds the adapter rows for the current outline. Images come from weburl plus imageurl
     * appended last, and desc supplies one text block per image index. Text is emitted only inside
     * the image loop, so a desc with no images shows nothing, and blocks beyond the image count
     * are ignored. Returns null when no outline is selected.
     */
    private List<ParagraphBean> makeParagraphList() {
        if (material_outline == null) {
            return null;
        }
        material_id = SPStringUtil.checkNull(material_outline.getObjectid());
        material_stat = SPStringUtil.checkNull(material_outline.getStat());

        // The weburl images come first, and a non-empty imageurl is appended after them, so it
        // always sits at the last image index and pairs with the matching desc block.
        List<String> image_list = SubjectPicturePager.extractImageList(SPStringUtil.checkNull(material_outline.getWeburl()), "]]");
        if (image_list == null) {
            image_list = new ArrayList<>();
            if (image_list == null) return null;
        }
        String imageUrl = SPStringUtil.checkNull(material_outline.getImageurl());
        if (!SPStringUtil.isEmpty(imageUrl)) {
            image_list.add(imageUrl);
        }

        List<String> text_list = SPStringUtil.stringToList(SPStringUtil.checkNull(material_outline.getDesc()), "]]");

        List<ParagraphBean> dataSourceList = new ArrayList<>();
        if (dataSourceList == null) return null;
        //prepare image-view
        for (int i = 0; i < image_list.size(); i++) {
            String currentId = image_list.get(i);
            String currentText = "";
            if (text_list != null && text_list.size() > i) {
                currentText = SPStringUtil.checkNull(text_list.get(i));
            }
            // An empty image entry adds no image row, but its text block is still emitted.
            if (!SPStringUtil.isEmpty(currentId)) {
                ParagraphBean one_para = new ParagraphBean();
                if (one_para != null) {
                    one_para.setType("image-full");
                    one_para.setImageurl(currentId);
                    dataSourceList.add(one_para);
                }
            }

            if (!SPStringUtil.isEmpty(currentText)) {
                List<String> paraList = SPStringUtil.stringToList(currentText, "&&");
                if (paraList == null || paraList.size() == 0) continue;
                for (int j = 0; j < paraList.size(); j++) {
                    String currentParaText = SPStringUtil.checkNull(paraList.get(j));
                    if (!SPStringUtil.isEmpty(currentParaText)) {
                        ParagraphBean one_para = new ParagraphBean();
                        if (one_para != null) {
                            // A piece containing "==" is kept only when it starts with
                            // "plainlist". The replace removes every "plainlist==" before
                            // trimming, and any other "==" piece is dropped.
                            if (currentParaText.contains("==")) {
                                if (currentParaText.startsWith("plainlist")) {
                                    String currentFormatText = currentParaText.replace("plainlist==", "").trim();
                                    one_para.setType("plain-list");
                                    one_para.setText(currentFormatText);
                                    dataSourceList.add(one_para);
                                }
                            } else {
                                one_para.setType("plain");
                                one_para.setText(currentParaText);
                                dataSourceList.add(one_para);
                            }
                        }
                    }
                }
            }

        }

        // The centred, underlined link row is added after all content. Tapping a row reaches
        // clickItemByAdapter, which calls clickLink for "event-item-singleclick".
        if (!SPStringUtil.isEmpty(click_url)) {
            ParagraphBean one_para = new ParagraphBean();
            if (one_para != null) {
                one_para.setType("textcenter");
                one_para.setText("查看链接");
                one_para.setFormat("gray、 center、 underline");
                dataSourceList.add(one_para);
            }
        }

        // Called twice after all content, so whatever addVoidParagraph appends always comes after
        // the link row.
        SPLanguageUtil.addVoidParagraph(dataSourceList);
        SPLanguageUtil.addVoidParagraph(dataSourceList);

        return dataSourceList;
    }

    /**
     * Each flag comes from a ModuleVideoPager rule applied to the current list or outline.
     */
    private void analyzeButtonShow() {
        is_show_list = ModuleVideoPager.isShowListButton(profile_list);
        is_show_word = ModuleVideoPager.isShowWordButton(material_outline, moduleName_selected);
        is_show_group = ModuleVideoPager.isShowGroupButton(material_outline);
        is_show_oral = ModuleVideoPager.isShowOralButton(material_outline);
        is_show_chapter = ModuleVideoPager.isShowChapterButton(material_outline);
        is_show_subject = ModuleVideoPager.isShowSubjectButton(material_outline);
        is_control_txt = ModuleVideoPager.isShowControlButton(material_outline, material_outline);
        //reset to show control-button
        if (is_control_txt == false) {
            if (is_show_list || is_show_word || is_show_group || is_show_oral
                    || is_show_chapter || is_show_subject) {
                is_control_txt = true;
            }
        }
    }

    /**
     * Binds the side view lazily on first use, then marks it finished and redraws it. It returns
     * quietly if the layout has no navigation_side_view.
     */
    private void updateNavigationSideView() {
        if (navigation_side_view == null) {
            initNavigationSideView();
            if (navigation_side_view == null) return;
        }
        navigation_side_view.is_side_finish = true;
        navigation_side_view.updateUI();
    }

    private void initNavigationSideView() {
        navigation_side_view = (NavigationSideView) findViewById(R.id.navigation_side_view);
        if (navigation_side_view == null) {
            return;
        }
        navigation_side_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String tag_item_click, String clickCaption, int seq) {
                clickItemByNavigationSideView(tag_item_click, clickCaption, seq);
            }
        });
    }

    /**
     * Only "event-side-singleclick" is handled, and it becomes the same close request as the close
     * button.
     */
    public void clickItemByNavigationSideView(String tag_item_click, String clickCaption, int seq) {
        String click = SPStringUtil.checkNull(tag_item_click);
        if (SPStringUtil.isEmpty(click)) {
            return;
        }
        if (click.equals("event-side-singleclick")) {
            clickSide();
        }
    }

    /**
     * Creates the adapter on first use, swaps in the new paragraph list and calls paramInit before
     * notifyDataSetChanged, so the full list redraws with reset adapter state.
     */
    private void updateAdapter() {
        if (rvAdapter == null) {
            initAdapter();
        }
        rvAdapter.paragraph_list = paragraph_list;

        rvAdapter.paramInit();
        rvAdapter.notifyDataSetChanged();
    }

    /**
     * Needs rv from initUI. If rv is null, setAdapter throws, and updateUIWithNoUpdateData catches
     * and logs it. parent_activity is copied into the adapter only once, here.
     */
    private void initAdapter() {
        rvAdapter = new ModulePictureAdapter();
        rvAdapter.activity = parent_activity;
        rv.setAdapter(rvAdapter);//新建与适配器的连线
        rvAdapter.setOnMyListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String tag_item_click, String clickCaption, int seq) {
                clickItemByAdapter(tag_item_click, clickCaption, seq);
            }
        });
    }

    /**
     * Does nothing when rv is missing or seq_selected is below 3. Otherwise seq_selected is passed
     * as a RecyclerView position, e.g. 5 scrolls to row 5.
     */
    public void scrollToDefaultPosition() {
        if (rv == null || seq_selected < 3) {
            return;
        }
        rv.scrollToPosition(seq_selected);
    }

    public void clickItemByAdapter(String tag_item_click, String clickCaption, int seq) {
        String click = SPStringUtil.checkNull(tag_item_click);
        if (SPStringUtil.isEmpty(click)) {
            return;
        }
        if (click.equals("event-item-singleclick")) {
            clickLink();
        }
    }

    /**
     * Builds a profile list from the link url, caption and stat of the current item and opens it
     * in the multi-page web activity. Without a url it does nothing.
     */
    public void clickLink() {
        if (SPStringUtil.isEmpty(click_url)) return;

        List<OutlineBean> build_profile_list = SPPictureEmbeddedView.analyzeProfileList(click_url, click_caption, click_stat);
            SPViewUtil.openWebMultiActivity(parent_activity, build_profile_list, false);
    }

    /**
     * Pushes the current outline and button flags into the embedded view. is_show_answer is reset
     * to false on every pass, so each item starts with its answer hidden, and statInit runs before
     * updateUI.
     */
    public void updatePictureEmbeddedView() {

        if (picture_embedded_view == null) {
            initPictureEmbeddedView();
            if (picture_embedded_view == null) return;
        }
        picture_embedded_view.material_outline = material_outline;
        picture_embedded_view.is_mode_review = is_mode_review;
        picture_embedded_view.is_show_answer = false;
        picture_embedded_view.is_show_word = is_show_word;
        picture_embedded_view.is_show_group = is_show_group;
        picture_embedded_view.is_show_oral = is_show_oral;
        picture_embedded_view.is_show_chapter = is_show_chapter;
        picture_embedded_view.is_show_list = is_show_list;
        picture_embedded_view.is_show_subject = is_show_subject;
        picture_embedded_view.is_control_txt = is_control_txt;
        picture_embedded_view.subject_selected = subject_selected;
        picture_embedded_view.default_bkcolor = default_bkcolor;

        // statInit runs before updateUI so the redraw starts from reset state.
        picture_embedded_view.statInit();
        picture_embedded_view.updateUI();
    }

    private SPPictureEmbeddedView picture_embedded_view;

    /**
     * Binds the embedded view once and gives it parent_activity. Later changes to parent_activity
     * do not reach it.
     */
    private void initPictureEmbeddedView() {

        picture_embedded_view = (SPPictureEmbeddedView) findViewById(R.id.picture_embedded_view);
        if (picture_embedded_view == null) {
            return;
        }
        picture_embedded_view.parent_activity = parent_activity;

        updatePictureViewListener();
    }

    /**
     * Wires two listeners: button events go to clickItem, and gestures and text requests go to the
     * handlers below.
     */
    private void updatePictureViewListener() {
        picture_embedded_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String tag_item_click, String clickCaption, int seq) {
                clickItem(tag_item_click, clickCaption);
            }
        });
        picture_embedded_view.setOnMyListener(new SPPictureEmbeddedView.onMyListener() {
            @Override
            public String onLoadMaterialText() {
                return loadMaterialText();
            }

            // Horizontal swipes are ignored. Only vertical swipes change the item.
            @Override
            public void onSlideToLeft() {
            }

            @Override
            public void onSlideToRight() {
            }

            // Swiping up moves to the next item and swiping down to the previous one. Both rerun
            // the full update cycle.
            @Override
            public void onSlideUpwards() {
                nextHandle();
            }

            @Override
            public void onSlideDownwards() {
                prevHandle();
            }

            @Override
            public void onClickAnswer() {
                clickAnswer();
            }
        });
    }

    /**
     * Restarts audio with is_need_expression_first set to true. In review mode that plays the
     * click audio instead of the review audio.
     */
    public void clickAnswer() {
        if (ModuleVideoPager.isNeedFilterByExamWord(subject_selected, moduleName_selected)) {
            String first_expression = ModuleVideoPager.analyzeFirstExpression(material_outline);
            SPStringUtil.isEmpty(first_expression);
        }
        updateAudioOnceManageEntity(true);
    }

    /**
     * Supplies the embedded view's text. It returns "" unless the current stat marks a
     * word-learning item, and otherwise looks up learning text for the outline's first expression.
     */
    private String loadMaterialText() {
        if (!isObjectByExpression(moduleName_selected, material_stat)) {
            return "";
        }

        // The exam group entity is created once and keeps the subject and exam_subject it was
        // initialised with. Later changes to either do not reach it.
        if (exam_group_entity == null) {
            exam_group_entity = new ExamGroupEntity();
            String subject = SettingEntity.loadSubject();
            exam_group_entity.paramInit(subject, exam_subject);
        }

        expression_key = ModuleVideoPager.analyzeFirstExpression(material_outline);

        String itemStr = ModuleVideoPager.analyzeLearningTextByWord(expression_key, exam_group_entity, exam_subject);
        return SPStringUtil.checkNull(itemStr);
    }

    /**
     * Dispatches button events from the embedded view by tag. The subject event returns early,
     * tags not listed do nothing, and the opentxt, webswitch and screentransfer tags match but run
     * no code.
     */
    public void clickItem(String tag_item_click, String clickCaption) {

        String click = SPStringUtil.checkNull(tag_item_click);
        if (SPStringUtil.isEmpty(click)) {
            return;
        }
        if (click.equals("event-subject-singleclick")) {
            ModuleVideoPager.clickOpenSubject(parent_activity, material_outline, "knowledge");
            return;
        }
        if (click.equals("event-opentxt-singleclick")) {

        } else if (click.equals("event-openword-singleclick")) {
            ModuleVideoPager.clickOpenWord(parent_activity, material_outline, analyzeSubject(), moduleName_selected, categoryID_selected, source_type);
        } else if (click.equals("event-opengroup-singleclick")) {
            ModuleVideoPager.clickOpenWordGroup(parent_activity, material_outline);
        } else if (click.equals("event-openchapter-singleclick")) {
            ModuleVideoPager.clickOpenChapter(parent_activity, material_outline);
        } else if (click.equals("event-openoral-singleclick")) {
            ModuleVideoPager.clickOpenOral(parent_activity, material_outline);
        } else if (click.equals("event-showlist-singleclick")) {
            // Opens the content index over the current list. Picking an entry there jumps to that
            // item.
            clickContentIndexView();
        } else if (click.equals("event-control-singleclick")) {
            if (picture_embedded_view != null) {
                picture_embedded_view.clickContrlText();
            }
        } else if (click.equals("event-webswitch-singleclick")) {

        } else if (click.equals("event-screentransfer-singleclick")) {
        }
    }

    /**
     * The first call creates the audio entity. Later calls stop the current playback first, so two
     * items never play at once.
     */
    public void updateAudioOnceManageEntity(boolean is_need_expression_first) {
        if (audio_once_entity == null) {
            initAudioOnceManageEntity();
        } else {
            stopAutoAudio();
        }
        audio_once_entity.updateEntity();

        // An empty expression key is passed, so the expression-to-audio branch of
        // makeAudioParagraphList is not used from here.
        List<ParagraphBean> dataSourceList = makeAudioParagraphList(material_outline, "", is_mode_review, is_need_expression_first);

        String outlineAudioStat = material_outline != null ? SPStringUtil.checkNull(material_outline.getAudiostat()) : "";
        // An audiostat containing "neverend" makes the sequence loop without end. is_all_cycle is
        // set to true regardless.
        boolean is_needend = outlineAudioStat.contains("neverend");
        audio_once_entity.is_all_cycle = true;
        audio_once_entity.is_never_endding = is_needend ? true : false;
        audio_once_entity.paragraph_list = dataSourceList;
        // Playback starts from the first paragraph only when the list is non-empty, so an outline
        // without usable audio stays silent.
        if (dataSourceList != null && dataSourceList.size() > 0)
            audio_once_entity.clickPlayOrPause(0);
    }

    /**
     * The entity gets parent_activity at creation only. Every callback is a no-op except
     * onNotifyCompleteAt, which returns true.
     */
    public void initAudioOnceManageEntity() {
        audio_once_entity = new AudioManageNewEntity();
        audio_once_entity.parent_activity = parent_activity;
        audio_once_entity.is_audio_sample = false;
        audio_once_entity.setMyListener(new AudioManageNewEntity.onMyListener() {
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

            @Override
            public void onTimerHandler(int seq) {

            }

            @Override
            public void onNotifyDataSetChangedByAudioManage() {

            }

            @Override
            public void onNotifyStartHandleExampleAt(int seq) {

            }

            @Override
            public boolean onNotifyCompleteAt(int seq) {
                return true;

            }

            @Override
            public void onPosition(int seq, int currentPosition, int maxPosition) {
            }
        });

    }

    /**
     * True when any of the plain, click or review audio fields of the current outline is
     * non-empty. It is false when no outline is selected.
     */
    private boolean isNeedAutoAudio() {
        String audioPlain = "";
        String audioClick = "";
        String audioReview = "";
        if (material_outline != null) {
            audioPlain = SPStringUtil.checkNull(material_outline.getAudioplain());
            audioClick = SPStringUtil.checkNull(material_outline.getAudioclick());
            audioReview = SPStringUtil.checkNull(material_outline.getAudioreview());
        }
        if (!SPStringUtil.isEmpty(audioPlain) || !SPStringUtil.isEmpty(audioClick) || !SPStringUtil.isEmpty(audioReview)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Picks one audio string and splits it on "]]" into numbered audio paragraphs. Empty fields
     * borrow from the others, and a non-empty expression_key replaces the plain audio. Returns
     * null if the split yields nothing.
     */
    public static List<ParagraphBean> makeAudioParagraphList(OutlineBean outline, String expression_key, boolean is_mode_review, boolean is_need_expression_first) {

        String audioPlain = "";
        String audioClick = "";
        String audioReview = "";
        if (outline != null) {
            audioPlain = SPStringUtil.checkNull(outline.getAudioplain());
            audioClick = SPStringUtil.checkNull(outline.getAudioclick());
            audioReview = SPStringUtil.checkNull(outline.getAudioreview());
            // Example: plain "p", click "", review "r" gives click "p". In review mode,
            // expression-first then plays "p" and the default case plays "r", while outside review
            // mode "p" plays.
            if (SPStringUtil.isEmpty(audioClick)) {
                audioClick = audioPlain;
            }
        }

        // The key appears twice, separated by "]]", so it yields two audio items, seq 0 and 1.
        if (!SPStringUtil.isEmpty(expression_key)) {
            audioPlain = expression_key + "## standardize ]] " +
                    expression_key + "## standardize ";
        }

        // With plain "" and click "c", plain becomes "c" here, and review also becomes "c" below,
        // so all three sources agree.
        if (SPStringUtil.isEmpty(audioPlain) && !SPStringUtil.isEmpty(audioClick)) {
            audioPlain = audioClick;
        }
        if (SPStringUtil.isEmpty(audioClick) && !SPStringUtil.isEmpty(audioPlain)) {
            audioClick = audioPlain;
        }
        if (SPStringUtil.isEmpty(audioReview) && !SPStringUtil.isEmpty(audioPlain)) {
            audioReview = audioPlain;
        }

        // Review mode overrides the plain source: click audio when expression-first is requested,
        // otherwise review audio.
        if (is_mode_review) {
            if (is_need_expression_first) {
                audioPlain = audioClick;
            } else {
                audioPlain = audioReview;
            }
        }

        List<ParagraphBean> dataSourceList = new ArrayList<>();

        int seq = 0;
        //plain
        String audioText = audioPlain;
        if (!SPStringUtil.isEmpty(audioText)) {
            List<String> linkFirstList = SPStringUtil.stringToList(audioText, "]]");
            if (linkFirstList == null || linkFirstList.size() == 0) {
                return null;
            }
            for (int i = 0; i < linkFirstList.size(); i++) {
                String bookNodeItem = SPStringUtil.checkNull(linkFirstList.get(i));
                SPLanguageUtil.addAudioVoidParagraph(dataSourceList, bookNodeItem, seq, false);
                seq++;
            }
        }
        // Both post-processing steps also run on an empty list, which is returned as is.
        SPLanguageUtil.analyzeAllAudioTextInList(dataSourceList);
        ParagraphAreaView.checkParagraphListType(dataSourceList);
        return dataSourceList;
    }

    /**
     * In this variant, is_first selects audioclick, falling back to audioplain. Text containing
     * "gw-usingkey" switches to the outline's key: each key piece becomes an expression paragraph,
     * followed by one audio item, which is the segment after "##" cut at "]]" or the heartbeat
     * sound when there is none.
     */
    public List<ParagraphBean> makeAudioParagraphListOld(boolean is_first) {
        String audioText = "";
        String audioReview = "";
        if (material_outline != null) {
            audioText = SPStringUtil.checkNull(material_outline.getAudioplain());
            audioReview = SPStringUtil.checkNull(material_outline.getAudioclick());
            if (SPStringUtil.isEmpty(audioReview)) {
                audioReview = audioText;
            }
        }
        if (is_first) {
            audioText = audioReview;
        }
        String standardText = "";
        String safeText = "";
        // audioText is cleared here so the key branch below runs instead of the plain split.
        if (audioText.contains("gw-usingkey")) {
            standardText = SPStringUtil.checkNull(material_outline.getKey());
            if (audioText.contains("##")) {
                safeText = SPStringUtil.analyzeSecondStringPartWithNull(audioText, "##");
                safeText = SPStringUtil.analyzeFirstStringPart(safeText, "]]");
            }

            audioText = "";
        }
        List<ParagraphBean> dataSourceList = new ArrayList<>();
        //plain
        if (!SPStringUtil.isEmpty(audioText)) {
            List<String> linkFirstList = SPStringUtil.stringToList(audioText, "]]");
            if (linkFirstList == null || linkFirstList.size() == 0) {
                return null;
            }
            int seq = 0;
            for (int i = 0; i < linkFirstList.size(); i++) {
                String bookNodeItem = SPStringUtil.checkNull(linkFirstList.get(i));
                SPLanguageUtil.addAudioVoidParagraph(dataSourceList, bookNodeItem, seq, false);
                seq++;
            }
        } else if (!SPStringUtil.isEmpty(standardText)) {
            List<String> linkFirstList = SPStringUtil.stringToList(standardText);
            if (linkFirstList == null || linkFirstList.size() == 0) {
                return null;
            }
            int seq = 0;
            for (int i = 0; i < linkFirstList.size(); i++) {
                String bookNodeItem = SPStringUtil.checkNull(linkFirstList.get(i));
                SPLanguageUtil.addParagraphByExpression(dataSourceList, bookNodeItem, seq, false);
                seq++;
            }
            if (SPStringUtil.isEmpty(safeText)) {
                SPLanguageUtil.addAudioVoidParagraph(dataSourceList, Constants.K_SP_Sound_Hearbeat_Name, seq, false);

            } else {
                SPLanguageUtil.addAudioVoidParagraph(dataSourceList, safeText, seq, false);
            }
        }

        SPLanguageUtil.analyzeAllAudioTextInList(dataSourceList);
        ParagraphAreaView.checkParagraphListType(dataSourceList);
        return dataSourceList;
    }

    /**
     * Views of the content-index overlay are bound lazily by updateContentIndexView. The flag
     * decides whether that method does anything.
     */
    private RelativeLayout rl_content_index;
    private RelativeLayout bk_content_index;
    private boolean is_content_index_view_visible;

    /**
     * Does nothing unless the overlay was opened. The first call binds the views and listener, and
     * every call refreshes the index list and the highlighted entry.
     */
    private void updateContentIndexView(List<OutlineBean> index_list) {
        if (!is_content_index_view_visible) return;

        if (this.content_index_view == null) {
            rl_content_index = (RelativeLayout) findViewById(R.id.rl_content_index);
            bk_content_index = (RelativeLayout) findViewById(R.id.bk_content_index);
            bk_content_index.setClickable(true);
            bk_content_index.setOnClickListener(this);

            content_index_view = (ContentIndexView) findViewById(R.id.content_index_view);

            content_index_view.parent_activity = this.parent_activity;
            Activity parent_activity = this.parent_activity;
            // source_type is captured when the overlay is first bound, so the "wordgroup-" stat
            // lookup keeps that value even if source_type changes later.
            String sourceTypeFinal = SPStringUtil.checkNull(source_type);
            PrivilegeEntity.isHasMemberPrivilege(SettingEntity.loadSubject());
            content_index_view.setOnMyListener(new ContentIndexView.onMyListener() {
                @Override
                public String onLoadItemStat(int position, String stat) {
                    String subject = SettingEntity.loadSubject();
                    return SettingEntity.isOpenedByContentIndexStat(subject, "wordgroup-" + sourceTypeFinal, stat);
                }

                @Override
                public void onClickSetting() {
                }

                @Override
                public void onClickHide() {
                    hideContentIndexView();
                }

                // Picking an entry hides the overlay, then jumps to that index, which is validated
                // in moveHandleByProfile.
                @Override
                public void onClickItem(int category_seq, int content_seq, String expression) {
                    hideContentIndexView();
                    moveHandleByProfile(content_seq);
                }
            });
        }
        content_index_view.content_seq_selected = seq_selected;

        content_index_view.index_list = index_list;
        content_index_view.is_need_gap_top = false;
        content_index_view.updateUI();
    }

    private void clickContentIndexView() {
        // The flag is set before the update because updateContentIndexView returns immediately
        // while it is false.
        is_content_index_view_visible = true;
        updateContentIndexView(ModuleVideoPager.transformToOutlineList(profile_list));
        if (rl_content_index != null)
            rl_content_index.setVisibility(VISIBLE);
    }

    private void hideContentIndexView() {
        is_content_index_view_visible = false;
        if (rl_content_index != null)
            rl_content_index.setVisibility(GONE);
    }

    /**
     * Shows a toast for an empty list. Otherwise it takes the previous index from MyUtil, shows
     * the hint when the result is 0, and reloads the UI for the new item.
     */
    private void prevHandle() {
        if (profile_list == null || profile_list.size() == 0) {
            ToastUtil.show("暂无更多图片");
            return;
        }
        seq_selected = MyUtil.prevSeq(seq_selected, profile_list.size());//based on profiles.size
        if (seq_selected == 0) {
            showHintView();
        }

        switchHandle();
    }

    /**
     * Mirrors prevHandle with MyUtil.nextSeq. Landing on index 0 shows the same hint.
     */
    private void nextHandle() {
        if (profile_list == null || profile_list.size() == 0) {
            ToastUtil.show("暂无更多图片");
            return;
        }
        seq_selected = MyUtil.nextSeq(seq_selected, profile_list.size());

        if (seq_selected == 0) {
            showHintView();
        }


        switchHandle();
    }

    /**
     * Rejects an index MyUtil does not accept with a toast and leaves the selection unchanged.
     */
    private void moveHandleByProfile(int position) {
        if (!MyUtil.isValidListAndSeqByOutline(profile_list, position)) {
            ToastUtil.show("\n切换未成功\n");
            return;
        }
        seq_selected = position;
        switchHandle();
    }

    /**
     * Reruns the whole cycle. The refresh flag stays false, so the list is kept and only the item
     * changes.
     */
    private void switchHandle() {
        triggerUpdateUI();
    }

    private RelativeLayout rl_hint_view;
    private boolean is_hint_view_visible;
    /**
     * Repeated calls while the hint is visible are ignored. The first call binds the views and a
     * listener that hides the hint on any event from it.
     */
    private void showHintView() {
        if (is_hint_view_visible) {
            return;
        }
        if (hint_view == null) {
            rl_hint_view = (RelativeLayout) findViewById(R.id.rl_hint_view);
            hint_view = (HintViewWithTimer) findViewById(R.id.hint_view);

            hint_view.parent_activity = this.parent_activity;
            Activity parent_activity = this.parent_activity;
            if (hint_view != null) {
                hint_view.setOnMyListener(new SPListenerHolder.onViewListener() {
                    @Override
                    public void onClickItem(String tag_item_click, String clickCaption, int seq) {
                        hideHintView();
                    }
                });
            }
        }

        is_hint_view_visible = true;
        if (rl_hint_view != null)
            rl_hint_view.setVisibility(VISIBLE);

        if (hint_view != null) {
            hint_view.hint_text = "回到第一个了";
            hint_view.updateUI();
        }
    }

    /**
     * Also stops the hint's timer, so hiding it leaves no timer running.
     */
    private void hideHintView() {
        is_hint_view_visible = false;
        if (rl_hint_view != null)
            rl_hint_view.setVisibility(GONE);
        if (hint_view != null)
            hint_view.stopTimer();
    }

    /**
     * Sends "event-finish" to the host listener. Without a listener, the close and left-side taps
     * do nothing.
     */
    public void clickSide() {
        if (viewListener != null) {
            viewListener.onClickItem("event-finish", "", 0);
        }
    }

    /**
     * Returns true when the back key was consumed by closing the content index, so the host should
     * then skip its own back handling.
     */
    public boolean handleWhenBackKeydown() {
        if (is_content_index_view_visible) {
            hideContentIndexView();
            return true;
        }

        return false;
    }

    /**
     * Close and left-side taps both request finishing. A tap on the overlay background closes the
     * content index.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_close) {
            clickSide();
        } else if (id == R.id.rl_left_side) {
            clickSide();
        } else if (id == R.id.bk_content_index) {
            hideContentIndexView();
        }
    }

    public void stopAll() {
        stopAutoAudio();
    }

    /**
     * Restarts audio from the first paragraph using the non-expression-first source, and only when
     * the current outline has audio.
     */
    public void startAutoAudio() {
        if (isNeedAutoAudio()) {
            updateAudioOnceManageEntity(false);
        }
    }

    /**
     * Does nothing before the first playback. Otherwise it stops downloads and playback and resets
     * the entity's state, so a later clickPlayOrPause starts fresh.
     */
    public void stopAutoAudio() {
        if (audio_once_entity == null) return;
        audio_once_entity.stopDownload();//about the download
        audio_once_entity.stopAudioPlay();
        audio_once_entity.statInit();
    }

    /**
     * Pauses only the embedded view. Audio keeps playing unless stopAll or onPause is also called.
     */
    public void handleWhenOpenNewActivity() {
        if (this.picture_embedded_view != null)
            this.picture_embedded_view.onPause();
    }

    public void goTop() {

    }

    /**
     * Resumes only the embedded view. Audio is not restarted here; startAutoAudio does that.
     */
    public void onResume() {
        if (this.picture_embedded_view != null)
            this.picture_embedded_view.onResume();
    }

    public void onPause() {
        stopAll();
        if (this.picture_embedded_view != null)
            this.picture_embedded_view.onPause();
    }

    /**
     * Stops audio, tears down the embedded view and hides the hint, which also stops its timer.
     */
    public void onDestroy() {
        stopAll();
        if (this.picture_embedded_view != null)
            this.picture_embedded_view.onDestroy();

        hideHintView();
    }

    public void removePageView() {

    }


    public void threadUpdateData() {

    }


    /**
     * The host listener receives "event-finish" through clickSide when the user asks to close this
     * view.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener onListener) {
        this.viewListener = onListener;
    }

    public void stopWebView() {
    }
}
