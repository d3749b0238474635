/*
 * Shows a three-tab learning home: an oral, a book and an exam pager sit in a ViewPager under tab
 * labels with a sliding underline. initUI binds the views and click listeners, then initData runs
 * updateUI, which builds the pagers, restores the saved tab and initializes every pager. Tab taps
 * and swipes both reach switchPager, which recolors the labels, animates the underline and
 * persists the index. The isClick flag keeps a tap from being handled a second time by the
 * page-change callback.
 */
package com.zalrezo.langpool.ui.language;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseFragment;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.language.book.BookHomePager;
import com.zalrezo.langpool.ui.language.exam.old.ExamHomePager;
import com.zalrezo.langpool.ui.language.middle.SwitchHomeActivity;
import com.zalrezo.langpool.ui.language.oral.old.OralHomePager;
import com.zalrezo.langpool.ui.language.search.FindActivity;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class LanguageFragment extends BaseFragment {

    private RelativeLayout rl_switch; // 切换学习
    private RelativeLayout rl_search; // 搜索
    private RelativeLayout rl_tar; // 本周目标
    private LinearLayout ll_title; // 标题
    private ImageView iv_image_bk; // 背景图片
    private TextView tv_first; // 口语
    private TextView tv_second; // 课本学习
    private TextView tv_third; // 考试
    private ImageView iv_line; // 线条
    private ViewPager vp_container;
    /**
     * Set by a tab tap and cleared when a drag starts; while it is set, onPageSelected skips
     * switchPager because the tap already called it.
     */
    private boolean isClick;
    public OralHomePager firstPager; // 口语页面
    private BookHomePager secondPager; // 课本页面
    private ExamHomePager thirdPager; // 考试页面

    private List<BasePager> pagerList;
    /**
     * Index the underline currently sits under; slideLine measures the move from here before
     * switchPager overwrites it.
     */
    private int lastPager;
    /**
     * Static, so the selected index is shared by every instance and survives an updateUI that
     * finds no saved value.
     */
    public static int currentPager;
    public int beginningPager;

    public LanguageFragment(Activity activity) {
        super(activity);
    }

    @Override
    public View createView() {
        View view = View.inflate(MyApplication.getContext(), R.layout.fragment_language, null);
        return view;
    }

    @Override
    public void initData() {
        // Any exception from setup, such as parseInt on a non-numeric saved value, is logged here
        // and the remaining steps of updateUI are skipped.
        try {
            updateUI();
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    @Override
    public void updateUI() {
        // initUI must already have bound vp_container, and positions 0, 1 and 2 in pagerList must
        // match the tab labels and the cases in switchPager.
        pagerList = new ArrayList<>();
        firstPager = new OralHomePager(activity);
        secondPager = new BookHomePager(activity);
        thirdPager = new ExamHomePager(activity);
        pagerList.add(firstPager);
        pagerList.add(secondPager);
        pagerList.add(thirdPager);

        /**
         * 设置 vp填充
         */
        vp_container.setAdapter(new LanguagePagerAdapter(pagerList));
        vp_container.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            /**
             * 页面切换
             * @param position 页面
             */
            @Override
            public void onPageSelected(int position) {
                // A swipe arrives with isClick false, so the tabs and underline are updated here;
                // for a tap, switchPager has already done this.
                if (!isClick) {
                    switchPager(position);
                }
                // Only the selected pager is initialized and every other one is destroyed, so
                // returning to a page reloads its data through initPager.
                for (int pageIndex = 0; pageIndex < pagerList.size(); pageIndex++) {
                    if (pageIndex == position) { // 实例化当前页面
                        initPager(position);
                    } else { // 不是当前页面就销毁
                        pagerList.get(pageIndex).onDestroy();
                    }
                }
            }

            /**
             * 滚动状态变化，开始拖动时清除点击标记
             */
            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is ViewPager dragging, so a user swipe clears the tap marker and lets
                // onPageSelected drive switchPager.
                if (state == 1) {
                    isClick = false;
                }
            }
        });

        // 读取上次保存的页面
        String past_position = SettingEntity.loadSettingItem("chinese-english", "ui", "language_fragment_seq");
        // A missing or empty saved value leaves currentPager as it was, which is 0 on first use.
        if (past_position != null && past_position.length() > 0) {
            currentPager = Integer.parseInt(past_position);
        }
        // Clamps stale values: a saved "5" with three pagers falls back to 0.
        if (currentPager < 0 || currentPager >= pagerList.size()) {
            currentPager = 0;
        }

        // 启动时不恢复到第二页
        if (currentPager == 1) {
            // A restored index of 1 becomes 0, so a saved book tab opens on the oral tab; indices
            // 0 and 2 are kept.
            currentPager = 0;
        }

        beginningPager = currentPager;
        lastPager = currentPager;

        // All three pagers are initialized at startup, unlike onPageSelected, which keeps only the
        // selected one loaded.
        for (int i = 0; i < pagerList.size(); i++) {
            initPager(i);
        }
        vp_container.setCurrentItem(currentPager);
        // showLine places the underline with a layout margin rather than a translation. Its width
        // is (screen width minus twice dp13) / 3, for example (1080 - 2*39) / 3 = 334 px, and
        // leftMargin is the index times that width, so index 2 starts at 668 px.
        showLine(currentPager);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pagerList == null) {
            return;
        }
        // Each pager is both paused and destroyed; onResume below only calls onResume and does not
        // reload data.
        for (BasePager pager : pagerList) {
            pager.onPause();
            pager.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pagerList == null) {
            return;
        }
        for (BasePager pager : pagerList) {
            pager.onResume();
        }
    }

    /**
     * 加载数据方法
     */
    private void initPager(int position) {
        // This local currentPager is the pager object at the index and shadows the static index
        // field.
        BasePager currentPager = pagerList.get(position);
        currentPager.initData();
    }

    /**
     * 初始化界面
     */
    @Override
    public void initUI() {
        rl_switch = (RelativeLayout) $(R.id.rl_switch);
        rl_search = (RelativeLayout) $(R.id.rl_search);
        ll_title = (LinearLayout) $(R.id.ll_title);
        rl_tar = (RelativeLayout) $(R.id.rl_tar);
        iv_image_bk = (ImageView) $(R.id.iv_image_bk);

        ImageLoaderUtil.loadImageBackground(R.mipmap.image_sand_shell,iv_image_bk);

        tv_first = (TextView) $(R.id.tv_first);
        tv_second = (TextView) $(R.id.tv_second);
        tv_third = (TextView) $(R.id.tv_third);
        iv_line = (ImageView) $(R.id.iv_line);
        vp_container = (ViewPager) $(R.id.vp_selected);

        rl_switch.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        ll_title.setOnClickListener(this);
        rl_tar.setOnClickListener(this);

        tv_first.setOnClickListener(this);
        tv_second.setOnClickListener(this);
        tv_third.setOnClickListener(this);
    }

    /**
     * 点击 切换导航对应的页面
     */
    public void switchPager(int position) {
        // Selecting the tab that is already current does nothing, so the underline is not moved
        // and the setting is not rewritten.
        if (position == currentPager) {
            return;
        }
        vp_container.setCurrentItem(position);
        // currentPager is updated before slideLine, so the move is currentPager minus lastPager;
        // each case below then records the new lastPager.
        currentPager = position;
        // 滑动指示线
        slideLine();
        // The selected label turns colorOrange and the other two color333; only index 1 also makes
        // the oral pager invisible through setPagerVisibility.
        switch (position) {
            case 0:
                // 口语
                tv_first.setTextColor(MyUtil.getResuolt().getColor(R.color.colorOrange));
                tv_second.setTextColor(MyUtil.getResuolt().getColor(R.color.color333));
                tv_third.setTextColor(MyUtil.getResuolt().getColor(R.color.color333));
                lastPager = 0;
                break;
            case 1:
                // 课本学习
                tv_first.setTextColor(MyUtil.getResuolt().getColor(R.color.color333));
                tv_second.setTextColor(MyUtil.getResuolt().getColor(R.color.colorOrange));
                tv_third.setTextColor(MyUtil.getResuolt().getColor(R.color.color333));
                lastPager = 1;
                firstPager.setPagerVisibility(View.INVISIBLE);
                break;
            case 2:
                // 考试
                tv_first.setTextColor(MyUtil.getResuolt().getColor(R.color.color333));
                tv_second.setTextColor(MyUtil.getResuolt().getColor(R.color.color333));
                tv_third.setTextColor(MyUtil.getResuolt().getColor(R.color.colorOrange));
                lastPager = 2;
                break;
        }
        // 保存当前页面
        SettingEntity.saveSettingItem("chinese-english", "ui", "language_fragment_seq", "" + currentPager);
    }

    /**
     * 显示位置
     */
    private void showLine(int currentPage) {
        // 计算线条宽度
        int width = (SPViewUtil.getScreenWidth(getActivity()) - (int) MyUtil.getResuolt().getDimension(R.dimen.dp13) * 2) / 3;

        // 布局参数 宽度/高度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, 10);

        // 左边距离
        params.leftMargin = currentPage * width;

        // 设置参数
        iv_line.setLayoutParams(params);

        // 设置显示
        iv_line.setVisibility(View.VISIBLE);
    }

    @Override
    public void resumeView() {

    }

    /**
     * 动画效果
     */
    private void slideLine() {
        int pageDis = currentPager - lastPager;

        // The tab distance is signed and multiplied by the label spacing. For example, going from
        // 2 back to 0 with a 300 px spacing gives -600, and the line animates that far left from
        // its current translation over 100 ms.
        int moveDis = getSlideDis() * pageDis;

        // 动画
        ObjectAnimator.ofFloat(iv_line, "translationX", iv_line.getTranslationX(), iv_line.getTranslationX() + moveDis).setDuration(100).start();
    }

    private int slideDis;

    /**
     * 线条滑动的距离
     */
    private int getSlideDis() {
        // Measured lazily from the laid-out labels. If they have no layout yet, both lefts are 0,
        // the result stays 0, and it is measured again on the next call.
        if (slideDis == 0) {
            float left = tv_first.getLeft();
            float left2 = tv_second.getLeft();
            slideDis = (int) (left2 - left);
        }
        return slideDis;
    }

    /**
     * 点击
     */
    @Override
    public void onClick(View v) {
        // Tab labels set isClick before switching; search and switch open their activities with
        // request code 0.
        switch (v.getId()) {
            case R.id.rl_search:
                // 点击 搜索框
                goSearchUI();
                break;
            case R.id.rl_switch:
                // 切换
                goSwitchHome();
                break;
            case R.id.tv_first:
                // 口语
                isClick = true;
                switchPager(0);
                break;
            case R.id.tv_second:
                // 课本学习
                isClick = true;
                switchPager(1);
                break;
            case R.id.tv_third:
                // 考试
                isClick = true;
                switchPager(2);
                break;
        }
    }

    /**
     * 跳转到搜索页面
     */
    private void goSearchUI() {
        Intent intent = new Intent(MyApplication.getContext(), FindActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * 切换中间学习
     */
    private void goSwitchHome() {
        Intent intent = new Intent(MyApplication.getContext(), SwitchHomeActivity.class);
        startActivityForResult(intent,0);
    }

    @Override
    public void releaseView() {

    }

    public void setTitle(String title) {

    }
}
