/*
 * Shows the collected web links for one subject in a RecyclerView and handles taps, edits and
 * deletions on them. triggerUpdateUI inflates the layout on first use and starts a background
 * thread that holds the view's monitor. That thread reloads the stored links from
 * CollectLinkView's file when profile_list is null, filters them by subject, builds the display
 * rows and works out the selected link. It then posts updateAdapter to parent_activity's UI
 * thread, which binds the rows and scrolls near the selection. profile_list holds the stored beans
 * for this subject, and index_list holds the rows shown with two trailing hint rows. Adapter
 * clicks come back through clickItemByAdapter, which opens, edits or deletes a link or forwards
 * the event to the registered listener.
 */
package com.zalrezo.langpool.ui.subject;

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
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.collect.CollectLinkView;
import com.zalrezo.langpool.ui.common.NavigationSideView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.tool.SPIndexNavView;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.ui.module.SPPictureEmbeddedView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectLinkView extends RelativeLayout implements View.OnClickListener {
	public Activity parent_activity;
	public ParagraphBean subject_bean;
	
	public RecyclerView rv;
	/**
	 * Rows handed to the adapter: one per profile_list entry with a usable caption, plus two
	 * trailing hint rows when any link exists.
	 */
	public List<OutlineBean> index_list;
	/**
	 * Stored links for the current subject, newest first; null means the next data pass reloads
	 * them from file.
	 */
	public List<OutlineBean> profile_list;
	public boolean is_need_side_navigation = false;
	private RelativeLayout rl_index_nav_area;

	private SPIndexNavView index_nav_view;
	private SubjectLinkAdapter rvAdapter;
	
	private ProgressBar pb_loading;
	private NavigationSideView navigation_side_view;
	private List<OutlineBean> nav_list;
	/**
	 * Position in profile_list of the current link, or -1 when there is none.
	 */
	private int seq_selected = -1;
	/**
	 * Object id or web URL of the current link, set by analyzeMaterial, clickItem and
	 * openWebMultiActivity.
	 */
	private String material_id_selected = "";
	private int nav_seq_selected = -1;
	private int nav_gap = 0;
	
	private SPListenerHolder.onViewListener viewListener;
	
	public String subject_selected = "";
	public String subject_root = "";
	public String web_url;
	public String moduleName_selected = "discovery";
	public String categoryID_selected = "all";
	public String filter_text = "";
	public boolean is_need_refresh_data = false;
	public String source_type = "";
	
	
	public SubjectLinkView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SubjectLinkView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SubjectLinkView(Context context) {
		super(context);
	}
    
	public void triggerUpdateUI(){
		try {
			if(rv == null){
				initUI();
			}
			triggerUpdateData();
		} catch (Exception e) {
			LogUtil.printError(e.toString());
		}
	}
	
	private void updateUIWithNoUpdateData(){
		try {
			if(rv == null){
				initUI();
			}
			updateAdapter();
		} catch (Exception e) {
			LogUtil.printError(e);
		}
	}
	
	private void initUI() {
		if(rv != null) return;
		// Inflates into this view itself, so a non-null rv marks the layout as already built.
		LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.subject_link_view, this);

		rv = (RecyclerView) findViewById(R.id.rv);
		final LinearLayoutManager managerll = new LinearLayoutManager(MyApplication.getContext());
		if(rv != null){
			rv.setLayoutManager(managerll);
		}
		
		rl_index_nav_area = (RelativeLayout) findViewById(R.id.rl_index_nav_area);
		index_nav_view = (SPIndexNavView) findViewById(R.id.index_nav_view);
		
		RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}
			
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				if(dy < 0) {
					int visibleItemCount = managerll.getChildCount();
					int totalItemCount = managerll.getItemCount();
					int firstVisibleItem = managerll.findFirstVisibleItemPosition();
					
				}
			}
		};

		if(rv != null){
			rv.setOnScrollListener(scrollListener);
		}
	}
	
	public void refreshDataAndUI(){
		triggerUpdateUI();
	}
	
	public void refreshDataWhenChange(){
		refreshDataAnyway();
	}
	
	public void refreshDataAnyway(){
		// Clearing under the same lock the loader holds keeps the reset from landing in the middle
		// of a running load.
		synchronized (this) {
			profile_list = null;
		}
		triggerUpdateUI();
	}
	
	public void triggerUpdateData() {
		// Each call starts a new thread, and the lock makes data passes run one at a time. Every
		// pass posts its own adapter refresh afterwards, even when updateData threw.
		// parent_activity must be non-null by now.
		new Thread() {
			@Override
			public void run() {
				try {
					synchronized (SubjectLinkView.this) {
						updateData();
					}
				} catch (Exception e) {
					LogUtil.printError(e);
				}

				parent_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateUIWithNoUpdateData();
					}
				});
			}
		}.start();
	}
	
	private void updateData() {
		// A non-null profile_list is reused, so deletes and selection changes redraw without
		// reading the file again.
		if(profile_list == null){
			loadProfileList();
		}
		analyzeIndexList();
		analyzeMaterial();
	}
	
	public void loadProfileList() {
		List<OutlineBean> list = new ArrayList<OutlineBean>();
		
		Map<String, List<OutlineBean>> subject_link_profile_map = CollectLinkView.readCollectLinkMapFromFile();
		
		// A missing map becomes an empty one, so the lookup below yields null and the selection
		// ends up empty.
		if(subject_link_profile_map == null){
			subject_link_profile_map = new HashMap<String, List<OutlineBean>>();
			if(subject_link_profile_map == null) return;
		}
		list = subject_link_profile_map.get("profile-list");
		
		List<OutlineBean> selected_list = new ArrayList<OutlineBean>();
		if(list != null && list.size() > 0){
			// Walks the stored list from the end, so the most recently appended link comes first.
			for(int i = list.size() - 1; i >= 0 ; i--){
				OutlineBean bean = list.get(i);
				if(bean == null) continue;
				// The subject key "chinese-home" takes every stored link without filtering.
				if(subject_selected.equals("chinese-home")){
					selected_list.add(bean);
				} else {
					String subjectkey = SPStringUtil.checkNull(bean.getSubjectkey());
					
					String root = "";
					// A stored key holding #@ is split there into key and root, each trimmed,
					// while a key without it has root "". So "math#@algebra" matches only
					// subject_selected "math" with subject_root "algebra", and a plain "math"
					// matches only when subject_root is empty.
					if(subjectkey.contains("#@")){
						String item_first = SPStringUtil.analyzeFirstStringPart(subjectkey, "#@");
						String item_root = SPStringUtil.analyzeSecondStringPartWithNull(subjectkey, "#@");
						subjectkey = SPStringUtil.checkNull(item_first).trim();
						root = SPStringUtil.checkNull(item_root).trim();
					}
					
					if(!subjectkey.equals(subject_selected)) continue;
					if(!root.equals(subject_root)) continue;
					
					selected_list.add(bean);
				}
			}
		}
		
		profile_list = selected_list;
		
		// A non-empty result selects its first link, dropping any earlier selection; an empty one
		// sets -1 so analyzeMaterial clears the material id.
		if(profile_list != null && profile_list.size() > 0){
			seq_selected = 0;
			SPLanguageUtil.addVoidParagraphByOutline(profile_list);
		} else {
			seq_selected = -1;
		}
	}
	
	private void analyzeIndexList() {
		// A null profile_list gives a null list here, and the size check below then leaves
		// index_list null.
		List<OutlineBean> list = transformToOutlineList(profile_list);
		// The blank spacer row and the centred gray hint row are appended after all link rows.
		if(profile_list != null && profile_list.size() > 0){
			OutlineBean outline_bean = new OutlineBean();
			outline_bean.setType("plain");
			outline_bean.setText("");
			list.add(outline_bean);
			outline_bean = new OutlineBean();
			outline_bean.setType("plain");
			outline_bean.setText("长按链接1秒，可删除该条链接");
			outline_bean.setFormat("center\u3001gray");
			list.add(outline_bean);
		}

		index_list = list;
	}
	
	private static List<OutlineBean> transformToOutlineList(List<OutlineBean> list) {
		if(list == null) return null;
		List<OutlineBean> result_list = new ArrayList<OutlineBean>();
		
		int seq = 0;
		int tag = 0;
		// Null entries and entries whose caption ends up empty are skipped without using a seq
		// number, so row positions can differ from positions in the input list.
		for (int i = 0; i< list.size(); i++) {
			OutlineBean bean = list.get(i);
			if(bean == null) continue;
			// The caption from MaterialEntity wins when non-empty; otherwise the bean's own
			// caption is used, and either one is then cut at ## and at #@.
			String caption_from_fileset = MaterialEntity.analyzeMaterialCaption(bean.getId());
			String caption = caption_from_fileset;
			if(SPStringUtil.isEmpty(caption_from_fileset)){
				caption = SPStringUtil.checkNull(bean.getCaption());
			}
			caption = SPStringUtil.analyzeFirstStringPart(caption, "##");
			caption = SPStringUtil.analyzeFirstStringPart(caption, "#@");
			if(SPStringUtil.isEmpty(caption)) continue;
			
			String subjectkey = SPStringUtil.checkNull(bean.getSubjectkey());
			String time = SPStringUtil.checkNull(bean.getTime());
			String weburl = SPStringUtil.checkNull(bean.getWeburl());
			
			OutlineBean outline_bean = new OutlineBean();
			outline_bean.setCaption(caption);
			outline_bean.setSubjectkey(subjectkey);
			outline_bean.setWeburl(weburl);
			// The display caption also serves as the row's object id.
			outline_bean.setObjectid(caption);
			outline_bean.setGroup("");
			outline_bean.setType("leaf");
			outline_bean.setSeq("" + (seq++));
			outline_bean.setTime(time);
			
			// every five items share one tag
			outline_bean.setTag("" + tag);
			// seq has already been incremented here, so rows 0 to 4 get tag 0 and tag becomes 1
			// right after row 4, making row 5 the first with tag 1.
			if(seq % 5 == 0){
				tag++;
			}
			
			result_list.add(outline_bean);
		}
		
		return result_list;
	}
	
	private void analyzeMaterial() {
		// Without a valid selection the material id is cleared and web_url keeps its previous
		// value.
		if(!MyUtil.isValidListAndSeqByOutline(profile_list, seq_selected)){
			material_id_selected = "";
			return;
		}
		
		OutlineBean bean = profile_list.get(seq_selected);
		if(bean == null) return;
		
		web_url = SPStringUtil.checkNull(bean.getClickurl());
		material_id_selected = SPStringUtil.checkNull(bean.getObjectid());
		
		// Without a click URL, the link's web URL serves as both web_url and the material id.
		if(SPStringUtil.isEmpty(web_url)){
			web_url = SPStringUtil.checkNull(bean.getWeburl());
			material_id_selected = web_url;
		}
	}
	
	private void updateAdapter() {
		if(rvAdapter == null){
			// The adapter is created once and reused; its list and click listener are reassigned
			// on every refresh.
			rvAdapter = new SubjectLinkAdapter(parent_activity);
		}

		rv.setAdapter(rvAdapter);
		rvAdapter.list = index_list;
		rvAdapter.notifyDataSetChanged();
		rvAdapter.setOnMyViewListener(new SPListenerHolder.onViewListener() {
			@Override
			public void onClickItem(String clickedType, String captionClicked,	int seqSelected) {
				clickItemByAdapter(clickedType, captionClicked, seqSelected);
			}
		});
		
		try {
			scrollToPosition();
		} catch (Exception e) {
			LogUtil.printError(e);
		}
	}
	
	public void notifyDataSetChanged() {
		if(rvAdapter != null) rvAdapter.notifyDataSetChanged();
	}
	
	private void scrollToPosition(){
		// Keeps about five rows above the selection: seq_selected 12 scrolls to 7, while any value
		// up to 5, including -1, scrolls to 0.
		int scroll_position = seq_selected - 5;
		if(seq_selected <= 5){
			scroll_position = 0;
		}
		rv.scrollToPosition(scroll_position);
	}
	
	private void updateNavigationSideView() {
		if(navigation_side_view == null){
			initNavigationSideView();
			if(navigation_side_view == null) return;
		}
		
		navigation_side_view.updateUI();
	}
	
	private void initNavigationSideView() {
		navigation_side_view = (NavigationSideView) findViewById(R.id.navigation_side_view);
		if(navigation_side_view == null) return;
		navigation_side_view.setVisibility(View.VISIBLE);
		navigation_side_view.is_side_finish = true;
		navigation_side_view.is_need_icon = false;
		navigation_side_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
			@Override
			public void onClickItem(String clickedType, String captionClicked, int seqSelected) {
				clickItemByNavigationSideView(clickedType, captionClicked, seqSelected);
			}
		});
	}
	
	public void clickItemByNavigationSideView(String clickedType,String captionClicked, int seqSelected){
		String click_type = SPStringUtil.checkNull(clickedType);
		if(SPStringUtil.isEmpty(click_type)) return;
		
		// Only side single-clicks are handled, and they are reported to the outer listener as the
		// same event.
		if(click_type.equals("event-side-singleclick")){
			clickSideArea();
		}
	}

	private void clickSideArea(){
		if(viewListener != null){
			viewListener.onClickItem("event-side-singleclick", "", 0);
		}
	}
	
	public void clickItemByAdapter(String clickedType, String captionClicked, int seqSelected){
		String click_type = SPStringUtil.checkNull(clickedType);
		if(SPStringUtil.isEmpty(click_type)) return;
		
		// A single click opens the link and then reselects it, which triggers a full refresh;
		// types not listed here pass to the outer listener unchanged.
		if(click_type.equals("event-item-singleclick")){
			clickItem("event-item-singleclick", "", seqSelected);
			moveHandleByProfile(seqSelected);
		} else if(click_type.equals("event-edit")){
			clickEditLink(seqSelected);
		} else if(click_type.equals("event-delete")){
			deleteCollectedLink(seqSelected);
		} else if(click_type.equals("event-action-singleclick")){
			clickAction();
		} else if(click_type.equals("event-side-singleclick")){
			clickSideArea();
		} else {
			if(viewListener != null){
				viewListener.onClickItem(click_type, captionClicked, seqSelected);
			}
		}
	}

	public void clickItem(String clickedType, String captionClicked, int seqSelected){
		String click_type = SPStringUtil.checkNull(clickedType);

		// seqSelected is used directly as a position in profile_list; an out-of-range position or
		// a null entry shows a failure toast.
		if(!MyUtil.isValidListAndSeqByOutline(profile_list, seqSelected)){
			ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
			return;
		}
		
		OutlineBean bean = profile_list.get(seqSelected);
		if(bean == null){
			ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
			return;
		}
		
		if(SPStringUtil.isEmpty(click_type)) return;
		
		// The object id falls back to the web URL. When one is found and the position is
		// non-negative, the selection is saved as position#@id under a key built from the subject,
		// module and category, e.g. 2#@ followed by the id.
		String objectid = SPStringUtil.checkNull(bean.getObjectid()).trim();
		if(SPStringUtil.isEmpty(objectid)){
			objectid = SPStringUtil.checkNull(bean.getWeburl()).trim();
		}
		
		if(!SPStringUtil.isEmpty(objectid)){
			if(seqSelected >= 0){
				material_id_selected = objectid;
				seq_selected = seqSelected;
				String item_name = SettingEntity.settingKeyOfLastMaterial(subject_selected, moduleName_selected, categoryID_selected);
				String item_value = seq_selected + "#@" + objectid;
				SettingEntity.saveSettingItem(item_name, item_value);
			}
		}
		
		// Only the item and subject single-click types open something; any other type just records
		// the selection.
		if(click_type.equals("event-item-singleclick")){
			openWebMultiActivity(bean);
		} else if(click_type.equals("event-subject-singleclick")){
			ModuleVideoPager.clickOpenSubject(parent_activity, bean, "discovery");
		}
	}

	public void openWebMultiActivity(OutlineBean bean) {
		if(bean == null) return;
		String url = SPStringUtil.checkNull(bean.getObjectid());
		String caption = SPStringUtil.checkNull(bean.getClickurl());
		String caption_click = SPStringUtil.checkNull(bean.getClickcaption());
		String stat_click = SPStringUtil.checkNull(bean.getClickstat());
		String object_id = SPStringUtil.checkNull(bean.getObjectid());
		String old_desc = SPStringUtil.checkNull(bean.getDesc());
		
		// A bean with a click URL uses it along with its click caption and stat. Without one it is
		// treated as a collected profile link that uses its web URL, caption and stat and is
		// resolved through analyzeProfileListByObjectID.
		boolean is_profile = false;
		if(SPStringUtil.isEmpty(caption)){
			is_profile = true;
			url = SPStringUtil.checkNull(bean.getWeburl());
			caption = SPStringUtil.checkNull(bean.getWeburl());
			caption_click = SPStringUtil.checkNull(bean.getCaption());
			stat_click = SPStringUtil.checkNull(bean.getStat());
		}
		
		// Reached only when neither a click URL nor a web URL is set.
		if(SPStringUtil.isEmpty(caption)){
			ToastUtil.show(Constants.SP_Hint_Click_Nothing);
			return;
		}
		
		material_id_selected = url;
		
		List<OutlineBean> profile_list_subject = new ArrayList<OutlineBean>();
		if(is_profile){
			profile_list_subject = SPPictureEmbeddedView.analyzeProfileListByObjectID(caption, object_id, old_desc, stat_click);
		} else {
			profile_list_subject = SPPictureEmbeddedView.analyzeProfileList(caption, caption_click, stat_click);
		}
		SPViewUtil.openWebMultiActivity(parent_activity, profile_list_subject, false);
	}

	private void clickEditLink(int seqSelected){
		OutlineBean subject_outline_bean_original = null; 
		// The row is read from index_list, the displayed rows, and only its subject key, web URL
		// and caption are copied into a new bean that is opened for editing with the flag set to
		// true.
		if(MyUtil.isValidListAndSeqByOutline(index_list, seqSelected)){
			subject_outline_bean_original = index_list.get(seqSelected);
		}
		
		OutlineBean subject_outline_bea_edit = new OutlineBean();
		if(subject_outline_bea_edit == null){
			ToastUtil.show(Constants.SP_Hint_OpenActivity_Unsuccessful);
		}
		subject_outline_bea_edit.setSubjectkey(SPStringUtil.checkNull(subject_outline_bean_original.getSubjectkey()));
		subject_outline_bea_edit.setWeburl(SPStringUtil.checkNull(subject_outline_bean_original.getWeburl()));
		subject_outline_bea_edit.setCaption(SPStringUtil.checkNull(subject_outline_bean_original.getCaption()));
		SPViewUtil.openCollectPasteActivity(parent_activity, subject_outline_bea_edit, true);
	}
	
	/**
	 * Removes the link from the in-memory list and from the stored list under "profile-list", then
	 * writes the stored list back. The following refresh does not reread the file, because
	 * profile_list is non-null.
	 */
	public void deleteCollectedLink(int seqSelected){
		synchronized (this) {
			if(!MyUtil.isValidListAndSeqByOutline(profile_list, seqSelected)
					|| !MyUtil.isValidListAndSeqByOutline(index_list, seqSelected)){
				ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
				return;
			}
			
			// The displayed row is matched back to the stored beans by content rather than by
			// position, because index_list skips entries and profile_list runs in reverse of the
			// file.
			OutlineBean row = index_list.get(seqSelected);
			int profile_index = indexOfLink(profile_list, row);
			if(profile_index < 0){
				ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
				return;
			}
			profile_list.remove(profile_index);
			
			Map<String, List<OutlineBean>> subject_link_profile_map = CollectLinkView.readCollectLinkMapFromFile();
			
			if(subject_link_profile_map == null){
				ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
				return;
			}
			List<OutlineBean> stored_list = subject_link_profile_map.get("profile-list");
			int stored_index = indexOfLink(stored_list, row);
			if(stored_index < 0){
				ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
				return;
			}
			stored_list.remove(stored_index);
			subject_link_profile_map.put("profile-list", stored_list);
			CollectLinkView.saveCollectLinkToFile(subject_link_profile_map);
		}
		
		triggerUpdateUI();
	}
	
	/**
	 * Returns the first position whose web URL, subject key and time all equal the row's, with
	 * nulls compared as empty strings. It returns -1 when nothing matches or either argument is
	 * null, and of two links equal in all three the first is taken.
	 */
	private static int indexOfLink(List<OutlineBean> list, OutlineBean row){
		if(list == null || row == null) return -1;
		for(int i = 0; i < list.size(); i++){
			OutlineBean bean = list.get(i);
			if(bean == null) continue;
			if(SPStringUtil.checkNull(bean.getWeburl()).equals(SPStringUtil.checkNull(row.getWeburl()))
					&& SPStringUtil.checkNull(bean.getSubjectkey()).equals(SPStringUtil.checkNull(row.getSubjectkey()))
					&& SPStringUtil.checkNull(bean.getTime()).equals(SPStringUtil.checkNull(row.getTime()))){
				return i;
			}
		}
		return -1;
	}
	
	private void moveHandleByProfile(final int seqSelected){
		// An invalid position shows the hint toast and leaves the selection unchanged.
		if(!MyUtil.isValidListAndSeqByOutline(profile_list, seqSelected)){
			ToastUtil.show("\n\u5207\u6362\u672a\u6210\u529f\n");
			return;
		}
		
		seq_selected = seqSelected;
		switchHandle();
	}
	
	private void switchHandle(){
		triggerUpdateUI();
	}
	
	
	
	private void clickAction() {
		String subjectKey = "";
		String captionLanguage = "";
		// The subject key sent to the paste screen is subject_selected, or
		// subject_selected#@subject_root when a root is set, the same form loadProfileList splits
		// apart; it stays empty when no subject is selected.
		if(!SPStringUtil.isEmpty(subject_selected)){
			subjectKey = subject_selected;
			if(!SPStringUtil.isEmpty(subject_root)){
				subjectKey = subject_selected + "#@" + subject_root;
			}
		}
		if(subject_bean != null){
			captionLanguage = SPStringUtil.checkNull(subject_bean.caption);
		}
		
		SPViewUtil.openCollectPasteActivity(parent_activity, subjectKey, captionLanguage);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.bk_content_index:
				break;
			case R.id.rl_action:
				clickAction();
				break;
		}
	}
	
	public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
		this.viewListener = listener;
	}
	
	public boolean handleWhenBackKeydown(){
		// Always reports the back key as not consumed.
		boolean result_back = false;

		return result_back;
	}
	
	public void handleWhenOpenNewActivity(){
	}
	
	public void onResume() {
	}
	
	public void onPause() {
	}
	
	public void onDestroy() {
	}
	
	public void goTop() {
		
	}
	
	public void stopWebView() {

	}

}
