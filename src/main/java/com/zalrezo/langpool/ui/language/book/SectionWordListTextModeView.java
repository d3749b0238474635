/*
 * Shows a section's word list by wrapping a single ParagraphAreaView and handling its callbacks. A
 * caller sets paragraph_list, expression_list, parent_activity and the listeners, then calls
 * updateUI. updateUI inflates the child once, runs the empty updateData hook, and reconfigures the
 * child with source type "section", audio shown, a snapshot listener and an expression listener
 * before passing it paragraph_list. Tapping an expression looks up its key in a de-duplicated
 * expression_list and opens the outline screen at that index. The lifecycle pass-throughs do
 * nothing until the child exists.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.BookSectionMapBean;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.MaterialUnitContentView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

/**
 * 展示单元 词汇列表，文字模式
 */

public class SectionWordListTextModeView extends RelativeLayout implements View.OnClickListener, ParagraphAreaView.onMyListener{
    public Activity parent_activity;
    private onMyListener listener;
    private MaterialUnitContentView.onMyListener contentListener;
    private ParagraphAreaView paragraph_area_view;
    /**
     * Indexed by the seq values the child reports back, so it must hold the same list that was
     * passed to the child; it must be set before updateUI and before any tap arrives.
     */
    public List<ParagraphBean> paragraph_list;
    /**
     * Can hold repeated keys; the outline screen is opened with the list
     * MyUtil.removeDuplicateItem returns, not with this list.
     */
    public List<String> expression_list;
    public String section_id;
    /**
     * Read only inside updateParagraphAreaView, so a listener set after updateUI has no effect
     * until the next updateUI call.
     */
    private ParagraphAreaView.onSnapshotListener snapshotlistener;

    public SectionWordListTextModeView(Context context) {
        super(context);

    }

    public SectionWordListTextModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionWordListTextModeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateData() {
    }

    /**
     * Any exception thrown while building or filling the child is logged and swallowed, so the
     * caller gets no signal that the update failed.
     */
    public void updateUI() {
        try {
            if (paragraph_area_view == null) { initUI(); }
            updateData();
            updateParagraphAreaView();
        } catch (Exception e) {
            LogUtil.printError("SectionContentView updateUI: "+e);
        }
    }

