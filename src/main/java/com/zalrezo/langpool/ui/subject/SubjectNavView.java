/*
 * A custom RelativeLayout that shows up to five stacked rows of subject tabs. Row 1 lists the
 * subject items grouped under nav_root, and each lower row lists the children of the item selected
 * in the row above. triggerUpdateUI inflates the layout once, then updateData runs
 * threadUpdateData on a worker thread; that thread builds paragraph_list_all and subject_map and
 * recomputes the layer path, rows, captions and positions. It then posts updateUIWithoutUpdateData
 * to parent_activity's UI thread, which pushes that state into the SPTitleNavView rows and reports
 * show, hide and link events to viewListener. A tap in any row recomputes the layers on the
 * calling thread, redraws, and then opens a subject home screen or hands the subject text to the
 * listener.
 */
package com.zalrezo.langpool.ui.subject;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.ki.KiMapView;
import com.zalrezo.langpool.ui.language.tool.SPTitleNavView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The constructors inflate nothing; the child layout is only added on the first call to
 * triggerUpdateUI or updateUIWithoutUpdateData, so row lookups before that find no views.
 */
public class SubjectNavView extends RelativeLayout implements View.OnClickListener {

	/**
	 * Must be set before updateData, because the worker thread posts the redraw through it; it is
	 * also handed to every row view and used to open the subject home screen.
	 */
	public Activity parent_activity;

	/**
	 * Selects which index list is loaded ("subject-index-" or "challenge-index-" plus this value),
	 * and is appended after "#@" when notifySubjectHomePage builds subject text.
	 */
	public String subject_root = "";
	public ParagraphBean subject_bean;
	private RelativeLayout rl_title_nav_bar1,rl_title_nav_bar2,rl_title_nav_bar3,rl_title_nav_bar4,rl_title_nav_bar5;
	private SPTitleNavView title_nav_view1,title_nav_view2,title_nav_view3,title_nav_view4,title_nav_view5;

	/**
	 * Group id that row 1's items must carry; analyzeSubjectInAllLayer also walks up from the
	 * selection until it meets this value, which anchors layer 1.
	 */
	public String nav_root = "发现";
	public String moduleName_selected = "map";
	public String categoryID_selected = "all";
	
	/**
	 * Object id of the current selection; empty means no selection, so every layer stays "-" and
	 * only row 1 can have content.
	 */
	public String navitem_selected = "";
	public String navitem_stat = "";
	public String navitem_clickurl = "";
	public String navitem_clickcaption = "";
	public String navitem_clickstat = "";
	/**
	 * navitem_layer1..5 hold the path from nav_root down to the selection. "-" marks a layer with
	 * nothing selected, and the row below such a layer only matches items whose group id is
	 * literally "-".
	 */
	private String navitem_layer1 = "-";
	private String navitem_layer2 = "-";
	private String navitem_layer3 = "-";
	private String navitem_layer4 = "-";
	private String navitem_layer5 = "-";
	/**
	 * subject_pos1..5 give the index of navitem_layerN inside paragraph_listN, or -1 when it is
	 * absent; each is passed to its row as the highlighted sequence.
	 */
	private int subject_pos1 = -1;
	private int subject_pos2 = -1;
	private int subject_pos3 = -1;
	private int subject_pos4 = -1;
	private int subject_pos5 = -1;
	
	private String class_selected;
	public boolean is_tag = false;
	public boolean is_qa_index = false;

	// 总数据
	private List<ParagraphBean> paragraph_list_all;
	/**
	 * Per-row item lists with title_listN as parallel caption lists, so a tapped index in row N
	 * addresses both. All are rebuilt together by analyzeNavLayerData.
	 */
	private List<ParagraphBean> paragraph_list1,paragraph_list2,paragraph_list3,paragraph_list4,paragraph_list5;
	private List<String> title_list1,title_list2,title_list3,title_list4,title_list5;
	/**
	 * Set only by analyzeNavLayerData: a row is shown when its caption list is non-empty.
	 */
	private boolean is_show_nav1 = false;
	private boolean is_show_nav2 = false;
	private boolean is_show_nav3 = false;
	private boolean is_show_nav4 = false;
	private boolean is_show_nav5 = false;
	/**
	 * Doubles as the "layout inflated" flag: null until initUI runs.
	 */
	private LinearLayout ll_nav_area;
	
	/**
	 * Receives event-show, event-hide, event-link, event-item-singleclick,
	 * event-knowledge-singleclick and event-side-singleclick; null silently drops every event.
	 */
	private SPListenerHolder.onViewListener viewListener;

	public SubjectNavView(Context context) {
		super(context);
	}

	public SubjectNavView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SubjectNavView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Full refresh entry point. Only failures while inflating or starting the thread are caught
	 * here; errors inside the loading thread are logged by that thread.
	 */
	public void triggerUpdateUI() 
	{
		try{
			if (null == ll_nav_area)
			{
				initUI();
			}
			updateData();  
		}
		catch(Exception e)
		{
			LogUtil.printError(e.toString());
		}
	}
	
	/**
	 * Behaves exactly like triggerUpdateUI, with an extra catch around it.
	 */
	public void refreshDataAndUI() {
		try{
			triggerUpdateUI();  
		}
		catch(Exception ex)
		{
			LogUtil.printError(ex.toString());
		}
	}

