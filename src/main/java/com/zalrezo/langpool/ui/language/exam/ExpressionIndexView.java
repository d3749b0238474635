/*
 * Shows a scrolling list of OutlineBean rows with an optional jump index, top and bottom gap areas
 * and a go-top button, and reports taps to an owner through onMyListener. The owner fills the
 * public fields (index_list, seq_selected, parent_activity, the gap flags) and calls updateUI.
 * updateUI inflates the layout once, derives the jump index from the list size and finds which
 * jump entry holds the selected row. It then binds the list to ExpressionIndexAdapter and scrolls
 * near the selection. The adapter calls back into this view to ask which row is selected and to
 * pass on clicks, hide requests and per-row stats.
 */
package com.zalrezo.langpool.ui.language.exam;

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

public class ExpressionIndexView extends RelativeLayout implements View.OnClickListener {

	public Activity parent_activity;

	public List<OutlineBean> index_list;
	
	/**
	 * Zero-based position of the highlighted row, -1 for none; it decides which row the adapter
	 * marks, where the list scrolls to and which jump entry is selected.
	 */
	public int seq_selected = -1;
	/**
	 * Index into nav_list of the jump entry covering seq_selected; left unchanged when
	 * seq_selected is not a valid position.
	 */
	private int nav_seq_selected = -1;

	public RecyclerView rv;
	private ExpressionIndexAdapter rvAdapter;

	private List<OutlineBean> nav_list;
	private int nav_gap = 0;
	
	/**
	 * The two gap flags are read only in initUI, so they must be set before the first updateUI;
	 * is_need_headimage is passed to the adapter on every update.
	 */
	public boolean is_need_gap_top = true;
	public boolean is_need_gap_bottom = false;
	public boolean is_need_headimage = false;

	private RelativeLayout rl_gap_top;
	private RelativeLayout rl_gap_bottom;
	private RelativeLayout rl_gotop;
	
	private RelativeLayout rl_index_nav_area;
	private SPIndexNavView index_nav_view;
	
	private NavigationSideView navigation_side_view;
	
	private ProgressBar pb_loading;
	
	public interface onMyListener {
		public void onClickHide();
		void onClickItem(int seq, String value);
		public void onClickSetting();
		String onLoadItemStat(int seq, String value);
	}
	private onMyListener listener;

	
	public ExpressionIndexView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public ExpressionIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpressionIndexView(Context context) {
		super(context);
	}
	
	public void threadUpdateData(){
	}

	/**
	 * initUI must run before updateAdapter touches rv, and updateData runs first so the selected
	 * jump entry is current; any exception is logged and not rethrown.
	 */
	public void updateUI() {
		try{
			if(rv == null){
				initUI();
			}
			updateData();
			updateAdapter();
		}catch(Exception e){
			LogUtil.printError(e);
		}
	}
	
	public void initUI() {
		// rv doubles as the marker that the layout was already inflated, so the lookups and
		// listeners are set up only once.
		if(rv != null){
			return;
		}
		LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.expression_index_view, this);

		rv = (RecyclerView) findViewById(R.id.rv);
		final LinearLayoutManager managerll = new LinearLayoutManager(MyApplication.getContext());
		rv.setLayoutManager(managerll);

		rl_gap_top = (RelativeLayout) findViewById(R.id.rl_gap_top);
		if (is_need_gap_top == false) {
			rl_gap_top.setVisibility(GONE);
		}
		rl_gap_bottom = (RelativeLayout) findViewById(R.id.rl_gap_bottom);
		rl_gap_bottom.setClickable(true);
		rl_gap_bottom.setOnClickListener(this);
		if(is_need_gap_bottom){
			rl_gap_bottom.setVisibility(VISIBLE);
		}else{
			rl_gap_bottom.setVisibility(GONE);
		}
		
		rl_gotop = (RelativeLayout) findViewById(R.id.rl_gotop);
		rl_gotop.setClickable(true);
		rl_gotop.setOnClickListener(this);

