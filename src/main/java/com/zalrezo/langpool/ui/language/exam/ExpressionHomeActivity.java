/*
 * Shows vocabulary expressions one at a time from a list, lets the user step through that list,
 * and hosts the overlays around the main ExpressionHomeView. The list, the selected index and the
 * current key and bean are the shared state. updateActivityUI reads the Intent parameters once, a
 * background thread resolves the list and loads the entry at seq_selected, and the UI thread then
 * copies everything into ExpressionHomeView. Moving next or back, picking from the index and
 * finishing a file download all change or keep seq_selected, clear the key and bean, and rerun
 * that same load. The more area, tool area, config view, content index and snapshot view are
 * looked up lazily and wired to these handlers.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.CommonUnitBean;
import com.zalrezo.langpool.bean.ExpressionBean;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.data.language.BookExpressionLibrary;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.data.language.ExamGroupEntity;
import com.zalrezo.langpool.data.language.ExamRandomEntity;
import com.zalrezo.langpool.data.language.ExpressionEntity;
import com.zalrezo.langpool.data.language.FindEntity;
import com.zalrezo.langpool.data.language.IntroductionEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.data.language.VideoEntity;
import com.zalrezo.langpool.data.update.NetworkUpdateEntity;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.ui.common.MoreAreaView;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.ToolAreaViewByOdd;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.material.MaterialUnitContentView;
import com.zalrezo.langpool.ui.common.myview.SPVideoListView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.web.SPWebWithMaskPager;
import com.zalrezo.langpool.ui.language.MainActivity;
import com.zalrezo.langpool.ui.language.book.SectionHomeActivity;
import com.zalrezo.langpool.ui.language.exam.old.SectionExamWordListActivityOld;
import com.zalrezo.langpool.ui.language.tool.SPConfigView;
import com.zalrezo.langpool.ui.language.tool.SPConfigViewToExpressionHome;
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
 * 单词首页：ExpressionHomeActivity > ExpressionHomeView
 */
public class ExpressionHomeActivity extends BaseActivity {

    /**
     * Intent extra keys. paramInit reads the list, seq, section id, exam subject and range keys
     * from this group; the other extras it reads use literal key strings.
     */
    public static String Param_Expression_List = "expression_list";
    public static String Param_Key = "key";
    public static String Param_Seq = "seq";
    public static String Param_SectionID = "section_id";
    public static String Param_Seq_Start = "seq_start";
    public static String Param_IsShowImage = "is_show_image";
    public static String Param_Web_Url = "web_url";
    public static String Param_Exam_Subject = "exam_subject";
    public static String Param_Range = "range";  //已学词汇还是待学词汇，not_done, done, all
    private static String layout_type = "small";
    /**
     * Zero-based index into expression_list, and into portrait_paragraph_list when that is
     * supplied. paramInit and threadUpdateData reset it to 0 when it falls outside a non-empty
     * list.
     */
    private int seq_selected = 0;
    /**
     * Once non-null, this list is kept across navigation, which is what stops updateData from
     * rereading the Intent on later loads. Each entry may carry more than a key: threadUpdateData
     * cuts a key and a section id out of it using the "##", "sectionid=" and "]]" markers.
     */
    private List<String> expression_list;
    private String section_selected;
    /**
     * Optional paragraph list from the Intent. When present, it is the source of expression_list
     * and is read at the same seq_selected, so both lists must keep the same length and order.
     */
    private List<ParagraphBean> portrait_paragraph_list;
    private String exam_subject;
    private String category_id;
    private String range_selected;
    private ImageView iv_too_simple;
    private RelativeLayout rl_nothing;
    private LinearLayout ll_too_simple;
    private RelativeLayout rl_hint_usage;
    private ImageView iv_hint_usage;
    private RelativeLayout rl_statusbar;
    private RelativeLayout rl_tool_area;
    private ToolAreaViewByOdd tool_area_view;
    private RelativeLayout rl_more_area;
    private MoreAreaView more_area_view;
    /**
     * Tracks whether the more area is shown. The back handlers, the tool-area toggles and the
     * prev/next captions in updateToolAreaView all branch on it.
     */
    boolean is_more_area_view_visible;
    /**
     * Builds a new ParagraphBean holding the listed fields of the given one, assigned by
     * reference. Any mutable objects among them are shared with the source, and fields not listed
     * keep the defaults of a fresh bean. updateExpressHomView hands this copy, not the list entry,
     * to the view.
     */
    public ParagraphBean copyParagraphBean(ParagraphBean paragraph_bean) {
        ParagraphBean new_paragraph_bean = new ParagraphBean();
        new_paragraph_bean.setType(paragraph_bean.getType());
        new_paragraph_bean.setTitle(paragraph_bean.getTitle());
        new_paragraph_bean.setCaption(paragraph_bean.getCaption());
        new_paragraph_bean.setText(paragraph_bean.getText());
        new_paragraph_bean.setDesc(paragraph_bean.getDesc());
        new_paragraph_bean.id = paragraph_bean.id;
        new_paragraph_bean.objectid = paragraph_bean.objectid;
        new_paragraph_bean.format = paragraph_bean.format;
        new_paragraph_bean.text1 = paragraph_bean.text1;
        new_paragraph_bean.text2 = paragraph_bean.text2;
        new_paragraph_bean.expression = paragraph_bean.expression;
        new_paragraph_bean.expressionbase = paragraph_bean.expressionbase;
        new_paragraph_bean.grammar = paragraph_bean.grammar;
        new_paragraph_bean.voice = paragraph_bean.voice;
        new_paragraph_bean.form = paragraph_bean.form;
        new_paragraph_bean.meaning = paragraph_bean.meaning;
        new_paragraph_bean.meaningall = paragraph_bean.meaningall;
        new_paragraph_bean.sentences = paragraph_bean.sentences;
        new_paragraph_bean.example = paragraph_bean.example;
        new_paragraph_bean.seq = paragraph_bean.seq;
        return new_paragraph_bean;
    }
    private RelativeLayout rl_content_index;
    private RelativeLayout bk_content_index;
    /**
     * Must be set before updateContentIndexView runs, because that method returns without doing
     * anything while this flag is false.
     */
    private boolean is_content_index_view_visible;
    public ExpressionIndexView content_index_view;
    /**
     * Reused list: analyzeVideoList clears and refills it rather than replacing it, so references
     * held elsewhere see the new contents.
     */
    public List<ParagraphBean> paragraph_list_by_video;
    private AudioManageNewEntity audio_once_entity;
    private boolean is_show_word_only = true;
    private int app_orientation;
    private boolean is_hide_chinese_example;
    private boolean is_hide_english_example;
    /**
     * Shared by all instances. It is incremented once per instance in initUI and decremented in
     * onDestroy, and isCanOpenNewActivity reports from it whether any counted instance is still
     * alive.
     */
    private static int open_count = 0;
    private boolean is_exist_video;
    public String video_url_current;
    public String video_title_hint;
    public int material_seq = -1;
    /**
     * Derived from source_type in paramInit. It is passed to the view only during the one-time
     * setup in initExpressHomView.
     */
    private boolean is_review_mode = false;
    private ExpressionHomeView expression_home_view;
    private ProgressBar pb_loading;
    private String my_mode = "";
    private int seed_default_video = 1;
    /**
     * Starting page from the Intent extra "pagenumber". The default of -1 falls outside the
     * accepted range, so the view keeps its own page.
     */
    private int page_init;
    private ExpressionEntity expression_entity;
    private String expression_key;
    private ExpressionBean expression_bean;
    /**
     * Looked up on the first showConfigView call and reused after that.
     */
    SPConfigViewToExpressionHome config_view;
    boolean is_config_view_visible;