	/**
	 * Synchronized so it cannot read the row lists while threadUpdateData or a click swaps them.
	 * Row 1 gates everything: when it is empty, the whole area is hidden and rows 2 to 5 keep
	 * whatever state they had.
	 */
	public synchronized void updateUIWithoutUpdateData()
	{
		try{
			if (null == ll_nav_area)
			{
				initUI();
			}
			if (this.is_show_nav1)
			{
				this.ll_nav_area.setVisibility(View.VISIBLE);
				this.updateTitleNaveView1();
				if (this.is_show_nav2)
				{
					this.updateTitleNaveView2();
				}
				else
				{
					this.hideTitleNaveView2();
				}
				if (this.is_show_nav3)
				{
					this.updateTitleNaveView3();
				}
				else
				{
					this.hideTitleNaveView3();
				}
				if (this.is_show_nav4)
				{
					this.updateTitleNaveView4();
				}
				else
				{
					this.hideTitleNaveView4();
				}
				if (this.is_show_nav5)
				{
					this.updateTitleNaveView5();
				}
				else
				{
					this.hideTitleNaveView5();
				}
				// Sent only after all five rows have been updated or hidden.
				if (null != viewListener)
				{
					viewListener.onClickItem("event-show", "", 0);
				}
			}			
			else
			{
				this.ll_nav_area.setVisibility(View.GONE);
				if (null != viewListener)
				{
					viewListener.onClickItem("event-hide", "", 0);
				}
			}
			// Sent at the end of every redraw, whether the area was shown or hidden, with an empty
			// parameter.
			notifyNavItemClickInfo();
		}
		catch(Exception ex)
		{
			LogUtil.printError(ex);
		}
	}
	
	/**
	 * Inflates into this view with the context from MyApplication rather than the view's own
	 * context; the row views looked up later by findViewById come from this layout.
	 */
	private void initUI() 
	{
		if (null != ll_nav_area)
		{
			return;
		}
		Context context = MyApplication.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.subject_nav_view, this);

