/*
 * Runs a screen with three tabs (tv_data, tv_subject, tv_train) over a ViewPager of three
 * OralHomePager pages, with an underline image that slides between the tab labels. initData builds
 * the pages. It then shows them at once, or, when UpdateView reports an update is needed, hides
 * the tab bar and pager until the update completes. Tab taps and swipes both go through
 * switchPager, which recolors the labels and animates the underline. The isClick flag keeps a tap
 * from being handled a second time when its page change comes back through onPageSelected. On each
 * selection, only the selected page is loaded and every other page gets onDestroy.
 */
package com.zalrezo.langpool.ui.language.clip.expand;

import android.animation.ObjectAnimator;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.ui.common.UpdateView;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.ui.language.oral.old.OralHomePager;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

public  class ExpandTodayActivity extends BaseActivity {

    private TextView tv_data;
    private TextView tv_subject;
    private TextView tv_train;
    private ViewPager vp_show;
    private ImageView iv_line;
    private RelativeLayout rl_finish;
    private RelativeLayout rl_tar;
    UpdateView view_update;
    /**
     * Static, so the value is shared by all instances and outlives an activity; initPager sets it
     * back to 1.
     */
    public  static  int currentPager;
    /**
     * Cached pixel distance between the first two tab labels; 0 means not measured yet.
     */
    private int slideDis;
    private List<BasePager> pagerList;
    public OralHomePager dataPager;
    public  int beginningPager;
    private OralHomePager subjectPager;

    private OralHomePager trainPager;
    /**
     * Tab index the underline currently sits under; slideLine moves it by (currentPager -
     * lastPager) steps.
     */
    private int lastPager;
    /**
     * Set by a tab tap so onPageSelected skips switchPager; cleared when the user starts dragging.
     */
    private boolean isClick;

    @Override
    public View initContentView() {
        View view  = View.inflate(this, R.layout.expand_today_activity,null);
        return view;
    }

    /**
     * Views are bound here and clicks go to this activity's onClick; initData later uses these
     * fields.
     */
    @Override
    public void updateActivityUI() {
        tv_data = (TextView) $(R.id.tv_data);
        tv_subject = (TextView) $(R.id.tv_subject);
        tv_train = (TextView) $(R.id.tv_train);
        vp_show = (ViewPager) $(R.id.vp_container);
        iv_line = (ImageView) $(R.id.iv_line);
        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        rl_tar = (RelativeLayout) $(R.id.rl_tar);
        view_update = (UpdateView)$(R.id.view_update);

        rl_finish.setOnClickListener(this);
        tv_data.setOnClickListener(this);
        tv_subject.setOnClickListener(this);
        tv_train.setOnClickListener(this);

    }

    @Override
    public void initData() {

        // The order added fixes tab indices: 0 dataPager, 1 subjectPager, 2 trainPager.
        pagerList = new ArrayList<>();
        dataPager = new OralHomePager(this);
        subjectPager = new OralHomePager(this);
        trainPager = new OralHomePager(this);
        pagerList.add(dataPager);
        pagerList.add(subjectPager);
        pagerList.add(trainPager);

        vp_show.setAdapter(new LanguagePagerAdapter(pagerList));

        vp_show.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //仅仅是滑动监听 跟点击切换无关
                if (!isClick  )  {
                    switchPager(position);
                }

                // Loads the selected page and calls onDestroy on all others, so only one page
                // holds loaded data at a time.
                for(int i=0;i<pagerList.size();i++){
                    if ( i == position ){
                        loadPager(position);
                    }else {
                        BasePager pager = pagerList.get(i);
                        pager.onDestroy();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is SCROLL_STATE_DRAGGING: a manual drag clears isClick, so the page
                // selected next updates the tabs.
                if( state ==  1){
                    isClick = false;
                }
            }
        });

        view_update.initUI(this);
        boolean need = view_update.isNeedUpdate();

