/*
 * Builds a RelativeLayout that inflates a RecyclerView on first use and fills it with paragraphs
 * loaded for the selected subject, module and category. triggerUpdateUI and updateUI inflate
 * lazily and then call updateData. updateData loads paragraph_list on a background thread and
 * posts updateAdapter to the UI thread through parent_activity. Adapter clicks come back through
 * clickItem, which dispatches on the event type to open a subject screen or to change the list and
 * redraw. parent_activity must be set before an update; without it the data loads but is never
 * shown.
 */
package com.zalrezo.langpool.ui.subject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.middle.MiddleSideView;
import com.zalrezo.langpool.ui.language.word.WordVideoHomeActivity;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SubjectHotView extends RelativeLayout implements View.OnClickListener {

	private RecyclerView rv;
	private SubjectHotAdapter rvAdapter;
	public String subject_selected = "";
	/**
	 * Together with subject_selected, these defaults form the query passed to MaterialEntity.
	 */
	public String moduleName_selected = "hot";
	public String categoryID_selected = "all";

	private List<ParagraphBean> paragraph_list;
	public Activity parent_activity;
	private SPListenerHolder.onViewListener listener;
	private int seq_selected;
	/**
	 * Carried from one image click to the next, because clickImage receives the old value and
	 * returns the new one.
	 */
	private boolean is_small_picture;
	private boolean is_open_new_ui;

	public void triggerUpdateUI() {
		// Exceptions from inflating or from starting the load thread are logged, not rethrown.
		try {
			if (rv == null) {
				initUI();
			}
			updateData();
		} catch (Exception e) {
			LogUtil.printError(e.toString());
		}
	}

	public void updateUI() {
		try {
			if (rv == null) {
				initUI();
			}
			updateData();
		} catch (Exception e) {
			LogUtil.printError(e);
		}
	}

	private void initUI() {
		if (rv != null) return;
		// Inflates into this layout itself, attaching the result, and then finds the recycler view
		// by its id.
		LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_recycleview, this);
		this.rv = (RecyclerView) findViewById(R.id.rv);
		LinearLayoutManager layoutManager = new LinearLayoutManager(MyApplication.getContext());
		this.rv.setLayoutManager(layoutManager);

	}

	public void updateData() {
		// Each call starts its own thread. paragraph_list is written on that thread and then read
		// on the UI thread by updateAdapter.
		new Thread() {
			@Override
			public void run() {
				try {
					// A failed load is logged, and the adapter is still updated with whatever
					// paragraph_list now holds.
					threadUpdateData();
				} catch (Exception e) {
					LogUtil.printError(e);
				}
				// With no activity there is no UI thread to post to, so the list stays in the
				// field until a later update shows it.
				if (parent_activity == null) return;
				parent_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateAdapter();
					}
				});
			}
		}.start();
	}

	public void threadUpdateData() {
		// If the loader returns null, addVoidParagraph is skipped and the adapter receives a null
		// list.
		paragraph_list = MaterialEntity.loadMaterialProfileParagraphList(subject_selected, moduleName_selected, categoryID_selected);
		if (paragraph_list != null) SPLanguageUtil.addVoidParagraph(paragraph_list);
	}

	/**
	 * Builds a fixed list of five event beans and one picture bean with a caption and image URL,
	 * then passes it through addVoidParagraph as loaded data is.
	 */
	private void makeParagraphList() {
		paragraph_list = new ArrayList<>();

		ParagraphBean eventBean2 = new ParagraphBean();
		eventBean2.setType("subject-event");
		paragraph_list.add(eventBean2);

		ParagraphBean eventBean3 = new ParagraphBean();
		eventBean3.setType("subject-event");
		paragraph_list.add(eventBean3);

		ParagraphBean eventBean4 = new ParagraphBean();
		eventBean4.setType("subject-event");
		paragraph_list.add(eventBean4);

		ParagraphBean eventBean5 = new ParagraphBean();
		eventBean5.setType("subject-event");
		paragraph_list.add(eventBean5);

		ParagraphBean eventBean6 = new ParagraphBean();
		eventBean6.setType("subject-event");
		paragraph_list.add(eventBean6);

		ParagraphBean pictureBean7 = new ParagraphBean();
		pictureBean7.setType("subject-picture");
		pictureBean7.setCaption("新技术");
		pictureBean7.setImageurl("https://p9.toutiaoimg.com/origin/pgc-image/1a02f15a9e8e4aa28c54d320a45e31c8 #@ pic=gif");
		paragraph_list.add(pictureBean7);

		SPLanguageUtil.addVoidParagraph(paragraph_list);
	}

	/**
	 * Only the first call creates the adapter, and later calls hand it the current list and notify it.
	 */
	private void updateAdapter() {
		if (rvAdapter != null) {
			rvAdapter.paragraph_list = paragraph_list;
			rvAdapter.notifyDataSetChanged();
			return;
		}
		this.rvAdapter = new SubjectHotAdapter();
		// activity is assigned before paramInit, which measures the screen with it.
		rvAdapter.activity = parent_activity;
		rvAdapter.paragraph_list = paragraph_list;
		rvAdapter.subject_selected = subject_selected;
		rvAdapter.paramInit();
		this.rv.setAdapter(rvAdapter);
		// Setting the listener after setAdapter is harmless, since this runs on the UI thread and
		// the adapter reads the field only when a click fires.
		rvAdapter.setOnMyListener(new SPListenerHolder.onViewListener() {
			@Override
			public void onClickItem(String type, String value, int position) {
				clickItem(type, value, position);
			}
		});
	}

	public SubjectHotView(Context context) {
		super(context);
	}

	public SubjectHotView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SubjectHotView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	public void clickItem(String type, String value, int position) {
		// position is the list index the adapter reports. An empty type, the head-image and
		// sticker events, and unknown types do nothing.
		String typeValue = SPStringUtil.checkNull(type);
		if (SPStringUtil.isEmpty(typeValue)) {
		} else if (typeValue.equals("event-headimage-singleclick")) {
		} else if (typeValue.equals("event-subject-singleclick")) {
			//给Activity传值，进入下一页
			clickOpenSubject(position);
		} else if (typeValue.equals("event-learnbysticker-singleclick")) {
		} else if (typeValue.equals("event-action-singleclick")) {
			// The bean list is changed in place by MiddleSideView, and then every row is redrawn.
			MiddleSideView.clickActionBy2(paragraph_list, position);
			if (rvAdapter != null) rvAdapter.notifyDataSetChanged();
		} else if (typeValue.equals("event-image-singleclick")) {
			is_small_picture = MiddleSideView.clickImage(paragraph_list, position, is_small_picture);
			if (rvAdapter != null) rvAdapter.notifyDataSetChanged();
		}
	}

	private void clickOpenSubject(int seq) {
		ParagraphBean bean = null;
		// Only a bean with a caption but no subject key is rejected with a toast. An index outside
		// the list leaves both strings empty, so the subject screen still opens with an empty
		// keyword.
		boolean exists = MyUtil.isValidListAndSeq(paragraph_list, seq);
		if (exists) bean = paragraph_list.get(seq);

		String caption="";
		String keyword="";
		if (bean != null) {
			caption = SPStringUtil.checkNull(bean.getCaption());
			keyword = SPStringUtil.checkNull(bean.subjectkey);
		}

		boolean is_notempty = !SPStringUtil.isEmpty(caption);
		boolean is_empty = SPStringUtil.isEmpty(keyword);

		if (is_notempty && is_empty) {
			ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
			return;
		}

		// The subject key is passed as the keyword argument.
		SPViewUtil.openSubjectHomeActivity(parent_activity, "", keyword, null, null, "");
	}

	public void openWordVideoActivity(int seq) {
		String subject_selected = "chinese-english";
		String moduleName_selected = "wordhot";
		String categoryID_selected = "all";

		openWordVideoActivity(parent_activity, subject_selected, moduleName_selected, categoryID_selected);
	}

	/**
	 * A null activity shows a toast and returns. Of the three strings, only the module name is put
	 * into the intent, and the result comes back under MainActivity_WordVideoHomeActivity_Code.
	 */
	public static void openWordVideoActivity(Activity activity, String subject_selected, String moduleName_selected, String categoryID_selected) {
		if (activity == null) {
			ToastUtil.show("未打开成功");
			return;
		}
		Intent intent = new Intent(MyApplication.getContext(), WordVideoHomeActivity.class);
		intent.putExtra("module-name", moduleName_selected);//给哪个页面，传入哪个模块的名字
		activity.startActivityForResult(intent, Constants.MainActivity_WordVideoHomeActivity_Code);
	}

	public void openModuleVideoActivity(int seq) {
		// Three guards each show the same toast and return: an index outside the list, a null
		// bean, and an empty category.
		boolean exists = MyUtil.isValidListAndSeq(paragraph_list, seq);
		if (!exists) {
			ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
			return;
		}
		ParagraphBean bean = paragraph_list.get(seq);
		if (bean == null) {
			ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
			return;
		}
		String category = SPStringUtil.checkNull(bean.getCategory());
		if (SPStringUtil.isEmpty(category)) {
			ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
			return;
		}

		// The subject comes from saved settings, not from subject_selected, and the bean's
		// category becomes the category id.
		String subject_selected = SettingEntity.loadSubject();
		String moduleName_selected = "wordhot";
		String caption_select = "";
		String categoryID_selected = category;
		boolean is_supportguid = false;

		SPViewUtil.openModuleVideoHomeActivity(parent_activity, subject_selected, moduleName_selected, "", caption_select, categoryID_selected, is_supportguid);
	}

	public void refreshDataInView() {
		// Redraws from the current list without reloading it.
		if (rvAdapter != null) rvAdapter.notifyDataSetChanged();
	}

	public void SwitchExamSubject() {
		triggerUpdateUI();
	}

	public void goTop() {
		// rv is null until the first update has inflated it.
		SPViewUtil.scrollToTop(rv);
	}

	public void setOnMyListener(SPListenerHolder.onViewListener listener) {
		this.listener = listener;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void stopWebView() {
	}

}
