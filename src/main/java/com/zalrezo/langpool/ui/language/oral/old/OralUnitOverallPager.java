/*
 * Wraps an OralUnitOverallView as one page of the unit ViewPager. The owner fills parent_activity,
 * unit_id and paragraph_list and sets the listeners. updatePagerUI then finds the inner view once,
 * copies those fields and listeners into it and asks it to redraw. Scroll-to-top, audio stop and
 * lifecycle calls are passed on to the inner view once it exists.
 */
package com.zalrezo.langpool.ui.language.oral.old;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.MaterialUnitContentView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class OralUnitOverallPager extends BasePager {

    public OralUnitOverallView oral_unit_overall_view;
    private RelativeLayout rl_pager;

    public Activity parent_activity;
    public String unit_id;
    /** paragraph_list：段落列表 */
    public List<ParagraphBean> paragraph_list;

    private MaterialUnitContentView.onMyListener contentListener;
    private ParagraphAreaView.onSnapshotListener snapshotlistener;

    public OralUnitOverallPager(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        // The layout must contain the rl_pager container and the oral_unit_overall_view that
        // initUI looks up.
        View view = View.inflate(MyApplication.getContext(), R.layout.oral_unit_overall_pager, null);
        return view;
    }

    /** 初始化数据 */
    @Override
    public void initData() {
        // Failures here are logged and swallowed rather than passed to the caller.
        try{
            if(oral_unit_overall_view==null) {
                initUI();
            }
        } catch (Exception e) {
            LogUtil.print(e.toString());
        }
    }

    /** 刷新页面 */
    @Override
    public void updatePagerUI() {
        // Finds the inner view on first use, then pushes the current data into it; an exception at
        // any step is logged and the refresh is dropped.
        try{
            if(oral_unit_overall_view==null) {
                initUI();
            }
            updateOralUnitDialogueView();
        } catch (Exception e) {
            LogUtil.print(e.toString());
        }

    }

    public void initUI(){
        // The inner view reference shows whether the lookup has already run, so it runs only once.
        if(oral_unit_overall_view!=null){
            return;
        }

        rl_pager = (RelativeLayout) $(R.id.rl_pager);
        oral_unit_overall_view=(OralUnitOverallView)$(R.id.oral_unit_overall_view);
    }

    /** 初始化UI */
    @Override
    public void updateUI(PagerParamBean pager_param_bean, boolean b) {
        // Relies on initUI having run, since rl_pager is assigned only there; the parameters are
        // not used.
        rl_pager.setVisibility(View.VISIBLE);

        updateOralUnitDialogueView();
    }

    /** 更新 oral_unit_overall_view */
    private void updateOralUnitDialogueView(){
        oral_unit_overall_view.parent_activity =parent_activity;
        oral_unit_overall_view.paragraph_list=paragraph_list;
        oral_unit_overall_view.unit_id=unit_id;
        // The snapshot listener is wrapped from its current value, so it must be set before
        // updatePagerUI to reach the inner view, while the content callback below reads
        // contentListener at click time.
        ParagraphAreaView.onSnapshotListener sharetower1 = SPViewUtil.createSnapshotListner(snapshotlistener);
        oral_unit_overall_view.setOnSnapshotListener(sharetower1);
        oral_unit_overall_view.setOnContentListener(new MaterialUnitContentView.onMyListener() {
            @Override
            public void onClickSwitchUIMode() {
                if (contentListener!=null){
                    contentListener.onClickSwitchUIMode();
                }
            }
        });
        oral_unit_overall_view.updateUI(parent_activity);
    }

    @Override
    public void setPagerVisibility(int visibility) {
        // Does nothing until initUI has found the container.
        if(rl_pager!=null){
            rl_pager.setVisibility(visibility);
        }
    }



    public void goTop(){
        if(oral_unit_overall_view!=null){
            oral_unit_overall_view.goTop();
        }
    }

    public void stopAudio(){
        if(oral_unit_overall_view!=null){
            oral_unit_overall_view.stopAudio();
        }
    }

    @Override
    public void onResume() {
        // Resume runs the base first and then the inner view, while pause and destroy run the
        // inner view first and then the base.
        super.onResume();
        if (oral_unit_overall_view != null) {
            oral_unit_overall_view.onResume();
        }
    }

    @Override
    public void onPause() {
        if (oral_unit_overall_view != null) {
            oral_unit_overall_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (oral_unit_overall_view!= null) {
            oral_unit_overall_view.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    /** 设置点击内容监听器 */
    public void setOnContentListener(MaterialUnitContentView.onMyListener listener) {
        this.contentListener = listener;
    }

    /** 设置截图监听器 */
    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener snapshotListener){
        this.snapshotlistener = snapshotListener;
    }
}
