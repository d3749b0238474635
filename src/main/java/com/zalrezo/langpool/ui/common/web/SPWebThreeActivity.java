/*
 * Shows one keyword searched on three web pages held in a ViewPager, with three tabs above it and
 * a line under the selected tab. updateActivityUI binds the views once and then calls updateUI on
 * every call. updateUI builds the three page URLs from the intent's mode and search text, creates
 * or refreshes the pagers, and wires the navigation view. Index 0, 1 and 2 of pagerParamList feed
 * pager 0, 1 and 2, and the static currentPager holds the showing page, so every instance of the
 * activity shares it. Tab clicks and swipes both end in switchPager, which moves the pager,
 * animates the line and recolours the tabs.
 */
package com.zalrezo.langpool.ui.common.web;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.ui.common.NavigationAreaView;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its three tabs and two close areas, as the navigation view's
 * listener, and takes handleCloseButton calls through SPWebViewInterface.
 */
public class SPWebThreeActivity extends BaseActivity implements SPWebViewInterface,NavigationAreaView.onMyListener{

    private RelativeLayout rl_tar;
    private TextView tv_first,tv_second,tv_third;
    private ViewPager vp_container;

    /**
     * Intent extra keys and values read by paramInit; any mode other than Param_Mode_Web,
     * including Param_Mode_Image or a missing extra, picks the image-search prefixes.
     */
    static public String Param_Mode = "mode";
    static public String Param_Mode_Image = "image_mode";
    static public String Param_Mode_Web = "web_mode";
    static public String Param_Search_Text = "search_text";

    private List<BasePager> pagerList;//界面结合
    /**
     * Static, so it is shared across instances and outlives one; updatePagerList sets it to 1 when
     * it first builds the pagers, and switchPager and onClick read it as the index of the showing
     * page.
     */
    static public int currentPager = 0;//当前界面位

    private ImageView iv_line;
    /**
     * Pixel gap between the first two tabs, cached by getSlideDis; 0 means not measured yet.
     */
    private int slideDis;
    /**
     * Index of the tab the underline sits under; slideLine moves the line by currentPager minus
     * this value.
     */
    private int lastPager;


    public SPWebOnePager firstPager;//三页
    private SPWebOnePager secondPager,thirdPager;
    private NavigationAreaView navigation_area_view;
    private List<String> navigation_caption_list;
    private List<PagerParamBean> pagerParamList;

    //关于搜索的链接字段
    public int beginningPager; //起始页
    private String search_mode;
    /**
     * Index into search_key_list of the keyword put into all three URLs; onClickFirst,
     * onClickSecond and onClickThird set it.
     */
    private int search_key_selected = 0;
    private List<String> search_key_list;
    private String sogou_prefix;
    private String baidu_prefix;
    private String bing_prefix;

    /**
     * True while a page change was started by a tab click, so onPageSelected does not run
     * switchPager a second time; a drag resets it.
     */
    private boolean isClick;
    private RelativeLayout rl_finish;
    private RelativeLayout rl_close;



    @Override
    public View initContentView() {
        View root_view = View.inflate(this,R.layout.web_three_activity,null);
        return root_view;
    }

    @Override
    public void updateActivityUI() {
        // vp_container is null only before the first call, so views are found and listeners
        // attached once, while updateUI runs on every call.
        if (vp_container == null) {
            rl_tar = (RelativeLayout) $(R.id.rl_tar);
            rl_finish = (RelativeLayout) $(R.id.rl_finish);
            rl_close = (RelativeLayout) $(R.id.rl_close);
            navigation_area_view = (NavigationAreaView) findViewById(R.id.navigation_area_view);
            tv_first = (TextView) $(R.id.tv_first);
            tv_second = (TextView) $(R.id.tv_second);
            tv_third = (TextView) $(R.id.tv_third);
            vp_container = (ViewPager)$(R.id.vp_container);
            iv_line = (ImageView)$(R.id.iv_line);

            tv_first.setOnClickListener(this);
            tv_second.setOnClickListener(this);
            tv_third.setOnClickListener(this);

            rl_finish.setOnClickListener(this);
            rl_close.setOnClickListener(this);
        }
        updateUI();
    }


    //更新数据核心方法
    public void updateUI() {
        updateData();
        updatePagerList();
        updateNavigationAreaView();
    }


