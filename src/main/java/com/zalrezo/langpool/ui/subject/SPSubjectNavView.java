/*
 * Hosts a horizontal RecyclerView of navigation entries through SPSubjectNavAdapter.
 * triggerUpdateUI inflates a chapter-mode or normal layout once, then triggerUpdateData loads and
 * filters the subject material on a worker thread. After that it posts updateUIWithNoUpdateData to
 * parent_activity's UI thread. The adapter is fed from outline_list, seq_selected and
 * is_chapter_mode, which callers set, and not from the loaded paragraphs. Taps go back out through
 * onMyListener.onClickNavItem. is_chapter_mode must be set before the first initUI, because the
 * layout is chosen once.
 */
package com.zalrezo.langpool.ui.subject;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SPSubjectNavView extends RelativeLayout implements View.OnClickListener {
    private RecyclerView rv;
    private SPSubjectNavAdapter rvAdapter;
    /**
     * Holds the subset of paragraph_list_all kept by makeParagraphList.
     */
    private List<ParagraphBean> paragraph_list;
    private List<ParagraphBean> paragraph_list_all;
    /**
     * Raw subject map from MaterialEntity, replaced by each load.
     */
    private Map<String, List<ParagraphBean>> all_map;
    /**
     * Filled by analyzeParagraphListByAll while it builds paragraph_list_all.
     */
    private Map<String, ParagraphBean> subject_map;
    public Activity parent_activity;
    /**
     * The list the adapter actually shows, assigned by the caller.
     */
    public List<OutlineBean> outline_list;
    public boolean is_chapter_mode = false;
    /**
     * Empty means the root level is shown; this changes both which subject is loaded and how the
     * result is filtered.
     */
    public String subject_root = "";

    /**
     * Copied to the adapter as the highlighted entry and scrolled into view.
     */
    public int seq_selected;

    public SPSubjectNavView(Context context) {
        super(context);
    }

    public SPSubjectNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPSubjectNavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public String subject_selected = "";
    public String moduleName_selected = "map";
    public String categoryID_selected = "all";

    public void triggerUpdateUI() {
        try {
            if (rv == null) {
                initUI();
            }
            triggerUpdateData();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Rebinds from the current public fields without reloading anything.
     */
    public void updateUIWithNoUpdateData() {
        if (rv == null) {
            initUI();
        }
        updateAdapter();
    }


    /**
     * is_chapter_mode is read here only once, since later calls return early.
     */
    private void initUI() {
        if (rv != null) {
            return;
        }
        if (is_chapter_mode) {
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.index_nav_view_bychapter, this);
        } else {
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.index_nav_view, this);
        }

        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }


    public void triggerUpdateData() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    threadUpdateData();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }

                // parent_activity is used directly here, so it must be set before
                // triggerUpdateData runs; the post happens even if loading failed.
                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUIWithNoUpdateData();

                    }
                });
            }
        };
        thread.start();
    }

    public void threadUpdateData() {
        paragraph_list_all = loadParagraphListByAll();
        makeParagraphList();
    }

    /**
     * Loads by subject_root, falling back to subject_selected when it is empty, with module
     * K_SP_Base and category "all". A null map gives an empty list, and subject_map then keeps its
     * previous contents.
     */
    private List<ParagraphBean> loadParagraphListByAll() {
        List<ParagraphBean> paragraph_list = new ArrayList<>();

        String subject_mad = subject_root;
        if (SPStringUtil.isEmpty(subject_mad)) {
            subject_mad = subject_selected;
        }
        String module_mad = Constants.K_SP_Base;
        String category_mad = "all";
        all_map = MaterialEntity.loadSubjectMap(subject_mad, module_mad, category_mad);

        if (all_map != null) {
            subject_map = new HashMap<>();
            paragraph_list = SubjectMapView.analyzeParagraphListByAll(subject_mad, all_map, subject_map, false);
        }
        return paragraph_list;
    }

    private void makeParagraphList() {
        String subject_mad = "";
        // This choice runs opposite to the fallback in loading. With subject_root "" and
        // subject_selected "x", loading uses "x" and filtering uses "#@root". With subject_root
        // "r" and subject_selected "s", loading uses "r" and filtering uses "s".
        if (SPStringUtil.isEmpty(subject_root)) {
            subject_mad = "#@root";
        } else {
            subject_mad = subject_selected;
        }
        paragraph_list = SubjectMapView.filterSubjectItemListBySubOnly(paragraph_list_all, subject_mad);
    }

    private void updateAdapter() {
        // The adapter and its listener are created once; later calls only copy state into it.
        if (rvAdapter == null) {
            rvAdapter = new SPSubjectNavAdapter();
            rv.setAdapter(rvAdapter);

            rvAdapter.paramInit(parent_activity);
            rvAdapter.setOnAdapterListener(new SPSubjectNavAdapter.onAdapterListener() {
                @Override

                public void onClickItem(int seqFinal) {
                    clickItem(seqFinal);
                }
            });
        }
        // All display state is pushed before the full notify, so the mode, list and selection stay
        // consistent for each bind.
        rvAdapter.list = outline_list;
        rvAdapter.seq_selected = seq_selected;
        rvAdapter.is_chapter_mode = is_chapter_mode;
        rvAdapter.notifyDataSetChanged();

        // Keeps the selected entry visible in the horizontal row.
        rv.scrollToPosition(seq_selected);
    }

    /**
     * Reports the tapped position to the owner, if one is registered.
     */
    private void clickItem(int seqFinal) {
        if (listener != null) {
            listener.onClickNavItem(seqFinal);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }


    }


    //Listener
    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) {
        // Stores the view listener.
        this.viewListener = viewListener;
    }

    private SPListenerHolder.onViewListener viewListener;

    //Listener
    public void setOnMyListener(onMyListener listener) {
        // Stores the listener that receives nav item taps.
        this.listener = listener;
    }

    public onMyListener listener;

    public interface onMyListener {
        public void onClickNavItem(int seqFinal);
    }


}
