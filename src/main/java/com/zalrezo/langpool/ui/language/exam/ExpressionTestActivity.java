/*
 * Hosts an ExpressionTestView for reviewing a list of expression strings, reading the list, a
 * start index and a source_type tag from the launching Intent. On each updateActivityUI it pushes
 * the list and index into the view and asks it to redraw. It passes the view's events back through
 * clickItem, which sets the title suffix or closes the page. The activity also coordinates the
 * view with the lifecycle: onPause stops the view, onResume resumes it after a pause, and the Back
 * key is offered to the view before the default handling.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

public class ExpressionTestActivity extends BaseActivity {

    //region 变量
    private TextView tv_desc, tv_more;
    /**
     * Shows the composed title: the suffix text from the view, a space, then the review label
     * picked by source_type.
     */
    private TextView tv_seq;
    private RelativeLayout rl_title, rl_title_bk, rl_back, rl_more;
    private ImageView iv_more;

    private ExpressionTestView expression_test_view;

//    是否显示视频控制区
    private boolean is_show_video = false;

//    原始输入数据及当前选中序号
    private List<String> expression_list;
    /**
     * Start index from the Intent; only paramInit writes it, so every refresh pushes this launch
     * value into the view, while the view's own seq_selected follows later moves.
     */
    private int seq_selected = 0;
    /**
     * Tag selecting the review label in updateTitleArea, for example "event-review-all-focus".
     */
    private String source_type;

//    标题title后缀数据
    private String title_seq_hint = "";

