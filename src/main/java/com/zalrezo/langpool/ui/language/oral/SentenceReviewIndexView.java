/*
 * Shows an outline list in a RecyclerView, with a jump bar for long lists and a go-to-top button.
 * Each updateUI binds the layout once and picks a jump step from the list size. It then builds the
 * jump entries, finds the entry that covers seq_selected and shows or hides the jump bar. Finally
 * it rebinds the adapter and scrolls near the selection. Item taps record seq_selected and go to
 * the onMyListener set by the host. The gap and headimage flags are fields the host sets before
 * calling updateUI.
 */
package com.zalrezo.langpool.ui.language.oral;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.NavigationSideView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.tool.SPIndexNavView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SentenceReviewIndexView extends RelativeLayout implements View.OnClickListener{

    public RecyclerView rv;
    private RelativeLayout rl_gap_top;
    private RelativeLayout rl_gap_bottom;
    private RelativeLayout rl_gotop;
    private RelativeLayout rl_index_nav_area;
    private SPIndexNavView index_nav_view;
    private List<OutlineBean> nav_list;
    private NavigationSideView navigation_side_view;
    private ProgressBar pb_loading;
    /**
     * -1 means no selection; the adapter highlights the item whose seq equals this value.
     */
    public int seq_selected = -1;
    /**
     * Index into nav_list of the jump entry covering seq_selected. It is overwritten only when a
     * range matches, so it can keep an earlier value.
     */
    private int nav_seq_selected = -1;
    /**
     * Items per jump entry: 50, 100, or 0 for an empty list.
     */
    private int nav_gap = 0;

    public List<OutlineBean> index_list;
    private SentenceReviewIndexAdapter rvAdapter;

    public boolean is_need_gap_top = true;
    public boolean is_need_gap_bottom = false;

    public Activity parent_activity;

    private onMyListener listener;
    private SPListenerHolder.onViewListener viewListener;

    public boolean is_need_headimage = false;

    public SentenceReviewIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SentenceReviewIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SentenceReviewIndexView(Context context) {
        super(context);
    }

    public void threadUpdateData(){

    }

    public void updateData(){

    }

    public void notifyDataSetChanged(){
        if(rvAdapter != null)
            rvAdapter.notifyDataSetChanged();
    }

    /**
     * The steps run in this order because each reads what the previous one produced: nav_gap feeds
     * nav_list, both feed the selected entry, and the jump bar displays that entry. Any exception
     * is logged and skips the remaining steps.
     */
    public void updateUI(){
        try {
            if(rv == null){
                this.initUI();
            }

            this.updateData();
            nav_gap = analyzeNavGap(index_list);
            nav_list = analyzeNavList(index_list, nav_gap);
            this.analyzeSelectedItemNav();
            this.updateIndexNavArea();
            this.updateAdapter();
        } catch (Exception e){
            LogUtil.printError(e);
        }
    }

    /**
     * Binds only once, guarded by rv. Gap bar visibility is decided here, so the flags must be set
     * before the first updateUI.
     */
    public void initUI(){
        if(rv != null)
            return;

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.expression_index_view, this);
        rv = (RecyclerView) findViewById(R.id.rv);
        final LinearLayoutManager managerll = new LinearLayoutManager(MyApplication.getContext());
        rv.setLayoutManager(managerll);

        rl_gap_top = (RelativeLayout) findViewById(R.id.rl_gap_top);
        if(!is_need_gap_top){
            rl_gap_top.setVisibility(View.GONE);
        }
        rl_gap_bottom = (RelativeLayout) findViewById(R.id.rl_gap_bottom);
        rl_gap_bottom.setClickable(true);
        rl_gap_bottom.setOnClickListener(this);
        if(is_need_gap_bottom){
            rl_gap_bottom.setVisibility(View.VISIBLE);
        } else {
            rl_gap_bottom.setVisibility(View.GONE);
        }
        rl_gotop = (RelativeLayout) findViewById(R.id.rl_gotop);
        rl_gotop.setClickable(true);
        rl_gotop.setOnClickListener(this);

        rl_index_nav_area = (RelativeLayout) findViewById(R.id.rl_index_nav_area);
        index_nav_view = (SPIndexNavView) findViewById(R.id.index_nav_view);

        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);

        RecyclerView.OnScrollListener o = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The go-to-top button appears only while scrolling upward with the first visible
                // position at 15 or more. Any downward or zero vertical scroll hides it.
                if(dy<0){
                    int childCount = managerll.getChildCount();
                    int itemCount = managerll.getItemCount();
                    int firstItem = managerll.findFirstVisibleItemPosition();
                    if(firstItem >= 15){
                        rl_gotop.setVisibility(View.VISIBLE);
                    } else {
                        rl_gotop.setVisibility(View.GONE);
                    }
                } else {
                    rl_gotop.setVisibility(View.GONE);
                }

            }
        };
        rv.setOnScrollListener(o);

    }

    /**
     * Builds count+1 jump entries, where count is size/gap, labelled 1, gap, 2*gap and so on; the
     * first entry shows 1 rather than 0. For example, 120 items with gap 50 give count 2 and
     * entries 1, 50 and 100. A null or empty list, or a non-positive gap, returns null, which
     * hides the jump bar.
     */
    public static List<OutlineBean> analyzeNavList(List<OutlineBean> list, int gap){
        if(list == null || list.size() == 0 || gap <= 0)
            return null;

        List<OutlineBean> nav_list = new ArrayList<>();
        int count = list.size() / gap;
        for(int i=0; i<count + 1; i++){
            OutlineBean bean = new OutlineBean();
            if(i == 0){
                bean.setText("1");
                bean.setSeq("1");
            } else {
                int position = i * gap;
                bean.setText(position + "");
                bean.setSeq(position + "");
            }
            nav_list.add(bean);
        }
        return nav_list;
    }

    /**
     * Lists under 1000 items jump in steps of 50 and larger ones in steps of 100; null or empty
     * returns 0.
     */
    public static int analyzeNavGap(List<OutlineBean> list){
        if(list == null || list.size() == 0)
            return 0;

        int gap = 100;
        if(list.size() < 1000){
            gap = 50;
        }
        return gap;
    }

    private void updateIndexNavArea(){

        // The bar shows only for more than 50 items; with 50 or fewer, or with no nav_list, it
        // stays hidden.
        if(nav_list == null || index_list == null || index_list.size() <= 50){
            rl_index_nav_area.setVisibility(View.GONE);
            return;
        }

        rl_index_nav_area.setVisibility(View.VISIBLE);

        index_nav_view.parent_activity = parent_activity;
        index_nav_view.setOnMyListener(new SPIndexNavView.onMyListener() {
            @Override
            public void onClickNavItem(int seq) {
                // Tapping entry seq scrolls to item nav_gap*seq; for example, entry 2 with gap 50
                // goes to position 100. An out-of-range seq shows a toast instead.
                if(!MyUtil.isValidListAndSeqByOutline(nav_list, seq)){
                    ToastUtil.show("操作未成功");
                    return;
                }

                if(rv != null)
                    rv.scrollToPosition(nav_gap * seq);
            }
        });
        index_nav_view.outline_list = nav_list;
        index_nav_view.seq_selected = nav_seq_selected;
        index_nav_view.updateUI();
    }

    /**
     * Walks nav_list for the entry whose range holds seq_selected and stores it in
     * nav_seq_selected; updateUI ignores the return value. Both bounds are decremented before
     * comparing, so with gap 50 entry 0 covers -1 to 48 and entry 1 covers 49 to 98; seq_selected
     * 49 therefore selects entry 1. An invalid seq_selected or an empty nav_list leaves
     * nav_seq_selected unchanged.
     */
    private int analyzeSelectedItemNav(){
        if(!MyUtil.isValidListAndSeqByOutline(index_list, seq_selected))
            return 0;

        if(nav_list == null || nav_list.size() == 0)
            return 0;

        OutlineBean nav = null;
        for(int i=0; i<nav_list.size(); i++){
            int start = nav_gap * i;
            int end = 0;
            nav = nav_list.get(i);
            if(nav == null){
                continue;
            }

            OutlineBean next_nav = null;
            int next = i + 1;
            if(next < nav_list.size()){
                next_nav = nav_list.get(next);
            }

            // The last entry has no upper bound, so any seq_selected at or past its start minus
            // one falls in it.
            if(next_nav == null){
                // 证明已经是最后一个了
                if(seq_selected >= --start){
                    nav_seq_selected = i;
                    return nav_seq_selected;
                }
                return 0;
            }

            // 还有下一个
            end = next * nav_gap;
            if(seq_selected >= --start && seq_selected < --end){
                nav_seq_selected = i;
                return nav_seq_selected;
            }
        }
        return 0;
    }

    private void updateAdapter(){
        // The adapter is created once and reused. Each update reattaches it, swaps in index_list,
        // refreshes it and replaces its listener.
        if(rvAdapter == null)
            rvAdapter = new SentenceReviewIndexAdapter(parent_activity);

        rv.setAdapter(rvAdapter);
        rvAdapter.list = index_list;
        rvAdapter.is_need_headimage = is_need_headimage;

        rvAdapter.notifyDataSetChanged();
        rvAdapter.setOnAdapterListener(new SentenceReviewIndexAdapter.onAdapterListener() {
            @Override
            public void onClickItem(int seq, String title) {
                // 用于记录最后点击的是第几个，用于显示选中图标的需要（滑动时的显示）
                seq_selected = seq;
                if(listener != null)
                    listener.onClickItem(seq, title);
            }

            @Override
            public boolean onIsSelectedItem(int seq) {
                return seq == seq_selected;
            }

            @Override
            public String onLoadItemStat(int seq, String title) {
                if(listener != null){
                    return listener.onLoadItemStat(seq, title);
                } else {
                    return "";
                }
            }

            @Override
            public void onClickHide() {
                if(listener != null){
                    listener.onClickHide();
                }
            }

            // Returns fixed values: image resource 1, an empty image ID and text mode always on.
            @Override
            public int getChapterImageRes(String tag) {
                return 1;
            }

            @Override
            public String getChapterImageID() {
                return "";
            }

            @Override
            public boolean onIsTextMode() {
                return true;
            }
        });

        try {
            scrollToPosition();
        } catch (Exception e){
            LogUtil.printError(e);
        }
    }

    /**
     * Scrolls so the selection sits about five rows below the top. For example, seq_selected 12
     * scrolls to 7, while any value up to 5, including -1, scrolls to 0.
     */
    private void scrollToPosition(){
        int seq = seq_selected;
        if(seq > 5){
            seq = seq - 5;
        } else {
            seq = 0;
        }
        rv.scrollToPosition(seq);
    }

    /**
     * Looks up the side view lazily and does nothing if the layout has none. Each call shows it
     * again and clears is_side_finish before refreshing it.
     */
    private void updateNavigationSideView(){
        if(navigation_side_view == null){
            this.initNavigationSideView();
            if(navigation_side_view == null)
                return;
        }

        navigation_side_view.setVisibility(View.VISIBLE);
        navigation_side_view.is_side_finish = false;

        navigation_side_view.updateUI();
    }

    private void initNavigationSideView(){
        this.navigation_side_view = (NavigationSideView) findViewById(R.id.navigation_side_view);
        if(navigation_side_view == null)
            return;
        navigation_side_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String action, String content, int seq) {
                clickItemByNavigationSideView(action, content, seq);
            }
        });
    }

    /**
     * Only the single-click action is acted on, and it is passed to viewListener unchanged; empty
     * or other actions are ignored.
     */
    public void clickItemByNavigationSideView(String action, String content, int seq){
        action = SPStringUtil.checkNull(action);
        if(SPStringUtil.isEmpty(action)){

        } else if(action.equals("event-side-singleclick")){
            clickSideArea();

        }
    }

    private void clickSideArea(){
        if(viewListener != null){
            viewListener.onClickItem("event-side-singleclick", "", 0);
        }
    }

    public void goTop(){
        SPViewUtil.scrollToTop(rv);
    }

    public void clickMoveToTop(){
        SPViewUtil.scrollToTop(rv);
    }

    public void clickHide(){
        if(listener != null){
            listener.onClickHide();
        }
    }

    /**
     * The bottom gap asks the host to hide, and go-to-top scrolls to the first item; exceptions
     * are logged.
     */
    @Override
    public void onClick(View v) {
        try {
            if(v.getId() == R.id.rl_gap_bottom){
                this.clickHide();

            } else if(v.getId() == R.id.rl_gotop){
                this.clickMoveToTop();

            } else {

            }
        } catch (Exception e){
            LogUtil.printError(e);
        }
    }


    public void onDestroy() {

    }

    public void onResume(){

    }

    public void onPause(){

    }

    /**
     * Host callbacks. onClickItem arrives after seq_selected is recorded, onLoadItemStat supplies
     * per-item text to the adapter, and onClickHide comes from the bottom gap or the adapter.
     * onClickSetting is not called here.
     */
    public interface onMyListener{
        void onClickItem(int seq, String title);
        String onLoadItemStat(int seq, String title);
        void onClickHide();
        void onClickSetting();
    }

    /**
     * viewListener receives the side-area single click. It is separate from listener, which
     * receives item and hide events.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public void setOnMyListener(onMyListener listener){
        this.listener = listener;
    }

}
