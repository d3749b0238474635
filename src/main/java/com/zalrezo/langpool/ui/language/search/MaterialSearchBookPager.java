/*
 * Hosts a MaterialSearchBookView, passes it the parent activity, search keys and listeners, and
 * then asks it to refresh. initData and updatePagerUI look up the views once through initUI.
 * updateUI does not, so it depends on one of those having run first. Lifecycle calls are forwarded
 * to the inner view: resume after the base class, and pause and destroy before it.
 */
package com.zalrezo.langpool.ui.language.search;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.MaterialUnitContentView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;

public class MaterialSearchBookPager extends BasePager {

    private RelativeLayout rl_pager;
    private RelativeLayout rl_hint;
    public MaterialSearchBookView search_book_view;
    public Activity parent_activity;
    private onMyListener listener;
    private MaterialUnitContentView.onMyListener contentlistener;
    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    public String material_id;
    /**
     * Read on every update and copied into the inner view as its search keys.
     */
    public String search_source_keys;

    public MaterialSearchBookPager(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        View view = View.inflate(MyApplication.getContext(),R.layout.material_search_book_pager,null);
        return view;
    }

    @Override
    public void initData() {

        try {
            // A failure while looking up views is only logged.
            if(search_book_view==null) initUI();
        } catch (Exception e) {
            LogUtil.print(e.toString());
        }

    }

    @Override
    public void updateUI(PagerParamBean param, boolean forceUpdate) {
        // No null check here, so calling this before initUI has run throws a NullPointerException.
        rl_pager.setVisibility(View.VISIBLE);
        updateMaterialSearchBookView();
    }

    @Override
    public void updatePagerUI() {

        try {
            if(search_book_view==null) initUI();

            updateMaterialSearchBookView();

        } catch (Exception e) {
            LogUtil.print(e.toString());
        }

    }

    public void initUI() {

        // search_book_view doubles as the done flag, so repeated calls return without looking up
        // the views again.
        if(search_book_view!=null) return;

        rl_pager = (RelativeLayout)$(R.id.rl_pager);
        search_book_view = (MaterialSearchBookView)$(R.id.search_book_view);
        search_book_view.setVisibility(View.VISIBLE);

        rl_hint = (RelativeLayout)$(R.id.rl_hint);

    }

    public void goTop() {}

    @Override
    public void onClick(View view) {

    }

    @Override
    public void setPagerVisibility(int visibility) {
        // The guard means visibility changes before initUI are ignored rather than failing.
        if(rl_pager!=null) rl_pager.setVisibility(visibility);
    }

    // update data
    private void updateMaterialSearchBookView() {

        // The values are copied on each update, so parent_activity and search_source_keys must be
        // assigned before updatePagerUI or updateUI.
        search_book_view.parent_activity = parent_activity;
        search_book_view.search_source_keys = this.search_source_keys;
        ParagraphAreaView.onSnapshotListener listener = SPViewUtil.createSnapshotListner(this.snapshotlistener);
        search_book_view.setOnSnapshotListener(listener);
        // The wrapper reads contentlistener only when a click happens. A listener set later
        // through setOnContentListener still receives the event, and a null one drops it.
        search_book_view.setOnContentListener(new MaterialUnitContentView.onMyListener() {
            @Override
            public void onClickSwitchUIMode() {
                if(contentlistener!=null) contentlistener.onClickSwitchUIMode();
            }
        });

        // Runs last, so the view refreshes with the activity, keys and listeners already in place.
        search_book_view.triggerUpdateUI();
    }

    @Override
    public void onDestroy() {
        if(search_book_view!=null) search_book_view.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(search_book_view!=null) search_book_view.onResume();
    }

    @Override
    public void onPause() {
        if(search_book_view!=null) search_book_view.onPause();
        super.onPause();
    }

    @Override
    public void stopWebView(){}

    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener l) {
        this.snapshotlistener = l;
    }

    public void setOnContentListener(MaterialUnitContentView.onMyListener l) {
        this.contentlistener = l;
    }

    public void setOnMyListener(onMyListener l) {
        this.listener = l;
    }

    public interface onMyListener {
        void onShowSectionSnapshot(String sectionName);
    }

}
