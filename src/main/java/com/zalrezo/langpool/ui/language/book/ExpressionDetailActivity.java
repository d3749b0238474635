/*
 * Shows the detail screen for one vocabulary expression: an embedded web player, a caption mask
 * over it, a paragraph-based example view, a middle tool strip and pop-up snapshot views.
 * updateActivityUI binds the views once through initUI and then runs updateUI. updateUI resets the
 * paragraph state, reloads data through one reused ExpressionEntity, derives the paragraph list,
 * the example bounds, the introduction key, the video list and the mask outline, and then pushes
 * these fields into each child view. Switching to the previous or next expression removes the
 * current entry from the SPViewUtil detail map, overwrites the key fields and reruns updateUI,
 * which adds the new entry. The layout style is kept in a static field, so the last choice carries
 * over to later instances of this activity in the same process.
 */
package com.zalrezo.langpool.ui.language.book;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.common.StatisticEntity;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.data.language.ExpressionEntity;
import com.zalrezo.langpool.data.language.IntroductionEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.ToolAreaViewByOdd;
import com.zalrezo.langpool.ui.common.UpDownView;
import com.zalrezo.langpool.ui.common.myview.SPMemoryUnitView;
import com.zalrezo.langpool.ui.common.myview.SPVideoListView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.web.SPWebEmbeddedView;
import com.zalrezo.langpool.ui.common.web.SPWebImageView;
import com.zalrezo.langpool.ui.common.web.SPWebMaskView;
import com.zalrezo.langpool.ui.common.web.SPWebTwoActivity;
import com.zalrezo.langpool.ui.language.MainActivity;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ParagraphAreaView.onMyListener for the example view; several callbacks are left empty
 * and the rest forward to local handlers or SettingEntity.
 */
public class ExpressionDetailActivity extends BaseActivity implements ParagraphAreaView.onMyListener {

    /**
     * Names of the Intent string extras; paramInit reads them back with getStringExtra.
     */
    public static String Param_SectionID = "section";
    public static String Param_Sub = "sub";
    public static String Param_Expression_Key = "key";
    public static String Param_Expression_grammar = "grammar";
    public static String Param_Oral_Level = "oral_level";
    public static String Param_Exam_Subject = "exam_subject";
    public static String Param_Is_Show_Image = "is_show_image";
    public static String Param_Search_Keys = "search_keys";

    /**
     * Bound lazily by updateSnapShotView on the first snapshot callback, so it may still be null
     * when the back-key handlers pass it to MainActivity.handleWhenBackKeydown.
     */
    SPSnapshotView snapshot_view;

    //手动参数
    public String section_id;
    /**
     * prevHandle and nextHandle overwrite sub_id, expression_key and expression_grammar, but
     * section_id keeps the value read from the Intent.
     */
    public String sub_id;
    public String expression_key;
    public String expression_grammar;
    private String oral_level;
    private String exam_subject;
    /**
     * oral_level is overwritten on every loadSetting call, while exam_subject is loaded from
     * settings only while it is still null.
     */
    private String search_keys; //搜索关键字

    //记录相对于content的布局方式
    private static String layout_type = "all";
    /**
     * Static, so every instance shares it; it starts at "all" and changes only through the value
     * returned by SPViewUtil.switchLayout.
     */
    private RelativeLayout rl_top;
    private RelativeLayout rl_below;
    private RelativeLayout rl_tool_area;
    private RelativeLayout rl_web_mask_view;
    private ToolAreaViewByOdd tool_area_view;
    private SPWebMaskView web_mask_view;
    /**
     * Created once in analyzeWebMaskOutline and then reused, so the mask view keeps the same
     * object across switches.
     */
    public OutlineBean web_mask_outline; //镜头标题
    /**
     * Reset to 0 by statInit and paramInit, then set to the count returned by
     * ExpressionEntity.makeParagraphList.
     */
    private int total_example_count;
    private ExpressionDetailView expression_detail_view;
    private SPWebEmbeddedView web_embedded_view;
    private SPWebImageView image_web_view;
    private SPMemoryUnitView memory_view;
    private UpDownView up_down_view;
    /**
     * Seeded in the constructor from the saved setting, toggled by onClickSwitchMode and returned
     * to the example view through onIsTextMode.
     */
    private boolean is_text_mode; //例句界面是否字幕模式
    ExpressionEntity expression_entity; //词汇的实例
    /**
     * statInit sets this to null on each updateUI, which is what makes makeParagraphList rebuild
     * it instead of returning early.
     */
    public List<ParagraphBean> paragraph_list; //段落的列表
    /**
     * The same list instance is cleared and refilled on each update, so expression_detail_view,
     * which holds this reference, sees the new items.
     */
    public List<ParagraphBean> paragraph_list_by_video; //段落的列表，但只有属于视频的元素
    public String introduction_key; //镜头的key
    public String video_url_current;
    /**
     * -1 before the first load; analyzeFirstVideoInfo resets it to 0 even when the video list is
     * empty, and analyzeWebMaskOutline bounds-checks it before indexing.
     */
    public int material_seq = -1; //当前素材序号
    /**
     * Both bounds stay -1 when the list holds no "example" or "examplev" paragraph.
     */
    private int seq_of_first_example; //paragraph_list中第一个素材元素的位置
    private int seq_of_last_example; //和上面相对
    private ExpressionOutlineBean expression_outline_bean;
    private boolean is_image_web_view_visible; //图片界面是否可见
    public boolean is_memory_view_visible; //底部记忆界面是否可见

