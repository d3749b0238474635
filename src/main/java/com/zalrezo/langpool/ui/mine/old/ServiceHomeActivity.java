/*
 * Hosts three service tabs in a ViewPager, one page per service type (network, activity, book),
 * with an underline that slides under the selected tab. Tab taps and page swipes both end up in
 * switchPager, which moves the pager, animates the underline and recolours the tab texts. Each
 * page selection loads the chosen page and destroys the others. If UpdateView reports that an
 * update is needed, the tabs and pager stay hidden until the update completes, and only then is
 * the first page loaded. A login result is passed to the page now shown, so a purchase started
 * while logged out can go on.
 */
package com.zalrezo.langpool.ui.mine.old;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.data.common.ServiceEntity;
import com.zalrezo.langpool.ui.base.LoginHomeActivity;
import com.zalrezo.langpool.ui.common.UpdateView;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceHomeActivity extends BaseActivity {

    private TextView tv_oral,tv_exam,tv_book;
    private ViewPager vp_show;
    private ImageView iv_line;
    private RelativeLayout rl_finish, rl_tar;

    public ServicePager oralPager;
    private ServicePager bookPager;
    private ServicePager examPager;

    private List<BasePager> pagerList;

    public int beginningPager;
    /**
     * currentPager is the tab now shown and lastPager is the tab the underline sits under before
     * an animation. currentPager is static, so it is shared by every instance of this activity.
     */
    public static int currentPager = 0;
    private int lastPager;
    /**
     * Cached distance of one tab step in pixels; 0 means it has not been measured yet.
     */
    private int slideDis;
    UpdateView view_update;
    /**
     * True after a tab tap, so the page change that the tap causes does not run switchPager again;
     * cleared when the user starts dragging.
     */
    private boolean isClick;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_service_home, null);
    }

    @Override
    public void updateActivityUI() {
        tv_oral = (TextView) $(R.id.tv_oral);
        tv_exam = (TextView) $(R.id.tv_exam);
        tv_book = (TextView) $(R.id.tv_book);
        vp_show = (ViewPager) $(R.id.vp_container);
        iv_line = (ImageView) $(R.id.iv_line);
        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        rl_tar=(RelativeLayout)$(R.id.rl_tar);

        view_update=(UpdateView)$(R.id.view_update);

        rl_finish.setOnClickListener(this);
        tv_oral.setOnClickListener(this);
        tv_exam.setOnClickListener(this);
        tv_book.setOnClickListener(this);
    }

    @Override
    public void initData() {
        pagerList = new ArrayList<>();
        oralPager = new ServicePager(this);
        oralPager.service_type = ServiceEntity.Network_Service;
        examPager = new ServicePager(this);
        examPager.service_type = ServiceEntity.Activity_Service;
        bookPager = new ServicePager(this);
        bookPager.service_type = ServiceEntity.Book_Service;

        // The order of this list sets tab positions 0, 1 and 2, as used by switchPager and
        // onClick.
        pagerList.add(oralPager);
        pagerList.add(examPager);
        pagerList.add(bookPager);

        vp_show.setAdapter(new LanguagePagerAdapter(pagerList));
        vp_show.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For a swipe, switchPager updates the tabs and the underline here; a tap has
                // already done that before the page changed.
                if (!isClick){
                    switchPager(position);
                }

                for (int i=0; i<pagerList.size(); i++) {// Other views are destroyed after leaving the page
                    // loadPager calls initData on the selected page each time it is selected, so
                    // the page is rebuilt on every visit.
                    if (i == position){
                        loadPager(position);
                    }else {
                        pagerList.get(i).onDestroy();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is the dragging state, so a manual swipe turns tab syncing in
                // onPageSelected back on.
                if (state==1){
                    isClick=false;
                }
            }
        });

        view_update.initUI(this);
        if (!view_update.isNeedUpdate()){
            this.initPager();
            view_update.setVisibility(View.INVISIBLE);
        }else{
            this.triggerUpdate();
            view_update.setVisibility(View.VISIBLE);
            rl_tar.setVisibility(View.INVISIBLE);
            vp_show.setVisibility(View.INVISIBLE);
        }
    }

    public void triggerUpdate(){
        view_update.triggerUpdate(new UpdateView.GetActivityHandler() {
            @Override
            public void onComplete() {
                initPager();
                view_update.setVisibility(View.INVISIBLE);
                rl_tar.setVisibility(View.VISIBLE);
                vp_show.setVisibility(View.VISIBLE);
            }
        });
    }

    public void initPager(){
        // Starts on tab 1, the activity-service page, and sets all three indices to it, so no
        // underline animation runs and the tab colours stay as the layout sets them.
        int index=1;

        currentPager=index;
        beginningPager=currentPager;
        lastPager=currentPager;
        vp_show.setCurrentItem(currentPager);
        loadPager(currentPager);
    }

    public void switchPager(int seq) {
        // Selecting the tab already shown does nothing.
        if (seq==currentPager)
            return;
        vp_show.setCurrentItem(seq);
        // currentPager must change before slideLine and lastPager only after it, because slideLine
        // measures the move as currentPager minus lastPager.
        currentPager=seq;
        slideLine();
        switch (seq) {
            case 0:
                tv_oral.setTextColor(MyUtil.getResuolt().getColor(R.color.colorGolden));
                tv_exam.setTextColor(MyUtil.getResuolt().getColor(R.color.color333));
                tv_book.setTextColor(MyUtil.getResuolt().getColor(R.color.color333));
                lastPager=0;
                break;
            case 1:
                tv_oral.setTextColor(MyUtil.getResuolt().getColor(R.color.color333));
                tv_exam.setTextColor(MyUtil.getResuolt().getColor(R.color.colorGolden));
                tv_book.setTextColor(MyUtil.getResuolt().getColor(R.color.color333));
                lastPager=1;
                break;
            case 2:
                tv_oral.setTextColor(MyUtil.getResuolt().getColor(R.color.color333));
                tv_exam.setTextColor(MyUtil.getResuolt().getColor(R.color.color333));
                tv_book.setTextColor(MyUtil.getResuolt().getColor(R.color.colorGolden));
                lastPager=2;
                break;
        }
    }

    private void loadPager(int i) {
        BasePager pager=pagerList.get(i);
        pager.initData();
    }

    /** Line rolling animation*/
    private void slideLine() {
        // Moving from tab 0 to tab 2 gives 2 steps, so with a 300 px step the line moves 600 px to
        // the right; moving from tab 1 to tab 0 gives -1 and moves it 300 px to the left.
        int seq_moved=currentPager-lastPager;
        int dis=getSlideDis()*seq_moved;

        float a=iv_line.getTranslationX();
        float b=iv_line.getTranslationX()+dis;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(iv_line,
                "translationX", new float[]{a,b});
        objectAnimator.setDuration(100);// 单位 ms
        objectAnimator.start();// 执行动画
    }

    /** Distance between two adjacent tabs */
    private int getSlideDis() {
        // Measured once from the left edges of the first two tabs, which assumes equal tab
        // spacing. If the tabs are not laid out yet, both edges read 0 and the value is measured
        // again on the next call.
        if (slideDis==0){
            float left1 = tv_oral.getLeft();
            float left2 = tv_exam.getLeft();
            slideDis=(int)(left2-left1);
        }
        return slideDis;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_oral:
                isClick=true;
                switchPager(0);
                break;
            case R.id.tv_exam:
                isClick=true;
                switchPager(1);
                break;
            case R.id.tv_book:
                isClick=true;
                switchPager(2);
                break;
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login screen's result code is handled; the request code is not checked.
        if (resultCode == LoginHomeActivity.Param_Login) {
            this.handleActivityResult(data);
        }
    }

    private void handleActivityResult(Intent data) {
        // The page at currentPager receives the result, and it reopens payment for a service
        // chosen there while logged out.
        ServicePager pager = (ServicePager) pagerList.get(currentPager);
        pager.handleActivityResult();
    }

    @Override
    public void onResume() {
        super.onResume();

        // pagerList is created in initData; before that there is nothing to resume.
        if (pagerList==null)
            return;
        for (BasePager basePager:pagerList){
            basePager.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Same guard as in onResume; every page is destroyed along with the activity.
        if (pagerList==null)
            return;
        for (BasePager basePager:pagerList){
            basePager.onDestroy();
        }
    }
}
