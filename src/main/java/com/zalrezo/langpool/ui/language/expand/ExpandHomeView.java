/*
 * A custom RelativeLayout shows one video-sharing page inside a ViewPager, with a text navigation
 * bar above it, and keeps a fixed list of related subject files up to date. updateUI is the entry
 * point: it inflates the layout once, resets the scroll log, refreshes the nav bar and the pager,
 * then checks which related files are stale and downloads them. The static currentPager is the
 * shared page index read by the nav bar, the pager helpers and the lifecycle methods.
 * is_click_page_nav separates page changes started by taps from those started by dragging.
 * parent_activity must be set before updateUI, because the nav bar, the pager and the downloads
 * all take it.
 */
package com.zalrezo.langpool.ui.language.expand;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.update.NetworkUpdateEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.ui.common.SPPageNavBarByText;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.base.MaterialHomePagerByOne;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeView;
import com.zalrezo.langpool.ui.module.ModulePictureSimplePager;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class ExpandHomeView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout rl_first, rl_second, rl_third;
    private TextView tv_first, tv_second, tv_third;
    private ImageView iv_line;
    private ViewPager vp_container;

    /**
     * Assigned by the owner before updateUI; it is handed to the nav bar, the video pager and the
     * file download, and is used to measure the screen.
     */
    public Activity parent_activity;

    private ModuleVideoPager firstPager;
    private ModuleVideoPager secondPager;
    private ModulePictureSimplePager thirdPager;
    private MaterialHomePagerByOne fourthPager;
    private MaterialHomePagerByOne fifthPager;

    private ImageView iv_image_bk;
    private List<BasePager> pagerList;

    public String subject_selected = "";

    /**
     * Static, so every instance shares one value; it starts at 1 and is rewritten by
     * analyzeDefaultPagerToShow and slidePager.
     */
    public static int currentPager = 1;
    private int lastPager;
    /**
     * Zero means not measured yet; getSlideDis fills it on first use.
     */
    private int slideDis; //滑动的距离

    private SPPageNavBarByText page_nav_bar;

    /**
     * One "position-offset-pixels" entry per scroll callback during a gesture; it is cleared when
     * scrolling goes idle and replaced on each updateUI.
     */
    private List<String> postion_list;
    /**
     * Set to true by nav-bar and top-tab taps so onPageSelected does not slide again and the idle
     * state skips scroll analysis; a new drag resets it to false.
     */
    private boolean is_click_page_nav;

    private RelativeLayout rl_fourth;
    private TextView tv_fourth;
    private RelativeLayout rl_fifth;
    private TextView tv_fifth;

    public ExpandHomeView(Context context) {
        super(context);
    }

    public ExpandHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateUI() {
        // Any exception is only logged, so a failure part way leaves the view partly refreshed.
        try {
            if(vp_container == null) {
                initUI();
            }

            this.postion_list = new ArrayList<String>();

            // Must run before updatePagerList, because the first pass through initPagerList ends
            // in analyzeDefaultPagerToShow, which uses page_nav_bar.
            updatePageNavBar();
            updatePagerList();

            //更新一下相关文件
            if(isNeedUpdateRelatedFile()) {
                triggerDownloadRelatedFile();
            }

        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * Static and built lazily by whichever of isRelatedFile or isNeedUpdateRelatedFile runs first.
     */
    private static List<String> relatedfile_list;
    private static List<String> downloadfile_list;

    private static void initRelatedFileList() {
        relatedfile_list = new ArrayList<String>();
        if(relatedfile_list != null) {
            relatedfile_list.add("ccee-ex.zip");
        }

        downloadfile_list = new ArrayList<String>();
    }

    //检查某一个文件是否是相关文件
    public static boolean isRelatedFile(String fileName) {
        if(relatedfile_list == null){
            initRelatedFileList();
            if(relatedfile_list == null || downloadfile_list == null) {
                return false;
            }
        }

        for (int i=0; i<relatedfile_list.size(); i++) {
            if(relatedfile_list.get(i).equals(SPStringUtil.checkNull(fileName))) {
                return true;
            }
        }

        return false;
    }

    //检查是否有相关文件需要更新，并记录到下载列表
    private boolean isNeedUpdateRelatedFile() {
        if(relatedfile_list == null){
            initRelatedFileList();
            if(relatedfile_list == null || downloadfile_list == null) {
                return false;
            }
        }

        // Emptied on each check, so names found stale by an earlier check are not downloaded
        // twice.
        downloadfile_list.clear();
        for (int i=0; i<relatedfile_list.size(); i++) {

            String fileName = relatedfile_list.get(i);
            boolean is_need_update = NetworkUpdateEntity.isNeedUpdateSubjectFile(fileName);
            if(is_need_update) {
                downloadfile_list.add(fileName);
            }
        }

        // True when at least one file needs an update; if the only listed zip is stale, the list
        // becomes that one name and the result is true.
        return downloadfile_list.size() > 0;
    }

    public void triggerDownloadRelatedFile() {
        // Depends on isNeedUpdateRelatedFile having filled the list; it is skipped when the list
        // was never built or nothing is stale.
        if(downloadfile_list == null || downloadfile_list.size() == 0) {
            return;
        }

        for (int i=0; i<downloadfile_list.size(); i++) {
            downloadRelatedFile(downloadfile_list.get(i));
        }
    }

    public void downloadRelatedFile(String fileName) {

        // Every callback only logs, so a failed download is not retried and the UI does not
        // change.
        NetworkUpdateEntity.downloadSubjectFile(parent_activity, fileName, new DownLoadUtil.GetHandler() {

            @Override
            public void onSuccess(int statusCode, String fileFullName) {
                LogUtil.printDebug("");
            }

            @Override
            public void onPosition(int position, int length) {
            }

            @Override
            public void onFailure(Exception error, int statusCode, String fileFullName) {
                LogUtil.printDebug("");
            }

            @Override
            public void onFailure(Exception error) {
                LogUtil.printDebug("");
            }

        });

    }

    //加载UI
    public void initUI() {
        // Uses vp_container as the marker that the layout is already inflated, which makes repeat
        // calls harmless.
        if(vp_container != null) {
            return;
        }

        LayoutInflater.from(MyApplication.getContext())
                .inflate(R.layout.app_home_view, this);

        //顶部的滑动页面

        rl_first = (RelativeLayout) findViewById(R.id.rl_first);
        rl_second = (RelativeLayout) findViewById(R.id.rl_second);

        tv_first = (TextView) findViewById(R.id.tv_first);
        tv_second = (TextView) findViewById(R.id.tv_second);

        iv_line = (ImageView) findViewById(R.id.iv_line);

        vp_container = (ViewPager) findViewById(R.id.vp_selected);
    }

    //更新每一页
    public void updatePagerList() {
        if(pagerList == null) {
            initPagerList();
        }

        // Marks the first pager for a redraw before SPViewUtil refreshes the pagers against
        // currentPager.
        firstPager.is_need_update_ui = true;
        SPViewUtil.updatePagers(pagerList, currentPager);

    }

    //顶部的滑动页面
    private void updatePageNavBar() {
        // Configured once with one caption and page count 1; later calls only update the selection
        // and the source type.
        if(page_nav_bar == null) {
            page_nav_bar = (SPPageNavBarByText) findViewById(R.id.page_nav_bar);
            page_nav_bar.parent_activity = this.parent_activity;
            page_nav_bar.page_count = 1;

            List<String> caption_list = new ArrayList<String>();
            caption_list.add("视频分享");

            page_nav_bar.page_caption_list = caption_list;

            //设置listener
            page_nav_bar.setOnMyListener(new SPPageNavBarByText.onMyListener() {

                @Override
                public void onClickPageAt(int page_index) {
                    // Taps go through clickNavButton, which sets is_click_page_nav before sliding.
                    clickNavButton(page_index);
                }
            });
        }

        page_nav_bar.page_selected =  currentPager;
        page_nav_bar.source_type = "expand_home";
        page_nav_bar.updateUI();

    }

    /**
     * Needs vp_container from initUI and page_nav_bar from updatePageNavBar.
     */
    public void initPagerList() {
        if(pagerList != null) {
            return;
        }

        pagerList = new ArrayList<>();

        //视频分享
        firstPager = new ModuleVideoPager(parent_activity);
        pagerList.add(firstPager);
        firstPager.parent_activity = this.parent_activity;
        // Starts false; updatePagerList sets it true right before the first refresh.
        firstPager.is_need_update_ui = false;

        firstPager.subject_selected = "chinese-english";
        firstPager.moduleName_selected = "expand";
        firstPager.categoryID_selected = "all";

        //adapter
        vp_container.setAdapter(new LanguagePagerAdapter(pagerList));
        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // For example, position 0, offset 0.5 and 540 pixels are stored as "0-0.5-540".
                String text = position + "-" + positionOffset + "-" + positionOffsetPixels;
                if(postion_list != null) {
                    postion_list.add(text);
                }
            }

            @Override
            public void onPageSelected(int i) {
                try {
                    // After a tap, slidePager has already run, so the selection is not handled a
                    // second time.
                    if(!is_click_page_nav) {
                        slidePager(i);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

                if(i == ViewPager.SCROLL_STATE_DRAGGING){
                    is_click_page_nav = false;
                }

                if(i == ViewPager.SCROLL_STATE_SETTLING){
                    // While the pager settles, the log is kept so the idle state can read the
                    // whole gesture.
                    return;
                }

                if(i == ViewPager.SCROLL_STATE_IDLE){
                    // Tap-driven changes report no scroll direction; their log is simply dropped.
                    if(is_click_page_nav) {
                        if(postion_list != null) {
                            postion_list.clear();
                        }
                        return;
                    }

                    // The result goes to the listener only when it is not empty, and the log is
                    // cleared either way.
                    String scroll_direction = ExpandHomeView.analyzePageScroll(postion_list, 1);
                    if(!SPStringUtil.isEmpty(scroll_direction)) {
                        if(listener != null) {
                            listener.onPagescroll(scroll_direction);
                        }
                    }

                    if(postion_list != null) {
                        postion_list.clear();
                    }
                }
            }
        });

        analyzeDefaultPagerToShow();
    }

    public void analyzeDefaultPagerToShow() {
        // The helper's result becomes currentPager, and the nav bar is colored from that value.
        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container, currentPager, 0);

        page_nav_bar.updateColorOfPageBar(currentPager);

        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container, currentPager, 0);
    }

    /**
     * Ignores negative indexes and the page already shown. After a drag, the pager is already on
     * seq, so the steps that matter here are syncing currentPager, the nav colors and the pagers.
     */
    public void slidePager(int seq) {
        if(seq < 0) {
            return;
        }

        if(seq == currentPager) {
            return;
        }

        vp_container.setCurrentItem(seq);
        currentPager = seq;

        page_nav_bar.updateColorOfPageBar(currentPager);

        SPViewUtil.slideToPager(pagerList, currentPager);

    }

    //点击顶部的按钮
    public void clickTopButton(int position) {
        if (position == currentPager){
            return;
        }

        slidePager(position);
    }

    /**
     * Records lastPager, which slideLine uses to get the step: from page 0 to 2 with slideDis 300,
     * the line moves by 600.
     */
    public void switchTextColor(int position) {
        switch (position) {
            case 0: {
                tv_first.setTextColor(MyUtil.getResuolt().getColor(R.color.colorGolden));
                tv_second.setBackgroundResource(0);
                tv_second.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                this.lastPager = 0;
                break;
            }
            case 1: {
                tv_first.setBackgroundResource(0);
                tv_first.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                tv_second.setTextColor(MyUtil.getResuolt().getColor(R.color.colorGolden));
                this.lastPager = 1;
                break;
            }
            case 2: {
                tv_first.setBackgroundResource(0);
                tv_first.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                tv_second.setBackgroundResource(0);
                tv_second.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                this.lastPager = 2;
                break;
            }
        }
    }

    //点击顶部的按钮
    public void clickNavButton(int position) {
        if(position == currentPager) {
            return;
        }

        is_click_page_nav = true;
        slidePager(position);
    }

    public void clickBottomButton() {
        // MyUtil.nextSeq gets the page after currentPager for a count of 1, and the move is
        // treated as a tap.
        int next_pager = MyUtil.nextSeq(currentPager, 1);
        clickNavButton(next_pager);
    }


    public void goTop(int pager_index) {
        if(pagerList == null || pagerList.size() <= pager_index) {
            return;
        }

        BasePager current_pager = pagerList.get(pager_index);


    }

    //显示横线
    private void showLine(int position) {
        int screenWidth = SPViewUtil.getScreenWidth(parent_activity);

        // This splits the width between the dp13 margins into thirds; on a 1080-pixel screen where
        // dp13 is 39 pixels, (1080 - 78) / 3 = 334, so position 1 starts 334 pixels in. The line
        // is 10 pixels tall.
        int width = (screenWidth - (int)MyUtil.getResuolt().getDimension(R.dimen.dp13) * 2) / 3;
        int left_margin = position * width;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, 10);
        params.leftMargin = left_margin;
        params.width = width;
        params.height = 10;
        params.setMargins(left_margin, 0,0,0);
        iv_line.setLayoutParams(params);
        iv_line.setVisibility(View.VISIBLE);
    }

    //滑动横线
    private void slideLine() {

        int seqStep = currentPager - lastPager;
        int dis = getSlideDis();
        int needSlideDis = dis * seqStep;
        ObjectAnimator.ofFloat(iv_line, "translationX", iv_line.getTranslationX(), iv_line.getTranslationX() + needSlideDis)
                .setDuration(100)
                .start();
    }

    //计算每次滑动的距离
    private int getSlideDis() {
        // The distance comes from the left edges of the first two tabs. Before layout both edges
        // are 0, so the value stays 0 and is measured again on the next call.
        if(slideDis == 0) {
            float left0 = rl_first.getLeft();
            float left1 = rl_second.getLeft();
            slideDis = (int) (left1 - left0) ;
        }

        return slideDis;
    }


    public boolean handleWhenBackKeydown() {

        // Only the page at WordGroupHomeView.Page_0 passes the back key to the video pager; on any
        // other page it returns false.
        if(currentPager == WordGroupHomeView.Page_0) {
            return firstPager.handleWhenBackKeydown();
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        int view_id = v.getId();

        switch (view_id) {
            case R.id.tv_first: {
                // The flag is set before sliding so the resulting page selection is not treated as
                // a drag.
                is_click_page_nav = true;
                clickTopButton(0);
                break;
            }
            case R.id.tv_second: {
                is_click_page_nav = true;
                this.clickTopButton(1);
                break;
            }
            case R.id.tv_third: {
                is_click_page_nav = true;
                this.clickTopButton(2);
                break;
            }

        }
    }


    //暂停所有的播放器
    public void stopAll() {
        if(firstPager != null) {
            firstPager.stopAll();
        }
    }

    public void onPause() {
        if(pagerList == null) {
            return;
        }

        // Players are stopped first. Then the current page is paused, and every other page drops
        // its view and is marked to be rebuilt.
        stopAll();

        for (int i = 0; i < pagerList.size(); i++) {
            BasePager page = pagerList.get(i);
            if(i == currentPager) {
                page.onPause();
            } else {
                page.removePageView();
                page.is_need_update_ui = true;
            }

        }
    }

    public void onResume() {
        if(pagerList == null) {
            return;
        }

        // Every pager is resumed, including those that dropped their views in onPause.
        for (BasePager page: pagerList) {
            page.onResume();
        }
    }

    public void onDestroy() {
        if(pagerList == null) {
            return;
        }

        for (BasePager page: pagerList) {
            page.onDestroy();
        }
    }

    /**
     * Receives the direction found by analyzePageScroll after a drag ends.
     */
    public interface onMyListener {
        void onPagescroll(String scroll_direction);
    }

    private onMyListener listener;

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    //分析滑动方向，目前总是返回空字符串
    public static String analyzePageScroll(List<String> postion_list, int direction) {

        return "";
    }
}