		ll_nav_area = (LinearLayout) findViewById(R.id.ll_nav_area);
	}
	
	/**
	 * Each call starts its own thread. The UI refresh is posted even when loading threw, so the
	 * rows redraw from whatever state the fields then hold.
	 */
	public void updateData()
	{
		new Thread() 
		{
			public void run() 
			{
				try
				{
					threadUpdateData();
				}
				catch(Exception e)
				{
					LogUtil.printError(e);
				}
				parent_activity.runOnUiThread(new Runnable() 
				{
					public void run() 
					{
						updateUIWithoutUpdateData();
					}
				});
			}
		}.start();
	}
	
	/**
	 * Does the slow loading outside the lock and only swaps the results in under it.
	 * analyzeClickInfo and analyzeNavLayerData both read subject_map, so they must run after
	 * loadParagraphListByAll has replaced it.
	 */
	public void threadUpdateData() 
	{
		subject_bean = KiMapView.loadSubjectBean(subject_root);
		
		List<ParagraphBean> list_all = this.loadParagraphListByAll((null != subject_bean ? SPStringUtil.checkNull(subject_bean.getStat()) : ""));

		synchronized (this)
		{
			this.paragraph_list_all = list_all;
			analyzeClickInfo(this.navitem_selected);

			// 分析导航层级数据
			this.analyzeNavLayerData();
		}
	}
	
	/**
	 * Called from the worker thread and from row taps on the UI thread, hence synchronized. Row 1
	 * filters on nav_root and row N on navitem_layer(N-1). Example: selection X has group A, and
	 * A's group is nav_root; then layer1=A and layer2=X. Row 1 shows nav_root's children with A
	 * highlighted, row 2 shows A's children with X highlighted, row 3 shows X's children if any
	 * exist, and rows 4 and 5 filter on "-".
	 */
	public synchronized void analyzeNavLayerData()
	{
		// 根据navitem_selected所在主题，分析所在1至5层主题
		this.analyzeSubjectInAllLayer(this.navitem_selected);

		// Reset first so any row left empty by this pass ends up hidden.
		this.is_show_nav1 = false;
		this.is_show_nav2 = false;
		this.is_show_nav3 = false;
		this.is_show_nav4 = false;
		this.is_show_nav5 = false;
		this.paragraph_list1 = this.makeParagraphList(this.nav_root);
		this.title_list1 = this.analyzeTitleList(this.paragraph_list1);
		this.subject_pos1 = this.analyzeSubjectPosInLayer(this.paragraph_list1, this.navitem_layer1);
		if (null != this.title_list1 && this.title_list1.size() > 0)
		{
			this.is_show_nav1 = true;
		}
		this.paragraph_list2 = this.makeParagraphList(this.navitem_layer1);
		this.title_list2 = this.analyzeTitleList(this.paragraph_list2);
		this.subject_pos2 = this.analyzeSubjectPosInLayer(this.paragraph_list2, this.navitem_layer2);
		if (null != this.title_list2 && this.title_list2.size() > 0)
		{
			this.is_show_nav2 = true;
		}
		this.paragraph_list3 = this.makeParagraphList(this.navitem_layer2);
		this.title_list3 = this.analyzeTitleList(this.paragraph_list3);
		this.subject_pos3 = this.analyzeSubjectPosInLayer(this.paragraph_list3, this.navitem_layer3);
		if (null != this.title_list3 && this.title_list3.size() > 0)
		{
			this.is_show_nav3 = true;
		}
		this.paragraph_list4 = this.makeParagraphList(this.navitem_layer3);
		this.title_list4 = this.analyzeTitleList(this.paragraph_list4);
		this.subject_pos4 = this.analyzeSubjectPosInLayer(this.paragraph_list4, this.navitem_layer4);
		if (null != this.title_list4 && this.title_list4.size() > 0)
		{
			this.is_show_nav4 = true;
		}
		this.paragraph_list5 = this.makeParagraphList(this.navitem_layer4);
		this.title_list5 = this.analyzeTitleList(this.paragraph_list5);
		this.subject_pos5 = this.analyzeSubjectPosInLayer(this.paragraph_list5, this.navitem_layer5);
		if (null != this.title_list5 && this.title_list5.size() > 0)
		{
			this.is_show_nav5 = true;
		}
	}

	/**
	 * Climbs the group id chain up to five steps (subject5 is the nearest parent, subject1 the
	 * farthest) and stops at the first ancestor equal to nav_root, then fills the layers top-down
	 * so the selection lands at that depth. Example: parent(X)=A and parent(A)=nav_root give
	 * layer1=A and layer2=X. If nav_root is not met within five steps, every layer stays "-". A
	 * null map returns before the reset, so the previous path is kept.
	 */
	private void analyzeSubjectInAllLayer(String subjectID)
	{
		if (null == subject_map)
		{
			return;
		}
		this.navitem_layer1 = "-";
		this.navitem_layer2 = "-";
		this.navitem_layer3 = "-";
		this.navitem_layer4 = "-";
		this.navitem_layer5 = "-";
		if (SPStringUtil.isEmpty(subjectID)) {
			return;
		}
		String subject5 = this.analyzeParentSubjectID(subjectID);
		String subject4 = this.analyzeParentSubjectID(subject5);
		String subject3 = this.analyzeParentSubjectID(subject4);
		String subject2 = this.analyzeParentSubjectID(subject3);
		String subject1 = this.analyzeParentSubjectID(subject2);
		// Normalised through checkNull so the comparisons below and row 1's filter get a non-null
		// root.
		this.nav_root = SPStringUtil.checkNull(this.nav_root);
		// An unknown id yields an empty parent, and the isEmpty guards keep that empty value from
		// matching an empty nav_root.
		if (!SPStringUtil.isEmpty(subject5) && subject5.equals(this.nav_root)) {
			this.navitem_layer1 = subjectID;
		}
		else if (!SPStringUtil.isEmpty(subject4) && subject4.equals(this.nav_root)) {
			this.navitem_layer1 = subject5;
			this.navitem_layer2 = subjectID;
		}
		else if (!SPStringUtil.isEmpty(subject3) && subject3.equals(this.nav_root)) {
			this.navitem_layer1 = subject4;
			this.navitem_layer2 = subject5;
			this.navitem_layer3 = subjectID;
		}
		else if (!SPStringUtil.isEmpty(subject2) && subject2.equals(this.nav_root)) {
			this.navitem_layer1 = subject3;
			this.navitem_layer2 = subject4;
			this.navitem_layer3 = subject5;
			this.navitem_layer4 = subjectID;
		}
		else if (!SPStringUtil.isEmpty(subject1) && subject1.equals(this.nav_root)) {
			this.navitem_layer1 = subject2;
			this.navitem_layer2 = subject3;
			this.navitem_layer3 = subject4;
			this.navitem_layer4 = subject5;
			this.navitem_layer5 = subjectID;
		}
	}
	
	/**
	 * Copies the selected subject's click url, caption and stat into the public fields; an unknown
	 * id or missing map leaves the previous values untouched.
	 */
	private void analyzeClickInfo(String subjectID)
	{
		if (null == subject_map)
		{
			return;
		}
		ParagraphBean subject_bean = subject_map.get(subjectID);
		if (null == subject_bean)
		{
			return;
		}
		this.navitem_clickurl = SPStringUtil.checkNull(subject_bean.getClickurl());
		this.navitem_clickcaption = SPStringUtil.checkNull(subject_bean.getClickcaption());
		this.navitem_clickstat = SPStringUtil.checkNull(subject_bean.getClickstat());
	}
	
	/**
	 * Returns the subject's group id, or "" when the map is missing or the id is not in it, which
	 * ends the upward walk in analyzeSubjectInAllLayer.
	 */
	private String analyzeParentSubjectID(String subjectID)
	{
		if (null == subject_map)
		{
			return "";
		}
		ParagraphBean subject_bean = subject_map.get(subjectID);
		if (null == subject_bean)
		{
			return "";
		}
		return SPStringUtil.checkNull(subject_bean.getGroupid());
	}
	
	/**
	 * Raw map from MaterialEntity, keyed by index name; only the one index entry matching
	 * subject_root is read.
	 */
	private Map<String, List<ParagraphBean>> all_map;
	/**
	 * Keyed by subject id and filled by KiMapView.transformToSubjectMap. It is built as a fresh
	 * map and assigned under the lock, so readers never see a half-filled map.
	 */
	private Map<String, ParagraphBean> subject_map;
	/**
	 * When MaterialEntity returns no map, this yields an empty list and keeps the previous
	 * subject_map. The class_name argument is not read here.
	 */
	private List<ParagraphBean> loadParagraphListByAll(String class_name)
	{
		List<ParagraphBean> paragraph_list_all = new ArrayList<ParagraphBean>();
		all_map = MaterialEntity.loadSubjectMap(this.subject_root, Constants.K_SP_Base, "all");
		if (null != all_map)
		{
			Map<String, ParagraphBean> new_subject_map = new HashMap<String, ParagraphBean>();
			paragraph_list_all = analyzeParagraphListByAll(this.subject_root, all_map, new_subject_map, this.is_qa_index);
			synchronized (this)
			{
				subject_map = new_subject_map;
			}
		}
		return paragraph_list_all;
	}

	/**
	 * Chooses the challenge or subject index by is_qa_index, fills the caller's subject_map from
	 * the whole unfiltered list, and then returns only the visible subject items. A missing index
	 * key gives a null result, which later leaves every row empty and hidden.
	 */
	public static List<ParagraphBean> analyzeParagraphListByAll(String subject_root, Map<String, List<ParagraphBean>> mapAll, Map<String, ParagraphBean> subject_map,
			boolean is_qa_index)
	{
		List<ParagraphBean> result_list = null;
		if (is_qa_index)
		{
			result_list = mapAll.get("challenge-index-" + subject_root);
		}
		else
		{
			result_list = mapAll.get("subject-index-" + subject_root);
		}
		KiMapView.transformToSubjectMap(subject_map, result_list);
		return filterSubjectItemListByType(result_list);
	}

	/**
	 * Keeps non-null entries of type "subject-item" whose stat lacks "invisible", in their
	 * original order; a null input gives null.
	 */
	private static List<ParagraphBean> filterSubjectItemListByType(List<ParagraphBean> list) 
	{
		if (null == list)
		{
			return null;
		}
		List<ParagraphBean> result_list = new ArrayList<ParagraphBean>();
		if (result_list == null) 
		{
			return null;
		}
		for (int i = 0; i < list.size(); i++) 
		{
			ParagraphBean item_bean = list.get(i);
			if (item_bean == null) 
			{
				continue;
			}
			else
			{
				String item_stat = SPStringUtil.checkNull(item_bean.getStat());
				if (item_stat.contains("invisible"))
				{
					continue;
				}
				String item_type = SPStringUtil.checkNull(item_bean.getType());
				if (item_type.equals("subject-item")) 
				{
					result_list.add(item_bean);
				}
			}
		}
		return result_list;
	}

	/**
	 * Row list for one parent: the direct children of head_group_id taken from the full list.
	 */
	private List<ParagraphBean> makeParagraphList(String head_group_id)
	{
		List<ParagraphBean> list = this.paragraph_list_all;
		return filterSubjectItemListBySubOnly(list, head_group_id, this.subject_map);
	}

	/**
	 * Returns the subject items whose group id equals head_group_id, in list order. It also
	 * modifies items as a side effect: every subject item, matching or not, whose adjusted object
	 * id has a "-group" entry in subject_map gets "、groupsubject" appended to its stat, and only
	 * once, because of the contains check. Example: stat "x" becomes "x、groupsubject" and stays
	 * that way on later passes.
	 */
	public static List<ParagraphBean> filterSubjectItemListBySubOnly(List<ParagraphBean> list, String head_group_id, Map<String, ParagraphBean> subject_map) 
	{
		if (null == list)
		{
			return null;
		}
		List<ParagraphBean> result_list = new ArrayList<ParagraphBean>();
		if (result_list == null) 
		{
			return null;
		}
		for (int i = 0; i < list.size(); i++) 
		{
			ParagraphBean item_bean = list.get(i);
			if (item_bean == null) 
			{
				continue;
			}
			else
			{
				String item_type = SPStringUtil.checkNull(item_bean.getType());
				if (item_type.equals("subject-item")) 
				{
					String item_groupid = SPStringUtil.checkNull(item_bean.getGroupid());
					if (item_groupid.equals(head_group_id))
					{
						result_list.add(item_bean);
					}
					String sub_subject = KiMapView.adjustSubjectID(SPStringUtil.checkNull(item_bean.getObjectid()));
					if (isGroupSubject(subject_map, sub_subject))
					{
						String item_subjectstat = SPStringUtil.checkNull(item_bean.getStat());
						if (!item_subjectstat.contains("groupsubject"))
						{
							item_subjectstat += "、groupsubject";
						}
						item_bean.setStat(item_subjectstat);
					}
				}
			}
		}
		return result_list;
	}

	/**
	 * Produces one caption per list entry, with "" for a null entry, so caption indexes line up
	 * with paragraph indexes when a row reports a tapped sequence.
	 */
	public List<String> analyzeTitleList(List<ParagraphBean> list)
	{
		if (null == list)
		{
			return null;
		}
		List<String> result_list = new ArrayList<String>();
		if (result_list == null) 
		{
			return null;
		}
		for (int i = 0; i < list.size(); i++) {
			ParagraphBean item_bean = list.get(i);
			if (null == item_bean)
			{
				result_list.add("");
			}
			else
			{
				String subject_id = SPStringUtil.checkNull(item_bean.getObjectid());
				String title_caption = SPStringUtil.checkNull(item_bean.getCaption());
				{
					result_list.add(title_caption);
				}
			}
		}
		return result_list;
	}
	
	/**
	 * Returns the last index whose object id equals subject_id, or -1 when there is none. A "-"
	 * layer is not empty, so it is still scanned and normally yields -1.
	 */
	public int analyzeSubjectPosInLayer(List<ParagraphBean> list, String subject_id)
	{
		if (null == list || SPStringUtil.isEmpty(subject_id))
		{
			return -1;
		}
		int pos = -1;
		for (int i = 0; i < list.size(); i++) {
			ParagraphBean item_bean = list.get(i);
			if (null == item_bean)
			{
			}
			else
			{
				String item_subject_id = SPStringUtil.checkNull(item_bean.getObjectid());
				if (item_subject_id.equals(subject_id))
				{
					pos = i;
				}
			}
		}
		return pos;
	}
	
	/**
	 * Only row 1 receives nav_root; rows 2 to 5 are given an empty one. Row 1's bar is made
	 * visible once in initTitleNaveView1, since hiding row 1 is done by hiding the whole area.
	 */
	private void updateTitleNaveView1() 
	{
		if (null == this.title_nav_view1)
		{
			initTitleNaveView1();
			if (null == this.title_nav_view1)
			{
				return;
			}
		}
		this.title_nav_view1.paragraph_list = this.paragraph_list1;
		this.title_nav_view1.title_list = this.title_list1;
		this.title_nav_view1.seq_selected = this.subject_pos1;
		this.title_nav_view1.is_tag = true;
		this.title_nav_view1.nav_root = this.nav_root;
		this.title_nav_view1.updateUI();
	}
	
	/**
	 * Relies on initUI having inflated the layout. A missing row view leaves title_nav_view1 null,
	 * and the update returns without drawing.
	 */
	private void initTitleNaveView1() 
	{
		this.rl_title_nav_bar1 = (RelativeLayout) findViewById(R.id.rl_title_nav_bar1);
		this.title_nav_view1 = (SPTitleNavView) findViewById(R.id.title_nav_view1);
		if (null == this.title_nav_view1)
		{
			return;
		}
		this.rl_title_nav_bar1.setVisibility(View.VISIBLE);
		this.title_nav_view1.parent_activity = this.parent_activity;
		this.title_nav_view1.setOnMyViewListener(new SPListenerHolder.onViewListener() {
			@Override
			public void onClickItem(String event_name, String event_param, int itemSeq) {
				clickItemByNavView1(event_name, event_param, itemSeq);
			}
		});
	}

	/**
	 * Only single-click events act; any other or empty event name is ignored.
	 */
	private void clickItemByNavView1(String event_name, String event_param, int itemSeq)
	{
		event_name = SPStringUtil.checkNull(event_name);
		if (SPStringUtil.isEmpty(event_name))
		{
			return;
		}
		if (event_name.equals("event-item-singleclick"))
		{
			clickItemByNavView1(itemSeq);
		}
	}
	
	/**
	 * Changes the selection without reloading data: it recomputes the layers, redraws
	 * synchronously on the calling thread, and then notifies. An out-of-range index or null item
	 * shows a failure toast and changes nothing.
	 */
	private void clickItemByNavView1(int itemSeq) 
	{
		if (!MyUtil.isValidListAndSeq(this.paragraph_list1, itemSeq))
		{
			ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
			return;
		}
		ParagraphBean item_bean = this.paragraph_list1.get(itemSeq);
		if (null == item_bean)
		{
			ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
			return;
		}
		String newstat = SPStringUtil.checkNull(item_bean.getStat());
		if (newstat.contains("commontag"))
		{
			newstat.trim();
		}
		this.navitem_selected = SPStringUtil.checkNull(item_bean.getObjectid());
		this.navitem_stat = SPStringUtil.checkNull(item_bean.getStat());
		
		this.analyzeNavLayerData();
		this.updateUIWithoutUpdateData();
		this.notifySubjectHomePage(this.navitem_selected, this.navitem_stat);
	}
	
	/**
	 * A row that was never initialised has no reference yet, so its visibility is whatever the
	 * layout gives it.
	 */
	private void hideTitleNaveView2() 
	{
		if (null == this.title_nav_view2)
		{
			return;
		}
		this.rl_title_nav_bar2.setVisibility(View.GONE);
	}
	
	/**
	 * The bar is made visible on every update because an earlier pass may have hidden it.
	 */
	private void updateTitleNaveView2() 
	{
		if (null == this.title_nav_view2)
		{
			initTitleNaveView2();
			if (null == this.title_nav_view2)
			{
				return;
			}
		}
		this.rl_title_nav_bar2.setVisibility(View.VISIBLE);
		this.title_nav_view2.paragraph_list = this.paragraph_list2;
		this.title_nav_view2.title_list = this.title_list2;
		this.title_nav_view2.seq_selected = this.subject_pos2;
		this.title_nav_view2.is_tag = true;
		this.title_nav_view2.nav_root = "";
		this.title_nav_view2.updateUI();
	}
	
	/**
	 * Row 2 routes taps to clickItemByNavView2, which indexes paragraph_list2.
	 */
	private void initTitleNaveView2() 
	{
		this.rl_title_nav_bar2 = (RelativeLayout) findViewById(R.id.rl_title_nav_bar2);
		this.title_nav_view2 = (SPTitleNavView) findViewById(R.id.title_nav_view2);
		if (null == this.title_nav_view2)
		{
			return;
		}
		this.title_nav_view2.parent_activity = this.parent_activity;
		this.title_nav_view2.setOnMyViewListener(new SPListenerHolder.onViewListener() {
			@Override
			public void onClickItem(String event_name, String event_param, int itemSeq) {
				clickItemByNavView2(event_name, event_param, itemSeq);
			}
		});
	}

	private void clickItemByNavView2(String event_name, String event_param, int itemSeq)
	{
		event_name = SPStringUtil.checkNull(event_name);
		if (SPStringUtil.isEmpty(event_name))
		{
			return;
		}
		if (event_name.equals("event-item-singleclick"))
		{
			clickItemByNavView2(itemSeq);
		}
	}
	
	/**
	 * A tap here selects a child of navitem_layer1, which moves the path to depth two and clears
	 * deeper layers on recompute.
	 */
	private void clickItemByNavView2(int itemSeq) 
	{
		if (!MyUtil.isValidListAndSeq(this.paragraph_list2, itemSeq))
		{
			ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
			return;
		}
		ParagraphBean item_bean = this.paragraph_list2.get(itemSeq);
		if (null == item_bean)
		{
			ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
			return;
		}
		this.navitem_selected = SPStringUtil.checkNull(item_bean.getObjectid());
		this.navitem_stat = SPStringUtil.checkNull(item_bean.getStat());
		
		this.analyzeNavLayerData();
		this.updateUIWithoutUpdateData();
		this.notifySubjectHomePage(this.navitem_selected, this.navitem_stat);
	}
	
	private void hideTitleNaveView3() 
	{
		if (null == this.title_nav_view3)
		{
			return;
		}
		this.rl_title_nav_bar3.setVisibility(View.GONE);
	}
	
	/**
	 * Same as row 2 but fed from layer-3 data, the children of navitem_layer2.
	 */
	private void updateTitleNaveView3() 
	{
		if (null == this.title_nav_view3)
		{
			initTitleNaveView3();
			if (null == this.title_nav_view3)
			{
				return;
			}
		}
		this.rl_title_nav_bar3.setVisibility(View.VISIBLE);
		this.title_nav_view3.paragraph_list = this.paragraph_list3;
		this.title_nav_view3.title_list = this.title_list3;
		this.title_nav_view3.seq_selected = this.subject_pos3;
		this.title_nav_view3.is_tag = true;
		this.title_nav_view3.nav_root = "";
		this.title_nav_view3.updateUI();
	}
	
	private void initTitleNaveView3() 
	{
		this.rl_title_nav_bar3 = (RelativeLayout) findViewById(R.id.rl_title_nav_bar3);
		this.title_nav_view3 = (SPTitleNavView) findViewById(R.id.title_nav_view3);
		if (null == this.title_nav_view3)
		{
			return;
		}
		this.title_nav_view3.parent_activity = this.parent_activity;
		this.title_nav_view3.setOnMyViewListener(new SPListenerHolder.onViewListener() {
			@Override
			public void onClickItem(String event_name, String event_param, int itemSeq) {
				clickItemByNavView3(event_name, event_param, itemSeq);
			}
		});
	}

	private void clickItemByNavView3(String event_name, String event_param, int itemSeq)
	{
		event_name = SPStringUtil.checkNull(event_name);
		if (SPStringUtil.isEmpty(event_name))
		{
			return;
		}
		if (event_name.equals("event-item-singleclick"))
		{
			clickItemByNavView3(itemSeq);
		}
	}
	
	/**
	 * Selecting in row 3 makes the path three deep; row 4 then lists this item's children.
	 */
	private void clickItemByNavView3(int itemSeq) 
	{
		if (!MyUtil.isValidListAndSeq(this.paragraph_list3, itemSeq))
		{
			ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
			return;
		}
		ParagraphBean item_bean = this.paragraph_list3.get(itemSeq);
		if (null == item_bean)
		{
			ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
			return;
		}
		this.navitem_selected = SPStringUtil.checkNull(item_bean.getObjectid());
		this.navitem_stat = SPStringUtil.checkNull(item_bean.getStat());
		
		this.analyzeNavLayerData();
		this.updateUIWithoutUpdateData();
		this.notifySubjectHomePage(this.navitem_selected, this.navitem_stat);
	}
	
	private void hideTitleNaveView4() 
	{
		if (null == this.title_nav_view4)
		{
			return;
		}
		this.rl_title_nav_bar4.setVisibility(View.GONE);
	}
	
	/**
	 * Fed from the children of navitem_layer3.
	 */
	private void updateTitleNaveView4() 
	{
		if (null == this.title_nav_view4)
		{
			initTitleNaveView4();
			if (null == this.title_nav_view4)
			{
				return;
			}
		}
		this.rl_title_nav_bar4.setVisibility(View.VISIBLE);
		this.title_nav_view4.paragraph_list = this.paragraph_list4;
		this.title_nav_view4.title_list = this.title_list4;
		this.title_nav_view4.seq_selected = this.subject_pos4;
		this.title_nav_view4.is_tag = true;
		this.title_nav_view4.nav_root = "";
		this.title_nav_view4.updateUI();
	}
	
	private void initTitleNaveView4() 
	{
		this.rl_title_nav_bar4 = (RelativeLayout) findViewById(R.id.rl_title_nav_bar4);
		this.title_nav_view4 = (SPTitleNavView) findViewById(R.id.title_nav_view4);
		if (null == this.title_nav_view4)
		{
			return;
		}
		this.title_nav_view4.parent_activity = this.parent_activity;
		this.title_nav_view4.setOnMyViewListener(new SPListenerHolder.onViewListener() {
			@Override
			public void onClickItem(String event_name, String event_param, int itemSeq) {
				clickItemByNavView4(event_name, event_param, itemSeq);
			}
		});
	}

	private void clickItemByNavView4(String event_name, String event_param, int itemSeq)
	{
		event_name = SPStringUtil.checkNull(event_name);
		if (SPStringUtil.isEmpty(event_name))
		{
			return;
		}
		if (event_name.equals("event-item-singleclick"))
		{
			clickItemByNavView4(itemSeq);
		}
	}
	
	/**
	 * Selecting in row 4 makes the path four deep.
	 */
	private void clickItemByNavView4(int itemSeq) 
	{
		if (!MyUtil.isValidListAndSeq(this.paragraph_list4, itemSeq))
		{
			ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
			return;
		}
		ParagraphBean item_bean = this.paragraph_list4.get(itemSeq);
		if (null == item_bean)
		{
			ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
			return;
		}
		this.navitem_selected = SPStringUtil.checkNull(item_bean.getObjectid());
		this.navitem_stat = SPStringUtil.checkNull(item_bean.getStat());
		
		this.analyzeNavLayerData();
		this.updateUIWithoutUpdateData();
		this.notifySubjectHomePage(this.navitem_selected, this.navitem_stat);
	}

	private void hideTitleNaveView5() 
	{
		if (null == this.title_nav_view5)
		{
			return;
		}
		this.rl_title_nav_bar5.setVisibility(View.GONE);
	}
	
	/**
	 * Last row: its items are children of navitem_layer4, and a fifth-level selection has no row
	 * below it.
	 */
	private void updateTitleNaveView5() 
	{
		if (null == this.title_nav_view5)
		{
			initTitleNaveView5();
			if (null == this.title_nav_view5)
			{
				return;
			}
		}
		this.rl_title_nav_bar5.setVisibility(View.VISIBLE);
		this.title_nav_view5.paragraph_list = this.paragraph_list5;
		this.title_nav_view5.title_list = this.title_list5;
		this.title_nav_view5.seq_selected = this.subject_pos5;
		this.title_nav_view5.is_tag = true;
		this.title_nav_view5.nav_root = "";
		this.title_nav_view5.updateUI();
	}
	
	private void initTitleNaveView5() 
	{
		this.rl_title_nav_bar5 = (RelativeLayout) findViewById(R.id.rl_title_nav_bar5);
		this.title_nav_view5 = (SPTitleNavView) findViewById(R.id.title_nav_view5);
		if (null == this.title_nav_view5)
		{
			return;
		}
		this.title_nav_view5.parent_activity = this.parent_activity;
		this.title_nav_view5.setOnMyViewListener(new SPListenerHolder.onViewListener() {
			@Override
			public void onClickItem(String event_name, String event_param, int itemSeq) {
				clickItemByNavView5(event_name, event_param, itemSeq);
			}
		});
	}

	private void clickItemByNavView5(String event_name, String event_param, int itemSeq)
	{
		event_name = SPStringUtil.checkNull(event_name);
		if (SPStringUtil.isEmpty(event_name))
		{
			return;
		}
		if (event_name.equals("event-item-singleclick"))
		{
			clickItemByNavView5(itemSeq);
		}
	}
	
	/**
	 * A selection here uses the deepest branch of analyzeSubjectInAllLayer, where the root is the
	 * fifth ancestor.
	 */
	private void clickItemByNavView5(int itemSeq) 
	{
		if (!MyUtil.isValidListAndSeq(this.paragraph_list5, itemSeq))
		{
			ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
			return;
		}
		ParagraphBean item_bean = this.paragraph_list5.get(itemSeq);
		if (null == item_bean)
		{
			ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
			return;
		}
		this.navitem_selected = SPStringUtil.checkNull(item_bean.getObjectid());
		this.navitem_stat = SPStringUtil.checkNull(item_bean.getStat());
		
		this.analyzeNavLayerData();
		this.updateUIWithoutUpdateData();
		this.notifySubjectHomePage(this.navitem_selected, this.navitem_stat);
	}
	
	private void notifyNavItemClickInfo()
	{
		if (null != viewListener)
		{
			viewListener.onClickItem("event-link", "", 0);
		}
	}
	
	private void notifySubjectHomePage(String newSubject_id, String newSubject_stat)
	{
		newSubject_id = SPStringUtil.checkNull(newSubject_id);
		newSubject_stat = SPStringUtil.checkNull(newSubject_stat);
		boolean is_knowledge = false;
		if (newSubject_stat.contains("noknowledge"))
		{
			is_knowledge = false;
		}
		else if (newSubject_stat.contains("isknowledge"))
		{
			is_knowledge = true;
		}
		else if (this.navitem_layer1.equals("知识"))
		{
			is_knowledge = true;
		}
		
		if (newSubject_id.contains("#@"))
		{
			if (is_knowledge)
			{
				this.openSubjectHomeActivity(this.parent_activity, newSubject_id, this.subject_map, true);
			}
			else
			{
				this.openSubjectHomeActivity(this.parent_activity, newSubject_id, this.subject_map, false);
			}
		}
		else 
		{
			String subject_text = "";
			if (SPStringUtil.isEmpty(newSubject_id))
			{
				subject_text = this.subject_root;
			}
			else
			{
				subject_text = newSubject_id + "#@" + this.subject_root;
			}
			subject_text = SubjectMapView.adjustSubjectText(subject_text);
			if (is_knowledge)
			{
				if (null != viewListener)
				{
					viewListener.onClickItem("event-knowledge-singleclick", subject_text, 0);
				}
			}
			else
			{
				if (null != viewListener)
				{
					viewListener.onClickItem("event-item-singleclick", subject_text, 0);
				}
			}
		}
	}
	
	/**
	 * An empty subject or null activity only shows a toast. The adjusted text is looked up in
	 * subject_map to find its info bean, then split with SPStringUtil's part helpers: the text
	 * before "]]" is split at "#@" into sub_item (first part) and group_id (second part), both
	 * trimmed. Text without "#@" becomes sub_item with an empty group_id.
	 */
	public static void openSubjectHomeActivity(Activity owner_activity, String selectedSubject, Map<String, ParagraphBean> subject_map, boolean is_knowledge) 
	{
		if (SPStringUtil.isEmpty(selectedSubject) || null == owner_activity) 
		{
			ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
			return;
		}
		selectedSubject = SubjectMapView.adjustSubjectText(selectedSubject);
		ParagraphBean info_paragraph = (null != subject_map ? subject_map.get(selectedSubject) : null);
		String group_id = "";
		String sub_item = "";
		if (selectedSubject.contains("#@")) 
		{
			String subject_text = SPStringUtil.analyzeFirstStringPart(selectedSubject, "]]");
			sub_item = SPStringUtil.analyzeFirstStringPart(subject_text, "#@");
			sub_item = SPStringUtil.checkNull(sub_item).trim();
			group_id = SPStringUtil.analyzeSecondStringPartWithNull(subject_text, "#@");
			group_id = SPStringUtil.checkNull(group_id).trim();
		}
		else 
		{
			sub_item = selectedSubject.trim();
		}
		// The knowledge flag only changes the mode string passed on: "knowledge" or empty.
		if (is_knowledge) 
		{
			SPViewUtil.openSubjectHomeActivity(owner_activity, group_id, sub_item, info_paragraph, null, "knowledge");
		}
		else 
		{
			SPViewUtil.openSubjectHomeActivity(owner_activity, group_id, sub_item, info_paragraph, null, "");
		}
	}
	
	/**
	 * A subject counts as a group when subject_map holds its id with "-group" appended, so "x" is
	 * checked as "x-group"; a null map gives false.
	 */
	private static boolean isGroupSubject(Map<String, ParagraphBean> subject_map, String item_subject)
	{
		if (null == subject_map)
		{
			return false;
		}
		ParagraphBean pb_group_subject = subject_map.get(item_subject + "-group");
		if (null != pb_group_subject)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Runs the same full reload; subject_root is read by the worker thread, so set it before
	 * calling.
	 */
	public void SwitchExamSubject() 
	{
		triggerUpdateUI();
	}

	/**
	 * Only the rl_left_side id is handled, and it forwards "event-side-singleclick"; any other id
	 * is ignored.
	 */
	@Override
	public void onClick(View v) 
	{
		int viewID = v.getId();
		switch (viewID) {
		case R.id.rl_left_side:
			if (null != viewListener)
			{
				viewListener.onClickItem("event-side-singleclick", "", 0);
			}
			break;
		}
	}
	
	/**
	 * Holds one listener; a new call replaces the old one.
	 */
	public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) 
	{
		this.viewListener = viewListener;
	}
	
	/**
	 * This and the lifecycle hooks below have empty bodies and do nothing when called.
	 */
	public void goTop() 
	{
	}
	
	public void refreshDataInView() 
	{ 
	}
	
	public void onResume() 
	{ 
	}
	
	public void onPause() 
	{ 
	}
	
	public void onDestroy() 
	{
	}
	
	public void stopWebView() 
	{ 
	}
}