    public void updateData() {
        // search_key_list doubles as the first-run flag: paramInit fills it and the prefixes from
        // the intent only once, so later calls reuse them and only the selected keyword can
        // change.
        if (search_key_list == null) {
            //参数初始化
            pagerParamList = new ArrayList<>();
            search_key_selected = 0;
            paramInit();
        }

        //清空参数列表，之后按顺序添加参数
        pagerParamList.clear();

        //参数分别加入3个参数,每个界面都要取一个参数，0,1,2别无选择必须按顺序加
        String search_key = search_key_selected < search_key_list.size() ? Uri.encode(search_key_list.get(search_key_selected)) : "";
        // An out-of-range selection gives an empty key, so each URL is just its prefix: with one
        // keyword and search_key_selected set to 2, sogou_url equals sogou_prefix. Otherwise the
        // keyword goes through Uri.encode, so spaces and non-ASCII text stay valid in the query.
        String sogou_url = sogou_prefix + search_key;
        String baidu_url = baidu_prefix + search_key;
        String bing_url = bing_prefix + search_key;

        // The add order must match pager order, because updatePager reads pagerParamList by the
        // same index as pagerList.
        PagerParamBean param1 = new PagerParamBean();
        param1.setText(sogou_url);
        pagerParamList.add(param1);

        PagerParamBean param2 = new PagerParamBean();
        param2.setText(baidu_url);
        pagerParamList.add(param2);

        PagerParamBean param3 = new PagerParamBean();
        param3.setText(bing_url);
        pagerParamList.add(param3);
    }


    //从intent中获取参数方法
    public void paramInit() {

        Intent intent = getIntent();
        search_mode = intent.getStringExtra(Param_Mode);
        // Only an exact match with Param_Mode_Web selects the web search prefixes; null or any
        // other value falls through to the image-search ones.
        if (search_mode != null && search_mode.equals(Param_Mode_Web)) {
            sogou_prefix = "http://www.sogou.com/web?query=";
            baidu_prefix =  "http://www.baidu.com/s?ie=utf8&wiseps=1&word=";
            bing_prefix = "http://cn.bing.com/search?q=";
        } else {
            sogou_prefix = "http://pic.sogou.com/pic/searchList.jsp?keyword=";
            baidu_prefix = "http://image.baidu.com/search/wiseala?tn=wiseala&iswiseala=1?ie=utf8&wiseps=1&word=";
            bing_prefix = "https://cn.bing.com/images/search?q=";
        }

        //构建搜索列表
        String search_text = intent.getStringExtra(Param_Search_Text);
        // A missing extra becomes an empty string, and a null filtered list becomes an empty one,
        // so updateData can always call size() on search_key_list.
        if (search_text == null) {search_text = "";}
        search_key_list = SPStringUtil.filterListByVoid(SPLanguageUtil.stringToList(search_text));
        if (search_key_list == null) {
            search_key_list = new ArrayList<>();
        }
    }

    private void updateNavigationAreaView() {
        // Runs only once, since the caption list is created here; later updateUI calls leave the
        // navigation view as it is.
        if (navigation_caption_list == null) {
            navigation_caption_list = new ArrayList<>();
            for (int i=0; i < search_key_list.size(); i++) {
                navigation_caption_list.add(search_key_list.get(i));
            }
            //设置父类activity，父类事件
            navigation_area_view.parent_activity = this;
            navigation_area_view.listener = this;
            navigation_area_view.updateUI();
        }
    }

    @Override
    public void onClickClose() {

    }

    public void onClickFirst() {
        // Picks keyword 0 for all three URLs and rebuilds them; picking the current one again
        // returns early so nothing is rebuilt. onClickSecond and onClickThird do the same for
        // indexes 1 and 2.
        if (search_key_selected == 0) {
            return;
        }
        search_key_selected = 0;
        updateUI();
    }

    public void onClickSecond() {
        if (search_key_selected == 1) {
            return;
        }
        search_key_selected = 1;
        updateUI();
    }

    public void onClickThird() {
        if (search_key_selected == 2) {
            return;
        }
        search_key_selected = 2;
        updateUI();
    }

    public void onClickFourth() {

    }

