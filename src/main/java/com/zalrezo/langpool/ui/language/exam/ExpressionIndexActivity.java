/*
 * Shows a screen that lists the expression strings passed in by the launching Intent, with a start
 * button that opens the outline viewer. The first call to updateActivityUI looks up the views and
 * reads the Intent extras. Every call then rebuilds the title caption and refreshes an
 * ExpressionIndexView, which is created once and added to rl_page_container. A row tap and the
 * start button both reach openExpressionOutline, which hands the whole list, a position and
 * source_type to SPViewUtil.openExpressionOutline. Pause and destroy are passed on to the index
 * view before the superclass runs.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.ExamGroupEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

public class ExpressionIndexActivity extends BaseActivity {

    /**
     * 参数
     */

    public String source_type = "";
    /**
     * Filled from the "title" extra in paramInit and shown as the start button text when the list
     * is not empty.
     */
    public String my_title = "";

    /**
     * 数据
     */

    // index
    public List<String> expression_list;
    private List<OutlineBean> index_list;
    /**
     * Stays -1 until paramInit reads the "seq" extra, which defaults to 0 when absent. It is
     * copied into the index view on every refresh.
     */
    private int seq_selected = -1;

    /**
     * view控件
     */

    private RelativeLayout rl_page_container;
    private RelativeLayout rl_title;
    private TextView tv_title;
    private RelativeLayout rl_start;
    private TextView tv_start;

    // Index View
    public ExpressionIndexView content_index_view;

    /**
     * 输入输出
     */

    public Activity my_activity;



    @Override
    public View initContentView() {
        View view = View.inflate(MyApplication.getContext(), R.layout.expression_index_activity, null);
        return view;
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {
        // rl_page_container serves as the first-run flag because only initUI assigns it, so the
        // view lookup and the Intent read happen once. paramInit must finish before updateTitle
        // and updateExpressionIndexView, because both read expression_list.
        if (rl_page_container == null) {
            initUI();
            paramInit();
        }

        updateTitle();

        updateExpressionIndexView();
    }

    private void initUI() {
        if (rl_page_container != null) {
            return;
        }
        rl_page_container = (RelativeLayout) $(R.id.rl_page_container);
        rl_title = (RelativeLayout) $(R.id.rl_title);
        tv_title = (TextView) $(R.id.tv_title);

        rl_start = (RelativeLayout) $(R.id.rl_start);
        if (rl_start != null) {
            rl_start.setOnClickListener(this);
        }
        tv_start = (TextView) $(R.id.tv_start);

        // The start row is made visible here, but updateTitle then hides it again whenever the
        // list is null or empty.
        if (rl_start != null) {
            rl_start.setVisibility(View.VISIBLE);
            rl_start.setOnClickListener(this);
        }
        // initExpressionIndexView and openExpressionOutline pass my_activity on, so initUI must
        // run before either of them.
        my_activity = this;

        SPViewUtil.configStatusBar(ExpressionIndexActivity.this);
    }

    private void paramInit() {
        Intent intent = getIntent();
        // Null when the extra is missing. Every reader below checks for null and for size 0 before
        // using it.
        expression_list = intent.getStringArrayListExtra("string-list");
        // seq
        seq_selected = intent.getIntExtra("seq", 0);

        // 标题
        this.my_title = SPStringUtil.checkNull(intent.getStringExtra("title"));

        // Source Type
        this.source_type = SPStringUtil.checkNull(intent.getStringExtra("source_type"));
    }

    // Title
    private void updateTitle() {
        if (rl_start == null || tv_start == null) {
            return;
        }

        String caption = "";

        // With 12 expressions the caption becomes "全部词汇列表 12个". A null or empty list gives a count
        // of 0 instead of failing.
        if (expression_list == null || expression_list.size() == 0) {
            caption += "全部词汇列表";
            caption = caption + " 0" + "个";
        } else {
            caption += "全部词汇列表";
            caption = caption + " " + expression_list.size() + "个";
        }

        // A non-empty subject caption is put in front, giving for example subject text followed by
        // "全部词汇列表 12个".
        String subject_caption = ExamWordNavigationView.loadExamSubjectCaption();
        if (!SPStringUtil.isEmpty(subject_caption)) {
            caption = subject_caption + caption;
        }

        // update title
        tv_title.setText(caption);

        // Hiding the button for an empty list means the empty check in clickStart is reached only
        // through other callers.
        if (expression_list == null || expression_list.size() == 0) {
            // hide button
            rl_start.setVisibility(View.GONE);
        } else {
            // make button title
            rl_start.setVisibility(View.VISIBLE);
            my_title = SPStringUtil.checkNull(my_title);

            tv_start.setText(my_title);
        }
    }

    // update
    private void updateExpressionIndexView() {
        // The index view is built only on the first refresh. Later calls just replace its
        // selection and data fields and ask it to redraw.
        if (content_index_view == null) {
            initExpressionIndexView();
            if (content_index_view == null) {
                return;
            }
        }

        content_index_view.seq_selected = seq_selected;

        // caption list
        index_list = ExamGroupEntity.transformToOutlineList(expression_list, "");
        content_index_view.index_list = index_list;

        // 不需要上下gap
        content_index_view.is_need_gap_top = false;
        content_index_view.is_need_gap_bottom = false;

        // update数据
        content_index_view.updateUI();
    }

    private void initExpressionIndexView() {
        // The view is assigned before the container check. If rl_page_container is null, the view
        // exists but is never attached or given listeners.
        this.content_index_view = new ExpressionIndexView(this.my_activity);
        if (content_index_view == null || rl_page_container == null) {
            return;
        }
        rl_page_container.addView(content_index_view);

        // 设置activity
        content_index_view.parent_activity = this.my_activity;

        // 设置监听 onView
        content_index_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {

            @Override
            public void onClickItem(String title, String message, int time) {
                // Text events from the index view are sent to clickItemByContentIndexView, which
                // handles them by event type.
                clickItemByContentIndexView(title, message, time);
            }

        });

        // 设置监听 onItem
        content_index_view.setOnMyListener(new ExpressionIndexView.onMyListener() {

            @Override
            public String onLoadItemStat(int seq, String object_id) {
                return "";
            }



            @Override
            public void onClickSetting() {

            }

            @Override
            public void onClickHide() {

            }

            @Override
            public void onClickItem(int seq, String object_id) {
                // A tapped row opens the outline at that row's seq in normal mode, not recall
                // mode.
                openExpressionOutline(seq, false);
            }
        });
    }

    /**
     * An empty event type returns at once, and so does "event-side-singleclick". Any other type
     * also ends without doing anything.
     */
    private void clickItemByContentIndexView(String event_type, String message, int number) {
        event_type = SPStringUtil.checkNull(event_type);
        if (SPStringUtil.isEmpty(event_type)) {
            return;
        }
        if (event_type.equals("event-side-singleclick")) {
            return;
        }
    }

    /**
     * 点击back键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * clickStart and clickRecall differ only in their toast text and the recall flag. Both refuse
     * to open when the list is null or empty, and both start at position 0.
     */
    public void clickStart() {
        if (expression_list == null || expression_list.size() == 0) {
            ToastUtil.show("目前没有需要学习的");
            return;
        }
        openExpressionOutline(0, false);
    }

    public void clickRecall() {
        if (expression_list == null || expression_list.size() == 0) {
            ToastUtil.show("目前没有需要回忆的");
            return;
        }
        openExpressionOutline(0, true);
    }

    /**
     * Passes the full list so the viewer can move beyond seq, along with the source_type read from
     * the Intent.
     */
    public void openExpressionOutline(int seq, boolean isRecall) {
        // open
        SPViewUtil.openExpressionOutline(this.my_activity, expression_list, seq, "", "", this.source_type, false, isRecall);
    }

    @Override
    public void onClick(View view) {
        // Any exception thrown by a handler is logged instead of crashing the click. rl_finish
        // closes the screen and rl_start goes to clickStart.
        try {
            int view_id = view.getId();
            if (view_id == R.id.rl_finish) {
                finish();
                return;
            }
            if (view_id == R.id.rl_start) {
                clickStart();
                return;
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    @Override
    public void onPause() {
        // The index view is paused before the superclass, and destroy below follows the same
        // order.
        if (content_index_view != null) {
            content_index_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        if (content_index_view != null) {
            content_index_view.onDestroy();
        }
        super.onDestroy();
    }
}
