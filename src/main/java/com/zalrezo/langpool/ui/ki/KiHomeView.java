/*
 * Hosts a subject-browsing home screen: a title bar, a title navigation strip and a ViewPager with
 * one SubjectArticlePager for each non-null subject that KiMapView returns for the current
 * selection. updateUI runs the whole cycle. It inflates the layout once, loads the subject list
 * only while subject_list is null, and builds the pagers and ViewPager only while pagerList is
 * null. It then updates the pagers and the title. Taps on the title strip or page bar, the bottom
 * button, and user swipes all reach slidePager. slidePager keeps currentPager, the ViewPager, the
 * saved page setting, both navigation views and the external listener in step. Lifecycle calls
 * (onPause, onResume, onDestroy) are passed on to every pager in pagerList.
 */
package com.zalrezo.langpool.ui.ki;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPPageNavBar;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.tool.SPTitleNavView;
import com.zalrezo.langpool.ui.mine.MineHomeView;
import com.zalrezo.langpool.ui.module.ModuleQAPager;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.ui.subject.SubjectArticlePager;
import com.zalrezo.langpool.ui.subject.SubjectPicturePager;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * onClick handles this view's own clickable children by comparing view ids, so one listener
 * instance serves all of them.
 */
public class KiHomeView extends RelativeLayout implements View.OnClickListener {
    ///////////////////////////////////////////////////////
    /////////////////////////// static data member
    //////////////////////
    public static int Page_Map; // 地图
    public static int Page_Article = 1;
    public static int Page_Total = 3;

    ///////////////////////////////////////////////////////////////////
    // 传递的参数
    ///////////////////////////////////////////////////////////////////
    public Activity parent_activity;

    public boolean is_need_title = false;
    public String subject_root = ""; // Subject
    /**
     * goTop reads this to decide how to cast the selected pager: "discovery" casts to
     * SubjectArticlePager, and any other value casts to SubjectPicturePager.
     */
    public String page_module = "discovery"; // 默认为首页

    /**
     * This is an index into pagerList. analyzeDefaultPagerToShow replaces it with the saved
     * "last-pagenumber" value, and slidePager replaces it on every page change; both write it back
     * to settings.
     */
    public int currentPager = 1; // 当前显示的子页面序号

    public String source_type = "";

    // ///////////////////////////////////////////////////////////////////
    // 视频列表数据的定义
    //////////////////////
    public List<ParagraphBean> paragraph_list_by_video;

    /**
     * Holds one caption per subject_list entry, including null entries shown as "-". Its size can
     * therefore exceed pagerList, which skips null entries, and clickBottomButton counts pages
     * from this list.
     */
    public List<String> title_list;

    // 选中的视频序号
    private int seq_selected_video;

    /**
     * updateAudioOnceManageEntity creates this lazily and then reuses it; on reuse, download and
     * playback are stopped and its state is reset before it is configured again.
     */
    private AudioManageNewEntity audio_once_entity;

    /**
     * makeParagraphListAudio keeps one list instance and clears it instead of replacing it, so any
     * holder of the reference sees the same object.
     */
    private List<ParagraphBean> paragraph_list_auto_audio;

    /**
     * null means "not loaded". updateData loads it only while it is null, so callers clear this
     * field to force a reload.
     */
    private List<ParagraphBean> subject_list;

    /**
     * null means "not built". initPagerList builds the pagers and a fresh ViewPager only while
     * this is null, and refreshDataAndUIAnyway clears it to force a rebuild.
     */
    public List<BasePager> pagerList;

    /**
     * This is the bean for subject_root. updateTitle reads it for the caption, and clickTitle
     * reads it for the special "chinese-englishhome" action.
     */
    public ParagraphBean root_bean;

    // ///////////////////////////////////////////////////////////////////////////////////////
    // view 相关
    //////////////////////
    private RelativeLayout rl_title;
    private TextView tv_title;
    private TextView tv_desc;

    private RelativeLayout rl_subject_list;
    private TextView tv_subject;

    private RelativeLayout rl_switch;
    private TextView tv_first;
    private TextView tv_second;
    private TextView tv_third;

    private RelativeLayout rl_page_type_bar;
    private SPPageNavBar page_type_bar; // 分类部分

