/*
 * Shows one study unit built around web-embedded video, with a pages view of paragraphs, subtitles
 * and a video list, and a bottom tool bar. On its first refresh it finds the views and reads the
 * Intent extras. Each load clears old state, shows the loading overlay and has a
 * MaterialUnitEntity read the unit. Its completion callback copies the lists and outline into
 * fields, derives the video URL and content type, and calls updateUI to lay out the areas. Swipes
 * and tool bar buttons change material_id and seq_selected and rerun that load, which the visible
 * overlay blocks until a read ends.
 */
package com.zalrezo.langpool.ui.common.material;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialUnitEntity;
import com.zalrezo.langpool.data.update.NetworkUpdateEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.ToolAreaViewByOdd;
import com.zalrezo.langpool.ui.common.download.DownloadHomeViewByMulti;
import com.zalrezo.langpool.ui.common.myview.SPVideoListView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.web.SPWebEmbeddedView;
import com.zalrezo.langpool.ui.common.web.SPWebMaskView;
import com.zalrezo.langpool.ui.language.MainActivity;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

/**
 * 最后的材料界面：以视频为主的界面
 */
public class MaterialUnitActivityLastWithVideo extends BaseActivity implements View.OnClickListener{
    //界面控件
    private RelativeLayout rl_top;//顶部区域
    /**
     * Lower area; it is passed with rl_top, rl_tool_area and rl_web_mask_view to SPViewUtil, which
     * arranges all four for the current layout_type and orientation.
     */
    private RelativeLayout rl_below; //底部区域
    private RelativeLayout rl_tool_area;//工具区
    /**
     * Bottom tool bar; updateToolAreaView wires its five buttons to close, previous unit, layout
     * switch, next unit and close.
     */
    private ToolAreaViewByOdd tool_area_view;
    //原来底部区域
    private MaterialUnitPagesView material_unit_pages_view;
    private DownloadHomeViewByMulti download_database_view;

    //辅助区域
    private RelativeLayout rl_hint_usage;//使用提示区域
    private ImageView iv_hint_usage; //静态卡片图片
    private RelativeLayout rl_web_mask_view; //网页嵌入区域
    /**
     * Receives the material outline in updateWebMaskView; tapping its detail hides its container
     * and switches the layout.
     */
    private SPWebMaskView web_mask_view; //网页嵌入区域
    private RelativeLayout rl_web_content_area;
    /**
     * Full-area web view used only for units whose stat contains "web"; it is looked up on first
     * use in updateWebContentView.
     */
    private SPWebEmbeddedView web_content_view; //网页内容
    private RelativeLayout rl_download_database; //下载区域
    /**
     * Loading overlay; besides showing progress, prevHandle and nextHandle check its VISIBLE state
     * to refuse navigation while a unit is loading.
     */
    private RelativeLayout rl_loading; //加载提示区域
    private TextView tv_loading;//加载提示
    private ProgressBar pb_loading; //进度条
    /**
     * Player for video_url in non-web units; it is looked up once and reused, so later calls only
     * refresh its URL and listener.
     */
    private SPWebEmbeddedView web_embedded_view; //网页嵌入

    //数据存储
    private int app_orientation; //app的方向
    //对象型
    private List<OutlineBean> material_webs; //学习网页集合
    private List<ParagraphBean> paragraph_list; //段落内容体
    public List<ParagraphBean> paragraph_list_by_web; //网页集合
    /**
     * Video items of the unit; item 0's weburl is the fallback video when the outline has none,
     * and clickVideoItem indexes into this list by position.
     */
    public List<ParagraphBean> paragraph_list_by_video;//简单型材料内容
    public List<ParagraphBean> paragraph_list_by_zimu; //字幕集合
    //数据类型
    private String material_stat;
    /**
     * Both flags are set from material_stat in handleReadUnitDataComplete: a stat containing
     * "static" sets the first and one containing "web" sets the second. Either one disables the
     * tool bar's layout switch.
     */
    private boolean is_static_content = false; //默认不是静态内容
    private boolean is_web_content = false; //默认不是网页内容
    /**
     * URL the embedded player is given; it starts as the outline's weburl and is replaced when a
     * video list item with a non-empty URL is tapped.
     */
    public String video_url;
    public String video_url_last;
    public String web_content_url;
    /**
     * True when the boolean "teaching" extra is set or the string "teaching" extra is non-empty.
     */
    public boolean is_show_teaching = false; //是否显示教学内容
    private String book_search_text = "";
    private String source_type = "";//来源类型
    /**
     * Recomputed from material_id on every load in updateMaterialUnitEntity, after paramInit's
     * value from the "as" extra, and then copied to the pages view.
     */
    private boolean is_audio_sample = false;

