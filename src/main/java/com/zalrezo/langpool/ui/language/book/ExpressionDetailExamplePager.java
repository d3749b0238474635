/*
 * Pager that shows example paragraphs for one expression by passing its public fields to an
 * embedded ExpressionDetailExampleView. initData or updatePagerUI looks up the child views once.
 * updatePagerUI and updateUI then copy parent_activity, expression_key, paragraph_list and
 * expression_outline_bean into the child, attach a snapshot listener wrapped by SPViewUtil, and
 * ask the child to redraw. Set those fields and the snapshot listener before an update, because
 * each update reads them afresh. Lifecycle and scroll-to-top calls reach the child only after it
 * has been found.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class ExpressionDetailExamplePager extends BasePager {

    private RelativeLayout rl_pager;
    public ExpressionDetailExampleView expression_detail_example_view;
    private onMyListener listener;
    private ParagraphAreaView.onSnapshotListener snapshotlistener;

    public List<ParagraphBean> paragraph_list;
    public String expression_key;

    public ExpressionOutlineBean expression_outline_bean; //表达

    public String sub_id;
    public String section_id;
    private String oral_level;
    private  String exam_subject;

    private String search_keys;
    public Activity parent_activity;
    public String expression_grammar;

    public ExpressionDetailExamplePager(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        return View.inflate(MyApplication.getContext(), R.layout.expression_detail_example_pager, null);
    }

    @Override
    public void initData() {
        try {

            // The child view reference shows whether initUI has run; any exception here is only
            // logged.
            if (expression_detail_example_view == null) {
                initUI();
            }
        } catch (Exception e) {
            LogUtil.print(e.toString());
        }

    }

    @Override
    public void updatePagerUI() {
        try {
            // Guarantees the child exists before updateExpressionHomeMeaningView uses it without a
            // null check.
            if (expression_detail_example_view == null) {
                initUI();
            }

            updateExpressionHomeMeaningView();
        } catch (Exception e) {
            LogUtil.print(e.toString());
        }
    }

    @Override
    public void updateUI(PagerParamBean bean, boolean refresh) {

        // rl_pager is used without a null check, so initData or updatePagerUI must have run first;
        // the bean and refresh arguments are not read.
        rl_pager.setVisibility(View.VISIBLE);

        updateExpressionHomeMeaningView();
    }

    @Override
    public void stopWebView() {

    }

    @Override
    public void setPagerVisibility(int visibility) {
        if (rl_pager != null) {
            rl_pager.setVisibility(visibility);
        }
    }

    private void updateExpressionHomeMeaningView() {
        expression_detail_example_view.parent_activity = parent_activity;
        expression_detail_example_view.expression_key = expression_key;
        expression_detail_example_view.paragraph_list = paragraph_list;
        expression_detail_example_view.expression_outline_bean = expression_outline_bean;

        // A new wrapper is built on every update from whatever snapshotlistener holds at that
        // moment, so a listener set later takes effect on the next update.
        ParagraphAreaView.onSnapshotListener snapshotListener = SPViewUtil.createSnapshotListner(snapshotlistener);
        expression_detail_example_view.setOnSnapshotListener(snapshotListener);

        expression_detail_example_view.updateUI();
    }

    public void initUI() {

        if (expression_detail_example_view != null) {
            return;
        }

        // Runs once; later calls return at the check above.
        rl_pager = (RelativeLayout) $(R.id.rl_pager);
        expression_detail_example_view = (ExpressionDetailExampleView) $(R.id.expression_detail_example_view);
        expression_detail_example_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        // The base pager resumes first and the child after it; pause and destroy reverse this, so
        // the child stops before the base pager.
        super.onResume();
        if (expression_detail_example_view != null) {
            expression_detail_example_view.onResume();
        }
    }

    @Override
    public void onPause() {
        if (expression_detail_example_view != null) {
            expression_detail_example_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (expression_detail_example_view != null) {
            expression_detail_example_view.onDestroy();
        }
        super.onDestroy();
    }

    public interface onMyListener {

    }

    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener) {
        this.snapshotlistener = listener;
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    public void goTop() {
        // Does nothing until initUI has found the child view.
        if (expression_detail_example_view != null) {
            expression_detail_example_view.goTop();
        }
    }

}
