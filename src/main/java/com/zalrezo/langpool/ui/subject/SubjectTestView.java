/*
 * Shows a scrolling list of paragraphs for the selected subject, module and category. The list
 * loads on a background thread and is then bound to a SubjectTestAdapter on the UI thread.
 * triggerUpdateUI and updateUI inflate the RecyclerView once, then call updateData. updateData
 * runs threadUpdateData off the main thread and posts updateAdapter through parent_activity, so
 * parent_activity must be set before any refresh. Item taps come back from the adapter into
 * clickItem, which picks an action from the event type string: open web links, open a subject home
 * page, or change an action or image state and redraw. The loader thread, the adapter and the
 * click handlers all read the same paragraph_list field.
 */
package com.zalrezo.langpool.ui.subject;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.middle.MiddleSideView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SubjectTestView extends RelativeLayout implements View.OnClickListener {
	private RecyclerView rv;
	private List<ParagraphBean> paragraph_list;// 段落列表
	private SubjectTestAdapter rvAdapter;// 段落列表Adapter


	private boolean is_open_new_ui;// 设置：是否启用新界面?
	/**
	 * Carries the image display state between clicks: clickItem passes it into
	 * MiddleSideView.clickImage and stores the returned value back here.
	 */
	private boolean is_small_picture;// 是否是小图

	/**
	 * These three selection fields are read by threadUpdateData when loading, and subject_selected
	 * is also handed to the adapter and to the screens opened from a click.
	 */
	public String subject_selected = "";
	public String moduleName_selected = "test";
	public String categoryID_selected = "all";
	private SPListenerHolder.onViewListener listener;
	private int seq_selected;

	public Activity parent_activity;


	public SubjectTestView(Context context) {
		super(context);
	}

	public SubjectTestView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SubjectTestView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Builds the list view only when rv is still null, then starts an asynchronous reload.
	 * Exceptions raised while setting up are logged here; errors inside the loader thread are
	 * caught inside that thread.
	 */
	public void triggerUpdateUI(){
		try {
			if(rv==null){
				initUI();
			}
			updateData();

		} catch (Exception e) {
			LogUtil.printError(e.toString());
		}
	}

	public void updateUI(){//刷新界面
		try {
			if(rv==null){
				initUI();
			}
			updateData();
		} catch (Exception e) {
			LogUtil.printError(e);
		}
	}

	private void initUI() {
		if(rv !=null){
			return;
		}
		// Inflating with this as the root adds the RecyclerView as a child of this view; rv being
		// non-null afterwards is what stops later calls from inflating again.
		View view = LayoutInflater.from(MyApplication.getContext())
				.inflate(R.layout.view_recycleview,this);
		rv = (RecyclerView) view.findViewById(R.id.rv);
		rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
	}

	/**
	 * Each call starts its own thread; nothing here joins or cancels one started earlier.
	 */
	public void updateData(){
		new Thread(){
			public void run() {
				try {
					threadUpdateData();
				} catch (Exception e) {
					LogUtil.printError(e);
				}

				// updateAdapter is posted even when loading threw, so the adapter still receives
				// whatever paragraph_list holds at that point; parent_activity must be non-null
				// here.
				parent_activity.runOnUiThread(new Runnable() {
					public void run() {
						updateAdapter();
					}
				});
			}

		}.start();
	}

	/**
	 * 子线程加载数据
	 */
	public void threadUpdateData(){
		// The result may be null, in which case the void paragraph is not added and the adapter is
		// given null.
		paragraph_list = MaterialEntity.loadMaterialProfileParagraphList(subject_selected, moduleName_selected, categoryID_selected);
		if (paragraph_list != null) {
			SPLanguageUtil.addVoidParagraph(paragraph_list);
		}
	}

	/**
	 * 加载口语热点段落集合
	 */
	private void makeParagraphList(){
		paragraph_list = MaterialEntity.loadMaterialProfileParagraphList("chinese-english",
				"oralhot", "text");
		if(paragraph_list != null && paragraph_list.size()!=0){
			return;
		}
	}

	/**
	 * The adapter is built and wired only on the first call. Later calls hand it the current
	 * list and subject and notify it of changes.
	 */
	private void updateAdapter() {
		if (rvAdapter != null) {
			rvAdapter.paragraph_list = paragraph_list;
			rvAdapter.subject_selected = subject_selected;
			rvAdapter.notifyDataSetChanged();
			return;
		}
		rvAdapter = new SubjectTestAdapter();
		rvAdapter.activity = parent_activity;
		rvAdapter.paragraph_list = paragraph_list;
		rvAdapter.subject_selected = subject_selected;
		rvAdapter.paramInit();

		rv.setAdapter(rvAdapter);
		// Routes every item tap from the adapter back into clickItem with its type, value and
		// position.
		rvAdapter.setOnMyListener(new SPListenerHolder.onViewListener() {
			public void onClickItem(String type, String value, int seq) {
				clickItem(type,value,seq);
			}
		});
	}

	/**
	 * 处理列表项的点击事件
	 */
	public void clickItem(String type, String value, int seq) {
		type = SPStringUtil.checkNull(type);
		// An empty type is a plain tap on the item and opens the paragraph's link list.
		if(SPStringUtil.isEmpty(type)){
			openLinkURL(seq);
		}else if(type.equals("event-headimage-singleclick")){

		} else if(type.equals("event-subject-singleclick")){
			clickOpenSubject(seq);
		}else if(type.equals("event-learnbysticker-singleclick")){

		}else if(type.equals("event-action-singleclick")){
			// The action and image handlers change paragraph state in place, so the adapter is
			// notified afterwards to redraw the rows.
			MiddleSideView.clickActionBy2(paragraph_list, seq);
			if(rvAdapter!=null){
				rvAdapter.notifyDataSetChanged();
			}
		}else if(type.equals("event-image-singleclick")){
			is_small_picture = MiddleSideView.clickImage(paragraph_list, seq, is_small_picture);
			if(rvAdapter!=null){
				rvAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 打开WebView
	 */
	public void openLinkURL(int seq){
		ParagraphBean para = null;
		// An out-of-range seq leaves para null; analyzeWebOutlineList then returns null and a
		// failure toast is shown instead.
		if(MyUtil.isValidListAndSeq(paragraph_list,seq)){
			para = paragraph_list.get(seq);
		}
		List<OutlineBean> list = analyzeWebOutlineList(para);
		if(list == null){
			ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
			return;
		}
		SPViewUtil.openWebEmbeddedActivity(parent_activity, list, subject_selected);
	}


	/**
	 * 构造地址集合
	 */
	private static List<OutlineBean> analyzeWebOutlineList(ParagraphBean para) {
		if(para == null){
			return null;
		}
		String weburl = "";
		String text = "";
		String stat = "";
		if(para != null){
			weburl = SPStringUtil.checkNull(para.clickurl);
			text = SPStringUtil.checkNull(para.clickcaption);
			stat = SPStringUtil.checkNull(para.clickstat);
		}
		// The URL, caption and stat fields are parallel lists joined by "]]". The i-th URL pairs
		// with the i-th caption and stat, so if stringToList splits "a]]b" into a and b with
		// caption "A", the result is (a, A, "") and (b, "", "").
		List<String> list_weburl = SPStringUtil.stringToList(weburl, "]]");
		List<String> list_text = SPStringUtil.stringToList(text, "]]");
		List<String> list_stat = SPStringUtil.stringToList(stat, "]]");

		if(list_weburl == null || list_weburl.size()==0){
			return null;
		}

		List<OutlineBean> list = new ArrayList<OutlineBean>();
		for(int i=0;i<list_weburl.size();i++){
			OutlineBean model = new OutlineBean();
			String item_weburl = SPStringUtil.checkNull(list_weburl.get(i));
			String item_text = "";
			// A missing caption or stat for index i falls back to an empty string.
			if(MyUtil.isValidListAndSeqByString(list_text, i)){
				item_text = SPStringUtil.checkNull(list_text.get(i));
			}
			String item_stat = "";
			if(MyUtil.isValidListAndSeqByString(list_stat, i)){
				item_stat = SPStringUtil.checkNull(list_stat.get(i));
			}

			// An entry whose URL is empty is still added with default fields, so the result always
			// has one outline per URL piece.
			if(!SPStringUtil.isEmpty(item_weburl)){
				model.setWeburl(item_weburl);
				model.setText(item_text);
				model.setStat(item_stat);
			}
			list.add(model);
		}
		return list;
	}


	/**
	 * 打开科目主页
	 */
	private void clickOpenSubject(int seq){
		ParagraphBean para = null;
		if(MyUtil.isValidListAndSeq(paragraph_list,seq)){
			para = paragraph_list.get(seq);
		}
		// The subject key of the tapped paragraph; an empty key or an invalid seq shows the
		// failure toast and opens nothing.
		String ket = (para != null) ? SPStringUtil.checkNull(para.subjectkey):"";
		if(SPStringUtil.isEmpty(ket)){
			ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
			return;
		}
		SPViewUtil.openSubjectHomeActivity(parent_activity, "", ket, null, null, "");
	}

	public void onClick(View v) {
		int id = v.getId();
	}

	/**
	 * 刷新视图
	 */
	public void refreshDataInView() {
		if (rvAdapter != null) {
			rvAdapter.notifyDataSetChanged();
		}
	}

	public void SwitchExamSubject() {
		// Reloads using whatever subject, module and category values are currently set on this
		// view.
		triggerUpdateUI();
	}

	public void stopWebView() {
	}

	public void goTop() {
		SPViewUtil.scrollToTop(rv);
	}

	public void setOnMyListener(SPListenerHolder.onViewListener listener) {
		this.listener = listener;
	}

	public void onPause() {
	};

	public void onResume() {
	}

	public void onDestroy() {
	};
}
