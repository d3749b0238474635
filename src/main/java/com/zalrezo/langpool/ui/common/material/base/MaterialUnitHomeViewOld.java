/*
 * Builds one material unit screen inside a RelativeLayout: an embedded web page, a paged paragraph
 * view, a tool bar and a snapshot overlay that is looked up the first time it is needed. updateUI
 * inflates the layout on its first call, then copies parent_activity, web_url, paragraph_list and
 * fresh callbacks into each child view. Picking a web item through clickWebsItem or
 * clickWebsItemByHorizontal stores the index, title and URL, then runs updateUI again.
 * parent_activity must be set before the first updateUI, because initUI reads the screen height
 * from it. onPause, onResume, onDestroy and onInterceptTouchEventOK are not View overrides, so
 * they act only when something outside calls them.
 */
package com.zalrezo.langpool.ui.common.material.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.ToolAreaViewByOdd;
import com.zalrezo.langpool.ui.common.material.MaterialUnitPagesView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.web.SPWebEmbeddedView;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.ui.language.search.FindActivity;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

public class MaterialUnitHomeViewOld extends RelativeLayout implements View.OnClickListener {
	/**
	 * Index of the chosen web item, in material_webs or paragraph_list_by_material_webs depending
	 * on which click method set it; it starts at 0, so position 0 counts as selected before any
	 * click.
	 */
	public int			webitem_seq_selected;
	/**
	 * Changed only by clickWebsItemByHorizontal, and only when moduleName_selected equals "hhh".
	 */
	public boolean		is_show_teaching			= false;
	public String		source_type					= "";
	public String		material_id;
	
	private OutlineBean	material_outline;
	private String		material_title, material_title_prefix;

	/**
	 * Null until updateSnapShotView finds it in the inflated layout; every show method here calls
	 * that first when it is null.
	 */
	SPSnapshotView		snapshot_view;
	
	public void clickMiddleZoom(){
	}
	
	/**
	 * May be null; every call made through it in this class checks for null first.
	 */
	private onMyListener listener;

	public static interface onMyListener {
		public int onLoadSelectedWebsItem();
		
		public String onLoadTitle();

		public String onLoadSeqString();

		public void onUpdateTitle(String str);
		
		public void onSwitchToFirst();

		public void onClickPrevHandle();

		public void onCLickNextHandle();

		public void onClickWebsItem(int seq);

		public boolean onIsShowFirst();

		public List<OutlineBean> onLoadProfileList();
	}

	public void setOnMyListener(onMyListener listener) {
		this.listener = listener;
	}
	
	public List<OutlineBean> material_webs;
	/**
	 * paragraph_list feeds the pages view, while paragraph_list_by_material_webs is the list
	 * clickWebsItem indexes into.
	 */
	public List<ParagraphBean> paragraph_list, paragraph_list_by_material_webs, paragraph_list_by_zimu;
	public String categoryID_selected;
	public String moduleName_selected;
	public String subject_selected;

	private RelativeLayout	rl_top, rl_tool_area;
	private RelativeLayout	rl_below;
	private SPWebEmbeddedView web_embedded_view;
	private ToolAreaViewByOdd tool_area_view;
	private MaterialUnitPagesView material_unit_pages_view;
	
	/**
	 * Gesture thresholds in pixels, read from dimension resources in initUI; they stay 0 until
	 * initUI runs.
	 */
	private float Max_Head_X, Min_Distance_Y, Max_Distance_Y, Min_Distance_X, Screen_Height_Half; 

	public Activity parent_activity;

	public MaterialUnitHomeViewOld(Context context) {
		super(context);		
	}