    @Override
    public View initContentView() {
        // Only inflates the layout. View lookups happen later, in initUI and in the lazy setup
        // helpers.
        View view = View.inflate(this, R.layout.expression_home_activity, null);
        return view;
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {
        try {
            // rl_tool_area is assigned only in initUI, so initUI runs once per instance and every
            // call then starts a data reload. Exceptions are printed and swallowed, which leaves
            // the screen as it was on a failure.
            if(rl_tool_area == null) {
                initUI();
            }
            triggerUpdateUI();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUI(){
        // A negative count is clamped back to 0 before this instance is counted. onDestroy
        // decrements even for an instance whose initUI never ran, which can push the shared
        // counter below 0.
        if(open_count <0){
            open_count =0;
        }
        open_count++;
        // Only the views needed on every refresh are found here. The more area, config, content
        // index and snapshot views are found later, on demand, and the click listeners set here
        // route to onClick.
        rl_hint_usage = (RelativeLayout)findViewById(R.id.rl_hint_usage);
        iv_hint_usage = (ImageView) findViewById(R.id.iv_hint_usage);
        rl_hint_usage.setOnClickListener(this);
        rl_nothing = (RelativeLayout) $(R.id.rl_nothing);
        rl_nothing.setOnClickListener(this);
        rl_tool_area = (RelativeLayout)$(R.id.rl_tool_area);
        tool_area_view = (ToolAreaViewByOdd)$(R.id.tool_area_view);
        ll_too_simple = (LinearLayout) $(R.id.ll_too_simple);
        iv_too_simple = (ImageView)findViewById(R.id.iv_too_simple);
        iv_too_simple.setOnClickListener(this);
        pb_loading = (ProgressBar)findViewById(R.id.pb_loading);
        //状态栏变色
        SPViewUtil.configStatusBar(this);
    }
    /**
     * Forces isCanOpenNewActivity back to true, however many instances are still counted.
     */
    public static void resetOpenCount() {
        open_count = 0;
    }

    private void triggerUpdateUI() {
        // Exceptions raised before the background load starts, in paramInit or while showing the
        // progress bar, are printed and ignored. Errors inside the load itself are caught within
        // updateData's thread.
        try {
            updateData();
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void updateUIWithoutData(){
        try {
            // Runs on the UI thread after each completed load. It pushes the loaded state into
            // ExpressionHomeView and then starts the file-update check with the key that was just
            // loaded.
            updateHintUsageImageNoUse();
            updateExpressHomView();
            // For the "exp-exam-done" source, an empty or missing list shows rl_nothing, and a
            // click on it finishes the activity. Every other source hides it, even when its list
            // is empty.
            rl_nothing.setVisibility(View.GONE);
            source_type = SPStringUtil.checkNull(source_type);
            if(source_type.equals("exp-exam-done")){
                if(expression_list == null || expression_list.size() == 0){
                    rl_nothing.setVisibility(View.VISIBLE);
                }
            }

            //进入页面，自动查看是否有没下载成功的文件
            checkNetworkUpdate(this, expression_key);
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 在更新完新词汇文件之后，要把相关变量置为NULL，相当于重新从头开始
     */
    private void refreshAnywayWhenDownloadNewFile() {
        // Same reset as switchHandle. Playback stops before the key and bean are cleared, and the
        // view state is reset before the reload. expression_list and seq_selected are kept, so the
        // reload shows the same position with freshly read data.
        if (expression_home_view != null) {
            expression_home_view.stopAll();
        }
        expression_key = null;
        expression_bean = null;
        if (expression_home_view != null) {
            expression_home_view.myInitStat();
        }

        //重新初始化数据
        triggerUpdateUI();
    }

    /**
     * 检查在线更新文件，下载最新的文件内容
     */
    public void checkNetworkUpdate(Activity activity, final String expression_key) {
        //先检查内存内容是否过多
        SPDataBase.isMemoryNotEnough();

        // Each file is checked and requested on its own. Cache clearing and any reload happen
        // later, in the success callback set up by downloadSubjectFile.
        if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-2ex.zip")) {
            downloadSubjectFile(activity, "ccee-2ex.zip");
        }
        if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-2woro.zip")) {
            downloadSubjectFile(activity, "ccee-2woro.zip");
        }

        //词汇对应的 ccee-2exde- 开头的文件，文件名由前缀的MD5生成
        String woro_common_prefix = BookExpressionLibrary.analyzePrefixInExpressionBean(expression_key);
        // An empty prefix skips the per-key file, for example after a load that found no key. The
        // name built here must keep the "ccee-2exde-" start, because the success handler
        // recognises these files by that prefix.
        if (!SPStringUtil.isEmpty(woro_common_prefix)) {
            String woro_file_name = "ccee-2exde-" + MyUtil.stringToMd5(woro_common_prefix + "-expressionLib") + ".zip";
            if (NetworkUpdateEntity.isNeedUpdateSubjectFile(woro_file_name)) {
                downloadSubjectFile(activity, woro_file_name);
            }
        }

        if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-0bavi.zip")) {
            downloadSubjectFile(activity, "ccee-0bavi.zip");
        }
        if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-0bavi2.zip")) {
            downloadSubjectFile(activity, "ccee-0bavi2.zip");
        }
        if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-0bavi3.zip")) {
            downloadSubjectFile(activity, "ccee-0bavi3.zip");
        }
        if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-0bavi4.zip")) {
            downloadSubjectFile(activity, "ccee-0bavi4.zip");
        }
        if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-0bavi5.zip")) {
            downloadSubjectFile(activity, "ccee-0bavi5.zip");
        }
        if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-0bavi6.zip")) {
            downloadSubjectFile(activity, "ccee-0bavi6.zip");
        }

