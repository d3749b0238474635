/*
 * Hosts ExpressionFirstAdapter in a vertical RecyclerView. The first updateUI builds the list and
 * the adapter, and installs an adapter listener that passes every click and count request to this
 * pager's onListener, returning 0 counts when none is set. Later calls show the pager and refresh
 * the adapter only when the outline bean changed by reference or was null. onPause and onResume
 * flip the adapter's is_on_resume flag and rebind all rows.
 */
package com.zalrezo.langpool.ui.language.book.old;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.global.MyApplication;

/**
 * 表达信息-概览-界面
 */

public class ExpressionFirstPager extends BasePager {
    private ExpressionOutlineBean expOutlineBean;
    private onListener listener;
    private LinearLayout rl_pager;
    public RecyclerView rv;
    private ExpressionFirstAdapter rvAdapter;

    public ExpressionFirstPager(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        View view = View.inflate(MyApplication.getContext(), R.layout.pager_rv, null);
        return view;
    }

    @Override
    public void updateUI(PagerParamBean bean, boolean need_load_data) {
        // A null rv marks the first call; the views are looked up with $ on the view returned by
        // createView.
        if (rv==null) {
            rl_pager = (LinearLayout) $(R.id.rl_pager);

            rv = (RecyclerView) $(R.id.rv);
            rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));

            rvAdapter = new ExpressionFirstAdapter(activity);
            rv.setAdapter(rvAdapter);
            // Each method reads the listener field at call time, so setOnListListener can be
            // called before or after this point.
            rvAdapter.setOnAdapterListener(new ExpressionFirstAdapter.onAdapterListener() {
                @Override
                public void onClickImage() {
                    if (listener != null) {
                        listener.onClickImage();
                    }
                }

                @Override
                public void onClickExample() {
                    if (listener != null) {
                        listener.onClickExample();
                    }
                }

                @Override
                public void onClickMaterial() {
                    if (listener != null) {
                        listener.onClickMaterial();
                    }
                }

                @Override
                public void onClickListPlay() {
                    if (listener != null) {
                        listener.onClickListPlay();
                    }
                }

                @Override
                public int loadSentenceCount() {
                    if (listener != null) {
                        return listener.loadSentenceCount();
                    }
                    return 0;
                }

                @Override
                public int loadMaterialCount() {
                    if (listener != null) {
                        return listener.loadMaterialCount();
                    }
                    return 0;
                }
            });
        }
        rl_pager.setVisibility(View.VISIBLE);
        // The comparison is by reference, so changes to the same bean object do not trigger a
        // refresh. A null bean stores null, so every later call refreshes until a non-null outline
        // arrives.
        if (expOutlineBean==null||bean==null||expOutlineBean!=bean.getExpressionOutline()) {
            expOutlineBean = bean != null ? bean.getExpressionOutline() : null;
            updateAdapter();
        }
    }

    /**
     * paramInit runs before notifyDataSetChanged so the list-play row is rebound with the current
     * screen width; rvAdapter must already exist, so updateUI must have run.
     */
    public void updateAdapter() {
        rvAdapter.paramInit();
        rvAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
    }

    @Override
    public void updatePagerUI() {
    }

    public void setOnListListener(onListener l) {
        listener = l;
    }

    public interface onListener {

        public void onClickListPlay();
        public int loadSentenceCount();
        public int loadMaterialCount();
        public void onClickImage();
        public void onClickExample();
        public void onClickMaterial();

    }

    @Override
    public void setPagerVisibility(int visibility) {
        // The null check lets visibility be set before updateUI has looked up the views.
        if (rl_pager!=null) {
            rl_pager.setVisibility(visibility);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Before the first updateUI there is no adapter, so the flag is not recorded; a
        // later-created adapter starts with is_on_resume false, and its images stay blank until
        // the next onResume.
        if (rvAdapter==null) {
            return;
        }
        rvAdapter.is_on_resume=false;
        rvAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rvAdapter==null) {
            return;
        }
        // Setting the flag and rebinding every row makes the image rows load their real images
        // again.
        rvAdapter.is_on_resume=true;
        rvAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