		rl_index_nav_area = (RelativeLayout) findViewById(R.id.rl_index_nav_area);
		index_nav_view = (SPIndexNavView) findViewById(R.id.index_nav_view);
		
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
		
		
		/* Shows the go-top button while scrolling up once the list is far enough down. */
		RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Only an upward scroll can show the button: scrolling up while row 15 or later is
				// first on screen shows it, row 14 or above hides it, and a downward or zero-dy
				// scroll always hides it.
				if (dy < 0) {
					managerll.getChildCount();
					managerll.getItemCount();
					int firstVisibleItem = managerll.findFirstVisibleItemPosition();
					int gap_for_goTop = 15;
					if (firstVisibleItem >= gap_for_goTop) {
						rl_gotop.setVisibility(View.VISIBLE);
					} else {
						rl_gotop.setVisibility(View.GONE);
					}
				} else {
					rl_gotop.setVisibility(View.GONE);
				}
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}
		};
		rv.setOnScrollListener(listener);
	}
	
	/**
	 * Rows per jump entry from the list size: null or empty gives 0 (no index), 1 to 999 rows give
	 * 50, 1000 or more give 100.
	 */
	public static int analyzeNavGap(List<OutlineBean> list){
		if(list == null || list.size() == 0){
			return 0;
		}else if(list.size() < 1000){
			return 50;
		}else{
			return 100;
		}
	}
	
	/**
	 * Builds one leading entry labelled 1 plus one per whole gap, each with text and seq set to
	 * the same label; for 120 rows and gap 50, 120/50 = 2, so three entries labelled 1, 50 and 100
	 * are made. A null or empty list or a non-positive gap yields null.
	 */
	public static List<OutlineBean> analyzeNavList(List<OutlineBean> list, int gap_nav){
		if(list == null || list.size() == 0 || gap_nav <= 0){
			return null;
		}else{
			List<OutlineBean> list_nav = new ArrayList<OutlineBean>();
			int size = list.size() / gap_nav;
			for(int i = 0; i < size + 1; i++){
				OutlineBean nav_bean = new OutlineBean();
				if(i == 0){
					nav_bean.setText("1");
					nav_bean.setSeq("1");
				}else{
					int seq = i * gap_nav;
					nav_bean.setText("" + seq);
					nav_bean.setSeq("" + seq);
				}
				list_nav.add(nav_bean);
			}
			return list_nav;
		}
	}
	
	public void updateData(){
		// The jump index is built only on the first call, so a later change to index_list keeps
		// the old gap and entries.
		if(nav_list == null){
			nav_gap = analyzeNavGap(index_list);
			nav_list = analyzeNavList(index_list, nav_gap);
		}
		analyzeSelectedItemNav();
	}
	
	private void updateIndexNavArea(){
		// The jump index shows only for more than 50 rows; tapping entry seq scrolls to row
		// nav_gap * seq, e.g. entry 2 with gap 50 goes to row 100, and an out-of-range entry only
		// shows a failure toast.
		if(nav_list != null && index_list != null && index_list.size() > 50){
			rl_index_nav_area.setVisibility(View.VISIBLE);
			
			index_nav_view.parent_activity = parent_activity;
			index_nav_view.setOnMyListener(new SPIndexNavView.onMyListener(){

				@Override
				public void onClickNavItem(int seq) {
					if (!MyUtil.isValidListAndSeqByOutline(nav_list, seq)) {
						ToastUtil.show("操作未成功");
						return;
					}
					if(rv != null){
						rv.scrollToPosition(nav_gap * seq);
					}
				}
			});
			index_nav_view.outline_list = nav_list;
			index_nav_view.seq_selected = nav_seq_selected;
			index_nav_view.updateUI();

		}else{
			rl_index_nav_area.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Entry i covers rows from i*gap-1 up to but not including (i+1)*gap-1, and the last entry
	 * takes everything from its start on; with gap 50 and seq_selected 75, entry 0 covers -1 to 48
	 * and entry 1 covers 49 to 98, so nav_seq_selected becomes 1. The answer is kept in
	 * nav_seq_selected, since the return value is 0 both for entry 0 and for no match.
	 */
	private int analyzeSelectedItemNav(){
		if(!MyUtil.isValidListAndSeqByOutline(index_list, seq_selected)){
			return 0;
		}
		if(nav_list == null || nav_list.size() == 0){
			return 0;
		}
		for(int i = 0; i < nav_list.size(); i++){
			int seq_from   = i * nav_gap - 1;
			int seq_to     = (i + 1) * nav_gap - 1;
			OutlineBean item_from = nav_list.get(i);
			if(item_from == null){
				continue;
			}
			OutlineBean item_to = null;
			if(i + 1 < nav_list.size()){
				item_to = nav_list.get(i + 1);
			}
			if(item_to == null){
				if(seq_selected >= seq_from){
					nav_seq_selected = i;
					return nav_seq_selected;
				}else{
					return 0;
				}
			}else{
				if(seq_selected >= seq_from && seq_selected < seq_to){
					nav_seq_selected = i;
					return nav_seq_selected;
				}else{
					continue;
				}
			}
			
		}
		return 0;
	}
	
	/**
	 * One adapter is reused, but it is set on rv and given a new listener on each call; a failure
	 * while scrolling is logged so the bound data stays.
	 */
	private void updateAdapter() {
		if (rvAdapter == null) {
			rvAdapter = new ExpressionIndexAdapter(parent_activity);
		}
		rv.setAdapter(rvAdapter);
		rvAdapter.list = index_list;
		rvAdapter.is_need_headimage = is_need_headimage;
		rvAdapter.notifyDataSetChanged();
		rvAdapter.setOnAdapterListener(new ExpressionIndexAdapter.onAdapterListener() {

			@Override
			public boolean onIsSelectedItem(int seq) {
				return seq == seq_selected;
			}

			@Override
			public String onLoadItemStat(int seq, String value) {
				if (listener != null) {
					return listener.onLoadItemStat(seq, value);
				}
				return "";
			}

			@Override
			public void onClickItem(int seq, String value) {
				// seq_selected is updated before the owner hears of the click, so onIsSelectedItem
				// marks the new row on the next bind.
				seq_selected = seq;
				if (listener != null) {
					listener.onClickItem(seq, value);
				}
			}

			@Override
			public void onClickHide() {
				if (listener != null) {
					listener.onClickHide();
				}
			}

			@Override
			public String getChapterImageID() {
				return "";
			}

			@Override
			public int getChapterImageRes(String image_id) {
				return 1;
			}

			@Override
			public boolean onIsTextMode() {
				return true;
			}
		});
		try{
			scrollToPosition();
		}catch(Exception e){
			LogUtil.printError(e);
		}
	}
	
	/** item状态，内容更新后。 **/
	public void notifyDataSetChanged() {
		// Refreshes rows without rebinding data; does nothing before the first updateUI has built
		// the adapter.
		if(rvAdapter != null){
			rvAdapter.notifyDataSetChanged();
		}
	}
	
	private void scrollToPosition() {
		// Keeps about five rows above the selection: seq_selected 12 scrolls to row 7, while 5 or
		// less, including -1, scrolls to row 0.
		int buffer = 5;
		int seq = 0;
		if (seq_selected > buffer) {
			seq = seq_selected - buffer;
		} else {
			seq = 0;
		}
		rv.scrollToPosition(seq);
	}
	
	private void updateNavigationSideView(){
		// Looks up the side panel on first use and returns quietly when the inflated layout has
		// none.
		if(navigation_side_view == null){
			initNavigationSideView();
			if(navigation_side_view == null){
				return;
			}
		}
		navigation_side_view.setVisibility(View.VISIBLE);
		navigation_side_view.is_side_finish = false;
		navigation_side_view.updateUI();
	}
	
	private void initNavigationSideView(){
		navigation_side_view = (NavigationSideView) findViewById(R.id.navigation_side_view);
		if(navigation_side_view == null){
			return;
		}
		navigation_side_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
			@Override
			public void onClickItem(String sub_type, String path_side, int flag) {
				clickItemByNavigationSideView(sub_type, path_side, flag);
			}

		});
	}
	
	public void clickItemByNavigationSideView(String sub_type, String path_side, int flag) {
		// Only event-side-singleclick is passed on, as the same event with an empty path and flag
		// 0, to the listener from setOnMyViewListener; any other or empty sub_type is ignored.
		sub_type = SPStringUtil.checkNull(sub_type);
		if(SPStringUtil.isEmpty(sub_type)){
			return;
		}
		if(sub_type.equals("event-side-singleclick")){
			clickSideArea();
		}
	}
	
	private void clickSideArea(){
		if (viewListener != null) {
			viewListener.onClickItem("event-side-singleclick", "", 0);
		}
	}
	
	private SPListenerHolder.onViewListener viewListener;
	
	public void goTop() {
		SPViewUtil.scrollToTop(rv);
	}

	public void clickMoveToTop() {
		SPViewUtil.scrollToTop(rv);
	}

	public void clickHide() {
		if (listener != null) {
			listener.onClickHide();
		}
	}
	
	public void onPause(){
	}
	
	public void onResume(){
	}
	
	@Override
	public void onClick(View v) {
		try{
			// Dispatches by view id: the bottom gap asks the owner to hide the index and the
			// go-top button scrolls the list to its top.
			switch (v.getId()) {
			case R.id.rl_gap_bottom:
				clickHide();
				break;
			case R.id.rl_gotop:
				clickMoveToTop();
				break;
			}
		}catch(Exception e){
			LogUtil.printError(e);
		}
	}
	
	public void onDestroy(){
	}
	
	public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) {
		this.viewListener = viewListener;
	}

	public void setOnMyListener(onMyListener listener) {
		this.listener = listener;
	}
}