	public MaterialUnitHomeViewOld(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MaterialUnitHomeViewOld(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onClick(View v) {
	}
	
	/**
	 * initUI must come first because every later step uses the child views. Any exception is
	 * logged and not thrown, so a failure in one step skips all the steps after it.
	 */
	public void updateUI(){
		try {

			if(web_embedded_view == null){
				initUI();
			}
			updateData();
			updateWebEmbeddedView();
			updateMaterialUnitPagesView();
			updateToolAreaView();
			
			adjustViewSize();
		} catch (Exception e) {
			LogUtil.printError(e.toString());
		}
	}
	
	private void initUI(){		
		// The guard stops repeated calls from inflating the layout into this view a second time.
		if(web_embedded_view != null){ return;}
		
		// Inflating with this view as root makes the layout's views its children, so the
		// findViewById calls below can find them.
		LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.material_unit_view, this);
		rl_top 			= (RelativeLayout) findViewById(R.id.rl_top);
		web_embedded_view 	= (SPWebEmbeddedView) findViewById(R.id.web_embedded_view);
		rl_below 		= (RelativeLayout) findViewById(R.id.rl_below);
		material_unit_pages_view 	= (MaterialUnitPagesView) findViewById(R.id.material_unit_pages_view);
		rl_tool_area 	= (RelativeLayout) findViewById(R.id.rl_tool_area);
		tool_area_view 	= (ToolAreaViewByOdd) findViewById(R.id.tool_area_view);
		
		Max_Head_X 		  = MyUtil.getResuolt().getDimension(R.dimen.dp50);
		Min_Distance_Y 	  = MyUtil.getResuolt().getDimension(R.dimen.dp20);
		Max_Distance_Y 	  = MyUtil.getResuolt().getDimension(R.dimen.dp120);
		Min_Distance_X 	  = MyUtil.getResuolt().getDimension(R.dimen.dp100);
		// Uses parent_activity, so it has to be set before the first updateUI.
		Screen_Height_Half = SPViewUtil.getScreenHeight(parent_activity) / 2;
	}
	
	private void updateData(){
	}
	
	public void adjustViewSize(){
	}
	
	public void updateWebEmbeddedView(){
		// Runs on every updateUI, so a web_url set by a click reaches the embedded view; the
		// refresh and prev controls are turned off each time.
		web_embedded_view.parent_activity = parent_activity;
		web_embedded_view.web_url = web_url;
		web_embedded_view.is_show_refresh = false;
		web_embedded_view.is_show_prev = false;
		
		web_embedded_view.updateUI();
	}
	
	/**
	 * Static, so the value is shared by every instance of this view.
	 */
	private static String zoom_type = "normal";
	/**
	 * Static as well; set from zoom_type when the device turns to landscape.
	 */
	private static String zoom_type_history;
	
	public String loadZoomType(){
		return zoom_type;
	}
	
	private void updateMaterialUnitPagesView(){
		material_unit_pages_view.parent_activity = parent_activity;
		material_unit_pages_view.material_id = material_id;
		material_unit_pages_view.paragraph_list = paragraph_list;
		// Only true for more than one paragraph: a null list or one paragraph gives false, three
		// paragraphs give true.
		material_unit_pages_view.is_show_all_page = paragraph_list != null && paragraph_list.size() > 1;
		// A new callback object is set on each updateUI and replaces the one set before.
		material_unit_pages_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener() {
			@Override public void onClickOpenSectionSnapshot(String wordid) {
				showSectionSnapshotView(wordid);				
			}

			@Override public void onAlertMemoryNotEnough() {
				showAlertMemoryNotEnoughView();				
			}

			@Override public void onClickWordInExample(String word) {
				showExpressionSnapshotView(word);				
			}

			@Override public void onClickOpenBookIndexSnapshot(String word, String bookname) {
			}

			@Override public void onClickOpenBookSearchSnapshot(String word, String bookname) {
			}

			@Override public void onClickOpenExpressionExampleSnapshot(int sentenceid) {
			}

			// Finds and sets up the snapshot view on first use before showing the hint.
			@Override public void onShowHintHomeView(String word, String isoff, String isglobal,String bookid) {
				if(snapshot_view == null){
					updateSnapShotView();
				}
				snapshot_view.showHintHomeView(word, isoff, isglobal, bookid);					
			}

			@Override public void onClickHide() {
				
			}

			@Override public void onClickOpenOralSnapshot(String sentenceid) {
				
			}

			@Override public void onClickOpenCCToEESearchView(String word, String word_parts, String google_trans) {
			}

			@Override public void onClickOpenWeb(String mp3_url, String showtitle, String title) {
			}

			@Override
			public void onClickOpenGoogleTranslate(String sentence) {
				showGoogleTransView(sentence);							
			}

			@Override
			public void onClickOralSentenceIndexSnapshot(String id, String oral_sentence_list) {
				if(snapshot_view == null){
					updateSnapShotView();
				}
				snapshot_view.showOralSentenceIndexView(id, oral_sentence_list);								
			}

		});
		
		material_unit_pages_view.setOnMyListener(new MaterialUnitPagesView.onMyListener() {
			
			// Page swipes are not acted on here.
			@Override public void onSlidePage(int position) {
			}
			
			@Override public void onClickWebsItem(int position) {
				clickWebsItem(position);
				
			}

			// Selection state lives in this class, so the pages view asks back through these two
			// calls.
			@Override public boolean onIsSelectedWebsItem(int position) {
				return isSelectedWebsItem(position);
			}

			@Override public int onLoadSelectedWebsItem() {
				return loadSelectedWebsItem();
			}

			// Gives an empty title while material_title is null.
			@Override public String onLoadTitle() {
				if(material_title != null){
					return material_title;
				}else{
					return "";
				}
			}

			// Falls back to an empty string when no listener is set.
			@Override public String onLoadSeqString() {
				if(listener != null){
					return listener.onLoadSeqString();
				}else{
					return "";
				}			
			}
		});
		material_unit_pages_view.updateUI();
	}
	