    private RelativeLayout rl_vp;
    private ViewPager vp_container; // 分类内容部分

    /**
     * Set to true only while slidePager moves the ViewPager itself; while false, every page the
     * ViewPager reports as selected is passed to slidePager.
     */
    private boolean is_click_page_type; // 用来识别手动点击ViewPager，和手动滑动ViewPager

    private SPTitleNavView title_nav_view; // 页数按钮

    private RelativeLayout rl_more;
    private RelativeLayout rl_search;

    public boolean is_exist_video; // 标识是否有视频栏目

    public boolean is_open_new_ui;

    // ///////////////////////////////////////////////////////////////////////
    // 接口
    private SPListenerHolder.onViewListener viewListener;

    public KiHomeView(Context context) {
        super(context);
    }

    public KiHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KiHomeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The order matters. initUI must run first because initPagerList adds the ViewPager to rl_vp.
     * updateData must run before updatePagerList so pagers are built from the loaded subject_list.
     * updateTitle runs last so it sees root_bean and the currentPager restored by
     * analyzeDefaultPagerToShow. Exceptions are logged and swallowed, so a failure part-way leaves
     * the earlier steps applied.
     */
    public void updateUI() {
        try {
            // rl_vp serves as the "layout already inflated" marker. Inflating again would attach a
            // second copy of the layout to this view.
            if (rl_vp == null){
                initUI();
            }

            updateData();
            updatePagerList();
            updateTitle();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /****************************************************
     * 功能描述：界面初始化
     *******************************************/
    public void initUI() {
        // Passing this as the root attaches the inflated layout directly to this RelativeLayout,
        // so the findViewById calls below search that content.
        LayoutInflater.from(MyApplication.getContext()).inflate(
                R.layout.ki_home_view, this);

        // **************title list*****************************
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // Each click listener is set only if the view exists, so a layout without one of these ids
        // still initializes.
        if (tv_title != null) {
            tv_title.setOnClickListener(this);
        }

        rl_subject_list = (RelativeLayout) findViewById(R.id.rl_subject_list);
        tv_subject = (TextView) findViewById(R.id.tv_subject);
        if (rl_subject_list != null) {
            rl_subject_list.setOnClickListener(this);
        }

        rl_switch = (RelativeLayout) findViewById(R.id.rl_switch);
        if (rl_switch != null){
            rl_switch.setOnClickListener(this);
        }

        tv_first = (TextView) findViewById(R.id.tv_first);
        tv_second = (TextView) findViewById(R.id.tv_second);
        tv_third = (TextView) findViewById(R.id.tv_third);

        rl_page_type_bar = (RelativeLayout) findViewById(R.id.rl_page_type_bar);
        page_type_bar = (SPPageNavBar) findViewById(R.id.page_type_bar);

        rl_vp = (RelativeLayout) findViewById(R.id.rl_viewpager);

        // 更多
        rl_more = (RelativeLayout) findViewById(R.id.rl_more);
        if (rl_more != null) {
            rl_more.setOnClickListener(this);
        }

        // 搜索
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        if (rl_search != null) {
            rl_search.setOnClickListener(this);
        }
    }

    /****************************************************
     * 功能描述：装载数据，只在数据为空时进行
     *******************************************/
    public void updateData() {
        // The load runs on the first call or after needRefreshData / refreshDataAndUIAnyway
        // cleared the list. On the first call pagerList is still null, so refreshDiscoveryPageList
        // returns at once and initPagerList builds the pagers later in updateUI.
        if (this.subject_list != null)
            return;

        subject_list = KiMapView.loadSubjectListByCurrent();
        title_list = analyzeTitleList();
        // root_bean is cleared before the lookup, so if analyzeSubjectBean throws, the title falls
        // back to the plain "动态" caption rather than showing the previous subject.
        root_bean = null;
        analyzeSubjectBean();

        refreshDiscoveryPageList();
    }

    /****************************************************
     * 功能描述：装载当前的subject
     *******************************************/
    private void analyzeSubjectBean() {
        this.subject_root = KiMapView.loadSubjectKeyByCurrent();
        subject_root = SPStringUtil.checkNull(subject_root);

        root_bean = KiMapView.loadSubjectBean(subject_root);
    }

    /*
     * 刷新数据和界面
     */
    public void refreshDataAndUIAnyway() {
        // Unlike needRefreshData, this also drops pagerList. updatePagerList therefore rebuilds
        // every pager and replaces the ViewPager, rather than re-pointing the existing pagers.
        this.subject_list = null;
        this.title_list = null;

        this.pagerList = null;
        subject_root = "";
        root_bean = null;

        updateUI();
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////////////////
    // 负责标题
    // ///////////////////
    public void updateTitle() {
        // rl_title doubles as the "layout inflated" check, because tv_title and the nav view come
        // from the same layout.
        if (this.rl_title == null){
            return;
        }

        String caption = "";
        // Example: a root_bean with caption "数学" gives "动态/数学", while an empty or missing caption
        // gives just "动态". For objectid "chinese-englishhome", the caption comes from
        // ExamWordNavigationView instead of the bean.
        if (root_bean != null) {
            String objectid = SPStringUtil.checkNull(root_bean
                    .getObjectid());
            caption = SPStringUtil.checkNull(root_bean.getCaption());
            if (objectid.equals("chinese-englishhome")) {
                caption = ExamWordNavigationView.loadExamSubjectCaption();
            }
        }

        if (!SPStringUtil.isEmpty(caption)) {
            caption = "动态" + "/" + caption;
        } else {
            caption = "动态";
        }

        tv_title.setText(caption);
        tv_title.setTextSize(20);

        updateTitleNavView();
    }

    private void updateTitleNavView() {
        // The nav view is looked up and wired once; later calls only push the current title_list
        // and currentPager into it and refresh it.
        if (title_nav_view == null) {
            initTitleNavView();

            if (title_nav_view == null)
                return;
        }

        // 标题部分
        title_nav_view.title_list = this.title_list;
        title_nav_view.seq_selected = currentPager;

        title_nav_view.updateUI();
    }

    private void initTitleNavView() {
        title_nav_view = (SPTitleNavView) findViewById(R.id.title_nav_view);
        // parent_activity must already be set when this first runs, because the nav view keeps
        // whatever value it has at that moment.
        title_nav_view.parent_activity = parent_activity;

        title_nav_view.is_text_center = true;

        title_nav_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String desc, int seq) {
				// Taps go through clickTopButton, so tapping the item that is already selected
				// scrolls that pager to the top instead of switching.
				clickTopButton(seq);
            }
        });
    }
    
