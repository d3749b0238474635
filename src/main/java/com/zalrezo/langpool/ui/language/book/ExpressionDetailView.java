/*
 * Hosts three pages in a ViewPager under an SPPageNavBar: a video pager fed the video paragraph
 * list, an ExpressionDetailExamplePager fed the example paragraphs and outline bean, and a web
 * pager whose address is built from the expression key. The owner sets the public fields and calls
 * updateUI(activity). That call inflates the layout once, configures the nav bar, builds the
 * pagers and adapter on first use, and then refreshes every pager's data. Nav bar taps, the
 * tv_first/tv_second/tv_third click handler and swipes all end in slidePager, which keeps
 * currentPager, the ViewPager and the nav bar in step.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPPageNavBar;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.MaterialUnitVideoPager;
import com.zalrezo.langpool.ui.common.material.base.MaterialUnitWebPager;
import com.zalrezo.langpool.ui.common.myview.SPVideoListView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ExpressionDetailView extends RelativeLayout implements View.OnClickListener {

    public Activity parent_activity;
    public String sub_id;
    public String section_id;
    private String exam_subject, oral_level, search_keys;
    public String expression_key, expression_grammar;
    public ExpressionOutlineBean expression_outline_bean;
    public List<ParagraphBean> paragraph_list, paragraph_list_by_video;
    /**
     * Selected page index: 0 is video, 1 is examples, 2 is web. It starts at 1 and is replaced by
     * the result of SPViewUtil.analyzeDefaultPagerToShow when the pagers are first built.
     */
    public int currentPager = 1;//当前选中的条目

    public String video_url_current;

    /**
     * Set by onClick before it changes page, so the onPageSelected fired by setCurrentItem does
     * not call slidePager a second time; a drag (scroll state 1, SCROLL_STATE_DRAGGING) clears it
     * so that swipes are handled.
     */
    private boolean is_click_page_type;
    private SPPageNavBar page_type_bar;
    private ViewPager vp_container;
    private List<BasePager> pagerList;
    private MaterialUnitVideoPager firstPager;
    private ExpressionDetailExamplePager secondPager;
    private MaterialUnitWebPager thirdPager;

    private onMyListener listener;
    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    private SPVideoListView.onMyListener videoListlistener;
    public interface onMyListener{
    }

    public ExpressionDetailView(Context context) {
        super(context);
    }

    public ExpressionDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpressionDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The activity is stored before initPagerList can run, because the three pagers are
     * constructed with parent_activity.
     */
    public void updateUI(Activity activity){
        this.parent_activity = activity;
        if(vp_container == null){
            initUI();
        }
        updatePageTypeBar();
        updatePagerList();
    }

    public void initUI(){
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.page_view_with_title, this);
        page_type_bar = (SPPageNavBar)findViewById(R.id.page_type_bar);
        vp_container = (ViewPager) findViewById(R.id.vp_selected);
    }

    private void updatePageTypeBar(){
        page_type_bar.parent_activity = parent_activity;
        // The three nav bar pages match the three pagers, and a tap on one goes through
        // clickTopButton.
        page_type_bar.page_count = 3;
        page_type_bar.page_selected = currentPager;
        page_type_bar.setOnMyListener(new SPPageNavBar.onMyListener() {
            @Override
            public void onClickPageAt(int count) {
                clickTopButton(count);
            }
        });
        page_type_bar.updateUI();
    }

    public void initPagerList() {
        if(pagerList != null) return;
        pagerList = new ArrayList<>();
        firstPager = new MaterialUnitVideoPager(parent_activity);
        secondPager = new ExpressionDetailExamplePager(parent_activity);
        thirdPager = new MaterialUnitWebPager(parent_activity);

        // The add order fixes the indexes 0 video, 1 examples and 2 web, which currentPager, goTop
        // and onClick rely on.
        pagerList.add(firstPager);
        pagerList.add(secondPager);
        pagerList.add(thirdPager);

        LanguagePagerAdapter vpAdapter = new LanguagePagerAdapter(pagerList);
        vp_container.setAdapter(vpAdapter);
        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Any exception from a swipe-driven slidePager is logged and swallowed, so this
                // callback does not throw.
                try{
                    if (!is_click_page_type) {
                        slidePager(position);
                    }
                }catch (Exception e){
                    LogUtil.printError("Error OralUnitView onPageSelected: "+e);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == 1) {
                    is_click_page_type = false;
                }
            }
        });
        // Runs after the adapter is set, so the default page is applied to a populated ViewPager.
        analyzeDefaultPagerToShow();
    }

    public void analyzeDefaultPagerToShow(){
        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container, currentPager);
        page_type_bar.switchToPageAt(currentPager);
    }

    /**
     * Runs on every updateUI. It copies the current fields into each pager, marks each one with
     * is_need_update_ui, and then hands the list and currentPager to SPViewUtil.updatePagers.
     */
    public void updatePagerList(){
        if(pagerList == null) initPagerList();
        firstPager.parent_activity = parent_activity;firstPager.material_id = section_id;firstPager.paragraph_list = paragraph_list_by_video;
        firstPager.video_url_selected = video_url_current;
        firstPager.is_need_update_ui = true;
        secondPager.parent_activity = parent_activity;secondPager.expression_key = expression_key;secondPager.paragraph_list = paragraph_list;secondPager.expression_outline_bean = expression_outline_bean;
        secondPager.is_need_update_ui = true;

        // The web address is the site-1 prefix from SettingEntity, then the URL-encoded expression
        // key passed through checkNull, then the site-1 suffix; it is rebuilt on each update.
        String keyWord = SPStringUtil.encodeWebURLParam(expression_key);
        String webUrl = SettingEntity.loadWebPrefixByImageSite1()+ SPStringUtil.checkNull(keyWord) +SettingEntity.loadWebSuffixByImageSite1();
        thirdPager.web_url = webUrl;
        thirdPager.parent_activity = parent_activity;
        thirdPager.is_need_update_ui = true;

        // A new forwarding listener is attached on each update. It reads videoListlistener and
        // snapshotlistener when an event fires, and turns a non-member event into a
        // "no-content-privilege" hint through the snapshot listener.
        firstPager.setOnVideoListListener(new SPVideoListView.onMyListener() {
            @Override
            public void onClickItem(int count) {
                if (videoListlistener != null) {
                    videoListlistener.onClickItem(count);
                }
            }

            @Override
            public void onNotMember() {
                if (snapshotlistener != null) {
                    snapshotlistener.onShowHintHomeView("no-content-privilege", "", "", "");
                }
            }
        });
        // Only the example pager receives the wrapped snapshot listener.
        ParagraphAreaView.onSnapshotListener snapshot_listener = SPViewUtil.createSnapshotListner(snapshotlistener);
        secondPager.setOnSnapshotListener(snapshot_listener);
        updatePagers();
    }

    private void updatePagers(){
        SPViewUtil.updatePagers(pagerList, currentPager);
    }
    
    public void setTitle(String title){
    }

    /**
     * The early return ignores a repeat selection. setCurrentItem runs before currentPager
     * changes, so an onPageSelected it fires still sees a different page unless is_click_page_type
     * is set. Example: on page 1, a swipe to 2 arrives here with 2, moves the bar and records 2.
     */
    public void slidePager(int positionNow) {
        if (positionNow == currentPager) return;

        vp_container.setCurrentItem(positionNow);

        currentPager = positionNow;
        page_type_bar.switchToPageAt(currentPager);

        SPViewUtil.slideToPager(pagerList, currentPager);
    }

    /**
     * Tapping the page already shown scrolls it to the top instead of switching.
     */
    public void clickTopButton(int position) {
        if (position == currentPager) {
            goTop(position);
        } else {
            slidePager(position);
        }
    }

    /**
     * Indexes 0 and 1 scroll their pager to the top; index 2 is cast to the web pager, but no
     * action follows.
     */
    public void goTop(int index){
        if (pagerList == null) return;
        if (pagerList.size() < index) return;
        BasePager basePager = pagerList.get(index);

        if (index == 0) {
            MaterialUnitVideoPager pager = (MaterialUnitVideoPager) basePager;
            pager.goTop();
        } else if (index == 1) {
            ExpressionDetailExamplePager pager = (ExpressionDetailExamplePager) basePager;
            pager.goTop();
        } else if (index == 2) {
            MaterialUnitWebPager pager = (MaterialUnitWebPager) basePager;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_first:
                is_click_page_type = true;
                clickTopButton(0);
                break;
            case R.id.tv_second:
                is_click_page_type = true;
                clickTopButton(1);
                break;
            case R.id.tv_third:
                is_click_page_type = true;
                clickTopButton(2);
                break;
        }
    }

    /**
     * The lifecycle loops expect updateUI to have built pagerList.
     */
    public void onPause() {
        for (int i = 0; i < pagerList.size(); i++) {
            pagerList.get(i).onPause();
        }
    }

    public void onResume() {
        for (int i = 0; i < pagerList.size(); i++) {
            pagerList.get(i).onResume();
        }
    }

    public void onDestroy() {
        for (int i = 0; i < pagerList.size(); i++) {
            pagerList.get(i).onDestroy();
        }
    }

    /**
     * The video list listener is read only when its events fire, while the snapshot listener
     * reaches the example pager only when it is wrapped at the next updatePagerList.
     */
    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener snapshotlistener) {
        this.snapshotlistener = snapshotlistener;
    }

    public void setOnVideoListListener(SPVideoListView.onMyListener videolistlistener) {
        this.videoListlistener = videolistlistener;
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }
}