    private String material_id; //材料ID
    private List<OutlineBean> profile_list;
    private OutlineBean material_outline;
    public String subject_selected;
    public String moduleName_selected;
    public String categoryID_selected;
    /**
     * Index of the current unit inside profile_list; prevHandle and nextHandle move it and refuse
     * to go past 0 or size - 1.
     */
    private int seq_selected; //序列号
    /**
     * Created once and reused across unit switches; each load resets its inputs and listener
     * before reading.
     */
    private MaterialUnitEntity material_unit_entity;//材料读取类
    private String material_title; //材料标题
    private String teaching_url; //教学app的url
    private String web_url; //嵌入的网页URL地址
    //界面辅助变量
    private String layout_type = "full ";//布局模式
    //快照区域
    SPSnapshotView snapshot_view; //快照视图对象

    //基础回调函数
    @Override
    public View initContentView() {
        // Inflated with the application context; the individual views are found later in initUI.
        return View.inflate(MyApplication.getContext(), R.layout.material_home_activity_with_video, null);
    }

    @Override
    public void initData() {
    }

    @Override
    public void updateActivityUI() {
        // Every refresh from the base class reloads the current unit.
        triggerUpdateUI();
    }

    //触发界面的更新
    private void triggerUpdateUI(){
        try {
            //初始化UI
            if(rl_top==null) {
                // rl_top stays null until initUI has run, so views and Intent extras are read once
                // and later refreshes only reload data.
                initUI();
                paramInit();
            }
            //更新数据
            updateData();
        } catch (Exception ex) {
            // Any exception during setup or the start of loading is only logged, and the screen
            // stays as it was.
            LogUtil.printError(ex.toString());
        }
    }

    //初始化界面
    private void initUI(){
        if(rl_top!=null) return; //已经初始化了则直接退出
        rl_hint_usage = (RelativeLayout)findViewById(R.id.rl_hint_usage);
        iv_hint_usage = (ImageView) findViewById(R.id.iv_hint_usage);
        // The hint area gets this activity as its click listener, which routes taps to onClick.
        rl_hint_usage.setOnClickListener(this);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        //网页区域
        rl_below = (RelativeLayout) findViewById(R.id.rl_below);
        //关键的文本区域
        material_unit_pages_view = (MaterialUnitPagesView)findViewById(R.id.material_unit_pages_view);
        rl_web_mask_view = (RelativeLayout)findViewById(R.id.rl_web_mask_view);
        web_mask_view = (SPWebMaskView)findViewById(R.id.web_mask_view);
        rl_web_content_area = (RelativeLayout)findViewById(R.id.rl_web_content_area);
        //工具区
        rl_tool_area= (RelativeLayout) findViewById(R.id.rl_tool_area);
        tool_area_view =(ToolAreaViewByOdd) findViewById(R.id.tool_area_view);
        //隐藏的加载图
        rl_loading = (RelativeLayout) $(R.id.rl_loading);
        tv_loading = (TextView)$(R.id.tv_loading);
        pb_loading = (ProgressBar)$(R.id.pb_loading);
        SPViewUtil.configStatusBar(this);
     }

