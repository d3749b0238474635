/*
 * Shows a subject's outline as a scrollable list of paragraph beans and turns taps on its rows
 * into new subject screens or web pages. triggerUpdateUI inflates the layout once, then updateData
 * loads the subject index on a background thread. The loaded index is filtered to the children of
 * the selected unit key, clusters are collapsed or expanded, and chapter buttons are grouped in
 * threes; updateAdapter then hands the result to SubjectMapAdapter on the UI thread. The loader
 * thread and the click handlers share subject_map, paragraph_list and cluster_expand_map, and the
 * synchronized methods all lock on this view. parent_activity must be set before updateData runs,
 * because the worker posts back through it.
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
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.ki.KiMapView;
import com.zalrezo.langpool.ui.module.SPPictureEmbeddedView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectMapView extends RelativeLayout implements View.OnClickListener {

	/**
	 * Used to post adapter updates to the UI thread and to open activities; it is also handed to
	 * the adapter on every update.
	 */
	public Activity parent_activity;
	/**
	 * Of this interface, the shown code only calls onOpenNewSubject, from openSubjectItemCommon,
	 * after the subject home activity has been started.
	 */
	public interface onMyListener {
		void onClickSubject(String subject_root, String subject_selected, ParagraphBean subject_bean);
		void onOpenNewSubject(String subject_root, String subject_selected, ParagraphBean subject_bean);
	}
	public String subject_root = "";
	public String subject_selected = "";
	public String moduleName_selected = "map";
	public String categoryID_selected = "all";
	
	private boolean is_open_new_ui = false;

	private RecyclerView rv;
	private SubjectMapAdapter rvAdapter;
	private RelativeLayout rl_navigation_side;
	private RelativeLayout rl_left_side, rl_right_side;
	/**
	 * paragraph_list_all is the type-filtered full index. paragraph_list is what the adapter
	 * shows, and every click position indexes into it, so the two must stay in step with the
	 * adapter.
	 */
	private List<ParagraphBean> paragraph_list , paragraph_list_all;
	private Map<String, List<ParagraphBean>> all_map;
	/**
	 * Filled from the loaded index and looked up in openSubjectItemCommon by objectid with spaces
	 * removed.
	 */
	private Map<String, ParagraphBean> subject_map;
		
	/**
	 * Pushed to the adapter as is; makeParagraphList reads its desc only in the empty-list branch.
	 */
	public ParagraphBean subject_bean;
	private String class_selected;
	/**
	 * Maps clusterid to "expand" or "". A non-empty value shows the cluster's members. The map is
	 * created once and kept across reloads, so expansion state survives updateData.
	 */
	private Map<String, String> cluster_expand_map;
	
	private SPListenerHolder.onViewListener viewListener;
	private onMyListener myListener;
	
	public SubjectMapView(Context context) {
		super(context);

	}
	public SubjectMapView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}
	public SubjectMapView(Context context, AttributeSet attrs,
						  int defStyle) {
		super(context, attrs, defStyle);
	
	}
	
	/**
	 * The first call inflates the layout; later calls only reload. Any exception, including one
	 * from inflation, is logged rather than thrown.
	 */
	public void triggerUpdateUI() {
		try {
			if (rv == null) {
				initUI();
			}
			updateData();
		} catch (Exception e) {
			LogUtil.printError( e.toString());
		}
	}

	public void refreshDataAndUI() {
		try {
			triggerUpdateUI();
		} catch (Exception e) {
			LogUtil.printError( e.toString());
		}
	}

	/**
	 * The rv check makes repeated calls harmless. Both side panels get this view as their click
	 * listener, but onClick reacts only to the left one.
	 */
	private void initUI() {
		if (rv != null) return;
		
		LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_recycleview_with_navigation_side, this);
		rv = findViewById(R.id.rv);
		rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));

		rl_navigation_side = findViewById(R.id.rl_navigation_side);
		if (rl_navigation_side != null) {
			rl_navigation_side.setVisibility(View.VISIBLE);
		}
		rl_left_side = findViewById(R.id.rl_left_side);
		if (rl_left_side != null)  rl_left_side.setOnClickListener(this);
		rl_right_side = findViewById(R.id.rl_right_side);
		if (rl_right_side != null)  rl_right_side.setOnClickListener(this);
	}
	
	/**
	 * Each call starts a new thread, so rapid calls can overlap; the synchronized methods keep
	 * their list rebuilds from interleaving.
	 */
	public void updateData() {
		Thread thread = new Thread() {
			public void run() {	
				try {
					threadUpdateData();
				} catch (Exception e) {
					LogUtil.printError(e);
				}
				// Posted even when loading threw, so the adapter is refreshed with whatever the
				// lists currently hold.
				parent_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateAdapter();
					}
				});
			}
		};
		thread.start();
		
	}
	/**
	 * Holds this view's lock across both steps. makeParagraphList, which locks the same object
	 * again, cannot run from a click in the middle of a reload.
	 */
	public synchronized void threadUpdateData() {
		paragraph_list_all = loadParagraphListByAll();
		makeParagraphList();
	}
	
	/**
	 * Loads the index for the root, or for the selection when there is no root. If loadSubjectMap
	 * returns null, an empty list comes back and subject_map keeps its previous contents.
	 */
	private List<ParagraphBean> loadParagraphListByAll() {
		List<ParagraphBean> paragraph_list_all = new ArrayList<ParagraphBean>();
		String subject_str = "";
		if (SPStringUtil.isEmpty(subject_root)) {
			subject_str = subject_selected;
		} else {
			subject_str = subject_root;
		}
		all_map = MaterialEntity.loadSubjectMap(subject_str, Constants.K_SP_Base, "all");
		if (all_map != null) {
			// A fresh map on each successful load keeps entries of a previously shown subject from
			// being found by later clicks.
			subject_map = new HashMap<String, ParagraphBean>();
			paragraph_list_all = analyzeParagraphListByAll(
					subject_str, all_map, subject_map, is_open_new_ui);
		}
		return paragraph_list_all;
	}
	
	/**
	 * Reads the list stored under "subject-index-" plus the subject, registers its beans in
	 * subject_map and keeps the displayable types. When the key is absent the filter returns null,
	 * and so does this method; a non-empty result gains one trailing void paragraph.
	 */
	public static List<ParagraphBean> analyzeParagraphListByAll(String subject_selected, 
			Map<String, List<ParagraphBean>> all_map, Map<String, ParagraphBean> subject_map, boolean is_open_new_ui) {
		List<ParagraphBean> paragraph_list_all = new ArrayList<ParagraphBean>();
		List<ParagraphBean> list = all_map.get("subject-index-" + subject_selected);
		KiMapView.transformToSubjectMap(subject_map, list);
		paragraph_list_all = filterSubjectItemListByType(list);
		if (paragraph_list_all != null && paragraph_list_all.size() > 0) {
			SPLanguageUtil.addVoidParagraph(paragraph_list_all);
		}
		return paragraph_list_all;
	}
	
	/**
	 * Null input gives null. Null beans, beans whose stat contains "invisible" and beans whose
	 * type is not in the list below are dropped; order is kept.
	 */
	private static List<ParagraphBean> filterSubjectItemListByType(List<ParagraphBean> list) {
		if (list == null) return null;
		List<ParagraphBean> result_list = new ArrayList<ParagraphBean>();
		if (result_list == null) return null;
		for (int i = 0; i < list.size(); i++) {
			ParagraphBean item_bean = list.get(i);
			if (item_bean != null) {
				String stat = SPStringUtil.checkNull(item_bean.getStat());
				if (stat.contains("invisible")) {
					continue;
				}
				String types = SPStringUtil.checkNull(item_bean.getType());
				if (types.equals("subject-item") || types.equals("subject-subitem") 
						|| types.equals("subject-clusteritem")
						|| types.equals("chapter-button") || types.equals("chapter-multibutton")
						|| types.equals("text") || types.equals("plain") || types.equals("plain-frame")
						|| types.equals("plain-list") || types.equals("gif") || types.equals("gif-full") 
						|| types.equals("image") || types.equals("image-fixed") 
						|| types.equals("image-full")
						|| types.equals("subject-gap") || types.equals("division")
						){
					result_list.add(item_bean);
				}
			}
		}
		return result_list;
	}
	
	/**
	 * Rebuilds paragraph_list from paragraph_list_all without reloading, which is why cluster
	 * toggles can call it directly on the UI thread.
	 */
	private synchronized void makeParagraphList() {
		if (cluster_expand_map == null) {
			cluster_expand_map= new HashMap<String, String>();
		}
		String unitkey_selected = "";
		// With no root, the view lists top-level entries, matching the "#@root" substitute that
		// filterSubjectItemListBySubOnly gives to empty unit keys.
		if (SPStringUtil.isEmpty(subject_root)) {
			unitkey_selected = "#@root";
		} else {
			unitkey_selected = subject_selected;
		}
		// The order matters: the first step sets each bean's role to "sub0", "sub1" and so on, and
		// the folder step reads that role to decide which clusters open.
		paragraph_list = filterSubjectItemListBySubOnly(paragraph_list_all, unitkey_selected);
		paragraph_list = filterSubjectItemListByFolder(paragraph_list, cluster_expand_map);
		paragraph_list = transformListWith3Button(paragraph_list);
		
		// Two void paragraphs pad the end of a non-empty list.
		if (paragraph_list != null && paragraph_list.size() > 0) {
			SPLanguageUtil.addVoidParagraph(paragraph_list);
			SPLanguageUtil.addVoidParagraph(paragraph_list);
		} else {
			// 如果此二级目录为空，则显示提示信息
			if (paragraph_list == null) paragraph_list = new ArrayList<ParagraphBean>(); 
			// An empty or null result is replaced by a void, a centered hint text and two voids,
			// so the adapter always gets a list.
			String subject_title = "";
			if (subject_bean != null) {
				subject_title = SPStringUtil.checkNull(subject_bean.getDesc());
			}
			SPLanguageUtil.addVoidParagraph(paragraph_list);
			SPLanguageUtil.addTextParagraph(paragraph_list, "没有更多子项信息了", "white、center");
			SPLanguageUtil.addVoidParagraph(paragraph_list);
			SPLanguageUtil.addVoidParagraph(paragraph_list);
		}
	}

	/**
	 * Keeps subject entries that lie under unitkey_selected at any depth, and other items only
	 * when their unitkey equals it exactly. Beans are changed in place. key_map fills in list
	 * order, so a parent must come before its children for deeper levels to resolve. Example: with
	 * the selection "A", B (unitkey A) gets level 1 and becomes role sub0, type subject-item. C
	 * (unitkey B) finds key_map B→A, gets level 2 and becomes role sub1, type subject-subitem.
	 */
	public static List<ParagraphBean> filterSubjectItemListBySubOnly(List<ParagraphBean> list, String unitkey_selected) {
		if (list == null) return null;
		List<ParagraphBean> result_list = new ArrayList<ParagraphBean>();
		Map<String, String> key_map = new HashMap<String, String>();
		if (result_list == null || key_map == null) return null;
		for (int i = 0; i < list.size(); i++) {
			ParagraphBean item_bean = list.get(i);
			if (item_bean != null) {
				String type = SPStringUtil.checkNull(item_bean.getType());
				String objectid = SPStringUtil.checkNull(item_bean.getObjectid());
				String unitkey = SPStringUtil.checkNull(item_bean.getUnitkey());
				if (SPStringUtil.isEmpty(unitkey)) {
					unitkey = "#@root"; // 若为空，则设置为 #@root，便于后续解析
				}
				if (type.equals("subject-item") || type.equals("subject-subitem")
						|| type.equals("subject-clusteritem") || type.equals("subject-classify")) {
					// Recorded before the walk so that later descendants can climb through this
					// item to the selection.
					key_map.put(objectid, unitkey);
					int level = analyzeSubjectRelation(objectid, unitkey, unitkey_selected, key_map);
					// Levels of 0 or -1 mean the item is not under the selection, and it is
					// dropped.
					if (level > 0) {
						item_bean.setRole("sub" + (level - 1));
						if (level == 1 ) {
							// Cluster headers keep their own type so that the folder step and the
							// click handler can still recognize them.
							if (!type.equals("subject-clusteritem")) {
								item_bean.setType("subject-item");
							}
						} else {
							if (!type.equals("subject-clusteritem")) {
								item_bean.setType("subject-subitem");
							}
						}
						result_list.add(item_bean);
					}
				} else {
					// Non-subject items such as text or images show only on their own unit's page,
					// never on ancestor pages.
					if (unitkey.equals(unitkey_selected)) {
						result_list.add(item_bean);
					}
				}
			}
		}
		return result_list;
	}

	private static int analyzeSubjectRelation(String objectid, String unitkey, String unitkey_selected, Map<String, String> key_map) {
		if (key_map == null || SPStringUtil.isEmpty(objectid)) return 0;
		String objectkey = SPStringUtil.checkNull(unitkey);
		String root_flag = "#@root";
		String unitkey_consult = SPStringUtil.checkNull(unitkey_selected);
		if (objectkey.equals(unitkey_consult)) {
			return 1;
		}
		// The bound of 98 steps stops a cycle in key_map from looping forever; such a chain yields
		// 0.
		for (int i = 2; i < 100; i++) {
			String unitkey_before = SPStringUtil.checkNull(key_map.get(objectkey));
			// Equality is checked before the root test. That way, when the selection itself is
			// "#@root", a grandchild whose parent maps to "#@root" still gets level 2 instead of
			// -1.
			if (unitkey_before.equals(unitkey_consult)) {
				return i;
			}
			if (unitkey_before.equals(root_flag)) {
				return -1;
			}
			if (SPStringUtil.isEmpty(objectkey)) {
				return -1;
			}
			objectkey = unitkey_before;
		}
		return 0;
	}
	
	/**
	 * Items without a clusterid always pass. For a clustered item, a collapsed cluster keeps only
	 * its subject-clusteritem header, with form "". An expanded one keeps the header, with form
	 * "expand", and all its members.
	 */
	private static List<ParagraphBean> filterSubjectItemListByFolder(List<ParagraphBean> list, Map<String, String> cluster_expand_map) {
		if (list == null) return null;
		List<ParagraphBean> result_list = new ArrayList<ParagraphBean>();
		if (result_list == null) return null;
		for (int i = 0; i < list.size(); i++) {
			ParagraphBean item_bean = list.get(i);
			if (item_bean != null) {
				String type = SPStringUtil.checkNull(item_bean.getType());
				String clusterid = SPStringUtil.checkNull(item_bean.getClusterid());
				String role = SPStringUtil.checkNull(item_bean.getRole());
				if (SPStringUtil.isEmpty(clusterid)) {
					result_list.add(item_bean);
					continue;
				}
				// Any sub0 item carrying a clusterid sets its cluster to "expand" on every
				// rebuild, overriding a collapse stored by clickSubjectItemByOneLine.
				if (role.equals("sub0")) {
					if (cluster_expand_map != null) {
						cluster_expand_map.put(clusterid, "expand");
					}
				}
				String cluster_expand = "";
				if (cluster_expand_map != null) {
					cluster_expand = SPStringUtil.checkNull(cluster_expand_map.get(clusterid));
				}
				if (SPStringUtil.isEmpty(cluster_expand)) {
					if (type.equals("subject-clusteritem")) {
						item_bean.setForm("");
						result_list.add(item_bean);
					}
				} else {
					if (type.equals("subject-clusteritem")) {
						item_bean.setForm("expand");
					}
					result_list.add(item_bean);
				}
			}
		}
		return result_list;
	}
	
	/**
	 * An empty list is returned as is; otherwise the result starts with a void, a category and a
	 * void-line paragraph. Runs of consecutive
	 * "chapter-button" items are then merged into "chapter-multibutton" beans of up to 3, with
	 * captions and objectids joined by " ]] ". Example: buttons a, b, c, d in a row give one bean
	 * "a ]] b ]] c" and a second bean "d". Items with an empty type are dropped.
	 */
	private static List<ParagraphBean> transformListWith3Button(List<ParagraphBean> list) {
		if (list == null) return null;
		if (list.size() == 0) return list;
		List<ParagraphBean> result_list = new ArrayList<ParagraphBean>();
		if (result_list == null) return null;
		
		SPLanguageUtil.addVoidParagraph(result_list);
		SPLanguageUtil.addCategoryParagraph(result_list, "");
		SPLanguageUtil.addVoidLineParagraph(result_list);
		
		ParagraphBean button_bean = null;
		boolean is_cluster = false;
		// At most three buttons share one multibutton bean.
		int button_count = 0, button_number = 3;
		for (int i = 0; i < list.size(); i++) {
			ParagraphBean item_bean = list.get(i);
			if (item_bean != null) {
				String type = SPStringUtil.checkNull(item_bean.getType());
				String caption = SPStringUtil.checkNull(item_bean.getCaption());
				String objectid = SPStringUtil.checkNull(item_bean.getObjectid());
				if (SPStringUtil.isEmpty(type)) continue;
				if (!type.equals("chapter-button")) {
					// Any non-button item breaks the run, so the next chapter-button starts a new
					// multibutton bean even if the previous one holds fewer than three.
					is_cluster = true;
					result_list.add(item_bean);
				} else {
					// A new bean is started at the first button, after a break, or when the
					// previous bean has reached three buttons and button_count has wrapped to 0.
					if (is_cluster || button_count == 0) {
						is_cluster = false;
						button_bean = new ParagraphBean();
						if (button_bean != null) {
							button_bean.setType("chapter-multibutton");
							result_list.add(button_bean);
						}
						button_count = 0;
					}
					String old_caption = ""; 
					String old_objectid = ""; 
					if (button_bean != null) {
						old_caption = SPStringUtil.checkNull(button_bean.getCaption());
						old_objectid = SPStringUtil.checkNull(button_bean.getObjectid());
					}
					String new_caption = ""; 
					String new_objectid = ""; 
					if (SPStringUtil.isEmpty(old_caption)) {
						new_caption = caption;
					} else {
						new_caption = old_caption + " ]] " + caption;
					}
					if (SPStringUtil.isEmpty(old_caption)) {
						new_objectid = objectid;
					} else {
						// The joined objectids are split back by position in
						// clickSubjectItemByMulti when one of the three buttons is tapped.
						new_objectid = old_objectid + " ]] " + objectid;
					}
					if (button_bean != null) {
						button_bean.setCaption(new_caption);
						button_bean.setObjectid(new_objectid);
					}
					button_count++;
					// Wrapping to 0 makes the next button open a fresh bean; for example the
					// fourth button in a row starts the second bean.
					if (button_count >= button_number) {
						button_count = 0;
					}
				}
			}
		}
		return result_list;
	}

	/**
	 * Appends up to five sections to paragraph_list, in a fixed order: hot, business, class, theme
	 * and desc, each stored under its prefix plus the subject. The first four are registered in
	 * subject_map and reshaped by KiMapView for "subject-layout-theme"; desc is copied unchanged.
	 * A division paragraph goes between sections only after an earlier one has been added. all_map
	 * must not be null.
	 */
	public static void analyzeLayoutListByAll(String subject_selected, Map<String, List<ParagraphBean>> all_map, 
			List<ParagraphBean> paragraph_list, Map<String, ParagraphBean> subject_map, boolean is_open_new_ui) {
		if (paragraph_list == null) return;

		boolean is_first_partition = false;
		String key2 = "subject-list-hot-";
		List<ParagraphBean> layout_list = all_map.get(key2 + subject_selected);
		KiMapView.transformToSubjectMap(subject_map, layout_list);
		layout_list = KiMapView.analyzeLayoutListByOneLine(layout_list, "subject-layout-theme");
		if (layout_list != null && layout_list.size() > 0) {
			is_first_partition = true;
			MyUtil.copyParagraphList(paragraph_list, layout_list);
		}
		
		key2 = "subject-list-business-";
		layout_list = all_map.get(key2 + subject_selected);
		KiMapView.transformToSubjectMap(subject_map, layout_list);
		layout_list = KiMapView.analyzeLayoutListByOneLine(layout_list, "subject-layout-theme");
		if (layout_list != null && layout_list.size() > 0) {
			if (is_first_partition) {SPLanguageUtil.addDivisionParagraph(paragraph_list);}	
			is_first_partition = true;
			MyUtil.copyParagraphList(paragraph_list, layout_list);
		}

		key2 = "subject-list-class-";
		layout_list = all_map.get(key2 + subject_selected);
		KiMapView.transformToSubjectMap(subject_map, layout_list);
		layout_list = KiMapView.analyzeLayoutListByOneLine(layout_list, "subject-layout-theme");
		if (layout_list != null && layout_list.size() > 0) {
			if (is_first_partition) {SPLanguageUtil.addDivisionParagraph(paragraph_list);}	
			is_first_partition = true;
			MyUtil.copyParagraphList(paragraph_list, layout_list);

			// The class and theme sections, unlike hot and business, get a trailing void line.
			SPLanguageUtil.addVoidLineParagraph(paragraph_list);
		}
		
		key2 = "subject-list-theme-";
		layout_list = all_map.get(key2 + subject_selected);
		KiMapView.transformToSubjectMap(subject_map, layout_list);
		layout_list = KiMapView.analyzeLayoutListByOneLine(layout_list, "subject-layout-theme");
		if (layout_list != null && layout_list.size() > 0) {
			if (is_first_partition) {SPLanguageUtil.addDivisionParagraph(paragraph_list);}
			is_first_partition = true;
			MyUtil.copyParagraphList(paragraph_list, layout_list);

			SPLanguageUtil.addVoidLineParagraph(paragraph_list);
		}
		
		key2 = "subject-desc-";
		layout_list = all_map.get(key2 + subject_selected);
		if (layout_list != null && layout_list.size() > 0) {
			if (is_first_partition) {SPLanguageUtil.addDivisionParagraph(paragraph_list);}
			
			MyUtil.copyParagraphList(paragraph_list, layout_list);
		}
	}

	/**
	 * Must run on the UI thread and after initUI, since initAdapter returns without creating an
	 * adapter while rv is null. It pushes the current state into the adapter, then paramInit and
	 * notifyDataSetChanged redraw it.
	 */
	private synchronized void updateAdapter() {
		
		if (rvAdapter == null) {
			initAdapter();
		}
		
		rvAdapter.activity = parent_activity;
		rvAdapter.subject_selected = subject_selected;
		rvAdapter.moduleName_selected = moduleName_selected;
		rvAdapter.subject_root = subject_root;
		// The adapter shares this list object rather than a copy, so positions it reports index
		// straight into paragraph_list.
		rvAdapter.layout_paragraph_list = this.paragraph_list;
		rvAdapter.subject_bean = this.subject_bean;
		rvAdapter.subject_map = subject_map;
		
		rvAdapter.paramInit();
		rvAdapter.notifyDataSetChanged();
	}

	private void initAdapter() {
		if (rv == null) {
			return;
		}
		rvAdapter = new SubjectMapAdapter();
		if (rvAdapter == null) return;

		// class_selected is set here only at creation; later changes come from the click handlers.
		rvAdapter.class_selected = KiMapView.extractSubjectKey(subject_selected);
		rv.setAdapter(rvAdapter);
		
		// Row taps in the adapter come back through clickItem with the row's position.
		rvAdapter.setOnMyListener(new SPListenerHolder.onViewListener() {
			@Override
			public void onClickItem(String action_type, String data_type, int position) {
				// itemView 的点击事件
				clickItem(action_type, data_type, position);
			}

		});
		
	}
	
	/**
	 * Dispatches adapter events by action string. The item1 to item3 events choose one of the
	 * three objectids packed into a multibutton row. "event-desc-singleclick" and unknown or empty
	 * actions do nothing.
	 */
	public void clickItem(String action_type, String data_type, int position) {
		String tmpStr = SPStringUtil.checkNull(action_type);
		if (SPStringUtil.isEmpty(tmpStr)) return;

		if (tmpStr.equals("event-subject-list-item1-singleclick")) {
			clickSubjectItemByMulti(1, position);
		} else if (tmpStr.equals("event-subject-list-item2-singleclick")) {
			clickSubjectItemByMulti(2, position);
		} else if (tmpStr.equals("event-subject-list-item3-singleclick")) {
			clickSubjectItemByMulti(3, position);
		} else if (tmpStr.equals("event-action-singleclick")) {
			clickSubjectRoot();
		} else if (tmpStr.equals("event-subject-singleclick")) {
			clickSubjectItemByOneLine(position);
		} else if (tmpStr.equals("event-item-singleclick")) {
			clickItemWithWeb(position);
		} else if (tmpStr.equals("event-desc-singleclick")) {
			
		}
	}
	
	/**
	 * Marks the root as selected in the adapter and reopens it. It passes an empty root, so
	 * openSubjectItemCommon takes the root only from a "#@" part or from the bean's subjectkey.
	 */
	private void clickSubjectRoot() {
		String subject_str = "";
		if (SPStringUtil.isEmpty(subject_root)) {
			subject_str = subject_selected;
		} else {
			subject_str = subject_root;
		}

		class_selected = KiMapView.extractSubjectKey(subject_str);
		
		if (rvAdapter != null) {
			rvAdapter.class_selected = class_selected;
		}
		rvAdapter.notifyDataSetChanged();
		openSubjectItemCommon(parent_activity, subject_str, subject_map, "");
	}

	/**
	 * An out-of-range position leaves type and objectid empty; openSubjectItem("") then shows the
	 * failure toast.
	 */
	public void clickSubjectItemByOneLine(int position) {
		ParagraphBean item_bean = null;
		if (MyUtil.isValidListAndSeq(paragraph_list, position)) {
			item_bean = paragraph_list.get(position);
		}
		
		String type = "", objectid = "", clusterid = "";
		if (item_bean != null) {
			type = SPStringUtil.checkNull(item_bean.getType()).trim();
			objectid = SPStringUtil.checkNull(item_bean.getObjectid()).trim();
			clusterid = SPStringUtil.checkNull(item_bean.getClusterid()).trim();
		}

		// Tapping a cluster header toggles it between "expand" and "", then rebuilds and redraws
		// from the loaded list without a new load.
		if (type.equals("subject-clusteritem")) {
			if (cluster_expand_map == null) cluster_expand_map= new HashMap<String, String>();
			if (cluster_expand_map != null) {
				String cluster_expand = SPStringUtil.checkNull(cluster_expand_map.get(clusterid));
				if (SPStringUtil.isEmpty(cluster_expand)) {
					cluster_expand_map.put(clusterid, "expand");
				} else {
					cluster_expand_map.put(clusterid, "");
				}
			}
			makeParagraphList();
			updateAdapter();

			return;
		}
		
		openSubjectItem(objectid);
	}
	
	/**
	 * Any buttonID other than 1 or 2 selects the third objectid. A missing part stays "", which
	 * leads to the failure toast.
	 */
	public void clickSubjectItemByMulti(int buttonID, int position) {
		ParagraphBean item_bean = null;
		if (MyUtil.isValidListAndSeq(paragraph_list, position)) {
			item_bean = paragraph_list.get(position);
		}
		String objectid = item_bean != null ? SPStringUtil.checkNull(item_bean.getObjectid()).trim() : "";

		List<String> list = SPStringUtil.stringToList(objectid);
		String objectid_1 = "", objectid_2 = "", objectid_3 = "";
		if (list != null && list.size() > 0) {
			objectid_1 = SPStringUtil.checkNull(list.get(0)).trim();
		}
		if (list != null && list.size() > 1) {
			objectid_2 = SPStringUtil.checkNull(list.get(1)).trim();
		}
		if (list != null && list.size() > 2) {
			objectid_3 = SPStringUtil.checkNull(list.get(2)).trim();
		}

		String objectid_select;
		if (buttonID == 1) {
			objectid_select = objectid_1;
		} else if (buttonID == 2) {
			objectid_select = objectid_2;
		} else {
			objectid_select = objectid_3;
		}
		
		openSubjectItem(objectid_select);
	}
	
	/**
	 * Highlights the chosen key in the adapter and opens it, with the root or the selection passed
	 * as the fallback root.
	 */
	public void openSubjectItem(String objectid) {
		class_selected = KiMapView.extractSubjectKey(objectid);
		
		if (rvAdapter != null) {
			rvAdapter.class_selected = class_selected;
		}
		rvAdapter.notifyDataSetChanged();
		String root = SPStringUtil.isEmpty(subject_root) ? subject_selected : subject_root;
		openSubjectItemCommon(parent_activity, objectid, subject_map, root);
	}
	
	/**
	 * Removes every space; for example "a b c" becomes "abc". Null or empty input gives "".
	 */
	public static String adjustSubjectText(String text) {
		if (SPStringUtil.isEmpty(text)) return "";
		return text.replace(" ", "");
	}
	
	/**
	 * A bean with a clickurl opens as web pages. Otherwise the root is taken first from a "#@"
	 * part of the key, then from the bean's subjectkey, then from the root argument. The subject
	 * home activity opens with that root and key, and myListener is then told.
	 */
	private void openSubjectItemCommon(Activity activity, String objectid, 
			Map<String, ParagraphBean> subject_map, String root) {

		// Null activity or empty objectid ends with the generic failure toast, and the listener is
		// not called.
		if (SPStringUtil.isEmpty(objectid) || activity == null) {
			ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
			return;
		}

		String key1 = objectid, key2 = "";

		ParagraphBean item_bean = null;
		if (subject_map != null) {
			// The spaceless form is used both for the lookup and for the key opened later; without
			// a subject_map the raw objectid is kept.
			key1 = adjustSubjectText(objectid);
			item_bean = subject_map.get(key1);
		}
		
		String is_myob = "", subjectkey = "", clickurl = "", clickcaption = "", clickstat = "";
		if (item_bean != null) {
			is_myob = SPStringUtil.checkNull(item_bean.getStat());
			subjectkey = SPStringUtil.checkNull(item_bean.getSubjectkey()).trim();
			clickurl = SPStringUtil.checkNull(item_bean.getClickurl());
			clickcaption = SPStringUtil.checkNull(item_bean.getClickcaption());
			clickstat = SPStringUtil.checkNull(item_bean.getClickstat());
		}
		// 如果有链接地址，则直接打开链接网页
		if (!SPStringUtil.isEmpty(clickurl)) {
			List<OutlineBean> outline_list = SPPictureEmbeddedView.analyzeProfileList(clickurl, clickcaption, clickstat);
			SPViewUtil.openWebMultiActivity(activity, outline_list, false);
			// The web path returns before onOpenNewSubject, so listeners hear only about subject
			// screens.
			return;
		}

		// Keys containing "#@" are cut at "]]" first; the part before "#@" becomes the key and the
		// part after it the root.
		if (key1.contains("#@")) {
			String s1 = SPStringUtil.analyzeFirstStringPart(key1, "]]");
			key1 = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(s1, "#@")).trim();
			key2 = SPStringUtil.checkNull(SPStringUtil.analyzeSecondStringPartWithNull(s1, "#@")).trim();
		} else {
			key1 = key1.trim();
		}
		String subject_root = "";
		if (!SPStringUtil.isEmpty(key2)) {
			subject_root = key2;
		} else if (!SPStringUtil.isEmpty(subjectkey)) {
			subject_root = subjectkey;
		} else {
			subject_root = root;
		}

		SPViewUtil.openSubjectHomeActivity(activity, subject_root, key1, item_bean, null, "");
		if (myListener != null) {
			myListener.onOpenNewSubject(subject_root, key1, item_bean);
		}
	}

	/**
	 * Acts only when the row's bean carries a clickurl; otherwise the tap is ignored.
	 */
	public void clickItemWithWeb(int position) {
		ParagraphBean item_bean = null;
		if (MyUtil.isValidListAndSeq(paragraph_list, position)) {
			item_bean = paragraph_list.get(position);
		}

		String clickurl = "", clickcaption = "", clickstat = "";
		if (item_bean != null) {
			clickurl = SPStringUtil.checkNull(item_bean.getClickurl());
			clickcaption = SPStringUtil.checkNull(item_bean.getClickcaption());
			clickstat = SPStringUtil.checkNull(item_bean.getClickstat());
		}
		// 如果有链接地址，则直接打开链接网页
		if (!SPStringUtil.isEmpty(clickurl)) {
			List<OutlineBean> outline_list = SPPictureEmbeddedView.analyzeProfileList(clickurl, clickcaption, clickstat);
			SPViewUtil.openWebMultiActivity(parent_activity, outline_list, false);
			return;
		}
	}

	/**
	 * Only the left panel forwards a tap, as "event-side-singleclick" with position 0, and only
	 * when a view listener is set.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_left_side) {
			if (viewListener != null) {
				viewListener.onClickItem("event-side-singleclick", "", 0);
			}
		}
	}

	/**
	 * Redraws from the current lists without reloading; it does nothing before the adapter exists.
	 */
	public void refreshDataInView() {
		if (rvAdapter != null) {
			rvAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reloads using whatever subject fields the caller has set beforehand.
	 */
	public void SwitchExamSubject() {
		triggerUpdateUI();
	}
	
	public void stopWebView() {
	}

	public void onDestroy() {
	}

	public void onPause() {
	}

	public void onResume() {
	}
	
	public void goTop() {
		SPViewUtil.scrollToTop(rv);
	}
	
	/**
	 * Receives the left-panel taps forwarded by onClick.
	 */
	public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) {
		this.viewListener = viewListener;
	}

	public void setOnMyListener(onMyListener listener) {
		this.myListener = listener;
	}
	
	/**
	 * Builds a fixed list with one bean of each text, plain, image and gif type, plus image-fixed
	 * beans in small, middle and large formats. Several image URLs come from SettingEntity for the
	 * "map" page; the other image and gif beans use literal URLs.
	 */
	public List<ParagraphBean> testParagraphList() {
		List<ParagraphBean> list = new ArrayList<ParagraphBean>();
		ParagraphBean listBean = null;
		
		listBean = new ParagraphBean();
		listBean.setType("text");
		listBean.setText("这是学科领域的文字说明1，情商口才包括方方面面，例如生活、工作 ...");
		listBean.setFormat("brown=学科领域");
		list.add(listBean);

		listBean = new ParagraphBean();
		listBean.setType("plain");
		listBean.setText("这是学科领域的文字说明1，情商口才包括方方面面，例如生活、工作 ...");
		listBean.setFormat("brown=学科领域");
		list.add(listBean);

		listBean = new ParagraphBean();
		listBean.setType("plain-frame");
		listBean.setText("这是学科领域的文字说明1，情商口才包括方方面面，例如生活、工作 ...");
		listBean.setFormat("brown=学科领域");
		list.add(listBean);

		listBean = new ParagraphBean();
		listBean.setType("image");
		listBean.setImageurl("https://p6.toutiaoimg.com/origin/pgc-image/48d2d707ded14982939a4fa1ee0e29e0?from=pc #@ pic=image");
		listBean.setFormat("");
		list.add(listBean);

		listBean = new ParagraphBean();
		listBean.setType("image-full");
		listBean.setImageurl("https://p6.toutiaoimg.com/origin/pgc-image/48d2d707ded14982939a4fa1ee0e29e0?from=pc #@ pic=image");
		listBean.setFormat("");
		list.add(listBean);

		listBean = new ParagraphBean();
		listBean.setType("gif");
		listBean.setImageurl("https://p6.toutiaoimg.com/origin/pgc-image/e6101b315ac1429f85cda5555a41054a?from=pc #@ pic=gif");
		listBean.setFormat("");
		list.add(listBean);

		listBean = new ParagraphBean();
		listBean.setType("gif-full");
		listBean.setImageurl("https://p6.toutiaoimg.com/origin/pgc-image/e6101b315ac1429f85cda5555a41054a?from=pc #@ pic=gif");
		listBean.setFormat("");
		list.add(listBean);

		listBean = new ParagraphBean();
		listBean.setType("text");
		listBean.setText("这是学科领域的文字说明2，情商口才包括方方面面，例如生活、工作 ...");
		listBean.setFormat("brown=学科领域");
		list.add(listBean);
		
		listBean = new ParagraphBean();
		listBean.setType("image");
		listBean.setImageurl("https://p6.toutiaoimg.com/origin/pgc-image/acf865228dc64a13aa8cd74f497a0d3c?from=pc #@ pic=image");
		listBean.setFormat("");
		list.add(listBean);

		listBean = new ParagraphBean();
		listBean.setType("image-full");
		listBean.setImageurl("https://p6.toutiaoimg.com/origin/pgc-image/acf865228dc64a13aa8cd74f497a0d3c?from=pc #@ pic=image");
		listBean.setFormat("");
		list.add(listBean);

		listBean = new ParagraphBean();
		listBean.setType("image-fixed");
		listBean.setImageurl(SPStringUtil.checkNull(
				SettingEntity.loadImageURLByPageNothing("map")));
		listBean.setFormat("small");
		list.add(listBean);
		listBean = new ParagraphBean();
		listBean.setType("image-fixed");
		listBean.setImageurl(SPStringUtil.checkNull(
				SettingEntity.loadImageURLByPageNothing("map")));
		listBean.setFormat("middle");
		list.add(listBean);
		listBean = new ParagraphBean();
		listBean.setType("image-fixed");
		listBean.setImageurl(SPStringUtil.checkNull(
				SettingEntity.loadImageURLByPageNothing("map")));
		listBean.setFormat("large");
		list.add(listBean);
		
		listBean = new ParagraphBean();
		listBean.setType("text");
		listBean.setText("这是学科领域的文字说明，情商口才包括方方面面，例如生活、工作 ...");
		listBean.setFormat("brown=学科领域");
		list.add(listBean);

		listBean = new ParagraphBean();
		listBean.setType("image");
		listBean.setImageurl(SPStringUtil.checkNull(
				SettingEntity.loadImageURLByPageNothing("map")));
		listBean.setFormat("");
		list.add(listBean);

		listBean = new ParagraphBean();
		listBean.setType("image-full");
		listBean.setImageurl(SPStringUtil.checkNull(
				SettingEntity.loadImageURLByPageNothing("map")));
		listBean.setFormat("");
		list.add(listBean);

		listBean = new ParagraphBean();
		listBean.setType("image-fixed");
		listBean.setImageurl(SPStringUtil.checkNull(
				SettingEntity.loadImageURLByPageNothing("map")));
		listBean.setFormat("small");
		list.add(listBean);
		listBean = new ParagraphBean();
		listBean.setType("image-fixed");
		listBean.setImageurl(SPStringUtil.checkNull(
				SettingEntity.loadImageURLByPageNothing("map")));
		listBean.setFormat("middle");
		list.add(listBean);
		listBean = new ParagraphBean();
		listBean.setType("image-fixed");
		listBean.setImageurl(SPStringUtil.checkNull(
				SettingEntity.loadImageURLByPageNothing("map")));
		listBean.setFormat("large");
		list.add(listBean);
		
		listBean = new ParagraphBean();
		listBean.setType("text");
		listBean.setText("这是学科领域的文字说明，情商口才包括方方面面，例如生活、工作 ...");
		listBean.setFormat("brown=学科领域");
		list.add(listBean);

		listBean = new ParagraphBean();
		listBean.setType("image");
		listBean.setImageurl(SPStringUtil.checkNull(
				SettingEntity.loadImageURLByPageNothing("map")));
		listBean.setFormat("");
		list.add(listBean);

		listBean = new ParagraphBean();
		listBean.setType("image-full");
		listBean.setImageurl(SPStringUtil.checkNull(
				SettingEntity.loadImageURLByPageNothing("map")));
		listBean.setFormat("");
		list.add(listBean);

		listBean = new ParagraphBean();
		listBean.setType("image-fixed");
		listBean.setImageurl(SPStringUtil.checkNull(
				SettingEntity.loadImageURLByPageNothing("map")));
		listBean.setFormat("small");
		list.add(listBean);
		listBean = new ParagraphBean();
		listBean.setType("image-fixed");
		listBean.setImageurl(SPStringUtil.checkNull(
				SettingEntity.loadImageURLByPageNothing("map")));
		listBean.setFormat("middle");
		list.add(listBean);
		listBean = new ParagraphBean();
		listBean.setType("image-fixed");
		listBean.setImageurl(SPStringUtil.checkNull(
				SettingEntity.loadImageURLByPageNothing("map")));
		listBean.setFormat("large");
		list.add(listBean);

		listBean = new ParagraphBean();
		listBean.setType("text");
		listBean.setText("这是学科领域的文字说明，情商口才包括方方面面，例如生活、工作 ...");
		listBean.setFormat("brown=学科领域");
		list.add(listBean);

		listBean = new ParagraphBean();
		listBean.setType("image");
		listBean.setImageurl(SPStringUtil.checkNull(
				SettingEntity.loadImageURLByPageNothing("map")));
		listBean.setFormat("");
		list.add(listBean);

		listBean = new ParagraphBean();
		listBean.setType("image-full");
		listBean.setImageurl(SPStringUtil.checkNull(
				SettingEntity.loadImageURLByPageNothing("map")));
		listBean.setFormat("");
		list.add(listBean);

		listBean = new ParagraphBean();
		listBean.setType("image-fixed");
		listBean.setImageurl(SPStringUtil.checkNull(
				SettingEntity.loadImageURLByPageNothing("map")));
		listBean.setFormat("small");
		list.add(listBean);
		listBean = new ParagraphBean();
		listBean.setType("image-fixed");
		listBean.setImageurl(SPStringUtil.checkNull(
				SettingEntity.loadImageURLByPageNothing("map")));
		listBean.setFormat("middle");
		list.add(listBean);
		listBean = new ParagraphBean();
		listBean.setType("image-fixed");
		listBean.setImageurl(SPStringUtil.checkNull(
				SettingEntity.loadImageURLByPageNothing("map")));
		listBean.setFormat("large");
		list.add(listBean);

		listBean = new ParagraphBean();
		listBean.setType("image");
		listBean.setImageurl("https://p6.toutiaoimg.com/origin/pgc-image/acf865228dc64a13aa8cd74f497a0d3c?from=pc #@ pic=image");
		listBean.setFormat("");
		list.add(listBean);

		listBean = new ParagraphBean();
		listBean.setType("image-full");
		listBean.setImageurl("https://p6.toutiaoimg.com/origin/pgc-image/acf865228dc64a13aa8cd74f497a0d3c?from=pc #@ pic=image");
		listBean.setFormat("");
		list.add(listBean);

		return list;
	}

}
