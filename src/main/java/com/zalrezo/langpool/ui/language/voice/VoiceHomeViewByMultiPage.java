/*
 * Builds a four-tab voice learning home screen inside a RelativeLayout. updateUI inflates the
 * layout once, sets up the text nav bar and a ViewPager of four pagers (video, learning, review,
 * article), then checks whether three voice zip files need downloading. The selected tab is held
 * in the static currentPager. It is restored from and saved to settings under section "voicehome",
 * key "last-pagenumber". A tab tap raises is_click_page_nav before calling slidePager, so
 * onPageSelected does not switch a second time; a swipe reaches slidePager through onPageSelected.
 * The host must set parent_activity before updateUI, because the nav bar, pagers, downloads and
 * launched activities all use it.
 */
package com.zalrezo.langpool.ui.language.voice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.data.update.NetworkUpdateEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.ui.common.SPPageNavBarByText;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeView;
import com.zalrezo.langpool.ui.language.expand.ExpandHomeView;
import com.zalrezo.langpool.ui.language.middle.SwitchHomeActivity;
import com.zalrezo.langpool.ui.language.search.FindActivity;
import com.zalrezo.langpool.ui.language.search.VoiceSearchHomeActivity;
import com.zalrezo.langpool.ui.module.ModulePictureSimplePager;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.ui.subject.SubjectArticlePager;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the two title-bar regions that initUI registers; onClick
 * routes them by view id.
 */
public class VoiceHomeViewByMultiPage extends RelativeLayout implements View.OnClickListener{
    /**
     * Optional callback; every use is null-checked, so the view works without one.
     */
    private onMyListener listener;

    /**
     * Public and assigned by the host; it is copied into the nav bar and each pager when they are
     * first built, so assigning it later does not reach them.
     */
    public Activity parent_activity;

    private RelativeLayout rl_top;
    private RelativeLayout rl_title_bar;
    private RelativeLayout rl_voice_bar;
    private ImageView iv_voice;
    private TextView tv_voice;

    /**
     * True from a nav-bar tap until the next user drag starts (scroll state 1). While true,
     * onPageSelected does nothing and the idle state skips scroll-direction analysis.
     */
    private boolean is_click_page_nav;

    //特定属性对象
    public List<OutlineBean> profile_list;
    /**
     * Keyed by outline id; a non-empty value for an id makes makeParagraphListByDetail give that
     * paragraph a stat ending in "、more".
     */
    public Map<String,String> profile_stat_map;
    public List<ParagraphBean> paragraph_list_by_video;
    public List<ParagraphBean> paragraph_list_linkvoice;
    public List<ParagraphBean> paragraph_list_losevoice;
    public List<ParagraphBean> paragraph_list_addvoice;
    public List<ParagraphBean> paragraph_list_othervoice;
    /**
     * Filled by makeParagraphListByDetail: the cover, then each category's caption header followed
     * by its paragraphs, then two void paragraphs.
     */
    public List<ParagraphBean> paragraph_list_all;

    private RelativeLayout rl_appname;
    private TextView tv_app;
    private ViewPager vp_container;
    private List<BasePager> pagerList;
    /**
     * Trace of onPageScrolled calls as "position-offset-pixels" strings. It is recreated on each
     * updateUI and cleared whenever scrolling goes idle.
     */
    private List<String> postion_list;

    /**
     * The four pagers are added to pagerList in this order, so their indexes match PageSeq_Video,
     * PageSeq_Learning, PageSeq_Review and PageSeq_Specialty.
     */
    private ModuleVideoPager firstPager;
    private VoiceHomeLearnPager secondPager;
    private ModulePictureSimplePager thirdPager; //复习
    private SubjectArticlePager fourthPager;
    private SPPageNavBarByText page_nav_bar;

    //前期参数
    public String subject_selected = "chinese-english";
    public String moduleName_selected = "voicesentence";
    public String categoryID_selected = "all";

    //各页面seq
    public static int PageSeq_Video = 0;
    public static int PageSeq_Learning = 1;