    //更新界面
    public void updateUI(){
        // The overlay is hidden here as well as in the read callbacks, so every path into updateUI
        // ends with navigation unblocked.
        rl_loading.setVisibility(View.GONE);
        // In teacher-all mode only the pages view is refreshed: web content, top area, mask and
        // tool bar are hidden and no layout adaptation runs. updateData sets this mode to true
        // before every load, and onDestroy sets it back.
        if(SettingEntity.isTeacherAllMode())//如果是教师模式
        {
            rl_web_content_area.setVisibility(View.GONE);
            rl_top.setVisibility(View.GONE);
            rl_web_mask_view.setVisibility(View.GONE);
            rl_tool_area.setVisibility(View.GONE);
            updateMaterialUnitPagesView();
            return;
        }
        //判断是否为网页内容
        if(is_web_content){
            // Web-stat units refresh only the full web view and the tool bar; the hint, embedded
            // player, mask and pages view are left as they are.
            rl_web_content_area.setVisibility(View.VISIBLE);
            updateWebContentView();
        } else{
            rl_web_content_area.setVisibility(View.GONE);
            updateHintUsageImage();
            updateWebEmbeddedView();
            updateWebMaskView();
            updateMaterialUnitPagesView();
            // app_orientation keeps the int default 0 until onConfigurationChanged stores a value,
            // so before the first configuration change the adapteToLayout path is taken.
            if(app_orientation== Configuration.ORIENTATION_LANDSCAPE){
                SPViewUtil.orientationChangedAdapter(app_orientation,layout_type,rl_top,
                        rl_below,rl_tool_area,rl_web_mask_view,this);
            }
            else{
                adapteToLayout();
            }
        }
        //更新工具区
        updateToolAreaView();
        //隐藏加载区域
        rl_loading.setVisibility(View.GONE);
    }

    //获得参数
    private void paramInit(){
        Intent intent = getIntent();
        subject_selected = intent.getStringExtra("subject");
        moduleName_selected = intent.getStringExtra("module-name");
        categoryID_selected = intent.getStringExtra("category-id");
        material_id = intent.getStringExtra("material-id");
        // Ordered outline list of sibling units. When it is null, navigation skips its bounds
        // checks; with fewer than two entries, only the tool bar's third flag is on.
        profile_list = (List<OutlineBean>) intent.getSerializableExtra("outlinebean-id");
        // Defaults to 0, the first unit, when the extra is absent.
        seq_selected = intent.getIntExtra("seq",0);
        material_title = intent.getStringExtra("title");
        web_url = intent.getStringExtra("weburl");
        teaching_url = intent.getStringExtra("teaching");
        // Both this read and the one above use the key "teaching". An Intent extra holds one value
        // per key, so whichever type was stored, the other read gets its default and the flag
        // follows that single value.
        is_show_teaching = intent.getBooleanExtra("teaching",false) || !TextUtils.isEmpty(teaching_url);
        // checkNull keeps null out of source_type, which is passed on to the entity and the pages
        // view.
        source_type = SPStringUtil.checkNull(intent.getStringExtra("source_type"));
        is_audio_sample = intent.getBooleanExtra("as",false);
    }

    //更新数据
    private void updateData(){
        // Sets teacher-all mode before each load; updateUI reads it to choose the teacher layout.
        SettingEntity.settingOfIsTeacherAllMode(true);
        //隐藏的加载图
        rl_loading.setVisibility(View.VISIBLE);
        // statInit must run before the read so old lists are dropped and playing media is paused
        // before new data arrives.
        statInit();
        updateMaterialUnitEntity();
    }

    //检查数据包文件是否有更新
    private void checkDownloadDataBase(){
        //检查资源包是否需要更新
        if(!NetworkUpdateEntity.isNeedCheckDatabase(this)){
            updateUI();
            return;
        }
        //需要下载的资源包
        List<String> file_list = NetworkUpdateEntity.checkFileListOfDownloadDataBase();
        if(file_list!=null && file_list.size()>0){
            rl_download_database.setVisibility(View.VISIBLE);
            download_database_view.parent_activity = this;
            download_database_view.file_list = file_list;
            download_database_view.updateUI();
            download_database_view.setOnMyListener(new DownloadHomeViewByMulti.onMyListener() {
                @Override
                public void onDownloadComplete() {
                    updateUI();
                }
            });
            SettingEntity.saveSettingItem("common","database","timestamp",""+MyUtil.currentTimeStamp());
        } else{
            updateUI();
        }
    }