    public void updatePagerList() {
        // After the first build, only the showing page is given its fresh parameter here; the
        // others get theirs when they are selected.
        if (pagerList != null) {
            updatePager(SPWebThreeActivity.currentPager);
            return;
        }
        pagerList = new ArrayList<>();
        firstPager = new SPWebOnePager(this);
        secondPager = new SPWebOnePager(this);
        thirdPager = new SPWebOnePager(this);

        //设置父类activity
        firstPager.parent_activity = this;
        secondPager.parent_activity = this;
        thirdPager.parent_activity = this;

        pagerList.add(firstPager);
        pagerList.add(secondPager);
        pagerList.add(thirdPager);

        LanguagePagerAdapter adapter = new LanguagePagerAdapter(pagerList);
        vp_container.setAdapter(adapter);

        vp_container.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //如果不是因为点击引起的position改变
                if (!isClick) {
                    // Skipped after a tab click because onClick already ran switchPager; a swipe
                    // reaches here with isClick false, so the tabs and line are synced.
                    switchPager(position);
                }

                //只有当前页才显示，其他页都不显示
                for (int i=0; i < pagerList.size(); i++) {
                    // Only the selected page gets its parameter through updatePager; each other
                    // page gets onDestroy, so it is given its parameter again whenever it is
                    // selected.
                    if (i == position) {
                        updatePager(position);
                    } else {
                        final BasePager pager = pagerList.get(i);
                        pager.onDestroy();
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == 1) { //拖动事件
                    isClick = false;
                }
            }

        });

        // currentPager and lastPager are set to 1 before setCurrentItem, so the middle page is the
        // start and switchPager's equality check treats it as already current, leaving the line
        // and tab colours as laid out.
        currentPager = 1;
        beginningPager = currentPager;
        lastPager = currentPager;

        vp_container.setCurrentItem(currentPager);

    }

    private void updatePager(int position) {
        // Pairs the pager and the parameter at the same index and passes false as the second
        // updateUI argument.
        final BasePager pager = pagerList.get(position);
        PagerParamBean pagerParam = pagerParamList.get(position);
        pager.updateUI(pagerParam, false);
    }

    //滚动ACTION
    public void switchPager(int position) {


        if (position == SPWebThreeActivity.currentPager) {
            return;
        }

        //让每个看到的都是当前页
        vp_container.setCurrentItem(position);
        // currentPager must change before slideLine, and lastPager only after it, because
        // slideLine moves the line by their difference.
        SPWebThreeActivity.currentPager = position;


        slideLine();


        // The chosen tab turns colorGolden and the other two color333; lastPager records the new
        // position for the next slide.
        switch (position) {
            case 0:
                tv_first.setTextColor(MyUtil.getResuolt().getColor(R.color.colorGolden));
                tv_second.setTextColor(MyUtil.getResuolt().getColor(R.color.color333));
                tv_third.setTextColor(MyUtil.getResuolt().getColor(R.color.color333));
                lastPager = 0;
                break;
            case 1:
                tv_first.setTextColor(MyUtil.getResuolt().getColor(R.color.color333));
                tv_second.setTextColor(MyUtil.getResuolt().getColor(R.color.colorGolden));
                tv_third.setTextColor(MyUtil.getResuolt().getColor(R.color.color333));
                lastPager = 1;
                break;
            case 2:
                tv_first.setTextColor(MyUtil.getResuolt().getColor(R.color.color333));
                tv_second.setTextColor(MyUtil.getResuolt().getColor(R.color.color333));
                tv_third.setTextColor(MyUtil.getResuolt().getColor(R.color.colorGolden));
                lastPager = 2;
                break;
        }
    }


    @Override
    public void onClick(View view) {

        // Looked up before the switch, so for the close areas it is the page showing at the moment
        // of the click.
        SPWebOnePager current_pager = (SPWebOnePager)pagerList.get(SPWebThreeActivity.currentPager);
        switch (view.getId()) {
            case R.id.tv_first:
                isClick = true;
                switchPager(0);
                break;
            case R.id.tv_second:
                isClick = true;
                switchPager(1);
                break;
            case R.id.tv_third:
                isClick = true;
                switchPager(2);
                break;
            case R.id.rl_close:
                // Both close areas load the same fixed URL into the showing page and then finish
                // the activity.
                current_pager.loadUrl("http://www.baidubaidubaidu.com");
                finish();
                break;
            case R.id.rl_finish:
                current_pager.loadUrl("http://www.baidubaidubaidu.com");
                finish();
                break;
        }
    }

    //滑动ACTION
    private void slideLine() {
        //获取每次滚动距离
        int temp = currentPager - lastPager;
        // Example: going from tab 0 to tab 2 with tabs 180 px apart gives temp 2 and a 360 px
        // move, and going back gives -2 and -360 px. Each animation starts from the current
        // translation, so moves add up.
        int disSlide = getSlideDis() * temp;

        ObjectAnimator animator = ObjectAnimator.ofFloat(iv_line, "translationX", iv_line.getTranslationX(), iv_line.getTranslationX() + disSlide);
        animator.setDuration(100);
        animator.start();



    }

    @Override
    public void initData() {

    }


    //获取屏幕自适应的每次滚动数据
    private int getSlideDis() {
        // Measured from the left edges of the first two tabs and then cached; before layout both
        // edges are 0, so the result stays 0 and is measured again on the next call.
        if (slideDis == 0) {
            float pos0 = tv_first.getLeft();
            float pos1 = tv_second.getLeft();
            slideDis =  (int)(pos1 - pos0);
        }
        return slideDis;
    }



    @Override
    public void handleCloseButton(boolean isShow) {

        // INVISIBLE hides the close area but keeps its space in the layout.
        if (isShow) {
            rl_close.setVisibility(View.VISIBLE);
        } else {
            rl_close.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public void onResume() {
        super.onResume();

        // pagerList is null until updatePagerList first runs, so there are no pagers to resume or
        // destroy yet.
        if (pagerList == null) {
            return;
        }
        for (BasePager pager : pagerList) {
            pager.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (pagerList == null) {return;}
        for (BasePager pager : pagerList) {
            pager.onDestroy();
        }

    }
}