    /**
     * Cache of the last StatisticEntity.isDone result, refreshed on every isDone call.
     */
    private boolean is_done;

    /**
     * Runs before the activity is created, so the text-mode setting is read once per instance at
     * construction.
     */
    public ExpressionDetailActivity() {
        is_text_mode = SettingEntity.typeOfTextModeByExample();
    }

    @Override
    public View initContentView() {
        // Inflated without a parent; BaseActivity receives the returned root view.
        return View.inflate(this, R.layout.expression_detail_activity, null);
    }

    @Override
    public void updateActivityUI(){
        // initUI runs only while expression_detail_view is still unbound; any exception is logged
        // and swallowed, so a failure midway leaves the later child views without an update.
        try {
            // 初始化UI
            if(expression_detail_view == null) {
                //第一次初始化UI
                initUI();
            }
            // 更新UI
            updateUI();

        } catch (Exception e) {
            LogUtil.printError("ExpressionDetailActivity initData", e);
        }
    }
    @Override
    public void initData(){

    }

    /**
     * 初始化UI个页面
     */
    public void initUI() {
        // Repeat calls keep the views bound by the first call.
        if (expression_detail_view!= null) {
            return;
        }
        //rl_top
        rl_top = (RelativeLayout) $(R.id.rl_top);
        web_embedded_view = (SPWebEmbeddedView)$(R.id.web_embedded_view);
        rl_web_mask_view = (RelativeLayout)findViewById(R.id.rl_web_mask_view);
        web_mask_view = (SPWebMaskView)findViewById(R.id.web_mask_view);
        //rl_below
        rl_below = (RelativeLayout) $(R.id.rl_below);
        expression_detail_view = (ExpressionDetailView)$(R.id.expression_detail_view);
        memory_view =  (SPMemoryUnitView)findViewById(R.id.memory_view);
        //rl_below
        image_web_view = (SPWebImageView)$(R.id.image_web_view);
        //rl_tool_area
        rl_tool_area = (RelativeLayout) $(R.id.rl_tool_area);
        tool_area_view = (ToolAreaViewByOdd)$(R.id.tool_area_view);
        // The image view starts out counted as hidden, so clickFirstSwitch does nothing until
        // updateImageWebView has run.
        is_image_web_view_visible = false;
    }
    /**
     * 更新UI界面
     */
    public void updateUI() {
        //统计初始化
        statInit();
        //更新/分析数据
        updateData();
        //加入词汇详情的历史记录列表
        ExpressionOutlineBean expresion_outline_bean = new ExpressionOutlineBean();
        expresion_outline_bean.setKey(expression_key);
        expresion_outline_bean.setSectionID(section_id);
        expresion_outline_bean.setSubID(sub_id);
        expresion_outline_bean.setGrammar(expression_grammar);
        // Registered under the four id fields; prevHandle, nextHandle and onDestroy remove a bean
        // built from the same four fields, so they must still hold these values at that time.
        SPViewUtil.addToExpressionDetialMap(expresion_outline_bean);
        //更新视频播放界面
        updateWebEmbeddedView();
        //更新遮罩视图
        updateWebMaskView();
        //更新例句画面
        updateExpressionDeatailView(material_seq);
        //中部工具视图
        updateToolAreaView();
        //布局风格
        adapteToLayout();
    }