    //更新材料单元对象的数据
    private void updateMaterialUnitEntity(){
        // The entity is reused; its listener is replaced on each call.
        if(material_unit_entity == null){
            material_unit_entity = new MaterialUnitEntity();
        }
        material_unit_entity.parent_activity = this;
        material_unit_entity.material_id = material_id;
        // Audio sample mode is switched on only for material IDs containing one of three fixed
        // phrases and off for every other ID.
        if(material_id.contains("大家一起在菜园偷菜，偷得好开心")
                || material_id.contains("初到一个神奇的学校，楼梯是会动的")
                || material_id.contains("真不敢相信他和我提出分手，太心塞了")
                )
        {
            is_audio_sample = true;
        }else{
            is_audio_sample = false;
        }
        material_unit_entity.subject_selected = subject_selected;
        material_unit_entity.moduleName_selected = moduleName_selected;
        material_unit_entity.categoryID_selected = categoryID_selected;
        material_unit_entity.source_type = source_type;
        // On success the listener hands off to handleReadUnitDataComplete. Both failure paths
        // toast and hide the overlay, which unblocks navigation but leaves the previous unit's
        // views on screen.
        material_unit_entity.setOnMyListener(new MaterialUnitEntity.onMyListener() {
            @Override
            public void onReadUnitDataComplete() {
                handleReadUnitDataComplete();
            }

            @Override
            public void onReadUnitDataFailure(Exception ex) {
                rl_loading.setVisibility(View.GONE);
                ToastUtil.show("未成功加载数据");
                LogUtil.printError(ex.toString());
            }

            @Override
            public void onDownloadFailure() {
                ToastUtil.show("未成功加载数据");
                rl_loading.setVisibility(View.GONE);
            }


        });
        // Starts the read; results arrive only through the listener above.
        material_unit_entity.loadMaterialUnitData();
    }

    //处理读取材料单元实体的函数
    public void handleReadUnitDataComplete() {
        //如果已经跳转
        if (is_stop) return;

        // Runs only while the activity is alive: onDestroy sets is_stop, so a read that finishes
        // after destruction does nothing.
        rl_loading.setVisibility(View.GONE);
        paragraph_list_by_video = material_unit_entity.paragraph_list_by_video;
        paragraph_list = material_unit_entity.paragraph_list;
        paragraph_list_by_zimu = material_unit_entity.paragraph_list_by_zimu;
        SettingEntity.isTeacherAllMode();
        material_outline = material_unit_entity.material_outline;
        material_title = material_unit_entity.material_title;
        // A missing outline is replaced by an empty OutlineBean, so the getters below never run on
        // null.
        if(material_outline==null) material_outline = new OutlineBean();
        //解析第一个网页作为嵌入内容
        if(SPStringUtil.isEmpty(SPStringUtil.checkNull(material_outline.getWeburl()))) //如果没有网页内容则取第一个内容
        {
            // Without an outline weburl, the first video item's weburl is written into the
            // outline. For example, items [A, B] with no outline URL make A the default video and,
            // for web units, the web page.
            String first_web_url = analyzeFirstWebURL(paragraph_list_by_video);
            material_outline.setWeburl(first_web_url);
        }
        book_search_text = material_unit_entity.outline_search;
        //获得默认地视频地址
        video_url = analyzeVideoURL(material_outline);
        //获得当前材料的类型
        if(material_outline==null) material_outline = new OutlineBean();
        // checkNull keeps the contains checks below from running on a null stat.
        material_stat = SPStringUtil.checkNull(material_outline.getStat());
        //判断是否为静态类型
        if(material_stat.contains("static")) //静态类型
        {
            is_static_content = true;
        } else{
            is_static_content = false;
        }
        //网页单独学习类型
        if(material_stat.contains("web"))
        {
            // A stat may contain both "static" and "web"; the two flags are decided separately.
            is_web_content = true;
            web_content_url = SPStringUtil.checkNull(material_outline.getWeburl());
            // Falls back to the first video item when the outline still has no weburl.
            if(SPStringUtil.isEmpty(web_content_url)){
                web_content_url  = analyzeFirstWebURL(paragraph_list_by_video);
            }
        } else{
            is_web_content = false;
        }
        updateUI();
    }

    //解析第一个网页的视频
    public static String analyzeFirstWebURL(List<ParagraphBean> paragraph_list_by_video) {
        String return_url = "";
        // Returns the empty string for a null or empty list or a null first item; otherwise only
        // item 0 is consulted.
        if(paragraph_list_by_video==null || paragraph_list_by_video.size()==0) return return_url;
        ParagraphBean paragraph = paragraph_list_by_video.get(0); //获得第一个元素
        if(paragraph==null) return return_url;
        return_url = SPStringUtil.checkNull(paragraph.getWeburl());
        return return_url;
    }

    //解析视频的地址
    public String analyzeVideoURL(OutlineBean material_outline) {
        String return_url = "";
        // The video URL is the outline's weburl passed through checkNull, or the empty string for
        // a null outline.
        if(material_outline==null) return return_url;
        return_url = SPStringUtil.checkNull(material_outline.getWeburl());
        return return_url;
    }