	public String web_url;
	
	public void clickWebsItem(int position){
		// Returns without any change for a null list or an index out of range; with three items,
		// position 3 is ignored.
		if(paragraph_list_by_material_webs == null || position < 0 || position >= paragraph_list_by_material_webs.size()){return;}
		// The index is stored before the null-item check, so a null entry still moves the
		// selection but keeps the old title and URL.
		webitem_seq_selected = position;
		ParagraphBean outlineitem = paragraph_list_by_material_webs.get(position);
		if(outlineitem == null){ return;}
		material_title = outlineitem.getText();
		web_url = SPStringUtil.checkNull(outlineitem.getWeburl());

		// Runs a full refresh so the web view loads the new URL and the pages view reads the new
		// title.
		updateUI();
	}
	
	@SuppressWarnings("static-access")
	public void clickWebsItemByHorizontal(int position){
		if(material_webs == null || position < 0 || position >= material_webs.size()){return;}

		webitem_seq_selected = position;
		OutlineBean outlineitem = material_webs.get(position);
		if(outlineitem == null){ return;}
		material_title = outlineitem.getText();
		
		OutlineBean item = material_webs.get(position);
		
		// For an item of type "teaching" the title becomes material_title_prefix instead of the
		// item text.
		if(item != null && SPStringUtil.checkNull(item.getType()).equals("teaching"))
		  material_title = material_title_prefix;
		
		
		// In any other module is_show_teaching keeps whatever value it had before.
		if(!SPStringUtil.isEmpty(moduleName_selected) && moduleName_selected.equals("hhh")){
			if(SPStringUtil.checkNull(outlineitem.getType()).equals("teaching")){
				is_show_teaching = true;
			}else{
				is_show_teaching = false;
			}
		}
		
		web_url = SPStringUtil.checkNull(outlineitem.getWeburl());
		updateUI();
	}
	
	public int loadSelectedWebsItem(){
		return webitem_seq_selected;
	}
	
	public boolean isSelectedWebsItem(int position){
		if(position == webitem_seq_selected){
			return true;
		}
		
		return false;
	}
	
	private void showSectionSnapshotView(String category){
		if(snapshot_view == null){
			updateSnapShotView();
		}
		snapshot_view.showSectionSnapshotView(category);		
	}
	
	private void showExpressionSnapshotView(String word){
		if(snapshot_view == null){
			updateSnapShotView();
		}
		snapshot_view.showExpressionSnapshotView(word);		
	}
	
	private void showGoogleTransView(String sentence){
		if(snapshot_view == null){
			updateSnapShotView();
		}
		snapshot_view.showGoogleTransView(sentence);		
	}
	
	private void showAlertMemoryNotEnoughView(){
		if(snapshot_view == null){
			updateSnapShotView();
		}
		snapshot_view.showAlertMemoryNotEnoughView();		
	}

	public void updateSnapShotView(){
		// Looked up once and cached; before initUI has inflated the layout the lookup finds
		// nothing.
		if(null == snapshot_view) { snapshot_view = (SPSnapshotView) findViewById(R.id.snapshot_view); }
		snapshot_view.parent_activity = parent_activity;
		snapshot_view.updateUI();
	}
	
	public void updateUI(String title, String web_embedded_view_url, String rl_below_txt){
	}
	
