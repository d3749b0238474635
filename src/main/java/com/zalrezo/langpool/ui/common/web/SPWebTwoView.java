/*
 * A RelativeLayout that inflates its own layout and shows one keyword on two web pages held in a
 * ViewPager, with two tabs and a sliding line under the selected one. The owner sets
 * parent_activity, network_mode, search_text and, if needed, the is_show flags, then calls
 * updateUI. updateUI inflates the views once, wires the navigation view, builds the two page URLs
 * and creates or refreshes the pagers. Index 0 and 1 of pagerParamList feed pager 0 and 1, and the
 * static currentPager marks the showing page for all instances. Close requests from the navigation
 * view are passed on to the listener set through setOnMyListener.
 */
package com.zalrezo.langpool.ui.common.web;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.NavigationAreaView;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class SPWebTwoView extends RelativeLayout implements SPWebViewInterface,NavigationAreaView.onMyListener,View.OnClickListener{



    private ViewPager vp_container;
    private TextView tv_first,tv_second;
    private ImageView iv_line;


    private List<BasePager> pagerList;//界面结合
    /**
     * Static, so every SPWebTwoView shares it; updatePagerList resets it to 0 when an instance
     * first builds its pagers.
     */
    static public int currentPager = 0;//当前界面位
    private int lastPager;

    private int slideDis;
    /**
     * True after a tab click, so onPageSelected skips switchPager, which onClick already ran; a
     * drag resets it.
     */
    private boolean is_click;
    /**
     * Passed as the second argument to each pager's updateUI.
     */
    private boolean is_reset;


    public SPWebOnePager firstPager;//两页
    private SPWebOnePager secondPager;
    private NavigationAreaView navigation_close_view;

    public Activity parent_activity;//父类activity
    public String search_text;//关键词

    private List<String> search_key_list;
    private String first_prefix;
    private String second_prefix;

    public int beginningPager;//起始页
    private List<PagerParamBean> pagerParamList;
    private int search_key_selected = 0;
    public String network_mode;
    /**
     * Copied into both pagers only when they are first built, so a change after the first updateUI
     * does not reach them.
     */
    public boolean is_show_refresh = false;
    public boolean is_show_prev = true;
    //事件监听

    private onMyListener listener;
    public interface  onMyListener{
        public void onClickClose();
    }


    public SPWebTwoView(Context context){
        super(context);
    }
    public SPWebTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SPWebTwoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void updateUI() {
        // initUI must run before updateData, because webURLInit writes the tab labels, and before
        // updatePagerList, which needs vp_container.
        if (vp_container == null) {
            initUI();
        }
        updateNavigationAreaView();
        updateData();
        updatePagerList();
    }

    public void initUI() {
        if (vp_container != null) {
            return;
        }
        // Inflating into this view attaches the layout's children to it, so the findViewById calls
        // below search them.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.web_two_view, this);

        tv_first = (TextView) findViewById(R.id.tv_first);
        tv_second = (TextView) findViewById(R.id.tv_second);

        tv_first.setOnClickListener(this);
        tv_second.setOnClickListener(this);

        vp_container = (ViewPager) findViewById(R.id.vp_container);
        iv_line = (ImageView) findViewById(R.id.iv_line);

        navigation_close_view = (NavigationAreaView) findViewById(R.id.navigation_close_view);
    }

    public void updateData() {
        if (search_key_list == null) {
            //参数初始化
            pagerParamList = new ArrayList<>();
            // search_key_list is null only on the first call, so the prefixes and tab labels are
            // chosen once from network_mode, and a later change to network_mode does not alter
            // them.
            search_key_selected = 0;
            webURLInit();
        }

        //构建搜索列表
        search_key_list = SPStringUtil.filterListByVoid(SPLanguageUtil.stringToList(search_text));
        // Unlike the prefixes, the keyword list is rebuilt from search_text on every call, and a
        // null result becomes an empty list.
        if (search_key_list == null) {
            search_key_list = new ArrayList<>();
        }

        //清空参数列表，之后按顺序添加参数
        pagerParamList.clear();

        //按顺序加入2个参数,每个界面都要取一个参数
        String search_key = search_key_list.isEmpty() ? "" : Uri.encode(search_key_list.get(search_key_selected));
        // With no keywords the key is empty and each URL is just its prefix; otherwise the keyword
        // at search_key_selected is URL-encoded and appended.
        String first_url = first_prefix + search_key;
        String second_url = second_prefix + search_key;

        // The add order matters: updatePager reads pagerParamList by the same index as pagerList.
        PagerParamBean param1 = new PagerParamBean();
        param1.setText(first_url);
        pagerParamList.add(param1);

        PagerParamBean param2 = new PagerParamBean();
        param2.setText(second_url);
        pagerParamList.add(param2);

    }


    //根据模式初始化搜索链接前缀和标签文字
    public void webURLInit() {

        // A null or empty mode is treated like image-mode, which reads both prefixes from
        // SettingEntity, site 2 for the first tab and site 1 for the second. dict-mode reads only
        // the first prefix from there, and culture-mode and any unknown mode use the same two
        // fixed search prefixes.
        if (TextUtils.isEmpty(network_mode) || network_mode.equals("image-mode")) {
            this.first_prefix = SettingEntity.loadWebPrefixByImageSite2();
            this.second_prefix = SettingEntity.loadWebPrefixByImageSite1();
            tv_first.setText("百度图片");
            tv_second.setText("Bing图片");
        } else if (network_mode.equals("culture-mode")) {
            this.first_prefix = "http://www.baidu.com/s?ie=utf8&wiseps=1&word=";
            this.second_prefix = "http://cn.bing.com/search?ensearch=1&q=";
            tv_first.setText("百度搜索");
            tv_second.setText("Bing搜索");
        } else if (network_mode.equals("dict-mode")) {
            this.first_prefix = SettingEntity.loadWebPrefixByDictSite();
            this.second_prefix = "http://cn.bing.com/search?ensearch=1&q=";
            tv_first.setText("Bing词典");
            tv_second.setText("Bing网页");
        } else {
            this.first_prefix = "http://www.baidu.com/s?ie=utf8&wiseps=1&word=";
            this.second_prefix = "http://cn.bing.com/search?ensearch=1&q=";
            tv_first.setText("百度搜索");
            tv_second.setText("Bing搜索");
        }
    }




    private void updateNavigationAreaView() {
        //设置父类activity，父类事件
        navigation_close_view.parent_activity = parent_activity;
        // Taking the navigation view's close event here lets onClickClose forward it to this
        // view's own listener.
        navigation_close_view.listener = this;
        navigation_close_view.updateUI();
    }

    @Override
    public void handleCloseButton(boolean isShow) {
        
    }

    @Override
    public void onClickClose() {
       // Does nothing when no listener has been set.
       if (listener != null) {listener.onClickClose();}
    }



    public void updatePagerList() {
        // After the first build, only the showing page is refreshed with its new parameter.
        if (pagerList != null) {
            updatePager(SPWebTwoView.currentPager);
            return;
        }
        pagerList = new ArrayList<>();
        // parent_activity must be set before this call, because both pagers are built with it.
        firstPager = new SPWebOnePager(parent_activity);
        secondPager = new SPWebOnePager(parent_activity);
        firstPager.parent_activity = parent_activity;
        secondPager.parent_activity = parent_activity;

        firstPager.is_show_refresh = is_show_refresh;
        secondPager.is_show_refresh = is_show_refresh;
        firstPager.is_show_prev = is_show_prev;
        secondPager.is_show_prev = is_show_prev;

        pagerList.add(firstPager);
        pagerList.add(secondPager);

        LanguagePagerAdapter adapter = new LanguagePagerAdapter(pagerList);
        vp_container.setAdapter(adapter);

        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Errors while switching or updating a page are logged and swallowed, so they do
                // not escape the ViewPager callback.
                try {
                    //如果不是因为点击引起的position改变
                    if (!is_click) {
                        switchPager(position);
                    }
                    // Only the selected page gets its parameter; the other page is left as it is.
                    updatePager(position);
                } catch (Exception e) {
                    LogUtil.printError("Error SPWebTwoView onPageSelected: " + e);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == 1) { //拖动事件
                    is_click = false;
                }
            }

        });

        // Setting currentPager and lastPager to 0 before setCurrentItem makes switchPager treat
        // page 0 as already current, and updatePager then gives page 0 its URL directly.
        currentPager = 0;
        beginningPager = currentPager;
        lastPager = currentPager;

        vp_container.setCurrentItem(currentPager);
        updatePager(SPWebTwoView.currentPager);

    }

    //滚动ACTION
    public void switchPager(int position) {

        // Choosing the page already showing does nothing.
        if (position == SPWebTwoView.currentPager) {return;}

        //让每个看到的都是当前页
        vp_container.setCurrentItem(position);
        // currentPager changes before slideLine and lastPager after it, since the line moves by
        // their difference.
        SPWebTwoView.currentPager = position;

        slideLine();

        switch (position) {
            // The chosen tab turns colorGolden and the other colorWhiteFull; lastPager records the
            // new position for the next slide.
            case 0:
                tv_first.setTextColor(MyUtil.getResuolt().getColor(R.color.colorGolden));
                tv_second.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                lastPager = 0;
                break;
            case 1:
                tv_first.setTextColor(MyUtil.getResuolt().getColor(R.color.colorWhiteFull));
                tv_second.setTextColor(MyUtil.getResuolt().getColor(R.color.colorGolden));
                lastPager = 1;
                break;
        }
    }

    private void updatePager(int position) {
        for (int i=0; i < pagerList.size(); i++) {
            BasePager pager = pagerList.get(position);
            // Only the entry at position is updated, and a null pager is skipped.
            if (i == position && pager != null) {
                PagerParamBean pagerParam = pagerParamList.get(position);
                pager.updateUI(pagerParam, is_reset);
            }
        }
    }

    //滑动ACTION
    private void slideLine() {
        int temp = currentPager - lastPager;
        // Example: moving from tab 1 back to tab 0 with tabs 200 px apart gives temp -1 and a -200
        // px move, starting from the line's current translation.
        int disSlide = getSlideDis() * temp;

        ObjectAnimator animator = ObjectAnimator.ofFloat(iv_line, "translationX", iv_line.getTranslationX(), iv_line.getTranslationX() + disSlide);
        animator.setDuration(100);
        animator.start();

    }

    //获取屏幕自适应的每次滚动数据
    private int getSlideDis() {
        // Cached gap between the two tabs' left edges; a 0 result before layout is measured again
        // on the next call.
        if (slideDis == 0) {
            float pos0 = tv_first.getLeft();
            float pos1 = tv_second.getLeft();
            slideDis =  (int)(pos1 - pos0);
        }
        return slideDis;
    }

    @Override
    public void onClick(View view) {

        SPWebOnePager current_pager = (SPWebOnePager)pagerList.get(SPWebTwoView.currentPager);
        switch (view.getId()) {
            case R.id.tv_first:
                is_click = true;
                switchPager(0);
                break;
            case R.id.tv_second:
                is_click = true;
                switchPager(1);
                break;
        }

    }


    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

        // pagerList is null until updatePagerList first runs, so there are no pagers to destroy
        // yet.
        if (pagerList == null) {return;}
        for (BasePager pager : pagerList) {
            pager.onDestroy();
        }
    }




    public void setOnMyListener(onMyListener my_listener) {
        this.listener = my_listener;
    }



}