    //首次进入时显示使用提示
    private void updateHintUsageImage() {
        // An empty stored value under this key means the hint has never been shown.
        String setting_key = SettingEntity.settingKeyOfShowHintUsage("chinese-english","material");
        String setting_value = SettingEntity.loadSettingItem(setting_key);
        if(SPStringUtil.isEmpty(setting_value)){
            rl_hint_usage.setVisibility(View.VISIBLE);
            // Storing a non-empty value makes later calls take the hide branch, so the hint
            // appears only once.
            SettingEntity.saveSettingItem(setting_key,"no");
        } else{
            rl_hint_usage.setVisibility(View.GONE);
        }
    }

    //更新嵌入式的视频
    public void updateWebEmbeddedView(){
        if(web_embedded_view==null)
            web_embedded_view = (SPWebEmbeddedView)findViewById(R.id.web_embedded_view);
        web_embedded_view.parent_activity =this;
        web_embedded_view.web_url = video_url;
        // Remembers the URL last handed to the player.
        video_url_last = video_url;
        web_embedded_view.is_show_prev = false;
        // Vertical swipes on the video move to the next unit (up) or the previous one (down);
        // horizontal swipes do nothing. Each call registers a new listener.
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
        web_embedded_view.updateUI();
        web_embedded_view.setVisibility(View.VISIBLE);
    }

    //更新网页全展示蒙层界面
    private void updateWebMaskView() {
        web_mask_view.parent_activity = this;
        web_mask_view.item_bean = material_outline;
        web_mask_view.setOnMyListener(new SPWebMaskView.onMyListener() {
            @Override
            public void onClickDetail() {
                rl_web_mask_view.setVisibility(View.INVISIBLE);
                switchLayout();
            }
        });
        web_mask_view.updateUI();
    }

    //更新最后的材料页面区域控件
    private void updateMaterialUnitPagesView() {
        // All unit data is pushed into the pages view by field assignment. Its updateUI at the end
        // is what makes it use them, so every assignment must come before that call.
        material_unit_pages_view.parent_activity = this;
        material_unit_pages_view.material_id = material_id;
        material_unit_pages_view.material_title = material_title;
        material_unit_pages_view.material_outline = material_outline;
        material_unit_pages_view.paragraph_list_by_video = paragraph_list_by_video;
        material_unit_pages_view.paragraph_list = paragraph_list;
        material_unit_pages_view.paragraph_list_by_zimu = paragraph_list_by_zimu;
        material_unit_pages_view.book_search_text = book_search_text;
        material_unit_pages_view.video_url_selected = video_url;
        material_unit_pages_view.subject_selected = subject_selected;
        material_unit_pages_view.moduleName_selected = moduleName_selected;
        material_unit_pages_view.categoryID_selected = categoryID_selected;
        material_unit_pages_view.source_type = source_type;
        material_unit_pages_view.is_audio_sample = is_audio_sample;
        material_unit_pages_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener() {
            @Override
            public void onClickOralSentenceIndexSnapshot(String text,String example_text) {
                //口语句子索引快照
                if(snapshot_view==null) updateSnapShotView();
                snapshot_view.showOralSentenceIndexView(text,example_text);
            }

            @Override
            public void onClickOpenCCToEESearchView(String text,String en_text, String en_key) {
                //Cloze Completie 到 English to English
                if(snapshot_view==null) updateSnapShotView();
                snapshot_view.showCCToEESearchView(text,en_text, en_key);

            }

            @Override
            public void onClickOpenExpressionExampleSnapshot(int selected_sentence_seq) {

            }

            @Override
            public void onClickWordInExample(String text) {
                //句子中单词的快照
                if(snapshot_view==null) updateSnapShotView();
                snapshot_view.showExpressionSnapshotView(text);
            }

            @Override
            public void onClickOpenSectionSnapshot(String text) {
                //点击单元快照
                if(snapshot_view==null) updateSnapShotView();
                snapshot_view.showSectionSnapshotView(text);
            }

            @Override
            public void onClickOpenOralSnapshot(String text) {


            }

            @Override
            public void onClickOpenBookSearchSnapshot(String text,String type) {
                //书面型搜索
                if(snapshot_view==null) updateSnapShotView();
                snapshot_view.showBookSearchSnapshotView(text,type);
            }

            @Override
            public void onClickOpenBookIndexSnapshot(String text,String type) {
                if(snapshot_view==null) updateSnapShotView();
                snapshot_view.showBookIndexSnapshotView(text,type);
            }

            @Override
            public void onClickOpenWeb(String weburl, String action, String desc) {
                if(snapshot_view==null) updateSnapShotView();
                snapshot_view.showWebSnapshotView(weburl,action,desc);
            }

            @Override
            public void onShowHintHomeView(String subject_selected, String moduleName_selected, String card_name,String module_text) {
                //显示提示框
                if(snapshot_view==null) updateSnapShotView();
                snapshot_view.showHintHomeView(subject_selected, moduleName_selected,card_name,module_text);
            }

            @Override
            public void onClickOpenGoogleTranslate(String text) {
                //谷歌翻译
                if(snapshot_view==null) updateSnapShotView();
                snapshot_view.showGoogleTransView(text);
            }

            @Override
            public void onAlertMemoryNotEnough() {
                //内存不足提示
                if(snapshot_view==null) updateSnapShotView();
                snapshot_view.showAlertMemoryNotEnoughView();
            }

            @Override
            public void onClickHide() {


            }


        });
        //视频列表
        material_unit_pages_view.setOnVideoListListener(new SPVideoListView.onMyListener() {
            @Override
            public void onClickItem(int position) {
                clickVideoItem(position);
            }

            @Override
            public void onNotMember() {
            }
        });

