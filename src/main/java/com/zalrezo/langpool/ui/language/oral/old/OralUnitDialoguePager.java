/*
 * Wraps an OralUnitDialogueView in a pager. createView inflates the pager layout, and initUI finds
 * the container and the dialogue view once. Each update copies the caller-set public fields
 * parent_activity, paragraph_list and unit_id, plus the stored listeners, into the view before
 * asking it to redraw. Lifecycle calls, scrolling and audio stop are passed on to the view once it
 * exists. Callers set the fields and listeners before an update, since they are copied only at
 * that moment.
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

public class OralUnitDialoguePager extends BasePager{

    // --- data ---
    public List<ParagraphBean> paragraph_list;

    public String unit_id;

    // --- parent ---
    public Activity parent_activity;

    // --- UI ---
    private RelativeLayout rl_pager;

    public OralUnitDialogueView oral_unit_dialogue_view;

    private MaterialUnitContentView.onMyListener contentListener;
    private ParagraphAreaView.onSnapshotListener snapshotlistener;

    public OralUnitDialoguePager(Activity context) {
        super(context);
    }

    @Override
    protected View createView() {
        View view = View.inflate(MyApplication.getContext(), R.layout.oral_unit_dialogue_pager, null);

        return view;
    }

    @Override
    public void updatePagerUI() {
        // initUI runs lazily here and in initData, so whichever comes first does the lookup; any
        // exception, including a missing view, is only logged.
        try {
            if (oral_unit_dialogue_view == null) {
                initUI();
            }

            updateOralUnitDialogueView();

        } catch(Exception e) {
            LogUtil.print(e.toString());
        }
    }

    @Override
    public void initData() {
        try {
            if (oral_unit_dialogue_view == null) {
                initUI();
            }

        } catch(Exception e) {
            LogUtil.print(e.toString());
        }
    }

    public void initUI() {
        // The dialogue view reference serves as the has-initialised flag, so repeated calls do
        // nothing.
        if (oral_unit_dialogue_view != null) {
            return;
        }
        rl_pager = (RelativeLayout) $(R.id.rl_pager);

        oral_unit_dialogue_view = (OralUnitDialogueView) $(R.id.oral_unit_dialogue_view);

        oral_unit_dialogue_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateUI(PagerParamBean bundle, boolean is_new_pager) {
        // Unlike updatePagerUI, this neither initialises nor catches errors, so initUI must
        // already have run for rl_pager and the view to be set.
        rl_pager.setVisibility(View.VISIBLE);
        updateOralUnitDialogueView();
    }

    private void updateOralUnitDialogueView() {
        oral_unit_dialogue_view.parent_activity = parent_activity;
        oral_unit_dialogue_view.paragraph_list = paragraph_list;
        oral_unit_dialogue_view.unit_id = unit_id;

        // The stored listener is wrapped again on every update, so a listener set after an earlier
        // update reaches the view the next time.
        ParagraphAreaView.onSnapshotListener snapshotlistener = SPViewUtil.createSnapshotListner(this.snapshotlistener);
        oral_unit_dialogue_view.setOnSnapshotListener(snapshotlistener);

        // contentListener is read when the click happens, not at registration, so the click goes
        // to whatever listener is set by then and is dropped if there is none.
        oral_unit_dialogue_view.setOnContentListener(new MaterialUnitContentView.onMyListener() {
            @Override
            public void onClickSwitchUIMode() {
                if (contentListener != null) {
                    contentListener.onClickSwitchUIMode();
                }
            }
        });

        oral_unit_dialogue_view.updateUI(parent_activity);
    }

    @Override
    public void setPagerVisibility(int visibility) {
        if (rl_pager != null) {
            rl_pager.setVisibility(visibility);
        }
    }

    public void goTop() {
        if (oral_unit_dialogue_view != null) {
            oral_unit_dialogue_view.goTop();
        }
    }

    public void stopAudio() {
        if (oral_unit_dialogue_view != null) {
            oral_unit_dialogue_view.stopAudio();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (oral_unit_dialogue_view != null) {
            oral_unit_dialogue_view.onResume();
        }
    }

    @Override
    public void onPause() {

        // The view is paused before the base pager, the reverse of onResume, which resumes the
        // base first.
        if (oral_unit_dialogue_view != null) {
            oral_unit_dialogue_view.onPause();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The view is destroyed before the base pager tears down.
        if (oral_unit_dialogue_view != null) {
            oral_unit_dialogue_view.onDestroy();
        }
        super.onDestroy();
    }

    public void setOnContentListener(MaterialUnitContentView.onMyListener listener) {
        this.contentListener = listener;
    }

    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener) {
        this.snapshotlistener = listener;
    }

    @Override
    public void onClick(View v) {

    }

}
