/*
 * Shows one idiom or oral-practice unit: its paragraphs, an introduction list, and optional
 * memory, culture-search and image-search overlays, with a bottom tool bar to step to the previous
 * or next unit. Units come either from an explicit semicolon-separated list passed in the intent
 * or from the unit's category in IdiomEntity. Every refresh goes through updateUI, which clears
 * the cached paragraphs, resolves intent parameters and member access, rebuilds the paragraph list
 * and then pushes state into each child view. Switching units unregisters the old unit_id from
 * SPViewUtil's idiom unit map before the refresh registers the new one, and onDestroy unregisters
 * the current one.
 */
package com.zalrezo.langpool.ui.language.oral.old;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.data.language.IdiomEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.language.OralEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.ToolAreaViewByOdd;
import com.zalrezo.langpool.ui.common.myview.SPIntroductionListView;
import com.zalrezo.langpool.ui.common.myview.SPMemoryUnitView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.web.SPWebImageView;
import com.zalrezo.langpool.ui.common.web.SPWebTwoView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IdiomUnitActivity extends BaseActivity {
    /**
     * Intent extra keys read by paramInit. Param_Title_Prefix is declared here but never read in
     * this class.
     */
    public  static String Param_Idiom_Category_ID = "category_id";
    public  static String Param_Idiom_Unit_ID = "unit_id";

    public  static String Param_Title_Prefix = "title_prefix";
    public  static String Param_Idiom_Unit_List_String = "idiom_unit_list_string";

    // 标题
    private RelativeLayout rl_title, rl_finish, rl_subtitle;
    private TextView tv_title, tv_subtitle;

    /**
     * Overlay flags: updateUI re-shows each overlay whose flag is still true, so an open overlay
     * survives a unit switch; dealKeyDown reads the same flags to decide what the back key closes.
     */
    public boolean is_introduction_view_open;
    public boolean is_memory_view_visible;
    public boolean is_culture_web_view_visible;
    public boolean is_image_web_view_visible;

    // 上部
    private RelativeLayout rl_top;
    private RelativeLayout rl_unit_view;
    private IdiomUnitView oral_unit_view;
    private RelativeLayout rl_introduction_view;
    private SPIntroductionListView introduction_view;
    private SPMemoryUnitView memory_view;
    private SPWebTwoView culture_web_view;

    private SPWebImageView image_web_view;

    private RelativeLayout rl_tool_area;
    private ToolAreaViewByOdd tool_area_view;
    /**
     * Which view is on top; "zoom-video" means no overlay and is the only value that gives the
     * tool bar's third button the "zoom-video" type.
     */
    private String top_view_type = "zoom-video";

    /**
     * Static, so it is shared by every instance of this activity; clickMiddleZoom branches on it.
     */
    private static String zoom_type = "paragraph"; // all, paragraph
    private String idiom_category_id;
    private String oral_category_caption;
    private String unit_id;
    private String unit_subTitle;
    private IdiomEntity idiom_entity;
    /**
     * Paragraphs of the current unit, or a short placeholder list when the unit is not accessible;
     * nulled by statInit so each refresh reloads it.
     */
    public List<ParagraphBean> paragraph_list;
    /**
     * Example-count and first/last-index values computed by analyzeParagraphList and handed to
     * IdiomUnitView for list play.
     */
    private int total_example_count;
    private int seq_of_first_example;
    private int seq_of_last_example;

    /**
     * Non-null only when the intent supplied a unit list; it then switches navigation, title and
     * tool bar from category mode to list mode, with unit_seq_selected as the 0-based position in
     * it.
     */
    private List<String> idiom_unit_list;
    private int unit_seq_selected;

    // 单元访问权限
    private Map<String, String> unit_access_map;

    /**
     * Binds all views and click listeners; the title bar is brought to the front so it draws above
     * the content views laid out in the same parent.
     */
    public void initUI() {
        rl_title = (RelativeLayout)$(R.id.rl_title);
        tv_title = (TextView)$(R.id.tv_title);
        rl_title.bringToFront();

        rl_finish = (RelativeLayout)$(R.id.rl_finish);
        rl_subtitle = (RelativeLayout)$(R.id.rl_subtitle);
        tv_subtitle = (TextView)$(R.id.tv_subtitle);
        rl_subtitle.setOnClickListener(this);

        rl_top = (RelativeLayout)findViewById(R.id.rl_top);
        rl_unit_view = (RelativeLayout)$(R.id.rl_unit_view);
        oral_unit_view = (IdiomUnitView) $(R.id.idiom_unit_view);

        rl_introduction_view = (RelativeLayout)$(R.id.rl_introduction_view);
        introduction_view = (SPIntroductionListView)$(R.id.introduction_view);

        memory_view = (SPMemoryUnitView)findViewById(R.id.memory_view);
        culture_web_view = (SPWebTwoView)findViewById(R.id.culture_web_view);
        image_web_view = (SPWebImageView)findViewById(R.id.image_web_view);

        rl_tool_area = (RelativeLayout)$(R.id.rl_tool_area);
        tool_area_view = (ToolAreaViewByOdd)$(R.id.tool_area_view);

        rl_title.setOnClickListener(this);
        rl_finish.setOnClickListener(this);
    }
    public void initData() {}
    public View initContentView() {
        View bodyView = View.inflate(this, R.layout.idiom_unit_activity, null);
        return bodyView;
    }

    /**
     * oral_unit_view doubles as the "UI already bound" marker, so views are only looked up on the
     * first call.
     */
    public void updateActivityUI() {
        if (oral_unit_view == null) {
            initUI();
        }

        updateUI();
    }

    /**
     * Order matters: statInit nulls paragraph_list so makeParagraphList reloads it, updateData
     * must run before the views read unit_id, paragraph_list and unit_subTitle, and the tool area
     * is updated after the unit view it queries. Any exception is only printed, leaving later
     * views unrefreshed.
     */
    private void updateUI() {
        try {
            statInit();
            updateData();

            // 加入
            SPViewUtil.addToIdiomUnitMap(unit_id);

            updateIdiomUnitView();
            updateIntroductionView();

            if (is_memory_view_visible) {
                updateMemoryView();
            }

            if (is_culture_web_view_visible) {
                updateCultureWebView();
            }

            if (is_image_web_view_visible) {
                updateImageWebView();
            }

            updateToolAreaView();
            updateTitle();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void statInit() {
        introduction_view.statInit();
        paragraph_list = null;
        total_example_count = 0;
    }

    /**
     * In list mode the new index comes from MyUtil.prevSeq over the list size and is only
     * committed when the entry is non-null; in category mode IdiomEntity picks the previous unit.
     * A null result makes switchHandle show a failure toast.
     */
    private void prevHandle() {
        try {
            String prevID = null;
            if (idiom_unit_list != null) {
                int unit_seq = MyUtil.prevSeq(unit_seq_selected, idiom_unit_list.size());
                prevID = idiom_unit_list.get(unit_seq);
                if (prevID != null) {
                    unit_seq_selected = unit_seq;
                }
            } else {
                prevID = idiom_entity.prevUnit("chinese-english", unit_id);
            }

            switchHandle(prevID);

        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Mirror of prevHandle using MyUtil.nextSeq and IdiomEntity.nextUnit; also called by the unit
     * view's next-page trigger.
     */
    private void nextHandle() {
        try {
            String nextID = null;
            if (idiom_unit_list != null) {
                int unit_seq = MyUtil.nextSeq(unit_seq_selected, idiom_unit_list.size());
                nextID = idiom_unit_list.get(unit_seq);
                if (nextID != null) {
                    unit_seq_selected = unit_seq;
                }
            } else {
                nextID = idiom_entity.nextUnit("chinese-english", unit_id);
            }

            switchHandle(nextID);

        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Null means there was no unit to move to, so nothing changes apart from the toast.
     */
    private void switchHandle(String newUnitID) {
        if (newUnitID == null) {
            ToastUtil.show("\n未切换成功\n");

            return;
        }

        // 解除
        SPViewUtil.removeFromIdiomUnitMap(unit_id);

        // 切换界面
        unit_id = newUnitID;
        // Persists the current unit as the saved oral setting for this category.
        SettingEntity.saveSettingItem("chinese-english", "oral", idiom_category_id, unit_id);
        // The introduction web view is stopped before the refresh rebuilds it for the new unit.
        if (introduction_view != null) {
            introduction_view.stopWebView();
            is_introduction_view_open = false;
        }

        updateUI();

        showToast();
    }

    /**
     * Only position matters: when the new unit is first, a toast tells the user so. In list mode,
     * for a list of three units with unit_seq_selected at 0, seq becomes 1 and the toast shows; in
     * category mode the position comes from orderOfUnit.
     */
    private void showToast() {
        int sz = 0;
        int seq = 0;

        if (idiom_unit_list == null) {
            sz = idiom_entity.totalOfUnit("chinese-english", idiom_category_id);
            seq = idiom_entity.orderOfUnit("chinese-english", unit_id);
        } else {
            sz = idiom_unit_list.size();
            // unit_seq_selected is 0-based, orderOfUnit is 1-based
            seq = unit_seq_selected + 1;
        }

        if (seq == 1) {
            ToastUtil.show("\n到第一个了\n");
        }
    }

    /**
     * Intent parameters are read only while idiom_category_id is null; paramInit always leaves it
     * non-null (possibly empty), so later calls skip it. Without a unit id, the first unit of the
     * category is used.
     */
    public void updateData() {
        if (idiom_category_id == null) {
            paramInit();
        }

        if (idiom_entity == null) {
            idiom_entity = new IdiomEntity();
            if (unit_id == null || unit_id.length() == 0) {
                unit_id = idiom_entity.firstOfUnit("chinese-english", idiom_category_id);
            }
        }

        // subtitle
        unit_subTitle = analyzeSubTitle();

        // Units without access get the placeholder list instead of their real content;
        // analyzeParagraphList runs on whichever list was built.
        if (!isEnableAccess()) {
            makeIdiomParagraphListByNonMember();
        } else {
            makeParagraphList();
        }

        analyzeParagraphList();
    }

    /**
     * Returns at once when an entity already exists. With a unit list the first list entry
     * replaces any unit id from the intent, the category caption is blank and the introduction
     * flag is cleared; otherwise the category and caption are derived from unit_id.
     */
    public void paramInit() {
        if (idiom_entity != null) {
            return;
        }

        Intent intent = getIntent();
        idiom_category_id = intent.getStringExtra(Param_Idiom_Category_ID);
        unit_id = intent.getStringExtra(Param_Idiom_Unit_ID);
        is_introduction_view_open = intent.getBooleanExtra("view_type", false);
        String unit_list_string = intent.getStringExtra(Param_Idiom_Unit_List_String);
        // An absent or empty list string keeps the activity in category mode.
        if (!TextUtils.isEmpty(unit_list_string)) {
            idiom_unit_list = analyzeUnitList(unit_list_string);
            oral_category_caption = "";
            unit_seq_selected = 0;
            unit_id = idiom_unit_list.get(unit_seq_selected);
            is_introduction_view_open = false;

        } else {
            analyzeTitlePrefix();
        }

        if (TextUtils.isEmpty(idiom_category_id)) {
            idiom_category_id = "";
        }
    }

    /**
     * "a;b;c" gives three entries, "a" gives one; String.split drops trailing empty strings, so
     * "a;b;" gives two.
     */
    private List<String> analyzeUnitList(String unit_list_string) {
        List<String> unit_list = new ArrayList<>();

        if (unit_list_string.contains(";")) { // 分段
            String[] array = unit_list_string.split(";");
            for (int i = 0; i < array.length; i++) {
                unit_list.add(array[i]);
            }

        } else { // 单个
            unit_list.add(unit_list_string);
        }

        return unit_list;
    }

    /**
     * The category id from the intent is overwritten with the one SPLanguageUtil derives from
     * unit_id, and the caption is trimmed of the listed qualifier words for the title.
     */
    private void analyzeTitlePrefix() {
        oral_category_caption = "";
        idiom_category_id = SPLanguageUtil.categoryIDOfOralUnit(unit_id);
        oral_category_caption = OralEntity.captionOfCategory(idiom_category_id);
        oral_category_caption = SPStringUtil.checkNull(oral_category_caption);
        oral_category_caption = oral_category_caption.replace("人的", "");
        oral_category_caption = oral_category_caption.replace("事物的", "");
        oral_category_caption = oral_category_caption.replace("人/事/物", "");
    }

    /**
     * Loads only when statInit has cleared the list; a null load becomes an empty list so later
     * code can iterate it.
     */
    private void makeParagraphList() {
        if (paragraph_list == null) {
            paragraph_list = idiom_entity.loadData("chinese-english", unit_id);
            ParagraphAreaView.checkParagraphListType(paragraph_list);

            if (paragraph_list == null) {
                paragraph_list = new ArrayList<>();
            }
        }
    }

    /**
     * Access requires a loaded map, a non-empty unit key derived from unit_id, and a non-empty map
     * entry for that key; any missing step denies access.
     */
    private boolean isEnableAccess() {
        loadUnitAccessMap();

        if (unit_access_map == null) {
            return false;
        }

        String idiom_unit = OralEntity.keyToUnitFromUnitID("chinese-english", unit_id);
        if (SPStringUtil.isEmpty(idiom_unit)) {
            return false;
        }

        String result = unit_access_map.get(idiom_unit);
        if (TextUtils.isEmpty(result)) {
            return false;
        }

        return true;
    }

    /**
     * Built once; if the profile list is null the map stays empty, so every unit is denied rather
     * than the map being retried.
     */
    private void loadUnitAccessMap() {
        if (unit_access_map != null) {
            return;
        }

        unit_access_map = new HashMap<>();

        List<OutlineBean> outline_list = MaterialEntity.loadMaterialProfileList("chinese-english", "introduction", "oral", true);
        if (outline_list == null) {
            return;
        }

        OutlineBean unit_profile;
        String oral_unit, unit_access;
        for (int i = 0; i < outline_list.size(); i++) {
            unit_profile = outline_list.get(i);

            oral_unit = unit_profile.getId();
            unit_access = unit_profile.getMember();

            // A unit is listed as accessible when its member flag is empty or anything other than
            // "yes"; units flagged "yes" are left out and so are denied.
            if (TextUtils.isEmpty(unit_access)) { // 设置为空,可访问
                unit_access_map.put(oral_unit, oral_unit);

            } else {
                if (!unit_access.equals("yes")) { // 设置标志,可访问
                    unit_access_map.put(oral_unit, oral_unit);
                }
            }
        }
    }

    /**
     * Counts paragraphs that are not inside-example types and records the first and last index of
     * such paragraphs. For types [A, V, B, C] where only V is skipped: first is 0, last is 3,
     * total is 3. An empty list gives total 0 with both indexes at -1.
     */
    private void analyzeParagraphList() {
        if (paragraph_list == null) {
            return;
        }

        int seq_first_example = -1;
        int seq_last_example = -1;
        boolean is_first_flag = true;
        int total = 0;
        ParagraphBean paragraph_bean;
        String paragraph_type;
        for (int i = 0; i < paragraph_list.size(); i ++) {
            paragraph_bean = paragraph_list.get(i);
            paragraph_type = paragraph_bean.getType();
            if (SPLanguageUtil.isExampleVInside(paragraph_type)) { continue; }

            if (is_first_flag) {
                is_first_flag = false;
                seq_first_example = i;
            }
            total++;
            seq_last_example = i;
        }

        total_example_count = total;
        seq_of_first_example = seq_first_example;
        seq_of_last_example = seq_last_example;
    }

    /**
     * Reuses the existing list object if present, then builds title, "not-member" notice, unit
     * image and void paragraphs in that order.
     */
    private void makeIdiomParagraphListByNonMember() {
        if (paragraph_list == null) {
            paragraph_list = new ArrayList<>();
        } else {
            paragraph_list.clear();
        }

        ParagraphBean title_paragraph = new ParagraphBean();
        title_paragraph.setType("title");
        title_paragraph.setText("" + idiom_entity.captionOfUnit("chinese-english", unit_id));

        paragraph_list.add(title_paragraph);

        ParagraphBean relative_link_paragraph = new ParagraphBean();
        relative_link_paragraph.setType("not-member");
        paragraph_list.add(relative_link_paragraph);

        SPLanguageUtil.addUnitImageParagraph(paragraph_list);
        SPLanguageUtil.addVoidParagraph(paragraph_list);
    }

    /**
     * List mode shows the 1-based position, e.g. index 1 in a list of 4 reads "第2/4"; category
     * mode shows the category caption with the position and total from IdiomEntity.
     */
    private void updateTitle() {
        String caption = null;
        if (idiom_unit_list != null) {
            if (idiom_unit_list.size() == 0) {
                caption =  "相关口语家族" + "（第0/0个专题）";
            } else {
                caption =  "相关口语家族" + "（第" + (unit_seq_selected+1) + "/" + idiom_unit_list.size() + "个专题）";
            }

        } else {
            oral_category_caption = SPStringUtil.checkNull(oral_category_caption);
            int sz = idiom_entity.totalOfUnit("chinese-english", idiom_category_id);
            int seq = idiom_entity.orderOfUnit("chinese-english", this.unit_id);
            caption = "口语专题" + "（" + oral_category_caption + " 第" + seq + "/" + sz + "个专题）";
        }

        tv_title.setText(caption);

        updateSubTitle(unit_subTitle);
    }

    public void updateSubTitle(String caption) {
        tv_subtitle.setText(caption);
    }

    /**
     * Separators are normalized to the full-width colon so that a caption such as "A;B" or "A:B"
     * becomes "A：B" before splitting; element 0 of the parts is the subtitle, and "" is returned
     * when there are none.
     */
    private String analyzeSubTitle() {
        String unit_caption = idiom_entity.captionOfUnit("chinese-english", unit_id);
        unit_caption = SPStringUtil.checkNull(unit_caption);
        unit_caption = SPStringUtil.checkNull(unit_caption);
        unit_caption = unit_caption.replace(":", "：");
        unit_caption = unit_caption.replace(";", "：");
        unit_caption = unit_caption.replace("；", "：");

        String[] rect = SPStringUtil.analyzeStringPart(unit_caption, "：");
        if (rect == null || rect.length < 1) { return ""; }
        return rect[0];
    }

    /**
     * The listener lets the unit view query this activity for list-play bounds and access, and
     * call back into overlays and navigation.
     */
    private void updateIdiomUnitView() {
        oral_unit_view.paragraph_list = paragraph_list;
        oral_unit_view.unit_id = unit_id;
        oral_unit_view.setOnListListener(new IdiomUnitView.onMyListener() {
            @Override
            public boolean onIsShowRelatedBookSection() {
                // Related book sections are only offered in category mode and only when the search
                // map has a section for this unit.
                if (idiom_unit_list != null) {
                    return false;
                }

                String section_id = loadRelatedBookSection();
                return !TextUtils.isEmpty(section_id);
            }

            @Override
            public void onOpenRelatedBookSection() {
                openRelatedBookSection();
            }

            // List play start and stop both refresh the tool bar so its list-play state follows
            // the unit view.
            @Override
            public void onStartListPlay() {
                updateToolAreaView();
            }

            @Override
            public void onStopListPlay() {
                updateToolAreaView();
            }

            @Override
            public int onLoadCountWhenListPlay() {
                return total_example_count;
            }

            @Override
            public int onLoadFirstSeqWhenListPlay() {
                return seq_of_first_example;
            }

            @Override
            public int onLoadLastSeqWhenListPlay() {
                return seq_of_last_example;
            }

            @Override
            public void onShowMemory() {
                showMemory();
            }

            @Override
            public void onShowImage() {
                showImage();
            }

            @Override
            public void onShowCulture() {
                showCulture();
            }

            // Reaching the end of the page moves to the next unit after requesting garbage
            // collection.
            @Override
            public void onTriggerNextPage() {
                System.gc();
                System.runFinalization();
                System.gc();

                nextHandle();
            }

            @Override
            public boolean onIsEnableAccess() {
                return isEnableAccess();
            }
        });

        oral_unit_view.updateUI(this);
    }

    /**
     * Always opens the introduction list, pointed at the unit key derived from unit_id under the
     * fixed subject, module and category.
     */
    public void updateIntroductionView() {
        rl_introduction_view.setVisibility(View.VISIBLE);
        is_introduction_view_open = true;

        introduction_view.parent_activity = this;
        introduction_view.subject_selected = "chinese-english";
        introduction_view.moduleName_selected = "introduction";
        introduction_view.categoryID_selected = "oral";

        String moduleName = OralEntity.keyToUnitFromUnitID("chinese-english", unit_id);
        introduction_view.objectID_selected = moduleName;
        introduction_view.updateUI();
    }

    /**
     * Sets the flag first so a later updateUI re-opens this overlay; the subtitle is both key and
     * caption of the memory entry.
     */
    private void updateMemoryView() {
        is_memory_view_visible = true;
        memory_view.setVisibility(View.VISIBLE);

        memory_view.parent_activity = this;
        memory_view.memory_type = "oral";
        memory_view.memory_key = unit_subTitle;
        memory_view.memory_caption = unit_subTitle;
        memory_view.setOnMyListener(new SPMemoryUnitView.onMyListener() {
            @Override
            public void onClickClose() {
                closeMemory();
            }
        });

        memory_view.updateUI();
    }

    /**
     * Searches for the subtitle plus a culture suffix in culture mode.
     */
    private void updateCultureWebView() {
        is_culture_web_view_visible = true;
        culture_web_view.setVisibility(View.VISIBLE);

        String search_text = unit_subTitle + " 中西方文化";
        culture_web_view.parent_activity = this;
        culture_web_view.search_text = search_text;
        culture_web_view.network_mode = "culture-mode";
        culture_web_view.setOnMyListener(new SPWebTwoView.onMyListener() {
            @Override
            public void onClickClose() {
                closeCulture();
            }
        });
        culture_web_view.updateUI();
    }

    /**
     * The subtitle is passed through ExamEntity's forbidden-word filter before it is used as the
     * image search.
     */
    private void updateImageWebView() {
        is_image_web_view_visible = true;
        image_web_view.setVisibility(View.VISIBLE);

        String search_text = ExamEntity.filterForbiddenImageWord(unit_subTitle);
        image_web_view.parent_activity = this;
        image_web_view.search_text = search_text;
        image_web_view.updateUI();
    }

    public void showMemory() {
        updateMemoryView();
        notifyTopViewChange("memory");
    }

    public void showCulture() {
        updateCultureWebView();
        notifyTopViewChange("culture");
    }

    /**
     * The image overlay flag controls the tool bar's first button, so the bar is refreshed after
     * the overlay opens.
     */
    public void showImage() {
        updateImageWebView();
        updateToolAreaView();
        notifyTopViewChange("image");
    }

    /**
     * Each close resets the top view to "zoom-video", which refreshes the tool bar.
     */
    public void closeMemory() {
        is_memory_view_visible = false;
        memory_view.setVisibility(View.GONE);

        notifyTopViewChange("zoom-video");
    }

    public void closeCulture() {
        is_culture_web_view_visible = false;
        culture_web_view.setVisibility(View.GONE);

        notifyTopViewChange("zoom-video");
    }

    public void closeImage() {
        is_image_web_view_visible = false;
        image_web_view.setVisibility(View.GONE);

        updateToolAreaView();
        notifyTopViewChange("zoom-video");
    }

    public void notifyTopViewChange(String top_view_type) {
        this.top_view_type = top_view_type;
        updateToolAreaView();
    }

    public void showOnlyParagraph() {
    }

    public void showOnlyWeb() {
    }

    public void showWebAndParagraph() {
    }

    /**
     * While the culture overlay is open the first button does nothing; otherwise it switches the
     * image source if the image overlay is shown.
     */
    public void clickFirstSwitch() {
        if (is_culture_web_view_visible) {
            return;
        }

        if (is_image_web_view_visible) {
            image_web_view.switchSource();
        }
    }

    /**
     * Button visibility depends on mode: an empty list shows only the switch state, a single-unit
     * list shows only the middle button, and longer lists or category mode show previous, middle
     * and next. Listeners are reattached on every call.
     */
    public void updateToolAreaView() {
        boolean is_switch_visible = is_image_web_view_visible;

        if (idiom_unit_list != null) {
            if (idiom_unit_list.size() == 0) {
                tool_area_view.settingOfVisibility(is_switch_visible, false, false, false, false);

            } else if (idiom_unit_list.size() == 1) {
                tool_area_view.settingOfVisibility(is_switch_visible, false, true, false, false);

            } else {
                tool_area_view.settingOfVisibility(is_switch_visible, true, true, true, false);
            }
        } else {
            tool_area_view.settingOfVisibility(is_switch_visible, true, true, true, false);
        }

        if (top_view_type.equals("zoom-video")) {
            tool_area_view.settingOfThirdType("zoom-video");
        } else {
            tool_area_view.settingOfThirdType("");
        }

        tool_area_view.settingOfListPlay(oral_unit_view.isListPlayMode());
        tool_area_view.setOnListPlayListener(new ToolAreaViewByOdd.onListPlayListener() {
            @Override
            public void onStopListPlay() {
                oral_unit_view.stopListPlay();
            }
        });

        tool_area_view.setOnToolAreaListener(new ToolAreaViewByOdd.onMyListener() {
            @Override
            public void clickFirst() {
                clickFirstSwitch();
            }

            // The second, third and fourth buttons first ask the unit view whether it alerted
            // about stopping list play; if so the click is consumed and navigation does not
            // happen.
            @Override
            public void clickSecond() {
                boolean result = oral_unit_view.triggerAlertStopListPlay();
                if (result) {
                    return;
                }
                prevHandle();
            }

            @Override
            public void clickThird() {
                boolean result = oral_unit_view.triggerAlertStopListPlay();
                if (result) {
                    return;
                }
                clickMiddle();
            }

            @Override
            public void clickForth() {
                boolean result = oral_unit_view.triggerAlertStopListPlay();
                if (result) {
                    return;
                }
                nextHandle();
            }

            @Override
            public void clickFifth() {
            }
        });
        tool_area_view.updateUI(this);
    }

    public void clickMiddle() {
        clickMiddleZoom();
    }

    public void clickMiddleZoom() {
        if (zoom_type == "all") {
            showOnlyParagraph();

        } else if (zoom_type == "paragraph") {
            showOnlyWeb();

        } else {
            showWebAndParagraph();
        }
    }

    /**
     * Opens the section found for this unit at index 0, or shows a toast when none is found.
     */
    public void openRelatedBookSection() {
        String section_id = loadRelatedBookSection();
        if (TextUtils.isEmpty(section_id)) {
            ToastUtil.show("未成功打开相关的宝典专题");
            return;
        }

        int indexFromTitle = 0;
        SPViewUtil.openRelatedSectionHome(this, section_id, indexFromTitle);
    }

    /**
     * A null map shows the failure toast here too, so a failed open can show it twice.
     */
    private String loadRelatedBookSection() {
        Map<String, String> oral_book_search_map = OralEntity.loadOralBookSearchMap("chinese-english");
        if (oral_book_search_map == null) {
            ToastUtil.show("未成功打开相关的宝典专题");
            return null;
        }

        return oral_book_search_map.get(unit_id);
    }

    /**
     * Scrolls the unit view to the top; ignored before the UI is bound.
     */
    private void clickTitle() {
        if (oral_unit_view == null) {
            return;
        }

        oral_unit_view.goTop();
    }

    /**
     * Only the introduction view is told about the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        introduction_view.onConfigurationChanged(config);
    }

    /**
     * Returns true when the activity may close: before the UI is bound, or when no overlay was
     * open.
     */
    private boolean clickBack() {
        if (oral_unit_view == null) {
            return true;
        }

        return dealKeyDown();
    }

    /**
     * Closes at most one overlay per press, in the order memory, culture, image, and returns false
     * when one was closed so the press goes no further.
     */
    public boolean dealKeyDown() {
        if (is_memory_view_visible) {
            closeMemory();
            return false;
        }

        if (is_culture_web_view_visible) {
            closeCulture();
            return false;
        }

        if (is_image_web_view_visible) {
            closeImage();
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                if (clickBack()) {
                    this.finish();
                }
                break;

            case R.id.rl_subtitle: {
                clickTitle();
            }
            break;

            case R.id.rl_title:
                clickTitle();
                break;
        }
    }

    /**
     * A back press that closed an overlay is consumed; otherwise it goes to the base handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!clickBack()) {
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        try {
            if (oral_unit_view != null) {
                oral_unit_view.onPause();
            }

            if (introduction_view != null) {
                introduction_view.onPause();
            }

            // The static IdiomEntity cache is cleared on pause only once this activity has created
            // an entity.
            if (idiom_entity != null) {
                IdiomEntity.clearCache();
            }

        } catch (Exception e) {
            LogUtil.printError("Error IdiomUnitActivity onPause: " + e);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (oral_unit_view != null) {
                oral_unit_view.onResume();
            }

            if (introduction_view != null) {
                introduction_view.onResume();
            }

        } catch (Exception e) {
            LogUtil.printError("Error IdiomUnitActivity onResume: ", e);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Pairs with the registration made in updateUI.
            SPViewUtil.removeFromIdiomUnitMap(unit_id);

            if (oral_unit_view != null) {
                oral_unit_view.onDestroy();
            }

            if (introduction_view != null) {
                introduction_view.onDestroy();
            }

        } catch (Exception e) {
            LogUtil.printError("Error IdiomUnitActivity onDestroy: " + e);
        }

        super.onDestroy();
    }
}