        material_unit_pages_view.setOnContentListener(new MaterialUnitContentView.onMyListener() {
            @Override
            public void onClickSwitchUIMode() {
            }
        });
        material_unit_pages_view.updateUI();
    }

    //判断是否选中网站项
    private boolean isSelectedWebsItem(int position) {
        boolean return_value = false;
        if(paragraph_list_by_video==null) return return_value;
        if(position<0 || position>=paragraph_list_by_video.size()) return return_value;
        ParagraphBean paragraph_bean = paragraph_list_by_video.get(position);
        if(paragraph_bean==null) return return_value;
        //判断是否和当前一致
        if(SPStringUtil.checkNull(paragraph_bean.getWeburl()).equals(video_url)) //相等
        {
            return_value = true;
        }
        return return_value;
    }

    //判断点击视频材料项
    private void clickVideoItem(int position) {
        // Positions outside the list, null items and items with an empty weburl are ignored; only
        // a usable URL replaces video_url and reloads the player.
        if(paragraph_list_by_video==null) return;
        if(position<0 || position>=paragraph_list_by_video.size()) return;
        ParagraphBean paragraph_bean = paragraph_list_by_video.get(position);
        if(paragraph_bean==null) return;
        String web_url = SPStringUtil.checkNull(paragraph_bean.getWeburl());
        if(SPStringUtil.isEmpty(web_url)){
            return;
        } else{
            video_url = web_url;//播放当前的视频材料
            updateWebEmbeddedView(); //更新上方的播放区域
        }
    }

    //更新上方的网页区域
    public void updateWebContentView(){
        if(web_content_view==null)
            web_content_view = (SPWebEmbeddedView)findViewById(R.id.web_content_view);
        // Raised above its sibling views so the web page covers the area.
        web_content_view.bringToFront();
        web_content_view.parent_activity =this;
        web_content_view.web_url = web_content_url;
        // The content view gets the stat; the video player does not.
        web_content_view.material_stat =  material_stat;
        web_content_view.is_show_prev = false;
        web_content_view.setOnMyListener(new SPWebEmbeddedView.onMyListener() {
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
        web_content_view.updateUI();
    }

    //更新工具区
    public void updateToolAreaView() {
        //设置显示的条目
        if(profile_list!=null && profile_list.size()>1) //两项填满
        {
            // With more than one sibling unit, the second to fourth flags are on; otherwise only
            // the third is.
            tool_area_view.settingOfVisibility(false,true,true,true,false);
        } else{
            tool_area_view.settingOfVisibility(false,false,true,false,false);
        }
        //设置监听函数
        tool_area_view.setOnToolAreaListener(new ToolAreaViewByOdd.onMyListener() {

            @Override
            public void clickFirst() {
                finish();
            }

            @Override
            public void clickSecond() {
                prevHandle();
            }

            @Override
            public void clickThird() {
                //切换视频
                if(is_web_content || is_static_content){
                    // Web and static units have no text area to switch to, so the button only
                    // shows a toast.
                    ToastUtil.show("没有更多文字内容");
                    return;
                }
                switchLayout();
            }

            @Override
            public void clickForth() {
                nextHandle();
            }

            @Override
            public void clickFifth() {
                finish();
            }
        });
        // The third button's type follows the same rule: "disable" for web or static units,
        // "zoom-video" otherwise.
        if(is_web_content || is_static_content){
            tool_area_view.settingOfThirdType("disable");
        } else{
            tool_area_view.settingOfThirdType("zoom-video");
        }
        tool_area_view.updateUI(this);
    }

    //根据横屏和竖屏来适应布局
    public void adapteToLayout() {
        SPViewUtil.adapteToLayout(layout_type,rl_top,rl_below,rl_tool_area,rl_web_mask_view);
    }

    // 横竖屏切换
    public void switchLayout() {
        // SPViewUtil returns the new mode, which must be stored so the next switch and any
        // orientation change start from it.
        layout_type =  SPViewUtil.switchLayout(layout_type,rl_top,rl_below,rl_tool_area,rl_web_mask_view);
    }

    //更新快照视图对象
    public void updateSnapShotView() {
        if(snapshot_view==null) snapshot_view =
                (SPSnapshotView)findViewById(R.id.snapshot_view);
        snapshot_view.parent_activity = this;
        snapshot_view.updateUI();

    }

    //界面状态的初始化
    private void statInit(){ //状态值的初始化，清空旧的变量
        // Resets to the same default as the field, so each unit starts in that mode.
        layout_type = "full ";//布局模式
        paragraph_list_by_video = null; //简单型材料内容
        paragraph_list_by_zimu = null;
        paragraph_list_by_web = null;
        paragraph_list = null;
        // Media in the pages view and in both web views is paused before the new unit loads.
        if(material_unit_pages_view!=null)
            material_unit_pages_view.onPause(); //停止播放视频
        if(web_embedded_view!=null) web_embedded_view.onPause();
        if(web_content_view!=null) web_content_view.onPause();

    }

    //向前的处理
    private void prevHandle(){
        // Ignored while a unit is still loading, so two reads never fill the unit fields at once.
        if (rl_loading.getVisibility() == View.VISIBLE) return;
        try{
            if(profile_list!=null){
                // At index 0 there is no previous unit; for example, seq_selected 0 with five
                // units shows a toast and stops without reloading.
                if(seq_selected==0){
                    ToastUtil.show("\n已经是第一个了\n");
                    return;
                }
                // prevSeq receives the list size, and its result is used directly as an index into
                // profile_list.
                int seq = MyUtil.prevSeq(seq_selected,profile_list.size());
                OutlineBean profile_bean = profile_list.get(seq);
                // material_id and seq_selected change together, so the unit loaded next matches
                // the new position in the list.
                material_id = profile_bean.getId();
                seq_selected = seq;
            }
            //重新项目更新
            switchHandle();
        } catch (Exception ex){
            LogUtil.printError(ex.toString());
        }
    }

    //向后的处理
    private void nextHandle(){
        // Same loading guard as in prevHandle.
        if (rl_loading.getVisibility() == View.VISIBLE) return;
        try {
            if (profile_list != null) {
                // With five units, seq_selected 4 is the last, so the move is refused with a
                // toast.
                if (seq_selected == profile_list.size() - 1) {
                    ToastUtil.show("\n已经是最后一个了\n");
                    return;
                }
                int seq = MyUtil.nextSeq(seq_selected, profile_list.size());
                OutlineBean profile_bean = profile_list.get(seq);
                material_id = profile_bean.getId();
                seq_selected = seq;
            }
            //重新项目更新
            switchHandle();
        } catch(Exception ex){
            LogUtil.printError(ex.toString());
        }
    }

    //切换的处理:重新执行地址切换
    private void switchHandle(){
        // An outline entry without an id stops the switch before any state is cleared.
        if(TextUtils.isEmpty(material_id)){
            ToastUtil.show("\n未切换成功\n");
            return;
        }
        // Per-unit values from the previous unit are cleared so nothing carries over into the new
        // read.
        web_url = null;
        teaching_url = null;
        //清除掉标题、网页、素材列表、段落列表
        material_outline = null;
        material_webs = null;
        paragraph_list = null;
        material_title= "";
        //重新加载材料实体
        String setting_key = SettingEntity.settingKeyOfLastMaterial(subject_selected,moduleName_selected,categoryID_selected);
        SettingEntity.saveSettingItem(setting_key,material_id);
        // Starts the reload; the overlay it shows blocks further prev and next until the read
        // ends.
        updateData();
        showToast();
    }
    //提示步骤的变化
    private void showToast(){
        int seq = 0;
        if (profile_list != null) {
            seq = profile_list.size();
            seq = seq_selected;
        }
        // Only index 0 produces a toast.
        if(seq_selected==0){
            ToastUtil.show("\n"+"到第一个了"+"\n");
        }
    }
    //加载步骤信息
    private String loadSeqString(){
        int seq = 0;
        int total_seq = 0;
        if(profile_list==null) seq = 0;
        else {
            total_seq = profile_list.size();
            seq = seq_selected + 1;
        }
        return seq+"/"+total_seq;
    }
    //点击返回键
    private boolean clickBack(){
        boolean return_value = false;
        // Negated: true when the snapshot handler did not consume back, which tells the caller to
        // finish.
        return_value = !MainActivity.handleWhenBackKeydown(snapshot_view);
        return return_value;
    }

    //快照页面显示判断
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean return_value = false;
        //按下返回键
        if(keyCode==KeyEvent.KEYCODE_BACK){
            // The snapshot view gets the first chance at back. If it handled the key, the key is
            // consumed; otherwise default handling runs.
            return_value = MainActivity.handleWhenBackKeydown(snapshot_view);
        }
        //已处理则直接返回
        if(return_value==true) return return_value;
        //如果不需要的话则执行下面中断
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View arg0) {
        try {
            switch (arg0.getId()) {
                case R.id.rl_close:
                    finish();
                    break;
                case R.id.rl_finish:
                    if(clickBack()){
                        finish(); //执行回退操作
                    }
                    break;
                // Tapping the hint hides it; the stored setting keeps it hidden on later loads.
                case R.id.rl_hint_usage: //使用说明区域
                    rl_hint_usage.setVisibility(View.GONE);
                    break;
                case R.id.rl_title:
                    break;

            }
        } catch (Exception e) {
            LogUtil.printError("onClick error", e);
        }
    }
    /**
     * 当窗口配置改变时的调用函数
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Stores the orientation for later updateUI calls and rearranges the four areas right
            // away.
            app_orientation = newConfig.orientation;
            SPViewUtil.orientationChangedAdapter(app_orientation,layout_type,rl_top,
                    rl_below,rl_tool_area,rl_web_mask_view,this);
        } catch (Exception ex) {
            LogUtil.printError(ex.toString());
        }
    }

    //屏幕方向变化后需要做出的调整行动
    private void configurationChangedAdapter(int orientation) {

    }
    //停止网页
    public void stopWebView(){
        if(web_embedded_view!=null) web_embedded_view.stopWebView();
        if(web_content_view!=null) web_content_view.stopWebView();
    }

    @Override
    public void onPause() {
        try{
            // Web views are stopped on pause only when the setting asks for it; the pages view is
            // always paused.
            if (SettingEntity.isNeedStopWebViewWhenPause()) {
                stopWebView();
            }
            if(material_unit_pages_view!=null)
                material_unit_pages_view.onPause(); //停止播放视频
        } catch(Exception ex){
            LogUtil.printError(ex.toString());
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        try{
            if(material_unit_pages_view!=null)
                material_unit_pages_view.onResume(); //重新开始播放视频
        } catch(Exception ex){
            LogUtil.printError(ex.toString());
        }
        super.onResume();
    }

    //停止播放
    private boolean is_stop = false;

    @Override
    public void onDestroy() {
        try{
            // Stops both web views and marks the activity stopped so a pending read callback
            // returns early. Then it releases the pages view and clears the teacher-all mode that
            // updateData turned on.
            stopWebView();
            is_stop = true; //停止
            if(material_unit_pages_view!=null)
                material_unit_pages_view.onDestroy(); //停止播放视频
            SettingEntity.settingOfIsTeacherAllMode(false);
        } catch(Exception ex){
            LogUtil.printError(ex.toString());
        }
        super.onDestroy();
    }



}