    /**
     * The early return keeps repeated calls from inflating a second copy of the layout into this
     * view; the layout is inflated with the application context.
     */
    public void initUI() {
        if (paragraph_area_view != null) { return; }
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.paragraph_view_only, this);
        paragraph_area_view = findViewById(R.id.paragraph_area_view);
    }

    /**
     * Runs on every updateUI, so each call reapplies all child properties and replaces both
     * listeners; the snapshot wrapper is rebuilt from whatever snapshotlistener holds at that
     * moment.
     */
    private void updateParagraphAreaView() {
        paragraph_area_view.parent_activity = parent_activity;
        paragraph_area_view.listener = this;
        paragraph_area_view.source_type = "section";
        paragraph_area_view.is_show_audio = true;
        ParagraphAreaView.onSnapshotListener snapshot_listener = SPViewUtil.createSnapshotListner(snapshotlistener);
        paragraph_area_view.setOnSnapshotListener(snapshot_listener);

        paragraph_area_view.setOnExpressionListener(new ParagraphAreaView.onExpressionListener() {
            @Override
            public void onClickDone() {
            }

            @Override
            public void onChangeDone() {

            }

            @Override
            public boolean onIsDone() {
                return false;
            }

            @Override
            public void onClickExpressionTitle() {
            }

            // The child's full meaning text for row seq is simply that row's paragraph text.
            @Override
            public String onLoadMeaningFullText(int seq) {
                return loadMeaningFullText(seq);
            }

            @Override
            public void onClickExpression(int seq) {
                openExpressionOutlineActivity(seq);
            }

            @Override
            public void onClickIsOnlyShowMeaning(int seq) {
            }

            @Override
            public void onClickExpressionImage() {
            }

            @Override
            public void onClickExpressionVoice() {
            }

            @Override
            public void onClickShowOrHideAllExample(int seq) {
            }

            @Override
            public ExpressionOutlineBean loadExpressionOutlineBean() {
                return null;
            }
        });

        paragraph_area_view.updateUI(paragraph_list);
    }

    /**
     * paragraph_area_view is not null-checked here, so initUI or updateUI must have run first.
     */
    public void onNotifyDataSetChanged() {
        paragraph_area_view.onNotifyDataSetChanged();
    }

    /**
     * Scrolls only when the child exists and the list has at least one row; otherwise it returns
     * without doing anything.
     */
    public void goTop() {
        if (paragraph_area_view == null) { return; }
        if (paragraph_list == null) { return; }
        if (paragraph_list.size() == 0) { return; }
        paragraph_area_view.rv.scrollToPosition(0);
    }

    /**
     * An out-of-range seq makes get throw; a null row gives an empty string, and a null text is
     * passed through SPStringUtil.checkNull.
     */
    private String loadMeaningFullText(int seq) {
        ParagraphBean bean = paragraph_list.get(seq);
        if (bean == null) { return ""; }
        return SPStringUtil.checkNull(bean.getText());
    }

    @Override
    public void clickItemWithWeb(int seq) {
    }

    /**
     * These fixed answers tell the child that this view reports false for text mode and for done,
     * and true for showing the second middle tool item.
     */
    @Override
    public boolean onIsTextMode() {
        return false;
    }
    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public void clickDone() {
    }

    @Override
    public boolean onIsShowSecondInMiddleToolArea() {
        return true;
    }

    @Override
    public void onClickSecondInMiddleToolArea() {
    }


    @Override
    public void onClickFirstInMiddleToolArea() {
    }

    @Override
    public void onClickFourInMiddleToolArea() {
    }

    @Override
    public void onClickFifthInMiddleToolArea() {
    }

    @Override
    public void onClickText(int seq) {
    }

    @Override
    public void onClickText1(int seq) {
    }

    /**
     * Of all the child callbacks, only the mode switch is passed upward, and only when a content
     * listener has been set.
     */
    @Override
    public void onClickSwitchMode(int seq) {
        if (contentListener != null) { contentListener.onClickSwitchUIMode(); }
    }

    @Override
    public void onClickTextByExampleTextMode(int seq) {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Each failed check shows a toast and returns. The row's key is matched against the
     * de-duplicated expression list, and that list and the match index are passed on together. For
     * example, if removeDuplicateItem returns [go, run, eat] and the row key is " run ", the
     * trimmed key "run" gives seq2 = 1.
     */
    public void openExpressionOutlineActivity(int seq) {
        if (MyUtil.isValidListAndSeq(paragraph_list, seq) == false) {
            ToastUtil.show("未打开成功S10");
            return;
        }
        ParagraphBean bean = paragraph_list.get(seq);
        if (bean == null) {
            ToastUtil.show("未打开成功S20");
            return;
        }
        // The match is an exact, case-sensitive equals on the trimmed key, so differences in case
        // or in inner spacing fall through to the S40 toast.
        String expression_name = SPStringUtil.checkNull(bean.getExpressionkey()).trim();
        List<String> expression_list2 = MyUtil.removeDuplicateItem(expression_list);
        int seq2 = -1;
        if (expression_list2 == null) {
            ToastUtil.show("未打开成功S30");
            return;
        }
        // The loop stops at the first match, so seq2 is the lowest index that holds the key.
        for (int i=0; i<expression_list2.size(); i++) {
            String expression_name2 = expression_list2.get(i);
            if (expression_name.equals(expression_name2)) {
                seq2 = i;
                break;
            }
        }
        if (seq2 == -1) {
            ToastUtil.show("未打开成功S40");
            return;
        }
        SPViewUtil.openExpressionOutline(parent_activity, expression_list2, seq2, expression_name, "", "section", false, false);
    }

    public void openExpressionActivity(int seq) {
        this.openExpressionActivity(seq, false);
    }
    public void openExpressionActivity(int seq, boolean is_only_show_meaning) {
        if (seq<0&&seq>=((List) null).size()) {
            ToastUtil.show("未打开成功");
            return;
        }
        BookSectionMapBean map_bean = (BookSectionMapBean) ((List) null).get(seq);
        if (map_bean == null) {
            ToastUtil.show("未打开成功");
            return;
        }
        ExpressionOutlineBean expression_outline_bean = new ExpressionOutlineBean();
        expression_outline_bean.setKey(map_bean.getCaption());
        expression_outline_bean.setSectionID(section_id);
        expression_outline_bean.setSubID(map_bean.getSub());
        expression_outline_bean.setGrammar(map_bean.getGrammar());
        SPViewUtil.openExpressionDetail(parent_activity, expression_outline_bean, map_bean.getCaption(), is_only_show_meaning);
    }

    /**
     * These four pass-throughs do nothing until initUI has created the child.
     */
    public void stopAudio() {
        if (paragraph_area_view == null) { return; }
        paragraph_area_view.stopAudioPlay();
    }

    public void onPause() {
        if (paragraph_area_view == null) { return; }
        paragraph_area_view.onPause();
    }

    public void onResume() {
        if (paragraph_area_view == null) { return; }
        paragraph_area_view.onResume();
    }

    public void onDestroy() {
        if (paragraph_area_view == null) { return; }
        paragraph_area_view.onDestroy();
    }

    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener p_snapshotlistener) {
        this.snapshotlistener = p_snapshotlistener;
    }

    public void setOnContentListener(MaterialUnitContentView.onMyListener p_listener) {
        this.contentListener = p_listener;
    }

    public void setOnMyListener(onMyListener p_listener) {
        this.listener = p_listener;
    }

    public interface onMyListener {
        public void onOpenSectionExampleView(int seq);
        public void onClickSectionFormLeaf(int seq, String unit_id);
    }

}
