/*
 * A RelativeLayout that inflates a title area, a page-type bar and a ViewPager, then hosts a pager
 * list that initPagerList fills with a single SubjectLinkPager. updateUI drives the whole
 * sequence: it inflates once, loads subject data through KiMapView, builds or refreshes the pager
 * list and sets the title. The selected index is held in currentPager and saved under the
 * "collecthome"/"ui"/"last-pagenumber" setting; it is restored when the list is first built.
 * slidePager keeps the ViewPager, the nav bar, that setting and the listener in step, and
 * lifecycle calls are passed on to every pager.
 */
package com.zalrezo.langpool.ui.collect;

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
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPPageNavBar;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.ki.KiMapView;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.ui.subject.SubjectLinkPager;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 窗口包括3部分：标题，页面类型选择栏，内容页面（显示选择的页面）
 * 业务逻辑：接受上一窗口的操作，切换页面。对窗口并不操作
 * 外部接口：
 * 切入其中页面
 */
public class CollectHomeView extends RelativeLayout implements View.OnClickListener {

    //每个页面的序号
    public static int Page_Total=1; //总页面数
    /**
     * Defaults to 0, the index at which initPagerList adds linkPagerAll.
     */
    public static int Page_LinkAll;

    public static int Page_Max;

    //当前选中页面
    public int currentPager=0;

    private RelativeLayout rl_title;
    private TextView tv_title;
    private TextView tv_desc;
    private RelativeLayout rl_page_type_bar;
    private SPPageNavBar page_type_bar;
    private ViewPager vp_container;
    public Activity parent_activity;

    private List<BasePager> pagerList;
    private List<ParagraphBean> subject_list;

    private SubjectLinkPager linkPagerAll;
    /**
     * When true, onPageSelected skips slidePager; the only write shown resets it to false when a
     * drag starts.
     */
    private boolean is_click_page_type;
    /**
     * Receives "event-page-singleclick" with the page index, plus item events relayed from
     * linkPagerAll; while it is null those events are dropped.
     */
    private SPListenerHolder.onViewListener listener;

    public CollectHomeView(Context context) {
        super(context);
    }

    public CollectHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollectHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null vp_container means the layout is not inflated yet, so initUI runs only on the first
     * call. Any exception is logged and swallowed, so a failure part way through can leave the
     * title or the pagers not updated.
     */
    public void updateUI(){
        try {
            if(vp_container==null){
                initUI();
            }

            KiMapView.loadSubjectAll();

            updateData();

            updatePagerList();

            updateTitle();
        }catch (Exception e){
            LogUtil.printError(e);
        }
    }

    /**
     * 页面初始化
     */
    public void initUI(){
        // Inflating with this view as root attaches the layout's children here, which findViewById
        // below needs.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.collect_home_view,this);

        rl_title = findViewById(R.id.rl_title);
        tv_title=findViewById(R.id.tv_title);
        tv_desc=findViewById(R.id.tv_desc);

        rl_page_type_bar = findViewById(R.id.rl_page_type_bar);
        page_type_bar=findViewById(R.id.page_type_bar);
        vp_container = findViewById(R.id.vp_selected);
    }

    /**
     * 更新数据
     */
    public void updateData(){

    }

    /**
     * Returns early until initPagerList has created pagerList, so a call before updatePagerList
     * leaves the title unchanged.
     */
    public void updateTitle(){
        if(tv_title==null || pagerList==null){
            return;
        }

        String title_text = "我的";
        tv_title.setText(title_text);
    }

    /**
     * Page 0 gets a fixed caption, and subject pages read subject_list at currentPager-1. For
     * example, currentPager 2 reads subject_list[1]. A null bean falls back to the generic
     * caption.
     */
    public void updateTitleWith2layer(){
        if(tv_title==null || pagerList==null){
            return;
        }

        String title_text;
        if(currentPager==0){
            title_text="全部行业";
        }else if(currentPager<=0||currentPager>pagerList.size()){
            title_text="行业";
        }else{
            ParagraphBean paragraphBean = subject_list.get(currentPager-1);
            if(paragraphBean==null){
                title_text="行业";
            }else{
                title_text = SPStringUtil.checkNull(paragraphBean.getCaption());
            }
        }
        tv_title.setText(title_text);

        String desc_text = "自己收藏的链接";
        tv_desc.setText(desc_text);
    }

    /**
     * 切换按钮
     */
    private void updatePageTypeBar(){
        page_type_bar.parent_activity = parent_activity;

        if(pagerList==null){
            page_type_bar.page_count=0;
        }else{
            page_type_bar.page_count=pagerList.size();
        }
        page_type_bar.is_need_text=false;
        page_type_bar.page_selected=currentPager;
        page_type_bar.setOnMyListener(new SPPageNavBar.onMyListener() {
            @Override
            public void onClickPageAt(final int page_index) {

            }
        });
        page_type_bar.updateUI();
        page_type_bar.updatePageCaption("","","","","","");
    }

    /**
     * 更新List
     */
    public  void updatePagerList(){
        if(pagerList==null){
            initPagerList();
        }else{
            linkPagerAll.is_need_update_ui=true;
        }

        linkPagerAll.parent_activity = parent_activity;
        linkPagerAll.is_need_update_ui=true;
        linkPagerAll.subject_selected="chinese-home";
        linkPagerAll.subject_root ="";
        linkPagerAll.subject_bean =null;
        linkPagerAll.is_side_finish =false;
        linkPagerAll.is_need_side_navigation=true;
        updatePagers();
    }

