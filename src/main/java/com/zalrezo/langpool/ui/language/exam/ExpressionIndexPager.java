/*
 * Shows the expression index as a page inside a pager, filled from public fields set by its owner
 * rather than from an Intent. updatePagerUI looks up the views once, then refreshes the start
 * button and an ExpressionIndexView that is created on first use inside rl_page_container.
 * updateUI repeats that refresh and also makes the page visible. The start button and row taps
 * both go through openExpressionOutline, which shows a toast and stops when the list is empty, and
 * otherwise opens the outline viewer with "wordreview" as its source. Resume, pause and destroy
 * are passed on to the index view.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.ExamGroupEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

public class ExpressionIndexPager extends BasePager {

    // 参数
    public int page_number;
    /**
     * Read only once, in initUI, so it must be set before the first updatePagerUI call to decide
     * whether the start row gets a click listener.
     */
    public boolean is_need_bottom = false;

    // 源
    public String source_type = "";

    // 父activity
    public Activity parent_activity;

    // 数据
    public List<String> expression_list;

    // 生成过程中参数
    public String range_caption = "";
    public String title_seq_hint = "";
    /**
     * Added to the start button text after a space, so "(20)" gives "开始复习 (20)".
     */
    public String title_suffix = "";

    // index_list
    public List<OutlineBean> index_list;
    /**
     * Copied into the index view on every refresh, so the owner sets it before calling an update.
     */
    public int seq_selected;

    // view控件
    private RelativeLayout rl_pager;
    private RelativeLayout rl_page_container;
    private RelativeLayout rl_start;
    private TextView tv_start;

    // Index View
    public ExpressionIndexView content_index_view;

    // Listener
    private SPListenerHolder.onViewListener viewListener;

    public ExpressionIndexPager(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        View view = View.inflate(MyApplication.getContext(), R.layout.expression_flash_pager, null);
        return view;
    }

    @Override
    public void updatePagerUI() {
        // rl_page_container is assigned only by initUI, so a null value here means the first call.
        if (rl_page_container == null) {
            initUI();
        }

        // update title
        updateTitle();

        // update expression_index
        updateExpressionIndexView();
    }

    public void initUI() {
        if (rl_page_container != null) {
            return;
        }
        rl_pager = (RelativeLayout) $(R.id.rl_pager);
        rl_page_container = (RelativeLayout) $(R.id.rl_page_container);

        rl_start = (RelativeLayout) $(R.id.rl_start);
        tv_start = (TextView) $(R.id.tv_start);
        // updateTitle sets the start row's visibility again from the list whenever rl_start and
        // tv_start exist. What this branch settles for good is whether the click listener gets
        // attached.
        if (is_need_bottom) {
            if (rl_start != null) {
                rl_start.setVisibility(View.VISIBLE);
                rl_start.setOnClickListener(this);
            }
        } else {
            if (rl_start != null) {
                rl_start.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initData() {

    }

    /**
     * 更新pager
     *
     * @param bean
     * @param isMove
     */
    @Override
    public void updateUI(PagerParamBean bean, boolean isMove) {
        // Uses rl_pager without a null check, so updatePagerUI must run first. The bean and isMove
        // arguments are not read.
        rl_pager.setVisibility(View.VISIBLE);

        // update title
        updateTitle();

        // update expression_index
        updateExpressionIndexView();
    }

    private void updateTitle() {
        if (rl_start == null || tv_start == null) {
            return;
        }

        // An empty or null list hides the start row, and a non-empty one shows it with the current
        // suffix.
        if (expression_list == null || expression_list.size() == 0) {
            // hide button
            rl_start.setVisibility(View.GONE);
        } else {
            // make button title
            rl_start.setVisibility(View.VISIBLE);
            title_suffix = SPStringUtil.checkNull(title_suffix);
            tv_start.setText("开始复习" + " " + title_suffix);
        }
    }

    // update
    private void updateExpressionIndexView() {
        // The index view is built on the first refresh and reused afterwards. Only its selection
        // and data fields are replaced before it redraws.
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
        // parent_activity must be set before the first refresh, because it is used both to build
        // the view and to open the outline viewer.
        content_index_view = new ExpressionIndexView(parent_activity);
        if (content_index_view == null || rl_page_container == null) {
            return;
        }
        rl_page_container.addView(content_index_view);

        // 设置activity
        content_index_view.parent_activity = parent_activity;

        // 设置监听 onView
        content_index_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {

            @Override
            public void onClickItem(String title, String message, int time) {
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
                openExpressionOutline(seq, false);
            }
        });
    }

    /**
     * Empty events and "event-side-singleclick" return early, and all other event types end with
     * no action either.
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

    @Override
    public void setPagerVisibility(int visibility) {
        // Does nothing before initUI, when rl_pager is still null.
        if (rl_pager != null) {
            rl_pager.setVisibility(visibility);
        }
    }

    public void updateData() {

    }

    /**
     * Scrolls the list to the top, and does nothing until the index view has been created.
     */
    public void goTop() {
        if (content_index_view != null) {
            content_index_view.goTop();
        }
    }

    public void handleWhenOpenNewActivity() {

    }

    public void stopAudio() {

    }

    /**
     * There is no empty check here. openExpressionOutline does that check for both the start and
     * recall paths.
     */
    public void clickStart() {
        openExpressionOutline(0, false);
    }

    public void clickRecall() {
        openExpressionOutline(0, true);
    }

    /**
     * source_type only chooses the toast text: the four review-all types get the "nothing to
     * review" message and every other value gets the "nothing to recall" message. The viewer is
     * always opened with "wordreview" as its source.
     */
    public void openExpressionOutline(int seq, boolean is_recall) {
        source_type = SPStringUtil.checkNull(source_type);
        if (source_type.equals("event-review-all-master")
                || source_type.equals("event-review-all-simple")
                || source_type.equals("event-review-all-part")
                || source_type.equals("event-review-all-focus")) {
            if (expression_list == null
                    || expression_list.size() == 0) {
                ToastUtil.show("目前没有需要复习的\n可先去学习一下");
                return;
            }
        } else {
            if (expression_list == null
                    || expression_list.size() == 0) {
                ToastUtil.show("目前没有需要回忆的\n可先去学习一下");
                return;
            }
        }

        SPViewUtil.openExpressionOutline(parent_activity, expression_list, seq, "", "", "wordreview", false, is_recall);
    }

    /**
     * 增加监听
     */
    @Override
    public void onClick(View view) {
        // rl_start is the only id handled here, and any exception is logged instead of propagated.
        try {
            int view_id = view.getId();
            if (view_id == R.id.rl_start) {
                clickStart();
                return;
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    @Override
    public void onResume() {
        // The superclass resumes first and the index view after it. Pause and destroy below run in
        // the reverse order.
        super.onResume();
        if (content_index_view != null) {
            content_index_view.onResume();
        }
    }

    @Override
    public void onPause() {
        if (content_index_view != null) {
            content_index_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (content_index_view != null) {
            content_index_view.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * set/get方法
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        this.viewListener = listener;
    }
}