        if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-0wovi.zip")) {
            downloadSubjectFile(activity, "ccee-0wovi.zip");
        }
        if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-0wovi2.zip")) {
            downloadSubjectFile(activity, "ccee-0wovi2.zip");
        }
        if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-0wovi3.zip")) {
            downloadSubjectFile(activity, "ccee-0wovi3.zip");
        }
    }
    public void downloadSubjectFile(Activity activity, final String fileName) {
        // A null activity or an empty file name returns without requesting anything.
        if (activity == null) {
            return;
        }

        if (SPStringUtil.isEmpty(fileName)) {
            return;
        }

        // Progress is ignored and failures are only logged. On success, the cache matching the
        // file name is cleared, checked in this order: the exam file, the expression file, any
        // per-key dictionary file by its prefix, and otherwise the video cache for that name.
        NetworkUpdateEntity.downloadSubjectFile(activity, fileName, new DownLoadUtil.GetHandler() {
            @Override
            public void onPosition(int curPosition, int maxPosition) {

            }

            @Override
            public void onSuccess(int status, String headers) {
                String file_name = SPStringUtil.checkNull(fileName);
                if (file_name.equals("ccee-2ex.zip")) {
                    ExamEntity.clearCache();
                } else if (file_name.equals("ccee-2woro.zip")) {
                    // The expression file and the dictionary files also reset and reload the
                    // current entry, so the view shows the new content. The exam and video files
                    // only clear caches.
                    if (expression_home_view != null) {
                        expression_home_view.clearCache();
                    }

                    //重新拉取数据
                    refreshAnywayWhenDownloadNewFile();
                } else if (file_name.startsWith("ccee-2exde-")) {
                    //对应的词典文件
                    BookExpressionLibrary.clearCache();

                    //重新拉取数据
                    refreshAnywayWhenDownloadNewFile();
                } else {
                    VideoEntity.clearCache(fileName);
                }

                LogUtil.print("ok");
            }

            @Override
            public void onFailure(Exception e) {
                LogUtil.printError(e);
            }

            @Override
            public void onFailure(Exception e, int status, String headers) {
                LogUtil.printError(e);
            }
        });
    }

    private void updateData(){
        // The progress bar is shown on the UI thread before the background work begins. Only the
        // UI step of the latest load hides it again.
        pb_loading.setVisibility(View.VISIBLE);
        // paramInit runs only while both the key and the list are null, which holds on the first
        // load. After switchHandle the key is null but the list is usually kept, so Intent
        // parameters are not reread and seq_selected survives. If the source produced no list,
        // each later reload rereads the Intent.
        if(expression_key == null && expression_list == null) {
            paramInit();
        }

        // The lists, key and bean are loaded off the UI thread, one load at a time, and only the
        // latest load runs. For it, the progress bar is hidden and updateUIWithoutData runs on the
        // UI thread even when threadUpdateData throws or returns early, so the view is always
        // refreshed with whatever state was reached.
        final int generation = ++load_generation;
        new Thread() {
            public void run() {
                // Example: two quick taps on next give generations 1 and 2. If thread 1 takes the
                // lock first, it finishes its load, but its UI step sees 1 != 2 and returns, so
                // only generation 2 hides the progress bar and refreshes the view. A thread that
                // finds a newer generation when it gets the lock skips its load entirely.
                synchronized (load_lock) {
                    if (generation != load_generation) {
                        return;
                    }
                    try {
                        threadUpdateData();
                    }catch (Exception ex) {
                        LogUtil.printError(ex);
                    }
                }

                // The UI step is posted with runOnUiThread because updateUIWithoutData touches
                // views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (generation != load_generation) {
                            return;
                        }
                        pb_loading.setVisibility(View.GONE);
                        updateUIWithoutData();
                    }
                });
            }
        }.start();
    }

    private boolean is_open_new_activity = false;
    /**
     * load_lock keeps two background loads from changing the shared fields at the same time.
     * load_generation is volatile so each thread sees the newest value, which the UI thread
     * increments.
     */
    private final Object load_lock = new Object();
    private volatile int load_generation = 0;

    /**
     * 从段落列表中提取词汇key列表
     */
    public List<String> extractExpressionList(List<ParagraphBean> portrait_paragraph_list) {
        // A null input returns null, so threadUpdateData leaves expression_list null. Null entries
        // become "" instead of being dropped, which keeps each index aligned with
        // portrait_paragraph_list; updateExpressHomView reads that list at the same seq_selected.
        if(portrait_paragraph_list == null) {
            return null;
        }

        List<String> expression_list = new ArrayList<String>();
        for(int i = 0; i < portrait_paragraph_list.size(); i++) {
            ParagraphBean paragraph_bean = portrait_paragraph_list.get(i);
            if(paragraph_bean == null) {
                expression_list.add("");
                continue;
            }
            expression_list.add(SPStringUtil.checkNull(paragraph_bean.getExpressionkey()));
        }
        return expression_list;
    }

    public String title_hint;
    private String range_caption;

    private void threadUpdateData(){
        // Runs in the background under load_lock. The list comes from one of three sources,
        // checked in order: the paragraph list from the Intent, the chapter not-done path, or
        // loadExpressionList by source_type. Each is used only while expression_list is still
        // null, so a list passed in the Intent wins over all of them.
        if(portrait_paragraph_list != null) {
            if (expression_list == null) {
                expression_list = extractExpressionList(portrait_paragraph_list);
            }
        }else if(source_type.equals("exp-exam-chapter-notdone")){
            range_caption = "待学的";
            if(expression_list == null) {
                expression_list = SectionExamWordListActivityOld.analyzeExamChapterExpInfoList(exam_subject, category_id);
                expression_list = WordListView.adjustExpressionList(expression_list);
                expression_list = ExamRandomEntity.siftByRange(expression_list, "notdone", exam_subject);
                seq_selected = 0;
            }
        }else{
            // range_caption is recomputed on every load, even when the list already exists.
            // loadExpressionList returns null for source types it does not list; the list then
            // stays null and the load goes to the empty branch below.
            range_caption = analyzeRangeCaption(source_type);
            if(expression_list == null) {
                expression_list = loadExpressionList("chinese-english", exam_subject, source_type);
            }
        }
        if(expression_list != null && expression_list.size() != 0){
            String expression_caption = "";
            // An out-of-range seq_selected falls back to the first entry. The outer check
            // guarantees at least one entry, so get(0) cannot go out of range.
            if(MyUtil.isValidListAndSeqByString(expression_list, seq_selected)){
                expression_caption = SPStringUtil.checkNull(expression_list.get(seq_selected));
            }else{
                if(expression_list.size() > 0) {
                    seq_selected = 0;
                }
                expression_caption = SPStringUtil.checkNull(expression_list.get(seq_selected));
            }
            // Key and section id are cut out of the selected entry with the SPStringUtil helpers
            // and the "##", "sectionid=" and "]]" markers. section_id is overwritten on every load
            // that has a non-empty list.
            expression_key = SPStringUtil.analyzeFirstStringPart(expression_caption, "##");
            section_id = SPStringUtil.analyzeSecondStringPart(expression_caption, "sectionid=");
            section_id = SPStringUtil.analyzeFirstStringPart(section_id,"]]");
        }else{
            // With no list, the title is set first so the screen still shows a count when the load
            // stops here. A null key, for example, gives "0/0". The key is then normalised to "",
            // and no bean or introduction is loaded.
            analyzeTitleInfo();
            if(SPStringUtil.isEmpty(expression_key)){ //有可能没有正常读取当中的词汇，导致key无法读出
                expression_key = "";
                return;
            }
        }

        //添加进缓存，方便左右滑动切换页面内容
        SPViewUtil.addToExpressionOutlineMap(expression_key);

        // The introduction unit is looked up per key and handed to the view in
        // updateExpressHomView.
        introduction_unit = analyzeIntroduction(expression_key);

        // The ExpressionEntity is created once and reused across loads. When it has no bean for
        // the key, the minimal bean from generateExpressionBean is used instead, so any non-empty
        // key reaches the view with a non-null bean.
        if(expression_entity == null){
            expression_entity = new ExpressionEntity();
        }
        expression_bean = expression_entity.loadExpressionBean(expression_key);
        if(expression_bean == null){
            expression_bean = generateExpressionBean(expression_key);
        }

        // The title is computed last, so seq_hint reflects seq_selected after any reset made
        // above.
        analyzeTitleInfo();

    }

    public static ExpressionBean generateExpressionBean(String key) {
        // A null or empty key returns null. Otherwise the bean keeps the key exactly as given,
        // plus a base form computed by FindEntity.analyzeForm from the lower-cased key; "Apples",
        // for example, is stored with key "Apples" and a base derived from "apples".
        if(SPStringUtil.isEmpty(key)){
            return null;
        }

        ExpressionBean expression_bean = new ExpressionBean();
        expression_bean.setKeybase(FindEntity.analyzeForm(key.toLowerCase()));
        expression_bean.setKey(key);
        return expression_bean;
    }

    private String source_type;
    private static boolean isReviewMode(String source_type) {
        // Null is treated as empty. Exactly five source types give review mode; every other value,
        // including all the "exp-..." list sources, gives false.
        source_type = SPStringUtil.checkNull(source_type);
        if(source_type.equals("test")) {
            return true;
        }else if(source_type.equals("wordreview")) {
            return true;
        }else if(source_type.equals("wordgroup-story-with-cover")) {
            return true;
        }else if(source_type.equals("wordgroup-story")) {
            return true;
        }else if(source_type.equals("wordgroup-root")) {
            return true;
        }else{
            return false;
        }
    }

    private static boolean isReviewModeOld(String source_type) {
        // An empty or null source returns false, as do "search" and the three "wordgroup..."
        // values checked here. Every other non-empty value returns true, whether or not it is one
        // of the names listed below.
        if (SPStringUtil.isEmpty(source_type)) {
            return false;
        }

        if (source_type.equals("search")) {
            return false;
        }else if(source_type.equals("wordgroup-story")) {
            return false;
        }else if(source_type.equals("wordgroup-root")) {
            return false;
        }else if(source_type.equals("wordgroup")) {
            return false;
        }else if (source_type.equals("exp-exam-done")) {
            return true;
        }else if (source_type.equals("exp-all-with-priority")) {
            return true;
        }else if (source_type.equals("exp-sticker-by-unknown")) {
            return true;
        }else if (source_type.equals("exp-sticker-by-done")) {
            return true;
        }else if (source_type.equals("exp-done-day")) {
            return true;
        }else if (source_type.equals("exp-focus")) {
            return true;
        }else if (source_type.equals("exp-part")) {
            return true;
        }else if (source_type.equals("exp-simple")) {
            return true;
        }else if (source_type.equals("exp-nonsimple")) {
            return true;
        }else if (source_type.equals("high-frequency")) {
            return true;
        }else if (source_type.equals("newhigh-frequency")) {
            return true;
        }else if (source_type.equals("low-frequency")) {
            return true;
        }else if (source_type.equals("newlow-frequency")) {
            return true;
        }else{
            return true;
        }
    }

    /**
     * 根据来源类型加载词汇列表，未知的来源类型返回null
     */
    public static List<String> loadExpressionList(String area_key, String exam_key, String sourceType) {
        List<String> list = new ArrayList<String>();
        // A null source type is treated as empty, so it falls to the final branch and returns null
        // rather than an empty list; threadUpdateData relies on that null. The priority map is
        // parsed on every call, but only the day, focus, part, simple and non-simple sources pass
        // it on.
        sourceType = SPStringUtil.checkNull(sourceType);

        String review_priority_words = SettingEntity.loadReviewPriorityWords(SettingEntity.loadSubject());
        // The priority words stored for the current subject are turned into a map by
        // SPStringUtil.stringToMap with the "]]" and "#@" separators. A key counts as priority
        // when its value in this map is non-empty.
        Map<String, String> map = SPStringUtil.stringToMap(review_priority_words, "]]", "#@");

        // The done-range list comes from a fresh ExamRandomEntity. In the frequency branches, the
        // first flag separates the high and low variants, and the "new" variants use a separate
        // WordListView method.
        if (sourceType.equals("exp-exam-done")) {
            list = analyzeExamRandomWordList(area_key, exam_key, "done");
        } else if (sourceType.equals("exp-all-with-priority")) {
            list = WordListView.analyzeExpressionListWithAllPriority(area_key, exam_key);
        } else if (sourceType.equals("exp-sticker-by-unknown")) {
            list = WordListView.analyzeExpressionListByAllStickerOnly(true, false);
        } else if (sourceType.equals("exp-sticker-by-done")) {
            list = WordListView.analyzeExpressionListByAllStickerOnly(false, true);
        } else if (sourceType.equals("exp-done-day")) {
            list = WordListView.analyzeExpressionListByDayDone(exam_key);
            // These five sources are filtered to the current exam subject and reordered so that
            // priority words come first. The other sources are returned exactly as WordListView
            // builds them.
            list = siftExpressionListInExamSubjectWithReviewPriority(exam_key, list, map);
        } else if (sourceType.equals("exp-focus")) {
            list = WordListView.analyzeExpressionListByFocus();
            list = siftExpressionListInExamSubjectWithReviewPriority(exam_key, list, map);
        } else if (sourceType.equals("exp-part")) {
            list = WordListView.analyzeExpressionListByPart();
            list = siftExpressionListInExamSubjectWithReviewPriority(exam_key, list, map);
        } else if (sourceType.equals("exp-simple")) {
            list = WordListView.analyzeExpressionListBySimple();
            list = siftExpressionListInExamSubjectWithReviewPriority(exam_key, list, map);
        } else if (sourceType.equals("exp-nonsimple")) {
            list = WordListView.analyzeExpressionListByNonSimple();
            list = siftExpressionListInExamSubjectWithReviewPriority(exam_key, list, map);
        } else if (sourceType.equals("high-frequency")) {
            list = WordListView.analyzeExpressionListByFrequency(true, true);
        } else if (sourceType.equals("newhigh-frequency")) {
            list = WordListView.analyzeExpressionListByFrequencyAndNew(true, true);
        } else if (sourceType.equals("low-frequency")) {
            list = WordListView.analyzeExpressionListByFrequency(false, true);
        } else if (sourceType.equals("newlow-frequency")) {
            list = WordListView.analyzeExpressionListByFrequencyAndNew(false, true);
        } else {
            return null;
        }
        return list;
    }


    //过滤出当前考试类型的单词
    public static List<String> siftExpressionListInExamSubject(String exam_subject, List<String> expression_list) {
        // A null input returns null. Null and empty keys are dropped, as are keys that
        // ExamEntity.isContainInExamSubject rejects for the current subject and exam, and the rest
        // keep their order.
        if (expression_list == null) {
            return null;
        }

        List<String> new_keylist = new ArrayList<String>();
        String book_flag = SettingEntity.loadSubject();
        for (int i = 0; i < expression_list.size(); i++) {
            String key = expression_list.get(i);
            key = SPStringUtil.checkNull(key);
            if (SPStringUtil.isEmpty(key)) {
                continue;
            }

            boolean isContainInExamSubject = ExamEntity.isContainInExamSubject(book_flag, exam_subject, key);
            if (!isContainInExamSubject) {
                continue;
            }

            new_keylist.add(key);
        }

        return new_keylist;
    }

    /**
     * 过滤出当前考试类型的单词，并且优先重点背诵的单词
     */
    public static List<String> siftExpressionListInExamSubjectWithReviewPriority(String exam_subject, List<String> expression_list, Map<String, String> map) {
        // Applies the same filtering as siftExpressionListInExamSubject, then a stable split: keys
        // with a non-empty value in the map go first, in their original order, followed by the
        // rest. Example: input [a, b, c, d] with map values for c and a gives [a, c, b, d]. A null
        // map puts every key in the second group, so the order is unchanged.
        if (expression_list == null) {
            return null;
        }

        List<String> new_keylist = new ArrayList<String>();

        List<String> priority_list = new ArrayList<String>();
        List<String> last_list = new ArrayList<String>();  //普通的
        if (priority_list == null || last_list == null) {
            return expression_list;
        }

        String book_flag = SettingEntity.loadSubject();
        for (int i = 0; i < expression_list.size(); i++) {
            String key = expression_list.get(i);
            key = SPStringUtil.checkNull(key);
            if (SPStringUtil.isEmpty(key)) {
                continue;
            }

            boolean isContainInExamSubject = ExamEntity.isContainInExamSubject(book_flag, exam_subject, key);
            if (!isContainInExamSubject) {
                continue;
            }

            boolean is_medium_priority = false; //重点背诵的词汇优先
            if (map != null && !SPStringUtil.isEmpty(map.get(key))) {
                priority_list.add(key);
                is_medium_priority = true;
            }

            if (!is_medium_priority) {
                //普通的都放到后面
                last_list.add(key);
            }
        }

        //重点背诵的放到最前面，剩下的放到后面
        if (priority_list != null && priority_list.size() > 0) {
            // The ordinary keys are appended after the priority keys, and priority_list becomes
            // the returned list.
            MyUtil.copyStringList(priority_list, last_list);
            new_keylist = priority_list;
        } else {
            new_keylist = last_list;
        }
        return new_keylist;
    }

    public static String analyzeRangeCaption(String source_type) {
        // Maps a source type to the caption shown to the user. Null and unknown types give an
        // empty caption, and the two story variants share one caption.
        String range_caption = "";
        source_type = SPStringUtil.checkNull(source_type);
        if(source_type.equals("exp-exam-done")) {
            range_caption = "全部已认识的";
        }else if(source_type.equals("exp-done-day")){
            range_caption = "今天刚认识的";
        }else if(source_type.equals("exp-focus")) {
            range_caption = "复习较难掌握的单词";
        }else if(source_type.equals("exp-part")) {
            range_caption = "复习部分掌握的单词";
        }else if(source_type.equals("exp-simple")) {
            range_caption = "复习完全掌握的单词";
        }else if(source_type.equals("exp-nonsimple")) {
            range_caption = "复习非简单词";
        }else if(source_type.equals("exp-all-with-priority")) {
            range_caption = "全部单词";
        }else if(source_type.equals("high-frequency")) {
            range_caption = "待学的高频词汇";
        }else if(source_type.equals("newhigh-frequency")) {
            range_caption = "增量高频词汇";
        }else if(source_type.equals("low-frequency")) {
            range_caption = "待学的低频词汇";
        }else if(source_type.equals("newlow-frequency")) {
            range_caption = "增量低频词汇";
        }else if(source_type.equals("search")) {
            range_caption = "词汇搜索";
        }else if(source_type.equals("section")) {
            range_caption = "口语微场景专题重点词汇";
        }else if (source_type.equals("wordgroup-story") || source_type.equals("wordgroup-story-with-cover")) {
            range_caption = "一组一组学单词";
        }else if (source_type.equals("wordgroup-root")) {
            range_caption = "词源词根";
        }else{
            range_caption = "";
        }
        return range_caption;
    }

    public static CommonUnitBean analyzeIntroduction(String expression_key) {
        // A null key is looked up as the empty string in the "chinese-english" area.
        return IntroductionEntity.loadUnitByTeachingWord("chinese-english", SPStringUtil.checkNull(expression_key));
    }

    private CommonUnitBean introduction_unit;
    private void analyzeVideoList(){
        // Rebuilds paragraph_list_by_video for the current key: introduction materials first, then
        // word videos. Both go through SectionHomeActivity.copyVideoParagraphList with one shared
        // map, and is_exist_video ends true only when at least one item was added.
        if(paragraph_list_by_video == null){
            paragraph_list_by_video = new ArrayList<ParagraphBean>();
        }else{
            paragraph_list_by_video.clear();
        }

        List<ParagraphBean> introduction_bean_list = null;

        if(introduction_unit != null) {
            introduction_bean_list = introduction_unit.getMaterials();
        }

        String video_type = "wordvideo";
        List<ParagraphBean> wordvideo_list = VideoEntity.analyzeVideoParagraphList("chinese-english", video_type, expression_key);

        HashMap<String, String> map = new HashMap<String, String>();
        if (introduction_bean_list != null && introduction_bean_list.size() > 0) {
            String image_type = ""; //不允许保存有图片列表
            SectionHomeActivity.copyVideoParagraphList(paragraph_list_by_video, introduction_bean_list, expression_key, image_type, map);
        }
        if (wordvideo_list != null && wordvideo_list.size() > 0) {
            String image_type = ""; //不允许保存有图片列表
            SectionHomeActivity.copyVideoParagraphList(paragraph_list_by_video, wordvideo_list, expression_key, image_type, map);
        }

        //记录是否有视频
        if (paragraph_list_by_video != null && paragraph_list_by_video.size() != 0) {
            is_exist_video = true;
        } else {
            is_exist_video = false;
        }


    }
    private String my_family;
    public static void copyOutlineListToParagraphList(List<ParagraphBean> new_paragraph_list, List<OutlineBean> outline_list, String section_id, String image_type) {
        // Appends one "web-item" paragraph per outline, deduplicated within this call by web URL
        // when there is one and otherwise by object id; outlines with neither are skipped.
        // Example: outlines with URLs u1 and u1, plus one with only object id o1, add two
        // paragraphs. Entries already in new_paragraph_list are not checked. Each paragraph's
        // title carries section_id and its text carries image_type.
        if(new_paragraph_list == null || outline_list == null) {
            return ;
        }

        Map<String, String> map = new HashMap<String, String>();
        for(int p = 0; p < outline_list.size(); p++) {
            OutlineBean outline_bean = outline_list.get(p);
            if(outline_bean == null) {
                continue;
            }
            String weburl = SPStringUtil.checkNull(outline_bean.getWeburl());
            String objectid = SPStringUtil.checkNull(outline_bean.getObjectid());
            if(SPStringUtil.isEmpty(weburl) && SPStringUtil.isEmpty(objectid)) {
                continue;
            }
            if(!SPStringUtil.isEmpty(weburl)) {
                if (!SPStringUtil.isEmpty(map.get(weburl))) {
                    continue;
                }
                map.put(weburl, "Y");
            }else {
                if (!SPStringUtil.isEmpty(map.get(objectid))) {
                    continue;
                }
                map.put(objectid, "Y");
            }

            ParagraphBean paragraph_bean = new ParagraphBean();
            paragraph_bean.setType("web-item");
            paragraph_bean.setObjectid(objectid);
            paragraph_bean.setWeburl(SPStringUtil.checkNull(outline_bean.getWeburl()));
            paragraph_bean.setStat(SPStringUtil.checkNull(outline_bean.getStat()));

            paragraph_bean.setCaption(SPStringUtil.checkNull(outline_bean.getCaption()));

            //填充父主标题，子主标题
            paragraph_bean.setTitle(section_id);
            paragraph_bean.setText(image_type);
            new_paragraph_list.add(paragraph_bean);
        }
    }

    private void analyzeFirstVideoInfo() {
        // Needs a non-null paragraph_list_by_video, so analyzeVideoList must run first. When the
        // first item has an object id but no web URL, its URL and caption are looked up and
        // written back into the item, so later reads see them. A null first item leaves
        // video_url_current and video_title_hint as they were.
        String caption, weburl, objectid;

        //默认选中第一个视频
        material_seq = 0;

        if(paragraph_list_by_video.size() > 0) {
            ParagraphBean paragraph = paragraph_list_by_video.get(0);
            if(paragraph != null) {
                weburl = SPStringUtil.checkNull(paragraph.getWeburl());
                objectid = SPStringUtil.checkNull(paragraph.getObjectid());
                if(SPStringUtil.isEmpty(weburl) && !SPStringUtil.isEmpty(objectid)) {
                    OutlineBean outline_bean = IntroductionEntity.loadWordVideoBaseOutline("chinese-english", objectid);
                    if(outline_bean != null) {
                        weburl = SPStringUtil.checkNull(outline_bean.getWeburl());
                        caption = SPStringUtil.checkNull(outline_bean.getCaption());
                        paragraph.setWeburl(weburl);
                        paragraph.setCaption(caption);
                    }
                }
                video_url_current = SPStringUtil.checkNull(weburl);
                video_title_hint = analyzeTitleVideoHint(paragraph_list_by_video, material_seq);
            }
        }else{
            video_url_current = "";
            video_title_hint = "";
        }
    }
    public static boolean isNeedDefaultVideo(List<ParagraphBean> introduction_bean_list, List<ParagraphBean> wordvideo_list) {
        // True only when both lists are null or empty, meaning neither source supplies a video.
        if((introduction_bean_list == null || introduction_bean_list.size() == 0)  && (wordvideo_list == null || wordvideo_list.size() == 0)){
            return true;
        }else{
            return false;
        }
    }

    public static String makeDefaultVideoList(List<ParagraphBean> paragraph_list_by_video, String section_id) {
        String weburl;
        String caption;
        // Appends one fallback item to the given list and returns its URL. The item is the "oral"
        // default video from IntroductionEntity, with a notice added to its caption; when none is
        // found, the default introduction URL and caption from SettingEntity are used. Its title
        // is section_id and its other text fields are empty.
        OutlineBean outline_bean = IntroductionEntity.loadDefaultVideo("chinese-english", "oral");
        if (outline_bean != null) {
            weburl = SPStringUtil.checkNull(outline_bean.getWeburl());
            caption = SPStringUtil.checkNull(outline_bean.getCaption()) + "（该词汇暂无免费解说视频，我们将不定期更新，敬请关注）";
        } else {
            weburl = SettingEntity.webURLOfDefaultIntroduction("chinese-english");
            caption = SettingEntity.webCaptionOfDefaultIntroduction("chinese-english");
        }
        String title = section_id;
        String text = "";
        String expression_key1 = "";
        String image_type = "";
        String chapter_id = "";
        SPLanguageUtil.addMaterialItem(weburl, title, caption, text, expression_key1, image_type, chapter_id, paragraph_list_by_video);
        return weburl;
    }

    public static List<String> analyzeRandomItem(List<String> keylist, int max_num) {
        // Draws up to max_num distinct entries in random order. The chosen entries are removed
        // from keylist itself, so the caller's list shrinks: 5 keys with max_num 2 returns 2
        // random keys and leaves 3 in keylist. When max_num is at least the list size, the same
        // list object is returned untouched. A null input returns null.
        if(keylist == null) {
            return null;
        }

        if(max_num >= keylist.size()) {
            return keylist;
        }

        List<String> new_keylist = new ArrayList<String>();
        Random random = new Random();

        int num = 0;
        // Picked entries are removed, and the loop ends once the list is empty.
        for(int i = 0; keylist.size() != 0; i++) {  //necessary, might poll completely
            int seq = random.nextInt(keylist.size());
            // Random.nextInt(n) returns a value from 0 to n-1 for any n above 0, and the loop
            // condition keeps the size above 0, so the fallback to the middle index is not
            // reached.
            if(seq < 0 || seq >= keylist.size()) {
                seq = keylist.size()/2;
            }
            new_keylist.add(keylist.get(seq));
            keylist.remove(seq);  //必须要删除
            num++;
            if(num >= max_num){
                break;
            }
        }

        return new_keylist;
    }

    public String analyzeTopWebURL() {
        // Looks up the top web URL for the current key as an "expression" teaching item in the
        // "chinese-english" area.
        return IntroductionEntity.loadWebURLByTeaching("chinese-english", "expression", expression_key);
    }

    //从Intent中读取页面参数
    private void paramInit() {
        // Called from updateData on the UI thread before the background load starts. That load
        // depends on source_type being non-null, which checkNull ensures here.
        Intent intent = getIntent();
        source_type = SPStringUtil.checkNull(intent.getStringExtra("source_type"));
        is_review_mode = isReviewMode(source_type);
        my_mode = SPStringUtil.checkNull(intent.getStringExtra("mode"));
        // Unchecked cast: if this extra is present, it must hold a List of ParagraphBean.
        portrait_paragraph_list = (List<ParagraphBean>) intent.getSerializableExtra("paragraphbean-list");
        expression_list = intent.getStringArrayListExtra(Param_Expression_List);
        seq_selected = intent.getIntExtra(Param_Seq, 0);
        section_selected = SPStringUtil.checkNull(intent.getStringExtra(Param_SectionID));
        // Example: a list of 3 keys with seq 5 resets to 0. A null or empty list keeps the passed
        // seq, which threadUpdateData may reset later.
        if (expression_list != null && expression_list.size() > 0
                && !MyUtil.isValidListAndSeqByString(expression_list, seq_selected)) {
            seq_selected = 0;
        }
        category_id = SPStringUtil.checkNull(intent.getStringExtra("category-id"));
        // Defaults to false here, so the field's initial value of true applies only until
        // paramInit runs.
        is_show_word_only = intent.getBooleanExtra("is-show-word-only", false);
        page_init = intent.getIntExtra("pagenumber", -1);
        my_family = SPStringUtil.checkNull(intent.getStringExtra("family"));
        exam_subject = SPStringUtil.checkNull(intent.getStringExtra(Param_Exam_Subject));
        range_selected = SPStringUtil.checkNull(intent.getStringExtra(Param_Range));
        // The stored exam-subject setting overwrites the Intent value read two lines above, and a
        // missing setting becomes an empty string.
        exam_subject = SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectSetting());
    }

    public static List<String> analyzeExamRandomWordList(String area_key, String exam_key, String range) {
        // Configures a fresh ExamRandomEntity with the area, exam and range, and returns whatever
        // its loadData gives.
        ExamRandomEntity entity = new ExamRandomEntity();
        if (entity == null) {
            return null;
        }
        entity.paramInit(area_key, exam_key, range);
        return entity.loadData();
    }

    public void analyzeImageWordList() {
        // Fills expression_list from ExamEntity.loadImageWordList only when no list exists yet, so
        // a list passed in the Intent is never replaced.
        if(expression_list != null) {
            return;
        }

        expression_list = ExamEntity.loadImageWordList(true);
    }

    private String analyzeTitleVideoHint(List<ParagraphBean> paragraph_list, int seq) {
        // Returns an empty hint when the list is null or the seq is out of range. Otherwise it
        // returns a 1-based position and count followed by the item's text; with
        // analyzeFirstVideoInfo's material_seq of 0 and three videos, the position reads 1/3.
        if(paragraph_list == null) {
            return "";
        }

        if (seq < 0 || seq >= paragraph_list.size()) {
            return "";
        }

        ParagraphBean paragraph_bean = paragraph_list_by_video.get(seq);
        String text = "";
        if(paragraph_bean != null) {
            text = SPStringUtil.checkNull(paragraph_bean.getText());
        }
        return "当前视频" + (material_seq + 1) + "/" + paragraph_list_by_video.size() + "：" + text;
    }

    public String seq_hint;

    private void analyzeTitleInfo() {
        // seq_hint is a 1-based position over the list size: seq_selected 4 in a list of 10 gives
        // "5/10". Without a list, it is "0/0" when no key is loaded and "1/1" when a key exists on
        // its own.
        if(expression_list != null && expression_list.size() != 0) {
            seq_hint = (seq_selected + 1) + "/" + expression_list.size();
        }else{
            if (SPStringUtil.isEmpty(expression_key)) {
                seq_hint = "0/0";
            } else {
                seq_hint = "1/1";
            }
        }

        if(!TextUtils.isEmpty(exam_subject)) {
            String range_caption = "";
            if (TextUtils.isEmpty(range_selected)) {
                range_caption = "全部词汇";
            } else {
                if (range_selected.equals("not_done")) {
                    range_caption = "待学词汇";
                } else if (range_selected.equals("all")) {
                    range_caption = "全部词汇";
                } else if(range_selected.equals("done")){
                    range_caption = "已掌握词汇";
                }
            }
            String subject_caption = SPLanguageUtil.ChineseNameOfExamSubject(exam_subject) + range_caption;
        }else{
            if(expression_list != null) {
                int total = expression_list.size();
            }
        }
        // title_hint is set to seq_hint, and that is the title that reaches the view as
        // title_seq_hint.
        title_hint = seq_hint;
    }

    private void updateExpressHomView() {
        // The view is looked up on first use; if the layout does not contain it, the method does
        // nothing. The fields copied below are the only way loaded state reaches the view, and the
        // view's updateUI is called last so it sees all of them.
        if(expression_home_view == null) {
            initExpressHomView();
            if(expression_home_view == null) {
                return ;
            }
        }

        expression_home_view.source_type = source_type;
        expression_home_view.range_caption = range_caption;
        expression_home_view.exam_subject = exam_subject;
        expression_home_view.section_selected = section_selected;
        expression_home_view.expression_list = expression_list;
        expression_home_view.seq_selected = seq_selected;
        expression_home_view.expression_key = expression_key;
        expression_home_view.expression_bean = expression_bean;
        expression_home_view.section_id = section_id;
        expression_home_view.title_seq_hint = title_hint;
        expression_home_view.title_video_hint = video_title_hint;
        expression_home_view.is_exist_video = is_exist_video;
        expression_home_view.my_family = my_family;

        // The view gets a copy of the paragraph at seq_selected. When the index is invalid,
        // portrait_bean keeps whatever an earlier load set.
        if(portrait_paragraph_list != null && MyUtil.isValidListAndSeq(portrait_paragraph_list, seq_selected)){
            ParagraphBean paragraph_bean = portrait_paragraph_list.get(seq_selected);
            ParagraphBean new_paragraph_bean = copyParagraphBean(paragraph_bean);
            expression_home_view.portrait_bean = new_paragraph_bean;
        }

        expression_home_view.introduction_unit = introduction_unit;
        expression_home_view.is_audio_pause_by_click = false;
        // Display flags: the "expression_snapshot" source turns both off. Otherwise,
        // is_show_word_only from the Intent turns on exactly one of word-only and overview.
        if(source_type != null && source_type.equals("expression_snapshot")){
            expression_home_view.is_show_word_only = false;
            expression_home_view.is_show_overview = false;
        }else {
            if (is_show_word_only) {
                expression_home_view.is_show_word_only = true;
                expression_home_view.is_show_overview = false;
            } else {
                expression_home_view.is_show_word_only = false;
                expression_home_view.is_show_overview = true;
            }
        }

        expression_home_view.video_url_current = video_url_current;
        expression_home_view.updateUI();
    }


    private void initExpressHomView() {
        // One-time setup of the view: parent link, optional starting page, review mode, mode and
        // listeners. These values are set only here, not on later loads. page_init is applied only
        // when it lies within 0 to ExpressionHome_Max_PageNum, inclusive.
        if(expression_home_view == null) {
            expression_home_view = (ExpressionHomeView) $(R.id.expression_home_view);
            if(expression_home_view == null) {
                return;
            }
        }

        expression_home_view.parent_activity = this;
        if(page_init >= 0 && page_init <= ExpressionHomeView.ExpressionHome_Max_PageNum) {
            expression_home_view.currentPager = page_init;
        }

        expression_home_view.is_review_mode = is_review_mode;
        expression_home_view.my_mode = my_mode;
        updateExpressHomViewListener();
    }

    private void updateExpressHomViewListener() {
        // Listeners are registered once, during view setup. Event strings from the view go to
        // clickItemByExpressionHomeView, which dispatches navigation, the list overlay and
        // finishing.
        expression_home_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String section, String secondname, int secondpos) {
                clickItemByExpressionHomeView(section, secondname, secondpos);
            }
        });

        expression_home_view.setOnMyListener(new ExpressionHomeView.onMyListener() {
            @Override
            public void onSlidePage(int seq) {
            }
        });

        // Sliding the web page up moves to the next expression and sliding it down moves to the
        // previous one, through the same handlers the tool area uses.
        expression_home_view.setOnWebListener(new SPWebWithMaskPager.onMyListener() {
            @Override
            public void onSlideUpwards() {
                nextHandle();
            }

            @Override
            public void onSlideDownwards() {
                prevHandle();
            }

            @Override
            public void onSetHideExample(boolean is_hide_chinese_example, boolean is_hide_english_example) {

            }

            @Override
            public void onClickContentIndexView() {
                clickContentIndexView();
            }

            @Override
            public void onChangeDone() {

            }
        });

        expression_home_view.setOnVideoListListener(new SPVideoListView.onMyListener() {

            @Override
            public void onNotMember() {
            }

            @Override
            public void onClickItem(int pos) {
            }
        });

        expression_home_view.setOnContentListener(new MaterialUnitContentView.onMyListener(){
            @Override
            public void onClickSwitchUIMode() {
            }
        });

        expression_home_view.setOnHideToolArea(new ParagraphAreaView.onHideToolAreaListener() {

            @Override
            public void hideToolArea() {
            }

            @Override
            public void showToolArea() {
            }
        });

        // Each snapshot callback that opens something first makes sure snapshot_view is found and
        // set up through updateSnapShotView, then calls the matching show method.
        expression_home_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener() {
            @Override
            public void onClickHide() {
            }

            @Override
            public void onClickOpenBookSearchSnapshot(String book_type, String query) {
                if(snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showBookSearchSnapshotView(book_type, query);
            }

            @Override
            public void onClickOpenBookIndexSnapshot(String book_type, String query) {
                if(snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showBookIndexSnapshotView(book_type, query);
            }

            @Override
            public void onClickOpenExpressionExampleSnapshot(int paragraph_seq) {
            }

            @Override
            public void onClickOpenOralSnapshot(String oral_url) {
            }

            @Override
            public void onClickOpenCCToEESearchView(String query, String english, String chinese) {
                if(snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showCCToEESearchView(query, english, chinese);
            }

            @Override
            public void onClickWordInExample(String expressionkey) {
                if(snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showExpressionSnapshotView(expressionkey);
            }

            @Override
            public void onClickOralSentenceIndexSnapshot(String query, String scene_type) {
                if(snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showOralSentenceIndexView(query, scene_type);
            }

            @Override
            public void onAlertMemoryNotEnough() {
                if(snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showAlertMemoryNotEnoughView();
            }

            @Override
            public void onClickOpenSectionSnapshot(String section_id) {
                if(snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showSectionSnapshotView(section_id);
            }

            @Override
            public void onClickOpenGoogleTranslate(String query) {
                if(snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showGoogleTransView(query);
            }

            @Override
            public void onClickOpenWeb(String book_type, String query, String image_type) {
                if(snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showWebSnapshotView(book_type, query, image_type);
            }

            @Override
            public void onShowHintHomeView(String book_type, String query, String original_image_type, String destination_image_type) {
                if(snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showHintHomeView(book_type, query, original_image_type, destination_image_type);
            }
        });
    }
    public String section_id = "";

    SPSnapshotView snapshot_view;
    public void updateSnapShotView(){
        // The view is looked up only once, but its parent is set and updateUI is called on every
        // call.
        if ((snapshot_view == null)) {
            snapshot_view = (SPSnapshotView) findViewById(R.id.snapshot_view);
        }
        snapshot_view.parent_activity = this;
        snapshot_view.updateUI();
    }

    private void showExpressionExampleSnapshotView(int paragraph_seq) {
        // Reads the meaning view's paragraph list through expression_home_view, so the view and
        // its overall pager must already exist. An out-of-range index or a null paragraph returns
        // without showing anything. The outline combines the current expression key with the
        // paragraph's section, sub id and grammar.
        if(snapshot_view == null) {
            updateSnapShotView();
        }
        List<ParagraphBean> paragraph_list = expression_home_view.overallPager.meaning_view.paragraph_list;
        if(paragraph_list == null || paragraph_seq >= paragraph_list.size() || paragraph_seq < 0) {
            return;
        }

        ParagraphBean paragraph_bean = paragraph_list.get(paragraph_seq);
        if(paragraph_bean == null){
            return ;
        }

        String exam_key = this.expression_key;
        String sub_id = paragraph_bean.getSubid();
        String grammar = paragraph_bean.getGrammar();
        String sectionID = paragraph_bean.getSectionid();

        ExpressionOutlineBean outline_bean = new ExpressionOutlineBean();
        outline_bean.setSectionID(sectionID);
        outline_bean.setKey(exam_key);
        outline_bean.setSubID(sub_id);
        outline_bean.setGrammar(grammar);
        snapshot_view.showExpressionExampleSnapshotView(outline_bean, "", "");
    }

    private void updateHintUsageImageNoUse() {
        // Always hides the usage hint. updateUIWithoutData calls this method, not
        // updateHintUsageImage.
        rl_hint_usage.setVisibility(View.GONE);
    }

    private void updateHintUsageImage() {
        // First-run hint: an empty setting shows the overlay and stores "no", so only the first
        // call for this setting key shows it.
        String setting_key = SettingEntity.settingKeyOfShowHintUsage("chinese-english", "expression");
        String answer = SettingEntity.loadSettingItem(setting_key);
        if (SPStringUtil.isEmpty(answer)) {
            rl_hint_usage.setVisibility(View.VISIBLE);
            SettingEntity.saveSettingItem(setting_key, "no");
        } else {
            rl_hint_usage.setVisibility(View.GONE);
        }
    }

    //显示底部的MoreAreaView
    public void showMoreAreaView() {
        // Opening the area and refreshing its captions are the same step.
        updateMoreAreaView();
    }

    public void updateMoreAreaView() {
        // Also used to refresh captions after a setting changes, so any call makes the area
        // visible and marks it so. The four caption slots depend on the page type: the full
        // overall page shows auto play, auto scroll and show-image captions, with the list entry
        // in slot four; every other page shows only the list entry, in slot one. click1ByMoreView
        // to click4ByMoreView follow the same layout, so they must change together.
        if (rl_more_area == null) {
            initMoreAreaView();
        }

        rl_more_area.setVisibility(View.VISIBLE);
        is_more_area_view_visible = true;
        more_area_view.settingOfVisibility(true, true, true, true);
        more_area_view.settingOfSourceType("section");

        int currentPager = expression_home_view.getCurrentPageType();
        if (currentPager == ExpressionHomeView.ExpressionHome_Overrall_Simple_Page) {
            String first = "查看词汇\n列表";
            String second = "";
            String third = "";
            String forth = "";
            more_area_view.settingOfText(first, second, third, forth);
        } else if (currentPager == ExpressionHomeView.ExpressionHome_Overrall_All_Page) {
            String object_type = "expressionhome-overall";
            String image_type = "expressionhome-overall-all";
            String first = SPStringUtil.checkNull(SPConfigView.analyzeAutoPlayOn(object_type));
            String second = SPStringUtil.checkNull(SPConfigView.analyzeAutoScrollCaption());
            String third = SPStringUtil.checkNull(SPConfigView.analyzeShowImageCaption(image_type, false));
            String forth = "查看词汇\n列表";
            more_area_view.settingOfText(first, second, third, forth);
        } else {
            String first = "查看词汇\n列表";
            String second = "";
            String third = "";
            String forth = "";
            more_area_view.settingOfText(first, second, third, forth);
        }

        more_area_view.updateUI(this);
        // The tool area is refreshed so that its prev/next captions follow the new visibility, and
        // its left icon is switched on.
        if (tool_area_view != null) {
            updateToolAreaView();
            tool_area_view.switchLeftIcon(true);
        }
    }


    public void initMoreAreaView() {
        // Wires the more area once. The first callback opens the word list, the second toggles
        // audio auto play on the view, the fourth opens the config view, the fifth toggles hidden
        // language, and back or outside taps hide the area.
        rl_more_area = (RelativeLayout) $(R.id.rl_more_area);
        more_area_view = (MoreAreaView) $(R.id.more_area_view);
        if(more_area_view == null)  {
            return ;
        }

        more_area_view.parent_activity = this;
        more_area_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String section, String secondname, int secondpos) {
                clickItemByMoreView(section, secondname, secondpos);
            }
        });

        more_area_view.setOnMoreAreaListener(new MoreAreaView.onMyListener() {
            @Override
            public void onClickFirst() {
                clickContentIndexView();
            }

            @Override
            public void onClickForth() {
                showConfigView();
            }

            @Override
            public void onClickSixth() {
            }

            @Override
            public void onClickSeventh() {
            }

            @Override
            public void onClickBack() {
                hideMoreAreaView();
            }

            @Override
            public void onClickArea() {
                hideMoreAreaView();
            }

            @Override
            public void onClickEighth() {
            }

            @Override
            public void onClickFifth() {
                clickHideLanguage();
            }

            @Override
            public String onAnalyzeHideLanguageCaption() {
                return analyzeHideLanguageCaption();
            }

            @Override
            public void onClickSecond() {
                if(expression_home_view != null) {
                    expression_home_view.clickAutoAudioPlay();
                }
            }

            @Override
            public void onClickThird() {
            }
        });
    }

    public void hideMoreAreaView() {
        // Does nothing until the more area has been set up by updateMoreAreaView.
        if (rl_more_area == null) {
            return;
        }

        rl_more_area.setVisibility(View.GONE);
        is_more_area_view_visible = false;
        if (tool_area_view != null) {
            updateToolAreaView();
            tool_area_view.switchLeftIcon(false);
        }
    }

    private String analyzeHideLanguageCaption() {
        // A book without free access, or an unset setting, gets the fixed default caption.
        // Otherwise the caption comes from SPConfigView for the stored value.
        boolean is_book_free = PrivilegeEntity.isBookFree(SettingEntity.loadSubject());
        if (!is_book_free) {
            return "英文例句已盖住（挑战口译）点此切换";
        }

        String setting_key = SettingEntity.settingKeyOfHideLanguage(SettingEntity.loadSubject(), "expression");
        String setting_item = SPStringUtil.checkNull(SettingEntity.loadSettingItem(setting_key));
        if (SPStringUtil.isEmpty(setting_item)) {
            return "英文例句已盖住（挑战口译）点此切换";
        }

        return SPConfigView.analyzeHideLanguageCaptionCommon(setting_item);
    }

    private void clickHideLanguage() {
        // Only books with free access may toggle; others get a toast and nothing is saved. An
        // unset value becomes "hide-chinese" on the first tap, later taps step through
        // SPConfigView.clickHideLanguageCommon, and the view then redraws through
        // onNotifyDataSetChanged.
        boolean is_book_free = PrivilegeEntity.isBookFree(SettingEntity.loadSubject());
        if(!is_book_free) {
            ToastUtil.show(Constants.SP_Hint_Book_NotFree);
            return;
        }

        String setting_key = SettingEntity.settingKeyOfHideLanguage(SettingEntity.loadSubject(), "expression");

        String setting_item = SPStringUtil.checkNull(SettingEntity.loadSettingItem(setting_key));
        String new_setting_item = setting_item;
        if (setting_item.equals("")) {
            new_setting_item = "hide-chinese";
        } else {
            new_setting_item = SPConfigView.clickHideLanguageCommon(setting_item);
        }
        SettingEntity.saveSettingItem(setting_key, new_setting_item);

        if (expression_home_view != null) {
            expression_home_view.onNotifyDataSetChanged();
        }
    }

    private void clickItemByExpressionHomeView(String section, String secondname, int secondpos) {
        // Dispatches event strings from the view. Prev and next also close the more area, and
        // empty or unknown events do nothing.
        section = SPStringUtil.checkNull(section);
        if(SPStringUtil.isEmpty(section)){
            return;
        }

        if(section.equals("event-showlist-singleclick")){
            clickContentIndexView();
        }else if(section.equals("event-audioplay-stat")){

        }else if(section.equals("event-prev")){
            prevHandle();
            hideMoreAreaView();
        }else if(section.equals("event-next")){
            nextHandle();
            hideMoreAreaView();
        }else if(section.equals("event-showanswer")){
            hideMoreAreaView();
        }else if(section.equals("event-switch")){
            hideMoreAreaView();
        }else if(section.equals("event-finish")){
            finish();
        }
    }


    //MoreAreaView可见时刷新其内容
    private void notifyPageSwitch() {
        // Refreshes captions only while the more area is showing, because updateMoreAreaView would
        // otherwise open it.
        if (more_area_view != null && is_more_area_view_visible) {
            updateMoreAreaView();
        }
    }

    private void clickItemByMoreView(String section, String secondname, int secondpos) {
        // Maps the four slot events to click1ByMoreView through click4ByMoreView; any other event
        // is ignored.
        section = SPStringUtil.checkNull(section);
        if(SPStringUtil.isEmpty(section)){
            return;
        }

        if(section.equals("event-1-singleclick")){
            click1ByMoreView();
        }else if(section.equals("event-2-singleclick")){
            click2ByMoreView();
        }else if(section.equals("event-3-singleclick")){
            click3ByMoreView();
        }else if(section.equals("event-4-singleclick")){
            click4ByMoreView();
        }
    }

    private void click1ByMoreView(){
        // Slot one toggles auto play on the full overall page and opens the word list on every
        // other page, matching the captions set in updateMoreAreaView.
        int currentPager = expression_home_view.getCurrentPageType();
        if (currentPager == ExpressionHomeView.ExpressionHome_Overrall_Simple_Page) {
            clickContentIndexView();
        } else if (currentPager == ExpressionHomeView.ExpressionHome_Overrall_All_Page) {
            String object_type = "expressionhome-overall";
            clickAutoPlay(object_type);
        } else {
            clickContentIndexView();
        }
    }

    private void click2ByMoreView(){
        // Slot two acts only on the full overall page, where it toggles auto scroll.
        int currentPager = expression_home_view.getCurrentPageType();
        if (currentPager == ExpressionHomeView.ExpressionHome_Overrall_Simple_Page) {

        } else if (currentPager == ExpressionHomeView.ExpressionHome_Overrall_All_Page) {
            clickAutoScroll();
        } else {

        }
    }

    private void click3ByMoreView(){
        // Slot three toggles image display only on the full overall page.
        int currentPager = expression_home_view.getCurrentPageType();
        if (currentPager == ExpressionHomeView.ExpressionHome_Overrall_Simple_Page) {

        } else if (currentPager == ExpressionHomeView.ExpressionHome_Overrall_All_Page) {
            String image_type = "expressionhome-overall-all";
            clickShowImage(image_type);
        } else {

        }
    }

    private void click4ByMoreView(){
        // Slot four opens the word list only on the full overall page; on other pages the list is
        // in slot one.
        int currentPager = expression_home_view.getCurrentPageType();
        if (currentPager == ExpressionHomeView.ExpressionHome_Overrall_Simple_Page) {

        } else if (currentPager == ExpressionHomeView.ExpressionHome_Overrall_All_Page) {
            clickContentIndexView();
        } else {

        }
    }

    private void clickShowImage(String image_type) {
        // Saves the toggled setting, redraws the images in the view, then refreshes the captions
        // so the slot shows the new state.
        SPConfigView.clickShowImageSetting(image_type, false);
        if (expression_home_view != null) {
            expression_home_view.refreshShowImage();
        }

        updateMoreAreaView();
    }

    private void clickAutoPlay(String object_type) {
        //修改settingKey值
        SPConfigView.clickAutoPlaySetting(object_type);

        // The setting is toggled first and then read back, so the view receives the state after
        // the toggle.
        boolean is_autoplay_on = SPConfigView.isAutoPlayOn(object_type);
        if (expression_home_view != null) {
            expression_home_view.clickAutoPlay(object_type, is_autoplay_on);
        }
        updateMoreAreaView();
    }

    private void clickAutoScroll() {
        //修改settingKey值
        SPConfigView.clickAutoScrollSetting();
        // Only the stored setting and the captions change here; the view is not told directly.
        updateMoreAreaView();
    }

    private void notifyAudioPlayStat(String stat) {
        // Forwards the audio state only while the more area is showing.
        if(is_more_area_view_visible) {
            more_area_view.notifyAudioPlayStat(stat);
        }
    }

    //共享工具栏的数据/view同步
    public void updateToolAreaView(){
        // Called whenever the more area opens or closes. It reconfigures the shared tool area and
        // registers a new listener each time.
        tool_area_view.settingOfSourceType("expression");
        tool_area_view.settingOfVisibility(false, true,false, true, false);
        tool_area_view.is_prev_and_next = true;

        tool_area_view.updateUI(this);
        // The prev/next captions appear only when there is more than one entry and the more area
        // is open. Otherwise blank placeholders are set, which differ only in their spaces.
        if(expression_list != null &&  expression_list.size() > 1) {
            if(is_more_area_view_visible) {
                tool_area_view.settingOfText("", "上一个词汇", "", "下一个词汇", "");
            }else{
                tool_area_view.settingOfText("", "", " ", "", "");
            }
        }else{
            tool_area_view.settingOfText("", "", "  ", "", "");
        }
        tool_area_view.settingOfStopPlayIcon(true);
        tool_area_view.settingOfStopPlayText("");

        tool_area_view.settingOfConfigIcon(true);

        tool_area_view.settingOfHintText("");

        // Slots one and five both toggle the more area, slot two goes back one entry, and slots
        // three and four both go forward.
        tool_area_view.setOnToolAreaListener(new ToolAreaViewByOdd.onMyListener() {

            @Override
            public void clickFirst() {
                if(is_more_area_view_visible) {
                    hideMoreAreaView();
                }else{
                    showMoreAreaView();
                }
            }

            @Override
            public void clickForth() {
                // 下一个单词
                nextHandle();

            }

            @Override
            public void clickFifth() {
                if(is_more_area_view_visible) {
                    hideMoreAreaView();
                }else{
                    showMoreAreaView();
                }
            }

            @Override
            public void clickSecond() {
                //上一个单词
                prevHandle();
            }

            @Override
            public void clickThird() {
                //下一个单词
                nextHandle();
            }
        });
    }

    public void showConfigView() {
        // The view is looked up once, but its close listener and UI are refreshed on every call
        // before it is shown.
        if(config_view == null) {
            config_view = (SPConfigViewToExpressionHome) findViewById(R.id.config_view);
        }
        config_view.parent_activity = this;

        config_view.setOnMyListener(new SPConfigViewToExpressionHome.onMyListener() {
            @Override
            public void onClickClose() {
                hideConfigView();
            }
        });
        config_view.updateUI();

        config_view.setVisibility(View.VISIBLE);
        is_config_view_visible = true;
    }

    public void hideConfigView() {
        // Does nothing before the config view has been shown once.
        if (config_view == null) {
            return;
        }

        config_view.setVisibility(View.GONE);
        is_config_view_visible = false;
    }

    /**
     * 特定来源类型下是否只显示单词
     */
    public static boolean isShowWordOnly(String source_type, boolean is_show_word_only) {
        // True only when the flag is set and the source is one of four list sources. Example:
        // ("exp-focus", true) gives false and ("exp-done-day", true) gives true.
        source_type = SPStringUtil.checkNull(source_type);
        if (source_type.equals("exp-exam-done") && is_show_word_only) {
            return true;
        } else if (source_type.equals("high-frequency") && is_show_word_only) {
            return true;
        } else if (source_type.equals("low-frequency") && is_show_word_only) {
            return true;
        } else if (source_type.equals("exp-done-day") && is_show_word_only) {
            return true;
        }
        return false;
    }

    public static boolean isShowOverView(String source_type) {
        // True only for the "wordgroup-home" source; null is treated as empty.
        source_type = SPStringUtil.checkNull(source_type);
        if (source_type.equals("wordgroup-home")) {
            return true;
        }
        return false;
    }

    /**
     * 上滑，下一个词汇的切换
     */
    private void nextHandle() {
        // Moving past the end finishes the activity instead of wrapping. With 3 entries, seq 0
        // moves to 1, 1 moves to 2, and a slide at 2 shows a toast and finishes. A one-entry or
        // empty list finishes at once. The current key leaves the outline cache before
        // seq_selected changes, because switchHandle clears expression_key.
        if(expression_list != null && expression_list.size() != 0){
            if(expression_list.size() == 1){
                ToastUtil.show("没有更多了，恭喜完成任务");
                finish();
            }else{
                if(seq_selected == expression_list.size() -1){
                    ToastUtil.show("最后一个，恭喜完成任务");
                    finish();
                }else{
                    //把过期的词汇从缓存中删除
                    SPViewUtil.removeFromExpressionOutlineMap(expression_key);

                    // nextSeq is reached only while seq_selected is below the last index.
                    seq_selected = MyUtil.nextSeq(seq_selected, expression_list.size());
                    switchHandle();
                }
            }

        }else{
            ToastUtil.show("没有更多了，恭喜完成任务");
            finish();
        }
    }

    private void prevHandle() {
        if(expression_list != null && expression_list.size() != 0){
            // At index 0 only a toast is shown and the activity stays open, unlike nextHandle at
            // the end of the list.
            if(seq_selected == 0){
                ToastUtil.show("已经是第一个了");
            }else{
                //把过期的词汇从缓存中删除
                SPViewUtil.removeFromExpressionOutlineMap(expression_key);

                seq_selected = MyUtil.prevSeq(seq_selected, expression_list.size());
                switchHandle();
            }
        }else{
            ToastUtil.show("没有更多了");
        }
    }



    /**
     * 切换到指定序号的词汇
     */
    private void moveToHandle(int seq) {
        // Invalid indexes, including any index into a null list, are ignored. Used by the content
        // index: the picked index becomes seq_selected, and the same reload as next and previous
        // runs.
        if (!MyUtil.isValidListAndSeqByString(expression_list, seq)) {
            //序号无效，不切换
            return;
        }

        String expression_key = SPStringUtil.checkNull(expression_list.get(seq));
        seq_selected = seq;
        switchHandle();
    }

    private void switchHandle() {
        // Playback stops before the key and bean are cleared. Clearing them makes threadUpdateData
        // derive both again from seq_selected. The list itself is kept, so updateData skips
        // paramInit.
        if (expression_home_view != null) {
            expression_home_view.stopAll();
        }
        expression_key = null;
        expression_bean = null;
        if (expression_home_view != null) {
            expression_home_view.myInitStat();
        }

        triggerUpdateUI();
    }

    private void clickTooSimple(){
        // Marks the current key done for the current subject through WordCardView, then moves on;
        // on the last entry, nextHandle finishes the activity.
        String subject = SettingEntity.loadSubject();
        WordCardView.clickDoneIcon(subject, expression_key);
        nextHandle();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private boolean clickBack(){
        // Closes the topmost overlay, checked in the order more area, config, content index, and
        // returns false so the activity stays. With none open, the snapshot view gets the back
        // press, and true (exit) is returned only when it did not handle it.
        if(is_more_area_view_visible) {
            hideMoreAreaView();
            return false;
        }else if(is_config_view_visible) {
            hideConfigView();
            return false;
        }else if(is_content_index_view_visible) {
            hideContentIndexView();
            return false;
        }

        return !MainActivity.handleWhenBackKeydown(snapshot_view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean is_need_return_true = false;
        // Back closes overlays in a different order from clickBack: config, then content index,
        // then more area. With none open, ExpressionHomeView decides whether it consumed the key,
        // or the snapshot handler decides if the view was never found. Any key not consumed goes
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (is_config_view_visible) {
                hideConfigView();
                is_need_return_true = true;
            } else if (is_content_index_view_visible) {
                hideContentIndexView();
                is_need_return_true = true;
            } else if (is_more_area_view_visible) {
                hideMoreAreaView();
                is_need_return_true = true;
            } else {
                if (expression_home_view != null) {
                    is_need_return_true = expression_home_view.handleWhenBackKeydown();
                } else {
                    is_need_return_true = MainActivity.handleWhenBackKeydown(snapshot_view);
                }
            }
        } else {
            is_need_return_true = false;
        }

        if(is_need_return_true) {
            return is_need_return_true;
        }

        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onClick(View v) {
        // Exceptions from any handler are logged rather than thrown. rl_finish exits only when
        // clickBack finds nothing left to close.
        try{
            switch(v.getId()) {
                case R.id.rl_title: {
                    clickTitle();
                    break;
                }
                case R.id.rl_finish: {
                    boolean is_need_exit = clickBack();
                    if (is_need_exit) {
                        finish();
                    }
                    break;
                }
                case R.id.rl_nothing: {
                    finish();
                    break;
                }
                case R.id.iv_too_simple: {
                    clickTooSimple();
                    break;
                }
                case R.id.bk_content_index: {
                    hideContentIndexView();
                    break;
                }
                case R.id.rl_hint_usage: {
                    rl_hint_usage.setVisibility(View.GONE);
                    break;
                }
                case R.id.rl_subtitle: {
                    clickTitle();
                    break;
                }
            }
        }catch(Exception ex){
            LogUtil.printError("onClick error", ex);
        }
    }

    private void clickTitle() {
    }

    private void updateContentIndexView(List<OutlineBean> index_list) {
        // Returns unless the visibility flag is already set, so callers set it first. The index
        // view and its listeners are set up once, on the first visible call.
        if (!is_content_index_view_visible) {
            return;
        }

        if(content_index_view == null) {
            rl_content_index = (RelativeLayout)findViewById(R.id.rl_content_index);
            bk_content_index = (RelativeLayout) findViewById(R.id.bk_content_index);
            bk_content_index.setClickable(true);
            bk_content_index.setOnClickListener(this);

            content_index_view = (ExpressionIndexView)findViewById(R.id.content_index_view);

            content_index_view.parent_activity = this;

            // source_type is captured as a final copy when the listeners are created, so stat
            // lookups keep using the value from that moment.
            final String source_type = SPStringUtil.checkNull(this.source_type);
            boolean is_member = PrivilegeEntity.isHasMemberPrivilege(SettingEntity.loadSubject());
            content_index_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String section, String secondname, int seq_selected) {
                    clickItemByContentIndexView(section, secondname, seq_selected);
                }
            });

            content_index_view.setOnMyListener(new ExpressionIndexView.onMyListener() {
                @Override
                public void onClickSetting() {
                }

                @Override
                public String onLoadItemStat(int seq, String objectid) {
                    return SettingEntity.isOpenedByContentIndexStat(SettingEntity.loadSubject(), "wordgroup-" + source_type, objectid);
                }

                @Override
                public void onClickItem(int seq, String objectid) {
                    // A picked item closes the more area and the index before moving, so the
                    // reload runs with both closed.
                    if (is_more_area_view_visible) {
                        hideMoreAreaView();
                    }

                    hideContentIndexView();
                    moveToHandle(seq);
                }

                @Override
                public void onClickHide() {
                    hideContentIndexView();
                }
            });

        }

        // The current position and list are pushed on every open, not only at setup.
        content_index_view.seq_selected = seq_selected;
        content_index_view.index_list = index_list;

        content_index_view.is_need_gap_top = true;
        content_index_view.is_need_gap_bottom = true;

        content_index_view.updateUI();
    }

    private void clickItemByContentIndexView(String section, String secondname, int secondpos) {
        // Only the side-click event is handled, and it closes the index.
        section = SPStringUtil.checkNull(section);
        if(SPStringUtil.isEmpty(section)){
            return;
        }

        if(section.equals("event-side-singleclick")){
            hideContentIndexView();
        }
    }

    private void clickContentIndexView() {
        // Rebuilds the outline list from expression_list on each open, so the index follows the
        // latest list. A null list is passed to ExamGroupEntity as it is.
        is_content_index_view_visible = true;

        List<OutlineBean> category_list = ExamGroupEntity.transformToOutlineList(expression_list, "");
        updateContentIndexView(category_list);
        if (rl_content_index != null) {
            rl_content_index.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏词汇列表
     */
    private void hideContentIndexView()  {
        // Works even if the index was never shown: the null check skips the container, and the
        // view's done area is still refreshed.
        is_content_index_view_visible = false;
        if (rl_content_index != null) {
            rl_content_index.setVisibility(View.GONE);
        }

        if (expression_home_view != null) {
            expression_home_view.refreshDoneArea();
        }
    }


    @Override
    public void onPause() {
        // Every pause sets this flag, so the next resume calls handleWhenOpenNewActivity exactly
        // once, whatever caused the pause.
        is_open_new_activity = true;
        if(expression_home_view != null){
            expression_home_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Errors from the view's onResume are logged, and the new-activity step below still runs.
        try {
            if(expression_home_view != null) {
                expression_home_view.onResume();
            }
        }catch(Exception ex) {
            LogUtil.printError(ex);
        }

        if(is_open_new_activity) {
            is_open_new_activity = false;

            try {
                if(expression_home_view != null) {
                    expression_home_view.handleWhenOpenNewActivity();
                }
            }catch(Exception ex) {
                LogUtil.printError(ex);
            }
        }
    }

    public static boolean isCanOpenNewActivity() {
        // True when the shared counter is 0 or below, meaning no instance counted by initUI
        // remains undestroyed.
        return (open_count <=0);
    }

    @Override
    public void onDestroy() {
        // Decrements the shared counter and drops the current key from the outline cache before
        // the view releases its own resources.
        open_count--;
        SPViewUtil.removeFromExpressionOutlineMap(expression_key);
        if(expression_home_view != null){
            expression_home_view.onDestroy();
        }

        super.onDestroy();
    }

    private void makeMaterialListByDefaultIntroduction() {
    }
}