    //现在是第几页（PageSeq_Review 此时尚未赋值，初始为 0）
    public static int currentPager = VoiceHomeViewByMultiPage.PageSeq_Review;

    public static int PageSeq_Review = 2;
    public static int PageSeq_Specialty = 3;

    public VoiceHomeViewByMultiPage(Context context) {
        super(context);
    }

    public VoiceHomeViewByMultiPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceHomeViewByMultiPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //-----------------------------------------------------------------------------
    //UI: update
    //-----------------------------------------------------------------------------
    public void updateUI(){
        try{
            if(vp_container == null){
                initUI();
            }

            // A fresh trace list per update keeps offsets from an earlier scroll out of the
            // direction analysis.
            postion_list = new ArrayList<>();
            updatePageNavBar();
            updatePagerList();

            //下载相关文件：语音-中英（vocl: voice context learning: 语音-情境互动学习），语音-中英（vore: voice review: 语音-回顾，规则为主的间隔学习）
            if(isNeedUpdateRelatedFile()){
                triggerDownloadRelatedFile();
            }
        }catch(Exception e){
            LogUtil.printError(e);
        }
    }

    /**
     * 下载相关文件
     */
    private static List<String> relatedfile_list; //static:需静态
    private static List<String> downloadfile_list; //static:需静态
    /**
     * Sets the fixed list of three zip names and a new empty download list; the callers run it
     * only while relatedfile_list is still null.
     */
    private static void initRelatedFileList(){
        relatedfile_list = new ArrayList<>();
        if(relatedfile_list != null){
            //语音：互动
            relatedfile_list.add("ccee-vocl.zip");
            //语音：顺序复习
            relatedfile_list.add("ccee-vore.zip");
            //语音：乱序复习
            relatedfile_list.add("ccee-voru.zip");
        }

        downloadfile_list = new ArrayList<>();
    }
    /**
     * Exact, case-sensitive match of path against the three names. Because path.equals is called
     * on the argument, a null path throws NullPointerException instead of returning false.
     */
    public static boolean isRelatedFile(String path){
        if(relatedfile_list == null){
            initRelatedFileList();
            if(relatedfile_list == null || downloadfile_list == null){
                return false;
            }
        }

        //是否在相关文件列表中
        for(int i = 0; i < relatedfile_list.size(); i++){
            if(path.equals(SPStringUtil.checkNull(relatedfile_list.get(i)))){
                return true;
            }
        }

        return false;
    }
    /**
     * Clears and rebuilds downloadfile_list from the names that
     * NetworkUpdateEntity.isNeedUpdateSubjectFile flags, and returns true if at least one is
     * flagged. For example, if only "ccee-vore.zip" is flagged, the list holds that one name and
     * the result is true.
     */
    private boolean isNeedUpdateRelatedFile(){
        if(relatedfile_list == null){
            initRelatedFileList();
            if(relatedfile_list == null || downloadfile_list == null){
                return false;
            }
        }

        downloadfile_list.clear();
        //需要下载的文件列表
        for(int i = 0; i < relatedfile_list.size(); i++){
            String filename = relatedfile_list.get(i);
            if(NetworkUpdateEntity.isNeedUpdateSubjectFile(filename)){
                downloadfile_list.add(filename);
            }
        }

        if(downloadfile_list.size() > 0){
            return true;
        }else{
            return false;
        }
    }
    /**
     * Starts one download per flagged name; with a null or empty list it returns at once.
     */
    public void triggerDownloadRelatedFile(){
        if(downloadfile_list == null || downloadfile_list.size() == 0){
            return;
        }

        for(int i=0; i<downloadfile_list.size(); i++){
            String filename = downloadfile_list.get(i);
            downloadRelatedFile(filename);
        }
    }
    /**
     * Hands parent_activity and the name to NetworkUpdateEntity.downloadSubjectFile. Success and
     * both failure callbacks only log an empty debug line and progress is ignored, so nothing on
     * this screen changes when a download ends.
     */
    public void downloadRelatedFile(String filename){
        NetworkUpdateEntity.downloadSubjectFile(parent_activity, filename, new DownLoadUtil.GetHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                LogUtil.printDebug("");
            }

            @Override
            public void onFailure(Exception e, int statusCode, String content) {
                LogUtil.printDebug("");
            }

            @Override
            public void onFailure(Exception e) {
                LogUtil.printDebug("");
            }

            @Override
            public void onPosition(int pos, int total) {
            }
        });
    }

    //界面初始化
    //1获得容器
    //2放入标题
    public void initUI(){
        if(vp_container != null){
            return;
        }

        // Inflating with this as root attaches the layout's children directly to this view, which
        // is why findViewById on this finds them.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.language_home_view, this);

        //top bar
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);

        //title bar
        rl_title_bar = (RelativeLayout) findViewById(R.id.rl_title_bar);

        rl_appname = (RelativeLayout) findViewById(R.id.rl_appname);
        rl_appname.setOnClickListener(this);
        tv_app = (TextView) findViewById(R.id.tv_app);
        SPViewUtil.underlineTextView(tv_app, true);
        SPViewUtil.boldTextView(tv_app, true);

        rl_voice_bar = (RelativeLayout) findViewById(R.id.rl_voice_bar);
        rl_voice_bar.setOnClickListener(this);
        iv_voice = (ImageView) findViewById(R.id.iv_voice);
        tv_voice = (TextView) findViewById(R.id.tv_voice);
        SPViewUtil.underlineTextView(tv_voice, true);
        SPViewUtil.boldTextView(tv_voice, true);

        //内容页面容器
        vp_container = (ViewPager) findViewById(R.id.vp_selected);
    }

    //一体化导航条
    // page nav bar line
    private void updatePageNavBar(){
        if(page_nav_bar == null){
            //标签页
            page_nav_bar = (SPPageNavBarByText) findViewById(R.id.page_nav_bar);
            page_nav_bar.parent_activity = this.parent_activity;
            // Must equal the number of captions below and the four pagers in pagerList.
            page_nav_bar.page_count = 4;
            List<String> page_caption_list = new ArrayList<>();
            page_caption_list.add("发音视频");
            page_caption_list.add("发音学习");
            page_caption_list.add("发音练习");
            page_caption_list.add("特色发音");
            page_nav_bar.page_caption_list = page_caption_list;
            page_nav_bar.is_greenbk_whiteselected = true; //白字绿底
            page_nav_bar.setOnMyListener(new SPPageNavBarByText.onMyListener() {
                @Override
                public void onClickPageAt(int position) {
                    clickNavButton(position);
                }
            });
        }

        page_nav_bar.page_selected = currentPager;
        page_nav_bar.updateUI();
    }

    /**
     * The first call builds the pagers. Later calls flag all four as needing a UI update, then
     * SPViewUtil.updatePagers refreshes using currentPager.
     */
    public void updatePagerList(){
        if(pagerList == null){
            initPagerList();
        }else{
            firstPager.is_need_update_ui = true;
            secondPager.is_need_update_ui = true;
            thirdPager.is_need_update_ui = true;
            fourthPager.is_need_update_ui = true;
        }

        //显示选择的页面
        SPViewUtil.updatePagers(pagerList, currentPager);
    }

    //封装方法：四个页面
    //滑动事件-监听
    public void initPagerList(){
        if(pagerList != null){
            return;
        }

        pagerList = new ArrayList<>();
        firstPager = new ModuleVideoPager(this.parent_activity);
        secondPager = new VoiceHomeLearnPager(this.parent_activity);
        thirdPager = new ModulePictureSimplePager(this.parent_activity);
        fourthPager= new SubjectArticlePager(this.parent_activity);

        pagerList.add(firstPager);
        pagerList.add(secondPager);
        pagerList.add(thirdPager); //practice list
        pagerList.add(fourthPager);

        //use pager
        firstPager.parent_activity = this.parent_activity;
        secondPager.parent_activity = this.parent_activity;
        // Tells the learning pager its own index (1).
        secondPager.page_number = PageSeq_Learning;
        thirdPager.parent_activity = this.parent_activity;
        fourthPager.parent_activity = this.parent_activity;
        fourthPager.is_need_update_ui = true;

        //一、视频
        firstPager.subject_selected = "chinese-english";
        firstPager.moduleName_selected = "voiceclip";
        firstPager.categoryID_selected = "all";

        //三、语音复习
        thirdPager.subject_selected = "chinese-english";
        thirdPager.moduleName_selected = "voicereview";
        thirdPager.categoryID_selected = "practice";

        // The review pager gets a black background and review mode, unlike the video pager, which
        // gets only subject, module and category.
        thirdPager.default_bkcolor = R.color.colorBlackBK;
        thirdPager.is_mode_review = true;

        //四、语音专项
        fourthPager.subject_selected = "chinese-englishhome";
        fourthPager.subject_root = "";
        fourthPager.filter_text = "英语发音";

        // The adapter serves pagerList in list order, so adapter position equals the PageSeq
        // index.
        vp_container.setAdapter(new LanguagePagerAdapter(pagerList));
        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // 当页面在滑动的时候会调用此方法，在滑动被停止之前，此方法回一直被调用
            // position 当前页面的下标, positionOffset 当前页面滑动比例, positionOffsetPixels 当前页面滑动像素
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // For example, a drag half-way from page 1 reads position 1 with offset 0.5; the
                // pixel part depends on the pager width.
                String message = position + "-"+positionOffset + "-"+positionOffsetPixels;
                if(postion_list != null) {
                    postion_list.add(message);
                }
            }

            //此方法是页面选中
            @Override
            public void onPageSelected(int position) {
                try {
                    // After a nav tap, slidePager has already run and set the page, so the
                    // selection it causes is ignored here.
                    if (is_click_page_nav) {
                        return;
                    } else {
                        slidePager(position);
                    }

                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //此方法是在状态改变的时候回调,其中状态值，0空闲、1是滑动,2是滑动结束
                //两种情况：scroll by click button
                //0：空闲
                if(state == 1){
                    is_click_page_nav = false;
                }
                if(state == 0){
                    if(is_click_page_nav == true){ //click page nav
                        if(postion_list != null) {
                            postion_list.clear();
                        }
                        return;
                    }

                    //分析：滑动，返回到原页面
                    String xdirection = ExpandHomeView.analyzePageScroll(postion_list, 4);
                    if(!(SPStringUtil.isEmpty(xdirection))) {
                        if(listener != null) {
                            listener.onPagescroll(xdirection);
                        }
                    }
                    if(postion_list != null) {
                        postion_list.clear();
                    }
                }
            }
        });

        //显示上次打开的标签页
        analyzeDefaultPagerToShow();
    }

    /**
     * 显示上次打开的标签页
     */
    public void analyzeDefaultPagerToShow(){
        String subject = SettingEntity.loadSubject();
        String label_key = "last-pagenumber";
        String label_section = "voicehome";
        //1.获取设置：上次打开时哪页
        String page = SettingEntity.loadSettingItem(subject, label_section, label_key);
        if(SPStringUtil.isEmpty(page)){
            currentPager = PageSeq_Review;//默认值
        }else{//恢复上次选中的页面
            // Reading and writing both key on SettingEntity.loadSubject(), so each subject keeps
            // its own last page.
            currentPager = SPStringUtil.toInteger(page);
        }

        //2.修改参数
        //跳转至上次打开的页面
        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container, currentPager);

        //3.界面改变：页面、顶部按钮
        SettingEntity.saveSettingItem(SettingEntity.loadSubject(), label_section, label_key, ""+currentPager);
        page_nav_bar.updateColorOfPageBar(currentPager);
    }

    //滑动分页
    public void slidePager(int position){
        if(position < 0){
            return;
        }
        //点击按钮时，位置没改变，不用执行。
        if(position == currentPager) {
            return;
        }

        // stop all
        if(currentPager == PageSeq_Video){
            stopAllByVideoPage();
        }
        if(currentPager == PageSeq_Review){
            stopAllByReviewPage();
        }

        //1.改变选中
        vp_container.setCurrentItem(position);

        //2.修改参数
        currentPager = position;

        //3.界面改变：页面、顶部按钮
        SettingEntity.saveSettingItem(SettingEntity.loadSubject(), "voicehome", "last-pagenumber", ""+currentPager);
        page_nav_bar.updateColorOfPageBar(currentPager);

        //将任意非当前的页面标记为： 未更新UI
        SPViewUtil.slideToPager(pagerList, currentPager);
    }

    /**
     * Rebuilds all paragraph lists from VoiceRuleHomeActivity's loaders. The five lists must be
     * newly allocated before makeParagraphListByDetail adds to them, and profile_stat_map must be
     * loaded first for the "more" check.
     */
    private void updateData(){
        paragraph_list_linkvoice = new ArrayList<>();
        paragraph_list_losevoice = new ArrayList<>();
        paragraph_list_addvoice = new ArrayList<>();
        paragraph_list_othervoice = new ArrayList<>();
        paragraph_list_all = new ArrayList<>();
        profile_list = VoiceRuleHomeActivity.loadVideoProfileList();
        profile_stat_map = VoiceRuleHomeActivity.analyzeStatMap(profile_list);
        paragraph_list_by_video = VoiceRuleHomeActivity.makeParagraphListByVideo(profile_list);

        //英语语音
        makeParagraphListByDetail(this.subject_selected);
    }

    /**
     * When the loader returns null it returns before adding anything, so paragraph_list_all stays
     * empty with no cover or headers. Null entries in the list are skipped.
     */
    private void makeParagraphListByDetail(String subject){
        List<OutlineBean> voice_sentence_list = VoiceRuleHomeActivity.loadVoiceRuleBySentence(subject);
        if(voice_sentence_list == null){
            return;
        }

        OutlineBean voice_sentence_obj = null;
        for(int i=0; i<voice_sentence_list.size(); i++){
            voice_sentence_obj = voice_sentence_list.get(i);
            if(voice_sentence_obj != null){
                String id = SPStringUtil.checkNull(voice_sentence_obj.getId());

                //标题
                String caption  = SPStringUtil.checkNull(voice_sentence_obj.getCaption());
                //要点
                String desc = SPStringUtil.checkNull(voice_sentence_obj.getDesc());
                //内容文本
                String text = SPStringUtil.checkNull(voice_sentence_obj.getText());
                //统计
                String stat = SPStringUtil.checkNull(voice_sentence_obj.getStat());

                ParagraphBean para = new ParagraphBean();
                para.setType("qa");
                para.setObjectid(id);
                para.setCaption(caption);
                para.setFormat("");
                para.setDesc(desc);
                para.setText(text);
                //设置统计文字：包括“更多”
                if(profile_stat_map != null &&  (!SPStringUtil.isEmpty(profile_stat_map.get(id)))){
                    para.setStat(stat +"、more");
                }

                //link voice paragraph
                if(id.startsWith("linkvoice")){
                    para.setFormat("bk=bluegreen;video;red=辅音;red=元音;;;");
                    paragraph_list_linkvoice.add(para);
                }else
                //lose voice paragraph
                if(id.startsWith("losevoice")){
                    para.setFormat("bk=blue;video;red=辅音;");
                    paragraph_list_losevoice.add(para);
                }else
                //add voice paragraph
                if(id.startsWith("addvoice")){
                    para.setFormat("bk=bluegreen;video;red=元音;");
                    paragraph_list_addvoice.add(para);
                }else
                {
                    para.setFormat("bk=blue;video");
                    paragraph_list_othervoice.add(para);
                }
            }
        }

        //index cover
        //图片
        ParagraphBean para_img8 = new ParagraphBean();
        para_img8.setType("image");
        para_img8.setImageid("cover_8.gw");
        para_img8.setFormat("homecover");
        paragraph_list_all.add(para_img8);

        //连读
        ParagraphBean para_linkvoice = new ParagraphBean();
        para_linkvoice.setType("caption-withimage");
        //标题
        para_linkvoice.setText("连读");
        //note图标
        para_linkvoice.setImageurl("https://p9.toutiaoimg.com/origin/pgc-image/d03f059502b6463994754d8081305a55");
        paragraph_list_all.add(para_linkvoice);

        // paragraph_list_all is the first argument and the category list the second. The call
        // follows that category's header, keeping the header-then-items order.
        MyUtil.copyParagraphList(paragraph_list_all, paragraph_list_linkvoice);

        ParagraphBean para_losevoice = new ParagraphBean();
        para_losevoice.setType("caption-withimage");
        //标题
        para_losevoice.setText("略读");
        //note图标
        para_losevoice.setImageurl("https://p6.toutiaoimg.com/origin/pgc-image/b5c69d6ec06641899b3b5a8a4e3f0476?from=pc ");
        paragraph_list_all.add(para_losevoice);

        MyUtil.copyParagraphList(paragraph_list_all, paragraph_list_losevoice);

        ParagraphBean para_addvoice = new ParagraphBean();
        para_addvoice.setType("caption-withimage");
        //标题
        para_addvoice.setText("增音");
        //note图标
        para_addvoice.setImageurl("https://pics3.baidu.com/feed/8601a18b87d6277fce4743ca73573837e824fc65.jpeg?token=2941e381cbdab92f00438fed39ecfd43&s=CB824F804C832ADC158D24140300F0C0");
        // Only the add and other headers get a "pic=image" format; the link and lose headers have
        // none set.
        para_addvoice.setFormat("pic=image");
        paragraph_list_all.add(para_addvoice);

        MyUtil.copyParagraphList(paragraph_list_all, paragraph_list_addvoice);

        ParagraphBean para_othervoice = new ParagraphBean();
        para_othervoice.setType("caption-withimage");
        //标题
        para_othervoice.setText("其他");
        //note图标
        para_othervoice.setImageurl("https://xyimg1.qunliao.info/fastdfs3/M00/5E/8A/ChOxM1ubLhOAB3IbAAvKM7PTVuE264.jpg");
        para_othervoice.setFormat("pic=image");
        paragraph_list_all.add(para_othervoice);

        MyUtil.copyParagraphList(paragraph_list_all, paragraph_list_othervoice);

        //add void
        SPLanguageUtil.addVoidParagraph(paragraph_list_all);
        SPLanguageUtil.addVoidParagraph(paragraph_list_all);
    }
    //-----------------------------------------------------------------------------
    //click button function
    //1.点击导航按钮
    //2.点击底部按钮
    //-----------------------------------------------------------------------------
    public void clickNavButton(int seq){
        if(seq == currentPager){
            return; //do nothing
        }

        //显示选择的的内容界面
        this.is_click_page_nav = true;
        slidePager(seq);
    }
    /**
     * Moves to the index MyUtil.nextSeq returns for currentPager with a count of 4, using the same
     * path as a tab tap.
     */
    public void clickBottomButton(){
        int next_seq = MyUtil.nextSeq(currentPager, 4);
        clickNavButton(next_seq);
    }

    public void goTop(int pagerIndex){
        if(pagerList == null){
            return;
        }
        if(pagerList.size() < pagerIndex){
            return;
        }
    }

    //-----------------------------------------------------------------------------
    //titlebar: click event listener
    //-----------------------------------------------------------------------------
    private void clickGoSearch(){
        Intent intent3 = new Intent(MyApplication.getContext(), VoiceSearchHomeActivity.class);
        parent_activity.startActivityForResult(intent3, 0);
    }

    /**
     * Wired to rl_appname. Without a listener the tap has no effect.
     */
    private void clickAppName(){
        if (listener != null) {
            listener.onClickFinish();
        }
    }
    /**
     * Opens FindActivity through parent_activity with request code 0.
     */
    private void goSearchUI(){
        //打开单词查询界面
        Intent intent = new Intent(MyApplication.getContext(), FindActivity.class);
        parent_activity.startActivityForResult(intent, 0);
    }
    /**
     * Opens SwitchHomeActivity through parent_activity with request code 0.
     */
    private void goSwitchHome(){
        //打开学习主页
        Intent intent3 = new Intent(MyApplication.getContext(), SwitchHomeActivity.class);
        parent_activity.startActivityForResult(intent3, 0);
    }

    //-----------------------------------------------------------------------------
    //back key down
    //-----------------------------------------------------------------------------
    //返回键
    public boolean handleWhenBackKeydown(){
        if(currentPager == WordGroupHomeView.Page_0){
            return firstPager.handleWhenBackKeydown();
        }

        return false;
    }

    /**
     * Order matters: playback stops first, then every pager gets onPause, then the hidden pagers
     * are reset. Any exception is logged as text.
     */
    public void onPause() {
        try {
            stopAll();

            //所有界面的
            if (pagerList != null) {
                for (BasePager pager : pagerList) {
                    pager.onPause();
                }
            }

            handleWhenOpenNewActivity();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }
    /**
     * Both stops are null-checked, so this can run before the pagers exist.
     */
    public void stopAll(){
        stopAllByVideoPage();
        stopAllByReviewPage();
    }
    public void stopAllByVideoPage(){
        if(firstPager != null){
            firstPager.stopAll();
        }
    }
    public void stopAllByReviewPage(){
        if(thirdPager != null){
            thirdPager.stopAll();
        }
    }

    /**
     * Each pager other than the visible one is told a new activity opened and flagged stale, so it
     * redraws when shown again. The casts rely on the index order set in initPagerList.
     */
    public void handleWhenOpenNewActivity(){
        if(pagerList == null){return;}
        if(pagerList.size() >= 0 && currentPager != 0){
            ModuleVideoPager pager = (ModuleVideoPager) pagerList.get(0);
            if(pager != null){
                pager.handleWhenOpenNewActivity();
                pager.is_need_update_ui = true;
            }
        }
        if(pagerList.size() >= 1 && currentPager != 1){
            VoiceHomeLearnPager pager = (VoiceHomeLearnPager) pagerList.get(1);
            if(pager != null){
                pager.handleWhenOpenNewActivity();
                pager.is_need_update_ui = true;
            }
        }
        if(pagerList.size() >= 2 && currentPager != 2){
            ModulePictureSimplePager pager = (ModulePictureSimplePager) pagerList.get(2);
            if(pager != null){
                pager.handleWhenOpenNewActivity();
                pager.is_need_update_ui = true;
            }
        }
        if(pagerList.size() >= 3 && currentPager != 3){
            SubjectArticlePager pager = (SubjectArticlePager) pagerList.get(3);
            if(pager != null){
                pager.handleWhenOpenNewActivity();
                pager.is_need_update_ui = true;
            }
        }
    }
    /**
     * Does nothing until initPagerList has run; after that it forwards to each pager in list
     * order.
     */
    public void onResume(){
        //所有界面的
        if(pagerList == null){return;}
        for(BasePager pager : pagerList){
            pager.onResume();
        }
    }
    /**
     * Does nothing until initPagerList has run; after that every pager gets onDestroy in list
     * order.
     */
    public void onDestroy(){
        //所有界面的
        if(pagerList == null){return;}
        for(BasePager pager : pagerList){
            pager.onDestroy();
        }
    }

    //-----------------------------------------------------------------------------
    //interfaces
    //-----------------------------------------------------------------------------
    //自定义接口：建立连接
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }
    //自定义接口
    public interface onMyListener{
        void onClickFinish();
        void onPagescroll(String xdirection);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.rl_appname: {
                    clickAppName();
                    break;
                }
                case R.id.rl_voice_bar: {
                    clickGoSearch();
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }


    public void SwitchExamSubject(){
    }

    public void refreshWordNavigationView(){
    }
}
