/*
 * Shows one oral-practice unit. It reads the starting unit and category from the launching Intent,
 * or an optional semicolon-separated unit list, and loads that unit through IdiomEntity. From the
 * unit it builds paragraph, dialogue and video lists, which it hands to OralUnitHomeView, an
 * embedded video web view, a mask view and a tool bar. updateActivityUI binds the views once, then
 * runs updateUI. updateUI resets per-unit state in statInit, reloads data in updateData, and shows
 * either a full-page web view (when the unit stat contains "web") or the paragraph/video layout.
 * Previous/next requests from the tool bar or from vertical swipes go through
 * prevHandle/nextHandle into switchHandle, which stores the new unit id and reruns updateUI.
 */
package com.zalrezo.langpool.ui.language.oral.old;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.CommonUnitBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.data.language.IdiomEntity;
import com.zalrezo.langpool.data.language.IntroductionEntity;
import com.zalrezo.langpool.data.language.OralEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.ToolAreaViewByOdd;
import com.zalrezo.langpool.ui.common.material.MaterialUnitContentView;
import com.zalrezo.langpool.ui.common.myview.SPIntroductionListView;
import com.zalrezo.langpool.ui.common.myview.SPMemoryUnitView;
import com.zalrezo.langpool.ui.common.myview.SPVideoListView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.web.SPWebEmbeddedView;
import com.zalrezo.langpool.ui.common.web.SPWebImageView;
import com.zalrezo.langpool.ui.common.web.SPWebMaskView;
import com.zalrezo.langpool.ui.common.web.SPWebTwoView;
import com.zalrezo.langpool.ui.language.MainActivity;
import com.zalrezo.langpool.ui.language.book.SectionHomeActivity;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OralUnitHomeActivity extends BaseActivity {
	/**
	 * Intent extra keys read in paramInit. When the unit-list extra is non-empty, its first id
	 * replaces the unit id extra, and navigation walks that list instead of the entity's unit
	 * order.
	 */
	public static String Param_Idiom_Unit_List_String = "idiom_unit_list_string";
	public static String Param_Idiom_Category_ID = "category_id";
	public static String Param_Title_Prefix = "title_prefix";
	public static String Param_Default_Image = "default_image";
	public static String Param_Default_Image_WebURL = "default_image_weburl";
	public static String Param_Idiom_Unit_ID = "unit_id";

	private RelativeLayout rl_title;
	private RelativeLayout rl_finish;
	private TextView tv_title;
	private RelativeLayout rl_subtitle;
	private TextView tv_subtitle;
    private RelativeLayout rl_hint_usage;
    private ImageView iv_hint_usage;
	private RelativeLayout rl_top;
	private RelativeLayout rl_below;

	private OralUnitHomeView oral_unit_view;
	private SPWebEmbeddedView web_embedded_view;
	/**
	 * Reused across units rather than recreated. analyzeWebMaskOutline only overwrites its title,
	 * caption and text when material_seq points at a real video item; otherwise the previous
	 * unit's values stay.
	 */
	public OutlineBean web_mask_outline;
	private SPWebMaskView web_mask_view;
	private RelativeLayout rl_web_mask_view;
	
	private RelativeLayout rl_web_content_area;
	private SPWebEmbeddedView web_content_view;
	/**
	 * Only used when the unit stat contains "web"; it is handed to web_content_view as the page to
	 * load.
	 */
	public String web_content_url;
	/**
	 * Raw stat string of the unit outline, never null after updateData. Flags are derived from it
	 * by substring tests, so "web;static" sets both is_web_content and is_static_content.
	 */
	private String unit_stat;

	private RelativeLayout rl_tool_area;
	private ToolAreaViewByOdd tool_area_view;
	
	SPSnapshotView snapshot_view;

	private IdiomEntity idiom_entity;
	private String idiom_category_id;
	private String book_search_text = "";

	private CommonUnitBean unit_bean;
	private OutlineBean unit_outline;

	private String unit_title;
	private String unit_subtitle;
	
	private String oral_category_caption;
	private String oral_category_caption_with_seq;
	private String unit_id;
	/**
	 * statInit sets all three lists to null for every unit, so the analyze methods load fresh
	 * lists. The old list objects already handed to oral_unit_view are not mutated.
	 */
	public List<ParagraphBean> paragraph_list_by_video;
public List<ParagraphBean> paragraph_list_by_dialogue;
	public List<ParagraphBean> paragraph_list;

	private Map<String, String> unit_access_map;

	private RelativeLayout rl_introduction_view;
	private SPIntroductionListView introduction_view;
	/**
	 * Written only by analyzeAllExample: the count, plus the first and last index, of paragraphs
	 * whose type SPLanguageUtil.isExampleVInside rejects; both indices are -1 when there are none.
	 */
	private int total_example_count;
	private int seq_of_first_example;
	private int seq_of_last_example;
	
/**
 * Each of these visibility flags is set to true by the matching update method (updateMemoryView,
 * updateCultureWebView, updateImageWebView).
 */
public boolean is_memory_view_visible;
	private SPMemoryUnitView memory_view;
public boolean is_culture_web_view_visible;
	private SPWebTwoView culture_web_view;
public boolean is_image_web_view_visible;
	private SPWebImageView image_web_view;
	
	/**
	 * URL loaded by the embedded web view. statInit resets it to "", analyzeFirstVideoInfo sets it
	 * to the first video's URL, and clickVideoItem replaces it with the chosen item's URL.
	 */
	public String video_url_current;
	public boolean is_introduction_view_open;

	/**
	 * Passed to SPViewUtil to size the top, below, tool and mask areas. It is reset to "small" for
	 * every unit, and switchLayout replaces it with the value SPViewUtil returns.
	 */
	private String layout_type = "small";
	/**
	 * Set only in onConfigurationChanged. Until then it keeps its default of 0, which is not
	 * ORIENTATION_LANDSCAPE, so updateUI falls back to adapteToLayout.
	 */
	private int app_orientation;
/**
 * Non-null only when the Intent carried a unit list. unit_seq_selected is the 0-based index of the
 * shown unit in it and feeds the prev/next step and the first-unit toast.
 */
private List<String> idiom_unit_list;
private int unit_seq_selected;
private boolean is_static_content = false;
private boolean is_web_content = false;
private boolean is_need_updown_gesture = true;
/**
 * Index of the selected item in paragraph_list_by_video: -1 after statInit, 0 after
 * analyzeFirstVideoInfo, and the clicked position after clickVideoItem.
 */
public int material_seq = -1;
/**
 * When true, analyzeParagraphList skips merging the dialogue list into the paragraph list; it is
 * also passed through to oral_unit_view.
 */
private boolean is_3page;
private String default_imageurl;
private String default_image_weburl;
	
	@Override
	public View initContentView() {
		return View.inflate(this, R.layout.oral_unit_activity, null);
	}
	
	@Override
	public void initData() {

	}

	@Override
	public void updateActivityUI() {
		// oral_unit_view doubles as the "views already bound" marker, so initUI runs only on the
		// first call and later calls just refresh the content.
		if (oral_unit_view == null) {
			initUI();
		}
		updateUI();
	}

	public void initUI() {
		rl_title = (RelativeLayout) $(R.id.rl_title);
		tv_title = (TextView) $(R.id.tv_title);
		// Raised above the sibling views so the title bar stays clickable over the content.
		rl_title.bringToFront();
		rl_finish = (RelativeLayout) $(R.id.rl_finish);
		rl_subtitle = (RelativeLayout) $(R.id.rl_subtitle);
		tv_subtitle = (TextView) $(R.id.tv_subtitle);
		rl_subtitle.setOnClickListener(this);

		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		rl_below = (RelativeLayout) $(R.id.rl_below);

		oral_unit_view = (OralUnitHomeView) $(R.id.oral_unit_view);
		web_embedded_view = (SPWebEmbeddedView) $(R.id.web_embedded_view); 
		rl_web_mask_view = (RelativeLayout) findViewById(R.id.rl_web_mask_view);
		web_mask_view = (SPWebMaskView) findViewById(R.id.web_mask_view);

        rl_web_content_area = (RelativeLayout) findViewById(R.id.rl_web_content_area);

		rl_tool_area = (RelativeLayout) $(R.id.rl_tool_area);
		tool_area_view = (ToolAreaViewByOdd) $(R.id.tool_area_view);

		rl_title.setOnClickListener(this);
		rl_finish.setOnClickListener(this);
	}

	private void updateUI() {
		// Any exception in the refresh sequence is printed and the remaining steps are skipped,
		// leaving the screen partly updated.
		try {
			// Must come before updateData: the analyze methods only reload a list when it is null,
			// so skipping the reset would show the previous unit's lists.
			statInit();
			updateData();
			// Registers the shown unit id; switchHandle removes the old id before assigning the
			// new one, and onDestroy removes the last one.
			SPViewUtil.addToIdiomUnitMap(unit_id);

            // Web units show only the full-page web area; the paragraph view, video and mask are
            // not refreshed in this branch.
            if(is_web_content) {
                rl_web_content_area.setVisibility(View.VISIBLE);
                updateWebContentView();
            }else{
            	rl_web_content_area.setVisibility(View.GONE);
				updateIdiomUnitView();
				updateWebEmbeddedView();
				updateWebMaskView();

				// Landscape gets the orientation adapter; any other value, including the unset
				// default, applies the current layout_type.
				if(app_orientation == Configuration.ORIENTATION_LANDSCAPE){
					SPViewUtil.orientationChangedAdapter(app_orientation,layout_type, rl_top, rl_below, rl_tool_area,
							rl_web_mask_view, this);
				}else{
					adapteToLayout();
				}
            }
            // Runs for both branches so the tool bar reflects the web/static flags of the new
            // unit.
            updateToolAreaView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears per-unit data back to defaults and calls onPause on every view that is already bound,
	 * before the next unit's content is loaded.
	 */
	private void statInit(){
		layout_type = "small";
		paragraph_list_by_video = null;
		paragraph_list_by_dialogue = null;
		paragraph_list = null;
		unit_bean = null;
		unit_outline = null;
		
		unit_subtitle = "";
		unit_title = "";
		video_url_current = "";
		material_seq = -1;
		total_example_count = 0;
		default_imageurl = "";
		default_image_weburl = "";

		if (oral_unit_view != null) {
			oral_unit_view.onPause();
		}
		
		if (web_embedded_view != null){
			web_embedded_view.onPause();
		}

		if (web_content_view != null){
			web_content_view.onPause();
		}
	}

	/**
	 * Computes the previous unit id and switches to it. In list mode MyUtil.prevSeq gives the new
	 * index from the current index and list size, and the index is kept only when the id at it is
	 * non-null. Otherwise IdiomEntity supplies the id. Exceptions, such as an index out of range,
	 * are logged and the current unit stays.
	 */
	private void prevHandle() {
		try {
			String unit_id_new = null;
			if(idiom_unit_list!=null){
				int seq_new = MyUtil.prevSeq(unit_seq_selected,idiom_unit_list.size());
				unit_id_new = idiom_unit_list.get(seq_new);
				if(unit_id_new != null){
					unit_seq_selected = seq_new;
				}
			}else{
				unit_id_new = idiom_entity.prevUnit(
						"chinese-english", unit_id);
			}
			switchHandle(unit_id_new);
			
		} catch (Exception e) {
			LogUtil.printError(e.toString());
		}
	}

	/**
	 * Mirror of prevHandle using MyUtil.nextSeq or IdiomEntity.nextUnit; a null id is left to
	 * switchHandle, which shows the failure toast.
	 */
	private void nextHandle() {
		try {
			String unit_id_new = null;
			if(idiom_unit_list!=null){
				int seq_new = MyUtil.nextSeq(unit_seq_selected,idiom_unit_list.size());
				unit_id_new = idiom_unit_list.get(seq_new);
				if(unit_id_new != null){
					unit_seq_selected = seq_new;
				}
			}else{
				unit_id_new = idiom_entity.nextUnit(
						"chinese-english", unit_id);
			}
			
			switchHandle(unit_id_new);			
		} catch (Exception e) {
			LogUtil.printError(e.toString());
		}
	}

	/**
	 * A null id keeps the current unit and only shows a toast. Otherwise the old id is dropped
	 * from the unit map while unit_id still holds it, and the new id is saved as the setting for
	 * this category. An open introduction view is stopped before the full refresh.
	 */
	private void switchHandle(String unit_id_new) {
		if(unit_id_new == null){
			ToastUtil.show("\n未切换成功\n");
			return;
		}
		
		SPViewUtil.removeFromIdiomUnitMap(unit_id);
		unit_id = unit_id_new;
		SettingEntity.saveSettingItem("chinese-english", "oral", idiom_category_id, unit_id);

		if (introduction_view != null) {
			introduction_view.stopWebView();
			is_introduction_view_open = false;
		}

		updateUI();
		showToast();
	}

	/**
	 * Computes the 1-based position of the shown unit: unit_seq_selected + 1 in list mode,
	 * IdiomEntity.orderOfUnit otherwise. The toast fires only at position 1; for example, index 0
	 * in a three-id list gives order 1.
	 */
	private void showToast() {
		int order_unit = 0;
		if(idiom_unit_list ==null){
			idiom_entity.totalOfUnit("chinese-english", idiom_category_id);
			order_unit = idiom_entity.orderOfUnit("chinese-english", unit_id);
		}else{
			idiom_unit_list.size();
			order_unit = unit_seq_selected + 1;
		}
		if(order_unit == 1){
			ToastUtil.show("\n到第一个了\n");
		}
	}

	/**
	 * paramInit runs only while idiom_category_id is still null, which in practice means the first
	 * pass, because paramInit always leaves it non-null. analyzeTitle must precede the loaders,
	 * since analyzeParagraphList reads unit_subtitle and the title prefix. A missing bean or
	 * outline becomes an empty OutlineBean, so the stat tests never see null.
	 */
	public void updateData() {
		if (idiom_category_id == null) {
			paramInit();
		}
		if (idiom_entity == null) {
			idiom_entity = new IdiomEntity();
			if (SPStringUtil.isEmpty(unit_id)) {
				unit_id = "";
			}
		}
		
		analyzeTitle();
		
		unit_bean = idiom_entity.loadUnitBean("chinese-english", unit_id);
		unit_outline = null;
		if (unit_bean != null) {
			unit_outline = unit_bean.getOutline();
		}
		if (unit_outline == null) {
			unit_outline = new OutlineBean();
		}
		unit_stat = SPStringUtil.checkNull(unit_outline.getStat());
        if (unit_stat.contains("static")) {
            is_static_content = true;
        } else {
            is_static_content = false;
        }
		if (unit_stat.contains("web")) {
			is_web_content = true;
            web_content_url = unit_outline.getWeburl();
			if(SPStringUtil.isEmpty(web_content_url)){
				
			}
		} else {
			is_web_content = false;

			// The non-web path keeps a fixed order. Book search text feeds the default-image
			// lookup, the dialogue list is merged into the paragraph list, and the video list sets
			// material_seq before the mask outline reads it.
			if (unit_stat.contains("3page")) {
				is_3page = true;
			} else {
				is_3page = false;
			}
			
			analyzeBookSearchKeys();
			analyzeParagraphListByDialogue();
			analyzeParagraphList();
			analyzeVideoList();
			analyzeWebMaskOutline();
		}
	}	

	/**
	 * Fills the shared mask outline from the selected video item. Title and text come from the
	 * unit title and subtitle; the caption prefers the item's caption and falls back to its text.
	 * With material_seq 0 and one video item, item 0 is used; with -1 or an empty list nothing
	 * changes.
	 */
	private void analyzeWebMaskOutline() {
		if(web_mask_outline == null){
			web_mask_outline = new OutlineBean();
		}
		
		if(paragraph_list_by_video != null && material_seq >=0 && material_seq < paragraph_list_by_video.size()){
			ParagraphBean item_bean = paragraph_list_by_video.get(material_seq);
			if(item_bean != null){				
				web_mask_outline.setTitle(unit_title);
				String caption = SPStringUtil.checkNull(item_bean.getCaption());
				if(SPStringUtil.isEmpty(caption)){
					caption = SPStringUtil.checkNull(item_bean.getText());
				}
				web_mask_outline.setCaption(caption);
				web_mask_outline.setText(unit_subtitle);
			}			
		}
	}

	/**
	 * Reads the launch parameters once; the early return keeps them from being read again after
	 * the entity exists. In list mode the first list id becomes unit_id at index 0 and the
	 * introduction flag is forced off. Otherwise analyzeTitlePrefix derives the category from
	 * unit_id, replacing the category extra. An empty category ends up as "".
	 */
	public void paramInit() {
		if (idiom_entity != null) {
			return;
		}
		Intent intent = getIntent();
		idiom_category_id = intent.getStringExtra(Param_Idiom_Category_ID);
		unit_id = intent.getStringExtra(Param_Idiom_Unit_ID);
		is_introduction_view_open = intent.getBooleanExtra("view_type", false);
		default_imageurl = SPStringUtil.checkNull(intent.getStringExtra(Param_Default_Image));
		default_image_weburl = SPStringUtil.checkNull(intent.getStringExtra(Param_Default_Image_WebURL));

		String unit_list_string = intent.getStringExtra(Param_Idiom_Unit_List_String);
		if(!TextUtils.isEmpty(unit_list_string)){
			idiom_unit_list = analyzeUnitList(unit_list_string);
			oral_category_caption = "";
			unit_seq_selected = 0;
			unit_id = idiom_unit_list.get(unit_seq_selected);
			is_introduction_view_open = false;
		}else {

			analyzeTitlePrefix();
		}
		if (TextUtils.isEmpty(idiom_category_id)) {
			idiom_category_id = "";
		}
	}

	/**
	 * Splits on ";" with String.split, which drops trailing empty parts but keeps leading ones.
	 * "u1;u2;" gives [u1, u2], ";u1" gives ["", u1], and a string with no semicolon becomes a
	 * one-element list.
	 */
	private List<String> analyzeUnitList(String unit_list_string) {
		List<String> unit_list = new ArrayList<>();
		if(unit_list_string.contains(";")){
			String[] unit_array = unit_list_string.split(";");
			for(int i=0;i<unit_array.length;i++){
				unit_list.add(unit_array[i]);
			}
		}else{
			unit_list.add(unit_list_string);
		}
		return unit_list;
	}

	/**
	 * The category id comes from the unit id, not from the Intent. The caption, null-checked, then
	 * has three fixed substrings removed before it is used as the title prefix.
	 */
	private void analyzeTitlePrefix() {
		oral_category_caption = "";
		
		idiom_category_id = SPLanguageUtil.categoryIDOfOralUnit(unit_id);
		oral_category_caption = OralEntity.captionOfCategory(idiom_category_id);
		
		oral_category_caption = SPStringUtil.checkNull(oral_category_caption);
		oral_category_caption = oral_category_caption.replace("人的", "");
		oral_category_caption = oral_category_caption.replace("事物的", "");
		oral_category_caption = oral_category_caption.replace("人/事/物", "");
	}

	/**
	 * Rebuilds the video list in place. When the bean has no materials, or an empty list of them,
	 * a single default video item is used instead. Either way analyzeFirstVideoInfo then selects
	 * item 0.
	 */
	private void analyzeVideoList(){
		if(paragraph_list_by_video == null){
			paragraph_list_by_video = new ArrayList<ParagraphBean>();
		}else {
			paragraph_list_by_video.clear();
		}
		
		if(unit_bean == null || unit_bean.getMaterials() == null){
			makeDefaultVideoList(paragraph_list_by_video,"");
			analyzeFirstVideoInfo();
			return;
		}
		
		List<ParagraphBean> list = unit_bean.getMaterials();
		if(list == null){
			list = new ArrayList<>();
		}
        if(list != null && list.size()!=0){
            HashMap<String,String> unit_to_name = new HashMap<>();
	        SectionHomeActivity.copyVideoParagraphList(paragraph_list_by_video,list,unit_title,"",unit_to_name);
		}else{
			makeDefaultVideoList(paragraph_list_by_video,"");
		}
        analyzeFirstVideoInfo();
	}
	
	/**
	 * material_seq becomes 0 even for an empty list; analyzeWebMaskOutline's range check then
	 * leaves the mask outline untouched, and the current URL is "".
	 */
	private void analyzeFirstVideoInfo(){
		material_seq = 0;
        if(paragraph_list_by_video.size() > 0){
            ParagraphBean item_bean = paragraph_list_by_video.get(0);
            if(item_bean != null){
                video_url_current = SPStringUtil.checkNull(item_bean.getWeburl());
            }
        }else{
        	video_url_current = "";
        }
	}

	/**
	 * Loads only when statInit has cleared the list; a null result becomes an empty list, so
	 * mergeParagraphListByDialogue receives a non-null list.
	 */
	private void analyzeParagraphListByDialogue() {
		if (paragraph_list_by_dialogue == null) {
			paragraph_list_by_dialogue = idiom_entity
					.loadParagraphListByDialogue(
							"chinese-english", unit_id);
			if (paragraph_list_by_dialogue == null) {
				paragraph_list_by_dialogue = new ArrayList<ParagraphBean>();
			}
		}
	}

	/**
	 * Paragraphs stored with the unit are used as-is when non-empty. Otherwise a list is built: a
	 * title item carrying the category prefix, then either a placeholder layout (no bean) or
	 * subtitle, dialogue, memory items and a closing category image. The built list is stored back
	 * on the bean.
	 */
	private void analyzeParagraphList() {
		if (paragraph_list == null) {
			paragraph_list = idiom_entity.loadParagraphList(
					"chinese-english", unit_id);
		}

		if (paragraph_list != null && paragraph_list.size() > 0) {
			return;
		}
		
		String unit_caption = "";
		String unit_imageurl = "";
		if (unit_outline != null) {
			unit_caption = SPStringUtil.checkNull(unit_outline.getCaption());
			unit_imageurl = SPStringUtil.checkNull(unit_outline.getImageurl());
		}

		List<ParagraphBean> paragraph_list_info = new ArrayList<ParagraphBean>();

		ParagraphBean item_title = new ParagraphBean();
		item_title.setType("title");
		item_title.setText(unit_caption);
		item_title.setSeq(oral_category_caption_with_seq);
		paragraph_list_info.add(item_title);

		String category_imageid = OralEntity.imageOfCategory(idiom_category_id);
		// Without a bean, the placeholder path is taken; its image lookup uses book_search_text as
		// the sub-category key.
		if(unit_bean == null){
			
			String caption = idiom_entity.captionOfUnit("chinese-english", unit_id);
			String desc = SPStringUtil.analyzeSecondStringPart(caption, "：");
			makeParagraphListByNoIntroduction(paragraph_list_info,desc,category_imageid,book_search_text);
			paragraph_list = paragraph_list_info;
			return;
		}

		ParagraphBean subtitle = new ParagraphBean();
		subtitle.setType("subtitle");
		subtitle.setText(SPStringUtil.checkNull(unit_subtitle));
		
		subtitle.setImageid(category_imageid);
		subtitle.setImageurl(unit_imageurl);
		paragraph_list_info.add(subtitle);

		// Three-page units leave out the dialogue block; all others get either the full dialogue
		// list or just its heading.
		if(!is_3page){
			mergeParagraphListByDialogue(paragraph_list_info, paragraph_list_by_dialogue);
		}
        addParagraphByMemoryPartWithNull(paragraph_list_info, "", unit_bean.getMemory(),
                "", true);

		// category image at the end of the list
		ParagraphBean image_item = new ParagraphBean();
		image_item.setType("image");
		image_item.setImageid(category_imageid);
		image_item.setFormat("m");
		paragraph_list_info.add(image_item);

		// Post-processing runs on the finished list, after the closing image item has been added.
		SPLanguageUtil.addVoidParagraph(paragraph_list_info);
		SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_info);
		ParagraphAreaView.checkParagraphListType(paragraph_list_info);

		paragraph_list = paragraph_list_info;

		unit_bean.setParagraphs(paragraph_list);
	}

    /**
     * Adds only a heading area item when the dialogue list is null, has two or fewer entries, or
     * starts with null. Otherwise it rewrites the first dialogue item in place into that heading
     * and copies the whole list. For example, three entries give a heading followed by entries two
     * and three.
     */
    public static void mergeParagraphListByDialogue(
            List<ParagraphBean> root_list,
            List<ParagraphBean> part_list) {
        if (root_list == null || part_list == null
                || part_list.size() == 0) {
            addParagraphByArea(root_list,"场景对话");
			return;
		}
		
        if(part_list.size() <=2){
            addParagraphByArea(root_list,"场景对话");
            return;
        }

        ParagraphBean title_item = part_list.get(0);
		if(title_item == null){
			addParagraphByArea(root_list, "场景对话");
            return;
		}

		title_item.setType("area");
		title_item.setText(SPStringUtil.checkNull("场景对话"));
		MyUtil.copyParagraphList(root_list,part_list);
	}
	
	/**
	 * Appends one "area" item with the given title; a null root list is ignored.
	 */
	public static void addParagraphByArea(List<ParagraphBean> root_list,String area_title) {
			if (root_list == null) { 
            return;
        }
        ParagraphBean item_info = new ParagraphBean();
		item_info.setType("area");
		item_info.setText(SPStringUtil.checkNull(area_title));
        root_list.add(item_info);
	}
	
		/**
		 * Member privilege for the subject always allows viewing. Otherwise a unit without bean or
		 * outline is refused, and any other unit is allowed unless its stat contains "member" as a
		 * substring. For example, stat "free" returns true and "member;x" returns false.
		 */
		public static boolean isCanBeSee(CommonUnitBean unit_bean){
			if(PrivilegeEntity.isHasMemberPrivilege("chinese-english")){
				return true;
			}
			
			if(unit_bean == null){
				return false;
			}
			OutlineBean outline_bean = unit_bean.getOutline();
			if(outline_bean == null){
				return false;
			}
			
			if(!SPStringUtil.checkNull(outline_bean.getStat()).contains("member")){
				return true;
			}
			
			return false;
		}
		
		/**
		 * Returns false only when the first item's type is "image" or "unit-image"; an empty list
		 * or a null first item returns true.
		 */
		public static boolean isNeedAddImage(List<ParagraphBean> paragraph_list){
			if(paragraph_list == null || paragraph_list.size() == 0){
				return true;
			}
			
			ParagraphBean pp = paragraph_list.get(0);
			if(pp == null){
				return true;
			}
			String type = pp.getType();
			if(type.equals("image") || type.equals("unit-image")){
				return false;
			}
			return true;
		}
		
		/**
		 * An image URL passed in the Intent takes priority, with empty description and credit.
		 * Without one, the shared default-image lookup runs.
		 */
		private void addDefaultImageParagraphByOral(List<ParagraphBean> paragraph_list_info,String category_imageid,String book_search_text) {
			if (paragraph_list_info == null) {
				return;
	        }
			if(!SPStringUtil.isEmpty(default_imageurl)){
				String imageurl = SPStringUtil.checkNull(default_imageurl);
				String weburl = SPStringUtil.checkNull(default_image_weburl);
						
				ParagraphBean item_info = new ParagraphBean();
				item_info.setType("image");
				item_info.setImageurl(imageurl);
				item_info.setWeburl(weburl);
				item_info.setDesc("");
				item_info.setBy("");
		        paragraph_list_info.add(item_info);
			}else{
				addDefaultImageParagraph(paragraph_list_info,category_imageid,book_search_text);				
			}
		}

	    /**
	     * Appends exactly one image item. A default image outline found for the sub-category
	     * supplies URL, web link, caption and credit; without one, the category image id with
	     * format "m" is used.
	     */
	    public static void addDefaultImageParagraph(List<ParagraphBean> paragraph_list_info,String category_imageid,String sub_category_id) {
	        if (paragraph_list_info == null) {
	            return;
	        }
	        
	        OutlineBean item = IntroductionEntity.loadDefaultImage("chinese-english",
	        			"oral", sub_category_id);
	        if(item != null){					
				String imageurl = SPStringUtil.checkNull(item.getImageurl());
				String weburl = SPStringUtil.checkNull(item.getWeburl());
				String caption = SPStringUtil.checkNull(item.getCaption());
				String by = SPStringUtil.checkNull(item.getBy());
			
				ParagraphBean item_info = new ParagraphBean();
				item_info.setType("image");
				item_info.setImageurl(imageurl);
				item_info.setWeburl(weburl);
				item_info.setDesc(caption);
				item_info.setBy(by);
		        paragraph_list_info.add(item_info);
		        
				return;
			}
				
			ParagraphBean item_info = new ParagraphBean();
			item_info.setType("image");
			item_info.setImageid(category_imageid);
			item_info.setFormat("m");
	        paragraph_list_info.add(item_info);
	    }
	    
	    /**
	     * The heading item is always added, even with no content; the items follow only when the
	     * list is non-empty.
	     */
	    private static void addParagraphByCulture(List<ParagraphBean> root_list,String title,List<ParagraphBean> paragraph_list, boolean is_culture_member_privilege) {
	        if (root_list == null) { 
	            return;
	        }
	        
            ParagraphBean item_info = new ParagraphBean();
			item_info.setType("area");
			item_info.setText(SPStringUtil.checkNull(title));
            root_list.add(item_info);
            
        	if (paragraph_list == null || paragraph_list.size() == 0) {
        		return;
            }
	        
			MyUtil.copyParagraphList(root_list, paragraph_list);
		}
		
		/**
		 * With is_show_all the memory items are copied unchanged. Otherwise, and only when memory
		 * items exist, a single "plain-frame" reminder item with the given title is added,
		 * provided that title is non-empty.
		 */
		public static void addParagraphByMemoryPartWithNull(List<ParagraphBean> new_list, String category_title,
				List<ParagraphBean> paragraph_list_memory, String item_title, boolean is_show_all) {
			if (new_list == null) {
				return;
			}
			
			if(is_show_all){
				if (paragraph_list_memory != null && paragraph_list_memory.size() > 0) {
					MyUtil.copyParagraphList(new_list, paragraph_list_memory);
				}
			}else{
				if (paragraph_list_memory != null && paragraph_list_memory.size() > 0) {
					String reminder = SPStringUtil.checkNull(item_title, true);
					if(!SPStringUtil.isEmpty(reminder)){
						ParagraphBean item_bean = new ParagraphBean();
						item_bean.setType("plain-frame");
						item_bean.setText(reminder);
						item_bean.setFormat("middle");

						new_list.add(item_bean);
					}
				}
			}
		}
		
	/**
	 * Builds the placeholder layout used when no unit bean exists: default image, two fixed area
	 * headings, the category image, then the void paragraph from SPLanguageUtil.
	 */
	private void makeParagraphListByNoIntroduction(List<ParagraphBean> new_list, String caption_sub,
			String category_imageid, String book_search_text) {
		if (new_list == null) {
			return;
		}

		addDefaultImageParagraphByOral(new_list,category_imageid,book_search_text);

        ParagraphBean item_info_dialogue = new ParagraphBean();
		item_info_dialogue.setType("area");
		item_info_dialogue.setText("场景对话");
		new_list.add(item_info_dialogue);

        ParagraphBean item_info_slots = new ParagraphBean();
		item_info_slots.setType("area");
		item_info_slots.setText("重点句型/搭配");
		new_list.add(item_info_slots);

		ParagraphBean item_bean = new ParagraphBean();
		item_bean.setType("image");
		item_bean.setImageid(category_imageid);
		item_bean.setFormat("m");
		new_list.add(item_bean);

		SPLanguageUtil.addVoidParagraph(new_list);
	}

	/**
	 * Always uses the "simple" format; the overload below sets it only when asked.
	 */
	public static void makeParagraphListByNonMember(List<ParagraphBean> new_list) {
		if (new_list == null) {
			return;
		}

		ParagraphBean item_bean = new ParagraphBean();
		item_bean.setType("not-member");
		item_bean.setText("会员专属内容");
		item_bean.setFormat("simple");
		new_list.add(item_bean);
	}
	
	public static void makeParagraphListByNonMember(List<ParagraphBean> new_list, boolean is_simple) {
		if (new_list == null) {
			return;
		}

		ParagraphBean item_bean = new ParagraphBean();
		item_bean.setType("not-member");
		item_bean.setText("会员专属内容");
		if(is_simple){
			item_bean.setFormat("simple");
		}
		new_list.add(item_bean);
	}
	
	/**
	 * Loads the default oral video and adds it through SPLanguageUtil.addMaterialItem. A fixed
	 * note is appended to its caption only when a default exists; with no default the URL and
	 * caption are "". The returned URL is the same value.
	 */
	public static String makeDefaultVideoList(List<ParagraphBean> paragraph_list,String category_id) {
		OutlineBean video_bean = IntroductionEntity.loadDefaultVideo("chinese-english",
				"oral");
		String weburl = "";
		String caption = "";
		if(video_bean != null){
			weburl = SPStringUtil.checkNull(video_bean.getWeburl());
			caption = SPStringUtil.checkNull(video_bean.getCaption());
			caption += "（此专题暂无免费解说视频，我们将不定期更新，敬请关注）";
		}
		
		SPLanguageUtil.addMaterialItem(weburl,category_id, caption, "", "", "", "", paragraph_list);
		return weburl;
	}
	
	/**
	 * Search text of the unit outline, or "" when the outline is missing.
	 */
	private void analyzeBookSearchKeys() {
		OutlineBean outline_bean = idiom_entity.loadOutlineOfUnit(
				"chinese-english", unit_id);
		if(outline_bean == null){
			book_search_text = "";
		}else{
			book_search_text = SPStringUtil.checkNull(outline_bean.getSearch());
		}
	}
	
/**
 * Needs initUI to have bound tv_subtitle.
 */
public void updateSubTitle(String subtitle) {
		tv_subtitle.setText(subtitle);
	}
	
	/**
	 * Before splitting, the caption is normalised so that ASCII colon, ASCII semicolon and
	 * full-width semicolon all become the full-width colon. "Greet;Say hi" becomes "Greet：Say hi";
	 * part 0 is the title and part 1, if present, the subtitle. The title prefix is a fixed
	 * heading in list mode and the category caption otherwise.
	 */
	private void analyzeTitle() {
		String key = idiom_entity.captionOfUnit(
				"chinese-english", unit_id);
		String pre_caption = "";
		if(idiom_unit_list!=null){
			pre_caption = "相关口语家族";
			if(idiom_unit_list.size() == 0){
				pre_caption = "相关口语家族";
			}
		}else{
			oral_category_caption = SPStringUtil.checkNull(oral_category_caption);
			idiom_entity.totalOfUnit(
					"chinese-english", idiom_category_id);
			idiom_entity.orderOfUnit(
					"chinese-english", unit_id);
			pre_caption = "口语专题->" + oral_category_caption;
		}
		oral_category_caption_with_seq = pre_caption;
		key = SPStringUtil.checkNull(key);
		key = SPStringUtil.checkNull(key);
		key = key.replace(":", "：");
		key = key.replace(";", "：");
		key = key.replace("；", "：");
		
		String[] item = SPStringUtil.analyzeStringPart(key, "：");
		
		String unit_title = "";
		String unit_subtitle = "";
		if (item != null && item.length >= 1) {
			unit_title = item[0];
		}
		if (item != null && item.length >= 2) {
			unit_subtitle = item[1];
		}
		this.unit_title = unit_title;
		this.unit_subtitle = unit_subtitle;
	}

	/**
	 * Hands the activity's current lists, search text and URL to oral_unit_view by reference, then
	 * wires its callbacks. Video item clicks go to clickVideoItem, and snapshot requests go to
	 * snapshot_view, which is bound lazily on the first request.
	 */
	private void updateIdiomUnitView() {
		oral_unit_view.parent_activity = this;
		
		oral_unit_view.paragraph_list_by_video = paragraph_list_by_video;
		oral_unit_view.paragraph_list = paragraph_list;
		oral_unit_view.paragraph_list_by_dialogue = paragraph_list_by_dialogue;
		oral_unit_view.book_search_text = book_search_text;

		oral_unit_view.unit_id = unit_id;
		oral_unit_view.is_3page = is_3page;
		oral_unit_view.video_url_current = video_url_current;
		
		oral_unit_view.setOnMaterialListener(new SPVideoListView.onMyListener() {
			@Override
			public void onClickItem(int position) {
				clickVideoItem(position);
			}
			
			@Override
			public void onNotMember() {
			}
		});
		
		oral_unit_view.setOnContentListener(new MaterialUnitContentView.onMyListener() {
			@Override
			public void onClickSwitchUIMode() {
			}
		});
		
		// Each callback that uses snapshot_view first binds it through updateSnapShotView if it is
		// still null; callbacks with empty bodies do nothing.
		oral_unit_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener() {			
			@Override
			public void onShowHintHomeView(String hint_type, String hint_caption, String hint_path, String hint_word) {
				if(snapshot_view == null){
					updateSnapShotView();
				}
				snapshot_view.showHintHomeView(hint_type,hint_caption,hint_path,hint_word);
			}
			
			@Override
			public void onClickWordInExample(String unit_example) {
				if(snapshot_view == null){
					updateSnapShotView();
				}
				snapshot_view.showExpressionSnapshotView(unit_example);
			}

			@Override
			public void onClickOpenSectionSnapshot(String unit_content_key) {
				if(snapshot_view == null){
					updateSnapShotView();
				}
				snapshot_view.showSectionSnapshotView(unit_content_key);
			}

			@Override
			public void onClickOpenGoogleTranslate(String google_key) {
				if(snapshot_view == null){
					updateSnapShotView();
				}
				snapshot_view.showGoogleTransView(google_key);
			}

			@Override
			public void onClickOpenBookSearchSnapshot(String book_search_key, String book_search_key_encode) {
				if (snapshot_view == null) {
					updateSnapShotView();
				}
				snapshot_view.showBookSearchSnapshotView(book_search_key, book_search_key_encode);
			}
			
			@Override
			public void onClickOpenBookIndexSnapshot(String book_search_key, String book_search_key_encode) {
				if (snapshot_view == null) {
					updateSnapShotView();
				}
				snapshot_view.showBookIndexSnapshotView(book_search_key, book_search_key_encode);
			}
			
			@Override
			public void onClickOpenWeb(String caption, String web_url, String imageurl) {
				if (snapshot_view == null) {
					updateSnapShotView();
				}
				snapshot_view.showWebSnapshotView(caption,web_url,imageurl);
			}	
			
			@Override
			public void onClickOpenExpressionExampleSnapshot(int hint_cur) {
				
			}
			
			@Override
			public void onAlertMemoryNotEnough() {
                if(snapshot_view == null){
                    updateSnapShotView();
                }
                snapshot_view.showAlertMemoryNotEnoughView();
			}
			
			@Override
			public void onClickOpenOralSnapshot(String caption) {
				
			}
			
			@Override
			public void onClickHide() {
				
			}

			@Override
			public void onClickOralSentenceIndexSnapshot(String unit_id, String category_id) {
				if(snapshot_view == null){
					updateSnapShotView();
				}
				snapshot_view.showOralSentenceIndexView(unit_id,category_id);
			}

			@Override
			public void onClickOpenCCToEESearchView(String word, String category_id, String course_id) {
				if(snapshot_view == null){
					updateSnapShotView();
				}
				snapshot_view.showCCToEESearchView(word, category_id, course_id);
			}
		});

		oral_unit_view.updateUI(this);
	}

	/**
	 * Binds the snapshot view on first use and refreshes it; the listener callbacks call this only
	 * while snapshot_view is null, so they trigger the refresh once.
	 */
	public void updateSnapShotView() {
		if (snapshot_view == null) {
			snapshot_view = (SPSnapshotView) findViewById(R.id.snapshot_view);
		}

		snapshot_view.parent_activity = this;
		snapshot_view.updateUI();
	}
	
	/**
	 * Positions outside the video list, null items and items without a URL are ignored. Otherwise
	 * the URL is switched and reloaded, and material_seq is updated before analyzeWebMaskOutline
	 * reads it, so the mask shows the clicked item's caption.
	 */
	private void clickVideoItem(int position) {
		if(position < 0 || position >= paragraph_list_by_video.size() || paragraph_list_by_video == null){
			return;
		}
		String weburl = "";
		ParagraphBean item_bean = paragraph_list_by_video.get(position);
		if(item_bean == null){
			return;
		}
		weburl = SPStringUtil.checkNull(item_bean.getWeburl());
		if(SPStringUtil.isEmpty(weburl)){
			return;
		}		
		video_url_current = weburl;
		updateWebEmbeddedView();
		
		material_seq = position;
		analyzeWebMaskOutline();
		updateWebMaskView();
	}

	/**
	 * Reloads the video web view with video_url_current, with the refresh and previous controls
	 * hidden and a transparent background. Swiping up moves to the next unit and swiping down to
	 * the previous one; horizontal swipes do nothing.
	 */
	public void updateWebEmbeddedView() {
		web_embedded_view.parent_activity = this;
		web_embedded_view.web_url = video_url_current;
		web_embedded_view.is_show_refresh = false;
		web_embedded_view.is_show_prev = false;
		web_embedded_view.settingOfBackgroundColor(Color.TRANSPARENT);
		web_embedded_view.setOnMyListener(new SPWebEmbeddedView.onMyListener() {			
			@Override
			public void onSlideUpwards() {
				nextHandle();
			}
			
			@Override
			public void onSlideToRight() {
				
			}
			
			@Override
			public void onSlideToLeft() {
				
			}
			
			@Override
			public void onSlideDownwards() {
				prevHandle();
			}
		});

		web_embedded_view.updateUI();
	}	

	/**
	 * Tapping detail on the mask makes its container INVISIBLE, which keeps its layout space, and
	 * toggles the layout size.
	 */
	private void updateWebMaskView() {
		web_mask_view.parent_activity = this;
		web_mask_view.item_bean = web_mask_outline;
		web_mask_view.setOnMyListener(new SPWebMaskView.onMyListener() {			
			@Override
			public void onClickDetail() {
				rl_web_mask_view.setVisibility(View.INVISIBLE);
				switchLayout();
			}
		});

		web_mask_view.updateUI();
	}

    /**
     * Used for web-stat units. It binds the view on first use and raises it above its siblings. It
     * also passes the stat along and uses the same up/down swipe navigation as the video view.
     */
    public void updateWebContentView() {
        if(web_content_view == null){
			web_content_view = (SPWebEmbeddedView)findViewById(R.id.web_content_view);
        }
		web_content_view.bringToFront();

        web_content_view.parent_activity = this;
        web_content_view.web_url = web_content_url;
        web_content_view.material_stat = unit_stat;
        web_content_view.is_show_prev = false;
        web_content_view.setOnMyListener(new SPWebEmbeddedView.onMyListener() {
            @Override
            public void onSlideUpwards() {
                nextHandle();
            }

            @Override
            public void onSlideToRight() {

            }

            @Override
            public void onSlideToLeft() {

            }

            @Override
            public void onSlideDownwards() {
                prevHandle();
            }
        });

        web_content_view.updateUI();
    }
					
	/**
	 * In list mode with at least two ids, the second and fourth buttons, wired to prevHandle and
	 * nextHandle, are shown; otherwise only the third is. Swipes still navigate either way. The
	 * third button toggles the video size, but for web or static units it is set to "disable",
	 * gets no label and only shows a toast.
	 */
	public void updateToolAreaView() {
		if(idiom_unit_list!=null) {
			if ((idiom_unit_list.size() == 0 || idiom_unit_list.size() == 1)) {
				tool_area_view.settingOfVisibility(false, false, true, false, false);
			} else {
				tool_area_view.settingOfVisibility(false, true, true, true, false);
			}
		}else{
			tool_area_view.settingOfVisibility(false, false, true, false, false);
		}

        if(is_web_content || is_static_content){
            tool_area_view.settingOfThirdType("disable");
        }else{
            tool_area_view.settingOfThirdType("zoom-video");
        }
		tool_area_view.setOnToolAreaListener(new ToolAreaViewByOdd.onMyListener() {			
			@Override
			public void clickThird() {
                if(is_web_content || is_static_content){
					ToastUtil.show("没有更多文字内容");
                    return;
                }

				switchLayout();
			}
			
			@Override
			public void clickSecond() {
				prevHandle();
			}
			
			@Override
			public void clickForth() {
				nextHandle();
			}

			@Override
			public void clickFifth() {
				finish();
			}

			@Override
			public void clickFirst() {
				finish();
			}
		});

		tool_area_view.updateUI(this);
		tool_area_view.settingOfText("", "", is_web_content || is_static_content ? "" : "切换视频大小", "", "");
	}

    /**
     * Applies the current layout_type without changing it; switchLayout instead stores the type
     * SPViewUtil returns after toggling.
     */
    public void adapteToLayout(){
		SPViewUtil.adapteToLayout(layout_type, rl_top, rl_below, rl_tool_area, rl_web_mask_view);
	}
	
	public void switchLayout() {
		layout_type = SPViewUtil.switchLayout(layout_type, rl_top, rl_below, rl_tool_area, rl_web_mask_view);
	}
	
	private void clickTitle() {
		if(oral_unit_view == null){
			return;
		}
	}

	/**
	 * Stores the new orientation so later updateUI calls choose the right adapter. Web units adapt
	 * only the content and tool areas; other units adapt all areas using the current layout_type.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		app_orientation = newConfig.orientation;
        if(is_web_content) {
            SPViewUtil.orientationChangedAdapter(app_orientation, rl_web_content_area, rl_tool_area, this);
        }else{
            SPViewUtil.orientationChangedAdapter(app_orientation,layout_type, rl_top, rl_below, rl_tool_area,
					rl_web_mask_view, this);
        }
	}

/**
 * Returns false when MainActivity.handleWhenBackKeydown reports the back press as handled by the
 * snapshot view, so the finish button then closes that view instead of the screen.
 */
private boolean clickBack() {
	if (MainActivity.handleWhenBackKeydown(snapshot_view)) {
		return false;
	}
	return true;
}

/**
 * Back is offered to the snapshot view first; returning true there consumes the key, and any other
 * key or an unhandled back goes to the default handling.
 */
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean result = false;
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		result = MainActivity.handleWhenBackKeydown(snapshot_view);
	}
	
	if (result) {
		return result;
	}

	return super.onKeyDown(keyCode, event);
}

	/**
	 * Exceptions from any click are logged rather than propagated. The finish button closes the
	 * screen only when no snapshot view consumed the back action.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.rl_title:
				clickTitle();
				break;

			case R.id.rl_subtitle:
				clickTitle();
				break;
				
			case R.id.rl_hint_usage:
				rl_hint_usage.setVisibility(View.GONE);
				break;
				
			case R.id.rl_finish:
				if(clickBack()){
					finish();
				}
				break;

			default:
				break;
			}
		} catch (Exception e) {
			LogUtil.printError("onClick error", e);
		}
	}

	/**
	 * Views are paused before the superclass call. The shared IdiomEntity cache is cleared only if
	 * an entity was created, and an exception in any step skips the steps after it.
	 */
	@Override
	public void onPause() {
		try {
			if (oral_unit_view != null) {
				oral_unit_view.onPause();
			}
			
			if(web_embedded_view != null){
				web_embedded_view.onPause();
			}

			if (web_content_view != null) {
				web_content_view.onPause();
			}
			
			if (idiom_entity != null) {
				IdiomEntity.clearCache();
			}
		} catch (Exception e) {
			LogUtil.printError("Error IdiomUnitActivity onPause: " + e);
		}

		super.onPause();
	}

	/**
	 * The superclass resumes first, then each bound view in turn.
	 */
	@Override
	public void onResume() {
		super.onResume();

		try {
			if(oral_unit_view != null){
				oral_unit_view.onResume();
			}
			
			if (web_embedded_view != null) {
				web_embedded_view.onResume();
			}

			if (web_content_view != null) {
				web_content_view.onResume();
			}
		} catch (Exception e) {
			LogUtil.printError("Error IdiomUnitActivity onResume: ", e);
		}
	}

	/**
	 * Drops the shown unit id from the unit map and destroys each bound view before the superclass
	 * call.
	 */
	@Override
	public void onDestroy() {
		try {
			SPViewUtil.removeFromIdiomUnitMap(unit_id);
			if (oral_unit_view != null) {
				oral_unit_view.onDestroy();
			}
			
			if(web_embedded_view != null){
				web_embedded_view.onDestroy();
			}

			if (web_content_view != null) {
				web_content_view.onDestroy();
			}
		} catch (Exception e) {
			LogUtil.printError("Error IdiomUnitActivity onDestroy: " + e);
		}

		super.onDestroy();
	}

	private void analyzeIntroductionOld() {
		OralEntity.keyToUnitFromUnitID(
				"chinese-english", unit_id);
		if (unit_id.length() >= 4) {
			SPLanguageUtil.categoryIDOfOralUnit(unit_id);
		}
	}
	
	/**
	 * Maps the unit id to its category key, then loads the teaching web URL for that key under the
	 * oral module.
	 */
	public String analyzeIntroductionWebURL() {
		String category_key = OralEntity.keyToUnitFromUnitID(
				"chinese-english", unit_id);
		return IntroductionEntity.loadWebURLByTeaching(
				"chinese-english", "oral", category_key);
	}

    /**
     * When the first item's text is empty, a fixed template text is written into that item in
     * place; then the whole list is copied. A null or empty list adds nothing.
     */
    public static void copyParagraphListByOpening(List<ParagraphBean> new_list,
                                                  List<ParagraphBean> list) {
		if (new_list == null || list == null || list.size() == 0) {
			return;
		}
				
		ParagraphBean item_bean = list.get(0);
		if(item_bean == null){
			return;
		}
		
		String caption = SPStringUtil.checkNull(item_bean.getText());
		if(SPStringUtil.isEmpty(caption)){
			item_bean.setText("这个口语专题，重点掌握的单词/短语：\n\n"
					+ "重点掌握的句型/搭配：\n");
		}
		
		MyUtil.copyParagraphList(new_list, list);
	}
	
	/**
	 * Keeps items whose stat, read as a semicolon-separated list, lacks a "member" entry. Wrapping
	 * in ";" matches whole entries: "free;member" is dropped while "membership" is kept. A "..."
	 * plain item is appended when at least one item was dropped; null items are skipped.
	 */
	public static void copyParagraphListByFree(List<ParagraphBean> new_list,
			List<ParagraphBean> list) {
		if (new_list == null || list == null) {
			return;
		}

		boolean is_show = false;
		for (int i = 0; i < list.size(); i++) {
			ParagraphBean item_bean = list.get(i);
			if (item_bean == null) {
				continue;
			}

			String stat = "";
			stat = SPStringUtil.checkNull(item_bean.getStat());
			if (!(";" + stat + ";").contains(";member;")) {
				new_list.add(item_bean);
			} else {
				is_show = true; 
			}
		}
		
		if(is_show){
			ParagraphBean item = new ParagraphBean();
			item.setType("plain");
			item.setText("...");
			new_list.add(item);
		}

	}
	
	/**
	 * Scans the list once, counting items whose type SPLanguageUtil.isExampleVInside rejects and
	 * recording the first and last such index. For types [a, b, c] where only a is accepted, this
	 * gives count 2, first 1 and last 2.
	 */
	private void analyzeAllExample() {
		if(paragraph_list == null){
			return;
		}
		
		int first_example = -1;
		int last_example = -1;
		boolean is_first_example = true;
		int total_example = 0;
		for(int i=0;i< paragraph_list.size();i++){
			ParagraphBean item_bean = paragraph_list.get(i);
			String paragraph_type = item_bean.getType();
			if(!SPLanguageUtil.isExampleVInside(paragraph_type)){
				if(is_first_example){
					first_example = i;
					is_first_example = false;
				}
				total_example++;
				last_example = i;
			}
		}
		
		total_example_count = total_example;
		seq_of_first_example = first_example;
		seq_of_last_example = last_example;
	}
	
	/**
	 * Reuses or creates paragraph_list and fills it with the unit caption as a title, a
	 * "not-member" item, the unit image and the void paragraph.
	 */
	private void makeIdiomParagraphListByNonMember() {
		if(paragraph_list == null){
			paragraph_list = new ArrayList<ParagraphBean>();
		}else{
			paragraph_list.clear();
		}
			
		ParagraphBean item_bean = new ParagraphBean();
		item_bean.setType("title");
		String caption = idiom_entity.captionOfUnit("chinese-english", unit_id);
		item_bean.setText("" + caption);
		paragraph_list.add(item_bean);
		
		ParagraphBean item_bean_not_member = new ParagraphBean();
		item_bean_not_member.setType("not-member");		
		paragraph_list.add(item_bean_not_member);
		
		SPLanguageUtil.addUnitImageParagraph(paragraph_list);
		SPLanguageUtil.addVoidParagraph(paragraph_list);
	}
	
	/**
	 * Shows the usage hint only while its setting is empty, then saves "no" so that later calls
	 * hide it.
	 */
	private void updateHintUsageImage(){
		String hint_usage_key = SettingEntity.settingKeyOfShowHintUsage(
				"chinese-english", "oral");
		String hint_usage_value = SettingEntity.loadSettingItem(hint_usage_key);
		if(SPStringUtil.isEmpty(hint_usage_value)){
			rl_hint_usage.setVisibility(View.VISIBLE);
			SettingEntity.saveSettingItem(hint_usage_key, "no");
		}else{
			rl_hint_usage.setVisibility(View.GONE);
		}
	}
	
	private void updateTitle(){
		tv_title.setText(unit_title);
		updateSubTitle(unit_subtitle);
	}
	
	/**
	 * A missing map or no entry for unit_id ends with a toast and nothing opens; otherwise the
	 * related section opens at position 0.
	 */
	public void openRelatedBookSection() {
		String section_id = loadRelatedBookSection();
		if(TextUtils.isEmpty(section_id)){
			ToastUtil.show("未成功打开相关的宝典专题");
			return;
		}
		
		SPViewUtil.openRelatedSectionHome(this, section_id, 0);
	}
	
	private String loadRelatedBookSection() {
		String section_id = "";
		
		Map<String, String> map = OralEntity.loadOralBookSearchMap("chinese-english");
		if (map == null) {
			ToastUtil.show("未成功打开相关的宝典专题");
			return null;
		}

		section_id = map.get(unit_id);

		return section_id;
	}
	
	/**
	 * Marks the introduction as open and points the list view at the introduction module of the
	 * oral category, keyed by the unit's category key.
	 */
	public void updateIntroductionView() {
		rl_introduction_view.setVisibility(View.VISIBLE);
		is_introduction_view_open = true;
		
		introduction_view.parent_activity = this;
		introduction_view.subject_selected = "chinese-english";
		introduction_view.moduleName_selected = "introduction";
		introduction_view.categoryID_selected = "oral";

		String category_key = OralEntity.keyToUnitFromUnitID(
				"chinese-english", unit_id);
		introduction_view.objectID_selected = category_key;

		introduction_view.updateUI();
	}
	
	/**
	 * Shows the memory view for this unit, using unit_title as both key and caption; the close
	 * callback does nothing.
	 */
	private void updateMemoryView() {
		is_memory_view_visible = true;
		
		memory_view.setVisibility(View.VISIBLE);

		memory_view.parent_activity = this;
		memory_view.memory_type = "oral";
		memory_view.memory_key = unit_title;
		memory_view.memory_caption = unit_title;
		memory_view.setOnMyListener(new SPMemoryUnitView.onMyListener() {
			@Override
			public void onClickClose() {
			}
		});

		memory_view.updateUI();		
	}
	
	/**
	 * Shows the culture web view with the unit title plus a fixed suffix as search text.
	 */
	private void updateCultureWebView() {
		is_culture_web_view_visible = true;
		culture_web_view.setVisibility(View.VISIBLE);

		String search_text = unit_title + " 中西方文化";

		culture_web_view.parent_activity = this;
		culture_web_view.search_text = search_text;
		culture_web_view.network_mode = "culture-mode";
		culture_web_view.setOnMyListener(new SPWebTwoView.onMyListener() {
			@Override
			public void onClickClose() {
			}
		});

		culture_web_view.updateUI();
	}
	
	/**
	 * The unit title passes through ExamEntity.filterForbiddenImageWord before it is used as the
	 * image search text.
	 */
	private void updateImageWebView() {
		is_image_web_view_visible = true;
		image_web_view.setVisibility(View.VISIBLE);

		String search_text = unit_title;
		search_text = ExamEntity.filterForbiddenImageWord(search_text);
		
		image_web_view.parent_activity = this;
		image_web_view.search_text = search_text;
		image_web_view.updateUI();		
	}
	
	/**
	 * Returns true only when the item at position exists and its URL equals video_url_current,
	 * that is, the item currently loaded in the video view.
	 */
	private boolean isSelectedWebsItem(int position){
		if(position < 0 || position >= paragraph_list_by_video.size() || paragraph_list_by_video == null){
			return false;
		}
		
		ParagraphBean item_bean = paragraph_list_by_video.get(position);
		if(item_bean == null){
			return false;
		}
		String weburl = SPStringUtil.checkNull(item_bean.getWeburl());
		if(weburl.equals(video_url_current)){
			return true;
		}else{
			return false;
		}
	}
}