    /**
     * 初始化页面列表
     */
    public  void initPagerList(){
        // Keeps a second call from adding another pager and another page-change listener.
        if(pagerList !=null){
            return;
        }

        pagerList=new ArrayList<>();

        //全部链接
        linkPagerAll = new SubjectLinkPager(parent_activity);
        pagerList.add(linkPagerAll);

        vp_container.setAdapter(new LanguagePagerAdapter(pagerList));
        // User swipes reach slidePager through onPageSelected, which keeps currentPager and the
        // saved setting in line with what is shown.
        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                try{
                    if(!is_click_page_type){
                        slidePager(position);
                    }
                }catch (Exception e){
                    LogUtil.printError(e);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Starting a drag clears the flag, so the next selected page is treated as a
                // swipe.
                if(state== ViewPager.SCROLL_STATE_DRAGGING){
                    is_click_page_type=false;
                }
            }
        });

        linkPagerAll.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String msg, int position) {
                if(listener!=null){
                    listener.onClickItem(event,msg,position);
                }
            }
        });

        // Runs after the adapter is set, so SPViewUtil can act on a populated ViewPager.
        analyzeDefaultPagerToShow();
    }

    /**
     * 默认显示页面
     */
    public void analyzeDefaultPagerToShow(){
        String page_number_str = SettingEntity.loadSettingItem("collecthome","ui","last-pagenumber");
        if(SPStringUtil.isEmpty(page_number_str)){
            currentPager=0;
        }else{
            currentPager= SPStringUtil.toInteger(page_number_str);
        }
        currentPager= SPViewUtil.analyzeDefaultPagerToShow(vp_container,currentPager);
        if(pagerList !=null && currentPager >= pagerList.size()){
            currentPager=0;
        }
        //保存当前页面序号
        savePageSetting(currentPager);
        page_type_bar.switchToPageAt(currentPager);
        if(listener!=null){
            listener.onClickItem("event-page-singleclick","",currentPager);
        }
    }

    /**
     * 更新页面
     */
    private void updatePagers(){
        SPViewUtil.updatePagers(pagerList,currentPager);

        int page_index = currentPager;
        if(page_index==Page_LinkAll){
        }
    }

    /**
     * 切换页面
     * @param page_index 目标页面序号
     */
    public void slidePager(final int page_index){
        if(page_index<0){
            return;
        }
        if(page_index==currentPager){
            return;
        }
        //切换页面
        vp_container.setCurrentItem(page_index);
        currentPager=page_index;
        savePageSetting(currentPager);
        page_type_bar.switchToPageAt(currentPager);
        SPViewUtil.slideToPager(pagerList,currentPager);

        if(listener!=null){
            listener.onClickItem("event-page-singleclick","",page_index);
        }
    }

    /**
     * Tapping the page that is already shown goes to its top; any other index switches pages.
     */
    public void clickTopButton(final int page_index){
        if(page_index==currentPager){
            goTop(page_index);
        }else{
            slidePager(page_index);
        }
    }

    /**
     * Returns when the list is missing or page_index is out of range.
     */
    public void goTop(final int page_index){
        if(pagerList ==null || pagerList.size() <= page_index){
            return;
        }
        BasePager basePager= pagerList.get(page_index);
        if(page_index== Page_LinkAll){
        }
    }

    public void refreshDataWhenChangeLink() {
        if(linkPagerAll!=null){
            linkPagerAll.refreshDataWhenChange();
        }
    }

    /**
     * Stored as a decimal string, which analyzeDefaultPagerToShow converts back to an int.
     */
    public static void savePageSetting(final int page_index){
        SettingEntity.saveSettingItem("collecthome","ui","last-pagenumber",page_index+"");
    }

    /**
     * Returns false on both branches, so the back key is never consumed here.
     */
    public boolean handleWhenBackKeydown(){
        if(currentPager==Page_LinkAll){
            return false;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.rl_title:
                break;
        }
    }

    /**
     * Does nothing while pagerList is null or page 0 is current. Otherwise it casts the first
     * pager to SubjectLinkPager and flags it to reload its UI.
     */
    public void handleWhenOpenNewActivity(){
        if(pagerList ==null){
            return;
        }else{
            if(pagerList.size() <0 || currentPager==0){
            }else{
                SubjectLinkPager linkPagerAll = (SubjectLinkPager) pagerList.get(0);
                if(linkPagerAll!=null){
                    linkPagerAll.handleWhenOpenNewActivity();
                    linkPagerAll.is_need_update_ui=true;
                }
            }
        }
    }

    /**
     * Each pager is paused before handleWhenOpenNewActivity runs; failures are logged as text
     * rather than thrown.
     */
    public void onPause() {
        try {
            if(pagerList !=null){
                for (BasePager basePager:pagerList){
                    basePager.onPause();
                }
            }
            handleWhenOpenNewActivity();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * No try block here, unlike onPause, so an exception from a pager propagates to the caller.
     */
    public void onResume() {
            if(pagerList !=null){
                for (BasePager basePager:pagerList){
                    basePager.onResume();
                }
            }
    }

    public void onDestroy() {
            if(pagerList !=null){
                for (BasePager basePager:pagerList){
                    basePager.onDestroy();
                }
            }
    }

    /**
     * Set it before the first updateUI to receive the initial page event sent from
     * analyzeDefaultPagerToShow.
     */
    public void setOnMyListener(SPListenerHolder.onViewListener listener) {
        this.listener=listener;
    }

    public void stopAll() {

    }
}