    /**
     * Example: subject_list [A, null, B] yields ["A", "-", "B"], while initDiscoveryPageList
     * builds pagers only for A and B.
     */
    private List<String> analyzeTitleList() {
    	List<String> list = new ArrayList<String>();
    	
    	if(subject_list==null)
    		return list;
    	
    	for(int i=0;i<subject_list.size();i++){
    		ParagraphBean obj = subject_list.get(i);
    		String caption="";
    		if (obj == null){
    			caption = "-";
    		}else{
    			caption = SPStringUtil.checkNull(obj.getCaption());
    		}
    		
    		list.add(caption);
    	}
    	
    	return list;
	}

    /**
     * The page count comes from pagerList (0 when null), and the bar's clicks are routed into
     * clickTopButton. The six empty strings clear every caption slot after updateUI.
     */
    private void updatePageTypeBar() {
        page_type_bar.parent_activity = parent_activity;
        if (pagerList == null)
            page_type_bar.page_count = 0;
        else
            page_type_bar.page_count = this.pagerList.size();
        page_type_bar.is_need_text = true;

        page_type_bar.page_selected = currentPager;

        page_type_bar.setOnMyListener(new SPPageNavBar.onMyListener() {
            @Override
            public void onClickPageAt(int page) {
                clickTopButton(page);
            }
        });

        page_type_bar.updateUI();

        page_type_bar.updatePageCaption("", "", "", "", "", "");
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////////////////
    // pager 部分
    // ///////////////////
    public void updatePagerList() {
        // Built once, then refreshed on every call; updatePagers always runs, whether or not the
        // list was just built.
        if (this.pagerList == null) {
            initPagerList();
        }

        updatePagers();
    }

    /**
     * The guard makes repeated calls harmless. The pagers must be created before the adapter,
     * because LanguagePagerAdapter is constructed with this list.
     */
    public void initPagerList() {
        if (this.pagerList != null)
            return;

        this.pagerList = new ArrayList<BasePager>();

        // 构建各个子页面
        initDiscoveryPageList();

        // 重建viewpager，先移除旧的
        if(vp_container != null){
            rl_vp.removeView(vp_container);
        }

        // parent_activity is used as the ViewPager's context, so it must be set before the first
        // updateUI.
        vp_container = new ViewPager(parent_activity);
        if (vp_container == null){
            return;
        }

        rl_vp.addView(vp_container);

        // 设置适配器
        LanguagePagerAdapter adapter = new LanguagePagerAdapter(pagerList);
        vp_container.setAdapter(adapter);

        // 对page的切换进行监听
        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // This path handles user swipes. When slidePager itself moves the pager, the
                    // flag is set and the callback is ignored.
                    if (!is_click_page_type) {
                        slidePager(position);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 1-用户开始拖拽
                if (state == 1) {
                    is_click_page_type = false;
                }
            }
        });