        // Without an update the pages are shown right away; otherwise initPager waits for the
        // update's completion callback.
        if ( need == false ){
            initPager();
            view_update.setVisibility(View.INVISIBLE);
        }else {
            triggerInstallUpdate();
            view_update.setVisibility(View.VISIBLE);
            rl_tar.setVisibility(View.INVISIBLE);
            vp_show.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Once the update finishes, the pager is initialized and the tab bar and pager are shown
     * again.
     */
    public  void  triggerInstallUpdate()  {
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

    public void  triggerUpdate(){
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

    /**
     * Starts on the middle tab. beginningPager and lastPager are set equal, so the first slideLine
     * measures from tab 1.
     */
    public  void  initPager(){
        currentPager = 1;

        beginningPager  = currentPager;
        lastPager = currentPager;

        vp_show.setCurrentItem(currentPager);
        this.loadPager(currentPager);
    }

    /**
     * currentPager is set before slideLine, which reads it, and lastPager is set after, so the
     * difference is the number of tabs moved. Example: from 1 to 0 gives -1, and the line moves
     * left one step. An index outside 0..2 still moves the pager and line but changes no colors.
     */
    public  void  switchPager(int current ){
        if( current == currentPager ) {
            return;
        }

        vp_show.setCurrentItem(current);
        currentPager = current;
        slideLine();
        switch (current){
            case  0:
                tv_data.setTextColor(MyUtil.getResuolt().getColor(R.color.colorOrange));
                tv_subject.setTextColor(MyUtil.getResuolt().getColor(R.color.color333));
                tv_train.setTextColor(MyUtil.getResuolt().getColor(R.color.color333));
                lastPager = 0;
                break;
            case  1:
                tv_data.setTextColor(MyUtil.getResuolt().getColor(R.color.color333));
                tv_subject.setTextColor(MyUtil.getResuolt().getColor(R.color.colorOrange));
                tv_train.setTextColor(MyUtil.getResuolt().getColor(R.color.color333));
                lastPager = 1;
                break;
            case  2:
                tv_data.setTextColor(MyUtil.getResuolt().getColor(R.color.color333));
                tv_subject.setTextColor(MyUtil.getResuolt().getColor(R.color.color333));
                tv_train.setTextColor(MyUtil.getResuolt().getColor(R.color.colorOrange));
                lastPager = 2;
                break;
        }
    }

    @Override
    public void onDestroy() {

        // With no pages built yet, this returns before calling super.onDestroy.
        if ( pagerList == null ){
            return;
        }

        for ( BasePager pager: pagerList ){
            pager.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        if ( pagerList == null ){
            return;
        }

        for ( BasePager pager: pagerList ){
            pager.onResume();
        }
    }



    /**
     * pagerID is an index into pagerList; initData is how a page loads its content.
     */
    private void loadPager(int pagerID){
        BasePager pager = pagerList.get(pagerID);
        pager.initData();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case  R.id.tv_data:
                isClick = true;
                this.switchPager(0);
                break;
            case  R.id.tv_subject:
                isClick = true;
                this.switchPager(1);
                break;
            case  R.id.tv_train:
                isClick = true;
                this.switchPager(2);
                break;
            case  R.id.rl_finish:
                finish();
                break;
        }

    }

    /**
     * Example: slideDis 200 px, moving from tab 0 to tab 2 gives seq 2. The line animates from its
     * current translationX to +400 px over 100 ms.
     */
    private void slideLine(){
        int seq = currentPager - lastPager;
        int slideDis = getSlideDis() * seq;
        float f1 = iv_line.getTranslationX();
        float f2 = iv_line.getTranslationX();
        f2 = f2 + slideDis;

        //创建位移属性动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(iv_line, "translationX",f1,f2);
        //设置动画的执行时间
        animator.setDuration(100);
        //执行动画
        animator.start();
    }

    /**
     * Measured lazily because getLeft is 0 before layout; a 0 result is not cached, so the next
     * call measures again. One step's distance is used for every move, so the line lines up only
     * when the labels are evenly spaced.
     */
    private int getSlideDis(){

        if ( slideDis == 0 ){
            float f1 = tv_data.getLeft();
            float f2 = tv_subject.getLeft();
            slideDis = (int)(f2 - f1);
        }

        return slideDis;
    }
}
