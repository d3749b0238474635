/*
 * Hosts a sentence review index as one page. It inflates a layout with a container and an optional
 * start button, and on the first update it builds a SentenceReviewIndexView inside that container.
 * Callers fill in profile_list, seq_selected, title_suffix, source_type and parent_activity, then
 * call updatePagerUI. That call binds the views once, refreshes the button text and renumbers
 * profile_list into index_list for the child view. Tapping an item or the start button opens the
 * sentence activity with the whole profile_list, and lifecycle calls are passed down to the child
 * view.
 */
package com.zalrezo.langpool.ui.language.oral;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SentenceReviewIndexPager extends BasePager {

    private RelativeLayout rl_pager;

    private RelativeLayout rl_page_container;
    private RelativeLayout rl_start;
    private TextView tv_start;

    public int page_number;
    public String range_caption;
    public Activity parent_activity;
    /**
     * Read only in initUI, so it must be set before the first update to decide whether the start
     * button shows.
     */
    public boolean is_need_bottom = false;
    public String title_suffix = "";
    public String source_type = "";

    public String title_seq_hint;
    public List<OutlineBean> index_list;
    /**
     * Source list supplied by the caller. index_list is rebuilt from it on every update and holds
     * the same bean objects, which analyzeOutlineList modifies in place.
     */
    public List<OutlineBean> profile_list;

    /**
     * Index of the highlighted entry. It is copied into the child view on each update, where it
     * drives the initial scroll and the highlighted jump entry.
     */
    public int seq_selected;
    public SentenceReviewIndexView content_index_view;
    private SPListenerHolder.onViewListener viewListener;

    public SentenceReviewIndexPager(Activity activity){
        super(activity);
    }

    @Override
    protected View createView() {
        return View.inflate(MyApplication.getContext(), R.layout.expression_flash_pager, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void updatePagerUI() {
        if(rl_page_container == null){
            this.initUI();
        }

        this.updateTitle();
        this.updateExpressionIndexView();
    }

    public void stopAudio(){

    }

    public void updateData(){

    }

    /**
     * Returns early once bound. The start button's visibility is fixed here from is_need_bottom
     * and is not revisited on later updates.
     */
    public void initUI(){
        if(rl_page_container != null)
            return;

        rl_pager = (RelativeLayout) $(R.id.rl_pager);
        rl_page_container = (RelativeLayout) $(R.id.rl_page_container);
        rl_start = (RelativeLayout) $(R.id.rl_start);
        tv_start = (TextView) $(R.id.tv_start);
        if(rl_start != null){
            if(is_need_bottom){
                rl_start.setVisibility(View.VISIBLE);
            } else {
                rl_start.setVisibility(View.GONE);
            }
            rl_start.setOnClickListener(this);
        }
    }

    @Override
    public void updateUI(PagerParamBean bean, boolean isnew){
        // rl_pager is set only by initUI, so updatePagerUI must have been called before this.
        rl_pager.setVisibility(View.VISIBLE);

        this.updateTitle();
        this.updateExpressionIndexView();
    }

    private void updateTitle(){
        if(tv_start == null)
            return;
        // The label is a fixed prefix, then the suffix (null is stored back as empty), then a
        // fixed trailing character.
        String title_string = "开始复习 ";
        title_suffix = SPStringUtil.checkNull(title_suffix);
        title_string = title_string + title_suffix + "的";
        tv_start.setText(title_string);
    }

    /**
     * Creates the child view on demand and shows nothing if it cannot be made. Otherwise it pushes
     * the selection and a freshly renumbered list and turns both gap bars off before updateUI,
     * because the child reads those flags only when it first binds its layout.
     */
    private void updateExpressionIndexView(){
        if(content_index_view == null){
            this.initExpressionIndexView();
            if(content_index_view == null)
                return;
        }

        content_index_view.seq_selected = seq_selected;
        index_list = this.analyzeOutlineList(profile_list);
        content_index_view.index_list = index_list;
        content_index_view.is_need_gap_top = false;
        content_index_view.is_need_gap_bottom = false;
        content_index_view.updateUI();
    }

    private void initExpressionIndexView(){
        // Uses parent_activity as its Context, while the child's own parent_activity field below
        // receives the pager's activity.
        content_index_view = new SentenceReviewIndexView(parent_activity);
        if(content_index_view == null || rl_page_container == null){
            return;
        }
        rl_page_container.addView(content_index_view);
        content_index_view.parent_activity = activity;
        content_index_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String action, String data, int seq) {
                clickItemByContentIndexView(action, data, seq);
            }
        });
        // Item taps open the sentence activity at the tapped seq with the full profile_list and
        // source_type. Stats are blank, and hide or setting taps do nothing.
        content_index_view.setOnMyListener(new SentenceReviewIndexView.onMyListener() {
            @Override
            public void onClickItem(int seq, String title) {
                SPViewUtil.openSentenceOneHomeActivity(activity, profile_list, seq, "", source_type);
            }

            @Override
            public String onLoadItemStat(int seq, String title) {
                return "";
            }

            @Override
            public void onClickHide() {

            }

            @Override
            public void onClickSetting() {

            }
        });
    }

    private void clickItemByContentIndexView(String action, String data, int seq){
        action = SPStringUtil.checkNull(action);
        if(SPStringUtil.isEmpty(action)){

        } else if(action.equals("event-side-singleclick")){

        }
    }

    @Override
    public void setPagerVisibility(int visibility) {
        if(rl_pager != null)
            rl_pager.setVisibility(visibility);
    }

    public void handleWhenOpenNewActivity(){

    }

    public void goTop(){
        if(content_index_view != null)
            content_index_view.goTop();
    }

    /**
     * Renumbers the beans in place: each non-null bean becomes an ungrouped leaf with a 0-based
     * seq and a tag that advances every five beans. Null entries are skipped and do not consume a
     * seq. For example, seven beans get seq 0 to 6 and tags 0,0,0,0,0,1,1. A null input returns
     * null, and an empty one returns an empty list.
     */
    public static List<OutlineBean> analyzeOutlineList(List<OutlineBean> list){
        if(list == null)
            return null;

        List<OutlineBean> dest_list = new ArrayList<>();
        int seq = 0;
        int seq_tag = 0;
        for(int i=0; i<list.size(); i++){
            OutlineBean bean = list.get(i);
            if(bean == null)
                continue;
            bean.setGroup("");
            bean.setType("leaf");
            bean.setSeq(seq + "");
            seq++;
            bean.setTag(seq_tag + "");
            // seq has already been incremented here, so the tag rolls over after the 5th, 10th and
            // later multiples of five, not before them.
            if(seq % 5 == 0){
                seq_tag++;
            }
            dest_list.add(bean);
        }
        return dest_list;
    }

    public void clickStart(){
        // A missing or empty list shows a toast instead of opening the review; otherwise the
        // review starts at the first entry.
        if(profile_list == null || profile_list.size() == 0){
            ToastUtil.show("没有要复习的\n先去学习一下");
            return;
        }

        SPViewUtil.openSentenceOneHomeActivity(activity, profile_list, 0, "", "");
    }


    /**
     * Only the start button is handled, and exceptions are logged so a failing launch does not
     * escape the click handler.
     */
    @Override
    public void onClick(View v) {
        try {
            if(v.getId() == R.id.rl_start){
                this.clickStart();

            } else {

            }
        } catch (Exception e){
            LogUtil.printError(e);
        }
    }

    @Override
    public void onResume(){
        // The child resumes after the pager, but pauses and is destroyed before it, mirroring the
        // lifecycle order.
        super.onResume();
        if(content_index_view != null){
            content_index_view.onResume();
        }
    }

    @Override
    public void onPause(){
        if(content_index_view != null){
            content_index_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy(){
        if(content_index_view != null){
            content_index_view.onDestroy();
        }
        super.onDestroy();
    }

    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) {
        this.viewListener = viewListener;
    }

}
