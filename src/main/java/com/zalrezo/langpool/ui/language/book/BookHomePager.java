/*
 * Hosts one BookChapterView inside the container of the common pager layout, creating it on the
 * first updatePagerUI and refreshing it on every later call. At creation the pager copies its
 * activity and its two UI flags into the view and wires the view's callbacks to the pager's own
 * listener fields. Lifecycle calls (resume, pause, destroy) and goTop are passed on to the view
 * once it exists. removePageView tears the view down so the next update builds a fresh one.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.material.MaterialUnitContentView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;

public class BookHomePager extends BasePager  {

    /*
     *   param
     */
    //@ activity
    public Activity parent_activity;
    //@ layout
    private RelativeLayout rl_pager;
    private RelativeLayout rl_page_container;

    //@ chapter view
    private BookChapterView chapter_home_view;

    /*
     *   @ ui flag
     *   1. switch: is snapshot
     */
    public boolean is_snapshot = false;
    /**
     *    2. switch: is show embedded material page path
     */
    public boolean is_material_embedded = false;

    /*
     *   on - my listener
     */
    private BookChapterView.onMyListener listener;
    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    private MaterialUnitContentView.onMyListener contentListener;

    public BookHomePager(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        return View.inflate(MyApplication.getContext(), R.layout.common_pager, null);
    }

    @Override
    public void initData() {
        try {
            //----------------------------------------------------------
            //1: local parameters
            //----------------------------------------------------------
            if(rl_pager == null) {
                initUI();
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    @Override
    public void updatePagerUI() {
        try {
            //----------------------------------------------------------
            //1: local parameters
            //----------------------------------------------------------
            if(rl_pager == null) {
                // Guarantees rl_page_container is found before updateChapterHomeView adds the
                // chapter view to it.
                initUI();
            }
            //----------------------------------------------------------
            //2: update chapter home view
            //----------------------------------------------------------
            updateChapterHomeView();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void initUI() {
        // Makes repeated calls harmless, so initData and updatePagerUI may both call it.
        if(rl_pager != null) {
            return;
        }

        //------------------------------------------------------
        //@ layout
        //------------------------------------------------------
        //1: find view by id
        rl_pager = (RelativeLayout)$(R.id.rl_pager);
        rl_page_container = (RelativeLayout)$(R.id.rl_page_container);
    }

    /**
     * -------------------------------------------------
     * #1: chapter home view
     * -------------------------------------------------
     */
    private void updateChapterHomeView() {
        //1: create
        if(chapter_home_view == null) {
            //1.1: create
            chapter_home_view = new BookChapterView(parent_activity);
            // Fills the whole container, which is a RelativeLayout, so plain ViewGroup params are
            // enough.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            chapter_home_view.setLayoutParams(params);
            //1.2: add
            rl_page_container.addView(chapter_home_view);

            //1.3: param
            //--------------------------------------------------------
            //@ activity
            //--------------------------------------------------------
            chapter_home_view.parent_activity = parent_activity;
            //--------------------------------------------------------
            //@ flag
            //--------------------------------------------------------
            chapter_home_view.is_snapshot = is_snapshot;
            chapter_home_view.is_material_embedded = is_material_embedded;

            //1.4: listener
            chapter_home_view.setOnMyListener(new BookChapterView.onMyListener() {
                @Override
                public void onShowBookIndexSnapshotView(String section_id, String caption) {
                    //listener
                    if(listener != null) {
                        listener.onShowBookIndexSnapshotView(section_id, caption);
                    }
                    if(snapshotlistener != null) {
                        snapshotlistener.onClickOpenBookIndexSnapshot(section_id, caption);
                    }
                }
            });
            //1.5: content listener
            chapter_home_view.setOnContentListener(new MaterialUnitContentView.onMyListener() {
                @Override
                public void onClickSwitchUIMode() {
                    //listener
                    if(contentListener != null) {
                        contentListener.onClickSwitchUIMode();
                    }
                }
            });
        }

        //2: update
        chapter_home_view.updateUI();
    }

    /**
     * -------------------------------------------------
     * #2: goTop
     * -------------------------------------------------
     */
    public void goTop() {
        // Does nothing until the first updatePagerUI has built the chapter view.
        if(chapter_home_view != null) {
            chapter_home_view.goTop();
        }
    }

    @Override
    public void removePageView() {
        //1: destroy and remove
        if(chapter_home_view != null) {
            // The view is destroyed before it is detached from the container.
            chapter_home_view.onDestroy();
            rl_page_container.removeView(chapter_home_view);
        }

        //2: reset
        chapter_home_view = null;
    }

    /**
     *  on my resume
     */
    @Override
    public void onResume() {
        // On resume the base pager goes first, then the chapter view; pause and destroy run in the
        // reverse order, chapter view first.
        super.onResume();

        //1: chapter home
        if(chapter_home_view != null) {
            chapter_home_view.onResume();
        }
    }

    /**
     *  on my pause
     */
    @Override
    public void onPause() {
        //1: chapter home
        if(chapter_home_view != null) {
            //1.1: some methods pause
            chapter_home_view.onPause();
        }

        //2: parent action
        super.onPause();
    }

    /**
     * on my destroy
     */
    @Override
    public void onDestroy() {
        //1: chapter home
        if(chapter_home_view != null) {
            //1.1: some methods destroy
            chapter_home_view.onDestroy();
        }
        //2: parent action
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
    }

    /*
     *  setOnSnapshotListener
     */
    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener) {
        this.snapshotlistener = listener;
    }

    /*
     *   public void setOnContentListener
     */
    public void setOnContentListener(MaterialUnitContentView.onMyListener listener) {
        this.contentListener = listener;
    }

    @Override
    public void updateUI(PagerParamBean paramBean, boolean is_update_param) {

    }

    /**
     *  on my listener
     */
    public void setOnMyListener(BookChapterView.onMyListener listener) {
        this.listener = listener;
    }

}