//    是否弹开活动页面，避免受到onPause/onResume自动关闭了子View
    private boolean is_open_new_activity = false;
    //endregion

    //region 生命周期 & 主框架方法
    @Override
    public void initData() {

    }

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.expression_test_activity,null);
    }

    @Override
    public void updateActivityUI() {
        // A null view marks first-time setup, because the view is only assigned inside
        // updateExpressionTestView; initUI and paramInit therefore run on the first call, and
        // again later only if the layout lookup for the view failed.
        if(expression_test_view == null) {
            initUI();
            paramInit();
        }

        updateUI();
    }

    //    通用配置准备
    private void paramInit() {
        Intent intent = getIntent();
        expression_list = intent.getStringArrayListExtra(ExpressionHomeActivity.Param_Expression_List);
        seq_selected = intent.getIntExtra(ExpressionHomeActivity.Param_Seq, 0);
        // An index the helper rejects falls back to 0, for example 7 against a 5-entry list; a
        // null or empty list leaves the raw Intent value in place.
        if(expression_list != null && expression_list.size() > 0 && !MyUtil.isValidListAndSeqByString(expression_list, seq_selected)) {
            seq_selected = 0;
        }

        // Passed through SPStringUtil.checkNull before the equals comparisons in updateTitleArea
        // use it.
        source_type = SPStringUtil.checkNull(intent.getStringExtra("source_type"));
    }

    //    获取控件句柄
    private void initUI() {
        if(expression_test_view != null) {
            return;
        }

        rl_title        = (RelativeLayout)$(R.id.rl_title);
        rl_title_bk     = (RelativeLayout)$(R.id.rl_title_bk);
        rl_back         = (RelativeLayout)$(R.id.rl_back);
        rl_more         = (RelativeLayout)$(R.id.rl_more);

        tv_desc         = (TextView)$(R.id.tv_desc);
        tv_seq          = (TextView)$(R.id.tv_seq);
        iv_more         = (ImageView)$(R.id.iv_more);
        tv_more         = (TextView)$(R.id.tv_more);

        // Both clickable areas route to this activity's onClick, which dispatches by view id.
        if(rl_back != null) {
            rl_back.setOnClickListener(this);
        }

        if(rl_more != null) {
            rl_more.setOnClickListener(this);
        }

        if(tv_more != null) {
            SPViewUtil.underlineTextView(tv_more, true);
        }

        SPViewUtil.configStatusBar(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                clickBack();
                break;
            case R.id.rl_more:
                clickMore();
                break;
        }
    }

    @Override
    public void onPause() {
        try {
            // The flag is set on every pause, not only when another activity opens, so any pause
            // and resume cycle leads to the view's onResume.
            is_open_new_activity = true;
            if(expression_test_view != null) {
                expression_test_view.stopAll();
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // The first onResume after creation sees false and skips the view, which is not yet
            // set up at that point.
            if(is_open_new_activity) {
                is_open_new_activity = false;
                if(expression_test_view != null) {
                    expression_test_view.onResume();
                }
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean is_deal = false;
        // If the view consumes Back (for example by closing one of its own panels), true is
        // returned and the activity stays open; otherwise the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && expression_test_view != null) {
            is_deal = expression_test_view.handleWhenBackKeydown();
        }

        if(is_deal) {
            return is_deal;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }
    //endregion

    //region UI更新
    private void updateUI() {

        updateTitleArea();
        updateExpressionTestView();
    }

//    刷新左边标题
    private void updateTitleArea() {
        // All three title views are needed; if the layout lacks any of them, the title is left
        // unchanged.
        if(tv_seq == null || rl_title_bk == null || tv_desc == null) {
            return;
        }

        source_type = SPStringUtil.checkNull(source_type);
        // The default label is used for any unmatched tag; "event-review-all-master" gives the
        // label with 简单的.
        String str_review_name = "复习";
        if (source_type.equals("event-review-all-master")) {
            str_review_name = "复习 简单的";
        }
        else if (source_type.equals("event-review-all-simple")) {
            str_review_name = "复习 会的";
        }
        else if (source_type.equals("event-review-all-part")) {
            str_review_name = "复习 模糊的";
        }
        else if (source_type.equals("event-review-all-focus")) {
            str_review_name = "复习 不会的";
        }

        // For example, a suffix "3/10" with source_type "event-review-all-part" shows "3/10 复习
        // 模糊的"; an empty suffix leaves a leading space.
        tv_seq.setText(title_seq_hint + " " + str_review_name);
        tv_seq.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlackSlim));

        //上下标题
        tv_desc.setText("");
    }

//    刷新右边附属
    private void updateTitleSuffx(String text) {
        // Stores the suffix so that later title refreshes keep it, then redraws the title.
        title_seq_hint = SPStringUtil.checkNull(text);
        updateTitleArea();
    }

    private void updateExpressionTestView() {
        if(expression_test_view == null) {
            initMeaningSimpleView();
            if(expression_test_view == null) {
                return;
            }
        }

        // The list and index are assigned straight into the view's fields first, then
        // triggerUpdateUI is called.
        expression_test_view.expression_list = expression_list;
        expression_test_view.seq_selected = seq_selected;
        expression_test_view.triggerUpdateUI();
    }
    //endregion

    //region 功能1-初始化子View
    private void initMeaningSimpleView() {
        expression_test_view = (ExpressionTestView)$(R.id.expression_test_view);
        if(expression_test_view == null) {
            return;
        }

        // The view receives a back-reference to this activity.
        expression_test_view.parent_activity = this;

        // Forwards item events from the view into clickItem.
        expression_test_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String type, String name, int seq) {
                clickItem(type, name, seq);
            }
        });
    }
    //endregion

    //region 功能2-处理副View事件
    public void clickItem(String type, String name, int seq) {
        // An empty type is ignored; the two checks that follow are independent, so each known type
        // triggers only its own action.
        type = SPStringUtil.checkNull(type);

        if(SPStringUtil.isEmpty(type)) {
            return;
        }

        if(type.equals("event-title")) {
            updateTitleSuffx(name);
        }

        if(type.equals("event-page-back")) {
            finish();
        }
    }
    //endregion

    //region 功能4-点击后退按钮
    private void clickBack() {
        finish();
    }
    //endregion

    //region 功能5-点击菜单-打开词汇列表
    private void clickMore() {
        if(expression_list == null || expression_list.size() == 0) {
            ToastUtil.show("目前没有需要复习的词汇");
            return;
        }

        // The view's current index is used rather than this activity's seq_selected, which stays
        // at the launch value.
        int seq = expression_test_view != null ? expression_test_view.seq_selected : 0;
        SPViewUtil.openExpressionOutline(ExpressionTestActivity.this, expression_list, seq, "", "", "test", false, false);
    }

//    切换视频区的显示与隐藏
    private void clickMore2() {
        // Flips is_show_video and shows or hides the view's video area to match, then refreshes
        // the title.
        if(is_show_video) {
            is_show_video = false;
            if(expression_test_view != null) {
                expression_test_view.hideVideoArea();
            }
        }
        else {
            is_show_video = true;
            if(expression_test_view != null) {
                expression_test_view.showVideoArea();
            }
        }

        updateTitleArea();
    }
    //endregion
}