        // This runs after the adapter is attached, so the saved page index can be applied to a
        // ViewPager that already has its pages.
        analyzeDefaultPagerToShow();
    }
    
    private void initFunnyPageList(){
    	if(subject_list==null)  
    		return;
    	
    	for(int i=0;i<subject_list.size();i++){
    		ParagraphBean bean = subject_list.get(i);
    		if(bean==null)
    			continue;
    		
    		SubjectArticlePager articlePager = new SubjectArticlePager(parent_activity);
    		if (articlePager != null) {
    			this.pagerList.add(articlePager);
    			
    			String root = SPStringUtil.checkNull(bean.getObjectid());
    			String subject_selected = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(root, "#@")).trim(); 
    			String subject_root = SPStringUtil.checkNull(SPStringUtil.analyzeSecondStringPartWithNull(root, "#@")).trim();
    			
                // 设置项目
    			articlePager.parent_activity = parent_activity;
    			articlePager.is_need_update_ui = true;
    			
        		articlePager.subject_selected = subject_selected;
        		articlePager.subject_root = subject_root;
        		articlePager.is_kihome = true;
            }
    		
    	}
    }
    
    /**
     * This builds picture pagers the same way, with the module fixed to "knowledge", the category
     * to "all" and no side navigation.
     */
    private void initPicturePageList(){
      	if(subject_list==null)  
    		return;
    	
    	for(int i=0;i<subject_list.size();i++){
    		ParagraphBean bean = subject_list.get(i);
    		if(bean==null)
    			continue;
    		
    		SubjectPicturePager picturePager = new SubjectPicturePager(parent_activity);
    		if (picturePager != null) {
    			this.pagerList.add(picturePager);
    			
    			String root = SPStringUtil.checkNull(bean.getObjectid());
    			String subject_selected = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(root, "#@")).trim(); 
    			String subject_root = SPStringUtil.checkNull(SPStringUtil.analyzeSecondStringPartWithNull(root, "#@")).trim();
    			
                // 设置项目
    			picturePager.parent_activity = parent_activity;
    			picturePager.is_need_update_ui = true;
    			
    			picturePager.page_title = "";

    			picturePager.subject_selected = subject_selected;
    			picturePager.subject_root = subject_root;
    			picturePager.moduleName_selected = "knowledge";
    			picturePager.categoryID_selected = "all";
    			picturePager.nav_root = "知识";
    			picturePager.is_need_side_navigation = false;
            }
    		
    	}
    	
    }
    
    /**
     * Pagers are added in subject_list order, with null entries skipped. This is why
     * refreshDiscoveryPageList keeps a separate subject index from the pager index.
     */
    private void initDiscoveryPageList() {
        if (subject_list == null){
            return;
        }

        for (int i = 0; i < subject_list.size(); i++) {
            ParagraphBean bean = subject_list.get(i);
            if (bean == null){
                continue;
            }

            SubjectArticlePager articlePager = new SubjectArticlePager(parent_activity);
            if (articlePager != null) {
                this.pagerList.add(articlePager);

                // objectid 形如 "subject_selected#@subject_root"
                String root = SPStringUtil.checkNull(bean.getObjectid());
                String subject_selected = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(root, "#@")).trim();
                String subject_root = SPStringUtil.checkNull(SPStringUtil.analyzeSecondStringPartWithNull(root, "#@")).trim();

                // 设置项目
                articlePager.parent_activity = parent_activity;
                articlePager.is_need_update_ui = true;

                articlePager.is_need_title = false;
                // With no part after "#@", the pager shows "首页" and the whole first part becomes
                // its root. With "a#@b" it uses "a" as selected and "b" as root.
                if (SPStringUtil.isEmpty(subject_root)) {
                    articlePager.subject_selected = "首页";
                    articlePager.subject_root = subject_selected;
                } else {
                    articlePager.subject_selected = subject_selected;
                    articlePager.subject_root = subject_root;
                }
            }
        }
    }

    /**
     * Re-points existing pagers instead of rebuilding them: pager i is paired with the i-th
     * non-null subject_list entry, and pagers past the end of subject_list are skipped. Each pager is cast to
     * SubjectArticlePager because initDiscoveryPageList is the only builder called here.
     */
    private void refreshDiscoveryPageList() {
        if (subject_list == null)
            return;

        if (pagerList == null)
            return;

        // seq walks subject_list independently of i. Example: subjects [A, null, B] with pagers
        // p0, p1 give i=0 → A (seq becomes 1), then i=1 skips the null to seq 2 → B.
        int seq = 0;
        for (int i = 0; i < this.pagerList.size(); i++) {
            SubjectArticlePager articlePager = (SubjectArticlePager) this.pagerList.get(i);
            while (MyUtil.isValidListAndSeq(subject_list, seq) && subject_list.get(seq) == null)
                seq++;
            int subject_seq = seq++;
            if (articlePager != null) {
                // Every pager is flagged for a data refresh, even when its subject index ran past
                // the list and its subject fields stay unchanged.
                articlePager.is_need_update_ui = true;
                articlePager.needRefreshData();

                if (MyUtil.isValidListAndSeq(subject_list, subject_seq)) {
                    ParagraphBean bean = subject_list.get(subject_seq);
                    if (bean != null) {
                        String root = SPStringUtil.checkNull(bean.getObjectid());
                        String subject_selected = SPStringUtil.checkNull(
                                SPStringUtil.analyzeFirstStringPart(root, "#@"))
                                .trim();
                        String subject_root = SPStringUtil.checkNull(
                                SPStringUtil.analyzeSecondStringPartWithNull(root,
                                        "#@")).trim();

                        // The same "首页" fallback as initDiscoveryPageList is used, so a re-pointed
                        // pager ends up configured like a freshly built one.
                        if (SPStringUtil.isEmpty(subject_root)) {
                            articlePager.subject_selected = "首页";
                            articlePager.subject_root = subject_selected;
                        } else {
                            articlePager.subject_selected = subject_selected;
                            articlePager.subject_root = subject_root;
                        }
                    }
                }
            }
        }

    }


    /**
     * Only the lists are cleared. The next updateUI reloads subjects and re-points the existing
     * pagers through refreshDiscoveryPageList, keeping the current ViewPager.
     */
    public void needRefreshData() {
        this.subject_list = null;
        this.title_list = null;

        if (pagerList == null)
            return;
    }

    /**
     * Example: a saved value "2" sets currentPager to 2 before SPViewUtil applies it to
     * vp_container; its return value becomes the final index. An empty setting starts at 0.
     */
    public void analyzeDefaultPagerToShow() {
        String value = SettingEntity.loadSettingItem("kihome", "ui",
                "last-pagenumber");
        if (SPStringUtil.isEmpty(value)) {
            this.currentPager = 0;
        } else {
            this.currentPager = SPStringUtil.toInteger(value);
        }

        this.currentPager = SPViewUtil.analyzeDefaultPagerToShow(
                vp_container, this.currentPager);
        // The resolved index is saved back, so whatever SPViewUtil returns is what the next start
        // will read.
        savePageSetting(currentPager);

        if (page_type_bar != null) {
            page_type_bar.switchToPageAt(currentPager);
        }

        if (viewListener != null) {
            // The listener is told about the restored page just as it is for a user selection, so
            // both paths report the same event.
            viewListener.onClickItem("event-page-singleclick", "", currentPager);
        }
    }

    private void updatePagers() {
        // SPViewUtil receives the whole list and the selected index.
        SPViewUtil.updatePagers(pagerList, currentPager);
        if (currentPager != Page_Map) {
            if (currentPager == Page_Article) {
            }
        }
    }

    public void slidePager(int page) {
        // 手动点击页面按钮或手动滑动viewpager都会进入这里

        if (page < 0)
            return;

        // An early return on the current page prevents duplicate saves and listener events.
        // clickTopButton handles that case separately with goTop.
        if (page == currentPager) {
            return;
        }

        // ViewPager reports the selection during setCurrentItem. Without the flag, onPageSelected
        // would run slidePager again before currentPager is updated, repeating the save and the
        // listener events.
        is_click_page_type = true;
        vp_container.setCurrentItem(page);
        is_click_page_type = false;

        // currentPager is updated only after the move, so the early-return check above always
        // compares against the previous page.
        currentPager = page;
        savePageSetting(currentPager);

        if (page_type_bar != null) {
            page_type_bar.switchToPageAt(currentPager);
        }

        SPViewUtil.slideToPager(pagerList, currentPager);

        // 标题部分
        if (title_nav_view != null) {
            title_nav_view.scrollToSpecific(currentPager);
        }

        if (viewListener != null) {
            viewListener.onClickItem("event-page-singleclick", "", page);
        }

        // updateTitle also pushes the new currentPager into the title nav view.
        updateTitle(); // 选择不同的页保持同步
    }

    /**
     * Tapping the page that is already shown scrolls it to the top. Any other index goes through
     * slidePager, which rejects negative values.
     */
    public void clickTopButton(int seq) {
        if (seq == currentPager) {
            goTop(seq);
            return;
        }

        is_click_page_type = true;
        slidePager(seq);
    }

    public void goTop(int seq) {
    	// Indexes at or past the list size are ignored, so an index from a title list longer than
    	// pagerList does nothing.
    	if(pagerList==null||pagerList.size()<=seq)
    		return ;
    	
    	BasePager page=pagerList.get(seq);
    	page_module = SPStringUtil.checkNull(page_module);
    	// With the default "discovery", the pager is cast to SubjectArticlePager, which matches
    	// what initDiscoveryPageList builds.
    	if(page_module.equals("discovery")){
    		SubjectArticlePager tempPager=(SubjectArticlePager) page;
    		if(tempPager!=null)
    			tempPager.goTop();
    	}else{
    		SubjectPicturePager tempPager=(SubjectPicturePager) page;
    		if(tempPager!=null)
    			tempPager.goTop();
    	}
    		
    }

    public void clickBottomButton() {
        int count;
        // The count comes from title_list, not pagerList, and is 0 when the titles are not loaded.
        // MyUtil.nextSeq derives the next index from it.
        if (title_list == null)
            count = 0;
        else
            count = title_list.size();

        int seq = MyUtil.nextSeq(currentPager, count);
        clickTopButton(seq);
    }

    public void updateSelectSubject(String requestCode) {
    }

    /****************************************************
     * 功能描述：响应 地图模块的事件
     *******************************************/
    public void clickItemByMapView(String event, String desc, int seq) {
        // Only "event-change" does anything. updateUI reloads subject data only if subject_list
        // was already cleared, for example by needRefreshData.
        event = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(event)) {

        } else if (event.equals("event-change")) {
            clickMapItem();

        }
    }

    private void clickShowDetail(int seq) {
    }

    /****************************************************
     * 功能描述：更新数据
     *******************************************/
    private void clickMapItem() {
        updateUI();
    }

    private void prevHandle() {
        if (paragraph_list_by_video == null) {
            ToastUtil.show("\n切换未成功 errcode=A1\n");
            return;
        }

        int seq = MyUtil.prevSeq(this.seq_selected_video,
                paragraph_list_by_video.size());
        // The toast fires when the computed index is 0; switchHandle still runs with it.
        if (seq == 0) {
            ToastUtil.show("\n到第一个了\n");
        }

        switchHandle(seq);
    }

    private void nextHandle() {
        if (paragraph_list_by_video == null) {
            ToastUtil.show("\n切换未成功 errcode=A1\n");
            return;
        }

        int seq = MyUtil.nextSeq(this.seq_selected_video,
                paragraph_list_by_video.size());
        // The toast fires when the computed index is the last one in paragraph_list_by_video.
        if (seq == paragraph_list_by_video.size() - 1) {
            ToastUtil.show("\n到最后一个了\n");
        }

        switchHandle(seq);
    }

    private void moveHandle(int seq) {
        switchHandle(seq);
    }

    private void switchHandle(int seq) {
        // An invalid index, or a null list, leaves seq_selected_video unchanged and shows errcode
        // A2.
        if (!MyUtil.isValidListAndSeq(paragraph_list_by_video, seq)) {
            ToastUtil.show("\n切换未成功 errcode=A2\n");
            return;
        }

        this.seq_selected_video = seq;
    }

    /**
     * The entity is set up in this order: listener, updateEntity, then the shared paragraph list
     * with all-cycle on, and finally playback from index 0. All callbacks are empty except
     * onNotifyCompleteAt, which returns true.
     */
    public void updateAudioOnceManageEntity() {
        if (audio_once_entity == null) {
            audio_once_entity = new AudioManageNewEntity();
            audio_once_entity.parent_activity = parent_activity;
        } else {
            audio_once_entity.stopDownload();
            audio_once_entity.stopAudioPlay();
            audio_once_entity.statInit();
        }

        audio_once_entity.is_audio_sample = false;

        audio_once_entity.setMyListener(new AudioManageNewEntity.onMyListener() {

            @Override
            public void onTimerHandler(int seconds) {
            }

            @Override
            public void onStartDownloadOneAudioFile(int seq) {
            }

            @Override
            public void onPosition(int seq, int percent, int total) {
            }

            @Override
            public void onNotifyStartHandleExampleAt(int position) {
            }

            @Override
            public void onNotifyDataSetChangedByAudioManage() {
            }

            @Override
            public boolean onNotifyCompleteAt(int seq) {
                return true;
            }

            @Override
            public void onMemoryNotEnough() {
            }

            @Override
            public void onFinishDownloadOneAudioFile(int seq) {
            }

            @Override
            public void onFailureDownloadOneAudioFile(int seq) {
            }
        });

        audio_once_entity.updateEntity();
        // This is the same list object on every call; it is cleared rather than replaced, then
        // handed to the entity as paragraph_list.
        makeParagraphListAudio();

        audio_once_entity.is_all_cycle = true;
        audio_once_entity.paragraph_list = paragraph_list_auto_audio;

        audio_once_entity.clickPlayOrPause(0);
    }

    public void makeParagraphListAudio() {
        if (paragraph_list_auto_audio == null) {
            paragraph_list_auto_audio = new ArrayList<ParagraphBean>();
        } else {
            paragraph_list_auto_audio.clear();
        }
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////
    // 操作部分
    // /////////////////////
    public void clickTitle() {
        // Only a root bean with objectid "chinese-englishhome" reacts to a title tap, by opening
        // the range switch from MineHomeView.
        if (root_bean != null) {
            String objectid = SPStringUtil.checkNull(root_bean.getObjectid());
            SPStringUtil.checkNull(root_bean.getCaption());
            if (objectid.equals("chinese-englishhome")) {
                MineHomeView.clickSwitchRange(parent_activity);
            }
        }
    }

    public void openKiMapActivity() {
        // The request code lets the hosting activity match the map activity's result to this view.
        SPViewUtil.openKiMapActivity(parent_activity, true, "", "",
                Constants.SubjectHomeView_Request_KiMapActivity_Code);
    }

    private void clickSearch() {
        String input_search = "";
        SPViewUtil.openVoiceSearchActivity(parent_activity, input_search);
    }

    public void clickShowSubjectList() {

        // With no listener set, the tap does nothing.
        if (viewListener != null) {
            viewListener.onClickItem("event-show-subject-switch", "", 0);
        }
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////
    // 事件响应
    // //////////////////////////////////
    public static void savePageSetting(int pagerSeq) {
        // The index is stored as a string under kihome/ui/last-pagenumber;
        // analyzeDefaultPagerToShow reads it back with toInteger.
        SettingEntity.saveSettingItem("kihome", "ui", "last-pagenumber", ""
                + pagerSeq);
    }

    @Override
    public void onClick(View v) {
        // rl_subject_list and rl_switch share the same action.
        int id = v.getId();
        if (id == R.id.rl_more) {
            openKiMapActivity();

        } else if (id == R.id.rl_subject_list || id == R.id.rl_switch) {
            clickShowSubjectList();

        } else if (id == R.id.rl_search) {
            clickSearch();

        } else if (id == R.id.tv_title) {
            clickTitle();

        }
    }

    /****************************************************
     * 功能描述：处理back，始终不拦截
     *******************************************/
    public boolean handleWhenBackKeydown() {
        if (currentPager == Page_Map) {

        } else if (currentPager == Page_Article) {

        } else {

        }

        return false;
    }

    public void stopAllByVideoPage() {
        if (pagerList == null || pagerList.size() == 0)
            return;

        // The instanceof check means this acts only when pager 0 is a ModuleVideoPager.
        ModuleVideoPager videoPager = this.pagerList.get(0) instanceof ModuleVideoPager
                ? (ModuleVideoPager) this.pagerList.get(0) : null;
        if (videoPager != null)
            videoPager.stopAll();
    }

    /****************************************************
     * 功能描述：停止掉picture的播放
     *******************************************/
    public void stopAllByPicturePage() {
        if (pagerList == null)
            return;

        // Index 1 is used whether or not is_exist_video is set, so at least two pagers must exist
        // before anything is stopped.
        int seq = 1;
        if (this.is_exist_video) {
            seq = 1;
        }

        if (pagerList == null || pagerList.size() < seq + 1)
            return;

        SubjectPicturePager picturePager = pagerList.get(seq) instanceof SubjectPicturePager
                ? (SubjectPicturePager) pagerList.get(seq) : null;
        if (picturePager != null)
            picturePager.stopAll();
    }

    public void stopAllBySpecialtyPage() {
        if (pagerList == null)
            return;

        // Index 3 is used in both cases, so at least four pagers must exist, and pager 3 must be a
        // ModuleQAPager.
        int seq = 3;
        if (this.is_exist_video) {
            seq = 3;
        }

        if (pagerList == null || pagerList.size() < seq + 1)
            return;

        ModuleQAPager qaPager = pagerList.get(seq) instanceof ModuleQAPager
                ? (ModuleQAPager) pagerList.get(seq) : null;
        if (qaPager != null)
            qaPager.stopAll();
    }

    public void stopAll() {
    }

    public void handleWhenOpenNewActivity() {
        if (pagerList == null) {
            return;
        }
    }

    /**
     * Every pager gets onPause first, then handleWhenOpenNewActivity runs. Exceptions are logged
     * as text and not rethrown.
     */
    public void onPause() {
        try {
            if (this.pagerList != null) {
                Iterator<BasePager> iterator = this.pagerList.iterator();
                while (iterator.hasNext()) {
                    BasePager basePager = iterator.next();
                    basePager.onPause();
                }
            }

            handleWhenOpenNewActivity();

        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void onResume() {
        // Unlike onPause, an exception thrown by a pager here propagates to the caller.
        if (this.pagerList != null) {
            Iterator<BasePager> iterator = this.pagerList.iterator();
            while (iterator.hasNext()) {
                BasePager basePager = iterator.next();
                basePager.onResume();
            }
        }
    }

    public void onDestroy() {
        // Each pager gets onDestroy; the list itself is kept.
        if (pagerList != null) {
            Iterator<BasePager> iterator = this.pagerList.iterator();
            while (iterator.hasNext()) {
                BasePager basePager = iterator.next();
                basePager.onDestroy();
            }
        }
    }

    /**
     * Only one listener is held, and a later call replaces the earlier one.
     */
    public void setOnMyListener(SPListenerHolder.onViewListener listener) {
        this.viewListener = listener;
    }

    public void refreshDataAndUIWhenDownload() {
    }

}
