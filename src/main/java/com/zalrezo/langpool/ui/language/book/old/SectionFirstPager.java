/*
 * Pager that hosts a RecyclerView holding a single SectionFirstAdapter header. The first updateUI
 * builds the RecyclerView's layout manager and adapter and routes the adapter's two callbacks to
 * an optional onListListener. It then shows the pager and refreshes. Later calls refresh only when
 * pager_is_new is false. A refresh stores the screen width, sets is_on_resume true and notifies
 * the adapter. onPause and onResume flip that flag, so the header's completion image is set from
 * an empty path while paused and reloaded on resume.
 */
package com.zalrezo.langpool.ui.language.book.old;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.global.MyApplication;

import java.util.List;

/**
 * 目录第一个pager
 */

public class SectionFirstPager extends BasePager {
    public RecyclerView rv;
    private LinearLayout rl_pager;
    private onListListener listener;
    private SectionFirstAdapter rvAdapter;
    private String section_id;

    public SectionFirstPager(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {

        return View.inflate(MyApplication.getContext(), R.layout.pager_rv, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void updatePagerUI() {

    }


    @Override
    public void updateUI(PagerParamBean pager_param, boolean pager_is_new) {
        // A null rv marks the first call. The view lookup, adapter creation and listener wiring
        // happen only then.
        if (rv == null) {
            rl_pager = (LinearLayout) $(R.id.rl_pager);
            rv = (RecyclerView) $(R.id.rv);
            rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
            rvAdapter = new SectionFirstAdapter(activity);
            rv.setAdapter(rvAdapter);
            // The outer listener is read at click time, so setOnListListener can be called before
            // or after this wiring.
            rvAdapter.setOnAdapterListener(new SectionFirstAdapter.onAdapterListener() {

                @Override
                public void onClickOralLevel(int space_count) {
                    if (listener != null) listener.onClickOralLevel(space_count);
                }

                @Override
                public void onClickMaterial() {
                    if (listener != null) listener.onClickMaterial();
                }
            });
            rl_pager.setVisibility(View.VISIBLE);
            updateAdapter();
        } else if (!pager_is_new) {
            rl_pager.setVisibility(View.VISIBLE);
            updateAdapter();
        }
    }

    public void updateAdapter() {
        // paramInit runs before the rebind so the stored screen width is current when the row is
        // bound.
        rvAdapter.paramInit();
        rvAdapter.is_on_resume = true;
        rvAdapter.notifyDataSetChanged();
    }

    public void setOnListListener(onListListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 设置pager的显示/隐藏状态
     */
    @Override
    public void setPagerVisibility(int visibility) {
        // rl_pager is null until the first updateUI, and calls before then are ignored.
        if (rl_pager != null)
            rl_pager.setVisibility(visibility);
    }

    /**
     * Host callbacks for this pager. Only onClickOralLevel and onClickMaterial are called from
     * this class, when the adapter forwards them.
     */
    public interface onListListener {

        //点击Root下的章节
        public void onClickRelatedSection(int relation_index);

        //选中听，说，练，考中的一个（听1 说1 练1 考1）
        public void onClickOralLevel(int space_count);

        //载入选中的听，说，练，考中的一个
        public String loadOralLevelSetting();

        //点击Root下的资料
        public void onClickMaterial();

        //载入Root下的资料的数量
        public int loadMaterialCount();

        public String loadSectionIDSelf();

        public boolean isSectionDone();

        public void onClickListPlay();

        //点击考试的资料
        public void onClickExamSubject(String item_caption);

        public String loadOralLevelCaption(int space_count);

        public int loadRelationItemSeq();

        public List<OutlineBean> loadRelationList();

        public void onClickSectionDone();

        public String loadExamSubjectCaption(int space_count);

        public String loadExamSubjectSetting();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Before the first updateUI there is no adapter, so pause and resume only run the base
        // pager's handling.
        if (rvAdapter == null) return;
        rvAdapter.is_on_resume = false;
        rvAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (rvAdapter == null) return;
        rvAdapter.is_on_resume = true;
        rvAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
