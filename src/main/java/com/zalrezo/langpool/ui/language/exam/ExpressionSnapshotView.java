/*
 * Shows a compact card with the meaning of one expression. updateUI inflates the layout once,
 * adjusts expression_key with FindEntity.adjustSearchKey, loads its ExpressionBean, hands both to
 * an embedded ExpressionMeaningView in snapshot mode and titles the card with the adjusted key.
 * Tapping the background asks the snapshot listener to hide the card, and tapping the detail text
 * opens the full expression outline. parent_activity should be set before the first updateUI,
 * since initUI reads the screen height from it; any exception during an update is logged and
 * swallowed.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ExpressionBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.language.ExpressionEntity;
import com.zalrezo.langpool.data.language.FindEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

public class ExpressionSnapshotView extends RelativeLayout implements View.OnClickListener{

    public ExpressionBean expression_bean;
    public ExpressionMeaningView expression_home_meaning_view;
    public String expression_key;
    public Activity parent_activity;

    private RelativeLayout rl_bk;
    private RelativeLayout rl_item;
    private TextView tv_snapshot_title;
    private RelativeLayout rl_open_detail;
    private TextView tv_open_detail;

    public List<ParagraphBean> paragraph_list;

    public ExpressionSnapshotView(Context context) {
        super(context);
    }

    public ExpressionSnapshotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ExpressionSnapshotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * initUI must run before the data step because the later steps write into the inflated views;
     * the title is set last, so it shows the adjusted key.
     */
    public void updateUI() {
        try {
            if(expression_home_meaning_view == null){
                initUI();
            }
            updateData();
            updateExpressionHomeMeaningView();
            updateTitle();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    private void initUI() {
        // The embedded meaning view serves as the marker that the layout has already been
        // inflated.
        if(expression_home_meaning_view!=null){return;}
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.expression_snapshot_view, this);

        rl_bk = (RelativeLayout) findViewById(R.id.rl_bk);
        rl_bk.setOnClickListener(this);

        /**snapshot*/
        tv_snapshot_title = (TextView) findViewById(R.id.tv_snapshot_title);

        rl_open_detail = (RelativeLayout) findViewById(R.id.rl_open_detail);

        tv_open_detail = (TextView) findViewById(R.id.tv_open_detail);
        tv_open_detail.setOnClickListener(this);

        tv_open_detail.setText("查看详情");

        rl_item = (RelativeLayout) findViewById(R.id.rl_open_detail);

        // The card height depends on the screen height: 1920 px or more uses dp210, anything
        // smaller uses dp180. For example, a 2400 px screen gets dp210 and a 1280 px screen gets
        // dp180.
        int max_height = (int) MyUtil.getResuolt().getDimension(R.dimen.dp210);
        int min_height = (int)MyUtil.getResuolt().getDimension(R.dimen.dp180);
        if(SPViewUtil.getScreenHeight(parent_activity) >= 1920){
            SPViewUtil.adjustRelativeLayoutSize(rl_item,0,max_height);
        }
        else{
            SPViewUtil.adjustRelativeLayoutSize(rl_item,0,min_height);
        }

        /**内容*/
        expression_home_meaning_view = (ExpressionMeaningView) findViewById(R.id.expression_home_meaning_view);
    }

    private void updateData(){
        ExpressionEntity expMgr = new ExpressionEntity();
        // The stored key is replaced by its adjusted form, so the title, the loaded bean and the
        // detail link all use that adjusted key.
        expression_key = FindEntity.adjustSearchKey(expression_key);
        expression_bean = expMgr.loadExpressionBean(expression_key);
    }

    private void updateTitle(){
        /**snapshot*/
        tv_snapshot_title.setText(expression_key + "的意思");
    }

    /**
     * Copies the activity, bean and key into the meaning view, switches it to snapshot mode, wraps
     * the snapshot listener and then asks it to redraw. setOnSnapshotListener must therefore come
     * before updateUI.
     */
    private void updateExpressionHomeMeaningView() {
        expression_home_meaning_view.parent_activity = parent_activity;
        expression_home_meaning_view.expression_bean = expression_bean;

        expression_home_meaning_view.expression_key = expression_key;
        expression_home_meaning_view.source_type = "expression_snapshot";

        expression_home_meaning_view.is_snapshot = true;
        ParagraphAreaView.onSnapshotListener listener = SPViewUtil.createSnapshotListner(snapshotlistener);
        expression_home_meaning_view.setOnSnapshotListener(listener);

        expression_home_meaning_view.triggerUpdateUI(parent_activity);
    }

    private void clickOpenDetail() {
        String type = "expression_snapshot";
        // Opens the outline with "expression_snapshot" as source type and the adjusted key.
        SPViewUtil.openExpressionOutline(parent_activity,expression_key, "", type,false);
    }

    /**------事件----*/

    private void clickHide() {
        // Hiding is left to the listener; without one, a background tap does nothing.
        if(snapshotlistener != null){
            snapshotlistener.onClickHide();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_bk:
                clickHide();
                break;

            case R.id.tv_open_detail:
                clickOpenDetail();
                break;

            default:
                break;
        }
    }

    /**---- 以下属于生命周期方法----*/
    public void onPause(){
    }

    public void onResume(){
    }

    public void onDestroy(){
        // Only destroy is forwarded to the embedded view; pause and resume do nothing here.
        if(expression_home_meaning_view != null){
            expression_home_meaning_view.onDestroy();
        }
    }

    /**---- 以下属于接口方法----*/

    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    /**
     * Read only when updateUI builds the wrapper or on a background tap, so a listener set later
     * still handles hiding.
     */
    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener p_snapshotlistener) {
        this.snapshotlistener = p_snapshotlistener;
    }

    private onMyListener listener;
    public void setOnMyListener(onMyListener p_listener) {
        this.listener = p_listener;
    }

    public interface onMyListener{
    }
}