    private void statInit() {
        // makeParagraphList returns early when this list is non-null, so clearing it here forces a
        // full rebuild for the current expression.
        paragraph_list = null;
        total_example_count = 0;
    }
    //上一个词汇
    public void prevHandle() {
        // No switch is possible before data has loaded, because the entity supplies the
        // neighbouring keys.
        if((expression_entity == null)||(expression_entity.expression_key==null)) {
            return;
        }
        // After this call, prev_key, prev_grammer and prev_sub are read to pick the target
        // expression.
        expression_entity.prev();
        //判断prev
        if((expression_entity.prev_key==null)||(expression_entity.prev_key.length()==0)) {
            // A null or empty previous key leaves the current expression and its history entry
            // unchanged.
            ToastUtil.show("\n切换未成功\n");
            return;
        }
        //从历史记录列表移除
        ExpressionOutlineBean expresion_outline_bean = new ExpressionOutlineBean();
        expresion_outline_bean.setKey(expression_key);
        expresion_outline_bean.setSectionID(section_id);
        expresion_outline_bean.setSubID(sub_id);
        expresion_outline_bean.setGrammar(expression_grammar);
        SPViewUtil.removeFromExpressionDetialMap(expresion_outline_bean);
        //执行切换
        expression_key = expression_entity.prev_key;
        expression_grammar = expression_entity.prev_grammer;
        // introduction_key is not cleared here; updateData recomputes it when the outline bean
        // loads.
        sub_id = expression_entity.prev_sub;
        //更新画面
        switchHandle();
    }
    //下一个词汇
    public void nextHandle() {
        if((expression_entity == null)||(expression_entity.expression_key==null)) {
            return;
        }
        expression_entity.next();
        //判断next
        if((expression_entity.next_key==null)||(expression_entity.next_key.length()==0)) {
            ToastUtil.show("\n切换未成功\n");
            return;
        }
        //从历史记录列表移除
        ExpressionOutlineBean expresion_outline_bean = new ExpressionOutlineBean();
        expresion_outline_bean.setKey(expression_key);
        expresion_outline_bean.setSectionID(section_id);
        expresion_outline_bean.setSubID(sub_id);
        expresion_outline_bean.setGrammar(expression_grammar);
        SPViewUtil.removeFromExpressionDetialMap(expresion_outline_bean);
        //执行切换
        expression_key = expression_entity.next_key;
        expression_grammar = expression_entity.next_grammer;
        sub_id = expression_entity.next_sub;
        // Cleared on the forward switch; analyzeIntroductionKey sets it again when the new outline
        // bean is present.
        introduction_key = "";
        //更新画面
        switchHandle();
    }
    //切换词汇后更新画面
    public void switchHandle(){
        // A full updateUI reloads the entity with the new ids, so isFirstExpression below reflects
        // the new position.
        updateUI();
        if(expression_entity.isFirstExpression()) {
            ToastUtil.show("\n到第一个了\n");
        }
    }

