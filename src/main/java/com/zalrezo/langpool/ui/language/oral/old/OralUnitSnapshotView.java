/*
 * Shows an oral-unit snapshot panel: each updateUI call inflates the layout once, loads two
 * paragraph lists for unit_id, combines them with an extra search-derived list, passes the result
 * to the embedded OralUnitDialogueView and sets a fixed title. The caller must set unit_id and
 * parent_activity, and register the snapshot listener, before updateUI, because these values are
 * copied into the child view during that call. A tap on the background forwards a hide request to
 * the snapshot listener. The open-detail label launches the full unit screen for unit_id.
 */
package com.zalrezo.langpool.ui.language.oral.old;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.language.IdiomEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.search.MaterialSearchBookView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class OralUnitSnapshotView extends RelativeLayout implements View.OnClickListener {

    /**
     * Also acts as the built flag: initUI and updateUI treat null as "layout not yet inflated".
     */
    public OralUnitDialogueView oral_unit_dialogue_view;

    public Activity parent_activity;

    public String unit_id;

    private RelativeLayout rl_bk;
    private View v_bk;

    private RelativeLayout rl_open_detail;

    private TextView tv_snapshot_title;
    private TextView tv_open_detail;


    /**
     * Holds the list built by analyzeParagraphListAll, and is null when both loads return null.
     */
    public List<ParagraphBean> paragraph_list;

    private String oral_level;
    private String exam_subject;

    private ParagraphAreaView.onSnapshotListener snapshotlistener;

    public OralUnitSnapshotView(Context context) {
        super(context);
    }

    public OralUnitSnapshotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OralUnitSnapshotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Any exception from loading or binding is caught and only logged, so the panel may be left
     * partly updated instead of crashing.
     */
    public void updateUI() {
        try {
            if (oral_unit_dialogue_view == null) {
                initUI();
            }

            updateData();

            updateOralUnitDialogueView();

            updateTitle();
        } catch (Exception ex) {
            LogUtil.printError(ex.toString());
        }
    }


    private void initUI() {
        if (oral_unit_dialogue_view != null) {
            return;
        }

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.oral_unit_snapshot_view, this);

        rl_bk = (RelativeLayout) this.findViewById(R.id.rl_bk);
        v_bk = this.findViewById(R.id.v_bk);
        rl_bk.setOnClickListener(this);

        tv_snapshot_title = (TextView) this.findViewById(R.id.tv_snapshot_title);

        rl_open_detail = (RelativeLayout) this.findViewById(R.id.rl_open_detail);
        tv_open_detail = (TextView) this.findViewById(R.id.tv_open_detail);
        tv_open_detail.setOnClickListener(this);


        oral_unit_dialogue_view = (OralUnitDialogueView) this.findViewById(R.id.oral_unit_dialogue_view);
    }


    /**
     * The first loaded list goes in as analyzeParagraphListAll's first argument and the dialogue
     * list as its second, so the dialogue list is the one that receives the merged entries.
     */
    private void updateData() {
        IdiomEntity data = new IdiomEntity();

        List<ParagraphBean> paragraph_list_root = data.loadParagraphList("chinese-english", unit_id);

        List<ParagraphBean> paragraph_list_dialogue = data.loadParagraphListByDialogue("chinese-english", unit_id);

        analyzeParagraphListAll(paragraph_list_root, paragraph_list_dialogue);
    }


    /**
     * Combines by changing the second list. With first [A, null, B] and second [C], the second
     * becomes [C, A, B], the search-derived entries are merged into it, and it is stored. If
     * either list is null, the other is used as it is and no search merge happens.
     */
    private void analyzeParagraphListAll(List<ParagraphBean> paragraph_list_word, List<ParagraphBean> paragraph_list_root) {
        if (paragraph_list_word == null) {
            paragraph_list = paragraph_list_root;
            return;
        }

        if (paragraph_list_root == null) {
            paragraph_list = paragraph_list_word;
            return;
        }

        for (int i = 0; i < paragraph_list_word.size(); i++) {
            ParagraphBean paragraphBean = paragraph_list_word.get(i);
            if (paragraphBean == null) continue;
            paragraph_list_root.add(paragraphBean);
        }

        List<ParagraphBean> target_list = new ArrayList<>();
        // Fills target_list from a fixed search string and an empty input list, so this part of
        // the result does not depend on unit_id.
        MaterialSearchBookView.analyzeParagraphBySearchPart("练习；练", new ArrayList<>(), target_list, true, true);


        SPLanguageUtil.mergeParagraphList(paragraph_list_root, target_list);

        paragraph_list = paragraph_list_root;

    }


    private void updateOralUnitDialogueView() {
        // The fields are copied before the child's updateUI because that call reads them.
        oral_unit_dialogue_view.parent_activity = parent_activity;
        oral_unit_dialogue_view.paragraph_list = paragraph_list;

        oral_unit_dialogue_view.unit_id = unit_id;

        // The listener from setOnSnapshotListener is wrapped by SPViewUtil before the child gets
        // it, so it must be set before updateUI to take effect.
        oral_unit_dialogue_view.setOnSnapshotListener(SPViewUtil.createSnapshotListner(snapshotlistener));

        oral_unit_dialogue_view.updateUI(parent_activity);
    }


    private void updateTitle() {
        String title = "口语专题";

        tv_snapshot_title.setText(title);
    }


    private void clickOpenDetail() {
        SPViewUtil.openOralUnitActivity(parent_activity, unit_id, "", "", false);
    }


    /**
     * Does nothing when no snapshot listener has been set.
     */
    private void clickHide() {
        if (snapshotlistener != null) {
            snapshotlistener.onClickHide();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_bk:
                clickHide();
                break;

            case R.id.tv_open_detail:
                clickOpenDetail();
                break;
        }
    }


    public void onPause() {

    }


    public void onResume() {

    }


    public void onDestroy() {
        // Forwards teardown to the dialogue view only if initUI has run.
        if (oral_unit_dialogue_view != null) {
            oral_unit_dialogue_view.onDestroy();
        }
    }


    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener) {
        this.snapshotlistener = listener;
    }


    public interface onMyListener {
        public void onClickHide();
    }


    private onMyListener listener;

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }
}