	/**
	 * With two or more profiles the second, third and fourth flags are true; with fewer, or no
	 * listener, only the third is.
	 */
	public void updateToolAreaView(){
		List<OutlineBean> profile_list = null;
		if(listener != null){
			profile_list = listener.onLoadProfileList();
		}
		
		if(profile_list != null && profile_list.size() >= 2){
			tool_area_view.settingOfVisibility(false, true, true, true, false);
		}else{
			tool_area_view.settingOfVisibility(false, false, true, false, false);
		}
		tool_area_view.settingOfListPlay(false);
		// Slot two maps to the listener's prev handler, slot three to clickMiddleZoom, slot four
		// to the listener's next handler, and slot five opens FindActivity.
		tool_area_view.setOnToolAreaListener(new ToolAreaViewByOdd.onMyListener(){
			@Override
			public void clickFirst() {

			}

			@Override
			public void clickSecond() {
				if(listener != null){
					listener.onClickPrevHandle();
				}
			}

			@Override
			public void clickThird() {
				clickMiddleZoom();
			}

			@Override
			public void clickForth() {
				if(listener != null){
					listener.onCLickNextHandle();
				}
			}

			@Override
			public void clickFifth() {
				// Uses request code 0 on parent_activity, so the result returns to that activity,
				// which must not be null here.
				parent_activity.startActivityForResult(new Intent(MyApplication.getContext(), FindActivity.class), 0);
			}

		});
		tool_area_view.updateUI(parent_activity);
	}
	
	public void clickTitle(){
		
	}
	
	public void clickSource() {
		// Without the "chinese-english" member privilege a hint screen opens in place of the
		// system browser.
		if(PrivilegeEntity.isHasMemberPrivilege("chinese-english")) {
			SPWebView.openSystemBrowser(web_url);
		} else {
			SPViewUtil.openHintActivity(parent_activity, "no-source-weburl-privilege");
		}
	}
	
	// for orientation change
	public void onConfigurationChanged(Configuration newConfig) {
		// The current zoom type is recorded on every switch to landscape; portrait changes leave
		// the record as it was.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			zoom_type_history = zoom_type;
		}
	}
	
	// for lifecycle
	public void stopWebView(){
		if(web_embedded_view != null){
			web_embedded_view.stopWebView();
		}
	}
	
	// for lifecycle
	public void onPause(){
		// Whether the web view stops on pause depends on a user setting, while the pages view is
		// always paused.
		if(SettingEntity.isNeedStopWebViewWhenPause()){
			stopWebView();
		}
		if(material_unit_pages_view != null){
			material_unit_pages_view.onPause();
		}
	}	

	// for lifecycle
	public void onResume(){
		if(material_unit_pages_view != null){
			material_unit_pages_view.onResume();
		}
	}
	
	// for lifecycle
	public void onDestroy(){
		// stopWebView checks for null, so calling onDestroy before any updateUI is harmless.
		stopWebView();
		if(material_unit_pages_view != null){
			material_unit_pages_view.onDestroy();
		}
	}

	// horizontal swipe (or swipe from the left edge) switches to the first page
	float downX = 0, downY = 0;
	/**
	 * A swipe passes if it moves far enough sideways with limited vertical drift. Example at
	 * density 1 (thresholds 50, 20, 120, 100): down at (30,200), up at (180,210) gives dx 150 and
	 * dy 10. The first test fails because dy is under 20, but the second passes because downX is
	 * under 50. The same swipe started at x 300 fails both tests.
	 */
	public boolean onInterceptTouchEventOK(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is kept in fields because the up event arrives in a later call.
                downX = ev.getX();
                downY = ev.getY();
                break;
                
            case MotionEvent.ACTION_UP:
            	float upX = ev.getX();
            	float upY = ev.getY();
            	float distance_x = Math.abs(upX - downX);
            	float distance_y = Math.abs(upY - downY);
            	boolean is_1 = false;
            	boolean is_2 = false;
            	if(distance_x > Min_Distance_X && distance_y < Max_Distance_Y && distance_y > Min_Distance_Y ){
            		is_1 = true;
            	}
            	if(downX < Max_Head_X && distance_x > Min_Distance_X && distance_y < Max_Distance_Y){
            		is_2 = true;
            	}
            	
            	if(is_1 || is_2){
            		try {
            			if(listener != null){
            				listener.onSwitchToFirst();
            			}
            			// Returns true even when no listener is set; if the listener throws, the
            			// error is logged and false is returned.
            			return true;
    				} catch (Exception e) {
    					LogUtil.printError("Error MaterialUnitView onInterceptTouchEvent: "+e);
    				}     
            	}
            	break;
        }

        // Move, cancel and non-qualifying up events all return false.
        return false;
    }
}