    /**
     * 更新数据
     */
    private void updateData() {
        //参数初始化
        if(expression_key==null) {
            // expression_key is null only before the first load, or when the Intent lacks that
            // extra, in which case the Intent is read again on each update.
            paramInit();
        }
        //配置更新
        loadSetting();
        //更新空例句实例
        if(expression_entity==null) {
            // A single entity is reused across switches, so its prev/next position state carries
            // over between expressions.
            expression_entity = new ExpressionEntity();
        }
        //expresion_entity更新数据、分析
        expression_entity.paramInit(section_id, sub_id, expression_key, expression_grammar,
                oral_level, exam_subject, search_keys);
        expression_entity.LoadData();
        //词汇基本数据
        expression_outline_bean = expression_entity.outline_bean;
        // With no outline the method stops here: paragraph_list stays null from statInit, while
        // the video list, material_seq and the mask outline keep their previous contents for the
        // view updates that follow.
        if(expression_outline_bean ==null) {
            return;
        }
        //补充item的素材相关信息
        makeParagraphList();
        //分析段落列表
        analyzeParagraphList();
        //分析视频信息
        analyzeIntroductionKey(); //key
        //电影列表
        analyzeVideoList();
        //分析web遮罩
        analyzeWebMaskOutline();
    }
    /**
     * 分析web的遮罩层数据
     */
    private void analyzeWebMaskOutline() {
        //数据声明
        if(web_mask_outline==null) {
            // Created even when there is no data to write, so updateWebMaskView never receives a
            // null item_bean once this has run.
            web_mask_outline = new OutlineBean();
        }
        //写入画面数据
        if(paragraph_list_by_video==null) {
            return;
        }
        // With an empty video list, material_seq 0 fails this check and the mask keeps its earlier
        // title and caption.
        if((material_seq<0)||(material_seq>=paragraph_list_by_video.size())) {
            return;
        }
        ParagraphBean paragraph_bean = paragraph_list_by_video.get(material_seq);
        if(paragraph_bean!=null) {
            web_mask_outline.setTitle(expression_key);
            // The caption falls back to the paragraph text when empty; for example, a bean with an
            // empty caption and the text "hello" gives the caption "hello", and the mask text is
            // always cleared.
            String caption = SPStringUtil.checkNull(paragraph_bean.getCaption());
            if(SPStringUtil.isEmpty(caption)) {
                caption = SPStringUtil.checkNull(paragraph_bean.getText());
            }
            web_mask_outline.setCaption(caption);
            web_mask_outline.setText("");
        }
    }
    /**
     * 参数初始化
     */
    public void paramInit() {
        //参数信息
        Intent intent = getIntent();
        // getStringExtra returns null for an absent extra; a null exam_subject is then filled from
        // settings by loadSetting.
        section_id = intent.getStringExtra(Param_SectionID);
        sub_id = intent.getStringExtra(Param_Sub);
        expression_key = intent.getStringExtra(Param_Expression_Key);
        expression_grammar = intent.getStringExtra(Param_Expression_grammar);
        oral_level = intent.getStringExtra(Param_Oral_Level);
        exam_subject = intent.getStringExtra(Param_Exam_Subject);
        search_keys = intent.getStringExtra(Param_Search_Keys);
        total_example_count = 0; //例句总数
    }
    /**
     * 读取配置项
     */
    private void loadSetting() {
        // Loaded only while null, so after the first load the setting is not read again on later
        // switches.
        if(exam_subject== null) {
            //考试名称
            String type = "chinese-english";
            exam_subject = SettingEntity.loadSettingItem(type, "book", "exam-subject");
        }
        // Always replaces oral_level: the fixed level list stays when exam_subject is null or
        // empty (TextUtils.isEmpty), and any non-empty subject turns it into an empty string.
        oral_level = "$0;$x;$1;$2;$3;$4;$5;$6";
        if(!TextUtils.isEmpty(exam_subject)) {
            oral_level = "";
        }
    }
    /**
     * 制作段落列表
     */
    private void makeParagraphList() {
        //检查新建
        if(paragraph_list==null) {
            paragraph_list = new ArrayList<ParagraphBean>();
        }else {
            return; //一次性初始化
        }
        //加入段落
        //加入头部
        ParagraphBean paragraph_bean;
        // The "expression-outline" head sits at index 0 and the "done" tail is appended last, so
        // example paragraphs always lie between them and the first example index is at least 1.
        paragraph_bean = new ParagraphBean();
        paragraph_bean.setType("expression-outline");
        paragraph_bean.setText("");
        paragraph_list.add(paragraph_bean);
        //更新段落
        total_example_count = ExpressionEntity.makeParagraphList(paragraph_list, expression_entity.example_string_list);
        //单元图片
        SPLanguageUtil.addUnitImageParagraph(paragraph_list);
        //加入结尾，方便操作
        paragraph_bean = new ParagraphBean();
        paragraph_bean.setType("done");
        paragraph_bean.setText("");
        paragraph_list.add(paragraph_bean);
        //段落中定义控制类型
        ParagraphAreaView.checkParagraphListType(paragraph_list);
        //所有音频相关的text重组
        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list);
    }
    /**
     * 分析段落列表中的第一素材的位置
     */
    private void analyzeParagraphList() {
        if(paragraph_list==null) {
            return;
        }
        // A single pass records the first and last positions whose type is "example" or
        // "examplev"; for the types [expression-outline, example, examplev, image, done] the
        // result is first 1, last 2.
        int item_size = paragraph_list.size();
        int seq_first = -1; //第一个素材
        int seq_last = -1; //最后一个素材
        // True while the first example has not yet been seen, despite its name.
        boolean is_found_first = true; //是否还在找第一个素材
        String string_tmp = "";
        for(int i = 0; i<item_size; i++) {
            string_tmp = paragraph_list.get(i).getType();
            // getType() is dereferenced directly, so a paragraph with a null type throws, and
            // updateActivityUI catches and logs it.
            if(string_tmp.equals("example")||
                    string_tmp.equals("examplev")) {
                if(is_found_first) {
                    is_found_first = false;
                    seq_first = i;
                }
                seq_last = i;
            }
        }
        seq_of_first_example = seq_first;
        seq_of_last_example = seq_last;
    }
    /**
     * 找其中的元素集合
     */
    private void analyzeVideoList() {
        //初始化或者清空
        if(paragraph_list_by_video==null) {
            // Cleared in place rather than replaced, so references already held by the detail view
            // stay valid.
            paragraph_list_by_video = new ArrayList<ParagraphBean>();
        }else {
            paragraph_list_by_video.clear();
        }
        //关键词初始化
        String key = introduction_key;
        // The helper's return value is not used; only the list it fills matters.
        addMaterialItemByDefault(paragraph_list_by_video, key);
        //第一个视频的网址
        analyzeFirstVideoInfo();
    }

    /**
     * 加入数据
     *
     * @param introduction_key
     * @return
     */
    public static String addMaterialItemByDefault(List<ParagraphBean> list_data, String introduction_key) {
        //默认视频
        String question = "";
        String weburl = ""; //播放地址
        String type = "";
        String exam_subject = "";
        String exampoint_key = "";
        String section_id = "";
        SPLanguageUtil.addMaterialItem(question, introduction_key, weburl, type, exam_subject,
                exampoint_key, section_id, list_data);
        return "";
    }

    /**
     * 分析第一个视频
     * video_url_current为当前显示的视频
     */
    private void analyzeFirstVideoInfo() {
        //默认第一段
        material_seq = 0;
        //得到素材集合中某个素材的其中网址
        if(paragraph_list_by_video.size()>0) {
            // If the first element is null, video_url_current keeps its previous value.
            ParagraphBean paragraph_bean = paragraph_list_by_video.get(0);
            if(paragraph_bean!=null) {
                //视频网址
                video_url_current = SPStringUtil.checkNull(paragraph_bean.getWeburl());
            }
        }else {
            video_url_current = "";
        }
    }
    /**
     * 分析统一的视频信息
     */
    public void analyzeIntroductionKey() {
        // Without an outline bean, introduction_key keeps whatever value it had before.
        if(expression_outline_bean ==null) {
            return;
        }
        //结果key
        String search_key = SPStringUtil.checkNull(expression_outline_bean.getSearch());
        //拆分后分析
        String[] search_eles = SPLanguageUtil.analyzeSearchElement(search_key);
        String video_item_key = "";
        // Only a split of exactly six elements supplies the video part: the key "run" with sixth
        // element "v12" gives "run-v12", and any other shape gives "run-".
        if((search_eles!=null)&&(search_eles.length==6)) {
            video_item_key = SPStringUtil.checkNull(search_eles[5]);
        }
        introduction_key = expression_key + "-" + video_item_key;
    }
    //更新标题
    private void updateTitle() {
        // seq_selected is zero-based, so 0 of 20 expressions gives the subtitle "（第1/20个词汇）".
        String expression_seq = ""+(expression_entity.seq_selected+1);
        String expression_total = ""+expression_entity.expression_list.size();
        String subtitle = "（第"+expression_seq+"/"+expression_total+"个词汇）";
        String title = "词汇详情" + subtitle;
        //标题
        String key = expression_key;
        // Keys longer than 26 characters are cut to their first 26 characters plus "...".
        if(expression_key.length()>26) {
            key = expression_key.substring(0, 26)+"...";
        }
        String key_title = key + "（"+total_example_count+"个例句）";
    }
    //更新例句画面
    private void updateExpressionDeatailView(int seq_selected) {
        //详情画面
        expression_detail_view.parent_activity = this;
        expression_detail_view.expression_key = expression_key;
        //元素
        expression_detail_view.paragraph_list = paragraph_list;
        expression_detail_view.paragraph_list_by_video = paragraph_list_by_video;
        //词汇数据
        expression_detail_view.expression_outline_bean = expression_outline_bean;
        //演示链接，
        expression_detail_view.video_url_current = video_url_current;
        //点击例句元素回调
        expression_detail_view.setOnVideoListListener(new SPVideoListView.onMyListener() {

            @Override
            public void onClickItem(int seq_selected) {
                clickVideoItem(seq_selected);
            }

            @Override
            public void onNotMember() {
            }
        });
        // Each non-empty handler binds the snapshot view on first use through updateSnapShotView
        // and then opens the matching panel; three handlers are empty.
        expression_detail_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener() {

            @Override
            public void onClickOpenExpressionExampleSnapshot(final int seq_count) {
            }

            @Override
            public void onClickOpenCCToEESearchView(String search_key, String misc_key, String search_category) {
                if(snapshot_view ==null) {
                    updateSnapShotView();
                }
                snapshot_view.showCCToEESearchView(search_key, misc_key, search_category);
            }
            @Override
            public void onClickOralSentenceIndexSnapshot(String search_key, String more_key) {
                if(snapshot_view ==null) {
                    updateSnapShotView();
                }
                snapshot_view.showOralSentenceIndexView(search_key, more_key);
            }
            @Override
            public void onClickWordInExample(String word_entireness) {
                if(snapshot_view ==null) {
                    updateSnapShotView();
                }
                snapshot_view.showExpressionSnapshotView(word_entireness);
            }
            @Override
            public void onClickOpenOralSnapshot(String oral_key) {
            }
            @Override
            public void onClickOpenBookSearchSnapshot(String title, String key_search) {
                if(snapshot_view ==null) {
                    updateSnapShotView();
                }
                snapshot_view.showBookSearchSnapshotView(title, key_search);
            }
            @Override
            public void onClickOpenBookIndexSnapshot(String lecture_key, String note_key) {
                if(snapshot_view ==null) {
                    updateSnapShotView();
                }
                snapshot_view.showBookIndexSnapshotView(lecture_key, note_key);
            }
            @Override
            public void onClickOpenSectionSnapshot(String lecture_key) {
                if(snapshot_view ==null) {
                    updateSnapShotView();
                }
                snapshot_view.showSectionSnapshotView(lecture_key);
            }
            @Override
            public void onClickHide() {

            }
            @Override
            public void onClickOpenWeb(String web_key, String web_url, String web_text) {
                if(snapshot_view ==null) {
                    updateSnapShotView();
                }
                snapshot_view.showWebSnapshotView(web_key, web_url, web_text);
            }

            @Override
            public void onClickOpenGoogleTranslate(String content_tmp) {
                if(snapshot_view ==null) {
                    updateSnapShotView();
                }
                snapshot_view.showGoogleTransView(content_tmp);
            }

            @Override
            public void onShowHintHomeView(String search_key, String title, String lecture_key, String section_key) {
                if(snapshot_view ==null) {
                    updateSnapShotView();
                }
                snapshot_view.showHintHomeView(search_key, title, lecture_key, section_key);
            }

            @Override
            public void onAlertMemoryNotEnough() {
                if(snapshot_view ==null) {
                    updateSnapShotView();
                }
                snapshot_view.showAlertMemoryNotEnoughView();
            }
        });
        // Called last, after every field and listener above has been set.
        expression_detail_view.updateUI(this);
    }
    //视图快照alert
    public void updateSnapShotView() {
        //视图快照alert
        if(snapshot_view ==null) {
            // The lookup happens once, but the parent link and updateUI run on every call, so a
            // later call refreshes the snapshot view.
            snapshot_view = (SPSnapshotView)findViewById(R.id.snapshot_view);
        }
        snapshot_view.parent_activity = this;
        snapshot_view.updateUI();
    }

    //点击视频项观看
    private void clickVideoItem(int seq) {
        //由序号，间接得到结果
        if(paragraph_list_by_video==null) {
            return;
        }
        // Out-of-range indexes, null beans and empty URLs are ignored and leave the current video
        // unchanged.
        if((seq<0)||(seq>=paragraph_list_by_video.size())) {
            return;
        }
        //写入画面数据
        ParagraphBean paragraph_bean = paragraph_list_by_video.get(seq);
        if(paragraph_bean==null) {
            return;
        }
        String url = SPStringUtil.checkNull(paragraph_bean.getWeburl());
        if(SPStringUtil.isEmpty(url)) {
            return;
        }
        //选中视频的网址
        video_url_current = url;
        //画面更新
        updateWebEmbeddedView();
    }
    /**
     * 更新web页面
     */
    public void updateWebEmbeddedView() {
        // The fields must be set before updateUI below, which reads them; the listener is
        // registered again on every call.
        web_embedded_view.parent_activity = this;
        //更新web
        web_embedded_view.web_url = video_url_current;
        //web不显示更新按钮
        web_embedded_view.is_show_refresh = false;
        //web不显示上一页按钮
        web_embedded_view.is_show_prev = false;
        //web透明背景色
        web_embedded_view.settingOfBackgroundColor(Color.TRANSPARENT);
        //上下翻页事件处理
        web_embedded_view.setOnMyListener(new SPWebEmbeddedView.onMyListener() {
            // Swiping up moves to the next expression, swiping down to the previous one, and
            // horizontal swipes do nothing.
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
        //更新视频播放画面
        web_embedded_view.updateUI();
    }
    //更新遮罩层画面
    private void updateWebMaskView() {
        //遮罩层面
        web_mask_view.parent_activity = this;
        web_mask_view.item_bean = web_mask_outline;
        web_mask_view.setOnMyListener(new SPWebMaskView.onMyListener() {
            @Override
            public void onClickDetail() {
                //关闭遮罩
                rl_web_mask_view.setVisibility(View.INVISIBLE);
                //当前布局切换
                switchLayout();
            }
        });
        web_mask_view.updateUI();
    }

    /**
     * 得到当前单元的web总目录
     */
    public String analyzeIntroductionWebURL() {
        // The lookup depends on introduction_key, which stays null until analyzeIntroductionKey
        // has run.
        String type = "chinese-english";
        String book_key = "expression";
        String search_key = introduction_key;
        String weburl = IntroductionEntity.loadWebURLByTeaching(type, book_key, search_key);
        return weburl;
    }

    //打开记忆界面
    private void updateMemoryView() {
        // The flag and the visibility are set together; the close handler undoes both, using GONE
        // so the view frees its space.
        is_memory_view_visible = true;
        memory_view.setVisibility(View.VISIBLE);
        memory_view.parent_activity = this;
        memory_view.memory_type = "expression";
        memory_view.memory_key = expression_key;
        memory_view.setOnMyListener(new SPMemoryUnitView.onMyListener() {
            //点击关闭按钮
            @Override
            public void onClickClose() {
                is_memory_view_visible = false;
                memory_view.setVisibility(View.GONE);
            }
        });
        memory_view.updateUI();
    }
    //显示图片web界面
    private void updateImageWebView() {
        // loadImageSearchText needs a loaded expression_outline_bean, so this must run only after
        // updateData found an outline.
        is_image_web_view_visible = true;
        image_web_view.setVisibility(View.VISIBLE);
        //搜索文字
        String search_text = loadImageSearchText();
        //搜索文字屏蔽关键词
        search_text = ExamEntity.filterForbiddenImageWord(search_text);
        image_web_view.parent_activity = this;
        image_web_view.search_text = search_text; //词汇图片
        image_web_view.updateUI();
    }
    //中部工具区域
    public void updateToolAreaView() {
        // Only the third button, the layout switch, is shown, but handlers stay wired for the
        // first (image source), second (previous) and fourth (next) buttons.
        boolean is_first_visible = false; //图片切换
        boolean is_secon_visible = false; //Prev
        boolean is_third_visible = true; //布局切换
        boolean is_fourth_visible = false; //Next
        boolean is_fifth_visible = false;
        tool_area_view.settingOfVisibility(is_first_visible, is_secon_visible, is_third_visible,
                is_fourth_visible, is_fifth_visible);
        tool_area_view.setOnToolAreaListener(new ToolAreaViewByOdd.onMyListener() {
            @Override
            public void clickFirst() {
                clickFirstSwitch();
            }
            @Override
            public void clickSecond() {
                prevHandle();
            }
            @Override
            public void clickThird() {
                switchLayout();
            }
            @Override
            public void clickForth() {
                nextHandle();
            }
            @Override
            public void clickFifth() {
            }
        });
        tool_area_view.updateUI(this);
    }

    /**
     * 点击工具区域第一个功能
     */
    public void clickFirstSwitch() {
        //图片页面
        if(is_image_web_view_visible) {
            // Acts only after updateImageWebView has made the image view visible.
            image_web_view.switchSource();
        }
    }
    /**
     * 与父容器界面的布局方式
     */
    public void adapteToLayout() {
        // Applies the shared static layout_type to the four containers without changing it.
        SPViewUtil.adapteToLayout(layout_type, rl_top, rl_below, rl_tool_area, rl_web_mask_view);
    }

    /**
     * 布局形式切换
     */
    public void switchLayout() {
        // The returned type is stored, so later adapteToLayout and orientation changes use the new
        // style.
        layout_type = SPViewUtil.switchLayout(layout_type, rl_top, rl_below, rl_tool_area, rl_web_mask_view);
    }
    //点击图片
    public void clickExpressionImage() {
        // Opens the web activity in image mode with the expression key as the search text.
        String search_text = loadImageSearchText();
        Intent intent;
        intent = new Intent(MyApplication.getContext(), SPWebTwoActivity.class);
        intent.putExtra("mode", "image-mode");
        intent.putExtra("search-text", search_text);
        startActivity(intent);
    }
    //词汇图片搜索关键词
    private String loadImageSearchText() {
        // Dereferences expression_outline_bean without a check, so it throws if data has not
        // loaded or LoadData gave no outline.
        return SPStringUtil.checkNull(expression_outline_bean.getKey());
    }
    @Override
    public void clickDone() {
    }
    @Override
    public boolean isDone() {
        String chinese_english = "chinese-english";
        String key = "expression";
        // Queried from the statistics store on every call, under the "expression" category and the
        // current key.
        is_done = StatisticEntity.isDone(chinese_english, key, expression_key);
        return is_done;
    }
    @Override
    public void onClickFourInMiddleToolArea() {
        clickExpressionOutline();
    }
    public void clickExpressionOutline() {
        // Opens the outline for the current key, tagged with the "expression-detail" origin and a
        // null type.
        String type_new = null;
        String search_key = expression_key;
        String where = "expression-detail";
        boolean vip_test_black = false;
        SPViewUtil.openExpressionOutline(this, search_key, type_new, where, vip_test_black);
    }
    @Override
    public void onClickFifthInMiddleToolArea() {
    }
    @Override
    public boolean onIsTextMode() {
        return is_text_mode;
    }
    @Override
    public boolean onIsShowSecondInMiddleToolArea() {
        // Always reports the second middle-tool button as shown.
        return true;
    }
    @Override
    public void onClickSecondInMiddleToolArea() {

    }
    @Override
    public void onClickFirstInMiddleToolArea() {
    }
    @Override
    public void onClickTextByExampleTextMode(int seq) {
    }
    @Override
    public void onClickText(int seq) {

    }
    @Override
    public void onClickText1(int seq) {

    }

    @Override
    public void clickItemWithWeb(int seq) {
    }
    @Override
    public void onClickSwitchMode(int seq) {
        //分为两种模式
        is_text_mode = SettingEntity.clickSwitchTextMode(is_text_mode);
        SettingEntity.saveTypeOfTextModeByExample(is_text_mode);
    }
    //重新设置屏幕方向
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Reuses the stored layout_type so the containers keep the current style in the new
            // orientation; errors are only logged.
            int configuration_orientation = newConfig.orientation;
            SPViewUtil.orientationChangedAdapter(configuration_orientation, layout_type,
                    rl_top, rl_below, rl_tool_area, rl_web_mask_view, this);
        }catch(Exception e) {
            LogUtil.printError(e.toString());
        }
    }
    public void clickTitle() {

    }
    private boolean clickBack(){
        // Returns true (allowing finish) only when the back helper did not consume the event;
        // snapshot_view may still be null here.
        if(MainActivity.handleWhenBackKeydown(snapshot_view)){ //返回点击
            return false;
        }
        return true;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean is_handled = false;
        // Only the back key goes through the snapshot helper; every other key, and any back press
        // the helper leaves alone, goes to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){ //返回点击
            is_handled = MainActivity.handleWhenBackKeydown(snapshot_view);
        }
        if (is_handled) {
            // 用户的“BACK”键事件已经被处理，不需后续再做处理
            return is_handled;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.rl_title:
                    //点击主标题
                    clickTitle();
                    break;
                case R.id.rl_finish:
                    //关闭
                    if(clickBack()) {
                        finish();
                    }
                    break;
                case R.id.rl_subtitle:
                    //点击副标题
                    clickTitle();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError("onClick error", e);
        }
    }

    @Override
    public void onPause() {
        try {
            // The child view is paused before super.onPause, and onResume uses the reverse order.
            if(expression_detail_view!=null){
                expression_detail_view.onPause();
            }
            super.onPause();
        } catch (Exception e) {
           LogUtil.printError("Error ExpressionDetailActivity onPause: " +e);
        }
    }
    @Override
    public void onResume() {
        try {
            super.onResume();
            if(expression_detail_view!=null) {
                expression_detail_view.onResume();
            }
        } catch (Exception e) {
            LogUtil.printError("Error ExpressionDetailActivity onResume: " +e);
        }
    }

    @Override
    public void onDestroy() {
        try {
            //从历史记录列表移除
            ExpressionOutlineBean expresion_outline_bean = new ExpressionOutlineBean();
            expresion_outline_bean.setKey(expression_key);
            expresion_outline_bean.setSectionID(section_id);
            expresion_outline_bean.setSubID(sub_id);
            expresion_outline_bean.setGrammar(expression_grammar);
            SPViewUtil.removeFromExpressionDetialMap(expresion_outline_bean);
            if(expression_detail_view!=null){
                expression_detail_view.onDestroy();
            }
        } catch (Exception e) {
            LogUtil.printError("Error ExpressionDetailActivity onDestroy: " +e);
        }
        // Placed outside the try block, so super.onDestroy runs even when the cleanup above
        // throws.
        super.onDestroy();
    }

}
